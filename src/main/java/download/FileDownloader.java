/*
 * Blocking HTTP download that streams the response body into a file and reports success or failure
 * exactly once through SaveResultListener.
 */
package download;

import android.content.Context;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import callback.SaveResultListener;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into dir/fileName on the calling thread, over the app's OkHttp client.
 */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(Context context, String url, String dir, String fileName, SaveResultListener listener) {
        File file = new File(dir, fileName);
        Request request = new Request.Builder().url(url).build();
        // execute() blocks, so call this off the main thread; try-with-resources closes the
        // response on every path.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an exception, so it takes the same
            // failure path as a network error.
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // Creates missing parent folders; the result is not checked, so a failure shows up
            // when FileOutputStream opens.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            // Removes any partly written file, so a failed download leaves nothing behind;
            // onSuccess runs only after both streams have closed.
            file.delete();
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }
}
