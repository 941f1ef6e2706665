/*
 * Hosts an Ardor3D canvas renderer in an LWJGL AWT OpenGL canvas. A caller calls draw to mark a
 * frame as pending and request a repaint. paintGL then runs on the AWT thread: the first time, it
 * sets up the renderer and camera from the plugin settings; each time, it draws, swaps buffers,
 * releases the context, clears the pending flag, wakes waitForRender callers and counts down the
 * latch. On Mac with Java 1.8 or 1.9 the native GL layer is moved by reflection after updates and
 * component changes. The canvas also shows a warning label when the pixel format is not
 * accelerated.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.annotation.MainThread;
import com.ardor3d.framework.Canvas;
import com.ardor3d.framework.DisplaySettings;
import com.ardor3d.framework.lwjgl.LwjglCanvasCallback;
import com.ardor3d.framework.lwjgl.LwjglCanvasRenderer;
import com.ardor3d.renderer.Camera;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.Engine;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.PixelFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ardor3dCanvas
	extends AWTGLCanvas
	implements Canvas,
		   com.renlerex.saf.plugins.java3dplugin.Canvas
{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger( Ardor3dCanvas.class );
	/**
	 * The renderer's callback sends makeCurrent and releaseContext back to this canvas, so the
	 * renderer always draws into this component's GL context.
	 */
	private final LwjglCanvasRenderer _canvasRenderer;
	/**
	 * Becomes true after the first paintGL, so renderer init and frustum setup run only once;
	 * later size changes do not reset the frustum here.
	 */
	private boolean _inited = false;
	/**
	 * Static, so it is shared by every canvas: the unaccelerated-format warning is handled at most
	 * once for all of them.
	 */
	private static boolean warningShown = false;
	private final DisplaySettings _settings;
	private static final boolean legacyMacLayering;


	static {
		// The property may be null, so the check guards against null before testing the prefix.
		String jreVersion = System.getProperty( "java.version" );
		legacyMacLayering = jreVersion != null && Utils.isMac
				&& ( jreVersion.startsWith( "1.8" ) || jreVersion.startsWith( "1.9" ) );
	}


	/**
	 * True from draw or reset until the next paintGL finishes; it is volatile because
	 * waitForRender reads it from another thread.
	 */
	private volatile boolean _updated = false;
	/**
	 * Latch from the latest draw call; paintGL counts it down and setVisible(false) drains it.
	 */
	private CountDownLatch _latch = null;


	public Ardor3dCanvas(
		DisplaySettings settings,
		LwjglCanvasRenderer canvasRenderer )
	{
		// The pixel format takes its color, alpha, depth, stencil and sample counts from the
		// display settings, and the stereo flag is applied on top.
		super( new PixelFormat( settings.getColorDepth(),
				settings.getAlphaBits(),
				settings.getDepthBits(),
				settings.getStencilBits(),
				settings.getSamples() ).withStereo( settings.isStereo() ) );
		_settings = settings;
		_canvasRenderer = canvasRenderer;

		_canvasRenderer.setCanvasCallback( new LwjglCanvasCallback() {

			@Override
			public void makeCurrent()
			{
				Ardor3dCanvas.this.makeCurrent();
			}

			@Override
			public void releaseContext()
			{
				Ardor3dCanvas.this.releaseContext();
			}

		} );

		setBackground( Color.white );

		// On Mac with Java 1.8/1.9, keep the OpenGL layer bounds in sync with the component.
		if ( legacyMacLayering )
			addComponentListener( new BoundsListener() );
	}


	/**
	 * The previous frame must already be painted, so each draw must be followed by a waitForRender
	 * or a paint. The latch is stored before the flag is set so that paintGL sees it, and repaint
	 * only schedules the paint on the AWT thread.
	 */
	public void draw(
		CountDownLatch latch )
	{
		// If we hit this then somebody is not waitForRender()ing.
		if ( _updated )
			throw new IllegalStateException( "'_updated' should be false when draw() is called" );
		_latch = latch;
		_updated = true;

		repaint();
	}


	/**
	 * Marks a frame as pending without requesting a repaint, so the next waitForRender blocks
	 * until some later paint or its timeout.
	 */
	public void reset()
	{
		_updated = true;
	}


	@Override
	@MainThread
	protected void paintGL()
	{
		// The field of view is cut to a whole number by intValue. A canvas of 800 by 600 gives an
		// aspect of about 1.333, while a zero width or height falls back to 1.0 instead of
		// dividing by zero.
		if ( !_inited ) {
			Java3dPlugin plugin = Java3dPlugin.getInstance();
			double fieldOfView = plugin.fieldOfView.getValue().intValue();
			double frontClipDistance = plugin.frontClipDistance.getValue().doubleValue();
			double backClipDistance = plugin.backClipDistance.getValue().doubleValue();
			int width = this.getWidth();
			int height = this.getHeight();
			double aspectRatio;
			if ( width == 0 || height == 0 ) {
				aspectRatio = 1.0;
			}
			else {
				aspectRatio = (double) width / height;
			}

			_canvasRenderer.init( _settings, false );
			_canvasRenderer.getCamera().resize( width, height );
			_canvasRenderer.getCamera().setFrustumPerspective( fieldOfView, aspectRatio, frontClipDistance,
					backClipDistance );
			_inited = true;
		}
		if ( !_updated ) {
		}

		try {
			// Buffers are swapped only when the renderer reports that it drew. The finally block
			// releases the context even on failure, so the AWT thread never keeps it current.
			if ( _canvasRenderer.draw() ) {
				swapBuffers();
			}
		}
		catch ( LWJGLException e ) {
			throw new RuntimeException( e );
		}
		finally {
			_canvasRenderer.releaseCurrentContext();
		}

		// The flag is cleared before the notify, so a waiter that wakes up sees the frame as done;
		// latch holders are released after that.
		_updated = false;
		synchronized ( this ) {
			this.notify();
		}
		if ( _latch != null )
			_latch.countDown();
	}


	@Override
	public void update(
		Graphics graphics )
	{
		super.update( graphics );
		if ( legacyMacLayering )
			updateLayerBounds();
	}


	/**
	 * Turns the canvas location into root coordinates and removes the root pane insets. It then
	 * flips y, because the layer measures from the bottom: with a root height of 700, a canvas top
	 * of 100 and a canvas height of 400, y becomes 700 - 100 - 400 = 200. Without a root, fixed
	 * bounds are passed instead.
	 */
	private void updateLayerBounds()
	{
		// Make it so that OpenGL content gets drawn below AWT/Swing content.
		Component rootPane = SwingUtilities.getRoot( this );
		if ( rootPane == null ) {
			setLayerBounds( Integer.MIN_VALUE + 1, 0 );
		}
		else {
			Point location = SwingUtilities.convertPoint( getParent(), getLocation(), rootPane );
			int x = (int) location.getX();
			int y = (int) location.getY();

			Insets rootPaneInsets = getRootPaneInsets();

			x -= rootPaneInsets != null ? rootPaneInsets.left : 0;
			y -= rootPaneInsets != null ? rootPaneInsets.top : 0;

			y = rootPane.getHeight() - y - this.getHeight();

			setLayerBounds( x, y );
		}
	}


	/**
	 * Reads the private peer_info field of the direct superclass by reflection. It returns false
	 * when the peer does not exist yet, or when any reflective step fails, which is logged.
	 * Otherwise it calls nSetLayerBounds with the peer's handle and the current width and height.
	 */
	@Deprecated
	public boolean setLayerBounds(
		int x,
		int y )
	{
		try {
			Field field = getClass().getSuperclass().getDeclaredField( "peer_info" );
			field.setAccessible( true );
			Object peerInfo = field.get( this );
			if ( peerInfo == null )
				return false;
			Class<?> cls = peerInfo.getClass().getSuperclass();
			Class<?> cls2 = cls.getSuperclass().getSuperclass();
			Method m = cls2.getDeclaredMethod( "getHandle" );
			m.setAccessible( true );
			Method setLayerbouds = cls.getDeclaredMethod( "nSetLayerBounds",
					ByteBuffer.class, int.class, int.class, int.class, int.class );
			setLayerbouds.setAccessible( true );
			ByteBuffer handle = (ByteBuffer) m.invoke( peerInfo );

			setLayerbouds.invoke( peerInfo, handle, x, y, getWidth(), getHeight() );
			return true;
		}
		catch ( Exception e ) {
			logger.error( "Unable to reSetLayerBounds", e );
			return false;
		}
	}


	/**
	 * Returns zero insets when the canvas is not inside a root pane.
	 */
	private Insets getRootPaneInsets()
	{
		Container root = SwingUtilities.getRootPane( this );
		if ( root != null )
			return root.getInsets();
		return new Insets( 0, 0, 0, 0 );
	}


	/**
	 * Reacts only to the exact unaccelerated-pixel-format message, and only once. The label is
	 * added only to a parent with a BorderLayout, but warningShown is set even when no label was
	 * added, so no canvas tries again.
	 */
	@Override
	protected void exceptionOccurred(
		LWJGLException exception )
	{
		super.exceptionOccurred( exception );
		String message = exception.getMessage();
		if ( !warningShown && "Pixel format not accelerated".equals( message ) ) {
			Container parent = getParent();
			if ( parent != null && parent.getLayout() instanceof BorderLayout ) {
				JLabel label = new JLabel(
						"<html><body>Cannot draw 3D graphics<br/>- Graphics drivers might be outdated. Please install the latest drivers.<br/>- Hardware acceleration might be turned off. Please check the display settings of the operating system.</body></html>" );
				label.setOpaque( true );
				label.setForeground( Color.RED );
				label.setBackground( Color.WHITE );
				label.setFont( label.getFont().deriveFont( 15F ) );
				label.setHorizontalAlignment( SwingConstants.CENTER );

				parent.add( label, BorderLayout.NORTH );
			}
			warningShown = true;
			exception.printStackTrace();
		}
	}


	/**
	 * Hiding the canvas counts the latch down to zero, so threads waiting on a frame that may
	 * never be painted are released.
	 */
	@Override
	public void setVisible(
		boolean visible )
	{
		if ( !visible && _latch != null ) {
			// Release anything still waiting on the latch.
			while ( _latch.getCount() > 0 )
				_latch.countDown();
		}
		super.setVisible( visible );
	}


	public void init()
	{
		// Intentionally does nothing.
	}


	/**
	 * Skipping super.removeNotify keeps the native peer in place when the canvas leaves its
	 * container.
	 */
	@Override
	public void removeNotify()
	{
		// Only call removeNotify if:
		// - the plugin does not use the same context, or
		// - there are multiple containers using the same context simultaneously
		if ( !Java3dPlugin.getInstance().useSameContext.getValue().booleanValue()
				|| isMultiContainerEngine() )
			super.removeNotify();
	}


	/**
	 * True only when the engine is an Ardor3dEngine whose view updater has more than one container
	 * registered.
	 */
	private boolean isMultiContainerEngine()
	{
		final Engine engine = Java3dPlugin.getInstance().getEngine();
		if ( engine instanceof Ardor3dEngine
				&& ( (Ardor3dEngine) engine ).getViewUpdater().hasMultipleContainers() )
			return true;
		return false;
	}


	@Override
	public LwjglCanvasRenderer getCanvasRenderer()
	{
		return _canvasRenderer;
	}


	Camera getRendererCamera()
	{
		return getCanvasRenderer().getCamera();
	}


	/**
	 * The image comes from the shared ImageCapturer, not from this canvas's own buffers.
	 */
	@Override
	public BufferedImage getCapturedImage()
	{
		return ImageCapturer.getInstance().captureImage();
	}


	@Override
	public Component getComponent()
	{
		return this;
	}


	/**
	 * Synchronized on the same monitor that paintGL notifies. It waits only while a frame is
	 * pending and returns after one notify or after the timeout; an interrupt ends the wait early.
	 */
	public synchronized void waitForRender(
		long timeoutInMillis )
	{
		try {
			if ( _updated ) {
				this.wait( timeoutInMillis );
			}
		}
		catch ( InterruptedException e ) {
			e.printStackTrace();
		}
	}


	/**
	 * Registered only when legacyMacLayering is true; hiding the canvas does not move the layer.
	 */
	private final class BoundsListener
		implements
		ComponentListener
	{

		@Override
		public void componentResized(
			ComponentEvent arg0 )
		{
			updateLayerBounds();
		}


		@Override
		public void componentMoved(
			ComponentEvent arg0 )
		{
			updateLayerBounds();
		}


		@Override
		public void componentShown(
			ComponentEvent arg0 )
		{
			updateLayerBounds();
		}


		@Override
		public void componentHidden(
			ComponentEvent arg0 )
		{}
	}
}
