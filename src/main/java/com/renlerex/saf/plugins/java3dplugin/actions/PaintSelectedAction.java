package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.PaintSettingDialog;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a paint settings dialog and colors the combination of the selected
 * item(s) or model(s).
 * 
 * Uses the color and transparent settings of the first material found of any of
 * the selected component(s).
 * 
 *  
 */
@ExtensionInterface
final class PaintSelectedAction extends ThreeDViewAction
{
	private static final long serialVersionUID = 1L;

	protected PaintSelectedAction( ThreeDView view )
	{
		super( view, "PaintSelectedAction", LicenseRequirement.PAINT );
	}
 
	@Override
	public void performAction( ActionEvent e )
	{
		Set<IComponent> selected = SelectionPlugin.getInstance().getSelection();

		// With nothing selected, a message is queued on the event thread and the dialog is never
		// opened.
		if ( selected.isEmpty() )
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				@Override
				public void run()
				{
					String caption = (String) getValue( Action.SHORT_DESCRIPTION );
					String msg = Java3dPlugin.getInstance().getString(
							"PaintNothingSelected." + "MESSAGE" );

					NoOptionPane.showMessageDialog( view.getCanvasPanel(), msg, caption, JOptionPane.INFORMATION_MESSAGE );
				}
			} );
			return;
		}

		PaintSettingDialog dialog = Java3dPlugin.getInstance().getPaintSettingDialog();

		// Starts from the dialog's current colour. The first SEntity with a material, in the set's
		// iteration order, overrides both colour and transparency.
		Color rgb = dialog.getColor();
		float transparency = 0;
		for (IComponent comp : selected) 
		{
			if ( ! ( comp instanceof SEntity )) {
				continue;
			}
			MaterialInfo mat = (( SEntity ) comp ).getMaterialInfo();
			if (mat != null) {
				rgb = mat.getColor();
				transparency = mat.transparency;
				break;
			}
		}
		dialog.setColor(rgb);
		dialog.setTransparency( transparency );
		Ui.centerInContainer( dialog, getWindowComponentFromEvent( e ) );
		dialog.setVisible( true );
		super.performAction(e);

		// The button is read after setVisible returns. Only OK (apply) and remove act, and any
		// other value leaves the selection unpainted.
		int button = dialog.getButton();

		if ( button == PaintSettingDialog.OK_BUTTON )
		{
			MaterialPaintActions.applyPaint( selected, dialog.getColor(), dialog.getTransparency() );
		}
		else if ( button == PaintSettingDialog.REMOVE_PAINT_BUTTON )
		{
			MaterialPaintActions.removePaint( selected );
		}
	}
}
