/*
 * Concrete binding for dialog_syn_offline_data that turns the completeSyn Boolean into view
 * visibility. setCompleteSyn stores the value, sets dirty bit 0x1 and requests a rebind.
 * invalidateAll sets bit 0x2 to force a full pass. executeBindings takes and clears the flags
 * under the instance lock, then applies visibility outside it. True shows btnFinish and
 * contentSynDone and hides content and loadingLL; false or null does the reverse.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.BR;
import com.prinetra.common_work.R;

public class DialogSynOfflineDataBindingImpl extends DialogSynOfflineDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only views without binding expressions are listed here, in slots 5 and 6. The four views
        // whose visibility is bound fill slots 1 to 4 by their layout tags, and slot 0 is the
        // root, giving the count 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.iconLoading, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogSynOfflineDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogSynOfflineDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order; for example, slot 4 is btnFinish and
        // slot 6 is iconLoading.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // These four views were found by tag, so the tags are cleared once each view is held in a
        // field.
        this.btnFinish.setTag(null);
        this.content.setTag(null);
        this.contentSynDone.setTag(null);
        this.loadingLL.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind. Since executeBindings tests the mask 0x3, this
                // alone reapplies the visibilities even if completeSyn was never set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For the completeSyn id the value is cast to Boolean, so any other type throws
        // ClassCastException. Every other id returns false.
        if (BR.completeSyn == variableId) {
            setCompleteSyn((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompleteSyn(@Nullable Boolean CompleteSyn) {
        this.mCompleteSyn = CompleteSyn;
        synchronized(this) {
            // OR keeps any bits already pending, such as 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners before the rebind request, which schedules executeBindings.
        notifyPropertyChanged(BR.completeSyn);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a setter that runs
            // during the pass sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so this pass sees a value at least as new as the one
        // that set the bit.
        java.lang.Boolean completeSyn = mCompleteSyn;
        // Runs when bit 0x1 (completeSyn changed) or bit 0x2 (full rebind) is set.
        if ((dirtyFlags & 0x3L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(completeSyn)
            boolean androidxDatabindingViewDataBindingSafeUnboxCompleteSyn = androidx.databinding.ViewDataBinding.safeUnbox(completeSyn);
            // read !androidx.databinding.ViewDataBinding.safeUnbox(completeSyn)
            boolean androidxDatabindingViewDataBindingSafeUnboxCompleteSynNot = !androidxDatabindingViewDataBindingSafeUnboxCompleteSyn;
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxCompleteSyn) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxCompleteSynNot) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(completeSyn) ? View.VISIBLE : View.GONE
            int androidxDatabindingViewDataBindingSafeUnboxCompleteSynViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxCompleteSyn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read !androidx.databinding.ViewDataBinding.safeUnbox(completeSyn) ? View.VISIBLE : View.GONE
            int androidxDatabindingViewDataBindingSafeUnboxCompleteSynViewVISIBLEViewGONE1 = ((androidxDatabindingViewDataBindingSafeUnboxCompleteSynNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            if ((dirtyFlags & 0x3L) != 0) {

                // For completeSyn null, safeUnbox gives false: btnFinish and contentSynDone become
                // GONE, while content and loadingLL become VISIBLE.
                this.btnFinish.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCompleteSynViewVISIBLEViewGONE);
                this.content.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCompleteSynViewVISIBLEViewGONE1);
                this.contentSynDone.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCompleteSynViewVISIBLEViewGONE);
                this.loadingLL.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCompleteSynViewVISIBLEViewGONE1);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): completeSyn
        flag 1 (0x2L): null
    flag mapping end*/
}
