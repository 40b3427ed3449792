/*
 * Binds the phone verification layout and switches visibility by the Integer state: 1 shows the
 * title, subtitle, hint and code input, 2 shows resendText and the included code view, and any
 * other value, null included, makes all of them invisible. State changes and full invalidation are
 * kept as bits in mDirtyFlags and consumed by executeBindings under the lock, and the included
 * lyVerifyCode binding is invalidated, polled, given the lifecycle owner and executed along with
 * this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.xxtailz.R;

public class PhoneVerifyBinding extends PhoneVerifyBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    // Nine slots: 0 is the root, 6 the included view_verify_code binding, 7 and 8 the two
    // background images by id, and 1 to 5 tagged views.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
            new String[] {"view_verify_code"},
            new int[] {6},
            new int[] {R.layout.view_verify_code});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bg, 7);
    sViewsWithIds.put(R.id.top_bg3, 8);
  }

  public PhoneVerifyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  @Override
  public void setState(Integer state) {
    // ORs in 0x2 so earlier pending bits survive, then notifies id 3 and requests a rebind.
    this.state = state;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  /**
   * Slot order and argument order differ: hintText takes slot 4 and codeInput slot 3, matching the
   * base constructor's parameter list.
   */
  public PhoneVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the nested lyVerifyCode, observed as local field 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.EditText) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (PinCodeBinding) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        );
    this.codeInput.setTag(null);
    this.hintText.setTag(null);
    this.resendText.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    setContainedBinding(this.lyVerifyCode);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces all pending bits with 0x4, which alone still passes the 0x6 test in
      // executeBindings.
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
    // Pending work in the included binding counts here too, since executeBindings runs it.
    if (lyVerifyCode.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      // Only id 3 is accepted; others return false, and a value that is not an Integer fails the
      // cast.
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
    // fieldId 0 marks flag 0x1 so the next pass runs the included binding; other ids are ignored
    // and return false.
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
    // Taking and zeroing the flags together under the lock keeps bits set during the pass for the
    // next rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer state = this.state;
    int stateViewGroupVisibleState = 0;
    int verifyCodeViewVisible = 0;

    // Example: state 1 gives VISIBLE for the first group and INVISIBLE for the second; state 5, or
    // null, which unboxes to 0, gives INVISIBLE for both.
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
    // Repeats the gate so a pass triggered only by flag 0x1 leaves every visibility as it was.
    if ((dirtyFlags & 0x6L) != 0) {
        this.codeInput.setVisibility(stateViewGroupVisibleState);
        this.hintText.setVisibility(stateViewGroupVisibleState);
        this.resendText.setVisibility(verifyCodeViewVisible);
        this.subtitleText.setVisibility(stateViewGroupVisibleState);
        this.titleText.setVisibility(stateViewGroupVisibleState);
        this.lyVerifyCode.getRoot().setVisibility(verifyCodeViewVisible);
    }
    // Always runs, applying any pending work in the included binding whatever the flags above.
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
