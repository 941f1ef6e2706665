/*
 * Undo command for one view. The constructor gives it a localized name and the undo keystroke.
 * performAction undoes on the view's undo manager. update relabels the action from that manager's
 * current undo presentation name.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.UIManager;

@ExtensionInterface
public final class UndoAction extends AbstractSafAction {
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	static {
		// Swing's AbstractUndoableEdit reads this UIManager key for the prefix of its undo
		// presentation names, so edits built on it show the localized word.
		UIManager.put("AbstractUndoableEdit.undoText", Application.getResources().getString("UndoAction.NAME"));
	}

	private final IView view;

	protected UndoAction(final IView view, final LicenseRequirement licenseRequirement) {
		super("UndoAction", Application.getResources(), licenseRequirement);
		this.view = view;
		putValue(ACCELERATOR_KEY, Shortcuts.getUndoKeyStoke());
		Shortcuts.addAcceleratorToTooltip(this);
	}

	@Override
	public void performAction(final ActionEvent e) {
		// Both checks are repeated here, so an event arriving while nothing can be undone, or
		// while the license forbids it, does nothing.
		if (isEnabledByLicense() && canBeEnabled()) {
			view.getUndoManager().undo();
		}
	}

	@Override
	protected boolean canBeEnabled() {
		return view.getUndoManager().canUndo();
	}

	/**
	 * Updates the name and accelerator of this action to match the actions which
	 * can currently be undone.
	 */
	public void update() {
		// The action is enabled on every call; the name and tooltip are then taken from the
		// manager's current undo text.
		setEnabled(true);
		String undoText = view.getUndoManager().getUndoPresentationName();
		putValue(Action.NAME, undoText);
		putValue(Action.SHORT_DESCRIPTION, undoText);
		Shortcuts.addAcceleratorToTooltip(this);
	}
}
