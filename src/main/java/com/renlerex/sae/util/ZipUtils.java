package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple zip and unzip operations
 *
 */
@ExtensionInterface
public final class ZipUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public ZipUtils()
    {
    }

    /**
     * Write a file to directory
     *
     * @param zis		InputStream
     * @param dir		Parent directory
     * @param filename	File name
     * @throws IOException	If directory does not exist
     */
    private static void writeEntry(InputStream zis, File dir, String filename) throws IOException
    {
        final int DEFAULT_BUFFER_SIZE = 4096;

        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        // The path is checked before FileOutputStream creates or truncates anything on disk.
        File f = resolveEntryFile(dir, filename);
        try (
            FileOutputStream fos = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fos))
        {
            int sz = -1;
            while ((sz = zis.read(buffer)) != -1)
            {
                bos.write(buffer, 0, sz);
            }
        }
    }

    /**
     * Creates empty directory
     *
     * @param dir		Parent directory
     * @param filename	Directory to create
     * @throws IOException	If parent directory does not exist
     */
    private static void ensureDirectory(File dir, String filename) throws IOException
    {
        // The check in resolveEntryFile also applies to directory entries. The boolean result of
        // mkdirs is not checked.
        File f = resolveEntryFile(dir, filename);
        if (!f.exists())
        {
            f.mkdirs();
        }
    }

    /**
     * Resolves a zip entry path against a target directory, verifying it stays within that directory.
     * Protects against zip slip attacks where malicious entries use "../" to escape.
     *
     * @param targetDir a target directory
     * @param entryName a zip entry name
     * @return the resolved file, guaranteed to be under targetDir
     * @throws IOException if the resolved path escapes the target directory
     */
    private static File resolveEntryFile(File targetDir, String entryName) throws IOException
    {
        File result = new File(targetDir, entryName);
        String targetPath = targetDir.getCanonicalPath();
        String resultPath = result.getCanonicalPath();
        // The separator suffix stops a sibling that shares the prefix from passing. Target
        // "/tmp/out" must not accept "/tmp/outside/a", which startsWith("/tmp/out") alone would
        // allow. Comparing canonical paths resolves ".." and symbolic links before the check.
        if (!resultPath.equals(targetPath) && !resultPath.startsWith(targetPath + File.separator))
        {
            throw new IOException("Zip entry escapes target directory: " + entryName);
        }
        return result;
    }

    /**
     * Gets the parent path of a zip entry, or null if it has no parent
     *
     * @param filename
     * @return parent path or null
     */
    private static String getParentPath(String filename)
    {
        int index = filename.lastIndexOf('/');
        return index == -1 ? null : filename.substring(0, index);
    }

    /**
     * Extracts zip file
     *
     * @param zipped		Zip file to extract
     * @param destination	Directory to extract to
     * @throws IOException	If destination directory does not exist
     */
    public static void extract(File zipped, File destination) throws IOException
    {
        extract(new FileInputStream(zipped), destination);
    }

    /**
     * Extracts zip file
     *
     * @param zipInputStream	Zip file input stream
     * @param destination		Destination directory
     * @throws IOException		If some of the directories do not exist
     */
    public static void extract(InputStream zipInputStream, final File destination)
            throws IOException
    {
        // Closing the ZipInputStream also closes the stream passed in, including the
        // FileInputStream opened by extract(File, File).
        try (final ZipInputStream zis = new ZipInputStream(zipInputStream))
        {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null)
            {
                String name = ze.getName();
                if (ze.isDirectory())
                {
                    ensureDirectory(destination, name);
                }
                else
                {
                    // Entries may arrive without separate directory entries, so the parent folders
                    // are created first. Zip entry names use '/' on every platform.
                    String parent = getParentPath(name);
                    if (parent != null)
                    {
                        ensureDirectory(destination, parent);
                    }
                    // ZipInputStream.read returns -1 at the end of the current entry, so only this
                    // entry's bytes are written. An existing file of the same name is overwritten.
                    writeEntry(zis, destination, name);
                }
            }
        }
    }

    /**
     * Zip an entire directory structure
     *
     * @param directory		Source directory
     * @param zipFile		New Zip file
     */
    public static void zipDirectory(File directory, File zipFile)
    {
        // IO failures are logged and the method returns normally, so the caller gets no exception.
        try
        {
            List<String> filePaths = new ArrayList<>();
            // Only regular files are collected, so empty directories produce no entries. Every
            // collected path starts with directory.getAbsolutePath(), so dropping that prefix plus
            // one separator gives "sub/a.txt" for "/tmp/dir/sub/a.txt" under "/tmp/dir".
            collectFilePaths(directory, filePaths);
            try (FileOutputStream fos = new FileOutputStream(zipFile))
            {
                try (ZipOutputStream zipOut = new ZipOutputStream(fos))
                {
                    for (String filePath : filePaths)
                    {
                        // The value of filePath is "C:\temp\cell\in_deed.deed"
                        // We really want the path to be just in_deed.deed so we do the following things.

                        // Lets make it relative
                        // So for example, it will be converted to "in_deed.deed"
                        String zipEntry = filePath.substring(directory.getAbsolutePath().length() + 1, filePath.length());

                        if ('/' != File.separatorChar)
                        {
                            // Force unix path separator in case we're on Windows
                            // So for example, it will be converted to "path/to/in_deed.deed"
                            zipEntry = zipEntry.replace(File.separatorChar, '/');
                        }

                        zipOut.putNextEntry(new ZipEntry(zipEntry));
                        try (FileInputStream fis = new FileInputStream(filePath))
                        {
                            byte[] bytes = new byte[1024];
                            int length;
                            while ((length = fis.read(bytes)) > 0)
                            {
                                zipOut.write(bytes, 0, length);
                            }
                            zipOut.closeEntry();
                        }
                    }
                }
            }
        }
        catch (IOException ioex)
        {
            LOGGER.error("Zipping a directory into a file failed, dir: {}, zip: {}", directory.getAbsolutePath(), zipFile.getAbsolutePath(), ioex);
        }
    }

    /**
     * Recursively collects all file paths in a directory structure
     *
     * @param parent	Parent directory
     * @param filePaths	List where to put the paths
     */
    private static void collectFilePaths(File parent, List<String> filePaths)
    {
        File[] files = parent.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isFile())
                {
                    filePaths.add(file.getAbsolutePath());
                }
                else
                {
                    // Anything that is not a regular file is recursed into; listFiles returns null
                    // for non-directories, and those are skipped.
                    collectFilePaths(file, filePaths);
                }
            }
        }
    }

    /** First four bytes of a zip file (0x50, 0x4B, 0x03, 0x04) */
    public static final byte[] ZIP_MAGIC_BYTES =
    {
        0x50, 0x4B, 0x03, 0x04
    };

    /**
     * Checks if the given file seems to be a valid zip file.
     * Only the first four bytes are checked.
     */
    public static boolean isZipArchive(final File file)
    {
        try (InputStream is = new FileInputStream(file))
        {
            byte[] header = new byte[4];
            // Files shorter than four bytes give false. A missing or unreadable file is logged and
            // also gives false.
            return is.read(header) == 4 &&
                    Arrays.equals(header, ZIP_MAGIC_BYTES);
        }
        catch (IOException e)
        {
            LOGGER.error("Error while checking if input file is a zip archive", e);
            return false;
        }
    }
}
