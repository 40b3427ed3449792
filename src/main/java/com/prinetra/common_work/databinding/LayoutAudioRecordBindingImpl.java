/*
 * Concrete binding for layout_audio_record that finds its five views once and evaluates no
 * expressions. The public constructor gathers the root and the ids in sViewsWithIds into a
 * six-slot array through mapBindings. The private constructor forwards those slots to the parent
 * in field order and then calls invalidateAll. mDirtyFlags, read and written only under
 * synchronized(this), tracks whether a rebind is pending.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.R;

public class LayoutAudioRecordBindingImpl extends LayoutAudioRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Assigns each id a slot. For example, R.id.tv_curr_dur takes slot 1 and is forwarded as
        // tvCurrDur.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_curr_dur, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.iv_changeStatus, 3);
        sViewsWithIds.put(R.id.iv_done, 4);
        sViewsWithIds.put(R.id.tv_curr_status, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;


    public LayoutAudioRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 holds the root and indexes 1 to 5 hold the five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutAudioRecordBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // No local fields are observed. Slots are reordered to match the parent: ivChangeStatus
        // comes from slot 3, ivClose from 2, ivDone from 4, tvCurrDur from 1 and tvCurrStatus from
        // 5.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root, then records this binding on
        // root through setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1L is the only nonzero value set here, and hasPendingBindings reports true while
                // it stays set.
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
        // Stores nothing and reports true for any variable id.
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
            // Nothing is bound, so executing bindings only resets the pending flag.
            mDirtyFlags = 0;
        }
    }
}
