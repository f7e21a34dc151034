package com.normelor.jag.unjour1mot.ui.listemots

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.normelor.jag.unjour1mot.Constants
import com.normelor.jag.unjour1mot.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import java.io.IOException
import java.text.SimpleDateFormat
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class ListemotsFragment : Fragment() {
    /**
     * Holds only word rows, never ads; ads go into adapter copies, so filtering always starts from
     * words alone.
     */
    var dataList: ArrayList<HashMap<String,String>> = ArrayList() // Create global variable to store adapter data for filtering
    val client = OkHttpClient()
    private lateinit var progressbar: ProgressBar
    private lateinit var wordList: ListView
    private lateinit var obj_adapter: WordAdapter // Créer une instance d'objet de la classe WordAdapter

    private var adLoader: AdLoader? = null
    private val mNativeAds = ArrayList<NativeAd>()
    // True while a search query filters the list: ads that finish loading then wait for it to be
    // cleared.
    private var searching = false


    // Lorsque la vue du Fragment est créée
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_listemots, container, false)

        progressbar = view.findViewById(R.id.loader)
        wordList = view.findViewById(R.id.listView)

        // Ajout de la fonction: lorsqu'un item est selectionné
        addListener()

        // Check si l'utilisateur a payé pour supprimer les annonces
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val adsRemoved = preferences.getInt("adsRemoved", 0)

        // A filled list is reused without a new request; an empty one, including after a failed or
        // empty download, triggers a fetch.
        if (dataList.isEmpty()){
            progressbar.visibility = View.VISIBLE
            // Envoyer la requete vers Internet
            val url = "${Constants.API_URL}wordfr/listmotdujour?api_key=YOUR_API_KEY"
            this.run(url)
        }
        else{
            progressbar.visibility = View.GONE
            // Afficher les données qui ont été préalablement téléchargé
            obj_adapter = WordAdapter(requireActivity(), ArrayList<Any>(dataList))
            wordList.adapter = obj_adapter

            // Si ce n'est pas premium, continuer à lancer les annonces
            if(adsRemoved==0) {
                // si les annonces ont déjà été préchargé, les insérer
                if(mNativeAds.isNotEmpty()){
                    insertAdsInList()
                }
            }
        }
        setHasOptionsMenu(true)
        return view
    }
    // fonction: Rechercher un mot dans la liste
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_searchlist, menu)
        val searchItem = menu.findItem(R.id.nav_search)

        // The cast throws if the menu item has no action view.
        val searchView: SearchView = searchItem?.actionView as SearchView
        searchView.queryHint = "Rechercher un mot"

        val search_text: EditText? = searchView.findViewById(R.id.search_src_text)
        search_text?.setTextColor(Color.WHITE)
        search_text?.setHintTextColor(Color.WHITE)

        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                val userInput = newText.toString()
                searching = userInput.isNotEmpty()

                // Filtrer les mots
                val filteredItems = if (userInput.isEmpty()) {
                    dataList // If the search query is empty, show the whole list
                } else {
                    dataList.filter{ item ->
                        item["word"]?.contains(userInput, ignoreCase = true) ?: false
                    }
                }

                // Mettre à jour la liste
                if (::obj_adapter.isInitialized) {
                    // Filtered results are shown without ads; ads come back only when the query is
                    // cleared.
                    obj_adapter.updateData(ArrayList<Any>(filteredItems))

                    // Re-insert ads if the list was just reset to full view
                    if (userInput.isEmpty() && mNativeAds.isNotEmpty()) {
                        insertAdsInList()
                    }
                }
                return true
            }
        })

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun addListener(){
        wordList.setOnItemClickListener { parent, view, position, id ->
            val item = wordList.getItemAtPosition(position)

            // Ad rows open nothing.
            if (item is NativeAd){
                return@setOnItemClickListener
            }

            // Dates are stored as dd/MM/yyyy for display and turned back into yyyy-MM-dd for the
            // detail dialog.
            val map = item as Map<*, *>
            // Get the date of selected word and convert it into string format with only date number
            val s = SimpleDateFormat("yyyy-MM-dd")
            val show_date = SimpleDateFormat("dd/MM/yyyy")
            // A date that fails to parse is only logged, so the click does nothing.
            try{
                val newDate = show_date.parse(map["date"].toString())
                val newD = s.format(newDate)
                val newFragment = DetailMotFragment()
                val args = Bundle()
                args.putString("selecteddate", newD)
                newFragment.setArguments(args)

                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                // To make it fully fledged dialog, add dialog to back stack
                val prev = requireActivity().supportFragmentManager.findFragmentByTag("dialog")
                // Remove any open "dialog" fragment so only one detail dialog is shown at a time.
                if (prev != null) {
                    transaction.remove(prev)
                }
                transaction.addToBackStack(null)

                // Create and show the dialog
                newFragment.show(transaction, "dialog")

            }catch(ex: Exception){
                ex.printStackTrace()
            }
        }
    }

    // fonction: Obtenir les données depuis le site dicolink
    fun run(url: String) {
        val request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Only the loader is hidden; dataList stays empty, so the next view creation
                // retries.
                activity?.runOnUiThread {
                    progressbar.visibility = View.GONE
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Runs on OkHttp's background thread, so views are touched only inside
                // runOnUiThread below.
                // Récuperer tous les mots et les dates avec une boucle
                val tempDataList = ArrayList<HashMap<String, String>>()
                try {
                    val resData = response.body!!.string()
                    val json = JSONObject(resData)
                    val jsonAr = json.getJSONArray("motdujour")

                    for (i in 0 until jsonAr.length()) {
                        val tempJsonObj = jsonAr.getJSONObject(i)
                        val tempHashMap = HashMap<String, String>()
                        tempHashMap["word"] = tempJsonObj.getString("word").capitalize()

                        // Each API date is reformatted from yyyy-MM-dd to dd/MM/yyyy.
                        val newDate = SimpleDateFormat("yyyy-MM-dd").parse(tempJsonObj.getString("date"))
                        val newD = SimpleDateFormat("dd/MM/yyyy").format(newDate)
                        tempHashMap["date"] = newD

                        // Ajouter dans un dictionnaire
                        tempDataList.add(tempHashMap)
                    }
                } catch (e: Exception) {
                    // An error page, a body that is not the expected list or a date in another
                    // form is handled as a failed download.
                    onFailure(call, IOException(e))
                    return
                }

                // Seulement si le fragment est encore attaché à une activité
                activity?.runOnUiThread {
                    progressbar.visibility = View.GONE
                    dataList = tempDataList // send the result to the global variable

                    // Check si l'utilisateur a payé pour supprimer les annonces
                    val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    val adsRemoved = preferences.getInt("adsRemoved", 0)

                    obj_adapter = WordAdapter(requireActivity(), ArrayList<Any>(dataList))
                    wordList.adapter = obj_adapter

                    if(adsRemoved==0) {
                        // load ads
                        mNativeAds.clear()
                        loadNativeAds()
                    }
                }
            }
        })
    }
    //-------------------------------------------------------------------------------
    private fun loadNativeAds() {
        val builder = AdLoader.Builder(requireContext(), Constants.ADMOB_NATIVE)

        adLoader = builder.forNativeAd { nativeAd ->
            mNativeAds.add(nativeAd)
            // Called once per ad; the list is rebuilt only when the loader has finished, so after
            // the last ad, and not over a search's results.
            if (!adLoader!!.isLoading && !searching) {
                insertAdsInList()
            }
        }
            .withAdListener(object : AdListener() {
                // When the last request fails, the ads loaded before it are inserted all the same.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (!adLoader!!.isLoading && !searching) insertAdsInList()
                }
            })
            .build()

        val adRequest = AdRequest.Builder().build()
        // Load 5 ads
        adLoader?.loadAds(adRequest, 5)
    }

    private fun insertAdsInList() {
        if (mNativeAds.isEmpty() || dataList.isEmpty()) {
            return
        }

        // Creer une nouveau copie de list
        val newList = ArrayList<Any>(dataList)

        // Espacement calculé sur les 50 premiers elements
        val limit = dataList.size.coerceAtMost(50)
        // For example 50 words and 5 ads give spacing 10, placing ads at 4, 15, 26, 37 and 48; the
        // +1 counts the ad just inserted.
        val spacing = limit / mNativeAds.size

        var adIndex = 4 // premier annonce

        for (ad in mNativeAds) {
            // Past the end, one ad is appended and the rest are dropped, so a short list gets at
            // most one trailing ad.
            if (adIndex >= newList.size) {
                newList.add(ad)
                break
            }else{
                newList.add(adIndex, ad)
                adIndex = adIndex + spacing + 1
            }
        }

        // Mettre a jours la liste sur le main thread
        activity?.runOnUiThread {
            // Check initialized
            if (::obj_adapter.isInitialized) {
                obj_adapter.updateData(newList)
            }
        }
    }
}
