/*
 * Data-binding base type for the dialog_code_error layout, exposing the OK button text, the tip
 * text and a divider as fields. Its static inflate and bind overloads pass this layout id to
 * ViewDataBinding, and a subclass supplies the views to the constructor.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.R;

public abstract class DialogCodeErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView dialogTip;

  /**
   * The divider is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerLine;

  public DialogCodeErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnOk, TextView dialogTip, View dividerLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.dialogTip = dialogTip;
    this.dividerLine = dividerLine;
  }

  @NonNull
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated layout is attached to root only when attachToRoot is true. The two-argument
    // form below always passes a null root.
    return ViewDataBinding.<DialogCodeErrorBinding>inflateInternal(inflater, R.layout.dialog_code_error, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCodeErrorBinding>inflateInternal(inflater, R.layout.dialog_code_error, null, false, component);
  }

  public static DialogCodeErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCodeErrorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from dialog_code_error.
    return (DialogCodeErrorBinding)bind(component, view, R.layout.dialog_code_error);
  }
}
