package com.renlerex.mobile.exporter.gltf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renlerex.mobile.exporter.gltf.GLTFModel.GLTFBufferData;
import com.renlerex.mobile.exporter.gltf.GLTFv2Fields.AccessorComponentType;
import com.renlerex.mobile.exporter.gltf.GLTFv2Fields.AccessorType;
import com.renlerex.mobile.exporter.gltf.GLTFv2Fields.BufferViewTarget;
import com.renlerex.sae.geometry.IndexedMesh;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Materials;
import com.renlerex.sae.geometry.VertexGroupInfo;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Utility class for creating glTF 2.0 structure entities that come with their own data.
 *
 */
public final class GLTFv2Emitter {

    /**
     * The corresponding glTF version.
     */
    public static final String VERSION = "2.0";

    /**
     * Static factory methods only; never instantiated.
     */
    private GLTFv2Emitter() {
    }

    /**
     * Creates a "asset" element.
     *
     * @param generator The name of the application generating the gltf model.
     *
     * @return "asset" in the glTF model with its version and application generator.
     */
    public static JsonNode createAsset(String generator) {
        Map<String, JsonNode> map = new HashMap<String, JsonNode>();
        map.put("version", JsonNodeFactory.instance.textNode(VERSION));
        map.put("generator", JsonNodeFactory.instance.textNode(generator));
        return toObjectNode(map);
    }

    /**
     * Creates the whole mesh information as represented by the mesh in glTF.
     * <p>
     * This creates one primitive per material, each with its own vertex, normal and index data.
     * If no materials are given, a single primitive without material is created.
     *
     * @param triangleIterator
     *         The source of the individual vertices that come as triangles.
     * @param materials
     *         The materials that we apply to the source of the individual vertices.
     * @param skipNormals
     *         When true forces computation of smooth normals even if geometry includes them.
     *
     * @return The whole mesh information.
     */
    public static GLTFMeshData<Number> createMeshData(
            TriangleIterator triangleIterator,
            Materials materials,
            boolean skipNormals
    ) {

        List<GLTFPrimitiveData<Number>> primitives = new ArrayList<>();
        // With no materials, one null material spans size() * 3 entries. createPrimitiveData
        // divides maxSize by 3, so IndexedMesh gets size() again, e.g. 10 → 30 → 10.
        Materials applyMaterials = materials.isEmpty() ? Materials
                .singleMaterial(null, triangleIterator.size() * 3) : materials;

        final BiConsumer<MaterialInfo, VertexGroupInfo> iterationFunction =
                (materialInfo, vertexGroupInfo) -> {
                    // The iterator is shared and mutated, so the group's transform must be set
                    // before its primitive is built. The last group's transform remains on the
                    // iterator afterwards.
                    triangleIterator.setTransform(
                            vertexGroupInfo.getLocalTransform());
                    // One primitive per (material, vertex group) pair, in the iteration order of
                    // the materials.
                    primitives
                            .add(createPrimitiveData(
                                    triangleIterator,
                                    materialInfo,
                                    vertexGroupInfo.getMaxSize(),
                                    skipNormals
                            ));
                };

        applyMaterials
                .forEach(iterationFunction);

        return new GLTFMeshData<Number>(primitives);
    }

    /**
     * Creates the primitive data for a single part of a mesh, i.e.
     * for all triangles of an element in a given model, within a
     * given material info. The generated structure holds information
     * such as the index buffer and the vertex buffer.
     *
     * @param triangleIterator
     *         The source of the individual vertices
     *         that come as triangles.
     * @param materialInfo
     *         The entity holding the material information.
     * @param maxSize
     *         The max size of the number of used elements
     *         in the triangle iterator.
     * @param skipNormals
     *         When true forces computation of smooth normals even if geometry includes them.
     *
     * @return A {@link GLTFPrimitiveData} object that holds the information of the primitive data.
     */
    public static GLTFPrimitiveData<Number> createPrimitiveData(
            TriangleIterator triangleIterator,
            MaterialInfo materialInfo,
            int maxSize,
            boolean skipNormals
    ) {
        // Integer division; a maxSize that is not a multiple of 3 is truncated, e.g. 31 → 10.
        IndexedMesh indexedMesh =
                new IndexedMesh(triangleIterator, skipNormals, maxSize / 3);
        int minIndex = indexedMesh.getMinIndex();
        int maxIndex = indexedMesh.getMaxIndex();
        List<Point3f> vertices = indexedMesh.getVertices();
        List<Vector3f> normals = indexedMesh.getNormals();
        List<Integer> indices = indexedMesh.getIndices();

        // Flattened x, y, z floats: 12 bytes per vertex, matching the element size of 12 given to
        // both accessors.
        GLTFBufferData vertexBuffer = new GLTFBufferData(pointsToFloats(vertices));
        GLTFBufferData normalBuffer = new GLTFBufferData(vectorsToFloats(normals));

        GLTFAccessorData<Point3f> vertexAccessor =
                new GLTFAccessorData<>(
                        vertexBuffer,
                        indexedMesh.getVertexLowerBound(),
                        indexedMesh.getVertexUpperBound(),
                        vertices.size(),
                        12);
        GLTFAccessorData<Vector3f> normalAccessor =
                new GLTFAccessorData<>(
                        normalBuffer,
                        indexedMesh.getNormalLowerBound(),
                        indexedMesh.getNormalUpperBound(),
                        normals.size(),
                        12);

        // use the smallest index type that can hold the largest index
        if (maxIndex < 0xFF) {
            // The buffer is padded to a multiple of 4 bytes, while the count is indices.size(), so
            // padding bytes lie outside the accessor.
            byte[] indicesByte = toByteArray(indices);

            // Min and max are boxed as Byte here and as Short or Integer below, hence the Number
            // type argument.
            return new GLTFPrimitiveData<Number>(vertexAccessor,
                    normalAccessor,
                    new GLTFAccessorData<Number>(
                            new GLTFBufferData(indicesByte),
                            (byte) minIndex,
                            (byte) maxIndex,
                            indices.size(),
                            1),
                    materialInfo);
        }

        if (maxIndex < 0xFFFF) {
            // Padded to an even element count; the accessor count stays indices.size().
            short[] indicesShort = toShortArray(indices);

            return new GLTFPrimitiveData<Number>(vertexAccessor,
                    normalAccessor,
                    new GLTFAccessorData<Number>(
                            new GLTFBufferData(indicesShort),
                            (short) minIndex,
                            (short) maxIndex,
                            indices.size(),
                            2),
                    materialInfo);
        }

        // Four bytes per index, so no padding is needed for 4-byte alignment.
        int[] indicesArray = toIntArray(indices);

        return new GLTFPrimitiveData<Number>(vertexAccessor,
                normalAccessor,
                new GLTFAccessorData<Number>(
                        new GLTFBufferData(indicesArray),
                        minIndex,
                        maxIndex,
                        indices.size(),
                        4),
                materialInfo);
    }


    /**
     * Creates a "buffer" element that references a data uri.
     *
     * @param gltfData The gltf data to represent.
     *
     * @return The JsonNode representation of the gltf buffer.
     */
    public static JsonNode createDataUriBuffer(GLTFBufferData gltfData) {
        Map<String, JsonNode> map = new HashMap<String, JsonNode>();
        // byteLength is the raw data length, not the length of the base64 text in the uri.
        map.put("byteLength", JsonNodeFactory.instance.numberNode(gltfData.getData().length));
        map.put("uri", JsonNodeFactory.instance.textNode(gltfData.getDataUri()));
        return toObjectNode(map);
    }

    /**
     * Creates a "buffer" element.
     *
     * @param gltfData The gltf data to represent.
     * @param refUri   The reference {@code uri} used for the buffer in the glTF file, or {@code null}.
     *
     * @return The {@link JsonNode} representation of the glTF buffer.
     */
    public static JsonNode createBuffer(GLTFBufferData gltfData, String refUri) {
        Map<String, JsonNode> map = new HashMap<String, JsonNode>();
        map.put("byteLength", JsonNodeFactory.instance.numberNode(gltfData.getData().length));

        // With a null refUri the buffer has no "uri", which in a GLB file makes it refer to the
        // binary chunk.
        if (refUri != null) {
            map.put("uri", JsonNodeFactory.instance.textNode(refUri));
        }

        return toObjectNode(map);
    }

    /**
     * Creates a "bufferView" element.
     *
     * @param bufferIndex The index of the buffer containing the data referenced by the view.
     * @param byteOffset  The byte offset of the data of the view in the buffer. Note that the byte length
     *                    of the view must not extend beyond the length of the buffer.
     * @param byteLength  The byte length of the data referenced by the view.
     * @param target      The target buffer type that the view points to.
     *
     * @return The {@link JsonNode} representation of the glTF buffer view.
     */
    public static JsonNode createBufferView(
            int bufferIndex,
            int byteOffset,
            int byteLength,
            BufferViewTarget target
    ) {
        Map<String, JsonNode> map = new HashMap<String, JsonNode>();
        map.put("buffer", JsonNodeFactory.instance.numberNode(bufferIndex));
        map.put("byteLength", JsonNodeFactory.instance.numberNode(byteLength));
        map.put("byteOffset", JsonNodeFactory.instance.numberNode(byteOffset));
        // Numeric code supplied by the enum.
        map.put("target", JsonNodeFactory.instance.numberNode(target.getNumericValue()));
        return toObjectNode(map);
    }

    /**
     * Creates a "accessor" element.
     *
     * @param bufferViewIndex The index of the buffer view referenced by the accessor.
     * @param componentType   The data type of the components in the attribute.
     * @param accessorType    Specifies if the attribute is a scalar, vector, or matrix.
     * @param count           The number of attributes referenced by this accessor.
     * @param minArray        The {@link JsonNode} representation of a float array containing the minimum
     *                        values of the components of all the vertex attributes.
     * @param maxArray        The {@link JsonNode} representation of a float array containing the maximum
     *                        values of the components of all the vertex attributes.
     *
     * @return The {@link JsonNode} representation of the glTF accessor.
     */
    public static JsonNode createAccessor(
            int bufferViewIndex,
            AccessorComponentType componentType,
            AccessorType accessorType,
            int count,
            JsonNode minArray,
            JsonNode maxArray
    ) {
        Map<String, JsonNode> map = new HashMap<String, JsonNode>();
        map.put("bufferView", JsonNodeFactory.instance.numberNode(bufferViewIndex));
        // Numeric code supplied by the enum; the accessor type just below is written as text.
        map.put("componentType", JsonNodeFactory.instance.numberNode(componentType.getValue()));
        map.put("count", JsonNodeFactory.instance.numberNode(count));
        // The min and max nodes are inserted as given, without copying or checking their length
        // against the accessor type.
        map.put("min", minArray);
        map.put("max", maxArray);
        map.put("type", JsonNodeFactory.instance.textNode(accessorType.getValue()));
        return toObjectNode(map);
    }

    /**
     * Creates a "material#pbrMetallicRoughness" element.
     *
     * @param baseColor
     *         The material's base color factor.
     * @param metallicFactor
     *         The metallic factor for the material.
     * @param roughnessFactor
     *         The roughness factor for the material.
     * @param emissiveColor
     *         The material's emissive factor.
     *
     * @return The {@link JsonNode} representation of the glTF pbr metallic roughness.
     */
    public static JsonNode createPbrMetallicRoughnessMaterial(
            ARGBColor baseColor,
            double metallicFactor,
            double roughnessFactor,
            ARGBColor emissiveColor
    ) {

        Map<String, JsonNode> pbrMetallicRoughnessMap = new HashMap<String, JsonNode>();
        Map<String, JsonNode> materialMap = new HashMap<String, JsonNode>();

        // Written in R, G, B, A order, even though ARGBColor takes alpha as its first constructor
        // argument.
        ArrayList<JsonNode> baseColor2ArrayList = new ArrayList<JsonNode>(
                Arrays.asList(
                        JsonNodeFactory.instance.numberNode(
                                baseColor.getR()
                        ),
                        JsonNodeFactory.instance.numberNode(
                                baseColor.getG()
                        ),
                        JsonNodeFactory.instance.numberNode(
                                baseColor.getB()
                        ),
                        JsonNodeFactory.instance.numberNode(
                                baseColor.getA()
                        )));

        pbrMetallicRoughnessMap.put(
                "baseColorFactor",
                toArrayNode(baseColor2ArrayList));

        pbrMetallicRoughnessMap.put("metallicFactor",
                JsonNodeFactory.instance.numberNode(
                        metallicFactor));
        pbrMetallicRoughnessMap.put("roughnessFactor",
                JsonNodeFactory.instance.numberNode(
                        roughnessFactor));

        materialMap.put("pbrMetallicRoughness",
                toObjectNode(pbrMetallicRoughnessMap));

        // Only R, G and B; the emissive alpha is never written.
        ArrayList<JsonNode> emissiveFactorArrayList = new ArrayList<JsonNode>(
                Arrays.asList(
                        JsonNodeFactory.instance.numberNode(
                                emissiveColor.getR()
                        ),
                        JsonNodeFactory.instance.numberNode(
                                emissiveColor.getG()
                        ),
                        JsonNodeFactory.instance.numberNode(
                                emissiveColor.getB()
                        )));

        materialMap.put("emissiveFactor",
                toArrayNode(emissiveFactorArrayList));
        // Always BLEND, whatever the base color alpha is.
        materialMap.put("alphaMode", JsonNodeFactory.instance.textNode("BLEND"));

        return toObjectNode(materialMap);
    }

    /**
     * Creates a "mesh#primitive#attributes" element.
     *
     * @param positionAccessorIndex The index of the accessor containing the position data.
     * @param normalAccessorIndex   The index of the accessor containing the normal data.
     *
     * @return The {@link JsonNode} representation of the glTF mesh primitive attributes.
     */
    public static JsonNode createMeshPrimitiveAttributes(
            int positionAccessorIndex,
            int normalAccessorIndex) {
        Map<String, JsonNode> map = new HashMap<String, JsonNode>();
        map.put("POSITION", JsonNodeFactory.instance.numberNode(positionAccessorIndex));
        map.put("NORMAL", JsonNodeFactory.instance.numberNode(normalAccessorIndex));
        return toObjectNode(map);
    }

    /**
     * Creates a "mesh" element.
     *
     * @param primitiveReferences The primitive references used for the creation of the mesh.
     *
     * @return The {@link JsonNode} representation of the mesh primitive references.
     */
    public static JsonNode createMesh(List<PrimitiveDataReference> primitiveReferences) {
        Map<String, JsonNode> meshMap = new HashMap<String, JsonNode>();

        List<JsonNode> primitives = new ArrayList<JsonNode>();

        for (PrimitiveDataReference primRef : primitiveReferences) {
            Map<String, JsonNode> primitive = new HashMap<String, JsonNode>();
            // Entries are accessor indices taken from the references, not byte offsets.
            primitive.put("attributes", createMeshPrimitiveAttributes(
                    primRef.getPosition().getIndex(),
                    primRef.getNormal().getIndex()));
            primitive.put("indices", JsonNodeFactory.instance.numberNode(primRef.getIndices().getIndex()));
            // The "material" key is left out entirely when the reference has no material.
            primRef.getMaterial().ifPresent((material) -> {
                primitive.put("material", JsonNodeFactory.instance.numberNode(material));
            });

            primitives.add(toObjectNode(primitive));
        }

        meshMap.put("primitives", toArrayNode(primitives));

        return toObjectNode(meshMap);
    }

    /**
     * Creates a "node" element.
     *
     * @param parameters The node parameters.
     * @param meshIndex  The index of the mesh in this node.
     *
     * @return The {@link JsonNode} representation of the node parameters.
     */
    public static JsonNode createNode(NodeParameters parameters, Integer meshIndex) {
        Map<String, JsonNode> nodeMap = new HashMap<String, JsonNode>();

        if (parameters.getName().isPresent()) {
            nodeMap.put("name", JsonNodeFactory.instance.textNode(parameters.getName().get()));
        }

        // An empty or null child list produces no "children" key at all.
        if (!parameters.getChildrenIndices().isEmpty()) {
            nodeMap.put("children", toArrayNode(parameters.getChildrenIndices()
                    .stream()
                    .map(JsonNodeFactory.instance::numberNode)
                    .collect(Collectors.toList())));
        }

        // A null or negative index, e.g. -1, means the node has no mesh.
        if (meshIndex != null && meshIndex >= 0) {
            nodeMap.put("mesh", JsonNodeFactory.instance.numberNode(meshIndex));
        }

        if (parameters.getTransform().isPresent()) {
            Matrix4d m = parameters.getTransform().get();
            // glTF matrices are column-major and getMij is row i, column j, so values are emitted
            // column by column. The translation M03, M13, M23 therefore lands at positions 12 to
            // 14.
            nodeMap.put("matrix",
                    toArrayNode(
                            new ArrayList<JsonNode>(Arrays.asList(
                                    // column 0
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM00()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM10()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM20()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM30()
                                    ),
                                    // column 1
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM01()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM11()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM21()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM31()
                                    ),
                                    // column 2
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM02()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM12()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM22()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM32()
                                    ),
                                    // column 3
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM03()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM13()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM23()
                                    ),
                                    JsonNodeFactory.instance.numberNode(
                                            m.getM33()
                                    )))));
        }

        if (parameters.getExtras().isPresent()) {
            // Inserted as given; the node is not copied.
            nodeMap.put("extras", parameters.getExtras().get());
        }

        return toObjectNode(nodeMap);
    }

    /**
     * Creates a "scene" element.
     *
     * @param name       The name of the scene.
     * @param nodeIndices The list of node indices that belong to this scene.
     *
     * @return The {@link JsonNode} representation of the scene.
     */
    public static JsonNode createScene(String name, List<Integer> nodeIndices) {
        Map<String, JsonNode> sceneMap = new HashMap<String, JsonNode>();
        sceneMap.put("name", JsonNodeFactory.instance.textNode(name));
        // Node indices are kept in list order.
        sceneMap.put("nodes", toArrayNode(nodeIndices.stream()
                .map(JsonNodeFactory.instance::numberNode)
                .collect(Collectors.toList())));
        return toObjectNode(sceneMap);
    }

    /**
     * Utility class for referencing a mesh primitive's geometric data within the gltf model.
     *
     */
    public static class PrimitiveDataReference {

        private GeometricDataReference position;
        private GeometricDataReference normal;
        private GeometricDataReference indices;
        private Integer material;

        /**
         * Creates a new primitive data reference.
         *
         * @param position The mesh primitive's position attribute data reference.
         * @param normal   The mesh primitive's normal attribute data reference.
         * @param indices  The mesh primitive's index list data reference.
         */
        public PrimitiveDataReference(
                GeometricDataReference position,
                GeometricDataReference normal,
                GeometricDataReference indices
        ) {
            this.position = position;
            this.normal = normal;
            this.indices = indices;
            // Null means no material; getMaterial then returns empty.
            this.material = null;
        }

        /**
         * Creates a new primitive data reference with material.
         *
         * @param position The mesh primitive's position attribute data reference.
         * @param normal   The mesh primitive's normal attribute data reference.
         * @param indices  The mesh primitive's index list data reference.
         * @param material The material used in the primitive.
         */
        public PrimitiveDataReference(
                GeometricDataReference position,
                GeometricDataReference normal,
                GeometricDataReference indices,
                Integer material
        ) {
            this.position = position;
            this.normal = normal;
            this.indices = indices;
            this.material = material;
        }

        /**
         * Creates a new primitive data reference from the old one by adding material.
         *
         * @param material The material used in the primitive.
         * @return The new primitive data reference with the old position, normal and indices.
         */
        public PrimitiveDataReference withMaterial(Integer material) {
            // Returns a new reference and leaves this one unchanged. Passing null produces a
            // reference without material.
            return new PrimitiveDataReference(this.position, this.normal, this.indices, material);
        }

        /**
         * Get the primitive position attribute's data reference.
         *
         * @return The primitive position attribute's data reference.
         */
        public GeometricDataReference getPosition() {
            return position;
        }

        /**
         * Get the primitive normal attribute's data reference.
         *
         * @return The primitive normal attribute's data reference.
         */
        public GeometricDataReference getNormal() {
            return normal;
        }

        /**
         * Get the index list data reference.
         *
         * @return The index list data reference.
         */
        public GeometricDataReference getIndices() {
            return indices;
        }

        /**
         * Get the material data reference.
         *
         * @return The material data reference, or empty if none.
         */
        public Optional<Integer> getMaterial() {
            return Optional.ofNullable(this.material);
        }
    }

    /**
     * Utility class for storing 3D geometric data within a buffer with its accessor attributes.
     *
     */
    public static class GeometricDataReference {

        private int index;
        private int offset;
        private int elementCount;
        private int byteSize;

        /**
         * Creates a new geometric data reference.
         *
         * @param index        The index in the gltf data where it is referenced.
         * @param offset       The corresponding offset in the buffer associated with this reference.
         * @param elementCount The number of vertices associated with this reference.
         * @param byteSize     The byte size of each vertex.
         */
        public GeometricDataReference(int index, int offset, int elementCount, int byteSize) {
            this.index = index;
            this.offset = offset;
            this.elementCount = elementCount;
            this.byteSize = byteSize;
        }

        /**
         * Get the offset associated with this data reference within its buffer.
         *
         * @return The offset associated with this data reference within its buffer.
         */
        public int getOffset() {
            return this.offset;
        }

        /**
         * Get the index of the data reference within the gltf data.
         *
         * @return The index of the data reference within the gltf data.
         */
        public int getIndex() {
            return this.index;
        }

        /**
         * Get the element count of this data reference. This is equal to
         * the number of 3D vertices associated with this data reference.
         *
         * @return The element count of this data reference.
         */
        public int getElementCount() {
            return this.elementCount;
        }

        /**
         * Get the byte size of each vertex associated with
         * this data reference.
         *
         * @return The byte size of each vertex associated with
         *         this data reference.
         */
        public int getByteSize() {
            return this.byteSize;
        }
    }

    /**
     * Utility class for managing combined mesh data.
     *
     */
    public static class GLTFMeshData<IndexData extends Number> {

        private List<GLTFPrimitiveData<IndexData>> primitives;

        /**
         * Creates a new mesh data structure.
         *
         * @param primitives The list of primitives data that belong to this mesh.
         */
        public GLTFMeshData(List<GLTFPrimitiveData<IndexData>> primitives) {
            this.primitives = primitives;
        }

        /**
         * Get the list of primitives data that belong to this mesh.
         *
         * @return The list of primitives data that belong to this mesh.
         */
        public List<GLTFPrimitiveData<IndexData>> getPrimitives() {
            return primitives;
        }
    }

    /**
     * Utility class for storing the data within a single GLTF
     * primitive, i.e. the index array, the position array/accessor
     * and the normal array/accessor.
     *
     */
    public static class GLTFPrimitiveData<IndexData extends Number> {

        private GLTFAccessorData<Point3f> position;
        private GLTFAccessorData<Vector3f> normal;
        private GLTFAccessorData<IndexData> indices;
        /**
         * May be null, as for the single material created when none are given; getMaterial then
         * returns empty.
         */
        private MaterialInfo material;

        /**
         * Creates a new primitive data structure.
         *
         * @param position
         *         The position info of this primitive.
         * @param normal
         *         The normal info of this primitive.
         * @param indices
         *         The Index buffer used for the position and normal arrays.
         * @param material
         *         The Material associated with this primitive, if any is given.
         */
        public GLTFPrimitiveData(
                GLTFAccessorData<Point3f> position,
                GLTFAccessorData<Vector3f> normal,
                GLTFAccessorData<IndexData> indices,
                MaterialInfo material
        ) {
            this.position = position;
            this.normal = normal;
            this.indices = indices;
            this.material = material;
        }

        /**
         * Get the position info of this primitive.
         *
         * @return The position info of this primitive.
         */
        public GLTFAccessorData<Point3f> getPosition() {
            return position;
        }

        /**
         * Get the normal info of this primitive.
         *
         * @return The normal info of this primitive.
         */
        public GLTFAccessorData<Vector3f> getNormal() {
            return normal;
        }

        /**
         * Get the Index buffer used for the position and normal arrays.
         *
         * @return The Index buffer used for the position and normal arrays.
         */
        public GLTFAccessorData<IndexData> getIndices() {
            return indices;
        }

        /**
         * Get the Material associated with this primitive.
         *
         * @return The Material associated with this primitive, if any is given.
         */
        public Optional<MaterialInfo> getMaterial() {

            return Optional.ofNullable(material);
        }
    }

    /**
     * The model's backing buffer accessor descriptor for loading one of the model's attributes.
     *
     */
    public static class GLTFAccessorData<T> {

        private GLTFBufferData buffer;
        private T minValue;
        private T maxValue;
        private int elementCount;
        private int elementSizeInBytes;

        /**
         * Instantiate a new {@link GLTFAccessorData} instance.
         *
         * @param buffer
         *         The buffer that is accessed from this class.
         * @param minValue
         *         The minimum value of the components.
         * @param maxValue
         *         The maximum value of the components.
         * @param count
         *         The number of buffer elements.
         * @param elementSize
         *         The size of a single element in the buffer.
         */
        public GLTFAccessorData(
                GLTFBufferData buffer,
                T minValue,
                T maxValue,
                int count,
                int elementSize
        ) {
            this.buffer = buffer;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.elementCount = count;
            // Element size is in bytes: 12 for xyz floats, and 1, 2 or 4 for indices.
            this.elementSizeInBytes = elementSize;
        }

        /**
         * Returns the buffer that is accessed from this instance.
         *
         * @return The buffer that is accessed from this instance.
         */
        public GLTFBufferData getBuffer() {
            return this.buffer;
        }

        /**
         * Gets the minimum value of the components.
         *
         * @return The minimum value of the components.
         */
        public T getMinValue() {
            return this.minValue;
        }

        /**
         * Gets the maximum value of the components.
         *
         * @return The maximum value of the components.
         */
        public T getMaxValue() {
            return this.maxValue;
        }

        /**
         * Gets the number of elements in the buffer.
         *
         * @return The number of elements in the buffer.
         */
        public int getElementCount() {
            return this.elementCount;
        }

        /**
         * Gets the size in bytes of a single element.
         *
         * @return The size in bytes of a single element.
         */
        public int getElementSizeInBytes() {
            return this.elementSizeInBytes;
        }

        /**
         * Only the buffer bytes matter: accessors with equal bytes but different min, max or
         * counts are equal and hash alike.
         */
        @Override
        public int hashCode() {
            return this.buffer.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GLTFAccessorData<?>) {
                return this.buffer.equals(((GLTFAccessorData<?>) obj).buffer);
            } else {
                return false;
            }
        }
    }

    /**
     * Parameters describing a glTF node.
     *
     */
    public static class NodeParameters {

        private String name;
        private List<Integer> childrenIndices;
        private Matrix4d transform;
        private JsonNode extras;

        /**
         * Create new node parameters.
         *
         * @param name            The name of the node, or null if not present.
         * @param childrenIndices The list of child node indices, or null if none.
         * @param transform       The node's transformation or null if not present.
         * @param extras          Any additional information in JSON format.
         */
        public NodeParameters(String name, List<Integer> childrenIndices, Matrix4d transform,
                              JsonNode extras) {
            this.name = name;
            this.childrenIndices = childrenIndices;
            this.transform = transform;
            this.extras = extras;
        }

        /**
         * Get the name of the node.
         *
         * @return The name of the node.
         */
        public Optional<String> getName() {
            return Optional.ofNullable(name);
        }

        /**
         * Get the list of child node indices.
         *
         * @return The list of child node indices.
         */
        public List<Integer> getChildrenIndices() {
            // Null is reported as an empty list, so callers never get null here.
            return this.childrenIndices == null ? Collections.emptyList() : this.childrenIndices;
        }

        /**
         * Get the node's transformation.
         *
         * @return The node's transformation.
         */
        public Optional<Matrix4d> getTransform() {
            return Optional.ofNullable(transform);
        }

        /**
         * Get any additional information in JSON format.
         *
         * @return Any additional information in JSON format.
         */
        public Optional<JsonNode> getExtras() {
            return Optional.ofNullable(extras);
        }
    }

    /**
     * Utility class for storing ARGB colors.
     *
     */
    public static class ARGBColor {
        private float alpha;
        private float red;
        private float green;
        private float blue;

        /**
         * Creates a new ARGB color instance.
         *
         * @param alpha
         *         The alpha color of the color with value between 0 and 1.
         * @param red
         *         The red color of the color with value between 0 and 1.
         * @param green
         *         The green color of the color with value between 0 and 1.
         * @param blue
         *         The blue color of the color with value between 0 and 1.
         */
        public ARGBColor(float alpha, float red, float green, float blue) {
            this.alpha = alpha;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        /**
         * Get the alpha color.
         *
         * @return The alpha color.
         */
        public float getA() {
            return alpha;
        }

        /**
         * Get the red color.
         *
         * @return The red color.
         */
        public float getR() {
            return red;
        }

        /**
         * Get the green color.
         *
         * @return The green color.
         */
        public float getG() {
            return green;
        }

        /**
         * Get the blue color.
         *
         * @return The blue color.
         */
        public float getB() {
            return blue;
        }
    }

    /**
     * Interleaved x, y, z; 2 points give 6 floats.
     */
    private static float[] pointsToFloats(List<Point3f> vertices) {
        int size = vertices.size();
        float[] floats = new float[size * 3];
        for (int i = 0; i < size; i++) {
            floats[i * 3] = vertices.get(i).getX();
            floats[i * 3 + 1] = vertices.get(i).getY();
            floats[i * 3 + 2] = vertices.get(i).getZ();
        }

        return floats;
    }

    private static float[] vectorsToFloats(List<Vector3f> vertices) {
        int size = vertices.size();
        float[] floats = new float[size * 3];
        for (int i = 0; i < size; i++) {
            floats[i * 3] = vertices.get(i).getX();
            floats[i * 3 + 1] = vertices.get(i).getY();
            floats[i * 3 + 2] = vertices.get(i).getZ();
        }

        return floats;
    }

    private static int[] toIntArray(List<Integer> integers) {
        int size = integers.size();
        int[] intArray = new int[size];

        for (int i = 0; i < size; i++) {
            intArray[i] = integers.get(i);
        }

        return intArray;
    }

    // padded to an even length so the byte size is a multiple of 4
    private static short[] toShortArray(List<Integer> integers) {
        int size = integers.size();
        // An odd count gets one trailing zero: 3 indices give 4 shorts, which is 8 bytes.
        short[] shortArray = new short[size + (size % 2)];

        for (int i = 0; i < size; i++) {
            shortArray[i] = integers.get(i).shortValue();
        }

        return shortArray;
    }

    // padded so the byte size is a multiple of 4
    private static byte[] toByteArray(List<Integer> integers) {
        int size = integers.size();
        // Rounded up to a multiple of 4 with trailing zeros: 5 indices give 8 bytes and 8 stay 8.
        byte[] byteArray =
                new byte[size % 4 == 0 ? size : size + (4 - (size % 4))];

        for (int i = 0; i < size; i++) {
            byteArray[i] = integers.get(i).byteValue();
        }

        return byteArray;
    }

    /**
     * Keeps the iteration order of the collection, which matters for lists such as matrices and
     * colors.
     */
    private static ArrayNode toArrayNode(Collection<JsonNode> nodes) {
        ArrayNode node = JsonNodeFactory
                .instance
                .arrayNode();

        for (JsonNode jsonNode : nodes) {
            node.add(jsonNode);
        }

        return node;
    }

    /**
     * Keys follow HashMap iteration order, so key order in the JSON output is not fixed.
     */
    private static ObjectNode toObjectNode(Map<String, JsonNode> nodes) {
        ObjectNode node = JsonNodeFactory
                .instance
                .objectNode();

        for (Entry<String, JsonNode> entry : nodes.entrySet()) {
            node.set(entry.getKey(), entry.getValue());
        }

        return node;
    }
}
