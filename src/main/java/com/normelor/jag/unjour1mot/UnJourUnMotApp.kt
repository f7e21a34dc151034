/*
 * Configures RevenueCat once per process at startup and registers itself as the listener for
 * customer info updates. It republishes each update through a LiveData that starts as null. It
 * also creates an AppOpenManager and keeps it in a companion field for the life of the process.
 */
package com.normelor.jag.unjour1mot

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

class UnJourUnMotApp : Application(), UpdatedCustomerInfoListener {
    /**
     * Observers get a read-only view and see null until the first update arrives.
     */
    fun getLastCustomerInfoLiveData(): LiveData<CustomerInfo?> = lastCustomerInfoMutableLiveData
    private var lastCustomerInfoMutableLiveData = MutableLiveData<CustomerInfo?>(null)
    override fun onCreate() {
        super.onCreate()
        Purchases.logLevel = LogLevel.DEBUG
        // This must run before any Purchases.sharedInstance access, including the listener
        // assignment below.
        Purchases.configure(
            PurchasesConfiguration.Builder(this, "goog_REVENUECAT_API_KEY").build()
        )
        Purchases.sharedInstance.updatedCustomerInfoListener = this
        appOpenManager = AppOpenManager(this)
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        // postValue may be called from any thread. If several updates arrive before the main
        // thread runs, observers receive only the last one.
        lastCustomerInfoMutableLiveData.postValue(customerInfo)
        Log.d("CustomerInfoListener", "CustomerInfoListener received update at " + customerInfo.requestDate + ": " + customerInfo)
    }

    companion object {
        private var appOpenManager: AppOpenManager? = null
    }

}
