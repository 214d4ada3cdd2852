/*
 * Receives a string value, uses it to choose a paper size, and then either renders the WebView
 * into a PDF file in the app cache or hands it to the system print service under the job name.
 * Every outcome goes to the ResultReporter. Setup failures arrive as error codes, and the print
 * path reports success at once. On the PDF path the outcome goes through PrintJobHolder once
 * rendering finishes or fails.
 */
package unnamed;

import android.os.CancellationSignal;
import android.print.PdfLayoutCallback;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.allalia.clinic.MainActivity;

import java.io.File;
import java.util.regex.Pattern;

public final class PrintValueCallback implements ValueCallback {
    /**
     * Chooses the branch in onReceiveValue: 0 writes a PDF file, and any other value opens
     * printing.
     */
    public final int mode;
    public final MainActivity activity;
    public final String jobName;
    public final WebView webView;
    /**
     * Where outcomes are reported; in mode 0, rendering results pass through PrintJobHolder rather
     * than being sent from here.
     */
    public final ResultReporter resultSink;

    public PrintValueCallback(int mode, ResultReporter resultReporter, WebView webView, MainActivity mainActivity, String jobName) {
        this.mode = mode;
        this.activity = mainActivity;
        this.jobName = jobName;
        this.webView = webView;
        this.resultSink = resultReporter;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The value is cast before any try block, so a non-string value throws ClassCastException
        // to the caller; a null reaches mediaSizeFor unchanged.
        String jsPaper = (String) obj;
        switch (mode) {
            // Mode 0 renders the page into a PDF file in the cache; any other mode opens the system print dialog
            case 0:
                try {
                    PrintAttributes.MediaSize mediaSize = MainActivity.mediaSizeFor(activity, jsPaper);
                    // Falls back to ISO A4 when mediaSizeFor returns null, so the PDF always has a
                    // page size; the 600 by 600 resolution and the color mode fix the output format.
                    PrintAttributes.Builder builder = new PrintAttributes.Builder().setMediaSize(mediaSize == null ? PrintAttributes.MediaSize.ISO_A4 : mediaSize).setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600)).setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                    builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
                    PrintAttributes attributes = builder.build();
                    attributes.getClass();
                    // Output lives in a share folder under the cache directory; mkdirs does
                    // nothing when it already exists, and its result is not checked.
                    File shareDir = new File(activity.getCacheDir(), "share");
                    shareDir.mkdirs();
                    // Every character other than letters, digits, dot, underscore and hyphen
                    // becomes an underscore, so the title cannot add path separators; for example
                    // "Invoice #12/3" gives "Invoice__12_3".
                    String safeName = Pattern.compile("[^A-Za-z0-9._-]").matcher(jobName).replaceAll("_");
                    // Only an empty title is still empty after replacement, and then a fixed
                    // fallback name is used.
                    String fileName = safeName.length() == 0 ? "AcmeHealth" : safeName;
                    File pdfFile = new File(shareDir, fileName.concat(".pdf"));
                    PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(jobName);
                    adapter.getClass();
                    PrintJobHolder printJobHolder = new PrintJobHolder(activity, pdfFile, resultSink);
                    try {
                        // onStart must come before onLayout. The layout callback is given the
                        // file, the adapter and the holder, so rendering continues from there and
                        // this method returns without waiting.
                        adapter.onStart();
                        adapter.onLayout(null, attributes, new CancellationSignal(), new PdfLayoutCallback(pdfFile, adapter, printJobHolder), null);
                        return;
                    } catch (Throwable th) {
                        String message = th.getMessage();
                        // Errors the adapter throws synchronously are reported through the holder
                        // like a rendering failure, using the exception's class name when it has
                        // no message.
                        printJobHolder.complete(Boolean.FALSE, message == null ? th.getClass().getSimpleName() : message);
                        return;
                    }
                } catch (Exception e) {
                    // Failures before the adapter runs report pdf_failed; the message may be null.
                    resultSink.error("pdf_failed", e.getMessage(), null);
                    return;
                }
            default:
                try {
                    // The getClass call throws NullPointerException if no print service is
                    // returned, and the catch below reports that as print_failed.
                    Object systemService = activity.getSystemService("print");
                    systemService.getClass();
                    PrintManager printManager = (PrintManager) systemService;
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
                    PrintAttributes.MediaSize mediaSize = MainActivity.mediaSizeFor(activity, jsPaper);
                    // Unlike the PDF path, no default size is forced here, so the print dialog
                    // keeps its own choice when mediaSizeFor returns null.
                    if (mediaSize != null) {
                        builder.setMediaSize(mediaSize);
                    }
                    printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), builder.build());
                    // Success is reported as soon as the print job is requested, not when the user
                    // confirms or the job finishes.
                    resultSink.success(null);
                    return;
                } catch (Exception e) {
                    resultSink.error("print_failed", e.getMessage(), null);
                    return;
                }
        }
    }
}
