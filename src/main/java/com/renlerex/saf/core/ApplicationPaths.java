package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ApplicationPaths is used resolve some predefined paths that
 * are used in saf applications and can be saved to a property file.
 */

@ExtensionInterface
public class ApplicationPaths {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private Properties properties = new Properties();
    private static ApplicationPaths instance = null;

    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    public ApplicationPaths(File file) {
        BufferedReader br = null;
        try {
            String row = null;
            br = new BufferedReader(new FileReader(file));

            do {
                row = br.readLine();
                if (row != null) {
                    if (row.startsWith("#")) {
                        continue;
                    }
                    StringTokenizer st = new StringTokenizer(row, "=");
                    String key = null;
                    String value = null;

                    if (st.hasMoreElements()) {
                        key = st.nextToken().trim();
                    }
                    if (st.hasMoreElements()) {
                        value = st.nextToken().trim();
                    }
                    if (key != null && value != null) {
                        properties.put(key, value);
                    }
                }
            }
            while (row != null);
        } catch (FileNotFoundException ex) {
            logger.error("FileNotFoundException for file: {}", file.getAbsolutePath(), ex);
        } catch (IOException e) {
            logger.error("IOException for file: {}", file.getAbsolutePath(), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    logger.error("IOException for file: {} when closing the reader stream.", file.getAbsolutePath(), e);
                }
            }
        }
    }

    public String getPath(String id) {
        if (properties != null) {
            return properties.getProperty(id, null);
        }
        return null;
    }

    /**
     * @return Strings in {@link Set} of all initiated properties.
     */
    public Set<Object> keySet() {
        return properties != null ? properties.keySet() : Collections.emptySet();
    }

    /**
     * Replaces the shared instance. An unreadable file still installs an empty or partial
     * instance, so lookups it lacks return their defaults.
     */
    public static void initialize(String filename) {
        ApplicationPaths paths = new ApplicationPaths(new File(filename));
        if (paths.properties != null) {
            ApplicationPaths.instance = paths;
        }
    }

    /**
     * Return the path for a certain Application Paths property. If there is no property set
     * for the requested path, the default value is returned instead.
     * @param id the id of the property to be resolved
     * @param defaultPath the default fallback path value
     * @return the resolved property value or the given defaults
     */
    public static String getPath(String id, String defaultPath) {
        // Before initialize, every lookup returns the default.
        if (instance != null) {
            String applicationPath = instance.getPath(id);
            return (applicationPath != null) ? applicationPath : defaultPath;
        }
        return defaultPath;
    }

}
