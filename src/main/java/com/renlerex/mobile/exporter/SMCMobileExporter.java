/*
 * Drives an export in a fixed order. The builder first collects the entities and then converts
 * them. The zip is then written entry by entry: the manifest first, the glTF geometry second and
 * the metadata last. Listeners hear the stages in the order COLLECTING, CONVERTING, WRITING, DONE,
 * with events at each stage boundary, after each converted entity and after each written entry.
 * The builder is created once per exporter and holds the collected and converted entities between
 * the stages.
 */
package com.renlerex.mobile.exporter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.mobile.exporter.json.DTO;
import com.renlerex.mobile.exporter.manifest.Manifest;
import com.renlerex.mobile.exporter.smcm.SMCMobileModelBuilder;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SModel;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports the entities of a model that pass a filter as a web snapshot: a zip that holds a
 * manifest, the geometry as binary glTF and the metadata as JSON. Listeners hear the progress of
 * each stage.
 */
public final class SMCMobileExporter
{
    /**
     * The id of the snapshot format, written to the manifest.
     */
    static final UUID FORMAT_ID = UUID.nameUUIDFromBytes("web-snapshot/1".getBytes(java.nio.charset.StandardCharsets.UTF_8));

    public enum ExportStage
    {
        COLLECTING,
        CONVERTING,
        WRITING,
        DONE
    }

    /**
     * The progress of a stage: step progress of total.
     */
    public record ExportProgress(ExportStage exportStage, int progress, int total)
    {
    }

    private final SMCMobileModelBuilder builder;
    /**
     * Copy-on-write, so a listener can be added while an export is firing events without breaking
     * the iteration.
     */
    private final List<Consumer<ExportProgress>> listeners = new CopyOnWriteArrayList<>();

    public SMCMobileExporter(SModel model, EntityFilterInterface filter, GeometryCacheProxy geometryCache,
        SMCMobileModelBuilder.ExportOptions options)
    {
        builder = new SMCMobileModelBuilder(model, filter, geometryCache, options);
    }

    public void addProgressListener(Consumer<ExportProgress> listener)
    {
        listeners.add(listener);
    }

    /**
     * Writes the snapshot to directory/name.zip.
     */
    public void export(Path directory, String name) throws IOException
    {
        // No count is known before collecting, so COLLECTING is reported as step 0 of 1.
        fire(ExportStage.COLLECTING, 0, 1);
        int total = builder.collect();
        fire(ExportStage.CONVERTING, 0, total);
        // The builder reports each finished index, so for 10 entities listeners see CONVERTING 0
        // of 10 twice, then 1 to 9 of 10; the last event is total minus one.
        builder.convert(index -> fire(ExportStage.CONVERTING, index, total));
        // Three entries are written; WRITING 1 and 2 follow the first two entries, and DONE stands
        // in for the third step.
        fire(ExportStage.WRITING, 0, 3);
        ObjectMapper mapper = DTO.createObjectMapper();
        // Creates or truncates the file. The try block closes the zip, which finishes its
        // directory, before DONE is fired, so DONE is sent only after the writing has succeeded.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(directory.resolve(name + ".zip")))) {
            // One instant serves as both the created and the updated time, so they match in a new
            // snapshot.
            Instant now = Instant.now();
            zip.putNextEntry(new ZipEntry("manifest.json"));
            // Each snapshot gets a fresh random file id, while the format id stays fixed.
            mapper.writeValue(zip, Manifest.createManifest(System.getProperty("user.name"), UUID.randomUUID(),
                FORMAT_ID, now, now, Proxies.getApplicationNameAndVersion()).getDTO());
            zip.closeEntry();
            fire(ExportStage.WRITING, 1, 3);
            zip.putNextEntry(new ZipEntry("model.glb"));
            builder.buildGeometry().saveToGLB(zip);
            zip.closeEntry();
            fire(ExportStage.WRITING, 2, 3);
            zip.putNextEntry(new ZipEntry("metadata.json"));
            mapper.writeValue((OutputStream) zip, builder.buildMetadata(mapper));
            zip.closeEntry();
        }
        fire(ExportStage.DONE, 1, 1);
    }

    /**
     * Builds one event and hands that same object to every listener in registration order; a
     * listener that throws stops the export.
     */
    private void fire(ExportStage stage, int progress, int total)
    {
        ExportProgress exportProgress = new ExportProgress(stage, progress, total);
        listeners.forEach(listener -> listener.accept(exportProgress));
    }
}
