/*
 * Caches per-entity render data so that equal geometric entities and equal profiles share what was
 * already built. Entities are stored as CacheNode objects in one map per runtime class, and each
 * node is both key and value. A throwaway probe node built from an entity therefore finds the
 * stored node, and with it the stored geometry, mesh data or entity instance. Profiles are
 * canonicalized the same way, and unusable nodes are dropped when a lookup hits them or all at
 * once by removeDeletedEntries. The static helpers fold values into a running long hash by
 * multiplying by 33 and adding, starting from INITIAL_HASH_VALUE.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.ardor3d.scenegraph.MeshData;
import com.renlerex.mediator.GeometryCacheMediator;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.HashMap;

import javax.annotation.Nullable;
import javax.media.j3d.Geometry;
import javax.media.j3d.Transform3D;
import javax.vecmath.Tuple3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This class keeps track of both mapping bw Geometry objects and their hash value and mapping
 * between the components and their hash values. So, while processing it avoids to recreate
 * geometries or profiles for those components.
 * A CacheNode can be hashed based on its GEntity. Initially, only GEntity is assigned
 * to this node and its geometry value is null. Later, when the geometry is created for
 * this GEntity, then its geometry value is also assigned to the node.
 */
@ExtensionInterface
public class GeometryCache implements GeometryCacheProxy, GeometryCacheMediator {
    private static final Logger logger = LoggerFactory.getLogger(GeometryCache.class);

    final public static long INITIAL_HASH_VALUE = 5381;

    private final HashMap<Class<? extends GEntity>, HashMap<CacheNode, CacheNode>> nodesByClass = new HashMap<>();

    /*
     * Mapping between similar profiles in order to reuse it already generated geometries
     * for similar profiles.
     */
    private final HashMap<Class<? extends Profile>, HashMap<Profile, Profile>> profilesByClass = new HashMap<>();

    /*
     * Maps profiles to their implementation in the cache. This works because any two profiles
     * that are geometrically equal, should have the same 2D geometry.
     */
    @Override
    public Profile getMappedProfile(Profile profile) {
        // The first profile registered for an equality class is returned for every later equal
        // profile of the same class; registering rectangle A and then asking for an equal B
        // returns A.
        return profilesByClass.computeIfAbsent(profile.getClass(), c -> new HashMap<>())
                .computeIfAbsent(profile, p -> profile);
    }

    private HashMap<CacheNode, CacheNode> nodesFor(GEntity gEntity) {
        return nodesForClass(gEntity.getClass());
    }

    private HashMap<CacheNode, CacheNode> nodesForClass(Class<? extends GEntity> c) {
        // Keyed on the exact runtime class, so entities of different classes never share nodes
        // even if they compare equal.
        return nodesByClass.computeIfAbsent(c, k -> new HashMap<>());
    }

    @Override
    public void addGeometry(GEntity gEntity, Geometry geom) {
        putGeometry(gEntity, geom, nodesFor(gEntity));
    }

    @Override
    public void removeGeometry(GEntity gEntity) {
        removeNode(gEntity, nodesFor(gEntity));
    }

    @Override
    public Geometry getGeometry(GEntity gEntity) {
        return lookupGeometry(gEntity, nodesFor(gEntity));
    }

    @Override
    public MeshData getMeshData(GEntity gEntity) {
        CacheNode node = getCacheNode(gEntity);
        // Returns null when no usable node exists for an equal entity.
        return node != null ? node.getMeshData() : null;
    }

    @Nullable
    @Override
    public CacheNode getCacheNode(GEntity gEntity) {
        return lookupNode(gEntity, nodesFor(gEntity));
    }

    @Override
    public void addMeshData(GEntity gEntity, MeshData meshData) {
        HashMap<CacheNode, CacheNode> nodes = nodesFor(gEntity);
        // A probe node holding only the entity finds an equal stored node, and its mesh data is
        // set in place; otherwise a new node holding both entity and mesh is stored.
        CacheNode cacheNode = nodes.get(new CacheNode(gEntity));
        if (cacheNode != null) {
            cacheNode.setMeshData(meshData);
        }else{
            cacheNode = new CacheNode(gEntity, meshData);
            nodes.put(cacheNode, cacheNode);
        }
    }

    @Override
    public void initWithGeometries(Enumeration<GEntity> enumerator) {
        while(enumerator.hasMoreElements()) {
            GEntity gEntity = enumerator.nextElement();

            // Only extrusions, boundary representations, CSG solids and bounding boxes are cached,
            // and addGEntity still filters out null or invalid ones.
            if (gEntity instanceof Extrusion || gEntity instanceof BoundaryRepresentation || 
                    gEntity instanceof CSGSolid || gEntity instanceof BoundingBox) {
                addGEntity(gEntity);
            }

            // Registering each extrusion's profile makes it the shared instance for later equal
            // profiles, unless an equal one was registered first.
            if (gEntity instanceof Extrusion) {
                //Adding the profiles of the Extrisions to GeometryCache for further reference
                getMappedProfile(((Extrusion) gEntity).getProfileProperty().getProfile());
            }
        }
    }

    @Override
    public void clear() {
        nodesByClass.clear();
        profilesByClass.clear();
    }

    @Override
    public void addGEntity(GEntity gEntity) {
        if (gEntity == null || !gEntity.isValid()) {
            return; //Do not add nulls and invalid entities in the map
        }

        putGEntity(gEntity, nodesFor(gEntity));
    }

    @Override
    public void removeDeletedEntries() {
        for (HashMap<CacheNode, CacheNode> map : nodesByClass.values()) {
            purgeInvalidNodes(map);
        }
    }

    private void purgeInvalidNodes(HashMap<CacheNode, CacheNode> map) {
        // Removing through the values view deletes the whole map entry for each unusable node.
        map.values().removeIf(n -> !n.isUsable());
    }

    /*
     * Usable GEntities remain and unused entities will be removed while cleaning the cache.
     */
    @Override
    public GEntity getGEntity(GEntity gEntity) {
        // Returns the entity stored in the matching node, which may be a different but equal
        // instance from the argument, or null.
        return lookupGEntity(gEntity, nodesFor(gEntity));
    }

    private void putGeometry(GEntity gEntity, Geometry geometry, HashMap<CacheNode, CacheNode> map) {
        CacheNode newNode = new CacheNode(gEntity, geometry);

        // A zero hash code is treated as unhashable: nothing is stored and only a warning is
        // logged.
        long HashValue = newNode.hashCode();
        if (HashValue == 0L) {
            logger.warn("Warning: getGeometryHashValue returned 0 in addMappedGeometry.");
            return;
        }

        CacheNode oldNode = map.get(newNode);
        if (oldNode == null) { //No geometry was mapped yet using this key
            map.put(newNode, newNode);
            return;
        }

        // An existing node is kept and only its geometry is replaced, so it keeps its originally
        // stored entity; the warning fires only when a geometry was already there.
        if (oldNode.getGeometry() != null) {
            logger.warn("Warning: Geometry cache previously contained a mapping for this key. The old node {} is replaced with {}", oldNode.getGeometry(), geometry);
        }

        oldNode.setGeometry(geometry);
    }

    private void removeNode(GEntity gEntity, HashMap<CacheNode, CacheNode> map) {
        if (map == null) {
            return;
        }

        CacheNode node = map.get(new CacheNode(gEntity));
        // Removes the entry only when the stored node holds this very instance; an equal but
        // distinct entity leaves it in place.
        if (node != null && node.getGEntity() == gEntity) {
            map.remove(node);
        }
    }

    // Retrieves Geometry.
    private Geometry lookupGeometry(GEntity gEntity, HashMap<CacheNode, CacheNode> map) {
        CacheNode cacheNode = lookupNode(gEntity, map);
        return cacheNode != null ? cacheNode.getGeometry() : null;
    }

    private GEntity lookupGEntity(GEntity gEntity, HashMap<CacheNode, CacheNode> map) {
        CacheNode cacheNode = lookupNode(gEntity, map);
        return cacheNode != null ? cacheNode.getGEntity() : null;
    }

    private CacheNode lookupNode(GEntity gEntity, HashMap<CacheNode, CacheNode> map) {
        CacheNode node = new CacheNode(gEntity);

        long hashValue = node.hashCode();
        if (hashValue == 0L)
        {
            logger.warn("Warning: getGeometryHashValue returned 0 in getMappedGeometry.");
            return null;
        }

        CacheNode result = map.get(node);
        if (result != null) {
            // Nodes that are no longer usable are evicted on access and reported as absent.
            if (!result.isUsable()) {
                map.remove(result);
                result = null;
            }
        }
        return result;
    }

    private void putGEntity(GEntity gEntity, HashMap<CacheNode, CacheNode> map) {
        CacheNode newNode = new CacheNode(gEntity);

        long HashValue = newNode.hashCode();
        if (HashValue == 0L)
        {
            logger.warn("Warning: getGeometryHashValue returned 0 in addMappedGEntity.");
            return;
        }

        // HashMap.put replaces the value for an equal key, so the fresh node, which carries only
        // the entity, becomes what later lookups return, and geometry on the old node is no longer
        // reached.
        CacheNode oldNode = map.put(newNode, newNode);
        if (oldNode != null) {
            logger.warn("Warning: Geometry cache previously contained a mapping for this key. The old node {} is replaced with {}", oldNode.getGEntity(), gEntity);
        }
    }

    // Hashes methods
    public static long getHashValue(Tuple3d tuple, long hash)
    {
        // (hash << 5) + hash equals hash * 33. Each coordinate is truncated toward zero before
        // weighting, so x = 1.9 and x = 1.2 contribute the same, and the arithmetic wraps silently
        // on overflow.
        return ((hash << 5) + hash) + (long) tuple.x * 673 + (long) tuple.y * 1373 + (long) tuple.z * 1973;
    }

    public static long getHashValue(Tuple3d tuple, double scale, long hash)
    {
        // Scaling before truncation keeps fractional detail: with scale 1000, x = 1.9 contributes
        // 1900 * 673 instead of 1 * 673.
        return ((hash << 5) + hash) + (long) (tuple.x * scale) * 673 +
            (long) (tuple.y * scale) * 1373 + (long) (tuple.z * scale) * 1973;
    }

    public static long getHashValue(float value, long hash)
    {
        return ((hash << 5) + hash) + (long) value * 1973;
    }

    public static long getHashValue(double value, long hash)
    {
        return ((hash << 5) + hash) + (long) value * 1973;
    }

    public static long getHashValue(int value, long hash)
    {
        // Example: getHashValue(2, 5381) = 5381 * 33 + 2 = 177575.
        return ((hash << 5) + hash) + value;
    }

    public static long getHashValue(long value, long hash)
    {
        return ((hash << 5) + hash) + value;
    }

    public static long getHashValue(Transform3D transform, long hash)
    {
        double[] matrix = new double[16];
        // Transform3D.get fills the 16 entries row by row.
        transform.get(matrix);

        // The upper-left 3x3 block (entries 0-2, 4-6 and 8-10) is folded in first, then the
        // translation entries 3, 7 and 11; the bottom row is not hashed. Double.hashCode works on
        // bit patterns, so 0.0 and -0.0 hash differently.
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[0]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[1]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[2]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[4]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[5]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[6]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[8]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[9]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[10]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[3]);
        hash = ((hash << 5) + hash) + Double.hashCode(matrix[7]);
        return ((hash << 5) + hash) + Double.hashCode(matrix[11]);
    }
}
