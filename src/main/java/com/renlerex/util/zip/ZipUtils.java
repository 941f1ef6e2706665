package com.renlerex.util.zip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZipUtils
{

    private static final Logger logger = LoggerFactory.getLogger(ZipUtils.class);

    private ZipUtils()
    {
        // Not meant to be instantiated
    }

    /**
     * Reads the whole content of a ZIP entry.
     *
     * <emphasis>WARNING: The compression ratio of the ZipEntry is not taken into account while
     * extracting the data.</emphasis>
     *
     * @param zipFile
     *            The ZipFile to read data from
     * @param name
     *            The name of the ZipEntry to read data from
     * @return The extracted output byte array, or null if the entry is not found
     */
    @SneakyThrows
    public static @Nullable byte[] readEntry(ZipFile zipFile, String name)
    {
        // A missing entry is logged and gives null rather than an exception.
        ZipEntry entry = zipFile.getEntry(name);
        if (entry == null)
        {
            logger.error("Entry {} not found in ZIP file", name);
            return null;
        }
        if (entry.isDirectory())
        {
            // @SneakyThrows lets this checked IOException escape although the method declares no
            // throws clause.
            throw new IOException("Entry is a directory in the ZIP file");
        }
        try (InputStream entryInputStream = zipFile.getInputStream(entry);
         ByteArrayOutputStream entryOutputStream = new ByteArrayOutputStream()) {
            if (entryInputStream == null)
            {
                logger.error("Entry {} not found in ZIP file", entry.getName());
                return null;
            }

            // The whole decompressed entry is held in memory, whatever its size.
            IOUtils.copy(entryInputStream, entryOutputStream);
            return entryOutputStream.toByteArray();
        }
    }
}
