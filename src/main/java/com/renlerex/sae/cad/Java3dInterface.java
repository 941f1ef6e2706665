/*
 * Keeps the scene presentations of SEntity objects in step with a model and owns the interference
 * detector built from that scene. createPresentations rebuilds each entity's presentation, adds
 * point clouds, builds the scene model tree, then replaces the detector and tells plugin listeners
 * with a GeometryDone event. start, open and exit only set the status, save and saveAs do nothing,
 * and close (also reached through delete) clears the key table and drops the detector.
 */
package com.renlerex.sae.cad;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.cad.java3d.J3dInterferenceDetector;
import com.renlerex.sae.cad.java3d.J3dIntersection;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Java3dInterface extends Interface<SEntity>
{
    private static final Logger logger = LoggerFactory.getLogger(Java3dInterface.class);
    /**
     * Shared instance, made on the first getInstance call; the public constructor can still create
     * other instances.
     */
    private static Java3dInterface instance = null;

    private static final EntityFilterInterface entityFilter = new EntityFilterInterface()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean accept(Entity entity)
        {
            return entity.getParent() instanceof SEntity;
        }

    };

    /**
     * Null until createPresentations runs and again after close, so callers of
     * getInterferenceDetector must handle null.
     */
    transient private J3dInterferenceDetector interferenceDetector = null;

    public static Java3dInterface getInstance()
    {
        if (instance == null) {
            instance = new Java3dInterface();
        }
        return instance;
    }

    public Java3dInterface()
    {
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()),
                this, this.getClass().toString());
    }

    public J3dInterferenceDetector getInterferenceDetector()
    {
        return interferenceDetector;
    }

    @Override
    public void createPresentations(Component parent, Model model)
    {
        int entityCount = 0;
        int doneCount = 0;
        TaskProgressMonitor progressMonitor = null;
        // Progress is tracked only when a parent component is given; with a null parent no monitor
        // is made and entityCount stays 0.
        if (parent != null) {
            entityCount = model.getComponentCount(SEntity.class, true);
            String progressMonitorText = SaeRes.getString("CREATING_GEOMETRY");
            progressMonitor = new TaskProgressMonitor(progressMonitorText, 1);
        }

        Enumeration<SEntity> sEntities = model.getEntities(SEntity.class);
        while (sEntities.hasMoreElements()){
            SEntity sEntity = sEntities.nextElement();
            try {
                // The old presentation is removed before a new one is made, which also marks the
                // current detector's intersections invalid; an exception for one entity is logged
                // and the loop goes on with the rest.
                removePresentation(sEntity);
                createPresentation(sEntity);
            } catch (Exception e) {
                logger.error("Error creating presentation: {}", sEntity.getUniqueId(), e);
            }
            if (progressMonitor != null)
            {
                doneCount++;
                progressMonitor.setProgress(doneCount, entityCount);
            }
        }

        addPointClouds(model);

        if (progressMonitor != null)
            progressMonitor.close();

        // The model must be an SModel here, or the cast throws ClassCastException.
        SModel sModel = (SModel)model;
        final SceneModelProxy sceneModelProxy = sModel.getProxies().getSceneModelProxy();
        // The scene model tree is built before the new detector below is created from the same
        // SceneModelProxy.
        sceneModelProxy.buildModelTree(new TaskProgressMonitor(
                Java3dPlugin.getInstance().getResources().getString("SceneModel.CREATING_GEOMETRY"), 1));

        //Create model of interferences.
        if (interferenceDetector != null)
            interferenceDetector.clear();
        // The old detector and the J3dIntersection cache are cleared first, then a new detector is
        // built over the freshly built scene.
        J3dIntersection.clearCache();
        interferenceDetector = new J3dInterferenceDetector(sModel.getProxies().getSceneModelProxy());

        // Notify the plugin listeners that the geometry is done.
        Java3dPlugin.getInstance().firePlugInStateChangedEvent(new Java3dPluginStateChangedEvent(this, Java3dPluginStateChangedEvent.Type.GeometryDone));
    }

    private static void addPointClouds (Model model)
    {
        // Only models that PointCloudUtils identifies as point-cloud models contribute, and every
        // SEntity found in such a model is added to the scene's point-cloud node.
        PointCloudNode pointCloudNode = Proxies.get(model).getSceneModelProxy().getPointCloudNode();
        Enumeration<SModel> sModels = model.getEntities(SModel.class);
        while (sModels.hasMoreElements()) {
            SModel sModel = sModels.nextElement();
            if (PointCloudUtils.isPointCloudModel(sModel)) {
                SEntity[] pointClouds = sModel.findAll(SEntity.class);
                for (SEntity sEntity : pointClouds) {
                    pointCloudNode.addPointCloud(sEntity);
                }
            }
        }
    }

    @Override
    public void start(ExternalFile file)
    {
        setStatus(STARTED);
    }

    @Override
    public void exit()
    {
        setStatus(EXITED);
    }

    @Override
    public void open(ExternalFile file)
    {
        setStatus(OPENED);
    }

    @Override
    public void close()
    {
        // keyTable comes from the Interface base class; after the status becomes CLOSED the
        // detector is cleared and set to null, so getInterferenceDetector returns null until the
        // next createPresentations.
        keyTable.clear();

        setStatus(CLOSED);
        if (interferenceDetector != null) {
            interferenceDetector.clear();
            interferenceDetector = null;
        }
    }

    @Override
    public void save(ExternalFile file)
    {}

    @Override
    public void saveAs(File file)
    {}

    @Override
    public void delete()
    {
        close();
    }

    @Override
    public void removePresentation(String key)
    {}

    @Override
    public void removePresentation(SEntity sentity)
    {
        if (sentity != null) {
            SceneModelProxy.get(sentity).removePresentation(sentity);
            if (getInterferenceDetector() != null) {
                // Any removed presentation marks all stored intersections invalid, because the
                // geometry they were found on has changed.
                getInterferenceDetector().setIntersectionsValidity(false);
            }
        }
    }

    @Override
    public String createPresentation(SEntity sentity)
    {
        // Null or deleted entities get no presentation, and the method returns null as the key in
        // every case.
        if (sentity != null && !sentity.isDeleted()) {
            SceneModelProxy.get(sentity).createPresentation(sentity);
        }
        return null;
    }

}
