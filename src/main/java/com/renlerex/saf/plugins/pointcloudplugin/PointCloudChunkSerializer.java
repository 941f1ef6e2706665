package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.pointcloud.e57.model.PointCloudChunk;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializer/deserializer for point cloud chunk data.
 * Uses a compact binary format that avoids JDK object-serialization
 * overhead and streams float data via FloatBuffer.
 * Version 2 adds the scan index per chunk; version 3 adds per-chunk
 * color/intensity flags so each chunk can have independent
 * colour/intensity presence.
 */
@ExtensionInterface
public final class PointCloudChunkSerializer
{
    /**
     * Marker checked first by deserialize; changing it makes all previously stored chunk data
     * unreadable.
     */
    private static final int MAGIC = 0x50434348; // "PCCH"
    /**
     * Only the version written. Deserialize also still reads 1 and 2, so a new number must be
     * added to the accepted set there too.
     */
    private static final int VERSION = 3;

    private PointCloudChunkSerializer()
    {
    }

    /**
     * Serializes a list of point cloud chunks to a compact byte array.
     *
     * @param chunks the chunks to serialize (must not be null)
     * @return the serialized byte array
     * @throws IOException if serialization fails
     */
    public static byte[] serialize(List<PointCloudChunk> chunks) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The byte array is taken after this block, so all writes have gone through the closed
        // stream first.
        try (DataOutputStream dos = new DataOutputStream(baos))
        {
            dos.writeInt(MAGIC);
            dos.writeInt(VERSION);
            // DataOutputStream writes big-endian. Field order here must match deserialize exactly.
            dos.writeInt(chunks.size());

            for (PointCloudChunk chunk : chunks)
            {
                // Per chunk: 4 ints, 3 doubles, count, 6 bound floats, 12 bytes per point, a flags
                // byte, then optional 4 color bytes and 4 intensity bytes per point. With both
                // present this is 69 + 20N bytes, e.g. 20,069 for 1,000 points.
                dos.writeInt(chunk.scanIndex());
                dos.writeInt(chunk.chunkKeyX());
                dos.writeInt(chunk.chunkKeyY());
                dos.writeInt(chunk.chunkKeyZ());
                dos.writeDouble(chunk.centerX());
                dos.writeDouble(chunk.centerY());
                dos.writeDouble(chunk.centerZ());
                dos.writeInt(chunk.pointCount());

                // Bounds
                for (int i = 0; i < 3; i++) dos.writeFloat(chunk.boundsMin()[i]);
                for (int i = 0; i < 3; i++) dos.writeFloat(chunk.boundsMax()[i]);

                // Positions — iterate FloatBuffer directly (no heap array)
                int posCount = chunk.pointCount() * 3;
                // Absolute get(i) reads from index 0 whatever the buffer's position and leaves the
                // position unchanged. The buffer must hold at least pointCount * 3 floats.
                for (int i = 0; i < posCount; i++) dos.writeFloat(chunk.positions().get(i));

                // Per-chunk flags for colors and intensities
                int flags = 0;
                // Bit 1 means colors and bit 2 means intensities, the same bits as the global
                // flags byte of versions 1 and 2.
                if (chunk.colors() != null) flags |= 1;
                if (chunk.intensities() != null) flags |= 2;
                dos.writeByte(flags);

                // Colors — iterate ByteBuffer directly
                if ((flags & 1) != 0)
                {
                    ByteBuffer colors = chunk.colors();
                    // Four color bytes per point.
                    int colorCount = chunk.pointCount() * 4;
                    for (int i = 0; i < colorCount; i++) dos.writeByte(colors.get(i));
                }

                // Intensities — iterate FloatBuffer directly
                if ((flags & 2) != 0)
                {
                    FloatBuffer intens = chunk.intensities();
                    for (int i = 0; i < chunk.pointCount(); i++) dos.writeFloat(intens.get(i));
                }
            }
        }
        return baos.toByteArray();
    }

    /**
     * Deserializes a compact byte array back to a list of point cloud chunks.
     *
     * @param data the serialized byte array (must not be null)
     * @return the deserialized chunks
     * @throws IOException if deserialization fails or data is corrupt
     */
    public static List<PointCloudChunk> deserialize(byte[] data) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try (DataInputStream dis = new DataInputStream(bais))
        {
            int magic = dis.readInt();
            if (magic != MAGIC)
            {
                throw new IOException("Invalid point cloud chunk data: bad magic 0x"
                    + Integer.toHexString(magic));
            }

            int version = dis.readInt();
            // Versions 1 to 3 are all readable, so older stored data keeps loading.
            if (version != 1 && version != 2 && version != 3)
            {
                throw new IOException("Unsupported point cloud chunk version: " + version);
            }
            int chunkCount = dis.readInt();
            // Every chunk takes far more than one byte, so a count above the remaining bytes means
            // corrupt data. This also bounds the list capacity allocated below.
            if (chunkCount < 0 || chunkCount > dis.available())
            {
                throw new IOException("Invalid point cloud chunk count: " + chunkCount);
            }

            // Version 3 uses per-chunk color/intensity flags.
            // Versions 1-2 use a global format flags byte before the chunk loop.
            boolean perChunkFlags = version >= 3;
            boolean globalHasColors = false;
            boolean globalHasIntensities = false;
            if (!perChunkFlags)
            {
                // In versions 1 and 2 this single byte sits between the chunk count and the first
                // chunk.
                int formatFlags = dis.readByte() & 0xFF;
                globalHasColors = (formatFlags & 1) != 0;
                globalHasIntensities = (formatFlags & 2) != 0;
            }

            List<PointCloudChunk> chunks = new ArrayList<>(chunkCount);
            for (int c = 0; c < chunkCount; c++)
            {
                // Version 1 files do not contain scanIndex; default to 0
                int scanIndex = version >= 2 ? dis.readInt() : 0;
                int chunkKeyX = dis.readInt();
                int chunkKeyY = dis.readInt();
                int chunkKeyZ = dis.readInt();
                double centerX = dis.readDouble();
                double centerY = dis.readDouble();
                double centerZ = dis.readDouble();
                int pointCount = dis.readInt();
                // The long cast keeps a huge count from wrapping negative. Because available() is
                // an int, a count that passes this check can be multiplied as int in the
                // allocation below without overflowing.
                if (pointCount < 0 || (long) pointCount * 3 * 4 > dis.available())
                {
                    throw new IOException("Invalid point cloud chunk point count: " + pointCount);
                }

                float[] boundsMin = new float[3];
                float[] boundsMax = new float[3];
                for (int i = 0; i < 3; i++) boundsMin[i] = dis.readFloat();
                for (int i = 0; i < 3; i++) boundsMax[i] = dis.readFloat();

                // Positions — direct ByteBuffer for off-heap, GC-invisible storage
                FloatBuffer positions = ByteBuffer
                    .allocateDirect(pointCount * 3 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
                // readFloat decodes the big-endian stream; the buffer stores the values in native
                // order.
                for (int i = 0; i < pointCount * 3; i++) positions.put(dis.readFloat());
                // flip leaves position 0 and limit pointCount * 3, so readers start at the first
                // coordinate.
                positions.flip();

                // Read colors/intensities, using per-chunk or global flags
                boolean chunkHasColors;
                boolean chunkHasIntensities;
                if (perChunkFlags)
                {
                    int chunkFlags = dis.readByte() & 0xFF;
                    chunkHasColors = (chunkFlags & 1) != 0;
                    chunkHasIntensities = (chunkFlags & 2) != 0;
                }
                else
                {
                    chunkHasColors = globalHasColors;
                    chunkHasIntensities = globalHasIntensities;
                }

                // Colors — direct ByteBuffer (only read when per-chunk flag is set,
                // or when global flag is set for old-format files)
                ByteBuffer colors = null;
                if (perChunkFlags ? chunkHasColors : globalHasColors)
                {
                    colors = ByteBuffer.allocateDirect(pointCount * 4);
                    for (int i = 0; i < pointCount * 4; i++) colors.put(dis.readByte());
                    colors.flip();
                }

                // Intensities — direct ByteBuffer for off-heap storage
                FloatBuffer intensities = null;
                if (perChunkFlags ? chunkHasIntensities : globalHasIntensities)
                {
                    intensities = ByteBuffer
                        .allocateDirect(pointCount * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                    for (int i = 0; i < pointCount; i++) intensities.put(dis.readFloat());
                    intensities.flip();
                }

                // The bounds arrays are new for each chunk and not shared between chunks.
                chunks.add(new PointCloudChunk(scanIndex, chunkKeyX, chunkKeyY, chunkKeyZ,
                    centerX, centerY, centerZ, pointCount, positions,
                    colors, intensities, boundsMin, boundsMax));
            }

            // A count of zero yields an empty list.
            return chunks;
        }
    }
}
