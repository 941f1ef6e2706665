/*
 * Saves the filter panel's current filters, using Java serialization, to a resource the user picks
 * in a save dialog that opens at the plugin's filter folder. After the user approves, any pending
 * cell edit is committed, so the value still being typed is saved. A local file is then written
 * directly, while a remote resource gets the data through a temporary file that it uploads. Errors
 * from either path are shown in an error dialog, and a resource of any other kind is only logged.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.saf.plugins.filteringplugin.ui.FilteringViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Saves the current filters to a resource chosen by the user. */
@ExtensionInterface
public class SaveFilterAsAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(FilteringViewPanel.class);

    /**
     * Shared static bundle; it supplies the dialog title and the texts of the base action.
     */
    private static ResourceBundle resources = FilteringPlugin.getInstance().getResources();
    private FilterPanelInterface viewPanel;

    /** Creates a new action. */
    public SaveFilterAsAction(FilterPanelInterface viewPanel)
    {
        super(null, "FilteringViewPanel.SaveAsFilter.DESCRIPTION",
            "FilteringViewPanel.SaveAsFilter.ICON", resources, LicenseRequirement.FILTER);
        this.viewPanel = viewPanel;
        setEnabled(false);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        saveFilter();
    }

    private void saveFilter()
    {
        // Get the file filter
        FileTypeFilter fileTypeFilter = viewPanel.getFileTypeFilter();

        // Create the dialog
        String dialogTitle = resources.getString("FilteringViewPanel.SaveAs.Title");
        SafSaveDialog dialog = new SafSaveDialog(viewPanel.getFilterTable(), dialogTitle,
            ResourceType.Filter.name(), fileTypeFilter);
        dialog.setDefaultDirectory(FilteringPlugin.getInstance().getFilterFolder());

        // Show the dialog
        if (dialog.showSaveDialog() != JFileChooser.APPROVE_OPTION)
        {
            return; // No valid file selected by the user
        }
        Resource selectedResource = dialog.getSelectedResource();

        // Commit any edits and save the filter
        viewPanel.commitCellEditor();
        try
        {
            // A ResourceFile without a backing File falls through to the remote check and, if it
            // is not remote either, to the logged error.
            if (selectedResource instanceof ResourceFile file && file.getFile() != null)
            {
                // Save to local file
                saveFilterToFile(file.getFile());
            }
            else if (selectedResource instanceof RemoteResource resource)
            {
                // Save to remote file
                resource.uploadUsingTempFile(this::saveFilterToFile);
            }
            else
            {
                // Save is not supported for this resource
                logger.error("Save is not supported for resource: {}", selectedResource);
            }
        }
        catch (Exception e)
        {
            // Error happened, show an error message
            FilteringUtils.showSaveErrorDialog(e, selectedResource);
        }
    }

    /**
     * SneakyThrows lets an IOException from the streams leave without a throws clause, so callers
     * receive it as a plain Exception.
     */
    @SneakyThrows
    private void saveFilterToFile(File file)
    {
        // CREATE with TRUNCATE_EXISTING makes a new file or rewrites an existing one from its
        // start, so no bytes of an older, longer save remain. Try-with-resources closes both
        // streams, and this also happens when writing fails.
        try (OutputStream os = Files.newOutputStream(file.toPath(),
            StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
            ObjectOutputStream stream = new ObjectOutputStream(os))
        {
            // The whole filters object goes out in a single writeObject call, so loading it needs
            // one readObject call and the same classes on the class path.
            stream.writeObject(viewPanel.getFilterTableModel().filters);
        }
    }
}
