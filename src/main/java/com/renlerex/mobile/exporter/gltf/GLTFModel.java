package com.renlerex.mobile.exporter.gltf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.renlerex.mobile.exporter.json.DTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Representation of a glTF 2.0 model.
 *
 */
public final class GLTFModel {

    /**
     * Backing JSON tree; getJson hands out this same instance, so changes made through it appear
     * in later saves.
     */
    private JsonNode json;
    /**
     * Keys are paths relative to the JSON file's directory in saveToFS. saveToGLB ignores the key
     * and needs exactly one entry.
     */
    private Map<String, GLTFBufferData> buffers;

    /**
     * Package-private constructor for {@link GLTFModel}. Meant to be called by the {@link
     * DefaultGLTFModelBuilder} class in the same package.
     *
     * @param json
     *         The json data representing the gltf model.
     * @param buffers
     *         Map from paths to byte data representing the buffer of the gltf model, where the buffer is
     *         split into separate binary files.
     */
    GLTFModel(JsonNode json, Map<String, GLTFBufferData> buffers) {
        this.json = json;
        this.buffers = buffers;
    }

    /**
     * Get the backing {@link JsonNode} of the model.
     *
     * @return The backing {@link JsonNode} of the model.
     */
    public JsonNode getJson() {
        // Returns the live node, not a copy.
        return json;
    }

    /**
     * Get a copy of the binary buffer map of the model.
     *
     * @return A copy of the binary buffer map of the model.
     */
    public Map<String, GLTFBufferData> getBin() {
        // Shallow copy: the map is new, but the GLTFBufferData values and their byte arrays are
        // still shared with this model.
        return new HashMap<String, GLTFBufferData>(buffers);
    }

    /**
     * Save the model representation to file system.
     *
     * @param fullPath
     *         The path of the json file. The buffer files are saved relative to its parent directory.
     *
     * @throws InternalError
     *             If the json file could not be saved.
     */
    public void saveToFS(Path fullPath) {
        File parentFile = fullPath.toAbsolutePath().toFile().getParentFile();
        // mkdirs returns false when the directory already exists, so the second check is needed.
        // If the parent is a file or cannot be created, nothing is written and no error is raised.
        if (parentFile.mkdirs() || (parentFile.exists() && parentFile.isDirectory())) {
            try {
                FileOutputStream fos = new FileOutputStream(fullPath.toFile());
                ObjectMapper mapper = DTO.createObjectMapper();
                // Pretty printing is used only for the file output; saveToGLB writes compact JSON.
                ObjectWriter writer = mapper.writerWithDefaultPrettyPrinter();
                writer.writeValue(fos, json);
                fos.close();
            } catch (IOException e) {
                // Only the message of the IOException is kept; the cause and stack trace are
                // dropped.
                throw new InternalError(e.getMessage());
            }

            // Buffers are written only after the JSON succeeded. A failing buffer is reported on
            // stdout and skipped, and the remaining buffers are still written.
            buffers.forEach((path, buffer) -> {
                Path strPath = Paths.get(parentFile.getAbsolutePath(), path);
                try {
                    // Creates intermediate directories for keys such as "bin/a.bin".
                    strPath.toFile().getParentFile().mkdirs();
                    Files.write(strPath, buffer.getData());
                } catch (IOException e) {
                    System.out.println(GLTFModel.class.getName() + ": Couldn't save file "
                            + strPath.toString());
                }
            });
        }
    }

    /**
     * Save the model representation to the {@link OutputStream} as glb.
     * <p>
     * Note that it may be possible the passed {@link OutputStream} gets corrupted if exceptions occur. It
     * is therefore recommended to use a fresh temporary stream, and then write the result accordingly.
     *
     * @param outputStream
     *         The stream to save to. It is an error to pass {@code null}.
     *
     * @throws InternalError
     *             If the glb data could not be saved.
     * @throws IllegalArgumentException
     *             If the model does not have exactly one binary buffer.
     */
    public void saveToGLB(OutputStream outputStream) {
        try {
            // magic "glTF"
            outputStream.write(new byte[] {0x67, 0x6c, 0x54, 0x46});

            // version 2
            outputStream.write(new byte[] {0x02, 0x00, 0x00, 0x00});

            // Allocate space for the final byte[] which contains json ascii data
            // that will fully fit into the glb container
            ByteArrayOutputStream jsonOutputStream = new ByteArrayOutputStream();

            // convert json to compact string
            ObjectMapper mapper = DTO.createObjectMapper();
            ObjectWriter writer = mapper
                    .disable(SerializationFeature.INDENT_OUTPUT)
                    .writer();
            writer.writeValue(jsonOutputStream, json);

            // The JSON chunk length must be a multiple of 4, e.g. 1021 bytes become 1024.
            padToFourBytes(jsonOutputStream);

            byte[] jsonData = jsonOutputStream.toByteArray();

            // save binary buffer - exactly one buffer is required
            if (buffers.size() != 1) {
                // By this point the 8 magic and version bytes are already on the stream, which is
                // why the javadoc warns that the stream may be left partially written.
                throw new IllegalArgumentException("GLB files must have exactly one binary chunk");
            }
            // With exactly one entry, its key plays no part in GLB output.
            GLTFBufferData singleBuffer = buffers.entrySet().iterator().next().getValue();
            byte[] buffetData = singleBuffer.getData();

            // padding will be zeroes instead of ascii space
            byte[] buffetPadding = buffetData.length % 4 == 0 ? new byte[0] : new byte[4 - buffetData.length % 4];

            // Already padded, so this is the exact JSON chunk length.
            int bodySize = jsonData.length;
            // Includes zero padding. For 10 data bytes plus 2 padding, binSize is 12, and with 100
            // JSON bytes totalData = 12 + 8 + 100 + 8 + 12 = 140.
            int binSize = buffetData.length + buffetPadding.length;

            // total length of header (3x u32) + 2 * chunk header (2x u32) + both chunk bodies
            int totalData = 4 + 4 + 4 + 2 * 4 + bodySize + 2 * 4 + binSize;

            // The byte order is little-endian for all glTF data
            outputStream.write(
                    new byte[]
                    { (byte) (totalData & 0xFF), (byte) ((totalData >> 8) & 0xFF),
                            (byte) ((totalData >> 16) & 0xFF), (byte) ((totalData >> 24) & 0xFF) }
            );

            // Chunk length counts only the chunk body, not its 8-byte header.
            outputStream.write(
                    new byte[]
                    { (byte) (bodySize & 0xFF), (byte) ((bodySize >> 8) & 0xFF),
                            (byte) ((bodySize >> 16) & 0xFF), (byte) ((bodySize >> 24) & 0xFF) }
            );

            // body chunk type "json"
            outputStream.write(new byte[] {0x4a, 0x53, 0x4F, 0x4E });

            // json chunk data
            outputStream.write(jsonData);

            // Uses the padded size, so the following data plus padding bytes match this length
            // exactly.
            outputStream.write(
                    new byte[]
                    { (byte) (binSize & 0xFF), (byte) ((binSize >> 8) & 0xFF),
                            (byte) ((binSize >> 16) & 0xFF), (byte) ((binSize >> 24) & 0xFF) }
            );

            // binary chunk type "BIN" followed by a zero byte
            outputStream.write(new byte[] { 0x42, 0x49, 0x4E, 0x00 });

            outputStream.write(buffetData);
            outputStream.write(buffetPadding);
        } catch (IOException e) {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * Spaces keep the text valid JSON, unlike the zero padding used for the binary chunk. For a
     * size of 10, two spaces are appended to reach 12; a size of 12 is left unchanged.
     */
    private static void padToFourBytes(ByteArrayOutputStream outputStream) throws IOException {
        // Extend the outputStream using blank space if necessary to fit into 4 byte alignment
        if (outputStream.size() % 4 != 0) {
            byte[] spaces = new byte[4 - outputStream.size() % 4];
            Arrays.fill(spaces, (byte) ' ');
            outputStream.write(spaces);
        }
    }

    /**
     * Whether the model is a single .glb file.
     *
     * @return Whether the model is a single .glb file.
     */
    public boolean isGLB() {
        // Same condition that saveToGLB requires; otherwise saveToGLB throws
        // IllegalArgumentException.
        return this.buffers.size() == 1;
    }

    /**
     * The data of a buffer in a {@link GLTFModel}.
     *
     */
    public static class GLTFBufferData {

        /**
         * Stored by reference: the byte[] constructor keeps the caller's array and getData returns
         * it unchanged, so edits on either side are shared.
         */
        private byte[] data;

        /**
         * Constructs a new {@link GLTFBufferData} instance from the given {@code byte[]} {@code data}.
         *
         * @param data
         *         The buffer data as {@code byte[]}.
         */
        public GLTFBufferData(byte[] data) {
            this.data = data;
        }

        /**
         * Constructs a new {@link GLTFBufferData} instance from the given {@code float[]} {@code data}.
         *
         * @param data
         *         The buffer data as {@code float[]}.
         */
        public GLTFBufferData(float[] data) {
            // Little-endian, 4 bytes per float; 1.0f (bits 0x3F800000) is stored as 00 00 80 3F.
            this.data = new byte[data.length * 4];
            for (int i = 0; i < data.length; i++) {
                int floatBytes = Float.floatToIntBits(data[i]);
                this.data[i * 4] = (byte) (floatBytes & 0xFF);
                this.data[i * 4 + 1] = (byte) ((floatBytes >> 8) & 0xFF);
                this.data[i * 4 + 2] = (byte) ((floatBytes >> 16) & 0xFF);
                this.data[i * 4 + 3] = (byte) ((floatBytes >> 24) & 0xFF);
            }
        }

        /**
         * Constructs a new {@link GLTFBufferData} instance from the given {@code int[]} {@code data}.
         *
         * @param data
         *         The buffer data as {@code int[]}.
         */
        public GLTFBufferData(int[] data) {
            // Little-endian, 4 bytes per int; 0x01020304 is stored as 04 03 02 01.
            this.data = new byte[data.length * 4];
            for (int i = 0; i < data.length; i++) {
                int intBytes = data[i];
                this.data[i * 4] = (byte) (intBytes & 0xFF);
                this.data[i * 4 + 1] = (byte) ((intBytes >> 8) & 0xFF);
                this.data[i * 4 + 2] = (byte) ((intBytes >> 16) & 0xFF);
                this.data[i * 4 + 3] = (byte) ((intBytes >> 24) & 0xFF);
            }
        }

        /**
         * Constructs a new {@link GLTFBufferData} instance from the given {@code short[]} {@code data}.
         *
         * @param data
         *         The buffer data as {@code short[]}.
         */
        public GLTFBufferData(short[] data) {
            // Little-endian, 2 bytes per short. The mask drops sign extension, so -2 is stored as
            // FE FF.
            this.data = new byte[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                short shortBytes = data[i];
                this.data[i * 2] = (byte) (shortBytes & 0xFF);
                this.data[i * 2 + 1] = (byte) ((shortBytes >> 8) & 0xFF);
            }
        }

        /**
         * Gets the buffer data as {@code byte[]}.
         *
         * @return The buffer data as {@code byte[]}.
         */
        public byte[] getData() {
            return data;
        }

        /**
         * Gets the buffer data as data uri, using base64 encoding.
         *
         * @return The buffer data as data uri, using base64 encoding.
         */
        public String getDataUri() {
            return "data:application/octet-stream;base64,"
                    + new String(Base64.getEncoder().encode(data));
        }

        /**
         * Content-based: two instances holding equal bytes have equal hashes and compare equal,
         * even when they are distinct arrays.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(data);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GLTFBufferData) {
                return Arrays.equals(data, ((GLTFBufferData) obj).data);
            } else {
                return false;
            }
        }
    }
}
