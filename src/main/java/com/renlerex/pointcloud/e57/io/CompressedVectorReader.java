/*
 * Decodes the points of one scan from its compressed vector section. It reads the section header
 * through PagedReader and walks the packet chain. Each data packet's bytestreams go into one
 * BitBuffer per prototype field, and every complete record becomes a call on PointReceiver. The
 * buffers last across packets, so a record whose bits straddle two packets is decoded once the
 * second packet arrives. Decoding stops when the scan's record count is reached.
 */
package com.renlerex.pointcloud.e57.io;

import com.renlerex.pointcloud.e57.E57FormatException;

import java.io.IOException;
import java.util.List;

public final class CompressedVectorReader {

    private CompressedVectorReader() {}

    /**
     * Throws if the prototype lacks any of the three Cartesian fields. Colour is used only when
     * all three channels exist. On a normal return, the result equals scan.recordCount().
     */
    public static long readScan(
        PagedReader reader,
        E57XmlParser.ScanDescriptor scan,
        PointReceiver receiver
    ) throws E57FormatException, IOException {
        List<E57XmlParser.RecordPrototype> proto = scan.prototype();
        int streamCount = proto.size();

        int cxIdx = indexOfField(proto, "cartesianX");
        int cyIdx = indexOfField(proto, "cartesianY");
        int czIdx = indexOfField(proto, "cartesianZ");
        if (cxIdx < 0 || cyIdx < 0 || czIdx < 0) {
            throw new E57FormatException("Scan " + scan.scanIndex() + " has no Cartesian coordinates");
        }

        int crIdx = indexOfField(proto, "colorRed");
        int cgIdx = indexOfField(proto, "colorGreen");
        int cbIdx = indexOfField(proto, "colorBlue");
        boolean hasColor = crIdx >= 0 && cgIdx >= 0 && cbIdx >= 0;

        int intensityIdx = indexOfField(proto, "intensity");
        boolean hasIntensity = intensityIdx >= 0;

        BitBuffer[] streams = new BitBuffer[streamCount];
        for (int i = 0; i < streamCount; i++) {
            streams[i] = new BitBuffer();
        }
        // Scratch array with one slot per field, overwritten for every record.
        double[] recordValues = new double[streamCount];

        // The scan's offset is physical, so it is converted to skip the per-page checksum bytes
        // before the 32-byte section header is read.
        long streamLogical = reader.physicalToLogical(scan.fileOffset());
        byte[] cvHeader = reader.readAtLogicalOffset(streamLogical, 32);
        int sectionId = cvHeader[0] & 0xFF;
        if (sectionId != 1) {
            throw new E57FormatException("CompressedVector section ID is " + sectionId + ", expected 1");
        }
        // Bytes 16-23 of the header hold the physical offset of the first data packet,
        // little-endian.
        long dataOffsetPhys = readUInt64LE(cvHeader, 16);

        long dataOffset = reader.physicalToLogical(dataOffsetPhys);
        long recordsRead = 0;

        long logicalFileSize = reader.logicalFileSize();

        // Each packet offset is checked against the logical size, so a bad stored length ends
        // decoding with E57FormatException instead of a read past the last page.
        while (recordsRead < scan.recordCount()) {
            if (dataOffset < 0 || dataOffset >= logicalFileSize) {
                throw new E57FormatException(
                    "Packet offset " + dataOffset + " is outside the file (logical size " + logicalFileSize + ")");
            }
            byte[] typeByte = reader.readAtLogicalOffset(dataOffset, 1);
            int packetType = typeByte[0] & 0xFF;

            // Packet length minus one is stored at bytes 2-3 of the packet header
            if (packetType == 0) {
                byte[] hdr = reader.readAtLogicalOffset(dataOffset + 1, 15);
                int index = readUInt16LE(hdr, 1);
                dataOffset += index + 1;
                dataOffset = roundUpTo4(dataOffset);
                continue;
            }

            // Empty packet, skipped the same way.
            if (packetType == 2) {
                byte[] hdr = reader.readAtLogicalOffset(dataOffset + 1, 3);
                int index = readUInt16LE(hdr, 1);
                dataOffset += index + 1;
                dataOffset = roundUpTo4(dataOffset);
                continue;
            }

            if (packetType != 1) {
                throw new E57FormatException("Unknown packet type: " + packetType);
            }

            byte[] dataHdr = reader.readAtLogicalOffset(dataOffset, 6);
            // After the 6-byte header comes a table of 16-bit bytestream lengths, one for each
            // prototype field, in prototype order.
            long packetLogicalLength = readUInt16LE(dataHdr, 2) + 1;
            int bytestreamCount = readUInt16LE(dataHdr, 4);

            if (bytestreamCount != streamCount) {
                throw new E57FormatException(
                    "Packet bytestream count (" + bytestreamCount + ") != prototype size (" + streamCount + ")");
            }

            int lengthTableSize = bytestreamCount * 2;
            // Example: a packet of length 10 with 3 streams needs 6 + 6 = 12 bytes for its header
            // and table, so it is rejected before the table is read.
            if (6L + lengthTableSize > packetLogicalLength) {
                throw new E57FormatException(
                    "Packet bytestream length table exceeds packet length (" + packetLogicalLength + ")");
            }
            byte[] lengthTable = reader.readAtLogicalOffset(dataOffset + 6, lengthTableSize);

            int[] bytestreamLengths = new int[bytestreamCount];
            int totalBytestreamData = 0;
            for (int i = 0; i < bytestreamCount; i++) {
                bytestreamLengths[i] = readUInt16LE(lengthTable, i * 2);
                totalBytestreamData += bytestreamLengths[i];
                // The check runs after each addition, so the packet is rejected as soon as the
                // running total passes the packet length.
                if (6L + lengthTableSize + totalBytestreamData > packetLogicalLength) {
                    throw new E57FormatException(
                        "Packet bytestream data exceeds packet length (" + packetLogicalLength + ")");
                }
            }

            byte[] packetData = reader.readAtLogicalOffset(
                dataOffset + 6 + lengthTableSize, totalBytestreamData);

            // Bytestream data sits back to back in table order, so dataPos walks through
            // packetData and slices out each stream's share.
            int dataPos = 0;
            for (int i = 0; i < bytestreamCount; i++) {
                streams[i].append(packetData, dataPos, bytestreamLengths[i]);
                dataPos += bytestreamLengths[i];
            }

            // Decodes as many complete records as the buffered bits allow. Leftover bits stay
            // buffered for the next packet.
            recordsRead = accumulateRecords(
                proto, streams, cxIdx, cyIdx, czIdx,
                crIdx, cgIdx, cbIdx, hasColor,
                intensityIdx, hasIntensity,
                recordValues, receiver, recordsRead, scan.recordCount());

            // Packets start on 4-byte boundaries. For example, offset 1000 plus length 21 gives
            // 1021, which rounds up to 1024.
            dataOffset = roundUpTo4(dataOffset + packetLogicalLength);
        }

        return recordsRead;
    }

    private static long roundUpTo4(long value) {
        return (value + 3) & ~3L;
    }

    /**
     * A record is decoded only when every field with a nonzero bit width has enough bits, so no
     * field is ever read in part. Zero-width fields take their minimum without using any bits.
     * Returns the updated record count.
     */
    private static long accumulateRecords(
        List<E57XmlParser.RecordPrototype> proto,
        BitBuffer[] streams,
        int cxIdx, int cyIdx, int czIdx,
        int crIdx, int cgIdx, int cbIdx, boolean hasColor,
        int intensityIdx, boolean hasIntensity,
        double[] recordValues,
        PointReceiver receiver,
        long recordsRead, long totalRecords
    ) {
        while (recordsRead < totalRecords) {
            boolean canReadRecord = true;
            for (int field = 0; field < proto.size(); field++) {
                int bw = proto.get(field).bitWidth();
                if (bw > 0 && streams[field].bitsAvailable() < bw) {
                    canReadRecord = false;
                    break;
                }
            }
            if (!canReadRecord) break;

            for (int field = 0; field < proto.size(); field++) {
                recordValues[field] = decodeValue(streams[field], proto.get(field));
            }

            double x = recordValues[cxIdx];
            double y = recordValues[cyIdx];
            double z = recordValues[czIdx];

            // A channel that is absent is sent as 0, with its flag set to false.
            float r = 0, g = 0, b = 0;
            if (hasColor) {
                r = toColor(recordValues[crIdx], proto.get(crIdx));
                g = toColor(recordValues[cgIdx], proto.get(cgIdx));
                b = toColor(recordValues[cbIdx], proto.get(cbIdx));
            }

            float intensity = 0;
            if (hasIntensity) {
                intensity = toIntensity(recordValues[intensityIdx], proto.get(intensityIdx));
            }

            receiver.accept(x, y, z, r, g, b, hasColor, intensity, hasIntensity);
            recordsRead++;
        }

        return recordsRead;
    }

    /**
     * Integers are stored as unsigned offsets from the field's minimum, and scaled integers then
     * apply scale and offset. Example: min -1000, raw 1500, scale 0.001 and offset 0 give (500) *
     * 0.001 = 0.5.
     */
    private static double decodeValue(BitBuffer stream, E57XmlParser.RecordPrototype field) {
        return switch (field.type()) {
            case FLOAT -> stream.readFloat();
            case DOUBLE -> stream.readDouble();
            case INTEGER -> {
                int index = field.bitWidth();
                if (index == 0) {
                    yield field.min();
                }
                long raw = stream.readBits(index);
                yield field.min() + raw;
            }
            case SCALED_INTEGER -> {
                int index = field.bitWidth();
                if (index == 0) {
                    yield field.min() * field.scale() + field.offset();
                }
                long raw = stream.readBits(index);
                yield (field.min() + raw) * field.scale() + field.offset();
            }
        };
    }

    /**
     * Floating values above 1.0 are divided by 255, and other floating values pass through.
     * Integer kinds use (value - min) / (max - min); for example, 128 with a range of 0..255 gives
     * about 0.502. A zero range passes the value through.
     */
    private static float toColor(double value, E57XmlParser.RecordPrototype field) {
        return switch (field.type()) {
            case FLOAT, DOUBLE -> value > 1.0 ? (float) (value / 255.0) : (float) value;
            case INTEGER, SCALED_INTEGER -> {
                long range = field.max() - field.min();
                yield range > 0 ? (float) ((value - field.min()) / range) : (float) value;
            }
        };
    }

    /**
     * Floating intensities pass through unchanged. For scaled integers, the minimum and range go
     * through the same scale and offset as the value. Example: min 0, max 100 and scale 0.5 map a
     * decoded 25 to 25 / 50 = 0.5.
     */
    private static float toIntensity(double value, E57XmlParser.RecordPrototype field) {
        return switch (field.type()) {
            case FLOAT, DOUBLE -> (float) value;
            case INTEGER -> {
                long range = field.max() - field.min();
                yield range > 0 ? (float) ((value - field.min()) / range) : (float) value;
            }
            case SCALED_INTEGER -> {
                long range = field.max() - field.min();
                double scaledMin = field.min() * field.scale() + field.offset();
                yield range > 0 ? (float) ((value - scaledMin) / (range * field.scale())) : (float) value;
            }
        };
    }

    /**
     * Returns the first field whose name matches exactly, or -1 if there is none.
     */
    private static int indexOfField(List<E57XmlParser.RecordPrototype> proto, String name) {
        for (int i = 0; i < proto.size(); i++) {
            if (proto.get(i).name().equals(name)) return i;
        }
        return -1;
    }

    private static int readUInt16LE(byte[] bytes, int index) {
        return (bytes[index] & 0xFF) | ((bytes[index + 1] & 0xFF) << 8);
    }

    private static long readUInt64LE(byte[] bytes, int index) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= ((long) (bytes[index + i] & 0xFF)) << (i * 8);
        }
        return value;
    }

    /**
     * Called once per decoded record, in stream order. Colour and intensity values mean something
     * only when their flags are true.
     */
    @FunctionalInterface
    public interface PointReceiver {
        void accept(double x, double y, double z,
                    float r, float g, float b, boolean hasColor,
                    float intensity, boolean hasIntensity);
    }
}
