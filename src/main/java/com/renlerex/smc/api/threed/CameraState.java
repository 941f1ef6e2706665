/*
 * Camera pose as location, view direction and up direction; sub-interfaces add the projection
 * value.
 */
package com.renlerex.smc.api.threed;

import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * The position and orientation of the 3D camera.
 */
public interface CameraState {

    Vector3d getLocation();

    Vector3d getDirection();

    Vector3d getUpDirection();
}
