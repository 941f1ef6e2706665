/*
 * Imports PDF files as models and updates models from their linked PDFs, inside the host
 * application. Every entry point turns its input into an array of resources and calls the central
 * importPdfFiles method. actionPerformed runs a worker that shows a file chooser and sends the
 * chosen files there. Each resource gets a progress entry and is imported through
 * PdfImportInterface. It is then added to the recent list, and an event is fired for its model.
 * Afterwards the current model may be closed, end events are fired, and the busy flags and wait
 * cursor are cleared. Plugin events from model handling and checking turn the action on and off.
 */
package com.renlerex.saf.plugins.pdfplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ModelDomainAndCategoryDialog;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.swing.JFileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class PdfImportAction
    extends AbstractPluginAction<PdfPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(PdfImportAction.class);

    public PdfImportAction(PdfPlugin plugin)
    {
        // The action needs the PDF-open license; both actionPerformed and importPdfFiles check it
        // before doing anything.
        super(plugin, "PdfImportAction", LicenseRequirement.MODEL_PDF_OPEN);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (!isEnabledByLicense())
        {
            return;
        }

        final PdfPlugin plugIn = getPlugin();
        SwingWorker importWorker = new SwingWorker("Import PDF")
        {
            @Override
            public Object construct()
            {
                // Both plugins are marked busy while the dialog is open. Because exceptions are
                // caught below, the flags are cleared at the end even when the import fails.
                plugIn.setBusy(true);
                ProductModelHandlingPlugin.getInstance().setBusy(true);
                // The worker thread runs one priority level lower during the dialog and import.
                Thread.currentThread().setPriority(
                        Thread.currentThread().getPriority() - 1);

                try
                {
                    Application app = Application.getApplication();
                    ApplicationFrame frame = app.getFrame();
                    File[] files = null;
                    // The chooser opens in the directory last recorded for models. Successful
                    // imports add to that recent list.
                    File recentDirectory = RecentResource.getRecentDirectory(ResourceType.Model.name());
                    JFileChooser fileChooser = new JFileChooser(recentDirectory);
                    fileChooser.setDialogTitle(getPlugin().getResources().getString("PdfImportAction.TITLE"));
                    fileChooser.setFileFilter(ProductModelHandlingPlugin.PDF_FILTER);
                    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fileChooser.setMultiSelectionEnabled(true);

                    // The user has selected the file(s)
                    if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
                    {
                        if (fileChooser.isMultiSelectionEnabled())
                        {
                            files = fileChooser.getSelectedFiles();
                        }
                        else
                        {
                            files = new File[] { fileChooser.getSelectedFile() };
                        }
                    }

                    // Cancelling the dialog leaves files null, so nothing is imported.
                    if (files != null && files.length > 0)
                    {
                        List<File> filesList =  Arrays.asList(files);
                        importPdfFiles(filesList);
                    }
                }
                catch (Exception ex)
                {
                    logger.error("PDF import failed", ex);
                    // After this failure report, execution continues to the plain setBusy(false)
                    // calls below.
                    plugIn.setBusy(false, "PDF import failed", ex);
                }

                plugIn.setBusy(false);
                ProductModelHandlingPlugin.getInstance().setBusy(false);
                return null;
            }
        };
        importWorker.start();
    }

    public void importPdfFile(File file)
    {
        // models is null and updateEvent is false, so a new model is created and per-model events
        // use SUB_IMPORT_ENDED.
        importPdfFiles(new Resource[] { toResourceFile(file) }, null, false);
    }

    public void importPdfFiles(Collection<File> files)
    {
        importPdfFiles(files.stream().map(this::toResourceFile).toArray(Resource[]::new), null, false);
    }

    private ResourceFile toResourceFile(File file1)
    {
        return new ResourceFile(file1, ResourceType.Model.toString());
    }

    public void importPdfResources(List<Resource> pdfs)
    {
        importPdfFiles(pdfs.toArray(new Resource[0]), null, false);
    }

    public void updatePdfFiles(SModel[] models)
    {
        // The array lines up with models by index. A model with no PDF entry, or whose PDF cannot
        // be located, leaves null at its index. importPdfFiles skips nulls, so every other
        // resource stays paired with its own model.
        Resource[] resources = new Resource[models.length];
        for (int i = 0; i < models.length; i++)
        {
            SModel model = models[i];
            ExternalFile pdfFile = model.getExternalFile("PDF");
            if (pdfFile != null)
            {
                Optional<Resource> resource = findResource(pdfFile);
                if (resource.isPresent())
                {
                    resources[i] = resource.get();
                }
                else
                {
                    logger.warn("No resource found for model: {}", model.getName());
                }
            }
        }
        importPdfFiles(resources, models, true);
    }

    /**
     * files and models are paired by index, and models[i] is read for each file, so models must be
     * at least as long as files.
     */
    public void updatePdfFiles(SModel[] models, File[] files)
    {
        importPdfFiles(Stream.of(files).map(file -> new ResourceFile(file, ResourceType.Model.name()))
                        .toArray(Resource[]::new),
                models, true);
    }

    private static Optional<Resource> findResource(ExternalFile pdfFile)
    {
        // A stored resource is preferred. Otherwise the local file is wrapped, and if there is
        // neither the result is empty.
        Optional<Resource> resource = pdfFile.getResource();
        if (resource.isPresent())
        {
            return resource;
        }
        File file = pdfFile.getFile();
        if (file != null)
        {
            return Optional.of(new ResourceFile(file, ResourceType.Model.name()));
        }
        return Optional.empty();
    }

    public void importPdfFiles(Resource[] resources, SModel[] models, boolean updateEvent)
    {
        PdfPlugin plugIn = getPlugin();
        if (!isEnabledByLicense())
        {
            return;
        }

        // The visible components are captured before importing and are sent with the results in
        // the IMPORT_ENDED event.
        Collection<IComponent> selection = new HashSet<>();
        Java3dPlugin.getInstance().getSceneModel().getVisible(selection, false);

        ModelDomainAndCategoryDialog.initInstance();

        plugIn.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, plugIn, CadPluginStateEventTypes.IMPORT_STARTED, null));

        plugIn.setBusy(true);
        ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        // This is read before any import, so it reports whether no model existed when the import
        // began.
        boolean isFreshModel = !modelHandlingPlugin.isModel();
        modelHandlingPlugin.setBusy(true);

        PerspectivePanel panel = Application.getApplication().getPerspective().getPerspectivePanel();
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ArrayList<SModel> updatedModels = new ArrayList<>();

        for (int i = 0; i < resources.length; i++)
        {
            Resource pdf = resources[i];
            // A null or missing source gets no progress entry, recent-list entry or event, but it
            // still counts in the progress total. For example, resources [r0, null, r2] import
            // indices 0 and 2 with models[0] and models[2].
            if (pdf == null || !pdf.exists())
            {
                continue;
            }
            // For three resources and i = 1 this appends " (2/3)"; a single resource gets the bare
            // message.
            String message = progressMessage(resources, i);
            PerspectiveStatus status = Application.getApplication().getStatus();
            int max = 100;
            status.startProgress(message, max);

            // A null model makes the importer create a new one; a non-null model is the one to
            // update.
            SModel smodel = models != null ? models[i] : null;
            try
            {
                // If the import throws, the source is skipped with no recent-list entry, event or
                // list entry.
                smodel = importModel(pdf, smodel);
            }
            catch (Exception ex)
            {
                logger.error("Error in PDF import", ex);
                continue;
            }
            finally
            {
                // The progress entry ends on success, on failure, and before the continue.
                status.endProgress(message);
            }
            RecentResource.addRecentResources(ResourceType.Model.name(), 0, pdf);
            fireModelEvent(updateEvent, plugIn, smodel);
            updatedModels.add(smodel);
        }

        SModel currentModel = modelHandlingPlugin.getCurrentModel();
        // After the loop, the current model is closed when its find for SModel returns null.
        closeModelIfUnused(modelHandlingPlugin, currentModel);
        // The end events fire even when nothing was imported, with an empty list.
        fireImportEnded(updateEvent, plugIn, selection, isFreshModel, updatedModels);

        plugIn.setBusy(false);
        modelHandlingPlugin.setBusy(false);
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void fireModelEvent(boolean updateEvent, PdfPlugin plugIn, SModel smodel)
    {
        CadPluginStateEventTypes eventType = updateEvent ? CadPluginStateEventTypes.SUB_UPDATE_ENDED :
                CadPluginStateEventTypes.SUB_IMPORT_ENDED;
        plugIn.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, plugIn, eventType,
                new Object[] { smodel }));
    }

    /**
     * The importer is built from the mediator's proxies. The "PDF" entry of the returned model is
     * stamped with the source's last-modified time and its version, or null when there is none.
     * The elapsed milliseconds are reported to analytics.
     */
    @Nonnull
    private SModel importModel(Resource pdf, SModel smodel)
    {
        long startTime = System.currentTimeMillis();
        ImportProxies proxies = Application.getApplication().getMediator();
        PdfImportInterface pdfImporter = new PdfImportInterface(
                proxies.getProjectImportProxy(),
                proxies.getGeometryCacheProxy(),
                proxies.getApiModelProxy(),
                smodel,
                pdf);
        SModel importedModel = pdfImporter.getModel();
        ExternalFile modelIdentifier = importedModel.getExternalFile("PDF");
        modelIdentifier.setTimeStamp(pdf.lastModified());
        modelIdentifier.setVersion(pdf.getVersion().orElse(null));
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsPlugin.getInstance().trackDuration("PDF_FILE_IMPORT_DURATION", duration);
        return importedModel;
    }

    private void fireImportEnded(boolean updateEvent, PdfPlugin plugIn, Collection<IComponent> selection, boolean isFreshModel,
            ArrayList<SModel> smodel)
    {
        if (updateEvent)
        {
            // For updates, UPDATE_ENDED fires first with the list. Then IMPORT_ENDED always fires
            // with the pre-import selection and the list, plus the fresh-model flag.
            plugIn.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, plugIn, CadPluginStateEventTypes.UPDATE_ENDED,
                    new Object[] { smodel }));
        }
        CadPluginStateChangedEvent event = new CadPluginStateChangedEvent(this, plugIn, CadPluginStateEventTypes.IMPORT_ENDED,
                new Object[] { selection, smodel });
        event.setIsFreshModel(isFreshModel);
        plugIn.firePlugInStateChangedEvent(event);
    }

    private void closeModelIfUnused(ProductModelHandlingPlugin modelHandlingPlugin, SModel currentModel)
    {
        if (currentModel != null && currentModel.find(SModel.class) == null)
        {
            ApplicationFrame frame = Application.getApplication().getFrame();
            modelHandlingPlugin.getCloseAction().closeModel(frame, currentModel, true);
        }
    }

    private String progressMessage(Resource[] files, int i)
    {
        String message = getPlugin().getResources().getString("PdfMonitor.Message");
        int total = files.length;
        if (total > 1)
        {
            message = message + " (" + (i + 1) + "/" + total + ")";
        }
        return message;
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Events from other plugins leave the enabled state as it is. Both handled cases also
        // require a current model.
        boolean existingModel = ProductModelHandlingPlugin.getInstance().getCurrentModel() != null;

        if (event.getPlugin() == CheckingPlugin.getInstance())
        {
            // Enabled only while neither model handling nor checking is busy
            boolean checkingOrBusy = ProductModelHandlingPlugin.getInstance().isBusy() || CheckingPlugin.getInstance().isBusy();
            setEnabled(!checkingOrBusy && existingModel);
        }
        else if (event.getPlugin() instanceof ProductModelHandlingPlugin)
        {
            // Here only the model-handling plugin's busy state is checked, not the checking
            // plugin's.
            setEnabled(existingModel && !event.getPlugin().isBusy());
        }
    }
}
