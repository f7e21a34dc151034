/*
 * Hosts the onboarding flow: a ViewPager2 filled by OnboardingAdapter, plus a row of dot
 * indicators that is rebuilt whenever the selected page changes. Pages move forward on their own
 * and eventually call finishOnboarding, which stores a preference flag, opens MainActivity and
 * closes this activity.
 */
package com.normelor.jag.unjour1mot

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2

class OnboardingActivity : AppCompatActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: OnboardingAdapter
    private lateinit var dotsLayout: LinearLayout
    /**
     * Reallocated on every addDotsIndicator call with one slot per adapter item, and each slot is
     * filled before it is added to the layout.
     */
    private lateinit var dots: Array<ImageView?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        viewPager = findViewById(R.id.onboarding_viewpager)
        adapter = OnboardingAdapter(this)
        viewPager.adapter = adapter

        dotsLayout = findViewById(R.id.onboarding_dots)
        // Draws the dots for page 0 before any callback fires; later redraws come from
        // onPageSelected, for both swipes and programmatic currentItem changes.
        addDotsIndicator(0)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                addDotsIndicator(position)
            }
        })
    }

    /**
     * Rebuilds every dot rather than updating one: with 3 pages and position 1, the row becomes
     * inactive, active, inactive.
     */
    private fun addDotsIndicator(position: Int) {
        val pageCount = adapter.itemCount
        dots = arrayOfNulls<ImageView?>(pageCount)

        // Without this, each page change would append another full set of dots.
        dotsLayout.removeAllViews()

        for (i in 0..<pageCount) {
            dots[i] = ImageView(this)
            dots[i]?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (i == position) R.drawable.onboarding_dot_active else R.drawable.onboarding_dot_inactive
                )
            )

            // These sizes and margins are raw pixels, not dp.
            val params = LinearLayout.LayoutParams(20, 20)
            params.setMargins(8, 0, 8, 0)
            dots[i]?.layoutParams = params

            dotsLayout.addView(dots[i])
        }
    }

    fun finishOnboarding() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The flag is written before navigating, and finish() removes this activity so Back does
        // not return to it.
        prefs.edit { putBoolean("onboarding_complete", true) }

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
