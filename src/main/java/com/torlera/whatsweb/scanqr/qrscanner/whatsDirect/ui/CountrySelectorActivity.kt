/*
 * Shows a searchable list of countries and hands the one the user picks back to the activity that
 * started it, as a result. An optional "default" Country in the starting intent fills the included
 * device_default row; without it that row and its container are hidden. Each change to the search
 * text goes to the adapter's filter. The adapter reports a pick through onCountrySelected, which
 * sets the result intent and closes the screen.
 */
package com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import actions.ListSetupTask
import androidx.databinding.DataBindingUtil
import actions.OneStepClickListener
import com.torlera.whatsweb.scanqr.qrscanner.R
import databinding.ActivityCountrySelectWdBinding
import countries.CountryAdapter
import countries.Country
import countries.CountryData

class CountrySelectorActivity : AppCompatActivity(), CountryAdapter.Listener {

    lateinit var binding: ActivityCountrySelectWdBinding
    /**
     * The adapter is built when the field is set up and gets this activity as its
     * CountryAdapter.Listener, which is how picks come back to onCountrySelected.
     */
    val adapter: CountryAdapter = CountryAdapter(this)
    var includedLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_country_select_wd)
        // This may be null, so the hide path below checks it before use.
        includedLayout = findViewById<View?>(R.id.device_default)
        this.binding.titleText.setText(CountryData.title)
        this.binding.countryList.post(ListSetupTask(this, 19))
        val item: Country? = getIntent().getParcelableExtra<Country?>("default")

        if (item == null) {
            if (includedLayout != null) {
                includedLayout!!.setVisibility(View.GONE)
            }
            binding.defaultContainer.visibility = View.GONE

        } else {
            val countryName = item.countryName + ", " + item.countryCode

            // The casts to TextView and ImageView are not null-safe, so when a default country is
            // given, device_default and its three child views must be in the layout.
            val nameText = includedLayout?.findViewById<View>(R.id.country_name) as TextView
            val codeText = includedLayout?.findViewById<View>(R.id.country_code) as TextView
            val flagImage = includedLayout?.findViewById<View>(R.id.flag) as ImageView

            nameText.text = countryName
            codeText.setText(item.isdCode)
            flagImage.setImageResource(item.flagRes)

            includedLayout?.setOnClickListener(OneStepClickListener(this, 17))
        }

        val onQueryTextListener = object : SearchView.OnQueryTextListener {
            // Returning false on submit leaves submit handling to the SearchView's default
            // behaviour.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Filtering runs on every keystroke. Returning true marks the change as handled.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.CountryFilter().filter(newText)
                return true
            }
        }
        binding.searchView.setOnQueryTextListener(onQueryTextListener)

    }


    override fun onCountrySelected(countryPosition: Int) {
        val output = Intent()
        // -1 means no country was picked, so no extra is returned
        if (countryPosition != -1) {
            // The position is used directly as an index into the full CountryData.countries list,
            // so the adapter must report indices into that list and not into a filtered view of
            // it.
            output.putExtra("country", CountryData.countries.get(countryPosition))
        }

        // RESULT_OK is sent even with no "country" extra, so the caller has to handle a
        // missing extra.
        this.setResult(RESULT_OK, output)
        this.finish()
    }
}
