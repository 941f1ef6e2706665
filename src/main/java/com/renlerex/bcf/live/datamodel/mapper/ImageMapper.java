package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.ui.Utils;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.lang.invoke.MethodHandles;
import java.util.Base64;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for converting images.
 */
public final class ImageMapper {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private ImageMapper() {
        //Not supposed to be initiated.
    }

    /**
     * Converts image to Base64 string.
     *
     * @param image Image to convert
     *
     * @return An Optional of base64 string of the image in PNG encoding
     */
    public static Optional<String> toBase64PngStringFromImage(RenderedImage image) {
        // No bytes from the PNG conversion means no string, and nothing is encoded.
        Optional<byte[]> imageBytes = Utils.convertImageToPngBytes(image);
        if (!imageBytes.isPresent()) {
            return Optional.empty();
        }
        return Optional.of(Base64.getEncoder().encodeToString(imageBytes.get()));
    }

    /**
     * Converts Base64 string to an image.
     *
     * @param base64String string to convert
     *
     * @return An Optional of image
     */
    public static Optional<BufferedImage> toImageFromBase64String(String base64String) {
        try {
            // The basic decoder accepts only the standard alphabet, so input with line breaks or
            // URL-safe characters is rejected.
            byte[] bytes = Base64.getDecoder().decode(base64String);
            return Utils.convertBytesToImage(bytes);
        } catch (IllegalArgumentException e) {
            // Malformed input is logged in full and reported as empty instead of being thrown.
            logger.error("Not valid Base64 scheme {}", base64String, e);
            return Optional.empty();
        }
    }
}
