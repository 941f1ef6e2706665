package com.renlerex.sae.rawmesh;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.renlerex.SEntity;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3f;

/**
 * Factory for transfering data from a parsed 3D mesh file to BoundaryRepresentation.
 *
 */
public class GEntityMeshFactory<T extends SEntity> implements MeshFileFactory {
    private Matrix4d importTransform;
    private final BoundaryRepresentation geometry;
    private final List<Point3f> points = new ArrayList<>();
    private final List<Point3f> facePoints = new ArrayList<>();
    private final List<Integer> faceSizes = new ArrayList<>();

    /**
     * @param geometryCache
     *     The internal geometry cache used for storing geometries.
     */
    public GEntityMeshFactory(GeometryCacheProxy geometryCache) {
        geometry = new BoundaryRepresentation(geometryCache);
    }

    /**
     * Sets the transformation matrix that will be applied to all individual points added to the
     * geometry. The translation part of the matrix is scaled by 1000.
     * 
     * @param transform
     *     the Matrix to use for transforming coordinates.
     */
    public void setImportTransformation(Matrix4d transform) {
        // The given matrix is copied, not changed in place. Passing the same matrix again gives
        // the same result.
        importTransform = new Matrix4d(transform);
        // For example, a translation of (1, 2, 3) becomes (1000, 2000, 3000), matching the point
        // scale in BinarySTLParser.
        importTransform.m03 = transform.m03 * 1000;
        importTransform.m13 = transform.m13 * 1000;
        importTransform.m23 = transform.m23 * 1000;
    }

    /**
     * Adds a point to the model, and returns the id for this point so that it can be used in later
     * operations.
     * 
     * @param x
     *     The location of the point on the x axis.
     * @param y
     *     The location of the point on the y axis.
     * @param z
     *     The location of the point on the z axis.
     * @return the id assigned to this point.
     */
    @Override
    public int addPoint(float x, float y, float z) {
        // The transform is applied when a point is added, so it must be set before points arrive.
        // Points added earlier stay untransformed.
        if (importTransform != null) {
            Point3f point = new Point3f(x, y, z);
            this.importTransform.transform(point);
            points.add(point);
        }
        else {
            points.add(new Point3f(x, y, z));
        }
        // Ids are 0-based indices in insertion order, and addFace uses them to look up points.
        return points.size() - 1;
    }

    /**
     * This method intentionally does nothing since there is no meaning in adding a normal to a
     * model like this.
     * 
     * @param nx
     *     unused.
     * @param ny
     *     unused.
     * @param nz
     *     unused.
     * @return zero
     */
    @Override
    public int addNormal(float nx, float ny, float nz) {
        return 0;
    }

    /**
     * Adds a face to the data structure.
     * 
     * @param indices
     *     the indices for the points to add to the face.
     * @param normalIndices
     *     the indices for the normals to add to the face (does nothing).
     */
    @Override
    public void addFace(int[] indices, int[] normalIndices) {
        // Faces with fewer than 3 indices are dropped. Each index must refer to a point that has
        // already been added.
        if (indices.length > 2) {
            for (int index : indices) {
                // face points
                facePoints.add(points.get(index));
            }
            faceSizes.add(indices.length);
        }
    }

    @Override
    public void done() {
        // facePoints is a flat list cut into faces by faceSizes. Two triangles give 6 points and
        // the sizes [3, 3].
        geometry.setPolygonsWithoutHoles(facePoints, faceSizes);
    }

    /**
     * Gets the boundary representation built from the mesh.
     * 
     * @return the boundary representation.
     */
    public BoundaryRepresentation getGeometry() {
        return geometry;
    }
}
