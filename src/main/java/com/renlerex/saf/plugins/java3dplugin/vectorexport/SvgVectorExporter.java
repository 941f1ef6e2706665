/*
 * Writes an SVG file whose viewBox is the crop, so element coordinates are written unchanged and
 * the viewer scales them to the given millimetre size. Elements sit in a group clipped to the
 * crop, and each numeric value passes through format for locale-independent output.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/**
 * Writes vector elements as an SVG image of the given size in millimetres; the crop is fitted into
 * it and keeps its proportions.
 */
public class SvgVectorExporter {

    /**
     * Millimetres per screen pixel at 96 pixels per inch.
     */
    private static final double MM_PER_PIXEL = 25.4 / 96;

    public void export(List<VectorElement> elements, Rectangle2D.Double crop, double widthMm, double heightMm,
                       File file, boolean fillBackground, Color background) throws IOException {
        // The crop is fitted into the image, so one millimetre of the image is this many units.
        double unitsPerMm = Math.max(crop.width / widthMm, crop.height / heightMm);
        // For example, a 1000 x 500 crop in a 200 x 200 mm image gives max(5, 2.5) = 5 units per
        // mm. This matches the uniform, centred fit that SVG uses by default for a viewBox.
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write(format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%smm\" height=\"%smm\" "
                + "viewBox=\"%s %s %s %s\">\n", widthMm, heightMm, crop.x, crop.y, crop.width, crop.height));
            out.write(format("<clipPath id=\"crop\"><rect x=\"%s\" y=\"%s\" width=\"%s\" height=\"%s\"/></clipPath>\n",
                crop.x, crop.y, crop.width, crop.height));
            if (fillBackground) {
                // The background is written before the clipped group, so it lies under every
                // element.
                out.write(format("<rect x=\"%s\" y=\"%s\" width=\"%s\" height=\"%s\" fill=\"%s\"/>\n",
                    crop.x, crop.y, crop.width, crop.height, rgb(background)));
            }
            // fill="none" keeps lines and polylines unfilled; text sets its own fill.
            out.write("<g clip-path=\"url(#crop)\" fill=\"none\" stroke-linecap=\"round\">\n");
            for (VectorElement element : elements) {
                switch (element) {
                    case VectorElement.Line line -> out.write(format(
                        "<line x1=\"%s\" y1=\"%s\" x2=\"%s\" y2=\"%s\"%s/>\n",
                        line.x1(), line.y1(), line.x2(), line.y2(), stroke(line.color(), line.thickness() * unitsPerMm)));
                    case VectorElement.Polyline poly -> {
                        StringBuilder points = new StringBuilder();
                        for (int i = 0; i < poly.xs().length; i++) {
                            // The points list is written as "x,y" pairs separated by spaces, and
                            // trim drops the trailing space.
                            points.append(format("%s,%s ", poly.xs()[i], poly.ys()[i]));
                        }
                        out.write(format("<polyline points=\"%s\"%s/>\n", points.toString().trim(),
                            stroke(poly.color(), poly.thickness() * unitsPerMm)));
                    }
                    case VectorElement.Text text -> out.write(format(
                        "<text x=\"%s\" y=\"%s\" font-family=\"%s\" font-size=\"%s\" text-anchor=\"middle\" "
                            + "fill=\"%s\" fill-opacity=\"%s\">%s</text>\n",
                        text.x(), text.y(), escape(text.font().getFamily()), text.size(), rgb(text.color()),
                        text.color().getAlpha() / 255.0, escape(text.text())));
                }
            }
            out.write("</g>\n</svg>\n");
        }
    }

    /**
     * The line thickness is in screen pixels of 0.2646 mm; width is that thickness in drawing units.
     */
    private static String stroke(Color color, double width) {
        return format(" stroke=\"%s\" stroke-opacity=\"%s\" stroke-width=\"%s\"", rgb(color),
            color.getAlpha() / 255.0, width * MM_PER_PIXEL);
    }

    private static String rgb(Color color) {
        // The alpha is dropped here; opacity is written as separate attributes.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added afterwards are not escaped again;
        // null text becomes empty.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    /**
     * Numbers with a dot, whatever the locale.
     */
    private static String format(String pattern, Object... args) {
        // The arguments are cloned so the caller's array is not changed. Doubles and floats become
        // fixed three-decimal strings, such as 1234.5678 to "1234.568", and other values pass
        // through unchanged.
        Object[] values = args.clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Double || values[i] instanceof Float) {
                values[i] = String.format(Locale.ROOT, "%.3f", ((Number) values[i]).doubleValue());
            }
        }
        return String.format(Locale.ROOT, pattern, values);
    }
}
