/*
 * Shows the word of a given day in a fullscreen dialog. The date comes in through the fragment
 * arguments and is sent to a remote word API over OkHttp. The JSON answer is parsed with Gson and
 * turned into an HTML page inside a WebView. The same view offers a favourite toggle kept in a
 * local database, a browser lookup, sharing and French text-to-speech. Unless the "adsRemoved"
 * preference is set, it also shows a banner and, on some openings, an interstitial. The views are
 * bound in onCreateView, the banner is attached in onViewCreated, and the speech engine is shut
 * down in onDestroyView.
 */
package com.normelor.jag.unjour1mot.ui.listemots

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager

import com.normelor.jag.unjour1mot.Constants
import com.normelor.jag.unjour1mot.MainActivity
import com.normelor.jag.unjour1mot.R
import com.normelor.jag.unjour1mot.ui.models.Citations
import com.normelor.jag.unjour1mot.ui.models.Definitions
import com.normelor.jag.unjour1mot.ui.models.Etymologie
import com.normelor.jag.unjour1mot.ui.models.Expressions
import com.normelor.jag.unjour1mot.ui.models.Word
import com.normelor.jag.unjour1mot.ui.utils.AssetDatabaseOpenHelper
import com.normelor.jag.unjour1mot.ui.utils.Utils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Dialog whose word and date fields are filled only by the network callback; the favourite, share
 * and browser buttons read those fields when clicked.
 */
class DetailMotFragment : DialogFragment() {
    /**
     * Created in onViewCreated only when ads are not removed, so loadBanner and getAdSize are
     * reached only in that case.
     */
    private lateinit var adView: AdView
    private lateinit var adContainerView: FrameLayout

    private lateinit var definition: WebView
    private lateinit var mottxt: TextView
    private lateinit var datetxt: TextView

    private lateinit var imgplay: ImageView
    private lateinit var imgfav: ImageView
    private lateinit var imgshare: ImageView
    private lateinit var imginternet: ImageView

    /**
     * Date requested from the API, taken from the "selecteddate" argument that newInstance stores.
     */
    private var selecteddate: String = ""
    /**
     * Publication date and word of the displayed entry, set on the UI thread after a successful
     * parse; the favourite key is this date, not selecteddate.
     */
    private var currentDate : String = ""
    private var currentMot : String = ""


    /**
     * Placeholder animation shown while loading; every success and error path stops and hides it.
     */
    private lateinit var mycontainer: ShimmerFrameLayout

    private lateinit var adb: AssetDatabaseOpenHelper
    /**
     * Created near the end of onCreateView; its init listener runs later and reads this field.
     */
    private var mTTS: TextToSpeech? = null


    /**
     * Works out the banner width in dp, since the adaptive size call expects density-independent
     * pixels.
     */
    private fun getAdSize(): AdSize {
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        // Before layout the container reports width 0, so the full screen width is used instead.
        val adWidthPixels = if (adContainerView.width == 0) {
            widthPixels
        } else adContainerView.width.toFloat()
        // For example, 1080 px at density 2.625 gives 411 dp.
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity!!, adWidth)
    }

    /**
     * Binds the views and starts the word request. It then wires the buttons, counts openings for
     * interstitial ads and creates the speech engine.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The date string is later sent as the "date" query parameter.
        if (arguments != null) {
            selecteddate = arguments?.getString("selecteddate")!!
        }
        val view: View = inflater.inflate(R.layout.fragment_dialog_detail, container, false)
        definition = view.findViewById(R.id.contenu)
        mottxt = view.findViewById(R.id.mottxt)
        datetxt = view.findViewById(R.id.datetxt)

        imgplay = view.findViewById(R.id.imgplay)
        imgfav = view.findViewById(R.id.imgfavoris)
        imgshare = view.findViewById(R.id.imgshare)
        imginternet = view.findViewById(R.id.imginternet)
        definition.setBackgroundColor(Color.TRANSPARENT)

        val img_back = view.findViewById<ImageView>(R.id.img_back)

        mycontainer = view.findViewById(R.id.shimmer_view_container)
        adContainerView = view.findViewById<FrameLayout>(R.id.ad_view_container)
        mycontainer.startShimmer()


        val principal = view.findViewById<ConstraintLayout>(R.id.homecontainer)
        principal.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_android))


        // The request is asynchronous. Its result is posted back to the main thread, so it cannot
        // run before this method returns and adb below is assigned.
        gettodayword()





        adb = AssetDatabaseOpenHelper(requireActivity().applicationContext)

        img_back.setOnClickListener { dismiss() }

        // Toggles the favourite keyed by currentDate and swaps the star icon to match the new
        // state.
        imgfav.setOnClickListener {
            if (adb.checkIsFavorite(currentDate)) {
                adb.delFav(currentDate)
                imgfav.setImageResource(R.drawable.ic_star)
            } else {
                adb.saveFav(currentMot, currentDate)
                imgfav.setImageResource(R.drawable.ic_star_yellow)
            }
        }


        val prefs = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

        // The "dico" preference holds a URL prefix to which the word is appended. When it is
        // absent or empty, a web search address is used.
        imginternet.setOnClickListener { view ->
            var url = prefs?.getString("dico", "")
            if (url.isNullOrEmpty()) url = "https://www.google.com/search?q="
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url + currentMot))
            startActivity(browserIntent)
        }

        // Shares a fixed French message containing the current word through the system chooser.
        imgshare.setOnClickListener{
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareText = "J'ai vraiment aimé le mot du jour qui était '" + currentMot + "' \n\n 1 Jour - 1 Mot, disponible sur Google Play ( https://play.google.com/store/apps/details?id=com.normelor.jag.unjour1mot ) \n" +
                    "et sur l'Apple Store ( https://apps.apple.com/app/1-jour-1-mot-appli-definition/id1517541133 ) \n"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "J'adore ce mot")
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            startActivity(Intent.createChooser(sharingIntent, "Partager sur"))
        }

        // Reads the word from the title view and flushes any speech still queued.
        imgplay.setOnClickListener {
            mTTS!!.speak(mottxt.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }


        // A value of 0 for "adsRemoved" means ads are shown. Any other value skips both the
        // counter and the interstitial.
        if (prefs!!.getInt("adsRemoved", 0) == 0) {
            val nbadsdisplaied: Int = prefs.getInt("nbadsdisplaied", 0)
            // Stores the incremented count before the check, so the check sees the value read
            // before this opening.
            prefs.edit()?.putInt("nbadsdisplaied", nbadsdisplaied + 1)?.commit()
            Log.e("nbadsdisplaied", nbadsdisplaied.toString())

            // The quotient is 1 for counts 5 to 9. Starting from 0, the sixth opening reads 5,
            // resets the counter to 0 and shows the interstitial, so this repeats every six
            // openings.
            if ((nbadsdisplaied / 5) == 1) {
                Log.e("nbadsdisplaied", nbadsdisplaied.toString())
                prefs.edit()?.putInt("nbadsdisplaied", 0)?.commit()
                (activity as MainActivity).showInterstitial()
            }

            // The interstitial object belongs to MainActivity; only its callbacks are set here.
            var mInterstitialAd= (activity as MainActivity).mInterstitialAd


            mInterstitialAd?.let { interstitialAd ->
                interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    // Asks MainActivity to load a fresh interstitial for a later showing.
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("ChargeIntertitial", "Ad was dismissed.")
                        (activity as MainActivity).loadInterstitial()
                    }

                    // Clears the activity's reference once shown, so the same ad object is not
                    // reused.
                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("ChargeIntertitial", "Ad showed fullscreen content.")
                        (activity as MainActivity).mInterstitialAd = null                    }
                }

            }
        }


        // Initialisation is asynchronous. The status arrives in this listener, which picks French.
        mTTS = TextToSpeech(activity, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = mTTS!!.setLanguage(Locale.FRENCH)
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language Not Supported")
                } else {
                    // The play button is enabled here only when the engine accepts French.
                    imgplay.isEnabled = true
                }
            } else {
                Log.e("TTS", "Initialization Failed")
            }
        })










        setHasOptionsMenu(true)
        return view
    }

    /**
     * Sizes the banner and requests an ad. When it loads or fails, the definition view is made
     * visible and the layout refreshed.
     */
    private fun loadBanner() {
        adView.adUnitId = "YOUR_AD_UNIT_ID"

        adView.setAdSize(getAdSize())

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The work is posted to the fragment's view, so it is skipped when the view no
                // longer exists.
                view?.post(Runnable {
                    definition.setVisibility(View.VISIBLE)
                    getView()?.requestLayout()
                    definition.requestLayout()
                    mycontainer.requestLayout()
                    definition.invalidate()
                })
            }

            // The content is revealed even when no ad loads, so a failed ad does not hide the
            // definition.
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                view?.post(Runnable {
                    definition.setVisibility(View.VISIBLE)
                    getView()?.requestLayout()
                })
            }
        }

        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }



    /**
     * Runs after onCreateView, once adContainerView is bound. It adds the banner here or hides the
     * container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        if(prefs!!.getInt("adsRemoved", 0) == 0) {
            // The AdView is built with the application context and put inside the container before
            // loadBanner sizes it.
            adView = AdView(requireActivity().applicationContext)
            adContainerView.addView(adView)
            adContainerView.setVisibility(View.VISIBLE)
            loadBanner()
        }
        else   adContainerView.setVisibility(View.GONE)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dialog style; it must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Dialog_App_Fullscreen)
    }

    override fun onDestroyView() {
        // The speech engine made with this view is released with it.
        mTTS?.shutdown()
        super.onDestroyView()
    }


    //API de dicolink

    fun gettodayword() {
        // Stops when the fragment is not attached, since the network check and preferences need a
        // context.
        val context = context ?: return

        // Without a network, no request is sent and the error message is shown at once.
        if (!Utils.isNetworkAvailable(context)) {
            showNoInternetMessage()
            return
        }

        var definitions = ""

        // The request path is the API base plus "wordfr/motdujour", with the key and the selected
        // date as query parameters.
        val urlBuilder = Constants.API_URL.toHttpUrl().newBuilder()
            .addPathSegment("wordfr")
            .addPathSegment("motdujour")
            .addQueryParameter("api_key", "YOUR_DICOLINK_API_KEY")
            .addQueryParameter("date", selecteddate)

        val url = urlBuilder.build()
        val request = Request.Builder()
            .get()
            .url(url)
            .build()
        val client = OkHttpClient()
        val call = client.newCall(request)

        // OkHttp calls these callbacks on a background thread. This is why views are touched only
        // through runOnUiThread or the helper's looper check.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                showNoInternetMessage()
            }

            override  fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early returns and
                // exceptions.
                response.use {
                    if (!response.isSuccessful) {
                        showNoInternetMessage()
                        return@use
                    }

                    // Once the dialog is closed, the answer is dropped.
                    val context = this@DetailMotFragment.context ?: return@use
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)

                    // The "taille" preference becomes the CSS font size of the page; an empty
                    // value falls back to 100%.
                    var taille = prefs?.getString("taille","")
                    if (taille.isNullOrEmpty()) taille = "100%"

                    val colorexamples : String
                    val colorprincipal: String
                    val colorabreviation: String
                    var colorfooter = "#454444"
                    // When the mode string is "Day", darker headings and text are used. Any other
                    // value selects lighter colours and a light footer.
                    val dayornight = context.resources.getString(R.string.mode)

                    if (dayornight == "Day") {
                        colorprincipal = "#08538A"
                        colorexamples = "#000000"
                        colorabreviation ="#808080"
                    }
                    else {
                        colorprincipal = "#5b91d1"
                        colorexamples = "#FFFFFF"
                        colorabreviation ="#CACACA"
                        colorfooter = "#D3D3D3"
                    }

                    try {
                        val gson: Gson = Gson()
                        // The body can be read only once; Gson maps it onto Word.
                        var motdujour  = gson.fromJson(response.body!!.string(), Word::class.java)

                        // Each section is added only when its list has entries. The example
                        // section is always added, even when context is empty.
                        if (motdujour.definitions.size > 0) {
                            definitions += "<span style='color:$colorprincipal;font-size:1.1em;font-weight:bold;'>Définitions</span><ul>"
                            var textdefinitions = ""
                            for (definition:Definitions in motdujour.definitions){
                                textdefinitions += "<li>" +
                                        "<span class='abrev'>" + Utils.getAbreviation(definition.nature) + "</span> " +  definition.definition +
                                        "</li>"
                            }
                            definitions += textdefinitions + "</ul>"
                        }

                        definitions +=  "<span style='color:$colorprincipal;font-size:1.1em;font-weight:bold;'>Exemple</span><ul>"
                        definitions +=  "<li>${ motdujour.context }</li></ul>"

                        if (motdujour.citations.size >0){
                            definitions += "<span style='color:$colorprincipal;font-size:1.1em;font-weight:bold;'>Citations</span><ul>"
                            var txtcitations = ""
                            for (citation:Citations in motdujour.citations){
                                txtcitations += "<li>${citation.citation} <span class='abrev'>${citation.auteur}</span></li>"
                            }
                            definitions += txtcitations + "</ul>"
                        }

                        if (motdujour.expressions.size > 0) {
                            definitions +=  "<span style='color:$colorprincipal;font-size:1.1em;font-weight:bold;'>Expressions</span><ul>"
                            var intxt = ""
                            for (expression:Expressions in motdujour.expressions){
                                intxt += "<li>${expression.expression}</li>"
                            }
                            definitions += intxt + "</ul>"
                        }

                        if (motdujour.etymologie.size > 0) {
                            definitions += "<span style='color:$colorprincipal;font-size:1.1em;font-weight:bold;'>Etymologie</span><ul>"
                            var ettxt = ""
                            for (etymologie:Etymologie in motdujour.etymologie){
                                ettxt = ettxt + "<li>${etymologie.etymologie}</li>"
                            }
                            definitions += ettxt + "</ul>"
                        }

                        // The footer gives the word and its Scrabble score from the response.
                        definitions += "<div style='color:$colorfooter;text-align:center;'>Le mot ${ motdujour.mot } rapporte ${ motdujour.scorescrabble} points au Scrabble.</div>"

                        // The style block sits inside the HTML. It colours list items and
                        // abbreviations and applies the chosen font size to every div.
                        definitions += "<style>.footer {\n" +
                                "    padding-top:10px;\n" +
                                "    text-align:center;\n" +
                                "    font-size:13px;\n" +
                                "    color:grey;\n" +
                                "}\n" +
                                "ul {list-style-type:none;padding-left:10px;padding-top:0px;margin-top:5px;}" +
                                "li {color:"+colorexamples+";}" +
                                ".abrev {color:"+colorabreviation+";font-size:0.9em;font-style:italic;} div {font-size:" + taille + "} </style>"
                        // Wraps everything in a div, so the font-size rule covers the whole page.
                        definitions = "<div>" + definitions + "</div>"

                        // Turns a year-month-day publication date into day/month/year; a parse
                        // failure goes to the catch below.
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                        val outputFormat = SimpleDateFormat("dd/MM/yyyy")
                        val date = inputFormat.parse(motdujour.date_publication)
                        val outputDateStr = outputFormat.format(date)

                        // Skipped when the activity is gone. Otherwise all view updates and the
                        // current fields are set on the main thread.
                        getActivity()?.runOnUiThread(Runnable {
                            // The star reflects whether this publication date is already a
                            // favourite.
                            if (adb.checkIsFavorite(motdujour.date_publication)){
                                imgfav.setImageResource(R.drawable.ic_star_yellow)
                            }
                            else {
                                imgfav.setImageResource(R.drawable.ic_star)
                            }

                            // Only the first letter is raised, so "maison" becomes "Maison".
                            mottxt.setText(motdujour.mot.capitalize())
                            datetxt.setText(outputDateStr)
                            currentMot = motdujour.mot
                            currentDate = motdujour.date_publication
                            // The asset folder as base URL lets relative references in the HTML
                            // resolve to the app's bundled assets.
                            definition.loadDataWithBaseURL("file:///android_asset/",
                                definitions, "text/html", "utf-8", null)

                            mycontainer.stopShimmer()
                            mycontainer.hideShimmer()
                        });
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
     * Shared error path, callable from the main thread or from OkHttp's thread. It stops the
     * shimmer and shows a short toast.
     */
    private fun showNoInternetMessage() {
        // Returns quietly when the fragment is detached, since a toast needs a context.
        val context = context ?: return
        val showMessage: () -> Unit = {
            mycontainer.stopShimmer()
            mycontainer.hideShimmer()
            Toast.makeText(
                context,
                getString(R.string.message_no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Runs at once on the main thread; otherwise it posts through the activity, and does
        // nothing if the activity is gone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showMessage()
        } else {
            getActivity()?.runOnUiThread { showMessage() }
        }
    }

    /**
     * Callback contract with one method receiving optional text.
     */
    interface DialogListener {
        fun onFinishEditDialog(inputText: String?)
    }

    companion object {
        const val TAG = "TAG"
        /**
         * Stores the date under "selecteddate", the key onCreateView reads before requesting the
         * word.
         */
        fun newInstance(content: String): DetailMotFragment {
            val frag = DetailMotFragment()
            val bundle = Bundle()
            bundle.putString("selecteddate", content)
            frag.setArguments(bundle)
            return frag
        }
    }
}
