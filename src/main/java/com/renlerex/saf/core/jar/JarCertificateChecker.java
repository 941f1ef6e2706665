/*
 * Opens the jar with verification on and reads every entry to its end, which has the JarFile check
 * each entry against the signature. The check fails at the first entry outside META-INF that has
 * no signers. Any exception along the way also counts as a failed check.
 */
package com.renlerex.saf.core.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks that a jar is signed and that none of its entries was changed after signing.
 */
public final class JarCertificateChecker {

    private static final Logger logger = LoggerFactory.getLogger(JarCertificateChecker.class);

    private JarCertificateChecker() {
    }

    /**
     * @param jarUrl the file URL of the jar
     * @return true if every entry outside META-INF is signed and its signature matches
     */
    public static boolean checkIntegrity(URL jarUrl) {
        // The URL must name a local file; a URL that toURI or the File constructor rejects is
        // caught below and gives false.
        try (JarFile jar = new JarFile(new File(jarUrl.toURI()), true)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // An entry must be read to the end before its signers are known; a changed entry
                // throws a SecurityException while it is read.
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // read only to verify
                    }
                }
                // Directories and META-INF content are exempt, because signature files carry no
                // signers; "META-INF/MANIFEST.MF" passes unsigned.
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")
                        && entry.getCodeSigners() == null) {
                    logger.warn("Unsigned entry {} in {}", entry.getName(), jarUrl);
                    return false;
                }
            }
            return true;
        } catch (IOException | SecurityException | URISyntaxException | IllegalArgumentException e) {
            // Every failure, from a changed entry to a bad URL, is reported as false and never
            // thrown.
            logger.warn("Integrity check of {} failed", jarUrl, e);
            return false;
        }
    }
}
