/*
 * Wraps a JOptionPane holding a note label and a progress bar, and shows it as a dialog either on
 * demand through getDialog or from setProgress once enough time has passed since construction.
 * Worker threads call setProgress, setNote and close, which hand all Swing work to the event
 * thread. The worker reads the volatile canceled and closed flags to learn of a cancel or of the
 * end. A cancel comes either from the pane's value changing when the button is pressed or from the
 * window closing.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A progress dialog with a note, a progress bar and a cancel button. The dialog pops up by itself
 * once an operation has run longer than the popup time, or when the caller shows the dialog of
 * getDialog. Progress and notes may be set from any thread.
 */
@ExtensionInterface
public class ProgressBarDialog
{
    private final Component parent;

    private final String title;

    private final JLabel noteLabel;

    private final JProgressBar progressBar;

    private final JOptionPane pane;

    /**
     * The delay before the automatic popup is measured from construction, not from the first
     * progress call.
     */
    private final long startTime = System.currentTimeMillis();

    private int millisToDecideToPopup = 500;

    private int millisToPopup = 2000;

    private JDialog dialog;

    private volatile boolean canceled = false;

    private volatile boolean closed = false;

    private ProgressBarDialog(Component parent, String title, String note, int min, int max)
    {
        this.parent = parent;
        this.title = title;
        noteLabel = new JLabel(note);
        progressBar = new JProgressBar(min, max);
        Object[] cancel = {UIManager.getString("OptionPane.cancelButtonText")};
        pane = new JOptionPane(new Object[] {noteLabel, progressBar}, JOptionPane.INFORMATION_MESSAGE,
            JOptionPane.DEFAULT_OPTION, null, cancel, cancel[0]);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, event -> {
            // Only a real chosen value counts as a cancel; null and UNINITIALIZED_VALUE, which
            // mean no choice, are ignored.
            if (event.getNewValue() != null && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                canceled = true;
            }
        });
    }

    public static ProgressBarDialog getInstance(Component parent, String title, String note, int min, int max)
    {
        return new ProgressBarDialog(parent, title, note, min, max);
    }

    public void setMillisToDecideToPopup(int millis)
    {
        millisToDecideToPopup = millis;
    }

    public void setMillisToPopup(int millis)
    {
        millisToPopup = millis;
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * Returns the dialog, created on the first call with the given default close operation.
     * Closing the dialog window cancels the operation.
     */
    public JDialog getDialog(int defaultCloseOperation)
    {
        if (dialog == null) {
            // Created once; later calls return the same dialog and ignore a different close
            // operation.
            dialog = pane.createDialog(parent, title);
            dialog.setDefaultCloseOperation(defaultCloseOperation);
            dialog.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent event)
                {
                    canceled = true;
                }
            });
        }
        return dialog;
    }

    public void setProgress(int value)
    {
        SwingUtilities.invokeLater(() -> {
            progressBar.setValue(value);
            long elapsed = System.currentTimeMillis() - startTime;
            // The dialog pops up at most once, only while no dialog exists and close has not been
            // called, and only after the larger of the two delays; with the defaults 500 and 2000,
            // a progress call 2.1 seconds after construction shows it.
            if (dialog == null && !closed && elapsed >= Math.max(millisToDecideToPopup, millisToPopup)) {
                getDialog(JDialog.DISPOSE_ON_CLOSE).setVisible(true);
            }
        });
    }

    public void setNote(String note)
    {
        SwingUtilities.invokeLater(() -> noteLabel.setText(note));
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Closes the dialog; the operation has ended.
     */
    public void close()
    {
        // Set at once, before the queued dispose, so a setProgress task already in the queue sees
        // closed and does not pop the dialog up afterwards.
        closed = true;
        SwingUtilities.invokeLater(() -> {
            if (dialog != null) {
                dialog.dispose();
            }
        });
    }
}
