/*
 * Shows the splash layout, stores whether the user has an active subscription and then opens
 * onboarding or the main screen. onCreate starts two independent asynchronous flows. The first is
 * the RevenueCat customer info lookup, whose success writes an "adsRemoved" flag through
 * onSuccess. The second is the consent request, whose completion, on success or failure, calls
 * proceedToNextActivity. Navigation waits only on the consent flow, so its timing is not tied to
 * the subscription lookup.
 */
package com.normelor.jag.unjour1mot

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

class SplashActivity : AppCompatActivity() {
    /**
     * The delay starts only after consent handling finishes, so the splash stays up for the
     * consent time plus 3000 ms.
     */
    private val SPLASH_TIME_OUT: Long = 3000 // Durée du Splash Screen en millisecondes (ici 3 secondes)
    private var consentManager: GoogleMobileAdsConsentManager? = null
    private var consentGatheringComplete = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // On failure nothing is written, so any adsRemoved value stored on an earlier launch stays
        // in place.
        Purchases.sharedInstance.getCustomerInfoWith(
            { error ->
                // Les erreurs sont ignorées.
            }
        ) { customerInfo ->
            onSuccess(customerInfo)
        }

         // This must be assigned before requestConsent, because every call there goes through the
         // nullable consentManager and would do nothing if it were null.
         consentManager = GoogleMobileAdsConsentManager.getInstance(this)
            requestConsent()
    }

    private fun requestConsent() {
        // The first lambda runs when the consent info update succeeds and the second when it
        // fails, and both paths end in proceedToNextActivity.
        consentManager?.requestConsentInfoUpdate(
            {
                consentManager?.gatherConsent { error ->
                    consentGatheringComplete = true
                    if (error != null) {
                        Log.e("SplashActivity", "Consent gathering failed: ${error.message}")
                    }
                    // This runs whether or not gathering reported an error.
                    proceedToNextActivity()
                }
            },
            { error ->
                Log.e("SplashActivity", "Consent info update failed: ${error.message}")
                consentGatheringComplete = true
                proceedToNextActivity()
            }
        )
    }

    private fun proceedToNextActivity() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The flag is read once, before the delay, and defaults to false, so a fresh install goes
        // to onboarding.
        val onboardingComplete = preferences.getBoolean("onboarding_complete", false)

        Handler(Looper.getMainLooper()).postDelayed({
            if (!onboardingComplete) {
                startActivity(Intent(this, OnboardingActivity::class.java))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish()
        }, SPLASH_TIME_OUT)
    }

    fun onSuccess(customerInfo: CustomerInfo) {
        var sharedPref : SharedPreferences? = getPreferences(Context.MODE_PRIVATE)
        val sharedPrefsIn = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPref != null) {
            // With one or more active subscriptions adsRemoved is stored as 1, and with zero it is
            // stored as 0. commit writes synchronously.
            if (customerInfo.activeSubscriptions.size > 0) {
                sharedPrefsIn?.edit()?.putInt("adsRemoved", 1)?.commit()
                Log.d("TestPub","il a un subscription")
            }
            else
            {
                sharedPrefsIn?.edit()?.putInt("adsRemoved", 0)?.commit()
                Log.d("TestPub","il a pas de subscription")
            }
        }
    }
}
