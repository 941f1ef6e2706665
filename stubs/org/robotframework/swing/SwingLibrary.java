package org.robotframework.swing;

import java.util.List;
import java.util.Map;

import org.robotframework.javalib.library.RobotFrameworkDynamicAPI;

/**
 * Stand-in for SwingLibrary, the Robot Framework library that drives Swing windows, which
 * RenlerexRobotServer serves at /swing. The SwingLibrary served by Maven Central (1.9.6) is built on
 * javalib-core 1, not on the javalib-core 2 that SMCRobotLibrary needs, and its window keywords
 * need a JDK class that no longer exists; the SwingLibrary made for javalib-core 2 is not served.
 * This class shadows the served one so that the remote server starts; it offers no keywords.
 * SMCRobotLibrary still uses the served library's timeout keywords and output.
 */
public class SwingLibrary implements RobotFrameworkDynamicAPI {

    @Override
    public List<String> getKeywordNames() {
        return List.of();
    }

    @Override
    public Object runKeyword(String keywordName, List args) {
        return runKeyword(keywordName, args, Map.of());
    }

    @Override
    public Object runKeyword(String keywordName, List args, Map namedArgs) {
        throw new UnsupportedOperationException("No Swing keywords here: " + keywordName);
    }
}
