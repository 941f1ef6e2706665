package com.renlerex.sae.rawmesh;

/**
 * Interface for a factory that converts coming data to generated model.
 * 
 *
 */
public interface MeshFileFactory {
    /**
     * Adds a point to a data structure and returns the id for this point so that it can be used in
     * later operations.
     * 
     * @param x
     *     The location of the point on the x axis.
     * @param y
     *     The location of the point on the y axis.
     * @param z
     *     The location of the point on the z axis.
     * @return The id for this point.
     */
    int addPoint(float x, float y, float z);

    /**
     * Adds a normal to a data structure.
     * 
     * @param nx
     *     The direction of the normal vector on the x axis.
     * @param ny
     *     The direction of the normal vector on the y axis.
     * @param nz
     *     The direction of the normal vector on the z axis.
     * @return The id for this normal.
     */
    int addNormal(float nx, float ny, float nz);

    /**
     * Adds a face to the data structure.
     * 
     * @param indices
     *     The indices for the points to add to the face.
     * @param normalIndices
     *     The indices for the normals to add to the face.
     */
    void addFace(int[] indices, int[] normalIndices);

    /**
     * When the parsing is done, calling this method will finish up the creation of the data
     * structure.
     */
    void done();
}
