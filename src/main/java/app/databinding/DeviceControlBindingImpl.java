/*
 * Finds the device-control views in an inflated hierarchy and hands them to DeviceControlBinding;
 * there are no variables or expressions to evaluate. The short constructor asks
 * ViewDataBinding.mapBindings to fill a 22-slot array from the static id table. The long
 * constructor then casts each slot to its view type, keeps slot 0 as the root FrameLayout and
 * schedules a first rebind. invalidateAll marks work, hasPendingBindings reports it and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public class DeviceControlBindingImpl extends DeviceControlBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Ids take slots 1 to 21
     * and slot 0 is used for the root, hence the size 22 passed below. Adding a view needs a new
     * id, a new slot and a larger size together.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.actionBar, 1);
        viewsWithIds.put(R.id.iconBack, 2);
        // The title id is written out with the app's R, which every R copy of the build matches.
        viewsWithIds.put(com.prinetra.xxtailz.R.id.title, 3);
        viewsWithIds.put(R.id.statusBarSpace, 4);
        viewsWithIds.put(R.id.webView, 5);
        viewsWithIds.put(R.id.pre_loading, 6);
        viewsWithIds.put(R.id.icon_loading_h5, 7);
        viewsWithIds.put(R.id.play, 8);
        viewsWithIds.put(R.id.pause, 9);
        viewsWithIds.put(R.id.stop, 10);
        viewsWithIds.put(R.id.continue1, 11);
        viewsWithIds.put(R.id.bindWX, 12);
        viewsWithIds.put(R.id.startScan, 13);
        viewsWithIds.put(R.id.device, 14);
        viewsWithIds.put(R.id.stopScan, 15);
        viewsWithIds.put(R.id.connect, 16);
        viewsWithIds.put(R.id.disConnect, 17);
        viewsWithIds.put(R.id.landscape, 18);
        viewsWithIds.put(R.id.portrait, 19);
        viewsWithIds.put(R.id.lightOn, 20);
        viewsWithIds.put(R.id.lightOff, 21);
    }

    public final FrameLayout rootFrame;

    public long dirtyFlags;

    public DeviceControlBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 22, includes, viewsWithIds));
    }

    public DeviceControlBindingImpl(DataBindingComponent component, View view, Object[] objs) {
        // Each cast must match the slot table: objs[12] is the view whose id was put at 12, cast
        // to Button for bindWXButton. A type mismatch throws ClassCastException at construction.
        super(component, view, 0
                , (RelativeLayout) objs[1]
                , (Button) objs[12]
                , (Button) objs[16]
                , (Button) objs[11]
                , (TextView) objs[14]
                , (Button) objs[17]
                , (ImageView) objs[2]
                , (ImageView) objs[7]
                , (Button) objs[18]
                , (Button) objs[21]
                , (Button) objs[20]
                , (Button) objs[9]
                , (Button) objs[8]
                , (Button) objs[19]
                , (ConstraintLayout) objs[6]
                , (Button) objs[13]
                , (View) objs[4]
                , (Button) objs[10]
                , (Button) objs[15]
                , (TextView) objs[3]
                , (WebView) objs[5]
                );
        // Every bit is set until invalidateAll, a few lines down, narrows the flags to the single
        // bit this binding uses.
        this.dirtyFlags = -1L;

        this.rootFrame = (FrameLayout) objs[0];
        this.rootFrame.setTag(null);

        // Registers this binding on the root view; the invalidateAll that follows then requests
        // the first executeBindings pass.
        this.setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written under the lock on this, here, in hasPendingBindings and
        // in executeBindings, so a rebind and a new invalidation cannot interleave on it.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
        // No view gets a value here, so a pass only zeroes the flags. hasPendingBindings then
        // reports false until the next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
