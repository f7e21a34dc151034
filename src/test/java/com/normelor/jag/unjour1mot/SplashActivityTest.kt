package com.normelor.jag.unjour1mot

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashActivityTest : AppTest() {
    private fun routeAfterSplash(): String {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun firstRunGoesToOnboardingAndStoresTheUnpaidCustomer() {
        assertEquals(OnboardingActivity::class.java.name, routeAfterSplash())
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
        consent.reset()
        assertFalse(consent.canRequestAds())
        consent.requestConsentInfoUpdate({ consent.gatherConsent { error -> assertEquals(null, error) } }, { })
        assertTrue(consent.canRequestAds())
        assertTrue(consent.isPrivacyOptionsRequired())
    }
}
