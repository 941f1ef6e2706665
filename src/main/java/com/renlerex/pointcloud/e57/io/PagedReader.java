/*
 * Presents a file of fixed-size pages, each ending in a 4-byte checksum, as one continuous logical
 * byte stream with the checksum bytes removed. Callers hold either physical file positions or
 * logical stream positions, and physicalToLogical converts the first into the second. Every read
 * splits a logical range into per-page pieces and loads and verifies one page at a time into a
 * single reused buffer. Consecutive reads within the same page therefore cost no further I/O. A
 * checksum mismatch fails the read with E57FormatException.
 */
package com.renlerex.pointcloud.e57.io;

import com.renlerex.pointcloud.e57.E57FormatException;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class PagedReader {

    private final RandomAccessFile file;
    private final long pageSize;
    /**
     * Usable bytes per page; for example, 1024-byte pages carry 1020 logical bytes.
     */
    private final long pagePayload;
    private final long fileLength;
    private final byte[] pageBuffer;
    /**
     * Index of the page held in pageBuffer, or -1 before the first load.
     */
    private long loadedPage = -1;

    public PagedReader(RandomAccessFile file, long pageSize) throws E57FormatException, IOException {
        this.file = file;
        this.pageSize = pageSize;
        this.pagePayload = pageSize - 4;
        this.fileLength = file.length();
        this.pageBuffer = new byte[(int) pageSize];

        // Every page must be whole for the page arithmetic and logicalFileSize to hold.
        if (fileLength % pageSize != 0) {
            throw new E57FormatException("File size " + fileLength + " is not a multiple of page size " + pageSize);
        }
    }

    // Each physical page ends with a 4-byte CRC that is not part of the logical stream
    public long physicalToLogical(long physicalOffset) {
        // Example with 1024-byte pages: physical offset 2050 lies in page 2 and maps to 2050 - 8 =
        // 2042.
        return physicalOffset - (physicalOffset / pageSize) * 4;
    }

    public byte[] readAtPhysicalOffset(long physicalOffset, int length) throws E57FormatException, IOException {
        long logical = physicalToLogical(physicalOffset);
        return readAtLogicalOffset(logical, length);
    }

    public byte[] readAtLogicalOffset(long logicalOffset, int length) throws E57FormatException, IOException {
        byte[] result = new byte[length];
        int resultPos = 0;

        while (resultPos < length) {
            // Logical offset L lies in page L / payload, at position L % payload. For example,
            // with 1020-byte payloads, logical 2042 is page 2, offset 2.
            long page = (logicalOffset + resultPos) / pagePayload;
            int offsetInPage = (int) ((logicalOffset + resultPos) % pagePayload);
            int bytesAvailableInPage = (int) (pagePayload - offsetInPage);
            int bytesToCopy = Math.min(bytesAvailableInPage, length - resultPos);

            loadPage(page);
            System.arraycopy(pageBuffer, offsetInPage, result, resultPos, bytesToCopy);
            resultPos += bytesToCopy;
        }

        return result;
    }

    /**
     * Unlike the overload that returns an array, this one stops at the last page instead of
     * loading a page past the end of the file. It returns the number of bytes copied, which may be
     * fewer than maxLength.
     */
    public int readAtLogicalOffset(long logicalOffset, byte[] destination, int destOffset, int maxLength)
            throws E57FormatException, IOException {
        int totalRead = 0;

        while (totalRead < maxLength) {
            long page = (logicalOffset + totalRead) / pagePayload;
            if (page >= fileLength / pageSize) break;

            int offsetInPage = (int) ((logicalOffset + totalRead) % pagePayload);
            int bytesAvailableInPage = (int) (pagePayload - offsetInPage);
            int bytesToCopy = Math.min(bytesAvailableInPage, maxLength - totalRead);

            loadPage(page);
            System.arraycopy(pageBuffer, offsetInPage, destination, destOffset + totalRead, bytesToCopy);
            totalRead += bytesToCopy;
        }

        return totalRead;
    }

    /**
     * Skips I/O when the page is already loaded. loadedPage is set only after the checksum passes,
     * so a page that failed is read and checked again on the next access.
     */
    private void loadPage(long page) throws E57FormatException, IOException {
        if (page == loadedPage) {
            return;
        }

        long physicalOffset = page * pageSize;
        file.seek(physicalOffset);
        file.readFully(pageBuffer);

        // The checksum is stored big-endian in the page's last 4 bytes and covers only the
        // payload.
        int storedCrc = readInt32BE(pageBuffer, (int) pagePayload);
        int computedCrc = Crc32.checksum(pageBuffer, 0, (int) pagePayload);

        if (storedCrc != computedCrc) {
            throw new E57FormatException(
                "CRC mismatch on page " + page + " (expected 0x"
                    + Integer.toHexString(storedCrc) + ", got 0x"
                    + Integer.toHexString(computedCrc) + ")");
        }

        loadedPage = page;
    }

    private static int readInt32BE(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24)
            | ((bytes[offset + 1] & 0xFF) << 16)
            | ((bytes[offset + 2] & 0xFF) << 8)
            | (bytes[offset + 3] & 0xFF);
    }

    /**
     * Total payload bytes across all pages, which is the upper bound for any logical offset.
     */
    public long logicalFileSize() {
        return (fileLength / pageSize) * pagePayload;
    }
}
