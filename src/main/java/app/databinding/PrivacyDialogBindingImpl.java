/*
 * Locates the privacy dialog's four TextViews with mapBindings and a 5-slot array, hands them to
 * PrivacyDialogBinding and keeps slot 0 as the root FrameLayout. No variables exist, so the dirty
 * flags only say whether the first scheduled pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public class PrivacyDialogBindingImpl extends PrivacyDialogBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 4 come from these ids and slot 0 is the root, so the array size below is 5.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.dialog_title, 1);
        viewsWithIds.put(R.id.dialog_pri_content, 2);
        viewsWithIds.put(R.id.dialog_login_direct, 3);
        viewsWithIds.put(R.id.dialog_change_phone, 4);
    }

    public final FrameLayout rootFrame;

    public long dirtyFlags;

    public PrivacyDialogBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, includes, viewsWithIds));
    }

    public PrivacyDialogBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        // Slots are passed in descending order 4, 3, 2, 1 to match changePhone, loginDirect,
        // priContent and title, so slot 1 ends up as title.
        super(component, view, 0
                , (TextView) objs[4]
                , (TextView) objs[3]
                , (TextView) objs[2]
                , (TextView) objs[1]
                );
        this.dirtyFlags = -1L;

        this.rootFrame = (FrameLayout) objs[0];
        this.rootFrame.setTag(null);

        this.setRootTag(view);

        // The -1 above is narrowed to bit 0x1 here, and a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The -1 or 0x1 left by construction keeps this true until executeBindings runs.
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
            // Zeroing the flags under the lock is the whole pass, since no view receives a value.
            this.dirtyFlags = 0;
        }
    }
}
