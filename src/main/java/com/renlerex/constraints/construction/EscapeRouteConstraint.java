package com.renlerex.constraints.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.CompartmentationProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.util.ArrayUtils;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.MergedSpace;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.weightgetters.RouteGraphEdgeWeightGetter;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.table.TableModel;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * Acts as its own entity filter: getEntityFilter returns this, and accept admits only non-group
 * spaces that match a space-usage row. check casts the entity it receives to SSpace on that basis,
 * even though getCheckedClass names the broader SEntity.
 */
@ExtensionInterface
public final class EscapeRouteConstraint
    extends DefaultRule
    implements EntityFilterInterface
{
    /**
     * Fixed value so that serialized rule instances stay readable; readObject then recreates any
     * parameters that older serialized forms do not contain.
     */
    private static final long serialVersionUID = 4155480150174909498L;

    /**
     * Determines whether route edges between lift end points may be used.
     */
    private static final boolean USE_LIFTS =
        "true".equals(System.getProperty("use-lifts"));

    /**
     * Values for column 4 of the space-usage table. Only "CORNER" changes behaviour: findRoutes
     * then starts from type 5 corner end points, and groupRouteByExit skips the door group at the
     * route start. Any other value uses all the remaining end points of the space.
     */
    static final String[] ROUTE_START_TYPES = {"DOOR", "CORNER"};

    /**
     * Choices for cpRouteGenerator. getRouteGenerator uses the metric generator only when "Metric"
     * is selected and the default generator otherwise. readObject rewrites the stored enumeration
     * items to exactly this array.
     */
    private static final String[] ROUTE_GENERATOR_NAMES = {"Default", "Metric"};

    /**
     * Choices for rpStairLengthMethod. Only "Manhattan" is tested, in getEdgeLength, where stair
     * edges are then measured as a multiplied height difference plus their horizontal lengths.
     */
    private static final String[] STAIR_LENGTH_METHODS = {"Linear", "Manhattan"};

    /**
     * Single column of rpVerticalAccessStairNames, holding patterns that isVerticalAccessComponent
     * matches against the vertical access classification value.
     */
    private static final String[] STAIR_NAME_COLUMNS = {"Names"};

    /**
     * Single column of rpFireZones. Each row holds a pattern for a fire compartment's use class,
     * and computeFireZoneSpaces uses the row index as that zone's priority.
     */
    private static final String[] FIRE_ZONE_COLUMNS = {"Usage"};

    /**
     * Exit type strings stored in column 1 of rpExitClassificationNames. collectExits compares
     * them with equals, so stored text must match exactly; isElementTraversable blocks elements
     * whose matching row carries "Not Used for Escape".
     */
    static final String[] EXIT_TYPES = {"Exit Door", "Secondary Exit", "Not Used for Escape"};

    /**
     * Column ids of the space-usage table, which the code reads by index: 0 is the classification
     * pattern, 1 the travel distance limit, 2 the area per occupant, 3 the required route count, 4
     * the start type and 5 the filter vector. readObject pads older tables to these six columns.
     */
    private static final String[] SPACE_USAGE_COLUMNS =
        {"spaceUsage", "travelDistance", "areaPerOccupant", "routeCount", "routeStartPoint", "spaceFilter"};

    /**
     * Area per occupant for a new row. Occupants are ceil(area / this value), so a space of area
     * 95 gets ceil(9.5) = 10 occupants.
     */
    private static final Double DEFAULT_AREA_PER_OCCUPANT = 10.0;

    /**
     * Required route count for a new row; check reports a space that has fewer routes than this.
     */
    private static final Integer DEFAULT_ROUTE_COUNT = 1;

    /**
     * Travel distance limit for a new row. check compares it with the shortest length among the
     * space's safeRoutes.
     */
    private static final Double DEFAULT_TRAVEL_DISTANCE = 30000.0;

    /**
     * Total door width and total passageway width for a new passageway row.
     */
    private static final Double DEFAULT_TOTAL_WIDTH = 1200.0;

    /**
     * Minimum single door width and minimum passageway width for a new passageway row.
     */
    private static final Double DEFAULT_MIN_WIDTH = 900.0;

    /**
     * Occupant threshold for a new passageway row. getPassagewayRow picks the first row whose
     * threshold is at least the occupancy being checked.
     */
    private static final Integer DEFAULT_OCCUPANTS = 120;

    /**
     * Measures for each component in the current run. Spaces map to SpaceRouteData, and
     * getSpaceRouteData relies on that when it casts. preCheck sets this to null, so every run
     * measures and routes again.
     */
    private transient HashMap<IComponent, ComponentMeasures> componentMeasuresCache = null;

    /**
     * Route groups keyed by buildRouteGroupKey. check fills them through groupRouteByExit, and
     * reportNarrowPassageways reads them in postCheck; preCheck drops them at the start of each
     * run.
     */
    private transient HashMap<String, RouteGroup> routeGroups = null;

    /** Cached exit components; reset in preCheck(). */
    private transient Set<IComponent> exitComponents = null;

    /**
     * Width table rows that have an occupant value, sorted by ascending occupants.
     * getPassagewayRow builds this on first use, and preCheck drops it so that edits to the table
     * take effect at the next run.
     */
    private transient PassagewayRow[] passagewayRows = null;

    /**
     * Routes and their fire-compartment-cut counterparts for each space id, index-aligned with
     * each other. Unlike the transient caches these fields are serialized. writeObject removes
     * entries that hold deleted routes, and SpaceRouteData reuses a stored pair only when both
     * arrays have the same length.
     */
    private HashMap<Integer, Route[]> routeMap = null,
        safeRouteMap = null;

    /**
     * Shared edges for each space id. Entry i lists the generator sub-edges that route i shares
     * with another of the same space's safeRoutes.
     */
    private HashMap<Integer, RouteEdge[][]> sharedEdgesMap = null;

    /**
     * Space-usage rules. Several rows can match one space, and SpaceRouteData chooses among them
     * by route count, then travel distance, then occupants.
     */
    TableParameter cpSpaceUsageTable =
        new TableParameter(this, "spaceUsageTable", SPACE_USAGE_COLUMNS);

    /**
     * Width requirements by occupant count. Column 0 is the threshold, 1 the total door width, 2
     * the total passageway width, 3 the minimum door width and 4 the minimum passageway width;
     * PassagewayRow reads them in this order.
     */
    public TableParameter cpMinPassagewayWidthTable =
        new TableParameter(this, "minPassagewayWidthTable",
            new String[] {"occupants", "totalWidhtOfDoors", "totalWidhtOfPassageways", "minWidhtOfDoors", "minWidhtOfPassageways"});

    /**
     * Minimum clear height. collectTooLowComponents flags heights that are more than 10.0 below
     * this value.
     */
    LengthMeasureParameter cpMinPassagewayHeight =
        new LengthMeasureParameter(this, "cpMinPassagewayHeight");

    /**
     * Route generator choice. The weight getter is created once per run from this selection, so a
     * change takes effect at the next preCheck.
     */
    EnumerationParameter cpRouteGenerator =
        new EnumerationParameter(this, "cpRouteGenerator", EscapeRouteConstraint.ROUTE_GENERATOR_NAMES);

    /**
     * Optional, because spaces can also match rows through the filter column or through a
     * match-any pattern. preCheck reports it missing only when some row needs it.
     */
    ClassificationParameter rpSpaceClassification =
        new ClassificationParameter(this, "rpSpaceClassification");

    /**
     * Classification used in classification mode to find exits and to block doors typed Not Used
     * for Escape. preCheck reports it missing when filters are off.
     */
    ClassificationParameter rpExitClassification = new ClassificationParameter(this, "rpExitClassification");

    /**
     * When unset, isVerticalAccessComponent treats every SStair as vertical access. When set, only
     * components whose classification value matches a row of rpVerticalAccessStairNames count.
     */
    ClassificationParameter rpVerticalAccessClassification = new ClassificationParameter(this, "rpVerticalAccessClassification");

    /**
     * Switches exit and vertical access selection from classification lookup to the four filter
     * parameters that follow.
     */
    private BooleanParameter rpUseFilters = new BooleanParameter(this, "rpUseFilters");

    /**
     * Filter mode: selects Exit Door elements. It is also the fallback filter for unknown exit
     * type strings in collectExits.
     */
    private FilterParameter rpExitFilter = new FilterParameter(this, "rpExitFilter");

    /**
     * Filter mode: selects secondary exits, which getExitComponents adds to the exit set just like
     * exit doors.
     */
    private FilterParameter rpSecondaryExitFilter = new FilterParameter(this, "rpSecondaryExitFilter");

    /**
     * Filter mode: when this filter is not empty, the elements it accepts are impassable in
     * isElementTraversable.
     */
    private FilterParameter rpNoExitFilter = new FilterParameter(this, "rpNoExitFilter");

    /**
     * Filter mode: when this filter is empty, vertical access falls back to SStair components
     * only.
     */
    private FilterParameter rpVerticalAccessFilter = new FilterParameter(this, "rpVerticalAccessFilter");

    /**
     * Patterns for vertical access classification values. With the classification set but no rows,
     * nothing counts as vertical access.
     */
    TableParameter rpVerticalAccessStairNames =
        new TableParameter(this, "rpVerticalAccessStairNames", EscapeRouteConstraint.STAIR_NAME_COLUMNS);

    /**
     * Exit rows: column 0 holds a classification pattern and column 1 one of EXIT_TYPES.
     */
    TableParameter rpExitClassificationNames =
        new TableParameter(this, "rpExitClassificationNames", new String[] {"ExitClassificationName", "ExitType"});

    /**
     * Enables the door swing check in check. Doors on a space's routes whose defined swing opposes
     * the escape direction are reported; doors with no usable direction are reported separately.
     */
    BooleanParameter rpCheckDoorOpeningDirections =
        new BooleanParameter(this, "rpCheckDoorOpeningDirections");

    /**
     * Stair length method, one of STAIR_LENGTH_METHODS.
     */
    EnumerationParameter rpStairLengthMethod =
        new EnumerationParameter(this, "rpStairLengthMethod", EscapeRouteConstraint.STAIR_LENGTH_METHODS);

    /**
     * Factor applied to the height difference of stair edges in Manhattan mode. Its absolute value
     * is used, so a negative setting acts like a positive one.
     */
    RealParameter rpStairVerticalRouteMultiplier =
        new RealParameter(this, "rpStairVerticalRouteMultiplier");

    /**
     * Penalty for shared route parts. Values above 1.0 add (value - 1) times the shared length:
     * with 1.5, a route of 20000 that shares 4000 counts as 22000. At 1.0 or below, shared edges
     * are neither weighed nor collected for visualization.
     */
    RealParameter rpSharedRouteMultiplier = new RealParameter(this, "rpSharedRouteMultiplier");

    /**
     * Fire zone patterns in priority order, which computeFireZoneSpaces turns into spaceFireZones.
     */
    TableParameter rpFireZones = new TableParameter(this, "rpFireZones", EscapeRouteConstraint.FIRE_ZONE_COLUMNS);

    // Transient data:

    private transient TraversableWeightGetter weightGetter = null;

    /**
     * Zone priority for each space. A lower number wins when a space lies in several matching
     * compartments, and findRoutes drops routes that step into a zone with a higher number.
     */
    private transient HashMap<SSpace, Integer> spaceFireZones = null;

    /**
     * Edges gathered for the problems being visualized. visualize fills these sets, and
     * postVisualize draws and then empties them.
     */
    private transient HashSet<RouteEdge> visualizedSharedEdges = null,
        visualizedRouteEdges = null;

    /**
     * Storeys of the visualized spaces, outlined in postVisualize.
     */
    private transient HashSet<SBuildingStorey> visualizedStoreys = null;

    /**
     * Spaces involved in visualized problems, passed to the route visualization task.
     */
    private transient HashSet<SSpace> visualizedSpaces = null;

    /**
     * Doors involved in visualized problems, drawn in red.
     */
    private transient HashSet<SDoor> visualizedDoors = null;

    /**
     * Constructs the rule object.
     */
    public EscapeRouteConstraint()
    {
        // The space classification is optional because rows can match through filters. Each table
        // starts with one default row, so a new rule has values it can check with.
        rpSpaceClassification.setOptional(true);
        cpSpaceUsageTable.getTableModel().addRow(createSpaceUsageRow());
        cpMinPassagewayWidthTable.getTableModel().addRow(createPassagewayRow());
        rpExitClassificationNames.getTableModel().addRow(createExitClassificationRow());
        // Links the two requirement tables to their data source requirements, which
        // convertDataSourceSolution later fills. readObject sets these links again after reading.
        cpSpaceUsageTable.setDataSourceRequirement(DataSourceRequirements.ESCPAPE_ROUTE_GENERAL_REQUIREMENTS);
        cpMinPassagewayWidthTable.setDataSourceRequirement(DataSourceRequirements.ESCAPE_ROUTE_MINIMUM_WIDTHS);
    }

    /**
     * Builds the default space-usage row in SPACE_USAGE_COLUMNS order: a match-any pattern, the
     * default limits, a door start and no filter.
     */
    static Vector<Object> createSpaceUsageRow()
    {
        Vector<Object> row = new Vector<>(6);
        row.add(0, "*");
        row.add(1, DEFAULT_TRAVEL_DISTANCE);
        row.add(2, DEFAULT_AREA_PER_OCCUPANT);
        row.add(3, DEFAULT_ROUTE_COUNT);
        row.add(4, "DOOR");
        row.add(5, null);
        return row;
    }

    /**
     * Builds the default passageway row in table column order: 120 occupants, 1200.0 for both
     * total widths and 900.0 for both minimum widths.
     */
    static Vector<Object> createPassagewayRow()
    {
        Vector<Object> row = new Vector<>(5);
        row.add(0, DEFAULT_OCCUPANTS);
        row.add(1, DEFAULT_TOTAL_WIDTH);
        row.add(2, DEFAULT_TOTAL_WIDTH);
        row.add(3, DEFAULT_MIN_WIDTH);
        row.add(4, DEFAULT_MIN_WIDTH);
        return row;
    }

    /**
     * Builds the default exit row, which classifies any value as an Exit Door.
     */
    static Vector<Object> createExitClassificationRow()
    {
        Vector<Object> row = new Vector<>(1);
        row.add("*");
        row.add("Exit Door");
        return row;
    }

    /**
     * Lists every parameter field the rule exposes. getCpRouteGenerator and getRpStairLengthMethod
     * only return their fields.
     */
    @Override
    public ConstraintParameter[] getControlParameters()
    {
        return new ConstraintParameter[] {getCpRouteGenerator(), cpSpaceUsageTable, cpMinPassagewayWidthTable, cpMinPassagewayHeight,
            rpSpaceClassification, rpExitClassification, rpVerticalAccessClassification, rpVerticalAccessStairNames, rpExitClassificationNames,
            rpCheckDoorOpeningDirections, getRpStairLengthMethod(), rpStairVerticalRouteMultiplier, rpSharedRouteMultiplier,
            rpFireZones, rpUseFilters, rpExitFilter, rpSecondaryExitFilter, rpNoExitFilter, rpVerticalAccessFilter};
    }

    /**
     * Before default serialization, drops every route or shared-edge entry that contains a deleted
     * graph object, so only live routes are written with the rule.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // Drop cached entries that refer to deleted routes or edges.
        if (routeMap != null) {
            // Iterating over values() lets iter.remove delete the whole map entry. The break stops
            // after one removal, because a second remove on the same element would throw
            // IllegalStateException.
            for (Iterator<Route[]> iter = routeMap.values().iterator(); iter.hasNext();) {
                Route[] entry = iter.next();
                for (Route route : entry) {
                    if (route.isDeleted()) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
        // The same removal is applied to the map of fire-compartment-cut routes, independently of
        // the plain route map.
        if (safeRouteMap != null) {
            for (Iterator<Route[]> iter = safeRouteMap.values().iterator(); iter.hasNext();) {
                Route[] entry = iter.next();
                for (Route route : entry) {
                    if (route.isDeleted()) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
        if (sharedEdgesMap != null) {
            for (Iterator<RouteEdge[][]> iter = sharedEdgesMap.values().iterator(); iter.hasNext();) {
                RouteEdge[][] entry = iter.next();
                // Shared edges are nested two levels deep, so this flag carries the removal out of
                // the inner loop and keeps the entry from being removed twice.
                boolean deleted = false;
                for (RouteEdge[] item : entry) {
                    for (RouteEdge edge : item) {
                        if (edge.isDeleted()) {
                            iter.remove();
                            deleted = true;
                            break;
                        }
                    }
                    if (deleted) {
                        break;
                    }
                }
            }
        }

        // Writes all non-transient fields, including the trimmed route maps and all parameters.
        out.defaultWriteObject();
    }

    /**
     * Upgrades instances written by older forms of the class. Parameters missing from the stream
     * are null after defaultReadObject and are recreated here, and old tables are widened to the
     * current columns.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // A missing rpUseFilters defaults to false, which keeps the classification mode for older
        // rules.
        if (rpUseFilters == null) {
            rpUseFilters = new BooleanParameter(this, "rpUseFilters");
            rpUseFilters.setValue(Boolean.FALSE);
        }

        if (rpVerticalAccessFilter == null) {
            rpVerticalAccessFilter = new FilterParameter(this, "rpVerticalAccessFilter");
        }

        if (rpExitFilter == null) {
            rpExitFilter = new FilterParameter(this, "rpExitFilter");
        }
        if (rpSecondaryExitFilter == null) {
            rpSecondaryExitFilter = new FilterParameter(this, "rpSecondaryExitFilter");
        }
        if (rpNoExitFilter == null) {
            rpNoExitFilter = new FilterParameter(this, "rpNoExitFilter");
        }

        if (rpSpaceClassification == null) {
            rpSpaceClassification = new ClassificationParameter(this, "rpSpaceClassification");
        }
        // Runs after the null check, so a parameter read from the stream is also made optional.
        rpSpaceClassification.setOptional(true);
        if (rpExitClassification == null) {
            rpExitClassification = new ClassificationParameter(this, "rpExitClassification");
        }
        if (rpExitClassificationNames == null) {
            rpExitClassificationNames =
                new TableParameter(this, "rpExitClassificationNames", new String[] {"ExitClassificationName", "ExitType"});
            rpExitClassificationNames.getTableModel().addRow(createExitClassificationRow());
        } else {
            // Older instances have no exit type column; their exits are treated as Exit Door
            if (rpExitClassificationNames.getTableModel().getColumnCount() == 1) {
                // A one-column exit table is copied into the two-column form, and every old row
                // gets the type Exit Door.
                List<Vector> tmp = new ArrayList<>();
                for (int i = 0; i < rpExitClassificationNames.getTableModel().getRowCount(); i++) {
                    Vector v = new Vector();
                    v.add(0, rpExitClassificationNames.getTableModel().getValueAt(i, 0));
                    v.add(1, "Exit Door");
                    tmp.add(v);
                }
                // The old parameter is removed before a replacement is created under the same id,
                // and the copied rows are then added to the new table.
                removeControlParameter(rpExitClassificationNames);
                rpExitClassificationNames =
                    new TableParameter(this, "rpExitClassificationNames", new String[] {"ExitClassificationName", "ExitType"});
                DefaultTableParameterModel tableModel = rpExitClassificationNames.getTableModel();
                for (Vector vector : tmp) {
                    tableModel.addRow(vector);
                }
            }
        }
        if (cpSpaceUsageTable == null) {
            cpSpaceUsageTable =
                new TableParameter(this, "spaceUsageTable", new String[] {"spaceUsage", "travelDistance", "areaPerOccupant",
                    "routeCount", "routeStartPoint", "spaceFilter"});
        }
        if (cpMinPassagewayWidthTable == null) {
            cpMinPassagewayWidthTable =
                new TableParameter(this, "minPassagewayWidthTable", new String[] {"occupants", "totalWidhtOfDoors",
                    "totalWidhtOfPassageways", "minWidhtOfDoors", "minWidhtOfPassageways"});
        }
        if (cpMinPassagewayHeight == null) {
            cpMinPassagewayHeight = new LengthMeasureParameter(this, "cpMinPassagewayHeight");
        }
        if (cpSpaceUsageTable == null) {
            cpSpaceUsageTable = new TableParameter(this, "cpSpaceUsageTable", SPACE_USAGE_COLUMNS);
        } else if (cpSpaceUsageTable.getTableModel().getColumnCount() != 6) {
            // A table with a different column count gets the six current ids, and each row is
            // padded with nulls, so column 5 reads as no filter.
            cpSpaceUsageTable.setColumnIDs(SPACE_USAGE_COLUMNS);
            // Fill added cells with nulls:
            for (Vector row : cpSpaceUsageTable.getTableModel().getDataVector()) {
                // Padding starts at the row's current size, so rows that already have six cells
                // are left unchanged.
                for (int i = row.size(); i < SPACE_USAGE_COLUMNS.length; ++i) {
                    row.add(null);
                }
            }
        }
        // Passageway tables are forced to five columns to match PassagewayRow's reads.
        if (cpMinPassagewayWidthTable.getTableModel().getColumnCount() != 5) {
            cpMinPassagewayWidthTable.getTableModel().setColumnCount(5);
        }
        if (rpVerticalAccessClassification == null) {
            rpVerticalAccessClassification = new ClassificationParameter(this, "rpVerticalAccessClassification");
        }

        if (rpVerticalAccessStairNames == null) {
            rpVerticalAccessStairNames = new TableParameter(this, "rpVerticalAccessStairNames", STAIR_NAME_COLUMNS);
        }

        if (rpCheckDoorOpeningDirections == null) {
            rpCheckDoorOpeningDirections = new BooleanParameter(this, "rpCheckDoorOpeningDirections");
        }

        if (getRpStairLengthMethod() == null) {
            rpStairLengthMethod = new EnumerationParameter(this, "rpStairLengthMethod", STAIR_LENGTH_METHODS);
        }

        if (rpStairVerticalRouteMultiplier == null) {
            rpStairVerticalRouteMultiplier = new RealParameter(this, "rpStairVerticalRouteMultiplier");
        }

        if (rpSharedRouteMultiplier == null) {
            rpSharedRouteMultiplier = new RealParameter(this, "rpSharedRouteMultiplier");
        }

        if (rpFireZones == null) {
            rpFireZones = new TableParameter(this, "rpFireZones", FIRE_ZONE_COLUMNS);
        }

        if (getCpRouteGenerator() == null) {
            cpRouteGenerator = new EnumerationParameter(this, "cpRouteGenerator", EscapeRouteConstraint.ROUTE_GENERATOR_NAMES);
        } else {
            // The stored enumeration items are replaced in place by ROUTE_GENERATOR_NAMES, keeping
            // the selection by index. An unknown selection gives index -1 and falls back to index
            // 0, which is Default.
            Vector<Object> elements = (Vector<Object>) getCpRouteGenerator().getValue();
            int selected = elements.indexOf(getCpRouteGenerator().getEnumValue().getSelectedItem());
            elements.clear();
            Collections.addAll(elements, ROUTE_GENERATOR_NAMES);
            if (selected < 0 || selected >= ROUTE_GENERATOR_NAMES.length) {
                selected = 0;
            }
            getCpRouteGenerator().getEnumValue().setSelectedItem(ROUTE_GENERATOR_NAMES[selected]);
        }

        // Reinstate the data source requirements.
        cpSpaceUsageTable.setDataSourceRequirement(DataSourceRequirements.ESCPAPE_ROUTE_GENERAL_REQUIREMENTS);
        // Data source requirement links are set again after reading, as in the constructor.
        cpMinPassagewayWidthTable.setDataSourceRequirement(DataSourceRequirements.ESCAPE_ROUTE_MINIMUM_WIDTHS);

        // Removes a control parameter named spaceTable if an older instance still carries one.
        ConstraintParameter oldTable = getControlParameter("spaceTable");
        if (oldTable != null) {
            removeControlParameter(oldTable);
        }
    }

    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> tasks)
    {
        // Plugin tasks are not provided through the rule itself; any call throws
        // IllegalStateException.
        throw new IllegalStateException("Tasks are handled by UI accessor");
    }

    // ===================== Transient data and transient data access management =============

    RouteGenerator getRouteGenerator()
    {
        // Looks up the generator on each call: "Metric" selects the metric generator and anything
        // else the default one.
        RouteProxy routeProxy = Proxies.get(this).getRouteProxy();

        RouteGenerator generator;
        if ("Metric".equals(getCpRouteGenerator().getEnumValue().getSelectedItem())) {
            generator = routeProxy.getMetricRouteGenerator();
        } else {
            generator = routeProxy.getDefaultRouteGenerator();
        }
        return generator;
    }

    TraversableWeightGetter getWeightGetter()
    {
        // Created once per run and reset by preCheck, so a changed generator choice takes effect
        // at the next check.
        if (weightGetter == null) {
            RouteGenerator routeGenerator = getRouteGenerator();
            weightGetter = new TraversableWeightGetter(routeGenerator);
        }
        return weightGetter;
    }

    public EnumerationParameter getCpRouteGenerator()
    {
        return cpRouteGenerator;
    }

    public EnumerationParameter getRpStairLengthMethod()
    {
        return rpStairLengthMethod;
    }

    protected void removeVisualizations()
    {
        // Resets highlights and clears drawn routes through the global visualizer; preCheck skips
        // this in headless mode.
        VisualizationPlugin.getInstance().getVisualizer().visualize(new RouteVisualizationTask.ResetHighlightTask());
        VisualizationPlugin.getInstance().getVisualizer().visualize(new RouteVisualizationTask.ClearVisualizationTask());
    }

    private void computeFireZoneSpaces()
    {
        // Reuses the map when it exists. It stays empty when there is no target model or no
        // fire-zone rows.
        if (spaceFireZones == null) {
            spaceFireZones = new HashMap<>(501);
        } else {
            spaceFireZones.clear();
        }

        DefaultTableParameterModel tableModel = rpFireZones.getTableModel();
        final SModel target = (SModel) getTargetModel();
        if (target != null && tableModel.getRowCount() > 0) {
            final ArrayList<IComponent> tempSpaces = new ArrayList<>();
            SFireCompartment[] compartments = target.findAll(SFireCompartment.class);
            // Rows run from last to first, and later puts overwrite earlier ones, so a space in
            // compartments that match rows 2 and 0 ends with priority 0.
            for (int priority = tableModel.getRowCount() - 1; priority >= 0; priority--) {
                Object val = tableModel.getValueAt(priority, 0);
                if (val != null) {
                    Integer priorityInF = priority;
                    for (SFireCompartment fireCompartment : compartments) {
                        String use = fireCompartment.getUseClassProperty().getStringValue();
                        // The compartment's use class string is matched against the row's pattern
                        // with Operators.MATCHES. Rows with a null pattern are skipped.
                        if (Operators.MATCHES.accept(use, val.toString())) {
                            tempSpaces.clear();
                            // Collects the components inside the compartment into the reused list,
                            // which is cleared for each compartment. Each component is stored as
                            // an SSpace key with the row's priority.
                            fireCompartment.getComponentsInside(this, tempSpaces, 0.6);
                            for (int sIdx = 0; sIdx < tempSpaces.size(); sIdx++) {
                                spaceFireZones.put((SSpace) tempSpaces.get(sIdx), priorityInF);
                            }
                        }
                    }
                }
            }
        }
    }

    private Integer getFireZoneId(RouteGraphEdge edge)
    {
        // Returns null when the edge has no space or when the space lies in no matching zone;
        // spaceFireZones must already be built.
        SSpace space = (SSpace) edge.getComponent(SSpace.class);
        return space != null ? spaceFireZones.get(space) : null;
    }

    private boolean isVerticalAccessComponent(IComponent component)
    {
        // Filter mode decides on its own: an empty vertical access filter accepts stairs only, and
        // otherwise the filter decides.
        if (rpUseFilters.getBooleanValue()) {
            if (rpVerticalAccessFilter.isEmpty()) {
                return component instanceof SStair;
            } else {
                return rpVerticalAccessFilter.getFilter().accept(component);
            }
        }

        boolean isVertAccessCompoennt = false;
        Classification vertAccessClassification = rpVerticalAccessClassification.getClassification();

        // Classification mode: a component counts when its classification value matches any
        // stair-name row. With the classification set but no rows, the result stays false.
        if (vertAccessClassification != null) {
            DefaultTableParameterModel verticalAccessTable = rpVerticalAccessStairNames.getTableModel();
            int rows = verticalAccessTable.getRowCount();
            if (rows > 0) {
                isVertAccessCompoennt = false;
                String classificationValue = vertAccessClassification.getClassification((Entity) component);
                for (int i = 0; i < rows; i++) {
                    String verticalAccessRow = (String) verticalAccessTable.getValueAt(i, 0);
                    if (Operators.MATCHES.accept(classificationValue, verticalAccessRow)) {
                        return true;
                    }
                }
            }

        } else { // default is to include all stairs
            // Without a vertical access classification, every stair is vertical access.
            isVertAccessCompoennt = component instanceof SStair;
        }

        return isVertAccessCompoennt;
    }

    // ========== Checking protocol ===========

    @Override
    public void preCheck()
    {
        // Remove existing calculations.
        if (routeMap != null) {
            // Route caches are cleared rather than discarded, so SpaceRouteData searches routes
            // again on the freshly built graph.
            routeMap.clear();
        }
        if (safeRouteMap != null) {
            safeRouteMap.clear();
        }
        if (sharedEdgesMap != null) {
            sharedEdgesMap.clear();
        }
        // Transient caches are dropped here and rebuilt lazily during this run.
        exitComponents = null;
        componentMeasuresCache = null;
        routeGroups = null;
        passagewayRows = null;
        weightGetter = null;

        // Remove existing visualization.
        if (!Proxies.isHeadless()) {
            // Visual results of the previous run are cleared only when a display exists.
            removeVisualizations();
        }

        // Fire zones are computed before any routes, because findRoutes uses them to drop routes.
        computeFireZoneSpaces();

        Proxies proxies = Proxies.get(this);
        RouteProxy routeProxy = proxies.getRouteProxy();
        // The route graph must exist before the weight getter is installed and routes are
        // searched.
        routeProxy.calculateRouteGraph();

        // Installs the traversability weights globally on RouteGraph; computeRoutes installs the
        // same getter again before each search.
        RouteGraph.setWeightGetter(getWeightGetter());

        Model target = getTargetModel();
        if (target != null) {
            SBuilding[] buildings = target.findAll(SBuilding.class);
            // Problems about the whole model attach to the buildings, or to no entity when findAll
            // returns null.
            Entity[] buildingsOrTarget = (buildings != null) ? buildings : new Entity[0];

            // Without fire compartments a NORMAL problem is raised, and filterByFireCompartment
            // then keeps every route whole.
            if (target.findAll(SFireCompartment.class).length == 0) {
                addProblem(new String[] {
                    getString("issNameFireCompartments"),
                    getString("issDescFireCompartments"),
                    "InadequateInformation",
                    null // default mainCategory
                }, IssueSeverity.NORMAL, null, buildingsOrTarget, null);
            }
            // A missing space classification matters only if some row has a specific pattern and
            // no filter; rows with a match-any pattern or a filter work without it.
            if (rpSpaceClassification.getClassification() == null) {

                //Decide if a space classification is needed
                boolean requiresSpaceClassification = false;
                DefaultTableParameterModel spaceUsageTableModel = cpSpaceUsageTable.getTableModel();

                for (int i = 0; i < spaceUsageTableModel.getRowCount(); i++) {
                    String spaceClassification = (String) spaceUsageTableModel.getValueAt(i, 0);
                    Optional<EntityFilterInterface> spaceRowFilter = getSpaceRowFilter(i);
                    if (!ConstraintUtils.isMatchAnyString(spaceClassification) && spaceRowFilter.isEmpty()) {
                        requiresSpaceClassification = true;
                        break;
                    }
                }
                if (requiresSpaceClassification) {
                    ProblemFactory.createMissingClassificationProblem(this, rpSpaceClassification);
                }
            }
            // The spaceGrouping classification is required when the table has rows and none of
            // them has a filter.
            if (hasNoSpaceFilters() && proxies.getClassificationProxy().getClassification("spaceGrouping").isEmpty()) {
                ProblemFactory.createMissingClassificationProblem(this, "spaceGrouping");
            }
            // In classification mode a missing exit classification is reported. Otherwise an empty
            // exit set, which this call also caches for the run, raises a MAJOR problem.
            if (!rpUseFilters.getBooleanValue() && rpExitClassification.getClassification() == null) {
                ProblemFactory.createMissingClassificationProblem(this, rpExitClassification);
            } else if (getExitComponents().isEmpty()) {
                addProblem(new String[] {
                    getString("issNameNoExits"),
                    getString("issDescNoExits"),
                    "InadequateInformation",
                    null // default mainCategory
                }, IssueSeverity.MAJOR, null, buildingsOrTarget, null);
            }
        }
    }

    /**
     * Returns true only if the table has rows and none of them carries a filter; an empty table
     * gives false.
     */
    private boolean hasNoSpaceFilters()
    {
        DefaultTableParameterModel spaceUsageTableModel = cpSpaceUsageTable.getTableModel();
        boolean noSpaceFilters = spaceUsageTableModel.getRowCount() > 0;
        // The loop ends at the first row that has a filter.
        for (int i = 0; i < spaceUsageTableModel.getRowCount() && noSpaceFilters; i++) {
            Optional<EntityFilterInterface> spaceRowFilter = getSpaceRowFilter(i);
            noSpaceFilters = spaceRowFilter.isEmpty();
        }
        return noSpaceFilters;
    }

    /**
     * Runs once for each accepted space: fetches or computes its route data, reports route,
     * distance, height and door problems, and then records the routes in route groups for
     * postCheck.
     */
    @Override
    public void check(Entity entity)
    {
        // accept returns true only for SSpace entities, and this cast relies on that.
        SSpace space = (SSpace) entity;
        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        // The first call for a space computes and caches its routes; grouping and visualization
        // reuse the same data.
        SpaceRouteData data = getSpaceRouteData(space);
        Route[] routes = data.routes;
        Route[] safeRoutes = data.safeRoutes;
        RouteEdge[][] sharedEdges = data.sharedEdges;
        // Storey object used as a category level. When it is the space itself or null, the storey
        // level is left out of the category path.
        SEntity mainCategory = ConstructionUtils.getStoreyObject(space);
        String spaceName = space.getDisplayNameForReport();
        String spaceNameType = space.getType(true);

        // A missing route is reported only when exits exist and the selected row does not require
        // zero routes. When there are no exits, preCheck has already reported the model.
        if (routes.length == 0 && !getExitComponents().isEmpty() && (data.routeCountLimit == null || data.routeCountLimit.intValue() > 0)) {
            String storeyName = mainCategory != null && mainCategory != space ? mainCategory.getDisplayNameForReport() : null;

            Object[] messageParams = new Object[] {spaceNameType};
            String[] problemTexts = new String[] {
                getString("issNameNoRoutes", messageParams),
                getString("issDescNoRoutes"),
                "catNameNoRoutes",
                storeyName
            };
            addProblem(problemTexts, IssueSeverity.MAJOR, null, new IComponent[] {space}, null);
        }

        // A null occupancy means that no row matched, or that the matching row lacks a positive
        // area per occupant.
        if (data.occupancy == null) {
            Object[] messageParams = new Object[] {spaceNameType};
            String[] problemTexts = new String[] {
                getString("issNameOccupancyNotSpecied", messageParams),
                getString("issDescOccupancyNotSpecied"),
                "InadequateInformation",
                getString("catOccupancyNotSpecified")
            };
            addProblem(problemTexts, IssueSeverity.NORMAL, null, new IComponent[] {space}, null);
        }

        if (data.travelDistanceLimit == null) {
            Object[] messageParams = new Object[] {spaceNameType};
            String[] problemTexts = new String[] {
                getString("issNameTravelDistanceNotSpecied", messageParams),
                getString("issDescTravelDistanceNotSpecied"),
                "InadequateInformation",
                getString("catTravelDistanceNotSpecified")
            };
            addProblem(problemTexts, IssueSeverity.NORMAL, null, new IComponent[] {space}, null);
        }

        if (routes.length > 0) {
            // The sorter key is the negated route count, so fewer routes give a larger key.
            if (data.routeCountLimit != null && routes.length < data.routeCountLimit.intValue()) {
                Object[] messageParams = new Object[] {spaceName, Integer.toString(routes.length), data.routeCountLimit.toString()};
                String storeyName = mainCategory != null && mainCategory != space ? mainCategory.getDisplayNameForReport() : null;
                String[] problemTexts = new String[] {
                    getString("issNameNotEnoughRoutes", messageParams),
                    getString("issDescNotEnoughRoutes", messageParams),
                    "catNameNotEnoughRoutes",
                    storeyName,
                    spaceNameType
                };
                addProblem(problemTexts, IssueSeverity.MAJOR, -routes.length, new IComponent[] {space}, null);
            }

            if (data.travelDistanceLimit != null) {
                // The limit is checked against the shortest of the safeRoutes, with shared parts
                // weighted by rpSharedRouteMultiplier.
                double[] length = getShortestAndSharedLength(safeRoutes, sharedEdges);
                if (length[0] > data.travelDistanceLimit.doubleValue()) {
                    // The same measure over the full routes is added to the description for
                    // comparison.
                    double[] longestLength = getShortestAndSharedLength(routes, sharedEdges);
                    String problemTitle =
                        getString("issNameTravelDistance", space.getDisplayNameForReport(), lengthFormat.format(length[0]));
                    String problemDescription = getString("issDescTravelDistance",
                        spaceName,
                        lengthFormat.format(length[0]),
                        lengthFormat.format(data.travelDistanceLimit.doubleValue()),
                        lengthFormat.format(longestLength[0]));
                    // The shared-length note is added only when the chosen route actually has
                    // shared edges.
                    if (length[1] > 0) {
                        problemDescription += " " + getString("issDescSharedTravelDistance", lengthFormat.format(length[1]));
                    }
                    String storeyName = mainCategory != null && mainCategory != space ? mainCategory.getDisplayNameForReport() : null;
                    String[] problemTexts = new String[] {
                        problemTitle,
                        problemDescription,
                        "catTravelDistanceIsTooLong",
                        storeyName,
                        spaceNameType
                    };
                    addProblem(problemTexts, IssueSeverity.NORMAL, length[0], new IComponent[] {space}, null);
                }
            }

            // Each too-low component gets its own problem, and the space is set to information
            // state.
            IComponent[] tooLowComponents = collectTooLowComponents(routes);
            if (tooLowComponents.length > 0) {
                for (int i = 0; i < tooLowComponents.length; ++i) {
                    // The height is read again for the effective component, which can differ from
                    // the one that was measured, so a null height skips the problem.
                    Double height = getComponentMeasures(tooLowComponents[i]).height;
                    if (height != null) {
                        String problemName = getString("issNameTooLowPassageway", tooLowComponents[i].getDisplayName(),
                            lengthFormat.format(height));
                        String problemDescription =
                            getString("issDescTooLowPassageway", tooLowComponents[i].getDisplayName(),
                                lengthFormat.format(height), lengthFormat.format(cpMinPassagewayHeight.getDoubleValue()));
                        // mainCategory is reassigned to the component's storey here, so when any
                        // too-low component exists, the door blocks below use the storey of the
                        // last one.
                        mainCategory = ConstructionUtils.getStoreyObject((SEntity) tooLowComponents[i]);
                        String storeyName = mainCategory != null && mainCategory != tooLowComponents[i] ?
                                mainCategory.getDisplayNameForReport() : null;
                        String[] problemTexts = new String[] {
                            problemName,
                            problemDescription,
                            "catTooLowPassegeway",
                            storeyName,
                            spaceNameType
                        };
                        // The sorter key is the negated height, so lower passageways give larger
                        // keys.
                        addProblem(problemTexts, IssueSeverity.NORMAL, -height, new IComponent[] {tooLowComponents[i]}, new IComponent[] {space});
                    }
                }
            }

            if (rpCheckDoorOpeningDirections.getBooleanValue()) {
                HashSet<SDoor> wrongDirectionDoors = new HashSet<>();
                HashSet<SDoor> undefinedDirectionDoors = new HashSet<>();
                // Fills both sets from the space's full routes. Sets keep each door once, however
                // many routes pass through it.
                collectDoorOpeningDirections(data, wrongDirectionDoors, undefinedDirectionDoors);

                if (!wrongDirectionDoors.isEmpty()) {
                    Object[] messageParams = new Object[] {spaceName};
                    String storeyName = mainCategory != null && mainCategory != space ? mainCategory.getDisplayNameForReport() : null;
                    String[] problemTexts = new String[] {
                        spaceName,
                        getString("issDescDoorOpeningDirections", messageParams),
                        "catNameDoorOpeningDirections",
                        storeyName,
                        spaceNameType
                    };
                    IComponent[] components =
                        wrongDirectionDoors.toArray(new IComponent[wrongDirectionDoors.size()]);
                    // The space is the problem entity, and the wrongly opening doors are marked as
                    // information.
                    addProblem(problemTexts, IssueSeverity.NORMAL, -wrongDirectionDoors.size(), new IComponent[] {space}, components);
                }
                if (!undefinedDirectionDoors.isEmpty()) {
                    String storeyName = mainCategory != null && mainCategory != space ? mainCategory.getDisplayNameForReport() : null;
                    String[] problemTexts = new String[] {
                        getString("issNameDoorOpeningDirectionsUndef"),
                        getString("issDescDoorOpeningDirectionsUndef"),
                        "catNameDoorOpeningDirectionsUndef",
                        storeyName,
                    };
                    IComponent[] components =
                        undefinedDirectionDoors.toArray(new IComponent[undefinedDirectionDoors.size()]);
                    // Doors with an undefined direction are the problem's entities; the space is
                    // not attached to this problem.
                    addProblem(problemTexts, IssueSeverity.MINOR, null, components, null);
                }
            }

            // Only spaces with an occupancy and a resolved storey or compartment join route
            // groups, because ExitGroup sums occupancy per container.
            if (data.occupancy != null && data.storeyOrCompartment != null) {
                for (Route route : routes) {
                    groupRouteByExit(data, route);
                }
            }
        }
    }

    /**
     * Width checks run after all spaces have been checked, so group occupancies include every
     * space that was routed.
     */
    @Override
    public void postCheck()
    {
        // Reporting is done in postCheck(), so accumulative metrics can be analyzed:
        reportNarrowPassageways();

        // Zone data is cleared here and rebuilt by the next preCheck.
        spaceFireZones.clear();
    }

    /**
     * Walks every edge of every route and looks for a door at the end point the edge shares with a
     * neighbouring edge, then sorts swing doors by whether they open toward the escape.
     */
    private void collectDoorOpeningDirections(SpaceRouteData data, HashSet<SDoor> wrongDirectionDoors,
        HashSet<SDoor> undefinedDirectionDoors)
    {
        Route[] routes = data.routes;
        for (Route route : routes) {
            RouteEdge[] edges = route.getEdges();
            for (int i = 0; i < edges.length; i++) {
                RouteEdge e = edges[i];
                // Process just doors:
                if (e instanceof RouteGraphEdge) {
                    // Neighbouring edges are cast like the current one. The first edge has no
                    // previous edge, and the last edge has no next edge.
                    RouteGraphEdge graphEdge = ((RouteGraphEdge) e);
                    RouteGraphEdge prev = i > 0 ? (RouteGraphEdge) edges[i - 1] : null;
                    RouteGraphEdge next = (i < edges.length - 1) ? (RouteGraphEdge) edges[i + 1] : null;
                    SDoor door = findDoorBetween(prev, graphEdge, next);
                    if (door != null) {
                        DoorOperationType operation = door.getOperationProperty().getValue();
                        // Only single-swing doors are compared with the escape direction.
                        // Double-swing and garage doors are ignored, and unknown operations count
                        // as undefined.
                        if (operation == DoorOperationType.SINGLE_SWING_LEFT || operation == DoorOperationType.SINGLE_SWING_RIGHT ||
                            operation == DoorOperationType.DOUBLE_DOOR_SINGLE_SWING) {

                            Vector3d doorDir = ConstructionUtils.getDoorGlobalDirection(door);
                            // A door direction whose x or y part exceeds 0.1 in size counts as
                            // defined; a vertical or zero vector counts as undefined.
                            if (Math.abs(doorDir.x) > 0.1 ||
                                Math.abs(doorDir.y) > 0.1) {
                                // Door line is defined - check it:
                                Vector3d escapeDir = computeDoorDirection(prev, graphEdge, next);
                                // A negative dot product means the door opens against the escape
                                // direction. A zero escape vector gives 0 and is not flagged.
                                if (doorDir.dot(escapeDir) < 0) {
                                    wrongDirectionDoors.add(door);
                                }

                            } else {
                                // Undefined direction:
                                undefinedDirectionDoors.add(door);
                            }
                        } else if (operation == null || operation == DoorOperationType.USERDEFINED || operation == DoorOperationType.NOTDEFINED) {
                            // not checking GARAGE_DOOR or DOUBLE_DOOR_DOUBLE_SWING
                            undefinedDirectionDoors.add(door);
                        }
                    }
                }
            }

        }
    }

    /**
     * Escape direction at the door. With a previous edge it runs from that edge's far vertex to
     * the shared point; otherwise it runs from the shared point to the next edge's far vertex. A
     * previous edge from (0,0) to a shared point at (5,0) gives (5,0,0). Without a shared point
     * the vector stays zero.
     */
    private Vector3d computeDoorDirection(RouteGraphEdge prev, RouteGraphEdge graphEdge, RouteGraphEdge next)
    {
        Vector3d doorDir = new Vector3d();
        if (prev != null || next != null) {
            RouteEndPoint commonPoint = null;
            if (prev != null) {
                commonPoint = RouteGraphEdge.getSharedEndPoint(graphEdge, prev);
                if (commonPoint != null) {
                    doorDir.sub(commonPoint, (Point) prev.oppositeVertex(commonPoint));
                }
            } else if (next != null) {
                commonPoint = RouteGraphEdge.getSharedEndPoint(graphEdge, next);
                if (commonPoint != null) {
                    doorDir.sub((Point) next.oppositeVertex(commonPoint), commonPoint);
                }
            }
        }
        return doorDir;
    }

    /**
     * Finds the door at the end point shared with the previous edge, or with the next edge when
     * there is no previous one, and resolves an opening end point to its door fill. Only one
     * shared point is examined, and null is returned when it is not type 1 or holds no door.
     */
    private static SDoor findDoorBetween(RouteGraphEdge prev, RouteGraphEdge graphEdge, RouteGraphEdge next)
    {
        RouteEndPoint commonPoint = null;

        if (prev != null || next != null) {
            if (prev != null) {
                commonPoint = RouteGraphEdge.getSharedEndPoint(graphEdge, prev);
            } else if (next != null) {
                commonPoint = RouteGraphEdge.getSharedEndPoint(graphEdge, next);
            }
        }
        SDoor commonDoor = null;
        // type 1: door or opening end point
        if (commonPoint != null && commonPoint.getType() == 1) {
            IComponent doorComponent = commonPoint.getComponent();
            if (doorComponent instanceof SOpening) {
                doorComponent = ConstructionUtils.getFillFromOpening((SOpening) doorComponent, SDoor.class);
            }
            if (doorComponent instanceof SDoor) {
                commonDoor = (SDoor) doorComponent;
            }
        }
        return commonDoor;
    }

    /**
     * Works in two passes. First, each route group is checked against single-width minimums for
     * the largest occupancy routed through it. Second, door groups are summed per exit group and
     * checked against the total door width.
     */
    private void reportNarrowPassageways()
    {
        // Nothing is reported when no space was grouped during check.
        if (routeGroups == null || routeGroups.isEmpty()) {
            return;
        }
        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        HashMap<String, ArrayList<Object>> doorGroups = new HashMap<>();
        ArrayList<ExitGroup> relevantExitGroups = new ArrayList<>();

        // Simple pass - report the most evident cases and also collect doors.
        for (RouteGroup routeGroup : routeGroups.values()) {
            // The exit group with the largest total occupancy decides which width row applies;
            // groups with zero occupancy are skipped.
            ExitGroup bestExitGroup = routeGroup.getBestExitGroup();
            if (bestExitGroup == null || bestExitGroup.getTotalOccupancy() == 0) {
                continue;
            }
            // No row means the width table has no row with an occupant value.
            PassagewayRow row = getPassagewayRow(bestExitGroup.getTotalOccupancy());
            if (row == null) {
                continue;
            }
            if (routeGroup instanceof DoorRouteGroup) {
                DoorRouteGroup doorGroup = (DoorRouteGroup) routeGroup;
                // Door groups are checked against the minimum door width, and the space groups
                // below against the minimum passageway width.
                if (row.minDoorWidth != null) {
                    Collection<ComponentMeasures> tooNarrow = routeGroup.getTooNarrowMembers(row.minDoorWidth.doubleValue());
                    if (!tooNarrow.isEmpty()) {
                        for (ComponentMeasures cm : tooNarrow) {
                            Object[] messageParams = new Object[] {
                                cm.getEffectiveComponent().getDisplayName(), lengthFormat.format(cm.width.doubleValue()),
                                Integer.toString(bestExitGroup.getTotalOccupancy()), lengthFormat.format(row.minDoorWidth.doubleValue())
                            };
                            String problemTitle = getString("issNameTooNarrowDoor", messageParams);
                            String problemText = getString("issDescTooNarrowDoor", messageParams);
                            SEntity mainCategory = ConstructionUtils.getStoreyObject((SEntity) cm.getEffectiveComponent());
                            String storeyName = mainCategory != null && mainCategory != cm.getEffectiveComponent() ?
                                    mainCategory.getDisplayNameForReport() : null;
                            String[] problemTexts = new String[] {
                                problemTitle,
                                problemText,
                                "catTooNarrowPassegeway",
                                storeyName
                            };
                            // The narrow component is the problem entity, and the spaces behind
                            // the exit group are marked as information.
                            addProblem(problemTexts, IssueSeverity.NORMAL, null, new IComponent[] {cm.getEffectiveComponent()}, bestExitGroup.getSpaceArray());
                        }
                    }
                }
                // The door field holds the crossing flag given to getOrCreateRouteGroup, so only
                // door groups at compartment borders or at exits are summed in the second pass.
                if (doorGroup.door) {
                    // Door groups whose best exit groups hold the same spaces share one key, so
                    // their members are pooled; the first such exit group is kept for the second
                    // pass.
                    String key = bestExitGroup.buildKey();
                    ArrayList<Object> group = doorGroups.get(key);
                    if (group == null) {
                        group = new ArrayList<>();
                        doorGroups.put(key, group);
                        relevantExitGroups.add(bestExitGroup);
                    }
                    Collections.addAll(group, routeGroup.members);
                }
            } else {
                if (row.minPassageWidth != null) {
                    Collection<ComponentMeasures> tooNarrow = routeGroup.getTooNarrowMembers(row.minPassageWidth.doubleValue());
                    if (!tooNarrow.isEmpty()) {
                        for (ComponentMeasures cm : tooNarrow) {
                            Object[] messageParams = new Object[] {
                                cm.getEffectiveComponent().getDisplayName(), lengthFormat.format(cm.width.doubleValue()),
                                Integer.toString(bestExitGroup.getTotalOccupancy()), lengthFormat.format(row.minPassageWidth.doubleValue())
                            };
                            String problemTitle = getString("issNameTooNarrowPassageway", messageParams);
                            String problemText = getString("issDescTooNarrowPassageway", messageParams);
                            SEntity mainCategory = ConstructionUtils.getStoreyObject((SEntity) cm.getEffectiveComponent());
                            String storeyName = mainCategory != null && mainCategory != cm.getEffectiveComponent() ?
                                    mainCategory.getDisplayNameForReport() : null;
                            String[] problemTexts = new String[] {
                                problemTitle,
                                problemText,
                                "catTooNarrowPassegeway",
                                storeyName
                            };
                            addProblem(problemTexts, IssueSeverity.NORMAL, null, new IComponent[] {cm.getEffectiveComponent()}, bestExitGroup.getSpaceArray());
                        }
                    }
                }
            }
        }

        // More complex routine - analyze sums of doors for each exit group:
        for (ExitGroup eg : relevantExitGroups) {
            ArrayList<Object> members = doorGroups.get(eg.buildKey());
            if (members == null || members.isEmpty()) {
                continue;
            }
            // Sums the widths of all pooled door members. A component that belongs to several
            // pooled groups is added once for each group.
            double totalWidth = 0;
            IComponent[] components = new IComponent[members.size()];
            int j = 0;
            for (Object oCm : members) {
                ComponentMeasures cm = (ComponentMeasures) oCm;
                totalWidth += cm.width;
                components[j++] = cm.getEffectiveComponent();
            }
            // The row is looked up again for this exit group's occupancy.
            PassagewayRow row = getPassagewayRow(eg.getTotalOccupancy());
            // The shortfall must exceed 10.0: a requirement of 1200 against doors of 900 and 290
            // leaves a gap of exactly 10, which is not reported.
            if (row.totalDoorWidth != null && row.totalDoorWidth.doubleValue() - totalWidth > 10.0) {
                // The combined width of the doors doesn't meet the requirement.
                String strComponents = ConstraintUtils.collectionToString(Arrays.asList(components), false, true);
                Object[] messageParams = new Object[] {
                    strComponents, lengthFormat.format(totalWidth),
                    Integer.toString(eg.getTotalOccupancy()), lengthFormat.format(row.totalDoorWidth.doubleValue())
                };
                String problemTitle = getString("issNameTooNarrowDoors", messageParams);
                String problemText = getString("issDescTooNarrowDoors", messageParams);
                // The category storey is taken from the first door.
                SEntity mainCategory = ConstructionUtils.getStoreyObject((SEntity) components[0]);
                String storeyName = mainCategory != null && mainCategory != components[0] ?
                        mainCategory.getDisplayNameForReport() : null;
                String[] problemTexts = new String[] {
                    problemTitle,
                    problemText,
                    "catTooNarrowPassegeway",
                    storeyName
                };
                addProblem(problemTexts, IssueSeverity.NORMAL, null, components, eg.getSpaceArray());
            }
            if (row.totalPassageWidth != null) {
            }
        }
    }

    /**
     * Builds the category path from texts. texts[2] is the main category key, each later non-null
     * text adds a subcategory whose key joins all texts so far, and the problem key then appends
     * texts[0]. With {T, D, catX, S1, Office} the path is catX, catXS1, catXS1Office and the key
     * is catXS1OfficeT.
     */
    private void addProblem(String[] texts, IssueSeverity severity, Comparable<?> severityComparable, IComponent[] components,
        IComponent[] componentsToSetInformation)
    {
        // The main category is named with a resource string looked up from its key, while
        // subcategories are named with the literal text.
        ProblemCategory mainCategory = getCategory(texts[2]);
        mainCategory.setName(getString(texts[2]));
        StringBuilder categoryKey = new StringBuilder(texts[2]);
        for (int i = 3; i < texts.length; i++) {
            if (texts[i] != null) {
                categoryKey.append(texts[i]);
                mainCategory = getSubCategory(categoryKey.toString(), mainCategory);
                mainCategory.setName(texts[i]);
            }
        }
        categoryKey.append(texts[0]);
        Problem problem = createProblem(categoryKey.toString(), severity);
        // The sorter key may be null, as it is for missing-information problems.
        problem.setSorterKey(severityComparable);
        problem.setName(texts[0]);
        problem.setGeneratedComment(texts[1]);
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                problem.addEntity((Entity) components[i]);
            }
        }
        if (componentsToSetInformation != null) {
            for (int j = 0; j < componentsToSetInformation.length; j++) {
                // Secondary components are attached in INFORMATION state rather than as problem
                // entities.
                problem.assignDecisionState((Entity) componentsToSetInformation[j], DecisionState.INFORMATION);
            }
        }
        mainCategory.addIssue(problem);
    }

    // ============================= Initialisation ===========================

    @Override
    public void initUiComponents()
    {
        // Sets column classes for the table editors. The space table holds a classification, a
        // length, an area, an integer count, a start type string and a filter.
        DefaultTableParameterModel spaceTableModel = cpSpaceUsageTable.getTableModel();
        spaceTableModel.setColumnClass(0, Classification.class);
        spaceTableModel.setColumnClass(1, LengthFormat.class);
        spaceTableModel.setColumnClass(2, AreaFormat.class);
        spaceTableModel.setColumnClass(3, Integer.class);
        spaceTableModel.setColumnClass(4, String.class);
        spaceTableModel.setColumnClass(5, TotalFilter.class);

        DefaultTableParameterModel passagewayTableModel = cpMinPassagewayWidthTable.getTableModel();
        passagewayTableModel.setColumnClass(0, Integer.class);
        passagewayTableModel.setColumnClass(1, LengthFormat.class);
        passagewayTableModel.setColumnClass(2, LengthFormat.class);
        passagewayTableModel.setColumnClass(3, LengthFormat.class);
        passagewayTableModel.setColumnClass(4, LengthFormat.class);

        DefaultTableParameterModel classificationTableModel = rpExitClassificationNames.getTableModel();
        classificationTableModel.setColumnClass(0, Classification.class);
        classificationTableModel.setColumnClass(1, String.class);

        DefaultTableParameterModel stairTableModel = rpVerticalAccessStairNames.getTableModel();
        stairTableModel.setColumnClass(0, Classification.class);

        DefaultTableParameterModel fireZoneTableModel = rpFireZones.getTableModel();
        fireZoneTableModel.setColumnClass(0, String.class);
    }

    /**
     * Maps a data source start name to a ROUTE_START_TYPES value. A name that starts with the
     * localized corner name, after trimming and lower-casing, gives CORNER; null and every other
     * name give DOOR.
     */
    private String getRouteStartType(String name)
    {
        String type = "DOOR";

        if (name != null && name.trim().toLowerCase().startsWith(
            getString("routeStartCornerName").toLowerCase())) {
            type = "CORNER";
        }
        return type;
    }

    @Override
    public void convertDataSourceSolution(DataSourceSolution dss, TableParameter tp)
    {
        // Copies a data source table into the matching parameter table, replacing all of its rows.
        // The casts expect the column types that the data source provides.
        if (tp.equals(cpSpaceUsageTable)) {

            DefaultTableParameterModel inputDataTable = dss.getTableModel();
            DefaultTableParameterModel parameterTable = tp.getTableModel();

            parameterTable.setRowCount(0);

            for (int i = 0; i < inputDataTable.getRowCount(); i++) {

                String classificationTypeName = (String) inputDataTable.getValueAt(i, 0);
                Double maxRouteLength = (Double) inputDataTable.getValueAt(i, 1);
                Double minAreaPerOccupant = (Double) inputDataTable.getValueAt(i, 2);
                Integer minimumRouteCount = (Integer) inputDataTable.getValueAt(i, 3);
                String typeName = (String) inputDataTable.getValueAt(i, 4);

                // A null classification becomes the empty string.
                if (classificationTypeName == null) {
                    classificationTypeName = "";
                }

                typeName = getRouteStartType(typeName);

                Vector<Object> spaceUsageRow = new Vector<>(6);
                spaceUsageRow.add(0, classificationTypeName);
                spaceUsageRow.add(1, maxRouteLength);
                spaceUsageRow.add(2, minAreaPerOccupant);
                spaceUsageRow.add(3, minimumRouteCount);
                spaceUsageRow.add(4, typeName);
                // Imported rows carry no filter, so they match spaces only by classification.
                spaceUsageRow.add(5, null);
                parameterTable.addRow(spaceUsageRow);
            }
        } else if (tp.equals(cpMinPassagewayWidthTable)) {

            DefaultTableParameterModel inputDataTable = dss.getTableModel();
            DefaultTableParameterModel parameterTable = tp.getTableModel();

            // Width rows are copied column by column in the same order, with no conversion.
            parameterTable.setRowCount(0);

            for (int i = 0; i < inputDataTable.getRowCount(); i++) {

                Integer maxOccupants = (Integer) inputDataTable.getValueAt(i, 0);
                Double minDoorsWidth = (Double) inputDataTable.getValueAt(i, 1);
                Double minPassageWidth = (Double) inputDataTable.getValueAt(i, 2);
                Double doorWidth = (Double) inputDataTable.getValueAt(i, 3);
                Double passageWidth = (Double) inputDataTable.getValueAt(i, 4);

                Vector<Object> minPasswayTabelRow = new Vector<>(5);
                minPasswayTabelRow.add(0, maxOccupants);
                minPasswayTabelRow.add(1, minDoorsWidth);
                minPasswayTabelRow.add(2, minPassageWidth);
                minPasswayTabelRow.add(3, doorWidth);
                minPasswayTabelRow.add(4, passageWidth);
                parameterTable.addRow(minPasswayTabelRow);
            }
        }
    }

    /**
     * Returns the elements of one exit type as a set. In filter mode the filter for that type
     * selects them, and unknown types use the exit filter. In classification mode an element is
     * kept when it has a non-blank value and some row of that type includes the value. Without a
     * classification the set is empty.
     */
    Collection<IComponent> collectExits(String exitType)
    {
        Model model = getTargetModel();
        if (rpUseFilters.getBooleanValue()) {
            EntityFilterInterface efi;
            switch (exitType) {
                case ("Exit Door"):
                    efi = rpExitFilter.getFilter(); break;
                case ("Secondary Exit"):
                    efi = rpSecondaryExitFilter.getFilter(); break;
                case ("Not Used for Escape"):
                    efi = rpNoExitFilter.getFilter(); break;
                default:
                    efi = rpExitFilter.getFilter();
            }
            return new HashSet<>(Arrays.asList(model.findAll(SEntity.class, efi, true)));
        }

        Collection<IComponent> exits = new HashSet<>();

        Classification exitClassification = rpExitClassification.getClassification();
        if (exitClassification != null) {
            SEntity[] exitEntities = model.findAll(SEntity.class, exitClassification.getFilter(), true);
            DefaultTableParameterModel exitTypeModel = rpExitClassificationNames.getTableModel();

            for (SEntity entity : exitEntities) {
                String classificationValue = exitClassification.getClassification(entity);
                if (classificationValue != null && classificationValue.trim().length() > 0) {
                    for (int i = 0; i < exitTypeModel.getRowCount(); i++) {
                        Object type = exitTypeModel.getValueAt(i, 1);
                        // Type strings are compared exactly with equals.
                        if (type != null && type.equals(exitType)) {
                            Object exitClassificationRow = exitTypeModel.getValueAt(i, 0);
                            // ConstraintUtils.isValueIncluded decides whether the row's pattern
                            // covers the value; a null pattern is skipped.
                            if (exitClassificationRow != null &&
                                ConstraintUtils.isValueIncluded(exitClassificationRow.toString(), classificationValue, false)) {
                                exits.add(entity);
                            }
                        }
                    }
                }
            }
        }
        return exits;
    }

    /**
     * Exit components for this run, computed once from exit doors and secondary exits and reset in
     * preCheck.
     */
    private Set<IComponent> getExitComponents()
    {
        if (exitComponents == null) {
            exitComponents = new HashSet<>();
            Set<IComponent> exitElements = new HashSet<>();
            exitElements.addAll(collectExits("Exit Door"));
            exitElements.addAll(collectExits("Secondary Exit"));

            for (IComponent exitElement : exitElements) {
                // Doors and windows are replaced by the openings they fill
                if (exitElement instanceof SDoor || exitElement instanceof SWindow) {
                    // A door or window is replaced by the openings it fills; when it fills no
                    // opening, the element itself is used.
                    SortedSet<SEntity> openings = ((SEntity) exitElement).getRelated(SFills.class, true, SOpening.class);

                    if (openings.isEmpty()) {
                        // No opening - use the element itself
                        exitComponents.add(exitElement);
                    } else {
                        // Use the openings filled by the element
                        exitComponents.addAll(openings);
                    }
                } else if (exitElement instanceof SOpening) {
                    // Openings are kept as they are, and elements that are neither doors, windows
                    // nor openings are left out.
                    exitComponents.add(exitElement);
                }
            }
        }
        return exitComponents;
    }

    /**
     * Divides the given route into groups based on the doors and spaces it passes through.
     */
    private void groupRouteByExit(SpaceRouteData data, Route route)
    {
        // An empty route adds nothing to any group.
        RouteEdge[] edges = route.getEdges();
        if (edges.length == 0) {
            return;
        }
        // Sorted sets give a stable member order, so the same components always build the same
        // group key.
        TreeSet<IComponent> sharedComponents = new TreeSet<>();
        IComponent[] prevEdgeComponents = new IComponent[0];

        for (int i = 0; i < edges.length; i++) {
            RouteGraphEdge graphEdge = (RouteGraphEdge) edges[i];
            IComponent[] graphEdgeComponents = graphEdge.getComponents();
            // Edges without components are skipped and do not replace the previous edge's
            // components.
            if (graphEdgeComponents.length == 0) {
                continue;
            }

            // Door starts add a door group for the end points shared between the space and the
            // first edge's first component; corner starts skip this group.
            if (i == 0 && !data.isCornerStart()) {
                RouteGroup firstGroup = getOrCreateRouteGroup(getCommonEndPointComponents(
                    data.component, graphEdgeComponents[0]), true, isCrossingCompartment(data.component, graphEdgeComponents[0]));
                firstGroup.addToExitGroup(data);
            }

            // The components of each edge form a space group.
            sharedComponents.clear();
            Collections.addAll(sharedComponents, graphEdgeComponents);
            RouteGroup newGroup = getOrCreateRouteGroup(sharedComponents, false, false);
            newGroup.addToExitGroup(data);

            // Next, add shared end-point components:
            if (prevEdgeComponents.length > 0) {
                // End points shared by the first components of consecutive edges form a door
                // group, marked as crossing when the two spaces lie in different containers.
                newGroup = getOrCreateRouteGroup(getCommonEndPointComponents(prevEdgeComponents[0],
                    graphEdgeComponents[0]), true, isCrossingCompartment(prevEdgeComponents[0], graphEdgeComponents[0]));
                newGroup.addToExitGroup(data);
            }
            prevEdgeComponents = graphEdgeComponents;
        }

        // The last segment of the route:
        if (prevEdgeComponents.length > 0) {
            // The exit end points of the last edge form a door group that is marked as crossing,
            // so its doors are summed in postCheck.
            SortedSet<IComponent> endPointComponents = getExitEndPointComponents(prevEdgeComponents[0]);
            if (!endPointComponents.isEmpty()) {
                RouteGroup exitGroup = getOrCreateRouteGroup(endPointComponents, true, true);
                exitGroup.addToExitGroup(data);
            }
        }
    }

    /**
     * True only for two spaces in different storeys or compartments, compared by identity. This
     * builds route data for the neighbouring space if it has none yet.
     */
    private boolean isCrossingCompartment(IComponent c1, IComponent c2)
    {
        if (c1 instanceof SSpace && c2 instanceof SSpace) {
            return getSpaceRouteData((SSpace) c1).storeyOrCompartment != getSpaceRouteData((SSpace) c2).storeyOrCompartment;
        } else {
            return false;
        }
    }

    /**
     * Returns the components of end points present in both end point arrays, found by identity.
     * The result is empty when the two components share no end point.
     */
    private SortedSet<IComponent> getCommonEndPointComponents(IComponent c1, IComponent c2)
    {
        TreeSet<IComponent> result = new TreeSet<>();
        RouteProxy routeProxy = Proxies.get(this).getRouteProxy();
        RouteEndPoint[] ep1 = routeProxy.getEndPoints(c1);
        RouteEndPoint[] ep2 = routeProxy.getEndPoints(c2);
        for (RouteEndPoint aEp1 : ep1) {
            RouteEndPoint[] endPoints = ep2;
            for (RouteEndPoint aEndPoints : endPoints) {
                if (aEp1 == aEndPoints) {
                    result.add(aEp1.getComponent());
                }
            }

        }
        return result;
    }

    /**
     * Returns the components of the given component's end points that are also exit components.
     */
    private SortedSet<IComponent> getExitEndPointComponents(IComponent component)
    {
        TreeSet<IComponent> result = new TreeSet<>();
        RouteEndPoint[] endPoints = Proxies.get(this).getRouteProxy().getEndPoints(component);
        Set<IComponent> exitComponents = getExitComponents();

        for (RouteEndPoint endPoint : endPoints) {
            if (exitComponents.contains(endPoint.getComponent())) {
                result.add(endPoint.getComponent());
            }
        }
        return result;
    }

    /**
     * Collects components on the routes whose height is more than 10.0 below the minimum: with
     * 2100 required, 2095 passes and 2080 is flagged. Source end points, target end points and
     * edge components are all checked.
     */
    private IComponent[] collectTooLowComponents(Route[] routes)
    {
        double minimumHeight = cpMinPassagewayHeight.getDoubleValue();
        HashSet<IComponent> result = null;

        for (int i = 0; i < routes.length; i++) {
            RouteEdge[] edges = routes[i].getEdges();
            for (int j = 0; j < edges.length; j++) {
                RouteGraphEdge graphEdge = (RouteGraphEdge) edges[j];
                ComponentMeasures componentMeasures;
                Double height;
                // process components, start and end points
                IComponent source = ((RouteEndPoint) graphEdge.getSource()).getComponent();
                // The target end point is checked only when the source end point also has a
                // component.
                if (source != null) {
                    componentMeasures = getComponentMeasures(source);
                    height = componentMeasures.height;
                    if (height != null && minimumHeight - height > 10.0) {
                        if (result == null) {
                            result = new HashSet<>();
                        }
                        // An opening is recorded as the element that fills it.
                        result.add(componentMeasures.getEffectiveComponent());
                    }
                }
                IComponent target = graphEdge.getTargetEndPoint().getComponent();
                if (target != null && source != null) {
                    componentMeasures = getComponentMeasures(target);
                    height = componentMeasures.height;
                    if (height != null && minimumHeight - height > 10.0) {
                        if (result == null) {
                            result = new HashSet<>();
                        }
                        result.add(componentMeasures.getEffectiveComponent());
                    }
                }
                IComponent[] components = graphEdge.getComponents();
                for (int k = 0; k < components.length; k++) {
                    componentMeasures = getComponentMeasures(components[k]);
                    height = componentMeasures.height;
                    if (height != null && minimumHeight - height > 10.0) {
                        if (result == null) {
                            result = new HashSet<>();
                        }
                        result.add(componentMeasures.getEffectiveComponent());
                    }
                }
            }
        }
        // Returns an empty array when nothing is too low.
        return result == null ? new IComponent[0] : result.toArray(new IComponent[result.size()]);
    }

    /**
     * Edge length used for travel distance. In Manhattan mode a stair edge counts |multiplier|
     * times its height difference plus the 2D lengths of its sub-edges: multiplier 2, height 3000
     * and pieces of 2000 and 1500 give 9500. All other edges use the generator's length.
     */
    double getEdgeLength(RouteGraphEdge edge)
    {
        double length = 0;
        boolean isManhattanStair = "Manhattan".equals(getRpStairLengthMethod().getEnumValue().getSelectedItem());
        RouteGenerator routeGenerator = getWeightGetter().getRouteGenerator();

        if (isManhattanStair && edge.getComponent(SStair.class) != null) {
            // (1) vertical length
            length += Math.abs(rpStairVerticalRouteMultiplier.getDoubleValue()) *
                    Math.abs(edge.getSourcePoint().z - edge.getTargetPoint().z);

            // (2) horizontal lengths of the stair edges:
            RouteEdge[] stairEdges = edge.getRouteEdges(routeGenerator);
            for (RouteEdge stairEdge : stairEdges) {
                length += GeomUtils2D.length(stairEdge.getSourcePoint(), stairEdge.getTargetPoint());
            }
        } else {
            length = edge.getLength(routeGenerator);
        }
        return length;
    }

    /**
     * Sums edge lengths, using getEdgeLength for graph edges and the plain length for any other
     * edge.
     */
    double getRouteLength(Route route)
    {
        double length = 0;
        RouteEdge[] edges = route.getEdges();
        for (RouteEdge edge : edges) {
            if (edge instanceof RouteGraphEdge) {
                length += getEdgeLength((RouteGraphEdge) edge);
            } else {
                length += edge.getLength();
            }
        }
        return length;
    }

    /**
     * Returns the length of the shortest route, taking shared route segments into consideration.
     *
     * @return An array designed to return two double values: 1) The length including shared route
     *         edges weighted by their respective multiplier and 2) the actual shared edge length.
     */
    private double[] getShortestAndSharedLength(Route[] routes, RouteEdge[][] sharedEdges)
    {
        // Only the part above 1.0 is added, so 1.5 adds half the shared length and 1.0 or less
        // adds nothing.
        double sharedMultiplier = rpSharedRouteMultiplier.getDoubleValue() - 1;
        // With no routes the result stays Double.MAX_VALUE and the shared length stays 0.
        double result = Double.MAX_VALUE;
        double resultSharedLength = 0;
        for (int i = 0; i < routes.length; i++) {
            double routeLength = getRouteLength(routes[i]);
            double sharedLength = 0;
            // sharedEdges[i] belongs to route i of this call. Shared lengths use plain edge
            // lengths, not getEdgeLength.
            if (sharedMultiplier > 0 && sharedEdges != null && sharedEdges[i] != null && sharedEdges[i].length > 0) {
                for (int j = 0; j < sharedEdges[i].length; j++) {
                    sharedLength += sharedEdges[i][j].getLength();
                }
            }

            double currentValue = routeLength + sharedMultiplier * sharedLength;
            // The strict comparison keeps the first route among routes of equal value.
            if (currentValue < result) {
                result = currentValue;
                resultSharedLength = sharedLength;
            }
        }
        return new double[] {result, resultSharedLength};
    }

    /**
     * Builds a zero-length route, used when the start end point is itself an exit end point.
     */
    private Route createSingleEdgeRoute(RouteEndPoint endPoint)
    {
        RouteEdge edge = new RouteEdge(endPoint, endPoint, 1);
        RouteGraphEdge graphEdge = new RouteGraphEdge(endPoint, endPoint, new RouteEdge[] {edge}, new IComponent[0]);
        RouteEdge[] edges = new RouteEdge[] {graphEdge};
        return new Route(edges);
    }

    /**
     * Public occupancy lookup; it computes the space's route data if needed.
     */
    public Number getOccupancy(SSpace space)
    {
        return getSpaceRouteData(space).occupancy;
    }

    /**
     * Returns the first row, by ascending occupants, whose threshold is at least the count, or
     * else the largest row: with thresholds 60, 120 and 300, a count of 100 gives 120 and 500
     * gives 300. Returns null when no row has an occupant value.
     */
    private PassagewayRow getPassagewayRow(int occupants)
    {
        PassagewayRow rv = null;
        if (passagewayRows == null) {
            int rows = cpMinPassagewayWidthTable.getTableModel().getRowCount();
            ArrayList<PassagewayRow> tmp = new ArrayList<>(rows);
            for (int i = 0; i < rows; i++) {
                PassagewayRow passagewayRow = new PassagewayRow(i);
                // Rows without an occupant value are dropped here, so the sort never meets a null.
                if (passagewayRow.occupants != null) {
                    tmp.add(passagewayRow);
                }
            }
            passagewayRows = tmp.toArray(new PassagewayRow[tmp.size()]);
            // sorted by occupants
            Arrays.sort(passagewayRows);
        }
        for (int i = 0; i < passagewayRows.length; i++) {
            if (occupants <= passagewayRows[i].occupants.intValue()) {
                rv = passagewayRows[i];
                break;
            }
        }
        if (rv == null && passagewayRows.length > 0) {
            rv = passagewayRows[passagewayRows.length - 1];
        }
        return rv;
    }

    /**
     * Returns cached measures. Spaces get a SpaceRouteData, whose constructor computes the routes.
     */
    private ComponentMeasures getComponentMeasures(IComponent component)
    {
        ComponentMeasures rv = null;
        if (componentMeasuresCache == null) {
            componentMeasuresCache = new HashMap<>(673);
        } else {
            rv = componentMeasuresCache.get(component);
        }
        if (rv == null) {
            Proxies proxies = Proxies.get(this);
            AreasAndFootprintsProxy afp = proxies.getAreasAndFootprintsProxy();
            // Spaces also carry their route data
            if (component instanceof SSpace) {
                rv = new SpaceRouteData(proxies, (SSpace) component);
            } else {
                rv = new ComponentMeasures(afp, component);
            }
            componentMeasuresCache.put(component, rv);
        }
        return rv;
    }

    private SpaceRouteData getSpaceRouteData(SSpace space)
    {
        return (SpaceRouteData) getComponentMeasures(space);
    }

    /**
     * Package access to a space's routes, computing them if needed.
     */
    Route[] getRoutes(SSpace space)
    {
        return getSpaceRouteData(space).routes;
    }

    /**
     * Package access to a space's safeRoutes, which are index-aligned with getRoutes.
     */
    Route[] getSafeRoutes(SSpace space)
    {
        return getSpaceRouteData(space).safeRoutes;
    }

    /**
     * Adds the shared edges of those routes of the space that are in the given set. It does
     * nothing unless the multiplier is above 1.0, the same condition under which shared edges
     * affect length.
     */
    void collectSharedEdges(SSpace space, Set<Route> routes, Set<RouteEdge> sharedEdges)
    {
        if (rpSharedRouteMultiplier.getDoubleValue() > 1.0) {
            SpaceRouteData data = getSpaceRouteData(space);
            for (int i = 0; i < data.routes.length; i++) {
                if (routes.contains(data.routes[i])) {
                    Collections.addAll(sharedEdges, data.sharedEdges[i]);
                }
            }
            for (int i = 0; i < data.safeRoutes.length; i++) {
                if (routes.contains(data.safeRoutes[i])) {
                    // Entry i of safeRoutes uses the same shared-edge index as route i, because
                    // the two arrays are kept parallel.
                    Collections.addAll(sharedEdges, data.sharedEdges[i]);
                }
            }
        }
    }

    // ============================ Ancillary local classes ==============================

    private static String buildRouteGroupKey(SortedSet<IComponent> members, boolean door)
    {
        // The key is a Door or Space prefix followed by the member ids in sorted order, for
        // example Door12.40., so door and space groups with the same members stay apart.
        StringBuilder key = new StringBuilder(door ? "Door" : "Space");
        for (IComponent c : members) {
            key.append(c.getId()).append('.');
        }
        return key.toString();
    }

    /**
     * Returns the group for the key, or creates one. The group type and crossing flag are fixed by
     * the first call, so later calls with a different crossing flag get the existing group.
     */
    private RouteGroup getOrCreateRouteGroup(SortedSet<IComponent> members, boolean door, boolean crossingCompartmentBorder)
    {
        RouteGroup rv = null;
        String key = buildRouteGroupKey(members, door);
        if (routeGroups == null) {
            routeGroups = new HashMap<>(673);
        } else {
            rv = routeGroups.get(key);
        }
        if (rv == null) {
            if (door) {
                rv = new DoorRouteGroup(members, crossingCompartmentBorder);
            } else {
                rv = new RouteGroup(members);
            }
            routeGroups.put(key, rv);
        }
        return rv;
    }

    // =================================== Constraint utils ====================================

    private static Route[] truncateRoutes(Route[] routes, int limit)
    {
        // Keeps the first limit routes. A limit of zero or less, or one that is not below the
        // length, returns the array unchanged. Five routes with limit 2 keep the first two, which
        // are the shortest after sorting.
        if (limit > 0 && limit < routes.length) {
            Route[] resultArray = new Route[limit];
            System.arraycopy(routes, 0, resultArray, 0, limit);
            routes = resultArray;
        }
        return routes;
    }

    BooleanParameter getUseFilters()
    {
        // Exposes the filter-mode switch to code outside this class within the package.
        return rpUseFilters;
    }

    FilterParameter getVerticalAccessFilter()
    {
        return rpVerticalAccessFilter;
    }

    /**
     * Returns the exit filters in EXIT_TYPES order.
     */
    List<FilterParameter> getExitFilters()
    {
        return List.of(rpExitFilter, rpSecondaryExitFilter, rpNoExitFilter);
    }

    // ============================= GUI framework management =============================

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // Settings panels are not built by the rule itself; any call throws IllegalStateException.
        throw new IllegalStateException("Settings panel provider by UI accessor");
    }

    @Override
    public String getIrrelevantComment()
    {
        // The comment text depends on whether a checking selection set is present.
        return ConstraintUtils.getCommonIrrelevantComment(
            Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(), SSpace.class);
    }

    // =============================== Visualising protocol ================================

    @Override
    public void preVisualize(VisualizerInterface vi)
    {
        // Clear visualisation data structure

        if (visualizedSharedEdges == null) {
            // Visualization sets are created on first use and emptied before each round.
            visualizedSharedEdges = new HashSet<>();
        } else {
            visualizedSharedEdges.clear();
        }

        if (visualizedRouteEdges == null) {
            visualizedRouteEdges = new HashSet<>();
        } else {
            visualizedRouteEdges.clear();
        }

        if (visualizedStoreys == null) {
            visualizedStoreys = new HashSet<>();
        } else {
            visualizedStoreys.clear();
        }

        if (visualizedSpaces == null) {
            visualizedSpaces = new HashSet<>();
        } else {
            visualizedSpaces.clear();
        }

        if (visualizedDoors == null) {
            visualizedDoors = new HashSet<>();
        } else {
            visualizedDoors.clear();
        }

        // super.preVisualize runs only after the sets are ready.
        super.preVisualize(vi);
    }

    @Override
    public void visualize(Problem problem, VisualizerInterface vi)
    {
        // After the base visualization, collects spaces with their route edges, shared edges and
        // storeys, as well as doors, from the problem's entities.
        super.visualize(problem, vi);

        // Collect the route edges, shared edges, storeys and doors of this problem
        for (Entity entity : problem.getAllInvolvedEntities()) {
            if (entity instanceof SSpace) {
                visualizedSpaces.add((SSpace) entity);
                SpaceRouteData data = getSpaceRouteData((SSpace) entity);
                for (int i = 0; i < data.routes.length; i++) {
                    Collections.addAll(visualizedRouteEdges, data.routes[i].getEdges());
                    // Shared edges are collected only when the multiplier makes them count.
                    if (rpSharedRouteMultiplier.getDoubleValue() > 1.0) {
                        Collections.addAll(visualizedSharedEdges, data.sharedEdges[i]);
                    }
                }

                // Storeys are found by following the containment relation in reverse.
                visualizedStoreys.addAll(entity.getRelated(SContains.class, false, SBuildingStorey.class));
            } else if (entity instanceof SDoor) {
                visualizedDoors.add((SDoor) entity);
            }
        }
    }

    @Override
    public void postVisualize(VisualizerInterface vi)
    {
        // Visualize route, exits, vertical passages and storey
        vi.visualize(new RouteVisualizationTask(visualizedRouteEdges, visualizedSpaces, Collections.emptyList(),
            Collections.emptyList(), Proxies.get(this).getRouteProxy()));

        // Routes and shared edges are drawn on top of the base route visualization.
        visualizePassageRoutes(vi);

        vi.visualize(new FireCompartmentOutlineTask(visualizedStoreys, ColorPalette.darkRed, 0.3f));
        // Doors involved in the problems are drawn in red.
        vi.visualize(new ComponentVisualizationTask(visualizedDoors, new Color3f(1.0f, 0.0f, 0.0f)));
        super.postVisualize(vi);
        // Clear visualisation data structure

        visualizedSharedEdges.clear();
        // The sets are emptied after drawing, ready for the next round.
        visualizedRouteEdges.clear();
        visualizedStoreys.clear();
        visualizedSpaces.clear();
        visualizedDoors.clear();
    }

    /**
     * Draws routes in blue and shared edges in magenta, passing different width arguments; each
     * call is skipped when its set is empty.
     */
    private void visualizePassageRoutes(VisualizerInterface vi)
    {
        if (!visualizedRouteEdges.isEmpty()) {
            RouteVisualizationTask.visualizeRoute(visualizedRouteEdges,
                ColorPalette.blue, 0.3f, 10.0, 4f, vi, getRouteGenerator());
        }
        if (!visualizedSharedEdges.isEmpty()) {
            RouteVisualizationTask.visualizeRoute(visualizedSharedEdges,
                ColorPalette.magenta, 0.3f, 20.0, 4f, vi, getRouteGenerator());
        }
    }

    // ======================== Filtering ====================================
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // The checked class is broad, and accept narrows it to spaces.
        return SEntity.class;
    }

    private Optional<EntityFilterInterface> getSpaceRowFilter(int row)
    {
        // Column 5 holds a filter vector. A non-empty vector becomes a TotalFilter, and anything
        // else means no filter.
        Object spaceRowFilter = cpSpaceUsageTable.getValueAt(row, 5);
        if (spaceRowFilter instanceof Vector && !((Vector) spaceRowFilter).isEmpty()) {
            return Optional.of(new TotalFilter((Vector) spaceRowFilter));
        } else {
            return Optional.empty();
        }
    }

    @Override
    public boolean accept(Entity t)
    {
        // Non-spaces and space groups are never checked.
        if (!(t instanceof SSpace) || ((SSpace) t).isSpaceGroup()) {
            return false;
        }
        // A space is admitted by any row whose filter accepts it.
        DefaultTableParameterModel tb = cpSpaceUsageTable.getTableModel();
        for (int i = 0; i < tb.getRowCount(); i++) {
            Optional<EntityFilterInterface> filter = getSpaceRowFilter(i);
            if (filter.isPresent() && filter.get().accept(t)) {
                return true;
            }
        }

        Classification classification = rpSpaceClassification.getClassification();
        String classificationValue = classification != null ? classification.getClassification(t) : null;
        // Otherwise the row matching the classification value is used, and it admits the space
        // only if it has no filter or its filter accepts. A missing classification passes null to
        // getMatchingRow.
        int rowIdx = cpSpaceUsageTable.getMatchingRow(classificationValue, 0);
        if (rowIdx >= 0) {
            Optional<EntityFilterInterface> filter = getSpaceRowFilter(rowIdx);
            return filter.isEmpty() || filter.get().accept(t);
        }
        return false;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        // The non-short-circuit |= makes every table update run, even after an earlier one has
        // reported a change.
        boolean wasModified = false;
        wasModified |= classificationRenamedTableParameterWithFilter(renameData, cpSpaceUsageTable, 5);
        wasModified |= classificationRenamedTableParameter(renameData, rpSpaceClassification, cpSpaceUsageTable, 0);
        wasModified |= classificationRenamedTableParameter(renameData, rpExitClassification, rpExitClassificationNames, 0);
        wasModified |= classificationRenamedTableParameter(renameData, rpVerticalAccessClassification, rpVerticalAccessStairNames, 0);
        return wasModified | super.classificationRenamed(renameData);
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Maps template keys to parameter ids.
        Map<String, String> keys = new HashMap<>();
        keys.put("PARAM_GENERAL_REQUIREMENTS", "spaceUsageTable");
        keys.put("PARAM_MIN_EXIT_PASSAGEWAY_WIDTH", "minPassagewayWidthTable");
        keys.put("PARAM_MIN_EXIT_PASSAGEWAY_HEIGHT", "cpMinPassagewayHeight");
        keys.put("PARAM_ROUTING_METHOD", "cpRouteGenerator");
        keys.put("PARAM_SPACE_CLASSIFICATION", "rpSpaceClassification");
        keys.put("PARAM_EXIT_CLASSIFICATION", "rpExitClassification");
        keys.put("PARAM_VERTICAL_ACCESS_CLASSIFICATION", "rpVerticalAccessClassification");
        keys.put("PARAM_USE_FILTERS", "rpUseFilters");
        keys.put("PARAM_EXIT_DOOR", "rpExitFilter");
        keys.put("PARAM_SECONDARY_EXIT_DOOR", "rpSecondaryExitFilter");
        keys.put("PARAM_NO_EXIT_DOOR", "rpNoExitFilter");
        keys.put("PARAM_STAIRS_FILTER", "rpVerticalAccessFilter");
        keys.put("PARAM_CLASSIFICATION_STAIR_NAMES_FOR_ESCAPE", "rpVerticalAccessStairNames");
        keys.put("PARAM_EXITS", "rpExitClassificationNames");
        keys.put("PARAM_CHECK_DOOR_OPEN_IN_DIRECTIONS_OF_ESCAPE", "rpCheckDoorOpeningDirections");
        keys.put("PARAM_STAIR_LENGTH", "rpStairLengthMethod");
        keys.put("PARAM_STAIR_HEIGHT_MULTIPLIER", "rpStairVerticalRouteMultiplier");
        keys.put("PARAM_SHARED_ROUTE_LENGTH_MULTIPLIER", "rpSharedRouteMultiplier");
        keys.put("PARAM_FIRE_ZONES_PRIORITIES", "rpFireZones");
        return keys;
    }

    // ========================== INNER CLASSES ======================================

    final class TraversableWeightGetter
        extends RouteGraphEdgeWeightGetter
    {
        private TraversableWeightGetter(RouteGenerator routeGenerator)
        {
            super(routeGenerator);
        }

        /**
         * This method returns the weights of the route edges. Double.MAX_VALUE is returned
         * for edges that cannot be traversed.
         *
         * @param edge
         *            Route edge from which the weight is calculated.
         * @return Weight of the route edge.
         */
        @Override
        public double getWeight(RouteEdge edge)
        {
            // Edges that are not graph edges are never traversed.
            if (!(edge instanceof RouteGraphEdge)) {
                return Double.MAX_VALUE;
            }
            RouteGraphEdge graphEdge = (RouteGraphEdge) edge;

            if (isEdgeTraversable(graphEdge)) {
                RouteGenerator generator = super.getRouteGenerator();
                // Traversable edges weigh their length under the generator.
                return graphEdge.getLength(generator);
            }

            return Double.MAX_VALUE;
        }

        private boolean isEdgeTraversable(RouteGraphEdge edge)
        {
            // Checks end point types. Type 4 lift points are blocked unless lifts are enabled,
            // type 2 points must be vertical access, and type 1 door or opening points must be
            // traversable; other types pass.
            RouteEndPoint sourceEP = edge.getSourceEndPoint();
            RouteEndPoint targetEP = edge.getTargetEndPoint();

            // type 4: lift end points are only used when enabled
            if (!USE_LIFTS && (sourceEP.getType() == 4 || targetEP.getType() == 4)) {
                return false;
            }

            // type 2: vertical access points have to be accepted by the vertical access filter
            if (sourceEP.getType() == 2) {
                if (!isVerticalAccessComponent(sourceEP.getComponent())) {
                    return false;
                }
            }
            if (targetEP.getType() == 2) {
                if (!isVerticalAccessComponent(targetEP.getComponent())) {
                    return false;
                }
            }

            // type 1: door or opening end points have to be traversable
            if (sourceEP.getType() == 1) {
                if (!isComponentTraversable(sourceEP.getComponent())) {
                    return false;
                }
            }

            if (targetEP.getType() == 1) {
                if (!isComponentTraversable(targetEP.getComponent())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Doors are checked directly. An opening is checked through its first door fill, or by
         * itself when no door fills it. Anything else at a door end point, such as a window, is
         * not traversable.
         */
        private boolean isComponentTraversable(IComponent c)
        {
            if (c instanceof SDoor) {
                SDoor door = (SDoor) c;
                return isElementTraversable(door);
            } else if (c instanceof SOpening) {
                SOpening opening = (SOpening) c;
                SortedSet<SEntity> doors = opening.getRelated(SFills.class, false, SDoor.class);
                if (doors.isEmpty()) {
                    return isElementTraversable(opening);
                }
                return isComponentTraversable((IComponent) doors.first());
            }
            return false;
        }

        /**
         * In filter mode, elements accepted by a non-empty no-exit filter are blocked. When an
         * exit classification is set, an element that matches a row typed Not Used for Escape is
         * also blocked; with no rows, everything passes.
         */
        private boolean isElementTraversable(SElement element)
        {
            // mode filters
            // Elements accepted by the no-exit filter are impenetrable:
            if (rpUseFilters.getBooleanValue() && !rpNoExitFilter.isEmpty() && rpNoExitFilter.getFilter().accept(element)) {
                return false;
            }

            Classification exitClassification = rpExitClassification.getClassification();
            // mode classification

            if (exitClassification != null) {
                DefaultTableParameterModel exitTypeModel = rpExitClassificationNames.getTableModel();
                int rows = exitTypeModel.getRowCount();

                if (rows <= 0) {
                    return true;
                }

                String classificationValue = exitClassification.getClassification(element);
                for (int i = 0; i < rows; i++) {
                    // One matching blocked row is enough; rows of other types have no effect.
                    String exitTypeRow = (String) exitTypeModel.getValueAt(i, 0);
                    // If the door name matches and is not used for escape the door is not traversable
                    if (Operators.MATCHES.accept(classificationValue, exitTypeRow) &&
                        "Not Used for Escape".equals(exitTypeModel.getValueAt(i, 1))) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Used to access allowed minimum passageway widths for different numbers of occupants.
     */
    private final class PassagewayRow
        implements Comparable
    {
        /**
         * Fields stay null when the cell is empty or the row index is out of range.
         */
        private Number occupants = null;
        private Number totalDoorWidth = null;
        private Number totalPassageWidth = null;

        private Number minDoorWidth = null;
        private Number minPassageWidth = null;

        private PassagewayRow(int rowIndex)
        {
            DefaultTableParameterModel table = cpMinPassagewayWidthTable.getTableModel();
            if (rowIndex >= 0 && rowIndex < table.getRowCount()) {
                occupants = (Number) table.getValueAt(rowIndex, 0);
                totalDoorWidth = (Number) table.getValueAt(rowIndex, 1);
                totalPassageWidth = (Number) table.getValueAt(rowIndex, 2);
                minDoorWidth = (Number) table.getValueAt(rowIndex, 3);
                minPassageWidth = (Number) table.getValueAt(rowIndex, 4);
            }
        }

        /**
         * Orders rows by ascending occupant count; rows without occupants never reach the sort.
         */
        public int compareOccupants(PassagewayRow other)
        {
            return occupants.intValue() - other.occupants.intValue();
        }

        @Override
        public int compareTo(Object o)
        {
            return compareOccupants((PassagewayRow) o);
        }
    }

    /**
     * Height and width for doors, windows, openings and spaces. Other components have null
     * measures, which the height and width checks skip.
     */
    private static class ComponentMeasures
    {
        protected final Double height, width;

        protected final AreasAndFootprintsProxy areasProxy;

        protected final IComponent component;

        protected ComponentMeasures(AreasAndFootprintsProxy afp, IComponent component)
        {
            areasProxy = afp;
            this.component = component;

            if (component instanceof SDoor) {
                SDoor door = (SDoor) component;
                height = door.getHeightProperty().getDoubleValue();
                width = door.getWidthProperty().getDoubleValue();
            } else if (component instanceof SWindow) {
                SWindow window = (SWindow) component;
                height = window.getHeightProperty().getDoubleValue();
                width = window.getWidthProperty().getDoubleValue();
            } else if (component instanceof SOpening) {
                // An opening filled by a door takes the larger value of each measure: an opening
                // 1000 wide with a 900 door gives 1000.
                SOpening opening = (SOpening) component;
                double h = opening.getHeightProperty().getDoubleValue();
                double w = opening.getWidthProperty().getDoubleValue();
                SDoor d = ConstructionUtils.getFillFromOpening(opening, SDoor.class);
                if (d != null) {
                    h = Math.max(h, d.getHeightProperty().getDoubleValue());
                    w = Math.max(w, d.getWidthProperty().getDoubleValue());
                }
                height = h;
                width = w;
            } else if (component instanceof SSpace) {
                SSpace space = (SSpace) component;
                height = space.getHeightProperty().getDoubleValue();
                // Space width is the shorter side of the footprint's minimum-area bounding box, so
                // a 4 by 10 rectangle gives 4.
                Point[] bb = RotatingCalipers.
                    getShorterBoundingBoxSegment(
                        RotatingCalipers.minimumAreaBoundingBox2D(afp.getFootprintCopy(component)));
                width = Double.valueOf(bb[0].distance(bb[1]));
            } else {
                height = null;
                width = null;
            }
        }

        /**
         * An opening is reported as the first element that fills it, so problems point at the door
         * or window.
         */
        protected IComponent getEffectiveComponent()
        {
            if (component instanceof SOpening) {
                SortedSet<SEntity> candidates = ((SOpening) component).getRelated(SFills.class, false, SEntity.class);
                if (!candidates.isEmpty()) {
                    return candidates.first();
                }
            }
            return component;
        }
    }

    /**
     * Route data for one space. The constructor reads cached routes, picks a space-usage row,
     * computes routes, may retry with a lower route count, truncates, computes shared edges,
     * stores the results and resolves the container.
     */
    private final class SpaceRouteData
        extends ComponentMeasures
    {
        private final double spaceArea;

        private final CompartmentationProxy compartmentationProxy;

        private final RouteProxy routeProxy;

        private Route[] routes = null;

        private Route[] safeRoutes = null;

        private RouteEdge[][] sharedEdges = null;

        /**
         * Storey or fire compartment that groups the space's exit occupancy. It stays null when
         * the space is in no storey, or when the storey has compartments but none overlaps the
         * space.
         */
        private IComponent storeyOrCompartment = null;

        // all of the below are set during object construction
        private Number occupancy, travelDistanceLimit, routeCountLimit;

        private String startType;

        private SpaceRouteData(Proxies proxies, SSpace space)
        {
            super(proxies.getAreasAndFootprintsProxy(), space);

            compartmentationProxy = proxies.getCompartmentationProxy();
            routeProxy = proxies.getRouteProxy();

            Integer oid = space.getId();

            // Cached arrays for this space id are used only if computeRoutes finds them
            // consistent.
            if (routeMap == null) {
                routeMap = new HashMap<>(673);
            } else {
                routes = routeMap.get(oid);
            }

            if (safeRouteMap == null) {
                safeRouteMap = new HashMap<>(673);
            } else {
                safeRoutes = safeRouteMap.get(oid);
            }

            if (sharedEdgesMap == null) {
                sharedEdgesMap = new HashMap<>(673);
            } else {
                sharedEdges = sharedEdgesMap.get(oid);
            }

            spaceArea = space.getAreaProperty().getDoubleValue();

            // do the row hunt algorithm, setting stuff as we go
            List<SpaceUsageRow> rows = buildSpaceUsageRows(space);
            // Rows are sorted by descending route count, then travel distance, then occupants, and
            // the first one applies.
            SpaceUsageRow firstApplicableRow = !rows.isEmpty() ? rows.get(0) : null;
            applySpaceUsageRow(firstApplicableRow);

            // actual computation
            computeRoutes(space);

            // if there are more than one matching rows AND the route count limit of the
            // current row is not met, pick rows with a lower route count
            if (rows.size() > 1 && routeCountLimit != null && routeCountLimit.intValue() > routes.length) {
                // When several rows match and too few routes were found, each row with a lower
                // count than the current limit is applied in turn: with counts 3, 2 and 1 the
                // space ends with the row whose limit is 1, and its start type may change.
                boolean recalculateRoutes = false;
                for (SpaceUsageRow row : rows) { // NB already sorted
                    if (row.routeCount != null && row.routeCount.doubleValue() < routeCountLimit.doubleValue()) {
                        applySpaceUsageRow(row);
                        recalculateRoutes = true;
                    }
                }
                if (recalculateRoutes) {
                    // Clearing the routes makes computeRoutes search again with the new start
                    // type.
                    this.routes = null;
                    computeRoutes(space);
                }
            }

            // cut down max routes & defaulting shared edges arrays if unequal number of lists to route
            if (routeCountLimit != null) {
                // Only the first routeCountLimit routes of each array are kept.
                this.routes = truncateRoutes(this.routes, routeCountLimit.intValue());
                this.safeRoutes = truncateRoutes(this.safeRoutes, routeCountLimit.intValue());
            }
            // Shared edges are recomputed when they are missing or no longer aligned with the
            // routes.
            if (this.sharedEdges == null || this.sharedEdges.length != this.routes.length) {
                this.sharedEdges = computeSharedEdges();
            }

            // Add to the caches
            routeMap.put(oid, this.routes);
            // The results are stored under the space id for reuse within the run and for
            // serialization.
            safeRouteMap.put(oid, this.safeRoutes);
            sharedEdgesMap.put(oid, this.sharedEdges);

            // The container is resolved last, because it depends only on the space's storey and
            // areas.
            resolveStoreyOrCompartment(space);
        }

        /**
         * Returns the indexes of matching rows. A row with a filter matches only when the filter
         * accepts the space; a row without one matches when its pattern matches the classification
         * value, which may be null.
         */
        private List<Integer> getMatchingRowIndexes(SSpace space)
        {
            List<Integer> matchingRowsIndexes = new ArrayList<>();
            Classification classification = rpSpaceClassification.getClassification();
            String classificationValue = classification != null ? classification.getClassification(space) : null;
            TableModel spaceTable = cpSpaceUsageTable.getTableModel();
            for (int i = 0; i < spaceTable.getRowCount(); i++) {
                Object spaceClassification = spaceTable.getValueAt(i, 0);
                Optional<EntityFilterInterface> spaceRowFilter = getSpaceRowFilter(i);
                if (spaceRowFilter.isPresent() && spaceRowFilter.get().accept(space)) {
                    matchingRowsIndexes.add(i);
                } else if (spaceClassification instanceof String applicableClassification) {
                    boolean hasRowFilter = spaceRowFilter.isEmpty();
                    if (Operators.MATCHES.accept(classificationValue, applicableClassification) &&
                        (hasRowFilter || spaceRowFilter.get().accept(space))) {
                        matchingRowsIndexes.add(i);
                    }
                }
            }
            return matchingRowsIndexes;
        }

        private List<SpaceUsageRow> buildSpaceUsageRows(SSpace space)
        {
            List<Integer> matchingRowIndexes = getMatchingRowIndexes(space);
            List<SpaceUsageRow> firstApplicableRows = new ArrayList<>();
            for (Integer matchingRowIndex : matchingRowIndexes) {
                int row = matchingRowIndex;
                SpaceUsageRow spaceUsageRow = new SpaceUsageRow();
                spaceUsageRow.travelDistance = (Number) cpSpaceUsageTable.getValueAt(row, 1);
                spaceUsageRow.routeCount = (Number) cpSpaceUsageTable.getValueAt(row, 3);
                spaceUsageRow.startType = (String) cpSpaceUsageTable.getValueAt(row, 4);
                Number areaPerOccupant = (Number) cpSpaceUsageTable.getValueAt(row, 2);
                // Occupants are rounded up. A missing or non-positive area per occupant leaves the
                // occupancy unknown.
                if (areaPerOccupant != null && areaPerOccupant.doubleValue() > 0) {
                    spaceUsageRow.occupants = (int) Math.ceil(spaceArea / areaPerOccupant.doubleValue());
                } else {
                    spaceUsageRow.occupants = null;
                }
                firstApplicableRows.add(spaceUsageRow);
            }
            Collections.sort(firstApplicableRows);
            return firstApplicableRows;
        }

        /**
         * A null row leaves all limits null, which check reports as missing occupancy and travel
         * distance.
         */
        private void applySpaceUsageRow(SpaceUsageRow row)
        {
            if (row != null) {
                this.travelDistanceLimit = row.travelDistance;
                this.routeCountLimit = row.routeCount;
                this.startType = row.startType;
                this.occupancy = row.occupants;
            }
        }

        private boolean isCornerStart()
        {
            return "CORNER".equals(startType);
        }

        private void computeRoutes(SSpace space)
        {
            // Searches only when cached routes are missing or the two arrays differ in length.
            if (this.routes == null || this.safeRoutes == null || this.routes.length != this.safeRoutes.length) {

                RouteGraph.setWeightGetter(getWeightGetter());

                // Entries of safeRouteList are index-aligned with foundRoutes, and each is a
                // prefix of its route.
                ArrayList<Route> foundRoutes = findRoutes(space);
                ArrayList<Route> safeRouteList = filterByFireCompartment(foundRoutes, space); // Fire compartment filtering

                // calculate max routes, turn set to array
                this.routes = foundRoutes.toArray(new Route[foundRoutes.size()]);
                this.safeRoutes = safeRouteList.toArray(new Route[safeRouteList.size()]);

                // sort safe routes according to the weight getter
                // sort routes using safe routes as the reference
                ArrayUtils.sort(getWeightGetter().getRouteGenerator(), this.safeRoutes, new Object[][] {this.routes});

                // remove duplicates: a route whose first occurrence is earlier in the array is dropped
                for (int i = safeRoutes.length - 1; i >= 1; i--) {
                    // Scanning backwards, a route in safeRoutes equal to an earlier one is removed
                    // from both arrays, which keeps the two aligned.
                    if (ArrayUtils.indexOf(safeRoutes, safeRoutes[i]) < i) {
                        this.safeRoutes[i] = null;
                        this.routes[i] = null;
                    }
                }
                // remove null routes
                this.safeRoutes = ArrayUtils.removeNulls(safeRoutes);
                this.routes = ArrayUtils.removeNulls(routes);
            }
        }

        /**
         * Counts how many safeRoutes contain each generator sub-edge, then lists, for each route,
         * the sub-edges counted more than once. A sub-edge in routes 0 and 2 of three is listed
         * for both of those routes.
         */
        private RouteEdge[][] computeSharedEdges()
        {
            // holds in index ith, the shared edges of incoming routes[i]
            RouteEdge[][] routeSharedEdges = new RouteEdge[routes.length][];
            // A single route shares nothing, and with no routes the array is empty.
            if (routes.length == 1) {
                routeSharedEdges[0] = new RouteEdge[0];
            } else if (routes.length > 1) {
                // accumulate the edge inspection results here
                // count is the number of routes the edge is contained in
                HashMap<RouteEdge, Integer> sharedEdges = new HashMap<>(101);
                RouteGenerator routeGenerator = getWeightGetter().getRouteGenerator();
                Integer one = 1;

                // accumulate shared edges
                for (Route route : safeRoutes) {
                    RouteEdge[] routeEdgeArray = route.getEdges();
                    for (RouteEdge rawRE : routeEdgeArray) {
                        if (rawRE instanceof RouteGraphEdge) {
                            RouteGraphEdge re = (RouteGraphEdge) rawRE;
                            RouteEdge[] routeEdges = re.getRouteEdges(routeGenerator);
                            if (routeEdges != null) {
                                for (RouteEdge routeEdge : routeEdges) {
                                    Integer count = sharedEdges.get(routeEdge);
                                    if (count == null) {
                                        sharedEdges.put(routeEdge, one);
                                    } else {
                                        sharedEdges.put(routeEdge, ++count);
                                    }
                                }
                            }
                        }
                    }
                }

                // collect, per route, the edges contained in more than one route
                ArrayList<RouteEdge> actualSharedEdges = new ArrayList<>();
                for (int i = 0; i < safeRoutes.length; i++) {
                    for (RouteEdge rawRE : safeRoutes[i].getEdges()) {
                        if (rawRE instanceof RouteGraphEdge) {
                            RouteGraphEdge re = (RouteGraphEdge) rawRE;
                            RouteEdge[] routeEdges = re.getRouteEdges(routeGenerator);
                            if (routeEdges != null) {
                                for (RouteEdge routeEdge : routeEdges) {
                                    if (sharedEdges.get(routeEdge) > 1) {
                                        actualSharedEdges.add(routeEdge);
                                    }
                                }
                            }
                        }
                    }
                    // The list is copied and cleared for each route, so entry i holds only route
                    // i's shared sub-edges.
                    routeSharedEdges[i] = actualSharedEdges.toArray(new RouteEdge[actualSharedEdges.size()]);
                    actualSharedEdges.clear();
                }
            }
            return routeSharedEdges;
        }

        /**
         * Finds routes from the space's start end points to exit end points, then drops routes
         * that enter a fire zone with a higher priority number.
         */
        private ArrayList<Route> findRoutes(SSpace space)
        {
            ArrayList<Route> foundRoutes;
            // Corner starts use only type 5 end points; other starts use every end point except
            // type 5.
            boolean onlyCornerRoutes = isCornerStart();
            MergedSpace mergedSpace = routeProxy.getMergedSpace(space);
            RouteEndPoint[] endPoints = routeProxy.getEndPoints(mergedSpace);
            HashSet<RouteEndPoint> startEndPointSet = new HashSet<>();
            for (int i = 0; i < endPoints.length; i++) {
                // Filter the end points by type (type 5: corner start points):
                if ((onlyCornerRoutes && endPoints[i].getType() == 5)
                    || (!onlyCornerRoutes
                        && endPoints[i].getType() != 5)) {

                    startEndPointSet.add(endPoints[i]);
                }
            }

            // The targets are all end points of the exit components.
            Collection<IComponent> exitPointSet = getExitComponents();
            HashSet<RouteEndPoint> targetEndPointSet = new HashSet<>();
            for (IComponent exitElement : exitPointSet) {
                Collections.addAll(targetEndPointSet, routeProxy.getEndPoints(exitElement));
            }

            // In case of a single start end-point the shortest routes to all targets are
            // searched at once; otherwise each exit is routed back to the start end-points.

            foundRoutes = new ArrayList<>();

            // A single start is routed to all targets in one search; a start that is already an
            // exit gives a zero-length route.
            if (startEndPointSet.size() == 1) {
                RouteEndPoint startEndPoint = startEndPointSet.iterator().next();
                if (targetEndPointSet.contains(startEndPoint)) {
                    foundRoutes.add(createSingleEdgeRoute(startEndPoint));
                } else {
                    RouteEndPoint[] targetEndPoints =
                        targetEndPointSet.toArray(new RouteEndPoint[targetEndPointSet.size()]);
                    Route[] paths = routeProxy.getGraph().getShortestRoutes(startEndPoint, targetEndPoints);
                    if (paths != null && paths.length > 0) {
                        foundRoutes.addAll(Arrays.asList(paths));
                    }
                }
            } else {
                // With several starts, each exit is routed to the nearest start, and the route is
                // reversed to run from the space.
                for (RouteEndPoint exitEndPoint : targetEndPointSet) {
                    Route bestRoute;
                    if (startEndPointSet.contains(exitEndPoint)) {
                        bestRoute = createSingleEdgeRoute(exitEndPoint);
                    } else {
                        bestRoute = routeProxy.getShortestRoute(exitEndPoint, startEndPointSet);
                    }
                    if (bestRoute != null) {
                        bestRoute.reverse();
                        foundRoutes.add(bestRoute);
                    }
                }
            }

            // Prioritize the fire compartments
            if (spaceFireZones == null) {
                // Zones are built here if preCheck has not built them.
                computeFireZoneSpaces();
            }
            if (!spaceFireZones.isEmpty()) {
                Iterator<Route> it = foundRoutes.iterator();
                while (it.hasNext()) {
                    Route route = it.next();
                    // Each route starts from the space's priority, or from no limit when the space
                    // has none. Along the route, the priority tightens to each zone met, and a
                    // zone with a higher number drops the route: starting from zone 2, passing
                    // zone 1 and then zone 2 drops it.
                    Integer spacePriority = spaceFireZones.get(space);
                    if (spacePriority == null) {
                        spacePriority = Integer.MAX_VALUE;
                    }
                    RouteEdge[] aEdges = route.getEdges();
                    boolean removeEdge = false;
                    for (RouteEdge aRouteEdge : aEdges) {
                        if (aRouteEdge instanceof RouteGraphEdge) {
                            RouteGraphEdge aEdge = (RouteGraphEdge) aRouteEdge;
                            Integer edgeZone = getFireZoneId(aEdge);
                            if (edgeZone != null) {
                                if (edgeZone.intValue() > spacePriority.intValue()) {
                                    removeEdge = true;
                                    break;
                                } else {
                                    spacePriority = edgeZone;
                                }
                            }
                        }
                    }
                    if (removeEdge) {
                        it.remove();
                    }
                }
            }
            return foundRoutes;
        }

        private ArrayList<Route> filterByFireCompartment(ArrayList<Route> routeList, SSpace space)
        {
            // Each route is cut at the first edge whose fire compartment differs, by identity,
            // from the first edge's compartment. Without a model or fire compartments, routes are
            // kept whole. Every route keeps an entry, so the lists stay aligned.
            ArrayList<Route> safeRouteList = new ArrayList<>(); // passes fire comp. filter
            Model model = getTargetModel();
            if (model == null || model.getComponentCount(SFireCompartment.class, true) <= 0) {
                safeRouteList.addAll(routeList);
            } else {
                for (Route route : routeList) {
                    RouteEdge[] currentEdges = route.getEdges();
                    ArrayList<RouteEdge> safeEdges = new ArrayList<>(currentEdges.length);
                    Object compartmentCandidate = null;

                    for (int i = 0; i < currentEdges.length; i++) {
                        RouteGraphEdge rge = (RouteGraphEdge) currentEdges[i];
                        // The edge's compartment is the first compartment that intersects one of
                        // its spaces at threshold 0.8, or null when none does.
                        Object compartmentForEdge = null; // fire compartment intersecting a space of the edge by at least 0.8

                        IComponent[] components = rge.getComponents();
                        for (int j = 0; j < components.length; j++) {
                            if (components[j] instanceof SSpace) {
                                Collection<SFireCompartment> shared = compartmentationProxy.getIntersectionCompartments(
                                    components[j],
                                        SFireCompartment.class,
                                        0.8);
                                if (!shared.isEmpty()) {
                                    compartmentForEdge = shared.iterator().next();
                                    break;
                                }
                            }
                        }
                        // An edge with no compartment gives null, so a route that starts outside
                        // compartments continues only through edges that are also outside.
                        if (i == 0) {
                            // initialise first fire compartment for edge
                            compartmentCandidate = compartmentForEdge;
                        } else if (compartmentCandidate != compartmentForEdge) {
                            // next or no fire compartment for edge is problematic
                            break;
                        }
                        safeEdges.add(rge);
                    }
                    RouteEdge[] safeRouteEdges = safeEdges.toArray(new RouteEdge[safeEdges.size()]);
                    safeRouteList.add(new Route(safeRouteEdges));
                }
            }

            return safeRouteList;
        }

        /**
         * Uses the first containing storey. If that storey contains fire compartments, the last
         * one whose area overlaps the space wins; otherwise the storey itself is used.
         */
        private void resolveStoreyOrCompartment(SSpace space)
        {
            SortedSet<SEntity> containers = space.getRelated(SContains.class, false, SBuildingStorey.class);
            if (!containers.isEmpty()) {
                // there could be multiple storeys for a space so just use the first
                SBuildingStorey storey = (SBuildingStorey) containers.first();
                SortedSet<SEntity> compartments = storey.getRelated(SContains.class, true, SFireCompartment.class);
                if (compartments.isEmpty()) {
                    storeyOrCompartment = storey;
                } else {
                    ImmutableArea mySpaceArea = areasProxy.getArea(space);
                    for (SEntity entity : compartments) {
                        SFireCompartment compartment = (SFireCompartment) entity;
                        Area intersection = areasProxy.getAreaCopy(compartment);
                        intersection.intersect(mySpaceArea);
                        if (!intersection.isEmpty()) {
                            storeyOrCompartment = compartment; // May be multiple - keep the last one assigned
                        }
                    }
                }
            }
        }

        /**
         * A candidate row with the values it contributes to SpaceRouteData and the ordering used
         * to choose among them.
         */
        private final class SpaceUsageRow
            implements Comparable
        {
            private Number occupants = null;

            private Number travelDistance = null;

            private Number routeCount = null;

            private String startType = null;

            /**
             * Sorts rows descending by route count, then travel distance, then occupants, counting
             * null as 0: counts of 2 and null put the 2 first.
             */
            public int compareRows(SpaceUsageRow o)
            {
                int rv = compareNumbers(routeCount, o.routeCount);
                if (rv == 0) {
                    rv = compareNumbers(travelDistance, o.travelDistance);
                    if (rv == 0) {
                        rv = compareNumbers(occupants, o.occupants);
                    }
                }
                return rv;
            }

            private int compareNumbers(Number n1, Number n2)
            {
                double d1 = n1 != null ? n1.doubleValue() : 0.0;
                double d2 = n2 != null ? n2.doubleValue() : 0.0;
                // The negated comparison gives descending order.
                return -Double.compare(d1, d2);
            }

            @Override
            public int compareTo(Object other)
            {
                return compareRows((SpaceUsageRow) other);
            }
        }
    }

    /**
     * Components met on routes, grouped by key, together with exit groups of the spaces whose
     * routes pass through them, keyed by storey or compartment.
     */
    private class RouteGroup
    {
        private final HashMap<IComponent, ExitGroup> exitGroups = new HashMap<>();

        private final ComponentMeasures[] members;

        /**
         * Cached on the first call; postCheck calls it only after all routes have been grouped.
         */
        private ExitGroup bestGroup = null;

        protected RouteGroup(Collection<IComponent> components)
        {
            members = new ComponentMeasures[components.size()];
            int i = 0;
            for (IComponent c : components) {
                members[i++] = getComponentMeasures(c);
            }
        }

        /**
         * Returns the members whose width is 10.0 or more below the minimum: with 900 required,
         * 890 is flagged and 891 passes.
         */
        protected Collection<ComponentMeasures> getTooNarrowMembers(double minWidth)
        {
            Collection<ComponentMeasures> tooNarrow = null;
            for (ComponentMeasures m : members) {
                if (m.width != null && minWidth - m.width >= 10.0) {
                    if (tooNarrow == null) {
                        tooNarrow = new ArrayList<>();
                    }
                    tooNarrow.add(m);
                }
            }
            if (tooNarrow == null) {
                tooNarrow = Collections.emptyList();
            }
            return tooNarrow;
        }

        /**
         * Adds the space to the exit group for its storey or compartment, creating that group on
         * first use.
         */
        protected void addToExitGroup(SpaceRouteData data)
        {
            ExitGroup group = exitGroups.get(data.storeyOrCompartment);
            if (group == null) {
                group = new ExitGroup();
                exitGroups.put(data.storeyOrCompartment, group);
            }
            group.addSpace(data);
        }

        protected ExitGroup getBestExitGroup()
        {
            if (bestGroup == null) {
                for (ExitGroup group : exitGroups.values()) {
                    // Ties keep the first group found.
                    if (bestGroup == null || bestGroup.getTotalOccupancy() < group.getTotalOccupancy()) {
                        bestGroup = group;
                    }
                }
            }
            return bestGroup;
        }
    }

    private final class DoorRouteGroup
        extends RouteGroup
    {
        /**
         * Holds the crossing flag the group was created with; reportNarrowPassageways sums widths
         * only for groups where it is true.
         */
        private final boolean door;

        private DoorRouteGroup(Collection<IComponent> components, boolean door)
        {
            super(components);
            this.door = door;
        }
    }

    /**
     * Set of spaces that route through a group within one container, together with their summed
     * occupancy.
     */
    private final class ExitGroup
    {
        private final TreeSet<SSpace> spaces = new TreeSet<>();

        private Integer cachedOccupancy = null;

        private void addSpace(SpaceRouteData data)
        {
            spaces.add((SSpace) data.component);
        }

        /**
         * Occupancy is summed once and cached; spaces with null occupancy add nothing.
         */
        public int getTotalOccupancy()
        {
            if (cachedOccupancy == null) {
                int totalOccupancy = 0;
                for (SSpace space : spaces) {
                    SpaceRouteData data = getSpaceRouteData(space);
                    Number occupancy = data.occupancy;
                    if (occupancy != null) {
                        totalOccupancy += occupancy.intValue();
                    }
                }
                cachedOccupancy = totalOccupancy;
            }
            return cachedOccupancy.intValue();
        }

        public IComponent[] getSpaceArray()
        {
            return spaces.toArray(new IComponent[spaces.size()]);
        }

        /**
         * The key is built from sorted space ids, so exit groups with the same spaces pool their
         * door widths in postCheck.
         */
        private String buildKey()
        {
            StringBuilder key = new StringBuilder();
            for (SSpace space : spaces) {
                key.append(space.getId()).append('.');
            }
            return key.toString();
        }
    }
}
