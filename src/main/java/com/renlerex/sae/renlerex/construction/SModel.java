/*
 * Extends the base model with construction-domain state: domain, material schema, IFC colour mode,
 * coordinate system, update strategy, custom hierarchies, favorites, selection sets and a computed
 * volume, saved through custom readObject and writeObject. Lookup caches keyed by unique id, type
 * id and BIM tool id are transient and built lazily by their getters. importEnd,
 * deleteImportedEntity and delete clear them or remove entries from them. An import is expected to
 * run importStart, then create entities through getEntityWithGuid, then importEnd, which cleans
 * coordinate systems, deletes components without geometry and moves mapping sources to the root
 * model. The geometry-cleaning methods keep mapping sources and mapped geometries consistent
 * across sub-models. The nested calculator computes the volume from the kinds of elements the
 * model contains.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.Project;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.Settings;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Cuts;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.IsMappedBy;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.VolumeCalculator;
import com.renlerex.sae.greenox.CheckingProjectInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Categorizable;
import com.renlerex.sae.redox.CategorizableEntityUsingPropertySet;
import com.renlerex.sae.redox.CompositeFilter;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.NotFilter;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.redox.TimeConsumingCalculator;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SCoversElements;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SDefinesByType;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.sae.renlerex.SOperatesOn;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SSequences;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrier;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrierFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuct;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipe;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipeFitting;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.opencdedocuments.DocumentsApiFile;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.core.ui.favorite.Favorites;
import com.renlerex.saf.core.ui.favorite.FavoritesHandler;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.saf.core.util.filters.ClassesFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.Classifies;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.VisualizationEntityTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.vecmath.Color3f;

import lombok.SneakyThrows;

import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SModel extends the basic redox Model with functionality related to the construction domain.
 */
@ExtensionInterface
public class SModel extends Model implements Project, CheckingProjectInterface, Categorizable
{
	// Score ids that are discarded when read from a serialized model
	private static final Collection<UUID> LEGACY_SCORE_IDS = Set.of(UUID.fromString("72cb8066-60c2-449f-b5c5-2d08f5248a37"),
																   UUID.fromString("b28fede7-a41b-46e6-b8e3-925125aecadc"));
	
	/**
	 * Shared by the static helpers and by the nested volume calculator, which have no instance of
	 * their own to log through.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SModel.class);

	/**
	 * Must stay fixed so saved models keep loading. readObject copes with fields added or removed
	 * over time by checking the stream descriptor field by field.
	 */
	private static final long serialVersionUID = -44880968867462232L;

	/**
	 * Only the topmost SModel's value is used, because getProject walks up through parent SModels.
	 * It is transient and is not restored by readObject, so setProject must be called on the root
	 * after loading, before getSettings, getProxies or getDomain are used.
	 */
	private transient Project project;

    /**
     * Temporary reference identifier. Not serialized.
     */
    private transient String temporaryReferenceId = null;

	public String getTemporaryReferenceId() {
    	return temporaryReferenceId;
    }

	public void setTemporaryReferenceId(String temporaryReferenceId) {
    	this.temporaryReferenceId = temporaryReferenceId;
    }

	/**
	 * Deletes the SModels and the deletable entities of the given collection of entities
	 * 
	 * @param entities A collection of entities
	 * @param parent The parent model
	 */
	public static void deleteComponents(Collection<IComponent> entities, SModel parent)
	{
		// Set when a sub-model or any entity was actually deleted, so the model is marked modified
		// only when something changed.
		boolean modified = false;
		
		// First pass: sub-models in the collection are deleted as a whole before the remaining
		// entities are handled.
		for (var entity : entities)
		{
			if (entity instanceof SModel)
			{
				var model = ((SModel) entity);
				model.delete();
				modified = true;
			}
		}
		
		// Types are only collected here, not deleted. deleteEntities returns true when it touched
		// nothing, so the result is negated to mean "something changed".
		var types = new HashSet<SType>();
		modified |= !deleteEntities(entities, types);
				
		// deleteTypes first removes the type value from every SEntity of the parent that
		// references one of these types, and only then deletes the types themselves.
		if (!types.isEmpty())
		{
			// Delete types after removing the references to them
			parent.deleteTypes(types);
		}
		
		if (modified)
		{
			// The modified flag goes on the SModel that parent.find returns. If that is null,
			// nothing is marked.
			var model = parent.find(SModel.class);
			if (model != null)
				model.setModified();
		}
	}
	
	/**
	 * Deletes deletable entities of the given collection or collects them to the types
	 * collection for later deletion.
	 * 
	 * @param entities A collection of entities
	 * @param types A collection of types
	 * 
	 * @return true if no entity was deleted or collected
	 */
	private static boolean deleteEntities(Collection<IComponent> entities, HashSet<SType> types)
	{
		// Stays true only when every component is either not an Entity or already deleted. An
		// empty collection therefore returns true.
		boolean all = true;
		
		for (IComponent entity : entities)
		{
			if (entity instanceof Entity)
			{
				var e = (Entity) entity;
				var model = e.getParentModel();
				if (!e.isDeleted())
				{
					// Imported SEntities inside an SModel go through deleteImportedEntity with
					// deleteRelated true, so their voids, fills, decomposition children and
					// similar related entities are deleted too, and the id caches are updated. The
					// SType branch is reached only when this first condition fails.
					if (model instanceof SModel && entity instanceof SEntity)
					{
						((SModel) model).deleteImportedEntity((SEntity)e, true);
					}
					else if (entity instanceof SType)
					{
						types.add((SType)e);
					}
					else
					{
						e.delete();
					}
					all = false;
				}
			}
		}
		
		return all;
	}

    ///////////////
    //PROPERTIES //
    ///////////////

	private static final int volumeMaxLayers = Integer.getInteger("model-volume-max-layers", 20);
	/**
	 * Each value comes from a system property and falls back to the default shown. For example,
	 * -Dmodel-volume-min-layer-height=500 gives 500.0. The max-layers value is read with
	 * Integer.getInteger and defaults to 20.
	 */
	private static final double volumeMinLayerHeight = readVmParameter("model-volume-min-layer-height", 1000.0);
	private static final double volumeCleanTolerance = readVmParameter("model-volume-clean-tolerace", 100.0);
	private static final double volumeMergeTolerance = readVmParameter("model-volume-merge-tolerance", 5000.0);
	private static final double volumeMinPolygon = readVmParameter("model-volume-min-polygon", 1.0);
	/**
	 * Boolean.getBoolean is true only when the system property is set to "true" (case ignored).
	 * Otherwise assignOpeningGeometriesToDoorsAndWindows returns at once.
	 */
	private static final boolean useOpeningGeometryForDoorsAndWindows = Boolean.getBoolean("use-opening-geometry-for-doors-and-windows");
	/**
	 * Built once when the class loads, so system properties changed later have no effect. Both the
	 * volume calculator and the volume visualization use this object.
	 */
	private static final VolumeCalculator.Parameters volumeParameters = new VolumeCalculator.Parameters(volumeMaxLayers, volumeMinLayerHeight, volumeCleanTolerance, volumeMergeTolerance, volumeMinPolygon);

	/**
	 * Returns the default when the property is unset. When parsing fails, Double.parseDouble
	 * throws before the assignment, so the catch block still returns the default after logging the
	 * error.
	 */
	private static double readVmParameter(String name, double value)
	{
		try
		{
			final String valueString = System.getProperty(name);
			
			if (valueString == null)
			    return value;
			
			value = Double.parseDouble(valueString);
			
			// Printed only when an override was actually parsed.
			System.out.println("VM parameter " + name + " = " + value);
			
			return value;
		}
		catch (Exception e)
		{
			LOGGER.error("VM parameter {}, {}", name, e.getMessage());
			
			return value;
		}
	}

	/** 
	 * 0: use global rendering setting.
	 * 1: use IFC colors
	 * other values: do not use IFC colors.
	 */
	private int useIfcColors = 0;

	/**
	 * Null means not yet resolved. getMaterialSchema fills it from the rendering settings on first
	 * use, and setMaterialSchema replaces it.
	 */
	private MaterialSchema materialSchema = null;

	/**
	 * Specifies the building industry domain.
	 * If null, then the domain is resolved from the project settings.
	 */
	private BuildingIndustryDomains domain = null;
	
	/**
	 * The name of the application that was used to create this model.
	 */
	private String applicationName = null;
	
	/**
	 * The industry of this project.
	 */
    private String industry = null;

	/**
	 * Stays null until the first addSelectionSet. It is serialized with the model, and delete
	 * clears each set before dropping the collection.
	 */
	private Collection<SelectionSet<IComponent>> selectionSets = null;

    /**
     * Transient, so defaultWriteObject does not store it. readObject still restores it from
     * streams that carry a typeSourceMap field or the older per-class flag fields, and otherwise
     * leaves an empty map.
     */
    private transient HashMap<Class<?>, Boolean> typeSourceMap;

    /**
     * Unique id to entity. getImportedObjects builds it lazily by scanning entities with the
     * recursive flag set. importEnd and delete set it back to null, so the next lookup rebuilds it
     * from the model contents.
     */
    private transient Map<String, SEntity> importedObjects = null;
    /**
     * Unique id to type, built lazily by getImportedTypes in the same way as importedObjects.
     * deleteTypes prunes deleted types from it in every model below the root.
     */
    private transient Map<String, SType> importedTypes = null;
    /*
     * Cache for products by BIMTool ids. Cleared once importing is finished.
     */
    private transient Map<String, SProduct> productsByBimToolId = null;

    /**
     * Coordinate system used by the entities in the model.
     */
    private CoordinateSystem coordinateSystem = null;

    /**
     * The update strategy setting of this model.
     */
    private int updateStrategyOrdinal = -1;
    
    /**
     * Not persisted. getHyperlinkTemplates returns an empty list while this is null.
     */
    private transient List<HyperlinkTemplate> hyperlinkTemplates = null;
    
	/** Volume of the model */
    private DoubleProperty volume = new DoubleProperty(this, 0, 3);
    /**
     * Transient. It is carried through serialization as the string field below, which writeObject
     * fills just before writing and readObject parses and then clears.
     */
    private transient GlobalCoordinateSettings globalCoordinateSettings = null;
    /**
     * Holds a value only while writing; after readObject it is null again.
     */
    private String globalCoordinateSettingSerialized = null;
    
    /**
     *  A random unique ID, generated on first request.
     */
	private UUID scoreId = null;

    /**
     * List of custom hierarchies the user has defined.
     * These are kept as serialized strings representing XML DOM objects.
     */
	private List<String> customHierarchies = new ArrayList<>();
	
	/**
	 * The favorites are saved as XML strings. writeObject refreshes them from the handler, and
	 * getFavoritesHandler parses them on first use.
	 */
	private List<String> infoFavorites = new ArrayList<>();
	/**
	 * Created on the first getFavoritesHandler call, then reused.
	 */
	private transient FavoritesHandler favoritesHandler = null;
	
    /**
     * File on the document management system.
     */
	private transient DocumentsApiFile remoteFile;

	/**
	 * The value is produced by LayeredVolumeCalculator, which setCalculators attaches.
	 */
	public final DoubleProperty getVolumeProperty()
	{
		return volume;
	}

	/**
	 * Pushes the proxy to every Classification entity that getEntities returns for this model.
	 */
	public void setClassificationProxy(ClassificationProxy proxy)
	{
		Enumeration<Classification> classifications = getEntities(Classification.class);
		while (classifications.hasMoreElements())
		{
			classifications.nextElement().setClassificationProxy(proxy);
		}
	}

	/**
	 * Replaces geometries that are used directly by entities of other models with mapped geometries.
	 *
	 * @return the models whose entities were changed
	 */
	public Set<Model> clearInvalidReferencesFromMappingSources(GeometryCacheProxy cache)
	{
		// LinkedHashSet keeps the order in which models are found and drops repeats when several
		// owners sit in the same model.
		Set<Model> models = new LinkedHashSet<>();
		// The filter excludes MappedGeometry instances, so only geometries that can act as mapping
		// sources are inspected.
		Enumeration<GEntity> sources = getEntities(GEntity.class, component -> !(component instanceof MappedGeometry), false);
		while (sources.hasMoreElements())
		{
			GEntity source = sources.nextElement();
			// Each entity linked to the source through SHasGeometry gets its own MappedGeometry
			// through createMappedGeometry. That call also detaches the source from its parent.
			source.getRelated(SHasGeometry.class, false, Entity.class).forEach(owner ->
			{
				createMappedGeometry(cache, source, owner);
				LOGGER.debug("Moved geometry of {} to {} from root model",
					owner instanceof SEntity ? ((SEntity) owner).getUniqueId() : owner,
					owner.getParentModel());
				models.add(owner.getParentModel());
			});
		}
		return models;
	}

	/**
	 * Gives each component that shares its geometry with another component its own mapped geometry.
	 *
	 * @return the number of fixed components
	 */
	int fixComponentsSharingGeometry(GeometryCacheProxy cache)
	{
		int count = 0;
		// Maps each geometry to the last SEntity seen using it.
		Map<GEntity, SEntity> owners = new HashMap<>();
		Enumeration<SEntity> entities = getEntities(SEntity.class);
		while (entities.hasMoreElements())
		{
			SEntity entity = entities.nextElement();
			GEntity geometry = entity.getGeometry();
			if (geometry == null)
				continue;

			// put returns the owner seen before. When there is one, that owner gets a new mapped
			// geometry and the current entity keeps the original. For example, with A, B and C all
			// using G: at B, A is remapped; at C, B is remapped; C keeps G, and the count is 2.
			SEntity previous = owners.put(geometry, entity);
			if (previous == null)
				continue;

			count++;
			createMappedGeometry(cache, geometry, previous);
			LOGGER.debug("Fixed components {} : {} and {} : {} using the same geometry: {}",
				previous.getDisplayName(), previous.getUniqueId(), entity.getDisplayName(),
				entity.getUniqueId(), geometry.getDisplayName());
		}
		return count;
	}

	/**
	 * Runs the cleanup steps in order: remap shared sources (this step uses the Java3dPlugin
	 * geometry cache), remove unused sources and dangling mapped geometries in this model, then
	 * repeat per SModel with the given cache. It returns the models whose entities were changed.
	 */
	public Set<Model> cleanModelInconsistencies(GeometryCache cache)
	{
		long start = System.currentTimeMillis();
		Set<Model> models = new LinkedHashSet<>(clearInvalidReferencesFromMappingSources(Java3dPlugin.getInstance()
			.getGeometryCache()));

		// Removing unused mapping sources does not change the modification state
		boolean modified = isModified(false);
		long modificationTime = getModificationTime();
		int fixed = removeUnusedMappingSources();
		setModified(modified);
		setModificationTime(modificationTime);
		removeMappedGeometriesWithoutSource();

		// For each SModel returned by findAll, components sharing geometry are fixed first. Unused
		// sources are then removed with the modification state kept, as above.
		for (SModel model : findAll(SModel.class))
		{
			fixed += model.fixComponentsSharingGeometry(cache);
			boolean subModified = model.isModified(false);
			long subModificationTime = model.getModificationTime();
			fixed += model.removeUnusedMappingSources();
			model.setModified(subModified);
			model.setModificationTime(subModificationTime);
			// A sub-model is reported as changed only when mapped geometries without a source were
			// removed from it.
			if (model.removeMappedGeometriesWithoutSource())
				models.add(model);
		}
		LOGGER.debug("Cleaning model inconsistencies: {}. Nr inconsistent models: {}. Time: {} ms",
			fixed, models.size(), System.currentTimeMillis() - start);
		return models;
	}

	@Override
	public void calculateAndSetRelativePaths()
	{
		// Nothing is done when the model has no file or when the file has no parent directory.
		Optional<File> file = getFileOrResourceFile();
		if (file.isEmpty())
			return;

		File directory = file.get().getParentFile();
		if (directory == null)
			return;

		SModel[] models = findAll(SModel.class);
		for (SModel model : models)
		{
			// The external file of each model gets a path relative to this model's directory.
			model.getExternalFile().ifPresent(external -> external.calculateAndSetRelativePath(directory));
		}
	}

	public Optional<File> getModelDirectory()
	{
		// Optional.map turns a null parent directory into an empty Optional.
		return getFileOrResourceFile().map(File::getParentFile);
	}

    /////////////////
    // CONSTRUCTOR //
    /////////////////
    
    //constructor
    public SModel()
    {
    	super();
    	
    	// Both constructors attach the calculators, so the volume property is always computed the
    	// same way for newly created models.
    	setCalculators();
    } 

    //constructor
    public SModel(String name)
    {
    	super(name);
    	setCalculators();
    }

	@Override
	public void setCalculators()
	{
		// The base calculators are set first; then the volume gets the shared, stateless
		// calculator instance.
		super.setCalculators();

		volume.setDoubleCalculator(LayeredVolumeCalculator.INSTANCE);
	}

    public CoordinateSystem getCoordinateSystem()
    {
        // Created and added to the model on first request, and the same instance is returned after
        // that. ensureOneRootCoordinateSystem uses it as the top-level system.
        if (coordinateSystem == null)
        {
            coordinateSystem = new CoordinateSystem(this);
            this.add(coordinateSystem);
        }
        return coordinateSystem;
    }
    
    public MaterialSchema getMaterialSchema()
	{
		// Resolved once from the rendering settings and cached until setMaterialSchema is called.
		if (materialSchema == null)
			materialSchema = getSettings().getRenderingSettings().getMaterialSchema(this);
		return materialSchema;
	}
    
	public boolean isUseIfcColors()
	{
		// 0 defers to the global rendering setting, 1 means true, and any other stored value means
		// false.
		switch (useIfcColors)
		{
			case 0:
				return getSettings().getRenderingSettings().isUseIfcColorsEnabled(this);
			default:
				return useIfcColors == 1;
		}
	}
    
	public void setUseIfcColors(boolean value)
	{
		// Never writes 0, so after this call the model no longer follows the global setting.
		// updateMaterialInfo then recomputes the material of every affected geometry.
		useIfcColors = (value) ? 1 : 2;
		updateMaterialInfo();
	}

	public BuildingIndustryDomains getDomain()
	{
		// Resolved once from the project settings and then cached. The first call therefore needs
		// a project reachable through getProject.
		if (domain == null)
			domain = getProject().getSettings().getBestBuildingIndustryDomain(this);
		return domain;
	}

	public String getApplicationName()
	{
		// Null is normalized to an empty string and stored, so callers never receive null.
		if (applicationName == null)
			applicationName = "";
		return applicationName;
	}

	public void setDomain(BuildingIndustryDomains domain)
	{
		this.domain = domain;
		setModified();
	}

	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}

	public String getIndustry()
    {
    	return industry;
    }

	public void setIndustry(String industry)
    {
    	this.industry = industry;
    }
	
	/**
	 * Synchronized so that two concurrent first calls cannot create two different ids. The id is
	 * saved with the model, and readObject drops the listed legacy ids so a new one is generated
	 * here.
	 */
	public synchronized UUID getScoreId()
	{
		if (scoreId == null)
			scoreId = UUID.randomUUID();
		return scoreId;
	}

    /**
     * @return a copy of the list of the custom hierarchies defined for this model.
     * Changes to the list do not affect the original list.
     */
    public List<CustomHierarchy> getCustomHierarchies()
    {
        // The stored XML strings are parsed on each call, so each call returns fresh objects.
        return CustomHierarchy.fromXMLStrings(customHierarchies);
    }

    /**
     * Sets the custom hierarchies to the given list.
     *
     * @param hierarchies the new List of custom hierarchies for the model
     */
    public void setCustomHierarchies(List<CustomHierarchy> hierarchies)
    {
        // Converted to XML strings and copied, so the caller's list is not kept.
        this.customHierarchies = new ArrayList<>(CustomHierarchy.fromCustomHierarchies(hierarchies));
        setModified();
    }

	/**
	 * Sets the update strategy.
	 *
	 * @param strategy  the new update strategy
	 * @return  true if the value was actually changed and false otherwise
     */
	public boolean setUpdateStrategy(UpdateStrategy strategy)
	{
		// Returns false without change when the ordinal is the same. Unlike setDomain, this does
		// not mark the model modified.
		if (updateStrategyOrdinal == strategy.ordinal())
			return false;

		updateStrategyOrdinal = strategy.ordinal();
		return true;
	}

	public UpdateStrategy getUpdateStrategy()
	{
		// An ordinal of -1 means unset and maps to null. Because the ordinal is what gets saved,
		// reordering the UpdateStrategy constants would change the meaning of saved models.
		return (updateStrategyOrdinal < 0) ? null : UpdateStrategy.values()[updateStrategyOrdinal];
	}

	public void setMaterialSchema(MaterialSchema materialSchema)
	{
		this.materialSchema = materialSchema;
		// As with setUseIfcColors, the material of every entity is recomputed to reflect the new
		// schema.
		updateMaterialInfo();
	}
	
	private void updateMaterialInfo()
	{
		try
		{
			// Rendering is paused for the whole pass and restarted in finally, even when an
			// exception escapes.
			Java3dPlugin.getInstance().stopRendering();
			
			Enumeration<SEntity> entities = getEntities(SEntity.class);
			while (entities.hasMoreElements())
			{
				SEntity entity = entities.nextElement();
				
				GEntity geometry = entity.getGeometry();
				// Entities without geometry, and geometries whose presentation type is not 0, are
				// skipped.
				if (geometry == null || geometry.getPresentationType() != 0)
					continue;
				
				// The value is recomputed with the material property's own calculator and compared
				// with the stored value.
				IObjectCalculator<MaterialInfo> calculator = (IObjectCalculator<MaterialInfo>)geometry.getMaterialProperty().getCalculator();
				MaterialInfo mi = calculator.calculateValue(geometry);
				// Only changed values are written and pushed to the scene model. A failure for one
				// entity is logged, and the loop goes on.
				if (!mi.equals(geometry.getMaterialProperty().getValue()))
				{
					try
					{
						geometry.getMaterialProperty().setValue(mi, true);
						SceneModelProxy.get(entity).setMaterialInfo(entity, mi);
					}
					catch (Exception e)
					{
						LOGGER.error("Unable to set material information {} for {}", mi, entity, e);
					}
				}
			}
		}
		finally
		{
			Java3dPlugin.getInstance().startRendering();
		}
	}

    @SneakyThrows
    @SuppressFBWarnings(
        value = "STT_TOSTRING_STORED_IN_FIELD",
        justification = "Enum need to be serialized as string to prevent backward compatibility.")
    private void readObject(ObjectInputStream in)
    {
        // Field initializers do not run for a deserialized object, so any field not found in the
        // stream stays null or zero. That is why volume, customHierarchies, infoFavorites and
        // industry get explicit fallbacks below.
        final ObjectInputStream.GetField fields = in.readFields();
        final ObjectStreamClass stream = fields.getObjectStreamClass();

        if (stream.getField("domain") != null)
            domain = (BuildingIndustryDomains)fields.get("domain", null);
        
        if (stream.getField("materialSchema") != null)
            materialSchema = (MaterialSchema)fields.get("materialSchema", null);

        if (stream.getField("applicationName") != null)
            applicationName = (String)fields.get("applicationName", null);

        if (stream.getField("coordinateSystem") != null)
            coordinateSystem = (CoordinateSystem)fields.get("coordinateSystem", null);

        if (stream.getField("useIfcColors") != null)
            useIfcColors = fields.get("useIfcColors", 0);

        if (stream.getField("selectionSets") != null)
            selectionSets = (Collection<SelectionSet<IComponent>>)fields.get("selectionSets", null);

        // Older models store the type source flags in separate fields instead of typeSourceMap.
        HashMap<Class<?>, Boolean> filmap = null;

        if (stream.getField("typeSourceMap") != null)
            filmap = (HashMap<Class<?>, Boolean>)fields.get("typeSourceMap", null);

        // No map in the stream: the older per-class flags are converted when present. Otherwise
        // the map stays empty.
        if (filmap == null)
        {
            filmap = new HashMap<>();

            // Each old flag becomes an entry for its element class, with the default shown when
            // that particular field is absent, for example false for roofs, doors and windows and
            // true for walls.
            if (fields.getObjectStreamClass().getField("fileTypeOrderWallType") != null)
            {
                filmap.put(SWall.class, fields.get("fileTypeOrderWallType", true));
                filmap.put(SSlab.class, fields.get("fileTypeOrderSlabType", true));
                filmap.put(SRoof.class, fields.get("fileTypeOrderRoofType", false));
                filmap.put(SBeam.class, fields.get("fileTypeOrderBeamType", true));
                filmap.put(SColumn.class, fields.get("fileTypeOrderColumnType", true));
                filmap.put(SDoor.class, fields.get("fileTypeOrderDoorType", false));
                filmap.put(SWindow.class, fields.get("fileTypeOrderWindowType", false));
                filmap.put(SObject.class, fields.get("fileTypeOrderObjectType", true));
                filmap.put(SSpace.class, fields.get("fileTypeOrderSpaceType", true));
            }
        }
        typeSourceMap = filmap;

        if (stream.getField("volume") != null)
            volume = (DoubleProperty)fields.get("volume", null);

        // The stream held no volume, so a fresh property is created to keep getVolumeProperty
        // non-null.
        if (volume == null)
            volume = new DoubleProperty(this, 0, 3);
        if (stream.getField("industry") != null)
        	industry = (String) fields.get("industry", com.renlerex.smc.api.project.Project.Industry.UNDEFINED.toString());

        // Any value that is not the name of an Industry constant, including null, becomes
        // UNDEFINED. For example, a stored "FOO" is read back as "UNDEFINED".
        if (industry == null || !EnumUtils.isValidEnum(com.renlerex.smc.api.project.Project.Industry.class, industry))
        {
        	industry = com.renlerex.smc.api.project.Project.Industry.UNDEFINED.toString();
        }

		if (stream.getField("scoreId") != null)
			scoreId = (UUID) fields.get("scoreId", null);
		// Clearing a listed id makes getScoreId generate a new random one on next use.
		if (scoreId != null && LEGACY_SCORE_IDS.contains(scoreId))
			scoreId = null;

        // Older streams lack these lists; an empty list keeps the getters and writeObject free of
        // null checks.
        if (stream.getField("customHierarchies") != null)
            customHierarchies = (List<String>)fields.get("customHierarchies", null);
        else
            customHierarchies = new ArrayList<>();

		if (stream.getField("infoFavorites") != null)
			infoFavorites = (List<String>)fields.get("infoFavorites", null);
		else
			infoFavorites = new ArrayList<>();

		// When the stream has no such field, the model loads with the UPDATE strategy rather than
		// unset.
		updateStrategyOrdinal = fields.get("updateStrategyOrdinal", UpdateStrategy.UPDATE.ordinal());
		
		// For every space, each SBoundedBy relation to a boundary is removed and added again with
		// the boolean argument true.
		Enumeration<SSpace> en = this.getEntities(SSpace.class);
		while (en.hasMoreElements())
		{
			SSpace space = en.nextElement();
			for (SSpaceBoundary boundary : space.getRelated(SBoundedBy.class, false, SSpaceBoundary.class))
			{
				space.unrelate(SBoundedBy.class, boundary, false);
				space.relate(SBoundedBy.class, boundary, true);
			}
		}

        // Absent in older streams, in which case fields.get returns null and no settings object is
        // created.
        globalCoordinateSettingSerialized = (String) fields.get("globalCoordinateSettingSerialized", null);
        globalCoordinateSettings =
            globalCoordinateSettingSerialized == null ? null
                : GlobalCoordinateSettings.deserialize(globalCoordinateSettingSerialized);
        // The string is needed only while streaming, so it is cleared once parsed.
        globalCoordinateSettingSerialized = null;
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // The GlobalCoordinateSettings is stored in the model as a String.
        globalCoordinateSettingSerialized =
            globalCoordinateSettings !=null ? globalCoordinateSettings.serialize() : null;

		// Calling getFavoritesHandler creates the handler if needed, so the current favorites are
		// always written back as XML strings.
		infoFavorites = getFavoritesHandler().toXMLStringList();
        // Writes all non-transient fields, including the two refreshed just above.
        out.defaultWriteObject();
    }

    public GlobalCoordinateSettings getGlobalCoordinateSettings()
    {
        return globalCoordinateSettings;
    }

    public void setGlobalCoordinateSettings(GlobalCoordinateSettings globalCoordinateSettings)
    {
        this.globalCoordinateSettings = globalCoordinateSettings;
    }

    /**
     * Returns deprecated relation classes to update relations if relation class have been changed.
     * @return Map from deprecated relation classes to the classes that replace them.
     */
	@Override
    protected Map<Class<? extends Relation>, Class<? extends Relation>> getDeprecatedRelationsMap()
    {
        // The base model uses this map to rewrite stored relations; for example, a saved
        // SSequences relation becomes SDefinesByType.
        Map<Class<? extends Relation>, Class<? extends Relation>> map = new HashMap<>();
        map.put(SSequences.class, SDefinesByType.class);
        map.put(SOperatesOn.class, SCoversElements.class);
        return map;
	}

    /**
     * Resets the display names and quick geometries of all entities, also in sub-models.
     */
    public void resetDisplayNamesAndQuickGeometries()
    {
    	Enumeration<SEntity> entities = getEntities(SEntity.class);
    	while (entities.hasMoreElements())
    	{
            SEntity entity = entities.nextElement();
    		entity.resetDisplayName();
    		entity.resetQuickGeometry();
    	}
    	
    	// Sub-models are handled by recursion on each SModel entity.
    	Enumeration<SModel> en = getEntities(SModel.class);
    	while (en.hasMoreElements())
    	{
    		en.nextElement().resetDisplayNamesAndQuickGeometries();
    	}
    }
    
    @Override
    public boolean setShortName(String shortName)
    {
        // Display names and quick geometries are reset only when the base class reports that the
        // short name actually changed.
        if (super.setShortName(shortName))
        {
            resetDisplayNamesAndQuickGeometries();
            return true;
        }
        return false;
    }
    
    public void addHyperlinkTemplate(HyperlinkTemplate template)
    {
		// Created on first add. Duplicate templates are not rejected.
		if (hyperlinkTemplates == null)
		{
			hyperlinkTemplates = new ArrayList<>();
		}
		hyperlinkTemplates.add(template);
    }
	
    public void removeHyperlinkTemplate(HyperlinkTemplate template)
    {
    	if (hyperlinkTemplates != null)
		{
    		hyperlinkTemplates.remove(template);
		}
    }
	
	public void setHyperlinkTemplates(List<HyperlinkTemplate> templates)
	{
		// A null argument leaves the templates unchanged. Otherwise the contents are replaced by a
		// copy, so later changes to the caller's list have no effect.
		if (templates != null)
		{
			if (hyperlinkTemplates == null)
			{
				hyperlinkTemplates = new ArrayList<>(templates);
			}
			else
			{
				hyperlinkTemplates.clear();
				hyperlinkTemplates.addAll(templates);
			}
		}
	}
	
	public List<HyperlinkTemplate> getHyperlinkTemplates()
	{
		if (hyperlinkTemplates != null)
		{
			// A read-only view, which still reflects later adds and removes.
			return Collections.unmodifiableList(hyperlinkTemplates);
		}
		return Collections.emptyList();
	}
	
    /**
     * Removes mapping sources that are not used.
     * @return the number of removed geometries
     */
    public int removeUnusedMappingSources()
    {
        // Collect unreferenced geometries and the children of all composite geometries
        List<GEntity> entities = new ArrayList<>();
        
        // Parent links and child lists are brought in line with the real CSG and multi-geometry
        // structure before unused geometries are chosen.
        normalizeGeometryHierarchy();
        
        // Collects every geometry that appears as a child of a CSG solid or multi geometry
        // anywhere in the model.
        HashSet<GEntity> sources = new HashSet<>();
        
        Enumeration<GEntity> entitiesEnum = getEntities(GEntity.class, Utils.ACCEPT_ALL_FILTER, false);
        while (entitiesEnum.hasMoreElements())
        {
            GEntity entity = entitiesEnum.nextElement();
            
            if (entity instanceof MappedGeometry) continue;
            
            // A candidate is not mapped by any MappedGeometry, has no parent and has no owning
            // SEntity. Its children are cleared first, so the collection step below finds nothing
            // under it.
            if (entity.getRelated(IsMappedBy.class, true).isEmpty() && entity.getParent() == null &&
                    entity.getRelated(SHasGeometry.class, false).isEmpty())
            {
                clearGeometryChildren(entity);
                entities.add(entity);
            }
            collectGeometryChildren(entity, sources);
        }
        
        int count = 0;
        // Check the used status for each source
        for (GEntity entity : entities)
        {
            // A candidate is deleted only when no other geometry uses it as a child. For example,
            // an orphan box that is an operand of a used CSG solid stays.
            if (!sources.contains(entity))
            {
                // GEntity is not used by any other geometry, remove it
                entity.delete();
                count++;
            }
        }
        return count;
    }
    
    public boolean removeMappedGeometriesWithoutSource()
    {
        boolean changed = false;
        // Collected first and deleted afterwards, so the enumeration is not modified while being
        // read. Returns true when at least one was deleted.
        List<MappedGeometry> removed = new ArrayList<>();
        Enumeration<MappedGeometry> en = getEntities(MappedGeometry.class, Utils.ACCEPT_ALL_FILTER, false);
        while (en.hasMoreElements())
        {
            MappedGeometry mg = en.nextElement();
            if (mg.getSource() == null)
            {
                removed.add(mg);
            }
        }
        
        if (!removed.isEmpty())
        {
            changed = true;
            for (MappedGeometry mg : removed)
            {
                mg.delete();
            }
        }
        return changed;
    }
    
    private void normalizeGeometryHierarchy()
    {
        Enumeration<GEntity> entitiesEnum = getEntities(GEntity.class, Utils.ACCEPT_ALL_FILTER, false);
        while (entitiesEnum.hasMoreElements())
        {
            GEntity entity = entitiesEnum.nextElement();
            
            // A CSG solid or multi geometry without a parent is parented to the first SEntity that
            // owns it through SHasGeometry. If it has no owner, its parent remains null.
            if (entity instanceof CSGSolid || entity instanceof MultiGeometry)
            {
                Item parent = entity.getParent();
                if (parent == null)
                {
                    SortedSet<SEntity> set = entity.getRelated(SHasGeometry.class, false);
                    if (!set.isEmpty())
                    {
                        parent = set.first();
                    }
                }
                entity.setParent(parent);
            }
            
            if (entity instanceof MultiGeometry)
            {
                MultiGeometry mg = (MultiGeometry)entity;
                // Child items that are no longer in the geometry list are detached.
                mg.removeChildren(child -> !mg.getGeometries().contains(child));
            }
            
            if (entity instanceof CSGSolid)
            {
                final CSGSolid csg = (CSGSolid)entity;
                // Only the two CSG operands are kept as children; anything else is detached.
                csg.removeChildren(child -> !List.of((GEntity) csg.getChild1(), (GEntity) csg.getChild2())
                        .contains(child));
            }
        }
    }
    
    /**
     * Clears recursively the child geometries of this geometry.
     */
    private void clearGeometryChildren(GEntity entity)
    {
        // A multi geometry just loses its list. For a CSG solid both operands are cleared, and the
        // recursion continues only into operands that are themselves CSG solids.
        if (entity instanceof MultiGeometry)
        {
            List<GEntity> empty = Collections.emptyList();
            ((MultiGeometry)entity).setGeometries(empty);
        }
        else if (entity instanceof CSGSolid)
        {
            CSGSolid csgSolid = (CSGSolid)entity;
            GEntity child1 = (GEntity) csgSolid.getChild1();
            GEntity child2 = (GEntity) csgSolid.getChild2();
            csgSolid.setChild1(null);
            csgSolid.setChild2(null);
            if (child1 instanceof CSGSolid)
            {
                clearGeometryChildren(child1);
            }
            if (child2 instanceof CSGSolid)
            {
                clearGeometryChildren(child2);
            }
        }
    }

    /**
     * Store recursively the child geometries of this geometry.
     */
    private void collectGeometryChildren(GEntity entity, HashSet<GEntity> sources)
    {
        // A null operand is added to the set as null. The recursive call ignores it, because
        // instanceof is false for null.
        if (entity instanceof CSGSolid)
        {
            CSGSolid csgSolid = (CSGSolid)entity;
            GEntity child1 = (GEntity) csgSolid.getChild1();
            GEntity child2 = (GEntity) csgSolid.getChild2();
            sources.add(child1);
            sources.add(child2);

            collectGeometryChildren(child1, sources);
            collectGeometryChildren(child2, sources);
        }
        else if (entity instanceof MultiGeometry)
        {
            Collection<GEntity> gs = ((MultiGeometry)entity).getGeometries();
            sources.addAll(gs);
            for (GEntity e : gs)
            {
                collectGeometryChildren(e, sources);
            }
        }
    }

    /**
     * Prepares for import.
     */
    public void importStart()
    {
        // Property methods stay on hold until importEnd releases them.
        Property.holdMethods();
    }

    public void importEnd(GeometryCacheProxy cache, boolean deleteWithoutGeometry)
    {
    	// Starts a hold if none is active, so importEnd also works without importStart. The
    	// finally block releases it in both cases.
    	boolean holdMethods = !Property.getMethodHold();
    	if (holdMethods) Property.holdMethods();
    	
    	// Does nothing unless the system property enabling it is set.
    	assignOpeningGeometriesToDoorsAndWindows(cache);
    	
        // Collect the coordinate systems that are in use.
    	List<SEntity> noGeometry = new ArrayList<>();
    	Set<CoordinateSystem> coordinateSystems = new HashSet<>();
    	// The model's own coordinate system always counts as in use.
    	coordinateSystems.add(getCoordinateSystem());
    	try
    	{
    	    Enumeration<SEntity> entities = getEntities(SEntity.class);
            while (entities.hasMoreElements())
            {
                SEntity entity = entities.nextElement();
                CoordinateSystem cs = entity.getCoordinateSystem();
                if (cs != null)
                {
                    coordinateSystems.add(cs);
                }
                
                // When deleteWithoutGeometry is false, entities are only scanned for coordinate
                // systems.
                if (deleteWithoutGeometry)
                {
                    collectEntitiesWithoutGeometry(entity, noGeometry);
                }
    	    }
	   
            // Runs after every entity's system has been collected, so origins can be added and
            // unreferenced systems deleted in one place.
            cleanCoordinateSystems(coordinateSystems);

            if (!noGeometry.isEmpty())
            {
                LOGGER.warn("Deleting {} components without geometry", noGeometry.size());
                for (SEntity entity : noGeometry)
                {
                    // Each entity is deleted with its related entities, and the id caches are
                    // updated.
                    deleteImportedEntity(entity, true);
                }
            }
            
            // Runs after the deletions, so it attaches only roots that are still in use to the
            // model's coordinate system.
            ensureOneRootCoordinateSystem();

            // The caches are dropped last, so lookups after the import rebuild them from the final
            // model contents.
            moveMappingSourcesToRoot(cache);
            importedObjects = null;
            importedTypes = null;
            productsByBimToolId = null;
    	}
    	finally
    	{
            Property.releaseMethods();
    	}
    }

    private static void collectEntitiesWithoutGeometry(SEntity entity, List<SEntity> entities)
    {
        // Only classes supported by the filtering plugin are considered; components of other
        // classes are never collected.
        if (FilteringPlugin.isSupportedClass(entity.getClass()))
        {
            // Decomposition, containment, nesting and fills are the relations that keep an entity
            // without geometry.
            Class[] types = new Class[] { SDecomposes.class, SContains.class, SNests.class, SFills.class };
            if (!entity.getRelated(SHasGeometry.class, true).isEmpty())
            {
                // The entity has geometry: clear the values of its geometry relation targets.
                for (Object rel : entity.findRelation(SHasGeometry.class).getTo())
                {
                    ((Property) rel).removeValue();
                }
            }
            else
            {
                // Entities without geometry are kept only if they have related entities.
                boolean keep = false;
                Set<Entity> eset = new HashSet<>();
                for (Class type : types)
                {
                    eset.clear();
                    // eset is cleared before each relation type. The first type with any related
                    // entity keeps the entity and ends the search.
                    entity.getRelatedUnsorted(type, true, Entity.class, 1, eset);
                    if (!eset.isEmpty())
                    {
                        keep = true;
                        break;
                    }
               }
                if (!keep)
                    entities.add(entity);
            }
        }
    }
    
    /**
     * Removes references to deleted origin coordinate systems and deletes coordinate systems that are not referenced.
     * @param coordinateSystems Set of referenced coordinate systems
     */
    private void cleanCoordinateSystems(Set<CoordinateSystem> coordinateSystems)
    {
        // First pass: a deleted origin is unlinked, and a live origin is marked as used. This
        // applies to every coordinate system, referenced or not, so an origin survives whenever
        // any system points to it.
        Enumeration<CoordinateSystem> systemEnumeration = getEntities(CoordinateSystem.class);
        while (systemEnumeration.hasMoreElements())
        {
            CoordinateSystem system = systemEnumeration.nextElement();
            CoordinateSystem origin = system.getOriginProperty().getValue();
            if (origin == null)
                continue;
            // Check if parent coordinate system has been deleted and remove reference to it.
            if (origin.isDeleted())
            {
                system.getOriginProperty().setValue(null);
            }
            else
            {
                coordinateSystems.add(origin);
            }
        }
        // Clean up coordinate systems that are not referenced.
        List<CoordinateSystem> toBeDeleted = new ArrayList<>();
        Enumeration<CoordinateSystem> systems = getEntities(CoordinateSystem.class);
        while (systems.hasMoreElements())
        {
            CoordinateSystem system = systems.nextElement();
            // Coordinate systems that are also geometries are never deleted here.
            if (system instanceof GEntity)
                continue;
            if (!coordinateSystems.contains(system))
                toBeDeleted.add(system);
        }
        
        // Deleted after the enumeration has finished, so it is not changed while being read.
        for (CoordinateSystem system : toBeDeleted)
        {
            system.delete();
        }
    }

    /**
     * Sets the geometry cache of all geometries in the model.
     */
    public void setGeometryCaches(GeometryCacheProxy cache)
    {
        Enumeration<GEntity> entitiesEnum = getEntities(GEntity.class);
        while (entitiesEnum.hasMoreElements())
        {
            entitiesEnum.nextElement().setGeometryCache(cache);
        }
    }

    /**
     * Replaces mapping sources whose parent is an entity of a model with mapped geometries
     * and moves the sources to the root model.
     */
    public void moveMappingSourcesToRoot(GeometryCacheProxy cache)
    {
		List<GEntity> entities = new ArrayList<>();
		List<MappedGeometry> mapped = new ArrayList<>();
		// Mapped geometries and multi geometries are excluded, so only mapping sources that are
		// leaf or CSG geometry are moved.
		Enumeration<GEntity> enumeration = getEntities(GEntity.class,
                component -> !(component instanceof MappedGeometry) && !(component instanceof MultiGeometry), false);
        
		while (enumeration.hasMoreElements())
		{
			GEntity entity = enumeration.nextElement();
			SortedSet<?> rels = entity.getRelated(IsMappedBy.class);
			Item parent = entity.getParent();
            // Moved only when some MappedGeometry maps it and its parent is an entity that belongs
            // to a model. The parent then gets a new MappedGeometry in its place.
            if (!rels.isEmpty() && parent instanceof Entity)
            {
                Model model = ((Entity)parent).getParentModel();
                if (model != null)
                {
                    entities.add(entity);
                    mapped.add(createMappedGeometry(cache, entity, parent));
                }
            }
		}
		if (!mapped.isEmpty())
		{
			// Each new mapped geometry is added to this model unless something deleted it in the
			// meantime.
			for (MappedGeometry entity : mapped)
            {
                if (!entity.isDeleted())
                    add(entity);
            }
		}
		Model root = getRootModel(); // Do not modify before the above foreach have been done.
		for (GEntity oldEntity : entities)
		{	
			// The source's transformation now lives in the new mapped geometry, so its origin is
			// cleared and its hash value reset before it is added to the root model.
			if (!oldEntity.isDeleted())
			{
				// Reset transformation for the old entity after the transformation has been copied to the new mapped geometry and move to the root.
                oldEntity.getOriginProperty().setValue(null);
                
                oldEntity.resetGeometryHashValue();
                root.add(oldEntity);
			}
		}
    }

    /**
     * Creates mapped geometry and copies properties to the new entity.
     * @param cache Geometry Cache
     * @param entity Target entity
     * @param item Parent for the entity
     * @return Mapped Geometry
     */
    @Nonnull
	private static MappedGeometry createMappedGeometry(GeometryCacheProxy cache, GEntity entity, Item item)
	{
		// Transformation, imported material and layer are read from the source before it is
		// detached, then copied to the new mapped geometry.
		TransformationMatrix oldTrans = entity.getTransformation();
		MaterialInfo material = entity.getImportedMaterialInfo();
		Layer layer = entity.getLayer();
		
		entity.setParent(null);
		MappedGeometry newEntity = new MappedGeometry((Entity)item, entity, cache);
		newEntity.setImportedMaterialInfo(material);
		newEntity.setTransformation(oldTrans);
		newEntity.setParent(item);

        if (layer != null)
        {
            // Layer membership moves from the source to the mapped geometry that replaces it.
            layer.relate(Groups.class, newEntity);
            layer.unrelate(Groups.class, entity);
        }
        // mapped geometry uses the coordinate system of the owning entity
        if (item instanceof SEntity)
		{
            SEntity sEntity = (SEntity)item;
			// The mapped geometry becomes the entity's geometry in the entity's coordinate system.
			// Under a multi geometry it replaces the source in the list. Any other parent only
			// gets the parent link.
			newEntity.getOriginProperty().setValue(sEntity.getCoordinateSystem(), true);
            sEntity.setGeometry(newEntity);
		}
        else if (item instanceof MultiGeometry)
        {
            ((MultiGeometry)item).replaceGeometry(entity, newEntity);
        }
		
		return newEntity;
	}

    public void ensureOneRootCoordinateSystem()
    {
        HashSet<CoordinateSystem> roots = new HashSet<>(501);
        // Gathers the root coordinate system of every SEntity that has one.
        collectRootCoordinateSystems(SEntity.class, roots);

        // The top level coordinate system is placed to the model.
        roots.remove(getCoordinateSystem());

        // Each remaining root without an origin is attached to the model's coordinate system, and
        // the change is propagated.
        for (CoordinateSystem oldRoot : roots)
        {
            if (oldRoot.getOriginProperty() != null && oldRoot.getOriginProperty().getValue() == null)
            {
                oldRoot.getOriginProperty().setValue(getCoordinateSystem(), true);
                oldRoot.getOriginProperty().propagateChange(true);
            }
        }
    }

    private void collectRootCoordinateSystems(Class<?> path, HashSet<CoordinateSystem> systems)
    {
        Enumeration<?> entities = getEntities(path);
        while (entities.hasMoreElements())
        {
            // The cast requires path to be SEntity or a subclass of it.
            SEntity entity = (SEntity) entities.nextElement();
            CoordinateSystem system = entity.getCoordinateSystem();
            if (system != null)
            {
                systems.add(system.getRootCoordinateSystem());
            }
        }
    }

    /**
     * Relates the building storey with the given unique id to contain the component. Nothing is
     * related when the model holds no such storey.
     */
    public void relateToBuildingStorey(SProduct component, String storeyId)
    {
        // Only the first storey with a matching non-null unique id gets the relation.
        Enumeration<SBuildingStorey> storeys = getEntities(SBuildingStorey.class);
        while (storeys.hasMoreElements())
        {
            SBuildingStorey storey = storeys.nextElement();
            if (storey.getUniqueId() != null && storey.getUniqueId().equals(storeyId))
            {
                storey.relate(SContains.class, component);
                return;
            }
        }
    }

    public HashMap<Class<?>, Boolean> getTypeSourceMap()
    {
        return typeSourceMap;
    }

    public void setTypeSourceMap(HashMap<Class<?>, Boolean> fileTypeOrderMap)
    {
        // Stored as given, not copied.
        this.typeSourceMap = fileTypeOrderMap;
    }

    /**
     * Deletes the given imported entity from the model.
     *
     * @param entity The entity to delete.
     * @param deleteRelated Removes related entities from model.
     */
    public void deleteImportedEntity(SEntity entity, boolean deleteRelated)
    {
        // Null and id-less entities are reported and skipped. Already deleted entities return
        // silently, and SCompartment entities are never deleted here.
        if (entity == null)
        {
            System.out.println("SModel:deleteImportedEntity, trying to delete NULL");
            return;
        }

        if (entity.isDeleted()) return;

        String guid = entity.getUniqueId();
        if (guid == null)
        {
            System.out.println("SModel:deleteImportedEntity, trying to delete "+entity.toString()+" , which has no UniqueId.");
            return;
        }
		if (entity instanceof SCompartment) return;

        // Remove own geometry from any owner.
        Collection<GEntity> geos = entity.getRelated(SHasGeometry.class, true, GEntity.class);
        for (GEntity geo : geos)
        {
            Collection<GEntity> children = geo.getRelated(Cuts.class, false, GEntity.class);
            removeGeometryFromOwner(geo);

            for (GEntity child : children)
            {
                removeGeometryFromOwner(child);
            }
        }

        // Remove children recursively
        if (deleteRelated)
        {
            // Collects voids, partial voids, fills and decomposition children, plus, depending on
            // the entity's type, space boundaries, contained elements or group members. Each is
            // deleted recursively with the same flag. Already deleted entities return at the top,
            // which ends cycles.
            HashSet<SEntity> delset = new HashSet<>();
            entity.getRelated(SVoids.class, false, SEntity.class, 1, delset);
            entity.getRelated(SPartiallyVoids.class, false, SEntity.class, 1, delset);
            entity.getRelated(SFills.class, false, SEntity.class, 1, delset);
            entity.getRelated(SDecomposes.class, true, SEntity.class, 1, delset);
            if (entity instanceof SSpace)
                entity.getRelated(SBoundedBy.class, true, SEntity.class, 1, delset);
            else if (entity instanceof SBuildingStorey || entity instanceof SBuilding)
                entity.getRelated(SContains.class, true, SEntity.class, 1, delset);
			else if (entity instanceof SGroup)
	            entity.getRelated(Groups.class, true, SEntity.class, 1, delset);

            for (SEntity ent : delset)
                deleteImportedEntity(ent, deleteRelated);
        }

        // The BIM tool cache entry is removed only if that cache has been built.
        if (productsByBimToolId != null && entity instanceof SProduct)
		    {
            String bimToolId = ((SProduct)entity).getBimToolId();
            if (bimToolId != null)
                productsByBimToolId.remove(bimToolId);
         }

    	// Remove the point cloud of the entity from the scene.
		if (PointCloudUtils.isPointCloudEntity(entity))
		{
			// The point cloud leaves the scene before the entity is deleted.
			Proxies.get(entity).getSceneModelProxy().getPointCloudNode().removePointCloud(entity);
		}
		
        // Delete itself.
        entity.delete();
        // The id is removed from this model's cache and from the direct parent SModel's cache, but
        // not from caches further up.
        if (importedObjects != null) importedObjects.remove(guid);
        if (getParentModel() instanceof SModel && (((SModel)getParentModel()).importedObjects != null))
            ((SModel)getParentModel()).importedObjects.remove(guid);
    }
    
    public void deleteTypes(Set<SType> types)
    {
        // Type references are cleared before the types are deleted, so no entity points at a
        // deleted type.
        Enumeration<SEntity> entities = getEntities(SEntity.class);
        while (entities.hasMoreElements())
        {
            SEntity entity = entities.nextElement();
            SType type = entity.getTypeProperty().getValue();
            if (type == null)
            	continue;

            if (types.contains(type))
            	entity.getTypeProperty().removeValue();
        }
        
        // Delete types and their relations
        types.forEach(Entity::delete);
        
        // Update cache structures after deleting the types
        Item root = getRootModel();
        // Cleanup starts at the root and recurses into sub-models. values().removeAll drops every
        // entry whose value is one of the types.
        if (root instanceof SModel)
        	((SModel)root).removeImportedTypes(types);
    }

    private void removeImportedTypes(Collection<SType> types)
    {
        if ( importedTypes != null )
        {
        	importedTypes.values().removeAll(types);
        }

        Enumeration<SModel> submodels = getEntities( SModel.class);
	    while ( submodels.hasMoreElements())
	    {
		    submodels.nextElement().removeImportedTypes(types);
	    }
    }
    
    /**
     * Removes the geometry from its current owner. A mapping source replaces its first
     * mapped geometry owned by an entity or a multi geometry; other geometries are deleted.
     */
    private void removeGeometryFromOwner(GEntity geometry)
    {
        if (geometry == null) return;

        // The mapped geometries of this geometry when it is a mapping source.
        SortedSet<MappedGeometry> mgs = geometry.getRelated(IsMappedBy.class, true, MappedGeometry.class);
        Item owner = geometry.getParent();
        // For a source, the first mapped geometry whose parent is an SEntity or MultiGeometry is
        // replaced by the source itself and deleted, and the method returns. If no mapped geometry
        // qualifies, the source stays detached and is not deleted.
        if (!mgs.isEmpty())
        {
            // Detach the source from its owning entity.
            if (owner instanceof SEntity)
                ((SEntity)owner).setGeometry(null);

            for (MappedGeometry mg : mgs)
            {
                Item enableOwner = mg.getParent();

                if (enableOwner instanceof SEntity)
                {
		            SEntity entity = (SEntity)enableOwner;

					// remove the mapped geometry "ref" presentation from the entity
					getProxies().getSceneModelProxy().removePresentation(entity);
					
                    // Remove old transformed mapped duplicate
                    mg.delete();
                    // The source now sits directly under the new owner, so it takes that entity's
                    // coordinate system as its origin.
                    geometry.getOriginProperty().setValue(entity.getCoordinateSystem(), true);
                    entity.addGeometry(geometry);
                    return;
                }
                else if (enableOwner instanceof MultiGeometry)
                {
                    ((MultiGeometry)enableOwner).replaceGeometry(mg, geometry);
                    mg.delete();
                    return;
                }
            }
        }
        else
        {
            // Not a source: the geometry is detached from its owning entity, its presentation is
            // removed, and it is deleted.
            if (owner instanceof SEntity)
            {
                ((SEntity)owner).setGeometry(null);
				getProxies().getSceneModelProxy().removePresentation((SEntity)owner);
            }
            geometry.delete();
        }
    }
    
    public Optional<Entity> getEntityByGuid(String guid)
    {
    	if (guid == null)
    		return Optional.empty();
    	
        // Search order: this model's objects, then its types, then each sub-model recursively,
        // stopping at the first hit.
        Entity entity = getImportedObjectByGuid(guid);
        
        if (entity == null)
        {
	        entity = getImportedTypes().get(guid);
	        
	        if (entity == null)
	        {
		        for (Enumeration<SModel> en = getEntities(SModel.class); en.hasMoreElements() && entity == null;)
                {
		        	entity = en.nextElement().getEntityByGuid(guid).orElse(null);
                }
	        }
        }
        
        return Optional.ofNullable(entity);
    }
    
    public Optional<SProduct> getEntityByBatId(String batId)
    {
    	if (batId == null)
    		return Optional.empty();
    	
        // Looks in this model's lazily built BIM tool cache first, then recurses into sub-models
        // until one of them finds a match.
        var entity 			= Optional.ofNullable(getProductsByBimToolId().get(batId));
		
        if (!entity.isPresent())
        {
	        for (Enumeration<SModel> en = getEntities(SModel.class); en.hasMoreElements() && !entity.isPresent();)
	        {
				entity = en.nextElement().getEntityByBatId(batId);
	        }
        }
        
        return entity;
    }

    public SEntity getEntityWithGuid(String guid, Class type)
    {
    	if (type == null)
    		return null;
    	
        // The lookup also builds importedObjects when needed. The guid must be non-null, because a
        // null guid skips that and ConcurrentHashMap rejects null keys.
        SEntity entity = getImportedObjectByGuid(guid);

        if (entity == null)
        {
            // Not found: a new entity of the given type is created, given the guid and registered,
            // so later calls with the same guid return it.
            entity = (SEntity) create(type);
            entity.setUniqueId(guid);
            importedObjects.put(guid, entity);
        }
        return entity;
    }
    
    /**
     * Assign opening geometries to doors and windows as their geometries.
     */
    public void assignOpeningGeometriesToDoorsAndWindows(GeometryCacheProxy cache)
    {
		if (!useOpeningGeometryForDoorsAndWindows)
			return;

		Enumeration<SOpening> openings = getEntities(SOpening.class);
        while (openings.hasMoreElements())
		{
			SOpening opening = openings.nextElement();
			// Only openings filled by something are handled, and only the first filling entity is
			// used.
			if (0 < opening.getRelated(SFills.class, false).size())
            {
                Iterator<SEntity> iter = opening.getRelated(SFills.class, false, SEntity.class).iterator();
                SEntity entity = null;
                if (iter.hasNext())
                {
                    entity = iter.next();
                }
                if (entity instanceof SDoor || entity instanceof SWindow)
                {
                    // Doors and windows that already have geometry keep it.
                    if (entity.getGeometry() != null)
                    {
                        continue;
                    }

        			GEntity geometry = opening.getGeometry();
        			if (geometry != null)
                    {
                        // The transformation is read before a mapped geometry is unwrapped, so the
                        // new mapped geometry keeps the opening's placement while sharing the
                        // underlying source.
                        TransformationMatrix oldTrans = geometry.getTransformation();

                        if (geometry instanceof MappedGeometry)
                        {
                            geometry = ((MappedGeometry)geometry).getSource();
                        }
        				MappedGeometry newEntity = new MappedGeometry(entity, geometry, cache);
                        newEntity.setTransformation(oldTrans);
                        // Placed in the opening's coordinate system.
                        newEntity.getOriginProperty().setValue(opening.getCoordinateSystem(), true);
                        add(newEntity);
        				entity.addGeometry(newEntity);
                    }
        			
                }
            }
		}
    }
    
    @Override
	public void delete()
	{
        // Caches and selection sets are cleared and dropped before the base class deletes the
        // model.
        if (importedObjects != null)
        {
            importedObjects.clear();
            importedObjects = null;
        }

        if (importedTypes != null)
        {
            importedTypes.clear();
            importedTypes = null;
        }

        if (productsByBimToolId != null)
        {
            productsByBimToolId.clear();
            productsByBimToolId = null;
        }

        if (selectionSets != null)
        {
            for (SelectionSet set : selectionSets)
            {
                set.clear();
            }
            selectionSets = null;
        }
        super.delete();
	}
    
    public boolean removeSelectionSet(SelectionSet<IComponent> set)
    {
        // The model is marked modified only when the set was actually removed.
        if (set != null && selectionSets != null &&  selectionSets.contains(set))
        {
            if (selectionSets.remove(set))
            {
                setModified(true);
                return true;
            }
        }
        return false;
    }
    
    public boolean addSelectionSet(SelectionSet<IComponent> set)
    {
        if (selectionSets == null)
        {
            // The list is created even when set is null. Duplicate sets are rejected.
            selectionSets = new ArrayList<>();
        }

        if (set != null && !selectionSets.contains(set))
        {
            selectionSets.add(set);
            setModified(true);
            return true;
        }
        return false;
    }
    
    public SelectionSet<IComponent>[] getSelectionSets()
    {
    	// Returns a copy, or an empty array when no set exists.
    	return selectionSets != null ? selectionSets.toArray(new SelectionSet[selectionSets.size()]) : new SelectionSet[0];
    }
    
    @Override
    public ConstraintModel[] getConstraintModels()
    {
        ArrayList<ConstraintModel> list = new ArrayList<ConstraintModel>();
        Enumeration<ConstraintModel> en = getEntities(ConstraintModel.class);
        while (en.hasMoreElements())
        {
            ConstraintModel model = en.nextElement();
            
            // Only top-level constraint models are returned; ones nested in another constraint
            // model are skipped.
            if (!(model.getParentModel() instanceof ConstraintModel))
                list.add(model);
        }
        return list.toArray(new ConstraintModel[list.size()]);
    }

    private Map<String, SProduct> getProductsByBimToolId()
    {
    	if (productsByBimToolId == null)
    	{
		    // Products without a BIM tool id are skipped, because ConcurrentHashMap rejects null
		    // keys. When two products share an id, the one enumerated later wins.
		    productsByBimToolId = new ConcurrentHashMap<>();
		    Enumeration<SProduct> en = getEntities(SProduct.class, AcceptAllFilter.INSTANCE, false);
		    while (en.hasMoreElements())
		    {
		        SProduct product = en.nextElement();
			    String bimToolId = product.getBimToolId();
			    if (bimToolId != null)
				    productsByBimToolId.put(bimToolId, product);
		    }
	    }
	    return productsByBimToolId;
    }

    @Nullable
	public final SEntity getImportedObjectByGuid(String guid)
	{
    	return guid != null ? getImportedObjects().get(guid) : null;
	}

    public final Map<String, SEntity> getImportedObjects()
	{
		if (importedObjects == null)
        {
            // Built from entities with a non-null unique id. For a duplicate id, the entity
            // enumerated last wins.
            importedObjects = this.mapEntitiesByKey(SEntity.class, SEntity::getUniqueId);
        }
		return importedObjects;
    }

    public Map<String, SType> getImportedTypes()
    {
    	if (importedTypes == null)
        {
            importedTypes = this.mapEntitiesByKey(SType.class, SType::getUniqueId);
        }
        return importedTypes;
    }

    private <T extends Entity> Map<String, T> mapEntitiesByKey(Class<T> entityClass, Function<T, String> keyMap)
    {
        final Map<String, T> map = new ConcurrentHashMap<>();

        // The recursive flag is true here, so the maps can hold entities found beyond this model's
        // own contents.
        Enumeration<T> en = getEntities(entityClass, AcceptAllFilter.INSTANCE, true);
        while (en.hasMoreElements())
        {
            final T entity = en.nextElement();

            String key = keyMap.apply(entity);

            if (key != null)
                map.put(key, entity);
        }
        return map;
    }

    public synchronized void addImportedObject(String uuid, SEntity sobject)
    {
        // A map created here starts empty instead of being filled from the model, so later lookups
        // see only explicitly added objects.
        if (importedObjects == null)
        {
            importedObjects = new ConcurrentHashMap<>();
        }
        importedObjects.put(uuid, sobject);
    }

	@Override
	public boolean isVisualizableProperty(Property property)
	{
		// The volume property is made visualizable in addition to whatever the base class allows.
		return super.isVisualizableProperty(property) || property == volume;
	}

	@Override
	public void visualizeProperties(Set<Property<?>> properties, String name)
    {
        super.visualizeProperties(properties, name);

        // The layered volume of the same filtered entities the calculator uses is drawn in blue.
        // Each piece is tagged with the volume key for name, and nothing is shown when the result
        // is empty.
        if (properties.contains(volume))
        {
            EntityFilterInterface filter = LayeredVolumeCalculator.INSTANCE.buildVolumeFilter(this);
            ArrayList<SEntity> entities = new ArrayList<>();
            findAll(SEntity.class, filter, true, entities);
            Collection<VisualizationEntity> visualizationEntities =
                VolumeCalculator.createLayeredVolumeVisualization(entities, volumeParameters, new Color3f(0, 0, 1), 0.95f, 1);
            if (!visualizationEntities.isEmpty())
            {
                String key = MeasurementType.VOLUME.createKey(name);
                visualizationEntities.forEach(e -> e.setUserData(key));
            
                VisualizationPlugin.getInstance().visualize(new VisualizationEntityTask(visualizationEntities));
            }
        }
    }
    
    /**
     * For each IFC classification reference of a type, sets the classification to the entities
     * defined by the type that have no classification in that classification yet.
     */
    public void mergeIfcClassifications()
    {
        Enumeration<SType> en = getEntities(SType.class);
        while (en.hasMoreElements())
        {
            SType type = en.nextElement();
            // Only references whose source is IFC are merged; other sources are left alone.
            Collection<ClassificationReference> refs = type.getRelated(Classifies.class, false, ClassificationReference.class);
            for (ClassificationReference ref : refs)
            {
                if (ref.getSource() == ClassificationReference.Source.IFC)
                {
                	// See if we have to merge this.
                    Classification classification = ref.getClassification();
                    String code = ref.getName();
                    String description = ref.getDescription();
                    Collection<SEntity> siblings = type.getRelated(SDefinesByType.class, true, SEntity.class);
                    // Only entities with no value in this classification get the type's code and
                    // description. For example, with three instances of which one is already
                    // classified, two are set.
                    for (SEntity entity : siblings)
                    {
                        String classRef = classification.getClassification(entity);
                        if (classRef == null)
                        {
                        	classification.setClassification(entity, code, description, ClassificationReference.Source.IFC);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets the categories associated with this model.
     * @param categories the names of the categories to set
     */
    @Override
    public void setCategories(String... categories)
    {
    	// Categories are kept in a property set; setModified is passed as the callback to run when
    	// they change.
    	new CategorizableEntityUsingPropertySet(this, this::setModified).setCategories(categories);
    }
    
    /**
     * Returns the categories that have been added to this model.
     * @return the category names
     */
    @Override
    public String[] getCategories()
    {
    	return new CategorizableEntityUsingPropertySet(this, this::setModified).getCategories();
    }
    
    /**
     * Returns the favorites handler, creating it from the serialized favorites on first use.
     * @return Favorites handler with all the favorites in it
     */
	public FavoritesHandler getFavoritesHandler()
	{
		// Built once, from the stored XML strings, or with one empty Favorites when none are
		// stored.
		if (favoritesHandler == null)
		{
			List<Favorites> list = new ArrayList<>();
			if (infoFavorites != null && !infoFavorites.isEmpty())
			{
				list.addAll(Favorites.fromXMLStrings(infoFavorites));
			}
			else
				list.add(new Favorites());
			
			favoritesHandler = new FavoritesHandler(list);
		}
		
		return favoritesHandler;
	}


    public void setRemoteFile(DocumentsApiFile remoteFile)
    {
        this.remoteFile = remoteFile;
    }

    /**
     * Returns the remote file associated with this model.
     * @return the remote file, or an empty optional if one is not associated with this model/project file
     */
    public Optional<DocumentsApiFile> getRemoteFile()
    {
        return Optional.ofNullable(remoteFile);
    }

	public Project getProject()
	{
		// Walks up through parent SModels, so only the topmost SModel's project field is ever
		// returned.
		return getParentModel() instanceof SModel model ? model.getProject() : project;
	}

	public void setProject(Project project)
	{
		this.project = project;
	}

	@Override
	public Proxies getProxies()
	{
		// Like getSettings and resetProxies, this needs a project set on the topmost SModel.
		return getProject().getProxies();
	}
	
	@Override
	public Settings getSettings()
	{
		return getProject().getSettings();
	}
	
	@Override
	public void resetProxies()
	{
		getProject().resetProxies();
	}

	@Override
	protected boolean isAcceptedModel(ComponentFilter filter)
	{
		// Composite filters are optimized, and NOT-exclude parts are removed, before the check.
		// Only a ClassAndPropertyFilter can reject the model; every other filter accepts it.
		if (filter instanceof CompositeFilter)
			filter = removeNotExcludeFilters(CompositeFilter.class.cast(filter).optimize());
		
		if (filter instanceof ClassAndPropertyFilter)
		{
			var caf = (ClassAndPropertyFilter) filter;
			return isAcceptedModel(caf);
		}
		
		return true;
	}

	/**
	 * Removes the "not exclude" filters from an AND filter.
	 */
	protected static ComponentFilter removeNotExcludeFilters(ComponentFilter filter)
	{
		// Example: And(A, Not(exclude B)) becomes A, and And(A, C, Not(exclude B)) becomes And(A,
		// C). Filters that are not AND filters, and AND filters without such parts, are returned
		// as they are.
		if (filter instanceof AndFilter)
		{
			AndFilter af = (AndFilter) filter;
			if (af.getFilters().stream().anyMatch(SModel::isNotFilterWithExclude))
			{
				AndFilter nf = new AndFilter();
				for (var sub : af.getFilters())
				{
					if (!isNotFilterWithExclude(sub))
						nf.addFilter(sub);
				}
				if (nf.getFilters().size() == 1)
					filter = nf.getFilters().get(0);
				else
					filter = nf;
			}
		}
		return filter;
	}

	protected static boolean isNotFilterWithExclude(ComponentFilter filter)
	{
		// True only for a NotFilter that wraps a ClassAndPropertyFilter in the exclude state.
		boolean removeNotExcude = false;
		if (filter instanceof NotFilter)
		{
			NotFilter nf = (NotFilter) filter;
			if (nf.getOriginal() instanceof ClassAndPropertyFilter)
			{
				ClassAndPropertyFilter cf = (ClassAndPropertyFilter) nf.getOriginal();
				removeNotExcude = cf.getFilterState() == ClassAndPropertyFilter.FilterState.exclude;
			}
		}
		return removeNotExcude;
	}

	protected boolean isAcceptedModel(ClassAndPropertyFilter filter)
	{
		var operator = filter.getOperator();
		var targetValue = filter.getTargetValue();
		
		// Only include filters on Entity with an operator and a target value are evaluated. Of
		// those, only domain, short-name and model-category identification references are tested
		// against this model; all other filters accept.
		if (filter.getFilterState() == ClassAndPropertyFilter.FilterState.include
				&& filter.getClazz() == Entity.class
				&& operator != null
				&& targetValue != null)
		{
			var ipr = filter.getPropertyReference();
			if (ipr instanceof IdentificationPropertyReference)
			{
				IdentificationPropertyReference propertyRef = (IdentificationPropertyReference)ipr;
				if (propertyRef.getType() == IdentificationType.DOMAIN ||
					propertyRef.getType() == IdentificationType.SHORT_NAME ||
				        propertyRef.getType() == IdentificationType.MODEL_CATEGORIES)
				{
					return operator.accept(propertyRef.getValue(this), targetValue);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * A stateless singleton shared by every SModel. The TimeConsumingCalculator marker flags its
	 * work as slow.
	 */
	private static class LayeredVolumeCalculator implements TimeConsumingCalculator, IDoubleCalculator
	{
		private static final LayeredVolumeCalculator INSTANCE = new LayeredVolumeCalculator();
		
		@Override
		public double calculateValue(IComponent o)
		{
			try
			{
				Property.setCurrentProperty(null);
				
				SModel model = (SModel) o;
				// The same filter drives visualizeProperties, so the drawn volume matches the
				// computed one.
				EntityFilterInterface filter = buildVolumeFilter(model);
				
				final ArrayList<SEntity> ents = new ArrayList<>();
				model.findAll(SEntity.class, filter, true, ents);
				return VolumeCalculator.calculateLayeredVolume(ents, volumeParameters);
			}
			catch (final Exception e)
			{
				// On any failure, the volume of the scene model is returned instead; that fallback
				// needs a project.
				LOGGER.error("Error calculating volume for model {}", o.getName(), e);
				
				// Fall back to the volume of the scene model
				return ((SModel) o).getProject().getProxies().getSceneModelProxy().getVolume();
			}
		}

		/**
		 * Chooses in tiers: building elements present in the model are used; failing that,
		 * building-services elements; failing that, SElement. For example, a model holding only
		 * ducts and pipes gets a filter on SDuct and SPipe.
		 */
		private EntityFilterInterface buildVolumeFilter(SModel model)
        {
            final ArrayList<Class> classes = new ArrayList<>();

            addPresentClasses(model, classes, SSpace.class, SSlab.class, SWall.class, SColumn.class, SBeam.class);
            if (classes.isEmpty())
            {
                addPresentClasses(model, classes, SDuct.class, SPipe.class, SCableCarrier.class, SPipeFitting.class,
                        SDuctFitting.class, SCableCarrierFitting.class);
            }
            if (classes.isEmpty())
            {
                addPresentClasses(model, classes, SElement.class);
            }
            return new ClassesFilter(classes);
        }

        private void addPresentClasses(SModel model, ArrayList<Class> classes, Class... elementClasses)
        {
            for (Class c : elementClasses)
            {
                // A class counts as present when model.find returns any instance of it.
                if (model.find(c) != null)
                {
                    classes.add(c);
                }
            }
        }
	}
}
