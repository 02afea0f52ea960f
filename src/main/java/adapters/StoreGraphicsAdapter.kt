/*
 * Feeds a ViewPager2 one page per drawable resource id. Each page is a bare ImageView that fills
 * the page and crops the image to fit. Binding position n sets images[n], so the page count equals
 * the list size.
 */
package adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** The store graphics carousel: one full-page image per drawable of [images], for [viewPager]. */
class StoreGraphicsAdapter(private val images: List<Int>, private val viewPager: ViewPager2) :
    RecyclerView.Adapter<StoreGraphicsAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val image = ImageView(parent.context)
        /**
         * ViewPager2 requires every page to match its parent in both directions and throws
         * otherwise.
         */
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.image.setImageResource(images[position])
    }

    override fun getItemCount() = images.size
}
