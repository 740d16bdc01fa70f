// Robolectric shadow standing in for React Native's JNI library, built for Android devices only:
// there is no native library to load on this JVM.
package com.tordenor.shadows;

import com.facebook.react.bridge.ReactBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReactBridge.class, isInAndroidSdk = false)
public class ShadowReactBridge {
  @Implementation
  protected static void staticInit() { }
}
