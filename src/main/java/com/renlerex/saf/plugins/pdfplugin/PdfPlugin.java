/*
 * Provides the process-wide PDF plugin and two caches of PDF data. One cache holds rendered page
 * images, stored as PNG bytes in a synchronized weak-keyed map per entity. The other holds loaded
 * PDDocuments per model in a concurrent map. The import interface calls releaseCachedPdf before
 * re-reading a model, and plugin events from product model handling clear everything when a model
 * closes or prune deleted entries when it changes. The instance is created lazily and is cleared
 * on exit.
 */
package com.renlerex.saf.plugins.pdfplugin;

import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.DrawingDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Icon;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class PdfPlugin
    extends CadPlugin
{
    private static final Logger logger = LoggerFactory.getLogger(PdfPlugin.class);

    private static final Object LOCK = new Object();
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private static volatile PdfPlugin instance = null;

    // The action is instantiated in the constructor.
    private final PdfImportAction importAction;

    public static final String EXTERNAL_FILE_ROLE_PDF = "PDF";

    /**
     * Weak keys let an entry disappear once its entity is no longer referenced elsewhere; images
     * are kept as encoded PNG bytes and decoded on each read.
     */
    private final Map<SEntity, byte[]> cachedPdfImages = Collections.synchronizedMap(
        new WeakHashMap<SEntity, byte[]>());

    /**
     * Documents are held strongly and stay open until closed through releaseCachedPdf,
     * releaseCache or a model-modified event.
     */
    private final Map<SModel, PDDocument> cachedDocuments = new ConcurrentHashMap<>();

    public static PdfPlugin getInstance()
    {
        // The first check avoids locking once the instance exists, and the second, under the lock,
        // ensures only one instance is created.
        if (PdfPlugin.instance == null) {
            synchronized (PdfPlugin.LOCK) {
                if (PdfPlugin.instance == null) {
                    PdfPlugin.instance = new PdfPlugin();
                }
            }
        }

        // The instance is not null here.
        return PdfPlugin.instance;
    }

    private PdfPlugin()
    {
        super();
        this.importAction = new PdfImportAction(this);
    }

    /**
     * Encodes the image as PNG and replaces any earlier entry for the entity. If encoding fails,
     * the error is logged and the map is left unchanged.
     */
    public void cachePdfImage(SEntity entity, BufferedImage bufferedImage)
    {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageOutputStream ios = ImageIO.createImageOutputStream(baos))
        {
            ImageIO.write(bufferedImage, "png", ios);
            baos.flush(); // Not really needed as ByteArrayOutputStream doesn't use system
                          // resources, but is done to honor the API.
            cachedPdfImages.put(entity, baos.toByteArray());
        } catch (IOException e) {
            logger.error("Error in writing cached PDF image to PNG format.", e);
        }
    }

    /**
     * This method returns the cached image original. If you save any changes or images generated
     * from this method, make sure to clone this to a new image.
     * Note: This method will return null if the image is not cached or can't be read from cached
     * data.
     * 
     * @param entity for which cache is requested.
     * @return BufferedImage or null.
     */
    public BufferedImage getCachedPdfImage(SEntity entity)
    {
        byte[] data = cachedPdfImages.get(entity);
        if (data != null) {
            try (ByteArrayInputStream bais = new ByteArrayInputStream(data)) {
                BufferedImage bufferedImage = ImageIO.read(bais);
                return bufferedImage;
            } catch (IOException e) {
                logger.error("Error in reading cached PDF from PNG image.", e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Builds a copy with its own raster from copyData, the same color model and the same
     * premultiplied-alpha flag, but with no image properties.
     */
    public BufferedImage getCachedPdfImageCopy(SEntity entity)
    {
        BufferedImage cachedImage = getCachedPdfImage(entity);

        ColorModel cm = cachedImage.getColorModel();
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        WritableRaster raster = cachedImage.copyData(null);
        return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
    }

    /**
     * A null model or document is ignored, so the map never holds null keys or values.
     */
    public void cacheDocument(SModel model, PDDocument document)
    {
        if (model != null && document != null) {
            cachedDocuments.put(model, document);
        }
    }

    public PDDocument getCachedDocument(SModel model)
    {
        return model != null ? cachedDocuments.get(model) : null;
    }

    /**
     * Removes and closes the model's document, then removes the cached image of every SEntity in
     * the model. A model with no cached document passes null, which closeDocument ignores.
     */
    public void releaseCachedPdf(final SModel model)
    {
        if (model != null) {
            closeDocument(cachedDocuments.remove(model));
            Enumeration<SEntity> entities = model.getEntities(SEntity.class);
            while (entities.hasMoreElements()) {
                cachedPdfImages.remove(entities.nextElement());
            }
        }
    }

    /**
     * A close failure is only logged, so callers releasing several documents carry on with the
     * rest.
     */
    private void closeDocument(PDDocument document)
    {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                logger.warn("Failed to close PDF Document", e);
            }
        }
    }

    /**
     * Clears all images, closes every cached document and then empties the document map.
     */
    public void releaseCache()
    {
        cachedPdfImages.clear();
        for (PDDocument document : cachedDocuments.values()) {
            closeDocument(document);
        }
        cachedDocuments.clear();
    }

    public PdfImportAction getImportPdfAction()
    {
        return this.importAction;
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.pdfplugin.res.PdfPlugin", locale);
    }

    @Override
    public void exit()
    {
        // Clearing the singleton makes the next getInstance call build a new plugin.
        resetInstance();
    }

    private static void resetInstance()
    {
        PdfPlugin.instance = null;
    }

    @Override
    public void update(final PluginStateChangedEvent pse)
    {
        // Ensure that the action and dialog are signaled about the plugin events as well.
        getImportPdfAction().reactToPluginEvent(pse);
        DrawingDialog.reactToPluginEvent(pse);

        // Only model-handling events sent by the product model handling plugin affect the caches;
        // the action and dialog still receive every event.
        if (pse instanceof ModelHandlingPluginStateChangedEvent
            && pse.getPlugin() == ProductModelHandlingPlugin.getInstance())
        {
            ModelHandlingPluginStateEventTypes moType =
                ((ModelHandlingPluginStateChangedEvent) pse).getType();
            if (moType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
                releaseCache();
            } else if (moType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
                // Images of entities marked deleted are removed through the key iterator; other
                // entries stay.
                Iterator<SEntity> entities = this.cachedPdfImages.keySet().iterator();

                while (entities.hasNext()) {
                    Entity entity = entities.next();
                    if (entity.isDeleted()) {
                        entities.remove();
                    }
                }

                // For each model marked deleted, its document is closed and its entry removed. A
                // close failure is logged and the entry is removed anyway.
                Iterator<SModel> docEntities = this.cachedDocuments.keySet().iterator();
                while (docEntities.hasNext()) {
                    Entity entity = docEntities.next();
                    if (entity.isDeleted()) {
                        try {
                            PDDocument document = this.cachedDocuments.get(entity);
                            if (document != null) {
                                document.close();
                            }
                        } catch (Exception e) {
                            logger.warn("Failed to close PDF document");
                        }
                        docEntities.remove();
                    }
                }
            }
        }
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/file/pdf_16x16.png");
    }

}
