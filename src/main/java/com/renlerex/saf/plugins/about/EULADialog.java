/*
 * Shows the license agreement in a modal dialog, either for reading only or as a gate the user
 * must accept. The static entry points build the dialog, center it on the application frame and
 * show it. The gated path first checks a per-build user preference and returns at once if this
 * build was already accepted. Accepting stores that preference and hides the dialog, while the
 * exit button or closing the window exits the application.
 */
package com.renlerex.saf.plugins.about;

import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.FixedWindow;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The EULADialog is a modal dialog window presenting the license agreement
 * text to the user, optionally with buttons to accept it or exit the application.
 */
public final class EULADialog extends JDialog implements FixedWindow
{
    private static final long serialVersionUID = 1L;
    /**
     * One per-user preference node serves both the acceptance check and the accept button, so the
     * key written in markEulaAccepted must match the one read in
     * showEULADialogActionWithAcceptAndExit.
     */
    private static final Preferences preferences = Preferences.userNodeForPackage(EULADialog.class);

    private EULADialog(boolean eulaIsAcceptedAutomatically)
    {
        // The third argument makes the dialog modal, so setVisible(true) in the static entry
        // points blocks until the dialog is hidden.
        super(
                Application.getApplication().getFrame(),
                Application.getApplication()
                        .getPlugin(AboutPlugin.class)
                        .getResources().getString("LicenseDialog.TITLE"), true);
        this.initLayout(eulaIsAcceptedAutomatically);
    }

    private void initLayout(boolean eulaIsAcceptedAutomatically)
    {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridy = 0;
        c.gridx = 0;
        // Only the text row has vertical weight, so extra height when the dialog grows goes to the
        // text while the button row keeps its preferred height.
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.insets = new Insets(10, 10, 10, 10);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        // The cast holds because createTextComponent wraps both of its text components in a
        // JScrollPane.
        JScrollPane textComponent = (JScrollPane) createTextComponent(
                Application.getResourceProvider().getLicenseText());
        textComponent.setBorder(BorderFactory.createLineBorder(
                Colors.getColor("EULADialog.border.color"), 1));
        textComponent.getVerticalScrollBar().setAutoscrolls(true);
        add(textComponent, c);

        // When true, the dialog acts as the acceptance gate: it gets accept and exit buttons, and
        // closing the window exits the application instead of just hiding the dialog.
        if (eulaIsAcceptedAutomatically)
        {
            GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
            buttonPanelConstraints.gridx = 0;
            buttonPanelConstraints.gridy = 1;
            buttonPanelConstraints.weightx = 1.0;
            buttonPanelConstraints.insets = new Insets(0, 10, 10, 10);
            buttonPanelConstraints.anchor = GridBagConstraints.SOUTHEAST;
            buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
            JPanel buttonPanel = createButtonPanel();
            add(buttonPanel, buttonPanelConstraints);

            this.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    Application.getApplication().exit(true);
                }
            });
        }

        pack();
    }

    private JPanel createButtonPanel()
    {
        // A one-row, two-column grid gives both buttons the same width with a 5 pixel gap; the
        // BorderLayout wrapper keeps them at that size on the right edge while the row itself
        // stretches horizontally.
        SafPanel buttonPanel = new SafPanel(new GridLayout(1, 2, 5, 0));
        buttonPanel.add(createAcceptButton());
        buttonPanel.add(createExitButton());

        SafPanel buttonPanelWrapperToAlignButtonPanelToEast = new SafPanel(new BorderLayout());
        buttonPanelWrapperToAlignButtonPanelToEast.add(buttonPanel, BorderLayout.EAST);

        return buttonPanelWrapperToAlignButtonPanelToEast;
    }

    private JButton createAcceptButton()
    {
        JButton acceptButton = new JButton(Application
                .getApplication()
                .getPlugin(AboutPlugin.class)
                .getResources().getString("EULADialog.BUTTON.ACCEPT"));
        acceptButton.addActionListener(
            e ->
            {
                acceptAndClose();
            });

        Ui.setAsDefaultButton(getRootPane(), acceptButton);
        return acceptButton;
    }

    private void acceptAndClose()
    {
        // The preference is written before hiding, so by the time the blocked setVisible(true)
        // caller resumes, later calls of the gated entry point return early for this build.
        markEulaAccepted();
        setVisible(false);
    }

    private JButton createExitButton()
    {
        JButton exitButton = new JButton(Application
                .getApplication()
                .getPlugin(AboutPlugin.class)
                .getResources().getString("EULADialog.BUTTON.EXIT"));
        exitButton.addActionListener(e -> exitApplication());

        return exitButton;
    }

    private static void exitApplication()
    {
        Application.getApplication().exit(true);
    }

    private static void markEulaAccepted()
    {
        // Keyed by build number, so each new build asks for acceptance again even if an earlier
        // build was accepted.
        preferences.putBoolean("accepted-eula-" + Application.getBuildNumber(), true);
    }

    private static Component createTextComponent(final String text)
    {
        Component component;
        // Leading whitespace is ignored, so text such as "  <html>..." still renders as HTML with
        // clickable links; null or any other text falls back to the plain text area.
        if (text != null && text.trim().startsWith("<html>"))
        {
            JTextPane textPane = new JTextPane();
            textPane.addHyperlinkListener(new HyperlinkOpener(textPane));
            textPane.setContentType("text/html");
            textPane.setEditable(false);
            textPane.setText(text);

            Dimension licenseTextOptimalMinimumSize = new Dimension(600, 800);
            textPane.setPreferredSize(licenseTextOptimalMinimumSize);
            textPane.setMinimumSize(licenseTextOptimalMinimumSize);
            textPane.setCaretPosition(0);
            textPane.setMargin(new Insets(0, 10, 0, 10));
            component = textPane;
        }
        else
        {
            // 25 rows by 81 columns sets the preferred size for plain text, and word wrapping
            // means long lines need no horizontal scrolling.
            JTextArea textArea = new JTextArea(text, 25, 81);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            textArea.setCaretPosition(0);
            component = textArea;
        }

        component.setBackground(Colors.getColor("EULADialog.background"));
        return new JScrollPane(component);
    }

    /**
     * Shows a dialog where the user can read the installed EULA information.
     */
    public static void showEULADialogAction()
    {
        EULADialog eulaDialog = new EULADialog(false);
        Ui.centerInContainer(eulaDialog, Application.getApplication().getFrame());
        eulaDialog.setVisible(true);
    }

    public static void showEULADialogActionWithAcceptAndExit()
    {
        // Returns without showing anything once this build's acceptance was stored, so the gate
        // stops appearing after the user accepts.
        if (preferences.getBoolean("accepted-eula-" + Application.getBuildNumber(), false))
        {
            return;
        }

        EULADialog eulaDialog = new EULADialog(true);
        Ui.centerInContainer(eulaDialog, Application.getApplication().getFrame());
        eulaDialog.setVisible(true);
    }

    /**
     * Opens activated links from the HTML license text in the external browser, and shows a
     * message dialog parented to the text pane when a link has no URL or opening it fails.
     */
    private static class HyperlinkOpener implements HyperlinkListener
    {
        private final Component component;

        private HyperlinkOpener(Component component)
        {
            this.component = component;
        }

        @Override
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                try
                {
                    URL url = e.getURL();
                    // getURL is null when the link's href cannot be parsed as a URL, so that case
                    // is reported like an open failure.
                    if (url != null)
                    {
                        BrowserLauncher.openURL(url.toExternalForm());
                    }
                    else
                    {
                        showLinkError();
                    }
                }
                catch (IOException exception)
                {
                    showLinkError();
                }
            }
        }

        private void showLinkError()
        {
            String linkErrorText = Application.getResources().getString("HtmlEditorPanel.CANNOT_OPEN_LINK");
            NoOptionPane.showMessageDialog(this.component, linkErrorText);
        }
    }
}
