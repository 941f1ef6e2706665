/*
 * Builds and caches Java 3D appearances for colored materials and applies global shading, culling
 * and specular settings to all of them. Appearance lookups go through a map keyed by MaterialInfo.
 * Materials are cached by color plus emissive factor, and transparency attributes by value. Each
 * new appearance also takes the next slot from fixed pools of 100 coloring, polygon, rendering and
 * line attributes. Because those pooled objects and the materials are shared, the mode and culling
 * setters change only the pools or cached materials, and the change shows up in every appearance
 * already handed out.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.saf.plugins.java3dplugin.ComponentAppearance;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

/**
 * Caches Appearance and Material objects. Note that more than one
 * Appearance objects can refer to the same Material.
 */
@ExtensionInterface
public class AppearanceCache
{
    public static final int MODE_GOURAUD         = 0;
    public static final int MODE_FLAT         = 1;
    public static final int MODE_LINE         = 2;

    public final static float DEFAULT_TRANSPARENCY      = 0.85f;
    /**
     * Shininess given to new materials while specular is on and no emissive factor is set;
     * setSpecularEnabled restores it.
     */
    public final static float globalShininess           = 64.0f;
    /**
     * Default scale for the emissive term in getMaterial when the emissive factor is zero.
     */
    public final static float globalAmbientFactor       = 0.4f;
    /**
     * Gray level of the specular color while specular is enabled.
     */
    public final static float globalShininessFactor     = 0.35f;
    public static final Color3f DEFAULT_HIGHLIGHT_COLOR = new Color3f(0, 1, 0);

    // Appearance used by components that are not visible.
    private final Appearance invisibleAppearance;

    /**
     * Static, so the next pool slot to hand out is shared by every AppearanceCache instance.
     */
    private static int appearanceIndex = 0;

    // Pools of attribute objects shared among the created appearances.
    private final ColoringAttributes[]                         coloringAttributes;
    private final PolygonAttributes[]                          polygonAttributes;
    private final RenderingAttributes[]                        renderingAttributes;
    private final LineAttributes[]                             lineAttributes;
    /**
     * Keys carry color, transparency and emissive factor; a value is reused until it has been
     * handed out more than 1000 times.
     */
    private final HashMap<MaterialInfo, ComponentAppearance>   appearanceByMaterial  =
        new HashMap<MaterialInfo, ComponentAppearance>();
    /**
     * Key alpha holds the emissive factor, not transparency, so appearances that differ only in
     * transparency share one Material.
     */
    private final HashMap<Color4f, Material>                   materialsByColor     =
        new HashMap<Color4f, Material>();
    /**
     * One TransparencyAttributes per distinct transparency value, shared by every appearance with
     * that value.
     */
    private final HashMap<Float, TransparencyAttributes>       transparencyByValue  =
        new HashMap<Float, TransparencyAttributes>();
    /**
     * Read only when a new Material is built; setSpecularEnabled also rewrites the materials
     * already cached.
     */
    private boolean                                            specularEnabled = true;

    public AppearanceCache()
    {
        // All four pools hold 100 entries, and every loop in this class relies on that same bound.
        coloringAttributes = new ColoringAttributes[100];
        polygonAttributes = new PolygonAttributes[100];
        renderingAttributes = new RenderingAttributes[100];
        lineAttributes = new LineAttributes[100];

        for (int i = 0; i < 100; i++)
        {
            // The capability bits let the setters below change the shade model, cull face, polygon
            // mode and normal flip after the objects are in use.
            coloringAttributes[i] = new ColoringAttributes();
            coloringAttributes[i].setShadeModel(ColoringAttributes.SHADE_GOURAUD);
            coloringAttributes[i].setCapability(ColoringAttributes.ALLOW_SHADE_MODEL_WRITE);

            polygonAttributes[i] = new PolygonAttributes();
            polygonAttributes[i].setBackFaceNormalFlip(true);
            polygonAttributes[i].setCullFace(PolygonAttributes.CULL_NONE);
            polygonAttributes[i].setCapability(PolygonAttributes.ALLOW_CULL_FACE_WRITE);
            polygonAttributes[i].setCapability(PolygonAttributes.ALLOW_MODE_WRITE);
            polygonAttributes[i].setCapability(PolygonAttributes.ALLOW_NORMAL_FLIP_WRITE);

            renderingAttributes[i] = new RenderingAttributes();
            renderingAttributes[i].setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
            renderingAttributes[i].setDepthBufferEnable(true);

            lineAttributes[i] = new LineAttributes();
            lineAttributes[i].setLineAntialiasingEnable(true);
        }

        // Gets its own RenderingAttributes instead of a pooled one, so setVisible(false) hides
        // nothing else.
        final RenderingAttributes invisibleRA = new RenderingAttributes();
        invisibleRA.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
        invisibleRA.setVisible(false);
        invisibleAppearance = new ComponentAppearance();
        invisibleAppearance.setCapability(12);
        invisibleAppearance.setRenderingAttributes(invisibleRA);

        // Must run after the pools are filled, because these setters loop over every slot; it also
        // needs Java3dPlugin.getInstance() to be available during construction.
        setAppearanceMode((Java3dPlugin.PolygonMode) Java3dPlugin.getInstance().polygonMode.getValue());
        setBackFaceCulling(Java3dPlugin.getInstance().backFaceCulling.getValue());
        setBackFaceNormalFlip(Java3dPlugin.getInstance().twoSideLighting.getValue());
    }

    /**
     * Returns an {@link Appearance} instance with no content. Returned objects
     * have their rendering attributes assigned for proper rendering.
     */
    public Appearance createDefaultAppearace()
    {
        // Not cached: each call makes a new appearance and uses up the next pool slot.
        ComponentAppearance ca = new ComponentAppearance();
        assignPooledAttributes(ca);
        return ca;
    }

    /**
     * Hands out pool slots round-robin: the 101st appearance reuses slot 0 and so shares its
     * attribute objects with the 1st.
     */
    private void assignPooledAttributes(final Appearance app)
    {
        app.setColoringAttributes(coloringAttributes[appearanceIndex]);
        app.setRenderingAttributes(renderingAttributes[appearanceIndex]);
        app.setPolygonAttributes(polygonAttributes[appearanceIndex]);
        app.setLineAttributes(lineAttributes[appearanceIndex]);

        // Distribute attribute objects equally among Appearance objects
        // by rotating them.
        appearanceIndex++;

        if (appearanceIndex >= 100)
            appearanceIndex = 0;
    }

    public Appearance getAppearance(MaterialInfo material, float transparencyOverride)
    {
        if(material == null)
        {
            material = MaterialInfo.DEFAULT_MATERIAL;
        }

        // A nonzero override builds a new key with emissive 0, for example red material plus 0.5
        // gives (r,g,b,0.5,0) and drops any emissive factor the original had.
        if (transparencyOverride != 0.0f)
        {
            material = new MaterialInfo(material.red, material.green, material.blue, transparencyOverride, 0.0f);
        }

        ComponentAppearance appearance = appearanceByMaterial.get(material);

        // A heavily used entry is replaced by a fresh appearance under the same key, and callers
        // already holding the old one keep it.
        if (appearance != null && appearance.getMappingCount() > 1000)
        {
            appearance = null;
        }

        if (appearance == null)
        {
            Color3f color = new Color3f();
            material.getColor(color);
            appearance = createAppearance(color, material.transparency, 0.0f);
            appearanceByMaterial.put(material, appearance);
        }

        // The count goes up on every return, including the first return of a freshly created
        // appearance.
        appearance.incrementMappingCount();
        return appearance;
    }

    public Appearance getAppearance(final Color3f rgb, final float transparency, final float emissiveFactor)
    {
        // Unlike the MaterialInfo overload, the emissive factor stays part of the key here.
        final MaterialInfo materialInfo = new MaterialInfo(rgb.x, rgb.y, rgb.z, transparency, emissiveFactor);

        ComponentAppearance appearance = appearanceByMaterial.get(materialInfo);

        if (appearance != null && appearance.getMappingCount() > 1000)
        {
            appearance = null;
        }

        if (appearance == null)
        {
            appearance = createAppearance(new Color3f(rgb), transparency, emissiveFactor);
            appearanceByMaterial.put(materialInfo, appearance);
        }

        appearance.incrementMappingCount();
        return appearance;
    }

    private ComponentAppearance createAppearance(final Color3f rgb,
                                                 final float   transparency,
                                                 final float   emissiveFactor)
    {
        ComponentAppearance app = new ComponentAppearance(rgb, transparency, emissiveFactor);
        app.setCapability(12);

        // Transparency is left out of the material key, so it is applied only through
        // TransparencyAttributes below.
        final Material material =
            getMaterial(new Color4f(rgb.x, rgb.y, rgb.z, emissiveFactor));
        app.setMaterial(material);
        assignPooledAttributes(app);

        // Zero or negative transparency leaves the appearance without TransparencyAttributes, so
        // it renders opaque.
        if (transparency > 0)
        {
            TransparencyAttributes ta =
                getTransparencyAttributes(new Float(transparency));
            app.setTransparencyAttributes(ta);
        }

        return app;
    }

    private TransparencyAttributes getTransparencyAttributes(final Float transparency)
    {
        TransparencyAttributes ta = transparencyByValue.get(transparency);

        if (ta == null)
        {
            ta = new TransparencyAttributes(TransparencyAttributes.NICEST,
                                            transparency.floatValue());
            transparencyByValue.put(transparency, ta);
        }

        return ta;
    }

    private Material getMaterial(final Color4f materialColor)
    {
        Material material = materialsByColor.get(materialColor);

        if (material == null)
        {
            material = new Material();
            material.setCapability(Material.ALLOW_COMPONENT_WRITE);
            material.setAmbientColor(0.0f, 0.0f, 0.0f);
            material.setDiffuseColor(materialColor.x, materialColor.y,
                                     materialColor.z);

            // The defaults produce a lit material: emissive 0.4 times c times (2 minus c) per
            // channel, with specular 0.35 and shininess 64.
            float ambientFactor = globalAmbientFactor;
            float specularFactor = globalShininessFactor;
            float globalShininess = AppearanceCache.globalShininess;

            // With specular disabled, new materials get black specular and shininess 1.
            if(!specularEnabled)
            {
                specularFactor = 0;
                globalShininess = 1;
            }

            // A positive emissive factor replaces the ambient factor and turns specular off; for
            // example highlight green with factor 0.5 gets emissive green 0.5*1*(2-1)=0.5.
            if(materialColor.w > 0)
            {
                ambientFactor = materialColor.w;
                specularFactor = 0;
                globalShininess = 1;
            }

            // c*(2-c) lifts mid tones, so a channel of 0.5 with factor 0.4 gives 0.4*0.5*1.5=0.3,
            // while 1.0 gives the full factor.
            material.setEmissiveColor(ambientFactor * materialColor.x
                                          * (2.0f - materialColor.x),
                                      ambientFactor * materialColor.y
                                          * (2.0f - materialColor.y),
                                      ambientFactor * materialColor.z
                                          * (2.0f - materialColor.z));
            material.setSpecularColor(specularFactor, specularFactor, specularFactor);
            material.setShininess(globalShininess);

            materialsByColor.put(materialColor, material);
        }

        return material;
    }

    /**
     * Sets the appearance mode.
     *
     * @param value either Shaded, Flat or Wireframe
     */
    public void setAppearanceMode(final Java3dPlugin.PolygonMode value)
    {
        // Wireframe changes only the polygon mode and keeps whatever shade model was set last; any
        // other value changes nothing.
        for (int i = 0; i < 100; i++)
        {
            if (value == Java3dPlugin.PolygonMode.Shaded)
            {
                coloringAttributes[i]
                    .setShadeModel(ColoringAttributes.SHADE_GOURAUD);
                polygonAttributes[i]
                    .setPolygonMode(PolygonAttributes.POLYGON_FILL);
            }
            else if ( value == Java3dPlugin.PolygonMode.Flat)
            {
                coloringAttributes[i]
                    .setShadeModel(ColoringAttributes.SHADE_FLAT);
                polygonAttributes[i]
                    .setPolygonMode(PolygonAttributes.POLYGON_FILL);
            }
            else if (value == Java3dPlugin.PolygonMode.Wireframe)
            {
                polygonAttributes[i]
                                .setPolygonMode(PolygonAttributes.POLYGON_LINE);
            }
        }
    }

    public void setSpecularEnabled(boolean value)
    {
        specularEnabled = value;

        // Same specular and shininess values getMaterial uses for new materials, so cached and
        // future materials agree.
        float s = specularEnabled ? globalShininessFactor : 0.0f;
        float h = specularEnabled ? globalShininess : 1.0f;

        // Update all cached materials so that existing components will update
        // their appearance.
        for (final Material material : materialsByColor.values())
        {
            material.setSpecularColor(s, s, s);
            material.setShininess(h);
        }
    }

    /**
     * Changes every pooled PolygonAttributes and so every appearance built from the pool, but not
     * the invisible appearance.
     */
    public void setBackFaceNormalFlip(boolean value)
    {
        for (int i = 0; i < 100; i++)
            polygonAttributes[i].setBackFaceNormalFlip(value);
    }

    /**
     * True culls back faces and false draws both sides, on every pooled PolygonAttributes.
     */
    public void setBackFaceCulling(final boolean value)
    {
        final int mode;

        if (value)
            mode = PolygonAttributes.CULL_BACK;
        else
            mode = PolygonAttributes.CULL_NONE;

        for (int i = 0; i < 100; i++)
            polygonAttributes[i].setCullFace(mode);
    }

    public Appearance getInvisibleAppearance()
    {
        return invisibleAppearance;
    }

    /**
     * Opaque with emissive factor 0.5 and no specular, and cached like any other color, so the
     * same color returns the same appearance.
     */
    public Appearance getHighlightAppearance(final Color3f color)
    {
        return getAppearance(color, 0.0f, 0.5f);
    }
}
