/*
 * Declares the views of the phone verification layout as final fields set by the constructor, with
 * a mutable state that the subclass's setState writes and its binding pass reads.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the phone verification layout plus the bound state. lyVerifyCode is the binding of
 * the included code-entry layout.
 */
public abstract class PhoneVerifyBaseBinding extends ViewDataBinding {
  public final EditText codeInput;

  public final ConstraintLayout contentLayout;

  public final TextView hintText;

  public final TextView resendText;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Assigning this directly skips the dirty flag; setState is the path that triggers a rebind.
   */
  public Integer state;

  public final PinCodeBinding lyVerifyCode;

  public final ImageView topBackground;

  public final ImageView topBackgroundThree;

  /**
   * Parameter order differs from field order, starting with titleText rather than codeInput; the
   * subclass passes its slots in this order, and a swap between same-typed TextViews still
   * compiles.
   */
  public PhoneVerifyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, TextView hintText, EditText codeInput,
      TextView resendText, PinCodeBinding lyVerifyCode, ConstraintLayout contentLayout,
      ImageView topBackground, ImageView topBackgroundThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeInput = codeInput;
    this.contentLayout = contentLayout;
    this.hintText = hintText;
    this.resendText = resendText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.lyVerifyCode = lyVerifyCode;
    this.topBackground = topBackground;
    this.topBackgroundThree = topBackgroundThree;
  }

  public abstract void setState(Integer state);
}
