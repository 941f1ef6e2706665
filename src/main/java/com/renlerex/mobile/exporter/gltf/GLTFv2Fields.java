/*
 * Holds the JSON key strings and enumerated codes used to write glTF 2.0 scene documents. It
 * covers top-level collections, buffer views, accessors, PBR materials, mesh primitives, nodes and
 * scenes. Writers take key names from here and pair them with the enum codes for buffer-view
 * targets, accessor component types and accessor element shapes, so emitted names and numbers live
 * in one place.
 */
package com.renlerex.mobile.exporter.gltf;

/**
 * GLTFv2Fields defines constants required to create the JSON representation of the mobile scene files.
 */
public final class GLTFv2Fields
{
    /**
     * The private constructor means the class only carries constants and is never instantiated.
     */
    private GLTFv2Fields()
    {
    }

    public static final String VERSION_FIELD = "version";
    public static final String GENERATOR_FIELD = "generator";
    public static final String ASSET_FIELD = "asset";
    public static final String BUFFERS_FIELD = "buffers";
    public static final String BUFFERVIEWS_FIELD = "bufferViews";
    public static final String ACCESSORS_FIELD = "accessors";
    public static final String MESHES_FIELD = "meshes";
    public static final String NODES_FIELD = "nodes";
    public static final String SCENES_FIELD = "scenes";
    public static final String MATERIALS_FIELD = "materials";
    /**
     * This is the top-level key holding the index of the default scene, not the scenes array,
     * which uses SCENES_FIELD.
     */
    public static final String DEFAULT_SCENE_FIELD = "scene";
    public static final String EXTRAS_FIELD = "extras";
    public static final String BYTE_LENGTH_FIELD = "byteLength";
    public static final String BYTE_OFFSET_FIELD = "byteOffset";
    public static final String BUFFER_URI_FIELD = "uri";
    public static final String BUFFERVIEW_BUFFER_FIELD = "buffer";
    public static final String BUFFERVIEW_TARGET_FIELD = "target";
    public static final String ACCESSOR_BUFFERVIEW_FIELD = "bufferView";
    public static final String ACCESSOR_COMPONENT_TYPE_FIELD = "componentType";
    public static final String ACCESSOR_ELEMENT_COUNT_FIELD = "count";
    public static final String ACCESSOR_MINIMUM_ELEMENT_FIELD = "min";
    public static final String ACCESSOR_MAXIMUM_ELEMENT_FIELD = "max";
    public static final String ACCESSOR_ELEMENT_TYPE_FIELD = "type";
    public static final String PBRMATERIAL_BASE_COLOR_FIELD = "baseColorFactor";
    public static final String PBRMATERIAL_METALLIC_FIELD = "metallicFactor";
    public static final String PBRMATERIAL_ROUGHNESS_FIELD = "roughnessFactor";
    public static final String PBRMATERIAL_FIELD = "pbrMetallicRoughness";
    public static final String MATERIAL_EMISSIVE_FIELD = "emissiveFactor";
    public static final String MATERIAL_ALPHA_MODE_FIELD = "alphaMode";
    /**
     * Attribute names inside a primitive's attributes object are upper-case in glTF, unlike the
     * other keys here.
     */
    public static final String POSITION_ACCESSOR_FIELD = "POSITION";
    public static final String NORMAL_ACCESSOR_FIELD = "NORMAL";
    public static final String MESH_PRIMITIVE_ATTRIBUTES_FIELD = "attributes";
    public static final String MESH_PRIMITIVE_INDICES_FIELD = "indices";
    public static final String MESH_PRIMITIVES_FIELD = "primitives";
    public static final String MESH_PRIMITIVE_MATERIAL_FIELD = "material";
    public static final String NODE_NAME_FIELD = "name";
    public static final String NODE_CHILDREN_FIELD = "children";
    public static final String NODE_MESH_FIELD = "mesh";
    public static final String NODE_MATRIX_FIELD = "matrix";
    /**
     * Node and scene names share the key name, and nodes also appears as a top-level key, so the
     * enclosing object decides which one is meant.
     */
    public static final String SCENE_NAME_FIELD = "name";
    public static final String SCENE_NODES_FIELD = "nodes";

    /**
     * Values for a buffer view's target key; 34962 and 34963 are the GL codes glTF uses for vertex
     * data and index data.
     */
    public enum BufferViewTarget
    {
        ARRAY_BUFFER(34962),
        ELEMENT_ARRAY_BUFFER(34963);

        private final int value;

        BufferViewTarget(final int value)
        {
            this.value = value;
        }

        /**
         * Package-private, so only code in this package can read the numeric target.
         */
        int getNumericValue()
        {
            return value;
        }
    }

    /**
     * Values for an accessor's componentType key, each the GL code for the scalar type of one
     * component; for example FLOAT.getValue() yields 5126, written as componentType 5126 for float
     * positions.
     */
    public enum AccessorComponentType
    {
        BYTE(5120),
        UNSIGNED_BYTE(5121),
        SHORT(5122),
        UNSIGNED_SHORT(5123),
        UNSIGNED_INT(5125),
        FLOAT(5126);

        private final int value;

        AccessorComponentType(final int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * Values for an accessor's type key, giving how many components form one element; each string
     * equals the constant's own name, so getValue() and name() agree, e.g. VEC3 for a position.
     */
    public enum AccessorType
    {
        SCALAR("SCALAR"),
        VEC2("VEC2"),
        VEC3("VEC3"),
        VEC4("VEC4"),
        MAT2("MAT2"),
        MAT3("MAT3"),
        MAT4("MAT4");

        private final String value;

        AccessorType(final String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }
}
