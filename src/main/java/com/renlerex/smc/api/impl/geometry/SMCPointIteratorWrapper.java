/*
 * Adapts the point iterator that the Java3D plugin's scene model supplies for one entity. It reads
 * each point into a reused buffer and returns it as a new vector scaled from millimeters to
 * meters.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.api.impl.geometry.mesh.PointIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

/**
 * Wrapper for Java3D point iteration implemented in Renlerex Analysis Framework plugin API.
 */
@ExtensionInterface
public final class SMCPointIteratorWrapper
    extends PointIterator
{
    private final com.renlerex.saf.plugins.java3dplugin.PointIterator pointIterator;
    /**
     * Scratch buffer refilled on every next call; callers receive a fresh vector, never this
     * object.
     */
    private final Point3d point = new Point3d();

    public SMCPointIteratorWrapper(SEntity entity)
    {
        pointIterator = Java3dPlugin.getInstance().getSceneModel().getPointIterator(entity);
    }

    @Override
    public boolean hasNext()
    {
        return pointIterator.hasNext();
    }

    @Override
    public MVector3d next()
    {
        pointIterator.next(point);
        // Scale the javax.vecmath point from millimeters to meters
        MVector3d nextPoint = MVector3d.create(point.getX(), point.getY(), point.getZ());
        // A point read as (1500, 0, 250) mm comes back as (1.5, 0, 0.25) m.
        nextPoint.scaleInPlace(Converter.MM_TO_M.getCoefficient());
        return nextPoint;
    }

    @Override
    public void reset()
    {
        pointIterator.reset();
    }

    @Override
    public int size()
    {
        return pointIterator.size();
    }
}
