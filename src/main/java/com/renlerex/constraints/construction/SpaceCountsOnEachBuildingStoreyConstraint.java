/*
 * Checks each building storey against a table of required space counts and reports storeys with
 * too many, too few or no matching spaces, plus spaces that match no requirement. preCheck turns
 * the editable requirement table into requiredRows, merging rows that share the same storey
 * pattern and criteria. check runs once per storey: it sorts the storey's spaces into groups by
 * the first requirement row they satisfy, then compares each group's size with the target.
 * postCheck clears requiredRows and rewrites the extra-space descriptions, so the next run starts
 * empty. getReportParameters builds a separate summary table of space counts per storey, with
 * storey and building totals.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNameListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNumberListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceTypeListModel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Checks for expected number of spaces on each storey
 * 
 */

@ExtensionInterface
public final class SpaceCountsOnEachBuildingStoreyConstraint extends DefaultRule
		implements EntityFilterInterface, ParameterChangedListener<ConstraintParameter> {
	
	/**
	 * Fixed stream identifier; readObject depends on it staying the same so that older saved rules
	 * still load and get migrated.
	 */
	private static final long serialVersionUID = -520828974388839565L;
	
	/**
	 * classification of the spaces
	 */
	private ClassificationParameter rpClassification;
	
	/**
	 * The table holding the required values
	 */
	private TableParameter cpReqValues;
	
	/**
	 * Options for which spaces are counted: NO_SPACE_GROUPS skips space groups, ONLY_SPACEGROUPS
	 * skips regular spaces, and ALSO_SPACEGROUPS counts both, because check and
	 * getReportParameters exclude only on the first two values.
	 */
	private static final Object[] spaceGroupsCheckOptions = {"NO_SPACE_GROUPS", "ALSO_SPACEGROUPS", "ONLY_SPACEGROUPS"};

	/**
	 * Holds the selected spaceGroupsCheckOptions entry; readObject fills it from the stream or
	 * derives it from the old boolean parameter.
	 */
	private EnumerationParameter cpSpaceGroupsCheck;
	
	/**
	 * Contains the required space counts
	 */
	private transient Vector<Vector<Object>> requiredRows;
	
	/**
	 * True if even one space row has some value in the Type column, used for report
	 */
	private transient boolean spaceTypeUsed = false;
	
	/**
	 * True if even one space row has some value in the Name column, used for report
	 */
	private transient boolean spaceNameUsed = false;
	
	/**
	 * The version of this object loaded from the stream.
	 */
	public int versionInStream = 1;

	/**
	 * Create an instance of this constraint.
	 */
	public SpaceCountsOnEachBuildingStoreyConstraint() {
		// Columns are storey pattern, classification, type, name, number and required count;
		// preCheck, check and readObject all reach them by these positions.
		cpReqValues = new TableParameter(this, "requiredValues",
				new String[] { "buildingStorey", "spaceClassi", "spaceType", "spaceName", "spaceNumber", "count" });
		cpSpaceGroupsCheck = new EnumerationParameter(this, "spaceGroupsCheck", spaceGroupsCheckOptions);
		rpClassification = new ClassificationParameter(this, "rpClassification");

		// Asks for a space list as external data; convertDataSourceSolution turns such a list into
		// rows of this table.
		cpReqValues.setDataSourceRequirement(DataSourceRequirements.SPACE_LIST);
	}
	
	@Override
	protected Class<?> getCheckedClass() {
		// Makes the plugin call check once per storey entity.
		return SBuildingStorey.class;
	}
	
	@Override
	public EntityFilterInterface getEntityFilter() {
		// The rule acts as its own filter; since accept always returns true, no storey is skipped.
		return this;
	}
	
	@Override
	public boolean accept(Entity entity) {
		return true;
	}
	
	/**
	 * Performs initialization on data read from stream.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Reads the fields by name instead of using default deserialization, so streams written
		// with older field sets can still be read and migrated below.
		ObjectInputStream.GetField fields = ois.readFields();

		ObjectStreamClass descriptor = fields.getObjectStreamClass();

		rpClassification = (ClassificationParameter) fields.get("rpClassification", null);

		// Streams without the classification parameter get a fresh one, so later code can call
		// rpClassification without a null check.
		if (rpClassification == null) {
			rpClassification = new ClassificationParameter(this, "rpClassification");
		}

		cpReqValues = (TableParameter) fields.get("cpReqValues", null);
		
		// Streams without versionInStream default to 0, which starts the migration of the version
		// 0 table layout below.
		versionInStream = fields.get("versionInStream", 0);
		if (versionInStream < 1) {
			// The version 0 table is rebuilt with the six current columns; only old column 2 is
			// carried over, into the name column 3, and the other cells of each new row stay
			// unset.
			DefaultTableParameterModel oldTableModel = cpReqValues.getTableModel();
			// The replaced table is removed from the rule's parameters before a new one is created
			// under the same name.
			removeControlParameter(cpReqValues);

			cpReqValues = new TableParameter(this, "requiredValues",
					new String[] { "buildingStorey", "spaceClassi", "spaceType", "spaceName", "spaceNumber", "count" });

			DefaultTableParameterModel newTableModel = cpReqValues.getTableModel();
			for (int rowN = 0; rowN < oldTableModel.getRowCount(); rowN++) {
				newTableModel.addRow(new Vector<Object>());
				newTableModel.setValueAt(oldTableModel.getValueAt(rowN, 2), rowN, 3);
			}
			versionInStream = 1;
		}
		
		// tables without the classification column get one that matches any value
		if (cpReqValues == null) {
			// A stream with no requirement table gets an empty six-column table.
			cpReqValues = new TableParameter(this, "requiredValues",new String[] { "buildingStorey", "spaceClassi", "spaceType", "spaceName", "spaceNumber", "count" });
		} else if (cpReqValues.getTableModel().getColumnCount() < 6) {
			// A table of fewer than six columns is copied row by row with "*" inserted as column
			// 1, so the old columns 1 to 4 move to 2 to 5. For example, an old row [Floor 1,
			// Office, , , 3] becomes [Floor 1, *, Office, , , 3].
			ArrayList<Vector<Object>> rows = new ArrayList<>();
			for (int i=0; i<cpReqValues.getTableModel().getRowCount(); i++) {
				Vector<Object> row = new Vector<>();
				row.add(0, cpReqValues.getTableModel().getValueAt(i, 0));
				row.add(1, "*");
				row.add(2, cpReqValues.getTableModel().getValueAt(i, 1));
				row.add(3, cpReqValues.getTableModel().getValueAt(i, 2));
				row.add(4, cpReqValues.getTableModel().getValueAt(i, 3));
				row.add(5, cpReqValues.getTableModel().getValueAt(i, 4));
				rows.add(row);
			}
			// The old table is detached before the rebuilt one under the same name is added, as in
			// the version 0 branch.
			removeControlParameter(cpReqValues);
			cpReqValues = new TableParameter(this, "requiredValues",
					new String[] { "buildingStorey", "spaceClassi", "spaceType", "spaceName", "spaceNumber", "count" });
			DefaultTableParameterModel newTableModel = cpReqValues.getTableModel();
			for (int i=0; i<rows.size(); i++) {
				newTableModel.addRow(rows.get(i));
			}
		}
		
		// Older saved rules used the boolean cpCheckSpaceGroups parameter to
		// tell whether space groups are included in the check. If that field
		// exists in the stream, its value initializes the cpSpaceGroupsCheck
		// dropdown parameter that replaced it.
		boolean spaceGroupsEnabled = true;
		// The descriptor says whether the stream has the old field, which tells an absent field
		// apart from one whose value is null.
		if (descriptor.getField("cpCheckSpaceGroups") != null) {
			BooleanParameter bp = (BooleanParameter) fields.get("cpCheckSpaceGroups", null);
			spaceGroupsEnabled = bp.getBooleanValue();
			// The old parameter is only read for its value and then removed from the rule's
			// parameters.
			removeControlParameter(bp);
		}
		if (descriptor.getField("cpSpaceGroupsCheck") != null) {
			cpSpaceGroupsCheck = (EnumerationParameter) fields.get("cpSpaceGroupsCheck", null);
		} else {
			cpSpaceGroupsCheck = new EnumerationParameter(this, "spaceGroupsCheck", spaceGroupsCheckOptions);
			// The new enumeration keeps its initial selection unless the old boolean was false, in
			// which case space groups are excluded as before.
			if (!spaceGroupsEnabled) {
				cpSpaceGroupsCheck.getEnumValue().setSelectedItem("NO_SPACE_GROUPS");
			}
		}
		// Set again after loading, as the constructor does, so deserialized instances and new ones
		// end up with the same data source requirement.
		cpReqValues.setDataSourceRequirement(DataSourceRequirements.SPACE_LIST);
	}
	
	/**
	 * Allows the rule to init its UI components. Call only after UI created.
	 */
	@Override
	public void initUiComponents() {
		// Each column gets its own marker class so that setDefaultEditor below can attach a
		// different editor per column; the count column uses Integer.
		cpReqValues.getTableModel().setColumnClass(0, SBuildingStorey.class);
		cpReqValues.getTableModel().setColumnClass(1, Classification.class);
		cpReqValues.getTableModel().setColumnClass(2, SpaceTypeListModel.class);
		cpReqValues.getTableModel().setColumnClass(3, SpaceNameListModel.class);
		cpReqValues.getTableModel().setColumnClass(4, SpaceNumberListModel.class);
		cpReqValues.getTableModel().setColumnClass(5, Integer.class);
		TableParameterSettingPanel tpsp = (TableParameterSettingPanel) cpReqValues.getSettingParameterPanel();
		JTable table = tpsp.getTable();
		StoreyListModel comboBoxModel = new StoreyListModel();
		TableCellEditor classificationEditor = this.rpClassification.getClassificationTableCellEditor();
		table.setDefaultEditor(Classification.class, classificationEditor);
		table.setDefaultEditor(SpaceTypeListModel.class, ConstraintUtils.getSpaceTypeCellEditor());
		table.setDefaultEditor(SpaceNameListModel.class, ConstraintUtils.getSpaceNameCellEditor());
		table.setDefaultEditor(SpaceNumberListModel.class, ConstraintUtils.getSpaceNumberCellEditor());
		// The storey column edits through a combo box whose model lists storeys by display name,
		// the same text matchesStoreyName compares when a storey has no name.
		table.setDefaultEditor(SBuildingStorey.class, new ComboBoxPanelCellEditor(comboBoxModel, comboBoxModel, true));
		cpSpaceGroupsCheck.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				// Shows the localized label found under the key spaceGroupsCheck.<option>.NAME in
				// place of the raw option constant.
				return super.getListCellRendererComponent(list, getString("spaceGroupsCheck." + value + ".NAME"), index,
						isSelected, cellHasFocus);
			}
		});
	}

	/**
	 * To be invoked by plugin and to be implemented only when listening to changes in control parameters	
	 */
	@Override
	public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
		// Resets the report flags on any parameter change; preCheck and getReportParameters set
		// them again from the current table.
		spaceNameUsed = false;
		spaceTypeUsed = false;
	}
	
	/** 
	 * To be invoked before rule is evaluating target model
	 */
	@Override
	public void preCheck() {
		// requiredRows is transient, so it is null after deserialization and gets created on first
		// use.
		if (requiredRows == null) {
			requiredRows = new Vector<>();
		}
		// Without a selected classification, one missing-classification problem is raised if any
		// row has a classification cell other than the match-any value, and the loop stops at that
		// first row.
		if (rpClassification.getClassification() == null) {
			DefaultTableParameterModel modModel = cpReqValues.getTableModel();
			for (int i = 0; i < modModel.getRowCount(); i++) {
				if (!ConstraintUtils.isMatchAnyString((String)modModel.getValueAt(i, 1))) {
					ProblemFactory.createMissingClassificationProblem(this, rpClassification);
					break;
				}
			}
		}
		
		Model model = getTargetModel();
		
		DefaultTableParameterModel modModel = cpReqValues.getTableModel();
		for (int i = 0; i < modModel.getRowCount(); i++) {
			SBuildingStorey storey = null;
			String classi = null;
			String type = null;
			String name = null;
			String number = null;
			Integer count = null;
			
			String gName = (String) modModel.getValueAt(i, 0);
			if (gName != null)
				gName = gName.trim();
			
			// The rows are stored under the trimmed pattern text, not under a storey; the lookup
			// only confirms that at least one storey in the model matches, and rows matching none
			// are skipped.
			Enumeration<SBuildingStorey> storeys = model.getEntities(SBuildingStorey.class);
			while (storeys.hasMoreElements()) {
				SBuildingStorey component = storeys.nextElement();
				// comparison based on Storey name
				if (matchesStoreyName(component, gName)) {
					storey = component;
					break;
				}
			}
			
			if (storey == null) {
				continue;
			}
			
			// valueFound is set from the untrimmed strings, so a row holding only spaces in the
			// criteria columns still counts as having a value.
			boolean valueFound = false;
			try {
				classi = (String) modModel.getValueAt(i, 1);
				type = (String) modModel.getValueAt(i, 2);
				name = (String) modModel.getValueAt(i, 3);
				number = (String) modModel.getValueAt(i, 4);
				
				if (classi == null)
					classi = "";
				if (type == null)
					type = "";
				if (name == null)
					name = "";
				if (number == null)
					number = "";
					
				if (!classi.isEmpty()) valueFound = true;
				if (!type.isEmpty()) valueFound = true;
				if (!name.isEmpty()) valueFound = true;
				if (!number.isEmpty()) valueFound = true;
				
				if (!type.trim().isEmpty())
					spaceTypeUsed = true;
				if (!name.trim().isEmpty())
					spaceNameUsed = true;
				
				// Count defaults to -1, and Integer and String cells are parsed. If parsing fails,
				// the caught exception leaves -1, so the row is not added below.
				count = -1;
				if (modModel.getValueAt(i, 5) instanceof Integer) {
					count = (Integer) modModel.getValueAt(i, 5);
				} else if (modModel.getValueAt(i, 5) instanceof String) {
					count = Integer.parseInt((String) modModel.getValueAt(i, 5));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Only rows with at least one criterion and a positive count become requirements; a
			// count of 0 or an empty criteria row adds nothing.
			if (valueFound && count != null && count > 0) {
				addRequirementCount(gName, classi.trim(), type.trim(), name.trim(), number.trim(), count);
			}
		}
	}
	
	/**
	 * Matches the given pattern against the Storey's name, or against
	 * its display name if the Storey has no name.
	 */
	private boolean matchesStoreyName(SBuildingStorey bs, String s) {
		// A storey whose name property is null is matched by its display name instead; the pattern
		// comparison is left to Operators.MATCHES.
		String bsName = bs.getNameProperty().getStringValue();
		if (bsName == null) {
			bsName = bs.getDisplayName();
		}
		return Operators.MATCHES.accept(bsName, s);
	}

	/**
	 * Add required space count to list of requirements of a building storey.
	 */
	private void addRequirementCount(String bsName, String classi, String type, String name, String number, Integer count) {
		// Sums counts for rows with the same storey pattern and compatible criteria. For example,
		// rows (Floor 1, Office, count 2) and (Floor 1, Office, count 3) give one requirement of
		// 5. The first stored entry that matches absorbs the count, and the loop stops there.
		Enumeration<Vector<Object>> rows = requiredRows.elements();
		boolean added = false;

		while (rows.hasMoreElements()) {
			Vector<Object> row = rows.nextElement();
			if (!row.get(0).equals(bsName))
				continue;
			
			boolean classiFound = false;
			// An empty criterion in a stored entry accepts any value of the new row, so a later,
			// more specific row can be merged into an earlier, broader entry.
			if (row.get(1).equals(""))
				classiFound = true;
			else if (row.get(1).equals(classi))
				classiFound = true;
			
			boolean typeFound = false;
			if (row.get(2).equals(""))
				typeFound = true;
			else if (row.get(2).equals(type))
				typeFound = true;
			
			boolean nameFound = false;
			if (row.get(3).equals(""))
				nameFound = true;
			else if (row.get(3).equals(name))
				nameFound = true;
			
			boolean numberFound = false;
			if (row.get(4).equals(""))
				numberFound = true;
			else if (row.get(4).equals(number))
				numberFound = true;

			if (classiFound && typeFound && nameFound && numberFound) {
				// Stored counts are always Integer, because every entry is created below from the
				// Integer parameter.
				row.set(5, ((Integer) row.get(5)).intValue() + count.intValue());
				added = true;
				break;
			}
		}

		if (!added) {
			Vector<Object> newRow = new Vector<>();
			newRow.add(0, bsName);
			newRow.add(1, classi);
			newRow.add(2, type);
			newRow.add(3, name);
			newRow.add(4, number);
			newRow.add(5, count);
			requiredRows.add(newRow);
		}
	}
	
	/**
	 * To be invoked after evaluating the model and before commiting the results. Make
	 * changes to the result solution in accordance with the results if necessary and do
	 * QA of them
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void postCheck() {
		// Cleared here so that the next preCheck rebuilds the requirements from scratch instead of
		// adding to the previous run's counts.
		requiredRows.clear();
		for (Category category : getCategories()) {
			for (Category subcategory : category.getSubCategories()) {
				// Only the subcategory named by the extraSpacesSubCat string is rewritten, and the
				// search in each category stops once it is found.
				if (subcategory.getName().equals(getString("extraSpacesSubCat"))) {
					for (Problem problem : (Set<Problem>) (Set) subcategory.getIssues()) {
						// The count passed is the number of involved entities minus one, leaving
						// out the storey that reportExtraSpace adds before the space.
						problem.setGeneratedComment(getString(
								"extraSpacesDesc", category.getName(),
								String.valueOf(problem.getAllInvolvedEntities().size() - 1), problem.getName(), ""));
					}
					break;
				}
			}
		}
	}

	/**
	 * To be invoked once before performing the actual checks. Evaluates rule's applicability to the 
	 * target model. If model not applicable returns false, else returns true.
	 */
	@Override
	public boolean isEvaluationPossible() {
		return getIrrelevantComment().isEmpty();
	}
	
	/**
	 * To be invoked by <code>isEvaluationPossible</code>. Identifies what 
	 * prevents the rule to be applied to the target model. If nothing does
	 * returns empty string, else explains the reason why not.
	 */
	@Override
	public String getIrrelevantComment() {
		String irrelevantComment = "";

		// Reasons are checked in order: no storeys, then no spaces, then an empty requirement
		// table; only the first that applies is returned.
		if (getTargetModel().getComponentCount(SBuildingStorey.class, true) == 0) {
			irrelevantComment = getString("IRRELEVANT.NoStoreys");
		} else if (getTargetModel().getComponentCount(SSpace.class, true) == 0) {
			irrelevantComment = ConstraintUtils.getCommonIrrelevantComment(false, SSpace.class);
		} else if (cpReqValues.getTableModel().getRowCount() == 0) {
			irrelevantComment = getString("IRRELEVANT.NoRows");
		}

		return irrelevantComment;
	}
	
	/**
	 * To be invoked by the plugin for each indovidual model component that is 
	 * correct item type and for which this rule has the ability to apply to. 
	 */
	@Override
	public void check(Entity entity) {
		// The cast is valid because getCheckedClass limits the checked entities to storeys.
		SBuildingStorey storey = (SBuildingStorey) entity;
		
		ArrayList<StoreySpaceGroup> storeySpaceGroups = new ArrayList<>();
		ArrayList<SSpace> extraSpaces = new ArrayList<>();


		boolean processSpaceGroups = true;
		// Both flags stay true for ALSO_SPACEGROUPS; each of the other two options turns one off.
		if (cpSpaceGroupsCheck.getEnumValue().getSelectedItem().equals("NO_SPACE_GROUPS")) {
			processSpaceGroups = false;
		}
		boolean processRegularSpaces = true;
		if (cpSpaceGroupsCheck.getEnumValue().getSelectedItem().equals("ONLY_SPACEGROUPS")) {
			processRegularSpaces = false;
		}

		for (SSpace currentSpace : storey.getRelated(SContains.class, true, SSpace.class)) {
			boolean cont = false;
			
			boolean isSpace = !currentSpace.isSpaceGroup();
			boolean isSpaceGroup = currentSpace.isSpaceGroup();
			
			if (isSpaceGroup && !processSpaceGroups) continue;
			if (isSpace && !processRegularSpaces) continue;
			
			Classification currentClassi = rpClassification.getClassification();
			String currentClassiValue = null;
			if (currentClassi != null) {
				currentClassiValue = currentClassi.getClassification(currentSpace);
			}
			// Spaces without a classification value, or checked with no classification selected,
			// are compared as "Undefined".
			if (currentClassiValue == null) {
				currentClassiValue = "Undefined";
			}
			
			String propertyValue1 = currentSpace.getType(true);
			String propertyValue2 = currentSpace.getNameProperty().getStringValue();
			String propertyValue3 = currentSpace.getSpaceNumberProperty().getStringValue();
			
			propertyValue1 = propertyValue1 == null ? "" : propertyValue1.trim();
			propertyValue2 = propertyValue2 == null ? "" : propertyValue2.trim();
			propertyValue3 = propertyValue3 == null ? "" : propertyValue3.trim();
			
			// Find out which class the space belongs
			String symbMin = "";
			String reqType = "";
			String reqName = "";
			String reqNumber = "";
			// A space is assigned to the first requirement row for this storey whose four criteria
			// all accept it; empty criteria accept anything. The matched row's criteria stay in
			// symbMin and the req variables and decide the group below.
			for (Vector<Object> row : requiredRows) {
				// comparison of Storey by its name
				if (!matchesStoreyName(storey, (String) row.get(0))) {
					continue;
				}
				symbMin = (String) row.get(1);
				reqType = (String) row.get(2);
				reqName = (String) row.get(3);
				reqNumber = (String) row.get(4);
				
				boolean clasificationMatch = ConstraintUtils.isValueIncluded(symbMin, currentClassiValue, false);
				if (symbMin.isEmpty()) {
					clasificationMatch = true;
				}
				// Matching is delegated to ConstraintUtils.isValueIncluded with the row's pattern
				// and the space's trimmed value; an empty pattern is then forced to match.
				boolean typeMatch = ConstraintUtils.isValueIncluded((String)row.get(2), propertyValue1, false);
				if (reqType.isEmpty()) {
					typeMatch = true;
				}
				boolean nameMatch = ConstraintUtils.isValueIncluded((String)row.get(3), propertyValue2, false);
				if (reqName.isEmpty()) {
					nameMatch = true;
				}
				boolean numberMatch = ConstraintUtils.isValueIncluded((String)row.get(4), propertyValue3, false);
				if (reqNumber.isEmpty()) {
					numberMatch = true;
				}
				if (clasificationMatch && typeMatch && nameMatch && numberMatch) {
					cont = true;
					break;
				}
			}

			// A space that fits no row on this storey is collected and reported as extra once all
			// requirement rows are evaluated.
			if (!cont) {
				extraSpaces.add(currentSpace);
				continue;
			}

			StoreySpaceGroup group = null;
			for (StoreySpaceGroup currentGroup : storeySpaceGroups) {
				// comparison of Storey by its name
				if (currentGroup.matches(storey, symbMin, reqType, reqName, reqNumber)) {
					currentGroup.addSpace(currentSpace);
					group = currentGroup;
					break;
				}
			}
			if (group == null) {
				storeySpaceGroups.add(new StoreySpaceGroup(storey, symbMin, reqType, reqName, reqNumber, currentSpace));
			}
		}

		// Each requirement row for this storey is compared with the size of its group. With a
		// target of 3: 5 spaces gives too many, 0 gives no spaces, 2 gives too few, and exactly 3
		// reports nothing.
		for (Vector<Object> row : requiredRows) {
			String classi = (String) row.get(1);
			String type = (String) row.get(2);
			String name = (String) row.get(3);
			String number = (String) row.get(4);
			int targetCount = (Integer) row.get(5);
			int currentCount = 0;
			// comparison of Storey by its name
			if (!matchesStoreyName(storey, (String) row.get(0))) {
				continue;
			}
			
			StoreySpaceGroup group = null;
			for (StoreySpaceGroup currentGroup : storeySpaceGroups) {
				// comparison of Storey by its name
				if (currentGroup.matches(storey, classi, type, name, number)) {
					currentCount = currentGroup.getSpaceCount();
					group = currentGroup;
					break;
				}
			}
			// An empty set stands in when no space matched, so the report methods can loop over it
			// without a null check.
			HashSet<SSpace> currentSpaces = new HashSet<>();
			if (group != null) {
				currentSpaces = group.getSpaces();
			}

			if (currentCount > targetCount) {
				reportTooManySpaces(classi, storey, type, name, number, currentCount, targetCount, currentSpaces);
			}
			// The zero case is tested first so that a storey with no matching spaces gets the
			// no-spaces report rather than the too-few one.
			if (currentCount < targetCount && currentCount == 0) {
				reportNoSpaces(classi, storey, type, name, number, currentCount, targetCount, currentSpaces);
			} else if (currentCount < targetCount) {
				reportTooFewSpaces(classi, storey, type, name, number, currentCount, targetCount, currentSpaces);
			}
		}

		for (SSpace extra : extraSpaces) {
			reportExtraSpace(storey, extra);
		}
	}

	/**
	 * Reports too many spaces on a building storey issue.
	 */
	private void reportTooManySpaces(String classi, SBuildingStorey storey, String type, String name, String number, int currentCount, int targetCount, HashSet<?> currentSpaces) {
		// The category is keyed by storey.toString(), so all issues of one storey share it; the
		// problem id joins the prefix, display name and label, so two rows with the same label on
		// one storey produce the same id.
		String typeValue = chooseSpaceLabel(type, name, number, classi);
		Object[] msgParams = new Object[]{ storey.getDisplayNameForReport(), String.valueOf(targetCount), typeValue, String.valueOf(currentCount), classi };

		ProblemCategory cat = getCategory(storey.toString());
		cat.setName(getString("tooManySpacesCat", msgParams));

		ProblemCategory subCat = getCategory("tooManySpaces" + storey.toString());
		subCat.setName(getString("tooManySpacesSubCat", msgParams));
		cat.addSubCategory(subCat);
		Problem prob = createProblem("tooManySpaces" + storey.getDisplayName() + typeValue, IssueSeverity.MAJOR);
		prob.setName(getString("tooManySpacesName", msgParams));
		prob.setGeneratedComment(getString("tooManySpacesDesc", msgParams));
		prob.addEntity(storey);
		// Each counted space is attached with the INFORMATION decision state, while the storey is
		// added as the first entity.
		for (Iterator<?> i = currentSpaces.iterator(); i.hasNext();) {
			SSpace space = (SSpace) i.next();
			prob.addEntity(space);
			prob.assignDecisionState(space, DecisionState.INFORMATION);
		}
		subCat.addIssue(prob);

	}

	/**
	 * Reports to few spaces on a building storey issue.
	 */
	private void reportTooFewSpaces(String classi, SBuildingStorey storey, String type, String name, String number, int currentCount, int targetCount, HashSet<?> currentSpaces) {
		// Same structure as reportTooManySpaces but with the tooFewSpaces keys; only the message
		// keys and id prefix differ.
		String typeValue = chooseSpaceLabel(type, name, number, classi);
		Object[] msgParams = new Object[]{ storey.getDisplayNameForReport(), String.valueOf(targetCount), typeValue, String.valueOf(currentCount), classi };

		ProblemCategory cat = getCategory(storey.toString());
		cat.setName(getString("tooFewSpacesCat", msgParams));

		ProblemCategory subCat = getCategory("tooFewSpaces" + storey.toString());
		subCat.setName(getString("tooFewSpacesSubCat", msgParams));
		cat.addSubCategory(subCat);
		Problem prob = createProblem("tooFewSpaces" + storey.getDisplayName() + typeValue, IssueSeverity.MAJOR);
		prob.setName(getString("tooFewSpacesName", msgParams));
		prob.setGeneratedComment(getString("tooFewSpacesDesc", msgParams));
		prob.addEntity(storey);
		for (Iterator<?> i = currentSpaces.iterator(); i.hasNext();) {
			SSpace space = (SSpace) i.next();
			prob.addEntity(space);
			prob.assignDecisionState(space, DecisionState.INFORMATION);
		}
		subCat.addIssue(prob);

	}

	/**
	 * Reports no spaces on building storey at all issue.
	 */
	private void reportNoSpaces(String classi, SBuildingStorey storey, String type, String name, String number, int currentCount, int targetCount, HashSet<?> currentSpaces) {
		// Same structure again with the noSpaces keys; the space set is normally empty here,
		// because the caller invokes this only when the count is zero.
		String typeValue = chooseSpaceLabel(type, name, number, classi);
		Object[] msgParams = new Object[]{ storey.getDisplayNameForReport(), String.valueOf(targetCount), typeValue, String.valueOf(currentCount), classi };

		ProblemCategory cat = getCategory(storey.toString());
		cat.setName(getString("noSpacesCat", msgParams));

		ProblemCategory subCat = getCategory("noSpaces" + storey.toString());
		subCat.setName(getString("noSpacesSubCat", msgParams));
		cat.addSubCategory(subCat);
		Problem prob = createProblem("noSpaces" + storey.getDisplayName() + typeValue, IssueSeverity.MAJOR);
		prob.setName(getString("noSpacesName", msgParams));
		prob.setGeneratedComment(getString("noSpacesDesc", msgParams));
		prob.addEntity(storey);
		for (Iterator<?> i = currentSpaces.iterator(); i.hasNext();) {
			SSpace space = (SSpace) i.next();
			prob.addEntity(space);
			prob.assignDecisionState(space, DecisionState.INFORMATION);
		}
		subCat.addIssue(prob);

	}

	/**
	 * Reports spaces, which do not need any space count checks issue.
	 */
	private void reportExtraSpace(SBuildingStorey storey, SSpace extra) {
		// The label comes from the space's own type and name with no number or classification, and
		// the message parameters leave count fields empty.
		String typeValue = chooseSpaceLabel(extra.getType(true), ConstraintUtils.getSpaceName(extra), "", "");
		Object[] msgParams = new Object[]{ storey.getDisplayNameForReport(), "", typeValue, "" };

		ProblemCategory cat = getCategory(storey.toString());
		cat.setName(getString("extraSpacesCat", msgParams));

		ProblemCategory subCat = getCategory("extraSpaces" + storey.toString());
		subCat.setName(getString("extraSpacesSubCat", msgParams));
		cat.addSubCategory(subCat);
		Problem prob = createProblem("extraSpaces" + storey.getDisplayName() + typeValue, IssueSeverity.MAJOR);
		prob.setName(getString("extraSpacesName", msgParams));
		prob.setGeneratedComment(getString("extraSpacesDesc", msgParams));
		// The storey goes in first, which postCheck relies on when it subtracts one from the
		// involved entity count.
		prob.addEntity(storey);
		prob.addEntity(extra);
		subCat.addIssue(prob);

	}

	/**
	 * Chooses which space label to report in each case.
	 */
	private String chooseSpaceLabel(String type, String name, String number, String classi) {
		String typeValue = "";
		// Label priority is name, then type, then number, then the classification unless it is the
		// match-any value, then the undefined type. For example, type Office, empty name and
		// number 101 gives Office.
		if (name != null && name.trim().length() > 0) {
			typeValue = name;
		} else if (type != null && type.length() > 0) {
			typeValue = type;
		} else if (number != null && number.length() > 0) {
			typeValue = number;
		}

		if (typeValue.length() == 0 && !ConstraintUtils.isMatchAnyString(classi)) {
			typeValue = classi;
		}

		if (typeValue.length() == 0) {
			typeValue = ConstraintUtils.getUndefinedType();
		}
		return typeValue;
	}
	
	/**
	 * Create data arrays for TableParameter headers and example row.
	 */
	private Vector<String[]> buildReportHeaders(int columnCount) {
		// Column 0 is Storey and the last column is Count; the middle columns follow the flags the
		// same way getReportParameters fills its rows.
		String[] headers = new String[columnCount];
		String[] firstRow = new String[columnCount];
		if (spaceTypeUsed) {
			headers[1] = "SpaceType";
			if (spaceNameUsed)
				headers[2] = "SpaceName";
		}
		else if (spaceNameUsed) {
			headers[1] = "SpaceName";
		}
		else {
			headers[1] = "SpaceType";
		}
		headers[0] = "Storey";
		headers[columnCount-1] = "Count";
		
		Vector<String[]> returnValues = new Vector<>();
		returnValues.add(0, headers);
		returnValues.add(1, firstRow);
		return returnValues;
	}

	/* ************************************* REPORT *************************************** */
	@Override
	public ConstraintParameter[] getReportParameters() {
		// No report is produced before the rule has been checked or without a target model.
		if (!isChecked() || this.getTargetModel() == null) {
			return null;
		}
		
		// Starts with the storey and count columns and adds one per used criterion, with at least
		// three columns. For example, type only gives Storey, SpaceType, Count; type and name give
		// four columns; neither gives three with a SpaceType header.
		int columnCount = 2;
		
		DefaultTableParameterModel modModel = cpReqValues.getTableModel();
		int rows = modModel.getRowCount();
		String type = null;
		String name = null;
		// Scans the table's type and name columns to set the flags, stopping once both are true.
		for (int i = 0; i < rows; i++) {
			type = (String) modModel.getValueAt(i, 2);
			name = (String) modModel.getValueAt(i, 3);
			if (type != null && !type.trim().isEmpty()) {
				spaceTypeUsed = true;
			}
			if (name != null && !name.trim().isEmpty()) {
				spaceNameUsed = true;
			}
			if (spaceTypeUsed && spaceNameUsed) {
				break;
			}
		}
		if (spaceTypeUsed)
			columnCount++;
		if (spaceNameUsed)
			columnCount++;
		// if both false, SpaceType remains by default
		if (columnCount == 2)
			columnCount = 3;

		String[] headers = buildReportHeaders(columnCount).get(0);

		// GROUP THE SPACES BY STOREY
		ArrayList<StoreySpaceGroup> storeySpaceGroups = new ArrayList<>();
		// Report grouping covers every space in the model, not only those matching requirement
		// rows, and uses the same space-group filter as check.
		Enumeration<SSpace> espaces = getTargetModel().getEntities(SSpace.class);
		while (espaces.hasMoreElements()) {
			SSpace currentSpace = espaces.nextElement();
			boolean isSpace = !currentSpace.isSpaceGroup();
			boolean isSpaceGroup = currentSpace.isSpaceGroup();
			
			boolean processSpaceGroups = true;
			if ("NO_SPACE_GROUPS".equals(cpSpaceGroupsCheck.getEnumValue().getSelectedItem())) {
				processSpaceGroups = false;
			}
			boolean processRegularSpaces = true;
			if ("ONLY_SPACEGROUPS".equals(cpSpaceGroupsCheck.getEnumValue().getSelectedItem())) {
				processRegularSpaces = false;
			}
			
			if (isSpaceGroup && !processSpaceGroups) continue;
			if (isSpace && !processRegularSpaces) continue;
			
			String propertyValue1 = ConstraintUtils.getSpaceName(currentSpace);
			String propertyValue2 = currentSpace.getType(true);
			
			// An unused criterion is blanked so that spaces differing only in that value fall into
			// the same report group.
			if (!spaceTypeUsed)
				propertyValue2 = "";
			if (!spaceNameUsed)
				propertyValue1 = "";

			SBuildingStorey storey = null;
			// A space's storey is the first storey related through SContains; spaces without one
			// are left out of the report.
			if (currentSpace.getRelated(SContains.class, false, SBuildingStorey.class).size() > 0) {
				storey = currentSpace.getRelated(SContains.class, false, SBuildingStorey.class).first();
			}
			if (storey == null) continue;
			
			StoreySpaceGroup group = null;
			for (StoreySpaceGroup currentGroup : storeySpaceGroups) {
				if (currentGroup.matches(storey, "", propertyValue2, propertyValue1, "")) {
					currentGroup.addSpace(currentSpace);
					group = currentGroup;
					break;
				}
			}
			if (group == null) {
				storeySpaceGroups.add(new StoreySpaceGroup(storey, "", propertyValue2, propertyValue1, "", currentSpace));
			}
		}
		
		// Sort
		StoreySpaceGroup[] list = storeySpaceGroups.toArray(new StoreySpaceGroup[storeySpaceGroups.size()]);
		// Sorting keeps the groups of a storey next to each other, which the total rows below need
		// because they are emitted when the display name changes.
		Arrays.sort(list, new StoreyOrderComparator());
		
		ArrayList<ArrayList<Object>> rowsList = new ArrayList<>();
		// BUILD THE REPORT DATA TABLE
		String previousStorey = "";
		// Building total example: storey A with groups of 2 and 3 and storey B with a group of 4
		// give rows for A, Total 5, rows for B, Total 4, then Building total 9.
		int groupCount = 0;
		int storeyCount = 0;
		int classiCount = 0;
		int buidingCount = 0;
		for (int i=0; i<list.length; i++) {
			String curStor = list[i].getStorey().getDisplayName();
			
			// storey changed: add the total row of the previous storey
			if (!previousStorey.isEmpty() && !curStor.equals(previousStorey)) {
				ArrayList<Object> row = new ArrayList<>();
				row.add(0, getString("repTotal"));
				row.add(1, "");
				// For four columns the empty cell at index 2 has to be added first, or adding at
				// columnCount-1 would be past the end of the list.
				if (columnCount == 4)
					row.add(2, "");
				row.add(columnCount-1, Integer.valueOf(classiCount));
				rowsList.add(row);
				groupCount += classiCount;
				classiCount = 0;
			}
			
			ArrayList<Object> row = new ArrayList<>();
			
			// The storey name appears only on the first row of each storey; later rows get a
			// blank.
			if (classiCount == 0)
				row.add(0, curStor);
			else
				row.add(0, " ");
			if (spaceTypeUsed) {
				row.add(1, list[i].getName());
				if (spaceNameUsed)
					row.add(2, list[i].getNumber());
			}
			else if (spaceNameUsed)
				row.add(1, list[i].getNumber());
			else 
				row.add(1, list[i].getName());
			row.add(columnCount-1, Integer.valueOf(list[i].getSpaceCount()));
			classiCount += list[i].getSpaceCount();
			rowsList.add(row);
			previousStorey = curStor;
		}
		// The loop emits a storey's total only when the next storey starts, so the last storey's
		// total and the building total are added here.
		ArrayList<Object> row = new ArrayList<>();
		row.add(0, getString("repTotal"));
		row.add(1, "");
		if (columnCount == 4)
			row.add(2, "");
		row.add(columnCount-1, Integer.valueOf(classiCount));
		rowsList.add(row);
		groupCount += classiCount;
		storeyCount += groupCount;
		buidingCount += storeyCount;
		row = new ArrayList<>();
		row.add(0, getString("repBuildingTotal"));
		row.add(1, " ");
		if (columnCount == 4)
			row.add(2, "");
		row.add(columnCount-1, Integer.valueOf(buidingCount));
		rowsList.add(row);
		
		// Every row list holds exactly columnCount entries, which the copy into the fixed-width
		// array relies on.
		Object[][] rowsTable = new Object[rowsList.size()][columnCount];
		for (int i=0; i<rowsTable.length; i++) {
			ArrayList<Object> problemRow = rowsList.get(i);
			for (int j = 0; j < columnCount; j++) {
				rowsTable[i][j] = problemRow.get(j);
			}
		}
		
		TableParameter reportTP = new TableParameter(this, "report", headers);
		reportTP.getTableModel().setDataVector(rowsTable, reportTP.getColumnNames());
		
		// The temporary report table is detached from the rule's parameters right after
		// construction, as readObject does with tables it replaces.
		removeControlParameter(reportTP);
		return new ConstraintParameter[]{reportTP};
	}
	
	/* ***************************** DATA SOURCE *************************************** */
	@Override
	public void convertDataSourceSolution(DataSourceSolution solution, TableParameter cpr) {
		DefaultTableParameterModel source = solution.getTableModel();
		DefaultTableParameterModel target = cpr.getTableModel(); 
		// Existing rows are discarded, so the imported list fully replaces the table.
		target.setRowCount(0);
		
		Object obj = null;
		String lastValidStorey = null;
		for (int r = 0; r < source.getRowCount(); r++) {
			String storey = null;
			obj = source.getValueAt(r, 0);
			// An empty storey cell inherits the last storey of an accepted row, so a storey
			// written once covers the rows below it.
			if (obj == null || obj.equals("")) {
				storey = lastValidStorey;
			} else if (obj instanceof String) {
				storey = (String) obj;
			}
			
			String classi = (String) source.getValueAt(r, 1);
			String type = (String) source.getValueAt(r, 2);
			String name = (String) source.getValueAt(r, 3);
			String number = (String) source.getValueAt(r, 4);
			Integer count = (Integer) source.getValueAt(r, 5);
			
			if (classi == null)
				classi = "";
			if (type == null)
				type = "";
			if (name == null)
				name = "";
			if (number == null)
				number = "";
			
			// Rows are kept only with a non-blank storey and at least one non-blank type, name or
			// number; a classification alone is not enough. For example, (Floor 1, A, , , , 2) is
			// dropped, and lastValidStorey moves only on accepted rows.
			if (storey != null && !storey.trim().isEmpty() && (!type.trim().isEmpty() || !name.trim().isEmpty() || !number.trim().isEmpty())) {
				Vector<Object> row = new Vector<>();
				row.add(0, storey);
				row.add(1, classi);
				row.add(2, type);
				row.add(3, name);
				row.add(4, number);
				row.add(5, count);
				target.addRow(row);
				lastValidStorey = storey;
			}
		}
	}
	
	/* ************************************ RULE PARAMETERS ******************************************** */
	@Override
	public ConstraintParameter[] getControlParameters() {
		// This order decides how the plugin lists the parameters.
		return new ConstraintParameter[]{ cpSpaceGroupsCheck, rpClassification, cpReqValues };
	}
	
	/**
	 * To be invoked when a classification is renamed in the model.
	 * @param classificationRenameData 
	 * @return true if this rule has changed
	 */
	@Override
	public boolean classificationRenamed(ClassificationRenameData classificationRenameData) {
		boolean hasChanged = false;
		// Column 1 holds classification values in the requirement table, so a rename updates it
		// there before the parent class handles its own parameters.
		hasChanged |= classificationRenamedTableParameter(classificationRenameData, rpClassification, cpReqValues, 1);
		hasChanged |= super.classificationRenamed(classificationRenameData);
		return hasChanged;
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap() {
		// Template keys map to the parameter names given in the constructor.
		return Map.of("PARAM_REQUIRED_SPACE_COUNT", "requiredValues",
					  "PARAM_SPACE_GROUPS_CHECK", "spaceGroupsCheck",
				      "PARAM_SPACE_CLASSIFICATION", "rpClassification");
	}

	/**
	 * Internal model for GUI components
	 */
	private static class StoreyListModel extends AbstractComboBoxPanelModel {
		private static final long serialVersionUID = 1L;

		@Override
		protected Class<?> getInfoClass() {
			return SBuildingStorey.class;
		}

		@Override
		protected Object getInfoValue(Object value) {
			// The combo box shows and stores storey display names, the form matchesStoreyName
			// falls back to when a storey has no name.
			return ((SBuildingStorey) value).getDisplayName();
		}
	}
}
