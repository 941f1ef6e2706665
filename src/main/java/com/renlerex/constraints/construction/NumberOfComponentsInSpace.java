/*
 * Checks each space against the rows of a requirements table and counts the related components
 * whose classification matches a row's component pattern, reporting a problem when that count
 * falls outside the row's minimum and maximum. The rule is its own entity filter. Both accept and
 * check read the space's classes, type, name and number and pass them to getMatchingRowIndices,
 * which tests every row through matchesPattern. preCheck sets hasComponents, and check does
 * nothing while that flag is false. reportProblem files each problem under nested storey,
 * requirement and space categories, and readObject upgrades stored four-column tables to the
 * seven-column layout.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNameListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNumberListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceTypeListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.classification.ClassificationParameterFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * This rule checks that the number of classified components related to each matching space
 * (based on classification + name + number + type) stays within the required minimum and maximum.
 */
@ExtensionInterface
public final class NumberOfComponentsInSpace
	extends
		DefaultRule
		implements
			EntityFilterInterface
{

	private static final long serialVersionUID = 1209774429421567063L;

	private ClassificationParameter cpSpaceClassification = new ClassificationParameter(this,
		"cpSpaceClassification");

	private ClassificationParameter cpComponentClassification = new ClassificationParameter(this,
		"cpComponentClassification");

	/**
	 * Every other method reads cells by position in this order: 0 space class, 1 to 3 type, name
	 * and number patterns, 4 component class pattern, 5 min, 6 max. Reordering it breaks
	 * readObject, initUiComponents, check, getRequirementText and convertDataSourceSolution.
	 */
	private final static String[] columnIds =
		new String[] {
			"SpaceClass", "SpaceType", "SpaceName", "SpaceNumber", "Component", "Min", "Max" };

	private TableParameter cpRequirements =
		new TableParameter(this, "cpRequirements", columnIds);

	private LengthMeasureParameter cpVerticalTolerance = new LengthMeasureParameter(this,
		"cpVerticalTolerance");

	private LengthMeasureParameter cpHorizontalTolerance = new LengthMeasureParameter(this,
		"cpHorizontalTolerance");

	/**
	 * Transient and created lazily by initEntityFilter, so a deserialized rule rebuilds it on
	 * first use.
	 */
	private transient ClassificationParameterFilter spaceFilter = null;

	/**
	 * Transient and false by default, so check skips every space until preCheck has stored a true
	 * result.
	 */
	private transient boolean hasComponents;

	/**
	 * Initializes the data source requirement for this rule.
	 */
	public NumberOfComponentsInSpace()
	{
		cpRequirements
			.setDataSourceRequirement(DataSourceRequirements.REQUIRED_COMPONENTS_IN_SPACE);
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();

		DefaultTableParameterModel tableModel = cpRequirements.getTableModel();
		// Four columns mean the older layout SpaceClass, Component, Min, Max; for example, a
		// stored row [A, B, 1, 3] becomes [A, null, null, null, B, 1, 3], which puts Component,
		// Min and Max back at indices 4 to 6.
		if (tableModel.getColumnCount() == 4)
		{
			// The new model has extra columns SpaceType, SpaceName and SpaceNumber defined between
			// SpaceClass and Component.
			Vector data = tableModel.getDataVector();
			for (int i = 0; i < tableModel.getRowCount(); ++i)
			{
				Vector row = (Vector)data.get(i);
				// The null cells count as wildcards in matchesPattern, so migrated rows still
				// match spaces of any type, name or number.
				row.insertElementAt(null, 1);
				row.insertElementAt(null, 2);
				row.insertElementAt(null, 3);
			}
			// Update the column ids in the TableParameter.
			cpRequirements.setColumnIDs(columnIds);
		}

		// Deserialization does not run this class's constructor, so the data source requirement is
		// set again here.
		cpRequirements
			.setDataSourceRequirement(DataSourceRequirements.REQUIRED_COMPONENTS_IN_SPACE);
	}

	@Override
	public void initUiComponents()
	{
		// Column classes serve as keys: setDefaultEditor below picks an editor by class, so each
		// column gets its own editor and the two Integer columns use the table's standard number
		// editor.
		DefaultTableParameterModel tableModel = cpRequirements.getTableModel();
		tableModel.setColumnClass(0, SSpace.class);
		tableModel.setColumnClass(1, SpaceTypeListModel.class);
		tableModel.setColumnClass(2, SpaceNameListModel.class);
		tableModel.setColumnClass(3, SpaceNumberListModel.class);
		tableModel.setColumnClass(4, IComponent.class);
		tableModel.setColumnClass(5, Integer.class);
		tableModel.setColumnClass(6, Integer.class);

		JTable table = cpRequirements.getTable();
		table.setDefaultEditor(SSpace.class, cpSpaceClassification
			.getClassificationTableCellEditor());
		table.setDefaultEditor(SpaceTypeListModel.class, ConstraintUtils.getSpaceTypeCellEditor());
		table.setDefaultEditor(SpaceNameListModel.class, ConstraintUtils.getSpaceNameCellEditor());
		table.setDefaultEditor(SpaceNumberListModel.class, ConstraintUtils
			.getSpaceNumberCellEditor());
		table.setDefaultEditor(IComponent.class, cpComponentClassification
			.getClassificationTableCellEditor());
	}

	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		return SSpace.class;
	}

	@Override
	public void initEntityFilter()
	{
		if (spaceFilter == null)
		{
			// Column index 0 ties the filter to the space class column of the requirements table.
			spaceFilter = new ClassificationParameterFilter(new Class[] { SSpace.class },
				cpSpaceClassification, cpRequirements, 0);
		}
	}

	@Override
	public boolean accept(Entity entity)
	{
		if (!(entity instanceof SSpace))
		{
			return false;
		}

		SSpace space = (SSpace)entity;

		Classification classificationValue = cpSpaceClassification.getClassificationValue();
		// With either classification unset, no space passes the filter.
		if (cpComponentClassification.getClassificationValue() == null || classificationValue == null)
		{
			return false;
		}

		String[] spaceClasses = classificationValue.getClassifications(space);
		String spaceType = space.getType(false);
		String spaceName = space.getNameProperty().getStringValue();
		String spaceNumber = space.getSpaceNumberProperty().getStringValue();

		int[] indexes = getMatchingRowIndices(spaceClasses, spaceType, spaceName, spaceNumber);
		return indexes.length > 0;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return this;
	}

	@Override
	public boolean isEvaluationPossible()
	{
		// Evaluation needs both a non-empty selection of checked components and at least one
		// requirement row.
		return !getCheckedComponents().isEmpty() && !ConstraintUtils.isEmpty(cpRequirements);
	}

	@Override
	public String getIrrelevantComment()
	{
		String comment = "";
		// The empty-table message takes priority when the table and the selection are both empty.
		if (ConstraintUtils.isEmpty(cpRequirements))
		{
			comment = ConstraintUtils.getCommonIrrelevantComment(cpRequirements);
		}
		else if (getCheckedComponents().isEmpty())
		{
			comment =
				ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this).getSelectionProxy()
					.getCheckingSelectionSet().isPresent(), SSpace.class);
		}
		return comment;
	}

	@Override
	public void preCheck()
	{
		super.preCheck();

		// A missing component classification is only reported, and preCheck continues.
		if (cpComponentClassification.getClassificationValue() == null)
		{
			ProblemFactory.createMissingClassificationProblem(this, cpComponentClassification);
		}

		// Without a space classification hasComponents is not assigned here and keeps its earlier
		// value.
		if (cpSpaceClassification.getClassificationValue() != null)
		{
			// Report a problem, if none of the selected spaces contains components
			hasComponents =
				preCheckCommponents(this,
					getString("NoComponents.ProblemComment",
						cpSpaceClassification.getClassificationValue(),
						cpSpaceClassification.getName()));
		}
	}

	/**
	 * Returns the indices of the requirement rows that match the given space. Empty and "*" cells
	 * match any value.
	 * 
	 * @param spaceClasses The classes of the iterating space
	 * @param spaceType The type of the iterating space
	 * @param spaceName The name of the iterating space
	 * @param spaceNumber The number of the iterating space
	 * @return Indices of the matching requirement rows
	 */
	private int[] getMatchingRowIndices(String[] spaceClasses, String spaceType, String spaceName,
		String spaceNumber)
	{
		// A row matches only when all four of its pattern columns match; for the class column, one
		// matching space class is enough. For example, a row ["Office", "*", "", "1*"] matches a
		// space classed {"Office", "Room"} whose number is "101", whatever its type and name.
		List<Integer> tempIndices = new ArrayList<Integer>();
		TableModel tableModel = cpRequirements.getTableModel();
		int rowCount = tableModel.getRowCount();

		for (int i = 0; i < rowCount; ++i)
		{
			if (matchesPattern(tableModel.getValueAt(i, 0), spaceClasses)
				&& matchesPattern(tableModel.getValueAt(i, 1), spaceType)
				&& matchesPattern(tableModel.getValueAt(i, 2), spaceName)
				&& matchesPattern(tableModel.getValueAt(i, 3), spaceNumber))
			{
				tempIndices.add(i);
			}
		}

		// Copies the boxed indices into a primitive array in table order.
		int[] requiredIndices = new int[tempIndices.size()];
		for (int i = 0; i < requiredIndices.length; ++i)
		{
			requiredIndices[i] = tempIndices.get(i);
		}
		return requiredIndices;
	}

	/**
	 * Checks if the pattern matches any of the given values.
	 * 
	 * @param value The pattern; empty or "*" matches everything.
	 * @param values The values to be matched.
	 */
	private static boolean matchesPattern(Object value, String... values)
	{
		// A null, blank or "*" pattern matches anything after trimming, even when values is null.
		String pattern = value != null ? value.toString().trim() : null;
		if (pattern == null || pattern.isEmpty() || "*".equals(pattern))
		{
			return true;
		}

		// Only a null array, such as a space with no classes, reaches this branch. A single null
		// String such as spaceType arrives as a one-element array and is handed to
		// Operators.MATCHES instead.
		if (values == null)
		{
			return false;
		}

		boolean result = false;
		for (String v : values)
		{
			if (Operators.MATCHES.accept(v, pattern))
			{
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	public void check(Entity entity)
	{
		// preCheck found no components in the selected spaces, so no space is evaluated.
		if (!hasComponents)
		{
			return;
		}

		SSpace space = (SSpace)entity;

		Classification classificationValue = cpSpaceClassification.getClassificationValue();
		if (cpComponentClassification.getClassificationValue() == null || classificationValue == null)
		{
			return;
		}

		String[] spaceClasses = classificationValue.getClassifications(space);
		String spaceType = space.getType(false);
		String spaceName = space.getNameProperty().getStringValue();
		String spaceNumber = space.getSpaceNumberProperty().getStringValue();

		// Several rows can match one space, and each is evaluated on its own, so a space can get
		// one problem per violated row.
		int[] requiredIndices = getMatchingRowIndices(spaceClasses, spaceType, spaceName, spaceNumber);

		for (int i = 0; i < requiredIndices.length; ++i)
		{
			String t = (String)cpRequirements.getValueAt(requiredIndices[i], 4);
			Number from = (Number)cpRequirements.getValueAt(requiredIndices[i], 5);
			Number to = (Number)cpRequirements.getValueAt(requiredIndices[i], 6);
			// An empty Min means 0 and an empty Max means no upper bound. Negative entries become
			// positive, so a Min of -2 requires 2.
			int min = Math.abs(from != null ? from.intValue() : 0);
			int max = Math.abs(to != null ? to.intValue() : Integer.MAX_VALUE);

			Set<SEntity> matchingComponents = getMatchingComponents(space, t);
			// The count is checked on both sides; a space with 3 components and a row with Min 4
			// and Max 6 fails on the low side.
			if (matchingComponents.size() < min || matchingComponents.size() > max)
			{
				reportProblem(space, getRequirementText(requiredIndices[i]), matchingComponents, t,
					min, max);
			}
		}
	}

	@Override
	protected ConstraintSettingsPanel createSettingsPanel()
	{
		DefaultConstraintSettingsPanel panel = new DefaultConstraintSettingsPanel(this, true);
		panel.addParameter(cpSpaceClassification, false);
		panel.addParameter(cpComponentClassification, false);
		panel.addParameter(cpRequirements, false);
		return panel;
	}

	/**
	 * Joins the non-blank, non-"*" space cells in column order with ", "; for example, the cells
	 * ["Office", null, "*", "101"] give "Office, 101". An all-wildcard row gives an empty string.
	 */
	private String getRequirementText(int rowIndex)
	{
		String spaceClass = (String)cpRequirements.getValueAt(rowIndex, 0);
		String spaceType = (String)cpRequirements.getValueAt(rowIndex, 1);
		String spaceName = (String)cpRequirements.getValueAt(rowIndex, 2);
		String spaceNumber = (String)cpRequirements.getValueAt(rowIndex, 3);
		StringBuilder requirement = new StringBuilder();

		if (spaceClass != null && spaceClass.trim().length() > 0 && !"*".equals(spaceClass))
		{
			if (requirement.length() > 0)
			{
				requirement.append(", ");
			}
			requirement.append(spaceClass.trim());
		}

		if (spaceType != null && spaceType.trim().length() > 0 && !"*".equals(spaceType))
		{
			if (requirement.length() > 0)
			{
				requirement.append(", ");
			}
			requirement.append(spaceType.trim());
		}

		if (spaceName != null && spaceName.trim().length() > 0 && !"*".equals(spaceName))
		{
			if (requirement.length() > 0)
			{
				requirement.append(", ");
			}
			requirement.append(spaceName.trim());
		}

		if (spaceNumber != null && spaceNumber.trim().length() > 0 && !"*".equals(spaceNumber))
		{
			if (requirement.length() > 0)
			{
				requirement.append(", ");
			}
			requirement.append(spaceNumber.trim());
		}

		return requirement.toString();
	}

	/**
	 * Starts from the entities linked through the NearestSpaces relation and removes each one with
	 * no class matching the pattern. A null, blank or "*" pattern keeps them all, and a component
	 * with null classes is always removed under a real pattern.
	 */
	private Set<SEntity> getMatchingComponents(SSpace space, String pattern)
	{
		Classification classificationValue = cpComponentClassification.getClassificationValue();
		Set<SEntity> components =
			space.getRelated(UserDefinedRelations.NearestSpaces, false, SEntity.class);
		pattern = pattern != null ? pattern.trim() : null;

		if (pattern != null && !pattern.isEmpty() && !"*".equals(pattern))
		{
			for (Iterator<SEntity> it = components.iterator(); it.hasNext();)
			{
				SEntity comp = it.next();
				String[] compClasses = classificationValue.getClassifications(comp);
				boolean result = false;
				if (compClasses != null)
				{
					for (String c : compClasses)
					{
						if (Operators.MATCHES.accept(c, pattern))
						{
							result = true;
							break;
						}
					}
				}

				if (!result)
				{
					it.remove();
				}
			}

		}
		return components;
	}

	private void reportProblem(SSpace space, String ruleName, Set<SEntity> matchingComponents,
		String requiredClass, int min, int max)
	{
		// Categories nest storey, then requirement text, then space. The ids are concatenated, so
		// the same storey, row and space land in the same category on every call.
		ProblemCategory cat = null;
		String spaceStoreyID = "";
		String location = "";
		SEntity storey = ConstructionUtils.getStoreyObject(space);
		if (storey != null)
		{
			spaceStoreyID += storey.getDisplayName();
			cat = getCategory(spaceStoreyID);
			cat.setName(storey.getDisplayNameForReport());
			location += storey.getDisplayNameForReport() + "\n";
		}

		// An empty requirement text, meaning an all-wildcard row, skips the requirement level, so
		// the space sits directly under its storey.
		if (ruleName != null && !ruleName.isEmpty() && !"*".equals(ruleName))
		{
			spaceStoreyID += ruleName;
			if (cat == null)
			{
				cat = getCategory(spaceStoreyID);
			}
			else
			{
				cat = getSubCategory(spaceStoreyID, cat);
			}
			cat.setName(ruleName);
		}

		spaceStoreyID += space.getDisplayName();
		if (cat == null)
		{
			cat = getCategory(spaceStoreyID);
		}
		else
		{
			cat = getSubCategory(spaceStoreyID, cat);
		}
		cat.setName(space.getDisplayNameForReport());

		String bundleKey = spaceStoreyID;
		String problemKey = spaceStoreyID;
		IssueSeverity severity = IssueSeverity.NORMAL;
		// Too few components: 0 is always MAJOR. Otherwise, with min 4, a count of 3 is MINOR and
		// a count of 2 is MAJOR because 2 <= 4/2. With min 6, a count of 4 stays NORMAL.
		if (matchingComponents.size() < min)
		{
			if (matchingComponents.size() == 0)
			{
				problemKey = "NotAtAllProblem";
				severity = IssueSeverity.MAJOR;
			}
			else
			{
				problemKey = "NotEnoughProblem";
				if (min - matchingComponents.size() == 1)
				{
					severity = IssueSeverity.MINOR;
				}
				else if (matchingComponents.size() <= (min / 2))
				{
					severity = IssueSeverity.MAJOR;
				}
			}
		}
		else if (matchingComponents.size() > max)
		{
			if (max == 0)
			{
				problemKey = "ShouldNotHaveProblem";
				severity = IssueSeverity.MAJOR;
			}
			else
			{
				problemKey = "TooManyProblem";
				if (matchingComponents.size() - max == 1)
				{
					severity = IssueSeverity.MINOR;
				}
				else if (matchingComponents.size() >= 2 * max)
				{
					severity = IssueSeverity.MAJOR;
				}
			}
		}
		// A wildcard component column is shown as "*" in the message and the problem id.
		if (requiredClass == null)
		{
			requiredClass = "*";
		}
		Object[] formatParams =
			new Object[] { space.getDisplayNameForReport(), ruleName, requiredClass,
				Integer.toString(matchingComponents.size()), Integer.toString(min),
				Integer.toString(max) };
		// The id combines the category path, problem kind, component pattern, count and bounds, so
		// different results for the same space and row get distinct problems.
		Problem problem =
			createProblem(bundleKey + problemKey + "." + requiredClass + "."
				+ matchingComponents.size() + "." + min + "." + max, severity);
		// Problems sort first by kind and then by count.
		problem.setSorterKey(problemKey + "." + matchingComponents.size());
		problem.setName(getString(problemKey + ".ProblemName", formatParams));
		problem.setGeneratedComment(getString(problemKey + ".ProblemComment", formatParams));
		problem.setLocation(location + space.getDisplayNameForReport());
		Set<SSpace> relationEntities = new HashSet<SSpace>(1);
		relationEntities.add(space);
		// Links the problem to the space as its location, while the counted components are added
		// below as involved entities.
		LocationUtils.createRelationsBetweenProblemAndLocations(problem, relationEntities);
		problem.addEntity(space);
		problem.addInvolvedEntities(matchingComponents);
		cat.addIssue(problem);
	}

	@Override
	public void convertDataSourceSolution(DataSourceSolution solution, TableParameter parameter)
	{
		// Only the requirements table is converted; other table parameters are left untouched.
		if (parameter.equals(cpRequirements))
		{
			DefaultTableParameterModel oldModel = solution.getTableModel();
			DefaultTableParameterModel newModel = parameter.getTableModel();
			// All current rows are discarded and then rebuilt from the solution. The casts expect
			// String cells in columns 0 to 4 and Integer cells in columns 5 and 6, and any other
			// cell type throws ClassCastException.
			newModel.setRowCount(0);

			for (int row = 0; row < oldModel.getRowCount(); ++row)
			{
				String spaceClass = (String)oldModel.getValueAt(row, 0);
				String spaceType = (String)oldModel.getValueAt(row, 1);
				String spaceName = (String)oldModel.getValueAt(row, 2);
				String spaceNumber = (String)oldModel.getValueAt(row, 3);
				String component = (String)oldModel.getValueAt(row, 4);
				Integer min = (Integer)oldModel.getValueAt(row, 5);
				Integer max = (Integer)oldModel.getValueAt(row, 6);
				Vector<Object> rowVector = new Vector<Object>(columnIds.length);
				rowVector.add(0, spaceClass);
				rowVector.add(1, spaceType);
				rowVector.add(2, spaceName);
				rowVector.add(3, spaceNumber);
				rowVector.add(4, component);
				rowVector.add(5, min);
				rowVector.add(6, max);
				newModel.addRow(rowVector);
			}
		}
	}

	@Override
	public boolean classificationRenamed(ClassificationRenameData data)
	{
		boolean result = false;

		// The non-short-circuit |= runs both table updates even when the first one already reports
		// a change, and the final | also always runs the superclass handler.
		result |=
			classificationRenamedTableParameter(data, cpSpaceClassification, cpRequirements, 0);
		result |=
			classificationRenamedTableParameter(data, cpComponentClassification, cpRequirements, 4);

		return result | super.classificationRenamed(data);
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// Maps each template placeholder to a parameter id; Map.of returns an immutable map.
		return Map.of("PARAM_SPACE_CLASSIFICATION", "cpSpaceClassification",
			"PARAM_COMPONENT_CLASSIFICATION", "cpComponentClassification",
			"PARAM_REQUIRED_NO_OF_COMPONENTS", "cpRequirements", "PARAM_VERTICAL_TOLERANCE",
			"cpVerticalTolerance", "PARAM_HORIZONTAL_TOLERANCE", "cpHorizontalTolerance");
	}
}
