/*
 * Renders one onboarding page from the arguments set by newInstance: an image, a text, and a
 * button. When isLast is false, the button advances the host ViewPager2 by one page; when it is
 * true, it calls finishOnboarding on the host OnboardingActivity.
 */
package com.normelor.jag.unjour1mot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

class OnboardingFragment : Fragment() {

    companion object {
        /**
         * The values go in the arguments Bundle, not constructor parameters, so they are restored
         * when the system recreates the fragment through its no-argument constructor.
         */
        fun newInstance(imageRes: Int, text: String, isLast: Boolean): OnboardingFragment {
            val fragment = OnboardingFragment()
            val args = Bundle()
            args.putInt("imageRes", imageRes)
            args.putString("text", text)
            args.putBoolean("isLast", isLast)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        val imageView = view.findViewById<ImageView>(R.id.onboarding_image)
        val textView = view.findViewById<TextView>(R.id.onboarding_text)
        val button = view.findViewById<Button>(R.id.onboarding_button)

        // If the arguments are missing, isLast falls back to false, the image resource to 0, and
        // the text to null.
        val isLast = arguments?.getBoolean("isLast") ?: false
        imageView.setImageResource(arguments?.getInt("imageRes") ?: 0)
        textView.text = arguments?.getString("text")
        button.text = if (isLast) "Commencer" else "Suivant"

        // The pager is found by id through the host activity. If the host is not
        // OnboardingActivity or has no such view, the click does nothing.
        button.setOnClickListener {
            if (isLast) {
                (activity as? OnboardingActivity)?.finishOnboarding()
            } else {
                (activity?.findViewById<ViewPager2>(R.id.onboarding_viewpager))?.let { pager ->
                    pager.currentItem = pager.currentItem + 1
                }
            }
        }

        return view
    }
}
