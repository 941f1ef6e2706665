/*
 * Exposes the 3D camera through REST. getCameraState reads the camera from SMC.get3D() and copies
 * its three vectors into the REST model, plus the one value its projection needs. setCameraState
 * validates an incoming model, builds an orthogonal or perspective camera from it and hands that
 * back to SMC.get3D(); the controller keeps no camera of its own. Validation always runs before
 * conversion, so the converters and factory calls only see non-null vectors and the value the
 * chosen projection needs. A rejected request gets 400 with the reason in an ERROR_MESSAGE
 * response header and no body.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.rest.ThreedApi;
import com.renlerex.smc.api.rest.model.Vector3D;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class ThreedApiController extends AbstractRenlerexController implements ThreedApi
{
    /**
     * Exclusive upper bound, in degrees, for a perspective field of view; the request's radians
     * are converted to degrees before this comparison.
     */
    private static final double MAXIMUM_ANGLE = 180d;

    /**
     * Exclusive lower bound for the field of view in degrees. It is also the value a view-to-world
     * scale must exceed.
     */
    private static final double MINIMUM_ANGLE = 0d;

    /**
     * Name of the response header that carries the validation message on a 400 reply.
     */
    private static final String ERROR_MSG_KEY = "ERROR_MESSAGE";

    public static final String ERROR_MSG_NULL_VECTOR = "Location, Direction and UpDirection Vectors cannot be null.";

    public static final String ERROR_MSG_INVALID_VECTOR = "Length of Direction and UpDirection vector cannot be zero.";

    public static final String ERROR_MSG_NO_PROJECTION = "Projection value cannot be null.";

    public static final String ERROR_MSG_INVALID_PROJECTION =
            "Projection value can be either ORTHOGONAL or PERSPECTIVE";

    public static final String ERROR_MSG_NO_VIEW_TO_WORLD_SCALE =
            "View to world scale cannot be null when projection is ORTHOGONAL.";

    public static final String ERROR_MSG_NO_FILED_OF_VIEW =
            "Field of view cannot be null when projection is PERSPECTIVE.";

    public static final String ERROR_MSG_INVALID_FILED_OF_VIEW =
            "Field of view should be in-range 0-3.14159 radians when projection is PERSPECTIVE.";

    public static final String ERROR_MSG_INVALID_VIEW_TO_WORLD_SCALE =
            "View to world scale should be greater than zero.";

    @Autowired
    public ThreedApiController(final ObjectMapper objectMapper, final HttpServletRequest request)
    {
        super(objectMapper, request);
    }

    /**
     * Each call asks SMC.get3D() for the camera state; nothing is cached in the controller.
     */
    @VisibleForTesting
    CameraState getCamera()
    {
        return SMC.get3D().createCameraState();
    }

    @VisibleForTesting
    void setCamera(final CameraState newCamera)
    {
        SMC.get3D().setCameraState(newCamera);
    }

    /**
     * Callers treat any camera that is not an OrthogonalCameraState as perspective.
     */
    @VisibleForTesting
    boolean isOrthogonal(final CameraState currentCamera)
    {
        return currentCamera instanceof OrthogonalCameraState;
    }

    /**
     * Precondition: the camera must be an OrthogonalCameraState, or the cast throws
     * ClassCastException; getCameraState calls this only after isOrthogonal returned true.
     */
    @VisibleForTesting
    double getViewToWorldScale(final CameraState currentCamera)
    {
        final OrthogonalCameraState camera = (OrthogonalCameraState) currentCamera;
        return camera.getViewToWorldScale();
    }

    /**
     * Precondition: the camera must be a PerspectiveCameraState, or the cast throws
     * ClassCastException.
     */
    @VisibleForTesting
    double getFieldOfView(final CameraState currentCamera)
    {
        final PerspectiveCameraState camera = (PerspectiveCameraState) currentCamera;
        return camera.getFieldOfView();
    }

    @Override
    public ResponseEntity<com.renlerex.smc.api.rest.model.CameraState> getCameraState()
    {
        // Only the field that matches the projection is filled: an orthogonal camera leaves
        // fieldOfView unset, and a perspective one leaves viewToWorldScale unset.
        com.renlerex.smc.api.rest.model.CameraState cameraStateModel = new com.renlerex.smc.api.rest.model.CameraState();
        CameraState currentCamera = getCamera();
        Vector3D direction = convertVector3dToModel(currentCamera.getDirection());
        Vector3D upDirection = convertVector3dToModel(currentCamera.getUpDirection());
        Vector3D location = convertVector3dToModel(currentCamera.getLocation());
        cameraStateModel.setDirection(direction);
        cameraStateModel.setUpDirection(upDirection);
        cameraStateModel.setLocation(location);

        if (isOrthogonal(currentCamera)) {
            cameraStateModel.setProjection(com.renlerex.smc.api.rest.model.CameraState.ProjectionEnum.ORTHOGONAL);
            cameraStateModel.setViewToWorldScale(getViewToWorldScale(currentCamera));
        } else {
            cameraStateModel.setProjection(com.renlerex.smc.api.rest.model.CameraState.ProjectionEnum.PERSPECTIVE);
            cameraStateModel.setFieldOfView(getFieldOfView(currentCamera));
        }

        // Reading always answers 200; this method has no error path.
        return new ResponseEntity<>(cameraStateModel, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Void> setCameraState(@Parameter(name = "Camera State", required = true) @RequestBody
                                               final com.renlerex.smc.api.rest.model.CameraState cameraStateModel)
    {
        // Checked before anything is converted. convertModelTo3dVector would throw
        // NullPointerException on a null vector, and the camera factories take primitive doubles
        // that a null field could not unbox into.
        Optional<HttpHeaders> errorMessage = validateCameraStateModel(cameraStateModel);
        if (errorMessage.isPresent()) {
            // HttpHeaders is passed as the header map, so the 400 reply has no body and the
            // message travels in the ERROR_MESSAGE header.
            return new ResponseEntity<>((MultiValueMap<String, String>) errorMessage.get(), HttpStatus.BAD_REQUEST);
        }

        Vector3d location = convertModelTo3dVector(cameraStateModel.getLocation());
        Vector3d direction = convertModelTo3dVector(cameraStateModel.getDirection());
        Vector3d upDirection = convertModelTo3dVector(cameraStateModel.getUpDirection());
        CameraState newCamera;

        // Validation has already rejected a null or unknown projection, so the else branch is
        // reached only for PERSPECTIVE. The scale or field of view that each branch uses is known
        // to be non-null.
        if (com.renlerex.smc.api.rest.model.CameraState.ProjectionEnum.ORTHOGONAL == cameraStateModel.getProjection()) {
            newCamera = createOrthogonalCamera(location, direction, upDirection,
                                               cameraStateModel.getViewToWorldScale());
        } else {
            newCamera = createPerspectiveCamera(location, direction, upDirection,
                                                cameraStateModel.getFieldOfView());
        }

        // The camera is replaced only after it has been built in full, so a rejected request
        // leaves the current camera as it was.
        setCamera(newCamera);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Uses exact comparison with zero, so (0, 0, 1e-12) counts as non-zero and passes.
     */
    @VisibleForTesting
    boolean isZeroVector(final Vector3D vector)
    {
        return vector.getX() == 0 && vector.getY() == 0 && vector.getZ() == 0;
    }

    /**
     * Copies the model type into the geometry type component by component; a null vector throws
     * NullPointerException.
     */
    @VisibleForTesting
    Vector3d convertModelTo3dVector(final Vector3D vector)
    {
        return Vector3d.create(vector.getX(), vector.getY(), vector.getZ());
    }

    /**
     * Inverse of convertModelTo3dVector, used when reporting the current camera.
     */
    @VisibleForTesting
    Vector3D convertVector3dToModel(final Vector3d vector)
    {
        return new Vector3D(vector.getX(), vector.getY(), vector.getZ());
    }

    @VisibleForTesting
    OrthogonalCameraState createOrthogonalCamera(final Vector3d location,
                                                 final Vector3d direction,
                                                 final Vector3d upDirection,
                                                 final double viewToWorldScale)
    {
        return OrthogonalCameraState.create(location, direction, upDirection, viewToWorldScale);
    }

    @VisibleForTesting
    PerspectiveCameraState createPerspectiveCamera(final Vector3d location,
                                                   final Vector3d direction,
                                                   final Vector3d upDirection,
                                                   final double fieldOfView)
    {
        return PerspectiveCameraState.create(location, direction, upDirection, fieldOfView);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each rejected request carries
     * exactly one message: vectors first, then the projection, then the value that projection
     * needs. Example: PERSPECTIVE with fieldOfView 1.0 rad becomes about 57.3 degrees and passes.
     * fieldOfView 3.2 rad becomes about 183.3 degrees and is rejected.
     */
    private Optional<HttpHeaders> validateCameraStateModel(final com.renlerex.smc.api.rest.model.CameraState cameraStateModel)
    {
        HttpHeaders headers = new HttpHeaders();
        if (!hasValidVectors(cameraStateModel)) {
            headers.add(ERROR_MSG_KEY, ERROR_MSG_INVALID_VECTOR);
            return Optional.of(headers);
        } else {
            if (cameraStateModel.getProjection() == null) {
                headers.add(ERROR_MSG_KEY, ERROR_MSG_NO_PROJECTION);
                return Optional.of(headers);
            } else if (com.renlerex.smc.api.rest.model.CameraState.ProjectionEnum.PERSPECTIVE == cameraStateModel.getProjection()) {
                if (cameraStateModel.getFieldOfView() == null) {
                    headers.add(ERROR_MSG_KEY, ERROR_MSG_NO_FILED_OF_VIEW);
                    return Optional.of(headers);
                } else {
                    // Both bounds are exclusive: Math.PI converts to 180 degrees and is rejected,
                    // and 0 is rejected too.
                    double fieldOfViewInDegree = Math.toDegrees(cameraStateModel.getFieldOfView());
                    if (fieldOfViewInDegree <= MINIMUM_ANGLE || fieldOfViewInDegree >= MAXIMUM_ANGLE) {
                        headers.add(ERROR_MSG_KEY, ERROR_MSG_INVALID_FILED_OF_VIEW);
                        return Optional.of(headers);
                    }
                }
            } else if (com.renlerex.smc.api.rest.model.CameraState.ProjectionEnum.ORTHOGONAL == cameraStateModel.getProjection()) {
                if (cameraStateModel.getViewToWorldScale() == null) {
                    headers.add(ERROR_MSG_KEY, ERROR_MSG_NO_VIEW_TO_WORLD_SCALE);
                    return Optional.of(headers);
                } else if (cameraStateModel.getViewToWorldScale() <= MINIMUM_ANGLE) {
                    headers.add(ERROR_MSG_KEY, ERROR_MSG_INVALID_VIEW_TO_WORLD_SCALE);
                    return Optional.of(headers);
                }
            } else {
                // Reached for any projection value other than the two handled above.
                headers.add(ERROR_MSG_KEY, ERROR_MSG_INVALID_PROJECTION);
                return Optional.of(headers);
            }
        }
        return Optional.empty();
    }

    /**
     * Location only has to be present, so it may be the origin. Direction and up direction must be
     * both present and non-zero.
     */
    private boolean hasValidVectors(final com.renlerex.smc.api.rest.model.CameraState cameraStateModel)
    {
        if (cameraStateModel.getLocation() == null || cameraStateModel.getUpDirection() == null ||
                cameraStateModel.getDirection() == null) {
            return false;
        }

        // Reached only when all three vectors are non-null, so isZeroVector never sees null.
        return !isZeroVector(cameraStateModel.getDirection()) && !isZeroVector(cameraStateModel.getUpDirection());
    }
}
