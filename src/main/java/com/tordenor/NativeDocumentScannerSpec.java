/*
 * Abstract base declaring the JS-facing scanner interface: it fixes the module name and requires
 * subclasses to implement launchScanner taking an options map and a result callback.
 */
package com.tordenor;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDocumentScannerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DocumentScanner";

  public NativeDocumentScannerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Results travel only through the callback, so an implementation answers by invoking it with a
   * map.
   */
  @ReactMethod
  public abstract void launchScanner(ReadableMap options, Callback callback);
}
