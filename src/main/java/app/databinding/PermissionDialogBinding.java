/*
 * Holds final references to a permission dialog's title, tip and agree TextViews and its
 * permission RecyclerView; a subclass locates those views and passes them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PermissionDialogBinding extends ViewDataBinding {

  /**
   * Parameters run permList, agree, tip, title. Three of them are TextViews, so a subclass that
   * swaps them still compiles but binds the wrong view.
   */
  public PermissionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,RecyclerView permList,TextView agree,TextView tip,TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permList = permList;
    this.agree = agree;
    this.tip = tip;
    this.title = title;
  }

  public final TextView title;

  public final TextView tip;

  public final TextView agree;

  public final RecyclerView permList;


}
