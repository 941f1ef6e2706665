package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.media.j3d.BoundingSphere;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls the camera for the rendering of one or more canvases with the 3D scene.
 */
@ExtensionInterface
public abstract class Camera
	implements BasicCamera
{
	private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

	public static final double MINIMUM_ORTHOSCALE = 10;
	private static final Vector3d zAxis = new Vector3d( 0, 0, 1 );

	protected final Vector3d tmpVector = new Vector3d();

	/**
	 * @see #isOrthogonalMode()
	 */
	private boolean orthogonalMode = false;

	/** Amount of scaling. Larger = zoomed out */
	private double orthoScale = 10000.;

	/** Animation handling thread. */
	private final AnimationThread animator = new AnimationThread();

	/**
	 * Get the point direction of a camera looking into the direction of a screen
	 * point ( x, y ).
	 *
	 */
	@Override
	public abstract void getPickDirection( Tuple3d outDirection, int x, int y );

	/**
	 * Get the position of the camera.
	 *
	 */
	@Override
	public abstract void getPosition( Tuple3d position );

	/**
	 * Get the direction of the camera.
	 *
	 */
	@Override
	public abstract void getDirection( Tuple3d direction );

	/**
	 * Get the up direction of the camera.
	 *
	 */
	@Override
	public abstract void getUpVector( Tuple3d up );

	/**
	 * Get the direction of the camera's left.
	 *
	 */
	@Override
	public abstract void getLeftVector( Tuple3d left );

	/**
	 * Set the location, target and up vector of the camera.
	 *
	 * @param location Location of the camera.
	 * @param target Target of the camera.
	 * @param up Up vector direction of the camera.
	 */
	@Override
	public abstract void lookAt( Point3d location, Point3d target, Vector3d up );

	/**
	 * Move the camera relative to the current camera space.
	 *
	 * @param horizontal Right (if positive) or left (if negative) of the camera.
	 * @param forward Forward (if positive) or backwards (if negative).
	 * @param vertical Up (if positive) or down (if negative).
	 * @param animate When <code>true</code>, the move is animated.
	 */
	public abstract void move( double horizontal, double forward, double vertical, boolean animate );

	/**
	 * Move the position of the camera along a vector.
	 *
	 * @param vector Vector of the translation
	 */
	public abstract void movePosition( Vector3d vector );

	/**
	 * Set the position of the camera
	 *
	 * @param position Position of the camera.
	 */
	public abstract void setPosition( Tuple3d position );

	/**
	 * Set the up vector of the camera
	 *
	 * @param up up vector of the camera.
	 */
	public abstract void setUpVector( Tuple3d up );

	public abstract void setFrontClipDistance( double clipDistance );

	public abstract void setBackClipDistance( double clipDistance );

	/**
	 * Set the FieldOfView.
	 * @param horizontalFOV Horizontal field of view angle in radians.
	 */
	public abstract void setFieldOfView( double horizontalFOV );

	/**
	 * Get the FieldOfView.
	 * @return Horizontal field of view angle in radians.
	 */
	public abstract double getFieldOfView();

	/**
	 * @param point point to get the screen coordinates of in 3D
	 * @return The screen coordinates of the given 3D point
	 */
	@Override
	public abstract Point convertScreenCoordinates( Tuple3d point );

	/**
	 * @param x The x screen coordinate
	 * @param y The y screen coordinate
	 * @param outDirection The receiver for the direction.
	 */
	@Override
	public abstract void convertScreenCoordinates( int x, int y, Point3d outDirection );

	/**
	 * @return Is camera orthogonal
	 */
	@Override
	public boolean isOrthogonalMode()
	{
		return orthogonalMode;
	}

	/**
	 * Getter for orthoScale
	 * @return Orthogonal scaling factor
	 */
	public double getOrthoScale()
	{
		return orthoScale;
	}

	/**
	 * Setter for orthoScale
	 */
	public void setOrthoScale( double newScale )
	{
		if ( this.orthoScale != newScale ) {
			// Values below MINIMUM_ORTHOSCALE are raised to it, so setOrthoScale( 4 ) stores 10.
			orthoScale = Math.max( MINIMUM_ORTHOSCALE, newScale );
		}
	}

	/**
	 * Set camera orthogonal mode
	 */
	public void setOrthogonalMode( boolean bool )
	{
		// Work happens only on a real change. Orthogonal mode always forces directional light, and
		// leaving it applies the light mode from the plugin setting. The toolbar and the scene are
		// then notified.
		if ( this.orthogonalMode != bool ) {
			this.orthogonalMode = bool;

			Java3dPlugin java3DPlugin = Java3dPlugin.getInstance();
			Java3dPlugin.LightMode mode = (Java3dPlugin.LightMode) java3DPlugin.lightMode.getValue();
			if ( bool ) {
				mode = Java3dPlugin.LightMode.DirectionalLight;
			}
			java3DPlugin.getSceneModel().setDirectionalLight( mode );
			java3DPlugin.getThreeDView().getThreeDViewToolbar().orthogonalModeUpdated( orthogonalMode );
			cameraChanged();
		}
	}

	/**
	 * notify the scene model of changes in the camera.
	 */
	public final synchronized void cameraChanged()
	{
		//stop an animation since we interrupt it manually.
		if ( Thread.currentThread() != animator ) {
			// Skipped on the animation thread itself, since a frame that calls setOrthogonalMode
			// would otherwise end the animation it belongs to.
			animator.stopAnimation();
		}
		final SceneModel model = Java3dPlugin.getInstance().getSceneModel();
		model.cameraMoved( this );
		model.setModified();
	}

	/**
	 * Pivot the camera around a point just above its own position.
	 * The second angle is applied as the azimuth delta and the first as the elevation delta.
	 *
	 */
	public final void rotate( double azimuth, double elevation, double tilt )
	{
		Point3d focusPoint = new Point3d();
		getPosition( focusPoint );
		// The focus sits 0.01 above the position, so the pivot offset is tiny and the camera turns
		// almost in place rather than orbiting.
		focusPoint.z += 0.01;
		pivotAroundPoint( elevation, azimuth, focusPoint );
	}

	/**
	 * Make the camera look at a box.
	 *
	 */
	public final void lookAtBox( final Point3d min,
			final Point3d max,
			final Vector3d direction,
			final Vector3d up,
			final boolean animate )
	{
		final double radius = min.distance( max ) * 0.5;
		// NaN fails the > 1 test, so degenerate boxes, boxes with a radius of 1 or less, and
		// non-finite boxes leave the camera untouched.
		if ( !( radius > 1 ) || Double.isInfinite( radius ) ) {
			return;
		}
		final Point3d focusPoint = new Point3d();
		focusPoint.interpolate( min, max, 0.5 );

		// At least 1 m, times 2.5, capped relative to the universe radius
		double desiredDistance = Math.min( Math.max( radius, 1000 ) * 2.5,
				1.333 * getUniverseRadius() );

		// Example: a diagonal of 4000 gives radius 2000 and distance 5000. A diagonal of 600 is
		// raised to 1000 and gives 2500. Both apply unless 1.333 × universe radius is smaller.
		final Point3d location = new Point3d();
		// Location = focus − distance × direction, so the camera is exactly that far away only for
		// a unit-length direction.
		location.scaleAdd( -desiredDistance, direction, focusPoint );

		// Set before the branch, so the scale changes at once even when the move is animated; the
		// keyframe targets the same half distance.
		setOrthoScale( desiredDistance * 0.5 );

		if ( animate ) {
			// The keyframe carries the view direction rather than a target point and always lasts
			// 500 ms.
			animator.queueKeyFrame( location, direction, up, isOrthogonalMode(), desiredDistance * 0.5, 500L );
		} else {
			// Look at the given box
			lookAt( location, focusPoint, up );
		}
	}

	/**
	 * Here direction is used as a point: the camera is placed at it and aimed at the box centre.
	 * The distance is capped by the universe radius itself and only sizes the ortho scale, not the
	 * position.
	 */
	public final void lookAtBoxFromSource( final Point3d min,
			final Point3d max,
			final Vector3d direction,
			final Vector3d up,
			final boolean animate )
	{
		final double radius = min.distance( max ) * 0.5;
		if ( !( radius > 1 ) || Double.isInfinite( radius ) ) {
			return;
		}
		// interpolate overwrites all three coordinates, so the focus is simply the box centre.
		final Point3d focusPoint = new Point3d( direction );
		focusPoint.interpolate( min, max, 0.5 );

		// At least 1 m, times 2.5, capped by the universe radius
		double desiredDistance = Math.min( Math.max( radius, 1000 ) * 2.5,
				getUniverseRadius() );

		final Point3d location = new Point3d( direction );
		// From the source point to the box centre; used as the keyframe direction, its length is
		// the source-to-centre distance.
		final Point3d scaledDirection = new Point3d( focusPoint.getX() - direction.getX(),
				focusPoint.getY() - direction.getY(),
				focusPoint.getZ() - direction.getZ() );

		setOrthoScale( desiredDistance * 0.5 );
		if ( animate ) {
			animator.queueKeyFrame( location, scaledDirection, up, isOrthogonalMode(), desiredDistance * 0.5, 500L );
		} else {
			// Look at the given box
			lookAt( location, focusPoint, up );
		}
	}

	/**
	 * Make the camera look at a box while keeping previous camera direction.
	 *
	 */
	public final void lookAtBox( final Point3d min,
			final Point3d max,
			final boolean animate )
	{
		Vector3d direction = new Vector3d();
		Vector3d up = new Vector3d();
		getDirection( direction );
		getUpVector( up );
		lookAtBox( min, max, direction, up, animate );
	}

	/**
	 * Make the camera look at a component while keeping previous
	 * camera direction.
	 *
	 */
	public final void lookAtComponents( final Collection<? extends IComponent> components,
			final boolean animate )
	{
		Vector3d direction = new Vector3d();
		Vector3d up = new Vector3d();
		getDirection( direction );
		getUpVector( up );
		lookAtComponents( components, direction, up, animate );
	}

	public final void lookAtComponents( Collection<? extends IComponent> components,
			Vector3d direction,
			Vector3d up,
			boolean animate )
	{
		// An empty collection does nothing. One element's proxy computes bounds over the whole
		// collection, and the cast throws ClassCastException for an element that is not a
		// Component.
		components.stream().findAny().ifPresent( component -> {
			Point3d min = new Point3d();
			Point3d max = new Point3d();
			if ( Proxies.get( (Component) component ).getSceneModelProxy().getBounds( components, min, max ) ) {
				lookAtBox( min, max, direction, up, animate );
			}
		} );
	}

	/**
	 * Make the camera look a single component from the direction of the
	 * current camera.
	 *
	 */
	public final void lookAtComponent( final IComponent component,
			final boolean animate )
	{
		Point3d min = new Point3d();
		Point3d max = new Point3d();
		// A null component is ignored, and a component without bounds also leaves the camera
		// unchanged.
		if ( component == null ) {
			return;
		}
		if ( Proxies.get( component ).getSceneModelProxy().getBounds( component, min, max ) ) {
			Vector3d direction = new Vector3d();
			Vector3d up = new Vector3d();
			getDirection( direction );
			getUpVector( up );
			lookAtBox( min, max, direction, up, animate );
		}
	}

	/**
	 * Zooms in or out with respect to a given point, keeping the camera direction.
	 *
	 */
	public final void zoomToPoint( Point3d zoomPoint, double zoom, boolean lockHeight )
	{
		// Calculate the new position
		Point3d focusPoint = new Point3d();
		Vector3d direction = new Vector3d();
		Vector3d up = new Vector3d();
		getPosition( focusPoint );
		getDirection( direction );
		getUpVector( up );

		// New position = zoomPoint + zoom × (position − zoomPoint). From (0,0,100) toward the
		// origin with zoom 0.8 this gives (0,0,80), and ortho scale 10000 becomes 8000. A zoom
		// below 1 moves closer and above 1 moves away.
		double height = focusPoint.z;

		// Calculate zoom point position and focus point
		focusPoint.interpolate( zoomPoint, focusPoint, zoom );
		if ( lockHeight ) {
			focusPoint.z = height;
		}
		Point3d lookAtPoint = new Point3d();
		// Any point along the old direction keeps it; 10000 units ahead is used.
		lookAtPoint.scaleAdd( 10000, direction, focusPoint );

		// Look from the new position along the old direction.
		lookAt( focusPoint, lookAtPoint, up );

		// Update the parallel orthoscale
		setOrthoScale( zoom * orthoScale );
	}

	/**
	 * Pivots the camera around a given reference point. Application is free to choose the focus point.
	 *
	 */
	public final void pivotAroundPoint( double azimuthDelta,
			double elevationDelta,
			Point3d focusPoint )
	{
		// Zero deltas leave the camera exactly as it is.
		if ( azimuthDelta == 0 && elevationDelta == 0 ) {
			return;
		}

		// A non-finite focus would spread NaN into the position, so the call is ignored.
		if ( Double.isNaN( focusPoint.x ) || Double.isInfinite( focusPoint.x ) ||
				Double.isNaN( focusPoint.y ) || Double.isInfinite( focusPoint.y ) ||
				Double.isNaN( focusPoint.z ) || Double.isInfinite( focusPoint.z ) ) {
			return;
		}

		Vector3d direction = new Vector3d();
		Point3d position = new Point3d();
		Vector3d up = new Vector3d();
		Vector3d left = new Vector3d();
		getPosition( position );
		getDirection( direction );
		getUpVector( up );

		double azimuth = CameraOrientationUtils.azimuth( direction, up );
		double elevation = CameraOrientationUtils.elevation( direction );

		// Record the initial distance to the focus point.
		Vector3d transform = new Vector3d();
		transform.sub( position, focusPoint );
		// Kept to place the look target at the original distance from the new position.
		double distance = transform.length();

		// Compute perpendicular components
		CameraOrientationUtils.computeAxes( azimuth, elevation, direction, left, up );

		// Record the perpendicular distances to the focus point.
		double distance1 = transform.dot( direction );
		// The offset to the focus is split along the current camera axes, then rebuilt along the
		// rotated axes. The camera therefore orbits the focus and keeps its offset relative to its
		// own orientation.
		double distance2 = transform.dot( up );
		double distance3 = transform.dot( left );

		// Apply the azimuth delta to the current azimuth and elevation up to max vertical.
		double degreesPerPixel = 0.003;
		// Each delta is multiplied by 0.003, so a delta of 100 changes the angle by 0.3.
		double updatedAzimuth = azimuth + azimuthDelta * degreesPerPixel;
		double updatedElevation = elevation + elevationDelta * degreesPerPixel;
		double maxElevation = Math.PI / 2.;
		// Elevation is clamped to ±π/2 so the camera cannot rotate past the vertical.
		updatedElevation = Math.min( Math.max( updatedElevation, -maxElevation ), maxElevation );

		// Find the new perpendicular components
		CameraOrientationUtils.computeAxes( updatedAzimuth, updatedElevation, direction, left, up );

		// Apply the perpendicular distances
		position.set( focusPoint );
		position.scaleAdd( distance1, direction, position );
		position.scaleAdd( distance2, up, position );
		position.scaleAdd( distance3, left, position );

		// Look at new location with original distance.
		Point3d look = new Point3d();
		look.scaleAdd( distance, direction, position );
		lookAt( position, look, up );
	}

	/**
	 * Moves the camera to the specified location, in such a way that the camera's
	 * look direction and orientation is not changed.
	 *
	 * @param location
	 * 		The new location for the camera.
	 *
	 */
	public final void moveToLocation( final Vector3d location, final boolean animate )
	{
		// Orientation is kept. Animated moves also keep the current ortho scale, and immediate
		// moves look 1000 units ahead along the old direction.
		Vector3d direction = new Vector3d();
		Vector3d up = new Vector3d();
		Point3d newLocation = new Point3d( location );

		getDirection( direction );
		getUpVector( up );

		if ( animate ) {
			animator.queueKeyFrame( newLocation, direction, up, isOrthogonalMode(), orthoScale, 500L );
		} else {
			Point3d look = new Point3d();
			look.scaleAdd( 1000, direction, newLocation );
			lookAt( newLocation, look, up );
		}
	}

	/**
	 * @return the approximate position of the center of all the scenemodel content.
	 */
	private Point3d getSceneCenter()
	{
		// Each non-finite coordinate is replaced by 0 on its own, so a partly valid centre keeps
		// its finite axes.
		BoundingSphere sceneBounds = Java3dPlugin.getInstance().getSceneModel().getBounds();
		Point3d sceneCenter = new Point3d();
		sceneBounds.getCenter( sceneCenter );
		// the center of the sceneModel's bounds might be Inf, -Inf, or even NaN
		if ( Double.isNaN( sceneCenter.x ) || Double.isInfinite( sceneCenter.x ) ) {
			sceneCenter.x = 0;
		}
		if ( Double.isNaN( sceneCenter.y ) || Double.isInfinite( sceneCenter.y ) ) {
			sceneCenter.y = 0;
		}
		if ( Double.isNaN( sceneCenter.z ) || Double.isInfinite( sceneCenter.z ) ) {
			sceneCenter.z = 0;
		}

		return sceneCenter;
	}

	protected double getUniverseRadius()
	{
		BoundingSphere sceneBounds = Java3dPlugin.getInstance().getSceneModel().getBounds();
		double universeRadius = sceneBounds.getRadius();
		// the radius of the sceneModel's bounds might be Inf or NaN
		if ( Double.isNaN( universeRadius ) || Double.isInfinite( universeRadius ) ) {
			// Fallback so callers always get a finite radius.
			universeRadius = 100000;
		}
		return universeRadius;
	}

	/**
	 * direction points from the scene centre to the camera: the camera sits along it and looks
	 * back, hence the negated direction in the keyframe. timeMilis only chooses animated or
	 * immediate, and an animation always lasts 1000 ms.
	 */
	@Override
	public final void lookFromDirection( final Vector3d direction, final long timeMilis )
	{
		//desired look direction should always be a unit-vector.
		Vector3d newDirection = new Vector3d( direction );
		newDirection.normalize();
		Vector3d targetUp = new Vector3d( 0, 0, 1 );
		// For near-vertical views (|z| > 0.99), up switches to ±y, since an up vector parallel to
		// the view direction defines no orientation.
		if ( newDirection.z > 0.99 ) {
			// current 'up' vector needs to change if looking directly up/down.
			targetUp.set( 0, 1, 0 );
		} else if ( newDirection.z < -0.99 ) {
			targetUp.set( 0, -1, 0 );
		}
		Point3d targetPoint = new Point3d();
		Point3d targetCenter = getSceneCenter();
		double universeRadius = getUniverseRadius();
		// Example: radius 20000 puts the camera 50000 from the centre with ortho scale 25000. From
		// 1e6 upward, the radius itself is used.
		double targetScale = universeRadius < 1e6 ? universeRadius * 2.5 : universeRadius;
		targetPoint.scaleAdd( targetScale, newDirection, targetCenter );
		setOrthoScale( targetScale * 0.5 );

		if ( timeMilis > 0 ) {
			Vector3d inverseDirection = new Vector3d( newDirection );
			inverseDirection.negate();
			animator.queueKeyFrame( targetPoint, inverseDirection, targetUp, isOrthogonalMode(), targetScale * 0.5,
					1000L );
		} else {
			lookAt( targetPoint, targetCenter, targetUp );
		}
	}

	/**
	 * Sets the Z component of the the camera's direction to zero. If the direction
	 * vector is parallel to the z-axis, it changes the direction to the x-axis.
	 *
	 */
	public final void resetZ( final boolean animate )
	{
		Vector3d direction = new Vector3d();
		getDirection( direction );
		// Views within 0.001 of level are left alone. Straight up or down views become +x, up is
		// forced to +z, and the target is one unit ahead.
		if ( Math.abs( direction.z ) > 0.001 ) {
			direction.z = 0;
			if ( !GeomUtils2D.isZero( direction ) ) {
				direction.normalize();
			} else
			// This happens when direction is parallel to z-axis
			{
				direction.set( 1, 0, 0 );
			}
			Point3d position = new Point3d();
			getPosition( position );
			if ( animate ) {
				animator.queueKeyFrame( position, direction, zAxis, isOrthogonalMode(), orthoScale, 1000L );
			} else {
				Point3d look = new Point3d( position );
				look.add( direction );
				lookAt( position, look, zAxis );
			}
		}
	}

	/**
	 * @return the current camera state. Animation is not included.
	 */
	@Override
	public final CameraState getCameraState()
	{
		// The 1000 ms time and linear flag only fill the keyframe; the state reflects the current
		// pose, mode, field of view and ortho scale.
		final AnimationKeyFrame keyframe = getAnimationKeyFrame( 1000L, false );
		if ( keyframe.isOrthogonalMode() ) {
			return new OrthogonalAnimationKeyFrameWrapper( keyframe );
		} else {
			return new PerspectiveAnimationKeyFrameWrapper( keyframe );
		}
	}

	public final AnimationKeyFrame getAnimationKeyFrame( final long totaltime,
			final boolean linearAnimation )
	{
		Vector3d direction = new Vector3d();
		Vector3d up = new Vector3d();
		Vector3d position = new Vector3d();
		getDirection( direction );
		getUpVector( up );
		getPosition( position );
		double frontfov = getFieldOfView();
		return new com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame( position, direction, up, isOrthogonalMode(),
				frontfov, orthoScale, totaltime, linearAnimation );
	}

	/**
	 * Animates the camera to the given location, keeping its direction.
	 */
	public final void animate( Point3d location, long time )
	{
		Vector3d direction = new Vector3d();
		getDirection( direction );
		// Up is forced to +z rather than taken from the current up vector.
		animator.queueKeyFrame( location, direction, zAxis, isOrthogonalMode(), orthoScale, time );
	}

	/**
	 * Animates the camera to the given key frame unless the camera is already there.
	 */
	public final void animate( AnimationKeyFrame keyframe )
	{
		// Built with the keyframe's own time and linear flag so those fields match the request
		// when the two are compared.
		AnimationKeyFrame destination = getAnimationKeyFrame( keyframe.getTotalTime(), keyframe.isLinearAnimation() );
		// if the keyframe represents the destination, then our work's done.
		if ( !destination.equals( keyframe ) ) {
			ArrayList<AnimationKeyFrame> keyframes = new ArrayList<>( 1 );
			keyframes.add( keyframe );
			animate( keyframes );
		}
	}

	/**
	 * Queues a collection of keyframes for animation.
	 */
	public final void animate( Collection<AnimationKeyFrame> keyframes )
	{
		animator.queueKeyFrames( keyframes );
	}

	/**
	 * Stop the animation.
	 */
	public final void animationStop()
	{
		animator.stopAnimation();
	}

	/**
	 * Thread that animates the camera through queued key frames.
	 */
	private class AnimationThread
		extends Thread
	{
		/**
		 * Vector of next locations and points to be displayed.
		 */
		private final Vector<AnimationKeyFrame> keyFrames = new Vector<>();

		/**
		 * Set to end the animation of the current key frame.
		 */
		private boolean finishRequested = false;

		private boolean stopped = false;

		private AnimationThread()
		{
			super( "Camera Animation" );
			// Started from the constructor, so every Camera has a running thread from field
			// initialisation on.
			start();
		}

		/**
		 * Calculates a nice ease-in and ease-out effect.
		 *
		 * @param t
		 * 		animation progress between 0 and 1.
		 */
		private double easeProgress( final double t )
		{
			return CameraOrientationUtils.evaluateCubic( t, -2.0, 3.0, 0.0, 0.0 );
		}

		/**
		 * Put a bunch of keyframes in a row and start animating them.
		 */
		public void queueKeyFrames( final Collection<AnimationKeyFrame> keyframes )
		{
			synchronized ( keyFrames ) {
				// Queuing replaces pending frames and sets finishRequested so the frame in
				// progress ends. run then starts the new head from the pose the camera has
				// reached.
				keyFrames.clear();
				finishRequested = true;
				keyFrames.addAll( keyframes );
				keyFrames.notifyAll(); //wake the thread on.
			}
		}

		/**
		 * halt the animation asap
		 */
		void stopAnimation()
		{
			// Ends only the current keyframe at its next step; keyframes still queued run
			// afterwards.
			finishRequested = true;
		}

		/**
		 * Put a single keyframe on the stack and start animating it.
		 */
		public void queueKeyFrame( Tuple3d location,
				Tuple3d direction,
				Tuple3d up,
				boolean orthogonalMode,
				double ortoScale,
				long totaltime )
		{
			synchronized ( keyFrames ) {
				keyFrames.clear();
				finishRequested = true;
				AnimationKeyFrame newKeyframe = new AnimationKeyFrame( location,
						direction,
						up,
						orthogonalMode,
						ortoScale,
						totaltime, false );
				keyFrames.add( newKeyframe );
				keyFrames.notifyAll(); //wake the thread on.
			}
		}

		@Override
		public void run()
		{
			final Vector3d currPosition = new Vector3d();
			final Point3d nextPosition = new Point3d();
			final Vector3d currDirection = new Vector3d();
			final Vector3d nextDirection = new Vector3d();
			final Vector3d currUp = new Vector3d();
			final Vector3d nextUp = new Vector3d();
			final Point3d currLookAt = new Point3d();
			double progress = 0.0d;
			while ( !stopped ) {
				try {
					while ( !keyFrames.isEmpty() ) {
						AnimationKeyFrame keyframe = keyFrames.get( 0 );
						keyFrames.remove( 0 );
						// Each keyframe starts from the camera's pose when it is taken, not from
						// the previous keyframe's target.
						getPosition( currPosition );
						getDirection( currDirection );
						getUpVector( currUp );
						final double fromScale = orthoScale;
						long animationStart = System.currentTimeMillis();
						final long animationEnd = animationStart + keyframe.getTotalTime();
						// Cleared here, so a stop set before this point does not apply to the
						// keyframe just taken.
						finishRequested = false;
						while ( !finishRequested ) {
							// Steps run every 20 ms, and the last one forces progress 1 so the
							// target pose is reached exactly. A 500 ms keyframe takes about 24
							// steps. A total time of 0 goes straight to the final step without
							// dividing.
							long timer = System.currentTimeMillis();
							//check if it's time to stop?
							if ( ( timer + 20 ) > animationEnd ) {
								//stop the loop in progress completely
								progress = 1.;
								finishRequested = true;
							} else {
								progress = ( timer - animationStart ) / (double) keyframe.getTotalTime();
								if ( !keyframe.isLinearAnimation() ) {
									progress = easeProgress( progress );
								}
							}
							CameraOrientationUtils.interpolateCameraPose( currPosition,
									currDirection,
									currUp,
									keyframe.getTargetLocation(),
									keyframe.getTargetDirection(),
									keyframe.getTargetUpDirection(),
									nextPosition,
									nextDirection,
									nextUp,
									progress );
							Camera.this.setOrthogonalMode( keyframe.isOrthogonalMode() );
							if ( keyframe.isOrthogonalMode() ) {
								// Interpolated linearly in progress from the scale at the start of
								// the keyframe.
								final double newOrthoScale = fromScale + ( keyframe.getOrthoScale() - fromScale ) * progress;
								Camera.this.setOrthoScale( newOrthoScale );
							} else {
								final double fov = keyframe.getFieldOfView();
								// A field of view outside (0, π) leaves the current one unchanged.
								if ( fov > 0 && fov < Math.PI ) {
									Camera.this.setFieldOfView( fov );
								}
							}
							// Target one direction length ahead of the new position.
							currLookAt.add( nextPosition, nextDirection );
							lookAt( nextPosition, currLookAt, nextUp );
							try {
								Thread.sleep( 20 );
							} catch ( InterruptedException e ) {
								logger.error( "Camera Animation Thread interrupted", e );
							}
						}
					}
				} catch ( Exception ex ) {
					// The thread survives an exception; any remaining keyframes are taken on the
					// next pass.
					logger.error( "Error in Camera Animation", ex );
				}
				try {
					synchronized ( keyFrames ) {
						// Woken by queueKeyFrame and queueKeyFrames through notifyAll.
						if ( keyFrames.isEmpty() ) {
							keyFrames.wait();
						}
					}
				} catch ( InterruptedException ex ) {
					logger.error( "Camera Animation Thread interrupted", ex );
				}
			}
		}
	}

	/**
	 * @return The width of the camera's view.
	 */
	public abstract int getWidth();

	/**
	 * @return The height of the camera's view.
	 */
	public abstract int getHeight();
}
