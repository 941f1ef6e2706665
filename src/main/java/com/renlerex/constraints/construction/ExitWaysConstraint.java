/*
 * Constraint on spaces that checks nothing and reports that evaluation is not possible; its
 * English and Finnish texts describe it as deprecated and refer to a newer escape-route
 * constraint.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ExitWaysConstraint extends DefaultConstraint
{
    private static final long serialVersionUID = -1848741293806586404L;

    /**
     * Each text gets its English value here and a Finnish value in the static block, which runs
     * once when the class is initialised, before any constructor uses the texts.
     */
    private static LocalizedString nameText = new LocalizedString("en", "Building Escape Routes (Deprecated version)");
    private static LocalizedString explanationText = new LocalizedString("en",
        "This rule is deprecated. Use newer building escape route constraint.");
    private static LocalizedString irrelevantCommentText = new LocalizedString("en",
        "This rule is deprecated. Use newer building escape route constraint.");

    static
    {
        nameText.addValue("fi", "Rakennuksen poistumistiet (Vanhentunut versio)");
        explanationText.addValue("fi", "T\u00e4m\u00e4 s\u00e4\u00e4nt\u00f6 on vanhentunut. K\u00e4yt\u00e4 uudempaa poistumisties\u00e4\u00e4nt\u00f6\u00e4.");
        irrelevantCommentText.addValue("fi", "T\u00e4m\u00e4 s\u00e4\u00e4nt\u00f6 on vanhentunut. K\u00e4yt\u00e4 uudempaa poistumisties\u00e4\u00e4nt\u00f6\u00e4.");
    }

    /**
     * Targets spaces and installs the localized name and explanation; the irrelevance text is
     * served separately by getIrrelevantComment.
     */
    public ExitWaysConstraint()
    {
        setEntityClass(SSpace.class);
        setName(nameText);
        setExplanation(explanationText);
        setAuthor("Example Vendor Ltd.");
    }

    @Override
    public String getVersion()
    {
        return "1.5";
    }

    @Override
    public String getReleaseDate()
    {
        return "2004-05-03";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "12";
    }

    @Override
    public void check(Entity entity)
    {
        // Deprecated constraint: nothing is checked.
    }

    /**
     * Returns the same deprecation notice as the explanation, in whichever language
     * LocalizedString.getValue selects.
     */
    @Override
    public String getIrrelevantComment()
    {
        return irrelevantCommentText.getValue();
    }

    /**
     * Returning false marks the constraint as not evaluable, consistent with the empty check
     * above.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return false;
    }
}
