/*
 * Reacts to plugin state events by finding point cloud models and adding their point cloud
 * entities to each model's scene node, or removing them when a model is deleted. update is the
 * single entry point. It first hands every event to the import action. It then sends model-opened
 * events to a scan of the current model, and CAD import or update completion events to the models
 * listed in the event's parameters. Both routes end in processModels, which checks the point cloud
 * license before adding entities. The plugin is a lazily created singleton that exit discards.
 */
package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for importing and displaying point cloud data
 * when a point cloud is opened or created.
 */
@ExtensionInterface
public final class PointCloudPlugin
    extends CadPlugin
{

    private static final Logger logger = LoggerFactory.getLogger(PointCloudPlugin.class);

    private static final Object LOCK = new Object();

    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees the fully
     * built plugin.
     */
    private static volatile PointCloudPlugin instance = null;

    /**
     * The external file role that indicates a point cloud model.
     */
    public static final String EXTERNAL_FILE_ROLE_POINTCLOUD = "PointCloud";

    private final PointCloudImportAction importAction;

    /**
     * Returns the singleton instance of this class.
     *
     * @return The singleton instance of this class.
     */
    public static PointCloudPlugin getInstance()
    {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from creating two plugins.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PointCloudPlugin();
                }
            }
        }
        return instance;
    }

    private PointCloudPlugin()
    {
        importAction = new PointCloudImportAction(this);
    }

    public PointCloudImportAction getImportAction()
    {
        return importAction;
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.pointcloudplugin.res.PointCloudPlugin",
                                        locale);
    }

    @Override
    public void exit()
    {
        // Only clears the singleton, so the next getInstance builds a fresh plugin with a new
        // import action.
        instance = null;
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Handle import events
        getImportAction().reactToPluginEvent(event);

        // Handle various plugin events
        if (event instanceof ModelHandlingPluginStateChangedEvent &&
            event.getPlugin() == ProductModelHandlingPlugin.getInstance()) {

            ModelHandlingPluginStateChangedEvent cEvent = (ModelHandlingPluginStateChangedEvent) event;
            ModelHandlingPluginStateEventTypes type = cEvent.getType();
            // The scan covers the current model, not the model carried by the event.
            if (type == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
                scanCurrentModel();
            }
            else if (type == ModelHandlingPluginStateEventTypes.MODEL_DELETED) {
                // Only deleted SModels that are point cloud models have their clouds removed from
                // the scene node.
                if (cEvent.getModel() instanceof SModel) {
                    SModel model = (SModel) cEvent.getModel();
                    if (PointCloudUtils.isPointCloudModel(model)) {
                        Proxies.get(model).getSceneModelProxy().getPointCloudNode().removePointCloud(model);
                    }
                }
            }
        }
        else if (event instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent cEvent = (CadPluginStateChangedEvent) event;
            CadPluginStateEventTypes type = cEvent.getType();
            // Models are taken from the event parameters only at the end of an import or update.
            if (type == CadPluginStateEventTypes.IMPORT_ENDED ||
                type == CadPluginStateEventTypes.UPDATE_ENDED) {
                List<SModel> models = collectModels(cEvent);
                processModels(models);
            }
        }
    }

    /**
     * Flattens the parameters one level, keeping order. Each SModel parameter and each SModel
     * inside a Collection parameter is kept, and anything else, including nulls, is dropped. For
     * example, params {[m1, "x"], null, m2} give [m1, m2]. Null params give an empty list.
     */
    private static List<SModel> collectModels(CadPluginStateChangedEvent event)
    {
        Object[] params = event.getParams();
        List<SModel> models = new ArrayList<>();
        if (params != null) {
            for (Object param : params) {
                if (param instanceof Collection) {
                    ((Collection<?>) param).stream()
                                            .filter(SModel.class::isInstance)
                                            .map(SModel.class::cast)
                                            .forEach(models::add);
                }
                else if (param instanceof SModel) {
                    models.add((SModel) param);
                }
            }
        }
        return models;
    }

    private void scanCurrentModel()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            logger.error("Current model is null");
        }
        else {
            processModels(Arrays.asList(model.findAll(SModel.class)));
        }
    }

    /**
     * Models that are not point cloud models are skipped without a license check.
     */
    private void processModels(List<SModel> models)
    {
        for (SModel model : models) {
            if (PointCloudUtils.isPointCloudModel(model)) {
                if (!LicenseRequirement.MODEL_POINT_CLOUD_OPEN.isSatisfied()) {
                    logger.warn("Point cloud visualization skipped - license requirement not satisfied");
                    // Uses break, not continue: the first point cloud model that fails the license
                    // check ends the loop, so later models in the list are not visited.
                    break;
                }
                addPointClouds(model);
            }
        }
    }

    private void addPointClouds(SModel model)
    {
        SceneModelProxy sceneProxy = Proxies.get(model).getSceneModelProxy();
        PointCloudNode node = sceneProxy.getPointCloudNode();
        // Without a scene node, the model is skipped with a warning and nothing is rendered.
        if (node == null) {
            logger.warn("PointCloud node is null");
            return;
        }
        Enumeration<SEntity> entities = model.getEntities(SEntity.class);
        while (entities.hasMoreElements()) {
            SEntity entity = entities.nextElement();
            // Per PointCloudUtils, an entity qualifies only if its class is exactly SEntity and it
            // carries the point cloud extension property, so subclasses are excluded.
            if (PointCloudUtils.isPointCloudEntity(entity)) {
                node.addPointCloud(entity);
            }
        }
        // The scene renders once after all of this model's clouds are added, giving one redraw per
        // model.
        sceneProxy.renderOnce();
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }

}
