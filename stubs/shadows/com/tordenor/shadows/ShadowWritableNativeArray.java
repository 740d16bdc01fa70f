// Robolectric shadow standing in for the native push of React Native's WritableNativeArray: each
// item is kept in Java (see ShadowReadableNativeArray).
package com.tordenor.shadows;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
  @Implementation
  protected void pushMap(ReadableMap value) {
    items.add(value);
  }
}
