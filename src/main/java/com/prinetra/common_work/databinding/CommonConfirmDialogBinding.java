/*
 * Holds direct references to the title, message, left and right text views, the separator text
 * view and the button row of the common_confirm_dialog layout. They are found once at bind time,
 * so callers avoid repeated findViewById calls. The ids and fields match the _2 binding, but the
 * layout resource is different.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinetra.common_work.R;

import androidx.viewbinding.ViewBindings;

public final class CommonConfirmDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutOperate;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private CommonConfirmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutOperate, @NonNull TextView tvLeft, @NonNull TextView tvLine,
      @NonNull TextView tvMsg, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutOperate = layoutOperate;
    this.tvLeft = tvLeft;
    this.tvLine = tvLine;
    this.tvMsg = tvMsg;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attach, so the XML root's layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_confirm_dialog, parent, false);
    // The parent is used only when attachToParent is true, and it must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, from layout_operate to tv_title, and the first null result
    // stops the chain. Only that one view is named in the exception, even if several are absent.
    missingId: {
      id = R.id.layout_operate;
      LinearLayout layoutOperate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOperate == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonConfirmDialogBinding((LinearLayout) rootView, layoutOperate, tvLeft, tvLine,
          tvMsg, tvRight, tvTitle);
    }
    // A missing view raises a NullPointerException carrying the id's resource name, so a layout
    // that no longer matches this binding fails at bind time rather than at first use of a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
