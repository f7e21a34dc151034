// Stand-in for RevenueCat's paywall UI (billing; not served here). When the entitlement is not
// active, it stands for a paywall that the user closes without buying; when it is, nothing opens.
package com.revenuecat.purchases.ui.revenuecatui.activity

import androidx.fragment.app.Fragment
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

sealed class PaywallResult {
    object Cancelled : PaywallResult()
}

interface PaywallResultHandler {
    fun onActivityResult(result: PaywallResult)
}

class PaywallActivityLauncher(fragment: Fragment, private val resultHandler: PaywallResultHandler) {
    fun launchIfNeeded(requiredEntitlementIdentifier: String, offeringIdentifier: String) {
        Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->
            if (requiredEntitlementIdentifier !in customerInfo.entitlements.active) {
                resultHandler.onActivityResult(PaywallResult.Cancelled)
            }
        }
    }
}
