/*
 * Checks that target-filtered components intersecting source-filtered components keep configured
 * distances to each surface (top, side, bottom or any), and optionally that each source holds an
 * allowed number of targets and that no target is left unpaired. Settings are control parameters,
 * chiefly a six-column requirement table whose rows are read into DimensionRequirement objects;
 * initialize creates the parameters and default rows, and getSettingsPanel lazily builds the Swing
 * editor. In a run, preCheck builds an IntersectionFinder and clears the caches. check then runs
 * per entity passing the combined filter and reports count and distance problems, and postCheck
 * reports the orphans gathered across all checks before clearing the caches again. Distances are
 * measured between triangle iterators over a union brep of the included entities and the measured
 * component, using the GeomUtils distance functions chosen by surface.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.google.common.collect.ArrayListMultimap;
import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.PolygonNode;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.MaterialParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.java3dplugin.SingleTriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.Insets;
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

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The rule keeps per-run state in instance fields that check fills and that preCheck and postCheck
 * clear, so a run must call preCheck before any check and postCheck after the last one.
 */
@ExtensionInterface
public final class ComponentInsideComponentRule
    extends RuleLogic
{
    /**
     * Column order is relied on by index elsewhere: readRequirement, setupDimensionColumnClasses
     * and saveDimensionRequirementToTable treat surface as 0, side as 1, min and max distances as
     * 2 and 3, and their active flags as 4 and 5; findRequirement matches rows on columns 0 and 1.
     */
    private static final String[] DIMENSION_COLUMN_NAMES = {
            "surface",
            "surfaceSide",
            "minimum",
            "maximum",
            "minActive",
            "maxActive"
    };

    /**
     * Single-column table that setupCategorization hands to ConstraintUtils and that the report
     * methods read when placing problems into categories.
     */
    private static final String[] CATEGORIZATION_COLUMN_NAMES = { "property" };

    /**
     * Unit up vector; isCoveredByBrep counts a polygon as vertical when the absolute dot product
     * of its normal with this axis is below 0.01.
     */
    private static final Vector3d Z_AXIS = new Vector3d(0, 0, 1);

    /**
     * Read once per instance from the JVM system property corresponding_components;
     * Boolean.getBoolean yields true only when that property equals true, ignoring case. When set,
     * check relates the checked source's root entity to each target that met every distance
     * requirement.
     */
    private final boolean createCorrespondingComponents = Boolean.getBoolean("corresponding_components");

    /**
     * Active requirements read from the table on first use by getActiveDimensionRequirements and
     * reused for the rest of the run; null means not yet read.
     */
    private ArrayList<DimensionRequirement> activeRequirementsCache = null;

    /**
     * Targets not paired with the source being checked, accumulated over every check call while
     * orphans are forbidden; reportOrphans subtracts checkedTargets from it at the end.
     */
    private TreeSet<SEntity> orphanCandidates = null;

    /**
     * Every target paired with at least one source so far in the run; being here removes a target
     * from the orphans reported at postCheck.
     */
    private TreeSet<SEntity> checkedTargets = null;

    /**
     * Created in preCheck from the scene model proxy; check and its helpers dereference it, so
     * check must not run before preCheck.
     */
    private IntersectionFinder intersectionFinder = null;

    /**
     * Filled lazily by collectOrphans with every model entity passing the target filter, so the
     * model is scanned once per run rather than once per source.
     */
    private Set<SEntity> allTargets;

    /**
     * Static map keyed by icon file name and shared by all rule instances; getRequirementIcon
     * looks icons up here first.
     */
    private static final HashMap<String, ImageIcon> ICON_CACHE = new HashMap<>();

    /**
     * Problem kinds; the constant names become part of each problem id and of the resource keys
     * for type names and comments, so renaming a constant changes those keys.
     */
    enum Category
    {
        DimensionCategory,
        NoComponentsCategory,
        NotEnoughComponentsCategory,
        TooManyComponentsCategory
    }

    /**
     * Surface a requirement measures: Top and Bottom use vertical distances, Side uses horizontal
     * ones and Any uses the unrestricted distance. Constant names are stored as strings in table
     * column 0.
     */
    public enum Surface
    {
        Top,
        Side,
        Bottom,
        Any
    }

    /**
     * Outside and Inside rows are created for every surface by initializeRequirementDefaults,
     * while Orphan is used only to describe orphan targets in reportOrphans. Names are stored as
     * strings in table column 1.
     */
    public enum SurfaceSide
    {
        Outside,
        Inside,
        Orphan
    }

    /**
     * Each constant name is the id of a control parameter created in initialize; getSettingsPanel
     * iterates all values to register the main panel as a listener, so every constant needs a
     * registered parameter with a settings panel.
     */
    enum Parameters
    {
        rpCombineSource,
        rpSourceColor,
        rpTargetColor,
        rpSourceFilter,
        rpTargetFilter,
        rpDimensionRequirements,
        rpCheckComponentCounts,
        rpComponentMinCount,
        rpComponentMaxCount,
        rpCategorization,
        rpCheckInnerComponents,
        rpCheckOuterComponents,
        rpForbidOrphans
    }

    /**
     * Registers every parameter first, because ensureDimensionColumns and
     * initializeRequirementDefaults look parameters up by name. Widening the table must come
     * before the defaults, since saving a requirement writes values up to column 5.
     */
    @Override
    public void initialize()
    {
        initializeParameter(Parameters.rpCombineSource.name(), ParameterType.BOOLEAN);
        initializeParameter(Parameters.rpSourceColor.name(), ParameterType.MATERIAL);
        initializeParameter(Parameters.rpTargetColor.name(), ParameterType.MATERIAL);
        initializeParameter(Parameters.rpSourceFilter.name(), ParameterType.FILTER);
        initializeParameter(Parameters.rpTargetFilter.name(), ParameterType.FILTER);
        initializeParameter(Parameters.rpDimensionRequirements.name(), ParameterType.TABLE.create(DIMENSION_COLUMN_NAMES));
        initializeParameter(Parameters.rpCategorization.name(), ParameterType.TABLE.create(CATEGORIZATION_COLUMN_NAMES));
        initializeParameter(Parameters.rpComponentMinCount.name(), ParameterType.INTEGER);
        initializeParameter(Parameters.rpComponentMaxCount.name(), ParameterType.INTEGER);
        initializeParameter(Parameters.rpCheckComponentCounts.name(), ParameterType.BOOLEAN);
        initializeParameter(Parameters.rpCheckInnerComponents.name(), ParameterType.BOOLEAN);
        initializeParameter(Parameters.rpCheckOuterComponents.name(), ParameterType.BOOLEAN);
        initializeParameter(Parameters.rpForbidOrphans.name(), ParameterType.BOOLEAN);

        ensureDimensionColumns();
        initializeRequirementDefaults();
    }

    /**
     * Widens a requirement table saved with fewer than six columns (for example four) and writes
     * the model's data vector back, so the parameter value carries the new empty columns. Tables
     * with six or more columns are left alone.
     */
    private void ensureDimensionColumns()
    {
        TableParameter tbDimensionRequirements = (TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name());
        DefaultTableParameterModel tableModel = tbDimensionRequirements.getTableModel();
        if (tableModel.getColumnCount() < DIMENSION_COLUMN_NAMES.length) {
            tableModel.setColumnCount(DIMENSION_COLUMN_NAMES.length);
            tbDimensionRequirements.setValue(tableModel.getDataVector());
        }
    }

    /**
     * Links the count checkbox with the min and max count fields through ParameterEnabler.
     */
    private void bindCountParameters()
    {
        BooleanParameter cbCheckComponentCounts = (BooleanParameter) getControlParameter(Parameters.rpCheckComponentCounts.name());
        ConstraintParameter spMinCount = getControlParameter(Parameters.rpComponentMinCount.name());
        ConstraintParameter spMaxCount = getControlParameter(Parameters.rpComponentMaxCount.name());

        ParameterEnabler.bind(cbCheckComponentCounts, spMinCount, spMaxCount);
    }

    /**
     * Builds the default categorization settings for the categorization table, passing the string
     * IssueType along.
     */
    private void setupCategorization()
    {
        ConstraintUtils.createDefaultCategorizationSettingPanel(
            this,
            (TableParameter) getControlParameter(Parameters.rpCategorization.name()),
            "IssueType");
    }

    /**
     * Declares column types so the table editor renders the enum, length and checkbox columns;
     * indexes follow DIMENSION_COLUMN_NAMES.
     */
    private void setupDimensionColumnClasses()
    {
        DefaultTableParameterModel tableModel =
            ((TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name())).getTableModel();
        tableModel.setColumnClass(0, Surface.class);
        tableModel.setColumnClass(1, SurfaceSide.class);
        tableModel.setColumnClass(2, LengthFormat.class);
        tableModel.setColumnClass(3, LengthFormat.class);
        tableModel.setColumnClass(4, Boolean.class);
        tableModel.setColumnClass(5, Boolean.class);
    }

    /**
     * Ensures an Inside and an Outside row exists for each of the four surfaces, eight in all.
     * Existing min and max values are kept, and the active flags are recomputed from the inner and
     * outer protrusion checkboxes.
     */
    private void initializeRequirementDefaults()
    {
        BooleanParameter cbCheckInnerComponents =
            (BooleanParameter) getControlParameter(Parameters.rpCheckInnerComponents.name());
        BooleanParameter cbCheckOuterComponents =
            (BooleanParameter) getControlParameter(Parameters.rpCheckOuterComponents.name());

        ArrayList<DimensionRequirement> drv = getDimensionRequirements();
        HashMap<String, DimensionRequirement> reqMap = new HashMap<>();

        // Keys combine side and surface, for example Inside,Top; if the table holds duplicate rows
        // for one pair, the later row wins.
        for (DimensionRequirement r : drv) {
            reqMap.put(r.side + "," + r.surface, r);
        }

        for (Surface s : Surface.values()) {
            DimensionRequirement iReq = reqMap.get(SurfaceSide.Inside.toString() + "," + s);
            DimensionRequirement oReq = reqMap.get(SurfaceSide.Outside.toString() + "," + s);

            // Rows that are missing start with null min and max, which checkDistances treats as no
            // limit.
            if (iReq == null) {
                iReq = new DimensionRequirement(s, SurfaceSide.Inside, null, null);
            }
            if (oReq == null) {
                oReq = new DimensionRequirement(s, SurfaceSide.Outside, null, null);
            }

            // The active flags of one side depend on the values of the other side of the same
            // surface, so both requirements are passed together.
            checkUIStatesForSurface(
                iReq,
                oReq,
                cbCheckInnerComponents.getBooleanValue(),
                cbCheckOuterComponents.getBooleanValue());

            // Existing rows are updated in place and missing ones appended, so running initialize
            // again does not duplicate rows.
            saveDimensionRequirementToTable(iReq);
            saveDimensionRequirementToTable(oReq);
        }
    }

    /**
     * Built on the first getSettingsPanel call; once non-null, the four sub-panels below exist
     * too, and the anonymous panel's overrides dereference them.
     */
    DefaultConstraintSettingsPanel settingsPanel = null;
    private DefaultConstraintSettingsPanel checkedComponentsPanel = null;
    private DefaultConstraintSettingsPanel checkingPanel = null;
    private DefaultConstraintSettingsPanel distancePanel = null;
    private DefaultConstraintSettingsPanel resultsPanel = null;

    /**
     * Builds the panel tree once and returns the same instance afterwards: four titled sub-panels
     * stacked in one main panel whose overrides forward editing, apply and cancel to them.
     */
    @Override
    public ConstraintSettingsPanel getSettingsPanel()
    {
        if (settingsPanel == null) {
            setupCategorization();
            setupDimensionColumnClasses();
            bindCountParameters();

            // Set up the included/excluded components panel
            checkedComponentsPanel = new DefaultConstraintSettingsPanel(this, true);
            checkedComponentsPanel.setBorder(BorderFactory.createTitledBorder(getString("CheckedComponentsTitle")));
            checkedComponentsPanel.addParameter(
                getControlParameter(Parameters.rpSourceFilter.name()),
                0,
                1,
                false);
            checkedComponentsPanel.addParameter(
                getControlParameter(Parameters.rpTargetFilter.name()),
                0,
                1,
                false);

            // Set up the checking conditions panel
            checkingPanel = new DefaultConstraintSettingsPanel(this, true);
            checkingPanel.setBorder(BorderFactory.createTitledBorder(getString("CheckingTitle")));
            checkingPanel.addParameter(
                getControlParameter(Parameters.rpForbidOrphans.name()),
                0,
                3,
                false,
                true);
            checkingPanel.addParameter(
                getControlParameter(Parameters.rpCombineSource.name()),
                0,
                3,
                false,
                true);
            checkingPanel.addParameter(
                getControlParameter(Parameters.rpCheckComponentCounts.name()),
                0,
                1,
                false,
                true);
            checkingPanel.addParameter(getControlParameter(Parameters.rpComponentMinCount.name()), 1, 1, false);
            checkingPanel.addParameter(getControlParameter(Parameters.rpComponentMaxCount.name()), 2, 1, false);

            // Set up the distance table panel
            TableParameter tbDimensionRequirements =
                (TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name());
            // The requirement table gets its own editor panel, which starts disabled.
            tbDimensionRequirements.setSettingParameterPanel(new ComponentInsideComponentRulePanel(this, tbDimensionRequirements));
            tbDimensionRequirements.getSettingParameterPanel().setEnabled(false);

            distancePanel = new DefaultConstraintSettingsPanel(this, true);
            distancePanel.setBorder(BorderFactory.createTitledBorder(getString("CheckedDistanceTitle")));
            distancePanel.addParameter(
                getControlParameter(Parameters.rpDimensionRequirements.name()),
                0,
                2,
                false);

            // Set up the results panel
            resultsPanel = new DefaultConstraintSettingsPanel(this, true);
            resultsPanel.setBorder(BorderFactory.createTitledBorder(getString("ResultsTitle")));
            resultsPanel.addParameter(getControlParameter(Parameters.rpSourceColor.name()), 0, 1, false);
            resultsPanel.addParameter(getControlParameter(Parameters.rpTargetColor.name()), 1, 1, false);
            resultsPanel.addParameter(getControlParameter(Parameters.rpCategorization.name()), 0, 3, true);

            // Set up the full settings panel
            settingsPanel = new DefaultConstraintSettingsPanel(this, true) {
                private static final long serialVersionUID = 1L;

                @Override
                public void setEditable(boolean isEditable)
                {
                    super.setEditable(isEditable);
                    checkedComponentsPanel.setEditable(isEditable);
                    checkingPanel.setEditable(isEditable);
                    distancePanel.setEditable(isEditable);
                    resultsPanel.setEditable(isEditable);

                    // The inner and outer protrusion checkboxes are not placed on any of the four
                    // sub-panels built here, so their setting panels are switched separately.
                    getControlParameter(Parameters.rpCheckInnerComponents.name())
                        .getSettingParameterPanel()
                        .setEnabled(isEditable);
                    getControlParameter(Parameters.rpCheckOuterComponents.name())
                        .getSettingParameterPanel()
                        .setEnabled(isEditable);

                    // While editable, the min and max count fields are enabled only when count
                    // checking is on.
                    if (isEditable) {
                        BooleanParameter cbCheckComponentCounts =
                            (BooleanParameter) getControlParameter(Parameters.rpCheckComponentCounts.name());
                        boolean checkingEnabled = cbCheckComponentCounts.getBooleanValue();
                        getControlParameter(Parameters.rpComponentMaxCount.name())
                            .getSettingParameterPanel()
                            .setEnabled(checkingEnabled);
                        getControlParameter(Parameters.rpComponentMinCount.name())
                            .getSettingParameterPanel()
                            .setEnabled(checkingEnabled);
                    }
                }

                @Override
                public boolean setConstraintValues()
                {
                    // Applies each sub-panel's values and reports success regardless of what the
                    // sub-panels return.
                    DefaultConstraintSettingsPanel[] panels = {
                            checkedComponentsPanel,
                            checkingPanel,
                            distancePanel,
                            resultsPanel
                    };
                    for (DefaultConstraintSettingsPanel p : panels) {
                        p.setConstraintValues();
                    }
                    return true;
                }

                @Override
                public void cancelParameterValues()
                {
                    // Reverts the pending edits of every sub-panel, in the same order as apply.
                    DefaultConstraintSettingsPanel[] panels = {
                            checkedComponentsPanel,
                            checkingPanel,
                            distancePanel,
                            resultsPanel
                    };
                    for (DefaultConstraintSettingsPanel p : panels) {
                        p.cancelParameterValues();
                    }
                }

                // Receives the events from every parameter panel registered below and passes them
                // to the base implementation.
                @Override
                public void parameterChanged(ParameterChangedEvent<ConstraintParameter> e)
                {
                    super.parameterChanged(e);
                }
            };

            // Bind all the panels to the main panel for parameter changed event propagation
            for (int i = 0; i < Parameters.values().length; i++) {
                // getSettingParameterPanel must return a panel for every Parameters constant here;
                // events from any parameter then reach the main panel.
                getControlParameter(Parameters.values()[i].name())
                    .getSettingParameterPanel()
                    .addConstraintParameterChangedListener(settingsPanel);
            }

            // Single-column layout: each sub-panel fills the width in its own row, rows 0 to 3,
            // with 5-pixel insets except at the bottom; the first row is anchored north-west and
            // the rest west.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.NORTHWEST;

            settingsPanel.add(checkedComponentsPanel, gbc);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridy = 1;
            settingsPanel.add(checkingPanel, gbc);
            gbc.gridy = 2;
            settingsPanel.add(distancePanel, gbc);
            gbc.gridy = 3;
            settingsPanel.add(resultsPanel, gbc);
        }

        return settingsPanel;
    }

    /**
     * check casts every entity to SEntity, so the checked class is fixed to it.
     */
    @Override
    public Class<? extends Entity> getCheckedClass()
    {
        return SEntity.class;
    }

    /**
     * Resolves a filter parameter by its enum name; the cast assumes the parameter was registered
     * with ParameterType.FILTER.
     */
    private EntityFilterInterface getFilter(Parameters filterParam)
    {
        FilterParameter filterParameter = (FilterParameter) getControlParameter(filterParam.name());
        return filterParameter.getFilter();
    }

    /**
     * Combines the source and target filters with OR so entities of both roles are delivered;
     * check ignores entities the source filter rejects, so targets take part only as intersection
     * partners.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        OrFilter filter = new OrFilter();
        filter.addFilter(getFilter(Parameters.rpSourceFilter));
        filter.addFilter(getFilter(Parameters.rpTargetFilter));
        return filter;
    }

    /**
     * Clears per-run state; intersectionFinder is kept and replaced by the next preCheck.
     */
    private void resetCaches()
    {
        activeRequirementsCache = null;
        orphanCandidates = null;
        checkedTargets = null;
        allTargets = null;
    }

    /**
     * Creates the intersection finder over the current scene and drops requirements cached by an
     * earlier run, so table edits made between runs take effect.
     */
    @Override
    public void preCheck()
    {
        intersectionFinder = new IntersectionFinder(Proxies.get(getTargetModel()).getSceneModelProxy());
        resetCaches();
    }

    /**
     * Orphans are known only after every source has been checked, so they are reported here,
     * before the caches that hold them are cleared.
     */
    @Override
    public void postCheck()
    {
        reportOrphans();
        resetCaches();
    }

    /**
     * If we are checking orphans report them. If there are no orphan candidates left, reporting is skipped.
     */
    private void reportOrphans()
    {
        // Nothing was collected when orphans are not forbidden or when no source reached
        // collectOrphans.
        if (orphanCandidates == null || orphanCandidates.isEmpty()) {
            return;
        }

        // A target paired with any source in any check call is not an orphan. Example: S1 pairs T1
        // and S2 pairs T2; the candidates become T2 and T1, checked becomes T1 and T2, and the
        // subtraction leaves none.
        if (checkedTargets != null && !checkedTargets.isEmpty()) {
            orphanCandidates.removeAll(checkedTargets);
        }
        if (orphanCandidates.isEmpty()) {
            return;
        }

        LengthFormat lf = Proxies.get(getTargetModel()).getUnitSettingProxy().getLengthFormat();

        for (SEntity e : orphanCandidates) {
            ArrayList<IssueInfo> iList = new ArrayList<>();
            TreeSet<SEntity> issuers = new TreeSet<>();
            issuers.add(e);
            // Both points take the entity's coordinate system location, so the orphan is marked at
            // a point rather than measured.
            Dim dimension = new Dim(lf);
            dimension.p1.set(e.getCoordinateSystem().getTransformation().getLocation());
            dimension.p2.set(e.getCoordinateSystem().getTransformation().getLocation());
            // Surface Any with side Orphan makes describeIssue and describeIssueType use the
            // orphan resource keys; the zero limits are not compared against anything.
            DimensionRequirement requirement = new DimensionRequirement(Surface.Any, SurfaceSide.Orphan, 0.0, 0.0);
            iList.add(new IssueInfo(e, requirement, dimension, false, null));

            // One problem per orphan, with the orphan itself as the only issuer.
            reportDimensionIssue(issuers, iList);
        }
    }

    /**
     * Largest min over active Inside requirements, or 0 when none sets a min; for example, Inside
     * Top min 20 and Inside Side min 35 give 35. check passes it to the intersection finder when
     * gathering sources around a target and when pruning issuer pieces.
     */
    private double getMaxInsideMinimum()
    {
        double maxMinimum = 0;
        ArrayList<DimensionRequirement> drv = getActiveDimensionRequirements();

        for (DimensionRequirement r : drv) {
            if (r == null) {
                continue;
            }
            if (r.side == SurfaceSide.Inside && r.min != null) {
                maxMinimum = Math.max(r.min, maxMinimum);
            }
        }

        return maxMinimum;
    }

    /*
     * Algorithm: For all entities passing the source filter, check which entities passing the target filter it
     * intersects. Target entities not intersecting any source entity are orphans.
     * 
     * Then, check the distances for all active requirements. No need to go beyond the greatest minimum distance
     * required.
     */
    @Override
    public void check(Entity e)
    {
        // Runs once per entity passing the OR filter. Targets are searched with 0.0 as the third
        // argument, whereas the combined path searches around each target with the largest inside
        // minimum.
        SEntity se = (SEntity) e;

        // Targets arrive here too through the OR filter and are skipped.
        if (!getFilter(Parameters.rpSourceFilter).accept(se)) {
            return;
        }

        // For each intersection, sort it into targets and neighbors based on which entity is an insider.
        Collection<EntityIntersection> intersections =
            intersectionFinder.findIntersections(se, getFilter(Parameters.rpTargetFilter), 0.0);

        // Every intersecting target, and separately only those for which the intersection reports
        // isInsideOf; checkDistances uses the inner set to skip non-Inside requirements.
        Set<SEntity> outerComponents = collectPairedEntities(se, intersections, false);
        SortedSet<SEntity> innerComponents = collectPairedEntities(se, intersections, true);

        // Must run before the empty return below, so a source that touches no target still adds
        // every target as an orphan candidate.
        if (((BooleanParameter) getControlParameter(Parameters.rpForbidOrphans.name())).getBooleanValue()) {
            collectOrphans(outerComponents);
        }

        // Also runs before the empty return, so a source with zero targets can be reported as
        // having none; all intersecting targets are counted, not only the inner ones.
        if (((BooleanParameter) getControlParameter(Parameters.rpCheckComponentCounts.name())).getBooleanValue()) {
            checkComponentCounts(se, outerComponents);
        }

        // Without targets there are no distances to measure.
        if (outerComponents.isEmpty()) {
            return;
        }

        double maxMinimum = getMaxInsideMinimum();

        // Starts with only the checked source; it forms the included-entity set for the union brep
        // and later the issuer set of the report.
        TreeSet<SEntity> components = new TreeSet<>();
        // For each target, the value list holds two sets in insertion order: the sources around
        // it, then the inside ones. checkCombinedSources reads them by index 0 and 1, so the order
        // of the two puts below must stay.
        ArrayListMultimap<SEntity, SortedSet<SEntity>> targetToSourceMultiMap = ArrayListMultimap.create();

        components.add(se);

        // In combined mode each target is measured against the union of all sources found around
        // it, not just the source being checked.
        if (((BooleanParameter) getControlParameter(Parameters.rpCombineSource.name())).getBooleanValue()) {

            for (SEntity line : outerComponents) {

                Collection<EntityIntersection> entityIntersections =
                    intersectionFinder.findIntersections(line, getFilter(Parameters.rpSourceFilter), maxMinimum);

                SortedSet<SEntity> outerComps = collectPairedEntities(line, entityIntersections, false);
                SortedSet<SEntity> innerComps = collectPairedEntities(line, entityIntersections, true);

                targetToSourceMultiMap.put(line, outerComps);
                targetToSourceMultiMap.put(line, innerComps);
            }

            // Collects the issues of every target; checkCombinedSources also reports them per
            // target.
            ArrayList<IssueInfo> iList = new ArrayList<>();

            Set<SEntity> correspondingComponents = createCorrespondingComponents ? new HashSet<SEntity>() : null;

            checkCombinedSources(targetToSourceMultiMap, iList, correspondingComponents);

            if (createCorrespondingComponents) {
                // components still holds only se here, so the relations start from the checked
                // source's root.
                createCorrespondingComponents(components.iterator().next(), correspondingComponents);
            }
        } else {
            // The general case, check the entity separately
            ArrayList<IssueInfo> iList = new ArrayList<>();

            Set<SEntity> correspondingComponents = createCorrespondingComponents ? new HashSet<SEntity>() : null;

            // General case: the union brep is built from this source alone, and every intersecting
            // target is measured against it.
            checkDistances(components, outerComponents, innerComponents, iList, correspondingComponents);

            if (correspondingComponents != null) {
                createCorrespondingComponents(components.iterator().next(), correspondingComponents);
            }

            // Drops issuer pieces whose pair with every issue entity, evaluated with maxMinimum,
            // is NoIntersection, so the report names only pieces near a problem; with se as the
            // only piece, it either stays or no report is made.
            if (!iList.isEmpty()) {
                // Remove component pieces that are not close to the inner
                // entity
                Iterator<SEntity> comIter = components.iterator();
                while (comIter.hasNext()) {
                    SEntity component = comIter.next();

                    // Did any of the issue entities intersect this piece?
                    boolean issuer = false;
                    for (IssueInfo i : iList) {
                        issuer =
                            intersectionFinder.getPair(component, i.entity, maxMinimum).category != IntersectionCategory.NoIntersection;
                        if (issuer) {
                            break;
                        }
                    }

                    if (!issuer) {
                        comIter.remove();
                    }
                }
            }

            // Reports one problem for the source that lists all of its issues; after pruning, the
            // set may be empty.
            if (!components.isEmpty() && !iList.isEmpty()) {
                reportDimensionIssue(components, iList);
            }
        }
    }

    /*
     * Collects the other entity of each intersection, optionally only those that are inside.
     */
    private SortedSet<SEntity> collectPairedEntities(
        SEntity source,
        Collection<EntityIntersection> intersections,
        boolean requireInside)
    {
        // The TreeSet orders partners by SEntity's natural order and collapses duplicates when
        // several intersections pair the same entity.
        SortedSet<SEntity> paired = new TreeSet<>();

        for (EntityIntersection ei : intersections) {
            SEntity second = ei.getOther(source);

            // For the inner set, a partner is kept only when the intersection reports isInsideOf
            // for that partner.
            if (requireInside && !ei.isInsideOf(second)) {
                continue;
            }

            paired.add(second);
        }

        return paired;
    }

    /**
     * Relates the root of the source to the root of each neighbor with the CorrespondingComponents
     * user relation; roots come from resolveRootEntity, and an empty neighbor set does nothing.
     */
    private void createCorrespondingComponents(SEntity source, Set<SEntity> neighbors)
    {
        if (neighbors.isEmpty()) {
            return;
        }

        SEntity sourceTop = resolveRootEntity(source);

        for (SEntity neighbor : neighbors) {
            SEntity neighborTop = resolveRootEntity(neighbor);

            sourceTop.relate(UserDefinedRelations.CorrespondingComponents, neighborTop);
        }
    }

    /**
     * Walks SDecomposes links upward, taking the first related entity in sorted order at each
     * level, until an entity has none; an entity with no such relation is its own root.
     */
    private SEntity resolveRootEntity(SEntity em)
    {
        SortedSet<SEntity> parents = em.getRelated(SDecomposes.class, false, SEntity.class);

        if (parents.isEmpty()) {
            return em;
        } else {
            return resolveRootEntity(parents.first());
        }
    }

    /**
     * For each target, the sources found around it become the included entities and the target
     * alone is measured. Issues are reported per target with those sources as issuers and are also
     * appended to iList.
     */
    private void checkCombinedSources(
        ArrayListMultimap<SEntity, SortedSet<SEntity>> entities,
        ArrayList<IssueInfo> iList,
        Set<SEntity> correspondingComponents)
    {
        // One by one, check distances for these entities.
        ArrayList<SEntity> components = new ArrayList<>();

        for (SEntity lineOuter : entities.keySet()) {

            List<SortedSet<SEntity>> component = entities.get(lineOuter);

            // Since the distances are computed for the outer, we need to compute a curved chain of
            // outer components by combining outer components of it's neighbor (inner).
            SortedSet<SEntity> outerComponents = component.get(0);
            // Index 1 always exists because check puts exactly two sets per target, even when one
            // is empty.
            SortedSet<SEntity> innerComponents = component.get(1);

            // The single-element list is reused across targets, so it is cleared before each one.
            components.clear();
            components.add(lineOuter);
            ArrayList<IssueInfo> outerIList = new ArrayList<>();

            // Roles are swapped compared with the general case: the nearby sources form the union
            // brep, the target is the measured component, and the inside sources fill the
            // inner-components argument.
            checkDistances(outerComponents, components, innerComponents, outerIList, correspondingComponents);

            // A target with no nearby sources gives no report, since there would be no issuer.
            if (!outerComponents.isEmpty() && !outerIList.isEmpty()) {
                iList.addAll(outerIList);
                reportDimensionIssue(outerComponents, outerIList);
            }
        }
    }

    /**
     * If we are checking orphans add all components and subtract the ones checked so far.
     */
    private void collectOrphans(Collection<SEntity> checkedComponents)
    {
        // Each target not touching the current source becomes a candidate, and the ones touching
        // it are recorded as checked; reportOrphans subtracts the second set from the first.
        // Because these are sets, adding the same target from many sources is harmless.
        if (allTargets == null) {
            allTargets = collectFilteredTargets(Parameters.rpTargetFilter);
        }
        Set<SEntity> orphans = new TreeSet<>(allTargets);
        orphans.removeAll(checkedComponents);
        if (orphanCandidates == null) {
            orphanCandidates = new TreeSet<>();
        }
        orphanCandidates.addAll(orphans);
        if (checkedTargets == null) {
            checkedTargets = new TreeSet<>();
        }
        checkedTargets.addAll(checkedComponents);
    }

    /**
     * For each outer component, measures every active requirement against the union brep of the
     * included entities and records min and max violations in issues. Components without a
     * violation go to correspondingComponents when that set is given. issues may be null, and it
     * is sorted by IssueInfo's ordering at the end.
     */
    public void checkDistances(
        SortedSet<SEntity> includedEntities,
        Collection<SEntity> outerComponents,
        Set<SEntity> internalOuterComponents,
        ArrayList<IssueInfo> issues,
        Set<SEntity> correspondingComponents)
    {
        ArrayList<DimensionRequirement> activeRequirements = getActiveDimensionRequirements();
        PolygonBrep unionBrep = Utils3d.createUnionBrep(includedEntities);

        for (SEntity comp : outerComponents) {
            boolean noIssues = true;

            for (DimensionRequirement r : activeRequirements) {

                // For outer components that are in the pile do not check outside distances
                if (r.side != SurfaceSide.Inside && internalOuterComponents.contains(comp)) {
                    continue;
                }

                // Create triangles of the chosen surface
                TriangleIterator innerTriangles = new Triangles(unionBrep, r.surface);

                // The iterator is created per requirement because the surface selects which
                // triangles it yields, and getDimension consumes it.
                Dim dimension = getDimension(unionBrep, comp, r.surface, r.side, innerTriangles);

                // Rewinds the iterator so the PolygonBrep built below for an issue can read the
                // same triangles again as its highlight.
                innerTriangles.reset();

                // Is the found distance relevant?
                if (dimension == null) {
                    continue;
                }

                // Only check min/max active for the selected surface.
                // Do not allow insufficient precision to cause errors.
                double dim = dimension.getRoundedDistance();
                // Min is tested first, so a distance below min is reported as too close even when
                // a max is also set. Example with min 20 and max 50: 15 is too close (inside flag
                // true), 60 is too far (false), and 30 raises no issue.
                if (r.min != null && dim < r.min) {
                    noIssues = false;
                    if (issues != null) {
                        issues.add(new IssueInfo(
                            comp,
                            r,
                            dimension,
                            true,
                            new PolygonBrep(innerTriangles)));
                    }
                } else if (r.max != null && dim > r.max) {
                    noIssues = false;
                    if (issues != null) {
                        issues.add(new IssueInfo(
                            comp,
                            r,
                            dimension,
                            false,
                            new PolygonBrep(innerTriangles)));
                    }
                }
            }

            // Only components that meet every applicable requirement are related as corresponding.
            if (correspondingComponents != null && noIssues) {
                correspondingComponents.add(comp);
            }
        }
        // After sorting, the first issue, which sets the problem's type name in
        // reportDimensionIssue, follows IssueInfo's ordering.
        if (issues != null) {
            Collections.sort(issues);
        }
    }

    /**
     * Returns null for the Orphan side, which checkDistances skips. For Inside, the target
     * triangles are measured against the component's full scene triangles; for Outside, only the
     * component triangles selected by Utils3d.getTargetTriangles are used.
     */
    public Dim getDimension(
        PolygonBrep target,
        SEntity outerComp,
        Surface surface,
        SurfaceSide side,
        TriangleIterator targetTriangles)
    {
        // A null iterator is built here from the target brep and surface, so callers may omit it.
        if (targetTriangles == null) {
            targetTriangles = new Triangles(target, surface);
        }

        if (side == SurfaceSide.Inside) {
            // Create triangles of the closest inner component
            TriangleIterator outerTriangles =
                Proxies.get(getTargetModel()).getSceneModelProxy().getTriangleIterator(outerComp);
            return getInsideDimension(targetTriangles, outerTriangles, surface);
        } else if (side == SurfaceSide.Outside) {
            TriangleIterator outerTriangles = Utils3d.getTargetTriangles(target, outerComp, surface);
            if (outerTriangles.size() > 0) {
                return getOutsideDimension(target, targetTriangles, outerTriangles, surface);
            } else {
                // No triangles found: use the center of the intersection as a zero length dimension
                PolygonBrep intersectionBrep = new SolidOperation(
                    target,
                    new PolygonBrep(outerComp),
                    SolidOperation.Type.Intersection).operate();
                LengthFormat lf = Proxies.get(getTargetModel()).getUnitSettingProxy().getLengthFormat();

                Dim d = new Dim(lf);
                Point3d min = new Point3d();
                Point3d max = new Point3d();

                intersectionBrep.getBoundingBox(min, max);

                // Midpoint of the intersection's bounding box, used for both ends so the distance
                // is zero; a box from (0,0,0) to (100,40,20) gives (50,20,10).
                Point3d center =
                    new Point3d((min.x + max.x) * 0.5, (min.y + max.y) * 0.5, (min.z + max.z) * 0.5);
                d.p1.set(center);
                d.p2.set(center);

                return d;
            }
        }

        return null;
    }

    /**
     * Finds the largest distance from the outer triangles, their vertices and the whole triangles, to the target
     * triangles, skipping dimensions covered by the target.
     */
    public Dim getOutsideDimension(
        PolygonBrep target,
        TriangleIterator targetTriangles,
        TriangleIterator trianglesOuter,
        Surface surface)
    {
        // Stays null when no measurement qualifies, because a missing result is -1 and never
        // exceeds the starting maximum of -1.
        Dim dim = null;

        LengthFormat lf = Proxies.get(getTargetModel()).getUnitSettingProxy().getLengthFormat();

        // Scratch Dim that measureDistance writes into: when it wins, it is kept as dim and
        // replaced by a fresh one; otherwise the next measurement overwrites it.
        Dim d = new Dim(lf);

        double maxDistance = -1;

        SingleTriangleIterator sti1 = new SingleTriangleIterator();
        SingleTriangleIterator sti2 = new SingleTriangleIterator();

        while (trianglesOuter.hasNext()) {

            sti1.reset();
            // The target triangles are rewound for each outer triangle because measuring walks
            // that iterator.
            targetTriangles.reset();
            trianglesOuter.next(sti1.p1, sti1.p2, sti1.p3);

            // First vertex of the outer triangle
            sti2.set(sti1.p1, sti1.p1, sti1.p1);
            // A triangle with three equal corners acts as a single point, so each vertex is
            // measured on its own in addition to the whole triangle.
            double dist2 = measureDistance(targetTriangles, sti2, surface, d);

            // Keep the largest distance whose dimension is not covered by the target
            if (dist2 > maxDistance && !isCoveredByBrep(d, target)) {
                dim = d;
                d = new Dim(lf);
                maxDistance = dist2;
            }

            // Second vertex of the outer triangle
            sti2.set(sti1.p2, sti1.p2, sti1.p2);
            double dist3 = measureDistance(targetTriangles, sti2, surface, d);

            if (dist3 > maxDistance && !isCoveredByBrep(d, target)) {
                dim = d;
                d = new Dim(lf);
                maxDistance = dist3;
            }

            // Third vertex of the outer triangle
            sti2.set(sti1.p3, sti1.p3, sti1.p3);
            double dist4 = measureDistance(targetTriangles, sti2, surface, d);

            if (dist4 > maxDistance && !isCoveredByBrep(d, target)) {
                dim = d;
                d = new Dim(lf);
                maxDistance = dist4;
            }

            // The whole outer triangle
            double dist1 = measureDistance(targetTriangles, sti1, surface, d);

            // The comparison is strictly greater, so among equal distances the earliest one
            // measured is kept.
            if (dist1 > maxDistance && !isCoveredByBrep(d, target)) {
                dim = d;
                d = new Dim(lf);
                maxDistance = dist1;
            }
        }

        return dim;
    }

    /**
     * Checks if the dimension is covered by the brep. Vertical dimensions are checked against the vertical polygons
     * near them, others by intersecting an extrusion along the dimension with the brep.
     */
    private boolean isCoveredByBrep(Dim d, PolygonBrep target)
    {
        // Both endpoints are flattened to z = 0 to test whether the dimension is vertical. For
        // example, (0,0,0) to (0,0.02,3) gives a squared plan distance of 0.0004, below 0.001, so
        // the vertical branch runs.
        Point p1 = new Point(d.getP1());
        p1.z = 0;

        Point p2 = new Point(d.getP2());
        p2.z = 0;

        if (p1.distanceSquared(p2) < 0.001) {
            // Find the polygons of the target brep around the dimension.
            Point3d min = new Point3d(d.p1.x - 5.0, d.p1.y - 5.0, Math.min(d.p1.z, d.p2.z) + 0.001);
            // The search box spans 5 units each way around p1 in plan and the dimension's height
            // range shrunk by 0.001 at both ends, so polygons that only reach an end height are
            // left out.
            Point3d max = new Point3d(d.p1.x + 5.0, d.p1.y + 5.0, Math.max(d.p1.z, d.p2.z) - 0.001);

            ArrayList<PolygonNode> polNodes = new ArrayList<>();
            target.getPolygonBintree().searchBox(min, max, polNodes);

            // Any vertical polygon in the area covers the dimension.
            for (PolygonNode n : polNodes) {
                // A normal almost perpendicular to Z marks a vertical face: normal (1,0,0) gives
                // dot 0 and counts, while (0,0,1) gives 1 and does not.
                if (Math.abs(n.getNormal().dot(Z_AXIS)) < 0.01) {
                    return true;
                }
            }

            return false;
        }

        // Create a brep extrusion of a 10 x 10 square along the dimension and check if it is covered by the brep.

        Point[] boundingBox = new Point[] {
                new Point(5.0, 5.0, 0.0),
                new Point(-5.0, 5.0, 0.0),
                new Point(-5.0, -5.0, 0.0),
                new Point(5.0, -5.0, 0.0)
        };

        // The shortened endpoints set the extrusion's length and start point; a 100-unit dimension
        // yields a 99.998-unit extrusion.
        Point[] poses = getDimensionEndpoints(d);
        double l = poses[1].distance(poses[0]);
        Point r1 = new Point(0, 0, 0);
        // The square is extruded from the origin along +Z by that length, so it must then be
        // transformed onto the dimension.
        Point r2 = new Point(0, 0, l);

        GeometryArray extrusion = GeometryFactory.createExtrusionGeometry(
            boundingBox,
            Collections.emptyList(),
            new Point[] {
                    r1, r2
            });

        // Orientate the extrusion to the direction of the dimension
        PolygonBrep dimensionBrep = new PolygonBrep(extrusion, null);

        Vector3d zDirection = new Vector3d(poses[1]);
        zDirection.sub(poses[0]);
        Matrix4d transform = GeomUtils.getOrthonormalCoordinates(zDirection, poses[0]);
        dimensionBrep.transform(new Transform3D(transform));

        // Intersect with the target and evaluate the volume.
        SolidOperation so = new SolidOperation(target, dimensionBrep, SolidOperation.Type.Intersection);
        PolygonBrep intersection = so.operate();

        // Covered only when the intersection is non-empty and its volume exceeds 125 cubic
        // millimetres, converted to internal units.
        return intersection.getNumberOfPoints() > 0 &&
            intersection.getVolume() > VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(125);
    }

    /**
     * Moves each end 0.001 toward the other along the dimension; for example, (0,0,0) to (10,0,0)
     * becomes (0.001,0,0) to (9.999,0,0). isCoveredByBrep calls this only after its vertical test
     * has found a plan length, so the direction is defined.
     */
    private Point[] getDimensionEndpoints(Dim d)
    {
        Point[] poses = new Point[] {
                new Point(d.p1), new Point(d.p2)
        };

        // Shorten the dimension slightly from both ends.
        Vector3d epsilon = new Vector3d(d.p2);
        epsilon.sub(d.p1);
        epsilon.normalize();
        epsilon.scale(0.001);

        poses[0].add(epsilon);
        poses[1].sub(epsilon);

        return poses;
    }

    /**
     * Returns -1 if no distance is found or if the dimension points the wrong way for the surface.
     */
    static double measureDistance(
        TriangleIterator targetTriangles,
        TriangleIterator trianglesOuter,
        Surface surface,
        Dim d)
    {
        // Top and Bottom keep only dimensions whose end points are ordered the expected way
        // vertically, Side uses the horizontal measure, and Any falls to the default unrestricted
        // distance; the result's points are written into d.
        double dist2 = -1;

        switch (surface) {
            case Top:
                dist2 = GeomUtils.verticalDistance(targetTriangles, trianglesOuter, d.p1, d.p2);
                if (d.isP1AboveP2()) {
                    dist2 = -1;
                }
                break;
            case Bottom:
                dist2 = GeomUtils.verticalDistance(targetTriangles, trianglesOuter, d.p1, d.p2);
                if (d.isP1BelowP2()) {
                    dist2 = -1;
                }
                break;
            case Side:
                dist2 = GeomUtils.horizontalDistance(targetTriangles, trianglesOuter, d.p1, d.p2);
                break;
            default:
                dist2 = GeomUtils.distance(targetTriangles, trianglesOuter, d.p1, d.p2);
                break;
        }

        // Double.MAX_VALUE from GeomUtils counts as no distance found and maps to -1, the same
        // value as a wrong direction, so callers compare against -1 only.
        if (dist2 == Double.MAX_VALUE) {
            dist2 = -1;
        }

        return dist2;
    }

    public Dim getInsideDimension(TriangleIterator target, TriangleIterator inner, Surface surface)
    {
        // Unlike measureDistance, this keeps the points written by GeomUtils without any direction
        // test and never returns null, so an inside requirement is always evaluated; Top and
        // Bottom share the same vertical measure.
        LengthFormat lf = Proxies.get(getTargetModel()).getUnitSettingProxy().getLengthFormat();

        Dim d = new Dim(lf);

        switch (surface) {
            case Top:
                GeomUtils.verticalDistance(target, inner, d.p1, d.p2);
                break;
            case Bottom:
                GeomUtils.verticalDistance(target, inner, d.p1, d.p2);
                break;
            case Side:
                GeomUtils.horizontalDistance(target, inner, d.p1, d.p2);
                break;
            default:
                GeomUtils.distance(target, inner, d.p1, d.p2);
                break;
        }

        return d;
    }

    /**
     * Classifies a direction by its Z component: above 0.9 is Top, below -0.9 is Bottom, and
     * anything between is Side. For example, (0,0,1) matches Top and (0.6,0,0.8) matches Side,
     * while Any accepts every direction.
     */
    static boolean matchesSurface(Vector3d orientation, Surface surface)
    {
        if (surface == Surface.Any) {
            return true;
        }
        if (orientation.z > 0.9) {
            return surface == Surface.Top;
        }
        if (orientation.z < -0.9) {
            return surface == Surface.Bottom;
        }
        return surface == Surface.Side; // If the direction is unclear accept side.
    }

    /**
     * With min 2 and max 4, zero targets gives NoComponents, one gives NotEnough, five gives
     * TooMany, and two to four pass. The first matching branch wins, so with min 0, zero targets
     * passes unless max is negative.
     */
    private void checkComponentCounts(SEntity se, Set<SEntity> innerComponents)
    {
        IntegerParameter spMinCount = (IntegerParameter) getControlParameter(Parameters.rpComponentMinCount.name());
        IntegerParameter spMaxCount = (IntegerParameter) getControlParameter(Parameters.rpComponentMaxCount.name());

        int minCount = spMinCount.getIntValue();
        int maxCount = spMaxCount.getIntValue();

        int componentCount = innerComponents.size();

        Category category = null;

        if (componentCount == 0 && minCount > 0) {
            category = Category.NoComponentsCategory;
        } else if (componentCount < minCount) {
            category = Category.NotEnoughComponentsCategory;
        } else if (componentCount > maxCount) {
            category = Category.TooManyComponentsCategory;
        }

        if (category != null) {
            reportCountIssue(category, se, innerComponents, minCount, maxCount);
        }
    }

    /**
     * Scans the whole target model once with the given filter and returns a sorted set, matching
     * the other entity sets.
     */
    private Set<SEntity> collectFilteredTargets(Parameters parameterId)
    {
        EntityFilterInterface filter = getFilter(parameterId);
        SEntity[] filteredModel = getTargetModel().findAll(SEntity.class, filter);
        return new TreeSet<>(Arrays.asList(filteredModel));
    }

    private void reportCountIssue(
        Category category,
        SEntity entity,
        Set<SEntity> componentsInside,
        int minCount,
        int maxCount)
    {
        StringBuilder categoryIdentifiers = new StringBuilder();
        ProblemCategory problemCategory = getCategories(
            categoryIdentifiers,
            ConstraintUtils.getCategories(
                entity,
                (TableParameter) getControlParameter(Parameters.rpCategorization.name()),
                getCategoryTypeName(category)));

        // The problem id joins the category identifiers, the count category and the source's id
        // with $, so it differs per source and category.
        Problem problem = createProblem(categoryIdentifiers.toString() + "$" + category + "$" + entity.getId(), IssueSeverity.NORMAL);
        problem.setName(entity.getDisplayNameForReport());
        problem.addEntity(entity);
        problem.addInvolvedEntities(componentsInside);
        
        // Arguments for the resource text in order are source name, number of targets, min and
        // max; the key is the category name plus .ProblemComment, for example
        // TooManyComponentsCategory.ProblemComment.
        Object[] args = new Object[]
        { entity.getDisplayNameForReport(), componentsInside.size(), minCount, maxCount };
        problem.setGeneratedComment(getString(category + ".ProblemComment", args));

        // The source is drawn in the source color and the counted targets in the target color,
        // with no dimensions.
        problem.setVisualization(createVisualization(List.of(entity), componentsInside, List.of()));

        problemCategory.addIssue(problem);
    }

    /**
     * Builds one problem for a set of issuers and their issues; the first issuer in sorted order
     * drives the categorization.
     */
    private void reportDimensionIssue(SortedSet<SEntity> issuers, List<IssueInfo> issues)
    {
        StringBuilder categoryIdentifiers = new StringBuilder();
        TableParameter categoryParameter = (TableParameter) getControlParameter(Parameters.rpCategorization.name());

        // issues must not be empty, because its first element, after the sort in checkDistances,
        // sets the problem's type name.
        String typeName = describeIssueType(issues.getFirst());
        
        ProblemCategory problemCategory = getCategories(
            categoryIdentifiers,
            ConstraintUtils.getCategories(issuers.first(), categoryParameter, typeName));

        StringBuilder targetIdentifiers = new StringBuilder();
        StringBuilder targetIds = new StringBuilder();
        
        // Display names are joined with a comma and space for the title, and ids with a bare comma
        // for the problem id; ids A and B give the suffix A,B.
        for (SEntity entity : issuers) {
            if (!targetIdentifiers.isEmpty()) {
                targetIdentifiers.append(", ");
            }
            if (!targetIds.isEmpty()) {
                targetIds.append(",");
            }
            targetIdentifiers.append(entity.getDisplayNameForReport());
            targetIds.append(entity.getId());
        }

        Problem problem =
            createProblem(categoryIdentifiers + "$" + Category.DimensionCategory + "$" + targetIds, IssueSeverity.NORMAL);
        problem.setName(targetIdentifiers.toString());
        problem.addInvolvedEntities(issuers);

        StringBuilder issueDescriptions = new StringBuilder();
        List<SEntity> issueComponents = new ArrayList<>();

        // Each issue's entity is attached and described on its own line starting with a dash; an
        // entity with several issues is added once per issue.
        for (IssueInfo issue : issues) {
            problem.addEntity(issue.entity);
            issueComponents.add(issue.entity);

            if (!issueDescriptions.isEmpty()) {
                issueDescriptions.append('\n');
            }

            issueDescriptions.append("- ");
            issueDescriptions.append(describeIssue(issue));
        }

        problem.setGeneratedComment(issueDescriptions.toString());

        Visualization visualization = createVisualization(issuers, issueComponents, issues);
        problem.setVisualization(visualization);

        problemCategory.addIssue(problem);
    }

    private Visualization createVisualization(
        Collection<SEntity> components,
        Collection<SEntity> issues,
        List<IssueInfo> issueList)
    {
        MaterialParameter cpSource = (MaterialParameter) getControlParameter(Parameters.rpSourceColor.name());
        MaterialParameter cpTarget = (MaterialParameter) getControlParameter(Parameters.rpTargetColor.name());

        MaterialInfo sourceMaterial = cpSource.getMaterialValue();
        MaterialInfo targetMaterial = cpTarget.getMaterialValue();

        Visualization vis = new Visualization();
        vis.addComponentsWithColor(components, sourceMaterial.toARGBColor());
        vis.addComponentsWithColor(issues, targetMaterial.toARGBColor());

        // Dimensions longer than 0.1 are drawn as measured dimensions; shorter ones, such as the
        // zero-length orphan and intersection markers, become an arrow entity built for the issue
        // entity at p1.
        for (IssueInfo issue : issueList) {
            if (issue.dim.getDistance() > 0.1) {
                vis.addVisualizationItems(
                    VisualizationItem.createDimension(
                        toRenlerexVector(issue.dim.p1),
                        toRenlerexVector(issue.dim.p2)));
            } else {
                vis.addVisualizationEntity(
                    VisualizationUtils.createArrowEntity(
                        Proxies.get(getTargetModel()).getSceneModelProxy(),
                        issue.entity,
                        issue.dim.p1));
            }

            // The affected triangles are overlaid in the target color with transparency set to
            // half the material's value.
            if (issue.brep != null) {
                Color3f diffuse = new Color3f();
                targetMaterial.getColor(diffuse);
                float transparency = 0.5f * targetMaterial.transparency;
                vis.addVisualizationEntity(new BrepEntity(issue.brep, diffuse, transparency, 1.0f));
            }
        }

        return vis;
    }

    /**
     * Scales each coordinate by 0.001 into the linear algebra vector type that VisualizationItem
     * takes; for example, (1500, 0, 250) becomes (1.5, 0, 0.25).
     */
    private static com.renlerex.geometry.linearalgebra.Vector3d toRenlerexVector(Point point)
    {
        return com.renlerex.geometry.linearalgebra.Vector3d.create(point.x * 0.001, point.y * 0.001, point.z * 0.001);
    }

    /**
     * Orphans use the OrphanComment key with only the name. Other issues combine a side and
     * surface key, such as OutsideTopComment with the name and dimension text, with a second
     * sentence giving the broken limit: min when too close, max when too far, formatted by the
     * model's length format.
     */
    private String describeIssue(IssueInfo issue)
    {
        if (issue.requirement.side == SurfaceSide.Orphan) {
            Object[] args = new Object[] { issue.entity.getDisplayNameForReport() };
            return getString(SurfaceSide.Orphan.name() + "Comment", args);
        }

        LengthFormat lf = Proxies.get(getTargetModel()).getUnitSettingProxy().getLengthFormat();
        Object[] args = new Object[] { issue.entity.getDisplayNameForReport(), issue.dim.toString() };
        Object[] args2 = new Object[] { lf.format(issue.inside ? issue.requirement.min : issue.requirement.max) };

        String msg = getString(issue.requirement.side.name() + issue.requirement.surface + "Comment", args);
        String explanation = issue.inside ? "MinimumAllowedComment" : "MaximumAllowedComment";

        return msg + " " + getString(explanation, args2);
    }

    /**
     * Type names follow the same key scheme: Orphan.TypeName, or side, surface and TooClose or
     * TooFar, as in InsideSideTooClose.TypeName. The inside flag marks a min violation.
     */
    private String describeIssueType(IssueInfo issue)
    {
        if (issue.requirement.side == SurfaceSide.Orphan) {
            return getString(SurfaceSide.Orphan.name() + ".TypeName");
        }

        String sideAndType = issue.requirement.side.name() + issue.requirement.surface;
        return getString(sideAndType + (issue.inside ? "TooClose" : "TooFar") + ".TypeName");
    }

    /**
     * Count categories map to keys such as NoComponentsCategory.TypeName.
     */
    private String getCategoryTypeName(Category category)
    {
        return getString(category.name() + ".TypeName");
    }

    @Override
    public void visualize(Problem problem, VisualizerInterface visualizer)
    {
        // Adds the rule's own drawing of a stored problem on top of the base one, using the
        // current source and target colors.
        super.visualize(problem, visualizer);

        VisualizationUtils.visualizeProblem(
            this,
            problem,
            visualizer,
            (MaterialParameter) getControlParameter(Parameters.rpSourceColor.name()),
            (MaterialParameter) getControlParameter(Parameters.rpTargetColor.name()));
    }

    /**
     * Pair relations reported by the intersection finder; check tests only for NoIntersection when
     * pruning issuer pieces.
     */
    enum IntersectionCategory
    {
        Intersection, NoIntersection, Inside, Contains
    }

    @Override
    public EvaluationPossibleState isEvaluationPossible()
    {
        // Refuses to run when none of the checked components passes the source filter, or none
        // passes the target filter, returning the shared irrelevance comment for the filter that
        // matched nothing; the source filter is tested first.
        Collection allModel = getCheckedComponents();

        if (ConstraintUtils.getComponentCount(allModel, getFilter(Parameters.rpSourceFilter)) == 0) {
            FilterParameter filterSpecification =
                (FilterParameter) getControlParameter(Parameters.rpSourceFilter.name());
            return new EvaluationPossibleState(false, ConstraintUtils.getCommonIrrelevantComment(filterSpecification));
        }

        if (ConstraintUtils.getComponentCount(allModel, getFilter(Parameters.rpTargetFilter)) == 0) {
            FilterParameter filterSpecification =
                (FilterParameter) getControlParameter(Parameters.rpTargetFilter.name());
            return new EvaluationPossibleState(false, ConstraintUtils.getCommonIrrelevantComment(filterSpecification));
        }

        return new EvaluationPossibleState(true, "true");
    }

    ArrayList<DimensionRequirement> getDimensionRequirements()
    {
        // Reads every row whatever its active flags, skipping rows that readRequirement rejects;
        // unlike the active list, this is not cached, so it reflects the current table.
        ArrayList<DimensionRequirement> requirements = new ArrayList<>();

        TableParameter tbDimensionRequirements =
            (TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name());
        DefaultTableParameterModel tbm = tbDimensionRequirements.getTableModel();

        for (int i = 0; i < tbm.getRowCount(); i++) {
            DimensionRequirement requirement = readRequirement(tbm, i);
            if (requirement != null) {
                requirements.add(requirement);
            }
        }

        return requirements;
    }

    public DimensionRequirement getAllDimensionRequirementByType(SurfaceSide side, Surface surface)
    {
        // Returns the row for the pair even when it is inactive; null when no row matches or the
        // row cannot be read.
        return findRequirement(side, surface, false);
    }

    public DimensionRequirement getActiveDimensionRequirementByType(SurfaceSide side, Surface surface)
    {
        return findRequirement(side, surface, true); // If active, return only if set
    }

    /**
     * Finds the row by matching the surface and side names in columns 0 and 1; with requireActive,
     * an inactive row gives null as if it were missing.
     */
    private DimensionRequirement findRequirement(SurfaceSide side, Surface surface, boolean requireActive)
    {
        TableParameter tbDimensionRequirements =
            (TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name());
        DefaultTableParameterModel tbm = tbDimensionRequirements.getTableModel();

        int rowIndex = tbDimensionRequirements.getMatchingRow(
            new String[] { surface.name(), side.name() },
            new int[] { 0, 1 });

        if (rowIndex >= 0) {
            DimensionRequirement requirement = readRequirement(tbm, rowIndex);
            if (!requireActive || (requirement != null && requirement.isActive())) {
                return requirement;
            }
        }

        return null;
    }

    /**
     * Returns the active requirements, cached until the caches are reset.
     */
    public ArrayList<DimensionRequirement> getActiveDimensionRequirements()
    {
        // The table is read only on the first call after resetCaches, so edits made during a run
        // are not seen until the next preCheck.
        if (activeRequirementsCache == null) {
            activeRequirementsCache = new ArrayList<>();
            TableParameter tbDimensionRequirements =
                (TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name());
            DefaultTableParameterModel tbm = tbDimensionRequirements.getTableModel();

            for (int i = 0; i < tbm.getRowCount(); i++) {
                DimensionRequirement req = readRequirement(tbm, i);
                if (req != null && req.isActive()) {
                    activeRequirementsCache.add(req);
                }
            }
        }
        return activeRequirementsCache;
    }

    private DimensionRequirement readRequirement(DefaultTableParameterModel tbm, int row)
    {
        // Turns one table row into a requirement: a null surface or side gives null, a null min or
        // max stays null to mean no limit, and missing active flags count as false.
        String surfaceString = (String) tbm.getValueAt(row, 0);
        if (surfaceString == null) {
            return null;
        }

        String sideString = (String) tbm.getValueAt(row, 1);
        if (sideString == null) {
            return null;
        }

        // Distances might be null or double.
        Double min = (Double) tbm.getValueAt(row, 2);
        Double max = (Double) tbm.getValueAt(row, 3);

        boolean minActive = false;
        boolean maxActive = false;

        if (tbm.getValueAt(row, 4) != null) {
            minActive = (Boolean) tbm.getValueAt(row, 4);
        }

        if (tbm.getValueAt(row, 5) != null) {
            maxActive = (Boolean) tbm.getValueAt(row, 5);
        }

        // A name that matches no enum constant makes valueOf throw, and the catch turns that into
        // null so the row is skipped.
        try {
            Surface surface = Surface.valueOf(surfaceString);
            SurfaceSide side = SurfaceSide.valueOf(sideString);
            DimensionRequirement req = new DimensionRequirement(surface, side, min, max);
            req.setMaxActive(maxActive);
            req.setMinActive(minActive);
            return req;
        } catch (Throwable t) {
            return null;
        }
    }

    ImageIcon getRequirementIcon(DimensionRequirement requirement, String string)
    {
        // The icon file name is surface, a dash, side and the given suffix, so Top, Inside and
        // suffix X give Top-InsideX.png.
        String iconName = requirement.surface.name() + "-" + requirement.side.name() + string + ".png";

        ImageIcon icon = ICON_CACHE.get(iconName);
        if (icon == null) {
            // The resource path comes from the runtime class name: for a class a.b.C the icon is
            // loaded from /a/b/res/images/ plus the file name.
            String packageDir = getClass().getName();
            packageDir = packageDir.substring(0, packageDir.lastIndexOf('.'));
            packageDir = packageDir.replace('.', '/');
            String imagePath = "/" + packageDir + "/res/images/" + iconName;
            icon = new SafImageIcon(getClass(), imagePath);
        }
        return icon;
    }

    public void checkUIStatesForSurface(
        DimensionRequirement inside,
        DimensionRequirement outside,
        boolean cbInnerChecked,
        boolean cbOuterChecked)
    {
        // Decides which of the four min and max flags may be active for one surface, starting from
        // the inner and outer checkboxes. For Top, Side and Bottom, an outside flag drops out when
        // an inside limit is set while its checkbox is on; Any keeps the checkbox values. Example:
        // both boxes on, inside min 10, all else null: both outside flags become inactive, both
        // inside flags stay active.
        boolean minCheckable = cbOuterChecked;
        boolean maxCheckable = cbOuterChecked;
        boolean mininCheckable = cbInnerChecked;
        boolean maxinCheckable = cbInnerChecked;

        if (!inside.surface.equals(Surface.Any)) {
            minCheckable = minCheckable && (!mininCheckable || inside.min == null) && (!maxinCheckable || inside.max == null);
            maxCheckable = maxCheckable && (!mininCheckable || inside.min == null);
            // Uses the outside flags as just recomputed, so once inside values have disabled the
            // outside flags, outside values no longer restrict the inside ones.
            mininCheckable = mininCheckable && (!minCheckable || outside.min == null) && (!maxCheckable || outside.max == null);
            maxinCheckable = maxinCheckable && (!minCheckable || outside.min == null);
        }

        inside.setMinActive(mininCheckable);
        inside.setMaxActive(maxinCheckable);

        // inside is dereferenced above, so only outside may be null here.
        if (outside != null) {
            outside.setMinActive(minCheckable);
            outside.setMaxActive(maxCheckable);
        }
    }

    public void saveDimensionRequirementToTable(DimensionRequirement whichReq)
    {
        // A null requirement does nothing. An existing row for the surface and side pair gets
        // columns 2 to 5 overwritten; otherwise a full six-column row is appended.
        if (whichReq == null) {
            return;
        }

        TableParameter tbDimensionRequirements =
            (TableParameter) getControlParameter(Parameters.rpDimensionRequirements.name());
        int rowIndex = tbDimensionRequirements.getMatchingRow(
            new String[] { whichReq.surface.name(), whichReq.side.name() },
            new int[] { 0, 1 });

        if (rowIndex < 0) { // new requirement
            Object[] row = new Object[] {
                    whichReq.surface.name(),
                    whichReq.side.name(),
                    whichReq.min,
                    whichReq.max,
                    whichReq.minActive,
                    whichReq.maxActive
            };
            tbDimensionRequirements.getTableModel().addRow(row);
        } else {
            tbDimensionRequirements.getTableModel().setValueAt(whichReq.min, rowIndex, 2);
            tbDimensionRequirements.getTableModel().setValueAt(whichReq.max, rowIndex, 3);
            tbDimensionRequirements.getTableModel().setValueAt(whichReq.minActive, rowIndex, 4);
            tbDimensionRequirements.getTableModel().setValueAt(whichReq.maxActive, rowIndex, 5);
        }
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps template placeholder keys to parameter ids; the templates call source components
        // outer and target components inner, so PARAM_OUTER_COMP names the source filter.
        Map<String, String> map = new HashMap<>();
        map.put("PARAM_ADJOINING_OUTER_COMP", Parameters.rpCombineSource.name());
        map.put("PARAM_OUTER_COMP_COLOR", Parameters.rpSourceColor.name());
        map.put("PARAM_INNER_COMP_COLOR", Parameters.rpTargetColor.name());
        map.put("PARAM_OUTER_COMP", Parameters.rpSourceFilter.name());
        map.put("PARAM_INNER_COMP", Parameters.rpTargetFilter.name());
        map.put("PARAM_DIMENSION_REQUIREMENTS", Parameters.rpDimensionRequirements.name());
        map.put("PARAM_CHECK_LIMIT_OF_INNER_COMPONENTS", Parameters.rpCheckComponentCounts.name());
        map.put("PARAM_MIN_AMOUNT_OF_INNER_COMP", Parameters.rpComponentMinCount.name());
        map.put("PARAM_MAX_AMOUNT_OF_INNER_COMP", Parameters.rpComponentMaxCount.name());
        map.put("PARAM_CATEGORIZATION_OF_RESULTS", Parameters.rpCategorization.name());
        map.put("PARAM_CHECK_PROTRUSION_OF_INNER_COMP", Parameters.rpCheckInnerComponents.name());
        map.put("PARAM_CHECK_PROTRUSION_OF_OUTER_COMP", Parameters.rpCheckOuterComponents.name());
        map.put("PARAM_REPORT_ORPHAN_INNER_COMP", Parameters.rpForbidOrphans.name());
        return map;
    }
}
