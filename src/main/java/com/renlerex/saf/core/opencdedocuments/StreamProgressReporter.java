/*
 * Holds one upload part's instruction, file and authorization headers, and builds a Spring
 * RequestCallback. When the request is sent, the callback writes that part's bytes into the body
 * through a ProgressReportingOutputStream. That stream reads progressName and progressStart
 * directly, which is why those two fields are package-visible.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.rest.model.UploadFilePartInstruction;
import com.renlerex.saf.core.Application;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RequestCallback;

/**
 * Writes one part of a file, the byte range its upload instruction names, into a request body and
 * moves the progress of the status bar from progressStart to progressEnd as the bytes are written.
 */
class StreamProgressReporter
{
    final String progressName;
    final int progressStart;
    private final int progressEnd;
    private final UploadFilePartInstruction instruction;
    private final File file;
    private final HttpHeaders authHeader;

    StreamProgressReporter(UploadFilePartInstruction instruction, File file, HttpHeaders authHeader,
        String progressName, int progressStart, int progressEnd)
    {
        this.instruction = instruction;
        this.file = file;
        this.authHeader = authHeader;
        this.progressName = progressName;
        this.progressStart = progressStart;
        this.progressEnd = progressEnd;
    }

    /**
     * Sends the part with the authorization headers; without a range in the instruction the whole
     * file is the part.
     */
    RequestCallback createRequestCallback()
    {
        return request -> {
            long start = instruction.getContentRangeStart() != null ? instruction.getContentRangeStart() : 0;
            // Range ends are inclusive: start 0 and end 1048575 give 1048576 bytes.
            long end = instruction.getContentRangeEnd() != null ? instruction.getContentRangeEnd() : file.length() - 1;
            // The part length has to fit in an int, since it is narrowed here.
            int length = (int) (end - start + 1);
            request.getHeaders().addAll(authHeader);
            request.getHeaders().setContentLength(length);
            // Maps this part onto its share of the bar: start 20 and end 80 give 0.6.
            double fraction = (progressEnd - progressStart) / 100.0;
            try (InputStream in = Files.newInputStream(file.toPath());
                 OutputStream out = new ProgressReportingOutputStream(this, request.getBody(),
                     Application.getApplication().getStatus(), fraction, length)) {
                // skipNBytes throws EOFException if the file is shorter than the start offset.
                in.skipNBytes(start);
                byte[] buffer = new byte[64 * 1024];
                int remaining = length;
                while (remaining > 0) {
                    // Reads are capped at what remains, so no byte past the range end is sent; if
                    // the file ends early the loop stops and the body is shorter than the declared
                    // length.
                    int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                }
            }
        };
    }
}
