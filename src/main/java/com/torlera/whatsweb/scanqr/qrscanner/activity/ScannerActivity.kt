/*
 * Runs the live camera scanner with CodeScanner: each decoded text goes to QrResultHandler, and
 * then ProductListActivity opens. The preview restarts in onResume, and the camera is released in
 * onPause, onStop and onDestroy, so it is held only while the screen is in front. Gallery images
 * are picked through pickImageLauncher, whose result goes to ScannerResultCallback.
 * saveImageFromUri runs SaveImageTask for a Uri on the IO dispatcher. Back goes through AdManager
 * before the default back runs.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

import callbacks.SaveImageTask
import callbacks.ScannerResultCallback

import ads.AdManager
import ads.BannerAdLoader

import databinding.ActivityScannerBinding

import utils.PermissionsHandler

import qrresult.QrResultHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScannerActivity : AppCompatActivity() {
    companion object {
        /**
         * Shared by all instances, and onResume resets it to false.
         */
        var isScannerPaused = false
    }

    private var flashEnabled: Boolean = false
    private lateinit var binding: ActivityScannerBinding
    private lateinit var codeScanner: CodeScanner
    private lateinit var permissionsHandler: PermissionsHandler
    /**
     * Registered at construction so it is ready before the activity starts; results go to
     * ScannerResultCallback with code 0.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ScannerResultCallback(this, 0)
        )




    /**
     * Suspends the caller while SaveImageTask runs on the IO dispatcher, then returns its result,
     * which may be null. It must be called from a coroutine.
     */
    suspend fun saveImageFromUri(uri: Uri): String? {
        return withContext(Dispatchers.IO) {
           SaveImageTask(this@ScannerActivity,uri).invoke()
        }
    }


    // Function to pick an image from the device's gallery
    fun pickImageFromGallery() {
        // Checks the static PermissionsHandler.permissionsGranted flag rather than asking the
        // system. When no app can handle the ACTION_PICK image intent, launch throws and a
        // no-gallery toast shows.
        if (PermissionsHandler.permissionsGranted) {
            try {
                val pickIntent = Intent(Intent.ACTION_PICK)
                pickIntent.type = "image/*"

                pickImageLauncher.launch(pickIntent)
            } catch (ex: Exception) {
                Toast.makeText(applicationContext, getString(R.string.no_gallery_app), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            Toast.makeText(applicationContext,  getString(R.string.please_grant_all_permissions), Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun toggleFlash() {
        // flashEnabled mirrors the last value set and starts false, so the first tap turns the
        // flash on.
        if (flashEnabled) {
            codeScanner.isFlashEnabled = false
            flashEnabled = false
        } else {
            codeScanner.isFlashEnabled = true
            flashEnabled = true
        }
    }

    override fun onBackPressed() {
        // The default back runs only if AdManager.showAd invokes the lambda.
        AdManager.showAd(this) { super.onBackPressed()  }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_scanner)

        binding.lifecycleOwner = this

        if ("1" ==  App.debugToastStatus){
            Toast.makeText(this, "Scanner Activity", Toast.LENGTH_SHORT).show()
        }

        val codeScannerView: CodeScannerView = binding.scannerView
        codeScanner = CodeScanner(this, codeScannerView)
        // A decoded code is saved to the history, which then opens.
        codeScanner.setDecodeCallback {
            // runOnUiThread moves the result handling and the screen change onto the main thread.
            runOnUiThread { QrResultHandler(this).handle(it.text); startActivity(Intent(this, ProductListActivity::class.java)) }
        }

        permissionsHandler = PermissionsHandler(this)
        permissionsHandler.checkPermissions()
        try {
            // Banner load errors are only logged, so the scanner still opens.
            if (App.bannerAdStatus == "1") {
                BannerAdLoader.load(
                    applicationContext,
                    binding.bannerContainer,
                    binding.bannerLayout,
                    binding.bannerPlaceholder
                )
            }
       } catch (e: Exception) { e.printStackTrace() }

        binding.actionButton.setOnClickListener(handlers.ActionClickListener(this, 15))
        binding.flashButton.setOnClickListener { toggleFlash() }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsHandler.handleResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        // Frees the camera as soon as the screen leaves the front, and onResume starts the preview
        // again.
        codeScanner.releaseResources()
    }

    override fun onResume() {
        super.onResume()
        // Clears the shared paused flag, starts the preview and shows the action button each time
        // the screen returns.
        isScannerPaused = false
        codeScanner.startPreview()
        binding.actionButton.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        codeScanner.releaseResources()
    }

    override fun onDestroy() {
        super.onDestroy()
        codeScanner.releaseResources()
    }
}
