/*
 * Adapts one core Model to the public model API by delegating each query to it and turning core
 * entities, classifications, constraint models and property sets into API objects. Many operations
 * work only when the wrapped model is an SModel; otherwise they fall back to an empty result or
 * the identity matrix, or deletion throws. Sub-models found in the core tree are wrapped in fresh
 * instances, and equality depends only on the wrapped model, so two wrappers around the same core
 * model compare equal. Metadata reads and writes both go through the additional-data property set
 * and skip the Categories entry in both directions.
 */
package com.renlerex.api.impl.model;

import com.renlerex.api.impl.checking.SMCRuleset;
import com.renlerex.api.impl.classification.ClassificationImpl;
import com.renlerex.api.impl.filter.GeometricQuery;
import com.renlerex.api.impl.geometry.CoreApiMatrixConverter;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.proxy.Project;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Grid;
import com.renlerex.smc.api.model.IfcMetaData;
import com.renlerex.smc.api.model.classification.Classification;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public class HeadlessApiModel implements CoreModelWrapper {

    /**
     * The single wrapped model; every method reads from it, and equals and hashCode depend only on
     * it.
     */
    private final Model coreModel;

    /**
     * Stores the caller's model reference itself, so changes made through this wrapper are visible
     * to every other holder of that model.
     */
    @SuppressFBWarnings({"EI_EXPOSE_REP2"})
    public HeadlessApiModel(Model coreModel) {
        this.coreModel = coreModel;
    }

    protected Model getModel() {
        return coreModel;
    }

    @Override
    public Optional<Component> getComponentByGuid(String guid) {
        // GUID lookup is only available on SModel; any other core model yields an empty result
        // rather than an error.
        if (coreModel instanceof SModel sModel) {
            // The core Optional is unwrapped and rewrapped so that its element type widens to the
            // API Component type.
            return Optional.ofNullable(
                    sModel.getEntityByGuid(guid)
                            .orElse(null)
            );
        }
        return Optional.empty();
    }

    @Override
    public Optional<Component> getComponentByBatId(String batId) {
        // Same pattern as the GUID lookup: a non-SModel core gives an empty result.
        if (coreModel instanceof SModel sModel) {
            return Optional.ofNullable(
                    sModel.getEntityByBatId(batId)
                            .orElse(null)
            );
        }
        return Optional.empty();
    }

    public Optional<com.renlerex.smc.api.model.Model> getSubModel(UUID uuid) {
        // Searches the wrapped model by UUID and wraps the hit in a new instance only when it is
        // an SModel; a match of another type, or no match, gives empty.
        return getModel()
                .find(uuid)
                .filter(SModel.class::isInstance)
                .map(e -> new HeadlessApiModel((SModel) e));
    }

    @Override
    public Collection<com.renlerex.smc.api.model.Model> getSubModels() {
        // Each SModel found becomes a new wrapper; Stream.toList returns an unmodifiable list, so
        // callers cannot add to the result.
        return Arrays.stream(getModel().findAll(SModel.class))
                .map(HeadlessApiModel::new)
                .map(com.renlerex.smc.api.model.Model.class::cast)
                .toList();
    }

    @Override
    public UUID getUUID() {
        return coreModel.getUUID();
    }

    @Override
    public String getName() {
        return coreModel.getName();
    }

    @Override
    public Optional<String> getResourceName() {
        // Empty when no external file is attached to the model.
        return coreModel.getExternalFile()
                .map(ExternalFile::getFileName);
    }

    @Override
    public Map<String, String> getMetadata() {

        Map<String, String> metadata = new HashMap<>();

        // The property set hands out an Iterator, which the loop below adapts to Iterable; that
        // adapter can be walked only once because the same iterator is reused.
        Iterator<Property<?>> propertyIterator = coreModel.getAdditionalDataPropertySet()
                .getProperties();

        for (Property<?> property : (Iterable<Property<?>>) () -> propertyIterator) {

            Object value = property.getValue();
            String key = property.getName();

            // Categories are not part of the custom metadata
            if (!"Categories".equals(key)) {
                // HashMap accepts null values, so a property without a value still appears under
                // its name with a null entry.
                metadata.put(key, value != null ? value.toString() : null);
            }
        }

        return metadata;
    }

    @Override
    public Collection<Classification> getClassifications() {

        // Classifications are read from the root model, so a sub-model wrapper reports the same
        // classifications as its root.
        Enumeration<com.renlerex.saf.plugins.classificationplugin.Classification> classifications =
                coreModel.getRootModel().getEntities(com.renlerex.saf.plugins.classificationplugin.Classification.class);

        // No matches give an immutable empty list; otherwise the result is a mutable ArrayList.
        if (!classifications.hasMoreElements()) {
            return Collections.emptyList();
        }
        List<Classification> classificationImpls = new ArrayList<>();
        while (classifications.hasMoreElements()) {
            classificationImpls.add(new ClassificationImpl(classifications.nextElement()));
        }
        return classificationImpls;
    }

    @Override
    public Optional<Classification> getClassification(String name) {
        // Only the first classification whose name equals the argument is wrapped, and later
        // matches are ignored; a null name throws as soon as an entity is tested.
        Enumeration<com.renlerex.saf.plugins.classificationplugin.Classification> classifications =
                coreModel.getRootModel().getEntities(com.renlerex.saf.plugins.classificationplugin.Classification.class,
                        cl -> name.equals(cl.getName()));

        if (!classifications.hasMoreElements()) {
            return Optional.empty();
        }
        return Optional.of(new ClassificationImpl(classifications.nextElement()));

    }

    @Override
    public void setMetadata(Map<String, String> metadata) {

        // Writes each entry as a StringProperty into the same set that getMetadata reads; keys
        // absent from the map are left untouched, so this merges into the existing metadata rather
        // than replacing it.
        PropertySet propertySet = coreModel.getAdditionalDataPropertySet();

        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            // Categories are not part of the custom metadata
            if (!"Categories".equals(entry.getKey())) {
                propertySet.setValue(entry.getKey(), StringProperty.class, entry.getValue(), true);
            }
        }
    }

    @Override
    public void deleteComponents(Collection<Component> components) {
        // Deletion runs against the root model, and only entries that are IComponent instances are
        // passed on; any other component is silently left out.
        Model rootModel = coreModel.getRootModel();
        if (rootModel instanceof SModel sModel) {
            SModel.deleteComponents(components.stream()
                    .filter(IComponent.class::isInstance)
                    .map(IComponent.class::cast)
                    .toList(), sModel);
        } else {
            throw new UnsupportedOperationException("Deleting components is not supported for this model" + coreModel);
        }
    }

    /**
     * A non-SModel core is left unchanged, with no error.
     */
    public void transform(Matrix4d transformation) {
        if (coreModel instanceof SModel sModel) {
            // Done before the transform so that there is a single root coordinate system for it to
            // act on.
            sModel.ensureOneRootCoordinateSystem();
            sModel.getCoordinateSystem().transform(CoreApiMatrixConverter.toCoreTransformation(transformation));
            // Flags the model as changed so the coordinate change counts as a modification.
            sModel.setModified();
        }
    }

    @Override
    public Optional<String> getSourceApplication() {

        if (coreModel instanceof SModel sModel) {
            String applicationName = sModel.getApplicationName();

            // An empty application name is reported as absent rather than as an empty string.
            if (applicationName.isEmpty()) {
                return Optional.empty();
            }

            return Optional.of(applicationName);
        }

        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing wrapped models lets the fresh wrappers from getSubModel or getSubModels equal
        // existing ones.
        if (o instanceof HeadlessApiModel other) {
            return Objects.equals(coreModel, other.coreModel);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(coreModel);
    }

    @Override
    public Set<Ruleset> getRulesets() {
        Set<Ruleset> rulesetsSet = new HashSet<>();
        // Keeps only top-level constraint models: any whose parent is itself a ConstraintModel is
        // nested and skipped, so each ruleset appears once.
        Enumeration<ConstraintModel> constraintModels = coreModel.getEntities(ConstraintModel.class,
                e -> !(((ConstraintModel) e).getParentModel() instanceof ConstraintModel));
        while (constraintModels.hasMoreElements()) {
            ConstraintModel model = constraintModels.nextElement();
            rulesetsSet.add(new SMCRuleset(model));
        }
        // Set.copyOf makes the returned set unmodifiable.
        return Set.copyOf(rulesetsSet);
    }

    public Matrix4d getTransformationMatrix() {
        if (coreModel instanceof SModel sModel) {
            // The coordinate system writes its global transformation into a javax.vecmath matrix,
            // which is then converted to the API matrix type; a non-SModel core reports the
            // identity.
            javax.vecmath.Matrix4d internalMatrix = new javax.vecmath.Matrix4d();
            sModel.getCoordinateSystem().getGlobalTransformation().get(internalMatrix);
            return CoreApiMatrixConverter.toApiTransformation(internalMatrix);
        }
        return Matrix4d.IDENTITY;
    }

    @Override
    public Set<Component> getComponents(ComponentFilter filter) {
        if (filter instanceof GeometricQuery query) {
            // Geometric queries are answered from the scene proxy, which requires the wrapped
            // model to be a Project; any other model type makes this cast throw
            // ClassCastException.
            final var proxy = ((Project) coreModel).getProxies().getSceneModelProxy();
            final Set<Component> result = query.getComponentsFromCurrentModel(proxy);
            // Drops every result that is not an SEntity, matching the plain path, which enumerates
            // only SEntity.
            result.removeIf(component -> !(component instanceof SEntity));
            return result;
        } else {
            return getFilteredComponents(filter);
        }
    }

    @Override
    public <T extends Component> Set<T> getComponents(ComponentFilter filter, Class<T> clazz) {
        // The unchecked cast at the end rests only on this isInstance test, which is combined with
        // the caller's filter.
        ComponentFilter filterT = clazz::isInstance;
        Set<Component> components = getComponents(filterT.and(filter));
        return (Set<T>) components;
    }

    private Set<Component> getFilteredComponents(final ComponentFilter filter) {
        final Set<Component> components = new HashSet<>();

        // The filter is handed directly to the core enumeration of SEntity instances, and each
        // accepted entity is collected into the set.
        final Enumeration<SEntity> entities = getModel().getEntities(SEntity.class, filter);
        while (entities.hasMoreElements()) {
            components.add(entities.nextElement());
        }
        return components;
    }

    @Override
    public Optional<IfcMetaData> getIfcMetaData() {
        if (coreModel instanceof SModel sModel) {
            // IFC metadata exists only when the model has an IFC_FILE_NAME property set; the
            // description and schema sets are not checked here.
            if (!getModel().getPropertySets("IFC_FILE_NAME").isEmpty()) {
                return Optional.of(new IfcMetaDataImpl(sModel));
            }
        }
        return Optional.empty();
    }

    public Collection<Grid> getGrids() {
        List<Grid> grids = new ArrayList<>();
        if (coreModel instanceof SModel model) {
            // Grids are collected only from an SModel; any other core gives an empty mutable list.
            Enumeration<SGrid> gridEnumeration = model.getEntities(SGrid.class);
            while (gridEnumeration.hasMoreElements()) {
                grids.add(gridEnumeration.nextElement());
            }
        }
        return grids;
    }

    @Override
    public Collection<Component> getTypes() {
        List<Component> types = new ArrayList<>();
        if (coreModel instanceof SModel model) {
            // Collects every SType through AcceptAllFilter; a non-SModel core gives an empty list.
            Enumeration<SType> typesEnumeration = model.getEntities(SType.class, AcceptAllFilter.INSTANCE, true);
            while (typesEnumeration.hasMoreElements()) {
                types.add(typesEnumeration.nextElement());
            }
        }
        return types;
    }

    @Override
    public String toString() {
        // Uses the core model's display name, not getName.
        return coreModel.getDisplayName();
    }

    @Override
    public Model getCoreModel() {
        return coreModel;
    }

}
