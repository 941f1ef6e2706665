package com.renlerex.saf.plugins.checkingplugin.rule;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Interface for a Renlerex checking rule.
 */
public interface Rule
{

	/**
	 * The key for getting the rule's name (a string)
	 */
	String NAME_KEY = "DEFAULT_NAME";
	
	/**
	 * The key for getting the rule's description (a string)
	 */
	String DESCRIPTION_KEY = "DEFAULT_DESCRIPTION";
	
	/**
	 * The key for getting the rule's author (a string)
	 */
	String AUTHOR_KEY = "AUTHOR";
	
	/**
	 * The key for getting the author tag
	 */
	String AUTHOR_TAG_KEY = "AUTHOR_TAG";
	
	/**
	 * The key for getting the rule's UID (a string)
	 */
	String UID_KEY = "UID";
	
	/**
	 * The key for getting the rule's version (a string)
	 */
	String VERSION_KEY = "VERSION";
	
	/**
	 * The key for getting the minimum supported Renlerex version (a string)
	 */
	String MINIMUM_RENLEREX_VERSION_KEY = "MINIMUM_RENLEREX_VERSION";
	
	/**
	 * The key for getting the release date (a string)
	 */
	String RELEASE_DATE_KEY = "DATE";
	
	/**
	 * @return The rule's ResourceBundle
	 */
	ResourceBundle getResourceBundle();
	
	/**
	 * @param key resource name, refer to the above constants
	 * @return The rule's String resource for a given key
	 */
	String getString(String key);

	/**
	 * Loads the rule's icon.
	 *
	 * @param key resource name
	 * @return the icon
	 */
	Icon getIcon(String key);

	/**
	 * Checks if the rule has been marked deleted.
	 * @return whether the rule is deleted
	 */
	boolean isDeleted();
}
