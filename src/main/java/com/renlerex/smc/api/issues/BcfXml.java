package com.renlerex.smc.api.issues;

import java.io.OutputStream;

/**
 * Exports the issues of the application as BCF XML.
 */
public interface BcfXml {

    /**
     * Writes the issues of the scope to the stream.
     *
     * @return true if the issues were written
     */
    boolean exportBcfXml(BcfVersion bcfVersion, BcfScope scope, OutputStream os);
}
