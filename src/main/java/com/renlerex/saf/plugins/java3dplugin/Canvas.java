package com.renlerex.saf.plugins.java3dplugin;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.Optional;

/**
 * A canvas that renders the 3D scene.
 * 
 */
public interface Canvas
{
	/**
	 * @return An image of the view currently displayed on the canvas.
	 */
	BufferedImage getCapturedImage();

	/**
	 * Request focus for the 3D canvas
	 */
	void requestFocus();

	/**
	 * @return The current width of the canvas
	 */
	int getWidth();

	/**
	 * @return The current height of the canvas
	 */
	int getHeight();

	/**
	 * Returns component for showing the content of the renderer. The component can for example
	 * be put into scroll pane viewport.
	 * 
	 * @return The component.
	 */
	Component getComponent();

	/**
	 * Render the scene by one rendering cycle.
	 */
	void renderOnce();

	/**
	 * Wait for a timeout or a rendering event
	 * 
	 * @param millis
	 *            Timeout in milliseconds
	 */
	void waitForRender( final long millis );

	/**
	 * The camera of this canvas.
	 * 
	 * @return Camera of the Canvas
	 */
	Camera getCamera();

	/**
	 * Start the renderer.
	 */
	void startRenderer();

	/**
	 * Stop the renderer.
	 */
	void stopRenderer();

	/**
	 * Reports whether the renderer is currently running; startRenderer and stopRenderer are the
	 * calls that change this state.
	 */
	boolean isRenderering();

	/**
	 * Returns additional information about the screen device this canvas is using.
	 */
	Optional<DisplayInfo> getDisplayInfo();
}
