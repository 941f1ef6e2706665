package com.renlerex.saf.plugins.ifcplugin.actions;

import com.renlerex.ifc.compiler.StepPFCompiler;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.cad.ImportInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.util.ZipModelExtraction;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ModelDomainAndCategoryDialog;
import com.renlerex.saf.plugins.statusplugin.StatusPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This action imports / merges an IFC model to the current model.
 */
@ExtensionInterface
public final class ImportIFCAction
    extends AbstractPluginAction<IfcPlugin>
{
  private static final Logger log = LoggerFactory.getLogger(ImportIFCAction.class);

  private static final long serialVersionUID = 1L;

  /**
   * True if this action merges files (into current model), or
   * false if it (only) imports a file to a new model.
   */
  private final boolean merge;

  public ImportIFCAction(final IfcPlugin plugin,
                         final boolean merge)
  {
    // Action name, description and required license depend on the mode: merging needs the
    // multiple-open license, plain import the IFC-open license.
    super(plugin,
          merge ? "ImportIFCAction.MERGE_IFC_FILE"
                : "ImportIFCAction.NAME",
          merge ? "ImportIFCAction.MERGE_IFC_FILE_DESCRIPTION"
                : "ImportIFCAction.SHORT_DESCRIPTION",
          "ImportIFCAction.SMALL_ICON",
          merge ? LicenseRequirement.MODEL_MULTIPLE_OPEN
                : LicenseRequirement.MODEL_IFC_OPEN);

    this.merge = merge;
    // Enabled on creation only if this action merges
    setEnabled(merge);
  }

  /**
   * Resets display names and quick geometries of the current model
   * and disables this action.
   */
  private void resetModelDisplay()
  {
    // Assumes a current model exists; this is only called after a sub-model was produced, so one
    // is open.
    final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
    model.resetDisplayNamesAndQuickGeometries();

    // Disabled after every successfully imported model; later plugin events decide when it is
    // enabled again.
    setEnabled(false);
  }

  /**
   * Perform this action.
   *
   * @param e event
   */
  @Override
  public void performAction(final ActionEvent e)
  {
    // Without a license nothing happens, not even the file dialog.
    if (isEnabledByLicense())
    {
      chooseAndImportFiles();
    }
  }

  /**
   * Show file open dialog(s) and import the selected file(s).
   */
  private void chooseAndImportFiles()
  {
    // Start a new worker thread to do rest of the work
    final IfcPlugin plugin = getPlugin();
    (new SwingWorker("Import Ifc")
    {
      /**
       * Do the actual thread work.
       *
       * @return null
       */
      @Override
      public Object construct()
      {
        // Make plug-in and ProductModelHandlingPlugin busy during the import.
        plugin.setBusy(true);
        // Both plugins stay busy while the dialog is open and the import runs, so
        // reactToPluginEvent keeps other import actions disabled.
        ProductModelHandlingPlugin.getInstance().setBusy(true);

        Thread.currentThread()
              .setPriority(Thread.currentThread().getPriority() - 1);
        try
        {

          //get application frame
          final ApplicationFrame frame = Application.getApplication().getFrame();
          File[] files = null;

          // Ifc-file chooser.
          final File currentDirectory = RecentResource.getRecentDirectory(ResourceType.Model.name());
          final JFileChooser fileChooser = new JFileChooser(currentDirectory);
          fileChooser.setDialogTitle(getPlugin().getResources().getString("ImportIFCAction.IMPORT_IFC_FILE"));
          fileChooser.setFileFilter(ProductModelHandlingPlugin.IFC_FILTER);
          fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
          // Only the merge action lets the user pick several files; a plain import always yields
          // exactly one file.
          fileChooser.setMultiSelectionEnabled(merge);

          // Let user choose file(s)
          if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
          {
            if (fileChooser.isMultiSelectionEnabled())
            {
              // Multiple files were chosen.
              files = fileChooser.getSelectedFiles();
            }
            else
            {
              // Only one file was chosen.
              files = new File[] {fileChooser.getSelectedFile()};
            }
          }

          // If user had done some selections, import them
          if (files != null)
          {
            final ArrayList<File> fileList = new ArrayList<>();
            // check for wrong extensions
            for (File element : files)
            {
              // Files the IFC filter rejects are dropped; if all are dropped, an empty array is
              // still imported, which only fires the start and end events.
              if (ProductModelHandlingPlugin.IFC_FILTER.accept(element))
              {
                fileList.add(element);
              }
            }
            files = fileList.toArray(new File[fileList.size()]);
            // Called with popups on and rethrow off, so a failed file shows an error dialog and
            // the loop goes on.
            importIfcModels(files, false, false);
          }

        }
        catch (final Exception ex)
        {
          log.error("IFC import failed", ex);
          // Reports the failure; the plain reset below still runs on both the success and the
          // failure path.
          plugin.setBusy(false, "IFC import failed", ex);
        }

        // Thread will reset plug-in's busy-flag
        plugin.setBusy(false);
        ProductModelHandlingPlugin.getInstance().setBusy(false);
        return null;
      }
    }).start();
  }

  public void importIfcModels(
      List<Resource> resources)
  {
    IfcImportParameters importParameters = new IfcImportParameters();

    // May be null when no model is open; then every resource is treated as a new import.
    SModel mergedInto = ProductModelHandlingPlugin.getInstance().getCurrentModel();
    for (Resource ifcResource : resources)
    {
      IfcModelInfo info = IfcModelInfo.create(ifcResource);

      // A single resource already present as a sub-model switches the whole batch to UPDATE,
      // because the mode is stored on the shared parameters, not per model.
      if (mergedInto != null &&
          ImportInterface.findSubModelMatchingExternalFile(mergedInto, new ExternalFile(ifcResource, "IFC")).isPresent())
      {
        importParameters.setImportMode(IFCImportMode.UPDATE);
      }
      importParameters.addModel(info);

    }
    importIfcModels(importParameters);
  }

  /**
   * Imports the given IFC-files to new model(s).
   *
   * @param files IFC-files that will be imported.
   */
  public void importIfcModels(final File[] files,
                              final boolean suppressPopup,
                              final boolean rethrow)
  {
    // No target models and update off, so every file goes to a new model in NEW mode.
    importIfcModels(files, null, false, suppressPopup, rethrow);
  }

  /**
   * Imports the given IFC-files to new model(s).
   * <p>
   * Instead of creating a new model for each IFC-file a corresponding model can be given to update.
   * <p>
   * With the <code>rethrow</code> flag a failure immediately ends the import with a rethrown
   * exception so that the caller can handle the failure case.
   */
  public void importIfcModels(final File[] files,
                              SModel[] models,
                              boolean update,
                              final boolean suppressPopup,
                              final boolean rethrow)
  {
    IfcImportParameters importParameters = new IfcImportParameters();
    importParameters.setImportMode(update ? IFCImportMode.UPDATE : IFCImportMode.NEW);
    importParameters.setShowPopupDialogIfFails(!suppressPopup);
    importParameters.setRethrowExceptionIfFails(rethrow);

    for (int i = 0; i < files.length; ++i)
    {
      File file = files[i];
      // Missing files are skipped silently, but the index still advances, so models[i] stays
      // matched to files[i].
      if (file.exists())
      {
        IfcModelInfo info = IfcModelInfo.create(file);
        if (models != null)
        {
          // models must be at least as long as files; the arrays are paired by index.
          info.setRenlerexModel(models[i]);
        }
        importParameters.addModel(info);
      }
    }

    importIfcModels(importParameters);
  }

  public void importIfcModels(Resource[] ifcFiles,
                              SModel[] models,
                              boolean update,
                              boolean suppressPopup,
                              boolean rethrow)
  {
    IfcImportParameters importParameters = new IfcImportParameters();
    importParameters.setImportMode(update ? IFCImportMode.UPDATE : IFCImportMode.NEW);
    importParameters.setShowPopupDialogIfFails(!suppressPopup);
    importParameters.setRethrowExceptionIfFails(rethrow);

    for (int i = 0; i < ifcFiles.length; ++i)
    {
      Resource ifcFile = ifcFiles[i];
      // Same rule as the File overload: missing resources are skipped and the model pairing stays
      // index-aligned.
      if (ifcFile.exists())
      {
        IfcModelInfo info = IfcModelInfo.create(ifcFile);
        if (models != null)
        {
          info.setRenlerexModel(models[i]);
        }

        importParameters.addModel(info);
      }
    }

    importIfcModels(importParameters);
  }

  /**
   * Import or update models.
   * <p>
   * Either create new models or merge them into given existing models, given by the import parameters.
   *
   * @param parameters
   *          List of ifc models that should be imported
   * @return List of SModels on success, an empty list if action is not enabled by license.
   */
  public List<SModel> importIfcModels(IfcImportParameters parameters)
  {
    // Returns before any busy flag, cursor or event is touched, so no cleanup is needed on this
    // path.
    if (!isEnabledByLicense())
    {
      return Collections.emptyList();
    }
    final boolean update = parameters.isUpdate();
    // Captured before any file is parsed; if an import fails or yields nothing, this decides
    // whether the model it created gets closed again.
    final boolean noModelOpen = !ProductModelHandlingPlugin.getInstance().isModel();

    // Collect the currently visible components
    Set<IComponent> allVisible = new HashSet<>();
    // Snapshot of the visible components before the import, passed on in the IMPORT_ENDED event.
    Java3dPlugin.getInstance().getSceneModel().getVisible(allVisible, false);

    ModelDomainAndCategoryDialog.initInstance();

    // Get resources to IFC-plug-in properties
    final ResourceBundle resources = getPlugin().getResources();
    final IfcPlugin ifcPlugin = getPlugin();

    ifcPlugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, ifcPlugin,
                                                                         CadPluginStateEventTypes.IMPORT_STARTED,
                                                                         null));

    ifcPlugin.setBusy(true);

    final ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
    boolean freshModel = !plugin.isModel();
    plugin.setBusy(true);

    // Set wait cursor
    PerspectivePanel perspectivePanel = Application.getApplication().getPerspective().getPerspectivePanel();
    perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Get reference to app frame
    final ApplicationFrame frame = Application.getApplication().getFrame();

    // The charset is set before any file is parsed, so the whole batch uses one charset.
    StepPFCompiler.setCharset(getPlugin().getCharset());

    int importFileCount = parameters.getModels().size();

    // Import each file
    final List<IfcModelInfo> modelRefs = parameters.getModels();
    boolean modelProduced = false;
    for (int i = 0; i < modelRefs.size(); ++i)
    {
      final IfcModelInfo ifcModelRef = modelRefs.get(i);
      try
      {
        // Build message texts
        String importingMsg = resources.getString("ImportIFCAction.IMPORTING")
                              + " " + ifcModelRef.getName() + "...";
        String extractingMsg = resources.getString("ImportIFCAction.EXTRACTING")
                               + " " + ifcModelRef.getName() + "...";
        // With several files the messages get a counter, e.g. the second of three reads "2/3
        // Importing name...".
        if (importFileCount > 1)
        {
          importingMsg = (i + 1) + "/" + importFileCount + " " + importingMsg;
          extractingMsg = (i + 1) + "/" + importFileCount + " " + extractingMsg;
        }

        StatusPlugin.getInstance()
                    .setStatus("Reading IFC",
                               0);

        boolean importWithNewParser     = parameters.getParserChoice() == IfcImportParameters.StepParserChoice.NEW_PARSER;
        boolean importWithDefaultParser = parameters.getParserChoice() == IfcImportParameters.StepParserChoice.DEFAULT;

        SModel renlerexModel;
        // The older parser runs when the choice is neither NEW_PARSER nor DEFAULT, or when it is
        // DEFAULT and the application does not use the new parser.
        if (!importWithNewParser && (!importWithDefaultParser || !Application.isNewStepParserInUse()))
        {
          // Import ifc
          renlerexModel = IfcUtils.importIfcModel(frame,
                                                 ifcModelRef,
                                                 importingMsg,
                                                 parameters.getImportMode()).getSubModel();

        }
        else
        {
          // Import ifc with new parser
          renlerexModel = IfcUtils.importIfcModelWithNewParser(frame,
                                                              ifcModelRef,
                                                              new ZipModelExtraction.ProgressMessages(importingMsg, extractingMsg),
                                                              parameters.getImportMode(),
                                                              getPlugin().getCharset(),
                                                              Application.getApplication().getStepParsingCores());
        }
        StatusPlugin.getInstance()
                    .setStatus("Reading IFC",
                               100);

        // If we got some model
        if (renlerexModel != null)
        {
          // The external-file timestamp and version are refreshed before listeners hear about the
          // sub-model.
          updateExternalFileInfo(ifcModelRef, renlerexModel);
          resetModelDisplay();
          modelProduced = true;

          // Notify that this sub model has been imported or updated.
          final CadPluginStateEventTypes eventType = update ? CadPluginStateEventTypes.SUB_UPDATE_ENDED
                                                            : CadPluginStateEventTypes.SUB_IMPORT_ENDED;
          ifcPlugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this,
                                                                               ifcPlugin,
                                                                               eventType,
                                                                               new Object[]{renlerexModel}));
          ifcModelRef.setRenlerexModel(renlerexModel);
        }

        // Close model if import produced no model and a new model was created.
        else
        {
          // If no model was open before, the current model was created by this import, so it is
          // closed when nothing was produced so far. Updates keep the existing model.
          if (noModelOpen && (!update) && !modelProduced)
          {
            plugin.getCloseAction().closeModel(frame, plugin.getCurrentModel(), true);
          }
        }

      }

      // Throwable -> To get OutOfMemoryErrors
      catch (final Throwable ex)
      {
        log.error("IFC Import Failure: ", ex);
        // Rethrow on, or popup off, ends the whole batch with a RuntimeException. Only rethrow off
        // with popup on shows a dialog and lets the loop go on to the next file.
        if (parameters.isRethrowExceptionIfFails() || !parameters.isShowPopupDialogIfFails())
        {
          fireImportEvents(update, allVisible, ifcPlugin, freshModel, parameters.getRenlerexModels());
          ifcPlugin.setBusy(false);
          plugin.setBusy(false);
          perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          throw new RuntimeException(ex);
        }
        handleImportFailure(update, noModelOpen && !modelProduced, ifcModelRef, ex);
      }
    }

    List<SModel> modelStructures = parameters.getRenlerexModels();
    // Events are fired while both plugins are still busy; the busy flags are cleared afterwards.
    fireImportEvents(update, allVisible, ifcPlugin, freshModel, modelStructures);

    // Plugin will reset it's busy flag.
    ifcPlugin.setBusy(false);

    plugin.setBusy(false);

    // Restore default cursor
    perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    for (SModel model : modelStructures)
    {
      // Tracked once per imported model, and only when a non-default charset is configured.
      if (!getPlugin().isUseIfcDefaultCharset())
      {
        AnalyticsPlugin.getInstance().trackInternal("CustomerUsesCustomEncoding",
                                                    "IFC_PARSER",
                                                    Map.of("authoringTool",
                                                           model.getApplicationName(),
                                                           "ifcEncodingSetting",
                                                           getPlugin().getCharset()));
      }
    }

    return modelStructures;
  }

  /**
   * Closes a model that this import created, then shows a localized error dialog.
   */
  private void handleImportFailure(final boolean update, final boolean noModelOpen, final IfcModelInfo ifcModelRef, final Throwable ex)
  {
    AnalyticsPlugin.getInstance().trackInternal(getClass().getSimpleName(), "importIfcModels", ex);

    log.error("Error importing IFC file: {}", ifcModelRef, ex);
    final ApplicationFrame frame = Application.getApplication().getFrame();
    final ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();

    // Closes only when the import started with no model open, was not an update, and a model
    // exists now.
    if (noModelOpen && (!update) && plugin.getCurrentModel() != null)
    {
      plugin.getCloseAction().closeModel(frame, plugin.getCurrentModel(), true);
    }

    // Get resources to IFC-plug-in properties
    final ResourceBundle resources = getPlugin().getResources();

    // Get message for popup dialog
    final String titleStr = resources.getString("ImportIFCAction.IFC_IMPORT_FAILED");
    String msg = ex.getMessage();

    // A null or empty exception message falls back to the dialog title.
    if(msg == null || msg.isEmpty()) msg = titleStr;
    // Matched as a substring against a localized string, so this mapping depends on the message
    // text.
    if(msg.contains(resources.getString("ImportIFCAction.RESOURCE_NOT_FOUND")))
    {
      msg = resources.getString("ImportIFCAction.FILE_NOT_FOUND");
    }
    else if ("MALFORMED".equals(msg))
    {
      msg = resources.getString("ImportIFCAction.MALFORMED");
    }

    // Show info
    NoOptionPane.showMessageDialog(frame,
                                   msg,
                                   titleStr,
                                   JOptionPane.ERROR_MESSAGE);
  }

  /**
   * A Resource takes precedence over a plain File. With neither present, the external-file info
   * and the recent list are left unchanged.
   */
  private void updateExternalFileInfo(final IfcModelInfo ifcModelRef, final SModel renlerexModel)
  {
    final ExternalFile ifcModelFile = renlerexModel.getExternalFile("IFC");

    final String ifcFileType = ResourceType.Model.name();

    final Resource resource = ifcModelRef.getResource().orElse(null);

    if (resource != null)
    {
      ifcModelFile.setTimeStamp(resource.lastModified());
      ifcModelFile.setVersion(resource.getVersion().orElse(null));

      // Index 0 puts the source at the top of the recent list.
      RecentResource.addRecentResources(ifcFileType, 0, resource);
    }
    else
    {
      final File ifcFile = ifcModelRef.getFile().orElse(null);

      if (ifcFile != null)
      {
        ifcModelFile.setTimeStamp(ifcFile.lastModified());
        // A plain file carries no version, so any earlier version is cleared.
        ifcModelFile.setVersion(null);

        RecentResource.addRecentFiles(ifcFileType, 0, ifcFile);
      }
    }
  }

  private void fireImportEvents(final boolean update,
                                Collection<IComponent> allVisible,
                                final IfcPlugin ifcPlugin,
                                final boolean wasFreshModel,
                                final List<SModel> modelStructures)
  {
    // Fire event if we were doing update
    if (update)
    {
      // UPDATE_ENDED comes before the views are notified and before IMPORT_ENDED.
      ifcPlugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this,
                                                                           ifcPlugin,
                                                                           CadPluginStateEventTypes.UPDATE_ENDED,
                                                                           new Object[]{modelStructures}));
    }

    for(SModel model: modelStructures)
    {
      notifyViews(model, update);
    }

    // Fire import ended event.
    CadPluginStateChangedEvent event = new CadPluginStateChangedEvent(this, ifcPlugin, CadPluginStateEventTypes.IMPORT_ENDED,
                                                                      new Object[] { allVisible, modelStructures });
    event.setIsFreshModel(wasFreshModel);
    ifcPlugin.firePlugInStateChangedEvent(event);
  }

  /**
   * Only sub-models that have a parent model are reported to custom views.
   */
  private void notifyViews(SModel modelStructure, boolean update)
  {
    if (modelStructure.isDeleted())
    {
      // Views are not notified of deleted models
      return;
    }

    if (modelStructure.getParentModel() != null)
    {
      final Model model = modelStructure.getApiModel();
      List<? extends View> customViews = SMC.getCustomViews();
      for (final View view : customViews)
      {
        // Each view callback runs asynchronously, so a slow view does not hold up the import.
        // Failures in the outer task are logged per view.
        CompletableFuture.supplyAsync(() -> {
          if(update)
          {
            CompletableFuture.runAsync(() -> view.onSubModelUpdated(model));
          }
          else
          {
            CompletableFuture.runAsync(() -> view.onSubModelAdded(model));
          }
          return 0;
        }).exceptionally(ex -> {                // Catch any exception thrown by custom view.
          log.error("Updating view {} failed.", view.getUniqueId(), ex);
          return 1;
        });
      }
    }
  }

  /**
   * Imports the IFC model from the given url.
   *
   * @param url URL to given file
   */
  public void importIfcModel(final URL url)
  {
    IfcImportParameters info = new IfcImportParameters();
    info.addModel(IfcModelInfo.create(url));
    importIfcModels(info);
  }

  public void importIfcModel(final File file)
  {
    importIfcModel(file, false);
  }

  /**
   * Imports the given IFC-file to new model.
   *
   * @param file IFC-file that will be imported.
   */
  public void importIfcModel(final File file,
                             final boolean suppressPopup)
  {
    if (file != null)
    {
      importIfcModels(new File[] {file},
                      suppressPopup,
                      false);
    }
  }

  /**
   * Imports the given IFC-file to new model.
   *
   * With the <code>rethrow</code> flag a failure immediately ends the import
   * with a rethrown exception so that the caller can handle the failure case.
   *
   * @param file IFC-file that will be imported.
   * @param suppressPopup flag to indicate if a popup will be shown in case the import fails
   * @param rethrow flag to indicate if the import will rethrow the exception in case import fails
   */
  public void importIfcModel(final File file,
                             final boolean suppressPopup,
                             final boolean rethrow)
  {
    if (file != null)
    {
      importIfcModels(new File[] {file},
                      suppressPopup,
                      rethrow);
    }
  }

  /**
   * Update existing IFC model(s).
   *
   * @param models SModel instances that need to be updated.
   * @param ifcFiles IFC-files that are the update source, in the same
   * order as the models.
   */
  public void updateIfcModels(final SModel[] models, final File[] ifcFiles)
  {
    // Update mode with popups: models[i] is refreshed from ifcFiles[i].
    importIfcModels(ifcFiles, models, true, false, false);
  }

  /**
   * Update existing IFC model(s).
   *
   * @param models SModel instances that need to be updated.
   * The IFC files paths are taken from the models.
   */
  public void updateIfcModels(Collection<SModel> models)
  {
    IfcImportParameters info = new IfcImportParameters();
    info.setImportMode(IFCImportMode.UPDATE);
    // Failures in this update show a dialog instead of being thrown.
    info.setShowPopupDialogIfFails(true);
    for (SModel model : models)
    {
      ExternalFile file = model.getExternalFile("IFC");
      if (file != null)
      {
        Optional<IfcModelInfo> createModelInfo = createModelInfo(file,model);
        createModelInfo.ifPresent(info::addModel);
      }
      else
      {
        log.error("Model cannot be updated, because Model's ExternalFile with IFC role is missing.");
      }
    }
    importIfcModels(info);
  }

  private Optional<IfcModelInfo> createModelInfo(final ExternalFile externalFile,final SModel model)
  {
    final File file = externalFile.getFile();
    final Resource resource = externalFile.getResource().orElse(null);
    IfcModelInfo info = null;

    // Only an SModel parent can supply a model directory for resolving relative paths.
    SModel parentModel = model.getParentModel() instanceof SModel ? (SModel)model.getParentModel() : null;

    // A file-backed resource whose file is gone is looked up again relative to the parent model's
    // directory.
    if (resource instanceof ResourceFile)
    {
      ResourceFile resourceFile = (ResourceFile) resource;
      if (resourceFile.getFile().exists())
      {
        info = IfcModelInfo.create(resourceFile);
      }
      else if (parentModel != null)
      {
        Optional<File> optionalRelativeResource = parentModel.getModelDirectory().flatMap(externalFile::getRelativeFile);
        if (optionalRelativeResource.isPresent())
        {
          info = IfcModelInfo.create( new ResourceFile(optionalRelativeResource.get(),resourceFile.getType()));
        }
      }
    }
    else if (resource != null)
    {
      // Other resource types are used as they are, with no existence check.
      info = IfcModelInfo.create(resource);
    }
    else if (file != null)
    {
      // A plain file follows the same fallback to a path relative to the parent model directory.
      if (file.exists())
      {
        info = IfcModelInfo.create(file);
      }
      else if (parentModel != null)
      {
        Optional<File> optionalRelativeFile = parentModel.getModelDirectory().flatMap(externalFile::getRelativeFile);
        if (optionalRelativeFile.isPresent())
        {
          info = IfcModelInfo.create(optionalRelativeFile.get());
        }
      }
    }

    if (info != null)
    {
      info.setRenlerexModel(model);
      return Optional.of(info);
    }
    // An unresolvable source yields empty, and the caller silently leaves that model out of the
    // update.
    return Optional.empty();

  }

  /**
   * Method to react to another plugin's event. This is used when we
   * happen to observe some other plugin's activities to adjust
   * this extension's own behavior.
   *
   * @param e event to react to
   */
  @Override
  public void reactToPluginEvent(final PluginStateChangedEvent e)
  {
    final boolean isModel = ProductModelHandlingPlugin.getInstance().getCurrentModel() != null;
    // Events from CheckingPlugin: enable only when neither model handling
    // nor checking is busy and the model state fits this action.
    if (e.getPlugin() == CheckingPlugin.getInstance())
    {
      final boolean isProbablyBusy = ProductModelHandlingPlugin.getInstance().isBusy() ||
                                     CheckingPlugin.getInstance().isBusy();
      final boolean isVGraphModelLoaded = ProductModelHandlingPlugin.getInstance().getCurrentModel() != null;
      // The merge action needs an open model, and the plain import needs none.
      final boolean modelValidityOk = merge == isVGraphModelLoaded;
      setEnabled(!isProbablyBusy && modelValidityOk);
    }
    else
    {
      if ((e instanceof ModelHandlingPluginStateChangedEvent) && (e.getPlugin() == ProductModelHandlingPlugin.getInstance()))
      {

        // Opening a model disables the plain import. Closing one enables only the plain import,
        // and disables merge.
        if (!merge && ((ModelHandlingPluginStateChangedEvent)e).getType().equals(ModelHandlingPluginStateEventTypes.MODEL_OPENED))
          setEnabled(false);
        else if (((ModelHandlingPluginStateChangedEvent)e).getType().equals(ModelHandlingPluginStateEventTypes.MODEL_CLOSED))
          setEnabled(!merge);
        else
          setEnabled(!e.getPlugin().isBusy() && ((!isModel && !merge) || (isModel && merge)));
      }
      else if ((e.getPlugin() instanceof IfcPlugin) || (e.getPlugin() instanceof ProductModelHandlingPlugin))
      {
        // We receive both cad plug-in events and model plug-in events.
        setEnabled(((!isModel && !merge) || (isModel && merge)) && !e.getPlugin().isBusy());
      }
    }
  }

}
