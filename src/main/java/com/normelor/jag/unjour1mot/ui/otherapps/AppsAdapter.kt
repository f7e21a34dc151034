/*
 * Binds a list of Apps to list rows: each row is inflated from app_row and filled with the item's
 * name and description, and Picasso loads its icon from app_icon, showing a placeholder until the
 * load finishes. Item values and ids are the row positions themselves.
 */
package com.normelor.jag.unjour1mot.ui.otherapps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.normelor.jag.unjour1mot.R
import com.normelor.jag.unjour1mot.ui.models.Apps
import com.squareup.picasso.Picasso

class AppsAdapter(private val context: Context, private val dataList: ArrayList<Apps>) : BaseAdapter() {
    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * This returns the position, not the Apps object, so callers look the item up in their own
     * list by that index.
     */
    override fun getItem(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get view for row item
        val dataItem = dataList[position]
        // A fresh row is inflated on each call, and convertView is not read.
        val rowView = inflater.inflate(R.layout.app_row, parent, false)

        val titleTextView = rowView.findViewById(R.id.row_title) as TextView
        titleTextView.text = dataItem.name

        val descTextView = rowView.findViewById(R.id.row_desc) as TextView
        descTextView.text = dataItem.description

        val thumbnailImageView = rowView.findViewById(R.id.imageView2) as ImageView
        val image = dataItem.app_icon
        Picasso.get().load(image)
            .placeholder(R.drawable.logo_liste)
              .into(thumbnailImageView)

        // The tag carries the row's index, for any code that reads it back from the view.
        rowView.tag = position

        return rowView
    }
}
