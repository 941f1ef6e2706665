/*
 * Runs the Ardor3D render loop on its own thread, which the constructor starts. The thread first
 * initializes the frame handler. It then spends a frame budget by calling updateFrame on every
 * registered container, and afterwards notifies and waits on this object's monitor until
 * renderOnce refills the budget. pauseRendering empties the budget and stops the inner loop. The
 * container list has its own lock, which is held while frames update. Once the outer loop exits,
 * each renderer's context is made current for final GL cleanup.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.framework.FrameHandler;
import com.ardor3d.framework.lwjgl.LwjglCanvasRenderer;
import com.ardor3d.util.ContextGarbageCollector;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ardor3dViewUpdater implements Runnable
{

    private static final Logger logger = LoggerFactory.getLogger( Ardor3dViewUpdater.class );

    private boolean stopped = false;
    private boolean paused = false;
    /**
     * Frame budget; it starts at three so frames render right after init, and each inner iteration
     * spends one.
     */
    private int framesRemaining = 3;
    private FrameHandler frameHandler;

    /**
     * Guarded by its own monitor, so adding or removing a container waits until the current frame
     * update finishes.
     */
    private final ArrayList<Ardor3dUpdatable> updatables = new ArrayList<Ardor3dUpdatable>();

    /**
     * The thread starts immediately, so frameHandler.init runs on the render thread and not on the
     * caller's thread.
     */
    public Ardor3dViewUpdater( final FrameHandler frameHandler )
    {
        this.frameHandler = frameHandler;
        new Thread( this, "Ardor3D thread" ).start();
    }


    /**
     * A container that is already registered is not added again, so it is updated only once per
     * frame.
     */
    public void addRenderingContainer( final Ardor3dUpdatable updatable )
    {
        synchronized ( updatables )
        {
            if ( !updatables.contains( updatable ) )
                updatables.add( updatable );
        }
    }


    public void removeRenderingContainer( final Ardor3dUpdatable updatable )
    {
        synchronized ( updatables )
        {
            updatables.remove( updatable );
        }
    }

    @Override
    public void run()
    {
        try
        {
            frameHandler.init();
            while ( !stopped )
            {
                // A full budget of three renders three frames, with a yield between them; setting
                // paused stops the loop before the budget is spent.
                while ( framesRemaining > 0 && !paused )
                {
                    framesRemaining--;
                    synchronized ( updatables )
                    {
                        for ( int i = 0; i < updatables.size(); i++ )
                            updatables.get( i ).updateFrame();
                    }
                    Thread.yield();
                }
                // The notify wakes any thread waiting on this monitor for the pass to end. The
                // wait then releases the monitor until renderOnce notifies. continueRendering
                // sends no notify, so rendering resumes only after the next renderOnce.
                synchronized ( this )
                {
                    notify();
                    wait();
                }
            }

            // Each renderer's context must be current while its GL objects are freed, and it is
            // released afterwards.
            synchronized ( updatables )
            {
                for ( Ardor3dUpdatable updatable : updatables )
                {
                    LwjglCanvasRenderer[] renderers = updatable.getRenderers();
                    {
                        for ( LwjglCanvasRenderer renderer : renderers )
                        {
                            renderer.makeCurrentContext();
                            ContextGarbageCollector.doFinalCleanup( renderer.getRenderer() );
                            renderer.releaseCurrentContext();
                        }
                    }
                }
            }
        }
        catch ( Throwable e )
        {
            // Any Throwable ends the render thread after it is logged.
            logger.error( "Throwable caught in {}", Thread.currentThread(), e );
        }
    }


    /**
     * The budget is zeroed as well, so the inner loop stops at its next check.
     */
    public void pauseRendering()
    {
        framesRemaining = 0;
        paused = true;
    }


    public void continueRendering()
    {
        paused = false;
    }


    /**
     * The canvas uses this to decide whether removeNotify should release its peer.
     */
    public boolean hasMultipleContainers()
    {
        return updatables.size() > 1;
    }


    public FrameHandler getFrameHandler()
    {
        return frameHandler;
    }


    /**
     * Resets the budget to three and does not add to it: with two frames left, the budget becomes
     * 3, not 5.
     */
    public void renderOnce()
    {
        synchronized ( this )
        {
            framesRemaining = 3;

            notify();
        }
    }


    public int getRenderFrames()
    {
        return framesRemaining;
    }
}
