// Stand-in for ML Kit's scan result: the scanner screen hands back one page URI per ClipData item,
// in page order.
package com.google.mlkit.vision.documentscanner;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GmsDocumentScanningResult {
  private final List<Page> pages;

  private GmsDocumentScanningResult(List<Page> pages) {
    this.pages = pages;
  }

  /** Returns null when the intent carries no pages. */
  public static GmsDocumentScanningResult fromActivityResultIntent(Intent intent) {
    ClipData clipData = intent.getClipData();
    if (clipData == null || clipData.getItemCount() == 0) {
      return null;
    }
    List<Page> pages = new ArrayList<>();
    for (int i = 0; i < clipData.getItemCount(); i++) {
      pages.add(new Page(clipData.getItemAt(i).getUri()));
    }
    return new GmsDocumentScanningResult(pages);
  }

  public List<Page> getPages() {
    return pages;
  }

  public static class Page {
    private final Uri imageUri;

    Page(Uri imageUri) {
      this.imageUri = imageUri;
    }

    public Uri getImageUri() {
      return imageUri;
    }
  }
}
