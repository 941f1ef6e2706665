/*
 * Converts camera states between the viewer API and the v3_0 viewpoint camera objects, for both
 * orthogonal and perspective projections. The direction toward v3_0 takes the aspect ratio as a
 * separate argument, because the state objects supply none. The reverse direction does not read
 * the aspect ratio back. All vectors go through VectorMapper: the location is treated as a point,
 * and the direction and up vector are treated as normals.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;

final class CameraMapping
{
    static OrthogonalCamera toOrthogonalCamera(OrthogonalCameraState state,
                                               double aspectRatio)
    {
        OrthogonalCamera oc = new OrthogonalCamera();
        oc.setCameraViewPoint(VectorMapper.vector3dToStartPoint(state.getLocation()));
        oc.setCameraDirection(VectorMapper.vector3dToNormal(state.getDirection()));
        oc.setCameraUpVector(VectorMapper.vector3dToNormal(state.getUpDirection()));
        // The view-to-world scale is copied unchanged in both directions.
        oc.setViewToWorldScale(state.getViewToWorldScale());
        oc.setAspectRatio(aspectRatio);
        return oc;
    }

    /**
     * The field of view is converted from radians to degrees.
     */
    static PerspectiveCamera toPerspectiveCamera(PerspectiveCameraState state,
                                                 double aspectRatio)
    {
        PerspectiveCamera pc = new PerspectiveCamera();
        pc.setCameraViewPoint(VectorMapper.vector3dToStartPoint(state.getLocation()));
        pc.setCameraDirection(VectorMapper.vector3dToNormal(state.getDirection()));
        pc.setCameraUpVector(VectorMapper.vector3dToNormal(state.getUpDirection()));
        // The state holds the field of view in radians and the v3_0 camera holds it in degrees.
        // For example, PI/4 radians becomes 45.0.
        pc.setFieldOfView(Math.toDegrees(state.getFieldOfView()));
        pc.setAspectRatio(aspectRatio);
        return pc;
    }

    static OrthogonalCameraState toOrthogonalCameraState(OrthogonalCamera orthogonalCamera)
    {
        // The aspect ratio stored on the camera is ignored here. The resulting state keeps only
        // location, direction, up vector and scale.
        return OrthogonalCameraState.create(
            VectorMapper.startPointToVector3d(orthogonalCamera.getCameraViewPoint()),
            VectorMapper.normalToVector3d(orthogonalCamera.getCameraDirection()),
            VectorMapper.normalToVector3d(orthogonalCamera.getCameraUpVector()),
            orthogonalCamera.getViewToWorldScale());
    }

    static PerspectiveCameraState toPerspectiveCameraState(PerspectiveCamera perspectiveCamera)
    {
        // This is the inverse of the degree conversion: 45.0 degrees becomes about 0.785 radians.
        return PerspectiveCameraState.create(
            VectorMapper.startPointToVector3d(perspectiveCamera.getCameraViewPoint()),
            VectorMapper.normalToVector3d(perspectiveCamera.getCameraDirection()),
            VectorMapper.normalToVector3d(perspectiveCamera.getCameraUpVector()),
            Math.toRadians(perspectiveCamera.getFieldOfView()));
    }
}
