package com.prinetra.common_work.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.prinetra.common_work.inter.ActionCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Writes a base64 image (a data: URL prefix is allowed) as dir/xxt_&lt;ms&gt;.jpg, asks the media
     * scanner to index it, then calls back with the file's path. Nothing is called on failure.
     */
    public static void saveImageByBase64(String base64, String dir, Context context, ActionCall call) {
        String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        File file = new File(dir, "xxt_" + System.currentTimeMillis() + ".jpg");
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtilHt.d("saveImageByBase64 failed: " + e.getMessage());
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        call.invoke(file.getAbsolutePath());
    }
}
