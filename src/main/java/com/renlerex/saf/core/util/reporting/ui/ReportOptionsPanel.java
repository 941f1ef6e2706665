package com.renlerex.saf.core.util.reporting.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PageSetupDialog;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A generic panel for report options.
 * It provides the Page Setup dialog and setting for the image quality for any type of reports.
 */
@ExtensionInterface
public class ReportOptionsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Package-private and lists every ImageQuality value.
     */
    final JComboBox imageQualityComboBox = new JComboBox(AbstractReport.ImageQuality.values());
    
    private final JButton pageSetupButton;
    
    private final ReportingSettings settings;

    /** Creates a new report options panel that operates on the given settings object. */
    public ReportOptionsPanel(ReportingSettings settings)
    {
        this.settings = settings;
        // The page setup action is handed settings directly; commit writes only the image quality.
        this.pageSetupButton = new JButton(new PageSetupDialog.PageSetupAction(this, settings));
        
        layoutComponents();
    }

    /** Sets whether the Page Setup button is enabled or not. */
    public void setPageSetupEnabled(boolean enabled)
    {
        this.pageSetupButton.setEnabled(enabled);
    }
    
    /** Sets whether the image quality combo box should be enabled or not. */
    public void setImageQualityEnabled(boolean enabled)
    {
        imageQualityComboBox.setEnabled(enabled);
    }

    /** Commits the settings selected in this panel. */
    public void commit()
    {
        // Image quality reaches settings only here. Without commit, the settings keep their
        // previous quality.
        this.settings.setImageQuality((AbstractReport.ImageQuality)imageQualityComboBox
            .getSelectedItem());
    }

    private void layoutComponents()
    {
        this.setLayout(new GridBagLayout());
        ResourceBundle resources = Application.getResources();
        this.setBorder(BorderFactory.createTitledBorder(
            resources.getString("ReportOptionsPanel.Border.Title")));

        // Row 0 and column 0 stay empty, because gridy is incremented before the first add and
        // gridx starts at 1. The page setup button spans columns 1-2; the label and combo share
        // the next row, which takes the extra height.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

        c.gridx = 1;
        c.gridy++;
        c.gridwidth = 2;
        this.add(pageSetupButton, c);

        c.fill = GridBagConstraints.NONE;
        c.gridy++;
        c.gridwidth = 1;
        c.weighty = 1.0;
        c.weightx = 0.0;
        
        String imgQualityLabel = resources.getString("ReportDialog.ImageQuality");
        JLabel label = new JLabel(imgQualityLabel);
        String imgQualityToolTip = resources.getString("ReportDialog.ImageQuality.Tooltip");
        label.setToolTipText(imgQualityToolTip);
        this.add(label, c);
        
        c.gridx++;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        imageQualityComboBox.setFocusable(false);
        // Seeded from settings when the panel is laid out; commit writes the choice back.
        imageQualityComboBox.setSelectedItem(settings.getImageQuality());
        imageQualityComboBox.setToolTipText(imgQualityToolTip);
        this.add(imageQualityComboBox, c);
    }
}
