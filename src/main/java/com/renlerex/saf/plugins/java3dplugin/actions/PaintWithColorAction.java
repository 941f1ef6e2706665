/*
 * Paints either the current selection or every visible scene component with the current paint
 * settings. A constructor flag chooses between the two and also picks the action command. An empty
 * set shows an information message instead, posted later on the event thread.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Paints the selected item(s) or model(s).
 * 
 * Uses the current paint settings to paint the selection.
 * <p>
 * It is also possible to use this
 * class to paint the visible components.
 */
@ExtensionInterface
final class PaintWithColorAction extends ThreeDViewAction
{
	private static final long serialVersionUID = 1L;
	/**
	 * True paints the selection; false paints all visible components.
	 */
	private final boolean selected;

	PaintWithColorAction(
			ThreeDView view, boolean selected )
	{
		super( view, selected ? "PaintSelectedWithCurrentColorAction"
				: "PaintVisibleWithCurrentColorAction", LicenseRequirement.PAINT);
		this.selected = selected;
	}

	@Override
	public void performAction( ActionEvent e )
	{
		Collection<IComponent> components;

		if ( selected )
		{
			components = SelectionPlugin.getInstance().getSelection();
		}
		else
		{
			components = new ArrayList<IComponent> ();
			// Fills a new list with the visible components of the scene model.
			Java3dPlugin.getInstance().getSceneModel().getVisible( components, true );
		}

		if ( components.isEmpty() )
		{
			// Shown later on the event thread; the message key depends on whether the selection or
			// the visible set was empty.
			SwingUtilities.invokeLater( new Runnable()
			{
				@Override
				public void run()
				{
					String caption = (String) getValue( Action.SHORT_DESCRIPTION );
					String msg = Java3dPlugin.getInstance().getString(
							selected ? "PaintNothingSelected." + "MESSAGE" :
									"PaintNothingVisible." + "MESSAGE" );

					NoOptionPane.showMessageDialog( view.getCanvasPanel(), msg, caption, JOptionPane.INFORMATION_MESSAGE );
				}
			} );
		}
		else
		{
			// Any non-empty set is handed to the shared paint routine, which uses the current
			// paint settings.
			MaterialPaintActions.paintComponents( components );
		}
	}
}
