/*
 * Stand-in for the install4j launcher runtime (not served by any registry): the program here is never started by an
 * installer's launcher, so no compiler variable can be read, as the real API answers outside a launcher.
 */
package com.install4j.api.launcher;

import java.io.IOException;

public final class Variables
{
    private Variables()
    {
    }

    public static String getCompilerVariable(String variableName) throws IOException
    {
        throw new IOException("Not started by an installer launcher: no compiler variable " + variableName);
    }
}
