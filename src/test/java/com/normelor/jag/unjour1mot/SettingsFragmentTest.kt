/*
 * Changes the dictionary and text-size settings as a user would, opens the privacy options, then
 * returns to the word screen. There it checks that the definition HTML uses the chosen size and
 * that the web search button opens the chosen dictionary.
 */
package com.normelor.jag.unjour1mot

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsFragmentTest : AppTest() {
    /**
     * Applies the value only if the preference's change listener accepts it, as a user's choice in
     * the dialog would.
     */
    private fun ListPreference.choose(value: String) {
        if (callChangeListener(value)) this.value = value
    }

    @Test
    fun theChosenDictionaryAndSizeChangeTheWordScreen() {
        goOnline(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        nav.selectedItemId = R.id.navigation_settings
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as PreferenceFragmentCompat
        settings.findPreference<ListPreference>("dico")!!.choose("https://fr.wiktionary.org/wiki/")
        settings.findPreference<ListPreference>("taille")!!.choose("150%")
        val privacy = settings.findPreference<Preference>("privacy")!!
        assertTrue(privacy.isVisible)
        // Opening the privacy form is checked only for not failing. The form's outcome is ignored.
        privacy.performClick()

        nav.selectedItemId = R.id.navigation_home
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.requireView()
        val word = home.findViewById<TextView>(R.id.mottxt)
        assertTrue(idleUntil { word.text.isNotEmpty() })
        val html = shadowOf(home.findViewById<WebView>(R.id.contenu)).lastLoadDataWithBaseURL.data
        // The size value appears verbatim in the definition's CSS rule.
        assertTrue(html.contains("div {font-size:150%}"))
        home.findViewById<android.view.View>(R.id.imginternet).performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, search.action)
        // The search address is the dictionary base followed by the lowercased word.
        assertEquals("https://fr.wiktionary.org/wiki/" + word.text.toString().lowercase(), search.dataString)
    }
}
