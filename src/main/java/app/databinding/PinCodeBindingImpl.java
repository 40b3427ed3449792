/*
 * Locates six ImageViews, six EditTexts and one TextView in an inflated layout and passes them to
 * PinCodeBinding, keeping slot 0 as the root ConstraintLayout. mapBindings fills a 14-slot array
 * from the id table. invalidateAll then schedules a pass that, with no variables bound, only
 * clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public class PinCodeBindingImpl extends PinCodeBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots interleave the two view types. Odd slots 1 to 11 hold ImageViews, even slots 2 to 12
     * hold EditTexts, and slot 13 holds the TextView. Slot 0 is the root, so 14 slots are mapped.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.bg1, 1);
        viewsWithIds.put(R.id.num1, 2);
        viewsWithIds.put(R.id.bg2, 3);
        viewsWithIds.put(R.id.num2, 4);
        viewsWithIds.put(R.id.bg3, 5);
        viewsWithIds.put(R.id.num3, 6);
        viewsWithIds.put(R.id.bg4, 7);
        viewsWithIds.put(R.id.num4, 8);
        viewsWithIds.put(R.id.bg5, 9);
        viewsWithIds.put(R.id.num5, 10);
        viewsWithIds.put(R.id.bg6, 11);
        viewsWithIds.put(R.id.num6, 12);
        viewsWithIds.put(R.id.tipTxt, 13);
    }

    public final ConstraintLayout rootLayout;

    public long dirtyFlags;

    public PinCodeBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 14, includes, viewsWithIds));
    }

    public PinCodeBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        // The constructor takes all six images first (slots 1, 3, 5, 7, 9, 11) and then all six
        // text fields (slots 2, 4, 6, 8, 10, 12). This differs from slot order, so edit the table
        // and this list together.
        super(component, view, 0
                , (ImageView) objs[1]
                , (ImageView) objs[3]
                , (ImageView) objs[5]
                , (ImageView) objs[7]
                , (ImageView) objs[9]
                , (ImageView) objs[11]
                , (EditText) objs[2]
                , (EditText) objs[4]
                , (EditText) objs[6]
                , (EditText) objs[8]
                , (EditText) objs[10]
                , (EditText) objs[12]
                , (TextView) objs[13]
                );
        // Starts with all bits set; invalidateAll below replaces that with 0x1.
        this.dirtyFlags = -1L;

        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);

        this.setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag writes happen under the lock on this, the same lock hasPendingBindings and
            // executeBindings take.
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
        // Nothing is bound to views, so the pass only zeroes the flags and ends the pending state.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
