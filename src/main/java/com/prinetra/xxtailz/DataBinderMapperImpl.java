/*
 * Maps this module's layout resources to their data-binding classes for the androidx data binding
 * framework. A layout resource id is first turned into a local number from 1 to 12 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the expected "layout/<name>_0"
 * string before the matching binding is constructed. getLayoutId goes the other way, from tag to
 * resource id, and convertBrIdToString names the four bindable property ids. collectDependencies
 * supplies the mappers of four other modules.
 */
package com.prinetra.xxtailz;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.BindFailBinding;
import app.databinding.BleScanBinding;
import app.databinding.PhoneVerifyBinding;
import app.databinding.LoginBinding;
import app.databinding.ProfileSetupBinding;
import app.databinding.StatusBarLayoutBindingImpl;
import app.databinding.DeviceControlBindingImpl;
import app.databinding.SelectItemBindingImpl;
import app.databinding.PermissionItemBindingImpl;
import app.databinding.PermissionDialogBindingImpl;
import app.databinding.PrivacyDialogBindingImpl;
import app.databinding.PinCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, which
   * getDataBinder reads as a layout outside this module; every constant must stay unique and
   * positive.
   */
  private static final int LAYOUT_ACTIVITYBINDINGFAIL = 1;

  private static final int LAYOUT_ACTIVITYBLEPENTEST = 2;

  private static final int LAYOUT_ACTIVITYLOGINPHONEBIND = 3;

  private static final int LAYOUT_ACTIVITYLOGINPHONELOGIN = 4;

  private static final int LAYOUT_ACTIVITYSETPERSONALINFO = 5;

  private static final int LAYOUT_ACTIVITYSPLASH = 6;

  private static final int LAYOUT_ACTIVITYWEB = 7;

  private static final int LAYOUT_CHOOSEGRADEITEM = 8;

  private static final int LAYOUT_DIALOGITEMPERMISSIONTIP = 9;

  private static final int LAYOUT_DIALOGPERMISSIONDECLARE = 10;

  private static final int LAYOUT_DIALOGPHONEHASBIND = 11;

  private static final int LAYOUT_VIEWVERIFYCODE = 12;

  /**
   * Keyed by R.layout id with the local constants as values; capacity 12 matches the twelve
   * entries below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_binding_fail, LAYOUT_ACTIVITYBINDINGFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ble_pen_test, LAYOUT_ACTIVITYBLEPENTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_phone_bind, LAYOUT_ACTIVITYLOGINPHONEBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_phone_login, LAYOUT_ACTIVITYLOGINPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_personal_info, LAYOUT_ACTIVITYSETPERSONALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_grade_item, LAYOUT_CHOOSEGRADEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_permission_tip, LAYOUT_DIALOGITEMPERMISSIONTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_declare, LAYOUT_DIALOGPERMISSIONDECLARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_has_bind, LAYOUT_DIALOGPHONEHASBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_verify_code, LAYOUT_VIEWVERIFYCODE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // e.g. R.layout.activity_web maps to 7, while a layout from another module maps to 0 and the
    // method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout must have its tag on the root view; a missing tag is an error rather than a
      // null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag of its layout and otherwise throws
      // IllegalArgumentException naming the received tag; e.g. local id 7 with tag
      // "layout/activity_web_0" yields a DeviceControlBindingImpl.
      switch(localizedLayoutId) {
        // The binding class for each layout is fixed by its case alone, so changing a layout means
        // updating the case, its tag string and both lookup tables together.
        case  LAYOUT_ACTIVITYBINDINGFAIL: {
          if ("layout/activity_binding_fail_0".equals(tag)) {
            return new BindFailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_binding_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLEPENTEST: {
          if ("layout/activity_ble_pen_test_0".equals(tag)) {
            return new BleScanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ble_pen_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPHONEBIND: {
          if ("layout/activity_login_phone_bind_0".equals(tag)) {
            return new PhoneVerifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_phone_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPHONELOGIN: {
          if ("layout/activity_login_phone_login_0".equals(tag)) {
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPERSONALINFO: {
          if ("layout/activity_set_personal_info_0".equals(tag)) {
            return new ProfileSetupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_personal_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new StatusBarLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new DeviceControlBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOOSEGRADEITEM: {
          if ("layout/choose_grade_item_0".equals(tag)) {
            return new SelectItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for choose_grade_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGITEMPERMISSIONTIP: {
          if ("layout/dialog_item_permission_tip_0".equals(tag)) {
            return new PermissionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_item_permission_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONDECLARE: {
          if ("layout/dialog_permission_declare_0".equals(tag)) {
            return new PermissionDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_declare is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHONEHASBIND: {
          if ("layout/dialog_phone_has_bind_0".equals(tag)) {
            return new PrivacyDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_phone_has_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVERIFYCODE: {
          if ("layout/view_verify_code_0".equals(tag)) {
            return new PinCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_verify_code is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty view arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; no binding is built on this path,
    // so the method returns null unless the missing-tag exception is thrown.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without consulting the map.
    if (tag == null) {
      return 0;
    }
    // Unknown tags also give 0; e.g. "layout/activity_web_0" gives R.layout.activity_web, while
    // any tag not listed gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list and new mapper instances are built on every call; capacity 4 matches the four
    // entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.DataBinderMapperImpl());
    result.add(new com.prinetra.common_work.DataBinderMapperImpl());
    result.add(new com.tornetec.besttimer.pluginwidget.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Index 0 holds "_all" and 1 to 3 hold the bindable property names; capacity 4 fits them
     * exactly.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "completeSyn");
      sKeys.put(2, "mode");
      sKeys.put(3, "step");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Inverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag string; both must list the same twelve
     * layouts so tag lookups and binder creation agree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_binding_fail_0", R.layout.activity_binding_fail);
      sKeys.put("layout/activity_ble_pen_test_0", R.layout.activity_ble_pen_test);
      sKeys.put("layout/activity_login_phone_bind_0", R.layout.activity_login_phone_bind);
      sKeys.put("layout/activity_login_phone_login_0", R.layout.activity_login_phone_login);
      sKeys.put("layout/activity_set_personal_info_0", R.layout.activity_set_personal_info);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/choose_grade_item_0", R.layout.choose_grade_item);
      sKeys.put("layout/dialog_item_permission_tip_0", R.layout.dialog_item_permission_tip);
      sKeys.put("layout/dialog_permission_declare_0", R.layout.dialog_permission_declare);
      sKeys.put("layout/dialog_phone_has_bind_0", R.layout.dialog_phone_has_bind);
      sKeys.put("layout/view_verify_code_0", R.layout.view_verify_code);
    }
  }
}
