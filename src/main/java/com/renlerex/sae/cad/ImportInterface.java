package com.renlerex.sae.cad;

import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.IsMappedBy;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.ProfileFactory;
import com.renlerex.sae.greenox.AssociatedWith;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.ExternalProgramInterface;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Involves;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBeamType;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SColumnType;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCoveringType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SFurnitureType;
import com.renlerex.sae.renlerex.construction.SLightFixtureType;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SObjectType;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SOpeningType;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRailingType;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SRoofType;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSlabType;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceType;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SStairType;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.Classifies;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.visualizationplugin.Visualizes;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Optional;
import java.util.SortedSet;

import javax.annotation.Nullable;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ImportInterface is the implementation base of an interface importing and linking an CAD model to
 * SMC.
 *
 * <p>The IFCImportMode is used to determine which mode is to be initiated.
 *
 */
@ExtensionInterface
public class ImportInterface extends ExternalProgramInterface<Entity>
{
    private static final Logger logger = LoggerFactory.getLogger(ImportInterface.class);
    /**
     * Accepts only entities that have an IsMappedBy relation, so the geometry cache is seeded with
     * geometries that mapped geometries share.
     */
    private static final EntityFilterInterface mappedGeometryFilter =
            entity -> entity.hasRelation(IsMappedBy.class);

    private final ProjectImportProxy projectImportProxy;
    private GeometryCacheProxy geometryCacheProxy;
    private final ProfileFactory profileFactory;
    private final ApiModelProxy apiModelProxy;

    private SModel model;

    private IFCImportMode openMode = IFCImportMode.NEW;

    /**
     * Identity transformation that reused geometries are reset to in cleanUpGeometry.
     */
    protected static final TransformationMatrix IDENT = new TransformationMatrix();

    /**
     * Map where key is type class and value is the map of types of this class in the form
     * uniqueId+code (class, (unique id, type))
     */
    public final HashMap<Class<? extends SType>, HashMap<String, SType>> typeClassToTypeMap =
            new HashMap<>();

    protected ImportInterface(
            ProjectImportProxy projectImportProxy,
            GeometryCacheProxy geoCacheProxy,
            ApiModelProxy apiModelProxy)
    {
        this.projectImportProxy = projectImportProxy;
        this.geometryCacheProxy = geoCacheProxy;
        this.profileFactory = new ProfileFactory(geoCacheProxy);
        this.apiModelProxy = apiModelProxy;
    }

    /**
     * Sets a mode for importing the models.
     *
     * @param mode to be set
     */
    public void setOpenMode(IFCImportMode mode)
    {
        openMode = mode;
    }

    /**
     * Get the mode for importing models (Partial update, update, new).
     *
     * @return returns the mode for importing the models
     */
    public IFCImportMode getOpenMode()
    {
        return openMode;
    }

    @Override
    public void start(ExternalFile file)
    {
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void open(ExternalFile file)
    {
    }

    @Override
    public void close()
    {
        // Clearing the type registry makes the next prepareModelForImport rebuild it from the
        // model's current types.
        typeClassToTypeMap.clear();
    }

    @Override
    public void save(ExternalFile file)
    {
    }

    @Override
    public void saveAs(File file)
    {
    }

    @Override
    public void delete()
    {
    }

    @Override
    public void removePresentation(Entity entity)
    {
        // Always throws; createPresentation below always returns null.
        throw new UnsupportedOperationException(
                "this method shouldn't be called in " + getClass());
    }

    @Override
    public String createPresentation(Entity entity)
    {
        return null;
    }

    /**
     * Provides the model selected for import.
     *
     * @return SModel to import into
     */
    public SModel getModel()
    {
        // A deleted model is dropped here so the project is returned instead.
        if (model != null && model.isDeleted())
            model = null;
        if (model != null)
            return model;
        return projectImportProxy.getProject();
    }

    @Nullable
    public final SModel prepareModelForImport(IfcModelInfo resourceInfo)
    {
        // setUpModel must run first: it sets the model field, which registerExistingTypes reads
        // through getModel().
        SModel project = projectImportProxy.getProject();
        setUpModel(project, resourceInfo);
        registerExistingTypes();

        // The first pass seeds the cache with every mapped geometry in the project; the second
        // adds only MultiGeometry ones from the target model.
        geometryCacheProxy.clear();
        initGeometryCache(project, mappedGeometryFilter);
        initGeometryCache(model, entity ->
                entity instanceof MultiGeometry && mappedGeometryFilter.accept(entity));

        // A partial update keeps the existing layer relations; other modes strip them before
        // import.
        if (getOpenMode() != IFCImportMode.PARTIAL_UPDATE)
            clearLayers();

        model.importStart();

        return model;
    }

    private void initGeometryCache(SModel model, EntityFilterInterface filter)
    {
        Enumeration<GEntity> entities = model.getEntities(GEntity.class, filter, false);
        getGeometryCache().initWithGeometries(entities);
    }

    public GeometryCacheProxy getGeometryCache()
    {
        return geometryCacheProxy;
    }

    public final ProfileFactory getProfileFactory()
    {
        return profileFactory;
    }

    /**
     * Goes through the layer entities of the model and runs removeObsoleteRelations on each.
     */
    private void clearLayers()
    {
        Enumeration<Layer> entities = model.getEntities(Layer.class);
        while (entities.hasMoreElements())
        {
            removeObsoleteRelations(entities.nextElement());
        }
    }

    protected <T extends SEntity> T getComponentInstance(
            Class<T> smcClass,
            Class<?> ifcEntityClass,
            String uniqueId)
    {
        // An entity already imported under this uniqueId is reused only if its class matches
        // smcClass exactly. A subclass or other class is deleted and a new one is created under
        // the same id.
        SEntity component = getModel().getImportedObjects().get(uniqueId);
        if (component != null)
        {
            if (component.getClass() == smcClass)
            {
                // Clears the reused entity's relations, reset properties, geometry, extension
                // properties from this role and material value, so the import sets them again.
                removeObsoleteRelations(component);
                resetProperties(component);
                cleanUpGeometry(component);
                component.removeExtensionPropertiesWithSource(getRole());
                if (ifcEntityClass != null)
                    assignIfcEntityType(ifcEntityClass, component);
                if (component instanceof SElement)
                    ((SElement) component).getMaterialProperty().removeValue();
                return smcClass.cast(component);
            }
            getModel().deleteImportedEntity(component, false);
        }
        // The new entity is registered under uniqueId, so a later call with the same id finds and
        // reuses it.
        SEntity obj = getModel().create(smcClass);
        getModel().addImportedObject(uniqueId, obj);
        obj.setUniqueId(uniqueId);
        if (ifcEntityClass != null)
            assignIfcEntityType(ifcEntityClass, obj);
        return smcClass.cast(obj);
    }

    private void assignIfcEntityType(Class<?> ifcEntityClass, SEntity obj)
    {
        // Classes that have no IFC entity name leave the entity's IFC type unchanged.
        Optional<IfcEntityType> ifcEntityType = IfcEntityTypes.getIfcEntityName(ifcEntityClass);
        if (ifcEntityType.isPresent())
            obj.setIfcEntityType(ifcEntityType.get());
    }

    void resetProperties(Entity object)
    {
        Property<?>[] properties = getPropertiesToReset(object);
        // A null result means there is nothing to reset; the default getPropertiesToReset returns
        // null.
        if (null != properties)
        {
            for (Property property : properties)
            {
                property.setStatus(Property.DEFAULT);
            }
        }
    }

    /**
     * Hook for properties that are reset when an imported entity is reused. Returning null resets
     * none.
     */
    protected Property<?>[] getPropertiesToReset(Entity component)
    {
        return null;
    }

    void cleanUpGeometry(SEntity component)
    {
        CoordinateSystem coordinateSystem = component.getCoordinateSystem();
        if (coordinateSystem != null)
        {
            // In a partial update, classifiable container classes keep their coordinate system.
            // Every other entity loses it.
            boolean isClassifiableReused = getOpenMode() == IFCImportMode.PARTIAL_UPDATE
                    && isClassifiableContainer(component);
            if (!isClassifiableReused)
            {
                coordinateSystem.delete();
                component.setCoordinateSystem((CoordinateSystem) null);
            }
        }

        GEntity geometry = component.getGeometry();
        if (geometry != null)
        {
            /* Geometries are usually not at all reused, but are e.g. allocated new elements
             * during partial update, so mapped geometries are the exception to the rule.
             */
            SortedSet<MappedGeometry> mappedGeometries =
                    geometry.getRelated(IsMappedBy.class, MappedGeometry.class);
            // The raw geometry is shared through mapped geometries. The component is detached, and
            // the first mapping that still has users is removed. Its origin coordinate system
            // moves onto the raw geometry, which is handed to that mapping's first user.
            if (!mappedGeometries.isEmpty())
            {
                // If geometry is mapped, component usage might be changing (eg. in partial update).
                // Need to keep MappedGeometry and replace raw geometry
                component.setGeometry(null);
                for (MappedGeometry mappedGeometry : mappedGeometries)
                {
                    SortedSet<SEntity> hasGeometry =
                            mappedGeometry.getRelated(SHasGeometry.class, false, SEntity.class);
                    if (!hasGeometry.isEmpty())
                    {
                        CoordinateSystem coordSystem =
                                mappedGeometry.getOriginProperty().getValue();
                        mappedGeometry.delete();
                        SEntity anotherUser = hasGeometry.first();
                        geometry.getOriginProperty().setValue(coordSystem, true);
                        anotherUser.setGeometry(geometry);
                    }
                    // After one mapping has been replaced, the geometry has a new owner, so the
                    // remaining mappings are left as they are.
                    if (mappedGeometry.isDeleted())
                        break;
                }
            }
            else if (geometry instanceof MappedGeometry)
            {
                // nothing
            }
            else
            {
                /* if the geometry was not accidentally persisted to API
                 * - can happen because of orphaned geometries left from previous partial update */
                getGeometryCache().removeGeometry(geometry);
            }

            // This runs for every branch above: a valid geometry is kept with an identity
            // transformation and reset properties, and an invalid one is deleted.
            if (geometry.isValid())
            {
                // we already have the evaluated geometry (that was deleted by RGD as it bypassed
                // geometry orphan removal), so no need to set it dirty
                geometry.setTransformation(IDENT);
                resetProperties(geometry);
            }
            else
                geometry.delete();
        }
    }

    private static boolean isClassifiableContainer(SEntity component)
    {
        // Uses exact class equality, so subclasses of a container class do not match.
        return Arrays.stream(BuildingIndustryDomains.getClassifiableContainerClasses())
                .anyMatch(containerClass -> component.getClass().equals(containerClass));
    }

    /**
     * Removes relations that might have been created earlier and need to be recreated by the import
     * procedure or lost otherwise during import
     *
     * @param entity entity that is cleared during import
     */
    void removeObsoleteRelations(Entity entity)
    {
        Class<?>[] relationClasses = entity.getRelationClasses();

        for (Class<?> relationClass : relationClasses)
        {
            // Relations are removed unless they are SHasGeometry (exact class) or a subtype of the
            // listed kinds. SContains is kept only during a partial update.
            if ((SHasGeometry.class != relationClass)
                    && !Involves.class.isAssignableFrom(relationClass)
                    && !Visualizes.class.isAssignableFrom(relationClass)
                    && !SBoundedBy.class.isAssignableFrom(relationClass)
                    && !HyperlinksTo.class.isAssignableFrom(relationClass)
                    && !Classifies.class.isAssignableFrom(relationClass)
                    && !SRelatesToSpaces.class.isAssignableFrom(relationClass)
                    && !AssociatedWith.class.isAssignableFrom(relationClass)
                    && ((!SContains.class.equals(relationClass))
                            || (getOpenMode() != IFCImportMode.PARTIAL_UPDATE)))
            {
                // The cast assumes every class that getRelationClasses reports is a Relation
                // subtype.
                unrelateRelationType(entity, (Class<? extends Relation>) relationClass);
            }
            else if (Classifies.class.isAssignableFrom(relationClass))
            {
                // For classifications, only references with IFC as source are removed; references
                // from other sources stay related.
                SortedSet<ClassificationReference> classificationReferences =
                        entity.getRelated(Classifies.class, false, ClassificationReference.class);
                for (ClassificationReference ref : classificationReferences)
                {
                    if (ref.getSource() == ClassificationReference.Source.IFC)
                        ref.unrelate(Classifies.class, entity);
                }
            }
        }
    }

    private void unrelateRelationType(
            Entity entity,
            Class<? extends Relation> relationType)
    {
        /* NOTE: unrelate is called first with the flag being true... */
        SortedSet<Entity> relationEntities = entity.getRelated(relationType, true);
        // The boolean selects which side of the relation is queried. Both passes are needed to
        // remove relations on either side, and empty sets are skipped.
        if (relationEntities.size() > 0)
            entity.unrelate(relationType, relationEntities, true);

        /* ...then with it being false */
        relationEntities = entity.getRelated(relationType, false);
        if (relationEntities.size() > 0)
            entity.unrelate(relationType, relationEntities, false);
    }

    /**
     * Retrieves all the existing types from the object model and adds pointers of them to an
     * internal structure where the pointers are classified according to the type of the contained
     * objects and the code of the types themselves.
     */
    private void registerExistingTypes()
    {
        // Types are grouped by their exact runtime class. Types with the same key in one class
        // overwrite each other, and the last one enumerated wins.
        Enumeration<SType> typeEnum =
                getModel().getEntities(SType.class, Utils.ACCEPT_ALL_FILTER, false);
        while (typeEnum.hasMoreElements())
        {
            SType t = typeEnum.nextElement();
            // Code "W1" with uniqueId "abc" gives the key "abcW1". With no uniqueId the key is
            // just "W1".
            String name = buildTypeKey(t.getCodeProperty().getStringValue(), t.getUniqueId());
            Class<? extends SType> typeClass = t.getClass();

            HashMap<String, SType> existingNames = typeClassToTypeMap.get(typeClass);

            if (existingNames == null)
            {
                existingNames = new HashMap<>();
                typeClassToTypeMap.put(typeClass, existingNames);
            }

            existingNames.put(name, t);
        }
    }

    /**
     * Adds a type of the class into the data structure handling them. Used in cases in which the
     * type of the object is unknown and the method getTypeClass cannot be used.
     *
     * @param typeClass The class of the type to be set
     * @param name The name of the type
     * @param <T> Type to be set
     * @return pointer to type of the correct class that was generated
     */
    public <T extends SType> T importType(Class<T> typeClass, String name)
    {
        return importType(typeClass, name, null);
    }

    /**
     * Returns a type of the class and sets it into the data structure handling them. Used in cases
     * in which the type of the object is unknown and the method getTypeClass cannot be used.
     *
     * @param typeClass the class of the type to be set
     * @param name the name of the type
     * @param uniqueId unique id of the type, used to disambiguate between types with the same code
     * @param <T> type to be set
     * @return pointer to type of the correct class that was generated
     */
    public <T extends SType> T importType(Class<T> typeClass, String name, String uniqueId)
    {
        // The lookup uses the same code-plus-uniqueId key as registerExistingTypes, so types that
        // already exist in the model are returned instead of duplicated.
        HashMap<String, SType> existingNames = typeClassToTypeMap.get(typeClass);

        if (existingNames == null)
        {
            existingNames = new HashMap<>();
            typeClassToTypeMap.put(typeClass, existingNames);
        }
        String typeKey = buildTypeKey(name, uniqueId);
        SType result = existingNames.get(typeKey);

        // A type that already exists is returned unchanged. Only a newly created type gets its
        // code and uniqueId set.
        if (result == null)
        {
            result = getModel().create(typeClass);
            existingNames.put(typeKey, result);
            getModel().add(result);

            /* set the name and uniqueId properties for the type object */
            result.getCodeProperty().setValue(name, true);
            // Without a uniqueId the new type has no id, and its key is the name alone.
            if (uniqueId != null)
                result.setUniqueId(uniqueId);
        }
        return typeClass.cast(result);
    }

    /**
     * Returns the type of the input object, or the end class of the type hierarchy with which the
     * type can be created.
     *
     * @param object object to get the type class of
     * @return the type class
     */
    protected final Class<? extends SType> getTypeClass(SEntity object)
    {
        // SType is returned when no branch matches. The first matching instanceof wins, so branch
        // order decides the result for classes matching more than one check.
        Class<? extends SType> typeClass = SType.class;

        if (object instanceof SWall)
        {
            typeClass = SWallType.class;
        }
        else if (object instanceof SColumn)
        {
            typeClass = SColumnType.class;
        }
        else if (object instanceof SBeam)
        {
            typeClass = SBeamType.class;
        }
        else if (object instanceof SSlab)
        {
            typeClass = SSlabType.class;
        }
        else if (object instanceof SRoof)
        {
            typeClass = SRoofType.class;
        }
        else if (object instanceof SDoor)
        {
            typeClass = SDoorType.class;
        }
        else if (object instanceof SFurniture)
        {
            typeClass = SFurnitureType.class;
        }
        else if (object instanceof SLightFixture)
        {
            typeClass = SLightFixtureType.class;
        }
        else if (object instanceof SRailing)
        {
            typeClass = SRailingType.class;
        }
        else if (object instanceof SSpace)
        {
            typeClass = SSpaceType.class;
        }
        else if (object instanceof SStair)
        {
            typeClass = SStairType.class;
        }
        else if (object instanceof SWindow)
        {
            typeClass = SWindowType.class;
        }
        else if (object instanceof SCovering)
        {
            typeClass = SCoveringType.class;
        }
        else if (object instanceof SObject)
        {
            typeClass = SObjectType.class;
        }
        else if (object instanceof SOpening)
        {
            typeClass = SOpeningType.class;
        }
        else if (object instanceof SRailing)
        {
            typeClass = SRailingType.class;
        }

        return typeClass;
    }

    /**
     * Returns the key used to access the type. Type is access using it's code and its unique ID, if
     * exist.
     *
     * @param name type's code
     * @param uniqueIdString type's unique ID
     * @return generated key as String object
     */
    private String buildTypeKey(String name, String uniqueIdString)
    {
        // Id and code are joined with no separator. A null code with an id gives the id alone, and
        // both null give a null key.
        if (uniqueIdString != null)
            return uniqueIdString + (name != null ? name : "");
        return name;
    }

    /**
     * Sets the proposed project name to SModel.
     *
     * @param file file from where the projectname is extracted
     */
    private void setProjectNameFromFile(File file)
    {
        projectImportProxy.setProjectNameIfNeeded(file);
    }

    /**
     * Provides a file path to an SMC file, normally the same as the imported IFC file.
     *
     * @param fileName the original full path to the imported file
     * @return a filename where the extension has been replaced with .smc
     */
    private static String smcFileName(String fileName)
    {
        // "/data/house.ifc" becomes "/data/house.smc". A name without an extension just gets
        // ".smc" appended.
        String baseName = FilenameUtils.removeExtension(fileName);
        return baseName + ".smc";
    }

    /**
     * Initialize model corresponding to the sourceFile
     */
    private void setUpModel(SModel projectModel, IfcModelInfo resourceInfo)
    {
        ExternalFile externalFile = resourceInfo.toExternalFile(getRole());
        File file = resourceInfo.toFile();
        File smcFile = new File(smcFileName(file.getPath()));

        // The model is looked up in order: the one given in the model info, then a sub-model with
        // the same external file role and name, and finally a new sub-model added to the project.
        model = resourceInfo.getRenlerexModel().orElse(null);
        if (model == null)
        {
            model = findSubModelMatchingExternalFile(projectModel, externalFile).orElse(null);
        }
        if (model == null)
        {
            model = new SModel();
            model.setApiModelProxy(apiModelProxy);
            projectModel.add(model);
        }
        // The external file and resource are set even on a reused model.
        model.addExternalFile(externalFile);
        model.setResource(resourceInfo.getResource().orElse(null));
        try
        {

            model.setFile(smcFile);
        }
        catch (Exception e)
        {
            // A failure here is only logged. The import goes on, and the project name is still
            // taken from the .smc path.
            logger.error("Failed to set model File: {}", smcFile, e);
        }

        setProjectNameFromFile(smcFile);
    }

    public static Optional<SModel> findSubModelMatchingExternalFile(
            SModel project,
            ExternalFile externalFile)
    {
        // Returns the first sub-model in enumeration order that has a matching file.
        Enumeration<SModel> models = project.getEntities(SModel.class);
        while (models.hasMoreElements())
        {
            SModel subModel = models.nextElement();
            ExternalFile[] externalFiles = subModel.getExternalFiles();
            for (ExternalFile subExternalFile : externalFiles)
            {
                if (subExternalFile.equalsRoleAndName(externalFile))
                    return Optional.of(subModel);
            }
        }
        return Optional.empty();
    }
}
