/*
 * Draws a labelled length measurement between two 3D points: a line with optional end ticks plus a
 * text entity showing the length formatted by the unit settings, oriented by a normal and an up
 * vector. Which fields are null depends on the constructor, and visualize chooses its drawing from
 * that. With only a start and a normal it draws a 500-unit stub along the normal; with explicit
 * vectors or a camera it draws the full dimension. Colors and thickness start from the user
 * rendering preferences and can be overridden through setters before visualize. Both entities
 * carry key as user data.
 */
package com.renlerex.saf.plugins.visualizationplugin.tasks;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Font;
import java.util.ArrayList;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class DimensionVisualizationTask
    extends VisualizationTask
{
    private static final Font   labelFont      = new Font("Dialog", Font.BOLD, 76);
    /**
     * Each instance has its own Color3f copy, so setColor and setTextColor change only this task.
     */
    private final Color3f       lineColor      = new Color3f(UserPreference.getRenderingSettings()
                                                   .getMeasurementLineColor());
    private final Color3f       textColor      = new Color3f(UserPreference.getRenderingSettings()
                                                   .getMeasurementTextColor());
    private float               lineThickness  = UserPreference.getRenderingSettings()
                                                   .getMeasurementLineThickness();
    //Lower bound for the text size and the dimension end line length
    private final double        minTickLength  = 20.0;
    //Upper bound for the text size
    private final double        maxTickLength  = 1000.0;
    private final Point3d       start;
    private final Point3d       end;
    private final Vector3d      normal;
    private final Vector3d      up;
    private String              key;
    private boolean             showDimensionEnds    = true;
    private boolean             showText       = true;
    
    /**
     * end and up stay null here, so visualize takes the stub branch; normalizing the normal makes
     * the stub exactly 500 long.
     */
    public DimensionVisualizationTask(Tuple3d start, Tuple3d normal, String key)
    {
        super();
        this.start = new Point3d(start);
        this.end = null;
        this.normal = new Vector3d(normal);
        this.normal.normalize();
        this.up = null;
        this.key = key;
    }
    
    public DimensionVisualizationTask(Tuple3d start, Tuple3d end, Tuple3d normal, Tuple3d up)
    {
        super();
        this.start = new Point3d(start);
        this.end = new Point3d(end);
        this.normal = new Vector3d(normal);
        this.normal.normalize();
        this.up = new Vector3d(up);
        this.up.normalize();
        this.key = MeasurementType.DIMENSION.createKey("");
    }
    
    /**
     * The normal is +Z when the line is nearly horizontal (|z| < 0.01); otherwise it comes from
     * the camera direction, replaced by +X when that direction is nearly vertical, or else
     * flattened onto the XY plane and negated. up = direction × normal; for start (0,0,0) and end
     * (100,0,0), normal is (0,0,1) and up is (0,-1,0).
     */
    public DimensionVisualizationTask(Tuple3d start, Tuple3d end, BasicCamera camera)
    {
        super();
        this.start = new Point3d(start);
        this.end = new Point3d(end);
        this.key = MeasurementType.DIMENSION.createKey("");
        
        Vector3d direction = new Vector3d();
        direction.sub(end, start);
        direction.normalize();
        
        normal = new Vector3d();
        
        if (Math.abs(direction.z) < 0.01) {
            // Horizontal vector
            normal.set(0, 0, 1);
        }
        else {
            camera.getDirection(normal);
            if (Math.abs(normal.z) > 0.99) {
                // Looking from top, make dimensions vertical
                normal.set(1, 0, 0);
            }
            else {
                normal.z = 0;
                normal.normalize();
                normal.negate();
            }
        }
        
        up = new Vector3d();
        up.cross(direction, normal);
    }
    
    @Override
    public void visualize(VisualizationInterface vi)
    {
        // The full dimension needs end and up, which only the two-point constructors set.
        if (start != null && end != null && up != null) {
            Vector3d direction = new Vector3d();
            direction.sub(end, start);
            direction.normalize();
            
            double length = start.distance(end);
            String text = UnitSettingProxy.get().getLengthFormat().format(length);
            // 8% of the length clamped to [20, 1000]: a length of 100 gives 20, 5000 gives 400,
            // and 20000 gives 1000.
            double textScale = Math.min(Math.max(length * 0.08, minTickLength), maxTickLength);
            
            Vector3d textPoint = new Vector3d();
            textPoint.interpolate(start, end, 0.5);
            // The label sits at the midpoint, shifted 0.75·textScale along up; with a scale of 400
            // it is 300 units off the line.
            textPoint.scaleAdd(textScale * 0.75, up, textPoint);
            
            vi.setColor(lineColor);
            vi.setFont(labelFont);
            
            ArrayList points = new ArrayList();
            
            points.add(start);
            points.add(end);
            
            if (showDimensionEnds) {
                // 2% of the length clamped to [20, 2000]; a length of 5000 gives 100.
                double endLineLength = Math.min(Math.max(length * 0.02, minTickLength), maxTickLength * 2);
                addEndTick(points, start, direction, up, endLineLength, endLineLength);
                // The negative length makes the end tick's strokes run back along the line, just
                // as the start tick's strokes run forward, so both point inward.
                addEndTick(points, end, direction, up, -endLineLength, endLineLength);
            }
            
            // Points are consecutive segment pairs: 2 for the main line plus 6 per tick, so 14 in
            // all when ends are shown.
            Point3d[] vertices = (Point3d[]) points.toArray(new Point3d[points.size()]);
            LineArrayEntity entity = new LineArrayEntity(vertices, lineColor, 0.0f, lineThickness);
            entity.setUserData(key);
            vi.visualize(entity);
            
            if (showText && textScale > 0) {
                TextEntity tEntity = new TextEntity(text, labelFont, textColor, textScale, 0.0f, normal, up, textPoint);
                
                tEntity.setUserData(key);
                vi.visualize(tEntity);
            }
        }
        else if (start != null && normal != null) 
        {
            Point3d from = new Point3d(start);
            // Becomes start + 500·normal after scaleAdd.
            Point3d to = new Point3d(normal);
            
            to.scaleAdd(500, start);
            
            Point3d[] vertices = new Point3d[]{from, to};
            
            LineArrayEntity entity = new LineArrayEntity(vertices, lineColor, 0.0f, lineThickness);
            entity.setUserData(key);
            vi.visualize(entity);
        }
    }
    
    public void setKey(String key)
    {
        this.key = key;
    }
    
    public String getKey()
    {
        return key;
    }
    
    /**
     * Toggles the dimension end lines on/off.
     * 
     * @param showDimensionEnds
     */
    public void setShowDimensionEnds(boolean showDimensionEnds)
    {
        this.showDimensionEnds = showDimensionEnds;
    }
    
    /**
     * Toggles the measurement text on/off.
     * 
     * @param showText
     */
    public void setShowText(boolean showText)
    {
        this.showText = showText;
    }
    
    /**
     * Copies the values into the existing final Color3f rather than replacing it.
     */
    public void setColor(Color3f color)
    {
        lineColor.set(color);
    }
    
    public void setTextColor(Color3f color)
    {
        textColor.set(color);
    }
    
    public void setLineThickness(float thickness)
    {
        lineThickness = thickness;
    }

    public Point3d getEnd() {
        return end;
    }

    public Point3d getStart() {
        return start;
    }

    public Vector3d getNormal() {
        return normal;
    }

    public Vector3d getUp() {
        return up;
    }

    /**
     * Adds a bar across the tip, width on each side along up, and two strokes from the tip to the
     * bar ends moved tickLength along direction. With the tip at the origin, up (0,1,0), direction
     * (1,0,0) and both lengths 100, the bar runs (0,100)–(0,-100) and the strokes reach (100,100)
     * and (100,-100). Six points are added, as three pairs.
     */
    private void addEndTick(ArrayList<Point3d> points, Point3d tip, Vector3d direction, Vector3d up, double tickLength, double width) {
        
        Point3d side0 = new Point3d(tip);
        Point3d side1 = new Point3d(tip);
        side0.scaleAdd(width, up, side0);
        side1.scaleAdd(-width, up, side1);
        
        points.add(side0);
        points.add(side1);
        
        Point3d end0 = new Point3d(side0);
        Point3d end1 = new Point3d(side1);
        end0.scaleAdd(tickLength, direction, end0);
        end1.scaleAdd(tickLength, direction, end1);
        
        points.add(tip);
        points.add(end0);
        
        points.add(tip);
        points.add(end1);
    }
}
