/*
 * Turns the problems found by each open ruleset into a presentation of its own. run needs at least
 * one open ruleset and an open model. It then walks the rulesets, and for each one whose
 * findProblems call yields items it creates a presentation named after the ruleset and converts
 * the items into it.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.actions.NewPresentationAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class CreatePresentationFromRulesetTask
	extends BatchTask
{
	private static final Logger logger = LoggerFactory
		.getLogger( CreatePresentationFromRulesetTask.class );


	@Override
	public void run()
	{
		if ( CheckingPlugin.getInstance().getModels().size() == 0 ) {
			logger.error( "Could not create presentation. No ruleset open." );
			return;
		}

		if ( !ProductModelHandlingPlugin.getInstance().isModel() ) {
			logger.error( "Could not create presentation. No model open." );
			return;
		}

		ArrayList<ConstraintControlInterface> controls = new ArrayList<>();
		controls.addAll( CheckingPlugin.getInstance().getModels() );

		NewPresentationAction action =
			PresentationPlugin.getInstance().getNewPresentationAction();

		for ( ConstraintControlInterface cci : controls ) {
			// The cast needs each ruleset object to be an Entity.
			Entity control = (Entity)cci;
			ArrayList items = new ArrayList<>();
			ConvertToPresentationAction.findProblems( control, items );
			// Rulesets with no problem items get no presentation.
			if ( !items.isEmpty() ) {
				Presentation p =
					action.createNewPresentation( control.getDisplayName(), "", false );
				if ( p != null ) {
					// Only this ruleset is passed, so each presentation holds just its own
					// ruleset's items.
					ArrayList<ConstraintControlInterface> list = new ArrayList<>();
					list.add( cci );
					ConvertToPresentationAction.convertToPresentation( p, list, items );
				}
			}
		}

		logger.info( "Presentation created." );
	}
}
