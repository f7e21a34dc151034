/*
 * Shows a French word for a chosen day. gettodayword asks the server for that day's word through
 * OkHttp, builds an HTML page from the parsed Word and loads it into a WebView, and a shimmer
 * placeholder runs until the page or an error appears. The day sent is held in selecteddate, which
 * the calendar and random menu entries set before calling gettodayword again. Each successful
 * answer stores the word and its publication date in currentMot and currentDate, which the
 * favourite, share and web-search buttons read. A TextToSpeech engine reads the word aloud, and
 * the view's creation counter can ask the activity for an interstitial.
 */
package com.normelor.jag.unjour1mot.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager

import com.normelor.jag.unjour1mot.Constants
import com.normelor.jag.unjour1mot.MainActivity
import com.normelor.jag.unjour1mot.R
import com.normelor.jag.unjour1mot.ui.models.Word
import com.normelor.jag.unjour1mot.ui.utils.AssetDatabaseOpenHelper
import com.normelor.jag.unjour1mot.ui.utils.Utils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ThreadLocalRandom

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HomeFragment : Fragment()
{

    private val client = OkHttpClient()

    /**
     * Day sent as the date query parameter. It stays empty until a menu entry sets it, so the
     * first request sends an empty date.
     */
    private var selecteddate : String = ""
    /**
     * Publication date of the word on screen, set only on the UI thread after a successful load.
     * It is the key for saving, removing and checking favourites.
     */
    private var currentDate = ""
    /**
     * Word on screen, set with currentDate. Share and web search append it to their text and
     * address.
     */
    private var currentMot = ""

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var definition:WebView
    private lateinit var datetxt:TextView
    private lateinit var mycontainer: ShimmerFrameLayout
    private lateinit var mottxt:TextView
    private lateinit var imgplay: ImageView
    private lateinit var imgshare: ImageView
    private lateinit var imginternet: ImageView
    private lateinit var imgfav: ImageView

    private lateinit var adb: AssetDatabaseOpenHelper

    /**
     * Nullable because the engine is built at the end of onCreateView and released in onDestroy.
     */
    private var mTTS: TextToSpeech? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
    {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        definition = root.findViewById(R.id.contenu)
        mottxt = root.findViewById(R.id.mottxt)
        datetxt = root.findViewById(R.id.datetxt)
        imgplay = root.findViewById(R.id.imgplay)
        imgfav = root.findViewById(R.id.imgfavoris)
        imgshare = root.findViewById(R.id.imgshare)
        imginternet = root.findViewById(R.id.imginternet)



        // A transparent background lets the fragment's own background show behind the generated
        // page. Scripts stay off because the page is plain HTML built here.
        definition.setBackgroundColor(Color.TRANSPARENT)
        definition.setVerticalScrollBarEnabled(true)
        definition.settings.javaScriptEnabled = false

        mycontainer = root.findViewById(R.id.shimmer_view_container)
        // The shimmer runs from here until gettodayword's UI update or showNoInternetMessage stops
        // it.
        mycontainer.startShimmer()
        gettodayword()

        adb = AssetDatabaseOpenHelper(activity!!.applicationContext)


        // Toggles the favourite for the day on screen. The star image follows the new state so it
        // matches what the database now holds.
        imgfav.setOnClickListener {

            if(adb.checkIsFavorite(currentDate))
            {

                adb.delFav(currentDate)
                imgfav.setImageResource( R.drawable.ic_star )
            }
            else
            {
                adb.saveFav(currentMot, currentDate)
                imgfav.setImageResource( R.drawable.ic_star_yellow )
            }
        }


        val preferences = context?.let{ PreferenceManager.getDefaultSharedPreferences(it) }
        // Opens a browser at the "dico" preference prefix followed by the word. With no prefix
        // set, a Google search address is used instead. The word is appended as it stands, without
        // encoding.
        imginternet.setOnClickListener {

            var nom:String? = preferences?.getString("dico","")
            if (nom.isNullOrEmpty())
            {
               nom= "https://www.google.com/search?q="
            }
                Intent(Intent.ACTION_VIEW).also { intent ->
                intent.setData(Uri.parse("${nom}${currentMot}"))
                startActivity(intent)
            }

        }

        // Builds a plain-text share whose body quotes the current word, and lets the user pick the
        // target app through a chooser.
        imgshare.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"

                val message = "J'ai vraiment aimé le mot du jour qui était '${currentMot}' \n\n 1 Jour - 1 Mot, disponible sur Google Play ( https://play.google.com/store/apps/details?id=com.normelor.jag.unjour1mot ) \net sur l'Apple Store ( https://apps.apple.com/app/1-jour-1-mot-appli-definition/id1517541133 ) \n"
                putExtra(Intent.EXTRA_SUBJECT, "J'adore ce mot")
                putExtra(Intent.EXTRA_TEXT, message)

            }

            val shareIntent = Intent.createChooser(sendIntent, "Partager sur")
            startActivity(shareIntent)
        }

        // The play button is enabled only once the engine has a French voice (see below). Queue
        // flush cuts off any reading still in progress.
        imgplay.setOnClickListener {
            mTTS!!.speak(mottxt.text.toString(), TextToSpeech.QUEUE_FLUSH, null);
            Log.e("TTS", "ca play pour fab");
        }


        // Counts view creations in preferences. The value read before the increment decides the
        // interstitial. Starting from 0, the reads go 0 to 5; at 5, count / 5 is 1, so the counter
        // is reset to 0 and the ad shows on every sixth creation. commit writes synchronously, so
        // the new count is stored before the check.
        val count = preferences!!.getInt("nbadsdisplaied",0)
        preferences?.edit()?.putInt("nbadsdisplaied",count + 1)?.commit()
        val quotient = count / 5
        if ( quotient == 1)
        {
            preferences?.edit()?.putInt("nbadsdisplaied",0)?.commit()
            (activity as MainActivity).showInterstitial()
        }


        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)

        // Initialisation is asynchronous. The play button is enabled only once a French voice is
        // confirmed. The engine of an earlier view of this fragment is released first.
        mTTS?.shutdown()
        mTTS = TextToSpeech(activity, TextToSpeech.OnInitListener
        {
            if (it == TextToSpeech.SUCCESS)
            {
                val result = mTTS!!.setLanguage(Locale.FRENCH);

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    Log.e("TTS", "Language Not Supported");
                }
                else
                {
                    imgplay.setEnabled(true);
                }
            } else {
                Log.e("TTS", "Initialization Failed");
            }
        });




        return root
    }



    /**
     * Adds the calendar and random entries handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.menu_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Both entries only set selecteddate, restart the shimmer and reload through gettodayword.
     * Returning false for other items lets the activity or other fragments handle them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            R.id.miCalendar ->
            {


                // The picker opens on today, and today is also used as the maximum date, so future
                // days cannot be picked.
                val cal = Calendar.getInstance()
                val year = cal.get(Calendar.YEAR)
                val month = cal.get(Calendar.MONTH)
                val day = cal.get(Calendar.DAY_OF_MONTH)

                val dpd = DatePickerDialog.newInstance(
                {
                   // monthOfYear is zero-based, hence the +1. Day 5 with month index 2 gives
                   // "5-3-" followed by the year, with no zero padding.
                   view2, year2, monthOfYear, dayOfMonth ->
                        selecteddate = "${dayOfMonth}-${monthOfYear +1}-${year2}"
                        mycontainer.showShimmer(true)
                        mycontainer.startShimmer()
                        gettodayword()

                }, year, month, day)


                var minCal = Calendar.getInstance()
                // The minimum is the first of May 2021. The time of day is kept from now.
                minCal[2021, Calendar.MAY] = 1
                dpd.setMinDate(minCal)
                dpd.setMaxDate(cal)


                dpd.setTitle("Calendrier")
                dpd.setAccentColor(resources.getColor(R.color.mdtp_accent_color_dark))
                dpd.setOkText("OK")
                dpd.setCancelText("Annuler")



                // An empty tag is passed, so the dialog cannot later be looked up by tag.
                dpd.show(parentFragmentManager, "")

            }
            R.id.miRandom ->
            {


                // A random moment between this fixed start day and now is drawn, then reduced to
                // its day by formatting.
                val fromDate = SimpleDateFormat("dd-MM-yyyy").parse("01-04-2021")!!
                // The drawn day is sent in the same day-month-year form as the calendar's.
                selecteddate = SimpleDateFormat("dd-MM-yyyy").format(between(fromDate, Date()))

                mycontainer.showShimmer(true)
                mycontainer.startShimmer()
                gettodayword()
            }
            else -> return false
        }
        return true
    }


    /**
     * Returns a random moment in [startInclusive, endExclusive) by drawing a millisecond count
     * between the two times. ThreadLocalRandom.nextLong throws IllegalArgumentException when the
     * start is not before the end.
     */
    fun between(startInclusive: Date, endExclusive: Date): Date
    {
        var startMillis: Long = startInclusive.getTime()
        var endMillis: Long = endExclusive.getTime()
        val random = ThreadLocalRandom.current().nextLong(startMillis, endMillis)
        return Date(random)
    }
    /**
     * Starts an asynchronous fetch of the word for selecteddate and returns at once. The callback
     * renders the result or shows the error toast. Without a context, or without a network,
     * nothing is sent, and the error path stops the shimmer.
     */
    fun gettodayword()
    {



            context?: return
            if (Utils.isNetworkAvailable(context!!).not())
            {
                showNoInternetMessage()
                return
            }

        var prevdef:String = ""

            // Builds API_URL/wordfr/motdujour with the key and date as query parameters. toHttpUrl
            // throws if API_URL is not a valid http or https address.
            val urlbuilder: HttpUrl.Builder = Constants.API_URL.toHttpUrl().newBuilder()
                .addPathSegment("wordfr")
                .addPathSegment("motdujour")
                .addQueryParameter("api_key", "YOUR_API_KEY")
                .addQueryParameter("date",selecteddate )

            println(urlbuilder)
            val url = urlbuilder.build()
            val request = Request.Builder().get().url(url).build()


            // enqueue runs the callbacks on an OkHttp background thread, so every view change
            // below is posted to the UI thread.
            OkHttpClient().newCall(request).enqueue(object : Callback
            {
                override fun onFailure(call: Call, e: IOException)
                {
                    e.printStackTrace()
                    showNoInternetMessage()
                }

                override fun onResponse(call: Call, response: Response)
                {
                    // use closes the response body whatever path is taken.
                    response.use{ response ->
                        if (!response.isSuccessful){

                            // Any non-2xx status stops here, before parsing, with the error
                            // message.
                            showNoInternetMessage()
                            return@use


                        }


                        // context is null once the fragment is detached: the answer is then
                        // dropped.
                        val context = context ?: return@use
                        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                        // Text size applied to the page's div elements. "100%" is used when the
                        // preference is unset or empty.
                        var taille:String? = preferences?.getString("taille","")
                        if (taille.isNullOrEmpty())
                        {
                            taille = "100%"
                        }
                        /**
                         * Data pour webview
                         */



                        val titres:String
                        val mottextColor:String
                        val abbrColor:String
                        val footerColor:String
                        // The string resource "mode" chooses between the two colour sets. Any
                        // value other than "Day" gets the light-on-dark colours.
                        if (context.resources.getString(R.string.mode) == "Day")
                        {
                            titres = "#08538A"
                            mottextColor = "#000000"
                            abbrColor = "#808080"
                            footerColor = "#454444"
                        }
                        else
                        {
                            titres = "#5b91d1"
                            mottextColor = "#FFFFFF"
                            abbrColor = "#CACACA"
                            footerColor = "#D3D3D3"

                        }




                        try {
                            val gson = Gson()
                            val word = gson.fromJson( response.body!!.string(), Word::class.java)
                            var definitions:String = ""
                            var exemple:String = ""
                            var citation:String = ""
                            var etymologie:String = ""
                            var expressions:String = ""


                            // Each list section, with its heading, appears only when the word has
                            // entries for it. The example section is always written, even when
                            // word.context is empty.
                            if (word.definitions.size > 0)
                            {
                                definitions += "<span style='color:${titres};font-size:1.1em;font-weight:bold;'>Définitions</span><ul>"
                                word.definitions.forEach {
                                    definitions += "<li><span class='abrev'>${Utils.getAbreviation(it.nature)}</span> ${it.definition}</li>"
                                }
                                definitions += "</ul>"
                            }

                            exemple += "<span style='color:${titres};font-size:1.1em;font-weight:bold;'>Exemple</span><ul>"
                            exemple += "<li>${word.context}</li>"
                            exemple += "</ul>"


                            if (word.citations.size > 0)
                            {
                                citation += "<span style='color:${titres};font-size:1.1em;font-weight:bold;'>Citations</span><ul>"
                                word.citations.forEach {
                                   citation += "<li>${it.citation} <span class='abrev'>${it.auteur}</span></li>"
                                }
                                citation += "</ul>"
                            }

                            if (word.expressions.size > 0)
                            {
                                expressions += "<span style='color:${titres};font-size:1.1em;font-weight:bold;'>Expressions</span><ul>"
                                word.expressions.forEach {
                                    expressions += "<li>${it.expression}</li>"
                                }
                                expressions += "</ul>"
                            }

                            if (word.etymologie.size > 0)
                            {
                                etymologie += "<span style='color:${titres};font-size:1.1em;font-weight:bold;'>Etymologie</span><ul>"
                                word.etymologie.forEach {
                                    etymologie += "<li>${it.etymologie}</li>"
                                }
                                etymologie += "</ul>"
                            }


                            prevdef += definitions + exemple + citation + expressions + etymologie

                            // Scrabble footer using the mode's footer colour.
                            prevdef += "<div style='color:${footerColor};text-align:center;'>Le mot ${word.mot} rapporte ${word.scorescrabble} points au Scrabble.</div>"

                            // The style block targets ul, li, .abrev and div, and carries the
                            // chosen text colours and size into the page.
                            prevdef += "<style>.footer {\n" +
                                    "    padding-top:10px;\n" +
                                    "    text-align:center;\n" +
                                    "    font-size:13px;\n" +
                                    "    color:grey;\n" +
                                    "}\n" +
                                    "ul {list-style-type:none;padding-left:10px;padding-top:0px;margin-top:5px;}li {color:${mottextColor};}.abrev {color:${abbrColor};font-size:0.9em;" +
                                    "font-style:italic;} div {font-size:${taille}} </style>"

                            val formatterfrom = SimpleDateFormat("yyyy-MM-dd")
                            val formatterto = SimpleDateFormat("dd/MM/yyyy")
                            // Turns the publication date from year-month-day into day/month/year
                            // for the header. For example, "2022-03-05" becomes "05/03/2022". A
                            // different format throws ParseException, which the catch below
                            // handles.
                            val strDate: String = formatterto.format(formatterfrom.parse(word.date_publication))

                            // Wrapping everything in one div makes the div font-size rule apply to
                            // the whole page.
                            prevdef = "<div>" + prevdef + "</div>"


                            activity?.runOnUiThread(java.lang.Runnable {
                                // The star reflects whether this publication date is already a
                                // favourite, so it stays right after switching days.
                                if (adb.checkIsFavorite(word.date_publication))
                                {

                                    imgfav.setImageResource( R.drawable.ic_star_yellow )
                                }
                                else
                                {

                                    imgfav.setImageResource( R.drawable.ic_star )
                                }
                                mottxt.setText(word.mot.capitalize())
                                datetxt.setText(strDate)

                                currentMot = word.mot
                                currentDate = word.date_publication

                                // The asset base URL makes any relative reference in the page
                                // resolve against the app's assets.
                                definition.loadDataWithBaseURL("file:///android_asset/", prevdef, "text/html", "utf-8", null)
                                // Hiding the shimmer only after loadDataWithBaseURL keeps the
                                // placeholder up until the new word is on screen.
                                mycontainer.stopShimmer()
                                mycontainer.hideShimmer()

                                definition.requestLayout()
                            })
                        } catch (e: Exception) {
                            // A body that is not the expected word, or a date in another form, is
                            // shown as an error.
                            showNoInternetMessage()
                        }
                    }
                }
            })


    }

    /**
     * Stops the shimmer and shows the no-internet toast. It runs directly on the main thread and
     * is posted through the activity from OkHttp's thread. Without a context it does nothing.
     */
    private fun showNoInternetMessage() {
        context?.let {
            val fallbackAction = {

                mycontainer.stopShimmer()
                mycontainer.hideShimmer()
                Toast.makeText(
                    it,
                    getString(R.string.message_no_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                fallbackAction.invoke()
            } else {
                activity?.runOnUiThread {
                    fallbackAction.invoke()
                }
            }
        }
    }


    /**
     * Stops any reading in progress and releases the speech engine's resources when the fragment
     * goes away.
     */
    override fun onDestroy()
    {


        mTTS?.let{
            it.stop()
            it.shutdown()
        }
        super.onDestroy()
    }


}
