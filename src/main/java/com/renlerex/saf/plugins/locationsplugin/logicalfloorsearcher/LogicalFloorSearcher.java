package com.renlerex.saf.plugins.locationsplugin.logicalfloorsearcher;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.WithClassFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class which models a gross grained division of a fine grained model into floors. Works best with models
 * which are equipped with IFC storeys or models which have some other meaningful floor structure.
 * <p>
 * Performance: This operation internally uses a caching model to remain efficient. Once a particular storey's
 * floor has been queried the outcome of this is cached and thus the result is obtained very quickly.
 * <p>
 * The implementation consists of two parts: detection of the leading floors and classification of an
 * arbitrary SBuildingStorey as one of those.
 * <p>
 * Leading floors are detected as follows. The storeys of the <code>SModels</code> are collected by domain,
 * querying architectural, then structural and finally any models until some storeys are found. Federated
 * floors are added, and the floors are then grouped by elevation. In case of an equivalent elevation up to
 * the given tolerance SBuildingStorey's will be collated together.
 */
@ExtensionInterface
public class LogicalFloorSearcher
{
    /** Synchronization object for multi-threading. */
    private static final Object lock = new Object();

    /** Caches the obtained leadingFloors. */
    private volatile List<LeadingFloor> leadingFloorCache = null;

    private final SModel model;
    private final Map<SBuildingStorey, LeadingFloor> leadingFloorByStorey = new ConcurrentHashMap<>();
    private final Map<SBuildingStorey, SBuildingStorey> logicalFloorByStorey = new ConcurrentHashMap<>();
    private final double elevationTolerance;

    /**
     * Constructs a new LogicalFloorSearcher for the given <code>SModel</code>.
     * @param model The model to search the logical floors in.
     * @param elevationTolerance The elevation tolerance value.
     */
    public LogicalFloorSearcher(SModel model, double elevationTolerance)
    {
        this.model = model;
        this.elevationTolerance = elevationTolerance;
    }

    /**
     * Gets the most suitable storey for a logical floor for the given storey.
     * @param searchedFloor The <code>SBuildingStorey</code> for which the logical counterpart is searched.
     * @return The most relevant storey for a logical floor.
     */
    public SBuildingStorey getLogicalFloor(SBuildingStorey searchedFloor)
    {
        List<LeadingFloor> floors = getLeadingFloors();

        // Check the leading floors to infer what would be the outcome here.
        for (LeadingFloor floorInfo : floors)
        {
            // Leading floors are matched by identity, and a leading floor is its own logical
            // floor.
            if (floorInfo.getFloor() == searchedFloor)
            {
                // The storey is among the chosen leading floors and thus, itself it the most fitting logical
                // floor.
                return searchedFloor;
            }
        }

        // The nearest floor is computed once per storey. If findNearestFloor gives null, nothing
        // is stored and the search runs again on the next call.
        logicalFloorByStorey.computeIfAbsent(searchedFloor, k -> findNearestFloor(k, floors));

        return logicalFloorByStorey.get(searchedFloor);
    }

    private SBuildingStorey findNearestFloor(SBuildingStorey searchedFloor, List<LeadingFloor> floors)
    {
        double bestDistance = Double.MAX_VALUE;
        LeadingFloor closestFloor = null;
        // A LeadingFloor is created and cached for the searched storey even when it is not a
        // leading floor.
        LeadingFloor evaluatedFloor = getLeadingFloor(searchedFloor);

        // Candidates are visited nearest first by bounding box, so a zero distance found early
        // ends the loop.
        for (LeadingFloor floorInfo : getSortedFloors(evaluatedFloor, floors))
        {
            double distance = floorInfo.getDistance(evaluatedFloor);
            if (distance < bestDistance)
            {
                bestDistance = distance;
                closestFloor = floorInfo;
            }
            if (distance == 0.0)
            {
                break;
            }
        }

        return closestFloor != null ? closestFloor.getFloor() : null;
    }

    /**
     * The returned array is a sorted copy, and the given list is left unchanged.
     */
    public LeadingFloor[] getSortedFloors(LeadingFloor reference, List<LeadingFloor> floors)
    {
        LeadingFloor[] array = floors.toArray(new LeadingFloor[floors.size()]);
        Arrays.sort(array, new Comparator<LeadingFloor>()
        {
            @Override
            public int compare(final LeadingFloor floor1, final LeadingFloor floor2)
            {
                return compareByBoundingBoxDistance(floor1, floor2);
            }

            private int compareByBoundingBoxDistance(LeadingFloor floor1, LeadingFloor floor2)
            {
                // The difference is truncated to int, so floors whose distances differ by less
                // than one unit compare as equal.
                return (int)(reference.getBoundingBoxDistance(floor1) - reference.getBoundingBoxDistance(floor2));
            }
        });
        return array;
    }

    LeadingFloor[] getNearbyFloors(SEntity entity, List<LeadingFloor> floors)
    {
        int index = 0;
        // At most 10 floors are returned. Slots past the number of accepted floors stay null, and
        // only the first index entries are sorted.
        LeadingFloor[] resultSet = new LeadingFloor[Math.min(10, floors.size())];
        for (LeadingFloor floor : floors)
        {
            // The limit is 15000 * 15000 = 225,000,000.
            if (floor.getElevationDistance(entity) < 15000.0 * 15000)
            {
                resultSet[index++] = floor;
            }
            // Floors are in elevation order, so once the array is full, the lowest accepted floors
            // are the ones kept.
            if (index >= resultSet.length)
            {
                break;
            }
        }
        Arrays.sort(resultSet, 0, index, new Comparator<LeadingFloor>()
        {
            @Override
            public int compare(LeadingFloor floor1, LeadingFloor floor2)
            {
                return compareByDistance(floor1, floor2);
            }

            private int compareByDistance(LeadingFloor floor1, LeadingFloor floor2)
            {
                // The same int truncation applies here, so distances under one unit apart tie.
                return (int)(floor1.getEntityBoxDistance(entity) - floor2.getEntityBoxDistance(entity));
            }
        });
        return resultSet;
    }

    private LeadingFloor getLeadingFloor(SBuildingStorey storey)
    {
        // One LeadingFloor instance per storey, so the contains check in addFederatedFloors finds
        // a storey that addFloorsFromModel already added.
        leadingFloorByStorey.computeIfAbsent(storey, k -> new LeadingFloor(k));
        return leadingFloorByStorey.get(storey);
    }

    /**
     * Solves the logical floor for a given <code>SEntity</code>. If the entity belongs to a building storey,
     * the logical floor of that storey is returned; otherwise the nearest of the nearby leading floors is
     * searched.
     * @param entity The entity to search the floor for.
     * @return The given entity's most suitable logical floor.
     */
    public SBuildingStorey getLogicalFloor(SEntity entity)
    {
        // Entities that belong to a storey resolve through that storey, so they share its cached
        // result.
        SEntity storey = ConstructionUtils.getStoreyObject(entity);
        if (storey instanceof SBuildingStorey)
        {
            return getLogicalFloor((SBuildingStorey)storey);
        }
        List<LeadingFloor> floors = getLeadingFloors();
        double bestDistance = Double.MAX_VALUE;
        LeadingFloor closestFloor = null;
        LeadingFloor[] nearestFloors = getNearbyFloors(entity, floors);
        // The loop runs over at most 10 entries, matching the cap in getNearbyFloors.
        for (int i = 0; i < Math.min(nearestFloors.length, 10); i++)
        {
            LeadingFloor floorInfo = nearestFloors[i];
            if (floorInfo == null)
            {
                break;
            }
            double distance = floorInfo.getDistance(entity);
            // A zero distance ends the search at once.
            if (distance == 0.0)
            {
                // Likely we found the floor.
                closestFloor = floorInfo;
                bestDistance = distance;
                break;
            }
            if (closestFloor == null)
            {
                closestFloor = floorInfo;
                bestDistance = distance;
            }
            else
            {
                if (distance < bestDistance)
                {
                    bestDistance = distance;
                    closestFloor = floorInfo;
                }
            }
        }
        return closestFloor != null ? closestFloor.getFloor() : null;
    }

    /**
     * Tries to find a level in an architectural model that matches the given level to a degree.
     * @param searchedFloor The level to be matched.
     * @return The architectural building storey best matching to the searched level or null, if no match could
     *         be found.
     */
    public SBuildingStorey getBestMatchingArchitecturalStorey(SBuildingStorey searchedFloor)
    {
        // Every SModel under the root model is scanned, not only this searcher's model.
        Enumeration<SModel> modelItor = ((SModel)model.getRootModel()).getEntities(SModel.class, null, false);

        while (modelItor.hasMoreElements())
        {
            SModel m = modelItor.nextElement();
            if (BuildingIndustryDomains.ARCHITECTURE.equals(m.getDomain()))
            {
                double bestScore = Double.MAX_VALUE;
                SBuildingStorey bestStorey = null;

                Enumeration<SBuildingStorey> storeyItor = m.getEntities(SBuildingStorey.class, null, false);
                while (storeyItor.hasMoreElements())
                {
                    SBuildingStorey storey = storeyItor.nextElement();
                    double score = Math
                        .abs(storey.getBottomElevationProperty().getDoubleValue() - //
                            searchedFloor.getBottomElevationProperty().getDoubleValue());

                    if (score < bestScore)
                    {
                        bestScore = score;
                        bestStorey = storey;
                    }
                }
                // Only the first architecture model whose closest bottom elevation is within 1000
                // is returned. Otherwise the next architecture model is tried.
                if (bestStorey != null && bestScore < 1000)
                {
                    return bestStorey;
                }
            }
        }
        return null;
    }

    /**
     * Returns the search results. The leading floors are sorted from lowest to top. The obtained list is
     * immutable.
     * @return The leading floors found in the model.
     */
    public List<LeadingFloor> getLeadingFloors()
    {
        // Double-checked locking on the volatile field. The lock is static, so every searcher
        // instance shares it. A null model returns an empty list without caching anything.
        if (leadingFloorCache == null)
        {
            synchronized (lock)
            {
                if (leadingFloorCache == null)
                {
                    if (model == null)
                    {
                        return Collections.emptyList();
                    }
                    List<LeadingFloor> obtainedFloors = collectLeadingFloors();
                    // The list is grouped in place before being published to the volatile field,
                    // so another thread never sees it half grouped.
                    groupAndRetainFloors(obtainedFloors);
                    leadingFloorCache = obtainedFloors;
                }
            }
        }
        return Collections.unmodifiableList(leadingFloorCache);
    }

    public List<LeadingFloor> collectLeadingFloors()
    {
        BuildingIndustryDomains[][] domainQuery = { // Query the domains in this descending order
                                                    { BuildingIndustryDomains.ARCHITECTURE,
                                                        BuildingIndustryDomains.INVENTORY },
                                                    { BuildingIndustryDomains.STRUCTURAL_ELEMENTS,
                                                        BuildingIndustryDomains.STEEL_STRUCTURE,
                                                        BuildingIndustryDomains.PREFAB_CONCRETE },
                                                    { BuildingIndustryDomains.ANY } };

        ArrayList<LeadingFloor> obtainedFloors = new ArrayList<LeadingFloor>();

        for (BuildingIndustryDomains[] domainGroup : domainQuery)
        {
            for (SModel bestDomainModel : findModelsInDomains(domainGroup))
            {
                addFloorsFromModel(bestDomainModel, obtainedFloors);
            }
            if (!obtainedFloors.isEmpty())
            {
                break;
            }
        }

        // Federated storeys are added whichever domain group supplied the floors. Every federated
        // storey is flagged user-related even when already present, and that flag forces a
        // separate elevation group.
        addFederatedFloors(obtainedFloors);

        // Sort the leading floors according to the elevation.
        Collections.sort(obtainedFloors);
        return obtainedFloors;
    }

    private void addFederatedFloors(ArrayList<LeadingFloor> obtainedFloors)
    {
        if (model != null)
        {
            Enumeration<SBuildingStorey> sBuildingStoreys = model.getEntities(SBuildingStorey.class);
            while (sBuildingStoreys.hasMoreElements())
            {
                SBuildingStorey sBuildingStorey = sBuildingStoreys.nextElement();

                LeadingFloor leadingFloor = getLeadingFloor(sBuildingStorey);

                boolean isFederated = !sBuildingStorey
                    .getUserRelated(UserDefinedRelations.FederatedFloors).isEmpty();
                
                if(isFederated)
                { 
                    leadingFloor.setUserRelated(true);
                }

                // The contains check keeps a federated storey that is already in the list from
                // being added twice.
                if (!obtainedFloors.contains(leadingFloor) && isFederated)
                {
                    obtainedFloors.add(leadingFloor);
                }
            }
        }
    }

    private void groupAndRetainFloors(List<LeadingFloor> obtainedFloors)
    {
        // If we got something
        if (obtainedFloors.size() > 1)
        {
            List<List<LeadingFloor>> elevationGroups = getFloorElevationGroups(obtainedFloors);
            // ..construct a list with all reasonable groups
            obtainedFloors.clear();
            for (List<LeadingFloor> group : elevationGroups)
            {
                // A single-floor group has nothing to merge with and is kept as it is.
                if (group.size() > 1)
                {
                    retainRelevantFloors(group);
                    obtainedFloors.addAll(group);
                }
                else
                {
                    obtainedFloors.addAll(group); // Add this single floor and forget.
                }
            }
        }
    }

    /*
     * Within one elevation group, floors whose footprints intersect the footprint of a retained floor are
     * ruled out and their footprints are merged into the retained floor. Empty floors are dropped unless
     * the whole group is empty, in which case only its first floor is kept.
     */
    public void retainRelevantFloors(List<LeadingFloor> elevationGroup)
    {
        ArrayList<LeadingFloor> floors = new ArrayList<LeadingFloor>();
        for (LeadingFloor f : elevationGroup)
        {
            if (!f.isEmpty())
            {
                floors.add(f);
            }
        }
        // Every floor in the group is empty, so only the first one is kept to represent the
        // elevation.
        if (floors.isEmpty()) // Leave the group be
        {
            // But leave us with only one of them
            LeadingFloor leadingFloor = elevationGroup.get(0);
            elevationGroup.clear();
            elevationGroup.add(leadingFloor);
        }
        else
        {
            ArrayList<LeadingFloor> ruledOut = new ArrayList<LeadingFloor>();
            for (LeadingFloor floor : floors)
            {
                // Ensure we do not iterate the same floors a second time
                if (!ruledOut.contains(floor) && !floor.isEmpty())
                {
                    // Footprints closer than this epsilon (100) count as intersecting.
                    double epsilon = 100;
                    Area comparisonArea = AreaUtils.polygonToArea(floor.getFootprint());
                    boolean update = true;
                    // Each merge enlarges comparisonArea, so a floor that missed it on an earlier
                    // pass may intersect it now. Passes repeat until one rules out nothing.
                    while (update)
                    {
                        update = false;
                        for (LeadingFloor otherFloor : floors)
                        {
                            if (floor != otherFloor && !ruledOut.contains(otherFloor) && !otherFloor.isEmpty())
                            {
                                Area otherArea = AreaUtils.polygonToArea(otherFloor.getFootprint());
                                if (GeomUtils2D.areasIntersect(otherArea, comparisonArea, epsilon))
                                {
                                    ruledOut.add(otherFloor);
                                    comparisonArea.add(otherArea);
                                    // The retained floor's footprint is replaced by the merged
                                    // outline, so its stored footprint changes as a side effect of
                                    // grouping.
                                    floor.setFootprint(getAreaOutline(comparisonArea));
                                    update = true;
                                }

                            }
                        }
                    }
                }
            }
            // Ruled-out floors go first, then empty floors, which are the group members never
            // copied into floors.
            elevationGroup.removeAll(ruledOut);
            for (Iterator<LeadingFloor> groupItor = elevationGroup.iterator(); groupItor.hasNext();)
            {
                LeadingFloor floor = groupItor.next();
                if (!floors.contains(floor))
                {
                    groupItor.remove();
                }
            }
        }
    }

    private Point[] getAreaOutline(Area area)
    {
        List<Point[]> outlineCollection = new ArrayList<>();
        AreaUtils.areaToPolygons(area, outlineCollection, null);
        // A single polygon is used as it is. Several disjoint pieces, or none, give the convex
        // hull instead.
        if (outlineCollection.size() == 1)
        {
            return outlineCollection.get(0);
        }
        else
        {
            return AreaUtils.areaToConvexHull(area);
        }
    }

    /*
     * Elevation groups are created, so that each group needs to be entirely inside the distance require to
     * belong to one group.
     */
    public List<List<LeadingFloor>> getFloorElevationGroups(List<LeadingFloor> obtainedFloors)
    {
        List<List<LeadingFloor>> elevationGroups = new ArrayList<List<LeadingFloor>>();
        List<LeadingFloor> currentGroup = new ArrayList<LeadingFloor>();
        elevationGroups.add(currentGroup);
        LeadingFloor firstFloor = obtainedFloors.get(0);
        currentGroup.add(firstFloor);
        // The reference elevation stays at the group's first floor rather than following the
        // previous one, so a group cannot drift. With a tolerance of 500 and floors at 0, 400 and
        // 800, 400 joins the first group but 800 (800 from 0) starts a new one.
        double lastElevationGroupElevation = firstFloor.getElevation(); // Reference elevation of the current
                                                                        // group.
        ListIterator<LeadingFloor> floors = obtainedFloors.listIterator(1);
        while (floors.hasNext())
        {
            LeadingFloor next = floors.next();
            double nextElevation = next.getElevation();
            // If the group is forcefully separated OR it exceeds the given tolerance.
            if (next.isUserRelated() || Math.abs(nextElevation - lastElevationGroupElevation) > elevationTolerance)
            {
                // ..we start a new group.
                currentGroup = new ArrayList<LeadingFloor>();
                elevationGroups.add(currentGroup);
                lastElevationGroupElevation = nextElevation;
            }
            currentGroup.add(next);
        }
        return elevationGroups;
    }

    private void addFloorsFromModel(SModel model, ArrayList<LeadingFloor> obtainedFloors)
    {
        Enumeration<SBuildingStorey> floors = model.getEntities(SBuildingStorey.class);
        while (floors.hasMoreElements())
        {
            SBuildingStorey floor = floors.nextElement();
            obtainedFloors.add(getLeadingFloor(floor));
        }
    }

    private SModel[] findModelsInDomains(final BuildingIndustryDomains[] domains)
    {
        // Acquire all models in the input model which are of the given domains,
        // or all models if ANY is among the given domains.
        WithClassFilter<SModel> filter = new WithClassFilter<SModel>(SModel.class)
        {
            private static final long serialVersionUID = 1L;

            /**
             * Test whether the model has one of the permitted domains.
             */
            @Override
            public boolean accept(Entity entity)
            {
                BuildingIndustryDomains discipline = ((SModel)entity).getDomain();

                for (BuildingIndustryDomains domain : domains)
                {
                    if (domain.equals(discipline) || BuildingIndustryDomains.ANY.equals(domain))
                    {
                        return true;
                    }
                }
                return false;
            }
        };
        return model.findAll(SModel.class, filter);
    }

    /**
     * Tests whether the given storey is used as a leading floor in the model.
     * @param storey The storey to be tested.
     * @return True if the storey represents a leading floor, false otherwise.
     */
    public boolean isLeadingFloor(SBuildingStorey storey)
    {
        for (LeadingFloor floor : getLeadingFloors())
        {
            if (floor.getFloor() == storey)
            {
                return true;
            }
        }
        return false;
    }

    public void fillFloors()
    {
        EntityFilterInterface filter = new EntityFilterInterface()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean accept(Entity entity)
            {
                Class<? extends Entity> eClass = entity.getClass();
                return FilteringPlugin.isSupportedClass(eClass);
            }
        };

        Enumeration<com.renlerex.sae.renlerex.construction.SProduct> products = //
            model.getEntities(com.renlerex.sae.renlerex.construction.SProduct.class, filter);
        while (products.hasMoreElements())
        {
            SProduct sProduct = products.nextElement();
            sProduct.getRelated(UserDefinedRelations.FederatedFloors, false);
        }

        // Storeys are flagged as populated only after every supported product has been visited.
        SBuildingStorey[] buildingStorey = model.findAll(SBuildingStorey.class);
        for (SBuildingStorey sBuildingStorey : buildingStorey)
        {
            sBuildingStorey.setFederatedFloorPopulated(true);
        }
    }

}
