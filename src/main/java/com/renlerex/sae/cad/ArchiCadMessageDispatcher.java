package com.renlerex.sae.cad;

/**
 * Handles the messages that ArchiCadMessageCompiler reads.
 */
public interface ArchiCadMessageDispatcher
{
  /**
   * Handles one message.
   *
   * @param operation the name of the message
   * @param parameters the parameters of the message
   * @return the answer to a request
   */
  String dispatch(String operation, Object[] parameters);
}
