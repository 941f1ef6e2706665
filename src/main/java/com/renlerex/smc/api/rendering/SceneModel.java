package com.renlerex.smc.api.rendering;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.List;

/**
 * Scene view that also provides the section, visualization item and footprint interfaces it
 * inherits.
 */
public interface SceneModel extends VisualizationInterface {

    @Override
    FootprintInterface getFootprintInterface();
    
    void addShapes(List<ShapeDataInterface> shapes);
    
    /**
     * getGlobalToScene and getSceneToGlobal map points between global and scene coordinates.
     */
    Matrix4d getGlobalToScene();
    
    /**
     * Writes the center into the caller's vector.
     */
    void getSceneCenter(MVector3d retVal); 
    Matrix4d getSceneToGlobal();
    /**
     * Calculates the size of the visible bounding box of the scene.
     * Visibility is dependant where a takeScreenshot-flag is set or not.
     *
     * @return Length of the longest side of the box.
     */
    double getSceneSize();

    /**
     * Finds the bounding box of the location for the closest hit-point to a given point 
     * in world coordinates.
     * @param point A point in world coordinates.
     * @return The bounding box of the location for the closest hit-point.
     */
    Location getClosestLocation(Vector3d point);

    RenderingStatsInterface getStats();
    
    /**
     * Returns a VisualizationInterface even though this object already is one.
     */
    VisualizationInterface getVisualizationInterface();

    @Override
    public SectionInterface getSectionInterface();

    @Override
    public VisualizationItemInterface getVisualizationItemInterface();

    /**
     * Gets a rectangular box, which contains all shapes in the scene and is aligned with the x-,
     * y- and z-axes. The object must contain contents.
     *
     * @param minPoint data buffer where the minimum corner of the box is saved to.
     * @param maxPoint data buffer where the maximum corner of the box is saved to.
     * @return true if successful and false otherwise
     */
    boolean getBounds(MVector3d minPoint, MVector3d maxPoint);
}
