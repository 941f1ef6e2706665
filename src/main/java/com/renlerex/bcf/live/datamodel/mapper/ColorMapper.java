/*
 * Converts colors between ARGBColor and hex strings. toBcf writes alpha, red, green and blue as
 * four bytes of hex text. toRenlerex accepts 8 hex digits (AARRGGBB) or 6 (RRGGBB). For null
 * input, a decoded length other than 3 or 4 bytes, or invalid hex, it logs an error and returns
 * empty.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.smc.api.visualization.ARGBColor;

import jakarta.xml.bind.DatatypeConverter;

import java.lang.invoke.MethodHandles;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps colors between the ARGBColor and Bcf formats.
 */
public final class ColorMapper {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private ColorMapper() {
    }

    public static String toBcf(ARGBColor color) {
        byte[] colorBytes = new byte[]{
                (byte)color.getAlpha(),
                (byte)color.getRed(),
                (byte)color.getGreen(),
                (byte)color.getBlue()
        };

        // printHexBinary writes uppercase digits: alpha 255, red 16, green 32, blue 48 becomes
        // "FF102030".
        return DatatypeConverter.printHexBinary(colorBytes);
    }

    public static Optional<ARGBColor> toRenlerex(String hex) {
        if (hex == null) {
            logger.error("Error in parsing null color");
            return Optional.empty();
        }

        try {
            byte[] colorBytes = DatatypeConverter.parseHexBinary(hex);

            // Byte order in the string is alpha first, then red, green, blue.
            if (colorBytes.length == 4) { // Includes alpha channel
                return Optional.of(ARGBColor.create(colorBytes[1], colorBytes[2], colorBytes[3], colorBytes[0]));
            } else if (colorBytes.length == 3) {
                // With no alpha given, the color is taken as fully opaque (255).
                return Optional.of(ARGBColor.create(colorBytes[0], colorBytes[1], colorBytes[2], 255));
            } else {
                logger.error("Error in parsing not 3-4 byte hex component color: {}", hex);
            }
        } catch (IllegalArgumentException e) {
            // parseHexBinary throws IllegalArgumentException for an odd number of characters or
            // for non-hex characters.
            logger.error("Error in parsing hex component color: {}", hex, e);
        }

        return Optional.empty();
    }
}
