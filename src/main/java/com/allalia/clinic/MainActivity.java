/*
 * Groups several helpers on the activity: turning a size string split on 'x' into a print
 * MediaSize, looking up the Bluetooth adapter, passing the result of one permission request to a
 * waiting callback, building one shared WebView, and storing string secrets encrypted on disk.
 * Secrets flow through saveSecret and loadSecret. Both take the file from getSecureFile and the
 * AES key from getSecretKey, so a value can be read back only with the same key string and the
 * keystore key under the same alias. permissionCallback and the cached webView and webViewClient
 * pair are the state shared between calls.
 */
package com.allalia.clinic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.print.PrintAttributes;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import unnamed.AppWebViewClient;
import unnamed.BaseActivity;
import unnamed.ByteUtils;
import unnamed.Logger;
import unnamed.NumberParsing;
import unnamed.ResultReporter;
import unnamed.StringFormat;
import unnamed.StringHelpers;
import unnamed.SupportFunctions;

public final class MainActivity extends BaseActivity {
    public static final Logger logger = new Logger("");
    public static final UUID serviceUuid;
    public int pendingRequest;
    /**
     * Invoked once and then cleared when a result for request code 7001 arrives.
     */
    public ResultReporter permissionCallback;
    /**
     * Null until getWebView first runs, then set together with webViewClient.
     */
    public WebView webView;
    public AppWebViewClient webViewClient;

    /**
     * Returns null for a null spec, for a missing or unparsable first or second number, or for a
     * side that is not positive. Entries after the second are ignored. The numbers are read as
     * millimetres, sorted into short and long sides, matched against A4, A5, A3 and Letter, and
     * turned landscape when the first number is larger. Example: if the extracted text is
     * "297x210", this gives min 210 and max 297, matches A4, and returns ISO_A4 as landscape.
     */
    public static final PrintAttributes.MediaSize mediaSizeFor(MainActivity activity, String sizeSpec) {
        if (sizeSpec == null) {
            return null;
        }

        String unquoted = StringHelpers.quotedPart(sizeSpec, '"');
        if (unquoted == null) {
            return null;
        }

        List<String> entries = StringHelpers.split(unquoted, new char[]{'x'});
        String firstEntry = entries.size() > 0 ? entries.get(0) : null;
        if (firstEntry == null) {
            return null;
        }

        Double first = NumberParsing.parseDoubleOrNull(firstEntry);
        if (first == null) {
            return null;
        }

        double firstValue = first;
        String secondEntry = 1 < entries.size() ? entries.get(1) : null;
        if (secondEntry == null) {
            return null;
        }

        Double second = NumberParsing.parseDoubleOrNull(secondEntry);
        if (second == null) {
            return null;
        }

        double secondValue = second;
        if (firstValue <= 0.0d || secondValue <= 0.0d) {
            return null;
        }

        boolean landscape = firstValue > secondValue;
        double minValue = Math.min(firstValue, secondValue);
        double maxValue = Math.max(firstValue, secondValue);

        PrintAttributes.MediaSize mediaSize;

        // The checks run in this order and compare both sides within nearlyEqual's tolerance, so
        // 211x296 still counts as A4.
        if (nearlyEqual(minValue, 210.0) && nearlyEqual(maxValue, 297.0)) {
            mediaSize = PrintAttributes.MediaSize.ISO_A4;
        } else if (nearlyEqual(minValue, 148.0) && nearlyEqual(maxValue, 210.0)) {
            mediaSize = PrintAttributes.MediaSize.ISO_A5;
        } else if (nearlyEqual(minValue, 297.0) && nearlyEqual(maxValue, 420.0)) {
            mediaSize = PrintAttributes.MediaSize.ISO_A3;
        } else if (nearlyEqual(minValue, 215.9) && nearlyEqual(maxValue, 279.4)) {
            mediaSize = PrintAttributes.MediaSize.NA_LETTER;
        } else {
            // Unknown sizes get a custom MediaSize. The int casts drop fractions for the id and
            // label only, while the mil sizes use the full values. Example: 100x150 gives (100 /
            // 25.4) * 1000 = 3937 and (150 / 25.4) * 1000 = 5905 mils after truncation.
            int minMm = (int) minValue;
            int maxMm = (int) maxValue;
            // sizes are given in millimetres, MediaSize expects mils
            mediaSize = new PrintAttributes.MediaSize(
                    StringFormat.concat("doc_", minMm, "", maxMm),
                    minMm + "" + maxMm + "",
                    (int) ((minValue / 25.4) * 1000.0),
                    (int) ((maxValue / 25.4) * 1000.0)
            );
        }

        // Orientation is applied after matching, so a landscape input maps to the same paper as
        // its portrait form.
        if (landscape) {
            mediaSize = mediaSize.asLandscape();
        }
        return mediaSize;
    }

    // sizes within 2 mm count as the same paper size
    public static final boolean nearlyEqual(double a, double b) {
        // The comparison is strict, so a difference of exactly 2.0 is not a match.
        return Math.abs(a - b) < 2.0;
    }

    static {
        serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    public final BluetoothAdapter getBluetoothAdapter() {
        // Returns null when the service is missing or is not a BluetoothManager; the adapter
        // itself may also be null on a device without Bluetooth.
        Object manager = getSystemService("bluetooth");
        if (manager instanceof BluetoothManager) {
            return ((BluetoothManager) manager).getAdapter();
        }
        return null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7001 is handled. The callback reports true only when at least one
        // result exists and the first one is PERMISSION_GRANTED, so an empty results array reports
        // false.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 7001) {
            return;
        }
        ResultReporter resultReporter = this.permissionCallback;
        if (resultReporter != null) {
            resultReporter.report(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        // Cleared whether or not it was set, so each callback is reported at most once.
        this.permissionCallback = null;
    }

    public final WebView getWebView() {
        // Built on the first call and cached with its client; later calls return the same instance
        // without reapplying these settings.
        if (webView != null) {
            return webView;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Zoom stays available through gestures while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.setBackgroundColor(Color.rgb(233, 237, 243));
        AppWebViewClient client = new AppWebViewClient(this, new byte[0]);
        webView.setWebViewClient(client);
        this.webView = webView;
        this.webViewClient = client;
        return webView;
    }

    public final File getSecureFile(String key) {
        // The key goes verbatim into the file name inside the app's files directory, so the same
        // key always maps to the same file.
        return new File(getFilesDir(), "sec-" + key + ".bin");
    }

    public static SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // Loads the key under alias "clinic-secrets" from the Android keystore. On first use it
        // generates a 256-bit AES key for GCM without padding. Generating stores the key under
        // that alias, so later calls and both secret methods share one key.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey("clinic-secrets", null);
        SecretKey secretKey = null;
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder("clinic-secrets", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
        return keyGenerator.generateKey();
    }

    public final String loadSecret(String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Returns null when no file exists for the key, or when its contents do not split into
        // exactly two ':'-separated parts.
        File secureFile = getSecureFile(key);
        if (!secureFile.exists()) {
            return null;
        }
        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(secureFile), StandardCharsets.UTF_8);
        String contents;
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            // Reads the whole file as UTF-8 in 8192-char chunks until read returns -1.
            int read = inputStreamReader.read(buffer);
            while (read >= 0) {
                writer.write(buffer, 0, read);
                read = inputStreamReader.read(buffer);
            }
            contents = writer.toString();
        } catch (Throwable th) {
            // On a read failure the reader is closed through closeFinally and the original
            // exception is rethrown; on success it is closed just after the block.
            try {
                throw th;
            } finally {
                ByteUtils.closeFinally(inputStreamReader, th);
            }
        }
        inputStreamReader.close();
        // stored as "<iv>:<ciphertext>", both Base64
        List<String> parts = StringHelpers.split(contents, new char[]{':'});
        if (parts.size() != 2) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first part is the IV and the tag is 128 bits. GCM checks the tag in doFinal, so
        // altered or mismatched data throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, Base64.decode(parts.get(0), Base64.NO_WRAP)));
        byte[] plain = cipher.doFinal(Base64.decode(parts.get(1), Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public final void saveSecret(String key, String value) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher makes a fresh one on each call; getIV reads it back so it
        // can be stored next to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        String stored = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        File secureFile = getSecureFile(key);
        File tempFile = new File(secureFile.getPath() + ".tmp");
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        try {
            SupportFunctions.writeText(fileOutputStream, stored, StandardCharsets.UTF_8);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                ByteUtils.closeFinally(fileOutputStream, th);
            }
        }
        // Closing before the rename means the file being moved already holds every written byte.
        fileOutputStream.close();
        // the temporary file replaces the old one only after a complete write
        tempFile.renameTo(secureFile);
    }
}
