package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Action for panning and zooming the 3D scene.
 */
@ExtensionInterface
final class PanAction extends NavigationBehaviorAction {

    private final String info =
            Java3dPlugin.getInstance().getResources().getString("PanAction.INFO");

    private static final long serialVersionUID = 1L;

    static final Cursor panCursor;

    static {
        final ImageIcon icon = Icons.getIcon( "/icons/3d/pan_cursor_32x32.png" );
        // Hotspot (16, 16) centres the 32x32 cursor image on the pointer.
        panCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(),
            new Point( 16, 16 ), "panCursor" );
    }

    /**
     * Creates the pan action for the given view.
     *
     * @param view The 3D view
     * @param forwarder The event forwarder passed on to the navigation behavior
     */
    PanAction( ThreeDView view, BehaviorEventForwarder forwarder ) {

        super( view, "PanAction", LicenseRequirement.FOR_ANY, forwarder );
        ShortcutsManager.getInstance().setupKeyStroke( this, UIAction.PAN_MODE );
    }

    @Override
    public void processMouseEvent( MouseEvent sourceEvent, MouseEvent realEvent ) {

        // Mouse dragged
        if ( sourceEvent.getID() == MouseEvent.MOUSE_DRAGGED &&
            realEvent.getID() == MouseEvent.MOUSE_DRAGGED &&
            SwingUtilities.isLeftMouseButton( sourceEvent ) && SwingUtilities.isLeftMouseButton(
            realEvent )) {

            int dx = realEvent.getX() - sourceEvent.getX();
            int dy = realEvent.getY() - sourceEvent.getY();

            // The left mouse button + ctrl or shift or both triggers rotation.
            if ( Utils.isMultiSelectEvent( sourceEvent ) || sourceEvent.isShiftDown() ) {

                setCursor( RotateAction.rotateCursor );
                RotateAction.rotateView( view, dx, dy );

            } else {

                setCursor( panCursor );
                // Screen y grows downward, so dy is negated before being passed as camera
                // movement.
                panCamera( view, dx, -dy, true );
            }
        }
        // Left mouse button pressed
        else if ( sourceEvent.getID() == MouseEvent.MOUSE_PRESSED &&
            SwingUtilities.isLeftMouseButton( sourceEvent )) {

            // The pivot is picked on press so that the following drags pan or rotate relative to
            // it.
            Point3d pickedPoint = getBestPivotPoint( sourceEvent );
            if ( Utils.isMultiSelectEvent( sourceEvent ) || sourceEvent.isShiftDown() ) {

                RotateAction.setPivotPoint2( view, pickedPoint );
                RotateAction.setPivotVisible( true );

            } else {

                setPivotPoint( pickedPoint );
            }
        } else {

            super.processMouseEvent( sourceEvent, realEvent );
        }
    }

    @Override
    public void performAction( ActionEvent e ) {

        super.performAction( e );

        Application.getApplication().getStatus().setInfoText( info );
        // Clears the Location indicator while this mode is active.
        Application.getApplication().getStatus().updateIndicator( "Location", "" );

    }

    /**
     * Pans the camera, taking into account the orthogonal properties.
     *
     * @param dx horizontal movement
     * @param dy vertical movement
     */
    static void panCamera( ThreeDView view, double dx, double dy, boolean fast ) {

        Camera c = view.getCanvasPanel().getCamera();

        // With zero deltas the orthographic branch is skipped, and the else branch ends in a zero
        // move.
        if ( c.isOrthogonalMode() && ( dx != 0 || dy != 0 ) ) {

            double scale = c.getOrthoScale();
            // Orthographic panning scales with the view scale. A scale of 2000 gives 2 units per
            // pixel of drag.
            double factor = 1E-3 * scale;
            c.move( dx * factor, dy * factor, 0, false );
        } else {

            if ( fast ) {
                Vector3d pos = new Vector3d();
                c.getPosition( pos );

                // The distance is clamped to [1E4, 1E6], so the factor below stays between 10 and
                // 1000 units per pixel. For example, a distance of 5E5 gives a factor of 500, and
                // a 3-pixel drag moves 1500.
                double length = GeomUtils.distance( pivotPoint, pos );
                length = Math.min( length, 1E6 );
                length = Math.max( length, 1.0E4 );

                final double factor = 1E-3 * length;

                dx *= factor;
                dy *= factor;
            }

            c.move( dx, dy, 0, false );
        }
    }

    /**
     * Zooms the camera, taking into account the orthogonal properties.
     *
     * @param dy zoom amount
     */
    static void zoomCamera( ThreeDView view, double dy, boolean fast ) {

        Camera c = view.getCanvasPanel().getCamera();

        if ( c.isOrthogonalMode() && dy != 0 ) {

            double scale = c.getOrthoScale();

            // Only the sign of dy matters here: each call shrinks or grows the scale by 8%,
            // whatever dy's magnitude.
            final double factor = dy < 0 ? 0.92 : 1.08;

            c.setOrthoScale( factor * scale );
            c.cameraChanged();
        } else {

            if ( fast ) {
                Vector3d pos = new Vector3d();
                c.getPosition( pos );

                // Same clamping as in panCamera, so zoom speed follows the distance to the pivot.
                double length = GeomUtils.distance( pivotPoint, pos );
                length = Math.min( length, 1E6 );
                length = Math.max( length, 1.0E4 );

                final double factor = 1E-3 * length;

                dy *= factor;
            }

            c.move( 0, 0, dy, false );
        }
    }

    /**
     * Update pivot point according to a location close to camera or
     * position where camera is currently looking at.
     *
     * @param useClosestLocation Controls how to determine the pivot point.
     *        <code>true</code> value means to use the closest location, and
     *        <code>false</code> means to choose the point where camera is currently looking at.
     */
    static void updatePivotPoint( ThreeDView view, boolean useClosestLocation ) {

        final Point3d cp = new Point3d();
        view.getCanvasPanel().getCamera().getPosition( cp );

        if (useClosestLocation) {

            final ModelLocation disc =
                Java3dPlugin.getInstance().getSceneModel().getClosestLocation( cp );

            // With no model location found, the previous pivot is kept.
            if ( disc != null ) {
                disc.getCenter( pivotPoint );
            }

        } else {

            Vector3d dir = new Vector3d();
            view.getCanvasPanel().getCamera().getDirection( dir );
            // The pivot is placed 10000 times the direction vector ahead of the camera.
            dir.scale( 10000 );

            cp.add( dir );
            pivotPoint.set( cp );
        }
    }
}
