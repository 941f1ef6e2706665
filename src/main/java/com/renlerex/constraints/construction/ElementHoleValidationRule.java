/*
 * Checks columns, beams and members whose extruded profile has the parametric type chosen in
 * cpProfile, and reports openings that reach outside an allowed zone derived from the element's
 * route and profile. accept limits the checked entities to those elements. check gathers the
 * element's voiding and partially voiding openings, keeps those whose route runs roughly parallel
 * to the first profile edge, and hands them to checkOpenings. That method builds zones with
 * getCheckZones, flattens the first zone onto its own plane, and flags each opening whose
 * projected area is not fully covered by it. reportOpeningProblem files one problem per element,
 * and visualize rebuilds the zones from the same parameters to draw them beside the openings.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.SolidOps;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.ParametricProfileTypes;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.VisualizationEntityTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * Rule for checking that openings in columns, beams and members of the selected profile type
 * lie within the allowed zones of the element.
 */
@ExtensionInterface
public class ElementHoleValidationRule
    extends DefaultRule
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 1482111780599339983L;

    /** The supported profile types. */
    private static final ParametricProfileTypes[] supportedProfileTypes = {
        ParametricProfileTypes.RECTANGLE_PROFILE,
        ParametricProfileTypes.L_PROFILE,
        ParametricProfileTypes.NON_UNIFORM_L_PROFILE,
        ParametricProfileTypes.T_PROFILE,
        ParametricProfileTypes.NON_UNIFORM_T_PROFILE
    };

    /** Selected profile. */
    private final EnumerationParameter cpProfile;

    /** Distance from end of element. */
    private final LengthMeasureParameter cpDistanceEnd;

    /** Distance from top/bottom edge of element. */
    private final LengthMeasureParameter cpDistanceTop;

    /** Construct a new <code>ElementHoleValidationRule</code>. */
    public ElementHoleValidationRule()
    {
        // Each parameter is created with this rule as owner and an id equal to the value mapped to
        // it in getParameterTemplateKeyToIdMap, so those strings must stay in step; cpDistanceEnd
        // trims each zone at both route ends and cpDistanceTop trims it across the profile edge.
        cpProfile = new EnumerationParameter(this, "cpProfile", supportedProfileTypes);
        cpDistanceEnd = new LengthMeasureParameter(this, "cpDistanceEnd");
        cpDistanceTop = new LengthMeasureParameter(this, "cpDistanceTop");
    }

    /**
     * Returns the common element type; accept narrows it further to columns, beams and members of
     * the selected profile type.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SElement.class;
    }

    /**
     * Returns this rule, so the filtering is done by accept below.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * The message key depends on whether a checking selection set is present, and both variants
     * get the selected profile type's text as their parameter.
     */
    @Override
    public String getIrrelevantComment()
    {
        if (SelectionPlugin.getInstance().getCheckingSelectionSet().isPresent()) {
            return getString("IrrelevantSelectedComment", cpProfile.getEnumValue().getSelectedItem().toString());
        } else {
            return getString("IrrelevantComment", cpProfile.getEnumValue().getSelectedItem().toString());
        }
    }

    /**
     * Rejects everything except columns, beams and members whose extrusion has a parametric
     * profile of exactly the selected type, including elements with no extrusion or a
     * non-parametric profile.
     */
    @Override
    public boolean accept(Entity entity)
    {
        if ((entity instanceof SColumn) || (entity instanceof SBeam) || (entity instanceof SMember)) {
            ParametricProfile profile = getParametricProfile((SElement)entity);
            if (profile != null) {
                return (profile.getParametricProfileType() == cpProfile.getEnumValue().getSelectedItem());
            }
        }
        return false;
    }

    /**
     * Returns null when the element has no extrusion geometry or its profile is not parametric;
     * every caller skips the element in that case.
     */
    private static ParametricProfile getParametricProfile(SEntity element)
    {
        Extrusion extrusion = (Extrusion) GeomUtils.getGeometry(element, Extrusion.class);
        ParametricProfile profile = null;
        if (extrusion != null) {
            Profile pro = extrusion.getProfileProperty().getProfile();
            if (pro instanceof ParametricProfile) {
                profile = (ParametricProfile) pro;
            }
        }
        return profile;
    }

    /**
     * Merges the openings from both voiding relations into the set returned by the first
     * getRelated call, then removes from it openings without extrusion geometry and openings whose
     * first route segment is not nearly parallel to the first edge of the element's global outer
     * curve.
     */
    private static Set filterCoplanarOpenings(SElement element, ParametricProfile profile)
    {
        SortedSet connectedOpenings = element.getRelated(SVoids.class, false, SOpening.class);
        connectedOpenings.addAll(element.getRelated(SPartiallyVoids.class, false, SOpening.class));
        // With no openings nothing is compared and the element's curve is never computed.
        if (connectedOpenings.isEmpty()) {
            return connectedOpenings;
        }
        Point[] elementCurve = getGlobalOuterCurve(element, profile);
        Vector3d v0 = new Vector3d();
        Vector3d v = new Vector3d();
        Vector3d k = new Vector3d();
        // Reference direction runs from the first to the second point of the global outer curve,
        // so the curve needs at least two points.
        v0.sub(elementCurve[1], elementCurve[0]);
        v0.normalize();
        Iterator iter = connectedOpenings.iterator();
        while (iter.hasNext()) {
            SOpening opening = (SOpening)iter.next();
            Point[] curve = getRoutePoints(opening);
            if (curve != null) {
                v.sub(curve[1], curve[0]);
                v.normalize();
                k.cross(v0, v);
                // Both vectors are unit length, so the squared length of their cross product is
                // the squared sine of the angle between them; above 0.1 means the angle lies
                // between about 18.4 and 161.6 degrees, so only nearly parallel or antiparallel
                // openings are kept.
                if (k.lengthSquared() > 0.1) {
                    iter.remove();
                }
            } else {
                // Openings with no route are dropped as well, so every opening reaching
                // checkOpenings has a direction that was compared.
                iter.remove();
            }
        }
        return connectedOpenings;
    }

    /**
     * Elements without a parametric profile, or with no openings left after filtering, produce
     * nothing; otherwise the filtered set goes to checkOpenings, which may remove entries from it.
     */
    @Override
    public void check(Entity entity)
    {
        SElement element = (SElement)entity;
        ParametricProfile profile = getParametricProfile(element);
        if (profile != null) {
            Set filteredOpenings = filterCoplanarOpenings(element, profile);
            if (!filteredOpenings.isEmpty()) {
                checkOpenings(element, filteredOpenings, profile);
            }
        }
    }

    /**
     * Normal of the plane through the first three zone points, computed as (p2 - p0) × (p1 - p0)
     * and normalised; the operand order fixes which side it faces, and the three points must not
     * be collinear or the vector has zero length.
     */
    private Vector3d computeNormal(Point[] checkZone)
    {
        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        Vector3d n = new Vector3d();
        v0.sub(checkZone[1], checkZone[0]);
        v1.sub(checkZone[2], checkZone[0]);
        n.cross(v1, v0);
        n.normalize();
        return n;
    }

    private void checkOpenings(SElement element, Set checkedOpenings, ParametricProfile profile)
    {
        Point[][] checkZones = getCheckZones(element);
        HashSet openingsInWrongLocation = new HashSet();
        // A null result means the element's profile type no longer matches the selection, and then
        // nothing is checked or reported.
        if ((checkZones != null) && (checkZones.length > 0)) {
            Point[] checkZone = checkZones[0];  // Only the first zone is checked.
            Vector3d n = computeNormal(checkZone);
            Point zeroPoint = new Point(checkZone[0]);
            // The transform built from the zone's first point and normal is inverted so that it
            // maps global coordinates into a frame with that point as origin; the zone points are
            // transformed in place, which is contained because getCheckZones creates new points on
            // every call.
            Transform3D toPlaneCs = SolidOps.createTransform(zeroPoint, n);
            toPlaneCs.invert();
            for (int i = 0; i < checkZone.length; i++) {  // Transform points to a new coordinate system.
                toPlaneCs.transform(checkZone[i]);
            }
            // The zone, now in plane coordinates, becomes a 2D area for the subtraction below.
            Area zoneArea = AreaUtils.polygonToArea(checkZone);
            Iterator iter = checkedOpenings.iterator();
            while (iter.hasNext()) {
                SOpening opening = (SOpening)iter.next();
                // Subtracting the zone from an opening's area on the same plane leaves whatever
                // lies outside the zone; any remainder flags the opening, so an opening reaching
                // 50 past the trimmed zone end leaves a 50-wide strip and is reported.
                Area filledArea = LayoutPlugin.getAreaOnPlane(opening, zeroPoint, n);
                filledArea.subtract(zoneArea);
                if (!filledArea.isEmpty()) {
                    openingsInWrongLocation.add(opening);
                }
            }
            if (!openingsInWrongLocation.isEmpty()) {
                // Removing misplaced openings from checkedOpenings leaves only those fully inside
                // the zone, which the report attaches as information; when every opening fits, no
                // problem is created.
                checkedOpenings.removeAll(openingsInWrongLocation);
                reportOpeningProblem(element, openingsInWrongLocation, checkedOpenings, profile);
            }
        }
    }

    /**
     * Creates one problem per element, named by a fixed prefix plus the element's display name,
     * and files it under a category named after the profile.
     */
    private void reportOpeningProblem(SElement element,
                                      Set openingsInWrongLocation,
                                      Set informationOpenings,
                                      ParametricProfile profile)
    {
        String categoryName = profile.getName();
        // An unnamed profile falls back to the shared undefined-type name, so neither the category
        // nor the message gets an empty name.
        if ((categoryName == null) || (categoryName.length() == 0)) {
            categoryName = ConstraintUtils.getUndefinedType();
        }
        // Message parameters in order: element report name, number of misplaced openings, category
        // name.
        Object[] parameters = new Object[] {element.getDisplayNameForReport(),
                                            openingsInWrongLocation.size(),
                                            categoryName};
        Problem problem = createProblem("OpeningInWrongLocation" + element.getDisplayName(),
                                         IssueSeverity.NORMAL);
        problem.setName(element.getDisplayNameForReport());
        problem.addEntity(element);
        // Misplaced openings are plain involved entities while in-zone ones carry the information
        // decision state, which visualize uses to separate them again.
        problem.addInvolvedEntities(openingsInWrongLocation);
        problem.addInvolvedEntities(informationOpenings, DecisionState.INFORMATION);
        problem.setGeneratedComment(getString("OpeningInWrongLocation.COMMENT", parameters));
        // The category is looked up by name and then given that name explicitly before the problem
        // is added.
        ProblemCategory category = getCategory(categoryName);
        category.setName(categoryName);
        category.addIssue(problem);
    }

    /**
     * Returns the extrusion's route points in global coordinates, using the entity's global
     * transformation, or null without an extrusion; it is used for both elements and openings.
     */
    private static Point[] getRoutePoints(SElement sb)
    {
        Point[] points = null;
        Extrusion e = (Extrusion) GeomUtils.getGeometry(sb, Extrusion.class);
        if (e != null) {
            TransformationMatrix t = sb.getGlobalTransformation();
            points = e.getRouteProperty().getPointListValue(t);
        }
        return points;
    }

    /**
     * Each outer-curve point is copied before the global transformation is applied, so the array
     * from getOuterCurve is not modified here; indices into the result follow the profile's own
     * point order, which getCheckZones relies on.
     */
    private static Point[] getGlobalOuterCurve(SElement element, ParametricProfile profile)
    {
        TransformationMatrix t = element.getGlobalTransformation();
        Point[] outer = profile.getOuterCurve();
        // Clone points.
        Point[] points = new Point[outer.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point(outer[i]);
            t.transform(points[i]);
        }
        return points;
    }

    /** Get a list of all edges in the given polygons. */
    private static Point[] getEdgePoints(Point[][] polygons)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].length; j++) {
                int k = (j + 1) % polygons[i].length;
                list.add(polygons[i][j]);
                list.add(polygons[i][k]);
            }
        }
        return (Point[])list.toArray(new Point[list.size()]);
    }

    /**
     * Splits the problem's entities into misplaced ones (involved minus information) and
     * information ones, then draws the element transparent, its zones green with black outlines,
     * misplaced openings red and in-zone openings blue.
     */
    @Override
    public void visualize(Problem complex, VisualizerInterface vi)
    {
        Set problemSet = complex.getInvolvedEntities();
        Set infoSet = complex.getForInformationEntities();
        problemSet.removeAll(infoSet);
        if (!problemSet.isEmpty()) {
            SElement element = null;
            // Should contain only one element
            Iterator iter = problemSet.iterator();
            // Each non-opening entity is taken as the element and removed from the set, so
            // afterwards only misplaced openings remain; if there were several, the last one
            // iterated is kept.
            while (iter.hasNext()) {
                Object next = iter.next();
                if (!(next instanceof SOpening)) {
                    element = (SElement)next;
                    iter.remove();
                }
            }
            vi.visualize(new TransparentVisualizationTask(element));
            // Zones are rebuilt from the current parameter values in global coordinates, and both
            // are drawn even though checkOpenings tests only the first.
            Point[][] checkZones = getCheckZones(element);
            if ((checkZones != null) && (checkZones.length > 0)) {
                Color3f color = new Color3f(0.0f, 1.0f, 0.0f);
                Color3f edgeColor = new Color3f(0.0f, 0.0f, 0.0f);
                Point[] edges = getEdgePoints(checkZones);
                VisualizationEntityTask vt = new VisualizationEntityTask();
                // Zones are filled at 0.5 transparency and their edges are drawn as separate line
                // segments in black.
                vt.add(new PolygonEntity(checkZones, null, color, 0.5f, 1.0f));
                vt.add(new LineArrayEntity(edges, edgeColor, 0.0f, 1.0f));
                vi.visualize(vt);
            }
        }
        // Tested again because the element was removed above; only misplaced openings remain at
        // this point.
        if (!problemSet.isEmpty()) {
            Color3f prColor = new Color3f(1.0f, 0.0f, 0.0f);
            float probabPr = 0.55f;
            ComponentVisualizationTask task =
                new ComponentVisualizationTask(problemSet, prColor);
            task.setTransparency(probabPr);
            vi.visualize(task);
        }
        if (!infoSet.isEmpty()) {
            Color3f prEntitiesColor = new Color3f(0.0f, 0.0f, 1.0f);
            // Information openings are drawn more transparent (0.85) than the misplaced ones
            // (0.55).
            float transparency = 0.85f;
            ComponentVisualizationTask task2 =
                new ComponentVisualizationTask(infoSet, prEntitiesColor);
            task2.setTransparency(transparency);
            vi.visualize(task2);
        }
    }

    /**
     * Returns null when the element has no parametric profile or its type is not the selected one,
     * otherwise two four-point zones. Each starts as a profile edge copied twice, with its last
     * two points moved by the full route vector to span the element's length; the route vector is
     * then rescaled to cpDistanceEnd to pull both ends in, and a profile-edge direction scaled to
     * cpDistanceTop trims the side at points 1 and 2. Example: a route of 6000 with an end
     * distance of 500 leaves a zone from 500 to 5500.
     */
    private Point[][] getCheckZones(SElement element)
    {
        Point[][] checkZones = null;
        ParametricProfile profile = getParametricProfile((SEntity)element);
        if (profile != null) {
            ParametricProfileTypes profileType = profile.getParametricProfileType();
            if (profileType == cpProfile.getEnumValue().getSelectedItem()) {
                Point[] outer = getGlobalOuterCurve(element, profile);
                Point[] route = getRoutePoints(element);
                Vector3d v = new Vector3d();
                // Only the first route segment is used, so the route needs at least two points,
                // and the outer curve needs enough points for the indices used below.
                v.sub(route[1], route[0]);
                Vector3d v1 = new Vector3d();
                Vector3d v2 = new Vector3d();
                if ((profileType == ParametricProfileTypes.NON_UNIFORM_L_PROFILE)
                    || (profileType == ParametricProfileTypes.L_PROFILE)) {
                    v1.sub(outer[4], outer[3]);
                    v2.sub(outer[5], outer[4]);
                    Point[] pl = new Point[] {
                            new Point(outer[3]),
                            new Point(outer[4]),
                            new Point(outer[4]),
                            new Point(outer[3])};
                    Point[] pl2 = new Point[] {
                            new Point(outer[3]),
                            new Point(outer[4]),
                            new Point(outer[4]),
                            new Point(outer[3])};
                    // The full route vector must be added before v is normalised and scaled, since
                    // those calls change v in place.
                    pl[2].add(v);
                    pl[3].add(v);
                    pl2[2].add(v);
                    pl2[3].add(v);
                    v.normalize();
                    v.scale(cpDistanceEnd.getDoubleValue());
                    v1.normalize();
                    v1.scale(cpDistanceTop.getDoubleValue());
                    pl[0].add(v);
                    pl[1].add(v);
                    pl[2].sub(v);
                    pl[3].sub(v);
                    pl2[0].add(v);
                    pl2[1].add(v);
                    pl2[2].sub(v);
                    pl2[3].sub(v);
                    // v1 points from outer point 3 towards 4, so subtracting it pulls points 1 and
                    // 2 back towards point 3; an edge of 400 with a top distance of 150 leaves a
                    // zone 250 wide.
                    pl[1].sub(v1);
                    pl[2].sub(v1);
                    pl2[1].sub(v1);
                    pl2[2].sub(v1);
                    // v2 is not normalised, so pl2 is the first zone shifted by the whole edge
                    // from outer point 4 to 5.
                    pl2[0].add(v2);
                    pl2[1].add(v2);
                    pl2[2].add(v2);
                    pl2[3].add(v2);
                    checkZones = new Point[][] {pl, pl2};
                } else if (profileType == ParametricProfileTypes.T_PROFILE) {
                    v1.sub(outer[1], outer[2]);
                    Point[] pl = new Point[] {
                            new Point(outer[2]),
                            new Point(outer[1]),
                            new Point(outer[1]),
                            new Point(outer[2])};
                    Point[] pl2 = new Point[] {
                            new Point(outer[7]),
                            new Point(outer[0]),
                            new Point(outer[0]),
                            new Point(outer[7])};
                    pl[2].add(v);
                    pl[3].add(v);
                    pl2[2].add(v);
                    pl2[3].add(v);
                    v.normalize();
                    v.scale(cpDistanceEnd.getDoubleValue());
                    v1.normalize();
                    v1.scale(cpDistanceTop.getDoubleValue());
                    pl[0].add(v);
                    pl[1].add(v);
                    pl[2].sub(v);
                    pl[3].sub(v);
                    pl2[0].add(v);
                    pl2[1].add(v);
                    pl2[2].sub(v);
                    pl2[3].sub(v);
                    pl[1].sub(v1);
                    pl[2].sub(v1);
                    pl2[1].sub(v1);
                    pl2[2].sub(v1);
                    checkZones = new Point[][] {pl, pl2};
                } else if (profileType == ParametricProfileTypes.NON_UNIFORM_T_PROFILE) {
                    v1.sub(outer[1], outer[2]);
                    Point[] pl = new Point[] {
                        new Point(outer[2]),
                        new Point(outer[1]),
                        new Point(outer[1]),
                        new Point(outer[2])};
                    Point[] pl2 = new Point[] {
                        new Point(outer[7]),
                        new Point(outer[0]),
                        new Point(outer[0]),
                        new Point(outer[7])};
                    pl[2].add(v);
                    pl[3].add(v);
                    pl2[2].add(v);
                    pl2[3].add(v);
                    v.normalize();
                    v.scale(cpDistanceEnd.getDoubleValue());
                    v1.normalize();
                    v1.scale(cpDistanceTop.getDoubleValue());
                    pl[0].add(v);
                    pl[1].add(v);
                    pl[2].sub(v);
                    pl[3].sub(v);
                    pl2[0].add(v);
                    pl2[1].add(v);
                    pl2[2].sub(v);
                    pl2[3].sub(v);
                    pl[1].sub(v1);
                    pl[2].sub(v1);
                    pl2[1].sub(v1);
                    pl2[2].sub(v1);
                    checkZones = new Point[][] {pl, pl2};
                } else if (profileType == ParametricProfileTypes.RECTANGLE_PROFILE) {
                    v1.sub(outer[2], outer[1]);
                    Point[] pl = new Point[] {
                            new Point(outer[0]),
                            new Point(outer[3]),
                            new Point(outer[3]),
                            new Point(outer[0])};
                    Point[] pl2 = new Point[] {
                            new Point(outer[1]),
                            new Point(outer[2]),
                            new Point(outer[2]),
                            new Point(outer[1])};
                    pl[2].add(v);
                    pl[3].add(v);
                    pl2[2].add(v);
                    pl2[3].add(v);
                    v.normalize();
                    v.scale(cpDistanceEnd.getDoubleValue());
                    v1.normalize();
                    v1.scale(cpDistanceTop.getDoubleValue());
                    pl[0].add(v);
                    pl[1].add(v);
                    pl[2].sub(v);
                    pl[3].sub(v);
                    pl2[0].add(v);
                    pl2[1].add(v);
                    pl2[2].sub(v);
                    pl2[3].sub(v);
                    pl[0].add(v1);
                    pl[1].sub(v1);
                    pl[2].sub(v1);
                    pl[3].add(v1);
                    pl2[0].add(v1);
                    pl2[1].sub(v1);
                    pl2[2].sub(v1);
                    pl2[3].add(v1);
                    checkZones = new Point[][] {pl, pl2};
                }
            }
        }
        return checkZones;
    }

    /**
     * Maps the rule's template keys to the parameter ids given in the constructor; Map.of returns
     * an immutable map.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        return Map.of(
            "PARAM_PROFILE_TYPE", "cpProfile",
            "PARAM_MINIMUM_DISTANCE_TO_END", "cpDistanceEnd",
            "PARAM_MINIMUM_DISTANCE_TO_TOP", "cpDistanceTop"
        );
    }
}
