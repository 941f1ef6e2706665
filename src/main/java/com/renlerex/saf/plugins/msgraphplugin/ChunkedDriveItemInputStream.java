/*
 * Streams a Graph drive item's content as consecutive HTTP byte ranges of chunkSize bytes, with
 * one open range response at a time. The constructor opens the first range. Both read methods
 * notice when the position passes the current range's last byte, close that response and open the
 * next range, until the last chunk is consumed. The totalSize given decides the chunk count and
 * the range ends, so it has to match the item's real size.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.microsoft.graph.http.CustomRequest;
import com.microsoft.graph.requests.GraphServiceClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is an input stream for reading OneDrive or Sharepoint files in chunks,
 * using a sliding window in the range.
 */
class ChunkedDriveItemInputStream extends InputStream
{
    private final GraphServiceClient<?> graphClient;

    private final String driveId;
    private final String itemId;
    private final long totalSize;
    private final long chunkSize;

    /**
     * Absolute position in the item. It is compared with chunkEnd to detect chunk boundaries.
     */
    private long bytesRead = 0;

    private long chunkStart = 0;
    /**
     * Inclusive last byte of the current range, matching the HTTP Range header.
     */
    private long chunkEnd = 0;

    private int chunkIndex = 0;
    private final int chunkCount;

    private InputStream currentStream;


    /**
     * The constructor for the ChunkedDriveItemInputStream that will read a "drive item" in chunks from MS Graph API.
     *
     * @param graphClient A configured client for MS Graph.
     * @param driveId the drive id
     * @param itemId the item id
     * @param totalSize the total file size
     * @param chunkSize the chunk size
     */
    ChunkedDriveItemInputStream(GraphServiceClient<?> graphClient, String driveId, String itemId, long totalSize, long chunkSize)
    {
        this.graphClient = graphClient;
        this.driveId = driveId;
        this.itemId = itemId;
        this.totalSize = totalSize;

        this.chunkSize = chunkSize;
        // Ceiling division with a positive chunkSize. For example, a 10-byte item with 4-byte
        // chunks gives 9/4+1 = 3 chunks, with ranges 0-3, 4-7 and 8-9.
        this.chunkCount = (int)((totalSize - 1) / chunkSize) + 1;

        // The first range ends at the smaller of chunk size and file size, minus one for the
        // inclusive end.
        this.chunkEnd = Math.min(chunkSize, totalSize)-1;
        this.currentStream = openRange(chunkStart, chunkEnd);
    }

    /**
     * Opens a range in MS Graph.
     *
     * @param start start position in the drive item content
     * @param end end position in the drive item content
     * @return the content stream of the range
     */
    protected InputStream openRange(long start, long end)
    {
        CustomRequest<InputStream> range = graphClient.customRequest(
            "/drives/" + driveId + "/items/" + itemId + "/content", InputStream.class)
                .buildRequest();
        // Requests an inclusive byte range, such as bytes=4-7 for the second 4-byte chunk.
        range.addHeader("Range", "bytes="+start+"-"+end);
        return range.get();
    }

    @Override
    public int read() throws IOException
    {
        // bytesRead equal to chunkEnd+1 means every byte of this range has been handed out.
        if (bytesRead == (chunkEnd+1)) {
            if (chunkIndex == (chunkCount -1))
                return -1;
            else {
                chunkIndex++;
                chunkStart = chunkEnd+1;
                // The end is computed from the chunk index and capped at totalSize-1. In the
                // 10-byte example, chunk 2 ends at min(12,10)-1 = 9.
                chunkEnd = Math.min((chunkIndex +1) * chunkSize, totalSize)-1;
                currentStream.close();
                currentStream = openRange(chunkStart, chunkEnd);
            }
        }
        bytesRead++;
        return currentStream.read();
    }

    // Reads across chunk boundaries, opening the next range when the current one is exhausted.
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int totalRead = 0;

        while (totalRead < len) {
            if (bytesRead > chunkEnd) { // Check if current chunk is fully read
                if (chunkIndex == chunkCount - 1) {
                    return totalRead == 0 ? -1 : totalRead; // No more data left
                }
                // Move to the next chunk
                chunkIndex++;
                chunkStart = chunkEnd + 1;
                chunkEnd = Math.min((chunkIndex + 1) * chunkSize, totalSize) - 1;
                currentStream.close();  // Close the current stream before opening a new one
                currentStream = openRange(chunkStart, chunkEnd);
            }

            // The underlying stream may return fewer bytes than asked. The loop keeps filling the
            // buffer and crosses into new ranges as needed.
            int bytesReadFromStream = currentStream.read(b, off + totalRead, len - totalRead);

            // A range that ends early ends this call with what has been gathered so far.
            if (bytesReadFromStream == -1) {
                break; // End of current stream
            }

            totalRead += bytesReadFromStream;
            bytesRead += bytesReadFromStream;
        }

        return totalRead;
    }

    @Override
    public void close() throws IOException {
        currentStream.close();
    }
}
