/*
 * Holds app-wide ad settings as static fields: five unit ID strings and many per-screen boolean
 * switches named by provider prefix and placement. fetchRemoteConfig seeds the IDs from resources,
 * then fetches and activates Firebase Remote Config asynchronously. On success it overwrites every
 * field from the remote keys of the same names. On failure it puts back the built-in defaults:
 * resource IDs, empty strings and every switch set to true. Readers see the defaults until the
 * callback runs, so the values can change after the screen that reads them has been drawn.
 */
package com.torlera.whatsweb.scanqr.qrscanner.model;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/**
 * Static holder. The fields are not synchronized, and each is written on the task callback thread.
 */
public class Common {

    /**
     * Master switches, one per ad provider prefix. They are read from the remote keys "fb_ads" and
     * "admob_ads" and default to true.
     */
    public static boolean fb_ads= true;
    public static boolean admob_ads= true;

    /**
     * Per-placement switches for the splash screen. The prefix names the provider, and inter and
     * native name the ad format.
     */
    public static boolean fb_inter_splash= true;
    public static boolean admob_inter_splash= true;
    public static boolean fb_native_splash= true;
    public static boolean admob_native_splash= true;

    /**
     * Switches for the screens named by each suffix. Like all flags here, each maps to a remote
     * key of the same name.
     */
    public static boolean fb_inter_otp= true;
    public static boolean admob_inter_otp= true;
    public static boolean fb_native_otp= true;
    public static boolean admob_native_otp= true;

    public static boolean fb_inter_inapp= true;
    public static boolean admob_inter_inapp= true;

    public static boolean fb_inter_main= true;
    public static boolean admob_inter_main= true;
    public static boolean fb_native_main= true;
    public static boolean admob_native_main= true;


    /**
     * Profile-screen groups with suffixes bz, co, mail and msg. Each pairs two interstitial
     * switches with one banner switch.
     */
    public static boolean fb_inter_bz_profile= true;
    public static boolean admob_inter_bz_profile= true;
    public static boolean admob_banner_bz_profile= true;

    public static boolean fb_inter_co_profile= true;
    public static boolean admob_inter_co_profile= true;
    public static boolean admob_banner_co_profile= true;

    public static boolean fb_inter_mail_profile= true;
    public static boolean admob_inter_mail_profile= true;
    public static boolean admob_banner_mail_profile= true;

    public static boolean fb_inter_msg_profile= true;
    public static boolean admob_inter_msg_profile= true;
    public static boolean admob_banner_msg_profile= true;


    public static boolean fb_inter_profile= true;
    public static boolean admob_inter_profile= true;
    public static boolean admob_banner_profile= true;

    public static boolean fb_inter_contact= true;
    public static boolean admob_inter_contact= true;
    public static boolean admob_native_contact= true;
    public static boolean fb_native_contact= true;

    public static boolean fb_inter_website= true;
    public static boolean admob_inter_website= true;
    public static boolean admob_native_website= true;
    public static boolean fb_native_website= true;


    /**
     * Native ad switches for the his screen, named as they stand.
     */
    public static boolean admob_native_his= true;
    public static boolean fb_native_his= true;


    public static boolean admob_native_chat= true;
    public static boolean fb_native_chat= true;
    public static boolean admob_banner_chat= true;


    public static boolean fb_inter_tab_status= true;
    public static boolean admob_inter_tab_status= true;
    public static boolean admob_banner_status= true;

    /**
     * admob_banner_bios sits in the webview group but reads its own remote key of the same name.
     */
    public static boolean fb_inter_webview= true;
    public static boolean admob_inter_webview= true;
    public static boolean admob_banner_bios= true;

    /**
     * Exit-screen switches. Like every boolean here they start true, so ads stay enabled until
     * remote config says otherwise.
     */
    public static boolean fb_native_exit= true;
    public static boolean admob_native_exit= true;
    public static boolean admob_banner_exit= true;


    /**
     * Ad unit IDs. The two fb IDs come from string resources until remote config replaces them.
     * The three admob IDs start empty and are filled only by a successful fetch.
     */
    public static String fb_inter_id = "";
    public static String fb_native_id = "";
    public static String admob_inter_id = "";
    public static String admob_native_id = "";
    public static String admob_banner_id = "";




    /**
     * Set in fetchRemoteConfig and read inside its callback, so it must be assigned before
     * fetchAndActivate is called.
     */
    public static FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * True only after a successful fetchAndActivate. It is written false on either failure path
     * and is false before any fetch.
     */
    public static boolean remoteConfigFetched;


    /**
     * Call once at startup with a context that can read string resources. The captured context is
     * used later in the async callbacks, which reload the fallback IDs.
     */
    public static void fetchRemoteConfig(Context context){

        // Resource defaults are applied synchronously, so readers have usable IDs before the
        // network returns.
        fb_inter_id = context.getString(R.string.fb_interstitial);
        fb_native_id = context.getString(R.string.fb_native);
        admob_inter_id = "";
        admob_native_id = "";
        admob_banner_id = "";


        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A zero minimum interval means every fetch goes to the server instead of serving cached
        // values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // fetchAndActivate fetches and applies the values in one task, so the getters in the
        // success branch read the new values.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // isSuccessful is true even when nothing new was activated, since the Boolean
                // result only tells whether fresh values were applied. In that case the getters
                // return the previously active values.
                if (task.isSuccessful()){
                    remoteConfigFetched = true;
                    // getString returns an empty string for a key missing from both the server and
                    // any defaults. That empty value then replaces the resource ID.
                    fb_inter_id = firebaseRemoteConfig.getString("fb_inter_id");
                    fb_native_id = firebaseRemoteConfig.getString("fb_native_id");
                    admob_native_id = firebaseRemoteConfig.getString("admob_native_id");
                    admob_inter_id = firebaseRemoteConfig.getString("admob_inter_id");
                    admob_banner_id = firebaseRemoteConfig.getString("admob_banner_id");


                    // getBoolean returns false for a missing key. A key absent on the server
                    // therefore turns its placement off rather than keeping the true default.
                    fb_ads = firebaseRemoteConfig.getBoolean("fb_ads");
                    admob_ads = firebaseRemoteConfig.getBoolean("admob_ads");

                    // Each flag reads the remote key that matches its field name exactly. Renaming
                    // a field without renaming its key breaks this link.
                    fb_inter_splash= firebaseRemoteConfig.getBoolean("fb_inter_splash");
                    admob_inter_splash= firebaseRemoteConfig.getBoolean("admob_inter_splash");
                    fb_native_splash= firebaseRemoteConfig.getBoolean("fb_native_splash");
                    admob_native_splash= firebaseRemoteConfig.getBoolean("admob_native_splash");

                    fb_inter_otp= firebaseRemoteConfig.getBoolean("fb_inter_otp");
                    admob_inter_otp= firebaseRemoteConfig.getBoolean("admob_inter_otp");
                    fb_native_otp= firebaseRemoteConfig.getBoolean("fb_native_otp");
                    admob_native_otp= firebaseRemoteConfig.getBoolean("admob_native_otp");

                    fb_inter_inapp= firebaseRemoteConfig.getBoolean("fb_inter_inapp");
                    admob_inter_inapp= firebaseRemoteConfig.getBoolean("admob_inter_inapp");

                    fb_inter_main= firebaseRemoteConfig.getBoolean("fb_inter_main");
                    admob_inter_main= firebaseRemoteConfig.getBoolean("admob_inter_main");
                    fb_native_main= firebaseRemoteConfig.getBoolean("fb_native_main");
                    admob_native_main= firebaseRemoteConfig.getBoolean("admob_native_main");


                    // Same pattern for the profile groups: two interstitial switches and one
                    // banner switch per suffix.
                    fb_inter_bz_profile= firebaseRemoteConfig.getBoolean("fb_inter_bz_profile");
                    admob_inter_bz_profile= firebaseRemoteConfig.getBoolean("admob_inter_bz_profile");
                    admob_banner_bz_profile= firebaseRemoteConfig.getBoolean("admob_banner_bz_profile");

                    fb_inter_co_profile= firebaseRemoteConfig.getBoolean("fb_inter_co_profile");
                    admob_inter_co_profile= firebaseRemoteConfig.getBoolean("admob_inter_co_profile");
                    admob_banner_co_profile= firebaseRemoteConfig.getBoolean("admob_banner_co_profile");

                    fb_inter_mail_profile= firebaseRemoteConfig.getBoolean("fb_inter_mail_profile");
                    admob_inter_mail_profile= firebaseRemoteConfig.getBoolean("admob_inter_mail_profile");
                    admob_banner_mail_profile= firebaseRemoteConfig.getBoolean("admob_banner_mail_profile");

                    fb_inter_msg_profile= firebaseRemoteConfig.getBoolean("fb_inter_msg_profile");
                    admob_inter_msg_profile= firebaseRemoteConfig.getBoolean("admob_inter_msg_profile");
                    admob_banner_msg_profile= firebaseRemoteConfig.getBoolean("admob_banner_msg_profile");


                    fb_inter_profile= firebaseRemoteConfig.getBoolean("fb_inter_profile");
                    admob_inter_profile= firebaseRemoteConfig.getBoolean("admob_inter_profile");
                    admob_banner_profile= firebaseRemoteConfig.getBoolean("admob_banner_profile");

                    fb_inter_contact= firebaseRemoteConfig.getBoolean("fb_inter_contact");
                    admob_inter_contact= firebaseRemoteConfig.getBoolean("admob_inter_contact");
                    admob_native_contact= firebaseRemoteConfig.getBoolean("admob_native_contact");
                    fb_native_contact= firebaseRemoteConfig.getBoolean("fb_native_contact");

                    fb_inter_website= firebaseRemoteConfig.getBoolean("fb_inter_website");
                    admob_inter_website= firebaseRemoteConfig.getBoolean("admob_inter_website");
                    admob_native_website= firebaseRemoteConfig.getBoolean("admob_native_website");
                    fb_native_website= firebaseRemoteConfig.getBoolean("fb_native_website");


                   // The his pair is read from keys with the same suffix.
                   admob_native_his= firebaseRemoteConfig.getBoolean("admob_native_his");
                   fb_native_his= firebaseRemoteConfig.getBoolean("fb_native_his");


                    admob_native_chat= firebaseRemoteConfig.getBoolean("admob_native_chat");
                    fb_native_chat= firebaseRemoteConfig.getBoolean("fb_native_chat");
                    admob_banner_chat= firebaseRemoteConfig.getBoolean("admob_banner_chat");


                    // Status-tab group. Its banner switch reads the key named admob_banner_status
                    // rather than one with a tab_status suffix.
                    fb_inter_tab_status= firebaseRemoteConfig.getBoolean("fb_inter_tab_status");
                    admob_inter_tab_status= firebaseRemoteConfig.getBoolean("admob_inter_tab_status");
                    admob_banner_status= firebaseRemoteConfig.getBoolean("admob_banner_status");

                    fb_inter_webview= firebaseRemoteConfig.getBoolean("fb_inter_webview");
                    admob_inter_webview= firebaseRemoteConfig.getBoolean("admob_inter_webview");
                    admob_banner_bios= firebaseRemoteConfig.getBoolean("admob_banner_bios");

                    // Exit placements are the last group read. Adding a new field requires a
                    // matching line here and in both reset blocks.
                    fb_native_exit= firebaseRemoteConfig.getBoolean("fb_native_exit");
                    admob_native_exit= firebaseRemoteConfig.getBoolean("admob_native_exit");
                    admob_banner_exit= firebaseRemoteConfig.getBoolean("admob_banner_exit");



                }
                else {
                    // An unsuccessful task lands here. The same defaults written at the start of
                    // fetchRemoteConfig are restored, along with every switch.
                    fb_inter_id = context.getString(R.string.fb_interstitial);
                    fb_native_id = context.getString(R.string.fb_native);
                    admob_inter_id = "";
                    admob_native_id = "";
                    admob_banner_id = "";
                    // Marks that the values in use are the built-in defaults and not remote ones.
                    remoteConfigFetched = false;
                    // Every switch returns to true, matching the field initializers above, so a
                    // failed fetch leaves all placements enabled.
                    fb_ads= true;
                    admob_ads= true;

                    fb_inter_splash= true;
                    admob_inter_splash= true;
                    fb_native_splash= true;
                    admob_native_splash= true;

                    fb_inter_otp= true;
                    admob_inter_otp= true;
                    fb_native_otp= true;
                    admob_native_otp= true;

                    fb_inter_inapp= true;
                    admob_inter_inapp= true;

                    fb_inter_main= true;
                    admob_inter_main= true;
                    fb_native_main= true;
                    admob_native_main= true;


                    // Profile, contact, website and later groups are reset in the same order as
                    // they are declared.
                    fb_inter_bz_profile= true;
                    admob_inter_bz_profile= true;
                    admob_banner_bz_profile= true;

                    fb_inter_co_profile= true;
                    admob_inter_co_profile= true;
                    admob_banner_co_profile= true;

                    fb_inter_mail_profile= true;
                    admob_inter_mail_profile= true;
                    admob_banner_mail_profile= true;

                    fb_inter_msg_profile= true;
                    admob_inter_msg_profile= true;
                    admob_banner_msg_profile= true;


                    fb_inter_profile= true;
                    admob_inter_profile= true;
                    admob_banner_profile= true;

                    fb_inter_contact= true;
                    admob_inter_contact= true;
                    admob_native_contact= true;
                    fb_native_contact= true;

                    fb_inter_website= true;
                    admob_inter_website= true;
                    admob_native_website= true;
                    fb_native_website= true;


                    admob_native_his= true;
                    fb_native_his= true;


                    admob_native_chat= true;
                    fb_native_chat= true;
                    admob_banner_chat= true;


                    fb_inter_tab_status= true;
                    admob_inter_tab_status= true;
                    admob_banner_status= true;

                    fb_inter_webview= true;
                    admob_inter_webview= true;
                    admob_banner_bios= true;

                    // Exit group reset ends the branch. Fields left out here would keep values
                    // from an earlier successful fetch.
                    fb_native_exit= true;
                    admob_native_exit= true;
                    admob_banner_exit= true;

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // On failure the Task API calls both this listener and the OnCompleteListener, so the
            // defaults are written twice with identical values. Both blocks must be kept in step.
            @Override
            public void onFailure(Exception e) {
                // Reloading IDs from resources needs the context captured at the start of
                // fetchRemoteConfig.
                fb_inter_id = context.getString(R.string.fb_interstitial);
                fb_native_id = context.getString(R.string.fb_native);
                admob_inter_id = "";
                admob_native_id = "";
                admob_banner_id = "";
                // Written together with the defaults so that readers can tell the fallback state
                // apart from fetched values.
                remoteConfigFetched = false;
                // Mirrors the reset in the completion listener, switch for switch.
                fb_ads= true;
                admob_ads= true;

                fb_inter_splash= true;
                admob_inter_splash= true;
                fb_native_splash= true;
                admob_native_splash= true;

                fb_inter_otp= true;
                admob_inter_otp= true;
                fb_native_otp= true;
                admob_native_otp= true;

                fb_inter_inapp= true;
                admob_inter_inapp= true;

                fb_inter_main= true;
                admob_inter_main= true;
                fb_native_main= true;
                admob_native_main= true;


                // Profile group defaults, each true as in the declarations.
                fb_inter_bz_profile= true;
                admob_inter_bz_profile= true;
                admob_banner_bz_profile= true;

                fb_inter_co_profile= true;
                admob_inter_co_profile= true;
                admob_banner_co_profile= true;

                fb_inter_mail_profile= true;
                admob_inter_mail_profile= true;
                admob_banner_mail_profile= true;

                fb_inter_msg_profile= true;
                admob_inter_msg_profile= true;
                admob_banner_msg_profile= true;


                fb_inter_profile= true;
                admob_inter_profile= true;
                admob_banner_profile= true;

                fb_inter_contact= true;
                admob_inter_contact= true;
                admob_native_contact= true;
                fb_native_contact= true;

                fb_inter_website= true;
                admob_inter_website= true;
                admob_native_website= true;
                fb_native_website= true;


                admob_native_his= true;
                fb_native_his= true;


                admob_native_chat= true;
                fb_native_chat= true;
                admob_banner_chat= true;


                // Status-tab and webview defaults follow the declaration order.
                fb_inter_tab_status= true;
                admob_inter_tab_status= true;
                admob_banner_status= true;

                fb_inter_webview= true;
                admob_inter_webview= true;
                admob_banner_bios= true;

                // Last reset group. After this, every field holds the same value it had at class
                // load, except the IDs reloaded from resources.
                fb_native_exit= true;
                admob_native_exit= true;
                admob_banner_exit= true;
            }
        });

    }

}
