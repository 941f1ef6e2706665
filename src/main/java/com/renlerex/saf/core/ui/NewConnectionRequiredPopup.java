/*
 * Shows a dialog with a description and a connect/cancel button pair for one named integration.
 * The title, description and connect label are MessageFormat patterns whose {0} is replaced by the
 * integration name. The connect button is created lazily and then reused, and the button panel is
 * built once from getButtons and cached. Pressing connect stores CONNECT_BUTTON in the inherited
 * button field and hides the dialog.
 */
package com.renlerex.saf.core.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.ui.OkCancelDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class NewConnectionRequiredPopup extends OkCancelDialog
{

    private static final long serialVersionUID = 1L;
    public static final int CONNECT_BUTTON = 1;
    private String integrationName;
    private SafPanel buttonPanel;
    private JButton connectButton;
    private String description;
    private String buttonText;

    public NewConnectionRequiredPopup(String integrationName, Window owner, String title, String description, String buttonTitle)
    {
        // The title pattern is formatted here: for example "Connect to {0}" with "Foo" becomes
        // "Connect to Foo". As with any MessageFormat pattern, single quotes in it act as quoting
        // characters.
        super(owner, MessageFormat.format(title, integrationName));
        this.description = description;
        this.buttonText = buttonTitle;
        this.integrationName = integrationName;
        // The fields read by getCustomComponent and getConnectButton are all assigned before
        // initialize() runs.
        initialize();

    }

    @Override
    @SuppressFBWarnings("S508C_NON_TRANSLATABLE_STRING")
    protected JComponent getCustomComponent()
    {
        JPanel customPanel = new JPanel(new GridBagLayout());
        customPanel.setPreferredSize(new Dimension(470, 70));
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

        String descriptionText = MessageFormat.format(description, integrationName);
        // Wrapping the text in html tags lets the label wrap it within the 470-pixel-wide panel.
        JLabel descriptionLabel = new JLabel("<html>" + descriptionText + "</html>");

        customPanel.add(descriptionLabel, gbc);

        // The empty label in the second row also has weight 1.0, so it shares the leftover
        // vertical space with the description.
        gbc.gridy++;
        JLabel spacerLabel = new JLabel("");
        customPanel.add(spacerLabel, gbc);

        return customPanel;
    }

    @Override
    protected JPanel getButtonPanel()
    {
        // The panel is built only once and later calls return the cached one, so getButtons is
        // consulted a single time through this path.
        if (buttonPanel == null)
        {
            SafPanel innerPanel = new SafPanel(new FlowLayout());

            for (JButton button : getButtons())
            {
                innerPanel.add(button);
            }
            buttonPanel = new SafPanel(new BorderLayout());
            // The FlowLayout row sits in the EAST slot, so the buttons are right-aligned.
            buttonPanel.add(innerPanel, BorderLayout.EAST);
        }
        return buttonPanel;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        // A new vector is built on each call, but the connect button in it is always the same
        // lazily created instance.
        Vector<JButton> bVector = new Vector<JButton>();
        bVector.add(getConnectButton());
        bVector.add(getCancelButton());
        return bVector;
    }

    @VisibleForTesting
    @SuppressFBWarnings(value = "EI_EXPOSE_REP")
    public JButton getConnectButton()
    {
        if (connectButton == null)
        {
            connectButton = new JButton(MessageFormat.format(buttonText, integrationName));
            connectButton.addActionListener(event -> connectPressed());
        }
        return connectButton;
    }

    private void connectPressed()
    {

        // The value 1 records the connect choice before the dialog hides.
        button = CONNECT_BUTTON;
        setVisible(false);

    }

}
