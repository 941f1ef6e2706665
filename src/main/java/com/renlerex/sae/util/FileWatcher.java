/*
 * Periodic TimerTask that, on each run, marks external files referenced by models as MISSING,
 * MODIFIED, UPTODATE or UNKNOWN, and hands the missing and modified ones to subclass callbacks.
 * Subclasses fill fileToModelMap and call addFile to record a starting time. run gathers files
 * whose models allow updates, lets the remote integrations set statuses, checks each file on disk,
 * then calls onChange and filesDeleted. Three concurrent maps carry state between runs: the
 * watched files, the disk time seen on the last check, and the disk time already queued for
 * update. A change is reported only after the disk time has held steady across two checks.
 */
package com.renlerex.sae.util;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.UpdateStrategy;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watcher for a set of models and files referenced from within those models. The sub classes are expected to handle
 * the model update. The models to be updated should be put to {@link #fileToModelMap}.
 * Call {@link #addFile(ExternalFile)} to add a file to be watched.
 */

@ExtensionInterface
public abstract class FileWatcher extends TimerTask {

    private static final Logger logger = LoggerFactory.getLogger(FileWatcher.class);

    /**
     * Only entries whose model is present, not deleted, and set to AUTOMATIC or PROMPT_FOR_UPDATE
     * are checked on each run.
     */
    protected final Map<ExternalFile, SModel> fileToModelMap = new ConcurrentHashMap<>();
    /**
     * Holds the disk time seen on the previous check, or the time from addFile (0 if the file was
     * absent then); a difference from the current time holds back reporting until the file stops
     * changing.
     */
    private final Map<ExternalFile, Long> lastModifiedTimes = new ConcurrentHashMap<>();
    /**
     * Holds the disk time recorded when a file was passed to onChange; while the disk time still
     * equals it, the file counts as up to date and is not reported again.
     */
    private final Map<ExternalFile, Long> updateQueueTimes = new ConcurrentHashMap<>();

    /**
     * Creates a new formatter on each call because SimpleDateFormat instances are not thread-safe.
     */
    private static String formatTimestamp(final Long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        return sdf.format(date);
    }

    @Override
    public final void run() {
        // The order matters: remote statuses are set first, then queued resource files are marked
        // up to date, and checkFileStatus then overwrites the status of plain files and
        // ResourceFile resources, so those earlier marks last only for other resource kinds.
        Collection<ExternalFile> files = collectWatchedFiles();
        // Let the remote integrations update the status of the files.
        RemoteIntegrationsPlugin.getInstance().updateExternalFileStatus(files, false);
        // Resource files already queued for update are up to date again.
        files.stream()
             .filter(file -> file.getResource().isPresent())
             .filter(updateQueueTimes::containsKey)
             .forEach(file -> file.setStatus(ExternalFileStatus.UPTODATE));
        files.forEach(this::checkFileStatus);
        // Modified files are handled before missing ones, and each handler catches and logs its
        // own exception, so a failure in one does not skip the other.
        handleModifiedFiles(files);
        handleMissingFiles(files);
    }

    /**
     * Drops all watched files and timing state, so a file added again afterwards starts from a
     * fresh baseline.
     */
    public void clear() {
        fileToModelMap.clear();
        lastModifiedTimes.clear();
        updateQueueTimes.clear();
    }

    /**
     * Add a new file to be watched.
     */
    protected void addFile(final ExternalFile file) {
        // Records only the baseline time; the file is not watched until it is also put into
        // fileToModelMap. With no raw path nothing is recorded, and a later check starts from 0.
        final File rawFile = file.getFile();
        if (rawFile != null) {
            lastModifiedTimes.put(file, rawFile.exists() ? rawFile.lastModified() : 0);
        }
    }

    private Optional<File> findRelativeFile(final ExternalFile file) {
        // Uses the directory of the currently open model, not of the model mapped to this file in
        // fileToModelMap.
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return Optional.empty();
        }
        return model.getModelDirectory().flatMap(file::getRelativeFile);
    }

    private void checkFileStatus(final ExternalFile file) {
        final Resource resource = file.getResource().orElse(null);
        // Resources that are not plain files are not checked here.
        if (resource != null && !(resource instanceof ResourceFile)) {
            return;
        }
        final File rawFile;
        if (resource instanceof ResourceFile resourceFile) {
            rawFile = resourceFile.getFile();
        } else {
            rawFile = file.getFile();
        }
        if (rawFile == null) {
            // There is no path information
            file.setStatus(ExternalFileStatus.UNKNOWN);
        } else {
            boolean exists = rawFile.exists();
            File fileWithRelativePath = rawFile;
            // A path that does not exist is tried again relative to the current model directory
            // before the file is marked MISSING.
            if (!exists) {
                final Optional<File> relativeFile = findRelativeFile(file);
                if (relativeFile.isPresent()) {
                    fileWithRelativePath = relativeFile.get();
                    exists = fileWithRelativePath.exists();
                }
            }
            if (!exists) {
                file.setStatus(ExternalFileStatus.MISSING);
            } else {
                final long lastModified = fileWithRelativePath.lastModified();
                // Defaults to 0 for files never passed to addFile, so their first check counts as
                // a fresh change rather than as MODIFIED.
                final long previousLastModified = lastModifiedTimes.getOrDefault(file, 0L);
                lastModifiedTimes.put(file, lastModified);

                final Long updateTime = updateQueueTimes.get(file);
                // A match means this exact disk version has already been sent to onChange.
                boolean timesEqual = updateTime != null && updateTime == lastModified;

                // Example: if the file's timestamp is 1000 and the disk time moves to 2000, the
                // first check sees previous 1000, logs the change and keeps UPTODATE. The next
                // check sees previous 2000 and, if the file opens, sets MODIFIED. Once that time
                // is queued, later checks keep it UPTODATE.
                if (!timesEqual && hasTimestampChanged(file, lastModified)) {
                    // An unreadable file is held back the same way and tried again on the next
                    // run.
                    if ((lastModified != previousLastModified) || !isReadable(fileWithRelativePath)) {
                        logger.info("Detected change in {}.", fileWithRelativePath);
                    } else {
                        // Unchanged since the previous check and readable: report it as modified
                        logger.debug("Added {} to list of modified files. File size {}", fileWithRelativePath,
                                     fileWithRelativePath.length());
                        file.setStatus(ExternalFileStatus.MODIFIED);
                        return;
                    }
                }
                file.setStatus(ExternalFileStatus.UPTODATE);
            }
        }
    }

    /**
     * Collects the watched files.
     * @return the watched files.
     */
    @SuppressFBWarnings(value = "PSC_PRESIZE_COLLECTIONS", justification = "False positive.")
    private Collection<ExternalFile> collectWatchedFiles() {
        List<ExternalFile> files = new ArrayList<>();
        for (Map.Entry<ExternalFile, SModel> entry : fileToModelMap.entrySet()) {
            ExternalFile file = entry.getKey();
            SModel model = entry.getValue();
            // Files of null or deleted models are skipped but stay in the map, as are files whose
            // model has any other update strategy.
            if (model == null || model.isDeleted()) {
                continue;
            }

            UpdateStrategy strategy = model.getUpdateStrategy();
            if (strategy == UpdateStrategy.AUTOMATIC || strategy == UpdateStrategy.PROMPT_FOR_UPDATE) {
                files.add(file);
            }
        }
        return files;
    }

            private void handleMissingFiles(final Collection<ExternalFile> files) {
            final List<ExternalFile> missingFiles = files.stream()
                    .filter(file -> file.getStatus() == ExternalFileStatus.MISSING)
                    .toList();
        // All missing files go out in one call; if filesDeleted throws, the error is logged, and
        // the files are reported again on the next run while they are still missing.
        if (!missingFiles.isEmpty()) {
            try {
                filesDeleted(missingFiles);
            } catch (Exception ex) {
                logger.error("Error in external file delete", ex);
            }
        }
    }

    private void handleModifiedFiles(final Collection<ExternalFile> files) {
        final List<ExternalFile> modifiedFiles = files.stream()
            .filter(file -> file.getStatus() == ExternalFileStatus.MODIFIED)
            .toList();
        if (!modifiedFiles.isEmpty()) {
            try {
                // Queuing before onChange records the queue times even if onChange throws, so the
                // same disk version is not reported twice.
                queueModifiedFiles(modifiedFiles);
                onChange(modifiedFiles);
            } catch (Exception ex) {
                logger.error("Error in model update", ex);
            }
        }
    }

    /**
     * Checks if the timestamp of the given file has changed.
     * @return True if the timestamp of the given file has changed, false otherwise.
     */
    private boolean hasTimestampChanged(final ExternalFile file, final long lastModified) {
        // Compares the time held by the ExternalFile itself with the disk time, independent of
        // this watcher's maps.
        final long timeStamp = file.getTimeStamp();
        return (timeStamp != lastModified);
    }

    @SuppressFBWarnings("EXS_EXCEPTION_SOFTENING_RETURN_FALSE")
    private boolean isReadable(File file) {
        // Opens the file and closes it at once; only an IOException counts as unreadable.
        try (InputStream inputStream = Files.newInputStream(file.toPath())) {
            return true;
        } catch (final IOException e) {
            return false;
        }
    }

    private void queueModifiedFiles(final Collection<ExternalFile> modifiedFiles) {
        for (final ExternalFile modifiedFile : modifiedFiles) {
            // Uses the ExternalFile's own lastModified, which checkFileStatus later compares with
            // the disk time to recognise the version already queued.
            final long lastModified = modifiedFile.lastModified();
            updateQueueTimes.put(modifiedFile, lastModified);
            logger.debug("{} modified {} added to update queue.", modifiedFile.getFileName(),
                         formatTimestamp(lastModified));
        }
    }

    /**
     * Receives every file found MISSING on one run, after onChange has been called.
     */
    protected abstract void filesDeleted(List<ExternalFile> removedFiles);

    protected abstract void onChange(List<ExternalFile> changedFiles);

}
