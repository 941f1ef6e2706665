/*
 * Checks beams accepted by the checked filter for volume overlaps with components accepted by the
 * allowed-intersections filter, and reports a problem when any overlap lies outside a permitted
 * zone of the beam. The permitted zone starts from free stretches along the beam axis between
 * touching supporting components. Each stretch is shaped by the rows of the intersection-area
 * table, cut back around crossing connecting beams, extruded through the beam thickness and
 * subtracted from the beam solid, leaving the forbidden part. A positive clearance tolerance
 * shrinks the zone, and a second zone built at zero tolerance tells clearance errors apart from
 * real misplacement. Visualization needs preVisualize, then visualize for each problem, then
 * postVisualize, because these share visualizationSets and visualizations. The rule also
 * serializes its DistanceParam table cells and provides a Swing cell editor and a preview panel
 * for the table.
 */
package com.renlerex.constraints.construction.allowedbeamintersectionsrule;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.ComponentAxis;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.componentdistanceplugin.ComponentDistancePlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.schema.ruleset.parameter.special.AllowedBeamIntersectionRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Checks components.
 */
@ExtensionInterface
public final class AllowedBeamIntersectionsRule extends RuleLogic implements RuleWithSpecialParameter {
    /**
     * Each tuning value comes from the system property "AllowedBeamIntersectionsRule.<name>" when
     * set, otherwise from the default shown. This one is the margin added on every side of the
     * checked components' combined bounding box in visualize.
     */
    private static final double VISUALIZATION_DISTANCE =
        readProperty("VisualizationDistance", 3000);
    /**
     * Margin by which the extruded allowed profile reaches past both beam faces, so the zone spans
     * the full thickness. With thickness 200 and margin 10 the extrusion runs from +10 to -210.
     */
    private static final double ALLOWED_EXTRUSION_EXTRA =
        readProperty("AllowedExtrusionExtra", 10);
    /**
     * Used both as the search-tree margin and as the largest Minimum3D distance at which a
     * supporting or connecting component still counts as touching.
     */
    private static final double TOUCHING_TOLERANCE =
        readProperty("TouchingTolerance", 20);
    /**
     * A free interval along the beam axis must be longer than this to be kept in
     * findFreeIntervals, so short end overhangs beyond a support get no allowed zone.
     */
    private static final double MIN_BEAM_LENGTH =
        readProperty("MinBeamLength", 100);

    /**
     * Created in preVisualize and filled by addVisualization; visualize reads it through
     * isVisualized, so it must not run before preVisualize.
     */
    private Vector<VisualizationEntity> visualizations = null;
    /**
     * One entity set per material, keyed in MATERIALS order. postVisualize clears it and sets it
     * to null, so each visualization pass needs a fresh preVisualize.
     */
    private LinkedHashMap<MaterialInfo, HashSet<Entity>> visualizationSets =
        new LinkedHashMap<MaterialInfo, HashSet<Entity>>();

    /**
     * postVisualize builds a Color3f from the first three components and reads the transparency
     * from the material, so these values set both colour and see-through level of each group.
     */
    private static final MaterialInfo MATERIAL_CONNECTING =
        new MaterialInfo(0.27450982f, 0.11764706f, 0.27450982f, 0.7f, 0.0f);
    private static final MaterialInfo MATERIAL_SUPPORTING =
        new MaterialInfo(0.27450982f, 0.11764706f, 0.11764706f, 0.7f, 0.0f);
    private static final MaterialInfo MATERIAL_ALLOWED =
        new MaterialInfo(0.0f, 0.0f, 1.0f, 0.7f, 0.0f);
    private static final MaterialInfo MATERIAL_OTHER =
        new MaterialInfo(1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    private static final MaterialInfo MATERIAL_CHECKED =
        new MaterialInfo(0.0f, 0.0f, 1.0f, 0.4f, 0.0f);
    /**
     * This order fixes both the keys preVisualize creates and the order in which postVisualize
     * sends one task per group.
     */
    private static final MaterialInfo[] MATERIALS = {
        MATERIAL_CONNECTING, MATERIAL_SUPPORTING, MATERIAL_ALLOWED, MATERIAL_OTHER, MATERIAL_CHECKED};


    /**
     * Parses with the current length format, so the property text is read in the user's length
     * unit. A parse failure prints the stack trace and falls back to the default rather than
     * stopping class initialization.
     */
    private static double readProperty(String name, double defaultValue) {
        String propValue = System.getProperty("AllowedBeamIntersectionsRule." + name);
        if (propValue != null) {
            try {
                return UnitSettingProxy.get().getLengthFormat().parse(propValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Only the DISTANCE_PARAM id maps to DistanceParam; any other id yields an empty Optional.
     */
    @Override
    public Optional<Class<?>> getSpecialParameterType(String special_parameter_type_special_parameter_type_id) {
        if (AllowedBeamIntersectionRuleSpecialParameters.DISTANCE_PARAM.getParameterTypeId().equals(special_parameter_type_special_parameter_type_id)) {
            return Optional.of(DistanceParam.class);
        }
        return Optional.empty();
    }

    /**
     * Writes the three DistanceParam fields under "numerator", "denominator" and "of"; these keys
     * must match deserializeFromMap. Other ids return null.
     */
    @Override
    public Map<String, Object> serializeToMap(String special_parameter_type_special_parameter_type_id,
                                                Object special_parameter_value_special_parameter_value) {
        if (AllowedBeamIntersectionRuleSpecialParameters.DISTANCE_PARAM.getParameterTypeId().equals(special_parameter_type_special_parameter_type_id)) {
            DistanceParam distance_param_distance_param =  (DistanceParam)special_parameter_value_special_parameter_value;
            Map map_map = new HashMap<String, Object>();
            map_map.put("numerator", distance_param_distance_param.getNumerator());
            map_map.put("denominator", distance_param_distance_param.getDenominator());
            map_map.put("of", distance_param_distance_param.getProperty());
            return map_map;
        }
        return null;
    }

    /**
     * The casts need Integer values for both numbers and a String for "of"; a missing number fails
     * on unboxing. The constructor then clamps numerator to at least 0 and denominator to at least
     * 1.
     */
    @Override
    public Object deserializeFromMap(String special_parameter_type_special_parameter_type_id,
                                                             Map<String, Object> map_map) {
        if (AllowedBeamIntersectionRuleSpecialParameters.DISTANCE_PARAM.getParameterTypeId().equals(special_parameter_type_special_parameter_type_id)) {
            int numerator_int = (int) map_map.get("numerator");
            int denominator_int = (int) map_map.get("denominator");
            String property_string = (String) map_map.get("of");
            return new DistanceParam(numerator_int, denominator_int, property_string);
        }
        return null;
    }

    @Override
    public void initialize() {
        // Parameter ids are the Parameters enum names, so they must match
        // getParameterTemplateKeyToIdMap and every getControlParameter lookup.
        initializeParameter(Parameters.rpChecked.name(), ParameterType.FILTER);
        initializeParameter(Parameters.rpConnecting.name(), ParameterType.FILTER);
        initializeParameter(Parameters.rpSupporting.name(), ParameterType.FILTER);
        // Column positions matter: allowedRowRectangle reads columns 0 to 5 and maxAllowedDistance
        // reads 6 and 7 by index. Each even column holds a DistanceParam ratio, and the odd column
        // after it holds the minimum length in that direction.
        TableParameter areaParameter = initializeParameter(Parameters.rpIntersectionArea.name(),
            ParameterType.TABLE.create(
                new ParameterType.Column("ratioBeamEnd", DistanceParam.class),
                new ParameterType.Column("minBeamEnd", LengthFormat.class),
                new ParameterType.Column("ratioBeamTop", DistanceParam.class),
                new ParameterType.Column("minBeamTop", LengthFormat.class),
                new ParameterType.Column("ratioBeamBottom", DistanceParam.class),
                new ParameterType.Column("minBeamBottom", LengthFormat.class),
                new ParameterType.Column("ratioConnection", DistanceParam.class),
                new ParameterType.Column("minConnection", LengthFormat.class)));
        initializeParameter(Parameters.rpAllowedIntersections.name(), ParameterType.FILTER);
        initializeParameter(Parameters.rpAllowOnlyThroughBeam.name(), ParameterType.BOOLEAN);
        initializeParameter(Parameters.rpTolerance.name(), ParameterType.LENGTH_MEASURE);
        initializeParameter(Parameters.rpCheckInclined.name(), ParameterType.BOOLEAN);
        initializeParameter(Parameters.rpShowAllowed.name(), ParameterType.BOOLEAN);
        // The Swing preview panel, renderer and editor are only made when a display exists;
        // headless runs keep the plain table parameter.
        if (!Proxies.isHeadless()) {
            areaParameter.setSettingParameterPanel(new AreaSettingPanel(areaParameter));
        }
        if (!Proxies.isHeadless()) {
            // DistanceParam cells are shown right-aligned through their toString text and edited
            // through a dialog opened by DistanceParamEditor.
            DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
            rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            areaParameter.getTable().setDefaultRenderer(DistanceParam.class, rightRenderer);
            areaParameter.getTable().setDefaultEditor(DistanceParam.class, new DistanceParamEditor());
        }
    }

    @Override
    public Class<? extends Entity> getCheckedClass() {
        return SElement.class;
    }

    @Override
    public RuleLogic.EvaluationPossibleState isEvaluationPossible() {
        // With no checked components the rule reports itself not applicable, taking its
        // explanation from the checked filter.
        if (getCheckedComponents().isEmpty()) {
            String comment =
                ConstraintUtils.getCommonIrrelevantComment((FilterParameter) getControlParameter(Parameters.rpChecked.name()));
            return new RuleLogic.EvaluationPossibleState(false, comment);
        } else {
            return new RuleLogic.EvaluationPossibleState(true, "true");
        }
    }

    /**
     * Uses the brep's own volume when it is zero or more. A negative value falls back to a prism
     * estimate: the plan area of the convex hull of all points times the z extent of the bounding
     * box. For example, a 100 by 200 hull over a height of 50 gives 1,000,000, read as cubic
     * millimetres and converted to the internal volume unit. A flat body with zero height returns
     * 0, which check treats as no overlap.
     */
    private static double brepVolume(PolygonBrep brep) {
        double volume = brep.getVolume();
        if (volume >= 0) {
            return volume;
        }

        Point minPoint = new Point();
        Point maxPoint = new Point();
        brep.getBoundingBox(minPoint, maxPoint);
        double height = Math.abs(maxPoint.z - minPoint.z);
        if (height == 0) {
            return 0;
        }

        Point3d[] brep_points = brep.getPoints();
        List<Point> hull_2d_point_3d_list = new ArrayList<Point>(brep_points.length);
        for (Point3d p : brep_points) {
            hull_2d_point_3d_list.add(new Point(p));
        }
        hull_2d_point_3d_list = GeomUtils.convexHull2d(hull_2d_point_3d_list);
        double area_2d_double = Math.abs(GeomUtils2D
            .polygonArea(hull_2d_point_3d_list.toArray(new Point[hull_2d_point_3d_list.size()])));
        Number area_2d_internal = VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(area_2d_double * height);
        return area_2d_internal.doubleValue();
    }

    @Override
    public void preCheck() {
    }

    @Override
    public void check(Entity component) {
        // getEntityFilter also admits allowed-intersection components, so check is called for
        // those too; this second test skips every component that is not itself checked.
        SEntity checked = (SEntity) component;
        if (!getFilterParameter(Parameters.rpChecked).accept(checked)) {
            return;
        }

        EntityFilterInterface allowedIntersections = getFilterParameter(Parameters.rpAllowedIntersections);

        HashSet<Entity> result = new HashSet<Entity>();
        // Search margins of zero gather allowed-intersection components near the beam; the beam
        // itself is removed in case its own filter matches it.
        ModelSearchTreePlugin.getInstance().search(component, allowedIntersections, 0, 0, result);
        result.remove(component);
        ArrayList<SEntity> list = null;
        ArrayList<SEntity> list2 = null;
        if (result.size() > 0) {
            // When an axis exists and inclined beams are excluded, a beam whose local Z has a
            // world z component below 0.95 in size, about 18 degrees off vertical, is skipped
            // without any problem. A beam without an axis is still checked.
            ComponentAxis axis = ComponentAxis.createAxis(checked);
            if (null != axis
                && !((BooleanParameter) getControlParameter(Parameters.rpCheckInclined.name())).getBooleanValue()) {
                if (Math.abs(axis.getZ().z) < 0.95) {
                    return;
                }
            }

            final double tolerance = ((LengthMeasureParameter)getControlParameter(Parameters.rpTolerance.name())).getDoubleValue();

            // Both zones are built lazily on the first overlap with real volume, so the support
            // and connection searches and the boolean solids are only paid for beams that actually
            // overlap something.
            PolygonBrep allowed = null;
            PolygonBrep withNoTolerance = null;
            PolygonBrep checkedBrep = new PolygonBrep(checked);
            int numErrors = 0;
            ArrayList<HeaderKey> errorData = new ArrayList<HeaderKey>();

            // Without an axis no allowed zone can be built, so the whole beam counts as forbidden,
            // every overlap becomes an error, and reportProblem files it under the not-checked
            // category.
            boolean axisNotAvailable = axis == null;
            boolean emptyAllowed = false;

            for (Entity other : result) {
                if (other == component || !(other instanceof SEntity)) {
                    continue;
                }

                PolygonBrep otherBrep = new PolygonBrep((SEntity) other);
                // Zero-volume overlaps, such as faces that only touch, are dropped without a
                // record, not even as information.
                PolygonBrep common = SolidOperation.intersection(checkedBrep, otherBrep);
                if (brepVolume(common) == 0) {
                    continue;
                }

                if (list == null) {
                    // lazy part
                    list = findSupportingComponents(checked);
                    list2 = findConnectingComponents(checked, list);
                    if (axisNotAvailable) {
                        allowed = checkedBrep;
                        withNoTolerance = checkedBrep;
                    } else {
                        // A null zone means no free interval or an empty result; the flag then
                        // makes the whole beam forbidden for this and every later comparison.
                        PolygonBrep allowedBrep = createAllowedBrep(axis, list, list2, tolerance);
                        emptyAllowed |= (allowedBrep == null);
                        allowed =
                            emptyAllowed ? checkedBrep : SolidOperation.difference(checkedBrep, new PolygonBrep[] {allowedBrep});
                    }
                    // lazy part end
                }

                PolygonBrep invalidIntersection = SolidOperation.intersection(allowed, otherBrep);
                boolean hasInvalid = brepVolume(invalidIntersection) > 0;
                boolean isClearanceError = false;

                // A positive tolerance shrinks the allowed zone through createAllowedArea and
                // widens the cut around connecting beams. If the overlap vanishes against the
                // zero-tolerance forbidden part, the component sits inside the zone but too close
                // to its edge and is flagged as a clearance error.
                if (hasInvalid && tolerance > 0) {
                    // too close => check if inside allowed area with 0 tolerance
                    if (withNoTolerance == null) {
                        // lazy part
                        PolygonBrep allowedBrep = createAllowedBrep(axis, list, list2, 0d);
                        // Because the flag is combined with OR, an empty zone from the tolerance
                        // pass also forces the zero-tolerance check to use the whole beam.
                        emptyAllowed |= (allowedBrep == null);
                        withNoTolerance =
                            emptyAllowed ? checkedBrep : SolidOperation.difference(checkedBrep, new PolygonBrep[] {allowedBrep});
                        // lazy part end
                    }
                    isClearanceError = brepVolume(SolidOperation.intersection(withNoTolerance, otherBrep)) == 0;
                }

                // Every component with a real overlap gets a record; valid ones carry a null brep
                // so reportProblem lists them only as information.
                if (hasInvalid) {
                    ++numErrors;
                    errorData.add(new HeaderKey((SEntity) other, invalidIntersection, isClearanceError));
                } else {
                    // valid intersection, not in problem comment body
                    errorData.add(new HeaderKey((SEntity) other, null, false));
                }
            }

            // A problem is filed only when at least one overlap is invalid; beams whose overlaps
            // all lie inside the zone produce nothing.
            if (numErrors > 0) {
                reportProblem(checked, errorData, axisNotAvailable, emptyAllowed);
            }
        }
    }

    /**
     * Builds an HTML comment with the no-axis and empty-zone notes first, then one row per invalid
     * overlap, then a clearance list, and files one problem per beam.
     */
    private void reportProblem(SEntity component, ArrayList<HeaderKey> errorData, boolean axisNotAvailable, boolean emptyAllowed) {
        // Generate comment
        StringBuilder sb = new StringBuilder();
        if (axisNotAvailable) {
            sb.append(getString("NotCheckedComponents.COMMENT", component.getDisplayNameForReport()));
            sb.append("<br/>");
        }
        if (emptyAllowed) {
            sb.append(getString("IntersectionProblem.COMMENT_EMPTY_AREA"));
            sb.append("<br/>");
        }

        HashSet<Entity> problemEntities = new HashSet<Entity>();
        HashSet<Entity> forInfoEntities = new HashSet<Entity>();
        HashSet<Entity> systems = new HashSet<Entity>();
        sb.append(getString("IntersectionProblem.COMMENT"));
        // Invalid entries are measured and listed. Valid entries without a system become
        // information entities. The system of any entry, valid or invalid, is added as
        // information, so a valid member of a system is shown through its system instead of on its
        // own.
        for (HeaderKey data : errorData) {
            if (null != data.brep) {
                // error entity
                problemEntities.add(data.entity);
                // Reports the overlap's plan size from its minimum-area bounding rectangle, its z
                // extent and its volume, formatted in the current units.
                PolygonUtils3d analysis = new PolygonUtils3d(data.brep);
                LengthFormat lf = UnitSettingPlugin.getInstance().getLengthFormat();
                VolumeFormat vf = UnitSettingPlugin.getInstance().getVolumeFormat();
                sb.append(getString("IntersectionProblem.COMMENT_ROW",
                    data.entity.getDisplayNameForReport(), lf.format(analysis.length), lf.format(analysis.width),
                    lf.format(analysis.height), vf.format(analysis.volume)));

            } else if (null == data.system) {
                // correct entity
                forInfoEntities.add(data.entity);
            }
            if (null != data.system) {
                systems.add(data.system);
            }
        }

        // The clearance heading is added once, before the first clearance error; later ones only
        // add a line break and the display name.
        boolean foundClearance = false;
        for (HeaderKey data : errorData) {
            if (null != data.brep && data.clearance) {
                if (!foundClearance) {
                    sb.append("<br/><br/>");
                    sb.append(getString("IntersectionProblem.COMMENT_CLEARANCE"));
                    foundClearance = true;
                }
                sb.append("<br/>");
                sb.append(data.entity.getDisplayNameForReport());
            }
        }

        // Find or create category
        String notChecked = "";
        ProblemCategory notCheckedCategory = null;
        // No-axis problems get a "NOT_CHECKED" prefix on the category key and sit in a subcategory
        // under the not-checked category; others sit in a top-level category named by component
        // type.
        if (axisNotAvailable) {
            notChecked = "NOT_CHECKED";
            notCheckedCategory = getCategory(notChecked);
            notCheckedCategory.setName(getString("NotCheckedComponents.NAME"));
        }

        String categoryName = notChecked + component.getType(true);
        ProblemCategory category = axisNotAvailable
            ? getSubCategory(categoryName, notCheckedCategory) : getCategory(categoryName);
        category.setName(component.getType(true));

        // The problem id joins the category key and the component id, for example "Beam-42" or
        // "NOT_CHECKEDBeam-42" for type "Beam" and id 42, giving one problem per beam in each
        // category.
        Problem problem = createProblem(categoryName + "-" + component.getId(), IssueSeverity.NORMAL);
        problem.setName(component.getDisplayNameForReport());
        problem.setGeneratedComment(sb.toString());
        problem.addEntity(component);
        problem.addInvolvedEntities(problemEntities);
        problem.addInvolvedEntities(systems, DecisionState.INFORMATION);
        problem.addInvolvedEntities(forInfoEntities, DecisionState.INFORMATION);
        category.addIssue(problem);
    }

    /**
     * Candidates come from a search-tree query widened by TOUCHING_TOLERANCE; only those whose
     * exact minimum 3D distance is within that tolerance are kept. point1 and point2 only receive
     * the closest points and are reused for each candidate.
     */
    public ArrayList<SEntity> findSupportingComponents(SEntity component) {
        // search for near components
        EntityFilterInterface supporting = getFilterParameter(Parameters.rpSupporting);

        HashSet<Entity> result = new HashSet<Entity>();
        ModelSearchTreePlugin.getInstance().search(component, supporting, TOUCHING_TOLERANCE, TOUCHING_TOLERANCE,
            result);
        result.remove(component);

        // find touching components
        ArrayList<SEntity> touching = new ArrayList<SEntity>();
        if (!result.isEmpty()) {
            Point point1 = new Point();
            Point point2 = new Point();
            for (Entity entity : result) {
                if (entity instanceof SEntity) {
                    double distance = ComponentDistancePlugin.getInstance().getThreeDdistance(component,
                        (SEntity) entity, point1, point2, ComponentDistanceProxy.DistanceType.Minimum3D, false);
                    if (distance <= TOUCHING_TOLERANCE) {
                        touching.add((SEntity) entity);
                    }
                }
            }
        }
        return touching;
    }

    /**
     * Works like findSupportingComponents, but it first drops every supporting component, so an
     * element matching both filters counts only as support. It then keeps only candidates whose
     * footprint axis crosses the beam's.
     */
    public ArrayList<SEntity> findConnectingComponents(SEntity component, ArrayList<SEntity> supportingComponents) {
        // search for near components
        EntityFilterInterface connectingParam = getFilterParameter(Parameters.rpConnecting);

        HashSet<Entity> result = new HashSet<Entity>();
        ModelSearchTreePlugin.getInstance().search(component, connectingParam, TOUCHING_TOLERANCE, TOUCHING_TOLERANCE,
            result);
        result.remove(component);

        // exclude supporting
        result.removeAll(supportingComponents);

        // only "connecting" perpendicular beams
        ArrayList<SEntity> connectedBeams = new ArrayList<SEntity>();
        if (!result.isEmpty()) {
            Vector3d xBeam1 = new Vector3d();
            Vector3d xBeam2 = new Vector3d();

            // A beam whose footprint direction cannot be normalized gets a zero vector. Its dot
            // product is then 0, so every touching candidate passes the crossing test.
            if (!computeAxisDirection(component, xBeam1)) {
                xBeam1.set(0, 0, 0);
            }

            // find touching components
            Point point1 = new Point();
            Point point2 = new Point();
            // cos 15 degrees is about 0.966. A perpendicular beam, with dot 0, passes; one turned
            // only 10 degrees, with dot about 0.985, is treated as parallel and ignored.
            final double variation = Math.cos(Math.toRadians(15.0));
            for (Entity entity : result) {
                if (entity instanceof SEntity) {
                    SEntity other = (SEntity) entity;

                    if (!computeAxisDirection(other, xBeam2)) {
                        xBeam2.set(0, 0, 0);
                    }

                    if (Math.abs(GeomUtils2D.dot(xBeam1, xBeam2)) < variation) {
                        double distance = ComponentDistancePlugin.getInstance().getThreeDdistance(component, other, point1,
                            point2, ComponentDistanceProxy.DistanceType.Minimum3D, false);
                        if (distance <= TOUCHING_TOLERANCE) {
                            connectedBeams.add((SEntity) entity);
                        }
                    }
                }
            }
        }
        return connectedBeams;
    }

    /**
     * Takes the largest connection clearance over all table rows, each at least its minimum,
     * clamped to between 0 and half the length. With 1/5 of height 400 and a minimum of 50 a row
     * gives 80, but for a 100-long interval the cap gives 50. An empty table gives 0.
     */
    private double maxAllowedDistance(double length, double height) {
        // find largest distance setting in the table
        double distance = 0;
        DefaultTableParameterModel model =
            ((TableParameter) getControlParameter(Parameters.rpIntersectionArea.name())).getTableModel();
        for (int r = 0; r < model.getRowCount(); ++r) {
            distance = Math.max(distance, DistanceParam.resolveDistance((DistanceParam) model.getValueAt(r, 6), length,
                height, (Double) model.getValueAt(r, 7)));
        }
        // never more than 50% of length
        return Math.min(Math.max(distance, 0), 0.5 * length);
    }

    /**
     * Direction of the longer side of the footprint's minimum-area bounding rectangle. The result
     * is what safeNormalize reports, and callers treat false as having no direction.
     */
    private boolean computeAxisDirection(SEntity component, Vector3d axis) {
        Point[] footprint = Proxies.get(component).getAreasAndFootprintsProxy().getFootprint(component);
        Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(footprint);
        Point[] linearAxis = RotatingCalipers.getLongerBoundingBoxSegment(boundingBox);
        axis.sub(linearAxis[1], linearAxis[0]);
        return GeomUtils.safeNormalize(axis);
    }

    /**
     * Fills minPoint and maxPoint with the 2D bounding rectangle of the component's scene points
     * after transforming them by matrix; with the axis inverse, x runs along the beam.
     */
    private static void collectBoundingRect(SEntity component, TransformationMatrix matrix,
                                            Point minPoint, Point maxPoint) {
        SceneModel model = Java3dPlugin.getInstance().getSceneModel();
        List<Point> points = model.getPoints(component, matrix);
        GeomUtils2D.getBoundingRectangle(points.toArray(new Point[points.size()]), minPoint, maxPoint);
    }

    /**
     * Slides each footprint point along world Z until it lies on the plane through origin with the
     * given normal, so a support's plan outline lands on the beam's bottom or top face plane.
     */
    private static Point[] projectedFootprint(SEntity entity, Point3d origin, Vector3d normal) {
        Point[] footprint = LayoutPlugin.getFootprintCopy(entity);
        Vector3d direction = new Vector3d(0.0, 0.0, 1.0);
        for (Point point : footprint) {
            double scale = GeomUtils.pointPlaneProjectedDistanceSigned(point, direction, origin, normal);
            point.scaleAdd(scale, direction, point);
        }
        return footprint;
    }

    /**
     * Bounding rectangle of the projected footprint in the beam frame, grown by radiusX along x
     * and radiusY along y.
     */
    private static Area footprintAreaInFrame(SEntity component, Point3d origin, Vector3d normal,
                                             TransformationMatrix trans, double radiusX, double radiusY) {
        Point minPoint = new Point();
        Point maxPoint = new Point();
        Point[] footprint = projectedFootprint(component, origin, normal);
        GeomUtils.transform(footprint, trans);
        GeomUtils2D.getBoundingRectangle(footprint, minPoint, maxPoint);
        Point3d[] rect = GeomUtils2D.createRectangle(
            minPoint.x - radiusX, minPoint.y - radiusY,
            maxPoint.x + radiusX, maxPoint.y + radiusY);
        return AreaUtils.polygonToArea(rect);
    }

    /**
     * In the beam frame, x runs along the beam. Support footprints are cut out at both the bottom
     * and the top face planes, and the y growth of 100000 makes each cut span the whole profile.
     * For a beam from x 0 to 6000 resting on a column at 2900 to 3100, this yields [0, 2900] and
     * [3100, 6000]. A piece 100 or shorter is dropped, and a beam with no support keeps its whole
     * extent if it is long enough.
     */
    private double[][] findFreeIntervals(ComponentAxis axis, List<SEntity> supportingComponents) {
        ArrayList<double[]> intervals = new ArrayList<double[]>();

        Point minPoint = new Point();
        Point maxPoint = new Point();
        SEntity checked = axis.getEntity();
        TransformationMatrix trans = axis.getInverse();

        if (supportingComponents.isEmpty()) {
            collectBoundingRect(checked, trans, minPoint, maxPoint);
            if ((maxPoint.x - minPoint.x) > MIN_BEAM_LENGTH) {
                intervals.add(new double[] {minPoint.x, maxPoint.x});
            }
        } else {
            collectBoundingRect(checked, trans, minPoint, maxPoint);
            Point3d[] rect = GeomUtils2D.createRectangle(
                minPoint.x, minPoint.y, maxPoint.x, maxPoint.y);
            Area allowed = AreaUtils.polygonToArea(rect);

            // exclude supports
            final double heavyRadius = 100000d;
            Point origin = axis.getOrigin();
            Point originTop = axis.getOriginTop();
            Vector3d normal = axis.getZ();
            for (SEntity component : supportingComponents) {
                allowed.subtract(footprintAreaInFrame(component, origin, normal, trans, 0d, heavyRadius));
                allowed.subtract(footprintAreaInFrame(component, originTop, normal, trans, 0d, heavyRadius));
            }

            // add remaining intervals
            ArrayList<Point[]> allowedPolys = new ArrayList<>();
            AreaUtils.areaToPolygons(allowed, allowedPolys, null);
            // Each remaining piece contributes only its x extent, so a non-rectangular piece is
            // widened to its bounding range along the beam.
            for (Point[] poly : allowedPolys) {
                GeomUtils2D.getBoundingRectangle(poly, minPoint, maxPoint);
                if ((maxPoint.x - minPoint.x) > MIN_BEAM_LENGTH) {
                    intervals.add(new double[] {minPoint.x, maxPoint.x});
                }
            }
        }
        return intervals.toArray(new double[intervals.size()][]);
    }

    /**
     * Moves every point along axis onto the plane, changing the list in place, and returns the
     * largest signed distance, never below 0. Later calls then see the projected positions.
     */
    private double projectAndMeasure(Vector3d axis, Vector3d planeOrigin, Vector3d planeN, List<Point> points) {
        double maxDist = 0;
        for (Point p : points) {
            double distance = GeomUtils.pointPlaneProjectedDistanceSigned(p, axis, planeOrigin, planeN);
            maxDist = Math.max(maxDist, distance);
            p.scaleAdd(distance, axis, p);
        }
        return maxDist;
    }

    /**
     * The other beam's X is flipped when needed so it points against the face normal before each
     * of its points is projected onto that face plane.
     */
    private double faceDistance(List<Point> points, ComponentAxis checked, ComponentAxis other, boolean isTop) {
        Vector3d planeOrigin = checked.createFaceOrigin(isTop);
        Vector3d planeN = checked.createFaceNormal(isTop);
        Vector3d axis = new Vector3d(other.getX());
        if (axis.dot(planeN) > 0) {
            axis.negate();
        }
        return projectAndMeasure(axis, planeOrigin, planeN, points);
    }

    /**
     * Maps the points into a frame built at the face origin from the checked beam's axes, then
     * grows their bounding rectangle by the two margins.
     */
    private Area faceRectangleArea(List<Point> checkedPoints, ComponentAxis checked, double margin_x,
                                   double margin_y, boolean isTop) {
        Vector3d origin = checked.createFaceOrigin(isTop);
        Point[] points = checkedPoints.toArray(new Point[checkedPoints.size()]);

        TransformationMatrix trans = new TransformationMatrix();
        trans.setTranslation(origin);
        trans.setRotation(checked.getX(), checked.getZ(), checked.getY());
        trans.invert();

        Point minPoint = new Point();
        Point maxPoint = new Point();
        GeomUtils.transform(points, trans);
        GeomUtils2D.getBoundingRectangle(points, minPoint, maxPoint);

        Point3d[] rect = GeomUtils2D.createRectangle(
            minPoint.x - margin_x, minPoint.y - margin_y, maxPoint.x + margin_x,
            maxPoint.y + margin_y);
        return AreaUtils.polygonToArea(rect);
    }

    /**
     * For each connecting beam that has an axis, the gaps to the bottom and top faces are
     * measured, and the face with the larger gap is used, the bottom on a tie. Each point list is
     * projected in place by faceDistance before faceRectangleArea reads it. The 100000 margin
     * carries the band across the full profile, while proximity widens it along the beam.
     * Connecting beams without an axis are skipped.
     */
    private Area neighbourClearanceArea(ComponentAxis checked, List<SEntity> neighbours, double proximity) {
        ArrayList<Area> list = new ArrayList<>();
        for (SEntity entity : neighbours) {
            ComponentAxis otherAxis = ComponentAxis.createAxis(entity);
            if (otherAxis != null) {
                SceneModel model = Java3dPlugin.getInstance().getSceneModel();
                List<Point> bottomPoints = model.getPoints(otherAxis.getEntity(), null);
                List<Point> topPoints = model.getPoints(otherAxis.getEntity(), null);

                double gapAtBottom = faceDistance(bottomPoints, checked, otherAxis, false);
                double gapAtTop = faceDistance(topPoints, checked, otherAxis, true);
                if (gapAtBottom >= gapAtTop) {
                    list.add(faceRectangleArea(bottomPoints, checked, proximity, 100000d, false));
                } else {
                    list.add(faceRectangleArea(topPoints, checked, proximity, 100000d, true));
                }
            }
        }
        Area result = new Area();
        AreaUtils.areaUnion(result, list);
        return result;
    }

    /**
     * Create an allowed area for the beam (starting from the face organized in
     * intersection area-table and checking small boxes around starting areas for connections)
     */
    public PolygonBrep createAllowedBrep(ComponentAxis axis, List<SEntity> supportingComponents,
                                         List<SEntity> connectedComponents, double safety) {
        final Point minPoint = new Point();
        final Point maxPoint = new Point();
        Java3dPlugin.getInstance().getSceneModel().getBounds(axis.getEntity(), minPoint, maxPoint);

        // Works per free interval: the table rows give the allowed profile area, then bands around
        // connecting beams are subtracted, and each remaining polygon is extruded through the
        // thickness.
        final double[][] freeIntervals = findFreeIntervals(axis, supportingComponents);
        final double thickness = axis.getThickness();
        final double profileHeight = axis.getHeight();
        final Point[] extrusion = new Point[] {
            new Point(0, 0, ALLOWED_EXTRUSION_EXTRA),
            new Point(0, 0, -thickness - ALLOWED_EXTRUSION_EXTRA)
        };
        // The quarter turn about X is applied before the axis transform, so the 2D profile, with x
        // along the length and y across the height, stands in the beam's side plane.
        final TransformationMatrix adjustCrossSection = new TransformationMatrix();
        adjustCrossSection.rotX(Math.PI / 2);
        final TransformationMatrix base = new TransformationMatrix(axis.getTransform());
        base.mul(adjustCrossSection);
        ArrayList<PolygonBrep> list = new ArrayList<>();

        for (double[] freeInterval : freeIntervals) {
            double length = Math.abs(freeInterval[1] - freeInterval[0]);
            // The interval start is passed in, so each row rectangle spans from start plus the end
            // inset to start plus length minus that inset.
            Area allowedArea = createAllowedArea(freeInterval[0], length, profileHeight, safety);

            // The band half-width around each connecting beam is the table's connection clearance
            // plus the safety value, so a positive tolerance widens the cut.
            if (!connectedComponents.isEmpty()) {
                allowedArea.subtract(neighbourClearanceArea(axis, connectedComponents,
                    maxAllowedDistance(length, profileHeight) + safety));
            }

            // generate intersection area
            if (!allowedArea.isEmpty()) {
                ArrayList<Point[]> allowedPolys = new ArrayList<>();
                AreaUtils.areaToPolygons(allowedArea, allowedPolys, null);
                for (Point[] poly : allowedPolys) {
                    GeometryArray extruded = GeometryFactory.createExtrusionGeometry(poly, null, extrusion);
                    list.add(new PolygonBrep(extruded, base));
                }
            }
        }

        // Null stands for an empty zone, whether nothing was generated or the union came out with
        // no points; check then treats the whole beam as forbidden.
        if (list.isEmpty()) {
            return null;
        }
        PolygonBrep unionBrep = SolidOperation.union(list);
        return unionBrep.getNumberOfPoints() > 0 ? unionBrep : null;
    }

    /**
     * Union of one rectangle per table row. An empty table gives an empty Area, so nothing along
     * the interval is allowed.
     */
    public Area createAllowedArea(double center_position, double length, double height, double safety) {
        DefaultTableParameterModel tableModel =
            ((TableParameter) getControlParameter(Parameters.rpIntersectionArea.name())).getTableModel();

        Area allowedArea = new Area();
        for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); ++rowIndex) {
            Point3d[] points = allowedRowRectangle(rowIndex, center_position, length, height, safety);
            allowedArea.add(AreaUtils.polygonToArea(points));
        }
        return allowedArea;
    }

    /**
     * Band centred on center_position, radius wide plus the connection clearance on each side, and
     * spanning 0 to height. Only the preview uses it, to show the cut made around a connecting
     * beam.
     */
    private Area rectangleArea(double center_position, double radius, double length, double height) {
        double safety = maxAllowedDistance(length, height);
        Point3d[] points = GeomUtils2D.createRectangle(-0.5 * radius - safety, 0, 0.5 * radius + safety, height);
        for (Point3d point : points) {
            point.x += center_position;
        }
        return AreaUtils.polygonToArea(points);
    }

    /**
     * Example with length 6000 and height 400: end 1/10 of length with minimum 100 gives 600, top
     * 1/5 of height gives 80, bottom 1/5 of height with minimum 50 gives 80. The rectangle then
     * spans x 600 to 5400 and y 80 to 320, before the shift by center_position.
     */
    private Point3d[] allowedRowRectangle(int rowIndex, double center_position, double length,
                                          double height, double safety) {
        DefaultTableParameterModel tableModel =
            ((TableParameter) getControlParameter(Parameters.rpIntersectionArea.name())).getTableModel();

        DistanceParam beamEnd = (DistanceParam) tableModel.getValueAt(rowIndex, 0);
        DistanceParam beamTop = (DistanceParam) tableModel.getValueAt(rowIndex, 2);
        DistanceParam beamBottom = (DistanceParam) tableModel.getValueAt(rowIndex, 4);

        // The minimum columns must hold Double values; an empty cell fails on unboxing here.
        double leftInset = (Double) tableModel.getValueAt(rowIndex, 1);
        double topInset = (Double) tableModel.getValueAt(rowIndex, 3);
        double bottomInset = (Double) tableModel.getValueAt(rowIndex, 5);

        double left = DistanceParam.resolveDistance(beamEnd, length, height, leftInset);
        double top = DistanceParam.resolveDistance(beamTop, length, height, topInset);
        double bottom = DistanceParam.resolveDistance(beamBottom, length, height, bottomInset);

        // Safety pushes every edge inward, shrinking the allowed rectangle on all sides.
        left += safety;
        top += safety;
        bottom += safety;

        // Clamping keeps the x range from inverting. If the insets still overlap vertically,
        // bottom is cut back: with height 400, top 300 and bottom 200, bottom becomes 100 and the
        // rectangle has zero height.
        left = Math.min(left, 0.5 * length);
        top = Math.min(top, height);
        bottom = Math.min(bottom, height);
        if ((top + bottom) > height) {
            bottom = height - top;
        }
        Point3d[] points = GeomUtils2D.createRectangle(left, bottom, length - left, height - top);
        for (Point3d point : points) {
            point.x += center_position;
        }

        return points;
    }

    @Override
    public void postCheck() {
    }

    /**
     * The named parameter must have been initialized as FILTER, or the cast fails.
     */
    private EntityFilterInterface getFilterParameter(Parameters parameter) {
        return ((FilterParameter) getControlParameter(parameter.name())).getFilter();
    }

    @Override
    public EntityFilterInterface getEntityFilter() {
        // The OR lets check see allowed-intersection components too; check then filters them out
        // again.
        OrFilter orFilter = new OrFilter();
        orFilter.addFilter(getFilterParameter(Parameters.rpChecked));
        orFilter.addFilter(getFilterParameter(Parameters.rpAllowedIntersections));
        return orFilter;
    }

    @Override
    public void preVisualize(VisualizerInterface vi) {
        super.preVisualize(vi);
        // Fresh, empty sets for every material, each with room for 501 entries, so results from an
        // earlier pass never carry over.
        visualizationSets = new LinkedHashMap<MaterialInfo, HashSet<Entity>>();
        for (MaterialInfo material : MATERIALS) {
            visualizationSets.put(material, new HashSet<Entity>(501));
        }
        visualizations = new Vector<VisualizationEntity>();
    }

    @Override
    public void postVisualize(VisualizerInterface vi) {
        super.postVisualize(vi);

        // Solid zone visualizations are sent first, then one component task per non-empty material
        // group in MATERIALS order.
        for (VisualizationEntity entity : visualizations) {
            vi.visualize(entity);
        }

        // Guards against a second postVisualize without a preVisualize in between, since the sets
        // are set to null below.
        if (visualizationSets == null) {
            return;
        }

        for (MaterialInfo material : MATERIALS) {
            HashSet<Entity> set = visualizationSets.get(material);
            if (set == null || set.isEmpty()) {
                continue;
            }
            Color3f color = new Color3f(material.red, material.green, material.blue);
            ComponentVisualizationTask task = new ComponentVisualizationTask(set, color);
            task.setTransparency(material.transparency);
            vi.visualize(task);
        }

        visualizationSets.clear();
        visualizationSets = null;
    }

    /**
     * Linear scan comparing each visualization's user data with the display name.
     */
    private boolean isVisualized(String name) {
        for (VisualizationEntity ve : visualizations) {
            final Object name2 = ve.getUserData();
            if (name.equals(name2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds at most one zone solid per display name, and adds the beam's supporting and connecting
     * components to the given sets so visualize can colour them.
     */
    private void addVisualization(SEntity checked, HashSet<Entity> supportingComponents,
                                  HashSet<Entity> connectingComponents) {
        String name = checked.getDisplayName();

        // create only once for a component
        if (isVisualized(name)) {
            return;
        }

        // find components
        final ArrayList<SEntity> list = findSupportingComponents(checked);
        final ArrayList<SEntity> list2 = findConnectingComponents(checked, list);
        supportingComponents.addAll(list);
        connectingComponents.addAll(list2);

        // create visulization
        ComponentAxis axis = ComponentAxis.createAxis(checked);
        if (axis != null) {
            // The zone is built with zero tolerance and intersected with the beam solid, so only
            // the part inside the beam is drawn. No solid is added when the beam has no axis or no
            // zone.
            PolygonBrep allowed = createAllowedBrep(axis, list, list2, 0);
            if (allowed != null) {
                PolygonBrep visualization = SolidOperation.intersection(new PolygonBrep(checked), allowed);

                Color3f color = new Color3f(0.75f, 1.0f, 0.0f);
                float opacity = 0.7f;
                float scale = 1.0f;

                BrepEntity visual = new BrepEntity(visualization, color, opacity, scale);
                visual.setUserData(name);
                visualizations.add(visual);
            }
        }
    }

    /**
     * Drops every entity whose search-tree bounds do not meet the given box; an empty set returns
     * at once.
     */
    private void removeOutsideBounds(HashSet<Entity> entities, Point3d cornerMin, Point3d cornerMax) {
        if (entities.isEmpty()) {
            return;
        }
        // check against bounding box
        final Point3d entityMin = new Point3d();
        final Point3d entityMax = new Point3d();
        final Iterator<Entity> it = entities.iterator();
        while (it.hasNext()) {
            Entity entity = it.next();
            ModelSearchTreePlugin.getInstance().getBounds(entity, entityMin, entityMax);
            // keep only visible
            if (!GeomUtils.boundingBoxIntersects(cornerMin, cornerMax, entityMin, entityMax)) {
                it.remove();
            }
        }
    }

    @Override
    public void visualize(Problem problem, VisualizerInterface vi) {
        super.visualize(problem, vi);
        // Involved entities without the information entities are split into checked beams, which
        // set the view box and get zone solids, and all other entities.
        final Set<Entity> all = problem.getInvolvedEntities();
        final Set<Entity> info = problem.getForInformationEntities();
        all.removeAll(info);

        // The box starts inverted at the extreme values, so the first addToBoundingBox call
        // replaces both corners.
        final Point3d allMin = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        final Point3d allMax = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        final Point3d entityMin = new Point3d();
        final Point3d entityMax = new Point3d();
        final Point3d[] entityBounds = new Point3d[] {entityMin, entityMax};

        // collect
        final HashSet<Entity> checked = new HashSet<Entity>();
        final HashSet<Entity> allowed = new HashSet<Entity>();
        final HashSet<Entity> supportingComponents = new HashSet<Entity>();
        final HashSet<Entity> connectingComponents = new HashSet<Entity>();
        final HashSet<Entity> other = new HashSet<Entity>();

        final EntityFilterInterface checkedFilter = getFilterParameter(Parameters.rpChecked);
        final Iterator<Entity> itEntity = all.iterator();
        while (itEntity.hasNext()) {
            final Entity entity = itEntity.next();
            if (checkedFilter.accept(entity) && entity instanceof SEntity) {
                final SEntity sentity = (SEntity) entity;

                checked.add(sentity);
                ModelSearchTreePlugin.getInstance().getBounds(sentity, entityMin, entityMax);
                GeomUtils.addToBoundingBox(entityBounds, allMin, allMax);

                addVisualization(sentity, supportingComponents, connectingComponents);
            } else {
                other.add(entity);
            }
        }

        final boolean showAllowed =
            ((BooleanParameter) getControlParameter(Parameters.rpShowAllowed.name())).getBooleanValue();
        // With the option on, information entities are shown as allowed; a system is replaced by
        // its related SElement members found through Groups.
        if (showAllowed) {
            for (Entity entity : info) {
                if (entity instanceof SSystem) {
                    Set<? extends Entity> relatedEntities = entity.getRelated(Groups.class, true, SElement.class, 100);
                    allowed.addAll(relatedEntities);
                } else {
                    allowed.add(entity);
                }
            }
        }

        // clean outside of the bounds (of allBoundingBox)
        final Point3d visualizeEntitiesOnly = new Point3d(1.0, 1.0, 1.0);
        visualizeEntitiesOnly.scale(VISUALIZATION_DISTANCE);
        allMin.sub(visualizeEntitiesOnly);
        allMax.add(visualizeEntitiesOnly);
        removeOutsideBounds(allowed, allMin, allMax);
        removeOutsideBounds(supportingComponents, allMin, allMax);
        removeOutsideBounds(connectingComponents, allMin, allMax);
        removeOutsideBounds(other, allMin, allMax);

        // All groups except the checked beams were trimmed to the box above. These lookups rely on
        // preVisualize having created every key.
        visualizationSets.get(MATERIAL_CHECKED).addAll(checked);
        visualizationSets.get(MATERIAL_SUPPORTING).addAll(supportingComponents);
        visualizationSets.get(MATERIAL_CONNECTING).addAll(connectingComponents);
        visualizationSets.get(MATERIAL_ALLOWED).addAll(allowed);
        visualizationSets.get(MATERIAL_OTHER).addAll(other);
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Values must equal the Parameters names. Map.of accepts at most ten pairs, and nine are
        // used here.
        return Map.of("PARAM_CHECKED_COMPONENTS", "rpChecked", "PARAM_CONNECTING_BEAMS", "rpConnecting",
            "PARAM_SUPPORTING_COMPONENTS", "rpSupporting", "PARAM_ALLOWED_AREA", "rpIntersectionArea",
            "PARAM_COMPONENTS_IN_ALLOWED_AREA", "rpAllowedIntersections",
            "PARAM_ALLOW_ONLY_COMPONENTS_THROUGH_BEAM", "rpAllowOnlyThroughBeam", "PARAM_CLEARANCE", "rpTolerance",
            "PARAM_CHECK_INCLINED_BEAMS", "rpCheckInclined", "PARAM_SHOW_ALLOWED_INTERSECTIONS", "rpShowAllowed");
    }

    /**
     * name() of each constant is the stored parameter id, so renaming a constant changes the id
     * that initialize registers and lookups use.
     */
    private enum Parameters {
        rpChecked,
        rpConnecting,
        rpSupporting,
        rpIntersectionArea,
        rpAllowedIntersections,
        rpAllowOnlyThroughBeam,
        rpTolerance,
        rpCheckInclined,
        rpShowAllowed
    }

    /**
     * Immutable fraction of the beam's height, or of its length for any other property, used as a
     * distance in the intersection table.
     */
    public static final class DistanceParam implements Serializable {
        private static final long serialVersionUID = 1020529888665852743L;

        private final int numerator;
        private final int denominator;
        private final String property;

        /**
         * Default of 1/5 of height, used by the dialog when the cell is empty.
         */
        private DistanceParam() {
            numerator = 1;
            denominator = 5;
            property = "height";
        }

        /**
         * Clamping keeps ratio defined: a negative numerator becomes 0 and a denominator below 1
         * becomes 1. The property is not checked here.
         */
        public DistanceParam(int numerator, int denominator, String property) {
            this.numerator = Math.max(0, numerator);
            this.denominator = Math.max(1, denominator);
            this.property = property;
        }

        /**
         * Shows for example "1 / 5 * " plus the localized property name; a zero numerator shows an
         * empty cell.
         */
        @Override
        public String toString() {
            if (numerator > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(numerator);
                builder.append(" / ");
                builder.append(denominator);
                builder.append(" * ");
                builder.append(RuleLogic.getString(AllowedBeamIntersectionsRule.class, property));
                return builder.toString();
            }
            return "";
        }

        public int getNumerator() {
            return numerator;
        }

        public int getDenominator() {
            return denominator;
        }

        public String getProperty() {
            return property;
        }

        /**
         * Floating-point division, so 1/5 gives 0.2 and not 0.
         */
        private double ratio() {
            return (double) numerator / denominator;
        }

        /**
         * Returns the minimum when dp is null; otherwise the larger of the minimum and the ratio
         * times height, or times length for any other property. With 1/5, height 400 and minimum
         * 50 the result is 80.
         */
        private static double resolveDistance(DistanceParam dp, double length, double height, double minimum) {
            double defValue = minimum;
            if (dp != null) {
                if ("height".equals(dp.property)) {
                    defValue = Math.max(minimum, dp.ratio() * height);
                } else {
                    defValue = Math.max(minimum, dp.ratio() * length);
                }
            }
            return defValue;
        }
    }

    /**
     * Draws the table rows on a sample beam elevation in model units, scaled to fit the panel,
     * with selected rows highlighted.
     */
    private final class AreaPanel extends JPanel {
        private static final long serialVersionUID = 1;

        private AreaPanel() {
            setPreferredSize(new Dimension(100, 100));
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2 = (Graphics2D) g;

            LengthFormat lf = UnitSettingPlugin.getInstance().getLengthFormat();
            final boolean isSi = lf.getUnitType().isSIUnit();

            // brick size
            double brickW = isSi ? 8000 : 304.8 * 24;
            double brickH = isSi ? 1000 : 304.8 * 3;

            // color scheme
            final Color GRAY_MEDIUM = new Color(0xCBEB7D);
            final Color BLUE_MEDIUM_DARK = new Color(0x3399FF);
            final Color BLACK = new Color(0x000000);

            // views
            Rectangle2D.Double bounds_of_context = new Rectangle2D.Double(0, 0, brickW, brickH);
            // A box one tenth as wide and nine tenths as high as the sample, centred horizontally
            // and raised by 5% of its own height.
            Rectangle2D.Double bricksArea = new Rectangle2D.Double(0, 0, 0.1 * brickW, 0.9 * brickH);
            bricksArea.x += 0.5 * (bounds_of_context.width - bricksArea.width);
            bricksArea.y += 0.05 * bricksArea.height;

            // information
            JTable table = ((TableParameter) getControlParameter(Parameters.rpIntersectionArea.name())).getTable();

            // prepare to view_of_display transformation
            AffineTransform hold = g2.getTransform();
            // One uniform scale keeps proportions; the negative y scale makes y point up like the
            // model, and the translation brings the flipped drawing into the panel.
            double scaleX = 0.9 * getWidth() / bounds_of_context.width;
            double scaleY = 0.8 * getHeight() / bounds_of_context.height;
            double scaleMin = scaleX < scaleY ? scaleX : scaleY;
            g2.scale(scaleMin, -scaleMin);
            g2.translate((scaleX / scaleMin - 1.0) * 0.55 * brickW + 0.05 * brickW, -1.05 * brickH);

            // area
            g2.setColor(Color.GRAY);
            g2.fill(bounds_of_context);

            g2.setColor(Color.BLACK);
            g2.draw(bounds_of_context);

            // bricks area
            g2.setColor(BLACK);
            g2.draw(bricksArea);

            // markings along centerline
            Area notAllowed = new Area();
            Area isAllowed = new Area();

            // Central band removed from every row rectangle, showing the cut the rule makes around
            // a connecting beam.
            Area rightSidePart = rectangleArea(0.5 * bounds_of_context.width, bricksArea.width, brickW, brickH);
            for (int row = 0; row < table.getRowCount(); ++row) {
                // Each row is drawn over the full sample width with no offset and no safety.
                Point3d[] points = allowedRowRectangle(row, 0, brickW, brickH, 0);
                Area rec = AreaUtils.polygonToArea(points);

                // selected rows are highlighted
                if (table.getSelectionModel().isSelectedIndex(row)) {
                    isAllowed.add(rec);
                } else {
                    notAllowed.add(rec);
                }
            }
            notAllowed.subtract(rightSidePart);
            isAllowed.subtract(rightSidePart);

            // paint
            g2.setColor(GRAY_MEDIUM);
            g2.fill(notAllowed);
            g2.setColor(BLACK);
            g2.draw(notAllowed);

            g2.setColor(BLUE_MEDIUM_DARK);
            g2.fill(isAllowed);
            g2.setColor(BLACK);
            g2.draw(isAllowed);

            // size reminder
            g2.setTransform(hold);

            // note
            String s = lf.format(brickW) + " x " + lf.format(brickH);
            int sw = g2.getFontMetrics(getFont()).stringWidth(s);
            g2.setColor(Color.BLACK);
            g2.drawString(s, getWidth() / 2 - sw / 2, getHeight());
        }
    }

    /**
     * Puts the table and the preview one above the other and repaints them when the parameter
     * changes or a row selection settles.
     */
    private final class AreaSettingPanel extends TableParameterSettingPanel implements ListSelectionListener {
        private AreaPanel areaPanel = null;

        private AreaSettingPanel(TableParameter parameter) {
            super(parameter);
            getTable().getSelectionModel().addListSelectionListener(this);
        }

        /**
         * Created on first use, so every call returns the same preview panel.
         */
        private AreaPanel getAreaPanel() {
            if (areaPanel == null) {
                areaPanel = new AreaPanel();
            }
            return areaPanel;
        }

        @Override
        protected Component createValueComponent() {
            GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
            JPanel justTable = new JPanel(new GridBagLayout());
            justTable.add(super.createValueComponent(), gridBagConstraints);
            // GridBagLayout stores its own copy of the constraints on add, so the same object can
            // be moved to the next row and reused.
            gridBagConstraints.gridy++;
            justTable.add(getAreaPanel(), gridBagConstraints);
            return justTable;
        }

        @Override
        public void notifyParameterChange() {
            super.notifyParameterChange();
            getValueComponent().repaint();
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate drag events are skipped so the preview repaints only once per finished
            // selection.
            if (!e.getValueIsAdjusting()) {
                getValueComponent().repaint();
            }
        }
    }

    /**
     * One record per component with a real overlap: the first related system or null, the invalid
     * overlap solid or null when valid, and the clearance flag.
     */
    private static final class HeaderKey {
        private final SEntity entity;
        private final SSystem system;
        private final PolygonBrep brep;
        private final boolean clearance;

        private HeaderKey(SEntity entity, PolygonBrep brep, boolean clearance) {
            this.entity = entity;
            final SortedSet<?> set = entity.getRelated(Groups.class, false, SSystem.class);
            // first() takes the lowest element by the set's ordering, so a component in several
            // systems is shown under only one.
            this.system = set.isEmpty() ? null : (SSystem) set.first();
            this.brep = brep;
            this.clearance = clearance;
        }
    }

    /**
     * Size figures for the problem row: plan length and width from two adjacent sides of the
     * minimum-area bounding rectangle, the z extent and brepVolume.
     */
    private static final class PolygonUtils3d {
        private final double length;
        private final double width;
        private final double height;
        private final double volume;

        private PolygonUtils3d(PolygonBrep brep) {
            Point3d[] brepPoints = brep.getPoints();
            ArrayList<Point> pItem = new ArrayList<Point>();
            for (Point3d p : brepPoints) {
                pItem.add(new Point(p));
            }
            Point[] xySize = GeomUtils.minimumAreaBoundingBox2d(pItem);

            Point min = new Point();
            Point max = new Point();
            brep.getBoundingBox(min, max);
            this.length = xySize[0].distance(xySize[1]);
            this.width = xySize[1].distance(xySize[2]);
            this.height = max.z - min.z;
            this.volume = brepVolume(brep);
        }
    }

    /**
     * Uses one button as the editor. Its "edit" command opens the dialog; the dialog's OK and
     * Cancel buttons report back to this same listener and end the edit.
     */
    private static final class DistanceParamEditor extends AbstractCellEditor implements ActionListener,
                                                                                         TableCellEditor {

        private static final long serialVersionUID = 1;
        private final JButton button;
        private DistanceParamEditorDialog dialog = null;
        private DistanceParam selectedParam = null;
        private JTable table;
        private String selectedColumn = "";

        private DistanceParamEditor() {
            button = new JButton();
            button.setBorder(null);
            button.setActionCommand("edit");
            button.addActionListener(DistanceParamEditor.this);
            button.setBorderPainted(false);
        }

        /**
         * Keeps the table and column name for the dialog. A null or non-DistanceParam value leaves
         * selectedParam as it was.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                     int column) {
            this.table = table;
            selectedColumn = this.table.getColumnName(column);
            if (value instanceof DistanceParam) {
                selectedParam = (DistanceParam) value;
            }
            button.setText(value != null ? value.toString() : "");
            return button;
        }

        @Override
        public Object getCellEditorValue() {
            return selectedParam;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            // Editing starts only on a double click for mouse events; other events use the default
            // rule.
            if (e instanceof MouseEvent) {
                return ((MouseEvent) e).getClickCount() == 2;
            }
            return super.isCellEditable(e);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Any command other than "edit" is treated as a dialog button, so the OK and Cancel
            // buttons must not use "edit".
            if ("edit".equals(e.getActionCommand())) {
                dialog = new DistanceParamEditorDialog(selectedColumn, selectedParam);
                dialog.getOkButton().addActionListener(DistanceParamEditor.this);
                dialog.getCancelButton().addActionListener(DistanceParamEditor.this);
                Ui.centerInContainer(dialog, table);
                dialog.setVisible(true);
            } else {
                if (dialog != null) {
                    if (e.getSource() == dialog.getOkButton()) {
                        selectedParam = dialog.getResult();
                        fireEditingStopped();
                    } else {
                        fireEditingCanceled();
                    }
                    // The dialog is dropped after either button, so a later non-edit event is
                    // ignored.
                    dialog = null;
                }
            }
        }

        /**
         * Lets the user choose length or height and enter an integer numerator and denominator.
         */
        private static final class DistanceParamEditorDialog extends OkCancelDialog {
            private static final long serialVersionUID = 1;
            private final JRadioButton lenghtRB =
                new JRadioButton(RuleLogic.getString(AllowedBeamIntersectionsRule.class, "length"));
            private final JRadioButton heightRB =
                new JRadioButton(RuleLogic.getString(AllowedBeamIntersectionsRule.class, "height"));
            private final JFormattedTextField numerator =
                new JFormattedTextField(DecimalFormat.getIntegerInstance());
            private final JFormattedTextField denominator =
                new JFormattedTextField(DecimalFormat.getIntegerInstance());

            public DistanceParamEditorDialog(String header, DistanceParam param) {
                super(header);

                if (param == null) {
                    param = new DistanceParam();
                }
                // A property other than "length" or "height" selects neither button, and getResult
                // then returns a height-based value.
                lenghtRB.setSelected("length".equals(param.property));
                heightRB.setSelected("height".equals(param.property));
                numerator.setValue(param.numerator);
                denominator.setValue(param.denominator);

                ButtonGroup group = new ButtonGroup();
                group.add(lenghtRB);
                group.add(heightRB);

                initialize();
                // The minimum width of 400 is set after initialize, keeping the height the dialog
                // has at that point.
                setMinimumSize(new Dimension(400, getHeight()));
            }

            @Override
            protected JComponent getCustomComponent() {
                JPanel panel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
                panel.add(lenghtRB, gbc);
                gbc.gridy++;
                gbc.insets = new Insets(5, 0, 0, 0);
                panel.add(heightRB, gbc);
                gbc.gridy++;
                gbc.insets = new Insets(10, 0, 0, 0);
                String s = RuleLogic.getString(AllowedBeamIntersectionsRule.class, "fraction");
                panel.add(new JLabel(s), gbc);
                gbc.gridy++;
                gbc.gridwidth = 1;
                gbc.weightx = 1;
                gbc.weighty = 1;
                panel.add(numerator, gbc);
                gbc.gridx++;
                gbc.weightx = 0;
                gbc.insets = new Insets(10, 10, 0, 0);
                panel.add(new JLabel("/"), gbc);
                gbc.gridx++;
                gbc.weightx = 1;
                panel.add(denominator, gbc);
                return panel;
            }

            /**
             * Reads the formatted fields as numbers, so an empty field fails here; the
             * DistanceParam constructor clamps the values.
             */
            private DistanceParam getResult() {
                int n = ((Number) numerator.getValue()).intValue();
                int d = ((Number) denominator.getValue()).intValue();
                if (lenghtRB.isSelected()) {
                    return new DistanceParam(n, d, "length");
                } else {
                    return new DistanceParam(n, d, "height");
                }
            }

            /**
             * OkCancelDialog is in another package, so re-declaring these here lets the enclosing
             * editor reach them and hook up its listener.
             */
            @Override
            protected JButton getOkButton() {
                return super.getOkButton();
            }

            @Override
            protected JButton getCancelButton() {
                return super.getCancelButton();
            }
        }
    }
}
