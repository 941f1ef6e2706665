package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.vectorexport.ExportVectorDialog;
import com.renlerex.saf.plugins.java3dplugin.vectorexport.VectorScene;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows dialog for exporting 3d view scene into a vector graphics format.
 */
@ExtensionInterface
public final class ExportVectorAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance associated with the given view.
     *
     * @param view the view for this action
     */
    public ExportVectorAction( final ThreeDView view )
    {
        super( view, "ExportVectorAction", LicenseRequirement.EXPORT_3D_IMAGE ); // $NON-NLS-1$
        setEnabled( true );
    }

    @Override
    public void performAction( final ActionEvent e )
    {
        // setEnabled(true) ignores the license, so this check is what blocks export without
        // EXPORT_3D_IMAGE.
        if( !isEnabledByLicense() )
        {
            return;
        }

        // User must be working in an orthographic view
        final Java3dPlugin plugin = Java3dPlugin.getInstance();
        // Vector export needs an orthographic camera. In perspective mode the user is told why and
        // nothing is exported.
        if( !plugin.getCamera().isOrthogonalMode() )
        {
            NoOptionPane.showMessageDialog( getWindowComponentFromEvent( e ),
                plugin.getString( "ExportVectorAction.RequiresOrthographic" ), // $NON-NLS-1$
                plugin.getString( "ExportVectorAction.CannotExport" ), // $NON-NLS-1$
                JOptionPane.INFORMATION_MESSAGE );
            return;
        }

        final VectorScene scene = new VectorScene();
        // The scene is collected before the dialog is built, so the dialog receives the filled
        // scene.
        scene.collect();
        final ExportVectorDialog dialog = new ExportVectorDialog( scene );
        Ui.centerInContainer( dialog, getWindowComponentFromEvent( e ) );
        dialog.setVisible( true );
    }
}
