/*
 * Exposes a document-scanning call to JavaScript. launchScanner stores the callback and options,
 * optionally fetches a current location, and then starts the ML Kit full-mode scanner through an
 * intent sender. The scanner's activity result comes back through the registered listener to
 * handleScanResult. That method turns each page, via processImage, into a re-compressed JPEG in
 * the app cache directory, optionally with EXIF tags and base64 data. The callback, options and
 * location are instance fields shared across these asynchronous steps, and the callback field is
 * cleared after each invocation so later results are dropped.
 */
package com.tordenor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner;
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DocumentScannerModule extends NativeDocumentScannerSpec {

  public static final String NAME = "DocumentScanner";
  private static final String TAG = "DocumentScannerModule";
  /**
   * Request code that ties the scanner's activity result back to this module; the listener ignores
   * every other code.
   */
  private static final int DOCUMENT_SCAN_REQUEST = 1001;
  /**
   * Only passed to requestPermissions; nothing in this module listens for the permission result.
   */
  private static final int LOCATION_PERMISSION_REQUEST = 1002;

  private final ReactApplicationContext reactContext;
  /**
   * Pending JS callback for the scan in progress; null means no scan is waiting, so stray or
   * repeated results are ignored.
   */
  private Callback scannerCallback;
  /**
   * Options from the latest launchScanner call, read later by processImage for the quality, EXIF
   * and base64 settings.
   */
  private ReadableMap scannerOptions;
  /**
   * Location to embed as GPS EXIF; reset on each launch so a previous scan's position is not
   * reused.
   */
  private Location currentLocation;

  /**
   * Registered in the constructor; forwards only DOCUMENT_SCAN_REQUEST results to
   * handleScanResult, whatever the result code.
   */
  private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      if (requestCode == DOCUMENT_SCAN_REQUEST) {
        handleScanResult(resultCode, data);
      }
    }
  };

  public DocumentScannerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    reactContext.addActivityEventListener(activityEventListener);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  @ReactMethod
  public void launchScanner(ReadableMap options, Callback callback) {
    // Without an activity the scanner cannot be started, so the error goes straight to the given
    // callback and no state is stored.
    Activity activity = getCurrentActivity();
    if (activity == null) {
      WritableMap errorMap = new WritableNativeMap();
      errorMap.putBoolean("error", true);
      errorMap.putString("errorMessage", "Activity doesn't exist");
      callback.invoke(errorMap);
      return;
    }

    // These must be stored before any asynchronous step, because the error paths in startScanner
    // and handleScanResult read the fields, not parameters; a second call before the first
    // finishes overwrites the callback.
    this.scannerCallback = callback;
    this.scannerOptions = options;
    this.currentLocation = null;

    // A missing key counts as false, so location is fetched only when the flag is explicitly true.
    boolean includeLocationExif = options.hasKey("includeLocationExif") && options.getBoolean("includeLocationExif");
    if (includeLocationExif) {
      fetchLocationThenScan(activity);
    } else {
      startScanner(activity);
    }
  }

  @SuppressWarnings("MissingPermission")
  private void fetchLocationThenScan(Activity activity) {
    // When fine location is not granted, permissions are requested but the scan starts at once
    // without a location; a grant only helps later launches.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(
          activity,
          new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
          LOCATION_PERMISSION_REQUEST);
      startScanner(activity);
      return;
    }

    // With permission granted, both the success and the failure listener start the scanner, so the
    // scan goes ahead with or without a location; a null location on success leaves
    // currentLocation null and skips the GPS tags.
    try {
      FusedLocationProviderClient locationClient =
          LocationServices.getFusedLocationProviderClient(activity);

      locationClient
          .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, new CancellationTokenSource()
              .getToken())
          .addOnSuccessListener(location -> {
            currentLocation = location;
            startScanner(activity);
          })
          .addOnFailureListener(e -> {
            Log.w(TAG, "Failed to get location, proceeding without GPS", e);
            startScanner(activity);
          });
    } catch (SecurityException e) {
      // Covers permission being revoked between the check and the call; scanning still proceeds
      // without location.
      Log.w(TAG, "Location permission denied", e);
      startScanner(activity);
    }
  }

  private void startScanner(Activity activity) {
    // Built on every launch: camera only with no gallery import, at most 10 pages, full mode,
    // returning JPEG page images plus a PDF; only the page images are read later.
    GmsDocumentScannerOptions gmsOptions = new GmsDocumentScannerOptions.Builder()
        .setGalleryImportAllowed(false)
        .setPageLimit(10)
        .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG, GmsDocumentScannerOptions.RESULT_FORMAT_PDF)
        .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
        .build();

    GmsDocumentScanner scanner = GmsDocumentScanning.getClient(gmsOptions);

    scanner
        .getStartScanIntent(activity)
        .addOnSuccessListener(intentSender -> {
          try {
            // Launching with DOCUMENT_SCAN_REQUEST is what routes the result to
            // activityEventListener.
            activity.startIntentSenderForResult(intentSender, DOCUMENT_SCAN_REQUEST, null, 0, 0, 0);
          } catch (Exception e) {
            Log.e(TAG, "Error starting scanner", e);
            WritableMap errorMap = new WritableNativeMap();
            errorMap.putBoolean("error", true);
            errorMap.putString("errorMessage", e.getMessage());
            // The null check and clearing make sure the JS side receives only a single answer even
            // if another path already used the callback.
            if (scannerCallback != null) {
              scannerCallback.invoke(errorMap);
              scannerCallback = null;
            }
          }
        })
        .addOnFailureListener(e -> {
          Log.e(TAG, "Error getting scan intent", e);
          WritableMap errorMap = new WritableNativeMap();
          errorMap.putBoolean("error", true);
          errorMap.putString("errorMessage", e.getMessage());
          if (scannerCallback != null) {
            scannerCallback.invoke(errorMap);
            scannerCallback = null;
          }
        });
  }

  private void handleScanResult(int resultCode, Intent data) {
    // No pending callback means this result was already answered, so it is dropped.
    if (scannerCallback == null) {
      return;
    }

    // Cancel is reported as didCancel, not as an error, so callers can tell the two apart.
    if (resultCode == Activity.RESULT_CANCELED) {
      WritableMap cancelMap = new WritableNativeMap();
      cancelMap.putBoolean("didCancel", true);
      scannerCallback.invoke(cancelMap);
      scannerCallback = null;
      return;
    }

    // Any other non-OK code or missing intent data becomes a generic failure.
    if (resultCode != Activity.RESULT_OK || data == null) {
      WritableMap errorMap = new WritableNativeMap();
      errorMap.putBoolean("error", true);
      errorMap.putString("errorMessage", "Scan failed");
      scannerCallback.invoke(errorMap);
      scannerCallback = null;
      return;
    }

    GmsDocumentScanningResult result = GmsDocumentScanningResult.fromActivityResultIntent(data);
    if (result == null) {
      WritableMap errorMap = new WritableNativeMap();
      errorMap.putBoolean("error", true);
      errorMap.putString("errorMessage", "Failed to get scan result");
      scannerCallback.invoke(errorMap);
      scannerCallback = null;
      return;
    }

    // Pages are handled in scanner order; a page that throws is logged and one that yields null is
    // skipped, so images can hold fewer entries than pages, even none, with no error flag.
    WritableArray images = new WritableNativeArray();

    for (GmsDocumentScanningResult.Page page : result.getPages()) {
      try {
        WritableMap imageMap = processImage(page.getImageUri());
        if (imageMap != null) {
          images.pushMap(imageMap);
        }
      } catch (Exception e) {
        Log.e(TAG, "Error processing image", e);
      }
    }

    WritableMap response = new WritableNativeMap();
    response.putArray("images", images);
    scannerCallback.invoke(response);
    scannerCallback = null;
  }

  /**
   * Decodes the page, re-encodes it as JPEG, writes it under a random UUID name in the cache
   * directory, optionally adds EXIF, and builds the map for JS; returns null when there is no
   * activity, no stream or an undecodable image.
   */
  private WritableMap processImage(Uri imageUri) throws IOException {
    WritableMap imageMap = new WritableNativeMap();
    Activity activity = getCurrentActivity();
    if (activity == null) return null;

    InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
    if (inputStream == null) return null;

    byte[] buffer = readBytes(inputStream);
    inputStream.close();

    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    // A full decode rather than bounds only, since the pixels are re-compressed and the dimensions
    // reported.
    decodeOptions.inJustDecodeBounds = false;
    Bitmap originalBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, decodeOptions);
    if (originalBitmap == null) return null;

    // JPEG compression quality (fraction → percent for Android API)
    double quality = scannerOptions != null && scannerOptions.hasKey("quality")
        ? scannerOptions.getDouble("quality")
        : 1.0;
    // Rounds to the nearest percent, so 0.29 (28.999... times 100) becomes 29.
    // Bitmap.compress throws for results outside 0 to 100, which drops the page.
    int compressionQuality = (int) Math.round(quality * 100);

    // With no quality option the default 1.0 gives 100; a quality of 0.5 gives 50.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    originalBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, baos);
    byte[] compressed = baos.toByteArray();
    baos.close();

    // Write compressed JPEG to a temporary cache file (always, for EXIF injection + URI)
    String fileName = UUID.randomUUID() + ".jpg";
    // Files stay in the app cache after this method; the returned uri points at them.
    File cacheDir = activity.getCacheDir();
    File outputFile = new File(cacheDir, fileName);

    // On a write failure the partial file is deleted and the IOException propagates, so
    // handleScanResult logs it and skips the page.
    try (FileOutputStream fos = new FileOutputStream(outputFile)) {
      fos.write(compressed);
    } catch (IOException e) {
      outputFile.delete();
      throw e;
    }

    boolean includeExif = scannerOptions != null && scannerOptions.hasKey("includeExif")
        && scannerOptions.getBoolean("includeExif");

    WritableMap exifMap = null;
    if (includeExif) {
      // EXIF is written in place into the saved file, after the JPEG bytes were already captured
      // in compressed.
      exifMap = writeExifToFile(outputFile, originalBitmap.getWidth(), originalBitmap.getHeight());
    }

    // The length is read after EXIF writing, so it includes the added tags.
    long compressedFileSize = outputFile.length();

    imageMap.putString("uri", Uri.fromFile(outputFile).toString());
    imageMap.putString("fileName", fileName);
    imageMap.putString("type", "image/jpeg");
    // Dimensions come from the decoded bitmap; JPEG compression does not change them.
    imageMap.putInt("width", originalBitmap.getWidth());
    imageMap.putInt("height", originalBitmap.getHeight());
    imageMap.putInt("fileSize", (int) compressedFileSize);

    if (scannerOptions != null && scannerOptions.hasKey("includeBase64") &&
        scannerOptions.getBoolean("includeBase64")) {
      // With EXIF the file is re-read so base64 matches what is on disk; without it the in-memory
      // bytes are exactly what was written.
      if (includeExif) {
        // Use the EXIF-enriched file data
        InputStream fis = new FileInputStream(outputFile);
        byte[] fileData = readBytes(fis);
        fis.close();
        imageMap.putString("base64", Base64.encodeToString(fileData, Base64.NO_WRAP));
      } else {
        imageMap.putString("base64", Base64.encodeToString(compressed, Base64.NO_WRAP));
      }
    }

    if (exifMap != null) {
      imageMap.putMap("exif", exifMap);
    }

    // Recycled last, after its width and height have been read for the map and EXIF.
    originalBitmap.recycle();
    return imageMap;
  }

  /**
   * Sets all three date tags to the current local time, plus the bitmap dimensions, device make
   * and model, the package name as software, sRGB colour space, and GPS data when a location
   * exists; the same values go into the returned map. An IOException is logged, and the map keeps
   * whatever was added before it.
   */
  private WritableMap writeExifToFile(File file, int imageWidth, int imageHeight) {
    WritableMap exifMap = new WritableNativeMap();
    try {
      ExifInterface exif = new ExifInterface(file.getAbsolutePath());
      // Locale.US keeps the digits ASCII whatever the device locale; the time is in the device's
      // default time zone.
      SimpleDateFormat exifFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
      String nowStr = exifFormat.format(new Date());
      exif.setAttribute(ExifInterface.TAG_DATETIME, nowStr);
      exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, nowStr);
      exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, nowStr);
      exifMap.putString("DateTimeOriginal", nowStr);
      exifMap.putString("DateTimeDigitized", nowStr);

      exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(imageWidth));
      exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(imageHeight));
      exifMap.putInt("PixelXDimension", imageWidth);
      exifMap.putInt("PixelYDimension", imageHeight);

      String make = Build.MANUFACTURER;
      String model = Build.MODEL;
      exif.setAttribute(ExifInterface.TAG_MAKE, make);
      exif.setAttribute(ExifInterface.TAG_MODEL, model);
      exifMap.putString("Make", make);
      exifMap.putString("Model", model);

      String appName;
      try {
        // Looking up the app's own package returns its package name; any failure falls back to the
        // module name.
        appName = reactContext.getPackageManager()
            .getPackageInfo(reactContext.getPackageName(), 0).packageName;
      } catch (Exception e) {
        appName = "DocumentScanner";
      }
      exif.setAttribute(ExifInterface.TAG_SOFTWARE, appName);
      exifMap.putString("Software", appName);

      int colorSpace = ExifInterface.COLOR_SPACE_S_RGB;
      exif.setAttribute(ExifInterface.TAG_COLOR_SPACE, String.valueOf(colorSpace));
      exifMap.putInt("ColorSpace", colorSpace);

      if (currentLocation != null) {
        // setGpsInfo writes the GPS tags from the Location, while the map also reports accuracy,
        // which is not written to the file.
        exif.setGpsInfo(currentLocation);
        exifMap.putDouble("GPSLatitude", currentLocation.getLatitude());
        exifMap.putDouble("GPSLongitude", currentLocation.getLongitude());
        exifMap.putDouble("GPSAltitude", currentLocation.getAltitude());
        exifMap.putDouble("GPSHorizontalAccuracy", currentLocation.getAccuracy());

        // Location time is epoch milliseconds, so formatting in UTC gives the GPS fix time
        // independent of the device zone.
        SimpleDateFormat gpsFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        gpsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        exifMap.putString("GPSDateTimeUTC",
            gpsFormat.format(new Date(currentLocation.getTime())));
      }

      // None of the tags reach the file until saveAttributes rewrites it.
      exif.saveAttributes();
    } catch (IOException e) {
      Log.e(TAG, "Error writing EXIF data", e);
    }
    return exifMap;
  }

  /**
   * Copies the stream into memory in 16 KB chunks until read returns -1; it leaves closing the
   * stream to the caller.
   */
  private byte[] readBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    byte[] buffer = new byte[16384];
    int len;
    while ((len = inputStream.read(buffer)) != -1) {
      byteBuffer.write(buffer, 0, len);
    }
    return byteBuffer.toByteArray();
  }
}
