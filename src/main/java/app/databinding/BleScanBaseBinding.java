/*
 * Holds the Bluetooth pen test screen's views as final fields of a ViewDataBinding, so screen code
 * reaches each control directly while a concrete binding subclass supplies the inflated views once
 * through this constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the activity_ble_pen_test binding: the views that BleScanBinding maps, in the order its
 * constructor passes them.
 */
public abstract class BleScanBaseBinding extends ViewDataBinding {
  public final Button applyPermission;
  public final Button connect;
  public final TextView device;
  public final Button disConnect;
  public final EditText inputUrl;
  public final Button jumpUrl;
  public final Button noRealTimeMode;
  public final Button openBLE;
  public final Button realTimeMode;
  public final Button startScan;
  public final Button stopScan;
  public final TextView title;

  /**
   * Views are positional and many share the Button type, so passing two of them in swapped order
   * still compiles and wires the wrong control; keep the order equal to the field list.
   */
  protected BleScanBaseBinding(Object bindingComponent, View root, int localFieldCount,
      Button applyPermission, Button connect, TextView device, Button disConnect, EditText inputUrl,
      Button jumpUrl, Button noRealTimeMode, Button openBLE, Button realTimeMode, Button startScan,
      Button stopScan, TextView title) {
    // super must run first; localFieldCount tells ViewDataBinding how many observable fields the
    // subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.applyPermission = applyPermission;
    this.connect = connect;
    this.device = device;
    this.disConnect = disConnect;
    this.inputUrl = inputUrl;
    this.jumpUrl = jumpUrl;
    this.noRealTimeMode = noRealTimeMode;
    this.openBLE = openBLE;
    this.realTimeMode = realTimeMode;
    this.startScan = startScan;
    this.stopScan = stopScan;
    this.title = title;
  }
}
