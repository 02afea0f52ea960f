/*
 * Shows a screen with a button that opens the public Downloads folder in another app, plus one ad
 * area. onCreate sets up the data-bound layout, wires the button to openDownloadsFolder, and then
 * shows either a native ad card or a banner. openDownloadsFolder first checks a shared permission
 * flag, then builds a view intent for the folder and hands it to a chooser. Every failure ends in
 * a short toast rather than a crash. The binding field must be assigned in onCreate before the
 * click handler or any ad loader uses it.
 */
package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

import config.AdConfig
import ads.BannerAdLoader
import ads.NativeAdLoader
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ShareHelper
import androidx.databinding.DataBindingUtil
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import databinding.ActivityDownloadsBinding
import utils.PermissionsHandler
import storage.DownloadsUriHelper

class DownloadsActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityDownloadsBinding

    fun openDownloadsFolder() {
        // The flag is read fresh on every click, so permissions granted later take effect without
        // recreating the screen.
        if (PermissionsHandler.permissionsGranted) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // From API 29 the folder is opened through a content URI with a read grant, so the
                // receiving app can read it; older versions pass the app's FileProvider URI of the
                // folder, with a read grant and any MIME type.
                if (Build.VERSION.SDK_INT >= 29) {
                    intent.setDataAndType(DownloadsUriHelper.getContentUri(), DocumentsContract.Document.MIME_TYPE_DIR)
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                } else {
                    intent.setDataAndType(ShareHelper.contentUri(
                        this, Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        )
                    ), "*/*")
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                // The inner catch handles only a missing target app, logging the trace before
                // showing the toast.
                try {
                    startActivity(Intent.createChooser(intent, "Open with"))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        this.getString(R.string.no_file_explorer_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Catches anything else thrown while building the intent or its URI, such as a
                // failure from ShareHelper.contentUri, and shows the same message as a missing
                // app.
                Toast.makeText(this, this.getString(R.string.no_file_explorer_found), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(
                this,
                this.getString(R.string.permissions_required_to_access_the_downloaded_files),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityDownloadsBinding>(
            this,
            R.layout.activity_downloads
        )
        // Makes the binding observe this activity's lifecycle, so bound observable data refreshes
        // only while the screen is active.
        binding.setLifecycleOwner(this)
        binding.openFolderButton.setOnClickListener { openDownloadsFolder() }
        // The two branches set opposite visibilities, so exactly one of the native card and the
        // banner layout is shown.
        if (AdConfig.shouldShowNativeAd(this)) {
            binding.bannerAdLayout.visibility = View.GONE
            binding.bannerAdSpacer.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the custom layout's space reserved while the loader
            // fills it.
            binding.customAdLayout.visibility = View.INVISIBLE
            binding.nativeAdCard.visibility = View.VISIBLE
            // Chooses between two loaders that both use the container, loading view and card; the
            // second also gets each custom field view to populate.
            if (Wtscan1.showNativeAd) {
                NativeAdLoader.loadNativeAd(
                    binding.nativeAdContainer,
                    this,
                    binding.adIsLoadingLayout,
                    binding.nativeAdCard
                )
            } else {
                NativeAdLoader.load(
                    binding.customAdAction,
                    binding.nativeAdContainer,
                    binding.customAdIcon,
                    binding.customAdHeadline,
                    binding.customAdBody,
                    binding.customAdLabel,
                    binding.customAdInfo,
                    binding.customAdVideo,
                    this,
                    binding.adIsLoadingLayout,
                    binding.customAdLayout,
                    binding.nativeAdCard
                )
            }
        } else {
            binding.bannerAdLayout.visibility = View.VISIBLE
            binding.bannerAdSpacer.visibility = View.VISIBLE
            binding.customAdLayout.visibility = View.GONE
            binding.nativeAdCard.visibility = View.GONE
            // Compares case-sensitively, since ignoreCase is false; "1" starts the banner load.
            if (App.bannerAdStatus.equals(
                    "1", false
                )
            ) {
                BannerAdLoader.load(
                    this,
                    binding.bannerAdContainer, binding.bannerAdLayout, binding.bannerLoadingText
                )
            } else if (App.bannerAdStatus.equals(
                    "0",
                    false
                )
            ) {
                // A status of "0" hides the banner; any other value leaves the layout visible with
                // nothing loaded.
                binding.bannerAdLayout.visibility = View.GONE
            }
        }
    }
}
