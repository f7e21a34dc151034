// Stand-in for Google's User Messaging Platform (not served here): the user's consent state.
package com.google.android.ump;

import android.app.Activity;

/**
 * Lacks the real interface's getConsentStatus and its consent-status constants.
 */
public interface ConsentInformation {
  void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
      OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

  boolean isConsentFormAvailable();

  boolean canRequestAds();

  PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

  void reset();

  enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

  interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
  }
}
