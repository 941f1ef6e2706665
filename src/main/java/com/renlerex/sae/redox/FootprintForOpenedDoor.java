/*
 * Gives a door's footprint outline and area in metres, computed once from the door's geometry and
 * then kept in the superclass's cached fields. Swinging-panel and revolving doors use a polygon
 * built by FootprintFactory. All other operation types use the footprint from the door's
 * areas-and-footprints proxy. The area is derived from the outline, so calling getArea also fills
 * the outline cache.
 */
package com.renlerex.sae.redox;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FootprintForOpenedDoor extends FootprintImpl
{
    private final SDoor door;

    public FootprintForOpenedDoor(SDoor door)
    {
        super(door);
        this.door = door;
    }

    /**
     * Converts each millimetre point to a 2D metre vector, keeping the input order, so the
     * polygon's vertex order matches the footprint.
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
        // A null field means the outline has not been computed yet. The first call builds it and
        // later calls return the same instance.
        if (this.polygon2d == null)
        {
            DoorOperationType operationType = door.getOperationProperty().getValue();
            // Only these operation types take the factory-built door polygon.
            boolean usesRectangularDoorGeometry = operationType.isSwingPanel() ||
                DoorOperationType.REVOLVING.equals(operationType);

            Point[] footprint = usesRectangularDoorGeometry ?
                FootprintFactory.createDoorPolygon(door) :
                Proxies.get(door).getAreasAndFootprintsProxy().getFootprint(door);

            this.polygon2d = Polygon2d.create(toMeterVectors(footprint));
        }

        return this.polygon2d;
    }

    @Override
    public Area getArea()
    {
        if (this.area == null)
        {
            // The area is built from getOutline(), which fills the outline cache as a side effect
            // if it is still empty.
            this.area = MArea.create(getOutline(), 0.0);
        }

        return this.area;
    }
}
