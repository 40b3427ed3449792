/*
 * Holds final references to a row's grade TextView and select ImageView, assigned once through the
 * constructor from views a subclass locates.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SelectItemBinding extends ViewDataBinding {

  public SelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,TextView grade,ImageView select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grade = grade;
    this.select = select;
  }

  public final TextView grade;
  public final ImageView select;

}
