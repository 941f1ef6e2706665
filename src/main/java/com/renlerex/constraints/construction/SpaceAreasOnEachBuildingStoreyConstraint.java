/*
 * Checks that the summed area of the non-group spaces on each building storey lies between a
 * minimum and a maximum taken from a three-column table of storey name pattern, minimum and
 * maximum. preCheck resolves every table row against the model's storeys into storeyAreaLimits.
 * check then runs per storey, records it in checkedStoreys and raises an issue when a storey has
 * spaces but no limit, or when its total falls outside its range. postCheck reports rows that
 * matched no checked storey and then empties both collections, so preCheck must run before check
 * and postCheck. The same limits drive the entity filter, and getReportParameters builds a
 * separate per-storey area table with a total row.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.SBuildingStoreyByElevationComparator;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

@ExtensionInterface
public final class SpaceAreasOnEachBuildingStoreyConstraint
    extends DefaultRule
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 8817671326297135618L;

    /**
     * Column 0 holds a storey name pattern as a String and columns 1 and 2 hold the minimum and
     * maximum area as Double; preCheck, postCheck and convertDataSourceSolution read the cells by
     * these fixed indexes.
     */
    private TableParameter cpLimitValues = new TableParameter(
        this,
        "limitValues",
        new String[] {
            "BuildingStorey",
            "SpaceAreaMin",
            "SpaceAreaMax"
        });

    /**
     * Maps each storey to a two-element vector of minimum then maximum area. Being transient, it
     * is null on a deserialized instance until preCheck rebuilds it.
     */
    private transient Hashtable<SBuildingStorey, Vector<Double>> storeyAreaLimits = new Hashtable<>();
    /**
     * Storeys handed to check during the current run; postCheck uses it to find table rows that
     * matched nothing. It stays null until preCheck first runs.
     */
    private transient Vector<SBuildingStorey> checkedStoreys = null;

    public SpaceAreasOnEachBuildingStoreyConstraint()
    {
        cpLimitValues.setDataSourceRequirement(DataSourceRequirements.SPACE_AREAS_IN_BUILDING_STOREYS);
    }

    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        // The constructor does not run for a deserialized Serializable object, so the data source
        // requirement has to be set again here.
        cpLimitValues.setDataSourceRequirement(DataSourceRequirements.SPACE_AREAS_IN_BUILDING_STOREYS);
    }

    @Override
    public void initUiComponents()
    {
        // The column classes select the cell editors and renderers: the storey column gets the
        // combo box editor below, and both area columns are shown as AreaFormat.
        cpLimitValues.getTableModel().setColumnClass(0, SBuildingStorey.class);
        cpLimitValues.getTableModel().setColumnClass(1, AreaFormat.class);
        cpLimitValues.getTableModel().setColumnClass(2, AreaFormat.class);
        JTable table = ((TableParameterSettingPanel) cpLimitValues.getSettingParameterPanel()).getTable();
        // The combo box lists the model's storeys by their storeyName().
        StoreyListModel storeyListModel = new StoreyListModel();
        table.setDefaultEditor(SBuildingStorey.class, new ComboBoxPanelCellEditor(storeyListModel, storeyListModel, true));

        updateAreaFormatColumn();
    }

    /**
     * Sets the area format to the area column of the report table, if available. Only done when
     * the rule has been checked.
     */
    private void updateAreaFormatColumn()
    {
        // Report parameters exist only after a check, and column 1 is the spaceArea column of the
        // table built in getReportParameters.
        if (isChecked()) {
            ConstraintParameter[] reportParameters = getCalculatedReportParameters();
            if (reportParameters.length > 0 && reportParameters[0] instanceof TableParameter) {
                TableParameter tableParameter = (TableParameter) reportParameters[0];
                DefaultTableParameterModel tableModel = tableParameter.getTableModel();
                tableModel.setColumnClass(1, AreaFormat.class);
            }
        }
    }

    @Override
    public void preCheck()
    {
        // Fresh collections on every run keep limits and checked storeys from an earlier run out
        // of this one.
        storeyAreaLimits = new Hashtable<>();
        checkedStoreys = new Vector<>();
        DefaultTableParameterModel paramTableModel = cpLimitValues.getTableModel();

        Model model = getTargetModel();
        for (int i = 0; i < paramTableModel.getRowCount(); i++) {

            String storeyName = (String) paramTableModel.getValueAt(i, 0);
            if (storeyName != null) {
                storeyName = storeyName.trim();
                // Every row is matched against all storeys, so one pattern can apply to several
                // storeys; when two rows match the same storey, put keeps the later row's limits.
                Enumeration<?> storeys = model.getEntities(SBuildingStorey.class);

                while (storeys.hasMoreElements()) {
                    SBuildingStorey storey = (SBuildingStorey) storeys.nextElement();

                    if (Operators.MATCHES.accept(storey.storeyName(), storeyName) && storey != null) {
                        Double minArea = null;
                        Double maxArea = null;
                        // A cell that holds something other than a Double throws
                        // ClassCastException here; it is printed and the row gives that storey no
                        // limit.
                        try {
                            minArea = (Double) paramTableModel.getValueAt(i, 1);
                            maxArea = (Double) paramTableModel.getValueAt(i, 2);
                        } catch (Exception bad) {
                            bad.printStackTrace();
                            //Skip this rule
                        }
                        // Both bounds are required, so a row with only a minimum or only a maximum
                        // leaves the storey unlimited, and check then reports it as having no
                        // limit if it contains spaces.
                        if (minArea != null && maxArea != null) {
                            Vector<Double> v = new Vector<>(2);
                            v.add(0, minArea);
                            v.add(1, maxArea);
                            storeyAreaLimits.put(storey, v);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void postCheck()
    {
        DefaultTableParameterModel paramTableModel = cpLimitValues.getTableModel();
        // A row counts as matched when its pattern fits any storey that check visited, even if the
        // row supplied no usable limits.
        for (int i = 0; i < paramTableModel.getRowCount(); i++) {
            String storeyName = (String) paramTableModel.getValueAt(i, 0);
            if (storeyName != null) {
                storeyName = storeyName.trim();
                SBuildingStorey foundStorey = null;
                for (SBuildingStorey storey : checkedStoreys) {
                    if (Operators.MATCHES.accept(storey.storeyName(), storeyName)) {
                        foundStorey = storey;
                        break;
                    }
                }
                // Creating issue
                if (foundStorey == null) {
                    reportUncheckedRow(storeyName);
                }
            }
        }
        // Both collections are emptied rather than set to null, so a later initEntityFilter still
        // sees a non-null table and does not run preCheck again.
        storeyAreaLimits.clear();
        checkedStoreys.clear();
    }

    /**
     * Reports a table row that didn't match to any storey in the model.
     * 
     * @param storeyName Name of storey that could not be found
     */
    private void reportUncheckedRow(String storeyName)
    {
        // No storey exists for the row, so the issue is attached to the building found in the
        // model; the key includes the row text, giving one problem per distinct name.
        Entity entity = getTargetModel().find(SBuilding.class);
        Problem issue = createProblem("notChecked" + storeyName, IssueSeverity.NORMAL);
        Object[] message = {
            storeyName
        };
        String nameTmp = getString("missingBuildingStoreyIssueName", message);
        issue.setName(nameTmp);
        issue.addEntity(entity);
        String comment = getString("missingBuildingStoreyIssueComment", message);
        issue.setGeneratedComment(comment);
        ProblemCategory category = getCategory("NON_CHECKED_ROW");
        category.addIssue(issue);
        category.setName(getString("missingStoriesCategory"));
    }

    /**
     * The check method that is called for each model element for which the constraint has been
     * selected.
     * 
     * @param entity The element for which the constraint check is run.
     */
    @Override
    public void check(Entity entity)
    {
        // The cast relies on only storeys being checked, as getCheckedClass declares.
        SBuildingStorey buildingStorey = (SBuildingStorey) entity;
        checkedStoreys.add(buildingStorey);
        // The format only renders numbers in the messages; all comparisons use the summed internal
        // values.
        AreaFormat areaFormat = Proxies.get(this).getUnitSettingProxy().getAreaFormat();

        // No space area limit is specified for this storey, but it contains spaces
        if (storeyAreaLimits.get(buildingStorey) == null &&
            buildingStorey.getRelated(SContains.class, true, SSpace.class).size() > 0) {
            Problem issue = createProblem(
                "noLimit" + buildingStorey.toString(),
                IssueSeverity.MINOR);
            Object[] message = {
                buildingStorey.storeyName()
            };
            String nameTmp = getString("buildingStoreyIssue", message);
            issue.setName(nameTmp);
            issue.addEntity(buildingStorey);
            String comment = getString("missingSpaceAreaIssueComment", message);
            issue.setGeneratedComment(comment);
            ProblemCategory category = getCategory("NO_LIMIT_VALUES");
            category.addIssue(issue);
            category.setName(getString("missingLimitSpecificationCategory"));
        } else {
            // This branch assumes a limit entry exists. accept() drops storeys that have neither
            // limits nor spaces, and that is what keeps limits non-null here.
            Vector<?> limits = storeyAreaLimits.get(buildingStorey);
            double minSpaceArea = (Double) limits.get(0);
            double maxSpaceArea = (Double) limits.get(1);

            double storeySpaceArea = 0;

            // Each space area goes through the same rounding as in getReportParameters, so issue
            // totals and report totals agree. Space groups are skipped so their areas are not
            // counted twice.
            for (SSpace space : buildingStorey.getRelated(SContains.class, true, SSpace.class)) {
                // Ignore groups in accumulation
                if (!space.isSpaceGroup()) {
                    double area = space.getAreaProperty().getDoubleValue();
                    storeySpaceArea += AreaUnitType.SQUARE_METER.getRoundedInternalValue(area);
                }
            }

            // Totals exactly equal to a bound raise no issue. Example: a minimum of 100 and a
            // total of 90 give a shortfall of 10 and a relative error of 0.1, hence NORMAL
            // severity.
            if (storeySpaceArea < minSpaceArea) {
                Problem issue = createProblem(
                    "too_low" + buildingStorey.toString(),
                    severityFor(
                        storeySpaceArea,
                        minSpaceArea));
                // The key is the negated area, so smaller totals get larger keys; the exceeding
                // branch uses the plain area.
                issue.setSorterKey(-storeySpaceArea);
                // The message arguments are the storey name, the shortfall, the actual total and
                // the minimum; index 2, the total, is also appended to the issue name.
                String[] message = {
                    buildingStorey.storeyName(),
                    areaFormat.format(minSpaceArea - storeySpaceArea),
                    areaFormat.format(storeySpaceArea),
                    areaFormat.format(minSpaceArea)
                };
                String nameTmp = getString("buildingStoreyIssue", message);
                nameTmp = nameTmp + " (" + message[2] + ")";
                issue.setName(nameTmp);
                issue.addEntity(buildingStorey);

                // Add spaces as information so they get highlighted
                for (SSpace space : buildingStorey.getRelated(SContains.class, true, SSpace.class)) {
                    if (!space.isSpaceGroup()) {
                        // Only non-group spaces are marked, the same set that was summed.
                        issue.assignDecisionState(space, DecisionState.INFORMATION);
                    }
                }
                String comment = getString("areaFallsBelowMinimumIssueComment", message);
                issue.setGeneratedComment(comment);
                ProblemCategory category = getCategory("SPACE_AREA_FALLS_BELOW");
                category.addIssue(issue);
                category.setName(getString("spaceAreaFallsBelowLimitCategory"));

            } else if (storeySpaceArea > maxSpaceArea) {
                Problem issue = createProblem(
                    "tooBig" + buildingStorey.toString(),
                    severityFor(
                        storeySpaceArea,
                        maxSpaceArea));
                issue.setSorterKey(storeySpaceArea);

                // The arguments follow the same order as in the too-low branch, with the excess
                // over the maximum in place of the shortfall.
                String[] message = {
                    buildingStorey.storeyName(),
                    areaFormat.format(storeySpaceArea - maxSpaceArea),
                    areaFormat.format(storeySpaceArea),
                    areaFormat.format(maxSpaceArea)
                };
                String nameTmp = getString("buildingStoreyIssue", message);
                nameTmp = nameTmp + " (" + message[2] + ")";
                issue.setName(nameTmp);
                issue.addEntity(buildingStorey);

                // Add spaces as information so they get highlighted
                for (SSpace space : buildingStorey.getRelated(SContains.class, true, SSpace.class)) {
                    if (!space.isSpaceGroup()) {
                        issue.assignDecisionState(space, DecisionState.INFORMATION);
                    }
                }

                String comment = getString("areaExceedsMaximumIssueComment", message);
                issue.setGeneratedComment(comment);
                ProblemCategory category = getCategory("SPACE_AREA_EXCEEDS");
                category.addIssue(issue);
                category.setName(getString("spaceAreaExceedsLimitCategory"));
            }
        }
    }

    /**
     * Determines the severity from the relative difference between the area and the target
     * minimum or maximum area.
     * 
     * @param area The storey space area.
     * @param target The minimum or maximum limit.
     * @return The severity for the relative difference.
     */
    private static IssueSeverity severityFor(double area, double target)
    {
        IssueSeverity severity = null;
        // The deviation is taken relative to the limit. Example: an area of 97 against a target of
        // 100 gives 0.03, hence MINOR. A zero target makes the ratio infinite or NaN, and both
        // fail the two tests below and end as MAJOR.
        double relativeError = Math.abs(area - target) / target;

        if (relativeError < 0.05) {
            severity = IssueSeverity.MINOR;

        } else if (relativeError < 0.2) {
            severity = IssueSeverity.NORMAL;

        } else {
            severity = IssueSeverity.MAJOR;
        }
        return severity;
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible exactly when getIrrelevantComment finds nothing to say.
        return getIrrelevantComment().isEmpty();
    }

    @Override
    public String getIrrelevantComment()
    {
        // The missing-entity-class case is tested first, so a model with neither storeys nor
        // spaces gets the storey message.
        Model model = getTargetModel();
        if (model.getComponentCount(getEntityClass(), true) == 0) {
            return getString("irrelevantCommentNoStoreys");
        } else if (model.getComponentCount(SSpace.class, true) == 0) {
            return ConstraintUtils.getCommonIrrelevantComment(false, SSpace.class);
        } else {
            return "";
        }
    }

    /**
     * Sets the data to the table.
     * 
     * @param data Data to be set.
     */
    public void setData(Object[][] data)
    {
        // Replaces every row of the limit table; the column identifiers are resource keys, not
        // display text.
        cpLimitValues.getTableModel().setDataVector(
            data,
            new String[] {
                "limitValues.BuildingStorey.COLUMN_NAME",
                "limitValues.SpaceAreaMin.COLUMN_NAME",
                "limitValues.SpaceAreaMax.COLUMN_NAME"
            });
    }

    /**
     * Returns the name of table.
     * 
     * @return Name of table.
     */
    public String getTableName()
    {
        return getString("cpLimitValueName");
    }

    @Override
    public ConstraintParameter[] getReportParameters()
    {
        // Only a checked rule with a target model gets a report; otherwise the result is null, and
        // callers must handle that.
        if (isChecked() && this.getTargetModel() != null) {
            SBuildingStorey[] stories = this.getTargetModel().findAll(SBuildingStorey.class);
            Arrays.sort(stories, new SBuildingStoreyByElevationComparator());
            // Add row for total
            Object[][] values = new Object[stories.length + 1][2];
            double total = 0.0;
            for (int i = 0; i < stories.length; i++) {
                double area = 0;
                // The area is summed the same way as in check, skipping space groups and rounding
                // each space.
                for (SSpace space : stories[i].getRelated(SContains.class, true, SSpace.class)) {
                    if (!space.isSpaceGroup()) {
                        area += AreaUnitType.SQUARE_METER.getRoundedInternalValue(space.getAreaProperty().getDoubleValue());
                    }
                }
                values[i][0] = stories[i].storeyName();
                values[i][1] = area;
                total += area;
            }
            values[values.length - 1][0] = this.getString("TOTAL");
            values[values.length - 1][1] = total;
            TableParameter output = new TableParameter(
                this,
                "reportTable",
                new String[] {
                    "buildingStorey",
                    "spaceArea"
                });
            DefaultTableParameterModel model = output.getTableModel();
            model.setDataVector(values, output.getColumnNames());
            model.setColumnClass(1, AreaFormat.class);
            removeControlParameter(output);
            return new ConstraintParameter[] {
                output
            };
        }
        return null;
    }

    @Override
    public void convertDataSourceSolution(DataSourceSolution solution, TableParameter tableParameter)
    {
        DefaultTableParameterModel sourceModel = solution.getTableModel();
        DefaultTableParameterModel tabelParameterModel = tableParameter.getTableModel();
        // The target table is cleared first, so the result holds only the rows converted from the
        // solution.
        tabelParameterModel.setRowCount(0);
        // copy rows
        for (int i = 0; i < sourceModel.getRowCount(); i++) {
            // NOTE: Column numbers are hard-coded.
            String buildingStoreyNamePattern = (String) sourceModel.getValueAt(i, 0);
            // A non-Double cell throws ClassCastException out of this method instead of skipping
            // the row.
            Double areaMin = (Double) sourceModel.getValueAt(i, 1);
            Double areaMax = (Double) sourceModel.getValueAt(i, 2);
            // An empty name is turned into null so that it is dropped by the test below, together
            // with rows that lack either bound.
            if (buildingStoreyNamePattern != null && buildingStoreyNamePattern.isEmpty()) {
                buildingStoreyNamePattern = null;
            }
            if (buildingStoreyNamePattern == null || areaMin == null || areaMax == null) {
                continue;
            }
            Vector<Object> row = new Vector<>();
            row.add(0, buildingStoreyNamePattern);
            row.add(1, areaMin);
            row.add(2, areaMax);
            tabelParameterModel.addRow(row);
        }
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // The rule is its own filter, so accept() works on the limits built by preCheck.
        return this;
    }

    @Override
    protected Class<?> getCheckedClass()
    {
        return SBuildingStorey.class;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // The template key maps to "limitValues", the id given to cpLimitValues.
        return Map.of("PARAM_SPACE_AREA_LIMITS", "limitValues");
    }

    @Override
    public void initEntityFilter()
    {
        // pre-calculate limit values in order to be able to filter out building stories without
        // limit values.
        if (storeyAreaLimits == null) {
            // The table is null only on a deserialized instance, since transient fields are not
            // re-initialized. A newly constructed rule keeps the empty table from its initializer
            // and skips this call.
            preCheck();
        }
    }

    @Override
    public boolean accept(Entity entity)
    {
        // A storey is checked if it has limits or contains spaces. Storeys with neither are never
        // passed to check, whose else branch needs a limit entry.
        return storeyAreaLimits.get(entity) != null || entity.getRelated(SContains.class, true, SSpace.class).size() > 0;
    }

    /**
     * Supplies the storey choices for the combo box editor of the limit table.
     */
    private static class StoreyListModel
        extends AbstractComboBoxPanelModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected Class<SBuildingStorey> getInfoClass()
        {
            return SBuildingStorey.class;
        }

        @Override
        protected Object getInfoValue(Object object)
        {
            return ((SBuildingStorey) object).storeyName();
        }
    }
}
