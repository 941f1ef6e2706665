/*
 * Builds the Documents API panel: a header with a bold title and a wrapping read-only explanation,
 * a row with the name label, the connection label and the action buttons, and an empty filler
 * column on the right. The label and buttons wrap the shared instances held by
 * CdeIntegration.getInstance(), so their text and enabled state follow its state changes, and an
 * integration must exist before createPanel is called.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

final class CdePanel
{
    static SafPanel createPanel()
    {
        SafPanel panel = new SafPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The left column weighs 2 against the filler's 1, so it gets about two thirds of any
        // extra width: 300 spare pixels give roughly 200 to the content and 100 to the filler.
        constraints.weightx = 2.0;
        panel.add(createHeaderPanel(), constraints);
        constraints.gridy++;
        panel.add(createButtonPanel(), constraints);

        constraints.gridy = 0;
        constraints.gridx = 1;
        // The filler spans three rows and is the only component with vertical weight, so it takes
        // all extra height and keeps the content at the top.
        constraints.gridheight = 3;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(new SafPanel(), constraints);
        return panel;
    }

    private static JPanel createButtonPanel()
    {
        SafPanel panel = new SafPanel(new GridBagLayout());
        CdeIntegration cdeIntegration = CdeIntegration.getInstance();

        JLabel nameLabel = createNameLabel();

        GridBagConstraints gbc = new GridBagConstraints();
        // GridBagLayout stores a copy of the constraints on each add, so the later changes to gbc
        // and its insets affect only the components added after them.
        gbc.insets = new Insets(0, Inset.XS.value, Inset.XS.value, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(nameLabel, gbc);

        gbc.gridx++;
        panel.add(cdeIntegration.getConnectedServerLabel(), gbc);

        gbc.gridx++;
        // A 40-pixel left gap separates the labels from the buttons; it is set back to 8 for the
        // following buttons.
        gbc.insets.left = Inset.XL.value;
        panel.add(new JButton(cdeIntegration.getDownloadAction()), gbc);

        gbc.gridx++;
        gbc.insets.left = Inset.XS.value;
        JButton syncToCdeButton = new JButton(cdeIntegration.getSyncAction());
        panel.add(syncToCdeButton, gbc);

        gbc.gridx++;
        JButton createConnectionButton = new JButton(cdeIntegration.getCreateConnectionAction());
        panel.add(createConnectionButton, gbc);

        gbc.gridx++;
        JButton configureCustomServerButton = new JButton(cdeIntegration.getConfigureCustomServerAction());
        panel.add(configureCustomServerButton, gbc);

        gbc.gridx++;
        // The last cell absorbs the spare width so the buttons stay packed to the left.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        panel.add(new SafPanel(), gbc);
        return panel;
    }

    @SuppressFBWarnings(
        value = "S508C_NO_SETLABELFOR",
        justification = "Label is not labeling a component")
    private static JLabel createNameLabel()
    {
        JLabel nameLabel = new JLabel(Messages.getString("CdeLabel.Name"));
        nameLabel.setIcon(Icons.getIcon("/icons/file/cde_connection_color_32x32.png"));
        Font font = nameLabel.getFont();
        // The font grows by 8 points, for example from 12 to 20, on top of the 32-pixel icon.
        float increasedFontSize = font.getSize() + 8.0F;
        nameLabel.setFont(font.deriveFont(increasedFontSize));
        return nameLabel;
    }

    @SuppressFBWarnings(
        value = "S508C_NO_SETLABELFOR",
        justification = "Label is not labeling a component")
    private static SafPanel createHeaderPanel()
    {
        ResourceBundle bundle = Messages.getBundle();
        JLabel headingLabel = new JLabel(bundle.getString("CdePanel.Title"));
        Font font = headingLabel.getFont();
        // Bold and 2 points larger than the default label font.
        headingLabel.setFont(font.deriveFont(Font.BOLD, font.getSize() + 2));

        JTextArea instructionArea = new JTextArea(bundle.getString("CdePanel.Explanation"));
        instructionArea.setLineWrap(true);
        instructionArea.setWrapStyleWord(true);
        // Made non-opaque and non-editable so the text area reads as a plain wrapping label on the
        // panel background.
        instructionArea.setOpaque(false);
        instructionArea.setEditable(false);

        SafPanel headerSection = new SafPanel();
        headerSection.setLayout(new GridBagLayout());
        GridBagConstraints headerConstraints = new GridBagConstraints();
        headerConstraints.insets = new Insets(Theme.getInset(), Theme.getInset(), Inset.S.value, Theme.getInset());
        headerConstraints.weightx = 1.0;
        headerConstraints.fill = GridBagConstraints.HORIZONTAL;
        headerConstraints.gridx = 0;
        headerConstraints.gridy = 0;
        headerConstraints.anchor = GridBagConstraints.WEST;
        headerSection.add(headingLabel, headerConstraints);
        headerConstraints.gridy++;
        // Only the explanation gets the larger 24-pixel bottom gap; the heading was already added
        // with 16.
        headerConstraints.insets.bottom = Inset.M.value;
        headerSection.add(instructionArea, headerConstraints);
        return headerSection;
    }

    private enum Inset
    {
        /**
         * Spacing values in pixels.
         */
        XS(8), S(16), M(24), XL(40);

        @SuppressFBWarnings(
            value = "FCBL_FIELD_COULD_BE_LOCAL",
            justification = "False positive.")
        private final int value;

        Inset(int value)
        {
            this.value = value;
        }
    }
}
