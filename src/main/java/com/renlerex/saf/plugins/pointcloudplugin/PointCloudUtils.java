package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;

import java.awt.Container;

/**
 * Reads and writes the point cloud settings kept in each entity's "Point Cloud" extension property
 * set.
 */
public final class PointCloudUtils
{

    /**
     * The point size used when none is stored for a point cloud.
     */
    public static final int DEFAULT_POINT_SIZE = 3;

    private PointCloudUtils()
    {
    }

    /**
     * Check if the given model is a point cloud model.
     *
     * @param model the model to check
     * @return true if the model is a point cloud model
     */
    public static boolean isPointCloudModel(SModel model)
    {
        // Needs both an external file with the point cloud role and the "Point Cloud" extension
        // property. Either one alone is not enough.
        return model != null
               && model.getExternalFile(PointCloudPlugin.EXTERNAL_FILE_ROLE_POINTCLOUD) != null
               && model.getExtensionProperty("Point Cloud") != null;
    }

    /**
     * Check if the given entity is a point cloud (sub)entity.
     *
     * @param entity the entity to check
     * @return true if the given entity is a point cloud
     */
    public static boolean isPointCloudEntity(Object entity)
    {
        // Matches the class exactly, so a subclass of SEntity is never a point cloud, even when it
        // has the property.
        return entity != null
               && entity.getClass() == SEntity.class
               && ((SEntity) entity).getExtensionProperty("Point Cloud") != null;
    }

    /**
     * Returns the display name of the given point cloud entity.
     *
     * @param entity the point cloud entity
     * @return the display name of the point cloud
     */
    public static String getPointCloudDisplayName(SEntity entity)
    {
        Object name = entity.getPropertyValue(
                    "Point Cloud", "Name");

        // Falls back to "Point Cloud" when no name is stored.
        return name == null ? "Point Cloud" : name.toString();
    }

    /**
     * Returns the size of the points in the given point cloud.
     *
     * @param model the point cloud
     * @return the size of the points
     */
    public static int getPointSize(SEntity model)
    {
        Object pointSize = model.getPropertyValue(
                    "Point Cloud", "Point Size");

        // A missing or non-numeric value gives DEFAULT_POINT_SIZE. Other numbers are truncated, so
        // 3.7 becomes 3.
        return (pointSize instanceof Number) ? ((Number) pointSize).intValue() : DEFAULT_POINT_SIZE;
    }

    /**
     * Sets the size of the points in the given point cloud.
     *
     * @param model the point cloud
     */
    public static void setPointSize(SEntity model,
                                    int pointSize)
    {
        Object set = model.getExtensionProperty("Point Cloud");
        // An entity without the property set is left unchanged, and no error is raised.
        if (set instanceof PropertySet) {
            ((PropertySet) set).setValue("Point Size", IntegerProperty.class,
                                         pointSize, true);
        }
    }

    /**
     * Returns whether the point cloud is visible or not.
     *
     * @param model the point cloud
     * @return true if the point cloud is visible, false otherwise
     */
    public static boolean isVisible(SEntity model)
    {
        Object visible = model.getPropertyValue(
                    "Point Cloud", "Visible");

        // A missing or non-Boolean value counts as visible.
        return (visible instanceof Boolean) ? (Boolean) visible : true;
    }

    /**
     * Sets the visiblity of the given entity.
     *
     * @param model   the point cloud
     * @param visible true to set visibility of the point cloud true, false otherwise
     */
    public static void setVisible(SEntity model,
                                  boolean visible)
    {
        Object set = model.getExtensionProperty("Point Cloud");
        // As with setPointSize, nothing is written when the property set is absent.
        if (set instanceof PropertySet) {
            ((PropertySet) set).setValue("Visible", BooleanProperty.class,
                                         visible, true);
        }
    }

    /**
     * The entities go to the dialog unchecked. An empty array opens it with the default size and
     * visibility.
     */
    public static void showSettingsDialog(SEntity[] entities,
                                        Container container)
    {
        PointCloudSettingsDialog dialog = new PointCloudSettingsDialog(entities);
        Ui.centerInContainer(dialog, container);
        dialog.setVisible(true);
    }

}
