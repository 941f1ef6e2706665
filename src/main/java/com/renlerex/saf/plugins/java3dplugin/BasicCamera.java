package com.renlerex.saf.plugins.java3dplugin;

import com.ardor3d.math.Ray3;
import com.renlerex.smc.api.threed.CameraState;

import java.awt.Point;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Camera contract for the 3D view. Getters fill a caller-supplied tuple instead of returning a new
 * one, so one instance can be reused across calls. The pick methods have defaults:
 * getPickDirection leaves its argument unchanged, and getPickRay returns null. Implementations
 * that don't override them give no picking data.
 */
public interface BasicCamera {
    /**
     * Returns a Ray based on the MouseEvent coordinates.
     *
     * @param x the x coordinate of the mouse event.
     * @param y the y coordinate of the mouse event.
     * @return the ray.
     */
    default Ray3 getPickRay(final int x, final int y) {
        // Callers must handle a null ray from cameras that don't override this.
        return null;
    }

    /**
     * Computes the 3D direction vector intersecting the (x, y) screen coordinates.
     *
     * @param pickDir Pick direction. Modified by this function like {@link Point3d#set(Tuple3d)}.
     * @param x X screen coordinate.
     * @param y Y screen coordinate.
     */
    default void getPickDirection(Tuple3d pickDir, final int x, final int y) {
    }

    /**
     * Returns the position of the camera in view space.
     *
     * @param targetPosition this is set with the values of the view space position vector using
     *        set(Tuple3d t)
     */
    void getViewSpacePosition(Tuple3d targetPosition);

    /**
     * Returns if the camera is in orthogonal mode.
     *
     * @return whether the camera is in orthogonal mode or not
     */
    boolean isOrthogonalMode();

    /**
     * Returns the position of the camera.
     *
     * @param targetPosition this is set with the values of the camera position vector using set(Tuple3d t)
     */
    void getPosition(Tuple3d targetPosition);

    /**
     * Returns the direction vector of the camera.
     *
     * @param targetDirection this is set with the values of the camera direction vector using set(Tuple3d t)
     */
    void getDirection(Tuple3d targetDirection);

    /**
     * Returns the up vector of the camera.
     *
     * @param targetUpVector this is set with the values of the camera up vector using set(Tuple3d t)
     */
    void getUpVector(Tuple3d targetUpVector);

    /**
     * Returns the left vector of the camera.
     *
     * @param targetLeftVector this is set with the values of the camera left vector using set(Tuple3d t)
     */
    void getLeftVector(Tuple3d targetLeftVector);

    /**
     * Updates the camera.
     *
     * @param location the position of the camera, this will be the center of the camera frame, in
     *        world coordinates
     * @param lookAt the point the camera is looking at
     * @param upVector the up vector for this camera
     */
    void lookAt(Point3d location, Point3d lookAt, Vector3d upVector);

    /**
     * Changes the view direction of the camera. The camera is rotated to see along the given
     * direction.
     *
     * @param direction the direction to rotate the camera towards
     * @param animationTime the animation time
     */
    void lookFromDirection(Vector3d direction, long animationTime);

    /**
     * Converts screen coordinates into world coordinates on the camera's view plane.
     *
     * @param x x screen coordinate
     * @param y y screen coordinate
     * @param worldCoordinates out, coordinates of the point on the camera plane
     */
    void convertScreenCoordinates(int x, int y, Point3d worldCoordinates);

    /**
     * Converts world coordinates into screen coordinates.
     *
     * @param coordinates coordinates to convert in world space
     *
     * @return converted coordinates
     */
    Point convertScreenCoordinates(Tuple3d coordinates);

    /**
     * Returns the current camera state
     *
     * @return current CameraState
     */
    CameraState getCameraState();
}
