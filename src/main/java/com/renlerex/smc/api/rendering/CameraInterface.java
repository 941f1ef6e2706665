package com.renlerex.smc.api.rendering;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

public interface CameraInterface {

    /** 
     * @return the viewport width 
     */
    int getWidth();

    /** 
     * @return the viewport height 
     */ 
    int getHeight();

    /**
     * @return the horizontal field of view in degrees 
     */
    double getFieldOfView();

    /**
     * Fills the given vector with the camera position in world space coordinates.
     * @param retVal a vector to fill with the camera position
     */
    void getPosition(MVector3d retVal);

    /**
     * Fills the given vector with the camera position in view space coordinates.
     * @param retVal a vector to fill with the position
     */
    void getViewSpacePosition(MVector3d retVal);

    /**
     * Fills the given vector with the direction to which the camera is pointing at in the view space.
     * @param retVal a vector to fill with the direction
     */
    void getViewSpaceDirection(MVector3d retVal);

    /**
     * Fills the given vector with the direction to which the camera is pointing at in world space.
     * @param retVal a vector to fill with the direction
     */
    void getDirection(MVector3d retVal);

    /**
     * Fills the given vector with the up vector of the camera in world space coordinates.
     * @param retVal a vector to fill with the up vector
     */
    void getUpVector(MVector3d retVal);

    /**
     * Fills the given vector with the left vector of the camera in world space coordinates.
     * @param retVal a vector to fill with the left vector
     */
    void getLeftVector(MVector3d retVal);

    /**
     * @return <code>true</code> if the orthogonal mode, <code>false</code> otherwise
     */
    boolean isOrthogonalMode();

    /**
     * @return the base scale of the current orthogonal camera
     */
    double getOrthoScale();

    /**
     * Sets the projection mode of the camera. 
     *
     * @param orthogonalMode <code>true</code> for setting the orthogonal mode,
     *        <code>false</code> for perspective mode.
     */
    void setOrthogonalMode(boolean orthogonalMode);

    /**
     * Sets the rendering area.
     * @param width new width
     * @param height new height
     */
    void setSize(int width, int height);

    /**
     * Fetches a picking direction vector(from the camera) based on
     * mouse or touch x/y coordinates. 
     * @param retVal the result value
     * @param x x coordinate
     * @param y y coordinate
     */
    void getPickDirection(MVector3d retVal, int x, int y);

    /**
     * Transform a given pixel X and Y coordinates to world space points
     * @param x X coordinate of the pixel
     * @param y y coordinate of the pixel
     * @param retVal the world space point corresponding to the pixel with given X and Y coordinates
     */
    void convertScreenCoordinates(int x, int y, MVector3d retVal);

    /**
     * Moves the view by (dx, dy, dz), either immediately or smoothly depending on {@code animated}.     
     *
     * @param dx X-component for the move.
     * @param dy Y-component for the move.
     * @param dz Z-component for the move.
     * @param animated If set to <code>true</code>, the camera position is smoothly animated to new location.
     *                 If set to <code>false</code> the view is moved immediately.
     */
    void move(double dx, double dy, double dz, boolean animated);

    /**
     * Moves the view by a vector.
     *
     * @param moveVector a movement vector.
     */
    void movePosition(MVector3d moveVector);

    /**
     * Looks towards given coordinate point.
     *
     * @param position position to look towards.
     */
    void lookAt(Vector3d position);

    /**
     * Looks towards given coordinate point from given coordinate point.
     *
     * @param src     source point to look from.
     * @param dst     destination point to look towards.
     * @param viewUp  up vector for the camera in the global coordinates.
     */
    void lookAt(Vector3d src, Vector3d dst, Vector3d viewUp);

    /**
     * Rotate or pan the camera by given angles or pixels.
     *
     * @param dx x angle in degrees or x pixels.
     * @param dy y angle in degrees or y pixels.
     */
    void rotate(double dx, double dy);

    /**
     * Pivots around the given centre point, which is positioned in the nearplane.
     * The centre point is in world space.
     * @param dx x pivot degrees/pixels
     * @param dy y pivot degrees/pixels
     * @param pivotPoint centre of pivot-point in world-space
     */
    void pivotAroundPoint(double dx, double dy, Vector3d pivotPoint);

    /**
     * Performs a zoom operation towards a specified point, which corresponds to a 
     * pixel in the viewport width parallel to the camera direction. The
     * result of positive {@code zoomFactor} parameter is akin to zooming in,
     * negative is zooming out. If the camera is in orthogonal mode, the
     * operation is equivalent to translation parallel to the camera direction so 
     * that the point moves to the near plane or at 1 camera position distance 
     * depending on the move direction.
     *
     * @param pickPoint Point to which zoom is applied (world space coordinates). If <code>null</code>
     *                  is given, the point camera's look-at-pivot point will be used.
     * @param zoomFactor The amount of zoom to be applied. 
     * @param animated If set to <code>true</code>, the camera position is smoothly animated to new location.
     *                 If set to <code>false</code> the position is moved immediately.
     */
    void zoomToPoint(Vector3d pickPoint, double zoomFactor, boolean animated);

    /**
     * Changes the camera location and rotation to look towards the centroid of the given
     * bounding box.
     *
     * @param minPoint world space coordinates of the minimum corner of the bounding box to be zoomed
     * @param maxPoint world space coordinates of the maximum corner of the bounding box to be zoomed
     * @param animate true if a delay-based animation is wanted when moving,
     *        false otherwise
     */
    void zoomToBox(Vector3d minPoint, Vector3d maxPoint, boolean animate);

    /**
     * Changes the camera location and rotation to look towards the centroid of the given
     * coordinates. Maintains original viewing direction if the viewing vector is nearing
     * vertical and the employed mode of rotation is not pivot around.
     *
     * @param point1 world space coordinates for one point to be viewed
     * @param point2 world space coordinates for a second point to be viewed
     * @param point3 world space coordinates for a third point to be viewed
     * @param point4 world space coordinates for a fourth point to be viewed
     * @param maintainViewDirection true if maintain previous viewing direction
     *        is favoured
     */
    void zoomToBox(Vector3d point1, Vector3d point2, Vector3d point3, Vector3d point4,
            boolean maintainViewDirection);

    /**
     * This method resets the Z-axis tilting of the camera if the Z axis is roughly vertical.
     *
     * @param reset in which mode to set the camera
     */
    void resetZ(boolean reset);

    /**
     * Sets the view direction to the given one.
     * @param direction the direction to set.
     * @param zoomDistance  The distance to the look-at pivot point minus near plane distance.
     */
    void lookFromDirection(Vector3d direction, long zoomDistance);

    /**
     * Returns pick ray from camera through given pixel position.
     *
     * @param x x coordinate of the pixel.
     * @param y y coordinate of the pixel.
     * @param origin The origin point of the ray in the world space.
     * @param direction The direction vector pointing from camera to given pixel position.
     */
    void getPickRay(int x, int y, MVector3d origin, MVector3d direction);

    /**
     * Setting function for ortho scale
     * @param scale The new scale coefficient for ortho mode
     */
    void setOrthoScale(double scale);

    /**
     * Notifies the SceneModel about the new camera status
     * and fires the camera update event.
     */
    void cameraChanged();
}
