/*
 * Rule that checks, for each space matching a start-space pattern in a three-column requirement
 * table, whether spaces matching the destination pattern lie within a maximum distance, lie beyond
 * a minimum distance, or share a route end point for direct access. preCheck scans the table once
 * per run to decide whether a classification and a route graph are needed, and builds the routes
 * if so. accept, exposed through getEntityFilter, filters spaces by the start column, and check
 * repeats that match, then walks each matching row, gathers candidate destinations (optionally
 * limited to the same storey) and hands them to the report methods. Distances come either from the
 * route graph's shortest path, weighted by a lazily built weight getter that visualize also uses,
 * or from the geometric distance between the two spaces. The UI hooks edit table cells through a
 * dialog, readObject converts older serialized table layouts, and classification renames are
 * carried into the start and destination patterns.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirementArray;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirementDialog;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.routeplugin.GraphComponent;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RoutePoint;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceVertex;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.visualizations.GeneratedRouteVisualizationTask;
import com.renlerex.saf.plugins.routeplugin.graph.weightgetters.RouteGraphEdgeWeightGetter;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.vecmath.Color3f;

/**
 * Checks the distances between spaces. The checks will be done only if both spaces can be found
 * from the model.
 */

@ExtensionInterface
public class DistancesBetweenSpacesConstraint
  extends DefaultRule
  implements EntityFilterInterface
{
    /**
     * Kept fixed so streams carrying the older fields that readObject looks for
     * (cpCaseSensitiveCheck, cpUsedKeyType, versionInStream below 3) still deserialize into this
     * class.
     */
    private static final long serialVersionUID = -2801683670915150063L;

    /**
     * Template for the start and destination cells. Slot 0 holds the usage (classification)
     * pattern, 1 the type, 2 the name and 3 the number, which is the order getSpaceAttributes
     * returns and requirementKeys labels. It seeds empty cells in the edit dialog and is the base
     * for arrays built in convertDataSourceSolution and readObject.
     */
    private static final TableCellRequirementArray defaultSpaceRequirement =
        new TableCellRequirementArray(new TableCellRequirement[] {
            new TableCellRequirement("SPACE_USAGE", "spaceUsage", null),
            new TableCellRequirement("SPACE_TYPE", "spaceType", null),
            new TableCellRequirement("SPACE_NAME", "spaceName", null),
            new TableCellRequirement("SPACE_NUMBER", "spaceNumber", null) });

    /**
     * Template for the third table column. The slot indices used throughout are 0 directAccess, 1
     * linearMeasurement, 2 inSameStorey, 3 maximumDistance and 4 minimumDistance. A fresh cell
     * therefore asks for a route-measured distance of at most 5000 within the same storey, with no
     * minimum.
     */
    private static final TableCellRequirementArray defaultDistanceRequirement =
        new TableCellRequirementArray(new TableCellRequirement[] {
            new TableCellRequirement("BOOLEAN", "directAccess", Boolean.FALSE),

            new TableCellRequirement("BOOLEAN", "linearMeasurement", Boolean.FALSE),

            new TableCellRequirement("BOOLEAN", "inSameStorey", Boolean.TRUE),

            new TableCellRequirement("LENGTH", "maximumDistance", 5000.0),

            new TableCellRequirement("LENGTH", "minimumDistance", 0.0) });

    /**
     * Three-column table (start, destination, requirement) in which every cell is a
     * TableCellRequirementArray or null; check evaluates each row on its own.
     */
    private TableParameter cpSpaceRequirements;

    /**
     * When false, space groups are skipped both as checked spaces in accept and as destinations in
     * findCandidateSpaces.
     */
    private BooleanParameter cpCheckSpaceGroups;

    /**
     * Holds either "Default" or "Metric"; getWeightGetter reads it to pick the route generator.
     */
    private EnumerationParameter cpRouteGenerator;

    /**
     * Classification used to compute slot 0 of a space's attributes; while it is unset, that slot
     * is null for every space.
     */
    private ClassificationParameter rpClassification;

    /**
     * Format marker of the serialized table. readObject reads the stored value, converts tables
     * written with 0, 1 or 2, and then resets it to 3.
     */
    private int versionInStream = 3;

    /**
     * Cached for one check run. It is transient, so it is never serialized, and getWeightGetter
     * rebuilds it on demand after preCheck clears it.
     */
    private transient RouteGraphEdgeWeightGetter weightGetter = null;

    /**
     * Resource keys that label the four space-requirement slots, indexed in the same order as
     * getSpaceAttributes and defaultSpaceRequirement.
     */
    private static final String[] requirementKeys = new String[] {
      "usageIs", "typeIs", "nameIs", "numberIs"};

    /**
     * Colour for the checked (problem) spaces in visualize; the information colour below marks the
     * candidate spaces.
     */
    private static final Color3f problemSpaceColor = new Color3f(0.8f, 0.4f, 0.6f);

    private static final Color3f informationSpaceColor = new Color3f(0.4f, 0.6f, 0.8f);

    /**
     * Column identifiers passed to every TableParameter construction, in the constructor and in
     * readObject, so a rebuilt table keeps the same layout.
     */
    private static final String[] requirementColumnNames = new String[]
    {
      "start", "destination", "requirement"
    };

    /**
     * Entries of the routing-method choice. The string "Metric" is compared literally in
     * getWeightGetter and in the combo box renderer, and any other value falls back to the default
     * generator.
     */
    private static final String[] routeGeneratorNames = new String[]
    {
      "Default", "Metric"
    };

    /**
     * Builds the four control parameters with the ids that getParameterTemplateKeyToIdMap maps
     * template keys to; readObject repeats these constructions for any parameter a stream lacks.
     */
    public DistancesBetweenSpacesConstraint()
    {
        cpSpaceRequirements = new TableParameter(this, "requiredLocations", requirementColumnNames);

        cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
        cpRouteGenerator =
            new EnumerationParameter(this, "cpRouteGenerator", routeGeneratorNames);
        rpClassification = new ClassificationParameter(this, "rpClassification");

        // Lets the table be filled from an external data source, which convertDataSourceSolution
        // turns into rows; readObject sets this again after deserializing, as the constructor
        // does.
        cpSpaceRequirements.setDataSourceRequirement(DataSourceRequirements.SPACE_DISTANCES);
    }

    /**
     * Builds the weight getter from the currently selected generator at most once, until preCheck
     * resets the field, so a changed routing method takes effect on the next check run. Route
     * lengths in measureDistance and the routes drawn in visualize both use the generator held by
     * this object.
     */
    private RouteGraphEdgeWeightGetter getWeightGetter() {
      if (weightGetter == null) {
        RouteGenerator routeGenerator;
        if ("Metric".equals(cpRouteGenerator.getEnumValue().getSelectedItem())) {
          routeGenerator = Proxies.get(this).getRouteProxy().getMetricRouteGenerator();
        } else {
          routeGenerator = Proxies.get(this).getRouteProxy().getDefaultRouteGenerator();
        }
        weightGetter = new RouteGraphEdgeWeightGetter(routeGenerator);

        // Gives all edges other than space edges a very high weight.
        weightGetter.setWeightForOtherEdges(100000.0);
      }
      return weightGetter;
    }

    /**
     * Only SSpace entities are checked, which is why accept and check cast their argument to
     * SSpace.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SSpace.class;
    }

    /**
     * Admits a space only if it is not an excluded space group and its four attributes match the
     * start cell (column 0) of at least one row. A space that no start cell matches is rejected
     * here.
     */
    @Override
    public boolean accept(Entity e)
    {
        SSpace space = (SSpace) e;

        if (!cpCheckSpaceGroups.getBooleanValue() && space.isSpaceGroup()) {
          return false;
        }

        if (findMatchingRequirementRows(getSpaceAttributes(space),
                                        0).length == 0) {
          return false;
        }

        return true;
    }

    /**
     * Returns this rule, so the accept method above serves as its entity filter.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * Sets up the editor: the routing choice shows icons, the table is made read-only so cells
     * change only through the double-click dialog, and all three columns render a text summary
     * instead of the raw array.
     */
    @Override
    public void initUiComponents()
    {
        cpRouteGenerator.setRenderer(new RouteGeneratorComboBoxRenderer());

        JTable table = cpSpaceRequirements.getTable();
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                editRequirementOnDoubleClick(e);
            }
        });

        DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();
        // Blocks in-place editing; editRequirementOnDoubleClick writes the dialog result back with
        // setValueAt instead.
        model.setEditable(false);
        // Declaring this column class for all three columns lets the renderer registered below for
        // TableCellRequirementArray be used in every column.
        model.setColumnClass(0, TableCellRequirementArray.class);
        model.setColumnClass(1, TableCellRequirementArray.class);
        model.setColumnClass(2, TableCellRequirementArray.class);

        table.setDefaultRenderer(TableCellRequirementArray.class, new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
            {
                // Null cells and other values fall through to the default text rendering
                // unchanged; columns 0 and 1 show the space pattern and column 2 the distance
                // summary.
                if (value instanceof TableCellRequirementArray) {
                    switch (col) {
                        case 0:
                        case 1: {
                            TableCellRequirementArray reqArray = (TableCellRequirementArray) value;
                            value = describeSpaceRequirement(reqArray);
                            break;
                        }
                        case 2: {
                            TableCellRequirementArray distanceRequirement =
                                (TableCellRequirementArray) value;
                            value = describeDistanceRequirement(distanceRequirement);
                            break;
                        }
                    }
                }
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                                           col);
            }
        });
    }

    /**
     * Opens the requirement dialog for the selected cell on a left double-click, but only while no
     * data source solution is attached to the table.
     */
    private void editRequirementOnDoubleClick(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)
            && (cpSpaceRequirements.getDataSourceSolution() == null)) {
            JTable table = cpSpaceRequirements.getTable();
            // Uses the current selection rather than the click point. A column outside 0 to 2,
            // such as -1 when nothing is selected, leaves title null, so no dialog opens.
            int col = table.getSelectedColumn();
            int row = table.getSelectedRow();
            if ((row >= 0) && (row < table.getRowCount())) {
                TableCellRequirementArray requirementArray =
                    (TableCellRequirementArray) table.getValueAt(row, col);

                String title = null;
                if (col == 0) {
                    title = getString("StartSpace");
                    // An empty cell is edited starting from the matching template, so the dialog
                    // always receives a non-null array.
                    if (requirementArray == null) {
                        requirementArray = defaultSpaceRequirement;
                    }
                } else if (col == 1) {
                    title = getString("DestinationSpace");
                    if (requirementArray == null) {
                        requirementArray = defaultSpaceRequirement;
                    }
                } else if (col == 2) {
                    title = getString("Requirements");
                    if (requirementArray == null) {
                        requirementArray = defaultDistanceRequirement;
                    }
                }

                if (title != null) {
                  Classification classification =
                      rpClassification.getClassification();
                  TableCellRequirementDialog dialog = new TableCellRequirementDialog(
                                                              title, requirementArray,
                                                              classification,
                                                              getResourceBundle());
                    Ui.centerInContainer(dialog, table);
                    dialog.setVisible(true);
                    // The cell is replaced only when the dialog closes with OK; any other button
                    // leaves the old value, including null.
                    if (dialog.getButton() == TableCellRequirementDialog.OK_BUTTON) {
                        table.setValueAt(dialog.getValue(), row, col);
                    }
                }
            }
        }
    }

    /**
     * Evaluation needs a non-empty requirement table and at least one SSpace among the checked
     * components.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return !ConstraintUtils.isEmpty(cpSpaceRequirements) &&
               ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class) != 0;
    }

    /**
     * Explains why the result is irrelevant. An empty table is reported first; otherwise the
     * comment concerns missing spaces and takes into account whether a checking selection set is
     * present.
     */
    @Override
    public String getIrrelevantComment()
    {
        if (ConstraintUtils.isEmpty(cpSpaceRequirements)) {
            return ConstraintUtils.getCommonIrrelevantComment(cpSpaceRequirements);
        }

        return ConstraintUtils.getCommonIrrelevantComment(
                                Proxies.get(this).getSelectionProxy().getCheckingSelectionSet()
                                                            .isPresent(), SSpace.class);
    }

    /**
     * Returns the four attributes that space patterns are matched against: the classification from
     * rpClassification (null when none is chosen), then type, name and number. The order must stay
     * aligned with requirementKeys and the slots of defaultSpaceRequirement, because
     * describeRequirementFor indexes both by position.
     */
    private String[] getSpaceAttributes(SSpace space) {
      String classification = null;
      Classification tmp = rpClassification.getClassification();
      if (tmp != null) {
        classification = tmp.getClassification(space);
      }
      return new String[] {
        classification, space.getType(false),
        space.getNameProperty().getStringValue(), space.getSpaceNumberProperty().getStringValue()};
    }

    /**
     * Collects, in ascending order, the rows whose cell in the given column is non-null and
     * matches the attributes. Matches are written into an array sized for all rows and then copied
     * into one of exactly count entries. For example, with five rows where rows 1 and 3 match,
     * rowsWhere is {1,3,0,0,0} and the result is {1,3}. An empty table yields an empty array.
     */
    private int[] findMatchingRequirementRows(String[] entityAttributes, int column) {
        DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();

        int rows = model.getRowCount();
        int[] rowsWhere = new int[rows];
        int count = 0;
        for (int i = 0; i < rows; i++) {
            TableCellRequirementArray requirementArray =
                (TableCellRequirementArray) model.getValueAt(i, column);
            if ((requirementArray != null) && requirementArray.matches(entityAttributes)) {
                rowsWhere[count++] = i;
            }
        }

        int[] result = new int[count];
        System.arraycopy(rowsWhere, 0, result, 0, count);
        return result;
    }

    /**
     * Runs once per check run, before any check call. It decides from the table whether a
     * classification and a route graph are needed, reports a missing classification, and prepares
     * the routes.
     */
    @Override
    public void preCheck()
    {
        boolean classificationNeeded = false;
        boolean routeNeeded = false;

        DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();

        int rows = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            TableCellRequirementArray usageRequirementArray1 =
                    (TableCellRequirementArray) model.getValueAt(i, 0);
            TableCellRequirementArray usageRequirementArray2 =
                    (TableCellRequirementArray) model.getValueAt(i, 1);
            TableCellRequirementArray distanceRequirementArray =
                    (TableCellRequirementArray) model.getValueAt(i, 2);

            // Slot 0 is the usage/classification pattern; any start or destination cell whose slot
            // 0 is not a match-any value according to ConstraintUtils.isMatchAnyString means a
            // classification is needed.
            if (!classificationNeeded) {
              if ((usageRequirementArray1 != null)
                  && (!ConstraintUtils.isMatchAnyString(usageRequirementArray1.getRequirement(0).getValue())))
              {
                classificationNeeded = true;
              }
              if ((usageRequirementArray2 != null)
                  && (!ConstraintUtils.isMatchAnyString(usageRequirementArray2.getRequirement(0).getValue())))
              {
                classificationNeeded = true;
              }
            }

            if (!routeNeeded) {
              // Slot 1 is linearMeasurement; a row measured along routes (FALSE) needs the route
              // graph and generated routes.
              if ((distanceRequirementArray != null)
                  && (Boolean.FALSE.equals(
                      distanceRequirementArray.getValue(1))))
              {
                routeNeeded = true;
              }
            }
        }

        // Reported only when some row actually filters on classification; otherwise slot 0 is
        // simply null for every space.
        if (classificationNeeded && (rpClassification.getClassification() == null)) {
          ProblemFactory.createMissingClassificationProblem(this,
                                                            rpClassification);
        }

        // Dropping the cached getter makes getWeightGetter rebuild it from the current routing
        // choice; the graph's static weight getter is set before the routes are calculated and
        // generated with the same generator.
        weightGetter = null;
        if (routeNeeded) {
          RouteGraph.setWeightGetter(getWeightGetter());
          Proxies.get(this).getRouteProxy().calculateRouteGraph();
          Proxies.get(this).getRouteProxy().generateRoutes(
                                    getWeightGetter().getRouteGenerator());
        }
    }

    /**
     * Evaluates every row whose start cell matches this space. For each complete row it reads the
     * distance options, collects candidate destinations (optionally limited to the space's
     * storey), and reports missing candidates, missing direct access, or distances outside the
     * range.
     */
    @Override
    public void check(final Entity checkedEntity)
    {
        SSpace space = (SSpace) checkedEntity;

        int[] select = findMatchingRequirementRows(getSpaceAttributes(space), 0);
        // This also stops spaces that reach check without passing accept.
        if (select.length == 0) {
          return;
        }

        DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();
        for (int i = 0; i < select.length; i++) {
            TableCellRequirementArray spaceRequirement1 =
                (TableCellRequirementArray) model.getValueAt(select[i], 0);
            TableCellRequirementArray spaceRequirement2 =
                (TableCellRequirementArray) model.getValueAt(select[i], 1);
            TableCellRequirementArray distanceRequirement =
                (TableCellRequirementArray) model.getValueAt(select[i], 2);

            if ((spaceRequirement1 == null) || (spaceRequirement2 == null)
                || (distanceRequirement == null)) {
              // Skip rows without start space, destination space and distance requirement.
              continue;
            }

            // Index 0 is directAccess, 2 inSameStorey, 1 linearMeasurement (true means
            // straight-line distance), 3 the maximum and 4 the minimum; defaultDistanceRequirement
            // is passed with each index.
            boolean directAccess = ((Boolean) distanceRequirement.getValue(
                                           0,
                                           defaultDistanceRequirement)).booleanValue();
            boolean sameStorey = ((Boolean) distanceRequirement.getValue(
                                           2,
                                           defaultDistanceRequirement)).booleanValue();
            boolean directDistance = ((Boolean) distanceRequirement.getValue(
                                           1,
                                           defaultDistanceRequirement)).booleanValue();
            double maxRequirement = ((Number) distanceRequirement.getValue(
                                           3,
                                           defaultDistanceRequirement)).doubleValue();
            // The sign is dropped, so a maximum entered as -3000 is treated as 3000; a value of 0
            // turns the bound off below.
            maxRequirement = Math.abs(maxRequirement);

            double minRequirement = ((Number) distanceRequirement.getValue(
                                           4,
                                           defaultDistanceRequirement)).doubleValue();
            minRequirement = Math.abs(minRequirement);

            SBuildingStorey storey = null;
            // If the storey lookup does not yield an SBuildingStorey, storey stays null and
            // candidates are taken from the whole model instead.
            if (sameStorey) {
                SEntity storeyEntity = ConstructionUtils.getStoreyObject(space);
                if (storeyEntity instanceof SBuildingStorey) {
                    storey = (SBuildingStorey) storeyEntity;
                }
            }

            // check the possible spaces to measure to against spaceRequirement2.
            SSpace[] candidateSpaces = findCandidateSpaces(spaceRequirement2, storey, space);

            // Warn if no spaces were found to measure to
            if ((candidateSpaces.length == 0) && ((maxRequirement > 0) || directAccess)) {
                // This warning is limited to rows with a maximum or with direct access; a row with
                // only a minimum stays silent when nothing matches.
                reportNoCandidateSpaces(space, spaceRequirement2, storey);
            }

            // Direct access replaces the distance checks entirely, and the row's maximum and
            // minimum are then ignored. Otherwise both bounds can fire independently, and each
            // report method measures every candidate again.
            if (directAccess) {
                reportNoDirectAccess(space, candidateSpaces, spaceRequirement1, spaceRequirement2);
            } else {
                if (maxRequirement > 0) {
                    reportTooFarAway(space, candidateSpaces, spaceRequirement1, spaceRequirement2,
                                     maxRequirement, directDistance);
                }
                if (minRequirement > 0) {
                    reportTooNear(space, candidateSpaces, spaceRequirement1, spaceRequirement2,
                                  minRequirement, directDistance);
                }
            }
        }
    }

    /**
     * Gathers destinations: the spaces related to the storey through SContains when a storey is
     * given, otherwise every SSpace in the target model. The checked space itself is excluded,
     * space groups pass only when checkSpaceGroups is on, and the rest must match the destination
     * pattern.
     */
    private SSpace[] findCandidateSpaces(TableCellRequirementArray spaceRequirement,
                                         SBuildingStorey storey, SSpace space)
    {
        ArrayList<SSpace> spaceSet = new ArrayList<>();

        if (storey != null) {
            spaceSet.addAll(storey.getRelated(SContains.class, true, SSpace.class));
        }
        else {
            for (Enumeration<?> spaces = getTargetModel().getEntities(SSpace.class);
                spaces.hasMoreElements();) {
                spaceSet.add((SSpace) spaces.nextElement());
            }
        }

        ArrayList<SSpace> result = new ArrayList<>();
        for (SSpace s : spaceSet) {
            if ((s != space) && ((!s.isSpaceGroup()) || cpCheckSpaceGroups.getBooleanValue())) {
                if (spaceRequirement.matches(getSpaceAttributes(s))) {
                  result.add(s);
                }
            }
        }

        return result.toArray(new SSpace[result.size()]);
    }

    /**
     * Renders a space pattern as label = value pairs for its non-null slots, joined with ": ". For
     * example, values {null, "Office", null, "101"} give the typeIs label with " = Office", then
     * ": ", then the numberIs label with " = 101". All-null values yield an empty string.
     */
    private String describeSpaceRequirement(TableCellRequirementArray requirementArray)
    {
        Object[] values = requirementArray.getValues();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                if (buf.length() > 0) {
                    buf.append(": ");
                }
                buf.append(getString(requirementKeys[i]));
                buf.append(" = ");
                if (values[i] != null) {
                    buf.append(values[i]);
                }
                else {
                    buf.append(ConstraintUtils.getUndefinedType());
                }
            }
        }

        return buf.toString();
    }

    /**
     * Summarises a distance cell. Direct access alone produces only its label. Otherwise the parts
     * are, in order: the same-storey label when set, the straight-distance label when
     * linearMeasurement is true (the route label otherwise), then the maximum and minimum when
     * above zero, formatted in the current length unit and joined with ", ". The default cell
     * gives same storey, route and a maximum of 5000, with no minimum part.
     */
    private String describeDistanceRequirement(TableCellRequirementArray requirementArray)
    {
        Boolean directAccess = (Boolean) requirementArray.getValue(0);
        Boolean sameStorey = (Boolean) requirementArray.getValue(2);
        Boolean directDistance = (Boolean) requirementArray.getValue(1);
        Number maxReq = (Number) requirementArray.getValue(3);
        Number minReq = (Number) requirementArray.getValue(4);

        StringBuilder buf = new StringBuilder();

        if ((directAccess != null) && directAccess.booleanValue()) {
            buf.append(getString("directAccessIs"));
        } else {

            // Fetched only in this branch because the direct-access summary shows no lengths.
            LengthFormat format = Proxies.get(this)
                                         .getUnitSettingProxy().getLengthFormat();

            if ((sameStorey != null) && sameStorey.booleanValue()) {
                buf.append(getString("inSameStoreyIs"));
            }

            if ((directDistance != null) && directDistance.booleanValue()) {
                if (buf.length() > 0) {
                    buf.append(", ");
                }
                buf.append(getString("directDistanceIs"));
            }
            else {
                if (buf.length() > 0) {
                    buf.append(", ");
                }
                buf.append(getString("routeIs"));
            }

            if ((maxReq != null) && (maxReq.doubleValue() > 0)) {
                if (buf.length() > 0) {
                    buf.append(", ");
                }
                buf.append(getString("maximumDistance", format.format(maxReq)));
            }

            if ((minReq != null) && (minReq.doubleValue() > 0)) {
                if (buf.length() > 0) {
                    buf.append(", ");
                }
                buf.append(getString("minimumDistance", format.format(minReq)));
            }
        }

        return buf.toString();
    }

    /**
     * Like describeSpaceRequirement, but for every slot the pattern constrains it shows the
     * checked space's actual attribute, or the undefined-type text when that attribute is null.
     * The result names the classification, type, name or number that made the row apply to this
     * space.
     */
    private String describeRequirementFor(SSpace space, TableCellRequirementArray requirementArray)
    {
        String[] spaceAttributes = getSpaceAttributes(space);
        Object[] values = requirementArray.getValues();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                if (buf.length() > 0) {
                    buf.append(": ");
                }
                buf.append(getString(requirementKeys[i]));
                buf.append(" = ");
                if (spaceAttributes[i] != null) {
                    buf.append(spaceAttributes[i]);
                }
                else {
                    buf.append(ConstraintUtils.getUndefinedType());
                }
            }
        }

        return buf.toString();
    }

    /**
     * Records that no destination matched. The subcategory key joins the problem key with the
     * destination description, which groups all spaces failing the same pattern, and appending
     * checked.toString() makes the problem id distinct per space. The comment text differs when
     * the search was limited to a storey.
     */
    private void reportNoCandidateSpaces(SSpace checked,
                                         TableCellRequirementArray spaceRequirement,
                                         SBuildingStorey storey)
    {
        // Argument order matters for the resource texts: index 0 is the destination pattern, 1 the
        // space name, and 2 the storey name, or an empty string when the whole model was searched.
        Object[] messageArgs = new Object[] {
          describeSpaceRequirement(spaceRequirement),
          checked.getDisplayNameForReport(),
          ((storey != null) ? storey.getDisplayNameForReport() : "")
        };

        String problemKey = "noReqSpaces";
        String subCatKey = problemKey + messageArgs[0];
        Problem problem = createProblem(subCatKey + checked.toString(), IssueSeverity.NORMAL);
        problem.setName(messageArgs[1].toString());
        problem.addEntity(checked);
        problem.setGeneratedComment(
                    getString((storey != null) ? "issueNoSpacesInStoreyComment"
                                               : "issueNoSpacesInModelComment", messageArgs));

        ProblemCategory category = getCategory(problemKey);
        ProblemCategory subCat = getSubCategory(subCatKey, category);

        subCat.addIssue(problem);
        subCat.setName(messageArgs[0].toString());
        category.setName(getString("categoryNameNoSpaces"));
    }

    /**
     * Direct access is satisfied if any candidate shares a route end point with the checked space,
     * and the first such candidate ends the method without a problem. Otherwise one MAJOR problem
     * lists the checked space and every candidate as information. With no candidates the loop is
     * empty, so this problem is raised as well, next to the no-candidates warning from check.
     */
    private void reportNoDirectAccess(SSpace checked, SSpace[] candidateSpaces,
                                      TableCellRequirementArray spaceRequirement1,
                                      TableCellRequirementArray spaceRequirement2)
    {
      for (int i = 0; i < candidateSpaces.length; i++) {
        if (hasSharedRouteEndPoint(checked, candidateSpaces[i])) {
          return;
        }
      }

      // Indices 0 to 5 form the argument array for the resource texts: start description,
      // destination pattern, space name, the pattern again, an empty slot where the distance
      // problems put a length, and the measurement label.
      Object[] messageArgs = new Object[] {
        describeRequirementFor(checked, spaceRequirement1),
        describeSpaceRequirement(spaceRequirement2),
        checked.getDisplayNameForReport(),
        describeSpaceRequirement(spaceRequirement2),
        "", getString("directAccessIs")
      };

      String problemKey = "noDirectAccess";
      // Subcategories group problems with the same start attributes, destination pattern and
      // measurement label.
      String subCatKey = problemKey + messageArgs[0] + messageArgs[1] + messageArgs[5];
      Problem problem = createProblem(subCatKey + checked.toString(), IssueSeverity.MAJOR);
      problem.setName(checked.getDisplayNameForReport());
      problem.addEntity(checked);

      for (int i = 0; i < candidateSpaces.length; i++) {
          problem.addEntity(candidateSpaces[i]);
          problem.assignDecisionState(candidateSpaces[i], DecisionState.INFORMATION);
      }

      problem.setGeneratedComment(getString("issueNoDirectAccessComment", messageArgs));

      ProblemCategory category = getCategory(problemKey);
      ProblemCategory subCat = getSubCategory(subCatKey, category);

      subCat.addIssue(problem);
      subCat.setName(getString("subCatName", messageArgs));
      category.setName(getString("categoryNameNoDirectAccess"));
    }

    /**
     * Reports the checked space when no candidate lies within maxDistance. Candidates are measured
     * in order, and the first one within range ends the search; otherwise nearest tracks the
     * smallest distance measured. Unreachable candidates measure Double.MAX_VALUE, so if every
     * candidate is unreachable, or there are none, nearest keeps that value and nothing is
     * reported.
     */
    private void reportTooFarAway(SSpace checked, SSpace[] candidateSpaces,
                                  TableCellRequirementArray spaceRequirement1,
                                  TableCellRequirementArray spaceRequirement2,
                                  double maxDistance, boolean directDistance)
    {
        // candidateSpaces contains a list of all spaces that is interesting. If nearest within
        // requirement, then no issue is made.

        boolean accepted = false;
        double nearest = Double.MAX_VALUE;

        for (int i = 0; i < candidateSpaces.length; i++) {
            double distance = measureDistance(checked, candidateSpaces[i], !directDistance);

            // no problem if anyone is near enough
            if (distance <= maxDistance) {
              accepted = true;
              break;
            }
            nearest = Math.min(nearest, distance);
        }

        if ((nearest < Double.MAX_VALUE) && !accepted) {
          LengthFormat format = Proxies.get(this)
                                       .getUnitSettingProxy().getLengthFormat();

            Object[] messageArgs =
                new Object[] {
                  describeRequirementFor(checked, spaceRequirement1),
                  describeSpaceRequirement(spaceRequirement2),
                  checked.getDisplayNameForReport(),
                  describeSpaceRequirement(spaceRequirement2),
                  format.format(maxDistance),
                  getString((directDistance ? "directDistanceIs" : "routeIs"))
                };

                // The "direct" or "route" prefix on the problem id is what visualize tests with
                // startsWith to decide how to draw the connection.
                String id = directDistance ? "direct" : "route";
                String problemKey = "maxDistance";
                String subCategoryKey = problemKey + messageArgs[0] + messageArgs[1]
                                        + messageArgs[5];
                Problem problem =
                    createProblem(id + subCategoryKey + "maxDistance" + checked.toString(),
                                  IssueSeverity.NORMAL);

                // Sorting by nearest orders these issues by the distance to the closest candidate.
                problem.setSorterKey(nearest);

                // Severity scales with the overshoot. With maxDistance 5000, a nearest of 5400 is
                // below 5500 and becomes MINOR, 12000 exceeds 10000 and becomes MAJOR, and 7000
                // stays NORMAL.
                if (nearest < (1.1 * maxDistance)) {
                    problem.setSeverity(IssueSeverity.MINOR);
                }
                else
                    if (nearest > (2 * maxDistance)) {
                        problem.setSeverity(IssueSeverity.MAJOR);
                    }
            problem.setName(checked.getDisplayNameForReport() + " "
                            + format.format(nearest));
                problem.addEntity(checked);

                // All candidates are attached as information entities, which visualize then uses
                // as the targets of its connections.
                for (int i = 0; i < candidateSpaces.length; i++) {
                    problem.addEntity(candidateSpaces[i]);
                    problem.assignDecisionState(candidateSpaces[i], DecisionState.INFORMATION);
                }

                StringBuilder buf =
                    new StringBuilder(getString("issueTooFarAwayComment", messageArgs));
                if (nearest < Double.MAX_VALUE) {
                    buf.append(" ").append(getString("issueDistanceToNearest",
                                                     format.format(nearest)));
                }

                problem.setGeneratedComment(buf.toString());

                ProblemCategory categeory = getCategory(problemKey);
                ProblemCategory subCat = getSubCategory(subCategoryKey, categeory);

                subCat.addIssue(problem);
                subCat.setName(getString("subCatName", messageArgs));
                categeory.setName(getString("categoryNameTooFar"));
            }
    }

    /**
     * Unlike reportTooFarAway, this creates one problem for each candidate closer than
     * minDistance, and each problem names only that candidate. nearest is the running minimum over
     * the too-near candidates seen so far, so a later problem's severity and name reflect the
     * closest one up to that point.
     */
    private void reportTooNear(SSpace checked, SSpace[] candidateSpaces,
                               TableCellRequirementArray spaceRequirement1,
                               TableCellRequirementArray spaceRequirement2,
                               double minDistance, boolean directDistance)
    {
        double nearest = Double.MAX_VALUE;

        for (int i = 0; i < candidateSpaces.length; i++) {
            double d = measureDistance(checked, candidateSpaces[i], !directDistance);
            // The negated comparison also counts a NaN distance as too near, while an unreachable
            // candidate (Double.MAX_VALUE) never is.
            if (!(d >= minDistance)) {
                LengthFormat format = Proxies.get(this)
                                             .getUnitSettingProxy().getLengthFormat();

                Object[] messageArgs =
                    new Object[] {
                      describeRequirementFor(checked, spaceRequirement1),
                      describeSpaceRequirement(spaceRequirement2),
                      checked.getDisplayNameForReport(),
                      describeSpaceRequirement(spaceRequirement2),
                      format.format(minDistance),
                      getString((directDistance ? "directDistanceIs" : "routeIs"))
                    };

                nearest = Math.min(nearest, d);

                String id = directDistance ? "direct" : "route";
                String problemKey = "minDistance";
                String subCategoryKey = problemKey + messageArgs[0] + messageArgs[1]
                                        + messageArgs[5];
                Problem problem =
                    createProblem(id + subCategoryKey + "minDistance" + checked.toString(),
                                  IssueSeverity.NORMAL);
                // Negated, so a smaller distance gives a larger sorter key.
                problem.setSorterKey( -1 * nearest);

                // With minDistance 1000, a nearest of 950 gives a ratio of 0.95 and becomes MINOR,
                // 400 gives 0.4 and becomes MAJOR, and 700 stays NORMAL.
                if ((nearest / minDistance) > 0.9) {
                    problem.setSeverity((IssueSeverity.MINOR));
                }
                else
                    if ((nearest / minDistance) < 0.5) {
                        problem.setSeverity((IssueSeverity.MAJOR));
                    }
                problem.setName(checked.getDisplayNameForReport() + " "
                                + format.format(nearest));

                problem.addEntity(checked);
                problem.addEntity(candidateSpaces[i]);
                problem.assignDecisionState(candidateSpaces[i], DecisionState.INFORMATION);

                StringBuilder buf =
                    new StringBuilder(getString("issueTooNearComment", messageArgs));
                if (nearest < Double.MAX_VALUE) {
                    buf.append(" ").append(getString("issueDistanceToNearest",
                                                     format.format(nearest)));
                }

                problem.setGeneratedComment(buf.toString());

                ProblemCategory categeory = getCategory(problemKey);
                ProblemCategory subCat = getSubCategory(subCategoryKey, categeory);

                subCat.addIssue(problem);
                subCat.setName(getString("subCatName", messageArgs));
                categeory.setName(getString("categoryNameTooNear"));
            }
        }
    }

    /**
     * Compares every end point of one space with every end point of the other using equals; a
     * single match counts as a shared connection.
     */
    private boolean hasSharedRouteEndPoint(SSpace space1, SSpace space2)
    {
        RouteProxy rp = Proxies.get(this).getRouteProxy();
        RouteEndPoint[] endPoints1 = rp.getEndPoints(space1);
        RouteEndPoint[] endPoints2 = rp.getEndPoints(space2);

        for (int i = 0; i < endPoints1.length; i++) {
            for (int j = 0; j < endPoints2.length; j++) {
                if (endPoints1[i].equals(endPoints2[j])) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * When measureRectilinear is true, measures the shortest route between the spaces' graph
     * vertices using this rule's weight getter; when false, takes the geometric distance between
     * the two spaces. The result is Double.MAX_VALUE when no route is found or when both spaces
     * lack a vertex, and the report methods treat that value as unreachable.
     */
    private double measureDistance(SSpace sp1, SSpace sp2, boolean measureRectilinear)
    {
        double dist = Double.MAX_VALUE;
        if (measureRectilinear) {
            SpaceVertex v1 = Proxies.get(this).getRouteProxy().getGraphComponent()
                                        .getSpaceVertex(sp1);
            SpaceVertex v2 = Proxies.get(this).getRouteProxy().getGraphComponent()
                                        .getSpaceVertex(sp2);
            if (v1 != v2) {
                // The weight getter is held statically on RouteGraph, so it is set again right
                // before each shortest-route query.
                RouteGraph.setWeightGetter(getWeightGetter());
                Route r = Proxies.get(this).getRouteProxy().getGraph()
                                 .getShortestRoute(v1, v2);
                if (r != null) {
                    // The length is measured with the same generator that the weights were built
                    // from.
                    double len =
                        r.getLength(getWeightGetter().getRouteGenerator());
                    if (len < dist) {
                        dist = len;
                    }
                }
            }
            else if (v1 != null) {
                // origin and destination share the same vertex so shortest distance is zero
                dist = 0;
            }
        }
        else {
            Point s1 = new Point();
            Point s2 = new Point();
            // Only the returned distance is used; s1 and s2 serve as scratch points.
            dist = GeomUtils.distance(sp1, sp2, s1, s2);
        }

        return dist;
    }

    /**
     * Replaces the whole table with one row per source row. The start and destination cells are
     * built from the data source's classification, type, name and number columns, and the
     * requirement column stays null, so check skips such rows until a distance requirement is
     * present.
     */
    @Override
    public void convertDataSourceSolution(DataSourceSolution dataSourceSolution,
                                          TableParameter controlParameter)
    {
      ColumnReference spaceType1 = dataSourceSolution.getColumnReference("SpaceType1");
      ColumnReference spaceName1 = dataSourceSolution.getColumnReference("SpaceName1");
      ColumnReference spaceNumber1 = dataSourceSolution.getColumnReference("SpaceNumber1");
      ColumnReference spaceClassification1 =
          dataSourceSolution.getColumnReference("SpaceClassification1");

      ColumnReference spaceType2 = dataSourceSolution.getColumnReference("SpaceType2");
      ColumnReference spaceName2 = dataSourceSolution.getColumnReference("SpaceName2");
      ColumnReference spaceNumber2 = dataSourceSolution.getColumnReference("SpaceNumber2");
      ColumnReference spaceClassification2 =
          dataSourceSolution.getColumnReference("SpaceClassification2");

      DefaultTableParameterModel sm = dataSourceSolution.getTableModel();
      DefaultTableParameterModel tm = controlParameter.getTableModel();
      // Clears existing rows first, so a repeated conversion never duplicates them.
      tm.setRowCount(0);
      for (int row = 0; row < sm.getRowCount(); row++) {
        // The classification column fills slot 0 and the SpaceType column fills slot 1, in the
        // order of defaultSpaceRequirement.
        String type1 =
            (String) sm.getValueAt(row, spaceClassification1.getSourceColumn());
        String usage1 =
            (String) sm.getValueAt(row, spaceType1.getSourceColumn());
        String name1 =
            (String) sm.getValueAt(row, spaceName1.getSourceColumn());
        String number1 =
            (String) sm.getValueAt(row, spaceNumber1.getSourceColumn());


        String type2 =
            (String) sm.getValueAt(row, spaceClassification2.getSourceColumn());
        String usage2 =
            (String) sm.getValueAt(row, spaceType2.getSourceColumn());
        String name2 =
            (String) sm.getValueAt(row, spaceName2.getSourceColumn());
        String number2 =
            (String) sm.getValueAt(row, spaceNumber2.getSourceColumn());

        Vector<Object> r = new Vector<>();
        r.add(new TableCellRequirementArray(
                defaultSpaceRequirement, new Serializable[]
                {
                   type1, usage1,
                   name1, number1
                }));
        r.add(new TableCellRequirementArray(
            defaultSpaceRequirement, new Serializable[]
            {
              type2, usage2,
              name2, number2
            }));
        r.add(null);
        tm.addRow(r);
      }
    }

    @Override
    public ConstraintParameter[] getControlParameters()
    {
        return new ConstraintParameter[] {
            rpClassification, cpSpaceRequirements, cpCheckSpaceGroups,
            cpRouteGenerator
        };
    }

    /**
     * Besides the base visualization, colours the checked space and its information spaces and,
     * for distance problems, draws connections between them. Sources are the involved entities
     * minus the information ones; targets are the information entities, which are the candidates
     * the report methods attached.
     */
    @Override
    public void visualize(Problem problem, VisualizerInterface visualizer)
    {
        super.visualize(problem, visualizer);

        TreeSet involvedSpaces = new TreeSet<>(problem.getInvolvedEntities());
        TreeSet targetSpaces = new TreeSet<>(problem.getForInformationEntities());
        involvedSpaces.removeAll(targetSpaces);

        // Tests for the "route" and "direct" prefixes that reportTooFarAway and reportTooNear put
        // at the front of the id they pass to createProblem; other problems get only the coloured
        // spaces.
        final String key = (String) problem.getKey();
        boolean isRouteProblem = key.startsWith("route");
        boolean isDirectAccessProblem = key.startsWith("direct");

        GraphComponent gc = Proxies.get(this).getRouteProxy().getGraphComponent();
        SpaceVertex targetVertex, sourceVertex;

        if (isRouteProblem || isDirectAccessProblem) {
            ArrayList routeSegmentList = new ArrayList<>();
            for (Iterator<?> sourceIterator = involvedSpaces.iterator(); sourceIterator.hasNext();) {
                SSpace involvedSpace = (SSpace) sourceIterator.next();
                sourceVertex = gc.getSpaceVertex(involvedSpace);
                if (sourceVertex != null) {
                    for (Iterator<?> targetIterator = targetSpaces.iterator(); targetIterator.hasNext();) {
                        SSpace targetSpace = (SSpace) targetIterator.next();
                        targetVertex = gc.getSpaceVertex(targetSpace);
                        // Pairs where either space lacks a vertex, or where both share one vertex,
                        // are skipped.
                        if ((targetVertex != null) && (sourceVertex != targetVertex)) {

                            if (isRouteProblem) {
                                // A route problem redraws the shortest path with this rule's
                                // weights; a straight-line problem draws one edge between the
                                // points p1 and p2 after GeomUtils.distance has filled them.
                                RouteGraph.setWeightGetter(getWeightGetter());
                                Route shortestRoute =
                                    gc.getGraph().getShortestRoute(sourceVertex,
                                                                   targetVertex);
                                if (shortestRoute != null) {
                                  routeSegmentList.add(shortestRoute);
                                }
                            }
                            else
                                if (isDirectAccessProblem) {
                                    RoutePoint p1 = new RoutePoint(0.0, 0.0, 0.0);
                                    RoutePoint p2 = new RoutePoint(0.0, 0.0, 0.0);

                                    GeomUtils.distance(involvedSpace, targetSpace, p1, p2);

                                    RouteEdge edge = new RouteEdge(p1, p2, 1);
                                    routeSegmentList.add(edge);
                                }
                        }
                    }
                }
            }
            if (!routeSegmentList.isEmpty()) {
                visualizer.visualize(new GeneratedRouteVisualizationTask(routeSegmentList,
                                                                         getWeightGetter()
                                                                         .getRouteGenerator()));
            }
        }

        // Both colour sets are drawn with transparency 0.8, after any route segments.
        ComponentVisualizationTask visSource =
            new ComponentVisualizationTask(involvedSpaces, problemSpaceColor);
        ComponentVisualizationTask visTarget =
            new ComponentVisualizationTask(targetSpaces, informationSpaceColor);

        visSource.setTransparency(.8f);
        visTarget.setTransparency(.8f);

        visualizer.visualize(visSource);
        visualizer.visualize(visTarget);
    }

    /**
     * Restores fields by name so that older streams load. Parameters no longer in the class
     * (cpCaseSensitiveCheck, cpUsedKeyType) are unregistered, parameters missing from the stream
     * are created fresh, and a table in format 0, 1 or 2 is converted to the three-column format
     * before versionInStream is set to 3.
     */
    private void readObject(ObjectInputStream stream) throws IOException,
        ClassNotFoundException
    {
        ObjectInputStream.GetField fieldReader = stream.readFields();
        ObjectStreamClass ostream = fieldReader.getObjectStreamClass();
        if (ostream.getField("cpCaseSensitiveCheck") != null) {
            removeControlParameter((BooleanParameter)
                                   fieldReader.get("cpCaseSensitiveCheck", null));
        }
        if (ostream.getField("cpUsedKeyType") != null) {
            removeControlParameter((EnumerationParameter)
                                   fieldReader.get("cpUsedKeyType", null));
        }
        cpSpaceRequirements = (TableParameter) fieldReader.get("cpSpaceRequirements", null);
        if (cpSpaceRequirements == null) {
            cpSpaceRequirements = new TableParameter(this, "requiredLocations", requirementColumnNames);
        }
        cpCheckSpaceGroups = (BooleanParameter) fieldReader.get("cpCheckSpaceGroups", null);
        if (cpCheckSpaceGroups == null) {
            cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
        }
        cpRouteGenerator =
            (EnumerationParameter) fieldReader.get("cpRouteGenerator", null);
        if (cpRouteGenerator == null) {
            cpRouteGenerator =
                new EnumerationParameter(this, "cpRouteGenerator", routeGeneratorNames);
        }
        rpClassification =
          (ClassificationParameter) fieldReader.get("rpClassification", null);
        if (rpClassification == null) {
            rpClassification = new ClassificationParameter(this, "rpClassification");
        }

        // A stream without this field reads as 0, the oldest format.
        versionInStream = fieldReader.get("versionInStream", 0);
        if (versionInStream < 3) {
            DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();
            ArrayList<Vector<TableCellRequirementArray>> temp = new ArrayList<>();
            for (int i = 0; i < model.getRowCount(); i++) {
                String sType1 = null;
                String name1 = null;
                String number1 = null;
                String type2 = null;
                String name2 = null;
                String number2 = null;
                DistanceRequirement distanceRequirement = null;
                // The older layouts are: version 0 held start type, destination type and a
                // DistanceRequirement; version 1 put the start number before the destination type;
                // version 2 held start type, name and number, and took the whole destination from
                // the DistanceRequirement.
                if (versionInStream == 0) {
                    sType1 = (String) model.getValueAt(i, 0);
                    type2 = (String) model.getValueAt(i, 1);
                    distanceRequirement =
                        (DistanceRequirement) model.getValueAt(i, 2);
                } else if (versionInStream == 1) {
                    sType1 = (String) model.getValueAt(i, 0);
                    number1 = (String) model.getValueAt(i, 1);
                    type2 = (String) model.getValueAt(i, 2);
                    distanceRequirement =
                        (DistanceRequirement) model.getValueAt(i, 3);
                } else if (versionInStream == 2) {
                    sType1 = (String) model.getValueAt(i, 0);
                    name1 = (String) model.getValueAt(i, 1);
                    number1 = (String) model.getValueAt(i, 2);
                    distanceRequirement =
                        (DistanceRequirement) model.getValueAt(i, 3);
                }
                if (distanceRequirement!= null) {
                    // A destination type already read from the row takes precedence over the one
                    // inside the DistanceRequirement; the name and number always come from it.
                    type2 = (type2 == null) ? distanceRequirement.spaceType : type2;
                    name2 = distanceRequirement.spaceName;
                    number2 = distanceRequirement.spaceNumber;
                }
                Vector<TableCellRequirementArray> row = new Vector<>();
                // These rows carried no classification, so slot 0 is null and the stored type goes
                // into slot 1.
                row.add(new TableCellRequirementArray(defaultSpaceRequirement,
                                                      new Serializable[]
                  {null, sType1, name1, number1}));
                row.add(new TableCellRequirementArray(defaultSpaceRequirement,
                                                      new Serializable[]
                  {
                    null, type2, name2, number2
                  }));
                if (distanceRequirement != null) {
                    Boolean directAccess = (distanceRequirement.directAccessRequired) ? Boolean.TRUE
                        : Boolean.FALSE;
                    Boolean sameStoreyRequirement = (distanceRequirement.isSameStorey) ? Boolean.TRUE
                        : Boolean.FALSE;
                    // The stored route flag is inverted into linearMeasurement: a route value of
                    // true becomes FALSE, which means measured along routes.
                    Boolean linearMeasurement = (distanceRequirement.route) ? Boolean.FALSE
                                                                            : Boolean.TRUE;
                    Double maxDistance;
                    Double minDistance;
                    // Direct-access rows get zero bounds, which check ignores in that case.
                    // Otherwise an unset maximum becomes 1000000.0, and an unset minimum becomes
                    // 0.0, which turns the minimum check off.
                    if (distanceRequirement.directAccessRequired) {
                        maxDistance = 0.0;
                        minDistance = 0.0;
                    } else {
                        maxDistance = (distanceRequirement.maxDistanceRequired) ? Double
                            .valueOf(distanceRequirement.maxDistance) : Double.valueOf(1000000.0);
                        minDistance = (distanceRequirement.minDistanceRequired) ? Double
                            .valueOf(distanceRequirement.minDistance) : Double.valueOf(0.0);
                    }
                    row.add(new TableCellRequirementArray(defaultDistanceRequirement,
                                                          new Serializable[]
                      {
                        directAccess, linearMeasurement,
                        sameStoreyRequirement, maxDistance, minDistance
                      }));
                }
                else {
                    // Rows without a DistanceRequirement keep a null requirement cell, so check
                    // skips them.
                    row.add(null);
                }
                temp.add(row);
            }
            // The old parameter is unregistered, and a fresh table with the current column names
            // receives the converted rows.
            removeControlParameter(cpSpaceRequirements);
            cpSpaceRequirements = new TableParameter(this, "requiredLocations", requirementColumnNames);
            DefaultTableParameterModel newModel = cpSpaceRequirements.getTableModel();
            for (int i = 0; i < temp.size(); i++) {
                Vector<TableCellRequirementArray> row = temp.get(i);
                newModel.addRow(row);
            }
        }
        versionInStream = 3;
        // Set on every load, whether or not a conversion ran, as the constructor does.
        cpSpaceRequirements.setDataSourceRequirement(DataSourceRequirements.SPACE_DISTANCES);

    }

    /**
     * Visits the start and destination cells of every row; any helper call may report a change,
     * and the base class handles its own references as well. The distance column holds no
     * classification and is not visited.
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        boolean hasChanged = false;

        DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();
        for (int i = 0; i < model.getRowCount(); i++) {
          TableCellRequirementArray startSpaceTable =
                        (TableCellRequirementArray) model.getValueAt(i, 0);
          TableCellRequirementArray targetSpaceTable =
                        (TableCellRequirementArray) model.getValueAt(i, 1);

          hasChanged |= renameClassificationInRequirement(renameData, startSpaceTable);
          hasChanged |= renameClassificationInRequirement(renameData, targetSpaceTable);

        }
        hasChanged |= super.classificationRenamed(renameData);
        return hasChanged;
    }

    /**
     * Handles only slot 0, the classification pattern, and only when it holds a String. The name
     * is first registered as referred; in the rename phase, slot 0 of the array returned by
     * getRequirements is replaced by a copy of that requirement carrying the new name.
     */
    private boolean renameClassificationInRequirement(ClassificationRenameData renameData,
                                                      TableCellRequirementArray targetSpaceTable) {

      boolean hasChanged = false;

      if (targetSpaceTable == null) {
        return hasChanged;
      }

      TableCellRequirement[] reqRow = targetSpaceTable.getRequirements();

      if (reqRow == null) {
        return hasChanged;
      }

      if (reqRow[0].getValue() instanceof String) {
        String className = (String) reqRow[0].getValue();
        hasChanged |= renameData.addReferredClassificationNamesName(className);
        if (renameData.isRenamePhase()) {
          className = renameData.getNewClassificationNamesName(className);
          reqRow[0] = new TableCellRequirement(reqRow[0], className);
        }
      }

      return hasChanged;
    }

    /**
     * Maps parameter template keys to the parameter ids given in the constructor; Map.of yields an
     * unmodifiable map.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
      return Map.of(
          "PARAM_SPACE_REQUIREMENTS", "requiredLocations",
          "PARAM_CHECK_SPACE_GROUPS", "checkSpaceGroups",
          "PARAM_ROUTING_METHOD", "cpRouteGenerator",
          "PARAM_SPACE_CLASSIFICATION", "rpClassification");
    }

    /**
     * Shows each routing choice as an icon: "Metric" selects the metric icon and any other value
     * the default one.
     */
    private static class RouteGeneratorComboBoxRenderer
        extends DefaultListCellRenderer
    {
      private static final long serialVersionUID = 1L;

      /**
       * Both icons are loaded once, when this nested class is initialised.
       */
      private static final Icon defaultGeneratorIcon =
          RoutePlugin.getInstance().getIcon("defaultRouteGenerator.gif");

      private static final Icon metricGeneratorIcon =
          RoutePlugin.getInstance().getIcon("metricRouteGenerator.gif");

      private RouteGeneratorComboBoxRenderer() {
          // The cell size is taken from the default icon, so both entries are sized alike.
          setPreferredSize(new Dimension(defaultGeneratorIcon.getIconWidth(),
                                         defaultGeneratorIcon.getIconHeight()));
      }

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {

          // Passing null instead of the value leaves the label without text, so only the icon set
          // below appears.
          Component c = super.getListCellRendererComponent(list, null,
                                                           index, isSelected, cellHasFocus);
          if ("Metric".equals(value)) {
            setIcon(metricGeneratorIcon);
          }
          else {
            setIcon(defaultGeneratorIcon);
          }
          return c;
      }
    }
}
