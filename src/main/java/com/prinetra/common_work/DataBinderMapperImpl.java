/*
 * Maps this module's data-binding layouts to their binding classes. Two static tables are
 * involved: one links each layout resource id to a local id from 1 to 7, and the other links each
 * root-view tag string to its layout resource id. getDataBinder turns a layout id into a local id,
 * checks the view's tag against the one expected for that layout, and builds the matching binding.
 * getLayoutId goes the other way, from tag to layout id, and convertBrIdToString turns a variable
 * id back into its name.
 */
package com.prinetra.common_work;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.databinding.DialogChangeDomainBindingImpl;
import com.prinetra.common_work.databinding.DialogCodeErrorBindingImpl;
import com.prinetra.common_work.databinding.DialogPrivacyAgreementBindingImpl;
import com.prinetra.common_work.databinding.DialogReadPermissionFirstBindingImpl;
import com.prinetra.common_work.databinding.DialogSynOfflineDataBindingImpl;
import com.prinetra.common_work.databinding.DialogTwoButtonBindingImpl;
import com.prinetra.common_work.databinding.LayoutAudioRecordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGCHANGEDOMAIN = 1;

  private static final int LAYOUT_DIALOGCODEERROR = 2;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENT = 3;

  private static final int LAYOUT_DIALOGREADPERMISSIONFIRST = 4;

  private static final int LAYOUT_DIALOGSYNOFFLINEDATA = 5;

  private static final int LAYOUT_DIALOGTWOBUTTON = 6;

  private static final int LAYOUT_LAYOUTAUDIORECORD = 7;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * "layout not from this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_domain, LAYOUT_DIALOGCHANGEDOMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_code_error, LAYOUT_DIALOGCODEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement, LAYOUT_DIALOGPRIVACYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_read_permission_first, LAYOUT_DIALOGREADPERMISSIONFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_syn_offline_data, LAYOUT_DIALOGSYNOFFLINEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_two_button, LAYOUT_DIALOGTWOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_record, LAYOUT_LAYOUTAUDIORECORD);
  }

  /**
   * Returns a new instance of each of the three mappers for the modules this one depends on, on
   * every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.DataBinderMapperImpl());
    result.add(new com.tornetec.besttimer.pluginwidget.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id without an entry here.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * For example, layoutId R.layout.dialog_code_error gives local id 2; the view's tag must then
   * equal "layout/dialog_code_error_0" or an IllegalArgumentException is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts from other modules fall through to the null return instead of being checked.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string; a tag belonging to another layout is rejected
      // even if that layout is also in this module.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCHANGEDOMAIN: {
          if ("layout/dialog_change_domain_0".equals(tag)) {
            return new DialogChangeDomainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_domain is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCODEERROR: {
          if ("layout/dialog_code_error_0".equals(tag)) {
            return new DialogCodeErrorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_code_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENT: {
          if ("layout/dialog_privacy_agreement_0".equals(tag)) {
            return new DialogPrivacyAgreementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREADPERMISSIONFIRST: {
          if ("layout/dialog_read_permission_first_0".equals(tag)) {
            return new DialogReadPermissionFirstBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_read_permission_first is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSYNOFFLINEDATA: {
          if ("layout/dialog_syn_offline_data_0".equals(tag)) {
            return new DialogSynOfflineDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_syn_offline_data is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTWOBUTTON: {
          if ("layout/dialog_two_button_0".equals(tag)) {
            return new DialogTwoButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIORECORD: {
          if ("layout/layout_audio_record_0".equals(tag)) {
            return new LayoutAudioRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null check avoids unboxing a missing entry into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                       int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view yields null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse table from variable id to name, used by convertBrIdToString.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "completeSyn");
    }

    private InnerBrLookup() {
    }
  }

  /**
   * Table from root-view tag to layout resource id, used by getLayoutId; each key matches the tag
   * checked in getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/dialog_change_domain_0", R.layout.dialog_change_domain);
      sKeys.put("layout/dialog_code_error_0", R.layout.dialog_code_error);
      sKeys.put("layout/dialog_privacy_agreement_0", R.layout.dialog_privacy_agreement);
      sKeys.put("layout/dialog_read_permission_first_0", R.layout.dialog_read_permission_first);
      sKeys.put("layout/dialog_syn_offline_data_0", R.layout.dialog_syn_offline_data);
      sKeys.put("layout/dialog_two_button_0", R.layout.dialog_two_button);
      sKeys.put("layout/layout_audio_record_0", R.layout.layout_audio_record);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
