/*
 * Redo command for one view. The constructor gives it a localized name and the redo keystroke.
 * performAction redoes on the view's undo manager. update relabels the action from that manager's
 * current redo presentation name.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.UIManager;

@ExtensionInterface
public final class RedoAction extends AbstractSafAction {
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// Swing's AbstractUndoableEdit reads this UIManager key for the prefix of its redo
		// presentation names, so edits built on it show the localized word.
		UIManager.put("AbstractUndoableEdit.redoText", Application.getResources().getString("RedoAction.NAME"));
	}

	private final IView view;

	protected RedoAction(final IView view, final LicenseRequirement licenseRequirement) {
		super("RedoAction", Application.getResources(), licenseRequirement);
		this.view = view;
		putValue(ACCELERATOR_KEY, Shortcuts.getRedoKeyStroke());
		Shortcuts.addAcceleratorToTooltip(this);
	}

	@Override
	public void performAction(final ActionEvent e) {
		// Both checks are repeated here, so an event arriving while nothing can be redone, or
		// while the license forbids it, does nothing.
		if (isEnabledByLicense() && canBeEnabled()) {
			view.getUndoManager().redo();
		}
	}

	@Override
	protected boolean canBeEnabled() {
		return view.getUndoManager().canRedo();
	}

	/**
	 * Updates the name and accelerator of this action to match the actions which
	 * currently can be redone.
	 */
	public void update() {
		// The action is enabled on every call; the name and tooltip are then taken from the
		// manager's current redo text.
		setEnabled(true);
		String redoText = view.getUndoManager().getRedoPresentationName();
		putValue(Action.NAME, redoText);
		putValue(Action.SHORT_DESCRIPTION, redoText);
		Shortcuts.addAcceleratorToTooltip(this);
	}
}
