/*
 * Lets the user move a selection of models by editing their coordinate-system transformations in a
 * dialog. performAction either refocuses a dialog that is still visible or builds one
 * model/transformation pair per model from getModels and opens a new dialog, passing it this
 * action. translate pauses rendering and applies each non-identity delta to its model's root
 * coordinate system, pushing the new transform to point-cloud scene nodes. Its finally block marks
 * the product model modified and refreshes it when something moved, then always restarts
 * rendering. Subclasses decide which models are selected.
 */
package com.renlerex.saf.plugins.selectionplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.ContainmentTree;
import com.renlerex.saf.plugins.selectionplugin.ui.TransformDialog;
import com.renlerex.saf.plugins.selectionplugin.ui.TransformDialog.ModelAndTransformation;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * The Translate Model action
 */
@ExtensionInterface
public abstract class TranslateModelAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds the last dialog opened, so a repeated invocation can refocus it instead of opening a
     * second one; replaced whenever a new dialog is shown.
     */
    private TransformDialog dialog = null;
    /**
     * The tree the dialog is centered on.
     */
    private final ContainmentTree parent;

    /**
     * The constructor of the Translate Model action
     */
    public TranslateModelAction( ContainmentTree parent )
    {
        super( "TranslateModelAction",
            SelectionPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY );

        this.parent = parent;
    }

    /**
     * Performs the action.
     */
    @Override
    public void performAction( ActionEvent e )
    {
        // Bring the existing dialog to front if it is already open
        if( dialog != null && dialog.isVisible() )
        {
            dialog.requestFocus();
            return;
        }

        ModelAndTransformation[] list = buildTransformations();

        // With no selected models no dialog opens, and the field keeps its previous dialog.
        if( list.length > 0 )
        {
            dialog = new TransformDialog( this, list );
            Ui.centerInContainer( dialog, parent );
            dialog.setVisible( true );
        }
    }

    /**
     * @return The selected models.
     */
    public abstract SModel[] getModels();

    /**
     * Builds the array of ModelAndTransformations to be used in the transformation dialog.
     *
     * @return The newly created array.
     */
    private ModelAndTransformation[] buildTransformations()
    {
        SModel[] models = getModels();

        ModelAndTransformation[] result = new ModelAndTransformation[models.length];

        for( int i = 0; i < models.length; i++ )
        {
            // Starts from a new matrix, overwritten with the model's current transformation when
            // it has a coordinate system; a model without one keeps the new matrix.
            com.renlerex.sae.geometry.TransformationMatrix m = new TransformationMatrix();

            CoordinateSystem cs = models[i].getCoordinateSystem();
            if( cs != null )
                m.set( cs.getTransformation() );

            // Entry i always describes models[i], so the dialog sees the models in selection
            // order.
            result[i] = new ModelAndTransformation( models[i], m );
        }

        return result;
    }

    /**
     * Translates the models using the given transformations
     *
     * @param data The transformations for all the models.
     * @param e The action event.
     */
    public void translate( ModelAndTransformation[] data, ActionEvent e )
    {
        // Read in finally, so the product model is still refreshed if an exception stops the loop
        // after some models were already moved.
        boolean changed = false;
        try
        {
            // Rendering stays paused while coordinate systems change; finally restarts it even
            // when a transform throws.
            Java3dPlugin.getInstance().stopRendering();

            for( int i = 0; i < data.length; ++i )
            {
                TransformationMatrix transformation = data[i].getDeltaTransformation();
                // Identity deltas are skipped, so untouched models are not marked modified.
                if( !transformation.isIdentity() )
                {
                    SModel model = data[i].getModel();
                    // Collapses the model to one root coordinate system before the delta is
                    // applied to it.
                    model.ensureOneRootCoordinateSystem();
                    model.getCoordinateSystem().transform( transformation );

                    changed = true;
                    model.setModified();

                    // Point clouds are handed the model's full transformation after the delta, not
                    // the delta itself.
                    if( PointCloudUtils.isPointCloudModel( model ) )
                    {
                        SceneModel m3dPlugin = Java3dPlugin.getInstance().getSceneModel();
                        TransformationMatrix wcst =
                            model.getCoordinateSystem().getTransformation();
                        m3dPlugin.getPointCloudNode().updateTransform( model, wcst );
                    }
                }
            }
        }
        finally
        {
            if( changed )
            {
                // models modified
                ProductModelHandlingPlugin.getInstance().setModelModified( true );
                SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                ProductModelHandlingPlugin.getInstance().updateModel( currentModel, this );

                // Clean up the geometry cache after a model has changed.
                Java3dPlugin.getInstance().getGeometryCache().removeDeletedEntries();
            }

            // Renders one frame so the new positions appear at once.
            Java3dPlugin.getInstance().startRendering();
            Java3dPlugin.getInstance().getSceneModel().renderOnce();

            // Runs whether or not anything moved.
            SelectionPlugin.getInstance().showModelLocationDialogIfNeeded( e );
        }
    }
}
