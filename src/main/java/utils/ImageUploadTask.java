/*
 * Runnable wrapper that lets one upload be queued on an executor; run passes the stored context,
 * path and listener to HttpSet.uploadFile on the worker thread.
 */
package utils;

import android.content.Context;

import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.xxtailz.http.HttpSet;

/**
 * Uploads one picked image (run on the page's upload pool).
 */
public class ImageUploadTask implements Runnable {
    private final Context context;
    private final String path;
    private final UploadImgListener listener;

    public ImageUploadTask(Context context, String path, UploadImgListener listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpSet.INSTANCE.uploadFile(context, path, listener);
    }
}
