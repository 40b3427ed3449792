/*
 * Locates the permission dialog's four views with ViewDataBinding.mapBindings and a 5-slot array,
 * passes them to PermissionDialogBinding and keeps slot 0 as the root FrameLayout. No variables
 * are bound, so the dirty flags only record whether a pass is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.xxtailz.R;

public class PermissionDialogBindingImpl extends PermissionDialogBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * These ids fill slots 1 to 4; slot 0 holds the root, which is why the array size below is 5.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tv_perm_title, 1);
        viewsWithIds.put(R.id.tv_perm_tip, 2);
        viewsWithIds.put(R.id.rv_perm_list, 3);
        viewsWithIds.put(R.id.tv_agree, 4);
    }

    public final FrameLayout rootFrame;

    public long dirtyFlags;

    public PermissionDialogBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, includes, viewsWithIds));
    }

    public PermissionDialogBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        // Slots follow the table, not the parameter order: objs[3] is the list, objs[4] agree,
        // objs[2] tip and objs[1] title.
        super(component, view, 0
                , (RecyclerView) objs[3]
                , (TextView) objs[4]
                , (TextView) objs[2]
                , (TextView) objs[1]
                );
        this.dirtyFlags = -1L;

        this.rootFrame = (FrameLayout) objs[0];
        this.rootFrame.setTag(null);

        this.setRootTag(view);

        // Sets bit 0x1 and requests a rebind, so the first executeBindings pass replaces the -1
        // set just above with 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules the pass that ends in executeBindings.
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
        // Zeroing under the same lock that invalidateAll uses makes hasPendingBindings return
        // false once the pass has run.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
