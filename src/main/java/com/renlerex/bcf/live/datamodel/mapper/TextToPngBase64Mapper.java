package com.renlerex.bcf.live.datamodel.mapper;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Text;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for rendering text as image in PNG format,
 * and storing BASE64 stings of those images to a cache indexed by the corresponding texts.
 */
public class TextToPngBase64Mapper {
    /**
     * All text is drawn with one fixed font, so every rendered image has the same height whatever
     * the string.
     */
    private static final Font dialogFont = new Font(Font.DIALOG, Font.BOLD, 76);
    private static final Logger logger = LoggerFactory.getLogger(TextToPngBase64Mapper.class);
    private final LoadingCache<CacheKey, Optional<String>> cache;

    public TextToPngBase64Mapper() {
        // Entries expire 30 minutes after they are written. Guava caches cannot hold null, so an
        // unrenderable text is cached as an empty Optional and not retried until it expires.
        cache = CacheBuilder.newBuilder()
                .expireAfterWrite(30, TimeUnit.MINUTES)
                .build(new CacheLoader<>() {
                    @Override
                    public Optional<String> load(CacheKey key) {
                        return TextToPngBase64Mapper.this.renderBase64(key);
                    }
                });
    }

    /**
     * Get the text BASE64 string in an optional.
     * When key is not found in cache, call {@link #renderBase64(CacheKey)} to get its cache.
     *
     * @param text text to find stored BASE64 string for
     *
     * @return optional of text's BASE64 string or empty if it cannot be rendered
     */
    public Optional<String> getBase64String(Text text) {
        try {
            // The key copies only the string and the color, so different Text objects with equal
            // values share one entry.
            CacheKey key = new CacheKey(text);
            // Checked loader exceptions arrive wrapped in ExecutionException. Unchecked ones
            // arrive as Guava's UncheckedExecutionException, which is not caught here.
            return cache.get(key);
        } catch (ExecutionException e) {
            logger.error("Error getting cached value for {}", text.getText(), e);
            return Optional.empty();
        }
    }

    /**
     * Clear the all cache entries.
     */
    public void clearCache() {
        cache.invalidateAll();
    }

    /**
     * Compute the BASE64 string from given key.
     * Private method as it should only be called from within the cache loader.
     *
     * @param key TextCache containing needed information to render text as PNG.
     * @return optional of text's BASE64 string at PNG format or empty if it cannot be rendered
     */
    @SuppressFBWarnings(
        value = "UPM_UNCALLED_PRIVATE_METHOD",
        justification = "False positive"
    )
    private Optional<String> renderBase64(CacheKey key) {
        return renderTextImage(key).flatMap(ImageMapper::toBase64PngStringFromImage);
    }

    /**
     * Renders text with given color in a buffered image, using the {@link #dialogFont}.
     *
     * @param key TextCache containing necessary information such as text and color
     *
     * @return an Optional of the image containing the text if the string is valid,
     * otherwise an empty Optional
     */
    private Optional<BufferedImage> renderTextImage(CacheKey key) {
        // This 1x1 scratch image exists only to get font metrics before the real size is known. It
        // is disposed before the real image is made.
        Graphics2D g2d = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        FontMetrics metrics = g2d.getFontMetrics(dialogFont);

        String text = key.getText();
        // Height is maxAscent plus maxDescent, so it is the same for every string. An empty string
        // has width 0 and yields an empty result.
        int height = metrics.getMaxDescent() + metrics.getMaxAscent();
        int width = metrics.stringWidth(text);
        g2d.dispose();
        if (width == 0 || height == 0) {
            return Optional.empty();
        }

        // The single-int Color constructor ignores the alpha byte, so text is drawn fully opaque.
        Color textColor = new Color(key.getColor().getARGB());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g2d = image.createGraphics();
        // Src writes pixels instead of blending them. The new ARGB image starts fully transparent,
        // so only the glyphs become visible.
        g2d.setComposite(AlphaComposite.Src);
        g2d.setFont(dialogFont);
        g2d.setColor(textColor);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The baseline sits at height minus maxDescent, which equals maxAscent. With ascent 70 and
        // descent 16, the image is 86 high and the baseline is at y 70.
        g2d.drawString(text, 0, height - metrics.getMaxDescent());
        g2d.dispose();

        return Optional.of(image);
    }

    /**
     * Equality and hashing use only text and color, so ARGBColor's own equals and hashCode decide
     * cache hits.
     */
    private static class CacheKey {
        private final String text;
        private final ARGBColor color;

        CacheKey(Text text) {
            this.text = text.getText();
            this.color = text.getColor();
        }

        @SuppressFBWarnings(
            value = "UPM_UNCALLED_PRIVATE_METHOD",
            justification = "False positive"
        )
        private String getText() {
            return text;
        }

        @SuppressFBWarnings(
            value = "UPM_UNCALLED_PRIVATE_METHOD",
            justification = "False positive"
        )
        private ARGBColor getColor() {
            return color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CacheKey cacheKey = (CacheKey) o;
            return Objects.equals(text, cacheKey.text) && Objects.equals(color, cacheKey.color);
        }

        @Override
        public int hashCode() {
            return Objects.hash(text, color);
        }
    }
}
