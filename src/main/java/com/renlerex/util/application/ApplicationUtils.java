/*
 * Static helpers used at application start. They copy -D style arguments into system properties,
 * find the installation folder from an ext directory on the class path, ask HardwareInfo for
 * machine ids, and record whether the command line names an XML file. The installation folder and
 * the autorun flag live in static fields, so checkIfAutorun must run before isAutorun gives a
 * meaningful answer.
 */
package com.renlerex.util.application;

import com.renlerex.machineutils.HardwareInfo;
import com.renlerex.machineutils.UnsupportedOperatingSystemException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides common utility methods for application management.
 */
public final class ApplicationUtils
{

    private static final Logger logger = LoggerFactory.getLogger(ApplicationUtils.class);

    private ApplicationUtils()
    {
    }

    /**
     * Loads the system properties from the command line
     * using -D options in the command line:
     * <p>
     * -Dupselon=woot -Dkeksi=keksi
     *
     * @param pargs command line arguments used at application startup
     */
    public static void setSystemPropertiesFromArgs(String... pargs)
    {
        final String PREFIX = "-D";
        for (String arg : pargs) {
            // The length test runs before trimming. An argument of "-D" alone is skipped here,
            // while "-D   " passes and is dropped later when its key trims to empty.
            if (arg.length() > PREFIX.length() && arg.startsWith(PREFIX)) {
                arg = arg.trim();
                String skey, svalue = null;
                int pos = arg.indexOf('=');
                // Examples: "-Dkeksi=keksi" sets keksi to keksi, "-Dflag" and "-Dflag=" both set
                // flag to "true", and "-D=x" has an empty key and sets nothing.
                if (pos != -1) {
                    skey = arg.substring(PREFIX.length(), pos).trim();
                    if (pos + 1 < arg.length()) {
                        svalue = arg.substring(pos + 1, arg.length()).trim();
                    }
                } else {
                    skey = arg.substring(PREFIX.length()).trim();
                }
                if (skey.length() > 0) {
                    if (svalue == null || svalue.length() == 0) {
                        svalue = "true";
                    }
                    System.setProperty(skey, svalue);
                    logger.info("System property set: -D{} = {}", skey, svalue);
                }
            }
        }
    }

    /**
     * Returns the first class path directory whose own name equals the given name ignoring case,
     * or null if there is none. Only the last path component is compared.
     */
    private static File findFolderOnClassPath(String pfolder)
    {
        File res = null;
        ClassLoader sysL = ClassLoader.getSystemClassLoader();
        // A URLClassLoader exposes its URLs directly, and they are URL-decoded with the
        // file.encoding charset. Any other loader falls back to splitting java.class.path on the
        // path separator.
        if (sysL instanceof URLClassLoader) {
            final URLClassLoader sysLoader = (URLClassLoader) sysL;
            final URL[] urls = sysLoader.getURLs();
            String enc = System.getProperty("file.encoding");
            for (int c = 0; c < urls.length; c++) {
                try {
                    String folder = URLDecoder.decode(urls[c].getFile(), enc);

                    if (folder.length() > 0) {
                        File fld = new File(folder);

                        if (fld.isDirectory() && fld.getName().equalsIgnoreCase(pfolder)) { // ext folder
                            res = fld;
                            break;
                        }
                    }
                }
                catch (UnsupportedEncodingException ex) {
                    logger.error("UnsupportedEncodingException when trying to find a folder {}, using encoding: {}",
                            urls[c].getFile(),
                            enc, ex);
                }
            }
        } else {
            String cp = System.getProperty("java.class.path", "");
            for (String entry : cp.split(File.pathSeparator)) {
                if (entry.length() > 0) {
                    File fld = new File(entry).getAbsoluteFile();

                    if (fld.isDirectory() && fld.getName().equalsIgnoreCase(pfolder)) { // ext folder
                        res = fld;
                        break;
                    }
                }
            }
        }
        if (res != null) {
            logger.info("found folder matching {}: {}",
                    pfolder,
                    res.getAbsolutePath());
        }
        return res;
    }

    private static final Object lock = new Object();
    private static volatile File installationFolder;

    /**
     * Computed once with double-checked locking. The volatile field makes the value written inside
     * the lock visible to threads that skip the lock.
     */
    public static File getInstallationFolder()
    {
        if (installationFolder == null) {
            synchronized (lock) {
                if (installationFolder == null) {
                    File efolder = findFolderOnClassPath("ext");
                    if (efolder != null) {
                        // The folder two levels above ext is used; for example, a class path entry
                        // app/lib/ext gives app.
                        installationFolder = efolder.getParentFile().getParentFile();
                    } else {
                        // new File(".") made absolute ends in a "." component, so its parent is
                        // the current working directory itself.
                        installationFolder = new File(".").getAbsoluteFile().getParentFile();
                    }
                }
            }
        }
        return installationFolder;
    }

    /**
     * Ask for system information for machine ID.
     *
     * @return An Optional with the machine ID from the system.
     * Empty if the system ID could not be retrieved.
     */
    public static Optional<String> askSystemForMachineInfo()
    {
        try {
            // Only UnsupportedOperatingSystemException is turned into an empty result; a null id
            // also gives empty through ofNullable.
            return Optional.ofNullable(HardwareInfo.getInstance().getId());
        }
        catch (UnsupportedOperatingSystemException ex) {
            logger.error("Unsupported operating system", ex);
            return Optional.empty();
        }
    }

    /**
     * Ask for system information for machine ID.
     *
     * @return An Optional with the machine ID from the system.
     * Empty if the system ID could not be retrieved.
     */
    public static Optional<String> askSystemForMachineInfo(File folder)
    {
        try {
            return Optional.ofNullable(HardwareInfo.getInstance().getId(folder));
        }
        catch (UnsupportedOperatingSystemException ex) {
            logger.error("Unsupported operating system", ex);
            return Optional.empty();
        }
    }

    /**
     * @param folder A folder to find the drive of, and from there, find candidates in priority order.
     * @return all candidates found on the best drive (empty if on system error).
     */
    public static List<String> askSystemForMachineInfoCandidates(File folder)
    {
        try {
            return HardwareInfo.getInstance().getIds(folder);
        }
        catch (UnsupportedOperatingSystemException ex) {
            logger.error("Unsupported operating system", ex);
            // The fallback is List.of(), which cannot be modified.
            return List.of();
        }
    }

    public static void checkIfAutorun(String[] args)
    {
        // Autorun is on when any non-null argument does not start with "-" and ends in .xml in any
        // letter case. For example, "job.XML" counts but "-Dcfg=a.xml" does not. Each call
        // overwrites the previous flag.
        boolean autorunIsOn = Arrays.stream(args)
            .anyMatch(arg -> (arg != null) &&
                !arg.startsWith("-") &&
                (arg.toLowerCase(Locale.ROOT).endsWith(".xml")));
        autorun.set(autorunIsOn);
    }

    public static boolean isAutorun()
    {
        return autorun.get();
    }

    /**
     * Starts false, so isAutorun reports false until checkIfAutorun has run.
     */
    private static final AtomicBoolean autorun = new AtomicBoolean(false);
}
