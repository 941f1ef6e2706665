package com.renlerex.sae.cad;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports properties from Ifc structure.
 *
 */
@ExtensionInterface
public class IfcPropertiesImporter {

    private static final Logger logger = LoggerFactory.getLogger(IfcPropertiesImporter.class);

    private static HashMap<String, Class<?>> typeClassMap = new HashMap<String, Class<?>>();
    private static HashMap<String, Integer> dimensionMap = new HashMap<String, Integer>();

    SEntity entity = null;

    static {
        // Filled once at class load. Both IfcLogical and IfcBoolean map to Boolean.
        typeClassMap.put("IfcInteger", Integer.class);
        typeClassMap.put("IfcReal", Double.class);
        typeClassMap.put("IfcBoolean", Boolean.class);
        typeClassMap.put("IfcIdentifier", String.class);
        typeClassMap.put("IfcText", String.class);
        typeClassMap.put("IfcLabel", String.class);
        typeClassMap.put("IfcLogical", Boolean.class);
        typeClassMap.put("IfcPositiveLengthMeasure", Double.class);
        typeClassMap.put("IfcLengthMeasure", Double.class);
        typeClassMap.put("IfcVolumeMeasure", Double.class);
        typeClassMap.put("IfcAreaMeasure", Double.class);

        // Dimensions.
        dimensionMap.put("IfcPositiveLengthMeasure", 1);
        dimensionMap.put("IfcLengthMeasure", 1);
        // The value is the power of length each measure carries: 1 for length, 2 for area, 3 for
        // volume. Types not listed have no entry.
        dimensionMap.put("IfcVolumeMeasure", 3);
        dimensionMap.put("IfcAreaMeasure", 2);
    }

}
