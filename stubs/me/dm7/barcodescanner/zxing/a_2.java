// Stand-in for the result handler interface of the renamed barcode scanner view: a(Result) receives a
// decoded barcode, a(byte[], Camera) the picture asked for with the view's c().
package me.dm7.barcodescanner.zxing;

import android.hardware.Camera;

import com.google.zxing.Result;

public interface a_2 {

    void a(Result result);

    void a(byte[] picture, Camera camera);
}
