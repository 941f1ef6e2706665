/*
 * Draws the outer outline of every fire compartment in the given storeys as a single line-array
 * entity, lifted a little above each storey's bottom elevation. visualize walks each storey, then
 * each compartment that storey contains, and turns each closed outer curve into pairs of segment
 * end points. It collects every segment in one list and sends it to the visualization interface in
 * one call.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

final class FireCompartmentOutlineTask extends VisualizationTask
{
    private final Color3f color;
    /**
     * Raw collection that must hold only SBuildingStorey objects, because visualize casts every
     * element to that type.
     */
    private final Collection storeys;
    private final float lineWidth;

    public FireCompartmentOutlineTask(
            Collection storeys,
            Color3f color, float lineWidth)
    {
        this.storeys = storeys;
        this.color = color;
        this.lineWidth = lineWidth;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        ArrayList<Point3d> lines = new ArrayList<Point3d>();
        for (Iterator it = storeys.iterator(); it.hasNext();)
        {
            SBuildingStorey storey = (SBuildingStorey) it.next();
            // Outlines are drawn 5.0 units above the storey's bottom elevation; all compartments
            // on one storey share this z.
            double z = storey.getBottomElevationProperty().getDoubleValue() + 5.0;
            for (Iterator it2 = storey.getRelated(SContains.class, true, SFireCompartment.class).iterator(); it2.hasNext();)
            {
                SFireCompartment fc = (SFireCompartment) it2.next();
                Point[] points = fc.getProfileProperty().getOuterCurve();

                // Starting from the last vertex makes the first segment close the polygon: for
                // vertices A, B, C, D the segments are D-A, A-B, B-C, C-D. An outer curve with no
                // points throws ArrayIndexOutOfBoundsException here.
                Point3d point1 = new Point3d(
                        points[points.length - 1].x,
                        points[points.length - 1].y, z
                );
                Point3d point2;
                for (int i = 0; i < points.length; i++)
                {
                    point2 = new Point3d(points[i].x, points[i].y, z);
                    // Each segment adds two consecutive points, so the list length stays even, and
                    // each point2 object is reused as the start of the next segment.
                    lines.add(point1);
                    lines.add(point2);
                    point1 = point2;
                }
            }
        }
        // Skips the call when no compartment produced a segment, so no empty entity is created.
        if (!lines.isEmpty())
        {
            vi.visualize(new LineArrayEntity(lines, color, lineWidth, 4.0f));
        }
    }
}
