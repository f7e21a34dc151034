package com.normelor.jag.unjour1mot

import android.app.Activity
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.inmobi.sdk.InMobiSdk
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton class that manages all aspects of consent handling with Google's User Messaging Platform (UMP) SDK.
 * It is responsible for:
 *  - Requesting consent information updates.
 *  - Loading and showing the consent form.
 *  - Checking if ads can be requested based on the current consent status.
 *  - Providing access to privacy options.
 *
 * @param activity The Activity context, used for UMP SDK operations and managing the consent form.
 */
class GoogleMobileAdsConsentManager private constructor(private var activity: Activity) {

    // An instance of the ConsentInformation from the UMP SDK. It provides access to the user's current consent status.
    private var consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    /**
     * Returns true if the privacy options entry point (e.g., a button in the app's settings)
     * should be shown to the user, so that they can review or change their consent choices.
     */
    fun isPrivacyOptionsRequired(): Boolean {
        return consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    /**
     * Request a consent info update from the UMP SDK.
     *
     * @param onConsentInfoUpdateSuccessListener A lambda to be called on a successful update.
     * @param onConsentInfoUpdateFailureListener A lambda to be called if the update fails.
     */
    fun requestConsentInfoUpdate(
        onConsentInfoUpdateSuccessListener: () -> Unit,
        onConsentInfoUpdateFailureListener: (FormError) -> Unit
    ) {
        // Built with no options set.
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Consent info was updated successfully, notify the listener.
                Log.d(TAG, "Consent info update success")
                onConsentInfoUpdateSuccessListener()
            },
            { requestConsentError ->
                // The consent info update failed, log the error and notify the listener.
                Log.e(TAG, "Consent info update failed: ${requestConsentError.message}")
                // UMP errors are mapped to FormError so callers only depend on this class's types.
                onConsentInfoUpdateFailureListener(
                    FormError(requestConsentError.errorCode, requestConsentError.message)
                )
            })
    }

    /**
     * Main function to gather consent.
     * It first checks if a consent form is available and, if so, loads and shows it.
     * If no form is available, it checks the current consent status.
     *
     * @param onConsentGatheringCompleteListener A callback to be invoked when consent gathering is finished,
     * either after a form is shown or if no form is required.
     */
    fun gatherConsent(
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // This flag comes from the state loaded by requestConsentInfoUpdate. When it is false, the
        // form step is skipped but partner settings and SDK initialization still run.
        if (consentInformation.isConsentFormAvailable) {
            // A consent form is available, so we try to load and show it.
            loadAndShowConsentForm(onConsentGatheringCompleteListener)
        } else {
            // No consent form is available, proceed directly with the SDK setup.
            checkConsentAndProceed(onConsentGatheringCompleteListener)
        }
    }

    /**
     * Loads and shows the User Messaging Platform (UMP) consent form, if required.
     *
     * @param onConsentGatheringCompleteListener The callback to call upon completion.
     */
    private fun loadAndShowConsentForm(
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError ->
            if (loadAndShowError != null) {
                // The form failed to load or show. Log the error and notify the listener.
                Log.e(TAG, "Consent form error: ${loadAndShowError.errorCode}, ${loadAndShowError.message}")
                // On a form error the flow stops here. The partner settings and MobileAds
                // initialization in checkConsentAndProceed are skipped, and the listener gets the
                // error instead of null.
                onConsentGatheringCompleteListener.consentGatheringComplete(
                    FormError(loadAndShowError.errorCode, loadAndShowError.message)
                )
            } else {
                // The form was loaded and dismissed successfully. We can now proceed
                // to initialize the Mobile Ads SDK.
                checkConsentAndProceed(onConsentGatheringCompleteListener)
            }
        }
    }

    /**
     * This function is called after the consent flow is complete.
     * It passes the user's consent choice to the mediation partners and initializes the Mobile Ads
     * SDK.
     *
     * @param onConsentGatheringCompleteListener The callback to call upon completion.
     */
    private fun checkConsentAndProceed(
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // Now that consent is handled, we can initialize the Mobile Ads SDK.
        // Initializing the SDK is what allows it to start requesting ads.

        // The consent form stores the user's choice in the IAB TCF values of the default shared
        // preferences: whether the GDPR applies, and the consent to purpose 1 (storing and reading
        // information on the device). Without them, no consent was given.
        val tcf = PreferenceManager.getDefaultSharedPreferences(activity)
        val gdprApplies = tcf.getInt("IABTCF_gdprApplies", 0) == 1
        val consentGiven = tcf.getString("IABTCF_PurposeConsents", "")!!.startsWith("1")

        VunglePrivacySettings.setCCPAStatus(consentGiven)

        // If a put throws, the error is only logged and the partly filled object is still passed
        // to InMobi.
        val gdprConsentJson = JSONObject()
        try {
            gdprConsentJson.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, consentGiven)
            gdprConsentJson.put("gdpr", if (gdprApplies) "1" else "0")
        } catch (e: JSONException) {
            Log.e(TAG, "Error creating GDPR consent JSON.", e)
        }
        InMobiConsent.updateGDPRConsent(gdprConsentJson)

        // The partner settings above and below are applied before MobileAds.initialize, so they
        // are already set when initialization starts. Each key is set and committed on its own
        // MetaData instance.
        MetaData(activity).let {
            it["gdpr.consent"] = consentGiven
            it.commit()
        }
        MetaData(activity).let {
            it["privacy.consent"] = consentGiven
            it.commit()
        }
        // consentGatheringComplete(null) below runs without waiting for this callback, so the
        // caller is told the flow is done before initialization has finished.
        MobileAds.initialize(activity) { initializationStatus: InitializationStatus ->
            // Initialization is complete.
            Log.d(TAG, "MobileAds initialized. Can request ads: ${canRequestAds()}")
        }
        // Notify the listener that the entire process is complete.
        onConsentGatheringCompleteListener.consentGatheringComplete(null)
    }

    /**
     * Returns true if the application can request ads based on the consent status.
     * This should be checked before attempting to load any ads.
     */
    fun canRequestAds(): Boolean {
        // Reads the UMP state on every call, so it reflects the latest update or reset.
        return consentInformation.canRequestAds()
    }

    /**
     * Uses the activity passed here, not the one held by the singleton, so the form is shown over
     * the caller's screen.
     */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: () -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) {
            onConsentFormDismissedListener.invoke() // Call the listener when the form is dismissed
        }
    }

    /**
     * Clears the stored UMP consent state, so the next update and gatherConsent start over.
     */
    fun reset() {
        consentInformation.reset()
    }

    /**
     * A listener interface for clients to know when consent gathering is complete,
     * and whether it was successful or not.
     */
    fun interface OnConsentGatheringCompleteListener {
        /**
         * error is null on success, including when no form had to be shown.
         */
        fun consentGatheringComplete(error: FormError?)
    }

    /** Represents an error that occurs during the consent information update or form loading/showing process. */
    data class FormError(val code: Int, val message: String)

    companion object {
        private const val TAG = "ConsentManager"

        // The singleton instance of the GoogleMobileAdsConsentManager.
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Provides access to the singleton instance of the GoogleMobileAdsConsentManager.
         *
         * @param activity The caller's activity, which the UMP calls and the SDK setup that follow use.
         * @return The singleton instance.
         */
        fun getInstance(activity: Activity): GoogleMobileAdsConsentManager {
            // Double-checked locking
            return (instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(activity).also { instance = it }
            }).also {
                // Each call hands over its own activity, so a destroyed earlier one is not kept.
                it.activity = activity
            }
        }
    }
}
