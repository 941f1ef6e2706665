/*
 * Renders a text entity as a branch of per-character textured quads placed along a line, oriented
 * by the entity's up and normal vectors, and centered on its transform. Glyph geometry and
 * appearance come from Text2D and are cached in static nested maps (font, then color, then
 * character), so repeated characters share one Geometry and Appearance. Advance widths and the
 * centering offset come from AWT font metrics, which are cached per font through one shared
 * JLabel.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JLabel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class CachedText2D extends BranchGroup
{
    /**
     * Holds maps from font to color to character to GlyphEntry; it is created on first use.
     */
    private static HashMap glyphCaches = null;
    private static HashMap metricsCache = null;
    private static JLabel metricsLabel = null;


    /**
     * Builds a rotation whose columns are up × normal, up and normal, then puts the entity's
     * offset transform in front of it, so glyphs are rotated first and then placed.
     */
    private static Transform3D createOrientationTransform(final TextEntity textEntity)
    {
        final Transform3D transform = new Transform3D();

        final Vector3d u = new Vector3d();
        u.cross(textEntity.getUp(), textEntity.getNormal());

        final Matrix3d m = new Matrix3d();
        m.setColumn(0, u);
        m.setColumn(1, textEntity.getUp());
        m.setColumn(2, textEntity.getNormal());

        transform.setRotation(m);
        transform.mul(textEntity.getTransformWithOffset(), transform);

        return transform;
    }

    public CachedText2D(TextEntity text)
    {
        final Transform3D transform = createOrientationTransform(text);

        double size = text.getSize();

        boolean centered = true;

        setUserData(text);

        final Font font = text.getFont();
        final HashMap glyphCache = getGlyphCache(font, text.getColor());
        final Vector3d translation = new Vector3d();
        final FontMetrics metrics = getFontMetrics(font);
        // Converts glyph units to world units; for example a 32 pt font at size 0.5 gives
        // 256/32*0.5 = 4.
        final double scale = 256.0 / font.getSize() * size;

        // X position offset if centered text is requested. This is canceled out by the transform so
        // that the center of the string is at the center of the transformation.

        if (centered)
        {
            final double w = metrics.stringWidth(text.getText());
            // Shifts left by half the string width in world units, 0.5*size*w/fontSize; a 64 pixel
            // string at 32 pt and size 0.5 moves 0.5 left.
            translation.x -= 0.5 * scale * w/256.0;
            translation.y -= 0.5 * size;
        }

        final Transform3D t3D = new Transform3D();

        for (int i = 0; i < text.getText().length(); i++)
        {
            final GlyphEntry glyph = getGlyph(glyphCache,
                                              new Character(text.getText().charAt(i)),
                                              font, text.getColor());
            // Advance in world units: a 16 pixel character at 32 pt and size 0.5 moves the pen
            // 0.25.
            final double w = glyph.advanceWidth / (double)font.getSize() * size;

            t3D.setIdentity();
            t3D.setTranslation(translation);
            // The local translate and scale are applied before the orientation transform, so the
            // pen position runs along the text's own x axis.
            t3D.setScale(scale);

            if (transform != null)
                t3D.mul(transform, t3D);

            translation.x += w;

            final TransformGroup glyphTransform = new TransformGroup(t3D);
            final Shape3D shape = new Shape3D(glyph.geometry, glyph.appearance);

            // Only glyphs whose entity carries user data are made pickable and given the shape
            // capabilities.
            final Object userData = text.getUserData();
            if (userData != null)
            {
                shape.setUserData(userData);
                shape.setPickable(true);
                Java3dUtils.setShapeCapabilities(shape);
            }

            glyphTransform.addChild(shape);
            addChild(glyphTransform);
        }

        // Called only after every glyph child is attached.
        compile();
    }


    /**
     * Gives the same width the constructor centers on: size times pixel width over font size, so
     * an empty string returns 0 without a metrics lookup.
     */
    public static double getTextWidth(String text, Font font, double size)
    {
        int nrOfChars = text.length();

        double relativeWidth = 0.0;

        if (nrOfChars != 0)
        {
            FontMetrics metrics = getFontMetrics(font);
            relativeWidth = (double)metrics.stringWidth(text);
        }

        return (size * relativeWidth) / font.getSize();
    }

    private static HashMap getGlyphCache(Font font, Color3f color)
    {
        if (glyphCaches == null)
            glyphCaches = new HashMap();

        HashMap glyphCache = (HashMap)glyphCaches.get(font);

        if (glyphCache == null)
        {
            glyphCache = new HashMap();
            glyphCaches.put(font, glyphCache);
        }

        // Glyphs are cached separately for every color of the font.

        HashMap colorCache = (HashMap)glyphCache.get(color);

        if (colorCache == null)
        {
            colorCache = new HashMap();
            glyphCache.put(color, colorCache);
        }

        return colorCache;
    }

    private GlyphEntry getGlyph(HashMap glyphCache, Character c, Font font, Color3f color)
    {
        GlyphEntry entry = (GlyphEntry)glyphCache.get(c);

        if (entry == null)
        {
            String text = c.toString();
            // A Text2D is built only once per font, color and character; later uses take its
            // geometry and appearance from the cache.
            Text2D text2d = new Text2D(text, color, font.getName(),
                                       font.getSize(), font.getStyle());

            FontMetrics metrics = getFontMetrics(font);
            int advanceWidth = metrics.charWidth(c.charValue());

            entry = new GlyphEntry(text2d, advanceWidth);
            glyphCache.put(c, entry);
        }

        return entry;
    }

    private static FontMetrics getFontMetrics(Font font)
    {
        // The label is never shown; it exists only to supply FontMetrics for any font.
        if (metricsCache == null)
        {
            metricsCache = new HashMap();
            metricsLabel = new JLabel();
        }

        FontMetrics metrics = (FontMetrics)metricsCache.get(font);

        if (metrics == null)
        {
            metrics = metricsLabel.getFontMetrics(font);
            metricsCache.put(font, metrics);
        }

        return metrics;
    }

    private static final class GlyphEntry
    {
        private final Geometry   geometry;
        private final Appearance appearance;
        private final int        advanceWidth;

        private GlyphEntry(Text2D text2D, int advanceWidth)
        {
            geometry = text2D.getGeometry();
            appearance = text2D.getAppearance();
            this.advanceWidth = advanceWidth;
        }
    }
}
