/*
 * Turns a model given as a file or stream into an IFC file on disk. handleFile peeks at the first
 * four bytes and returns a plain file unchanged. A zip archive, and any stream, goes through
 * writeTemporaryIfc, which copies the first .ifc entry or the raw bytes into a new temporary file.
 * Progress goes to three listeners, no-ops until set, and only when a message is given. Closing
 * the returned result is what removes the temporary file.
 */
package com.renlerex.sae.util;

import com.renlerex.saf.plugins.ifcplugin.actions.InputStreamWithLength;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Gives the IFC file of a model that comes as a plain IFC file, as a compressed IFC (a zip
 * archive holding an .ifc entry) or as a stream of either. A compressed model or a stream is
 * written to a temporary file, which closing the result deletes.
 */
@ExtensionInterface
public class ZipModelExtraction
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ZipModelExtraction.class);

    /**
     * Progress runs from 0 to this value: 300 KB written of a 1200 KB total reports 25.
     */
    private static final int PROGRESS_STEPS = 100;

    /**
     * Messages shown in the progress status while the model is imported and extracted.
     */
    public record ProgressMessages(String importingMessage, String extractingMessage)
    {
    }

    /**
     * The IFC file of a model. Closing it deletes the file when it is a temporary one.
     */
    public static final class ExtractionResult implements AutoCloseable
    {
        private final File ifcFile;

        /**
         * True only for files made by writeTemporaryIfc, so a caller's own file passed through
         * handleFile is never deleted.
         */
        private final boolean temporary;

        private ExtractionResult(File ifcFile, boolean temporary)
        {
            this.ifcFile = ifcFile;
            this.temporary = temporary;
        }

        public File asIfc()
        {
            return ifcFile;
        }

        @Override
        public void close()
        {
            if (temporary) {
                try {
                    Files.deleteIfExists(ifcFile.toPath());
                } catch (IOException e) {
                    // A failed delete is only logged, so close never throws.
                    LOGGER.error("Error while deleting the temporary file {}", ifcFile, e);
                }
            }
        }
    }

    private BiConsumer<String, Integer> startProgressListener = (message, total) -> { };

    private BiConsumer<String, Integer> updateProgressListener = (message, progress) -> { };

    private Consumer<String> endProgressListener = message -> { };

    public void setStartProgressListener(BiConsumer<String, Integer> startProgressListener)
    {
        this.startProgressListener = startProgressListener;
    }

    public void setUpdateProgressListener(BiConsumer<String, Integer> updateProgressListener)
    {
        this.updateProgressListener = updateProgressListener;
    }

    public void setEndProgressListener(Consumer<String> endProgressListener)
    {
        this.endProgressListener = endProgressListener;
    }

    /**
     * A plain IFC file is returned as it is; a compressed one is extracted to a temporary file.
     */
    public ExtractionResult handleFile(File file, ProgressMessages progressMessages)
    {
        // The buffer gives mark/reset, which lets isZip peek at the header without consuming it;
        // the same stream then feeds the extraction.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            if (!isZip(in)) {
                return new ExtractionResult(file, false);
            }
            // The archive's size is the fallback progress total when the IFC entry reports no
            // size.
            return writeTemporaryIfc(in, file.length(), progressMessages.extractingMessage());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ExtractionResult handleStreamWithLength(InputStreamWithLength inputStreamWithLength,
        ProgressMessages progressMessages)
    {
        // Passing the extracting message turns progress reporting on, with the given length as the
        // total.
        return handleStream(inputStreamWithLength.getInputStream(), inputStreamWithLength.getLength(),
            progressMessages.extractingMessage());
    }

    /**
     * Writes the stream, extracted when it is compressed, to a temporary IFC file.
     */
    public ExtractionResult handleStream(InputStream inputStream)
    {
        // With no message no listener is called, and a length of 0 keeps copy from computing
        // progress.
        return handleStream(inputStream, 0, null);
    }

    /**
     * The caller's stream is wrapped but never closed here.
     */
    private ExtractionResult handleStream(InputStream inputStream, long length, String message)
    {
        try {
            return writeTemporaryIfc(new BufferedInputStream(inputStream), length, message);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean isZip(InputStream in) throws IOException
    {
        // Peeks and rewinds, so the stream stays at its start; a zip begins with 'P','K',3,4, and
        // input shorter than four bytes never counts as one.
        in.mark(4);
        byte[] header = in.readNBytes(4);
        in.reset();
        return header.length == 4 && header[0] == 'P' && header[1] == 'K' && header[2] == 3 && header[3] == 4;
    }

    private ExtractionResult writeTemporaryIfc(InputStream in, long length, String message) throws IOException
    {
        File temporaryFile = File.createTempFile("model", ".ifc");
        // Set only once the copy has finished; if any step throws, the finally block deletes the
        // partial file.
        boolean done = false;
        if (message != null) {
            startProgressListener.accept(message, PROGRESS_STEPS);
        }
        try (OutputStream out = new FileOutputStream(temporaryFile)) {
            // Checked again because stream input reaches this method without the check in
            // handleFile.
            if (isZip(in)) {
                ZipInputStream zis = new ZipInputStream(in);
                ZipEntry entry;
                // Stops at the first non-directory entry ending in .ifc in any case, e.g.
                // "Model.IFC", or at null when the archive ends.
                while ((entry = zis.getNextEntry()) != null
                    && (entry.isDirectory() || !entry.getName().toLowerCase(Locale.ROOT).endsWith(".ifc"))) {
                    // Skip everything up to the IFC entry.
                }
                if (entry == null) {
                    throw new IOException("The archive holds no IFC file.");
                }
                // ZipEntry gives -1 for an unknown size; the outer length is then used, and copy
                // caps progress at 100 if more bytes arrive.
                copy(zis, out, entry.getSize() > 0 ? entry.getSize() : length, message);
            } else {
                copy(in, out, length, message);
            }
            done = true;
        } finally {
            if (message != null) {
                // Fires on success and on failure, so every start is paired with an end.
                endProgressListener.accept(message);
            }
            if (!done) {
                Files.deleteIfExists(temporaryFile.toPath());
            }
        }
        return new ExtractionResult(temporaryFile, true);
    }

    private void copy(InputStream in, OutputStream out, long length, String message) throws IOException
    {
        byte[] buffer = new byte[1 << 16];
        long written = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            written += read;
            // Only with a message and a positive length; 49152 of 65536 bytes gives 75, computed
            // in long so large files don't overflow.
            if (message != null && length > 0) {
                updateProgressListener.accept(message, (int) Math.min(PROGRESS_STEPS, written * PROGRESS_STEPS / length));
            }
        }
    }
}
