/*
 * Gives an entity's footprint outline and area in metres from the proxy's actual door/window
 * footprint, computed once and cached in the superclass fields.
 */
package com.renlerex.sae.redox;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.layoutplugin.AreasAndFootprints;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GeometricalFootprint extends FootprintImpl
{
    private final Entity entity;

    public GeometricalFootprint(Entity entity)
    {
        super(entity);
        this.entity = entity;
    }

    /**
     * Maps each millimetre point to a metre vector, preserving the vertex order.
     */
    private static List<MVector2d> toMeterVectors(Point[] points)
    {
        return Stream
            .of(points)
            .map(point -> Converter.MM_TO_M.convert(point.to2dVector()))
            .collect(Collectors.toList());
    }

    @Override
    public Polygon2d getOutline()
    {
        if (this.polygon2d == null)
        {
            // The proxy is cast to AreasAndFootprints because getActualDoorWindowFootprint exists
            // only there. A proxy of any other type fails here with ClassCastException.
            Point[] footprint = ((AreasAndFootprints) Proxies
                .get(this.entity)
                .getAreasAndFootprintsProxy())
                .getActualDoorWindowFootprint(this.entity);
            // MPolygon2d.create is used here, whereas the other footprint classes use
            // Polygon2d.create.
            this.polygon2d = MPolygon2d.create(toMeterVectors(footprint));
        }

        return this.polygon2d;
    }

    @Override
    public Area getArea()
    {
        if (this.area == null)
        {
            // Derived from getOutline(), so the first area request also fills the outline cache.
            this.area = MArea.create(getOutline(), 0.0);
        }

        return this.area;
    }
}
