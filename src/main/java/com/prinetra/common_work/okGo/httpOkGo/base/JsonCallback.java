package com.prinetra.common_work.okGo.httpOkGo.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.prinetra.common_work.constant.Constants;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

/**
 * Parses the reply into the type argument the subclass gives (e.g. JavaBaseBean&lt;LoginBean&gt;).
 * An envelope code other than Constants.STATUS_OK becomes a BaseException in onError; network
 * failures arrive in onError with their own exception (e.g. UnknownHostException).
 */
@SuppressWarnings("rawtypes")
public abstract class JsonCallback<T> implements Callback<T> {

    public JsonCallback() {
    }

    /** Called from the default onSuccess, on the main thread. */
    public abstract void afterConvertSuccess(T body);

    /** When true, onError toasts the server's text of a BaseException. */
    public boolean showErrorFromServer() {
        return false;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Runs on okhttp's worker thread. */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        T data = body == null ? null : GsonConvert.<T>fromJson(body.string(), dataType());
        if (data == null) {
            throw new IllegalStateException("Empty response body, HTTP " + response.code());
        }
        if (data instanceof JavaBaseBean) {
            JavaBaseBean<?> bean = (JavaBaseBean<?>) data;
            if (!Constants.STATUS_OK.equals(bean.getCode())) {
                throw new BaseException(bean.getCode(), bean.getMsg());
            }
        }
        return data;
    }

    /** The type argument given for T by the nearest concrete subclass declaration. */
    private Type dataType() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) return arg;
            }
        }
        throw new IllegalStateException(getClass().getName() + " does not give a type argument for JsonCallback");
    }

    @Override
    public void onSuccess(Response<T> response) {
        afterConvertSuccess(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (showErrorFromServer() && e instanceof BaseException && !TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(Utils.getApp(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
    }
}
