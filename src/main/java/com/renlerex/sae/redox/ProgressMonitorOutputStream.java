/*
 * Wraps an output stream, tracks the bytes written and shows the size in an indeterminate modal
 * dialog. On cancel, it closes the stream, deletes the target file and throws an
 * InterruptedIOException. The write methods use SneakyThrows, so that exception and any
 * IOException escape without being declared.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.ProgressBarDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * A filter that monitors the progress of writing data into a stream and shows the
 * written size in a modal progress dialog that can cancel the writing.
 */
@ExtensionInterface
public class ProgressMonitorOutputStream extends BufferedOutputStream {

    /**
     * Created in the constructor and shared by the write methods and close.
     */
    private ProgressBarDialog progressDialog_ = null;

    private File file_ = null;
    private long bytesWritten_ = 0;
    private long lastReportedUnit_ = 0;
    private long unitsWritten_ = 0;
    /**
     * The note is refreshed only after each further 100000 bytes, which limits dialog updates.
     */
    private long bytesPerUnit_ = 100000; // 100kb
    private boolean canceled_ = false;

    /**
     * Truncates to tenths of the 1000000-byte unit; for example, 2345678 bytes gives 23 / 10.0 =
     * 2.3, followed by the localised unit label.
     */
    private String getSizeNote() {
        final String SIZE = SaeRes.getString("SIZE");
        final String MB = SaeRes.getString("MB");
        return SIZE + ": " + (bytesWritten_ / 100000) / 10.0 + " " + MB;
    }

    /**
     * Lets callers tell a user cancel apart from other failures after an InterruptedIOException.
     */
    public boolean isCanceled() {
        return canceled_;
    }

    /**
     * Create a ProgressMonitorOutputStream.
     *
     * @param out output stream
     * @param file file whose progress we are monitoring
     */
    public ProgressMonitorOutputStream(OutputStream out, File file) {
        super(out);

        file_ = file;

        Frame parent;
        Application application = Application.getApplication();
        if (application != null) {
            parent = application.getFrame();
        } else {
            parent = JOptionPane.getRootFrame();
        }

        // The bar is indeterminate, so its 0 to 100000 range is not used to show progress.
        progressDialog_ = ProgressBarDialog.getInstance(parent,
                SaeRes.getString("SAVING") + " " + file,
                getSizeNote(),
                0, 100000);
        progressDialog_.setMillisToDecideToPopup(0);
        progressDialog_.setMillisToPopup(0);
        progressDialog_.getProgressBar().setIndeterminate(true);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JDialog dialog = progressDialog_.getDialog(1);
                dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Override write(byte[], int, int) and checks number of bytes written to monitor progress.
     */
    @Override
    @SneakyThrows
    public void write(byte[] bytes, int offset, int length) {
        super.write(bytes, offset, length);
        bytesWritten_ += length;

        // With 40000-byte writes, the third write reaches 120000 bytes, which is unit 1, so the
        // note updates once.
        unitsWritten_ = bytesWritten_ / bytesPerUnit_;
        if (unitsWritten_ > lastReportedUnit_) {
            lastReportedUnit_ = unitsWritten_;
            progressDialog_.setNote(getSizeNote());
        }
        // close flushes the buffered bytes and closes the dialog before the partly written file is
        // deleted.
        if (progressDialog_.isCanceled()) {
            canceled_ = true;
            close();
            file_.delete();
            throw new InterruptedIOException("Saving of " + file_ + " was cancelled");
        }

    }

    /**
     * Override write() and checks number of bytes written to monitor progress.
     */
    @Override
    @SneakyThrows
    public void write(int value) {
        super.write(value);
        bytesWritten_++;

        if (progressDialog_.isCanceled()) {
            canceled_ = true;
            close();
            file_.delete();
            throw new InterruptedIOException("Saving of " + file_ + " was cancelled");
        }
    }

    /**
     * Flushes and closes the wrapped stream before closing the dialog.
     */
    @Override
    public void close() throws IOException {
        super.close();
        progressDialog_.close();
    }

}
