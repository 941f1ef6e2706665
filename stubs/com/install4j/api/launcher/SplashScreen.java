/*
 * Stand-in for the install4j launcher runtime (not served by any registry): there is no launcher splash screen
 * here, so hiding it reports that no launcher is connected.
 */
package com.install4j.api.launcher;

public final class SplashScreen
{
    private SplashScreen()
    {
    }

    public static void hide() throws ConnectionException
    {
        throw new ConnectionException("Not started by an installer launcher");
    }

    public static class ConnectionException extends Exception
    {
        public ConnectionException(String message)
        {
            super(message);
        }
    }
}
