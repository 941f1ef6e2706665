package com.renlerex.saf.core.settings;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * <p>
 * This is the base class for a Settings repository. Each setting is stored
 * using a user defined key. A listener can be registered that will be informed
 * on all setting changes realized via the Settings object.
 */
@ExtensionInterface
public abstract class Settings {

	/**
	 * LinkedHashMap keeps registration order, so save, load and getSettingGroups walk settings and
	 * groups in the order they were added.
	 */
	private final LinkedHashMap<Object, Setting> settingsByKey = new LinkedHashMap<Object, Setting>();
	private final LinkedHashMap<Object, SettingGroup> groupsByKey = new LinkedHashMap<Object, SettingGroup>();


	/**
	 * Adds a setting to this set of settings.
	 * <p>
	 * The key of the setting is used to register the setting.
	 * 
	 * @param setting
	 *            The setting to add.
	 */
	public void addSetting(Setting setting) {
		// A second setting with an existing key replaces the first one but keeps the first one's
		// position in the iteration order.
		settingsByKey.put(setting.getKey(), setting);
	}

	/**
	 * Adds the settings specified as parameters to this repository.
	 * <p>
	 * The keys of the settings are used to register the settings into this
	 * repository.
	 * 
	 * @param settings
	 *            The settings to add.
	 */
	public void addSettings(Setting... settings) {
		for (Setting setting : settings) {
			addSetting(setting);
		}
	}

	/**
	 * Adds the settings specified as parameters to this collection.
	 * <p>
	 * The keys of the settings are used to register the settings into this
	 * collection of settings.
	 * 
	 * @param settings
	 *            The settings to add.
	 */
	public void addSettings(Collection<Setting> settings) {
		for (Setting setting : settings) {
			addSetting(setting);
		}
	}

	/**
	 * Registers a setting change listener to all settings in the collection.
	 * 
	 * @param scl
	 *            The listener to register.
	 */
	public void addSettingChangeListener(SettingChangeListener scl) {
		// A null listener is ignored. Only settings registered at this moment are subscribed;
		// later additions are not.
		if (scl != null) {
			for (Setting setting : settingsByKey.values()) {
				setting.addSettingChangeListener(scl);
			}
		}
	}

	/**
	 * Returns the setting instance associated to the provided key.
	 * 
	 * @param key
	 *            The key of the setting that needs to be returned.
	 * @return The setting matching the provided key.
	 */
	public Setting getSetting(Object key) {
		// Returns null when no setting is registered under the key.
		return settingsByKey.get(key);
	}

	/**
	 * Registers all of the settings in the groups into this collection.
	 * 
	 * @param setGroups
	 *            The groups of settings to register.
	 */
	public void addSettingGroup(SettingGroup... setGroups) {
		for (SettingGroup setGroup : setGroups ) {
			// The group's settings are registered before the group itself. A group with an
			// existing key replaces the earlier group, but the earlier group's settings stay
			// registered.
			addSettings(setGroup.getSettings());
			groupsByKey.put(setGroup.getKey(), setGroup);
		}
	}

	/**
	 * Returns the group associated to the provided key.
	 * 
	 * @param key
	 *            The key of the group to return.
	 * @return The setting group matching the provided key.
	 */
	public SettingGroup getSettingGroup(Object key) {
		return groupsByKey.get(key);
	}

	/**
	 * Returns the associated setting groups.
	 * 
	 * @return Array of registered setting groups.
	 */
	public SettingGroup[] getSettingGroups() {
		Collection<SettingGroup> groups = groupsByKey.values();
		// A new array on every call; changing it does not affect the registered groups.
		return groups.toArray(new SettingGroup[groups.size()]);
	}

	/**
	 * Saves all registered settings.
	 */
	public void save() {
		for (Setting setting : settingsByKey.values()) {
			save(setting);
		}
	}

	/**
	 * Loads all registered settings that are not read-only.
	 */
	public void load() {
		for (Setting setting : settingsByKey.values()) {
			// Read-only settings are skipped when loading, although save() still saves them.
			if (!setting.isReadOnly()) {
				load(setting);
			}
		}
	}


	/**
	 * Saves the given setting.
	 * 
	 * @param setting
	 *            The setting to save.
	 */
	public abstract void save(Setting setting);

	/**
	 * Loads the given setting.
	 * 
	 * @param setting
	 *            The setting to load.
	 */
	public abstract void load(Setting setting);

}
