package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.api.impl.checking.SMCRuleset;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.ruleset.JsonRulesetImportExportFeature;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.ExtensionDataHandler;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.ModelSecuritySettings;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.ShowExceptionDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.Version;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.modelhandling.ui.SecuritySettingsPasswordDialog;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.sai.pmi.IVersion;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.annotation.Nullable;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A default open model action.
 * <p>
 * The <tt>openModel</tt> methods of this implementation return a model if it was opened
 * successfully.
 */
@ExtensionInterface
public class OpenModelAction<T extends IModel> extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
	private static final Logger LOGGER = LoggerFactory.getLogger(OpenModelAction.class);

	private static final long serialVersionUID = 1;

	/**
	 * Whether multiple selection of files is enabled in the open dialog.
	 */
	protected boolean isMultiSelection = false;

	/**
	 * Controls whether an opened file is added to the recent files list.
	 */
	public void setSaveRecent(boolean isSaveRecent)
	{
		this.isSaveRecent = isSaveRecent;
	}

	protected boolean isSaveRecent = true;

	protected static final FileTypeFilter IDS_FILTER = new FileTypeFilter("ids");
	protected static final FileTypeFilter RULESET_FILTER = new FileTypeFilter("ruleset");

	/**
	 * IDS_FILTER also accepts ".xml", so openModels skips XML files as well.
	 */
	static
	{
		IDS_FILTER.addExtension("xml");
		if (JsonRulesetImportExportFeature.isEnabled())
		{
			RULESET_FILTER.addExtension("ruleset");
		}
	}

	/**
	 * Constructor to add the action to ModelHandlingPlugin
	 *
	 * @param plugIn The ModelHandlingPlugin
	 */
	public OpenModelAction(ModelHandlingPlugin<T> plugIn)
	{
		super(plugIn, "OpenModelAction", LicenseRequirement.FOR_ANY);
		setEnabled(true);
	}
	
	/**
	 * Constructor to add the action to ModelHandlingPlugin with license requirement
	 *
	 * @param plugIn The ModelHandlingPlugin
	 * @param licenseRequirement The license requirement
	 */
	public OpenModelAction(ModelHandlingPlugin<T> plugIn, LicenseRequirement licenseRequirement)
	{
		super(plugIn, "OpenModelAction", licenseRequirement);
		setEnabled(true);
	}

	@Override
	public void performAction(final ActionEvent event)
	{
		// The open runs off the event dispatch thread so dialogs and progress can update while the
		// model loads.
		SwingWorker worker = new SwingWorker("Open model")
		{
			@Override
			public Object construct()
			{
				// Classes looked up through the thread context loader during opening come from the
				// application class loader.
				Thread.currentThread().setContextClassLoader(Application.getClassLoader());
				openModel(AbstractSafAction.getWindowComponentFromEvent(event));
				return null;
			}
		};
		worker.start();
	}

	/**
	 * Opens all files that are in the directory. Appends the opened models to models
	 * if it is not null.
	 *
	 * @param directory the directory containing the models
	 * @param models the collection to which opened models are added
	 */
	public void openModels(File directory, Collection<T> models)
	{
		if (directory.isDirectory())
		{
			final ResourceBundle resources = plugin.getResources();

			// Scan over the files in the directory file.
			File[] files = directory.listFiles(this.plugin.getFileFilter());
			if (files != null)
			{
				ProgressMonitor monitor;
				monitor = new ProgressMonitor(Application.getApplication().getFrame(),
											  resources.getString("OpenModelAction.OPENING_FILE.TITLE"), "",
											  0, files.length);
				try
				{
					for (int i = 0; i < files.length; i++)
					{
						monitor.setProgress(i);
						monitor.setNote(files[i].toString());
						// Directories and files accepted by IDS_FILTER (".ids" and ".xml") are
						// skipped in the directory scan.
						if (files[i].isDirectory() || IDS_FILTER.accept(files[i]))
						{
							continue;
						}
						// Batch opening never changes the current model.
						T model = openModel(files[i], false);
						if (models != null && model != null)
						{
							models.add(model);
						}
					}
				}
				finally
				{
					monitor.close();
				}
			}
		}
	}

	/**
	 * Opens a model from a URL. The model is set to be the current model.
	 * 
	 * @param url The resource to the produce the input stream.
	 * @return the model, if it was opened successfully, otherwise <code>null</code>.
	 */
	public T openModel(URL url)
	{
		return loadModel(null, url, true);
	}

	/**
	 * Opens a model from an input stream.
	 * @param name the name of the model
	 * @param inputStream the stream to read the model from
	 * @return Model opened from the input stream.
	 */
	public @Nullable T openModel(String name, InputStream inputStream)
	{
		return loadModel(new ResourceInputStream(name, inputStream), null, true);
	}

	/**
	 * Opens an file from the given resource.
	 *
	 * @param resource the resource of the opened file
	 * @return the model, if it was opened successfully, otherwise <code>null</code>.
	 */
	@SuppressFBWarnings("CC_CYCLOMATIC_COMPLEXITY")
	private @Nullable T loadModel(@Nullable Resource resource, @Nullable URL url,
								  boolean setCurrent)
	{
		ApplicationFrame frame = Application.getApplication().getFrame();
		ResourceBundle resources = plugin.getResources();

		// Start opening the model
		PerspectivePanel perspectivePanel;
		perspectivePanel = Application.getApplication().getPerspective().getPerspectivePanel();
		perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		plugin.setBusy(true, resources.getString("OpenModelAction.BUSY_TRUE_DESCRIPTION"));
		T model = null;
		boolean openCopy = false;
		File file = null;

		// Ask if the user really wants to open a locked resource.
		if (resource != null)
		{
			Resource lockRecorder = resource;
			if (resource instanceof ResourceFile)
			{
				ResourceFile resourceFile = (ResourceFile) resource;
				file = resourceFile.getFile();
				lockRecorder = resourceFile;
			}
			if (resource instanceof RemoteResource)
			{
				RemoteResource remoteResource = (RemoteResource) resource;
				// Refreshed from the server before the lock check so isLocked below sees current
				// state.
				remoteResource.updateFromServer();
			}
			if ((file != null && this.plugin.isFileLocked(file))
				|| resource.isLocked())
			{
				// openCopy is true only when the user picks the second option, "open a copy".
				// Cancel or closing the dialog ends the open here, before the try, so busy state
				// and cursor must be reset by hand.
				openCopy = confirmLockedResource(frame, resources, lockRecorder);
				if (!openCopy)
				{
					plugin.setBusy(false, resources.getString("OpenModelAction.BUSY_FALSE_DESCRIPTION"));
					perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return null;
				}
			}
		}

		ModelHandlingPlugin.FileInfo info = null;
		Throwable throwable = null;
		try
		{
			// If multiple models mode is not enabled, close current model.
			T currentModel = plugin.getCurrentModel();
			// In single-model mode, reopening the resource that is already current just returns
			// that model. Otherwise the current model is closed first. If it is still current
			// afterwards (the close did not happen), the old model is returned and nothing new is
			// opened.
			if (!plugin.isMultiModelEnabled() && currentModel != null)
			{
				if (plugin.isModelOpen(currentModel, resource))
				{
					plugin.setBusy(false);

					return currentModel;
				}
				// If the current model stays open, no other model is opened.
				plugin.getCloseAction().closeModel(Application.getApplication().getFrame(), currentModel);
				if (plugin.getCurrentModel() != null)
				{
					return currentModel;
				}
			}

			plugin.setBusy(true);
			
			if (resource != null)
			{
				if (resource instanceof ResourceInputStream)
				{
					ResourceInputStream stream = (ResourceInputStream) resource;
					model = (T)Model.openModel(stream.getName(), stream.getInputStream());
				}
				else
				{	
					if (resource instanceof ResourceFile)
					{
						try
						{
							// If creating the lock info fails, opening continues with info null,
							// so there is no lock to release later.
							info = plugin.createFileInfoForExistingModel(file);
						}
						catch (Exception e)
						{
							LOGGER.error("Problem creating lock file", e);
						}
					}
					
					long timestamp = System.currentTimeMillis();
					model = (T)Model.openModel(resource);
					// Open duration is measured only for this path, not for streams or URLs.
					trackOpenDuration(timestamp);
				}
			}
			else
			{
				model = (T)Model.openModel(url);
			}
			
			// A null model is treated as a user cancel: throwable stays null, so no error dialog
			// and no analytics event.
			if (model == null)
			{
				// User cancel.
				if (info != null)
				{
					info.releaseLock();
				}
				return null;
			}
			
			// A cancelled or failed password prompt discards the model and releases the lock
			// created for the file.
			if (!validateSecuritySettings(model))
			{
				model = null;
				if (info != null)
				{
					info.releaseLock();
				}
				return null;
			}

			finishModelOpen(resource, url, setCurrent, resources, model, openCopy, file, info);
			return model;
		}
		catch (ModelOpeningException e)
		{
			throwable = e;
			LOGGER.error("Problem reading file", e);
			NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), e.getLocalizedMessage(), SaeRes.getString("ERROR"),
										   JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch (FileNotFoundException fnfe)
		{
			throwable = fnfe;
			if (file == null || !file.exists())
			{
				LOGGER.error("File not found", fnfe);
			}
			else if (!file.canRead())
			{
				LOGGER.error("Cannot read file", fnfe);
			}
			showOpenError(describeSource(file, resource, url), frame, resources,
						  "OpenModelAction.ErrorInOpeningText", fnfe);
			return null;
		}
		catch (StreamCorruptedException sce)
		{
			throwable = sce;
			LOGGER.error("Corrupted file", sce);
			showOpenError(describeSource(file, resource, url), frame, resources,
						  "OpenModelAction.ReadErrorText", sce);
			return null;
		}
		catch (InterruptedIOException iie)
		{
			throwable = iie;
			LOGGER.info("Model opening is canceled", iie);
			return null;
		}
		catch (IOException | ClassCastException ioe)
		{
			throwable = ioe;
			LOGGER.error("Problem reading file", ioe);
			showOpenError(describeSource(file, resource, url), frame, resources,
						  "OpenModelAction.ReadErrorText", ioe);
			return null;
		}
		catch (ClassNotFoundException ncdf)
		{
			throwable = ncdf;
			LOGGER.error("Problem reading file", ncdf);
			showOpenError(describeSource(file, resource, url), frame, resources,
						  "OpenModelAction.UnsupportedFileText", ncdf);
			return null;
		}
		catch (IllegalStateException ise)
		{
			throwable = ise;
			LOGGER.error("Problem reading file", ise);
			return null;
		}
		catch (OutOfMemoryError oome)
		{
			throwable = oome;
			LOGGER.error("Out of memory in reading file", oome);
			showOpenError(describeSource(file, resource, url), frame, resources,
						  "OpenModelAction.ReadErrorText", oome);
			return null;
		}
		catch (Throwable t)
		{
			throwable = t;
			LOGGER.error("Problem reading file", t);
			showOpenError(describeSource(file, resource, url), frame, resources,
						  "OpenModelAction.UnsupportedFileText", t);
			return null;
		}
		finally
		{
			// The lock is released only when opening failed. On success it stays with the model
			// through plugin.setFile, and the cancel and security paths in the try return with
			// throwable still null.
			if (throwable != null && info != null)
			{
				info.releaseLock();
			}

			if (throwable != null)
			{
				AnalyticsPlugin.getInstance().trackInternal("Model", "openModel", throwable);
			}

			if (throwable instanceof Error)
			{
				plugin.setBusy(false, resources.getString("OpenModelAction.BUSY_FALSE_EXCEPTION"));
			}
			else if (throwable instanceof Exception)
			{
				plugin.setBusy(false, resources.getString("OpenModelAction.BUSY_FALSE_EXCEPTION"), (Exception)throwable);
			}
			else
			{
				plugin.setBusy(false);
			}
			perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private static void trackOpenDuration(long fromTimestamp)
	{
		final long duration = System.currentTimeMillis() - fromTimestamp;
		final AnalyticsPlugin tr = AnalyticsPlugin.getInstance();
		tr.trackDuration("MODEL_OPEN_DURATION", duration);
	}

	@SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING",
			justification = "Could be done in child classes as well, but chose to do it here intentionally now.")
	private void finishModelOpen(Resource resource, URL url, boolean setCurrent, ResourceBundle resources, T model, boolean openCopy,
				 File file, ModelHandlingPlugin.FileInfo info)
	{
		// The version is captured before the following steps and written back near the end, so
		// whatever they do to it is replaced by the value the model was opened with.
		IVersion version = model.getVersion();
		// Set the calculator because some xml files don't have the calculators.
		setCalculators(model);
		// Add the new model.
		this.plugin.addModel(model);
		if (setCurrent)
		{
			// Set new model to be the current.
			this.plugin.setCurrentModel(model);
		}

		if (file == null && resource instanceof ResourceFile)
		{
			file = ((ResourceFile)resource).getFile();
		}
		
		if (file != null)
		{
			file = handleFileAfterOpen(file, resources, model, openCopy, info);
		}
		else if (resource != null)
		{
			// Non-file resources go into the recent resources at index 0. The resource name stands
			// in as the model's file.
			RecentResource.addRecentResources(this.plugin.getResourceType(), 0, resource);

			// The resource name is used as the file of the model.
			File fakeFile = new File(resource.getName());
			Model modelImpl = (Model)model;
			modelImpl.setFile(fakeFile);
			modelImpl.setResource(resource);
			plugin.setResource(resource, model);
		}
		else
		{
			// A model opened from a URL gets no file, resource or recent entry; only its extension
			// data is read.
			readExtensionDataFromUrl(url);
		}
		
		this.plugin.updateModel(model, this);
		
		// Fire MODEL_OPENED to initialize tools, views, and plugins loaded
		// after the model
		this.plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<>(this,
																						 this.plugin, 
																						 model,
																						 ModelHandlingPluginStateEventTypes.MODEL_OPENED));

		// Set modification state to false when model is opened.
		Model modelImpl = (Model)model;
		modelImpl.setModified(false);

		// Set model version
		modelImpl.setVersion((Version) version);

		// Reset busy state
		plugin.setBusy(false, resources.getString("OpenModelAction.BUSY_FALSE_DESCRIPTION"));

		// Notify views about loaded model.
		if (model instanceof SModel)
		{
			SModel castModel = (SModel)model;
			notifyViewsModelLoaded(castModel);
			prepareGeometryCaches(castModel);
			castModel.calculateAndSetRelativePaths();
		}
		else if (model instanceof ConstraintModel)
		{
			ConstraintModel castModel = (ConstraintModel)model;
			notifyViewsRulesetAdded(castModel);
		}
	}

	private void prepareGeometryCaches(SModel model)
	{
		// move mapping sources of component shapes to the model root and
		// set the geometry caches of the models.
		Enumeration<SModel> models = model.getEntities(SModel.class);
		while (models.hasMoreElements())
		{
			SModel subModel = models.nextElement();
			// Every submodel gets the same geometry cache from the Java3d plugin.
			GeometryCache geometryCache = Java3dPlugin.getInstance().getGeometryCache();
			subModel.moveMappingSourcesToRoot(geometryCache);
			subModel.setGeometryCaches(geometryCache);
		}
	}

	@SuppressFBWarnings(value = "UP_UNUSED_PARAMETER",
			justification = "It would be good to make API Model retrievable directly from SModel but currently it is not possible. "
							+ "This parameter is given here to remind of that when it at some point becomes possible.")
	private void notifyViewsModelLoaded(SModel model)
	{
		// Each view is notified asynchronously on the common pool. A failing view is logged and
		// does not affect others or the open, which does not wait for the views.
		for (View view : SMC.getCustomViews())
		{
			CompletableFuture
				.supplyAsync(() -> {
					view.onModelLoaded(SMC.getModel());
					return 0; // returning something is required
				})
				.exceptionally(e -> {
					LOGGER.error("Updating view {} failed.", view.getUniqueId(), e);
					return 1; // returning something is required
				});
		}
	}

	private void notifyViewsRulesetAdded(ConstraintModel model)
	{
		for (View view : SMC.getCustomViews())
		{
			CompletableFuture
				.supplyAsync(() -> {
					view.onRulesetAdded(new SMCRuleset(model));
					return 0; // returning something is required
				})
				.exceptionally(e -> {
					LOGGER.error("Updating view {} failed.", view.getUniqueId(), e);
					return 1; // returning something is required
				});
		}
	}

	/**
	 * @return {@code true} if security settings are valid.
	 */
	private boolean validateSecuritySettings(IModel model)
	{
		// Prompt text order: expired settings win, then the master-password prompt when there is
		// no open password, else the open prompt. Missing or already validated settings pass
		// without a dialog.
		ModelSecuritySettings securitySettings = ((Model)model).getSecuritySettings();
		if (securitySettings != null && !securitySettings.isValidatedForOpen())
		{
			String openText = SecuritySettingsPasswordDialog.OPEN_TEXT;
			if (securitySettings.isExpired())
			{
				openText = SecuritySettingsPasswordDialog.OPEN_TEXT_EXPIRED;
			}
			else if (!securitySettings.isOpenPassword())
			{
				// Master password overrides open password in dialog prompt
				openText = SecuritySettingsPasswordDialog.OPEN_TEXT_MASTER;
			}
			SecuritySettingsPasswordDialog securitySettingsPasswordDialog =
					new SecuritySettingsPasswordDialog(securitySettings, false, openText);
			Ui.centerInContainer(securitySettingsPasswordDialog, securitySettingsPasswordDialog.getParent());
			securitySettingsPasswordDialog.setVisible(true);
			return securitySettingsPasswordDialog.getButton() != SecuritySettingsPasswordDialog.CANCEL_BUTTON
					&& securitySettingsPasswordDialog.isValidSecuritySettings();
		}
		return true;
	}

	/**
	 * Option index 0 is Cancel and 1 is "open a copy". Closing the dialog returns CLOSED_OPTION,
	 * which also counts as no copy.
	 */
	private boolean confirmLockedResource(Component parent, ResourceBundle resources, Resource resource)
	{
		String message = null;
		if (resource instanceof ResourceFile)
		{
			File file = ((ResourceFile) resource).getFile();

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.plugin.getLastLocked(file));

			Object[] messageFormatArgs = {file.getName(), calendar.getTime()};
			message = MessageFormat.format(resources.getString("OpenModelAction.FileLocking.Message"), messageFormatArgs);
		}
		else
		{
			message = MessageFormat.format(resources.getString("OpenModelAction.ResourceLocking.Message"),
										   resource.getName());
		}

		String title = this.plugin.getString("OpenModelAction.FileLocking.Title");
		String[] options = {resources.getString("OpenModelAction.Cancel"),
							resources.getString("OpenModelAction.OpenaCopyAction.NAME")};
		int result = NoOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
													  JOptionPane.QUESTION_MESSAGE, null, options,
													  null);
		return result == 1;
	}

	/**
	 * Precedence is file, then resource, then url. At least one of them must be non-null.
	 */
	private String describeSource(File file, Resource resource, URL url)
	{
		return file != null
			   ? file.getAbsolutePath()
			   : (resource != null
				  ? ResourceUtils.getPrettyLocation(resource)
				  : url.toString());
	}

	private void showOpenError(String fileName, Component parent, ResourceBundle resources, String id, Throwable throwable)
	{
		// If not showing modal popup dialogs, the error will be logged and
		// there is no way for the user to get any details on the error.
		if (Application.getApplication().showModalPopupDialogs())
		{
			String title = resources.getString("OpenModelAction.ReadErrorTitle");
			String message = resources.getString(id) + fileName;
			ShowExceptionDialog.show(parent, title, message, throwable);
		}
	}

	private File handleFileAfterOpen(File file, ResourceBundle resources, T model,
									 boolean openCopy, ModelHandlingPlugin.FileInfo info)
	{
		File openedFile = file;
		if (openCopy)
		{
			// Open as a copy: the model is marked as new.
			String fileName = file.getName();
			// The copy name needs a dot in the file name, since lastIndexOf returning -1 makes
			// substring throw. The base name drops exactly four characters, so for "plan.smc" the
			// suffix is ".smc" and the base is "plan"; the two agree only for a dot plus a
			// three-letter extension.
			String stripSuffix = fileName.substring(fileName.lastIndexOf("."), file.getName().length());
			String fileNameWithoutSuffix = fileName.substring(0, fileName.length() - 4);
			fileName = MessageFormat.format(resources.getString("OpenModelAction.MakeACopyOfFile"),
											fileNameWithoutSuffix, stripSuffix);

			openedFile = new File(file.getParentFile(), fileName);
			Model modelImpl = (Model)model;
			modelImpl.setIsNew(true);
			modelImpl.setFile(openedFile);
		}

		plugin.setFile(info, model);
		readExtensionData(file);

		// The file is kept off the recent list when it is one of the recommended files. It is also
		// kept off as soon as a non-file recommended resource is met before any match. Null
		// entries are skipped.
		boolean addToRecent = isSaveRecent;
		for (StatefulResource recommendedResource : plugin.getRecommendedFiles())
		{
			if (recommendedResource == null)
			{
				continue;
			}
			Resource resourceTmp = recommendedResource.getResource();
			if (resourceTmp == null)
			{
				continue;
			}
			if (!(resourceTmp instanceof ResourceFile))
			{
				addToRecent = false;
				break;
			}

			ResourceFile recommendedFileResource = (ResourceFile)resourceTmp;
			if (recommendedFileResource.getFile().equals(file))
			{
				addToRecent = false;
				break;
			}
		}
		if (addToRecent)
		{
			RecentResource.addRecentFiles(this.plugin.getResourceType(), 0, file);
		}
		return openedFile;
	}

	/**
	 * Opens a model from the specified file. The model is set to be the current model.
	 *
	 * @param file The file to open.
	 * @return the model, if it was opened successfully, otherwise <code>null</code>.
	 */
	public T openModel(File file)
	{
		return openModel(file, true);
	}

	/**
	 * Opens a model from the specified file. The model is set to be the current model.
	 *
	 * @param resource The resource to load.
	 * @return the model, if it was opened successfully, otherwise <code>null</code>.
	 */
	public T openModel(Resource resource)
	{
		return openModel(resource, true);
	}

	/**
	 * Opens a model from the specified file.
	 *
	 * @param file The file to open.
	 * @param setCurrent If set the model becomes the current model, otherwise it doesn't.
	 * @return the model, if it was opened successfully, otherwise <code>null</code>.
	 */
	public T openModel(File file, boolean setCurrent)
	{
		return loadModel(new ResourceFile(file, this.plugin.getResourceType()), null, setCurrent);
	}

	/**
	 * Opens a model from the specified file.
	 *
	 * @param resource The resource to open.
	 * @param setCurrent If set the model becomes the current model, otherwise it doesn't.
	 * @return the model, if it was opened successfully, otherwise <code>null</code>.
	 */
	public T openModel(Resource resource, boolean setCurrent)
	{
		return loadModel(resource, null, setCurrent);
	}

	/**
	 * Extension data exists only when the file is a ZIP. The first entry holds the model and is
	 * skipped; each remaining entry goes to the handler whose key equals the entry name. A failing
	 * handler is logged and the next entry is still read.
	 */
	private void readExtensionData(File file)
	{
		ExtensionDataHandler[] handlers = this.plugin.getExtensionDataHandlers();
		if (handlers == null || handlers.length == 0)
		{
			return;
		}
		try
		{
			// Check first with a stream whether the file has any ZIP entries
			// before opening it as a ZipFile.
			try (ZipInputStream in = new ZipInputStream(Files.newInputStream(file.toPath())))
			{
				if (in.getNextEntry() == null)
				{
					return; // No extension data
				}
			}
			ZipFile zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			// Skip the first entry of the ZIP file
			if (entries.hasMoreElements())
			{
				entries.nextElement();

				while (entries.hasMoreElements())
				{
					ZipEntry zipEntry = entries.nextElement();
					String zipEntryName = zipEntry.getName();
					boolean handlerFound = false;

					// Check if any of the data handlers wants this entry
					for (ExtensionDataHandler handler : handlers)
					{
						if (handler.getKey().equals(zipEntryName))
						{
							handlerFound = true;
							try
							{
								InputStream inputStream = zipFile.getInputStream(zipEntry);
								handler.readData(inputStream);
							}
							catch (Exception e)
							{
								LOGGER.error("Error in handler : {}", handler.getKey(), e);
							}
							break;
						}
					}
					if (!handlerFound)
					{
						LOGGER.error("No handler for {}", zipEntryName);
					}
				}
			}
			zipFile.close();
		}
		catch (Exception e)
		{
			LOGGER.error("Error reading extension data", e);
		}
	}

	/**
	 * Same entry layout as readExtensionData. Each handler reads from the shared ZipInputStream,
	 * which ends at the current entry's end, and getNextEntry then moves on to the next entry.
	 */
	private void readExtensionDataFromUrl(URL url)
	{
		ExtensionDataHandler[] handlers = this.plugin.getExtensionDataHandlers();
		if (handlers == null || handlers.length == 0)
		{
			return;
		}
		ZipEntry entry = null;
		try
		{
			ZipInputStream in = new ZipInputStream(url.openStream());
			in.getNextEntry(); // First entry is the model file
			entry = in.getNextEntry();
			while (entry != null)
			{
				String zipEntryName = entry.getName();
				boolean handlerFound = false;

				// Check if any of the data handlers wants this entry
				for (ExtensionDataHandler handler : handlers)
				{
					if (handler.getKey().equals(zipEntryName))
					{
						handlerFound = true;
						try
						{
							handler.readData(in);
						}
						catch (Exception e)
						{
							LOGGER.error("Error in handler : {}", handler.getKey(), e);
						}
						break;
					}
				}
				if (!handlerFound)
				{
					LOGGER.error("No handler for {}", zipEntryName);
				}
				entry = in.getNextEntry();
			}
		}
		catch (Exception e)
		{
			LOGGER.error("Error reading extension data", e);
		}
	}

	/**
	 * Executes the open model action. First ask the user which model should be opened. Then opens
	 * the selected model. The model is set to be the current model.
	 *
	 * @param parent the parent component
	 * @return The opened models, an empty array if no model is opened, or <code>null</code> if the
	 *         user cancelled.
	 */
	public IModel[] openModel(Component parent)
	{
		this.plugin.setBusy(true);

		T currentModel = this.plugin.getCurrentModel();
		// Only in single-model mode with unsaved changes: Cancel or closing aborts with null, Yes
		// saves and continues whatever the save result, No discards the changes.
		if (!plugin.isMultiModelEnabled() && currentModel != null && currentModel.isModified(true))
		{
			Object[] args = {currentModel.getDisplayName()};
			String msg = this.plugin.getResources().getString("OpenModelAction.MODEL_HAS_CHANGED");
			msg = MessageFormat.format(msg, args);
			switch (NoOptionPane.showConfirmDialog(parent, msg, "",
												   JOptionPane.YES_NO_CANCEL_OPTION))
			{
				case JOptionPane.CANCEL_OPTION:
				case JOptionPane.CLOSED_OPTION:
					plugin.setBusy(false);
					return null;
				case JOptionPane.YES_OPTION:
					plugin.getSaveAction().saveModel(currentModel, parent);
					break;
				case JOptionPane.NO_OPTION:
					break;
			}
		}

		String title = this.plugin.getString("OpenModelAction.DialogTitle");
		File directory = RecentResource.getRecentDirectory(this.plugin.getResourceType());
		if (directory == null)
		{
			directory = new File(Session.getApplicationDirectory());
		}
		// On macOS a relative recent directory is turned into an absolute path before it is given
		// to the dialog.
		if (Utils.isMac && !directory.isAbsolute())
		{
			directory = new File(directory.getAbsolutePath());
		}

		Optional<SafOpenDialog> buildDialogTask = createOpenDialog(parent, title, directory);
		List<IModel> openedModels = new ArrayList<>();

		try
		{
			if (buildDialogTask.isPresent())
			{
				SafOpenDialog dialog = buildDialogTask.get();
				int result = dialog.showOpenDialog();
				if (result == JFileChooser.APPROVE_OPTION)
				{
					if (isMultiSelection)
					{
						for (Resource selectRes : dialog.getSelectedResources())
						{
							if (selectRes == null)
							{
								continue;
							}
							
							if (selectRes instanceof ResourceFile)
							{
								File selectedFile = ((ResourceFile)selectRes).getFile();
								// The current model is not reopened. Files are compared by File,
								// other resources by name against the current model's file name.
								if (currentModel == null || !selectedFile.equals(this.plugin.getFile(currentModel)))
								{
									IModel model = openModel(selectRes, true);
									if (model != null)
									{
										openedModels.add(model);
									}
								}
							}
							else
							{
								if (currentModel == null ||
									!selectRes.getName().equals(this.plugin.getFile(currentModel).getName()))
								{
									IModel model = openModel(selectRes, true);
									if (model != null)
									{
										openedModels.add(model);
									}
								}
							}
						}
					}
					else
					{
						openSingleModel(currentModel, dialog, openedModels);
					}
				}
			}
		}
		finally
		{
			this.plugin.setBusy(false);
		}
		IModel[] openedModelArray;
		if(!openedModels.isEmpty())
		{
			trackModelOpen(openedModels);
			openedModelArray = openedModels.toArray(new IModel[openedModels.size()]);
		}
		else
		{
			openedModelArray = new IModel[0];
		}
		return openedModelArray;
	}
	
	protected void trackModelOpen(List<IModel> openedModels)
	{
		//nothing in base
	}

	public void openSingleModel(@Nullable T currentModel, SafOpenDialog dialog,
		List<IModel> openedModels)
	{
		Resource selectRes = dialog.getSelectedResource();
		Resource modelResource = this.plugin.getResource(currentModel);
		// Skips the selection when it is the resource the current model was opened from.
		if (selectRes != null &&
			(currentModel == null || !selectRes.equals(modelResource)))
		{
			IModel model = openModel(selectRes, true);
			if (model != null)
			{
				openedModels.add(model);
			}
		}
	}
	
	private Optional<SafOpenDialog> createOpenDialog(final Component parent, final String title,
													 final File directory)
	{
		try
		{
			RunnableFuture<SafOpenDialog> buildDialogTask = new FutureTask<>(
					() -> buildOpenDialog(parent, title, directory));

			// SwingUtilities.invokeAndWait throws when called on the event dispatch thread, so on
			// that thread the task runs directly. Either way get() returns at once because the
			// task has already completed.
			if (!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeAndWait(buildDialogTask);
			}
			else
			{
				buildDialogTask.run();
			}
			return Optional.of(buildDialogTask.get());

		}
		catch (InterruptedException | ExecutionException | InvocationTargetException e)
		{
			LOGGER.error("Exception while creating open dialog", e);
		}
		return Optional.empty();
	}

	private SafOpenDialog buildOpenDialog(Component parent, String title, File directory)
	{
		SafOpenDialog dialog = new SafOpenDialog(parent, title, plugin.getResourceType(),
					this.plugin.getFileFilter());
		dialog.setMultiSelectionEnabled(isMultiSelection);
		dialog.setDefaultDirectory(directory);
		return dialog;
	}

	/**
	 * Sets calculators to the components of the model.
	 *
	 * @param model The model to process.
	 */
	public void setCalculators(IModel model)
	{
		Enumeration<IComponent> componentsEnum = ((Model)model).getComponents();
		ModelFactoryPlugin factory = this.plugin.getModelFactory();
		while (componentsEnum.hasMoreElements())
		{
			factory.setCalculators(componentsEnum.nextElement());
		}
	}

	/**
	 * Re-acts on Plugin events.
	 */
	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
		// The action stays enabled only while multi-model mode is on and the plugin allows model
		// actions. In single-model mode any plugin event disables it.
		boolean result = plugin.isMultiModelEnabled() &&
		                 this.plugin.canModelActionsBeEnabled();

		setEnabled(result);
	}

}
