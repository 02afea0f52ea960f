/*
 * Holds the scanner screen's views: the camera preview from the code scanner library, a banner
 * area and two buttons. Each is found by id under the root once, at construction.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.budiyev.android.codescanner.CodeScannerView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_scanner.xml: its views by id. */
public abstract class ActivityScannerBinding extends ViewDataBinding {
  public final CodeScannerView scannerView;
  public final FrameLayout bannerContainer;
  public final ConstraintLayout bannerLayout;
  public final TextView bannerPlaceholder;
  public final Button actionButton;
  public final Button flashButton;

  /**
   * Calls the parent first, then fills the six final fields; an id absent from the layout leaves
   * its field null, which callers must check before use.
   */
  protected ActivityScannerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    scannerView = root.findViewById(R.id.scannerView);
    bannerContainer = root.findViewById(R.id.bannerContainer);
    bannerLayout = root.findViewById(R.id.bannerLayout);
    bannerPlaceholder = root.findViewById(R.id.bannerPlaceholder);
    actionButton = root.findViewById(R.id.actionButton);
    flashButton = root.findViewById(R.id.flashButton);
  }
}
