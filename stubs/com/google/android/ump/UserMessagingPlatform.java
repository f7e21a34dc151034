// Stand-in for Google's User Messaging Platform (not served here). It answers as for a user in
// the EEA: the update succeeds, a consent form is available, privacy options are required, and a
// form is shown and closed with no error. Ads may be requested once consent was gathered.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
  private static final State STATE = new State();

  public static ConsentInformation getConsentInformation(Context context) {
    return STATE;
  }

  public static void loadAndShowConsentFormIfRequired(Activity activity,
      ConsentForm.OnConsentFormDismissedListener listener) {
    STATE.consentGathered = true;
    listener.onConsentFormDismissed(null);
  }

  public static void showPrivacyOptionsForm(Activity activity,
      ConsentForm.OnConsentFormDismissedListener listener) {
    listener.onConsentFormDismissed(null);
  }

  private static class State implements ConsentInformation {
    private boolean updated;
    private boolean consentGathered;

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
        OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
      updated = true;
      onSuccess.onConsentInfoUpdateSuccess();
    }

    @Override
    public boolean isConsentFormAvailable() {
      return updated;
    }

    @Override
    public boolean canRequestAds() {
      return consentGathered;
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
      return PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    public void reset() {
      updated = false;
      consentGathered = false;
    }
  }
}
