/*
 * Binding type for the dialog_syn_offline_data layout. It holds six views and one nullable Boolean
 * variable, completeSyn. Subclasses must implement setCompleteSyn, which stores the value and
 * arranges for the views to be updated. getCompleteSyn only reads back the stored field. The
 * static inflate and bind overloads resolve the default component and reach ViewDataBinding by
 * this layout's id, casting the result to this type.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

public abstract class DialogSynOfflineDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentSynDone;

  @NonNull
  public final ImageView iconLoading;

  @NonNull
  public final LinearLayout loadingLL;

  @NonNull
  public final TextView title;

  /**
   * Null until setCompleteSyn is called; stays null if it is set to null.
   */
  public Boolean mCompleteSyn;

  public DialogSynOfflineDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnFinish, TextView content, TextView contentSynDone, ImageView iconLoading,
      LinearLayout loadingLL, TextView title) {
    // The superclass is built before the view fields are assigned; each field is written exactly
    // once.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinish = btnFinish;
    this.content = content;
    this.contentSynDone = contentSynDone;
    this.iconLoading = iconLoading;
    this.loadingLL = loadingLL;
    this.title = title;
  }

  /**
   * Implementations decide how a change reaches the views.
   */
  public abstract void setCompleteSyn(@Nullable Boolean completeSyn);

  @Nullable
  public Boolean getCompleteSyn() {
    // Returns the last stored value, which may be null; nothing is unboxed here.
    return mCompleteSyn;
  }

  /**
   * Supplies DataBindingUtil.getDefaultComponent() as the component. The overloads that take it as Object are deprecated.
   */
  @NonNull
  public static DialogSynOfflineDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSynOfflineDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root or only given its layout
    // params.
    return (DialogSynOfflineDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_syn_offline_data, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSynOfflineDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSynOfflineDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the root view is detached.
    return (DialogSynOfflineDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_syn_offline_data, null, false, component);
  }

  public static DialogSynOfflineDataBinding bind(@NonNull View view) {
    // Binds a view already inflated from dialog_syn_offline_data, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSynOfflineDataBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding resolves the binding for the layout id; the cast assumes it is this type.
    return (DialogSynOfflineDataBinding)bind(component, view, R.layout.dialog_syn_offline_data);
  }
}
