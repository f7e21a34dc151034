package com.normelor.jag.unjour1mot

/**
 * Application constants
 */
object Constants {
    /**
     * Public API key for the Google store
     */
    const val GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY"
    
    /**
     * The entitlement identifier for premium features
     */
    const val ENTITLEMENT_ID = "Premium"

    // Ad unit IDs for different ad formats
    const val ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    /**
     * Each ad format has its own unit ID; AppOpenManager keeps its App Open ID separately.
     */
    const val ADMOB_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    const val ADMOB_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    /**
     * Base address of the word-of-the-day service and address of the other-apps list; the JVM
     * properties unjour1mot.api and unjour1mot.apps replace them (the start and the tests).
     */
    val API_URL: String get() = System.getProperty("unjour1mot.api") ?: "https://api.dicolink.com/"
    val APPS_URL: String get() = System.getProperty("unjour1mot.apps") ?: "https://www.dropbox.com/s/b9p5ouhimgno09e/all_apps_android_fr.json?dl=1"
}
