package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * An action that gives user ability to rotate view: drag mouse to rotate camera around the current
 * pivot point.
 */
@ExtensionInterface
final class RotateAction
    extends NavigationBehaviorAction
{
    private static final long serialVersionUID = 1L;

    private final String info = Java3dPlugin.getInstance().getResources().getString("RotateAction.INFO");

    /**
     * Camera-to-pivot distance used for the last build of the pivot lines. It is static, so every
     * instance shares one pivot.
     */
    private static double pivotDistance = 1000;

    /**
     * Stays null until the first setPivotPoint2 call builds the lines.
     */
    private static VisualizationEntity pivotEntity = null;

    // Custom rotate cursor.
    static final Cursor rotateCursor;
    static
    {
        ImageIcon icon = Icons.getIcon("/icons/3d/spin_cursor_32x32.png");
        // The hotspot (16, 16) is the centre of the 32x32 icon, so the cursor's active point sits
        // in the middle of the image.
        rotateCursor =
            Toolkit.getDefaultToolkit()
                .createCustomCursor(icon.getImage(), new Point(16, 16), "rotateCursor");
    }

    /**
     * Set on press and consumed by the first drag. The pivot marker therefore appears only once a
     * drag starts, not on a plain click.
     */
    private boolean visualizePivot = false;

    private static final Color3f pivotColor = new Color3f(1.0f, 0.0f, 1.0f);

    RotateAction(ThreeDView view, BehaviorEventForwarder eventForwarder)
    {
        super(view, "RotateAction", LicenseRequirement.FOR_ANY, eventForwarder);

        ShortcutsManager shortcutsManager = ShortcutsManager.getInstance();
        shortcutsManager.setupKeyStroke(this, UIAction.SPIN_MODE);
        shortcutsManager.setupMultipleActions(this, UIAction.CONTINUOUS_SPIN);
    }

    /**
     * Performs action.
     *
     * @param event the action event
     */
    @Override
    public void performAction(ActionEvent event)
    {
        super.performAction(event);
        Application.getApplication().getStatus().setInfoText(info);
        Application.getApplication().getStatus().updateIndicator("Location", "");
    }

    @Override
    public void processMouseEvent(MouseEvent event, MouseEvent clickEvent)
    {
        // A left press moves the pivot to the point under the mouse but does not show it yet.
        if (event.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(event)) {
            // Set pivot point to point under mouse
            Point3d pivotNew = getBestPivotPoint(event);
            setPivotPoint2(view, pivotNew);
            visualizePivot = true;

        } else if (event.getID() == MouseEvent.MOUSE_RELEASED && SwingUtilities.isLeftMouseButton(event)) {
            // Releasing the left button restores the cursor and hides the pivot marker.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setPivotVisible(false);
        } else if (event.getID() == MouseEvent.MOUSE_DRAGGED && clickEvent.getID() == MouseEvent.MOUSE_DRAGGED
                && SwingUtilities.isLeftMouseButton(event) && SwingUtilities.isLeftMouseButton(clickEvent)) {
            // Turn on pivot visualization if it is not on yet
            if (visualizePivot) {
                // Shown once per press; later drag events skip this because the flag is cleared.
                setPivotVisible(true);
                visualizePivot = false;
            }

            // Pan or rotate camera
            double dx = clickEvent.getX() - event.getX();
            // Offsets are clickEvent minus event. Panning passes -dy, so the vertical direction is
            // flipped for pan compared with rotation.
            double dy = clickEvent.getY() - event.getY();

            // If ctrl or shift is pressed we pan
            if (Utils.isMultiSelectEvent(event) || event.isShiftDown()) {
                // Holding the multi-select modifier or shift while dragging pans instead of
                // rotating.
                setCursor(PanAction.panCursor);
                PanAction.panCamera(view, dx, -dy, true);
            } else {
                setCursor(rotateCursor);
                rotateView(view, dx, dy);
            }
        } else {
            super.processMouseEvent(event, clickEvent);
        }
    }

    static void rotateView(ThreeDView view, double dx, double dy)
    {
        // Rotate camera from pivot point
        view.getCanvasPanel().getCamera().pivotAroundPoint(dx, dy, pivotPoint);
    }

    /**
     * Apply the pivot point visualization.
     *
     * @param pivotOn, if true the pivot point visualization is switched on, otherwise -- switched
     *         off
     */
    static void setPivotVisible(boolean pivotOn)
    {
        if (pivotOn) {
            VisualizationPlugin.getInstance().getVisualizer().visualize(pivotEntity);
        } else {
            Java3dPlugin.getInstance().getSceneModel().removeTemporaryVisualization("Pivot");
        }
    }

    /**
     * Pivot point is set to a new position also 3D visualization of pivot point is re-build.
     *
     * @param view the view whose camera position is used
     * @param pivot the position to where the pivot point is set
     */
    static void setPivotPoint2(ThreeDView view, Point3d pivot)
    {
        Point3d camPos = new Point3d();
        view.getCanvasPanel().getCamera().getPosition(camPos);
        double distance = camPos.distance(pivot);

        // The lines are rebuilt only when needed: no entity exists yet, the pivot moved more than
        // 10 along any axis, or the camera distance changed by more than 1000. Otherwise the
        // existing marker is kept as it is.
        if (pivotEntity == null
                || !pivotPoint.epsilonEquals(pivot, 10)
                || Math.abs(pivotDistance - distance) > 1000.0) {
            // pivotPoint must be updated before buildPivotLines, which translates the new entity
            // to pivotPoint.
            pivotPoint.set(pivot);
            pivotDistance = distance;
            buildPivotLines(pivot, distance);
        }
    }

    @SuppressFBWarnings(
                        value = "UM_UNNECESSARY_MATH",
                        justification = "Not called often and code readability")
    private static void buildPivotLines(Point3d pivotPos, double distance)
    {
        ArrayList<Point3d> points = new ArrayList<Point3d>();

        // Builds three circles (XY, YZ and XZ planes) of 32 segments each: 6 points per step, 192
        // points in total.
        int numberOfPoints = 32;
        // Radius grows with the camera distance, but is at least 100
        double radius = Math.max(0.01 * distance, 100);
        // oldX and oldZ hold the cosine and sine terms of the previous point on the circle.
        double oldX = Math.cos(0) * radius;
        double oldZ = Math.sin(0) * radius;

        double stride = Math.PI * 2 / numberOfPoints;

        // i runs from 1 to 32, so the last theta is exactly 2π and each circle closes on its start
        // point.
        for (int i = 1; i <= numberOfPoints; i++) {
            double theta = stride * i;
            double newX = Math.cos(theta) * radius;
            double newY = Math.sin(theta) * radius;

            // Horizontal (X & Y)
            points.add(new Point3d(oldX, oldZ, 0));
            points.add(new Point3d(newX, newY, 0));

            // Vertical (Y & Z)
            points.add(new Point3d(0, oldX, oldZ));
            points.add(new Point3d(0, newX, newY));

            // Vertical (Z & X)
            points.add(new Point3d(oldX, 0, oldZ));
            points.add(new Point3d(newX, 0, newY));

            oldX = newX;
            oldZ = newY;
        }

        // Points are built around the origin, and the translation then places them at the pivot.
        pivotEntity = new LineArrayEntity(points, pivotColor, 0.0f, 2.0f);
        pivotEntity.setTranslation(pivotPoint);
        // Clipping is off, so section planes never hide the marker.
        pivotEntity.setUseClipping(false);
        // "Pivot" must match the key removed in setPivotVisible(false).
        pivotEntity.setUserData("Pivot");
    }

}
