/*
 * Converts camera descriptions both ways between the SMC 3D camera states and the BCF v2_1 camera
 * objects, for orthogonal and perspective views. Positions go through VectorMapper's start-point
 * conversions, and direction and up vectors go through its normal conversions. The field of view
 * is held in radians on the state side and in degrees on the transfer side.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;

final class CameraMapper
{

    static OrthogonalCamera toOrthogonalCamera(OrthogonalCameraState orthogonalCameraState)
    {
        OrthogonalCamera orthogonalCamera = new OrthogonalCamera();
        orthogonalCamera.setCameraViewPoint(VectorMapper.toStartPoint(orthogonalCameraState.getLocation()));
        orthogonalCamera.setCameraDirection(VectorMapper.toNormal(orthogonalCameraState.getDirection()));
        orthogonalCamera.setCameraUpVector(VectorMapper.toNormal(orthogonalCameraState.getUpDirection()));
        // The view-to-world scale is copied unchanged in both directions; only the field of view
        // needs a unit change.
        orthogonalCamera.setViewToWorldScale(orthogonalCameraState.getViewToWorldScale());
        return orthogonalCamera;
    }

    static PerspectiveCamera toPerspectiveCamera(PerspectiveCameraState perspectiveCameraState)
    {
        PerspectiveCamera perspectiveCamera = new PerspectiveCamera();
        perspectiveCamera.setCameraViewPoint(VectorMapper.toStartPoint(perspectiveCameraState.getLocation()));
        perspectiveCamera.setCameraDirection(VectorMapper.toNormal(perspectiveCameraState.getDirection()));
        perspectiveCamera.setCameraUpVector(VectorMapper.toNormal(perspectiveCameraState.getUpDirection()));
        // Radians become degrees here, so a state field of view of about 1.0472 is sent as about
        // 60.
        perspectiveCamera.setFieldOfView(Math.toDegrees(perspectiveCameraState.getFieldOfView()));
        return perspectiveCamera;
    }

    static OrthogonalCameraState toOrthogonalCameraState(OrthogonalCamera orthogonalCamera)
    {
        return OrthogonalCameraState.create(VectorMapper.fromStartPoint(orthogonalCamera.getCameraViewPoint()),
            VectorMapper.fromNormal(orthogonalCamera.getCameraDirection()),
            VectorMapper.fromNormal(orthogonalCamera.getCameraUpVector()),
            orthogonalCamera.getViewToWorldScale());
    }

    static PerspectiveCameraState toPerspectiveCameraState(PerspectiveCamera perspectiveCamera)
    {
        // This reverses toPerspectiveCamera, turning degrees back into radians, so 60 becomes
        // about 1.0472.
        return PerspectiveCameraState.create(VectorMapper.fromStartPoint(perspectiveCamera.getCameraViewPoint()),
            VectorMapper.fromNormal(perspectiveCamera.getCameraDirection()),
            VectorMapper.fromNormal(perspectiveCamera.getCameraUpVector()),
            Math.toRadians(perspectiveCamera.getFieldOfView()));
    }
}
