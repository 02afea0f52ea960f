// Stands in for CodeScannerView of com.budiyev.android:code-scanner (not served): the area the camera
// preview would fill. A camera is a device, not rebuilt here, so it stays a plain dark frame.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
  public CodeScannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFF202020);
  }
}
