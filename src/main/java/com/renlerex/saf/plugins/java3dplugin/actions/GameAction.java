/*
 * Runs a first-person "game" navigation mode in the 3D view. processKeyEvent turns movement
 * shortcuts into held-key flags, and processElapsedTime reads those flags on each tick to move the
 * camera by an amount scaled by the elapsed time. While game mode is on, the same tick turns
 * pointer motion into camera rotation and warps the pointer back toward the canvas centre.
 * performAction enters game mode. A non-middle mouse press, the exit shortcut or the toggle
 * shortcut leaves it. Fly mode runs alongside game mode, forces collision off and changes the last
 * argument of every camera move.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.KeyEventUtils;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * An action to enable the game movement mode.
 *
 */
@ExtensionInterface
final class GameAction
    extends NavigationBehaviorAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Cursor with no visible pixels, set on every tick while game mode is on so the pointer is
     * hidden during mouse-look.
     */
    private static final Cursor blankCursor;
    static
    {
        // The 16x16 pixel array is all zeros, and with the default ARGB colour model of
        // MemoryImageSource every pixel has zero alpha, so the image is fully transparent.
        Image cursorImage =
            Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(16, 16, new int[16 * 16],
                0, 16));
        blankCursor =
            Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(0, 0),
                "transparentCursor");
    }

    /**
     * Status-bar texts, read once in the constructor so mode switches need no resource lookups.
     */
    private final String info;
    private final String gameModeOn;
    private final String gameModeOff;
    private final String flyModeOn;
    private final String flyModeOff;

    /**
     * Gates the movement flags and the mouse-look block in processElapsedTime; while false, key
     * presses cannot set a movement flag.
     */
    private boolean isGameMode = false;
    /**
     * Movement flags are written only by processKeyEvent and exitGameMode, and read by
     * processElapsedTime on each tick, so the camera keeps moving for as long as a flag stays
     * true.
     */
    private boolean isUpKeyDown = false;
    private boolean isDownKeyDown = false;
    private boolean isLeftKeyDown = false;
    private boolean isRightKeyDown = false;
    /**
     * Triples the movement speed in processElapsedTime; unlike the movement flags it is tracked
     * even outside game mode.
     */
    private boolean isShiftDown = false;
    private boolean isFlyMode = false;
    /**
     * Screen position of the pointer at the previous game-mode tick, used to compute the rotation
     * delta.
     */
    private Point lasGameEvent = new Point();
    /**
     * Accumulates elapsedTime between focus requests; reset to zero each time it passes 1000.
     */
    private long lastFocusCheck = 0;
    // Used to move the mouse pointer back to the center of the canvas.
    private Robot robot = null;

    GameAction( ThreeDView view,
        BehaviorEventForwarder processor )
    {
        // Registers the game-mode keystroke and the movement, mode and collision shortcuts on this
        // action, then loads the status texts.
        super( view, "GameAction", LicenseRequirement.FOR_ANY, processor );

        ShortcutsManager manager = ShortcutsManager.getInstance();
        manager.setupKeyStroke( this, UIAction.GAME_MODE );
        manager.setupMultipleActions(
            this,
            UIAction.MOVE_FORWARD,
            UIAction.MOVE_BACKWARD,
            UIAction.MOVE_FASTER,
            UIAction.STRAFE_LEFT,
            UIAction.STRAFE_RIGHT,
            UIAction.ELEVATE,
            UIAction.LOWER,
            UIAction.ENTER_EXIT_GAME_MODE,
            UIAction.ENTER_EXIT_FLY_MODE,
            UIAction.COLLISION_DETECTION_GAME );

        try
        {
            robot = new Robot();
        }
        catch( AWTException exception )
        {
            exception.printStackTrace();
        }

        // Each key must exist in the bundle, because ResourceBundle.getString throws
        // MissingResourceException for a missing key.
        ResourceBundle resources = Java3dPlugin.getInstance().getResources();
        info = resources.getString( "GameAction.INFO" );
        gameModeOn = resources.getString( "GameAction.gameModeOn.INFO" );
        gameModeOff = resources.getString( "GameAction.gameModeOff.INFO" );
        flyModeOn = resources.getString( "GameAction.flyModeOn.INFO" );
        flyModeOff = resources.getString( "GameAction.flyModeOff.INFO" );
    }

    @Override
    public void performAction( ActionEvent event )
    {
        // Enters game mode: the base action runs first, then the view is prepared, the camera is
        // switched out of orthogonal mode, and only then is the flag set and the pointer centred.
        super.performAction( event );

        resetHorison( true );
        showSpaces( false );

        Application.getApplication().getStatus().setInfoText( info );

        view.getCanvasPanel().getCamera().setOrthogonalMode( false );

        isGameMode = true;
        recenterMouse();
    }

    @Override
    public void processMouseEvent( MouseEvent e,
        MouseEvent inputEvent )
    {
        boolean middleMouse = SwingUtilities.isMiddleMouseButton( e );

        // Any press other than the middle button leaves game mode; the event is still passed to
        // the base class in every case.
        if( isGameMode && e.getID() == MouseEvent.MOUSE_PRESSED && !middleMouse )
        {
            exitGameMode();
        }

        super.processMouseEvent( e, inputEvent );
    }

    /**
     * Converts the canvas centre to screen coordinates before moving the pointer, because Robot
     * works in screen space; for an 800x600 canvas the local point is (400, 300).
     */
    private void recenterMouse()
    {
        int centerX = view.getCanvasPanel().getWidth() / 2;
        int centerY = view.getCanvasPanel().getHeight() / 2;

        Point pt = new Point( centerX, centerY );
        SwingUtilities.convertPointToScreen( pt, view.getCanvasPanel() );
        if( robot != null )
        {
            robot.mouseMove( pt.x, pt.y );
        }
    }

    @Override
    public void processKeyEvent( KeyEvent e,
        KeyEvent inputEvent )
    {
        // KEY_TYPED events are dropped and are not forwarded to the base class either.
        if( e.getID() == KeyEvent.KEY_TYPED )
        {
            return;
        }

        // Alt combinations never change the movement or Shift flags, but they still reach the mode
        // shortcuts below.
        if( !e.isAltDown() )
        {
            boolean isPressed = e.getID() == KeyEvent.KEY_PRESSED;

            if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.MOVE_FORWARD, e, false ) )
            {
                // A press outside game mode sets the flag to false, and any release clears it, so
                // a flag can only become true while game mode is on.
                isUpKeyDown = isGameMode && isPressed;
            }
            else if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.MOVE_BACKWARD, e, false ) )
            {
                isDownKeyDown = isGameMode && isPressed;
            }
            else if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.STRAFE_LEFT, e, false ) )
            {
                isLeftKeyDown = isGameMode && isPressed;
            }
            else if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.STRAFE_RIGHT, e, false ) )
            {
                isRightKeyDown = isGameMode && isPressed;
            }
            else if( e.getKeyCode() == KeyEvent.VK_SHIFT )
            {
                // A press always sets the Shift flag; on release it stays set only when
                // Utils.isMultiSelectEvent returns true for the event.
                isShiftDown = Utils.isMultiSelectEvent( e ) || isPressed;
            }
        }

        if( e.getID() == KeyEvent.KEY_RELEASED )
        {
            // Mode shortcuts act on key release. The exit shortcut is checked first, so a key
            // bound to both exit and toggle only exits.
            if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.EXIT_GAME_MODE, e ) )
            {
                exitGameMode();
            }
            else if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.ENTER_EXIT_GAME_MODE, e ) )
            {
                toggleGameMode();
            }
            else if( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.ENTER_EXIT_FLY_MODE, e ) )
            {
                toggleFlyMode();
            }
        }

        // Pass the event on only while no movement key is held down
        if( !( isUpKeyDown || isDownKeyDown || isLeftKeyDown || isRightKeyDown ) )
        {
            super.processKeyEvent( e, inputEvent );
        }
    }

    /**
     * Clears every movement flag so the camera stops on the next tick. The status text changes
     * only when game mode was actually on. The Shift and fly flags are left as they are.
     */
    private void exitGameMode()
    {
        if( isGameMode )
        {
            Application.getApplication().getStatus().setInfoText( gameModeOff );
        }

        isRightKeyDown = false;
        isLeftKeyDown = false;
        isDownKeyDown = false;
        isUpKeyDown = false;
        isGameMode = false;
        setCursor( Cursor.getDefaultCursor() );
    }

    private void toggleGameMode()
    {
        // Turning the mode on centres the pointer; the cursor is hidden only on the next
        // processElapsedTime tick.
        isGameMode = !isGameMode;
        if( isGameMode )
        {
            recenterMouse();
            Application.getApplication().getStatus().setInfoText( gameModeOn );
        }
        else
        {
            Application.getApplication().getStatus().setInfoText( gameModeOff );
            setCursor( Cursor.getDefaultCursor() );
        }
    }

    private void toggleFlyMode()
    {
        // Fly mode is independent of game mode; its on-message appends the inherited collisionOff
        // text because collision is reported off while flying.
        isFlyMode = !isFlyMode;
        if( isFlyMode )
        {
            Application.getApplication()
                .getStatus()
                .setInfoText( flyModeOn + " " + collisionOff );
        }
        else
        {
            Application.getApplication().getStatus().setInfoText( flyModeOff );
        }
    }

    @Override
    protected boolean isCollisionModeOn()
    {
        // While flying, collision is always reported off, whatever the base class holds.
        return !isFlyMode ? super.isCollisionModeOn() : false;
    }

    @Override
    protected void toggleCollisionMode()
    {
        // Toggling is ignored while flying, so the base collision setting is kept for when fly
        // mode ends.
        if( !isFlyMode )
        {
            super.toggleCollisionMode();
        }
    }

    @Override
    public void processElapsedTime( long elapsedTime,
        MouseEvent event )
    {
        // Base speed is 4 units of distance per unit of elapsed time, or 12 while Shift is held;
        // for elapsedTime 20, moving forward shifts the camera by z -80, or -240 when running.
        double coeff = 4;

        // Running
        if( isShiftDown )
        {
            coeff *= 3;
        }

        Camera camera = view.getCanvasPanel().getCamera();

        // Each direction is applied independently, so opposite keys cancel out and forward plus
        // left moves diagonally; collisionCheck runs after each single move.
        if( isUpKeyDown )
        {
            // Negative z moves forward. The last argument is true unless fly mode is on.
            camera.move( 0, 0, -coeff * elapsedTime, !isFlyMode );
            collisionCheck();
        }

        if( isDownKeyDown )
        {
            camera.move( 0, 0, coeff * elapsedTime, !isFlyMode );
            collisionCheck();
        }

        if( isLeftKeyDown )
        {
            camera.move( -coeff * elapsedTime, 0, 0, !isFlyMode );
            collisionCheck();
        }

        if( isRightKeyDown )
        {
            camera.move( coeff * elapsedTime, 0, 0, !isFlyMode );
            collisionCheck();
        }

        if( isGameMode )
        {
            setCursor( blankCursor );
        }

        if( isGameMode )
        {
            // make sure the canvas still has focus and we're receiving key presses
            lastFocusCheck += elapsedTime;
            // The canvas can lose keyboard focus, and key releases would then be missed and leave
            // movement flags set, so focus is requested again about every 1000 units of elapsed
            // time.
            if( lastFocusCheck > 1000 )
            {
                lastFocusCheck = 0;
                view.requestFocus();
            }

            Point newLocation = MouseInfo.getPointerInfo().getLocation();
            // The delta is previous minus current position, so moving the pointer right gives a
            // negative offsetX.
            double offsetX = lasGameEvent.x - newLocation.getX();
            double offsetY = lasGameEvent.y - newLocation.getY();

            // ***************
            // Rotate camera
            // ***************
            // ignore large jumps of the pointer
            final int maxDistance = 50;
            // For example, a pointer moved 10 px right and 4 px down gives offsetX -10 and offsetY
            // -4, and the camera rotates by (-2, -5, 0). A jump of 50 px or more on either axis,
            // such as the Robot warp back to centre, is discarded.
            if( Math.abs( offsetX ) < maxDistance && Math.abs( offsetY ) < maxDistance )
            {
                final double sensitivity = 0.5;
                view.getCanvasPanel().getCamera().rotate(
                    sensitivity * offsetY,
                    sensitivity * offsetX,
                    0 );
            }

            // Updated even when the delta was discarded, so the next delta is measured from the
            // position after the jump.
            lasGameEvent.setLocation( newLocation );

            // Move the pointer back to the canvas center when it gets too far from it.

            int centerX = view.getCanvasPanel().getWidth() / 2;
            int centerY = view.getCanvasPanel().getHeight() / 2;

            Point screenPt = new Point( centerX, centerY );

            SwingUtilities.convertPointToScreen( screenPt, view.getCanvasPanel() );

            // Warps the pointer once it is half the canvas width or height away from the centre,
            // which means it has reached the canvas edge; on an 800-wide canvas that is 400 px
            // horizontally.
            if( Math.abs( newLocation.x - screenPt.x ) >= centerX
                || Math.abs( newLocation.y - screenPt.y ) >= centerY )
            {
                recenterMouse();
            }
        }

        // The base class always gets the tick, after this action has moved and rotated the camera.
        super.processElapsedTime( elapsedTime, event );
    }
}
