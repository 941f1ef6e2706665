/*
 * Counts frames in windows of just over a second and reports the count of the last finished
 * window; the first call closes an empty window, so the rate reads 0 until a full window has
 * passed.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

/**
 * Maintains information about rendered frames.
 */
final class FpsCounter
{
    private long windowStart = 0;

    private int frameCount = 0;

    private int framesPerSecond = 0;

    void countFrame()
    {
        long time = System.currentTimeMillis();
        if (time - windowStart > 1000)
        {
            framesPerSecond = frameCount;
            frameCount = 0;
            windowStart = time;
        }

        frameCount++;
    }

    int getFramesPerSecond()
    {
        return framesPerSecond;
    }
}
