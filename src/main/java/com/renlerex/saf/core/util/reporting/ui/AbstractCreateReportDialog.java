/*
 * Provides a report-creation dialog that pairs a title field with a settings panel supplied by a
 * subclass and, on OK, asks the user where to save the report. Pressing OK commits the panel and
 * opens a save dialog. The dialog's filter merges every configured filter, and its default
 * location comes from the first recent directory of the subclass's resource type. The chosen
 * resource is recorded only if the user approves. Callers then read getReportTitle and
 * getReportResource; subclasses supply getResourceType and may change the default file name or the
 * filters.
 */
package com.renlerex.saf.core.util.reporting.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Subclasses bind T to the settings panel they embed and must name the resource type that drives
 * both the save dialog and the recent-directory lookup.
 */
@ExtensionInterface
public abstract class AbstractCreateReportDialog<T extends CommitablePanel> extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel;
    private final JTextField titleField;
    /**
     * Used for the default save location only when no recent directory is recorded for the
     * resource type.
     */
    private final File defaultFolder;
    /**
     * The first entry supplies the default extension and also serves as the merged filter the save
     * dialog uses, so at least one entry must be present when OK is pressed.
     */
    private FileTypeFilter[] filters;
    private T commitablePanel;
    private Resource reportResource;
    private DefaultPlugIn plugin;

    protected abstract ResourceType getResourceType();

    /**
     * @param title
     *            the title for the dialog, can be null
     * @param reportTitle
     *            the initial text for the text field
     * @param defaultFolder
     *            the default folder to save the report
     * @param filters
     *            the file type filters for the file chooser
     */
    public AbstractCreateReportDialog(String title, T commitablePanel, String reportTitle,
        File defaultFolder, DefaultPlugIn plugin, FileTypeFilter... filters)
    {
        // A null title falls back to the ReportDialog.TITLE text from the application resources.
        super((title != null) ? title : Application.getResources()
            .getString("ReportDialog.TITLE"));

        this.commitablePanel = commitablePanel;
        this.defaultFolder = defaultFolder;
        this.filters = filters;
        this.plugin = plugin;

        ResourceBundle r = Application.getResources();
        this.titleLabel =
            new JLabel(r.getString("AbstractCreateReportDialog.titleLabel.Name"));
        this.titleLabel
            .setToolTipText(r.getString("AbstractCreateReportDialog.titleLabel.Tooltip"));
        this.titleField = new JTextField(reportTitle, 50);
        // Moves the caret to the start so a long initial title shows its beginning rather than its
        // end.
        this.titleField.setCaretPosition(0);

        initialize();
    }

    public T getCommitablePanel()
    {
        return commitablePanel;
    }

    protected void setFilters(FileTypeFilter... newFilters)
    {
        this.filters = newFilters;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        this.getOkButton().setText(Application.getResources()
            .getString("AbstractCreateReportDialog.saveReport.Title"));

        JPanel panel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(0, 0, 0, 0);
        // Layout: the label sits in column 0 of row 0 and the title field spans columns 1 to 3,
        // taking all horizontal slack. Row 1 holds the subclass panel across two columns, filling
        // both ways and taking all vertical slack.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0d, 0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;

        // Add title field.
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(titleLabel, c);
        c.gridx++;
        c.weightx = 1.0;
        c.gridwidth = 3;
        c.insets = new Insets(5, 5, 5, 0);
        panel.add(titleField, c);

        // Add custom panel.
        c.gridwidth = 2;
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = insets;
        panel.add(this.commitablePanel, c);

        return panel;
    }

    private FileTypeFilter mergeFilters()
    {
        // Merges by adding every other filter's extensions into filters[0] itself, so the returned
        // filter is the first filter, now accepting all extensions; with a single filter it comes
        // back unchanged.
        FileTypeFilter mergedFilter = filters[0];
        for(int i = 1; i < filters.length; i++)
        {
            FileTypeFilter other = filters[i];
            List.of(other.getExtensions()).forEach(mergedFilter::addExtension);
        }
        return mergedFilter;
    }

    private Optional<Resource> findDefaultResource(ResourceType type)
    {
        if(this.filters == null || this.filters.length == 0)
        {
            return Optional.empty();
        }
        // For example, a title of Q3 and a default extension of pdf give Q3.pdf.
        String extension = filters[0].getDefaultExtension();
        String defaultFileName = getDefaultFileName() + "." + extension;

        List<RecentResource> recentDirectories =
            RecentResource.getRecentDirectories(type.name());
        if(recentDirectories.isEmpty())
        {
            return Optional.of(
                new ResourceFile(new File(this.defaultFolder, defaultFileName), type.name()));
        }

        // Only the first recent directory is consulted: a file-backed one gets the name joined
        // onto its folder, a remote one is copied under the new name, and any other kind yields no
        // default.
        RecentResource recentResource = recentDirectories.get(0);
        Resource resource = recentResource.getResource();
        if(resource instanceof ResourceFile)
        {
            ResourceFile resourceFile = (ResourceFile)resource;
            return Optional.of(new ResourceFile(new File(resourceFile.getFile(), defaultFileName),
                type.name()));
        }
        if(resource instanceof RemoteResource)
        {
            RemoteResource remote = (RemoteResource)resource;
            return Optional.of(remote.copyWithName(defaultFileName, type.name()));
        }
        return Optional.empty();
    }

    @Override
    protected void okPressed()
    {
        // Commits the panel before the save dialog opens, so its settings are stored even if the
        // user then cancels.
        this.commitablePanel.commit();
        // The user has selected a format so get the report resource.
        ResourceType type = getResourceType();
        SafSaveDialog dialog = new SafSaveDialog(this, SaeRes.getString("SAVEAS"),
            type.name(), mergeFilters());
        findDefaultResource(type).ifPresent(dialog::setDefaultResource);
        // User has selected a valid location for the file, start creating the report.
        if(dialog.showSaveDialog() == JFileChooser.APPROVE_OPTION)
        {
            super.okPressed();
            this.reportResource = dialog.getSelectedResource();
        }
    }

    /** Returns the file name to be used as default for report. */
    protected String getDefaultFileName()
    {
        // Subclasses may override this; findDefaultResource appends the first filter's default
        // extension to whatever it returns.
        return getReportTitle();
    }

    /** Returns the title the user entered for the report. */
    public String getReportTitle()
    {
        return this.titleField.getText();
    }

    public Resource getReportResource()
    {
        // Null until a save location has been approved in okPressed or set through
        // setReportResource.
        return this.reportResource;
    }

    public void setReportResource(Resource resource)
    {
        this.reportResource = resource;
    }

    /**
     * A check box for the report format.
     */
    public static class FormatCheckBox extends JRadioButton
    {
        private static final long serialVersionUID = 2908760841900879245L;

        private final ReportingSettings.ReportFormat format;

        /** Creates a new {@link FormatCheckBox}. */
        public FormatCheckBox(ReportingSettings.ReportFormat format)
        {
            // The label is the format's toString text, and getFormat maps a selected button back
            // to its format.
            super(format.toString());
            this.format = format;
        }

        /** Returns the report format this radio button represents. */
        public ReportingSettings.ReportFormat getFormat()
        {
            return format;
        }

    }

}
