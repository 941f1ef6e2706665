/*
 * Collects vertices and faces pushed in by a mesh reader and, on done, turns them into one entity
 * added to the given model, whose geometry is a boundary representation. addPoint stores each
 * vertex, moved by the import transformation if one is set, and returns its index; addFace copies
 * the indexed vertices into a flat list with one vertex count per face. done hands these lists to
 * the boundary representation, creates the entity from the supplier and chains the coordinate
 * systems from model to entity to geometry.
 */
package com.renlerex.sae.rawmesh;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.smc.api.ifc.IfcEntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3f;

/**
 * Constructs SEntities from meshes and adds them to a specific SModel. The imported meshes will be
 * SEntities with a BoundaryRepresentation.
 *
 */
public class SModelMeshFactory<T extends SEntity> implements MeshFileFactory {

    /**
     * Vertices in the order added; a vertex's position in this list is the index addPoint returned
     * for it.
     */
    private final List<Point3f> points = new ArrayList<>();
    /**
     * Face vertices flattened face after face, split by faceVertexCounts: a triangle then a quad
     * give seven points and counts 3 and 4.
     */
    private final List<Point3f> facePoints = new ArrayList<>();
    private final List<Integer> faceVertexCounts = new ArrayList<>();
    private final SModel model;
    private final BoundaryRepresentation boundaryRepresentation;
    private final String uniqueId;
    private final Supplier<T> entitySupplier;
    private final GeometryCacheProxy geometryCache;

    private Matrix4d importTransformation;

    /**
     * Creates an SModelMeshFactory.
     *
     */
    public SModelMeshFactory(SModel model, GeometryCacheProxy geometryCache, String uniqueId,
        Supplier<T> entitySupplier)
    {
        this.model = model;
        this.boundaryRepresentation = new BoundaryRepresentation(geometryCache);
        this.uniqueId = uniqueId;
        this.entitySupplier = entitySupplier;
        this.geometryCache = geometryCache;
    }

    public void setImportTransformation(Matrix4d importTransformation) {
        // Only vertices added after this call are transformed; earlier ones keep their positions.
        this.importTransformation = new Matrix4d(importTransformation);
        // Only the translation column is scaled by 1000, so m03 2.5 becomes 2500; rotation and
        // scale stay as given. The caller's matrix is copied, not changed in place.
        this.importTransformation.setM03(this.importTransformation.getM03() * 1000);
        this.importTransformation.setM13(this.importTransformation.getM13() * 1000);
        this.importTransformation.setM23(this.importTransformation.getM23() * 1000);
    }

    @Override
    public int addPoint(float x, float y, float z) {
        if (this.importTransformation != null) {
            Point3f point = new Point3f(x, y, z);
            this.importTransformation.transform(point);
            this.points.add(point);
        } else {
            this.points.add(new Point3f(x, y, z));
        }

        return this.points.size() - 1;
    }

    @Override
    public int addNormal(float i, float j, float k) {
        // Normals are not kept; every call returns 0 and addFace ignores the normal indices.
        return 0;
    }

    @Override
    public void addFace(int[] vertexIndices, int[] normalIndices) {
        // Faces with fewer than three vertices are dropped. Each index must come from an earlier
        // addPoint, else points.get throws IndexOutOfBoundsException.
        if (vertexIndices.length > 2) {
            for (int index : vertexIndices) {
                this.facePoints.add(points.get(index));
            }
            faceVertexCounts.add(vertexIndices.length);
        }
    }

    @Override
    public void done() {
        boundaryRepresentation.setPolygonsWithoutHoles(facePoints, faceVertexCounts);

        final T entity = entitySupplier.get();
        entity.setUniqueId(uniqueId);
        entity.setIfcEntityType(IfcEntityType.IfcElement);
        model.add(entity);

        model.add(boundaryRepresentation);

        entity.setGeometry(boundaryRepresentation);
        // The coordinate system must exist before its origin is set on the next line; the entity
        // is placed in the model's system and the geometry in the entity's.
        entity.setCoordinateSystem();
        entity.getCoordinateSystem().getOriginProperty().setValue(this.model.getCoordinateSystem(), true);
        boundaryRepresentation.getOriginProperty().setValue(entity.getCoordinateSystem(), true);
        boundaryRepresentation.setGeometryCache(this.geometryCache);
    }
}
