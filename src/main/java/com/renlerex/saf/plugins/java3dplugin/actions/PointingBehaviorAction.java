package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.multitouch.TouchGesture;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.actions.UndoableSectionEdit.EditType;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.KeyEventUtils;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.tasks.HighlightComponentsTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Behavior that allows for mouse picking actions.
 */
@ExtensionInterface
public class PointingBehaviorAction extends BehaviorToggleAction
{
	private static final Logger logger = LoggerFactory.getLogger(PointingBehaviorAction.class);
	private static final long serialVersionUID = 1L;
	private static final Cursor rectangleCursor;

	protected final ArrayList<ClipPlane> oldPlanes = new ArrayList<ClipPlane>();
	protected final ArrayList<ClipPlane> newPlanes = new ArrayList<ClipPlane>();
	protected UndoableSectionEdit lastSectionEdit = null;

	private long holdingTime = 0L;
	private boolean isHolding = false;
	private boolean isResizingRectangle = false;
	private int dragCounter = 0;
	private final Point rectangleOperationStart = new Point();
	private final ArrayList<ClipPlane> selectedPlanes = new ArrayList<ClipPlane>(6);
	/**
	 * Set by each shift-press plane pick and used to scale drag speed.
	 */
	private double distanceToPlane = 1000;
	protected PointingBehaviorAction(final ThreeDView view, final String name,
		final LicenseRequirement licenseRequirement, final BehaviorEventForwarder eventForwarder)
	{
		super(view, name, Java3dPlugin.getInstance().getResources(), licenseRequirement, eventForwarder);
	}

	@Override
	public void processKeyEvent(final KeyEvent evt, final KeyEvent prevEvt)
	{
		final int keyID = evt.getKeyCode();
		if (evt.getID() == KeyEvent.KEY_RELEASED)
		{
			switch (keyID)
			{
				case KeyEvent.VK_SHIFT:
					// Releasing Shift ends the current run of merged moves.
					lastSectionEdit = null;
					break;

				case KeyEvent.VK_ESCAPE:
					cancelRectangleOperation();
					break;

				default:
					// handle later
			}
		}

		handleShortcutKey(evt, prevEvt);

		super.processKeyEvent(evt, prevEvt);
	}

	private void handleShortcutKey(final KeyEvent evt, final KeyEvent prevEvt)
	{
		if (evt.getID() == KeyEvent.KEY_PRESSED)
		{
			final ModelClipNode mcNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
			final double DELTA = 10;
			final double ALLAXIS_DELTA = 100;
			// PI / 90 rotates 2 degrees per key press.
			final double DELTA_ANGLE = Math.PI / 90;
			// The old planes and the selected index must be captured before the node changes,
			// because the undo edit restores them.
			mcNode.getPlanes(oldPlanes);
			final int lastSelectedPlane = mcNode.getSelectedPlane();
			boolean modelChanged = true;
			EditType editType = null;
			// These shortcuts should move only the selected plane
			if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.MOVE_SECTION_PLANE_LEFT, evt))
			{
				// LEFT moves by a positive offset and RIGHT by a negative one. The plain shortcuts
				// step 100 units and the slower ones step 10.
				mcNode.moveSelected(this, ALLAXIS_DELTA);
				editType = EditType.Move;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.MOVE_SECTION_PLANE_RIGHT, evt))
			{
				mcNode.moveSelected(this, -ALLAXIS_DELTA);
				editType = EditType.Move;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.MOVE_SECTION_PLANE_SLOWER_LEFT, evt))
			{
				mcNode.moveSelected(this, DELTA);
				editType = EditType.Move;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.MOVE_SECTION_PLANE_SLOWER_RIGHT, evt))
			{
				mcNode.moveSelected(this, -DELTA);
				editType = EditType.Move;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.SELECT_NEXT_SECTION_PLANE, evt))
			{
				mcNode.select(false);
				editType = EditType.Select;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.FLIP_SECTION_PLANE, evt))
			{
				mcNode.flipSelected(this);
				editType = EditType.Flip;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.ROTATE_SECTION_PLANE_X_LEFT, evt))
			{
				mcNode.rotateSelected(this, -DELTA_ANGLE, 0);
				editType = EditType.Rotate;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.ROTATE_SECTION_PLANE_X_RIGHT, evt))
			{
				mcNode.rotateSelected(this, DELTA_ANGLE, 0);
				editType = EditType.Rotate;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.ROTATE_SECTION_PLANE_Y_LEFT, evt))
			{
				mcNode.rotateSelected(this, 0, -DELTA_ANGLE);
				editType = EditType.Rotate;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.ROTATE_SECTION_PLANE_Y_RIGHT, evt))
			{
				mcNode.rotateSelected(this, 0, DELTA_ANGLE);
				editType = EditType.Rotate;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.DELETE_SECTION_PLANE, evt))
			{
				mcNode.disableSelected(this);
				editType = EditType.Delete;
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.RESTORE_REMOVE_SECTION_PLANES, evt))
			{
				// These shortcuts should affect all section planes
				if (mcNode.isAnyPlaneEnabled())
				{
					mcNode.disableAllClips();
					editType = EditType.Delete;
				}
				else if (mcNode.restorePreviouslyEnabledPlanes())
				{
					editType = EditType.Create;
				}
				else
				{
					modelChanged = false;
				}
			}
			else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.SHOW_HIDE_SECTION_PLANE, evt))
			{
				mcNode.setPlanesVisible(!mcNode.isPlanesVisible());
				// Visibility changes are not recorded as undoable edits.
				modelChanged = false;
			}
			else
			{
				modelChanged = false;
			}
			if (modelChanged)
			{
				mcNode.getPlanes(newPlanes);
				// This only checks the type of the previous edit. Any change made while a Move is
				// being recorded is merged into that Move.
				if ((lastSectionEdit != null) && (lastSectionEdit.getEditType() == EditType.Move))
				{
					// If the last edit is a move, update the last edit
					lastSectionEdit.update(newPlanes, mcNode.getSelectedPlane());
				}
				else
				{
					// Record a new edit
					lastSectionEdit = new UndoableSectionEdit(this, editType, oldPlanes, lastSelectedPlane, newPlanes, mcNode.getSelectedPlane());
					view.undoableEditHappened(lastSectionEdit);
				}
			}
		}
	}

	@Override
	public void processMouseEvent(final MouseEvent evt, final MouseEvent prevEvt)
	{
		final int evtID = evt.getID();

		// Popup menus are suppressed for 500 ms after the last navigation gesture.
		if (evt.isPopupTrigger() &&
			((MouseEvent.MOUSE_PRESSED == evt.getID()) || (MouseEvent.MOUSE_RELEASED == evtID)) &&
			((System.currentTimeMillis() - NavigationBehaviorAction.getLastGestureTime()) > 500))
		{
			showPopupMenu(evt);
		}
		else
		{
			final boolean lmbDown = SwingUtilities.isLeftMouseButton(evt);

			if (lmbDown)
			{
				// Increase drag counter, if the current and last events are dragged
				if ((evt.getID() == MouseEvent.MOUSE_DRAGGED) && (prevEvt != null))
				{
					// Accumulates the Manhattan distance of consecutive left-button drag events.
					// For example, steps of (3,4) and then (10,0) give 17. Any other left-button
					// event resets it. From 50 on, a drag no longer re-arms the hold timer.
					dragCounter += Math.abs(evt.getX() - prevEvt.getX());
					dragCounter += Math.abs(evt.getY() - prevEvt.getY());
				}
				else
				{
					// Otherwise reset drag counter
					dragCounter = 0;
				}

				// In walk mode, neither hold-to-rectangle nor rectangle resizing happens.
				final boolean isNotWalkMode = !(view.getThreeDViewToolbar().getActiveNavigationAction() instanceof WalkAction);

				// The hold timer is armed on a press and re-armed on each small drag while no
				// rectangle is being resized, which also moves the start point. Shift is excluded
				// because shift+press and shift+drag pick and move section planes.
				if (isNotWalkMode &&
					(dragCounter < 50) &&
					(!evt.isShiftDown()) &&
					((evt.getID() == MouseEvent.MOUSE_PRESSED) || (!isResizingRectangle && (evt.getID() == MouseEvent.MOUSE_DRAGGED))))
				{
					holdingTime = System.currentTimeMillis();
					rectangleOperationStart.setLocation(evt.getX(), evt.getY());
					isHolding = true;
				}
				else
				{
					isHolding = false;
				}

				if (isNotWalkMode && isResizingRectangle)
				{
					if (evt.getID() == MouseEvent.MOUSE_DRAGGED)
					{
						getGroup().setWorkInProgress(true);
						updateRectangleDialog(evt);
					}
					else if ((evt.getID() != MouseEvent.MOUSE_EXITED) && (evt.getID() != MouseEvent.MOUSE_ENTERED))
					{
						if (evt.getID() == MouseEvent.MOUSE_RELEASED)
						{
							// Only a release applies the rectangle. Other events except enter and
							// exit end it without applying.
							applyRectangleOperation(getPickedComponentsInRectangle(evt), evt);
						}

						// Hide the operation rectangle
						if (RectangleDialog.instance != null)
						{
							RectangleDialog.instance.setVisible(false);
						}
						getGroup().setWorkInProgress(false);
						isResizingRectangle = false;
					}

					setCursor(Cursor.getDefaultCursor());
				}
				else if (evt.getID() == MouseEvent.MOUSE_CLICKED && evt.getClickCount() == 2)
				{
					ShowComponentPropertiesAction.showComponentUnderPointer(evt);
				}
				else if (evt.getID() == MouseEvent.MOUSE_DRAGGED &&
					prevEvt.getID() == MouseEvent.MOUSE_DRAGGED &&
					SwingUtilities.isLeftMouseButton(prevEvt) &&
					evt.isShiftDown() &&
					!selectedPlanes.isEmpty())
				{
					getGroup().setWorkInProgress(true);
					moveSelectedPlanesByDrag(evt, prevEvt);
				}
				else if (evt.getID() == MouseEvent.MOUSE_PRESSED && evt.isShiftDown())
				{
					selectPlanesUnderPointer(evt);
				}
				else if (evt.getID() == MouseEvent.MOUSE_RELEASED)
				{
					// Cancel ongoing edit group
					getGroup().setWorkInProgress(false);
					lastSectionEdit = null;
				}
			}
		}

		super.processMouseEvent(evt, prevEvt);
	}

	/**
	 * Applies the results of an operation that affects the picked components.
	 *
	 * @param comps Components.
	 * @param evt   Corresponding GUI event to decide on the operation.
	 */
	protected void apply(final Collection<IComponent> comps, final MouseEvent evt)
	{
		final SelectionPlugin sPlugin = SelectionPlugin.getInstance();

		// Selection handling
		if (Utils.isMultiSelectEvent(evt))
		{
			// A multi-select pick toggles: if everything picked is already selected, it is
			// removed, otherwise it is added. An empty pick takes the remove branch with nothing
			// to remove.
			if (sPlugin.getSelection().containsAll(comps))
			{
				sPlugin.removeFromSelection(comps, false);
			}
			else
			{
				sPlugin.addToSelection(comps);
			}
		}
		else
		{
			// A plain pick replaces the selection. An empty pick just clears it.
			sPlugin.clearSelection();
			if (!comps.isEmpty())
			{
				sPlugin.addToSelection(comps);
			}
		}


		final Set<IComponent> selection = sPlugin.getSelection();
		// The whole resulting selection is highlighted, not only the picked components.
		final HighlightComponentsTask task = new HighlightComponentsTask(selection);
		task.setColor(Color.BLUE);
		VisualizationPlugin.getInstance().getVisualizer().visualize(task);
	}

	@Override
	public void processMouseWheelEvent(
		final MouseWheelEvent evt)
	{
		if ((evt.getWheelRotation() != 0) && evt.isShiftDown())
		{
			final int rotation = evt.getWheelRotation();
			final ModelClipNode mcNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
			// Refills selectedPlanes, so the wheel acts on these planes. A later shift-drag keeps
			// using this list until the next shift-press repicks.
			mcNode.getPlanes(selectedPlanes, false);
			mcNode.getPlanes(oldPlanes);
			final int lastSelectedPlane = mcNode.getSelectedPlane();
			// Each wheel notch moves the planes by 50 units against the rotation sign. For
			// example, a rotation of 2 moves them by -100.
			mcNode.movePlanes(this, selectedPlanes, -50.0 * rotation);
			mcNode.getPlanes(newPlanes);
			// While the last recorded edit is a Move, each change is folded into it, so a run of
			// wheel steps undoes as one edit. Releasing Shift or the mouse button clears
			// lastSectionEdit and ends the run.
			if ((lastSectionEdit != null) && (lastSectionEdit.getEditType() == EditType.Move))
			{
				lastSectionEdit.update(newPlanes, mcNode.getSelectedPlane());
			}
			else
			{
				lastSectionEdit = new UndoableSectionEdit(this, EditType.Move, oldPlanes, lastSelectedPlane, newPlanes, lastSelectedPlane);
				view.undoableEditHappened(lastSectionEdit);
			}
		}

		super.processMouseWheelEvent(evt);
	}

	@Override
	public void processTouchGesture(final TouchGesture touchGesture)
	{
		// do nothing
	}

	@Override
	public void processElapsedTime(final long timePassed, final MouseEvent mouseEvent)
	{
		if (isHolding)
		{
			// After 800 ms of holding, rectangle mode starts only if the pointer is exactly at the
			// last armed start point. Any other position simply ends the hold.
			if ((System.currentTimeMillis() - holdingTime) > 800)
			{
				// If the mouse didn't move since mouse was pressed, rectangle selection
				// can start.
				if ((rectangleOperationStart.x == mouseEvent.getX()) && (rectangleOperationStart.y == mouseEvent.getY()))
				{
					isResizingRectangle = true;
					setCursor(rectangleCursor);
				}
				isHolding = false;
			}
		}
	}

	private void moveSelectedPlanesByDrag(final MouseEvent evt, final MouseEvent prevEvt)
	{
		// Drag speed
		final int deltaX = evt.getX() - prevEvt.getX();
		// Screen Y grows downward, so it is negated to make an upward drag positive.
		final int deltaY = -(evt.getY() - prevEvt.getY());
		if ((deltaX == 0) && (deltaY == 0))
		{
			return;
		}
		// Get planes
		final ModelClipNode mcNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
		if (!mcNode.isAnyPlaneEnabled())
		{
			return;
		}
		// Camera
		final Camera camera = view.getCanvasPanel().getCamera();
		final Vector3d cameraDir = new Vector3d();
		camera.getDirection(cameraDir);
		// Camera up
		final Vector3d camUp = new Vector3d();
		camera.getUpVector(camUp);
		// Camera right
		final Vector3d camRight = new Vector3d();
		camRight.cross(cameraDir, camUp);
		// Selected planes
		final Vector3d planeSum = new Vector3d();
		for (final ClipPlane p : selectedPlanes)
		{
			// cameraDir is reused to receive each plane's vector. Its camera value is no longer
			// needed once camRight has been derived from it.
			p.get(null, cameraDir);
			planeSum.add(cameraDir);
		}
		if (planeSum.length() == 0)
		{
			// Planes are parallel to each other and opposite direction
			return;
		}
		planeSum.normalize();
		// Up and right dot products give the impact how much the mouse drag influences movement in that direction
		final double upDot = planeSum.dot(camUp);
		final double rightDot = planeSum.dot(camRight);
		// Normalize dot products
		double upNorm;
		double rightNorm;

		// Dividing by the sum of the absolute values makes |upNorm| + |rightNorm| equal 1. For
		// example, upDot 0.6 and rightDot -0.2 give 0.75 and -0.25. When both dots are 0, both
		// weights become 1, so any drag direction still moves the planes.
		final double norm = Math.abs(upDot) + Math.abs(rightDot);
		if (norm == 0)
		{
			// Planes are perpendicular to both
			upNorm = 1;
			rightNorm = 1;
		}
		else
		{
			upNorm = upDot / norm;
			rightNorm = rightDot / norm;
		}
		// Record old planes
		mcNode.getPlanes(oldPlanes);
		final int lastSelectedPlane = mcNode.getSelectedPlane();
		// Multiply deltaX and deltaY with dot products
		final double dist = 0.001 * Math.max(Math.min(distanceToPlane, 500000), 2000);
		// Make control movement much slower
		final double speedFactor;
		if (Utils.isMultiSelectEvent(evt))
		{
			speedFactor = 0.1;
		}
		else
		{
			speedFactor = 1;
		}
		mcNode.movePlanes(this, selectedPlanes, -dist * speedFactor * (deltaY * upNorm + deltaX * rightNorm));
		// Record new planes
		mcNode.getPlanes(newPlanes);
		if ((lastSectionEdit != null) && (lastSectionEdit.getEditType() == EditType.Move))
		{
			lastSectionEdit.update(newPlanes, mcNode.getSelectedPlane());
		}
		else
		{
			lastSectionEdit = new UndoableSectionEdit(this, EditType.Move, oldPlanes, lastSelectedPlane, newPlanes, lastSelectedPlane);
			view.undoableEditHappened(lastSectionEdit);
		}
		getGroup().setWorkInProgress(true);
		// A single dragged plane becomes the selected plane. With several planes, the selection is
		// cleared.
		if (selectedPlanes.size() == 1)
		{
			mcNode.select(selectedPlanes.get(0));
		}
		else
		{
			mcNode.select(null);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	private void selectPlanesUnderPointer(final MouseEvent evt)
	{
		selectedPlanes.clear();
		final int mouseX = evt.getX();
		final int mouseY = evt.getY();
		final ModelClipNode mcNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
		if (mcNode.isAnyPlaneEnabled())
		{
			final Point3d pickPoint = new Point3d();
			final Vector3d pickNormal = new Vector3d();
			if (Java3dPlugin.getInstance().getSceneModel().getPickedClipPlane(mouseX, mouseY, pickPoint, pickNormal))
			{
				final Point3d eyePt = new Point3d();
				final Camera camera = view.getCanvasPanel().getCamera();
				camera.getPosition(eyePt);
				distanceToPlane = pickPoint.distance(eyePt);
				// The coincidence delta is calculated as a function of distance
				// and kept in the 20-100 range
				final double coincidenceDelta = Math.max(20, Math.min(100, distanceToPlane / 50));
				mcNode.getPlanes(pickPoint, coincidenceDelta, selectedPlanes);
				if (selectedPlanes.size() > 3)
				{
					// Drag at most 3 planes
					for (int i = selectedPlanes.size() - 1; i > 2; i--)
					{
						selectedPlanes.remove(i);
					}
				}
			}
		}
	}

	protected final static boolean isClickEvent(final MouseEvent evt)
	{
		boolean isClick = false;
		final int evtID = evt.getID();

		// The state is static, so all instances share one press/drag history. A drag release still
		// counts as a click if it ends within 2 px and 500 ms of the press, or within 5 px and 200
		// ms. Multi-click events never count.
		if (evtID == MouseEvent.MOUSE_DRAGGED)
		{
			hasDragged = true;
		}
		else if ((evtID == MouseEvent.MOUSE_CLICKED) && (evt.getClickCount() > 1))
		{
			// Do nothing
		}
		else if (evtID == MouseEvent.MOUSE_CLICKED)
		{
			isClick = true;
			lastClickTime = 0;
			hasDragged = false;
		}
		else if (evtID == MouseEvent.MOUSE_PRESSED)
		{
			lastClickTime = System.currentTimeMillis();
			pressX = evt.getX();
			pressY = evt.getY();
			hasDragged = false;
		}
		else if ((evtID == MouseEvent.MOUSE_RELEASED) && hasDragged)
		{
			final int xDif = Math.abs(evt.getX() - pressX);
			final int yDif = Math.abs(evt.getY() - pressY);
			final long msSinceClick = System.currentTimeMillis() - lastClickTime;
			if ((xDif < 2) && (yDif < 2) && (msSinceClick < 500))
			{
				isClick = true;
			}
			if ((xDif < 5) && (yDif < 5) && (msSinceClick < 200))
			{
				isClick = true;
			}
		}

		return isClick;
	}

	/**
	 * Cancel an ongoing rectangle operation. The progress is ignored and all GUI related
	 * things are hidden or reset.
	 */
	private void cancelRectangleOperation()
	{
		isHolding = false;
		isResizingRectangle = false;
		if (RectangleDialog.instance != null && RectangleDialog.instance.isVisible())
		{
			RectangleDialog.instance.setVisible(false);
		}
	}

	/**
	 * Updates the dialog that is drawn around the rectangle the user draws. The dialog draws a
	 * label that describes the target action and modifiers, which are supported during the rectangle
	 * operation.
	 *
	 * @param evt Triggered mouse event. The mouse must be down, starting with the rectangle starting
	 *            point received from the
	 *            {@link #processMouseEvent(MouseEvent, MouseEvent)} method.
	 */
	private void updateRectangleDialog(final MouseEvent evt)
	{
		final Point startPoint = rectangleOperationStart;
		final Point endPoint = evt.getPoint();
		final int deltaX = endPoint.x - startPoint.x;
		final int deltaY = endPoint.y - startPoint.y;
		final int w = Math.abs(deltaX);
		final int h = Math.abs(deltaY);

		// Rectangles with zero width or height show nothing.
		if (w > 0 && h > 0)
		{
			final CanvasPanel canvasPanel = view.getCanvasPanel();
			// Calculate the absolute position of the view in the window
			final Point measureViewViewPoint = findScreenLocation(canvasPanel);
			final int x = measureViewViewPoint.x + Math.min(startPoint.x, endPoint.x);
			final int y = measureViewViewPoint.y + Math.min(startPoint.y, endPoint.y);
			final Window window = SwingUtilities.getWindowAncestor(canvasPanel);

			// One dialog is shared by all instances. It is rebuilt when the view sits in a
			// different window, because a dialog's owner is fixed when it is created.
			if (RectangleDialog.instance == null || RectangleDialog.instance.getParent() != window)
			{
				if (RectangleDialog.instance != null)
				{
					RectangleDialog.instance.setVisible(false);
				}

				RectangleDialog.instance = new RectangleDialog(window);
				// Add key listener so that a rectangle operation can be cancelled with the Escape key
				RectangleDialog.instance.addKeyListener(rectangleDialogKeyListener);
			}
			RectangleDialog.instance.showAroundRectangle(this, x, y, w, h, deltaX > 0);
		}
	}

	/**
	 * Seeks for the on-screen position of the 3D view.
	 *
	 * @param c Component.
	 * @return Position of the component relative to its window.
	 */
	private Point findScreenLocation(final Component c)
	{
		// The window's own location is added before the loop stops. The sum is therefore in screen
		// coordinates, which the undecorated dialog's setBounds uses.
		final Point pt = c.getLocation();
		for (Container p = c.getParent(); p != null; p = p.getParent())
		{
			pt.x += p.getLocation().x;
			pt.y += p.getLocation().y;

			if (p instanceof Window)
			{
				break;
			}
		}
		return pt;
	}

	/**
	 * Returns components picked in the rectangle plane.
	 *
	 * @param evt Triggered mouse event that triggered the picking.
	 * @return Picked components.
	 */
	private final Collection<IComponent> getPickedComponentsInRectangle(final MouseEvent evt)
	{
		final Point startPoint = rectangleOperationStart;
		final Point endPoint = evt.getPoint();
		final int w = Math.abs(endPoint.x - startPoint.x);
		final int h = Math.abs(endPoint.y - startPoint.y);
		if (w > 0 && h > 0)
		{
			final boolean isDragLeftRight = isDraggingLeftToRight(evt);

			final int x = Math.min(startPoint.x, endPoint.x);
			final int y = Math.min(startPoint.y, endPoint.y);
			final ArrayList<IComponent> list = new ArrayList<IComponent>();

			Java3dPlugin.getInstance().getSceneModel().getPickedComponents(x, y, x + w, y + h, isDragLeftRight, list);
			return list;
		}
		return Collections.emptyList();
	}

	/**
	 * Returns {@code true}, if the event point lies left of the rectangle starting point.
	 *
	 * @param evt Triggered mouse event.
	 * @return {@code true}, if the event point lies left of the rectangle starting point.
	 */
	private final boolean isDraggingLeftToRight(final MouseEvent evt)
	{
		// True when the pointer is left of the start point. Equal x gives false.
		return (evt.getPoint().x - rectangleOperationStart.x) < 0;
	}

	/**
	 * Applies the results of an operation that affects the components in the rectangle plane.
	 *
	 * @param comps Components in the rectangle plane.
	 * @param evt   Corresponding GUI event to decide on the operation.
	 */
	protected void applyRectangleOperation(final Collection<IComponent> comps, final MouseEvent evt)
	{
		final HashSet<IComponent> selectionComponents = new HashSet<IComponent>();

		if (evt.isShiftDown())
		{
			addSelectableEntities(comps, selectionComponents);
		}
		else
		{
			addEntitiesForComponents(comps, selectionComponents, isDraggingLeftToRight(evt));
		}

		apply(selectionComponents, evt);
	}

	private static void addSelectableEntities(final Collection<? extends IComponent> comps, final HashSet<IComponent> selectionComponents)
	{
		for (final IComponent comp : comps)
		{
			if (comp instanceof SEntity)
			{
				final SEntity entity = (SEntity)comp;

				// Only direct parents (depth 1) are fetched. The recursion climbs to the topmost
				// parents, and an entity with several parents contributes each branch. The HashSet
				// drops duplicates.
				final Collection<SEntity> parents = entity.getRelated(SDecomposes.class, true, SEntity.class, 1);
				if (parents.isEmpty())
				{
					// No decomposition relations - add the entity
					selectionComponents.add(entity);
				}
				else
				{
					addSelectableEntities(parents, selectionComponents);
				}
			}
		}
	}

	private static void addEntitiesForComponents(final Collection<IComponent> comps, final HashSet<IComponent> selectionComponents, final boolean isDragLeftRight)
	{
		final HashSet<IComponent> simplePickedComponents = new HashSet<IComponent>(comps);

		for (final IComponent comp : comps)
		{
			if (comp instanceof SEntity)
			{
				final SEntity rootEntity = EntityGeometryHelper.findRootEntity((SEntity)comp);
				if (rootEntity == comp)
				{
					selectionComponents.add(comp);
				}
				else
				{
					// Right-to-left adds the root for any picked child. The other direction adds
					// the root only when every entity decomposing it was picked. A partly picked
					// child is not added at all.
					if (isDragLeftRight)
					{
						// Take the root entity
						selectionComponents.add(rootEntity);
					}
					else
					{
						boolean allSiblingsPicked = true;
						final Collection<SEntity> siblings = rootEntity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE);
						for (final SEntity sibling : siblings)
						{
							if (!simplePickedComponents.contains(sibling))
							{
								allSiblingsPicked = false;
								break;
							}
						}
						if (allSiblingsPicked)
						{
							// Put the root entity to the selection
							selectionComponents.add(rootEntity);
						}
					}
				}
			}
		}
	}

	private static final class RectangleDialog extends JDialog
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Instance of the dialog.
		 */
		private static RectangleDialog instance = null;

		/**
		 * Dashed stroke of the rectangle.
		 */
		private static final BasicStroke dashedStroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]
		{
			10.f, 10.f
		}, 0.0f);

		/**
		 * Solid stroke of the rectangle.
		 */
		private static final BasicStroke solidStroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f);

		/**
		 * Font of the label inside the rectangle.
		 */
		private final Font font = getFont().deriveFont(Font.BOLD);

		/**
		 * Background color of the dialog.
		 */
		private final Color bgColor = new Color(0.5f, 0.5f, 1f, 0.5f);

		/**
		 * Text for the label inside the rectangle.
		 */
		private final String completely = Java3dPlugin.getInstance().getString("PointingBehaviorAction.RectangleDialog.Completely");

		/**
		 * Text for the label inside the rectangle.
		 */
		private final String completelyOrPartially = Java3dPlugin.getInstance().getString("PointingBehaviorAction.RectangleDialog.CompletelyOrPartially");

		/**
		 * If {@code true}, the rectangle is dragged from left to right, defining the
		 * type of operation.
		 */
		private boolean leftToRight;

		/**
		 * Text of the label inside the rectangle.
		 */
		private String text = "";

		/**
		 * Create a new rectangle dialog, running in the specified window.
		 *
		 * @param parent Window that contains the 3D view.
		 */
		private RectangleDialog(final Window parent)
		{
			super(parent);

			setUndecorated(true);
			setBackground(bgColor);
			// setOpacity requires an undecorated window, so setUndecorated must come first.
			setOpacity(0.5f);
		}

		/**
		 * Shows the rectangle dialog around the specified coordinates. It overrides any possible changes
		 * by the user to the default size of the dialog.
		 *
		 * @param behaviorAction Behavior that triggered the rectangle operation to start.
		 * @param x              X-position of the rectangle.
		 * @param y              Y-position of the rectangle.
		 * @param w              Width of the rectangle.
		 * @param h              Height of the rectangle.
		 * @param leftToRight    If {@code true}, the rectangle is dragged from left to right,
		 *                       denoting also the type of operation.
		 */
		private void showAroundRectangle(final PointingBehaviorAction behaviorAction, final int x, final int y, final int w, final int h, final boolean leftToRight)
		{
			this.leftToRight = leftToRight;
			// Hide and transparency actions show their own name; every other action is labelled as
			// selection.
			if ((behaviorAction instanceof HideComponentAction) || (behaviorAction instanceof MakeComponentTransparentAction))
			{
				text = (String)behaviorAction.getValue(Action.NAME);
			}
			else
			{
				text = Java3dPlugin.getInstance().getString("SelectComponentAction.NAME");
			}
			// Left-to-right dragging is labelled "completely" and drawn with a solid line
			if (leftToRight)
			{
				text += " - " + completely;
			}
			else
			{
				text += " - " + completelyOrPartially;
			}

			// Reduce the size to make the last pixel fully visible. Otherwise
			// it is already hard to see, when the rectangle of the exact same size
			// is appearing.
			setBounds(x + 1, y + 1, w - 2, h - 2);
			setVisible(true);
		}

		@Override
		public void paint(final Graphics g)
		{
			super.paint(g);

			final Graphics2D g2d = (Graphics2D)g;
			final int width = getWidth();
			final int height = getHeight();

			// Fill background with a light blue color
			g2d.setColor(bgColor);
			g2d.fillRect(0, 0, width - 1, height - 1);

			// Draw label unless the rectangle is too small
			if ((height > 20) && (width > 20))
			{
				g2d.setFont(font);
				g2d.setColor(Color.BLACK);
				// Draw at top-left
				g2d.drawString(text, 10, 20);

			}
			// Mark operation type as line style
			g2d.setStroke(leftToRight ? solidStroke : dashedStroke);

			g2d.setColor(Color.BLUE);
			g2d.drawRect(1, 1, width - 2, height - 2);
		}
	}

	static
	{
		final ImageIcon rectangleImage = Icons.getIcon("/icons/3d/rectangle_32x32.png");
		// Hotspot (16,16) is the centre of the 32x32 image.
		rectangleCursor = Toolkit.getDefaultToolkit().createCustomCursor(rectangleImage.getImage(), new Point(16, 16), "rectangleCursor");
	}

	/**
	 * Time at which the last mouse press was performed.
	 */
	private static long lastClickTime = 0;

	/**
	 * Position of the most recent mouse press.
	 */
	private static int pressX = 0;
	private static int pressY = 0;

	/**
	 * Indicates if the mouse was dragged since the last press.
	 */
	private static boolean hasDragged = false;

	/**
	 * The dialog can hold the focus during a drag, so Escape is also caught there.
	 */
	private final KeyAdapter rectangleDialogKeyListener = new KeyAdapter()
	{
		@Override
		public void keyReleased(final KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				cancelRectangleOperation();
			}
		}
	};
}
