package com.renlerex.saf.plugins.modelsearchtreeplugin;

import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.util.filters.ClassAndStoreyFilter;
import com.renlerex.saf.core.util.filters.ClassFilter;
import com.renlerex.saf.core.util.filters.ClassesFilter;
import com.renlerex.saf.core.util.filters.StoreyFilter;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.vecmath.Point3d;

@ExtensionInterface
public class ModelSearchTreePlugin
    extends DefaultPlugIn
{
    /**
     * Guards only the creation of the singleton.
     */
    private final static Object lock = new Object();

    /**
     * The only instance of the plugin.
     */
    private static volatile ModelSearchTreePlugin instance = null;

    /**
     * Double-checked locking. The volatile instance lets readers skip the lock once it is set, and
     * the second check inside the lock keeps two threads from each creating an instance.
     */
    public static ModelSearchTreePlugin getInstance()
    {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new ModelSearchTreePlugin();
            }
        }
        return instance;
    }

    private ModelSearchTreePlugin()
    {
    }

    /**
     * initResources.
     *
     * @param locale the locale of the resources
     * @return always null.
     */
    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // This plugin provides no resource bundle.
        return null;
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Nothing to do
    }

    @Override
    public void exit()
    {
        // Clearing the instance makes the next getInstance() create a new plugin after exit.
        instance = null;
    }

    /**
     * Expands <code>lower</code> and <code>upper</code> bounds by <code>expandSides</code>
     * horizontally and <code>expandVertiz</code> vertically. In other words modify
     * <code>lower</code> and <code>upper</code> to include given margin values.
     *
     * @param lower        lower bounding box point.
     * @param upper        upper bounding box point.
     * @param expandSides  amount to increase bounding box horizontally.
     * @param expandVertiz amount to expand bounding box vertically.
     */
    private static void expandBounds(final Point3d lower, final Point3d upper,
                                     final double expandSides, final double expandVertiz)
    {
        // Changes the given points in place. Example: lower (0,0,0), upper (2,2,3), expandSides
        // 0.5 and expandVertiz 1 give lower (-0.5,-0.5,-1) and upper (2.5,2.5,4). Negative margins
        // shrink the box.
        lower.x -= expandSides;
        lower.y -= expandSides;
        lower.z -= expandVertiz;

        upper.x += expandSides;
        upper.y += expandSides;
        upper.z += expandVertiz;
    }

    /**
     * Searches for model objects with a given class that are on the given building storey in the
     * close vicinity of the given component.
     */
    public IComponent[] search(final IComponent component, final Class<?> sClass,
                               final SBuildingStorey storey, final double expandSides,
                               final double expandVertizi)
    {
        // Only components of sClass on the given storey pass. The box is the component's bounds
        // plus the margins.
        final ComponentFilter filter = new ClassAndStoreyFilter(sClass, storey);
        return searchAround(component, expandSides, expandVertizi, filter);
    }

    public IComponent[] search(final IComponent component, final SBuildingStorey storey,
                               final double expandSides, final double expandVertizi)
    {
        final ComponentFilter filter = new StoreyFilter(storey);
        return searchAround(component, expandSides, expandVertizi, filter);
    }

    /**
     * Searches for model object with a given class in the close vicinity of the given component.
     */
    public IComponent[] search(final IComponent component, final Class<?> sClass,
                               final double expandSides, final double expandVertizi)
    {
        final ComponentFilter filter = new ClassFilter(sClass);
        return searchAround(component, expandSides, expandVertizi, filter);
    }

    /**
     * Searches for model objects in the close vicinity of a given component.
     */
    public IComponent[] search(final IComponent component, final double expandSides,
                               final double expandVertizi)
    {
        // ACCEPT_ALL keeps every component found in the expanded box.
        return searchAround(component, expandSides, expandVertizi,
            EntityFilterInterface.ACCEPT_ALL);
    }

    /**
     * Searches for model objects with a given class in the close vicinity of a given component.
     */
    public IComponent[] search(final IComponent component, final Class<?> sClass,
                               final double expandSides)
    {
        final ComponentFilter filter = new ClassFilter(sClass);
        // The same margin is used horizontally and vertically.
        return searchAround(component, expandSides, expandSides, filter);
    }

    /**
     * Searches for model objects in the close vicinity of a given component.
     */
    public IComponent[] search(final IComponent component, final double expandSides)
    {
        return searchAround(component, expandSides, expandSides,
            EntityFilterInterface.ACCEPT_ALL);
    }

    /**
     * Searches for model objects within the given region expanded by <code>expand</code> in all
     * directions.
     */
    public IComponent[] search(final Point3d lower, final Point3d upper, final double expand)
    {
        // expand applies to all three axes.
        return searchWithin(lower, upper, expand, expand, EntityFilterInterface.ACCEPT_ALL);
    }

    /**
     * Searches for model objects with a given class within expanded bounds.
     * <p>
     * The first two arguments define the original search region. Then the bounds are expanded
     * horizontally by <code>expandSides</code> and vertically by <code>expandUp</code>.
     *
     * @param lower       the original region
     * @param upper       the original region
     */
    public IComponent[] search(final Point3d lower, final Point3d upper, final Class<?> sClass,
                               final double expandSides, final double expandUp)
    {
        final ComponentFilter filter = new ClassFilter(sClass);
        return searchWithin(lower, upper, expandSides, expandUp, filter);
    }

    public IComponent[] search(final Point3d lower, final Point3d upper, final Class<?> sClass,
                               final double expand)
    {
        final ComponentFilter filter = new ClassFilter(sClass);
        return searchWithin(lower, upper, expand, expand, filter);
    }

    /**
     * Searches in the close vicinity of a given component for model objects with classes in the
     * given array of classes.
     */
    public IComponent[] search(final IComponent component, final Class<?>[] sClasses,
                               final double expandSides)
    {
        final ComponentFilter filter = new ClassesFilter(sClasses);
        return searchAround(component, expandSides, expandSides, filter);
    }

    /**
     * Searches for model objects in the close vicinity of a given component and adds them to
     * <code>result</code>.
     */
    public void search(IComponent component, ComponentFilter filter,
                       double expandSides, double expandVertizi,
                       Collection<? extends IComponent> result)
    {
        // getBounds fills fresh points, so expanding them changes no caller data.
        Point3d lower = new Point3d();
        Point3d upper = new Point3d();
        getBounds(component, lower, upper);

        expandBounds(lower, upper, expandSides, expandVertizi);

        final Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
        // Results are added to the caller's collection, which is not cleared first.
        java3dPlugin.getSceneModel().search(lower, upper, filter, result);
    }

    /**
     * Searches for model objects in the expanded vicinity of a given region.
     * <p>
     * The first two arguments define the original search region. Then the bounds are expanded
     * horizontally by <code>expandSides</code> and vertically by <code>expandVertizi</code>.
     *
     * @param lower         the original region
     * @param upper         the original region
     * @param expandSides   horizontal distance the result may lie.
     * @param expandVertizi vertical distance the result may lie.
     */
    public void search(Point3d lower, Point3d upper, ComponentFilter filter,
                       double expandSides, double expandVertizi,
                       Collection<? extends IComponent> result)
    {
        // The copies keep the caller's lower and upper unchanged by expandBounds.
        lower = new Point3d(lower); // Take copies when modifying
        upper = new Point3d(upper);
        expandBounds(lower, upper, expandSides, expandVertizi);

        final Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
        java3dPlugin.getSceneModel().search(lower, upper, filter, result);
    }

    public IComponent[] search(Point3d lower, Point3d upper, Class<?>[] sClasses,
                               double expandSides)
    {
        return searchWithin(lower, upper, expandSides, expandSides, new ClassesFilter(sClasses));
    }

    /**
     * Searches around the bounds of the given component.
     *
     * @param filter        filter for accepted components.
     */
    private IComponent[] searchAround(final IComponent component, final double expandSides,
                                      final double expandVertizi, final ComponentFilter filter)
    {
        Point3d lower = new Point3d();
        Point3d upper = new Point3d();

        // gather bounds of given component
        getBounds(component, lower, upper);

        return searchWithin(lower, upper, expandSides, expandVertizi, filter);
    }

    /**
     * Searches within the given bounds expanded by the given margins.
     *
     * @param filter        filter for accepted components.
     */
    private IComponent[] searchWithin(Point3d lower, Point3d upper, final double expandSides,
                                      final double expandVertizi, final ComponentFilter filter)
    {
        // Expanding copies leaves points passed in by public callers as they were.
        lower = new Point3d(lower);
        upper = new Point3d(upper);
        ModelSearchTreePlugin.expandBounds(lower, upper, expandSides, expandVertizi);

        List<IComponent> result = new ArrayList<IComponent>();
        final Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
        java3dPlugin.getSceneModel().search(lower, upper, filter, result);

        // Always returns an array, which is empty when nothing matches.
        return result.toArray(new IComponent[result.size()]);
    }

    /**
     *
     * @param lower     lower left corner (x=minX,y=minY,z=minZ) of the box that contains the
     *                  <code>component</code>
     * @param upper     upper right corner (x=maxX,y=maxY,z=maxZ) of the box that contains the
     *                  <code>component</code>
     * @return the result of the scene model's bounds lookup
     */
    public final boolean getBounds(IComponent component, Point3d lower, Point3d upper)
    {
        // Fills lower and upper in place. The returned flag comes straight from the scene model.
        return Java3dPlugin.getInstance().getSceneModel().getBounds(component, lower, upper);
    }
}
