/*
 * Binds the login layout and picks visible views from the Integer state: 1 shows the input and
 * welcome views, 2 shows inputHint3 and the included code view, and any other value, null
 * included, makes both groups invisible. setState and invalidateAll set bits in mDirtyFlags and
 * request a rebind; executeBindings takes those bits under the lock, sets visibilities when state
 * or full-invalidate bits are present, then always runs the nested lyVerifyCode binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.xxtailz.R;

public class LoginBinding extends LoginBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    // Twenty slots: slot 0 is the root, slot 9 holds the binding of the included view_verify_code
    // layout, slots 10 to 19 come from sViewsWithIds, and slots 1 to 8 from tagged views.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(0, 
            new String[] {"view_verify_code"},
            new int[] {9},
            new int[] {R.layout.view_verify_code});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bg, 10);
    sViewsWithIds.put(R.id.top_bg3, 11);
    sViewsWithIds.put(R.id.agree_or_not, 12);
    sViewsWithIds.put(R.id.privacy_protocol_tv, 13);
    sViewsWithIds.put(R.id.for_test, 14);
    sViewsWithIds.put(R.id.cus_phone, 15);
    sViewsWithIds.put(R.id.cus_btn, 16);
    sViewsWithIds.put(R.id.cus_logout_btn, 17);
    sViewsWithIds.put(R.id.cus_set_domain_btn, 18);
    sViewsWithIds.put(R.id.jumpBlePenTestPage, 19);
  }

  public LoginBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  @Override
  public void setState(Integer state) {
    this.state = state;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  /**
   * Slots map to fields by position, not by id name: slot 12, found via agree_or_not, becomes
   * backIcon, and slot 13, found via privacy_protocol_tv, becomes welcomeText5.
   */
  public LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the nested lyVerifyCode, observed as local field 0.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[12]
        , (android.widget.Button) bindings[16]
        , (android.widget.Button) bindings[17]
        , (android.widget.EditText) bindings[15]
        , (android.widget.Button) bindings[18]
        , (ConstraintLayout) bindings[14]
        , (android.widget.EditText) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.Button) bindings[19]
        , (PinCodeBinding) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[13]
        , (ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[6]
        );
    this.inputField.setTag(null);
    this.inputHint.setTag(null);
    this.inputHint2.setTag(null);
    this.inputHint3.setTag(null);
    // Records this binding as the container of the included one.
    setContainedBinding(this.lyVerifyCode);
    this.versionText.setTag(null);
    this.welcomeText1.setTag(null);
    this.welcomeText4.setTag(null);
    this.rootLayout.setTag(null);
    this.welcomeIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR: pending state or nested bits are dropped, and 0x4 alone still passes
      // the 0x6 test, so every visibility is recomputed.
      mDirtyFlags = 0x4L;
    }
    lyVerifyCode.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts here, since executeBindings runs it too.
    if (lyVerifyCode.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Any other id returns false; a value that is not an Integer throws ClassCastException in the
    // cast.
    if (3 == variableId) {
      setState((Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    lyVerifyCode.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onVerifyViewChanged((PinCodeBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onVerifyViewChanged(PinCodeBinding lyVerifyCode, int fieldId) {
    // Only fieldId 0 sets flag 0x1 and returns true; 0x1 alone fails the 0x6 test, so only the
    // nested binding runs.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a setState arriving mid-pass sets a fresh bit and
    // gets its own rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer state = this.state;
    // The 0 defaults equal View.VISIBLE but never reach a view, since both values are only applied
    // under the same 0x6 test that assigns them.
    int stateViewGroupVisibleState = 0;
    int verifyCodeViewVisible = 0;

    // Trace: state 2 unboxes to 2, so test 1 is false and test 2 true, giving INVISIBLE for the
    // main group and VISIBLE for the code group; null unboxes to 0, giving INVISIBLE to both.
    if ((dirtyFlags & 0x6L) != 0) {
            // read safeUnbox(state)
            int stateUnboxed = safeUnbox(state);


            // read (safeUnbox(state)) == (1)
            boolean stateJavaLangObjectNullSafeEqualsBoxedInt1 = (stateUnboxed) == ((1));
            // read (safeUnbox(state)) == (2)
            boolean stateJavaLangObjectNullSafeEqualsBoxedInt2 = (stateUnboxed) == ((2));
            if((dirtyFlags & 0x6L) != 0) {
                if(stateJavaLangObjectNullSafeEqualsBoxedInt1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(stateJavaLangObjectNullSafeEqualsBoxedInt2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read (safeUnbox(state)) == (1) ? View.VISIBLE : View.INVISIBLE
                stateViewGroupVisibleState = ((stateJavaLangObjectNullSafeEqualsBoxedInt1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read (safeUnbox(state)) == (2) ? View.VISIBLE : View.INVISIBLE
                verifyCodeViewVisible = ((stateJavaLangObjectNullSafeEqualsBoxedInt2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.inputField.setVisibility(stateViewGroupVisibleState);
        this.inputHint.setVisibility(stateViewGroupVisibleState);
        this.inputHint2.setVisibility(stateViewGroupVisibleState);
        this.inputHint3.setVisibility(verifyCodeViewVisible);
        this.lyVerifyCode.getRoot().setVisibility(verifyCodeViewVisible);
        this.versionText.setVisibility(stateViewGroupVisibleState);
        this.welcomeText1.setVisibility(stateViewGroupVisibleState);
        this.welcomeText4.setVisibility(stateViewGroupVisibleState);
        this.welcomeIcon.setVisibility(stateViewGroupVisibleState);
    }
    // Runs on every pass, so a nested change flagged 0x1 is applied even when visibilities are
    // untouched.
    executeBindingsOn(lyVerifyCode);
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): lyVerifyCode
      flag 1 (0x2L): state
      flag 2 (0x4L): null
      flag 3 (0x8L): safeUnbox(state) == 1 ? View.VISIBLE : View.INVISIBLE
      flag 4 (0x10L): safeUnbox(state) == 1 ? View.VISIBLE : View.INVISIBLE
      flag 5 (0x20L): safeUnbox(state) == 2 ? View.VISIBLE : View.INVISIBLE
      flag 6 (0x40L): safeUnbox(state) == 2 ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
