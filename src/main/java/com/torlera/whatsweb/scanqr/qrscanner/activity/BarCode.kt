/*
 * Hosts the bar-code scanning screen. A speed-dial button opens one of several QR-generator
 * screens, and on-screen buttons toggle the scanner's flash, open history or pick a gallery image.
 * The options menu toggles sound and vibration or opens the web screen. Sound and vibration are
 * stored as booleans under keys cb1 and cb2 in one shared-preferences file; saveInSp writes them
 * and getFromSP reads them back whenever the menu is prepared. A gallery pick returns through
 * onActivityResult to scanFromGallery, which decodes the image with ZXing, stores any text through
 * DatabaseHelper and opens the list screen, while the web screen is reached only after netWork
 * finds a connected network.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.internal.NavigationMenu
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper

import io.github.yavski.fabspeeddial.FabSpeedDial
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter

class BarCode : AppCompatActivity() {

    /**
     * Request code sent with the gallery pick and matched in onActivityResult; results with other
     * codes are ignored.
     */
    internal val GALLERY_CODE = 1313

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bar_code)
        // This stores the application context for code that needs a Context outside this activity;
        // the activity itself would outlive its screen in this static field.
        barCodeContext = applicationContext

        val fab_speed_dial = findViewById<FabSpeedDial>(R.id.qr_code_iv_generate)
        fab_speed_dial.setMenuListener(object : SimpleMenuListenerAdapter() {
            override fun onPrepareMenu(navigationMenu: NavigationMenu?): Boolean {
                menuInflater.inflate(R.menu.menu_fab, navigationMenu)
                return true
            }
        })
        // Replaces the listener above, so only item selection is handled
        fab_speed_dial.setMenuListener(object : SimpleMenuListenerAdapter() {
            override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
                // menuItem is asserted non-null, so a null item would throw here.
                val id = menuItem!!.itemId
                when (id) {
                    // Each speed-dial item opens its generator screen; ids not listed here do
                    // nothing.
                    R.id.action_profile -> startActivityIntent(GenerateQR_profile::class.java)
                    R.id.action_business -> startActivityIntent(GenerateQR_businessProfile::class.java)
                    R.id.action_contact -> startActivityIntent(GenerateQR_contact::class.java)
                    R.id.action_message -> startActivityIntent(GenerateQR_message::class.java)
                    R.id.action_mail -> startActivityIntent(GenerateQR_mailProfile::class.java)
                    R.id.action_text -> startActivityIntent(GenerateQR_textProfile::class.java)
                    R.id.action_website -> startActivityIntent(GenerateQR_websiteProfile::class.java)
                    R.id.action_company -> startActivityIntent(GenerateQR_companyProfile::class.java)
                }
                return false
            }

        })


    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {


        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        val id = item.itemId

        // The sound toggle flips the checkmark, persists the new state under cb1 and consumes the
        // event by returning true.
        if (id == R.id.sound) {

            if (item.isChecked) {
                item.isChecked = false
                saveInSp("cb1", false)
            } else {
                saveInSp("cb1", true)
                item.isChecked = true
            }

            return true
        }
        // Vibrate mirrors the sound toggle under cb2, but afterwards falls through to the
        // superclass call instead of returning true.
        if (id == R.id.vibrate) {

            if (item.isChecked) {
                item.isChecked = false
                saveInSp("cb2", false)
            } else {
                saveInSp("cb2", true)

                item.isChecked = true
            }
        } else if (id == R.id.whats_web) {

            // Opens the web screen only when a network is connected; otherwise a snackbar is
            // shown.
            netWork()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        // Checkmarks are rebuilt from stored values each time the menu is shown, so they reflect
        // the last saved state; unset keys read as false.
        if (getFromSP("cb1")) {
            val item = menu.findItem(R.id.sound)
            item.isChecked = true
        } else {
            val item = menu.findItem(R.id.sound)
            item.isChecked = false
        }
        if (getFromSP("cb2")) {
            val item = menu.findItem(R.id.vibrate)
            item.isChecked = true
        } else {
            val item = menu.findItem(R.id.vibrate)
            item.isChecked = false
        }

        return super.onPrepareOptionsMenu(menu)

    }



    fun onClick_barCode_button(view: View) {


        // Flash state lives in BarCodeFragment's static fields; mScannerView must already be set,
        // because the !! throws otherwise.
        if (view.id == R.id.bar_code_iv_flash_light) {


            if (!BarCodeFragment.flash) {
                BarCodeFragment.mScannerView!!.setFlash(true)
                BarCodeFragment.flash = true

            } else {
                BarCodeFragment.flash = false
                BarCodeFragment.mScannerView!!.setFlash(false)

            }


        } else if (view.id == R.id.bar_code_iv_flash_history) {
            // LoadingScreen reads "next" to choose where to go; here the value is "history".
            val intent = Intent(this, LoadingScreen::class.java).putExtra("next", "history")

            startActivity(intent)

        } else if (view.id == R.id.btnScanFromGallery) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            // The picked image comes back through onActivityResult with GALLERY_CODE.
            startActivityForResult(intent, GALLERY_CODE)

        }


    }


    /**
     * Returns false when the key was never saved.
     */
    fun getFromSP(key: String): Boolean {
        // This file name must match the one in saveInSp, or the toggles
        // will not persist.
        val prefs = applicationContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)

        return prefs.getBoolean(key, false)
    }

    private fun saveInSp(key: String, value: Boolean) {
        val prefs = applicationContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit()

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes are ignored; for a successful pick, data and its
        // Uri are asserted non-null.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_CODE) {

                scanFromGallery(data!!.data!!)
            }
        }
    }

    fun scanFromGallery(uri: Uri) {
        try {
            val bitmap =
                MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            // Holds one ARGB int per pixel, row by row; a 640×480 image gives 307,200 entries,
            // read with a stride equal to the width.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            val bmp = BinaryBitmap(HybridBinarizer(source))

            val reader = MultiFormatReader()
            // decode throws when no code is found, which lands in the catch and shows the same "No
            // Result" toast.
            val result = reader.decode(bmp)
            if (result != null) {
                // Only non-empty text is saved and leads to the list screen; empty text falls
                // through to the toast.
                if (result.text.length > 0) {
                    val db = DatabaseHelper(applicationContext)
                    db.insertNote(result.text)
                    startActivity(Intent(this, ProductListActivity::class.java))
                    return
                }
            }
            Toast.makeText(this, "No Result", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "No Result", Toast.LENGTH_LONG).show()
        }
    }




    override fun onBackPressed() {
        // Back starts MainActivity instead of the default behaviour of finishing this activity.
        startActivity(Intent(this, MainActivity::class.java))
    }




    private fun netWork(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager != null) {
            val allNetInfo = connectivityManager.allNetworkInfo

            if (allNetInfo != null) {


                // The first network in CONNECTED state is enough; any network type counts, and the
                // loop stops there.
                for (aAllNetInfo in allNetInfo) {


                    if (aAllNetInfo.state == NetworkInfo.State.CONNECTED) {
                        val intent = Intent(barCodeContext, LoadingScreen::class.java).putExtra("next", "whatsweb")

                        startActivity(intent)
                        return true
                    }
                }
            }
        }
        Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT)
            .show()
        return false
    }


    /**
     * Launches the given activity class with no extras.
     */
    fun startActivityIntent(newIntent:Class<*>)
    {
        startActivity(Intent(this,newIntent))
    }
    companion object {

        /**
         * Set in onCreate; because it is lateinit, reading it before any instance has been created
         * throws.
         */
        internal lateinit var barCodeContext: Context
    }
}
