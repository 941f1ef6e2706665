/*
 * Inert constraint on building storeys whose texts describe a check that every external-type wall
 * belongs to a floor's external walls, while check does nothing and evaluation is reported as not
 * possible; its irrelevance comment, in English and Finnish, says it should not be used.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ExtWallsMustBeInExternalWallsConstraint extends DefaultConstraint
{
    private static final long serialVersionUID = -7203824062069881844L;

    /**
     * English values are set here and Finnish values are added in the static block when the class
     * is initialised.
     */
    private static LocalizedString nameText = new LocalizedString("en",
                                    "All External Type Walls Must Be Included in External Walls of a Floor");
    private static LocalizedString explanationText = new LocalizedString("en",
                                    "Rule checks, that all external type walls are included in external walls of a floor.");
    private static LocalizedString irrelevantCommentText = new LocalizedString("en",
                                    "Deprecated constraint, should not use at all");

    static
    {
        nameText.addValue("fi", "Ulkoseinien pit\u00e4\u00e4 kuulua ulkosein\u00e4piiriin");
        explanationText.addValue("fi", "S\u00e4\u00e4nt\u00f6 tarkastaa, ett\u00e4 kaikki ulkosein\u00e4t kuuluvat ulkosein\u00e4piiriin.");
        irrelevantCommentText.addValue("fi", "Hyl\u00e4tty s\u00e4\u00e4nt\u00f6, t\u00e4t\u00e4 ei pit\u00e4isi k\u00e4ytt\u00e4\u00e4.");
    }

    /**
     * Targets building storeys and sets the localized name and explanation; the irrelevance text
     * is returned separately by getIrrelevantComment.
     */
    public ExtWallsMustBeInExternalWallsConstraint()
    {
        setEntityClass(SBuildingStorey.class);
        setName(nameText);
        setExplanation(explanationText);
        setAuthor("Example Vendor Ltd.");
    }

    @Override
    public String getVersion()
    {
        return "1.0";
    }

    @Override
    public String getReleaseDate()
    {
        return "2002-12-03";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "118";
    }

    /**
     * Returning false marks the constraint as not evaluable, matching the empty check below.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return false;
    }

    @Override
    public String getIrrelevantComment()
    {
        return irrelevantCommentText.getValue();
    }

    /**
     * Empty body: no storey is examined and no problem is created.
     */
    @Override
    public void check(Entity entity)
    {
    }
}
