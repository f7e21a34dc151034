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
}
