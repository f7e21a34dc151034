/*
 * Tests SplashActivity's routing after its delay, and the ad consent it gathers. The consent
 * choices stored in preferences are passed on to the ad partners' SDKs. The consent manager must
 * stay bound to the splash that currently exists.
 */
package com.normelor.jag.unjour1mot

import android.os.Looper
import com.google.ads.mediation.inmobi.InMobiConsent
import com.inmobi.sdk.InMobiSdk
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashActivityTest : AppTest() {
    private fun routeAfterSplash(): String {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Three seconds covers the splash delay, so the next activity has been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun firstRunGoesToOnboardingAndStoresTheUnpaidCustomer() {
        assertEquals(OnboardingActivity::class.java.name, routeAfterSplash())
        // On a first run the customer has no purchase, so 0 is stored as the premium flag.
        assertEquals(0, prefs.getInt("adsRemoved", -1))
    }

    @Test
    fun completedOnboardingGoesToMain() {
        prefs.edit().putBoolean("onboarding_complete", true).commit()
        assertEquals(MainActivity::class.java.name, routeAfterSplash())
    }

    @Test
    fun consentGatheredAtTheSplashAllowsAdsUntilReset() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = GoogleMobileAdsConsentManager.getInstance(splash)
        // Reset clears the stored consent, so ads cannot be requested until consent is gathered
        // again.
        consent.reset()
        assertFalse(consent.canRequestAds())
        // gatherConsent runs only when the info update succeeds. The checks that follow expect
        // both callbacks to have run by the time the call returns.
        consent.requestConsentInfoUpdate({ consent.gatherConsent { error -> assertEquals(null, error) } }, { })
        assertTrue(consent.canRequestAds())
        assertTrue(consent.isPrivacyOptionsRequired())
    }

    @Test
    fun theAdPartnersAreToldThatTheUserDeclined() {
        // What the consent form stores for a user in the EEA who declines (IAB TCF values).
        prefs.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0000000000").commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // These static fields of the partners' SDKs hold what the app passed them, read through
        // reflection.
        assertEquals(false, field(VunglePrivacySettings::class.java, "ccpaStatus").get(null))
        assertEquals(mapOf("gdpr.consent" to false, "privacy.consent" to false), field(MetaData::class.java, "COMMITTED").get(null))
        val inMobi = field(InMobiConsent::class.java, "consent").get(null) as JSONObject
        assertEquals(false, inMobi.getBoolean(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE))
        // The "1" mirrors the IABTCF_gdprApplies value stored above.
        assertEquals("1", inMobi.getString("gdpr"))
    }

    @Test
    fun aRecreatedSplashGathersConsentOnItself() {
        // recreate() replaces the splash with a new instance. The consent manager must point at
        // that new instance, not at the one that was destroyed.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().recreate().get()
        val consent = field(SplashActivity::class.java, "consentManager").get(splash)
        assertSame(splash, field(GoogleMobileAdsConsentManager::class.java, "activity").get(consent))
    }
}
