/*
 * Neither method carries details, so failure reasons stay with the saving code.
 */
package callback;

/**
 * Outcome of saving a downloaded file.
 */
public interface SaveResultListener {
    void onSuccess();

    void onFailure();
}
