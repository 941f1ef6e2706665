package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Component violating a requirement on a target component.
 */
@ExtensionInterface
public class ViolatingComponent
{
	private final IComponent component;

	/**
	 * @param component the violating component
	 */
	public ViolatingComponent( IComponent component )
	{
		this.component = component;
	}

	/**
	 * @return Should return a String saying what is the violation. Can be empty but not null.
	 */
	@Override
	public String toString()
	{
		// Always empty, so RequirementViolation.toString lists nothing for base instances.
		// Subclasses override this to report details.
		return "";
	}

	public IComponent getComponent()
	{
		return component;
	}
}
