/*
 * Exports one fixed plan: a black line, a half-transparent blue polyline and a red label with
 * markup characters. The SVG test reads the file as text. It looks for the page size in
 * millimetres, the crop as viewBox, coordinates with three decimals, the alpha as opacity, the
 * escaped label and the white background. The PDF test reopens the file with PDFBox and checks for
 * one A3 landscape page. It also checks that the label and the first extra text line come out as
 * page text.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A plan of a line, a polyline and a label written as SVG and as a one page PDF.
 */
class VectorExportTest {

    /**
     * Plan coordinates run 0 to 4000 in x and 0 to 3000 in y; the crop below spans them with a
     * margin of 100 on each side.
     */
    private static final List<VectorElement> PLAN = List.of(
        new VectorElement.Line(0, 0, 4000, 0, Color.BLACK, 2f, VectorElement.Category.SECTION_LINE),
        new VectorElement.Polyline(new double[] { 0, 4000, 4000 }, new double[] { 0, 0, 3000 },
            new Color(0, 0, 255, 128), 1f, VectorElement.Category.FOOTPRINT),
        new VectorElement.Text(2000, 1500, "Room <1> & co", new Font("Dialog", Font.PLAIN, 10), 300, Color.RED,
            VectorElement.Category.SPACE_INFO));

    private static final Rectangle2D.Double CROP = new Rectangle2D.Double(-100, -100, 4200, 3200);

    @Test
    void svgHoldsEveryElementInTheCrop(@TempDir Path dir) throws Exception {
        File file = dir.resolve("plan.svg").toFile();
        new SvgVectorExporter().export(PLAN, CROP, 297, 210, file, true, Color.WHITE);
        String svg = Files.readString(file.toPath());
        assertTrue(svg.contains("width=\"297.000mm\" height=\"210.000mm\" viewBox=\"-100.000 -100.000 4200.000 3200.000\""));
        assertTrue(svg.contains("<line x1=\"0.000\" y1=\"0.000\" x2=\"4000.000\" y2=\"0.000\""));
        assertTrue(svg.contains("points=\"0.000,0.000 4000.000,0.000 4000.000,3000.000\""));
        // Alpha 128 of 255 is 0.502 to three decimals.
        assertTrue(svg.contains("stroke-opacity=\"0.502\""));
        // The label's <, > and & must be escaped in the SVG text.
        assertTrue(svg.contains(">Room &lt;1&gt; &amp; co</text>"));
        assertTrue(svg.contains("fill=\"#ffffff\""));
    }

    @Test
    void pdfIsOnePageOfTheChosenSize(@TempDir Path dir) throws Exception {
        File file = dir.resolve("plan.pdf").toFile();
        // The string array holds extra lines that must appear in the page text.
        new PdfVectorExporter().export(PLAN, CROP, "A3", true, 100, file, false, Color.WHITE,
            new String[] { "Scale 1:100", "Model test" }, 1.0);
        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals(1, pdf.getNumberOfPages());
            PDPage page = pdf.getPage(0);
            // A3 landscape: 420 x 297 mm in points.
            assertEquals(1190.5, page.getMediaBox().getWidth(), 1);
            assertEquals(842, page.getMediaBox().getHeight(), 1);
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Room <1> & co"));
            assertTrue(text.contains("Scale 1:100"));
        }
    }
}
