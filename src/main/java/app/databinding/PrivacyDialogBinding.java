/*
 * Holds final references to four TextViews, set once through the constructor in the order
 * changePhone, loginDirect, priContent, title. All four share one type, so a swapped argument
 * compiles yet binds the wrong view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyDialogBinding extends ViewDataBinding {

  public PrivacyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,TextView changePhone,TextView loginDirect,TextView priContent,TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePhone = changePhone;
    this.loginDirect = loginDirect;
    this.priContent = priContent;
    this.title = title;
  }

  public final TextView title;

  public final TextView changePhone;

  public final TextView loginDirect;

  public final TextView priContent;


}
