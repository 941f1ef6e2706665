/*
 * Pairs a GEntity with the geometry built for it, a Java3D Geometry or Ardor3D MeshData, plus
 * optional edge-line mesh data, all filled by the constructors or setters. Equality and hashing
 * are delegated to the entity's geometry comparison and geometry hash value, so nodes of distinct
 * entities with equal geometry compare equal.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.ardor3d.scenegraph.MeshData;
import com.renlerex.sae.geometry.GEntity;

import javax.media.j3d.Geometry;

/**
 * Simple class to hold entity and corresponding geometry
 */
public class CacheNode {

    private GEntity entity;
    private Geometry geometry;
    private MeshData meshData;
    private MeshData edgeLineMeshData;

    CacheNode(GEntity gentity) {
        this.entity = gentity;
    }

    CacheNode(GEntity gentity, Geometry geom) {
        this.entity = gentity;
        this.geometry = geom;
    }

    CacheNode(GEntity gentity, MeshData md) {
        this.entity = gentity;
        this.meshData = md;
    }

    public GEntity getGEntity() {
        return entity;
    }

    public Geometry getGeometry() {
        return this.geometry;
    }

    public void setGeometry(Geometry geom) {
        this.geometry = geom;
    }

    public MeshData getMeshData() {
        return this.meshData;
    }

    void setMeshData(MeshData meshData) {
        this.meshData = meshData;
    }

    public MeshData getEdgeLineMeshData() {
        return this.edgeLineMeshData;
    }

    public void setEdgeLineMeshData(MeshData edgeLineMeshData) {
        this.edgeLineMeshData = edgeLineMeshData;
    }

    /**
     * With an entity, usability follows only the entity's deleted and valid state. Without one,
     * the node is usable if it holds a Geometry or MeshData, and edge-line data alone does not
     * count.
     */
    boolean isUsable() {
        if (this.entity != null) {
            return !this.entity.isDeleted() && this.entity.isValid();
        }
        else {
            return (this.geometry != null || this.meshData != null);
        }
    }

    // ==================================================
    // Overrides

    @Override
    public int hashCode() {
        // hashCode and equals dereference the entity, so a node built with a null entity throws
        // NullPointerException when hashed or when compared with another CacheNode.
        return Long.hashCode(this.entity.getGeometryHashValue());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        final CacheNode other = (CacheNode) obj;
        return this.entity.geometryEquals(other.entity);
    }

    @Override
    public String toString() {
        return (this.entity != null ? this.entity.toString() : "EMPTY NODE");
    }


}
