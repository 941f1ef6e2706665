/*
 * Declares a rule for building storey entities that reports itself as not evaluable and offers a
 * deprecation note as its irrelevance comment, so its check does no work. Its name, explanation
 * and that note are shared static localized strings that hold English and Finnish texts.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

//---------------------------------------------------------------
// BuildingStoreyHasExternalWallsConstraint
//---------------------------------------------------------------
@ExtensionInterface
public class BuildingStoreyHasExternalWallsConstraint extends DefaultConstraint
{
	private static final long serialVersionUID = -3886581794429297375L;
	
	private static LocalizedString name = new LocalizedString( "en", "Floor Must Have External Walls" );
	private static LocalizedString explanation = new LocalizedString( "en", "This rule checks, that floor has value for external walls" );
	private static LocalizedString deprecatedComment = new LocalizedString( "en", "Deprecated constraint, should not use at all" );
	
	/**
	 * Runs once when the class loads, before any constructor, so the shared strings already carry
	 * the Finnish texts when the constructor passes them on.
	 */
	static
	{
		name.addValue( "fi", "Kerroksella pitää olla ulkoseinäpiiri" );
		explanation.addValue( "fi", "Sääntö tarkastaa, että kerroksen ulkoseinäpiiri on määritelty" );
		
		deprecatedComment.addValue( "fi", "Hylätty sääntö, tätä ei pitäisi käyttää." );
	}
	
	//---------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------
	
    public BuildingStoreyHasExternalWallsConstraint()
    {
        // Binds the rule to storey entities and hands over the shared localized strings.
        setEntityClass( SBuildingStorey.class );
        setName( name );
        setExplanation( explanation );
        setAuthor( "Example Software Ltd." );
    }
    
	//---------------------------------------------------------------
	// Constraint methods
	//---------------------------------------------------------------

    @Override
    public String getVersion( )
    {
        return "1.0";
    }
    
    @Override
    public String getReleaseDate( )
    {
        return "2002-12-03";
    }

    @Override
    public String getAuthorTag( )
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID( )
    {
        return "28"; 
    }
    
	@Override
	public boolean isEvaluationPossible()
	{
		// Returns false whatever the model contains; getIrrelevantComment below supplies the
		// accompanying reason text.
		return false;
	}
	
    @Override
    public String getIrrelevantComment()
    {
        return deprecatedComment.getValue();
    }

    @Override
    public void check( Entity entity )
    {

    }
    

}
