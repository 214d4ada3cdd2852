/*
 * MainActivity's calls as Robolectric starts it; a recording ResultReporter plays the engine's
 * method channel, which hands one in with each call.
 */
package com.allalia.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.graphics.Color;
import android.print.PdfLayoutCallback;
import android.print.PrintAttributes.MediaSize;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import host.DeviceKeyStore;
import host.PrintServiceShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import unnamed.PrintJobHolder;
import unnamed.PrintValueCallback;
import unnamed.ResultReporter;

/**
 * Every test gets a fresh activity from start(), and the Reporter records each call as "kind args"
 * text, so order and content are checked against plain string lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private final Reporter reporter = new Reporter();

    @Before
    public void start() {
        // The key store is installed before setup(), which runs the activity's create, start and
        // resume, so those steps already find it.
        DeviceKeyStore.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void paperSizeFromJavaScriptValue() {
        // Sizes arrive as JavaScript values in millimetres, quoted as JSON strings: 210x297 is ISO
        // A4, and 216x280 is US Letter in whole millimetres.
        assertEquals(MediaSize.ISO_A4, MainActivity.mediaSizeFor(activity, "\"210x297\""));
        assertEquals(MediaSize.NA_LETTER, MainActivity.mediaSizeFor(activity, "\"216x280\""));
        // When the width is larger than the height, the result is the landscape form of the same
        // standard size.
        MediaSize landscape = MainActivity.mediaSizeFor(activity, "\"297x210\"");
        assertEquals(MediaSize.ISO_A4.asLandscape(), landscape);
        assertFalse(landscape.isPortrait());
        // A size that matches no standard is converted: 100 mm is 3.937 inches, or 3937 mils; 150
        // mm is 5905.5 mils, which is cut to 5905, not rounded up.
        MediaSize custom = MainActivity.mediaSizeFor(activity, "\"100x150\"");
        assertEquals(3937, custom.getWidthMils());
        assertEquals(5905, custom.getHeightMils());
    }

    @Test
    public void paperSizeIsNullForWhatIsNoSize() {
        // The cases are null, the JavaScript null, a single number, a non-number on either side, a
        // zero side and a negative side; each value is the assertion message, so a failure names
        // its case.
        for (String value : new String[]{null, "null", "\"210\"", "\"axb\"", "\"210xb\"", "\"0x297\"", "\"210x-297\""}) {
            assertNull(value, MainActivity.mediaSizeFor(activity, value));
        }
    }

    @Test
    public void printHandsPageToPrintService() {
        WebView webView = activity.getWebView();
        // Kind 1 hands the page to the print service, whose shadow keeps the job name and
        // attributes; 148x210 mm is ISO A5, and the success carries null.
        new PrintValueCallback(1, reporter, webView, activity, "Invoice").onReceiveValue("\"148x210\"");
        PrintServiceShadow service = Shadow.extract(activity.getSystemService("print"));
        assertEquals("Invoice", service.jobName);
        assertEquals(MediaSize.ISO_A5, service.attributes.getMediaSize());
        assertEquals(List.of("success null"), reporter.calls);
    }

    @Test
    public void pdfIsWrittenAtChosenSizeUnderSafeTitle() throws Exception {
        // Kind 0 writes a PDF: the expected name has '_' in place of the title's space, '#' and
        // '/', giving Invoice__12_3.pdf under the cache's share folder.
        new PrintValueCallback(0, reporter, activity.getWebView(), activity, "Invoice #12/3").onReceiveValue("\"148x210\"");
        File pdf = new File(activity.getCacheDir(), "share/Invoice__12_3.pdf");
        assertEquals(List.of("success " + pdf.getPath()), reporter.calls);
        String text = Files.readString(pdf.toPath());
        // MediaBox is in points, 72 per inch: 148 mm is 419.5 and 210 mm is 595.3, both cut to
        // whole points; /Count 1 means a single page.
        assertTrue(text.startsWith("%PDF") && text.contains("/Count 1") && text.contains("/MediaBox [0 0 419 595]"));
    }

    @Test
    public void pdfWithEmptyTitleAndNoSizeIsA4AcmeHealth() throws Exception {
        // An empty title takes the default file name, and the JavaScript null takes A4, whose 210
        // by 297 mm is 595.3 by 841.9 points, cut to 595 and 841.
        new PrintValueCallback(0, reporter, activity.getWebView(), activity, "").onReceiveValue("null");
        File pdf = new File(activity.getCacheDir(), "share/AcmeHealth.pdf");
        assertEquals(List.of("success " + pdf.getPath()), reporter.calls);
        assertTrue(Files.readString(pdf.toPath()).contains("/MediaBox [0 0 595 841]"));
    }

    @Test
    public void failuresAreReportedAsErrors() {
        // A null WebView makes both paths fail; each entry reads "error code message", so split("
        // ")[1] gives the code.
        new PrintValueCallback(1, reporter, null, activity, "Invoice").onReceiveValue("\"210x297\"");
        new PrintValueCallback(0, reporter, null, activity, "Invoice").onReceiveValue("\"210x297\"");
        File pdf = new File(activity.getCacheDir(), "x.pdf");
        // onLayoutFailed reports without touching the null adapter, and runOnUiThread runs at once
        // on the UI thread, so the third entry is already recorded.
        new PdfLayoutCallback(pdf, null, new PrintJobHolder(activity, pdf, reporter)).onLayoutFailed("no printer");
        assertEquals("print_failed", reporter.calls.get(0).split(" ")[1]);
        assertEquals("pdf_failed", reporter.calls.get(1).split(" ")[1]);
        assertEquals("error pdf_failed no printer", reporter.calls.get(2));
    }

    @Test
    public void secretsAreEncryptedUnderDeviceKeyAndKeptApart() throws Exception {
        activity.saveSecret("pin", "pin-1234");
        activity.saveSecret("token", "token-abc");
        assertEquals("pin-1234", activity.loadSecret("pin"));
        assertEquals("token-abc", activity.loadSecret("token"));
        // The stored file splits into exactly two parts at ':' and does not contain the plain
        // text.
        String stored = Files.readString(new File(activity.getFilesDir(), "sec-pin.bin").toPath());
        assertEquals(2, stored.split(":").length);
        assertFalse(stored.contains("pin-1234"));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        assertTrue(keyStore.containsAlias("clinic-secrets"));
        // A name that was never saved reads as null rather than throwing.
        assertNull(activity.loadSecret("never-saved"));
    }

    @Test
    public void bluetoothAdapterIsTheDevicesOwn() {
        assertSame(((BluetoothManager) activity.getSystemService("bluetooth")).getAdapter(), activity.getBluetoothAdapter());
    }

    @Test
    public void permissionGrantIsReportedOnceAndCleared() {
        activity.permissionCallback = reporter;
        // Request code 7001 with result 0, which is PERMISSION_GRANTED, reports true once and
        // clears the stored callback.
        activity.onRequestPermissionsResult(7001, new String[]{"p"}, new int[]{0});
        assertEquals(List.of("report true"), reporter.calls);
        assertNull(activity.permissionCallback);
    }

    @Test
    public void permissionDenialAndOtherRequests() {
        activity.permissionCallback = reporter;
        // Code 42 is not this request, so nothing is reported and the callback is kept.
        activity.onRequestPermissionsResult(42, new String[]{"p"}, new int[]{0});
        assertSame(reporter, activity.permissionCallback);
        // -1 is PERMISSION_DENIED, so it is reported as false, and the callback is cleared just as
        // on a grant.
        activity.onRequestPermissionsResult(7001, new String[]{"p"}, new int[]{-1});
        assertEquals(List.of("report false"), reporter.calls);
        assertNull(activity.permissionCallback);
    }

    @Test
    public void webViewIsMadeOnceForPrinting() {
        WebView webView = activity.getWebView();
        // A second call returns the same WebView rather than building a new one.
        assertSame(webView, activity.getWebView());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.supportZoom() && settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertEquals(Color.rgb(233, 237, 243), shadowOf(webView).getBackgroundColor());
        assertSame(activity.webViewClient, shadowOf(webView).getWebViewClient());
        assertSame(activity, activity.webViewClient.activity);
    }

    static final class Reporter implements ResultReporter {
        final List<String> calls = new ArrayList<>();

        @Override
        public void success(Object result) {
            calls.add("success " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            calls.add("error " + code + " " + message);
        }

        @Override
        public void report(boolean granted) {
            calls.add("report " + granted);
        }
    }
}
