/*
 * Holds typed, final references to the views of a device-control screen, on top of ViewDataBinding
 * so the data-binding runtime can manage it. The class only stores what its constructor is handed.
 * A subclass finds each view in the inflated layout and passes it in, with the binding component,
 * root view and local field count, which go straight to ViewDataBinding. Callers then reach the
 * buttons, web view, title and loading overlay through the fields with no further lookups.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DeviceControlBinding extends ViewDataBinding {

  /**
   * Arguments are matched by position, and most of them share the type Button. Swapping two still
   * compiles but wires each field to the wrong view, so a subclass must keep this exact order.
   */
  public DeviceControlBinding(Object _bindingComponent, View _root, int _localFieldCount,RelativeLayout actionBar,Button bindWXButton,Button connectButton,Button continueButton,TextView device,Button disConnectButton,ImageView iconBack,ImageView iconLoadingH5,Button landscapeButton,Button lightOffButton,Button lightOnButton,Button pauseButton,Button playButton,Button portraitButton,ConstraintLayout preLoading,Button startScanButton,View statusBarSpace,Button stopButton,Button stopScanButton,TextView title,WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.bindWXButton = bindWXButton;
    this.connectButton = connectButton;
    this.continueButton = continueButton;
    this.device = device;
    this.disConnectButton = disConnectButton;
    this.iconBack = iconBack;
    this.iconLoadingH5 = iconLoadingH5;
    this.landscapeButton = landscapeButton;
    this.lightOffButton = lightOffButton;
    this.lightOnButton = lightOnButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.portraitButton = portraitButton;
    this.preLoading = preLoading;
    this.startScanButton = startScanButton;
    this.statusBarSpace = statusBarSpace;
    this.stopButton = stopButton;
    this.stopScanButton = stopScanButton;
    this.title = title;
    this.webView = webView;
  }


  /**
   * Each field is assigned once in the constructor, so it names the same view instance for the
   * binding's whole life; a null passed in stays null.
   */
  public final RelativeLayout actionBar;
  public final Button bindWXButton;
  public final Button connectButton;
  public final Button continueButton;
  public final TextView device;
  public final Button disConnectButton;
  public final ImageView iconBack;
  public final ImageView iconLoadingH5;
  public final Button landscapeButton;
  public final Button lightOffButton;
  public final Button lightOnButton;
  public final Button pauseButton;
  public final Button playButton;
  public final Button portraitButton;
  public final ConstraintLayout preLoading;
  public final Button startScanButton;
  public final View statusBarSpace;
  public final Button stopButton;
  public final Button stopScanButton;
  public final TextView title;
  public final WebView webView;

}
