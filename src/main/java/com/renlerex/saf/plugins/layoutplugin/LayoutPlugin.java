package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.proxy.Project;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * This plugin is used for the layout creation.
 *
 * This plugin contains multiple methods for obtaining an area or a footprint from components.
 * Outer user interface for different methods of this class.
 */
@ExtensionInterface
public final class LayoutPlugin extends DefaultPlugIn
{
    /**
     * The instance of this class. The field is volatile in order to assure visibility without
     * additional synchronization
     */
    private static volatile LayoutPlugin instance = null;

    /**
     * Guards the creation of the singleton in getInstance.
     */
    private static final Object lock = new Object();

    private LayoutPlugin()
    {
    }

    /**
     * Gets the singleton instance of this class.
     *
     * @return instance of this class.
     */
    public static LayoutPlugin getInstance()
    {
        // Double-checked locking, which relies on instance being volatile so a fully built object
        // is seen.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new LayoutPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * If a model handled by the ProductModelHandling plugin has been modified, caches need to be
     * drained.
     *
     * @param event the plugin state change event
     */
    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Only MODEL_MODIFIED events from ProductModelHandlingPlugin whose model is a Project
        // drain the caches. All other events are ignored.
        if (event.getPlugin() == ProductModelHandlingPlugin.getInstance() &&
            event instanceof ModelHandlingPluginStateChangedEvent me)
        {
            if (me.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED &&
                me.getModel() instanceof Project p)
            {
                ((AreasAndFootprints)p.getProxies().getAreasAndFootprintsProxy()).resetCaches();
            }
        }
    }

    /**
     * Release resources and clean up when the plugin is unloaded.
     */
    @Override
    public void exit()
    {
        // After exit, the next getInstance call creates a new instance.
        instance = null;
    }

    /**
     * Initializes the resources and the footprint creation progress message.
     *
     * @param resourceLocale the current locale
     * @return the resource bundle
     */
    @Override
    public ResourceBundle initResources(Locale resourceLocale)
    {
        // The bundle must contain CREATING_FOOTPRINT, or getString throws before the bundle is
        // returned.
        ResourceBundle resources = ResourceBundle.getBundle(
                "com.renlerex.saf.plugins.layoutplugin.res.LayoutPlugin",
                resourceLocale);
        FootprintBuilder.setProgressMessage(resources.getString(
                "CREATING_FOOTPRINT"));
        return resources;
    }

    public static void clearCache(IComponent component)
    {
        LayoutPlugin.getAreasAndFootprints(component).clearCache(component);
    }

    /**
     * Every static delegate below goes through the proxy of the component's own project. The cast
     * fails if that proxy is not an AreasAndFootprints.
     */
    private static AreasAndFootprints getAreasAndFootprints(final Component c)
    {
        return (AreasAndFootprints)Proxies.get(c).getAreasAndFootprintsProxy();
    }

    /**
     * Gets the area for given component.
     *
     * @deprecated Use {@link AreasAndFootprintsProxy#getArea(Component)} instead
     */
    @Deprecated
    public static ImmutableArea getArea(IComponent component)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getArea(component);
    }

    /**
     * @deprecated Use {@link AreasAndFootprintsProxy#getAreaCopy(Component)} instead
     */
    @Deprecated
    public static Area getAreaCopy(IComponent component)
    {
        // Copies because the returned ImmutableArea throws on any mutation.
        return new Area(LayoutPlugin.getArea(component));
    }

    /**
     * Gets the footprint for given IComponent.
     *
     * @deprecated Use {@link AreasAndFootprintsProxy#getFootprint(Component)} instead
     */
    @Deprecated
    public static Point[] getFootprint(IComponent component)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getFootprint(component);
    }

    /**
     * @deprecated Use {@link AreasAndFootprintsProxy#getActualDoorWindowArea(Component)} instead
     */
    @Deprecated
    public static Area getActualDoorWindowArea(IComponent component)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getActualDoorWindowArea(component);
    }

    /**
     * @deprecated Use {@link AreasAndFootprintsProxy#areaUnion(Collection, double)} instead
     */
    @Deprecated
    public static Area areaUnion(Collection<? extends IComponent> components, double tolerance)
    {
        // The proxy is taken from any one component, so all of them are expected to share a
        // project. An empty collection gives a new empty Area.
        return components.stream()
                .findAny()
                .map(c -> LayoutPlugin.getAreasAndFootprints(c).areaUnion(components, tolerance))
                .orElseGet(Area::new);
    }

    /**
     * @deprecated Use {@link AreasAndFootprintsProxy#getFootprintHoles(Component)} instead
     */
    @Deprecated
    public static Point[][] getFootprintHoles(IComponent component)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getFootprintHoles(component);
    }

    /**
     * @deprecated Use {@link AreasAndFootprintsProxy#getFootprintCopy(Component)} instead
     */
    @Deprecated
    public static Point[] getFootprintCopy(IComponent component)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getFootprintCopy(component);
    }

    /**
     * @deprecated Use {@link AreasAndFootprintsProxy#getAreaOnPlane(Component, Point, Vector3d)}
     *              instead
     */
    @Deprecated
    public static Area getAreaOnPlane(IComponent component, Point origin, Vector3d normal)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getAreaOnPlane(component, origin,
                normal);
    }

    /**
     * @deprecated Use {@link AreaUtils#resizeArea(Area, double)} instead
     */
    @Deprecated
    public static void resizeArea(final Area area, final double displacement)
    {
        AreaUtils.resizeArea(area, displacement);
    }

    /**
     * Delegates to AreaUtils and modifies the area passed in.
     */
    public static void resizeArea(final Area area,
                                  final double displacement,
                                  final double flatnessThreshold)
    {
        AreaUtils.resizeArea(area, displacement, flatnessThreshold);
    }

    public static Area polygonSegmentsToArea(final Point[] polygon, final double displacement)
    {
        return AreaUtils.polygonSegmentsToArea(polygon, displacement);
    }

    public static void removeHoles(final Area area, final double threshold)
    {
        AreaUtils.removeHoles(area, threshold);
    }

    /**
     * @deprecated Use {@link AreaUtils#removePolygons(Area, double, double)} instead
     */
    @Deprecated
    public static void removePolygons(final Area inputArea,
                                      final double threshold,
                                      final double flatnessThreshold)
    {
        AreaUtils.removePolygons(inputArea, threshold, flatnessThreshold);
    }

    /**
     * Calculates the area of the given {@link Area}
     *
     * @deprecated Use {@link AreaUtils#getArea(Area)} instead
     */
    @Deprecated
    public static double getArea(Area area)
    {
        return AreaUtils.getArea(area);
    }

    public static Point[] getLargestPolygon(final List<Point[]> polygons, final double threshold)
    {
        return AreaUtils.getLargestPolygon(polygons, threshold);
    }

    /**
     * The result is written into p1 and p2.
     */
    public static void getLongerRectangleSegment(final Point3d[] rectangle,
                                                 final Point3d p1,
                                                 final Point3d p2)
    {
        AreaUtils.getLongerRectangleSegment(rectangle, p1, p2);
    }

    /**
     * The result is written into p1 and p2.
     */
    public static void getShorterRectangleSegment(final Point3d[] rectangle,
                                                  final Point3d p1,
                                                  final Point3d p2)
    {
        AreaUtils.getShorterRectangleSegment(rectangle, p1, p2);
    }

    public static Rectangle2D findLargestInscribedRectangle(final Area area,
                                                            final double width,
                                                            final double height,
                                                            final double gridWidth,
                                                            final double minAngle)
    {
        return AreaUtils.findLargestInscribedRectangle(area, width, height, gridWidth, minAngle);
    }

    /**
     * Delegates to the proxy of this component's project.
     */
    public static long getLastFootprintClearingTime(Entity component)
    {
        AreasAndFootprints af = LayoutPlugin.getAreasAndFootprints(component);
        return af.getLastFootprintClearingTime();
    }

    /**
     * Finds the largest rectangle that can be inscribed in the given AWT area (see
     * {@link #findLargestInscribedRectangle}). The rectangle represents the layout of a text string
     * that is to be drawn using given font.
     *
     * @param area Area which the inscribed rectangle is to be fit into.
     * @param text Text string whose dimensions are to be used as the wanted rectangle dimensions.
     * @param textFont Font to be used to measure the text string's size.
     * @param gridWidth Grid width passed to the rectangle search
     * @param minimumAngleFromHorizontal Largest angle to be considered from horizontal.
     * @return Found rectangle in the grid, or null if the text is null or empty
     */
    public static Rectangle2D findLargestInscribedRectangleForText(final Area area,
                                                                   final String text,
                                                                   final Font textFont,
                                                                   final double gridWidth,
                                                                   final double
                                                                           minimumAngleFromHorizontal)
    {
        // A null or empty text returns null without measuring anything.
        if ((text != null) && (text.length() > 0))
        {
            // The rectangle asked for is the string width by ascent plus descent in the font's
            // metrics.
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(textFont);
            return LayoutPlugin.findLargestInscribedRectangle(area, fm.stringWidth(text),
                    fm.getAscent() + fm.getDescent(), gridWidth, minimumAngleFromHorizontal);
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a footprint for a door/window, based on the actual door/window area.
     *
     * @deprecated Use {@link AreasAndFootprintsProxy#getActualDoorWindowFootprint(Component)} instead
     */
    @Deprecated
    public static Point[] getActualDoorWindowFootprint(IComponent component)
    {
        return LayoutPlugin.getAreasAndFootprints(component).getActualDoorWindowFootprint(
                component);
    }

    /**
     * Adds the given areas together into the given area.
     */
    public static void areaUnion(final Area union, final Collection<Area> areas)
    {
        // The areas are added into union, which is modified.
        AreaUtils.areaUnion(union, areas);
    }

    public static Area polygonToArea(final Point[] polygon, final double flatness)
    {
        return AreaUtils.polygonToArea(polygon, flatness);
    }

    /**
     * @deprecated Use {@link AreaUtils#cleanArea(Area, double)} instead
     */
    @Deprecated(since = "9.13.8")
    public static boolean cleanArea(final Area inputArea, final double threshold)
    {
        return AreaUtils.cleanArea(inputArea, threshold);
    }

    /**
     * @deprecated Use {@link AreaUtils#resizeArea(Area, double, boolean)} instead
     */
    @Deprecated(since = "9.13.8")
    public static void resizeArea(final Area area, final double displacement, final boolean preserveAngles)
    {
        AreaUtils.resizeArea(area, displacement, preserveAngles);
    }

    /**
     * @deprecated Use {@link AreaUtils#enlargePolygon(Point[], double)} instead
     */
    @Deprecated(since = "9.13.8")
    public static Point[] enlargePolygon(final Point[] polygon, final double displacement)
    {
        return AreaUtils.enlargePolygon(polygon, displacement);
    }

    /**
     * @deprecated Use {@link AreaUtils#polygonToArea(Tuple3d[])} instead
     */
    @Deprecated(since = "9.13.8")
    public static Area polygonToArea(Tuple3d[] points)
    {
        return AreaUtils.polygonToArea(points);
    }

    /**
     * @deprecated Use {@link AreaUtils#removePolygons(List, double)} instead
     */
    @Deprecated(since = "9.13.8")
    public static boolean removePolygons(final List<Point[]> polygons, final double threshold)
    {
        return AreaUtils.removePolygons(polygons, threshold);
    }

    /**
     * @deprecated Use {@link AreaUtils#getMinimumAreaBoundingRectangle(Area)} instead
     */
    @Deprecated(since = "9.13.8")
    public static Point[] getMinumumAreaBoundingRectangle(final Area area)
    {
        return AreaUtils.getMinimumAreaBoundingRectangle(area);
    }

    /**
     * @deprecated Use {@link AreaUtils#areaToConvexHull(Area)} instead
     */
    @Deprecated(since = "9.13.8")
    public static Point[] areaToConvexHull(final Area area)
    {
        return AreaUtils.areaToConvexHull(area);
    }

    /**
     * @deprecated Use {@link AreaUtils#areaToPoints(Area, Collection)} instead
     */
    @Deprecated(since = "9.13.8")
    public static void areaToPoints(final Area area, final Collection<Point> points)
    {
        AreaUtils.areaToPoints(area, points);
    }

    /**
     * @deprecated Use {@link AreaUtils#areaToPolygons(Area, Collection, Collection)} instead
     */
    @Deprecated(since = "9.13.8")
    public static void areaToPolygons(final Area area,
                                      final Collection<Point[]> polygons,
                                      final Collection<Point[]> holes)
    {
        AreaUtils.areaToPolygons(area, polygons, holes);
    }
}
