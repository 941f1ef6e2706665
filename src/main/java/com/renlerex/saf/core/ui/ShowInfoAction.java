package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * Action which shows an information message dialog.
 */
@ExtensionInterface
public class ShowInfoAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final String infoText;
    private final String title;

    /**
     * Creates a new instance of an action class.
     *
     * @param text Text.
     * @param licenseRequirement License requirement for the action.
     */
    public ShowInfoAction(String text, LicenseRequirement licenseRequirement)
    {
        // Without a title argument the dialog gets an empty title.
        this("", text, licenseRequirement);
    }

    /**
     * Creates a new instance of an action class.
     *
     * @param title Title shown in the window.
     * @param text Text.
     * @param licenseRequirement License requirement for the action.
     */
    public ShowInfoAction(String title, String text, LicenseRequirement licenseRequirement)
    {
        super("ShowInfoAction", Application.getResources(), licenseRequirement);
        this.title = title;
        this.infoText = text;
        // The action is enabled as soon as it is constructed.
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        Window window = getWindowComponentFromEvent(event);
        final JTextPane infoPane = new JTextPane();
        // Text is rendered as HTML only when it begins exactly with "<html". The check is
        // case-sensitive and allows no leading whitespace. Anything else is shown as plain text.
        if (infoText.startsWith("<html")) {
            infoPane.setContentType("text/html");
        }
        infoPane.setText(infoText);
        infoPane.setEditable(false);
        // Not editable and not focusable, so the pane behaves like a read-only message. Non-opaque
        // so it takes the dialog's background.
        infoPane.setFocusable(false);
        infoPane.setOpaque(false);

        NoOptionPane.showMessageDialog(window, infoPane, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
