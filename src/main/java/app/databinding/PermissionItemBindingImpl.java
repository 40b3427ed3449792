/*
 * Binds a single permission row. mapBindings fills a 4-slot array from the three ids, slot 0
 * becomes the root LinearLayout, and the other slots go to PermissionItemBinding. With no
 * variables, executeBindings only resets the flags that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public class PermissionItemBindingImpl extends PermissionItemBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The ids map to slots 1 to 3 and slot 0 is the root, hence the array size 4 below.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.iv_perm_icon, 1);
        viewsWithIds.put(R.id.tv_perm_name, 2);
        viewsWithIds.put(R.id.tv_perm_desc, 3);
    }

    public final LinearLayout rootLayout;

    public long dirtyFlags;

    public PermissionItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includes, viewsWithIds));
    }

    public PermissionItemBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        // Description is slot 3 and name is slot 2. They are passed crossed over to match the base
        // constructor, whose description parameter comes before name.
        super(component, view, 0
                , (ImageView) objs[1]
                , (TextView) objs[3]
                , (TextView) objs[2]
                );
        this.dirtyFlags = -1L;

        this.rootLayout = (LinearLayout) objs[0];
        this.rootLayout.setTag(null);

        this.setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this binding sets; any nonzero value means
            // hasPendingBindings returns true.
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
        synchronized(this) {
            // Clears the pending state under the lock; no view is touched.
            this.dirtyFlags = 0;
        }
    }
}
