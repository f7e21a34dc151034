package com.normelor.jag.unjour1mot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager

/**
 * Manages the promotion of the WordCompanionForScrabble app.
 * Shows a promotion after a specified number of app launches.
 */
class AppPromotionManager private constructor(private val context: Context) {

    /**
     * Default preferences file, also used by AppReviewManager, so keys here must stay distinct
     * from its keys.
     */
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    companion object {
        private const val TAG = "AppPromotionManager"
        private const val SCRABBLE_APP_PACKAGE = "com.wordcompanionforscrabble"
        private const val SCRABBLE_APP_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.wordcompanionforscrabble"

        // SharedPreferences keys
        private const val KEY_APP_LAUNCH_COUNT = "AppLaunchCount"
        private const val KEY_HAS_SHOWN_PROMOTION = "HasShownPromotion"

        // Number of app launches before showing promotion
        private const val LAUNCHES_BEFORE_PROMOTION = 5

        // @Volatile makes the instance written inside synchronized visible to threads that read it
        // without the lock.
        @Volatile
        private var instance: AppPromotionManager? = null

        fun getInstance(context: Context): AppPromotionManager {
            return instance ?: synchronized(this) {
                // The application context is stored, so the singleton never holds on to the
                // Activity or Context passed in.
                instance ?: AppPromotionManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Increments the app launch count and shows promotion if threshold is reached.
     */
    fun checkAndShowPromotion(activity: Activity) {
        // Check if promotion has already been shown
        if (sharedPreferences.getBoolean(KEY_HAS_SHOWN_PROMOTION, false)) {
            // Once the flag is set, calls no longer increment the launch count.
            return
        }

        // Increment launch count
        val launchCount = sharedPreferences.getInt(KEY_APP_LAUNCH_COUNT, 0) + 1
        // The count is per call of this method. Starting from 0, the fifth call stores 5 and shows
        // the dialog.
        Log.d(TAG, "App launch count: $launchCount")

        // Save updated count
        sharedPreferences.edit().putInt(KEY_APP_LAUNCH_COUNT, launchCount).apply()

        // Check if it's time to show the promotion
        if (launchCount >= LAUNCHES_BEFORE_PROMOTION) {
            // showPromotionDialog() catches its own exceptions, so the flag below is written
            // whether or not the dialog appeared.
            showPromotionDialog(activity)
            // Mark promotion as shown
            sharedPreferences.edit().putBoolean(KEY_HAS_SHOWN_PROMOTION, true).apply()
        }
    }

    /**
     * Shows a dialog promoting the WordCompanionForScrabble app
     */
    private fun showPromotionDialog(activity: Activity) {
        // Any failure while building or showing the dialog is logged and swallowed so the calling
        // activity carries on.
        try {
            // Inflate the custom dialog view
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_promotion, null)

            // Get views from the inflated layout
            val titleTextView = dialogView.findViewById<TextView>(R.id.promotion_title)
            // findViewById returns null if the layout lacks an id; the ?. calls below then skip
            // that view.
            val messageTextView = dialogView.findViewById<TextView>(R.id.promotion_message)
            val installButton = dialogView.findViewById<Button>(R.id.btn_install_app)
            val laterButton = dialogView.findViewById<Button>(R.id.btn_later)

            // Set the text programmatically
            titleTextView?.text = activity.getString(R.string.promotion_title)
            messageTextView?.text = activity.getString(R.string.promotion_message)

            // Create the alert dialog with the custom view
            val dialog = AlertDialog.Builder(activity)
                    .setView(dialogView)
                    .setCancelable(true)
                    .create()

            // Set button click listeners
            installButton?.setOnClickListener {
                // Dismissed after startActivity so the dialog does not remain when the user
                // returns.
                openPlayStore(activity)
                dialog.dismiss()
            }

            laterButton?.setOnClickListener {
                dialog.dismiss()
            }

            // Show the dialog
            dialog.show()

            // Set the dialog width to a percentage of the screen width
            val displayMetrics = Resources.getSystem().displayMetrics
            // System metrics give the full screen width; for example 1080 px × 0.9 gives a 972 px
            // dialog.
            val width = (displayMetrics.widthPixels * 0.9).toInt()
            // Set after show() so this size applies to the window as shown.
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Set a transparent window background
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            Log.d(TAG, "Promotion dialog shown")
        } catch (e: Exception) {
            Log.e(TAG, "Error showing promotion dialog", e)
        }
    }

    /**
     * Opens the Play Store page for the WordCompanionForScrabble app
     */
    private fun openPlayStore(activity: Activity) {
        try {
            // Try to open in Play Store app
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=$SCRABBLE_APP_PACKAGE")
                // setPackage limits resolution to the Play Store app; if it is absent,
                // startActivity throws and the browser URL is tried.
                setPackage("com.android.vending") // Explicitly set Play Store package
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // If Play Store app is not available, open in browser
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(SCRABBLE_APP_PLAY_STORE_URL)
                }
                activity.startActivity(browserIntent)
            } catch (e: Exception) {
                // If neither intent can start, the click only logs.
                Log.e(TAG, "Error opening Play Store", e)
            }
        }
    }

    /**
     * Resets the promotion flag, allowing it to be shown again after the launch count is reached again.
     */
    fun resetPromotionFlag() {
        // The count is zeroed too, so five more calls are needed before the dialog shows again.
        sharedPreferences.edit()
                .putBoolean(KEY_HAS_SHOWN_PROMOTION, false)
                .putInt(KEY_APP_LAUNCH_COUNT, 0)
                .apply()
        Log.d(TAG, "Promotion flag reset")
    }
}
