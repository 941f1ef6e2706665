/*
 * Clears highlighting left on model entities when volume dimension measurements are removed, then
 * requests one render for the whole batch. `measurementRemoved` is the only callback that does
 * work. For each key that starts with the volume prefix, the text after the last '#' is used as an
 * entity GUID, and that entity's highlight and material info are reset without rendering.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Measurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementListener;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.Set;

class DimensionMeasurementListener
        implements MeasurementListener
{
    private final SceneModel sceneModel;

    DimensionMeasurementListener(SceneModel sceneModelParam)
    {
        sceneModel = sceneModelParam;
    }

    @Override
    public void measurementAdded(Measurement measurement)
    {
        // do nothing
    }

    @Override
    public void measurementRemoved(Set<String> measurementKeys)
    {
        // Collects over all keys so the scene is rendered at most once.
        boolean renderingRequired = false;
        for (String measurementKey : measurementKeys)
        {
            //Need to reset highlight color
            if (measurementKey.startsWith("Dimension-VOLUME"))
            {
                int indexOf = measurementKey.lastIndexOf("#");
                // Skips keys without '#' and keys ending in '#', so the GUID is never empty; for
                // example "Dimension-VOLUME#abc" yields "abc".
                if (indexOf != -1 && indexOf < measurementKey.length() - 1)
                {
                    String guid = measurementKey.substring(indexOf + 1);
                    // `|=` always calls the reset, so every matching key is processed even after
                    // one has set the flag.
                    renderingRequired |= resetEntityHighlight(guid);
                }
            }
        }
        if (renderingRequired)
        {
            sceneModel.renderOnce();
        }
    }

    @Override
    public void measurementsRemoved()
    {
        // do nothing
    }

    private boolean resetEntityHighlight(String guid)
    {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (currentModel == null)
        {
            return false;
        }
        // Returns true whenever a model is loaded, even if no entity has that GUID, so a render
        // may be requested with nothing reset.
        currentModel.getEntityByGuid(guid).ifPresent(
                entity ->
                {
                    sceneModel.resetHighlighted(entity);
                    sceneModel.resetMaterialInfoNoRender(entity);
                });
        return true;
    }
}
