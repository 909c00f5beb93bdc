/*
 * Turns an inflated root view into the generated binding object for one of this module's 35
 * layouts. The static table layoutIds turns a layout resource id into an index from 1 to 35.
 * getDataBinder switches on that index, checks the root view's tag string and constructs the
 * matching binding class. getLayoutId runs the other way, from a tag back to a resource id, and
 * needs MyApplication's instance to be set because it resolves names through that application's
 * resources. collectDependencies returns two further mappers, one from the androidx base adapters
 * and one from mvvmhabit.
 */
package com.pritetia.location;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityGreatHongbaoBinding;
import unnamed.ActivityMessageBinding;
import unnamed.ActivityHelpAddCareBinding;
import unnamed.ActivityPermissionBinding;
import unnamed.ActivityHongbaoDetailedBinding;
import unnamed.ActivityPictureDetailedBinding;
import unnamed.ActivityHongbaoListBinding;
import unnamed.ActivityPoliceBinding;
import unnamed.ActivityAboutBinding;
import unnamed.ActivityHongbaoLocationBinding;
import unnamed.ActivityRecyclerviewBinding;
import unnamed.ActivityAddCareBinding;
import unnamed.ActivityLogin2Binding;
import unnamed.ActivitySettingBinding;
import unnamed.ActivityAddHelperPhoneBinding;
import unnamed.ActivityLogin3Binding;
import unnamed.ActivityShareLocationBinding;
import unnamed.ActivityAddMarkBinding;
import unnamed.ActivityLogoutBinding;
import unnamed.ActivitySplashBinding;
import unnamed.ActivityAddMarkMangerBinding;
import unnamed.ActivityMapBinding;
import unnamed.ActivityTimeResidueBinding;
import unnamed.ActivityCareBinding;
import unnamed.ActivityMarkBinding;
import unnamed.ActivityTraceBinding;
import unnamed.ActivityCenterBinding;
import unnamed.ActivityMarkDetailedBinding;
import unnamed.ActivityVipBinding;
import unnamed.ActivityCreatePictureBinding;
import unnamed.ActivityMarkImgBinding;
import unnamed.ActivityWebViewBinding;
import unnamed.ActivityFirstBinding;
import unnamed.ActivityMarkMangerBinding;
import unnamed.ServiceBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the internal index used in getDataBinder
  private static final SparseIntArray layoutIds = new SparseIntArray(35);

  static {
    // Values run from 1 to 35 and must equal the case labels in getDataBinder. Zero is never used
    // because SparseIntArray.get returns 0 for an absent key, which is how unlisted layouts are
    // recognised. The initial capacity of 35 matches the number of entries.
    layoutIds.put(R.layout.activity_about, 1);
    layoutIds.put(R.layout.activity_add_care, 2);
    layoutIds.put(R.layout.activity_add_helper_phone, 3);
    layoutIds.put(R.layout.activity_add_mark, 4);
    // Some keys are written as plain integers instead of R.layout constants; lookups treat both
    // forms alike, since only the key's value matters.
    layoutIds.put(2131492896, 5);
    layoutIds.put(R.layout.activity_care, 6);
    layoutIds.put(2131492898, 7);
    layoutIds.put(R.layout.activity_create_picture, 8);
    layoutIds.put(R.layout.activity_first, 9);
    layoutIds.put(2131492902, 10);
    layoutIds.put(R.layout.activity_help_add_care, 11);
    layoutIds.put(2131492904, 12);
    layoutIds.put(2131492905, 13);
    layoutIds.put(2131492906, 14);
    layoutIds.put(2131492907, 15);
    layoutIds.put(2131492908, 16);
    layoutIds.put(R.layout.activity_logout, 17);
    layoutIds.put(R.layout.activity_map, 18);
    layoutIds.put(2131492912, 19);
    layoutIds.put(2131492913, 20);
    layoutIds.put(R.layout.activity_mark_img, 21);
    layoutIds.put(2131492915, 22);
    layoutIds.put(2131492916, 23);
    layoutIds.put(2131492918, 24);
    layoutIds.put(2131492919, 25);
    layoutIds.put(R.layout.activity_police, 26);
    layoutIds.put(2131492921, 27);
    layoutIds.put(R.layout.activity_setting, 28);
    layoutIds.put(2131492923, 29);
    layoutIds.put(R.layout.activity_splash, 30);
    layoutIds.put(R.layout.activity_time_residue, 31);
    layoutIds.put(R.layout.activity_trace, 32);
    layoutIds.put(R.layout.activity_vip, 33);
    layoutIds.put(2131492930, 34);
    // The last entry, index 35, is the one handled by case 35 in getDataBinder, which builds
    // ServiceBinding.
    layoutIds.put(R.layout.service_activity, 35);
  }

  /**
   * Returns a new list on each call holding fresh instances of the two other mappers; the capacity
   * of 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a known layout whose root view carries the expected tag, returns null
   * for a layout not in the table, and throws when the tag is missing or different. For example,
   * R.layout.activity_care maps to 6, and a view tagged "layout/activity_care_0" yields a new
   * ActivityCareBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table gives 0, which skips straight to the null return at the end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; each case calls equals on the string literal, so a tag
      // that is not a String simply fails the match and throws.
      final Object tag = view.getTag();
      // A known layout without a tag is an error rather than a miss, so the caller gets a
      // RuntimeException instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        // Every case follows one pattern: the expected tag is "layout/", then the layout name,
        // then "_0". A match builds the binding from component and view; anything else throws
        // IllegalArgumentException naming the received tag. Adding a layout needs both a table
        // entry and a case with the same number.
        switch(localizedLayoutId) {
          case  1:{
            if("layout/activity_about_0".equals(tag)) {
              return new ActivityAboutBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
          }
          case  2:{
            if("layout/activity_add_care_0".equals(tag)) {
              return new ActivityAddCareBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_care is invalid. Received: " + tag);
          }
          case  3:{
            if("layout/activity_add_helper_phone_0".equals(tag)) {
              return new ActivityAddHelperPhoneBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_helper_phone is invalid. Received: " + tag);
          }
          case  4:{
            if("layout/activity_add_mark_0".equals(tag)) {
              return new ActivityAddMarkBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_mark is invalid. Received: " + tag);
          }
          case  5:{
            if("layout/activity_add_mark_manger_0".equals(tag)) {
              return new ActivityAddMarkMangerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_mark_manger is invalid. Received: " + tag);
          }
          case  6:{
            if("layout/activity_care_0".equals(tag)) {
              return new ActivityCareBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_care is invalid. Received: " + tag);
          }
          case  7:{
            if("layout/activity_center_0".equals(tag)) {
              return new ActivityCenterBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_center is invalid. Received: " + tag);
          }
          case  8:{
            if("layout/activity_create_picture_0".equals(tag)) {
              return new ActivityCreatePictureBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_create_picture is invalid. Received: " + tag);
          }
          case  9:{
            if("layout/activity_first_0".equals(tag)) {
              return new ActivityFirstBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
          }
          case  10:{
            if("layout/activity_great_hongbao_0".equals(tag)) {
              return new ActivityGreatHongbaoBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_great_hongbao is invalid. Received: " + tag);
          }
          case  11:{
            if("layout/activity_help_add_care_0".equals(tag)) {
              return new ActivityHelpAddCareBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_help_add_care is invalid. Received: " + tag);
          }
          case  12:{
            if("layout/activity_hongbao_detailed_0".equals(tag)) {
              return new ActivityHongbaoDetailedBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_hongbao_detailed is invalid. Received: " + tag);
          }
          case  13:{
            if("layout/activity_hongbao_list_0".equals(tag)) {
              return new ActivityHongbaoListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_hongbao_list is invalid. Received: " + tag);
          }
          case  14:{
            if("layout/activity_hongbao_location_0".equals(tag)) {
              return new ActivityHongbaoLocationBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_hongbao_location is invalid. Received: " + tag);
          }
          // Layout names that contain digits, such as activity_login_2, keep them in the tag,
          // ahead of the trailing "_0".
          case  15:{
            if("layout/activity_login_2_0".equals(tag)) {
              return new ActivityLogin2Binding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_login_2 is invalid. Received: " + tag);
          }
          case  16:{
            if("layout/activity_login_3_0".equals(tag)) {
              return new ActivityLogin3Binding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_login_3 is invalid. Received: " + tag);
          }
          case  17:{
            if("layout/activity_logout_0".equals(tag)) {
              return new ActivityLogoutBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
          }
          case  18:{
            if("layout/activity_map_0".equals(tag)) {
              return new ActivityMapBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
          }
          case  19:{
            if("layout/activity_mark_0".equals(tag)) {
              return new ActivityMarkBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_mark is invalid. Received: " + tag);
          }
          case  20:{
            if("layout/activity_mark_detailed_0".equals(tag)) {
              return new ActivityMarkDetailedBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_mark_detailed is invalid. Received: " + tag);
          }
          case  21:{
            if("layout/activity_mark_img_0".equals(tag)) {
              return new ActivityMarkImgBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_mark_img is invalid. Received: " + tag);
          }
          case  22:{
            if("layout/activity_mark_manger_0".equals(tag)) {
              return new ActivityMarkMangerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_mark_manger is invalid. Received: " + tag);
          }
          case  23:{
            if("layout/activity_message_0".equals(tag)) {
              return new ActivityMessageBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
          }
          case  24:{
            if("layout/activity_permission_0".equals(tag)) {
              return new ActivityPermissionBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
          }
          case  25:{
            if("layout/activity_picture_detailed_0".equals(tag)) {
              return new ActivityPictureDetailedBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_picture_detailed is invalid. Received: " + tag);
          }
          case  26:{
            if("layout/activity_police_0".equals(tag)) {
              return new ActivityPoliceBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_police is invalid. Received: " + tag);
          }
          case  27:{
            if("layout/activity_recyclerview_0".equals(tag)) {
              return new ActivityRecyclerviewBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_recyclerview is invalid. Received: " + tag);
          }
          case  28:{
            if("layout/activity_setting_0".equals(tag)) {
              return new ActivitySettingBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
          }
          case  29:{
            if("layout/activity_share_location_0".equals(tag)) {
              return new ActivityShareLocationBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_share_location is invalid. Received: " + tag);
          }
          case  30:{
            if("layout/activity_splash_0".equals(tag)) {
              return new ActivitySplashBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
          }
          case  31:{
            if("layout/activity_time_residue_0".equals(tag)) {
              return new ActivityTimeResidueBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_time_residue is invalid. Received: " + tag);
          }
          case  32:{
            if("layout/activity_trace_0".equals(tag)) {
              return new ActivityTraceBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_trace is invalid. Received: " + tag);
          }
          case  33:{
            if("layout/activity_vip_0".equals(tag)) {
              return new ActivityVipBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
          }
          case  34:{
            // The tag and the message use the layout name activiy_web_view as it stands, while the
            // class is ActivityWebViewBinding; the string must match the view's tag character for
            // character.
            if("layout/activiy_web_view_0".equals(tag)) {
              return new ActivityWebViewBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activiy_web_view is invalid. Received: " + tag);
          }
          // Case 35 pairs the service_activity layout with ServiceBinding, whose name does not
          // follow the ActivityXxxBinding pattern of the other cases.
          case  35:{
            if("layout/service_activity_0".equals(tag)) {
              return new ServiceBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for service_activity is invalid. Received: " + tag);
          }
        }
      }
    }
    // Reached only for layouts outside the table. Every index from 1 to 35 has a case, and each
    // case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only the first view's tag is checked, and a missing tag throws. Every
      // path that does not throw returns null, so this overload builds no binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The layout id for a root tag such as "layout/activity_about_0", or 0 when there is none. */
  @Override
  public int getLayoutId(String tag) {
    // Only tags shaped "layout/<name>_0" are accepted; a null tag or any other shape gives 0
    // without touching resources.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Drops the 7-character prefix and the 2-character suffix, so "layout/activity_trace_0"
    // becomes "activity_trace".
    String name = tag.substring("layout/".length(), tag.length() - 2);
    // Looks the name up as a layout resource in the application's own package.
    // MyApplication.getInstance throws NullPointerException if this runs before the application
    // has stored its instance.
    int id = com.pritetia.location.app.MyApplication.getInstance().getResources()
        .getIdentifier(name, "layout", com.pritetia.location.app.MyApplication.getInstance().getPackageName());
    // The id is returned only when it is in the table. An unknown name gets 0 from getIdentifier,
    // layoutIds.get(0) is 0, so the result is 0. "activity_trace" resolves to
    // R.layout.activity_trace, which is index 32, so that id is returned.
    return layoutIds.get(id) > 0 ? id : 0;
  }

  /** The layouts' variables are set by their numbers only; no names are kept. */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id, so callers get no variable name back from this mapper.
    return null;
  }
}
