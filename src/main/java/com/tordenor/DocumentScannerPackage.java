/*
 * Registers the document scanner with React Native: getModule builds a DocumentScannerModule on
 * request by its name, and the info provider describes it as a TurboModule that is not eagerly
 * initialised.
 */
package com.tordenor;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DocumentScannerPackage extends TurboReactPackage {

  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Any other name gets null, so this package serves only this module.
    if (name.equals(DocumentScannerModule.NAME)) {
      return new DocumentScannerModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> map = new HashMap<>();
      // The name and class-name fields both hold NAME, which must match what getModule checks.
      map.put(
          DocumentScannerModule.NAME,
          new ReactModuleInfo(
              DocumentScannerModule.NAME,
              DocumentScannerModule.NAME,
              false, // canOverrideExistingModule
              false, // needsEagerInit
              true, // hasConstants
              false, // isCxxModule
              true // isTurboModule
              ));
      return map;
    };
  }
}
