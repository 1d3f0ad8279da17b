// Stand-in for ML Kit's barcode result (com.google.mlkit:barcode-scanning-common), returned by the
// code scanner stand-in.
package com.google.mlkit.vision.barcode.common;

/**
 * A scanned code; only its raw value is kept.
 */
public class Barcode {

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
