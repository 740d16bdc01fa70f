// Stand-in for the fused location client's priorities (see FusedLocationProviderClient here).
package com.google.android.gms.location;

public final class Priority {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  private Priority() { }
}
