package com.renlerex.saf.plugins.ifcplugin.actions;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An object containing the information of a file/resource/URL that needs to be imported. The
 * information varies based on the type of object being imported. Also, informations about Renlerex
 * models in the case the IFC file is updated are stored here.
 */
public final class IfcModelInfo
{
    private static final Logger LOGGER = LoggerFactory.getLogger(IfcModelInfo.class);

    private final String name;

    /**
     * Set directly by create(String, InputStream). Otherwise it is opened lazily and cached by
     * getInputStreamWithLength.
     */
    private InputStreamWithLength inputStreamWithLength = null;

    /* Optional field for updating existing SModels */
    private SModel renlerexModel = null;

    /**
     * create(URL) can set both url and file. Every other factory sets one of file or resource, and
     * create(String, InputStream) sets none.
     */
    private File file = null;
    private URL url = null;
    private Resource resource = null;

    /**
     * Create an {@link IfcModelInfo} for a file.
     *
     * @param file The file to import.
     *
     * @return {@link IfcModelInfo} for the file.
     */
    public static IfcModelInfo create(File file)
    {
        return create(file, null);
    }

    /**
     * Create an {@link IfcModelInfo} for a resource.
     *
     * @param resource The resource to import.
     *
     * @return {@link IfcModelInfo} for the resource
     */
    public static IfcModelInfo create(Resource resource)
    {
        return create(resource, null);
    }

    /**
     * Create an {@link IfcModelInfo} for a file and associate the import with an existing SModel.
     *
     * @param file The file to import.
     * @param existingModel An optional existing SModel to associate this import with.
     *
     * @return {@link IfcModelInfo} for the file.
     */
    public static IfcModelInfo create(File file, SModel existingModel)
    {
        final IfcModelInfo info = new IfcModelInfo(file);
        info.setRenlerexModel(existingModel);
        return info;
    }

    /**
     * Create an {@link IfcModelInfo} for a resource and associate the import with an existing
     * SModel.
     *
     * @param resource The resource to import.
     * @param existingModel An optional existing SModel to associate this import with.
     *
     * @return {@link IfcModelInfo} for the resource.
     */
    public static IfcModelInfo create(Resource resource, SModel existingModel)
    {
        final IfcModelInfo info;
        // A ResourceFile is unwrapped to its File, so the info behaves as a file import. Name,
        // length and toFile all come from the File, and the resource field stays null.
        if (resource instanceof ResourceFile)
        {
            File existingFile = ((ResourceFile)resource).getFile();
            info = new IfcModelInfo(existingFile);
        }
        else
        {
            info = new IfcModelInfo(resource);
        }
        info.setRenlerexModel(existingModel);
        return info;
    }

    /**
     * Create a model info based on an InputStream.
     */
    public static IfcModelInfo create(String name, InputStream inputStream)
    {
        final IfcModelInfo info = new IfcModelInfo(name);
        info.inputStreamWithLength = new InputStreamWithLength(inputStream);
        return info;
    }

    /**
     * Create an model info based on an {@link URL}. In the case that the {@link URL} is for a local
     * file, the modelinfo will also have an associated local file object.
     *
     * @param url The {@link URL} for importing the file
     *
     * @return {@link IfcModelInfo} for the {@link URL}.
     */
    public static IfcModelInfo create(URL url)
    {
        File file = null;
        try
        {
            // Only file-scheme URLs get a local File. Any other scheme keeps file null and uses
            // the URL text as the name.
            if ("file".equals(url.toURI().getScheme()))
            {
                try
                {
                    file = new File(url.toURI());
                }
                catch (URISyntaxException e)
                {
                    file = new File(url.getPath());
                }
            }
        }
        catch (URISyntaxException e)
        {
            LOGGER.warn("Failed to convert from URL to File", e);
        }

        final String name = file != null ? file.getName() : url.toString();
        final IfcModelInfo info = new IfcModelInfo(name);
        info.url = url;
        info.file = file;

        return info;
    }

    private IfcModelInfo(String name)
    {
        this.name = name;
    }

    /**
     * Constructor for ifc model info based on Resource.
     */
    public IfcModelInfo(Resource resource)
    {
        this.name = resource.getName();

        this.resource = resource;
    }

    public IfcModelInfo(File file)
    {
        this.name = file.getName();

        this.file = file;
    }

    @Override
    public String toString()
    {
        if (file != null)
        {
            return file.toString();
        }
        if (url != null)
        {
            return url.toString();
        }
        return name;
    }

    /**
     * @return the name of the file/resource.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param renlerexModel The renlerexModel to set
     */
    public void setRenlerexModel(SModel renlerexModel)
    {
        this.renlerexModel = renlerexModel;
    }

    /**
     * @return the inputStreamWithLength associated with the modelinfo
     */
    public Optional<InputStreamWithLength> getInputStreamWithLength()
    {
        // The stream is opened once and cached. When opening fails the field stays null, an empty
        // Optional is returned and the next call tries again. Source precedence is file, then url,
        // then resource.
        if (inputStreamWithLength == null)
        {
            try
            {
                if (file != null)
                {
                    inputStreamWithLength = openFileStream(file);
                }
                else if (url != null)
                {
                    inputStreamWithLength = openUrlStream(url);
                }
                else if (resource != null)
                {
                    inputStreamWithLength = openResourceStream(resource);
                }
            }
            catch (IOException ex)
            {
                // This also catches the IOException that openUrlStream throws undeclared through
                // SneakyThrows.
                LOGGER.error("Error in creating input stream: {}", this, ex);
            }
        }
        return Optional.ofNullable(inputStreamWithLength);
    }

    /**
     * @return The length of the {@link IfcModelInfo}. If the {@link IfcModelInfo} is for a file,
     *     we try to get the length corresponding to the {@link File} object, and avoid consuming
     *     the {@link InputStream}.
     */
    public long getLength()
    {
        long length;
        // A File whose stream has not been opened is measured without opening it. File.length
        // returns 0 for a missing file.
        if (this.file != null && this.inputStreamWithLength == null)
        {
            length = this.file.length();
        }
        else
        {
            try
            {
                // The cached stream stays open for the import that follows.
                InputStreamWithLength inputStream = getInputStreamWithLength().orElse(null);
                // No source yields 0, as does any failure below.
                length = (inputStream != null) ? inputStream.getLength() : 0;
            }
            catch (Exception e)
            {
                LOGGER.error("Error in getting length of input stream: {}", this, e);
                length = 0;
            }
        }
        return length;
    }

    /**
     * @return The renlerexModel associated with the model information.
     */
    public Optional<SModel> getRenlerexModel()
    {
        return Optional.ofNullable(renlerexModel);
    }

    /**
     * @return Gets a {@link File} object corresponding to the imported file/resource/url.
     */
    public Optional<File> getFile()
    {
        return Optional.ofNullable(file);
    }

    /**
     * @return Gets an {@link URL} object corresponding to the import of the file/resource/url.
     */
    public Optional<URL> getURL()
    {
        return Optional.ofNullable(url);
    }

    /**
     * @return Gets a {@link Resource} object corresponding to the import of the
     *     file/resource/url.
     */
    public Optional<Resource> getResource()
    {
        return Optional.ofNullable(resource);
    }

    /** Open stream of a file. */
    private static InputStreamWithLength openFileStream(File file)
        throws IOException
    {
        return new InputStreamWithLength(IfcUtils.getInputStream(file));
    }

    /**
     * Checks if the name is for a zipped IFC.
     *
     * @param name The name to check.
     *
     * @return true if string ends with .zip or .ifczip
     */
    private static boolean isZipName(String name)
    {
        // The check is case-insensitive, so "Model.IFCZIP" counts as zipped.
        String modifiedName = name.toLowerCase(Locale.getDefault());
        return modifiedName.endsWith(".zip")
            || modifiedName.endsWith(".ifczip");
    }

    private static InputStreamWithLength openResourceStream(Resource resource)
    {
        String resourceName = resource.getName();
        InputStream baseStream = resource.getInputStream();

        if (isZipName(resourceName))
        {
            ZipInputStream zipInputStream = null;
            try
            {
                // Only the first entry is read, and the returned stream is positioned at its data.
                zipInputStream = new ZipInputStream(baseStream, StandardCharsets.UTF_8);
                ZipEntry zipEntry;

                try
                {
                    zipEntry = zipInputStream.getNextEntry();
                }
                catch (java.lang.IllegalArgumentException e)
                {
                    // Retry reading the entry names as ISO-8859-1
                    closeQuietly(zipInputStream);
                    // ZipInputStream rejects entry names that are invalid in the chosen charset
                    // with IllegalArgumentException. The first stream is partly consumed, so a
                    // fresh one is requested from the resource.
                    zipInputStream = new ZipInputStream(
                        resource.getInputStream(),
                        StandardCharsets.ISO_8859_1);
                    zipEntry = zipInputStream.getNextEntry();
                }

                // An empty archive is handed on as the raw, unzipped resource bytes.
                if (zipEntry == null)
                {
                    LOGGER.error(
                        "ZipEntry is null for resource '{}'. The zip file may be empty or missing expected entries.",
                        resourceName);
                    closeQuietly(zipInputStream);
                    // Re-obtain the resource stream since the original was consumed
                    return new InputStreamWithLength(resource.getInputStream());
                }

                // The reported length is the entry's compressed size, or -1 when the zip header
                // does not record it.
                long compressedSize = zipEntry.getCompressedSize();
                return new InputStreamWithLength(compressedSize, zipInputStream);
            }
            catch (IOException e)
            {
                LOGGER.error("Error reading zip file from resource '{}': {}",
                    resourceName,
                    e.getMessage(),
                    e);
                // Fall back to a fresh stream without length information
                return new InputStreamWithLength(resource.getInputStream());
            }
        }
        else
        {
            // Non-zip resources are passed through with no length supplied.
            return new InputStreamWithLength(baseStream);
        }
    }

    /** Open stream of an URL. */
    @SneakyThrows
    private static InputStreamWithLength openUrlStream(URL url)
    {
        final URLConnection connection = url.openConnection();
        final InputStream stream = connection.getInputStream();
        InputStreamWithLength returnStream = new InputStreamWithLength(stream);
        // The zip check uses URL.getFile, which includes any query string.
        if (isZipName(url.getFile()))
        {
            try
            {
                final ZipInputStream zipStream = new ZipInputStream(stream);
                final ZipEntry zipEntry = zipStream.getNextEntry();
                if (zipEntry != null)
                { // FIXME: What if there are multiple entries in the zip?
                    // This is the compressed size of the first entry, or -1 if unknown.
                    long length = zipEntry.getCompressedSize();
                    returnStream = new InputStreamWithLength(length, zipStream);
                }
                else
                {
                    LOGGER.error(
                        "ZipEntry is null for URL '{}'. The zip file may be empty or missing expected entries.",
                        url);
                    closeQuietly(zipStream);
                    // Get the connection's input stream again since the original was consumed
                    final InputStream newStream = connection.getInputStream();
                    returnStream = new InputStreamWithLength(newStream);
                }
            }
            catch (IOException e)
            {
                LOGGER.error("Error reading zip file from URL '{}': {}",
                    url,
                    e.getMessage(),
                    e);
                // Fall back to the connection's stream without length information
                final InputStream newStream = connection.getInputStream();
                returnStream = new InputStreamWithLength(newStream);
            }
        }
        return returnStream;
    }

    /**
     * Tolerates null. A failed close is only logged.
     */
    private static void closeQuietly(InputStream zipInputStream)
    {
        try
        {
            if (zipInputStream != null)
            {
                zipInputStream.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.warn("Failed to close stream", e);
        }
    }

    /**
     * Helper method to convert a URL to a File object.
     *
     * @param url {@link URL} to be converted.
     * @return a File object corresponding to the URL.
     */
    private static File urlToFile(URL url)
    {
        // This name is used when the URL cannot be turned into a URI.
        String fileName = "Untitled";
        try
        {
            final URI uri = url.toURI();
            if ("file".equals(uri.getScheme()))
            {
                // Local URLs map to the absolute path. Other schemes keep only the last path
                // segment, so a path /models/a.ifc gives a.ifc relative to the working directory.
                fileName = new File(uri).getAbsolutePath();
            }
            else
            {
                fileName = new File(url.getPath()).getName();
            }
        }
        catch (URISyntaxException e)
        {
            LOGGER.error("Unable to modify model filename with {}", url, e);
        }
        return new File(fileName);
    }

    /**
     * Create a {@link File} object based on the information associated with the modelInfo.
     *
     * @return a {@link File} object based on the information associated with the modelInfo.
     */
    public File toFile()
    {
        // A resource is represented by a file named after the resource
        if (resource != null)
        {
            return new File(resource.getName());
        }

        // For a local URL both url and file are set. This branch wins, giving the absolute path of
        // the URL rather than the stored File.
        if (url != null)
        {
            return urlToFile(url);
        }

        if (file != null)
        {
            return file;
        }

        // Reached only for infos built from a name and a stream.
        return new File(getName());
    }

    /**
     * Creates an {@link ExternalFile} object based on the information associated with the
     * modelInfo.
     *
     * @param identifier identifier for the external source representing the file
     * @return an {@link ExternalFile} object based on the information associated with the modelInfo
     */
    public ExternalFile toExternalFile(String identifier)
    {
        // Same precedence as toFile: resource, then url, then file. getInputStreamWithLength tries
        // file first instead.
        if (resource != null)
        {
            return new ExternalFile(resource, identifier);
        }

        if (url != null)
        {
            return new ExternalFile(url, identifier);
        }

        if (file != null)
        {
            return new ExternalFile(file, identifier);
        }

        // Fallback to using only the name
        return new ExternalFile(new File(getName()), identifier);
    }
}
