package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

/**
 * Action for copying contents of View 3D into clipboard as {@link Snapshot}.
 *
 */
@ExtensionInterface
final class CopySnapshotToClipboardAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the action with the given view.
     *
     * @param threeDView
     *     the view for this action.
     */
    CopySnapshotToClipboardAction( ThreeDView threeDView )
    {
        super( threeDView, "CopySnapshotToClipboardAction", LicenseRequirement.FOR_ANY ); // $NON-NLS-1$
        putValue( ACCELERATOR_KEY, Shortcuts.getCopyKeyStroke() );
        setEnabled( true );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent e )
    {
        CanvasPanel canvas = view.getCanvasPanel();
        // Wraps the canvas's captured image so it can be handed to the clipboard.
        Snapshot snapshot = new Snapshot( canvas.getCapturedImage() );

        // A null owner means no callback when another application replaces the clipboard contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( snapshot, null );
    }
}
