/*
 * Robolectric tests for app-wide behaviour: the app-open ad across returns to the foreground, the
 * customer info that Purchases delivers to the app, and the logging of a new push token. Each test
 * runs as a new process through AppTest, so the library singletons and ProcessLifecycleOwner start
 * from a clean state.
 */
package com.normelor.jag.unjour1mot

import android.os.Looper
import com.normelor.jag.unjour1mot.ui.notifications.MyFirebaseInstanceIdService
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

class AppLifecycleTest : AppTest() {
    /**
     * The messages logged under the app-open tag, in the order they were logged.
     */
    private fun appOpenLogs() = ShadowLog.getLogsForTag("AppOpenManager").map { it.msg }

    @Test
    fun theAppOpenAdIsFetchedAtLaunchThenShownOnEachReturn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // At the first start no ad has been fetched yet, so the manager logs that it cannot show
        // one.
        assertEquals(listOf("onStart", "Can not show ad."), appOpenLogs())
        repeat(2) {
            main.pause().stop()
            // Idling for one second lets ProcessLifecycleOwner send its delayed stop, so the
            // restart counts as a return to the app and not as a quick pass through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            main.restart().resume()
        }
        // drop(2) skips the two launch entries. Each of the two returns adds onStart followed by
        // Will show ad.
        assertEquals(listOf("onStart", "Will show ad.", "onStart", "Will show ad."), appOpenLogs().drop(2))
    }

    @Test
    fun theAppKeepsTheCustomerInfoThatPurchasesSends() {
        val lastCustomerInfo = (app as UnJourUnMotApp).getLastCustomerInfoLiveData()
        // The first customer info reaches the LiveData only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lastCustomerInfo.value!!.activeSubscriptions.isEmpty())
        Purchases.sharedInstance.setSubscriberForTesting("Premium", "premium_annuel")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("premium_annuel"), lastCustomerInfo.value!!.activeSubscriptions)
    }

    @Test
    fun aNewPushTokenIsLogged() {
        // Firebase Messaging keeps the token that it hands to onNewToken in its store.
        File(app.noBackupFilesDir, "com.google.android.gms.appid-no-backup").createNewFile()
        val token = JSONObject(mapOf("token" to "jeton", "appVersion" to "1", "timestamp" to System.currentTimeMillis()))
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
            .putString("|T|${app.getString(R.string.gcm_defaultSenderId)}|*", token.toString()).commit()
        Robolectric.setupService(MyFirebaseInstanceIdService::class.java).onNewToken("jeton")
        assertTrue(idleUntil { ShadowLog.getLogsForTag("PushNotifService").isNotEmpty() })
        // single() also fails if the service logged more than one line.
        assertEquals("Token perangkat ini: jeton", ShadowLog.getLogsForTag("PushNotifService").single().msg)
    }
}
