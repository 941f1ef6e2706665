/*
 * Keeps the files backed by a SapResource, groups their resources by folder id, hands each group
 * to one SapResourceUpdater, then updates the status of every such file and records the time.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimaps;
import com.renlerex.sae.redox.ExternalFile;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Refreshes the SAP documents of external files, one folder listing per folder, and then updates
 * the status of those files. Without force, it runs at most once per interval.
 */
final class ExternalFileStatusHandler
{
    /**
     * Can be overridden by the system property sap-update-interval-ms; the default is five minutes.
     */
    private static final long updateIntervalMs = Long.getLong("sap-update-interval-ms", 5 * 60 * 1000);

    /**
     * With 0, the first unforced call always passes the interval check.
     */
    private long lastUpdateTimeMs = 0L;

    void updateExternalFileStatus(Collection<ExternalFile> externalFiles, boolean force)
    {
        if (!SapPlugin.getInstance().isAuthenticated()) {
            return;
        }
        List<ExternalFile> sapFiles = externalFiles.stream()
            .filter(file -> file.getResource().orElse(null) instanceof SapResource)
            .toList();
        // && binds before ||: returns when no file is a SAP file, or when unforced and still
        // inside the interval, such as 200000 ms since the last run against the default 300000.
        if (sapFiles.isEmpty() || !force && System.currentTimeMillis() - lastUpdateTimeMs < updateIntervalMs) {
            return;
        }
        Multimaps.asMap(sapFiles.stream()
                .map(file -> (SapResource) file.getResource().get())
                .collect(ImmutableListMultimap.toImmutableListMultimap(SapResource::getFolderId, Function.identity())))
            .forEach(new SapResourceUpdater()::updateResources);
        sapFiles.forEach(ExternalFile::updateStatus);
        // Stamped only after a full run, so skipped or unauthenticated calls do not restart the
        // interval.
        lastUpdateTimeMs = System.currentTimeMillis();
    }
}
