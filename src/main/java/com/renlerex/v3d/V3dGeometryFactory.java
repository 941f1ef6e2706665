package com.renlerex.v3d;

import javax.vecmath.Point3d;

/**
 * Receives the contents of a V3D file while it is being read.
 */
public interface V3dGeometryFactory
{
    /**
     * Called when the header has been parsed.
     *
     * @param version The version number.
     * @param offset V3D offset.
     */
    void handleHeader(int version, int offset);

    /**
     * Called to report the scene world center.
     *
     * @param worldCenter The world center point.
     */
    void handleWorldCenter(Point3d worldCenter);

    /**
     * Called to report the project base point and the survey point.
     *
     * @param projectBasePoint The project base point.
     * @param surveyPoint The survey point.
     */
    void handleProjectPoints(Point3d projectBasePoint, Point3d surveyPoint);

    /**
     * Called when a mesh has been parsed.
     *
     * @param mesh The mesh data.
     */
    void handleMesh(V3dMesh mesh);

    /**
     * Called when a new entity instance has been parsed.
     *
     * @param entityInstance The entity instance data.
     */
    void handleEntityInstance(V3dEntityInstance entityInstance);

    /**
     * Called when a grid entity instance has been parsed.
     *
     * @param grid The grid data.
     */
    void handleGrid(V3dGrid grid);

    /**
     * Called when finished.
     */
    void done();
}
