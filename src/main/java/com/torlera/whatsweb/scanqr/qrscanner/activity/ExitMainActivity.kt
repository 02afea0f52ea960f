/*
 * Exit screen that connects its two buttons and the smiley rating to listener classes from other
 * packages. It also loads a native ad into the bound ad views and offers a feedback mail chooser.
 * Every step reads views from the data binding created in onCreate, so the binding must be set
 * before anything else. Back passes ToastHelper.show a block that opens MainActivity and finishes
 * this screen.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import actions.OneStepClickListener
import ads.NativeAdLoader
import databinding.ActivityExitMainNewBinding
import utils.ToastHelper
import exitactions.ExitClickListener
import rating.SmileyRatingListener
import com.torlera.whatsweb.scanqr.qrscanner.R

class ExitMainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExitMainNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and sets it as content in a single call. The binding is lateinit, so
        // nothing may read it before this line.
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_exit_main_new
        )
        Glide.with(applicationContext).load(R.drawable.center_screen_background)
            .into(binding.ivBackground)
        binding.primaryButton.setOnClickListener(OneStepClickListener(this, 2))
        binding.secondaryButton.setOnClickListener(ExitClickListener(this, 3))

        //Smiley Rating initialization=====================================
        binding.smileyRating.setOnSmileySelectionListener(SmileyRatingListener(this, 14))
        //Smiley Rating initialization=====================================

//        Native Ad load============================================================================================
        NativeAdLoader.load(
            binding.antitheftAdCallToAction,
            binding.nativeAdContainer,
            binding.antitheftAdAppIcon,
            binding.antitheftAdHeadline,
            binding.antitheftAdBody,
            binding.antitheftAdPrice,
            binding.antitheftAdStore,
            binding.antitheftAdMedia,
            this@ExitMainActivity,
            binding.adIsLoadingLayout,
            binding.antiTheftAdLayout,
            binding.nativeAdParent,
        )
//        Native Ad load============================================================================================
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The block, not this method, starts MainActivity and finishes. When the block runs is
        // decided by ToastHelper.show.
        ToastHelper.show(this@ExitMainActivity) {
            startActivity(
                Intent(
                    this@ExitMainActivity,
                    MainActivity::class.java
                )
            )
            finish()
        }
    }


    @SuppressLint("QueryPermissionsNeeded")
    fun sendFeedbackEmail() {
        try {
            // ACTION_VIEW on a mailto URI, wrapped in a chooser titled "Send feedback", lets the
            // user pick any app that handles mailto links.
            val intent = Intent(Intent.ACTION_VIEW)
            // Builds a mailto URI with no address before the query. The recipient comes from the
            // "to" parameter, filled from the feedback_email string, with subject "Feedback" and
            // body "Torlera".
            val data = Uri.parse(
                ("mailto:?subject=Feedback" +
                        "&body=Torlera" +
                        "&to=" +
                        getString(R.string.feedback_email))
            )
            intent.data = data
            startActivity(Intent.createChooser(intent, "Send feedback"))
        } catch (ex: Exception) {
            // Any exception raised while building the URI or starting the chooser ends here. The
            // user sees a short toast and the stack trace is printed to standard error.
            Toast.makeText(
                this@ExitMainActivity,
                getString(R.string.sorry_you_dont_have_mail),
                Toast.LENGTH_SHORT
            ).show()
            ex.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
