// Stand-in for the fused location client, whose real one only forwards to Google Play services on
// the device: this asks the platform's LocationManager for the GPS provider's last known fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
  private final Context context;

  FusedLocationProviderClient(Context context) {
    this.context = context;
  }

  /** Completes with the last GPS fix, or with null when there is none. */
  public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
    LocationManager locationManager =
        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
  }
}
