// Stand-in for the InMobi mediation adapter (not served here): keeps the GDPR consent given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
  private static JSONObject consent;

  public static void updateGDPRConsent(JSONObject consentObject) {
    consent = consentObject;
  }
}
