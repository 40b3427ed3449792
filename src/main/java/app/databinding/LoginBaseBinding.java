/*
 * Declares the views of the login layout as public final fields, filled once by a subclass through
 * the constructor, plus a mutable state and the nested PinCodeBinding for the code-entry layout.
 * The subclass implements setState, which writes state and schedules a rebind; this base class
 * never reads state itself.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the login layout. lyVerifyCode is the included code-entry binding, and state selects
 * which group is shown.
 */
public abstract class LoginBaseBinding extends ViewDataBinding {
  public final ImageView backIcon;

  public final Button cusButton;

  public final Button cusLogoutButton;

  public final EditText cusPhone;

  public final Button cusSetDomainButton;

  public final ConstraintLayout forTest;

  public final EditText inputField;

  public final TextView inputHint;

  public final TextView inputHint2;

  public final TextView inputHint3;

  public final Button jumpBlePenTestPage;

  /**
   * Public and not final: the subclass's setState writes it and executeBindings reads it, so
   * assigning it directly skips the dirty flag and leaves the views stale until some other rebind.
   */
  public Integer state;

  public final PinCodeBinding lyVerifyCode;

  public final TextView versionText;

  public final TextView welcomeText1;

  public final LinearLayout welcomeText4;

  public final TextView welcomeText5;

  public final ConstraintLayout rootLayout;

  public final ImageView topBg;

  public final ImageView topBg3;

  public final ImageView welcomeIcon;

  /**
   * Fields are assigned from parameters of the same name; the subclass must pass views in this
   * exact order, and since several share a type, a swapped pair still compiles but binds the wrong
   * view.
   */
  public LoginBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, Button cusButton, Button cusLogoutButton, EditText cusPhone,
      Button cusSetDomainButton, ConstraintLayout forTest, EditText inputField,
      TextView inputHint, TextView inputHint2, TextView inputHint3, Button jumpBlePenTestPage,
      PinCodeBinding lyVerifyCode, TextView versionText, TextView welcomeText1,
      LinearLayout welcomeText4, TextView welcomeText5, ConstraintLayout rootLayout,
      ImageView topBg, ImageView topBg3, ImageView welcomeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.cusButton = cusButton;
    this.cusLogoutButton = cusLogoutButton;
    this.cusPhone = cusPhone;
    this.cusSetDomainButton = cusSetDomainButton;
    this.forTest = forTest;
    this.inputField = inputField;
    this.inputHint = inputHint;
    this.inputHint2 = inputHint2;
    this.inputHint3 = inputHint3;
    this.jumpBlePenTestPage = jumpBlePenTestPage;
    this.lyVerifyCode = lyVerifyCode;
    this.versionText = versionText;
    this.welcomeText1 = welcomeText1;
    this.welcomeText4 = welcomeText4;
    this.welcomeText5 = welcomeText5;
    this.rootLayout = rootLayout;
    this.topBg = topBg;
    this.topBg3 = topBg3;
    this.welcomeIcon = welcomeIcon;
  }

  public abstract void setState(Integer state);
}
