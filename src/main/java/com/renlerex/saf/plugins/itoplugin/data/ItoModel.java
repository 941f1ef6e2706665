package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.redox.Model;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * A model for the ITO plugin.
 *
 */
@ExtensionInterface
public class ItoModel extends Model {

	private static final long serialVersionUID = -5516672506991168633L;
	/**
	 * Serialized with the model; writeObject clears it first if the settings were deleted.
	 */
	private ItoSettings activeSettings = null;

	/**
	 * Gets the list of ItoSettings.
	 *
	 * @return list of settings in this model.
	 */
	public ItoSettings[] getItoSettings() {
		// Settings are stored as children of this model, not in a field.
		return findAll(ItoSettings.class);
	}

	/**
	 * Add new ItoSettings.
	 *
	 * @param settings
	 *            ItoSettings to add.
	 * @return <code>true</code> if ItoSettings was added to this model <br>
	 *         <code>false</code> if the settings are <code>null</code> or already in this model.
	 */
	public boolean addItoSettings(ItoSettings settings) {
		// Returns false for settings already parented by this model; settings belonging to another
		// model are still added.
		if (settings != null && settings.getParentModel() != this) {
			add(settings);
			return true;
		}
		return false;
	}

	/**
	 * Remove ItoSettings from this model.
	 *
	 * @param settings
	 *            ItoSettings to remove.
	 * @return <code>true</code> if ItoSettings was removed from this model <br>
	 *         <code>false</code> if the settings are <code>null</code>.
	 */
	public boolean removeItoSettings(ItoSettings settings) {
		if (settings != null) {
			// Returns true even if the settings were never in this model, and clears the active
			// reference when it points to them.
			settings.delete();
			if (activeSettings == settings) {
				activeSettings = null;
			}
			return true;
		}
		return false;
	}

	public boolean hasActiveSettings() {
		return activeSettings != null;
	}

	public ItoSettings getActiveSettings() {
		return activeSettings;
	}

	public void setActiveSettings(ItoSettings activeSettings) {
		this.activeSettings = activeSettings;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Avoid holding reference to deleted settings.
		if (activeSettings != null && activeSettings.isDeleted()) {
			activeSettings = null;
		}
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Reading fields by name lets streams that carry a settingsList field still load; each
		// entry is added back as a child.
		final ObjectInputStream.GetField fields = in.readFields();
		activeSettings = (ItoSettings) fields.get("activeSettings", null);
		// settingsList in the old versions
		if (fields.getObjectStreamClass().getField("settingsList") != null) {
			for (final ItoSettings settings: (List<ItoSettings>) fields.get("settingsList", null)) {
				add(settings);
			}
		}
	}
}
