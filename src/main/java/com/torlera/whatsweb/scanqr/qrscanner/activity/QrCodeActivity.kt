/*
 * Runs a live camera QR scanner: the preview surface feeds CameraManager, and
 * CaptureActivityHandler drives decoding while handleDecode takes the results. onResume checks
 * camera hardware and permission, then opens the camera at once if the surface already exists, or
 * waits for surfaceCreated; onPause stops the handler and closes the driver, so each resume starts
 * a fresh decode session. A non-empty result is shown in a dialog that can store the text through
 * DatabaseHelper, and either button restarts the preview. Sound and vibration toggles live in
 * shared preferences under "cb1" and "cb2" and are read on every decode, while a speed-dial button
 * opens the generator screens.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.internal.NavigationMenu
import com.google.zxing.Result
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.camera.CameraManager
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper
import com.torlera.whatsweb.scanqr.qrscanner.decode.CaptureActivityHandler
import com.torlera.whatsweb.scanqr.qrscanner.decode.DecodeImageCallback
import com.torlera.whatsweb.scanqr.qrscanner.decode.DecodeImageThread
import com.torlera.whatsweb.scanqr.qrscanner.decode.DecodeManager
import com.torlera.whatsweb.scanqr.qrscanner.decode.InactivityTimer
import com.torlera.whatsweb.scanqr.qrscanner.view.QrCodeFinderView
import io.github.yavski.fabspeeddial.FabSpeedDial
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Implements SurfaceHolder.Callback to learn when the preview surface can take the camera, and
 * View.OnClickListener for the flash and history icons registered in initView.
 */
class QrCodeActivity : AppCompatActivity(), SurfaceHolder.Callback, View.OnClickListener {
    internal var preferences: SharedPreferences? = null
    private var myMenuItem: MenuItem? = null
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private var mHasSurface: Boolean = false

    private var mApplicationContext: Context? = null
    internal lateinit var context: Context
    private var mIvFlashLight: ImageView? = null
    private var mIvHistory: ImageView? = null
    private var mIvGenerate: ImageView? = null
    private var mQrCodeFinderView: QrCodeFinderView? = null
    private var mSurfaceView: SurfaceView? = null
    private var mLlFlashLight: View? = null
    private var mLlFlashLightt: View? = null
    private var mLlFabButton: View? = null

    /**
     * Created in initCamera only after the driver opens, then quit and set to null in onPause.
     * While it is null, restartPreview does nothing.
     */
    private var mCaptureActivityHandler: CaptureActivityHandler? = null
    private var mInactivityTimer: InactivityTimer? = null
    /**
     * When true, the next tap on the flash icon turns the light on; onResume resets it through
     * turnFlashLightOff, so each resume starts with the flag and the light off.
     */
    private var mNeedFlashLightOpen = true
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Set in onResume from the ringer mode; it gates both building the beep player and starting
     * it.
     */
    private var mPlayBeep: Boolean = false
    private var mVibrate: Boolean = false
    /**
     * A single-thread executor, so decodes of picked images run one at a time and off the main
     * thread.
     */
    private var mQrCodeExecutor: Executor? = null
    private val mDecodeManager = DecodeManager()
    private var mHandler: Handler? = null
    private var mPermissionOk: Boolean = false
    private val GOT_RESULT = "com.blikoon.qrcodescanner.got_qr_scan_relult"
    private val ERROR_DECODING_IMAGE = "com.blikoon.qrcodescanner.error_decoding_image"
    private val LOGTAG = "QRScannerQRCodeActivity"

    // Listener
    private val mBeepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

    /**
     * Receives the outcome of a DecodeImageThread started from onActivityResult. Both paths finish
     * the activity: success returns RESULT_OK with the text under GOT_RESULT, and failure returns
     * RESULT_CANCELED with the reason under ERROR_DECODING_IMAGE.
     */
    private val mDecodeImageCallback = object : DecodeImageCallback {
        override fun decodeSucceed(result: Result) {
            Log.d(LOGTAG, "Decoded the image successfully :" + result.text)
            val intent = Intent()
            intent.putExtra(GOT_RESULT, result.text)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        override fun decodeFail(type: Int, reason: String) {
            Log.d(LOGTAG, "Something went wrong decoding the image :" + reason)
            val intent = Intent()
            intent.putExtra(ERROR_DECODING_IMAGE, reason)
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * Get capture activity handler.
     *
     * @return the capture activity handler
     */

    val captureActivityHandler: Handler?
        get() = mCaptureActivityHandler

    /**
     * The window feature is requested before super.onCreate and setContentView because features
     * must be set before content is installed. initView runs before initData, and the camera
     * itself is only opened later from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code)
        initView()
        initData()
        mApplicationContext = applicationContext
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)


    }

    /**
     * Requests the permission only when it is not yet granted, and both branches send the same
     * request. The answer arrives in onRequestPermissionsResult. requestCode is force-unwrapped,
     * and the only caller passes CAMERA, which is 1.
     */
    private fun askForPermission(permission: String, requestCode: Int?) {

        if (ContextCompat.checkSelfPermission(this@QrCodeActivity, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this@QrCodeActivity, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(
                    this@QrCodeActivity,
                    arrayOf(permission),
                    requestCode!!
                )

            } else {

                ActivityCompat.requestPermissions(
                    this@QrCodeActivity,
                    arrayOf(permission),
                    requestCode!!
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A cancelled request comes back with no permissions: nothing to report.
        if (permissions.isEmpty()) return

        // Checks only the first permission in the array. Since only CAMERA is ever requested here,
        // that is the camera permission.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this@QrCodeActivity, "Permission granted", Toast.LENGTH_SHORT).show()
        } else
            Toast.makeText(this@QrCodeActivity, "Permission denied", Toast.LENGTH_SHORT).show()

    }

    /**
     * Called when your activity's options menu needs to be created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate our menu from a resource file.
        menuInflater.inflate(R.menu.menu_main, menu)

        // Return true so Android can display the menu.
        return true
    }

    /**
     * Called when a menu item is selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each tap flips the item's checkmark and stores the new state: "cb1" for sound and "cb2"
        // for vibrate. The sound branch consumes the event, while the vibrate branch falls through
        // to super.
        myMenuItem = item
        val id = item.itemId
        if (id == R.id.sound) {

            if (myMenuItem!!.isChecked) {
                myMenuItem!!.isChecked = false
                saveInSp("cb1", false)
            } else {
                saveInSp("cb1", true)
                myMenuItem!!.isChecked = true
            }
            return true

        } else if (id == R.id.vibrate) {
            if (myMenuItem!!.isChecked) {
                myMenuItem!!.isChecked = false
                saveInSp("cb2", false)
            } else {
                saveInSp("cb2", true)
                myMenuItem!!.isChecked = true
            }
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Runs each time the menu is about to show, so the checkmarks always match the stored values.
     * A key never written reads as false, so both items start unchecked.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (getFromSP("cb1")) {
            menu.findItem(R.id.sound).isChecked = true
        } else
            menu.findItem(R.id.sound).isChecked = false

        if (getFromSP("cb2")) {
            menu.findItem(R.id.vibrate).isChecked = true
        } else
            menu.findItem(R.id.vibrate).isChecked = false

        return super.onPrepareOptionsMenu(menu)
    }


    /**
     * Sets mPermissionOk, which onResume reads before touching the camera. Without permission, the
     * background placeholder replaces the finder view. A device without a camera feature finishes
     * the activity. The hardware check also triggers the permission request as a side effect.
     */
    private fun checkPermission() {
        if (checkCameraHardWare(this)) {
            if (!hasCameraPermission()) {
                val backgroundView = findViewById<View>(R.id.qr_code_view_background)
                backgroundView.visibility = View.VISIBLE
                mQrCodeFinderView!!.visibility = View.GONE
                mPermissionOk = false
            } else {
                mPermissionOk = true
            }
        } else {
            mPermissionOk = false
            this.finish()
        }
    }

    /**
     * Must run before initCamera and checkPermission, which force-unwrap the views it looks up.
     */
    private fun initView() {
        mIvFlashLight = findViewById<ImageView>(R.id.qr_code_iv_flash_light)
        mIvHistory = findViewById<ImageView>(R.id.qr_code_iv_flash_history)
        mQrCodeFinderView = findViewById<QrCodeFinderView>(R.id.qr_code_view_finder)
        mSurfaceView = findViewById<SurfaceView>(R.id.qr_code_preview_view)
        mLlFlashLight = findViewById(R.id.qr_code_ll_flash_light)
        mLlFlashLightt = findViewById(R.id.qr_code_ll_flash_lightt)
        mLlFabButton = findViewById(R.id.qr_code_ll_fab)
        // Fills the context that the result and exit dialogs are built from, so those dialogs
        // depend on initView having run.
        context = this
        mHasSurface = false
        mIvFlashLight!!.setOnClickListener(this)
        mIvHistory!!.setOnClickListener(this)

        val fab = findViewById<FabSpeedDial>(R.id.qr_code_iv_generate)

        fab.setMenuListener(object : SimpleMenuListenerAdapter() {
            override fun onPrepareMenu(navigationMenu: NavigationMenu?): Boolean {
                menuInflater.inflate(R.menu.menu_fab, navigationMenu)
                return true
            }
        })

        // Maps each speed-dial item id to its generator activity; an id not listed starts nothing.
        fab.setMenuListener(object : SimpleMenuListenerAdapter() {
            override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
                val id = menuItem!!.itemId
                if (id == R.id.action_profile) {
                    val i = Intent(applicationContext, GenerateQR_profile::class.java)
                    startActivity(i)

                } else if (id == R.id.action_business) {
                    val i = Intent(applicationContext, GenerateQR_businessProfile::class.java)
                    startActivity(i)

                } else if (id == R.id.action_contact) {
                    val i = Intent(applicationContext, GenerateQR_contact::class.java)
                    startActivity(i)

                } else if (id == R.id.action_message) {
                    val i = Intent(applicationContext, GenerateQR_message::class.java)
                    startActivity(i)

                } else if (id == R.id.action_mail) {
                    val i = Intent(applicationContext, GenerateQR_mailProfile::class.java)
                    startActivity(i)

                } else if (id == R.id.action_text) {
                    val i = Intent(applicationContext, GenerateQR_textProfile::class.java)
                    startActivity(i)

                } else if (id == R.id.action_website) {
                    val i = Intent(applicationContext, GenerateQR_websiteProfile::class.java)
                    startActivity(i)

                } else if (id == R.id.action_company) {
                    val i = Intent(applicationContext, GenerateQR_companyProfile::class.java)
                    startActivity(i)

                }
                return false
            }
        })
    }

    /**
     * CameraManager.init must run before any CameraManager.get() call made from onResume, onPause
     * or the flash toggles.
     */
    private fun initData() {
        CameraManager.init(this)
        mInactivityTimer = InactivityTimer(this)
        mQrCodeExecutor = Executors.newSingleThreadExecutor()
        mHandler = WeakHandler(this)
    }

    private fun hasCameraPermission(): Boolean {
        val permission = Manifest.permission.CAMERA
        // Checks the permission against this app's own package through PackageManager, not through
        // the activity context.
        val res = packageManager.checkPermission(permission, packageName)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Order matters: permission is checked first, and when it is refused the denied dialog is
     * shown and the method returns before any camera, flash or sound setup.
     */
    override fun onResume() {
        super.onResume()
        checkPermission()
        if (!mPermissionOk) {
            mDecodeManager.showPermissionDeniedDialog(this)
            return
        }
        val surfaceHolder = mSurfaceView!!.holder
        // Makes sure the flash state and mNeedFlashLightOpen agree before the camera is opened
        // again.
        turnFlashLightOff()
        if (mHasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
            // The push-buffers type matters only on old platform versions; newer ones set it
            // automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        mPlayBeep = true
        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent and vibrate ringer modes turn the beep off for this session. mVibrate is always
        // set true here, so whether the phone vibrates depends only on the "cb2" preference.
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false
        }
        initBeepSound()
        mVibrate = true
    }

    /**
     * The handler is quit synchronously before the driver closes, so decoding has stopped before
     * the camera is released; nulling it lets the next initCamera build a new one.
     */
    override fun onPause() {
        super.onPause()
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler!!.quitSynchronously()
            mCaptureActivityHandler = null
        }
        CameraManager.get()!!.closeDriver()
    }

    override fun onDestroy() {
        if (mInactivityTimer != null) {
            mInactivityTimer!!.shutdown()
        }
        // Releases the beep player's native resources; the safe call covers the case where it was
        // never built or failed to prepare.
        mMediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * Handler scan result
     *
     * @param result the result
     */
    fun handleDecode(result: Result?) {
        // Restarts the inactivity countdown on each result, then plays feedback according to the
        // stored toggles. A null result shows the could-not-read dialog, whose refresh callback
        // restarts the preview.
        mInactivityTimer!!.onActivity()
        if (getFromSP("cb1")) {
            playBeepSound()
        }
        if (getFromSP("cb2")) {
            enableVibrate()
        }

        if (result == null) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(this, object : DecodeManager.OnRefreshCameraListener {
                override fun refresh() {
                    restartPreview()
                }
            })
        } else {
            val resultString = result.text
            handleResult(resultString)
        }
    }

    /**
     * Init camera
     *
     * @param surfaceHolder the surface holder
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        // An IOException means no usable camera, so the user is told and the activity finishes. A
        // RuntimeException from opening the driver is treated as missing permission and shows the
        // denied dialog while the activity stays open.
        try {
            CameraManager.get()!!.openDriver(surfaceHolder)
        } catch (e: IOException) {
            Toast.makeText(this, getString(R.string.qr_code_camera_not_found), Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        } catch (e: RuntimeException) {
            e.printStackTrace()
            mDecodeManager.showPermissionDeniedDialog(this)
            return
        }

        // Reveals the scanner views and hides the placeholder that checkPermission may have shown.
        mQrCodeFinderView!!.visibility = View.VISIBLE
        mSurfaceView!!.visibility = View.VISIBLE
        mLlFlashLight!!.visibility = View.VISIBLE
        mLlFlashLightt!!.visibility = View.VISIBLE
        mLlFabButton!!.visibility = View.VISIBLE
        val backgroundView = findViewById<View>(R.id.qr_code_view_background)
        backgroundView.visibility = View.GONE
        // Creates the handler only when none exists, so a second surfaceCreated or onResume before
        // onPause does not start a second decode loop.
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = CaptureActivityHandler(this)
        }
    }

    private fun restartPreview() {
        if (null != mCaptureActivityHandler) {
            // Resumes scanning after a result dialog closes; decoding would otherwise stay stopped
            // after a result.
            mCaptureActivityHandler!!.restartPreviewAndDecode()
        }
    }

    private fun checkCameraHardWare(context: Context): Boolean {
        // Asks for camera permission before it answers whether a camera exists, so every call from
        // onResume can bring up the permission prompt.
        askForPermission(Manifest.permission.CAMERA, CAMERA)
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        // The guard keeps the camera from being opened twice if the callback repeats while the
        // surface is still marked present.
        if (!mHasSurface) {
            mHasSurface = true
            initCamera(surfaceHolder)
        }
    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        // Clears the flag so the next onResume registers for the callback instead of opening the
        // camera on a dead surface.
        mHasSurface = false
    }

    private fun initBeepSound() {
        // Builds the player only once; if preparing the raw resource throws IOException the player
        // is released and stays null, and the play and stop calls do nothing.
        if (mPlayBeep && mMediaPlayer == null) {
            // While this activity is in front, the volume keys adjust the music stream, which is
            // the stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer!!.setOnCompletionListener(mBeepListener)
            val file = resources.openRawResourceFd(R.raw.cencered_beep)
            try {
                mMediaPlayer!!.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                // The descriptor may be closed once setDataSource returns, because the player no
                // longer needs it.
                file.close()
                // The beep plays at 0.3 of full volume on both the left and right channels.
                mMediaPlayer!!.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mMediaPlayer!!.prepare()
            } catch (e: IOException) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
            }

        }
    }

    private fun playBeepSoundAndVibrate() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer!!.start()
        }
        if (mVibrate) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    private fun playBeepSound() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer!!.start()
        }
    }

    private fun dontPlayBeepSound() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer!!.stop()
        }
    }

    private fun enableVibrate() {
        if (mVibrate) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    private fun disableVibrate() {
        if (mVibrate) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.cancel()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.qr_code_iv_flash_light) {
            // The flag decides the direction: true turns the light on and clears it, and false
            // turns the light off and sets it again.
            if (mNeedFlashLightOpen) {
                turnFlashlightOn()
            } else {
                turnFlashLightOff()
            }
        } else if (view.id == R.id.qr_code_iv_flash_history) {
            // The history icon opens the saved-results list.
            startActivity(Intent(this, ProductListActivity::class.java))
        }
    }

    private fun openSystemAlbum() {
        val intent = Intent()

        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT

        startActivityForResult(intent, REQUEST_SYSTEM_PICTURE)
    }

    private fun turnFlashlightOn() {
        mNeedFlashLightOpen = false
        CameraManager.get()!!.setFlashLight(true)
    }

    private fun turnFlashLightOff() {
        mNeedFlashLightOpen = true
        CameraManager.get()!!.setFlashLight(false)
    }

    /**
     * An empty string is treated like an unreadable code, and the user can restart the camera from
     * that dialog. Any other text goes to the save dialog.
     */
    private fun handleResult(resultString: String) {
        if (TextUtils.isEmpty(resultString)) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(this, object : DecodeManager.OnRefreshCameraListener {
                override fun refresh() {
                    restartPreview()
                }
            })
        } else {
            Log.d(LOGTAG, "Got scan result from user loaded image :" + resultString)
            showAlertDialogue(resultString)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is ignored, including a cancelled picker.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REQUEST_PICTURE) {
            finish()
        } else if (requestCode == REQUEST_SYSTEM_PICTURE) {
            // Resolves the picked image to a file path. If no path comes back, nothing is decoded
            // and no result is set.
            val path = getPathFromUri(data!!.data)
            if (path == null || TextUtils.isEmpty(path)) {
                return
            }
            // Decoding runs on the single-thread executor, and its outcome reaches
            // mDecodeImageCallback, which finishes the activity.
            if (null != mQrCodeExecutor) {
                val task = DecodeImageThread(path, mDecodeImageCallback)
                mQrCodeExecutor!!.execute(task)
            }
        }
    }

    /**
     * Two lookups: column 0 of the first row of the picked URI is read as a document id, and the
     * text after its last colon becomes the image id. For example, "image:42" gives "42", and an
     * id with no colon is kept whole because lastIndexOf returns -1 and -1 + 1 = 0. That id then
     * selects a row in the external MediaStore images table, and the DATA column of that row is
     * returned.
     */
    fun getPathFromUri(uri: Uri?): String? {
        var cursor = contentResolver.query(uri!!, null, null, null, null)!!

        cursor.moveToFirst()
        val documentId = cursor.getString(0)
        val id = documentId.substring(documentId.lastIndexOf(":") + 1)
        cursor.close()

        cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null, MediaStore.Images.Media._ID + " = ? ", arrayOf(id), null
        )!!

        cursor.moveToFirst()
        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        cursor.close()

        return path
    }

    fun showAlertDialogue(result: String) {

        Log.d(LOGTAG, "Have scan result in your app activity :" + result)
        // Built from the context field that initView sets to this activity.
        val alertDialog = Dialog(context)
        alertDialog.setContentView(R.layout.custom_dailogue_save)
        alertDialog.setTitle("Scan result")
        val txt = alertDialog.findViewById<TextView>(R.id.txt_dia)
        txt.text = result
        val yes = alertDialog.findViewById<Button>(R.id.btn_yes)
        yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // A yes tap stores the text through DatabaseHelper.insertNote before dismissing.
                // Both buttons end by restarting the preview, so scanning resumes either way.
                val db = DatabaseHelper(applicationContext)
                db.insertNote(result)
                Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show()
                alertDialog.dismiss()
                restartPreview()
            }
        })
        val no = alertDialog.findViewById<Button>(R.id.btn_no)
        no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Toast.makeText(context, "Not Saved", Toast.LENGTH_SHORT).show()
                alertDialog.dismiss()
                restartPreview()
            }
        })
        alertDialog.show()
    }

    override fun onBackPressed() {

        // super is never called, so the back key never finishes this activity by itself. It opens
        // an exit dialog instead.
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.custom_dailogue_exit, null)

        builder.setView(view)

        val alertDialog = builder.create()

        val dialogTitle = view.findViewById<TextView>(R.id.txt_exit)
        val btnSingle = view.findViewById<Button>(R.id.btn_ok)
        btnSingle.setOnClickListener {
            // OK sends the user to the home screen with a HOME intent, leaving this activity in
            // its task rather than finishing it.
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
            alertDialog.dismiss()
        }


        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        btnCancel.setOnClickListener { alertDialog.dismiss() }

        alertDialog.show()
    }

    /**
     * Both preference helpers use the private file "PROJECT_NAME"; a key never written reads as
     * false.
     */
    private fun getFromSP(key: String): Boolean {
        val prefs = applicationContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
        return prefs.getBoolean(key, false)
    }

    private fun saveInSp(key: String, value: Boolean) {
        val editor = applicationContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        // commit writes the value synchronously on the calling thread, which here is the main
        // thread.
        editor.commit()
    }

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * finished activity in memory. It handles MSG_DECODE_SUCCEED and MSG_DECODE_FAIL by showing
     * DecodeManager dialogs, and it force-unwraps the activity when one is needed.
     */
    internal class WeakHandler(activity: QrCodeActivity) : Handler() {
        private val mWeakQrCodeActivity: WeakReference<QrCodeActivity>
        private val mDecodeManager = DecodeManager()

        init {
            mWeakQrCodeActivity = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = mWeakQrCodeActivity.get()
            if (msg.what == MSG_DECODE_SUCCEED) {

                val result = msg.obj as Result
                if (result == null) {
                    mDecodeManager.showCouldNotReadQrCodeFromPicture(activity!!)
                } else {
                    val resultString = result.text
                    // Shows the text in DecodeManager's result dialog, whose button only dismisses
                    // it, unlike the activity's own save dialog.
                    handleResult(resultString)
                }
            } else if (msg.what == MSG_DECODE_FAIL) {
                mDecodeManager.showCouldNotReadQrCodeFromPicture(activity!!)
            }
            super.handleMessage(msg)
        }

        private fun handleResult(resultString: String) {
            val activity = mWeakQrCodeActivity.get()
            mDecodeManager.showResultDialog(activity!!, resultString,
                    DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() })
        }
    }

    companion object {

        /**
         * Request codes for startActivityForResult, matched in onActivityResult. REQUEST_PICTURE
         * has the same value as MSG_DECODE_SUCCEED, but the two are used on separate channels.
         */
        private val REQUEST_SYSTEM_PICTURE = 0x000
        private val REQUEST_PICTURE = 0x001
        val MSG_DECODE_SUCCEED = 0x001
        val MSG_DECODE_FAIL = 0x002
        private val MY_PREFS_NAME = "QRAPP"

        /**
         * 播放音频的配置
         * The constant BEEP_VOLUME.
         */
        private val BEEP_VOLUME = 0.3f
        /**
         * The constant VIBRATE_DURATION.
         */
        private val VIBRATE_DURATION = 400L
        /**
         * The request code passed to askForPermission for the camera permission.
         */
        internal val CAMERA = 1

        /**
         * The constant HALLOWEEN_ORANGE.
         */
        private val HALLOWEEN_ORANGE = "#FF7F27"

        /**
         * Starts the scanner from the given context through an explicit intent built by
         * createIntent.
         */
        fun launch(context: Context) {
            context.startActivity(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context, QrCodeActivity::class.java)
        }
    }
}
