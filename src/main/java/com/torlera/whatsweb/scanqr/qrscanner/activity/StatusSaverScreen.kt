/*
 * Hub screen that wires its buttons to shared click listeners, shows the user's coin count and
 * decodes a QR code with ZXing when a picked gallery image comes back. The coin text is filled in
 * onCreate and again in onResume, so a balance changed on another screen shows on return. A
 * non-empty decoded text goes to QrResultHandler before ProductListActivity opens, and any failure
 * ends in a "no result" toast. Back always leads to MainActivity and finishes this screen.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.zxing.common.HybridBinarizer
import com.bumptech.glide.Glide
import listeners.CameraClickListener
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import config.AppConfig
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import listeners.ActionClickListener
import listeners.ScreenClickListener
import qrresult.QrResultHandler

class StatusSaverScreen : AppCompatActivity() {

    private lateinit var cameraButton: ConstraintLayout
    private lateinit var galleryButton: ConstraintLayout
    private lateinit var premiumButton: ConstraintLayout
    private lateinit var rewardButton: ConstraintLayout
    private lateinit var remainingCoinsView: TextView
    /**
     * Request code that onActivityResult checks; an image result is only decoded when it comes
     * back under this code.
     */
    private val permissionRequestCode = 1313
    private var coinsAvailable: Int? = null
    // Native ad container
    private var adContainer: FrameLayout? = null
    /**
     * Premium users see a fixed 999. Otherwise the "reward" int is read from the "rewards"
     * preferences, with -1 marking a missing key: a missing key shows 30, a stored 12 shows "12",
     * and any other negative value leaves the text as it was.
     */
    private fun updateCoinsDisplay() {
        remainingCoinsView = findViewById(R.id.tv_Universal_Rcoins)
        if (AppConfig.isPremium) {
            remainingCoinsView.text = "999"
        } else {
            val prefs = getSharedPreferences("rewards", MODE_PRIVATE)
            coinsAvailable = prefs.getInt("reward", -1)
            if (coinsAvailable == -1) {
                remainingCoinsView.text = "30"
            } else if (coinsAvailable!! >= 0) {
                remainingCoinsView.text = coinsAvailable.toString()
            }
        }
    }

    private fun startActivityWithNext(
        activity: Class<*>,
        toastMessage: String?,
        gotoFeature: String?
    ) {
        val intent = Intent(this, activity).putExtra("next", gotoFeature)
        startActivity(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == permissionRequestCode) {
            val imageUri = data!!.data!!
            try {
                val bMap = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
                // One ARGB int per pixel, row by row, so a 1000x800 image gives 800,000 entries;
                // getPixels uses the width as stride, so the rows sit back to back.
                val intArray = IntArray(bMap.width * bMap.height)
                bMap.getPixels(
                    intArray,
                    0,
                    bMap.width,
                    0,
                    0,
                    bMap.width,
                    bMap.height
                )
                //QR codescanning take place here........
                val source = RGBLuminanceSource(
                    bMap.width,
                    bMap.height,
                    intArray
                )

                // HybridBinarizer turns luminance into black and white block by block, which copes
                // with uneven lighting in photos.
                val bitmap = BinaryBitmap(HybridBinarizer(source))
                val reader =
                    MultiFormatReader()
                // With no hints, the reader tries its default set of barcode formats.
                reader.setHints(null)
                // decode throws NotFoundException when no code is found; that lands in the catch
                // below and shows the same no-result toast.
                val result =
                    reader.decode(bitmap)
                if (result != null) {
                    val rawValue = result.text
                    // Empty text falls through to the toast instead of opening the product list.
                    if (rawValue.isNotEmpty()) {
                        QrResultHandler(applicationContext).handle(rawValue)
                        startActivity(Intent(this@StatusSaverScreen, ProductListActivity::class.java))
                        // Returning here skips the no-result toast after a successful decode.
                        return
                    }
                }
                Toast.makeText(this, getString(R.string.no_result), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.no_result), Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Whether or not returnToMain was set, MainActivity is started and this screen finishes; the
     * flag is only reset to false when it was true.
     */
    override fun onBackPressed() {
        if (App.returnToMain){
            App.returnToMain = false
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()

        }else{
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_saver_screen)


        // When App.debugFlag is "1", a toast names this screen.
        if ("1" == App.debugFlag) {
            Toast.makeText(this, "StatusSaverScreen Activity", Toast.LENGTH_SHORT).show()
        }
        val mIvBackgrond: ImageView = findViewById(R.id.iv_background)
        Glide.with(applicationContext).load(R.drawable.center_screen_background).into(mIvBackgrond)

        // Antitheft ad components
        val antiTheftAdLayout: ConstraintLayout = findViewById(R.id.antiTheftAdLayout)
        val antiTheftAdContainer: VideoView = findViewById(R.id.antitheft_ad_media)

        // UI Components
        cameraButton = findViewById(R.id.cameraBtn)
        galleryButton = findViewById(R.id.gallerybtn)
        premiumButton = findViewById(R.id.premium_btn)

        // Native Ad components
        adContainer = findViewById(R.id.native_ad_container)
        val nativePlaceholder: RelativeLayout = findViewById(R.id.native_placeholder_hi)

        // Back button
        findViewById<LinearLayout>(R.id.btnBack)?.setOnClickListener(ScreenClickListener(this,defaultFlag))

        premiumButton.setOnClickListener(
            ActionClickListener(this, 0)
        )
        cameraButton.setOnClickListener(
            CameraClickListener(this, 15)
        )
        galleryButton.setOnClickListener(
            ScreenClickListener(this, 1)
        )

        // Initialize reward button
        rewardButton = findViewById(R.id.coinsLayoutUniversal)
        // Fills the coin text once here, and onResume fills it again right after creation.
        updateCoinsDisplay()

        // Set up reward button click
        rewardButton.setOnClickListener(ActionClickListener(this, 1))



    }

    override fun onResume() {
        super.onResume()
        updateCoinsDisplay()
    }

    companion object {
        const val defaultFlag = 0
    }
}
