package com.normelor.jag.unjour1mot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start as a phone runs it, with Robolectric as the Android host: the word service
 * stand-in on 127.0.0.1, the device online on Wi-Fi, SplashActivity from the launcher intent, then
 * the activity that it opens. Prints the route and the word shown, and saves a PNG of each screen
 * under target/screens. Not a test (the suite leaves it out): the README's start command runs it;
 * -Dstart.onboarded=true stands for a user who has completed the onboarding before.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppTest() {
    @Test
    fun start() {
        goOnline(app)
        if (System.getProperty("start.onboarded") == "true") {
            prefs.edit().putBoolean("onboarding_complete", true).commit()
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        capture(splash)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = followStartedActivity(app).get()
        val word = next.findViewById<TextView?>(R.id.mottxt)
        word?.let { idleUntil { it.text.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Route: SplashActivity -> ${next.javaClass.simpleName}")
        word?.let { println("Word shown: ${it.text} (${next.findViewById<TextView>(R.id.datetxt).text})") }
        capture(next)
    }

    private fun forceLayout(view: View) {
        view.forceLayout()
        if (view is ViewGroup) (0 until view.childCount).forEach { forceLayout(view.getChildAt(it)) }
    }

    private fun capture(activity: Activity) {
        val view = activity.window.decorView
        // A full layout pass, as the next frame would run, before the drawing.
        forceLayout(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.width, view.height)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: $file")
    }
}
