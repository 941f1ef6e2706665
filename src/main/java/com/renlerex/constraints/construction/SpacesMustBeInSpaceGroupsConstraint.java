/*
 * Reports each building space that is not itself a space group and does not belong to a space
 * group of an accepted type. accept() drops space groups and spaces matched by a row of the
 * skipped-spaces table, and check() raises a problem for the rest under one category per storey.
 * getIrrelevantComment(), and through it isEvaluationPossible(), block evaluation when no spaces
 * are checked, no group type is accepted or the model holds no space group. readObject() restores
 * the three parameters, converting older skipped-spaces tables to the four-column layout, and
 * initUiComponents() sets up the table editors.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

@ExtensionInterface
public class SpacesMustBeInSpaceGroupsConstraint
    extends DefaultRule
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 5340681161721258703L;

    /**
     * Parameter for the classification.
     */
    private ClassificationParameter rpClassification =
            new ClassificationParameter(this, "rpClassification");

    /**
     * Parameter for skipped spaces.
     */
    private TableParameter cpSkippedSpaces =
        new TableParameter(this, "skippedSpaces",
            new String[] { "spaceClassi", "spaceType", "spaceName", "spaceNumber" });

    /**
     * Parameter for accepted space group types.
     */
    private TableParameter cpSpaceGroupTypes =
        new TableParameter(this, "spaceGroupTypes", new String[] { "spaceGroupType" });

    /**
     * The constructor, which will set the data source requirements for {@link #cpSkippedSpaces}.
     */
    public SpacesMustBeInSpaceGroupsConstraint()
    {
        // Java deserialization does not run this constructor or the field initializers, so
        // readObject sets the same requirement again once the parameters are restored.
        cpSkippedSpaces.setDataSourceRequirement(DataSourceRequirements.IGNORED_SPACES);
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SSpace.class;
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Space groups are themselves SSpace entities, so they are filtered out here and never
        // tested for membership in a group.
        if (((SSpace)entity).isSpaceGroup()) {
            return false;
        }

        // Columns 0 to 3 of the skipped-spaces table are classification, type, name and number. A
        // returned index of 0 or more means some row describes this space, so it is skipped.
        int row = ConstraintUtils.getMatchingRow(rpClassification.getClassification(), 
                (SSpace)entity, cpSkippedSpaces.getTableModel(), 0, 1, 2, 3, false);

        if (row > -1) {
            return false;
        }

        return true;
    }

    /**
     * Get the needed Plug-In Tasks.
     * @param pluginTasks Add the needed plugin tasks here.
     */
    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> pluginTasks)
    {
        // The space grouping task is added alongside whatever tasks the base rule requests.
        pluginTasks.add(new SpaceGroupingPluginTask());
        super.getDefaultPluginTasks(pluginTasks);
    }

    /**
     * Returns the entity filter used for this rule.
     * 
     * @return this rule as the filter.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // Returning this makes accept() the filter that decides which SSpace entities reach
        // check().
        return this;
    }

    /**
     * Custom <code>readObject</code> method that converts an old version of the skipped spaces
     * table to the current one.
     * @param stream The stream to be read from.
     * 
     * @throws IOException If an input or output exception occurred
     * @throws ClassNotFoundException When a given class was not found
     * @throws ClassCastException When the data was in the wrong format
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException
    {
        // Fields are read by name, so a field absent from an older stream comes back as the given
        // default, null. Each null is replaced by a freshly built parameter.
        ObjectInputStream.GetField persistentFields = stream.readFields();

        cpSkippedSpaces = (TableParameter)persistentFields.get("cpSkippedSpaces", null);
        rpClassification =
                (ClassificationParameter)persistentFields.get("rpClassification", null);
        if (rpClassification == null) {
            rpClassification = new ClassificationParameter(this, "rpClassification");
        }
        if (cpSkippedSpaces == null) {
            cpSkippedSpaces = new TableParameter(this, "skippedSpaces", 
                    new String[] { "spaceClassi", "spaceType", "spaceName", "spaceNumber" });
        }
        else {
            // A table with fewer than four columns uses the older layout without a classification
            // column. Each row is shifted right and "*" goes in front: an old row ["Office", "A",
            // "101"] becomes ["*", "Office", "A", "101"], and a one-column row ["Office"] becomes
            // ["*", "Office"].
            if (cpSkippedSpaces.getTableModel().getColumnCount() < 4) {
                // The space classification table is of old design and needs to be updated.

                ArrayList<Vector<Object>> oldValues = new ArrayList<>();

                DefaultTableParameterModel tm = cpSkippedSpaces.getTableModel();

                // Rows are copied out before the old parameter is dropped, because the new
                // parameter comes with its own empty model.
                for (int i = 0; i < cpSkippedSpaces.getTableModel().getRowCount(); i++) {

                    Vector<Object> row = new Vector<>();

                    row.add(0, "*");
                    row.add(1, tm.getValueAt(i, 0)); // space type
                    if (tm.getColumnCount() > 1) {
                        row.add(2, tm.getValueAt(i, 1)); // space name
                        row.add(3, tm.getValueAt(i, 2)); // space number
                    }

                    oldValues.add(row);
                }

                // the new ones
                removeControlParameter(cpSkippedSpaces);
                cpSkippedSpaces = new TableParameter(this, "skippedSpaces", new String[] {
                        "spaceClassi", "spaceType", "spaceName", "spaceNumber" });

                // tm is pointed at the new parameter's model, so the saved rows go into the
                // four-column table.
                tm = cpSkippedSpaces.getTableModel();

                for (int i = 0; i < oldValues.size(); i++) {

                    tm.addRow(oldValues.get(i));
                }

            }
        }

        cpSpaceGroupTypes = (TableParameter)persistentFields.get("cpSpaceGroupTypes", null);
        if (cpSpaceGroupTypes == null) {
            cpSpaceGroupTypes = new TableParameter(this, "spaceGroupTypes",
                new String[] { "spaceGroupType" });
        }
        // Every parameter is removed and then added back in a fixed order (classification, skipped
        // spaces, group types). The rule then holds each parameter once, whether it was read from
        // the stream or created just now.
        removeControlParameter(cpSkippedSpaces);
        removeControlParameter(rpClassification);
        removeControlParameter(cpSpaceGroupTypes);
        addControlParameter(rpClassification);
        addControlParameter(cpSkippedSpaces);
        addControlParameter(cpSpaceGroupTypes);
        cpSkippedSpaces.setDataSourceRequirement(DataSourceRequirements.IGNORED_SPACES);
    }

    @Override
    public void initUiComponents()
    {
        DefaultTableParameterModel skippedSpacesModel = cpSkippedSpaces.getTableModel();
        // JTable picks a default editor by column class, so each column gets its own class. The
        // three empty nested classes exist only to act as those keys.
        skippedSpacesModel.setColumnClass(0, Classification.class);
        skippedSpacesModel.setColumnClass(1, SpaceTypeColumn.class);
        skippedSpacesModel.setColumnClass(2, SpaceNameColumn.class);
        skippedSpacesModel.setColumnClass(3, SpaceNumberColumn.class);

        TableCellEditor classificationEditor = rpClassification.getClassificationTableCellEditor();

        cpSkippedSpaces.setSettingParameterPanel(new SkippedSpacesSettingPanel(cpSkippedSpaces));

        JTable skippedSpacesTable = cpSkippedSpaces.getTable();
        // The classification column shares the classification parameter's editor, so its cells
        // offer the same classifications.
        skippedSpacesTable.setDefaultEditor(Classification.class, classificationEditor);
        skippedSpacesTable.setDefaultEditor(SpaceTypeColumn.class,
                ConstraintUtils.getSpaceTypeCellEditor());
        skippedSpacesTable.setDefaultEditor(SpaceNameColumn.class,
                ConstraintUtils.getSpaceNameCellEditor());
        skippedSpacesTable.setDefaultEditor(SpaceNumberColumn.class,
                ConstraintUtils.getSpaceNumberCellEditor());

        DefaultTableParameterModel spaceGroupTypesModel = cpSpaceGroupTypes.getTableModel();
        spaceGroupTypesModel.setColumnClass(0, SpaceGroupTypes.class);

        // The cast relies on the group-types parameter having a TableParameterSettingPanel as its
        // setting panel.
        JTable spaceGroupTypesTable =
                ((TableParameterSettingPanel)cpSpaceGroupTypes.getSettingParameterPanel())
                .getTable();
        ConstraintUtils.SpaceGroupingTypeListModel listModel =
                new ConstraintUtils.SpaceGroupingTypeListModel();
        ComboBoxPanelCellEditor spaceGroupingTypeEditor = new ComboBoxPanelCellEditor(listModel,
            listModel, true);
        // Cells of the single group-type column are edited through a combo box whose choices come
        // from the space grouping type list model.
        spaceGroupTypesTable.setDefaultEditor(SpaceGroupTypes.class, spaceGroupingTypeEditor);
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible only when getIrrelevantComment() returns the empty string, so the
        // two methods must stay in step.
        return getIrrelevantComment().isEmpty();
    }

    @Override
    public String getIrrelevantComment()
    {
        // The checks run in this order and the first that fails gives the message. The first
        // case's message depends on whether a checking selection set is present.
        if (ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class) == 0) {
            return ConstraintUtils.getCommonIrrelevantComment(
                Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(),
                SSpace.class);
        }

        if (cpSpaceGroupTypes.getTableModel().getRowCount() < 1) {
            return getString("IRRELEVANT.noAcceptedSpaceGroupTypes");
        }

        @SuppressWarnings("unchecked")
        Enumeration<SSpace> spaces = (Enumeration)getTargetModel().getEntities(SSpace.class);

        // The scan stops at the first space group found. The empty string means the rule applies.
        while (spaces.hasMoreElements()) {
            if (spaces.nextElement().isSpaceGroup()) {
                return "";
            }
        }

        return getString("IRRELEVANT.noGroups");
    }

    @Override
    public void preCheck()
    {
        super.preCheck();

        // Without a chosen classification, only match-any entries can be honoured in the
        // classification column. Any other entry needs a classification, so a single
        // missing-classification problem is raised. For rows "*" and "Rooms", the second row
        // raises it and the loop stops.
        if (rpClassification.getClassification() == null) {
            // If a classification is not specified in the classification dialog

            DefaultTableParameterModel skippedSpacesModel = cpSkippedSpaces.getTableModel();
            //if there is one classification string that is not a match any string
            for (int i = 0; i < skippedSpacesModel.getRowCount(); i++) {

                String classiName = (String)skippedSpacesModel.getValueAt(i, 0);
                if (!ConstraintUtils.isMatchAnyString(classiName)) {
                    ProblemFactory.createMissingClassificationProblem(this, rpClassification);
                    break;
                }
            }
        }
    }

    @Override
    public void check(Entity entity)
    {
        SSpace space = (SSpace)entity;

        // Any related space group of an accepted type ends the check with no problem. Only when
        // none is found does the code below report the space.
        for (SSpace group : space.getRelated(Groups.class, false, SSpace.class,
            Integer.MAX_VALUE)) {
            if (group.isSpaceGroup() && hasSpaceGroupType(group)) {
                return;
            }
        }

        SEntity storey = ConstructionUtils.getStoreyObject(space);

        Object[] msgParams = new Object[] {
            ConstraintUtils.getSpaceName(space),
            storey.getDisplayNameForReport() };

        // The category key contains the storey string, so all ungrouped spaces on one storey
        // collect in the same category, and its name is set again for each space.
        ProblemCategory category = getCategory("NotInGroup" + storey.toString());

        category.setName(MessageFormat.format(getString("NotInGroupCat"), msgParams));

        // The problem id joins the storey string and the space name, so it differs per space on a
        // storey but repeats for two spaces that share a name there.
        Problem problem =
            createProblem(storey.toString() + ConstraintUtils.getSpaceName(space),
                IssueSeverity.NORMAL);
        problem.setName(MessageFormat.format(getString("NotInGroupName"), msgParams));
        problem.setGeneratedComment(MessageFormat.format(getString("NotInGroupDesc"), msgParams));
        problem.addEntity(space);
        category.addIssue(problem);

        if (storey instanceof SBuildingStorey) {
            // The storey number is negated to give the sorter key: storeys 1, 2 and 3 get keys -1,
            // -2 and -3, which reverses their order relative to the number. Storeys that are not
            // SBuildingStorey keep the category's existing key.
            category.setSorterKey(-1 * ((SBuildingStorey)storey).getNumberProperty().getIntValue());
        }
    }

    // Checks if the space group type of the given space is one of the accepted space group types
    private boolean hasSpaceGroupType(SSpace group)
    {
        boolean result = false;

        // A row accepts the group in one of three ways: the SpaceGroupTypes values are equal, the
        // row type's text matches the property's text ignoring case, or isValueIncluded accepts
        // the two texts. For example, a row type whose text is "Apartment" matches a property
        // value "apartment" through the second test.
        Object sgt = group.getSpaceGroupTypeProperty().getValue();
        DefaultTableParameterModel grouptypeModel = cpSpaceGroupTypes.getTableModel();

        for (int rowN = 0; rowN < grouptypeModel.getRowCount(); rowN++) {

            Object rowObj = grouptypeModel.getValueAt(rowN, 0);
            if ((rowObj instanceof SpaceGroupTypes) && (sgt instanceof SpaceGroupTypes)
                && rowObj.equals(sgt)) {
                // SpaceGroupTypes equal
                result = true;
                break;
            }
            else if (rowObj instanceof SpaceGroupTypes) {
                // String comparison with SpaceGroupTypes object
                String objAsString = ((SpaceGroupTypes)rowObj).toString();
                if (sgt.toString().equalsIgnoreCase(objAsString)) {
                    // String comparisons
                    result = true;
                    break;
                }
            }
            // This third test also covers rows that hold a plain value rather than a
            // SpaceGroupTypes.
            if (ConstraintUtils.isValueIncluded(rowObj.toString(), sgt.toString(), false)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void convertDataSourceSolution(DataSourceSolution solution, 
            TableParameter tableParameter)
    {
        // The target table is emptied first, so the result holds exactly the solution's rows,
        // minus the blank ones, in their order.
        DefaultTableParameterModel convertTable = solution.getTableModel();

        DefaultTableParameterModel targetModel = tableParameter.getTableModel();

        // First clear all the old stuff away
        targetModel.setRowCount(0);

        for (int row = 0; row < convertTable.getRowCount(); row++) {

            String classiName = (String)convertTable.getValueAt(row, 0);
            String classiProp = (String)convertTable.getValueAt(row, 1);
            String spaceName = (String)convertTable.getValueAt(row, 2);
            String spaceNumber = (String)convertTable.getValueAt(row, 3);

            // A row is dropped only when all four cells are null or whitespace. For example, [" ",
            // null, "", null] is skipped, while ["*", null, null, null] is kept as it is.
            if ((classiName == null || classiName.trim().isEmpty())
                    && (classiProp == null || classiProp.trim().isEmpty())
                    && (spaceName == null || spaceName.trim().isEmpty())
                    && (spaceNumber == null || spaceNumber.trim().isEmpty())) {
                // Skipping empty lines
                continue;
            }

            Vector<String> targetRow = new Vector<>();

            targetRow.add(0, classiName);
            targetRow.add(1, classiProp);
            targetRow.add(2, spaceName);
            targetRow.add(3, spaceNumber);

            targetModel.addRow(targetRow);
        }
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData classificationRenameData)
    {
        boolean changed = false;

        // Column 0 of the skipped-spaces table holds classification names. Because |= does not
        // short-circuit, the base class is always given the rename too, and the result is true if
        // either call changed anything.
        changed |= classificationRenamedTableParameter(classificationRenameData,
                rpClassification, cpSkippedSpaces, 0);
        
        changed |= super.classificationRenamed(classificationRenameData);
        
        return changed;
    }

    private static class SpaceTypeColumn
    {
    }

    private static class SpaceNameColumn
    {
    }

    private static class SpaceNumberColumn
    {
    }

    private final class SkippedSpacesSettingPanel
        extends TableParameterSettingPanel
    {
        private SkippedSpacesSettingPanel(TableParameter table)
        {
            super(table);
        }

        @Override
        public void addRow()
        {
            // A new row starts with "*" in the classification column and leaves the other cells to
            // the model.
            Vector<Object> initialRowData = new Vector<>(1);
            initialRowData.add("*");

            cpSkippedSpaces.getTableModel().addRow(initialRowData);

            // Notifying the panel lets the rule pick up the added row.
            notifyParameterChange();
        }
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Each template key maps to the id passed to the matching parameter's constructor, so
        // these ids must stay equal to those strings.
        return Map.of("PARAM_CLASSIFICATION", "rpClassification", "PARAM_SKIPPED_SPACES",
                        "skippedSpaces", "PARAM_SPACE_GROUP_TYPES", "spaceGroupTypes");
    }

}
