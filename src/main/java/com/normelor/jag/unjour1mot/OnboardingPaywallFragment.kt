package com.normelor.jag.unjour1mot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler

class OnboardingPaywallFragment : Fragment(), PaywallResultHandler {

    /**
     * Stops the check and launch from repeating on every resume, such as when returning from the
     * paywall activity. It is not saved, so a recreated fragment checks again.
     */
    private var paywallLaunched: Boolean = false

    private lateinit var paywallActivityLauncher: PaywallActivityLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paywallActivityLauncher = PaywallActivityLauncher(this, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Retourner une vue vide, car le paywall s'affiche dans une Activity séparée
        return View(requireContext())
    }

    /**
     * Runs in onResume rather than onCreate because ViewPager2 only resumes the page actually
     * shown, so the check waits until this page is in view.
     */
    override fun onResume() {
        super.onResume()
        if (!paywallLaunched) {
            paywallLaunched = true
            // Vérifier si l'utilisateur a déjà des entitlements actifs
            Purchases.sharedInstance.getCustomerInfoWith({ error ->
                // En cas d'erreur, lancer le paywall
                paywallActivityLauncher.launchIfNeeded("Premium", "Offerings2025")
            }, { customerInfo ->
                if (customerInfo.entitlements.active.isNotEmpty()) {
                    // L'utilisateur a déjà un entitlement actif, aucun paywall nécessaire
                    (activity as? OnboardingActivity)?.finishOnboarding()
                } else {
                    // Aucun entitlement actif, lancer le paywall
                    paywallActivityLauncher.launchIfNeeded("Premium", "Offerings2025")
                }
            })
        }
    }

    /**
     * Every result type ends onboarding, whether the user bought, cancelled or hit an error.
     */
    override fun onActivityResult(result: PaywallResult) {
        // Terminer l'onboarding après que l'utilisateur a interagi avec le paywall
        (activity as? OnboardingActivity)?.finishOnboarding()
    }

}
