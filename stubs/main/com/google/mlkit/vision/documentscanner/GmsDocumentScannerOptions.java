// Stand-in for ML Kit's document scanner options, which no registry here serves: the Builder
// keeps what it is given, and the constants are this project's own distinct values.
package com.google.mlkit.vision.documentscanner;

public class GmsDocumentScannerOptions {
  public static final int RESULT_FORMAT_JPEG = 101;
  public static final int RESULT_FORMAT_PDF = 102;
  public static final int SCANNER_MODE_FULL = 1;

  final boolean galleryImportAllowed;
  final int pageLimit;
  final int[] resultFormats;
  final int scannerMode;

  private GmsDocumentScannerOptions(Builder builder) {
    galleryImportAllowed = builder.galleryImportAllowed;
    pageLimit = builder.pageLimit;
    resultFormats = builder.resultFormats;
    scannerMode = builder.scannerMode;
  }

  public static class Builder {
    private boolean galleryImportAllowed;
    private int pageLimit;
    private int[] resultFormats = {RESULT_FORMAT_JPEG};
    private int scannerMode = SCANNER_MODE_FULL;

    public Builder setGalleryImportAllowed(boolean allowed) {
      galleryImportAllowed = allowed;
      return this;
    }

    public Builder setPageLimit(int limit) {
      pageLimit = limit;
      return this;
    }

    public Builder setResultFormats(int format, int... more) {
      resultFormats = new int[more.length + 1];
      resultFormats[0] = format;
      System.arraycopy(more, 0, resultFormats, 1, more.length);
      return this;
    }

    public Builder setScannerMode(int mode) {
      scannerMode = mode;
      return this;
    }

    public GmsDocumentScannerOptions build() {
      return new GmsDocumentScannerOptions(this);
    }
  }
}
