package countries

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.torlera.whatsweb.scanqr.qrscanner.R
import java.text.Collator
import java.util.Locale

/**
 * Every region libphonenumber knows, with its dialling code and the country name in the device's
 * language, sorted by that name. All share one placeholder flag.
 */
object CountryData {
    var title: String? = "Select country"

    val countries: List<Country> by lazy {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val collator = Collator.getInstance()
        phoneUtil.supportedRegions.map { region ->
            Country(
                region,
                R.drawable.flag_placeholder,
                "+" + phoneUtil.getCountryCodeForRegion(region),
                Locale("", region).displayCountry
            )
        }.sortedWith(compareBy(collator) { it.countryName })
    }
}
