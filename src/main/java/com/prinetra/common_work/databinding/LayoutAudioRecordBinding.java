/*
 * Defines the typed handle for the layout_audio_record layout, with three ImageView and two
 * TextView references that the constructor fills once. The static inflate and bind overloads all
 * end in ViewDataBinding's inflateInternal or bind with R.layout.layout_audio_record. Overloads
 * without a component argument use DataBindingUtil.getDefaultComponent(). A concrete subclass
 * supplies the views in the constructor's parameter order.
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

public abstract class LayoutAudioRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChangeStatus;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final TextView tvCurrDur;

  @NonNull
  public final TextView tvCurrStatus;

  /**
   * Fields are assigned by argument position. The subclass passes slot 3 first and slot 2 second,
   * so position decides which field receives which view.
   */
  public LayoutAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChangeStatus, ImageView ivClose, ImageView ivDone, TextView tvCurrDur,
      TextView tvCurrStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChangeStatus = ivChangeStatus;
    this.ivClose = ivClose;
    this.ivDone = ivDone;
    this.tvCurrDur = tvCurrDur;
    this.tvCurrStatus = tvCurrStatus;
  }

  @NonNull
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still supplies layout parameters. With true, the
    // inflated view is also added to root.
    return ViewDataBinding.<LayoutAudioRecordBinding>inflateInternal(inflater, R.layout.layout_audio_record, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used and nothing is attached, so the caller places getRoot() itself.
    return ViewDataBinding.<LayoutAudioRecordBinding>inflateInternal(inflater, R.layout.layout_audio_record, null, false, component);
  }

  public static LayoutAudioRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAudioRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from layout_audio_record, because the layout id selects the binding type
    // that this cast expects.
    return (LayoutAudioRecordBinding)bind(component, view, R.layout.layout_audio_record);
  }
}
