// Stand-in for the camera barcode scanner view (a renamed build of the dm7 ZXingScannerView) and
// for the camera behind it. The camera sees the pictures given to onCameraFrame (encoded images, as
// a camera takes them). While the camera runs (startCamera() .. stopCamera()), each frame is shown;
// while scanning (startScanning() .. stopScanning()) with barcode recognition on, it is decoded with
// zxing for the selected formats, and a decoded code reaches the result handler on the main thread
// and holds the preview until startCamera() starts it again. takePicture() takes a picture: the
// handler gets the current frame, and the preview waits for resumeCameraPreview().
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingScannerView extends FrameLayout {

    /**
     * The result handler of the scanner view: handleResult(Result) receives a decoded barcode,
     * onPictureTaken(byte[], Camera) the picture asked for with the view's
     * takePicture().
     */
    public interface ResultHandler {

        void handleResult(Result result);

        void onPictureTaken(byte[] picture, Camera camera);
    }

    /**
     * Every format the scanner can recognise.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private static final String TAG = "ZXingScannerView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ImageView preview;
    private ResultHandler resultHandler;

    private boolean cameraOn = false;
    private boolean previewing = false;
    private boolean scanning = true;
    private boolean barcodeScanningMode = true;
    private boolean imageCapturingMode = false;
    private boolean flash = false;
    private boolean autoFocus = false;
    private byte[] frame;

    public ZXingScannerView(Context context) {
        super(context);
        init(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFormats(ALL_FORMATS);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>(formats));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * The torch can only burn while the camera is open; stopping the camera puts it out.
     */
    public void setFlash(boolean flash) {
        this.flash = flash && cameraOn;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setBarcodeScanningMode(boolean barcodeScanningMode) {
        this.barcodeScanningMode = barcodeScanningMode;
    }

    /**
     * Pictures can only be taken while the camera is set up for them.
     */
    public void setImageCapturingMode(boolean imageCapturingMode) {
        this.imageCapturingMode = imageCapturingMode;
    }

    /**
     * Opens the camera and starts, or restarts, its preview.
     */
    public void startCamera() {
        cameraOn = true;
        previewing = true;
    }

    /**
     * Stops the preview and closes the camera.
     */
    public void stopCamera() {
        cameraOn = false;
        previewing = false;
        flash = false;
        frame = null;
        preview.setImageDrawable(null);
    }

    /**
     * Takes a picture: the result handler gets the frame the camera sees, or null when the camera
     * is closed, sees nothing or is not set up for pictures. The preview stops until resumeCameraPreview().
     */
    public void takePicture() {
        final byte[] picture = cameraOn && imageCapturingMode ? frame : null;
        previewing = false;
        final ResultHandler handler = resultHandler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onPictureTaken(picture, null);
                }
            }
        });
    }

    public void startScanning() {
        scanning = true;
    }

    public void stopScanning() {
        scanning = false;
    }

    /**
     * Resumes the preview after a picture.
     */
    public void resumeCameraPreview() {
        previewing = cameraOn;
    }

    /**
     * The camera sees the given picture (an encoded image) until the next one.
     */
    public void onCameraFrame(byte[] picture) {
        if (!cameraOn) {
            return;
        }
        frame = picture;
        if (!previewing) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        if (bitmap == null) {
            Log.w(TAG, "camera frame is no picture");
            return;
        }
        preview.setImageBitmap(bitmap);
        if (scanning && barcodeScanningMode && resultHandler != null) {
            Result result = decode(bitmap);
            if (result != null) {
                previewing = false;
                final ResultHandler handler = resultHandler;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResult(result);
                    }
                });
            }
        }
    }

    private Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
