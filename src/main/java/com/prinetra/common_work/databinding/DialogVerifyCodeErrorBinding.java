/*
 * Wraps an inflated dialog_verify_code_error layout, holding its ConstraintLayout root and the msg
 * TextView. inflate builds the view tree and passes it to bind. bind looks up msg by id and either
 * builds the immutable holder or throws with the missing id's name.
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

public final class DialogVerifyCodeErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msg;

  private DialogVerifyCodeErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView msg) {
    this.rootView = rootView;
    this.msg = msg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerifyCodeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerifyCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind works on the layout's own root. parent still
    // supplies layout params, and when attachToParent is true it must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_verify_code_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerifyCodeErrorBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block jumps to the error path with id still holding the id that
    // was not found.
    missingId: {
      id = R.id.msg;
      TextView msg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogVerifyCodeErrorBinding((ConstraintLayout) rootView, msg);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
