/*
 * Deletes components from the current product model after an optional confirmation, then drops
 * them from the selection. performAction moves the work to a background SwingWorker.
 * removeFromModel gathers the subclass's components; if they are exactly all of the model's
 * submodels, it closes the whole model instead. Otherwise it asks for confirmation, stops 3D
 * rendering, deletes, refreshes the model and caches, and restarts rendering if a submodel
 * remains. Both entry points check the license first, so direct callers of removeFromModel are
 * held to it too.
 */
package com.renlerex.saf.plugins.selectionplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public abstract class RemoveFromModelAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = LoggerFactory.getLogger( RemoveFromModelAction.class );
    /**
     * Owner of the confirmation dialog, and the parent passed whenever a model is closed.
     */
    private final Component parent;
    /**
     * The same text starts and ends the progress, so both calls refer to one progress entry.
     */
    private final String removeProgressName;
    /**
     * True by default. When false, no dialog is shown, but an empty selection still stops the
     * removal.
     */
    private boolean askUserAcceptance = true;

    public RemoveFromModelAction( Component parent )
    {
        super("RemoveFromModelAction.NAME", //$NON-NLS-1$
              "RemoveFromModelAction.DESCRIPTION", //$NON-NLS-1$
              "RemoveFromModelAction.ICON", //$NON-NLS-1$
              SelectionPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY );

        this.parent = parent;
        removeProgressName = SelectionPlugin.getInstance().getString( "RemoveFromModelAction.ProgressName" ); //$NON-NLS-1$
    }

    public abstract Collection<IComponent> getIncrement();

    @Override
    public void performAction( ActionEvent event )
    {
        if( !isEnabledByLicense() )
        {
            return;
        }

        // Runs removeFromModel off the event thread, so the UI stays responsive while components
        // are deleted.
        new SwingWorker( "Remove from model" ) //$NON-NLS-1$
        {
            @Override
            public Object construct()
            {
                removeFromModel();
                return null;
            }
        }.start();
    }

    public void setAskUserAcceptance( boolean toggle )
    {
        askUserAcceptance = toggle;
    }

    public void removeFromModel()
    {
        if( !isEnabledByLicense() )
        {
            return;
        }

        Collection<IComponent> selection = getIncrement();
        PerspectiveStatus status = Application.getApplication().getStatus();

        // Keeps only the selected items that are models themselves. This list decides both the
        // close-whole-model shortcut and which confirmation text is shown.
        Collection<SModel> models = new ArrayList<SModel>();
        for (IComponent component : selection)
        {
            if (component instanceof SModel)
            {
                models.add( (SModel)component );
            }
        }
        final SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        if (!models.isEmpty()) {
            Set<SModel> submodels = new HashSet<SModel>();
            for (Enumeration<SModel> e = currentModel.getEntities(SModel.class); e.hasMoreElements(); )
            {
                submodels.add( e.nextElement() );
            }
            // Example: the current model holds submodels A and B. Selecting A and B closes the
            // model without asking. Selecting only A goes on to the model confirmation. A
            // duplicate of A in the selection makes the sizes differ, so the close is skipped.
            if( submodels.size() == models.size() && submodels.containsAll( models ) )
            {
                ProductModelHandlingPlugin.getInstance().getCloseAction().closeModel(parent, currentModel, false );
                return;
            }
        }

        ResourceBundle resources = SelectionPlugin.getInstance().getResources();
        String title = resources.getString( "RemoveFromModelAction.DESCRIPTION" ); //$NON-NLS-1$
        String questionPrefix = models.isEmpty() ? "RemoveFromModelAction.CONFIRMATION" : "RemoveFromModelAction.MODEL_CONFIRMATION";
        String message = resources.getString( questionPrefix ); //$NON-NLS-1$
        // An empty selection is never accepted, so nothing is deleted. Otherwise acceptance is
        // automatic when asking is off; when asking is on, only the OK button accepts. Any other
        // answer returns with no changes.
        boolean userAccepted = !selection.isEmpty() && (!askUserAcceptance ||
                                                      NoOptionPane.showConfirmDialog( parent, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE ) == JOptionPane.OK_OPTION);


        if ( !userAccepted )
        {
            return;
        }

        // Remove the components with rendering stopped, then update the model and caches
        Java3dPlugin java3d = Java3dPlugin.getInstance();
        try
        {
            // Rendering stops before the deletion so the 3D view is not drawing components while
            // they are removed. The deletion works against the model read before the confirmation.
            status.startProgress( removeProgressName, 0 );
            java3d.stopRendering();
            SModel.deleteComponents( selection, currentModel );
        }
        catch( Exception e )
        {
            // A failed delete is only logged. The finally block still refreshes the model and,
            // when possible, resumes rendering.
            logger.error( "Error while removing components from model", e ); //$NON-NLS-1$
        }
        finally
        {
            // Reads the current model again here rather than reusing the earlier reference.
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

            ProductModelHandlingPlugin.getInstance().setModelModified(true);
            ProductModelHandlingPlugin.getInstance().updateModel(model, this);

            // Whether a submodel remains decides the outcome. With none left the model is closed;
            // otherwise it is marked modified and rendering resumes.
            SModel updatedModel = model.find( SModel.class );

            if( updatedModel == null )
            {
                ProductModelHandlingPlugin.getInstance().getCloseAction().closeModel(parent, model, true );
            }
            else
            {
                updatedModel.setModified();
                java3d.startRendering();
            }

            // Runs in both branches, so deleted geometry leaves the cache even when the model was
            // closed.
            java3d.getGeometryCache().removeDeletedEntries();
        }

        // Reached only when no exception escapes the finally block. Removes the same collection
        // from the selection, then closes the progress started above.
        SelectionPlugin.getInstance().removeFromSelection(selection );

        status.endProgress( removeProgressName );
        java3d.getThreeDView().getThreeDViewToolbar().updateFloorsVisibilityActions();
        }
}
