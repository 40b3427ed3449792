/*
 * Gives typed access to the ten child views of the dialog_simple_2 layout, whose root is a
 * FrameLayout. inflate creates the layout and then calls bind. bind looks up every required child
 * by id and either builds an instance holding all of them or throws naming the first missing one.
 * Instances are immutable: the constructor is private and every field is final.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.prinetra.common_work.R;

import androidx.viewbinding.ViewBindings;

/**
 * Uses plain view lookup only; there are no variables, dirty flags or rebinds.
 */
public final class DialogSimple2Binding {
  /**
   * Kept private and exposed through getRoot(), which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NestedScrollView layoutContent;

  @NonNull
  public final LinearLayout layoutOperates;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEnsure;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vYn;

  @NonNull
  public final View viewTop;

  private DialogSimple2Binding(@NonNull FrameLayout rootView, @NonNull EditText etContent,
      @NonNull ImageView ivClose, @NonNull NestedScrollView layoutContent,
      @NonNull LinearLayout layoutOperates, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvEnsure, @NonNull TextView tvTitle, @NonNull View vYn,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivClose = ivClose;
    this.layoutContent = layoutContent;
    this.layoutOperates = layoutOperates;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvEnsure = tvEnsure;
    this.tvTitle = tvTitle;
    this.vYn = vYn;
    this.viewTop = viewTop;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimple2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimple2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so bind sees the layout's
    // own root rather than the parent. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_simple_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before the lookups, so if bind throws, the view has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Views are checked in the order listed. The first null result from ViewBindings.findChildViewById stops the checks, and
   * only that id is named in the exception.
   */
  @NonNull
  public static DialogSimple2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Each step records its id before the lookup. For example, if et_content is found but iv_close
    // is not, "id" holds R.id.iv_close when the block is left.
    missingId: {
      id = R.id.et_content;
      EditText etContent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_content;
      NestedScrollView layoutContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_operates;
      LinearLayout layoutOperates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOperates == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_ensure;
      TextView tvEnsure = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEnsure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_yn;
      // vYn and viewTop are typed as plain View, so no cast can fail for them.
      View vYn = ViewBindings.findChildViewById(rootView, id);
      if (vYn == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires rootView to be a FrameLayout,
      // otherwise it throws ClassCastException.
      return new DialogSimple2Binding((FrameLayout) rootView, etContent, ivClose, layoutContent,
          layoutOperates, tvCancel, tvContent, tvEnsure, tvTitle, vYn, viewTop);
    }
    // getResourceName gives the full "package:id/name" form, so the message names the layout id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
