package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Enclosure type definitions that specifically define the particular nature or function
 * of an enclosure.
 * 
 */
@ExtensionInterface
public class SWallEnclosureType extends SType {

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 3458035214436250943L;

    /**
     * Wall type codes.
     */
    public static final String EXTERNAL_CODE = "EXTERNAL";
    public static final String FIREWALL_CODE = "FIREWALL";

    /**
     * All allowed code values.
     */
    public static final String[] ALL_CODES = {EXTERNAL_CODE, FIREWALL_CODE };



    @Override
    public String getDisplayName() {
        String code = this.getCodeProperty().getStringValue();
        return getCodeDisplayName(code);
    }

    /**
     * Map from code values to display names.
     * @param code The code to use for getting the corresponding display name.
     * @return Display name of wall type.
     */
    public static String getCodeDisplayName(String code) {
        // Null and unknown codes both resolve to the UNDEFINED resource key. Each known code
        // doubles as its own resource key.
        String displayName = "UNDEFINED";
        if (code != null) {
            if (EXTERNAL_CODE.equals(code)) {
                displayName = EXTERNAL_CODE;
            } else if (FIREWALL_CODE.equals(code)) {
                displayName = FIREWALL_CODE;
            }
        }

        return Res.getString(displayName);
    }

}
