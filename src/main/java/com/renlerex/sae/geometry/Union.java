/*
 * Combines two solids by delegating to SolidOperation, using fastUnion when built as lazy and
 * union otherwise. The GeometryArray overload wraps both inputs as PolygonBrep, with only the
 * second given a transform, then converts the result back through SolidOps.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;

@ExtensionInterface
public class Union
    extends CSGOperation
{
    private static final long serialVersionUID = -7884224646138678816L;
    /**
     * Fixed at construction; both operate overloads read it to pick the union variant.
     */
    private final boolean isLazy;

    public Union(boolean isLazy)
    {
        this.isLazy = isLazy;
    }

    public boolean isLazy()
    {
        return isLazy;
    }
    
    @Override
    public GeometryArray operate(GeometryArray g1, GeometryArray g2, Transform3D g2Transform)
    {
        if (isLazy)
        {
            // g1 gets a null transform, so it is taken in its own coordinates while g2 is placed
            // by g2Transform.
            return SolidOps.getGeometryArray(SolidOperation.fastUnion(new PolygonBrep(g1, null), new PolygonBrep(g2, g2Transform)));
        }
        return SolidOps.getGeometryArray(SolidOperation.union(new PolygonBrep(g1, null), new PolygonBrep(g2, g2Transform)));

    }
    @Override
    public PolygonBrep operate(PolygonBrep brep1, PolygonBrep brep2)
    {
        if (isLazy)
        {
            return SolidOperation.fastUnion(brep1, brep2);
        }
        return SolidOperation.union(brep1, brep2);
    }

}
