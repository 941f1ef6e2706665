/*
 * Wraps an input stream and counts the bytes read, so a modal progress dialog can show the
 * percentage and the user can cancel. The constructor sets up the dialog and shows it later on the
 * Swing event thread. Each read updates the counters and then checks for cancellation, which
 * surfaces as an InterruptedIOException. close shuts the dialog and the stream.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.ProgressBarDialog;
import com.renlerex.saf.core.Application;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A filter that monitors the progress of reading data from a stream and shows it in a
 * modal progress dialog that can cancel the reading.
 */
public class ProgressMonitorInputStream extends BufferedInputStream
{
    private final ProgressBarDialog progressDialog;
    private final boolean indeterminate;
    /**
     * Zero when the size is unknown. Otherwise it is total / 100, at least 1. For example, a total
     * of 12345 gives 123, and a total of 50 gives 1.
     */
    private final long bytesPerPercent;
    private long bytesRead = 0;
    private int lastPercent = 0;
    private int percent = 0;

    /**
     * Uses the application frame when an Application exists, otherwise the Swing root frame.
     */
    private static Component getParentComponent()
    {
        Frame parent;
        Application application = Application.getApplication();
        if (application != null)
        {
            parent = application.getFrame();
        }
        else
        {
            parent = JOptionPane.getRootFrame();
        }
        return parent;
    }

    /**
     * Create a ProgressMonitorInputStream.
     *
     * @param in input stream
     * @param message a message describing the operation
     * @param total the total number of bytes that will be read
     */
    public ProgressMonitorInputStream(InputStream in, String message, long total)
    {
        // Call superclass BufferedInputStream contructor
        super(in);

        // Bytes per percent
        indeterminate = (total <= 0);
        // A size of zero or less makes the bar indeterminate, with no percentage shown.
        if (indeterminate)
        {
            bytesPerPercent = 0;
        }
        else
        {
            bytesPerPercent = Math.max(total / 100, 1);
        }

        // Create a dialog
        String prefix = SaeRes.getString("READINGFILE");
        String title = prefix + " " + message;
        String initialNote = indeterminate ? "" : "0%";
        progressDialog = ProgressBarDialog.getInstance(getParentComponent(), title, initialNote, 0, 100);
        progressDialog.setMillisToDecideToPopup(0);
        progressDialog.setMillisToPopup(0);
        if (indeterminate)
        {
            progressDialog.getProgressBar().setIndeterminate(indeterminate);
        }

        // Runs later on the event thread, where the modal setVisible blocks. The isClosed check
        // skips showing a dialog for a stream that was already closed.
        SwingUtilities.invokeLater(() -> {
            if (!progressDialog.isClosed())
            {
                JDialog dialog = progressDialog.getDialog(0);
                dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Receives whatever the read returned and adds it to the running total.
     */
    private void updateProgress(final int bytesReadInOneStepNow) throws InterruptedIOException
    {
        this.bytesRead += bytesReadInOneStepNow;

        if (!indeterminate)
        {
            // Integer division: with 123 bytes per percent, 246 bytes read gives 2. The note then
            // shows the next percentage, capped at 100, and updates only when the value rises.
            this.percent = (int) (bytesRead / bytesPerPercent);

            if (percent > lastPercent)
            {
                this.lastPercent = percent;
                this.progressDialog.setProgress(percent);
                this.progressDialog.setNote(Math.min(percent + 1, 100) + "%");
            }
        }

        // Checked after every read, even in indeterminate mode, so cancelling stops reading at the
        // next call.
        checkCancelled();
    }

    private void checkCancelled() throws InterruptedIOException
    {
        // Did the user cancel it
        if (this.progressDialog.isCanceled())
        {
            throw new InterruptedIOException("Reading is cancelled");
        }
    }

    /**
     * Override read(byte[], int, int) and checks number of bytes read to monitor progress.
     */
    @Override
    public synchronized int read(byte[] bytes, int offset, int length) throws IOException
    {
        int bytesReadInOneStepNow = super.read(bytes, offset, length);
        updateProgress(bytesReadInOneStepNow);
        return bytesReadInOneStepNow;
    }

    /**
     * Override read(byte[]) and checks number of bytes read to monitor progress.
     */
    @Override
    public synchronized int read(byte[] bytes) throws IOException
    {
        int bytesReadInOneStepNow = super.read(bytes);
        updateProgress(bytesReadInOneStepNow);
        return bytesReadInOneStepNow;
    }

    /**
     * Override read() and checks number of bytes read to monitor progress.
     */
    @Override
    public synchronized int read() throws IOException
    {
        int bytesReadInOneStepNow = super.read();

        updateProgress(1);

        return bytesReadInOneStepNow;
    }

    /**
     * The dialog is closed before the stream, so it goes away even if closing the stream throws.
     */
    @Override
    public void close() throws IOException
    {
        progressDialog.close();
        super.close();
    }
}
