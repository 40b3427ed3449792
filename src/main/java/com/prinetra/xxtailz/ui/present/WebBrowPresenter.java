/*
 * Turns native events and results into JavaScript call strings for an H5 page, and runs a few
 * network requests for that page's host view. Each backToH5 method fills a ParamToH5Bean,
 * serializes it with Gson, and wraps the JSON in single quotes inside a triggerByNative(...) call,
 * returning that string. Field values come from the H5 request bean, the Bluetooth adapter,
 * PenManager, UrlStateUtils or the attached view. The load methods send requests through HttpSet
 * and, in their callbacks, update the attached view or BluetoothManager's bound pen, checking the
 * view for null first. launchMiniProgram hands a launch request to the WeChat open SDK.
 */
package com.prinetra.xxtailz.ui.present;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.dalrilor.bpen.model.PointData;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.base_application.HtBaseApplication;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.LoginExtraBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.bean.ParamToH5Bean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.common_work.utils.Utils;
import com.prinetra.xxtailz.airui.BluetoothManager;
import com.prinetra.xxtailz.bean.HtPointData;
import com.prinetra.xxtailz.bean.OfflineDataRespBean;
import com.prinetra.xxtailz.http.HttpSet;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import device.PenDevice;
import mvp.MvpPresenter;
import pen.PenManager;
import mvp.WebBrowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own. The inherited view is read by backToH5ForSystemInfo and by the
 * request callbacks, and either may find it null.
 */
public class WebBrowPresenter extends MvpPresenter<WebBrowView> {

    @Keep
    public String backToH5Common(ParamFromH5Bean paramFromH5Bean) {
        String pageUrl = paramFromH5Bean != null ? paramFromH5Bean.getPageUrl() : "";
        String action = paramFromH5Bean != null ? paramFromH5Bean.getAction() : "";
        String method = paramFromH5Bean != null ? paramFromH5Bean.getMethod() : "";
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
        paramToH5Bean.setAction(TextUtils.isEmpty(action) ? "" : action);
        paramToH5Bean.setMethod(TextUtils.isEmpty(method) ? "" : method);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * paramFromH5Bean must be non-null. status is "on" or "off", taken from isEnabled() on the
     * default adapter, and action is not set.
     */
    @Keep
    public String backToH5ForCheckBluetoothStatus(ParamFromH5Bean paramFromH5Bean) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
        paramToH5Bean.setMethod("checkBluetoothStatus");
        paramToH5Bean.setStatus(BluetoothAdapter.getDefaultAdapter().isEnabled() ? "on" : "off");
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Needs no input. pageUrl is sent as an empty string together with the appBecomeActive method.
     */
    @Keep
    public String backToH5ForAppBecomeActive() {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl("");
        paramToH5Bean.setMethod("appBecomeActive");
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * powerPercent is passed through unchanged as text, and pageUrl is not set.
     */
    @Keep
    public String backToH5ForBatteryInfo(String powerPercent) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod("batteryInfo");
        paramToH5Bean.setPowerPercent(powerPercent);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    @Keep
    public String backToH5ForBindSuccess() {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod("bindSuccess");
        paramToH5Bean.setAction("wechat");
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Echoes pageUrl, action and mac from the request bean, which must be non-null, and adds the
     * caller's status and error strings unchanged, even if they are null.
     */
    @Keep
    public String backToH5ForConnectPen(ParamFromH5Bean paramFromH5Bean, String status, String error) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
        paramToH5Bean.setMethod("connectPen");
        paramToH5Bean.setAction(paramFromH5Bean.getAction());
        paramToH5Bean.setMac(paramFromH5Bean.getMac());
        paramToH5Bean.setStatus(status);
        paramToH5Bean.setError(error);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Unlike the other replies tied to a page, this one accepts a null request bean and sends an
     * empty pageUrl. images is sent as one string.
     */
    @Keep
    public String backToH5ForImagePicker(ParamFromH5Bean paramFromH5Bean, String images) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(paramFromH5Bean != null ? paramFromH5Bean.getPageUrl() : "");
        paramToH5Bean.setMethod("imagePicker");
        paramToH5Bean.setImages(images);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Sends one slice of a base64 image per call. currentFrame is the slice index, totalFrames the
     * slice count, chunkSize the slice length, totalLength the length of imgStr, imagePosition the
     * image index and imgCount the image count. totalLength must not exceed imgStr.length(), or
     * substring throws.
     */
    @Keep
    public String backToH5ForImagePickerBase64(ParamFromH5Bean paramFromH5Bean, int currentFrame, int totalFrames, int chunkSize, int totalLength, int imagePosition, String imgStr, int imgCount) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        // When currentFrame reaches totalFrames, the message is an end marker: sliceIndex is "-1"
        // and base64Str is empty. Here the method is echoed from the H5 request rather than set to
        // "imagePicker".
        if (currentFrame == totalFrames) {
            paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
            paramToH5Bean.setMethod(paramFromH5Bean.getMethod());
            paramToH5Bean.setSliceIndex("-1");
            paramToH5Bean.setBase64Str("");
            paramToH5Bean.setImgIndex("" + imagePosition);
        } else {
            // The last slice is cut at totalLength. With a length of 1000 and a total of 2500, slices
            // 0, 1 and 2 cover 0-1000, 1000-2000 and 2000-2500.
            String substring = imgStr.substring(currentFrame * chunkSize, Math.min((currentFrame + 1) * chunkSize, totalLength));
            paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
            paramToH5Bean.setMethod("imagePicker");
            paramToH5Bean.setSliceIndex(String.valueOf(currentFrame));
            paramToH5Bean.setBase64Str(substring);
            paramToH5Bean.setImgIndex("" + imagePosition);
        }
        // imgCount is attached both to slice messages and to the end marker.
        paramToH5Bean.setImgCount("" + imgCount);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * extra on the login bean is a JSON string decoded into LoginExtraBean. It must decode to an
     * object, because getUserId is called on the result without a check, and Gson returns null for
     * null or empty input. One Gson instance does both the decoding and the final encoding.
     */
    @Keep
    public String backToH5ForLoginInfo(LoginBean loginBean) {
        Gson gson = new Gson();
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod("getLoginInfo");
        paramToH5Bean.setToken(loginBean.getToken());
        LoginExtraBean loginExtraBean = gson.fromJson(loginBean.getExtra(), LoginExtraBean.class);
        paramToH5Bean.setUserId(loginExtraBean.getUserId());
        paramToH5Bean.setExpires_in(loginBean.getExpires_in());
        paramToH5Bean.setRefresh_token(loginBean.getRefresh_token());
        // note_token is filled only when the decoded extra carries a noteVo; otherwise the bean's
        // default for that field is serialized.
        if (loginExtraBean.getNoteVo() != null) {
            paramToH5Bean.setNote_token(loginExtraBean.getNoteVo().getToken());
        }
        return "triggerByNative('" + gson.toJson(paramToH5Bean) + "')";
    }

    /**
     * pushMessage goes into param as a plain string, so any JSON it holds reaches the page as
     * text, not as a nested object.
     */
    @Keep
    public String backToH5ForPush(String pushMessage) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod("push");
        paramToH5Bean.setParam(pushMessage);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Each PointData is converted to HtPointData before serializing. list must be non-null, and an
     * empty list gives "[]" as the points text. The method name comes from the caller rather than
     * being fixed.
     */
    @Keep
    public String backToH5ForReceivePoints(List<PointData> list, String method) {
        List<HtPointData> points = new ArrayList<>();
        for (PointData point : list) {
            points.add(new HtPointData().build(point));
        }
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod(method);
        // points is JSON text nested inside the outer JSON, and the replace turns each " into \".
        // For example, [{"x":1}] leaves this method with points written as "[{\\\"x\\\":1}]" after
        // the outer Gson pass, and the single-quoted JavaScript literal reads that back as
        // "[{\"x\":1}]", which is still valid JSON text. Without the replace, the inner quotes
        // would be bare once the literal is read.
        paramToH5Bean.setPoints(new Gson().toJson(points).replaceAll("\\\"", "\\\\\\\""));
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * orientation is carried in action under the changeScreenMode method, with an empty pageUrl.
     */
    @Keep
    public String backToH5ForRotateComplete(String orientation) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl("");
        paramToH5Bean.setMethod("changeScreenMode");
        paramToH5Bean.setAction(orientation);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Replies with only pageUrl and method, and the request bean must be non-null.
     */
    @Keep
    public String backToH5ForSaveImageToPhotosAlbum(ParamFromH5Bean paramFromH5Bean) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
        paramToH5Bean.setMethod("saveImageToPhotosAlbum");
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * isConnect is sent as the string "true" or "false", not as a JSON boolean. name, mac and
     * deviceId pass through as given.
     */
    @Keep
    public String backToH5ForSearchPen(ParamFromH5Bean paramFromH5Bean, String name, String mac, String deviceId, boolean isConnected) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
        paramToH5Bean.setMethod("searchPen");
        paramToH5Bean.setName(name);
        paramToH5Bean.setMac(mac);
        paramToH5Bean.setDeviceId(deviceId);
        paramToH5Bean.setIsConnect(isConnected ? "true" : "false");
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * isRelease is "0" when UrlStateUtils.isDebug() is true and "1" otherwise, and isVerifyPass is
     * always "1". Status bar height and app version need the attached view; when the view is null,
     * both are sent as empty strings rather than left out.
     */
    @Keep
    public String backToH5ForSystemInfo(ParamFromH5Bean paramFromH5Bean) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(paramFromH5Bean.getPageUrl());
        paramToH5Bean.setMethod("getSystemInfo");
        paramToH5Bean.setIsRelease(UrlStateUtils.INSTANCE.isDebug() ? "0" : "1");
        paramToH5Bean.setIsVerifyPass("1");
        WebBrowView v = this.view;
        if (v != null) {
            paramToH5Bean.setStatusBarHeight(String.valueOf(ImmersionBar.getStatusBarHeight(v.getActivity())));
            paramToH5Bean.setVersion(Utils.getAppVersion(this.view.getContext()));
        } else {
            paramToH5Bean.setStatusBarHeight("");
            paramToH5Bean.setVersion("");
        }
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * mac is read from PenManager at call time, so it names whichever pen is connected at that
     * moment. size is passed through as text.
     */
    @Keep
    public String backToH5ForUploadDataDidCompleted(String size) {
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod("synchronizationDataDidCompleted");
        paramToH5Bean.setMac(PenManager.getConnectedMac());
        paramToH5Bean.setSize(size);
        return "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
    }

    /**
     * Creates a new IWXAPI on every call and sends a single launch request; the boolean returned
     * by sendReq is ignored.
     */
    public void launchMiniProgram(Context context, String userName, String path, int type) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 小程序原始id
        req.path = path; // 拉起的小程序页面路径
        req.miniprogramType = type; // 小程序版本类型
        wxapi.sendReq(req);
    }

    /**
     * Sends message through HttpSet.getOfflineDetail. The response body is never read; the size
     * shown on success is computed from message itself.
     */
    public void loadOfflineDetail(Context context, String message) {
        HttpSet.INSTANCE.getOfflineDetail(context, message, new JsonCallback<JavaBaseBean<List<OfflineDataRespBean>>>() {
            public void afterConvertSuccess(JavaBaseBean<List<OfflineDataRespBean>> javaBaseBean) {
            }

            public boolean showErrorFromServer() {
                return true;
            }

            public void onError(Response<JavaBaseBean<List<OfflineDataRespBean>>> response) {
                super.onError(response);
                // The page may have closed (view detached) before the request returned.
                if (WebBrowPresenter.this.view != null) WebBrowPresenter.this.view.dismissLoading();
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
            }

            public void onSuccess(Response<JavaBaseBean<List<OfflineDataRespBean>>> response) {
                super.onSuccess(response);
                // Runs before the view null check, so the OkGo timeouts are set to the
                // BaseConstants values even after the page has gone. onError applies the same
                // values.
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                if (WebBrowPresenter.this.view == null) return;
                // Converts to kilobytes with two decimals. For example, 3000 bytes gives
                // 2.9296875, times 100 is 292.97, which rounds to 293 and is shown as "2.93".
                // Exactly 1024 bytes shows "1.0", because the double is concatenated as is.
                // getBytes uses the default charset, which is UTF-8 on Android.
                double round = Math.round(message.getBytes().length / 1024.0 * 100.0);
                WebBrowPresenter.this.view.showOfflineSize("" + (round / 100.0d));
                WebBrowPresenter.this.view.dismissLoading();
            }
        });
    }
    /**
     * Follows the same flow as loadOfflineDetail, but goes through getOfflineDetailCloud with a
     * String-bodied response. The shown size again comes from message, not from the reply.
     */
    public void loadOfflineDetailCloud(Context context, String message) {
        HttpSet.INSTANCE.getOfflineDetailCloud(context, message, new JsonCallback<JavaBaseBean<String>>() {
            public void afterConvertSuccess(JavaBaseBean<String> javaBaseBean) {
            }

            public boolean showErrorFromServer() {
                return true;
            }

            public void onError(Response<JavaBaseBean<String>> response) {
                super.onError(response);
                if (WebBrowPresenter.this.view != null) WebBrowPresenter.this.view.dismissLoading();
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
            }

            public void onSuccess(Response<JavaBaseBean<String>> response) {
                super.onSuccess(response);
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                if (WebBrowPresenter.this.view == null) return;
                double round = Math.round(message.getBytes().length / 1024.0 * 100.0);
                WebBrowPresenter.this.view.showOfflineSize("" + (round / 100.0d));
                WebBrowPresenter.this.view.dismissLoading();
            }
        });
    }

    /**
     * Refreshes BluetoothManager's boundDevice from the server. Only the first pen in the list is
     * kept; a response that is not successful, a null body, or a null or empty list sets it to
     * null. onError leaves boundDevice unchanged.
     */
    public void loadBindPen(Context context) {
        HttpSet.INSTANCE.getBindPen(context, new JsonCallback<JavaBaseBean<List<PenDevice>>>() {
            @Override
            public void onError(Response<JavaBaseBean<List<PenDevice>>> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<JavaBaseBean<List<PenDevice>>> response) {
                super.onSuccess(response);
                // 获取绑定笔信息
                if (response.isSuccessful() && response.body() != null) {
                    List<PenDevice> pens = response.body().getMessage();
                    if (pens != null && !pens.isEmpty()) {
                        // 有绑定的笔
                        BluetoothManager.getInstance(context).boundDevice = pens.get(0);
                        Log.d("BluetoothUtil","获取到绑定的笔: " + pens.get(0).getMac());
                    } else {
                        // （未绑定）没有绑定的笔
                        BluetoothManager.getInstance(context).boundDevice = null;
                    }
                }else{
                    // 未绑定
                    BluetoothManager.getInstance(context).boundDevice = null;
                }
            }

            @Override
            public void afterConvertSuccess(JavaBaseBean<List<PenDevice>> javaBaseBean) {

            }
        });
    }

    /**
     * Sends the logout request. Both callbacks only call through to JsonCallback, so nothing here
     * changes local state or the view.
     */
    public void logout(Context context) {
        HttpSet.INSTANCE.logout(context, new JsonCallback<JavaBaseBean<String>>() {
            public void afterConvertSuccess(JavaBaseBean<String> javaBaseBean) {
            }

            public void onError(Response<JavaBaseBean<String>> response) {
                super.onError(response);
            }

            public void onSuccess(Response<JavaBaseBean<String>> response) {
                super.onSuccess(response);
            }
        });
    }

}
