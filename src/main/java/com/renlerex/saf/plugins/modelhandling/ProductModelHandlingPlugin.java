/*
 * Provides the abstract base plugin for product models: it builds the file-type filters once when
 * the class loads, allows one live instance at a time, and reacts to plugin events for CAD
 * updates, model open, modify and close, and checking start. After a model update it runs optional
 * cleanups that are switched on by system properties: merging layers, relinking mapped geometries
 * and dropping orphan relations. Domain-to-material and software-to-domain mappings are loaded
 * lazily from serialized user preferences, trying the newest key first, and written back under the
 * newest keys in exit. A single background worker computes the model volume and marks the plugin
 * busy while it runs, which keeps model actions disabled.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.IsMappedBy;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.actions.MultiModelOpenAction;
import com.renlerex.saf.plugins.modelhandling.actions.SetModelSecurityAction;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.saf.plugins.modelhandling.ui.DomainAndMaterialSchemaSettingsPanel;
import com.renlerex.saf.plugins.modelhandling.ui.DomainToMaterialSettingsPanel;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.CompletableFuture;

import javax.swing.Action;
import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The plugin for handling product models. This class handles things like the association of this
 * plugin with a specific file format, and save, import actions.
 */
@ExtensionInterface
public abstract class ProductModelHandlingPlugin extends ModelHandlingPlugin<SModel> {

	private static final Logger logger16 = LoggerFactory.getLogger(ProductModelHandlingPlugin.class);

	/**
	 * The singleton instance of this plugin.
	 */	
	private static ProductModelHandlingPlugin instance = null;

	/**
	 * Mappings from software ids to disciplines.
	 */
	private SoftwareToDomainMapping[] softwareToDomainMappings = null;

	/**
	 * Mappings from disciplines to material schemas.
	 */
	private DomainToMaterialSchemaMapping[] domainToMaterialMappings = null;

	/**
	 * The name of the folder containing all material schemas.
	 */
	private static final String materialSchemaFolderName =
		getResources(ModelHandlingPlugin.class).getString("MATERIALS.SCHEMA.DIR");

	/**
	 * The extension used for Renlerex material schema files.
	 */
	public static final String MATERIAL_SCHEMA_EXTENSION = "material";

	/**
	 * Open and add use the same action class with different types; update forwards every plugin
	 * event to both so they can refresh their state.
	 */
	private final MultiModelOpenAction multiModelOpenAction =
		new MultiModelOpenAction(this, MultiModelOpenAction.Type.open);

	private final MultiModelOpenAction multiModelAddAction =
		new MultiModelOpenAction(this, MultiModelOpenAction.Type.add);

	private final SetModelSecurityAction setModelSecurityAction = new SetModelSecurityAction(this);


	/**
	 * Holds the running volume worker, or null when none runs. calculateModelVolume starts a
	 * worker only while this is null, the worker sets it back to null in its finally block, and
	 * update interrupts it on MODEL_ABOUT_TO_CLOSE.
	 */
	private SwingWorker volumeCalculator;

	// File filters
	public static final FileTypeFilter SMC_FILTER = new FileTypeFilter();
	public static final FileTypeFilter DWG_FILTER = new FileTypeFilter();
	public static final FileTypeFilter PDF_FILTER = new FileTypeFilter();
	public static final FileTypeFilter IFC_FILTER = new FileTypeFilter();
	public static final FileTypeFilter SMV_FILTER = new FileTypeFilter();
	public static final FileTypeFilter SMCT_FILTER = new FileTypeFilter();
	public static final FileTypeFilter SLDB_FILTER = new FileTypeFilter();
	public static final FileTypeFilter V3D_FILTER = new FileTypeFilter();
	public static final FileTypeFilter E57_FILTER = new FileTypeFilter();
	/**
	 * The filter used for file selection in the <i>Add Files</i> dialog.
	 */
	public static final FileTypeFilter ADD_FILE_FILTER = new FileTypeFilter();
	/**
	 * Gets no extensions or description in the static block.
	 */
	public static final FileTypeFilter SMC_AND_IFC_FILTER = new FileTypeFilter();
	/**
	 * The filter used for file selection in the <i>Open</i> dialog.
	 */
	public static final FileTypeFilter OPEN_FILE_FILTER = new FileTypeFilter();

	/**
	 * Keys are the format names passed to SModel.getExternalFile. The insertion order IFC, DWG,
	 * PDF, PointCloud sets which external file getImportedFile, getImportedFileFilter and
	 * updateImportedFile look at first.
	 */
	private static final Map<String, FileTypeFilter> importedFileFilters = new LinkedHashMap<>(); // LinkedHashMap to maintain the iteration order

	/**
	 * Boolean.getBoolean is true only when the system property exists and equals "true", ignoring
	 * case. These three flags turn on the matching cleanup steps in updateModel and are fixed once
	 * the class loads.
	 */
	private static final boolean mergeRedundantLayers = Boolean.getBoolean("MergeRedundantLayers");
	private static final boolean findSourcesFromMappedGeometries = Boolean.getBoolean("FindSourcesFromMappedGeometries");
	private static final boolean removeEntitiesWithoutModelFromRelations = Boolean.getBoolean("RemoveEntitiesWithoutModelFromRelations");

	static {
		// Runs once when the class loads, so DWG availability and the point-cloud license are
		// checked only at that moment for the Open and Add filters.
		importedFileFilters.put("IFC", IFC_FILTER);
		importedFileFilters.put("DWG", DWG_FILTER);
		importedFileFilters.put("PDF", PDF_FILTER);
		importedFileFilters.put("PointCloud", E57_FILTER);

		// One localized label describes both combined filters, OPEN_FILE_FILTER and
		// ADD_FILE_FILTER.
		final String modelDescription = getResources(ModelHandlingPlugin.class).getString("OpenModelAction.MODEL");

		OPEN_FILE_FILTER.addExtension("ifc");
		OPEN_FILE_FILTER.addExtensions("smc", "smct", "smv", "zip", "ifczip");
		// dwg joins the Open filter only if the DWG plugin reports it is available, the same test
		// getRecentFileIcon applies.
		if (DwgPlugin.getInstance().isAvailable()) {
			OPEN_FILE_FILTER.addExtension("dwg");
		}
		OPEN_FILE_FILTER.addExtension("pdf");
		if (LicenseRequirement.MODEL_POINT_CLOUD_OPEN.isSatisfied()) {
			OPEN_FILE_FILTER.addExtension("e57");
		}
		OPEN_FILE_FILTER.setDescription(modelDescription);

		// The Add filter leaves out the native smc, smct and smv extensions, so Add Files offers
		// only formats that are imported into an existing model.
		ADD_FILE_FILTER.addExtensions("ifc", "zip", "ifczip");
		ADD_FILE_FILTER.setDescription(modelDescription);
		if (DwgPlugin.getInstance().isAvailable()) {
			ADD_FILE_FILTER.addExtension("dwg");
		}
		ADD_FILE_FILTER.addExtension("pdf");
		if (LicenseRequirement.MODEL_POINT_CLOUD_OPEN.isSatisfied()) {
			ADD_FILE_FILTER.addExtension("e57");
		}
		ADD_FILE_FILTER.setDescription(modelDescription);

		IFC_FILTER.addExtensions("ifc", "zip", "ifczip");
		IFC_FILTER.setDescription("IFC");
		SMC_FILTER.addExtension("smc");
		SMC_FILTER.setDescription("SMC");
		SMV_FILTER.addExtension("smv");
		SMV_FILTER.setDescription("SMV");
		SMCT_FILTER.addExtension("smct");
		SMCT_FILTER.setDescription("SMCT");
		DWG_FILTER.addExtension("dwg");
		DWG_FILTER.setDescription("DWG");
		PDF_FILTER.addExtension("pdf");
		PDF_FILTER.setDescription("PDF");
		E57_FILTER.addExtension("e57");
		E57_FILTER.setDescription("E57 Point Cloud");
		SLDB_FILTER.addExtension("sldb");
		SLDB_FILTER.setDescription("SLDB");
		// V3D accepts a plain gzip extension as well, so any .gzip file passes this filter.
		V3D_FILTER.addExtensions("v3d", "gzip");
		V3D_FILTER.setDescription("V3D");

		// Checkpoint formats are appended to the combined filters only when
		// hasCheckpointFormatSupport is true at class load. V3D and SLDB are never added to the
		// lists that getOpenFileTypeFilters and getAddFileTypeFilters return.
		if (hasCheckpointFormatSupport()) {
			OPEN_FILE_FILTER.addExtensions(V3D_FILTER.getExtensions());
			OPEN_FILE_FILTER.addExtensions(SLDB_FILTER.getExtensions());
			ADD_FILE_FILTER.addExtensions(V3D_FILTER.getExtensions());
			ADD_FILE_FILTER.addExtensions(SLDB_FILTER.getExtensions());
		}
	}

	public static boolean hasCheckpointFormatSupport() {
		// True as soon as the property is set, whatever its value; the value is never read.
		return System.getProperty("CheckpointFormatSupport") != null;
	}

	/**
	 * Returns filters used for valid file selection on Open dialog
	 */
	public static List<FileTypeFilter> getOpenFileTypeFilters() {
		// The combined filter comes first so it is the first choice in the dialog, followed by the
		// per-format filters.
		List<FileTypeFilter> filters = new ArrayList<FileTypeFilter>();
		Collections.addAll(
			filters,
			OPEN_FILE_FILTER,
			IFC_FILTER,
			SMC_FILTER,
			SMCT_FILTER,
			SMV_FILTER,
			PDF_FILTER
		);
		// Unlike the static block, the license is checked again on every call, so the E57 entry
		// can appear or disappear while the application runs.
		if (LicenseRequirement.MODEL_POINT_CLOUD_OPEN.isSatisfied()) {
			filters.add(E57_FILTER);
		}
		return filters;
	}

	/**
	 * Returns filters used file selection on Add Files dialog
	 */
	public static List<FileTypeFilter> getAddFileTypeFilters() {
		List<FileTypeFilter> filters = new ArrayList<FileTypeFilter>();
		Collections.addAll(
			filters,
			ADD_FILE_FILTER,
			IFC_FILTER,
			PDF_FILTER
		);
		if (LicenseRequirement.MODEL_POINT_CLOUD_OPEN.isSatisfied()) {
			filters.add(E57_FILTER);
		}
		return filters;
	}

	/**
	 * Checks if the given file is supported by the model factory
	 *
	 * @param file
	 * @return {@code true} if the file is supported by the model factory, and {@code false} otherwise
	 */
	public static boolean isValidFile(File file) {
		// Only native model formats count. For example, "a.smct" gives true, while "a.ifc" gives
		// false even though the Open filter accepts it.
		return SMC_FILTER.accept(file)
			|| SMV_FILTER.accept(file)
			|| SMCT_FILTER.accept(file);
	}

	/**
	 * Checks if the given resource is supported by the model factory
	 *
	 * @param resource
	 * @return {@code true} if the file is supported by the model factory, and {@code false} otherwise
	 */
	public static boolean isValidResource(Resource resource) {
		// A ResourceFile is checked through its File; any other resource is checked by name only.
		if (resource instanceof ResourceFile) {
			return isValidFile(((ResourceFile) resource).getFile());
		}
		return
			SMC_FILTER.acceptName(resource.getName())
				|| SMV_FILTER.acceptName(resource.getName())
				|| SMCT_FILTER.acceptName(resource.getName());
	}


	/**
	 * Creates a new instance of the plugin class. Only one instance of this class should be
	 * constructed per execution of the application.
	 *
	 * @param aFactory
	 */
	public ProductModelHandlingPlugin(final ProductModelFactory aFactory) {
		// super runs before the singleton check, so a second construction throws only after the
		// superclass constructor has run. exit clears instance, which allows a new construction
		// after that.
		super(aFactory);
		if (instance != null) {
			throw new IllegalStateException(
				"ProductModelHandlingPlugin is singleton");
		}
		instance = this;

		// Every instance starts with file locks and save state switched on.
		setFileLocksEnabled(true);
		setSaveState(true);
	}

	public final ProjectImportProxy getProjectImportProxy() {
		return Application.getApplication().getMediator().getProjectImportProxy();
	}

	/**
	 * Returns true if the model actions can be enabled at the moment.
	 */
	@Override
	public boolean canModelActionsBeEnabled() {
		if (!super.canModelActionsBeEnabled()) {
			return false;
		}
		// Disable model actions if any of the plugins are busy
		// This avoids people messing with the model while the plugins are doing stuff with them
		for (final PlugInInterface pii : Application.getApplication().getPlugIns()) {
			if (pii.isBusy()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getResourceType() {
		return ResourceType.Model.name();
	}

	public MultiModelOpenAction getMultiModelOpenAction() {
		return multiModelOpenAction;
	}

	public MultiModelOpenAction getMultiModelAddAction() {
		return multiModelAddAction;
	}

	/**
	 * Returns the single instance of this class.
	 *
	 * @return The single instance of this class.
	 */
	public static ProductModelHandlingPlugin getInstance() {
		return instance;
	}


	/**
	 * @return the name of the folder containing all material schemas.
	 */
	public static String getMaterialSchemaFolderName() {
		return materialSchemaFolderName;
	}

	@Override
	protected File getDefaultModelPath() {
		return new File(getString("SAMPLES.DIR"));
	}

	@Override
	public Icon getRecentFileIcon(final File aFile) {
		// IFC is tried first. The DWG icon is used only when the DWG plugin is available;
		// otherwise a .dwg file falls through to the superclass icon.
		if (IFC_FILTER.accept(aFile)) {
			return (Icon) IfcPlugin.getInstance().getImportIFCAction().getValue(
				Action.SMALL_ICON);
		} else if (DwgPlugin.getInstance().isAvailable() && DWG_FILTER.accept(aFile)) {
			return (Icon) DwgPlugin.getInstance().getImportDwgAction().getValue(
				Action.SMALL_ICON);
		} else if (PDF_FILTER.accept(aFile)) {
			return (Icon) PdfPlugin.getInstance().getImportPdfAction().getValue(
				Action.SMALL_ICON);
		}
		return super.getRecentFileIcon(aFile);

	}

	@Override
	public void updateModel(final SModel model, final Object updateInfo) {
		// The superclass update runs first; display names and quick geometries are then reset
		// before the optional cleanups run in a fixed order: layer merge, mapped-geometry fix,
		// orphan-relation removal. The findAll result is computed once and shared by these steps.
		super.updateModel(model, updateInfo);
		if (model != null) {
			model.resetDisplayNamesAndQuickGeometries();

			final SModel[] allModels = model.findAll(SModel.class);

			if (mergeRedundantLayers)
				mergeLayers(model, allModels);

			if (findSourcesFromMappedGeometries)
				fixMappedGeometries(model, allModels);

			if (removeEntitiesWithoutModelFromRelations) {
				// Orphan relations are cleared on the entities of every submodel first, then on
				// the problem components found in the model's constraint models.
				removeOrphanRelationsInModels(allModels);

				final ConstraintModel[] constraintModels = model.getConstraintModels();
				for (final ConstraintModel constraintModel : constraintModels) {
					processConstraintModel(constraintModel);
				}
			}
		}
	}

	private void processConstraintModel(final ConstraintModel constraintModel) {
		// Nested ConstraintModels are handled by recursion, so constraints at any depth reach
		// processConstraint; entities of any other type are skipped.
		Enumeration<Entity> entities = constraintModel.getEntities();

		while (entities.hasMoreElements()) {
			Entity entity = entities.nextElement();
			if (entity instanceof ConstraintModel) {
				processConstraintModel((ConstraintModel) entity);
			} else if (entity instanceof Constraint) {
				processConstraint((Constraint) entity);
			}

		}
	}

	private void processConstraint(final Constraint con) {
		// Only entities listed as problem components are examined, not the constraint itself.
		for (final Problem problem : con.getProblems()) {
			final Collection<Entity> pcs = problem.getProblemComponents();
			for (final Entity entity : pcs) {
				removeOrphanRelations(entity);
			}
		}
	}

	private void removeOrphanRelationsInModels(final SModel[] models) {
		for (final SModel m : models) {
			final Enumeration<Entity> entities = m.getEntities();
			while (entities.hasMoreElements()) {
				removeOrphanRelations(entities.nextElement());
			}
		}
	}

	private void removeOrphanRelations(final Item component) {
		// Each relation class is handled in both directions: getRelated with true gives the items
		// this component relates to, and with false the items relating to it. Links are removed
		// only when the component is an Entity whose parent model is null; for any other component
		// the loops change nothing.
		for (final Class relation : component.getRelationClasses()) {
			if (relation == HasDatabaseProperties.class) {
				// we don't want to remove database properties, but other might be still removed
				continue;
			}
			for (final Iterator<Item> iter = component.getRelated(relation, true).iterator(); iter
				.hasNext(); ) {
				final Item item = iter.next();
				if (component instanceof Entity && (((Entity) component).getParentModel() == null))
					component.unrelate(relation, item);
			}
			for (final Iterator<Item> iter = component.getRelated(relation, false).iterator(); iter
				.hasNext(); ) {
				final Item item = iter.next();
				if (component instanceof Entity && (((Entity) component).getParentModel() == null))
					item.unrelate(relation, component);
			}
		}
	}

	private void mergeLayers(final SModel model, final SModel[] models) {
		// The recursive Layer count is the progress maximum, and progress goes up once per layer
		// visited across all submodels.
		final int layersCount = model.getComponentCount(Layer.class, true);
		final String progressMsg = "Merging Layers";
		PerspectiveStatus status = Application.getApplication().getStatus();
		status.startProgress(progressMsg, layersCount);
		final ArrayList<Layer> unrelatedLayers = new ArrayList<>();
		int progress = 0;
		for (SModel submodel : models) {
			// A new map per submodel means only layers with the same name inside one submodel are
			// merged. The first layer met under a name is kept. For example, with layers X1 and X2
			// both named "A", the Groups links of X2 move to X1, and if X2 has none it is queued
			// for deletion.
			final HashMap<String, Layer> layerMap = new HashMap<String, Layer>();
			final Enumeration<Layer> entities = submodel.getEntities(Layer.class);
			while (entities.hasMoreElements()) {
				Layer currentLayer = entities.nextElement();
				String name = currentLayer.getNameProperty().getStringValue();
				Layer foundLayer = layerMap.get(name);
				status.updateProgress(progressMsg, progress++);
				if (foundLayer != null) {
					// get all modelnodes from this layer and unrelate them
					final SortedSet<Item> mns =
						currentLayer.getRelated(Groups.class);
					// Deletion waits for the second pass, so layers are not deleted while this
					// submodel's enumeration is still in use.
					if (mns.isEmpty()) {
						// Unrelated layers can be collected and removed after
						// delayed search (relations from nodes to layers will be removed too)
						unrelatedLayers.add(currentLayer);
					} else {
						// relate all that modelnodes to foundLayer
						for (Item modelNode : mns) {
							currentLayer.unrelate(Groups.class, modelNode);
							foundLayer.relate(Groups.class, modelNode);
						}
					}
				} else {
					layerMap.put(name, currentLayer);
				}
			}
		}

		status.endProgress(progressMsg);

		final String progressMsg2 = "Deleting Empty Layers";
		status = Application.getApplication().getStatus();
		final int layersCount2 = model.getComponentCount(Layer.class, true);
		status.startProgress(progressMsg2, unrelatedLayers.size());
		progress = 0;
		// Emptiness is checked again before delete, so a queued layer that gained Groups links in
		// the meantime is kept.
		for (Layer layer : unrelatedLayers) {
			status.updateProgress(progressMsg2, progress++);
			final SortedSet<Item> mns =
				layer.getRelated(Groups.class);
			if (mns.isEmpty()) {
				layer.delete();
			}
		}
		status.endProgress(progressMsg2);
	}

	private void fixMappedGeometries(final SModel model, final SModel[] models) {
		// Lookup table from geometry hash to explicit geometry. Mapped geometries are left out so
		// one cannot serve as another's source. When two geometries share a hash, the later one
		// replaces the earlier.
		final GEntity[] explicitGeometries =
			model.findAll(GEntity.class, null, true);

		final HashMap<Object, GEntity> m = new HashMap<Object, GEntity>();

		for (GEntity g : explicitGeometries) {
			if (!(g instanceof MappedGeometry)) {
				m.put(g.getGeometryHashValue(), g);
			}
		}

		for (SModel submodel : models) {
			logger16.info("Fixing mapped geometries of {}", submodel.getDisplayName());

			final Enumeration<MappedGeometry> entities = submodel.getEntities(MappedGeometry.class);
			while (entities.hasMoreElements()) {
				MappedGeometry mappedGeometry = entities.nextElement();
				// Only mapped geometries with no source are touched. A hash match links the
				// explicit geometry through IsMappedBy; with no match the mapped geometry is
				// deleted. If computing the hash throws, the error is logged and the geometry is
				// left as it was.
				if (mappedGeometry.getSource() == null) {
					try {
						final Object hashValue = mappedGeometry.getGeometryHashValue();
						final GEntity explicitGeometry = m.get(hashValue);
						if (explicitGeometry != null) {
							explicitGeometry.relate(IsMappedBy.class, mappedGeometry);
						} else {
							// Log label: the unique id when the parent is an SEntity, otherwise
							// the parent's toString.
							String name = mappedGeometry.getParent() instanceof SEntity ?
								((SEntity) mappedGeometry.getParent()).getUniqueId()
								: mappedGeometry.getParent().toString();
							logger16.info("\tDeleting mapped geometry of {}", name);
							mappedGeometry.delete();
						}
					} catch (Exception e) {
						logger16.error("Problems getting the hashValue for {}", mappedGeometry, e);
					}
				}
			}
		}
	}

	/**
	 * Receives notifications about events occurring on this plugin.
	 *
	 * @param aEvent
	 */
	@Override
	public void update(final PluginStateChangedEvent aEvent) {
		// The superclass and the three actions see every event before the type-specific handling
		// below.
		super.update(aEvent);

		getMultiModelOpenAction().reactToPluginEvent(aEvent);
		getMultiModelAddAction().reactToPluginEvent(aEvent);
		getSetModelSecurityAction().reactToPluginEvent(aEvent);

		if (aEvent instanceof CadPluginStateChangedEvent) {
			final CadPluginStateChangedEvent cadEvent = (CadPluginStateChangedEvent) aEvent;
			final CadPluginStateEventTypes type = cadEvent.getType();

			// getParams()[0] is cast to a Collection of SModel without a check. Unused coordinate
			// systems are removed before the status text is cleared.
			if (CadPluginStateEventTypes.UPDATE_ENDED == type) {
				deleteUnusedCoordinateSystems(
					(Collection<SModel>) cadEvent.getParams()[0]);
				Application.getApplication().getStatus().setInfoText("");
			} else if (CadPluginStateEventTypes.SUB_UPDATE_ENDED == type) {
				cadEvent.getModels().forEach(
					m -> Arrays.stream(m.getExternalFiles())
						.forEach(file -> file.setStatus(ExternalFileStatus.UPTODATE))
				);
			}
		}
		if (aEvent.getPlugin() == this) {
			// When no model is open, every view's undo history is discarded, since its edits refer
			// to a closed model.
			if (!isModel()) {
				final IView[] views =
					Application.getApplication().getPerspective().getViews();
				for (final IView view : views) {
					view.getUndoManager().discardAllEdits();
				}
			}

			if (aEvent instanceof ModelHandlingPluginStateChangedEvent) {
				final ModelHandlingPluginStateChangedEvent pe =
					(ModelHandlingPluginStateChangedEvent) aEvent;
				final ModelHandlingPluginStateEventTypes type = pe.getType();

				if (type == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
					// Clear selections from area views because they may contain invalid
					// items
					final IView[] views =
						Application.getApplication().getPerspective().getViews();
					for (final IView view : views) {
						view.discardInvalidEdits();
					}
					notifyViewsModelModified();
				} else if (type == ModelHandlingPluginStateEventTypes.CAN_MODEL_BE_CLOSED) {
					// A false result from the saving dialog cancels the event, which vetoes
					// closing the model.
					if(!Application.getApplication().showSavingDialog(false)) {
						aEvent.cancel();
					}
				}
				else if (type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
					|| type == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
					// clear status texts on model load and close
					Application.getApplication().getStatus().setInfoText(
						"");
					Application.getApplication().getStatus().updateIndicator(
						"Location", "");
					// Resolutions, stages and responsibilities are cleared only on close. Both
					// close and open clear the status text, the Location indicator, view runnables
					// and plugin tasks.
					if (type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
						PresentationUtils.clearResolutionsStagesAndResponsibilities();
					}
					Application.getApplication().getPerspective().getPerspectivePanel().clearViewRunnables();
					Application.getApplication().getPerspective().clearPluginTasks();

				} else if (type == ModelHandlingPluginStateEventTypes.MODEL_ABOUT_TO_CLOSE) {
					// The worker itself clears volumeCalculator in its finally block, so a new
					// calculation can start after the interrupt.
					if (volumeCalculator != null) {
						logger16.debug("Volume calculator interrupted. Model closing.");
						volumeCalculator.interrupt();
					}
				}
			}
		} else if (aEvent instanceof CheckingPluginStateChangedEvent) {
			final CheckingPluginStateChangedEvent pe =
				(CheckingPluginStateChangedEvent) aEvent;
			final CheckingPluginStateEventTypes type = pe.getType();
			// A volume calculation starts when checking starts, and only if a model is open;
			// calculateModelVolume ignores the request if a worker is already running.
			if (type == CheckingPluginStateEventTypes.CHECKING_STARTED && isModel()) {
				calculateModelVolume(getCurrentModel());
			}
		}
	}

	private void notifyViewsModelModified() {
		// Each custom view is notified on its own task in the common async pool, and the loop does
		// not wait for any of them. A failure is logged with the view id; the 0 and 1 results are
		// never read.
		Model model = SMC.getModel();

		if (model != null) {
			// The double cast turns the list returned by SMC into a List of View without a check.
			List<View> customViews = (List<View>) (List) SMC.getCustomViews();

			for (View customView : customViews) {
				CompletableFuture
					.supplyAsync(() -> {
						customView.onModelModified(model);
						return 0;
					})
					.exceptionally(e -> {
						logger16.error("Updating view {} failed.", customView.getUniqueId(), e);
						return 1;
					});
			}
		}
	}

	/**
	 * The used set is cleared once per model and keeps growing over that model's passes. It
	 * collects the coordinate systems referenced by SEntity objects, by each CoordinateSystem's
	 * origin and by SModel objects.
	 */
	private void deleteUnusedCoordinateSystems(final Collection<SModel> models) {
		final HashSet<CoordinateSystem> used = new HashSet<CoordinateSystem>();

		for (final SModel model : models) {
			used.clear();

			// repeat until a pass deletes nothing, since deleting coordinate systems may leave others unused
			boolean redo = true;
			while (redo) {
				for (final Enumeration<Entity> en = model.getEntities(Entity.class); en.hasMoreElements(); ) {
					final Entity entity = en.nextElement();

					CoordinateSystem coordinateSystem = null;
					if (entity instanceof SEntity) {
						coordinateSystem = ((SEntity) entity).getCoordinateSystem();
					} else if (entity instanceof CoordinateSystem) {
						coordinateSystem = ((CoordinateSystem) entity).getOriginProperty()
							.getValue();
					} else if (entity instanceof SModel) {
						coordinateSystem = ((SModel) entity).getCoordinateSystem();
					}
					if (coordinateSystem != null) {
						used.add(coordinateSystem);
					}
				}

				final Collection<CoordinateSystem> coordinateSystems =
					new HashSet<CoordinateSystem>();
				// The filter accepts only the exact CoordinateSystem class, so subclasses are
				// never candidates for deletion.
				model.findAll(CoordinateSystem.class, new CoordinateSystemFilter(), false,
					coordinateSystems);
				coordinateSystems.removeAll(used);

				// The loop repeats while a pass found unreferenced candidates and ends after a
				// pass that deletes nothing.
				redo = !coordinateSystems.isEmpty();

				for (final CoordinateSystem coordinateSystem : coordinateSystems) {
					coordinateSystem.delete();
				}
			}
		}
	}

	/**
	 * Returns action that sets the security of the selected {@link SModel}
	 *
	 * @return action that sets the security of the selected {@link SModel}
	 */
	public SetModelSecurityAction getSetModelSecurityAction() {
		return setModelSecurityAction;
	}

	/**
	 * Returns the settings panels for this plugin
	 */
	@Override
	public PluginSettingsPanel[] getSettingsPanels() {
		// New panel objects are created on every call.
		return new PluginSettingsPanel[]{new DomainAndMaterialSchemaSettingsPanel(),
			new DomainToMaterialSettingsPanel()};
	}

	@Override
	public boolean hasSettingsPanels() {
		return true;
	}

	/**
	 * Returns the Material schema that should be used for {@code aModel}.
	 *
	 * @param aModel
	 * @return the Material schema that should be used for {@code aModel}
	 */
	public MaterialSchema getBestMaterialSchema(final IModel aModel) {
		return getMaterialSchema(getBestBuildingIndustryDomain(aModel));
	}

	/**
	 * Returns whether IFC colors should be used for the given model.
	 *
	 * @param aModel
	 */
	public boolean isUseIfcColors(final IModel aModel) {
		return isUseIfcColors(getBestBuildingIndustryDomain(aModel));
	}

	/**
	 * Returns the discipline that should be used for {@code aModel}.
	 *
	 * @param aModel
	 * @return the discipline that should be used for {@code aModel}
	 */
	public BuildingIndustryDomains getBestBuildingIndustryDomain(final IModel aModel) {
		// The cast requires an SModel. A missing mapping, or one with a null domain, falls back to
		// ARCHITECTURE.
		SModel model = (SModel) aModel;
		BuildingIndustryDomains defaultDiscipline = null;
		SoftwareToDomainMapping map = SoftwareToDomainMapping.getMatchingDomainMapping(model);

		if (map != null) {
			defaultDiscipline = map.getDomain();
		}

		if (defaultDiscipline == null) {
			defaultDiscipline = BuildingIndustryDomains.ARCHITECTURE;
		}
		return defaultDiscipline;
	}

	/**
	 * Returns available disciplines mapping to a Material schema.
	 *
	 * @return available disciplines mapping to a Material schema
	 */
	private DomainToMaterialSchemaMapping[] getDomainToMaterialSchemaMappings() {
		// Loaded once and cached. The newest preference key is tried first; an IO or class failure
		// in readCollectionPreference also gives null and moves on to the next key.
		if (domainToMaterialMappings == null) {
			// Here, the hierarchy of trials for reading comes from preferences. The latest tried format contains the latest info
			Collection<DomainToMaterialSchemaMapping> mappings = readCollectionPreference("DOMAIN_TO_MATERIAL_2");

			if (mappings == null) {
				mappings = readCollectionPreference("DOMAIN_TO_MATERIAL_1");
			}

			if (mappings == null) {
				mappings = readCollectionPreference("DOMAIN_TO_MATERIAL");
			}

			// check if new default material mapping has been added after serialization
			if (mappings != null) {
				final BuildingIndustryDomains[] domains = BuildingIndustryDomains.getAllDomains();
				// Stored mappings are topped up only when the count differs from the known
				// domains. For example, with 5 domains and 4 stored mappings, the missing domain
				// gets a new default mapping appended. The add works because
				// saveCollectionPreference always stores an ArrayList.
				if (domains.length != mappings.size()) {
					final HashSet<BuildingIndustryDomains> domainsInMapping = new HashSet<BuildingIndustryDomains>();
					for (DomainToMaterialSchemaMapping old : mappings) {
						domainsInMapping.add(old.getDomain());
					}
					// find and insert non-existent mappings
					for (BuildingIndustryDomains d : domains) {
						if (!domainsInMapping.contains(d)) {
							mappings.add(new DomainToMaterialSchemaMapping(d));
						}
					}
				}
				domainToMaterialMappings =
					mappings.toArray(new DomainToMaterialSchemaMapping[mappings.size()]);
			} else if (userPref.getByteArray("DOMAIN_MAPPING", null) != null) {
				domainToMaterialMappings = loadLegacyDomainMappings();

			} else {
				domainToMaterialMappings = DomainToMaterialSchemaMapping.defaultMappings;
			}
		}
		return domainToMaterialMappings;
	}

	@SuppressWarnings("deprecation")
	private DomainToMaterialSchemaMapping[] loadLegacyDomainMappings() {
		final Collection<SoftwareToDisciplineAndMaterialSchemaMapping> mappings =
			readCollectionPreference("DOMAIN_MAPPING");
		// result is the defaultMappings array itself, so the matching entries are updated in
		// place. For each domain the first legacy entry with an equal domain supplies the schema
		// file.
		final DomainToMaterialSchemaMapping[] result = DomainToMaterialSchemaMapping.defaultMappings;
		if (mappings != null && !mappings.isEmpty()) {
			SoftwareToDisciplineAndMaterialSchemaMapping[] array =
				mappings.toArray(new SoftwareToDisciplineAndMaterialSchemaMapping[mappings.size()]);

			for (DomainToMaterialSchemaMapping m : result) {
				for (SoftwareToDisciplineAndMaterialSchemaMapping old : array) {
					if (m.getDomain().equals(old.getDomain())) {
						m.setMaterialSchemaFile(old.getMaterialSchemaFile());
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns material schema used for the given domain.
	 *
	 * @param domain
	 * @return the material schema used for the given domain
	 */
	public MaterialSchema getMaterialSchema(final BuildingIndustryDomains domain) {
		// A missing mapping or a null schema both fall back to the default schema, so this never
		// returns null from this method's own logic.
		final DomainToMaterialSchemaMapping map = findDomainToMaterialMapping(domain);
		MaterialSchema schema = null;
		if (map != null) {
			schema = map.getMaterialSchema();
		}
		if (schema == null) {
			schema = MaterialSchema.getDefaultSchema();
		}
		return schema;
	}

	/**
	 * Sets the material schema used for the given domain.
	 *
	 * @param domain
	 * @param schema
	 */
	public void setMaterialSchema(final BuildingIndustryDomains domain, final MaterialSchema schema) {
		// Does nothing if no mapping exists for the domain. The change reaches preferences only
		// through exit.
		final DomainToMaterialSchemaMapping map = findDomainToMaterialMapping(domain);
		if (map != null) {
			map.setMaterialSchema(schema);
		}
	}

	/**
	 * Returns whether IFC colors should be used for the given domain.
	 *
	 * @param domain
	 * @return whether IFC colors should be used for the given domain
	 */
	public boolean isUseIfcColors(final BuildingIndustryDomains domain) {
		final DomainToMaterialSchemaMapping map = findDomainToMaterialMapping(domain);
		// IFC colors default to true when the domain has no mapping.
		boolean useIfcColors = true;
		if (map != null) {
			useIfcColors = map.isUseIfcColors();
		}
		return useIfcColors;
	}

	/**
	 * sets whether IFC colors should be used for the given domain.
	 */
	public void setUseIfcColors(final BuildingIndustryDomains domain, final boolean useIfcColors) {
		final DomainToMaterialSchemaMapping map = findDomainToMaterialMapping(domain);
		if (map != null) {
			map.setUseIfcColors(useIfcColors);
		}
	}

	private DomainToMaterialSchemaMapping findDomainToMaterialMapping(final BuildingIndustryDomains domain) {
		final DomainToMaterialSchemaMapping[] maps = getDomainToMaterialSchemaMappings();
		// Linear search through the lazily loaded mappings; the first mapping with an equal domain
		// wins.
		for (DomainToMaterialSchemaMapping map : maps) {
			if (map.getDomain().equals(domain)) {
				return map;
			}
		}
		return null;
	}

	/**
	 * Returns the mapping between applications and disciplines.
	 */
	public SoftwareToDomainMapping[] getSoftwareToDomainMappings() {
		// Cached after the first call. Three keys are tried, newest first; the oldest key holds a
		// different element type, hence the raw cast.
		if (softwareToDomainMappings == null) {
			// read newest use first
			Collection<SoftwareToDomainMapping> mappings = readCollectionPreference("SW_TO_DOMAIN_2");
			if (mappings == null) {
				// try another old format
				mappings = readCollectionPreference("SW_TO_DOMAIN");
			}
			if (mappings == null) {
				// try original old format
				mappings =
					(Collection) readCollectionPreference("DOMAIN_MAPPING");
			}
			if (mappings == null) {
				softwareToDomainMappings =
					SoftwareToDomainMapping.getDefaultMappings();
			} else {

				// remove duplicates
				final LinkedHashSet<Object> mappingSet = new LinkedHashSet<Object>(mappings);

				// append the defaults after the stored mappings
				mappingSet.addAll(Arrays.asList(SoftwareToDomainMapping.getDefaultMappings()));

				softwareToDomainMappings = new SoftwareToDomainMapping[mappingSet.size()];
				int i = 0;
				for (Object object : mappingSet) {
					// Legacy entries are converted. Any other type becomes a default-constructed
					// mapping, so the array has exactly mappingSet.size() entries and no nulls.
					if (object instanceof SoftwareToDomainMapping) {
						softwareToDomainMappings[i] = (SoftwareToDomainMapping) object;
					} else if (object instanceof SoftwareToDisciplineAndMaterialSchemaMapping) {
						softwareToDomainMappings[i] = new SoftwareToDomainMapping(
							(SoftwareToDisciplineAndMaterialSchemaMapping) object);
					} else {
						softwareToDomainMappings[i] = new SoftwareToDomainMapping();
					}
					i++;
				}
			}
		}
		return softwareToDomainMappings;
	}

	public void calculateModelVolume(final SModel model) {
		// Only one volume calculation runs at a time
		if (volumeCalculator == null) {
			volumeCalculator = new SwingWorker("Model volume calculator") {

				@Override
				public Object construct() {
					logger16.debug("Starting to calculate volume");
					// The plugin is flagged busy and the STARTED event is fired before any work,
					// so listeners can react before the calculation begins.
					ProductModelHandlingPlugin.this.setBusy(true);
					final long time = System.currentTimeMillis();
					final ProductModelHandlingPluginStateChangedEvent event =
						new ProductModelHandlingPluginStateChangedEvent(this,
							ProductModelHandlingPlugin.this,
							ProductModelHandlingPluginStateChangedEvent.EVENT_TYPE.VOLUME_CALCULATION_STARTED);
					ProductModelHandlingPlugin.this.firePlugInStateChangedEvent(event);
					try {
						if (!model.isDeleted()) {
							// getValue is called only for its side effect of computing the volume;
							// the value is thrown away. A deleted model is skipped, but the ENDED
							// event still fires.
							model.getVolumeProperty().getValue();
						}
					} finally {
						//noinspection ResultOfMethodCallIgnored
						//Clear the current thread's interrupted status
						Thread.interrupted();
						// calculation finished
						final ProductModelHandlingPluginStateChangedEvent event2 =
							new ProductModelHandlingPluginStateChangedEvent(this,
								ProductModelHandlingPlugin.this,
								ProductModelHandlingPluginStateChangedEvent.EVENT_TYPE.VOLUME_CALCULATION_ENDED);
						ProductModelHandlingPlugin.this.setBusy(false);
						ProductModelHandlingPlugin.this.firePlugInStateChangedEvent(event2);
						logger16.debug("Volume calculation ended, time = {}",
							(System.currentTimeMillis() - time));
						// Reset last, after the ENDED event, so a request arriving during event
						// handling is still ignored.
						ProductModelHandlingPlugin.this.volumeCalculator = null;
					}

					return null;
				}
			};
			volumeCalculator.start();
		}
	}

	/**
	 * Helper method for reading collections of objects from the preferences.
	 *
	 * @param key
	 * @return the collection of objects from the preferences
	 */
	@SuppressWarnings("unchecked")
	private <T> Collection<T> readCollectionPreference(final String key) {
		// Returns null when the key is missing or when reading fails with an IOException or
		// ClassNotFoundException. Callers treat null as "try the next key".
		final byte[] bArray = userPref.getByteArray(key, null);
		Collection<T> collection = null;
		if (bArray != null) {
			final ByteArrayInputStream baos = new ByteArrayInputStream(bArray);
			try {
				final ObjectInputStream ois = new ObjectInputStream(baos);
				collection = (Collection<T>) ois.readObject();
				ois.close();
			} catch (final IOException e) {
				logger16.error("Problem reading collections", e);
			} catch (final ClassNotFoundException e) {
				logger16.error("Problem reading collections", e);
			}
		}
		return collection;
	}

	/**
	 * Sets the mapping between applications and disciplines.
	 */
	public void setSoftwareToDisciplineAndMaterialSchemaMappings(final SoftwareToDomainMapping[] aMappings) {
		// Replaces the cached array without saving it; exit writes it to preferences.
		softwareToDomainMappings = aMappings;
	}

	/**
	 * Called when the plugin is unloaded.
	 */
	@Override
	public void exit() {
		// The getters are called here, so mappings that were never loaded are loaded, or built
		// from defaults, and then saved under the newest keys. Clearing instance last allows a new
		// construction.
		saveCollectionPreference(getSoftwareToDomainMappings(), "SW_TO_DOMAIN_2");
		saveCollectionPreference(getDomainToMaterialSchemaMappings(), "DOMAIN_TO_MATERIAL_2");
		super.exit();
		instance = null;
	}

	/**
	 * Helper method for saving collections of objects in the preferences.
	 *
	 * @param aArray the collection of objects to be saved in the preferences.
	 * @param key    the key in the preferences.
	 */
	private void saveCollectionPreference(final Object[] aArray, final String key) {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream(300);
			final ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Wrapping the array in an ArrayList means the stored object reads back as a
			// modifiable Collection, which the cast in readCollectionPreference and the add in
			// getDomainToMaterialSchemaMappings rely on.
			oos.writeObject(new ArrayList<Object>(Arrays.asList(aArray)));
			oos.close();
			userPref.putByteArray(key, baos.toByteArray());
		} catch (final IOException e) {
			logger16.error("Problem writing collections", e);
		}
	}


	public static ExternalFile getImportedFile(final SModel model) {
		// Returns the first external file found in the map's order (IFC, DWG, PDF, PointCloud), or
		// null if the model has none of these formats.
		for (String format : importedFileFilters.keySet()) {
			final ExternalFile exFile = model.getExternalFile(format);
			if (exFile != null) {
				return exFile;
			}
		}
		return null;
	}

	public static FileTypeFilter getImportedFileFilter(final SModel model) {
		for (String format : importedFileFilters.keySet()) {
			if (model.getExternalFile(format) != null) {
				return importedFileFilters.get(format);
			}
		}
		// Falls back to the IFC filter when the model has no imported external file.
		return IFC_FILTER;
	}

	/**
	 * For each format that has an external file: if the resource name fits that format's filter
	 * and points elsewhere, a new external file is added and true is returned at once; if the name
	 * does not fit, that format's external file is removed. For example, with only an IFC external
	 * file and resource "b.pdf", the IFC entry is removed and the result is false.
	 */
	public static boolean updateImportedFile(final SModel model, final Resource aResource) {
		for (String format : importedFileFilters.keySet()) {
			ExternalFile exFile = model.getExternalFile(format);
			if (exFile == null) {
				continue;
			}
			if (importedFileFilters.get(format).acceptName(aResource.getName())) {
				if (aResource instanceof ResourceFile) {
					ResourceFile rf = (ResourceFile) aResource;
					File imported = rf.getFile();
					if (!imported.equals(exFile.getFile())) {
						ExternalFile modifiedFile = new ExternalFile(imported, format);
						try {
							modifiedFile.setTimeStamp(aResource.lastModified());
							// The version comes from the new external file's own Optional. A
							// failure in either setter is only logged, and the file is still
							// added.
							modifiedFile.setVersion(modifiedFile.getVersion().orElse(null));
						} catch (Exception e) {
							logger16.warn("Failed to get last modified time from file");
						}
						model.addExternalFile(modifiedFile);
						return true;
					}
				} else {
					// For resources that are not files, identity is checked with equals against
					// the stored resource, which counts as different when the stored Optional is
					// empty.
					if (!aResource.equals(exFile.getResource().orElse(null))) {
						ExternalFile modifiedFile = new ExternalFile(aResource, format);
						modifiedFile.setTimeStamp(aResource.lastModified());
						model.addExternalFile(modifiedFile);
						return true;
					}
				}
			} else {
				model.removeExternalFile(exFile);
			}
		}
		return false;
	}

	@Override
	public Collection<StatefulResource> getRecommendedFiles() {
		return Collections.emptyList();
	}

	/**
	 * Filter for CoordinateSystems, used with search.
	 */
	private static class CoordinateSystemFilter implements EntityFilterInterface {

		/**
		 * Default serial UID.
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public boolean accept(final Entity aItem) {
			// Uses exact class equality instead of instanceof, so subclasses of CoordinateSystem
			// are rejected.
			return aItem.getClass().equals(CoordinateSystem.class);
		}
	}
}
