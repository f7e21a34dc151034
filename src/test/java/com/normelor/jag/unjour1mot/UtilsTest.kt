/*
 * Checks two Utils helpers under Robolectric: the abbreviation of a word's grammatical nature, and
 * whether the app counts the current connection as a usable network.
 */
package com.normelor.jag.unjour1mot

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.normelor.jag.unjour1mot.ui.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class UtilsTest : AppTest() {
    @Test
    fun natureIsAbbreviatedWhenKnownAndKeptOtherwise() {
        assertEquals("n.f.", Utils.getAbreviation("nom féminin"))
        assertEquals("v. intr.", Utils.getAbreviation("verbe intransitif"))
        // The lookup is case-sensitive, so a capitalised nature is not matched and comes back
        // unchanged.
        assertEquals("Nom féminin", Utils.getAbreviation("Nom féminin"))
    }

    @Test
    fun onlyAKnownTransportCountsAsANetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Each call replaces the active network's capabilities with ones holding only the given
        // transport, then asks Utils again.
        fun onTransport(transport: Int): Boolean {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(transport)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            return Utils.isNetworkAvailable(app)
        }
        assertTrue(onTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertFalse(onTransport(NetworkCapabilities.TRANSPORT_VPN))
        // With the active network info cleared, the check must also answer false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(Utils.isNetworkAvailable(app))
    }
}
