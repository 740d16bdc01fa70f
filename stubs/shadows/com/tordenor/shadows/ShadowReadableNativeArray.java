// Robolectric shadow standing in for the native storage of React Native's arrays: items are kept
// in Java and read back as React Native's toArrayList() gives them, nested maps included.
package com.tordenor.shadows;

import com.facebook.react.bridge.ReadableNativeArray;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
public class ShadowReadableNativeArray {
  protected final List<Object> items = new ArrayList<>();

  @Implementation
  protected ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    items.forEach(item -> result.add(ShadowReadableNativeMap.toJava(item)));
    return result;
  }
}
