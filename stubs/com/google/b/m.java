// Stand-in for the scan result class of the renamed zxing build the scanner view hands to its
// result handler: a() is the decoded text, d() the barcode format.
package com.google.b;

import com.google.zxing.BarcodeFormat;

public final class m {

    private final String text;
    private final BarcodeFormat format;

    public m(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String a() {
        return text;
    }

    public BarcodeFormat d() {
        return format;
    }
}
