/*
 * Shows a dialog with three text fields for the type, name and number of a required space, laid
 * out in a two-column grid with OK and Cancel beneath. The fields are filled from the
 * SpaceTypeFilter passed in, and both buttons only hide the dialog. A caller adds its own
 * listeners to the package-visible okButton and cancelButton and, after OK, calls createFilter to
 * build a new SpaceTypeFilter from the field texts. Labels carry English text, with Finnish values
 * added in a static block.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.CenteredDialog;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for setting a specific type of space as required.
 */
@ExtensionInterface
public class SpaceTypeRequirementDialog extends CenteredDialog
{
    private static final long serialVersionUID = 1L;


    private static final LocalizedString spaceTypeTitle = new LocalizedString("en", "Space Type");

    private static final LocalizedString spaceTypeDescription = new LocalizedString("en",
        "Type of required space. Asterisk (*) can be used as a wild char character.");

    private static final LocalizedString spaceNameTitle = new LocalizedString("en", "Space Name");

    private static final LocalizedString spaceNameDescription = new LocalizedString("en",
        "Name of required space. Asterisk (*) can be used as a wild char character.");

    private static final LocalizedString spaceNumberTitle = new LocalizedString("en",
        "Space Number");

    private static final LocalizedString spaceNumberDescription = new LocalizedString("en",
        "Number of required space. Asterisk (*) can be used as a wild char character.");

    /**
     * Class initialization runs this block before any instance exists, so the labels created from
     * these strings already see the Finnish values.
     */
    static
    {
        spaceTypeTitle.addValue("fi", "Tilatyyppi");
        spaceTypeDescription.addValue("fi",
                                      "Vaadittavan tilan tyyppi. Tähti (*) tarkoittaa " +
                                      "nollaa tai useampaa merkkiä.");

        spaceNameTitle.addValue("fi", "Tilan nimi");
        spaceNameDescription.addValue("fi",
                                      "Vaadittavan tilan nimi. Tähti (*) tarkoittaa nollaa " +
                                      "tai useampaa merkkiä.");

        spaceNumberTitle.addValue("fi", "Tilan numero");
        spaceNumberDescription.addValue("fi",
                                        "Vaadittavan tilan numero. Tähti (*) tarkoittaa " +
                                        "nollaa tai useampaa merkkiä.");
    }

    // Buttons for dialog
    JButton okButton;
    /**
     * Left package-visible so other code in this package can register its own listeners on the
     * buttons.
     */
    JButton cancelButton;

    private JLabel spaceTypeLabel = new JLabel(spaceTypeTitle.getValue());
    private JLabel spaceNameLabel = new JLabel(spaceNameTitle.getValue());
    private JLabel spaceNumberLabel = new JLabel(spaceNumberTitle.getValue());

    private JTextField spaceNameField = new JTextField();
    private JTextField spaceNumberField = new JTextField();
    private JTextField spaceTypeField = new JTextField();

    /**
     * Source of the initial field texts, later replaced by the filter that createFilter builds.
     */
    private SpaceTypeFilter filter;

    public SpaceTypeRequirementDialog(Frame parent, SpaceTypeFilter filter)
    {
        super(parent);

        this.filter = filter;

        this.getContentPane().setLayout(new GridBagLayout());

        // One five-pixel margin on every side, used for all cells of the grid.
        Insets margins = new Insets(5, 5, 5, 5);

        // Labels sit in column 0, rows 0 to 2, with weight 0 so they keep their preferred width.
        this.getContentPane().add(this.spaceTypeLabel,
                                  new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE, margins, 0, 0));
        this.getContentPane().add(this.spaceNameLabel,
                                  new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE, margins, 0, 0));
        this.getContentPane().add(this.spaceNumberLabel,
                                  new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE, margins, 0, 0));

        // Text fields fill column 1 horizontally with weight 1, so they take any extra width the
        // dialog gets.
        this.getContentPane().add(this.spaceTypeField,
                                  new GridBagConstraints(1, 0, 1, 1, 1, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, margins, 0,
                                                         0));
        this.getContentPane().add(this.spaceNameField,
                                  new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, margins, 0,
                                                         0));
        this.getContentPane().add(this.spaceNumberField,
                                  new GridBagConstraints(1, 2, 1, 1, 1, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, margins, 0,
                                                         0));

        // The button panel spans both columns in row 3.
        this.getContentPane().add(this.buildButtonPanel(),
                                  new GridBagConstraints(0, 3, 2, 1, 1, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, margins, 0,
                                                         0));

        // Without a filter the fields stay empty; null criteria also show as empty text.
        if (filter != null)
        {
            this.spaceTypeField.setText(filter.getTargetType() != null ?
                                        filter.getTargetType().toString() : "");
            this.spaceNameField.setText(filter.getName() != null ? filter.getName() : "");
            this.spaceNumberField.setText(filter.getNumber() != null ? filter.getNumber() : "");
        }
        // Packing after the fields are filled sizes the dialog to its contents.
        this.pack();
    }


    private JPanel buildButtonPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        // The east region keeps the buttons at the right edge however wide the dialog grows.
        panel.add(buttonPanel, BorderLayout.EAST);

        this.okButton = new JButton(new OkAction());
        this.cancelButton = new JButton(new CancelAction());

        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);

        return panel;
    }


    /**
     * Builds a fresh filter from the current field texts and keeps it as the dialog's filter. "
     * Office ", "" and "1*" give type "Office", no name and number "1*", because the filter trims
     * the type and turns empty text into null.
     */
    SpaceTypeFilter createFilter()
    {
        this.filter =
            new SpaceTypeFilter(this.spaceTypeField.getText(), this.spaceNameField.getText(),
                                this.spaceNumberField.getText());

        return this.filter;
    }


    private class OkAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;


        OkAction()
        {
            // The button text comes from SaeRes under the key OK.
            this.putValue(AbstractAction.NAME, SaeRes.getString("OK"));
        }


        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // Only hides the dialog; reading the fields is left to listeners the caller added to
            // okButton.
            SpaceTypeRequirementDialog.this.setVisible(false);
        }
    }

    private class CancelAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;


        CancelAction()
        {
            this.putValue(AbstractAction.NAME, SaeRes.getString("CANCEL"));
        }


        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // Hides the dialog without touching the fields or the filter.
            SpaceTypeRequirementDialog.this.setVisible(false);
        }
    }
}
