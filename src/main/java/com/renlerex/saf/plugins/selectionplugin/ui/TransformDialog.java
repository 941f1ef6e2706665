/*
 * A non-modal dialog that moves one or several models using a DeltaPanel built from the model and
 * transformation pairs. Without the MODEL_MOVE_AND_ROTATE license it shows an upsell banner above
 * the panel, disables OK and recursively disables the panel's input widgets. On OK the panel's
 * delta is applied, the dialog closes, the panel stops listening to the Java3D plugin, and the
 * translation runs on a SwingWorker. Hiding the dialog in any other way also unregisters the
 * panel.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.TranslateModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

@ExtensionInterface
public final class TransformDialog
	extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;
	private static final ResourceBundle resourceBundle = ResourceBundle
		.getBundle( "com.renlerex.sae.res.SAE" );
	
	private final TranslateModelAction translateModelAction;
	private final ModelAndTransformation[] modelAndTransformations;
	/**
	 * Created in getCustomComponent during initialize(), so it is null before that call;
	 * applyLicenseRestrictions relies on running afterwards.
	 */
	private DeltaPanel panel;
	
	public TransformDialog( TranslateModelAction translateModelAction,
		ModelAndTransformation[] modelAndTransformations )
	{
		// The title uses the plural form only when more than one model is moved.
		super( modelAndTransformations.length > 1 ? SelectionPlugin.getInstance().getString(
			"TransformDialog.MOVE_MODELS_TITLE" ) : SelectionPlugin.getInstance().getString(
			"TransformDialog.MOVE_MODEL_TITLE" ) );
		
		this.translateModelAction = translateModelAction;
		this.modelAndTransformations = modelAndTransformations;
		initialize();
		setModal( false );
		
		applyLicenseRestrictions();
		
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowOpened( WindowEvent e )
			{
				TipManager.showNextCallout( TransformDialog.this, false );
			}
		} );
	}
	
	private void applyLicenseRestrictions()
	{
		if( !LicenseRequirement.MODEL_MOVE_AND_ROTATE.isSatisfied() )
		{
			getOkButton().setEnabled( false );
			// Guards against being called before initialize() has built the panel.
			if( panel != null )
			{
				disableInputs( panel );
			}
		}
	}

	private void disableInputs( Container container )
	{
		Component[] components = container.getComponents();
		for( Component component : components )
		{
			// Disables only these input widget types; labels and other components stay enabled.
			// Every container is then searched recursively, so inputs nested at any depth are
			// reached.
			if( component instanceof JButton || component instanceof JTextField || component instanceof JComboBox || component instanceof JCheckBox ||
					component instanceof JRadioButton || component instanceof JSpinner )
			{
				component.setEnabled( false );
			}
			if( component instanceof Container )
			{
				disableInputs( (Container)component );
			}
		}
	}

	@Override
	protected JComponent getCustomComponent()
	{
		panel = new DeltaPanel( modelAndTransformations );
		if( !LicenseRequirement.MODEL_MOVE_AND_ROTATE.isSatisfied() )
		{
			final JPanel mainPanel = new JPanel( new BorderLayout() );
			mainPanel.add( new UpsellBanner(), BorderLayout.NORTH );
			mainPanel.add( panel, BorderLayout.CENTER );
			return mainPanel;
		}
		else
		{
			return panel;
		}
	}
	
	@Override
	protected void okPressed()
	{
		// The panel's delta is applied before the dialog closes, and the background translation
		// starts only after the panel has been unregistered; translate receives the same pair
		// array.
		panel.applyDeltaTransformation();
		super.okPressed();
		Java3dPlugin.getInstance().removePlugInStateChangedListener( panel );
		
		// The translation runs off the event thread, so the dialog closes without waiting for it.
		new SwingWorker( "Translate model" )
		{
			@Override
			public Object construct()
			{
				translateModelAction.translate( modelAndTransformations, null );
				return null;
			}
		}.start();
	}
	
	@Override
	public void setVisible( boolean visible )
	{
		super.setVisible( visible );
		// Any hide, including cancel, unregisters the panel, so it does not keep receiving Java3D
		// state events after the dialog closes.
		if( !visible )
		{
			Java3dPlugin.getInstance().removePlugInStateChangedListener( panel );
		}
	}
	
	/**
	 * Pairs a model with its transformation and a delta matrix. The delta field is final and
	 * setDeltaTransformation passes the argument to its set method instead of replacing the field,
	 * so getDeltaTransformation always returns the same matrix instance.
	 */
	public final static class ModelAndTransformation
	{
		private final SModel model;
		private final TransformationMatrix transform;
		private final TransformationMatrix deltaTransformation = new TransformationMatrix();
		
		public ModelAndTransformation( SModel model, TransformationMatrix transform )
		{
			this.model = model;
			this.transform = transform;
		}
		
		public SModel getModel()
		{
			return model;
		}
		
		public TransformationMatrix getTransform()
		{
			return transform;
		}
		
		public void setDeltaTransformation( TransformationMatrix deltaTransformation )
		{
			this.deltaTransformation.set( deltaTransformation );
		}
		
		public TransformationMatrix getDeltaTransformation()
		{
			return deltaTransformation;
		}
	}
	
}
