/*
 * Builds the dialog that saves an information takeoff report, either as a plain Excel report or
 * from an Excel template, for the current ITO or for all ITOs. The dialog wraps a
 * ReportSettingsPanel that holds four grouped radio buttons and a nested ItoTemplatePanel. The
 * panel is created before the dialog exists and is linked back through setItoReportDialog, so that
 * template validation and commit can reach the dialog's OK button and save filters. License checks
 * gate the OK button in the constructor, in getCustomComponent and on each template validation. On
 * commit the panel picks save filters from the chosen template and writes the plain-or-template
 * choice back into the ItoSettings.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.resource.RecentResourceUtils;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.core.util.reporting.ui.AbstractCreateReportDialog;
import com.renlerex.saf.core.util.reporting.ui.AbstractTemplatePanel;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.report.ItoReport;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Save ITO report dialog.
 *
 */
@ExtensionInterface
public final class ItoReportDialog
    extends AbstractCreateReportDialog<ItoReportDialog.ReportSettingsPanel>
{
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.sae.res.SAE");
    private static final Logger logger = LoggerFactory.getLogger(ItoReportDialog.class);
    /**
     * Shared template type key, used by the template panel, by the recent-resource lookup in
     * ReportSettingsPanel and when commit records the chosen template.
     */
    private static final String templateTypeName = ResourceType.InformationTakeoffTemplate.name();

    /** For Serializable */
    private static final long serialVersionUID = 1L;

    /**
     * @param pItoSettings The settings for a single ITO
     */
    public ItoReportDialog(
        ItoSettings pItoSettings)
    {
        super(ItoPlugin.getInstance().getString("ItoReportDialog.TITLE"),
              new ReportSettingsPanel(pItoSettings),
              pItoSettings.getReportTitle(),
              ItoPlugin.getInstance().getDefaultReportPath(),
              ItoPlugin.getInstance());
        getCommitablePanel().setItoReportDialog(this);

        // Without the ITO report license, OK stays disabled and the settings panel's interactive
        // components are disabled, with UpsellBanner.class passed to the disabler.
        if (!LicenseRequirement.ITO_REPORT.isSatisfied()) {
            getOkButton().setEnabled(false);
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(getCommitablePanel(), UpsellBanner.class);
        } else if (!pItoSettings.isPlainReport()) {
            Resource templateResource = pItoSettings.getTemplateResource();
            boolean isTemplateSelected = templateResource != null && templateResource.exists();
            getOkButton().setEnabled(isTemplateSelected);
        }
    }

    /**
     * When unlicensed, puts an UpsellBanner above the base component and disables OK here as well,
     * so the unlicensed state does not rest on the constructor's check alone.
     */
    @Override
    protected JComponent getCustomComponent()
    {
        JComponent baseComponent = super.getCustomComponent();
        JComponent customComponent;

        if (!LicenseRequirement.ITO_REPORT.isSatisfied()) {
            getOkButton().setEnabled(false);
            customComponent = new JPanel(new BorderLayout());
            customComponent.add(new UpsellBanner(), BorderLayout.NORTH);
            customComponent.add(baseComponent, BorderLayout.CENTER);
        } else {
            customComponent = baseComponent;
        }

        return customComponent;
    }

    @Override
    protected ResourceType getResourceType()
    {
        return ResourceType.InformationTakeoffReport;
    }

    /**
     * Test purpose only.
     */
    @VisibleForTesting
    public ItoSettings getSettings()
    {
        return getCommitablePanel().itoSettings;
    }

    /**
     * True when either template radio button is selected; together with isUseAllITOs this encodes
     * the four radio choices.
     */
    public boolean isUseTemplate()
    {
        return getCommitablePanel().templateReportCurrentITORadioButton.isSelected() ||
               getCommitablePanel().templateReportAllITOsRadioButton.isSelected();
    }

    /**
     * True when either all-ITOs radio button is selected, whether plain or template.
     */
    public boolean isUseAllITOs()
    {
        return getCommitablePanel().plainReportAllITOsRadioButton.isSelected() ||
               getCommitablePanel().templateReportAllITOsRadioButton.isSelected();
    }

    /**
     * Test purpose only.
     */
    @VisibleForTesting
    public static ItoReport getReport(
        File pFile)
    {
        // The bundled template name is a localized string plus an extension taken from the target
        // file, so saving to "x.xlsx" loads "<name>.xlsx" relative to this class's package.
        String templateFileName = ItoPlugin.getInstance().getString("ItoReportDialog.DefaultTemplate") +
                                      "." + (FileTypeFilter.isXlsx(pFile) ? "xlsx" : "xls");
        InputStream stream = ItoReportDialog.class.getResourceAsStream(templateFileName);
        ItoReport report;
        try {
            // Report with Sheet
            report = new ItoReport(stream, null);
        } catch (Exception e) {
            // If building the report from the bundled stream throws, the error is logged and an
            // empty report is made instead, with its format given explicitly from the target
            // file's extension.
            logger.error("Exception when trying to get the report: {}", templateFileName, e);
            // Report without Sheets
            report = new ItoReport(null,
                                   FileTypeFilter.isXlsx(pFile) ? AbstractExcelReport.Format.xlsx
                                       : AbstractExcelReport.Format.xls);
        }
        return report;
    }

    /**
     * Template chooser for ITO reports; it finds its ReportSettingsPanel only through its direct
     * parent container.
     */
    private static class ItoTemplatePanel
        extends AbstractTemplatePanel
    {
        /** For Serializable */
        private static final long serialVersionUID = 1L;

        private final ItoSettings itoSettings;

        ItoTemplatePanel(
            Vector<Resource> pResources,
            Resource pCurrentTemplate,
            ItoSettings pItoSettings)
        {
            super(templateTypeName,
                  pResources,
                  pCurrentTemplate,
                  LicenseRequirement.ITO_REPORT);
            itoSettings = pItoSettings;
        }

        @Override
        protected void createTemplate(
            File pFile)
        {
            // With no target file there is nothing to write.
            if (pFile == null) {
                return;
            }

            ItoReport report = ItoReportDialog.getReport(pFile);
            // Writes the all-ITOs default template only when the parent panel's
            // template-for-all-ITOs button is selected; otherwise, including when there is no
            // parent panel, it writes the single-ITO template for this panel's settings.
            ReportSettingsPanel panel = layoutComponents();
            if (panel != null && panel.templateReportAllITOsRadioButton.isSelected()) {
                report.writeDefaultTemplateForAllITOs();
            } else {
                report.writeDefaultTemplateForSingleITO(itoSettings);
            }
            report.save(this, pFile, false);
        }

        /**
         * Returns the direct parent when it is a ReportSettingsPanel, else null, for example
         * before layoutPanel has added this panel.
         */
        private ReportSettingsPanel layoutComponents()
        {
            ReportSettingsPanel panel = null;
            Container parent = getParent();
            if (parent instanceof ReportSettingsPanel) {
                panel = (ReportSettingsPanel) parent;
            }
            return panel;
        }

        @Override
        protected String getDefaultTemplateNameNoExtension()
        {
            // ITO name + "_" + template
            String templateName = ItoPlugin.getInstance().getString("ItoReportDialog.ItoTemplatePanel.Template").toLowerCase();
            // For an ITO named "Walls" and a localized word "Template", this gives
            // "Walls_template".
            return itoSettings.getName() + "_" + templateName;
        }

        @Override
        protected void setIsValidTemplate(
            boolean pIsValid)
        {
            // Template validity drives the OK button, ANDed with the license so an unlicensed user
            // never gets OK enabled; the call is ignored until the panel is a child of a settings
            // panel linked to a dialog.
            ReportSettingsPanel panel = layoutComponents();
            if (panel != null) {
                if (panel.itoReportDialog != null) {
                    pIsValid = pIsValid && LicenseRequirement.ITO_REPORT.isSatisfied();
                    panel.itoReportDialog.getOkButton().setEnabled(pIsValid);
                }
            }
        }

        /**
         * Returns the default path for storing templates.
         *
         * @return the default template folder
         */
        @Override
        public File getTemplateFolder()
        {
            // Falls back to the plugin's default template folder when the base class gives none.
            File templateFolder = super.getTemplateFolder();
            if (templateFolder == null) {
                templateFolder = ItoPlugin.getInstance().getDefaultTemplateFolder();
            }
            return templateFolder;
        }
    }

    static class ReportSettingsPanel
        extends CommitablePanel
        implements ItemListener
    {
        /**
         * Radio buttons get a 1-pixel top inset against 5 for labels, so they sit slightly closer
         * to the row above.
         */
        private static final Insets radioInsets = new Insets(1, 5, 5, 5);
        private static final Insets labelInsets = new Insets(5, 5, 5, 5);
        /** For Serializable */
        private static final long serialVersionUID = 1L;

        private final ItoSettings itoSettings;
        private final JLabel plainReportLabel;
        private final JLabel templateReportLabel;
        private final JRadioButton plainReportCurrentITORadioButton;
        private final JRadioButton plainReportAllITOsRadioButton;
        private final JRadioButton templateReportCurrentITORadioButton;
        private final JRadioButton templateReportAllITOsRadioButton;
        private AbstractTemplatePanel templatePanel;
        /**
         * Set only through setItoReportDialog after construction; commit uses it without a null
         * check, so the link must exist before commit runs.
         */
        private ItoReportDialog itoReportDialog;

        ReportSettingsPanel(
            ItoSettings pItoSettings)
        {
            itoSettings = pItoSettings;
            final ItoPlugin plugin = ItoPlugin.getInstance();

            plainReportLabel = new JLabel(plugin.getString("ItoReportDialog.plainReport.label.Name"));
            plainReportLabel.setToolTipText(plugin.getString("ItoReportDialog.plainReport.label.Tooltip"));
            templateReportLabel = new JLabel(plugin.getString("ItoReportDialog.templateReport.label.Name"));
            templateReportLabel.setToolTipText(plugin.getString("ItoReportDialog.templateReport.label.Tooltip"));

            // The group makes the four buttons mutually exclusive, and all share this panel as
            // their item listener.
            ButtonGroup group = new ButtonGroup();
            plainReportCurrentITORadioButton = new FormatCheckBox(ReportingSettings.ReportFormat.EXCEL);
            plainReportCurrentITORadioButton.setText(plugin.getString("ItoReportDialog.plainReport.radioButton.currentITO.Name"));
            plainReportCurrentITORadioButton.setToolTipText(plugin.getString("ItoReportDialog.plainReport.radioButton.currentITO.Tooltip"));
            plainReportCurrentITORadioButton.setFocusPainted(false);
            plainReportCurrentITORadioButton.addItemListener(this);
            group.add(plainReportCurrentITORadioButton);

            plainReportAllITOsRadioButton = new FormatCheckBox(ReportingSettings.ReportFormat.EXCEL);
            plainReportAllITOsRadioButton.setText(plugin.getString("ItoReportDialog.plainReport.radioButton.allITOs.Name"));
            plainReportAllITOsRadioButton.setToolTipText(plugin.getString("ItoReportDialog.plainReport.radioButton.allITOs.Tooltip"));
            plainReportAllITOsRadioButton.setFocusPainted(false);
            plainReportAllITOsRadioButton.addItemListener(this);
            group.add(plainReportAllITOsRadioButton);

            templateReportCurrentITORadioButton = new FormatCheckBox(ReportingSettings.ReportFormat.EXCEL);
            templateReportCurrentITORadioButton.setText(plugin.getString("ItoReportDialog.templateReport.radioButton.currentITO.Name"));
            templateReportCurrentITORadioButton.setToolTipText(plugin.getString("ItoReportDialog.templateReport.radioButton.currentITO.Tooltip"));
            templateReportCurrentITORadioButton.setFocusPainted(false);
            templateReportCurrentITORadioButton.addItemListener(this);
            group.add(templateReportCurrentITORadioButton);

            templateReportAllITOsRadioButton = new FormatCheckBox(ReportingSettings.ReportFormat.EXCEL);
            templateReportAllITOsRadioButton.setText(plugin.getString("ItoReportDialog.templateReport.radioButton.allITOs.Name"));
            templateReportAllITOsRadioButton.setToolTipText(plugin.getString("ItoReportDialog.templateReport.radioButton.allITOs.Tooltip"));
            templateReportAllITOsRadioButton.setFocusPainted(false);
            templateReportAllITOsRadioButton.addItemListener(this);
            group.add(templateReportAllITOsRadioButton);

            // Set up the template panel
            Resource current = itoSettings.getTemplateResource();
            // Recent templates come from the plugin's default template folder, limited to Excel
            // files of the template type.
            List<? extends Resource> recentResources = RecentResourceUtils.getRecentResources(plugin.getDefaultTemplateFolder(),
                                                                                              FileTypeFilter.ALL_EXCEL_FILES_FILTER,
                                                                                              templateTypeName);

            // Copied into a Vector for the template panel. The current template is appended only
            // if it is not already listed; for a relative file the absolute form is also checked,
            // so "tpl/a.xlsx" is not added when the recent list already holds its absolute path.
            Vector<Resource> resources = new Vector<>(recentResources);
            if (current instanceof ResourceFile) {
                File file = ((ResourceFile) current).getFile();
                ResourceFile resourceFileToAdd = null;
                if (file != null && !file.isAbsolute()) {
                    resourceFileToAdd = new ResourceFile(file.getAbsoluteFile(), templateTypeName);
                }
                if (!resources.contains(current) && !resources.contains(resourceFileToAdd)) {
                    resources.add(current);
                }
            } else if (!resources.contains(current)) {
                resources.add(current);
            }

            // No button is selected yet at this point, so the template panel starts disabled; the
            // preset below fires itemStateChanged, which enables it in template mode.
            templatePanel = new ItoTemplatePanel(resources, current, itoSettings);
            templatePanel.setEnabled(templateReportCurrentITORadioButton.isSelected() ||
                    templateReportAllITOsRadioButton.isSelected());
            // Layout comes before the preset so the template panel is already a child of this
            // panel when the listener runs.
            layoutPanel();

            // Preset the selected option based on the settings, after the panel is laid out.
            if (pItoSettings.isPlainReport()) {
                plainReportCurrentITORadioButton.setSelected(true);
            } else {
                templateReportCurrentITORadioButton.setSelected(true);
            }
        }

        @Override
        public void cancel()
        {
            // Do nothing
        }

        @Override
        public boolean commit()
        {
            // Plain mode keeps every Excel save filter; template mode narrows the save dialog to
            // the one filter matching the template's type.
            boolean isCreateReportWithTemplate =
                    templateReportCurrentITORadioButton.isSelected() || templateReportAllITOsRadioButton.isSelected();

            // Sets the filter in the dialog for saving
            FileTypeFilter[] filters = FileTypeFilter.getExcelFileFiltersForSaving();
            if (isCreateReportWithTemplate) {
                Resource resource = getSelectedTemplateResource();
                FileTypeFilter fileFilter = FileTypeFilter.getExcelFilter(resource);
                filters = new FileTypeFilter[]{fileFilter};
                // When no template is chosen, the filter from getExcelFilter(null) is still used,
                // while the settings and the recent list stay unchanged.
                if (resource != null) // Template was selected for reporting
                {
                    // Remember template selection
                    itoSettings.setTemplateResourse(resource);
                    // Records the template at index 0 of the recent list for this template type.
                    RecentResource.addRecentResources(templateTypeName, 0, resource);
                }
            }
            itoReportDialog.setFilters(filters);

            // Update setting
            itoSettings.setPlainReport(!isCreateReportWithTemplate);
            // Always accepts; nothing here blocks closing.
            return true;
        }

        private Resource getSelectedTemplateResource()
        {
            return templatePanel.getTemplate();
        }

        /**
         * Row 1 holds the plain label and its two radio buttons in columns 1 to 3, row 2 the
         * template label and its two buttons, row 3 the template panel across four columns taking
         * extra width, and row 4 an empty label taking extra height; column 0 is never used.
         */
        private void layoutPanel()
        {
            setBorder(BorderFactory.createTitledBorder(ItoPlugin.getInstance().getString(
                "ItoReportDialog.ReportOptions")));
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            setLayout(new GridBagLayout());

            c.fill = GridBagConstraints.HORIZONTAL;

            // Layout plain report radiobuttons
            c.insets = labelInsets;
            // gridy starts at 0 and is incremented before each row, so the first row is 1.
            c.gridy++;
            c.gridx = 1;
            add(plainReportLabel, c);
            c.insets = radioInsets;
            c.gridx++;
            add(plainReportCurrentITORadioButton, c);
            c.gridx++;
            add(plainReportAllITOsRadioButton, c);

            // Layout template report radiobuttons
            c.insets = labelInsets;
            c.gridy++;
            c.gridx = 1;
            add(templateReportLabel, c);
            c.insets = radioInsets;
            c.gridx++;
            add(templateReportCurrentITORadioButton, c);
            c.gridx++;
            add(templateReportAllITOsRadioButton, c);

            // Layout template panel
            c.insets = labelInsets;
            c.gridy++;
            c.gridx = 1;
            // gridwidth and weightx carry over into the filler row below, since the constraints
            // object is reused.
            c.gridwidth = 4;
            c.weightx = 1;
            add(templatePanel, c);
            c.gridy++;
            c.weighty = 1;
            add(new JLabel(), c); // A space holder label to get the other components to the top of the panel
        }

        /** {@inheritDoc} */
        @Override
        public void itemStateChanged(
            ItemEvent e)
        {
            // Each selection change in the group fires both a deselect and a select event; the
            // state is recomputed from the buttons rather than the event, so both events give the
            // same result.
            boolean isEnabled = templateReportCurrentITORadioButton.isSelected() ||
                    templateReportAllITOsRadioButton.isSelected();
            templatePanel.setEnabled(isEnabled);
        }

        /**
         * Must be called once the dialog exists, before commit or template validation can reach
         * the dialog.
         */
        void setItoReportDialog(
            ItoReportDialog pItoReportDialog)
        {
            itoReportDialog = pItoReportDialog;
        }
    }
}
