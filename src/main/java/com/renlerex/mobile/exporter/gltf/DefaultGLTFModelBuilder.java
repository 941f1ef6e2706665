/*
 * Builds a glTF 2.0 model, made of a JSON tree and one binary blob, step by step from scene
 * entities. Each geometry added through a node is triangulated into primitives. Each primitive's
 * position, normal and index bytes are appended as chunks, then get buffer views into buffer 0,
 * accessors over those views and a material index. Primitives are memoized by the identity of the
 * source entity and, if enabled, across geometrically equal entities. buildModel joins the chunks
 * into one buffer, rewrites an optional root node so it parents every other node, and assembles
 * the top-level arrays; an entry's position in each list is the glTF index that other entries use.
 */
package com.renlerex.mobile.exporter.gltf;

import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createAccessor;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createAsset;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createBuffer;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createBufferView;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createMesh;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createMeshData;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createNode;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createPbrMetallicRoughnessMaterial;
import static com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.createScene;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renlerex.mobile.exporter.gltf.GLTFModel.GLTFBufferData;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.ARGBColor;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.GLTFAccessorData;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.GLTFMeshData;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.GLTFPrimitiveData;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.GeometricDataReference;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.NodeParameters;
import com.renlerex.mobile.exporter.gltf.GLTFv2Emitter.PrimitiveDataReference;
import com.renlerex.mobile.exporter.gltf.GLTFv2Fields.AccessorComponentType;
import com.renlerex.mobile.exporter.gltf.GLTFv2Fields.AccessorType;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Materials;
import com.renlerex.sae.geometry.SubGEntitiesWithMaterials;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Default implementation of {@link GLTFModelBuilder}. Not thread safe.
 */
public final class DefaultGLTFModelBuilder implements GLTFModelBuilder
{
  /**
   * Joined with BINARY_FILE_EXTENSION in buildBinaryBuffer to form the key "geometry.bin" under
   * which the joined binary data is stored in binaryBuffers.
   */
  public static final String SINGLE_BIN_FILE_NAME = "geometry";
  public static final String BINARY_FILE_EXTENSION = ".bin";

  /**
   * When true, primitives built for one entity are also reused for any other entity whose
   * GeometryKey is equal, not only for the identical source entity.
   */
  private final boolean cacheGeometry;
  /**
   * Only compared against TRIVIAL; any other value makes createMeshData receive false for its
   * third argument.
   */
  private final MeshIndicesComputation meshIndicesComputation;
  /**
   * Maps binary file name to buffer data; filled by buildBinaryBuffer and passed to GLTFModel.
   */
  private Map<String, GLTFBufferData> binaryBuffers = new HashMap<>();
  /**
   * Positions in this and the following JSON lists are the indices that other glTF entries refer
   * to, so entries are appended and never removed; only node 0 is ever replaced, and bufferNodes
   * is cleared when the buffer is rebuilt.
   */
  private final List<JsonNode> bufferNodes = new ArrayList<>();
  private final List<JsonNode> bufferViewNodes = new ArrayList<>();
  private final List<JsonNode> accessorNodes = new ArrayList<>();
  private final List<JsonNode> nodes = new ArrayList<>();
  private final List<JsonNode> meshNodes = new ArrayList<>();
  private final List<JsonNode> sceneNodes = new ArrayList<>();
  private final List<JsonNode> materialNodes = new ArrayList<>();
  /**
   * Written as the top-level "extras" only when non-null.
   */
  private JsonNode modelMetadata = null;
  /**
   * Non-null only after addRootNode; it then marks node 0 as the root to be rebuilt in
   * updateRootNode.
   */
  private Matrix4d rootTransform = null;
  /**
   * Emitted as "scene" only when at least one scene exists; it is not checked against the scene
   * count here.
   */
  private int defaultScene = 0;

  /**
   * Identity-keyed by the resolved source entity, so one entity object, or several mapped
   * geometries sharing one source, produce primitives only once.
   */
  private final Map<GEntity, List<PrimitiveDataReference>> entityPrimitives = new IdentityHashMap<>();
  /**
   * Keyed by content-based GeometryKey; read and written only when cacheGeometry is true.
   */
  private final Map<GeometryKey, List<PrimitiveDataReference>> sharedPrimitives = new HashMap<>();
  /**
   * Deduplicates materials, so equal MaterialInfo values, by their own equals and hashCode, share
   * one material index.
   */
  private final Map<MaterialInfo, Integer> materialIndices = new HashMap<>();

  // Buffer data
  private final List<byte[]> binaryChunks = new ArrayList<>();
  /**
   * Running sum of all chunk lengths; it is always the byte offset at which the next appended
   * chunk will start in the joined buffer.
   */
  private int binaryLength = 0;
  /**
   * Used here only to construct the BoundaryRepresentation in addNodeWithBrep.
   */
  private final GeometryCacheProxy geometryCache;
  /**
   * Cleared by addNode and addNodeWithMesh; addRootNode leaves it true, so a model holding only a
   * root still counts as empty.
   */
  private boolean empty = true;


  /**
   * Package-private, so instances are created inside this package.
   */
  DefaultGLTFModelBuilder(final GeometryCacheProxy geometryCache,
                          final boolean cacheGeometry,
                          final MeshIndicesComputation meshIndicesComputation)
  {
    this.cacheGeometry = cacheGeometry;
    this.meshIndicesComputation = meshIndicesComputation;
    this.geometryCache = geometryCache;
  }


  public void setModelMetadata(final JsonNode modelMetadata)
  {
    this.modelMetadata = modelMetadata;
  }


  public void setDefaultScene(final int sceneIndex)
  {
    defaultScene = sceneIndex;
  }


  /**
   * Adds a node for the entity, with a mesh only when its geometry is present, valid and not
   * deleted; otherwise a plain node without mesh is added.
   */
  public int addNodeWithSEntity(final NodeParameters nodeParameters,
                                final SEntity sEntity)
  {
    GEntity gEntity = sEntity.getGeometry();
    if (gEntity == null || !gEntity.isValid() || gEntity.isDeleted())
    {
      return addNode(nodeParameters);
    }
    else
    {
      // Non-exportable geometry still gets a mesh, but buildPrimitives gives its primitives
      // INVISIBLE_MATERIAL; that happens for a non-zero presentation type, openings and virtual
      // elements.
      boolean exportable = gEntity.getPresentationType() == 0 && isExportable(sEntity);
      return addNodeWithGeometry(nodeParameters, gEntity, exportable);
    }
  }


  /**
   * Builds the mesh first so its index is known, then appends the node that references it and
   * returns the node index.
   */
  public int addNodeWithGeometry(final NodeParameters nodeParameters,
                                 final GEntity gEntity,
                                 final boolean exportable)
  {
    int meshIndex = addMesh(new SubGEntitiesWithMaterials(gEntity), exportable);
    // Copies the parameters, turning empty Optionals back into nulls for the NodeParameters
    // constructor.
    return addNodeWithMesh(new NodeParameters(nodeParameters.getName().orElse(null),
                                              nodeParameters.getChildrenIndices(),
                                              nodeParameters.getTransform().orElse(null),
                                              nodeParameters.getExtras().orElse(null)),
                           meshIndex);
  }


  /**
   * Turns a flat vertex array of three floats per vertex into a BoundaryRepresentation with one
   * uniform RGBA color per vertex.
   */
  public int addNodeWithBrep(final NodeParameters nodeParameters,
                             final BrepEntity brepEntity,
                             final boolean exportable)
  {
    BoundaryRepresentation brep = new BoundaryRepresentation(this.geometryCache);
    float[] vertices = brepEntity.getVertices();
    brep.setTriangles(vertices);
    Color3f color = brepEntity.getColor();
    float transparency = brepEntity.getTransparency();
    // Four color floats per vertex; the multiply comes before the divide, so 9 vertex floats,
    // which are 3 vertices, give 4*9/3 = 12 floats.
    FloatBuffer colorBuffer = FloatBuffer.allocate(4*vertices.length/3);
    float[] pureColors = new float[4*vertices.length/3]; //brep saves as rgba instead of rgb
    for (int i = 0; i < pureColors.length / 4; i++)
    {
      pureColors[4*i] = color.getX();
      pureColors[4*i+1] = color.getY();
      pureColors[4*i+2] = color.getZ();
      // Alpha is derived from transparency, so transparency 0.25 gives alpha 0.75.
      pureColors[4*i+3] = 1 - transparency;
    }
    colorBuffer.put(pureColors);
    brep.setColorBuffer(colorBuffer);
    return addNodeWithGeometry(nodeParameters, brep, exportable);
  }
  

  /**
   * Must be called before any other node so that the root occupies index 0; its children are
   * filled in only at build time.
   */
  public void addRootNode(final Matrix4d rootTransform)
  {
    if (!nodes.isEmpty())
    {
      throw new IllegalStateException("Root node must be added before any other nodes.");
    }
    JsonNode rootNode = createNode(new NodeParameters(null, null, rootTransform, null), null);
    nodes.add(rootNode);
    this.rootTransform = rootTransform;
  }


  /**
   * Appends a node without a mesh and returns its index, which equals the list size minus one.
   */
  public int addNode(final NodeParameters nodeParameters)
  {
    JsonNode nodeNode = createNode(nodeParameters, null);
    nodes.add(nodeNode);
    empty = false;
    return nodes.size() - 1;
  }


  /**
   * Appends a scene and returns its index; the root node indices are passed through without
   * checking.
   */
  public int addScene(final String name,
                      final List<Integer> rootNodeIndices)
  {
    JsonNode sceneNode = createScene(name, rootNodeIndices);
    sceneNodes.add(sceneNode);
    return sceneNodes.size() - 1;
  }


  /**
   * Order matters: the buffer is built first and the root node is updated before the node list is
   * serialized. A repeated call rebuilds the buffer from every chunk added so far and still yields
   * a single buffer entry.
   */
  @Override
  public GLTFModel buildModel()
  {
    final Map<String, JsonNode> gltfDataFields = new HashMap<>();
    // Create necessary binary buffer(s) based on entity data geometry
    buildBinaryBuffer();

    // Must precede serializing "nodes", or the root would be written without children.
    updateRootNode();

    // Store buffers, bufferviews, accessors and meshes/primitives
    gltfDataFields.put("asset", createAsset(Proxies.getApplicationNameAndVersion()));
    gltfDataFields.put("buffers", toArrayNode(bufferNodes));
    gltfDataFields.put("bufferViews", toArrayNode(bufferViewNodes));
    gltfDataFields.put("accessors", toArrayNode(accessorNodes));
    gltfDataFields.put("nodes", toArrayNode(nodes));
    gltfDataFields.put("meshes", toArrayNode(meshNodes));
    gltfDataFields.put("scenes", toArrayNode(sceneNodes));
    // Store materials that are used by primitives
    gltfDataFields.put("materials", toArrayNode(materialNodes));
    // Add the default scene index if any scenes exist
    if (!sceneNodes.isEmpty())
    {
      // Uses whatever index setDefaultScene set, 0 by default.
      gltfDataFields.put("scene", JsonNodeFactory.instance.numberNode(defaultScene));
    }

    // Store model metadata if provided
    if (modelMetadata != null)
    {
      gltfDataFields.put("extras", modelMetadata);
    }

    // Only the single buffer built above is passed along with the JSON.
    return new GLTFModel(toObjectNode(gltfDataFields), binaryBuffers);
  }


  /**
   * True until a non-root node has been added.
   */
  public boolean isEmpty()
  {
    return empty;
  }


  /**
   * Rebuilds node 0 so that every node added after the root becomes its direct child; it does
   * nothing if addRootNode was never called.
   */
  private void updateRootNode()
  {
    if (rootTransform != null)
    {
      List<Integer> childrenIndices = new ArrayList<>();
      // With 4 nodes in total the children are [1, 2, 3].
      for (int i = 1; i < nodes.size(); i++)
      {
        childrenIndices.add(i);
      }
      JsonNode rootNode = createNode(new NodeParameters(null, childrenIndices, rootTransform, null),
              null);
      // Replaces rather than appends, so the root keeps index 0 and no other index shifts.
      nodes.set(0, rootNode);
    }
  }


  /**
   * Appends a node referencing meshIndex and returns the new node index.
   */
  private int addNodeWithMesh(final NodeParameters nodeParameters,
                              final int meshIndex)
  {
    JsonNode nodeNode = createNode(nodeParameters, meshIndex);
    nodes.add(nodeNode);
    empty = false;
    return nodes.size() - 1;
  }


  /**
   * Openings and virtual elements are exported with the invisible material.
   */
  private boolean isExportable(final SEntity sEntity)
  {
    return !(sEntity instanceof SOpening) && !(sEntity instanceof SVirtualElement);
  }


  /**
   * Appends the position, normal and index bytes as three chunks in that order and returns their
   * locations. For example, with binaryLength 100 and 36, 36 and 6 bytes, the offsets are 100, 136
   * and 172 and the new length is 178.
   */
  private <IndexType> PrimitiveDataReference addPrimitiveData(final GLTFAccessorData<Point3f> positionData,
                                                              final GLTFAccessorData<Vector3f> normalData,
                                                              final GLTFAccessorData<IndexType> indicesData)
  {
    byte[] positionBytes = positionData.getBuffer().getData();
    byte[] normalBytes = normalData.getBuffer().getData();
    byte[] indicesBytes = indicesData.getBuffer().getData();

    // Compute offsets of the new chunks in the binary buffer
    int positionOffset = binaryLength;
    int normalOffset = positionOffset + positionBytes.length;
    int indicesOffset = normalOffset + normalBytes.length;
    int newBinaryLength = binaryLength + positionBytes.length + normalBytes.length + indicesBytes.length;

    // Create needed data structures and put into builder
    binaryChunks.add(positionBytes);
    binaryChunks.add(normalBytes);
    binaryChunks.add(indicesBytes);

    // Updated only after the three chunks are appended, so offsets stay consistent with
    // buildBinaryBuffer's copy order.
    binaryLength = newBinaryLength;

    // Index 0 is handed by createBufferViews as the first argument of createBufferView, matching
    // the single buffer created in buildBinaryBuffer.
    return new PrimitiveDataReference(new GeometricDataReference(0,
                                                                 positionOffset,
                                                                 positionData.getElementCount(),
                                                                 positionBytes.length),
                                      new GeometricDataReference(0,
                                                                 normalOffset,
                                                                 normalData.getElementCount(),
                                                                 normalBytes.length),
                                      new GeometricDataReference(0,
                                                                 indicesOffset,
                                                                 indicesData.getElementCount(),
                                                                 indicesBytes.length));
  }


  // Combines buffer data and creates a data structure from the result.
  // Associates the resulting buffer with the single binary file name.
  private void buildBinaryBuffer()
  {
    // All geometry shares this one file name.
    final String binaryFileName = SINGLE_BIN_FILE_NAME + BINARY_FILE_EXTENSION;

    // Sized from binaryLength, which grows by exactly the lengths of the chunks added in
    // addPrimitiveData.
    byte[] finalBuffer = new byte[binaryLength];

    int position = 0;
    for (byte[] chunk : binaryChunks)
    {
      // Copies chunks in append order, so the offsets computed earlier in addPrimitiveData point
      // at the right bytes.
      System.arraycopy(chunk, 0, finalBuffer, position, chunk.length);
      position = position + chunk.length;
    }

    GLTFBufferData finalBufferWrapper = new GLTFBufferData(finalBuffer);
    // Cleared so that repeated builds do not accumulate buffer entries.
    bufferNodes.clear();
    bufferNodes.add(createBuffer(finalBufferWrapper, null));
    // Overwrites any buffer stored by a previous build under the same name.
    binaryBuffers.put(binaryFileName, finalBufferWrapper);
  }


  /**
   * Store binary primitive data in an appropriate buffer, and return the respective references.
   *
   * @param primitiveData Primitive buffers to store
   * @return Geometric data references
   */
  private PrimitiveDataReference storePrimitive(final GLTFPrimitiveData<Number> primitiveData)
  {
    return addPrimitiveData(primitiveData.getPosition(), primitiveData.getNormal(), primitiveData.getIndices());
  }


  /**
   * Creates a corresponding bufferView json node for each entry in the primitive data reference,
   * and returns a new primitive data reference with only the indices set to the respective
   * bufferViews. The element count data in the original primitive data reference is inherited by
   * the new one.
   *
   * @param primitiveDataReference Primitive geometric data reference
   * @return PrimitiveDataReference with bufferViews nodes
   */
  private PrimitiveDataReference createBufferViews(final PrimitiveDataReference primitiveDataReference)
  {
    // The three new views take consecutive indices: with 6 existing views, position, normal and
    // indices get 6, 7 and 8.
    int bufferViewIndex;
    int lastBufferViewIndex = bufferViewNodes.size() - 1;

    // Create json nodes for bufferViews
    bufferViewIndex = lastBufferViewIndex + 1;
    bufferViewNodes.add(createBufferView(primitiveDataReference.getPosition().getIndex(),
            primitiveDataReference.getPosition().getOffset(),
            primitiveDataReference.getPosition().getByteSize(),
            GLTFv2Fields.BufferViewTarget.ARRAY_BUFFER));
    int normalBufferViewIndex = bufferViewIndex + 1;
    bufferViewNodes.add(createBufferView(primitiveDataReference.getNormal().getIndex(),
            primitiveDataReference.getNormal().getOffset(),
            primitiveDataReference.getNormal().getByteSize(),
            GLTFv2Fields.BufferViewTarget.ARRAY_BUFFER));
    int indicesBufferViewIndex = normalBufferViewIndex + 1;
    // Only the index data gets the ELEMENT_ARRAY_BUFFER target; vertex attributes use
    // ARRAY_BUFFER.
    bufferViewNodes.add(createBufferView(primitiveDataReference.getIndices().getIndex(),
            primitiveDataReference.getIndices().getOffset(),
            primitiveDataReference.getIndices().getByteSize(),
            GLTFv2Fields.BufferViewTarget.ELEMENT_ARRAY_BUFFER));

    // The offsets become 0 because each buffer view now carries the byte offset, so accessors
    // start at the beginning of their view.
    return new PrimitiveDataReference(new GeometricDataReference(bufferViewIndex,
            0,
            primitiveDataReference.getPosition().getElementCount(),
            primitiveDataReference.getPosition().getByteSize()),
            new GeometricDataReference(normalBufferViewIndex,
                    0,
                    primitiveDataReference.getNormal().getElementCount(),
                    primitiveDataReference.getNormal().getByteSize()),
            new GeometricDataReference(indicesBufferViewIndex,
                    0,
                    primitiveDataReference.getIndices().getElementCount(),
                    primitiveDataReference.getIndices().getByteSize()));
  }


  /**
   * Creates corresponding accessor json nodes for each entry in the primitive data reference, and
   * returns a new primitive data reference with only the indices set to the respective accessors.
   * The element count data in the original primitive data reference is inherited by the new one.
   *
   * @param primitiveData          Primitive buffers that must be included in the new accessors
   * @param primitiveDataReference Primitive geometric data reference
   * @return PrimitiveDataReference with accessor nodes
   */
  private PrimitiveDataReference createAccessors(final GLTFPrimitiveData<Number> primitiveData,
                                                 final PrimitiveDataReference primitiveDataReference)
  {
    // Java evaluates the arguments left to right, so the position, normal and index accessors are
    // appended in that order with consecutive indices.
    return new PrimitiveDataReference(createPositionAccessor(primitiveData.getPosition(),
                                                             primitiveDataReference),
                                      createNormalAccessor(primitiveData.getNormal(),
                                                           primitiveDataReference),
                                      createIndicesAccessor(primitiveData.getIndices(),
                                                            primitiveDataReference));
  }


  /**
   * Appends a FLOAT VEC3 accessor on the position buffer view, with min and max taken from the
   * position data's bounds.
   */
  private GeometricDataReference createPositionAccessor(final GLTFAccessorData<Point3f> positionData,
                                                        final PrimitiveDataReference primitiveDataReference)
  {
    int accessorIndex;
    // getIndex() here is the buffer view index set by createBufferViews, not a buffer index.
    JsonNode newAccessor = createAccessor(primitiveDataReference.getPosition().getIndex(),
            AccessorComponentType.FLOAT,
            AccessorType.VEC3,
            primitiveDataReference.getPosition().getElementCount(),
            toArrayNode(Arrays.asList(JsonNodeFactory.instance.numberNode(positionData.getMinValue().getX()),
                    JsonNodeFactory.instance.numberNode(positionData.getMinValue().getY()),
                    JsonNodeFactory.instance.numberNode(positionData.getMinValue().getZ()))),
            toArrayNode(Arrays.asList(JsonNodeFactory.instance.numberNode(positionData.getMaxValue().getX()),
                    JsonNodeFactory.instance.numberNode(positionData.getMaxValue().getY()),
                    JsonNodeFactory.instance.numberNode(positionData.getMaxValue().getZ()))));
    accessorNodes.add(newAccessor);
    // The new accessor's index is its position in accessorNodes.
    accessorIndex = accessorNodes.size() - 1;

    return new GeometricDataReference(accessorIndex,
            0,
            primitiveDataReference.getPosition()
                    .getElementCount(),
            primitiveDataReference.getPosition()
                    .getByteSize());
  }


  /**
   * Same as the position accessor but for normals, also FLOAT VEC3 with per-axis bounds.
   */
  private GeometricDataReference createNormalAccessor(final GLTFAccessorData<Vector3f> normalData,
                                                      final PrimitiveDataReference primitiveDataReference)
  {
    int accessorIndex;
    JsonNode newAccessor = createAccessor(primitiveDataReference.getNormal().getIndex(),
            AccessorComponentType.FLOAT, AccessorType.VEC3,
            primitiveDataReference.getNormal().getElementCount(),
            toArrayNode(Arrays.asList(JsonNodeFactory.instance.numberNode(normalData.getMinValue().getX()),
                    JsonNodeFactory.instance.numberNode(normalData.getMinValue().getY()),
                    JsonNodeFactory.instance.numberNode(normalData.getMinValue().getZ()))),
            toArrayNode(Arrays.asList(JsonNodeFactory.instance.numberNode(normalData.getMaxValue().getX()),
                    JsonNodeFactory.instance.numberNode(normalData.getMaxValue().getY()),
                    JsonNodeFactory.instance.numberNode(normalData.getMaxValue().getZ()))));
    accessorNodes.add(newAccessor);
    accessorIndex = accessorNodes.size() - 1;

    return new GeometricDataReference(accessorIndex,
            0,
            primitiveDataReference.getNormal()
                    .getElementCount(),
            primitiveDataReference.getNormal()
                    .getByteSize());
  }


  /**
   * Chooses the index component type from the element size: 1 byte gives UNSIGNED_BYTE, 2 bytes
   * UNSIGNED_SHORT, and any other size UNSIGNED_INT.
   */
  private <IndexType extends Number> GeometricDataReference createIndicesAccessor(final GLTFAccessorData<IndexType> indexData,
                                                                                  final PrimitiveDataReference primitiveDataReference)
  {
    int accessorIndex;
    // Infer component type from element size
    AccessorComponentType componentType;
    long componentMinValue, componentMaxValue;
    switch (indexData.getElementSizeInBytes())
    {
      case 1:
        componentType = AccessorComponentType.UNSIGNED_BYTE;
        // Reads the bounds as unsigned, so a stored byte of -1 is written as 255.
        componentMinValue = Byte.toUnsignedLong(indexData.getMinValue().byteValue());
        componentMaxValue = Byte.toUnsignedLong(indexData.getMaxValue().byteValue());

        break;
      case 2:
        componentType = AccessorComponentType.UNSIGNED_SHORT;
        // A stored short of -32768 is written as 32768.
        componentMinValue = Short.toUnsignedLong(indexData.getMinValue().shortValue());
        componentMaxValue = Short.toUnsignedLong(indexData.getMaxValue().shortValue());
        break;
      // Also taken for sizes other than 1, 2 or 4, which are then described as 32-bit unsigned.
      default:
        componentType = AccessorComponentType.UNSIGNED_INT;
        componentMinValue = Integer.toUnsignedLong(indexData.getMinValue().intValue());
        componentMaxValue = Integer.toUnsignedLong(indexData.getMaxValue().intValue());
    }

    // The min and max arrays hold a single value each, since index accessors are SCALAR.
    JsonNode newAccessor = createAccessor(primitiveDataReference.getIndices().getIndex(),
            componentType, AccessorType.SCALAR,
            primitiveDataReference.getIndices()
                    .getElementCount(),
            toArrayNode(List.of(JsonNodeFactory.instance.numberNode(componentMinValue))),
            toArrayNode(List.of(JsonNodeFactory.instance.numberNode(componentMaxValue))));
    accessorNodes.add(newAccessor);
    accessorIndex = accessorNodes.size() - 1;

    return new GeometricDataReference(accessorIndex,
            0,
            primitiveDataReference.getIndices()
                                  .getElementCount(),
            primitiveDataReference.getIndices().getByteSize());
  }


  /**
   * Returns the index of an existing equal material or appends a new one. A new material has
   * metallic 0, roughness 0.2, base alpha 1 - transparency and a gray emissive color from
   * emission; transparency 0.3 gives alpha 0.7.
   */
  private int getMaterialIndex(final MaterialInfo materialInfo)
  {
    final float metallicFactor = 0;
    final float roughnessFactor = 0.2f;
    final float cleanOpacity = 1.0f - materialInfo.transparency;
    final int materialIndex;
    if (materialIndices.containsKey(materialInfo))
    {
      materialIndex = materialIndices.get(materialInfo);
    }
    else
    {
      JsonNode newMaterial = createPbrMetallicRoughnessMaterial(new ARGBColor(cleanOpacity, materialInfo.red,
              materialInfo.green, materialInfo.blue), metallicFactor, roughnessFactor, new ARGBColor(1.0f,
              materialInfo.emission, materialInfo.emission, materialInfo.emission));
      materialNodes.add(newMaterial);
      materialIndex = materialNodes.size() - 1;
      materialIndices.put(materialInfo, materialIndex);
    }

    // Guards against an index outside materialNodes by throwing InternalError.
    if (materialIndex < 0 || materialIndex >= materialNodes.size())
    {
      throw new InternalError(DefaultGLTFModelBuilder.class.getName() + ": Something went wrong while " +
                              "exporting a material.");
    }

    return materialIndex;
  }


  /**
   * Concatenates the primitives of every sub-entity into one mesh and returns its index; a mesh
   * entry is appended even when no primitives result.
   */
  private int addMesh(final SubGEntitiesWithMaterials subGEntitiesWithMaterials,
                      final boolean exportable)
  {
    final List<PrimitiveDataReference> references = new ArrayList<>();
    // The iteration order of forEach decides the order of primitives in the mesh.
    subGEntitiesWithMaterials.forEach((gEntity, materials) -> references.addAll(getPrimitives(gEntity, materials, exportable)));

    JsonNode newMesh = createMesh(references);
    meshNodes.add(newMesh);
    return meshNodes.size() - 1;
  }


  /**
   * Resolves the original source geometry of a mapped geometry. For non-mapped geometries, it just
   * returns the given geometry.
   *
   * @param geometry a geometry to be resolved to an original source geometry
   *
   * @return the source geometry of the given instance
   */

  private GEntity resolveSourceEntity(GEntity geometry)
  {
    // Follows chains of mapped geometries until a non-mapped one is reached, so nested mappings
    // resolve to the innermost source.
    while (geometry instanceof MappedGeometry)
    {
      geometry = ((MappedGeometry) geometry).getSource();
    }
    return geometry;
  }


  /**
   * Looks up the identity cache by resolved source first, then the shared cache by content if
   * enabled, and builds only on two misses. A cache hit returns the earlier list, so the materials
   * and exportable flag of the first call decide the accessors and materials that later nodes
   * share.
   */
  private List<PrimitiveDataReference> getPrimitives(final GEntity geometry,
                                                     final Materials materials,
                                                     final boolean exportable)
  {
    GEntity entity = resolveSourceEntity(geometry);
    if (entityPrimitives.containsKey(entity))
    {
      return entityPrimitives.get(entity);
    }
    else
    {
      // Keyed on the geometry as given, not on the resolved source.
      GeometryKey geometryKey = new GeometryKey(geometry);
      if (cacheGeometry && sharedPrimitives.containsKey(geometryKey))
      {
        return sharedPrimitives.get(geometryKey);
      }
      else
      {
        // Triangulates the geometry as given; only the cache key uses the resolved source.
        List<PrimitiveDataReference> primitiveDataReferences = buildPrimitives(geometry, materials, exportable);
        if (cacheGeometry)
        {
          sharedPrimitives.put(geometryKey, primitiveDataReferences);
        }
        // Stored under the resolved source, so a later mapped geometry sharing this source hits
        // the identity cache.
        entityPrimitives.put(entity, primitiveDataReferences);
        return primitiveDataReferences;
      }
    }
  }


  /**
   * Triangulates the geometry's geometry array, lets createMeshData group it into primitives, and
   * turns each primitive into stored bytes, buffer views, accessors and a material index.
   */
  private List<PrimitiveDataReference> buildPrimitives(final GEntity geometry,
                                                       final Materials materials,
                                                       final boolean exportable)
  {
    // Structure geometric data
    final GLTFMeshData<Number> meshData = createMeshData(new Java3dTriangleIterator(geometry.getGeometryArray(), null),
            materials, meshIndicesComputation == MeshIndicesComputation.TRIVIAL);

    // Store triangle data and create new nodes and accessors for it
    final List<PrimitiveDataReference> primitives = new ArrayList<>();
    for (GLTFPrimitiveData<Number> primitiveData : meshData.getPrimitives())
    {
      // Create primitive data reference using new accessors to binary data
      final PrimitiveDataReference primitiveDataReference =
              createAccessors(primitiveData, createBufferViews(storePrimitive(primitiveData)))
              .withMaterial(getMaterialIndex(exportable ? primitiveData.getMaterial().orElse(MaterialInfo.DEFAULT_MATERIAL) :
                                                          MaterialInfo.INVISIBLE_MATERIAL));

      primitives.add(primitiveDataReference);
    }
    return primitives;
  }


  /**
   * Keeps the list order, so glTF indices equal the list positions.
   */
  private static ArrayNode toArrayNode(final Collection<JsonNode> jsonNodes)
  {
    ArrayNode ret = JsonNodeFactory.instance.arrayNode();
    for (JsonNode jsonNode : jsonNodes)
    {
      ret.add(jsonNode);
    }
    return ret;
  }


  /**
   * Iterates a HashMap, so the order of top-level keys in the output is not fixed.
   */
  private static ObjectNode toObjectNode(final Map<String, JsonNode> nodes)
  {
    ObjectNode ret = JsonNodeFactory.instance.objectNode();
    for (Map.Entry<String, JsonNode> nodeEntry : nodes.entrySet())
    {
      ret.set(nodeEntry.getKey(), nodeEntry.getValue());
    }
    return ret;
  }

  /**
   * Chooses how createMeshData builds vertex indices; only TRIVIAL is tested directly in
   * buildPrimitives.
   */
  public enum MeshIndicesComputation
  {
    /**
     * When using this method for computing mesh indices, vertices are not shared between GMeshData
     * triangles.
     */
    TRIVIAL,

    /**
     * When using this method for computing mesh indices, vertices of the same location are shared
     * between GMeshData triangles.
     */
    OPTIMIZE_REPEATED_VERTICES
  }

  /**
   * Map key that compares entities by geometric content rather than identity, for the shared
   * primitive cache.
   */
  private static class GeometryKey
  {
    private GEntity entity;


    GeometryKey(final GEntity entity)
    {
      this.entity = entity;
    }


    GEntity getEntity()
    {
      return entity;
    }


    /**
     * Folds the 64-bit geometry hash to 32 bits by ORing its halves: hash 0x0000000100000002 gives
     * 1 | 2 = 3.
     */
    @Override
    public int hashCode()
    {
      long hash = entity.getGeometryHashValue();
      final long lowerBitMask = 0xFFFFFFFFL;
      final long upperBitMask = 0xFFFFFFFFL << 32;
      final int resultUpper = (int) ((hash & upperBitMask) >> 32);
      final int resultLower = (int) (hash & lowerBitMask);
      return resultLower | resultUpper;
    }


    /**
     * Delegates to geometryEquals; hashed lookups need entities that are equal this way to also
     * have equal geometry hash values.
     */
    @Override
    public boolean equals(final Object other)
    {
      if (other instanceof GeometryKey)
      {
        return entity.geometryEquals(((GeometryKey) other).getEntity());
      }
      else
      {
        return false;
      }
    }
  }
}
