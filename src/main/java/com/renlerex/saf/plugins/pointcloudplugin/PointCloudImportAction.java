/*
 * Brings E57 point clouds into the open model through a license-gated action. actionPerformed
 * picks files and passes them to importPointCloudResources, which reads each file's point count
 * and shows a settings dialog; confirmed files go on to importPointCloudFiles. updateE57Files
 * rebuilds existing models using their stored import percentage. Both paths end in importModels,
 * which marks the plugins busy, runs one PointCloudImportInterface per resource under a progress
 * bar, and fires IMPORT_STARTED before the work and IMPORT_ENDED after it. reactToPluginEvent
 * keeps the action disabled while no model is open or a related plugin is busy.
 */
package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.pointcloud.e57.E57ImportParameters;
import com.renlerex.pointcloud.e57.E57Importer;
import com.renlerex.pointcloud.e57.model.E57Metadata;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports E57 point cloud files as models, asking for the share of points to import, or updates
 * point cloud models from their files.
 */
@ExtensionInterface
public final class PointCloudImportAction
    extends AbstractPluginAction<PointCloudPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(PointCloudImportAction.class);

    public PointCloudImportAction(PointCloudPlugin plugin)
    {
        super(plugin, "PointCloudImportAction", LicenseRequirement.MODEL_POINT_CLOUD_OPEN);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The license is checked again in importPointCloudResources and importModels, so callers
        // that reach those paths directly are gated too.
        if (!isEnabledByLicense())
        {
            return;
        }
        // Opens in the most recently used model directory; several files can be picked at once.
        JFileChooser fileChooser =
            new JFileChooser(RecentResource.getRecentDirectory(ResourceType.Model.name()));
        fileChooser.setDialogTitle(getPlugin().getResources().getString("PointCloudImportAction.TITLE"));
        fileChooser.setFileFilter(ProductModelHandlingPlugin.E57_FILTER);
        fileChooser.setMultiSelectionEnabled(true);
        if (fileChooser.showOpenDialog(Application.getApplication().getFrame()) == JFileChooser.APPROVE_OPTION)
        {
            List<Resource> resources = new ArrayList<>();
            for (File file : fileChooser.getSelectedFiles())
            {
                resources.add(new ResourceFile(file, ResourceType.Model.name()));
            }
            importPointCloudResources(resources);
        }
    }

    /**
     * Asks for the import settings of each file, then imports it.
     */
    public void importPointCloudResources(List<Resource> resources)
    {
        if (!isEnabledByLicense())
        {
            return;
        }
        // Files are handled one at a time: each file's dialog and import finish before the next
        // file's dialog appears.
        for (Resource resource : resources)
        {
            long totalPoints;
            // try-with-resources closes the stream once the metadata has been read, before the
            // dialog opens.
            try (InputStream in = resource.getInputStream())
            {
                E57Metadata metadata = E57Importer.readMetadata(in);
                totalPoints = metadata.originalPointCount();
            }
            catch (Exception ex)
            {
                logger.error("Cannot read point cloud {}", resource.getName(), ex);
                // A file whose metadata cannot be read is logged and skipped, and the remaining
                // files are still offered.
                continue;
            }
            PointCloudImportDialog dialog =
                new PointCloudImportDialog(resource.getName(), resource.getUncompressedSize(), totalPoints);
            // getParameters is read as soon as setVisible returns, so the dialog must block until
            // it is closed.
            dialog.setVisible(true);
            // Null parameters mean the dialog was cancelled.
            if (dialog.getParameters() != null)
            {
                importPointCloudFiles(List.of(resource), dialog.getParameters(), dialog.getPointSize());
            }
        }
    }

    /**
     * Updates point cloud models from their files, keeping the share of points imported before.
     */
    public void updateE57Files(SModel[] models)
    {
        for (SModel model : models)
        {
            ExternalFile file = model.getExternalFile(PointCloudPlugin.EXTERNAL_FILE_ROLE_POINTCLOUD);
            // Prefers the external file's Resource and otherwise wraps the plain file. With
            // neither, or with no external file, the resource is null.
            Resource resource = file == null ? null : file.getResource()
                .orElseGet(() -> file.getFile() == null ? null
                    : new ResourceFile(file.getFile(), ResourceType.Model.name()));
            if (resource == null)
            {
                logger.warn("No resource found for model: {}", model.getName());
                continue;
            }
            // A numeric property of 25 gives a fraction of 0.25. Anything that is not a number,
            // including a missing property, imports all points (1.0).
            Object percent = model.getPropertyValue("Point Cloud", "Import Percent");
            E57ImportParameters parameters = E57ImportParameters.builder()
                .decimationFraction(percent instanceof Number number ? number.doubleValue() / 100 : 1.0)
                .chunkSizeMeters(PointCloudOptions.CHUNK_SIZE_METERS)
                .maxPointsPerChunk(PointCloudOptions.MAX_POINTS_PER_CHUNK)
                .build();
            // One importModels call per model, so each model gets its own IMPORT_STARTED,
            // UPDATE_ENDED and IMPORT_ENDED events. The default point size is used here.
            importModels(List.of(resource), new SModel[] {model}, parameters, PointCloudUtils.DEFAULT_POINT_SIZE, true);
        }
    }

    /**
     * Imports each file as a new model.
     */
    public void importPointCloudFiles(List<Resource> resources, E57ImportParameters parameters, int pointSize)
    {
        // The array holds only nulls, one per resource, so no existing model is passed on.
        importModels(resources, new SModel[resources.size()], parameters, pointSize, false);
    }

    /**
     * models runs parallel to resources: entry i is the model that resource i updates, or null.
     * updateEvent switches each per-model event to SUB_UPDATE_ENDED and adds a final UPDATE_ENDED.
     */
    private void importModels(List<Resource> resources, SModel[] models, E57ImportParameters parameters,
                              int pointSize, boolean updateEvent)
    {
        if (!isEnabledByLicense())
        {
            return;
        }
        PointCloudPlugin plugIn = getPlugin();
        plugIn.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, plugIn,
            CadPluginStateEventTypes.IMPORT_STARTED, null));
        ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        // Taken before importing, so that IMPORT_ENDED can report whether any model was open when
        // the import began.
        boolean isFreshModel = !modelHandlingPlugin.isModel();
        plugIn.setBusy(true);
        // Both busy flags stay set for the whole loop, and reactToPluginEvent reads the model
        // handling flag to keep this action disabled meanwhile.
        modelHandlingPlugin.setBusy(true);

        List<SModel> importedModels = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++)
        {
            Resource resource = resources.get(i);
            String message = plugIn.getResources().getString("PointCloudMonitor.Message");
            PerspectiveStatus status = Application.getApplication().getStatus();
            // One progress run per resource, with a range of 100.
            status.startProgress(message, 100);
            SModel model = models[i];
            try
            {
                ImportProxies proxies = Application.getApplication().getMediator();
                model = new PointCloudImportInterface(proxies.getProjectImportProxy(),
                    proxies.getGeometryCacheProxy(), proxies.getApiModelProxy(), model, resource,
                    parameters, pointSize).getModel();
                ExternalFile modelIdentifier =
                    model.getExternalFile(PointCloudPlugin.EXTERNAL_FILE_ROLE_POINTCLOUD);
                if (modelIdentifier != null)
                {
                    // Copies the file's modification time and version onto the model's external
                    // file, if the model has one.
                    modelIdentifier.setTimeStamp(resource.lastModified());
                    modelIdentifier.setVersion(resource.getVersion().orElse(null));
                }
            }
            catch (Exception ex)
            {
                logger.error("Error in point cloud import", ex);
                // The finally block still ends the progress, but a failed resource gets no recent
                // entry, no per-model event and no place in importedModels.
                continue;
            }
            finally
            {
                status.endProgress(message);
            }
            RecentResource.addRecentResources(ResourceType.Model.name(), 0, resource);
            plugIn.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, plugIn,
                updateEvent ? CadPluginStateEventTypes.SUB_UPDATE_ENDED : CadPluginStateEventTypes.SUB_IMPORT_ENDED,
                new Object[] {model}));
            importedModels.add(model);
        }

        // For updates, UPDATE_ENDED comes first. IMPORT_ENDED is fired in both modes, with an
        // empty list when every resource failed.
        if (updateEvent)
        {
            plugIn.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, plugIn,
                CadPluginStateEventTypes.UPDATE_ENDED, new Object[] {importedModels}));
        }
        CadPluginStateChangedEvent event = new CadPluginStateChangedEvent(this, plugIn,
            CadPluginStateEventTypes.IMPORT_ENDED, new Object[] {importedModels});
        event.setIsFreshModel(isFreshModel);
        plugIn.firePlugInStateChangedEvent(event);

        plugIn.setBusy(false);
        modelHandlingPlugin.setBusy(false);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Enabled while a model is open and neither model handling nor checking is busy.
        boolean existingModel = ProductModelHandlingPlugin.getInstance().getCurrentModel() != null;
        // Events from any other plugin leave the enabled state as it was. For model handling
        // events, only that plugin's busy flag is consulted.
        if (event.getPlugin() == CheckingPlugin.getInstance())
        {
            setEnabled(existingModel && !ProductModelHandlingPlugin.getInstance().isBusy()
                && !CheckingPlugin.getInstance().isBusy());
        }
        else if (event.getPlugin() instanceof ProductModelHandlingPlugin)
        {
            setEnabled(existingModel && !event.getPlugin().isBusy());
        }
    }
}
