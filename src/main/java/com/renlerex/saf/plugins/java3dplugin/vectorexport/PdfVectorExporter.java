/*
 * Maps output coordinates onto one PDF page. export first derives a scale factor k and offsets
 * that centre the crop in the page area inside the margins. It then writes each element through
 * x() and y() into the direct content, inside a clip to that area. The info box is drawn after the
 * clip is removed, and the document is closed before the file stream is.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes vector elements on one PDF page, at a given scale or fitted to the page, with an optional
 * info box in the lower right corner.
 */
public class PdfVectorExporter {

    /**
     * About 2.835 PDF points per millimetre.
     */
    private static final float POINTS_PER_MM = 72f / 25.4f;

    /**
     * 10 mm, about 28.35 points, on every side.
     */
    private static final float MARGIN = 10 * POINTS_PER_MM;

    /** Line thickness is in screen pixels, at 96 per inch. */
    private static final float POINTS_PER_PIXEL = 0.75f;

    private static final float INFO_FONT_SIZE = 8f;

    /**
     * @param scale the N of 1:N, or 0 to fit the crop to the page
     */
    public void export(List<VectorElement> elements, Rectangle2D.Double crop, String pageSize, boolean landscape,
                       int scale, File file, boolean fillBackground, Color background, String[] infoBoxLines,
                       double worldMmPerOutputMm) throws IOException {
        Rectangle page = PageSize.getRectangle(pageSize);
        if (landscape) {
            // Swapped sides rather than a rotated page, so drawing coordinates stay upright.
            page = new Rectangle(page.getHeight(), page.getWidth());
        }
        float areaWidth = page.getWidth() - 2 * MARGIN;
        float areaHeight = page.getHeight() - 2 * MARGIN;
        // k is points per output unit. Scale 100 with worldMmPerOutputMm 1 gives k = 0.01 * 2.835
        // = 0.02835. When fitting, a 1000 x 500 crop in a 538 x 785 area gives min(0.538, 1.57) =
        // 0.538.
        double k = scale > 0 ? worldMmPerOutputMm / scale * POINTS_PER_MM
            : Math.min(areaWidth / crop.width, areaHeight / crop.height);
        // The crop is centred in the drawing area.
        double left = MARGIN + (areaWidth - crop.width * k) / 2;
        // top is the PDF y of the crop's upper edge, since PDF y grows upwards.
        double top = page.getHeight() - MARGIN - (areaHeight - crop.height * k) / 2;

        // No document margins, because everything is placed absolutely through the direct content.
        Document document = new Document(page, 0, 0, 0, 0);
        try (OutputStream out = new FileOutputStream(file)) {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);

            // This save is matched by the restore after the element loop, so the clip ends before
            // the info box.
            cb.saveState();
            cb.rectangle(MARGIN, MARGIN, areaWidth, areaHeight);
            cb.clip();
            // Ends the clip path without painting it; the clip then applies to later drawing.
            cb.newPath();
            if (fillBackground) {
                cb.setColorFill(background);
                // Only the scaled crop is filled, not the whole margin area.
                cb.rectangle((float) left, (float) (top - crop.height * k), (float) (crop.width * k),
                    (float) (crop.height * k));
                cb.fill();
            }
            for (VectorElement element : elements) {
                // Saving per element keeps the opacity state and colours from carrying over to the
                // next element.
                cb.saveState();
                setOpacity(cb, element.color());
                switch (element) {
                    case VectorElement.Line line -> {
                        setStroke(cb, line.color(), line.thickness());
                        cb.moveTo(x(line.x1(), crop, left, k), y(line.y1(), crop, top, k));
                        cb.lineTo(x(line.x2(), crop, left, k), y(line.y2(), crop, top, k));
                        cb.stroke();
                    }
                    case VectorElement.Polyline poly -> {
                        setStroke(cb, poly.color(), poly.thickness());
                        // A polyline needs at least one point, because index 0 is read first.
                        cb.moveTo(x(poly.xs()[0], crop, left, k), y(poly.ys()[0], crop, top, k));
                        for (int i = 1; i < poly.xs().length; i++) {
                            cb.lineTo(x(poly.xs()[i], crop, left, k), y(poly.ys()[i], crop, top, k));
                        }
                        cb.stroke();
                    }
                    case VectorElement.Text text -> {
                        // Text smaller than half a point after scaling is skipped; size 10 at k =
                        // 0.02835 gives 0.28 and is dropped.
                        if (text.text() != null && text.size() * k > 0.5) {
                            cb.setColorFill(text.color());
                            cb.beginText();
                            cb.setFontAndSize(font, (float) (text.size() * k));
                            cb.showTextAligned(PdfContentByte.ALIGN_CENTER, text.text(), x(text.x(), crop, left, k),
                                y(text.y(), crop, top, k), 0);
                            cb.endText();
                        }
                    }
                }
                cb.restoreState();
            }
            cb.restoreState();

            if (infoBoxLines != null) {
                // Drawn last and outside the clip, so it sits on top of the elements in the lower
                // right margin corner.
                drawInfoBox(cb, font, page, infoBoxLines);
            }
            // Closing the document writes the PDF trailer while the stream is still open.
            document.close();
        }
    }

    private static void drawInfoBox(PdfContentByte cb, BaseFont font, Rectangle page, String[] lines) {
        float padding = 2 * POINTS_PER_MM;
        float lineHeight = INFO_FONT_SIZE * 1.4f;
        float width = 0;
        for (String line : lines) {
            // The box is as wide as the longest line at 8 points, plus padding on both sides.
            width = Math.max(width, font.getWidthPoint(line, INFO_FONT_SIZE));
        }
        width += 2 * padding;
        float height = lines.length * lineHeight + 2 * padding;
        float x = page.getWidth() - MARGIN - width;
        float y = MARGIN;
        cb.setColorFill(Color.WHITE);
        cb.setColorStroke(Color.BLACK);
        cb.setLineWidth(0.5f);
        cb.rectangle(x, y, width, height);
        cb.fillStroke();
        cb.setColorFill(Color.BLACK);
        cb.beginText();
        cb.setFontAndSize(font, INFO_FONT_SIZE);
        for (int i = 0; i < lines.length; i++) {
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, lines[i], x + padding,
                y + height - padding - (i + 1) * lineHeight + (lineHeight - INFO_FONT_SIZE), 0);
        }
        cb.endText();
    }

    private static void setStroke(PdfContentByte cb, Color color, float thickness) {
        cb.setColorStroke(color);
        // A thickness of 2 pixels becomes 1.5 points; never thinner than 0.1 points.
        cb.setLineWidth(Math.max(0.1f, thickness * POINTS_PER_PIXEL));
        cb.setLineCap(PdfContentByte.LINE_CAP_ROUND);
    }

    private static void setOpacity(PdfContentByte cb, Color color) {
        // Opaque colours set no state; the restore after each element removes the previous
        // element's opacity.
        if (color.getAlpha() < 255) {
            PdfGState state = new PdfGState();
            state.setStrokeOpacity(color.getAlpha() / 255f);
            state.setFillOpacity(color.getAlpha() / 255f);
            cb.setGState(state);
        }
    }

    private static float x(double x, Rectangle2D.Double crop, double left, double k) {
        // Shifts by the crop origin and scales; with left 28.35 and k 0.538, x = crop.x + 100 maps
        // to 82.15.
        return (float) (left + (x - crop.x) * k);
    }

    /**
     * Output y grows downwards, PDF y upwards.
     */
    private static float y(double y, Rectangle2D.Double crop, double top, double k) {
        return (float) (top - (y - crop.y) * k);
    }
}
