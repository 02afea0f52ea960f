// Stands in for CodeScanner of com.budiyev.android:code-scanner (not served). A camera is a device,
// not rebuilt here: the preview starts and stops, the flash setting is kept, and as no camera gives
// frames, the decode callback is never called.
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {
  private DecodeCallback decodeCallback;
  private boolean flashEnabled;
  private boolean previewActive;

  public CodeScanner(Context context, CodeScannerView view) {
  }

  public void setDecodeCallback(DecodeCallback decodeCallback) {
    this.decodeCallback = decodeCallback;
  }

  public boolean isFlashEnabled() {
    return flashEnabled;
  }

  public void setFlashEnabled(boolean flashEnabled) {
    this.flashEnabled = flashEnabled;
  }

  public boolean isPreviewActive() {
    return previewActive;
  }

  public void startPreview() {
    previewActive = true;
  }

  public void releaseResources() {
    previewActive = false;
  }
}
