package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.ClassificationParameter;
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
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Checks building storeys. It reports a model with no fire compartments at all, a storey with no
 * fire compartment, or each non-group space that matches no skipped-spaces row and does not
 * intersect a fire compartment.
 */
@ExtensionInterface
public final class SpacesMustBeInFireCompartments extends DefaultRule implements EntityFilterInterface
{
	private static final long serialVersionUID = -6797155720950815841L;

	// Control parameters
	private TableParameter cpSkippedSpaces =
		new TableParameter(
			this,
			"skippedSpaces",
			new String[] {
				"spaceClassi",
				"spaceType",
				"spaceName",
				"spaceNumber" });
	private ClassificationParameter rpClassification = new ClassificationParameter(this, "rpClassification");
	
	// Helper flag
	transient boolean hasFireCompartments;
	
	/**
	 * These column indices are shared by the table parameter, the data-source import, the row
	 * matching and the readObject upgrade. Reordering them breaks stored tables.
	 */
	private static int classificationColumn = 0;
	private static int spaceTypeColumn = 1;
	private static int spaceNameColumn = 2;
	private static int spaceNumberColumn = 3;
	
	/**
	 * Default constructor
	 */
	public SpacesMustBeInFireCompartments()
	{
		cpSkippedSpaces.setDataSourceRequirement(DataSourceRequirements.IGNORED_SPACES);
	}

	@Override
	protected Class<?> getCheckedClass()
	{
		// Storeys are the checked entities. Their spaces are handled inside check and added to the
		// targets in collectComponentsFromModelWithFilter.
		return SBuildingStorey.class;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return this;
	}
	
	@Override
	public void getDefaultPluginTasks(Collection<PluginTask> taskMap) {
		throw new IllegalStateException("Tasks provided by UI provider");
	}
	
	private void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException
	{
		// Fields are read by name so that older serialized forms can be upgraded. Constructors and
		// field initializers do not run here, so absent parameters are recreated by hand.
		ObjectInputStream.GetField fields = stream.readFields();

		rpClassification = (ClassificationParameter) fields.get("rpClassification", null);
		if (rpClassification == null)
		{
			rpClassification = new ClassificationParameter(this, "rpClassification");
		}
		cpSkippedSpaces = (TableParameter) fields.get("cpSkippedSpaces", null);

		if (cpSkippedSpaces == null)
		{
			cpSkippedSpaces = new TableParameter(this, "spaceGroupTypes",
					new String[]
					{ "spaceGroupType" });
		}
		else if (cpSkippedSpaces.getTableModel().getColumnCount() < 4)
		{
			// Parameter created by older version of the rule and needs to be
			// upgraded because now there will be fourth column.
			ArrayList data = new ArrayList<>();

			DefaultTableParameterModel oldModel = cpSkippedSpaces.getTableModel();

			for (int row = 0; row < cpSkippedSpaces.getTableModel().getRowCount(); ++row)
			{
				Vector newRow = new Vector();
				// An old row [type, name, number] shifts right by one, for example [A, B, C]
				// becomes [*, A, B, C]. The new classification cell gets "*", the same value
				// addRow uses.
				newRow.add(classificationColumn, "*");
				newRow.add(spaceTypeColumn, oldModel.getValueAt(row, 0));
				newRow.add(spaceNameColumn, oldModel.getValueAt(row, 1));
				newRow.add(spaceNumberColumn, oldModel.getValueAt(row, 2));

				data.add(newRow);
			}

			// The old parameter is unregistered before a new one with the four-column layout
			// replaces it.
			removeControlParameter(cpSkippedSpaces);
			cpSkippedSpaces =
					new TableParameter(
							this,
							"skippedSpaces",
							new String[]
							{ "spaceClassi", "spaceType",
									"spaceName", "spaceNumber" });

			DefaultTableParameterModel newModel = cpSkippedSpaces.getTableModel();
			for (int i = 0; i < data.size(); ++i)
			{
				newModel.addRow((Vector<?>) data.get(i));
			}
		}
		// Repeated from the constructor, because the constructor does not run on deserialization.
		cpSkippedSpaces.setDataSourceRequirement(DataSourceRequirements.IGNORED_SPACES);
	}

	@Override
	public ConstraintParameter[] getControlParameters()
	{
		return new ConstraintParameter[] { rpClassification, cpSkippedSpaces };
	}

	@Override
	public void initUiComponents()
	{
		DefaultTableParameterModel skippedSpacesModel = cpSkippedSpaces.getTableModel();
		skippedSpacesModel.setColumnClass(classificationColumn, Classification.class);
		skippedSpacesModel.setColumnClass(spaceTypeColumn, SpaceTypeValue.class);
		skippedSpacesModel.setColumnClass(spaceNameColumn, SpaceNameValue.class);
		skippedSpacesModel.setColumnClass(spaceNumberColumn, SpaceNumberValue.class);

		TableCellEditor classificationCellEditor = rpClassification.getClassificationTableCellEditor();

		cpSkippedSpaces.setSettingParameterPanel(new SkippedSpacesSettingPanel(cpSkippedSpaces));

		JTable table = cpSkippedSpaces.getTable();
		table.setDefaultEditor(SpaceTypeValue.class, ConstraintUtils.getSpaceTypeCellEditor());
		table.setDefaultEditor(SpaceNameValue.class, ConstraintUtils.getSpaceNameCellEditor());
		table.setDefaultEditor(SpaceNumberValue.class, ConstraintUtils.getSpaceNumberCellEditor());
		table.setDefaultEditor(Classification.class, classificationCellEditor);
	}
	
	@Override
	public void convertDataSourceSolution(DataSourceSolution dataSolution,
		TableParameter cp)
	{
		DefaultTableParameterModel dataSolutionTableModel =
			dataSolution.getTableModel();
		DefaultTableParameterModel tableModelSpaceGroups =
			cp.getTableModel();
		// Imported rows replace all existing rows. A row whose four cells are all null or blank is
		// dropped.
		tableModelSpaceGroups.setRowCount(0);

		for (int i = 0; i < dataSolutionTableModel.getRowCount(); i++)
		{
			String classifValue =
				(String) dataSolutionTableModel.getValueAt(i, classificationColumn);
			String spaceTypeValue =
				(String) dataSolutionTableModel.getValueAt(i, spaceTypeColumn);
			String spaceNameValue =
				(String) dataSolutionTableModel.getValueAt(i, spaceNameColumn);
			String spaceNumberValue =
				(String) dataSolutionTableModel.getValueAt(i, spaceNumberColumn);

			if ((classifValue == null || classifValue.trim().isEmpty())
				&& (spaceTypeValue == null || spaceTypeValue.trim().isEmpty())
				&& (spaceNameValue == null || spaceNameValue.trim().isEmpty())
				&& (spaceNumberValue == null || spaceNumberValue.trim().isEmpty()))
			{
				// These are empty rows, no need to import them.
				continue;
			}
			else
			{
				Vector newRow = new Vector();
				newRow.add(classificationColumn, classifValue);
				newRow.add(spaceTypeColumn, spaceTypeValue);
				newRow.add(spaceNameColumn, spaceNameValue);
				newRow.add(spaceNumberColumn, spaceNumberValue);
				tableModelSpaceGroups.addRow(newRow);
			}
		}
	}
	
	@Override
	public boolean isEvaluationPossible()
	{
		// The evaluation is not possible without spaces
		if (ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class) > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public String getIrrelevantComment()
	{
		return ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(), SSpace.class);
	}

	@Override
	public boolean hasSettingsPanel()
	{
		return true;
	}

	@Override
	public void preCheck()
	{
		// Check for missing fire compartments in the building
		Model aModel = getTargetModel();
		// With no fire compartment anywhere, one model-level problem lists every building, and
		// check then skips every storey.
		if (aModel.getComponentCount(SFireCompartment.class, true) == 0)
		{
			addNoFireCompartmentProblem();
			hasFireCompartments = false;
			return;
		}
		else
		{
			hasFireCompartments = true;
		}
		
		// Rows can be matched only against a chosen classification. Without one, the first row
		// whose classification is not match-any raises a single missing-classification problem.
		if (rpClassification.getClassification() != null)
		{
			return;
		}
		else
		{
			DefaultTableParameterModel tableModel = cpSkippedSpaces.getTableModel();
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				// Test whether the dynamic values are in use
				if (!ConstraintUtils.isMatchAnyString((String) tableModel.getValueAt(i,
					classificationColumn)))
				{
					// Report empty classification parameter
					ProblemFactory.createMissingClassificationProblem(this, rpClassification);
					return;
				}
			}
		}
	}
	
	@Override
	protected void collectComponentsFromModelWithFilter(Collection<Entity> target)
	{
		super.collectComponentsFromModelWithFilter(target);

		// A set avoids adding a space twice when several storeys contain it. Non-group spaces of
		// each storey are added to the checked components.
		Set<Entity> ensureSpaceData = new HashSet<>();

		for (Entity ent : target)
		{
			if (ent instanceof SBuildingStorey)
			{
				for (SSpace space : ent.getRelated(SContains.class, true, SSpace.class))
				{
					// Skip space groups
					if (!space.isSpaceGroup())
					{
						ensureSpaceData.add(space);
					}
				}
			}
		}

		target.addAll(ensureSpaceData);
	}

	@Override
	public Collection<Entity> getComponentsWithProblems(DecisionState state, IssueSeverity severity)
	{
		Set<Entity> spaces = new HashSet<>();

		for (Problem problem : getProblems())
		{
			// A null severity or a null state means no filtering on it.
			if (severity != null && severity != problem.getSeverity())
			{
				continue;
			}

			Collection<Entity> comps;
			if (state != null)
			{
				comps = problem.getEntitiesWithState(state);
			}
			else
			{
				// With no state filter, entities in the INFORMATION state are left out.
				comps = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
			}

			for (Entity comp : comps)
			{
				// SBuildingStorey doesn't have priority.
				if (comp instanceof SSpace)
				{
					spaces.add(comp);
					// Each space with a problem also brings in its containing storeys, so storeys
					// appear only through their spaces.
					spaces.addAll(comp.getRelated(SContains.class, false, SBuildingStorey.class));
				}
			}
		}

		return spaces;
	}
	
	@Override
	public void initEntityFilter()
	{
		// Check for missing fire compartments in the building
		Model aModel = getTargetModel();
		// This sets the same flag as preCheck but adds no problem.
		if (aModel.getComponentCount(SFireCompartment.class, true) == 0)
		{
			hasFireCompartments = false;
		}
		else
		{
			hasFireCompartments = true;
		}
	}

	@Override
	public boolean accept(Entity aComp)
	{
		// Show only building storeys which contain spaces
		return !((SBuildingStorey) aComp).getRelated(SContains.class, true, SSpace.class).isEmpty();
	}
	
	@Override
	public void check(Entity aComp)
	{
		if (!hasFireCompartments)
		{
			return;
		}
		SBuildingStorey storey = (SBuildingStorey) aComp;

		SortedSet spaces = storey.getRelated(SContains.class, true, SSpace.class);
		// A storey with no contained fire compartment gets one storey-level problem, and its
		// spaces are not checked one by one.
		if (storey.getRelated(SContains.class, true, SFireCompartment.class).isEmpty())
		{
			addStoreyWithoutFireCompartmentProblem(storey);
		}
		else
		{
			for (SSpace space : (SortedSet<SSpace>) spaces)
			{
				// skip spaces which form space group - can not be directly inside fire compartment
				if (space.isSpaceGroup())
				{
					continue; // skip this index
				}
				int ignoredRowNumber =
					ConstraintUtils.getMatchingRow(rpClassification.getClassification(), space,
						cpSkippedSpaces.getTableModel(), classificationColumn, spaceTypeColumn, spaceNameColumn,
						spaceNumberColumn, false);
				// -1 means no skipped-spaces row matched. A space that matches any row is never
				// reported.
				if (ignoredRowNumber == -1)
				{
					addSpaceNotInFireCompartmentProblem(space);
				}
			}
		}
	}
	
	/**
	 * Adds a problem for building models where fire compartments
	 * couldn't been detected
	 */
	private void addNoFireCompartmentProblem()
	{
		// add problem category and set it's data
		ProblemCategory category = getCategory("noFireCompAtAll");
		category.setName(getString("noFireCompAtAllCat"));
		
		Problem problem = createProblem("noFireCompAtAll", IssueSeverity.NORMAL);

		problem.setName(getString("noFireCompAtAllName"));
		problem.setGeneratedComment(getString("noFireCompAtAllDesc"));
		SBuilding[] buildings = getTargetModel().findAll(SBuilding.class);
		for (int i = 0; i < buildings.length; i++)
		{
			problem.addEntity(buildings[i]);
		}
		category.addIssue(problem);
	}

	/**
	 * Adds a problem for the pointed building storey
	 * 
	 * @param aStorey the building storey to report
	 */
	private void addStoreyWithoutFireCompartmentProblem(SBuildingStorey aStorey)
	{
		Object[] subst = { aStorey.getDisplayNameForReport()};

		// add problem category and set it's data
		ProblemCategory category = getCategory("noFireCompInStorey");
		category.setName(getString("noFireCompInStoreyCat", subst));

		Problem problem = createProblem("noFireCompInStorey" + aStorey.toString(), IssueSeverity.NORMAL);

		problem.setName(getString("noFireCompInStoreyName", subst));
		problem.setGeneratedComment(getString("noFireCompInStoreyDesc", subst));
		
		problem.addEntity(aStorey);
		category.addIssue(problem);
		
		// The sorter key is the negated storey number, for example storey 3 gives -3, so an
		// ascending sort puts higher storeys first.
		category.setSorterKey(-1 * aStorey.getNumberProperty().getIntValue());
	}
	
	/**
	 * Adds a problem when reported space is not included into any fire
	 * compartment
	 * 
	 * @param aSpace the space to report
	 */
	private void addSpaceNotInFireCompartmentProblem(SSpace aSpace)
	{
		var prx = Proxies.get(this);
		var proxy = prx.getCompartmentationProxy();

		var intersectingComps = proxy.getIntersectionCompartments(aSpace, SFireCompartment.class, 0.9);
		boolean intersects = (intersectingComps.size() > 0);
		if (intersects)
		{
			return; // a fire compartment with >= 90% of space's area was found
		}

		String spaceName = ConstraintUtils.getSpaceName(aSpace);
		Object[] subst = { spaceName };

		// add problem category and set it's data
		ProblemCategory category = getCategory("notInFireComp");
		category.setName(getString("notInFireCompCat", subst));

		// The key is built from the space name, so spaces with the same name share one key.
		Problem problem = createProblem("notInFireComp" + spaceName, IssueSeverity.NORMAL);

		problem.setName(getString("notInFireCompName", subst));
		problem.setGeneratedComment(getString("notInFireCompDesc", subst));
		
		problem.addEntity(aSpace);
		category.addIssue(problem);
	}
	
	/**
	 * Implemented to update the analyzing classification based on project
	 * classification changes.
	 * 
	 * @param renameData contains information about renamed classes.
	 */
	@Override
	public boolean classificationRenamed(ClassificationRenameData renameData)
	{
		boolean updated = false;

		// |= runs both updates without short-circuiting and reports whether either one changed
		// anything.
		updated |= classificationRenamedTableParameter(renameData, rpClassification,
			cpSkippedSpaces, classificationColumn);
		updated |= super.classificationRenamed(renameData);

		return updated;
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// The values must equal the parameter ids given to the TableParameter and
		// ClassificationParameter constructors.
		return Map.of("PARAM_SKIPPED_SPACES", "skippedSpaces", 
				"PARAM_CLASSIFICATION", "rpClassification");
	}
	
	private final class SkippedSpacesSettingPanel extends TableParameterSettingPanel
	{
		private SkippedSpacesSettingPanel(TableParameter cp)
		{
			super(cp);
		}

		@Override
		public void addRow()
		{
			// A new row starts with "*" in the classification column only.
			String newValue = "*";
			DefaultTableParameterModel model = cpSkippedSpaces.getTableModel();

			Vector newRow = new Vector(1);
			newRow.add(newValue);
			model.addRow(newRow);
			notifyParameterChange();
		}
	}
	
	/**
	 * These marker classes serve only as column classes, so initUiComponents can pick a cell
	 * editor for each column.
	 */
	private class SpaceTypeValue
	{

	}

	private class SpaceNameValue
	{

	}

	private class SpaceNumberValue
	{

	}
}
