/*
 * Adapts the Java3dPlugin camera to the API, converting positions between the API's metres and the
 * plugin's millimetres in both directions. Direction and up vectors are passed through unscaled.
 * The lookAt overloads either aim from the current position at a point or hand components to the
 * plugin's own framing. lookAtComponentsFromPosition first computes the components' bounds so it
 * can reject a viewpoint inside them. Each call fetches the camera from the plugin singleton
 * again, so no camera state is kept here.
 */
package com.renlerex.smc.api.impl.threed;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.threed.Camera;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraImpl implements Camera
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public Vector3d getLocation()
    {
        final Point3d position = new Point3d();
        Java3dPlugin.getInstance().getCamera().getPosition(position);
        return Vector3d.create(
                Converter.MM_TO_M.convert(position.getX()),
                Converter.MM_TO_M.convert(position.getY()),
                Converter.MM_TO_M.convert(position.getZ())
        );
    }

    public void setLocation(Vector3d location)
    {
        final Point3d position = toMillimetres(location);
        Java3dPlugin.getInstance().getCamera().setPosition(position);
    }

    /**
     * The plugin camera works in millimetres; the API gives metres.
     */
    private static Point3d toMillimetres(Vector3d metres)
    {
        return new Point3d(
                Converter.M_TO_MM.convert(metres.getX()),
                Converter.M_TO_MM.convert(metres.getY()),
                Converter.M_TO_MM.convert(metres.getZ())
        );
    }

    public Vector3d getDirection()
    {
        final Point3d direction = new Point3d();
        Java3dPlugin.getInstance().getCamera().getDirection(direction);
        // Copied component by component with no unit conversion, unlike getLocation.
        return Vector3d.create(direction.getX(), direction.getY(), direction.getZ());
    }

    public Vector3d getUpVector()
    {
        final Point3d upVector = new Point3d();
        Java3dPlugin.getInstance().getCamera().getUpVector(upVector);
        return Vector3d.create(upVector.getX(), upVector.getY(), upVector.getZ());
    }
    

    public void lookAt(Vector3d location)
    {
        final Point3d position = toMillimetres(location);
        final Vector3d cameraLocation = getLocation();
        // Compares the target and the current location in metres with Vector3d.equals. When they
        // match, the method logs and leaves the camera as it is, since there is no direction to
        // look in.
        if (cameraLocation.equals(location)) {
            logger.warn("Tried to look at the current position of the camera: {}", location);
            return;
        }

        final Point3d currentLocation = toMillimetres(cameraLocation);

        Vector3d upVector = getUpVector();
        // If the target lies in the same direction as the current up vector, use a different up vector
        if (upVector.subtract(cameraLocation).equals(location.subtract(cameraLocation))) {
            // The replacement up vector is the cross product of the target and the camera
            // location, both taken as positions in metres, and it is logged together with the
            // target.
            upVector = location.crossProduct(cameraLocation);
            logger.warn("Tried to look at the same direction as the current upvector of the camera: {}. Adjusting " +
                    "the upvector to {} instead.", location, upVector);
        }

        // Converted to the vecmath type the plugin expects; like the direction, the up vector is
        // not scaled.
        final javax.vecmath.Vector3d up = new javax.vecmath.Vector3d(upVector.getX(), upVector.getY(), upVector.getZ());

        // The plugin receives the eye and the target in millimetres.
        Java3dPlugin.getInstance().getCamera().lookAt(currentLocation, position, up);
    }

    public void setUpVector(Vector3d upVector)
    {
        // Stored as a Point3d without unit conversion, matching how getUpVector reads it back.
        final Point3d upVectorPoint = new Point3d(upVector.getX(), upVector.getY(), upVector.getZ());
        Java3dPlugin.getInstance().getCamera().setUpVector(upVectorPoint);
    }

    public void lookAt(Component component)
    {
        // Arguments that are not IComponent instances are ignored without a log entry.
        if (component instanceof IComponent) {
            Java3dPlugin.getInstance().getCamera().lookAtComponent((IComponent) component, true);
        }
    }

    @Override
    public void lookAt(Collection<Component> components)
    {
        // Entries that are not IComponent instances are filtered out before the plugin frames the
        // rest; the true flag is passed just as in the single-component overload.
        final List<IComponent> iComponents = components
                .stream()
                .filter(component -> component instanceof IComponent)
                .map(component -> (IComponent) component)
                .collect(Collectors.toList());
        Java3dPlugin.getInstance().getCamera().lookAtComponents(iComponents, true);
    }

    public void lookAtComponentsFromPosition(Collection<Component> components, Vector3d location)
    {
        // An empty collection is logged and leaves the camera unchanged.
        if (components.isEmpty()) {
            logger.warn("No components to look at.");
            return;
        }

        final Point3d min = new Point3d();
        final Point3d max = new Point3d();

        final List<IComponent> iComponents = components
                .stream()
                .filter(component -> component instanceof IComponent)
                .map(component -> (IComponent) component)
                .collect(Collectors.toList());

        // The scene model writes one pair of min and max corners, in millimetres, covering the
        // given components.
        Java3dPlugin.getInstance().getSceneModel().getBounds(iComponents, min, max);

        // The box is rebuilt in metres only to test the requested location, which is also in
        // metres; the plugin call below still receives the millimetre min and max.
        final AABB3d boundingBox = MAABB3d.create(
                Vector3d.create(
                        Converter.MM_TO_M.convert(min.getX()),
                        Converter.MM_TO_M.convert(min.getY()),
                        Converter.MM_TO_M.convert(min.getZ())),
                Vector3d.create(
                        Converter.MM_TO_M.convert(max.getX()),
                        Converter.MM_TO_M.convert(max.getY()),
                        Converter.MM_TO_M.convert(max.getZ()))
        );

        // A location inside the box is logged and rejected, leaving the camera unchanged.
        if (boundingBox.contains(location)) {
            logger.warn("Cannot look at components from inside them. Preferred camera location was {}", location);
            return;
        }

        final javax.vecmath.Vector3d sourcePosition
                = new javax.vecmath.Vector3d(toMillimetres(location));
        // Up is fixed to +Z for this view, whatever the camera's current up vector is.
        final javax.vecmath.Vector3d upDirection = new javax.vecmath.Vector3d(0.0, 0.0, 1.0);

        Java3dPlugin.getInstance().getCamera()
                .lookAtBoxFromSource(min, max, sourcePosition, upDirection, true);
    }
}
