/*
 * Backs a ListView with a mixed list in which NativeAd entries become ad rows and every other
 * entry is read as a HashMap of word and date strings. Two view types keep ListView recycling
 * apart, so a convertView reaching getView is only reused for a row of the same kind. updateData
 * swaps the whole list and refreshes the view. getData returns the live list itself, not a copy.
 */
package com.normelor.jag.unjour1mot.ui.listemots

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.normelor.jag.unjour1mot.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The context is used only to inflate rows and to load the animation.
 */
class WordAdapter internal constructor(private val context: Context, private var items: ArrayList<Any>) : BaseAdapter() {
    private val TYPE_WORD = 0
    private val TYPE_AD = 1

    /**
     * Must stay equal to the number of distinct values getItemViewType can return, or ListView
     * recycling breaks.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is NativeAd -> TYPE_AD
            else -> TYPE_WORD
        }
    }

    // Simple getters
    override fun getCount(): Int = items.size
    override fun getItem(position: Int): Any = items[position]
    /**
     * Ids are positions, so they shift whenever ads are inserted or the list is filtered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    // Method to update data
    fun updateData(newItems: ArrayList<Any>) {
        // Replaces the reference rather than copying it, so the caller's list becomes the
        // adapter's storage.
        items = newItems
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<Any> = items

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val type = getItemViewType(position)
        val inflater = LayoutInflater.from(context)

        return if (type == TYPE_AD) {
            val adView = convertView ?: inflater.inflate(R.layout.ad_unified_row, parent, false)
            val nativeAd = items[position] as NativeAd

            // Populate the ad
            populateNativeAdView(nativeAd, adView as NativeAdView)
            adView
        } else {
            val view = convertView ?: inflater.inflate(R.layout.word_row, parent, false)
            // Any item that is not an ad is cast unchecked, and a map lacking word or date shows
            // empty text.
            val item = items[position] as HashMap<String, String>

            view.findViewById<TextView>(R.id.row_word).text = item["word"]
            view.findViewById<TextView>(R.id.row_date).text = item["date"]
            view
        }
    }

    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Register the views that you want to detect clicks
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        // Bind data to views
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // Call to action button (only animate this one)
        val cta = adView.findViewById<Button>(R.id.ad_call_to_action)
        cta.text = nativeAd.callToAction

        // Apply the Pulse Animation
        val animation = AnimationUtils.loadAnimation(context, R.anim.pulse)
        // The pulse restarts each time the row is bound, including when a recycled row is rebound.
        cta.startAnimation(animation)

        // Optional: Icon; a recycled row drops the icon of the ad it showed before.
        if (nativeAd.icon != null) {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
        } else {
            (adView.iconView as ImageView).setImageDrawable(null)
        }

        // Assign the native ad to the view
        adView.callToActionView = cta
        // Called after every asset view has been assigned and filled, so the ad is tied to the
        // views already bound.
        adView.setNativeAd(nativeAd)
    }
}
