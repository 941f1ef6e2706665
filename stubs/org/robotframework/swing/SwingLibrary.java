package org.robotframework.swing;

import org.robotframework.javalib.library.AnnotationLibrary;

/**
 * Stand-in for SwingLibrary, the Robot Framework library that drives Swing windows, which
 * RenlerexRobotServer serves at /swing. The SwingLibrary served by Maven Central (1.9.6) is built on
 * javalib-core 1, not on the javalib-core 2 that SMCRobotLibrary needs, and the SwingLibrary made for
 * javalib-core 2 is not served. This class shadows the served one and hands on to the served
 * library's own keyword classes, which javalib-core 2 loads as they are. Left out: the keyboard
 * keywords, which need abbot, whose robot needs a JDK class that no longer exists (so the few other
 * keywords that use abbot, such as Close Window, fail when called), and the thread keywords, which
 * call the javalib-core 1 form of this class.
 */
public class SwingLibrary extends AnnotationLibrary {

    private static final String[] KEYWORD_PACKAGES = { "button", "checkbox", "combobox", "component",
        "context", "development", "dialog", "dispatch", "filechooser", "internalframe", "label", "launch", "list",
        "menu", "radiobutton", "slider", "spinner", "tab", "table", "textcomponent", "timeout", "togglebutton",
        "tree", "window" };

    public SwingLibrary() {
        for (String keywordPackage : KEYWORD_PACKAGES) {
            addKeywordPattern("org/robotframework/swing/keyword/" + keywordPackage + "/*.class");
        }
    }
}
