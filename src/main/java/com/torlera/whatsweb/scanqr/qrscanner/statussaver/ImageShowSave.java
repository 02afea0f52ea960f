/*
 * Shows one image file whose path arrives in the "save" intent extra. onCreate clears the
 * ImageView, reads the path, and decodes and displays the file only if it exists. Toolbar Up and
 * Back both just finish the activity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.statussaver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.torlera.whatsweb.scanqr.qrscanner.R;

import java.io.File;

public class ImageShowSave extends androidx.appcompat.app.AppCompatActivity {
    public String imagePath;
    public ImageView imageView;

    /**
     * Sends toolbar Up through onBackPressed, so both end in finish(); returning true marks Up as
     * handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_saved_image_view);
        this.imageView = (ImageView) findViewById(R.id.img);
        try {
            // Any failure while clearing is only logged, so loading the image still goes ahead.
            this.imageView.setImageURI(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent().hasExtra("save")) {
            this.imagePath = getIntent().getStringExtra("save");
        }
        File file = new File(this.imagePath);
        if (file.exists()) {
            // If the file cannot be decoded, decodeFile returns null and the view is left showing
            // nothing.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
