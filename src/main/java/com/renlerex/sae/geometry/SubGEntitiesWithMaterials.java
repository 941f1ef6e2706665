/*
 * Maps each leaf geometry reachable from one entity to the materials it carries. The constructor
 * walks the entity once: a mapped geometry is replaced by its source, a multi-geometry is
 * descended into, and each leaf gets materials built either from runs of equal per-vertex colors
 * in its color buffer or from its imported material info. The finished map is afterwards only read
 * through forEach, in hash-map order.
 */
package com.renlerex.sae.geometry;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * For the given GEntity and its sub GEntities creates a hierarchy of GEntities
 * paired with their materials.
 */
public final class SubGEntitiesWithMaterials
{
    private Map<GEntity, Materials> materialsByEntity;

    public SubGEntitiesWithMaterials(GEntity geo)
    {
        // The top entity is collected with applyTransform false, so its own transformation is not
        // given to a single material; only children of a MultiGeometry pass true.
        materialsByEntity = collectMaterials(geo, false);
    }

    /**
     * Calls a given function for each entity-to-materials association found.
     */
    public void forEach(BiConsumer<GEntity, Materials> f)
    {
        materialsByEntity.forEach(f);
    }

    private Map<GEntity, Materials> collectMaterials(GEntity geo, boolean applyTransform)
    {
        if (geo instanceof MappedGeometry) {
            GEntity source = ((MappedGeometry)geo).getSource();
            // The source, not the wrapper, becomes the key, and the flag is passed on unchanged.
            return collectMaterials(source, applyTransform);
        }

        Map<GEntity, Materials> materialsByEntityLocal = new HashMap<>();
        if (geo instanceof MultiGeometry) {
            for (GEntity child : ((MultiGeometry)geo).getGeometries()) {
                // putAll keeps one entry per entity, so a child reached twice keeps the materials
                // collected last.
                materialsByEntityLocal.putAll(collectMaterials(child, true));
            }
        } else {
            TransformationMatrix tf = applyTransform ? geo.getTransformation() : null;
            if (geo instanceof BoundaryRepresentation) {
                BoundaryRepresentation faceSet = (BoundaryRepresentation)geo;
                Materials materials = extractMaterialsFromBoundaryRepresentationColorBuffer(faceSet);
                // The imported info is used only when the color buffer yields nothing and that
                // info exists; otherwise the empty materials are stored.
                if (materials.isEmpty() && geo.getImportedMaterialInfo() != null) {
                    materials = Materials.singleMaterial(
                            geo.getImportedMaterialInfo(), Integer.MAX_VALUE, tf);
                }
                materialsByEntityLocal.put(geo, materials);
            } else {
                materialsByEntityLocal.put(geo, Materials.singleMaterial(
                        geo.getImportedMaterialInfo(), Integer.MAX_VALUE, tf));
            }
        }
        return materialsByEntityLocal;
    }

    /**
     * Extract materials information from BoundaryRepresentation's color buffer.
     */
    public static Materials extractMaterialsFromBoundaryRepresentationColorBuffer(
            BoundaryRepresentation faceSet)
    {
        FloatBuffer colorBuffer = faceSet.getColorBuffer();
        if (colorBuffer == null) {
            return Materials.EMPTY;
        }
        // The duplicate has its own position, so reading every value leaves the entity's buffer
        // position as it was.
        FloatBuffer colorBufCopy = colorBuffer.duplicate();
        colorBufCopy.position(0);

        float[] colors = new float[colorBufCopy.limit()];
        colorBufCopy.get(colors);

        // Four floats (red, green, blue, opacity) make one vertex color.
        if (colors.length < 4) {
            return Materials.EMPTY;
        }

        List<MaterialInfo> matInfos = new ArrayList<>();
        List<VertexGroupInfo> vgInfos = new ArrayList<>();

        int index = 0;

        float prevRed = colors[0];
        index++;
        float prevGreen = colors[1];
        index++;
        float prevBlue = colors[2];
        index++;
        float prevOpacity = colors[3];
        index++;
        // How many vertexes have the current color.
        int vertexCount = 1;

        // Example: vertex colors A, A, B give two materials with vertex groups of 2 and 1.
        for ( ; index < colors.length; index += 4) {
            float r = colors[index];
            float g = colors[index + 1];
            float b = colors[index + 2];
            float opacity = colors[index + 3];
            if (r != prevRed || g != prevGreen || b != prevBlue || opacity != prevOpacity) {
                // Color has changed.
                matInfos.add(new MaterialInfo(prevRed, prevGreen, prevBlue, 1.0f - prevOpacity, 0f));
                vgInfos.add(new VertexGroupInfo(vertexCount, null));

                // Set to 0 because the increment below counts the current vertex as the first of
                // the new run.
                vertexCount = 0;

                prevRed = r;
                prevGreen = g;
                prevBlue = b;
                prevOpacity = opacity;
            }
            vertexCount++;
        }

        // The last run is never closed inside the loop, so at least one material is always
        // returned here.
        matInfos.add(new MaterialInfo(prevRed, prevGreen, prevBlue, 1.0f - prevOpacity, 0f));
        vgInfos.add(new VertexGroupInfo(vertexCount, null));

        return new Materials(matInfos, vgInfos);
    }
}
