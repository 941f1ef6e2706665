package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * External Walls Must Contain Only External Type Walls rule implementation.
 */
@ExtensionInterface
public class ExternalWallsMustContainExtWallsConstraint
    extends DefaultConstraint
{
    /**
     * This value is fixed; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -2537418337392996481L;

    /**
     * Irrelevant comment.
     */
    private static LocalizedString irrelevantCommentText;
    /**
     * Rule name.
     */
    private static LocalizedString nameText;
    /**
     * Rule explanation.
     */
    private static LocalizedString explanationText;

    /**
     * Each text is created with its English value, and the Finnish value is added to the same
     * LocalizedString.
     */
    static
    {
        nameText =
            new LocalizedString("en",
                "External Walls Must Contain Only External Type Walls");
        nameText.addValue("fi", "Vain ulkosein\u00e4-tyyppisi\u00e4 seini\u00e4 ulkosein\u00e4piiriss\u00e4");
        explanationText =
            new LocalizedString(
                "en",
                "Rule checks, that type of all walls included in external walls of a floor is external.");
        explanationText.addValue("fi",
            "S\u00e4\u00e4nt\u00f6 tarkastaa, ett\u00e4 kaikki ulkosein\u00e4piiriss\u00e4 mukana olevat " +
                "sein\u00e4t ovat ulkosein\u00e4tyyppisi\u00e4.");
        irrelevantCommentText = new LocalizedString("en", "Deprecated rule, should not use at all");
        irrelevantCommentText.addValue("fi", "Hyl\u00e4tty s\u00e4\u00e4nt\u00f6, t\u00e4t\u00e4 ei pit\u00e4isi k\u00e4ytt\u00e4\u00e4.");
    }

    public ExternalWallsMustContainExtWallsConstraint()
    {
        // Storeys are the checked class, but check returns at once, so this rule never reports a
        // problem.
        setEntityClass(SBuildingStorey.class);
        setName(nameText);
        setExplanation(explanationText);
        setAuthor("Example Software Ltd");
    }


    /**
     * Gets the version of this rule.
     * 
     * @return the version
     */
    @Override
    public String getVersion()
    {
        return "1.0";
    }


    /**
     * Gets the release date of this rule.
     * 
     * @return the release date in ISO8601 format
     */
    @Override
    public String getReleaseDate()
    {
        return "2002-12-03";
    }


    /**
     * Gets the author tag.
     * 
     * @return the author tag
     */
    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }


    /**
     * Gets the constraint identifier of this rule.
     * 
     * @return constraint identifier
     */
    @Override
    public String getConstraintUID()
    {
        return "117";
    }


    /**
     * Returns whether the problems detected by this rule are evaluatable.
     * 
     * @return <code>true</code> if the problems can be evaluated; <code>false</code> otherwise.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        // This is always false, whatever the model contains; the irrelevant comment carries the
        // deprecation notice.
        return false;
    }


    /**
     * Gets the irrelevant comment.
     * 
     * @return irrelevant comment
     */
    @Override
    public String getIrrelevantComment()
    {
        return irrelevantCommentText.getValue();
    }


    /**
     * Rule execution; this deprecated rule checks nothing.
     */
    @Override
    public void check(Entity entity)
    {
        // Left empty on purpose because the rule is deprecated.
        return;
    }
}
