/*
 * Shows a list of other apps fetched as JSON from Constants.APPS_URL, and opens the store page of
 * the app the user taps. onCreateView shows the loader, attaches the click listener and starts the
 * fetch. OkHttp runs the request off the main thread, and Gson parses the "apps" array there.
 * Then, on the UI thread, the loader is hidden and dataList and a new AppsAdapter are swapped in.
 * The click handler reads dataList by position, so it uses the list set by the last successful
 * fetch.
 */
package com.normelor.jag.unjour1mot.ui.otherapps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.normelor.jag.unjour1mot.Constants
import com.normelor.jag.unjour1mot.R
import com.normelor.jag.unjour1mot.ui.models.Apps
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class ListeOtherAppsFragment : Fragment() {

    private lateinit var progressbar: ProgressBar
    private lateinit var appList: ListView
    var dataList = ArrayList<Apps>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
      val v = inflater.inflate(R.layout.fragment_otherapps, container, false)

        progressbar = v.findViewById(R.id.loader)
        appList = v.findViewById(R.id.listView)
        progressbar.visibility = View.VISIBLE

        // The listener is attached before any data arrives, and it has no rows to act on until the
        // fetch fills the list.
        addListener()
        fetchJson()

        return v
    }


    private fun addListener(){
        appList.setOnItemClickListener { _, _, position, _ ->
            val apps = dataList[position]

            // app_url is used as the package id, and a market: link is handled by an installed
            // store app.
            val uri = Uri.parse("market://details?id=" + apps.app_url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen off the back stack once it is left, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + apps.app_url)
                    )
                )
            }
        }
    }

    fun fetchJson() {
        // Url of the apps list
        val url = Constants.APPS_URL
        val request = Request.Builder().url(url).build()

        // A new client is built on each call of fetchJson.
        val client = OkHttpClient()
        // enqueue calls back on a background thread, so both callbacks change views only through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val fetched = ArrayList<Apps>()
                try {
                    val body = response.body?.string()
                    val jsonRoot = JSONObject(body)
                    val jsonArray = jsonRoot.getJSONArray("apps")
                    // Each element of the apps array is turned back into a string and mapped onto
                    // Apps by Gson; the list replaces dataList on the UI thread, so a new view of
                    // this fragment does not add the apps a second time.
                    var index = 0
                    val gson = Gson()
                    while (index < jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(index)
                        val apps = gson.fromJson(jsonObject.toString(), Apps::class.java)
                        fetched.add(apps)
                        index++
                    }
                } catch (e: Exception) {
                    // An error page, an empty body or malformed JSON is handled as a failed
                    // request.
                    onFailure(call, IOException(e))
                    return
                }

                // The activity may be gone by the time the response arrives. In that case the safe
                // call skips the UI update.
                if (!isRemoving) {
                    activity?.runOnUiThread {
                        progressbar.visibility = View.GONE
                        dataList = fetched
                        var appsAdapter =
                            AppsAdapter(requireActivity().applicationContext, dataList)
                        // Setting a new adapter makes the list redraw from the fetched items.
                        appList.adapter = appsAdapter
                    }
                }
            }

            // OkHttp calls this on network errors, and onResponse calls it on parse errors. The
            // list keeps whatever adapter it already had.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                activity?.runOnUiThread {
                    progressbar.visibility = View.GONE
                }
            }
        })
    }

}
