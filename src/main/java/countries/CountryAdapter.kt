/*
 * Lists countries in a RecyclerView from shown, which starts as the whole of
 * CountryData.countries. CountryFilter tests each query against the full list, not the rows
 * already shown. publishResults then swaps shown and redraws every row, and clicks go to the
 * Listener given at construction.
 */
package countries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlera.whatsweb.scanqr.qrscanner.R

/**
 * Rows of CountryData.countries, narrowed by CountryFilter. A tapped row is reported by its position
 * in the full CountryData.countries, also while a search narrows the list.
 */
class CountryAdapter(private val listener: Listener) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    interface Listener {
        fun onCountrySelected(countryPosition: Int)
    }

    private var shown: List<Country> = CountryData.countries

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.country_name)
        val code: TextView = view.findViewById(R.id.country_code)
        val flag: ImageView = view.findViewById(R.id.flag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_country_wd, parent, false))

    override fun getItemCount(): Int = shown.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = shown[position]
        holder.name.text = country.countryName + ", " + country.countryCode
        holder.code.text = country.isdCode
        holder.flag.setImageResource(country.flagRes)
        holder.itemView.setOnClickListener {
            // indexOf finds the row's country by data-class equality, so a row third in a filtered
            // list still reports its full-list index.
            listener.onCountrySelected(CountryData.countries.indexOf(country))
        }
    }

    /** Keeps the countries whose name or dialling code contains the typed text. */
    inner class CountryFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or blank constraint becomes an empty query, and every string contains the
            // empty string, so clearing the search brings back all countries.
            val query = constraint?.toString()?.trim().orEmpty()
            val matches = CountryData.countries.filter {
                // Names match ignoring case; codes match as typed, so "91" matches "+91".
                it.countryName.contains(query, ignoreCase = true) || it.isdCode.contains(query)
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        /**
         * Android runs this on the main thread after performFiltering has run on a worker. The
         * cast holds because performFiltering always stores a List<Country>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            shown = results.values as List<Country>
            notifyDataSetChanged()
        }
    }
}
