/*
 * Storage helpers: choose a directory for app files, check whether external storage is mounted,
 * delete a file by path and save a Bitmap as JPEG. The one-argument getDir is the directory used
 * by saveBitmap and by the audio recorder helper.
 */
package com.prinetra.common_work.utils.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil
{
    
    /**
     * Returns false both when the path does not exist and when deletion fails, so callers cannot
     * tell the two apart.
     */
    public static boolean deleteFile(String filePath)
    {
        File file = new File(filePath);
        if(file.exists())
        {
            return file.delete();
        }
        return false;
    }
    
    /**
     * 获取存储目录
     */
    public static File getDir(Context context, String child)
    {
        // Uses the shared external storage root when it is mounted, otherwise the app's internal
        // files directory; the child path itself is not created here.
        if(isExternalStorageWritable())
        {
            return new File(android.os.Environment.getExternalStorageDirectory(), child);
        }
        else
        {
            return new File(context.getFilesDir(), child);
        }
        
    }
    
    public static boolean isExternalStorageWritable()
    {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if(Environment.MEDIA_MOUNTED.equals(state))
        {
            result = true;
        }
        return result;
    }
    
    public static String saveBitmap(Context context, String s, Bitmap bitmap)
    {
        File dir = getDir(context);
        if(!dir.exists())
            dir.mkdirs();
        
        long tempTime = System.currentTimeMillis();
        // The name is picture_ followed by the current epoch milliseconds, inside the directory
        // created just above if missing.
        File file = new File(dir, "picture_" + tempTime + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file))
        {
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // JPEG at quality 100, the top of the range compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Failure returns an empty string rather than null; success returns the written file's
            // absolute path.
            return "";
        }
        return file.getAbsolutePath();
    }
    
    /**
     * App-specific external documents directory. Android returns null from getExternalFilesDir
     * when shared storage is unavailable; then the documents folder in internal storage is used.
     */
    public static File getDir(Context context)
    {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOCUMENTS);
    }
}
