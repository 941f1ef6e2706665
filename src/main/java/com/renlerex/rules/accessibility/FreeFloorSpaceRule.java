/*
 * Checks building spaces against free-floor-space accessibility requirements and files the
 * failures as categorized problems that can be drawn later. Spaces are picked in one of two modes
 * chosen by rpUseFilters: a space filter plus five boolean-toggled default requirements, or a
 * classification table that maps space classes to their own requirement arrays. For each
 * requirement, check hands the space to the helper for that requirement kind; the helper runs the
 * requirement and builds the problem key and categories. visualize reverses this by parsing the
 * problem key back into a matcher that finds the requirement again, so each helper's key format
 * and its matcher have to stay in step. The helpers are created lazily in preCheck and visualize,
 * and the requirement bindings are created lazily on first use; both are transient and are rebuilt
 * after cloning or deserialization.
 */
package com.renlerex.rules.accessibility;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureSideRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCircleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCorridorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeRectangleOptimizerMonitor;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeSpaceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.visualizations.AreaVisualizationTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationVisualizationTask;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.media.j3d.Transform3D;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * The rule is its own entity filter, so accept decides which spaces are checked, and every other
 * method branches on the same rpUseFilters flag to choose between filter mode and classification
 * mode.
 */
@ExtensionInterface
public class FreeFloorSpaceRule extends DefaultRule implements EntityFilterInterface
{
	private static final long serialVersionUID = -4560395512463511376L;

	// Parameters
	private ClassificationParameter rpSpaceClassification			= new ClassificationParameter(this, "rpSpaceClassification");
	/**
	 * Classification used by FurnitureFilter to pick furniture inside a space in classification
	 * mode; readObject also re-attaches it to every furniture requirement stored in the table.
	 */
	private ClassificationParameter rpFurnitureClassification		= new ClassificationParameter(this, "rpFurnitureClassification");
	/**
	 * Column 0 holds a space classification pattern, matched with Operators.MATCHES against a
	 * space's class name; column 1 holds a requirement or an array of requirements, which
	 * initUiComponents turns into an array.
	 */
	private TableParameter cpFloorRequirements						= new TableParameter(this, "cpFloorRequirements", new String[] {"classification", "requirement"});
	private FilterParameter rpSpaceFilter							= new FilterParameter(this,	"rpSpaceFilter");
	private FilterParameter rpFurnitureFilter						= new FilterParameter(this, "rpFurnitureFilter");
	/**
	 * True selects filter mode (rpSpaceFilter, rpFurnitureFilter and the five toggles below);
	 * false selects classification mode (the two classifications and cpFloorRequirements).
	 */
	private BooleanParameter rpUseFilters							= new BooleanParameter(this, "rpUseFilters");

	/** Filtering mode. */
	private BooleanParameter rpFreeCircleRequirement				= new BooleanParameter(this, "rpFreeCircleRequirement");
	private BooleanParameter rpFreeCorridorRequirement				= new BooleanParameter(this, "rpFreeCorridorRequirement");
	private BooleanParameter rpFreeRectangleRequirement				= new BooleanParameter(this, "rpFreeRectangleRequirement");
	private BooleanParameter rpFurnitureSideRequirement				= new BooleanParameter(this, "rpFurnitureSideRequirement");
	private BooleanParameter rpFurnitureDistanceRequirement			= new BooleanParameter(this, "rpFurnitureDistanceRequirement");

	/** Default values */
	private LayoutRequirement filterFreeCircleRequirement			= new FreeCircleRequirement(1500);
	/**
	 * Together with the circle default above, these five requirements are used only in filter
	 * mode, each reached through the RequirementBinding that pairs it with its toggle; readObject
	 * restores the same defaults when a field comes back null.
	 */
	private LayoutRequirement filterFreeCorridorRequirement			= new FreeCorridorRequirement(1000);
	private LayoutRequirement filterFreeRectangleRequirement		= new FreeRectangleRequirement(2000, 1000);
	private LayoutRequirement filterFurnitureSideRequirement		= new FurnitureSideRequirement();
	private LayoutRequirement filterFurnitureDistanceRequirement	= new FurnitureDistanceRequirement();

	/** Helper objects */
	private transient HelperRequirement[] helperRequirements = null;
	/**
	 * Built on first call to getRequirementBindings; transient and reset in clone, because its
	 * lambdas read and write the fields of the instance that built it.
	 */
	private transient List<RequirementBinding> requirementBindings = null;

	/**
	 * Lazily creates one binding per filter-mode requirement, in circle, corridor, rectangle,
	 * furniture-side, furniture-distance order, and returns the same immutable list on every later
	 * call.
	 */
	List<RequirementBinding> getRequirementBindings()
	{
		if (requirementBindings == null)
		{
			// The list order fixes the order in which checkSpaceByFilters runs the enabled
			// requirements.
			requirementBindings = List.of(
				new RequirementBinding(
					rpFreeCircleRequirement,
					() -> filterFreeCircleRequirement,
					requirement -> filterFreeCircleRequirement = requirement
				),
				new RequirementBinding(
					rpFreeCorridorRequirement,
					() -> filterFreeCorridorRequirement,
					requirement -> filterFreeCorridorRequirement = requirement
				),
				new RequirementBinding(
					rpFreeRectangleRequirement,
					() -> filterFreeRectangleRequirement,
					requirement -> filterFreeRectangleRequirement = requirement
				),
				new RequirementBinding(
					rpFurnitureSideRequirement,
					() -> filterFurnitureSideRequirement,
					requirement -> filterFurnitureSideRequirement = requirement
				),
				new RequirementBinding(
					rpFurnitureDistanceRequirement,
					() -> filterFurnitureDistanceRequirement,
					requirement -> filterFurnitureDistanceRequirement = requirement
				)
			);
		}
		return requirementBindings;
	}

	@VisibleForTesting
	public <T extends LayoutRequirement> T getFilterRequirement(Class<T> requirementClass)
	{
		// Returns the current requirement of the first binding that is an instance of the
		// requested class, or null if no binding matches; the toggle state is ignored here.
		return getRequirementBindings()
			.stream()
			.filter(rb -> requirementClass.isInstance(rb.getRequirement()))
			.findFirst()
			.map(rb -> requirementClass.cast(rb.getRequirement()))
			.orElse(null);
	}

	/**
	 * Implements Cloneable.
	 *
	 * @return a deep copy of this Object.
	 */
	@Override
	public Object clone()
	{
		// The cached bindings and helpers are cleared so the copy builds its own on demand; kept
		// from the original, the binding lambdas would keep changing the original's fields, and
		// the inner helper objects would keep reading the original's parameters.
		FreeFloorSpaceRule freeRule = (FreeFloorSpaceRule) super.clone();
		freeRule.requirementBindings = null;
		freeRule.helperRequirements = null;

		// Each requirement is copied through its copy constructor so that edits to the clone's
		// requirements do not reach the original; the casts expect each field to hold exactly its
		// default's class.
		freeRule.filterFreeCircleRequirement			= new FreeCircleRequirement((FreeCircleRequirement) filterFreeCircleRequirement);
		freeRule.filterFreeCorridorRequirement			= new FreeCorridorRequirement((FreeCorridorRequirement) filterFreeCorridorRequirement);
		freeRule.filterFreeRectangleRequirement			= new FreeRectangleRequirement((FreeRectangleRequirement) filterFreeRectangleRequirement);
		freeRule.filterFurnitureSideRequirement			= new FurnitureSideRequirement((FurnitureSideRequirement) filterFurnitureSideRequirement);
		freeRule.filterFurnitureDistanceRequirement		= new FurnitureDistanceRequirement((FurnitureDistanceRequirement) filterFurnitureDistanceRequirement);

		return freeRule;
	}

	/**
	 * Passes each binding's current requirement back into its field through the binding's setter;
	 * writeObject and preCheck call this when a UI is present.
	 */
	private void syncFilterRequirements()
	{
		getRequirementBindings().forEach(RequirementBinding::applyCurrentRequirement);
	}

	/**
	 * Custom serialization hook: outside headless mode the filter requirements are synced before
	 * the default field write.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		if (!Proxies.isHeadless())
		{
			syncFilterRequirements();
		}

		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The default read has to come first so that the null checks below see the values from the
		// stream; any parameter or requirement missing from the stream stays null until it is
		// replaced here.
		in.defaultReadObject();

		// Set defaults for dangerous parameters
		// These can for example be null after object serialization update
		if (rpSpaceClassification == null)
		{
			rpSpaceClassification = new ClassificationParameter(this, "rpSpaceClassification");
		}

		if (rpFurnitureClassification == null)
		{
			rpFurnitureClassification = new ClassificationParameter(this, "rpFurnitureClassification");
		}

		// A newly created use-filters flag is set to false, so a deserialized rule with no stored
		// flag runs in classification mode.
		if (rpUseFilters == null)
		{
			rpUseFilters = new BooleanParameter(this, "rpUseFilters");
			rpUseFilters.setValue(false);
		}

		if (rpSpaceFilter == null)
		{
			rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
		}

		if (rpFurnitureFilter == null)
		{
			rpFurnitureFilter = new FilterParameter(this, "rpFurnitureFilter");
		}

		if (rpFreeCircleRequirement == null)
		{
			rpFreeCircleRequirement = new BooleanParameter(this, "rpFreeCircleRequirement");
		}

		if (rpFreeCorridorRequirement == null)
		{
			rpFreeCorridorRequirement = new BooleanParameter(this, "rpFreeCorridorRequirement");
		}

		if (rpFreeRectangleRequirement == null)
		{
			rpFreeRectangleRequirement = new BooleanParameter(this, "rpFreeRectangleRequirement");
		}

		if (rpFurnitureSideRequirement == null)
		{
			rpFurnitureSideRequirement = new BooleanParameter(this, "rpFurnitureSideRequirement");
		}

		if (rpFurnitureDistanceRequirement == null)
		{
			rpFurnitureDistanceRequirement = new BooleanParameter(this, "rpFurnitureDistanceRequirement");
		}

		// These fallbacks repeat the field initializers, so a deserialized rule without stored
		// requirements behaves like a freshly built one.
		if (filterFreeCircleRequirement == null)
		{
			filterFreeCircleRequirement = new FreeCircleRequirement(1500);
		}

		if (filterFreeCorridorRequirement == null)
		{
			filterFreeCorridorRequirement = new FreeCorridorRequirement(1000);
		}

		if (filterFreeRectangleRequirement == null)
		{
			filterFreeRectangleRequirement = new FreeRectangleRequirement(2000, 1000);
		}

		if (filterFurnitureSideRequirement == null)
		{
			filterFurnitureSideRequirement = new FurnitureSideRequirement();
		}

		if (filterFurnitureDistanceRequirement == null)
		{
			filterFurnitureDistanceRequirement = new FurnitureDistanceRequirement();
		}

		// Updating requirement tables
		DefaultTableParameterModel tableModel = cpFloorRequirements.getTableModel();

		// Every furniture requirement in the table, whether stored alone or inside an array, is
		// linked again to this rule's furniture classification parameter.
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			// Rows whose classification cell equals the empty string are skipped and keep whatever
			// link their requirements already had.
			if (!"".equals(tableModel.getValueAt(i, 0)))
			{
				Object value = tableModel.getValueAt(i, 1);

				if (value != null)
				{
					// Array cells are searched element by element; elements that are neither
					// furniture requirement type are left untouched.
					if (value instanceof Object[] array)
					{
						for (Object o : array)
						{
							if (o instanceof FurnitureSideRequirement fsr)
							{
								fsr.setFurnitureClassificationParameter(rpFurnitureClassification);
							}
							else if (o instanceof FurnitureDistanceRequirement fdr)
							{
								fdr.setFurnitureClassificationParameter(rpFurnitureClassification);
							}
						}
					}
					else if (value instanceof FurnitureSideRequirement fsr)
					{
						fsr.setFurnitureClassificationParameter(rpFurnitureClassification);
					}
					else if (value instanceof FurnitureDistanceRequirement fdr)
					{
						fdr.setFurnitureClassificationParameter(rpFurnitureClassification);
					}
				}
			}
		}
	}

	@Override
	public ConstraintParameter[] getControlParameters()
	{
		// All eleven parameters are exposed, so both modes' settings stay reachable whichever mode
		// is active.
		return new ConstraintParameter[] {rpSpaceClassification,
										  rpFurnitureClassification,
										  cpFloorRequirements,
										  rpUseFilters,
										  rpSpaceFilter,
										  rpFurnitureFilter,
										  rpFreeCircleRequirement,
										  rpFreeCorridorRequirement,
										  rpFreeRectangleRequirement,
										  rpFurnitureSideRequirement,
										  rpFurnitureDistanceRequirement};
	}

	@Override
	public void initUiComponents()
	{
		DefaultTableParameterModel tableModel = cpFloorRequirements.getTableModel();

		// Column 0 is typed as Classification so that the classification cell editor set below is
		// used; column 1 is typed as Object[] so that setRequirementCellEditor can register its
		// editor for it.
		tableModel.setColumnClass(0, Classification.class);
		tableModel.setColumnClass(1, Object[].class);

		cpFloorRequirements.getTable().setDefaultEditor(Classification.class,
														rpSpaceClassification.getClassificationTableCellEditor());

		// Updating requirement tables
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			Object value = tableModel.getValueAt(i, 1);
			// A row holding a single requirement is wrapped into a one-element
			// AccessibilityRequirement array, so every non-null cell matches the Object[] column
			// and the array cast in findRequirementForProblem.
			if (value != null && !(value instanceof AccessibilityRequirement[]))
			{
				tableModel.setValueAt(new AccessibilityRequirement[] {(AccessibilityRequirement) value}, i, 1);
			}
		}
	}

	public void setRequirementCellEditor(TableCellEditor cellEditor)
	{
		// The given editor is registered for the Object[] column class, which is the requirement
		// column set up in initUiComponents.
		cpFloorRequirements.getTable().setDefaultEditor(Object[].class, cellEditor);
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		// Returning this means accept below decides which entities this rule checks.
		return this;
	}

	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		return SSpace.class;
	}

	// For EntityFilterInterface
	@Override
	public boolean accept(Entity entity)
	{
		// Only spaces that are not space groups pass; every other entity is rejected in both
		// modes.
		if (entity instanceof SSpace space && !space.isSpaceGroup())
		{
			if (rpUseFilters.getBooleanValue())
			{
				// In filter mode the space filter alone decides, whether or not any toggle is
				// enabled.
				return rpSpaceFilter.getFilter().accept(entity);
			}

			Classification classification = rpSpaceClassification.getClassification();

			if (classification != null)
			{
				// In classification mode a space passes only if its class name matches at least
				// one table row that carries requirements; a space with no class name gets an
				// empty list and is rejected.
				return !getRequirementsForClassification(classification.getClassification(entity)).isEmpty();
			}

			return false;
		}

		return false;
	}

	@Override
	public boolean classificationRenamed(ClassificationRenameData data)
	{
		boolean renamed = false;

		// The generic rename handling for the table's classification column runs first; the flags
		// are OR-ed so that a change reported by any step makes the result true.
		renamed |= classificationRenamedTableParameter(data,
													   rpSpaceClassification,
													   cpFloorRequirements,
													   0);

		// Requirements in column 1 are told about the rename only when the rename refers to the
		// space classification's name; single requirements and array elements are both handled.
		if (data.isNameReferred(rpSpaceClassification.getClassificationName()))
		{
			DefaultTableParameterModel tableModel = cpFloorRequirements.getTableModel();

			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				Object value = tableModel.getValueAt(i, 1);

				if (value instanceof LayoutRequirement lr)
				{
					renamed |= lr.classificationRenamed(data);
				}
				else if (value instanceof Object[] array)
				{
					for (Object element : array)
					{
						if (element instanceof LayoutRequirement elementRequirement)
						{
							renamed |= elementRequirement.classificationRenamed(data);
						}
					}
				}
			}
		}

		renamed |= super.classificationRenamed(data);

		return renamed;
	}

	@Override
	protected void collectComponentsFromModelWithFilter(Collection<Entity> collection)
	{
		// With neither filter mode on nor a space classification set, nothing is collected and the
		// collection is left as passed in.
		if (rpUseFilters.getBooleanValue() || rpSpaceClassification.getClassification() != null)
		{
			super.collectComponentsFromModelWithFilter(collection);
		}
	}

	/**
	 * Method for getting all of the requirements corresponding
	 * to a classification name based on the ClassificationTable
	 * parameter.
	 *
	 * @param spaceClassificationName Type of the space
	 * @return List of requirements
	 */
	private Collection<LayoutRequirement> getRequirementsForClassification(String spaceClassificationName)
	{
		// Returns a new list with the requirements of every matching row, in table order;
		// duplicates are kept when several rows match the same name.
		if (spaceClassificationName == null)
		{
			return Collections.emptyList();
		}

		Collection<LayoutRequirement> requirements = new ArrayList<>();

		DefaultTableParameterModel tableModel = cpFloorRequirements.getTableModel();

		int count = tableModel.getRowCount();

		for (int row = 0; row < count; ++row)
		{
			// Every row is tested, not just the first match, so one space can collect requirements
			// from several rows.
			if (Operators.MATCHES.accept(spaceClassificationName, tableModel.getValueAt(row, 0)))
			{
				Object param = tableModel.getValueAt(row, 1);
				// Array cells add each element; any other cell value is added as a single
				// requirement, which expects it to be a LayoutRequirement.
				if (param instanceof AccessibilityRequirement[])
				{
					for (AccessibilityRequirement requirement : (AccessibilityRequirement[]) param)
					{
						requirements.add((LayoutRequirement) requirement);
					}
				}
				else
				{
					requirements.add((LayoutRequirement) param);
				}
			}
		}

		return requirements;
	}

	@Override
	public boolean isEvaluationPossible()
	{
		// Evaluation is possible exactly when getIrrelevantComment yields a blank string.
		return getIrrelevantComment().isBlank();
	}

	@Override
	public String getIrrelevantComment()
	{
		String comment = "";
		// In filter mode the only reason to skip is an unusable space filter; in classification
		// mode an empty requirement table is reported first.
		if (rpUseFilters.getBooleanValue())
		{
			comment = ConstraintUtils.getCommonIrrelevantComment(rpSpaceFilter);
		}
		else
		{
			if (ConstraintUtils.isEmpty(cpFloorRequirements))
			{
				comment = ConstraintUtils.getCommonIrrelevantComment(cpFloorRequirements);
			}
		}

		// The model-based test below is run only in classification mode and only when no earlier
		// reason was found.
		if (comment.isBlank() && !rpUseFilters.getBooleanValue())
		{
			Classification spaceClassification = rpSpaceClassification.getClassification();

			if (spaceClassification != null)
			{
				Collection<Entity> checkedComponents = getCheckedComponents();

				var checkingSelectionSet = Proxies.get(this).getSelectionProxy().getCheckingSelectionSet();
				boolean isSelection = checkingSelectionSet.isPresent();

				// When components are being checked, the rule is irrelevant only if none of them
				// matches a requirement row; finding a single matching entity stops the search.
				if (!checkedComponents.isEmpty())
				{
					boolean emptyIntersection = true;

					for (Entity entity : checkedComponents)
					{
						if (!getRequirementsForClassification(
								spaceClassification.getClassification(entity)).isEmpty())
						{
							emptyIntersection = false;
							break;
						}
					}

					// The comment key depends on whether the check runs on a selection or on the
					// whole model.
					if (emptyIntersection)
					{
						// Classification matches something in the model,
						// but no defined requirements for selected entities
						comment = getString(isSelection
											? "irrelevantSelectedComment"
											: "irrelevantComment");
					}
				}
				else
				{
					// With no checked components the comment is built from all classes of the
					// space classification and the selection state.
					var allClasses = spaceClassification.getClassificationClasses();

					comment = ConstraintUtils.getCommonIrrelevantComment(isSelection, allClasses);
				}
			}
		}

		return comment;
	}

	@Override
	public void preCheck()
	{
		// In a UI session the filter requirements are synced before checking; headless runs skip
		// this step.
		if (!Proxies.isHeadless())
		{
			syncFilterRequirements();
		}

		// A missing space classification in classification mode is reported as a problem, but
		// preCheck still goes on and creates the helpers.
		if (!rpUseFilters.getBooleanValue() && rpSpaceClassification.getClassification() == null)
		{
			ProblemFactory.createMissingClassificationProblem(this, rpSpaceClassification);
		}

		// Creating the helpers here is needed because check reaches them through
		// getHelperRequirement, which iterates helperRequirements.
		ensureHelpers();
	}

	private void ensureHelpers()
	{
		if (helperRequirements == null)
		{
			// The order of this array is the order in which visualizeByClassification and
			// visualizeByFilters ask each helper for a matcher.
			helperRequirements = new HelperRequirement[] {new CorridorHelper(),
														  new CircleHelper(),
														  new RectangleHelper(),
														  new FurnitureSideHelper(),
														  new FurnitureDistanceHelper()};
		}
	}

	@Override
	public void check(Entity entity)
	{
		// The cast relies on accept and getCheckedClass letting only SSpace entities through.
		SSpace space = (SSpace) entity;

		if (rpUseFilters.getBooleanValue())
		{
			checkSpaceByFilters(space);
		}
		else
		{
			checkSpaceByClassification(space);
		}
	}

	private void checkSpaceByClassification(SSpace space)
	{
		Classification classification = rpSpaceClassification.getClassification();

		if (classification != null)
		{
			Collection<LayoutRequirement> allSpaceRequirements =
					getRequirementsForClassification(classification.getClassification(space));

			// Since we are checking this space, there is a reason to believe some requirement exists with
			// the current space. Otherwise one would not even get the problem.
			if (!allSpaceRequirements.isEmpty())
			{
				for (LayoutRequirement requirement : allSpaceRequirements)
				{
					// A requirement type with no helper gives null and is passed over without a
					// problem.
					HelperRequirement helperRequirement = getHelperRequirement(requirement);
					if (helperRequirement != null)
					{
						helperRequirement.checkSpace(space, requirement);
					}
				}
			}

			// If no requirement for this class, no need to do anything since this will never own a problem.
		}
	}

	private void checkSpaceByFilters(SSpace space)
	{
		// Each binding whose toggle is true is run through its helper, in binding order; disabled
		// requirements are not checked at all.
		for (RequirementBinding binding : getRequirementBindings())
		{
			LayoutRequirement requirement = binding.getRequirement();
			if (binding.getParameter().getBooleanValue())
			{
				HelperRequirement helperRequirement = getHelperRequirement(requirement);
				if (helperRequirement != null)
				{
					helperRequirement.checkSpace(space, requirement);
				}
			}
		}
	}

	@Override
	public void postCheck()
	{
		if (!rpUseFilters.getBooleanValue())
		{
			// Table and classification sanity checks are done only in classification mode, after
			// all spaces have been checked.
			AccessibilityRuleUtils.checkTableContent(this, cpFloorRequirements);
			AccessibilityRuleUtils.checkClassification(this, rpSpaceClassification.getClassification());
		}
	}

	public HelperRequirement getHelperRequirement(LayoutRequirement requirement)
	{
		// The requirement's type picks a helper class, and the first helper in helperRequirements
		// of that class is returned; an unknown type returns null, and ensureHelpers has to have
		// run before this is called.
		Class<?> handlerClass = null;
		if (requirement instanceof FreeCorridorRequirement)
		{
			handlerClass = CorridorHelper.class;
		}
		else if (requirement instanceof FreeCircleRequirement)
		{
			handlerClass = CircleHelper.class;
		}
		else if (requirement instanceof FurnitureSideRequirement)
		{
			handlerClass = FurnitureSideHelper.class;
		}
		else if (requirement instanceof FreeRectangleRequirement)
		{
			handlerClass = RectangleHelper.class;
		}
		else if (requirement instanceof FurnitureDistanceRequirement)
		{
			handlerClass = FurnitureDistanceHelper.class;
		}

		if (handlerClass != null)
		{
			for (HelperRequirement helperRequirement : helperRequirements)
			{
				if (handlerClass.isInstance(helperRequirement))
				{
					return helperRequirement;
				}
			}
		}

		return null;
	}

	@Override
	public void visualize(Problem problem, VisualizerInterface vi)
	{
		// The helpers are made sure to exist here as well, because a problem can be visualized
		// without a check having run in this session.
		super.visualize(problem, vi);

		ensureHelpers();

		if (rpUseFilters.getBooleanValue())
		{
			visualizeByFilters(problem, vi);
		}
		else
		{
			visualizeByClassification(problem, vi);
		}
	}

	private void visualizeByClassification(Problem problem, VisualizerInterface vi)
	{
		DefaultTableParameterModel tableModel = cpFloorRequirements.getTableModel();

		for (HelperRequirement helper : helperRequirements)
		{
			// The first helper whose matcher finds a requirement in the table draws the problem,
			// and the loop stops there; helpers whose key prefix does not fit the problem give no
			// matcher.
			AccessibilityRequirement requirement = helper.findRequirementForProblem(tableModel, problem);
			if (requirement != null)
			{
				helper.visualizeProblem(problem, requirement, vi);
				break;
			}
		}
	}

	private void visualizeByFilters(Problem problem, VisualizerInterface vi)
	{
		for (HelperRequirement helper : helperRequirements)
		{
			// Unlike classification mode, the requirement is searched among the enabled bindings
			// rather than in the table.
			RequirementMatcher matcher = helper.createMatcher(problem);
			if (matcher != null)
			{
				// Only the parameter currently set to TRUE is included in the search
				Optional<LayoutRequirement> matchingRequirement = getRequirementBindings().stream()
					.filter(rb -> rb.getParameter().getBooleanValue())
					.map(RequirementBinding::getRequirement)
					.filter(requirement -> matcher.getRequirementClass() == requirement.getClass())
					.findAny();

				if (matchingRequirement.isPresent())
				{
					helper.visualizeProblem(problem, matchingRequirement.get(), vi);
					return;
				}
			}
		}
	}

	@Override
	protected ConstraintSettingsPanel createSettingsPanel()
	{
		// Settings UI is built elsewhere; calling this always throws.
		throw new IllegalStateException("UI created through FreeFloorSpaceRuleUiAccessor");
	}

	BooleanParameter getRpUseFilters()
	{
		return rpUseFilters;
	}

	ClassificationParameter getRpSpaceClassification()
	{
		return rpSpaceClassification;
	}

	FilterParameter getRpSpaceFilter()
	{
		return rpSpaceFilter;
	}

	FilterParameter getRpFurnitureFilter()
	{
		return rpFurnitureFilter;
	}

	public ClassificationParameter getRpFurnitureClassification()
	{
		return rpFurnitureClassification;
	}

	TableParameter getCpFloorRequirements()
	{
		return cpFloorRequirements;
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// Keys are template placeholders, values are the ids passed to the parameter constructors
		// above; the two have to stay equal for template lookup to find each parameter.
		Map<String, String> map = new HashMap<>();

		map.put("PARAM_SPACE_CLASSIFICATION", "rpSpaceClassification");
		map.put("PARAM_FURNITURE_CLASSIFICATION", "rpFurnitureClassification");
		map.put("PARAM_FLOOR_REQUIREMENTS", "cpFloorRequirements");
		map.put("PARAM_SPACE_FILTER", "rpSpaceFilter");
		map.put("PARAM_FURNITURE_FILTER", "rpFurnitureFilter");
		map.put("PARAM_USE_FILTERS", "rpUseFilters");
		map.put("PARAM_FREE_WHEELCHAIR_TURNING_CIRCLE_REQUIREMENT", "rpFreeCircleRequirement");
		map.put("PARAM_FREE_CORRIDOR_REQUIREMENT", "rpFreeCorridorRequirement");
		map.put("PARAM_FREE_RECTANGLE_REQUIREMENT", "rpFreeRectangleRequirement");
		map.put("PARAM_FURNITURE_SIDE_REQUIREMENT", "rpFurnitureSideRequirement");
		map.put("PARAM_FURNITURE_DISTANCE_REQUIREMENT", "rpFurnitureDistanceRequirement");

		return map;
	}

	/**
	 * Pairs a boolean toggle with a getter and setter for one requirement field of the enclosing
	 * rule, so callers can read and replace that field without naming it.
	 */
	static final class RequirementBinding
	{
		private final BooleanParameter parameter;
		private final Supplier<LayoutRequirement> requirementSupplier;
		private final Consumer<LayoutRequirement> requirementSetter;

		RequirementBinding(
				BooleanParameter parameter,
				Supplier<LayoutRequirement> requirementSupplier,
				Consumer<LayoutRequirement> requirementSetter)
		{
			this.parameter = parameter;
			this.requirementSupplier = requirementSupplier;
			this.requirementSetter = requirementSetter;
		}

		BooleanParameter getParameter()
		{
			return parameter;
		}

		LayoutRequirement getRequirement()
		{
			// The supplier reads the field on every call, so a requirement stored through the
			// setter is seen right away.
			return requirementSupplier.get();
		}

		void applyCurrentRequirement()
		{
			applyRequirement(getRequirement());
		}

		void applyRequirement(AccessibilityRequirement requirement)
		{
			// Only LayoutRequirement values are stored; any other AccessibilityRequirement is
			// ignored and the field keeps its old value.
			if (requirement instanceof LayoutRequirement layoutRequirement)
			{
				requirementSetter.accept(layoutRequirement);
			}
		}
	}

	/**
	 * Built from a problem key, it recognizes the requirement that produced the problem: matches
	 * compares stored values, getRequirementClass gives the kind used in filter mode.
	 */
	private interface RequirementMatcher
	{
		boolean matches(AccessibilityRequirement requirement);

		Class<? extends AccessibilityRequirement> getRequirementClass();
	}

	/**
	 * Base class for all types of space requirement checks.
	 */
	abstract class HelperRequirement
	{
		/**
		 * Shared by the subclasses for free-area drawing, in pure blue.
		 */
		protected static final Color3f blueColor	= new Color3f(0.0f, 0.0f, 1.0f);

		/**
		 * Each helper owns one area visualization task that its visualizeProblem fills and then
		 * hands to the visualizer.
		 */
		protected AreaVisualizationTask areaVisualization = new AreaVisualizationTask();

		/**
		 * Template method for the specific check.
		 *
		 * @param space Space to be checked
		 * @param requirement Requirement data
		 */
		protected abstract void checkSpace(SSpace space, LayoutRequirement requirement);

		/**
		 * Adds classification name that was involved in the check.
		 *
		 * @param keys list of classification names included in the problem
		 * @param space about to be added to the problem
		 */
		protected void addClassificationKey(Set<String> keys, SSpace space)
		{
			// In filter mode the space's type string names the category; in classification mode it
			// is the space's class name, or Classification.UNCLASSIFIED when the space has none.
			if (rpUseFilters.getBooleanValue())
			{
				keys.add(space.getType(true));
			}
			else
			{
				String className = rpSpaceClassification.getClassification().getClassification(space);

				if (className == null)
				{
					className = Classification.UNCLASSIFIED;
				}

				keys.add(className);
			}
		}

		/**
		 * Finds the corresponding requirement object in the RuleParameter data for the problem.
		 *
		 * @param tableModel The table model of the rule parameter data
		 * @param problem The problem whose corresponding AccessibilityRequirement is sought after
		 * @return The corresponding requirement object
		 */
		final AccessibilityRequirement findRequirementForProblem(DefaultTableParameterModel tableModel, Problem problem)
		{
			// Returns the first requirement, in row order and then array order, that the matcher
			// accepts, or null when no matcher can be built or nothing matches.
			RequirementMatcher matcher = createMatcher(problem);
			if (matcher != null)
			{
				for (int i = 0; i < tableModel.getRowCount(); i++)
				{
					// Column 1 is cast to an array, which depends on initUiComponents having
					// wrapped single requirements; null cells are skipped.
					AccessibilityRequirement[] requirements = (AccessibilityRequirement[]) tableModel.getValueAt(i, 1);

					if (requirements != null)
					{
						for (AccessibilityRequirement requirement : requirements)
						{
							if (matcher.matches(requirement))
							{
								return requirement;
							}
						}
					}
				}
			}

			return null;
		}

		/**
		 * Construct a matcher corresponding to this requirement type with the given key as reference
		 *
		 * @param problem Problem to use as the reference for creating matcher for
		 * @return The matcher, or null if the problem is not of this requirement type
		 */
		protected abstract RequirementMatcher createMatcher(Problem problem);

		/**
		 * Draws problem visualizations for the specific problem type
		 *
		 * @param problem The problem object
		 * @param requirement The corresponding requirement data for the problem
		 * @param vi The visualizer interface
		 */
		protected abstract void visualizeProblem(Problem problem, AccessibilityRequirement requirement, VisualizerInterface vi);

		/**
		 * Files the problem for every space and obstacle of the accessible area containing the
		 * checked space, not just for that one space.
		 */
		protected void reportViolation(SSpace space, RequirementViolation violation, LayoutRequirement requirement)
		{
			AccessibleArea area = Proxies.get(space).getAccessibleAreasProxy().getAccessibleArea(space);
			createViolationProblem(area.getSpaces(), area.getObstacles(), violation, requirement);
		}

		/**
		 * Method to create solutions for different checks.
		 *
		 * @param spaces Involved spaces.
		 * @param obstacles The related obstacles to this requirement check
		 * @param violation Violation data.
		 * @param requirement Requirement data for viewing parameter data
		 *
		 * @return The generated problem object
		 */
		protected Problem createViolationProblem(
				Collection<SSpace> spaces, Collection<SEntity> obstacles, RequirementViolation violation, LayoutRequirement requirement)
		{
			// Problems are filed into three category levels: classification names, then
			// requirement key prefix plus classification names, then space names under that.
			String comment = violation.toString();
			int violationType = violation.getViolationType();

			Set<String> classificationNames = new HashSet<>();
			Set<String> spaceNames			= new HashSet<>();
			StringBuilder spaceIDs			= new StringBuilder();

			for (SSpace space : spaces)
			{
				addClassificationKey(classificationNames, space);
				spaceNames.add(space.getNameProperty().getStringValue());

				spaceIDs.append(space.getId()).append(',');
			}

			String classificationString = ConstraintUtils.collectionToString(classificationNames, true);
			ProblemCategory classificationCategory = getCategory(classificationString);
			classificationCategory.setName(classificationString);

			// For problems with same classification
			String subCategoryKey = getCategoryKeyPrefix(requirement, violationType) + classificationString;

			// Categories are looked up by key, so violations with the same prefix and
			// classifications share one sub-category and only get its name set again.
			ProblemCategory subCategory = getSubCategory(subCategoryKey, classificationCategory);
			subCategory.setName(getSubCategoryName(requirement, violationType));

			// We collect all problems where the spaces of the problem have same names
			// so that user can identify spaces better
			String spaceNameString = ConstraintUtils.collectionToString(spaceNames, true);
			String categoryKey = subCategoryKey + spaceNameString;

			ProblemCategory spaceNameCategory = getSubCategory(categoryKey, subCategory);
			spaceNameCategory.setName(spaceNameString);

			// The key ends with each space id followed by a comma, so spaces 12 and 13 add
			// "12,13,"; the leading prefix is what createMatcher later parses.
			String problemKey = subCategoryKey + spaceIDs;
			Problem problem = createProblem(problemKey, IssueSeverity.NORMAL);
			problem.setName(ConstraintUtils.collectionToString(spaces, false, true));
			problem.setGeneratedComment(comment);

			// Violation components are added as undecided, info components and the area's
			// obstacles only as information.
			problem.addInvolvedEntities(Arrays.asList(violation.getComponents()), DecisionState.UNDEFINED);
			problem.addInvolvedEntities(Arrays.asList(violation.getInfoComponents()), DecisionState.INFORMATION);
			problem.addInvolvedEntities(obstacles, DecisionState.INFORMATION);

			// A sorter key is set only when the violation has one; subclasses may overwrite it
			// afterwards.
			if (violation.getSorterKey() != null)
			{
				problem.setSorterKey(violation.getSorterKey());
			}

			spaceNameCategory.addIssue(problem);
			return problem;
		}

		protected abstract String getCategoryKeyPrefix(LayoutRequirement requirement, int violationType);

		protected abstract String getSubCategoryName(LayoutRequirement requirement, int violationType);
	}

	/**
	 * Free circle requirement helper
	 */
	private class CircleHelper extends HelperRequirement
	{
		private final Color3f cyanColor		= new Color3f(0.0f, 1.0f, 1.0f);
		private final float lineWidth		= 2.0F;
		private final Color3f greenColor	= new Color3f(0.0f, 1.0f, 0.0f);
		private final Color3f redColor		= new Color3f(1.0f, 0.0f, 0.0f);

		@Override
		protected void checkSpace(SSpace space, LayoutRequirement requirement)
		{
			// Unlike reportViolation, a circle problem involves only the checked space, with the
			// obstacles of its accessible area as information.
			RequirementViolation violation = requirement.check(space);
			if (violation != null)
			{
				AccessibleArea area = Proxies.get(space).getAccessibleAreasProxy().getAccessibleArea(space);
				createViolationProblem(List.of(space), area.getObstacles(), violation, requirement);
			}
		}

		@Override
		protected String getSubCategoryName(LayoutRequirement requirement, int i)
		{
			// The name is the localized message followed by a diameter sign and the dimension
			// formatted in the current length unit.
			return getString("CircleRequirement.NO_FREE_FLOOR_SPACE_FOR_CIRCLE") + " \u00F8" +
					UnitSettingProxy.get().getLengthFormat().format(((FreeSpaceRequirement) requirement).getDimension());
		}

		@Override
		protected String getCategoryKeyPrefix(LayoutRequirement requirement, int i)
		{
			// The prefix holds the dimension as Double.toString gives it, so 1500 becomes
			// "CirleRequirement,1500.0,", which CircleMatcher reads back as its second
			// comma-separated token.
			return "CirleRequirement," + Double.toString(((FreeSpaceRequirement) requirement).getDimension()) + ",";
		}

		@Override
		protected RequirementMatcher createMatcher(Problem problem)
		{
			String problemKey = problem.getKey().toString();
			// The test uses the same "CirleRequirement" spelling as getCategoryKeyPrefix; the two
			// must stay identical for circle problems to be found.
			if (problemKey.startsWith("CirleRequirement"))
			{
				return new CircleMatcher(problemKey);
			}

			return null;
		}

		@Override
		protected void visualizeProblem(Problem problem, AccessibilityRequirement requirement, VisualizerInterface vi)
		{
			// When a problem involves several spaces, the elevation and the circle are taken from
			// the last space found.
			SSpace space = null;
			double z = 0;
			Set<SSpace> spaces = new HashSet<>();

			for (Object invObject : problem.getAllInvolvedEntities())
			{
				if (invObject instanceof SSpace)
				{
					space = (SSpace) invObject;
					z = QtoUtils.getBottomElevation(space, false);
					spaces.add(space);
				}
			}

			// Colors the actual entities
			Classification spaceClass = rpSpaceClassification.getClassification();

			// In filter mode the spaces are highlighted as plain components; in classification
			// mode they are coloured by class, and not at all if no classification is set.
			if (rpUseFilters.getBooleanValue())
			{
				vi.visualize(new ComponentVisualizationTask(spaces));
			}
			else
			{
				if (spaceClass != null)
				{
					vi.visualize(new ClassificationVisualizationTask(spaceClass, spaces, false));
				}
			}

			// A problem without a space draws nothing more.
			if (space == null)
			{
				return;
			}

			// The largest free circle of the accessible area is asked for again at draw time, so
			// the drawing reflects the model as it is now, not as it was when checked.
			AccessibleArea.Circle spaceCircle = Proxies.get(space).getAccessibleAreasProxy()
					.getAccessibleArea(space)
					.getLargestCircle(space);

			Area spaceArea = spaceCircle.area;
			// Takes the largest polygon of the area
			Point[] areaPolygon = AreaUtils.getLargestPolygon(spaceArea, 1.0d);

			areaVisualization.addPolygonAndColor(areaPolygon, greenColor, lineWidth);

			Point circlePoint = spaceCircle.center;
			// The requirement's dimension is a diameter; a 1500 requirement is drawn as a red
			// circle of radius 750 around the largest circle's center.
			double radius = ((FreeCircleRequirement) requirement).getDimension() / 2;
			Point[] circlePoly = GeomUtils.getCirclePoints(circlePoint.x, circlePoint.y, radius);

			areaVisualization.addPolygonAndColor(circlePoly, redColor, lineWidth);

			areaVisualization.setElevation(z);
			ImmutableArea area = Proxies.get(space).getAccessibleAreasProxy().getAccessibleArea(space).getAccessibleArea();

			areaVisualization.addAreaAndColor(area, cyanColor);

			vi.visualize(areaVisualization);
		}

		private class CircleMatcher implements RequirementMatcher
		{
			private final double dimension;

			/**
			 * The first token is the prefix and the second the dimension; the classification and
			 * ids that follow are not read.
			 */
			CircleMatcher(String problemKey)
			{
				StringTokenizer tk = new StringTokenizer(problemKey, ",", false);
				tk.nextToken();
				dimension = Double.parseDouble(tk.nextToken());
			}

			@Override
			public boolean matches(AccessibilityRequirement requirement)
			{
				// Matches only circle requirements with exactly the parsed dimension, compared
				// with ==.
				return requirement instanceof FreeCircleRequirement circleReq
						&& circleReq.getDimension() == dimension;
			}

			@Override
			public Class<? extends AccessibilityRequirement> getRequirementClass()
			{
				return FreeCircleRequirement.class;
			}
		}
	}

	/**
	 * Free corridor requirement helper
	 */
	private class CorridorHelper extends HelperRequirement
	{
		@Override
		protected void checkSpace(SSpace space, LayoutRequirement requirement)
		{
			// Corridor violations go through reportViolation, so the whole accessible area's
			// spaces and obstacles are involved.
			RequirementViolation violation = requirement.check(space);
			if (violation != null)
			{
				reportViolation(space, violation, requirement);
			}
		}

		@Override
		protected String getSubCategoryName(LayoutRequirement requirement,
											int violationType)
		{
			List<String> reasons = new ArrayList<>();

			// The violation type is a bit set; for example type 3 sets bits 1 and 2 and yields the
			// formatted no-free-corridor message followed by the too-narrow-passage message.
			if ((violationType & 1) != 0)
			{
				reasons.add(MessageFormat.format(getString("CorridorRequirement.NO_FREE_FLOOR_SPACE_FOR_CORRIDOR"),
						UnitSettingProxy.get().getLengthFormat().format((((FreeSpaceRequirement) requirement).getDimension()))));
			}

			if ((violationType & 2) != 0)
			{
				reasons.add(getString("CorridorRequirement.TOO_NARROW_PASSAGE"));
			}

			if ((violationType & 4) != 0)
			{
				reasons.add(getString("CorridorRequirement.TOO_NARROW_PASSAGE_MANY_SPACES"));
			}

			if ((violationType & 8) != 0)
			{
				reasons.add(getString("CorridorRequirement.INACCESSIBLE_DOORS"));
			}

			// A type with none of the four bits set gets a placeholder text so the sub-category
			// always has a name.
			if (reasons.isEmpty())
			{
				reasons.add("UNKNOW_CATEGORY");
			}

			return ConstraintUtils.collectionToString(reasons, false);
		}

		@Override
		protected String getCategoryKeyPrefix(LayoutRequirement requirement, int violationType)
		{
			// The type is appended without a trailing comma, so the classification string follows
			// it directly; CorridorMatcher reads only the dimension, the second token.
			return "CorridorRequirement," +
					Double.toString(((FreeSpaceRequirement) requirement).getDimension()) +
					"," + violationType;
		}

		@Override
		protected void visualizeProblem(Problem problem, AccessibilityRequirement requirement, VisualizerInterface vi)
		{
			SSpace space = null;
			double z = 0;
			Set<SSpace> spaces					= new HashSet<>();
			Set<Entity> problemComponents		= new HashSet<>();
			// Spaces and other problem components are split: the last space gives the elevation,
			// and every non-space is drawn red below.
			Iterator<Entity> problemIterator	= problem.getProblemComponents().iterator();

			while (problemIterator.hasNext())
			{
				Entity part = problemIterator.next();

				if (part instanceof SSpace)
				{
					space = (SSpace) part;
					z = QtoUtils.getBottomElevation(space, false);
					spaces.add(space);
				}
				else
				{
					problemComponents.add(part);
				}
			}

			// Without a space nothing is drawn, not even the red components.
			if (space == null)
			{
				return;
			}

			// Non-space problem components are drawn red; information-only entities are drawn with
			// the default colour.
			vi.visualize(new ComponentVisualizationTask(problemComponents, new Color3f(1.0f, 0.0f, 0.0f)));
			vi.visualize(new ComponentVisualizationTask(problem.getForInformationEntities()));

			Classification spaceClass = rpSpaceClassification.getClassification();
			if (spaceClass != null)
			{
				vi.visualize(new ClassificationVisualizationTask(spaceClass, spaces, false));
			}

			FreeCorridorRequirement corrReq			= (FreeCorridorRequirement) requirement;
			AccessibleArea accessibleArea			= Proxies.get(space).getAccessibleAreasProxy().getAccessibleArea(space);
			Area spaceArea							= new Area(accessibleArea.getMergedArea());
			Area free								= corrReq.getAccessibleArea(space);
			Set<Point[]> polygonsFromFree			= new HashSet<>();
			Point[] biggestPolygon					= null;
			// Starting at 10000 means only a free polygon with a larger area can become the
			// biggest one; if none is that large, biggestPolygon stays null and every free polygon
			// is drawn red.
			double biggestArea						= 10000;
			double freeZ							= z + 10;

			AreaUtils.areaToPolygons(free, polygonsFromFree, null);

			for (Point[] points : polygonsFromFree)
			{
				double polyArea = GeomUtils2D.polygonArea(points);

				// Every polygon is lifted to 10 above the space bottom, whether or not it is the
				// biggest.
				if (polyArea > biggestArea)
				{
					biggestArea = polyArea;
					biggestPolygon = points;
				}

				for (Point point : points)
				{
					point.z = freeZ;
				}
			}

			// After the subtraction, spaceArea is the part of the merged area that is not free for
			// the corridor, and it is drawn blue.
			spaceArea.subtract(free);

			areaVisualization.setElevation(freeZ);
			areaVisualization.addAreaAndColor(spaceArea, blueColor);

			vi.visualize(areaVisualization);

			// The biggest free polygon is removed, so only the smaller free pieces are shown in
			// red below.
			if (biggestPolygon != null)
			{
				polygonsFromFree.remove(biggestPolygon);
			}

			if (!polygonsFromFree.isEmpty())
			{
				vi.visualize(new PolygonsVisualizationTask(polygonsFromFree,
														   new Color3f(1.0f, 0.0f, 0.0f)));
			}
		}

		@Override
		protected RequirementMatcher createMatcher(Problem problem)
		{
			String problemKey = problem.getKey().toString();
			if (problemKey.startsWith("CorridorRequirement"))
			{
				return new CorridorMatcher(problemKey);
			}

			return null;
		}

		private class CorridorMatcher implements RequirementMatcher
		{
			private final double dimension;

			private CorridorMatcher(String problemKey)
			{
				// The prefix token is skipped and the second token is parsed as the dimension.
				StringTokenizer tk = new StringTokenizer(problemKey, ",", false);
				tk.nextToken();
				dimension = Double.parseDouble(tk.nextToken());
			}

			@Override
			public boolean matches(AccessibilityRequirement requirement)
			{
				return requirement instanceof FreeCorridorRequirement corrReq
						&& corrReq.getDimension() == dimension;
			}

			@Override
			public Class<? extends AccessibilityRequirement> getRequirementClass()
			{
				return FreeCorridorRequirement.class;
			}
		}
	}

	/**
	 * Furniture distance requirement helper
	 */
	private class FurnitureDistanceHelper extends HelperRequirement
	{
		private static final Tuple3d upVector = new Vector3d(0, 0, 1);
		/**
		 * Cleared at the start of each checkSpace; with one helper shared by all checks, furniture
		 * from the previous space must not carry over.
		 */
		private final HashSet<Entity> furnitureEntities = new HashSet<>();

		@Override
		protected RequirementMatcher createMatcher(Problem problem)
		{
			String problemKey = problem.getKey().toString();
			if (problemKey.startsWith("FurnitureDistanceRequirement"))
			{
				return new FurnitureDistanceMatcher(problemKey);
			}

			return null;
		}

		@Override
		protected void checkSpace(SSpace space, LayoutRequirement requirement)
		{
			// We pass on the configured classification
			furnitureEntities.clear();
			// Furniture is searched inside the space with a filter tied to the requirement's
			// furniture class, or the furniture filter in filter mode.
			FurnitureDistanceRequirement furnitureReq = (FurnitureDistanceRequirement) requirement;
			ConstructionUtils.findComponentsInsideComponent(space,
															new FurnitureFilter(furnitureReq.getClassificationName()),
															furnitureEntities);

			AccessibleArea accessibleArea = Proxies.get(space).getAccessibleAreasProxy().getAccessibleArea(space);

			// Each found furniture item is checked on its own and reported separately, all against
			// the accessible area of the checked space.
			for (Entity entity : furnitureEntities)
			{
				RequirementViolation violation = requirement.check(entity);
				if (violation != null)
				{
					reportFurnitureViolation(accessibleArea, entity, requirement, violation);
				}
			}
		}

		/**
		 * Reports the created violations
		 *
		 * @param area The accessible area the entity is in
		 * @param entity The furniture object
		 * @param requirement Requirement data
		 * @param violation Computed violation object
		 */
		private void reportFurnitureViolation(
				AccessibleArea area, IComponent entity, LayoutRequirement requirement, RequirementViolation violation)
		{
			Collection<SSpace> spaces = area.getSpaces();

			String comment = violation.toString();
			int violationType = violation.getViolationType();

			Set<String> classificationNames = new HashSet<>();
			Set<String> spaceNames			= new HashSet<>();
			StringBuilder spaceIDs			= new StringBuilder();

			for (SSpace space : spaces)
			{
				addClassificationKey(classificationNames, space);
				spaceNames.add(space.getNameProperty().getStringValue());

				// After all space ids, the furniture id is appended to the id list, so two items
				// in the same spaces get different problem keys.
				spaceIDs.append(space.getId()).append(',');
			}

			// Also add the furniture with this problem
			spaceIDs.append(((SEntity) entity).getId());

			String classificationString = ConstraintUtils.collectionToString(classificationNames, true);
			ProblemCategory classificationCategory = getCategory(classificationString);
			classificationCategory.setName(classificationString);

			// For problems with same classification
			String subCategoryKey = getCategoryKeyPrefix(requirement, violationType) + classificationString;

			ProblemCategory subCategory = getSubCategory(subCategoryKey, classificationCategory);
			subCategory.setName(getSubCategoryName(requirement, violationType));

			String spaceNameString = ConstraintUtils.collectionToString(spaceNames, true);
			String categoryKey = subCategoryKey + spaceNameString;

			ProblemCategory spaceNameCategory = getSubCategory(categoryKey, subCategory);
			spaceNameCategory.setName(spaceNameString);

			// The key joins the prefix, the classification names and the ids;
			// FurnitureDistanceMatcher later splits it on "$".
			String problemKey = subCategoryKey + spaceIDs;
			Problem problem = createProblem(problemKey, IssueSeverity.NORMAL);
			problem.setName(ConstraintUtils.collectionToString(spaces, false, true));
			problem.setGeneratedComment(comment);

			// Unlike createViolationProblem, the area's spaces are also added as undecided
			// entities and the area's obstacles are not added.
			problem.addInvolvedEntities(area.getSpaces(), DecisionState.UNDEFINED);
			problem.addInvolvedEntities(Arrays.asList(violation.getComponents()), DecisionState.UNDEFINED);
			problem.addInvolvedEntities(Arrays.asList(violation.getInfoComponents()), DecisionState.INFORMATION);

			if (violation.getSorterKey() != null)
			{
				problem.setSorterKey(violation.getSorterKey());
			}

			spaceNameCategory.addIssue(problem);
		}

		@Override
		protected String getCategoryKeyPrefix(LayoutRequirement requirement, int i)
		{
			FurnitureDistanceRequirement furnitureRequirement = (FurnitureDistanceRequirement) requirement;

			StringBuilder builder = new StringBuilder();
			// The violation type comes right after the name with no separator, for example
			// "FurnitureDistanceRequirement4$Bed$min$max$false$"; the matcher skips the first "$"
			// token, so the type is not read back.
			builder.append("FurnitureDistanceRequirement");
			builder.append(i);
			builder.append('$');
			builder.append(furnitureRequirement.getClassificationName());
			builder.append('$');
			builder.append(furnitureRequirement.getMinDistance());
			builder.append('$');
			builder.append(furnitureRequirement.getMaxDistance());
			builder.append('$');
			builder.append(furnitureRequirement.isDoubleSided());
			builder.append('$');

			return builder.toString();
		}

		@Override
		protected String getSubCategoryName(LayoutRequirement requirement, int i)
		{
			FurnitureDistanceRequirement furnitureRequirement = (FurnitureDistanceRequirement) requirement;
			String name = "UNKNOWN SUBCATEGORY NAME";

			// Types 0 to 8 each pick a localized message with the furniture class name inserted;
			// any other type keeps the fixed fallback name.
			switch (i)
			{
				case 0:
					name = getString("FurnitureDistRequirement.NO_WALLS_NEXT_TO",
									 furnitureRequirement.getClassificationName());
					break;

				case 1:
					name = getString("FurnitureDistRequirement.WALLS_TOO_CLOSE_BOTH_SIDES",
									 furnitureRequirement.getClassificationName());
					break;

				case 2:
					name = getString("FurnitureDistRequirement.WALLS_TOO_FAR_BOTH_SIDES",
									 furnitureRequirement.getClassificationName());
					break;

				case 3:
					name = getString("FurnitureDistRequirement.ONE_WALL_TOO_CLOSE_OTHER_TOO_FAR",
									 furnitureRequirement.getClassificationName());
					break;

				case 4:
					name = getString("FurnitureDistRequirement.WALL_TOO_CLOSE_ONE_SIDE",
									 furnitureRequirement.getClassificationName());
					break;

				case 5:
					name = getString("FurnitureDistRequirement.WALL_TOO_FAR_ONE_SIDE",
									 furnitureRequirement.getClassificationName());
					break;

				case 6:
					name = getString("FurnitureDistRequirement.WALL_OK_ONE_SIDE_NO_WALL_ON_OTHER_SIDE",
									 furnitureRequirement.getClassificationName());
					break;

				case 7:
					name = getString("FurnitureDistRequirement.WALL_TOO_CLOSE_ONE_SIDE_NO_WALL_ON_OTHER_SIDE",
									 furnitureRequirement.getClassificationName());
					break;

				case 8:
					name = getString("FurnitureDistRequirement.WALL_TOO_FAR_ONE_SIDE_NO_WALL_ON_OTHER_SIDE",
									 furnitureRequirement.getClassificationName());
					break;

				default:
					break;
			}

			return name;
		}

		@Override
		protected void visualizeProblem(Problem problem, AccessibilityRequirement requirement, VisualizerInterface vi)
		{
			FurnitureDistanceRequirement furnitureRequirement = (FurnitureDistanceRequirement) requirement;

			// We pass on the configured classification for the furniture
			FurnitureFilter furnitureFilter = new FurnitureFilter(furnitureRequirement.getClassificationName());
			SProduct furnitureEntity = null;

			for (Entity entity : problem.getAllInvolvedEntities())
			{
				if (furnitureFilter.accept(entity))
				{
					furnitureEntity = (SProduct) entity;
					break;
				}
			}

			if (furnitureEntity != null)
			{
				// The center segment gives the measuring direction and its second point is the
				// origin of every dimension line.
				Point[] centerSegment = furnitureRequirement.getCenterSegment(furnitureEntity);

				double z = QtoUtils.getBottomElevation(furnitureEntity, false);
				Vector3d dirVec = new Vector3d();
				dirVec.sub(centerSegment[1], centerSegment[0]);
				dirVec.normalize();

				double maxWallDist = Math.max(furnitureRequirement.getHorizontalTolerance(),
											  furnitureRequirement.getMaxDistance());

				// Walls are searched up to four times the larger of horizontal tolerance and
				// maximum distance; tolerance 50 and maximum 300 give a depth of 1200.
				double searchDepth = 4 * maxWallDist;

				Point[][] surroundingWalls = furnitureRequirement.getClosestWallSegments(furnitureEntity, searchDepth);

				Point flatPoint = new Point();

				// Double-sided requirements draw every wall segment found; single-sided ones draw
				// at most the first.
				int wallsPerSizeToVisualize = furnitureRequirement.isDoubleSided() ? surroundingWalls.length : Math.min(surroundingWalls.length, 1);

				for (int i = 0; i < wallsPerSizeToVisualize; i++)
				{
					// Entries with a null start point are skipped, so sides without a wall draw no
					// dimension.
					if (surroundingWalls[i][0] != null)
					{
						// Project origo point on found line
						GeomUtils.dropPointOnLine(surroundingWalls[i][0],
													surroundingWalls[i][1],
													centerSegment[1],
													flatPoint,
													true);
						flatPoint.z = z;

						centerSegment[1].z = z;

						vi.visualize(new DimensionVisualizationTask(centerSegment[1], flatPoint,
																	upVector, dirVec));
					}
				}
			}
		}

		private class FurnitureDistanceMatcher implements RequirementMatcher
		{
			private final String classificationName;
			private final double minDistance;
			private final double maxDistance;
			private final boolean doubleSided;

			private FurnitureDistanceMatcher(String problemKey)
			{
				// Tokens after the first are classification name, minimum, maximum and
				// double-sided flag, in the order getCategoryKeyPrefix writes them.
				StringTokenizer tk = new StringTokenizer(problemKey, "$");

				tk.nextToken();
				classificationName = tk.nextToken();
				minDistance = Double.parseDouble(tk.nextToken());
				maxDistance = Double.parseDouble(tk.nextToken());
				doubleSided = Boolean.parseBoolean(tk.nextToken());
			}

			@Override
			public boolean matches(AccessibilityRequirement requirement)
			{
				if (requirement instanceof FurnitureDistanceRequirement furnitureReq)
				{
					// All four values must equal the requirement's; the classification name is
					// compared with equals, so the requirement's name must not be null here.
					return furnitureReq.isDoubleSided() == doubleSided
							&& furnitureReq.getMinDistance() == minDistance
							&& furnitureReq.getMaxDistance() == maxDistance
							&& furnitureReq.getClassificationName().equals(classificationName);
				}
				return false;
			}

			@Override
			public Class<? extends AccessibilityRequirement> getRequirementClass()
			{
				return FurnitureDistanceRequirement.class;
			}
		}
	}

	/**
	 * Entity filter for finding furniture entities
	 */
	private class FurnitureFilter implements EntityFilterInterface
	{
		private static final long serialVersionUID = 1L;
		private final String classification;

		FurnitureFilter(String classificationContainingFurniture)
		{
			classification = classificationContainingFurniture;
		}

		@Override
		public boolean accept(Entity entity)
		{
			// In filter mode the furniture filter decides and the classification passed to the
			// constructor is ignored.
			if (rpUseFilters.getBooleanValue())
			{
				return rpFurnitureFilter.getFilter().accept(entity);
			}

			Classification furnitureClass = rpFurnitureClassification.getClassification();

			if (furnitureClass != null)
			{
				String entityClass = furnitureClass.getClassification(entity);
				return classification.equals(entityClass);
			}

			return false;
		}
	}

	/**
	 * Furniture side requirement helper
	 */
	private class FurnitureSideHelper extends HelperRequirement
	{
		private final HashSet<Entity> furnitureEntities = new HashSet<>();
		private final Color3f redColor	= new Color3f(1.0f, 0.0f, 0.0f);

		@Override
		protected void checkSpace(SSpace space, LayoutRequirement requirement)
		{
			// We pass on the configured classification
			furnitureEntities.clear();
			// Same flow as the distance helper: furniture of the requirement's class inside the
			// space, each checked and reported one by one.
			FurnitureSideRequirement sideReq = (FurnitureSideRequirement) requirement;
			ConstructionUtils.findComponentsInsideComponent(space,
															new FurnitureFilter(sideReq.getClassificationName()),
															furnitureEntities);

			AccessibleArea accessibleArea = Proxies.get(space).getAccessibleAreasProxy().getAccessibleArea(space);

			for (Entity entity : furnitureEntities)
			{
				RequirementViolation violation = requirement.check(entity);
				if (violation != null)
				{
					reportFurnitureViolation(accessibleArea, entity, requirement, violation);
				}
			}
		}

		/**
		 * Reports the created violations
		 *
		 * @param area The accessible area the entity is in
		 * @param entity The furniture object
		 * @param requirement Requirement data
		 * @param violation Computed violation object
		 */
		private void reportFurnitureViolation(
				AccessibleArea area, IComponent entity, LayoutRequirement requirement, RequirementViolation violation)
		{
			Collection<SSpace> spaces = area.getSpaces();

			String comment = violation.toString();
			int violationType = violation.getViolationType();

			Set<String> classificationNames = new HashSet<>();
			Set<String> spaceNames			= new HashSet<>();
			StringBuilder spaceIDs			= new StringBuilder();

			for (SSpace space : spaces)
			{
				addClassificationKey(classificationNames, space);
				spaceNames.add(space.getNameProperty().getStringValue());

				spaceIDs.append(space.getId()).append(',');
			}

			// Also add the furniture with this problem
			spaceIDs.append(((SEntity) entity).getId());

			String classificationString = ConstraintUtils.collectionToString(classificationNames, true);
			ProblemCategory classificationCategory = getCategory(classificationString);
			classificationCategory.setName(classificationString);

			// For problems with same classification
			String subCategoryKey = getCategoryKeyPrefix(requirement, violationType) + classificationString;

			ProblemCategory subCategory = getSubCategory(subCategoryKey, classificationCategory);
			subCategory.setName(getSubCategoryName(requirement, violationType));

			String spaceNameString = ConstraintUtils.collectionToString(spaceNames, true);
			String categoryKey = subCategoryKey + spaceNameString;

			ProblemCategory spaceNameCategory = getSubCategory(categoryKey, subCategory);
			spaceNameCategory.setName(spaceNameString);

			String problemKey = subCategoryKey + spaceIDs;
			Problem problem = createProblem(problemKey, IssueSeverity.NORMAL);
			problem.setName(ConstraintUtils.collectionToString(spaces, false, true));
			problem.setGeneratedComment(comment);

			problem.addInvolvedEntities(area.getSpaces(), DecisionState.UNDEFINED);
			problem.addInvolvedEntities(Arrays.asList(violation.getComponents()), DecisionState.UNDEFINED);
			problem.addInvolvedEntities(Arrays.asList(violation.getInfoComponents()), DecisionState.INFORMATION);

			if (violation.getSorterKey() != null)
			{
				problem.setSorterKey(violation.getSorterKey());
			}

			spaceNameCategory.addIssue(problem);
		}

		@Override
		protected RequirementMatcher createMatcher(Problem problem)
		{
			String problemKey = problem.getKey().toString();
			// "FurnitureRequirement" is not a prefix of "FurnitureDistanceRequirement", so the two
			// furniture helpers never take each other's problems.
			if (problemKey.startsWith("FurnitureRequirement"))
			{
				// Splitting "FurnitureRequirement$Bed$W$D$true$..." gives the prefix, the class,
				// width, depth and free-depth flag at indexes 0 to 4; shorter keys yield no
				// matcher.
				String[] temp = problemKey.split("\\$");

				if (temp.length >= 5)
				{
					String classificationForFurniture = temp[1];
					double width = Double.parseDouble(temp[2]);
					double depth = Double.parseDouble(temp[3]);
					boolean freeDepth = Boolean.parseBoolean(temp[4]);

					return new FurnitureSideMatcher(classificationForFurniture, width, depth, freeDepth);
				}
			}

			return null;
		}

		@Override
		protected String getCategoryKeyPrefix(LayoutRequirement requirement, int i)
		{
			FurnitureSideRequirement furnitureRequirement = (FurnitureSideRequirement) requirement;

			StringBuilder builder = new StringBuilder();
			// The field order here must match the indexes read in createMatcher.
			builder.append("FurnitureRequirement");
			builder.append('$');
			builder.append(furnitureRequirement.getClassificationName());
			builder.append('$');
			builder.append(furnitureRequirement.getWidth());
			builder.append('$');
			builder.append(furnitureRequirement.getDepth());
			builder.append('$');
			builder.append(furnitureRequirement.isFreeDepth());
			builder.append('$');

			return builder.toString();
		}

		@Override
		protected String getSubCategoryName(LayoutRequirement requirement, int i)
		{
			FurnitureSideRequirement furnitureRequirement = (FurnitureSideRequirement) requirement;

			return getString("FurnitureRequirement.NO_FREE_FLOOR_NEXT_TO",
							 furnitureRequirement.getClassificationName());
		}

		@Override
		protected void visualizeProblem(Problem problem, AccessibilityRequirement requirement, VisualizerInterface vi)
		{
			FurnitureSideRequirement furnitureRequirement = (FurnitureSideRequirement) requirement;

			SEntity problemComponent = null;
			// We pass on the configured classification for the furniture
			FurnitureFilter furnitureFilter = new FurnitureFilter(((FurnitureSideRequirement) requirement).getClassificationName());

			Collection<Entity> allInvolvedEntities = problem.getAllInvolvedEntities();
			Set<Entity> informationComps = problem.getForInformationEntities();
			Collection<SSpace> categoryInvolvedSpaces = new ArrayList<>(2);


			// Every involved entity is scanned: spaces are collected for colouring, and a
			// non-information entity accepted by the furniture filter becomes the furniture to
			// draw, the last such one winning.
			for (Entity involvedEntity : allInvolvedEntities)
			{
				SEntity problemEntity = (SEntity) involvedEntity;

				if (problemEntity != null)
				{
					// Leaving this labeled block skips the furniture test for information-only
					// entities, while the space test after it still runs.
					need_to_find_furniture_entity:
					{
						if (informationComps.contains(problemEntity))
						{
							break need_to_find_furniture_entity;
						}

						if (furnitureFilter.accept(problemEntity))
						{
							problemComponent = problemEntity;
						}
					}

					if (problemEntity instanceof SSpace)
					{
						categoryInvolvedSpaces.add((SSpace) problemEntity);
					}
				}
			}

			// Colors the involved spaces
			Classification spaceClass = rpSpaceClassification.getClassification();

			if (spaceClass != null)
			{
				vi.visualize(new ClassificationVisualizationTask(spaceClass, categoryInvolvedSpaces, false));
			}

			if (problemComponent != null)
			{
				double z				= QtoUtils.getBottomElevation(problemComponent, false);
				// Each footprint polygon is drawn in blue as the required free floor at the
				// furniture's bottom elevation.
				Point[][] polygons		= furnitureRequirement.getRequirementFootprints(problemComponent);

				for (Point[] polygon : polygons)
				{
					Area freeFloorArea = AreaUtils.polygonToArea(polygon);

					areaVisualization.setElevation(z);
					areaVisualization.addAreaAndColor(freeFloorArea, blueColor);

					List<Area> intersectionAreas = new ArrayList<>();

					for (Entity involvedEntity : allInvolvedEntities)
					{
						// Only entities the requirement counts as violating for this furniture
						// have their overlap with the footprint drawn red; empty overlaps are
						// dropped.
						if (furnitureRequirement.isViolatingComponent(problemComponent, involvedEntity))
						{
							Area intersectionArea = furnitureRequirement.getIntersectionArea(problemComponent,
																							 involvedEntity,
																							 freeFloorArea);

							if (!intersectionArea.isEmpty())
							{
								areaVisualization.addAreaAndColor(intersectionArea, redColor);
								intersectionAreas.add(intersectionArea);
							}
						}
					}

					// Measures are added only for footprints that have at least one red overlap,
					// drawn 10 above the furniture bottom.
					if (!intersectionAreas.isEmpty())
					{
						Point[][] measurementBaselines = furnitureRequirement.getMeasurementBaselines(problemComponent);
						double visualizationElevation  = z + 10;

						areaVisualization.addMeasuresToAreas(freeFloorArea,
															 measurementBaselines,
															 vi,
															 visualizationElevation);
					}
				}

				vi.visualize(areaVisualization);
			}
		}

		private class FurnitureSideMatcher implements RequirementMatcher
		{
			private final String classificationName;
			private final double width;
			private final double depth;
			private final boolean freeDepth;

			private FurnitureSideMatcher(String classificationForFurniture, double width, double depth, boolean freeDepth)
			{
				classificationName	= classificationForFurniture;
				this.width			= width;
				this.depth			= depth;
				this.freeDepth		= freeDepth;
			}

			@Override
			public boolean matches(AccessibilityRequirement requirement)
			{
				// Class names are compared with Objects.equals, so two null names match; width,
				// depth and the free-depth flag must be exactly equal.
				if (requirement instanceof FurnitureSideRequirement fsReq)
				{
					String classForFurniture = fsReq.getClassificationName();

					return fsReq.isFreeDepth() == freeDepth
							&& fsReq.getWidth() == width
							&& fsReq.getDepth() == depth
							&& Objects.equals(classForFurniture, classificationName);
				}
				return false;
			}

			@Override
			public Class<? extends AccessibilityRequirement> getRequirementClass()
			{
				return FurnitureSideRequirement.class;
			}
		}
	}

	/**
	 * Free rectangle requirement helper
	 */
	private class RectangleHelper extends HelperRequirement
	{
		/**
		 * Transform for each violating component, filled while problems are created and read in
		 * visualizeProblem; weak keys let entries go once the component is no longer referenced
		 * elsewhere.
		 */
		WeakHashMap<IComponent, Transform3D> transformations = new WeakHashMap<>();

		@Override
		protected void checkSpace(SSpace space, LayoutRequirement requirement)
		{
			// The progress monitor supplier is set only when a UI is present, before the
			// requirement runs.
			if (!Proxies.isHeadless())
			{
				FreeRectangleRequirement rectangleRequirement = (FreeRectangleRequirement) requirement;
				rectangleRequirement.setProgressMonitorSupplier(FreeRectangleOptimizerMonitor::new);
			}

			RequirementViolation violation = requirement.check(space);
			if (violation != null)
			{
				reportViolation(space, violation, requirement);
			}
		}

		@Override
		protected RequirementMatcher createMatcher(Problem problem)
		{
			// Like the other helpers, this returns null for problems of other requirement kinds.
			String problemKey = problem.getKey().toString();
			if (problemKey.startsWith("RectangleRequirement"))
			{
				return new RectangleMatcher(problemKey);
			}

			return null;
		}

		/*
		 * Overrides the method to cache the transformations and add a sorter key to the problem.
		 */
		@Override
		protected Problem createViolationProblem(Collection spaces,
												 Collection obstacles,
												 RequirementViolation violation,
												 LayoutRequirement requirement)
		{
			Problem prob = super.createViolationProblem(spaces, obstacles, violation, requirement);

			// Every violating component is expected to be a ViolatingRectangleComponent; its
			// transform is stored under the component for later drawing.
			ViolatingComponent[] violatingComponents = violation.getViolations();

			for (int i = 0; i < violatingComponents.length; i++)
			{
				FreeRectangleRequirement.ViolatingRectangleComponent advViolatingComp =
					(FreeRectangleRequirement.ViolatingRectangleComponent) violatingComponents[i];

				Transform3D transform = advViolatingComp.getTransformation();

				transformations.put(violatingComponents[i].getComponent(), transform);

				// The sorter key is set once per component, so with several components the last
				// one's cost, or 0 if it saved no requirements, is the one that remains.
				if (advViolatingComp.hasSavedRequirements())
				{
					prob.setSorterKey(advViolatingComp.getCost());
				}
				else
				{
					prob.setSorterKey(0D);
				}
			}

			return prob;
		}

		@Override
		protected String getCategoryKeyPrefix(LayoutRequirement requirement, int i)
		{
			FreeRectangleRequirement rectangleRequirement = (FreeRectangleRequirement) requirement;
			// The key is "RectangleRequirement," followed by the violation type, dimension and
			// width, each ending in a comma; RectangleMatcher skips the first two tokens and reads
			// the last two.
			return "RectangleRequirement," + i + "," + Double.toString(rectangleRequirement.getDimension()) + "," +
					Double.toString(rectangleRequirement.getWidth()) + ",";
		}

		@Override
		protected String getSubCategoryName(LayoutRequirement requirement, int i)
		{
			// The sub-category name is the text of the result that the violation type maps to.
			return FreeRectangleRequirement.Result.getResult(i).toString();
		}

		@Override
		protected void visualizeProblem(Problem problem, AccessibilityRequirement requirement, VisualizerInterface vi)
		{
			SSpace space = null;
			// When several spaces are involved, the last one found is used for the transform
			// lookup.
			Iterator involvedEntities = problem.getInvolvedEntities().iterator();

			while (involvedEntities.hasNext())
			{
				Object obj = involvedEntities.next();
				if (obj instanceof SSpace)
				{
					space = (SSpace) obj;
				}
			}

			if (space == null)
			{
				return;
			}

			// Problems whose space has no stored transform, for example when they were not created
			// by this helper in the current session, are not drawn.
			Transform3D transform = transformations.get(space);

			if (transform != null)
			{
				FreeRectangleRequirement rectangleRequirement = (FreeRectangleRequirement) requirement;

				Point[] polygon = rectangleRequirement.getRequirementPolygon();

				// Transform polygon into visualization space
				for (int i = 0; i < polygon.length; i++)
				{
					transform.transform(polygon[i]);
				}

				// The polygon is drawn at the space's global bottom elevation.
				double elevation = (double) IdentificationType.GLOBAL_BOTTOM_ELEVATION.getValue(space);

				areaVisualization.setElevation(elevation);
				areaVisualization.addPolygonAndColor(polygon, blueColor, 2.0f);

				// Dimension lines need at least four corners and a positive dimension and width.
				if (polygon.length > 3 && rectangleRequirement.getDimension() > 0 && rectangleRequirement.getWidth() > 0)
				{
					Point origo2D = new Point();
					// Only the bounds' corner point is requested; its z is used as the height of
					// the dimension lines.
					Proxies.get(space).getSceneModelProxy().getBounds(space, origo2D, null);
					drawDimensions(vi, origo2D.z, polygon);
				}

				vi.visualize(areaVisualization);
			}
		}

		private void drawDimensions(VisualizerInterface vi, double maxZ, Point[] polygon)
		{
			// Copies are made so that raising z to maxZ does not change the drawn polygon; points
			// 0 and 1 span one edge and point 2 ends the next edge.
			Point x1 = new Point(polygon[0]);
			Point x2 = new Point(polygon[1]);
			Point y1 = new Point(polygon[2]);

			y1.z = maxZ;
			x2.z = maxZ;
			x1.z = maxZ;

			// Dim for length
			Vector3d dirVec = new Vector3d();
			// The first edge's dimension is offset along the direction from point 2 to point 1,
			// pointing away from the rectangle.
			dirVec.sub(x2, y1);
			dirVec.normalize();

			vi.visualize(new DimensionVisualizationTask(x1, x2, new Vector3d(0, 0, 1), dirVec));

			// Dim for width
			dirVec = new Vector3d();
			// The second edge's dimension is offset along the first edge's direction.
			dirVec.sub(x2, x1);
			dirVec.normalize();

			vi.visualize(new DimensionVisualizationTask(x2, y1, new Vector3d(0, 0, 1), dirVec));
		}

		private class RectangleMatcher implements RequirementMatcher
		{
			private final double dimension;
			private final double width;

			RectangleMatcher(String problemKey)
			{
				// A key without the rectangle prefix gives -1 for both values, a pair no
				// requirement is matched against.
				if (problemKey.startsWith("RectangleRequirement"))
				{
					StringTokenizer tokenizer = new StringTokenizer(problemKey, ",", false);
					tokenizer.nextToken();
					tokenizer.nextToken();
					dimension = Double.parseDouble(tokenizer.nextToken());
					width = Double.parseDouble(tokenizer.nextToken());
				}
				else
				{
					dimension = -1;
					width = -1;
				}
			}

			@Override
			public boolean matches(AccessibilityRequirement requirement)
			{
				if (requirement instanceof FreeRectangleRequirement rectangleReq)
				{
					// Both dimension and width must equal the requirement's exactly, compared with
					// ==.
					return dimension == rectangleReq.getDimension() && width == rectangleReq.getWidth();
				}
				return false;
			}

			@Override
			public Class<? extends FreeRectangleRequirement> getRequirementClass()
			{
				return FreeRectangleRequirement.class;
			}
		}
	}

	/**
	 * Visualize a set of given polygons.
	 */
	private static class PolygonsVisualizationTask extends VisualizationTask
	{
		private final Collection<Point[]> polygons;
		private final Color3f color;

		private PolygonsVisualizationTask(Collection<Point[]> polygons, Color3f color)
		{
			this.polygons = polygons;
			this.color = color;
		}

		@Override
		public void visualize(VisualizationInterface visualizationInterface)
		{
			// Every polygon in the collection is added with the same colour and a line width of 2.
			for (Point[] polygon : polygons)
			{
				visualizationInterface.addPolygon(polygon, color, 0, 2.0f);
			}
		}
	}
}
