/*
 * Builds a small E57 point cloud file byte by byte and reads it with E57Importer. The file has one
 * scan of three colored points, made of a header, one binary data packet and an XML section. It is
 * written as 1024-byte pages, each ending in a 4-byte CRC-32C of the page. The tests read the
 * metadata, import the pose-shifted points into chunks, round-trip the chunks through
 * PointCloudChunkSerializer and check decimation and chunk splitting. A flipped bit or a file that
 * is not E57 at all must raise E57FormatException.
 */
package com.renlerex.pointcloud.e57;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.pointcloud.e57.model.E57Metadata;
import com.renlerex.pointcloud.e57.model.PointCloudChunk;
import com.renlerex.pointcloud.e57.model.PointCloudData;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudChunkSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.CRC32C;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class E57ImporterTest
{
    /**
     * Each page holds 1020 payload bytes followed by a 4-byte checksum.
     */
    private static final int PAGE = 1024;
    private static final int PAYLOAD = PAGE - 4;

    @TempDir
    Path dir;

    /**
     * Maps an offset counted over payload bytes only to a file offset by adding one checksum for
     * every full page before it; for example logical 1100 is page 1 at 80, so physical 1024 + 80 =
     * 1104.
     */
    private static long physical(long logical)
    {
        return logical / PAYLOAD * PAGE + logical % PAYLOAD;
    }

    /**
     * Writes an E57 file with one scan of three colored points, placed 10 m along x by its pose.
     */
    private Path writeFile() throws IOException
    {
        double[][] points = {{0, 0, 0}, {1, 2, 3}, {4, 0, 1}};
        int[] red = {255, 0, 10};
        // 100 bytes: a 6-byte header, 12 bytes of buffer lengths, 72 coordinate bytes and 9 color
        // bytes make 99, and the last byte stays zero as padding.
        ByteBuffer packet = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
        // Packet header: type 1, flag byte 0, the logical length minus one (100 - 1 = 99) and six
        // byte streams.
        packet.put((byte) 1).put((byte) 0).putShort((short) 99).putShort((short) 6);
        for (int stream = 0; stream < 6; stream++)
        {
            // The buffer length is 24 bytes for each coordinate stream (three 8-byte doubles) and
            // 3 bytes for each color stream (three one-byte values).
            packet.putShort((short) (stream < 3 ? 24 : 3));
        }
        // Streams are column-wise: all x values first, then all y, then all z.
        for (int axis = 0; axis < 3; axis++)
        {
            for (double[] point : points)
            {
                packet.putDouble(point[axis]);
            }
        }
        for (int channel = 0; channel < 3; channel++)
        {
            for (int i = 0; i < 3; i++)
            {
                // Red takes the values given for each point, while green and blue are 128 for
                // every point; 255 is stored as the signed byte -1.
                packet.put((byte) (channel == 0 ? red[i] : 128));
            }
        }
        // The pose has rotation w = 1 with the other parts absent and translation x = 10. The
        // points vector starts at offset 48 with three records, and its prototype declares three
        // float coordinates and three 0 to 255 integer colors.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<e57Root type=\"Structure\" xmlns=\"http://www.astm.org/COMMIT/E57/2010-e57-v1.0\">"
            + "<formatName type=\"String\">ASTM E57 3D Imaging Data File</formatName>"
            + "<guid type=\"String\">file-guid</guid>"
            + "<data3D type=\"Vector\"><vectorChild type=\"Structure\">"
            + "<guid type=\"String\">scan-guid</guid><name type=\"String\">Hall</name>"
            + "<pose type=\"Structure\"><rotation type=\"Structure\"><w type=\"Float\">1</w></rotation>"
            + "<translation type=\"Structure\"><x type=\"Float\">10</x></translation></pose>"
            + "<points type=\"CompressedVector\" fileOffset=\"48\" recordCount=\"3\">"
            + "<prototype type=\"Structure\"><cartesianX type=\"Float\"/><cartesianY type=\"Float\"/>"
            + "<cartesianZ type=\"Float\"/><colorRed type=\"Integer\" minimum=\"0\" maximum=\"255\"/>"
            + "<colorGreen type=\"Integer\" minimum=\"0\" maximum=\"255\"/>"
            + "<colorBlue type=\"Integer\" minimum=\"0\" maximum=\"255\"/></prototype></points>"
            + "</vectorChild></data3D></e57Root>";
        byte[] xmlBytes = xml.getBytes(StandardCharsets.UTF_8);

        // The XML starts at logical 180, after the 48-byte file header, the 32-byte section header
        // and the 100-byte packet.
        int xmlLogical = 48 + 32 + packet.capacity();
        int logicalLength = xmlLogical + xmlBytes.length;
        // The page count is rounded up, and the buffer starts zero-filled, so the last page is
        // padded with zeros to a full payload.
        int pages = (logicalLength + PAYLOAD - 1) / PAYLOAD;
        ByteBuffer logical = ByteBuffer.allocate(pages * PAYLOAD).order(ByteOrder.LITTLE_ENDIAN);
        // File header: signature, version 1.0, the physical file length in whole pages, the XML's
        // physical offset and length, and the page size.
        logical.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0)
            .putLong((long) pages * PAGE).putLong(physical(xmlLogical)).putLong(xmlBytes.length).putLong(PAGE);
        // Section header at logical 48: section id 1, 7 reserved bytes, the section length 32 +
        // 100 = 132, the packet's physical offset (logical 80) and an index offset of 0.
        logical.put((byte) 1).put(new byte[7]).putLong(32 + packet.capacity()).putLong(physical(80)).putLong(0);
        logical.put(packet.array()).put(xmlBytes);

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int page = 0; page < pages; page++)
        {
            // Each page's CRC-32C covers its 1020 payload bytes and is written big-endian,
            // ByteBuffer's default order, unlike the little-endian content.
            CRC32C crc = new CRC32C();
            crc.update(logical.array(), page * PAYLOAD, PAYLOAD);
            file.write(logical.array(), page * PAYLOAD, PAYLOAD);
            file.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        }
        Path path = dir.resolve("hall.e57");
        Files.write(path, file.toByteArray());
        return path;
    }

    @Test
    void importsPointsPlacedByThePoseIntoChunks() throws Exception
    {
        Path file = writeFile();
        E57Metadata metadata = E57Importer.readMetadata(file);
        assertEquals(3, metadata.originalPointCount());
        assertEquals("Hall", metadata.scans().get(0).name().orElseThrow());
        assertTrue(metadata.scans().get(0).hasColor());

        // A single thread is used for the import.
        PointCloudData data = E57Importer.importFile(file, E57ImportParameters.builder().threadCount(1).build());
        assertEquals(3, data.totalImportedPoints());
        // x runs from 0 to 4 and the pose adds 10, giving 10 to 14; y runs from 0 to 2 and z from
        // 0 to 3.
        assertArrayEquals(new double[] {10, 0, 0}, data.worldBoundsMin(), 1e-6);
        assertArrayEquals(new double[] {14, 2, 3}, data.worldBoundsMax(), 1e-6);
        assertTrue(data.hasColors());
        int points = data.chunks().stream().mapToInt(PointCloudChunk::pointCount).sum();
        assertEquals(3, points);
        // The checks below take the first point of this chunk to be the pose-shifted origin, at x
        // = 10.
        PointCloudChunk first = data.chunks().get(0);
        // Positions are relative to the chunk center, colors are RGBA bytes.
        assertEquals(10 - first.centerX(), first.positions().get(0), 1e-6);
        // The first color byte is the red of the first point, 255, read back as a signed byte.
        assertEquals((byte) 255, first.colors().get(0));

        // The chunks are stored with the model and read back by the 3D view.
        List<PointCloudChunk> stored = PointCloudChunkSerializer.deserialize(PointCloudChunkSerializer.serialize(data.chunks()));
        assertEquals(first.positions(), stored.get(0).positions());
        assertEquals(first.colors(), stored.get(0).colors());
        // Eight zero bytes are no valid serialized form and must give an IOException rather than
        // chunks.
        assertThrows(IOException.class, () -> PointCloudChunkSerializer.deserialize(new byte[8]));
    }

    @Test
    void decimatesAndSplitsFullChunks() throws Exception
    {
        Path file = writeFile();
        // Keeping half of the three points yields two.
        PointCloudData half = E57Importer.importFile(file,
            E57ImportParameters.builder().decimationFraction(0.5).threadCount(1).build());
        assertEquals(2, half.totalImportedPoints());
        // The points span at most 4 m, so a 100 m chunk would hold them all; the split into two
        // chunks comes only from the cap of 2 points per chunk.
        PointCloudData split = E57Importer.importFile(file,
            E57ImportParameters.builder().chunkSizeMeters(100).maxPointsPerChunk(2).build());
        assertEquals(2, split.chunks().size());
    }

    @Test
    void rejectsDamagedFiles() throws Exception
    {
        Path file = writeFile();
        byte[] bytes = Files.readAllBytes(file);
        // Byte 200 falls inside the first page's payload, in the XML that starts at 180, so
        // flipping one bit there breaks that page's checksum.
        bytes[200] ^= 1;
        Files.write(file, bytes);
        assertThrows(E57FormatException.class, () -> E57Importer.readMetadata(file));
        // Fifteen bytes are shorter than the 48-byte header and lack the signature.
        Files.write(file, "not an e57 file".getBytes(StandardCharsets.US_ASCII));
        assertThrows(E57FormatException.class, () -> E57Importer.readMetadata(file));
    }
}
