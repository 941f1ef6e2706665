/*
 * Writes small PDFs with PDFBox into a temporary folder and imports them through
 * PdfImportInterface with headless proxies. The first test writes an A4 page with one line and an
 * A4 page rotated 90 degrees. It expects two page entities whose widths in millimetres follow the
 * rotation, and a first page that renders to an image. The second test imports a one-page file,
 * overwrites it with plain text and imports it again into the same model. It expects the page
 * entity to remain.
 */
package com.renlerex.saf.plugins.pdfplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfImportTest {

    @Test
    void importsEachPageAsADrawingWithItsSize(@TempDir Path folder) throws Exception {
        File pdf = folder.resolve("plan.pdf").toFile();
        try (PDDocument document = new PDDocument()) {
            PDPage plan = new PDPage(PDRectangle.A4);
            document.addPage(plan);
            try (PDPageContentStream content = new PDPageContentStream(document, plan)) {
                // One stroked line gives the first page some content to render.
                content.moveTo(100, 100);
                content.lineTo(400, 100);
                content.stroke();
            }
            PDPage turned = new PDPage(PDRectangle.A4);
            // A 90 degree rotation swaps the page's shown width and height, so this page is
            // expected to be 297 mm wide.
            turned.setRotation(90);
            document.addPage(turned);
            document.save(pdf);
        }
        HeadlessImportProxies proxies = new HeadlessImportProxies();

        SModel model = new PdfImportInterface(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(),
            proxies.getApiModelProxy(), null, new ResourceFile(pdf, ResourceType.Model.name())).getModel();

        // Sorted by page number, so index 0 is the first page.
        List<SEntity> pages = PdfUtils.getPageEntities(model).stream()
            .sorted(Comparator.comparingInt(PdfUtils::getPageNumber)).toList();
        assertEquals(2, pages.size());
        // A4 is 595 × 842 points, which is 210 × 297 mm.
        assertEquals(210.0, (Double) pages.get(0).getPropertyValue("PDF", "Page Width"), 0.1);
        assertEquals(297.0, (Double) pages.get(1).getPropertyValue("PDF", "Page Width"), 0.1);
        assertEquals(90, pages.get(1).getPropertyValue("PDF", "Page Rotation"));
        assertNotNull(PdfUtils.renderPdfImage(pages.get(0)));
    }

    @Test
    void reimportOfAnUnreadableFileKeepsThePages(@TempDir Path folder) throws Exception {
        File pdf = folder.resolve("plan.pdf").toFile();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(pdf);
        }
        HeadlessImportProxies proxies = new HeadlessImportProxies();
        // The same resource is used for both imports, so the second one reads the overwritten
        // file.
        ResourceFile resource = new ResourceFile(pdf, ResourceType.Model.name());
        SModel model = new PdfImportInterface(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(),
            proxies.getApiModelProxy(), null, resource).getModel();
        Files.writeString(pdf.toPath(), "not a PDF");

        // The existing model goes in as the fourth argument, and the file at the resource is no
        // longer a PDF.
        new PdfImportInterface(proxies.getProjectImportProxy(), proxies.getGeometryCacheProxy(),
            proxies.getApiModelProxy(), model, resource);

        assertEquals(1, PdfUtils.getPageEntities(model).size());
    }
}
