/*
 * Adapts the generic product-model handling plugin to SMC models: the constructor wires save,
 * save-as and close actions, an "smc" file filter and single-model mode. On each update, a model
 * with no nested SModel entities is first wrapped in a new SModel that becomes the current model,
 * then the superclass update runs. A model coming from an open action then gets classification,
 * geometry and API proxies and has its inconsistencies cleaned and reported. Java3D presentations
 * are rebuilt with rendering paused, checked constraint results are cleared, and the model is
 * marked modified except after opening. Every modification flagged through setModelModified also
 * creates or updates the project of the current root model.
 */
package com.renlerex.modelchecker.plugins.modelhandling;

import com.renlerex.icons.Icons;
import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.modelchecker.plugins.modelhandling.actions.CloseSMCModelAction;
import com.renlerex.modelchecker.plugins.modelhandling.actions.SaveAsSMCModelAction;
import com.renlerex.modelchecker.plugins.modelhandling.actions.SaveSMCModelAction;
import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.ModelStringUtils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.OpenModelAction;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.BackwardLinkedResourceBundle;
import com.renlerex.util.ui.NoOptionPane;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Icon;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class SMCModelHandlingPlugin extends ProductModelHandlingPlugin
{
    private static final Logger logger = LoggerFactory.getLogger(SMCModelHandlingPlugin.class);

    /**
     * Registers the SMC-specific actions and file filter. The filter description comes from
     * getString, so the resources from initResources must already be reachable here.
     */
    public SMCModelHandlingPlugin(ProductModelFactory factory)
    {
        super(factory);

        setSaveAsAction(new SaveAsSMCModelAction(this));
        setSaveAction(new SaveSMCModelAction(this));
        setCloseAction(new CloseSMCModelAction(this));

        FileTypeFilter waltModelFilter = new FileTypeFilter("smc");
        waltModelFilter.setDescription(getString("SaveModelFileFilter.DESCRIPTION"));

        setFileFilter(waltModelFilter);

        setMultiModelEnabled(false);
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // Links the inherited bundle with this plugin's own ModelHandling bundle for the same
        // locale, so keys from both are available through one bundle.
        ResourceBundle bundle = super.initResources(locale);

        ResourceBundle localBundle = ResourceBundle.getBundle("com.renlerex.modelchecker.plugins.modelhandling.res.ModelHandling", locale);

        return new BackwardLinkedResourceBundle(bundle, localBundle);
    }

    /**
     * Acts only when the model has no SModel entities of its own, so a model that already wraps
     * others is left alone. The wrapper holds the model plus each of its constraint models and
     * takes over its file. A failing setFile is logged and wrapping still goes ahead. Afterwards
     * the wrapper, not the passed model, is the current model.
     */
    private void replaceWithWrapperModel(SModel current)
    {
        if (!current.getEntities(SModel.class).hasMoreElements()) {
            // replace 'current' with a wrapper model
            SModel wrapper = new SModel();
            wrapper.add(current);
            for (ConstraintModel constraintModel : current.getConstraintModels()) {
                wrapper.add(constraintModel);
            }
            try {
                wrapper.setFile(current.getFile());
            } catch (Exception e) {
                logger.error("File not found: {}", current.getFile() == null ? "null" : current.getFile().getAbsolutePath(), e);
            }
            setCurrentModel(wrapper);
            removeModel(current);
            addModel(wrapper);
        }
    }

    @Override
    public void updateModel(SModel model, Object src)
    {
        // A null model skips every model step, but the superclass update and the clearing of
        // checked results still run.
        if (model != null) {
            replaceWithWrapperModel(model);
        }
        // The superclass receives the original model, not the wrapper that may just have become
        // current.
        super.updateModel(model, src);

        if (model != null) {
            // Proxies, mapping-source moves and inconsistency cleaning happen only for models
            // loaded by an open action.
            if (src instanceof OpenModelAction) {
                model.setClassificationProxy(ClassificationPlugin.getInstance().getClassificationProxy());
                model.setGeometryCaches(Java3dPlugin.getInstance().getGeometryCache());
                model.setApiModelProxy(Application.getApplication().getMediator().getApiModelProxy());
                moveMappingSources(model);
                // Clean inconsistent models and notify the user about them
                Set inconsistentModels = model.cleanModelInconsistencies(Java3dPlugin.getInstance().getGeometryCache());
                // The warning appears only when something was cleaned and dialogs are enabled.
                if (!inconsistentModels.isEmpty() && NoOptionPane.isShowDialogs()) {
                    WarnAboutModelInconsistencies.showInconsistencyWarning(inconsistentModels, this);
                }
            }

            model.getVolumeProperty().removeValue();

            // A failure while building geometry is logged and does not stop the remaining update
            // steps.
            try {
                initGeometry(src);
            } catch (Exception e) {
                logger.error("initGeometry failed: {}", src, e);
            }
            model.assignOpeningGeometriesToDoorsAndWindows(Java3dPlugin.getInstance().getGeometryCache()); // for Java3D geometries: assign openings to doors and windows
        }

        cleanCheckedModelResults();

        // Opening a file is not a modification, so only other sources set the modified flag here.
        if ((model != null) && !(src instanceof OpenModelAction)) {
            setModelModified(true);
        }
        // The callback works on the outer model, not its first argument. It passes its second
        // argument to cleanRootModel, reapplies classifications, clears every checked flag and
        // marks the model modified.
        removeNullCharacters(model, (m, ted) -> {
            if (model != null) {
                ModelStringUtils.cleanRootModel(model, ted);

                applyClassifications(model);

                // Make sure no models are marked as checked.
                for (ConstraintModel constraintModel : model.getConstraintModels()) {
                    constraintModel.resetChecked();
                }

                setModelModified(true);
            }
        });
    }

    private void applyClassifications(SModel model)
    {
        // Each Classification found in the model is applied to that same model.
        Arrays.stream(model.findAll(Classification.class)).forEach(classification ->
                classification.apply(model));
    }

    private void cleanCheckedModelResults()
    {
        // clean the results of every constraint model that is marked as checked
        CheckingPlugin cp = CheckingPlugin.getInstance();
        // Covers every model held by the checking plugin, not just the current one.
        for (ConstraintModel em : cp.getModels()) {
            if (em.isChecked()) {
                em.cleanResults();
            }
        }
    }

    private void initGeometry(Object src)
    {
        // The Java3D interface comes from the session by type; the cast assumes the registered
        // object implements it.
        Java3dInterface j3dInfc = (Java3dInterface) Session.getExternalProgramInterface(Java3dInterface.class);

        createGeometryPresentations(j3dInfc, src);
    }

    private void moveMappingSources(SModel baseModel)
    {
        GeometryCache cache = Java3dPlugin.getInstance().getGeometryCache();
        // Each SModel entity moves its mapping sources to the root, using the shared Java3D
        // geometry cache.
        for (Enumeration modeln = baseModel.getEntities(SModel.class); modeln.hasMoreElements();) {
            ((SModel) modeln.nextElement()).moveMappingSourcesToRoot(cache);
        }
    }

    /**
     * Presentations are built for getCurrentModel(), which after wrapping is the wrapper.
     * Rendering is stopped first and restarted in the finally block.
     */
    private void createGeometryPresentations(Java3dInterface j3dInfc, Object src)
    {
        long startTime = System.currentTimeMillis();

        // models passed with a CAD plugin state change event get hidden below
        Collection<SModel> hideAllExcept = Collections.emptyList();

        if (src instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent event = (CadPluginStateChangedEvent) src;
            Object[] params = event.getParams();
            // Only a Collection in the first event parameter is used; otherwise the empty list
            // means nothing gets hidden.
            if ((params != null) && (params.length > 0) && (params[0] instanceof Collection)) {
                hideAllExcept = (Collection<SModel>) params[0];
            }
        }

        Java3dPlugin j3dPlugin = Java3dPlugin.getInstance();
        SceneModel sceneModel = j3dPlugin.getSceneModel();
        // Captured before presentations are created, so the camera is reset only when the scene is
        // populated for the first time.
        boolean wasEmpty = sceneModel.isEmpty();
        j3dPlugin.stopRendering();

        // Rendering starts again even when creating the presentations or switching the layout
        // throws.
        try {
            // Creating the geometries.
            j3dInfc.createPresentations(Application.getApplication().getFrame(), getCurrentModel());

            // Switch to the layout containing the 3D view.
            ThreeDView threeDView = j3dPlugin.getThreeDView();
            String viewId = threeDView.getUniqueId();
            Application.getApplication().getPerspective().getPerspectivePanel().switchToLayoutContainingView(viewId, false);

            CanvasPanel canvasPanel = threeDView.getCanvasPanel();

            if (wasEmpty) { // The scene was empty before the geometries were created.
                // Set camera view to "isometric"
                Camera camera = canvasPanel.getCamera();

                camera.setOrthogonalMode(false);
                camera.lookFromDirection(new Vector3d(2, -3, 1), 0); // isometric view
            }

            sceneModel.setVisible(hideAllExcept, false);
            canvasPanel.updateBackgroundColors();
        } finally {
            j3dPlugin.startRendering();
        }

        // Integer division truncates the elapsed milliseconds, so 2500 ms is logged as 2 seconds.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        logger.debug("Calculating the geometries took {} seconds.", duration);
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/menu/material_16x16.png");
    }

    @Override
    public void setModelModified(boolean modified)
    {
        SModel model = getCurrentModel();
        // Only a true flag with a current model triggers the project update; false is passed
        // straight to the superclass.
        if (modified && model != null) {
            SModel rootModel = (SModel) model.getRootModel();
            SMCModelFactory.createOrUpdateProject(rootModel);
        }
        super.setModelModified(modified);
    }
}
