/*
 * Drives DocumentScannerModule under Robolectric the way a host app would. launch calls
 * launchScanner and drains the main looper so the scanner request gets sent. answerWithPages
 * replies through context.onActivityResult with the request code that the activity recorded. Each
 * test collects the callback maps in answers and checks them, along with the JPEGs written to the
 * cache dir: their size, base64, EXIF and GPS tags. Error, cancel and skipped-page cases are
 * checked the same way. A test must call launch before any helper that reads scanRequestCode,
 * because that helper reads the last intent-sender request.
 */
package com.tordenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the module as DocumentScannerPackage creates it, in a React context resumed with an activity. */
@RunWith(RobolectricTestRunner.class)
public class DocumentScannerModuleTest {
  private Activity activity;
  private BridgeReactContext context;
  private DocumentScannerModule module;
  /**
   * Holds the first argument of each callback, converted to a plain map. images() expects exactly
   * one answer, so tests that launch more than once compare the whole list instead.
   */
  private final List<Map<String, Object>> answers = new ArrayList<>();

  @Before
  public void setUp() {
    // setup() runs the activity through create, start and resume, so it can record intent-sender
    // requests and permission prompts.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    // onHostResume makes this activity the context's current activity; noCurrentActivityIsAnError
    // shows what the module answers without one.
    context.onHostResume(activity);
    // The module is fetched through the package under its registered name, so each test also goes
    // through that lookup.
    module = (DocumentScannerModule) new DocumentScannerPackage().getModule("DocumentScanner", context);
  }

  private void launch(JavaOnlyMap options) {
    // Only args[0] is kept, cast to ReadableMap; toHashMap turns nested maps and arrays into Java
    // maps and lists, which is what the image and exif casts below rely on.
    module.launchScanner(options, args -> answers.add(((ReadableMap) args[0]).toHashMap()));
    // Running the queued main-thread work ensures the scanner request has been sent before a test
    // answers it or reads its request code.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private int scanRequestCode() {
    // Results must echo this code; cancelIsAnsweredOnceAndOtherRequestCodesAreIgnored shows that a
    // result under any other code is ignored.
    return shadowOf(activity).getLastIntentSenderRequest().requestCode;
  }

  private void answerWithPages(File... pages) {
    Intent data = new Intent();
    for (File page : pages) {
      // The first page creates the ClipData and later pages are appended, so item order is
      // argument order: pages a and b become items 0 and 1, which come back as images 0 and 1.
      if (data.getClipData() == null) {
        data.setClipData(ClipData.newRawUri("pages", Uri.fromFile(page)));
      } else {
        data.getClipData().addItem(new ClipData.Item(Uri.fromFile(page)));
      }
    }
    // With no pages the intent keeps a null ClipData, which the module treats as a failed result
    // rather than a cancel.
    context.onActivityResult(activity, scanRequestCode(), Activity.RESULT_OK, data);
  }

  /**
   * Writes a width-by-height PNG filled with color except for a white pixel at (1, 1), so both
   * sides must be at least 2.
   */
  private File page(String name, int width, int height, int color) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    bitmap.setPixel(1, 1, Color.WHITE);
    // Inputs go to the files dir, apart from the cache dir where fileOf looks for output, so an
    // input file is never counted as a result.
    File file = new File(activity.getFilesDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> images() {
    // Fails unless exactly one callback arrived, which also catches a doubled answer.
    assertEquals(1, answers.size());
    return (List<Map<String, Object>>) answers.get(0).get("images");
  }

  private File fileOf(Map<String, Object> image) {
    // The module reports a file name and a URI; this rebuilds the file from the cache dir and
    // requires the URI to point at that same file.
    File file = new File(activity.getCacheDir(), (String) image.get("fileName"));
    assertEquals(Uri.fromFile(file).toString(), image.get("uri"));
    return file;
  }

  private Map<String, Object> error(String message) {
    // An error answer must have exactly these two keys, since Map.equals compares the whole
    // converted callback map.
    return Map.of("error", true, "errorMessage", message);
  }

  @Test
  public void scanWritesEachPageAsJpegInTheCacheDirInPageOrder() throws IOException {
    JavaOnlyMap options = JavaOnlyMap.of("quality", 0.8, "includeBase64", true, "includeExif", true);
    launch(options);
    answerWithPages(page("a.png", 40, 30, Color.RED), page("b.png", 20, 50, Color.BLUE));

    List<Map<String, Object>> images = images();
    // Sizes follow input order: page a is 40x30 and page b is 20x50, so swapped pages or a swapped
    // width and height fail.
    assertEquals(2, images.size());
    int[][] sizes = {{40, 30}, {20, 50}};
    for (int i = 0; i < 2; i++) {
      Map<String, Object> image = images.get(i);
      assertEquals("image/jpeg", image.get("type"));
      assertEquals(sizes[i][0], image.get("width"));
      assertEquals(sizes[i][1], image.get("height"));
      assertTrue(((String) image.get("fileName")).endsWith(".jpg"));
      File file = fileOf(image);
      // fileSize must be an Integer equal to the length of the written file.
      assertEquals((int) file.length(), image.get("fileSize"));
      // base64 must decode, with Base64.DEFAULT, to exactly the bytes of the file on disk.
      assertArrayEquals(Files.readAllBytes(file.toPath()),
          Base64.decode((String) image.get("base64"), Base64.DEFAULT));

      // Every exif value must match the tag read back from the JPEG; the map's DateTimeOriginal is
      // compared with the file's TAG_DATETIME.
      Map<String, Object> exifMap = (Map<String, Object>) image.get("exif");
      ExifInterface exif = new ExifInterface(file.getAbsolutePath());
      assertEquals(exifMap.get("DateTimeOriginal"), exif.getAttribute(ExifInterface.TAG_DATETIME));
      assertEquals(exifMap.get("Make"), exif.getAttribute(ExifInterface.TAG_MAKE));
      assertEquals(exifMap.get("Model"), exif.getAttribute(ExifInterface.TAG_MODEL));
      assertEquals(exifMap.get("Software"), exif.getAttribute(ExifInterface.TAG_SOFTWARE));
      // ExifInterface returns attributes as strings while the map may hold a number, so ColorSpace
      // is compared as text.
      assertEquals(String.valueOf(exifMap.get("ColorSpace")),
          exif.getAttribute(ExifInterface.TAG_COLOR_SPACE));
      // Without includeLocationExif no GPS tags are written, even with includeExif set.
      assertNull(exif.getLatLong());
    }
  }

  @Test
  public void locationExifCarriesTheGpsFixWhenPermitted() throws IOException {
    // Granting the permission before launch means no prompt is shown, and the stubbed fused client
    // reads the GPS fix planted below.
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(59.91);
    fix.setLongitude(10.75);
    shadowOf(activity.getSystemService(LocationManager.class))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

    launch(JavaOnlyMap.of("includeExif", true, "includeLocationExif", true));
    answerWithPages(page("a.png", 8, 8, Color.GREEN));

    Map<String, Object> image = images().get(0);
    Map<String, Object> exifMap = (Map<String, Object>) image.get("exif");
    // The map keeps the fix at full precision (1e-9), while the file's rational GPS tags
    // round-trip only to about 1e-5 degrees.
    assertEquals(59.91, (double) exifMap.get("GPSLatitude"), 1e-9);
    assertEquals(10.75, (double) exifMap.get("GPSLongitude"), 1e-9);
    double[] latLong = new ExifInterface(fileOf(image).getAbsolutePath()).getLatLong();
    assertEquals(59.91, latLong[0], 1e-5);
    assertEquals(10.75, latLong[1], 1e-5);
  }

  @Test
  public void locationExifWithoutPermissionAsksForItAndScansWithoutGps() throws IOException {
    launch(JavaOnlyMap.of("includeExif", true, "includeLocationExif", true));
    // Without the permission, launch asks for ACCESS_FINE_LOCATION, yet the scan still runs and is
    // answered without GPS tags.
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    answerWithPages(page("a.png", 8, 8, Color.GREEN));

    Map<String, Object> image = images().get(0);
    assertFalse(((Map<String, Object>) image.get("exif")).containsKey("GPSLatitude"));
    assertNull(new ExifInterface(fileOf(image).getAbsolutePath()).getLatLong());
  }

  @Test
  public void qualityIsRoundedToTheNearestPercent() throws IOException {
    File page = page("a.png", 64, 48, Color.MAGENTA);
    // 0.29 must become JPEG quality 29. In double arithmetic 0.29 * 100 is 28.999999999999996, so
    // truncation would give 28 and bytes that differ from the expected compression at 29.
    launch(JavaOnlyMap.of("quality", 0.29));
    answerWithPages(page);

    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    byte[] png = Files.readAllBytes(page.toPath());
    BitmapFactory.decodeByteArray(png, 0, png.length)
        .compress(Bitmap.CompressFormat.JPEG, 29, expected);
    assertArrayEquals(expected.toByteArray(), Files.readAllBytes(fileOf(images().get(0)).toPath()));
  }

  @Test
  public void pageThatDoesNotDecodeIsSkipped() throws IOException {
    File text = new File(activity.getFilesDir(), "note.txt");
    Files.write(text.toPath(), "not an image".getBytes());
    launch(new JavaOnlyMap());
    // The text file fails to decode and is dropped without an error; the only image left is the
    // 20x50 page, identified by its height of 50.
    answerWithPages(text, page("b.png", 20, 50, Color.BLUE));

    List<Map<String, Object>> images = images();
    assertEquals(1, images.size());
    assertEquals(50, images.get(0).get("height"));
  }

  @Test
  public void noCurrentActivityIsAnError() {
    // This context is never given onHostResume, so it has no current activity, and launch answers
    // with an error at once.
    BridgeReactContext noActivity = new BridgeReactContext(RuntimeEnvironment.getApplication());
    module = (DocumentScannerModule) new DocumentScannerPackage().getModule("DocumentScanner", noActivity);
    launch(new JavaOnlyMap());
    assertEquals(List.of(error("Activity doesn't exist")), answers);
  }

  @Test
  public void cancelIsAnsweredOnceAndOtherRequestCodesAreIgnored() {
    launch(new JavaOnlyMap());
    // A result under another request code produces no answer at all.
    context.onActivityResult(activity, scanRequestCode() + 1, Activity.RESULT_CANCELED, null);
    assertTrue(answers.isEmpty());

    context.onActivityResult(activity, scanRequestCode(), Activity.RESULT_CANCELED, null);
    // A second cancel for the same code adds nothing: the callback is answered once.
    context.onActivityResult(activity, scanRequestCode(), Activity.RESULT_CANCELED, null);
    assertEquals(List.of(Map.of("didCancel", true)), answers);
  }

  @Test
  public void failedScansAreErrors() {
    // RESULT_FIRST_USER and RESULT_OK without data both give Scan failed, while RESULT_OK with an
    // intent but no pages gives Failed to get scan result. Each case launches anew so that each
    // has its own callback.
    launch(new JavaOnlyMap());
    context.onActivityResult(activity, scanRequestCode(), Activity.RESULT_FIRST_USER, new Intent());
    launch(new JavaOnlyMap());
    context.onActivityResult(activity, scanRequestCode(), Activity.RESULT_OK, null);
    launch(new JavaOnlyMap());
    context.onActivityResult(activity, scanRequestCode(), Activity.RESULT_OK, new Intent());
    assertEquals(
        List.of(error("Scan failed"), error("Scan failed"), error("Failed to get scan result")),
        answers);
  }

  @Test
  public void scannerThatCannotStartIsAnErrorWithItsMessage() {
    // Makes the activity throw SendIntentException when the module starts the IntentSender, and
    // that exception's message becomes the error text.
    shadowOf(activity).setThrowIntentSenderException(true);
    launch(new JavaOnlyMap());
    // The message of the SendIntentException that Robolectric's activity throws.
    assertEquals(List.of(error("PendingIntent was canceled")), answers);
  }
}
