package com.renlerex.saf.core.settings;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Represents a group of settings.
 *
 */
@ExtensionInterface
public class SettingGroup {

	private final Object key;
    private final Optional<com.renlerex.smc.api.settings.SettingGroup> apiGroup;
	/**
	 * List, so settings keep the order they were added in and the same setting may appear more
	 * than once.
	 */
	private final ArrayList<Setting> settings = new ArrayList<>();

	public SettingGroup(Object key) {
		this.key = key;
        this.apiGroup = Optional.empty();
	}

    public SettingGroup(Object key,
                        com.renlerex.smc.api.settings.SettingGroup apiGroup) {
        this.key = key;
        // A null apiGroup becomes an empty Optional, so getApiGroup never returns null.
        this.apiGroup = Optional.ofNullable(apiGroup);
    }

	/**
	 * Constructs setting group
	 *
	 * @param key
	 * @param settings
	 */
	public SettingGroup(Object key, final List<Setting> settings) {
		this(key);
		this.settings.addAll(settings);
	}

    public SettingGroup(Object key,
                        final List<Setting> settings,
                        com.renlerex.smc.api.settings.SettingGroup apiGroup) {
        this(key, apiGroup);
        this.settings.addAll(settings);
    }

    public SettingGroup(Object key, final Setting... settings) {
        this(key);
        Collections.addAll(this.settings, settings);
    }

	/**
	 * Adds setting to the list.
	 *
	 * @param settings
	 */
	public void addSetting(Setting... settings) {
        Collections.addAll(this.settings, settings);
	}

	/**
	 * Returns the key for this setting group.
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * Returns a collection of all setting for this group.
	 */
	public Collection<Setting> getSettings() {
		// Read-only view over the live list: callers cannot add through it, but settings added
		// later with addSetting still show up in it.
		return Collections.unmodifiableList(settings);
	}


	/**
	 * Adds a setting change listener to all settings in this group.
	 *
	 * @param listener
	 */
	public void addSettingChangeListener(SettingChangeListener listener) {
		// Only settings in the group right now get the listener; settings added afterwards do not.
		for (Setting setting : getSettings()) {
			setting.addSettingChangeListener(listener);
		}
	}

    /**
     * Returns Api group associated with this group if one exits.
     *
     * @return The api group associated with this group.
     */
    public Optional<com.renlerex.smc.api.settings.SettingGroup> getApiGroup() {
        return apiGroup;
    }
}
