/*
 * Runs an interactive measuring tool in the 3D view. Each left click adds a snapped point to
 * `snaps`, and `dispatchMeasurement` sends the list to the handler for the active
 * `MeasurementType`. That handler either draws an in-progress marker and waits for more points, or
 * builds a finished measurement. Mouse moves drive a rollover preview and validity checks, and a
 * check can set a flag that blocks the next click. Backspace, Enter and Escape undo a point,
 * finish an open measurement or cancel it. Finished measurements are visualized and wrapped in an
 * undoable edit. Dimensions also go into a static key-to-`Dimension` cache, from which vertical
 * and horizontal copies can later be derived.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.SolidOps;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Angle;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.AngleMeasurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.AreaMeasurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.CircularArcMeasurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementVisualization;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.PointMeasurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.PolylineMeasurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPlane;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingType;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.VolumeMeasurement;
import com.renlerex.saf.plugins.java3dplugin.overlay.ColoredSegmentsOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.InvalidPointOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.PointOverlay;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.media.j3d.Transform3D;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects measurement points between mouse events. State lives in `snaps`,
 * `activeMeasurementType` and the invalid-point flag, and each click-driven measurement that
 * finishes or is cancelled resets it through `cancelRectangleOperation`.
 */
@ExtensionInterface
public final class DimensionAction extends PointingBehaviorAction
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(DimensionAction.class);

	/**
	 * Fetched once when the class loads; every helper below and the nested edit and menu classes
	 * use this same plugin instance.
	 */
	public static final Java3dPlugin J3D_INSTANCE = Java3dPlugin.getInstance();

	/**
	 * Starts as a free two-point dimension; `setMeasurementType` ignores null, so this field is
	 * never null.
	 */
	private MeasurementType activeMeasurementType = MeasurementType.DIMENSION;
	/**
	 * Points picked for the measurement in progress, in click order. Handlers use the list size to
	 * decide the stage, for example one entry means only the first point exists.
	 */
	private final List<SnappingObject> snaps = new ArrayList<>();

	/**
	 * Enabled by the handlers once at least one point of an unfinished measurement exists; added
	 * to the popup menu by `addMenuActions`.
	 */
	private final CancelMeasurementAction cancelMeasurementAction = new CancelMeasurementAction();
	private final RemoveAllMeasurementsAction removeAllMeasurementsAction = new RemoveAllMeasurementsAction();
	// True while the hovered point would make a self-intersecting polygon or a collinear arc.
	// Blocks point placement; reset on every mouse move.
	private boolean isCurrentPointInvalid = false;

	/**
	 * Static, so it is shared by every instance of this action. Keys are the `Dimension` keys.
	 * `finishMeasurement`, `addCombinedDimensions` and `createDimensionFromCache` add entries;
	 * undo and `evictCachedDimension` remove them, redo restores them, and `removeAllMeasurements`
	 * empties the map.
	 */
	private static final Map<String, Dimension> dimensionCache = new ConcurrentHashMap<>();
	private final MeasurementOverlays overlayManager = new MeasurementOverlays(J3D_INSTANCE);
	private final VolumeDimensionHighlighter volumeTracker = new VolumeDimensionHighlighter(J3D_INSTANCE);
	private final DimensionActionHelper collinearityHelper = new DimensionActionHelper(J3D_INSTANCE);
	/**
	 * Gets the same helper instance as `collinearityHelper`, so preview and click validation use
	 * one collinearity test.
	 */
	private final RolloverPreview rolloverVisualizer = new RolloverPreview(J3D_INSTANCE, collinearityHelper);
	/**
	 * Null until the first mouse move. `undoLastSnap` replays it to rebuild the preview without
	 * waiting for the pointer to move again.
	 */
	private MouseEvent lastMouseMoveEvent;


	/**
	 * Registers the measurement-tool keyboard shortcut for this action through the shortcuts
	 * manager.
	 */
	DimensionAction(ThreeDView view, BehaviorEventForwarder mouseEventForwarder) {
		super(view, "DimensionAction", LicenseRequirement.FOR_ANY, mouseEventForwarder);

		ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.MEASUREMENT_TOOL);

	}


	/**
	 * Called when the tool is activated. Unless a popup event is set, any half-built measurement
	 * is discarded first. The measurements view is shown when the plugin provides one, and then
	 * the superclass action runs.
	 */
	@Override
	public void performAction(ActionEvent action) {
		if (popupEvent == null) {
			cancelRectangleOperation();
		}
		J3D_INSTANCE.getMeasurementsView()
				.ifPresent(view -> Application.getApplication().getPerspective().showView(view));
		super.performAction(action);
	}


	/**
	 * Resets only the in-progress state: points, overlays, the cancel action and the info message.
	 * Finished visualizations and the dimension cache stay untouched. It runs on Escape, from the
	 * cancel menu entry and at the end of every finished measurement.
	 */
	private void cancelRectangleOperation() {
		this.snaps.clear();
		this.overlayManager.clear();
		this.cancelMeasurementAction.setEnabled(false);
		this.collinearityHelper.clearInfoMessage();
	}


	/**
	 * Performs the same reset as `cancelRectangleOperation`, so no half-built measurement survives
	 * a listener change.
	 */
	@Override
	public void listenerChanged() {
		this.snaps.clear();
		this.overlayManager.clear();
		this.cancelMeasurementAction.setEnabled(false);
		this.collinearityHelper.clearInfoMessage();
	}


	/**
	 * A left click is handled here and is not passed on to the superclass. Every other event is
	 * forwarded; a mouse move first refreshes the rollover preview, which also sets or clears the
	 * invalid-point flag used by the next click.
	 */
	@Override
	public void processMouseEvent(MouseEvent mouseEvent, MouseEvent releaseEvent) {
		if (isClickEvent(mouseEvent) && SwingUtilities.isLeftMouseButton(mouseEvent)) {
			// An invalid point is not accepted; only the matching warning is shown.
			if (this.isCurrentPointInvalid) {
				if (this.activeMeasurementType == MeasurementType.POLY_AREA) {
					this.collinearityHelper.showInfoMessage("DimensionAction.Polygon.SelfIntersectionWarning");
				} else {
					this.collinearityHelper.showCollinearWarning();
				}
				return;
			}
			// A click that hits nothing snappable adds no point and triggers no handler.
			SnappingObject snappingObject = getSnappingObjectUnderPointer(mouseEvent);
			if (snappingObject != null) {
				// The point is appended before dispatch because each handler reads the list size.
				// For example, the second click of a dimension finds two entries and finishes it.
				this.snaps.add(snappingObject);
				this.collinearityHelper.clearInfoMessage();
				this.dispatchMeasurement();
			}
		} else {
			if (mouseEvent.getID() == MouseEvent.MOUSE_MOVED) {
				this.lastMouseMoveEvent = mouseEvent;
				this.updateRolloverPreview(mouseEvent);
			}
			super.processMouseEvent(mouseEvent, releaseEvent);
		}
	}

	/**
	 * Routes to the handler for the active type. The handler then decides whether to keep waiting
	 * for points or to finish, and finishing clears `snaps`. Dimension-like and point-like types
	 * share one handler each.
	 */
	private void dispatchMeasurement() {
		switch (this.activeMeasurementType) {
			case DIMENSION, VERTICAL_DIMENSION, HORIZONTAL_DIMENSION, COMBINED_LENGTH -> this.handleDimension();
			case POLY_LINE -> {
				this.handlePolyLine(false);
			}
			case ANGLE -> {
				this.handleAngle(false);
			}
			case FACE_AREA -> {
				this.handleFaceArea();
			}
			case POLY_AREA -> {
				this.handlePolyArea(false);
			}
			case VOLUME -> {
				this.handleVolume();
			}
			case POINT, POINT_X, POINT_Y, POINT_Z -> this.handlePointMeasurement();
			case CIRCULAR_ARC -> {
				this.handleCircularArc();
			}
			default -> {
				logger.error("Unknown measurement type: {}", this.activeMeasurementType);
			}
		}
	}

	/**
	 * Returns the snapping object under the pointer with its locking type set from the modifier keys.
	 * 
	 * @param mouseEvent User's click event.
	 * @return the snapping object under the click, or <code>null</code> if no object was snapped.
	 */
	@Nullable
	private SnappingObject getSnappingObjectUnderPointer(MouseEvent mouseEvent) {
		// Modifier keys decide the locking type, in this order. A multi-select click on a
		// component locks to the component. If no component was hit, the code goes on to the Alt
		// check, where Alt gives a free point. Otherwise the object's own dimension type is used.
		SnappingObject snappingObject = J3DUtils.getSnappingObject(mouseEvent, this.view);
		if (snappingObject != null) {
			if (Utils.isMultiSelectEvent(mouseEvent) && snappingObject.getComponent() != null) {
				snappingObject.setLockingType(SnappingType.Component);
			} else if (mouseEvent.isAltDown()) {
				snappingObject.setLockingType(SnappingType.FreePoint);
			} else {
				snappingObject.setLockingType(snappingObject.getDimensionType());
			}
		}

		return snappingObject;
	}

	/**
	 * Steps run in a fixed order: clear the old rollover overlays, clear the invalid flag, reset
	 * volume highlights, then run the validity checks. A failed check returns early with the flag
	 * set. Otherwise markers are drawn, and live previews follow only if the user preference
	 * enables them.
	 */
	private void updateRolloverPreview(MouseEvent mouseEvent) {
		SceneModel sceneModel = J3D_INSTANCE.getSceneModel();
		SnappingObject snapped = J3DUtils.getSnappingObject(mouseEvent, this.view);

		// Clear the previous rollover overlays
		this.overlayManager.clearRollover();
		// Cleared on every move so that a point rejected on an earlier move does not block a click
		// on a valid point now.
		this.isCurrentPointInvalid = false;

		// reset all volume highlights and return if nothing is hit
		this.volumeTracker.resetHighlight(sceneModel);
		if (snapped == null) {
			return;
		}

		// poly-area: block any point whose segment would cross the previously placed path, so we
		// never create a self-intersecting polygon; the user must pick a different point.
		if (this.activeMeasurementType == MeasurementType.POLY_AREA && this.snaps.size() >= 2) {
			javax.vecmath.Point3d currentPoint = snapped.getSnappingPoint();
			List<javax.vecmath.Point3d> accepted = this.snaps.stream().map(SnappingObject::getSnappingPoint).toList();
			if (PolylineIntersection.crossesExistingSegment(accepted, currentPoint)) {
				Color highlightColor = J3D_INSTANCE.getRenderingSettings().getMeasurementHighlightColor();
				// The warning uses black when the configured highlight is close to red, so the
				// invalid marker stays distinguishable from normal highlights.
				Color invalidColor = this.collinearityHelper.isNearRed(highlightColor) ? Color.BLACK : Color.RED;
				// mark the offending point itself, plus the two segments it would create
				sceneModel.addOverlay(new InvalidPointOverlay(currentPoint, invalidColor), "Measurement-Rollover-Snap");
				javax.vecmath.Point3d last = this.snaps.get(this.snaps.size() - 1).getSnappingPoint();
				javax.vecmath.Point3d first = this.snaps.get(0).getSnappingPoint();
				sceneModel.addOverlay(new ColoredSegmentsOverlay(invalidColor,
						last, currentPoint,		// candidate segment last -> current
						currentPoint, first),		// closing segment current -> first
						"Measurement-Rollover-Snap-invalid-poly-lines");
				// Read by the next left click in `processMouseEvent`, which then shows a warning
				// instead of adding the point.
				this.isCurrentPointInvalid = true;
				return;
			}
		}

		// circular arc: the third point must not be collinear with the first two
		if (this.activeMeasurementType == MeasurementType.CIRCULAR_ARC && this.snaps.size() == 2) {
			javax.vecmath.Point3d p1 = this.snaps.get(0).getSnappingPoint();
			javax.vecmath.Point3d p2 = this.snaps.get(1).getSnappingPoint();
			javax.vecmath.Point3d p3 = snapped.getSnappingPoint();
			if (this.collinearityHelper.isCollinear(p1, p2, p3)) {
				Color invalidHighlight = J3D_INSTANCE.getRenderingSettings().getMeasurementHighlightColor();
				Color invalidColor = this.collinearityHelper.isNearRed(invalidHighlight) ? Color.BLACK : Color.RED;
				sceneModel.addOverlay(new InvalidPointOverlay(p3, invalidColor), "Measurement-Rollover-Snap");
				this.isCurrentPointInvalid = true;
				return;
			}
		}

		// Point types get only a plain marker and, if enabled, a coordinate preview; no line or
		// area preview applies.
		if (this.isPointType()) {
			sceneModel.addOverlay(new PointOverlay(snapped.getSnappingPoint()), "Measurement-Rollover-Snap");
			// A hover always uses the default locking type. Unlike a click, modifier keys do not
			// change it here.
			snapped.setLockingType(snapped.getDimensionType());
			// The marker is already drawn, so it stays even when live previews are switched off.
			if (!UserPreference.getRenderingSettings().isLiveMeasurementPreviewEnabled()) {
				return;
			}
			this.rolloverVisualizer.previewCoordinates(snapped);
		} else {
			// circular arc: a plain point marker for the candidate
			if (this.activeMeasurementType == MeasurementType.CIRCULAR_ARC) {
				sceneModel.addOverlay(new PointOverlay(snapped.getSnappingPoint()), "Measurement-Rollover-Snap");
			// other types show the SnappingObject's own marker, except volume and face area
			} else if (this.activeMeasurementType != MeasurementType.VOLUME && this.activeMeasurementType != MeasurementType.FACE_AREA) {
				sceneModel.addOverlay(snapped.getOverlay(), "Measurement-Rollover-Snap");
			}
			snapped.setLockingType(snapped.getDimensionType());
			if (!UserPreference.getRenderingSettings().isLiveMeasurementPreviewEnabled()) {
				return;
			}

			// no points yet: preview face-area / volume on the hovered face
			if (this.snaps.isEmpty()) {
				switch (this.activeMeasurementType) {
					case FACE_AREA -> this.rolloverVisualizer.previewArea(snapped);
					case VOLUME -> this.rolloverVisualizer.previewVolume(snapped, this.volumeTracker);
					case POINT, POINT_X, POINT_Y, POINT_Z -> this.rolloverVisualizer.previewCoordinates(snapped);
					default -> {	// no preview before the first point
					}
				}
			// one or more points placed: preview the in-progress measurement
			} else {
				// With points placed, the preview shows the measurement as it would be if the
				// hovered point were clicked. Face area and volume fall to the empty default,
				// because they finish on their first click.
				switch (this.activeMeasurementType) {
					case DIMENSION -> this.rolloverVisualizer.previewFreeDimension(this.snaps, snapped);
					case VERTICAL_DIMENSION -> this.rolloverVisualizer.previewDimension(this.snaps, snapped, Dimension.Direction.Vertical);
					case HORIZONTAL_DIMENSION -> this.rolloverVisualizer.previewDimension(this.snaps, snapped, Dimension.Direction.Horizontal);
					case COMBINED_LENGTH -> this.rolloverVisualizer.previewAlignedDimensions(this.snaps, snapped);
					case POLY_LINE -> this.rolloverVisualizer.previewLengthOrArea(this.snaps, snapped, false);
					case ANGLE -> this.rolloverVisualizer.previewAngle(this.snaps, snapped);
					case POLY_AREA -> this.rolloverVisualizer.previewLengthOrArea(this.snaps, snapped, true);
					case CIRCULAR_ARC -> this.rolloverVisualizer.previewArc(this.snaps, snapped);
					default -> {
					}
				}
			}
		}
	}

	/**
	 * Acts only on key presses. Every key event, handled or not, is still forwarded to the
	 * superclass afterwards.
	 */
	@Override
	public void processKeyEvent(KeyEvent keyEvent, KeyEvent releaseEvent) {
		if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
			switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_BACK_SPACE -> this.undoLastSnap();
				case KeyEvent.VK_ENTER -> this.finishOpenMeasurement();
				case KeyEvent.VK_ESCAPE -> this.cancelRectangleOperation();
				default -> {
				}
			}
		}
		super.processKeyEvent(keyEvent, releaseEvent);
	}


	/**
	 * Removes the most recently placed snap point (backspace) and redraws the in-progress overlays.
	 */
	private void undoLastSnap() {
		if (this.snaps.isEmpty()) {
			return;
		}
		this.snaps.removeLast();
		this.cancelMeasurementAction.setEnabled(!this.snaps.isEmpty());
		SceneModel sceneModel = J3D_INSTANCE.getSceneModel();
		this.overlayManager.removeLastClicked();
		this.overlayManager.removeLastLine();
		this.overlayManager.clearRollover();
		// If no point is left or the pointer has never moved, a single render shows the removal.
		// Otherwise the preview is rebuilt for the remembered pointer position. Example: with one
		// point placed, Backspace empties `snaps` and only renders once.
		if (this.snaps.isEmpty() || this.lastMouseMoveEvent == null) {
			sceneModel.renderOnce();
		} else {
			// refresh the rollover preview around the current mouse position
			this.updateRolloverPreview(this.lastMouseMoveEvent);
		}
	}


	/**
	 * Finishes the in-progress multi-point measurement with the points placed so far (enter).
	 */
	private void finishOpenMeasurement() {
		if (this.snaps.isEmpty()) {
			return;
		}
		switch (this.activeMeasurementType) {
			case POLY_LINE -> this.handlePolyLine(true);
			case ANGLE -> this.handleAngle(true);
			case POLY_AREA -> this.handlePolyArea(true);
			default -> {
			}
		}
	}

	/**
	 * Draws a 3D visual for the clicked point.
	 */
	private void showSnapOverlay(SnappingObject snapping) {
		boolean isCircularArc = this.activeMeasurementType == MeasurementType.CIRCULAR_ARC;
		boolean simplePoint = this.isPointType();
		this.overlayManager.addClickedSnap(snapping, isCircularArc, simplePoint);
	}

	/**
	 * Draws a 3D line between two snaps.
	 */
	private void addSegmentOverlay(SnappingObject fromPoint, SnappingObject toPoint) {
		if (this.isPointType()) {
			return;
		}
		this.overlayManager.addLine(fromPoint, toPoint);
	}

	/**
	 * The direction comes from the active type. For any type other than a free dimension, the
	 * factory's key is replaced by a type-specific key. A null result passes through, and
	 * `finishMeasurement` then only resets.
	 */
	@Nullable
	private Dimension createDimension(SnappingObject from, SnappingObject to) {
		Dimension dimension = MeasurementFactory.findDimension(from, to, this.currentDirection());
		if (dimension != null && this.activeMeasurementType != MeasurementType.DIMENSION) {
			// all other types than free dimension should have a type specific key
			dimension.setKey(this.activeMeasurementType.createKey(""));
		}
		return dimension;
	}

	@Nullable
	private Dimension createDirectedDimension(SnappingObject from, SnappingObject to, Dimension.Direction direction) {
		return MeasurementFactory.findDimension(from, to, direction);
	}

	/**
	 * Any type other than vertical or horizontal, combined length included, maps to a free
	 * direction.
	 */
	private Dimension.Direction currentDirection() {
		Dimension.Direction direction;
		switch (this.activeMeasurementType) {
			case VERTICAL_DIMENSION -> direction = Dimension.Direction.Vertical;
			case HORIZONTAL_DIMENSION -> direction = Dimension.Direction.Horizontal;
			default -> direction = Dimension.Direction.Free;
		}
		return direction;
	}

	/**
	 * Z counts as vertical. In combined dimensions, an axis dimension along Z therefore gets a
	 * vertical-dimension key, while X and Y get horizontal keys.
	 */
	private static boolean isVerticalDirection(Dimension.Direction direction) {
		return direction == Dimension.Direction.Vertical || direction == Dimension.Direction.Z_Direction;
	}

	/**
	 * A null measurement is tolerated: nothing is visualized, but the in-progress state is still
	 * reset. Otherwise the measurement is visualized and recorded as one undoable edit. Only a
	 * `Dimension` is cached under its key and announced with a `DimensionDone` event.
	 */
	private void finishMeasurement(MeasurementVisualization measurement) {
		if (measurement != null) {
			// visualize the measurement and add it to the undo queue
			VisualizationPlugin vp = VisualizationPlugin.getInstance();
			vp.visualize(measurement);

			List<MeasurementVisualization> list = List.of(measurement);
			this.view.undoableEditHappened(new UndoableMeasurement(this, list));

			if (measurement instanceof Dimension dimension) {
				dimensionCache.put(dimension.getKey(), dimension);
				J3D_INSTANCE.firePlugInStateChangedEvent(
						new Java3dPluginStateChangedEvent(list, Java3dPluginStateChangedEvent.Type.DimensionDone));
			}

		}
		this.cancelRectangleOperation();
	}

	/**
	 * A single click completes a point measurement, built from the first point and the proxies of
	 * the current product model.
	 */
	private void handlePointMeasurement() {
		Point point = new Point(this.snaps.get(0).getSnappingPoint());
		Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
		PointMeasurement pointMeasurement = new PointMeasurement(proxies, point, this.activeMeasurementType);
		this.finishMeasurement(pointMeasurement);
	}


	private boolean isPointType() {
		return this.activeMeasurementType == MeasurementType.POINT
				|| this.activeMeasurementType == MeasurementType.POINT_X
				|| this.activeMeasurementType == MeasurementType.POINT_Y
				|| this.activeMeasurementType == MeasurementType.POINT_Z;
	}

	/**
	 * With one point, Enter cancels because one point makes no line, while a click marks the point
	 * and waits. Later, the polyline finishes on Enter or when the newest point lies within 0.1 of
	 * the first. Example: clicks A, B, C, then near A give a four-point closed polyline that
	 * includes the closing point.
	 */
	private void handlePolyLine(boolean openEnded) {
		SnappingObject firstSnap = this.snaps.get(0);

		// 1st point clicked
		if (this.snaps.size() == 1) {
			if (openEnded) {
				this.cancelRectangleOperation();
			} else {
				this.showSnapOverlay(firstSnap);
				this.cancelMeasurementAction.setEnabled(true);
			}
			return;
		}

		SnappingObject latestSnap = this.snaps.get(this.snaps.size() - 1);

		// finished with enter or closed on the first point
		if (openEnded || isSamePoint(firstSnap, latestSnap)) {
			// The points are copied into an array here, before `finishMeasurement` clears `snaps`.
			Point[] points = this.snaps.stream()
					.map(SnappingObject::getSnappingPoint)
					.map(Point::new)
					.toArray(Point[]::new);

			Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
			PolylineMeasurement polylineMeasurement = new PolylineMeasurement(proxies, points);
			this.finishMeasurement(polylineMeasurement);
		} else {
			// mid measurement
			SnappingObject previousSnap = this.snaps.get(this.snaps.size() - 2);
			this.cancelMeasurementAction.setEnabled(true);
			this.showSnapOverlay(latestSnap);
			this.addSegmentOverlay(previousSnap, latestSnap);
		}
	}


	/**
	 * The arc radius grows with the camera's distance from the angle centre: 20% of it, but never
	 * below 200. Example: distance 5000 gives 1000, while distance 600 gives 120, which is raised
	 * to 200.
	 */
	private static double computeArcRadius(Angle angle) {
		Point cameraPosition = new Point();
		getCamera().getPosition(cameraPosition);
		var length = cameraPosition.distance(angle.center());

		return Math.max(200.0, length * 0.2);
	}

	private static Camera getCamera() {
		return J3D_INSTANCE.getCamera();
	}


	/**
	 * Enter with one plane or edge pick measures that object alone. Two picks finish if the
	 * factory finds an angle between them; otherwise both get markers and a line, and a third
	 * point is awaited. Three picks build a three-point angle, with the second pick passed first.
	 * Any other single pick, clicked or entered, only shows a marker.
	 */
	private void handleAngle(boolean openEnded) {
		SnappingObject firstSnap = this.snaps.get(0);
		if (openEnded && this.snaps.size() == 1) {
			if (firstSnap instanceof SnappingPlane plane) {
				this.addPlaneAngle(plane.getNormal(), plane.getSnappingPoint(), plane.isShiftDown());
				return;
			}
			if (firstSnap instanceof SnappingEdge edge) {
				this.addEdgeAngle(edge.getEdgePoint1(), edge.getEdgePoint2(), edge.isShiftDown());
				return;
			}
		}
		if (this.snaps.size() == 2) {
			SnappingObject secondSnap = this.snaps.get(1);
			Optional<Angle> angle = this.findAngle(firstSnap, secondSnap);
			if (angle.isPresent()) {
				AngleMeasurement angleMeasurement = new AngleMeasurement(angle.get(), computeArcRadius(angle.get()));
				this.finishMeasurement(angleMeasurement);
			} else {
				this.showSnapOverlay(firstSnap);
				this.showSnapOverlay(secondSnap);
				this.addSegmentOverlay(firstSnap, secondSnap);
				this.cancelMeasurementAction.setEnabled(true);
			}
			return;
		}
		if (this.snaps.size() < 3) {
			SnappingObject latestSnap = this.snaps.get(this.snaps.size() - 1);
			this.showSnapOverlay(latestSnap);
			this.cancelMeasurementAction.setEnabled(true);
			return;
		}
		SnappingObject secondSnap = this.snaps.get(1);
		SnappingObject thirdSnap = this.snaps.get(2);
		Angle angle = Angle.createThreePoints(secondSnap, firstSnap, thirdSnap);
		AngleMeasurement angleMeasurement = new AngleMeasurement(angle, computeArcRadius(angle));
		this.finishMeasurement(angleMeasurement);
	}

	/**
	 * Passes the camera to the factory. An empty result makes `handleAngle` wait for a third
	 * point.
	 */
	private Optional<Angle> findAngle(SnappingObject from, SnappingObject to) {
		return MeasurementFactory.findAngle(from, to, getCamera());
	}

	/**
	 * Builds an angle from a single plane's normal and pick point, with the Shift state and camera
	 * passed to the factory, and finishes it at once.
	 */
	private void addPlaneAngle(Vector3d normal, Point3d point, boolean shiftDown) {
		Angle angle = MeasurementFactory.createPlaneAngle(normal, point, shiftDown, getCamera());
		AngleMeasurement angleMeasurement = new AngleMeasurement(angle, computeArcRadius(angle));
		this.finishMeasurement(angleMeasurement);
	}

	/**
	 * Same as `addPlaneAngle`, but the angle comes from the two end points of a picked edge.
	 */
	private void addEdgeAngle(Point3d point1, Point3d point2, boolean shiftDown) {
		Angle angle = MeasurementFactory.createEdgeAngle(point1, point2, shiftDown, getCamera());
		AngleMeasurement angleMeasurement = new AngleMeasurement(angle, computeArcRadius(angle));
		this.finishMeasurement(angleMeasurement);
	}


	/**
	 * Finishes on a single click, but only if a component is under the click. It takes the
	 * component's area in the clicked plane and splits it into outer polygons and holes. These are
	 * mapped back into 3D with a transform built from the click point and normal, and one
	 * `AreaMeasurement` is made per outer polygon. It bypasses `finishMeasurement`, so nothing is
	 * cached and no `DimensionDone` event fires.
	 */
	private void handleFaceArea() {
		SnappingObject snap = this.snaps.get(0);
		SEntity component = snap.getComponent();
		if (component == null) {
			// no selected component, do not allow area calculation
			this.cancelRectangleOperation();
			return;
		}

		// target area
		Point targetPosition = new Point(snap.getSnappingPoint());
		Vector3d targetNormal = snap.getNormal();
		Area area = AreaUtils.getAreaOnPlane(component, targetPosition, targetNormal, 0.1, 1.0);

		// split polygons
		List<Point[]> polygonsOut = new ArrayList<>();
		List<Point[]> holesOut = new ArrayList<>();
		AreaUtils.areaToPolygons(area, polygonsOut, holesOut);

		// convert polygons into the space of the original entity
		Transform3D icsSpace = SolidOps.createTransform(targetPosition, targetNormal);
		polygonsOut.forEach(polygon -> GeomUtils.transform(polygon, icsSpace));
		holesOut.forEach(hole -> GeomUtils.transform(hole, icsSpace));

		List<MeasurementVisualization> list = new ArrayList<>();

		boolean forceOneMeasurement = snap.isShiftDown();
		Point boxMin = new Point();
		Point boxMax = new Point();
		SceneModel sceneModel = J3D_INSTANCE.getSceneModel();
		for (Point[] polygon : polygonsOut) {
			Vector3d normal = new Vector3d();
			GeomUtils.polygonNormal(polygon, true, normal);

			Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
			// With Shift, no holes are passed, so the measurement covers the whole outline.
			// Otherwise every hole that lies inside this outer polygon is attached to it.
			Point[][] hls = forceOneMeasurement ? new Point[0][] : findPolygonsInside(Arrays.asList(polygon), holesOut);

			Point position = new Point(targetPosition);
			// With several outer polygons the click point lies on only one of them, so each label
			// moves to its own bounding-box centre.
			if (polygonsOut.size() > 1) {
				GeomUtils.getBoundingBox(polygon, boxMin, boxMax);
				position.interpolate(boxMin, boxMax, 0.5);
			}

			// geometry-based key so each face has its own visualization key
			String faceKey = buildFaceKey(polygon);

			// Remove old visualization if the same face is being measured again
			String oldEntityId = findFaceAreaVisualization(sceneModel, faceKey);
			if (oldEntityId != null) {
				sceneModel.removeTemporaryVisualization(oldEntityId);
				sceneModel.removeOverlay(oldEntityId);
			}

			AreaMeasurement areaMeasurement = new AreaMeasurement(MeasurementType.FACE_AREA, proxies, polygon, hls, position, normal);
			areaMeasurement.setKey(MeasurementType.FACE_AREA.createKey(faceKey));
			list.add(areaMeasurement);

			VisualizationPlugin.getInstance().visualize(areaMeasurement);
		}

		// All polygons of this click are recorded as one undoable edit, so a single undo removes
		// the whole face measurement.
		this.view.undoableEditHappened(new UndoableMeasurement(this, list));
		this.cancelRectangleOperation();
	}


	// Build a face-specific key from the polygon geometry: rounded centroid, perimeter and vertex count.
	private static String buildFaceKey(Point[] polygon) {
		if (polygon == null || polygon.length == 0) {
			return "empty";
		}
		double cx = 0;
		double cy = 0;
		double cz = 0;
		for (Point p : polygon) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		cx /= polygon.length;
		cy /= polygon.length;
		cz /= polygon.length;
		double perimeter = 0;
		for (int i = 0; i < polygon.length; i++) {
			perimeter += polygon[i].distance(polygon[(i + 1) % polygon.length]);
		}
		return (Math.round(cx) + "_" + Math.round(cy) + "_" + Math.round(cz) + "_" + Math.round(perimeter) + "_" + polygon.length);
	}


	// Find an existing face-area visualization entity whose userData key ends with the given faceKey.
	// Returns that key if found, or null.
	@Nullable
	private static String findFaceAreaVisualization(SceneModel sceneModel, String faceKey) {
		for (VisualizationEntity entity : sceneModel.getTemporaryVisualizations("Dimension-FACE_AREA*")) {
			if (entity.getUserData() instanceof String entityKey && entityKey.endsWith(faceKey)) {
				return entityKey;
			}
		}
		return null;
	}

	/**
	 * Keeps each polygon from `allPolygons` that `polygonInPolygon` reports inside `candidate`;
	 * the tested polygon is passed first. Returns an empty array when none qualify.
	 */
	private static Point[][] findPolygonsInside(List<Point> candidate, List<Point[]> allPolygons) {
		List<Point[]> holes = new ArrayList<>();
		for (Point[] polygon : allPolygons) {
			if (GeomUtils.polygonInPolygon(Arrays.asList(polygon), candidate)) {
				holes.add(polygon);
			}
		}
		return holes.toArray(new Point[0][0]);
	}

	/**
	 * Staged like `handlePolyLine`. When a closing click lands within 0.1 of the first point, it
	 * is dropped so that vertex is not repeated, while Enter keeps all points. Fewer than three
	 * remaining vertices cancel. Example: A, B, then near A leaves two vertices and cancels; A, B,
	 * C, then near A gives triangle ABC.
	 */
	private void handlePolyArea(boolean openEnded) {
		SnappingObject firstSnap = this.snaps.get(0);

		// 1st point clicked
		if (this.snaps.size() == 1) {
			if (openEnded) {
				this.cancelRectangleOperation();
			} else {
				this.showSnapOverlay(firstSnap);
				this.cancelMeasurementAction.setEnabled(true);
			}
			return;
		}

		SnappingObject latestSnap = this.snaps.get(this.snaps.size() - 1);

		boolean closeToFirst = isSamePoint(firstSnap, latestSnap);

		// mid measurement
		if (!openEnded && !closeToFirst) {
			SnappingObject previousSnap = this.snaps.get(this.snaps.size() - 2);
			this.cancelMeasurementAction.setEnabled(true);
			this.showSnapOverlay(latestSnap);
			this.addSegmentOverlay(previousSnap, latestSnap);
			return;
		}

		// Closed polygon
		List<SnappingObject> selectedPoints = closeToFirst
				? this.snaps.subList(0, this.snaps.size() - 1)
				: this.snaps;

		// need at least 3 vertices to create a surface
		if (selectedPoints.size() < 3) {
			this.cancelRectangleOperation();
			return;
		}

		// Create polygon of points
		Point[] poly = selectedPoints.stream()
				.map(SnappingObject::getSnappingPoint)
				.map(Point::new)
				.toArray(Point[]::new);

		// Get normal
		Vector3d normal = new Vector3d();
		GeomUtils.polygonNormal(poly, true, normal);

		// Create area
		Point[][] holes = new Point[0][0];
		Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
		// A drawn polygon has no holes. Its label position is passed as null, unlike face areas,
		// which give an explicit position.
		AreaMeasurement areaMeasurement = new AreaMeasurement(MeasurementType.POLY_AREA, proxies, poly, holes, null, normal);
		this.finishMeasurement(areaMeasurement);
	}

	/**
	 * Uses the vecmath per-coordinate test, so the points match when x, y and z each differ by at
	 * most 0.1.
	 */
	private static boolean isSamePoint(SnappingObject p1, SnappingObject p2) {
		Point3d placed = p1.getSnappingPoint();
		Point3d snapped = p2.getSnappingPoint();
		return placed.epsilonEquals(snapped, 0.1);
	}


	/**
	 * Uses the newest point and requires a component under it. The hover highlight is cleared
	 * first. An earlier volume visualization of the same component, matched by unique id, is
	 * removed so a re-measurement replaces it.
	 */
	private void handleVolume() {
		SnappingObject snap = this.snaps.get(this.snaps.size() - 1);
		SEntity component = snap.getComponent();
		if (component == null) {
			// no selected component, do not allow volume calculation
			this.cancelRectangleOperation();
			return;
		}

		this.volumeTracker.setHighlightedEntity(null);

		// Remove old volume visualization if the same component is being measured again
		SceneModel sceneModel = J3D_INSTANCE.getSceneModel();
		String oldEntityId = findVolumeVisualization(sceneModel, component.getUniqueId());
		if (oldEntityId != null) {
			sceneModel.removeTemporaryVisualization(oldEntityId);
			sceneModel.removeOverlay(oldEntityId);
		}

		VolumeMeasurement volumeMeasure = new VolumeMeasurement(component, snap.getSnappingPoint(), snap.getNormal());
		this.finishMeasurement(volumeMeasure);
	}


	// Find an existing volume visualization entity whose userData key ends with the given component uniqueId.
	// Returns that key if found, or null.
	@Nullable
	private static String findVolumeVisualization(SceneModel sceneModel, String uniqueId) {
		for (VisualizationEntity entity : sceneModel.getTemporaryVisualizations("Dimension-VOLUME*")) {
			if (entity.getUserData() instanceof String entityKey && entityKey.endsWith(uniqueId)) {
				return entityKey;
			}
		}
		return null;
	}


	/**
	 * The first two clicks each add a marker and enable cancel. The third click computes the plane
	 * normal as the cross product of (p2 − p1) and (p3 − p1). Example: (0,0,0), (1,0,0), (2,0,0)
	 * give a zero vector and cancel, while a third point of (0,1,0) gives (0,0,1).
	 */
	private void handleCircularArc() {
		if (this.snaps.size() < 3) {
			if (!this.snaps.isEmpty()) {
				this.showSnapOverlay(this.snaps.get(this.snaps.size() - 1));
				this.cancelMeasurementAction.setEnabled(true);
			}
			return;
		}
		Point3d point1 = this.snaps.get(0).getSnappingPoint();
		Point3d point2 = this.snaps.get(1).getSnappingPoint();
		Point3d point3 = this.snaps.get(2).getSnappingPoint();

		// determine arc plane's normal
		Vector3d vec1 = new Vector3d();
		vec1.sub(point2, point1);
		Vector3d vec2 = new Vector3d();
		vec2.sub(point3, point1);
		Vector3d arcNormal = new Vector3d();
		arcNormal.cross(vec1, vec2);

		if (arcNormal.length() < 0.000001) {
			logger.warn("Selected points are collinear, cannot create circular arc");
			this.cancelRectangleOperation();
			return;
		}

		// Normalizing comes after the length check, because a near-zero cross product has no
		// usable direction.
		arcNormal.normalize();

		// calculate the circle center
		Point3d center = new Point3d();
		// If the centre cannot be computed, the points are discarded and only a warning is logged;
		// no measurement is created.
		if (!GeomUtils.circleCenter3d(point1, point2, point3, center)) {
			logger.warn("Cannot calculate circle center for the selected points");
			this.cancelRectangleOperation();
			return;
		}

		CircularArcMeasurement arcMeasurement = new CircularArcMeasurement(center, point1, point2, point3, arcNormal);
		this.finishMeasurement(arcMeasurement);
	}


	/**
	 * The first click marks the point and enables cancel. The second builds either one dimension
	 * or the combined set. The final reset also covers the combined path, which does not go
	 * through `finishMeasurement`.
	 */
	private void handleDimension() {
		if (this.snaps.size() == 1) {
			this.cancelMeasurementAction.setEnabled(true);
			this.showSnapOverlay(this.snaps.getFirst());
			return;
		}

		SnappingObject fromPoint = this.snaps.get(0);
		SnappingObject toPoint = this.snaps.get(1);

		this.showSnapOverlay(toPoint);

		if (this.activeMeasurementType == MeasurementType.COMBINED_LENGTH) {
			this.addCombinedDimensions(fromPoint, toPoint);
		} else {
			Dimension dimension = this.createDimension(fromPoint, toPoint);
			this.finishMeasurement(dimension);
		}

		this.cancelRectangleOperation();
	}

	// Combined measurement: the free-direction dimension between the two picks plus two axis
	// dimensions, added as one undoable edit
	private void addCombinedDimensions(SnappingObject fromPoint, SnappingObject toPoint) {
		List<MeasurementVisualization> measurements = new ArrayList<>();
		Point3d p1 = fromPoint.getSnappingPoint();
		Point3d p2 = toPoint.getSnappingPoint();
		double tolerance = 0.1;

		// free dimension between the two picks
		Dimension dimension = this.createDirectedDimension(fromPoint, toPoint, Dimension.Direction.Free);
		if (dimension != null) {
			dimension.setKey(MeasurementType.DIMENSION.createKey(""));
			measurements.add(dimension);
			dimensionCache.put(dimension.getKey(), dimension);
			VisualizationPlugin.getInstance().visualize(dimension);
		}

		// if the two points share one coordinate, measure along the two other axes;
		// otherwise split into vertical and horizontal dimensions
		boolean xConstant = Math.abs(p1.x - p2.x) < tolerance;
		boolean yConstant = Math.abs(p1.y - p2.y) < tolerance;
		boolean zConstant = Math.abs(p1.z - p2.z) < tolerance;
		Dimension.Direction mDirection;
		Dimension.Direction nDirection;
		if (zConstant) { // XY plane: m = X, n = Y
			mDirection = Dimension.Direction.X_Direction;
			nDirection = Dimension.Direction.Y_Direction;
		} else if (xConstant) { // YZ plane: m = Y, n = Z
			mDirection = Dimension.Direction.Y_Direction;
			nDirection = Dimension.Direction.Z_Direction;
		} else if (yConstant) { // ZX plane: m = X, n = Z
			mDirection = Dimension.Direction.X_Direction;
			nDirection = Dimension.Direction.Z_Direction;
		} else {
			// no coordinate shared: keep the vertical/horizontal split
			mDirection = Dimension.Direction.Vertical;
			nDirection = Dimension.Direction.Horizontal;
		}
		Dimension vertical = Dimension.createPointPointDimension(p1, p2, mDirection);
		Dimension horizontal = Dimension.createPointPointDimension(p1, p2, nDirection);
		if (vertical != null && vertical.getDistance() > tolerance) {
			// The key type follows the axis. Example: in the YZ case, the Y dimension gets a
			// horizontal key and the Z dimension a vertical key.
			vertical.setKey((isVerticalDirection(mDirection) ? MeasurementType.VERTICAL_DIMENSION : MeasurementType.HORIZONTAL_DIMENSION).createKey(""));
			measurements.add(vertical);
			dimensionCache.put(vertical.getKey(), vertical);
			VisualizationPlugin.getInstance().visualize(vertical);
		}
		if (horizontal != null && horizontal.getDistance() > tolerance) {
			horizontal.setKey((isVerticalDirection(nDirection) ? MeasurementType.VERTICAL_DIMENSION : MeasurementType.HORIZONTAL_DIMENSION).createKey(""));
			measurements.add(horizontal);
			dimensionCache.put(horizontal.getKey(), horizontal);
			VisualizationPlugin.getInstance().visualize(horizontal);
		}

		// Records nothing when every dimension came back null or too short.
		if (!measurements.isEmpty()) {
			this.view.undoableEditHappened(new UndoableMeasurement(this, measurements));
			J3D_INSTANCE.firePlugInStateChangedEvent(
					new Java3dPluginStateChangedEvent(measurements, Java3dPluginStateChangedEvent.Type.DimensionDone));
		}
	}


	/**
	 * Appends the cancel and remove-all entries, after a separator, to the view's popup menu.
	 */
	@Override
	protected void addMenuActions(ThreeDView view, MouseEvent mouseEvent, JPopupMenu menu) {
		menu.addSeparator();
		menu.add(this.cancelMeasurementAction);
		menu.add(this.removeAllMeasurementsAction);
	}


	/**
	 * A null type is ignored, so the previous type stays active.
	 */
	public void setMeasurementType(MeasurementType type) {
		if (type != null) {
			this.activeMeasurementType = type;
		}
	}


	/**
	 * Derives a vertical dimension from the cached dimension with this id. Returns null if the id
	 * is not cached or no dimension can be built.
	 */
	@Nullable
	public Dimension createVerticalFromDimension(String dimensionId) {
		return this.createDimensionFromCache(dimensionId, Dimension.Direction.Vertical, MeasurementType.VERTICAL_DIMENSION);
	}

	/**
	 * Horizontal counterpart of `createVerticalFromDimension`.
	 */
	@Nullable
	public Dimension createHorizontalFromDimension(String dimensionId) {
		return this.createDimensionFromCache(dimensionId, Dimension.Direction.Horizontal, MeasurementType.HORIZONTAL_DIMENSION);
	}


	@Nullable
	private Dimension createDimensionFromCache(String dimensionId, Dimension.Direction direction, MeasurementType type) {
		Dimension dimension = dimensionCache.get(dimensionId);
		if (dimension == null) {
			return null;
		}
		Dimension newDimension = Dimension.createPointPointDimension(dimension.getStart(), dimension.getEnd(), direction);
		if (newDimension != null) {
			newDimension.setKey(type.createKey(""));
			dimensionCache.put(newDimension.getKey(), newDimension);
			VisualizationPlugin.getInstance().visualize(newDimension);
			List<MeasurementVisualization> list = List.of(newDimension);
			this.view.undoableEditHappened(new UndoableMeasurement(this, list));
			J3D_INSTANCE.firePlugInStateChangedEvent(
					new Java3dPluginStateChangedEvent(list, Java3dPluginStateChangedEvent.Type.DimensionDone));
		}
		return newDimension;
	}

	public boolean hasCachedDimension(String dimensionId) {
		return dimensionCache.containsKey(dimensionId);
	}

	public void evictCachedDimension(String dimensionId) {
		dimensionCache.remove(dimensionId);
	}


	/**
	 * Clears the in-progress state, volume highlights and the whole dimension cache. It then
	 * removes every visualization and overlay matching "Dimension*", plus previews under
	 * "Measurement*". No undoable edit is recorded.
	 */
	public void removeAllMeasurements() {
		this.cancelRectangleOperation();
		this.volumeTracker.resetVolumeHighlights();
		dimensionCache.clear();
		SceneModel sceneModel = J3D_INSTANCE.getSceneModel();
		sceneModel.removeTemporaryVisualizationWithPattern("Dimension*");
		sceneModel.removeOverlaysWithPattern("Dimension*");
		// also remove all live measurement previews under the Measurement-* namespace
		sceneModel.removeOverlaysWithPattern("Measurement*");
	}


	/**
	 * Undo and redo for one or more measurements recorded together. Each measurement's key serves
	 * as its visualization id, overlay id and cache key.
	 */
	private static final class UndoableMeasurement extends Undoable3dEdit
	{
		private static final long serialVersionUID = 1L;

		private final DimensionAction dimensionAction;
		private final List<MeasurementVisualization> measurements;

		private UndoableMeasurement(DimensionAction dimensionAction, List<MeasurementVisualization> measurements) {
			super(dimensionAction);
			this.dimensionAction = dimensionAction;
			// Copies the list, so later changes to the caller's list do not change what undo and
			// redo touch.
			this.measurements = new ArrayList<>(measurements);
		}

		@Override
		public void undo() {
			super.undo();
			SceneModel sceneModel = J3D_INSTANCE.getSceneModel();
			for (MeasurementVisualization m : this.measurements) {
				String id = m.getKey();
				sceneModel.removeTemporaryVisualization(id);
				sceneModel.removeOverlay(id);
				dimensionCache.remove(id);
				// reset the previously highlighted components
				if (m instanceof VolumeMeasurement vm) {
					SEntity component = vm.getComponent();
					sceneModel.resetHighlighted(component);
					sceneModel.resetMaterialInfoNoRender(component);
				}
			}
		}

		@Override
		public void redo() {
			super.redo();
			for (MeasurementVisualization m : this.measurements) {
				VisualizationPlugin.getInstance().visualize(m);
				// restore the dimension cache entry on redo
				if (m instanceof Dimension d) {
					dimensionCache.put(d.getKey(), d);
				}
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Cancels the measurement in progress. Escape is set as the accelerator and shown in the
	 * tooltip, and the stroke is registered for key release.
	 */
	private class CancelMeasurementAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private CancelMeasurementAction() {
			super("DimensionAction.CancelMeasurementAction", J3D_INSTANCE.getResources(), LicenseRequirement.FOR_ANY);
			this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
			Shortcuts.addAcceleratorToTooltip(this);
			this.setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent event) {
			DimensionAction.this.cancelRectangleOperation();
		}
	}

	/**
	 * Popup-menu entry that runs `removeAllMeasurements` on the enclosing action.
	 */
	private class RemoveAllMeasurementsAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private RemoveAllMeasurementsAction() {
			super("DimensionAction.RemoveAllMeasurementsAction", J3D_INSTANCE.getResources(), LicenseRequirement.FOR_ANY);
			this.setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent event) {
			DimensionAction.this.removeAllMeasurements();
		}
	}
}
