// Stand-in for the Vungle (Liftoff) SDK (not served here): keeps the CCPA status given.
package com.vungle.ads;

public class VunglePrivacySettings {
  private static Boolean ccpaStatus;

  public static void setCCPAStatus(boolean optedIn) {
    ccpaStatus = optedIn;
  }
}
