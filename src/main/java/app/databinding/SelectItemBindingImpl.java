/*
 * Maps the two ids into a 3-slot array, passes slot 2 as grade and slot 1 as select, and keeps
 * slot 0 as the root ConstraintLayout. No variables are bound, so the flags only mark the pending
 * first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public class SelectItemBindingImpl extends SelectItemBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * select is put at slot 1 and grade at slot 2, the reverse of the constructor's
     * grade-then-select order. The casts below follow that crossing.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.select, 1);
        viewsWithIds.put(R.id.grade, 2);
    }

    public final ConstraintLayout rootLayout;

    public long dirtyFlags;

    public SelectItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includes, viewsWithIds));
    }

    public SelectItemBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        super(component, view, 0
                , (TextView) objs[2]
                , (ImageView) objs[1]
                );
        // Starts with every bit set; invalidateAll below narrows this to 0x1.
        this.dirtyFlags = -1L;

        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);

        this.setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Schedules the pass whose executeBindings clears the flags again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass has no values to apply, so it only zeroes the flags under the lock.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
