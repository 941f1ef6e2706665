/*
 * Checks stair elements against many user-set limits on dimensions, landings, handrails, headroom
 * and tactile surfaces, and reports each breach as a categorized problem. accept() picks the
 * SElements to check, using the stair filter or classification, decomposition, and the
 * indoor/outdoor and space-classification settings. preCheck() clears the cached end-space
 * requirements, and check() gets StairProperties from the route proxy and runs a fixed series of
 * independent checks. Problem keys are message plus element type plus element id, so visualize()
 * can dispatch on the key prefix, read stored metadata, or rerun a check with a
 * VisualizerInterface to draw instead of report. readObject() recreates parameters missing from
 * older serialized forms.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.rules.accessibility.clearance.ClearanceUtils;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.RealParameterSettingPanel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.util.ArrayUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.stair.StairBeginningRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.stair.StairEndRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.stair.StairRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.visualizations.AreaVisualizationTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.classification.ClassificationParameterFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.HandrailContinuityWalk;
import com.renlerex.saf.plugins.routeplugin.HandrailElement;
import com.renlerex.saf.plugins.routeplugin.HandrailUtils;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairStep;
import com.renlerex.saf.plugins.routeplugin.stair.StairUtils;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Rule for checking stairs. Performs various dimensioning checks.
 */
@ExtensionInterface
@SuppressFBWarnings({"CLI_CONSTANT_LIST_INDEX", "OCP_OVERLY_CONCRETE_PARAMETER"})
public class StairRule extends DefaultRule implements EntityFilterInterface
{
    /** The end of a stair: top or bottom */
    public enum StairEnd
    {
        /**
         * Selects which end a helper works on: BOTTOM pairs with the bottom flight, first landing
         * and beginning requirement, TOP with the top flight, last landing and end requirement.
         * addCategorizedProblem and getProblem append the constant's name to problem keys, so the
         * two ends of one stair get separate issues.
         */
        TOP,
        BOTTOM,
    }

    private static final long serialVersionUID = 3829872816543668967L;

    // Single column header for cpStairClassificationNames; each row holds a classification name
    // that ClassificationParameterFilter matches against rpStairClassification in the stair filter
    // built by initEntityFilter.
    private static final String[] STAIR_CLASSIFICATION_COLUMNS =
    { "verticalAccessClassification" };
    // Single column of cpCheckOnly; accept() looks up the space's classification name in column 0
    // of this table when indoor stairs are checked without filters.
    private static final String[] CHECK_ONLY_COLUMNS =
    { "spaceClassification" };
    // Single column of cpCategorization; getCategoryPath reads one value per row, either an
    // IdentificationType or the marker string "Problem_Type", to build the category path of each
    // problem.
    private static final String[] CATEGORIZATION_COLUMNS =
    { "categorization" };
    // Options of cpHandrailSide. checkHandrailSides compares the selected item to these strings,
    // and the renderer in initUiComponents uses each string as a localization key, so renaming one
    // breaks both.
    private static final String[] HANDRAIL_SIDE_OPTIONS =
    { "NOT_REQUIRED", "AT_LEAST_ONE_SIDE", "BOTH_SIDES" };
    // Options of cpHandrailExtensionStartingPoint; getHandrailStartingPoint returns the first one
    // when nothing is selected, and only "EDGE_OF_RISER" changes how checkHandrailExtensions picks
    // its starting segment.
    private static final String[] HANDRAIL_START_OPTIONS =
    { "EDGE_OF_STAIR_ELEMENT", "EDGE_OF_RISER" };

    // Required depth of the free rectangle in front of the bottom of the stair;
    // checkBeginningSpace runs only when it is above zero and pushes it into the cached beginning
    // requirement before every use.
    LengthMeasureParameter cpMinimumSpaceBeginning =
            new LengthMeasureParameter(this, "cpMinimumSpaceBeginning");
    // Required depth at the top of the stair; checkEndSpace and getNearestRequirement use it the
    // same way as the beginning depth, with the end requirement.
    LengthMeasureParameter cpMinimumSpaceEnd =
            new LengthMeasureParameter(this, "cpMinimumSpaceEnd");
    // Compared by checkTotalWidth against the narrowest flight end width or landing maximum width;
    // zero or less disables the check.
    LengthMeasureParameter cpMinimumTotalWidth =
            new LengthMeasureParameter(this, "cpMinimumTotalWidth");
    // Minimum clear width between obstacles sampled over steps by checkClearWidth; it is also the
    // width given to the cached beginning and end requirements when they are created.
    LengthMeasureParameter cpMinimumClearWidth =
            new LengthMeasureParameter(this, "cpMinimumClearWidth");
    // Minimum width every landing's free area must keep, tested by hasNarrowPart in
    // checkLandingClearance.
    LengthMeasureParameter cpMinimumLandingClearWidth =
            new LengthMeasureParameter(this, "cpMinimumLandingClearWidth");
    // Compared by checkLandingLength against the smallest landing getMaxWidth value of the stair.
    LengthMeasureParameter cpMinimumLandingLength =
            new LengthMeasureParameter(this, "cpMinimumLandingLength");
    // Lower bound on steps per flight; checkFlightSteps counts each flight's steps plus the extra
    // riser that countFlightStepsWithNeighbor may add.
    IntegerParameter cpMinimumStairFlightSteps =
            new IntegerParameter(this, "cpMinimumStairFlightSteps");
    // Upper bound on steps per flight, counted the same way as the minimum; read through getValue
    // as a Number.
    IntegerParameter cpMaximumStairFlightSteps =
            new IntegerParameter(this, "cpMaximumStairFlightSteps");
    // Riser height limits are compared by checkStepGeometry with the smallest and largest flight
    // riser height among flights that have a positive tread length.
    LengthMeasureParameter cpMinimumRiserHeight =
            new LengthMeasureParameter(this, "cpMinimumRiserHeight");
    LengthMeasureParameter cpMaximumRiserHeight =
            new LengthMeasureParameter(this, "cpMaximumRiserHeight");
    // Tread length limits, measured at cpTreadDistance when cpUseTreadDistance is on, otherwise
    // with the flight's default tread length.
    LengthMeasureParameter cpMinimumTreadLength =
            new LengthMeasureParameter(this, "cpMinimumTreadLength");
    LengthMeasureParameter cpMaximumTreadLength =
            new LengthMeasureParameter(this, "cpMaximumTreadLength");
    // Switches tread measurement to a fixed distance in checkStepGeometry and
    // visualizeTreadDimensions; together with a positive cpTreadDistance it also makes
    // checkHeadClearanceAbove measure over a thin tread rectangle instead of the step footprint.
    BooleanParameter cpUseTreadDistance =
            new BooleanParameter(this, "cpUseTreadDistance");
    // Distance used by calculateTreadLengthWithDistance and getTreadLength(depthLimit); only read
    // when cpUseTreadDistance is true.
    LengthMeasureParameter cpTreadDistance =
            new LengthMeasureParameter(this, "cpTreadDistance");
    // Bounds for the stepping sum, computed per flight as tread + 2 * riser, so a 280 tread with a
    // 175 riser gives 630.
    LengthMeasureParameter cpMinimumTreadAndRiserSum = new LengthMeasureParameter(
            this, "cpMinimumTreadAndRiserSum");
    LengthMeasureParameter cpMaximumTreadAndRiserSum = new LengthMeasureParameter(
            this, "cpMaximumTreadAndRiserSum");
    // checkHeadClearanceAbove runs only when this exceeds 1300, because collectVerticalViolations
    // is called with 1300 as the lower bound and this value as the exclusive upper bound.
    LengthMeasureParameter cpMinimumHeadClearanceAbove =
            new LengthMeasureParameter(this, "cpMinimumHeadClearanceAbove");
    // checkHeadClearanceUnder runs only when this exceeds 30; it becomes the upper bound of the
    // violating distance range below slabs.
    LengthMeasureParameter cpMinimumHeadClearanceUnder =
            new LengthMeasureParameter(this, "cpMinimumHeadClearanceUnder");
    // Compared by checkNosing with the smallest measured nosing length over sampled step pairs.
    LengthMeasureParameter cpMaximumNosingLength =
            new LengthMeasureParameter(this, "cpMaximumNosingLength");
    // Maximum height between consecutive distinct elevations of the stair (landings plus first and
    // last flight ends), see checkFlightHeight.
    LengthMeasureParameter cpMaximumFlightHeight =
            new LengthMeasureParameter(this, "cpMaximumFlightHeight");
    // Maximum overall height, taken as highest minus lowest of the same elevation set.
    LengthMeasureParameter cpMaximumStairHeight =
            new LengthMeasureParameter(this, "cpMaximumStairHeight");
    // When true, checkOpenRisers returns at once; otherwise a stair where a sampled ray between
    // steps hits no triangle is reported.
    BooleanParameter cpAllowOpenRisers =
            new BooleanParameter(this, "cpAllowOpenRisers");
    // Enables checkLandingsBetweenFlights, which reports gaps between consecutive steps of a
    // flight.
    BooleanParameter rpRequireLandingBetweenFlights =
            new BooleanParameter(this, "rpRequireLandingBetweenFlights");
    // Enables reporting of a missing bottom or top slab connection; the riser uniformity check has
    // its own switch.
    BooleanParameter cpCheckSlabConnections =
            new BooleanParameter(this, "cpCheckSlabConnections");
    // Enables checkRiserUniformity when the end of the flight does have slab connections.
    BooleanParameter cpCheckUniformRiserHeights =
            new BooleanParameter(this, "cpCheckUniformRiserHeights");
    // Classification applied to the space containing a stair; accept() looks its result up in
    // cpCheckOnly.
    ClassificationParameter rpSpaceClassification =
            new ClassificationParameter(this, "rpSpaceClassification");
    // Classification applied to stairs; used with cpStairClassificationNames by the classification
    // filter when filters are off.
    ClassificationParameter rpStairClassification =
            new ClassificationParameter(this, "rpStairClassification");
    // Indoors means ConstructionUtils finds a related space for the element; when false, such
    // stairs are never accepted.
    BooleanParameter cpCheckIndoors =
            new BooleanParameter(this, "cpCheckIndoors");
    // Outdoors means no related space was found; when true, such stairs are always accepted
    // without further tests.
    BooleanParameter cpCheckOutdoors =
            new BooleanParameter(this, "cpCheckOutdoors");
    // Space classification names that restrict indoor checking when filters are off; an empty
    // table means all indoor stairs are accepted.
    TableParameter cpCheckOnly =
            new TableParameter(this, "cpCheckOnly", CHECK_ONLY_COLUMNS);
    // Rows define the category path of problems created through addProblemToCategories.
    TableParameter cpCategorization =
            new TableParameter(this, "cpCategorization", CATEGORIZATION_COLUMNS);
    // Stair classification names accepted by the stair classification filter; the constructor
    // seeds it with one localized "stair" row.
    TableParameter cpStairClassificationNames = new TableParameter(
            this, "cpStairClassificationNames", STAIR_CLASSIFICATION_COLUMNS);
    // When true, addDimensionViolation and addCountViolation grade severity by how far the value
    // is from the limit, and a few fixed problems are raised to MAJOR or lowered to MINOR.
    BooleanParameter spUseAutomaticSeverities =
            new BooleanParameter(this, "spUseAutomaticSeverities");
    // Gates all four handrail checks in check(); in the UI it also enables or disables the
    // handrail setting panels.
    BooleanParameter cpCheckHandrails =
            new BooleanParameter(this, "cpCheckHandrails");
    // Handrail side requirement; checkHandrailSides needs exactly one selected item and compares
    // it to HANDRAIL_SIDE_OPTIONS.
    EnumerationParameter cpHandrailSide = new EnumerationParameter(
            this, "cpHandrailSide", HANDRAIL_SIDE_OPTIONS);
    LengthMeasureParameter cpMaximumHandrailHeight =
            new LengthMeasureParameter(this, "cpMaximumHandrailHeight");
    LengthMeasureParameter cpMinimumHandrailHeight =
            new LengthMeasureParameter(this, "cpMinimumHandrailHeight");
    // Minimum handrail extension beyond the flight ends; zero or less skips
    // checkHandrailExtensions.
    LengthMeasureParameter cpMinimumHandrailExtension =
            new LengthMeasureParameter(this, "cpMinimumHandrailExtension");
    // Chooses whether extensions are measured from the edge of the stair element or from the riser
    // edge (see checkHandrailExtensions).
    EnumerationParameter cpHandrailExtensionStartingPoint =
            new EnumerationParameter(
                    this, "cpHandrailExtensionStartingPoint", HANDRAIL_START_OPTIONS);
    // Enables checkHandrailContinuity; its tolerance below is also passed to getStairProperties in
    // check().
    BooleanParameter cpCheckContinuousHandrails =
            new BooleanParameter(this, "cpCheckContinuousHandrails");
    // Passed to getStairProperties and to HandrailContinuityWalk, so it affects both how the stair
    // is analysed and how continuity is judged.
    LengthMeasureParameter cpHandrailContinuityTolerance = new LengthMeasureParameter(
            this, "cpHandrailContinuityTolerance");
    // Winder angle bounds, shown in the user's angle format; checkWinderAngles skips when both are
    // zero or less, or when the minimum exceeds the maximum.
    RealParameter cpMinimumWinderAngle = new RealParameter(this, "cpMinimumWinderAngle");
    RealParameter cpMaximumWinderAngle = new RealParameter(this, "cpMaximumWinderAngle");
    // Private filter parameters reached by other classes through the package-private getters
    // below; in readObject they are recreated when absent.
    private FilterParameter rpStairFilter = new FilterParameter(this, "rpStairFilter");
    private FilterParameter rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
    private BooleanParameter rpUseFilters = new BooleanParameter(this, "rpUseFilters");
    // Components matched by this filter near a landing count as exemptions: they relax handrail
    // continuity when rpHandrailContinuityExemption is on and widen the tactile surface gap
    // tolerance.
    FilterParameter rpBlastDoorFilter = new FilterParameter(this, "rpBlastDoorFilter");
    // When true, checkHandrailContinuity skips the local heuristic and relies only on the walk
    // that treats landings near blast-door components as allowed breaks.
    BooleanParameter rpHandrailContinuityExemption = new BooleanParameter(
            this, "rpHandrailContinuityExemption");
    // A non-empty filter enables checkTactileSurface; it also marks which information entities
    // visualize() paints red for tactile surface problems.
    FilterParameter rpTactileSurfaceFilter = new FilterParameter(this, "rpTactileSurfaceFilter");
    // Expected depth of a tactile surface pad measured along the flight direction, compared with a
    // tolerance of 20.
    LengthMeasureParameter cpTactileSurfaceDepth = new LengthMeasureParameter(this, "cpTactileSurfaceDepth");
    // Expected gap between a pad and the nearest step edge, compared with a tolerance of 20, or 50
    // when a blast-door component is near the landing.
    LengthMeasureParameter cpTactileSurfaceOffset = new LengthMeasureParameter(this, "cpTactileSurfaceOffset");
    // A non-empty filter adds the tactile surface check on intermediate landings that touch a
    // matching component at landing elevation.
    FilterParameter rpAccessibleRouteFilter = new FilterParameter(this, "rpAccessibleRouteFilter");


    // Package-private access to the private filter parameters for other classes in this package.
    FilterParameter getStairFilter() {
        return rpStairFilter;
    }

    FilterParameter getSpaceFilter() {
        return rpSpaceFilter;
    }

    BooleanParameter getUseFilters() {
        return rpUseFilters;
    }

    // Lazily created by getBeginningRequirement and getEndRequirement and cleared in preCheck;
    // transient, so they are not serialized. Several methods set their depth before each use, so
    // the depth always reflects the last caller.
    private transient StairBeginningRectangleRequirement beginningRequirement = null;
    private transient StairEndRectangleRequirement endRequirement = null;

    // Built on first use by initEntityFilter; transient, so after deserialization they are null
    // until accept() or initEntityFilter runs again.
    private transient EntityFilterInterface stairFilter = null;
    private transient EntityFilterInterface spaceFilter = null;

    /**
     * Creates a new instance of StairRule.
     */
    public StairRule()
    {
        // Seeds the stair classification table so a new rule accepts elements whose classification
        // matches the localized "stair" name; readObject adds the same row for forms that lacked
        // the table.
        cpStairClassificationNames.getTableModel().addRow(new Object[]
        { getString("stair") });
        // Registers the automatic-severity switch with the base rule, as readObject does when it
        // recreates the parameter.
        addSeverityParameter(spUseAutomaticSeverities);
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        return new StairRuleSettingsPanel(this, true);
    }

    @Override
    public void initUiComponents()
    {
        // The winder angle panels format and parse with the global angle format, so their values
        // are in the user's angle unit.
        NumberFormat angleUnitInstance = SMC.getSettings().getUnitSettings()
                .getAngleFormat().getFormat();
        cpMinimumWinderAngle.setSettingParameterPanel(
                new RealParameterSettingPanel(cpMinimumWinderAngle, angleUnitInstance));
        cpMaximumWinderAngle.setSettingParameterPanel(
                new RealParameterSettingPanel(cpMaximumWinderAngle, angleUnitInstance));

        // Declaring the column as Classification makes the table use the classification editor
        // registered for that class; the header is removed as the table has one column.
        cpCheckOnly.getTableModel().setColumnClass(0, Classification.class);
        TableCellEditor editor = rpSpaceClassification.getClassificationTableCellEditor();
        cpCheckOnly.getTable().setDefaultEditor(Classification.class, editor);
        cpCheckOnly.getTable().setTableHeader(null);
        cpCheckIndoors.getSettingParameterPanel().addConstraintParameterChangedListener(
                event -> cpCheckOnly.getSettingParameterPanel()
                        .setEnabled(cpCheckIndoors.getBooleanValue()));
        cpCheckOnly.getSettingParameterPanel().setEnabled(cpCheckIndoors.getBooleanValue());

        // Sets up the categorization panel with "Problem_Type" as the marker value that
        // getCategoryPath replaces with the localized problem name.
        ConstraintUtils.createDefaultCategorizationSettingPanel(this,
                cpCategorization, "Problem_Type");

        // Same editor setup as for cpCheckOnly, here with the stair classification's cell editor.
        cpStairClassificationNames.getTableModel().setColumnClass(0, Classification.class);
        TableCellEditor stairClassificationCellEditor = rpStairClassification.getClassificationTableCellEditor();
        cpStairClassificationNames.getTable()
                .setDefaultEditor(Classification.class, stairClassificationCellEditor);
        cpStairClassificationNames.getTable().setTableHeader(null);

        // The listener checks that the event comes from cpCheckHandrails before toggling the
        // dependent handrail panels to match its value.
        cpCheckHandrails.getSettingParameterPanel().addConstraintParameterChangedListener(event -> {
            if (event.getParameter() == cpCheckHandrails)
            {
                boolean checkHandrails = cpCheckHandrails.getBooleanValue();
                cpHandrailSide.getSettingParameterPanel().setEnabled(checkHandrails);
                cpMinimumHandrailHeight.getSettingParameterPanel().setEnabled(checkHandrails);
                cpMaximumHandrailHeight.getSettingParameterPanel().setEnabled(checkHandrails);
                cpMinimumHandrailExtension.getSettingParameterPanel().setEnabled(checkHandrails);
                cpCheckContinuousHandrails.getSettingParameterPanel().setEnabled(checkHandrails);
                cpHandrailContinuityTolerance.getSettingParameterPanel().setEnabled(checkHandrails);
                cpHandrailExtensionStartingPoint.getSettingParameterPanel().setEnabled(checkHandrails);
            }
        });

        // Shows the localized text of each option key instead of the raw string, while the stored
        // value stays the key that checkHandrailSides compares.
        cpHandrailSide.setRenderer(new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(
                    JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(
                        list, getString(value.toString()), index, isSelected, cellHasFocus);
            }
        });

        // Same localization of option keys for the extension starting point list.
        cpHandrailExtensionStartingPoint.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(
                    JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(
                        list, getString(value.toString()), index, isSelected, cellHasFocus);
            }
        });
    }

    // Restores the object and then creates every parameter field that older serialized forms
    // lacked, since defaultReadObject leaves such fields null. Each is recreated with the same id
    // as its field initializer, so templates and settings keep finding it.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // With rpUseFilters false, StairAndSpacesFilter falls back to the classification filters,
        // keeping the behaviour of forms that predate filters.
        if (rpUseFilters == null)
        {
            rpUseFilters = new BooleanParameter(this, "rpUseFilters");
            rpUseFilters.setValue(Boolean.FALSE); // Old had no filters => do not use
        }
        if (rpStairFilter == null)
        {
            rpStairFilter = new FilterParameter(this, "rpStairFilter");
        }
        if (rpSpaceFilter == null)
        {
            rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
        }

        if (cpMaximumFlightHeight == null)
        {
            cpMaximumFlightHeight = new LengthMeasureParameter(this, "cpMaximumFlightHeight");
        }
        if (cpMaximumStairHeight == null)
        {
            cpMaximumStairHeight = new LengthMeasureParameter(this, "cpMaximumStairHeight");
        }
        if (cpMinimumHeadClearanceAbove == null)
        {
            cpMinimumHeadClearanceAbove = new LengthMeasureParameter(
                    this, "cpMinimumHeadClearanceAbove");
        }
        if (cpMinimumHeadClearanceUnder == null)
        {
            cpMinimumHeadClearanceUnder = new LengthMeasureParameter(
                    this, "cpMinimumHeadClearanceUnder");
        }
        if (cpMinimumClearWidth == null)
        {
            cpMinimumClearWidth = new LengthMeasureParameter(this, "cpMinimumClearWidth");
        }
        if (cpMinimumLandingClearWidth == null)
        {
            cpMinimumLandingClearWidth = new LengthMeasureParameter(
                    this, "cpMinimumLandingClearWidth");
        }
        if (cpMaximumNosingLength == null)
        {
            cpMaximumNosingLength = new LengthMeasureParameter(this, "cpMaximumNosingLength");
        }
        if (cpAllowOpenRisers == null)
        {
            cpAllowOpenRisers = new BooleanParameter(this, "cpAllowOpenRisers");
        }
        if (cpCheckSlabConnections == null)
        {
            cpCheckSlabConnections = new BooleanParameter(this, "cpCheckSlabConnections");
        }
        if (cpCheckUniformRiserHeights == null)
        {
            // Order matters: cpCheckSlabConnections has already been restored above, so its value
            // can be copied here.
            cpCheckUniformRiserHeights = new BooleanParameter(this, "cpCheckUniformRiserHeights");
            // Set the value to be equal with the value of cpCheckSlabConnections.
            cpCheckUniformRiserHeights.setValue(cpCheckSlabConnections.getBooleanValue());
        }
        if (cpUseTreadDistance == null)
        {
            cpUseTreadDistance = new BooleanParameter(this, "cpUseTreadDistance");
        }
        if (cpTreadDistance == null)
        {
            cpTreadDistance = new LengthMeasureParameter(this, "cpTreadDistance");
        }
        if (cpCheckIndoors == null)
        {
            cpCheckIndoors = new BooleanParameter(this, "cpCheckIndoors");
        }
        if (cpCheckOutdoors == null)
        {
            cpCheckOutdoors = new BooleanParameter(this, "cpCheckOutdoors");
        }
        if (cpCheckOnly == null)
        {
            cpCheckOnly = new TableParameter(this, "cpCheckOnly", CHECK_ONLY_COLUMNS);
        }
        // Repeats the constructor's default row so a restored rule still accepts stairs classified
        // under the localized "stair" name.
        if (cpStairClassificationNames == null)
        {
            cpStairClassificationNames = new TableParameter(
                    this, "cpStairClassificationNames", STAIR_CLASSIFICATION_COLUMNS);
            cpStairClassificationNames.getTableModel().addRow(new Object[]
            { getString("stair") });
        }
        if (rpSpaceClassification == null)
        {
            rpSpaceClassification = new ClassificationParameter(this, "rpSpaceClassification");
        }
        if (rpStairClassification == null)
        {
            rpStairClassification = new ClassificationParameter(this, "rpStairClassification");
        }
        // Restores the default categorization rows TYPE, DISPLAY_NAME and "Problem_Type", which
        // getCategoryPath turns into element type, display name and localized problem name.
        if (cpCategorization == null)
        {
            cpCategorization = new TableParameter(this, "cpCategorization", CATEGORIZATION_COLUMNS);
            final DefaultTableParameterModel tableModel = cpCategorization.getTableModel();
            Vector<IdentificationType> typeRow = new Vector<>(1);
            typeRow.add(IdentificationType.TYPE);
            tableModel.addRow(typeRow);
            Vector<IdentificationType> nameRow = new Vector<>(1);
            nameRow.add(IdentificationType.DISPLAY_NAME);
            tableModel.addRow(nameRow);
            Vector<Object> problemRow = new Vector<>(1);
            problemRow.add("Problem_Type");
            tableModel.addRow(problemRow);
        }
        // Registers the recreated severity parameter as the constructor does for new rules.
        if (spUseAutomaticSeverities == null)
        {
            spUseAutomaticSeverities = new BooleanParameter(this, "spUseAutomaticSeverities");
            addSeverityParameter(spUseAutomaticSeverities);
        }
        if (rpRequireLandingBetweenFlights == null)
        {
            rpRequireLandingBetweenFlights = new BooleanParameter(
                    this, "rpRequireLandingBetweenFlights");
        }
        // Creates the cached requirements with the restored depths; cpMinimumClearWidth is
        // restored above, so getBeginningRequirement can read it for the width.
        double minimumSpaceBeginning = cpMinimumSpaceBeginning.getDoubleValue();
        if (minimumSpaceBeginning > 0)
        {
            getBeginningRequirement().setDepth(minimumSpaceBeginning);
        }
        double minimumSpaceEnd = cpMinimumSpaceEnd.getDoubleValue();
        if (minimumSpaceEnd > 0)
        {
            getEndRequirement().setDepth(minimumSpaceEnd);
        }
        if (cpCheckHandrails == null)
        {
            cpCheckHandrails = new BooleanParameter(this, "cpCheckHandrails");
        }
        if (cpHandrailSide == null)
        {
            cpHandrailSide = new EnumerationParameter(this, "cpHandrailSide", HANDRAIL_SIDE_OPTIONS);
        }
        if (cpMaximumHandrailHeight == null)
        {
            cpMaximumHandrailHeight = new LengthMeasureParameter(this, "cpMaximumHandrailHeight");
        }
        if (cpMinimumHandrailHeight == null)
        {
            cpMinimumHandrailHeight = new LengthMeasureParameter(this, "cpMinimumHandrailHeight");
        }
        if (cpMinimumHandrailExtension == null)
        {
            cpMinimumHandrailExtension =
                    new LengthMeasureParameter(this, "cpMinimumHandrailExtension");
        }
        if (cpHandrailExtensionStartingPoint == null)
        {
            cpHandrailExtensionStartingPoint =
                    new EnumerationParameter(
                            this, "cpHandrailExtensionStartingPoint", HANDRAIL_START_OPTIONS);
        }
        if (cpCheckContinuousHandrails == null)
        {
            cpCheckContinuousHandrails = new BooleanParameter(this, "cpCheckContinuousHandrails");
        }
        if (cpHandrailContinuityTolerance == null)
        {
            cpHandrailContinuityTolerance =
                    new LengthMeasureParameter(this, "cpHandrailContinuityTolerance");
        }
        if (cpMinimumWinderAngle == null)
        {
            cpMinimumWinderAngle = new RealParameter(this, "cpMinimumWinderAngle");
        }
        if (cpMaximumWinderAngle == null)
        {
            cpMaximumWinderAngle = new RealParameter(this, "cpMaximumWinderAngle");
        }
        if (cpMinimumStairFlightSteps == null)
        {
            cpMinimumStairFlightSteps = new IntegerParameter(this, "cpMinimumStairFlightSteps");
        }
        if (cpMaximumStairFlightSteps == null)
        {
            cpMaximumStairFlightSteps = new IntegerParameter(this, "cpMaximumStairFlightSteps");
        }
        if (rpBlastDoorFilter == null)
        {
            rpBlastDoorFilter = new FilterParameter(this, "rpBlastDoorFilter");
        }
        if (rpHandrailContinuityExemption == null)
        {
            rpHandrailContinuityExemption = new BooleanParameter(
                    this, "rpHandrailContinuityExemption");
        }
        if (rpTactileSurfaceFilter == null)
        {
            rpTactileSurfaceFilter = new FilterParameter(this, "rpTactileSurfaceFilter");
        }
        if( cpTactileSurfaceDepth == null)
        {
            cpTactileSurfaceDepth = new LengthMeasureParameter(this, "cpTactileSurfaceDepth");
        }
        if( cpTactileSurfaceOffset == null)
        {
            cpTactileSurfaceOffset = new LengthMeasureParameter(this, "cpTactileSurfaceOffset");
        }
        if( rpAccessibleRouteFilter == null)
        {
            rpAccessibleRouteFilter = new FilterParameter(this, "rpAccessibleRouteFilter");
        }
    }

    // The framework offers every SElement; accept() narrows this to stairs that pass the filters.
    @Override
    protected Class<?> getCheckedClass()
    {
        return SElement.class;
    }

    @Override
    public String getIrrelevantComment()
    {
        // The irrelevance text depends on whether a checking selection set is active.
        return ConstraintUtils.getCommonIrrelevantComment(
                Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(),
                SStair.class);
    }

    // Lazily creates the shared beginning requirement, with its width from cpMinimumClearWidth at
    // creation time. Depth is not fixed here: checkBeginningSpace, checkSpaceAtEnd and
    // getEndRequirementFootprint each set it before use, the last to 1000.
    private StairBeginningRectangleRequirement getBeginningRequirement()
    {
        if (beginningRequirement == null)
        {
            beginningRequirement = new StairBeginningRectangleRequirement();
            beginningRequirement.setWidth(cpMinimumClearWidth.getDoubleValue());
        }
        return beginningRequirement;
    }

    // Counterpart of getBeginningRequirement for the top of the stair, shared in the same way by
    // checkEndSpace, checkSpaceAtEnd and getEndRequirementFootprint.
    private StairEndRectangleRequirement getEndRequirement()
    {
        if (endRequirement == null)
        {
            endRequirement = new StairEndRectangleRequirement();
            endRequirement.setWidth(cpMinimumClearWidth.getDoubleValue());
        }
        return endRequirement;
    }

    /**
     * Accepts stairs that pass the stair filter, are not decomposed into accepted sub elements
     * and are located indoors or outdoors as required by the settings.
     */
    @Override
    public boolean accept(Entity entity)
    {
        // The filters are transient and built lazily, so they are ensured here before use.
        initEntityFilter();
        if (entity instanceof SElement && stairFilter.accept(entity))
        {
            // Collects all decomposed SElements at any depth (Integer.MAX_VALUE levels).
            Collection<?> subComponents = entity.getRelated(
                    SDecomposes.class, false, SElement.class, Integer.MAX_VALUE);

            // Recursive: if any part is itself acceptable, the whole is rejected so the stair is
            // checked through that part rather than twice.
            for (Object subElementObject : subComponents)
            {
                SElement subElement = (SElement) subElementObject;
                if (this.accept(subElement))
                {
                    return false;
                }
            }

            boolean checkOutdoors = cpCheckOutdoors.getBooleanValue();
            boolean checkIndoors = cpCheckIndoors.getBooleanValue();
            // An empty cpCheckOnly table means no space classification restriction.
            int rowCount = cpCheckOnly.getTableModel().getRowCount();
            boolean useFilters = rpUseFilters.getBooleanValue();

            // Check outdoors is checked, check indoors is checked and check only has not been
            // defined
            if (checkIndoors && checkOutdoors && rowCount == 0 && !useFilters)
            {
                return true;
            }

            // Safe cast: the instanceof test above admits only SElement.
            SElement element = (SElement) entity;
            // Will be null, if not related
            SSpace space = ConstructionUtils.findRelatedSpace(element);

            // The stair is outdoors and outdoors are set to be checked
            if (space == null && checkOutdoors)
            {
                return true;
            }

            // The stair is indoors and indoors are set to be checked
            if (space != null && checkIndoors)
            {
                // Check indoors + no list of classifications => accept
                if (rowCount == 0 && !useFilters)
                {
                    return true;
                }
                // With filters on, the space filter alone decides for indoor stairs; cpCheckOnly
                // is ignored.
                if (useFilters)
                {
                    return spaceFilter.accept(space);
                }
                // Without a chosen space classification the name stays null, and the result
                // depends on whether cpCheckOnly has a row matching null.
                Classification classification = rpSpaceClassification.getClassification();
                String classificationName = null;
                if (classification != null)
                {
                    classificationName = classification.getClassification(space);
                }
                // getMatchingRow returns a row index, so 0 or more means the space's
                // classification name is listed in column 0.
                return cpCheckOnly.getMatchingRow(classificationName, 0) >= 0;
            }
        }
        // Reached for non-SElements, stairs rejected by the stair filter, and outdoor stairs when
        // outdoors are off or indoor stairs when indoors are off; e.g. indoors on, outdoors off
        // and no related space gives false.
        return false;
    }

    @Override
    public void preCheck()
    {
        // Dropping the cached requirements makes the next run recreate them with the current
        // cpMinimumClearWidth.
        beginningRequirement = null;
        endRequirement = null;
        super.preCheck();
    }

    @Override
    public void check(Entity entity)
    {
        // The cast relies on accept() admitting only SElement instances.
        SElement element = (SElement) entity;
        // The continuity tolerance is passed in because the route proxy builds the handrail data
        // of the properties with it.
        StairProperties properties = Proxies.get(this).getRouteProxy().getStairProperties(
                element, cpHandrailContinuityTolerance.getDoubleValue());
        // Without analysed properties no check can run; a single "cannotCheck" problem is reported
        // and the method stops.
        if (properties == null)
        {
            createProblemForElement(element, "cannotCheck",
                    new Object[]
                    { element.getDisplayNameForReport() }, IssueSeverity.NORMAL);
            return;
        }

        // The checks are independent and each decides from its own parameter whether to run; they
        // share the cached requirements and write problems under different keys.
        checkBeginningSpace(element, properties);
        checkEndSpace(element, properties);
        checkFlightHeight(element, properties);
        checkTotalWidth(element, properties);
        checkClearWidth(element, properties);
        checkLandingClearWidth(element, properties);
        checkLandingLength(element, properties);
        checkFlightSteps(element, properties);
        checkMaxFlightSteps(element, properties);
        checkStepGeometry(element, properties);
        checkSlabConnections(element, properties);
        checkHeadClearanceAbove(element, properties, null);
        checkHeadClearanceUnder(element, properties);
        checkNosing(element, properties);
        checkOpenRisers(element, properties);
        checkWinderAngles(element, properties, null);
        // Handrail checks run only when enabled; null visualizer and id make them report problems
        // instead of drawing.
        if (cpCheckHandrails.getBooleanValue())
        {
            checkHandrailSides(element, properties);
            checkHandrailExtensions(element, properties, null);
            checkHandrailContinuity(element, properties);
            checkHandrails(element, properties, null, null);
        }
        if (rpRequireLandingBetweenFlights.getBooleanValue())
        {
            checkLandingsBetweenFlights(element, properties);
        }
        // The tactile surface check is opt-in through a non-empty tactile surface filter.
        if (!rpTactileSurfaceFilter.isEmpty())
        {
            checkTactileSurface(element, properties);
        }
    }

    // Walks each flight's consecutive steps and reports a gap when their uncovered footprints are
    // farther apart than the threshold, storing both step footprints so visualize() can draw them.
    private void checkLandingsBetweenFlights(SElement element, StairProperties properties)
    {
        // Squared-distance threshold: polygonPolygonDistanceSqr results above 40 (a gap longer
        // than about 6.3) are reported.
        final double maxPassableGapDistanceSqr = 40;
        final VerticalAccessElement[] elements = properties.getElements();
        for (final VerticalAccessElement elem : elements)
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                final StairStep[] nosingPolygons = flight.getStepsAsArray();
                if (nosingPolygons.length < 2)
                {
                    continue;
                }
                // Pairs start at index 1 so every adjacent pair (i-1, i) is tested once; flights
                // with fewer than two steps are skipped above.
                for (int i = 1; i < nosingPolygons.length; i++)
                {
                    final StairStep step1 = nosingPolygons[i - 1];
                    final StairStep step2 = nosingPolygons[i];
                    final Point[] nosingPoly1 = step1.getNotCoveredFootprint();
                    final Point[] nosingPoly2 = step2.getNotCoveredFootprint();
                    if (GeomUtils2D.polygonPolygonDistanceSqr(nosingPoly1, nosingPoly2,
                            null, null) > maxPassableGapDistanceSqr)
                    {
                        // No stair end is given, so all gaps of one stair go under the same key;
                        // the two step footprints become LandingData metadata that visualize()
                        // draws in red.
                        addCategorizedProblem(element, "NoLandingBetweenFlights", null,
                                new Object[]
                                { element.getDisplayNameForReport() },
                                new VerticalAccessElementUtils.LandingData[]
                                {
                                        new VerticalAccessElementUtils.LandingData(
                                                nosingPoly1, step1.getElevation()),
                                        new VerticalAccessElementUtils.LandingData(
                                                nosingPoly2, step2.getElevation()) },
                                Collections.emptyList());
                    }
                }
            }
        }
    }

    // Footprint in front of the chosen end of the stair, or null when that end has no flight.
    private ImmutableArea getEndArea(StairProperties properties, StairEnd stairEnd)
    {
        StairFlight flight = stairEnd == StairEnd.BOTTOM
                ? properties.getBottomFlight()
                : properties.getTopFlight();
        if (flight == null)
        {
            return null;
        }
        return getEndRequirementFootprint(stairEnd, flight);
    }

    // Uses the flight's width at the chosen end and sets depth 1000 on the shared cached
    // requirement, replacing any depth set earlier; callers that need the configured depth set it
    // again.
    private ImmutableArea getEndRequirementFootprint(StairEnd stairEnd, StairFlight flight)
    {
        double width = stairEnd == StairEnd.BOTTOM
                ? flight.getBottomWidth()
                : flight.getTopWidth();
        if (stairEnd == StairEnd.BOTTOM)
        {
            getBeginningRequirement().setDepth(1000);
            return getBeginningRequirement().getRequirementFootPrint(flight, width);
        }
        getEndRequirement().setDepth(1000);
        return getEndRequirement().getRequirementFootPrint(flight, width);
    }

    // Returns landings that have a flight directly before and after them in the element order. For
    // [flight, landing, flight, landing] only index 1 qualifies; first and last positions are
    // never considered.
    private ArrayList<VerticalAccessElementLanding> getLandingsBetweenFlights(StairProperties properties)
    {
        ArrayList<VerticalAccessElementLanding> result = new ArrayList<>();
        VerticalAccessElement[] elements = properties.getElements();

        // With fewer than two elements no landing can sit between flights.
        if (elements.length < 2)
        {
            return result;
        }
        int last = elements.length - 1;
        for (int index = 1; index < last; index++)
        {
            VerticalAccessElement current = elements[index];
            if (current instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) current;
                VerticalAccessElement previous = elements[index - 1];
                VerticalAccessElement next = elements[index + 1];
                if (previous instanceof StairFlight && next instanceof StairFlight)
                {
                    result.add(landing);
                }
            }
        }
        return result;
    }

    // Finds the landing at one end of the stair: the analysed first or last landing if present,
    // else a landing found by searching the end footprint. Returns null when there is no flight,
    // no search geometry, nothing found, or the element found is not a
    // VerticalAccessElementLanding.
    private VerticalAccessElementLanding findEndLanding(SElement element,
            StairProperties properties, StairEnd stairEnd)
    {
        final StairFlight flight =
                stairEnd == StairEnd.BOTTOM ? properties.getBottomFlight()
                        : properties.getTopFlight();
        if (flight == null)
        {
            return null;
        }

        // A landing already part of the analysed stair takes precedence over a geometric search.
        final Optional<VerticalAccessElementLanding> landing =
                stairEnd == StairEnd.BOTTOM ? properties.getFirstLanding() : properties.getLastLanding();
        if (landing.isPresent())
        {
            return landing.get();
        }

        // The search footprint comes from getEndArea, whose requirement depth is 1000.
        final ImmutableArea area = getEndArea(properties, stairEnd);
        final double elevation = stairEnd == StairEnd.BOTTOM
                                 ? flight.getBottomElevation()
                                 : flight.getTopElevation();
        // The search volume spans 300 below and above the end elevation.
        PolygonBrep polygonBrep = VerticalAccessElementUtils.createSearchBrep(
                area, elevation - 300, // Tolerances to fix geometry issues
                elevation + 300);
        if (polygonBrep == null)
        {
            return null;
        }

        ArrayList<IComponent> validComponents = new ArrayList<>();
        ArrayList<IComponent> searchResult = VerticalAccessElementUtils.findComponentsInBrep(polygonBrep,
                element, validComponents);
        if (searchResult.isEmpty())
        {
            return null;
        }
        // Picks, among the components found, the element at the end elevation; a ramp or other
        // element gives null.
        final VerticalAccessElement landingElem =
                VerticalAccessElementUtils.findElementAtElevation(elevation, searchResult);
        return landingElem instanceof VerticalAccessElementLanding
                ? (VerticalAccessElementLanding) landingElem
                : null;
    }

    // Checks tactile surfaces at both stair ends and, when the accessible route filter is set, on
    // intermediate landings touching an accessible route component. Any tactile surface or
    // blast-door component is searched once here and passed down.
    private void checkTactileSurface(SElement element, StairProperties properties)
    {
        // Tactile surfaces within 1000 of the stair's bounding box are candidates; if none exist
        // at all, a single "noTactileSurface" problem replaces all per-landing checks.
        Collection<? extends IComponent> tactileSurfaces = searchNearby(element, rpTactileSurfaceFilter.getFilter(), 1000);
        if (tactileSurfaces.isEmpty())
        {
            addCategorizedProblem(element, "noTactileSurface", null,
                    new Object[]{element.getDisplayNameForReport()}, null, null);
            return;
        }
        // Blast-door components are searched within 200 only when their filter is set; they widen
        // the gap tolerance in checkTactileSurfaceOnLanding.
        Collection<? extends IComponent> blastDoors = rpBlastDoorFilter.isEmpty() ?
                Collections.emptyList() : searchNearby(element, rpBlastDoorFilter.getFilter(), 200);
        checkTactileSurfaceAtEnd(element, properties, StairEnd.BOTTOM, tactileSurfaces, blastDoors);
        checkTactileSurfaceAtEnd(element, properties, StairEnd.TOP, tactileSurfaces, blastDoors);

        VerticalAccessElement[] elements = properties.getElements();
        // More than two elements are needed for a flight, landing, flight sequence.
        if (!rpAccessibleRouteFilter.isEmpty() && elements.length > 2)
        {
            AreasAndFootprintsProxy geometryProxy = Proxies.get(this).getAreasAndFootprintsProxy();
            Collection<? extends IComponent> accessibleRouteComponentsNearby = searchNearby(element, rpAccessibleRouteFilter.getFilter(), 200);
            ArrayList<VerticalAccessElementLanding> landingElements = getLandingsBetweenFlights(
                    properties);
            for (VerticalAccessElementLanding landingElem : landingElements)
            {
                // The landing outline is grown by 30 so components just touching it still
                // intersect.
                Area landingArea = AreaUtils.polygonToArea(landingElem.getFootprintPoints());
                AreaUtils.resizeArea(landingArea, 30);
                for (IComponent component : accessibleRouteComponentsNearby)
                {
                    // Slabs are matched by their top elevation and other components by their
                    // bottom elevation, converted by Converter.M_TO_MM so they compare with the
                    // landing elevation.
                    final double topElevation;
                    if (component instanceof SSlab)
                    {
                        topElevation = Converter.M_TO_MM.convert(component.getGlobalTopElevation());
                    }
                    else
                    {
                        topElevation = Converter.M_TO_MM.convert(component.getGlobalBottomElevation());
                    }
                    // Only components within 200 of the landing elevation are tested for overlap.
                    if (VerticalAccessElementUtils.almostEqual(topElevation,
                            landingElem.getElevation(), 200))
                    {
                        // java.awt.geom.Area.intersect changes componentArea in place, leaving
                        // only the part over the grown landing.
                        Area componentArea = geometryProxy.getAreaCopy(component);
                        componentArea.intersect(landingArea);
                        if (!componentArea.isEmpty())
                        {
                            // The landing's index gives its neighbouring flights;
                            // getLandingsBetweenFlights only returns landings with flights on both
                            // sides, so the casts below hold.
                            final int idx = ArrayUtils.indexOf(elements, landingElem);
                            if (idx <= 0 || idx >= elements.length - 1)
                            {
                                continue;
                            }
                            StairFlight firstFlight = (StairFlight) elements[idx - 1];
                            StairFlight secondFlight = (StairFlight) elements[idx + 1];
                            // Passes the first step of the upper flight and the last step of the
                            // lower flight, the upper flight's bottom width, no stair end (so one
                            // key per stair), and the route component as an extra involved entity.
                            checkTactileSurfaceOnLanding(element,
                                    List.of(secondFlight.getStepsAsArray()[0],
                                            firstFlight.getStepsAsArray()[firstFlight.getStepsAsArray().length - 1]),
                                    secondFlight.getBottomWidth(), landingElem,null,
                                    tactileSurfaces, secondFlight.getTopDir(),
                                    List.of(component), blastDoors);
                        }
                    }
                }
            }
        }
    }

    // Checks the landing at one stair end: without a landing it reports "requiredLandingMissing"
    // with the proposed end area, otherwise it checks tactile surfaces against the step nearest
    // that landing.
    private void checkTactileSurfaceAtEnd(SElement element, StairProperties properties,
            StairEnd stairEnd, Collection<? extends IComponent> tactileSurfaces,
            Collection<? extends IComponent> blastDoors)
    {
        VerticalAccessElementLanding landing = findEndLanding(element, properties, stairEnd);
        StairFlight flight = stairEnd == StairEnd.BOTTOM ?
                properties.getBottomFlight() : properties.getTopFlight();
        // The missing-landing problem carries LandingData of the end area at the flight's end
        // elevation; visualize() draws it when it has four corners.
        if (landing == null)
        {
                addCategorizedProblem(element, "requiredLandingMissing",
                        stairEnd,
                        new Object[]{element.getDisplayNameForReport()},
                        VerticalAccessElementUtils.createLandingData(
                                getEndArea(properties, stairEnd),
                                (stairEnd == StairEnd.BOTTOM)
                                        ? flight.getBottomElevation() : flight.getTopElevation()),
                        null);
        }
        else
        {
            // Width is the flight width at this end, and the step checked is the first step for
            // the bottom and the last step for the top.
            double flightWidth = stairEnd == StairEnd.BOTTOM ?
                    flight.getBottomWidth() : flight.getTopWidth();
            StairStep[] nosingPolygons = flight.getStepsAsArray();
            List<StairStep> steps = List.of(stairEnd == StairEnd.BOTTOM ? nosingPolygons[0] :
                    nosingPolygons[nosingPolygons.length - 1]);
            checkTactileSurfaceOnLanding(element, steps, flightWidth, landing, stairEnd, tactileSurfaces,
                    flight.getTopDir(), Collections.emptyList(), blastDoors);
        }
    }

    // Shared tolerance of 20 for the tactile width comparison and the gap check; the gap check
    // multiplies it by 2.5, giving 50, when a blast-door component is near the landing.
    private static final double MAX_TGSI_ANGLE_ERROR = 20; // in millimeter

    // Finds tactile surface pads on the landing in front of the given steps and reports a missing
    // pad, a width different from the stair width, or a depth or gap different from the settings.
    // Each step's bounding box is grown by the landing's maximum width, so it reaches across the
    // landing; only pads touching one of these boxes count.
    private void checkTactileSurfaceOnLanding(SElement element, List<StairStep> steps, double stairWidth,
            VerticalAccessElementLanding landing, StairEnd stairEnd,
            Collection<? extends IComponent> tactileSurfaces, Vector3d flightDirection, Collection<IComponent> extraInvolved,
            Collection<? extends IComponent> blastDoors)
    {
        // Nothing can be checked without steps or a landing.
        if (steps.isEmpty() || landing == null)
        {
            return;
        }
        double startingWidth = landing.getMaxWidth();
        Map<StairStep,Point[]> stepToBoundingBoxMap = new HashMap<>();
        // Find the tactile surfaces that are relevant
        // Grow a bounding box on top of each step and check that at least one is contained in the landing polygon
        for (StairStep step : steps)
        {
            // The minimum-area box of each step is extended by the landing's maximum width and set
            // to landing elevation; the map keeps one box per step for the matching tests below.
            Point[] boundingBox = RotatingCalipers.minimumAreaBoundingBox2D(
                    step.getFootprintPoints());
            RotatingCalipers.extendBoundingBox(boundingBox, startingWidth, 0);
            for (Point point : boundingBox)
            {
                point.setZ(landing.getElevation());
            }
            stepToBoundingBoxMap.put(step,boundingBox);
        }
        Collection<IComponent> tactilePadComponentsInArea = new ArrayList<>();
        // The landing's minimum-area bounding box gives its two side lengths, sides0 and sides1.
        Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(landing.getFootprintPoints());
        final double sides0 = boundingBox[0].distance(boundingBox[1]);
        final double sides1 = boundingBox[1].distance(boundingBox[2]);

        Area landingArea = AreaUtils.polygonToArea(boundingBox);
        // Growth is the larger difference between a landing side and the stair width, never less
        // than 100. Example: landing 1200 by 1500 with stair width 1000 gives max(200, 500, 100) =
        // 500.
        double sideLength = Math.max(Math.max(Math.abs(sides0 - stairWidth), Math.abs(sides1
                - stairWidth)), 100);
        AreaUtils.resizeArea(landingArea, sideLength);
        // Half the landing box area is passed as the size argument when taking the largest polygon
        // of the grown landing area.
        final double maxArea = sides0 * sides1 / 2;
        Point[] largestContainedPoly = AreaUtils.getLargestPolygon(landingArea, maxArea);
        AreasAndFootprintsProxy geomProxy = Proxies.get(this).getAreasAndFootprintsProxy();
        // A surface qualifies when its bottom elevation is within 200 of the landing, its
        // footprint lies inside that polygon, and its box intersects at least one step box.
        for (IComponent surface : tactileSurfaces)
        {
            if (VerticalAccessElementUtils.almostEqual(
                    Converter.M_TO_MM.convert(surface.getGlobalBottomElevation()),
                    landing.getElevation(), 200))
            {
                Point[] footprint = geomProxy.getFootprint(surface);
                if (GeomUtils2D.polygonInPolygon(footprint, largestContainedPoly) &&
                        stepToBoundingBoxMap.values().stream().anyMatch(
                                surfaceBoundingBox ->
                                        GeomUtils2D.minimumBoundingBox2DIntersects(footprint,
                                                surfaceBoundingBox)))
                {
                    tactilePadComponentsInArea.add(surface);
                }
            }
        }
        // No qualifying pad: the problem carries the landing footprint and a proposed pad
        // rectangle, which visualize() draws as a red polygon and a dotted outline.
        if (tactilePadComponentsInArea.isEmpty())
        {
            Object[] arguments = new Object[]{element.getDisplayNameForReport()};
            VerticalAccessElementUtils.LandingData firstData =
                    VerticalAccessElementUtils.createFootprintLandingData(
                            landing.getFootprintPoints(), landing.getElevation());
            // The proposed pad is built from the first step using the configured offset and depth.
            VerticalAccessElementUtils.LandingData data =
                    new VerticalAccessElementUtils.LandingData(
                            buildTactileSurfaceRectangle(landing, steps.get(0),
                                    cpTactileSurfaceOffset.getDoubleValue(),
                                    cpTactileSurfaceDepth.getDoubleValue()), landing.getElevation());
            addCategorizedProblem(element, "missingTactileSurface", stairEnd, arguments,
                    new VerticalAccessElementUtils.LandingData[]{ firstData, data}, extraInvolved);
        }
        else
        {
            // Values are formatted with the user's length format for the problem text.
            LengthFormat format = UnitSettingProxy.get().getLengthFormat();
            double depth = cpTactileSurfaceDepth.getDoubleValue();
            double gap = cpTactileSurfaceOffset.getDoubleValue();
            // Validate any existing tactile surfaces
            for (IComponent tactileSurface : tactilePadComponentsInArea)
            {
                // measurePad splits the pad into a width across and a depth along the flight
                // direction, both as squared lengths.
                Point[] padFootprint = geomProxy.getFootprintCopy(tactileSurface);
                VerticalAccessElementUtils.PadMeasurement edge =
                        VerticalAccessElementUtils.measurePad(padFootprint, flightDirection);
                // Each pad is compared only with the steps whose grown box it touches; a pad
                // touching none is skipped.
                List<StairStep> checkedSteps = new ArrayList<>();
                for (StairStep step : steps)
                {
                    if ( GeomUtils2D.minimumBoundingBox2DIntersects( padFootprint, stepToBoundingBoxMap.get(step)))
                    {
                        checkedSteps.add(step);
                    }
                }
                if (checkedSteps.isEmpty())
                {
                    continue;
                }
                // Width must match the stair width within MAX_TGSI_ANGLE_ERROR; e.g. a 950 pad on
                // a 1000 stair is reported.
                double width = Math.sqrt(edge.widthSquared());
                if(!VerticalAccessElementUtils.almostEqual(width, stairWidth, MAX_TGSI_ANGLE_ERROR ))
                {
                    Object[] arguments = new Object[]{ element.getDisplayNameForReport(),
                            format.format(width), format.format(stairWidth) };
                    // Width edges are the pad edge facing the step plus the step segment it faces;
                    // they are merged with any lines already stored under the same key so several
                    // pads share one problem.
                    Point[][] padEdges = computeTactileSurfaceEdges(
                            edge, checkedSteps, true, landing.getElevation());
                    // Enrich metadata and attach it to an issue
                    padEdges = appendMetadataPoints(padEdges, getProblem(element, "tactileSurfaceWidthInsufficient", stairEnd));
                    // The pad is added as an involved entity next to any extra components such as
                    // the accessible route part.
                    final Collection<IComponent> dataComponents = new ArrayList<>(extraInvolved);
                    dataComponents.add(tactileSurface);
                    addCategorizedProblem(element, "tactileSurfaceWidthInsufficient",
                            stairEnd, arguments, padEdges, dataComponents);
                }
                boolean notFlushToEdge = false;
                double edgeDistance = 0;
                // The gap tolerance becomes 50 instead of 20 when a blast-door component lies near
                // the landing.
                double maxAngleTolerance = landingHasComponentNearby(landing, blastDoors) ?
                        MAX_TGSI_ANGLE_ERROR * 2.5 : MAX_TGSI_ANGLE_ERROR;
                // Stops at the first step whose distance to the pad differs from the gap setting;
                // edgeDistance then holds that step's distance, or the last step's distance when
                // all match.
                for (StairStep step : checkedSteps)
                {
                    edgeDistance = GeomUtils2D.polygonPolygonDistance(padFootprint, step.getFootprintPoints());
                    notFlushToEdge = !VerticalAccessElementUtils.almostEqual(edgeDistance, gap, maxAngleTolerance);
                    if (notFlushToEdge)
                    {
                        break;
                    }
                }
                // Depth is checked with a fixed tolerance of 20; a wrong depth and a wrong gap are
                // reported in one problem with both measured and required values.
                final double padDepth = Math.sqrt(edge.depthSquared());
                if (notFlushToEdge || !VerticalAccessElementUtils.almostEqual(padDepth, depth, 20))
                {
                    // Arguments: name, measured depth, required depth, measured gap, required gap.
                    Object[] depthArgs = new Object[]{
                            element.getDisplayNameForReport(), format.format(padDepth), format.format(depth),
                            format.format(edgeDistance), format.format(gap)
                    };
                    Point[][] wrongPoints = computeTactileSurfaceEdges(
                            edge, checkedSteps, false, landing.getElevation());
                    // Enrich metadata and attach it to an issue
                    wrongPoints = appendMetadataPoints(wrongPoints, getProblem(element, "tactileSurfaceDimensionIssue", stairEnd));

                    List<IComponent> involved = new ArrayList<>(extraInvolved);
                    involved.add(tactileSurface);
                    addCategorizedProblem(element, "tactileSurfaceDimensionIssue",
                            stairEnd, depthArgs, wrongPoints, involved);
                }
            }
        }
    }

    // Builds a proposed pad rectangle on the landing side of a step: the step segment nearer the
    // landing is moved towards the landing by startingOffset, and a second copy by another
    // thickness. Example: offset 300 and thickness 600 give a pad from 300 to 900 beyond the step
    // edge.
    private Point[] buildTactileSurfaceRectangle(VerticalAccessElementLanding landing,
            StairStep firstStep, double startingOffset, double thickness)
    {
        // The step's start and end segments are measured against the landing outline by squared
        // distance; the nearer one faces the landing.
        Point[] start = firstStep.getStartSegment();
        final double startDist = GeomUtils2D.segmentPolygonDistanceSqr(start[0], start[1],
                landing.getFootprintPoints());
        Point[] end = firstStep.getEndSegment();
        final double endDist = GeomUtils2D.segmentPolygonDistanceSqr(end[0], end[1],
                landing.getFootprintPoints());
        // On equal distances the start segment is treated as far and the end segment as near.
        Point farMidpoint = VerticalAccessElementUtils.getSegmentMidpoint(
                startDist >= endDist ? start : end);
        Point[] closerToLandingSide = startDist < endDist ? start : end;
        Point closerMidpoint = VerticalAccessElementUtils.getSegmentMidpoint(closerToLandingSide);
        // Direction from the far side of the step towards the landing
        Vector3d dir = new Vector3d();
        dir.sub(closerMidpoint, farMidpoint);
        dir.normalize();
        // Moving along the normalized direction from the far to the near midpoint moves away from
        // the step onto the landing.
        Vector3d offset = new Vector3d(dir);
        offset.scale(startingOffset);
        Point[] innerSegment = new Point[2];
        for (int i = 0; i < 2; i++)
        {
            Point innerPoint = new Point(closerToLandingSide[i]);
            innerPoint.add(offset);
            innerSegment[i] = innerPoint;
        }
        // The outer edge lies thickness further along the same direction.
        Vector3d widthVector = new Vector3d(dir);
        widthVector.scale(thickness);
        Point[] outerSegment = new Point[2];
        for (int i = 0; i < 2; i++)
        {
            Point outerPoint = new Point(innerSegment[i]);
            outerPoint.add(widthVector);
            outerSegment[i] = outerPoint;
        }
        // Corner order inner0, inner1, outer1, outer0 keeps the outline non-crossing.
        Point[] footprint = new Point[]{ innerSegment[0], innerSegment[1], outerSegment[1], outerSegment[0] };
        for (Point point : footprint)
        {
            point.setZ(landing.getElevation());
        }
        return footprint;
    }

    // Produces dimension lines for a pad. With widthEdges true it returns the pad edge facing the
    // step and the step segment. Otherwise it returns a pad edge perpendicular to that segment and
    // the shortest line between the segment and the facing edge, which show depth and gap. Returns
    // an empty array when nothing usable is found.
    private Point[][] computeTactileSurfaceEdges(VerticalAccessElementUtils.PadMeasurement edge,
                                                 List<StairStep> steps, boolean widthEdges, double elevation)
    {
        // Only four-cornered pad measurements are handled.
        if (steps.isEmpty() || edge == null || edge.corners().length != 4)
        {
            return new Point[0][];
        }
        // Corners are lifted to 10 above the landing elevation so the dimension lines sit above
        // the surface.
        final Point[] footprint = edge.corners();
        for(Point point : footprint)
        {
            point.setZ(elevation + 10);
        }
        // With several steps, the one whose footprint is closest to the pad by squared distance is
        // used.
        StairStep step = steps.get(0);
        if (steps.size() > 1)
        {
            double minimumDistance = Double.POSITIVE_INFINITY;
            // Find step by measuring distance between TGSI and StairStep bounding polygon
            for (StairStep candidateStep : steps)
            {
                final double btwDist = Math.abs(GeomUtils2D.polygonPolygonDistanceSqr(
                        footprint, candidateStep.getFootprintPoints()));
                if (btwDist < minimumDistance)
                {
                    minimumDistance = btwDist;
                    step = candidateStep;
                }
            }
        }
        // Measure distances of the step start and end segments from the TGSI
        final double startDist = Math.abs(GeomUtils2D.segmentPolygonDistanceSqr(
                step.getStartSegment()[0], step.getStartSegment()[1],
                footprint));
        // The closer of the step's start and end segments is the one facing the pad; it is copied
        // at pad height for dimensioning.
        final double endDist = Math.abs(GeomUtils2D.segmentPolygonDistanceSqr(
                step.getEndSegment()[0], step.getEndSegment()[1],
                footprint));
        // The shorter distance indicates which segment the TGSI is facing - choose this one to be dimensioned
        Point[] relevantSegment = startDist > endDist ? step.getEndSegment() :
                step.getStartSegment();
        // Place the copied segment to the elevation of the tactile surface for dimensioning purposes
        Point[] segment = new Point[2];
        for (int i = 0; i < 2; i++)
        {
            segment[i] = new Point(relevantSegment[i]);
            segment[i].setZ(elevation + 10);
        }
        // The loop sorts pad edges: an edge with near-zero dot product with the segment direction
        // is perpendicular to it, and the first such edge is kept for depth. Among the others the
        // closest becomes the facing edge.
        Point[] nosingEdge = null;
        double minimumDistance = Double.POSITIVE_INFINITY;
        Vector3d segmentDirection = new Vector3d();
        segmentDirection.sub(segment[0], segment[1]);
        Point[] parallelEdge = null;
        // Find the closest footprint edge that is not perpendicular to the relevant segment
        for (int i = 0; i < footprint.length; i++)
        {
            Point p0 = footprint[i];
            Point p1 = footprint[(i + 1) % footprint.length];
            Vector3d candidateDirection = new Vector3d();
            candidateDirection.sub(p0, p1);
            // Keep the first edge perpendicular to the segment aside
            if (Math.abs(segmentDirection.dot(candidateDirection)) < 1.0e-6)
            {
                // Only the first perpendicular edge is kept; it may stay null when no edge is
                // exactly perpendicular, and visualize() skips null lines.
                if (parallelEdge == null)
                {
                    parallelEdge = new Point[]{ p0, p1 };
                }
                continue;
            }
            // Distances are squared, which keeps the same order as true distances.
            final double dist = Math.abs(GeomUtils2D.segmentSegmentDistanceSqr(
                    segment[0], segment[1], p0, p1));
            if (dist < minimumDistance)
            {
                minimumDistance = dist;
                nosingEdge = new Point[]{ p0, p1 };
            }
        }
        // Without a non-perpendicular edge no width or gap can be dimensioned.
        if (nosingEdge == null)
        {
            return new Point[0][];
        }
        // Width mode: the facing pad edge and the step segment both span the pad width.
        if(widthEdges)
        {
            return new Point[][]{ nosingEdge, segment };
        }
        // Depth mode: closest points between the segment and the facing edge give the gap line,
        // shown with the perpendicular depth edge.
        Point pointOnSegment = new Point();
        Point pointOnEdge = new Point();
        GeomUtils.segmentSegmentDistanceSqr(
                segment[0],segment[1], nosingEdge[0], nosingEdge[1],
                pointOnSegment, pointOnEdge);
        Point[] lineEnds = new Point[]{ pointOnSegment, pointOnEdge };
        return new Point[][]{ parallelEdge, lineEnds };
    }

    // Merges new dimension lines with the Point[][] metadata already stored on the problem, new
    // lines first. If the problem is null the new lines are returned unchanged; if one side is
    // empty, the other is returned as is.
    private Point[][] appendMetadataPoints(Point[][] padEdges, Problem p)
    {
        if( p == null )
        {
            return padEdges;
        }
        // Existing lines are read back as Point[][] metadata when present.
        Point[][] oldWrongPoints = p.tryGetMetadata(Point[][].class, fun -> fun).orElse(null);
        if( padEdges == null || padEdges.length == 0 )
        {
            return oldWrongPoints;
        }
        if( oldWrongPoints == null || oldWrongPoints.length == 0 )
        {
            return padEdges;
        }
        // Concatenation: new lines fill the first slots and old lines follow.
        Point[][] enrichedPoints = new Point[padEdges.length + oldWrongPoints.length][];
        System.arraycopy(padEdges, 0, enrichedPoints, 0, padEdges.length);
        System.arraycopy(oldWrongPoints, 0, enrichedPoints, padEdges.length, oldWrongPoints.length);
        return enrichedPoints;
    }

    /**
     * Iterate throught all the elements, and check for winder steps.
     *
     * @param element     The element to be checked
     * @param properties  The properties of the stair to be checked
     * @param vi          {@link VisualizerInterface} Null, if no visualization is needed, this is
     *                    used to highlight the step that's angle doesn't fit within the defined
     *                    limits.
     */
    private void checkWinderAngles(SElement element, StairProperties properties,
            VisualizerInterface vi)
    {
        // if the minimum angle and maximum angle is unused (i.e. 0) or
        // if minimum is more than maximum angle
        // -> there is no point to make the calculation
        if ((cpMinimumWinderAngle.getDoubleValue() <= 0 &&
                cpMaximumWinderAngle.getDoubleValue() <= 0) ||
                (cpMinimumWinderAngle.getDoubleValue() > cpMaximumWinderAngle.getDoubleValue()))
        {
            return;
        }

        // Only flights have steps; landings are skipped.
        for (VerticalAccessElement elem : properties.getElements())
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                checkFlightWinderAngles(element, flight, vi);
            }
        }
    }

    /**
     * Check all the flight's steps for winder and if a winder's angle
     * is not within the defined limits,
     * adds a problem to the element.
     *
     * @param element {@link SElement} The element to be checked
     * @param flight  {@link StairFlight} The flight to be checked
     * @param vi      {@link VisualizerInterface} Null, if no visualization is needed, this is
     *                used to highlight the step that's angle doesn't fit within the defined
     *                limits.
     */
    private void checkFlightWinderAngles(SElement element, StairFlight flight,
            VisualizerInterface vi)
    {
        // Each winder's angle and both bounds go through the angle format's
        // getRoundedInternalValue, so the comparison uses displayed precision and a value equal to
        // a bound after rounding passes.
        final double minimumStairFlightWinderAngle = cpMinimumWinderAngle.getDoubleValue();
        final double maximumStairFlightWinderAngle = cpMaximumWinderAngle.getDoubleValue();
        final AngleFormat angleFormat =
                Proxies.get(this).getUnitSettingProxy().getAngleFormat();
        final double minAngle = angleFormat.getRoundedInternalValue(minimumStairFlightWinderAngle);
        final double maxAngle = angleFormat.getRoundedInternalValue(maximumStairFlightWinderAngle);

        for (StairStep step : flight.getStepsAsArray())
        {
            // Only steps marked as winders are tested.
            if (step.isWinder())
            {
                final double stepWinderAngle = step.getAngle();
                final double steppingWinderAngle = angleFormat.getRoundedInternalValue(stepWinderAngle);
                // The report carries the unrounded step angle, formatted by addWinderAngleProblem.
                if (steppingWinderAngle < minAngle || steppingWinderAngle > maxAngle)
                {
                    if (vi == null)
                    {
                        addWinderAngleProblem(element, stepWinderAngle, "incorrectWinderAngle",
                                minimumStairFlightWinderAngle, maximumStairFlightWinderAngle);
                    }
                    else
                    {
                        // In visualization mode the offending step's uncovered footprint is drawn
                        // red 5 above the step elevation instead of reported.
                        final Area stepAtFloorHeight = AreaUtils.polygonToArea(
                                step.getNotCoveredFootprint());
                        final AreaVisualizationTask visu = new AreaVisualizationTask();
                        visu.setElevation(step.getElevation() + 5);
                        visu.addAreaAndColor(stepAtFloorHeight, new Color3f(Color.RED));
                        vi.visualize(visu);
                    }
                }
            }
        }
    }

    // Builds a winder problem under an element-type category and a msg-plus-type subcategory,
    // keyed as msg + type + id; unlike createProblemForElement it does not use cpCategorization.
    private void addWinderAngleProblem(SElement element, double angle,
            String msg, double minAngle, double maxAngle)
    {
        Format angleFormat = SMC.getSettings().getUnitSettings().getAngleFormat().getFormat();
        Object[] arguments = new Object[]
        { element.getDisplayNameForReport(), angleFormat.format(Double.valueOf(angle)),
                angleFormat.format(Double.valueOf(minAngle)),
                angleFormat.format(Double.valueOf(maxAngle)) };
        IssueSeverity severity = IssueSeverity.NORMAL;
        // getType(true) gives the element type string used in both category key and problem key.
        String elementType = element.getType(true);
        ProblemCategory elemCategory = getElementCategory(element, elementType);
        String categoryKey = msg + elementType;
        ProblemCategory category = getSubCategory(categoryKey, elemCategory);
        category.setName(getString(msg));
        // Keying by message, type and id means repeated offending winders on one stair map to the
        // same key.
        Problem problem = createProblem(categoryKey + element.getId(), severity);
        problem.setName(element.getDisplayNameForReport());
        problem.setGeneratedComment(MessageFormat.format(getString(msg + "Comment"), arguments));
        problem.addEntity(element);
        category.addIssue(problem);
    }

    /**
     * Iterates through all the stairs elements to check whether the handrail height is within
     * the defined limits and adds a problem if it isn't.
     *
     * @param element    The element to be checked
     * @param properties The properties of the stair to be checked
     * @param vi         {@link VisualizerInterface} Null, if no visualization is needed, this is
     *                   used to show the height of the offending handrail.
     * @param id         Identifier of what kind of problem should be visualized:
     *                   "tooHighHandrail" or "tooLowHandrail".
     */
    private void checkHandrails(SElement element, StairProperties properties,
            VisualizerInterface vi, String id)
    {
        // Both limits at zero or less disable the check; a single positive limit is enough to run
        // it.
        final double maxHandrailHeight = cpMaximumHandrailHeight.getDoubleValue();
        final double minHandrailHeight = cpMinimumHandrailHeight.getDoubleValue();
        // Flights and landings are measured differently: flights step by step, landings against
        // their adjusted footprint.
        if (minHandrailHeight <= 0 && maxHandrailHeight <= 0)
        {
            return;
        }

        // Elements other than flights and landings are ignored.
        for (VerticalAccessElement elem : properties.getElements())
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                checkFlightHandrails(element, flight, vi, id);

            }
            else if (elem instanceof VerticalAccessElementLanding)
            {
                final VerticalAccessElementLanding landing = (VerticalAccessElementLanding) elem;
                checkLandingHandrails(properties, element, landing, vi, id);
            }
        }
    }

    /**
     * Checks the height of all handrails of the given flight that have a defined side.
     *
     * @param element {@link SElement} The element to be checked
     * @param flight  {@link StairFlight } The flight to be checked
     * @param vi      {@link VisualizerInterface} Null, if no visualization is needed, this is
     *                used to show the height of the offending handrail.
     * @param id      Identifier of what kind of problem should be visualized:
     *                "tooHighHandrail" or "tooLowHandrail".
     */
    private void checkFlightHandrails(SElement element, StairFlight flight,
            VisualizerInterface vi, String id)
    {
        // The flight's bottom center at bottom elevation is the reference point StairUtils uses to
        // find each step's edge segment.
        final StairStep[] flightSteps = flight.getStepsAsArray();
        final Point bottomCenterWithZ = new Point(flight.getBottomCenter());
        bottomCenterWithZ.setZ(flight.getBottomElevation());
        for (HandrailElement handrail : flight.getHandrailElements())
        {
            // Handrails with an undefined side are skipped, so only left and right handrails are
            // measured.
            if (handrail.getSide() == Handrail.Side.UNDEFINED)
                continue;
            PolygonBrep brep = handrail.getPolygonBrep();
            checkStepHandrails(element, flightSteps, bottomCenterWithZ, brep, vi, id);
        }
    }

    /**
     * Finds the highest and the lowest point of the handrail above the edges of the flight's
     * steps and checks their heights above the corresponding steps.
     *
     * @param element    The element to be checked
     * @param flightSteps the steps of the flight
     * @param point      {@link Point} The bottom center of the flight
     * @param handrailEl The geometry of the handrail to be checked
     * @param vi         {@link VisualizerInterface} Null, if no visualization is needed, this is
     *                   used to show the height of the offending handrail.
     * @param id         Identifier of what kind of problem should be visualized:
     *                   "tooHighHandrail" or "tooLowHandrail".
     * @see #checkHandrailHeights(SElement, VisualizerInterface, String, Point, Point, double, double)
     */
    private void checkStepHandrails(SElement element, StairStep[] flightSteps, Point point,
            PolygonBrep handrailEl,
            VisualizerInterface vi, String id)
    {
        // Will have highest and lowest point of handrail on Z
        Point highestHandrailPoint = null;
        Point lowestHandrailPoint = null;
        // Step elevations beneath the highest and lowest handrail points, taken from the step
        // rectangle when each extreme is found.
        double highestZ = 0;
        double lowestZ = 0;
        // Horizontal search reach is the larger of 2000 and the maximum handrail height plus 500;
        // e.g. a 1000 maximum gives 2000, an 1800 maximum gives 2300.
        final double minimumHorHandrailLimit = 2000;
        final double horBorderSize = 50;
        final double vertBorderSize = 400;
        for (StairStep step : flightSteps)
        {
            // For each step its edge segment is turned into a rectangle at step elevation, and the
            // top intersection of the handrail above it is searched.
            Point[] segment = StairUtils.getStepEdgeSegment(step, point);
            Point[] rectangle = new Point[]{ new Point(), new Point(), new Point(), new Point() };
            // Rectangle built from the edge segment with arguments 1 and horBorderSize (50).
            GeomUtils2D.getSegmentRectangle(segment[0], segment[1], 1, horBorderSize, rectangle);
            for (Point point1 : rectangle)
            {
                point1.setZ(step.getElevation());
            }
            double horDistance = Math.max(
                    cpMaximumHandrailHeight.getDoubleValue() + 500,
                    minimumHorHandrailLimit);
            final Point intersectionPoint =
                    HandrailUtils.getTopIntersectionPoint(
                            rectangle, vertBorderSize, horDistance, handrailEl);

            // Steps with no handrail above them do not count; strict comparisons keep the first of
            // equal heights.
            if (intersectionPoint != null)
            {
                if (highestHandrailPoint == null ||
                        highestHandrailPoint.getZ() < intersectionPoint.getZ())
                {
                    highestHandrailPoint = intersectionPoint;
                    // rectangle[0] was set to the step elevation above, so this is the floor under
                    // the new highest point.
                    highestZ = rectangle[0].getZ();
                }
                if (lowestHandrailPoint == null ||
                        lowestHandrailPoint.getZ() > intersectionPoint.getZ())
                {
                    lowestHandrailPoint = intersectionPoint;
                    lowestZ = rectangle[0].getZ();
                }
            }
        }

        // Heights are judged once per handrail, from its highest and lowest points over the
        // flight.
        checkHandrailHeights(element, vi, id, highestHandrailPoint, lowestHandrailPoint, highestZ, lowestZ);
    }

    /**
     * Compares the heights of the given handrail points to <i>cpMinimumHandrailHeight</i> and
     * <i>cpMaximumHandrailHeight</i> and adds or visualizes a problem if a limit is broken.
     *
     * @param element   The element to be checked
     * @param vi        {@link VisualizerInterface} Null, if no visualization is needed, this is
     *                  used to show the height of the offending handrail.
     * @param id        Identifier of what kind of problem should be visualized:
     *                  "tooHighHandrail" or "tooLowHandrail".
     * @param highPoint Highest point of the handrail
     * @param lowPoint  Lowest point of the handrail
     * @param highestZ  Elevation of the step below the highest point
     * @param lowestZ   Elevation of the step below the lowest point
     */
    private void checkHandrailHeights(SElement element,
            VisualizerInterface vi, String id, Point highPoint, Point lowPoint,
            double highestZ, double lowestZ)
    {
        // An inverted range (minimum above maximum) drops the minimum to 0, so only the maximum is
        // enforced.
        double minimum = cpMinimumHandrailHeight.getDoubleValue();
        double maximum = cpMaximumHandrailHeight.getDoubleValue();
        if (minimum > maximum)
        {
            minimum = 0;
        }

        if (highPoint != null)
        {
            double handrailHeight = highPoint.getZ();
            double differenceOfHeight = handrailHeight - highestZ;
            // Rounding to the length unit keeps tiny modelling noise from crossing a limit.
            // Example: point at 1950 over a step at 1000 gives 950, above a 900 maximum.
            differenceOfHeight = roundLength(differenceOfHeight);

            // In check mode the breach is reported; in visualization mode only the kind named by
            // id is drawn.
            if (differenceOfHeight > maximum)
            {
                if (vi == null)
                {
                    addHandrailHeightProblem(element, differenceOfHeight,
                            maximum, "tooHighHandrail");
                }
                else if ("tooHighHandrail".equals(id))
                {
                    visualizeHandrailHeight(vi, highPoint, highestZ);
                }
            }
        }
        if (lowPoint != null)
        {
            final double handrailHeight = lowPoint.getZ();
            // The lowest point is measured over its own step, which may differ from the step under
            // the highest point.
            final double differenceOfHeight = roundLength(handrailHeight - lowestZ);
            if (differenceOfHeight < minimum)
            {
                if (vi == null)
                {
                    addHandrailHeightProblem(element, differenceOfHeight,
                            minimum, "tooLowHandrail");
                }
                else if ("tooLowHandrail".equals(id))
                {
                    visualizeHandrailHeight(vi, lowPoint, lowestZ);
                }
            }
        }
    }

    // Draws a vertical dimension from the handrail point down to the same XY at step or landing
    // elevation, oriented to the current camera.
    private void visualizeHandrailHeight(VisualizerInterface vi,
            Point3d handrailAbsorbtionPoint, double elevationOfTheStepWhereHandrailWasClosestTo)
    {
        Point3d onFloorPoint = new Point3d(
                handrailAbsorbtionPoint.getX(),
                handrailAbsorbtionPoint.getY(),
                elevationOfTheStepWhereHandrailWasClosestTo);
        BasicCamera camera = Proxies.get(this).getSceneModelProxy().getCamera();
        DimensionVisualizationTask dimensionVisualizationTask =
                new DimensionVisualizationTask(
                        handrailAbsorbtionPoint,
                        onFloorPoint,
                        camera);
        vi.visualize(dimensionVisualizationTask);
    }

    // Rounds a length to the precision of the user's length unit, as the displayed values are.
    private double roundLength(double value)
    {
        return Proxies.get(this).getUnitSettingProxy().getLengthFormat().getUnitType().getRoundedInternalValue(value);
    }

    // Report helper for handrail heights; the comment text gets only the measured and limit
    // values, formatted in the user's length unit.
    private void addHandrailHeightProblem(SElement element, double value, double compared,
            String id)
    {
        final LengthFormat format = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        Object[] arguments = new Object[]
        { format.format(value), format.format(compared) };
        IssueSeverity severity = IssueSeverity.NORMAL;
        String elementType = element.getType(true);
        ProblemCategory elemCategory = getElementCategory(element, elementType);
        String categoryKey = id + elementType;
        ProblemCategory category = getSubCategory(categoryKey, elemCategory);
        category.setName(getString(id));
        Problem problem = createProblem(categoryKey + element.getId(), severity);
        problem.setName(element.getDisplayNameForReport());
        problem.setGeneratedComment(MessageFormat.format(getString(id + "Comment"), arguments));
        problem.addEntity(element);
        category.addIssue(problem);
    }

    // Measures each handrail of a landing against the landing footprint adjusted by HandrailUtils
    // using all elements of the stair.
    private void checkLandingHandrails(StairProperties properties, SElement element,
            VerticalAccessElementLanding landing, VisualizerInterface vi, String id)
    {
        final Point[] landingPolygon =
                HandrailUtils.getAdjustedLandingFootprint(
                        properties.getElements(), landing);
        final double height = landing.getElevation();
        for (HandrailElement handrail : landing.getHandrailElements())
        {
            checkLandingHandrail(element, vi, id, landingPolygon, height, handrail);
        }
    }

    private void checkLandingHandrail(SElement element, VisualizerInterface vi, String id, Point[] landingPolygon, double height, HandrailElement handrail)
    {
        // Top intersection of the handrail geometry with the landing polygon; handrails not above
        // it are ignored.
        Point3d intersectionPoint = HandrailUtils.getTopIntersectionPoint(
                landingPolygon, handrail.getPolygonBrep());
        if (intersectionPoint != null)
        {
            final double maxHeightLimit = cpMaximumHandrailHeight.getDoubleValue();
            final double minHeightLimit = cpMinimumHandrailHeight.getDoubleValue();

            // As in checkHandrailHeights, an inverted range enforces only the maximum.
            final double minimum = minHeightLimit > maxHeightLimit
                    ? 0
                    : minHeightLimit;
            final double handrailHeight = intersectionPoint.getZ();
            final double differenceOfHeight = roundLength(handrailHeight - height);
            // The else-if chain gives at most one problem per landing handrail.
            if (differenceOfHeight > maxHeightLimit)
            {
                if (vi == null)
                {
                    addHandrailHeightProblem(element, differenceOfHeight, maxHeightLimit,
                            "tooHighHandrail");
                }
                else if ("tooHighHandrail".equals(id))
                {
                    visualizeHandrailHeight(vi, intersectionPoint, height);
                }
            }
            else if (differenceOfHeight < minimum)
            {
                if (vi == null)
                {
                    addHandrailHeightProblem(element, differenceOfHeight, minimum, "tooLowHandrail");
                }
                else if ("tooLowHandrail".equals(id))
                {
                    visualizeHandrailHeight(vi, intersectionPoint, height);
                }
            }
        }
    }

    // Measures handrail extensions beyond the bottom and top flights and reports when the result
    // stays below the configured minimum; with a visualizer it only draws. The length returned by
    // each side calculation is passed into the next, through up to four calls (left and right at
    // each end).
    private void checkHandrailExtensions(SElement element, StairProperties properties, VisualizerInterface vi)
    {
        double minimumLength = cpMinimumHandrailExtension.getDoubleValue();
        if (minimumLength <= 0)
        {
            return;
        }
        // Riser edges matter only when the extension starting point is "EDGE_OF_RISER".
        boolean extendFromRisers = "EDGE_OF_RISER".equals(getHandrailStartingPoint());
        // Starts at the minimum, so with no flights to measure no problem is reported.
        double accumulatedLength = minimumLength;
        BasicCamera camera = Proxies.get(this).getSceneModelProxy().getCamera();
        StairFlight bottomFlight = properties.getBottomFlight();
        StairFlight topFlight = properties.getTopFlight();
        // topFlight and bottomFlight can be the same flight, they are being checked in one pass even if that is the case
        for (StairFlight flight : new HashSet<>(Arrays.asList(bottomFlight, topFlight)))
        {
            // A set built from two nulls still holds one null entry, which is skipped here.
            if (flight == null)
            {
                continue;
            }
            StairStep[] steps = flight.getStepsAsArray();
            if (steps.length == 0)
            {
                continue;
            }
            // For the bottom flight the first step is the end step; true marks the bottom end for
            // the helper.
            if (flight == bottomFlight)
            {
                StairStep lastStep = steps[0];
                boolean hasLanding = isLandingOffsetAtEnd(element, properties, flight, StairEnd.BOTTOM);
                // Riser-based start applies only when no landing sits more than 50 above or below
                // the end step; otherwise the element-edge direction is used.
                boolean shouldUseTop = extendFromRisers && !hasLanding;
                Vector3d startingPointDir = shouldUseTop ? flight.getBottomDir() : flight.getTopDir();
                // getFurthestStepSegment chooses, from the end step's start and end segments, the
                // one behind the other along the chosen direction.
                Point[] startingPointSegment = getFurthestStepSegment(
                        lastStep.getStartSegment(), lastStep.getEndSegment(), startingPointDir);
                // Determine the extension on the left and right side
                accumulatedLength = HandrailUtils.calculateRailingExtensionLengthOnSide(minimumLength,
                        accumulatedLength, flight, startingPointSegment, Handrail.Side.LEFT, true, vi, camera);
                // Same calculation on the right side, fed with the left side's result.
                accumulatedLength = HandrailUtils.calculateRailingExtensionLengthOnSide(minimumLength,
                        accumulatedLength, flight, startingPointSegment, Handrail.Side.RIGHT, true, vi, camera);
            }
            // Not an else: when bottom and top flight are the same object, both ends are measured
            // in one pass.
            if (flight == topFlight)
            {
                // For the top flight the last step is the end step, and the direction choice is
                // mirrored.
                StairStep lastStep = steps[steps.length - 1];
                boolean hasLanding = isLandingOffsetAtEnd(element, properties, flight, StairEnd.TOP);
                boolean shouldUseTop = extendFromRisers && !hasLanding;
                Vector3d startingPointDir = shouldUseTop ? flight.getTopDir() : flight.getBottomDir();
                Point[] startingPointSegment = getFurthestStepSegment(
                        lastStep.getStartSegment(), lastStep.getEndSegment(), startingPointDir);
                // Determine the extension on the left and right side
                accumulatedLength = HandrailUtils.calculateRailingExtensionLengthOnSide(minimumLength,
                        accumulatedLength, flight, startingPointSegment, Handrail.Side.LEFT, false, vi, camera);
                accumulatedLength = HandrailUtils.calculateRailingExtensionLengthOnSide(minimumLength,
                        accumulatedLength, flight, startingPointSegment, Handrail.Side.RIGHT, false, vi, camera);
            }
        }
        LengthFormat lengthFormat =
                Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        // Both sides are rounded to the length unit; only check mode reports.
        if (vi == null && (lengthFormat.getRoundedInternalValue(accumulatedLength)
                < lengthFormat.getRoundedInternalValue(minimumLength)))
        {
            createProblemForElement(
                    element,
                    "notExtendedHandrail",
                    new Object[]
                    { element.getDisplayNameForReport(),
                            lengthFormat.format(accumulatedLength),
                            lengthFormat.format(minimumLength) },
                    IssueSeverity.NORMAL);
        }
    }

    /**
     * Returns the first segment if the direction from its midpoint to the midpoint of the
     * second segment does not point against dir in the XY plane, otherwise the second segment.
     */
    public Point[] getFurthestStepSegment(Point[] s0, Point[] s1, Vector3d dir)
    {
        // Midpoints of both segments are compared in the XY plane. Example: s0 mid (0,0), s1 mid
        // (0,300), dir (0,1,0) gives 300 ≥ 0, so s0 is returned; with dir (0,-1,0) s1 is returned.
        Point midS0 = new Point();
        midS0.interpolate(s0[0], s0[1], 0.5);
        Point midS1 = new Point();
        midS1.interpolate(s1[0], s1[1], 0.5);
        Vector3d dirVector = new Vector3d(midS1.getX() - midS0.getX(), midS1.getY() - midS0.getY(), 0.0);
        return dir.dot(dirVector) >= 0 ? s0 : s1;
    }

    // Falls back to the element edge when nothing is selected; otherwise returns the selected
    // option string.
    private String getHandrailStartingPoint()
    {
        Vector startingPoint = cpHandrailExtensionStartingPoint.getSelectedItems();
        if (startingPoint.isEmpty())
        {
            return "EDGE_OF_STAIR_ELEMENT";
        }
        else
        {
            return startingPoint.get(0).toString();
        }
    }

    // True when a landing is found at that end and its elevation differs from the end step's by
    // more than 50; no landing or no steps gives false.
    private boolean isLandingOffsetAtEnd(SElement element, StairProperties properties, StairFlight flight, StairEnd stairEnd)
    {
        VerticalAccessElementLanding landing = findEndLanding(element, properties, stairEnd);
        if (landing == null)
        {
            return false;
        }
        StairStep[] steps = flight.getStepsAsArray();
        if (steps.length == 0)
        {
            return false;
        }
        // Example: landing at 3000 and top step at 2830 differ by 170, which exceeds 50, so the
        // landing counts as offset.
        double lastStepElevation = stairEnd == StairEnd.BOTTOM ?
                steps[0].getElevation() : steps[steps.length - 1].getElevation();
        double elevationOffset = 50;
        return Math.abs(landing.getElevation() - lastStepElevation) > elevationOffset;
    }

    // Checks that each flight has a handrail on the required sides and reports at most once per
    // stair.
    private void checkHandrailSides(SElement element, StairProperties properties)
    {
        boolean needsHandrailOnBothSides = false;
        Vector selectedItems = cpHandrailSide.getSelectedItems();
        // Zero or several selected options disable the check.
        if (selectedItems.size() != 1)
        {
            return;
        }
        Object option = selectedItems.get(0);
        if ("NOT_REQUIRED".equals(option))
        {
            return;
        }
        // "AT_LEAST_ONE_SIDE" leaves both-sides off, so a flight fails only when it has no left
        // and no right handrail.
        if ("BOTH_SIDES".equals(option))
        {
            needsHandrailOnBothSides = true;
        }
        VerticalAccessElement[] allElements = properties.getElements();
        // Sides are counted per flight; a handrail on a landing does not count.
        for (VerticalAccessElement elem : allElements)
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                boolean leftSideFound = false;
                boolean rightSideFound = false;
                for (HandrailElement handrail : flight.getHandrailElements())
                {
                    if (handrail.getSide() == Handrail.Side.LEFT)
                    {
                        leftSideFound = true;
                    }
                    else if (handrail.getSide() == Handrail.Side.RIGHT)
                    {
                        rightSideFound = true;
                    }
                }
                // The first failing flight ends the scan with one problem.
                if (needsHandrailOnBothSides && (!leftSideFound || !rightSideFound))
                {
                    addInsufficientHandrailsProblem(element, option);
                    return;
                }
                else if (!leftSideFound && !rightSideFound)
                {
                    addInsufficientHandrailsProblem(element, option);
                    return;
                }
            }
        }
    }

    // The problem text names the localized requirement option that was not met.
    private void addInsufficientHandrailsProblem(SElement element, Object option)
    {
        createProblemForElement(element, "insufficientHandrails",
                new Object[]
                { getString(option.toString()) },
                IssueSeverity.NORMAL);
    }

    // Judges handrail continuity from the bottom of the bottom flight to the top of the top flight
    // on both sides. Without the exemption a quick heuristic decides first; with the exemption, or
    // after a passing heuristic, a walk that can accept breaks at exempt landings decides.
    private void checkHandrailContinuity(SElement element, StairProperties properties)
    {
        if (!cpCheckContinuousHandrails.getBooleanValue())
        {
            return;
        }
        // Continuity is not checked when either the bottom or the top flight is missing.
        if ((properties.getBottomFlight() == null) || (properties.getTopFlight() == null))
        {
            // Continuity is only checked when both the bottom and the top flight exist
            return;
        }
        // Areas at the bottom of the lowest flight and the top of the highest flight are the two
        // ends the handrail must connect.
        Area lowerSegment = HandrailUtils.createSegmentArea(
                properties.getBottomFlight().getBottomSegmentPoints());
        Area upperSegment = HandrailUtils.createSegmentArea(
                properties.getTopFlight().getTopSegmentPoints());
        // Both sides must pass the heuristic for it to count as continuous.
        boolean leftSideContinuosResult = HandrailUtils.isHandrailContinuous(
                properties, lowerSegment, upperSegment, Handrail.Side.LEFT);
        boolean rightSideContinuosResult = HandrailUtils.isHandrailContinuous(
                properties, lowerSegment, upperSegment, Handrail.Side.RIGHT);
        boolean discontinuousHandrailHeuristics = !(leftSideContinuosResult
                && rightSideContinuosResult);
        // Cases: heuristic fails and no exemption reports at once; otherwise the walk runs, even
        // when the heuristic failed, if the exemption is on, and its failure is reported.
        if (discontinuousHandrailHeuristics && !rpHandrailContinuityExemption.getBooleanValue())
        {
            // Use local heuristics using the handrail elements.
            addNotContinuousHandrailProblem(element);
        }
        else if (!isContinuousWithExemptions(element, properties))
        {
            // Use special walk algorithm that takes into account exemptions.
            addNotContinuousHandrailProblem(element);
        }
    }

    // Walks both handrail sides with HandrailContinuityWalk; a landing counts as an allowed break
    // when a blast-door component is near it, which only happens with the exemption on.
    private boolean isContinuousWithExemptions(SElement element, StairProperties properties)
    {
        final Collection<? extends IComponent> nearbyExemptionComponents;
        // Exempting components are searched within 200 of the stair; without the exemption the
        // empty list makes the predicate always false.
        if (rpHandrailContinuityExemption.getBooleanValue())
        {
            nearbyExemptionComponents = searchNearby(element, rpBlastDoorFilter.getFilter(), 200);
        }
        else
        {
            nearbyExemptionComponents = Collections.emptyList();
        }
        // The predicate lets the walk ask whether a landing has an exempting component near it.
        Predicate<VerticalAccessElementLanding> landingCondition =
                landingElem -> landingHasComponentNearby(landingElem, nearbyExemptionComponents);
        // The walk uses the same tolerance as the stair analysis in check().
        HandrailContinuityWalk handrailWalk = new HandrailContinuityWalk(
                cpHandrailContinuityTolerance.getDoubleValue());
        boolean leftSide = handrailWalk.isHandrailContinuous(
                properties, Handrail.Side.LEFT, landingCondition);
        boolean rightSide = handrailWalk.isHandrailContinuous(
                properties, Handrail.Side.RIGHT, landingCondition);
        return leftSide && rightSide;
    }

    // True when a component's bottom elevation is within 200 of the landing and its area meets the
    // landing box grown by 200. Example: a landing at 3000 considers components with bottoms from
    // 2800 to 3200.
    private boolean landingHasComponentNearby(
            VerticalAccessElementLanding landing, Collection<? extends IComponent> components)
    {
        Proxies proxies = Proxies.get(this);
        final double elevation = landing.getElevation();
        // The landing's minimum-area bounding box is used instead of its exact outline.
        final Area landingPolygon = AreaUtils.polygonToArea(
                RotatingCalipers.minimumAreaBoundingBox2D(landing.getFootprintPoints()));
        AreaUtils.resizeArea(landingPolygon, 200); // Tolerance for touch and floor elevation
        for (IComponent component : components)
        {
            // Component elevations pass through Converter.M_TO_MM before comparison with the
            // landing elevation.
            final double elevation2 = Converter.M_TO_MM.convert(component.getGlobalBottomElevation());
            boolean nearEnough = elevation2 >= elevation - 200 // Tolerance for floor elevation
                    && elevation2 <= elevation + 200;
            if (!nearEnough)
            {
                continue;
            }
            // Only components passing the elevation test have their areas fetched.
            final Area componentArea = proxies.getAreasAndFootprintsProxy().getAreaCopy(component);
            if (GeomUtils.areaIntersect(landingPolygon, componentArea))
            {
                return true;
            }
        }
        return false;
    }

    // Searches the scene inside the element's bounding box grown by searchExtension on every axis
    // and returns the components the filter accepts.
    private Collection<? extends IComponent> searchNearby(SElement element,
            EntityFilterInterface filter, double searchExtension)
    {
        Point yMin = new Point();
        Point yMax = new Point();
        Proxies proxies = Proxies.get(this);
        proxies.getSceneModelProxy().getBounds(element, yMin, yMax);
        // yMin and yMax are the lower and upper box corners, moved out in x, y and z alike.
        yMin.set(yMin.x - searchExtension,
                yMin.y - searchExtension,
                yMin.z - searchExtension);
        yMax.set(yMax.x + searchExtension,
                yMax.y + searchExtension,
                yMax.z + searchExtension);
        return proxies.getSceneModelProxy().search(yMin, yMax, 0, filter);
    }

    // Reports discontinuous handrails under element category, then msg-plus-type subcategory,
    // keyed as msg + type + id like the other helpers.
    private void addNotContinuousHandrailProblem(final SElement element)
    {
        Object[] arguments = new Object[]
        { element.getDisplayNameForReport() };
        String id = "notContinuousHandrail";
        String elementType = element.getType(true);
        ProblemCategory category = getElementCategory(element, elementType);
        String categoryKey = id + elementType;
        ProblemCategory subCategory = getSubCategory(categoryKey, category);
        subCategory.setName(getString(id));
        Problem problem = createProblem(categoryKey + element.getId(), IssueSeverity.NORMAL);
        problem.setName(element.getDisplayNameForReport());
        // Here the comment text comes from getString with arguments, not from MessageFormat as in
        // the other helpers.
        problem.setGeneratedComment(getString(id + "Comment", arguments));
        problem.addEntity(element);
        subCategory.addIssue(problem);
    }

    // Top-level category per element type, named "<localized class>: <type>"; the winder, handrail
    // and categorized problems hang their subcategories under it.
    private ProblemCategory getElementCategory(SElement element, String elementType)
    {
        final ProblemCategory elemCategory = getCategory(elementType);
        elemCategory.setName(SEntity.getLocalizedClassName(element.getClass()) + ": " + elementType);
        return elemCategory;
    }

    // Checks free space in front of the bottom of the stair. A requirement violation is reported
    // with its components; otherwise the landing there is checked for size or searched for.
    private void checkBeginningSpace(final SElement element, final StairProperties properties)
    {
        double minimumSpaceBeginning = cpMinimumSpaceBeginning.getDoubleValue();
        if (minimumSpaceBeginning > 0)
        {
            // The depth must be set here because getEndRequirementFootprint may have left the
            // shared requirement at depth 1000.
            getBeginningRequirement().setDepth(minimumSpaceBeginning);
            RequirementViolation violation = getBeginningRequirement().check(element);

            // A violation is reported with the requirement's components, and visualize() redraws
            // the requirement area for this key.
            if (violation != null)
            {
                addViolationProblem(element, violation, "notEnoughBeginningSpace");
            }
            else
            {
                // No violation of the requirement, check the landing at this end of the stair
                checkSpaceAtEnd(element, properties, minimumSpaceBeginning, StairEnd.BOTTOM);
            }
        }
    }

    // Top-end counterpart of checkBeginningSpace, using the end requirement and the last landing.
    private void checkEndSpace(final SElement element, StairProperties properties)
    {
        double minimumSpaceEnd = cpMinimumSpaceEnd.getDoubleValue();
        if (minimumSpaceEnd > 0)
        {
            getEndRequirement().setDepth(minimumSpaceEnd);
            RequirementViolation violation = getEndRequirement().check(element);

            if (violation != null)
            {
                addViolationProblem(element, violation, "notEnoughEndSpace");
            }
            else
            {
                // No violation of the requirement, check the landing at this end of the stair
                checkSpaceAtEnd(element, properties,
                        minimumSpaceEnd, StairEnd.TOP);
            }
        }
    }

    // Verifies the landing at one end: a landing in the analysed stair is sized directly;
    // otherwise the requirement footprint at the flight's own end width is searched for a landing.
    private void checkSpaceAtEnd(
            SElement element, StairProperties properties, double reqDepth, StairEnd stairEnd)
    {
        final StairFlight flight =
                stairEnd == StairEnd.BOTTOM ? properties.getBottomFlight() : properties.getTopFlight();
        if (flight == null)
        {
            // Should there be no flight, then there is no flight to check
            return;
        }
        // Width comes from the flight end, not from cpMinimumClearWidth.
        final double reqWidth = stairEnd == StairEnd.BOTTOM
                                ? flight.getBottomWidth()
                                : flight.getTopWidth();

        // A landing already in the analysed stair is sized directly, without involved components.
        final Optional<VerticalAccessElementLanding> landing =
                stairEnd == StairEnd.BOTTOM ? properties.getFirstLanding() : properties.getLastLanding();
        if (landing.isPresent())
        {
            checkLandingSize(element, landing.get(),
                    stairEnd, flight, reqDepth, reqWidth, Collections.emptyList());
            return;
        }

        // The footprint is built with the requested depth and this flight's width, passed
        // explicitly to getRequirementFootPrint.
        final ImmutableArea foundArea;
        if (stairEnd == StairEnd.BOTTOM)
        {
            getBeginningRequirement().setDepth(reqDepth);
            foundArea = getBeginningRequirement().getRequirementFootPrint(flight, reqWidth);
        }
        else
        {
            getEndRequirement().setDepth(reqDepth);
            foundArea = getEndRequirement().getRequirementFootPrint(flight, reqWidth);
        }
        checkLandingAtEnd(element, flight, foundArea, stairEnd, reqDepth, reqWidth);
    }

    // Searches a volume 300 above and below the end elevation over the requirement footprint. It
    // reports no landing, a sloped ramp where a level landing is needed, or an undersized landing.
    private void checkLandingAtEnd(
            SElement element, StairFlight flight, ImmutableArea area,
            StairEnd stairEnd, double reqDepth, double reqWidth)
    {
        double elevation = stairEnd == StairEnd.BOTTOM
                       ? flight.getBottomElevation()
                       : flight.getTopElevation();
        // A null search volume gives no result and no report.
        PolygonBrep polygonBrep = VerticalAccessElementUtils.createSearchBrep(
                area, elevation - 300, // Tolerances to fix geometry level errors
                elevation + 300);
        if (polygonBrep == null)
        {
            return;
        }
        ArrayList<IComponent> validComponents = new ArrayList<>();
        ArrayList<IComponent> searchResult = VerticalAccessElementUtils.findComponentsInBrep(polygonBrep,
                element, validComponents);
        // Nothing found and nothing at the end elevation both give the same
        // "noLandingAtEndOfStair" problem with the searched area as metadata.
        if (searchResult.isEmpty())
        {
            // No landing was found
            addCategorizedProblem(element, "noLandingAtEndOfStair", stairEnd,
                    new Object[]
                    { element.getDisplayNameForReport() },
                    VerticalAccessElementUtils.createLandingData(area, elevation), null);
            return;
        }

        // The element found at the end elevation is the landing candidate.
        final VerticalAccessElement landing =
                VerticalAccessElementUtils.findElementAtElevation(elevation, searchResult);
        if (landing == null)
        {
            addCategorizedProblem(element, "noLandingAtEndOfStair", stairEnd,
                    new Object[]
                    { element.getDisplayNameForReport() },
                    VerticalAccessElementUtils.createLandingData(area, elevation), null);
            return;
        }

        // A landing was found, check its dimensions and slope
        if (landing instanceof RampFlight)
        {
            // A ramp at the end counts as a landing that is not level; the allowed slope shown is
            // 0 percent.
            RampFlight rampFlight = (RampFlight) landing;
            final double slope = rampFlight.getSlope();
            PercentFormat percentForm = UnitSettingProxy.get().getPercentFormat();
            String slopeVal = percentForm.format(slope);
            // The formatted zero is the allowed slope in the problem text.
            String maxSlopeVal = percentForm.format(0L);
            Object[] arguments = new Object[]{ element.getDisplayNameForReport(), slopeVal,
                    maxSlopeVal };
            // Both ramp segment ends are lifted to their elevations so visualize() can draw the
            // slope and dimension against the top elevation.
            Point[] topElevatedPolygon = rampFlight.getTopSegmentPoints();
            Arrays.stream(topElevatedPolygon).forEach( point -> point.setZ(rampFlight.getTopElevation()));
            Point[] bottomElevatedPolygon = rampFlight.getBottomSegmentPoints();
            Arrays.stream(bottomElevatedPolygon).forEach( point -> point.setZ(rampFlight.getBottomElevation()));
            addCategorizedProblem(element, "NotLevelLanding", stairEnd, arguments,
                    new VerticalAccessElementUtils.SlopedLandingData(
                            topElevatedPolygon, rampFlight.getTopElevation(),
                            bottomElevatedPolygon, rampFlight.getBottomElevation()),
                    validComponents);
        }
        else
        {
            // Any other element found is taken as a stair landing and sized with the found
            // components as information.
            VerticalAccessElementLanding stairLanding =
                    (VerticalAccessElementLanding) landing;
            checkLandingSize(element, stairLanding,
                    stairEnd, flight, reqDepth, reqWidth, validComponents);
        }
    }

    // Sizes the landing by its minimum-area bounding box. The side less aligned with the flight
    // direction is the width and the other the depth; both are compared as squared lengths with
    // the squared requirements.
    private void checkLandingSize(SElement element, VerticalAccessElementLanding landing, StairEnd stairEnd, StairFlight flight, double reqDepth, double reqWidth, Collection<IComponent> validComponents)
    {
        // Box corners 0-1 and 1-2 give the two side vectors.
        Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(
                landing.getFootprintPoints());
        final Vector3d side0 = new Vector3d();
        side0.sub(boundingBox[0], boundingBox[1]);
        final Vector3d side1 = new Vector3d();
        side1.sub(boundingBox[1], boundingBox[2]);

        final double landingWidth;
        final double landingDepth;
        // Example: flight direction (0,1,0), side0 (1200,0,0), side1 (0,900,0): side0's dot
        // product is 0, so width is 1200 and depth 900; with a 1500 required depth it is too
        // small.
        if (Math.abs(flight.getTopDir().dot(side0)) < Math.abs(flight.getTopDir().dot(side1)))
        {
            landingWidth = side0.lengthSquared();
            landingDepth = side1.lengthSquared();
        }
        else
        {
            landingWidth = side1.lengthSquared();
            landingDepth = side0.lengthSquared();
        }

        // Squared values avoid square roots; the report converts them back with Math.sqrt.
        if (landingWidth < reqWidth * reqWidth || landingDepth < reqDepth * reqDepth)
        {
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
            Object[] argument = new Object[]{ element.getDisplayNameForReport(),
                    lengthFormat.format(Math.sqrt(landingDepth)),
                    lengthFormat.format(Math.sqrt(landingWidth)),
                    lengthFormat.format(reqDepth),
                    lengthFormat.format(reqWidth) };
            // The box is stored at the flight's end elevation for visualizeLandingTooSmall.
            double heightOffset = stairEnd == StairEnd.BOTTOM ? flight.getBottomElevation() : flight.getTopElevation();
            addCategorizedProblem(element, "LandingTooSmall", stairEnd, argument,
                    new VerticalAccessElementUtils.LandingData(boundingBox, heightOffset),
                    validComponents);
        }
    }

    /**
     * Checks the <i>cpMaximumFlightHeight</i> and <i>cpMaximumStairHeight</i> parameters of the
     * stair rule. Will create height problems if user has defined the values and the limits
     * are broken.
     * <i>cpMaximumFlightHeight</i> checks the largest height difference between consecutive
     * levels of the stair and
     * <i>cpMaximumStairHeight</i> checks the absolute highest-lowest for the stair overall.
     *
     * @param element    The element to be checked
     * @param properties The properties to be checked
     */
    private void checkFlightHeight(final SElement element, StairProperties properties)
    {
        // Either positive limit enables the gathering of elevations below.
        final double maxFlightHeight = cpMaximumFlightHeight.getDoubleValue();
        final double maxStairHeight = cpMaximumStairHeight.getDoubleValue();
        if (maxFlightHeight > 0 || maxStairHeight > 0)
        {
            // TreeSet keeps elevations sorted and drops duplicates, so consecutive entries are the
            // distinct levels in ascending order.
            TreeSet<Double> elevationList = new TreeSet<>();
            double maxDiff = 0.0;
            Double previous = null;
            StairFlight firstFlight = null;
            StairFlight lastFlight = null;

            VerticalAccessElement[] elements = properties.getElements();
            for (VerticalAccessElement elem : elements)
            {
                // Go through all the elements to find the first and last flight and the
                // landing elevations of the stair
                if (elem instanceof StairFlight)
                {
                    lastFlight = (StairFlight) elem;
                    if (firstFlight == null)
                    {
                        firstFlight = lastFlight;
                    }
                }
                else if (elem instanceof VerticalAccessElementLanding)
                {
                    VerticalAccessElementLanding landingElem = (VerticalAccessElementLanding) elem;
                    elevationList.add(landingElem.getElevation());
                }
            }
            // Flight ends are added besides landings, so a stair with no landings still has a
            // bottom and top level.
            if (firstFlight != null)
            {
                elevationList.add(firstFlight.getBottomElevation());
            }
            if (lastFlight != null)
            {
                elevationList.add(lastFlight.getTopElevation());
            }

            // At least two levels are needed for a difference. Example: levels {0, 1500, 3000}
            // give a largest step of 1500.
            if (maxFlightHeight > 0 && elevationList.size() > 1)
            {
                // If there is any elements
                for (Double h : elevationList)
                {
                    // If there is a previous elevation record (not the first one)
                    if (previous != null)
                    {
                        // Add the difference of the previous flight's height to current max
                        maxDiff = Math.max(maxDiff, Math.abs(h - previous));
                    }
                    previous = h; // Record the previous elevation
                }
                addDimensionViolation(element, Collections.emptyList(), maxDiff,
                        maxFlightHeight, "tooHighFlightHeight", false);
            }
            // check for the overall max minus min elevation
            if (maxStairHeight > 0)
            {
                // For the stair the height difference can be get by mere subtraction as
                // an heighest-lowest.
                double diff = Math.abs(elevationList.last() - elevationList.first());
                // Overall height is last minus first of the sorted set; with levels {0, 1500,
                // 3000} it is 3000.
                addDimensionViolation(element, Collections.emptyList(), diff,
                        maxStairHeight, "tooHighStairHeight", false);
            }
        }
    }

    // Reports when the narrowest part of the stair is below the minimum total width.
    private void checkTotalWidth(SElement element, StairProperties properties)
    {
        final double minWidth = cpMinimumTotalWidth.getDoubleValue();
        if (minWidth > 0)
        {
            // Flights contribute the narrower of their two end widths, landings their maximum
            // width, other elements Double.MAX_VALUE; e.g. flight widths 1100/1000 with a 1200
            // landing give 1000.
            final double minFlightWidth =
                    Arrays.stream(properties.getElements())
                        .mapToDouble(element1 -> {
                            if (element1 instanceof StairFlight)
                            {
                                final StairFlight flight = (StairFlight) element1;
                                return Math.min(flight.getBottomWidth(), flight.getTopWidth());
                            }
                            else if (element1 instanceof VerticalAccessElementLanding)
                            {
                                VerticalAccessElementLanding landingElem =
                                        (VerticalAccessElementLanding) element1;
                                return landingElem.getMaxWidth();
                            }
                            // Double.MAX_VALUE never falls below the limit, so stairs with no
                            // flights or landings pass.
                            return Double.MAX_VALUE;
                        }).min().orElseGet(() -> Double.MAX_VALUE);
            // "true" marks a lower-bound check.
            addDimensionViolation(element, Collections.emptyList(), minFlightWidth, minWidth,
                    "tooLowTotalWidth", true);
        }
    }

    // Reports when the shortest landing, judged by getMaxWidth, is below the minimum landing
    // length.
    private void checkLandingLength(SElement element, StairProperties properties)
    {
        final double minLength = cpMinimumLandingLength.getDoubleValue();
        if (minLength > 0)
        {
            // Non-landings contribute Double.MAX_VALUE, so a stair without landings yields no
            // problem.
            final double minLandingLength = Arrays.stream(properties.getElements())
                    .mapToDouble(element1 -> {
                        if (element1 instanceof VerticalAccessElementLanding)
                        {
                            VerticalAccessElementLanding landingElem =
                                    (VerticalAccessElementLanding) element1;
                            return landingElem.getMaxWidth();
                        }
                        return Double.MAX_VALUE;
                    }).min().orElseGet(() -> Double.MAX_VALUE);
            addDimensionViolation(element, Collections.emptyList(), minLandingLength, minLength,
                    "tooShortLanding", true);
        }
    }

    // Inclusive elevation comparison of two landings.
    private boolean isWithinElevation(VerticalAccessElementLanding la1,
            VerticalAccessElementLanding la2, double threshold)
    {
        return Math.abs(la2.getElevation() - la1.getElevation()) <= threshold;
    }

    // Finds the smallest step count of any flight, including the extra riser from
    // countFlightStepsWithNeighbor. It also reports two consecutive landings at different
    // elevations.
    private void checkFlightSteps(SElement element, StairProperties properties)
    {
        final int minimumFlightSteps = cpMinimumStairFlightSteps.getIntValue();
        if (minimumFlightSteps <= 0)
        {
            return;
        }
        // Consecutive landings more than 1 apart in elevation have no step between them.
        final double elevationDifferenceTolerance = 1;
        final VerticalAccessElement[] elements = properties.getElements();
        int minFlightSteps = Integer.MAX_VALUE;
        VerticalAccessElement previousElem = null;
        for (int i = 0; i < elements.length; i++)
        {
            VerticalAccessElement elem = elements[i];
            // Find the minimum of the flight steps
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                // Example: 15 steps plus one assumed riser before a higher landing counts as 16.
                final int numOfSteps = flight.getStepsAsArray().length +
                        countFlightStepsWithNeighbor(element, flight, elements, i);
                minFlightSteps = Math.min(numOfSteps, minFlightSteps);
            }
            else if (elem instanceof VerticalAccessElementLanding)
            {
                final VerticalAccessElementLanding landing =
                        (VerticalAccessElementLanding) elem;
                // Only directly consecutive landings are compared; previousElem is updated for
                // every element.
                if (previousElem instanceof VerticalAccessElementLanding)
                {
                    final VerticalAccessElementLanding previousLanding =
                            (VerticalAccessElementLanding) previousElem;
                    if (!isWithinElevation(previousLanding, landing, elevationDifferenceTolerance))
                    {
                        // Two landings with different elevation are found without a stair between
                        addValueProblem(element, Collections.emptyList(), "noStepBetweenElevatedLandings",
                                getString("noStepBetweenElevatedLandingsProblemTitle"), "", null, IssueSeverity.NORMAL);
                    }
                }
            }
            previousElem = elem;
        }
        // With no flights the count stays Integer.MAX_VALUE and no problem results.
        addCountViolation(element, minFlightSteps, minimumFlightSteps, "tooFewStepsInFlight", true);
    }

    // Reports when the largest step count of any flight, counted as in checkFlightSteps, exceeds
    // the maximum.
    private void checkMaxFlightSteps(SElement element, StairProperties properties)
    {
        // Read through getValue and Number, unlike the minimum's getIntValue.
        final int maxSteps = ((Number) cpMaximumStairFlightSteps.getValue()).intValue();
        if (maxSteps <= 0)
        {
            return;
        }
        // Starts below every real count, so a stair without flights never exceeds the limit.
        int maxFlightSteps = -Integer.MAX_VALUE;

        final VerticalAccessElement[] elements = properties.getElements();
        for (int i = 0; i < elements.length; i++)
        {
            VerticalAccessElement elem = elements[i];
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                final int numOfSteps = flight.getStepsAsArray().length +
                        countFlightStepsWithNeighbor(element, flight, elements, i);
                maxFlightSteps = Math.max(numOfSteps, maxFlightSteps);
            }
        }
        // "false" marks an upper-bound check.
        addCountViolation(element, maxFlightSteps, maxSteps, "tooHighFlight", false);
    }

    /**
     * Counts the extra step of a flight: when the landing following the flight lies more than
     * the tolerance above the last step, a riser is assumed behind the last step and one step is
     * added to the flight step count.
     *
     * @param element the walked element
     * @param flight the StairFlight being counted
     * @param elements the list of the all the elements
     * @param i the index of the current element
     * @return number of padding steps to add to the count
     */
    private int countFlightStepsWithNeighbor(SElement element, StairFlight flight, VerticalAccessElement[] elements, int i)
    {
        // Returns 1 when a landing above the flight's last step is more than 50 higher, meaning an
        // extra riser; otherwise 0. The last element of the stair always gives 0.
        final StairStep[] steps = flight.getStepsAsArray();
        if (steps.length == 0)
        {
            return 0;
        }
        // Elevation of the last (top) step of the flight.
        double lastStepHeight = steps[steps.length - 1].getElevation();
        double heightTolerance = 50;
        // A flight that is the last element has nothing beyond it to compare.
        if (i != elements.length - 1)
        {
            // A landing right after the flight is tested first; if it is within 50 of the last
            // step, the geometric search below still runs.
            if (elements[i+1] instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landingElem =
                        (VerticalAccessElementLanding) elements[i+1];
                // Example: last step at 2800 and landing at 2990 differ by 190, more than 50.
                if (landingElem.getElevation() - lastStepHeight > heightTolerance)
                {
                    // Assume there is a riser behind the last step
                    return 1;
                }
            }
            // Search for a landing in front of the top of the flight
            ImmutableArea endFootprint = getEndRequirementFootprint(StairEnd.TOP, flight);
            // Searches the top footprint from getEndRequirementFootprint, which sets the shared
            // end requirement's depth to 1000, within 300 of the last step.
            PolygonBrep polygonBrep = VerticalAccessElementUtils.createSearchBrep(
                    endFootprint,
                    // Tolerances to fix broken geometry
                    lastStepHeight - 300, lastStepHeight + 300);
            if (polygonBrep == null)
            {
                return 0;
            }
            ArrayList<IComponent> validComponents = new ArrayList<>();
            ArrayList<IComponent> searchResult =
                    VerticalAccessElementUtils.findComponentsInBrep(polygonBrep, element, validComponents);
            if (searchResult.isEmpty())
            {
                return 0;
            }
            VerticalAccessElement elem =
                    VerticalAccessElementUtils.findElementAtElevation(lastStepHeight, searchResult);
            // Only a landing found at the last step's elevation can add a riser.
            if (elem instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landingElem = (VerticalAccessElementLanding) elem;
                if (landingElem.getElevation() - lastStepHeight > heightTolerance)
                {
                    // Assume there is a riser behind the last step
                    return 1;
                }
            }
        }
        return 0;
    }

    // Bottom end first, then top end; each is independent.
    private void checkSlabConnections(SElement element, StairProperties properties)
    {
        checkBottomSlabs(element, properties);
        checkTopSlabs(element, properties);
    }

    // No top flight means no top connection to check; otherwise missing slabs are reported if
    // enabled, and present slabs are checked for riser uniformity if enabled.
    private void checkTopSlabs(SElement element, StairProperties properties)
    {
        StairFlight topFlight = properties.getTopFlight();
        if (topFlight == null)
        {
            return;
        }
        // Slabs the analysis connected to the top of the flight.
        IComponent[] topComponents = topFlight.getTopSlabs();
        if (topComponents.length == 0)
        {
            if (cpCheckSlabConnections.getBooleanValue())
            {
                // No slab connections, no components to check
                addSlabConnectionProblem(element, "noSlabConnectionEnd");
            }
        }
        else if (cpCheckUniformRiserHeights.getBooleanValue())
        {
            checkRiserUniformity(element, topFlight, topComponents, "nonUniformStepsEnd");
        }
    }

    // Bottom counterpart of checkTopSlabs.
    private void checkBottomSlabs(SElement element, StairProperties properties)
    {
        StairFlight bottomFlight = properties.getBottomFlight();
        if (bottomFlight == null)
        {
            return;
        }
        IComponent[] bottomComponents = bottomFlight.getBottomSlabs();
        if (bottomComponents.length == 0)
        {
            if (cpCheckSlabConnections.getBooleanValue())
            {
                // No slab connections, no components to check
                addSlabConnectionProblem(element, "noSlabConnectionBegin");
            }
        }
        else if (cpCheckUniformRiserHeights.getBooleanValue())
        {
            checkRiserUniformity(element, bottomFlight, bottomComponents, "nonUniformStepsBegin");
        }
    }

    // Compares the flight's end elevation with the end step's elevation. A difference above 20 is
    // reported against the flight riser height, as too small when below it and too large when
    // above it. The key selects which end is compared.
    private void checkRiserUniformity(
            SElement element, StairFlight flight, IComponent[] components, String key)
    {
        StairStep[] steps = flight.getStepsAsArray();
        if (steps.length > 0)
        {
            double stepElevation = 0;
            double slabElevation = 0;
            // Only the two keys used by checkBottomSlabs and checkTopSlabs set the elevations; any
            // other key leaves both at 0.
            if ("nonUniformStepsBegin".equals(key))
            {
                stepElevation = flight.getBottomElevation();
                slabElevation = steps[0].getElevation();
            }
            if ("nonUniformStepsEnd".equals(key))
            {
                stepElevation = flight.getTopElevation();
                slabElevation = steps[steps.length - 1].getElevation();
            }
            // Example with riser 170: a difference of 100 is reported as below the riser, 250 as
            // above it, and exactly 170 passes.
            final double difference = Math.abs(slabElevation - stepElevation);
            // Allow a small tolerance
            if (difference > 20)
            {
                // The below flag is chosen by the value itself, so the limit is exceeded from
                // whichever side the difference lies.
                double riserHeight = flight.getRiserHeight();
                addDimensionViolation(
                        element, Arrays.asList(components), difference, riserHeight, key,
                        difference < riserHeight);
            }
        }
    }

    // Missing slab connections are raised to MAJOR with automatic severities, NORMAL otherwise.
    private void addSlabConnectionProblem(SElement element, final String msg)
    {
        createProblemForElement(
                element, msg,
                new Object[]
                { element.getDisplayNameForReport() },
                        spUseAutomaticSeverities.getBooleanValue()
                        ? IssueSeverity.MAJOR
                        : IssueSeverity.NORMAL);
    }

    // Measures the clear gap over three sampled steps of each flight and reports the smallest one
    // below the minimum.
    private void checkClearWidth(final SElement element, StairProperties properties)
    {
        final double minWidth = cpMinimumClearWidth.getDoubleValue();
        if (minWidth > 0)
        {
            double minimum = Double.MAX_VALUE;
            // The set of components given to measureGap holds only the stair element.
            HashSet<IComponent> l = new HashSet<>();
            l.add(element);
            // Two points reused for every sample; only their heights (500 and 1500 above the step)
            // are set, and they are passed to measureGap as the first argument.
            Point[] stepRectangle = new Point[]{ new Point(), new Point() };
            for (VerticalAccessElement elem : properties.getElements())
            {
                if (elem instanceof StairFlight)
                {
                    final StairFlight flight = (StairFlight) elem;
                    final StairStep[] steps = flight.getStepsAsArray();
                    // The steps.length > 0 guard lets flights without steps add nothing.
                    for (int x = 0; steps.length > 0 && x < 3; x++)
                    {
                        // Samples start, one third and two thirds: 10 steps give indices 0, 3, 6;
                        // 2 steps give 0, 0, 1.
                        StairStep step = steps[(steps.length * x / 3) % steps.length];
                        Point[] polygonPoints = step.getNotCoveredFootprint();
                        final double stepElevation = step.getElevation();
                        // Heights are recomputed for every sampled step from its own elevation.
                        stepRectangle[0].set(0, 0, stepElevation + 500);
                        stepRectangle[1].set(0, 0, stepElevation + 1500);
                        // The step's minimum box is rotated so edge 0-1 matches the step's start
                        // segment before the gap is measured.
                        final Point[] measurementRectangle =
                                GeomUtils.minimumAreaBoundingBox2d(polygonPoints);
                        final Point[] directionEdge = step.getStartSegment();
                        orientBoundingBox(measurementRectangle, directionEdge[0], directionEdge[1]);
                        minimum = Math.min(
                                AccessibilityRuleUtils.measureGap(
                                        stepRectangle, measurementRectangle,
                                        l, new ArrayList<>()),
                                minimum);
                    }
                }
            }
            // With no sampled steps minimum stays Double.MAX_VALUE and nothing is reported.
            addDimensionViolation(element, Collections.emptyList(), minimum, minWidth, "tooLowClearWidth", true);
        }
    }

    // Rotates the four box corners one place when edge 1-2 matches the direction edge length
    // better than edge 0-1, so edge 0-1 ends up along the direction edge. The array is changed in
    // place.
    public static void orientBoundingBox(Point[] boundingBoxPoints, Point edgePoint0, Point edgePoint1)
    {
        // Lengths are compared as squared distances.
        final double directionEdgeLengthSqr = edgePoint0.distanceSquared(edgePoint1);
        final double currentOrientationDifference = Math.abs(directionEdgeLengthSqr -
                boundingBoxPoints[0].distanceSquared(boundingBoxPoints[1]));
        final double swappedOrientationDifference = Math.abs(directionEdgeLengthSqr -
                boundingBoxPoints[1].distanceSquared(boundingBoxPoints[2]));
        // Example: direction edge 1000 long, box edges 0-1 = 300 and 1-2 = 1000; the swapped
        // difference is 0, so corners rotate and the new 0-1 edge is 1000 long.
        if (swappedOrientationDifference < currentOrientationDifference)
        {
            // Length of this edge does not match that of the direction edge,
            // swap points by 1 step
            Point p0 = boundingBoxPoints[0];
            boundingBoxPoints[0] = boundingBoxPoints[1];
            boundingBoxPoints[1] = boundingBoxPoints[2];
            boundingBoxPoints[2] = boundingBoxPoints[3];
            boundingBoxPoints[3] = p0;
        }
    }

    // Checks each landing's free area against the landing clear width.
    private void checkLandingClearWidth(SElement element, StairProperties properties)
    {
        final double minWidth = cpMinimumLandingClearWidth.getDoubleValue();
        if (minWidth > 0)
        {
            Arrays.stream(properties.getElements())
                .filter(VerticalAccessElementLanding.class::isInstance)
                .map(VerticalAccessElementLanding.class::cast)
                .forEach(lendingElement -> checkLandingClearance(element, minWidth, lendingElement));
        }
    }

    // A landing with no free area, or with a narrow part, is reported; the arguments are the
    // element itself and the formatted minimum.
    private void checkLandingClearance(SElement element, final double minWidth, VerticalAccessElementLanding l)
    {
        Area freeArea = getLandingFreeArea(l, element);
        // An empty free area fails at once, as hasNarrowPart is then not called.
        boolean problem = freeArea.isEmpty() || hasNarrowPart(freeArea, minWidth, 1);
        if (problem)
        {
            LengthFormat lengthFormat = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
            createProblemForElement(element, "tooLowLandingClearWidth",
                    new Object[]
                    { element, lengthFormat.format(minWidth) }, IssueSeverity.NORMAL);
        }
    }

    // Tests the largest free polygon in three ways: its minimum bounding rectangle's shorter side,
    // whether eroding by half the width leaves exactly one large piece, and whether eroding then
    // regrowing changes its size by more than 4 percent.
    private static boolean hasNarrowPart(Area area, double minWidth, double cleaningTolerance)
    {
        // Only the largest polygon of the free area is judged; cleaning with the tolerance removes
        // tiny details first.
        MArea largestArea = com.renlerex.geometry.primitive2d.Area.create(area).getLargestPolygon().toArea();
        largestArea.clean(cleaningTolerance);
        // Size before the resizing, for the ratio test.
        double areaSquare = largestArea.getSize();

        // Check the minimum bounding rectangle (MBR)
        if (!largestArea.isEmpty()
                && largestArea.getMinimumBoundingRectangle().getShorterRectangleSegmentLength() < minWidth)
        {
            // Too narrow
            return true;
        }
        // Shrinking by half the width removes any part narrower than minWidth, which can split the
        // area or make it vanish.
        largestArea.resize(-minWidth / 2, false);
        // Zero or several pieces of at least 100 in area after shrinking mean a narrow neck or a
        // region too small.
        if (hasMultipleLargeAreas(largestArea))
        {
            return true;
        }

        // Growing back by the same amount restores wide regions but not what the shrink removed.
        largestArea.resize(minWidth / 2, false);
        final double resizedAreaSquare = largestArea.getSize();
        // Example: area 1,000,000 regrown to 950,000 gives a ratio of about 1.053, above 1.04, so
        // the landing counts as narrow.
        final double ratio = Math.max(resizedAreaSquare, areaSquare)
                / Math.min(resizedAreaSquare, areaSquare);
        if (ratio > 1.04)
        {
            // Too narrow or too small
            return true;
        }
        return false;
    }

    // True unless exactly one polygon has an area of 100 or more, so an empty area also gives
    // true.
    private static boolean hasMultipleLargeAreas(MArea area)
    {
        int numLarge = 0;
        for (MPolygon2d poly : (List<MPolygon2d>) (List<?>) area.getPolygons())
        {
            double size = poly.getArea();
            if (size >= 100)
            {
                ++numLarge;
            }
        }
        // Exactly one large piece is the only passing case.
        return numLarge != 1;
    }

    // Landing footprint minus the areas of the other components standing on it.
    private Area getLandingFreeArea(VerticalAccessElementLanding l, SElement element)
    {
        Area freeFromNonStairComponent = AreaUtils.polygonToArea(l.getFootprintPoints());
        // The component list is built before subtraction starts, so each component's filter test
        // sees the full footprint.
        findComponentsOnLanding(element, l, freeFromNonStairComponent).forEach(
                c -> freeFromNonStairComponent.subtract(
                        Proxies.get(this).getAreasAndFootprintsProxy().getAreaCopy(c)));
        return freeFromNonStairComponent;
    }

    // Finds components above the landing (up to 2000 over it, within the stair's XY bounds) that
    // overlap the landing area. Excluded are this element, stairs, spaces, openings, and
    // components that cover exactly the landing.
    private List<IComponent> findComponentsOnLanding(
            final SElement element, VerticalAccessElementLanding landing, Area landingArea)
    {
        Point min = new Point();
        Point max = new Point();
        Proxies proxies = Proxies.get(this);
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        sceneModelProxy.getBounds(element, min, max);
        // Vertical range is from landing elevation up to 2000 above it.
        min.setZ(landing.getElevation());
        max.setZ(landing.getElevation() + 2000);
        // Landing polygon area converted with AreaUnitType.SQUARE_MILLIMETER.getInternalValue for
        // comparison with AreaUtils.getArea.
        final double landingArea1 = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(
                GeomUtils2D.polygonArea(landing.getFootprintPoints()));
        // Stairs, spaces and openings never count as obstructions, nor does the checked element.
        EntityFilterInterface intersecting = entity -> {
            if (entity == element || entity instanceof SStair
                    || entity instanceof SSpace || entity instanceof SOpening)
            {
                return false;
            }

            // java.awt.geom.Area.intersect keeps only the overlap with the landing.
            AreasAndFootprintsProxy geometryProxy = proxies.getAreasAndFootprintsProxy();
            Area intersection = geometryProxy.getAreaCopy(entity);
            intersection.intersect(landingArea);
            if (intersection.isEmpty())
            {
                // No overlap with landing
                return false;
            }
            // Ignore components whose area and overlap both equal the landing area
            return !(Math.abs(AreaUtils.getArea(geometryProxy.getArea(entity))
                    - landingArea1) < 0.0001
                    && Math.abs(AreaUtils.getArea(intersection) - landingArea1) < 0.0001);
        };
        // Components the filter accepts are collected into searchResult by the scene search.
        final List<IComponent> searchResult = new ArrayList<>();
        sceneModelProxy.search(min, max, intersecting, 0, 0, searchResult);
        return searchResult;
    }

    // Estimates the nosing length at every third step pair. It casts a ray through the stair mesh
    // from the lower step's centroid towards the next step's centroid, and measures in 2D from the
    // first hit to the next step's outline. The smallest such length is reported when above the
    // maximum.
    private void checkNosing(SElement element, StairProperties properties)
    {
        // Allow a small noise
        double minAccepted = 0.1;
        // Zero or less disables the check.
        final double maxNosingLength = cpMaximumNosingLength.getDoubleValue();
        if (maxNosingLength <= 0)
        {
            return;
        }
        // A stair without triangles has nothing to intersect.
        TriangleIterator triangles =
                Proxies.get(this).getSceneModelProxy().getTriangleIterator(element);
        if (!triangles.hasNext())
        {
            return;
        }
        VerticalAccessElement[] elements = properties.getElements();
        Point sourcePoint = new Point();
        Point targetPoint = new Point();
        Vector3d direction = new Vector3d();
        Point intersectionPoint = new Point();
        Point v0 = new Point();
        Point v1 = new Point();
        Point v2 = new Point();

        // The search stops early once a squared length at or below minAccepted (0.1) is found,
        // since nothing smaller matters.
        double minNosingLenSqr = Double.MAX_VALUE;
        for (int i = 0; i < elements.length; i++)
        {
            VerticalAccessElement elem = elements[i];
            // Later flights are skipped once such a near-zero length is found.
            if (minNosingLenSqr > minAccepted && elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                StairStep[] steps = flight.getStepsAsArray();
                // Check every third step
                int offset = 3;
                // Pairs (0,1), (3,4), (6,7)... are sampled; single-step flights are skipped.
                for (int j = 1; steps.length > 1 && j < steps.length && minNosingLenSqr >
                        minAccepted; j += offset)
                {
                    StairStep prevStep = steps[j - 1];
                    StairStep nextStep = steps[j];
                    Point[] nosingPoly1 = prevStep.getFootprintPoints();
                    Point[] nosingPoly2 = nextStep.getFootprintPoints();

                    // The ray lies 10 above the lower step from its centroid towards the upper
                    // step's centroid.
                    GeomUtils2D.polygonCentroid(nosingPoly1, sourcePoint);
                    GeomUtils2D.polygonCentroid(nosingPoly2, targetPoint);
                    // Both centroids are set to the same height, so the ray is horizontal.
                    double height = prevStep.getElevation() + 10;
                    targetPoint.z = sourcePoint.z = height;

                    direction.sub(targetPoint, sourcePoint);
                    direction.normalize();

                    // The nearest triangle intersection along the ray is kept as the first hit.
                    double minDistSqr = Double.MAX_VALUE;
                    Point3d firstCorner = null;
                    // The iterator is consumed by this scan and reset after it so the next pair
                    // can scan again.
                    while (triangles.hasNext())
                    {
                        triangles.next(v0, v1, v2);
                        char res = GeomUtils.rayTriangleIntersection(
                                        sourcePoint, direction, v0, v1, v2,
                                        intersectionPoint, true);
                        if (res == 'i')
                        {
                            // Intersection is valid as it's along the ray
                            double rayDistSqr = sourcePoint.distanceSquared(intersectionPoint);
                            if (rayDistSqr < minDistSqr)
                            {
                                if (firstCorner == null)
                                {
                                    firstCorner = new Point(intersectionPoint);
                                }
                                else
                                {
                                    firstCorner.set(intersectionPoint);
                                }
                                minDistSqr = rayDistSqr;
                            }
                        }
                    }
                    // Reset before the next sampled pair.
                    triangles.reset();

                    // In case there is no nosing, the below code uses the nosing polygons
                    // to find the edges of the step
                    sourcePoint.z = targetPoint.z = 0;
                    // Two hits are needed: the first from the mesh or the lower outline, the
                    // second from the upper step outline.
                    int hits = 0;
                    Point3d firstHit = firstCorner;
                    // Without a mesh hit, the crossing of the centroid line with the lower step's
                    // outline is used; a crossing counts only when segmentSegmentIntersection2d
                    // returns 'e'.
                    if (firstHit == null)
                    {
                        firstHit = new Point3d();
                        for (int k = 0; k < nosingPoly1.length; k++)
                        {
                            int k2 = (k + 1) % nosingPoly1.length;
                            Point p2 = nosingPoly1[k];
                            Point p3 = nosingPoly1[k2];
                            char intersectionFound = GeomUtils.segmentSegmentIntersection2d(
                                    sourcePoint, targetPoint, p2, p3, firstHit);
                            if (intersectionFound == 'e')
                            {
                                ++hits;
                                break;
                            }
                        }
                    }
                    else
                    {
                        ++hits;
                    }

                    // Crossing of the centroid line with the upper step's outline.
                    Point3d secondHit = new Point3d();
                    for (int k = 0; k < nosingPoly2.length; k++)
                    {
                        int k2 = (k + 1) % nosingPoly2.length;
                        Point p2 = nosingPoly2[k];
                        Point p3 = nosingPoly2[k2];
                        char intersectionFound = GeomUtils.segmentSegmentIntersection2d(sourcePoint,
                                targetPoint, p2, p3, secondHit);
                        if (intersectionFound == 'e')
                        {
                            ++hits;
                            break;
                        }
                    }

                    // With both hits the nosing length is their 2D distance, kept as the smallest
                    // squared value.
                    if (hits == 2)
                    {
                        double nosingLenSqr = GeomUtils2D.lengthSquared(firstHit, secondHit);
                        minNosingLenSqr = Math.min(minNosingLenSqr, nosingLenSqr);
                    }
                }
            }
        }
        // If no pair gave two hits, nothing is reported.
        if (minNosingLenSqr < Double.MAX_VALUE)
        {
            double minLength = Math.sqrt(minNosingLenSqr);
            addDimensionViolation(element, Collections.emptyList(), minLength, maxNosingLength, "tooLongNosing", false);
        }
    }

    // Looks for a gap between steps by casting a horizontal ray, at the mid-height of every third
    // consecutive step pair, between their centroids. A pair whose ray hits no triangle of the
    // stair marks the stair as having open risers.
    private void checkOpenRisers(SElement element, StairProperties properties)
    {
        if (cpAllowOpenRisers.getBooleanValue())
        {
            return;
        }
        // Without triangles there is nothing to test.
        TriangleIterator triangles =
                Proxies.get(this).getSceneModelProxy().getTriangleIterator(element);
        if (!triangles.hasNext())
        {
            return;
        }
        VerticalAccessElement[] elements = properties.getElements();
        boolean openRiser = false;
        Point sourcePoint = new Point();
        Point targetPoint = new Point();
        Point intersectionPoint = new Point();
        Vector3d direction = new Vector3d();
        Point v0 = new Point();
        Point v1 = new Point();
        Point v2 = new Point();
        // The outer and inner loops stop as soon as one open riser is found.
        for (int i = 0; i < elements.length && !openRiser; i++)
        {
            VerticalAccessElement elem = elements[i];
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                // Go through every third step
                StairStep[] steps = flight.getStepsAsArray();
                int offset = 3;
                // Same sampling as checkNosing: pairs (0,1), (3,4), (6,7)...
                for (int j = 1; steps.length > 1 && j < steps.length && !openRiser; j += offset)
                {
                    StairStep prevStep = steps[j - 1];
                    StairStep nextStep = steps[j];
                    Point[] nosingPoly1 = prevStep.getFootprintPoints();
                    Point[] nosingPoly2 = nextStep.getFootprintPoints();
                    GeomUtils2D.polygonCentroid(nosingPoly1, sourcePoint);
                    GeomUtils2D.polygonCentroid(nosingPoly2, targetPoint);
                    // Mid-height between the two step elevations, where a riser would be.
                    double height = 0.5 * (prevStep.getElevation() + nextStep.getElevation());
                    targetPoint.z = sourcePoint.z = height;
                    direction.sub(targetPoint, sourcePoint);
                    direction.normalize();
                    // Assumed open until a triangle hit closes it; a single hit is enough.
                    openRiser = true;
                    while (triangles.hasNext() && openRiser)
                    {
                        triangles.next(v0, v1, v2);
                        char res = GeomUtils.rayTriangleIntersection(
                                sourcePoint, direction, v0, v1, v2, intersectionPoint, true);
                        if (res == 'i')
                        {
                            // Mark as closed riser
                            openRiser = false;
                        }
                    }
                    // The iterator is reset so the next pair scans the mesh again.
                    triangles.reset();
                }
            }
        }
        // Only the first open pair found is needed for the report.
        if (openRiser)
        {
            createProblemForElement(element, "openRisers", new Object[]
            { element.getDisplayNameForReport() }, IssueSeverity.NORMAL);
        }
    }

    // Landing footprint shrunk by 100 and cleaned, taking its largest polygon with 10_000 as size
    // argument and setting all points to the given elevation. Falls back to the unshrunk footprint
    // when nothing remains.
    static Point[] buildLandingFootprintAtElevation(VerticalAccessElementLanding landing,
            double elevation)
    {
        Point[] footprint = landing.getFootprintPoints();
        Area originalFootprint = AreaUtils.polygonToArea(footprint);
        // Shrinking also removes thin slivers, which the cleaning then drops.
        AreaUtils.resizeArea(originalFootprint, -100); // Shrink by 100 to clip offset errors
        AreaUtils.cleanArea(originalFootprint, 1);
        // Null when no polygon remains after shrinking and cleaning.
        Point[] onFloor = AreaUtils.getLargestPolygon(originalFootprint, 10_000);
        if (onFloor == null)
        {
            onFloor = footprint; // Everything was cleaned away, just use the initial polygon
        }
        // Z is set on the returned points, whichever polygon was chosen.
        Arrays.stream(onFloor).forEach( point -> point.setZ(elevation));
        return onFloor;
    }

    // Step uncovered footprint with 100-by-100 areas removed at both short ends of its minimum
    // box, then cleaned and reduced to its largest polygon at the given elevation. Falls back to
    // the untrimmed footprint.
    private static Point[] buildStepFootprintAtElevation(StairStep step, double elevation)
    {
        final Point[] footprintPoints = step.getNotCoveredFootprint();
        final Area footprint = AreaUtils.polygonToArea(footprintPoints);
        final double cornerTolerance = 100;
        // The two short sides of the minimum box are the step's ends.
        final Point[][] corners = RotatingCalipers.getShortSegmentsFromBoundingBox(
                RotatingCalipers.minimumAreaBoundingBox2D(footprintPoints));
        // Define corner tolerance areas
        final Point[] corner0Area = new Point[]{ new Point(), new Point(),
                new Point(), new Point() };
        // Rectangle around the first short side, 100 on both axes, subtracted from the footprint.
        GeomUtils2D.getSegmentRectangle(corners[0][0], corners[0][1],
                cornerTolerance, cornerTolerance, corner0Area);
        footprint.subtract(AreaUtils.polygonToArea(corner0Area));
        // The same array is refilled for the second short side after the first has been
        // subtracted.
        final Point[] corner1Area = corner0Area; // No need to allocate more vertices
        GeomUtils2D.getSegmentRectangle(corners[1][0], corners[1][1],
                cornerTolerance, cornerTolerance, corner1Area);
        footprint.subtract(AreaUtils.polygonToArea(corner1Area));

        AreaUtils.cleanArea(footprint, 1);
        // Null when nothing large enough remains after trimming.
        final Point[] onFloor = AreaUtils.getLargestPolygon(footprint, 10_000);
        Point [] returnPointsArray = onFloor == null ? footprintPoints : onFloor;
        Arrays.stream(returnPointsArray).forEach( tmpPoint -> tmpPoint.setZ(elevation));
        return returnPointsArray;
    }

    // Thin rectangle (width 0.1) around the tread segment measured at treadDistance, at step
    // elevation; null when the tread length is not positive, which callers skip.
    private static Point[] buildTreadRectangle(StairStep step, double treadDistance)
    {
        Point[] treadRectangle = null;
        Point tread0 = new Point();
        Point tread1 = new Point();
        // calculateTreadLengthWithDistance also fills tread0 and tread1 with the segment ends.
        if (step.calculateTreadLengthWithDistance(treadDistance, tread0, tread1) > 0)
        {
            treadRectangle = new Point[]{ new Point(), new Point(), new Point(), new Point() };
            GeomUtils2D.getSegmentRectangle(tread0, tread1, 0.1, treadRectangle);
            for (Point point : treadRectangle)
            {
                point.setZ(step.getElevation());
            }
        }
        return treadRectangle;
    }

    // Checks headroom for people walking under the stair. Each step or landing footprint that lies
    // over a slab is projected up to the slabs' top level, and the vertical distance up to the
    // stair and its decomposed slabs, stairs and coverings is measured. Distances from 1300 up to
    // the minimum are obstructions.
    private void checkHeadClearanceUnder(final SElement element, final StairProperties properties)
    {
        final double minHeightUnder = cpMinimumHeadClearanceUnder.getDoubleValue();
        // Values of 30 or less disable the check.
        if (minHeightUnder - 30 <= 0)
        {
            return; // Below tolerance threshold
        }

        Point min = new Point();
        Point max = new Point();
        Proxies proxies = Proxies.get(this);
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        // Search box is the stair's XY bounds, from 1000 below to 1000 above its lowest point.
        sceneModelProxy.getBounds(element, min, max);
        // max.z must be set from the unchanged min.z before min.z is lowered.
        max.z = min.z + 1000;
        min.z -= 1000;

        // Slabs found in the box are the surfaces people could walk under the stair on.
        IComponent[] slabs = sceneModelProxy.search(min, max, SSlab.class, 0);
        if (slabs.length == 0)
        {
            return;
        }
        // Collect the area of the slabs
        Area lowerSlabSurface = new Area();
        // The highest top of any found slab becomes the projection height; min and max are reused
        // as scratch for each slab's bounds.
        double topElevation = -Double.MAX_VALUE;
        for (IComponent slab : slabs)
        {
            lowerSlabSurface.add(proxies.getAreasAndFootprintsProxy().getArea(slab));
            sceneModelProxy.getBounds(slab, min, max);
            topElevation = Math.max(topElevation, max.z);
        }
        Map<SElement,Segment3d> obstructions = new HashMap<>();
        // The set passed to collectVerticalViolations holds the stair itself and its decomposed
        // slabs, stairs and coverings.
        Set<SElement> ignoredElements = new HashSet<>();
        ignoredElements.add(element);
        // All decomposed SElements at any depth are examined.
        for (IComponent component : element.getRelated(
                SDecomposes.class, true, SElement.class, Integer.MAX_VALUE))
        {
            if (component instanceof SSlab
                    || component instanceof SStair
                    || component instanceof SCovering)
            {
                // Measure against the stair and its decomposed slabs, stairs and coverings
                ignoredElements.add((SElement) component);
            }
        }

        // Only footprints that lie over a slab are measured.
        for (VerticalAccessElement elem : properties.getElements())
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                for (StairStep step : flight.getStepsAsArray())
                {
                    // Step footprints are trimmed at the ends and lifted to the slab top level.
                    Point[] headPolygon = buildStepFootprintAtElevation(step, topElevation);
                    if (headPolygon == null || headPolygon.length <= 0)
                    {
                        continue;
                    }
                    // Intersecting with the union of slab areas keeps only steps over a slab.
                    Area foundAreas = AreaUtils.polygonToArea(headPolygon);
                    foundAreas.intersect(lowerSlabSurface); // Check if head exists under a slab
                    if (foundAreas.isEmpty())
                    {
                        continue;
                    }

                    // Distances from 1300 up to (not including) the minimum count as violations.
                    collectVerticalViolations(1300, minHeightUnder, headPolygon, ignoredElements,
                            obstructions);
                }
            }
            else if (elem instanceof VerticalAccessElementLanding)
            {
                final VerticalAccessElementLanding landing =
                        (VerticalAccessElementLanding) elem;
                // Landings use their shrunk footprint at the slab top level.
                Point[] landingPolygon = buildLandingFootprintAtElevation(landing, topElevation);
                if (landingPolygon == null || landingPolygon.length <= 0)
                {
                    continue;
                }

                Area foundAreas = AreaUtils.polygonToArea(landingPolygon);
                foundAreas.intersect(lowerSlabSurface); // Check if head exists under a slab
                if (foundAreas.isEmpty())
                {
                    continue;
                }

                collectVerticalViolations(1300, minHeightUnder, landingPolygon, ignoredElements,
                        obstructions);
            }
        }

        // Any obstruction gives a single problem, with all found slabs added as information.
        if (!obstructions.isEmpty())
        {
            Object[] arguments = new Object[]{ element.getDisplayNameForReport() };
            IssueSeverity severity = IssueSeverity.NORMAL;
            // With automatic severities this problem is lowered to MINOR.
            if (spUseAutomaticSeverities.getBooleanValue())
            {
                severity = IssueSeverity.MINOR;
            }

            createProblemForElement(element, "notEnoughClearSpaceUnder", arguments, severity)
                    .addInvolvedEntities(Arrays.asList(slabs), DecisionState.INFORMATION);
        }
    }

    // Checks headroom above the stair: each step or landing footprint is measured vertically
    // against components above it, other than railings, openings and ignored decomposed parts.
    // Distances from 1300 up to the minimum are violations. With a visualizer the offending
    // segments are also drawn.
    private void checkHeadClearanceAbove(
            SElement element, StairProperties properties, VisualizerInterface vi)
    {
        final double minHeightAbove = cpMinimumHeadClearanceAbove.getDoubleValue();
        // 1300 is the fixed lower bound passed to collectVerticalViolations, so a minimum at or
        // below it leaves no range to violate.
        if (minHeightAbove <= 1300)
        {
            return;
        }

        VerticalAccessElement[] elements = properties.getElements();
        Point min = new Point();
        Point max = new Point();
        SceneModelProxy sceneModelProxy = Proxies.get(this).getSceneModelProxy();
        // Search box is the stair bounds raised at the top by the required clearance.
        sceneModelProxy.getBounds(element, min, max);
        max.z += minHeightAbove;
        // Every component in that box is a candidate obstruction.
        IComponent[] collidingElements = sceneModelProxy.search(min, max, 0);
        // Decomposed slabs, stairs and coverings are not added here, so they can still count as
        // obstructions above.
        Set<SElement> ignoredElement = new HashSet<>();
        ignoredElement.add(element);
        for (IComponent component : element.getRelated(
                SDecomposes.class, true, SElement.class, Integer.MAX_VALUE))
        {
            // Other decomposed parts of the stair are ignored.
            if (!(component instanceof SSlab
                    || component instanceof SStair
                    || component instanceof SCovering))
            {
                // Ignore decomposed parts, except slabs, stairs and coverings
                ignoredElement.add((SElement) component);
            }
        }

        // Railings and openings never obstruct headroom here.
        Set<SElement> obstructionElements = new HashSet<>();
        for (IComponent element1 : collidingElements)
        {
            if (element1 instanceof SElement)
            {
                SElement elem = (SElement) element1;
                // Elements in the ignored set are dropped.
                if (!(elem instanceof SRailing
                        || elem instanceof SOpening
                        || ignoredElement.contains(elem)))
                {
                    obstructionElements.add(elem);
                }
            }
        }

        // A tread rectangle at a fixed distance replaces the step footprint only when the switch
        // is on and the distance is positive.
        boolean absLimitUsage = cpUseTreadDistance.getBooleanValue();
        double depthLimit = cpTreadDistance.getDoubleValue();
        Map<SElement,Segment3d> obstructions = new HashMap<>();
        for (VerticalAccessElement elem : elements)
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                for (StairStep step : flight.getStepsAsArray())
                {
                    Point[] footPrint = null;
                    // buildTreadRectangle returns null for steps without a positive tread length,
                    // which are skipped below.
                    if (absLimitUsage && depthLimit > 0)
                    {
                        footPrint = buildTreadRectangle(step, depthLimit);
                    }
                    else
                    {
                        footPrint = buildStepFootprintAtElevation(step, step.getElevation());
                    }
                    // Steps whose footprint could not be built are skipped.
                    if (footPrint == null || footPrint.length <= 0)
                    {
                        continue;
                    }
                    collectVerticalViolations(
                            1300, minHeightAbove, footPrint, obstructionElements, obstructions);
                }
            }
            else if(elem instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) elem;
                // Landings use their shrunk footprint at their own elevation.
                final Point[] footPrint = buildLandingFootprintAtElevation(landing, landing.getElevation());
                if (footPrint != null && footPrint.length > 0)
                {
                    collectVerticalViolations(1300, minHeightAbove, footPrint, obstructionElements, obstructions);
                }
            }
        }

        // Similar segments are filtered by ClearanceUtils.filterSimilarSegments; the remaining
        // ones decide the report.
        Map<SElement,Segment3d> similarViolations = ClearanceUtils.filterSimilarSegments(obstructions);
        if (!similarViolations.isEmpty())
        {
            // The same helper draws the segments as dimensions when a visualizer is given, and
            // returns the distance used in the report.
            double distance = ClearanceUtils.visualizeClearanceViolations(vi,
                    segment -> {
                        return new DimensionVisualizationTask(new Point(segment.getStartPoint()),
                                new Point(segment.getEndPoint()),
                                Proxies.get(this).getSceneModelProxy()
                                        .getCamera());
                    },
                    minHeightAbove, similarViolations);
            // The obstructing elements become the involved entities of the problem.
            addDimensionViolation(element, similarViolations.keySet(), distance, minHeightAbove, "notEnoughClearSpaceAbove", true);
        }
    }

    /*
    Measures the vertical distance from the polygon constructed by points up to each of the given
    elements. For every element above the polygon at a distance of at least acceptedMin and below
    acceptedMax, the shortest such segment is stored as a violation.
     */
    static void collectVerticalViolations(final double acceptedMin,
            final double acceptedMax, final Point[] polygonPoints,
            Set<SElement> obstructionElements, Map<SElement,Segment3d> obstructions)
    {
        // For each element, only a vertical distance that places it above the polygon counts. The
        // shortest such segment per element is kept.
        final GeometryFactory.GeometryAndTransformation geometryAndTransformation =
                GeometryFactory.createPolygonInLocalCoordinates(polygonPoints, null);
        // The scene proxy is taken from the first obstruction; with an empty set the loop below
        // does not run.
        SceneModelProxy sceneModelProxy = !obstructionElements.isEmpty()
                ? Proxies.get(obstructionElements.iterator().next()).getSceneModelProxy()
                : null;
        // Each element is compared with the polygon geometry built in local coordinates from
        // polygonPoints.
        for (SElement obstruction : obstructionElements)
        {
            TriangleIterator iterator = sceneModelProxy.getTriangleIterator(obstruction);
            // GeomUtils.verticalDistance gives the absolute distance, the order of the two
            // geometries, and the end points of the vertical segment.
            GeomUtils.VerticalDistanceInfo vertDistance = GeomUtils.verticalDistance(
                    new Java3dTriangleIterator(geometryAndTransformation.geometryArray(),
                            geometryAndTransformation.transformation()), iterator);
            // No vertical overlap means no measurement.
            if (vertDistance == null)
            {
                continue;
            }

            final double distance = vertDistance.getAbsDist();
            // Only elements above the polygon count.
            if (vertDistance.getOrder() == GeomUtils.VerticalDistanceOrder.SecondAbove)
            {
                // Range check: at least acceptedMin and strictly below acceptedMax.
                if (distance >= acceptedMin && distance < acceptedMax)
                {
                    // Invalid
                    Segment3d segmentIn3d = obstructions.get(obstruction);
                    // Keeps the shorter segment per element: an existing 1500 is replaced by 1400
                    // but kept against 1600.
                    if (segmentIn3d != null)
                    {
                        if (distance >= segmentIn3d.getLength())
                        {
                            // Already has a more relevant violation, do not modify stored value
                            continue;
                        }
                    }
                    // The stored segment runs between the two points reported by verticalDistance.
                    Tuple3d startPoint = vertDistance.getP1();
                    Tuple3d endPoint = vertDistance.getP2();
                    obstructions.put(obstruction,MSegment3d.create(
                            com.renlerex.geometry.linearalgebra.Vector3d.create(startPoint.getX(), startPoint.getY(),
                                    startPoint.getZ()),
                            com.renlerex.geometry.linearalgebra.Vector3d.create(endPoint.getX(), endPoint.getY(), endPoint.getZ())));
                }
            }
        }
    }

    // Collects riser height, tread length and their sum per flight and checks the smallest and
    // largest values against the six optional limits.
    private void checkStepGeometry(SElement element, StairProperties properties)
    {
        // Minimums start at Double.MAX_VALUE and maximums at -Double.MAX_VALUE, so the first
        // checked flight sets both.
        double minimumRiserHeight = Double.MAX_VALUE;
        double minimumTreadLength = Double.MAX_VALUE;
        double minimumSum = Double.MAX_VALUE;
        double maximumRiserHeight = -Double.MAX_VALUE;
        double maximumTreadLength = -Double.MAX_VALUE;
        double maximumSum = -Double.MAX_VALUE;

        // The tread measurement mode is read once for all flights.
        boolean useTreadDistance = cpUseTreadDistance.getBooleanValue();
        double depthLimit = cpTreadDistance.getDoubleValue();

        VerticalAccessElement[] elements = properties.getElements();
        // Go through all the elements
        int checkedFlightCount = 0;
        for (VerticalAccessElement elem : elements)
        {
            if (elem instanceof StairFlight)
            {
                final StairFlight flight = (StairFlight) elem;
                // One riser height and one tread length per flight, not per step.
                double riserHeight = flight.getRiserHeight();
                final double treadLength;
                // With the distance mode the tread is measured at cpTreadDistance; otherwise the
                // flight default is used.
                if (useTreadDistance)
                {
                    treadLength = flight.getTreadLength(depthLimit);
                }
                else
                {
                    treadLength = flight.getTreadLength();
                }
                // Flights with no positive tread are left out of all six statistics.
                if (treadLength > 0)
                {
                    ++checkedFlightCount;
                    // Stepping sum: tread plus twice the riser, e.g. 280 + 2 * 175 = 630.
                    double sum = treadLength + 2 * riserHeight;
                    minimumRiserHeight = Math.min(minimumRiserHeight, riserHeight);
                    minimumTreadLength = Math.min(minimumTreadLength, treadLength);
                    minimumSum = Math.min(minimumSum, sum);
                    maximumRiserHeight = Math.max(maximumRiserHeight, riserHeight);
                    maximumTreadLength = Math.max(maximumTreadLength, treadLength);
                    maximumSum = Math.max(maximumSum, sum);
                }
            }
        }
        // Without any measurable flight the statistics are still at their start values and must
        // not be reported.
        if (checkedFlightCount == 0)
        {
            // No flight has valid tread depth, skip the rest as they are unchecable
            return;
        }
        // Each limit is checked only when set above zero.
        double minimum = cpMinimumRiserHeight.getDoubleValue();
        if (minimum > 0)
        {
            addDimensionViolation(element, Collections.emptyList(), minimumRiserHeight, minimum, "tooLowRiser", true);
        }
        double maximum = cpMaximumRiserHeight.getDoubleValue();
        if (maximum > 0)
        {
            addDimensionViolation(element, Collections.emptyList(), maximumRiserHeight, maximum, "tooHighRiser", false);
        }
        minimum = cpMinimumTreadLength.getDoubleValue();
        if (minimum > 0)
        {
            addDimensionViolation(element, Collections.emptyList(), minimumTreadLength, minimum, "tooShortTread", true);
        }
        maximum = cpMaximumTreadLength.getDoubleValue();
        if (maximum > 0)
        {
            addDimensionViolation(element, Collections.emptyList(), maximumTreadLength, maximum, "tooLongTread", false);
        }
        minimum = cpMinimumTreadAndRiserSum.getDoubleValue();
        if (minimum > 0)
        {
            addDimensionViolation(element, Collections.emptyList(), minimumSum, minimum, "tooLowSumTreadRiser", true);
        }
        maximum = cpMaximumTreadAndRiserSum.getDoubleValue();
        if (maximum > 0)
        {
            addDimensionViolation(element, Collections.emptyList(), maximumSum, maximum, "tooHighSumTreadRiser", false);
        }
    }

    // Reports value against limit when it is below (below = true) or above it. It compares the raw
    // values and then the values rounded to the length unit, and reports only if both still break
    // the limit.
    private void addDimensionViolation(
            SElement element, Collection<? extends IComponent> involved, double value, double limit, String msg,
            boolean below)
    {
        // First test on raw values.
        if ((below && value < limit) || (!below && value > limit))
        {
            UnitSettingProxy unitSettingProxy = Proxies.get(this).getUnitSettingProxy();
            LengthUnitType lengthUnitType = unitSettingProxy.getLengthFormat().getUnitType();
            // Second test after rounding, so a value like 999.6 against a 1000 limit is not
            // reported when the unit rounds to whole millimetres.
            final double internalValue = lengthUnitType.getRoundedInternalValue(value);
            final double internalRequired = lengthUnitType.getRoundedInternalValue(limit);
            // Both tests must hold for a report.
            if ((below && internalValue < internalRequired)
                    || (!below && internalValue > internalRequired))
            {
                final LengthFormat format = unitSettingProxy.getLengthFormat();
                // The sorter key grows as the value gets worse: lower-bound breaches use -value,
                // so smaller values get larger keys.
                final Double sorterKey;
                if (below)
                {
                    sorterKey = Double.valueOf(-value);
                }
                else
                {
                    sorterKey = Double.valueOf(value);
                }
                // Relative discrepancy, e.g. value 960 against limit 1000 gives 0.04.
                double discrepancy = Math.abs(value - limit) / limit;
                IssueSeverity issueSeverity = IssueSeverity.NORMAL;
                // With automatic severities: below 0.05 is MINOR, above 0.5 is MAJOR, anything
                // between stays NORMAL.
                if (spUseAutomaticSeverities.getBooleanValue())
                {
                    if (discrepancy < 0.05)
                    {
                        issueSeverity = IssueSeverity.MINOR;
                    }
                    else if (discrepancy > 0.5)
                    {
                        issueSeverity = IssueSeverity.MAJOR;
                    }
                }
                // Value and limit are formatted in the user's length format.
                addValueProblem(element, involved, msg, format.format(value), format.format(limit),
                        sorterKey, issueSeverity);
            }
        }
    }

    // Integer counterpart of addDimensionViolation without rounding; callers only call it with
    // positive limits.
    private void addCountViolation(SElement element, int value, int limit, String msg, boolean below)
    {
        if ((below && value < limit) || (!below && value > limit))
        {
            // Negated for lower bounds so the key grows as the count gets worse.
            final Integer sorterKey;
            if (below)
            {
                sorterKey = Integer.valueOf(-value);
            }
            else
            {
                sorterKey = Integer.valueOf(value);
            }
            // Example: limit 4 and value 3 give difference 1 (MINOR); value 1 gives ratio 0.75
            // (MAJOR).
            int difference = Math.abs(value - limit);
            double ratio = (double) difference / limit;
            IssueSeverity issueSeverity = IssueSeverity.NORMAL;
            // An off-by-one count is MINOR before the ratio is considered.
            if (spUseAutomaticSeverities.getBooleanValue())
            {
                if (difference == 1)
                {
                    issueSeverity = IssueSeverity.MINOR;
                }
                else if (ratio > 0.5)
                {
                    issueSeverity = IssueSeverity.MAJOR;
                }
            }
            addValueProblem(
                    element, Collections.emptyList(), msg,
                    Integer.toString(value), Integer.toString(limit), sorterKey, issueSeverity);
        }
    }

    // Builds a problem keyed as msg + type + id, with its comment from the localized msg +
    // "Comment" pattern, and files it through cpCategorization. It is returned so callers can add
    // involved entities.
    private Problem createProblemForElement(
            SElement element, String msg, Object[] arguments, IssueSeverity severity)
    {
        // visualize() dispatches on the key prefix, so the message must stay the start of the key.
        Problem problem = createProblem(msg + element.getType(true) + element.getId(), severity);
        problem.setName(element.getDisplayNameForReport());
        problem.setGeneratedComment(MessageFormat.format(getString(msg + "Comment"), arguments));
        problem.addEntity(element);
        addProblemToCategories(element, problem, msg);
        return problem;
    }

    // Builds a value problem keyed like createProblemForElement. Its name shows the measured
    // value, its comment gets name, value and limit, and the involved components are added as
    // information.
    private void addValueProblem(
            SElement element, Collection<? extends IComponent> involved, String msg, Object val,
            Object compared,
            Comparable<? extends Number> sorterKey, IssueSeverity severity)
    {
        // Same key format as the other helpers, so visualize() can match the prefix.
        String key = msg + element.getType(true) + element.getId();
        Object[] arguments = new Object[]{ element.getDisplayNameForReport(), val, compared };
        Problem problem = createProblem(key, severity);
        // The measured value in the name keeps the value visible in lists.
        problem.setName(element.getDisplayNameForReport() + ": " + val);
        problem.setGeneratedComment(MessageFormat.format(getString(msg + "Comment"), arguments));
        problem.addEntity(element);
        problem.addInvolvedEntities(involved, DecisionState.INFORMATION);
        problem.setSorterKey(sorterKey);
        addProblemToCategories(element, problem, msg);
    }

    // Turns a requirement violation into a problem whose text is the violation's own description.
    // It involves the requirement components as undefined, and the violating and info components
    // as information.
    private void addViolationProblem(SElement element, RequirementViolation req, String msg)
    {
        Problem problem = createProblem(msg + element.getType(true) + element.getId(), IssueSeverity.NORMAL);
        problem.setName(element.getDisplayNameForReport());
        // The violation's toString supplies the comment, not a localized pattern.
        problem.setGeneratedComment(req.toString());
        problem.addEntity(element);
        // The requirement's components are added with UNDEFINED state.
        problem.addInvolvedEntities(
                Arrays.asList(req.getComponents()), DecisionState.UNDEFINED);
        List<IComponent> collisionElements = new ArrayList<>();
        req.getViolatingComponents(collisionElements);

        // Violating and info components are added as information only.
        problem.addInvolvedEntities(collisionElements, DecisionState.INFORMATION);
        problem.addInvolvedEntities(
                Arrays.asList(req.getInfoComponents()), DecisionState.INFORMATION);
        addProblemToCategories(element, problem, msg);
    }

    // Files a problem under element-type category and msg-plus-type subcategory. The optional
    // stair end suffix splits issues per end, and the data object is stored as metadata for
    // visualize() to read back by class.
    private void addCategorizedProblem(SElement element, String msg, StairEnd stairEnd, Object[] arguments, Object data, Collection<IComponent> involved)
    {
        String elementType = element.getType(true);
        ProblemCategory elemCategory = getElementCategory(element, elementType);
        String categoryKey = msg + elementType;
        ProblemCategory category = getSubCategory(categoryKey, elemCategory);
        category.setName(getString(msg));
        String key = categoryKey + element.getId();
        // Bottom and top breaches of one stair thus get different keys.
        if (stairEnd != null)
        {
            // Separate issues for each end of the stair
            key += stairEnd.name();
        }
        Problem problem = createProblem(key, IssueSeverity.NORMAL);
        problem.setName(element.getDisplayNameForReport());
        problem.setGeneratedComment(MessageFormat.format(getString(msg + "Comment"), arguments));
        problem.addEntity(element);
        if (involved != null && !involved.isEmpty())
        {
            problem.addInvolvedEntities(involved, DecisionState.INFORMATION);
        }
        category.addIssue(problem);
        // visualize() reads metadata back with tryGetMetadata using the class it expects for each
        // key prefix.
        if (data != null)
        {
            problem.setMetadata(data);
        }
    }

    // Rebuilds the key format of addCategorizedProblem (msg + type + id, plus end name) to look up
    // the problem created under it.
    private Problem getProblem(SElement element, String msg, StairEnd stairEnd)
    {
        // Must stay in step with the key built in addCategorizedProblem.
        String categoryKey = msg + element.getType(true) + element.getId();
        if (stairEnd != null)
        {
            categoryKey += stairEnd.name();
        }
        return getProblem(categoryKey);
    }

    // Draws a problem. Most keys get the stair overlay and transparency, and then key-specific
    // output from stored metadata or by rerunning a check with the visualizer. Information
    // entities are made transparent last.
    @Override
    public void visualize(Problem problem, VisualizerInterface vi)
    {
        // The base rule's visualization runs first.
        super.visualize(problem, vi);
        // Involved entities minus information entities leaves the checked elements.
        Collection<Entity> allInvolvedEntities = problem.getAllInvolvedEntities();
        Set<Entity> forInformationEntities = problem.getForInformationEntities();
        allInvolvedEntities.removeAll(forInformationEntities);
        List<SElement> ignoredElements = new ArrayList<>();
        // Only entities accepted by this rule's filter are kept in ignoredElements, which the
        // reruns below take.
        for (Entity entity : allInvolvedEntities)
        {
            if (entity instanceof SElement && getEntityFilter().accept(entity))
            {
                ignoredElements.add((SElement) entity);
            }
        }
        final String key = problem.getKey().toString();
        RouteProxy routeProxy = Proxies.get(this).getRouteProxy();
        // For these keys the stair properties overlay and stair transparency are not drawn.
        if (!key.startsWith("noSlabConnectionBegin")
                && !key.startsWith("noSlabConnectionEnd")
                && !key.startsWith("notEnoughClearSpaceAbove")
                && !key.startsWith("notEnoughClearSpaceUnder")
                && !key.startsWith("notEnoughBeginningSpace")
                && !key.startsWith("notEnoughEndSpace")
                && !key.startsWith("cannotCheck"))
        {
            // Each accepted stair gets its properties drawn and is made transparent.
            for (Entity entity : allInvolvedEntities)
            {
                if (entity instanceof SStair && getEntityFilter().accept(entity))
                {
                    final SStair stair = (SStair) entity;
                    StairProperties stairProperties = routeProxy.getStairProperties(stair);
                    vi.visualize(new StairPropertiesVisualizationTask(stairProperties));
                    vi.visualize(new TransparentVisualizationTask(stair));
                }
            }
        }
        // Dispatch by key prefix; the first matching branch wins.
        if (key.startsWith("tooShortTread") || key.startsWith("tooLongTread"))
        {
            visualizeTreadDimensions(problem, vi);
        }
        else if (key.startsWith("notEnoughBeginningSpace"))
        {
            visualizeRequirementArea(problem, getBeginningRequirement(), vi);
        }
        else if (key.startsWith("notEnoughEndSpace"))
        {
            visualizeRequirementArea(problem, getEndRequirement(), vi);
        }
        else if (key.startsWith("notExtendedHandrail"))
        {
            // Reruns the extension check with the visualizer, which draws instead of reporting.
            for (SElement element : ignoredElements)
            {
                checkHandrailExtensions(element, routeProxy.getStairProperties(element), vi);
            }
        }
        else if (key.startsWith("tooHighHandrail") || key.startsWith("tooLowHandrail"))
        {
            for (SElement element : ignoredElements)
            {
                checkHandrails(element, routeProxy.getStairProperties(element), vi,
                        key.startsWith("tooHighHandrail") ? "tooHighHandrail" : "tooLowHandrail");
            }
        }
        else if (key.startsWith("incorrectWinderAngle"))
        {
            for (SElement element : ignoredElements)
            {
                checkWinderAngles(element, routeProxy.getStairProperties(element), vi);
            }
        }
        else if (key.startsWith("notEnoughClearSpaceAbove"))
        {
            for (SElement element : ignoredElements)
            {
                checkHeadClearanceAbove(element, routeProxy.getStairProperties(element), vi);
            }
        }
        else if (key.startsWith("NoLandingBetweenFlights"))
        {
            // Show what landing would be required
            Optional<VerticalAccessElementUtils.LandingData[]> metadata =
                    problem.tryGetMetadata(VerticalAccessElementUtils.LandingData[].class, fun -> fun);
            // Each stored step footprint is lifted to its elevation plus the visualization offset
            // and drawn in red.
            if (metadata.isPresent())
            {
                Color3f color = new Color3f(Color.RED);
                for (VerticalAccessElementUtils.LandingData data : metadata.get())
                {
                    Point[] distTask = data.boundingBox();
                    for (Point distPoint : distTask)
                    {
                        // The stored points are changed in place before drawing.
                        distPoint.z = data.elevation() + StairPropertiesVisualizationTask.verticalVisualizationOffset;
                    }
                    vi.visualize(vis -> vis.addPolygon(distTask, color, 0, 2));
                }
            }
        }
        else if (key.startsWith("LandingTooSmall"))
        {
            // The stored box is drawn against the nearest end requirement for each accepted
            // element.
            Optional<VerticalAccessElementUtils.LandingData> data =
                    problem.tryGetMetadata(VerticalAccessElementUtils.LandingData.class, fun -> fun);
            if (data.isPresent())
            {
                VerticalAccessElementUtils.LandingData landingData = data.get();
                // Stair properties are fetched again for each element, since the nearest
                // requirement needs both flights.
                for (SElement element : ignoredElements)
                {
                    StairProperties properties = routeProxy.getStairProperties(element);
                    VerticalAccessElementUtils.visualizeLandingTooSmall(
                            element, landingData,
                            getNearestRequirement(landingData.elevation(), properties), vi);
                }
            }
        }
        else if (key.startsWith("noLandingAtEndOfStair"))
        {
            final Optional<VerticalAccessElementUtils.LandingData> data =
                    problem.tryGetMetadata(VerticalAccessElementUtils.LandingData.class, fun -> fun);
            if (data.isPresent())
            {
                VerticalAccessElementUtils.LandingData landingData = data.get();

                // Same as LandingTooSmall, drawn as a missing landing.
                for (SElement element : ignoredElements)
                {
                    StairProperties properties = routeProxy.getStairProperties(element);
                    VerticalAccessElementUtils.visualizeMissingLanding(
                            vi, element, landingData,
                            getNearestRequirement(landingData.elevation(), properties));
                }
            }
        }
        else if (key.startsWith("NotLevelLanding"))
        {
            // Show which footprint should be leveled and what height should be aimed at
            final Optional<VerticalAccessElementUtils.SlopedLandingData> data =
                    problem.tryGetMetadata(VerticalAccessElementUtils.SlopedLandingData.class,
                            fun -> fun);
            // Draws the slope, then dimensions and percentage labels at both ends of the ramp with
            // an offset of 85.
            if (data.isPresent())
            {
                VerticalAccessElementUtils.SlopedLandingData landingData = data.get();
                vi.visualize(visualizationInterface ->
                        VerticalAccessElementUtils.visualizeSlopedLanding(landingData, visualizationInterface));
                visualizeTactileSurfaceEdges(landingData.bottomSegment(), landingData.topSegment(),
                        vi, landingData.topElevation(), 85);
            }
        }
        else if (key.startsWith("requiredLandingMissing"))
        {
            final Optional<VerticalAccessElementUtils.LandingData> data =
                    problem.tryGetMetadata(VerticalAccessElementUtils.LandingData.class,
                            fun -> fun);
            if (data.isPresent())
            {
                VerticalAccessElementUtils.LandingData landingData = data.get();
                // Only four-cornered boxes are drawn, as a red polygon with dimensions 10 above
                // the elevation.
                if(landingData.boundingBox().length == 4)
                {
                    Color3f color = new Color3f(Color.RED);
                    PolygonEntity areaEntity =
                            new PolygonEntity(
                                    landingData.boundingBox(), null, color, 0.5f, 1.0f, null,
                                    null);
                    vi.visualize(areaEntity);
                    double elevation = landingData.elevation();
                    // Null tasks in the returned list are skipped.
                    List<DimensionVisualizationTask> tasks =
                            AreaVisualizationTask.getDimensionVisualizationTasks(
                                    landingData.boundingBox(), elevation + 10);
                    for (DimensionVisualizationTask task : tasks)
                    {
                        if (task == null)
                        {
                            continue;
                        }
                        vi.visualize(task);
                    }
                }
            }
        }
        else if (key.startsWith("missingTactileSurface"))
        {
            // Entry 0 is the landing footprint and entry 1 the proposed pad from
            // buildTactileSurfaceRectangle.
            final Optional<VerticalAccessElementUtils.LandingData[]> data =
                    problem.tryGetMetadata(VerticalAccessElementUtils.LandingData[].class,
                            fun -> fun);
            // At least two entries are needed.
            if (data.isPresent() && data.get().length > 1)
            {
                VerticalAccessElementUtils.LandingData landing = data.get()[0];
                VerticalAccessElementUtils.LandingData tgsiPadArea = data.get()[1];
                Color3f color = new Color3f( Color.RED );
                vi.visualize(new PolygonEntity(
                        landing.boundingBox(), null, color, 0.7f, 1.0f, null, null));
                List<Point3d> lineMarkerPoints = new ArrayList<>();
                // Each pad edge, closing back to the first corner, is sampled every 50 to form a
                // dotted outline.
                for (int i = 0; i < tgsiPadArea.boundingBox().length; i++)
                {
                    lineMarkerPoints.addAll(
                            sampleSegmentPoints(tgsiPadArea.boundingBox()[i],
                                    tgsiPadArea.boundingBox()[(i+1)%tgsiPadArea.boundingBox().length],
                                    50));
                }
                vi.visualize(new LineArrayEntity(lineMarkerPoints, color, 0.0f, 2.0f));
            }
        }
        else if (key.startsWith("tactileSurfaceWidthInsufficient") ||
                key.startsWith("tactileSurfaceDimensionIssue"))
        {
            // Stored lines are those from computeTactileSurfaceEdges, possibly merged over several
            // pads.
            final Optional<Point[][]> data =
                    problem.tryGetMetadata(Point[][].class,
                            fun -> fun);
            if( data.isPresent())
            {
                Point[][] lines = data.get();
                ArrayList<DimensionVisualizationTask> tasks = new ArrayList<>(lines.length);
                Vector3d dir = new Vector3d();
                for( Point[] line : lines)
                {
                    if( line == null )
                    {
                        continue;
                    }
                    // Null lines, such as a missing perpendicular edge, are skipped above.
                    dir.sub(line[0], line[1]);
                    // Rotating the line direction 90 degrees in XY, (x, y) to (-y, x), gives the
                    // side the dimension text is placed on.
                    dir.set(-dir.y, dir.x, dir.z );
                    tasks.add( new DimensionVisualizationTask(line[0], line[1],
                            AreaVisualizationTask.UP, dir));
                }
                for (DimensionVisualizationTask task : tasks)
                {
                    vi.visualize(task);
                }
                // Tactile surfaces are removed from the information set so they stay red instead
                // of being made transparent below.
                List<Entity> tgsiInvolved = forInformationEntities.stream().filter(
                        component -> rpTactileSurfaceFilter.getFilter().accept(component)).toList();
                tgsiInvolved.forEach(forInformationEntities::remove);
                vi.visualize(vis ->
                        vis.setColors(tgsiInvolved,
                                new Color3f(Color.RED), MaterialInfo.DEFAULT_TRANSPARENCY));
            }
        }
        // Remaining information entities are made transparent last.
        vi.visualize(new TransparentVisualizationTask(forInformationEntities));
    }

    // Returns points every tolerance along the segment from startPoint, excluding the end.
    // Example: length 230 with tolerance 50 gives four points at 0, 50, 100 and 150. A segment
    // shorter than the tolerance gives none.
    private List<Point3d> sampleSegmentPoints(Point startPoint, Point forwardPoint, double tolerance)
    {
        double lineLength = startPoint.distance(forwardPoint);
        // Truncating leaves out the last partial interval.
        int intPart = (int) (lineLength / tolerance);
        List<Point3d> result = new ArrayList<>();
        for (int i = 0; i < intPart; i++)
        {
            // t is the fraction of the length reached at step i.
            double t = tolerance * i / lineLength;
            result.add(new Point3d(
                    startPoint.x + t * (forwardPoint.x - startPoint.x),
                    startPoint.y + t * (forwardPoint.y - startPoint.y),
                    startPoint.z + t * (forwardPoint.z - startPoint.z)));
        }
        return result;
    }

    // Builds a new requirement for the end whose elevation is closer: top flight top versus bottom
    // flight bottom, with ties going to the beginning. It gets the configured depth and that
    // flight's end width; the cached requirements are not touched.
    private LayoutRequirement getNearestRequirement(double elevation, StairProperties properties)
    {
        final StairRectangleRequirement requirement;
        // Both flights are read here, so the stair must have a top and a bottom flight.
        if (Math.abs(elevation - properties.getTopFlight().getTopElevation())
                < Math.abs(elevation - properties.getBottomFlight().getBottomElevation()))
        {
            StairEndRectangleRequirement endRequirement = new StairEndRectangleRequirement();
            endRequirement.setDepth(cpMinimumSpaceEnd.getDoubleValue());
            endRequirement.setWidth(properties.getTopFlight().getTopWidth());
            requirement = endRequirement;
        }
        else
        {
            StairBeginningRectangleRequirement beginningRequirement =
                    new StairBeginningRectangleRequirement();
            beginningRequirement.setDepth(cpMinimumSpaceBeginning.getDoubleValue());
            beginningRequirement.setWidth(properties.getBottomFlight().getBottomWidth());
            requirement = beginningRequirement;
        }
        return requirement;
    }

    // Dimensions a sloped landing: both ends of the bottom and top segments are offset
    // perpendicular by ±wantedOffset. Projections of the bottom ends at the top elevation get four
    // vertical dimensions, and each end gets a slope label.
    private void visualizeTactileSurfaceEdges(Point[] landingBottom, Point[] landingTop, VisualizerInterface vi,
            double topElevation, double wantedOffset)
    {
        // Dimension both ends of the sloped landing against the top elevation
        final double tgsiOffsets = -1.0 * wantedOffset;
        // Segment ends as vectors for the perpendicular offset calculation.
        final MVector3d ramp1 = landingBottom[0].to3dVector();
        final MVector3d ramp2 = landingBottom[1].to3dVector();
        final MVector3d stringer1 = landingTop[0].to3dVector();
        final MVector3d stringer2 = landingTop[1].to3dVector();
        // The first end of each segment moves by +wantedOffset and the second by -wantedOffset.
        final Point edge01 = new Point(landingBottom[0]);
        edge01.add(new Point(VerticalAccessElementUtils.getPerpendicularOffset(ramp1, ramp2, wantedOffset)));
        final Point edge02 = new Point(landingBottom[1]);
        edge02.add(new Point(VerticalAccessElementUtils.getPerpendicularOffset( ramp1, ramp2, tgsiOffsets)));
        final Point edge11 = new Point(landingTop[0]);
        edge11.add(new Point(VerticalAccessElementUtils.getPerpendicularOffset( stringer1, stringer2, wantedOffset)));
        final Point edge12 = new Point(landingTop[1]);
        edge12.add(new Point(VerticalAccessElementUtils.getPerpendicularOffset( stringer1, stringer2, tgsiOffsets)));
        // Projections of the offset bottom ends at the top elevation are the targets of all four
        // dimensions.
        final Point landingProjection01 = new Point(edge01);
        landingProjection01.setZ(topElevation);
        final Point landingProjection02 = new Point(edge02);
        landingProjection02.setZ(topElevation);

        // The dimensions are oriented to the current camera.
        BasicCamera camera = Proxies.get(this).getSceneModelProxy().getCamera();
        vi.visualize( new DimensionVisualizationTask(
                edge01, landingProjection01, camera));
        vi.visualize( new DimensionVisualizationTask(
                edge02, landingProjection02, camera));
        vi.visualize( new DimensionVisualizationTask(
                edge11, landingProjection01, camera));
        vi.visualize( new DimensionVisualizationTask(
                edge12, landingProjection02, camera));

        // One label per end; the argument order mirrors the two ends.
        visualizeSlopeLabel(vi, edge01, edge02, edge11, landingProjection01);
        visualizeSlopeLabel(vi, edge02, edge01, edge12, landingProjection02);
    }

    // Writes the slope as a percentage: vertical difference over horizontal run. The text is sized
    // to 8 percent of the run within the rendering limits and placed a quarter of the way from the
    // ramp edge toward the stringer edge, raised by a third of the height.
    static void visualizeSlopeLabel(VisualizerInterface vi, Point upperRampEdge,
            Point lowerRampEdge, Point upperStringerEdge, Point lowerStringerEdge)
    {
        // Distance from the ramp edge to its projection at the top elevation is the height
        // difference.
        final double elevationDifference = upperRampEdge.distance(lowerStringerEdge);
        final double treadDepth = upperStringerEdge.distance(lowerStringerEdge);
        PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        // Example: 100 over 1200 gives about 0.083, formatted as a percentage.
        final String slopeString = percentFormat.format(elevationDifference / treadDepth);

        RenderingSettings aSettings = UserPreference.getRenderingSettings();
        double minimumRenderingTextSize = aSettings.getDimensionTextSizeMin();
        double maximumRenderingTextSize = aSettings.getDimensionTextSizeMax();
        // Text size fraction of the run; e.g. a 1200 run asks for 96 before clamping to the min
        // and max text sizes.
        double fraction = 0.08;
        // Scale text size based on the measured length, within the rendering limits
        final double textSize = Math.min(
                Math.max(treadDepth * fraction, minimumRenderingTextSize),
                maximumRenderingTextSize);
        // Lifts the label by a third of the height difference.
        final double verticalOffset = elevationDifference / 3;

        // Label at 25 percent of the way from the ramp edge to the stringer edge.
        final double labelPosition = 0.25;
        final Vector3d textVisPoint = new Vector3d();
        textVisPoint.interpolate(upperRampEdge,
                upperStringerEdge, labelPosition);
        textVisPoint.z += verticalOffset;
        Vector3d upVector = new Vector3d(0, 0, 1);
        Vector3d letterDir = new Vector3d();
        // Letters run along the ramp edge segment; a second copy runs the opposite way.
        letterDir.sub(upperRampEdge, lowerRampEdge);
        letterDir.normalize();
        Vector3d inverseLetterDir = new Vector3d(letterDir);
        inverseLetterDir.negate();

        // Two copies with opposite letter directions are drawn at the same point.
        vi.visualize(new TextEntity(slopeString, textSize, letterDir, upVector, textVisPoint));
        vi.visualize(new TextEntity(slopeString, textSize, inverseLetterDir, upVector, textVisPoint));
    }

    // Draws each step's measured tread as a dimension, using the same measurement mode as the
    // check.
    private void visualizeTreadDimensions(Problem problem, VisualizerInterface vi)
    {
        Collection<Entity> allInvolvedEntities = problem.getAllInvolvedEntities();
        allInvolvedEntities.removeAll(problem.getForInformationEntities());
        // If several entities pass the filter, the last one is used.
        SElement element = null;
        for (Object obj : allInvolvedEntities)
        {
            if (obj instanceof SEntity)
            {
                SEntity entity = (SEntity) obj;
                if (getEntityFilter().accept(entity))
                {
                    element = (SElement) entity;
                }
            }
        }
        // Nothing is drawn when no involved element passes the filter.
        if (element != null)
        {
            double depthLimit = cpTreadDistance.getDoubleValue();
            Proxies proxies = Proxies.get(this);
            StairProperties properties =
                    proxies.getRouteProxy().getStairProperties(element);
            BasicCamera camera = proxies.getSceneModelProxy().getCamera();
            for (VerticalAccessElement elem : properties.getElements())
            {
                if (!(elem instanceof StairFlight))
                {
                    continue;
                }
                // Every step of every flight is dimensioned, not only the extreme one.
                for (StairStep step : ((StairFlight)elem).getStepsAsArray())
                {
                    Point tread0 = new Point();
                    Point tread1 = new Point();
                    final double treadLen;
                    // Distance mode measures at cpTreadDistance; otherwise the tread is measured
                    // from the step center.
                    if (cpUseTreadDistance.getBooleanValue())
                    {
                        treadLen = step.calculateTreadLengthWithDistance(depthLimit, tread0, tread1);
                    }
                    else
                    {
                        treadLen = step.calculateTreadLengthFromCenter(tread0, tread1);
                    }
                    if (treadLen <= 0)
                    {
                        continue;
                    }
                    // Non-positive treads are skipped above; the rest are drawn at step elevation.
                    tread0.z = tread1.z = step.getElevation();
                    vi.visualize(new DimensionVisualizationTask(tread0, tread1, camera));
                }
            }
        }
    }

    // Draws the requirement footprint of each accepted element at its bottom elevation plus
    // tolerance. Colliding components covering less than 90 percent of the footprint are drawn in
    // red, and measures are added for the last element.
    private void visualizeRequirementArea(
            Problem problem, LayoutRequirement req, VisualizerInterface vi)
    {
        Collection<Entity> allInvolvedEntities = problem.getAllInvolvedEntities();
        Set<Entity> infoEntities = problem.getForInformationEntities();
        allInvolvedEntities.removeAll(infoEntities);
        // One task collects all areas and is drawn once at the end.
        AreaVisualizationTask visu = new AreaVisualizationTask();
        ImmutableArea foundArea = null;
        SElement element = null;
        double elevation = 0;
        for (Entity entity : allInvolvedEntities)
        {
            if (entity instanceof SEntity)
            {
                SEntity entity1 = (SEntity) entity;
                if (getEntityFilter().accept(entity1))
                {
                    element = (SElement) entity1;
                    // Footprint and elevation come from the requirement object passed in, which
                    // for beginning and end keys is the cached requirement.
                    foundArea = req.getRequirementFootPrint(element);
                    elevation = req.getGlobalBottomElevation(element)
                            + req.getBottomTolerance();
                    visu.setElevation(elevation);
                    visu.addAreaAndColor(foundArea, AreaVisualizationTask.DEFAULT_COLOR);
                }
            }
        }
        // Collisions and measures need an accepted element.
        if (foundArea != null && element != null)
        {
            Color3f collidingElementAreaColor = new Color3f(Color.RED);
            double foundAreaSize = AreaUtils.getArea(foundArea);
            AreasAndFootprintsProxy geometryProxy = Proxies.get(this).getAreasAndFootprintsProxy();
            for (Entity infoEntity : infoEntities)
            {
                if (infoEntity == null)
                {
                    continue;
                }
                Area collidingFoundAreas = geometryProxy.getAreaCopy(infoEntity);
                collidingFoundAreas.intersect(foundArea);
                // Only partial overlaps are shown; overlaps covering 90 percent or more are not
                // colored.
                if ((AreaUtils.getArea(collidingFoundAreas) / foundAreaSize) < 0.9)
                {
                    // Only color collisions covering less than 90% of the requirement area
                    visu.addAreaAndColor(collidingFoundAreas, collidingElementAreaColor);
                }
            }
            // Measures are drawn 10 above the area elevation.
            visu.addMeasuresToAreas(foundArea, req.getMeasurementBaselines(element), vi,
                    elevation + 10);
        }
        vi.visualize(visu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // The rule is its own filter, so the framework and visualize() use accept().
        return this;
    }

    /**
     * Creates the stair and space filters if they have not been created yet.
     */
    @Override
    public void initEntityFilter()
    {
        // Each filter is created once and kept until deserialization clears the transient field.
        if (stairFilter == null)
        {
            stairFilter =
                    new StairAndSpacesFilter(
                            rpUseFilters,
                            rpStairFilter,
                            new ClassificationParameterFilter(
                                    SStair.class, rpStairClassification, cpStairClassificationNames),
                            SStair.class);
        }
        // The space filter combines rpSpaceFilter with the space classification and cpCheckOnly.
        if (spaceFilter == null)
        {
            spaceFilter =
                    new StairAndSpacesFilter(
                            rpUseFilters,
                            rpSpaceFilter,
                            new ClassificationParameterFilter(
                                    SSpace.class, rpSpaceClassification, cpCheckOnly),
                            SSpace.class);
        }
    }

    // Chooses between a user filter and a classification filter from the current rpUseFilters
    // value. With filters on but empty, it accepts only entities whose class is exactly clazz, so
    // subclasses fail.
    private static final class StairAndSpacesFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;

        /**
         * References to the rule's parameter objects, read on every accept call, so setting
         * changes apply without rebuilding.
         */
        private final BooleanParameter useFilterParameter;
        private final FilterParameter filterParameter;
        private final EntityFilterInterface classificationFilter;
        private final Class<?> clazz;

        private StairAndSpacesFilter(
                BooleanParameter useFilterParameter, FilterParameter filterParameter,
                EntityFilterInterface classificationFilter, Class<?> clazz)
        {
            this.useFilterParameter = useFilterParameter;
            this.filterParameter = filterParameter;
            this.classificationFilter = classificationFilter;
            this.clazz = clazz;
        }

        @Override
        public boolean accept(Entity entity)
        {
            // Read on every call, so switching the setting takes effect at once.
            if (useFilterParameter.getBooleanValue())
            {
                // An empty filter with filters on accepts only the exact class.
                if (filterParameter.isEmpty())
                {
                    // No filter defined, accept only the exact class
                    return clazz == entity.getClass();
                }
                return filterParameter.getFilter().accept(entity);
            }
            // With filters off, the classification filter decides.
            return classificationFilter.accept(entity);
        }
    }

    // Builds or reuses the category chain from getCategoryPath and adds the problem to the last
    // category. Keys accumulate with '$': parts A, B, C use keys "A", "A$B" and "A$B$C".
    private void addProblemToCategories(Entity element, Problem problem, String msg)
    {
        // getCategoryPath never returns an empty path, so the loop sets category before addIssue.
        final String[] categoryPath = getCategoryPath(element, msg);
        ProblemCategory category = null;
        StringBuilder pathBuilder = new StringBuilder();
        // The first part becomes a top-level category, each later part a subcategory of the
        // previous one.
        for (String pathPart : categoryPath)
        {
            pathBuilder.append(pathPart);
            String path = pathBuilder.toString();
            if (category == null)
            {
                category = getCategory(path);
            }
            else
            {
                category = getSubCategory(path, category);
            }
            category.setName(pathPart);
            pathBuilder.append('$');
        }
        // The problem is added only to the deepest category.
        category.addIssue(problem);
    }

    // Turns each categorization row into a path part: an IdentificationType gives its value for
    // the element, and "Problem_Type" gives the localized problem name. Empty parts are skipped,
    // and an empty path falls back to the element's localized class name.
    private String[] getCategoryPath(Entity element, String defaultName)
    {
        final DefaultTableParameterModel model = cpCategorization.getTableModel();
        List<String> path = new ArrayList<>(model.getRowCount());
        // Rows are read top to bottom, so their order is the category nesting order.
        for (int i = 0; i < model.getRowCount(); i++)
        {
            Object value = model.getValueAt(i, 0);
            // An IdentificationType row contributes the element's value, e.g. its type or display
            // name.
            if (value instanceof IdentificationType)
            {
                IdentificationType type = (IdentificationType) value;
                String partName = type.getStringValue(element);
                if (partName != null && !partName.isEmpty())
                {
                    path.add(partName);
                }
            }
            else if(value != null && value.equals("Problem_Type"))
            {
                // The message key is localized; an empty or missing translation is left out.
                String localized = getString(defaultName);
                if( localized != null && !localized.isEmpty())
                {
                    path.add(localized);
                }
            }
        }
        // A single fallback part keeps addProblemToCategories from having no category.
        if (path.isEmpty())
        {
            // Never leave the path empty
            path.add(SEntity.getLocalizedClassName(element.getClass()));
        }
        return path.toArray(new String[path.size()]);
    }

    // Updates both classification tables and then the base rule, and returns true if any of them
    // changed.
    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        boolean flag = false;
        // |= and the final | do not short-circuit, so every table and the base rule are always
        // updated.
        flag |= classificationRenamedTableParameter(
                renameData, rpStairClassification, cpStairClassificationNames, 0);
        flag |= classificationRenamedTableParameter(
                renameData, rpSpaceClassification, cpCheckOnly, 0);
        return flag | super.classificationRenamed(renameData);
    }

    /*
     * Maps parameter template keys to parameter ids.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps parameter template keys to the ids given to the parameter constructors; a new map
        // is built on each call, and each id must match its field's id string.
        Map<String, String> map = new HashMap<>();
        map.put("PARAM_MINIMUM_SPACE_BEGINNING", "cpMinimumSpaceBeginning");
        map.put("PARAM_MINIMUM_SPACE_END", "cpMinimumSpaceEnd");
        map.put("PARAM_MINIMUM_TOTAL_WIDTH", "cpMinimumTotalWidth");
        map.put("PARAM_MINIMUM_CLEAR_WIDTH", "cpMinimumClearWidth");
        map.put("PARAM_MINIMUM_LANDING_CLEAR_WIDTH", "cpMinimumLandingClearWidth");
        map.put("PARAM_MINIMUM_LANDING_LENGTH", "cpMinimumLandingLength");
        map.put("PARAM_MINIMUM_STAIR_FLIGHT_STEPS", "cpMinimumStairFlightSteps");
        map.put("PARAM_MAXIMUM_STAIR_FLIGHT_STEPS", "cpMaximumStairFlightSteps");
        map.put("PARAM_MINIMUM_RISER_HEIGHT", "cpMinimumRiserHeight");
        map.put("PARAM_MAXIMUM_RISER_HEIGHT", "cpMaximumRiserHeight");
        map.put("PARAM_MINIMUM_TREAD_LENGTH", "cpMinimumTreadLength");
        map.put("PARAM_MAXIMUM_TREAD_LENGTH", "cpMaximumTreadLength");
        map.put("PARAM_USE_TREAD_DISTANCE", "cpUseTreadDistance");
        map.put("PARAM_TREAD_DISTANCE", "cpTreadDistance");
        map.put("PARAM_MINIMUM_TREAD_AND_RISER_SUM", "cpMinimumTreadAndRiserSum");
        map.put("PARAM_MAXIMUM_TREAD_AND_RISER_SUM", "cpMaximumTreadAndRiserSum");
        map.put("PARAM_MINIMUM_HEAD_CLEARANCE_ABOVE", "cpMinimumHeadClearanceAbove");
        map.put("PARAM_MINIMUM_HEAD_CLEARANCE_UNDER", "cpMinimumHeadClearanceUnder");
        map.put("PARAM_MAXIMUM_NOSING_LENGTH", "cpMaximumNosingLength");
        map.put("PARAM_MAXIMUM_FLIGHT_HEIGHT", "cpMaximumFlightHeight");
        map.put("PARAM_MAXIMUM_STAIR_HEIGHT", "cpMaximumStairHeight");
        map.put("PARAM_ALLOW_OPEN_RISERS", "cpAllowOpenRisers");
        map.put("PARAM_CHECK_SLAB_CONNECTIONS", "cpCheckSlabConnections");
        map.put("PARAM_CHECK_UNIFORM_RISER_HEIGHTS", "cpCheckUniformRiserHeights");
        map.put("PARAM_SPACE_CLASSIFICATION", "rpSpaceClassification");
        map.put("PARAM_STAIR_CLASSIFICATION", "rpStairClassification");
        map.put("PARAM_CHECK_INDOORS", "cpCheckIndoors");
        map.put("PARAM_CHECK_OUTDOORS", "cpCheckOutdoors");
        map.put("PARAM_CHECK_ONLY", "cpCheckOnly");
        map.put("PARAM_CATEGORIZATION", "cpCategorization");
        map.put("PARAM_STAIR_CLASSIFICATION_NAMES", "cpStairClassificationNames");
        map.put("PARAM_CHECK_HANDRAILS", "cpCheckHandrails");
        map.put("PARAM_HANDRAIL_SIDE", "cpHandrailSide");
        map.put("PARAM_MAXIMUM_HANDRAIL_HEIGHT", "cpMaximumHandrailHeight");
        map.put("PARAM_MINIMUM_HANDRAIL_HEIGHT", "cpMinimumHandrailHeight");
        map.put("PARAM_MINIMUM_HANDRAIL_EXTENSION", "cpMinimumHandrailExtension");
        map.put("PARAM_HANDRAIL_EXTENSION_STARTING_POINT", "cpHandrailExtensionStartingPoint");
        map.put("PARAM_CHECK_CONTINUOUS_HANDRAILS", "cpCheckContinuousHandrails");
        map.put("PARAM_HANDRAIL_CONTINUITY_TOLERANCE", "cpHandrailContinuityTolerance");
        map.put("PARAM_CONTINUOUS_HANDRAILS_EXEMPTION", "rpHandrailContinuityExemption");
        map.put("PARAM_MINIMUM_WINDER_ANGLE", "cpMinimumWinderAngle");
        map.put("PARAM_MAXIMUM_WINDER_ANGLE", "cpMaximumWinderAngle");
        map.put("PARAM_STAIR_FILTER", "rpStairFilter");
        map.put("PARAM_SPACE_FILTER", "rpSpaceFilter");
        map.put("PARAM_USE_FILTERS", "rpUseFilters");
        map.put("PARAM_BLAST_DOOR_FILTER", "rpBlastDoorFilter");
        map.put("PARAM_REQUIRE_LANDING_BETWEEN_FLIGHTS", "rpRequireLandingBetweenFlights");
        map.put("PARAM_TGSI_FILTER", "rpTactileSurfaceFilter");
        map.put("PARAM_TGSI_DEPTH", "cpTactileSurfaceDepth");
        map.put("PARAM_TGSI_OFFSET", "cpTactileSurfaceOffset");
        map.put("PARAM_ACCESSIBLE_ROUTE_FILTER", "rpAccessibleRouteFilter");
        return map;
    }
}
