/*
 * An Area whose six mutating operations (add, intersect, exclusiveOr, reset, subtract and
 * transform) each throw a RuntimeException, so it keeps the shape given at construction. Callers
 * that need to change it must copy it into a new Area.
 */
package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

@ExtensionInterface
public class ImmutableArea extends Area
{
    /**
     * A shared empty instance; since the throwing overrides apply to it as well, code that starts
     * a union from it must first copy it into a plain Area.
     */
    public static final ImmutableArea EMPTY_AREA = new ImmutableArea(new Area());

    public ImmutableArea(Shape s)
    {
        super(s);
    }

    @Override
    public void add(Area rhs)
    {
        throw new RuntimeException("Immutable area cannot be added to");
    }

    @Override
    public void intersect(Area rhs)
    {
        throw new RuntimeException("Immutable area cannot be intersected with");
    }

    @Override
    public void exclusiveOr(Area rhs)
    {
        throw new RuntimeException("Immutable area cannot be xored");
    }

    @Override
    public void reset()
    {
        throw new RuntimeException("Immutable area cannot be reset");
    }

    @Override
    public void subtract(Area rhs)
    {
        throw new RuntimeException("Immutable area cannot be subtracted from");
    }

    @Override
    public void transform(AffineTransform t)
    {
        throw new RuntimeException("Immutable area cannot be transformed");
    }
}
