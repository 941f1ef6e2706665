/*
 * Allows a class only when its name starts with a visible prefix, starts with no hidden prefix and
 * is not a hidden class, so the hidden lists always win.
 */
package com.renlerex.saf.core.javascript;

import java.util.List;
import java.util.Set;

import org.mozilla.javascript.ClassShutter;

/**
 * Decides which Java classes user scripts may reach: the program's own classes, such as the
 * entities a script gets, and the plain value and collection classes of Java. Classes that reach
 * the file system, processes, threads, class loading or reflection stay hidden.
 */
final class JavaScriptClassShutter implements ClassShutter {

    private static final List<String> visiblePackages = List.of("com.renlerex.", "java.lang.", "java.util.",
        "java.math.", "java.text.", "java.time.");

    /**
     * Matching is by plain string prefix, so "java.lang.Process" also hides ProcessHandle and any
     * other name that begins with it.
     */
    private static final List<String> hiddenPackages = List.of("java.lang.reflect.", "java.lang.invoke.",
        "java.util.concurrent.", "java.util.prefs.", "java.util.jar.", "java.util.zip.", "java.util.logging.",
        "java.lang.Process");

    private static final Set<String> hiddenClasses = Set.of("java.lang.System", "java.lang.Runtime",
        "java.lang.Process", "java.lang.ProcessBuilder", "java.lang.Thread", "java.lang.ClassLoader",
        "java.lang.Class", "java.lang.Module", "java.util.ServiceLoader");

    @Override
    public boolean visibleToScripts(String fullClassName) {
        // java.util.ArrayList passes all three tests, java.util.concurrent.Executors fails the
        // second, java.lang.System fails the third, and java.io.File fails the first.
        return visiblePackages.stream().anyMatch(fullClassName::startsWith)
            && hiddenPackages.stream().noneMatch(fullClassName::startsWith)
            && !hiddenClasses.contains(fullClassName);
    }
}
