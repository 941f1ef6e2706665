/*
 * Supplies a component's footprint outline and area in metres, fetched from the
 * areas-and-footprints proxy of the component's parent model. Both results are computed on first
 * request and cached in protected fields, which subclasses reuse for their own geometry. Every
 * proxy lookup needs the component to be an Entity whose parent model is an SModel; otherwise the
 * first outline or area request throws IllegalStateException.
 */
package com.renlerex.sae.redox;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.model.Component;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FootprintImpl implements Footprint
{
    protected final Component component;
    /**
     * Null until the first getOutline call. Subclasses fill the same field.
     */
    protected Polygon2d polygon2d = null;
    /**
     * Null until the first getArea call. Subclasses fill the same field.
     */
    protected Area area = null;

    public FootprintImpl(Component component)
    {
        this.component = component;
    }

    /**
     * The proxy returns millimetre points. Each one becomes a metre vector, in the same order.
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
            // The cast assumes the component also implements IComponent. If it does not, the call
            // fails with ClassCastException.
            Point[] footprint = getFootprintsProxy().getFootprint((IComponent) component);
            this.polygon2d = Polygon2d.create(toMeterVectors(footprint));
        }

        return this.polygon2d;
    }

    /**
     * Resolves the proxy on each call rather than caching it, so a component that has moved to
     * another model uses that model's proxy.
     */
    private AreasAndFootprintsProxy getFootprintsProxy()
    {
        if (component instanceof Entity
            && ((Entity) component).getParentModel() instanceof SModel)
        {
            SModel sModel = (SModel) ((Entity) component).getParentModel();

            return sModel.getProxies().getAreasAndFootprintsProxy();
        }
        else
        {
            throw new IllegalStateException("Component is not part of a model");
        }
    }

    @Override
    public Area getArea()
    {
        if (this.area == null)
        {
            // The proxy's area is in millimetres and may contain holes. It is rebuilt below in
            // metres, in two passes: outer polygons first, then holes.
            Area area = MArea.create(getFootprintsProxy().getArea((IComponent) component));
            MArea meterArea = MArea.create();

            // Outer polygons are unioned into the empty metre area. This must happen before holes
            // are subtracted, because a hole subtracted from an empty area removes nothing.
            area.getPolygons().forEach(poly -> meterArea.add(Area.create(Converter.MM_TO_M.convert(poly), 0.0)));
            area.getHoles().forEach(poly -> meterArea.subtract(Area.create(Converter.MM_TO_M.convert(poly), 0.0)));

            this.area = meterArea;
        }

        return this.area;
    }
}
