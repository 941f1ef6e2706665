/*
 * Collects 2D areas grouped by an owner key and, on each visualize call, draws every owner's areas
 * as colored outline loops, stacked slightly apart in height, with a column of text labels
 * centered over their combined bounds. addArea and visualize both lock the same map, so an add
 * from another thread waits until a draw has finished. visualize draws everything queued so far
 * and then empties the map, so each added area is drawn by exactly one visualize call. Each draw
 * first clears what the interface already shows.
 */
package com.renlerex.saf.plugins.visualizationplugin.tasks;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.vecmath.Color3f;

@ExtensionInterface
public class AreaVisualizationTask
    extends VisualizationTask
{

    private static final Font labelFont = new Font("Dialog", Font.PLAIN, 76);
    
    /**
     * Maps each owner key to a Collection of AreaEntry; guarded by synchronizing on the map
     * itself, and it fills up until the next visualize.
     */
    private HashMap areasByOwner = new HashMap();
    
    public AreaVisualizationTask()
    {
        super();
    }

    /**
     * The first area for an owner creates that owner's list and later ones append to it, so
     * duplicates are kept in insertion order; height becomes the entry's z, the base elevation of
     * its outline and label.
     */
    public void addArea(Object owner, Area area, Color color, String text, double height)
    {
        synchronized (areasByOwner) {
            Collection areaEntries = (Collection) areasByOwner.get(owner);
            if (areaEntries == null) {
                areaEntries = new ArrayList();
                areasByOwner.put(owner, areaEntries);
            }
            areaEntries.add(new AreaEntry(area, color, text, height));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renlerex.saf.plugins.visualizationplugin.VisualizationTask#visualize(com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface)
     */
    @Override
    public void visualize(VisualizationInterface vi)
    {
        synchronized (areasByOwner) {
            vi.clearVisualizations();
            vi.setFootprintsVisible(false);
            vi.setVisible(false);
            // Owners come out in HashMap order, which is unspecified; entries within one owner
            // keep insertion order.
            for (Iterator iter = areasByOwner.keySet().iterator(); iter.hasNext(); ) {
                Collection areasToDraw = (Collection) areasByOwner.get(iter.next());
                if (areasToDraw != null && !areasToDraw.isEmpty()) {
                    drawAreas(vi, areasToDraw);
                }
            }
            // Emptying the map after drawing means a second visualize with no new addArea calls
            // still clears the view but draws nothing.
            areasByOwner.clear();
        }
    }
    
    private void drawAreas(VisualizationInterface vi, Collection areaEntries)
    {
        ArrayList polygons = new ArrayList();
        // Grows by layerDiff for each drawn area, so the nth non-empty area of one owner sits
        // 10*(n-1) above its own z; three areas all at z=0 are drawn at 0, 10 and 20.
        double height = 0;
        final double layerDiff = 10;
        Rectangle2D bounds = null;
        int textCount = 0;
        
        Color3f col = new Color3f();
        for (Iterator iter = areaEntries.iterator(); iter.hasNext(); ) {
            AreaEntry areaEntry = (AreaEntry) iter.next();
            if (areaEntry.text != null && areaEntry.text.length() > 0) {
                ++textCount;
            }
            // Footprints in the band z-500 to z+500 are turned on for every entry, including
            // entries whose area is null or empty.
            vi.setFootprintsVisible(areaEntry.z - 500, areaEntry.z + 500, true);
            if (areaEntry.area != null && !areaEntry.area.isEmpty()) {
                // The polygon list is reused for each entry, so it is emptied before being
                // refilled.
                polygons.clear();
                AreaUtils.areaToPolygons(areaEntry.area, polygons, polygons);
                final double pointZ = areaEntry.z + height;
                height += layerDiff;
                ArrayList points = new ArrayList();
                for (Iterator polygonItr = polygons.iterator(); polygonItr.hasNext(); ) {
                    Point[] points2d = (Point[]) polygonItr.next();
                    // Each vertex is paired with the next, wrapping at the end, so an n-point
                    // polygon gives n closed segments; for 4 points the pairs are
                    // (0,1),(1,2),(2,3),(3,0). The same point objects are added, so by the end of
                    // the loop every endpoint has been given pointZ.
                    for (int i = 0; i < points2d.length; ++i) {
                        int next = (i + 1) % points2d.length;
                        points2d[i].z = pointZ;
                        points.add(points2d[i]);
                        points.add(points2d[next]);
                    }
                }
                col.set(areaEntry.color);
                LineArrayEntity entity = new LineArrayEntity(points, col, 0.0f, 2.0f);
                vi.visualize(entity);
                
                // bounds grows into the union of the 2D boxes of every drawn area, and the labels
                // are centered on it.
                if (bounds == null) {
                    bounds = areaEntry.area.getBounds2D();
                }
                else {
                    bounds.add(areaEntry.area.getBounds2D());
                }
            }
        }
        // Labels are placed only if at least one area was drawn and at least one entry has
        // non-empty text.
        if (bounds != null && textCount > 0) {
            double y = bounds.getCenterY();
            double x = bounds.getCenterX();
            
            if (textCount > 1) {
                // The column is shifted up by half its height; with three labelled entries the
                // labels land at center+600, center and center-600.
                y += 0.5 * (textCount - 1) * 600.0;
            }
            // One addText call is made per entry, each 600 lower than the one before.
            for (Iterator iter = areaEntries.iterator(); iter.hasNext(); ) {
                AreaEntry areaEntry = (AreaEntry) iter.next();
                vi.addText(areaEntry.text, labelFont, areaEntry.color, new Point(x, y, areaEntry.z), 500.0);
                y -= 600.0;
            }
        }
        
    }
    
    /**
     * One queued area with its color, label text and base elevation, kept immutable until it is
     * drawn.
     */
    private class AreaEntry
    {
        private final Area area;
        private final Color color;
        private final String text;
        private final double z;
        
        private AreaEntry(Area area, Color color, String text, double z)
        {
            super();
            this.area = area;
            this.color = color;
            this.text = text;
            this.z = z;
        }
        
    }

}
