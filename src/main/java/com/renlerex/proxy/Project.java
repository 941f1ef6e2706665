/*
 * Represents a project's root model, exposing its proxies and settings. The static get overloads
 * reach it from entities, models and constraints by casting their root or target model to Project.
 * If that model is not a Project, the cast throws ClassCastException.
 */
package com.renlerex.proxy;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.smc.api.model.Component;

public interface Project
{
	Proxies getProxies();
	Settings getSettings();
	void resetProxies();
	
	static Project get(SEntity component)
	{
		// An SEntity goes through its parent model to the root model, so it needs a non-null
		// parent model.
		return (Project) component.getParentModel().getRootModel();
	}
	
	static Project get(SModel component)
	{
		return (Project) component.getRootModel();
	}
	
	static Project get(Constraint constraint)
	{
		return (Project) constraint.getTargetModel();
	}

	static Project get(ConstraintModel constraintModel)
	{
		return (Project) constraintModel.getTargetModel();
	}

	/**
	 * Types are tested in the order shown, and the first match wins. A plain Entity with no parent
	 * model gives null rather than an exception, and a component matching none of the types throws
	 * IllegalArgumentException.
	 */
	static Project get(Component component)
	{
		if (component instanceof SEntity)
		{
			return get((SEntity)component);
		}
		if (component instanceof Constraint)
		{
			return get((Constraint)component);
		}
		if (component instanceof ConstraintModel)
		{
			return get((ConstraintModel)component);
		}
		if (component instanceof SModel)
		{
			return get((SModel)component);
		}
		if (component instanceof Entity)
		{
			Entity entity = (Entity) component;
			return entity.getParentModel() == null ? null : (Project) entity.getParentModel().getRootModel();
		}
		throw new IllegalArgumentException("Component is not an Entity");
	}
}
