/*
 * Works in three steps that must run in order. collect fills the entity and model index maps and
 * the type mapping. convert turns each collected entity into an MbEntity, carrying the info
 * indices forward from one entity to the next. buildGeometry and buildMetadata then read the
 * converted entities. The entity index map ties the steps together: converted entity i is element
 * i of the map, which is how geometry nodes get their GUIDs and how entity DTOs refer to other
 * entities. The shared measures object is filled during convert and written out by buildMetadata.
 */
package com.renlerex.mobile.exporter.smcm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renlerex.mobile.exporter.entities.MbEntity;
import com.renlerex.mobile.exporter.entities.MbEntityInfoMeasures;
import com.renlerex.mobile.exporter.gltf.DefaultGLTFModelBuilder;
import com.renlerex.mobile.exporter.gltf.GLTFModel;
import com.renlerex.mobile.exporter.gltf.GLTFModelBuilder;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.NodeParameters;
import com.renlerex.mobile.exporter.json.DTO;
import com.renlerex.mobile.exporter.psets.MbPropertySet;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

/**
 * Turns the entities of a model that pass a filter into the parts of a web snapshot: a glTF model
 * with one node per entity, named by its GUID, and a JSON document with the types, entities and,
 * as the export options ask, their infos, property sets and relations.
 */
public final class SMCMobileModelBuilder
{
    /**
     * What a snapshot holds beside the entities and their types.
     */
    public enum OptionalMetadataEntry
    {
        GEOMETRY,
        CLASSIFICATIONS,
        IDENTIFICATION,
        LOCATION,
        PSETS,
        QUANTITIES
    }

    /**
     * The optional metadata a snapshot holds; none at first.
     */
    public static class ExportOptions
    {
        /**
         * An EnumSet holds each entry at most once, so adding the same entry twice has no effect.
         */
        private final Set<OptionalMetadataEntry> entries = EnumSet.noneOf(OptionalMetadataEntry.class);

        public void addOptionalMetadata(OptionalMetadataEntry entry)
        {
            entries.add(entry);
        }

        public boolean includes(OptionalMetadataEntry entry)
        {
            return entries.contains(entry);
        }
    }

    private final SModel model;
    private final EntityFilterInterface filter;
    private final GeometryCacheProxy geometryCache;
    private final ExportOptions options;
    /**
     * Maps each collected entity to its position and back; node order and entity DTOs rely on
     * these positions.
     */
    private final IndexBiMap<SEntity> entityIndices = new IndexBiMap<>();
    /**
     * Filled in collect with the model followed by its sub models, then passed to each entity DTO.
     */
    private final IndexBiMap<SModel> modelIndices = new IndexBiMap<>();
    private final List<MbEntity> entities = new ArrayList<>();
    /**
     * Passed to every entity during convert and written as infoMeasures by buildMetadata.
     */
    private final MbEntityInfoMeasures measures = new MbEntityInfoMeasures();
    /**
     * Set only by collect, so it is null until collect has run.
     */
    private TypeMapping typeMapping;

    public SMCMobileModelBuilder(SModel model, EntityFilterInterface filter, GeometryCacheProxy geometryCache,
        ExportOptions options)
    {
        this.model = model;
        this.filter = filter;
        this.geometryCache = geometryCache;
        this.options = options;
    }

    /**
     * Collects the entities of the model and of its sub models that pass the filter, and their
     * types.
     *
     * @return how many entities were collected
     */
    public int collect()
    {
        // Copied into a list because the entities are walked twice: once to index them and once to
        // map their types.
        List<SEntity> collected = Collections.list(model.getEntities(SEntity.class, filter, true));
        collected.forEach(entityIndices::add);
        modelIndices.add(model);
        Collections.list(model.getEntities(SModel.class)).forEach(modelIndices::add);
        // Types are built from the collected entities only; an entity class for which no mobile
        // type is found is left out of the mapping.
        MobileTypes mobileTypes = MobileTypes.create(collected);
        typeMapping = new TypeMapping();
        for (SEntity entity : collected) {
            // Runs once per entity, so a class shared by many entities is added many times, and
            // duplicates are left to TypeMapping.
            mobileTypes.getType(entity.getClass()).ifPresent(type -> typeMapping.add(entity.getClass(), type));
        }
        // The exporter uses this count as the total of the CONVERTING stage.
        return collected.size();
    }

    /**
     * Converts the collected entities one by one, telling each finished index to progress.
     */
    public void convert(IntConsumer progress)
    {
        // Derived once from the options, so every entity is converted with the same mode.
        MbEntity.InfoMode mode = infoMode();
        MbEntity.EntityInfoIndices indices = new MbEntity.EntityInfoIndices();
        for (int i = 0; i < entityIndices.size(); i++) {
            MbEntity entity = new MbEntity(entityIndices.getElementAt(i), indices, typeMapping, entityIndices, mode,
                measures, true);
            // Each entity continues the numbering from where the previous one stopped, so the info
            // indices depend on this conversion order.
            indices = entity.getUpdatedInfoIndices();
            entities.add(entity);
            // Reports i after the entity is stored, so the last value reported is the size minus
            // one.
            progress.accept(i);
        }
    }

    /**
     * The glTF model: a root node whose children are the entity nodes, in entity order.
     */
    public GLTFModel buildGeometry()
    {
        DefaultGLTFModelBuilder builder = GLTFModelBuilder.getDefaultBuilder(geometryCache);
        List<Integer> nodes = new ArrayList<>();
        for (MbEntity entity : entities) {
            // nodes grows by one per entity, so its size is the index of the current entity; this
            // works because convert stores entities in entityIndices order.
            SEntity sEntity = entityIndices.getElementAt(nodes.size());
            NodeParameters parameters = new NodeParameters(sEntity.getGUID(), List.of(), null, null);
            // An entity without geometry still gets a plain node, which keeps node positions
            // aligned with entity indices.
            nodes.add(entity.hasGeometry()
                ? builder.addNodeWithGeometry(parameters, entity.getGeometry(), true)
                : builder.addNode(parameters));
        }
        // The scene is named after the model, lists every entity node and becomes the default
        // scene.
        builder.setDefaultScene(builder.addScene(model.getName(), nodes));
        return builder.buildModel();
    }

    /**
     * The metadata document: types, entities, infos with their measures, property sets and
     * relations, the last three as lists that the entities point into.
     */
    public JsonNode buildMetadata(ObjectMapper mapper)
    {
        ObjectNode root = mapper.createObjectNode();
        root.set("types", DTO.array(typeMapping.getTypes().stream().map(type -> type.getJSON()).toList(), mapper));
        root.set("entities", DTO.array(entities.stream()
            .map(entity -> entity.getDTO(entityIndices, modelIndices, 0)).toList(), mapper));
        List<JsonNode> infos = new ArrayList<>();
        List<List<MbPropertySet>> propertySets = new ArrayList<>();
        List<Map<String, List<Integer>>> relations = new ArrayList<>();
        for (MbEntity entity : entities) {
            // Null or empty infos, property sets and relations are skipped, so these lists can be
            // shorter than the entity list, e.g. with three entities where only the second has
            // infos, infos holds one element.
            if (entity.getInfos() != null && !entity.getInfos().isEmpty()) {
                infos.add(DTO.makeJsonObjectNode(entity.getInfos()));
            }
            if (entity.getPSets() != null && !entity.getPSets().isEmpty()) {
                propertySets.add(entity.getPSets());
            }
            if (entity.getRelations() != null && !entity.getRelations().isEmpty()) {
                relations.add(entity.getRelations());
            }
        }
        root.set("infos", DTO.makeJsonArrayNode(infos));
        // Written only after the entity loop, since measures was filled by every entity during
        // convert.
        root.set("infoMeasures", measures.toJson(mapper));
        root.set("psets", DTO.multiArray(propertySets.stream()
            .map(sets -> sets.stream().map(MbPropertySet::getDTO).toList()).toList(), mapper));
        root.set("relations", DTO.relationArray(relations));
        return root;
    }

    /**
     * Starts from the base mode and adds one facet per selected option; CLASSIFICATIONS has no
     * branch here, so it does not change the mode.
     */
    private MbEntity.InfoMode infoMode()
    {
        MbEntity.InfoMode mode = MbEntity.InfoMode.create();
        if (options.includes(OptionalMetadataEntry.GEOMETRY)) {
            // Each with-call returns a mode that is assigned back, so the selected facets
            // accumulate.
            mode = mode.withGeometry();
        }
        if (options.includes(OptionalMetadataEntry.IDENTIFICATION)) {
            mode = mode.withIdentification();
        }
        if (options.includes(OptionalMetadataEntry.LOCATION)) {
            mode = mode.withLocation();
        }
        if (options.includes(OptionalMetadataEntry.PSETS)) {
            mode = mode.withPsets();
        }
        if (options.includes(OptionalMetadataEntry.QUANTITIES)) {
            mode = mode.withQuantities();
        }
        return mode;
    }
}
