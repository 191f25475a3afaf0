/*
 * Opens the scanner activity from a page command and drives it with camera frames that are PNG
 * pictures of QR codes made with ZXing. What the scanner page was told is read from its recorded
 * scripts. The tests cover scan results, image capture with its size and format, the modes that
 * switch scanning and capturing on and off, and which page may change those modes.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScannerTest extends AppTestCase {

	/**
	 * Scanner web view of the activity openScanner built; the helpers read its scripts.
	 */
	private SGWebView page;
	/**
	 * Camera view of the same activity, fed frames through onCameraFrame.
	 */
	private ZXingScannerView camera;

	/** A camera picture (PNG) of a QR code with the given text. */
	private static byte[] qrPicture(String text) throws Exception {
		// A 240 by 240 matrix, drawn pixel by pixel as black on white into an ARGB bitmap and then
		// compressed to PNG.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private String scripts(SGWebView page) {
		return String.join("\n", RunningApp.WebEngine.scripts(page));
	}

	/** Starts the app and lets its page open the scanner with the given modes; answers the scanner page. */
	private SGScannerActivity openScanner(String modes) throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/scan.html", "<html><body>Scan</body></html>"));
		app.runUntil(() -> app.activity.getCurrentPage() != null, 3000);
		app.pageSends(app.activity.getCurrentPage().getWebView(), "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openScanner\",\"p\":"
				+ "{\"src\":\"sgapi:scan\",\"modes\":" + modes + "}}]}");
		// Robolectric records the started activity instead of launching it, so the test builds
		// SGScannerActivity from that intent.
		Intent opened = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(SGScannerActivity.class.getName(), opened.getComponent().getClassName());
		SGScannerActivity scanner = Robolectric.buildActivity(SGScannerActivity.class, opened).setup().get();
		page = (SGWebView) scanner.findViewById(IdRes.sgWebViewScanner);
		camera = (ZXingScannerView) scanner.findViewById(IdRes.zxing_scanner_view);
		// The scanner page is ready once it has been sent viewDidAppear.
		assertTrue(app.runUntil(() -> scripts(page).contains("viewDidAppear"), 3000));
		return scanner;
	}

	private void capture() {
		// Asks for a 120 by 120 PNG answer tagged r1.
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"scannerCaptureImage\",\"p\":"
				+ "{\"requestId\":\"r1\",\"width\":\"120\",\"height\":\"120\",\"format\":\"PNG\"}}]}");
	}

	@Test
	public void scannerPageGetsTheCodeAndTheImageAndCloses() throws Exception {
		SGScannerActivity scanner = openScanner("{\"barcodeRecognition\":\"on\",\"imageCapturing\":\"on\"}");
		camera.onCameraFrame(qrPicture("item-42"));
		// The result names the format QR_CODE and the text encoded in the frame.
		assertTrue(app.runUntil(() -> scripts(page).contains("\"scannerDidScan\",[{\"format\":\"QR_CODE\",\"code\":\"item-42\"}]"), 1000));

		capture();
		// Captures the Base64 image data of the r1 answer.
		Matcher image = Pattern.compile("\"scannerDidCaptureImage\",\\[\\{\"requestId\":\"r1\",\"imageData\":\"([^\"]+)\"").matcher(scripts(page));
		assertTrue(scripts(page), image.find());
		// Base64.DEFAULT output has line breaks, which the script's JSON carries as \n, and
		// slashes may come as \/; both are undone before decoding.
		byte[] png = Base64.decode(image.group(1).replace("\\n", "").replace("\\/", "/"), Base64.DEFAULT);
		// Bytes 1 to 3 of a PNG signature are the letters PNG.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		// Bytes 16 to 19 hold the PNG width big-endian, so byte 19 being 120 means the image was
		// scaled to the width asked for.
		assertEquals(120, png[19]);

		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"closeScanner\",\"p\":{}}]}");
		// closeScanner is expected to finish the scanner activity.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void aCaptureWithoutFormatIsPngAndASecondOneWhileItIsTakenIsNotAnswered() throws Exception {
		openScanner("{\"barcodeRecognition\":\"off\",\"imageCapturing\":\"on\"}");
		// A frame is supplied before the captures, with barcode recognition off.
		camera.onCameraFrame(qrPicture("item-9"));
		// Two captures in one envelope, neither naming a format: r1 must come back as PNG, and r2,
		// asked while r1 is being taken, gets no answer.
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":["
				+ "{\"c\":\"scannerCaptureImage\",\"p\":{\"requestId\":\"r1\",\"width\":\"120\",\"height\":\"120\"}},"
				+ "{\"c\":\"scannerCaptureImage\",\"p\":{\"requestId\":\"r2\",\"width\":\"120\",\"height\":\"120\"}}]}");
		Matcher image = Pattern.compile("\"scannerDidCaptureImage\",\\[\\{\"requestId\":\"r1\",\"imageData\":\"([^\"]+)\"").matcher(scripts(page));
		assertTrue(scripts(page), image.find());
		byte[] png = Base64.decode(image.group(1).replace("\\n", "").replace("\\/", "/"), Base64.DEFAULT);
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		assertFalse(scripts(page).contains("\"r2\""));
	}

	@Test
	public void modesDecideWhatTheScannerDoes() throws Exception {
		openScanner("{\"barcodeRecognition\":\"off\",\"imageCapturing\":\"off\"}");
		// With both modes off, neither the frame nor the capture produces any scannerDid script.
		camera.onCameraFrame(qrPicture("item-7"));
		capture();
		assertFalse(scripts(page).contains("scannerDid"));

		// while the scanner is open, the main page cannot change its modes; the scanner page can
		app.pageSends(app.activity.getCurrentPage().getWebView(),
				"{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setScannerMode\",\"p\":{\"barcodeRecognition\":\"on\",\"imageCapturing\":\"off\"}}]}");
		// The main page's setScannerMode is expected to leave the controller's getOnValue at off.
		assertEquals("off", app.activity.scannerController.getOnValue());
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setScannerMode\",\"p\":{\"barcodeRecognition\":\"on\",\"imageCapturing\":\"off\"}}]}");
		camera.onCameraFrame(qrPicture("item-7"));
		// After the scanner page turns recognition on, the same QR frame is reported.
		assertTrue(app.runUntil(() -> scripts(page).contains("\"code\":\"item-7\""), 1000));
	}
}
