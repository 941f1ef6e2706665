/*
 * Turns each row of a four-column table parameter (category, issue name, description, component
 * filter) into one reported issue. The row filters are combined with OR into the rule's entity
 * filter, so the checking run passes matching entities to check, which collects them. postCheck
 * then builds one issue per row and attaches either the collected entities its row filter accepts
 * or all models. getEntityFilter, getSettingsPanel and postCheck all read the issueTable field set
 * in initialize, so initialize must run before them.
 */
package com.renlerex.constraints.construction.manualcheckingrule;

import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;

/**
 * This rule displays user defined issues in order to help users document their manual checkings in
 * the same way as the other rules.
 * <p>
 * The content of the issue name, issue text and components parameter is user defined. If left
 * empty, the issue will be given a default name and comment. Furthermore if the component filter
 * of a row is left empty the models will be linked to the issue.
 */
@ExtensionInterface
public class ManualCheckingRule
	extends RuleLogic
{
	/**
	 * Parameter identifiers; name() of each constant is the id under which the parameter is
	 * registered and looked up.
	 */
	private enum Parameters
	{
		/**
		 * Table parameter: The entered issues
		 */
		rpIssueTable;
	}

	/**
	 * Set by initialize; package-visible so the settings panel can reach its JTable, and its
	 * column 3 holds a Vector of filters or null.
	 */
	TableParameter issueTable = null;

	private ManualCheckingRuleSettingsPanel settingsPanel;
	/**
	 * Entities received by check during one run; reset in preCheck and cleared at the end of
	 * postCheck so they are not kept between runs.
	 */
	private ArrayList<Entity> checkedEntities = new ArrayList<>();

	@Override
	public void initialize()
	{
		// Column order fixed here: indexes 0 to 3 are used throughout this class and the settings
		// panel.
		issueTable = initializeParameter(
			Parameters.rpIssueTable.name(),
			ParameterType.TABLE.create("categoryName", "issueName", "issueDescription", "components"));
	}

	@Override
	public ConstraintSettingsPanel getSettingsPanel()
	{
		// Built lazily once; the custom table editor must be installed on the control parameter
		// before the settings panel is constructed.
		if (settingsPanel == null)
		{
			setupTableSettingPanel();
			settingsPanel = new ManualCheckingRuleSettingsPanel(this);
		}
		return settingsPanel;
	}

	private void setupTableSettingPanel()
	{
		TableParameter controlParameter = (TableParameter)getControlParameter(Parameters.rpIssueTable.name());

		TableParameterSettingPanel tableSettingPanel = new TableParameterSettingPanel(controlParameter) {
			@Override
			public void addRow()
			{
				JTable table = issueTable.getTable();
				Vector<Object> vector = new Vector<>(table.getColumnCount());
				int selectedRow = table.getSelectedRow();
				// With no selection the new row has three empty texts; otherwise it copies the
				// selected row's texts, e.g. selected row ("Walls", "Missing", "Check") gives a
				// new row ("Walls", "Missing", "Check", null), and the filter column always starts
				// as null.
				if (selectedRow == -1)
				{
					vector.add("");
					vector.add("");
					vector.add("");
				}
				else
				{
					vector.add(table.getValueAt(selectedRow, 0));
					vector.add(table.getValueAt(selectedRow, 1));
					vector.add(table.getValueAt(selectedRow, 2));
				}
				vector.add(null);
				super.addRow(vector);
			}

		};
		controlParameter.setSettingParameterPanel(tableSettingPanel);
	}

	@Override
	public Class<? extends Entity> getCheckedClass()
	{
		return SEntity.class;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		// Rows without a component filter add nothing here; their issues use the models instead of
		// collected entities.
		OrFilter filter = new OrFilter();

		DefaultTableParameterModel tableModel = issueTable.getTableModel();
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			EntityFilterInterface rowFilter = getRowFilter(i);
			if (rowFilter != null)
			{
				filter.addFilter(rowFilter);
			}
		}

		return filter;
	}

	private EntityFilterInterface getRowFilter(int row)
	{
		TotalFilter filter = null;

		Object value = issueTable.getValueAt(row, 3);
		// A null value, a non-Vector value or an empty Vector means the row has no component
		// filter and yields null.
		if ((value instanceof Vector) && (((Vector<?>)value) != null)
			&& !((Vector<?>)value).isEmpty())
		{
			filter = new TotalFilter((List) value);
		}

		return filter;
	}

	@Override
	public EvaluationPossibleState isEvaluationPossible()
	{
		// Evaluation is possible only when the checked components are non-empty; otherwise the
		// localized reason text is returned.
		return new EvaluationPossibleState(
			!getCheckedComponents().isEmpty(),
			getString("IrrelevantNoComponents"));
	}

	@Override
	public void preCheck()
	{
		checkedEntities = new ArrayList<>();
	}

	@Override
	public void check(Entity i_entity)
	{
		checkedEntities.add(i_entity);
	}

	@Override
	public void postCheck()
	{
		String categoryName;
		String issueName;
		String issueDescription;
		EntityFilterInterface filter;

		DefaultTableParameterModel tableModel = issueTable.getTableModel();
		int rowCount = tableModel.getRowCount();
		String[] categoryNames = new String[rowCount];
		String[] issueNames = new String[rowCount];
		String[] issueDescriptions = new String[rowCount];
		for (int i = 0; i < rowCount; i++)
		{
			categoryNames[i] = (String)tableModel.getValueAt(i, 0);
			issueNames[i] = (String)tableModel.getValueAt(i, 1);
			issueDescriptions[i] = (String)tableModel.getValueAt(i, 2);
		}

		for (int i = 0; i < rowCount; i++)
		{
			categoryName = (String)tableModel.getValueAt(i, 0);
			issueName = (String)tableModel.getValueAt(i, 1);
			issueDescription = (String)tableModel.getValueAt(i, 2);

			StringBuilder issueDescriptionBuilder = new StringBuilder();
			filter = getRowFilter(i);

			// Null and zero-length texts both count as missing.
			boolean missingCategoryName =
				categoryName == null || categoryName.length() == 0;
			boolean missingIssueName = issueName == null || issueName.length() == 0;
			boolean missingDescription =
				issueDescription == null || issueDescription.length() == 0;

			Set<Entity> involvedEntities = new HashSet<>();
			// Without a row filter all models of the target model become the involved entities;
			// with one, only the collected entities it accepts do, and the set drops duplicates.
			if (filter == null)
			{
				SModel[] smodels = getTargetModel().findAll(SModel.class);
				for (SModel model : smodels)
				{
					involvedEntities.add(model);
				}
			}
			else
			{
				for (Entity entity : checkedEntities)
				{
					if (filter.accept(entity))
					{
						involvedEntities.add(entity);
					}
				}
			}

			// User texts are used only when all three columns are filled; any empty one switches
			// the whole row to default texts.
			if (!(missingCategoryName || missingIssueName || missingDescription))
			{
				ProblemCategory category = getCategory(categoryName);
				Problem problem = null;
				// The identifier joins the category object, name and description, so two rows with
				// the same texts in the same category yield the same identifier.
				problem = createProblem(
					category + issueName + issueDescription,
					IssueSeverity.NORMAL,
					issueName,
					issueDescription);
				problem.addInvolvedEntities(involvedEntities);
				category.setName(categoryName);
				category.addIssue(problem);
			}
			else
			{
				ResourceBundle resourceBundle = getResourceBundle();

				// All values are not filled so default comment will be used.
				issueDescriptionBuilder.append(resourceBundle.getString("IssueComment.heading"))
					.append(":");
				if (missingCategoryName)
				{
					issueDescriptionBuilder
						.append("\n- ")
						.append(resourceBundle.getString("rpIssueTable.categoryName.COLUMN_NAME"));
				}
				if (missingIssueName)
				{
					issueDescriptionBuilder
						.append("\n- ")
						.append(resourceBundle.getString("rpIssueTable.issueName.COLUMN_NAME"));
				}
				if (missingDescription)
				{
					issueDescriptionBuilder
						.append("\n- ")
						.append(
							resourceBundle.getString("rpIssueTable.issueDescription.COLUMN_NAME"));
				}

				// Every incomplete row goes to the same default category regardless of what
				// category text it had.
				categoryName = resourceBundle.getString("IssueText.categoryName");
				ProblemCategory category = getCategory(categoryName);
				Problem problem = null;
				// Default names are numbered by 1-based row position, so row index 0 becomes "name
				// 1" and names stay distinct across rows.
				issueName = resourceBundle.getString("IssueText.issueName") + " " + (i + 1);
				String comment = issueDescriptionBuilder.toString();
				problem = createProblem(
					categoryName + issueName,
					IssueSeverity.NORMAL,
					issueName,
					comment);
				problem.addInvolvedEntities(involvedEntities);
				// The listing of missing columns is used both as the problem's description and as
				// its generated comment.
				problem.setGeneratedComment(comment.toString());
				category.setName(categoryName);
				category.addIssue(problem);
			}
		}

		checkedEntities.clear();
	}

	/**
	 * Called when the user renames a classification. If the classification is in one of the filter
	 * conditions then it should be renamed accordingly. This method is overridden because this
	 * rule's table may contain class and property filters.
	 *
	 * @param i_renameData Includes renaming data of all the classifications user has renamed.
	 * @return <code>true</code> if this rule settings were affected, <code>false</code> otherwise.
	 */
	@Override
	public boolean classificationRenamed(ClassificationRenameData i_renameData)
	{
		// Starts from the superclass result and ORs in each filter's answer, so one affected
		// filter anywhere in column 3 makes the result true.
		boolean result = super.classificationRenamed(i_renameData);
		DefaultTableParameterModel tableModel = issueTable.getTableModel();
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			Object value = issueTable.getValueAt(i, 3);
			if (value instanceof Vector)
			{
				Vector<?> vector = (Vector<?>)value;
				// Only ClassAndPropertyFilter entries take part in renaming; other objects in the
				// Vector are skipped.
				for (Object object : vector)
				{
					if (object instanceof ClassAndPropertyFilter)
					{
						result |= ((ClassAndPropertyFilter)object).classificationRenamed(i_renameData);
					}
				}
			}
		}
		return result;
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// Exposes the issue table under its template key so templates can refer to it by id.
		return Map.of("PARAM_ISSUES_TO_BE_CREATED", Parameters.rpIssueTable.name());
	}
}
