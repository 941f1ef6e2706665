/*
 * Borderless window that shows an image centered on the screen. Loading, sizing and showing happen
 * in a SwingWorker started by the constructor. If dispose has already set the flag, the window is
 * never made visible.
 */
package com.renlerex.saf.core;

import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.invoke.MethodHandles;
import java.net.URL;

import javax.swing.JWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class SplashWindow extends JWindow {
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	private Image image;
	private transient boolean disposed;

	public SplashWindow(final URL imageFile) {
		// The toolkit image may not be loaded yet, which is why the worker waits on a
		// MediaTracker.
		this(Toolkit.getDefaultToolkit().getImage(imageFile));
	}

	public SplashWindow(final Image splashImage) {
		disposed = false;
		image = splashImage;
		new SwingWorker("Splash") {
			@Override
			public Object construct() {
				// Check if image is available at this moment.
				MediaTracker tracker = new MediaTracker(SplashWindow.this);
				tracker.addImage(splashImage, 0);
				try {
					// Blocks until the image has loaded or failed. On an exception the sizes read
					// afterwards may not be valid.
					tracker.waitForID(0);
				} catch (Exception e) {
					logger.error("waitForID failed for image: {}.", splashImage, e);
				}

				// Get the image dimensions and center the splash window.
				int imageHeight = splashImage.getHeight(SplashWindow.this);
				int imageWidth = splashImage.getWidth(SplashWindow.this);
				setSize(imageWidth, imageHeight);
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Rectangle frameSize = getBounds();
				// Centers the window: a 1920x1080 screen with a 600x400 image puts it at (660,
				// 340).
				setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
				// Show the splash window.
				if (!disposed) {
					setVisible(true);
				}
				return null;
			}
		}.start();
	}

	@Override
	public void dispose() {
		// The flag is set before the window is disposed, so the worker's visibility check sees it
		// and skips showing the window.
		disposed = true;
		super.dispose();
	}

	@Override
	public void paint(final Graphics g) {
		// Only the image is drawn; super.paint is not called, so no child components are painted.
		if (this.image != null) {
			g.drawImage(this.image, 0, 0, this);
		}
	}
}
