/*
 * Gives the profile setup activity final, renamed handles on every view of its layout, filled once
 * by a concrete binding subclass, plus the sex variable, whose setter that subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the profile setup layout (activity_set_personal_info) under the names the activity
 * uses, plus the bound sex variable (1 shows the form, 2 the grade panel).
 */
public abstract class ProfileSetupBaseBinding extends ViewDataBinding {
  public final View actionBarBottomLine;
  /** arrow_back */
  public final ImageView cancel;
  /** grade */
  public final TextView gradeText;
  /** gradeCl */
  public final ConstraintLayout selectGrade;
  /** gradeRv */
  public final RecyclerView gradeList;
  /** head */
  public final ImageView avatar;
  /** man */
  public final ImageView boy;
  public final ConstraintLayout nickNameCl;
  public final EditText nickname;
  public final TextView nicknameTip;
  public final TextView save;
  public final ConstraintLayout manLayout;
  public final TextView setHeadTip1;
  public final TextView setHeadTip2;
  public final ConstraintLayout sexCl;
  public final TextView skip;
  public final ImageView topBg;
  public final ImageView topBg3;
  /** woman */
  public final ImageView girl;

  /**
   * Null until assigned; nothing in this class writes it, so what it holds depends on the concrete
   * binding's setSex.
   */
  public Integer sex;

  /**
   * Parameters keep the layout's view ids and the fields keep the activity's names; this body is
   * the only place linking the two, so a renamed id changes only the parameter side.
   */
  public ProfileSetupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBarBottomLine, ImageView arrowBack, TextView grade, ConstraintLayout gradeCl,
      RecyclerView gradeRv, ImageView head, ImageView man, ConstraintLayout nickNameCl,
      EditText nickname, TextView nicknameTip, TextView save, ConstraintLayout manLayout,
      TextView setHeadTip1, TextView setHeadTip2, ConstraintLayout sexCl, TextView skip,
      ImageView topBg, ImageView topBg3, ImageView woman) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBottomLine = actionBarBottomLine;
    this.cancel = arrowBack;
    this.gradeText = grade;
    this.selectGrade = gradeCl;
    this.gradeList = gradeRv;
    this.avatar = head;
    this.boy = man;
    this.nickNameCl = nickNameCl;
    this.nickname = nickname;
    this.nicknameTip = nicknameTip;
    this.save = save;
    this.manLayout = manLayout;
    this.setHeadTip1 = setHeadTip1;
    this.setHeadTip2 = setHeadTip2;
    this.sexCl = sexCl;
    this.skip = skip;
    this.topBg = topBg;
    this.topBg3 = topBg3;
    this.girl = woman;
  }

  /**
   * Abstract: the concrete binding decides how a new value reaches the views, and this class only
   * declares it.
   */
  public abstract void setSex(Integer sex);
}
