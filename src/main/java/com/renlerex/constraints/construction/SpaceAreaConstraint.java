/*
 * Checks each space's area against the minimum and maximum limits in a configurable table and
 * reports spaces that are too small, too large or without limits. Table rows are matched against a
 * space by classification, type, name and number, and the first match found by ConstraintUtils
 * supplies the limits. The table's column indexes (0 classification, 1 type, 2 name, 3 number, 4
 * minimum, 5 maximum) are shared by check, preCheck, convertDataSourceSolution, readObject and
 * initUiComponents, so reordering columns means changing all of them. Space groups are skipped
 * unless checkSpaceGroups is set; accept and getReportParameters both apply that rule.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This is a rule that compares the areas of spaces to the given limit values.
 */
@ExtensionInterface
public class SpaceAreaConstraint extends DefaultRule implements EntityFilterInterface {
    private static final long serialVersionUID = 2574180489994959121L;

    /**
     * Limit table with six columns; rows are read positionally by index throughout the class, so
     * this column order is a contract.
     */
    private TableParameter cpSpaceAreas = new TableParameter(this, "spaceAreaList",
        new String[] { "spaceClassi", "spaceType", "spaceName", "spaceNumber", "minArea", "maxArea" });

    /**
     * When false, space groups are excluded both from checking, through accept, and from the area
     * report.
     */
    private BooleanParameter cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
    /**
     * Classification used to interpret column 0 of the limit table; it may be unset, which
     * preCheck reports when a row needs it.
     */
    private ClassificationParameter rpClassification = new ClassificationParameter(this, "rpClassification");

    /**
     * Creates a new SpaceAreaConstraint object.
     */
    public SpaceAreaConstraint() {
        // Java deserialization runs neither this constructor nor the field initializers, so
        // readObject repeats this call and recreates any parameter missing from the stream.
        cpSpaceAreas.setDataSourceRequirement(DataSourceRequirements.SPACE_LIMIT_AREAS);
    }

    /**
     * Returns the class of the entities that this rule can check.
     * 
     * @return The entity class.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Entity> getCheckedClass() {
        return SSpace.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter() {
        return this;
    }

    /**
     * Casts to SSpace, so only spaces may reach this filter; any entity other than a space group
     * passes, and a space group passes only when cpCheckSpaceGroups is on.
     */
    @Override
    public boolean accept(Entity entity) {
        boolean result = true;

        if (((SSpace) entity).isSpaceGroup()
            && !cpCheckSpaceGroups.getBooleanValue()) {
            result = false;
        }

        return result;
    }

    /**
     * Reads the parameters from the serial stream.
     * 
     * @param in the stream
     * @throws java.io.IOException when IO fails
     * @throws java.lang.ClassNotFoundException when no class found
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException,
        java.lang.ClassNotFoundException {
        Object nullObject = null;
        // Reading fields through GetField, together with the stream's class descriptor, lets the
        // method test which fields the stream actually contains before fetching them.
        ObjectInputStream.GetField fields = in.readFields();
        ObjectStreamClass osc = fields.getObjectStreamClass();

        // Parameters the stream holds but this class has no field for are read only so they can be
        // detached from the rule with removeControlParameter.
        if (osc.getField("cpCaseSensitiveCheck") != null) {
            BooleanParameter dummy = (BooleanParameter) fields.get("cpCaseSensitiveCheck",
                nullObject);

            removeControlParameter(dummy);
        }

        // The null default means an absent field yields null, which is replaced with a fresh
        // parameter under the same id.
        rpClassification = (ClassificationParameter) fields.get("rpClassification", nullObject);
        if (rpClassification == null) {
            rpClassification = new ClassificationParameter(this, "rpClassification");
        }

        if (osc.getField("cpSpaceTypeKey") != null) {
            EnumerationParameter spaceTypeKey = (EnumerationParameter) fields.get("cpSpaceTypeKey",
                nullObject);

            removeControlParameter(spaceTypeKey);
        }

        if (osc.getField("cpUsedKeyType") != null) {
            EnumerationParameter usedKeyType = (EnumerationParameter) fields.get("cpUsedKeyType",
                nullObject);

            removeControlParameter(usedKeyType);
        }

        // A limit table with fewer than six columns is rebuilt below; a six-column table is kept
        // as stored.
        cpSpaceAreas = (TableParameter) fields.get("cpSpaceAreas", nullObject);
        if (cpSpaceAreas == null) {
            cpSpaceAreas = new TableParameter(this, "spaceAreaList", new String[] { "spaceClassi",
                    "spaceType", "spaceName", "spaceNumber", "minArea", "maxArea" });
        } else if (cpSpaceAreas.getTableModel().getColumnCount() < 6) {
            // Each row gets "*" in the classification column and its first five values shift right
            // by one, so a row v0..v4 becomes "*", v0, v1, v2, v3, v4.
            ArrayList<Vector<Object>> area = new ArrayList<>();
            for (int i = 0; i < cpSpaceAreas.getTableModel().getRowCount(); i++) {
                Vector<Object> row = new Vector<>();
                row.add(0, "*");
                row.add(1, cpSpaceAreas.getTableModel().getValueAt(i, 0));
                row.add(2, cpSpaceAreas.getTableModel().getValueAt(i, 1));
                row.add(3, cpSpaceAreas.getTableModel().getValueAt(i, 2));
                row.add(4, cpSpaceAreas.getTableModel().getValueAt(i, 3));
                row.add(5, cpSpaceAreas.getTableModel().getValueAt(i, 4));
                area.add(row);
            }

            // The short table is detached from the rule before a new six-column parameter with the
            // same id takes its place, and the saved rows are then added to it in their original
            // order.
            removeControlParameter(cpSpaceAreas);
            cpSpaceAreas = new TableParameter(this, "spaceAreaList",
                new String[] { "spaceClassi", "spaceType", "spaceName", "spaceNumber", "minArea",
                        "maxArea" });

            DefaultTableParameterModel model = cpSpaceAreas.getTableModel();

            for (int i = 0; i < area.size(); i++) {
                model.addRow(area.get(i));
            }
        }

        cpCheckSpaceGroups = (BooleanParameter) fields.get("cpCheckSpaceGroups", nullObject);
        if (cpCheckSpaceGroups == null) {
            cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
        }

        // Repeated here because the constructor that normally sets this requirement does not run
        // during deserialization.
        cpSpaceAreas.setDataSourceRequirement(DataSourceRequirements.SPACE_LIMIT_AREAS);
    }

    @Override
    public void initUiComponents() {
        // Marker column classes let the JTable pick a per-class editor below, so the
        // classification, type, name and number columns each get their own editor.
        cpSpaceAreas.getTableModel().setColumnClass(0, Classification.class);
        cpSpaceAreas.getTableModel().setColumnClass(1, SpaceType.class);
        cpSpaceAreas.getTableModel().setColumnClass(2, SpaceName.class);
        cpSpaceAreas.getTableModel().setColumnClass(3, SpaceNumber.class);
        cpSpaceAreas.getTableModel().setColumnClass(4, AreaFormat.class);
        cpSpaceAreas.getTableModel().setColumnClass(5, AreaFormat.class);
        // The cast assumes the limit table's setting panel is a TableParameterSettingPanel.
        JTable table = ((TableParameterSettingPanel) cpSpaceAreas.getSettingParameterPanel())
            .getTable();
        TableCellEditor classCellEditor = rpClassification.getClassificationTableCellEditor();
        table.setDefaultEditor(Classification.class, classCellEditor);
        table.setDefaultEditor(SpaceType.class, ConstraintUtils.getSpaceTypeCellEditor());
        table.setDefaultEditor(SpaceName.class, ConstraintUtils.getSpaceNameCellEditor());
        table.setDefaultEditor(SpaceNumber.class, ConstraintUtils.getSpaceNumberCellEditor());
        // Column classes for the report table match those set in getReportParameters: column 1
        // holds areas, column 2 counts.
        this.getFirstCalculatedReportParameter().ifPresent(cp -> {
            DefaultTableParameterModel model = cp.getTableModel();
            model.setColumnClass(2, Integer.class);
            model.setColumnClass(1, AreaFormat.class);
        });
    }

    /**
     * Test if this rule can be evaluated or not.
     * 
     * @return true if the rule should be evaluated, false if not
     */
    @Override
    public boolean isEvaluationPossible() {
        // Evaluation needs both at least one checked component and at least one limit row.
        boolean result = true;
        if (getCheckedComponents().isEmpty()) {
            result = false;
        }
        if (cpSpaceAreas.getTableModel().getRowCount() < 1) {
            result = false;
        }
        return result;
    }

    /**
     * Returns this rule's irrelevant comment, that would be displayed on the rule symbol in the
     * Rule Manager.
     * 
     * @return The irrelevant comment.
     */
    @Override
    public String getIrrelevantComment() {
        final String result;
        // An empty table gets its own message; otherwise the common message depends on whether a
        // checking selection set is present.
        if (cpSpaceAreas.getTableModel().getRowCount() < 1) {
            result = getString("IRRELEVANT.NoRows");
        } else {
            result = ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this)
                .getSelectionProxy().getCheckingSelectionSet().isPresent(), SSpace.class);
        }
        return result;
    }

    /**
     * Returns the array of rule's settings parameters.
     * 
     * @return array of control parameters
     */
    @Override
    public ConstraintParameter[] getControlParameters() {
        // The order here matches the order in which createSettingsPanel lays the parameters out.
        ConstraintParameter[] copy = new ConstraintParameter[3];
        copy[0] = rpClassification;
        copy[1] = cpSpaceAreas;
        copy[2] = cpCheckSpaceGroups;
        return copy;
    }

    /**
     * Returns the settings panel for the rule.
     * 
     * @return the configuration panel
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel() {
        DefaultConstraintSettingsPanel panel = new DefaultConstraintSettingsPanel(this);
        panel.addParameter(rpClassification, 0, 2, false);
        panel.addParameter(cpSpaceAreas, 0, 2, false);
        panel.addParameter(cpCheckSpaceGroups, 0, 1, false);
        return panel;
    }

    @Override
    public void preCheck() {
        // With no classification chosen, any row whose column 0 is not a match-any string cannot
        // be resolved, so one missing-classification problem is created and the scan stops at the
        // first such row.
        if (rpClassification.getClassification() == null) {
            DefaultTableParameterModel parameterModel = cpSpaceAreas.getTableModel();
            for (int i = 0; i < parameterModel.getRowCount(); i++) {
                String tableClassification = (String) parameterModel.getValueAt(i, 0);

                if (!ConstraintUtils.isMatchAnyString(tableClassification)) {
                    ProblemFactory.createMissingClassificationProblem(this,
                        this.rpClassification);
                    return;
                }
            }
        }
    }

    /**
     * Enter new values to the table parameter from the given Data Source solution. The values in
     * the table are allowed to be dropped, the functionality of this method is up to the rule.
     * 
     * @param dsSolution - solution suggested by the Data Source
     */
    @Override
    public void convertDataSourceSolution(DataSourceSolution dsSolution, TableParameter parameter) {
        // The target table is emptied first, so the data source solution replaces the existing
        // limits rather than adding to them.
        DefaultTableParameterModel dmodel = dsSolution.getTableModel();
        DefaultTableParameterModel model = parameter.getTableModel();
        model.setRowCount(0);

        for (int i = 0; i < dmodel.getRowCount(); i++) {
            String className = (String) dmodel.getValueAt(i, 0);
            String typeName = (String) dmodel.getValueAt(i, 1);
            String sppaceName = (String) dmodel.getValueAt(i, 2);
            String number = (String) dmodel.getValueAt(i, 3);
            Double minLimit = (Double) dmodel.getValueAt(i, 4);
            Double maxLimit = (Double) dmodel.getValueAt(i, 5);
            // A row is copied only if at least one of its four key columns is non-blank and at
            // least one limit is set; for example, null, blank, a name, null, null, 25.0 is kept,
            // while a row with a classification but no limits is dropped.
            if (((className != null && !className.trim().isEmpty())
                || (typeName != null && !typeName.trim().isEmpty())
                || (sppaceName != null && !sppaceName.trim().isEmpty())
                || (number != null && !number.trim().isEmpty()))
                && (maxLimit != null || minLimit != null)) {
                Vector<Object> v = new Vector<>();
                v.add(0, className);
                v.add(1, typeName);
                v.add(2, sppaceName);
                v.add(3, number);
                v.add(4, minLimit);
                v.add(5, maxLimit);
                model.addRow(v);
            }

        }
    }

    /**
     * Checks the given entity.
     * 
     * @param checkedEntity entity to check
     */
    @Override
    public void check(Entity checkedEntity) {
        SSpace space = (SSpace) checkedEntity;
        // Columns 0 to 3 are passed as the key columns for matching; a negative result means no
        // row applies to this space.
        int match = ConstraintUtils.getMatchingRow(rpClassification.getClassification(), space,
            cpSpaceAreas.getTableModel(), 0, 1, 2, 3, false);
        if (match < 0) {
            this.addNoLimitProblem(space);
            return;
        }
        double area = space.getAreaProperty().getDoubleValue();
        // The same rounding is applied in getReportParameters, so checked and reported areas
        // agree.
        area = AreaUnitType.SQUARE_METER.getRoundedInternalValue(area);

        Double minLimit = (Double) cpSpaceAreas.getTableModel().getValueAt(match, 4);
        Double maxLimit = (Double) cpSpaceAreas.getTableModel().getValueAt(match, 5);
        // A matched row with both limits empty is reported the same way as a space with no
        // matching row.
        if (minLimit == null && maxLimit == null) {
            this.addNoLimitProblem(space);
            return;
        }
        // A missing bound is replaced by one that cannot fail, 0.0 or Double.MAX_VALUE; with a
        // minimum of null, a maximum of 30 and an area of 35, only the too-large case fires, with
        // a difference of 5.
        if (minLimit == null) {
            minLimit = 0.0;
        }
        if (maxLimit == null) {
            maxLimit = Double.MAX_VALUE;
        }

        // Comparisons are strict, so an area exactly equal to a limit produces no problem.
        if (area < minLimit) {
            this.addTooSmallProblem(space, area, minLimit);
        } else if (area > maxLimit) {
            this.addTooLargeProblem(space, area, maxLimit);
        }
    }

    /**
     * Creates and adds a specific problem to the category.
     * 
     * @param space The space the problem is created for.
     * @param area The area of the space in square meters
     * @param minArea The minimum area for the space in square meters
     */
    private void addTooSmallProblem(SSpace space, double area, double minArea) {
        // Message arguments are the space name, the formatted area and the formatted limit, in
        // that order, for every too-small string.
        AreaFormat areaFormat = Proxies.get(this).getUnitSettingProxy().getAreaFormat();

        Object[] messageArgs = { ConstraintUtils.getSpaceName(space), areaFormat.format(area),
                areaFormat.format(minArea) };

        // One main category holds a subcategory per space name, so all too-small spaces sharing a
        // name are grouped together.
        ProblemCategory mainCategory = getCategory("tooSmallSpaces");
        mainCategory.setName(getString("tooSmallSpacesCat"));
        ProblemCategory category = getCategory("tooSmallSpaces" + messageArgs[0]);
        category.setName(MessageFormat.format(getString("tooSmallSpacesSubCat"), messageArgs));
        mainCategory.addSubCategory(category);

        // The problem id combines the space name and the formatted area.
        Problem problem = createProblem("tooSmallSpaces" + messageArgs[0] + messageArgs[1],
            IssueSeverity.NORMAL);
        problem.setName(MessageFormat.format(getString("tooSmallSpacesName"), messageArgs));
        problem.setGeneratedComment(MessageFormat.format(getString("tooSmallSpacesDesc"),
            messageArgs));
        problem.addEntity(space);

        // The shortfall sets the severity: under 1.0 is MINOR, over 10.0 is MAJOR, and 1.0 to 10.0
        // inclusive stays NORMAL; with a minimum of 20, an area of 8 gives 12 and MAJOR, and 19.5
        // gives 0.5 and MINOR.
        double diff = minArea - area;
        if (diff < 1.0) {
            problem.setSeverity(IssueSeverity.MINOR);
        } else if (diff > 10.0) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }
        // Sorting uses the shortfall, so problems can be ordered by how far each space falls below
        // its limit.
        problem.setSorterKey(diff);

        category.addIssue(problem);
    }

    /**
     * Creates and adds a specific problem to the category.
     * 
     * @param space The space the problem is created for.
     * @param area The area of the space in square meters
     * @param maxArea The maximum area for the space in square meters
     */
    private void addTooLargeProblem(final SSpace space, double area, double maxArea) {
        // Builds the same structure as addTooSmallProblem, with the maximum limit as the third
        // message argument.
        AreaFormat areaFormat = Proxies.get(this).getUnitSettingProxy().getAreaFormat();

        Object[] messageArgs = { ConstraintUtils.getSpaceName(space), areaFormat.format(area),
                areaFormat.format(maxArea) };

        ProblemCategory mainCategory = getCategory("tooLargeSpaces");
        mainCategory.setName(getString("tooLargeSpacesCat"));
        ProblemCategory category = getCategory("tooLargeSpaces" + messageArgs[0]);
        category.setName(MessageFormat.format(getString("tooLargeSpacesSubCat"), messageArgs));
        mainCategory.addSubCategory(category);

        Problem problem = createProblem("tooLargeSpaces" + messageArgs[0] + messageArgs[1],
            IssueSeverity.NORMAL);
        problem.setName(MessageFormat.format(getString("tooLargeSpacesName"), messageArgs));
        problem.setGeneratedComment(MessageFormat.format(getString("tooLargeSpacesDesc"),
            messageArgs));
        problem.addEntity(space);

        // The excess over the maximum sets the severity with the same thresholds; with a maximum
        // of 40, an area of 55 gives 15 and MAJOR.
        double diff = area - maxArea;
        if (diff < 1.0) {
            problem.setSeverity(IssueSeverity.MINOR);
        } else if (diff > 10.0) {
            problem.setSeverity(IssueSeverity.MAJOR);
        }
        problem.setSorterKey(diff);

        category.addIssue(problem);
    }

    /**
     * Creates and adds a specific problem to the category.
     * 
     * @param space The space the problem is created for.
     */
    private void addNoLimitProblem(final SSpace space) {
        // Unlike the size problems, every space without limits goes into the single subcategory
        // noLimitValuesNoLimits, with one problem id per space name.
        Object[] messageArgs = { ConstraintUtils.getSpaceName(space) };
        ProblemCategory mainCategory = getCategory("noLimitValues");
        mainCategory.setName(getString("noLimitValuesCat"));
        ProblemCategory category = getCategory("noLimitValuesNoLimits");
        category.setName(getString("noLimitValuesSubCat"));
        mainCategory.addSubCategory(category);
        Problem problem = createProblem("noLimitValuesNoLimits" + messageArgs[0],
            IssueSeverity.MINOR);
        problem.setName(MessageFormat.format(getString("noLimitValuesName"), messageArgs));
        problem.setGeneratedComment(MessageFormat.format(getString("noLimitValuesDesc"),
            messageArgs));
        problem.addEntity(space);
        category.addIssue(problem);
    }

    /**
     * Return the Space Buckets.
     * 
     * @return A table parameter listing space names, areas and space counts.
     */
    @Override
    public ConstraintParameter[] getReportParameters() {
        // Without a target model there is nothing to report, and null is returned instead of an
        // empty array.
        final Model model = this.getTargetModel();
        if (model == null) {
            return null;
        }

        ArrayList<SpaceBucket> buckets = new ArrayList<>();

        for (Enumeration<?> e = model.getEntities(SSpace.class); e.hasMoreElements();) {
            final SSpace space = (SSpace) e.nextElement();
            SpaceBucket bucket = null;

            // Space groups are skipped under the same condition that accept uses.
            if (space.isSpaceGroup() && !cpCheckSpaceGroups.getBooleanValue()) {
                continue;
            }

            String spaceName = ConstraintUtils.getSpaceName(space);
            double area = AreaUnitType.SQUARE_METER.getRoundedInternalValue(space
                .getAreaProperty().getDoubleValue());

            // Buckets are searched in order and the first one matching this name and rounded area
            // takes the space; type and number are passed as null, so only name and area group
            // spaces.
            for (SpaceBucket sbucket : buckets) {
                if (sbucket.matches(null, spaceName, null, area)) {
                    bucket = sbucket;
                    bucket.addSpace(space);
                    break;
                }
            }

            // A space that fits no existing bucket starts a new bucket that already contains it.
            if (bucket == null) {
                buckets.add(new SpaceBucket(null, spaceName, null, area, space));
            }
        }

        SpaceBucket[] spaceBucketArray = buckets.toArray(new SpaceBucket[buckets.size()]);

        // The row order of the report is whatever BucketComparator defines.
        Arrays.sort(spaceBucketArray, new BucketComparator());

        // Each report row holds the bucket's name, its area and the number of spaces in it,
        // matching the column ids below.
        Vector<Vector<?>> rows = new Vector<>();
        for (int i = 0; i < spaceBucketArray.length; i++) {
            Vector<Object> aRow = new Vector<>();
            aRow.add(0, spaceBucketArray[i].getName());
            aRow.add(1, spaceBucketArray[i].getArea());
            aRow.add(2, spaceBucketArray[i].getSpaceCount());
            rows.add(aRow);
        }

        TableParameter areaTable = new TableParameter(this, "areaReport", new String[] {
                "spaceName", "area", "count" });
        DefaultTableParameterModel model2 = areaTable.getTableModel();
        model2.setDataVector(rows);
        // The same column classes are applied in initUiComponents to the calculated report
        // parameter.
        model2.setColumnClass(2, Integer.class);
        model2.setColumnClass(1, AreaFormat.class);

        ConstraintParameter[] copy = new ConstraintParameter[1];
        copy[0] = areaTable;

        return copy;
    }

    /**
     * These empty classes serve only as column-class keys that bind the type, name and number cell
     * editors in initUiComponents.
     */
    private static class SpaceType {}

    private static class SpaceName {}

    private static class SpaceNumber {}

    /**
     * Handles classification renames.
     * 
     * @param data The rename data.
     * @return true if rename succeeded, false otherwise.
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData data) {
        // The non-short-circuit "|" makes the superclass handler run even when the table rename
        // already succeeded, and the result is true if either succeeded.
        return classificationRenamedTableParameter(data, rpClassification, cpSpaceAreas, 0)
            | super.classificationRenamed(data);
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // The values are the ids given to the parameters at construction, so renaming a parameter
        // id means updating this map as well.
        return Map.of("PARAM_CHECK_SPACE_GROUPS", "checkSpaceGroups",
            "PARAM_SPACE_CLASSIFICATION", "rpClassification", "PARAM_AREA_LIMITS", "spaceAreaList");
    }
}
