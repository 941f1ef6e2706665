/*
 * Exports a small model through SMCMobileExporter and opens the zip it writes, checking the binary
 * glTF in model.glb and the metadata.json beside it. The model's walls come from the V3D geometry
 * of CheckpointImportTest, read with a factory that creates one SWall per geometry id and with a
 * GeometryCache shared with the exporter. The second test builds one MbEntity directly from an
 * object outside any model and checks the counters it hands on.
 */
package com.renlerex.mobile.exporter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.checkpoint.CheckpointImportTest;
import com.renlerex.mobile.exporter.entities.MbEntity;
import com.renlerex.mobile.exporter.entities.MbEntityInfoMeasures;
import com.renlerex.mobile.exporter.smcm.IndexBiMap;
import com.renlerex.mobile.exporter.smcm.SMCMobileModelBuilder;
import com.renlerex.mobile.exporter.smcm.TypeMapping;
import com.renlerex.proxy.HeadlessProject;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.v3d.V3dReader;
import com.renlerex.v3d.V3dToSModelGeometryFactory;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SMCMobileExporterTest
{
    @TempDir
    Path dir;

    @Test
    void exportsAModelAsBinaryGltfWithMetadata() throws Exception
    {
        SModel model = new SModel();
        model.setProject(new HeadlessProject(model));
        Map<Integer, SWall> walls = new HashMap<>();
        GeometryCache cache = new GeometryCache();
        // The factory callback names each wall "wall-" plus its geometry id and adds it to the
        // model; the checks below expect id 42 among them.
        V3dReader.read(new ByteArrayInputStream(CheckpointImportTest.geometry()), new V3dToSModelGeometryFactory(model, id -> {
            SWall wall = new SWall();
            wall.setUniqueId("wall-" + id);
            model.add(wall);
            walls.put(id, wall);
            return wall;
        }, cache));
        model.add(new SSite());

        SMCMobileModelBuilder.ExportOptions options = new SMCMobileModelBuilder.ExportOptions();
        options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.GEOMETRY);
        // The filter accepts every entity, and export writes snapshot.zip into dir.
        new SMCMobileExporter(model, entity -> true, cache, options).export(dir, "snapshot");

        try (ZipFile zip = new ZipFile(dir.resolve("snapshot.zip").toFile())) {
            byte[] glb = zip.getInputStream(zip.getEntry("model.glb")).readAllBytes();
            assertArrayEquals("glTF".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(glb, 4));
            // A GLB file starts with a 12-byte header of magic, version and total length, followed
            // by the JSON chunk's length at byte 12 and its type at 16, so the JSON text runs from
            // byte 20 for that length.
            ByteBuffer header = ByteBuffer.wrap(glb).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(glb.length, header.getInt(8));
            JsonNode gltf = new ObjectMapper().readTree(Arrays.copyOfRange(glb, 20, 20 + header.getInt(12)));
            assertEquals("2.0", gltf.path("asset").path("version").asText());
            // findParents gathers every object holding a name field; the one named wall-42 leads
            // to its mesh and to the accessor of its first primitive's POSITION attribute.
            JsonNode wallNode = gltf.path("nodes").findParents("name").stream()
                .filter(node -> node.path("name").asText().equals("wall-42")).findFirst().orElseThrow();
            JsonNode mesh = gltf.path("meshes").get(wallNode.path("mesh").asInt());
            int positions = mesh.path("primitives").get(0).path("attributes").path("POSITION").asInt();
            assertEquals(4, gltf.path("accessors").get(positions).path("count").asInt());

            JsonNode metadata = new ObjectMapper().readTree(zip.getInputStream(zip.getEntry("metadata.json")));
            // The first exported entity carries the wall's unique id as its guid.
            assertEquals("wall-42", metadata.path("entities").get(0).path("guid").asText());
            JsonNode site = metadata.path("types").findParents("ifcType").stream()
                .filter(type -> type.path("ifcType").asText().equals("IfcSite")).findFirst().orElseThrow();
            // The IfcSite type lists its supported property names in this order.
            assertEquals(List.of("elevation", "latitude", "longitude"), site.path("supportedProps").findValuesAsText("name"));
        }
    }

    @Test
    void anEntityThatFailsKeepsTheCountersForTheEntitiesAfterIt()
    {
        // An object outside any model has no domain, so reading its identification types throws.
        MbEntity failing = new MbEntity(new SObject(), new MbEntity.EntityInfoIndices(4, -1, 2), new TypeMapping(),
            new IndexBiMap<>(), MbEntity.InfoMode.create().withIdentification(), new MbEntityInfoMeasures(), true);

        // The indices 4, -1 and 2 given to the constructor come back unchanged although reading
        // the entity failed, so later entities start from the same counters.
        assertEquals(4, failing.getUpdatedInfoIndices().getInfos());
        assertEquals(-1, failing.getUpdatedInfoIndices().getPsets());
        assertEquals(2, failing.getUpdatedInfoIndices().getRelations());
    }
}
