// Robolectric shadow standing in for the native puts of React Native's WritableNativeMap: each
// value is kept in Java (see ShadowReadableNativeMap).
package com.tordenor.shadows;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
  @Implementation
  protected void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  @Implementation
  protected void putDouble(String key, double value) {
    values.put(key, value);
  }

  @Implementation
  protected void putInt(String key, int value) {
    values.put(key, value);
  }

  @Implementation
  protected void putString(String key, String value) {
    values.put(key, value);
  }

  /**
   * Keeps any ReadableMap as given; React Native's putMap accepts only native maps and hands them
   * to native storage.
   */
  @Implementation
  protected void putMap(String key, ReadableMap value) {
    values.put(key, value);
  }

  @Implementation
  protected void putArray(String key, ReadableArray value) {
    values.put(key, value);
  }
}
