/*
 * Checks the package's registration with a bare context. getModule gives a DocumentScannerModule
 * for DocumentScanner and null for another name. The info under that name marks a TurboModule that
 * is created lazily, cannot override an existing module and is not a C++ module.
 */
package com.tordenor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.module.model.ReactModuleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentScannerPackageTest {

  @Test
  public void registersTheModuleAsALazyTurboModuleUnderItsName() {
    DocumentScannerPackage scannerPackage = new DocumentScannerPackage();
    BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());

    assertTrue(scannerPackage.getModule("DocumentScanner", context) instanceof DocumentScannerModule);
    // A name the package does not serve gives null, not an exception.
    assertNull(scannerPackage.getModule("ImagePicker", context));

    ReactModuleInfo info =
        scannerPackage.getReactModuleInfoProvider().getReactModuleInfos().get("DocumentScanner");
    assertTrue(info.isTurboModule());
    assertFalse(info.needsEagerInit());
    assertFalse(info.canOverrideExistingModule());
    assertFalse(info.isCxxModule());
  }
}
