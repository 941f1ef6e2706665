/*
 * Sectioning tool that selects or creates clip planes on the model clip node. A left click, or a
 * context-menu invocation carrying a popup event, first tries to pick an existing plane and
 * selects it. If no plane is under the pointer and fewer than six planes exist, it adds one
 * through a snapped edge, or failing that at the picked surface point. Each change is recorded as
 * an undoable section edit, taking a before snapshot in oldPlanes and the selected index, and an
 * after snapshot in newPlanes.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Clip action for click behavior.
 */
@ExtensionInterface
final class ClipAction extends PointingBehaviorAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Status-bar hint, read once when the action is built.
	 */
	private final String info = Java3dPlugin.getInstance().getResources().getString("ClipAction.INFO");

	/**
	 * Variant with no behavior group, used as a popup entry. It gets the popup name and
	 * description, and no shortcuts.
	 */
	ClipAction(ThreeDView view) {
		super(view, "ClipAction", LicenseRequirement.SECTIONS, null);
		putValue(SHORT_DESCRIPTION,
			tryGetString(Java3dPlugin.getInstance().getResources(),
				"ClipAction.POPUP_SHORT_DESCRIPTION"));
		putValue(NAME,
			tryGetString(Java3dPlugin.getInstance().getResources(), "ClipAction.POPUP_NAME"));
	}

	/**
	 * Tool variant tied to a behavior group. It takes the sectioning-tool shortcut plus the
	 * shortcuts for moving, rotating, flipping, selecting and showing planes.
	 */
	ClipAction(ThreeDView view, BehaviorEventForwarder behaviorGroup) {
		super(view, "ClipAction", LicenseRequirement.SECTIONS, behaviorGroup);
		ShortcutsManager manager = ShortcutsManager.getInstance();
		manager.setupKeyStroke(this, UIAction.SECTIONING_TOOL);
		manager.setupMultipleActions(this,
			UIAction.MOVE_SECTION_PLANE_LEFT,
			UIAction.MOVE_SECTION_PLANE_RIGHT,
			UIAction.SELECT_NEXT_SECTION_PLANE,
			UIAction.ROTATE_SECTION_PLANE_X_LEFT,
			UIAction.ROTATE_SECTION_PLANE_X_RIGHT,
			UIAction.ROTATE_SECTION_PLANE_Y_LEFT,
			UIAction.ROTATE_SECTION_PLANE_Y_RIGHT,
			UIAction.SHOW_HIDE_SECTION_PLANE,
			UIAction.FLIP_SECTION_PLANE,
			UIAction.RESTORE_REMOVE_SECTION_PLANES);
	}

	@Override
	public void performAction(ActionEvent e) {
		// Without a popup event the tool is being activated, so the hint is shown. With one, the
		// action came from the context menu and works on the clicked spot.
		if (popupEvent == null) {
			Application.getApplication().getStatus().setInfoText(info);
		} else {
			selectPlanesUnderPointer(popupEvent);
		}

		super.performAction(e);

		// Show planes.
		ModelClipNode modelClipNode =
			Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
		// Planes are made visible on every invocation, whether from the tool or from the menu.
		modelClipNode.setPlanesVisible(true);
	}

	@Override
	public void processKeyEvent(KeyEvent currentKeyEvent, KeyEvent previousKeyEvent) {
		super.processKeyEvent(currentKeyEvent, previousKeyEvent);
		// no extra handling
	}

	@Override
	public void processMouseEvent(MouseEvent e, MouseEvent previous) {
		// Only left-button clicks edit planes. Every other mouse event goes to the parent
		// behavior.
		if (SwingUtilities.isLeftMouseButton(e) && isClickEvent(e)) {
			selectPlanesUnderPointer(e);
		} else {
			super.processMouseEvent(e, previous);
		}
	}

	private void selectPlanesUnderPointer(MouseEvent mouseEvent) {
		// Ask the scene model for the object under the pointer.
		int mouseX = mouseEvent.getX();
		int mouseY = mouseEvent.getY();
		ModelClipNode modelClipNode =
			Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
		Object pick = Java3dPlugin.getInstance().getSceneModel().getPickedObject(mouseX, mouseY);

		// Snapshot taken before any change. Both the select branch and addClipAlongEdge use it as
		// the undo "before" state, so it has to be filled first.
		modelClipNode.getPlanes(oldPlanes);
		int selectedPlaneOld = modelClipNode.getSelectedPlane();

		if (pick instanceof ClipPlane) {
			ClipPlane pickedPlane = (ClipPlane) pick;
			modelClipNode.select(pickedPlane);

			modelClipNode.getPlanes(newPlanes);
			int selectedPlaneNew = modelClipNode.getSelectedPlane();
			view.undoableEditHappened(new UndoableSectionEdit(this,
				UndoableSectionEdit.EditType.Select,
				oldPlanes,
				selectedPlaneOld,
				newPlanes,
				selectedPlaneNew));
		} else {
			// No plane under pointer: while fewer than six planes exist, add one
			// along a snapped edge or else at the picked point
			ArrayList< ClipPlane > clipPlanes = new ArrayList<>(6);
			modelClipNode.getPlanes(clipPlanes);

			// Creation stops at six planes. A click on empty space with six planes already present
			// does nothing.
			if (clipPlanes.size() < 6) {

				boolean passed = false;
				SnappingObject snappedObject = J3DUtils.getSnappingObject(mouseEvent, view);
				if (snappedObject instanceof SnappingEdge) {
					passed = addClipAlongEdge((SnappingEdge) snappedObject);
				}

				// Fallback used when no edge was snapped, or the edge was too close to vertical:
				// the plane goes through the picked surface point with that point's normal.
				if (!passed) {
					Point3d point = new Point3d();
					Vector3d normal = new Vector3d();

					if (J3DUtils.getPickedPoint(view, mouseEvent, point, normal)) {
						modelClipNode.addClip(null, point, normal, 2.0);

						modelClipNode.getPlanes(newPlanes);
						int selectedPlaneNew = modelClipNode.getSelectedPlane();
						view.undoableEditHappened(new UndoableSectionEdit(this,
							UndoableSectionEdit.EditType.Create,
							oldPlanes,
							selectedPlaneOld,
							newPlanes,
							selectedPlaneNew));
					}
				}
			}
		}
	}

	/**
	 * Adds a vertical plane through the edge's first point, with its normal horizontal and turned
	 * away from the viewer. For an edge from (0,0,0) to (0,5,0), dir is (0,1,0) and the normal is
	 * (1,0,0). A view of (1,0,0) gives a positive dot, so the normal becomes (-1,0,0). The return
	 * value is false only when the plane is skipped.
	 */
	private boolean addClipAlongEdge(SnappingEdge edge) {
		boolean passed = false;
		Vector3d dir = new Vector3d();
		dir.sub(edge.getEdgePoint2(), edge.getEdgePoint1());
		dir.z = 0.0;

		// A horizontal length of 0.01 or less means the edge is almost vertical, so no plane is
		// added and the caller falls back to the picked point.
		if (dir.length() > 0.01) {
			dir.normalize();

			// calculate orientation

			Vector3d normal = new Vector3d();
			normal.cross(dir, new Vector3d(0.0, 0.0, 1.0));

			Vector3d viewDir = new Vector3d();
			view.getCanvasPanel().getCamera().getDirection(viewDir);
			if (viewDir.dot(normal) > 0.0) {
				normal.negate(); // make sure normal direction is away from the
								 // side that we view
			}

			// add plane

			ModelClipNode modelClipNode =
				Java3dPlugin.getInstance().getSceneModel().getModelClipNode();

			int selectedPlaneOld = modelClipNode.getSelectedPlane();

			modelClipNode.addClip(null, edge.getEdgePoint1(), normal, 0.0);

			// oldPlanes is not refreshed here; it still holds the snapshot taken in
			// selectPlanesUnderPointer before this call.
			modelClipNode.getPlanes(newPlanes);

			int selectedPlaneNew = modelClipNode.getSelectedPlane();

			view.undoableEditHappened(new UndoableSectionEdit(this,
				UndoableSectionEdit.EditType.Create,
				oldPlanes,
				selectedPlaneOld,
				newPlanes,
				selectedPlaneNew));

			passed = true;
		}

		return passed;
	}
}
