/*
 * Renders the scene on a dedicated thread into an offscreen OpenGL framebuffer object and reads
 * the pixels back, so that GUI threads can take the result as a BufferedImage. The constructor
 * starts runLoop, which creates the context and framebuffers once and then sleeps until
 * requestRender or requestResize wakes it. Each frame is read into a shared int buffer, frameReady
 * is set and the listeners are called. Callers may then copy the frame with getImage under
 * bufferLock, or block in waitForFrame. enableRendering and disableRendering pause and resume the
 * loop, and stop ends it, after which the thread deletes the framebuffers and releases the
 * context.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.framework.DisplaySettings;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.RenderContext;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.lwjgl.LwjglContextCapabilities;
import com.ardor3d.renderer.lwjgl.LwjglTextureRenderer;
import com.ardor3d.util.Ardor3dException;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.saf.plugins.java3dplugin.DisplayInfo;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.EXTFramebufferBlit;
import org.lwjgl.opengl.EXTFramebufferMultisample;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs offscreen rendering, i.e. render the scene to an OpenGL Frame Buffer Object and downloads pixel data.
 *
 */
final class OffscreenRenderThread
{
    private static final Logger logger = LoggerFactory.getLogger(OffscreenRenderThread.class);

    // Render thread
    private final Renderer renderer;
    private final Ardor3dCamera view;
    /**
     * These are GL names of the plain framebuffer and its renderbuffers; a value of 0 means none
     * exists, which deleteFramebuffers relies on.
     */
    private int framebufferId, depthBufferId, colorBufferId;
    /**
     * The multisampled set is created and deleted only while multisampleEnabled is true.
     */
    private int multisampleFramebufferId, multisampleDepthBufferId, multisampleColorBufferId;
    private boolean multisampleEnabled = false;

    // Visible to GUI thread
    private IntBuffer pixelBuffer;
    /**
     * This is a read-only view of pixelBuffer's content with its own position, used by getImage;
     * it is rebuilt whenever pixelBuffer is replaced.
     */
    private IntBuffer readOnlyPixelBuffer;
    private BufferedImage image;
    private Pbuffer pbuffer = null;
    /**
     * This is the size actually allocated, at least 10 in each dimension, and it can differ from
     * the requested size.
     */
    private volatile int renderWidth = 0;
    private volatile int renderHeight = 0;
    /**
     * Written by GUI threads through requestResize and read by initContext on the render thread.
     */
    private volatile int requestedWidth = 0;
    private volatile int requestedHeight = 0;
    private volatile boolean resizePending = false;
    /**
     * This is the render loop's condition; stop clears it and initContext's first run resets it
     * before runLoop sets it again.
     */
    private volatile boolean running = false;
    /**
     * When this is false, the loop pauses on enabledLock after its current pass.
     */
    private volatile boolean rendering = false;
    private volatile boolean stopRequested = false;

    // Polled by GUI thread
    private final AtomicBoolean frameReady = new AtomicBoolean(false);

    // Synchronization
    private volatile AtomicBoolean renderRequested;
    /**
     * Monitor used by waitForFrame; the loop notifies it after each pass that leaves no request
     * pending, and again on exit.
     */
    private final Thread renderThread;
    private final Object frameLock;
    private final Object bufferLock;
    /**
     * Monitor on which the loop sleeps while rendering is disabled.
     */
    private final Object enabledLock;
    /**
     * Monitor that pairs renderRequested with the loop's idle wait.
     */
    private final Object requestLock;

    // List of listeners that should get notified about completed frames
    private final List<FrameListener> listeners;
    /**
     * This is filled once on the render thread during the first initContext, so getDisplayInfo is
     * empty before that or after a failed start.
     */
    private DisplayInfo displayInfo = null;

    /**
     * Create a new render thread capable of OpenGL rendering and downloading of image contents.
     * @param view The view providing the camera to render with.
     */
    OffscreenRenderThread(final Ardor3dCamera view)
    {
        this.renderer = new Ardor3dRenderer(true);
        this.renderRequested = new AtomicBoolean();
        this.renderThread = new Thread(this::runLoop, "Render Loop");
        this.frameLock = new Object();
        this.bufferLock = new Object();
        this.enabledLock = new Object();
        this.requestLock = new Object();
        this.listeners = new ArrayList<>();
        this.view = view;

        // The starting size comes from the camera, so a later resize request for that same size
        // does nothing.
        requestedWidth = this.view.getRenderCamera().getWidth();
        requestedHeight = this.view.getRenderCamera().getHeight();

        // Until the first getImage after a size change, this is an ARGB image of the requested
        // size.
        this.image = new BufferedImage(requestedWidth, requestedHeight,
                                       BufferedImage.TYPE_INT_ARGB);
        this.pixelBuffer = allocateBuffer(bufferSize(requestedWidth, requestedHeight));
        this.readOnlyPixelBuffer = pixelBuffer.asReadOnlyBuffer();
        // The thread starts only after every field is assigned, because runLoop reads them at
        // once.
        renderThread.start();
    }

    void stop()
    {
        // Both monitors are notified so that a loop paused or idle wakes up, sees running false
        // and runs its cleanup on its own thread.
        stopRequested = true;
        running = false;
        synchronized (enabledLock) {
            enabledLock.notifyAll();
        }
        synchronized (requestLock) {
            requestLock.notifyAll();
        }
    }

    public void addListener(final FrameListener listener)
    {
        // The render thread iterates the list under this same lock; a listener already present, by
        // equals, is not added twice.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Request new rendering size. Will be processed during next frame.
     * @param width The desired new rendering width.
     * @param height The desired new rendering height.
     */
    public void requestResize(final int width, final int height)
    {
        // This compares against the last request, not the size in use, so asking for the size
        // already requested does nothing. The requested size is written before resizePending, so
        // the render thread reading the flag sees the new size.
        if (width != requestedWidth || height != requestedHeight) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            this.resizePending = true;
            requestRender();
        }
    }

    /**
     * Tell the render thread to refresh the displayed image.
     */
    public void requestRender()
    {
        // Setting the flag and notifying while holding requestLock keeps this atomic with respect
        // to the loop's check-then-wait, so a request cannot fall between the check and the wait.
        synchronized (requestLock) {
            renderRequested.set(true);
            requestLock.notifyAll();
        }
    }

    /**
     * Wait until a frame has been rendered.
     * @param timeout The timeout in milliseconds.
     */
    public void waitForFrame(final long timeout)
    {
        synchronized (frameLock) {
            // A render thread in WAITING state is paused or idle with no request, so there is no
            // frame to wait for, nor is there once the thread has ended. Any other state, including
            // TIMED_WAITING or BLOCKED, counts as busy. The wait ends on notification, on timeout
            // or spuriously, and a timeout of 0 waits without limit.
            if (renderThread.getState() != Thread.State.WAITING && renderThread.isAlive()) {
                try {
                    frameLock.wait(timeout);
                } catch (final InterruptedException e) {
                    OffscreenRenderThread.logger.error("Rendering interrupted", e);
                }
            }
        }
    }

    /**
     * Initialize the OpenGL rendering context in a paused state, i.e. no rendering is performed. Rendering must be
     * done in the OpenGL thread once the context is initialized (usually immediately after this method call).
     *
     * @param firstTime <code>true</code> when initializing from the OpenGL rendering loop (i.e. first time).
     */
    private void initContext(final boolean firstTime) throws LWJGLException
    {
        // resizePending is cleared before the requested size is read, so a request made during
        // the resize stays pending.
        resizePending = false;
        final DisplaySettings displaySettings = Ardor3dUtils.createDisplaySettings(requestedWidth,
                                                                                   requestedHeight);
        // A dimension under 10 from the display settings is raised to 10; for example 4x300
        // becomes 10x300.
        final int width = Math.max(10, displaySettings.getWidth());
        final int height = Math.max(10, displaySettings.getHeight());
        final int colorDepth = displaySettings.getColorDepth();
        final int alphaBits = displaySettings.getAlphaBits();
        final int depthBits = displaySettings.getDepthBits();
        final int stencilBits = displaySettings.getStencilBits();
        final int samples = displaySettings.getSamples();

        // The pbuffer is made once and only supplies the OpenGL context, since drawing goes into
        // framebuffer objects; that is why 1x1 is enough.
        if (pbuffer == null) {
            final PixelFormat pixelFormat = new PixelFormat(alphaBits, depthBits, stencilBits);
            pbuffer = new Pbuffer(1, 1, pixelFormat, null);
            pbuffer.makeCurrent();
            renderer.setBackgroundColor(ColorRGBA.WHITE);
            // Both flags are cleared here; runLoop sets them after initContext returns.
            running = false;
            rendering = false;
        }

        final LwjglContextCapabilities caps = new LwjglContextCapabilities(GLContext.getCapabilities());

        // The driver details are logged only on the first initialization.
        if (displayInfo == null) {
            displayInfo = createDisplayInfo(caps);
            logger.info("Display Vendor: {}", displayInfo.getVendor());
            logger.info("Display Renderer: {}", displayInfo.getRenderer());
            logger.info("Display Version: {}", displayInfo.getVersion());
            logger.debug("Color Depth: {}", colorDepth);
            logger.debug("Alpha bits: {}", alphaBits);
            logger.debug("Depth Bits: {}", depthBits);
            logger.debug("Samples: {}", samples);
        }
        // Inside runLoop this exception is caught, so running stays false and the loop never
        // starts.
        if (!caps.isFBOSupported()) {
            throw new Ardor3dException("Renlerex requires FBO support.");
        }
        // Multisampling needs both extensions and a sample count above zero.
        if (caps.isFBOMultisampleSupported() && caps.isFBOBlitSupported() && samples > 0) {
            multisampleEnabled = true;
        }

        // Create FrameBufferObject
        final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
        EXTFramebufferObject.glGenFramebuffersEXT(intBuffer);
        framebufferId = intBuffer.get(0);

        // Configure framebuffer
        EXTFramebufferObject
            .glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, framebufferId);

        // Create render buffers
        // Create color renderbuffer
        EXTFramebufferObject.glGenRenderbuffersEXT(intBuffer);
        colorBufferId = intBuffer.get(0);
        EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                   colorBufferId);
        // The color storage is width by height, the same area renderFrame reads back.
        EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                      GL11.GL_RGBA, width, height);
        EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                                                          EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT,
                                                          EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                          colorBufferId);

        // Create depth renderbuffer
        EXTFramebufferObject.glGenRenderbuffersEXT(intBuffer);
        depthBufferId = intBuffer.get(0);
        EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                   depthBufferId);
        EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                      GL11.GL_DEPTH_COMPONENT, width, height);
        EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                                                          EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT,
                                                          EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                          depthBufferId);

        // Check FBO status
        LwjglTextureRenderer.checkFBOComplete(framebufferId);

        // The second framebuffer has the same size and the configured sample count; frames are
        // drawn into it and then blitted into the plain one.
        if (multisampleEnabled) {
            // Create FrameBufferObject
            EXTFramebufferObject.glGenFramebuffersEXT(intBuffer);
            multisampleFramebufferId = intBuffer.get(0);

            // Configure framebuffer
            EXTFramebufferObject
                .glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, multisampleFramebufferId);

            // Create render buffers
            // Create color renderbuffer
            EXTFramebufferObject.glGenRenderbuffersEXT(intBuffer);
            multisampleColorBufferId = intBuffer.get(0);
            EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                       multisampleColorBufferId);
            EXTFramebufferMultisample.glRenderbufferStorageMultisampleEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                                          samples, GL11.GL_RGBA, width, height);
            EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                                                              EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT,
                                                              EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                              multisampleColorBufferId);

            // Create depth renderbuffer
            EXTFramebufferObject.glGenRenderbuffersEXT(intBuffer);
            multisampleDepthBufferId = intBuffer.get(0);
            EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                       multisampleDepthBufferId);
            EXTFramebufferMultisample.glRenderbufferStorageMultisampleEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                                          samples, GL11.GL_DEPTH_COMPONENT, width,
                                                                          height);
            EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                                                              EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT,
                                                              EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                                                              multisampleDepthBufferId);

            // Check FBO status
            LwjglTextureRenderer.checkFBOComplete(multisampleFramebufferId);

            GL11.glEnable(GL13.GL_MULTISAMPLE);
        }

        // Allocate new pixel buffer, if needed
        synchronized (bufferLock) {
            final int size = bufferSize(width, height);
            if (pixelBuffer.capacity() < size) {
                pixelBuffer = allocateBuffer(size);
                // The read-only view must follow the new buffer, or getImage would keep reading
                // the old one.
                readOnlyPixelBuffer = pixelBuffer.asReadOnlyBuffer();
            }
            readOnlyPixelBuffer.rewind();
            pixelBuffer.rewind();
            renderWidth = width;
            renderHeight = height;
        }

        // The context is registered only once, keyed on this object; later calls only switch to
        // it.
        if (firstTime) {
            ContextManager.addContext(this, new RenderContext(this, caps, null));
        }
        ContextManager.switchContext(this);

        view.resize(width, height);

        // This restores the default framebuffer.
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
    }

    private IntBuffer allocateBuffer(final int capacity)
    {
        // The buffer is direct and little-endian, so the BGRA bytes from glReadPixels read as ints
        // 0xAARRGGBB, the packing BufferedImage uses for int pixels.
        return ByteBuffer.allocateDirect(capacity)
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .asIntBuffer();
    }

    /**
     * The result is a byte count at four bytes per pixel; allocateBuffer turns it into one int per
     * pixel. For example, 800x600 gives 1,920,000 bytes and 480,000 ints.
     */
    private static int bufferSize(final int width, final int height)
    {
        return width * height * 4;
    }

    private static DisplayInfo createDisplayInfo(final LwjglContextCapabilities caps)
    {
        return new DisplayInfo(caps.getDisplayVendor(), caps.getDisplayRenderer(),
                               caps.getDisplayVersion(), caps.isGeometryInstancingSupported());
    }

    /**
     * Perform render pass.
     */
    private void renderFrame() throws LWJGLException
    {
        // A pending resize rebuilds the framebuffers at the new size before anything is drawn.
        if (resizePending) {
            deleteFramebuffers();
            initContext(false);
        }

        // The camera is set back to the allocated size on every frame.
        view.resize(renderWidth, renderHeight);

        view.getRenderCamera().apply(renderer);

        final ContributionRenderer contributionRenderer = ContributionRenderer.getInstance();
        if (contributionRenderer.isEnabled()) {
            contributionRenderer.render(renderer);
        }

        // Drawing goes into the multisampled framebuffer when it exists, otherwise into the plain
        // one.
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                                                  multisampleEnabled ? multisampleFramebufferId : framebufferId);

        ContextManager.switchContext(this);
        try {
            // A failure here is only logged, and the frame still proceeds.
            pbuffer.makeCurrent();
        } catch (LWJGLException e) {
            logger.error("Error in rendering", e);
        }
        // Clearing respects the scissor test, so turning it off lets the clear and the viewport
        // cover the whole buffer.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        renderer.clearBuffers(Renderer.BUFFER_COLOR_AND_DEPTH);
        GL11.glViewport(0, 0, renderWidth, renderHeight);

        // Catching Throwable means the resolve, the readback and frameReady still happen, and the
        // image then holds whatever was drawn.
        try {
            // Draw the scene
            ((Ardor3dSceneModel) Java3dPlugin.getInstance().getSceneModel()).renderUnto(renderer);
            renderer.flushFrame(false);
        } catch (final Throwable e) {
            OffscreenRenderThread.logger.error("Error in rendering", e);
        }

        // The blit copies the same rectangle, color and depth, with nearest filtering, which
        // resolves the samples into the plain framebuffer that is read below.
        if (multisampleEnabled) {
            // Resolve the multisampled buffer into the plain framebuffer
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferBlit.GL_DRAW_FRAMEBUFFER_EXT,
                                                      framebufferId);
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferBlit.GL_READ_FRAMEBUFFER_EXT,
                                                      multisampleFramebufferId);
            EXTFramebufferBlit
                .glBlitFramebufferEXT(0, 0, renderWidth, renderHeight, 0, 0, renderWidth, renderHeight,
                                      GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, framebufferId);
        }

        // Download draw buffer
        GL11.glReadBuffer(EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT);
        // The buffer is rewound so the read fills it from index 0.
        pixelBuffer.rewind();
        // OpenGL returns rows bottom first, and getImage reverses them.
        GL11.glReadPixels(0, 0, renderWidth, renderHeight, GL12.GL_BGRA, GL11.GL_UNSIGNED_BYTE, pixelBuffer);

        // Restore main framebuffer
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);

        // The flag is raised only after the pixels are in the buffer; pollers clear it with
        // clearFrameReady.
        frameReady.set(true);
    }

    private void deleteFramebuffers()
    {
        // Each name is deleted only when non-zero and then zeroed, so a second call deletes
        // nothing.
        if (framebufferId != 0) {
            final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
            intBuffer.put(framebufferId);
            intBuffer.rewind();
            EXTFramebufferObject.glDeleteFramebuffersEXT(intBuffer);
            framebufferId = 0;
        }
        if (depthBufferId != 0) {
            final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
            intBuffer.put(depthBufferId);
            intBuffer.rewind();
            EXTFramebufferObject.glDeleteRenderbuffersEXT(intBuffer);
            depthBufferId = 0;
        }
        if (colorBufferId != 0) {
            final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
            intBuffer.put(colorBufferId);
            intBuffer.rewind();
            EXTFramebufferObject.glDeleteRenderbuffersEXT(intBuffer);
            colorBufferId = 0;
        }
        if (multisampleEnabled) {
            if (multisampleFramebufferId != 0) {
                final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
                intBuffer.put(multisampleFramebufferId);
                intBuffer.rewind();
                EXTFramebufferObject.glDeleteFramebuffersEXT(intBuffer);
                multisampleFramebufferId = 0;
            }
            if (multisampleDepthBufferId != 0) {
                final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
                intBuffer.put(multisampleDepthBufferId);
                intBuffer.rewind();
                EXTFramebufferObject.glDeleteRenderbuffersEXT(intBuffer);
                multisampleDepthBufferId = 0;
            }
            if (multisampleColorBufferId != 0) {
                final IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
                intBuffer.put(multisampleColorBufferId);
                intBuffer.rewind();
                EXTFramebufferObject.glDeleteRenderbuffersEXT(intBuffer);
                multisampleColorBufferId = 0;
            }
        }
    }

    private void releaseContext()
    {
        // The context registered in initContext is removed before the pbuffer's context is
        // released; a release failure is only logged.
        ContextManager.removeContext(this);
        if (pbuffer != null) {
            try {
                pbuffer.releaseContext();
            } catch (final LWJGLException e) {
                OffscreenRenderThread.logger.error("Failed to release OpenGL context");
            }
        }
    }

    public boolean isRendering()
    {
        return rendering;
    }

    public boolean isRunning()
    {
        return running;
    }

    public void enableRendering()
    {
        synchronized (enabledLock) {
            rendering = true;
            // The notification wakes a loop paused on enabledLock.
            enabledLock.notifyAll();
        }
    }

    public void disableRendering()
    {
        synchronized (enabledLock) {
            // No notification is needed here, because the loop checks the flag on its next pass.
            rendering = false;
        }
    }

    public Optional<DisplayInfo> getDisplayInfo()
    {
        return Optional.ofNullable(displayInfo);
    }

    public void clearFrameReady()
    {
        frameReady.set(false);
    }

    /**
     * @return <code>true</code> if image buffer has a new completed image.
     */
    public boolean isFrameReady()
    {
        return frameReady.get();
    }

    /**
     * Get rendered image.
     *
     * @return The rendered image buffer.
     */
    public BufferedImage getImage()
    {
        synchronized (bufferLock) {
            // A new image is made whenever the render size changed; it is TYPE_INT_RGB, so alpha
            // is dropped.
            if (image.getWidth() != renderWidth || image.getHeight() != renderHeight) {
                image = new BufferedImage(renderWidth, renderHeight, BufferedImage.TYPE_INT_RGB);
            }
            // Pixels are copied only while the loop runs; otherwise the image keeps its earlier or
            // blank content.
            if (running) {
                final int[] imageArray = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
                readOnlyPixelBuffer.rewind();
                // The buffer is read in order while image rows are filled from the bottom up,
                // which flips the image; with a height of 3, buffer row 0 lands in image row 2.
                for (int i = renderHeight; --i >= 0;) {
                    readOnlyPixelBuffer.get(imageArray, i * renderWidth, renderWidth);
                }
            }
        }
        return image;
    }

    /**
     * Main render loop.
     */
    private void runLoop()
    {
        try {
            // Holding bufferLock makes getImage wait until the buffer and the sizes are set up.
            synchronized (bufferLock) {
                initContext(true);
            }
            // A stop requested while the context was being set up keeps the loop from starting.
            running = !stopRequested;
            // The loop starts with rendering enabled, so it does not pause until disableRendering
            // is called.
            rendering = true;
        } catch (final Throwable e) {
            // After a failure running stays false, so the loop is skipped, but the cleanup below
            // still runs.
            OffscreenRenderThread.logger.error("Could not initialize 3D", e);
            running = false;
        }

        while (running) {
            try {
                // Render frame if requested
                if (renderRequested.getAndSet(false)) {
                    renderFrame();

                    synchronized (listeners) {
                        listeners.forEach(FrameListener::frameRendered);
                    }
                }

                // Release waiting threads.
                synchronized (frameLock) {
                    // Waiters are released only when no further request is pending, so
                    // waitForFrame returns after the latest requested frame rather than an
                    // intermediate one.
                    if (!renderRequested.get()) {
                        frameLock.notifyAll();
                    }
                }

                // Enter paused state, if applicable
                synchronized (enabledLock) {
                    // An if, not a loop: any wakeup, including one from stop, continues to the
                    // request wait, which checks running again.
                    if (running && !rendering) {
                        enabledLock.wait();
                    }
                }

                // Wait for new requests
                synchronized (requestLock) {
                    // This check happens under the same lock requestRender takes, which is what
                    // prevents a lost wakeup.
                    if (running && !renderRequested.get()) {
                        requestLock.wait();
                    }
                }
            } catch (Exception | Error e) {
                // Errors are logged and the loop goes on to its next pass.
                logger.error("Error in rendering", e);
            }
        }
        // Context cleanup
        rendering = false;
        // Cleanup happens on this thread because the OpenGL context is current here.
        deleteFramebuffers();
        releaseContext();
        // This wakes any waitForFrame callers, which would otherwise sit until their timeout.
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
    }
}
