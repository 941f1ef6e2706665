/*
 * Stand-in for the install4j launcher runtime (not served by any registry): a launcher would hand files opened on a
 * second start to the registered listener; without a launcher no such start reaches this process.
 */
package com.install4j.api.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StartupNotification
{
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private StartupNotification()
    {
    }

    public static void registerStartupListener(Listener listener)
    {
        listeners.add(listener);
    }

    public interface Listener
    {
        void startupPerformed(String parameters);
    }
}
