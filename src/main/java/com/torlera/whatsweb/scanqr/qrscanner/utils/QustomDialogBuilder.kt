/*
 * Builds an AlertDialog from a custom inflated layout instead of the stock one. The init block
 * inflates the layout once, installs it with setView and caches the title, message, icon and
 * divider views. Each setter writes straight into those cached views and returns the builder, so
 * calls can be chained. show() inspects the title view only at display time, so the title must be
 * set before it is called.
 */
package com.torlera.whatsweb.scanqr.qrscanner.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.torlera.whatsweb.scanqr.qrscanner.R

class QustomDialogBuilder(context: Context) : AlertDialog.Builder(context) {

    private val mTitle: TextView
    private val mMessage: TextView
    private val mIcon: ImageView
    private val mDivider: View
    private val mDialogView: View

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for a string it cannot parse.
     */
    fun setDividerColor(colorString: String): QustomDialogBuilder {
        mDivider.setBackgroundColor(Color.parseColor(colorString))
        return this
    }

    override fun setTitle(title: CharSequence?): QustomDialogBuilder {
        mTitle.text = title
        return this
    }

    fun setTitleColor(colorString: String): QustomDialogBuilder {
        mTitle.setTextColor(Color.parseColor(colorString))
        return this
    }

    override fun setMessage(message: Int): QustomDialogBuilder {
        mMessage.setText(message)
        return this
    }

    override fun setMessage(message: CharSequence?): QustomDialogBuilder {
        mMessage.text = message
        return this
    }

    override fun setIcon(icon: Int): QustomDialogBuilder {
        mIcon.setImageResource(icon)
        return this
    }

    override fun setIcon(icon: Drawable?): QustomDialogBuilder {
        mIcon.setImageDrawable(icon)
        return this
    }

    /**
     * Each call inflates a new view and appends it to the customPanel FrameLayout, so calling it
     * twice stacks both views in the panel.
     */
    fun setCustomView(resId: Int, context: Context): QustomDialogBuilder {
        val customView = View.inflate(context, resId, null)
        val customPanel = mDialogView.findViewById<FrameLayout>(R.id.customPanel)
        customPanel.addView(customView)
        return this
    }

    override fun show(): AlertDialog {
        // Hide the whole title area when no title text was set
        if (mTitle.text == "") {
            mDialogView.findViewById<View>(R.id.topPanel).setVisibility(View.GONE)
        }
        return super.show()
    }

    /**
     * This runs during construction, so the cached views exist before any setter can touch them.
     */
    init {
        mDialogView = View.inflate(context, R.layout.custom_dailog_layout, null)
        setView(mDialogView)
        mTitle = mDialogView.findViewById(R.id.alertTitle)
        mMessage = mDialogView.findViewById(R.id.message)
        mIcon = mDialogView.findViewById(R.id.icon)
        mDivider = mDialogView.findViewById(R.id.titleDivider)
    }
}
