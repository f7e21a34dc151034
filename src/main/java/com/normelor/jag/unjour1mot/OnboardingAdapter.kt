/*
 * Supplies the onboarding pager with its pages: two OnboardingFragment text-and-image pages,
 * followed by the paywall page.
 */
package com.normelor.jag.unjour1mot

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 3

    /**
     * The mapping is by value, not by branch order: 0 is the discovery page and 1 is the
     * notification page. Any other position, which is only 2 here, is the paywall. Neither text
     * page sets isLast, so both buttons advance the pager.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> OnboardingFragment.newInstance(
                imageRes = R.drawable.notification_screen,
                text = "Recevez une notification par jour à l'heure que vous souhaitez pour être alerté du nouveau mot à découvrir.\nDéfinissez l'heure de réception dans les paramètres.",
                isLast = false
            )

            0 -> OnboardingFragment.newInstance(
                imageRes = R.drawable.onboarding,
                text = "Découvrez un nouveau mot tous les jours, avec la définition provenant de plusieurs dictionnaires, et des exemples d'utilisation.",
                isLast = false
            )

            else -> OnboardingPaywallFragment()
        }
    }
}
