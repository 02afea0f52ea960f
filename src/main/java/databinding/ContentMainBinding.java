/*
 * Holds every view of the main content screen, each looked up by id under the root once in the
 * constructor: toggles, a phone-login form with a country selector, ad and banner containers with
 * shimmer placeholders, a set of floating buttons, and the included web view layout. The included
 * layout is not a data binding layout, so it is wrapped through WebviewLayoutBinding.bind rather
 * than ViewDataBinding.bind. A ViewModel slot is held alongside the views; callers set and read it
 * through its accessor pair.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/content_main.xml: its views by id. */
public abstract class ContentMainBinding extends ViewDataBinding {
  public final SwitchCompat switchSpecialModeMenu;
  public final SwitchCompat switchLoginWithPhone;
  public final SwitchCompat switchSpecialMode;
  public final ImageView countryFlag;
  public final ImageView arrowIcon;
  public final TextView countryCode;
  public final TextView invalidNumberText;
  public final TextView redDotTorleRa;
  public final TextView bannerLoadingText;
  public final FrameLayout nativeAdLayout;
  public final FrameLayout bannerFrame;
  public final ConstraintLayout nativeAdContainer;
  public final ConstraintLayout loginWithNumberOverlay;
  public final ConstraintLayout extraButtonsLayout;
  public final ConstraintLayout topBar;
  public final ConstraintLayout bannerLayout;
  public final ShimmerFrameLayout nativeAdShimmer;
  public final ShimmerFrameLayout redDotshimmer;
  public final LinearLayout countrySelector;
  public final LinearLayout loginForm;
  public final Button btnLoginWithNumber;
  public final EditText phoneNumberInput;
  public final ProgressBar loginProgress;
  public final FloatingActionButton btnExtraToggle;
  public final FloatingActionButton btnHideControls;
  public final FloatingActionButton btnDownloads;
  public final FloatingActionButton btnPhoneLogin;
  public final FloatingActionButton btnReload;
  public final FloatingActionButton btnAccounts;
  public final FloatingActionButton btnInfo;
  public final FloatingActionButton btnKeyboard;
  public final FloatingActionButton btnOpenDrawer;
  public final View hintOverlay;
  public final WebviewLayoutBinding webviewLayout;
  /**
   * Plain field with no change notification: setting it triggers no rebind or layout update here;
   * it only stores the reference for later getViewModel calls.
   */
  protected ViewModel mViewModel;

  /**
   * Calls the parent first, then fills the final fields in declaration order; a view absent from
   * the layout leaves its field null, and a view of another class under an id throws
   * ClassCastException at its assignment.
   */
  protected ContentMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    switchSpecialModeMenu = root.findViewById(R.id.switchSpecialModeMenu);
    switchLoginWithPhone = root.findViewById(R.id.switchLoginWithPhone);
    switchSpecialMode = root.findViewById(R.id.switchSpecialMode);
    countryFlag = root.findViewById(R.id.countryFlag);
    arrowIcon = root.findViewById(R.id.arrowIcon);
    countryCode = root.findViewById(R.id.countryCode);
    invalidNumberText = root.findViewById(R.id.invalidNumberText);
    redDotTorleRa = root.findViewById(R.id.redDotTorleRa);
    bannerLoadingText = root.findViewById(R.id.bannerLoadingText);
    nativeAdLayout = root.findViewById(R.id.nativeAdLayout);
    bannerFrame = root.findViewById(R.id.bannerFrame);
    nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
    loginWithNumberOverlay = root.findViewById(R.id.loginWithNumberOverlay);
    extraButtonsLayout = root.findViewById(R.id.extraButtonsLayout);
    topBar = root.findViewById(R.id.topBar);
    bannerLayout = root.findViewById(R.id.bannerLayout);
    nativeAdShimmer = root.findViewById(R.id.nativeAdShimmer);
    redDotshimmer = root.findViewById(R.id.redDotshimmer);
    countrySelector = root.findViewById(R.id.countrySelector);
    loginForm = root.findViewById(R.id.loginForm);
    btnLoginWithNumber = root.findViewById(R.id.btnLoginWithNumber);
    phoneNumberInput = root.findViewById(R.id.phoneNumberInput);
    loginProgress = root.findViewById(R.id.loginProgress);
    btnExtraToggle = root.findViewById(R.id.btnExtraToggle);
    btnHideControls = root.findViewById(R.id.btnHideControls);
    btnDownloads = root.findViewById(R.id.btnDownloads);
    btnPhoneLogin = root.findViewById(R.id.btnPhoneLogin);
    btnReload = root.findViewById(R.id.btnReload);
    btnAccounts = root.findViewById(R.id.btnAccounts);
    btnInfo = root.findViewById(R.id.btnInfo);
    btnKeyboard = root.findViewById(R.id.btnKeyboard);
    btnOpenDrawer = root.findViewById(R.id.btnOpenDrawer);
    hintOverlay = root.findViewById(R.id.hintOverlay);
    // findViewById on the include's id returns the included layout's root; if it returned null,
    // WebviewLayoutBinding would fail when it calls findViewById on that root.
    webviewLayout = WebviewLayoutBinding.bind(root.findViewById(R.id.webviewLayout));
  }

  /**
   * Returns whatever setViewModel last stored, or null if it was never called.
   */
  public ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Stores the reference as given, null included, with no validation.
   */
  public void setViewModel(ViewModel viewModel) {
    mViewModel = viewModel;
  }
}
