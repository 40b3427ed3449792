/*
 * View binding for the common_confirm_dialog_2 layout. It inflates the layout or takes an existing
 * view tree, looks up six required child views by id, and holds them in final fields next to the
 * root LinearLayout. The constructor is private and bind is the only caller, so any binding that
 * exists has every field set.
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

public final class CommonConfirmDialog2Binding {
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

  private CommonConfirmDialog2Binding(@NonNull LinearLayout rootView,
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
  public static CommonConfirmDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonConfirmDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and then added by hand, so the returned root
    // is the layout itself, not the parent. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_confirm_dialog_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonConfirmDialog2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. The id is assigned
    // before each search, so it still names the view that was not found when the block is left.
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

      // Casting rootView to LinearLayout throws ClassCastException if the layout's root is some
      // other view type.
      return new CommonConfirmDialog2Binding((LinearLayout) rootView, layoutOperate, tvLeft, tvLine,
          tvMsg, tvRight, tvTitle);
    }
    // The numeric id is turned into its full resource name (package, type and entry), so a missing
    // tv_msg is reported by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
