/*
 * Shows a modal error dialog whose label gives a caller-supplied message and the build
 * information, with a Close button that hides it and a Details toggle that expands it with a
 * scrollable text area. The toggle's action builds that area once, from the throwable's stack
 * trace and its type, and keeps it so later toggles add and remove the same component. The
 * constructor lays out the fixed part and packs. show() then centres the dialog on the parent's
 * frame and blocks in setVisible until the dialog is hidden.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.res.Messages;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StreamCorruptedException;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;

@ExtensionInterface
public class ShowExceptionDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept for the Details action, which prints its stack trace only when the dialog is first
     * expanded.
     */
    private final Throwable throwable;

    /**
     * Parallel to extensionLabels by index: when a ClassNotFoundException's stack trace text
     * contains a package listed here, the label at the same index names the missing extension. The
     * loop runs over this array's length, so extensionLabels needs at least as many entries, in
     * the same order.
     */
    private static final String[] extensionPackages = { "gov.gsa.smc", "skanska", "gov.gsa.rules", "org.iccsafe" };
    private static final String[] extensionLabels = { "Agency Rules", "Contractor Rules", "University Rules", "Energy Code Rules" };

    public ShowExceptionDialog(Component parent, String windowTitle, String componentLabel, Throwable throwable)
    {
        // The dialog is modal and owned by the frame that contains parent, not by parent itself.
        super(JOptionPane.getFrameForComponent(parent), windowTitle, true);
        this.throwable = throwable;

        getContentPane().setLayout(new BorderLayout());

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(new JToggleButton(new ShowExceptionAction()));
        buttonPanel.add(new JButton(new CloseAction()));

        // Fills the build-number message with the application build number and the last zip
        // comment from Model; the details text reuses the same message.
        String buildNumber = Messages.getString(
            "ShowExceptionDialog.BuildNumber",
            new String[] { Application.getApplication().getBuildNumber(), Model.getLastZipComment() });

        StringBuilder text = new StringBuilder();
        text.append("<html><body>");
        text.append(componentLabel);
        text.append("<br><br>");
        // An HTML label does not break on newline characters, so each line of the message is
        // followed by a br tag instead, turning a two-line message into line1, br, line2, br.
        // Empty lines are dropped, because StringTokenizer skips consecutive delimiters.
        StringTokenizer buildTokens = new StringTokenizer(buildNumber, "\n");
        while (buildTokens.hasMoreTokens())
        {
            text.append(buildTokens.nextToken());
            text.append("<br>");
        }
        text.append("</body></html>");

        // Row 0 holds the label, stretched to the panel width. Row 1 holds the buttons at their
        // natural size, left-aligned.
        contentPanel.add(
            new JLabel(text.toString()),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 5, 10), 0, 0));
        contentPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));

        // Placed at NORTH so the CENTER slot stays free for the details area that
        // ShowExceptionAction adds.
        getContentPane().add(contentPanel, BorderLayout.NORTH);

        pack();
    }

    public static void show(Component parent, String windowTitle, String componentLabel, Throwable throwable)
    {
        Frame frame = JOptionPane.getFrameForComponent(parent);
        // frame is passed as the parent, and getFrameForComponent in the constructor returns a
        // Frame argument unchanged, so the owner stays the same.
        ShowExceptionDialog dialog = new ShowExceptionDialog(frame, windowTitle, componentLabel, throwable);
        Ui.centerInContainer(dialog, (Container) frame);
        // The dialog is modal, so this call returns only once the dialog is hidden, for example by
        // CloseAction.
        dialog.setVisible(true);
    }

    private class CloseAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        CloseAction()
        {
            putValue(NAME, Messages.getString("ShowExceptionDialog.Close"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Hides rather than disposes the dialog, which releases the modal setVisible call in
            // show().
            ShowExceptionDialog.this.setVisible(false);
        }
    }

    private class ShowExceptionAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Cached details component, which stays null until the first expansion.
         */
        JComponent exceptionComponent = null;

        ShowExceptionAction()
        {
            putValue(NAME, Messages.getString("ShowExceptionDialog.Details"));
        }

        @SuppressFBWarnings(
            value = "DM_DEFAULT_ENCODING",
            justification = "Keep default encoding system dependent")
        JComponent buildDetailsComponent()
        {
            // Built only once, so that collapsing removes exactly the instance that expanding
            // added.
            if (exceptionComponent == null)
            {
                ByteArrayOutputStream detailsBytes = new ByteArrayOutputStream();
                // The trace is written in the platform default encoding, and toString below
                // decodes it with the same default.
                PrintStream detailsStream = new PrintStream(detailsBytes, false);

                throwable.printStackTrace(detailsStream);
                String detailsText = detailsBytes.toString();
                JTextArea detailsArea = new JTextArea();
                detailsArea.setLineWrap(true);
                detailsArea.setWrapStyleWord(true);

                String[] buildInfo =
                    new String[] { Application.getApplication().getBuildNumber(), Model.getLastZipComment() };
                String buildNumber = "\n\n" + Messages.getString(
                    "ShowExceptionDialog.BuildNumber",
                    buildInfo);

                String text = "";
                // For a ClassNotFoundException, the trace text is searched for each listed package
                // in array order, and the first hit picks the label. If only the second package
                // occurs, the message names the second label and leaves out the trace.
                if (throwable instanceof ClassNotFoundException)
                {
                    for (int i = 0; i < extensionPackages.length; i++)
                    {
                        if (detailsText.indexOf(extensionPackages[i]) > -1)
                        {
                            text = Messages.getString(
                                "ShowExceptionDialog.MissingExtension", new String[] { extensionLabels[i] })
                                + buildNumber;
                            break;
                        }
                    }
                    // No listed package matched, so the generic message is shown with the full
                    // trace appended.
                    if (text.length() == 0)
                    {
                        text = Messages.getString("ShowExceptionDialog.ClassNotFound") + buildNumber;
                        text += "\n\n" + detailsText;
                    }
                }
                else if (throwable instanceof StreamCorruptedException)
                {
                    // Stream-corruption and out-of-memory errors show only their message and the
                    // build info, without a stack trace.
                    text = Messages.getString("ShowExceptionDialog.StreamCorrupted") + buildNumber;
                }
                else if (throwable instanceof OutOfMemoryError)
                {
                    text = Messages.getString("ShowExceptionDialog.OutOfMemory") + buildNumber;
                }
                else
                {
                    // Any other throwable shows the build info first, then the full stack trace.
                    text =
                        Messages.getString(
                            "ShowExceptionDialog.BuildNumber",
                            buildInfo) + "\n\n" + detailsText;
                }

                detailsArea.setText(text);
                detailsArea.setEditable(false);
                detailsArea.setCaretPosition(0); // scroll to top
                JScrollPane scrollPane = new JScrollPane(detailsArea);
                // Sets the scrolled area's size to 600 by 200, so pack() does not grow the dialog
                // to the full length of the trace.
                scrollPane.setPreferredSize(new Dimension(600, 200));
                exceptionComponent = scrollPane;
            }
            return exceptionComponent;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            // The source is the JToggleButton this action was installed on in the constructor. Its
            // selected state decides whether to expand or collapse.
            if (((JToggleButton) actionEvent.getSource()).isSelected())
            {
                JComponent addedComponent = buildDetailsComponent();
                // The border is set again on every expansion, and setBorder replaces the old one,
                // so repeated toggles do not stack borders.
                addedComponent.setBorder(
                    new CompoundBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10),
                        BorderFactory.createEtchedBorder()));
                getContentPane().add(addedComponent, BorderLayout.CENTER);
            }
            else
            {
                // JDialog forwards remove to its content pane, where the cached component was
                // added at CENTER.
                remove(buildDetailsComponent());
            }

            // Resizes the dialog to fit, whether or not the details area is now present.
            pack();
        }
    }
}
