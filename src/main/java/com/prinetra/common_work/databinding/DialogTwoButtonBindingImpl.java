/*
 * Concrete binding for dialog_two_button that locates its six views once and has no expressions to
 * compute. The public constructor calls mapBindings to collect the root in slot 0 and each id
 * listed in sViewsWithIds into a seven-slot array. The private constructor then hands those slots
 * to the parent in its field order, and invalidateAll queues the first rebind. mDirtyFlags,
 * guarded by synchronized(this), is the only mutable state: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reads it.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.R;

public class DialogTwoButtonBindingImpl extends DialogTwoButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.title goes to
        // slot 1, which the private constructor passes as the title argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.msg, 2);
        sViewsWithIds.put(R.id.line1, 3);
        sViewsWithIds.put(R.id.line2, 4);
        sViewsWithIds.put(R.id.tv_cancel, 5);
        sViewsWithIds.put(R.id.tv_confirm, 6);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;


    public DialogTwoButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 holds the root and indexes 1 to 6 hold the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogTwoButtonBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // No local fields are observed. The casts reorder the slots into the parent's parameter
        // order, so line1 comes from slot 3 and tvConfirm from slot 6.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (View) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, then setRootTag records this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending, and 1L is the only flag value this
                // class sets.
                mDirtyFlags = 1L;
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
        // Accepts any variable id and object without storing either, and returns true in every
        // case.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a rebind only marks the state clean until invalidateAll
            // runs again.
            mDirtyFlags = 0;
        }
    }
}
