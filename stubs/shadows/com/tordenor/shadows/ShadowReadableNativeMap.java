// Robolectric shadow standing in for the native storage of React Native's maps: values are kept
// in Java and read back as React Native's toHashMap() gives them, nested maps and arrays included.
package com.tordenor.shadows;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
public class ShadowReadableNativeMap {
  protected final Map<String, Object> values = new HashMap<>();

  @Implementation
  protected HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    values.forEach((key, value) -> result.put(key, toJava(value)));
    return result;
  }

  static Object toJava(Object value) {
    if (value instanceof ReadableMap) {
      return ((ReadableMap) value).toHashMap();
    }
    if (value instanceof ReadableArray) {
      return ((ReadableArray) value).toArrayList();
    }
    return value;
  }
}
