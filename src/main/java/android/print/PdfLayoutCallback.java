/*
 * Renders a laid-out document into a file: once layout finishes, the adapter writes all pages into
 * the file, and the outcome goes to the PrintJobHolder. It lives in android.print because the
 * constructors of the callbacks it extends are package-private.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import unnamed.PrintJobHolder;

/**
 * The callbacks run in order: layout first, then the write, which starts only after a finished
 * layout; each path ends in a holder.complete call.
 */
public final class PdfLayoutCallback extends PrintDocumentAdapter.LayoutResultCallback {
    public final File file;
    public final PrintDocumentAdapter adapter;
    public final PrintJobHolder holder;

    public PdfLayoutCallback(File file, PrintDocumentAdapter adapter, PrintJobHolder holder) {
        this.file = file;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
        ParcelFileDescriptor descriptor;
        try {
            // CREATE makes the file if it is absent and TRUNCATE empties any earlier content, so
            // the file holds only this write's pages.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            // If the file cannot be opened, the job ends here with the exception's message and the
            // adapter is never asked to write.
            holder.complete(Boolean.FALSE, e.getMessage());
            return;
        }
        // All pages go out in one write; this CancellationSignal is never cancelled here, so
        // onWriteCancelled can only come from the adapter.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                // Each write outcome closes the descriptor before reporting, so the file is
                // already closed when its path is handed on.
                close(descriptor);
                holder.complete(Boolean.TRUE, null);
            }

            @Override
            public void onWriteFailed(CharSequence error) {
                close(descriptor);
                // String.valueOf turns a null reason into the text "null".
                holder.complete(Boolean.FALSE, String.valueOf(error));
            }

            @Override
            public void onWriteCancelled() {
                close(descriptor);
                holder.complete(Boolean.FALSE, "cancelled");
            }
        });
    }

    @Override
    public final void onLayoutFailed(CharSequence error) {
        holder.complete(Boolean.FALSE, String.valueOf(error));
    }

    @Override
    public final void onLayoutCancelled() {
        holder.complete(Boolean.FALSE, "cancelled");
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
    }
}
