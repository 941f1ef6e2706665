/*
 * Keeps a movable Ardor3D view camera for the 3D plugin and converts between screen pixels, scene
 * coordinates and global coordinates. All navigation, projection and clip calls change `camera`
 * while holding its monitor. Positions pass through the scene model's global-to-scene transform on
 * the way in and through scene-to-global on the way out. The renderer reads `cameraSnapshot`,
 * which is copied from `camera` only in the constructor and in `resize`. Every call that moves the
 * camera finishes with `cameraChanged()`, and every clip or field-of-view change finishes with a
 * single render request.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.math.Ray3;
import com.ardor3d.math.Vector2;
import com.ardor3d.math.Vector3;
import com.ardor3d.math.Vector4;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Ardor3D camera implementation. This class is responsible for updating the render camera upon
 * user interactions.
 */
@ExtensionInterface
final class Ardor3dCamera
        extends Camera
{
    /**
     * Working camera in scene coordinates; every read and write of it happens inside `synchronized
     * (camera)`, except `getFieldOfView` and the exception fallback in `getPickRay`.
     */
    private final com.ardor3d.renderer.Camera camera;
    /**
     * Copy of `camera` handed to the renderer; it is refreshed only by the constructor and by
     * `resize`, so changes to `camera` reach it at the next `resize`.
     */
    private final com.ardor3d.renderer.Camera cameraSnapshot;

    /**
     * The default aspect (width/ height) ratio.
     */
    private static final double DEFAULT_ASPECT_RATIO = 1.0;

    /**
     * Width over height of the camera viewport, for example 800 x 600 gives 1.333; a zero width or
     * height falls back to 1.0 so the frustum never gets an infinite or NaN aspect.
     */
    private static double aspectRatio(com.ardor3d.renderer.Camera camera)
    {
        double w = camera.getWidth();
        double h = camera.getHeight();
        return (w == 0.0) || (h == 0.0) ? DEFAULT_ASPECT_RATIO : w / h;
    }

    /**
     * Builds both cameras at the given size, applies the plugin's field of view and clip settings,
     * and places the camera at the scene origin looking down -Z before taking the first snapshot.
     */
    Ardor3dCamera(int width, int height)
    {
        camera = new com.ardor3d.renderer.Camera(width, height);
        cameraSnapshot = new com.ardor3d.renderer.Camera(width, height);

        Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();

        // `intValue()` drops any fraction of the configured field of view, which is then passed to
        // Ardor3D as degrees.
        double initialFov = java3dPlugin.fieldOfView.getValue().intValue();
        double initialFrontClipDistance = java3dPlugin.frontClipDistance.getValue().doubleValue();
        double initialBackClipDistance = java3dPlugin.backClipDistance.getValue().doubleValue();

        double aspectRatio = aspectRatio(camera);

        camera.setFrustumPerspective(initialFov, aspectRatio, initialFrontClipDistance,
                initialBackClipDistance);
        // Only the projection mode depends on the orthogonal flag here; the parallel frustum
        // extents are applied later by `resize`.
        camera.setProjectionMode(isOrthogonalMode() ? com.ardor3d.renderer.Camera.ProjectionMode.Parallel
                : com.ardor3d.renderer.Camera.ProjectionMode.Perspective);
        // Initial frame: location at the origin, left along -X, up along +Y and view direction
        // along -Z.
        Vector3 cameraCenter = new Vector3(0, 0, 0);
        Vector3 left = new Vector3(-1, 0, 0);
        Vector3 up = new Vector3(0, 1, 0);
        Vector3 direction = new Vector3(0, 0, -1);
        camera.setFrame(cameraCenter, left, up, direction);

        cameraSnapshot.set(camera);
    }

    /**
     * Returns the snapshot, not the working camera, so rendering sees only state copied by the
     * constructor or by `resize`.
     */
    com.ardor3d.renderer.Camera getRenderCamera()
    {
        return cameraSnapshot;
    }

    @Override
    public Point convertScreenCoordinates(Tuple3d worldPosition)
    {
        // Copies the input so the caller's tuple is not changed by the global-to-scene transform.
        Point3d scenePosition = new Point3d(worldPosition);
        Java3dPlugin.getInstance().getSceneModel().getGlobalToScene().transform(scenePosition);
        Vector3 result = new Vector3();
        synchronized (camera)
        {
            camera.getScreenCoordinates(new Vector3(scenePosition.x, scenePosition.y, scenePosition.z), result);
            // Adds 0.5 before the int cast to round, and flips Y because Ardor3D measures from the
            // bottom while AWT measures from the top; for example X 10.4, Y 20.6 at height 100
            // gives Point(10, 79).
            return new Point((int) (result.getX() + 0.5), (int) (camera.getHeight() - result.getY() + 0.5));
        }
    }

    @Override
    public void convertScreenCoordinates(int x, int y, Point3d resultPosition)
    {
        // In parallel projection the point lies on the camera plane under the pixel; the
        // perspective branch below uses the world position at the near plane.
        if (isOrthogonalMode())
        {
            Vector3 origin = getPixelOrigin(x, y);
            resultPosition.set(origin.getX(), origin.getY(), origin.getZ());
        }
        else
        {
            synchronized (camera)
            {
                // Flips Y from the top-left origin the caller uses to the bottom-left origin
                // Ardor3D expects.
                y = camera.getHeight() - y;
                Vector3 result = camera.getWorldCoordinates(new Vector2(x, y), 0);
                resultPosition.set(result.getX(), result.getY(), result.getZ());
            }
        }
        // Both branches produce scene coordinates, so one scene-to-global transform serves them.
        Java3dPlugin.getInstance().getSceneModel().getSceneToGlobal().transform(resultPosition);
    }

    @Override
    public void getPosition(Tuple3d result)
    {
        Point3d sceneCameraPosition = new Point3d();
        synchronized (camera)
        {
            ReadOnlyVector3 cameraPosition = camera.getLocation();
            sceneCameraPosition.set(cameraPosition.getX(),
                    cameraPosition.getY(), cameraPosition.getZ());

        }
        // The transform runs after the lock is released because it touches only the local copy.
        Java3dPlugin.getInstance().getSceneModel().getSceneToGlobal().transform(sceneCameraPosition);
        result.set(sceneCameraPosition);
    }

    @Override
    public void getViewSpacePosition(Tuple3d result)
    {
        synchronized (camera)
        {
            ReadOnlyVector3 cameraPosition = camera.getLocation();
            // W is set to 1 so that the model-view matrix's translation is applied to the point.
            Vector4 cameraPoint = new Vector4(cameraPosition.getX(), cameraPosition.getY(), cameraPosition.getZ(), 1);
            camera.getModelViewMatrix().applyPre(cameraPoint, cameraPoint);
            result.set(cameraPoint.getX(), cameraPoint.getY(), cameraPoint.getZ());
        }
    }

    @Override
    public void getDirection(Tuple3d result)
    {
        synchronized (camera)
        {
            // Direction, up and left are copied as the camera stores them, without the
            // global/scene transform that positions go through.
            ReadOnlyVector3 direction = camera.getDirection();
            result.set(direction.getX(), direction.getY(), direction.getZ());
        }
    }

    @Override
    public void getUpVector(Tuple3d result)
    {
        synchronized (camera)
        {
            ReadOnlyVector3 upVector = camera.getUp();
            result.set(upVector.getX(), upVector.getY(), upVector.getZ());
        }
    }

    @Override
    public void getLeftVector(Tuple3d result)
    {
        synchronized (camera)
        {
            ReadOnlyVector3 left = camera.getLeft();
            result.set(left.getX(), left.getY(), left.getZ());
        }
    }

    /**
     * Moves the camera.
     *
     * @param dLeft      distance towards left
     * @param dUp        distance towards up
     * @param dForward   distance towards direction
     * @param keepHeight if true, camera cannot be moved up or down
     */
    @Override
    public void move(double dLeft, double dUp, double dForward, boolean keepHeight)
    {
        // A zero move returns without taking the lock or firing `cameraChanged()`.
        if (dLeft == 0 && dUp == 0 && dForward == 0)
        {
            return;
        }

        // NaN or infinite distances are ignored, so the camera location can never become
        // non-finite.
        if (Double.isNaN(dLeft) || Double.isInfinite(dLeft)
                || Double.isNaN(dUp) || Double.isInfinite(dUp)
                || Double.isNaN(dForward) || Double.isInfinite(dForward))
        {
            return;
        }

        synchronized (camera)
        {
            ReadOnlyVector3 direction = camera.getDirection();
            ReadOnlyVector3 up = camera.getUp();
            ReadOnlyVector3 left = camera.getLeft();

            // `getLocation()` is read-only, so the move is built on a mutable copy and written
            // back once.
            Vector3 cameraLocation = new Vector3(camera.getLocation());

            double originalHeight = cameraLocation.getZ();

            // `scaleAdd` computes axis*scale + location: a positive dUp moves along up, while a
            // positive dLeft moves along -left and a positive dForward along -direction.
            up.scaleAdd(dUp, cameraLocation, cameraLocation);
            left.scaleAdd(-dLeft, cameraLocation, cameraLocation);
            direction.scaleAdd(-dForward, cameraLocation, cameraLocation);

            // Z is taken as the height: starting from (0,0,5) with up (0,0,1) and dUp 2, Z returns
            // to 5 and only the sideways and forward parts remain.
            if (keepHeight)
            {
                cameraLocation.setZ(originalHeight);
            }
            camera.setLocation(cameraLocation);
        }

        // Called outside the lock so listeners can query the camera.
        cameraChanged();
    }

    /**
     * Move camera position by the given offset vector.
     *
     * @param offset a new position vector
     */
    @Override
    public void movePosition(Vector3d offset)
    {
        // A zero offset changes nothing and fires no change notification.
        if (offset.x != 0.0 || offset.y != 0.0 || offset.z != 0.0)
        {
            Point3d position = new Point3d();
            // `getPosition` returns global coordinates, so the offset is added in global space and
            // the sum is converted back to scene space before it is stored.
            getPosition(position);
            position.add(offset);
            Java3dPlugin.getInstance().getSceneModel().getGlobalToScene().transform(position);
            synchronized (camera)
            {
                camera.setLocation(position.x, position.y, position.z);
            }
            cameraChanged();
        }
    }

    /**
     * Similar as gluLookAt. Sets the camera position and direction.
     *
     * @param position camera position
     * @param lookAt   point towards which camera is looking
     * @param up       up vector
     */
    @Override
    public void lookAt(Point3d position, Point3d lookAt, Vector3d up)
    {
        Point3d eyePositionScene = new Point3d(position);
        Point3d lookAtPositionScene = new Point3d(lookAt);

        Transform3D transform = Java3dPlugin.getInstance().getSceneModel().getGlobalToScene();
        transform.transform(eyePositionScene);
        transform.transform(lookAtPositionScene);

        // The up vector is passed on as given, without the global-to-scene transform that the two
        // points get.
        Vector3 upScene = new Vector3(up.x, up.y, up.z);
        synchronized (camera)
        {
            // The location must be set first because the look-at direction is computed from the
            // current location toward the target.
            camera.setLocation(eyePositionScene.x, eyePositionScene.y, eyePositionScene.z);
            camera.lookAt(lookAtPositionScene.x, lookAtPositionScene.y, lookAtPositionScene.z, upScene);
        }

        cameraChanged();
    }

    @Override
    public Ray3 getPickRay(int x, int y)
    {
        try
        {
            if (isOrthogonalMode())
            {
                Vector3 origin = getPixelOrigin(x, y);
                ReadOnlyVector3 direction = camera.getDirection();

                // Moves the parallel ray's start back by twice the universe radius against the
                // view direction so it begins behind everything; for example radius 100 moves it
                // 200 units.
                double d = -2 * getUniverseRadius();
                origin.addLocal(d * direction.getX(), d * direction.getY(), d * direction.getZ());
                return new Ray3(origin, direction);
            }
            else
            {
                // Flips Y by hand, which is why Ardor3D's own vertical flip is turned off in the
                // next call.
                Vector2 location = new Vector2(x, camera.getHeight() - y);
                return camera.getPickRay(location, false, null);
            }
        }
        catch (Exception e)
        {
            // If the pick ray cannot be computed, falls back to the ray from the camera location
            // along the view direction.
            return new Ray3(camera.getLocation(), camera.getDirection());
        }
    }

    /**
     * Calculates the origin for the pixel coordinate.
     *
     * @param x The x-coordinate from the top-left of the view
     * @param y The y-coordinate from the top-left of the view
     */
    private Vector3 getPixelOrigin(int x, int y)
    {
        synchronized (camera)
        {
            // Maps the pixel to -0.5..0.5 across the viewport, for example x 600 of width 800
            // gives 0.25, which is then scaled by the frustum extent.
            double horizontalFraction = ((double) x / (double) camera.getWidth()) - 0.5;
            double verticalFraction = ((double) y / (double) camera.getHeight()) - 0.5;

            double horizontalExtent = camera.getFrustumRight() - camera.getFrustumLeft();
            double verticalExtent = camera.getFrustumTop() - camera.getFrustumBottom();

            double leftOffset = horizontalFraction * horizontalExtent;
            double upOffset = verticalFraction * verticalExtent;

            Vector3 origin = new Vector3(camera.getLocation());
            // Subtracting along left moves right for pixels right of centre; subtracting along up
            // moves down for pixels below centre, which matches the top-left pixel origin.
            camera.getLeft().scaleAdd(-leftOffset, origin, origin);
            camera.getUp().scaleAdd(-upOffset, origin, origin);
            return origin;
        }
    }

    @Override
    public void getPickDirection(Tuple3d result, int x, int y)
    {
        // In parallel mode every pixel yields the camera direction, because the pick ray there
        // always uses it.
        Ray3 pickRay = getPickRay(x, y);
        ReadOnlyVector3 direction = pickRay.getDirection();
        result.set(direction.getX(), direction.getY(), direction.getZ());
    }

    @Override
    public void setOrthogonalMode(boolean orthogonalMode)
    {
        // Switching back to perspective rebuilds the frustum from the plugin defaults, which
        // replaces the parallel extents; switching to parallel leaves the frustum unchanged here.
        if (!orthogonalMode)
        {
            Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();

            double initialFov = java3dPlugin.fieldOfView.getValue().intValue();
            double initialFrontClipDistance = java3dPlugin.frontClipDistance.getValue().doubleValue();
            double initialBackClipDistance = java3dPlugin.backClipDistance.getValue().doubleValue();

            synchronized (camera)
            {
                double aspectRatio = aspectRatio(camera);
                camera.setFrustumPerspective(initialFov, aspectRatio, initialFrontClipDistance,
                        initialBackClipDistance);
            }
        }
        super.setOrthogonalMode(orthogonalMode);
    }

    @Override
    public int getWidth()
    {
        // Reports the size from the last snapshot, which matches the working camera after the
        // constructor and after each `resize`.
        return cameraSnapshot.getWidth();
    }

    @Override
    public int getHeight()
    {
        return cameraSnapshot.getHeight();
    }

    /**
     * Used after clip and field-of-view changes, which do not call `cameraChanged()`.
     */
    private void requestRender()
    {
        Java3dPlugin.getInstance().getCanvasPanel().renderOnce();
    }

    @Override
    public void setFrontClipDistance(double distance)
    {
        synchronized (camera)
        {
            camera.setFrustumNear(distance);
        }

        requestRender();
    }

    @Override
    public void setBackClipDistance(double distance)
    {
        synchronized (camera)
        {
            camera.setFrustumFar(distance);
        }

        requestRender();
    }

    @Override
    public void setFieldOfView(double fov)
    {
        // fov given in radian, need to be converted to degree as Ardor3D expects degree value
        double fovInDegrees = Math.toDegrees(fov);
        // Near, far and aspect are kept, so only the vertical angle changes; for example PI/4
        // radians becomes 45 degrees.
        synchronized (camera)
        {
            double near = camera.getFrustumNear();
            double far = camera.getFrustumFar();
            double aspectRatio = aspectRatio(camera);
            camera.setFrustumPerspective(fovInDegrees, aspectRatio, near, far);
        }

        requestRender();
    }

    @Override
    public double getFieldOfView()
    {
        // Converts Ardor3D's vertical angle in degrees back to the radians callers pass to
        // `setFieldOfView`.
        return Math.toRadians(camera.getFovY());
    }

    /**
     * Recalculate camera frustum after canvas resize.
     */
    public void resize(int width, int height)
    {
        synchronized (camera)
        {
            // Resizes the viewport only when the size differs, but the frustum is always
            // recomputed below, so this method also reapplies a changed projection mode.
            if (camera.getWidth() != width || camera.getHeight() != height)
            {
                camera.resize(width, height);
            }

            double aspectRatio = aspectRatio(camera);

            if (isOrthogonalMode())
            {
                double backClipRange = Java3dPlugin.getInstance().backClipDistance.getValue().doubleValue();
                // Half extents: with aspect 1.5 and ortho scale 10 the frustum spans ±15
                // horizontally and ±10 vertically.
                double width2 = aspectRatio * getOrthoScale();
                double height2 = getOrthoScale();

                camera.setProjectionMode(com.ardor3d.renderer.Camera.ProjectionMode.Parallel);
                // Argument order is near, far, left, right, top, bottom; the near plane is
                // negative so geometry up to the back clip distance behind the camera also stays
                // visible in parallel mode.
                camera.setFrustum(-backClipRange,
                        backClipRange,
                        -width2,
                        width2,
                        height2,
                        -height2);
            }
            else
            {
                double fovYDegree = camera.getFovY();
                double near = camera.getFrustumNear();
                double far = camera.getFrustumFar();

                camera.setProjectionMode(com.ardor3d.renderer.Camera.ProjectionMode.Perspective);
                // Keeps the current vertical angle and clip planes and updates only the aspect
                // ratio.
                camera.setFrustumPerspective(fovYDegree, aspectRatio, near, far);
            }
            // Copied while still holding the lock, so the renderer receives a consistent frustum
            // and frame.
            cameraSnapshot.set(camera);
        }
    }

    @Override
    public void setPosition(Tuple3d worldPosition)
    {
        Point3d scenePosition = new Point3d();
        scenePosition.set(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        // The incoming position is global and is stored on the camera in scene coordinates.
        Java3dPlugin.getInstance().getSceneModel().getGlobalToScene().transform(scenePosition);
        synchronized (camera)
        {
            camera.setLocation(scenePosition.x, scenePosition.y, scenePosition.z);
        }
        cameraChanged();
    }

    @Override
    public void setUpVector(Tuple3d up)
    {
        // Stored directly as the camera's up vector, with no global-to-scene transform.
        Vector3 upVector = new Vector3(up.getX(), up.getY(), up.getZ());
        synchronized (camera)
        {
            camera.setUp(upVector);
        }
        cameraChanged();
    }
}
