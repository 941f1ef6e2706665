/*
 * A property holding a list of Points, either stored or computed by an IPointListCalculator from
 * the parent component. Every setter rounds the coordinates in place before storing, and
 * deserialisation rounds them again. Readers get fresh arrays, and the transforming reader works
 * on copies.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IPointListCalculator;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.media.j3d.Transform3D;

@ExtensionInterface
public class PointListProperty extends Property
{

    private static final long serialVersionUID = 2500010844412784223L;

    public PointListProperty(Entity parent)
    {
        super(parent);
    }

    @Deprecated
    public PointListProperty(final Entity parent, String name)
    {
        super(parent, name);
    }

    /**
     * Copies each point before transforming, so the stored points are untouched. The transform
     * must not be null.
     */
    public Point[] getPointListValue(Transform3D trans)
    {
        Point[] points = getOuterCurve();
        for (int i = 0; i < points.length; ++i)
        {
            points[i] = new Point(points[i]);
            trans.transform(points[i]);
        }
        return points;
    }

    /**
     * Builds a new array on each call. When the stored field is null, an empty array is returned
     * instead of the collection.
     */
    public Point[] getOuterCurve()
    {
        Collection<Point> collection = (Collection<Point>) getValue();
        return value != null ? collection.toArray(new Point[collection.size()]) : new Point[] {};
    }

    /**
     * Rounds in place, so the caller's Point objects are changed as well.
     */
    private void roundPoints(Point[] points)
    {
        for (Point point : points)
        {
            GeomUtils.roundPointCoordinatesInPlace(point);
        }
    }

    private void roundPoints(Vector<Point> points)
    {
        for (Point point : points)
        {
            GeomUtils.roundPointCoordinatesInPlace(point);
        }
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the caller's array; addPoint later copies it
     * into a Vector before appending.
     */
    public void setValue(Point[] points)
    {
        roundPoints(points);
        // A List is not a Vector, so this call resolves to the protected setValue(Object,
        // boolean).
        setValue(Arrays.asList(points), false);
    }

    /**
     * The caller's Vector is stored as the same instance, after its points are rounded.
     */
    public void setValue(Vector points)
    {
        roundPoints(points);
        setValue(points, false);
    }

    public void setValue(Point[] points, boolean persistent)
    {
        roundPoints(points);
        setValue(Arrays.asList(points), persistent);
    }

    public void setValue(Vector points, boolean persistent)
    {
        roundPoints(points);
        // The cast to Object selects the protected overload; without it, this method would call
        // itself forever.
        setValue((Object) points, persistent);
    }

    @Override
    protected void setValue(Object value, boolean persistent)
    {
        setValuePrimitive(value, persistent);
    }

    /**
     * Converts any other collection, or null, into a new Vector before appending. Unlike the
     * setters, it does not round the added point. propagateChange then notifies dependants.
     */
    public void addPoint(final Point point)
    {
        if (!(value instanceof Vector))
        {
            value = value == null ? new Vector<Point>() : new Vector<Point>((Collection<Point>) value);
        }
        ((Vector<Point>) value).add(point);
        propagateChange();
    }

    /**
     * Wraps the calculator's array in a list, so computed and stored values share the Collection
     * shape that getOuterCurve expects.
     */
    @Override
    protected Object calculateValue(IValueCalculator calculator)
    {
        return Arrays.asList(((IPointListCalculator) calculator).calculateValue(((IComponent) getParent())));
    }

    public void setPointListCalculator(IPointListCalculator calculator)
    {
        super.setCalculator(calculator);
    }

    @Override
    public PropertyType getPropertyType()
    {
        return PropertyType.UNKNOWN;
    }

    /**
     * Rounds the coordinates of any stored points after deserialisation, the same way the setters
     * do.
     */
    private void readObject(ObjectInputStream s)
    {
        if (value != null)
        {
            for (Point point : (Collection<Point>) value)
            {
                GeomUtils.roundPointCoordinatesInPlace(point);
            }
        }
    }

}
