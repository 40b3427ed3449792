/*
 * Binds the BLE scan layout without data: mapBindings fills a 13-slot array using sViewsWithIds,
 * and the constructor passes slots 1 to 12 up to the base binding and keeps slot 0 as the root
 * RelativeLayout. invalidateAll marks flag 0x1 and requests a rebind, hasPendingBindings reports
 * it until executeBindings zeroes the flags, and executeBindings writes nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.prinetra.xxtailz.R;

public class BleScanBinding extends BleScanBaseBinding {
  public static final IncludedLayouts sIncludes = null;

  /**
   * Keys are view ids and values are slots; the size 13 given to mapBindings must stay one larger
   * than the highest slot, 12.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.applyPermission, 2);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.openBLE, 3);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.startScan, 4);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.device, 5);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.stopScan, 6);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.connect, 7);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.disConnect, 8);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.realTimeMode, 9);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.noRealTimeMode, 10);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.inputUrl, 11);
    sViewsWithIds.put(com.prinetra.xxtailz.R.id.jumpUrl, 12);
  }
  // views
  public final RelativeLayout rootLayout;

  public BleScanBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public BleScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order: applyPermission's
    // slot 2 comes first and title's slot 1 last, so adding a view means editing both this list
    // and sViewsWithIds.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.Button) bindings[8]
        , (android.widget.EditText) bindings[11]
        , (android.widget.Button) bindings[12]
        , (android.widget.Button) bindings[10]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[9]
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's tag, which mapBindings read to place it in slot 0.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, Object variable)  {
      // Ignores both arguments and returns true for every variable id.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
      flag mapping end*/
}
