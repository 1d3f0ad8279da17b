// Stand-in for ML Kit's code scanner entry point (com.google.android.gms:play-services-code-scanner),
// which needs Google Play services on a device.
package com.google.mlkit.vision.codescanner;

import android.content.Context;

/**
 * Hands out the stand-in scanner client.
 */
public class GmsBarcodeScanning {

    public static GmsBarcodeScanner getClient(Context context) {
        return new GmsBarcodeScanner();
    }
}
