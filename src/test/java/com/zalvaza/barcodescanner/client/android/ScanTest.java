/*
 * Robolectric tests of the scan flow: from the scan page's button, through the scanner, to
 * ScanMessage and the saved history. A scan is simulated either with a synthetic camera frame or
 * with a faked activity result. Each test checks what MainMenu starts next, what ScanMessage shows
 * and what dbHelper holds afterwards.
 */
package com.zalvaza.barcodescanner.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.torrazo.qrandbarcodescanner.MainMenu;
import org.torrazo.qrandbarcodescanner.R;
import org.torrazo.qrandbarcodescanner.SCMessage;
import org.torrazo.qrandbarcodescanner.ScanMessage;
import org.torrazo.qrandbarcodescanner.dbHelper;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/** A 640x480 NV21 preview frame: the QR code of text on white, or white alone for null. */
	static byte[] frame(String text) throws Exception {
		int w = 640, h = 480;
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 640*480*3/2 =
		// 460800 here.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// 0x80 is neutral chroma, so the frame has no colour. The luma plane is then filled white.
		Arrays.fill(nv21, (byte) 0x80);
		Arrays.fill(nv21, 0, w * h, (byte) 0xff);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						// Offsets 170 and 90 centre the 300x300 code, since (640-300)/2 = 170 and
						// (480-300)/2 = 90. Dark modules get luma 0.
						nv21[(y + 90) * w + x + 170] = 0;
					}
				}
			}
		}
		return nv21;
	}

	/** ScanMessage as MainMenu opens it for a scan of text. */
	static ScanMessage scanned(String text) {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.ib1).performClick();
		// Skips the scanner and hands MainMenu a RESULT_OK carrying SCAN_RESULT directly.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		// MainMenu finishes once it has passed a scan on.
		assertTrue(menu.isFinishing());
		return Robolectric.buildActivity(ScanMessage.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	@Test
	public void scanFromTheScanPageOpensAndSavesTheCode() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.ib1).performClick();
		ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		// Request code 0 is the only one MainMenu's onActivityResult accepts.
		assertEquals(0, request.requestCode);
		ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, request.intent).setup().get();
		assertTrue(scanner.findViewById(com.facebook.android.R.id.small) != null);

		// A blank frame holds no code, so the scanner keeps running.
		shadowOf(scanner.camera).invokePreviewCallback(frame(null));
		assertFalse(scanner.isFinishing());
		shadowOf(scanner.camera).invokePreviewCallback(frame("https://example.org/qr"));
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
		// A successful decode vibrates for 200 ms.
		assertEquals(200, shadowOf((Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, result);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(ScanMessage.class.getName(), open.getComponent().getClassName());
		ScanMessage message = Robolectric.buildActivity(ScanMessage.class, open).setup().get();
		assertEquals("https://example.org/qr", ((TextView) message.findViewById(R.id.tvSCResultText)).getText().toString());
		assertTrue(message.findViewById(R.id.etSCResultName).isEnabled());
		assertEquals(message.getString(R.string.scanedtextsaved), ShadowToast.getTextOfLatestToast());
		// A limit of 0 returns every row.
		SCMessage[] history = new dbHelper().dbSelect(message, new SCMessage(), 0);
		assertEquals(1, history.length);
		assertEquals("https://example.org/qr", history[0].getScaned());
	}

	@Test
	public void cancelledScanOpensNothing() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.ib1).performClick();
		// A cancelled result with null data must start nothing, since data is only read for
		// RESULT_OK.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());

		// An empty scan text with msgNew makes ScanMessage finish at once and store no row.
		ScanMessage empty = Robolectric.buildActivity(ScanMessage.class,
				new Intent().putExtra("ScanResult", "").putExtra("msgNew", 1)).setup().get();
		assertTrue(empty.isFinishing());
		assertEquals(0, new dbHelper().dbSelect(empty, new SCMessage(), 0).length);
	}

	@Test
	public void repeatedScanIsRefusedAndCommaTextIsSavedWhole() {
		scanned("Hello, world");
		ScanMessage repeat = scanned("Hello, world");
		// The second scan of the same text is refused. The name field offers the text with 1
		// appended.
		assertEquals(repeat.getString(R.string.scanedtextnotsaved), ShadowToast.getTextOfLatestToast());
		assertEquals("Hello, world1", ((EditText) repeat.findViewById(R.id.etSCResultName)).getText().toString());

		SCMessage[] history = new dbHelper().dbSelect(repeat, new SCMessage(), 0);
		assertEquals(1, history.length);
		// The comma stays inside both stored fields instead of splitting them.
		assertEquals("Hello, world", history[0].getName());
		assertEquals("Hello, world", history[0].getScaned());
	}
}
