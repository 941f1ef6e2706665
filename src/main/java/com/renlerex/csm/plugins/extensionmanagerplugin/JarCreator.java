/*
 * Packs an SRE into one jar: a manifest titled with the SRE name, the .sre description written by
 * SreUtils, then the resource files of every resource type. Errors from writing or reading are
 * logged and returned as false rather than thrown. A jar that failed partway stays on disk as far
 * as it was written.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes an SRE as a jar: its description, as the .sre file holds it, and each of its resource
 * files in a folder named by the resource type.
 */
public class JarCreator
{
    private static final Logger logger = LoggerFactory.getLogger(JarCreator.class);

    /**
     * @return whether the jar was written; a resource that can't be read fails the export
     */
    public boolean exportSreToJar(File jar, SRE sre)
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_TITLE, sre.getSreName());
        // Try-with-resources closes the jar stream before the file stream, and closing the jar
        // stream writes the jar's central directory.
        try (OutputStream out = Files.newOutputStream(jar.toPath());
             JarOutputStream jarOut = new JarOutputStream(out, manifest))
        {
            jarOut.putNextEntry(new JarEntry(sre.getSreName() + ".sre"));
            // The wrapper lets writeSreToStream close its stream without closing jarOut, which
            // still has entries to receive.
            SreUtils.writeSreToStream(new NonClosingOutputStream(jarOut), sre);
            jarOut.closeEntry();
            // Holds the entry names already written. A jar cannot hold two entries with the same
            // name, and putNextEntry would throw ZipException on a duplicate.
            Set<String> written = new HashSet<>();
            // Resource types are walked in enum order, so their folders appear in the jar in that
            // order.
            for (ResourceType type : ResourceType.values())
            {
                for (SreResource sreResource : sre.get(type))
                {
                    Resource resource = sreResource.getResourceFile();
                    // A resource without a file has nothing to copy and is skipped.
                    if (resource == null)
                    {
                        continue;
                    }
                    String entryName = type.name() + "/" + resource.getName();
                    // Of two resources of one type that share a file name, only the first is
                    // written. For example, two Ruleset resources named a.cset give a single
                    // Ruleset/a.cset.
                    if (written.add(entryName))
                    {
                        jarOut.putNextEntry(new JarEntry(entryName));
                        try (InputStream in = resource.getInputStream())
                        {
                            in.transferTo(jarOut);
                        }
                        jarOut.closeEntry();
                    }
                }
            }
            return true;
        }
        catch (IOException | RuntimeException e)
        {
            // RuntimeException is caught as well, so a failure inside SreUtils or a resource also
            // ends in false.
            logger.error("Failed to export SRE {} as jar {}", sre.getSreName(), jar, e);
            return false;
        }
    }

    /**
     * Keeps the jar open when the SRE writer closes its stream.
     */
    private static final class NonClosingOutputStream extends FilterOutputStream
    {
        private NonClosingOutputStream(OutputStream out)
        {
            super(out);
        }

        /**
         * Writes the whole block through at once. The inherited FilterOutputStream version would
         * pass it on one byte at a time.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException
        {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException
        {
            // Closing only flushes, which leaves the underlying jar stream and its current entry
            // open.
            flush();
        }
    }
}
