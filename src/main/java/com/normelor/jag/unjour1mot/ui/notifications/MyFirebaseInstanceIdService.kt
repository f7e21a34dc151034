package com.normelor.jag.unjour1mot.ui.notifications

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseInstanceIdService : FirebaseMessagingService() {

    val TAG = "PushNotifService"
    lateinit var name: String

    override fun onNewToken(token: String) = onTokenRefresh()

    /**
     * Asks FirebaseMessaging for this device's token and logs it under TAG once it arrives.
     */
    public fun  onTokenRefresh(){
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener { token ->
            Log.d(TAG, "Token perangkat ini: "+token)
        }
    }

}
