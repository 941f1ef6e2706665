/*
 * Reads a four-byte item in chunks of two through a subclass that serves byte ranges from memory.
 * It checks that the stream yields exactly the content. Because the size is a whole number of
 * chunks, a request for a range after the last byte would end before it starts and throw.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class ChunkedDriveItemInputStreamTest {

    @Test
    void readsAFileOfWholeChunksToItsEnd() throws Exception {
        byte[] content = {1, 2, 3, 4};
        // Serves the requested byte range of the content; like the service, it refuses a range
        // that ends before it starts.
        InputStream stream = new ChunkedDriveItemInputStream(null, "drive", "item", content.length, 2) {
            @Override
            protected InputStream openRange(long start, long end) {
                if (end < start) {
                    throw new IllegalArgumentException("Range not satisfiable: " + start + "-" + end);
                }
                // Range ends are inclusive: start 0, end 1 gives 2 bytes from offset 0.
                return new ByteArrayInputStream(content, (int) start, (int) (end - start + 1));
            }
        };

        assertArrayEquals(content, stream.readAllBytes());
    }
}
