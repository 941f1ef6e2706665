package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.threed.OrthogonalCameraState;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AnimationKeyFrame contains all the needed information that is needed by the camera for a single
 * frame in animation.
 */
@ExtensionInterface
public class AnimationKeyFrame implements Serializable {

    /**
     * Kept fixed so stored key frames keep deserializing after the class changes; changing it
     * makes existing serialized data unreadable.
     */
    private static final long serialVersionUID = 3977304338789840180L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /** Default time for animating a key frame */
    public static final long DEFAULT_ANIMATION_TIME = 1000;

    /** Default field of view */
    public static final double DEFAULT_FIELD_OF_VIEW = Math.toRadians(60.0);

    /**
     * Returns the default field of view in radians.
     **/
    private static double getDefaultFieldOfView() {
        // Headless runs use the constant and never touch the plugin instance. Otherwise the
        // plugin's whole-degree setting is converted, e.g. 60 becomes about 1.047 rad.
        return Proxies.isHeadless() ? DEFAULT_FIELD_OF_VIEW
            : Math.toRadians(Java3dPlugin.getInstance().fieldOfView.getValue().intValue());
    }

    /** Target location */
    private final Vector3d targetLocation;

    /** Target direction */
    private final Vector3d targetDirection;

    /** Target up direction */
    private final Vector3d targetUpDirection;

    /** The orthogonal scale */
    private final double orthoScale;

    /** Total time to reach target state from the beginning of animation */
    private final long totalTime;

    /** Animation interpolation linearity */
    private final boolean linear;

    /** Is animation target in Orthographic view or not */
    private final boolean isOrthogonalMode;

    /** Field of view as radians */
    private double fieldOfView;

    /**
     * Location is converted from metres to millimetres and directions are copied as given. Every
     * frame made here gets DEFAULT_ANIMATION_TIME and non-linear interpolation.
     */
    public static AnimationKeyFrame create(CameraState state) {

        Vector3d location = GeomUtils.toVecmath(Converter.M_TO_MM.convert(state.getLocation()));
        Vector3d direction = GeomUtils.toVecmath(state.getDirection());
        Vector3d upDirection = GeomUtils.toVecmath(state.getUpDirection());
        boolean linear = false;
        // Perspective frames keep 10, the constructor's lower bound, so the clamp leaves it
        // unchanged.
        double orthoScale = 10;
        long time = DEFAULT_ANIMATION_TIME;

        if (state instanceof PerspectiveCameraState) {
            double fov = ((PerspectiveCameraState) state).getFieldOfView();
            return new AnimationKeyFrame(location,
                                         direction, upDirection,
                                         false, fov, orthoScale, time, linear);
        }
        else if (state instanceof OrthogonalCameraState) {
            // Orthogonal frames still carry a field of view, used if the view is switched to
            // perspective.
            double fov = DEFAULT_FIELD_OF_VIEW;
            orthoScale = ((OrthogonalCameraState) state).getViewToWorldScale();
            // The scale gets the same metre to millimetre conversion as the location, e.g. 0.5
            // becomes 500.
            orthoScale = Converter.M_TO_MM.convert(orthoScale);
            return new AnimationKeyFrame(location,
                                         direction, upDirection,
                                         true, fov, orthoScale, time, linear);
        }
        else {
            // Any other state type ends here, and so does null, since instanceof is false for
            // null.
            logger.error("CameraState must be instance of PerspectiveCameraState, OrthogonalCameraState or null: {}", state);
            throw new IllegalArgumentException(
                "CameraState must be instance of PerspectiveCameraState, OrthogonalCameraState or null: " + state);
        }
    }

    /**
     * Takes the field of view from getDefaultFieldOfView, which reads the plugin setting unless
     * headless.
     */
    public AnimationKeyFrame(
        Tuple3d location,
        Tuple3d direction,
        Tuple3d upDirection,
        boolean isOrthogonal,
        double orthoScale,
        long totalAnimationTime,
        boolean isLinear) {
        this(location, direction, upDirection, isOrthogonal, getDefaultFieldOfView(), orthoScale, totalAnimationTime,
            isLinear);
    }

    public AnimationKeyFrame(
        Tuple3d location,
        Tuple3d direction,
        Tuple3d upDirection,
        boolean isOrthogonal,
        double fieldOfView,
        double orthoScale,
        long totalAnimationTime,
        boolean isLinear) {
        this.isOrthogonalMode = isOrthogonal;
        this.linear = isLinear;
        // The tuples are copied, so later changes to the arguments don't move this key frame.
        this.targetLocation = new Vector3d(location);
        this.targetDirection = new Vector3d(direction);
        this.targetUpDirection = new Vector3d(upDirection);
        // Clamped to [0, π], e.g. 4.0 becomes π and -1 becomes 0.
        this.fieldOfView = Math.max(0, Math.min(fieldOfView, Math.PI));
        // The sign is dropped and the floor is 10, e.g. -25 becomes 25 and 3 becomes 10.
        this.orthoScale = Math.max(10.0, Math.abs(orthoScale));
        this.totalTime = totalAnimationTime;

        // Normalizing the copies leaves the caller's vectors untouched.
        GeomUtils.safeNormalize(this.targetDirection);
        GeomUtils.safeNormalize(this.targetUpDirection);
    }

    /**
     * Gets the ortho scale.
     *
     * @return the ortho scale
     */
    public double getOrthoScale() {
        return orthoScale;
    }

    /**
     * Returns the field of view in radians. For orthogonal camera, the field of view information is
     * not needed, but return the projection field of view used if the camera is switched into
     * perspective camera.
     *
     * @return the field of view in radians
     */
    public double getFieldOfView() {
        return fieldOfView;
    }

    /**
     * Checks if is orthogonal mode.
     *
     * @return true, if is orthogonal mode
     */
    public boolean isOrthogonalMode() {
        return isOrthogonalMode;
    }

    /**
     * Checks if is linear animation.
     *
     * @return true, if is linear animation
     */
    public boolean isLinearAnimation() {
        return linear;
    }

    /**
     * Gets the target direction.
     *
     * @return the target direction
     */
    public Vector3d getTargetDirection() {
        // Returns the internal vector, not a copy; changing it changes this frame and its hash
        // code.
        return targetDirection;
    }

    /**
     * Gets the target location.
     *
     * @return the target location
     */
    public Vector3d getTargetLocation() {
        return targetLocation;
    }

    /**
     * Gets the target up direction.
     *
     * @return the target up direction
     */
    public Vector3d getTargetUpDirection() {
        return targetUpDirection;
    }

    /**
     * Gets the total time of animation to reach this target. This is the total time of animation
     * from the beginning, not just the time this single key frame animation should take.
     *
     * @return the total time
     */
    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Gets the hash code.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals. Doubles go by bit pattern, so 0.0 and -0.0 differ and
        // NaN matches NaN.
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isOrthogonalMode ? 1231 : 1237);
        result = prime * result + (linear ? 1231 : 1237);
        long temp;
        temp = Double.doubleToLongBits(fieldOfView);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(orthoScale);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((targetDirection == null) ? 0 : targetDirection.hashCode());
        result = prime * result + ((targetLocation == null) ? 0 : targetLocation.hashCode());
        result = prime * result + ((targetUpDirection == null) ? 0 : targetUpDirection.hashCode());
        result = prime * result + (int) (totalTime ^ (totalTime >>> 32));
        return result;
    }

    /**
     * Equals.
     *
     * @param obj the obj
     * @return true, if successful
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AnimationKeyFrame other = (AnimationKeyFrame) obj;
        if (isOrthogonalMode != other.isOrthogonalMode) {
            return false;
        }
        if (linear != other.linear) {
            return false;
        }
        if (Double.doubleToLongBits(fieldOfView) != Double.doubleToLongBits(other.fieldOfView)) {
            return false;
        }
        if (Double.doubleToLongBits(orthoScale) != Double.doubleToLongBits(other.orthoScale)) {
            return false;
        }
        if (targetDirection == null) {
            if (other.targetDirection != null) {
                return false;
            }
        }
        else if (!targetDirection.equals(other.targetDirection)) {
            return false;
        }
        if (targetLocation == null) {
            if (other.targetLocation != null) {
                return false;
            }
        }
        else if (!targetLocation.equals(other.targetLocation)) {
            return false;
        }
        if (targetUpDirection == null) {
            if (other.targetUpDirection != null) {
                return false;
            }
        }
        else if (!targetUpDirection.equals(other.targetUpDirection)) {
            return false;
        }
        if (totalTime != other.totalTime) {
            return false;
        }
        if (fieldOfView != other.fieldOfView) {
            return false;
        }
        return true;
    }

    /**
     * Restores the default field of view for serialized data that has none.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Streams that lack the field leave it at 0. A frame built with a field of view clamped to
        // 0 also comes back with the default of 60 degrees.
        if (fieldOfView <= 0) {
            fieldOfView = DEFAULT_FIELD_OF_VIEW;
        }
    }
}
