/*
 * One monitor per program name is created on first request and cached in a static map, and
 * creating it writes this process's registration file. isSingleInstance compares that file with
 * the others in the folder and asks the operating system through ProcessHandle whether each named
 * process still lives. unregister removes the file, and deleteOnExit removes it at normal JVM
 * exit.
 */
package com.renlerex.util.process;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps track of the running instances of a program: each instance registers itself with a file
 * named by its process id in a folder of the program under the temporary folder.
 */
public final class ProcessMonitor {

    private static final Logger logger = LoggerFactory.getLogger(ProcessMonitor.class);

    /**
     * Keyed by program name, and used only by the synchronized getProcessMonitor.
     */
    private static final Map<String, ProcessMonitor> monitors = new HashMap<>();

    private final File folder;

    private final File registration;

    private ProcessMonitor(String name) throws IOException {
        folder = new File(System.getProperty("java.io.tmpdir"), name + "-instances");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // Named by the pid, for example 4711, which isSingleInstance parses back to look up the
        // process.
        registration = new File(folder, Long.toString(ProcessHandle.current().pid()));
        if (!registration.exists() && !registration.createNewFile()) {
            throw new IOException("Cannot create " + registration);
        }
        // Removes the file on normal JVM termination even if unregister is never called; a crash
        // leaves it behind for a later isSingleInstance to clear.
        registration.deleteOnExit();
    }

    /**
     * Returns the monitor of the named program, registering this process on the first call.
     */
    public static synchronized ProcessMonitor getProcessMonitor(String name) throws IOException {
        ProcessMonitor monitor = monitors.get(name);
        if (monitor == null) {
            monitor = new ProcessMonitor(name);
            monitors.put(name, monitor);
        }
        return monitor;
    }

    /**
     * @return true if no other process of the program is running; registrations of processes that
     *         ended without unregistering are removed
     */
    public boolean isSingleInstance() {
        File[] files = folder.listFiles();
        boolean single = true;
        if (files != null) {
            for (File file : files) {
                if (file.equals(registration)) {
                    continue;
                }
                boolean alive;
                try {
                    // ProcessHandle.of is empty for a pid with no process, which counts as not
                    // alive; a file name that is not a number counts the same, so that file is
                    // deleted too.
                    alive = ProcessHandle.of(Long.parseLong(file.getName())).map(ProcessHandle::isAlive).orElse(false);
                } catch (NumberFormatException e) {
                    alive = false;
                }
                if (alive) {
                    single = false;
                } else if (!file.delete()) {
                    logger.debug("Cannot remove stale registration {}", file);
                }
            }
        }
        return single;
    }

    public void unregister() {
        if (registration.exists() && !registration.delete()) {
            logger.warn("Cannot remove registration {}", registration);
        }
    }
}
