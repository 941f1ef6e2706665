/*
 * Reads and checks the fixed header at offset 0 of an E57 file. It holds eight ASCII signature
 * bytes, then two 4-byte and four 8-byte little-endian numbers that fill the remaining 40 bytes in
 * record component order.
 */
package com.renlerex.pointcloud.e57.io;

import com.renlerex.pointcloud.e57.E57FormatException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The 48-byte header at the start of an E57 file: signature, version, file length, where the XML
 * section lies and the page size. Numbers are little-endian.
 */
public record E57FileHeader(
    int majorVersion,
    int minorVersion,
    long filePhysicalLength,
    long xmlPhysicalOffset,
    long xmlLogicalLength,
    long pageSize
) {

    private static final String SIGNATURE = "ASTM-E57";

    public static E57FileHeader read(RandomAccessFile file) throws E57FormatException, IOException {
        byte[] bytes = new byte[48];
        file.seek(0);
        // A single read may return fewer bytes than asked, or -1 at the end; any short read counts
        // as a file too small for a header.
        if (file.read(bytes) != bytes.length) {
            throw new E57FormatException("File is too short for an E57 header");
        }
        if (!SIGNATURE.equals(new String(bytes, 0, 8, StandardCharsets.US_ASCII))) {
            throw new E57FormatException("Not an E57 file: bad signature");
        }
        // The wrapped view starts at index 8, just past the signature, so the getInt and getLong
        // calls consume exactly bytes 8 to 47.
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 8, 40).order(ByteOrder.LITTLE_ENDIAN);
        E57FileHeader header = new E57FileHeader(buffer.getInt(), buffer.getInt(), buffer.getLong(),
            buffer.getLong(), buffer.getLong(), buffer.getLong());
        // Page sizes of 4 or less are refused, which includes zero and negative values read from
        // the file.
        if (header.pageSize() <= 4) {
            throw new E57FormatException("Invalid E57 page size " + header.pageSize());
        }
        return header;
    }
}
