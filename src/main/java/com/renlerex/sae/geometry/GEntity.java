package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.Project;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PointListProperty;
import com.renlerex.sae.redox.ProfileProperty;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.sai.geometry.CsgOperationEnum;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.invoke.MethodHandles;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Supplier;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the parent class of all geometry entities.
 */

@ExtensionInterface
public abstract class GEntity extends CoordinateSystem implements ISolid {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 2402418937002874351L;

    /**
     * This object is rendered normally
     */
    public static final int VISIBLE = 0;

    /**
     * This object is rendered using transparent material
     */
    public static final int INVISIBLE = 1;

    /**
     * This object is not rendered
     */
    public static final int NO_PRESENTATION = 2;

    private int presentationType = VISIBLE;

    private int versionOnStream = 2;
    private transient FloatBuffer vertexBuffer = null;
    private transient FloatBuffer normalBuffer = null;
    private transient FloatBuffer colorBuffer = null;
    
    private transient GeometryCacheProxy geometryCache;
    private ObjectProperty<MaterialInfo> material = new ObjectProperty<MaterialInfo>(this, null);

    /** Cached hash value based on geometry */
    private long hashValue = 0;

    /** Invalidated geometry */
    private transient boolean geometryDirty = false;

    /** Attached material information recorded from imported file */
    private MaterialInfo importedMaterialInfo = null;

    protected transient double volume = -1;


    /**
     * Create a GEntity with the given SEntity.
     *
     * @param sEntity
     *          The SEntity of the geometry that we want to query for geometric information.
     *
     * @param geometryCache
     *            The GeometryCache used for caching the geometry of the given SEntity.
     *
     */
    public GEntity(Entity sEntity, GeometryCacheProxy geometryCache) {
        super(sEntity);
        this.geometryCache = geometryCache;
    }

    /**
     * Returns a class localization for displaizing on GUI.
     *
     * @return a string that represents given class.
     */
    public static String getLocalizedClassName(Class<?> ga) {
        // The first matching type wins. Unknown types give an empty string.
        if (Extrusion.class.isAssignableFrom(ga)) {
            return SaeRes.getString("EXTRUSION");
        } else if (BoundaryRepresentation.class.isAssignableFrom(ga)) {
            return SaeRes.getString("BREP");
        } else if (CSGSolid.class.isAssignableFrom(ga)) {
            return SaeRes.getString("CSG_SOLID");
        } else if (Box.class.isAssignableFrom(ga)) {
            return SaeRes.getString("BOUNDING_BOX");
        } else {
            return "";
        }
    }

    /**
     * Writes buffers (<tt>vertexBuffer</tt> and <tt>normalBuffer</tt>)
     * to a stream.
     *
     * @param oos               stream to be written to
     * @throws IOException      for general I/O exceptions
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        Model parentModel = getParentModel();
        boolean saveBuffers = parentModel != null
            && ((Project) parentModel.getRootModel()).getSettings().getProjectSavingSettings()
                .isSave3DRepresentations();
        // A count of 0 is always written when buffers are not saved, so readObject can always read
        // one int after the default fields. Color data is written only after non-empty vertex
        // data, matching the reader.
        if (saveBuffers && this.vertexBuffer != null && this.normalBuffer != null
            && this.vertexBuffer.limit() > 0) {
            int size = this.vertexBuffer.limit();
            oos.writeInt(size);
            writeBuffer(oos, this.vertexBuffer, size);
            writeBuffer(oos, this.normalBuffer, size);
            if (this.colorBuffer != null) {
                int colorSize = this.colorBuffer.limit();
                oos.writeInt(colorSize);
                writeBuffer(oos, this.colorBuffer, colorSize);
            } else {
                oos.writeInt(0);
            }
        } else {
            oos.writeInt(0);
        }
    }

    private void writeBuffer(final ObjectOutputStream oos,
                             final FloatBuffer buffer,
                             int limit) throws IOException {
        if (buffer != null) {
            // A backing array is written whole and may be longer than limit. The reader copies
            // only the first size floats.
            if (buffer.hasArray()) {
                oos.writeUnshared(buffer.array());
            } else {
                float[] values = new float[limit];
                // Other buffers are copied from index 0 through a read-only view, so the caller's
                // buffer position is left untouched.
                FloatBuffer floatBuffer = buffer.asReadOnlyBuffer();
                floatBuffer.position(0);
                floatBuffer.get(values);
                oos.writeUnshared(values);
            }
        }
    }

    /**
     * Reads buffers (<tt>vertexBuffer</tt> and <tt>normalBuffer</tt>)
     * from a stream.
     *
     * @param ois               stream to be read from
     * @throws IOException      for general I/O exceptions
     */
    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField gotFields = ois.readFields();
        this.presentationType = gotFields.get(
            "presentationType", GEntity.VISIBLE);
        this.material = (ObjectProperty) gotFields.get("material", null);
        this.importedMaterialInfo = (MaterialInfo) gotFields.get("importedMaterialInfo", null);
        // Streams without this field give 0, so no buffer data is read for them. The field is set
        // to 2 afterwards, so the next write uses the current layout.
        this.versionOnStream = gotFields.get("versionOnStream", 0);
        this.hashValue = gotFields.get("hashValue", 0L);
        ObjectStreamClass desc = gotFields.getObjectStreamClass();
        // Streams that stored only a "color" StringProperty get a fresh material property holding
        // a MaterialInfo built from that string.
        if (material == null) {
            material = new ObjectProperty<>(this);
            if (desc.getField("color") != null) {
                // read old color
                String oldColor = ((StringProperty) gotFields.get("color", null)).getStringValue();
                material.setValue(new MaterialInfo(oldColor));
            }
        }
        // The stream layout must mirror writeObject. From version 1 on, a vertex count follows the
        // default fields, then the vertex and normal arrays. Only when that count is positive does
        // version 2 add a color count and an optional color array.
        if (this.versionOnStream >= 1) {
            int size = ois.readInt();
            if (size > 0) {
                this.vertexBuffer = readBuffer(ois, size);
                this.normalBuffer = readBuffer(ois, size);

                if (this.versionOnStream >= 2) {
                    int colorCount = ois.readInt();
                    if (colorCount > 0) {
                        this.colorBuffer = readBuffer(ois, colorCount);
                    }
                }
            }
        }
        // solve the version
        this.versionOnStream = 2;
    }

    private FloatBuffer readBuffer(ObjectInputStream ois, int size)
        throws IOException, ClassNotFoundException {
        FloatBuffer buffer = null;
        float[] values = (float[]) ois.readUnshared();
        // Reject a stored count that is negative or larger than the array actually read, so that
        // put(values, 0, size) cannot run past the array.
        if (values == null || size < 0 || size > values.length || size > Integer.MAX_VALUE / 4) {
            throw new InvalidObjectException("Invalid buffer size: " + size);
        }
        // The buffer is direct and in native byte order. Its limit and capacity equal size, and
        // writeObject relies on limit() as the element count. The Integer.MAX_VALUE / 4 check
        // keeps size * 4 from overflowing an int.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder());
        buffer = byteBuffer.asFloatBuffer();
        buffer.put(values, 0, size);

        return buffer;
    }

    /**
     * @return The buffer array containing the vertices.
     */
    public FloatBuffer getVertexBuffer() {
        // checkHashValue may set the buffers to null when the geometry changed, so callers must
        // handle a null result.
        if (geometryDirty) {
            checkHashValue();
        }
        return vertexBuffer;
    }

    /**
     * Sets a vertex buffer to Java3dShape
     *
     * @param vertexBuffer  new vertex buffer
     */
    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    /**
     * @return The buffer array containing the normal vectors for the vertices.
     */
    public FloatBuffer getNormalBuffer() {
        if (geometryDirty) {
            checkHashValue();
        }
        return normalBuffer;
    }

    /**
     * Sets a normal buffer to Java3dShape
     *
     * @param normalBuffer  new normal buffer
     */
    public void setNormalBuffer(FloatBuffer normalBuffer) {
        this.normalBuffer = normalBuffer;
    }

    /**
     * @return A colour buffer of the vertices, this can be <tt>null</tt>. The buffer contains
     *         the RGB colours of the vertices, i.e. sequence of three floats per vertex.
     */
    public FloatBuffer getColorBuffer() {
        if (geometryDirty) {
            checkHashValue();
        }
        return colorBuffer;
    }

    /**
     * Sets a colour buffer to Java3dShape
     *
     * @param colorBuffer  new colour buffer
     */
    public void setColorBuffer(FloatBuffer colorBuffer) {
        this.colorBuffer = colorBuffer;
    }

    /**
     * This function returns <tt>GEntity.VISIBLE</tt>, <tt>GEntity.INVISIBLE</tt>
     * or <tt>GEntity.NO_PRESENTATION</tt> depending on how the entity will be rendered.
     *
     * @return Entry visibility state in 3D presentation, states are defined in
     * <tt>GEntity</tt> class.
     */
    public int getPresentationType() {
        return this.presentationType;
    }

    /**
     * The parameter value must be <tt>VISIBLE</tt>, <tt>INVISIBLE</tt> or <tt>NO_PRESENTATION</tt>
     * to control the 3D presentation of the entity.
     *
     * @param presentationType
     *            Set state for 3D presentation, use
     *            <tt>VISIBLE</tt>,<tt>INVISIBLE</tt> or <tt>NO_PRESENTATION</tt> values defined in
     *            <tt>GEntity</tt> class.
     */
    public void setPresentationType(int presentationType) {
        this.presentationType = presentationType;
    }

    /**
     * Delete entity, and this geometric entity.
     */
    @Override
    public void delete() {
        super.delete();
        // Vertex and normal buffers are dropped here, and the color buffer is kept.
        geometryDirty = true;
        presentationType = GEntity.NO_PRESENTATION;

        vertexBuffer = null;
        normalBuffer = null;
    }

    /**
     * @return volume
     */
    @Override
    public double getVolume() {
        // Tested with > 0 rather than >= 0 because deserialization leaves this transient field at
        // 0 instead of -1. A genuinely zero volume is therefore recomputed on every call.
        if (volume > 0) {
            return volume;
        }

        Item parent = getParent();
        if (parent instanceof SEntity) {
            volume = GeomUtils.getVolume((SEntity) parent);
        } else {
            GeometryArray geometryArray = getGeometryArray();
            volume = GeomUtils.getVolume(new Java3dTriangleIterator(geometryArray, null));
        }
        return volume;
    }

    /**
     * @return Returns the geometryCache.
     */
    public final GeometryCacheProxy getGeometryCache() {
        return geometryCache;
    }

    /**
     * Enables caching.
     *
     * @param geometryCache  The GeometryCache used for caching the geometry.
     */
    public void setGeometryCache(GeometryCacheProxy geometryCache) {
        this.geometryCache = geometryCache;
    }

    /**
     * Returns the cut geometry of this shape. The geometry is taken from the geometry cache if
     * present, otherwise it is created, cut and added to the cache. Halfspaces are never cached.
     *
     * @return geometry array, or a minimal geometry if the creation failed
     */
    public final GeometryArray getGeometryArray() {
        // The cache is transient, so after deserialization it is null until setGeometryCache is
        // called. Every non-Halfspace path needs it.
        GeometryCacheProxy cache = getGeometryCache();
        GeometryArray geometryArray;
        if (this instanceof Halfspace) {
            geometryArray = createGeometryArray();
        } else {
            geometryArray = (GeometryArray) cache.getGeometry(this);
            if (geometryArray == null) {
                geometryArray = createGeometryArray();
                if (geometryArray != null) {
                    // Cuts are applied before caching, so the cached array is the final cut
                    // geometry.
                    geometryArray = cutGeometryArray(geometryArray);
                    cache.addGeometry(this, geometryArray);
                }
            }
        }
        // The minimal fallback is never cached, so creation is retried on each call.
        if (geometryArray == null) {
            geometryArray = GeometryFactory.getMinimalGeometry();
            logger.warn("Unsuccessful geometry creation for " + this);
        }
        return geometryArray;
    }

    /**
     * Returns the eventual Java3D GeometryArray representing this shape in a suitable coordinate
     * system. This must not process cuts or halfspaces, which are applied by
     * {@link #cutGeometryArray cutGeometryArray}.
     *
     * The returned geometry must be prepared for placement in a scene graph, as defined by
     * {@link javax.media.j3d.Geometry}.
     *
     * @return geometry array
     */
    protected abstract GeometryArray createGeometryArray();

    public abstract boolean isSimilar(Object object);

    public abstract boolean isValid();

    /**
     * Checks if hash value has changed.
     */
    public final void checkHashValue() {
        // This only acts once a hash has been computed and both buffers exist. The cache entry is
        // removed while hashValue still holds the old value. Then the buffers are dropped so they
        // are rebuilt for the new geometry. geometryDirty is not cleared here.
        if (hashValue != 0 && vertexBuffer != null && normalBuffer != null) {
            long newHashValue = computeHashValue();
            if (newHashValue != hashValue) {
                getGeometryCache().removeGeometry(this);
                hashValue = newHashValue;
                resetBuffers();
            }
        }
    }

    /**
     *  Returns hash value of geometry without transformation.
     *
     * @return Returns the hash value.
     */
    public final long getGeometryHashValue() {
        // A value of 0 means not yet computed, so a geometry whose real hash is 0 is recomputed on
        // every call. Clearing geometryDirty here ends the invalidation started by
        // resetGeometryHashValue.
        if (hashValue == 0 || geometryDirty) {
            long newHashValue = computeHashValue();
            if (newHashValue != hashValue) {
                resetBuffers();
                hashValue = newHashValue;
            }
            geometryDirty = false;
        }

        return hashValue;
    }

    /**
     * Return hash value of transformed geometry.
     *
     * @return Returns the hash value of transformed geometry.
     */
    public final long getTransformedGeometryHashValue() {
        return GeometryCache.getHashValue(getTransformation(), getGeometryHashValue());
    }

    // Computes the geometry hash value including cuts; a deleted entity keeps its cached value.
    private long computeHashValue() {
        // A deleted entity keeps its last hash, so deleting it never changes its hash.
        if (isDeleted()) {
            return hashValue;
        }
        long hash = calculateGeometryHashValue();
        return hashWithCuts(hash);
    }

    /**
     * Resets buffers to null.
     */
    public void resetBuffers() {
        vertexBuffer = null;
        normalBuffer = null;
        colorBuffer = null;
    }

    /**
     * Making sure that hash value is recalculated.
     */
    public void resetGeometryHashValue() {
        // The cache entry is removed only on the first invalidation. Repeated calls while already
        // dirty do nothing more.
        if (hashValue != 0 && !geometryDirty) {
            getGeometryCache().removeGeometry(this);
        }
        geometryDirty = true;
    }

    /**
     * Calculates geometry hash value for the geometry.
     *
     * @return the geometry hash value.
     */
    protected abstract long calculateGeometryHashValue();

    public boolean geometryEquals(GEntity geoObj) {
        if (geoObj == this) {
            return true;
        }
        if (geoObj == null) {
            return false;
        }
        // Only deletion state, exact class, voids and cuts are compared here.
        if (this.isDeleted() != geoObj.isDeleted()) {
            return false;
        }
        if (this.getClass() != geoObj.getClass()) {
            return false;
        }
        if (!voidsGeometryEqual(geoObj)) {
            return false;
        }

        return cutsEqual(geoObj);
    }

    private boolean cutsEqual(GEntity geoObj) {
        // If the GEntity has a parent
        Set<GEntity> objCuts = Collections.emptySet();
        if (getParent() != null) {
            objCuts = getParent().getRelated(Cuts.class, false, GEntity.class);
        }

        Set<GEntity> paramCuts = Collections.emptySet();
        if (geoObj.getParent() != null) {
            paramCuts = geoObj.getParent().getRelated(Cuts.class, false, GEntity.class);
        }

        if (!cutSetsEqual(objCuts, paramCuts)) {
            return false;
        }
        return true;
    }

    private boolean cutSetsEqual(Set<GEntity> cuts1, Set<GEntity> cuts2) {
        // Sizes must match, and every cut in cuts1 must have a geometry-equal cut in cuts2.
        // Matches are not exclusive, so one cut in cuts2 can match several in cuts1.
        if (cuts1.size() != cuts2.size()) {
            return false;
        } else {
            for (GEntity entity1 : cuts1) {
                boolean similar = false;
                for (GEntity entity2 : cuts2) {
                    if (entity1.geometryEquals(entity2)) {
                        similar = true;
                    }
                }
                if (!similar) {
                    return false;
                }
            }
        }
        return true;
    }

    /*
    * Note that the voids' geometry transformations are first transformed to the global level and
    * then transformed relative the parent.
    */
    private boolean voidsGeometryEqual(GEntity geoObj) {
        Item parent = getParent();
        Item paramParent = geoObj.getParent();
        Entity decomposing = findDecomposingEntity(parent);
        Entity paramDecomposing = findDecomposingEntity(paramParent);
        Set<SEntity> voids = getRelatedSet(parent, decomposing, SVoids.class);
        Set<SEntity> paramVoids = getRelatedSet(paramParent, paramDecomposing, SVoids.class);
        if (!voidSetsEqual(parent, voids, paramParent, paramVoids)) {
            return false;
        }
        Set<SEntity> partiallyVoids = getRelatedSet(parent, decomposing, SPartiallyVoids.class);
        Set<SEntity> paramPartiallyVoids = getRelatedSet(paramParent, paramDecomposing,
            SPartiallyVoids.class);
        if (!voidSetsEqual(parent, partiallyVoids, paramParent, paramPartiallyVoids)) {
            return false;
        }

        return true;
    }

    /**
     * Composes the global transformation matrix of an object related to the parent coordinate
     * system
     *
     * @param entity The object
     * @param transform The parent coordinate system as TransformationMatrix
     * @return The composed global transformation related to the parent coordinate system
     */
    private static TransformationMatrix composeGlobalTransformation(SEntity entity,
                                                                    TransformationMatrix transform) {
        TransformationMatrix entityMatrix = entity.getGlobalTransformation();
        // A void without a global transformation yields the identity, not the parent
        // transformation.
        if (entityMatrix != null) {
            TransformationMatrix globalTransform = new TransformationMatrix();
            globalTransform.mul(transform, entityMatrix);
            return globalTransform;
        } else {
            return new TransformationMatrix();
        }
    }

    /**
     * Return the inverted global transformation of an object as TransformationMatrix
     *
     * @param item The object
     * @return The inverted global transformation of the object
     */
    private static TransformationMatrix inverseGlobalTransformation(Item item) {
        // Items that are not SEntity, or have no global transformation, get the identity.
        if (item instanceof SEntity) {
            TransformationMatrix invMatrix = ((SEntity) item).getGlobalTransformation();
            if (invMatrix != null) {
                invMatrix.invert();
                return invMatrix;
            }
        }
        return new TransformationMatrix();
    }

    private boolean voidSetsEqual(
        Item parent, Set<SEntity> voids, Item paramParent, Set<SEntity> paramVoids) {
        // Void placements are compared relative to each parent's global transformation. Two equal
        // voids placed the same way in differently placed parents therefore compare equal.
        if (voids.size() != paramVoids.size()) {
            return false;
        }
        if (voids.isEmpty()) {
            return true;
        }

        // Bring the global void transformations to the parent system
        TransformationMatrix invParentTr = inverseGlobalTransformation(parent);
        TransformationMatrix invParamParentTr = inverseGlobalTransformation(paramParent);

        // Go through all SVoid objects
        for (SEntity voidSE : voids) {
            GEntity voidGE = voidSE.getGeometry();
            // A void without geometry on this side makes the sets unequal. A missing geometry on
            // the other side fails in geometryEquals.
            if (voidGE == null) {
                return false;
            }
            // Get transformed global transformation of SVoid object
            TransformationMatrix leftTrans = composeGlobalTransformation(voidSE, invParentTr);
            boolean equalFound = false;
            for (SEntity paramVoidSE : paramVoids) {
                GEntity paramVoidGE = paramVoidSE.getGeometry();
                // If transformed GEntities are similar, check if nested GEntities are similar too
                if (voidGE.geometryEquals(paramVoidGE)) {
                    // Get transformed global transformation of SVoid object
                    TransformationMatrix rightTrans = composeGlobalTransformation(paramVoidSE,
                        invParamParentTr);
                    // Compare transformations
                    if (leftTrans.equals(rightTrans)) {
                        equalFound = true;
                        break;
                    }
                }
            }
            if (!equalFound) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if two objects are equals or similar.
     *
     * @param obj1 Object
     * @param obj2 Object
     * @return <code>true</code> if both objects are null or they are equals or they are
     *         similar.
     */
    public static boolean objectsEqual(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        } else if (obj1 == null && obj2 != null) {
            return false;
        } else if (obj1 != null && obj2 == null) {
            return false;
        } else if (obj1 != null && obj2 != null) {
            // Two GEntities are compared with geometryEquals. Any other pair uses equals, and two
            // nulls count as equal.
            if (obj1 instanceof GEntity && obj2 instanceof GEntity) {
                GEntity geoObj1 = (GEntity) obj1;
                GEntity geoObj2 = (GEntity) obj2;
                if (!geoObj1.geometryEquals(geoObj2)) {
                    return false;
                }
            } else if (!obj1.equals(obj2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Many GEntities are really meant to have other geometry (CSG or BREP) associated to them.
     * The real type isn't meant to be visible. This method handles that sort of associations
     * between these classes and handles cutting from other objects. It is meant to be used in the
     * implementation of {@link #createGeometryArray createGeometryArray}.
     *
     * Cuts objects can be any kind of OperationalShape whereas openings can be at present only
     * be SOpenings presented as CompositeShapes
     *
     * @param geometryArray
     *            shape for the initial geometry
     * @return A new cut geometry
     */
    protected final GeometryArray cutGeometryArray(GeometryArray geometryArray) {
        Item parent = getParent();
        PolygonBrep cs = null;
        if (parent != null) {
            // If the parent entity has a decomposing entity, check voids from there aswell
            Entity decomposing = findDecomposingEntity(parent);

            // The inverse of this entity's global transformation is computed at most once per
            // call, and only when some item actually has voids.
            Supplier<TransformationMatrix> invTSupplier = new Supplier<TransformationMatrix>() {
                private TransformationMatrix cachedInverse;

                public TransformationMatrix computeInverse() {
                    if (cachedInverse == null) {
                        cachedInverse = getGlobalTransformation();
                        cachedInverse.invert();
                    }
                    return cachedInverse;
                }

                public TransformationMatrix get() {
                    return computeInverse();
                }
            };

            // Voids are cut in this order: voids and then partial voids of the decomposing entity,
            // the same for the parent, and finally halfspaces related to this entity. hashWithCuts
            // covers the same sources.
            if (decomposing != null) {
                cs = cutVoids(geometryArray, cs, decomposing, invTSupplier);
                cs = cutPartiallyVoids(geometryArray, cs, decomposing, invTSupplier);
            }
            cs = cutVoids(geometryArray, cs, parent, invTSupplier);
            cs = cutPartiallyVoids(geometryArray, cs, parent, invTSupplier);
        }
        cs = cutHalfspaces(geometryArray, cs);

        if (cs != null) {
            // The result is in different coordinate space
            if (cs.getNumberOfPolygons() == 0) {
                Point3d origo = new Point3d();
                cs.addPolygon(new Point3d[] {origo, origo, origo}, null, null, null);
            }
            // This will create a geometry array for the new object:
            geometryArray = SolidOps.getGeometryArray(cs);
        }

        return geometryArray;
    }

    /**
     * Cuts all the void objects of the given {@code item} from the {@code compositeShape}.
     *
     * @param geometryArray to convert to PolygonBrep if necessary to cut the shape
     * @param cs the PolygonBrep to cut. If no voids exists, this shape will not be altered.
     *           If {@code null} and there are voids, a new PolygonBrep will be created and returned
     *           as the result.
     * @param item     item to get voids from
     * @param transformationSupplier a supplier for inverse of item's global transformation
     *
     * @return the {@code cs} PolygonBrep with voids cut from it. {@code null} if input
     *         {@code cs} is also {@code null}. Otherwise a new {@code compositeShape} will
     *         NOT be created.
     *
     */
    private PolygonBrep cutVoids(GeometryArray geometryArray, PolygonBrep cs,
                                 final Item item, Supplier<TransformationMatrix> transformationSupplier) {
        final SortedSet<SOpening> voids = item.getRelated(SVoids.class, false, SOpening.class);
        if (voids.isEmpty()) {
            return cs;
        }

        TransformationMatrix invT = transformationSupplier.get();
        Transform3D transform = new Transform3D();
        final List<PolygonBrep> opGeometries = new ArrayList<>();
        // Each opening is handled on its own. A failure is logged and that opening is skipped,
        // while the others are still cut.
        for (SOpening opening : voids) {
            try {
                transform.mul(invT, opening.getGlobalTransformation());
                GEntity geo = opening.getGeometry();
                collectCutShapes(geo, opGeometries, transform);
            } catch (Exception e) {
                logger.error("Exception in cutJ3dShapeWithVoids", e);
            }
        }

        // cs is created from the input geometry only when there is something to subtract.
        // Otherwise a null cs stays null.
        if (!opGeometries.isEmpty()) {
            if (cs == null) {
                cs = new PolygonBrep(geometryArray, null);
            }
            cs = SolidOperation.difference(cs, opGeometries);
        }
        return cs;
    }

    private void collectCutShapes(GEntity geo, final List<PolygonBrep> opGeometries,
                                     Transform3D transform) {
        // A mapped geometry contributes only its source shape.
        if (geo instanceof MappedGeometry) {
            geo = ((MappedGeometry) geo).getSource();
        }
        if (geo instanceof Extrusion) {
            cutExtrusion((Extrusion) geo, transform, opGeometries);
        } else if (geo instanceof MultiGeometry) {
            // Each child's own transformation is composed onto the accumulated one before
            // recursing, so nested children end up in this entity's space.
            for (GEntity g : ((MultiGeometry) geo).getGeometries()) {
                TransformationMatrix matrix = new TransformationMatrix();
                matrix.mul(transform, g.getTransformation());
                collectCutShapes(g, opGeometries, matrix);
            }
        } else if (geo instanceof BoundaryRepresentation) {
            cutBoundaryRepresentation((BoundaryRepresentation) geo, transform, opGeometries);
        } else if (geo instanceof CSGSolid) {
            cutCsgSolid((CSGSolid) geo, transform, opGeometries);
        } else if (geo != null) {
            // default cutting operation
            GeometryArray openingGeometry = geo.getGeometryArray();
            if (openingGeometry != null) {
                opGeometries.add(new PolygonBrep(openingGeometry, transform));
            }
        }
    }

    private void cutCsgSolid(CSGSolid csg, Transform3D transform, final List<PolygonBrep>
        opGeometries) {
        CsgOperationEnum operation = csg.getOperation();
        ISolid solidChild1 = csg.getChild1();
        ISolid solidChild2 = csg.getChild2();

        // Only Extrusion children contribute cut shapes. The second child is used only for UNION,
        // placed by the child-2 transformation composed after the outer one.
        if (solidChild1 instanceof Extrusion) {
            cutExtrusion((Extrusion) solidChild1, transform, opGeometries);
        }
        TransformationMatrix matrix = new TransformationMatrix(transform);
        matrix.mul(csg.getChild2Transformation());
        if (operation == CsgOperationEnum.UNION) {
            if (solidChild2 instanceof Extrusion) {
                cutExtrusion((Extrusion) solidChild2, matrix, opGeometries);
            }
        }
    }

    private void cutExtrusion(Extrusion csg, Transform3D transform, final List<PolygonBrep>
        opGeometries) {
        ProfileProperty profile = csg.getProfileProperty();
        PointListProperty aLinePlacement = csg.getRouteProperty();
        if (aLinePlacement != null && profile != null) {
            Point[] path = aLinePlacement.getOuterCurve();
            Point[] bold = profile.getOuterCurve();
            // A profile needs at least 4 points and a path at least 2. Any shorter extrusion void
            // is logged and skipped.
            if (bold.length < 4 || path.length < 2) {
                logger.error("Shape cutting failed: Invalid extrusion void");
                return;
            }
            // The profile is filtered before creating the extrusion geometry.
            GeometryArray extrusionGeometry = GeometryFactory.createExtrusionGeometry(
                GeomUtils.filterPolyline(bold, 2.0, true), Arrays.asList(profile.getInnerCurves()), path);
            opGeometries.add(new PolygonBrep(extrusionGeometry, transform));
        }
    }

    private void cutBoundaryRepresentation(BoundaryRepresentation cs, Transform3D transform,
                                                     final List<PolygonBrep> opGeometries) {
        if (cs != null) {
            GeometryArray geometry = cs.getGeometryArray();
            opGeometries.add(new PolygonBrep(geometry, transform));
        }
    }

    /**
     * Cuts all the Halfspace objects from the {@code compositeShape}.
     * The transformation matrix of halfspace is added to the global transformation of this GEntity.
     *
     * @param geometry to convert to PolygonBrep if necessary to cut the shape
     * @param cs   the PolygonBrep to cut. If no voids exists, this geometry will not be altered.
     *             If {@code null} and there are voids, a new PolygonBrep will be created and returned
     *             as the result.
     *
     * @return the {@code cs} PolygonBrep with voids cut from it. {@code null} if input
     *         {@code cs} is also {@code null}. Otherwise a new {@code compositeShape} will
     *         NOT be created.
     */
    private PolygonBrep cutHalfspaces(GeometryArray geometry, PolygonBrep cs) {
        // Halfspaces come from this entity's own Cuts relation, not from the parent. Each one is
        // subtracted separately, so one failure leaves the earlier results in place.
        SortedSet<Halfspace> halfspaces = getRelated(Cuts.class, false, Halfspace.class);
        if (halfspaces != null && !halfspaces.isEmpty()) {
            if (cs == null) {
                cs = new PolygonBrep(geometry, null);
            }

            for (Halfspace space : halfspaces) {
                try {
                    GeometryArray noffGeo = (GeometryArray) space
                        .createHalfspaceGeometry(space.getTransformation());
                    PolygonBrep operatorgeo = new PolygonBrep(noffGeo, null);
                    cs = SolidOperation.difference(cs, new PolygonBrep[] {operatorgeo});
                } catch (Exception e) {
                    logger.error("Exception in cutJ3dShapeWithHalfspaces", e);
                }
            }
        }
        return cs;
    }

    /**
     * Cuts all the partially void objects of the given {@code item} from the {@code compositeShape}.
     *
     * @param geometryArray to convert to PolygonBrep if necessary to cut the shape
     * @param cs the PolygonBrep to cut. If no voids exists, this shape will not be altered.
     *           If {@code null} and there are voids, a new PolygonBrep will be created and returned
     *           as the result.
     * @param item     item to get voids from
     * @param transformationSupplier a supplier for inverse of item's global transformation
     *
     * @return the {@code cs} PolygonBrep with partially voids cut from it. {@code null} if input
     *         {@code cs} is also {@code null}. Otherwise a new {@code compositeShape} will
     *         NOT be created.
     */
    private PolygonBrep cutPartiallyVoids(GeometryArray geometryArray, PolygonBrep cs,
                                          final Item item, Supplier<TransformationMatrix> transformationSupplier) {
        final SortedSet<SOpening> voids = item.getRelated(SPartiallyVoids.class, false, SOpening.class);
        if (voids.isEmpty()) {
            return cs;
        }

        // Bring the global parent transformations to the parent system
        TransformationMatrix invParentTr = transformationSupplier.get();

        List<PolygonBrep> opGeometries = new ArrayList<>(voids.size());
        for (SEntity voidSE : voids) {
            GEntity voidGE = voidSE.getGeometry();
            if (voidGE == null) {
                continue;
            }
            // Get global transformation of SPartiallyVoids object
            TransformationMatrix trans = voidSE.getGlobalTransformation();
            Transform3D trans3d = new Transform3D();
            // Bring the global transformation to the parent system
            trans3d.mul(invParentTr, trans);
            // Get the 3D geometry for the cutting operations.
            GeometryArray g = voidGE.getGeometryArray();
            opGeometries.add(new PolygonBrep(g, trans3d));
        }

        // Unlike cutVoids, cs is always created here because the void set is known to be
        // non-empty.
        if (cs == null) {
            cs = new PolygonBrep(geometryArray, null);
        }
        return SolidOperation.difference(cs, opGeometries);
    }

    /**
     * Returns combined hash value of the cut voids and if necessary the
     * transformation that should be applied. The source transformation itself will
     * not be modified.
     *
     * @param hash accumulated hash value
     *
     * @return combined hash value
     */
    private long hashWithCuts(long hash) {
        Item i = getParent();
        if (i != null) {
            Entity decomposing = findDecomposingEntity(i);
            Set<SEntity> voids = getRelatedSet(i, decomposing, SVoids.class);
            Set<SEntity> partiallyVoids = getRelatedSet(i, decomposing, SPartiallyVoids.class);

            // The parent's inverse global transformation makes the void placements relative to the
            // parent. Moving the parent together with its voids then leaves the hash unchanged.
            if (!voids.isEmpty() || !partiallyVoids.isEmpty()) {
                TransformationMatrix matrix = inverseGlobalTransformation(i);
                hash = hashCutSet(hash, voids, matrix);
                hash = hashCutSet(hash, partiallyVoids, matrix);
            }
        }

        return hashRelatedCuts(hash, this);
    }

    /**
     * Finds an {@link Entity} that decomposes {@code item} through an {@link SDecomposes}.
     *
     * @param item to find decomposed from
     */
    private Entity findDecomposingEntity(Item item) {
        if (item != null) {
            // Only the first entity in sorted order is used.
            SortedSet<Entity> decomposing = item.getRelated(SDecomposes.class, false, Entity.class);
            if (!decomposing.isEmpty()) {
                // We take the first decomposing as there should not be more than one.
                return decomposing.first();
            }
        }
        return null;
    }

    /**
     * Creates hash values of the objects with geometry as native longs and returns combined hash
     * value of the objects. The source transformations will not be modified.
     *
     * @param seed parent hash value to be modified.
     * @param voids combined
     * @param worldTransform
     *
     * @return combined hash value
     */
    private long hashCutSet(long seed, Set<SEntity> voids, TransformationMatrix worldTransform) {
        long result = seed;
        int size = voids.size();
        if (size > 0) {
            result = GeometryCache.getHashValue(size, result);
            // Retrieve hash values for the voids
            long[] voidHashes = new long[size];
            int i = 0;
            for (SEntity sVoid : voids) {
                voidHashes[i] = hashCut(sVoid);

                // Get the current global transformation of the `void` object
                TransformationMatrix transform = sVoid.getGlobalTransformation();

                if (worldTransform != null && transform != null) {
                    // Put the source transformation to the GEntity's parent coordinate system
                    transform.mul(worldTransform, transform);

                    // Add the transformation's hash to the combination operation
                    voidHashes[i] = GeometryCache.getHashValue(transform, voidHashes[i]);
                }
                i++;
            }

            // Sorting makes the combined hash independent of set iteration order. The set size is
            // mixed in first, so different counts give different seeds.
            Arrays.sort(voidHashes);

            for (int j = 0; j < voidHashes.length; j++) {
                result = GeometryCache.getHashValue(voidHashes[j], result);
            }
        }
        return result;
    }


    /**
     * Finds set of related objects, merging from item and sES.
     *
     * @param item Subject to track relations from
     * @param sES  SEntity to track relation from, can be {@code null}
     * @param relationBase Relation type
     */
    private static Set<SEntity> getRelatedSet(Item item, Entity sES,
                                              Class<? extends Relation> relationBase) {
        if (item != null) {
            // Relations from item and from sES are merged into one set, so an object related
            // through both appears only once.
            SortedSet<SEntity> related = item.getRelated(relationBase, false, SEntity.class);
            if (sES != null) {
                related.addAll(sES.getRelated(relationBase, false, SEntity.class));
            }
            return (Set<SEntity>) related;
        }

        return Collections.emptySet();
    }

    private long hashCut(SEntity sVoid) {
        // Get GEntity of SVoid object
        GEntity voidGE = sVoid.getGeometry();
        // A void without geometry contributes only this seed, with a warning. Its placement is not
        // hashed.
        long result = 5381;
        if (voidGE != null) {
            // Get global transformation of GEntity object that is going to be cut
            TransformationMatrix globalParentTr = this.getGlobalTransformation();
            globalParentTr.invert();
            // Get global transformation of GEntity object `void`.
            TransformationMatrix voidGlobalGET = voidGE.getGlobalTransformation();
            // Bring the voidGEs global transformation to the parent system
            voidGlobalGET.mul(globalParentTr, voidGlobalGET);

            // Get the combined hash of transformation and geometry
            long transformHash = GeometryCache.getHashValue(voidGlobalGET, result);
            result = GeometryCache.getHashValue(voidGE.getGeometryHashValue(), transformHash);
        } else {
            logger.warn("Cut has no geometry: {}. Parent: {} with guid {}",
                this.getClass(), sVoid.getClass(), sVoid.getUniqueId());
        }
        return result;
    }

    /**
     * Hashes the geometries related to the itme.
     *
     * @param seed the base upon which the hash is calculated
     * @param item item to search related objects.
     * @return long representing the hash of the geometries of the cuts of {@code item}.
     */
    private long hashRelatedCuts(long seed, Item item) {
        long result = seed;
        SortedSet<GEntity> objCuts = item.getRelated(Cuts.class, false, GEntity.class);
        if (objCuts != null) {
            int size = objCuts.size();
            if (size > 0) {
                result = GeometryCache.getHashValue(size, result);
                // Retrieve the GetHashValues of the cuts.
                for (GEntity cut : objCuts) {
                    // Null entries are skipped, but they still count in the size mixed in above.
                    if (cut != null) {
                        result = GeometryCache.getHashValue(cut.getGeometryHashValue(), result);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets installed IFC-particular material property.
     *
     * @param materialInfo
     *          {@link MaterialInfo}
     */
    public void setImportedMaterialInfo(MaterialInfo materialInfo) {
        importedMaterialInfo = materialInfo;
    }

    /**
     * Gets installed IFC-particular material property.
     *
     * @return {@link MaterialInfo}
     */
    public MaterialInfo getImportedMaterialInfo() {
        return importedMaterialInfo;
    }

    /**
     * Determining entity layer.
     *
     * @return layer that is attached for this entity, if no layer exists, {@code null} is returned.
     */
    public Layer getLayer() {
        SortedSet<Layer> relatedLayers = getRelated(Groups.class, false, Layer.class);
        // When several layers are related, the first in sorted order is returned.
        if (!relatedLayers.isEmpty()) {
            return relatedLayers.first();
        }
        return null;
    }

    /**
     * Property for material of the entity.
     *
     * @return {@link ObjectProperty} storing the {@link MaterialInfo} for the entity.
     */
    public final ObjectProperty<MaterialInfo> getMaterialProperty() {
        return material;
    }
}
