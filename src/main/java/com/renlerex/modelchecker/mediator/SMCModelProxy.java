/*
 * Resolves a Redox model to its SMC API model by looking up the model's UUID in the SMC model
 * registry.
 */
package com.renlerex.modelchecker.mediator;

import com.renlerex.sae.redox.ApiModelProxy;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.ModelNotFoundException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class SMCModelProxy implements ApiModelProxy
{
	@SuppressFBWarnings( "EXS_EXCEPTION_SOFTENING_NO_CHECKED" )
	@Override
	public Model getModel( com.renlerex.sae.redox.Model model )
	{
		try
		{
			return SMC.getModels().getModel( model.getUUID() );
		}
		catch ( ModelNotFoundException e )
		{
			// A missing model is rethrown as an unchecked exception that keeps the original as its
			// cause.
			throw new RuntimeException( "API model for model " + model.getUUID() + " not found.", e );
		}
	}
}
