/*
 * Runs a first-person walk mode for the 3D view. The key and mouse handlers only record which walk
 * keys, free-look keys, modifiers and left mouse button are held. processElapsedTime later turns
 * those flags into camera moves and rotations, scaled by the elapsed time, so the flags are the
 * state the two paths share. Mouse events other than left-button ones go to the superclass
 * handler. Most unrelated keys clear the movement flags and then go to the superclass. Activating
 * the action resets the horizon, hides spaces, shows an info text and turns off the camera's
 * orthogonal mode.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.KeyEventUtils;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

@ExtensionInterface
final class WalkAction extends NavigationBehaviorAction {
    private static final long serialVersionUID = 1L;
    /**
     * Time in milliseconds of the last left-button press. processElapsedTime starts mouse walking
     * only once the button has been held for more than 200 ms after this moment.
     */
    private long pressedTime = 0;
    /**
     * Shift triples the walking distance and doubles the turning angle per tick. Alt makes
     * vertical mouse offset tilt the camera instead of moving it forward or backward.
     */
    private boolean isShiftDown = false;
    private boolean isAltDown = false;
    private boolean isMouseLeftButtonDown = false;
    /**
     * Set by the walk shortcuts. Up and down move the camera along its z axis, and left and right
     * turn it.
     */
    private boolean isUpKeyDown = false;
    private boolean isDownKeyDown = false;
    private boolean isLeftKeyDown = false;
    private boolean isRightKeyDown = false;
    /**
     * Set by the free-look shortcuts. Look up and down tilt only while the matching walk flag is
     * clear, while look left and right turn exactly like the walk flags.
     */
    private boolean isLookUpKeyDown = false;
    private boolean isLookDownKeyDown = false;
    private boolean isLookLeftKeyDown = false;
    private boolean isLookRightKeyDown = false;
    private final String info;

    /**
     * Shared by every instance and loaded once in the static block. The hotspot (16, 16) is the
     * centre of each 32x32 image.
     */
    private static final Cursor forwardCursor;
    private static final Cursor backwardCursor;
    private static final Cursor turnLeftCursor;
    private static final Cursor turnRightCursor;

    static {
        // load custom cursors
        ImageIcon icon = Icons.getIcon("/icons/3d/move_forward_cursor_32x32.png");
        forwardCursor = Toolkit.getDefaultToolkit()
                .createCustomCursor(icon.getImage(), new Point(16, 16), "forwardCursor");

        icon = Icons.getIcon("/icons/3d/move_backward_cursor_32x32.png");
        backwardCursor = Toolkit.getDefaultToolkit()
                .createCustomCursor(icon.getImage(), new Point(16, 16), "backwardCursor");

        icon = Icons.getIcon("/icons/3d/turn_left_cursor_32x32.png");
        turnLeftCursor = Toolkit.getDefaultToolkit()
                .createCustomCursor(icon.getImage(), new Point(16, 16), "turnLeftCursor");

        icon = Icons.getIcon("/icons/3d/turn_right_cursor_32x32.png");
        turnRightCursor = Toolkit.getDefaultToolkit()
                .createCustomCursor(icon.getImage(), new Point(16, 16), "turnRightCursor");
    }

    /**
     * Registers the keystroke that enters walk mode, plus the shortcuts for walking, speeding up,
     * elevating, lowering and collision-checked walking. The info text shown on activation is read
     * once here.
     */
    WalkAction(ThreeDView view, BehaviorEventForwarder composer) {
        super(view, "WalkAction", LicenseRequirement.FOR_ANY, composer);
        ShortcutsManager manager = ShortcutsManager.getInstance();
        manager.setupKeyStroke(this, UIAction.WALK_MODE);
        info = Java3dPlugin.getInstance().getResources().getString("WalkAction.INFO");
        manager.setupMultipleActions(
                this,
                UIAction.WALK_FORWARD,
                UIAction.WALK_BACKWARD,
                UIAction.WALK_LEFT,
                UIAction.WALK_RIGHT,
                UIAction.WALK_FASTER,
                UIAction.ELEVATE,
                UIAction.LOWER,
                UIAction.COLLISION_DETECTION_WALK);
    }

    @Override
    public void performAction(ActionEvent event) {
        super.performAction(event);
        resetHorison(true);
        showSpaces(false);
        Application.getApplication().getStatus().setInfoText(info);
        view.getCanvasPanel().getCamera().setOrthogonalMode(false);
    }

    @Override
    public void processMouseEvent(MouseEvent baseMouseEvent, MouseEvent clickEventTranslated) {
        // Any left-button event, including drags, refreshes the Shift and Alt state and clears the
        // four walk key flags. The look flags are left as they are.
        if (SwingUtilities.isLeftMouseButton(baseMouseEvent)) {
            if (baseMouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                isMouseLeftButtonDown = true;
                pressedTime = System.currentTimeMillis();
            }
            else if (baseMouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
                // Releasing the button restores the default cursor, because mouse walking may have
                // swapped it.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                isMouseLeftButtonDown = false;
            }
            isShiftDown = baseMouseEvent.isShiftDown();
            isAltDown = baseMouseEvent.isAltDown();
            isRightKeyDown = false;
            isLeftKeyDown = false;
            isDownKeyDown = false;
            isUpKeyDown = false;
        }
        else {
            super.processMouseEvent(baseMouseEvent, clickEventTranslated);
        }
    }

    @Override
    public void processKeyEvent(KeyEvent baseKeyEvent, KeyEvent clickEventTranslated) {
        // A typed event has no key code, so it could reach the final branch and clear every flag;
        // only presses and releases are handled.
        if (baseKeyEvent.getID() == KeyEvent.KEY_TYPED) {
            return;
        }
        // True on press and false on release, so each branch below both sets and clears its own
        // flag.
        boolean keyDown = baseKeyEvent.getID() == KeyEvent.KEY_PRESSED;
        // The branches are tested in order and the first matching shortcut wins. Walk shortcuts
        // are matched with a false third argument, while free-look shortcuts use the two-argument
        // form.
        if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.WALK_FORWARD, baseKeyEvent, false)) {
            setCursor(forwardCursor);
            isUpKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.WALK_BACKWARD, baseKeyEvent, false)) {
            setCursor(backwardCursor);
            isDownKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.WALK_LEFT, baseKeyEvent, false)) {
            setCursor(turnLeftCursor);
            isLeftKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.WALK_RIGHT, baseKeyEvent, false)) {
            setCursor(turnRightCursor);
            isRightKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.FREE_LOOK_ABOVE, baseKeyEvent)) {
            setCursor(forwardCursor);
            isLookUpKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.FREE_LOOK_BELOW, baseKeyEvent)) {
            setCursor(backwardCursor);
            isLookDownKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.FREE_LOOK_LEFT, baseKeyEvent)) {
            setCursor(turnLeftCursor);
            isLookLeftKeyDown = keyDown;
        }
        else if (KeyEventUtils.isKeyEventMatchingShortcut(UIAction.FREE_LOOK_RIGHT, baseKeyEvent)) {
            setCursor(turnRightCursor);
            isLookRightKeyDown = keyDown;
        }
        else if (baseKeyEvent.getKeyCode() == KeyEvent.VK_ALT) {
            isAltDown = baseKeyEvent.isAltDown();
        }
        else if (baseKeyEvent.getKeyCode() == KeyEvent.VK_SHIFT) {
            isShiftDown = baseKeyEvent.isShiftDown();
        }
        else {
            // Any other key resets the cursor and all eight movement flags before the event goes
            // to the superclass.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            isRightKeyDown = false;
            isLeftKeyDown = false;
            isDownKeyDown = false;
            isUpKeyDown = false;
            isLookRightKeyDown = false;
            isLookLeftKeyDown = false;
            isLookDownKeyDown = false;
            isLookUpKeyDown = false;
            super.processKeyEvent(baseKeyEvent, clickEventTranslated);
        }
    }

    // Applies a dead zone to a normalized mouse coordinate and clamps it to [-1, 1]
    private static double applyDeadZone(double coord, double deadZone) {
        // With deadZone 0.1: 0.05 gives 0, 0.55 gives (0.55 - 0.1) / 0.9 = 0.5, and -0.55 gives
        // -0.5. Values past ±1 are clamped, so 1.5 gives 1.0. Just outside the zone the output
        // starts near 0 and reaches ±1 at the edges, with no jump.
        if (Math.abs(coord) < deadZone) {
            // We have to define a dead zone
            return 0.0;
        }
        else if (coord < -1.0) {
            return -1.0;
        }
        else if (coord > 1.0) {
            return 1.0;
        }
        else if (coord < 0.0) {
            return (coord + deadZone) / (1.0 - deadZone);
        }
        else if (coord > 0.0) {
            return (coord - deadZone) / (1.0 - deadZone);
        }
        return coord;
    }

    @Override
    public void processElapsedTime(long elapsedTime, MouseEvent localMouseEvent) {
        // Step sizes grow linearly with elapsed time. For example, 20 ms gives normDist 80 and
        // normAng 7, or 240 and 14 with Shift held.
        double normDist = 4.0 * elapsedTime;
        double normAng = 0.35 * elapsedTime;

        // Using shift will make the movement faster
        if (isShiftDown) {
            normDist *= 3;
            normAng *= 2;
        }

        // A click shorter than 200 ms never counts as a mouse walk, so quick clicks do not move
        // the camera.
        boolean isActiveMouseWalk =
                isMouseLeftButtonDown
                        && (System.currentTimeMillis() - pressedTime > 200L);

        // Calculate and set the linear translations
        Camera camera = view.getCanvasPanel().getCamera();
        // Mouse walking also needs a mouse event; with a null event only the keyboard flags act.
        if (isActiveMouseWalk && localMouseEvent != null) {
            double halfWidth = view.getCanvasPanel().getWidth() / 2.0;
            double halfHeight = view.getCanvasPanel().getHeight() / 2.0;
            // Offset of the pointer from the canvas centre in pixels.
            double dx = localMouseEvent.getX() - halfWidth;
            double dy = localMouseEvent.getY() - halfHeight;
            // Normalized so that the left or top edge is -1 and the right or bottom edge is +1.
            // For example, width 800 and x 600 give dx 200 and 200 / 400 = 0.5, which the dead
            // zone turns into about 0.444.
            double zigzagDiffX = dx / halfWidth;
            double zigzagDiffY = dy / halfHeight;
            final double deadZoneWidth = 0.1;
            zigzagDiffX = applyDeadZone(zigzagDiffX, deadZoneWidth);
            zigzagDiffY = applyDeadZone(zigzagDiffY, deadZoneWidth);

            // Apply rotations
            if (isAltDown) {
                // Move camera up-down
                camera.rotate(-zigzagDiffY * normAng, 0.0, 0.0);
            }
            else {
                // Move forward-backward
                resetHorison(false);
                // resetHorison(false) runs first. A pointer below the centre gives positive Y and
                // moves along +z like the backward key, and a pointer above the centre moves along
                // -z like the forward key.
                camera.move(0.0, 0.0, zigzagDiffY * normDist, true);
                // Collision is checked after every translation, on both the mouse path and the
                // keyboard path.
                collisionCheck();
            }

            // Set the custom cursor based on the mouse position
            if (zigzagDiffX < 0.0) {
                // Horizontal offset takes priority for the cursor. The forward or backward cursor
                // shows only when the horizontal offset lies inside the dead zone.
                setCursor(turnLeftCursor);
            }
            else if (zigzagDiffX > 0.0) {
                setCursor(turnRightCursor);
            }
            else if (zigzagDiffY < 0.0) {
                setCursor(forwardCursor);
            }
            else if (zigzagDiffY > 0.0) {
                setCursor(backwardCursor);
            }
            else {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            // Yaw from horizontal offset is applied whether or not Alt is held. A pointer right of
            // centre turns right, with the same sign as the right key.
            camera.rotate(0.0, -zigzagDiffX * normAng, 0.0); // Move left-right
        }
        // The walk flag takes precedence over the look flag on the same axis. Forward and backward
        // are separate ifs, so holding both cancels out.
        if (isUpKeyDown) {
            // Move forward
            camera.move(0.0, 0.0, -normDist, true);
            collisionCheck();
        }
        else if (isLookUpKeyDown) {
            // A positive x rotation tilts up; the look-down branch uses the negative angle.
            camera.rotate(normAng, 0.0, 0.0); // Tilt up
        }
        // Backward is the +z direction, the opposite of forward.
        if (isDownKeyDown) {
            // Move backward
            camera.move(0.0, 0.0, normDist, true);
            collisionCheck();
        }
        else if (isLookDownKeyDown) {
            camera.rotate(-normAng, 0.0, 0.0); // Tilt down
        }
        // Left and right are independent, so holding both gives zero net turn.
        if (isLeftKeyDown || isLookLeftKeyDown) {
            camera.rotate(0.0, normAng, 0.0); // Turn left
        }
        if (isRightKeyDown || isLookRightKeyDown) {
            camera.rotate(0.0, -normAng, 0.0); // Turn right
        }

        // The superclass handles the elapsed time only after this tick's camera changes are
        // applied.
        super.processElapsedTime(elapsedTime, localMouseEvent);
    }
}
