/*
 * Implements an accessibility check for ramp elements, from choosing which elements to check
 * through to reporting and drawing problems. accept picks ramps through the classification tables
 * or, when rpUseFilters is set, through filter parameters, then applies the indoor, outdoor and
 * space-scope options. check reads the ramp's RampProperties from the route proxy and runs checks
 * on beginning and end space, landing length, widths, head clearance, slope or gradient, a nearby
 * stair and handrails, filing each problem in a category for the element's type. visualize re-runs
 * several of the same helpers with a VisualizerInterface, which makes them draw instead of report.
 * The entity filters and requirement objects are transient and built lazily, so accept or the
 * getters recreate them after deserialisation.
 */
package com.renlerex.rules.accessibility;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.geometry.linearalgebra.MVector3d;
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
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ramp.RampBeginningRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ramp.RampEndRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.visualizations.AreaVisualizationTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.classification.ClassificationParameterFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.HandrailElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.saf.plugins.routeplugin.ramp.RampPropertiesVisualizationTask;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPluginUtils;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Ramp Rule
 * 
 */
@ExtensionInterface
@SuppressFBWarnings({
	"CLI_CONSTANT_LIST_INDEX",
	"OCP_OVERLY_CONCRETE_PARAMETER",
	"ITC_INHERITANCE_TYPE_CHECKING"
})
public final class RampRule extends DefaultRule implements EntityFilterInterface
{
	private static final long serialVersionUID = 4935136433394023324L;
	// Header arrays shared by the field initialisers and readObject, so a table rebuilt after
	// deserialisation gets the same columns as one built by a fresh rule.
	private static final String[] stairNameDefaults = new String[] { "StairNames" };
	private static final String[] rampNameDefaults = new String[] { "RampNames" };
	private static final String[] spaceClassificationDefaults = new String[] { "spaceClassification" };
	// Column 0 holds a maximum rise and columns 1 and 2 an integer ratio. findGradientRow reads
	// column 0, getGradientRatio divides column 1 by column 2, and initUiComponents gives the
	// columns the matching classes.
	private static final String[] gradientColumnNames = new String[] { "maxRise", "numerator", "denominator" };
	// These strings are stored as the enumeration values, compared literally in checkHandrailSide,
	// and passed to getString by the list renderer and reportInsufficientHandrails, so they also
	// act as resource keys.
	private static final String[] handrailSideOptions = new String[] { "NOT_REQUIRED", "AT_LEAST_ONE_SIDE",
		"BOTH_SIDES" };

	// Parameters
	// Required Slope Ratios
	TableParameter cpRampRequirements = new TableParameter(this, "cpRampRequirements", new String[] {
		"slope",
		"maximumLength"
	});
	// The three filter parameters replace the classification tables whenever rpUseFilters is true.
	// RampOrStairFilter reads that flag on every accept call, so toggling it takes effect without
	// rebuilding the filters.
	private FilterParameter rpRampFilter = new FilterParameter(this, "rpRampFilter");
	private FilterParameter rpStairFilter = new FilterParameter(this, "rpStairFilter");
	private FilterParameter rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
	// Besides switching the filters, this flag makes preCheck skip the classification validation
	// and makes isSpaceScopeEmpty test rpSpaceFilter instead of the cpCheckOnly row count.
	private BooleanParameter rpUseFilters = new BooleanParameter(this, "rpUseFilters");
	// Compared in check against the narrower of the bottom flight's bottom and top widths. Like
	// the other length settings, it is read as a plain double in the model's internal length unit.
	private LengthMeasureParameter cpMinimumRampWidth = new LengthMeasureParameter(this, "cpMinimumRampWidth");
	// A value of zero or less turns checkClearWidth off entirely.
	private LengthMeasureParameter cpMinimumClearWidth = new LengthMeasureParameter(this, "cpMinimumClearWidth");
	// Read in readObject, check and visualize, and each time pushed into the shared beginning
	// requirement as its depth before that requirement is used. A value of zero or less skips the
	// beginning-space check.
	private LengthMeasureParameter cpMinimumSpaceBeginning = new LengthMeasureParameter(
		this, "cpMinimumSpaceBeginning");
	private LengthMeasureParameter cpMinimumSpaceEnd = new LengthMeasureParameter(this, "cpMinimumSpaceEnd");
	// checkHeadClearance does nothing unless this exceeds 1300.0. The same 1300.0 is then passed
	// on as the first argument of StairRule.collectVerticalViolations.
	private LengthMeasureParameter cpMinimumHeadClearanceAbove = new LengthMeasureParameter(
		this, "cpMinimumHeadClearanceAbove");
	// When positive, check runs checkLandingLength, which overwrites the depth of both shared
	// requirement objects with this value.
	private LengthMeasureParameter cpMinimumLandingLength = new LengthMeasureParameter(
		this, "cpMinimumLandingLength");
	// checkAdditionalStair only runs when this flag is true and cpMaximumDistanceToStair is
	// positive. In the UI this flag also enables or disables the distance field.
	private BooleanParameter cpAdditionalStairRequired = new BooleanParameter(this, "cpAdditionalStairRequired");
	// Used as the search radius in all three neighbour searches: lower ramps, stair candidates and
	// connected ramps.
	private LengthMeasureParameter cpMaximumDistanceToStair = new LengthMeasureParameter(
		this, "cpMaximumDistanceToStair");
	// With cpCheckOutdoors, this decides in accept whether ramps with or without a related space
	// are checked. In the UI it also enables the space-scope controls.
	private BooleanParameter cpCheckIndoors = new BooleanParameter(this, "cpCheckIndoors");
	private BooleanParameter cpCheckOutdoors = new BooleanParameter(this, "cpCheckOutdoors");
	// Lists the space classification names that limit indoor checking. When this table is empty
	// and filters are off, every indoor ramp passes the space test.
	private TableParameter cpCheckOnly = new TableParameter(this, "cpCheckOnly", spaceClassificationDefaults);
	private ClassificationParameter rpSpaceClassification = new ClassificationParameter(
		this, "rpSpaceClassification");
	// Shared by both the ramp and stair name tables, so one classification system names both kinds
	// of element.
	private ClassificationParameter rpVerticalAccessClassification = new ClassificationParameter(
		this, "rpVerticalAccessClassification");
	private TableParameter rpVerticalAccessRampNames = new TableParameter(
		this, "rpVerticalAccessRampNames", rampNameDefaults);
	private TableParameter rpVerticalAccessStairNames = new TableParameter(
		this, "rpVerticalAccessStairNames", stairNameDefaults);
	// When true, check compares the bottom flight against rpGradientRequirements, which is keyed
	// by rise. Otherwise it compares against cpRampRequirements, which is keyed by slope.
	private BooleanParameter rpEnterInGradients = new BooleanParameter(this, "rpEnterInGradients");
	private TableParameter rpGradientRequirements = new TableParameter(
		this, "rpGradientRequirements", gradientColumnNames);

	// Handrails
	private BooleanParameter cpCheckHandrails = new BooleanParameter(this, "cpCheckHandrails");
	// Holds one of the handrailSideOptions strings. checkHandrailSide ignores the setting unless
	// exactly one item is selected.
	private EnumerationParameter cpHandrailSide = new EnumerationParameter(
		this, "cpHandrailSide", handrailSideOptions);
	// Together with cpMinimumHandrailHeight this bounds the measured rail height. If both are zero
	// or less, checkHandrailHeights is skipped. The maximum also sets the height of the sweep
	// rectangle in checkFlightHandrails.
	private LengthMeasureParameter cpMaximumHandrailHeight = new LengthMeasureParameter(
		this, "cpMaximumHandrailHeight");
	private LengthMeasureParameter cpMinimumHandrailHeight = new LengthMeasureParameter(
		this, "cpMinimumHandrailHeight");
	// A value of zero or less makes checkHandrailExtension return immediately.
	private LengthMeasureParameter cpMinimumHandrailExtension = new LengthMeasureParameter(
		this, "cpMinimumHandrailExtension");
	private BooleanParameter cpCheckContinuousHandrails = new BooleanParameter(this, "cpCheckContinuousHandrails");

	// Entity filters. Created in initEntityFilter().
	private transient EntityFilterInterface rampEntityFilter = null;
	// Because these filters are transient, they are null after deserialisation until
	// initEntityFilter runs. collectStairCandidates reads stairEntityFilter directly, so it
	// depends on accept having already built the filters.
	private transient EntityFilterInterface stairEntityFilter = null;
	private transient EntityFilterInterface spaceEntityFilter = null;

	// Created lazily by getBeginningRequirement and getEndRequirement. Their depth is mutable
	// shared state: check, checkLandingLength, readObject and visualize all set it right before
	// use, because each needs a different depth.
	private transient RampBeginningRectangleRequirement beginningRequirement = null;
	private transient RampEndRectangleRequirement endRequirement = null;

	// Recreates parameters that are missing from older serialized rules.
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		// Deserialisation does not run this class's field initialisers, so parameters missing from
		// an older stream stay null after this call. Each null check below recreates one such
		// parameter with the id its initialiser would use.
		stream.defaultReadObject();
		if (rpRampFilter == null) {
			rpRampFilter = new FilterParameter(this, "rpRampFilter");
		}
		if (rpStairFilter == null) {
			rpStairFilter = new FilterParameter(this, "rpStairFilter");
		}
		if (rpSpaceFilter == null) {
			rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
		}
		if (rpUseFilters == null) {
			rpUseFilters = new BooleanParameter(this, "rpUseFilters");
			// Recreated as false, so a rule saved before filters existed keeps selecting elements
			// through its classification tables.
			rpUseFilters.setValue(Boolean.FALSE);
		}
		if (rpSpaceClassification == null) {
			rpSpaceClassification = new ClassificationParameter(this, "rpSpaceClassification");
		}
		if (rpVerticalAccessClassification == null) {
			rpVerticalAccessClassification = new ClassificationParameter(this, "rpVerticalAccessClassification");
		}
		if (rpVerticalAccessRampNames == null) {
			// Seeded with one row holding the localised "ramp" name, so an upgraded rule matches
			// ramps by name instead of starting with an empty table.
			rpVerticalAccessRampNames = new TableParameter(this, "rpVerticalAccessRampNames", rampNameDefaults);
			Vector<String> row = new Vector<>(1);
			row.add(getString("ramp"));
			rpVerticalAccessRampNames.getTableModel().addRow(row);
		}
		if (rpVerticalAccessStairNames == null) {
			rpVerticalAccessStairNames = new TableParameter(this, "rpVerticalAccessStairNames", stairNameDefaults);
			Vector<String> row = new Vector<>(1);
			row.add(getString("stair"));
			rpVerticalAccessStairNames.getTableModel().addRow(row);
		}
		if (cpMinimumSpaceBeginning == null) {
			cpMinimumSpaceBeginning = new LengthMeasureParameter(this, "cpMinimumSpaceBeginning");
		}
		if (cpMinimumSpaceEnd == null) {
			cpMinimumSpaceEnd = new LengthMeasureParameter(this, "cpMinimumSpaceEnd");
		}
		if (cpMinimumHeadClearanceAbove == null) {
			cpMinimumHeadClearanceAbove = new LengthMeasureParameter(this, "cpMinimumHeadClearanceAbove");
		}
		if (cpMinimumLandingLength == null) {
			cpMinimumLandingLength = new LengthMeasureParameter(this, "cpMinimumLandingLength");
		}
		if (cpMinimumClearWidth == null) {
			cpMinimumClearWidth = new LengthMeasureParameter(this, "cpMinimumClearWidth");
		}
		if (cpAdditionalStairRequired == null) {
			cpAdditionalStairRequired = new BooleanParameter(this, "cpAdditionalStairRequired");
		}
		if (cpMaximumDistanceToStair == null) {
			cpMaximumDistanceToStair = new LengthMeasureParameter(this, "cpMaximumDistanceToStair");
		}
		if (cpCheckIndoors == null) {
			cpCheckIndoors = new BooleanParameter(this, "cpCheckIndoors");
		}
		if (cpCheckOutdoors == null) {
			cpCheckOutdoors = new BooleanParameter(this, "cpCheckOutdoors");
		}
		if (cpCheckOnly == null) {
			cpCheckOnly = new TableParameter(this, "cpCheckOnly", spaceClassificationDefaults);
		}
		if (rpEnterInGradients == null) {
			rpEnterInGradients = new BooleanParameter(this, "rpEnterInGradients");
		}
		if (rpGradientRequirements == null) {
			rpGradientRequirements = new TableParameter(this, "rpGradientRequirements", gradientColumnNames);
		}
		// Only runs after all parameters above are non-null. It also rebuilds the transient
		// requirement objects, pushing stored positive depths into them. Non-positive values leave
		// the requirements at their own default depth.
		double minSpaceBeginning = cpMinimumSpaceBeginning.getDoubleValue();
		if (minSpaceBeginning > 0.0) {
			getBeginningRequirement().setDepth(minSpaceBeginning);
		}
		double minSpaceEnd = cpMinimumSpaceEnd.getDoubleValue();
		if (minSpaceEnd > 0.0) {
			getEndRequirement().setDepth(minSpaceEnd);
		}
		if (cpCheckHandrails == null) {
			cpCheckHandrails = new BooleanParameter(this, "cpCheckHandrails");
		}
		if (cpHandrailSide == null) {
			cpHandrailSide = new EnumerationParameter(this, "cpHandrailSide", handrailSideOptions);
		}
		if (cpMaximumHandrailHeight == null) {
			cpMaximumHandrailHeight = new LengthMeasureParameter(this, "cpMaximumHandrailHeight");
		}
		if (cpMinimumHandrailHeight == null) {
			cpMinimumHandrailHeight = new LengthMeasureParameter(this, "cpMinimumHandrailHeight");
		}
		if (cpMinimumHandrailExtension == null) {
			cpMinimumHandrailExtension = new LengthMeasureParameter(this, "cpMinimumHandrailExtension");
		}
		if (cpCheckContinuousHandrails == null) {
			cpCheckContinuousHandrails = new BooleanParameter(this, "cpCheckContinuousHandrails");
		}
	}

	@Override
	protected ConstraintSettingsPanel createSettingsPanel()
	{
		// RampRuleSettingsPanel belongs to another version of this rule and is not built; the
		// default panel edits the rule's own parameters.
		return new DefaultConstraintSettingsPanel(this);
	}

	@Override
	public void initUiComponents()
	{
		// Column 0 is the slope shown as a percentage and column 1 the maximum length.
		// findSlopeLimit and getLargestSlope read the same columns as Numbers.
		DefaultTableParameterModel model = cpRampRequirements.getTableModel();
		model.setColumnClass(0, PercentFormat.class);
		model.setColumnClass(1, LengthFormat.class);

		// Shows the localised "unlimited" text for an empty or zero maximum length. This matches
		// findSlopeLimit, which turns such a length into Double.MAX_VALUE so that length is never
		// reported.
		final FormattedTableCellRenderer unitRampSettingCellRenderer = new FormattedTableCellRenderer(
			LengthFormat.class) {
			private static final long serialVersionUID = 1L;
			private final String unlimited = RampRule.this.getString("unlimited");

			@Override
			public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
			{
				if (value == null || ((Number) value).doubleValue() == 0.0) {
					value = unlimited;
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};

		// The Integer column classes matter because reportTooSteepGradient and
		// visualizeGradientText cast columns 1 and 2 directly to int or Integer.
		DefaultTableParameterModel gradientTableModel = rpGradientRequirements.getTableModel();
		gradientTableModel.setColumnClass(0, LengthFormat.class);
		gradientTableModel.setColumnClass(1, Integer.class);
		gradientTableModel.setColumnClass(2, Integer.class);

		// Each names table gets its own editor from the shared classification parameter, and a
		// ClassificationRowPanel that fills new rows from that classification.
		TableCellEditor rampClassificationEditor = rpVerticalAccessClassification
			.getClassificationTableCellEditor();
		rpVerticalAccessRampNames.setSettingParameterPanel(
			new ClassificationRowPanel(rpVerticalAccessRampNames, rpVerticalAccessClassification));
		rpVerticalAccessRampNames.getTableModel().setColumnClass(0, Classification.class);
		rpVerticalAccessRampNames.getTable().setDefaultEditor(Classification.class, rampClassificationEditor);

		TableCellEditor stairClassificationEditor = rpVerticalAccessClassification
			.getClassificationTableCellEditor();
		rpVerticalAccessStairNames.setSettingParameterPanel(
			new ClassificationRowPanel(rpVerticalAccessStairNames, rpVerticalAccessClassification));
		rpVerticalAccessStairNames.getTableModel().setColumnClass(0, Classification.class);
		rpVerticalAccessStairNames.getTable().setDefaultEditor(Classification.class, stairClassificationEditor);

		cpRampRequirements.getTable().setDefaultRenderer(LengthFormat.class, unitRampSettingCellRenderer);

		cpCheckOnly.getTableModel().setColumnClass(0, Classification.class);
		cpCheckOnly.getTable().setDefaultEditor(Classification.class,
			rpSpaceClassification.getClassificationTableCellEditor());
		// With the header removed, the table shows only the classification names.
		cpCheckOnly.getTable().setTableHeader(null);

		// Enables or disables the whole space-scope group, meaning the table, its classification
		// and the space filter, to follow the indoor checkbox.
		cpCheckIndoors.getSettingParameterPanel().addConstraintParameterChangedListener(e -> {
			boolean checkIndoor = cpCheckIndoors.getBooleanValue();
			cpCheckOnly.getSettingParameterPanel().setEnabled(checkIndoor);
			rpSpaceClassification.getSettingParameterPanel().setEnabled(checkIndoor);
			rpSpaceFilter.getSettingParameterPanel().setEnabled(checkIndoor);
		});

		cpAdditionalStairRequired.getSettingParameterPanel().addConstraintParameterChangedListener(e -> {
			boolean checkAdditionalStair = cpAdditionalStairRequired.getBooleanValue();
			cpMaximumDistanceToStair.getSettingParameterPanel().setEnabled(checkAdditionalStair);
		});

		// Unlike the two listeners above, this one also checks that the event came from
		// cpCheckHandrails before it toggles the five handrail settings.
		cpCheckHandrails.getSettingParameterPanel().addConstraintParameterChangedListener(e -> {
			if (e.getParameter() == cpCheckHandrails) {
				boolean checkHandrails = cpCheckHandrails.getBooleanValue();
				cpHandrailSide.getSettingParameterPanel().setEnabled(checkHandrails);
				cpMinimumHandrailHeight.getSettingParameterPanel().setEnabled(checkHandrails);
				cpMaximumHandrailHeight.getSettingParameterPanel().setEnabled(checkHandrails);
				cpMinimumHandrailExtension.getSettingParameterPanel().setEnabled(checkHandrails);
				cpCheckContinuousHandrails.getSettingParameterPanel().setEnabled(checkHandrails);
			}
		});

		cpHandrailSide.getSettingParameterPanel();
		// The list shows getString of each option key, while the selected value stays the raw key
		// that checkHandrailSide compares.
		cpHandrailSide.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public java.awt.Component getListCellRendererComponent(
				JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				return super.getListCellRendererComponent(
					list, getString(value.toString()), index, isSelected, cellHasFocus);
			}
		});
	}

	@Override
	public void initEntityFilter()
	{
		// Each filter is built at most once per instance. Each pairs the shared rpUseFilters flag
		// and its own filter parameter with a ClassificationParameterFilter tied to one element
		// class and one names table.
		if (rampEntityFilter == null) {
			rampEntityFilter = new RampOrStairFilter(rpUseFilters, rpRampFilter,
				new ClassificationParameterFilter(
					SRamp.class, rpVerticalAccessClassification, rpVerticalAccessRampNames));
		}
		if (stairEntityFilter == null) {
			stairEntityFilter = new RampOrStairFilter(rpUseFilters, rpStairFilter,
				new ClassificationParameterFilter(
					SStair.class, rpVerticalAccessClassification, rpVerticalAccessStairNames));
		}
		// The space filter reuses RampOrStairFilter, pairing rpSpaceClassification with the
		// cpCheckOnly table. accept calls it with the related SSpace.
		if (spaceEntityFilter == null) {
			spaceEntityFilter = new RampOrStairFilter(rpUseFilters, rpSpaceFilter,
				new ClassificationParameterFilter(
					SSpace.class, rpSpaceClassification, cpCheckOnly));
		}
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		// The rule acts as its own filter, so the scene searches in isLowestRampNearby and
		// collectRampCandidates, and the visualize paths, only see elements this rule's accept
		// would check.
		return this;
	}

	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		// A broad class is declared here, and accept narrows it to ramps through rampEntityFilter.
		return SElement.class;
	}

	@Override
	public String getIrrelevantComment()
	{
		// The text depends on whether a checking selection set is present, with SRamp as the class
		// being described.
		return ConstraintUtils.getCommonIrrelevantComment(
			Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(), SRamp.class);
	}

	private RampBeginningRectangleRequirement getBeginningRequirement()
	{
		if (beginningRequirement == null) {
			beginningRequirement = new RampBeginningRectangleRequirement();
		}
		return beginningRequirement;
	}

	private RampEndRectangleRequirement getEndRequirement()
	{
		if (endRequirement == null) {
			endRequirement = new RampEndRectangleRequirement();
		}
		return endRequirement;
	}

	@Override
	public void preCheck()
	{
		// Classification tables are not used when filters are enabled.
		if (rpUseFilters.getBooleanValue()) {
			return;
		}

		// Check that the space classification parameter is not empty.
		// If empty, report on invalid Classification table rows.
		if (rpSpaceClassification.getClassification() == null) {
			// The missing-classification problem is raised only if some row holds more than the
			// match-any wildcard. Rows made only of wildcards need no classification. break stops
			// at the first such row so that the ramp and stair test below still runs.
			DefaultTableParameterModel model = cpCheckOnly.getTableModel();
			for (int i = 0; i < model.getRowCount(); ++i) {
				if (!ConstraintUtils.isMatchAnyString((String) model.getValueAt(i, 0))) {
					ProblemFactory.createMissingClassificationProblem(this, rpSpaceClassification);
					break;
				}
			}
		}

		// Check that the ramp and stair classification parameter is not empty.
		// If empty, report on invalid Classification table rows.
		if (rpVerticalAccessClassification.getClassification() == null) {
			DefaultTableParameterModel model = rpVerticalAccessRampNames.getTableModel();
			for (int i = 0; i < model.getRowCount(); ++i) {
				if (!ConstraintUtils.isMatchAnyString((String) model.getValueAt(i, 0))) {
					ProblemFactory.createMissingClassificationProblem(this, rpVerticalAccessClassification);
					// return, because this is the last test in the method, and one problem per
					// parameter is enough.
					return;
				}
			}
		}
	}

	private boolean isSpaceScopeEmpty()
	{
		// "Empty scope" means no restriction on spaces. With filters it depends on rpSpaceFilter,
		// otherwise on the number of cpCheckOnly rows.
		if (rpUseFilters.getBooleanValue()) {
			return rpSpaceFilter.isEmpty();
		} else {
			return cpCheckOnly.getTableModel().getRowCount() == 0;
		}
	}

	@Override
	public boolean accept(Entity entity)
	{
		// Called on every accept because the transient filters may be null after deserialisation.
		initEntityFilter();
		if (entity instanceof SElement) {
			SElement element = (SElement) entity;
			if (rampEntityFilter.accept(entity)) {
				boolean checkOutdoors = cpCheckOutdoors.getBooleanValue();
				boolean checkIndoors = cpCheckIndoors.getBooleanValue();
				boolean empty = isSpaceScopeEmpty();
				// With both options on and no space scope, every ramp the filter accepts
				// qualifies, and the space lookup is skipped.
				if (checkIndoors && checkOutdoors && empty) {
					return true;
				}

				// No related space means the ramp counts as outdoors. Example: checkOutdoors false
				// and space null gives false. A non-null space with checkIndoors false also falls
				// through to false.
				SSpace space = ConstructionUtils.findRelatedSpace(element);
				// Outdoors. Check if the option is ticked.
				if (space == null) {
					if (checkOutdoors) {
						return true;
					}
				}
				// Indoors. Check if the option is ticked.
				else if (checkIndoors) {
					// An empty scope accepts every indoor ramp. Otherwise the related space itself
					// must pass spaceEntityFilter.
					if (empty) {
						return true;
					}
					return spaceEntityFilter.accept(space);
				}
			}
		}
		return false;
	}

	@Override
	public void check(Entity entity)
	{
		SElement element = (SElement) entity;

		// If the element decomposes a parent that this rule also accepts, the parent is checked
		// instead and this element is skipped, so an assembled ramp is not reported twice.
		SortedSet<SElement> parents = element.getRelated(SDecomposes.class, false, SElement.class);
		if (!parents.isEmpty() && accept(parents.first())) {
			return;
		}

		// Without properties or a bottom flight, no geometry can be measured, so one "cannotCheck"
		// problem is reported instead of the individual checks.
		RampProperties properties = Proxies.get(entity).getRouteProxy().getRampProperties(element);
		if (properties != null && properties.getBottomFlight() != null) {
			double minSpaceBeginning = cpMinimumSpaceBeginning.getDoubleValue();
			double minSpaceEnd = cpMinimumSpaceEnd.getDoubleValue();
			if (minSpaceBeginning > 0.0) {
				// The depth is set again just before each check, because checkLandingLength and
				// visualize overwrite the shared requirement objects with other depths.
				getBeginningRequirement().setDepth(minSpaceBeginning);
				RequirementViolation violation = getBeginningRequirement().check(element);
				if (violation != null) {
					reportViolation(element, violation, "notEnoughBeginningSpace");
				}
			}

			if (minSpaceEnd > 0.0) {
				getEndRequirement().setDepth(minSpaceEnd);
				RequirementViolation violation = getEndRequirement().check(element);
				if (violation != null) {
					reportViolation(element, violation, "notEnoughEndSpace");
				}
			}

			double minimumLandingLength = cpMinimumLandingLength.getDoubleValue();
			if (minimumLandingLength > 0.0) {
				checkLandingLength(element, properties, minimumLandingLength, null);
			}

			RampFlight bottomFlight = properties.getBottomFlight();
			if (bottomFlight != null) {
				// checkSlope compares the flight length with the table's maximum length, and
				// checkGradient passes it as the run of the ratio.
				double rampLength = bottomFlight.getLength();

				// The narrower end of the bottom flight is taken as the ramp width. Example: 1200
				// at the bottom and 1100 at the top gives 1100, compared against
				// cpMinimumRampWidth.
				double minimumBottomLength = Math.min(bottomFlight.getBottomWidth(),
					bottomFlight.getTopWidth());
				// The length is rounded to the current display unit before checkSlope compares it
				// with the table limit.
				double roundedLength = UnitSettingProxy.get().getLengthFormat().getUnitType()
					.getRoundedInternalValue(rampLength);

				double minimumRampWidth = cpMinimumRampWidth.getDoubleValue();
				// Gets an empty component list because this width comes from the flight's own
				// geometry and involves no other elements.
				checkMinimumClearance(
					element, Collections.emptyList(), minimumBottomLength, minimumRampWidth, "tooNarrowRamp");
				checkClearWidth(element, properties);
				checkHeadClearance(element, properties, null);

				if (rpEnterInGradients.getBooleanValue()) {
					checkGradient(element, bottomFlight, rampLength);
				} else {
					checkSlope(element, bottomFlight, rampLength, roundedLength);
				}
				checkAdditionalStair(element, properties);

				if (cpCheckHandrails.getBooleanValue()) {
					checkHandrailSide(element, properties);
					checkHandrailHeights(element, properties, null, null);
					checkHandrailExtension(element, properties, cpMinimumHandrailExtension.getDoubleValue(), null);
					checkContinuousHandrails(element, properties);
				}
			}
		} else {
			reportProblem(element, "cannotCheck", new Object[] {
				element.getDisplayNameForReport()
			});
		}
	}

	@VisibleForTesting
	static String formatGradientLabel(int denominator, double height, double length)
	{
		// Scales the rise-to-run ratio to the given denominator and rounds the numerator. Example:
		// denominator 20, height 500, length 8000 gives 500/8000*20 = 1.25, which rounds to 1, so
		// "1:20".
		return formatRatioLabel((int) (Math.round(height / length * denominator)), denominator);
	}

	@VisibleForTesting
	static String formatRatioLabel(int numerator, int denominator)
	{
		return numerator + ":" + denominator;
	}

	private void checkSlope(SElement element, RampFlight bottomFlight, double rampLength,
		double rampRoundedLength)
	{
		// The slope is truncated down to whole percent before the table lookup. Example: 0.0837
		// becomes 8.37, then int 8, then 0.08. A ramp just above a table slope therefore still
		// matches that row.
		double rampSlope = bottomFlight.getSlope();
		Number reportedRampSlope = findSlopeLimit(0.01 * (int) (rampSlope * 100.0));
		Number maxSlope = getLargestSlope();
		// No matching row while the table has slopes means the ramp is steeper than every row.
		// Example: rows at 5% and 8% and a ramp at 9% are reported against 0.08. If the table has
		// no slopes at all, both values are null and nothing is reported.
		if (reportedRampSlope == null && maxSlope != null) {
			reportTooSteepRamp(element, rampSlope, maxSlope.doubleValue());
		} else if (reportedRampSlope != null) {
			// Example: rows 5% with 10000 and 8% with 6000, and a ramp at 7.9% truncated to 0.07,
			// select the 8% row. A rounded length of 6500 is then reported as too long.
			double maxDistance = reportedRampSlope.doubleValue();
			// The length rounded to the display unit is compared, so a ramp that exceeds the limit
			// only below the display precision is not reported.
			if (rampRoundedLength > maxDistance) {
				reportTooLongRamp(element, rampSlope, rampLength, maxDistance);
			}
		}
	}

	private void checkGradient(SElement element, RampFlight bottomFlight, double rampLength)
	{
		// Skip checking gradient if there are no valid rows.
		if (rpGradientRequirements.getTableModel().getRowCount() == 0) {
			return;
		}

		// The rise selects the row, and the row's numerator/denominator is compared with the
		// flight slope. Example: a row ratio of 1:12 gives 0.0833, so a slope of 0.09 is too
		// steep. When no row fits the rise, the ramp is reported as impossible to check.
		double height = bottomFlight.getRise();
		int gradientRow = findGradientRow(height);
		Number gradient = getGradientRatio(gradientRow);
		if (gradient != null) {
			double gradientLimit = gradient.doubleValue();
			double rampSlope = bottomFlight.getSlope();
			if (rampSlope > gradientLimit) {
				reportTooSteepGradient(element, gradientRow, height, rampLength);
			}
		} else {
			reportCannotCheckGradient(element, height);
		}
	}

	private void reportTooSteepGradient(SElement element, int row, double height, double rampLength)
	{
		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		String issueName = "tooSteepRampGradient" + entityType;

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString("tooSteepRampGradient"));
		DefaultTableParameterModel model = rpGradientRequirements.getTableModel();
		// Direct int casts that depend on the Integer column classes set in initUiComponents.
		int numerator = (int) model.getValueAt(row, 1);
		int denominator = (int) model.getValueAt(row, 2);
		String limit = formatRatioLabel(numerator, denominator);
		// The actual rise is formatted with the row's denominator, so the two labels are
		// comparable. Example: "2:20" for the ramp against a "1:20" limit.
		String rise = formatGradientLabel(denominator, height, rampLength);
		// The problem key is built from the type and the two ratio labels, not from the element
		// id.
		Problem problem = createProblem(issueName + rise + limit, IssueSeverity.NORMAL);
		problem.setName(getString("tooSteepRampGradientIssue", rise));
		LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
		problem.setGeneratedComment(MessageFormat.format(getString("tooSteepRampGradientDescription"),
			element.getDisplayNameForReport(), lengthFormat.format(height), lengthFormat.format(rampLength),
			rise, limit));
		problem.addEntity(element);

		category.addIssue(problem);
	}

	private void reportCannotCheckGradient(SElement element, double height)
	{
		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		String issueName = "cannotCheckGradient" + entityType;

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString("cannotCheckGradient"));
		Problem problem = createProblem(issueName + element.getId(), IssueSeverity.NORMAL);
		problem.setName(element.getDisplayNameForReport());
		problem.setGeneratedComment(MessageFormat.format(getString("cannotCheckGradientComment"),
			element.getDisplayNameForReport(), UnitSettingProxy.get().getLengthFormat().format(height)));
		problem.addEntity(element);

		category.addIssue(problem);
	}

	@Override
	public void postCheck()
	{
		// Runs once after all entities are checked and validates the slope requirements table as a
		// whole.
		AccessibilityRuleUtils.checkTableContent(this, cpRampRequirements);
	}

	/**
	 * Returns the two endpoints of a line segment, swapped when the cross product of the segment
	 * direction and the given direction points downwards.
	 */
	private static Point[] orientSegment(Point[] endpoints, Vector3d normal)
	{
		// Example: endpoints (0,0) and (1,0) give direction (1,0,0). Crossed with (0,1,0) this
		// gives z = 1, so the order is kept. With (0,-1,0) it gives z = -1, so the endpoints are
		// swapped. The point objects go into a new array without being copied.
		Point[] sortedEndpoints = new Point[2];
		Vector3d relativePoint = new Vector3d();
		relativePoint.sub(endpoints[1], endpoints[0]);
		relativePoint.cross(relativePoint, normal);
		if (relativePoint.z < 0) {
			sortedEndpoints[1] = endpoints[0];
			sortedEndpoints[0] = endpoints[1];
		} else {
			sortedEndpoints[0] = endpoints[0];
			sortedEndpoints[1] = endpoints[1];
		}
		return sortedEndpoints;
	}

	private void checkClearWidth(SElement element, RampProperties properties)
	{
		double minClearWidth = cpMinimumClearWidth.getDoubleValue();
		if (minClearWidth > 0.0) {
			// Starts at Double.MAX_VALUE, so with no ramp flights the value never drops below the
			// minimum and nothing is reported.
			double minLength = Double.MAX_VALUE;
			Point[] directPath = new Point[] {
				new Point(),
				new Point()
			};
			VerticalAccessElement[] parts = properties.getElements();
			Point modelMin = new Point();
			Point modelMax = new Point();
			SceneModelProxy sceneModel = SceneModelProxy.get(element);
			sceneModel.getBounds(element, modelMin, modelMax);

			// Every SElement found in the ramp's bounds except openings, plus the ramp itself,
			// goes into the set handed to measureGap as ignored entities.
			IComponent[] nearby = sceneModel.search(modelMin, modelMax, 0d);
			HashSet<IComponent> ignoredEntities = new HashSet<>();
			ignoredEntities.add(element);
			for (IComponent component : nearby) {
				if (component instanceof SElement) {
					if (!(component instanceof SOpening)) {
						ignoredEntities.add(component);
					}
				}
			}

			Collection<IComponent> violatingComponents = new HashSet<>();
			for (VerticalAccessElement verticalAccessPart : parts) {
				if (verticalAccessPart instanceof RampFlight) {
					RampFlight flight = (RampFlight) verticalAccessPart;
					double bottomHeight = flight.getBottomElevation();
					double topHeight = flight.getTopElevation();
					// The probe runs vertically at the origin of x and y, from 100 above the
					// flight's bottom elevation to 1500 above that.
					double middleHeight = bottomHeight + 100.0;
					double lowHeight = middleHeight + 1500.0;
					directPath[0].set(0, 0, middleHeight);
					directPath[1].set(0, 0, lowHeight);

					// Both segments are oriented with their own direction vectors so b0 and t0 lie
					// on the same side. Without this, the four points could form a crossed
					// quadrilateral.
					Point[] bottomSegment = orientSegment(flight.getBottomSegmentPoints(), flight.getBottomDir());
					Point[] topSegment = orientSegment(flight.getTopSegmentPoints(), flight.getTopDir());
					// Place the segment points at the flight elevations.
					Point b0 = new Point(bottomSegment[0].x, bottomSegment[0].y, bottomHeight);
					Point b1 = new Point(bottomSegment[1].x, bottomSegment[1].y, bottomHeight);
					Point t0 = new Point(topSegment[0].x, topSegment[0].y, topHeight);
					Point t1 = new Point(topSegment[1].x, topSegment[1].y, topHeight);
					// The gap is measured flight by flight, and the smallest gap over all flights
					// is kept. Colliding components accumulate in violatingComponents across
					// flights.
					minLength = Math.min(AccessibilityRuleUtils.measureGap(directPath, new Point[] {
						b0, b1, t0, t1
					}, ignoredEntities, violatingComponents), minLength);
				}
			}
			// The ramp is removed from the reported components so it is not listed as its own
			// obstruction.
			violatingComponents.remove(element);
			checkMinimumClearance(element, violatingComponents, minLength, minClearWidth,
				"tooLowClearWidth");
		}
	}

	private void checkHeadClearance(SElement element, RampProperties properties, VisualizerInterface vi)
	{
		double minHeadClearanceAbove = cpMinimumHeadClearanceAbove.getDoubleValue();
		if (minHeadClearanceAbove <= 1300.0) {
			return;
		}

		// The nearby obstacles found above the ramp are what collectVerticalViolations receives as
		// its ignoredEntities argument.
		Set<SElement> ignoredEntities = findClearanceObstacles(element, minHeadClearanceAbove);

		VerticalAccessElement[] parts = properties.getElements();

		Map<SElement, Segment3d> clearances = new HashMap<>();
		for (VerticalAccessElement verticalAccessPart : parts) {
			Point[] footprint = null;
			if (verticalAccessPart instanceof RampFlight) {
				RampFlight rampFlight = (RampFlight) verticalAccessPart;
				footprint = computeClearanceFootprint(rampFlight);
			} else if (verticalAccessPart instanceof VerticalAccessElementLanding) {
				VerticalAccessElementLanding landingFlight = (VerticalAccessElementLanding) verticalAccessPart;
				// A landing's footprint is built at the landing's own elevation, while a flight
				// gets a footprint whose vertices take the nearer end's elevation.
				footprint = StairRule.buildLandingFootprintAtElevation(landingFlight, landingFlight.getElevation());
			}

			if (footprint != null && footprint.length > 0) {
				StairRule.collectVerticalViolations(
					1300.0, minHeadClearanceAbove, footprint, ignoredEntities,
					clearances);
			}
		}

		// Near-duplicate segments are merged before drawing or measuring, so one obstruction found
		// from several footprints counts once.
		clearances = ClearanceUtils.filterSimilarSegments(clearances);

		if (!clearances.isEmpty()) {
			// The same call serves both modes. During check vi is null, and during visualize it
			// draws dimension tasks. In either case the returned value is the clearance compared
			// against the minimum.
			double clearClearance = ClearanceUtils
				.<Segment3d>visualizeClearanceViolations(vi,
					seg -> new DimensionVisualizationTask(
						new Point(seg.getStartPoint()),
						new Point(seg.getEndPoint()),
						Proxies.get(this).getSceneModelProxy().getCamera()),
					minHeadClearanceAbove, clearances);
			checkMinimumClearance(
				element, clearances.keySet(), clearClearance, minHeadClearanceAbove, "notEnoughClearSpaceAbove");
		}
	}

	private Set<SElement> findClearanceObstacles(SElement element, double minHeadClearanceAbove)
	{
		Point modelMin = new Point();
		Point modelMax = new Point();
		SceneModelProxy sceneModel = SceneModelProxy.get(element);
		sceneModel.getBounds(element, modelMin, modelMax);
		// The search box is raised by the required clearance, so elements above the ramp's top are
		// found too.
		modelMax.setZ(modelMax.getZ() + minHeadClearanceAbove);

		// Elements reached through decomposition at any depth, except slabs, ramps and coverings,
		// count as part of the ramp and are never treated as obstacles.
		Set<SElement> allowedEntities = element
			.getRelated(SDecomposes.class, true, SElement.class, Integer.MAX_VALUE)
			.stream()
			.filter(e -> !(e instanceof SSlab) && !(e instanceof SRamp) && !(e instanceof SCovering))
			.collect(Collectors.toCollection(HashSet::new));
		IComponent[] nearby = sceneModel.search(modelMin, modelMax, 0.0d);
		// The cast is valid because isClearanceObstacle accepts only SElement instances.
		return Arrays.stream(nearby)
			.filter(component -> isClearanceObstacle(component, allowedEntities))
			.map(SElement.class::cast)
			.collect(Collectors.toCollection(HashSet::new));
	}

	private boolean isClearanceObstacle(IComponent component, Set<? extends IComponent> allowedEntities)
	{
		return !allowedEntities.contains(component)
			&& component instanceof SElement
			&& !(component instanceof SRailing)
			&& !(component instanceof SOpening);
	}

	private Point[] computeClearanceFootprint(RampFlight rampFlight)
	{
		Point[] bottomSegment = rampFlight.getBottomSegmentPoints();
		Point[] topSegment = rampFlight.getTopSegmentPoints();
		// Segment points are copied into a single array for the hull, so the later setZ calls
		// never write into the flight's own point objects.
		Point[] sourcePoints = new Point[bottomSegment.length + topSegment.length];
		for (int i = 0; i < bottomSegment.length; ++i) {
			sourcePoints[i] = new Point(bottomSegment[i]);
		}
		for (int i = 0; i < topSegment.length; ++i) {
			sourcePoints[bottomSegment.length + i] = new Point(topSegment[i]);
		}
		Point[] convex = GeomUtils.convexHull2d(sourcePoints);
		Area convexArea = AreaUtils.polygonToArea(convex);
		// The hull is shrunk by 100 and cleaned, and its largest polygon is taken. If nothing
		// remains after shrinking, the unshrunk hull is used.
		AreaUtils.resizeArea(convexArea, -100.0);
		AreaUtils.cleanArea(convexArea, 1.0);
		Point[] largestPolygon = AreaUtils.getLargestPolygon(convexArea, 10000.0);
		Point[] polygon = largestPolygon != null ? largestPolygon : convex;

		// Each vertex takes the elevation of the nearer end segment. Ties go to the top elevation
		// because the comparison is strict.
		for (Point point : polygon) {
			double z = 0d;
			if (GeomUtils.pointSegmentDistanceSqr(point, bottomSegment[0], bottomSegment[1], new Point()) <
				GeomUtils.pointSegmentDistanceSqr(point, topSegment[0], topSegment[1], new Point())) {
				z = rampFlight.getBottomElevation();
			} else {
				z = rampFlight.getTopElevation();
			}
			point.setZ(z);
		}

		return polygon;
	}

	private void checkMinimumClearance(SElement element, Collection<? extends IComponent> components,
		double length, double minLength, String messagePrefix)
	{
		// Two tests apply: the raw values first, then the values rounded to the display unit. A
		// shortfall smaller than the display precision is not reported.
		if (length < minLength) {
			LengthUnitType type = UnitSettingProxy.get().getLengthFormat().getUnitType();
			if (type.getRoundedInternalValue(length) < type.getRoundedInternalValue(minLength)) {
				LengthFormat lengthFormat = UserPreference.getUnitSettingProxy().getLengthFormat();
				Double sorterKey = -length;
				// Severity follows the relative shortfall. Example with a minimum of 900: 880
				// gives 0.022, which is MINOR. 700 gives 0.222, which stays NORMAL. 400 gives
				// 0.556, which is MAJOR.
				double threshold = Math.abs(length - minLength) / minLength;
				IssueSeverity severity = IssueSeverity.NORMAL;
				if (threshold < 0.05) {
					severity = IssueSeverity.MINOR;
				} else if (threshold > 0.5) {
					severity = IssueSeverity.MAJOR;
				}
				reportClearanceProblem(element, components, messagePrefix, lengthFormat.format(length),
					lengthFormat.format(minLength), sorterKey, severity);
			}
		}
	}

	private void checkLandingLength(SElement element, RampProperties properties,
		double minLength, VisualizerInterface vi)
	{
		// A non-null vi means visualize mode: the ramp is drawn transparent and uncovered areas
		// are drawn instead of reported.
		if (vi != null) {
			vi.visualize(new TransparentVisualizationTask(element));
		}
		RampFlight lastFlight = null;
		RampFlight nextFlight = null;
		VerticalAccessElementLanding landing = null;

		// Both shared requirements take the landing length as their depth. This is why check and
		// visualize set the depth again before their own uses.
		getEndRequirement().setDepth(minLength);
		getBeginningRequirement().setDepth(minLength);

		VerticalAccessElement[] parts = properties.getElements();
		// Flight, landing and next flight are gathered in element order and tested once all three
		// are set. Example: F1, L1, F2, L2, F3 tests (F1,L1,F2), then shifts so F2 becomes the
		// first flight and tests (F2,L2,F3).
		for (VerticalAccessElement part : parts) {
			if (lastFlight == null && part instanceof RampFlight) {
				lastFlight = (RampFlight) part;
			} else if (nextFlight == null && part instanceof RampFlight) {
				nextFlight = (RampFlight) part;
			} else if (landing == null && part instanceof VerticalAccessElementLanding) {
				landing = (VerticalAccessElementLanding) part;
			}

			if (lastFlight == null || nextFlight == null || landing == null) {
				continue;
			}

			ImmutableArea exitOfFirst = getEndRequirement().createRequirementFootPrint(lastFlight);
			ImmutableArea approachingSecond = getBeginningRequirement().createRequirementFootPrint(nextFlight);
			Point[] landingFootPrint = landing.getFootprintPoints();
			Area landingFp = AreaUtils.polygonToArea(landingFootPrint);
			// The landing footprint is grown by 5 before subtraction, so rectangles that end
			// exactly at its edge leave nothing behind.
			AreaUtils.resizeArea(landingFp, 5.0);

			Area actualExit = new Area(exitOfFirst);
			Area approaching = new Area(approachingSecond);

			actualExit.subtract(landingFp);
			approaching.subtract(landingFp);
			// Any part of the exit or approach rectangle lying outside the landing means the
			// landing is too short on that side.
			if (!actualExit.isEmpty() || !approaching.isEmpty()) {
				if (vi != null) {
					AreaVisualizationTask task = new AreaVisualizationTask();
					double elevation = landing.getElevation() + 10;
					task.setElevation(elevation);
					task.addPolygonAndColor(landingFootPrint, new Color3f(Color.GREEN), 3f);
					task.addAreaAndColor(landingFp, new Color3f(1f, 0.25f, 0.25f));
					if (!actualExit.isEmpty()) {
						task.addAreaAndColor(actualExit, new Color3f(Color.RED));
						task.addMeasuresToAreas(actualExit, new Point[][] {}, vi, elevation);
					}
					if (!approaching.isEmpty()) {
						task.addAreaAndColor(approaching, new Color3f(Color.RED));
						task.addMeasuresToAreas(approaching, new Point[][] {}, vi, elevation);
					}
					vi.visualize(task);
				} else {
					LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
					String comment = getString(
						"tooShortLandingComment", "", lengthFormat.format(0.0), lengthFormat.format(minLength));
					// Each failing landing produces a report built from the same element-based
					// key.
					reportViolation(
						element, new RequirementViolation(element, Collections.emptyList(), comment), "tooShortLanding");
				}

			}

			lastFlight = nextFlight;
			nextFlight = null;
			landing = null;
		}
	}

	private void checkHandrailSide(SElement element, RampProperties properties)
	{
		boolean checkBothSides = false;
		Vector<?> selectedItems = cpHandrailSide.getSelectedItems();
		// Zero or several selected items disable the check, just like NOT_REQUIRED.
		if (selectedItems.size() != 1) {
			return;
		}
		Object selectedItem = selectedItems.get(0);
		if ("NOT_REQUIRED".equals(selectedItem)) {
			return;
		}

		if ("BOTH_SIDES".equals(selectedItem)) {
			checkBothSides = true;
		}

		for (VerticalAccessElement part : properties.getElements()) {
			if (part instanceof RampFlight) {
				RampFlight flight = (RampFlight) part;
				boolean left = false;
				boolean right = false;
				// Only LEFT and RIGHT count, so a flight whose rails are all UNDEFINED has no
				// side. Example: AT_LEAST_ONE_SIDE with only a LEFT rail passes, while BOTH_SIDES
				// with the same rail fails.
				for (HandrailElement handrail : flight.getHandrailElements()) {
					Handrail.Side side = handrail.getSide();
					switch (side) {
					case LEFT:
						left = true;
						break;
					case RIGHT:
						right = true;
						break;
					default:
						break;
					}
				}
				// The first failing flight reports once and ends the method, so each ramp gets at
				// most one handrail-side problem.
				if (checkBothSides && (!left || !right)) {
					reportInsufficientHandrails(element, selectedItem);
					return;
				} else if (!left && !right) {
					reportInsufficientHandrails(element, selectedItem);
					return;
				}
			}
		}
	}

	private void reportInsufficientHandrails(SElement element, Object selectedItem)
	{
		reportProblem(
			element, "insufficientHandrails", new Object[] {
				element.getDisplayNameForReport(), getString(selectedItem.toString())
		});
	}

	private void checkHandrailHeights(SElement element, RampProperties properties, VisualizerInterface vi,
		String messageKey)
	{
		double minHeight = cpMinimumHandrailHeight.getDoubleValue();
		double maxHeight = cpMaximumHandrailHeight.getDoubleValue();
		// The check runs when either bound is set. The per-part helpers reset the minimum to zero
		// whenever it exceeds the maximum.
		if (minHeight <= 0 && maxHeight <= 0) {
			return;
		}

		// Flights are measured by sweeping along the slope, and landings by one intersection above
		// the landing.
		for (VerticalAccessElement part : properties.getElements()) {
			if (part instanceof RampFlight) {
				checkFlightHandrails(element, (RampFlight) part, vi, messageKey);
			} else if (part instanceof VerticalAccessElementLanding) {
				checkLandingHandrails(properties, element, (VerticalAccessElementLanding) part, vi, messageKey);
			}
		}
	}

	private void checkContinuousHandrails(SElement element, RampProperties properties)
	{
		if (!cpCheckContinuousHandrails.getBooleanValue()) {
			return;
		}

		// Rectangles are built around the bottom segment of the bottom flight and the top segment
		// of the top flight. Both the left and the right rail must lie within them, or one problem
		// is reported.
		Area bottomFlight = HandrailUtils.createSegmentRectangleArea(properties.getBottomFlight().getBottomSegmentPoints());
		Area topFlight = HandrailUtils.createSegmentRectangleArea(properties.getTopFlight().getTopSegmentPoints());

		if (!HandrailUtils.isHandrailWithinBounds(properties, bottomFlight, topFlight, Handrail.Side.LEFT) ||
			!HandrailUtils.isHandrailWithinBounds(properties, bottomFlight, topFlight, Handrail.Side.RIGHT)) {
			reportNotContinuousHandrail(element);
		}
	}

	private void checkLandingHandrails(
		RampProperties properties,
		SElement element,
		VerticalAccessElementLanding landing,
		VisualizerInterface vi,
		String messageKey)
	{
		// We only need to check the vertical bounds of the landing handrails.
		Point[] landingPoints = HandrailUtils.getAdjustedLandingFootprint(properties.getElements(), landing);
		for (HandrailElement handrail : landing.getHandrailElements()) {
			checkLandingHandrail(element, landing, vi, messageKey, landingPoints, handrail);
		}
	}

	private void checkLandingHandrail(
		SElement element,
		VerticalAccessElementLanding landing,
		VisualizerInterface vi,
		String messageKey,
		Point[] landingPoints,
		HandrailElement handrail)
	{
		// A null intersection means this rail does not pass over the landing footprint, so it is
		// ignored.
		Point3d intersectionPoint = HandrailUtils.getTopIntersectionPoint(landingPoints, handrail.getPolygonBrep());
		if (intersectionPoint == null) {
			return;
		}

		double maxHeight = cpMaximumHandrailHeight.getDoubleValue();
		double minHeight = cpMinimumHandrailHeight.getDoubleValue();

		if (minHeight > maxHeight) {
			minHeight = 0d;
		}

		double landingElevation = landing.getElevation();
		// The rail height above the landing is rounded to the display unit before both
		// comparisons.
		double landingHeight = roundLength(intersectionPoint.getZ() - landingElevation);

		if (landingHeight > maxHeight) {
			if (vi == null) {
				reportLengthProblem(element, landingHeight, maxHeight, "tooHighHandrail");
			} else {
				// In visualize mode only the bound named by messageKey is drawn, so a too-high
				// problem never shows too-low dimensions.
				if ("tooHighHandrail".equals(messageKey)) {
					visualizeHandrailHeight(vi, intersectionPoint, landingElevation);
				}
			}
		} else if (landingHeight < minHeight) {
			if (vi == null) {
				reportLengthProblem(element, landingHeight, minHeight, "tooLowHandrail");
			} else {
				if ("tooLowHandrail".equals(messageKey)) {
					visualizeHandrailHeight(vi, intersectionPoint, landingElevation);
				}
			}
		}
	}

	private void visualizeHandrailHeight(VisualizerInterface vi, Point3d intersectionPoint, double landingElevation)
	{
		// The dimension runs straight down from the rail point to the reference elevation at the
		// same x and y.
		Point3d vLanding = new Point3d(intersectionPoint.getX(), intersectionPoint.getY(), landingElevation);
		vi.visualize(new DimensionVisualizationTask(
			intersectionPoint, vLanding, Proxies.get(this).getSceneModelProxy().getCamera()));
	}

	private void checkFlightHandrails(
		SElement element,
		RampFlight flight,
		VisualizerInterface vi,
		String messageKey)
	{
		// Get axis directions.
		Vector3d horizontal = flight.getBottomDir();
		Vector3d vertical = new Vector3d(0d, 0d, 1d);

		// The centres are lifted to their elevations so the sweep direction follows the flight's
		// slope rather than its plan.
		Point pBottom = new Point(flight.getBottomCenter());
		Point pTop = new Point(flight.getTopCenter());

		pBottom.setZ(flight.getBottomElevation());
		pTop.setZ(flight.getTopElevation());

		Vector3d direction = new Vector3d();
		direction.sub(pTop, pBottom);
		direction.normalize();

		// The sweep rectangle is at least 2000 high. Example: a maximum of 1000 gives 2000, while
		// 1800 gives 2300.
		double rectangleLength = Math.max(cpMaximumHandrailHeight.getDoubleValue() + 500d, 2000d);
		double flightLength = pBottom.distance(pTop);

		for (HandrailElement handrail : flight.getHandrailElements()) {
			if (handrail.getSide() == Handrail.Side.UNDEFINED) {
				continue;
			}

			// A deep copy, because setZ and then movePolygon in checkHandrailSweep change these
			// points.
			Point[] points = GeomUtils.deepCopy(flight.getBottomSegmentPoints());
			points[0].setZ(flight.getBottomElevation());
			points[1].setZ(flight.getBottomElevation());

			Point[] sweepRect = HandrailUtils.createExtensionQuad(points, vertical, rectangleLength, 100d);
			checkHandrailSweep(
				element, horizontal, direction, sweepRect, handrail.getPolygonBrep(), flightLength, vi, messageKey);
		}
	}

	private void checkHandrailSweep(SElement element, Vector3d horizontal, Vector3d direction,
		Point[] sweepRect, PolygonBrep handrailBrep, double flightLength, VisualizerInterface vi,
		String messageKey)
	{
		Point highest = null;
		Point lowest = null;
		double hPointVerticalOrigin = 0d;
		double lPointVerticalOrigin = 0d;

		// Sweep the rectangle along the flight from the bottom upwards.
		double stepSize = 100d;
		// Example: a flight length of 4550 gives 45.5 steps, so i runs from 0 to 45. That is 46
		// moves of 100, each made before its sample.
		double steps = flightLength / stepSize;
		for (double i = 0; i < steps; ++i) {
			GeomUtils.movePolygon(sweepRect, stepSize, direction);
			// The moved corner sweepRect[0] gives both the plane origin for the rail intersection
			// and the reference elevation for that step.
			Point vPoint = sweepRect[0];
			List<Point> intersections = GeomUtils.getBrepPlaneIntersectionPoints(
				handrailBrep, new Point3d(vPoint), horizontal);

			// Per step only the highest rail point inside the rectangle counts. highest and lowest
			// then track the extremes of those top points, each with its step's reference
			// elevation.
			Point highestNow = findHighestPoint(sweepRect, intersections);
			if (highestNow != null) {
				if (highest == null || highest.getZ() < highestNow.getZ()) {
					highest = highestNow;
					hPointVerticalOrigin = vPoint.getZ();
				}
				if (lowest == null || lowest.getZ() > highestNow.getZ()) {
					lowest = highestNow;
					lPointVerticalOrigin = vPoint.getZ();
				}
			}
		}

		reportHandrailHeight(element, vi, messageKey, highest, lowest, hPointVerticalOrigin, lPointVerticalOrigin);
	}

	private void reportHandrailHeight(
		SElement element,
		VisualizerInterface vi,
		String messageKey,
		Point highest,
		Point lowest,
		double hPointVerticalOrigin,
		double lPointVerticalOrigin)
	{
		double minHeight = cpMinimumHandrailHeight.getDoubleValue();
		double maxHeight = cpMaximumHandrailHeight.getDoubleValue();
		if (minHeight > maxHeight) {
			minHeight = 0d;
		}

		if (highest != null) {
			// Example: a highest point at z 1950 with a reference elevation of 1000 gives 950.
			// Against a maximum of 900 this is reported as too high.
			double heightAdjustedByFlight = roundLength(highest.getZ() - hPointVerticalOrigin);
			if (heightAdjustedByFlight > maxHeight) {
				if (vi == null) {
					reportLengthProblem(element, heightAdjustedByFlight, maxHeight, "tooHighHandrail");
				} else {
					if ("tooHighHandrail".equals(messageKey)) {
						visualizeHandrailHeight(vi, highest, hPointVerticalOrigin);
					}
				}
			}
		}

		if (lowest != null) {
			double heightAdjustedByFlight = roundLength(lowest.getZ() - lPointVerticalOrigin);
			if (heightAdjustedByFlight < minHeight) {
				if (vi == null) {
					reportLengthProblem(element, heightAdjustedByFlight, minHeight, "tooLowHandrail");
				} else {
					if ("tooLowHandrail".equals(messageKey)) {
						visualizeHandrailHeight(vi, lowest, lPointVerticalOrigin);
					}
				}
			}
		}
	}

	private static Point findHighestPoint(Point[] sweepRect, List<Point> intersections)
	{
		final double tolerance = 100d;
		Point result = null;
		for (Point point : intersections) {
			// A point counts only if it lies in the box spanned by sweepRect[0] and sweepRect[2],
			// with a tolerance of 100.
			if (GeomUtils.pointBoxIntersects(
				point, sweepRect[0], sweepRect[2], tolerance)) {
				if (result == null) {
					result = point;
				} else if (result.getZ() < point.getZ()) {
					result = point;
				}
			}
		}
		return result;
	}

	private static double roundLength(double length)
	{
		return UnitSettingProxy.get().getLengthFormat().getUnitType().getRoundedInternalValue(length);
	}

	private void reportLengthProblem(SElement element, double heightAdjustedByFlight, double maxHeight,
		String messageKey)
	{
		LengthFormat format = UnitSettingProxy.get().getLengthFormat();
		reportProblem(element, messageKey, new Object[] {
			format.format(heightAdjustedByFlight),
			format.format(maxHeight)
		});
	}

	private void checkHandrailExtension(
		SElement element,
		RampProperties properties,
		double minHandrailExtension,
		VisualizerInterface vi)
	{
		if (minHandrailExtension <= 0) {
			return;
		}

		// This stores the lowest length of the handrails.
		double minHandrailLength = minHandrailExtension;
		BasicCamera camera = Proxies.get(this).getSceneModelProxy().getCamera();
		for (VerticalAccessElement part : properties.getElements()) {
			if (part instanceof RampFlight) {
				RampFlight flight = (RampFlight) part;
				// The running value starts at the required extension and passes through the left
				// and then the right check of every flight. Each call receives the previous
				// result, so the final value reflects all rails.
				double actual = HandrailUtils.clampHandrailExtension(
					minHandrailExtension, minHandrailLength, flight, Handrail.Side.LEFT, vi, camera);
				actual = HandrailUtils.clampHandrailExtension(
					minHandrailExtension, actual, flight, Handrail.Side.RIGHT, vi, camera);
				minHandrailLength = actual;
			}
		}

		LengthFormat format = UnitSettingProxy.get().getLengthFormat();
		if (vi != null) {
			// Do nothing
		} else if (format.getRoundedInternalValue(minHandrailLength) < format.getRoundedInternalValue(minHandrailExtension)) {
			reportProblem(
				element, "notExtendedHandrail", new Object[] {
					element.getDisplayNameForReport(), format.format(minHandrailLength), format.format(minHandrailExtension)
				});
		}
	}

	private void reportNotContinuousHandrail(SElement element)
	{
		Object[] messageParameters = new Object[1];
		messageParameters[0] = element.getDisplayNameForReport();
		String issueName = "notContinuousHandrail";
		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		issueName += entityType;
		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString("notContinuousHandrail"));
		Problem problem = createProblem(issueName + element.getId(), IssueSeverity.NORMAL);
		problem.setName(element.getDisplayNameForReport());
		problem.setGeneratedComment(getString("notContinuousHandrailComment", messageParameters));
		problem.addEntity(element);

		category.addIssue(problem);
	}

	private ProblemCategory getRampCategory(SElement element, String entityType)
	{
		// One category per entity type. Its name is set again on every report from the element's
		// localised class name and type.
		ProblemCategory category = getCategory(entityType);
		category.setName(SEntity.getLocalizedClassName(element.getClass()) + ": " + entityType);
		return category;
	}

	private void reportViolation(SElement element, RequirementViolation violation, String messageType)
	{
		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		String issueName = messageType + entityType;

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString(messageType));
		Problem problem = createProblem(issueName + element.getId(), IssueSeverity.NORMAL);
		problem.setName(element.getDisplayNameForReport());
		problem.setGeneratedComment(violation.toString());
		problem.addEntity(element);
		// The requirement's own components go in as undefined, while violating and info components
		// are added as information only.
		problem.addInvolvedEntities(Arrays.asList(violation.getComponents()), DecisionState.UNDEFINED);
		List<IComponent> violatingComponents = new ArrayList<>();
		violation.getViolatingComponents(violatingComponents);
		problem.addInvolvedEntities(violatingComponents, DecisionState.INFORMATION);
		problem.addInvolvedEntities(Arrays.asList(violation.getInfoComponents()), DecisionState.INFORMATION);

		// Add entity to its category
		category.addIssue(problem);
	}

	private void reportTooSteepRamp(
		SElement element,
		double rampSlope,
		double reportedRampSlope)
	{
		PercentFormat format = UnitSettingProxy.get().getPercentFormat();
		String actual = format.format(rampSlope);
		String maximum = format.format(reportedRampSlope);

		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		String issueName = "tooSteepRamp" + entityType;

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString("tooSteepRamp"));
		Problem problem = createProblem(issueName + actual + maximum, IssueSeverity.NORMAL);
		problem.setName(getString("tooSteepRamp") + ": " + actual);
		problem.setGeneratedComment(MessageFormat.format(getString("tooSteepRampComment"),
			element.getDisplayNameForReport(), actual, maximum));
		problem.addEntity(element);

		category.addIssue(problem);
	}

	private void reportTooLongRamp(
		SElement element,
		double rampSlope,
		double rampLength,
		double reportedSlope)
	{
		PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
		LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
		String actual = lengthFormat.format(rampLength);
		String slope = percentFormat.format(rampSlope);
		String maximum = lengthFormat.format(reportedSlope);

		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		// Unlike the other reports, the type comes before the message here, and the key uses the
		// display name rather than the id. The parameter named reportedSlope carries the maximum
		// length.
		String issueName = entityType + "tooLongRamp";

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString("tooLongRamp"));
		Problem problem = createProblem(issueName + element.getDisplayName(), IssueSeverity.NORMAL);
		problem.setName(element.getDisplayNameForReport() + ": " + actual);
		problem.setGeneratedComment(MessageFormat.format(getString("tooLongRampComment"),
			element.getDisplayNameForReport(), actual, slope, maximum));
		problem.addEntity(element);

		category.addIssue(problem);
	}

	private void reportClearanceProblem(
		SElement element,
		Collection<? extends IComponent> violatingEntities,
		String messageType,
		Object actualLabel,
		Object minimumLabel,
		Comparable<?> sorterKey,
		IssueSeverity severity)
	{
		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		String issueName = messageType + entityType;

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString(messageType));
		Object[] entityParams = new Object[] {
			element.getDisplayNameForReport(), actualLabel, minimumLabel
		};
		Problem problem = createProblem(issueName + element.getId(), severity);
		problem.setName(element.getDisplayNameForReport() + ": " + actualLabel);
		problem.setGeneratedComment(MessageFormat.format(getString(messageType + "Comment"), entityParams));
		problem.addEntity(element);
		problem.addInvolvedEntities(violatingEntities, DecisionState.INFORMATION);
		problem.setSorterKey(sorterKey);

		category.addIssue(problem);
	}

	private void reportProblem(SElement element, String messageType, Object[] entityParams)
	{
		String entityType = element.getType(true);
		ProblemCategory rampCategory = getRampCategory(element, entityType);
		String issueName = messageType + entityType;

		ProblemCategory category = getSubCategory(issueName, rampCategory);
		category.setName(getString(messageType));
		Problem problem = createProblem(issueName + element.getId(), IssueSeverity.NORMAL);
		problem.setName(element.getDisplayNameForReport());
		problem.setGeneratedComment(MessageFormat.format(getString(messageType + "Comment"), entityParams));
		problem.addEntity(element);

		category.addIssue(problem);
	}

	private int findGradientRow(double height)
	{
		DefaultTableParameterModel model = rpGradientRequirements.getTableModel();
		// Picks the row with the smallest maximum rise strictly above the height. Example: rows
		// 500, 1000 and 2000 with a height of 800 give 1000. A height of 1000 or 2500 gives 2000
		// or -1 respectively. Cells that are not Doubles are skipped.
		double min = Double.MAX_VALUE;
		int row = -1;
		for (int i = 0; i < model.getRowCount(); ++i) {
			Double max = null;
			if (model.getValueAt(i, 0) instanceof Double) {
				max = (Double) model.getValueAt(i, 0);
			} else {
				continue;
			}
			double diff = Double.MAX_VALUE;
			if (height < max) {
				diff = max - height;
			}
			if (diff < min) {
				min = diff;
				row = i;
			}
		}
		return row;
	}

	private Number getGradientRatio(int row)
	{
		DefaultTableParameterModel model = rpGradientRequirements.getTableModel();
		Double result = null;
		if (row >= 0) {
			Object numerator = model.getValueAt(row, 1);
			Object denominator = model.getValueAt(row, 2);
			// The result is the row's ratio as a double. With a zero denominator, double division
			// gives Infinity or NaN instead of throwing.
			if (numerator instanceof Number && denominator instanceof Number) {
				result = ((Number) numerator).doubleValue() / ((Number) denominator).doubleValue();
			}
		}
		return result;
	}

	private Number findSlopeLimit(double rampSlope)
	{
		Number result = null;
		double slope = Double.MAX_VALUE;
		DefaultTableParameterModel model = cpRampRequirements.getTableModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			Number temp = (Number) model.getValueAt(i, 0);
			if (temp != null) {
				double newValue = temp.doubleValue();
				// Chooses the smallest table slope at or above the ramp's slope. On equal slopes
				// the first row wins because the comparison is strict. An empty or zero length
				// becomes Double.MAX_VALUE, and null means no row is steep enough.
				if (rampSlope <= newValue && newValue < slope) {
					result = (Number) model.getValueAt(i, 1);
					if (result == null || result.doubleValue() == 0) {
						result = Double.MAX_VALUE;
					}
					slope = newValue;
				}
			}
		}
		return result;
	}

	// Find the largest slope in the requirements table.
	private Number getLargestSlope()
	{
		Number result = null;
		double slope = 0.0;
		DefaultTableParameterModel model = cpRampRequirements.getTableModel();
		for (int i = 0; i < model.getRowCount(); ++i) {
			Number temp = (Number) model.getValueAt(i, 0);
			if (temp != null) {
				double newValue = temp.doubleValue();
				// The comparison is inclusive, so among equal slopes the last row wins. Slopes
				// below zero never replace the starting value of 0.0.
				if (slope <= newValue) {
					result = temp;
					slope = newValue;
				}
			}
		}
		return result;
	}

	private void checkAdditionalStair(SElement element, RampProperties properties)
	{
		// The check is done only from the lowest ramp among nearby accepted ramps, so a chain of
		// ramps is handled once.
		if (cpAdditionalStairRequired.getBooleanValue() && cpMaximumDistanceToStair.getDoubleValue() > 0.0 &&
			isLowestRampNearby(element, properties)) {
			TreeSet<ElevationEntry> foundStairs = new TreeSet<>();
			collectStairCandidates(element, properties, foundStairs);
			if (foundStairs.isEmpty()) {
				reportProblem(element, "noAdditionalStair", new Object[] {
					element.getDisplayNameForReport()
				});
			} else {
				SortedSet<ElevationEntry> foundRamps = new TreeSet<>();
				Collection<IComponent> visitedRamps = new HashSet<>();
				collectRampCandidates(element, properties, visitedRamps, foundRamps);

				// The TreeSet orders entries by rounded elevation alone. A ramp at the same
				// rounded elevation as a stair is dropped by addAll, because the stair entries
				// were added first.
				TreeSet<ElevationEntry> foundEnties = new TreeSet<>(foundStairs);
				foundEnties.addAll(foundRamps);

				HashSet<SElement> entitiesToReport = new HashSet<>();
				// Entries are walked upwards, and an entry that accept rejects empties the set.
				// Example: if ramps top out at 1500 and 4500 and a stair at 3000 is rejected, the
				// clear leaves only the 4500 ramp to report.
				for (ElevationEntry entry : foundEnties) {
					if (getEntityFilter().accept(entry.element)) {
						entitiesToReport.add(entry.element);
					} else {
						entitiesToReport.clear();
					}
				}

				for (SElement entity : entitiesToReport) {
					reportProblem(entity, "noAdditionalStair", new Object[] {
						entity.getDisplayNameForReport()
					});
				}
			}
		}
	}

	private boolean isLowestRampNearby(SElement element, RampProperties properties)
	{
		boolean result = true;
		RampFlight bottomFlight = properties.getBottomFlight();
		Point modelMin = new Point();
		Point modelMax = new Point();
		SceneModelProxy sceneModel = SceneModelProxy.get(element);
		sceneModel.getBounds(element, modelMin, modelMax);
		// The search box spans the ramp's plan extent and 300 either side of the bottom flight's
		// bottom elevation, with cpMaximumDistanceToStair as the radius.
		modelMin.z = bottomFlight.getBottomElevation() - 300.0;
		modelMax.z = bottomFlight.getBottomElevation() + 300.0;
		double searchRadius = cpMaximumDistanceToStair.getDoubleValue();
		HashSet<IComponent> newEntities = new HashSet<>();
		sceneModel.search(modelMin, modelMax, getEntityFilter(), searchRadius, 300d, newEntities);
		newEntities.remove(element);

		RouteProxy proxy = Proxies.get(element).getRouteProxy();
		Iterator<IComponent> it = newEntities.iterator();
		// Stops at the first accepted ramp whose bottom starts lower, so the result is false as
		// soon as this ramp is not the lowest.
		while (it.hasNext() && result) {
			IComponent entity = it.next();
			if (entity instanceof SElement) {
				RampProperties rampProperties = proxy.getRampProperties((SElement) entity);
				if (rampProperties != null && rampProperties.getBottomFlight() != null) {
					if (rampProperties.getBottomFlight().getBottomElevation() < bottomFlight.getBottomElevation()) {
						result = false;
					}
				}
			}
		}

		return result;
	}

	private void collectStairCandidates(
		SElement element,
		RampProperties properties,
		SortedSet<ElevationEntry> foundStairs)
	{
		RampFlight bottomFlight = properties.getBottomFlight();
		Point modelMin = new Point();
		Point modelMax = new Point();
		SceneModelProxy sceneModel = SceneModelProxy.get(element);
		sceneModel.getBounds(element, modelMin, modelMax);
		modelMin.z = bottomFlight.getBottomElevation() - 300.0;
		modelMax.z = bottomFlight.getBottomElevation() + 300.0;
		double searchRadius = cpMaximumDistanceToStair.getDoubleValue();
		HashSet<IComponent> newEntities = new HashSet<>();
		// Uses the stair filter rather than the rule's own filter. Each stair with a top flight is
		// recorded at that flight's top elevation.
		sceneModel.search(modelMin, modelMax, stairEntityFilter, searchRadius, 300d, newEntities);

		RouteProxy proxy = Proxies.get(element).getRouteProxy();
		for (IComponent entity : newEntities) {
			if (entity instanceof SElement) {
				SElement stairCandidate = (SElement) entity;
				StairProperties stairProperties = proxy.getStairProperties(stairCandidate);
				if (stairProperties != null) {
					StairFlight topFlight = stairProperties.getTopFlight();
					if (topFlight != null) {
						foundStairs.add(new ElevationEntry(stairCandidate, topFlight.getTopElevation()));
					}
				}
			}
		}
	}

	private void collectRampCandidates(
		SElement element,
		RampProperties properties,
		Collection<IComponent> visitedRamps,
		SortedSet<ElevationEntry> foundRamps)
	{
		// Marked visited before searching, so ramps that find each other do not recurse forever.
		visitedRamps.add(element);
		RampFlight rampFlight = properties.getTopFlight();
		if (rampFlight != null) {
			Point[] topSegmentPoints = rampFlight.getTopSegmentPoints();
			Point middle = new Point();
			// The search is made at the middle of the top segment at top elevation. Any accepted
			// ramp found there continues the chain and is searched from its own top in turn.
			middle.interpolate(topSegmentPoints[0], topSegmentPoints[1], 0.5);
			double topElevation = rampFlight.getTopElevation();
			middle.z = topElevation;
			foundRamps.add(new ElevationEntry(element, topElevation));

			double searchRadius = cpMaximumDistanceToStair.getDoubleValue();
			HashSet<IComponent> newEntities = new HashSet<>();
			SceneModelProxy.get(element).search(middle, middle, getEntityFilter(), searchRadius, 300d, newEntities);
			newEntities.removeAll(visitedRamps);

			RouteProxy proxy = Proxies.get(element).getRouteProxy();
			for (IComponent entity : newEntities) {
				if (entity instanceof SElement) {
					RampProperties newProperties = proxy.getRampProperties((SElement) entity);
					if (newProperties != null) {
						collectRampCandidates((SElement) entity, newProperties, visitedRamps, foundRamps);
					}
				}
			}
		}
	}

	@Override
	public void visualize(Problem problem, VisualizerInterface vi)
	{
		super.visualize(problem, vi);

		// Removing information-only entities leaves the problem's main elements. Only those this
		// rule accepts are visualised.
		Collection<Entity> allInvolved = problem.getAllInvolvedEntities();
		Set<Entity> forInformationEntities = problem.getForInformationEntities();
		allInvolved.removeAll(forInformationEntities);
		List<SElement> entitiesToVisualize = new ArrayList<>();
		for (Entity entity : allInvolved) {
			if (entity instanceof SElement) {
				SElement elementInvolved = (SElement) entity;
				if (getEntityFilter().accept(entity)) {
					entitiesToVisualize.add(elementInvolved);
				}
			}
		}
		// Keys start with the message type passed to createProblem, so a prefix test picks the
		// branch. Several branches re-run a check helper with vi so that it draws instead of
		// reporting.
		String key = problem.getKey().toString();

		RouteProxy proxy = Proxies.get(this).getRouteProxy();
		if (key.startsWith("notEnoughBeginningSpace")) {
			getBeginningRequirement().setDepth(cpMinimumSpaceBeginning.getDoubleValue());
			visualizeRequirement(problem, getBeginningRequirement(), vi);
		} else if (key.startsWith("notEnoughEndSpace")) {
			getEndRequirement().setDepth(cpMinimumSpaceEnd.getDoubleValue());
			visualizeRequirement(problem, getEndRequirement(), vi);
		} else if (key.startsWith("tooLowClearWidth")) {
			vi.visualize(new TransparentVisualizationTask(forInformationEntities));
		} else if (key.startsWith("tooShortLanding")) {
			double minLandingLength = cpMinimumLandingLength.getDoubleValue();
			for (SElement element : entitiesToVisualize) {
				checkLandingLength(element, proxy.getRampProperties(element), minLandingLength, vi);
			}
		} else if (key.startsWith("insufficientHandrails")) {
			ComponentVisualizationTask componentVisualizationTask = new ComponentVisualizationTask(allInvolved);
			vi.visualize(componentVisualizationTask);
		} else if (key.startsWith("tooHighHandrail") || key.startsWith("tooLowHandrail")) {
			for (SElement element : entitiesToVisualize) {
				checkHandrailHeights(
					element,
					proxy.getRampProperties(element),
					vi,
					key.startsWith("tooHighHandrail") ? "tooHighHandrail" : "tooLowHandrail");
			}
		} else if (key.startsWith("notExtendedHandrail")) {
			double minimumHandrailExtension = cpMinimumHandrailExtension.getDoubleValue();
			for (SElement element : entitiesToVisualize) {
				checkHandrailExtension(element, proxy.getRampProperties(element), minimumHandrailExtension, vi);
			}
		} else if (key.startsWith("notEnoughClearSpaceAbove")) {
			for (SElement element : entitiesToVisualize) {
				checkHeadClearance(element, proxy.getRampProperties(element), vi);
			}
		} else if (key.startsWith("tooSteepRampGradient") || key.startsWith("tooSteepRamp")) {
			for (SElement element : entitiesToVisualize) {
				visualizeFlightDimensions(proxy.getRampProperties(element), vi);
			}
		}

		// Every accepted main element also gets its route properties drawn, whatever branch ran
		// above.
		for (SElement element : entitiesToVisualize) {
			RampProperties properties = proxy.getRampProperties(element);
			if (properties != null) {
				vi.visualize(new RampPropertiesVisualizationTask(properties));
			}
		}
	}

	private void visualizeRequirement(Problem problem, LayoutRequirement requirement, VisualizerInterface vi)
	{
		Collection<Entity> allInvolvedEntities = problem.getAllInvolvedEntities();
		Set<Entity> forInformationEntities = problem.getForInformationEntities();
		// The requirement area comes from the last accepted main element. Any involved entity that
		// is not an SElement ends the method without drawing.
		allInvolvedEntities.removeAll(forInformationEntities);
		AreaVisualizationTask areaVisualizationTask = new AreaVisualizationTask();

		ImmutableArea area = null;
		SElement mainEntity = null;
		double elevation = 0.0;
		for (Entity entity : allInvolvedEntities) {
			if (entity instanceof SElement) {
				SElement element = (SElement) entity;
				if (getEntityFilter().accept(entity)) {
					mainEntity = element;
					area = requirement.getRequirementFootPrint(mainEntity);
					elevation = requirement.getGlobalBottomElevation(mainEntity) + requirement.getBottomTolerance();
					areaVisualizationTask.setElevation(elevation);
					areaVisualizationTask.addAreaAndColor(area, AreaVisualizationTask.DEFAULT_COLOR);
				}
			} else {
				return;
			}
		}

		if (area != null) {
			Color3f color3f = new Color3f(Color.RED);
			double requiredArea = AreaUtils.getArea(area);

			AreasAndFootprintsProxy areasAndFootprintsProxy = Proxies.get(this).getAreasAndFootprintsProxy();
			for (Entity entity : forInformationEntities) {
				if (entity instanceof SEntity) {
					SEntity seEntity = (SEntity) entity;
					// Information entities reaching above the required floor level are intersected
					// with the area. Example: an overlap of 0.75 of the required area is below 0.9
					// and is drawn red.
					if (QtoUtils.getTopElevation(seEntity, false) > elevation) {
						Area areaCopy = areasAndFootprintsProxy.getAreaCopy(seEntity);
						areaCopy.intersect(area);
						if (AreaUtils.getArea(areaCopy) / requiredArea < 0.9) {
							areaVisualizationTask.addAreaAndColor(areaCopy, color3f);
						}
					}
				} else {
					return;
				}
			}

			areaVisualizationTask.addMeasuresToAreas(
				area, requirement.getMeasurementBaselines(mainEntity), vi, elevation + 10d);
		}
		vi.visualize(areaVisualizationTask);
	}

	private void visualizeFlightDimensions(RampProperties properties, VisualizerInterface vi)
	{
		if (vi == null) {
			return;
		}

		for (VerticalAccessElement part : properties.getElements()) {
			if (part instanceof RampFlight) {
				RampFlight flight = (RampFlight) part;
				Point[] bottomSegment = flight.getBottomSegmentPoints();
				double bottomElevation = flight.getBottomElevation();
				Arrays.stream(bottomSegment).forEach(p -> p.setZ(bottomElevation));
				Point[] topSegment = flight.getTopSegmentPoints();
				double topElevation = flight.getTopElevation();
				Arrays.stream(topSegment).forEach(p -> p.setZ(topElevation));

				// 85 is the offset used for flights without handrails and 150 for flights with
				// them. visualizeHandrailDimensions uses it to move the dimension endpoints along
				// each segment.
				double actual = 85.0;
				if (!part.getHandrailElements().isEmpty()) {
					actual = 150.0;
				}
				visualizeHandrailDimensions(bottomSegment, topSegment, vi, topElevation, actual);
			}
		}
	}

	private void visualizeHandrailDimensions(Point[] bottomSegment, Point[] topSegment,
		VisualizerInterface vi, double topElevation, double actual)
	{
		double minus = -1d * actual;

		MVector3d b0 = bottomSegment[0].to3dVector();
		MVector3d b1 = bottomSegment[1].to3dVector();

		MVector3d t0 = topSegment[0].to3dVector();
		MVector3d t1 = topSegment[1].to3dVector();

		// Move the segment endpoints outwards along the segments.
		Point a0 = new Point(bottomSegment[0]);
		a0.add(new Point(scaledUnitDirection(b0, b1, actual)));
		Point a1 = new Point(bottomSegment[1]);
		a1.add(new Point(scaledUnitDirection(b0, b1, minus)));
		Point a2 = new Point(topSegment[0]);
		a2.add(new Point(scaledUnitDirection(t0, t1, actual)));
		Point a3 = new Point(topSegment[1]);
		a3.add(new Point(scaledUnitDirection(t0, t1, minus)));

		// Bottom points raised to the top elevation.
		Point b2 = new Point(a0);
		b2.setZ(topElevation);
		Point b3 = new Point(a1);
		b3.setZ(topElevation);

		BasicCamera camera = Proxies.get(this).getSceneModelProxy().getCamera();
		vi.visualize(new DimensionVisualizationTask(a0, b2, camera));
		vi.visualize(new DimensionVisualizationTask(a1, b3, camera));
		vi.visualize(new DimensionVisualizationTask(a2, b2, camera));
		vi.visualize(new DimensionVisualizationTask(a3, b3, camera));

		// One label per side, facing along that side's segment. base0 to corner1 is the vertical
		// leg, and corner0 to corner1 the horizontal leg.
		visualizeGradientText(vi, a0, a1, a2, b2);
		visualizeGradientText(vi, a1, a0, a3, b3);
	}

	private void visualizeGradientText(VisualizerInterface vi, Point base0, Point base1, Point corner0, Point corner1)
	{
		double verticalLeg = base0.distance(corner1);
		double horizontalLeg = corner0.distance(corner1);
		double rawSlope = verticalLeg / horizontalLeg;
		DefaultTableParameterModel model = rpGradientRequirements.getTableModel();
		String textString = null;
		// In gradient mode the label uses the row selected by this rise. Example: denominator 12,
		// rise 500 and run 6000 give round(1.0), so "1:12". Otherwise the raw slope 0.0833 is
		// shown as a percentage.
		int row = rpEnterInGradients.getBooleanValue() ? findGradientRow(verticalLeg) : -1;
		if (row >= 0) {
			int gradientDenominator = (Integer) model.getValueAt(row, 2);
			textString = formatGradientLabel(gradientDenominator, verticalLeg, horizontalLeg);
		} else {
			PercentFormat format = UnitSettingProxy.get().getPercentFormat();
			textString = format.format(rawSlope);
		}

		RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
		double textMinSize = renderingSettings.getDimensionTextSizeMin();
		double textMaxSize = renderingSettings.getDimensionTextSizeMax();
		// The text size is 8% of the run, clamped to the rendering limits. Example: a run of 6000
		// gives 480 before clamping.
		double textSize = Math.min(Math.max(horizontalLeg * 0.08, textMinSize), textMaxSize);

		double textZOffset = verticalLeg / 3;
		double segmentPlacement = 0.25; // I.e. 0.50 would be in the middle.
		Vector3d textCenter = new Vector3d();
		textCenter.interpolate(base0, corner0, segmentPlacement);
		textCenter.z += textZOffset;

		Vector3d dir = new Vector3d(0, 0, 1);
		Vector3d normal = new Vector3d();

		normal.sub(base0, base1);
		normal.normalize();

		Vector3d normalBack = new Vector3d(normal);
		normalBack.negate();

		// Two copies with opposite normals, so the label can be read from either side of the ramp.
		vi.visualize(new TextEntity(textString, textSize, normal, dir, textCenter));
		vi.visualize(new TextEntity(textString, textSize, normalBack, dir, textCenter));
	}

	private MVector3d scaledUnitDirection(MVector3d base0, MVector3d base1, double actual)
	{
		MVector3d movement = base1.subtract(base0);
		movement.normalizeInPlace();
		movement.scaleInPlace(actual);
		return movement;
	}

	// These accessors return the rule's own parameter objects, so changes made through them alter
	// this rule.
	public FilterParameter getRpRampFilter()
	{
		return rpRampFilter;
	}

	FilterParameter getRpStairFilter()
	{
		return rpStairFilter;
	}

	FilterParameter getRpSpaceFilter()
	{
		return rpSpaceFilter;
	}

	@VisibleForTesting
	BooleanParameter getRpUseFilters()
	{
		return rpUseFilters;
	}

	public TableParameter getCpRampRequirements()
	{
		return cpRampRequirements;
	}

	LengthMeasureParameter getCpMinimumRampWidth()
	{
		return cpMinimumRampWidth;
	}

	LengthMeasureParameter getCpMinimumClearWidth()
	{
		return cpMinimumClearWidth;
	}

	LengthMeasureParameter getCpMinimumSpaceBeginning()
	{
		return cpMinimumSpaceBeginning;
	}

	LengthMeasureParameter getCpMinimumSpaceEnd()
	{
		return cpMinimumSpaceEnd;
	}

	LengthMeasureParameter getCpMinimumHeadClearanceAbove()
	{
		return cpMinimumHeadClearanceAbove;
	}

	LengthMeasureParameter getCpMinimumLandingLength()
	{
		return cpMinimumLandingLength;
	}

	BooleanParameter getCpAdditionalStairRequired()
	{
		return cpAdditionalStairRequired;
	}

	LengthMeasureParameter getCpMaximumDistanceToStair()
	{
		return cpMaximumDistanceToStair;
	}

	BooleanParameter getCpCheckIndoors()
	{
		return cpCheckIndoors;
	}

	BooleanParameter getCpCheckOutdoors()
	{
		return cpCheckOutdoors;
	}

	TableParameter getCpCheckOnly()
	{
		return cpCheckOnly;
	}

	BooleanParameter getCpCheckHandrails()
	{
		return cpCheckHandrails;
	}

	EnumerationParameter getCpHandrailSide()
	{
		return cpHandrailSide;
	}

	LengthMeasureParameter getCpMaximumHandrailHeight()
	{
		return cpMaximumHandrailHeight;
	}

	LengthMeasureParameter getCpMinimumHandrailHeight()
	{
		return cpMinimumHandrailHeight;
	}

	LengthMeasureParameter getCpMinimumHandrailExtension()
	{
		return cpMinimumHandrailExtension;
	}

	BooleanParameter getCpCheckContinuousHandrails()
	{
		return cpCheckContinuousHandrails;
	}

	ClassificationParameter getRpSpaceClassification()
	{
		return rpSpaceClassification;
	}

	ClassificationParameter getRpVerticalAccessClassification()
	{
		return rpVerticalAccessClassification;
	}

	TableParameter getRpVerticalAccessRampNames()
	{
		return rpVerticalAccessRampNames;
	}

	TableParameter getRpVerticalAccessStairNames()
	{
		return rpVerticalAccessStairNames;
	}

	BooleanParameter getRpEnterInGradients()
	{
		return rpEnterInGradients;
	}

	TableParameter getRpGradientRequirements()
	{
		return rpGradientRequirements;
	}

	@Override
	public boolean classificationRenamed(ClassificationRenameData data)
	{
		boolean changed = false;
		// The non-short-circuit |= runs every rename, including super's, and the result is true if
		// any table changed.
		changed |= classificationRenamedTableParameter(data, rpVerticalAccessClassification, rpVerticalAccessStairNames,
			0);
		changed |= classificationRenamedTableParameter(data, rpVerticalAccessClassification, rpVerticalAccessRampNames,
			0);
		changed |= classificationRenamedTableParameter(data, rpSpaceClassification, cpCheckOnly, 0);
		changed |= super.classificationRenamed(data);
		return changed;
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// A new map on each call. Each value must equal the id given to the matching parameter's
		// constructor.
		Map<String, String> map = new HashMap<>();
		map.put("PARAM_RAMP_REQUIREMENTS", "cpRampRequirements");
		map.put("PARAM_RAMP_FILTER", "rpRampFilter");
		map.put("PARAM_STAIR_FILTER", "rpStairFilter");
		map.put("PARAM_SPACE_FILTER", "rpSpaceFilter");
		map.put("PARAM_USE_FILTERS", "rpUseFilters");
		map.put("PARAM_MINIMUM_RAMP_WIDTH", "cpMinimumRampWidth");
		map.put("PARAM_MINIMUM_CLEAR_WIDTH", "cpMinimumClearWidth");
		map.put("PARAM_MINIMUM_SPACE_BEGINNING", "cpMinimumSpaceBeginning");
		map.put("PARAM_MINIMUM_SPACE_END", "cpMinimumSpaceEnd");
		map.put("PARAM_MINIMUM_HEAD_CLEARANCE_ABOVE", "cpMinimumHeadClearanceAbove");
		map.put("PARAM_MINIMUM_LANDING_LENGTH", "cpMinimumLandingLength");
		map.put("PARAM_ADDITIONAL_STAIR_REQUIRED", "cpAdditionalStairRequired");
		map.put("PARAM_MAXIMUM_DISTANCE_TO_STAIR", "cpMaximumDistanceToStair");
		map.put("PARAM_CHECK_INDOORS", "cpCheckIndoors");
		map.put("PARAM_CHECK_OUTDOORS", "cpCheckOutdoors");
		map.put("PARAM_CHECK_ONLY", "cpCheckOnly");
		map.put("PARAM_SPACE_CLASSIFICATION", "rpSpaceClassification");
		map.put("PARAM_VERTICAL_ACCESS_CLASSIFICATION", "rpVerticalAccessClassification");
		map.put("PARAM_VERTICAL_ACCESS_RAMP_NAMES", "rpVerticalAccessRampNames");
		map.put("PARAM_VERTICAL_ACCESS_STAIR_NAMES", "rpVerticalAccessStairNames");
		map.put("PARAM_ENTER_IN_GRADIENTS", "rpEnterInGradients");
		map.put("PARAM_GRADIENT_REQUIREMENTS", "rpGradientRequirements");

		// Handrails
		map.put("PARAM_CHECK_HANDRAILS", "cpCheckHandrails");
		map.put("PARAM_HANDRAIL_SIDE", "cpHandrailSide");
		map.put("PARAM_MAXIMUM_HANDRAIL_HEIGHT", "cpMaximumHandrailHeight");
		map.put("PARAM_MINIMUM_HANDRAIL_HEIGHT", "cpMinimumHandrailHeight");
		map.put("PARAM_MINIMUM_HANDRAIL_EXTENSION", "cpMinimumHandrailExtension");
		map.put("PARAM_CHECK_CONTINUOUS_HANDRAILS", "cpCheckContinuousHandrails");

		return map;
	}

	// Also wraps the space filter. It reads the use-filters flag on every call, so it always
	// follows the current setting.
	private static final class RampOrStairFilter implements EntityFilterInterface
	{
		private static final long serialVersionUID = 1L;

		private final BooleanParameter useFilterParameter;
		private final FilterParameter filterParameter;
		private final EntityFilterInterface classificationFilter;

		private RampOrStairFilter(BooleanParameter useFilterParameter, FilterParameter filterParameter,
			EntityFilterInterface classificationFilter)
		{
			this.useFilterParameter = useFilterParameter;
			this.filterParameter = filterParameter;
			this.classificationFilter = classificationFilter;
		}

		@Override
		public boolean accept(Entity entity)
		{
			if (useFilterParameter.getBooleanValue()) {
				return filterParameter.getFilter().accept(entity);
			} else {
				return classificationFilter.accept(entity);
			}
		}
	}

	// Name tables use this panel so a new row starts with a usable classification name instead of
	// an empty cell.
	private static final class ClassificationRowPanel extends TableParameterSettingPanel
	{

		private final ClassificationParameter classification;

		private ClassificationRowPanel(TableParameter parameter, ClassificationParameter classification)
		{
			super(parameter);
			this.classification = classification;
		}

		@Override
		public void addRow()
		{
			// New rows get the first name of the selected classification, or "*" if there is none.
			String classificationName = "*";
			Classification clazz = classification.getClassification();
			if (clazz != null) {
				String[] classifications = clazz.getAllClassifications();
				if (classifications.length > 0) {
					classificationName = classifications[0];
				}
			}
			Vector<Object> row = new Vector<>(1);
			row.add(classificationName);
			super.addRow(row);
		}

	}

	// Ordered by elevation only, so a TreeSet keeps one entry per rounded elevation, even for
	// different elements. equals also compares the element.
	private static class ElevationEntry implements Comparable
	{
		private final SElement element;
		private final Double elevation;

		private ElevationEntry(SElement element, double elevation)
		{
			this.element = element;
			// Rounded with UnitSettingPluginUtils.round at -2, so entries with the same rounded
			// elevation compare as equal in the sorted sets.
			this.elevation = UnitSettingPluginUtils.round(elevation, -2);
		}

		public int compareElevationTo(ElevationEntry other)
		{
			return elevation.compareTo(other.elevation);
		}

		@Override
		public boolean equals(Object o)
		{
			ElevationEntry other = (ElevationEntry) o;
			return other == this || other.element == element && other.elevation.equals(elevation);
		}

		@Override
		public String toString()
		{
			return elevation + " " + element.getDisplayName();
		}

		@Override
		public int compareTo(Object o)
		{
			return compareElevationTo((ElevationEntry) o);
		}
	}
}
