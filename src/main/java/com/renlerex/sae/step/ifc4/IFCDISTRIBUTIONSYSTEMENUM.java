/*
 * Defines the fixed set of system kinds that IFCDISTRIBUTIONSYSTEM stores as its predefined type
 * and IFCDISTRIBUTIONPORT stores as its system type. Each constant is built once, in declaration
 * order, when the class is first initialised, and carries a string equal to its own field name.
 * The specific kinds are listed alphabetically, and USERDEFINED and NOTDEFINED close the list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Holds 51 constants and nothing else, so everything beyond the name string comes from
 * ENUMERATION.
 */
public class IFCDISTRIBUTIONSYSTEMENUM
    extends ENUMERATION
{
    /**
     * From here to WATERSUPPLY the constants are in alphabetical order, so a new kind belongs at
     * its alphabetical place, ahead of the two catch-all values.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM AIRCONDITIONING           = new IFCDISTRIBUTIONSYSTEMENUM(  "AIRCONDITIONING"           );
    public static final IFCDISTRIBUTIONSYSTEMENUM AUDIOVISUAL               = new IFCDISTRIBUTIONSYSTEMENUM(  "AUDIOVISUAL"               );
    /**
     * The underscore is part of both the field name and the string, so the stored name is
     * CATENARY_SYSTEM, with the underscore, and not CATENARYSYSTEM.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM CATENARY_SYSTEM           = new IFCDISTRIBUTIONSYSTEMENUM(  "CATENARY_SYSTEM"           );
    public static final IFCDISTRIBUTIONSYSTEMENUM CHEMICAL                  = new IFCDISTRIBUTIONSYSTEMENUM(  "CHEMICAL"                  );
    public static final IFCDISTRIBUTIONSYSTEMENUM CHILLEDWATER              = new IFCDISTRIBUTIONSYSTEMENUM(  "CHILLEDWATER"              );
    public static final IFCDISTRIBUTIONSYSTEMENUM COMMUNICATION             = new IFCDISTRIBUTIONSYSTEMENUM(  "COMMUNICATION"             );
    public static final IFCDISTRIBUTIONSYSTEMENUM COMPRESSEDAIR             = new IFCDISTRIBUTIONSYSTEMENUM(  "COMPRESSEDAIR"             );
    public static final IFCDISTRIBUTIONSYSTEMENUM CONDENSERWATER            = new IFCDISTRIBUTIONSYSTEMENUM(  "CONDENSERWATER"            );
    public static final IFCDISTRIBUTIONSYSTEMENUM CONTROL                   = new IFCDISTRIBUTIONSYSTEMENUM(  "CONTROL"                   );
    public static final IFCDISTRIBUTIONSYSTEMENUM CONVEYING                 = new IFCDISTRIBUTIONSYSTEMENUM(  "CONVEYING"                 );
    public static final IFCDISTRIBUTIONSYSTEMENUM DATA                      = new IFCDISTRIBUTIONSYSTEMENUM(  "DATA"                      );
    public static final IFCDISTRIBUTIONSYSTEMENUM DISPOSAL                  = new IFCDISTRIBUTIONSYSTEMENUM(  "DISPOSAL"                  );
    public static final IFCDISTRIBUTIONSYSTEMENUM DOMESTICCOLDWATER         = new IFCDISTRIBUTIONSYSTEMENUM(  "DOMESTICCOLDWATER"         );
    public static final IFCDISTRIBUTIONSYSTEMENUM DOMESTICHOTWATER          = new IFCDISTRIBUTIONSYSTEMENUM(  "DOMESTICHOTWATER"          );
    public static final IFCDISTRIBUTIONSYSTEMENUM DRAINAGE                  = new IFCDISTRIBUTIONSYSTEMENUM(  "DRAINAGE"                  );
    public static final IFCDISTRIBUTIONSYSTEMENUM EARTHING                  = new IFCDISTRIBUTIONSYSTEMENUM(  "EARTHING"                  );
    public static final IFCDISTRIBUTIONSYSTEMENUM ELECTRICAL                = new IFCDISTRIBUTIONSYSTEMENUM(  "ELECTRICAL"                );
    public static final IFCDISTRIBUTIONSYSTEMENUM ELECTROACOUSTIC           = new IFCDISTRIBUTIONSYSTEMENUM(  "ELECTROACOUSTIC"           );
    public static final IFCDISTRIBUTIONSYSTEMENUM EXHAUST                   = new IFCDISTRIBUTIONSYSTEMENUM(  "EXHAUST"                   );
    public static final IFCDISTRIBUTIONSYSTEMENUM FIREPROTECTION            = new IFCDISTRIBUTIONSYSTEMENUM(  "FIREPROTECTION"            );
    public static final IFCDISTRIBUTIONSYSTEMENUM FIXEDTRANSMISSIONNETWORK  = new IFCDISTRIBUTIONSYSTEMENUM(  "FIXEDTRANSMISSIONNETWORK"  );
    public static final IFCDISTRIBUTIONSYSTEMENUM FUEL                      = new IFCDISTRIBUTIONSYSTEMENUM(  "FUEL"                      );
    public static final IFCDISTRIBUTIONSYSTEMENUM GAS                       = new IFCDISTRIBUTIONSYSTEMENUM(  "GAS"                       );
    public static final IFCDISTRIBUTIONSYSTEMENUM HAZARDOUS                 = new IFCDISTRIBUTIONSYSTEMENUM(  "HAZARDOUS"                 );
    public static final IFCDISTRIBUTIONSYSTEMENUM HEATING                   = new IFCDISTRIBUTIONSYSTEMENUM(  "HEATING"                   );
    public static final IFCDISTRIBUTIONSYSTEMENUM LIGHTING                  = new IFCDISTRIBUTIONSYSTEMENUM(  "LIGHTING"                  );
    public static final IFCDISTRIBUTIONSYSTEMENUM LIGHTNINGPROTECTION       = new IFCDISTRIBUTIONSYSTEMENUM(  "LIGHTNINGPROTECTION"       );
    public static final IFCDISTRIBUTIONSYSTEMENUM MOBILENETWORK             = new IFCDISTRIBUTIONSYSTEMENUM(  "MOBILENETWORK"             );
    public static final IFCDISTRIBUTIONSYSTEMENUM MONITORINGSYSTEM          = new IFCDISTRIBUTIONSYSTEMENUM(  "MONITORINGSYSTEM"          );
    public static final IFCDISTRIBUTIONSYSTEMENUM MUNICIPALSOLIDWASTE       = new IFCDISTRIBUTIONSYSTEMENUM(  "MUNICIPALSOLIDWASTE"       );
    public static final IFCDISTRIBUTIONSYSTEMENUM OIL                       = new IFCDISTRIBUTIONSYSTEMENUM(  "OIL"                       );
    public static final IFCDISTRIBUTIONSYSTEMENUM OPERATIONAL               = new IFCDISTRIBUTIONSYSTEMENUM(  "OPERATIONAL"               );
    /**
     * This name and the next are the longest; only column alignment changes, and the stored string
     * still equals the field name.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM OPERATIONALTELEPHONYSYSTEM = new IFCDISTRIBUTIONSYSTEMENUM(  "OPERATIONALTELEPHONYSYSTEM" );
    /**
     * The space before the semicolon is only layout and changes nothing in the constant.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM OVERHEAD_CONTACTLINE_SYSTEM = new IFCDISTRIBUTIONSYSTEMENUM(  "OVERHEAD_CONTACTLINE_SYSTEM" ) ;
    public static final IFCDISTRIBUTIONSYSTEMENUM POWERGENERATION           = new IFCDISTRIBUTIONSYSTEMENUM(  "POWERGENERATION"           );
    public static final IFCDISTRIBUTIONSYSTEMENUM RAINWATER                 = new IFCDISTRIBUTIONSYSTEMENUM(  "RAINWATER"                 );
    public static final IFCDISTRIBUTIONSYSTEMENUM REFRIGERATION             = new IFCDISTRIBUTIONSYSTEMENUM(  "REFRIGERATION"             );
    /**
     * Like CATENARY_SYSTEM and OVERHEAD_CONTACTLINE_SYSTEM, the string keeps its underscore; these
     * three are the only constants whose names contain one.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM RETURN_CIRCUIT            = new IFCDISTRIBUTIONSYSTEMENUM(  "RETURN_CIRCUIT"            );
    public static final IFCDISTRIBUTIONSYSTEMENUM SECURITY                  = new IFCDISTRIBUTIONSYSTEMENUM(  "SECURITY"                  );
    public static final IFCDISTRIBUTIONSYSTEMENUM SEWAGE                    = new IFCDISTRIBUTIONSYSTEMENUM(  "SEWAGE"                    );
    public static final IFCDISTRIBUTIONSYSTEMENUM SIGNAL                    = new IFCDISTRIBUTIONSYSTEMENUM(  "SIGNAL"                    );
    public static final IFCDISTRIBUTIONSYSTEMENUM STORMWATER                = new IFCDISTRIBUTIONSYSTEMENUM(  "STORMWATER"                );
    public static final IFCDISTRIBUTIONSYSTEMENUM TELEPHONE                 = new IFCDISTRIBUTIONSYSTEMENUM(  "TELEPHONE"                 );
    /**
     * At two characters this is the shortest name; the string is still passed in full, as TV.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM TV                        = new IFCDISTRIBUTIONSYSTEMENUM(  "TV"                        );
    public static final IFCDISTRIBUTIONSYSTEMENUM VACUUM                    = new IFCDISTRIBUTIONSYSTEMENUM(  "VACUUM"                    );
    public static final IFCDISTRIBUTIONSYSTEMENUM VENT                      = new IFCDISTRIBUTIONSYSTEMENUM(  "VENT"                      );
    public static final IFCDISTRIBUTIONSYSTEMENUM VENTILATION               = new IFCDISTRIBUTIONSYSTEMENUM(  "VENTILATION"               );
    public static final IFCDISTRIBUTIONSYSTEMENUM WASTEWATER                = new IFCDISTRIBUTIONSYSTEMENUM(  "WASTEWATER"                );
    public static final IFCDISTRIBUTIONSYSTEMENUM WATERSUPPLY               = new IFCDISTRIBUTIONSYSTEMENUM(  "WATERSUPPLY"               );
    /**
     * Together with NOTDEFINED, stays after the alphabetical block instead of being sorted into
     * it.
     */
    public static final IFCDISTRIBUTIONSYSTEMENUM USERDEFINED               = new IFCDISTRIBUTIONSYSTEMENUM(  "USERDEFINED"               );
    public static final IFCDISTRIBUTIONSYSTEMENUM NOTDEFINED                = new IFCDISTRIBUTIONSYSTEMENUM(  "NOTDEFINED"                );

    /**
     * Private, so the 51 declarations above are the only instances this class creates; the name
     * goes straight to the ENUMERATION constructor.
     */
    private IFCDISTRIBUTIONSYSTEMENUM(String name)
    {
        super(name);
    }
}
