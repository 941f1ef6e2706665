package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.io.Serializable;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Interface for Accessibility requirements:
 * (1) all requirements can access the accessibility resources,
 * (2) check the given component based on the conditions of the requirement, and
 * (3) can be written to and read from a map.
 */
public interface AccessibilityRequirement extends Serializable
{
	RequirementViolation check( IComponent component );

	String getName();

	/**
	 * Every requirement reads from the accessibility plug-in bundle unless it overrides this.
	 */
	default ResourceBundle getAccessibilityResources()
	{
		return ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
												.getBundleName());
	}

	/**
	 * Must be the inverse of deserializeFromMap. Subclasses add their keys to the parent map.
	 */
	Map<String, Object> serializeToMap();

	void deserializeFromMap(Map<String, Object> map);
}
