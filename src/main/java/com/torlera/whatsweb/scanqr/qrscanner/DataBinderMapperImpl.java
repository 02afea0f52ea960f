/*
 * Maps Android layout resource IDs to binding classes for 29 data-bound layouts, so the data
 * binding library can build a binding object for an inflated view. A static table turns each
 * R.layout ID into a local constant from 1 to 29. getDataBinder switches on that constant, checks
 * that the view's root tag names the expected layout, and constructs the matching binding.
 * getDataBinders, for multi-root inflation, has an empty switch. collectDependencies hands the
 * library one further mapper from its base adapters package.
 */
package com.torlera.whatsweb.scanqr.qrscanner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityCountrySelectWdBindingImpl;
import databinding.ActivityDownloadsBindingImpl;
import databinding.ActivityExitMainNewBindingImpl;
import databinding.ActivityGenerateMainScreenBindingImpl;
import databinding.ActivityGeneratePreviewBindingImpl;
import databinding.ActivityInappBindingImpl;
import databinding.ActivityMainBindingImpl;
import databinding.ActivityNetworkBindingImpl;
import databinding.ActivityPermissions2BindingImpl;
import databinding.ActivityPrivacyPolicyBindingImpl;
import databinding.ActivityProductListNewBindingImpl;
import databinding.ActivityRewardBindingImpl;
import databinding.ActivityScannerBindingImpl;
import databinding.ActivitySplashNewBindingImpl;
import databinding.ActivityWhatscanmainBindingImpl;
import databinding.ActivityWtscanActivitiesHandler2BindingImpl;
import databinding.ActivityWtscanMain2BindingImpl;
import databinding.CoinsAddedDialogBindingImpl;
import databinding.ContentMainBindingImpl;
import databinding.DialogLoginwithNumberBindingImpl;
import databinding.DialogLogoutWarningBindingImpl;
import databinding.FragmentPremium1BindingImpl;
import databinding.FragmentPremium2BindingImpl;
import databinding.FragmentPremium3BindingImpl;
import databinding.FragmentPremium4BindingImpl;
import databinding.FragmentPremium5BindingImpl;
import databinding.NavHeaderMainBindingImpl;
import databinding.ScreenShotStartDialogBindingImpl;
import databinding.ScreenWhatsDirectBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; both lookup methods read only the static table, so every instance gives
 * the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of these layouts". Each constant must stay positive and
   * unique, and must match exactly one put in the static block and one case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYCOUNTRYSELECTWD = 1;

  private static final int LAYOUT_ACTIVITYDOWNLOADS = 2;

  private static final int LAYOUT_ACTIVITYEXITMAINNEW = 3;

  private static final int LAYOUT_ACTIVITYGENERATEMAINSCREEN = 4;

  private static final int LAYOUT_ACTIVITYGENERATEPREVIEW = 5;

  private static final int LAYOUT_ACTIVITYINAPP = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYNETWORK = 8;

  private static final int LAYOUT_ACTIVITYPERMISSIONS2 = 9;

  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 10;

  private static final int LAYOUT_ACTIVITYPRODUCTLISTNEW = 11;

  private static final int LAYOUT_ACTIVITYREWARD = 12;

  private static final int LAYOUT_ACTIVITYSCANNER = 13;

  private static final int LAYOUT_ACTIVITYSPLASHNEW = 14;

  private static final int LAYOUT_ACTIVITYWHATSCANMAIN = 15;

  private static final int LAYOUT_ACTIVITYWTSCANACTIVITIESHANDLER2 = 16;

  private static final int LAYOUT_ACTIVITYWTSCANMAIN2 = 17;

  private static final int LAYOUT_COINSADDEDDIALOG = 18;

  private static final int LAYOUT_CONTENTMAIN = 19;

  private static final int LAYOUT_DIALOGLOGINWITHNUMBER = 20;

  private static final int LAYOUT_DIALOGLOGOUTWARNING = 21;

  private static final int LAYOUT_FRAGMENTPREMIUM1 = 22;

  private static final int LAYOUT_FRAGMENTPREMIUM2 = 23;

  private static final int LAYOUT_FRAGMENTPREMIUM3 = 24;

  private static final int LAYOUT_FRAGMENTPREMIUM4 = 25;

  private static final int LAYOUT_FRAGMENTPREMIUM5 = 26;

  private static final int LAYOUT_NAVHEADERMAIN = 27;

  private static final int LAYOUT_SCREENSHOTSTARTDIALOG = 28;

  private static final int LAYOUT_SCREENWHATSDIRECT = 29;

  /**
   * Keys are R.layout resource IDs and values are the local constants above. The initial capacity
   * of 29 equals the number of puts below, so filling it needs no resizing. The field is public
   * and not wrapped, so any put made elsewhere changes what both lookup methods return.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Runs once when the class is initialized, before any lookup can use the table. Adding a
    // layout takes three matching edits: a constant, a put here, and a case in getDataBinder. A
    // put with no case makes getDataBinder leave the switch and return null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_country_select_wd, LAYOUT_ACTIVITYCOUNTRYSELECTWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_downloads, LAYOUT_ACTIVITYDOWNLOADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exit_main_new, LAYOUT_ACTIVITYEXITMAINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_generate_main_screen, LAYOUT_ACTIVITYGENERATEMAINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_generate_preview, LAYOUT_ACTIVITYGENERATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inapp, LAYOUT_ACTIVITYINAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_network, LAYOUT_ACTIVITYNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions2, LAYOUT_ACTIVITYPERMISSIONS2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_list_new, LAYOUT_ACTIVITYPRODUCTLISTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reward, LAYOUT_ACTIVITYREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scanner, LAYOUT_ACTIVITYSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_new, LAYOUT_ACTIVITYSPLASHNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_whatscanmain, LAYOUT_ACTIVITYWHATSCANMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wtscan_activities_handler2, LAYOUT_ACTIVITYWTSCANACTIVITIESHANDLER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wtscan_main2, LAYOUT_ACTIVITYWTSCANMAIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coins_added_dialog, LAYOUT_COINSADDEDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loginwith_number, LAYOUT_DIALOGLOGINWITHNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_logout_warning, LAYOUT_DIALOGLOGOUTWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium1, LAYOUT_FRAGMENTPREMIUM1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium2, LAYOUT_FRAGMENTPREMIUM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium3, LAYOUT_FRAGMENTPREMIUM3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium4, LAYOUT_FRAGMENTPREMIUM4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium5, LAYOUT_FRAGMENTPREMIUM5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_shot_start_dialog, LAYOUT_SCREENSHOTSTARTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_whats_direct, LAYOUT_SCREENWHATSDIRECT);
  }

  /**
   * Builds the binding for a view inflated from layoutId with a single root. Example:
   * R.layout.activity_scanner maps to 13, the tag must equal "layout/activity_scanner_0", and an
   * ActivityScannerBindingImpl is returned. An unknown layoutId returns null. A known one with a
   * null tag throws RuntimeException, and any other tag throws IllegalArgumentException naming the
   * layout.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout ID that is not in the table yields 0, which the check below rejects.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views from other layouts are not required to
      // carry one.
      final Object tag = view.getTag();
      // A null tag is rejected once, before the switch, so every case can call equals on a literal
      // without a null check. This message does not say which layout was expected.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tests "layout/<name>_0".equals(tag). Because the test uses String.equals, a tag
      // that is not a String never matches and ends in that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOUNTRYSELECTWD: {
          if ("layout/activity_country_select_wd_0".equals(tag)) {
            return new ActivityCountrySelectWdBindingImpl(bindingComponent, view);
          }
          // The received tag is appended so a log shows what the view actually carried, not just
          // which layout was expected.
          throw new IllegalArgumentException("The tag for activity_country_select_wd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOADS: {
          if ("layout/activity_downloads_0".equals(tag)) {
            return new ActivityDownloadsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_downloads is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXITMAINNEW: {
          if ("layout/activity_exit_main_new_0".equals(tag)) {
            return new ActivityExitMainNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_exit_main_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGENERATEMAINSCREEN: {
          if ("layout/activity_generate_main_screen_0".equals(tag)) {
            return new ActivityGenerateMainScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_generate_main_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGENERATEPREVIEW: {
          if ("layout/activity_generate_preview_0".equals(tag)) {
            return new ActivityGeneratePreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_generate_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINAPP: {
          if ("layout/activity_inapp_0".equals(tag)) {
            return new ActivityInappBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_inapp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNETWORK: {
          if ("layout/activity_network_0".equals(tag)) {
            return new ActivityNetworkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_network is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSIONS2: {
          if ("layout/activity_permissions2_0".equals(tag)) {
            return new ActivityPermissions2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_permissions2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if ("layout/activity_privacy_policy_0".equals(tag)) {
            return new ActivityPrivacyPolicyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTLISTNEW: {
          if ("layout/activity_product_list_new_0".equals(tag)) {
            return new ActivityProductListNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_list_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARD: {
          if ("layout/activity_reward_0".equals(tag)) {
            return new ActivityRewardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANNER: {
          if ("layout/activity_scanner_0".equals(tag)) {
            return new ActivityScannerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHNEW: {
          if ("layout/activity_splash_new_0".equals(tag)) {
            return new ActivitySplashNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWHATSCANMAIN: {
          if ("layout/activity_whatscanmain_0".equals(tag)) {
            return new ActivityWhatscanmainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_whatscanmain is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWTSCANACTIVITIESHANDLER2: {
          if ("layout/activity_wtscan_activities_handler2_0".equals(tag)) {
            return new ActivityWtscanActivitiesHandler2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_wtscan_activities_handler2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWTSCANMAIN2: {
          if ("layout/activity_wtscan_main2_0".equals(tag)) {
            return new ActivityWtscanMain2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_wtscan_main2 is invalid. Received: " + tag);
        }
        // Dialog and fragment layouts are checked exactly like activity layouts. Only the layout
        // name in the expected tag and the binding class change from case to case.
        case  LAYOUT_COINSADDEDDIALOG: {
          if ("layout/coins_added_dialog_0".equals(tag)) {
            return new CoinsAddedDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for coins_added_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMAIN: {
          if ("layout/content_main_0".equals(tag)) {
            return new ContentMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINWITHNUMBER: {
          if ("layout/dialog_loginwith_number_0".equals(tag)) {
            return new DialogLoginwithNumberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loginwith_number is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGOUTWARNING: {
          if ("layout/dialog_logout_warning_0".equals(tag)) {
            return new DialogLogoutWarningBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_logout_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM1: {
          if ("layout/fragment_premium1_0".equals(tag)) {
            return new FragmentPremium1BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM2: {
          if ("layout/fragment_premium2_0".equals(tag)) {
            return new FragmentPremium2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM3: {
          if ("layout/fragment_premium3_0".equals(tag)) {
            return new FragmentPremium3BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM4: {
          if ("layout/fragment_premium4_0".equals(tag)) {
            return new FragmentPremium4BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium4 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM5: {
          if ("layout/fragment_premium5_0".equals(tag)) {
            return new FragmentPremium5BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium5 is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if ("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENSHOTSTARTDIALOG: {
          if ("layout/screen_shot_start_dialog_0".equals(tag)) {
            return new ScreenShotStartDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for screen_shot_start_dialog is invalid. Received: " + tag);
        }
        // This is the last of the 29 cases. Every local constant from 1 to 29 has a case that
        // either returns or throws, so none reaches the return below.
        case  LAYOUT_SCREENWHATSDIRECT: {
          if ("layout/screen_whats_direct_0".equals(tag)) {
            return new ScreenWhatsDirectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for screen_whats_direct is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was absent from the table, so the caller gets null rather than an
    // exception for layouts outside this mapper.
    return null;
  }

  /**
   * Variant for inflation that yields several root views. Only the first view's tag is checked.
   */
  @Override
  public final ViewDataBinding getDataBinders(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning early on an empty array avoids the ArrayIndexOutOfBoundsException that views[0]
    // would throw.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, a known layout whose first view has a tag falls out of the switch and
      // returns null. A known layout whose first view has no tag still throws above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Builds a new list on every call. It holds one new mapper from the library's base adapters
   * package, which the data binding library receives as this mapper's dependency.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
