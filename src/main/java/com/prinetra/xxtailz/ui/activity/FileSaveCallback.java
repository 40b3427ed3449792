/*
 * Handles the result of saving an image: on success it notifies the media scanner about the file
 * at dirPath/fileName, then reports back to the page through the activity with the original
 * request bean; a failure does nothing.
 */
package com.prinetra.xxtailz.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.prinetra.common_work.bean.ParamFromH5Bean;

import java.io.File;

import callback.SaveResultListener;

public class FileSaveCallback implements SaveResultListener {
    public final WebBrowActivity activity;

    public final String dirPath;

    public final String fileName;

    public final ParamFromH5Bean bean;

    public FileSaveCallback(WebBrowActivity activity,String dirPath,String fileName,ParamFromH5Bean bean) {
        this.activity = activity;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.bean = bean;
    }

    @Override
    public void onSuccess() {
        //本地图片保存成功，需要发送扫描图片的系统广播，才能更新到相册
        File file = new File(dirPath, fileName);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // The page is told only on success, and only after the scan broadcast has been sent.
        activity.backToH5ForSaveImageToPhotosAlbum(bean);
    }

    @Override
    public void onFailure() {

    }
}
