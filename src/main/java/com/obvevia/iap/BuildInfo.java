/*
 * Build constants for the com.obvevia.iap package: release type, debug off.
 */
package com.obvevia.iap;

public final class BuildInfo {
  public static final String applicationId = "com.obvevia.iap";
  public static final String buildType = "release";

  public static final boolean debugEnabled = false;
}
