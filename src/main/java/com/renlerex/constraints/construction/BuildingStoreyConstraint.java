/*
 * Checks each architectural building storey against configurable area and height limits, records
 * problems in categories, and builds a per-storey report table. preCheck must run first: it resets
 * the report and the transient caches and records whether the model has gross-area compartments or
 * gross-area space groups. check then handles one storey at a time. It classifies the storey's
 * spaces, combines plan shapes with java.awt.geom.Area to derive gross, wall and space areas, and
 * compares ratios and window areas with the parameters. postCheck runs the model-wide height and
 * window checks, sorts the accumulated rows and appends a totals row, which getReportParameters
 * later exposes as a table.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.CompartmentationProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The BuildingStoreyConstraint checks space areas in relation to the gross floor area.
 * If net area to the floor area ratio is big enough,
 * then there is no problems.
 */
@ExtensionInterface
public class BuildingStoreyConstraint extends DefaultRule
        implements EntityFilterInterface
{
    /**
     * Fixed so that settings saved earlier can still be read by the field-by-field readObject
     * below.
     */
    private static final long serialVersionUID = 1716963494219270392L;

    /**
     * Report columns in display order. Each ordinal is the index of that value in a row Vector,
     * resourceName is the header key, and columnClass is the cell class set on the table model.
     * While checking is in progress, each row also carries one extra trailing slot at index
     * values().length that holds the storey number for sorting.
     */
    private enum REPORT_COLUMNS {
        STOREY("BuildingStorey", String.class),
        HEIGHT("Height", LengthFormat.class),
        GROSS_AREA("GrossArea", AreaFormat.class),
        NET_AREA("NetArea", AreaFormat.class),
        NET_AREA_RATIO("NetAreaRatio", PercentFormat.class),
        COMPONENT_AREA("WallArea", AreaFormat.class),
        EMPTY_AREA_RATIO("EmptyAreaRatio", PercentFormat.class),
        VOLUME("Volume", VolumeFormat.class),
        EXT_WALL_AREA("ExtWallArea", AreaFormat.class),
        EXT_WALL_BOTTOM_AREA("ExtWallBottomArea", AreaFormat.class),
        EXT_WALL_GROSS_AREA("ExtWallGrossAreaRatio", PercentFormat.class),
        GROSS_AREA_MINUS_EXT_WALL_AREA("GrossAreaMinusExtWallArea", AreaFormat.class),
        WINDOW_AREA("WindowArea", AreaFormat.class),
        WINDOW_AREA_RATIO("WindowAreaRatio", PercentFormat.class);

        private final String resourceName;
        private final Class<?> columnClass;

        REPORT_COLUMNS(String resourceName, Class<?> clazz)
        {
            this.resourceName = resourceName;
            this.columnClass = clazz;
        }
    }

    /**
     * Turns on checkStoreyHeights in postCheck. Together with cpStoreyHeightMustBeConsistent it
     * also turns on the per-space height comparison in fillStoreyReportRow.
     */
    BooleanParameter cpCheckStoreyHeights = new BooleanParameter(this, "cpCheckStoreyHeights");

    /**
     * Has effect only when cpCheckStoreyHeights is on. Storeys are grouped by formatted height,
     * and if more than one group exists, each group is reported as a problem.
     */
    BooleanParameter cpStoreyHeightMustBeConsistent =
        new BooleanParameter(this, "cpStoreyHeightMustBeConsistent");

    /**
     * The lower and upper bounds are both rounded in the user's length unit before
     * checkStoreyHeights compares them with the rounded storey heights.
     */
    LengthMeasureParameter cpMinimumFloorHeight =
        new LengthMeasureParameter(this, "cpMinimumFloorHeight");

    LengthMeasureParameter cpMaximumFloorHeight =
        new LengthMeasureParameter(this, "cpMaximumFloorHeight");

    /**
     * These two flags drop the first and the last storey after sorting with STOREY_COMPARATOR.
     * They affect only the height checks in checkStoreyHeights.
     */
    BooleanParameter cpIgnoreLowestStorey = new BooleanParameter(this, "cpIgnoreLowestStorey");

    BooleanParameter cpIgnoreHighestStorey = new BooleanParameter(this, "cpIgnoreHighestStorey");

    /**
     * Turns on the second half of check, which covers the gross, wall and space area union, the
     * net and empty ratios, the grouping problems and the overlap search. It also decides whether
     * the area columns of the totals row are filled.
     */
    BooleanParameter cpCheckStoreyCrossArea = new BooleanParameter(this, "cpCheckStoreyCrossArea");

    /**
     * Lower limit for netAreaRatio in check; a value below it raises a problem.
     */
    RealParameter cpNetAreaRatio = new RealParameter(this, "cpNetAreaRatio");

    /**
     * Upper limit for emptyAreaRatio in check; a value above it raises a problem.
     */
    RealParameter cpEmptyAreaRatio = new RealParameter(this, "cpEmptyAreaRatio");

    /**
     * When set, getStoreySpaces also takes spaces of other storeys whose vertical extent reaches
     * far enough into this storey.
     */
    BooleanParameter cpIncludeHighSpaces = new BooleanParameter(this, "cpIncludeHighSpaces");

    /**
     * Enables the per-storey ratio of summed external wall gross area to storey gross area. The
     * ratio is compared with cpExternalWallGrossAreaRatio.
     */
    BooleanParameter cpCheckExternalWallArea = new BooleanParameter(this, "cpCheckExternalWallArea");

    RealParameter cpExternalWallGrossAreaRatio =
        new RealParameter(this, "cpExternalWallGrossAreaRatio");

    /**
     * Enables two checks: the per-storey window-to-external-wall ratio, compared with
     * cpWindowAreaRatioStorey, and the building-wide ratio in postCheck, compared with
     * cpWindowAreaRatio.
     */
    BooleanParameter cpCheckWindowArea = new BooleanParameter(this, "cpCheckWindowArea");

    /**
     * The parameter id string differs in letter case from the field name. readObject looks the
     * value up by the field name, while getParameterTemplateKeyToIdMap refers to this id string.
     */
    RealParameter cpWindowAreaRatioStorey = new RealParameter(this, "cpWindowArearatioStorey");

    RealParameter cpWindowAreaRatio = new RealParameter(this, "cpWindowAreaRatio");

    /**
     * This flag and cpUseGrossAreaGroup choose the preferred gross-area source. preCheck raises a
     * model-level missing-information problem when the preferred source does not exist in the
     * model.
     */
    BooleanParameter cpUseGrossAreaCompartment =
        new BooleanParameter(this, "cpUseGrossAreaCompartment");

    BooleanParameter cpUseGrossAreaGroup = new BooleanParameter(this, "cpUseGrossAreaGroup");

    /**
     * Holds one row Vector per checked storey. It is cleared in preCheck, and postCheck sorts it
     * and appends a totals row. It is not transient, so the last report is serialized together
     * with the settings.
     */
    private Vector reportData = new Vector();

    /**
     * Maps each storey to the Set returned by getStoreySpaces for the current run. The field is
     * transient, so it is null after deserialization until preCheck creates it.
     */
    transient Hashtable spaceCache;

    /**
     * Per storey, holds the value that check stores as the denominator of the building window
     * ratio. postCheck sums these values over all storeys of the model.
     */
    transient Hashtable grossAreaByStorey;

    /**
     * Per storey, holds the summed window area from check; postCheck sums these values over all
     * storeys of the model.
     */
    transient Hashtable windowAreaByStorey;

    /**
     * Both flags are recomputed in preCheck for every run and read by check, getStoreyGrossArea
     * and the problem logic.
     */
    private transient boolean hasGrossAreaGroups = false;

    private transient boolean hasGrossAreaCompartments = false;

    /**
     * Registers SBuildingStorey as the entity class handled by the base rule.
     */
    public BuildingStoreyConstraint()
    {
        super();
        setEntityClass(SBuildingStorey.class);
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SBuildingStorey.class;
    }

    /**
     * Acts as this rule's own entity filter: only entities whose parent model is in the
     * architecture domain are accepted. The cast assumes that the parent model is an SModel.
     */
    @Override
    public boolean accept(Entity object)
    {
        if (((SModel)object.getParentModel()).getDomain() == BuildingIndustryDomains.ARCHITECTURE) {
            return true;
        }
        return false;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    public BooleanParameter getUseGrossAreaGroup()
    {
        return cpUseGrossAreaGroup;
    }

    public BooleanParameter getUseGrossAreaCompartment()
    {
        return cpUseGrossAreaCompartment;
    }


    /**
     * Contributes no default plugin tasks.
     */
    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> targetList)
    {
    }


    /**
     * Extends the base result for problems whose keys start with NO_GROSS_AREA. Model-level
     * problems of that kind are attached to the building or the model, so the storeys contained in
     * each SBuilding entity are added explicitly. A null severity matches every problem. A null
     * desiredState selects the entities whose state is not INFORMATION.
     */
    @Override
    public Collection<Entity> getComponentsWithProblems(
        DecisionState desiredState, IssueSeverity severity)
    {
        // The HashSet keeps each storey only once when it comes both from the base rule and
        // through a building.
        Collection<Entity> col = new HashSet<Entity>(super.getComponentsWithProblems(desiredState, severity));

        for (Problem problem : getProblems()) {
            if ((severity == null || severity == problem.getSeverity())
                    && problem.getKey().toString().startsWith("NO_GROSS_AREA")) {
                Collection<?> entities;

                if (desiredState != null) {
                    entities = problem.getEntitiesWithState(desiredState);
                } else {
                    entities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
                }

                for (Object entity : entities) {
                    if (entity instanceof SBuilding) {
                        SBuilding building = (SBuilding)entity;
                        col.addAll(building.getRelated(SContains.class, SBuildingStorey.class));
                    }
                }
            }
        }

        return col;
    }


    // ObjectInputStream readObject method overrides default method to enable
    // loading of old settings (new parameters get default values)
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads the fields by name so that streams written before a parameter existed still load.
        // GetField.get returns the given default, null, for a field that is absent from the
        // stream, and each null is replaced by a new parameter with its default value. Transient
        // caches are not restored here; preCheck recreates them.
        ObjectInputStream.GetField gotten = in.readFields();

        // cpStoreyHeightMustBeConsistent is restored before cpCheckStoreyHeights because the
        // latter copies its value when it is missing from the stream.
        cpStoreyHeightMustBeConsistent = (BooleanParameter)gotten.get("cpStoreyHeightMustBeConsistent", null);
        if (cpStoreyHeightMustBeConsistent == null) {
            // New parameter
            cpStoreyHeightMustBeConsistent = new BooleanParameter(this, "cpStoreyHeightMustBeConsistent");
        }
        cpIgnoreLowestStorey = (BooleanParameter)gotten.get("cpIgnoreLowestStorey", null);
        if (cpIgnoreLowestStorey == null) {
            // New parameter
            cpIgnoreLowestStorey = new BooleanParameter(this, "cpIgnoreLowestStorey");
        }
        cpIgnoreHighestStorey = (BooleanParameter)gotten.get("cpIgnoreHighestStorey", null);
        if (cpIgnoreHighestStorey == null) {
            // New parameter
            cpIgnoreHighestStorey = new BooleanParameter(this, "cpIgnoreHighestStorey");
        }
        cpCheckStoreyCrossArea = (BooleanParameter)gotten.get("cpCheckStoreyCrossArea", null);
        if (cpCheckStoreyCrossArea == null) {
            // New parameter
            cpCheckStoreyCrossArea = new BooleanParameter(this, "cpCheckStoreyCrossArea");
        }
        cpNetAreaRatio = (RealParameter)gotten.get("cpNetAreaRatio", null);
        if (cpNetAreaRatio == null) {
            // New parameter
            cpNetAreaRatio = new RealParameter(this, "cpNetAreaRatio");
        }
        cpEmptyAreaRatio = (RealParameter)gotten.get("cpEmptyAreaRatio", null);
        if (cpEmptyAreaRatio == null) {
            // New parameter
            cpEmptyAreaRatio = new RealParameter(this, "cpEmptyAreaRatio");
        }
        cpCheckExternalWallArea = (BooleanParameter)gotten.get("cpCheckExternalWallArea", null);
        if (cpCheckExternalWallArea == null) {
            // New parameter
            cpCheckExternalWallArea = new BooleanParameter(this, "cpCheckExternalWallArea");
        }
        cpExternalWallGrossAreaRatio =
            (RealParameter)gotten.get("cpExternalWallGrossAreaRatio", null);
        if (cpExternalWallGrossAreaRatio == null) {
            // New parameter
            cpExternalWallGrossAreaRatio = new RealParameter(this, "cpExternalWallGrossAreaRatio");
        }
        cpIncludeHighSpaces = (BooleanParameter)gotten.get("cpIncludeHighSpaces", null);
        if (cpIncludeHighSpaces == null) {
            // New parameter
            cpIncludeHighSpaces = new BooleanParameter(this, "cpIncludeHighSpaces");
        }
        cpCheckWindowArea = (BooleanParameter)gotten.get("cpCheckWindowArea", null);
        if (cpCheckWindowArea == null) {
            // New parameter
            cpCheckWindowArea = new BooleanParameter(this, "cpCheckWindowArea");
        }
        cpWindowAreaRatioStorey = (RealParameter)gotten.get("cpWindowAreaRatioStorey", null);
        if (cpWindowAreaRatioStorey == null) {
            // New parameter
            cpWindowAreaRatioStorey = new RealParameter(this, "cpWindowArearatioStorey");
        }
        cpWindowAreaRatio = (RealParameter)gotten.get("cpWindowAreaRatio", null);
        if (cpWindowAreaRatio == null) {
            // New parameter
            cpWindowAreaRatio = new RealParameter(this, "cpWindowAreaRatio");
        }
        cpUseGrossAreaCompartment =
            (BooleanParameter)gotten.get("cpUseGrossAreaCompartment", null);
        if (cpUseGrossAreaCompartment == null) {
            // New parameter
            cpUseGrossAreaCompartment = new BooleanParameter(this, "cpUseGrossAreaCompartment");
        }
        cpUseGrossAreaGroup = (BooleanParameter)gotten.get("cpUseGrossAreaGroup", null);
        if (cpUseGrossAreaGroup == null) {
            // New parameter
            cpUseGrossAreaGroup = new BooleanParameter(this, "cpUseGrossAreaGroup");
        }

        cpCheckStoreyHeights = (BooleanParameter)gotten.get("cpCheckStoreyHeights", null);
        if (cpCheckStoreyHeights == null) {
            // New parameter
            cpCheckStoreyHeights = new BooleanParameter(this, "cpCheckStoreyHeights");
            // An old stream without cpCheckStoreyHeights inherits the consistency flag. A rule
            // that previously checked height consistency therefore keeps its height checks turned
            // on.
            cpCheckStoreyHeights.setValue(cpStoreyHeightMustBeConsistent.getValue());
        }
        cpMinimumFloorHeight =
            (LengthMeasureParameter)gotten.get("cpMinimumFloorHeight", null);
        if (cpMinimumFloorHeight == null) {
            // New parameter
            cpMinimumFloorHeight = new LengthMeasureParameter(this, "cpMinimumFloorHeight");
        }
        cpMaximumFloorHeight =
            (LengthMeasureParameter)gotten.get("cpMaximumFloorHeight", null);
        if (cpMaximumFloorHeight == null) {
            // New parameter
            cpMaximumFloorHeight = new LengthMeasureParameter(this, "cpMaximumFloorHeight");
        }
        // The last report is restored together with the settings, and an empty Vector is used when
        // the stream has none.
        reportData = (Vector)gotten.get("reportData", null);
        if (reportData == null) {
            // New parameter
            reportData = new Vector();
        }

        // Removing of old parameters
        if (gotten.getObjectStreamClass().getField("cpLightOpeningAreaTable") != null) {
            TableParameter oldParam = (TableParameter)gotten.get("cpLightOpeningAreaTable", null);
            if (oldParam != null) {
                removeControlParameter(oldParam);
            }
        }
        if (gotten.getObjectStreamClass().getField("cpDefaultFrameWidth") != null) {
            LengthMeasureParameter oldParam = (LengthMeasureParameter)gotten.get("cpDefaultFrameWidth", null);
            if (oldParam != null) {
                removeControlParameter(oldParam);
            }
        }
    }


    @Override
    public void preCheck()
    {
        // Starts each run with an empty report, so that rows and a totals row from an earlier run
        // are not sorted or summed again.
        reportData.clear();

        // Detects both gross-area sources once per run. check and getStoreyGrossArea read these
        // flags for every storey.
        hasGrossAreaCompartments = getTargetModel().getComponentCount(SGrossAreaCompartment.class, true) > 0;

        // A space counts only if it is a space group whose group type equals GROSS_AREA. The loop
        // stops at the first such space.
        hasGrossAreaGroups = false;
        Enumeration e = getTargetModel().getEntities(SSpace.class);
        while (e.hasMoreElements()) {
            SSpace space = (SSpace)e.nextElement();
            if (space.isSpaceGroup() &&
                    SpaceGroupTypes.GROSS_AREA.equals(space.getSpaceGroupTypeProperty().getValue())) {
                hasGrossAreaGroups = true;
                break;
            }
        }

        // At most one model-level missing-information problem is raised. The cases, in order, are:
        // neither source exists; groups are preferred but none exist; compartments are preferred
        // but none exist. addInadequateInfoProblem adds the suffix _AT_ALL to the key because no
        // storey is given.
        if (!hasGrossAreaCompartments && !hasGrossAreaGroups) {
            addInadequateInfoProblem(null, "NO_GROSS_AREAS_NOR_COMPARTMENTS", "NoGrossAreasNorCompartments");
        }
        else if (!hasGrossAreaGroups && cpUseGrossAreaGroup.getBooleanValue()) {
            addInadequateInfoProblem(null, "NO_GROSS_AREAS", "NoGrossAreas");
        }
        else if (!hasGrossAreaCompartments && cpUseGrossAreaCompartment.getBooleanValue()) {
            addInadequateInfoProblem(null, "NO_GROSS_AREA_COMPARTMENT", "NoCompartments");
        }

        // The transient maps are null after deserialization, so they are created on demand and
        // cleared at the start of every run.
        if (grossAreaByStorey == null) {
            grossAreaByStorey = new Hashtable();
        }

        if (windowAreaByStorey == null) {
            windowAreaByStorey = new Hashtable();
        }

        windowAreaByStorey.clear();
        grossAreaByStorey.clear();

        if (spaceCache == null) {
            spaceCache = new Hashtable();
        } else {
            spaceCache.clear();
        }
    }


    @Override
    public void postCheck()
    {
        // The height checks cover all storeys of the model in one pass here, not per storey in
        // check.
        if (cpCheckStoreyHeights.getBooleanValue()) {
            checkStoreyHeights();
        }

        // Add Report
        if (reportData.size() > 0) {
            // Rows arrive in the order in which check was called. Sorting by the trailing
            // storey-number slot has to come before addReportTotalRow, which removes that slot and
            // appends the totals row last.
            Collections.sort(reportData, new ReportRowComparator());
            addReportTotalRow();
        }

        // Building window ratio: sums the values stored by check for every storey of the model; a
        // storey without an entry adds nothing. For example, stored values 100 and 150 with window
        // areas 20 and 40 give 60 / 250 = 0.24. A problem is raised if that exceeds
        // cpWindowAreaRatio.
        if (cpCheckWindowArea.getBooleanValue()) {
            double grossArea = 0, windowArea = 0;
            Enumeration e = getTargetModel().getEntities(SBuildingStorey.class);
            while (e.hasMoreElements()) {
                SBuildingStorey storey = (SBuildingStorey)e.nextElement();
                if (grossAreaByStorey.containsKey(storey)) {
                    Double area = (Double)grossAreaByStorey.get(storey);
                    if (area != null) {
                        grossArea += area.doubleValue();
                    }
                }
                if (windowAreaByStorey.containsKey(storey)) {
                    Double area = (Double)windowAreaByStorey.get(storey);
                    if (area != null) {
                        windowArea += area.doubleValue();
                    }
                }
            }
            // With no collected denominator no ratio is computed, which avoids dividing by zero.
            if (grossArea > 0) {
                double windowRatio = roundToTwoDecimals(windowArea / grossArea);
                if (windowRatio > cpWindowAreaRatio.getDoubleValue()) {
                    addTooBigWindowAreaProblem(null, windowRatio, cpWindowAreaRatio.getDoubleValue());
                }
            }
        }
    }

    /**
     * Evaluates one storey. It adds the storey's report row, classifies its spaces, and runs the
     * external wall and window checks when a gross area is available. It then fills the name and
     * height columns. If cross-area checking is on and the storey has spaces, it also unions plan
     * shapes to derive the gross, wall and space areas and their ratios.
     */
    @Override
    public void check(Entity component)
    {
        SBuildingStorey storey = (SBuildingStorey)component;

        // Each row has one slot per column plus a trailing slot for the storey number used by
        // ReportRowComparator. setSize fills all slots with null, so columns that are never set
        // stay empty in the table.
        int reportDataSize = REPORT_COLUMNS.values().length;
        Vector reportRow = new Vector(reportDataSize + 1);
        reportRow.setSize(reportDataSize + 1);
        // The row is added before any check runs, so every storey gets a row even when the method
        // returns early below.
        reportData.add(reportRow);
        reportRow.set(reportDataSize, storey.getNumberProperty().getIntValue());

        // Nothing at all in the storey through SContains is reported as a separate problem, and
        // checking continues.
        if (storey.getRelated(SContains.class, true).size() == 0) {
            addStoreyWithoutComponentsProblem(storey);
        }

        // The spaces are cached per storey for the run, and with cpIncludeHighSpaces they may
        // include spaces from other storeys.
        Set storeySpaces = getStoreySpaces(storey);
        HashSet grossAreaSpaces = new HashSet();
        HashSet spacesWithGroup = new HashSet();
        HashSet spacesWithoutGroup = new HashSet();
        if (!storeySpaces.isEmpty()) {
            classifySpaces(storeySpaces, grossAreaSpaces,
                           spacesWithGroup, spacesWithoutGroup);
        }
        // gas starts as true and is cleared only when a wall or window check is on and the storey
        // has no gross-area compartment. With both checks off, grossAreaAvailable therefore stays
        // true. For example, a storey with gross-area spaces but no compartment gets gas false and
        // areasFound true, so the area is still treated as available.
        boolean gas = true;
        boolean areasFound = !grossAreaSpaces.isEmpty();

        if (cpCheckExternalWallArea.getBooleanValue() || cpCheckWindowArea.getBooleanValue()) {
            // The per-storey problem is raised only when compartments exist elsewhere in the model
            // and are preferred. A model without any compartments has already been reported once
            // in preCheck.
            if (storey.getRelated(SContains.class, true, SGrossAreaCompartment.class).size() == 0) {
                if (hasGrossAreaCompartments && cpUseGrossAreaCompartment.getBooleanValue()) {
                    addInadequateInfoProblem(storey, "NO_GROSS_AREA_COMPARTMENT", "NoCompartments");
                }
                gas = false;
            }
        }
        // Gross area is available from compartments or from gross area spaces
        boolean grossAreaAvailable = gas || areasFound;

        // The external wall list is used three times: for the missing-walls problem, by
        // subtracting each wall's plan shape from the gross area, and indirectly through
        // sumWallAreas.
        Collection externalWalls = getExternalWalls(storey);
        if (externalWalls.isEmpty() &&
            (cpCheckExternalWallArea.getBooleanValue() || cpCheckWindowArea.getBooleanValue())) {
            addStoreyWithoutExternalWallsProblem(storey);
        }

        // Index 0 holds the summed external wall gross area and index 1 the summed bottom area.
        // Both are read from wall properties, not from geometry.
        double[] wallAreas = sumWallAreas(storey);

        if (cpCheckExternalWallArea.getBooleanValue() && grossAreaAvailable) {
            double extWallArea = wallAreas[0];
            Area grossAreaStorey = getStoreyGrossArea(grossAreaSpaces, storey);

            // If the chosen shape is empty, grossArea is 0 and the division gives infinity or NaN.
            // roundToTwoDecimals turns that into 0, so no problem is raised. For example, 180 of
            // wall area over a gross area of 600 gives 0.30.
            double grossArea =
                AreaUnitType.SQUARE_METER.getRoundedInternalValue(
                    LayoutPlugin.getArea(grossAreaStorey));
            double extWallGrossRatio = roundToTwoDecimals(extWallArea / grossArea);
            if (extWallGrossRatio > cpExternalWallGrossAreaRatio.getDoubleValue()) {
                addTooBigExternalWallAreaProblem(
                    storey, extWallGrossRatio, cpExternalWallGrossAreaRatio.getDoubleValue());
            }
            // These columns may be written again with the same values by the window block below
            // when both checks are enabled.
            reportRow.set(REPORT_COLUMNS.EXT_WALL_AREA.ordinal(), extWallArea);
            reportRow.set(REPORT_COLUMNS.EXT_WALL_BOTTOM_AREA.ordinal(), wallAreas[1]);
            reportRow.set(REPORT_COLUMNS.GROSS_AREA.ordinal(), grossArea);
            reportRow.set( REPORT_COLUMNS.EXT_WALL_GROSS_AREA.ordinal(), extWallGrossRatio);
        }

        if (cpCheckWindowArea.getBooleanValue() && grossAreaAvailable) {
            double extWallArea = wallAreas[0];
            double windowArea = getStoreyWindowArea(storey);
            // Without any external wall area the ratio is 0 and no problem can be raised. For
            // example, 30 of window area over 150 of wall area gives 0.20.
            double windowRatio = (extWallArea > 0. ? roundToTwoDecimals(windowArea / extWallArea):0.);
            if (windowRatio > cpWindowAreaRatioStorey.getDoubleValue()) {
                addTooBigWindowAreaProblem(storey, windowRatio, cpWindowAreaRatioStorey.getDoubleValue());
            }
            // The external wall area goes into grossAreaByStorey and the window area into
            // windowAreaByStorey. postCheck sums both maps over all storeys for the building
            // ratio.
            grossAreaByStorey.put(storey, extWallArea);
            windowAreaByStorey.put(storey, windowArea);
            reportRow.set(REPORT_COLUMNS.EXT_WALL_AREA.ordinal(), extWallArea);
            reportRow.set(REPORT_COLUMNS.EXT_WALL_BOTTOM_AREA.ordinal(), wallAreas[1]);
            reportRow.set(REPORT_COLUMNS.WINDOW_AREA.ordinal(), windowArea);
            reportRow.set(REPORT_COLUMNS.WINDOW_AREA_RATIO.ordinal(), windowRatio);
        }

        // Name and height are filled for every storey, whichever checks are enabled.
        fillStoreyReportRow(storey, grossAreaSpaces, reportRow);

        // Everything below belongs to the cross-area check, and that check needs at least one
        // space in the storey.
        if (!cpCheckStoreyCrossArea.getBooleanValue() || storeySpaces.size() <= 0) {
            return;
        }

        // Storey cross check
        boolean hasCompartments = storey.getRelated(SContains.class, true, SGrossAreaCompartment.class).size() > 0;

        // Without gross-area spaces or compartments there is no outline to measure against. The
        // grouping problem is raised only when the model has gross-area groups somewhere.
        if (grossAreaSpaces.size() == 0 && !hasCompartments) {
            if (hasGrossAreaGroups) {
                addStoreyWithoutGroupingSpacesProblem(storey);
            }
            return;
        }

        if (grossAreaSpaces.size() > 0 && spacesWithoutGroup.size() > 0) {
            addNotGroupedSpacesProblem(storey, spacesWithoutGroup);
        }

        // Both internal and external walls are included, together with columns. Their union
        // becomes the wall area, and they are also the second input of the overlap search.
        HashSet wallsAndColumns = getStoreyWallsAndColumns(storey);

        HashSet grossAreaComponents = new HashSet();

        // With compartments, the compartments form the gross outline. classifyCompartmentSpaces
        // clears spacesWithGroup and spacesWithoutGroup and refills them as the spaces that do or
        // do not intersect one of this storey's compartments.
        if (hasCompartments) {
            for (Iterator it = storey.getRelated(SContains.class, true, SGrossAreaCompartment.class).iterator();
                    it.hasNext();) {
                SGrossAreaCompartment grossAreaComp = (SGrossAreaCompartment)it.next();
                grossAreaComponents.add(grossAreaComp);

                classifyCompartmentSpaces(storey, storeySpaces, spacesWithGroup, spacesWithoutGroup);
            }
        } else {
            for (SSpace space : (HashSet<SSpace>)grossAreaSpaces) {
                grossAreaComponents.add(space);
            }
        }

        // Calculate areas for gross area spaces and compartments
        if (grossAreaSpaces.size() > 0 && hasCompartments) {
            Area compArea = LayoutPlugin.areaUnion(storey.getRelated(
                SContains.class, true, SGrossAreaCompartment.class), 0.);
            Area groupArea = LayoutPlugin.areaUnion(grossAreaSpaces, 0.);

            double compAreaValue =
                AreaUnitType.SQUARE_METER.getRoundedInternalValue(LayoutPlugin.getArea(compArea));
            double groupAreaValue =
                AreaUnitType.SQUARE_METER.getRoundedInternalValue(LayoutPlugin.getArea(groupArea));

            double diff = (Math.abs(compAreaValue - groupAreaValue) /
                           Math.max(compAreaValue, groupAreaValue));

            if (diff > 0.02) {
                addAreaDiffersProblem(
                    storey, compAreaValue, groupAreaValue, diff, grossAreaSpaces,
                    storey.getRelated(SContains.class, true, SGrossAreaCompartment.class));
            }

        }

        // "Gross" floor area
        Area grossArea = LayoutPlugin.areaUnion(grossAreaComponents, 0.);

        // Wall area
        Area wallArea = intersectWithUnion(grossArea, wallsAndColumns);

        // Space area inside the gross area, walls excluded
        Area emptyArea = subtractAndIntersect(grossArea, wallArea, spacesWithGroup);

        // Gross area without external walls
        Area grossAreaMinExtWallArea = new Area(grossArea);
        for (SWall wall : (Collection<SWall>)externalWalls) {
            grossAreaMinExtWallArea.subtract(LayoutPlugin.getArea(wall));
        }

        // If no space counts as grouped, the ungrouped spaces are measured instead, so that the
        // space area is not simply 0.
        if (spacesWithGroup.size() == 0) {
            emptyArea = subtractAndIntersect(grossArea, wallArea, spacesWithoutGroup);
        }

        // Each value is rounded by the square-metre unit before the ratios are formed.
        // netAreaValue is what remains of the gross area after spaces and walls. netAreaRatio
        // divides the space area (emptyAreaValue) by gross, and emptyAreaRatio divides that
        // remainder by gross. For example, gross 1000, walls 100 and spaces 820 give a remainder
        // of 80, netAreaRatio 0.82 and emptyAreaRatio 0.08. A gross area of 0 gives ratios of 0.
        double grossAreaValue =
            AreaUnitType.SQUARE_METER.getRoundedInternalValue(LayoutPlugin.getArea(grossArea));
        double wallAreaValue =
            AreaUnitType.SQUARE_METER.getRoundedInternalValue(LayoutPlugin.getArea(wallArea));
        double emptyAreaValue =
            AreaUnitType.SQUARE_METER.getRoundedInternalValue(LayoutPlugin.getArea(emptyArea));
        double netAreaValue = AreaUnitType.SQUARE_METER.getRoundedInternalValue(
            grossAreaValue - emptyAreaValue - wallAreaValue);
        double groupSpaceAreaValue =
            AreaUnitType.SQUARE_METER.getRoundedInternalValue(sumSpaceAreas(spacesWithGroup));
        double netAreaRatio = roundToTwoDecimals(emptyAreaValue / grossAreaValue);
        double emptyAreaRatio = roundToTwoDecimals(netAreaValue / grossAreaValue);
        // The height is converted to metres before multiplying by the gross area. For example, a
        // gross area of 400 and a height of 3 m give a volume of 1200.
        double volume = VolumeUnitType.CUBIC_METER.getRoundedInternalValue(
            grossAreaValue * LengthUnitType.METER.getExternalValue(storey.getHeightProperty().getDoubleValue()));
        double grossAreaMinExtWallAreaValue =
            AreaUnitType.SQUARE_METER.getRoundedInternalValue(LayoutPlugin.getArea(grossAreaMinExtWallArea));

        if (netAreaRatio < cpNetAreaRatio.getDoubleValue()) {
            addLowNetAreaRatioProblem(storey, grossAreaComponents, netAreaRatio, spacesWithGroup);
        }

        if (emptyAreaRatio > cpEmptyAreaRatio.getDoubleValue()) {
            addHighEmptyAreaRatioProblem(
                storey, grossAreaComponents, emptyAreaRatio, spacesWithGroup, wallsAndColumns);
        }

        // The summed area properties of the grouped spaces are compared with their measured union
        // inside the gross outline. A surplus above 0.5 starts the pairwise overlap search among
        // the spaces, walls and columns.
        if (groupSpaceAreaValue - emptyAreaValue > 0.5) {
            TreeSet intersecting = findOverlappingSpaces(spacesWithGroup, wallsAndColumns);
            if (intersecting.size() > 0) {
                checkIntersectingSpaces(storey, intersecting);
            }
        }

        // The NET_AREA column receives the measured space area, matching the numerator of
        // netAreaRatio.
        reportRow.set(REPORT_COLUMNS.GROSS_AREA.ordinal(), grossAreaValue);
        reportRow.set(REPORT_COLUMNS.NET_AREA.ordinal(), emptyAreaValue);
        reportRow.set(REPORT_COLUMNS.NET_AREA_RATIO.ordinal(), netAreaRatio);
        reportRow.set(REPORT_COLUMNS.COMPONENT_AREA.ordinal(), wallAreaValue);
        reportRow.set(REPORT_COLUMNS.EMPTY_AREA_RATIO.ordinal(), emptyAreaRatio);
        reportRow.set(REPORT_COLUMNS.VOLUME.ordinal(), volume);
        reportRow.set( REPORT_COLUMNS.GROSS_AREA_MINUS_EXT_WALL_AREA.ordinal(),
                      grossAreaMinExtWallAreaValue);
    }


    /**
     * Each problem builder here follows the same pattern. It keys the problem with the storey text
     * plus a suffix, names it from a resource string filled with aaValues, attaches entities, and
     * files it in a category whose display name is also set from resources.
     */
    private void addStoreyWithoutExternalWallsProblem(SBuildingStorey storey)
    {
        Object[] aaValues = new Object[] { storey.getDisplayNameForReport() };

        Problem problem = createProblem(
            storey.toString() + "StoreyWithoutExternalWalls", IssueSeverity.NORMAL);
        problem.setName(getString("issNameStorey", aaValues));
        problem.addEntity(storey);
        problem.setGeneratedComment(getString("issCommentDoesntHaveExternalWalls", aaValues));

        ProblemCategory category = getCategory("BuildingStoriesWithoutExternalWalls");
        category.addIssue(problem);
        category.setName(getString("catNameStoriesWithoutExternalWalls"));
    }


    /**
     * Besides the name and height columns, when both height flags are set this reports each
     * gross-area space whose height differs from the storey's height. Both heights are rounded
     * with METER_OR_MILLIMETER first, so only differences that survive that rounding count.
     */
    private void fillStoreyReportRow(
        SBuildingStorey storey, HashSet grossAreaSpaces, Vector reportRow)
    {
        double storeyHeight = LengthUnitType.METER_OR_MILLIMETER
            .getRoundedInternalValue(storey.getHeightProperty().getDoubleValue());
        reportRow.set(REPORT_COLUMNS.STOREY.ordinal(), storey.getDisplayNameForReport());
        reportRow.set(REPORT_COLUMNS.HEIGHT.ordinal(), storeyHeight);

        // Storey height verification
        if (cpCheckStoreyHeights.getBooleanValue() &&
            cpStoreyHeightMustBeConsistent.getBooleanValue()) {
            if (grossAreaSpaces.size() > 0) {
                Iterator it = grossAreaSpaces.iterator();
                while (it.hasNext()) {
                    SSpace space = (SSpace)it.next();
                    double spaceHeight = LengthUnitType.METER_OR_MILLIMETER
                        .getRoundedInternalValue(space.getHeightProperty().getDoubleValue());
                    if (spaceHeight != storeyHeight) {
                        addStoreyHeightDiffersProblem(storey, space);
                    }
                }
            }
        }
    }


    /**
     * Takes the storey's compartments when compartments are preferred or the model has no
     * gross-area groups. It falls back to the gross-area spaces whenever that gives an empty
     * shape. For example, with groups preferred and present, the compartment loop is skipped and
     * only the spaces are used.
     */
    private Area getStoreyGrossArea(HashSet grossAreaSpaces, SBuildingStorey storey)
    {
        Area area = new Area();
        if (cpUseGrossAreaCompartment.getBooleanValue() || !hasGrossAreaGroups) {
            for (Iterator it = storey.getRelated(
                     SContains.class, true, SGrossAreaCompartment.class).iterator();
                    it.hasNext();) {
                SGrossAreaCompartment grossAreaComp = (SGrossAreaCompartment)it.next();
                area.add(LayoutPlugin.getArea(grossAreaComp));
            }
        }
        if (area.isEmpty()) {
            for (SSpace space : (HashSet<SSpace>)grossAreaSpaces) {
                area.add(LayoutPlugin.getArea(space));
            }
        }
        return area;
    }


    /**
     *  Return external walls total gross area and bottom area.
     */
    private double[] sumWallAreas(SBuildingStorey storey)
    {
        // An empty wall list gives {0, 0}, which makes both ratio checks in check evaluate to 0.
        double extWallArea = 0.;
        double extWallBottomArea = 0.;
        Collection externalWalls = getExternalWalls(storey);
        for (Iterator it = externalWalls.iterator(); it.hasNext();) {
            SWall wall = (SWall)it.next();
            extWallArea += wall.getGrossAreaProperty().getDoubleValue();
            extWallBottomArea += wall.getBottomAreaProperty().getDoubleValue();
        }
        return new double[] { extWallArea, extWallBottomArea };
    }


    /**
     * Memoized per storey for the run, so spaceCache must already exist, which preCheck
     * guarantees. With cpIncludeHighSpaces, non-group architectural spaces outside the storey are
     * also added when they start at or below the storey bottom and end at least SGA above it, or
     * start at least SGA below the storey top and end at or above it.
     */
    private Set getStoreySpaces(SBuildingStorey storey)
    {
        if (spaceCache.get(storey) != null) {
            return (Set)spaceCache.get(storey);
        }
        Set spaces;

        // Worked case with a storey from 3000 to 6000 and SGA 1000: a space from 0 to 4500 passes
        // the first test (0 ≤ 3000, 4500 ≥ 4000). A space from 4000 to 5500 fails both tests.
        double SGA = 1000.;
        double storeyElev = storey.getBottomElevationProperty().getDoubleValue();
        double storeyEnd = storeyElev + storey.getHeightProperty().getDoubleValue();

        // The set returned here is added to below, and that same set is the one that gets cached.
        spaces = storey.getRelated(SContains.class, true, SSpace.class);

        if (cpIncludeHighSpaces.getBooleanValue()) {
            Enumeration e = getTargetModel().getEntities(SSpace.class,
                                                         BuildingIndustryDomains.ARCHITECTURE);
            while (e.hasMoreElements()) {
                SSpace space = (SSpace)e.nextElement();
                if (space.isSpaceGroup()) {
                    continue;
                }
                if (spaces.contains(space)) {
                    continue;
                }
                double spaceElev =
                    ConstraintUtils.getComponentGlobalElevation(space, true);
                double spaceEnd =
                    ConstraintUtils.getComponentGlobalElevation(space, false);

                if (spaceElev <= storeyElev && spaceEnd >= storeyElev + SGA) {
                    spaces.add(space);

                } else if (spaceElev <= storeyEnd - SGA &&
                           spaceEnd >= storeyEnd) {
                    spaces.add(space);
                }
            }
        }
        spaceCache.put(storey, spaces);

        return spaces;
    }


    /**
     * Keeps only the walls whose IsExternal property is true. Non-external walls are removed from
     * the set that getRelated returns by using its iterator. The method is called several times
     * per storey, once by check, once by sumWallAreas and once by getStoreyWindowArea.
     */
    private Collection<SWall> getExternalWalls(SBuildingStorey storey)
    {
        SortedSet walls = storey.getRelated(SContains.class, true, SWall.class);
        for (Iterator it = walls.iterator(); it.hasNext();) {
            SWall wall = (SWall)it.next();
            if (!wall.getIsExternalProperty().getBooleanValue()) {
                it.remove();
            }
        }
        return walls;
    }


    /**
     * Sums the area property of every window that fills an opening voiding an external wall. A
     * curtain wall without openings contributes its own area property instead. For example, two
     * windows of 2 in one wall plus a curtain wall of 12 without openings give 16.
     */
    private double getStoreyWindowArea(SBuildingStorey storey)
    {
        double windowArea = 0.;
        for (SWall wall : getExternalWalls(storey)) {
            SortedSet openings = wall.getRelated(SVoids.class, false, SOpening.class);
            if (!openings.isEmpty()) {
                for (Iterator it = openings.iterator(); it.hasNext();) {
                    SOpening opening = (SOpening)it.next();
                    Collection windows = opening.getRelated(SFills.class, false, SWindow.class);
                    for (Iterator it1 = windows.iterator(); it1.hasNext();) {
                        SWindow window = (SWindow)it1.next();
                        windowArea += window.getAreaProperty().getDoubleValue();
                    }
                }
            } else if (wall instanceof SCurtainWall) {
                SCurtainWall cWall = (SCurtainWall)wall;
                windowArea += cWall.getAreaProperty().getDoubleValue();
            }
        }
        return windowArea;
    }


    /**
     * Raised from check for a storey with no contained components of any kind.
     */
    private void addStoreyWithoutComponentsProblem(SBuildingStorey storey)
    {
        Object[] aaValues = new Object[] { storey.getDisplayNameForReport() };

        Problem prob = createProblem(
            storey.toString() + "BuildingStoriesWithoutComponents", IssueSeverity.NORMAL);
        prob.setName(getString("issNameStorey", aaValues));
        prob.addEntity(storey);
        prob.setGeneratedComment(getString("issCommentDoesntHaveComponents", aaValues));

        ProblemCategory pc = getCategory("BuildingStoriesWithoutComponents");
        pc.addIssue(prob);
        pc.setName(getString("catNameStoriesWithoutComponents"));
    }


    /**
     * Builds a MAJOR problem in a subcategory of INADEQUATE_INFO. Its subject falls back from the
     * storey to the first building, then to the architecture model, then to the target model. The
     * key and the text argument follow whichever subject is chosen.
     */
    private void addStoreyWithoutGroupingSpacesProblem(SBuildingStorey storey)
    {
        Entity ev = getTargetModel().find(SBuilding.class);
        String id = getTargetModel().getDisplayName();

        String category1 = "INADEQUATE_INFO";
        String category2 = "BuildingStoriesWithoutGroupingSpaces";

        Object[] aaValues = new Object[] { getTargetModel().getDisplayNameForReport() };

        if (storey != null) {
            aaValues[0] = storey.getDisplayNameForReport();
            id = storey.getDisplayName();
        } else if (ev != null) {
            aaValues[0] = ev.getDisplayNameForReport();
            id = ev.getDisplayName();
        }

        Problem prob = createProblem(
            id + "BuildingStoriesWithoutGroupingSpaces", IssueSeverity.MAJOR);

        if (storey != null) {
            prob.addEntity(storey);
            prob.setName(getString("issNameStorey", aaValues));
        } else if (ev != null) {
            prob.addEntity(ev);
            prob.setName(ev.getDisplayNameForReport());
        } else {
            ev = getTargetModel().find(SModel.class, BuildingIndustryDomains.ARCHITECTURE);
            if (ev == null) {
                ev = getTargetModel();
            }
            prob.addEntity(ev);
            prob.setName(ev.getDisplayNameForReport());
        }
        prob.setGeneratedComment(getString("issCommentDoesntHaveGroupingSpaces", aaValues));

        ProblemCategory pc1 = getCategory(category1);
        ProblemCategory pc2 = getSubCategory(category2, pc1);
        pc2.addIssue(prob);
        pc2.setName(getString("catNameNoGroupingSpaces", aaValues));
        pc1.setName(getString("catInadequateInfo"));
    }


    /**
     * The ungrouped spaces are attached with the INFORMATION state, next to the storey itself.
     */
    private void addNotGroupedSpacesProblem(SBuildingStorey storey, Set spacesWithoutGroup)
    {
        Object[] aaValues = new Object[] { storey.getDisplayNameForReport() };

        Problem problem = createProblem(
            storey.toString() + "BuildingStoriesWithNotGroupedSpaces", IssueSeverity.NORMAL);
        problem.setName(getString("issNameStorey", aaValues));
        problem.addEntity(storey);
        for (SSpace space : (Set<SSpace>)spacesWithoutGroup) {
            problem.addEntity(space);
            problem.assignDecisionState(space, DecisionState.INFORMATION);
        }
        problem.setGeneratedComment(getString("issCommentUngroupedSpaces", aaValues));

        ProblemCategory pc = getCategory("BuildingStoriesWithNotGroupedSpaces");
        pc.addIssue(problem);
        pc.setName(getString("catNameUngroupedSpaces"));
    }


    /**
     * Severity depends on how far the ratio falls below the limit: under 0.02 is MINOR, over 0.10
     * is MAJOR, and anything else is NORMAL. For example, a limit of 0.85 with a ratio of 0.80
     * gives 0.05, which is NORMAL, and a ratio of 0.70 gives 0.15, which is MAJOR.
     */
    private void addLowNetAreaRatioProblem(
        SBuildingStorey storey, Set allEntities, double netAreaRatio, Set affectedSpaces)
    {
        PercentFormat pf = UnitSettingPlugin.getInstance().getPercentFormat();

        String ratio = pf.format(netAreaRatio);
        String limit = pf.format(cpNetAreaRatio.getDoubleValue());
        Object[] aaValues = new String[] {
                                    storey.getDisplayNameForReport(),
                                    ratio,
                                    limit
                                };

        Problem problem = createProblem(storey.toString() + "TooLowSpaceAreaRatio",
                                           IssueSeverity.NORMAL);
        double diff = cpNetAreaRatio.getDoubleValue() - netAreaRatio;
        if (diff < 0.02) {
            problem.setSeverity(IssueSeverity.MINOR);
        }
        if (diff > 0.10) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }

        problem.setName(getString("issNameNetAreaRatio", aaValues));
        for (SEntity entity : (Set<SEntity>)allEntities) {
            problem.addEntity(entity);
        }
        // The sorter key is the negated ratio, so a lower ratio gives a larger key. The
        // empty-ratio problem uses the ratio itself.
        problem.setSorterKey((-1)*netAreaRatio);

        // Space groups are skipped, and only member spaces are attached with the INFORMATION
        // state.
        for (SSpace space : (Set<SSpace>)affectedSpaces) {
            if (space.isSpaceGroup()) {
                continue;
            }
            problem.addEntity(space);
            problem.assignDecisionState(space, DecisionState.INFORMATION);
        }

        problem.setGeneratedComment(getString("issCommentTooLowSpaceAreaRatio", aaValues));

        ProblemCategory pc = getCategory("TooLowSpaceAreaRatio");
        pc.addIssue(problem);
        pc.setName(getString("catNameTooLowSpaceAreaRatio"));
    }


    /**
     * Severity depends on how far the ratio exceeds the limit: under 0.02 is MINOR, over 0.10 is
     * MAJOR, and anything else is NORMAL. For example, a limit of 0.05 with a ratio of 0.20 gives
     * 0.15, which is MAJOR.
     */
    private void addHighEmptyAreaRatioProblem(SBuildingStorey storey, Set allEntities,
                                              double emptyAreaRatio, Set spaces,
                                              Set walls)
    {
        PercentFormat pf = UnitSettingPlugin.getInstance().getPercentFormat();

        String ratio = pf.format(emptyAreaRatio);
        String limit = pf.format(cpEmptyAreaRatio.getDoubleValue());
        Object[] aaValues = new String[] {
                                    storey.getDisplayNameForReport(),
                                    ratio,
                                    limit
                                };

        Problem problem = createProblem(
            storey.toString() + "TooHighEmptyAreaRatio", IssueSeverity.NORMAL);
        double diff = emptyAreaRatio - cpEmptyAreaRatio.getDoubleValue();
        if (diff < 0.02) {
            problem.setSeverity(IssueSeverity.MINOR);
        }
        if (diff > 0.10) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }

        problem.setName(getString("issNameEmptyAreaRatio", aaValues));
        problem.setSorterKey(emptyAreaRatio);

        for (SEntity entity : (Set<SEntity>)allEntities) {
            problem.addEntity(entity);
        }

        for (SSpace space : (Set<SSpace>)spaces) {
            if (space.isSpaceGroup()) {
                continue;
            }
            problem.addEntity(space);
            problem.assignDecisionState(space, DecisionState.INFORMATION);
        }

        // The walls and columns only receive the INFORMATION state here; addEntity is not called
        // for them in this method.
        for (SEntity entity : (Set<SEntity>)walls) {
            problem.assignDecisionState(entity, DecisionState.INFORMATION);
        }

        problem.setGeneratedComment(getString("issCommentTooHighEmptyAreaRatio", aaValues));

        ProblemCategory pc = getCategory("TooHighEmptyAreaRatio");
        pc.addIssue(problem);
        pc.setName(getString("catNameTooHighEmptyAreaRatio"));
    }


    /**
     * Walks the overlap candidates in GUID order and takes each space in turn as A. For each A it
     * sums the intersection area with every entity not yet taken as A, and lists those that
     * overlap by more than 0.05. Walls and columns are never taken as A but can be B, so each pair
     * is measured only once. totalArea also includes the small overlaps that are not listed.
     */
    private void checkIntersectingSpaces(SBuildingStorey storey, TreeSet intersectingSpaces)
    {
        Iterator it = intersectingSpaces.iterator();

        TreeSet checked = new TreeSet(Comparator.comparing(SEntity::getGUID));

        while (it.hasNext()) {
            SEntity spaceA = (SEntity)it.next();
            if (!(spaceA instanceof SSpace)) {
                continue;
            }
            checked.add(spaceA);

            Iterator it2 = intersectingSpaces.iterator();
            Set checkedSpaces = new HashSet();
            double totalArea = 0.;
            while (it2.hasNext()) {
                SEntity spaceB = (SEntity)it2.next();
                if (checked.contains(spaceB)) {
                    continue;
                }
                double quickArea = getIntersectionArea(spaceA, spaceB);
                totalArea += quickArea;
                if (quickArea > 0.05) {
                    checkedSpaces.add(spaceB);
                }
            }
            if (checkedSpaces.size() > 0) {
                addIntersectingSpacesProblem(storey, (SSpace)spaceA, checkedSpaces, totalArea);
            }
        }
    }


    /**
     * Intersects the shape from getAreaCopy, rather than the one from getArea, with B's shape,
     * because Area.intersect modifies its receiver.
     */
    private double getIntersectionArea(SEntity ea, SEntity eb)
    {
        Area r = LayoutPlugin.getAreaCopy(ea);
        r.intersect(LayoutPlugin.getArea(eb));
        return LayoutPlugin.getArea(r);
    }


    /**
     * Severity grows with the overlap area: up to 1 is MINOR, above 1 is NORMAL, and above 10 is
     * MAJOR. For example, an overlap of 5 gives NORMAL. Problems go into a subcategory per storey
     * under INTERSECTIONS.
     */
    private void addIntersectingSpacesProblem(
            SBuildingStorey storey, SSpace srcSpace, Set otherSpaces, double area)
    {
        String len = UnitSettingPlugin.getInstance().getAreaFormat().format(area);

        Object[] aaValues = new String[] {
                                          srcSpace.getDisplayNameForReport(),
                                          storey.getDisplayNameForReport(),
                                          len
                                         };

        Problem problem = createProblem(storey.toString() + "IntersectingSpaces" +
                                           srcSpace.toString(),
                                           IssueSeverity.MINOR);

        if (area > 1) {
            problem.setSeverity(IssueSeverity.NORMAL);
        }
        if (area > 10) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }

        problem.setName(getString("issNameIntersects", aaValues));
        problem.addEntity(srcSpace);
        for (SEntity otherSpace : (Set<SEntity>)otherSpaces) {
            problem.addEntity(otherSpace);
        }

        problem.setSorterKey(area);

        problem.setGeneratedComment(getString("issSpaceIntersects", aaValues));

        ProblemCategory pc = getCategory("INTERSECTIONS");
        ProblemCategory subCat = getCategory("INTERSECTIONS_" + storey.toString());
        subCat.addIssue(problem);


        pc.addSubCategory(subCat);
        subCat.setName(getString("spaceIntersectssbCatName", aaValues));
        pc.setName(getString("spaceIntersectsMainCatName"));
    }


    /**
     * The key depends only on the storey, so every differing space of one storey requests a
     * problem with the same key.
     */
    private void addStoreyHeightDiffersProblem(SBuildingStorey storey, SEntity space)
    {
        Object[] aaValues = new String[] { storey.getDisplayNameForReport() };

        Problem problem = createProblem(storey.toString() + "StoreyHeightDiffers",
                                           IssueSeverity.MINOR);
        problem.setName(getString("issNameStorey", aaValues));

        problem.addEntity(storey);
        problem.addEntity(space);
        problem.assignDecisionState(space, DecisionState.INFORMATION);
        problem.setGeneratedComment(getString("issCommentHeightDiffers", aaValues));

        ProblemCategory pc = getCategory("StoreyHeightDiffers");
        pc.addIssue(problem);
        pc.setName(getString("catNameGrossAreaHeightDiffers"));
    }


    private void addAreaDiffersProblem(
        SBuildingStorey storey, double areaA, double areaB, double diff,
        Set spaces, Set compartments)

    {
        AreaFormat af = UnitSettingPlugin.getInstance().getAreaFormat();
        PercentFormat pf = UnitSettingPlugin.getInstance().getPercentFormat();

        // The text arguments put the group area (areaB) before the compartment area (areaA),
        // followed by the relative difference.
        Object[] aaValues = new String[] {
                                    storey.getDisplayNameForReport(),
                                    af.format(areaB),
                                    af.format(areaA),
                                    pf.format(diff)
                                };

        Problem problem = createProblem(storey.toString() + "AreaDiffers",
                                           IssueSeverity.MAJOR);
        problem.setName(getString("issNameStorey", aaValues));

        problem.addEntity(storey);
        for (SEntity space : (Set<SEntity>)spaces) {
            problem.addEntity(space);
            problem.assignDecisionState(space, DecisionState.INFORMATION);
        }
        for (SEntity comp : (Set<SEntity>)compartments) {
            problem.addEntity(comp);
            problem.assignDecisionState(comp, DecisionState.INFORMATION);
        }
        problem.setGeneratedComment(getString("issAreasDifferDesc", aaValues));

        ProblemCategory pc = getCategory("AreaDiffers");
        pc.addIssue(problem);
        pc.setName(getString("catNameAreasDiffer"));
    }


    /**
     * A null storey gives the key suffix _AT_ALL and uses the first building, or else the target
     * model, as the subject. Resource keys are built from value: for example, "NoCompartments"
     * looks up issNoCompartmentsDesc and catNoCompartments. Each problemName gets its own
     * subcategory under INADEQUATE_INFO.
     */
    private void addInadequateInfoProblem(SBuildingStorey storey, String problemName, String value)
    {
        String key = problemName + "_AT_ALL";
        if (storey != null) {
            key = problemName + storey.toString();
        }
        Problem problem = createProblem(key, IssueSeverity.MAJOR);


        if (storey == null) {
            SBuilding building = getTargetModel().find(SBuilding.class);
            Object[] aaValues = new String[] { getTargetModel().getDisplayNameForReport() };
            if (building != null) {
                aaValues = new String[] { building.getDisplayNameForReport() };
            }
            problem.setName(getString("issBuildingName", aaValues));
            if (building != null) {
                problem.addEntity(building);
            } else {
                problem.addEntity(getTargetModel());
            }
            problem.setGeneratedComment(getString("iss" + value + "Desc", aaValues));

        } else {
            Object[] aaValues = new Object[] { storey.getDisplayNameForReport() };
            problem.setName(getString("issNameStorey", aaValues));
            problem.addEntity(storey);
            problem.setGeneratedComment(getString("iss" + value + "Desc", aaValues));
        }

        String cat1 = "INADEQUATE_INFO";
        String cat2 = problemName;

        ProblemCategory pc = getCategory(cat1);
        ProblemCategory subCat = getSubCategory(cat2, pc);
        subCat.addIssue(problem);
        subCat.setName(getString("cat" + value));
        pc.setName(getString("catInadequateInfo"));
    }


    /**
     * A null storey means the building-wide ratio from postCheck. Otherwise the key gets "T" plus
     * the storey text appended. Only the storey-level problem gets a sorter key.
     */
    private void addTooBigWindowAreaProblem(SBuildingStorey storey, double windowRatio, double limit)
    {
        PercentFormat pf = UnitSettingPlugin.getInstance().getPercentFormat();

        String ratio = pf.format(windowRatio);
        String lim = pf.format(limit);

        String cat1 = "WINDOW_AREA";

        String id = "TOO_BIG_WINDOW_AREA";
        if (storey != null) {
            id += "T" + storey.toString();
        }

        Problem problem = createProblem(id, IssueSeverity.NORMAL);

        if (storey == null) {
            SBuilding building = getTargetModel().find(SBuilding.class);
            Object[] aaValues = new String[] {
                                    getTargetModel().getDisplayNameForReport(),
                                    ratio,
                                    lim
                                };
            if (building != null) {
                aaValues = new String[] {
                                 building.getDisplayNameForReport(),
                                 ratio,
                                 lim
                             };
            }
            problem.setName(getString("issTooHeightWindowAreaRationName", aaValues));
            if (building != null) {
                problem.addEntity(building);
            } else {
                problem.addEntity(getTargetModel());
            }
            problem.setGeneratedComment(getString("issTooHeightWindowAreaRationInBuildingDesc",
                                                  aaValues));

        } else {
            Object[] aaValues = new String[] {
                                    storey.getDisplayNameForReport(),
                                    ratio,
                                    lim
                                };
            problem.setName(getString("issTooHeightWindowAreaRationName", aaValues));
            problem.addEntity(storey);
            problem.setSorterKey(windowRatio);
            problem.setGeneratedComment(getString("issTooHeightWindowAreaRationInStoreyDesc",
                                                  aaValues));
        }

        ProblemCategory pc = getCategory(cat1);
        pc.addIssue(problem);
        pc.setName(getString("catTooHeightWindowArea"));
    }


    private void addTooBigExternalWallAreaProblem(
        SBuildingStorey storey, double extWallGrossRatio, double limit)
    {
        PercentFormat pf = UnitSettingPlugin.getInstance().getPercentFormat();

        Problem problem = createProblem(
            "TOO_BIG_EXT_WALL_AREA" + storey.toString(), IssueSeverity.NORMAL);

        Object[] aaValues = new String[] {
                                    storey.getDisplayNameForReport(),
                                    pf.format(extWallGrossRatio),
                                    pf.format(limit)
                                };
        problem.setName(getString("issTooHeightExternalWallAreaRationName", aaValues));
        problem.addEntity(storey);

        // The storey's gross-area compartments are attached with the INFORMATION state so that
        // they show as the area the ratio was measured against.
        for (Iterator it = storey.getRelated(
                 SContains.class, true, SGrossAreaCompartment.class).iterator();
                it.hasNext();) {
            SGrossAreaCompartment grossAreaComp = (SGrossAreaCompartment)it.next();
            problem.addEntity(grossAreaComp);
            problem.assignDecisionState(grossAreaComp, DecisionState.INFORMATION);
        }

        problem.setSorterKey(extWallGrossRatio);
        problem.setGeneratedComment(getString("issTooHeightExternalWallAreaRationDesc", aaValues));

        ProblemCategory pc = getCategory("TOO_BIG_EXT_WALL_AREA");
        pc.addIssue(problem);
        pc.setName(getString("catTooHeightExternalWallArea"));
    }


    /**
     * Infinite or NaN input, for example from a division by a zero area, returns 0, so ratio
     * checks do not fire. Other values are rounded half-up to two decimals from the exact binary
     * value of the double. For example, 0.125 becomes 0.13, while 1.005 becomes 1.0 because its
     * binary value lies just below 1.005.
     */
    private double roundToTwoDecimals(double d)
    {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return 0.;
        }
        BigDecimal roundedBD =
            (new BigDecimal(d)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return roundedBD.doubleValue();
    }


    /**
     * Sums the columns over all rows. Net, component and volume values count only for rows that
     * have a gross area, and window area counts only for rows that have an external wall area.
     * Each row's trailing sort key is removed here, so this must run after sorting and only once
     * per run.
     */
    private void addReportTotalRow()
    {
        boolean hasGrossArea = false;
        boolean hasExternalWall = false;
        double totalHeight = 0.;
        double totalGrossArea = 0.;
        double totalNetArea = 0.;
        double totalComponentArea = 0.;
        double totalVolume = 0.;
        double totalExtWallArea = 0.;
        double totalWindowArea = 0.;

        int dataSize = REPORT_COLUMNS.values().length;
        for (Iterator it = reportData.iterator(); it.hasNext();) {
            Vector element = (Vector)it.next();
            Object h = element.get(REPORT_COLUMNS.HEIGHT.ordinal());
            totalHeight += (h != null ? ((Double)h).doubleValue() : 0.);
            Double d = (Double)element.get(REPORT_COLUMNS.GROSS_AREA.ordinal());
            if (d != null) {
                hasGrossArea = true;

                totalGrossArea += d.doubleValue();
                if (element.get(REPORT_COLUMNS.NET_AREA.ordinal()) != null) {
                    totalNetArea +=
                        ((Double)element.get(REPORT_COLUMNS.NET_AREA.ordinal())).doubleValue();
                }
                if (element.get(REPORT_COLUMNS.COMPONENT_AREA.ordinal()) != null) {
                    totalComponentArea +=
                        ((Double)element.get(REPORT_COLUMNS.COMPONENT_AREA.ordinal())).doubleValue();
                }
                if (element.get(REPORT_COLUMNS.VOLUME.ordinal()) != null) {
                    totalVolume +=
                        ((Double)element.get(REPORT_COLUMNS.VOLUME.ordinal())).doubleValue();
                }
            }
            d = (Double)element.get(REPORT_COLUMNS.EXT_WALL_AREA.ordinal());
            if (d != null) {
                hasExternalWall = true;

                totalExtWallArea += d.doubleValue();
                Double de = (Double)element.get(REPORT_COLUMNS.WINDOW_AREA.ordinal());
                if (de != null) {
                    totalWindowArea += de.doubleValue();
                }
            }
            // After this removal, every row is exactly values().length long, which matches the
            // header count that getReportParameters uses.
            element.remove(dataSize); // Remove helper sort key (storey number)
        }

        Vector totalRow = new Vector(dataSize);
        totalRow.setSize(dataSize);
        String rowName = getString("rowTotal");
        totalRow.set(REPORT_COLUMNS.STOREY.ordinal(), rowName);
        totalRow.set(REPORT_COLUMNS.HEIGHT.ordinal(), Double.valueOf(totalHeight));
        if (hasGrossArea) {
            totalRow.set(REPORT_COLUMNS.GROSS_AREA.ordinal(), Double.valueOf(totalGrossArea));
            // The totals ratios use the same definitions as in check. For example, gross 1000,
            // spaces 820 and walls 100 give 0.82 and (1000 - 820 - 100) / 1000 = 0.08.
            if (totalGrossArea > 0.) {
                double netAreaRatio = roundToTwoDecimals(totalNetArea / totalGrossArea);
                double emptyAreaRatio = roundToTwoDecimals(
                    (totalGrossArea - totalNetArea - totalComponentArea) / totalGrossArea);
                if (cpCheckStoreyCrossArea.getBooleanValue()) {
                    totalRow.set(REPORT_COLUMNS.NET_AREA.ordinal(), Double.valueOf(totalNetArea));
                    totalRow.set(REPORT_COLUMNS.NET_AREA_RATIO.ordinal(), Double.valueOf(netAreaRatio));
                    totalRow.set( REPORT_COLUMNS.COMPONENT_AREA.ordinal(),
                                 Double.valueOf(totalComponentArea));
                    totalRow.set( REPORT_COLUMNS.EMPTY_AREA_RATIO.ordinal(),
                                 Double.valueOf(emptyAreaRatio));
                    totalRow.set(REPORT_COLUMNS.VOLUME.ordinal(), Double.valueOf(totalVolume));
                }
            }
        }
        if (hasExternalWall) {
            totalRow.set(REPORT_COLUMNS.EXT_WALL_AREA.ordinal(), Double.valueOf(totalExtWallArea));
            if (totalExtWallArea > 0.) {
                double windowRatio = roundToTwoDecimals(totalWindowArea / totalExtWallArea);
                if (cpCheckWindowArea.getBooleanValue()) {
                    totalRow.set( REPORT_COLUMNS.WINDOW_AREA.ordinal(),
                                 Double.valueOf(totalWindowArea));
                    if (cpCheckWindowArea.getBooleanValue()) {
                        totalRow.set(REPORT_COLUMNS.WINDOW_AREA_RATIO.ordinal(), Double.valueOf(windowRatio));
                    }
                }
            }
        }
        // The wall-to-gross ratio is written only when both totals exist and the external wall
        // check is on. For example, 360 over 1200 gives 0.30.
        if (hasExternalWall && hasGrossArea) {
            totalRow.set( REPORT_COLUMNS.EXT_WALL_AREA.ordinal(), Double.valueOf(totalExtWallArea));
            if (cpCheckExternalWallArea.getBooleanValue() && totalExtWallArea > 0.) {
                double extWallGrossRatio = roundToTwoDecimals(totalExtWallArea / totalGrossArea);
                totalRow.set( REPORT_COLUMNS.EXT_WALL_GROSS_AREA.ordinal(),
                             Double.valueOf(extWallGrossRatio));
            }
        }
        reportData.add(totalRow);
    }


    /**
     * Orders rows by the Integer storey number in the trailing slot. It works only before
     * addReportTotalRow removes that slot. It compares the numbers instead of subtracting them, so
     * extreme values cannot overflow.
     */
    private class ReportRowComparator implements Comparator
    {
        @Override
        public int compare(Object a, Object b)
        {
            int dataSize = REPORT_COLUMNS.values().length;
            Vector v1 = (Vector)a;
            Vector v2 = (Vector)b;
            int i1 = ((Integer)v1.get(dataSize)).intValue();
            int i2 = ((Integer)v2.get(dataSize)).intValue();

            return (i1 == i2 ? 0 : (i1 < i2 ? -1 : +1));
        }
    }


    /**
     * Sorts all storeys of the model and optionally drops the lowest and the highest. It then
     * compares each height, rounded in the user's length unit, with the rounded bounds, and groups
     * storeys by their formatted height text. Because the grouping uses formatted strings, heights
     * that differ only below display precision count as equal.
     */
    private void checkStoreyHeights()
    {
        LengthFormat fmt = UnitSettingPlugin.getInstance().getLengthFormat();
        SModel model = (SModel)getTargetModel();
        Map storeysByName = new HashMap();
        ArrayList storeys = Collections.list(model.getEntities(SBuildingStorey.class));

        Collections.sort(storeys, SBuildingStorey.STOREY_COMPARATOR);

        // Removal happens after sorting, so the lowest and highest storeys are taken by
        // STOREY_COMPARATOR order. With a single storey and both flags set, the second removal
        // finds an empty list and is skipped.
        if (cpIgnoreLowestStorey.getBooleanValue() && !storeys.isEmpty()) {
            storeys.remove(0);
        }
        if (cpIgnoreHighestStorey.getBooleanValue() && !storeys.isEmpty()) {
            storeys.remove(storeys.size() - 1);
        }

        double maxHeight = cpMaximumFloorHeight.getDoubleValue();
        double minHeight = cpMinimumFloorHeight.getDoubleValue();

        LengthUnitType lut = UnitSettingPlugin.getInstance().getLengthFormat().getUnitType();
        double roundedMax = lut.getRoundedInternalValue(maxHeight);
        double roundedMin = lut.getRoundedInternalValue(minHeight);

        for (Iterator it = storeys.iterator(); it.hasNext();) {
            SBuildingStorey storey = (SBuildingStorey)it.next();
            double storeyHeight = storey.getHeightProperty().getDoubleValue();

            String storeyHeightString = fmt.format(storeyHeight);
            Set<SBuildingStorey> addedStoreys = (HashSet<SBuildingStorey>)storeysByName.get(storeyHeightString);

            if (addedStoreys == null) {
                addedStoreys = new HashSet<SBuildingStorey>();
                storeysByName.put(storeyHeightString, addedStoreys);
            }

            addedStoreys.add(storey);

            // Storey height check A
            double roundedHeight = lut.getRoundedInternalValue(storeyHeight);
            if (roundedHeight < roundedMin) {
                addStoreyHeightProblem(storey, "tooLowStorey", roundedHeight, roundedMin);
            }

            // Storey height check B
            if (roundedHeight > roundedMax) {
                addStoreyHeightProblem(storey, "tooHighStorey", roundedHeight, roundedMax);
            }
        }

        // Storey height verification
        if (cpStoreyHeightMustBeConsistent.getBooleanValue()) {
            Set<String> sKeys = storeysByName.keySet();

            // With only one distinct formatted height nothing is reported. Otherwise each height
            // group becomes its own NORMAL problem listing its storeys.
            if (sKeys.size() > 1) {
                String groupKey = "HeightsOfBuildingStoriesDiffer";
                ProblemCategory pc = getCategory(groupKey);

                for (Iterator<String> it = sKeys.iterator(); it.hasNext();) {
                    String storeyHeightString = it.next();

                    Problem problem = createProblem(
                        groupKey + storeyHeightString, IssueSeverity.NORMAL);
                    problem.setName(getString("issNameHeight", storeyHeightString));

                    Set<SBuildingStorey> addedStoreys = (HashSet<SBuildingStorey>)storeysByName.get(storeyHeightString);
                    problem.addInvolvedEntities(addedStoreys);
                    problem.setGeneratedComment(getString("issCommentStoriesWithHeight", storeyHeightString));

                    pc.addIssue(problem);
                }

                pc.setName(getString("catNameHeightOfStoriesDiffer"));
            }
        }
    }


    /**
     * The key combines probKey with the storey id. The name and description come from the
     * resources probKey + ".ProblemName" and probKey + ".ProblemDescription", filled with the
     * storey name, the value and the limit.
     */
    private void addStoreyHeightProblem(
        SBuildingStorey storey, String probKey, double value, double limit)
    {
        Problem prob = createProblem(probKey + storey.getId(), IssueSeverity.NORMAL);
        prob.addEntity(storey);

        LengthFormat fmt = UnitSettingPlugin.getInstance().getLengthFormat();
        Object[] vals = new Object[] { storey.getDisplayNameForReport(),
                                       fmt.format(value),
                                       fmt.format(limit) };
        prob.setName(getString(probKey + ".ProblemName", vals));
        prob.setGeneratedComment(getString(probKey + ".ProblemDescription", vals));

        ProblemCategory cat = getCategory(probKey);
        cat.setName(getString(probKey));
        cat.addIssue(prob);
    }


    @Override
    public void initUiComponents()
    {
        // Sets the column classes on the first calculated report table, if one is present.
        getFirstCalculatedReportParameter().ifPresent(tableParam -> {
            DefaultTableParameterModel tm = tableParam.getTableModel();
            for (int i = 0; i < REPORT_COLUMNS.values().length; i++) {
                tm.setColumnClass(i, REPORT_COLUMNS.values()[i].columnClass);
            }
        });
    }

    /**
     * Returns null before any check has run, when there is no model, or when there are no rows.
     * Otherwise it wraps reportData in a new table parameter whose headers are the column resource
     * names and whose column classes come from REPORT_COLUMNS.
     */
    @Override
    public ConstraintParameter[] getReportParameters()
    {
        if (!isChecked() || getTargetModel() == null) {
            return null;
        }
        if (reportData.size() == 0) {
            return null;
        }

        String[] headers = new String[REPORT_COLUMNS.values().length];
        for (int i = 0; i < REPORT_COLUMNS.values().length; i++) {
            headers[i] = REPORT_COLUMNS.values()[i].resourceName;
        }

        TableParameter cpReport = new TableParameter(this, "rpReport", headers);
        DefaultTableParameterModel tpModel = cpReport.getTableModel();
        tpModel.setDataVector(reportData);

        for (int i = 0; i < REPORT_COLUMNS.values().length; i++) {
            REPORT_COLUMNS col = REPORT_COLUMNS.values()[i];
            tpModel.setColumnClass(col.ordinal(), col.columnClass);
        }

        return new ConstraintParameter[] { cpReport };
    }


    /**
     * Splits the storey's spaces three ways. Gross-area spaces are identified by their group type.
     * Other non-group spaces go into the grouped or ungrouped set depending on whether they have a
     * Groups relation to any space. Space groups that are not gross-area groups end up in none of
     * the sets.
     */
    private void classifySpaces(
        Set storeySpaces, HashSet grossAreaSpaces, HashSet spacesWithGroup,
        HashSet spacesWithoutGroup)
    {
        boolean hasGrossArea = false;
        for (SSpace space : (Set<SSpace>)storeySpaces) {
            if (space.getSpaceGroupTypeProperty().getValue() == SpaceGroupTypes.GROSS_AREA) {
                grossAreaSpaces.add(space);
                hasGrossArea = true;
                continue;
            }
            Set groups = space.getRelated(Groups.class, false, SSpace.class);
            if (!groups.isEmpty() && !space.isSpaceGroup()) {
                spacesWithGroup.add(space);
            } else if (groups.isEmpty() && !space.isSpaceGroup()) {
                spacesWithoutGroup.add(space);
            }
        }

        if (!hasGrossArea && grossAreaSpaces.size() > 0 &&
            (grossAreaSpaces.size() != 1 ||
             spacesWithGroup.size() <= 2 ||
             spacesWithoutGroup.size() != 1)
            ) {
            // Drop gross area groups that cover less than 70 % of the spaces' area
            double totalSpaceArea =
                sumSpaceAreas(spacesWithGroup) + sumSpaceAreas(spacesWithoutGroup);
            for (Iterator it = grossAreaSpaces.iterator(); it.hasNext();) {
                SSpace group = (SSpace)it.next();

                double groupArea = group.getAreaProperty().getDoubleValue();
                if (groupArea / totalSpaceArea < 0.7) {
                    it.remove();

                    Collection owned = group.getRelated(Groups.class,
                                                       true, SSpace.class, 20);
                    for (Iterator itOW = owned.iterator(); itOW.hasNext();) {
                        SSpace space = (SSpace)itOW.next();
                        if (space.isSpaceGroup()) {
                            continue;
                        }
                        spacesWithGroup.remove(space);
                        spacesWithoutGroup.add(space);
                    }
                }
            }
        }
    }


    /**
     * Clears both output sets first. For each non-group space, it asks the compartmentation proxy
     * for the gross-area compartments that intersect the space. The space counts as having a
     * compartment only if one of them is contained in this storey.
     */
    private void classifyCompartmentSpaces(
        SBuildingStorey storey, Set storeySpaces,
        HashSet spacesWithComp, HashSet spacesWithoutComp)
    {
        spacesWithComp.clear();
        spacesWithoutComp.clear();

        // Storey has gross area compartments.
        // Let's check that all spaces has compartments.
        CompartmentationProxy cp = Proxies.get(this).getCompartmentationProxy();
        Iterator it = storeySpaces.iterator();
        Set comps = storey.getRelated(SContains.class, true, SGrossAreaCompartment.class);
        while (it.hasNext()) {
            SSpace space = (SSpace)it.next();
            if (space.isSpaceGroup()) {
                continue;
            }
            Collection spaceComps = cp.getIntersectionCompartments(
                space, SGrossAreaCompartment.class, 1.0);
            if (spaceComps.size() == 0) {
                spacesWithoutComp.add(space);
                continue;
            }

            boolean ok = false;
            for (SGrossAreaCompartment comp : (Set<SGrossAreaCompartment>)comps) {
                if (spaceComps.contains(comp)) {
                    spacesWithComp.add(space);
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                //space has comps but not in current storey
                spacesWithoutComp.add(space);
            }
        }
    }


    /**
     * Collects every contained wall, internal or external, and every column. A HashSet is used so
     * that an element returned by both queries appears once.
     */
    private HashSet getStoreyWallsAndColumns(SBuildingStorey storey)
    {
        HashSet retVal = new HashSet();
        retVal.addAll(storey.getRelated(SContains.class, true, SWall.class));
        retVal.addAll(storey.getRelated(SContains.class, true, SColumn.class));
        return retVal;
    }


    /**
     * Reads area properties, not geometry, so overlapping spaces are counted twice. An empty set
     * gives 0.
     */
    private double sumSpaceAreas(Set spaces)
    {
        double sum = 0.;
        for (SSpace space : (Set<SSpace>)spaces) {
            sum += space.getAreaProperty().getDoubleValue();
        }
        return sum;
    }


    //Return spaces that overlap geographically.
    //returned set contains pairs of entities that overlap.
    private TreeSet findOverlappingSpaces(Set spaces, Set comps)
    {
        // Caches each entity's shape and bounding box once. For each space it then tests every
        // later entity: first the bounding boxes, then whether the union area falls short of the
        // two individual areas by more than 0.01. For example, areas of 20 and 15 with a union of
        // 33 fall short by 2, so both entities are added. Only spaces start a pair, so two walls
        // are never compared.
        int entityCount = spaces.size() + comps.size();
        SEntity[] es = new SEntity[entityCount];
        Area[] as = new Area[entityCount];
        Rectangle2D[] bbs = new Rectangle2D[entityCount];
        Double[] eSAs = new Double[entityCount];

        int entityNo = 0;
        Iterator spaceIt = spaces.iterator();
        while (spaceIt.hasNext()) {
            es[entityNo] = (SEntity)spaceIt.next();
            as[entityNo] = LayoutPlugin.getArea(es[entityNo]);
            bbs[entityNo] = as[entityNo].getBounds2D();
            entityNo++;
        }

        Iterator compIt = comps.iterator();
        while (compIt.hasNext()) {
            es[entityNo] = (SEntity)compIt.next();
            as[entityNo] = LayoutPlugin.getArea(es[entityNo]);
            bbs[entityNo] = as[entityNo].getBounds2D();
            entityNo++;
        }

        TreeSet intersecting = new TreeSet(Comparator.comparing(SEntity::getGUID));
        for (int i = 0; i < entityCount; i++) {
            if (!(es[i] instanceof SSpace)) {
                continue;
            }

            for (int j = i + 1; j < entityCount; j++) {
                if (bbs[i].intersects(bbs[j])) {
                    Area overlap = new Area();
                    overlap.add(as[i]);
                    overlap.add(as[j]);

                    double totalArea = LayoutPlugin.getArea(overlap);

                    // Individual areas are computed only for entities whose bounding boxes touch
                    // another, and each is computed at most once.
                    if (eSAs[i] == null) {
                      eSAs[i] = LayoutPlugin.getArea(as[i]);
                    }
                    if (eSAs[j] == null) {
                      eSAs[j] = LayoutPlugin.getArea(as[j]);
                    }
                    if (totalArea + 0.01 < (eSAs[i] + eSAs[j])) {
                        intersecting.add(es[i]);
                        intersecting.add(es[j]);
                    }
                }
            }
        }

        return intersecting;
    }


    /**
     * Only the result of areaUnion is changed; the area passed in is read by Area.intersect and
     * left as it is.
     */
    private Area intersectWithUnion(Area area, Set components)
    {
        Area r = LayoutPlugin.areaUnion(components, 0.);
        r.intersect(area);
        return r;
    }


    /**
     * Takes the union of the spaces, removes the subtractable shape and clips the result to area.
     * For example, spaces of 900 with 60 under walls and 20 outside the outline leave 820.
     */
    private Area subtractAndIntersect(Area area, Area subtractable, Set spaces)
    {
        Area r = LayoutPlugin.areaUnion(spaces, 0.);
        r.subtract(subtractable);
        r.intersect(area);
        return r;
    }


    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        throw new IllegalStateException("Setting panel is provided by BuildingStoreyConstraintUiAccessor");
    }

    private boolean isNoCheckSelected()
    {
        // True only when all four main checks are off; in that case the rule has nothing to
        // evaluate.
        return !cpCheckExternalWallArea.getBooleanValue()
            && !cpCheckWindowArea.getBooleanValue()
            && !cpCheckStoreyCrossArea.getBooleanValue()
            && !cpCheckStoreyHeights.getBooleanValue();
    }

    @Override
    public boolean isEvaluationPossible()
    {
        Model targetModel = getTargetModel();

        // Evaluation needs at least one enabled check, an architecture model, at least one storey
        // and at least one space.
        return !isNoCheckSelected()
            && targetModel.find(SModel.class, BuildingIndustryDomains.ARCHITECTURE) != null
            && targetModel.getComponentCount(SBuildingStorey.class, true) != 0
            && targetModel.getComponentCount(SSpace.class, true) != 0;
    }

    @Override
    public String getIrrelevantComment()
    {
        // Tests the same conditions in the same order as isEvaluationPossible, so the comment
        // names the first one that fails. The final branch covers a model without spaces.
        if (isNoCheckSelected()) {
            return ConstraintUtils.getCommonIrrelevantNoParametersComment();
        }
        else if (getTargetModel().find(SModel.class, BuildingIndustryDomains.ARCHITECTURE) == null) {
            return ConstraintUtils.getCommonIrrelevantComment(
                new BuildingIndustryDomains[] { BuildingIndustryDomains.ARCHITECTURE });
        }
        else if (getTargetModel().getComponentCount(SBuildingStorey.class, true) == 0) {
            return getString("irrelevantCommentStories");
        }
        else return ConstraintUtils.getCommonIrrelevantComment(false, SSpace.class);
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps the template keys to the parameter id strings passed to the constructors, not to
        // field names. The per-storey window parameter is therefore listed under
        // cpWindowArearatioStorey. A new map is built on every call.
        Map<String, String> parameterTemplateKeyToIdMap = new HashMap<>();

        parameterTemplateKeyToIdMap.put("PARAM_CHECK_BUILDING_FLOOR_HEIGHTS", "cpCheckStoreyHeights");
        parameterTemplateKeyToIdMap.put("PARAM_CHECK_BUILDING_FLOOR_CONSISTENCY", "cpStoreyHeightMustBeConsistent");
        parameterTemplateKeyToIdMap.put("PARAM_MINIMUM_FLOOR_HEIGHT", "cpMinimumFloorHeight");
        parameterTemplateKeyToIdMap.put("PARAM_MAXIMUM_FLOOR_HEIGHT", "cpMaximumFloorHeight");
        parameterTemplateKeyToIdMap.put("PARAM_IGNORE_LOWEST_FLOOR", "cpIgnoreLowestStorey");
        parameterTemplateKeyToIdMap.put("PARAM_IGNORE_HIGHEST_FLOOR", "cpIgnoreHighestStorey");
        parameterTemplateKeyToIdMap.put("PARAM_CHECK_STOREY_CROSS_AREA", "cpCheckStoreyCrossArea");
        parameterTemplateKeyToIdMap.put("PARAM_NET_AREA_RATIO", "cpNetAreaRatio");
        parameterTemplateKeyToIdMap.put("PARAM_EMPTY_AREA_RATIO", "cpEmptyAreaRatio");
        parameterTemplateKeyToIdMap.put("PARAM_INCLUDE_HIGH_SPACES_IN_ALL_FLOORS", "cpIncludeHighSpaces");
        parameterTemplateKeyToIdMap.put("PARAM_CHECK_EXTERNAL_WALL_AREA", "cpCheckExternalWallArea");
        parameterTemplateKeyToIdMap.put("PARAM_EXTERNAL_WALL_GROSS_AREA_RATIO", "cpExternalWallGrossAreaRatio");
        parameterTemplateKeyToIdMap.put("PARAM_CHECK_WINDOW_AREA", "cpCheckWindowArea");
        parameterTemplateKeyToIdMap.put("PARAM_WINDOW_AREA_IN_FLOOR", "cpWindowArearatioStorey");
        parameterTemplateKeyToIdMap.put("PARAM_WINDOW_AREA_IN_BUILDING", "cpWindowAreaRatio");
        parameterTemplateKeyToIdMap.put("PARAM_USE_GROSS_AREA_COMPARTMENT", "cpUseGrossAreaCompartment");
        parameterTemplateKeyToIdMap.put("PARAM_USE_GROSS_AREA_GROUP", "cpUseGrossAreaGroup");

        return parameterTemplateKeyToIdMap;
    }
}
