/*
 * Shows a text entity's trimmed text as a row of quads, one per character, each textured with a
 * white glyph image. Glyph images and their texture states are built lazily and shared through a
 * static cache keyed by font and character. The constructor places the node with a rotation made
 * from the entity's up and normal vectors, scales font pixels to the entity size, centres the row
 * on the node's origin, then applies color, alpha blending and back-face culling to the whole
 * node.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.image.Texture;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.MathUtils;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.CullState;
import com.ardor3d.renderer.state.TextureState;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.hint.TextureCombineMode;
import com.ardor3d.util.TextureManager;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.Bidi;
import java.util.HashMap;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * A scene graph node that renders the text of a text entity as one textured quad per glyph.
 */
@ExtensionInterface
final class TextNode extends Node
{
    /**
     * Serves as both cache key and cached value; equality uses only the character and font, so the
     * metrics of the first entry stored are the ones reused.
     */
    private static final class GlyphEntry
    {
        private final Font font;

        private final char character;

        private TextureState texture = null;

        private final FontMetrics metrics;

        /**
         * The value -1 marks metrics as not yet computed; computeMetrics tests only charWidth to
         * decide whether to fill all of them.
         */
        private int charWidth = -1;

        private int fontHeight = -1;

        private int descent = -1;

        private int textureWidth = -1;

        private int textureHeight = -1;

        private int ascent = -1;

        /**
         * Transparent black, used to clear the glyph image so that only the drawn glyph has
         * non-zero alpha.
         */
        private static Color backgroundColor = new Color(ColorRGBA.BLACK_NO_ALPHA.asIntARGB(), true);

        private GlyphEntry(Font font, FontMetrics metrics, char character)
        {
            super();
            this.font = font;
            this.metrics = metrics;
            this.character = character;
        }

        /**
         * Renders the image and uploads it once, with trilinear minification; every quad showing
         * this glyph then shares the same TextureState.
         */
        private TextureState getTexture()
        {
            if (texture == null)
            {
                final BufferedImage image = renderImage();
                Texture fontTexture =
                    TextureManager.loadFromImage(Ardor3dUtils.toImage(image),
                        Texture.MinificationFilter.Trilinear);
                texture = new TextureState();
                texture.setTexture(fontTexture);
            }

            return texture;
        }

        private int getFontHeight()
        {
            computeMetrics();
            return fontHeight;
        }

        private int getCharWidth()
        {
            computeMetrics();
            return charWidth;
        }

        private int getTextureHeight()
        {
            computeMetrics();
            return textureHeight;
        }

        private int getTextureWidth()
        {
            computeMetrics();
            return textureWidth;
        }

        private void computeMetrics()
        {
            if (charWidth == -1)
            {
                descent = metrics.getMaxDescent();
                ascent = metrics.getMaxAscent();
                charWidth = metrics.charWidth(character);

                fontHeight = descent + ascent;

                // The texture is a square power of two covering both width and height: with
                // charWidth 7, ascent 12 and descent 3, fontHeight is 15 and the size becomes 16.
                int size = Math.max(charWidth, fontHeight);
                size = MathUtils.nearestPowerOfTwo(size);
                textureHeight = textureWidth = size;
            }
        }

        private BufferedImage renderImage()
        {
            computeMetrics();

            BufferedImage bi =
                new BufferedImage(textureWidth, textureHeight, BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g = bi.createGraphics();

            // Src makes the fill replace pixels instead of blending over them, so the whole image
            // starts fully transparent.
            g.setComposite(AlphaComposite.Src);
            g.setColor(backgroundColor);
            g.fillRect(0, 0, textureWidth, textureHeight);

            g.setFont(font);
            g.setColor(Color.WHITE);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // The baseline sits descent pixels above the bottom, so the glyph fills the
            // bottom-left charWidth by fontHeight area; with size 16 and descent 3 the baseline is
            // row 13.
            g.drawString(Character.toString(character), 0, textureHeight - descent);

            return bi;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + character;
            result = prime * result + font.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof GlyphEntry))
            {
                return false;
            }
            final GlyphEntry other = (GlyphEntry)obj;
            if (character != other.character)
            {
                return false;
            }
            if (!font.equals(other.font))
            {
                return false;
            }
            return true;
        }
    }

    /**
     * Static and shared by every TextNode, so each font and character pair gets a single texture
     * across all text.
     */
    private static final HashMap<GlyphEntry, GlyphEntry> glyphCache =
        new HashMap<GlyphEntry, GlyphEntry>(101);

    /**
     * Standard alpha blending plus an alpha test that keeps only texels with alpha above 0, so the
     * transparent parts of a glyph image draw nothing.
     */
    private static final BlendState textBlendState;

    /**
     * Back faces are culled, so the text is not drawn when viewed from behind.
     */
    private static final CullState backCullState;

    private final String text;

    private class GlyphQuad extends QuadMesh implements CullableNode
    {
        double contribution = 0d;

        GlyphQuad(String s)
        {
            super(s);
        }

        @Override
        public double getContribution()
        {
            return contribution;
        }

        @Override
        public void setContribution(double contribution)
        {
            this.contribution = contribution;
        }

        @Override
        public boolean isTransparent()
        {
            return true;
        }
    }

    static
    {
        textBlendState = new BlendState();
        textBlendState.setBlendEnabled(true);
        textBlendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
        textBlendState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
        textBlendState.setTestEnabled(true);
        textBlendState.setReference(0.0f);
        textBlendState.setTestFunction(BlendState.TestFunction.GreaterThan);

        backCullState = new CullState();
        backCullState.setCullFace(CullState.Face.Back);
    }

    TextNode(TextEntity entity)
    {
        text = entity.getText().trim();

        Transform3D transform = new Transform3D();

        Vector3d left = new Vector3d();
        // The rotation columns map local x, y and z to up × normal, up and normal; it is a pure
        // rotation only when up and normal are perpendicular unit vectors.
        left.cross(entity.getUp(), entity.getNormal());

        Matrix3d rot = new Matrix3d();
        rot.setColumn(0, left);
        rot.setColumn(1, entity.getUp());
        rot.setColumn(2, entity.getNormal());
        transform.setRotation(rot);

        // Left-multiplying by the entity transform applies the rotation first in local space, then
        // the entity's placement.
        transform.mul(entity.getTransformWithOffset(), transform);
        Ardor3dUtils.applyTransform(this, transform);

        ColorRGBA textColor =
            Ardor3dUtils.color3fToColorRGBA(entity.getColor(), entity.getTransparency());

        Font font = entity.getFont();
        FontMetrics metrics = TextEntity.getMetrics(font);
        double fontHeight = metrics.getAscent() + metrics.getDescent();
        // Converts font pixels to world units: an entity size of 2.0 with ascent 12 and descent 3
        // gives a scale of 2/15.
        final double scale = entity.getSize() / fontHeight;

        // Starting at minus half the scaled string width centres the row on x = 0; a 60-pixel
        // string at scale 0.1 starts at -3.
        double x = -0.5 * scale * metrics.stringWidth(text);
        for (int i = 0; i < text.length(); i++)
        {
            String s = text;
            Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            // Only text that is entirely right-to-left is reversed, so its characters are laid out
            // left to right in visual order.
            if (bidi.isRightToLeft())
            {
                s = new StringBuilder(text).reverse().toString();
            }

            GlyphEntry key = new GlyphEntry(font, metrics, s.charAt(i));
            GlyphEntry g = glyphCache.get(key);
            // An unseen key becomes the canonical entry, so its metrics and texture are computed
            // only once.
            if (g == null)
            {
                g = key;
                glyphCache.put(g, g);
            }


            GlyphQuad mesh = new GlyphQuad("");
            mesh.setUserData(entity);

            mesh.setRenderState(g.getTexture());

            double tx = 0.5 * scale * g.getCharWidth();
            // Each quad is centred half a character width past the running x, then x moves on by
            // the other half: charWidth 8 at scale 0.1 centres it at x + 0.4 and advances x by
            // 0.8.
            x += tx;
            mesh.setTranslation(x, 0, 0);
            x += tx;

            float gw = (float)(0.5 * scale * g.getCharWidth());
            float gh = (float)(0.5 * scale * g.getFontHeight());
            // Quads use the maximum ascent plus descent, so they can be slightly taller than the
            // entity size, which uses the normal ascent and descent.
            mesh.setRectangle(-gw, gw, -gh, gh);

            // The texture rectangle covers only the glyph area of the square image: for width 7,
            // height 15 and size 16, u runs 0 to 0.4375 and v from 1 to 0.0625.
            mesh.setTextureRect(0, g.getCharWidth() / (float)g.getTextureWidth(), 1,
                1 - g.getFontHeight() / (float)g.getTextureHeight());

            mesh.setModelBound(new BoundingBox());

            attachChild(mesh);
        }

        // Applied after all glyph quads are attached, because setTextColor walks the current
        // children.
        setTextColor(textColor);

        // set user data
        setUserData(entity);

        // others
        getSceneHints().setTextureCombineMode(TextureCombineMode.Replace);
        setRenderState(backCullState);
        setRenderState(textBlendState);
        // Computes world transforms and bounds for the node and its quads once construction is
        // complete.
        updateGeometricState(0);
    }

    void setTextColor(ColorRGBA color)
    {
        // Casts every child to QuadMesh, so only glyph quads may be attached to this node.
        for (Spatial spatial : (List<Spatial>)(List)getChildren())
        {
            ((QuadMesh)spatial).setSolidColor(color);
        }
    }
}
