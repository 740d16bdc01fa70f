// Stand-in for ML Kit's document scanner client. The real scanner screen is a camera activity of
// Google Play services on a device, which is not rebuilt: this hands out an IntentSender for an
// activity Intent carrying the options, and whoever plays that screen answers it.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GmsDocumentScanner {
  public static final String ACTION_SCAN = "com.google.mlkit.vision.documentscanner.SCAN";

  private final GmsDocumentScannerOptions options;

  GmsDocumentScanner(GmsDocumentScannerOptions options) {
    this.options = options;
  }

  public Task<IntentSender> getStartScanIntent(Activity activity) {
    Intent intent = new Intent(ACTION_SCAN)
        .putExtra("galleryImportAllowed", options.galleryImportAllowed)
        .putExtra("pageLimit", options.pageLimit)
        .putExtra("resultFormats", options.resultFormats)
        .putExtra("scannerMode", options.scannerMode);
    PendingIntent pendingIntent =
        PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    return Tasks.forResult(pendingIntent.getIntentSender());
  }
}
