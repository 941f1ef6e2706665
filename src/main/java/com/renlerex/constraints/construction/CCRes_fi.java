/*
 * Supplies the Finnish texts for the keys declared in CCRes; the standard bundle lookup picks this
 * class for a Finnish locale and chains CCRes as its parent, so a key missing here falls back to
 * the English text.
 */
package com.renlerex.constraints.construction;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ListResourceBundle;

@ExtensionInterface
public class CCRes_fi extends ListResourceBundle
{

    /**
     * Overrides method getContents.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array; rows are looked up by key, so COUNT and PCS appearing
        // in a different order than in the English table makes no difference.
        return finnishContents;
    }
    
	/**
	 * Keys come from CCRes constant variables, whose use does not initialise CCRes or its shared
	 * bundle. Placeholders may be reordered per language: the does-not-meet-slab pattern puts {1}
	 * before {0}, so arguments ("Yläpuoli", "S1") give "Komponentin S1 Yläpuoli ei kohtaa
	 * laattaa."
	 */
	static final Object [][] finnishContents = new String[][] {
		{ CCRes.MODELDOESNOTCONTAINANYX, "Mallissa ei ole yhtään tyypin {0} komponenttia" },
		{ CCRes.RATIOISXWHENITSHOULDBEX, "Suhde on vain {0}%, kun sen tulisi olla vähintään {1}%" },
		{ CCRes.SPACEAREACANNOTCALCULATE, "Tilan ala ei pystytä laskemaan" },
		{ CCRes.SPACEAREAISZERO, "Tilan ala on nolla" }, 
		{ CCRes.TOPSLAB, "Yläpuolinen laatta" }, 
		{ CCRes.BOTTOMSLAB, "Alapuolinen laatta" },
		{ CCRes.MODELDOESNOTCONTAINANYSPACENUMBERS, "Mallissa ei ole tilanumeroita" },
		{ CCRes.INTERSECTIONHEIGHTOFCOMPONENTS, "Komponenttien {0} ja {1} leikkauksen korkeus on {2} mm" },
		{ CCRes.COMPONENTTHICKNESSISXANDTYPETHICKNESSISX, "Komponentin paksuus on {0} mm ja rakennetyypin {1} paksuus {2} mm" },
		{ CCRes.COLUMNXISCIRCLEITSDIAMETERISXTYPEDIAMETERISX, "Komponentin halkaisija on {0} mm ja sen rakennetyypin {1} halkaisija on {2} mm" },
		{ CCRes.COMPONENTXISXANDTYPEXXISX, "Komponentin {0} on {1} mm ja rakennetyypin {2} {0} on {3} mm." },
		{ CCRes.COMPONENTXXDOESNOTMEETSLAB, "Komponentin {1} {0} ei kohtaa laattaa." },
		{ CCRes.TOP, "Yläpuoli" },
		{ CCRes.BOTTOM, "Pohja" },
		{ CCRes.WALLISINCLUDEDINEXTERNALWALLSOGBSXBUTITSTYPEISNOTEXTERNAL, "Seinä kuuluu kerroksen {0} ulkoseinäpiiriin, mutta se ei ole ulkoseinätyyppinen." },
		{ CCRes.WALLTYPEISEXTERNALBUTITISNOTINEAXTERNALWALLSOFBS, "Seinä on ulkoseinä, mutta se ei kuulu ulkoseinäpiiriin." },
		{ CCRes.WINDOWHEADER, "Yläreuna" },
		{ CCRes.WINDOWSILL, "Alareuna" },
		{ CCRes.NOWALLFORWINDOW, "Ikkunalla ei ole seinää" },
		{ CCRes.DISTANCEBETWEENBOTTOMEDGEOFWALLANDWINDOWSILLISX, "Seinän ja ikkunan alareunojen välinen etäisyys on {0} mm" },
		{ CCRes.DISTANCEBETWEENTOPEDGEOFWALLANDWINDOWHEADERISX, "Seinän ja ikkunan yläreunojen välinen etäisyys on {0} mm" },
		{ CCRes.SPACEHASNOGEOMETRY, "Tilalla ei ole geometriaa" },
		{ CCRes.SPACEISRELATEDTOXWALLSBUTITHASXSIDES, "Tilaan liittyy {0} seinää mutta sillä on {1} sivua" },
		{ CCRes.AREA, "Pinta-ala" },
		{ CCRes.WIDTH, "Leveys" },
		{ CCRes.HEIGHT, "Korkeus" },
		{ CCRes.TOTAL, "Yhteensä" },
		{ CCRes.COUNT, "Lukumäärä" },
		{ CCRes.PCS, "kpl" }
	 };


}
// ---------------------------------------------------------------
// com.renlerex.constraints.construction.CCRes_fi
// ---------------------------------------------------------------
