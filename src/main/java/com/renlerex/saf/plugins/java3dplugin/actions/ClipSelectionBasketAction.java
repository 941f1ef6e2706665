/*
 * Clips the model to the bounds of the current selection. It gathers every selected item into a
 * MinimumBox and has the model clip node replace or adjust its planes to that box. The plane list
 * before and after is recorded as a single special undoable section edit.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Action that clips the model based on the bounds of the current selection.
 *
 */
public final class ClipSelectionBasketAction extends AbstractSafAction {
	private static final long serialVersionUID = 1L;

	/**
	 * The clip node comes from the constructor, while the view for the undo edit is looked up from
	 * the plugin on each run.
	 */
	private final ModelClipNode modelClipNode;

	public ClipSelectionBasketAction(ModelClipNode modelClipNode, boolean isEnabled) {
		super("ClipSelectionBasketAction",
			Java3dPlugin.getInstance().getResources(),
			LicenseRequirement.FOR_ANY);
		this.setEnabled(isEnabled);
		this.modelClipNode = modelClipNode;
	}

	@Override
	public void performAction(ActionEvent e) {
		// The box is rebuilt from the current selection on every run, so its bounds track the
		// selection at the time of clicking.
		MinimumBox box = new MinimumBox();
		box.add(SelectionPlugin.getInstance().getSelection());

		ArrayList< ClipPlane > oldPlanes = new ArrayList<>();
		modelClipNode.getPlanes(oldPlanes);

		modelClipNode.clipWithBoundary(box);

		ArrayList< ClipPlane > newPlanes = new ArrayList<>();
		modelClipNode.getPlanes(newPlanes);

		// Read only after clipping, so the same index is recorded for both the before and after
		// state of the edit.
		int selectedPlane = modelClipNode.getSelectedPlane();

		ThreeDView view = Java3dPlugin.getInstance().getThreeDView();
		view.undoableEditHappened(new UndoableSectionEdit(this,
			UndoableSectionEdit.EditType.Special,
			oldPlanes,
			selectedPlane,
			newPlanes,
			selectedPlane));
	}
}
