/*
 * Adapts API-level visualization calls onto a wrapped plugin visualization object, and every
 * method forwards to it once the input is in plugin terms. Items go through
 * VisualizationItemConverter, and components become per-entity material maps. Footprint requests
 * become a filtered list of Z levels read from the Java3D scene model, and planes become clip
 * planes. The class keeps no state besides the wrapped plugin object, so its methods can be called
 * in any order.
 */
package com.renlerex.smc.api.impl.visualization;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Visualization;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExtensionInterface
public class SMCVisualization
    implements Visualization
{
    private final com.renlerex.saf.plugins.visualizationplugin.Visualization pluginVisualization;

    public SMCVisualization(final com.renlerex.saf.plugins.visualizationplugin.Visualization pluginVisualization)
    {
        this.pluginVisualization = pluginVisualization;
    }

    @Override
    public void addVisualizationItem(final VisualizationItem item)
    {
        pluginVisualization.addVisualizationEntity(VisualizationItemConverter.convertVisualizationItem(item));
    }

    @Override
    public void addVisualizationItems(final Collection<VisualizationItem> visualizationItems)
    {
        // Items the converter cannot map are dropped here, because convertVisualizationItems skips
        // null results.
        pluginVisualization.addVisualizationEntities(
            VisualizationItemConverter.convertVisualizationItems(visualizationItems));
    }

    @Override
    public void addComponent(final Component component, final double transparency)
    {
        // Delegates so that single and bulk calls share the SEntity filtering and the empty-map
        // check.
        addComponents(Collections.singletonList(component), transparency);
    }

    @Override
    public void addComponents(final Collection<? extends Component> components, final double transparency)
    {
        // Keyed by entity, so a component listed twice ends up as one entry.
        final Map<SEntity, MaterialInfo> visualizationVCs = new HashMap<>();
        for (final Component component : components) {
            // Components that are not SEntity instances are skipped silently, since only SEntity
            // supplies material info.
            if (component instanceof SEntity) {
                final SEntity entity = (SEntity) component;
                // The double transparency is narrowed to float for getMaterialInfo, and each
                // entity builds its own material from it.
                visualizationVCs.put(entity, entity.getMaterialInfo((float) transparency));
            }
        }

        // An empty map skips the plugin call entirely; this happens when the collection is empty
        // or has no SEntity members.
        if (!visualizationVCs.isEmpty()) {
            pluginVisualization.addVisualizationVCs(visualizationVCs);
        }
    }

    @Override
    public void addComponentWithColor(final Component component, final ARGBColor color)
    {
        addComponentsWithColor(Collections.singletonList(component), color);
    }

    @Override
    public void addComponentsWithColor(final Collection<? extends Component> components, final ARGBColor color)
    {
        // One MaterialInfo is built from the packed ARGB value and shared by every entity in the
        // map, unlike addComponents, which asks each entity for its own.
        final MaterialInfo materialInfo = new MaterialInfo(color.getARGB());
        final Map<SEntity, MaterialInfo> visualizationVCs = new HashMap<>();
        for (final Component component : components) {
            if (component instanceof SEntity) {
                final SEntity entity = (SEntity) component;
                visualizationVCs.put(entity, materialInfo);
            }
        }

        if (!visualizationVCs.isEmpty()) {
            pluginVisualization.addVisualizationVCs(visualizationVCs);
        }
    }

    @Override
    public void addFootprints(final double minLevelZ, final double maxLevelZ)
    {
        final ArrayList<Double> allLevels = new ArrayList<>();
        // Levels come from the footprint node of the Java3D plugin's scene model, and both
        // getLevels calls, one with false and one with true, fill the same list.
        final SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        sceneModel.getFootPrintNode().getLevels(false, allLevels);
        sceneModel.getFootPrintNode().getLevels(true, allLevels);

        final List<Double> selectedLevels = new ArrayList<>();
        for (final Double level : allLevels) {
            // Both bounds are inclusive: for the range 0.0 to 3.0, levels 0.0, 2.5 and 3.0 are
            // kept and 3.5 is dropped. If minLevelZ exceeds maxLevelZ nothing matches, and
            // addFootprintLevels is still called with an empty list.
            if (level >= minLevelZ && level <= maxLevelZ) {
                selectedLevels.add(level);
            }
        }
        pluginVisualization.addFootprintLevels(selectedLevels);
    }

    @Override
    public void addFootprints(final Component component)
    {
        final AABB3d bb = component.getBoundingBox();
        // A component without a bounding box adds no footprints; otherwise the box's lowest and
        // highest Z become the inclusive level range.
        if (bb != null) {
            addFootprints(bb.getLowerBound().getZ(), bb.getUpperBound().getZ());
        }
    }

    @Override
    public void addSection(final Plane plane)
    {
        addSections(Collections.singletonList(plane));
    }

    @Override
    public void addSections(final Collection<Plane> planes)
    {
        // Each plane becomes one ClipPlane built from its point and normal, each wrapped as a core
        // Point. They are all passed to the plugin in one call, in the collection's iteration
        // order.
        final ArrayList<ClipPlane> list = new ArrayList<>(planes.size());

        planes.forEach(p -> {
            final ClipPlane clipPlane = new ClipPlane();
            clipPlane.set(new com.renlerex.sae.geometry.Point(p.getPoint()),
                new com.renlerex.sae.geometry.Point(p.getNormal()));
            list.add(clipPlane);
        });
        pluginVisualization.addClipPlanes(list);
    }
}
