/*
 * Orthogonal camera state carrying a view-to-world scale; create hands construction to
 * EntityFactory.INSTANCE, so callers get an instance to pass to ThreeD.setCameraState without
 * naming an implementing class.
 */
package com.renlerex.smc.api.threed;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.model.internal.EntityFactory;

/**
 * The state of an orthogonal camera.
 */
public interface OrthogonalCameraState extends CameraState {

    static OrthogonalCameraState create(Vector3d position, Vector3d direction, Vector3d up, double viewToWorldScale) {
        return EntityFactory.INSTANCE.createOrthogonalCameraState(position, direction, up, viewToWorldScale);
    }

    double getViewToWorldScale();
}
