package com.vungle.ads

import android.app.Activity
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity
import wc.Country
import wc.CountryData

/** The app's click listener for one-step actions; index tells which screen's button it serves. */
class s0_2(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // CountrySelectorActivity: the device-default row picks the country handed in as "default".
            17 -> {
                val activity = host as CountrySelectorActivity
                val country = activity.intent.getParcelableExtra<Country>("default")
                activity.onCountrySelected(CountryData.countries.indexOf(country))
            }
        }
    }
}
