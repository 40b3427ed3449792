/*
 * Gives typed access to the single TextView, msg, inside the dialog_toast_bg_ffffff_corner_15dp
 * layout, whose root is a ConstraintLayout. inflate creates that layout and passes it to bind.
 * bind either finds msg and returns an immutable holder or throws naming the missing id.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prinetra.common_work.R;

import androidx.viewbinding.ViewBindings;

public final class DialogToastBgFfffffCorner15dpBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msg;

  private DialogToastBgFfffffCorner15dpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView msg) {
    this.rootView = rootView;
    this.msg = msg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToastBgFfffffCorner15dpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToastBgFfffffCorner15dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout's own root. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_toast_bg_ffffff_corner_15dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToastBgFfffffCorner15dpBinding bind(@NonNull View rootView) {
    // Only one view is required, so a single check replaces a labeled block.
    TextView msg = (TextView) ViewBindings.findChildViewById(rootView, R.id.msg);
    if (msg == null) {
      // getResourceName yields the "package:id/msg" form used in the message.
      String missingId = rootView.getResources().getResourceName(R.id.msg);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires rootView to be a ConstraintLayout.
    return new DialogToastBgFfffffCorner15dpBinding((ConstraintLayout) rootView, msg);
  }
}
