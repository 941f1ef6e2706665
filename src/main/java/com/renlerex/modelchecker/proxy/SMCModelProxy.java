/*
 * Maps an internal model to its API model by looking up the model's UUID in SMC.getModels().
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.ModelNotFoundException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class SMCModelProxy implements ApiModelProxy {

  @Override
  @SuppressFBWarnings("EXS_EXCEPTION_SOFTENING_NO_CHECKED")
  public Model getModel(com.renlerex.sae.redox.Model model) {
    try {
      return SMC.getModels().getModel(model.getUUID());
    } catch (ModelNotFoundException e) {
      // A missing model surfaces as an unchecked exception carrying the UUID, so getModel declares
      // no checked exception.
      throw new RuntimeException(
        "API model for model " + model.getUUID() + " not found.",
        e);
    }
  }
}
