/*
 * Data-binding base type for the dialog_change_domain layout, exposing its confirm and environment
 * buttons, its tip text views and the tip32 edit field. The static inflate and bind methods go
 * through ViewDataBinding with this layout id. The subclass DialogChangeDomainBindingImpl passes
 * the found views to this constructor.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.R;

public abstract class DialogChangeDomainBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final Button customBtn;

  @NonNull
  public final Button customBtn2;

  @NonNull
  public final Button devBtn;

  @NonNull
  public final Button releaseBtn;

  @NonNull
  public final Button testBtn;

  @NonNull
  public final TextView tip11;

  @NonNull
  public final TextView tip12;

  @NonNull
  public final TextView tip21;

  @NonNull
  public final TextView tip22;

  @NonNull
  public final TextView tip31;

  @NonNull
  public final EditText tip32;

  /**
   * Parameter order matters, because the subclass passes the views by slot index in exactly this
   * order. Reordering these parameters would wire views to the wrong fields.
   */
  public DialogChangeDomainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView confirmBtn, Button customBtn, Button customBtn2,
      Button devBtn, Button releaseBtn, Button testBtn, TextView tip11, TextView tip12,
      TextView tip21, TextView tip22, TextView tip31, EditText tip32) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.customBtn = customBtn;
    this.customBtn2 = customBtn2;
    this.devBtn = devBtn;
    this.releaseBtn = releaseBtn;
    this.testBtn = testBtn;
    this.tip11 = tip11;
    this.tip12 = tip12;
    this.tip21 = tip21;
    this.tip22 = tip22;
    this.tip31 = tip31;
    this.tip32 = tip32;
  }

  @NonNull
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads supply DataBindingUtil's default component, while the
    // deprecated ones let a caller pass its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout resource and binds it in one step, attaching it to root
    // only when attachToRoot is true.
    return ViewDataBinding.<DialogChangeDomainBinding>inflateInternal(inflater, R.layout.dialog_change_domain, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChangeDomainBinding>inflateInternal(inflater, R.layout.dialog_change_domain, null, false, component);
  }

  public static DialogChangeDomainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangeDomainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view tree coming from dialog_change_domain, which is why that layout
    // id is passed on to ViewDataBinding.bind.
    return (DialogChangeDomainBinding)bind(component, view, R.layout.dialog_change_domain);
  }
}
