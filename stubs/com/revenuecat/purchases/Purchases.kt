// Stand-in for RevenueCat's Purchases SDK (billing; not served here). The store answers unpaid:
// no active entitlement nor subscription. Only a test's own call to setSubscriberForTesting may
// make the customer a subscriber. Answers come on the main thread, as the real SDK's do.
package com.revenuecat.purchases

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import java.util.Date

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

class PurchasesError(val message: String)

class EntitlementInfos(val active: Map<String, String>)

class CustomerInfo(
    val entitlements: EntitlementInfos,
    val activeSubscriptions: Set<String>,
    val requestDate: Date
)

class PurchasesConfiguration private constructor() {
    class Builder(context: Context, apiKey: String) {
        fun build() = PurchasesConfiguration()
    }
}

class Purchases private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var entitlements = mapOf<String, String>()

    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null
        set(listener) {
            field = listener
            notifyListener()
        }

    internal fun customerInfo() = CustomerInfo(EntitlementInfos(entitlements), entitlements.values.toSet(), Date())

    internal fun onMain(block: () -> Unit) {
        mainHandler.post(block)
    }

    /** Test hook: the customer now holds [entitlement] through the subscription [productId]. */
    fun setSubscriberForTesting(entitlement: String, productId: String) {
        entitlements = mapOf(entitlement to productId)
        notifyListener()
    }

    private fun notifyListener() {
        val info = customerInfo()
        updatedCustomerInfoListener?.let { listener -> onMain { listener.onReceived(info) } }
    }

    companion object {
        var logLevel = LogLevel.INFO
        private var instance: Purchases? = null

        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases.configure was not called")

        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases().also { instance = it }
    }
}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit
) {
    val info = customerInfo()
    onMain { onSuccess(info) }
}
