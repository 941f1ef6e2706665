package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.renlerex.construction.GlobalCoordinateSettings;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.settings.AbstractSetting;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

/**
 * Setting that changes the coordinate settings of the current model according to
 * the values specified in the setting panel of this module.
 * 
 */
@ExtensionInterface
public class ModelSetting
    extends AbstractSetting<Object>
{
    /**
     * The setters only change this instance. Nothing reaches the model until commit, and update
     * overwrites any pending changes.
     */
    private final GlobalCoordinateSettings coordinateSettings = new GlobalCoordinateSettings();

    /**
     * Creates the setting with the given key and value.
     */
    public ModelSetting(String key, Object value)
    {
        // The coordinate values are held apart from the key and value passed to AbstractSetting.
        super(key, value);
    }

    /**
     * Sets the offset applied to the model.
     * 
     * @param offset  the offset applied in the model
     * @see #setUseGlobal(boolean)
     */
    public void setOffset(Point3d offset)
    {
        coordinateSettings.setOffset(offset);
    }

    /**
     * @return  the offset applied to this model
     */
    public Point3d getOffset()
    {
        return coordinateSettings.getOffset();
    }

    /**
     * Sets angle applied to the model.
     * 
     * @param angle  the angle
     * @see #setPivot(Point2d)
     */
    public void setAngle(double angle)
    {
        coordinateSettings.setAngle(angle);
    }

    /**
     * @return the angle to rotate the model
     */
    public double getAngle()
    {
        return coordinateSettings.getAngle();
    }

    /**
     * Sets the pivot point for rotating the model.
     * 
     * @param pivot  the pivot point
     */
    public void setPivot(Point2d pivot)
    {
        coordinateSettings.setPivot(pivot);
    }

    /**
     * @return the pivot point for this model
     */
    public Point2d getPivot()
    {
        return coordinateSettings.getPivot();
    }

    /**
     * Sets whether the global coordinate settings are applied to this model.
     * 
     * @param useGlobal  true to apply global coordinate settings
     */
    public void setUseGlobal(boolean useGlobal)
    {
        coordinateSettings.setUseGlobal(useGlobal);
    }

    /**
     * @return whether the global coordinate settings are used
     */
    public boolean isUseGlobal()
    {
        return coordinateSettings.isUseGlobal();
    }

    /**
     * Commit settings inside the setting panel to the model.
     */
    public void commit()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // With no current model, commit does nothing and the pending values are kept.
        if (model != null) {
            model.setGlobalCoordinateSettings(coordinateSettings);
        }
    }

    /**
     * Update setting panel to reflect the changes inside the model.
     */
    public void update()
    {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (currentModel != null) {
            GlobalCoordinateSettings settings = currentModel.getGlobalCoordinateSettings();
            // The model's values are copied into the held instance; the final field is never
            // replaced.
            coordinateSettings.set(settings);
        } else {
            // With no current model, the panel values return to their defaults.
            coordinateSettings.reset();
        }
    }
}
