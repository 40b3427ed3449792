/*
 * Generic click callback; the type argument fixes what onClick receives.
 */
package callback;

/** One-method click callback, used by DialogShowMsg. */
public interface AdapterClick<T> {
    void onClick(T t);
}
