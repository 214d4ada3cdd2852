/*
 * A WebView client that only holds an activity and a byte array; it overrides no callbacks.
 */
package unnamed;

import android.webkit.WebViewClient;

import com.allalia.clinic.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final byte[] data;

    public AppWebViewClient(MainActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }
}
