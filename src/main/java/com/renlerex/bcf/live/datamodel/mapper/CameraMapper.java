package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.OrthogonalCamera;
import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;

/**
 * Handles conversion between Renlerex and BCF camera classes.
 */
public final class CameraMapper
{
    private CameraMapper()
    {}

    /**
     * Converts Renlerex orthogonal camera state to the orthogonal camera representation in BCF.
     * 
     * @param renlerexOrthogonalCameraState An orthogonal camera state from SMC API.
     * @return {@link OrthogonalCamera}
     */
    public static OrthogonalCamera toBcf( OrthogonalCameraState renlerexOrthogonalCameraState )
    {
        OrthogonalCamera orthogonalCamera = new OrthogonalCamera();
        // The camera position uses the StartPoint type, while direction and up vector use Normal.
        // toRenlerex reads each through the matching VectorMapper overload.
        orthogonalCamera
            .setCameraViewPoint( VectorMapper.toStartPoint( renlerexOrthogonalCameraState.getLocation() ) );
        // Direction and up vector are copied component by component, without normalising.
        orthogonalCamera
            .setCameraDirection( VectorMapper.toNormal( renlerexOrthogonalCameraState.getDirection() ) );
        orthogonalCamera
            .setCameraUpVector( VectorMapper.toNormal( renlerexOrthogonalCameraState.getUpDirection() ) );
        // The scale is copied unchanged; unlike field of view, it gets no unit conversion.
        orthogonalCamera.setViewToWorldScale( renlerexOrthogonalCameraState.getViewToWorldScale() );
        return orthogonalCamera;
    }

    /**
     * Converts Renlerex perspective camera state to the perspective camera representation in BCF.
     * 
     * @param renlerexPerspectiveCameraState A perspective camera state from SMC API.
     * @return {@link PerspectiveCamera}
     */
    public static PerspectiveCamera toBcf( PerspectiveCameraState renlerexPerspectiveCameraState )
    {
        PerspectiveCamera perspectiveCamera = new PerspectiveCamera();
        perspectiveCamera
            .setCameraViewPoint( VectorMapper.toStartPoint( renlerexPerspectiveCameraState.getLocation() ) );
        perspectiveCamera
            .setCameraDirection( VectorMapper.toNormal( renlerexPerspectiveCameraState.getDirection() ) );
        perspectiveCamera
            .setCameraUpVector( VectorMapper.toNormal( renlerexPerspectiveCameraState.getUpDirection() ) );
        // The SMC value is treated as radians and BCF gets degrees; 1.0471976 rad becomes 60.0.
        perspectiveCamera.setFieldOfView( Math.toDegrees( renlerexPerspectiveCameraState.getFieldOfView() ) );
        return perspectiveCamera;
    }

    /**
     * Converts BCF orthogonal camera to the orthogonal camera representation in Renlerex.
     * 
     * @param orthogonalCamera An orthogonal camera represented in BCF.
     * @return {@link OrthogonalCameraState}
     */
    public static OrthogonalCameraState toRenlerex( OrthogonalCamera orthogonalCamera )
    {
        // No null checks are made, so a BCF camera with a missing vector fails inside
        // VectorMapper.
        return OrthogonalCameraState.create(
            VectorMapper.toVector( orthogonalCamera.getCameraViewPoint() ),
            VectorMapper.toVector( orthogonalCamera.getCameraDirection() ),
            VectorMapper.toVector( orthogonalCamera.getCameraUpVector() ),
            orthogonalCamera
                .getViewToWorldScale() );
    }

    /**
     * Converts BCF perspective camera to the perspective camera representation in Renlerex.
     * 
     * @param perspectiveCamera A perspective camera represented in BCF.
     * @return {@link PerspectiveCameraState}
     */
    public static PerspectiveCameraState toRenlerex( PerspectiveCamera perspectiveCamera )
    {
        return PerspectiveCameraState.create(
            VectorMapper.toVector( perspectiveCamera.getCameraViewPoint() ),
            VectorMapper.toVector( perspectiveCamera.getCameraDirection() ),
            VectorMapper.toVector( perspectiveCamera.getCameraUpVector() ),
            Math.toRadians( perspectiveCamera.getFieldOfView() ) );
    }
}
