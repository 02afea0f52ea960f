/*
 * Plays one video whose location arrives as a string in the "savevid" intent extra. onCreate
 * anchors a MediaController to the VideoView, parses the string as a Uri, and starts playback at
 * once. Toolbar Up and Back both just finish the activity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.statussaver;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torlera.whatsweb.scanqr.qrscanner.R;

public class VideoShowSave extends androidx.appcompat.app.AppCompatActivity {
    public String videoPath;
    public VideoView videoView;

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
        setContentView(R.layout.activity_saved_video_view);
        this.videoView = (VideoView) findViewById(R.id.video_full);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(this.videoView);
        this.videoView.setMediaController(mediaController);
        // Padding values are in pixels, so the space left below the controls changes with screen
        // density.
        mediaController.setPadding(0, 0, 0, 210);
        if (getIntent().hasExtra("savevid")) {
            this.videoPath = getIntent().getStringExtra("savevid");
        }
        Uri uri = Uri.parse(this.videoPath);
        this.videoView.setVideoURI(uri);
        // Playback is requested right after the URI is set, without waiting for a prepared
        // callback.
        this.videoView.start();
    }
}
