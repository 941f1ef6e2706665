package com.renlerex.constraints.construction.propertyruletemplatewithfilters;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.TrackingProxy;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Rule template that
 * <ul>
 * <li>uses class and property filtering to select components to be checked
 * <li>categorizes the checked components into categories and sub categories based on the
 * categorization parameter
 * <li>uses class and property filters to check whether components' property values are within given
 * set of values
 * </ul>
 * The component filters form the entity filter of the rule. The value filters are collected in
 * {@link #preCheck()} and used in the check method.
 */
@ExtensionInterface
public final class PropertyRuleTemplateWithFilters
	extends RuleLogic
{
	/**
	 * This is null until preCheck runs, and check() iterates it without a null check.
	 */
	private ArrayList<ClassAndPropertyFilter> valueFilters = null;

	private enum Parameters
	{
		/**
		 * Filter: Parameter for {@link ClassAndPropertyFilter} used as the entity filter of the
		 * rule.
		 */
		rpComponentFilters,
		/**
		 * Table parameter: Parameter for choosing the property on which the component
		 * categorization is based on.
		 *
		 * @see ConstraintUtils#getCategories(Entity, TableParameter)
		 */
		rpCategorization,
		/**
		 * Filter: Parameter for {@link ClassAndPropertyFilter} used in the check method.
		 */
		rpValueFilters
	}

	@Override
	public void initialize()
	{
		// Filter for selecting which component to be checked
		initializeParameter(Parameters.rpComponentFilters.name(), ParameterType.FILTER);
		initializeParameter(Parameters.rpValueFilters.name(), ParameterType.FILTER);
		initializeParameter(
			Parameters.rpCategorization.name(),
			ParameterType.TABLE.create("property"));
		// The categorization setting panel is built only when there is a UI. In headless runs the
		// parameter exists without it.
		if (!Proxies.isHeadless())
		{
			TableParameter controlParameter =
				(TableParameter)getControlParameter(Parameters.rpCategorization.name());

			ConstraintUtils.createDefaultCategorizationSettingPanel(
				rule,
				controlParameter,
				"ComponentType");
		}
	}

	@Override
	public Class<? extends Entity> getCheckedClass()
	{
		return SEntity.class;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		// Only entities accepted by the component filters reach check().
		return ((FilterParameter)getControlParameter(Parameters.rpComponentFilters.name())).getFilter();
	}

	@Override
	public EvaluationPossibleState isEvaluationPossible()
	{
		String commonIrrelevantComment =
			ConstraintUtils.getCommonIrrelevantComment((FilterParameter)getControlParameter(Parameters.rpComponentFilters.name()));
		// The common irrelevant comment does double duty. When empty, evaluation is possible;
		// otherwise it is the reason shown.
		return new EvaluationPossibleState(commonIrrelevantComment.length() == 0,
			commonIrrelevantComment);
	}

	@Override
	public void preCheck()
	{
		FilterParameter valueFilterParameter =
			(FilterParameter)getControlParameter(Parameters.rpValueFilters.name());
		// The value filters are re-read at every run, so edits to the parameter apply to the next
		// check. They are filled before collectDataForAnalytics, which reads them.
		valueFilters = new ArrayList<>();
		valueFilterParameter.getFilters(valueFilters);
		collectDataForAnalytics();
	}

	public void collectDataForAnalytics()
	{
		List<String> filterData = new ArrayList<>();
		// Counts models per domain display name. For example, three models where two share a
		// domain give counts of 2 and 1. This is added only when the target model is an SModel.
		if (getTargetModel() instanceof SModel targetModel)
		{
			Map<String, Integer> disciplineMap = new HashMap<>();
			SModel[] models = targetModel.findAll(SModel.class);
			for (SModel model : models)
			{
				String disciplineMapKey = model.getDomain().getDisplayName();
				if (disciplineMap.containsKey(disciplineMapKey))
				{
					disciplineMap.put(disciplineMapKey, disciplineMap.get(disciplineMapKey) + 1);
				}
				else
				{
					disciplineMap.put(disciplineMapKey, 1);
				}
			}
			filterData.add("Discipline");
			filterData.add(disciplineMap.toString());
		}

		FilterParameter componentFilterParameter =
			(FilterParameter)getControlParameter(Parameters.rpComponentFilters.name());
		Object object = componentFilterParameter.getValue();
		filterData.add("Components");
		// The parameter value is cast to a Vector, and items that are not ClassAndPropertyFilter
		// are skipped.
		for (Object item : (Vector<?>)object)
		{
			if (item instanceof ClassAndPropertyFilter)
			{
				ClassAndPropertyFilter filter = (ClassAndPropertyFilter)item;
				filter.addFilterDataToList(filterData);
			}
		}
		filterData.add("Requirements");
		for (ClassAndPropertyFilter filter : valueFilters)
		{
			filter.addFilterDataToList(filterData);
		}

		TrackingProxy.get(rule).trackInternal(
			"RULE_PARAMETER_230",
			"Rule Parameters",
			filterData.toString());
	}

	@Override
	public void check(Entity i_entity)
	{
		for (ClassAndPropertyFilter valueFilter : valueFilters)
		{
			// Only filters in the include state act as requirements. Each failing filter adds its
			// own problem, so one entity can get several.
			if (valueFilter.getFilterState() == ClassAndPropertyFilter.FilterState.include)
			{
				// The filter applies if its class is Entity or exactly the class of the entity
				Class<?> clazz = valueFilter.getClazz();
				// A filter whose class is a superclass other than Entity never matches an entity
				// of a subclass.
				if (Entity.class == clazz || clazz == i_entity.getClass())
				{
					// Check if value filter accepts i_entity
					if (!valueFilter.accept(i_entity))
					{
						// Filter returned false, i_entity has different value
						// than allowed
						addWrongValueProblem(i_entity, valueFilter);
					}
				}
			}
		}
	}

	private void addWrongValueProblem(Entity i_entity, ClassAndPropertyFilter i_valueFilter)
	{
		String problemKey = "WrongValueProblem";
		// The id is the key followed by each argument, each ending in '$', for example
		// "WrongValueProblem$class$property$op$valid$actual$". Entities with equal class,
		// property, operator and values therefore share an id.
		StringBuilder id = new StringBuilder(problemKey).append('$');
		// Check the category (creates the category)
		String[] categoryNames = ConstraintUtils.getCategories(
			i_entity,
			(TableParameter)getControlParameter(Parameters.rpCategorization.name()));
		ProblemCategory categories = getCategories(id, categoryNames);

		PropertyReference pr = i_valueFilter.getPropertyReference();

		String actualValue = pr.getStringValue(i_entity);
		String validValue = pr.getStringValue(i_valueFilter.getTargetValue());
		String operator =
			i_valueFilter.getOperator().toString().replace("<", "&lt").replace(">", "&gt");

		Object[] arguments = new Object[] {
			SEntity.getLocalizedClassName(i_entity.getClass()),
			pr.toString(),
			operator,
			validValue == null ? "" : validValue.toString(),
			actualValue == null ? "" : actualValue.toString() };

		for (int j = 0; j < arguments.length; j++)
		{
			id.append(arguments[j]);
			id.append('$');
		}

		Problem problem = createProblem(id.toString(), IssueSeverity.NORMAL);
		problem.setName(getString(problemKey + ".Name", arguments));
		if (actualValue == null || actualValue.toString().length() == 0)
		{
			// This substitution happens after the id and name are built, so only the comment shows
			// the ActualValue text for a missing value.
			arguments[4] = getString(problemKey + ".ActualValue");
		}
		problem.setGeneratedComment(getString(problemKey + ".Comment", arguments));
		problem.addEntity(i_entity);

		categories.addIssue(problem);
	}

	@Override
	public void postCheck()
	{
		// Do nothing.
	}

	/**
	 * @return Map of parameter template keys to parameter ids
	 */
	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		return Map.of("PARAM_COMPONENTS_TO_CHECK", Parameters.rpComponentFilters.name(),
			"PARAM_CATEGORIZATION_OF_RESULTS", Parameters.rpCategorization.name(),
			"PARAM_REQUIREMENTS", Parameters.rpValueFilters.name());
	}
}
