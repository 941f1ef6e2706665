/*
 * Holds the message keys for construction rules and their English texts, and exposes a shared
 * bundle found through the standard lookup, so callers get the CCRes_fi texts under a Finnish
 * locale and these texts otherwise. Keys are public constants so the rules and the Finnish bundle
 * name them the same way, and the texts are MessageFormat-style patterns with numbered
 * placeholders. A main method checks the English table for repeated texts.
 */
package com.renlerex.constraints.construction;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

//---------------------------------------------------------------
// Resource bundle
//---------------------------------------------------------------
@ExtensionInterface
public class CCRes extends ListResourceBundle
{
	/**
	 * Loaded once when the class initialises, using the JVM default locale at that moment, so a
	 * later locale change has no effect until reloadResourceBundle is called.
	 */
	public static ResourceBundle res = ResourceBundle.getBundle( "com.renlerex.constraints.construction.CCRes" );

    /**
     * Repeats the lookup with the current default locale and replaces the shared reference; code
     * that already stored the old bundle keeps using it.
     */
    public static void reloadResourceBundle()
    {
	    res = ResourceBundle.getBundle( "com.renlerex.constraints.construction.CCRes" );
    }
    
    
    /**
     * Each constant is a lookup key, not display text; the text a user sees comes from
     * englishContents or from the Finnish table.
     */
    public static final String RATIOOFWINDOWSPACEAREADES = "Ratio_of_space/window_area_must_meet_regulations_des";
    public static final String MODELDOESNOTCONTAINANYX = "Model_does_not_contain_any_components_of_type_X";
    public static final String RATIOISXWHENITSHOULDBEX = "Ratio_is_X_it_should_be_X";
    public static final String SPACEAREACANNOTCALCULATE = "Cannot_calculate_space_area";
    public static final String SPACEAREAISZERO = "Space_area_is_zero";
    public static final String COMPONENTMUSTMEETSLABDES = "Component_must_meet_slab_des";
    public static final String TOPSLAB = "Top_slab";
    public static final String BOTTOMSLAB = "Bottom_slab";
    public static final String MODELDOESNOTCONTAINANYSPACENUMBERS = "Model_does_not_contain_any_spacenumbers";
    public static final String INTERSECTIONHEIGHTOFCOMPONENTS = "Intersection_height_of_components_X_and_X_is_X_mm";
    public static final String BUILDINGSTOREYHASEXTERNALWALLSDES = "Building_storey_has_external_walls_des";
    public static final String COMPONENTTHICKNESSISXANDTYPETHICKNESSISX = "Component_thickness_is_X_and_type_thickness_is_X";
    public static final String COLUMNXISCIRCLEITSDIAMETERISXTYPEDIAMETERISX = "Column_X__is_circle_its_dia_is_X_type_dia_is_X";
    public static final String COMPONENTXISXANDTYPEXXISX = "Component_X_is_X_and_type_X_X_is_X";
    public static final String COMPONENTXXDOESNOTMEETSLAB = "Component_X_does_not_meet_slab";

	/**
	 * Single words rather than full sentences; TOP and BOTTOM give texts such as "Top" that fit
	 * the {0} slot of the does-not-meet-slab message.
	 */
	public static final String TOP = "top";
	public static final String BOTTOM = "bottom";
	public static final String WALLISINCLUDEDINEXTERNALWALLSOGBSXBUTITSTYPEISNOTEXTERNAL = "Wall_is_inncluded_in_external_walls_of_bs_X_but_type_is_not_ext";
	public static final String WALLTYPEISEXTERNALBUTITISNOTINEAXTERNALWALLSOFBS = "Wall_type_is_external_but_it_is_not_in_externalWalls_of_bs_X";
	public static final String WINDOWHEADER = "Window_header";
	public static final String WINDOWSILL = "Window_sill";
	public static final String NOWALLFORWINDOW = "No_wall_for_window";
	public static final String DISTANCEBETWEENBOTTOMEDGEOFWALLANDWINDOWSILLISX = "Distance_between_edge_border_of_wall_and_window_sill_is_X";
	public static final String DISTANCEBETWEENTOPEDGEOFWALLANDWINDOWHEADERISX = "Distance_between_top_edge_of_wall_and_window_header_is_X";
	public static final String SPACEHASNOGEOMETRY = "Space_has_no_geometry";
	public static final String SPACEISRELATEDTOXWALLSBUTITHASXSIDES = "Space_is_related_to_X_walls_but_it__as_X_sides";
	public static final String AREA = "Area";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String TOTAL = "Total";
	public static final String PCS = "pcs";
	public static final String COUNT = "Count";
    
	
	//---------------------------------------------------------------
	// Contents
	//---------------------------------------------------------------
	
    /**
     * Overrides method getContents.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself; ListResourceBundle reads it into its lookup
        // table on first use, so the order of rows does not matter.
        return englishContents;
    }
    
	/**
	 * Each row pairs a key with a pattern whose {0}, {1} and so on are filled from the arguments
	 * by position, e.g. RATIOISXWHENITSHOULDBEX with 12 and 15 reads "Ratio is only 12%, it should
	 * be at least 15%". A single quote added to a pattern would have to be doubled to survive
	 * MessageFormat.
	 */
	static final Object [][] englishContents = new String[][] {
		{ MODELDOESNOTCONTAINANYX, "Model does not contain any components of type {0}" },
		{ RATIOISXWHENITSHOULDBEX, "Ratio is only {0}%, it should be at least {1}%" },
		{ SPACEAREACANNOTCALCULATE, "Space are cannot been calculated" },
		{ SPACEAREAISZERO, "Space area is zero" }, 
		{ TOPSLAB, "Slab above the component" }, 
		{ BOTTOMSLAB, "Slab below the component" },
		{ MODELDOESNOTCONTAINANYSPACENUMBERS, "Model does not contain any space numbers" },
		{ INTERSECTIONHEIGHTOFCOMPONENTS, "Intersection height of components {0} and {1} is {2} mm" },
		{ COMPONENTTHICKNESSISXANDTYPETHICKNESSISX, "Thickness of the component is {0} mm and thickness of the structure type {1} is {2} mm" },
		{ COLUMNXISCIRCLEITSDIAMETERISXTYPEDIAMETERISX, "Diameter of the component is {0} mm and diamter of the structure type {1} is {2} mm" },
		{ COMPONENTXISXANDTYPEXXISX, "Component {0} is {1} mm and {0} of the structure type {2} is {3} mm." },
		{ COMPONENTXXDOESNOTMEETSLAB, "{0} of component {1} does not meet slab." },
		{ TOP, "Top" },
		{ BOTTOM, "Bottom" },
		{ WALLISINCLUDEDINEXTERNALWALLSOGBSXBUTITSTYPEISNOTEXTERNAL, "Wall is included in external walls of floor {0}, but its type is not external." },
		{ WALLTYPEISEXTERNALBUTITISNOTINEAXTERNALWALLSOFBS, "Type of a wall is external, but the wall is not included in external walls" },
		{ WINDOWHEADER, "Header" },
		{ WINDOWSILL, "Sill" },
		{ NOWALLFORWINDOW, "No wall for window" },
		{ DISTANCEBETWEENBOTTOMEDGEOFWALLANDWINDOWSILLISX, "Distance between bottom edge of wall and window sill is {0} mm" },
		{ DISTANCEBETWEENTOPEDGEOFWALLANDWINDOWHEADERISX, "Distance between top edge of wall and window header is {0} mm" },
		{ SPACEHASNOGEOMETRY, "Space has no geometry" },
		{ SPACEISRELATEDTOXWALLSBUTITHASXSIDES, "Space is related to {0} walls but it has {1} edges" },
		{ AREA, "Area" },
		{ WIDTH, "Width" },
		{ HEIGHT, "Height" },
		{ TOTAL, "Total" },
		{ PCS, "pcs" },
		{ COUNT, "Count" }
	 };
	
	/**
	 * Prints the key and text of each row whose text already occurred in an earlier row; the first
	 * occurrence is not printed, so if rows 3 and 7 shared a text only row 7 would appear.
	 */
	public static void main(String[] args)
	{
		ArrayList l = new ArrayList();
		for (int i=0; i < englishContents.length; i++)
		{
			// Compares only the text column with equals, so repeated keys with different texts
			// pass unreported.
			if (!l.contains(englishContents[i][1]))
			{
				l.add(englishContents[i][1]);
			}
			else
			{
				System.out.println(englishContents[i][0] + " ," + englishContents[i][1]);
			}
		}
	}

	
}
