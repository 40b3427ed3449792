/*
 * Gives typed access to the six views of the dialog_privacy_agreement layout: two ImageViews and
 * four TextViews held in final fields. It also offers static entry points that inflate that layout
 * or attach to an existing view of it. Each non-deprecated overload fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. The deprecated
 * overload asks ViewDataBinding to inflate or bind by layout id and casts the result to this type.
 * The constructor only stores references; subclasses must pass every view as non-null to match the
 * annotations.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

/**
 * Abstract: a concrete subclass supplies the rebinding logic, and callers work through this type.
 */
public abstract class DialogPrivacyAgreementBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogPriAgree;

  @NonNull
  public final ImageView dialogPriAgreeBg;

  @NonNull
  public final TextView dialogPriContent;

  @NonNull
  public final TextView dialogPriDisagree;

  @NonNull
  public final ImageView dialogPriDisagreeBg;

  @NonNull
  public final TextView dialogTitle;

  public DialogPrivacyAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogPriAgree, ImageView dialogPriAgreeBg, TextView dialogPriContent,
      TextView dialogPriDisagree, ImageView dialogPriDisagreeBg, TextView dialogTitle) {
    // The superclass is built first with the local field count, then each view reference is stored
    // exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogPriAgree = dialogPriAgree;
    this.dialogPriAgreeBg = dialogPriAgreeBg;
    this.dialogPriContent = dialogPriContent;
    this.dialogPriDisagree = dialogPriDisagree;
    this.dialogPriDisagreeBg = dialogPriDisagreeBg;
    this.dialogTitle = dialogTitle;
  }

  /**
   * Supplies DataBindingUtil.getDefaultComponent() as the component, so callers need not pass one. The overloads that take the
   * component as a plain Object are deprecated.
   */
  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id itself, so the cast holds only if that id maps to a binding of this
    // type. With attachToRoot false, root supplies layout params but the view is not added to it.
    return (DialogPrivacyAgreementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_privacy_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the returned root view has no parent and no
    // parent-derived layout params.
    return (DialogPrivacyAgreementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_privacy_agreement, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The view is expected to
   * be the root of dialog_privacy_agreement.
   */
  public static DialogPrivacyAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with the layout id and casts the result to this type.
    return (DialogPrivacyAgreementBinding)bind(component, view, R.layout.dialog_privacy_agreement);
  }
}
