package com.normelor.jag.unjour1mot

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowNetworkCapabilities
import wordservice.WordService
import java.lang.reflect.Method
import java.util.Collections

/**
 * Robolectric as the Android host: it installs the manifest's content providers before the
 * Application is created, as Android does (Robolectric 4.18.1 does not by itself).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/**
 * Each test is a new app process: after it, the process-wide state that the JVM keeps between
 * tests (library and app singletons) is dropped.
 */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** The word service stand-in, which the app's word screens and other-apps list call. */
    val wordService = startWordService()

    @After
    fun endProcess() {
        wordService.stop()
        FirebaseApp.clearInstancesForTest()
        clearStatic(FirebaseMessaging::class.java, "store")
        clearStatic(AppInitializer::class.java, "sInstance")
        listOf(AppPromotionManager::class.java, AppReviewManager::class.java, GoogleMobileAdsConsentManager::class.java)
            .forEach { clearStatic(it, "instance") }
        val owner = ProcessLifecycleOwner.get()
        val fields = mapOf("registry" to LifecycleRegistry(owner), "startedCounter" to 0, "resumedCounter" to 0,
            "pauseSent" to true, "stopSent" to true)
        fields.forEach { (name, value) -> field(ProcessLifecycleOwner::class.java, name).set(owner, value) }
    }

    protected fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

    private fun clearStatic(type: Class<*>, name: String) = field(type, name).set(null, null)
}

/** Starts the word service stand-in and points the app at it. */
fun startWordService() = WordService().also {
    System.setProperty("unjour1mot.api", it.url)
    System.setProperty("unjour1mot.apps", it.appsUrl)
}

/** The device is online on Wi-Fi. */
fun goOnline(app: Application) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity!!.activeNetwork, capabilities)
}

/** Runs the main looper until [done] holds, while network answers arrive on other threads. */
fun idleUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** What the app's other threads throw uncaught while [block] runs: on a phone, each ends the app. */
fun uncaughtDuring(block: () -> Unit): List<Throwable> {
    val thrown = Collections.synchronizedList(ArrayList<Throwable>())
    val before = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
    try {
        block()
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
    return thrown
}

/** Creates and shows the activity that [from] started last. */
fun followStartedActivity(from: Application): ActivityController<out Activity> {
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(type, intent).setup()
}
