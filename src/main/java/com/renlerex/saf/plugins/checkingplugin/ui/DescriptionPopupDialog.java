/*
 * A modal OK/Cancel dialog, titled with a constraint model's name, shows that model's description
 * in an HTML panel above a "don't show again" checkbox. Pressing OK with the box ticked turns off
 * the model's show-description flag before the dialog closes normally; Cancel, or OK with the box
 * unticked, leaves the flag unchanged.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

@ExtensionInterface
public class DescriptionPopupDialog extends OkCancelDialog
{
    private final ConstraintModel cset;

    private final JCheckBox showDialogCheckBox;
    private final HtmlEditorPanel htmlEditorPanel;

    private static final long serialVersionUID = 1L;

    public DescriptionPopupDialog( ConstraintModel cset )
    {
        super( cset.getName() );
        setModal( true );
        this.cset = cset;
        String dontShowText =
            CheckingPlugin.getInstance().getResources().getString( "DescriptionPopupDialog.DONT_SHOW" ); //$NON-NLS-1$
        showDialogCheckBox = new JCheckBox( dontShowText );

        htmlEditorPanel = new HtmlEditorPanel( false );
        htmlEditorPanel.setText( cset.getDescription() );
        // Fixed preferred size of 450 by 200 pixels for the description area.
        htmlEditorPanel.setPreferredSize( new Dimension( 450, 200 ) );

        // Runs last, after both components that getCustomComponent places are assigned.
        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.add( htmlEditorPanel, BorderLayout.CENTER );
        panel.add( showDialogCheckBox, BorderLayout.SOUTH );

        return panel;
    }

    @Override
    protected void okPressed()
    {
        // Only turns the flag off; leaving the box unticked never turns it back on.
        if( showDialogCheckBox.isSelected() )
        {
            cset.setShowDescription( false );
        }

        super.okPressed();
    }
}
