package com.renlerex.saf.core.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * The save dialog is used for saving resources to the hard disk and other commonly used locations.
 */
@ExtensionInterface
public class SafSaveDialog extends SafResourceDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The filter list is filled only when there is more than one filter. The first filter is
     * active whenever any exist.
     */
    private static JFileChooser createFileChooser(FileTypeFilter... filters)
    {
        JFileChooser fileChooser = new JFileChooser();
        if (filters.length > 1)
        {
            for (FileTypeFilter fileFilter : filters)
            {
                fileChooser.addChoosableFileFilter(fileFilter);
            }
        }
        if (filters.length > 0)
        {
            fileChooser.setFileFilter(filters[0]);
        }
        // No "All files" entry, so the listing is limited to the given filters.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setApproveButtonText(SaeRes.getString("SAVEAS"));
        return fileChooser;
    }

    /**
     * Constructor for the save dialog. All the properties are defaulted in contrast to the
     * other constructors, where it is possible to have more configurability.
     *
     * @param parent the parent component providing the position for this dialog
     * @param windowTitle the window title for the dialog; if {@code null}, use the default window
     *            title
     * @param resourceType the unique type identifier for the supported resources
     * @param filters the filters for the file types used in the internal {@link JFileChooser}
     */
    public SafSaveDialog(
        Component parent,
        String windowTitle,
        String resourceType,
        FileTypeFilter... filters)
    {
        // The chooser is built by a static method, so it can be created before the delegated
        // constructor runs.
        this(parent, windowTitle, resourceType, createFileChooser(filters), filters);
    }

    /**
     * Constructor using separate title, resource types, file chooser and filters.
     *
     * @param parent the parent component providing the position for this dialog
     * @param windowTitle the window title for the dialog; if {@code null}, use the default window
     *            title
     * @param resourceType the unique type identifier for the supported resources
     * @param fileChooser the file chooser used in this dialog
     * @param filters the filters for the file types used in the internal {@link JFileChooser}
     */
    public SafSaveDialog(
        Component parent,
        String windowTitle,
        String resourceType,
        JFileChooser fileChooser,
        FileTypeFilter... filters)
    {
        // By the open dialog's argument order, this shows the file chooser and hides recent files.
        this(parent,
            new Parameters(windowTitle, resourceType, true, false, true),
            fileChooser,
            filters);
    }

    public SafSaveDialog(
        Component parent,
        Parameters parameters,
        FileTypeFilter... filters)
    {
        this(parent, parameters, createFileChooser(filters), filters);
    }

    public SafSaveDialog(
        Component parent,
        Parameters parameters,
        JFileChooser fileChooser,
        FileTypeFilter... filters)
    {
        super(parent, parameters);

        String resourceType = parameters.resourceType();
        // The file chooser panel is always the first tab and works in save mode.
        FileChooserPanel fileChooserPanel = new FileChooserPanel(resourceType, fileChooser, filters);
        fileChooserPanel.setSaveMode(true);
        addResourceProviderUI(fileChooserPanel);
        setFileChooserAsDefaultButton(fileChooserPanel);

        // Remote integrations
        if (parameters.showRemoteIntegrations())
        {
            // Only integrations with a satisfied license are asked; each may still return no save
            // UI.
            RemoteIntegrationsPlugin.getInstance()
                .getIntegrations()
                .stream()
                .filter(integration -> integration.getLicenseRequirement().isSatisfied())
                .forEach(integration -> integration
                    .getResourceProviderUI(Usage.SAVE, resourceType, filters)
                    .ifPresent(this::addResourceProviderUI));
        }

        // A save targets exactly one resource.
        setMultiSelectionEnabled(false);

        // Packed after all tabs are added so the size fits them.
        pack();
    }
    
    /**
     * Show the dialog
     *
     * @return the return value of the closed dialog
     */
    public int showSaveDialog()
    {
        setVisible(true);
        return getReturnValue();
    }

}
