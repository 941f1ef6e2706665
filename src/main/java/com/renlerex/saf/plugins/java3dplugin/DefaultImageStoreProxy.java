/*
 * Writes image bytes to the plugin's image store and reads stored files back into byte arrays.
 * Writing happens only when the store is available and the presentation plugin allows image
 * caching; in every other case no file is produced.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.proxy.ImageStoreProxy;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the default image store proxy.
 */
public class DefaultImageStoreProxy
        implements ImageStoreProxy
{
    private static final Logger log = LoggerFactory.getLogger(DefaultImageStoreProxy.class);

    /**
     * Constructor.
     */
    public DefaultImageStoreProxy()
    {
    }

    /** {@inheritDoc} */
    @Override
    public Optional<File> storeImage(byte[] imageData)
    {
        ImageStore imageStore = Java3dPlugin.getInstance().getImageStore();
        // If either condition fails, nothing is written and the caller gets an empty Optional
        // instead of a file.
        if (imageStore.isAvailable() && PresentationPlugin.getInstance().shouldCacheImages()) {
            File file = imageStore.addFile(new ByteArrayInputStream(imageData));
            // ofNullable turns a null from addFile into an empty Optional rather than failing.
            return Optional.ofNullable(file);
        }
        else {
            return Optional.empty();
        }
    }

    /** {@inheritDoc} */
    @Override
    public byte[] readImage(File file)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageStore imageStore = Java3dPlugin.getInstance().getImageStore();
        try {
            imageStore.readFromFile(file, baos);
        }
        catch (IOException e) {
            // A read error is logged and not rethrown, and the caller gets an empty array; any
            // bytes already written to the buffer are discarded.
            log.error("readFromFile failed for file {}", file.getAbsolutePath(), e);
            return new byte[0];
        }
        return baos.toByteArray();
    }
}
