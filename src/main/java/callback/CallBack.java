/*
 * Generic single-value callback; the type argument fixes what onCallBack receives.
 */
package callback;

/** One-method callback, used by the auto-closing notices (e.g. DialogVerifyCodeError). */
public interface CallBack<T> {
    void onCallBack(T t);
}
