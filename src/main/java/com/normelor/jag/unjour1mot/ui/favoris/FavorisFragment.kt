/*
 * Lists the user's favourite words, loaded from AssetDatabaseOpenHelper.allFav, and shows a "no
 * favourites" message when the list is empty. Tapping a map entry reformats its date from
 * dd/MM/yyyy to yyyy-MM-dd and opens DetailMotFragment as a dialog, passing that date as
 * "selecteddate". An inner AsyncTask reloads the same list off the main thread while showing a
 * progress bar, then installs a new adapter. dataList is shared by the adapter, the click listener
 * and the task.
 */
package com.normelor.jag.unjour1mot.ui.favoris

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.normelor.jag.unjour1mot.R
import com.normelor.jag.unjour1mot.ui.listemots.DetailMotFragment
import com.normelor.jag.unjour1mot.ui.listemots.WordAdapter
import com.normelor.jag.unjour1mot.ui.utils.AssetDatabaseOpenHelper
import java.text.SimpleDateFormat

class FavorisFragment : Fragment() {
    private lateinit var wordList: ListView
    private lateinit var noFav: TextView
    private lateinit  var  progressbar: ProgressBar
    /**
     * Click positions index directly into this list, so it must match what the current adapter
     * displays.
     */
    var dataList: ArrayList<Any> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_favoris, container, false)
        progressbar = root.findViewById(R.id.loader)
        wordList = root.findViewById(R.id.listView)
        noFav = root.findViewById(R.id.nofavoris)
        // The message is hidden by default and shown only when the loaded list is empty.
        noFav.visibility = View.GONE

        // Here the list is loaded synchronously, and the cast assumes allFav returns an ArrayList.
        dataList = AssetDatabaseOpenHelper(requireActivity().applicationContext).allFav as java.util.ArrayList<Any>
        wordList.adapter = WordAdapter(requireActivity(), dataList)
        if (dataList.size == 0)
            noFav.visibility = View.VISIBLE


        addListener()

        return root
    }
    private fun addListener() {
        wordList.setOnItemClickListener { parent, clickedView, position, id ->
            val word = dataList[position]

            // Only map rows react to a click, and elements of any other type are ignored.
            if (word is HashMap<*, *>) {
                var dbDate: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                var selectedDate: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
                // The same day, month and year are reordered into the database format. A missing
                // date becomes an empty string, which parse rejects with a ParseException.
                var dbDateString: String = dbDate.format(selectedDate.parse((word.get("date") as String?) ?: ""))
                var f : DetailMotFragment = DetailMotFragment()
                var bundle : Bundle = Bundle()
                bundle.putString("selecteddate", dbDateString)
                f.arguments = bundle

                val fragmentManager = requireActivity().supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()

                // Retire un éventuel dialogue déjà affiché
                val previousFragment =
                    requireActivity().supportFragmentManager.findFragmentByTag("dialog")
                // Removing an existing "dialog" fragment in the same transaction keeps two detail
                // dialogs from stacking.
                if (previousFragment != null) {
                    fragmentTransaction.remove(previousFragment)
                }
                // This lets Back dismiss the dialog by popping the transaction.
                fragmentTransaction.addToBackStack(null)

                // Affichez le DialogFragment
                f.show(fragmentTransaction, "dialog")
            }
        }
    }

    /**
     * onPreExecute shows the loader on the UI thread, doInBackground replaces dataList on a worker
     * thread, and onPostExecute hides the loader and installs a new adapter.
     */
    inner class fetchDbData : AsyncTask<String?, Void?, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            progressbar.setVisibility(View.VISIBLE)
        }

        override fun doInBackground(vararg params: String?): String {
            dataList = AssetDatabaseOpenHelper(activity!!.applicationContext).allFav as java.util.ArrayList<Any>
            return "done"
        }

        override fun onPostExecute(unused: String?) {
            super.onPostExecute(unused)

            progressbar.setVisibility(View.GONE)
            val activity: FragmentActivity? = activity
            // The adapter is replaced only while the fragment is not being removed and is still
            // attached to an activity.
            if (!isRemoving()) {
                if (activity != null) {
                    activity.runOnUiThread(Runnable { wordList.setAdapter(WordAdapter(this@FavorisFragment.activity!!.applicationContext, dataList
                    )) })
                }
            }
            if (dataList.size == 0)
                noFav.visibility = View.VISIBLE
        }

    }
}
