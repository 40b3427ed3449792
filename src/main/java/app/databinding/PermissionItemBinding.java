/*
 * Holds final icon, name and description views for one permission row, set once through the
 * constructor in the order icon, description, name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionItemBinding extends ViewDataBinding {

  public PermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,ImageView icon,TextView description,TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.description = description;
    this.name = name;
  }


  public final TextView name;

  public final ImageView icon;

  public final TextView description;


}
