/*
 * Serves as the abstract base for IFC importers: it holds the schema, the attribute mappings, the
 * step model, unit converters and the import proxies, and offers shared geometry helpers. The
 * constructor builds an empty Schema from the schema name, and initMappings then either reuses
 * preloaded mappings or reads the schema file and builds them. useNewIfcModel must be called
 * before createStepModel; otherwise a legacy StepModel is created, and the two step model getters
 * throw when the held model is of the other kind. importIfcGeometry asks the subclass for a
 * product shape and passes it to addGeometry, which shares equal geometry through the geometry
 * cache by way of MappedGeometry.
 */
package com.renlerex.saf.plugins.ifcplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.ifc.express.Schema;
import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.ifc.ifc.LambdaMetafactoryMappings;
import com.renlerex.ifc.ifc.Mappings;
import com.renlerex.ifc.ifc.NewStepModel;
import com.renlerex.ifc.ifc.StepModel;
import com.renlerex.ifc.ifc.StepModelInterface;
import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.newparser.StepParserInstance;
import com.renlerex.ifc.units.AngleUnitConverter;
import com.renlerex.ifc.units.AreaUnitConverter;
import com.renlerex.ifc.units.LengthUnitConverter;
import com.renlerex.ifc.units.UnitConverter;
import com.renlerex.ifc.units.VolumeUnitConverter;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.cad.ImportInterface;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.PropertyValueEqualsFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.util.AsyncPreloading;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The base for importing IFC SPF files.
 *
 */
@ExtensionInterface
public abstract class StepInterface
    extends ImportInterface
{
    private static final Logger logger = LoggerFactory.getLogger(StepInterface.class);

    private final Predicate<String> propertySetNameIgnored;

    /**
     * Supplies the schema name, schema file name, package name and generics flag that initMappings
     * uses.
     */
    private final IfcSchema ifcSchema;

    /**
     * Starts as an empty Schema named after ifcSchema and is filled by initMappings only when no
     * preloaded mappings exist; setSchema can replace it.
     */
    protected Schema schema = null;

    /**
     * Null until initMappings runs, and getIfcMappings returns it as is.
     */
    private Mappings ifcMappings;

    /**
     * Null until createStepModel assigns a legacy StepModel; its runtime type decides which of
     * getStepModel and getNewParserStepModel returns it and which one throws.
     */
    protected StepModelInterface stepModel = null;

    /**
     * Defaults that stay in effect unless a subclass replaces them: millimetres for length, square
     * and cubic metres for area and volume, and degrees for both angle kinds.
     */
    protected UnitConverter lenghtUnitConverter = LengthUnitConverter.MILLIMETERS;

    protected UnitConverter areaUnitConverter = AreaUnitConverter.SQUAREMETERS;

    protected UnitConverter volumeUnitConverter = VolumeUnitConverter.CUBICMETERS;

    protected UnitConverter solidAngleUnitConverter = AngleUnitConverter.DEGREES;

    protected UnitConverter planeAngleUnitConverter = AngleUnitConverter.DEGREES;

    /**
     * Set only by useNewIfcModel, and read by createStepModel to skip the legacy model.
     */
    private boolean usingNewIfcModel = false;

    protected static final float ALMOST_TRANSPARENT = 0.9f;

    protected static final float FULLY_TRANSPARENT = 1.0f;

    /**
     * Besides its other uses, getProfileTransformation treats it as an angle tolerance in radians.
     */
    protected static final double TRIMMING_POINT_TOLERANCE = 1.0E-5;

    public static final double TWO_PI = 2 * Math.PI;

    /**
     * Defaults to true and is only stored and returned here.
     */
    private boolean deleteComponentsWithoutGeometry = true;

    private final ClassificationProxy classificationProxy;

    protected final boolean isImportIfcPorts;

    /**
     * Stored as given through the setter; nothing in this class reads it.
     */
    private StepParserInstance.StepStringCharacterValidation stepStringCharacterValidationResult;

    private static final PropertyValueEqualsFilter nameEqualsFilter =
        new PropertyValueEqualsFilter("name", null, false);

    /**
     * The order matters: importIfcGeometry tries Extrusion, then BoundaryRepresentation, then
     * BoundingBox, and stops at the first shape found.
     */
    protected static final Class<?>[] GEOMETRY_CLASSES =
        {Extrusion.class, BoundaryRepresentation.class, BoundingBox.class};

    /**
     * Static, so all instances share it; getGloballyUniqueId resets it to 0 whenever the
     * millisecond changes and increments it within the same millisecond.
     */
    private static int uniqueIdCounter = 0;

    /**
     * Read once when the class loads, falling back to "nobody" if the user.name property is not
     * set.
     */
    private static final String userName = System.getProperty("user.name", "nobody");

    /**
     * Wraps a GEntity so that a hash set can match geometries by transformation and shape instead
     * of by identity.
     */
    static class GeometryKey
    {
        final GEntity g;

        GeometryKey(GEntity g)
        {
            this.g = g;
        }

        /**
         * The long hash value of the transformed geometry is narrowed to int, which keeps only its
         * low 32 bits.
         */
        @Override
        public int hashCode()
        {
            return (int)g.getTransformedGeometryHashValue();
        }

        /**
         * Two keys are equal only when the transformations are equal and geometryEquals holds for
         * the geometries; the cast assumes the other object is also a GeometryKey.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }

            GeometryKey k = (GeometryKey)obj;

            return (g.getTransformation().equals(k.g.getTransformation()) &&
                    g.geometryEquals(k.g));
        }
    }

    /**
     * Copies the classification proxy, property set filter and ports flag out of the proxies, then
     * creates an empty Schema from the schema name only and sets the role to "IFC".
     */
    public StepInterface(ImportProxies importProxies, IfcSchema schema)
    {
        super(importProxies.getProjectImportProxy(), importProxies.getGeometryCacheProxy(),
            importProxies.getApiModelProxy());
        this.classificationProxy = importProxies.getClassificationProxy();
        this.propertySetNameIgnored = importProxies.isPropertySetNameIgnored();
        this.isImportIfcPorts = importProxies.isIfcPortsImported();
        this.ifcSchema = schema;
        this.schema = new Schema(schema.getSchemaName());
        setRole("IFC");
    }

    public StepParserInstance.StepStringCharacterValidation getStepStringCharacterValidationResult()
    {
        return stepStringCharacterValidationResult;
    }

    public void setStepStringCharacterValidationResult(
        StepParserInstance.StepStringCharacterValidation stepStringCharacterValidationResult)
    {
        this.stepStringCharacterValidationResult = stepStringCharacterValidationResult;
    }

    public IfcSchema getIfcSchema()
    {
        return ifcSchema;
    }

    protected ClassificationProxy getClassificationProxy()
    {
        return classificationProxy;
    }

    public Predicate<String> getIsPropertySetNameIgnored()
    {
        return propertySetNameIgnored;
    }

    public boolean isUsingNewIfcModel()
    {
        return usingNewIfcModel;
    }

    /**
     * Must run before getIfcMappings returns anything useful, and it reads the schema file only
     * when no preloaded mappings are registered under the schema name.
     */
    public void initMappings()
    {
        ifcMappings = AsyncPreloading.<LambdaMetafactoryMappings>awaitLoadingIfPresent(
            LambdaMetafactoryMappings.class, ifcSchema.getSchemaName()).orElse(null);
        if (ifcMappings != null) {
            logger.debug("Using preloaded schema '{}'", ifcSchema);
        } else {
            logger.debug("No preloaded schema '{}', loading it now...", ifcSchema);
            // The start time is captured before reading so that the completion message reports the
            // milliseconds spent on both the read and the mapping build.
            final long startTimeMillis = System.currentTimeMillis();
            final Runnable logCompletedRunnable =
                () -> logger.debug("Loaded schema '{}' in {} ms", ifcSchema,
                    System.currentTimeMillis() - startTimeMillis);
            try {
                // The schema has to be read first because the supplier below builds the mappings
                // from this schema object.
                schema.readSchema(ifcSchema.getSchemaFileName());
                ifcMappings = AsyncPreloading.loadSynchronously(LambdaMetafactoryMappings.class,
                    ifcSchema.getSchemaName(), () -> new LambdaMetafactoryMappings(
                        schema, ifcSchema.getPackageName(), ifcSchema.isUseGenerics()));
                logCompletedRunnable.run();
            }
            catch (Exception e) {
                // Any failure during the read or the build is rethrown unchecked with the schema
                // in the message, so ifcMappings stays null.
                throw new RuntimeException("Error in reading mappings for " + ifcSchema, e);
            }
        }
    }

    protected abstract boolean isComponent(SuperRoot superRoot);

    /**
     * Deletes every imported entity whose step entity isn't a component, along with ports when
     * ports are not imported, then drops the deleted entries from the map and purges the geometry
     * cache.
     */
    protected void removeDeletedComponents(
        Map<String, SEntity> guidToEntityMap, Map<String, SuperRoot> guidToStepEntityMap)
    {
        // The keys are copied because the second loop removes entries from the same map while it
        // walks them.
        ArrayList<String> keysToRemove = new ArrayList<>(guidToEntityMap.keySet());
        for (Object key : keysToRemove) {
            SEntity entity = guidToEntityMap.get(key);
            SuperRoot superRoot = guidToStepEntityMap.get(key);

            // An entity is kept only when it is a component and, if it is an SPort, ports are
            // imported; for example an SPort is deleted when isImportIfcPorts is false, even if it
            // is a component.
            if (isComponent(superRoot) && (isImportIfcPorts || !(entity instanceof SPort))) {
                continue;
            }
            getModel().deleteImportedEntity(entity, false);
        }

        // Only entities that actually ended up deleted are removed from the map; entries with a
        // null entity stay.
        for (Object key : keysToRemove) {
            SEntity entity = guidToEntityMap.get(key);
            if ((entity != null) && entity.isDeleted()) {
                guidToEntityMap.remove(key);
            }
        }

        // Runs after all deletions so that cache entries belonging to deleted entities are dropped
        // in one pass.
        getGeometryCache().removeDeletedEntries();
    }

    /**
     * Deletes each SMaterial in the model that no SElement or SType lists in its material
     * property; assigned materials survive.
     */
    protected void removeDeletedMaterials(SModel sModel)
    {
        Set<SMaterial> materialsToDelete = new HashSet<>();
        // Every material starts as a deletion candidate, and the two following loops remove the
        // ones that are still referenced.
        for (Enumeration e = sModel.getEntities(SMaterial.class); e.hasMoreElements();) {
            materialsToDelete.add((SMaterial)e.nextElement());
        }

        // This will remove materials on all elements to keep them in the model
        for (Enumeration e = sModel.getEntities(SElement.class); e.hasMoreElements();) {
            SElement sElement = (SElement)e.nextElement();
            List<SMaterial> assignedMaterials = sElement.getMaterialProperty().getValue();
            if ((assignedMaterials != null) && !assignedMaterials.isEmpty()) {
                assignedMaterials.forEach(materialsToDelete::remove);
            }
        }

        // This will remove materials on all Types as well
        for (Enumeration e = sModel.getEntities(SType.class); e.hasMoreElements();) {
            SType sType = (SType)e.nextElement();
            List<SMaterial> assignedMaterials = sType.getMaterialProperty().getValue();
            if ((assignedMaterials != null) && !assignedMaterials.isEmpty()) {
                assignedMaterials.forEach(materialsToDelete::remove);
            }
        }

        for (SMaterial material : materialsToDelete) {
            material.delete();
        }
    }

    /**
     * Trims the sweep angle to a 2*PI radian sector.
     */
    protected static double trimToTwoPiSweepAngle(double startAngle, double endAngle)
    {
        // Only a forward span longer than 2π is shortened; for example, start 0 and end 7 gives an
        // end of about 6.283, while reversed or shorter spans come back unchanged.
        if ((endAngle - startAngle) > TWO_PI) {
            endAngle = startAngle + TWO_PI;
        }
        return endAngle;
    }

    /**
     * Switches to the new parser step model, so that no legacy step model is created.
     */
    public void useNewIfcModel()
    {
        usingNewIfcModel = true;
    }

    /**
     * Returns null before any model exists, and throws rather than returning null when the held
     * model is not a legacy StepModel.
     */
    public StepModel getStepModel()
    {
        if (stepModel == null) {
            return null;
        }

        if (stepModel instanceof StepModel) {
            return (StepModel)stepModel;
        }
        throw new UnsupportedOperationException(
            "Trying to acquire legacy parser step model when " + StepInterface.class +
                " is not set to use the legacy parser.");
    }

    /**
     * Mirrors getStepModel: it returns null when there is no model and throws when the held model
     * is not a NewStepModel.
     */
    public NewStepModel getNewParserStepModel()
    {
        if (stepModel == null) {
            return null;
        }

        if (stepModel instanceof NewStepModel) {
            return (NewStepModel)stepModel;
        }
        throw new UnsupportedOperationException("Trying to acquire new parser step model when " +
            StepInterface.class + " is not set to use the new parser.");
    }

    public StepModelInterface getStepModelInterface()
    {
        return stepModel;
    }

    public Mappings getIfcMappings()
    {
        return ifcMappings;
    }

    public Schema getSchema()
    {
        return schema;
    }

    // Only the legacy parser step model is created here
    public void createStepModel()
    {
        // When the new model is in use, the field is left untouched rather than cleared.
        if (!usingNewIfcModel) {
            stepModel = new StepModel();
        }
    }

    public void setSchema(Schema mappingSchema)
    {
        schema = mappingSchema;
    }

    public void setDeleteComponentsWithoutGeometry(boolean delete)
    {
        deleteComponentsWithoutGeometry = delete;
    }

    public boolean isDeleteComponentsWithoutGeometry()
    {
        return deleteComponentsWithoutGeometry;
    }

    /**
     * Returns the coordinate system. This method should be overridden in the implementation
     * classes.
     */
    public TransformationMatrix getCoordinateSystem(String componentGuid)
    {
        // Returning null makes importIfcCoordinateSystem skip the entity without adding a
        // coordinate system.
        return null;
    }

    /**
     * Returns the shape of the product. This method should be overridden in the implementation
     * classes.
     */
    public GEntity getProductShape(String componentGuid, SEntity sEntity,
        Class productShapeClass)
    {
        // Returning null for every class makes importIfcGeometry remove the entity's geometry.
        return null;
    }

    /**
     * Retrieves bounding box of Ifc object from step model. If Ifc version does not support
     * bounding box it just ignores it.
     *
     * @return Returns bounding box object or null when there is none
     */
    public BoundingBox getBoundingBox(String componentGuid)
    {
        return null;
    }

    /**
     * Exports the model.
     */
    public abstract void export(Component parentComponent, IfcFactory ifcFactory);

    /**
     * Imports the coordinate system of the given component and attaches it to the entity.
     */
    public void importIfcCoordinateSystem(String globalId, SEntity se)
    {
        // Exceptions are logged with the GUID and swallowed, so the caller continues with the next
        // component.
        try {
            TransformationMatrix tm = getCoordinateSystem(globalId);
            if (tm != null) {
                // The coordinate system is added to the model before it is linked to the entity.
                CoordinateSystem cs = new CoordinateSystem(se, tm);
                getModel().add(cs);
                se.setCoordinateSystem(cs);
            }
        }
        catch (Exception e) {
            logger.error("Exception during coordinate system import for: {}", globalId, e);
        }
    }

    /**
     * Associates a geometry representation of the entity with the given owner entity.
     */
    protected GEntity addGeometry(GEntity g, SEntity ifcVersionSpecificEntity)
    {
        // A null geometry is returned unchanged, and the result may be a different object from g:
        // either an equal cached geometry that already belongs to the same entity, or a
        // MappedGeometry pointing at a cached geometry that belongs to another entity.
        if (g != null) {
            g.setParent(ifcVersionSpecificEntity);
            g.getOriginProperty().setValue(ifcVersionSpecificEntity.getCoordinateSystem(), true);
            boolean addToCache = false;
            if (!(g instanceof MappedGeometry)) {
                GEntity cached = getGeometryCache().getGEntity(g);
                // When the cache hands back g itself, g is already the cached entry and is simply
                // attached.
                if (cached != g) {
                    if (cached != null) {
                        // This early return leaves g parented to the entity but not added to the
                        // model, and the entity's geometry is not reset.
                        if (cached.getParent() == ifcVersionSpecificEntity) {
                            return cached;
                        }

                        // The transformation and material info are taken before g is deleted so
                        // that the replacement MappedGeometry keeps the same placement and
                        // material.
                        TransformationMatrix tm = g.getTransformation();
                        MaterialInfo materialInfo = g.getImportedMaterialInfo();
                        g.delete();
                        g = new MappedGeometry(ifcVersionSpecificEntity, cached, getGeometryCache());
                        g.setImportedMaterialInfo(materialInfo);
                        g.setTransformation(tm);
                        g.getOriginProperty().setValue(ifcVersionSpecificEntity.getCoordinateSystem(),
                            true);
                    }
                    else {
                        addToCache = true;
                    }
                }
            }
            // MappedGeometry input skips the cache lookup and is attached directly.
            ifcVersionSpecificEntity.getParentModel().add(g);
            ifcVersionSpecificEntity.setGeometry(g);
            // A geometry new to the cache is registered only after it has been added to the model
            // and set on the entity.
            if (addToCache) {
                getGeometryCache().addGEntity(g);
            }
        }
        return g;
    }

    /**
     * Returns null when no shape class yields a geometry or when an exception is logged; otherwise
     * it returns whatever addGeometry produced.
     */
    public GEntity importIfcGeometry(String globalId, SEntity se)
    {
        GEntity g = null;
        try {
            int i = 0;
            while ((i < GEOMETRY_CLASSES.length) && (g == null)) {
                g = getProductShape(globalId, se, GEOMETRY_CLASSES[i]);
                i++;
            }
            if (g != null) {
                g = addGeometry(g, se);
            }
            else {
                // Finding no shape of any kind clears any geometry the entity already had.
                se.removeGeometry();
            }
        }
        catch (Exception e) {
            logger.error("Exception during geometry import for: {}", globalId, e);
        }
        return g;
    }

    /**
     * GUIDs with no imported object are skipped, and for each one found the geometry is cleared
     * and its scene presentation removed.
     */
    protected void removePresentationsFromComponentsWithoutGeometry(Collection<String> globalIds)
    {
        SEntity se;
        for (String globalId : globalIds) {
            se = getModel().getImportedObjectByGuid(globalId);
            if (se == null) {
                continue;
            }

            // Clears the geometry and removes the presentation of the component.
            se.setGeometry(null);
            Proxies proxies = Proxies.get(se);
            proxies.getSceneModelProxy().removePresentation(se);
        }
    }

    /**
     * The match ignores case, so "symbol" and "FOOTPRINT" count as 2D, while null and any other
     * identifier do not.
     */
    protected static boolean is2DRepresentationIdentifier(String identifier)
    {
        if (identifier == null) {
            return false;
        }
        return ("Symbol".equalsIgnoreCase(identifier) || "Annotation".equalsIgnoreCase(
            identifier) || "FootPrint".equalsIgnoreCase(identifier));
    }

    /**
     * Wraps the identifier in single quotes, the delimiters of a STEP string literal.
     */
    public static String getQuotedGloballyUniqueId()
    {
        String id = getGloballyUniqueId();
        StringBuilder ret = new StringBuilder(id.length() + 2);
        ret.append('\'');
        ret.append(id);
        ret.append('\'');
        return ret.toString();
    }

    private static long lastTimeMillis = 0;

    /**
     * The identifier is the counter, the user name and the epoch milliseconds joined with no
     * separator; for example, two calls in the same millisecond t by user "nobody" give "0nobody"
     * then "1nobody", each followed by t.
     */
    public static String getGloballyUniqueId()
    {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis == lastTimeMillis) {
            uniqueIdCounter++;
        }
        else {
            uniqueIdCounter = 0;
        }
        lastTimeMillis = timeMillis;
        return new String(uniqueIdCounter + userName + lastTimeMillis);
    }

    /**
     * Returns the rotation about the axis Z × target by minus the angle between +Z and the target,
     * or empty when the target lies within the tolerance of +Z or −Z.
     */
    @VisibleForTesting
    public static Optional<TransformationMatrix> getProfileTransformation(Vector3d targetV)
    {
        Vector3d v3d = new Vector3d(0, 0, 1);
        double angle = v3d.angle(targetV);

        // A zero-length target gives a NaN angle, so both comparisons fail and the result is
        // empty; for example, target (1,0,0) gives an angle of π/2 and the axis (0,1,0).
        if ((angle > TRIMMING_POINT_TOLERANCE) && ((angle + TRIMMING_POINT_TOLERANCE) < Math.PI)) {
            Vector3d axis = new Vector3d();
            axis.cross(v3d, targetV);
            axis.normalize();

            // Guards against a NaN axis coming from normalizing a zero cross product.
            if (!Double.isNaN(axis.x)) {
                AxisAngle4d axisAngle = new AxisAngle4d(axis, -angle);
                TransformationMatrix profileTransform = new TransformationMatrix();
                profileTransform.set(axisAngle);
                return Optional.of(profileTransform);
            }
        }
        return Optional.empty();
    }

    /**
     * Removes geometries that have the same transformation and geometry as an earlier one in
     * the list.
     */
    protected static void removeDuplicates(List<GEntity> geometriesList)
    {
        // Null, empty and single-element lists can hold no duplicates.
        if ((geometriesList == null) || (geometriesList.size() <= 1)) {
            return;
        }

        // The first occurrence wins: for [A, B, A2] where A2 has A's transformation and geometry,
        // the list becomes [A, B].
        Set<GeometryKey> heuristicAddedGeomSet = new HashSet<>();
        Iterator<GEntity> itr = geometriesList.iterator();
        while (itr.hasNext()) {
            GEntity geom = itr.next();
            GeometryKey key = new GeometryKey(geom);
            if (heuristicAddedGeomSet.contains(key)) {
                itr.remove();
            }
            else {
                heuristicAddedGeomSet.add(key);
            }
        }
    }

    /**
     * This will lead to matching GEntity's on the geometry cache being referenced from
     * MappedGeometry.
     */
    protected final GEntity createLazyUnion(
        Entity parentEntity, List<GEntity> geometries, GEntity union)
    {
        // Flattening comes first so that each child of a nested multi geometry is matched against
        // the cache on its own; the list passed in is changed in place.
        flattenMultiGeometries(geometries);
        ListIterator<GEntity> itr = geometries.listIterator();
        while (itr.hasNext()) {
            GEntity geom = itr.next();
            GEntity other = getGeometryCache().getGEntity(geom);
            // A null result means no equal geometry is cached, and getting geom itself back means
            // geom is the cached entry; in both cases geom is kept.
            if ((other != null) && (other != geom)) {
                TransformationMatrix tm = geom.getTransformation();
                MaterialInfo materialInfo = geom.getImportedMaterialInfo();
                geom.delete();
                geom = new MappedGeometry(parentEntity, other, getGeometryCache());
                geom.setImportedMaterialInfo(materialInfo);
                geom.setTransformation(tm);
                // Setting through the iterator keeps the list order while swapping in the mapped
                // copy.
                itr.set(geom);
            }
        }

        final GEntity result;
        // An existing MultiGeometry is reused with the new list; any other union, including null,
        // leads to a new MultiGeometry.
        if (union instanceof MultiGeometry) {
            result = union;
            ((MultiGeometry)result).setGeometries(geometries);
        }
        else {
            result = new MultiGeometry(geometries, getGeometryCache());
        }
        return result;
    }

    /**
     * Replaces each multi geometry in the list with its child geometries, applying the multi
     * geometry's transformation to them. An empty geometry list is left as is.
     */
    private static void flattenMultiGeometries(List<GEntity> geometries)
    {
        // Flattens only one level: ListIterator.add inserts before the cursor, so children added
        // here are never visited, and a MultiGeometry among them stays nested.
        ListIterator<GEntity> itr = geometries.listIterator();
        while (itr.hasNext()) {
            final GEntity geometry = itr.next();
            if (geometry instanceof MultiGeometry) {
                itr.remove();
                final MultiGeometry mg = (MultiGeometry)geometry;
                final TransformationMatrix transform = mg.getTransformation();
                for (GEntity g : mg.getGeometries()) {
                    // Children are left as they are when the parent transformation is the
                    // identity; otherwise the parent transformation is multiplied into each
                    // child's own.
                    if (!transform.isIdentity()) {
                        TransformationMatrix gTransform = g.getTransformation();
                        gTransform.mul(transform, gTransform);
                        g.setTransformation(gTransform);
                    }
                    itr.add(g);
                }
            }
        }
    }

    /**
     * Changes z in place so that it is orthogonal to y, without normalizing it; z is left
     * untouched when |z·y| is at most 0.005.
     */
    protected static void makeAxisOrthogonal(Vector3d z, Vector3d y)
    {
        final double dotProduct = Math.abs(z.dot(y));
        // For example, y = (0,0,1) and z = (0,0,1) give a dot product of 1, so z becomes (0,1,0) ×
        // (0,0,1) = (1,0,0).
        if (dotProduct > 0.99999) {
            /*
             * The axes are almost in the same direction. Make the z axis orthogonal to the y axis
             * in some way.
             */
            final Vector3d mostOrthogonalUnitVector = new Vector3d(0, 1, 0);
            // The helper switches to the X axis when y itself lies along Y, since a parallel
            // helper would give a zero cross product.
            if (Math.abs(mostOrthogonalUnitVector.dot(y)) > 0.99999) {
                mostOrthogonalUnitVector.set(1, 0, 0);
            }
            z.cross(mostOrthogonalUnitVector, y);
        }
        else if (dotProduct > 0.005) {
            /*
             * If the angle between z and y is big enough, the Gram-Schmidt process is used. I.e.
             * the vector made orthogonal with this method is x = z - p, where p is the projection
             * of z onto y.
             */
            final Vector3d x = new Vector3d();
            // For a unit y, (y × z) × y equals z − (z·y)y, the component of z orthogonal to y.
            x.cross(y, z);
            z.cross(x, y);
        }
    }

    /**
     * Returns a translation to the bounding box corner nearer the origin, but only when both
     * corners lie at least distanceLimit from the origin; otherwise, and for null points, it is
     * empty.
     */
    protected static Optional<TransformationMatrix> createFarOrigin(Point[] points,
        double distanceLimit)
    {
        if (points == null) {
            return Optional.empty();
        }

        Point bbMin = new Point();
        Point bbMax = new Point();
        GeomUtils.getBoundingBox(points, bbMin, bbMax);

        Point far = new Point();
        double distMinSqr = far.distanceSquared(bbMin);
        double distMaxSqr = far.distanceSquared(bbMax);
        double distSqrLimit = distanceLimit * distanceLimit;

        // Squared distances avoid square roots; for example, corners (1000,0,0) and (1010,5,5)
        // with a limit of 100 both exceed 10000, so the translation goes to (1000,0,0).
        if ((distMinSqr < distSqrLimit) || (distMaxSqr < distSqrLimit)) {
            return Optional.empty();
        }

        if (distMinSqr < distMaxSqr) {
            far.set(bbMin);
        }
        else {
            far.set(bbMax);
        }

        TransformationMatrix transform = new TransformationMatrix();
        transform.setTranslation(new Vector3d(far));

        return Optional.of(transform);
    }

    /**
     * Applies the inverse of the transform to each vertex in place; after createFarOrigin has
     * given (1000,0,0), the vertex (1005,0,0) becomes (5,0,0).
     */
    protected static void moveToOrigin(Point[] vertices, TransformationMatrix transform)
    {
        TransformationMatrix inverse = new TransformationMatrix(transform);
        inverse.invert();
        for (Point v : vertices) {
            inverse.transform(v);
        }
    }
}
