/*
 * Defines a sanity rule for walls with English and Finnish texts for its name, explanation and
 * not-applicable message. It reports itself applicable only when the target model's SWall
 * component count is nonzero. Its check method adds no problems, so evaluating it never yields
 * issues.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Hashtable;

/**
 * Wall dimension sanity check rule.
 * 
 */
@ExtensionInterface
public class WallDimensionConstraint extends DefaultConstraint {

    private static final long serialVersionUID = 3607605115323581747L;

    // LOCALIZATION

    private static LocalizedString nameText = new LocalizedString("en", "Dimensions Must Be Sensible: Wall");
    /**
     * The Finnish values for these three texts are added in the static block below.
     */
    private static LocalizedString explanationText = new LocalizedString("en", "Constraint checks, that wall dimensioins are sensible. Sensible dimensions depends on type of the wall.");
    private static LocalizedString irrelevantText = new LocalizedString("en", "The model does not contain any wall components");

    static {
        nameText.addValue("fi", "Mittojen tulee olla järkeviä: Seinä");
        explanationText.addValue("fi", "Sääntö tarkastaa, että seinän mitat ovat järkeviä. Järkevät mitat riippuvat seinän tyypistä.");
        irrelevantText.addValue("fi", "Mallissa ei ole yhtään seinäkomponenttia");
    }

    Hashtable valueTable;

    double minLength = -1;
    double minThickness = -1;
    double minHeight = -1;

    /**
     * Constructor.
     */
    public WallDimensionConstraint() {
        // Binds the rule to SWall and installs the localized name and explanation; this rule
        // registers no control parameters.
        setEntityClass(SWall.class);
        setName(nameText);
        setExplanation(explanationText);
        setAuthor("Example Vendor, Inc.");
    }

    @Override
    public String getVersion() {
        return "1.2";
    }

    @Override
    public String getReleaseDate() {
        return "2002-12-02";
    }

    @Override
    public String getAuthorTag() {
        return "SOL";
    }

    @Override
    public String getConstraintUID() {
        return "78";
    }

    ////  EVALUATION    

    /**
     * Reports nothing; no dimension check is performed.
     */
    @Override
    public void check(Entity e) {
    }

    /**
     * The true argument is passed straight to the model's component count; a zero count means
     * there is nothing to evaluate.
     */
    @Override
    public boolean isEvaluationPossible() {
        Model tm = getTargetModel();
        if (tm.getComponentCount(SWall.class, true) == 0)
            return false;
        else
            return true;
    }

    /**
     * Gives the not-applicable message from irrelevantText in whichever language LocalizedString
     * resolves.
     */
    @Override
    public String getIrrelevantComment() {
        return irrelevantText.getValue();
    }
}
