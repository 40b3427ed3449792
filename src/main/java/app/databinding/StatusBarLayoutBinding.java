/*
 * Holds final references to a status-bar layout's views, set once through the constructor,
 * including its root RelativeLayout as rootLayout. Parameters are positional, and blePenTestPage
 * and loginByPhonePage share the type Button, so swapping them compiles but binds the wrong one.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class StatusBarLayoutBinding extends ViewDataBinding {

  public StatusBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,ImageView icon,Button blePenTestPage,Button loginByPhonePage,RelativeLayout rootLayout,ProgressBar progressBar,View statusBarSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.blePenTestPage = blePenTestPage;
    this.loginByPhonePage = loginByPhonePage;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.statusBarSpace = statusBarSpace;
  }
  public final ImageView icon;

  public final Button blePenTestPage;

  public final Button loginByPhonePage;

  public final RelativeLayout rootLayout;

  public final ProgressBar progressBar;

  public final View statusBarSpace;

}
