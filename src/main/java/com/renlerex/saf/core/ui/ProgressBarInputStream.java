/*
 * A filter stream counts the bytes read or skipped from the wrapped stream and shows the progress
 * on a JProgressBar scaled to 0–500, with a text of the form "x of y MB". Every successful read,
 * skip or reset calls updateProgress, which changes the bar and its text only when the scaled
 * value moves.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Input stream that indicates the progress of reading a stream to a progress bar.
 *
 */
@ExtensionInterface
public class ProgressBarInputStream
    extends FilterInputStream
{
    private final JProgressBar progressBar;
    private long bytesRead = 0L;
    private long totalBytes = 0L;

    public ProgressBarInputStream(InputStream source, long totalBytes, JProgressBar progressBar)
    {
        super(source);
        this.totalBytes = totalBytes;
        this.progressBar = progressBar;
        this.progressBar.setMinimum(0);
        // 500 steps give a resolution of 0.2% per step.
        this.progressBar.setMaximum(500);
    }

    private void updateProgress()
    {
        // The bar switches from indeterminate to determinate at the first progress update.
        if (progressBar.isIndeterminate()) {
            SwingUtilities.invokeLater(() -> progressBar.setIndeterminate(false));
        }

        // 400,000 of 1,000,000 bytes gives 500 * 400000 / 1000000 = 200, shown as "0.4 of 1.0 MB"
        // (MB meaning 1,000,000 bytes).
        long completed = (500L * bytesRead / totalBytes);
        if (completed != progressBar.getValue()) {
            progressBar.setValue((int) completed);
            double readMb = bytesRead / 1_000_000.0;
            double totalMb = totalBytes / 1_000_000.0;
            progressBar.setString(String.format("%.1f of %.1f MB", readMb, totalMb));
            progressBar.setStringPainted(true);
        }
    }

    @Override
    public int read()
        throws IOException
    {
        int result = in.read();
        // End of stream (-1) is not counted.
        if (result >= 0) {
            ++bytesRead;
            updateProgress();
        }

        return result;
    }

    @Override
    public int read(byte buffer[])
        throws IOException
    {
        int bytes = in.read(buffer);
        if (bytes > 0) {
            bytesRead += bytes;
            updateProgress();
        }

        return bytes;
    }

    @Override
    public int read(byte buffer[], int offset, int length)
        throws IOException
    {
        int bytes = in.read(buffer, offset, length);
        if (bytes > 0) {
            bytesRead += bytes;
            updateProgress();
        }

        return bytes;
    }

    @Override
    public long skip(long skipped)
        throws IOException
    {
        long bytes = in.skip(skipped);
        if (bytes > 0) {
            bytesRead += bytes;
            updateProgress();
        }

        return bytes;
    }

    @Override
    public void close()
        throws IOException
    {
        // Only closes the wrapped stream; the bar is left as it is.
        in.close();
    }

    @Override
    public synchronized void reset()
        throws IOException
    {
        in.reset();
        // After a reset, the position is estimated as the total minus what the wrapped stream
        // reports as still available.
        bytesRead = (totalBytes - in.available());
        updateProgress();
    }
}
