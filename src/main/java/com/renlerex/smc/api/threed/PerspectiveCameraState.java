/*
 * Perspective counterpart of the orthogonal state, built the same way through
 * EntityFactory.INSTANCE, with a field of view as its projection value.
 */
package com.renlerex.smc.api.threed;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.model.internal.EntityFactory;

/**
 * The state of a perspective camera.
 */
public interface PerspectiveCameraState extends CameraState {

    static PerspectiveCameraState create(Vector3d position, Vector3d direction, Vector3d up, double fieldOfView) {
        return EntityFactory.INSTANCE.createPerspectiveCameraState(position, direction, up, fieldOfView);
    }

    double getFieldOfView();
}
