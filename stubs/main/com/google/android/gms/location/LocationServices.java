// Stand-in for the fused location entry point (see FusedLocationProviderClient here).
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
  private LocationServices() { }

  public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
    return new FusedLocationProviderClient(activity);
  }
}
