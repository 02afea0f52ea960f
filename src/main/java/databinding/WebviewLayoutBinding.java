/*
 * Wraps an included layout's root and looks up its frame and web view once; instances are made
 * only through the static bind factory.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/webview_layout.xml (included in content_main; not a data binding layout). */
public final class WebviewLayoutBinding {
  public final FrameLayout frameLayout;
  public final WebView webview;

  /**
   * A null root throws NullPointerException here.
   */
  private WebviewLayoutBinding(View root) {
    frameLayout = root.findViewById(R.id.frameLayout);
    webview = root.findViewById(R.id.webview);
  }

  public static WebviewLayoutBinding bind(View root) {
    return new WebviewLayoutBinding(root);
  }
}
