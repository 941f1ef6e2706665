/*
 * Checks that each typed space group in the model contains the member spaces its requirement table
 * asks for. For each group it reports members beyond the allowed counts and required members that
 * are absent. It also flags ordinary spaces that belong to no group, and table rows that no
 * checked group matches. The framework must call preCheck first, then check once per space, then
 * postCheck; this order matters because check fills the checkedSpaces list that postCheck reads.
 * The rest of the class sets up table editors, converts imported data into requirement rows,
 * serializes the requirement cells and builds a per-storey summary report.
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
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.schema.ruleset.parameter.special.SpaceGroupContainmentRuleSpecialParameters;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The class implements the functionality for the Necessary Spaces in a Space Group. Properties are used to set the all
 * Spaces that are required to be in each Space Group.
 */
@ExtensionInterface
public final class SpaceGroupContainmentConstraint
    extends DefaultRule
    implements EntityFilterInterface, RuleWithSpecialParameter
{
    private static final long serialVersionUID = -1188395888602816633L;
    /**
     * Requirement table with four columns. Columns 0 to 2 identify a group by type, name and
     * number, and a blank cell matches any value. Column 3 holds the SpaceGroupRequirement listing
     * the members that group needs.
     */
    private TableParameter cpSpaceRequirements =
        new TableParameter(
            this, "requiredSpaces", new String[] { "SpaceGroupType", "SpaceGroupName", "SpaceGroupNumber", "SpaceRequirements" });

    /**
     * Index of the requirement column. The other columns are addressed by literal indices 0 to 2
     * throughout the class.
     */
    protected static final int SPACEREQUIREMENTCOLUMN = 3;

    /**
     * Typed space groups seen during the current check run; postCheck matches table rows against
     * them. It is transient, so it is null after deserialization until preCheck creates it.
     */
    private transient List<SSpace> checkedSpaces;
    /**
     * Editor dialog for requirement cells. It is created on the first double-click and then reused
     * for every row.
     */
    private transient SpaceGroupRequirementDialog requirementDialog = null;

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // Every SSpace is checked, not just groups, because check must also catch ordinary spaces
        // that sit outside every group.
        return SSpace.class;
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Accepts every entity; check decides for itself how each space is handled.
        return true;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * Constructs a new constraint.
     */
    public SpaceGroupContainmentConstraint()
    {
        // The requirement table needs data listing space types per group. readObject sets this
        // requirement again, because constructors do not run during deserialization.
        cpSpaceRequirements.setDataSourceRequirement(DataSourceRequirements.SPACETYPES_IN_GROUP);
    }

    /**
     * Custom deserialization that reads fields by name. Field initializers do not run during
     * deserialization, so the table must always be assigned here, whether it is read, created
     * fresh or rebuilt from an older layout.
     */
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = stream.readFields();
        cpSpaceRequirements = (TableParameter)fields.get("cpSpaceRequirements", null);
        // A stream without the table field leaves a null here, so an empty four-column table is
        // created in its place.
        if (cpSpaceRequirements == null) {
            // No table parameter present, create a new one.
            cpSpaceRequirements =
                new TableParameter(
                    this, "requiredSpaces", new String[] { "SpaceGroupType", "SpaceGroupName", "SpaceGroupNumber", "SpaceRequirements" });
        } else if (cpSpaceRequirements.getTableModel().getColumnCount() < 4) {
            // This is an old version of the extension, upgrade to new by
            // preserving the two first columns of data
            List<Vector> tblData = new ArrayList<>();
            // Upgrades an older table with fewer than four columns. Old column 0 is copied into
            // both the type and the name columns, the number is left blank, and old column 1
            // becomes the requirement cell.
            for (int i = 0; i < cpSpaceRequirements.getTableModel().getRowCount(); i++) {
                Vector rowData = new Vector();
                rowData.add(0, cpSpaceRequirements.getTableModel().getValueAt(i, 0));
                rowData.add(1, cpSpaceRequirements.getTableModel().getValueAt(i, 0));
                rowData.add(2, "");
                rowData.add(3, cpSpaceRequirements.getTableModel().getValueAt(i, 1));
                tblData.add(rowData);
            }
            // The old table is dropped from the rule's control parameters before the replacement
            // is built, so two parameters named requiredSpaces never coexist.
            removeControlParameter(cpSpaceRequirements);
            cpSpaceRequirements =
                new TableParameter(
                    this, "requiredSpaces", new String[] { "SpaceGroupType", "SpaceGroupName", "SpaceGroupNumber", "SpaceRequirements" });
            DefaultTableParameterModel tblModel = cpSpaceRequirements.getTableModel();
            for (Vector rowData : tblData) {
                tblModel.addRow(rowData);
            }
        }
        // The table is re-linked to this rule after reading, whichever branch produced it.
        cpSpaceRequirements.setRule(this);
        cpSpaceRequirements.setDataSourceRequirement(DataSourceRequirements.SPACETYPES_IN_GROUP);
    }

    @Override
    public void initUiComponents()
    {
        DefaultTableParameterModel tblSpaceRequirements = cpSpaceRequirements.getTableModel();
        // These column classes are the keys that the setDefaultEditor calls below use to choose
        // each column's editor.
        tblSpaceRequirements.setColumnClass(0, SpaceGroupTypeListModel.class);
        tblSpaceRequirements.setColumnClass(1, SpaceGroupNameListModel.class);
        tblSpaceRequirements.setColumnClass(2, SpaceGroupNumberListModel.class);
        tblSpaceRequirements.setColumnClass(3, SpaceGroupRequirement.class);
        tblSpaceRequirements.setColumnIdentifiers(cpSpaceRequirements.getColumnNames());

        // Component dialog components
        TableParameterSettingPanel settingPanel =
            new TableParameterSettingPanel(cpSpaceRequirements)
            {
                // New rows start with blank identification cells and an empty
                // SpaceGroupRequirement, so column 3 is never null and the casts in check, the
                // report code and the dialog always find a requirement object.
                @Override
                public void addRow()
                {
                    Vector rowData = new Vector();
                    rowData.add(0, "");
                    rowData.add(1, "");
                    rowData.add(2, "");
                    rowData.add(3, new SpaceGroupRequirement());

                    this.parameter.getTableModel().addRow(rowData);
                    this.notifyParameterChange();
                }
            };
        // The panel is stored on the parameter so that handleTableDoubleClick can later get the
        // JTable back from it.
        cpSpaceRequirements.setSettingParameterPanel(settingPanel);
        // Each selector offers values taken from the model's space groups; each one reads a
        // different property through getInfoValue.
        SpaceGroupTypeListModel typeSelector = new SpaceGroupTypeListModel();
        SpaceGroupNameListModel nameSelector = new SpaceGroupNameListModel();
        SpaceGroupNumberListModel numberSelector = new SpaceGroupNumberListModel();

        JTable jTable = settingPanel.getTable();
        jTable.setDefaultEditor(
            SpaceGroupTypeListModel.class, new ComboBoxPanelCellEditor(typeSelector, typeSelector, true));
        jTable.setDefaultEditor(
            SpaceGroupNameListModel.class, new ComboBoxPanelCellEditor(nameSelector, nameSelector, true));
        jTable.setDefaultEditor(
            SpaceGroupNumberListModel.class,
            new ComboBoxPanelCellEditor(numberSelector, numberSelector, true));
        // Requirement cells cannot be typed into, so a double-click is the only way to edit them.
        jTable.addMouseListener(
            new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    handleTableDoubleClick(e);
                }
            });

        // Blocks in-place editing of requirement cells for every event, leaving the dialog as
        // their only editor.
        DefaultCellEditor editor =
            new DefaultCellEditor(new JTextField())
            {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(EventObject anEvent)
                {
                    return false;
                }
            };
        jTable.setDefaultEditor(SpaceGroupRequirement.class, editor);
    }

    /**
     * Only the space-requirements parameter id has a special type. Any other id gets an empty
     * Optional.
     */
    @Override
    public Optional<Class<?>> getSpecialParameterType(String parameterTypeId)
    {
        if (SpaceGroupContainmentRuleSpecialParameters.SPACE_REQUIREMENTS.getParameterTypeId().equals(parameterTypeId)) {
            return Optional.of(SpaceGroupRequirement.class);
        }
        return Optional.empty();
    }

    /**
     * Stores the requirement's member rows under the key "value". Other keys return null, meaning
     * this rule does not handle them.
     */
    @Override
    public Map<String, Object> serializeToMap(String dataKey, Object data)
    {
        if (SpaceGroupContainmentRuleSpecialParameters.SPACE_REQUIREMENTS.getParameterTypeId().equals(dataKey)) {
            Map<String, Object> returnMap = new HashMap<>();
            returnMap.put("value", ((SpaceGroupRequirement)data).getSpaces());
            return returnMap;
        }
        return null;
    }

    /**
     * The inverse of serializeToMap: it reads the Vector stored under "value" and wraps it again
     * as a requirement.
     */
    @Override
    public Object deserializeFromMap(String dataKey, Map<String, Object> data)
    {
        if (SpaceGroupContainmentRuleSpecialParameters.SPACE_REQUIREMENTS.getParameterTypeId().equals(dataKey)) {
            Vector spaces = (Vector)data.get("value");
            return new SpaceGroupRequirement(spaces);
        }
        return null;
    }

    /**
     * Opens the requirement dialog for the selected cell when it is double-clicked with the left
     * button.
     */
    private void handleTableDoubleClick(final MouseEvent e)
    {
        // Editing is allowed only while no data source solution is attached to the table;
        // otherwise imported data fills the table.
        if (SwingUtilities.isLeftMouseButton(e)
            && (e.getClickCount() == 2)
            && (cpSpaceRequirements.getDataSourceSolution() == null)) {
            JTable jTable = ((TableParameterSettingPanel)cpSpaceRequirements.getSettingParameterPanel()).getTable();
            DefaultTableParameterModel tblModel = cpSpaceRequirements.getTableModel();

            int column = jTable.getSelectedColumn();
            int row = jTable.getSelectedRow();

            if (column == SPACEREQUIREMENTCOLUMN) {
                // The dialog is built only once, with the application frame as its owner and this
                // rule for later access.
                if (requirementDialog == null) {
                    requirementDialog =
                        new SpaceGroupRequirementDialog(
                            Application.getApplication().getFrame(), this);
                }

                // The dialog receives the cell's requirement object and the row index, so its
                // edits can be linked to that row.
                requirementDialog.setRequirement((SpaceGroupRequirement)tblModel.getValueAt(row, column), row);
                Ui.centerInContainer(requirementDialog, jTable);
                // After setVisible returns, the cell is marked updated so the table repaints the
                // requirement text.
                requirementDialog.setVisible(true);
                ((DefaultTableModel)jTable.getModel()).fireTableCellUpdated(row, column);
            }
        }
    }

    /**
     * Evaluation is possible exactly when getIrrelevantComment returns an empty string.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return getIrrelevantComment().isEmpty();
    }

    /**
     * Returns the reason the rule cannot be evaluated, or "" when it can. The checks run in order:
     * the table is empty, no spaces are checked, or no checked space is a space group.
     */
    @Override
    public String getIrrelevantComment()
    {
        if (ConstraintUtils.isEmpty(cpSpaceRequirements)) {
            return ConstraintUtils.getCommonIrrelevantComment(cpSpaceRequirements);
        }
        // The message for zero checked spaces depends on whether the checking selection holds a
        // selection set.
        if (ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class) == 0) {
            return ConstraintUtils.getCommonIrrelevantComment(
                Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(), SSpace.class);
        }
        // A single space group among the checked entities is enough to make the rule relevant.
        for (Entity entity : getCheckedComponents()) {
            if (entity instanceof SSpace) {
                SSpace space = (SSpace)entity;
                if (space.isSpaceGroup()) {
                    return "";
                }
            }
        }
        return getString("irrelevantCommentNoSpaceGroups");
    }

    @Override
    public void check(Entity entity)
    {
        // The cast depends on getCheckedClass naming SSpace.
        SSpace space = (SSpace)entity;

        // Spaces that are not typed Space Groups are only checked for being outside of groups.
        if (!isTypedSpaceGroup(space)) {
            reportOutsideSpace(space);
            return;
        }
        // Recorded before the requirement lookup, so postCheck treats a group as present in the
        // model even when no table row matches it.
        checkedSpaces.add(space);

        SpaceGroupRequirement requirement = null;
        // Finds the table row whose columns 0, 1 and 2 match the group's type, name and number. A
        // negative result means no row matched.
        int row =
            ConstraintUtils.getMatchingRow(
                space,
                cpSpaceRequirements.getTableModel(),
                0,
                1,
                2);
        // A null result can mean either that no row matched or that the row's requirement cell is
        // empty; both report a missing requirement.
        if (row >= 0) {
            requirement =
                (SpaceGroupRequirement)cpSpaceRequirements.getTableModel().getValueAt(row, SPACEREQUIREMENTCOLUMN);
        }
        if (requirement == null) {
            // The current space doesn't exist in the list of spaces.
            reportMissingRequirement(space);
            return;
        }

        // Excess and missing members are computed separately, so one group can produce both
        // issues.
        SSpace[] extraSpaces = findExcessSpaces(space, requirement);
        if (extraSpaces.length > 0) {
            reportExtraSpaces(space, requirement, extraSpaces);
        }
        List<StringTriple> missingSpaces = findMissingRequirements(space, requirement);
        if (missingSpaces.size() > 0) {
            reportMissingSpaces(space, requirement, missingSpaces);
        }
    }

    /**
     * Resets the seen-group list before each run. It is created lazily because the transient field
     * is null after construction or deserialization.
     */
    @Override
    public void preCheck()
    {
        if (checkedSpaces == null) {
            checkedSpaces = new ArrayList<>();
        } else {
            checkedSpaces.clear();
        }
    }

    /**
     * Reports every requirement row that matches none of the typed groups seen during the run. A
     * row whose three identification cells are all blank matches any group.
     */
    @Override
    public void postCheck()
    {
        DefaultTableParameterModel tbl = cpSpaceRequirements.getTableModel();

        for (int row = 0; row < tbl.getRowCount(); row++) {
            String type = (String)tbl.getValueAt(row, 0);
            String name = (String)tbl.getValueAt(row, 1);
            String number = (String)tbl.getValueAt(row, 2);
            boolean found = false;
            Iterator<SSpace> it = checkedSpaces.iterator();
            while (it.hasNext()) {
                SSpace space = it.next();
                String spaceType = space.getType(true);
                String spaceName = space.getNameProperty().getStringValue();
                String spaceNumber = space.getSpaceNumberProperty().getStringValue();

                // A blank criterion matches any value. Otherwise ConstraintUtils.isValueIncluded
                // compares the criterion with the space's value. The same rule is used in
                // findExcessSpaces and findMissingRequirements.
                boolean typeMatch = type.trim().length() == 0;
                if (!typeMatch) {
                    typeMatch = ConstraintUtils.isValueIncluded(type, spaceType, false);
                }
                boolean nameMatch = name.trim().length() == 0;
                if (!nameMatch) {
                    nameMatch = ConstraintUtils.isValueIncluded(name, spaceName, false);
                }
                boolean numberMatch = number.trim().length() == 0;
                if (!numberMatch) {
                    numberMatch = ConstraintUtils.isValueIncluded(number, spaceNumber, false);
                }
                if (typeMatch && nameMatch && numberMatch) {
                    found = true;
                    break;
                }
            }
            // One issue per unmatched row. The row index makes each problem key distinct.
            if (!found) {
                reportNotInModel(row);
            }
        }
    }

    /**
     * A typed group must be a space group whose group-type property is not NOT_SPACE_GROUP. Groups
     * typed NOT_SPACE_GROUP therefore go through reportOutsideSpace, which ignores them.
     */
    private boolean isTypedSpaceGroup(SSpace space)
    {
        return space.isSpaceGroup() && (space.getSpaceGroupTypeProperty().getValue() != SpaceGroupTypes.NOT_SPACE_GROUP);
    }

    // An issue is generated for all spaces that are outside of space grouping.
    private void reportOutsideSpace(SSpace space)
    {
        if (space.isSpaceGroup()) {
            return; // Don't report space group spaces as outside.
        }
        // With the flag false, the related set is read as the groups holding this space. An empty
        // set means the space belongs to no group.
        Set<SSpace> groups = space.getRelated(Groups.class, false, SSpace.class);
        if (groups.size() == 0) {
            String type = space.getType(true);
            // The problem key is built from the space type, so spaces of the same type produce the
            // same key.
            Problem p = createProblem("OUTSIDEGROUPS" + type, IssueSeverity.MINOR);
            Object[] args = new Object[] { type };

            p.setName(getString("outsideSpaceIssueName", args));
            p.addEntity(space);
            p.setGeneratedComment(getString("outsideSpaceIssueDesc", args));

            ProblemCategory category = getCategory("OUSIDE_SPACES");
            category.addIssue(p);
            category.setName(getString("outsideSpaceCat"));
        }
    }

    /**
     * Returns the group members left over once every requirement row has claimed its allowed
     * number of matches. For example, three members of type Office against a row "Office, count 2"
     * leave one Office as excess.
     */
    private SSpace[] findExcessSpaces(SSpace space, SpaceGroupRequirement requirement)
    {
        // The flag true returns the group's members, in contrast to the false used in
        // reportOutsideSpace.
        Set<SSpace> spaceGroupMembers = space.getRelated(Groups.class, true, SSpace.class);

        Enumeration<Vector<Object>> iter = requirement.getSpaces().elements();
        while (iter.hasMoreElements()) {
            Vector<Object> current = iter.nextElement();
            String currentType = (String)current.get(0);
            String currentName = (String)current.get(1);
            String currentNumber = (String)current.get(2);
            // Column 3 of each member row holds the allowed count as an Integer. A count of 0
            // claims no members, so every match is counted as excess.
            int allowedNumber = (Integer)current.get(3);

            // Collect up to the allowed number of group members having the required properties
            int matchCount = 0;
            List<SSpace> spacesToRemove = new ArrayList<>();
            for (SSpace inspectedSpace : spaceGroupMembers) {
                String spaceType = inspectedSpace.getType(true);
                String spaceName = inspectedSpace.getNameProperty().getStringValue();
                String spaceNumber = inspectedSpace.getSpaceNumberProperty().getStringValue();

                boolean typeMatch = currentType.trim().length() == 0;
                if (!typeMatch) {
                    typeMatch = ConstraintUtils.isValueIncluded(currentType, spaceType, false);
                }

                boolean nameMatch = currentName.trim().length() == 0;
                if (!nameMatch) {
                    nameMatch = ConstraintUtils.isValueIncluded(currentName, spaceName, false);
                }

                boolean numMatch = currentNumber.trim().length() == 0;
                if (!numMatch) {
                    numMatch = ConstraintUtils.isValueIncluded(currentNumber, spaceNumber, false);
                }

                if (typeMatch && nameMatch && numMatch) {
                    // Stops scanning once the row's quota is used up. Further matches stay in the
                    // set and may be claimed by a later row or reported as excess.
                    if (matchCount >= allowedNumber) {
                        break;
                    }
                    spacesToRemove.add(inspectedSpace);
                    matchCount++;
                }
            }

            // Claimed members are removed after the scan rather than during it, so the set is
            // never modified while it is being iterated.
            spaceGroupMembers.removeAll(spacesToRemove);
        }

        // Whatever no requirement row claimed is excess.
        return spaceGroupMembers.toArray(new SSpace[spaceGroupMembers.size()]);
    }

    // Returns a list of space triples dictating the spaces that are required to exist
    // in the space group.
    private List<StringTriple> findMissingRequirements(SSpace space, SpaceGroupRequirement requirement)
    {
        // Per each member of the space group, check that it satisfies one of the
        // requirements. If so, remove one of the satisfied requirements from the list of
        // required spaces
        List<StringTriple> requirements = requirement.expandToRequirements();
        // Each member consumes the first unused requirement triple it matches. Triples left unused
        // at the end are missing. For example, triples Office, Office, Kitchen against members
        // Office and Kitchen leave one Office missing.
        Set<SSpace> spaceGroupMembers = space.getRelated(Groups.class, true, SSpace.class);
        Iterator<SSpace> groupMemberIter = spaceGroupMembers.iterator();

        while (groupMemberIter.hasNext()) {
            SSpace inspectedSpace = groupMemberIter.next();
            String spaceType = inspectedSpace.getType(true);
            String spaceName = inspectedSpace.getNameProperty().getStringValue();
            String spaceNumber = inspectedSpace.getSpaceNumberProperty().getStringValue();

            Iterator<StringTriple> reqIter = requirements.iterator();
            while (reqIter.hasNext()) {
                StringTriple currentReq = reqIter.next();
                // A triple already claimed by an earlier member is skipped, so one member never
                // satisfies two triples and two members never share one.
                if (currentReq.isUsed()) {
                    continue;
                }
                String typeReq = currentReq.getFirst();
                String nameReq = currentReq.getSecond();
                String numReq = currentReq.getThird();

                boolean typeMatch = typeReq.trim().isEmpty() || ConstraintUtils.isValueIncluded(typeReq, spaceType, false);
                boolean nameMatch = nameReq.trim().isEmpty() || ConstraintUtils.isValueIncluded(nameReq, spaceName, false);
                boolean numMatch = numReq.trim().isEmpty() || ConstraintUtils.isValueIncluded(numReq, spaceNumber, false);

                // Only one triple is marked per member; the break stops the member from claiming
                // any more.
                if (typeMatch && nameMatch && numMatch) {
                    currentReq.markUsed();
                    break;
                }
            }
        }

        // Collect the requirements that no member satisfied
        List<StringTriple> missingRequirements = new ArrayList<>();
        // The unused triples are returned in the same order expandToRequirements produced them.
        Iterator<StringTriple> reqIter = requirements.iterator();
        while (reqIter.hasNext()) {
            StringTriple currentReq = reqIter.next();
            if (!currentReq.isUsed()) {
                missingRequirements.add(currentReq);
            }
        }

        return missingRequirements;
    }

    /**
     * Raised for a typed group that has no requirement row. All of its members are attached as
     * information-only entities.
     */
    private void reportMissingRequirement(SSpace space)
    {
        // The key combines the group's string form with the issue kind, giving one such problem
        // per group.
        Problem p = createProblem(space.toString() + "MISSING_REQUIREMENT", IssueSeverity.MINOR);
        Object[] args = new Object[] { space.getDisplayNameForReport() };

        p.setName(getString("notInListIssueName", args));
        p.addEntity(space);
        p.addInvolvedEntities(space.getRelated(Groups.class, true, SSpace.class), DecisionState.INFORMATION);
        p.setGeneratedComment(getString("notInListIssueDesc", args));

        String categoryKeyOne = "INADEQUATE_INFO";
        String categoryKeyTwo = "NOT_IN_LIST";

        // The issue sits under NOT_IN_LIST, which is a subcategory of INADEQUATE_INFO. Both
        // category names are set every time an issue is added.
        ProblemCategory categoryOne = getCategory(categoryKeyOne);
        ProblemCategory categoryTwo = getSubCategory(categoryKeyTwo, categoryOne);

        categoryTwo.addIssue(p);
        categoryTwo.setName(getString("notInListCat"));
        categoryOne.setName(getString("catInadequateInfo"));
    }

    /**
     * Raised in postCheck for a requirement row that matches no group in the model. The issue is
     * attached to the model's building, because there is no space to point at.
     */
    private void reportNotInModel(int row)
    {
        Problem p = createProblem("NOT_IN_MODEL_" + row, IssueSeverity.MINOR);
        String spaceName = ConstraintUtils.getPrettySpaceIdentification(
            (String)cpSpaceRequirements.getTableModel().getValueAt(row, 0),
            (String)cpSpaceRequirements.getTableModel().getValueAt(row, 1),
            (String)cpSpaceRequirements.getTableModel().getValueAt(row, 2));
        Object[] args = new Object[] { spaceName };

        p.setName(getString("notInModelIssueName", args));

        // The building is looked up through the target model so that the issue has an entity to
        // show.
        SBuilding targetEntity = this.getTargetModel().find(SBuilding.class);
        p.addEntity(targetEntity);
        p.setGeneratedComment(getString("notInModelIssueDesc", args));

        ProblemCategory category = getCategory("NOT_IN_MODEL");
        category.addIssue(p);
        category.setName(getString("notInModelCat"));
    }

    /**
     * Attaches the group and all of its members to one issue. Only the excess members keep their
     * default decision state; the others are marked information only.
     */
    private void reportExtraSpaces(SSpace space, SpaceGroupRequirement requirements, SSpace[] extraSpaces)
    {
        // Excess members have NORMAL severity, between the MINOR listing issues and the MAJOR
        // missing-space issue.
        Problem p = createProblem(space.toString() + "EXTRA_SPACES", IssueSeverity.NORMAL);
        Object[] args = new Object[] {
            space.getDisplayNameForReport(),
            String.valueOf(extraSpaces.length),
            requirements.toString() };

        p.setName(getString("extraSpacesIssueName", args));
        p.addEntity(space);

        // Members are looked up again here, so each extra space is compared by equals against the
        // current member set.
        Set<SSpace> related = space.getRelated(Groups.class, true, SSpace.class);
        Iterator<SSpace> iter = related.iterator();
        while (iter.hasNext()) {
            SSpace next = iter.next();
            p.addEntity(next);

            boolean found = false;
            for (int i = 0; i < extraSpaces.length; i++) {
                if (next.equals(extraSpaces[i])) {
                    found = true;
                    break;
                }
            }
            // Members that satisfy a requirement stay attached for context but are downgraded to
            // information.
            if (!found) {
                p.assignDecisionState(next, DecisionState.INFORMATION);
            }
        }

        p.setGeneratedComment(getString("extraSpacesIssueDesc", args));
        ProblemCategory category = getCategory("TOO_MANY_SPACES");
        category.addIssue(p);
        category.setName(getString("extraSpacesCat"));
    }

    /**
     * Reports the requirement triples no member satisfied. The message includes the group name,
     * the full requirement text and a counted summary of what is missing.
     */
    private void reportMissingSpaces(SSpace space, SpaceGroupRequirement requirement, List<StringTriple> missingRequirements)
    {
        // Missing members are the most severe issue this rule raises.
        Problem p = createProblem(space.toString() + "MISSING_SPACE", IssueSeverity.MAJOR);
        String missingSpacesNames = describeMissingSpaces(missingRequirements);
        Object[] arguments = new Object[] {
            space.getDisplayNameForReport(),
            requirement.toString(),
            missingSpacesNames };

        p.setName(getString("missingSpacesIssueName", arguments));
        p.addEntity(space);
        p.addInvolvedEntities(space.getRelated(Groups.class, true, SSpace.class), DecisionState.INFORMATION);
        p.setGeneratedComment(getString("missingSpacesIssueDesc", arguments));
        ProblemCategory cat = getCategory("MISSINGS_SPACES");
        cat.addIssue(p);
        cat.setName(getString("missingSpacesCat"));
    }

    /**
     * Merges identical descriptions and counts them, then joins the results as "desc(n)" separated
     * by commas. For example, triples described A, A and B give "A(2), B(1)". HashMap iteration
     * order decides the order of the entries.
     */
    private String describeMissingSpaces(List<StringTriple> requirements)
    {
        Map<String, Integer> spaceDescriptions = new HashMap<>();
        Iterator<StringTriple> iter = requirements.iterator();
        while (iter.hasNext()) {
            StringTriple req = iter.next();
            String description = ConstraintUtils.getPrettySpaceIdentification(
                req.getFirst(),
                req.getSecond(),
                req.getThird());
            // Scans the keys for an equal description; when one is found its count goes up by one
            // instead of adding a second entry.
            boolean found = false;
            Iterator<String> descriptionIter = spaceDescriptions.keySet().iterator();
            while (descriptionIter.hasNext()) {
                String itemDescription = descriptionIter.next();
                if (itemDescription.equals(description)) {
                    spaceDescriptions.put(itemDescription, spaceDescriptions.get(itemDescription) + 1);
                    found = true;
                    break;
                }
            }
            if (!found) {
                spaceDescriptions.put(description, 1);
            }
        }

        // A separator is added only before the second and later entries.
        StringBuilder result = new StringBuilder();
        Iterator<String> descriptionIter = spaceDescriptions.keySet().iterator();
        while (descriptionIter.hasNext()) {
            String itemDescription = descriptionIter.next();
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(itemDescription).append("(").append(spaceDescriptions.get(itemDescription)).append(")");
        }

        return result.toString();
    }

    /**
     * Gives other code in the package access to the requirement table.
     */
    protected TableParameter getTableParameter()
    {
        return cpSpaceRequirements;
    }

    /**
     * Rebuilds the requirement table from imported data. Columns 0 to 2 give the group's type,
     * name and number. Columns 3 to 5 give the member's type, name and number, and column 6 gives
     * the required count.
     */
    @Override
    public void convertDataSourceSolution(DataSourceSolution dataSourceSolution, TableParameter tableParameter)
    {
        DefaultTableParameterModel modelFrom = dataSourceSolution.getTableModel();

        DefaultTableParameterModel modelTo = tableParameter.getTableModel();
        // The existing rows are discarded, so the conversion replaces the table instead of adding
        // to it.
        modelTo.setRowCount(0);
        String previousType = "";
        String previousName = "";
        String previousNumber = "";

        List<Vector> generatedData = new ArrayList<>();

        final int col0 = 0;
        final int col1 = 1;
        final int col2 = 2;
        final int col3 = 3;
        final int col4 = 4;
        final int col5 = 5;
        final int col6 = 6;

        // Each source row contributes at most one member entry to one group row.
        for (int i = 0; i < modelFrom.getRowCount(); i++) {
            String excelType = (String)modelFrom.getValueAt(i, col0);
            String excelName = (String)modelFrom.getValueAt(i, col1);
            String excelNumber = (String)modelFrom.getValueAt(i, col2);
            String type = (String)modelFrom.getValueAt(i, col3);
            String name = (String)modelFrom.getValueAt(i, col4);
            String number = (String)modelFrom.getValueAt(i, col5);
            Integer count = (Integer)modelFrom.getValueAt(i, col6);

            // Blank group cells inherit the last non-blank value above them. For example, a group
            // written once followed by blank group cells gives all those member rows to the same
            // group.
            if ((excelType == null) || excelType.trim().isEmpty()) {
                if (previousType.length() > 0) {
                    excelType = previousType;
                } else {
                    excelType = "";
                }
            } else {
                previousType = excelType;
            }

            if ((excelName == null) || excelName.trim().isEmpty()) {
                if (previousName.length() > 0) {
                    excelName = previousName;
                } else {
                    excelName = "";
                }
            } else {
                previousName = excelName;
            }

            if ((excelNumber == null) || excelNumber.trim().isEmpty()) {
                if (previousNumber.length() > 0) {
                    excelNumber = previousNumber;
                } else {
                    excelNumber = "";
                }
            } else {
                previousNumber = excelNumber;
            }

            // Rows with no group identification at all, even after inheriting values, are skipped.
            if (excelType.isEmpty() && excelName.isEmpty() && excelNumber.isEmpty()) {
                continue;
            }
            if (type == null) {
                type = "";
            }
            if (name == null) {
                name = "";
            }
            if (number == null) {
                number = "";
            }
            // Rows without member identification, or without a count, add no requirement.
            if (type.isEmpty() && name.isEmpty() && number.isEmpty()) {
                continue;
            }
            if (count == null) {
                continue;
            }

            // Rows with the same group type, name and number are merged into one output row.
            Vector existingRow = null;
            for (Vector generated : generatedData) {
                if (excelType.equals(generated.get(col0)) && excelName.equals(generated.get(col1))
                    && excelNumber.equals(generated.get(col2))) {
                    existingRow = generated;
                    break;
                }
            }

            if (existingRow == null) {
                existingRow = new Vector();
                existingRow.add(col0, excelType);
                existingRow.add(col1, excelName);
                existingRow.add(col2, excelNumber);
                generatedData.add(existingRow);
            }

            // The member list for a group is kept at index 3 of its row and grows with each
            // matching source row.
            Vector currentRequirement;
            if (existingRow.size() > col3) {
                currentRequirement = (Vector)existingRow.get(col3);
            } else {
                currentRequirement = new Vector();
            }

            Vector row = new Vector();
            row.add(col0, type);
            row.add(col1, name);
            row.add(col2, number);
            row.add(col3, count);
            currentRequirement.add(row);
            existingRow.add(col3, currentRequirement);
        }

        // Once every source row has been read, each group's member list is wrapped as a
        // SpaceGroupRequirement, which is the type column 3 holds.
        for (Vector row : generatedData) {
            Vector requirements = (Vector)row.get(col3);
            row.set(col3, new SpaceGroupRequirement(requirements));
        }

        // Rows are added in the order each group first appeared in the source data.
        generatedData.forEach(modelTo::addRow);
    }

    /**
     * Builds a one-table report that counts, per storey and group, the member spaces by type and
     * name. Columns that every requirement leaves blank are omitted.
     */
    @Override
    public ConstraintParameter[] getReportParameters()
    {
        boolean displayType = false;
        boolean displayName = false;
        boolean displayItemType = false;
        boolean displayItemName = false;

        DefaultTableParameterModel model = cpSpaceRequirements.getTableModel();

        // Stops scanning once all four display flags are set, since later rows cannot change them.
        for (int i = 0; i < model.getRowCount(); i++) {
            String type = (String)model.getValueAt(i, 0);
            if ((type != null) && (type.trim().length() > 0)) {
                displayType = true;
            }

            String name = (String)model.getValueAt(i, 1);
            if ((name != null) && (name.trim().length() > 0)) {
                displayName = true;
            }

            SpaceGroupRequirement requirement = (SpaceGroupRequirement)model.getValueAt(i, SPACEREQUIREMENTCOLUMN);
            if (requirement != null) {
                for (Vector row : requirement.getSpaces()) {
                    String itemType = (String)row.get(0);
                    if ((itemType != null) && !itemType.trim().isEmpty()) {
                        displayItemType = true;
                    }

                    String itemName = (String)row.get(1);
                    if ((itemName != null) && !itemName.trim().isEmpty()) {
                        displayItemName = true;
                    }

                    if (displayItemType && displayItemName) {
                        break;
                    }
                }
            }

            if (displayType && displayName && displayItemType && displayItemName) {
                break;
            }
        }

        // At least one group column and at least one member column is always shown, with name
        // preferred over type.
        if (!displayType && !displayName) {
            displayName = true;
        }

        if (!displayItemType && !displayItemName) {
            displayItemName = true;
        }

        // Two fixed columns, storey and count, plus one for each column shown. For example,
        // showing only group name and member type gives four columns: BuildingStorey, GroupName,
        // ColumnType and ColumnCount.
        int columns = 2;
        if (displayType) {
            columns += 1;
        }
        if (displayName) {
            columns += 1;
        }
        if (displayItemType) {
            columns += 1;
        }
        if (displayItemName) {
            columns += 1;
        }

        // Headers are built with the same flags and order used to fill each data row below, so
        // both stay aligned.
        String[] headers = buildReportHeaders(columns, displayType, displayName, displayItemType, displayItemName);

        List<ReportRow> orderedData = new ArrayList<>();
        // Every space in the model is scanned, not only the checked ones, so the report covers the
        // whole model.
        Enumeration e = this.getTargetModel().getEntities(SSpace.class);
        while (e.hasMoreElements()) {
            SSpace space = (SSpace)e.nextElement();
            SEntity storey = ConstructionUtils.getStoreyObject(space);
            if (isTypedSpaceGroup(space)) {
                Set<SSpace> spacesInGroup = space.getRelated(Groups.class, true, SSpace.class);
                for (SSpace spaceInGroup : spacesInGroup) {
                    // Nested space groups are not counted as members.
                    if (spaceInGroup.isSpaceGroup()) {
                        continue;
                    }

                    String selectedType = spaceInGroup.getType(true);
                    // A hidden column is blanked so that members differing only in that property
                    // fall into the same bucket.
                    if (!displayItemType) {
                        selectedType = "";
                    }

                    String selectedName = spaceInGroup.getNameProperty().getStringValue();
                    if (!displayItemName) {
                        selectedName = "";
                    }

                    // Try to place the entry to a matching bucket. If not, create a new one.
                    ReportRow target = null;
                    // A bucket key is the storey, the group, and the member type and name. A
                    // repeat match increments that bucket's count instead of adding a row.
                    for (ReportRow row : orderedData) {
                        if (row.matches(storey, space, selectedType, selectedName)) {
                            target = row;
                            target.increment();
                            break;
                        }
                    }
                    if (target == null) {
                        target = new ReportRow(storey, space, selectedType, selectedName);
                        orderedData.add(target);
                    }
                }
            }
        }

        // Now, having retrieved the information for the spaces as strings, sort it
        ReportRow[] unorderedRows = orderedData.toArray(new ReportRow[0]);
        // Sorted by storey number, storey name, group name and member type; see
        // ReportRowComparator.
        Arrays.sort(unorderedRows, new ReportRowComparator());

        Object[][] data = new Object[unorderedRows.length][columns];
        for (int i = 0; i < unorderedRows.length; i++) {
            String storeyName = unorderedRows[i].storeyName();
            // A storey name equal to the one in the row above is blanked, so each storey is named
            // only on its first row.
            if ((i > 0) && storeyName.equals(unorderedRows[i - 1].storeyName())) {
                storeyName = "";
            }
            // Column 0 is always the storey. Each shown column moves the pre-incremented index
            // right, and the count always fills the last column.
            int col = 0;
            data[i][col] = storeyName;

            if (displayType) {
                data[i][++col] = unorderedRows[i].spaceType();
            }
            if (displayName) {
                data[i][++col] = unorderedRows[i].spaceName();
            }
            if (displayItemType) {
                data[i][++col] = unorderedRows[i].groupType();
            }
            if (displayItemName) {
                data[i][++col] = unorderedRows[i].groupName();
            }
            data[i][++col] = unorderedRows[i].count();
        }

        // Headers double as column names, so the data vector is set under those names.
        TableParameter reportTable = new TableParameter(this, "reportTable", headers);
        reportTable.getTableModel().setDataVector(data, reportTable.getColumnNames());
        // The report table is taken out of this rule's control parameters straight after it is
        // built, so it is returned only as report output.
        removeControlParameter(reportTable);
        return new ConstraintParameter[] { reportTable };
    }

    /**
     * Produces the headers in the same order getReportParameters fills its data columns. The
     * caller sizes the array from the same four flags, so the indices stay in range.
     */
    private String[] buildReportHeaders(int columns, boolean displayType, boolean displayName, boolean displayItemType,
        boolean displayItemName)
    {
        String[] headers = new String[columns];
        int col = 0;
        headers[col] = "BuildingStorey";
        if (displayType) {
            headers[++col] = "GroupType";
        }
        if (displayName) {
            headers[++col] = "GroupName";
        }
        if (displayItemType) {
            headers[++col] = "ColumnType";
        }
        if (displayItemName) {
            headers[++col] = "ColumnName";
        }
        headers[++col] = "ColumnCount";
        return headers;
    }

    /**
     * Links the template key to "requiredSpaces", the name the requirement table is created with.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        return Map.of("PARAM_SPACE_REQUIREMENTS", "requiredSpaces");
    }

    /**
     * Base for the three combo-box models. The shared filter limits their choices to spaces that
     * are space groups.
     */
    private abstract static class SpaceGroupModel extends AbstractComboBoxPanelModel
    {
        private static final long serialVersionUID = 1L;
        /**
         * A single static filter serves every subclass and instance.
         */
        private static final EntityFilterInterface groupFilter =
            new EntityFilterInterface()
            {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean accept(Entity entity)
                {
                    return (entity instanceof SSpace) && ((SSpace)entity).isSpaceGroup();
                }
            };

        @Override
        protected EntityFilterInterface getFilter()
        {
            return groupFilter;
        }
    }

    /**
     * Offers the names of space groups for the group-name column.
     */
    private static class SpaceGroupNameListModel extends SpaceGroupModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected Object getInfoValue(Object entity)
        {
            return ((SSpace)entity).getNameProperty().getStringValue();
        }

        @Override
        protected Class getInfoClass()
        {
            return SSpace.class;
        }
    }

    /**
     * Offers the space numbers of space groups for the group-number column.
     */
    private static class SpaceGroupNumberListModel extends SpaceGroupModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected Object getInfoValue(Object entity)
        {
            return ((SSpace)entity).getSpaceNumberProperty().getStringValue();
        }

        @Override
        protected Class getInfoClass()
        {
            return SSpace.class;
        }
    }

    /**
     * Offers the types of space groups for the group-type column.
     */
    private static class SpaceGroupTypeListModel extends SpaceGroupModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected Object getInfoValue(Object entity)
        {
            return ((SSpace)entity).getType(true);
        }

        @Override
        protected Class getInfoClass()
        {
            return SSpace.class;
        }
    }

    /**
     * One report bucket: a storey and a group, together with the member type and name (already
     * blanked if hidden). It counts the members that fall into it.
     */
    private static class ReportRow
    {
        private final SEntity storey;
        private final SSpace space;
        private final String type;
        private final String name;
        /**
         * Number of group members in this bucket.
         */
        private int count;

        ReportRow(SEntity storey, SSpace space, String type, String name)
        {
            this.storey = storey;
            this.space = space;
            this.type = type;
            this.name = name;
            // Starts at 1 because a bucket is created for the first member that falls into it.
            count = 1;
        }

        /**
         * The comparison uses equals on the storey, group, type and name; the type and name may be
         * empty strings when their columns are hidden.
         */
        boolean matches(SEntity storey, SSpace space, String type, String name)
        {
            return storey.equals(this.storey) && space.equals(this.space) && type.equals(this.type)
                && name.equals(this.name);
        }

        void increment()
        {
            count++;
        }

        /**
         * Uses the storey's name property, and falls back to the entity's display name when the
         * storey is not an SBuildingStorey or its name is blank.
         */
        String storeyName()
        {
            String result = null;
            if (storey instanceof SBuildingStorey) {
                result = ((SBuildingStorey)storey).getNameProperty().getStringValue();
            }
            if ((result == null) || "".equals(result.trim())) {
                result = storey.getDisplayName();
            }
            return result;
        }

        /**
         * Entities that are not storeys get -10, which sorts them ahead of any storey numbered
         * above -10.
         */
        int storeyNumber()
        {
            if (storey instanceof SBuildingStorey) {
                return ((SBuildingStorey)storey).getNumberProperty().getIntValue();
            }
            return -10;
        }

        String spaceName()
        {
            return space.getNameProperty().getStringValue();
        }

        String spaceType()
        {
            return space.getType(true);
        }

        String groupType()
        {
            return type;
        }

        String groupName()
        {
            return name;
        }

        int count()
        {
            return count;
        }
    }

    /**
     * Orders report rows. It implements the raw Comparator, so compare casts to ReportRow.
     */
    private static class ReportRowComparator
        implements Comparator
    {
        /**
         * Compares by storey number first. Storeys with equal numbers are compared by name, and
         * within one storey name by group name, then by member type.
         */
        public int compareRows(ReportRow item1, ReportRow item2)
        {
            // Rows are sorted by storey number, then by storey name. Within the same storey name,
            // they are sorted by group space name, then by member type.
            if (item1.storeyNumber() != item2.storeyNumber()) {
                return Integer.compare(item1.storeyNumber(), item2.storeyNumber());
            }
            if (item1.storeyName().equals(item2.storeyName())) {
                if (item1.spaceName().equals(item2.spaceName())) {
                    return item1.groupType().compareTo(item2.groupType());
                }
                return item1.spaceName().compareTo(item2.spaceName());
            }
            return item1.storeyName().compareTo(item2.storeyName());
        }

        /**
         * Both arguments are cast to ReportRow, which is the only element type in the array
         * getReportParameters sorts.
         */
        @Override
        public int compare(Object o1, Object o2)
        {
            return compareRows((ReportRow)o1, (ReportRow)o2);
        }
    }
}
