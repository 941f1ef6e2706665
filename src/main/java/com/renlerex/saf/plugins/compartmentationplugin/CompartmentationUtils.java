/*
 * Builds compartments from wall and column footprints and finds the walls and columns that bound
 * spaces, all through geometry on java.awt.geom.Area. addCompartmentWalls splits the walls by
 * storey and hands each group to createCompartments, which merges the footprints into one area
 * (toEntityAreas), turns its loops into PolygonRegion objects (areaToRegions, buildRegions,
 * removeOverlappingRegions), picks the bounding entities of each region (selectBoundingEntities)
 * and writes them through updateCompartment. extendCompartment and shrinkCompartment run the same
 * pipeline again on a changed bounding set of one compartment. getExternalWalls and
 * getSurroundingWalls instead gather nearby walls with collectNearbyEntities and rank them in
 * collectWallsAlongArea by their EntityCandidate ratio. The only shared state is the proxies
 * field, and one createCompartments run advances its progress monitor by three tasks, which the
 * callers reserve.
 */
package com.renlerex.saf.plugins.compartmentationplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.Nonnull;

/**
 * Stateless apart from the proxies given at construction, so one instance can serve repeated
 * calls.
 */
@ExtensionInterface
public class CompartmentationUtils
{

    /**
     * Source of the scene, area and footprint proxies used by every method except toEntityAreas,
     * which asks Proxies.get for each entity instead.
     */
    private final Proxies proxies;

    public CompartmentationUtils(Proxies aProxies)
    {
        this.proxies = aProxies;
    }

    /**
     * Rewrites one compartment from a computed region: cached and derived values are dropped, the
     * profile is set from the region, the bounding relations are replaced, and the compartment is
     * placed in a storey.
     */
    @SuppressWarnings("unchecked")
    private void updateCompartment(SCompartment aCompartment,
                                   SBuildingStorey aBuildingStorey,
                                   SEntity[] aBoundingEntities, PolygonRegion aRegion) {

        // The cache is cleared first, so later area queries on this compartment reflect the new
        // profile rather than the old one.
        proxies.getAreasAndFootprintsProxy().clearCache(aCompartment);

        // Area, volume and perimeter are removed instead of being recomputed here, so they never
        // keep values from the old profile.
        aCompartment.getAreaProperty().removeValue();
        aCompartment.getVolumeProperty().removeValue();
        aCompartment.getPerimeterProperty().removeValue();
        aCompartment.getProfileProperty().removeValue();
        aCompartment.getProfileHolesProperty().removeValue();

        // A null region, as passed by extendCompartment and shrinkCompartment when no region is
        // found, leaves the compartment with no profile at all.
        if (aRegion != null && aRegion.points != null) {
            aCompartment.getProfileProperty().setValue(aRegion.points);
            // Holes are only present after removeOverlappingRegions subtracted another region, and
            // each hole is the point list of that region.
            if (aRegion.holes != null && !aRegion.holes.isEmpty()) {
                aCompartment.getProfileHolesProperty().setValue(aRegion.holes);
            }
        }

        // All existing bounding relations are removed before the new ones are added, so the final
        // set equals aBoundingEntities exactly.
        SortedSet related = aCompartment.getRelated(SBoundedBy.class, true);
        aCompartment.unrelate(SBoundedBy.class, related, true);
        // With no bounding entities the storey relation is not touched, even when aBuildingStorey
        // is given.
        if (aBoundingEntities != null && aBoundingEntities.length > 0) {
            for (SEntity ent : aBoundingEntities) {
                aCompartment.relate(SBoundedBy.class, ent);
            }
            // A null storey, as in the storey-less branch of addCompartmentWalls, is replaced by
            // the storey that holds most of the bounding entities.
            if (aBuildingStorey == null) {
                aBuildingStorey = findDominantStorey(aBoundingEntities);
            }
            if (aBuildingStorey != null) {
                aBuildingStorey.relate(SContains.class, aCompartment);
            }
        }
    }

    /**
     * Counts, for each storey, how many of the given entities it contains and returns the storey
     * with the highest count, or null when none of the entities is in a storey. Example: walls A
     * and B in storey S1 and wall C in S2 give S1 two and S2 one, so S1 is returned.
     */
    private SBuildingStorey findDominantStorey(Item[] aEntities) {
        HashMap<SBuildingStorey, StoreyCount> storeyMap = new HashMap<>();
        for (Item ent : aEntities) {
            // Only the first containing storey of each entity is counted, so an entity held by
            // several storeys adds one to just one of them.
            Set contains = ent.getRelated(SContains.class, false, SBuildingStorey.class);
            if (contains != null && !contains.isEmpty()) {
                SBuildingStorey aBuildingStorey = (SBuildingStorey)contains.iterator().next();
                // computeIfAbsent hands back the same mutable counter on later hits, so the
                // increment below accumulates in place.
                StoreyCount sc = storeyMap.computeIfAbsent(aBuildingStorey,
                                                           (key) -> new StoreyCount());
                ++sc.count;
            }
        }
        SBuildingStorey dominantStorey = null;
        // Starting below zero lets the first counted storey always win; on a tie the strict
        // comparison keeps whichever storey the HashMap iterates first.
        int max = -1;
        for (SBuildingStorey storey : storeyMap.keySet()) {
            StoreyCount sc = storeyMap.get(storey);
            if (sc != null && sc.count > max) {
                max = sc.count;
                dominantStorey = storey;
            }
        }
        return dominantStorey;
    }

    /**
     * Collects an entity of specific type from a building model.
     *
     * @param aBuildingModel Building model containing the entities.
     * @param aEntityClass Type of the entity.
     * @param aEntities Collection of entities to append these to.
     */
    <T extends SEntity> void collectEntities(Model aBuildingModel,
                                             Class<T> aEntityClass,
                                             Collection<T> aEntities) {

        // A null model leaves aEntities unchanged; matching entities are appended, not replacing
        // what the collection already holds.
        if (aBuildingModel != null) {
            Enumeration entities = aBuildingModel.getEntities(aEntityClass);
            while (entities.hasMoreElements()) {
                SEntity element = (SEntity)entities.nextElement();
                // The isInstance check keeps the cast below from failing if the enumeration
                // returns anything not of the requested class.
                if (aEntityClass.isInstance(element)) {
                    aEntities.add(aEntityClass.cast(element));
                }
            }
        }
    }

    /**
     * Computes walls and columns that surround given spaces.
     *
     * @param aSpaces spaces to analyse.
     * @param aResult The surrounding wall collection that is returned.
     */
    public void getSurroundingWalls(Collection<SSpace> aSpaces, Set<SEntity> aResult) {

        // Results accumulate in aResult across all spaces, and an entity bounding several spaces
        // is stored once because aResult is a Set.
        for (SSpace space : aSpaces) {
            // This value is used both as the search distance around the space and as the width of
            // the band in which walls are matched.
            double thickness = 200.0;
            collectSpaceBoundaryEntities(space, thickness, aResult);
        }
    }

    /**
     * Selects from aReference the entities that belong to the storey slice between aStorey1 and
     * aStorey2, adding them to aResult; an entity either is contained in aStorey1 or covers at
     * least half of the slice height.
     */
    @SuppressWarnings("unchecked")
    private <T extends SEntity> void collectEntitiesBetweenStoreys(SBuildingStorey aStorey1,
                                                            SBuildingStorey aStorey2,
                                                            Class<? extends SEntity> aEntityClass,
                                                            Collection<? extends SEntity> aReference,
                                                            Collection<T> aResult) {
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point pMin = new Point();
        Point pMax = new Point();
        double elevation1 = aStorey1.getBottomElevationProperty().getDoubleValue();
        // The top storey has no next storey, so its slice is taken as 3000 above its bottom
        // elevation.
        double elevation2 = aStorey2 != null ? aStorey2.getBottomElevationProperty().getDoubleValue() :
                            elevation1 + 3000.0;
        // For slices of height 100 or less only the contained test is applied, which also keeps
        // the ratio below from dividing by zero.
        double ceilingHeight = Math.abs(elevation2 - elevation1);
        // Entities the storey already contains are accepted without any geometry test.
        SortedSet related = aStorey1.getRelated(SContains.class, true, aEntityClass);
        for (SEntity entity : aReference) {
            if (related.contains(entity)) {
                ((Collection)aResult).add(entity);
            } else if (ceilingHeight > 100) {
                // pMin and pMax are reused as output arguments for every entity, so each iteration
                // overwrites the previous bounds.
                sceneModelProxy.getBounds(entity, pMin, pMax);
                double z0 = Math.max(pMin.z, elevation1);
                double z1 = Math.min(pMax.z, elevation2);
                // Example: slice 0 to 3000; an entity from z 0 to 4000 gives z0 0, z1 3000 and
                // ratio 1, so it is kept; one from 2000 to 6000 gives ratio 1/3 and is skipped.
                double ratio = (z1 - z0) / ceilingHeight;
                if (ratio >= 0.5) {
                    ((Collection)aResult).add(entity);
                }
            }
        }
    }

    /**
     * Returns the compartments of the given type whose area overlaps the area of the given
     * component at least by the given ratio.
     *
     * @param aComponent building space to check.
     * @param aType filtered compartment type.
     * @param aAreaTolerance ratio of required geometrically overlapping area.
     * @return Collection of compartments.
     */
    @SuppressWarnings("unchecked")
    public <T extends SCompartment> Collection<T> getIntersectionCompartments(IComponent aComponent,
                                                                              Class<T> aType,
                                                                              double aAreaTolerance) {
        // An empty list is returned for anything that is not an Item, for components in no storey,
        // and for components with zero area.
        ArrayList<T> compartments = new ArrayList<>();
        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        if (aComponent instanceof Item) {
            Item item = (Item)aComponent;
            // Compartments are searched only in the storeys that contain the component, not across
            // the whole model.
            Collection storeys = item.getRelated(SContains.class, false,
                                                 SBuildingStorey.class,
                                                 Integer.MAX_VALUE);
            ImmutableArea area = null;
            double totalArea = 0;
            for (Object storey : storeys) {
                for (SCompartment compartment : ((SBuildingStorey)storey).getRelated(SContains.class,
                                                                                     true, aType)) {
                    // The component area is fetched lazily, only once a candidate compartment
                    // exists, and then reused for every compartment.
                    if (area == null) {
                        area = areasAndFootprintsProxy.getArea(aComponent);
                        totalArea = AreaUtils.getArea(area);
                        // Returning here means no ratio is ever computed against a zero total
                        // area.
                        if (totalArea == 0) {
                            return compartments;
                        }
                    }
                    ImmutableArea area2 = areasAndFootprintsProxy.getArea(compartment);
                    // A new Area is built from the component's area before intersecting, so that
                    // area itself is not modified by the intersection.
                    Area clippedArea = new Area(area);
                    clippedArea.intersect(area2);
                    if (!clippedArea.isEmpty()) {
                        double areaValue = AreaUtils.getArea(clippedArea);
                        // The ratio is measured against the component, not the compartment.
                        // Example: component area 10 and shared area 6 give 0.6, which passes a
                        // tolerance of 0.5.
                        if (areaValue / totalArea >= aAreaTolerance) {
                            compartments.add((T)compartment);
                        }
                    }
                }
            }
        }
        return compartments;
    }

    /**
     * Polygon region representation that can contain holes.
     */
    private class PolygonRegion
    {
        /**
         * Working geometry of the region; subtractRegion cuts pieces out of it, while points keeps
         * the original outline.
         */
        private final Area area;
        private final Point[] points;
        /**
         * Stays null until the first subtraction, which is why updateCompartment checks it for
         * null.
         */
        private ArrayList<Point[]> holes = null;
        /**
         * Taken once at construction, so it describes the outline before any subtraction.
         */
        private final Rectangle2D bounds;

        @SuppressWarnings("unchecked")
        private PolygonRegion(Point[] polygon) {
            this.area = AreaUtils.polygonToArea(polygon);
            this.bounds = area.getBounds2D();
            this.points = polygon;
        }

        /**
         * Reports whether the given region lies mostly inside this one: its bounds must lie within
         * this region's bounds and more than 75 percent of its area must be shared. Example: a
         * region of area 100 sharing 80 gives 0.8 and counts as overlapping.
         */
        boolean overlaps(PolygonRegion region) {
            // The two bounding-box tests are cheap filters run before the exact area intersection
            // below.
            if (this.bounds.contains(region.bounds) && this.area.intersects(region.bounds)) {
                Area intersect = new Area(region.area);
                intersect.intersect(this.area);
                double ratio = AreaUtils.getArea(intersect) / AreaUtils.getArea(region.area);
                return ratio > 0.75;
            }
            return false;
        }

        /**
         * Cuts the other region out of this one and records its outline as a hole, which
         * updateCompartment stores as the profile holes.
         */
        @SuppressWarnings("unchecked")
        private void subtractRegion(PolygonRegion aRegion) {
            this.area.subtract(aRegion.area);
            if (this.holes == null) {
                this.holes = new ArrayList<>();
            }
            this.holes.add(aRegion.points);
        }
    }

    /**
     * Creates compartments merging the given entities. Checks compartment overlap with already
     * existing overlapping compartments.
     *
     * @param aModel Target model for compartment creation.
     * @param aWalls external walls.
     * @param aCompartmentClass Desired compartment type.
     * @param aRemoveOverlap is overlap subtraction active.
     * @param aResourceTitle Title of the progress monitor.
     * @return Created compartments.
     */
    @SuppressWarnings("unchecked")
    public<C extends SCompartment> C[] addCompartmentWalls(Model aModel,
                                                           Set<? extends SEntity> aWalls,
                                                           Class<C> aCompartmentClass,
                                                           boolean aRemoveOverlap,
                                                           String aResourceTitle) {

        // Array.newInstance creates an array of the real compartment class, so the toArray call
        // below returns a true C[] instead of an SCompartment[].
        SCompartment[] empty = (SCompartment[])Array.newInstance(aCompartmentClass, 0);
        if (aModel == null) {
            return (C[])empty;
        }

        // Models with storeys are processed storey by storey; models without storeys get one run
        // with no storey and no existing compartments.
        SBuildingStorey[] storeys =  aModel.findAll(SBuildingStorey.class);
        ArrayList<C> compartments = new ArrayList<>();
        if (storeys != null && storeys.length > 0) {
            addWallsPerStorey(aModel, aWalls, aCompartmentClass, aRemoveOverlap, aResourceTitle,
                              storeys, compartments);
        } else if (!aWalls.isEmpty()) {
            // Three tasks match the three moveToNextTask calls made during one createCompartments
            // run.
            ProgressMonitorProxy progressMonitorProxy = ProgressMonitorProxy.get(aResourceTitle, 3);
            Collection<C> created = createCompartments(aCompartmentClass, aModel, null, null,
                                                       aWalls, aRemoveOverlap, progressMonitorProxy);
            compartments.addAll(created);
            progressMonitorProxy.close();
        }

        return (C[])compartments.toArray(empty);
    }

    /**
     * Runs createCompartments once per storey, using the walls and columns in that storey's slice
     * and the compartments that storey already holds for duplicate checks.
     */
    private <C extends SCompartment> void addWallsPerStorey(Model aModel,
                                                            Set<? extends SEntity> aWalls,
                                                            Class<C> aCompartmentClass,
                                                            boolean aRemoveOverlap,
                                                            String aResourceTitle,
                                                            SBuildingStorey[] storeys,
                                                            ArrayList<C> aCompartments) {
        // Three task steps are reserved for each storey, one per stage of createCompartments.
        ProgressMonitorProxy progressMonitorProxy =
            ProgressMonitorProxy.get(aResourceTitle, 3 * storeys.length);
        // The storeys must be in order so that storeys[i + 1] is the storey directly above, which
        // defines the top of each slice.
        Arrays.sort(storeys, SBuildingStorey.STOREY_COMPARATOR);
        // One set is reused for every storey and cleared at the start of each iteration.
        HashSet<SEntity> entities = new HashSet<>(aWalls.size() * 2);
        for (int i = 0; i < storeys.length; i++) {
            progressMonitorProxy.setCurrentTask(i);
            SBuildingStorey nextStorey = ((i + 1) < storeys.length) ? storeys[i + 1] : null;
            entities.clear();
            // The same aWalls set is filtered twice, once for walls and once for columns contained
            // in the storey; entities accepted by height alone are added by either call.
            collectEntitiesBetweenStoreys(storeys[i], nextStorey, SWall.class, aWalls, entities);
            collectEntitiesBetweenStoreys(storeys[i], nextStorey, SColumn.class, aWalls, entities);
            if (!entities.isEmpty()) {
                // Existing compartments of the requested type are passed on, so their bounding
                // walls join the geometry and identical new compartments are deleted.
                Set<SCompartment> compartments = new HashSet<>(storeys[i].getRelated(
                    SContains.class, true, aCompartmentClass));
                // Gross area compartments are also added whenever a different type is created, so
                // their bounding walls take part in that storey's geometry too.
                if (aCompartmentClass != SGrossAreaCompartment.class) {
                    compartments.addAll(storeys[i].getRelated(SContains.class, true,
                                                              SGrossAreaCompartment.class));
                }
                Collection<C> createdCompartments = createCompartments(
                    aCompartmentClass, aModel, storeys[i], compartments, entities, aRemoveOverlap,
                    progressMonitorProxy);
                aCompartments.addAll(createdCompartments);
            }
        }
        progressMonitorProxy.close();
    }

    /**
     * Pairs an entity with its thickened footprint and caches that area's size, so later tests do
     * not recompute it.
     */
    private static class EntityArea
    {
        private final SEntity entity;
        private final Area area;
        private final double totalArea;

        private EntityArea(SEntity aEntity, Area aArea) {
            this.area = aArea;
            this.totalArea = AreaUtils.getArea(aArea);
            this.entity = aEntity;
        }
    }

    /**
     * Converts the given entities into areas.
     *
     * @param aEntities Set of wall-like entities.
     * @param aNodeSubtractArea Area subtracting undesirable nodes.
     * @param aProgressMonitorProxy The monitoring proxy.
     * @return  Collected entity areas.
     */
    @SuppressWarnings("unchecked")
    EntityArea[] toEntityAreas(Collection<SEntity> aEntities,
                                       Area aNodeSubtractArea,
                                       ProgressMonitorProxy aProgressMonitorProxy) {
        // The first of the three progress tasks of one compartment build.
        aProgressMonitorProxy.moveToNextTask();
        // The array is filled in the iteration order of aEntities and has one slot per entity.
        EntityArea[] entityAreas = new EntityArea[aEntities.size()];
        int i = 0;
        for (SEntity entity : aEntities) {
            Point[] polygon =  Proxies.get(entity).getAreasAndFootprintsProxy().getFootprint(entity);
            // Each footprint polygon is turned into an area with a thickness of 200, the same
            // value buildRegions uses for regions.
            Area area = AreaUtils.polygonToArea(polygon, 200.0);
            entityAreas[i] = new EntityArea(entity, area);
            // The union of all footprints is built in the caller's area, which areaToRegions then
            // splits into loops.
            if (aNodeSubtractArea != null) {
                aNodeSubtractArea.add(area);
            }
            aProgressMonitorProxy.setProgress(i, aEntities.size());
            ++i;
        }
        return entityAreas;
    }

    /**
     * Turns the merged wall area into compartment regions; gross area compartments use the outer
     * loops of the area, all other types use the loops written to the third list.
     */
    PolygonRegion[] areaToRegions(Area aNodeSubtractArea,
                                   Class<? extends SCompartment> aCompartmentClass,
                                   boolean aRemoveOverlap, ProgressMonitorProxy aProgressMonitor) {
        // The second of the three progress tasks of one compartment build.
        aProgressMonitor.moveToNextTask();
        ArrayList<PolygonRegion> regions;
        ArrayList<PolygonRegion> subtractRegions;
        if (aCompartmentClass == SGrossAreaCompartment.class) {
            ArrayList<Point[]> polygons = new ArrayList<>();
            AreaUtils.areaToPolygons(aNodeSubtractArea, polygons, null);
            // Gross area regions are rebuilt with thickness -200 and serve as their own
            // subtraction set.
            regions = buildRegions(polygons, -200.0, aProgressMonitor);
            subtractRegions = regions;
        } else {
            ArrayList<Point[]> polygons = new ArrayList<>();
            ArrayList<Point[]> polygonSubtractions = new ArrayList<>();
            // The loops written to the second list are used only as subtraction regions, while
            // those written to the third list become compartments.
            AreaUtils.areaToPolygons(aNodeSubtractArea, polygonSubtractions, polygons);
            regions = buildRegions(polygons, 200.0, aProgressMonitor);
            // The subtraction regions are built only when overlap removal is on, and without
            // progress reporting.
            subtractRegions = (aRemoveOverlap) ? buildRegions(polygonSubtractions, -200.0, null) :
                              regions;
        }

        // The regions are returned as an array, with any overlapping regions cut out when overlap
        // removal is on.
        return removeOverlappingRegions(aRemoveOverlap, regions, subtractRegions).
            toArray(new PolygonRegion[0]);
    }

    /**
     * Returns every region in its original order; with overlap removal on, each region first has
     * the other regions it mostly contains cut out of it in place.
     */
    @Nonnull
    private static ArrayList<PolygonRegion> removeOverlappingRegions(boolean aRemoveOverlap,
                                                                     ArrayList<PolygonRegion> regions,
                                                                     ArrayList<PolygonRegion> subtractRegions) {
        ArrayList<PolygonRegion> finalRegions = new ArrayList<>();
        for (int i = 0; i < regions.size(); ++i) {
            PolygonRegion region = regions.get(i);
            if (aRemoveOverlap) {
                for (int j = 0; j < subtractRegions.size(); ++j) {
                    // Skipping equal indices keeps a region from subtracting itself when both
                    // lists are the same list.
                    if (i != j) {
                        PolygonRegion subtractRegion = subtractRegions.get(j);
                        if (region.overlaps(subtractRegion)) {
                            region.subtractRegion(subtractRegion);
                        }
                    }
                }
            }
            // Regions are never dropped here, even if subtraction has emptied their area.
            finalRegions.add(region);
        }
        return finalRegions;
    }

    /**
     * Turns polygons into PolygonRegions after thickening each by aThickness; polygons with area
     * 640000 or less are ignored both before and after the thickening.
     */
    private ArrayList<PolygonRegion> buildRegions(ArrayList<Point[]> polygons,
                                                  double aThickness,
                                                  ProgressMonitorProxy aProgressMonitor) {
        ArrayList<PolygonRegion> regions = new ArrayList<>();
        ArrayList<Point[]> tempPolygons = new ArrayList<>();
        for (int i = 0; i < polygons.size(); ++i) {
            Point[] polygon = polygons.get(i);
            // The size test before thickening avoids building areas for polygons that could not
            // yield a region.
            if (GeomUtils2D.polygonArea(polygon) > 640000) {
                Area outLinedArea = AreaUtils.polygonToArea(polygon, aThickness);
                // Thickening can split one polygon into several, so each resulting polygon is
                // tested and kept on its own.
                AreaUtils.areaToPolygons(outLinedArea, tempPolygons, null);
                for (Point[] newPolygon : tempPolygons) {
                    if (GeomUtils2D.polygonArea(newPolygon) > 640000) {
                        PolygonRegion region = new PolygonRegion(newPolygon);
                        regions.add(region);
                    }
                }
                // The temporary list is shared across iterations and must be cleared before the
                // next polygon.
                tempPolygons.clear();
            }
            // A null monitor, as passed for the subtraction regions, disables progress updates.
            if (aProgressMonitor != null) {
                aProgressMonitor.setProgress(i, polygons.size());
            }
        }
        return regions;
    }

    /**
     * Extends the given compartment with the given entities.
     *
     * @param aModel target building model.
     * @param aCompartment Compartment to extend.
     * @param aElements Set of SElements to add to the compartment.
     * @param aMonitoredProxy The monitoring proxy.
     */
    @SuppressWarnings("unchecked")
    void extendCompartment(Model aModel, SCompartment aCompartment,
                                   Collection<SEntity> aElements,
                                   ProgressMonitorProxy aMonitoredProxy) {

        // The runtime class is kept so that any extra compartments created below have exactly the
        // same type as this one.
        Class<? extends SCompartment> compartmentType = aCompartment.getClass();
        SortedSet buildingStoreys = aCompartment.getRelated(SContains.class, false,
                                                            SBuildingStorey.class);
        // The first containing storey is reused for every resulting compartment.
        SBuildingStorey buildingStorey = buildingStoreys.isEmpty() ?
            null : (SBuildingStorey)buildingStoreys.first();
        SortedSet boundingBoundingCollection = aCompartment.getRelated(SBoundedBy.class,
                                                                       true,
                                                                       SEntity.class);
        // The new elements are added to the current bounding set, and the whole set is rebuilt
        // into geometry from scratch.
        boundingBoundingCollection.addAll(aElements);
        // Every added element is marked as a fire wall when the compartment is a fire compartment.
        if (aCompartment instanceof SFireCompartment) {
            for (SEntity wall : aElements) {
                SFireCompartment.setFireWall(wall, true);
            }
        }

        Area nodeSubtractArea = new Area();
        // Only the merged area matters here; the returned entity areas are not used, because every
        // bounding entity stays on each compartment.
        toEntityAreas(boundingBoundingCollection, nodeSubtractArea, aMonitoredProxy);

        // Overlap removal is always on when extending, regardless of how the compartment was first
        // created.
        PolygonRegion[] compartmentRegions = areaToRegions(nodeSubtractArea, compartmentType, true,
                                                           aMonitoredProxy);
        SEntity[] boundingEntities = (SEntity[])boundingBoundingCollection.toArray(new SEntity[0]);
        // The first region rewrites the existing compartment; every further region becomes a new
        // compartment of the same type with the same bounding entities and storey.
        for (int i = 0; i < compartmentRegions.length; i++) {
            if (i == 0) {
                updateCompartment(aCompartment, buildingStorey, boundingEntities,
                                  compartmentRegions[i]);
            } else {
                SCompartment compartment = aModel.create(compartmentType);
                updateCompartment(compartment, buildingStorey, boundingEntities,
                                  compartmentRegions[i]);
            }
        }
        // When the geometry yields no region the compartment keeps its bounding relations but
        // loses its profile.
        if (compartmentRegions.length == 0) {
            updateCompartment(aCompartment, buildingStorey, boundingEntities, null);
        }
    }

    /**
     * Shrinks the given compartment subtracting the given entities.
     *
     * @param aModel target building model.
     * @param aCompartment Compartment to shrink.
     * @param aElements Set of SElements to remove from the compartment.
     * @param aMonitoredProxy The monitoring proxy.
     */
    @SuppressWarnings("unchecked")
    void shrinkCompartment(Model aModel, SCompartment aCompartment,
                                   Collection<SEntity> aElements,
                                   ProgressMonitorProxy aMonitoredProxy) {

        // Mirrors extendCompartment, but removes the elements from the bounding set before the
        // geometry is rebuilt.
        Class<? extends SCompartment> compartmentType = aCompartment.getClass();
        SortedSet buildingStoreys = aCompartment.getRelated(SContains.class, false,
                                                            SBuildingStorey.class);
        SBuildingStorey buildingStorey = buildingStoreys.isEmpty() ?
            null : (SBuildingStorey)buildingStoreys.first();
        // The relations are removed first, so the bounding collection read next no longer includes
        // the removed elements.
        aCompartment.unrelate(SBoundedBy.class, aElements, true);
        SortedSet boundingCollection = aCompartment.getRelated(SBoundedBy.class, true,
                                                               SEntity.class);
        // The fire wall mark is cleared only from walls no longer bounding any fire compartment,
        // because this compartment's relation is already gone.
        if (aCompartment instanceof SFireCompartment) {
            for (SEntity wall : aElements) {
                Set boundedByFireCompartments = wall.getRelated(SBoundedBy.class, false,
                                                                SFireCompartment.class);
                if (boundedByFireCompartments.isEmpty()) {
                    SFireCompartment.setFireWall(wall, false);
                }
            }
        }
        // The geometry is rebuilt from the remaining bounding entities only.
        Area nodeSubtractArea = new Area();
        toEntityAreas(boundingCollection, nodeSubtractArea, aMonitoredProxy);
        // As in extendCompartment, overlap removal is always on.
        PolygonRegion[] compartmentRegions = areaToRegions(nodeSubtractArea, compartmentType, true,
                                                           aMonitoredProxy);
        SEntity[] boundingEntities = (SEntity[])boundingCollection.toArray(new SEntity[0]);
        // The first region rewrites the existing compartment and each further region creates a new
        // one of the same type.
        for (int i = 0; i < compartmentRegions.length; i++) {
            if (i == 0) {
                updateCompartment(aCompartment, buildingStorey, boundingEntities,
                                  compartmentRegions[i]);
            } else {
                SCompartment compartment = aModel.create(compartmentType);
                updateCompartment(compartment, buildingStorey, boundingEntities,
                                  compartmentRegions[i]);
            }
        }
        // No region leaves the compartment with its remaining bounding relations but without a
        // profile.
        if (compartmentRegions.length == 0) {
            updateCompartment(aCompartment, buildingStorey, boundingEntities, null);
        }
    }

    /**
     * Creates compartments from the given entities with the given type. Removes newly created
     * duplicates if collection of already existing compartments is given.
     *
     * @param aCompartmentClass Desired compartment type.
     * @param aModel Building model to contain the compartments.
     * @param aBuildingStorey Building storey to contain the compartments.
     * @param aCompartments already existing compartments to verify against.
     * @param aElements Given walls and other elements.
     * @param aRemoveOverlap is overlap subtraction active.
     * @param aProgressMonitorProxy The monitoring proxy.
     * @return Newly created compartments containing the given elements.
     */
    @SuppressWarnings("unchecked")
    <T extends SCompartment> Collection<T> createCompartments(Class<T> aCompartmentClass,
                                             Model aModel,
                                             SBuildingStorey aBuildingStorey,
                                             Collection<SCompartment> aCompartments,
                                             Set<? extends SEntity> aElements,
                                             boolean aRemoveOverlap,
                                             ProgressMonitorProxy aProgressMonitorProxy){
        // Bounding walls of existing compartments are merged with the given elements, so the new
        // regions are computed from the same walls as the existing compartments.
        HashSet<SEntity> boundingEntities = new HashSet<>();
        if (aCompartments != null) {
            for (SCompartment compartment : aCompartments) {
                Set wallsRelatedToCompartment = compartment.getRelated(
                    SBoundedBy.class, true);
                boundingEntities.addAll(wallsRelatedToCompartment);
            }
        }
        boundingEntities.addAll(aElements);
        // Filled by toEntityAreas with the union of all thickened footprints.
        Area nodeSubtractArea = new Area();
        EntityArea[] entityAreas = toEntityAreas(boundingEntities, nodeSubtractArea,
                                                 aProgressMonitorProxy);

        PolygonRegion[] compartmentPolygons = areaToRegions(nodeSubtractArea, aCompartmentClass,
                                                       aRemoveOverlap, aProgressMonitorProxy);

        // The third progress task covers creation of the compartments.
        aProgressMonitorProxy.moveToNextTask();

        ArrayList<T> compartments = new ArrayList<>();
        for (int i = 0; i < compartmentPolygons.length; i++) {
            Area area = compartmentPolygons[i].area;
            // Bounding entities are chosen per region from all collected entity areas, not only
            // from aElements.
            SEntity[] boundingCollection = selectBoundingEntities(aCompartmentClass, entityAreas,
                                                                  area);
            // Fire wall marking happens before the compartment is written and only for the given
            // elements.
            markFireWalls(aCompartmentClass, aElements, boundingCollection);
            // One compartment is created in the model for every region before any duplicate check.
            T compartment = aModel.create(aCompartmentClass);
            updateCompartment(compartment, aBuildingStorey, boundingCollection,
                              compartmentPolygons[i]);
            compartments.add(compartment);
            aProgressMonitorProxy.setProgress(i, compartmentPolygons.length);
        }

        // A new compartment that the comparator rates equal to an existing one is removed from the
        // result and deleted from the model.
        if (aCompartments != null) {
            Comparator<SCompartment> compartmentComparator = SCompartment.getCompartmentComparator();
            Iterator<T> iterator = compartments.iterator();
            while (iterator.hasNext()) {
                SCompartment compartment = iterator.next();
                for (SCompartment comp : aCompartments) {
                    // The break stops the inner loop after the first match, so each new
                    // compartment is removed and deleted at most once.
                    if (compartmentComparator.compare(compartment, comp) == 0) {
                        iterator.remove();
                        compartment.delete();
                        break;
                    }
                }
            }
        }

        return compartments;
    }

    /**
     * Chooses which candidates bound the region: candidates are taken in order of falling ratio,
     * and each is accepted unless most of its area is already covered by those accepted before it.
     */
    private SEntity[] selectBoundingEntities(Class<? extends SCompartment> aCompartmentClass,
                                             EntityArea[] aEntityAreas,
                                             Area area) {
        // One area is reused by collectCandidates for every entity, so no new area is allocated
        // per test.
        Area boundingArea = new Area();
        // 20400 square millimetres converted to internal units, used both as the candidate filter
        // and as the minimum uncovered area.
        double tolerance = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(20400.0);
        ArrayList<EntityCandidate> entityCandidates = collectCandidates(aCompartmentClass,
                                                                        aEntityAreas, area,
                                                                        boundingArea, tolerance);

        ArrayList<SEntity> boundingEntities = new ArrayList<>();
        // Sorting uses EntityCandidate.compareTo, so candidates that cover more of their own
        // bottom area come first.
        Collections.sort(entityCandidates);
        Area overlappingArea = new Area();
        for (EntityCandidate candidate : entityCandidates) {
            Area testWallArea = new Area(candidate.area);
            testWallArea.intersect(overlappingArea);
            // A candidate that does not touch accepted area is always accepted.
            if (testWallArea.isEmpty()) {
                overlappingArea.add(candidate.area);
                boundingEntities.add(candidate.entity);
            } else {
                double area2 = AreaUtils.getArea(testWallArea);
                // Example: a candidate of area 100000 with 90000 already covered leaves 10000,
                // below 20400, so it is skipped.
                if (candidate.areaValue - area2 > tolerance) {
                    overlappingArea.add(candidate.area);
                    boundingEntities.add(candidate.entity);
                }
            }
        }
        return boundingEntities.toArray(new SEntity[0]);
    }

    /**
     * Builds one candidate per entity whose footprint touches the region, provided the measured
     * part is larger than the tolerance and smaller than the footprint minus the tolerance.
     */
    @Nonnull
    private ArrayList<EntityCandidate> collectCandidates(Class<? extends SCompartment> aCompartmentClass,
                                                         EntityArea[] entityAreas, Area area,
                                                         Area boundingArea, double tolerance) {
        ArrayList<EntityCandidate> entityCandidates = new ArrayList<>();
        for (EntityArea ea : entityAreas) {
            // Every entity must be an SElement, or the cast throws ClassCastException.
            SElement element = (SElement)ea.entity;
            // The shared area is reset and filled with this entity's intersection with the region.
            boundingArea.reset();
            boundingArea.add(ea.area);
            boundingArea.intersect(area);
            if (!boundingArea.isEmpty()) {
                Area boundArea = new Area();
                // For gross area compartments the measured part is the footprint outside the
                // region; for other types it is the part inside.
                if (aCompartmentClass == SGrossAreaCompartment.class) {
                    boundArea.add(ea.area);
                    boundArea.subtract(boundingArea);
                } else {
                    boundArea.add(boundingArea);
                }
                double intersectionArea = AreaUtils.getArea(boundArea);
                // Example with tolerance 20400 and a footprint of 500000: a part of 250000 passes,
                // one of 490000 is over 479600 and is rejected.
                if (intersectionArea > tolerance && intersectionArea < ea.totalArea - tolerance) {
                    double totalArea = getBottomArea(ea.entity);
                    // The ratio relates the measured part to the entity's bottom area; a bottom
                    // area of zero or less gives 0, which sorts last.
                    double ratioValue = (totalArea > 0) ? intersectionArea / totalArea : 0;
                    entityCandidates.add(new EntityCandidate(element, boundArea, intersectionArea,
                                                             ratioValue));
                }
            }
        }
        return entityCandidates;
    }

    /**
     * Holds an entity with the part of its footprint that touches the region, the size of that
     * part and its ratio to the entity's bottom area.
     */
    private static class EntityCandidate implements Comparable
    {
        private final SEntity entity;
        private final Area area;
        private final double ratio;
        private final double areaValue;

        EntityCandidate(SEntity element, Area aBoundArea, double intersectionAreaValue,
                               double ratioValue) {
            this.entity = element;
            this.area = aBoundArea;
            this.areaValue = intersectionAreaValue;
            this.ratio = ratioValue;
        }

        /**
         * The arguments are reversed in the comparison, so sorting puts higher ratios first.
         */
        public int compareByRatio(EntityCandidate o2) {
            return Double.compare(o2.ratio, this.ratio);
        }

        /**
         * The raw Comparable casts its argument, so only EntityCandidate objects may be compared.
         */
        @Override
        public int compareTo(Object aO) {
            return compareByRatio((EntityCandidate)aO);
        }
    }

    /**
     * Marks as fire walls the bounding entities that also occur in aElements; walls taken from
     * existing compartments are left alone.
     */
    private void markFireWalls(Class<? extends SCompartment> aCompartmentClass,
                               Set<? extends SEntity> aElements, SEntity[] aBoundingCollection) {
        // The exact class is compared, so subclasses of SFireCompartment do not trigger marking.
        if (aCompartmentClass == SFireCompartment.class) {
            for (SEntity even : aBoundingCollection) {
                if (aElements.contains(even)) {
                    SFireCompartment.setFireWall(even, true);
                }
            }
        }
    }

    /**
     * Adds to aResult the entities of the given type found near the component's bounds in a height
     * window, keeping only those from an architecture-domain model.
     */
    private void collectNearbyEntities(IComponent aComponent,
                                       Class<? extends SEntity> aEntityType,
                                       double aMaxDistance,
                                       Collection<SEntity> aResult) {

        // Offset bound search by 200 mm towards up.

        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point pMin = new Point();
        Point pMax = new Point();
        sceneModelProxy.getBounds(aComponent, pMin, pMax);

        // Example: bounds from z 0 to 500 give a window from 200 to 1700; bounds from 0 to 3000
        // give 200 to 2800.
        if ((pMax.z - pMin.z) < 1000) {
            pMin.z += 200;
            pMax.z = pMin.z + 1500;
        } else {
            pMin.z += 200;
            pMax.z -= 200;
        }
        // The search distance is widened by 10 beyond aMaxDistance.
        IComponent[] components = sceneModelProxy.search(pMin, pMax, aEntityType,
                                                                   aMaxDistance + 10.0, 0);
        for (IComponent component : components) {
            // The domain test uses the model of the found component, so only components from an
            // architecture-domain model are kept.
            Model parentModel = ((Entity)component).getParentModel();
            if ((parentModel instanceof SModel) &&
                BuildingIndustryDomains.ARCHITECTURE.equals(((SModel)parentModel).getDomain())) {
                aResult.add((SEntity)component);
            }
        }
    }

    /**
     * Walls and columns report their stored bottom area; any other component uses the area of its
     * footprint from the areas proxy.
     */
    private double getBottomArea(IComponent aComponent) {
        double area;
        if (aComponent instanceof SWall) {
            area = ((SWall)aComponent).getBottomAreaProperty().getDoubleValue();
        } else if (aComponent instanceof SColumn) {
            area = ((SColumn)aComponent).getBottomAreaProperty().getDoubleValue();
        } else {
            ImmutableArea  componentArea = proxies.getAreasAndFootprintsProxy().getArea(aComponent);
            area  = AreaUtils.getArea(componentArea);
        }
        return area;
    }

    /**
     * Finds external walls storey by storey, adding them to aResult; walls already in aResult stay
     * there.
     */
    public void getExternalWalls(Model aModel,
                                 List<SBuildingStorey> aStoreys,
                                 Set<SEntity> aResult) {

        // Space groups are left out, so only individual spaces are considered.
        ArrayList<SSpace> spaces = new ArrayList<>();
        Enumeration entities = aModel.getEntities(SSpace.class);
        while (entities.hasMoreElements()) {
            SSpace space = (SSpace)entities.nextElement();
            if (!space.isSpaceGroup()) {
                spaces.add(space);
            }
        }
        ArrayList<SSpace> storeySpaces = new ArrayList<>();
        String progressMonitorName = PluginResourceBundles.COMPARTMENTATION_PLUGIN.getResources().
            getString("CompartmentationUtils.CalculatingExternalWalls");
        ProgressMonitorProxy monitorProxy = ProgressMonitorProxy.get(progressMonitorName,
                                                                     aStoreys.size());

        // The caller's list is sorted in place, so it must be modifiable, and the caller sees the
        // new order afterwards.
        Collections.sort(aStoreys, SBuildingStorey.STOREY_COMPARATOR);
        for (int i = 0; i < aStoreys.size(); i++) {

            // One progress step per storey, matching the task count passed to the monitor.
            monitorProxy.setProgress(i);

            SBuildingStorey storey1 = aStoreys.get(i);
            // The top storey gets no upper neighbour, so collectEntitiesBetweenStoreys uses its
            // fixed slice height there.
            SBuildingStorey storey2 = ((i + 1) < aStoreys.size()) ? aStoreys.get(i + 1) : null;
            storeySpaces.clear();

            collectEntitiesBetweenStoreys(storey1, storey2, SSpace.class, spaces, storeySpaces);
            // Each storey's spaces are treated on their own, so spaces on different storeys never
            // merge into one outline.
            getExternalWalls(storeySpaces, aResult);
        }
        monitorProxy.close();
    }

    /**
     * Finds and returns external wall entitites for the given spaces.
     *
     * @param aSpaces Spaces to analyse.
     * @param aResult wall parts for given spaces.
     */
    public void getExternalWalls(Collection<SSpace> aSpaces, Set<SEntity> aResult) {
        // Every wall and column found near any space is pooled here, and the matching below uses
        // this whole pool against the combined outline.
        ArrayList<SEntity> boundEntities = new ArrayList<>();
        ArrayList<Area> spaceAreas = new ArrayList<>(aSpaces.size());
        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        for (SSpace space : aSpaces) {
            // Space groups are skipped here as well, even when passed in directly.
            if (!space.isSpaceGroup()) {
                Area spaceOuterFootPrint = areasAndFootprintsProxy.getAreaCopy(space);
                ArrayList<SEntity> wallCandidates = new ArrayList<>();
                // Walls and columns within 200 of the space are the candidates for its boundary.
                collectNearbyEntities(space, SWall.class, 200, wallCandidates);
                collectNearbyEntities(space, SColumn.class, 200, wallCandidates);

                ArrayList<Area> areas = new ArrayList<>(wallCandidates.size());
                for (SEntity candidate : wallCandidates) {
                    areas.add(areasAndFootprintsProxy.getArea(candidate));
                }
                Area candidateArea = new Area();
                AreaUtils.areaUnion(candidateArea, areas);
                // The footprints of the nearby walls and columns are cut out of the space
                // footprint before it is resized.
                spaceOuterFootPrint.subtract(candidateArea);
                boundEntities.addAll(wallCandidates);
                // This resize by 1000 and the resize by -1000 after the union work as a pair, so
                // that space footprints separated by the removed wall areas can join in the union.
                AreaUtils.resizeArea(spaceOuterFootPrint, 1000);
                spaceAreas.add(spaceOuterFootPrint);
            }
        }

        // Collect space area boundaries

        Area area = new Area();
        AreaUtils.areaUnion(area, spaceAreas);
        // With no usable space area nothing is matched and aResult is unchanged.
        if (!area.isEmpty()) {
            // Holes are removed before matching, using the 2.5E7 limit passed to AreaUtils.
            AreaUtils.removeHoles(area, 2.5E7);
            AreaUtils.resizeArea(area, -1000);

            double minWallThickness = 200;
            // Passing false matches walls in the band outside the combined outline.
            collectWallsAlongArea(area, boundEntities, false, minWallThickness, aResult);
        }
    }

    /**
     * Adds the walls, curtain walls and columns near one space that lie along its outline; gross
     * area spaces are matched inside their outline, other spaces outside it.
     */
    private void collectSpaceBoundaryEntities(SSpace aSpace, double aMinWallThickness,
                                              Set<SEntity> aResult) {
        ArrayList<SEntity> wallCandidates = new ArrayList<>();
        collectNearbyEntities(aSpace, SWall.class, aMinWallThickness, wallCandidates);
        collectNearbyEntities(aSpace, SCurtainWall.class, aMinWallThickness, wallCandidates);
        collectNearbyEntities(aSpace, SColumn.class, aMinWallThickness, wallCandidates);

        // With no candidates the space's area is never fetched.
        if (wallCandidates.isEmpty()) {
            return;
        }

        ImmutableArea spaceAreaImmutable = proxies.getAreasAndFootprintsProxy().getArea(aSpace);
        boolean isGrossAreGroup = isGrossAreaSpace(aSpace);

        collectWallsAlongArea(spaceAreaImmutable, wallCandidates, isGrossAreGroup, aMinWallThickness,
                              aResult);
    }

    /**
     * Matches candidates against a band of width aMinWallThickness along every loop of the area,
     * inside or outside it, and adds them to aResult with the same greedy rule as
     * selectBoundingEntities.
     */
    private void collectWallsAlongArea(Area spaceArea,
                                       Collection<SEntity> wallCandidates,
                                       boolean aInsideArea,
                                       double aMinWallThickness,
                                       Set<SEntity> aResult) {
        ArrayList<Point[]> loops = new ArrayList<>();
        // The same list is passed for both outputs, so outer and inner loops end up together and
        // all of them get a band.
        AreaUtils.areaToPolygons(spaceArea, loops, loops);

        ArrayList<Area> loopAreas = new ArrayList<>(loops.size());
        for (Point[] loop : loops) {
            Area loopArea = AreaUtils.polygonSegmentsToArea(loop, aMinWallThickness);
            loopAreas.add(loopArea);
        }

        Area spaceBounds = new Area();
        AreaUtils.areaUnion(spaceBounds, loopAreas);
        // Intersecting keeps the band inside the area; subtracting keeps the band outside it.
        if (aInsideArea) {
            spaceBounds.intersect(spaceArea);
        } else {
            spaceBounds.subtract(spaceArea);
        }

        // With a thickness of 200 the threshold is 200 × 200 × 0.51 = 20400 square millimetres,
        // the same value as the tolerance in selectBoundingEntities.
        double threshold = AreaUnitType.SQUARE_MILLIMETER.
            getInternalValue(aMinWallThickness * aMinWallThickness * 0.51);
        ArrayList<EntityCandidate> candidates = collectOverlapCandidates(wallCandidates,
                                                                         spaceBounds,
                                                                         threshold);
        // Higher ratios come first, so entities lying mostly within the band are accepted before
        // partial ones.
        Collections.sort(candidates);
        Area remaining = new Area();
        for (EntityCandidate candidate : candidates) {
            Area existing = new Area(candidate.area);
            existing.intersect(remaining);
            if (existing.isEmpty()) {
                remaining.add(candidate.area);
                aResult.add(candidate.entity);
            } else {
                double a2 = AreaUtils.getArea(existing);
                // An overlapping candidate is accepted only if its part outside the accepted area
                // is larger than the threshold.
                if (candidate.areaValue - a2 > threshold) {
                    remaining.add(candidate.area);
                    aResult.add(candidate.entity);
                }
            }
        }
    }

    /**
     * Builds one candidate per entity whose footprint shares at least aThreshold of area with the
     * band, using the shared part as the candidate area.
     */
    @Nonnull
    private ArrayList<EntityCandidate> collectOverlapCandidates(
        Collection<SEntity> wallCandidates, Area spaceBounds, double aThreshold) {

        ArrayList<EntityCandidate> candidates = new ArrayList<>();
        Rectangle2D spaceBounds2D = spaceBounds.getBounds2D();
        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        for (SEntity entity : wallCandidates) {
            Area footPrint = areasAndFootprintsProxy.getAreaCopy(entity);
            // The bounding-box test skips the exact area intersection for entities that cannot
            // touch the band.
            if (spaceBounds2D.intersects(footPrint.getBounds2D())) {
                footPrint.intersect(spaceBounds);
                if (!footPrint.isEmpty()) {
                    double area = AreaUtils.getArea(footPrint);
                    if (area >= aThreshold) {
                        double totalArea = getBottomArea(entity);
                        // Entities with no bottom area get ratio 0 and sort last.
                        double ratioValue = (totalArea > 0) ? area / totalArea : 0;
                        candidates.add(new EntityCandidate(entity, footPrint, area, ratioValue));
                    }
                }
            }
        }
        return candidates;
    }

    /**
     * Returns true for gross area spaces and for space groups containing at least one other space
     * group; all other spaces give false.
     */
    private boolean isGrossAreaSpace(SSpace aSpace) {

        // Gross area spaces and space groups that group other space groups are
        // bounded from the inside of their area.

        if (aSpace.getSpaceGroupTypeProperty().getValue() == SpaceGroupTypes.GROSS_AREA) {
            return true;
        } else if (aSpace.isSpaceGroup()) {
            // Only groups that directly contain another group are detected; deeper nesting is not
            // searched.
            Set related = aSpace.getRelated(Groups.class, true, SSpace.class);
            for (Object igroup : related) {
                SSpace groupedSpace = (SSpace)igroup;
                if (groupedSpace.isSpaceGroup()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mutable counter used as a HashMap value so a count can be raised without putting it into the
     * map again.
     */
    private static class StoreyCount
    {
        private int count = 0;
    }
}
