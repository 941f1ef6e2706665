package com.renlerex.sae.rawmesh;

import java.io.IOException;

/**
 * Interface for 3D mesh file parsers.
 * 
 *
 */
public interface MeshFileParser {
    /**
     * This method should parse the input stream and parse a model into the {@link MeshFileFactory
     * factory} object.
     */
    void parse() throws IOException;
}
