/*
 * Reports the outcome of rendering a PDF on the activity's UI thread: the file's path on success,
 * pdf_failed with the reason otherwise.
 */
package unnamed;

import com.allalia.clinic.MainActivity;

import java.io.File;

public final class PrintJobHolder {
    public final MainActivity activity;
    public final File pdf;
    public final ResultReporter resultReporter;

    public PrintJobHolder(MainActivity activity, File pdf, ResultReporter resultReporter) {
        this.activity = activity;
        this.pdf = pdf;
        this.resultReporter = resultReporter;
    }

    public final void complete(Boolean ok, String message) {
        activity.runOnUiThread(() -> {
            if (ok) {
                resultReporter.success(pdf.getPath());
            } else {
                resultReporter.error("pdf_failed", message, null);
            }
        });
    }
}
