/*
 * Generic presenter base: V is the view type, and the public view field lets subclasses call the
 * view directly.
 */
package mvp;

/**
 * Base of every presenter: it holds the view it serves between attachView and detachView. The
 * view is null once detached, so callbacks that arrive later must check it.
 */
public class MvpPresenter<V> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
