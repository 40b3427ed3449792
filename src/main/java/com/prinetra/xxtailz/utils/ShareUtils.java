/*
 * Builds ShareSDK share parameters for a web page, an image (base64 or URL) or a mini-program
 * card. All of them are sent through share, which always targets the WeChat friends platform. Only
 * the URL-image and mini-program variants take a listener; the others pass null, so their result
 * is not reported.
 */
package com.prinetra.xxtailz.utils;

import android.content.Context;
import android.util.Base64;

import com.prinetra.common_work.inter.ActionCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Sharing to a WeChat chat through ShareSDK.
 */
public class ShareUtils {

    public static void shareWebPage(Context context, String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        share(sp, null);
    }

    /** The image is written to the cache folder and shared from there; done gets its path. */
    public static void shareImageBase64(Context context, String base64, ActionCall done) {
        // A data URI is cut after its first comma, e.g. "data:image/png;base64,AAAA" becomes
        // "AAAA"; plain base64 is used as is.
        String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        // The timestamp keeps names unique per millisecond; the .jpg suffix is used whatever the
        // real image type.
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            // Bad base64 (IllegalArgumentException) or a write failure reports null to done and
            // shares nothing.
            done.invoke(null);
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(file.getAbsolutePath());
        share(sp, null);
        // done runs right after the share is started, not after WeChat finishes.
        done.invoke(file.getAbsolutePath());
    }

    public static void shareImageByUrl(Context context, String url, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(url);
        share(sp, listener);
    }

    public static void shareMiniProgramCard(Context context, String title, String text, String imageUrl, String appId,
                                            String path, String webpageUrl, String miniProgramType, Object extra,
                                            PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setWxUserName(appId);
        sp.setWxPath(path);
        sp.setUrl(webpageUrl);
        // miniProgramType must be a decimal integer string; anything else throws
        // NumberFormatException before sharing.
        sp.setWxMiniProgramType(Integer.parseInt(miniProgramType));
        share(sp, listener);
    }

    private static void share(Platform.ShareParams sp, PlatformActionListener listener) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is set on every call, including null, right before sharing.
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }
}
