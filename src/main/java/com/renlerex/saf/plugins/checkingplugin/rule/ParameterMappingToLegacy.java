/*
 * Reads rule parameters for the older API from a RuleSerializedState that addRule stores per rule
 * in a static map. Each getter looks up the named control parameter and converts it to a string,
 * boolean or int, or returns it as a typed parameter. When the parameter has another type, the
 * getter returns null, false or 0 instead. resetChecked clears the stored state, marks the topmost
 * constraint model's parameters as modified and, outside headless mode, fires a parameters-changed
 * event.
 */
package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.smc.api.visualization.ARGBColor;

import java.util.HashMap;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Utility class for immediate mapping of greenox parameter values to APIv1 style parameter values.
 */
public class ParameterMappingToLegacy
{
	/**
	 * The private constructor keeps callers from creating instances; all members are static.
	 */
	private ParameterMappingToLegacy()
	{
	}
	
	/**
	 * Keyed by the rule object, so a second addRule call for the same rule replaces its state.
	 * This class never removes entries.
	 */
	private static HashMap<com.renlerex.smc.api.checking.Rule, RuleSerializedState> ruleStates;
	
	static {
		ruleStates = new HashMap<>();
	}
	
	public static void addRule(com.renlerex.smc.api.checking.Rule rule, RuleSerializedState state)
	{
		ruleStates.put(rule, state);
	}
	
	/**
	 * An EnumerationParameter yields String.valueOf of its selected item, or null when nothing is
	 * selected. Any other type gives null.
	 */
	public static String getString(com.renlerex.smc.api.checking.Rule r, String p)
	{
		String retVal = null;
		ConstraintParameter temp = getConstraintParameter(r, p);
		if(temp instanceof StringParameter) 
		{
			retVal = ((StringParameter) temp).getValueAsString();
		} else if (temp instanceof EnumerationParameter) 
		{
			EnumerationParameter b = (EnumerationParameter) temp;
			Object selectedAsObject = b.getEnumValue().getSelectedItem();
			retVal = selectedAsObject == null ? null : String.valueOf(selectedAsObject);
		}
		
		return retVal;
	}

	public static boolean getBoolean(com.renlerex.smc.api.checking.Rule r, String p)
	{
		boolean retVal = false;
		ConstraintParameter temp = getConstraintParameter(r,p);
		if(temp instanceof BooleanParameter) 
		{
			retVal = ((BooleanParameter) temp).getBooleanValue();
		}
		
		return retVal;
	}

	/**
	 * The rule must have been registered through addRule first. Otherwise the map lookup gives
	 * null and the call throws NullPointerException.
	 */
	@Nullable
	public static ConstraintParameter getConstraintParameter(com.renlerex.smc.api.checking.Rule r, String p)
	{
		return ruleStates.get(r).getControlParameter(p);
	}
	
	public static ARGBColor getColor(com.renlerex.smc.api.checking.Rule r, String p)
	{
		return null;
	}

	/**
	 * Returns 0 when the parameter is not an IntegerParameter, which cannot be told apart from a
	 * stored 0.
	 */
	public static int getInt(com.renlerex.smc.api.checking.Rule r, String p)
	{
		int retVal = 0;
		ConstraintParameter temp = getConstraintParameter(r,p);
		if(temp instanceof IntegerParameter) 
		{
			retVal = ((IntegerParameter) temp).getIntValue();
		}

		return retVal;
	}

	public static ConstraintParameter getParameter(com.renlerex.smc.api.checking.Rule r, String p)
	{
		return ruleStates.get(r).getControlParameter(p);
	}

	/**
	 * Like the other typed getters, this returns null when the parameter is missing or has a
	 * different type.
	 */
	public static TableParameter getTable(com.renlerex.smc.api.checking.Rule r, String p)
	{
		ConstraintParameter temp = getConstraintParameter(r,p);
		if(temp instanceof TableParameter) 
		{
			return (TableParameter) temp;
		}
		return null;
	}

	public static FilterParameter getFilter(com.renlerex.smc.api.checking.Rule r, String p)
	{
		ConstraintParameter temp = getConstraintParameter(r, p);
		if(temp instanceof FilterParameter) 
		{
			return (FilterParameter) temp;
		}
		return null;
	}

	public static PropertyParameter getPropertyParameter(com.renlerex.smc.api.checking.Rule r, String p)
	{
		ConstraintParameter temp = getConstraintParameter(r, p);
		
		if(temp instanceof PropertyParameter) 
		{
			return (PropertyParameter) temp;
		}
		return null;
	}
	
	/**
	 * Try to find the root constraint model, which is either in actual parameter model, or in the
	 * imported parameters model.
	 * 
	 * @param rule
	 *            Rule to find the root constraint model for
	 * @return the constraint model that contains the rule's parameters in its, or its ancestors
	 *         hierarchy
	 */
	private static Optional<ConstraintModel> getRootConstraintModel(com.renlerex.smc.api.checking.Rule rule)
	{
		// Climbs parent models while each parent is a ConstraintModel and keeps the topmost one.
		// The result is empty when the rule is unregistered or its state's parent is not a
		// ConstraintModel.
		ConstraintModel model = null;
		Entity parameters = ruleStates.get(rule);
		while (parameters != null && parameters.getParentModel() instanceof ConstraintModel)
		{
			model = (ConstraintModel) parameters.getParentModel();
			parameters = model;
		}
		
		return Optional.ofNullable(model);
	}
	
	public static void resetChecked(com.renlerex.smc.api.checking.Rule rule)
	{
		// Does nothing for unregistered rules. The state is reset before the model is marked
		// modified and the event fires, so listeners see the reset values.
		RuleSerializedState pack = ruleStates.get(rule);
		if(pack != null) 
		{
			pack.resetChecked();

			getRootConstraintModel(rule).ifPresent(constraintModel -> {
				constraintModel.setParametersModified(true);
				if (!Proxies.isHeadless())
				{
					CheckingPlugin.getInstance().firePlugInStateChangedEvent(
							new CheckingPluginStateChangedEvent(rule, CheckingPlugin.getInstance(),
									constraintModel, CheckingPluginStateEventTypes.PARAMETERS_CHANGED));					
				}	
			});

		}
	}
	
}
