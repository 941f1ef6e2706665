/*
 * Defines a constraint that registers a localized rule name and explanation in English and
 * Finnish, checks SEntity components, and reports fixed metadata values through its overrides.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ComponentsMustBeContainedByBuildingStoreyConstraint extends DefaultConstraint
{
    private static final long serialVersionUID = 8968136282378747496L;

    public ComponentsMustBeContainedByBuildingStoreyConstraint()
    {
        // Each LocalizedString starts with an English value, and a Finnish value is then added to
        // it.
        LocalizedString rn = new LocalizedString("en",
                                    "All Components Must Be Contained in a Floor");
        rn.addValue("fi",    "Kaikkien komponenttien pit\u00e4\u00e4 sis\u00e4lty\u00e4 johonkin kerrokseen");
        LocalizedString ret = new LocalizedString("en",
                "This rule checks that all components are contained in a floor");
        ret.addValue("fi",   "S\u00e4\u00e4nt\u00f6 tarkastaa, ett\u00e4 kaikki komponentit kuuluvat johonkin kerrokseen");
        setName(rn);
        setExplanation(ret);
        setEntityClass(SEntity.class);
        setAuthor("Example Software, Inc.");
    }

    @Override
    public String getReleaseDate(){return "2001-08-15";}

    @Override
    public String getVersion(){return "1.0";}
    @Override
    public String getAuthorTag(){return "SOL";}

    @Override
    public void check(Entity e)
    {}

    /**
     * Returns a fixed identifier string for this constraint.
     */
    @Override
    public String getConstraintUID(){return "15";}
}
