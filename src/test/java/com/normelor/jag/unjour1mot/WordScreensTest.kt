/*
 * Drives MainActivity under Robolectric through its word screens: today's word, the offline case,
 * calendar and random draws, a late answer to a screen already left, the list with its ads and
 * search, and favourites. Each test launches the activity, then idles the main looper until a
 * screen shows what it expects; wordLoaded polls the date field, and detail() finds the word
 * dialog a list opens.
 */
package com.normelor.jag.unjour1mot

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normelor.jag.unjour1mot.ui.listemots.DetailMotFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class WordScreensTest : AppTest() {
    /**
     * Set by launch(). Every helper below reads it, so each test launches first, either directly
     * or through showTodaysWord.
     */
    private lateinit var activity: MainActivity

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun screen(): View = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.requireView()

    /**
     * Selecting the item only starts the switch, and idling the looper lets it finish before
     * screen() reads the host.
     */
    private fun open(item: Int): View {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        shadowOf(Looper.getMainLooper()).idle()
        return screen()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for the word screen [root] to show a word of another date than [before]. */
    private fun wordLoaded(root: View, before: String = "", seconds: Int = 10) =
        idleUntil(seconds) { root.text(R.id.datetxt).let { it.isNotEmpty() && it != before } }

    /**
     * Reads the HTML last handed to the WebView through loadDataWithBaseURL, as Robolectric's
     * shadow records it, so the definitions are checked as markup.
     */
    private fun html(root: View) = shadowOf(root.findViewById<WebView>(R.id.contenu)).lastLoadDataWithBaseURL.data

    private fun showTodaysWord() {
        goOnline(app)
        launch()
        assertTrue(wordLoaded(screen()))
    }

    /**
     * The list and the favourites both open a word in a DetailMotFragment tagged "dialog"; the
     * assertion waits until that dialog's word has loaded.
     */
    private fun detail(): View {
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DetailMotFragment
        return dialog.requireView().also { assertTrue(wordLoaded(it)) }
    }

    @Test
    fun todaysWordShowsWithItsDefinitions() {
        showTodaysWord()
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), screen().text(R.id.datetxt))
        assertTrue(html(screen()).contains("Définitions</span><ul><li><span class='abrev'>"))
        assertTrue(html(screen()).contains("points au Scrabble."))
    }

    @Test
    fun withoutNetworkTheWordScreenSaysSo() {
        // With no active network info, the app must toast the no-internet message and leave the
        // word blank.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        launch()
        assertEquals(app.getString(R.string.message_no_internet), ShadowToast.getTextOfLatestToast())
        assertEquals("", screen().text(R.id.mottxt))
    }

    @Test
    fun theCalendarLoadsTheWordOfTheChosenDay() {
        showTodaysWord()
        shadowOf(activity).clickMenuItem(R.id.miCalendar)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single()
        // The picker counts months from 0, so (2024, 2, 5) is 5 March 2024.
        picker.onDayOfMonthSelected(2024, 2, 5)
        picker.requireView().findViewById<View>(R.id.mdtp_ok).performClick()
        // Passing the date now shown makes the wait end only when that date changes, not while
        // today's word is still displayed.
        assertTrue(wordLoaded(screen(), screen().text(R.id.datetxt)))
        assertEquals("05/03/2024", screen().text(R.id.datetxt))
    }

    @Test
    fun theRandomWordLoadsAnotherDay() {
        showTodaysWord()
        val today = screen().text(R.id.datetxt)
        // A draw may fall before the service's first word (April 2021): the user draws again.
        for (draw in 1..3) {
            shadowOf(activity).clickMenuItem(R.id.miRandom)
            // Each draw waits up to five seconds for a date other than today's, and at most three
            // draws are made.
            if (wordLoaded(screen(), today, 5)) break
        }
        assertNotEquals(today, screen().text(R.id.datetxt))
    }

    @Test
    fun aWordScreenLeftBeforeItsAnswerArrivesDropsIt() {
        // Fetches today's word once from the usual service, so the slow server can give the same
        // body to every request.
        val word = URL(wordService.url + "wordfr/motdujour").readText()
        val slow = MockWebServer()
        slow.dispatcher = object : Dispatcher() {
            // Headers wait one second, so each answer arrives after the dialog is dismissed.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(word).setHeadersDelay(1, TimeUnit.SECONDS)
        }
        // Points the app's requests at the slow server, as the request count checked below shows.
        // It is set before launch.
        System.setProperty("unjour1mot.api", slow.url("/").toString())
        goOnline(app)
        val crashes = uncaughtDuring {
            launch()
            open(R.id.navigation_favorites)
            val dialog = DetailMotFragment.newInstance("2024-03-05")
            dialog.show(activity.supportFragmentManager, "dialog")
            shadowOf(Looper.getMainLooper()).idle()
            dialog.dismiss()
            // Once both requests have reached the server, sleeping past the one-second delay and
            // then idling delivers their late answers to the screens already left.
            assertTrue(idleUntil { slow.requestCount == 2 })
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(emptyList<Throwable>(), crashes)
        slow.shutdown()
    }

    @Test
    fun theListShowsAdsAmongTheWordsFiltersThemAndOpensOne() {
        goOnline(app)
        launch()
        val list = open(R.id.navigation_list).findViewById<ListView>(R.id.listView)
        // The word service lists at most 60 days, so more than 60 items means ads have been mixed
        // in with the words.
        assertTrue(idleUntil { (list.adapter?.count ?: 0) > 60 })
        val ads = (0 until list.adapter.count).filter { list.adapter.getItem(it) is NativeAd }
        // The list has four words, then an ad, then an ad after every ten words, which gives
        // positions 4, 15, 26, 37 and 48.
        assertEquals(listOf(4, 15, 26, 37, 48), ads)

        val menu = MenuBuilder(activity)
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.onCreateOptionsMenu(menu, activity.menuInflater)
        val search = menu.findItem(R.id.nav_search).actionView as SearchView
        // With false, the query is set without being submitted. Flâner, which is not in capitals,
        // is still expected to match.
        search.setQuery("FLÂ", false)
        // Casting each item to a Map fails if an ad is left, so this also checks that filtering
        // drops the ads.
        val found = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["word"] }
        assertTrue(found.isNotEmpty() && found.size < 60)
        assertTrue(found.all { it == "Flâner" })

        list.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val detail = detail()
        assertEquals("Flâner", detail.text(R.id.mottxt))
        val banner = detail.findViewById<FrameLayout>(R.id.ad_view_container)
        assertTrue(banner.visibility == View.VISIBLE && banner.getChildAt(0) is AdView)
    }

    @Test
    fun aStarredWordIsListedInTheFavouritesAndOpensFromThere() {
        showTodaysWord()
        val word = screen().text(R.id.mottxt)
        val star = screen().findViewById<ImageView>(R.id.imgfavoris)
        star.performClick()
        assertEquals(R.drawable.ic_star_yellow, shadowOf(star.drawable).createdFromResId)

        val favorites = open(R.id.navigation_favorites)
        assertEquals(View.GONE, favorites.findViewById<View>(R.id.nofavoris).visibility)
        favorites.findViewById<ListView>(R.id.listView).performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val detail = detail()
        assertEquals(word, detail.text(R.id.mottxt))
        val detailStar = detail.findViewById<ImageView>(R.id.imgfavoris)
        assertEquals(R.drawable.ic_star_yellow, shadowOf(detailStar.drawable).createdFromResId)
        // Un-starring the word in the dialog removes the favourite, so the favourites screen shows
        // its empty message again.
        detailStar.performClick()
        assertFalse(open(R.id.navigation_favorites).findViewById<View>(R.id.nofavoris).visibility == View.GONE)
    }
}
