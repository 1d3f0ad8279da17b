// Stand-in for ML Kit's code scanner client (com.google.android.gms:play-services-code-scanner),
// which needs Google Play services and a camera on a device.
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * Scanner whose scan returns the code a run supplies in the system property {@code scanner.code},
 * and fails, as on a device without a camera, when none is supplied.
 */
public class GmsBarcodeScanner {

    public Task<Barcode> startScan() {
        String code = System.getProperty("scanner.code");
        if (code == null) {
            return Tasks.forException(new IllegalStateException("No camera available"));
        }
        return Tasks.forResult(new Barcode(code));
    }
}
