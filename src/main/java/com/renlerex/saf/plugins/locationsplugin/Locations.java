package com.renlerex.saf.plugins.locationsplugin;

import com.renlerex.proxy.LocationsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.octree.Octree;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.LocationCalculationMethod;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.locationsplugin.logicalfloorsearcher.LogicalFloorSearcher;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceNode;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceSearcher;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceSearcherFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

import javax.vecmath.Point3d;

/**
 * Per-model locations service. Space presence, the space octree and the logical floor searcher are
 * each computed on first use and then kept for the life of this object.
 */
public class Locations implements LocationsProxy
{
    private Supplier<SModel> modelSupplier;

    /**
     * Null means not yet checked. After the first check the answer is cached, so later changes to
     * the model are not seen.
     */
    private Boolean hasSpaces = null;

    private Octree<SpaceNode> spaceTree = null;

    /**
     * Read once when the class loads. A non-numeric property value makes Double.valueOf throw, and
     * the class then fails to initialise.
     */
    private static final double MIN_ELEVATION_BETWEEN_FLOORS =
            Double.valueOf(System.getProperty("min-elevation-between-logical-floors", "700"));
    private LogicalFloorSearcher logicalFloorSearcher = null;

    public Locations(Supplier<SModel> modelSupplier)
    {
        this.modelSupplier = modelSupplier;
    }

    /**
     * Answers question whether there are any spaces in this model.
     * 
     * @return true if the model has any spaces
     */
    @Override
    public boolean isSpaces()
    {
        if (hasSpaces == null)
        {
            hasSpaces = modelSupplier.get().find(SSpace.class) != null;
        }
        return hasSpaces.booleanValue();
    }

    public LogicalFloorSearcher getLogicalFloorSearcher()
    {
        if (logicalFloorSearcher == null)
        {
            logicalFloorSearcher = new LogicalFloorSearcher(modelSupplier.get(),
                    MIN_ELEVATION_BETWEEN_FLOORS);
        }
        return logicalFloorSearcher;
    }

    /**
     * Searches for spaces near the given product. If no connected spaces are found, the nearest
     * space is returned.
     * 
     * @param product
     * @return returns a collection of SSpace instances that are near the given product.
     */
    @Override
    public Collection<SSpace> getNearSpaces(SProduct product)
    {
        // A set, so a space reported more than once by the searcher appears only once.
        HashSet<SSpace> spaces = new HashSet<SSpace>();
        if (isSpaces())
        {
            // First check if spaces are connected
            SpaceSearcher searcher = SpaceSearcherFactory.getSpaceSearcher(product);
            // Products without a matching searcher go straight to the nearest-space fallback.
            if (searcher != null)
            {
                searcher.findSpaces(spaces);
            }

            // If connected space is not found, find near space
            if (spaces.isEmpty())
            {
                // Only reached when no connected space was found, so the result holds at most one
                // space.
                SSpace s = LocationUtils.getNearestSpace(product, true);
                if (s != null)
                {
                    spaces.add(s);
                }
            }
        }
        return spaces;
    }

    /**
     * Decides if the given floor is a leading floor of several logical ones.
     * 
     * @param floor The floor to test
     * @return True if yes, false otherwise
     */
    @Override
    public boolean isLeadingFloor(SBuildingStorey floor)
    {
        return getLogicalFloorSearcher().isLeadingFloor(floor);
    }

    /**
     * Fills the leading floors with related logical floors.
     */
    @Override
    public void fillFloors()
    {
        getLogicalFloorSearcher().fillFloors();
    }

    @Override
    public SBuildingStorey getLogicalFloor(SEntity entity)
    {
        return getLogicalFloorSearcher().getLogicalFloor(entity);
    }

    public Octree<SpaceNode> getSpaceTree()
    {
        // Built once. While the supplier returns null, nothing is cached and null is returned, so
        // a later call can still build the tree.
        if (spaceTree == null && modelSupplier.get() != null)
        {

            List<SpaceNode> spaceNodes = new ArrayList<SpaceNode>();
            for (Enumeration<SSpace> spaces = modelSupplier.get().getEntities(
                    SSpace.class); spaces.hasMoreElements();)
            {
                Point3d min = new Point3d();
                Point3d max = new Point3d();
                SSpace space = spaces.nextElement();
                modelSupplier.get().getProxies().getSceneModelProxy().getBounds(space, min, max);
                spaceNodes.add(new SpaceNode(space, min, max));
            }

            spaceTree = Octree.createOctree(spaceNodes);
        }
        return spaceTree;
    }

    @Override
    public void searchBox(Point3d min, Point3d max, Collection<SpaceNode> spaces)
    {
        // Needs a model from the supplier, because getSpaceTree returns null without one.
        getSpaceTree().searchBox(min, max, spaces);
    }

    @Override
    public LocationCalculationMethod getLocationCalculationMethod()
    {
        // Without a UI the checking plugin's selection is not consulted, and the default method is
        // used.
        if (Proxies.isHeadless())
        {
            return LocationCalculationMethod.getDefault();
        }
        else
        {
            return CheckingPlugin.getInstance().getSelectedLocation();
        }
    }

}
