/*
 * Holds the five views of the bind-failure screen as public final references, set once by the
 * constructor; a subclass supplies the views and decides how they are found.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BindFailBaseBinding extends ViewDataBinding {
  public final ImageView arrowBack;

  public final ImageView bindFailIcon;

  public final TextView iSeeIt;

  public final TextView tip1;

  public final TextView tip2;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sizes its observed-field tracking;
   * BindFailBinding passes 0.
   */
  public BindFailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowBack, ImageView bindFailIcon, TextView iSeeIt, TextView tip1, TextView tip2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.bindFailIcon = bindFailIcon;
    this.iSeeIt = iSeeIt;
    this.tip1 = tip1;
    this.tip2 = tip2;
  }
}
