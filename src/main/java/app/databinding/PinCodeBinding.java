/*
 * Gives a verification-code screen typed access to its six digit boxes and countdown text, with
 * each box paired by number to its background image and all of them set once by a concrete binding
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of view_verify_code: six digit boxes (background bgN and input numN) and the
 * resend/countdown text tvSendCode (id tipTxt).
 */
public abstract class PinCodeBinding extends ViewDataBinding {
  public final ImageView bg1;
  public final ImageView bg2;
  public final ImageView bg3;
  public final ImageView bg4;
  public final ImageView bg5;
  public final ImageView bg6;

  public final EditText num1;
  public final EditText num2;
  public final EditText num3;
  public final EditText num4;
  public final EditText num5;
  public final EditText num6;

  public final TextView tvSendCode;

  /**
   * Positional: six ImageViews, then six EditTexts, then the text; since the types repeat, a
   * swapped pair still compiles but connects digit boxes to the wrong backgrounds.
   */
  public PinCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg1, ImageView bg2, ImageView bg3, ImageView bg4, ImageView bg5, ImageView bg6,
      EditText num1, EditText num2, EditText num3, EditText num4, EditText num5, EditText num6,
      TextView tvSendCode) {
    // super must run before the fields are set, and the views are final, so they never change
    // afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.bg4 = bg4;
    this.bg5 = bg5;
    this.bg6 = bg6;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.tvSendCode = tvSendCode;
  }
}
