package com.renlerex.constraints.construction.freeareainfrontofcomponentsrule;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractLayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Builds the free-area rectangles in front of, and optionally behind, a component. Doors, windows
 * and openings use their opening direction. Other components use the sides of their minimum
 * bounding rectangle that face away from nearby walls.
 */
class ComponentFrontAndBackRectangleRequirement extends AbstractRectangleRequirement
{
    /**
     * The map serialization methods below always throw.
     */
    private static final long serialVersionUID = 6026374281376247546L;
    private final FreeAreaInFrontOfComponentsRule rule;

    /**
     * Both offsets move every free area built by getRequirementFootPrint. The away offset starts
     * at the field default of 0.0.
     */
    private double currentSidewaysTranslation = 0.0;
    private double currentAwayFromComponentTranslation;

    /**
     * Creates a new ComponentFrontAndBackRectangleRequirement.
     * @param rule The rule that uses this requirement.
     */
    ComponentFrontAndBackRectangleRequirement(FreeAreaInFrontOfComponentsRule rule) {
        this.rule = rule;
        // Depth, height and tolerance stay at 0.0 on the base class, because each component gets
        // its own values from the overrides and clamps below.
        this.setDepth(0.0);
        this.setRequirementHeight(0.0); // The actual height is computed per component
        // in getRequirementHeight.
        this.setHorizontalTolerance(0.0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getRequirementHeight(IComponent component)
    {
        // Height comes from the component's top and bottom elevations.
        double height = QtoUtils.getTopElevation((SEntity) component, false)
            - QtoUtils.getBottomElevation((SEntity) component, false);
        return clampHeight(height);
    }

    /**
     * Clamps the given height between rule parameter values minimum and maximum values.
     * Tolerance is subtracted from height before the clamp is done.
     * @param height Height to be clamped.
     * @return Clamped height.
     */
    private double clampHeight(double height)
    {
        // Tolerance is taken twice, once per edge. Example: height 2100, tolerance 50 and min 2000
        // give 2000 - 0, which clamps to 2000.
        return clampToRange(height - 2.0 * this.rule.rpFreeAreaHeightTolerance.getDoubleValue(),
                            this.rule.rpFreeAreaHeightMin.getDoubleValue(),
                            this.rule.rpFreeAreaHeightMax.getDoubleValue());
    }

    /**
     * Clamps the given width between rule parameter values minimum and maximum values.
     * Tolerance is subtracted from width before the clamp is done.
     * @param width Width to be clamped.
     * @return Clamped width.
     */
    double clampWidth(double width)
    {
        // Example: width 900, tolerance 50 and min 800 give 800.
        return clampToRange(width - 2.0 * this.rule.rpFreeAreaWidthTolerance.getDoubleValue(),
                            this.rule.rpFreeAreaWidthMin.getDoubleValue(),
                            this.rule.rpFreeAreaWidthMax.getDoubleValue());
    }

    /**
     * Clamps the given depth between rule parameter values minimum and maximum values.
     * Tolerance is subtracted from depth before the clamp is done.
     * @param depth Depth to be clamped.
     * @return Clamped depth.
     */
    private double clampDepth(double depth)
    {
        // Depth subtracts the tolerance only once. Example: 900 with tolerance 50 and min 1200
        // gives 1200.
        return clampToRange(depth - this.rule.rpFreeAreaDepthTolerance.getDoubleValue(),
                            this.rule.rpFreeAreaDepthMin.getDoubleValue(),
                            this.rule.rpFreeAreaDepthMax.getDoubleValue());
    }

    /**
     * Clamps the given value between minValue and maxValue. If maxValue is zero or
     * negative then the upper limit is not used.
     * @param value Value to be clamped.
     * @param minValue Lower end of the clamp range.
     * @param maxValue Higher end of the clamp range.
     * @return Clamped value.
     */
    private double clampToRange(double value, double minValue, double maxValue)
    {
        // Negative limits become 0.0, and a limit of 0.0 leaves the upper end open. Example: value
        // 2500, min 800 and max 0 give 2500, while min -5 and value -3 give 0.0.
        double clampedMin = Math.max(minValue, 0.0);
        double clampedMax = Math.max(maxValue, 0.0);

        double result = Math.max(clampedMin, value);
        if (clampedMax > 0.0) {
            result = Math.min(clampedMax, result);
        }
        return result;
    }

    /**
     * Gets the effective width of the given component. Uses the width property value
     * for doors, windows and openings. For other components uses the maximum of the
     * width and depth of the global axis aligned bounding box.
     * @param component Component whose width is queried.
     * @return The width.
     */
    static double getComponentWidth(IComponent component)
    {
        // Doors, windows and openings use their width property instead of the bounding box.
        if(component instanceof SDoor) {
            SDoor door = ((SDoor) component);
            return door.getWidthProperty().getDoubleValue();
        }
        if(component instanceof SWindow) {
            SWindow window = ((SWindow) component);
            return window.getWidthProperty().getDoubleValue();
        }
        if(component instanceof SOpening) {
            SOpening opening = ((SOpening) component);
            return opening.getWidthProperty().getDoubleValue();
        }
        // Example: a box 1200 by 600 in XY gives 1200. Z extent is ignored.
        Tuple3d maxCor = new Point3d();
        Tuple3d minCor = new Point3d();
        SceneModelProxy sceneModel = SceneModelProxy.get((Entity) component);
        sceneModel.getBounds(component, minCor, maxCor);
        return Math.max(maxCor.x - minCor.x, maxCor.y - minCor.y);
    }

    /**
     * Gets the free areas in front of the given component. The given parameters will
     * be used for translating the returned area.
     * @param component Component whose front areas are requested.
     * @param sidewaysDistance Translation of the result towards the front edge
     * sideways.
     * @param awayFromComponentDistance Translation of the result way from the target
     * component.
     * @return The space in front of the given component. An empty list, if there is
     * no space for the target component.
     */
    List<Area> getFreeAreas(IComponent component, double sidewaysDistance, double awayFromComponentDistance) {
        List<Area> freeAreas = new ArrayList<>();
        if (component instanceof SDoor || component instanceof SWindow ||
            component instanceof SOpening) {
            boolean isVoided = true;
            // Doors and windows always count as placed. An opening counts only when it voids a
            // wall, and otherwise gets no free area.
            if (component instanceof SOpening) {
                SOpening opening = (SOpening) component;
                isVoided = !opening.getRelated(SVoids.class, true, SWall.class).isEmpty();
            }

            SEntity doorOrWindow = (SEntity) component;
            Optional<Vector3d> direction = getOpeningDirection(doorOrWindow);

            // Without a direction, no area can be oriented, so an empty list is returned.
            if (isVoided && !direction.isPresent()) {
                isVoided = false;
            }

            if (isVoided) {
                Vector3d dir = direction.get();
                double width = getComponentWidth(component);
                double openingWidth = clampWidth(width);
                // Depth is derived from the component width, not from any depth property.
                double openingDepth = clampDepth(width);
                if (openingWidth > 0.0 && openingDepth > 0.0) {
                    // Becomes the shortest distance between the two corner sets. Adding it to the
                    // front depth accounts for the rectangle starting at the corners found with
                    // the reversed direction.
                    double freeWidth = Double.MAX_VALUE;
                    Point[] footprints = ConstructionUtils.getDoorCornerPoints(doorOrWindow, dir);
                    // dir is one mutable vector, and the three negate calls must stay in this
                    // order. After this line it points against the opening direction. At 217 it is
                    // restored. At 222 it is reversed again for the back side.
                    dir.negate();
                    Point[] frontCorners =
                        translatePoints(ConstructionUtils.getDoorCornerPoints(doorOrWindow, dir),
                                        dir, sidewaysDistance, awayFromComponentDistance);
                    Point[] backCorners =
                        translatePoints(footprints, dir, sidewaysDistance, awayFromComponentDistance);
                    for (Point from : frontCorners) {
                        for (Point to : backCorners) {
                            freeWidth = Math.min(from.distance(to), freeWidth);
                        }
                    }
                    dir.negate();
                    Area frontFreeArea = AreaUtils.polygonToArea(
                        getRectangleFootprint(frontCorners[0], frontCorners[1], openingWidth, openingDepth + freeWidth, 0.0, dir));
                    freeAreas.add(frontFreeArea);
                    if (this.rule.rpCheckBothSides.getBooleanValue()) {
                        dir.negate();
                        Point[] backDoorCorners = ConstructionUtils.getDoorCornerPoints(doorOrWindow, dir);
                        footprints = getRectangleFootprint(backDoorCorners[0], backDoorCorners[1], openingWidth, openingDepth, 0.0, dir);
                        footprints = translatePoints(footprints, dir, sidewaysDistance, awayFromComponentDistance);

                        // The footprints used for the back area were translated at 225.
                        translatePoints(backDoorCorners, dir, sidewaysDistance, awayFromComponentDistance);

                        Area backFreeArea = AreaUtils.polygonToArea(footprints);

                        // For doors, skip the back free area, if it's occupied by overlapping spaces.
                        if (component instanceof SDoor) {
                            // The search box spans the back rectangle's XY extent and the
                            // component's toleranced elevations. The start values make the first
                            // footprint point set both corners.
                            Point3d minCorner = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
                            Point3d maxCorner = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

                            for (Point footprint : footprints) {
                                minCorner.x = Math.min(minCorner.x, footprint.x);
                                minCorner.y = Math.min(minCorner.y, footprint.y);

                                maxCorner.x = Math.max(maxCorner.x, footprint.x);
                                maxCorner.y = Math.max(maxCorner.y, footprint.y);
                            }
                            minCorner.z = getGlobalBottomElevationWithTolerance(component);
                            maxCorner.z = getGlobalTopElevationWithTolerance(component);
                            Proxies proxies = Proxies.get(component);
                            AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
                            IComponent[] spaces = proxies.getSceneModelProxy().search(minCorner, maxCorner, SSpace.class, 0.0);
                            // Example: 900 mm by 1200 mm gives 1080000 mm2, which is 1.08 m2.
                            // Space groups are skipped. Spaces whose area property is at least
                            // this value are also skipped, so only spaces smaller than the free
                            // area can cancel it.
                            double freeAreaSize = openingWidth * openingDepth / 1000000; // Convert mm2 to m2

                            for (IComponent spaceComponent : spaces) {
                                SSpace space = (SSpace) spaceComponent;
                                double spaceArea = space.getAreaProperty().getDoubleValue();
                                if (space.isSpaceGroup() || spaceArea >= freeAreaSize) { continue; }

                                Area spaceAreaInFreeArea = areasAndFootprintsProxy.getAreaCopy(space);
                                spaceAreaInFreeArea.intersect(backFreeArea);
                                // Skip back free area if the space covers more than half of the smaller of the two areas.
                                if (AreaUtils.getArea(spaceAreaInFreeArea) > (Math.min(freeAreaSize, spaceArea) / 2)) {
                                    backFreeArea = null;
                                    break;
                                }
                            }
                        }

                        if (backFreeArea != null) {
                            freeAreas.add(backFreeArea);
                        }
                    }
                }
            }
        }
        else {

            Point[] rect = AreaUtils.getMinimumAreaBoundingRectangle(
                Proxies.get(component).getAreasAndFootprintsProxy().getArea(component));

            boolean[] freeSides = getFreeSides(component, rect);
            Vector3d dir = new Vector3d();
            for (int i = 0; i < rect.length; ++i) {
                if (freeSides[i]) {
                    Point p1 = rect[i];
                    Point p2 = rect[(i + 1) % rect.length];
                    dir.sub(p2, p1);
                    dir.set(dir.y, -dir.x, 0.0);
                    dir.normalize();

                    double width = p1.distance(p2);
                    // A marked side gets a rectangle sized from its own length. Sides whose
                    // clamped width or depth is 0 are skipped.
                    double freeWidth = clampWidth(width);
                    double freeDepth = clampDepth(width);
                    if (freeWidth > 0.0 && freeDepth > 0.0) {
                        Point[] corners = translatePoints(getRectangleFootprint(p1, p2, freeWidth, freeDepth, 0.0, dir),
                                                          dir, sidewaysDistance, awayFromComponentDistance);
                        Area frontFreeArea = AreaUtils.polygonToArea(corners);

                        freeAreas.add(frontFreeArea);
                    }
                }
            }
        }
        return freeAreas;
    }

    /**
     * Gets the direction of the opening for doors, windows and openings. Returns empty
     * if the direction could not be found.
     * @param doorOrWindow The entity whose local coordinate system is used.
     * @return The global opening direction.
     */
    private Optional<Vector3d> getOpeningDirection(SEntity doorOrWindow) {
        if (doorOrWindow instanceof SDoor || doorOrWindow instanceof SWindow) {
            Vector3d vec = ConstructionUtils.getDoorGlobalDirection(doorOrWindow);
            return Optional.ofNullable(vec);
        }
        SOpening opening = (SOpening) doorOrWindow;
        // First try to find the filling object and take the opening direction from it.
        SortedSet<Item> filled = opening.getRelated(SFills.class, false);
        if (!filled.isEmpty()) {
            Item filledEntity = filled.first();
            if (filledEntity instanceof SDoor || filledEntity instanceof SWindow) {
                return Optional.ofNullable(ConstructionUtils.getDoorGlobalDirection((SEntity) filledEntity));
            }
        }
        // If the filling object is not found, use a direction where the opening
        // geometry is not touching the voided element.
        SortedSet<Item> voiding = opening.getRelated(SVoids.class, true);
        // SPartiallyVoids is queried only when no SVoids relation exists.
        if (voiding.isEmpty()) {
            voiding = opening.getRelated(SPartiallyVoids.class, true);
        }
        Optional<Vector3d> resultDirection = findFreeDirection(opening, voiding);

        return resultDirection;
    }

    private Optional<Vector3d> findFreeDirection(IComponent from, SortedSet<Item> voiding) {
        // Pick the first voided element from the list.
        IComponent voidingWall = null;
        if (!voiding.isEmpty()) {
            voidingWall = (IComponent) voiding.first();
        }

        // Without a voided element, intersect with an empty area.
        ImmutableArea voidingArea = voidingWall != null ?
            Proxies.get(voidingWall).getAreasAndFootprintsProxy().getArea(voidingWall) : new ImmutableArea(new Area());

        Point[] rectangle = AreaUtils.getMinimumAreaBoundingRectangle(
            Proxies.get(from).getAreasAndFootprintsProxy().getArea(from));

        Vector3d dir = new Vector3d();
        // The first passing side in rectangle order wins. With no voided element every probe is
        // empty, so the first side longer than 60 is returned.
        for (int i = 0; i < rectangle.length; ++i) {
            Point p1 = rectangle[i];
            Point p2 = rectangle[(i + 1) % rectangle.length];

            dir.sub(p2, p1);
            dir.set(dir.y, -dir.x, 0.0);
            dir.normalize();

            double width = p1.distance(p2);

            // Only sides longer than 60 are probed. Each probe is inset 20 along the side and is
            // 100 deep. Example: a 1000 side gives a 980 by 100 probe, and it passes if the
            // overlap is empty or under 980 * 1e-6.
            if (width > 60.0) {
                Area freeArea = AreaUtils.polygonToArea(getRectangleFootprint(p1, p2, width - 20.0, 100.0, 0.0, dir));
                freeArea.intersect(voidingArea);

                if (freeArea.isEmpty()) {
                    return Optional.of(dir);
                } else if (AreaUtils.getArea(freeArea) < ((width - 20.0) * 1e-6)) {
                    return Optional.of(dir);
                }
            }
        }
        return Optional.empty();
    }

    private boolean[] getFreeSides(IComponent component, Point[] rect) {
        Vector3d dir = new Vector3d();
        boolean[] freeSides = new boolean[4];
        int freeSidesCount = 0;
        RequirementViolation[] requirementViolations = new RequirementViolation[4];
        Area[] areas = new Area[4];
        for (int i = 0; i < rect.length; ++i) {
            Point p1 = rect[i];
            Point p2 = rect[(i + 1) % rect.length];

            dir.sub(p2, p1);
            // (y, -x) is the in-plane perpendicular of the edge. Example: edge direction (1, 0)
            // gives (0, -1).
            dir.set(dir.y, -dir.x, 0.0);
            dir.normalize();

            double width = p1.distance(p2);
            // Each side gets a probe rectangle 500 deep and as wide as the side.
            double depth = 500.0;
            // Probe rectangle in front of this side of the bounding rectangle.
            areas[i] =
                AreaUtils.polygonToArea(getRectangleFootprint(p1, p2, width, depth, 0.0, dir));
            requirementViolations[i] = check(component, areas[i]);
        }

        Collection<IComponent> violatingComponents = new ArrayList<>();
        Set<SWall> freeSideWalls = new HashSet<>();

        // On the first pass only walls mark a side. If several sides are marked, they are
        // reduced by the walls involved. The second pass is used only when no side was
        // marked on the first pass; then any component other than an opening, a door or
        // a space marks a side.
        int pass = 0;
        // Pass 0 marks a side only for walls, and collects them for reduceFreeSides. Pass 1 runs
        // only when pass 0 marked nothing. It then accepts anything except openings, doors and
        // spaces, and its marks are never reduced.
        while (pass < 2) {
            for (int i = 0; i < requirementViolations.length; ++i) {
                if (requirementViolations[i] != null) {
                    violatingComponents.clear();
                    requirementViolations[i].getViolatingComponents(violatingComponents);
                    // Iterate through relations for this side.
                    for (IComponent violatingComponent : violatingComponents) {
                        boolean nonIgnorableCollision = false;
                        if (pass == 0) {
                            if (violatingComponent instanceof SWall) {
                                nonIgnorableCollision = true;
                                freeSideWalls.add((SWall) violatingComponent);
                            }
                        } else if (!(violatingComponent instanceof SOpening)
                                && !(violatingComponent instanceof SDoor)
                                && !(violatingComponent instanceof SSpace)) {
                            nonIgnorableCollision = true;
                        }
                        if (nonIgnorableCollision) {
                            freeSides[i] = true;
                            ++freeSidesCount;
                            break;
                        }
                    }
                }
            }
            if (freeSidesCount > 0) {
                if (pass == 0 && freeSidesCount > 1) {
                    freeSidesCount = reduceFreeSides(component, rect, freeSides, freeSidesCount,
                                                     freeSideWalls, areas, requirementViolations);
                }
                break;
            }
            ++pass;
        }

        // Turn free sides to right directions w.r.t. the target in question.
        boolean[] rotatedFreeSides;
        // A side marked here is one whose probe hits an obstruction, so with exactly one mark the
        // opposite side (i + 2) % 4 is returned as the side facing away from it. Zero marks, or
        // two or more left after reduction, return all four sides.
        switch (freeSidesCount) {
            case 0:
                rotatedFreeSides = new boolean[] { true, true, true, true };
                break;
            case 1:
                rotatedFreeSides = new boolean[4];
                for (int i = 0; i < 4; ++i) {
                    if (freeSides[i]) {
                        rotatedFreeSides[(i + 2) % 4] = true;
                        break;
                    }
                }
                break;
            case 2:
            case 3:
                boolean[] otherSides = new boolean[4];
                for (int i = 0; i < 4; ++i) {
                    if (!freeSides[i]) {
                        otherSides[i] = true;
                    }
                }
            default:
                rotatedFreeSides = new boolean[] { true, true, true, true };
        }
        return rotatedFreeSides;
    }

    private int reduceFreeSides(IComponent target, Point[] rect, boolean[] freeSides, int freeSidesCount,
            Set<SWall> freeSideWalls, Area[] areas, RequirementViolation[] requirementViolations) {
        AreasAndFootprintsProxy aafProxy =
            Proxies.get(target).getAreasAndFootprintsProxy();
        if (freeSideWalls.size() == 1) {
            // Check if the only free sides are opposite and if they are, then they're
            // the free sides regardless of the position of the wall.
            int occupiedSide = 0;
            int freeSideIndex = 0;
            for (int i = 0; i < 4; ++i) {
                if (freeSides[i]) {
                    ++freeSideIndex;
                } else {
                    occupiedSide = i;
                }
            }
            // freeSideIndex counts marked sides. With three marked and side 3 unmarked,
            // freeSides[1] is set, and the rotation in getFreeSides turns it back to side 3, the
            // only side the wall does not touch.
            if (freeSideIndex == 3) {
                for (int i = 0; i < 4; ++i) {
                    freeSides[(i + 2) % 4] = (i == occupiedSide) ? true : false;
                }
                return 1;
            } else if (freeSideIndex == 2) {
                int parallelSides1Free = 0;
                int parallelSides2Free = 0;
                for (int i = 0; i < 4; ++i) {
                    if (i % 2 == 0 && freeSides[i]) {
                        ++parallelSides1Free;
                    } else if ((i + 1) % 2 == 0 && freeSides[i]) {
                        ++parallelSides2Free;
                    }
                }
                if (parallelSides1Free == 2 || parallelSides2Free == 2) {
                    return 2;
                }
            }
            SWall freeSideWall = freeSideWalls.iterator().next();
            ImmutableArea freeSideWallArea = aafProxy.getArea(freeSideWall);

            // If multiple sides are free, then we need to choose the side that the wall is closest to.
            // This is done by calculating a minimum area rectangle for the intersection of the wall
            // area and a free side area and comparing the rectangle side lengths to the free side
            // length. The closest match is the free side.
            double side = Double.MAX_VALUE;
            int freeSide = -1;
            for (int i = 0; i < 4; ++i) {
                if (freeSides[i]) {
                    double length = rect[i].distance(rect[(i + 1) % rect.length]);
                    Area intersection = new Area(freeSideWallArea);
                    intersection.intersect(areas[i]);
                    Point[] intersectionMinRect = AreaUtils.getMinimumAreaBoundingRectangle(intersection);
                    Point[] segment = RotatingCalipers.getLongerBoundingBoxSegment(intersectionMinRect);
                    double longerSegmentLength = segment[0].distance(segment[1]);
                    segment = RotatingCalipers.getShorterBoundingBoxSegment(intersectionMinRect);
                    double shorterSegmentLength = segment[0].distance(segment[1]);
                    double longerDelta = Math.abs(longerSegmentLength - length);
                    double shorterDelta = Math.abs(shorterSegmentLength - length);
                    if (longerDelta < side){
                        side = longerDelta;
                        freeSide = i;
                    }
                    if (shorterDelta < side) {
                        side = shorterDelta;
                        freeSide = i;
                    }
                }
            }
            for (int i = 0; i < 4; ++i) {
                freeSides[i] = (i == freeSide) ? true : false;
            }
            freeSidesCount = 1;
        } else {
            // Check for walls in the free sides and find the wall that the target is
            // nearest to.
            double closest = Double.MAX_VALUE;
            SWall closestWall = null;
            Point[] targetCorners = Proxies.get(target).getAreasAndFootprintsProxy().getFootprint(target);
            for (SWall wall : freeSideWalls) {
                Point[] wallPoints =
                    Proxies.get((Component) wall).getAreasAndFootprintsProxy().getFootprint(wall);
                double distance = GeomUtils2D.polygonPolygonDistance(targetCorners, aafProxy.getFootprintCopy(wall));
                if (distance < closest) {
                    closest = distance;
                    closestWall = wall;
                }
            }

            ArrayList<IComponent> list = new ArrayList<>();
            freeSidesCount = 0;
            for (int i = 0; i < 4; ++i) {
                if (freeSides[i]) {
                    list.clear();
                    requirementViolations[i].getViolatingComponents(list);
                    if (list.contains(closestWall)) {
                        ++freeSidesCount;
                        freeSides[i] = true;
                    } else {
                        freeSides[i] = false;
                    }
                }
            }

            // The recursive call always has exactly one wall, so it takes the single-wall branch
            // and does not recurse again.
            if (freeSidesCount > 1) {
                // Repeat with the closest wall only.
                freeSideWalls.clear();
                freeSideWalls.add(closestWall);
                freeSidesCount = reduceFreeSides(target, rect, freeSides, freeSidesCount,
                                                 freeSideWalls, areas, requirementViolations);
            }
        }
        return freeSidesCount;
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent component)
    {
        List<Point[]> result = new ArrayList<>();

        if (component instanceof SDoor || component instanceof SWindow ||
            component instanceof SOpening) {
            SEntity doorOrWindow = (SEntity) component;

            Optional<Vector3d> direction = getOpeningDirection(doorOrWindow);
            // Without an opening direction, a door, window or opening gets no baselines.
            if (direction.isPresent()) {
                Vector3d dir = direction.get();
                result.add(ConstructionUtils.getDoorCornerPoints(doorOrWindow, dir));
                if (this.rule.rpCheckBothSides.getBooleanValue()) {
                    dir.negate();
                    result.add(ConstructionUtils.getDoorCornerPoints(doorOrWindow, dir));
                }
            }
        } else {
            Point[] rect = AreaUtils.getMinimumAreaBoundingRectangle(
                Proxies.get(component).getAreasAndFootprintsProxy().getArea(component));

            boolean[] freeSides = getFreeSides(component, rect);
            for (int i = 0; i < rect.length; ++i) {
                if (freeSides[i]) {
                    // The edge points are stored in reverse order, from (i + 1) to i.
                    Point p1 = rect[(i + 1) % rect.length];
                    Point p2 = rect[i];

                    result.add(new Point[] { p1, p2 });
                }
            }
        }
        return result.toArray(new Point[result.size()][]);
    }

    @Override
    public boolean isViolatingComponent(IComponent target, IComponent other)
    {
        // Parts decomposed into the target never obstruct it.
        Set<Item> decomposedTo = ((Item) other).getRelated(SDecomposes.class, true, Item.class, Integer.MAX_VALUE);

        if (decomposedTo.contains(target)) {
            return false;
        }

        // Spaces, openings, sites and components accepted by the allowed-components filter never
        // obstruct.
        if (!(other instanceof SSpace) && !(other instanceof SOpening) && !(other instanceof SSite) &&
            !rule.rpAllowedComponentsFilter.getFilter().accept((Entity) other)) {
            // A wall does not obstruct a target that fills one of the wall's voiding openings.
            if (other instanceof SWall) {
                SortedSet<Item> voidingOpenings = ((Entity) other).getRelated(SVoids.class, false);
                for (Item voidOpening : voidingOpenings) {
                    if (((Entity) voidOpening).getRelated(SFills.class, false).contains(target)) {
                        return false;
                    }
                }
            }
            else if (target instanceof SOpening) {
                SOpening opening = (SOpening) target;
                if (opening.getRelated(SFills.class, false).contains(other)) {
                    return false;

                } else if (opening.getRelated(SVoids.class).contains(other)) {
                    return false;
                }
            }
            // Beyond those exclusions, a component obstructs only when
            // getRelated(SDecomposes.class, false) is empty for it.
            return ((Item) other).getRelated(SDecomposes.class, false).isEmpty();
        }
        return false;
    }

    @Override
    public Area getIntersectionArea(IComponent component, IComponent otherComponent, Area area) {
        Area intersection = null;
        // An empty requirement area yields an empty Area, never null.
        if (!area.isEmpty()) {
            AreasAndFootprintsProxy aafProxy =
                Proxies.get(otherComponent).getAreasAndFootprintsProxy();
            intersection = aafProxy.getAreaCopy(otherComponent);
            intersection.intersect(area);
            // Openings in the wall within the component's toleranced elevation range are cut out,
            // so a passage through the wall does not count as an obstruction.
            if (otherComponent instanceof SWall && !intersection.isEmpty()) {
                intersection.subtract(AbstractLayoutRequirement.getOpeningsArea(otherComponent,
                                                                                getGlobalBottomElevationWithTolerance(component),
                                                                                getGlobalTopElevationWithTolerance(component),
                                                                                2 * getBottomTolerance(),
                                                                                true));
            }
        } else {
            intersection = new Area();
        }
        return intersection;
    }

    @Override
    public double getBottomTolerance() {
        return this.rule.rpFreeAreaHeightTolerance.getDoubleValue();
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent component)
    {
        Area requirementArea = new Area();
        List<Area> areas = getFreeAreas(component, getSidewaysTranslation(), getAwayFromComponentTranslation());
        for (Area area : areas) {
            requirementArea.add(area);
        }
        return new ImmutableArea(requirementArea);
    }

    @Override
    protected String createViolationDescription(IComponent component) {
        return "";
    }

    /**
     * Gets the hash code for the given component and violating components. The hash
     * code does not depend on the order of the violating components.
     * @param component The component for which the hash code will be generated.
     * @param violatingComponents The violating components related to the first component.
     * @return The combined hash code.
     */
    int getViolationHashCode(IComponent component, ViolatingComponent[] violatingComponents)
    {
        GEntity entity = ((SEntity) component).getGeometry();
        TransformationMatrix mat = entity != null ? entity.getGlobalTransformation() :
            ((SEntity) component).getGlobalTransformation();
        if (mat == null) {
            mat = new TransformationMatrix();
        }
        mat.invert();
        ImmutableArea area = getRequirementFootPrint(component);
        int[] hashes = new int[violatingComponents.length];

        AreasAndFootprintsProxy aafProxy =
            Proxies.get(component).getAreasAndFootprintsProxy();

        for (int i = 0; i < violatingComponents.length; ++i) {
            Area violatorArea = aafProxy.getAreaCopy(
                violatingComponents[i].getComponent());
            violatorArea.intersect(area);
            hashes[i] = AreaUtils.getHashCode(violatorArea);
        }
        // Sorting the per-violator hashes makes the result independent of violator order.
        Arrays.sort(hashes);
        return Arrays.hashCode(hashes);
    }

    /**
     * Gets the distance between the given violator and component.
     * @param component Component to measure the distance to.
     * @param violatingComponent Violator component.
     * @return The distance.
     */
    double getDistanceToViolator(IComponent component, ViolatingComponent violatingComponent) {
        Point[] footprints = Proxies.get(component).getAreasAndFootprintsProxy().getFootprint(component);
        IComponent violator = violatingComponent.getComponent();
        Point[] violatorFootprints = Proxies.get(violator).getAreasAndFootprintsProxy().getFootprint(violator);
        Area overlappingPart = AreaUtils.polygonToArea(footprints);
        overlappingPart.intersect(AreaUtils.polygonToArea(violatorFootprints));
        // Overlapping footprints report 0.0 instead of a polygon distance.
        if (!overlappingPart.isEmpty()) {
            // Return 0.0 if the target components overlap.
            return 0.0;
        }
        return GeomUtils2D.polygonPolygonDistance(footprints, violatorFootprints);
    }

    /**
     * Translates the given points sideways and away from the component.
     * @param original Original point array.
     * @param localDir1 Direction away from the component; turned a quarter counterclockwise it
     * gives the sideways direction.
     * @param dec1 Sideways translation distance.
     * @param dec2 Away translation distance.
     * @return Translated points in the same order as the input points.
     */
    private static Point[] translatePoints(Point[] original, Vector3d localDir1, double dec1, double dec2) {
        Point[] points = new Point[original.length];

        // A quarter turn counterclockwise gives the sideways axis. Example: localDir1 (1, 0), dec1
        // 10 and dec2 20 shift each point by (20, 10). Z is kept unchanged.
        Vector3d localDir2 = new Vector3d(-localDir1.getY(), localDir1.getX(), localDir1.getZ());

        for (int i = 0 ; i < original.length ; i++) {
            Point p = original[i];
            Point pt = new Point();

            double localX = localDir2.getX() * dec1 + localDir1.getX() * dec2;
            double localY = localDir2.getY() * dec1 + localDir1.getY() * dec2;
            pt.setX(p.getX() + localX);
            pt.setY(p.getY() + localY);
            pt.setZ(p.getZ());

            points[i] = pt;
        }
        return points;
    }

    /**
     * Gets the sideways translation distance.
     * @return The distance.
     */
    public double getSidewaysTranslation()
    {
        return this.currentSidewaysTranslation;
    }

    /**
     * Sets the sideways translation distance.
     * @param translation The distance.
     */
    public void setSidewaysTranslation(double translation)
    {
        this.currentSidewaysTranslation = translation;
    }

    /**
     * Gets the away from component translation distance.
     * @return The distance.
     */
    public double getAwayFromComponentTranslation()
    {
        return this.currentAwayFromComponentTranslation;
    }

    /**
     * Sets the away from component translation distance.
     * @param translation The distance.
     */
    public void setAwayFromComponentTranslation(double translation)
    {
        this.currentAwayFromComponentTranslation = translation;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        throw new UnsupportedOperationException("This requirement is not meant to be serialized.");
    }

    @Override
    public void deserializeFromMap(Map<String, Object> data) {
        throw new UnsupportedOperationException("This requirement is not meant to be serialized.");
    }
}
