package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base for tools fed by a BehaviorEventForwarder. Every input hook is empty here, so subclasses
 * override only the events they use.
 */
@ExtensionInterface
public abstract class BehaviorToggleAction extends AbstractToggleAction implements
	BehaviorEventListener {
	private static final long serialVersionUID = 1L;
	protected final ThreeDView view;
	private final BehaviorEventForwarder group;
	protected MouseEvent popupEvent = null;
	protected final JPopupMenu popupMenu = new JPopupMenu();

	protected BehaviorToggleAction(ThreeDView view,
								   String id,
								   ResourceBundle resources,
								   LicenseRequirement requirement,
								   BehaviorEventForwarder group) {
		super(id, resources, requirement);
		Shortcuts.useShortcutSymbolsInActionTooltip(this);
		this.view = view;
		this.group = group;
		// A heavyweight popup is used so the menu is drawn above the heavyweight 3D canvas.
		popupMenu.setLightWeightPopupEnabled(false);
	}

	// Returns null if the action was created without a group.
	protected BehaviorEventForwarder getGroup() {
		return group;
	}

	/**
	 * The popup event is needed so that the picked object is correct based on where right button
	 * was clicked.
	 */
	void setPopupEvent(MouseEvent e) {
		this.popupEvent = e;
	}

	// BehaviorToggle does not synchronize UI with group status.
	@Override
	public void buttonSelectedStateChanged(boolean selected) {
		// do nothing
	}

	@Override
	public void performAction(ActionEvent e) {
		// Only a toolbar activation makes this the forwarder's delegate. A popup-menu invocation
		// acts once without switching the active tool.
		if (group != null && popupEvent == null) {
			group.setDelegate(this);
			firePropertyChange("ACTION_SELECTED", Boolean.FALSE, Boolean.TRUE);
		}
		view.requestFocus();
		// Cleared after every use, so the next call without a popup counts as a toolbar
		// activation. Subclasses must read popupEvent before calling this method.
		popupEvent = null;
		super.performAction(e);
	}

	@Override
	public void processElapsedTime(long time, MouseEvent mousePos) {
		// do nothing
	}

	@Override
	public void processKeyEvent(KeyEvent e, KeyEvent currentlyPressed) {
		// do nothing
	}

	@Override
	public void processMouseWheelEvent(MouseWheelEvent e) {
		// do nothing
	}

	@Override
	public void processMouseEvent(MouseEvent event, MouseEvent currentlyPressed) {
		// do nothing
	}

	@Override
	public void listenerChanged() {
		// do nothing
	}

	@Override
	public boolean isWorkInProgress() {
		return false;
	}

	/**
	 * Add additional menu items.
	 */
	protected void addMenuActions(ThreeDView view, MouseEvent event, JPopupMenu popupMenu) {
	}

	/**
	 * Sets the cursor of the canvas panel, only when it differs from the current one.
	 */
	protected final void setCursor(Cursor cursor) {
		if (view.getCanvasPanel().getCursor() != cursor) {
			view.getCanvasPanel().setCursor(cursor);
		}
	}

	/**
	 * Returns the cursor of the canvas panel.
	 */
	protected final Cursor getCursor() {
		return view.getCanvasPanel().getCursor();
	}

	protected void showPopupMenu(final MouseEvent mouseEvent) {
		view.requestFocus();
		// Rebuilt on every show, in this order: toolbar items, subclass items, then export items.
		popupMenu.removeAll();
		final ThreeDViewToolbar threeDViewToolbar = view.getThreeDViewToolbar();
		threeDViewToolbar.populateContextMenu(view, mouseEvent, popupMenu);
		addMenuActions(view, mouseEvent, popupMenu);
		threeDViewToolbar.addExportMenuItems(view, mouseEvent, popupMenu);
		final int x = mouseEvent.getX();
		final int y = mouseEvent.getY();
		final Runnable popupTask = new Runnable() {
			@Override
			public void run() {
				popupMenu.show(view.getCanvasPanel(), x, y);
			}
		};
		// Shown later on the event thread, after the current mouse event has finished.
		SwingUtilities.invokeLater(popupTask);
	}
}
