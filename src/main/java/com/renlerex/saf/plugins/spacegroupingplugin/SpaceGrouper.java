/*
 * Groups spaces by how much their footprints overlap, driven by the space-grouping classification.
 * createSpaceGroups first builds a SpaceCandidate for every space, caching its area, bounding box,
 * vertical extent and storey. It then tests each classified space against every other space. When
 * the other space overlaps enough, it either relates the pair in Groups or, for a non-grouping
 * type, removes the space from its groups, and it stores the type on the space. A second pass
 * removes two-step relation loops. Progress goes to the monitor, which is closed in finally.
 */
package com.renlerex.saf.plugins.spacegroupingplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpaceGrouper {
    private static final Logger logger = LoggerFactory.getLogger(SpaceGrouper.class);

    public static final String SPACE_GROUPING_CLASSIFICATION = "spaceGrouping";
    private final SSpace[] spaces;
    private final double overlapRatio;

    private final AreasAndFootprintsProxy areasProxy;
    private final SceneModelProxy modelProxy;

    private final ProgressMonitorProxy progressMonitor;
    private final Classification classification;


    public SpaceGrouper(
            double overlapRatio,
            SSpace[] spaces,
            ProgressMonitorProxy progressMonitor,
            Classification classification,
            Proxies proxies) {
        this.overlapRatio = overlapRatio;
        this.spaces = spaces;
        this.progressMonitor = progressMonitor;
        this.classification = classification;
        areasProxy = proxies.getAreasAndFootprintsProxy();
        modelProxy = proxies.getSceneModelProxy();
    }

    public boolean createSpaceGroups() {
        try {
            int progress = 1;
            // Each of the two loops reports once per space. With 3 spaces, progress runs 1 to 6
            // against a maximum of 6.
            int max = spaces.length * 2;
            // With no classification, the grouping pass is skipped and only the loop cleanup below
            // runs.
            if (classification != null) {
                SpaceCandidate[] candidates = new SpaceCandidate[spaces.length];
                for (int i = 0; i < spaces.length; i++) {
                    candidates[i] = new SpaceCandidate(spaces[i], overlapRatio);
                    progressMonitor.setProgress(progress++, max);
                }
                for (int i = 0; i < spaces.length; i++) {
                    progressMonitor.setProgress(progress++, max);
                    SSpace space1 = spaces[i];
                    // type1 is null when the classification value is null or empty. The else
                    // branch then clears the space's groups and its stored type.
                    Object type1 = SpaceGroupTypes.getType(classification.getClassification(space1));
                    if (type1 != null) {
                        for (int j = 0; j < spaces.length; j++) {
                            SSpace space2 = spaces[j];
                            // overlaps only succeeds when the j candidate is no larger than the i
                            // candidate, so the larger space1 is the one that relates the smaller
                            // space2.
                            if (space1 != space2 && candidates[i].overlaps(candidates[j])) {
                                //if spaces are not already in same group then add to group
                                if (!space2.getRelated(Groups.class, true, SSpace.class).contains(space1)) {
                                    // Free-form String types count as grouping. Among the
                                    // constants, only NOT_SPACE_GROUP has groupingType false.
                                    if (type1 instanceof String
                                            || (type1 instanceof SpaceGroupTypes
                                            && ((SpaceGroupTypes) type1).isGroupingType())) {
                                        space1.relate(Groups.class, space2);
                                    } else {
                                        //remove from other groups
                                        for (SSpace group : space1.getRelated(Groups.class, true, SSpace.class)) {
                                            space1.unrelate(Groups.class, group, true);
                                        }
                                    }
                                    //store the group type on the space
                                    space1.getSpaceGroupTypeProperty().setValue(type1, true);
                                }
                            }
                        }
                    } else {
                        for (SSpace group : space1.getRelated(Groups.class, true, SSpace.class)) {
                            space1.unrelate(Groups.class, group, true);
                        }
                        space1.getSpaceGroupTypeProperty().setValue(null, true);
                    }
                }
            }

            //closed group loop - just in case
            HashSet<SSpace> related = new HashSet<>();
            HashSet<SSpace> relatedrelated = new HashSet<>();

            for (SSpace space1 : spaces) {

                // Fills related with space1's Groups relations one level deep; the set is reused
                // and cleared at the end of each round.
                space1.getRelated(Groups.class, false, SSpace.class, 1, related);
                if (!related.isEmpty()) {

                    for (SSpace space2 : related) {
                        space2.getRelated(Groups.class, false, SSpace.class, 1, relatedrelated);
                        if (!relatedrelated.isEmpty()) {
                            // When the two spaces point at each other, the relation is dropped on
                            // the side chosen by area. If space1 is larger, space2 loses its link
                            // to space1; on a tie or when space1 is smaller, space1 loses its link
                            // to space2.
                            if (relatedrelated.contains(space1)) {
                                if (space1.getAreaProperty().getDoubleValue() > space2.getAreaProperty()
                                        .getDoubleValue()) {
                                    space2.unrelate(Groups.class, space1);
                                } else {
                                    space1.unrelate(Groups.class, space2);
                                }
                            }

                            // Keeps only the spaces related to both space1 and space2, and each of
                            // them is unlinked from space1.
                            relatedrelated.retainAll(related);
                            for (SSpace badspace : relatedrelated) {
                                badspace.unrelate(Groups.class, space1);
                            }
                            relatedrelated.clear();
                        }
                    }
                    related.clear();
                }
            }

        } catch (Exception ex) {
            // Any exception stops the remaining work, but grouping changes made before it stay in
            // place.
            logger.error("Error in creating space grouping", ex);
            return true;
        } finally {
            if (progressMonitor != null) {
                progressMonitor.close();
            }
        }

        return true;
    }

    /**
     * A geometry snapshot of one space, built once per space so the pairwise checks reuse it.
     */
    private final class SpaceCandidate {

        private final double overlapRatio;
        private final ImmutableArea area;
        private final double areaValue;
        private final Rectangle2D bounds;
        private final double minZ;
        private final double maxZ;
        private final SBuildingStorey storey;

        SpaceCandidate(SEntity space, double overlapRatio) {
            this.overlapRatio = overlapRatio;
            area = areasProxy.getArea(space);
            areaValue = AreaUtils.getArea(area);
            bounds = area.getBounds2D();
            Point minPoint = new Point();
            Point maxPoint = new Point();
            modelProxy.getBounds(space, minPoint, maxPoint);
            minZ = minPoint.z;
            maxZ = maxPoint.z;
            SortedSet<SBuildingStorey> storeys = space.getRelated(SContains.class, false, SBuildingStorey.class);
            // Takes the first storey in sorted order, or null when no storey contains the space.
            this.storey = storeys.isEmpty() ? null : storeys.first();
        }

        private synchronized boolean overlaps(SpaceCandidate candidate) {
            boolean overlaps = false;
            // The candidate must be no larger than this space and share its vertical range. That
            // means the same non-null storey, bottoms less than 500 model units apart, or a
            // vertical overlap over 1500. Example: spans 0–3000 and 1000–2800 differ at the bottom
            // by 1000, but overlap by 1800, so they pass.
            if (candidate.areaValue <= areaValue
                    && (storey != null && storey == candidate.storey
                    || Math.abs(minZ - candidate.minZ) < 500
                    || Math.min(maxZ, candidate.maxZ) - Math.max(minZ, candidate.minZ) > 1500)) {
                // A cheap bounding-box test runs before the exact Area intersection.
                if (bounds.intersects(candidate.bounds)) {
                    Area intersection = new Area(area);
                    intersection.intersect(candidate.area);
                    // The ratio applies to the smaller space. With overlapRatio 0.5 and a
                    // candidate area of 20, the intersection must exceed 10.
                    overlaps = AreaUtils.getArea(intersection) > (overlapRatio * candidate.areaValue);
                }
            }
            return overlaps;
        }
    }
}
