/*
 * Toolbar action that toggles the camera between orthogonal and perspective projection and is
 * bound to the projection-change shortcut. Its icon is not changed when the action runs. It
 * changes only when update is called with the current mode, choosing between two icons loaded once
 * at size 16 or 32 according to the compact layout.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@ExtensionInterface
public final class CameraModeAction extends ThreeDViewAction {
	private static final long serialVersionUID = 1L;

	/**
	 * These are static, so the layout check runs once per class load. A later layout change does
	 * not swap the icon size.
	 */
	private static Icon perspectiveIcon;
	private static Icon orthogonalIcon;
	static {
		if (Theme.isCompactLayout()) {
			perspectiveIcon = Icons.getIcon("/icons/3d/perspective_16x16.png");
			orthogonalIcon = Icons.getIcon("/icons/3d/orthogonal_16x16.png");
		} else {
			perspectiveIcon = Icons.getIcon("/icons/3d/perspective_32x32.png");
			orthogonalIcon = Icons.getIcon("/icons/3d/orthogonal_32x32.png");
		}
	}

	protected CameraModeAction(ThreeDView view) {
		super(view, "CameraModeAction", LicenseRequirement.FOR_ANY);
		ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.CHANGE_CAMERA_PROJECTION);
	}

	@Override
	public void performAction(ActionEvent e) {
		super.performAction(e);
		Camera camera = view.getCanvasPanel().getCamera();
		// Flips the mode read from the camera instead of tracking it here, so the toggle stays
		// correct even if the mode was changed elsewhere.
		camera.setOrthogonalMode(!camera.isOrthogonalMode());
	}

	/**
	 * Only the icon is changed here; the camera mode itself is not touched.
	 */
	public void update(boolean isOrthogonal) {
		if (isOrthogonal) {
			putValue("SmallIcon", orthogonalIcon);
		} else {
			putValue("SmallIcon", perspectiveIcon);
		}
	}
}
