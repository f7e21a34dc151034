package com.normelor.jag.unjour1mot.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.normelor.jag.unjour1mot.GoogleMobileAdsConsentManager
import com.normelor.jag.unjour1mot.R

/**
 * The dictionary of the web search ("dico"), the text size of the definitions ("taille") and,
 * where the consent requires them, the privacy options.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        val consentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity())
        findPreference<Preference>("privacy")?.apply {
            isVisible = consentManager.isPrivacyOptionsRequired()
            setOnPreferenceClickListener {
                consentManager.showPrivacyOptionsForm(requireActivity()) { }
                true
            }
        }
    }
}
