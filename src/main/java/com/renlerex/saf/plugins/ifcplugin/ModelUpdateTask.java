package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task which updates models in the background.
 * 
 * Tasks can be merged so that their models are updated at once.
 */
@ExtensionInterface
public class ModelUpdateTask implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(ModelUpdateTask.class);
    /**
     * Holds the models of all merged tasks. Each merge adds the other task's models to these
     * collections.
     */
    private final ModelCollections pending = new ModelCollections();

    /**
     * SimpleDateFormat is not thread-safe and this instance is shared by all tasks, so every use
     * goes through the lock in formatTimestamp.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    private static String formatTimestamp(final Long timestamp) {
        Date date = new Date(timestamp);
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    public ModelUpdateTask(final ModelCollections collections) {
        pending.addAll(collections);
    }

    public ModelUpdateTask(final Collection<SModel> ifcModels,
                           final Collection<SModel> dwgModels,
                           final Collection<SModel> pdfModels,
                           final List<SModel> e57Models) {
        pending.addAll(new ModelCollections(ifcModels, dwgModels, pdfModels, e57Models));
    }

    public void merge(final ModelUpdateTask other) {
        this.pending.addAll(other.pending);
    }

    /**
     * Update models with the plugin they require.
     */
    @Override
    public void run() {
        // The summary is built only for this log line, so its cost is paid once per run.
        logger.info("Updating {}", this.toString());

        //call methods depending on file type
        Collection<SModel> ifcModels = pending.getFirstModels();
        // The first collection is IFC, followed by DWG, PDF and point cloud, matching the
        // constructor's argument order. Each plugin is called only when its collection is
        // non-empty.
        if (!ifcModels.isEmpty()) {
            IfcPlugin.getInstance().getImportIFCAction().updateIfcModels(ifcModels);
        }
        Collection<SModel> dwgModels = pending.getSecondModels();
        if (!dwgModels.isEmpty()) {
            // A DWG failure is logged but does not stop the PDF and point cloud updates that
            // follow.
            try {
                DwgPlugin.getInstance().getImportDwgAction().updateDwgResources(dwgModels.toArray(new SModel[0]));
            } catch (RuntimeException e) {
                logger.error("Failed to update Dwg Resources");
            }
        }
        Collection<SModel> pdfModels = pending.getThirdModels();
        if (!pdfModels.isEmpty()) {
            PdfPlugin.getInstance().getImportPdfAction().updatePdfFiles(pdfModels.toArray(new SModel[0]));
        }
        Collection<SModel> e57Models = pending.getFourthModels();
        if (!e57Models.isEmpty()) {
            PointCloudPlugin.getInstance().getImportAction().updateE57Files(e57Models.toArray(new SModel[0]));
        }
    }

    @Override
    public String toString() {
        //create a comma separated string indicating what files were modified and what is being updated
        StringBuilder sb = new StringBuilder();
        appendFiles(sb, pending.getFirstModels(), "IFC");
        appendFiles(sb, pending.getSecondModels(), "DWG");
        appendFiles(sb, pending.getThirdModels(), "PDF");
        appendFiles(sb, pending.getFourthModels(), "PointCloud");
        return sb.toString();
    }

    /**
     * Appends the external files of the given type of the given models to the string builder.
     */
    private void appendFiles(final StringBuilder sb, Collection<SModel> models, String typeName) {

        Iterator<SModel> iter = models.iterator();
        while (iter.hasNext()) {
            SModel model = iter.next();

            //Get external files
            ExternalFile file = model.getExternalFile(typeName);
            // Models without an external file of this type are left out of the summary.
            if (file == null) {
                continue;
            }

            //show the file's modification time and the timestamp stored in the model
            long modified = file.lastModified();
            sb.append(file.getFileName() + " (Modified: " + formatTimestamp(modified) + ". Timestamp of same file in model was " + formatTimestamp(file.getTimeStamp()) + ")");
            if (iter.hasNext()) {
                //if there are still items, add a separator
                sb.append(", ");
            }
        }
    }
}
