// Stand-in for the InMobi SDK (not served here): the consent key the app writes.
package com.inmobi.sdk;

public class InMobiSdk {
  public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
}
