/*
 * Gives typed access to four TextViews of the dialog_read_permission_first layout. It offers
 * static entry points that inflate that layout or bind an existing view of it. The non-deprecated
 * overloads supply DataBindingUtil.getDefaultComponent() and forward to deprecated overloads.
 * Those call ViewDataBinding with the layout id and cast the result to this type. The constructor
 * stores each view once, after the superclass is set up.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

/**
 * Abstract: instances come back from inflate or bind as a concrete subclass tied to this layout.
 */
public abstract class DialogReadPermissionFirstBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogPriAgree;

  @NonNull
  public final TextView dialogPriContent;

  @NonNull
  public final TextView dialogPriDisagree;

  @NonNull
  public final TextView dialogTitle;

  public DialogReadPermissionFirstBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dialogPriAgree, TextView dialogPriContent,
      TextView dialogPriDisagree, TextView dialogTitle) {
    // Must run first in the constructor; the view fields are assigned only after the superclass
    // holds the root.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogPriAgree = dialogPriAgree;
    this.dialogPriContent = dialogPriContent;
    this.dialogPriDisagree = dialogPriDisagree;
    this.dialogTitle = dialogTitle;
  }

  /**
   * Supplies DataBindingUtil.getDefaultComponent() as the component. The variants that take the component explicitly are
   * deprecated.
   */
  @NonNull
  public static DialogReadPermissionFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogReadPermissionFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params; with true, the inflated view is
    // added to root.
    return (DialogReadPermissionFirstBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_read_permission_first, root, attachToRoot, component);
  }

  @NonNull
  public static DialogReadPermissionFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogReadPermissionFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view has no parent-derived layout params.
    return (DialogReadPermissionFirstBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_read_permission_first, null, false, component);
  }

  public static DialogReadPermissionFirstBinding bind(@NonNull View view) {
    // For a view that is already inflated from dialog_read_permission_first; no inflation happens
    // here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogReadPermissionFirstBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view; the result is cast
    // to this type.
    return (DialogReadPermissionFirstBinding)bind(component, view, R.layout.dialog_read_permission_first);
  }
}
