package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Re-imports every IFC file that changed on disk since its model last imported it; if nothing
 * changed, it only logs.
 */
public class AutoUpdateModelsTask extends BatchTask
{
    /** The log instance */
    private static final Logger log = LoggerFactory.getLogger(AutoUpdateModelsTask.class);

    @Override
    public void run()
    {
        Collection<File> outdatedFiles = findOutdatedModels();

        if ( !outdatedFiles.isEmpty() )
        {
            updateModels(outdatedFiles);
        }
        else
        {
            log.info("All the IFC model files are Up-to-date. No oudated files found.");
        }
    }

    /**
     * Updates the given models.
     *
     * @param outdatedModels the outdated ifc files
     */
    private void updateModels(Collection<File> outdatedModels)
    {
        // Every task is built before the first one runs.
        outdatedModels.stream().map(file -> {
            AutorunResource ifcResource = AutorunResource.createFile(ResourceType.Model, file);
            // The source and target paths are the same, so each file is re-imported in place over
            // its own model.
            return new UpdateModelTask(ifcResource, ifcResource, true);
        }).collect(Collectors.toList()).forEach(UpdateModelTask::run);
    }

    /**
     * Finds outdated IFC models.
     *
     * @return the list of outdated IFC files to be updated
     */
    private Collection<File> findOutdatedModels()
    {
        // Find all outdated models.
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        Collection<File> outdatedFiles = new ArrayList<>();

        // With no current model, the result is empty and run only logs.
        if ( currentModel != null )
        {
            // Check if any of the ifc models are updated and add the outdated ones to the list
            SModel[] models = currentModel.findAll(SModel.class);
            for ( SModel model : models )
            {
                ExternalFile externalFile = model.getExternalFile("IFC");

                if ( externalFile != null )
                {
                    long lastImported = externalFile.getTimeStamp();
                    File file = externalFile.getFile();
                    // A model counts as outdated only when its IFC file still exists and is newer
                    // than the import timestamp; files that are gone are skipped silently.
                    if ( file != null && file.exists() && file.lastModified() > lastImported )
                    {
                        outdatedFiles.add(file);
                    }
                }
            }
        }

        return outdatedFiles;
    }
}
