/*
 * Activity that runs a ZXing camera scanner next to an SGWebView whose page controls it through
 * commands. onCreate finds the views, and initScanner applies the start animation and prepares the
 * web view from the intent extras; initFormats then picks the barcode formats. onResume starts the
 * camera and reapplies the modes stored on scannerController. Decoded barcodes go from
 * handleResult to the page as scan results. An image capture runs handleScannerCaptureImage_1_1,
 * then takePicture, then onPictureTaken, where the image is rotated, scaled, compressed and sent
 * as Base64. captureReady ensures only one capture is in progress at a time. Closing goes from
 * finishScanner to onBackPressed and finish, which plays the close animation when one was
 * requested.
 */
package com.telbero.android.lib.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.Result;
import com.telbero.android.lib.AnimRes;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.ViewUpdateListener;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetFlashlightMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstartScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_1.SGscannerCaptureImage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetScannerMode_1_1;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class SGScannerActivity extends SGActivityAbstract implements HtmlPatterns, ViewUpdateListener,
                                           ZXingScannerView.ResultHandler {
    private static final String PARAMETER_MODE = "mode";

    private SGWebView webView;

    private ZXingScannerView scannerView;

    /**
     * True when a new picture may be taken. It is set false when takePicture is called and back to
     * true when the image has been sent or the camera delivered no data.
     */
    private boolean captureReady = true;

    /**
     * Set by applyAnimation. startAnimPending decides whether initScanner overrides the opening
     * transition; finishAnimPending decides which transition finish() uses.
     */
    private boolean finishAnimPending = false;

    private boolean startAnimPending = false;

    /**
     * Chosen per capture command and read later in encodeAndSend.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    /**
     * The open transition uses inAnimRes and outAnimRes; the close transition uses finishInAnimRes
     * and finishOutAnimRes.
     */
    private int inAnimRes;

    private int outAnimRes;

    private int finishInAnimRes;

    private int finishOutAnimRes;

    /**
     * Target size from the capture command. The image is stretched to exactly this size, so its
     * aspect ratio is not kept.
     */
    private int captureHeight;

    private int captureWidth;

    private String requestId;

    /**
     * Positions in ZXingScannerView.ALL_FORMATS, not format constants.
     */
    private ArrayList<Integer> selectedFormats;


    /**
     * Only the exact strings "on" and "off" change the view; any other value leaves it as it is.
     * The value must not be null, because equals is called on it.
     */
    private void applyBarcodeMode() {
        String barcodeMode = scannerController.getOnValue();
        if (barcodeMode.equals("on")) {
            scannerView.setBarcodeScanningMode(true);
        } else if (barcodeMode.equals("off")) {
            scannerView.setBarcodeScanningMode(false);
        }
    }

    /**
     * Same rules as applyBarcodeMode, but it reads getOffValue and switches image capturing.
     */
    private void applyImageCaptureMode() {
        String imageCaptureMode = scannerController.getOffValue();
        if (imageCaptureMode.equals("on")) {
            scannerView.setImageCapturingMode(true);
        } else if (imageCaptureMode.equals("off")) {
            scannerView.setImageCapturingMode(false);
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on; for example, a 1080x1920 frame scaled to 300x300 is squeezed
        // vertically.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private void processCapturedImage(byte[] imageData) {
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

        // The image is rotated before it is scaled, so captureWidth and captureHeight apply to the
        // portrait image.
        Bitmap rotatedBitmap = rotateToPortrait(imageBitmap);

        Bitmap scaledBitmap = scaleBitmap(rotatedBitmap, captureWidth, captureHeight);

        encodeAndSend(scaledBitmap);
    }

    private void encodeAndSend(Bitmap scaledBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality is 100, which only matters for JPEG; PNG compression is lossless and ignores it.
        scaledBitmap.compress(compressFormat, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // Base64.DEFAULT wraps the output with line breaks.
        String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

        sendCapturedImage(base64);
    }

    private void sendScanResult(String codeFormat, String codeContent) {
        webView.sendScanResult(codeFormat, codeContent);
    }

    /**
     * Recognizes three animation names, and each one sets all four resources together. Unknown
     * names change neither the resources nor the flags. isStartCommand selects which pending flag
     * is raised, so a close command can replace the resources chosen at start.
     */
    private void applyAnimation(String animation, boolean isStartCommand) {
        if (SGCommand.isValidAttributeValue(animation)) {
            if (animation.equals("foregroundLeft")) {
                inAnimRes = AnimRes.sg_slide_in_left;
                outAnimRes = AnimRes.sg_slide_out_right;
                finishInAnimRes = AnimRes.sg_slide_in_right;
                finishOutAnimRes = AnimRes.sg_slide_out_left;
                if(isStartCommand) {
                    startAnimPending = true;
                }
                else {
                    finishAnimPending = true;
                }
            } else if (animation.equals("foregroundRight")) {
                inAnimRes = AnimRes.sg_slide_in_right;
                outAnimRes = AnimRes.sg_slide_out_left;
                finishInAnimRes = AnimRes.sg_slide_in_left;
                finishOutAnimRes = AnimRes.sg_slide_out_right;
                if(isStartCommand) {
                    startAnimPending = true;
                }
                else {
                    finishAnimPending = true;
                }
            } else if (animation.equals("foregroundBottom")) {
                inAnimRes = AnimRes.sg_pull_up_in;
                outAnimRes = AnimRes.sg_pull_up_out;
                finishInAnimRes = AnimRes.sg_pull_down_in;
                finishOutAnimRes = AnimRes.sg_pull_down_out;
                if(isStartCommand) {
                    startAnimPending = true;
                }
                else {
                    finishAnimPending = true;
                }
            }
        }
    }

    private void sendCapturedImage(String base64Image) {
        webView.sendImageCaptured(requestId, base64Image);

        // Reopening the gate only after sending is what prevents a second capture while one is
        // still being processed.
        captureReady = true;
    }

    /**
     * Reads the extras "src", "eventParams" and "animation". The opening transition is overridden
     * here, during creation. Without extras, the web view found in the layout is left without a
     * page and without a listener.
     */
    public void initScanner() {

        Bundle intentExtras = getIntent().getExtras();

        if (intentExtras != null) {
            String scannerWebUrl = intentExtras.getString("src");
            String eventParams = intentExtras.getString("eventParams");
            String animation = intentExtras.getString("animation");

            if(SGCommand.isValidAttributeValue(animation)) {
                applyAnimation(animation, true);
                if(startAnimPending) {
                    overridePendingTransition(inAnimRes, outAnimRes);
                }
            }

            // The field is replaced by whatever initWebView returns, so the listener and the later
            // calls use that instance.
            webView = WebViewManager.getInstance(this)
                                    .initWebView(webView, "scanner", null,
                                                 scannerWebUrl);
            webView.addEventListener(this);

            if (eventParams != null) {
                // Malformed JSON prints a stack trace and sends no template update; initialization
                // continues.
                try {
                    webView.sendTemplateUpdate(new JSONObject(eventParams));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            bindWebViewStorage(webView, scannerWebUrl);

        } else {
            Log.e(logTag, "can not initScanner, no extras are given.");
        }

    }

    /**
     * Empty or null selection means every format in ZXingScannerView.ALL_FORMATS; indexes refer to positions
     * in that list, so an out-of-range index throws.
     */
    public void initFormats() {
        List formats = new ArrayList<>();
        if (selectedFormats == null || selectedFormats.isEmpty()) {
            selectedFormats = new ArrayList<>();
            // For example, if ALL_FORMATS holds 17 entries, the selection becomes 0 to 16.
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                selectedFormats.add(i);
            }
        }
        for (Integer index : selectedFormats) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        // When the scanner view is missing, the format list is built but not applied.
        if (scannerView != null) {
            this.scannerView.setFormats(formats);
        }
    }

    /**
     * Only landscape bitmaps are rotated, 90 degrees clockwise, so a 1920x1080 bitmap becomes
     * 1080x1920. Square and portrait bitmaps are returned as the same instance.
     */
    public Bitmap rotateToPortrait(Bitmap inputBitmap) {
        Bitmap rotatedBitmap = inputBitmap;
        if (inputBitmap.getWidth() > inputBitmap.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            rotatedBitmap = Bitmap.createBitmap(inputBitmap, 0, 0,
                                                inputBitmap.getWidth(), inputBitmap.getHeight(),
                                                matrix, true);
        }
        return rotatedBitmap;
    }

    @Override
    public void onProgress(float progress) {}

    @Override
    public void handleResult(Result result) {
        // The camera is started again before the result is forwarded.
        scannerView.startCamera();
        String contents = result.getText();
        // The format is the name of the ZXing BarcodeFormat constant, for example "QR_CODE".
        final String format = result.getBarcodeFormat().toString();

        Log.i(logTag, "Content : " + contents);
        Log.v(logTag, "Format : " + format);

        sendScanResult(format, contents);
    }

    @Override
    public void handleCloseScanner_1_0(SGWebView sgWebView,
                                       SGcloseScanner_1_0 sgCommand) {
        // A missing animation parameter still closes the scanner; finishScanner then uses the
        // default close.
        if (sgCommand != null) {
            String animation = sgCommand.getValueForParameter("animation");
            finishScanner(sgWebView, animation);
        }
    }

    @Override
    public void handleSetFlashlightMode_1_0(SGWebView sgWebView,
                                            SGsetFlashlightMode_1_0 sgCommand) {
        if (sgCommand != null) {
            // Only exact "on" or "off" switch the flash; other values are ignored.
            String paramValue = sgCommand.getValueForParameter(PARAMETER_MODE);
            if (paramValue.equals("on")) {
                scannerView.setFlash(true);
            } else if (paramValue.equals("off")) {
                scannerView.setFlash(false);
            }
        }
    }

    @Override
    public void handleStartScanner_1_0(SGWebView webView,
                                       SGstartScanner_1_0 sgCommand) {
        // Commands that do not come from a web view are only logged.
        if (webView == null) {
            Logger.logError(logTag, "The SGCommand 'startScanner' can only be called from a WebView.");
        } else if (sgCommand != null) {
            scannerView.startScanning();
        }
    }

    @Override
    public void handleStopScanner_1_0(SGWebView webView,
                                      SGstopScanner_1_0 sgCommand) {
        if (webView == null) {
            Logger.logError(logTag, "The SGCommand 'stopScanner' can only be called from a WebView.");
        } else if (sgCommand != null) {
            scannerView.stopScanning();
        }
    }

    @Override
    public void handleScannerCaptureImage_1_1(SGWebView webView,
                                              SGscannerCaptureImage_1_1 sgCommand) {
        if (webView == null) {
            Logger.logError(logTag, "The SGCommand 'scannerCaptureImage' can only be called from a WebView.");
        } else if (sgCommand != null) {
            // Capturing is allowed only when the stored image-capture value equals "on", ignoring
            // case.
            if (scannerController.getOffValue().equalsIgnoreCase("on")) {
                // Integer.valueOf parses the strings, so "300" becomes 300; a missing or
                // non-numeric value throws NumberFormatException before any state changes.
                captureHeight = Integer.valueOf(sgCommand
                                        .getValueForParameter("height"));
                captureWidth = Integer.valueOf(sgCommand
                                       .getValueForParameter("width"));
                String newRequestId = sgCommand
                        .getValueForParameter("requestId");
                String compressFormatStr = sgCommand
                        .getValueForParameter("format");
                // Any format other than JPEG or JPG, including an unknown or missing one, falls
                // back to PNG.
                if ("JPEG".equalsIgnoreCase(compressFormatStr) || "JPG".equalsIgnoreCase(compressFormatStr)) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                }
                else {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                // Format and size are updated even when a capture is already running, so the
                // running capture is encoded with the newest settings; its request id stays the
                // one it was started with.
                if (captureReady) {
                    this.requestId = newRequestId;
                    // takePicture returns before the image arrives; the data comes later through
                    // onPictureTaken, which uses requestId set just above.
                    this.scannerView.takePicture();
                    captureReady = false;
                }
            } else {
                Logger.logError(logTag,
                                "the cmd 'scannerCaptureImage' is not allowed, scanner mode 'imageCapturing' is not set.");
            }
        }
    }

    @Override
    public void handleSetScannerMode_1_1(SGWebView webView,
                                         SGsetScannerMode_1_1 sgCommand) {
        // Each parameter is stored and applied only when it is a valid attribute value, so a
        // command can change just one of the two modes. onResume applies the stored values again.
        if (sgCommand != null) {
            String barcodeRecognition = sgCommand
                    .getValueForParameter("barcodeRecognition");
            String imageCapturing = sgCommand.getValueForParameter("imageCapturing");
            if (SGCommand.isValidAttributeValue(barcodeRecognition)) {
                scannerController.setOnValue(barcodeRecognition);
                applyBarcodeMode();
            }
            if (SGCommand.isValidAttributeValue(imageCapturing)) {
                scannerController.setOffValue(imageCapturing);
                applyImageCaptureMode();
            }
        }

    }

    @Override
    public void onTitle(String title) {
        // The title itself is ignored; its arrival is reported to the page as viewDidAppear.
        webView.sendIntegerEvent("viewDidAppear",
                                 new Integer[] { 1 });
    }

    @Override
    public void onUrlChange(String url, boolean isRedirect, boolean doReload) {
        // Every URL change, redirects included, is reported to the page as viewWillAppear.
        webView.sendIntegerEvent("viewWillAppear",
                                 new Integer[] { 1 });
    }

    @Override
    public void onPictureTaken(byte[] imageData, Camera camera) {
        // When no data arrives, the gate is reopened so later capture commands are not blocked.
        if(imageData != null) {
            processCapturedImage(imageData);
        } else {
            captureReady = true;
        }
         // Taking a picture with android.hardware.Camera stops the preview, so it is resumed in
         // both cases.
         scannerView.resumeCameraPreview();
    }

    @Override
    public void finish() {
        super.finish();
        if(finishAnimPending) {
            // Calling this right after super.finish() sets the close transition; (0, 0) turns off
            // the default animation.
            overridePendingTransition(finishInAnimRes, finishOutAnimRes);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initScanner needs the webView field and initFormats needs scannerView, so
        // both are looked up first.
        setContentView(LayoutRes.sg_scanner_layout);
        // Reset so initFormats falls back to all formats on every creation.
        selectedFormats = null;

        scannerView = (ZXingScannerView) findViewById(IdRes.zxing_scanner_view);

        webView = (SGWebView) findViewById(IdRes.sgWebViewScanner);

        this.initScanner();

        this.initFormats();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The controller is disabled before the camera stops, mirroring onResume, which enables it
        // before starting the camera.
        scannerController.setEnabled(false);
        scannerView.stopCamera();

        if (webView != null) {
            webView.destroyWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the activity leaves the foreground; onResume starts it
        // again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.resumeTimers();

        webView.onResume();
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The stored modes are applied again on every resume. The result handler is registered
        // before the camera starts, and the flash always starts off after a resume, whatever was
        // set before.
        scannerController.setEnabled(true);

        applyBarcodeMode();

        applyImageCaptureMode();

        scannerView.setResultHandler(this);

        scannerView.startCamera();
        scannerView.setFlash(false);
        scannerView.setAutoFocus(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public void finishScanner(SGWebView webView, String animation) {
        // An invalid or missing animation leaves finishAnimPending as it was, so finish() falls
        // back to (0, 0) unless an earlier close command raised the flag.
        if(SGCommand.isValidAttributeValue(animation)) {
            applyAnimation(animation, false);
        }
        onBackPressed();
        scannerView.stopCamera();
    }
}
