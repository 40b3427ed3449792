/*
 * Locates the status-bar views with mapBindings and a 6-slot array, and passes them to
 * StatusBarLayoutBinding. Unlike the other bindings here, it keeps no separate root field: slot 0
 * is cast to RelativeLayout and handed to the base as rootLayout. With no variables bound,
 * executeBindings only clears the flags that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public class StatusBarLayoutBindingImpl extends StatusBarLayoutBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * jumpBlePenTestPage and jumpLoginByPhonePage fill slots 2 and 3, which the constructor passes
     * as blePenTestPage and loginByPhonePage. icon1 fills slot 4, which becomes icon.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.statusBarSpace, 1);
        viewsWithIds.put(R.id.jumpBlePenTestPage, 2);
        viewsWithIds.put(R.id.jumpLoginByPhonePage, 3);
        viewsWithIds.put(R.id.icon1,4);
        viewsWithIds.put(R.id.progressBar,5);
    }

    public long dirtyFlags;

    public StatusBarLayoutBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, includes, viewsWithIds));
    }

    public StatusBarLayoutBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        super(component, view, 0
                , (ImageView) objs[4]
                , (Button) objs[2]
                , (Button) objs[3]
                , (RelativeLayout) objs[0]
                , (ProgressBar) objs[5]
                , (View) objs[1]
                );
        this.dirtyFlags = -1L;

        // rootLayout is the inherited field, already assigned from objs[0] by the super call, so
        // its tag can be cleared here.
        this.rootLayout.setTag(null);

        this.setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag used; requestRebind then schedules the pass that zeroes it.
            dirtyFlags = 0x1L;
        }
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
        // Nothing is bound to views, so clearing the flags under the lock is all a pass does.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
