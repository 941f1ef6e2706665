/*
 * Menu that carries a license requirement and adds only actions that are allowed. A null action
 * inside an array becomes a separator.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseDependent;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

@ExtensionInterface
public class SafMenu extends JMenu implements LicenseDependent {
	private static final long serialVersionUID = 1L;
	private final LicenseRequirement licenseRequirement;

	public SafMenu(final String name, final LicenseRequirement requirement) {
		super(name);
		this.licenseRequirement = requirement;
		// The popup uses a heavyweight window, which can be drawn above heavyweight components.
		getPopupMenu().setLightWeightPopupEnabled(false);
	}

	public SafMenu(final String name) {
		this(name, LicenseRequirement.FOR_ANY);
	}

	public final void add(final Action[] actions) {
		for (Action action : actions) {
			// Null entries act as separator markers in the array form.
			if (action == null) {
				addSeparator();
			} else {
				add(action);
			}
		}
	}

	@Override
	public final JMenuItem add(final Action action) {
		// A null action, or an AbstractSafAction not enabled by the license, is not added; the
		// caller gets a new JMenuItem that is not attached to this menu.
		boolean enabled = action != null;
		if (action instanceof AbstractSafAction) {
			enabled = ((AbstractSafAction) action).isEnabledByLicense();
		}
		if (enabled) {
			return super.add(action);
		} else {
			return new JMenuItem();
		}
	}

	@Override
	public LicenseRequirement getLicenseRequirement() {
		return licenseRequirement;
	}
}
