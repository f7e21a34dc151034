/*
 * Walks through the onboarding pager. The button on each of the first two pages moves to the next
 * page and the dot indicator follows. Reaching the last page with the paywall closed without a
 * purchase marks onboarding as complete, starts MainActivity and finishes the onboarding activity.
 */
package com.normelor.jag.unjour1mot

import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class OnboardingActivityTest : AppTest() {
    @Test
    fun nextMovesPageByPageAndThePaywallClosedWithoutBuyingEndsOnboarding() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.onboarding_viewpager)
        val dots = activity.findViewById<LinearLayout>(R.id.onboarding_dots)
        // single() also fails if no dot, or more than one dot, uses the active drawable.
        fun activeDot() = (0 until dots.childCount).single {
            shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.onboarding_dot_active
        }
        for (page in 0..1) {
            assertEquals(page, pager.currentItem)
            assertEquals(3, dots.childCount)
            assertEquals(page, activeDot())
            // FragmentStateAdapter tags each page's fragment "f" followed by its item id, which
            // for these pages is the page's position.
            val shown = activity.supportFragmentManager.findFragmentByTag("f$page")!!.requireView()
            shown.findViewById<Button>(R.id.onboarding_button).performClick()
            // The second of idle time lets the page scroll animation finish before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(2, pager.currentItem)
        assertEquals(2, activeDot())
        assertTrue(prefs.getBoolean("onboarding_complete", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
