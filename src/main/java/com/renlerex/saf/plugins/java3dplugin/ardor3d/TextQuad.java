package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.image.Texture;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.MathUtils;
import com.ardor3d.math.type.ReadOnlyColorRGBA;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.CullState;
import com.ardor3d.renderer.state.TextureState;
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
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * Quad containing a text string
 */
@ExtensionInterface
public class TextQuad
        extends TexturedQuad
{
    /**
     * Whether texture dimensions are rounded to the nearest power of two.
     */
    public boolean POWER_TWO_TEXTURES = true;
    /**
     * Metrics are cached per Font, so each distinct font triggers only one toolkit lookup. Entries
     * are only ever added, never removed.
     */
    private static final HashMap<Font, FontMetrics> fontMetricsCache = new HashMap<>();
    /**
     * The blend and cull states are static and shared by every TextQuad. Changing them affects all
     * labels.
     */
    private final static BlendState blendState = new BlendState();
    private final static CullState cullState;
    private final String text;

    static
    {
        // Don't render areas on the texture that are classified as 'invisible'.
        blendState.setBlendEnabled(true);
        blendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
        blendState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
        blendState.setTestEnabled(true);
        // The alpha test passes only alpha > 0, so fully transparent texels, such as the default
        // BLACK_NO_ALPHA background, are discarded rather than written.
        blendState.setReference(0.0f);
        blendState.setTestFunction(BlendState.TestFunction.GreaterThan);

        cullState = new CullState();
        // Back faces are culled, so a label is invisible when viewed from behind.
        cullState.setCullFace(CullState.Face.Back);
    }

    /**
     * Creates a TextQuad from a {@link TextEntity}.
     *
     * @param textEntity the text entity to represent
     */
    public TextQuad(TextEntity textEntity)
    {
        this(
                textEntity.getText(),
                textEntity.getFont(),
                textEntity.getSize(),
                Ardor3dUtils.color3fToColorRGBA(textEntity.getColor(),
                        textEntity.getTransparency()));

        // Set replace combine mode for textures.
        getSceneHints().setTextureCombineMode(TextureCombineMode.Replace);


        setRenderState(cullState);
        setRenderState(blendState);

        // Orient the label by the entity's up and normal vectors, then apply the entity transform.
        Transform3D textTransform = new Transform3D();
        Vector3d column0Vec = new Vector3d();
        // Column 0 is up × normal. The result is a pure rotation only if up and normal are unit
        // length and perpendicular.
        column0Vec.cross(textEntity.getUp(), textEntity.getNormal());
        Matrix3d rotationMatrix = new Matrix3d();
        rotationMatrix.setColumn(0, column0Vec);
        rotationMatrix.setColumn(1, textEntity.getUp());
        rotationMatrix.setColumn(2, textEntity.getNormal());
        textTransform.setRotation(rotationMatrix);

        // mul(a, b) stores a·b, so the rotation is applied first and the entity transform after
        // it.
        textTransform.mul(textEntity.getTransformWithOffset(), textTransform);

        Ardor3dUtils.applyTransform(this, textTransform);
    }

    /**
     * Creates a new {@link TextQuad} with given text and font.
     *
     * @param text characters to be represented by the quad
     * @param font the font to be used
     * @param height height of the quad in 3D world
     * @param color color of the text
     */
    public TextQuad(String text, Font font, double height, ReadOnlyColorRGBA color)
    {
        // The background defaults to black with zero alpha, which the alpha test removes.
        this(text, font, height, color, ColorRGBA.BLACK_NO_ALPHA);
    }

    public TextQuad(
            String text,
            Font font,
            double height,
            ReadOnlyColorRGBA color,
            ReadOnlyColorRGBA backgroundColor)
    {
        super(text);
        this.text = text;

        FontMetrics fontMetrics = fontMetricsCache.get(font);

        if (fontMetrics == null)
        {
            fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
            fontMetricsCache.put(font, fontMetrics);
        }

        int textDescent = fontMetrics.getMaxDescent();
        int textAscent = fontMetrics.getMaxAscent();
        int stringSize = fontMetrics.stringWidth(text);
        int textHeight = textDescent + textAscent;

        // Optionally round the texture size to a power of two
        int textureWidth = POWER_TWO_TEXTURES ? MathUtils.nearestPowerOfTwo(stringSize) : stringSize;
        // The field initializer has already run by this point, so the flag is true here. Changing
        // it later does not resize an existing texture. Ardor3D rounds up: a 100 px string gets a
        // 128 px texture.
        int textureHeight = POWER_TWO_TEXTURES ? MathUtils.nearestPowerOfTwo(textHeight) : textHeight;
        // This keeps the text aspect ratio. For example, height 2, string width 100 and text
        // height 20 give width 10.
        double width = height * stringSize / textHeight;

        // Empty text (string width 0) skips texture creation. The quad is still sized.
        if (textureWidth > 0 && textureHeight > 0)
        {
            BufferedImage textImage = new BufferedImage(textureWidth, textureHeight, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2d = textImage.createGraphics();
            // The Src composite overwrites pixels, so the background alpha is stored as given
            // rather than blended.
            g2d.setComposite(AlphaComposite.Src);
            g2d.setColor(new Color(backgroundColor.asIntARGB(), true));
            g2d.fillRect(0, 0, textureWidth, textureHeight);
            g2d.setFont(font);
            g2d.setColor(java.awt.Color.WHITE);
            g2d.setRenderingHint(
                    RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // The baseline is placed so the glyphs occupy the bottom textHeight rows of a possibly
            // taller texture.
            g2d.drawString(text, 0, textureHeight - textDescent);

            // Create a texture instance.
            final Texture texture = TextureManager.loadFromImage(
                    Ardor3dUtils.toImage(textImage),
                    Texture.MinificationFilter.Trilinear);
            final TextureState picTextureState = new TextureState();
            picTextureState.setTexture(texture);
            setRenderState(picTextureState);
        }

        // Rectangle in 3D world
        float ww = (float) width / 2;
        float hh = (float) height / 2;
        setRectangle(-ww, ww, -hh, hh);
        // Texture part corresponding to the text.
        setTextureRect(0.0f, (float) stringSize / textureWidth,
                1.0f, 1.0f - (float) textHeight / textureHeight);
        setSolidColor(color);
        setModelBound(new BoundingBox());
    }

    public String getText()
    {
        return text;
    }
}
