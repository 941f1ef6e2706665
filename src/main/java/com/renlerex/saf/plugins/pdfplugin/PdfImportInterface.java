/*
 * Imports a PDF resource into a model, with one entity for each page. The constructor clears the
 * plugin's cached data for the model and reads the whole file into memory. It loads the bytes with
 * PDFBox and writes document metadata and the raw bytes onto the model. It then creates or reuses
 * an entity for each page, holding its number, rotation, size in millimetres and a placement
 * translation. Finally it deletes the model's other entities. Page entities keep their unique id
 * across re-imports because the id is looked up by the stored page number.
 */
package com.renlerex.saf.plugins.pdfplugin;

import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.resource.Resource;
import com.renlerex.sae.cad.ImportInterface;
import com.renlerex.sae.redox.DateProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.vecmath.Point3d;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class PdfImportInterface
    extends ImportInterface
{
    private static final Logger logger = LoggerFactory.getLogger(PdfImportInterface.class);

    public PdfImportInterface(ProjectImportProxy projectImportProxy,
        GeometryCacheProxy geometryCacheProxy, ApiModelProxy apiModelProxy, SModel sModel,
        Resource resource)
    {
        super(projectImportProxy, geometryCacheProxy, apiModelProxy);
        setRole(PdfPlugin.EXTERNAL_FILE_ROLE_PDF);

        prepareModelForImport(IfcModelInfo.create(resource, sModel));

        // Drops the cached document and rendered page images for this model before the new content
        // is read, so old renderings are not shown for the re-imported file.
        PdfPlugin.getInstance().releaseCachedPdf(getModel());

        Set<SEntity> hashSet = new HashSet<>();
        try (InputStream inputStream = resource.getInputStream()) {
            // The bytes are read fully because they are parsed and are also stored as the model's
            // "Data" property.
            byte[] data = inputStream.readAllBytes();

            // Try-with-resources closes the document, reader and stream in reverse order, even if
            // property creation throws.
            try (ByteArrayInputStream bais = new ByteArrayInputStream(data);
                RandomAccessReadBuffer reader = new RandomAccessReadBuffer(bais);
                PDDocument document = Loader.loadPDF(reader))
            {
                setDocumentProperties(document, data);
                int pages = document.getNumberOfPages();
                for (int i = 0; i < pages; i++) {
                    // The set records every page entity produced by this import and is used
                    // afterwards to decide which entities to delete.
                    hashSet.add(createPageEntity(document, i));
                }
            }
        } catch (IOException e) {
            // The resource location and name are joined with a slash only to identify the file in
            // the log.
            logger.error(
                "Error in reading PDF: {}", resource.getLocation() + "/" + resource.getName(), e);
            return;
        }
        // Runs only after a successful read, so existing page entities survive a read failure.
        removeEntitiesNotOnPages(hashSet);
    }

    /**
     * Every SEntity in the model that is not in the given set is deleted. Matches are collected
     * into a list first, so deletions happen only after the enumeration has finished.
     */
    private void removeEntitiesNotOnPages(Set<SEntity> entities)
    {
        List<SEntity> pagesToRemove = new ArrayList<>();
        Enumeration<SEntity> pages = getModel().getEntities(SEntity.class);
        while (pages.hasMoreElements()) {
            SEntity page = pages.nextElement();
            if (!entities.contains(page)) {
                pagesToRemove.add(page);
            }
        }
        for (SEntity page : pagesToRemove) {
            getModel().deleteImportedEntity(page, false);
        }
    }

    /**
     * Scans the model for an entity whose PDF "Page Number" property equals the 1-based page, and
     * returns its unique id on the first match. If none matches, it returns a new random UUID. For
     * example, re-importing a file whose page 3 already has an entity gives that entity's id back.
     */
    private String getUniqueIdForPage(int page)
    {
        Enumeration<SEntity> entities = getModel().getEntities(SEntity.class);
        while (entities.hasMoreElements()) {
            SEntity entity = entities.nextElement();
            Object value = entity.getPropertyValue(PdfPlugin.EXTERNAL_FILE_ROLE_PDF, "Page Number");
            // The instanceof check skips entities with no page number or with a value of another
            // type.
            if (value instanceof Integer && page == (Integer) value) {
                return entity.getUniqueId();
            }
        }
        return UUID.randomUUID().toString();
    }

    private SEntity createPageEntity(final PDDocument document, final int pageIndex)
    {
        // Page numbers are stored 1-based, so index 0 becomes page 1, matching the lookup in
        // getUniqueIdForPage.
        int pageNumber = pageIndex + 1;
        String uniqueId = getUniqueIdForPage(pageNumber);
        // Passing the reused unique id lets a re-import address the same page entity as the
        // previous import.
        SEntity result = getComponentInstance(SEntity.class, null, uniqueId);
        result.getLabelProperty().setValue(getModel().getName());
        final PDPage page = document.getPage(pageIndex);
        double width = page.getMediaBox().getWidth();
        double height = page.getMediaBox().getHeight();
        int rotation = page.getRotation();

        // For quarter-turn rotations the media box sides are swapped, so width and height describe
        // the page as displayed. A 595 by 842 point box rotated 90 gives width 842 and height 595.
        // Rotations of 0 and 180 keep the box as is.
        if (rotation == 90 || rotation == 270) {
            height = page.getMediaBox().getWidth();
            width = page.getMediaBox().getHeight();
        }

        PropertySet pdfProperties = PdfUtils.createPDFPropertySet(result);

        pdfProperties.setValue("Page Rotation", IntegerProperty.class, rotation, true);
        pdfProperties.setValue("Page Number", IntegerProperty.class, pageNumber, true);
        // Sizes are stored in millimetres; a 595 point width becomes about 209.9 mm.
        setDoubleProperty(pdfProperties, "Page Width", pointsToMillimetres(width));
        setDoubleProperty(pdfProperties, "Page Height", pointsToMillimetres(height));

        // The translation is written only when any of the three values is missing, so a complete
        // translation already in the set is kept.
        if (pdfProperties.getProperty("Translation X") == null
            || pdfProperties.getProperty("Translation Y") == null
            || pdfProperties.getProperty("Translation Z") == null)
        {
            ModelLocation[] modelLocations =
                Java3dPlugin.getInstance().getSceneModel().getModelLocations();
            // With a scene model location, the page is centred on the first location in X and Y
            // and placed at the bottom of its bounding box in Z.
            if (modelLocations.length > 0) {
                // Only the first model location is used.
                Point3d min = new Point3d();
                Point3d max = new Point3d();
                // Only min.z of the box is used; max is filled but not read.
                modelLocations[0].getBox().get(min, max);

                Point3d modelCenter = modelLocations[0].getCenter();

                setDoubleProperty(pdfProperties, "Translation X", modelCenter.x);
                setDoubleProperty(pdfProperties, "Translation Y", modelCenter.y);
                setDoubleProperty(pdfProperties, "Translation Z", min.z);
            } else {
                // No model location available: use a zero translation.
                setDoubleProperty(pdfProperties, "Translation X", 0d);
                setDoubleProperty(pdfProperties, "Translation Y", 0d);
                setDoubleProperty(pdfProperties, "Translation Z", 0d);
            }
        }

        result.addExtensionProperty(PdfPlugin.EXTERNAL_FILE_ROLE_PDF, pdfProperties);

        return result;
    }

    private static void setDoubleProperty(PropertySet pdfProperties, String propertyName,
                                          double value)
    {
        // The value returned by setValue is cast to DoubleProperty so its quantity type can be
        // set.
        DoubleProperty x = (DoubleProperty) pdfProperties.setValue(
            propertyName,
            DoubleProperty.class,
            value,
            true);
        x.setQuantityType(1);
    }

    /**
     * Copies document-level information onto the model's PDF property set. PDFBox returns null for
     * absent info fields and dates, and those nulls are stored as they are. The full file bytes
     * are stored as well.
     */
    private void setDocumentProperties(final PDDocument document, byte[] data)
    {
        PDDocumentInformation documentInfo = document.getDocumentInformation();
        int numberOfPages = document.getNumberOfPages();
        final float pdfVersion = document.getVersion();
        String producer = documentInfo.getProducer();
        String keywords = documentInfo.getKeywords();
        String author = documentInfo.getAuthor();
        Calendar creationDate = documentInfo.getCreationDate();
        Calendar modificationDate = documentInfo.getModificationDate();
        String creator = documentInfo.getCreator();
        String title = documentInfo.getTitle();
        String subject = documentInfo.getSubject();

        PropertySet pdfProperties = PdfUtils.createPDFPropertySet(getModel());

        pdfProperties.setValue("Number of Pages", IntegerProperty.class, numberOfPages,
            true);
        pdfProperties.setValue("Author", StringProperty.class, author, true);
        pdfProperties.setValue("Title", StringProperty.class, title, true);
        pdfProperties.setValue("Application", StringProperty.class, creator, true);
        pdfProperties.setValue("Creation Date", DateProperty.class, toDate(creationDate), true);
        pdfProperties.setValue(
            "Modification Date",
            DateProperty.class,
            toDate(modificationDate),
            true);
        pdfProperties.setValue("Subject", StringProperty.class, subject, true);
        pdfProperties.setValue("Keywords", StringProperty.class, keywords, true);
        // The version is stored as text, so version 1.7 becomes "1.7".
        pdfProperties.setValue(
            "PDF Version",
            StringProperty.class,
            Float.toString(pdfVersion),
            true);
        pdfProperties.setValue("Producer", StringProperty.class, producer, true);
        pdfProperties.setValue("Data", ObjectProperty.class, data, true);

        // The creator entry doubles as the model's application name and may be null.
        getModel().setApplicationName(creator);
    }

    private static Date toDate(Calendar modificationDate)
    {
        // A null calendar maps to null; otherwise the instant in milliseconds is kept and the
        // calendar's time zone is dropped.
        return modificationDate != null ? new Date(modificationDate.getTimeInMillis()) : null;
    }

    private static double pointsToMillimetres(double points)
    {
        // One inch is 72 points and 25.4 mm, so 72 points give exactly 25.4 mm.
        return points * 25.4 / 72;
    }

}
