/*
 * Turns mouse, wheel, touch and key input on a 3D view into camera pan, rotate and zoom calls on
 * PanAction, RotateAction and the zoom actions, and adds a collision pass used while walking. Key
 * presses only set or clear motion flags in processKeyEvent; processElapsedTime later reads those
 * flags on each time step and converts them into pan, rotate and zoom amounts. A middle-button
 * press picks a pivot through getBestPivotPoint before later drags rotate or pan around it. The
 * pivot point, collision mode, eye height, last gesture time and last highlighted door are static,
 * so every instance shares them. collisionCheck updates the location indicator and door highlight,
 * then corrects camera height over floors and pushes the camera away from nearby walls.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.multitouch.TouchGesture;
import com.renlerex.saf.core.util.filters.ClassesFilter;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.KeyEventUtils;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * <code>NavigationBehaviorAction</code> is a base class for navigation actions
 * driven by mouse, wheel, touch and key events
 *  
 *
 */
@ExtensionInterface
public class NavigationBehaviorAction extends BehaviorToggleAction
{
	private static final long serialVersionUID = 1L;
	/**
	 * Status texts shown by toggleCollisionMode, read once from the plugin resources in the
	 * constructor.
	 */
	protected final String collisionOn;
	protected final String collisionOff;

	/**
	 * Continuous navigation states set by keyboard shortcuts
	 */
	private boolean isPanUp;
	private boolean isPanDown;
	private boolean isPanLeft;
	private boolean isPanRight;
	private boolean isLower;
	private boolean isElevate;

	
	/**
	 * Rotation flags, set while their shortcut is held and turned into rotation amounts on each
	 * time step.
	 */
	private boolean isRotateUp;
	private boolean isRotateDown;
	private boolean isRotateLeft;
	private boolean isRotateRight;
	
	/**
	 * Zoom flags; on each time step only the sign of their sum matters, and a fixed zoom step of
	 * 0.2 is applied.
	 */
	private boolean isZoomIn;
	private boolean isZoomOut;
	
	/**
	 * Can only become true on a RotateAction instance, and is cleared whenever the action is
	 * performed.
	 */
	private boolean isAutoRotate;
	
	/**
	 * Static, so setPivotPoint on any instance moves the pivot for all of them; getBestPivotPoint
	 * falls back to it when nothing is picked.
	 */
	protected static final Point3d pivotPoint = new Point3d(); // coordinates where camera will rotate

	// Pivot for pinch to zoom
	private final Point3d pivotTouchPoint = new Point3d(); 
	/**
	 * Chosen when a zoom gesture starts and kept for later zoom gestures that arrive within 300 ms
	 * of the previous gesture.
	 */
	private boolean useTouchPivot = false;

	/**
	 * Static and refreshed after every gesture inside the canvas; a zoom more than 300 ms after
	 * the previous gesture picks a new touch pivot.
	 */
	private static long lastGestureTime = System.currentTimeMillis();

	// If collision mode is on, walking action keeps camera inside building
	private static boolean collisionMode = true;
	/**
	 * Scratch points reused by collisionCheck on every call; lastCameraPosition holds the position
	 * at the last full check.
	 */
	private final Point3d cameraPosition = new Point3d();	
	private final Point3d lastCameraPosition = new Point3d();
	private final Point3d pickSegmentStart = new Point3d();
	private final Point3d pickSegmentEnd = new Point3d();
	
	/**
	 * Default height of the eye above the floor, in the units passed to setEyeHeight; it sets both
	 * the floor ray and the target camera height.
	 */
	private static double eyeHeight = 1500;
	/**
	 * A floor correction is applied only when its size lies strictly between these two limits, so
	 * tiny drops cause no jitter and large ones are not followed.
	 */
	private final double MIN_WALK_DROP = 3.0; // limits to prevent exaggerated readjustments
	private final double MAX_WALK_DROP = 1200.0;
    	
	/**
	 * Component classes that the collision cylinder tests against; only hits on these push the
	 * camera back.
	 */
	private final ClassesFilter wallFilter = new ClassesFilter( 
			SObject.class,
			SRailing.class,
			SWall.class,
			SColumn.class,
			SWindow.class);

	/**
	 * Door whose material was last changed by updateDoorHighlight; it is reset once no door is
	 * picked.
	 */
	private static SDoor lastHighlightedDoor = null;
	
	/**
	 * Creates a new action.
	 */
	protected NavigationBehaviorAction( ThreeDView view, String actionCommand, LicenseRequirement actionLicenseRequirement,
			BehaviorEventForwarder eventForwarder )
	{
		super( view, actionCommand, Java3dPlugin.getInstance().getResources(), actionLicenseRequirement, eventForwarder );

		collisionOn = Java3dPlugin.getInstance().getResources().getString( "WalkAction.collisionOn.INFO" );
		collisionOff = Java3dPlugin.getInstance().getResources().getString( "WalkAction.collisionOff.INFO" );

		isPanUp = false;
		isPanDown = false;
		isPanLeft = false;
		isPanRight = false;
		isLower = false;
		isElevate = false;
		
		isRotateUp = false;
		isRotateDown = false;
		isRotateLeft = false;
		isRotateRight = false;
		
		isZoomIn  = false;
		isZoomOut = false;
		
		isAutoRotate = false;
		
	}

	@Override
	public void performAction( ActionEvent e )
	{
		super.performAction( e );
		// Stops continuous spinning whenever the action is performed.
		isAutoRotate = false;
	}

	/**
	 * @param point Set pivot point to this
	 */
	protected static void setPivotPoint( Point3d point )
	{
		// Copies the coordinates into the shared static point.
		pivotPoint.set( point );
	}

	/**
	 * @param ev event containing, or not, picked point and component
	 * @return point to rotate view around, either picked point or pivot point
	 * if picked point was outside visibility
	 */
	protected Point3d getBestPivotPoint( MouseEvent ev )
	{
		Point3d picked = new Point3d();
		// When nothing is picked, the pivot comes from the location closest to the camera: the
		// stored pivot if it lies inside that location, else the location's center.
		if (! J3DUtils.getPickedPoint( view, ev, picked, null ) ) {
			Point3d cameraPos = new Point3d();
			view.getCanvasPanel().getCamera().getPosition( cameraPos );
			ModelLocation visibility = Java3dPlugin.getInstance().getSceneModel().getClosestLocation( cameraPos );
			if ( visibility.isInside( pivotPoint ) ) {
				picked.set( pivotPoint );
			} else {
				visibility.getCenter( picked );
			}
		}
		return picked;
	}

	@Override
	public void processMouseEvent( MouseEvent ev1, MouseEvent ev2 )
	{
		// Middle-button drag: the pointer delta rotates with Shift or the multi-select modifier,
		// and pans otherwise. Y is negated for panning; a drag from (100,100) to (110,95) pans by
		// (10, 5).
		if ( ev1.getID() == MouseEvent.MOUSE_DRAGGED && ev2.getID() == MouseEvent.MOUSE_DRAGGED
				&& SwingUtilities.isMiddleMouseButton( ev1 ) && SwingUtilities.isMiddleMouseButton( ev2 ) )
		{
			int moveX = ev2.getX() - ev1.getX();
			int moveY = ev2.getY() - ev1.getY();
			if ( Utils.isMultiSelectEvent( ev1 ) || ev1.isShiftDown() )
			{
				setCursor( RotateAction.rotateCursor );
				RotateAction.rotateView( view, moveX, moveY );
			}
			else
			{
				setCursor( PanAction.panCursor );
				PanAction.panCamera( view, moveX, -moveY, true );
			}
		}
		else if ( ev1.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isMiddleMouseButton( ev1 ) )
		{
			// The pivot is picked on press, and the same modifier test as in the drag branch
			// decides whether it serves rotating or panning.
			Point3d picked = getBestPivotPoint( ev1 );
			if ( Utils.isMultiSelectEvent( ev1 ) || ev1.isShiftDown() ) {
				RotateAction.setPivotPoint2( view, picked );
				RotateAction.setPivotVisible( true );
			} else {
				PanAction.setPivotPoint( picked );
			}
		}
		else if ( ev1.getID() == MouseEvent.MOUSE_RELEASED )
		{
			// Releasing the middle or left button restores the default cursor and hides the
			// rotation pivot marker.
			if ( SwingUtilities.isMiddleMouseButton( ev1 ) || SwingUtilities.isLeftMouseButton( ev1 ) )
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				RotateAction.setPivotVisible( false );
			}
		}
		else
		{
			// A middle-button double click zooms to the component under the pointer.
			if ( ev1.getID() == MouseEvent.MOUSE_CLICKED
					&& SwingUtilities.isMiddleMouseButton( ev1 ) && ev1.getClickCount() == 2 )
			{
				ZoomToComponentAction.zoomToComponentAt( view, ev1 );

			}
		}
	}

	@Override
	public void processMouseWheelEvent( MouseWheelEvent ev )
	{
		if ( ev.getWheelRotation() != 0 )
		{
			// With the multi-select modifier each wheel notch pans vertically by 50; Shift alone
			// does nothing.
			if ( Utils.isMultiSelectEvent( ev ) )
			{
				PanAction.panCamera( view, 0.0, -50.0 * ev.getWheelRotation(), true );
			}
			else if ( ! ev.isShiftDown() )
			{
				Point3d pickedPos = new Point3d();
				// If nothing is under the pointer, the camera zooms by 100 per notch around a
				// refreshed pivot. Otherwise it zooms toward the picked point with factor
				// 0.92^(-rotation): rotation -1 gives 0.92 and rotation 2 gives about 1.18.
				if ( ! J3DUtils.getPickedPoint( view, ev, pickedPos, null ) ) {
					PanAction.updatePivotPoint( view, false );
					PanAction.zoomCamera( view, 100.0 * ev.getWheelRotation(), true );
				} else {
					double distance = Math.pow(0.92, ev.getWheelRotation() * -1.0);
					boolean isWalk = ( this instanceof WalkAction );
					view.getCanvasPanel().getCamera().zoomToPoint( pickedPos, distance, isWalk);
				}
			}
		}
	}

	static long getLastGestureTime() { return lastGestureTime; }

	@Override
	public void processTouchGesture( TouchGesture gesture )
	{
		// Only handle gestures inside the canvas panel
		Point location = gesture.getLocation();
		CanvasPanel canvasPanel = view.getCanvasPanel();
		
		if ( location == null ) {
			return;
		}
		
		// Converts the screen location to canvas coordinates in place; gestures outside the canvas
		// bounds are dropped.
		SwingUtilities.convertPointFromScreen( location, canvasPanel );
		if ( !canvasPanel.getBounds().contains( location ) ) {
			return;
		}
		
		switch ( gesture.getGestureType() )
		{
			case Pan:
				Point delta = gesture.getDelta();
				// Deltas of 20 or more on either axis are dropped, and X is negated, so delta
				// (5,-3) pans by (-5,-3).
				if (delta.x !=0 || delta.y != 0) {
					final int trashLimit = 20; // larger deltas are ignored as noise
					if (Math.abs(delta.x) < trashLimit && Math.abs(delta.y) < trashLimit) {
						PanAction.panCamera( view, -delta.getX(), delta.getY(), true);
					}
				}
				break;
			case Zoom:
				double factor = gesture.getZoomFactor();
				// Only factors strictly between 0.9 and 1.1, other than 1, are used. A factor of
				// 1.05 zooms to the touch pivot with 0.95, or without a pivot calls zoomCamera
				// with -50.
				if (factor == 0 || factor == 1 || Math.abs(factor - 1) >= 0.1) {
					break;
				}
				Point3d pickedPos = new Point3d(); 

				// A pause of more than 300 ms starts a new pinch, so the pivot is picked again
				// under the finger; otherwise the earlier pivot is kept.
				if ( ( System.currentTimeMillis() - lastGestureTime ) > 300 ) {
					if ( J3DUtils.getPickedPoint( view, location.x, location.y, pickedPos, null ) ) {
						pivotTouchPoint.set(pickedPos);
						useTouchPivot = true;
					} else {
						useTouchPivot = false;
					}
				}

				if ( useTouchPivot ) {
					view.getCanvasPanel().getCamera().zoomToPoint( pivotTouchPoint, 2 - factor, this instanceof WalkAction );
				} else {
					PanAction.zoomCamera( view, -1000.0 * (factor - 1), true);
				}
				break;
			default:
				break;
		}
		// Set after any gesture inside the canvas, pans and ignored zooms included.
		lastGestureTime = System.currentTimeMillis();
	}

	@Override
	public void processKeyEvent( KeyEvent e1, KeyEvent e2 )
	{
		// Typed events are ignored; a press sets the matching flag and any other event clears it,
		// so a flag stays set only while its key is held. Only the first matching shortcut in the
		// chain is applied.
		if ( e1.getID() == KeyEvent.KEY_TYPED )
		{
			return;
		}
		boolean newState = false;
		if ( e1.getID() == KeyEvent.KEY_PRESSED )
		{
			newState = true;
		}	
		
		if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.PAN_UP, e1 ) )
		{
			isPanUp = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.PAN_DOWN, e1 ) )
		{
			isPanDown = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.PAN_LEFT, e1 ) )
		{
			isPanLeft = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.PAN_RIGHT, e1 ) )
		{
			isPanRight = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.ELEVATE, e1 ) )
		{
			isElevate = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.LOWER, e1 ) )
		{
			isLower = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.SPIN_UP, e1 ) )
		{
			isRotateUp = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.SPIN_DOWN, e1 ) )
		{
			isRotateDown = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.SPIN_LEFT, e1 ) )
		{
			isRotateLeft = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.SPIN_RIGHT, e1 ) )
		{
			isRotateRight = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.ZOOM_IN, e1 ) )
		{
			isZoomIn = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.ZOOM_OUT, e1 ) )
		{
			isZoomOut = newState;
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.COLLISION_DETECTION_WALK, e1 ) )
		{
			// Collision mode and continuous spin toggle on press only, so the release does not
			// undo them.
			if (newState) {
				toggleCollisionMode();
			}
		}
		else if ( KeyEventUtils.isKeyEventMatchingShortcut( UIAction.CONTINUOUS_SPIN, e1 ) )
		{
			if (newState) {
				// On instances that are not a RotateAction this always yields false.
				isAutoRotate = ! isAutoRotate && this instanceof RotateAction;
			}
		}
		else
		{
			// All other key events (also modifiers) will cancel continuous pan and rotate
			isPanUp = false;
			isPanDown = false;
			isPanLeft = false;
			isPanRight = false;
			isElevate = false;
			isLower = false;

			isRotateUp = false;
			isRotateDown = false;
			isRotateLeft = false;
			isRotateRight = false;
		}
		
		// change cursor according to what is shown
		if ( isPanDown || isPanUp || isPanLeft || isPanRight || isElevate || isLower )
		{
			setCursor( PanAction.panCursor );
		}
		else
		{
			if ( isRotateDown || isRotateUp || isRotateLeft || isRotateRight )
			{
				setCursor( RotateAction.rotateCursor );
			}
			else
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			}
		}
	}

	protected boolean isCollisionModeOn() {
		return collisionMode;
	}

	protected void toggleCollisionMode() {
		// Static, so the toggle applies to every instance; the new state is reported in the status
		// bar.
		collisionMode = ! collisionMode;
		if (collisionMode) {
			Application.getApplication().getStatus().setInfoText( collisionOn );
		} else {
			Application.getApplication().getStatus().setInfoText( collisionOff );
		}
	}

	@Override
	public void processElapsedTime( long timeStep, MouseEvent recentMouseEvent )
	{
		// Amounts grow with the time step: with a step of 20, pan is 100 and rotation is 10.
		// Opposing flags cancel, and elevate or lower act on the same axis as pan down or pan up.
		double panHandled = 5.0 * timeStep;
		double rotHandled = 0.5 * timeStep;

		// Intercept input
		double panCamX = 0;
		double panCamY = 0;
		double rotCamX = 0;
		double rotCamY = 0;
		double zoomCam = 0;

		if ( isPanUp )
		{
			panCamY -= panHandled;
		}
		if ( isPanDown )
		{
			panCamY += panHandled;
		}
		if ( isPanLeft )
		{
			panCamX += panHandled;
		}
		if ( isPanRight )
		{
			panCamX -= panHandled;
		}
		if ( isElevate )
		{
			panCamY += panHandled;
		}
		if ( isLower )
		{
			panCamY -= panHandled;
		}
		if ( isAutoRotate )
		{
			int speed = Java3dPlugin.getInstance().autoRotateSpeed.getEditValue().intValue();
			// Assigned rather than added, before the rotate keys add their share; speed 10 and
			// step 20 give 0.1 * 10 * 10 = 10.
			rotCamX = 0.1 * speed * rotHandled;
		}
		if ( isRotateUp )
		{
			rotCamY -= rotHandled;
		}
		if ( isRotateDown )
		{
			rotCamY += rotHandled;
		}
		if ( isRotateLeft )
		{
			rotCamX -= rotHandled;
		}
		if ( isRotateRight )
		{
			rotCamX += rotHandled;
		}
		if ( isZoomIn )
		{
			zoomCam -= panHandled;
		}
		if ( isZoomOut )
		{
			zoomCam += panHandled;
		}

		// Execute some of input
		if ( panCamX != 0 || panCamY != 0 ) {
			// The pivot is refreshed before panning so later rotations use the current view.
			PanAction.updatePivotPoint( view, true );
			PanAction.panCamera( view, panCamX, panCamY, false);
		}
		if ( zoomCam < 0 ) {
			ZoomPlusAction.zoomIn( view, 0.2 );
		}
		if ( zoomCam > 0 ) {
			ZoomMinusAction.zoomOut( view, 0.2 );
		}
		if ( rotCamX != 0 || rotCamY != 0 )
		{
			RotateAction.rotateView( view, rotCamX, rotCamY );
		}
	}

	protected void resetHorison(boolean toLastValues) {
		Camera camera = view.getCanvasPanel().getCamera();
		Vector3d direction = new Vector3d();
		camera.getDirection( direction );
		// The camera is reset only if its direction has a vertical component above 0.001.
		if ( Math.abs( direction.z) > 0.001 ) {
			camera.resetZ( toLastValues );
		}
	}

	protected void showSpaces( boolean isShow )
	{
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		// No model or no spaces leaves visibility unchanged.
		if ( model == null )
		{
			return;
		}

		List<SSpace> spaces = new ArrayList<SSpace>( 512 );
		model.findAll( SSpace.class, spaces );
		if ( spaces.isEmpty() )
		{
			return;
		}
		// Show spaces
		SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
		if ( sceneModel != null )
		{
			sceneModel.setVisible( spaces, isShow );
		}
	}

	protected void setLocationToStatus()
	{
		Camera camera = view.getCanvasPanel().getCamera();

		Point3d pos = new Point3d();
		Vector3d dir = new Vector3d();
		
		camera.getPosition( pos );
		camera.getDirection( dir );
		
		// look at the point 1000 units ahead of the camera
		pos.scaleAdd( 1000.0, dir, pos );

		IComponent[] candidates = ModelSearchTreePlugin.getInstance().search( pos, pos,
				SSpace.class, 10.0 );

		List<SSpace> list = new ArrayList<SSpace>();
		for ( int i = 0; i < candidates.length; i++ )
		{
			// The cast relies on the search returning only SSpace; space groups are skipped.
			SSpace space = (SSpace) candidates[i];
			if ( ! space.isSpaceGroup() ) {
				list.add( space );
			}
		}

		// The indicator shows an empty name when no space footprint contains the probe point.
		String name = "";
		if (list.size() > 0) {
			SSpace space = null;
		
			for ( SSpace other : list )
			{
				if ( GeomUtils2D.pointInPolygon( pos, Proxies.get( other ).getAreasAndFootprintsProxy().getFootprint( other ) ) )
				{
					// prefer the smallest space containing the point
					if ( space == null || space.getAreaProperty().getDoubleValue() > other.getAreaProperty().getDoubleValue() )
					{ 
						space = other;
					}
				}
			}
			
			if ( space != null )
			{
				name = space.getDisplayName();
			}
		}
		Application.getApplication().getStatus().updateIndicator( "Location", name );
	}
	
	// ------------------------
	// Begin wall collision ----
	// ------------------------
	
	public static void setEyeHeight( double eyeHeightInMillm ) {
		// Static, so the value affects every instance from the next collision check on.
		eyeHeight = eyeHeightInMillm;
	}
	
	public static double getEyeHeight() {
		return eyeHeight;
	}
	
	protected void collisionCheck() {
		Camera camera = view.getCanvasPanel().getCamera();
		camera.getPosition( cameraPosition );
		// A squared distance under 100 means the camera moved less than 10 units since the last
		// full check, so nothing is redone.
		if ( cameraPosition.distanceSquared( lastCameraPosition ) < 100 ) {
			return; // don't waste CPU when stationary
		}
		lastCameraPosition.set( cameraPosition );
		
		// The door pick uses a segment 2000 direction-lengths ahead of the camera.
		camera.getDirection(pickSegmentEnd);
		pickSegmentEnd.scale( 2000.0 );
		pickSegmentEnd.add( cameraPosition );

		setLocationToStatus();
	    updateDoorHighlight( cameraPosition, pickSegmentEnd );
	    
		if ( isCollisionModeOn() ) {
			// The floor ray runs from half the eye height to 1.5 eye heights below the camera.
			// With eye height 1500, camera z 1500 and a hit at z 300, the drop is 300 + 1500 -
			// 1500 = 300, and the camera rises by 300.
			pickSegmentStart.set(cameraPosition);
			pickSegmentStart.z -= eyeHeight / 2;
			pickSegmentEnd.set(cameraPosition);
			pickSegmentEnd.z -= 1.5 * eyeHeight;
			Point3d pickPoint = Java3dPlugin.getInstance().getSceneModel().getPickedPoint(pickSegmentStart, pickSegmentEnd);
			if (pickPoint != null) {
	
				// Get drop distance down
				double dropDistance = pickPoint.z + eyeHeight - cameraPosition.z;
				// make sure that getting on or off a table is a smooth process
				if ( Math.abs( dropDistance ) > MIN_WALK_DROP && Math.abs( dropDistance ) < MAX_WALK_DROP ) {
					// The local copy is also updated so the wall test below uses the corrected
					// height.
					cameraPosition.z += dropDistance;
					camera.movePosition(new Vector3d(0.0, 0.0, dropDistance));
				}
			}
			
			// The wall test sweeps a cylinder of radius 250 from 200 to 700 units below the
			// camera.
			double cylinderHeight = 500;
			double cylinderTopOffset = 200;
			
			pickSegmentStart.set(cameraPosition);
			pickSegmentStart.z -= cylinderTopOffset;
			pickSegmentEnd.set(cameraPosition);
			pickSegmentEnd.z -= cylinderHeight + cylinderTopOffset;
			Point3d wallPoint = Java3dPlugin.getInstance().getSceneModel().pickCylinder(pickSegmentStart, pickSegmentEnd, 250.0, wallFilter );
			if (wallPoint != null) {
				Vector3d collisionDirection = new Vector3d();
				// if there's a wall, check how far
				collisionDirection.sub(cameraPosition, wallPoint);
				collisionDirection.z = 0;
				double distance = collisionDirection.length();
				if (distance > 10) {
					// too close, push camera position away from the wall
					collisionDirection.normalize();
					collisionDirection.scale((500 - distance));
					camera.movePosition(collisionDirection);
				}
			}
		}
	}

	private static void updateDoorHighlight( Point3d start, Point3d end) {
	    SDoor newDoor = null;
	    // A picked door keeps its current color but gets the default transparency, and is
	    // remembered for a later reset.
	    IComponent picked = Java3dPlugin.getInstance().getSceneModel().getPickedComponent( start, end );
	    if (picked instanceof SDoor) {
	        newDoor = (SDoor) picked;
	
	        SceneModel model = Java3dPlugin.getInstance().getSceneModel();
	        MaterialInfo materialInfo = model.getMaterialInfo( newDoor );
	        Color3f previousColor = new Color3f();
	        materialInfo.getColor( previousColor );
	        model.setMaterialInfo( newDoor, new MaterialInfo( previousColor, MaterialInfo.DEFAULT_TRANSPARENCY ) );
	        lastHighlightedDoor = newDoor;
	    }
	    // remove previous highlight
	    if ((newDoor == null) && (lastHighlightedDoor != null)) {
	        DoorHighlightTask task = new DoorHighlightTask( lastHighlightedDoor );
	        VisualizationPlugin.getInstance().getVisualizer().visualize(task);
	        lastHighlightedDoor = null;
	    }
	}
	
	/**
	 * Visualization task that restores the original color of one component.
	 */
	private static class DoorHighlightTask extends VisualizationTask {
	    private final IComponent component;
	
	    private DoorHighlightTask( IComponent component ) {
	        this.component = component;
	    }
	
	    @Override
	    public void visualize(VisualizationInterface vi ) {
	        vi.resetColor(component);
	    }
	}
	// -------------------------
	// End wall collision ------
	// -------------------------

}
