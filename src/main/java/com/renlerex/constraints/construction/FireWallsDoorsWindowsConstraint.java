package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

/**
 * Fire walls doors windows constraint.
 */
@ExtensionInterface
public class FireWallsDoorsWindowsConstraint
extends DefaultRule
implements EntityFilterInterface
{

	/**
	 * Each row holds type patterns in the wall, door and window columns. A cell may be null, and
	 * matchesFireComponent skips null cells.
	 */
	TableParameter cpFireComponents;
	
	BooleanParameter cpCheckOthers;
	
	//Storage for fast evaluation
	private transient boolean fireZonesPresent;

	private static final long serialVersionUID = 272817458230486497L;

	/**
	 * These indices must follow the column order given to cpFireComponents in the constructor:
	 * wall, door, window.
	 */
	private static int wallColumn = 0;
	private static int doorColumn = 1;
	private static int windowColumn = 2;
	
	public FireWallsDoorsWindowsConstraint()
	{
		super();
		
		cpFireComponents = new TableParameter(this, "fireComponents", //$NON-NLS-1$
			new String[] { "wall", "door", "window"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cpCheckOthers = new BooleanParameter(this, "checkOthers");	 //$NON-NLS-1$
		cpFireComponents.setDataSourceRequirement(DataSourceRequirements.FIRE_RESISTING_COMPONENT_TYPES);
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	 {
		// defaultReadObject must run first so cpFireComponents is restored before the requirement
		// is set on it again, matching a newly constructed rule.
		ois.defaultReadObject();
		cpFireComponents.setDataSourceRequirement(DataSourceRequirements.FIRE_RESISTING_COMPONENT_TYPES);
	 }

	@Override
	protected Class< ? extends Entity> getCheckedClass()
	{
		return SBuildingStorey.class;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return this;
	}

	@Override
	public void getDefaultPluginTasks(Collection<PluginTask> tasks)
	{
		// This always throws, so nothing may call it expecting a task list.
		throw new IllegalStateException("Tasks provided by UI provider"); //$NON-NLS-1$
	}
	
	/**
	 * Overrides the Rule method to add the relevant subcomponents of the checked storeys
	 * (walls, empty openings, doors and windows).
	 */
	@Override
	protected void collectComponentsFromModelWithFilter(Collection<Entity> components)
	{
		//first collect the storeys and perform other normal processing
		super.collectComponentsFromModelWithFilter(components);
		
		//then add what is really checked (walls and their fillings)
		Set<Entity> mappedComponents = new HashSet<>();
		// An empty table brings in every wall and its doors and windows. matchesFireComponent
		// returns false on an empty table, so every fire wall component would then be reported as
		// missing.
		boolean checkAll = cpFireComponents.getTableModel().getRowCount() == 0;
		for (Entity storey : components)
		{
			for (SWall wall : storey.getRelated(SContains.class, true, SWall.class))
			{
				boolean isFireWall = isFireWall(wall);
				// Skips walls that neither checking mode looks at.
				if (!(checkAll || cpCheckOthers.getBooleanValue() || isFireWall)) continue;
				
				String wallType = wall.getType(true);
				// A fire wall is added only when its type matches the wall column, unless all or
				// other walls are checked.
				if (checkAll || cpCheckOthers.getBooleanValue() || 
					matchesFireComponent(wallType, wallColumn))
					mappedComponents.add(wall);

				for (SOpening opening : wall.getRelated(SVoids.class, false, SOpening.class))
				{
					SortedSet<?> fills = opening.getRelated(SFills.class, false);
					// Empty openings are collected only in fire walls, because only checkWall
					// reports them.
					if (fills.size() == 0)
					{
						if (isFireWall)
							mappedComponents.add(opening);
						continue;
					}
					// Only the first filling of an opening is considered. Fillers that are neither
					// doors nor windows are not collected.
					SEntity filler = (SEntity) fills.first();
					if (filler instanceof SDoor)
					{
						mappedComponents.add(filler);
					}
					else if (filler instanceof SWindow)
					{
						mappedComponents.add(filler);
					}					
				}
			}
		}
		// Added after the loop because components is being iterated above. The set also drops
		// duplicates among the added entities.
		components.addAll(mappedComponents);
	}
	
	@Override
	public void initUiComponents()
	{
		DefaultTableParameterModel tableModel = cpFireComponents.getTableModel();
		// The column classes select the default editors registered below, which are keyed by the
		// same classes.
		tableModel.setColumnClass(wallColumn, SWallType.class);
		tableModel.setColumnClass(doorColumn, SDoorType.class);
		tableModel.setColumnClass(windowColumn, SWindowType.class);
		
		final AbstractComboBoxPanelModel wallTypeComboModel = 
			ConstraintUtils.getTypeListModel(SWallType.class);
		final AbstractComboBoxPanelModel doorTypeComboModel = 
				ConstraintUtils.getTypeListModel(SDoorType.class);
		final AbstractComboBoxPanelModel windowTypeComboModel = 
				ConstraintUtils.getTypeListModel(SWindowType.class);
		cpFireComponents.setSettingParameterPanel(new WildcardRowSettingPanel(cpFireComponents));
		cpFireComponents.getTable().setDefaultEditor(SWallType.class, new ComboBoxPanelCellEditor(wallTypeComboModel, wallTypeComboModel, true));
		cpFireComponents.getTable().setDefaultEditor(SDoorType.class, new ComboBoxPanelCellEditor(doorTypeComboModel, doorTypeComboModel, true));
		cpFireComponents.getTable().setDefaultEditor(SWindowType.class, new ComboBoxPanelCellEditor(windowTypeComboModel, windowTypeComboModel, true));
	}

	/**
	 * Custom converter copying the wall, door and window columns of each solution row
	 * into the parameter table.
	 */
	@Override
	public void convertDataSourceSolution(DataSourceSolution dataSourceSolution, TableParameter candidate)
	{
		final DefaultTableParameterModel desiredTableModel = 
			dataSourceSolution.getTableModel();
		final DefaultTableParameterModel currentTableModel = 
			candidate.getTableModel();
		// The solution replaces all existing rows rather than merging with them.
		currentTableModel.setRowCount(0);
		for (int i = 0; i < desiredTableModel.getRowCount(); i++)
		{
			Vector<String> row = new Vector<String>();
			// Only the first three columns are copied, so the solution table must have at least
			// three. Each value is cast to String.
			for (int j = 0; j < 3; j++)
			{
				String value = (String) desiredTableModel.getValueAt(i, j);
				// At this point the row has exactly j elements, so inserting at j is the same as
				// appending.
				if (value != null)
					row.add(j, value);
				else
					row.add(null); // keep the later columns in place
			}
			currentTableModel.addRow(row);
		}
	}
	
	private final class WildcardRowSettingPanel extends TableParameterSettingPanel
	{
		private WildcardRowSettingPanel(TableParameter tableParameter)
		{
			super(tableParameter);
		}

		@Override
		public void addRow()
		{
			// A new row starts with the wildcard in the wall column only.
			String wildcard = "*"; //$NON-NLS-1$
			DefaultTableParameterModel tableModel = 
				cpFireComponents.getTableModel();
			Vector<String> row = new Vector<String>(1);
			row.add(wildcard);
			tableModel.addRow(row);
			// Tells the rule that the parameter changed after the row was added.
			notifyParameterChange();
		}
	}

	@Override
	public boolean isEvaluationPossible()
	{
		if (getTargetModel().getComponentCount(SWall.class, true) > 0)
			return true;
		
		return false;
	}
	
	@Override
	public String getIrrelevantComment()
	{
		return ConstraintUtils.getCommonIrrelevantComment(false, SWall.class);
	}

	@Override
	public boolean hasSettingsPanel()
	{
		return true;
	}
	
	/**
	 * Reports a problem if the model has no fire compartments.
	 */
	@Override
	public void preCheck()
	{
		// With no fire compartments in the whole model, one building-level problem is reported.
		// fireZonesPresent becomes false, so accept rejects every storey and check never runs.
		if (getTargetModel().getComponentCount(SFireCompartment.class, true) == 0)
		{
			reportNoWallEnclosures(null);
			fireZonesPresent = false;
		}
		else
			fireZonesPresent = true;
	}
	
	/**
	 * Collects the entities of the stored problems that match the given state and severity,
	 * leaving out buildings.
	 */
	@Override
	public Collection<Entity> getComponentsWithProblems(DecisionState ds, IssueSeverity sev)
	{
		// Only the stored problems are scanned here.
		Collection<Problem> problems = getProblems();
		
		Set<Entity> pcs = new HashSet<Entity>();
		Iterator<Problem> pit = problems.iterator();
		while (pit.hasNext())
		{
			Problem p = pit.next();
			// A null severity accepts problems of any severity.
			if (sev != null && sev != p.getSeverity())
				continue;

			// when no state is given, leave out the information-only entities
			Collection<Entity> es;
			if (ds != null)
			{
				es = p.getEntitiesWithState(ds);
			}
			else
			{
				es = p.getEntitiesWithoutState(DecisionState.INFORMATION);
			}
			for (Iterator<Entity> eit = es.iterator(); eit.hasNext(); )
			{
				Entity entity = eit.next();
				// Buildings are left out, so the building-level problem from preCheck marks no
				// component.
				if (entity instanceof SBuilding)
					continue;
				pcs.add(entity);
			}
		}
		return pcs;
	}
	
	@Override
	public boolean accept(Entity element)
	{
		// The cast relies on getCheckedClass returning SBuildingStorey. Storeys without walls are
		// rejected.
		return fireZonesPresent && ((SBuildingStorey) element).getRelated(SContains.class, true, SWall.class).size() > 0;
	}
	
	/**
	 * Checks the walls of a storey, or reports the storey if it has no fire compartments.
	 */
	@Override
	public void check(Entity element)
	{
		final SBuildingStorey storey = (SBuildingStorey) element;

		//Test the storey contains at least one fire compartment 
		if (storey.getRelated(SContains.class, true, SFireCompartment.class).size() == 0)
		{
			reportNoWallEnclosures(storey);
			return; //No fire compartments
		}
		
		//iterate through walls of storey and their openings and check them
		for (SWall wall : storey.getRelated(SContains.class, true, SWall.class))
		{
			checkWall(wall);
		}		
	}

	/**
	 * Check the fire components for this wall, its openings, filling doors and windows.
	 */
	private void checkWall(SWall wall)
	{
		if (isFireWall(wall))
		{
			if (!matchesFireComponent(wall.getType(true), wallColumn))
				reportMissingFireComponent(wall);
			for (SOpening opening : wall.getRelated(SVoids.class, false, SOpening.class))
			{
				SortedSet<?> fills = opening.getRelated(SFills.class, false);
				if (fills.size() == 0)
				{
					reportOpeningInFireWall(wall, opening);
					continue;
				}
				SEntity filler = (SEntity) fills.first();
				// Any filler that is not a window is matched against the door column.
				String filterType = filler.getType(true);
				int col = doorColumn;
				if (filler instanceof SWindow)
					col = windowColumn;
				if (!matchesFireComponent(filterType, col))
					reportMissingFireComponent(filler);
			}
		}
		else if (cpCheckOthers.getBooleanValue())
			checkOtherWall(wall);
	}

	/**
	 * Test if the type matches one fire component list.
	 */
	boolean matchesFireComponent(String type, int col)
	{
		final DefaultTableParameterModel fireComponentTable = cpFireComponents.getTableModel();
		// Check that the string "type" matches the wildcards set by the user
		for (int i = 0; i < fireComponentTable.getRowCount(); i++)
		{
			// Returns true on the first row whose cell in the given column includes the type.
			if (fireComponentTable.getValueAt(i, col) != null &&
				ConstraintUtils.isValueIncluded((String) fireComponentTable.getValueAt(i, col), type, false))
				return true;
		}
		return false;
	}
	
	/**
	 * Reports fire components used in a wall that is not a fire wall and in its filling doors and windows.
	 */
	private void checkOtherWall(SWall wall)
	{
		String filterType = wall.getType(true);
		if (matchesFireComponent(filterType, wallColumn))
			reportNeedlessFireComponent(wall);
		
		for (SOpening opening : wall.getRelated(SVoids.class, false, SOpening.class))
		{
			// Openings without a filling are not reported for walls that are not fire walls.
			if (opening.getRelated(SFills.class, false).size() <= 0)
				continue;
			
			SEntity filler = (SEntity) opening.getRelated(SFills.class, false).first();
			filterType = filler.getType(true);
			int col = doorColumn;
			if (filler instanceof SWindow)
				col = windowColumn;
			if (matchesFireComponent(filterType, col))
				reportNeedlessFireComponent(filler);
		}
	}
	
	/**
	 * Tells if a wall is a fire wall of a fire compartment.
	 * 
	 * @param wall The wall whose fire resistance is investigated.
	 * @return True if the wall should be checked.
	 */
	private boolean isFireWall(SWall wall)
	{
		return SFireCompartment.isFireWall(wall);
	}
	
	/**
	 * Create a problem for a fire wall component whose type is not listed as a fire component.
	 */
	private void reportMissingFireComponent(SEntity problemEntity)
	{
		String componentType = problemEntity.getType(true);
		// The key contains the component type, so each type gets its own problem key.
		Problem theProblem = createProblem("NOT_FIRE_COMPONENT_" + componentType, IssueSeverity.MAJOR); //$NON-NLS-1$
		Object[] locationArgs = new Object[] { SEntity.getLocalizedClassName(problemEntity.getClass()), componentType };
		theProblem.setName(getString("issueNoFireComponentsName", locationArgs)); //$NON-NLS-1$
		theProblem.addEntity(problemEntity);
		theProblem.setGeneratedComment(getString("issueNoFireComponentsDesc", locationArgs)); //$NON-NLS-1$
		// One category per localized class name. The key is the prefix and the class name joined
		// with no separator.
		ProblemCategory cat = getCategory("NOT_FIRE_COMPONENT" + locationArgs[0]); //$NON-NLS-1$
		cat.addIssue(theProblem);
		cat.setName(getString("catNoFireComponents", locationArgs)); //$NON-NLS-1$
	}
	
	/**
	 * Create a problem for a component outside fire walls whose type is listed as a fire component.
	 */
	private void reportNeedlessFireComponent(SEntity problemEntity)
	{
		String componentType = problemEntity.getType(true);
		// This key prefix also appears in the category key below, so both must change together.
		Problem theProblem = createProblem("NEEDLES_FIRE_COMPONENT_" + componentType, IssueSeverity.MINOR); //$NON-NLS-1$
		Object[] locationArgs = new Object[] { SEntity.getLocalizedClassName(problemEntity.getClass()), componentType };
		theProblem.setName(getString("issueFireComponentsName", locationArgs)); //$NON-NLS-1$
		theProblem.addEntity(problemEntity);
		theProblem.setGeneratedComment(getString("issueFireComponentsDesc", locationArgs)); //$NON-NLS-1$
		ProblemCategory cat = getCategory("NEEDLES_FIRE_COMPONENT" + locationArgs[0]); //$NON-NLS-1$
		cat.addIssue(theProblem);
		cat.setName(getString("catFireComponents", locationArgs)); //$NON-NLS-1$
	}
	
	/**
	 * Create a problem when the opening in a fire wall has no filler (IFC window or door)
	 */
	private void reportOpeningInFireWall(SWall wall, SOpening opening)
	{
		// The key is taken from the wall, so all empty openings of one wall share one problem key.
		Problem theProblem = createProblem("OPENINGS_IN_FIRE_WALL_" + wall.toString(), IssueSeverity.MAJOR); //$NON-NLS-1$
		theProblem.setName(getString("issueEmptyOpeningsName" , wall.getDisplayNameForReport())); //$NON-NLS-1$
		theProblem.addEntity(wall);
		theProblem.addEntity(opening);
		theProblem.setGeneratedComment(getString("issueEmptyOpeningsDesc")); //$NON-NLS-1$
		ProblemCategory cat = getCategory("OPENINGS_IN_FIRE_WALL"); //$NON-NLS-1$
		cat.addIssue(theProblem);
		cat.setName(getString("catOpenings")); //$NON-NLS-1$
	}
	
	/**
	 * Reports missing fire compartments for the storey, or for the building if the storey is null.
	 */
	private void reportNoWallEnclosures(SBuildingStorey storey)
	{
		String problemKey = "NO_WALL_ENCLOSURES";
		// The building-level key stays bare, while storey keys get the storey appended so that
		// each storey is kept apart.
		if (storey != null)
			problemKey += storey.toString();
		Problem theProblem = createProblem(problemKey, IssueSeverity.NORMAL);
		if (storey == null)
		{
			theProblem.setName(getString("issueNoFireZonesName")); //$NON-NLS-1$
			SBuilding bldg = getTargetModel().find(SBuilding.class);
			theProblem.addEntity(bldg);
			theProblem.setGeneratedComment(getString("issueNoFireZonesDesc")); //$NON-NLS-1$
		}
		else
		{
			Object[] locationArgs = new Object[] { storey.getDisplayNameForReport() };
			theProblem.setName(getString("issueNoFireZonesInStoreyName", locationArgs)); //$NON-NLS-1$
			theProblem.addEntity(storey);
			theProblem.setGeneratedComment(getString("issueNoFireZonesInStoreyDesc", locationArgs)); //$NON-NLS-1$
		}
		ProblemCategory cat = getCategory("INADEQUATE_INFO"); //$NON-NLS-1$
		// The problem goes into a subcategory under the inadequate-information category.
		ProblemCategory fireCat = getSubCategory("NO_FIRE_ZONES_CAT", cat); //$NON-NLS-1$
		fireCat.addIssue(theProblem);
		fireCat.setName(getString("catNoFireZones")); //$NON-NLS-1$
		cat.setName(getString("catInadequateInfo")); //$NON-NLS-1$
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// The values must equal the parameter names given in the constructor.
		return Map.of("PARAM_FIRE_WALLS_DOORS_AND_WINDOWS", "fireComponents",
			"PARAM_CHECK_OTHER_WALLS_DOORS_AND_WINDOWS", "checkOthers" );
	}

	@Override
	public void visualize(Problem problem, VisualizerInterface visualizer)
	{
		super.visualize(problem, visualizer);
 		// Involved doors and windows get their host walls drawn transparently for context.
 		Set<?> entities = problem.getInvolvedEntities();
 		// First collect doors & windows
		Set<SEntity> dws = new HashSet<SEntity>(101);
		for (Object entity : entities)
		{
			if (entity instanceof SWindow || entity instanceof SDoor)
				dws.add((SEntity) entity);
		}
		// Then collect walls
		Set<SEntity> walls = new HashSet<SEntity>(101);
		ConstructionUtils.getWallsFromFills(dws, walls);
		// Walls already involved in the problem are dropped so they are not drawn again as
		// context.
		walls.removeAll(entities);
		if (!walls.isEmpty())
			visualizer.visualize(new TransparentVisualizationTask(walls));
	}
}
