/*
 * Stand-in for the system print service, which Robolectric lacks: print keeps the job it was
 * handed (job name, adapter, attributes) so that what reached the service can be seen. Registered
 * in robolectric.properties.
 */
package host;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintManager.class)
public class PrintServiceShadow {
    public String jobName;
    public PrintDocumentAdapter adapter;
    public PrintAttributes attributes;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        this.jobName = printJobName;
        this.adapter = documentAdapter;
        this.attributes = attributes;
        return null;
    }
}
