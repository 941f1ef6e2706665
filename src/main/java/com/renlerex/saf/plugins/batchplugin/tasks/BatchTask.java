package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public abstract class BatchTask
    implements Runnable
{
    private static final Logger logger = LoggerFactory.getLogger(BatchTask.class);

    /**
     * Creates any missing parent folders of the path. A bare file name has no parent, so nothing
     * is created.
     */
    protected static void createFoldersFor(String path)
    {
        File parentFolder = new File(path).getParentFile();
        if (parentFolder != null && !parentFolder.exists()) {
            parentFolder.mkdirs();
        }
    }

    /**
     * Only a ResourceFile has local folders; other resources are left as they are.
     */
    protected static void createFoldersFor(Resource resource)
    {
        if (resource instanceof ResourceFile resourceFile) {
            File parentFolder = resourceFile.getFile().getParentFile();
            if (parentFolder != null && !parentFolder.exists()) {
                parentFolder.mkdirs();
            }
        }
    }

    /**
     * Saves the resource with the file written by the provided {@code fileSaver}.
     * <p>
     * If the {@code resource} is a {@link ResourceFile}, its own file is passed to the {@code fileSaver}.
     * If the {@code resource} is a {@link RemoteResource}, a temporary file is passed to the
     * {@code fileSaver} and uploaded to the RemoteResource when the {@code fileSaver} succeeds.
     *
     * @param resource to be filled with the {@code fileSaver} saved file
     * @param fileSaver that takes a file to be saved for the {@code resource} and returns true when
     *     the file was saved successfully and the resource can be persisted
     */
    protected static void saveResourceUsingTempFile(
        Resource resource,
        Predicate<File> fileSaver)
    {
        String resourceLocation = ResourceUtils.getPrettyLocation(resource, true, true);

        File tempFile = null;
        // For a local file the fileSaver writes directly to the target file, and no separate
        // temporary copy is made.
        if (resource instanceof ResourceFile resourceFile) {
            tempFile = resourceFile.getFile();
        } else if (resource instanceof RemoteResource<?> remoteResource) {
            try {
                tempFile = remoteResource.createTempFile().orElse(null);
            } catch (Exception e) {
                logger.error("Failed to create temp file {}", resourceLocation, e);
                return;
            }
        }

        // This covers a remote resource that yields no temp file, and any resource that is neither
        // local nor remote.
        if (tempFile == null) {
            logger.error("Failed to create temp file for the report {}", resourceLocation);
            return;
        }

        // Ensure the parent folders of a local resource exist before the file is saved.
        createFoldersFor(resource);
        // A false result ends the method here, so a failed save is never uploaded.
        if (!fileSaver.test(tempFile)) {
            return;
        }

        if (resource instanceof RemoteResource<?> remoteResource) {
            try {
                remoteResource.upload(tempFile);
            } catch (Exception e) {
                logger.error("Failed to upload report for {}", resourceLocation, e);
            }
        }
    }
}
