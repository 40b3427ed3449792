/*
 * Decodes an image file and re-encodes it as JPEG at falling quality until it fits the size limit,
 * then returns the result as Base64 text or as a new cache file.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * JPEG re-encoding of picked images: lowers the quality until the data fits maxKb.
 */
public class ImageCompressUtil {

    public static String toBase64(String path, int maxKb) throws IOException {
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encodeToString(compressBytes(path, maxKb), Base64.NO_WRAP);
    }

    /** Compressed copy of file in the cache folder; the file itself when it can't be decoded. */
    public static File compress(Context context, File file, int maxKb) {
        try {
            byte[] data = compressBytes(file.getAbsolutePath(), maxKb);
            // The time and the original name keep each copy distinct; nothing here deletes old
            // copies.
            File out = new File(context.getCacheDir(), "zip_" + System.currentTimeMillis() + "_" + file.getName());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                fos.write(data);
            }
            return out;
        } catch (IOException e) {
            // A decode or write failure falls back to the original file, so callers always get a
            // File back.
            return file;
        }
    }

    private static byte[] compressBytes(String path, int maxKb) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode image " + path);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps 100, 90, and so on down to 10, and stops there even if the data is still
        // too big; maxKb 200 allows 204800 bytes.
        while (bos.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return bos.toByteArray();
    }
}
