/*
 * Edits a ReportingSettings object: page orientation, page size and the four page margins.
 * getCustomComponent builds the controls and fills each one from the current settings. Orientation
 * and size go in the left column, and the margins panel goes in the right column, spanning both
 * rows. okPressed writes every control back through the settings setters, so the object passed in
 * is changed in place. The nested PageSetupAction creates a fresh dialog each time it is performed
 * and centers it on its parent container, so the controls always start from the current settings.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A dialog displayed to the user to let him specify the settings
 * 
 */
@ExtensionInterface
public class PageSetupDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private JRadioButton landscapeRadioButton = null;
    private JRadioButton portraitRadioButton = null;
    private JComboBox pageSizeComboBox = null;

    private JFormattedTextField topMarginTextField = null;
    private JFormattedTextField bottomMarginTextField = null;
    private JFormattedTextField leftMarginTextField = null;
    private JFormattedTextField rightMarginTextField = null;
    /**
     * Read when the controls are built and written through its setters in okPressed.
     */
    private final ReportingSettings reportingSettings;

    /**
     * Constructor
     * 
     */
    public PageSetupDialog(ReportingSettings reportingSettings)
    {
        super(Application.getApplication().getFrame(), Application.getResources().getString(
            "PageSetupDialog.TITLE"));

        this.reportingSettings = reportingSettings;

        // The dialog size is fixed, and the layout relies on preferred sizes.
        setResizable(false);

        initialize();
    }

    /**
     * @see com.renlerex.sae.ui.OkCancelDialog#getCustomComponent()
     */
    @Override
    protected JComponent getCustomComponent()
    {
        ResourceBundle res = Application.getResources();
        JPanel mainPanel = new JPanel(new GridBagLayout());

        //-------------------------------
        // page
        String pageTitle = res.getString("PageSetupDialog.Page");
        // Zero weights keep each section from taking extra space when the panel grows; fill BOTH
        // lets a section fill its cell, whose size is set by the neighbouring sections.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

        mainPanel.add(buildOrientationPanel(), c);

        //-------------------------------
        // size
        c.gridy++;
        // The top inset of 5 separates the size panel from the orientation panel above it.
        c.insets = new Insets(5, 0, 0, 0);
        String sizeTitle = res.getString("PageSetupDialog.Size");
        JPanel sizePanel = new JPanel(new BorderLayout());
        sizePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(sizeTitle),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // The combo box lists every page size and preselects the current one.
        pageSizeComboBox = new JComboBox(ReportingSettings.PageSizeEnumeration.getAll());
        pageSizeComboBox.setSelectedItem(reportingSettings.getPageSize());
        sizePanel.add(pageSizeComboBox, BorderLayout.CENTER);

        mainPanel.add(sizePanel, c);

        //-------------------------------
        // margins
        c.gridx++;
        c.gridy = 0;
        c.gridheight = 2;
        c.insets = new Insets(0, 5, 0, 0);
        mainPanel.add(buildMarginsPanel(), c);

        return mainPanel;
    }

    @Override
    protected void okPressed()
    {
        // The superclass handling runs before the control values are copied into the settings.
        super.okPressed();

        // Only the portrait state is stored; the button group makes landscape its complement.
        reportingSettings.setPortrait(portraitRadioButton.isSelected());
        reportingSettings.setPageSize((ReportingSettings.PageSizeEnumeration)pageSizeComboBox.getSelectedItem());
        // setMargins takes left, right, top and bottom, which is a different order from the top,
        // bottom, left, right rows. Each value comes back from its formatted field as a Number and
        // is narrowed to float.
        reportingSettings.setMargins(((Number)leftMarginTextField.getValue()).floatValue(),
                                     ((Number)rightMarginTextField.getValue()).floatValue(),
                                     ((Number)topMarginTextField.getValue()).floatValue(),
                                     ((Number)bottomMarginTextField.getValue()).floatValue());
    }

    private JPanel buildOrientationPanel()
    {
        ResourceBundle res = Application.getResources();
        String orientationTitle = res.getString("PageSetupDialog.Orientation");
        JPanel orientationPanel = new JPanel(new GridLayout(2, 1));
        orientationPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(orientationTitle),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        String portraitTitle = res.getString("PageSetupDialog.Portrait");
        portraitRadioButton = new JRadioButton(portraitTitle);
        // Exactly one of the two buttons starts selected, because landscape gets the negation of
        // the same value.
        portraitRadioButton.setSelected(reportingSettings.isPortrait());
        orientationPanel.add(portraitRadioButton);

        String landscapeTitle = res.getString("PageSetupDialog.Landscape");
        landscapeRadioButton = new JRadioButton(landscapeTitle);
        landscapeRadioButton.setSelected(!reportingSettings.isPortrait());
        orientationPanel.add(landscapeRadioButton);

        // Grouping the buttons makes their selection mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(portraitRadioButton);
        bg.add(landscapeRadioButton);

        return orientationPanel;
    }

    /**
     * Builds the panel containing the margin fields
     */
    private JPanel buildMarginsPanel()
    {
        ResourceBundle res = Application.getResources();
        String marginsTitle = res.getString("PageSetupDialog.Margins");
        JPanel marginsPanel = new JPanel(new GridBagLayout());
        marginsPanel.setBorder(BorderFactory.createTitledBorder(marginsTitle));
        // Two-column grid, with labels in column 0 and fields in column 1, one row per margin.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

        //-------------------------------
        // top margin
        String topTitle = res.getString("PageSetupDialog.Top");
        marginsPanel.add(new JLabel(topTitle), c);

        c.gridx = 1;

        // Each margin field gets the format returned by UnitSettingPlugin's getLengthFormat, which
        // governs how the length is shown and parsed.
        topMarginTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
        // Only this field sets a column count; column 1 takes the widest preferred width, and the
        // other fields fill to it because fill is BOTH.
        topMarginTextField.setColumns(10);
        // The stored margin is widened to double before being set as the field value.
        topMarginTextField.setValue((double)reportingSettings.getMarginTop());
        marginsPanel.add(topMarginTextField, c);

        //-------------------------------
        // bottom margin
        c.gridy++;
        // Back to column 0 for the next row's label.
        c.gridx = 0;

        String bottomTitle = res.getString("PageSetupDialog.Bottom");
        marginsPanel.add(new JLabel(bottomTitle), c);

        c.gridx = 1;
        bottomMarginTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
        bottomMarginTextField.setValue((double)reportingSettings.getMarginBottom());
        marginsPanel.add(bottomMarginTextField, c);

        //-------------------------------
        // left margin
        c.gridy++;
        c.gridx = 0;

        String leftTitle = res.getString("PageSetupDialog.Left");
        marginsPanel.add(new JLabel(leftTitle), c);

        c.gridx = 1;
        leftMarginTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
        leftMarginTextField.setValue((double)reportingSettings.getMarginLeft());
        marginsPanel.add(leftMarginTextField, c);

        //-------------------------------
        // right margin
        c.gridy++;
        c.gridx = 0;

        String rightTitle = res.getString("PageSetupDialog.Right");
        marginsPanel.add(new JLabel(rightTitle), c);

        c.gridx = 1;
        rightMarginTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
        rightMarginTextField.setValue((double)reportingSettings.getMarginRight());
        marginsPanel.add(rightMarginTextField, c);

        c.gridy++;
        c.gridx = 0;

        return marginsPanel;
    }

    /**
     * The action is created with the key "ReportDialog.PageSetupAction", the application resources
     * and license requirement PRESENTATION_REPORT. It keeps the parent and the settings for each
     * invocation.
     */
    public static class PageSetupAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final Container parent;
        private final ReportingSettings settings;

        /**
         * Constructor
         * 
         */
        public PageSetupAction(Container parent, ReportingSettings settings)
        {
            super("ReportDialog.PageSetupAction", Application.getResources(), LicenseRequirement.PRESENTATION_REPORT);

            this.parent = parent;
            this.settings = settings;
            // Enabled explicitly at construction.
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // A new dialog is built each time, so its controls reflect the current settings; OK
            // writes into the same settings object that was given to this action.
            PageSetupDialog pageSetupDialog = new PageSetupDialog(settings);
            Ui.centerInContainer(pageSetupDialog, parent);
            pageSetupDialog.setVisible(true);
        }
    }
}
