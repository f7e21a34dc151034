/*
 * Shows whether the user has premium access and offers a RevenueCat paywall. When the view is
 * created, the fragment builds the paywall launcher, wires the button and calls
 * launchPaywallWithCheck. It also fetches customer info on its own to set the label, the button
 * and the "adsRemoved" preference, and onSuccess runs that same update again after the paywall
 * returns. The paywall decision is based on active entitlements, while the stored flag follows
 * active subscriptions.
 */
package com.normelor.jag.unjour1mot.ui.removeads

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.normelor.jag.unjour1mot.R
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler

class RemoveAdsFragment : Fragment(), PaywallResultHandler {

    private lateinit var paywallActivityLauncher: PaywallActivityLauncher
    private lateinit var usermode: TextView
    /**
     * This flag is set by the first launchPaywallWithCheck and is not cleared here, so the check
     * runs once per fragment instance and later button taps do nothing.
     */
    private var paywallLaunched: Boolean = false
    private lateinit var openPaywall: Button

    override fun onCreateView( inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_removeads, container, false)

        usermode = v.findViewById(R.id.usermode)
        openPaywall = v.findViewById(R.id.openPaywall)

        // The launcher registers this fragment for paywall results, which arrive in
        // onActivityResult.
        paywallActivityLauncher = PaywallActivityLauncher(this, this)
        openPaywall.setOnClickListener {
            launchPaywallWithCheck()
        }

        launchPaywallWithCheck()

        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { error ->
                onError(error)
            },
            onSuccess = { customerInfo ->
                onSuccess (customerInfo)
            }
        )

        return v
    }

    private fun launchPaywallWithCheck() {
        if (!paywallLaunched) {
            paywallLaunched = true

            Purchases.sharedInstance.getCustomerInfoWith(
                onError = { error ->
                    paywallActivityLauncher.launchIfNeeded("Premium", "Offerings2025")
                },
                onSuccess = { customerInfo ->
                    if (customerInfo.entitlements.active.isEmpty()) {
                        // With no active entitlement, the launcher is given the "Premium"
                        // entitlement id and the offering id, and it decides whether to show the
                        // paywall.
                        paywallActivityLauncher.launchIfNeeded("Premium", "Offerings2025")
                    } else {
                        usermode.text ="Vous êtes en monde Premium, Merci !"
                        openPaywall.visibility= View.INVISIBLE
                    }
                }
            )
        }
    }




    /**
     * Customer info is reloaded whatever the result (purchase, cancel or error), so the screen
     * reflects the current state.
     */
    override fun onActivityResult(result: PaywallResult) {
        onPaywallResult(result)
    }

    fun onPaywallResult(result: PaywallResult) {

        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { error ->
            },
            onSuccess = { customerInfo ->
                onSuccess(customerInfo)
            }
        )

    }

    fun onSuccess(customerInfo: CustomerInfo) {
        // preferences is null when the fragment has no context. The views are still updated in
        // that case, but no flag is written.
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        if (customerInfo.activeSubscriptions.size > 0) {

            openPaywall.visibility= View.INVISIBLE
            usermode.text = "Vous êtes en monde Premium, Merci !"
            // The stored flag is 1 with any active subscription and 0 otherwise. For example, one
            // subscription gives a size of 1, which is greater than 0, so 1 is committed
            // synchronously.
            preferences?.edit()?.putInt("adsRemoved", 1)?.commit()
            Log.d("TestPub", "il a un subscription")
        } else {
            usermode.text = getString(R.string.usermode)
            openPaywall.visibility= View.VISIBLE
            preferences?.edit()?.putInt("adsRemoved", 0)?.commit()
            Log.d("TestPub", "il a pas de subscription")
        }
    }

    /**
     * A failed fetch leaves the label, the button and the stored flag unchanged.
     */
    fun onError(error: PurchasesError) {

    }
}
