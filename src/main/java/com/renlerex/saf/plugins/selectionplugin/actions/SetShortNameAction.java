/*
 * Opens a dialog for editing the short name of a model picked in the containment tree. Only the
 * first model in the tree's returned collection is used. Its current short name prefills the
 * dialog, which also receives the tree.
 */
package com.renlerex.saf.plugins.selectionplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.ContainmentTree;
import com.renlerex.saf.plugins.selectionplugin.ui.SetShortNameDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collection;

@ExtensionInterface
public class SetShortNameAction extends AbstractSafAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Source of the selected models and the container the dialog is centered in.
	 */
	private final ContainmentTree tree;

	/**
	 * Creates a new SetShortName Action.
	 *
	 * @param tree the containment tree
	 */
	public SetShortNameAction( ContainmentTree tree )
    {
        super("SetShortNameAction", SelectionPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY); //$NON-NLS-1$
		this.tree = tree;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent e )
    {
        Collection<?> list = tree.getSelectedUserObjects( false, SModel.class );
		// With no model selected in the tree, no dialog is opened.
		if( !list.isEmpty() )
        {
            // Choose first target model
            SModel foundModel = (SModel)list.iterator().next();
            SetShortNameDialog dialog = new SetShortNameDialog( foundModel.getShortName(), tree );
            Ui.centerInContainer( dialog, tree );
            dialog.setVisible( true );
		}
	}
}
