/*
 * Runs one scan from system properties and prints the callback map instead of asserting on it. It
 * finds the module by the first name the package registers and can plant a GPS fix from
 * -Dlocation. Options come from -Dquality and the three include flags. After launching and
 * draining the main looper, it answers the recorded request with the -Dpages files.
 */
package com.tordenor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the host's part: React Native loading DocumentScannerPackage, JS calling launchScanner,
 * and the scanner screen answering with the -Dpages files. Started as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    context.onHostResume(activity);

    DocumentScannerPackage scannerPackage = new DocumentScannerPackage();
    // Takes the first name the info provider lists and passes that same name to getModule.
    String name = scannerPackage.getReactModuleInfoProvider().getReactModuleInfos().keySet()
        .iterator().next();
    DocumentScannerModule module = (DocumentScannerModule) scannerPackage.getModule(name, context);

    String location = System.getProperty("location");
    if (location != null) {
      // Expects lat,lon with dot decimals, such as 59.91,10.75; a value without a comma throws at
      // latLon[1].
      String[] latLon = location.split(",");
      shadowOf(RuntimeEnvironment.getApplication())
          .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
      Location fix = new Location(LocationManager.GPS_PROVIDER);
      fix.setLatitude(Double.parseDouble(latLon[0]));
      fix.setLongitude(Double.parseDouble(latLon[1]));
      fix.setTime(System.currentTimeMillis());
      shadowOf(activity.getSystemService(LocationManager.class))
          .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    JavaOnlyMap options = new JavaOnlyMap();
    if (System.getProperty("quality") != null) {
      options.putDouble("quality", Double.parseDouble(System.getProperty("quality")));
    }
    for (String flag : new String[] {"includeBase64", "includeExif", "includeLocationExif"}) {
      if (System.getProperty(flag) != null) {
        // Boolean.parseBoolean gives false for anything other than true in any case, so
        // -DincludeExif=yes sets the flag to false rather than leaving it unset.
        options.putBoolean(flag, Boolean.parseBoolean(System.getProperty(flag)));
      }
    }
    module.launchScanner(options,
        args -> System.out.println("result: " + ((ReadableMap) args[0]).toHashMap()));
    // Draining the main looper lets the scanner request be sent before getLastIntentSenderRequest
    // reads it.
    shadowOf(Looper.getMainLooper()).idle();

    ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
    String pages = System.getProperty("pages", "");
    Intent data = new Intent();
    // The result code becomes RESULT_OK only once a non-empty path is seen; with -Dpages unset or
    // empty the answer is RESULT_CANCELED, a cancel.
    int resultCode = Activity.RESULT_CANCELED;
    for (String page : pages.split(",")) {
      if (page.isEmpty()) {
        continue;
      }
      // Relative paths are resolved against the working directory before they become file URIs.
      Uri uri = Uri.fromFile(new File(page).getAbsoluteFile());
      if (data.getClipData() == null) {
        data.setClipData(ClipData.newRawUri("pages", uri));
      } else {
        data.getClipData().addItem(new ClipData.Item(uri));
      }
      resultCode = Activity.RESULT_OK;
    }
    // The recorded request code is echoed back, since the module ignores results under any other
    // code.
    context.onActivityResult(activity, request.requestCode, resultCode, data);
  }
}
