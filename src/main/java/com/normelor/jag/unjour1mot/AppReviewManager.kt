package com.normelor.jag.unjour1mot

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log

import androidx.preference.PreferenceManager

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Manages app review prompts using Google Play In-App Review API
 *
 * - Shows review dialog after 10 word verifications
 * - Tracks if user has been asked for review
 * - Resets review state on new app version
 */
class AppReviewManager private constructor(private val context: Context) {

    /**
     * Shares the default preferences file with AppPromotionManager; keys must not overlap.
     */
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(context)

    companion object {
        private const val TAG = "AppReviewManager"

        // SharedPreferences keys
        private const val KEY_NUMBER_OF_APP_USES = "NumberOfAppUses"
        private const val KEY_HAS_ASKED_FOR_REVIEW = "HasAskedForReview"
        private const val KEY_PREVIOUS_APP_VERSION = "PreviousAppVersion"

        // Minimum word verifications before asking for review
        private const val MINIMUM_APP_USES_BEFORE_REVIEW = 10

        @Volatile
        private var instance: AppReviewManager? = null

        fun getInstance(context: Context): AppReviewManager {
            return instance ?: synchronized(this) {
                instance ?: AppReviewManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Gets the current application version name
     */
    private fun getApplicationVersion(): String {
        return try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName and a missing package both yield "unknown", so a change between
            // those two cases is not detected.
            packageInfo.versionName ?: "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Error getting app version", e)
            "unknown"
        }
    }

    /**
     * Checks if this is a new version of the app and resets review state if needed
     */
    fun checkNewVersion() {
        val currentVersion = getApplicationVersion()
        // Null on first run, which never equals currentVersion, so the first run is treated as a
        // new version.
        val previousVersion = sharedPreferences.getString(KEY_PREVIOUS_APP_VERSION, null)

        // If version has changed, reset review state
        if (currentVersion != previousVersion) {
            Log.d(TAG, "New version detected: $currentVersion (previous: $previousVersion)")
            // Only the asked flag is reset; the use count is kept, so after an update with 10 or
            // more uses the next request asks at once.
            sharedPreferences.edit()
                    .putBoolean(KEY_HAS_ASKED_FOR_REVIEW, false)
                    .putString(KEY_PREVIOUS_APP_VERSION, currentVersion)
                    .apply()
        }
    }

    /**
     * Requests an app review if conditions are met
     */
    fun requestAppReview(activity: Activity) {
        // Get current state
        val hasAskedForReview = sharedPreferences.getBoolean(KEY_HAS_ASKED_FOR_REVIEW, false)
        // Calls that do not ask increment the count, even after the flag is set. From 0, ten calls
        // store 1 to 10; the eleventh reads 10 and asks.
        var numberOfAppUses = sharedPreferences.getInt(KEY_NUMBER_OF_APP_USES, 0)

        // Check if we should ask for review
        if (!hasAskedForReview && numberOfAppUses >= MINIMUM_APP_USES_BEFORE_REVIEW) {
            Log.d(TAG, "Requesting app review (uses: $numberOfAppUses)")
            askForRating(activity)
            // Written right away while the review flow runs asynchronously, so a failed flow is
            // not retried until a version change or reset().
            sharedPreferences.edit().putBoolean(KEY_HAS_ASKED_FOR_REVIEW, true).apply()
        } else {
            // Increment use count
            numberOfAppUses++
            sharedPreferences.edit().putInt(KEY_NUMBER_OF_APP_USES, numberOfAppUses).apply()
            Log.d(TAG, "Incremented word verification count to: $numberOfAppUses")
        }
    }

    /**
     * Shows the in-app review dialog to the user
     */
    private fun askForRating(activity: Activity) {
        // Completes asynchronously; the listener keeps the activity reference until it runs.
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    // The flow is complete - either the user reviewed or not.
                    // We don't receive feedback whether user completed the review or not.
                    // So we just log completion and don't try to track it.
                    Log.d(TAG, "Review flow completed")
                }
            } else {
                Log.e(TAG, "Error requesting review flow", task.exception)
            }
        }
    }

    /**
     * Resets all review tracking state
     */
    fun reset() {
        // KEY_PREVIOUS_APP_VERSION is left alone, so the next checkNewVersion() does not reset
        // anything unless the version changed.
        sharedPreferences.edit()
                .putBoolean(KEY_HAS_ASKED_FOR_REVIEW, false)
                .putInt(KEY_NUMBER_OF_APP_USES, 0)
                .apply()
        Log.d(TAG, "Review state reset")
    }
}
