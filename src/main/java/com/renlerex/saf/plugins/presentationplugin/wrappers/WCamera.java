/*
 * Converts an IssueViewpoint's animation key frame into a camera that carries position, view
 * direction, up vector and projection settings. createCamera reads the key frame once and fills
 * either the orthographic scale or the perspective field of view, never both. Its helpers turn
 * each Tuple3d into a point or direction. Positions pass through the meter unit conversion, while
 * directions are copied unchanged. After creation, every value can be replaced through the plain
 * setters.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.ICamera;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Tuple3d;

@ExtensionInterface
public class WCamera
        implements ICamera
{
    /**
     * Starts as perspective; createCamera overwrites it only when the viewpoint has a key frame.
     */
    private boolean orthogonal = false;
    /**
     * Null until createCamera finds a key frame or setCameraViewPoint is called.
     */
    private IPoint viewPoint;
    private IDirection direction;
    private IDirection upVector = null;
    /**
     * Only meaningful when orthogonal; stays 0 for a perspective camera built by createCamera.
     */
    private double viewToWorldScale = 0;
    /**
     * Held in degrees, as createCamera converts it; stays 0 for an orthographic camera built by
     * createCamera.
     */
    private double fieldOfView = 0;
    /**
     * Defaults to 1, and createCamera never changes it; setAspectRatio is the only way to set it.
     */
    private double aspectRatio = 1;

    /**
     * Builds a camera from the viewpoint's key frame. Without a key frame, the camera keeps every
     * default: perspective, null point, direction and up vector, scale and field of view 0, and
     * aspect ratio 1.
     */
    public static WCamera createCamera(IssueViewpoint viewpoint)
    {
        WCamera camera = new WCamera();
        AnimationKeyFrame animationKeyFrame = viewpoint.getAnimationKeyFrame();
        if (animationKeyFrame != null) {
            camera.orthogonal = animationKeyFrame.isOrthogonalMode();
            camera.viewPoint = createPoint(animationKeyFrame.getTargetLocation());
            camera.direction = createDirection(animationKeyFrame.getTargetDirection());
            camera.upVector = createDirection(animationKeyFrame.getTargetUpDirection());
            if (camera.orthogonal) {
                // The key frame's ortho scale is multiplied by 0.001. For example, an ortho scale
                // of 2500 gives a viewToWorldScale of 2.5.
                camera.viewToWorldScale = 0.001 * animationKeyFrame.getOrthoScale();
            } else {
                // The key frame gives the field of view in radians, and it is stored in degrees.
                // For example, 0.7854 (π/4) becomes about 45.0.
                camera.fieldOfView = Math.toDegrees(animationKeyFrame.getFieldOfView());
            }
        }

        return camera;
    }

    @Override
    public IPoint getCameraViewPoint()
    {
        return this.viewPoint;
    }

    @Override
    public void setCameraViewPoint(IPoint cameraViewPoint)
    {
        this.viewPoint = cameraViewPoint;
    }

    @Override
    public IDirection getCameraDirection()
    {
        return this.direction;
    }

    @Override
    public void setCameraDirection(IDirection cameraDirection)
    {
        this.direction = cameraDirection;
    }

    @Override
    public IDirection getCameraUpVector()
    {
        return this.upVector;
    }

    @Override
    public void setCameraUpVector(IDirection cameraUpVector)
    {
        this.upVector = cameraUpVector;
    }

    @Override
    public boolean isOrthogonal()
    {
        return this.orthogonal;
    }

    @Override
    public double getViewToWorldScale()
    {
        return this.viewToWorldScale;
    }

    @Override
    public void setViewToWorldScale(double viewToWorldScale)
    {
        this.viewToWorldScale = viewToWorldScale;
    }

    @Override
    public double getFieldOfView()
    {
        return this.fieldOfView;
    }

    @Override
    public void setFieldOfView(double fieldOfView)
    {
        this.fieldOfView = fieldOfView;
    }

    @Override
    public void setOrthogonal(boolean orthogonal)
    {
        this.orthogonal = orthogonal;
    }

    @Override
    public double getAspectRatio()
    {
        return this.aspectRatio;
    }

    public void setAspectRatio(double aspectRatio)
    {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Copies the three components as they are, with no unit conversion, unlike createPoint.
     */
    private static WDirection createDirection(Tuple3d dir)
    {
        WDirection retval = new WDirection();
        retval.setX(dir.x);
        retval.setY(dir.y);
        retval.setZ(dir.z);
        return retval;
    }

    /**
     * Passes each coordinate through LengthUnitType.METER.getExternalValue, so the point is
     * expressed in the external length unit rather than the raw tuple values.
     */
    public static IPoint createPoint(Tuple3d point)
    {
        WPoint retval = new WPoint();
        LengthUnitType meter = LengthUnitType.METER;
        retval.setX(meter.getExternalValue(point.x));
        retval.setY(meter.getExternalValue(point.y));
        retval.setZ(meter.getExternalValue(point.z));
        return retval;
    }
}
