/*
 * Declares a wall constraint with an English and Finnish name and explanation, and decides whether
 * the target model can be checked at all. isEvaluationPossible requires the model to contain at
 * least one space, at least one wall, and at least one wall whose type is not flagged as external.
 * The remaining overrides return fixed metadata strings, and check does nothing per entity.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;

/**
 * This constraint makes sure that the walls do connect (laying on them or true boundary on one side
 * of the wall) to at least 2 spaces
 */
@ExtensionInterface
public class InternalWallsMustBeConnectedSpacesConstraint extends DefaultConstraint
{
    private static final long serialVersionUID = -7745726343021249823L;

    public InternalWallsMustBeConnectedSpacesConstraint()
    {
        LocalizedString name = new LocalizedString("en", "Internal Walls Must Bound at Least Two Spaces");
        name.addValue("fi", "Sisäseinien tulee kytkeytyä vähintään kahteen tilaan");
        LocalizedString explanation = new LocalizedString("en", "This rule checks that all internal walls provide a space boundary for at least two spaces.");
        explanation.addValue("fi", "Tämä sääntö tarkastaa, että kaikki sisäseinät rajaavat vähintään kahta tilaa.");

        setName(name);
        setExplanation(explanation);

        // Registers SWall as the entity class this constraint applies to.
        setEntityClass(SWall.class);
        setAuthor("Example Corp");
    }

    /**
     * Evaluates if the constraint can be evaluated.
     *
     * @return boolean true --> constraint evaluation is possible
     *                 false --> constraint evaluation is not possible
     */
    public boolean isEvaluationPossible()
    {
        final Model model = getTargetModel();
        int count = model.getComponentCount(SSpace.class, true);
        // Each failed precondition returns false at once, so the later scans run only when spaces
        // exist.
        if (count == 0) {
            return false;
        }

        Enumeration allWalls = model.getEntities(SWall.class);
        if (!allWalls.hasMoreElements()) {
            return false;
        }

        int nrOfInternalWalls = 0;

        while (allWalls.hasMoreElements()) {

            SWall wall = (SWall) allWalls.nextElement();
            // The wall's type property value is cast to SWallType, and the wall counts as internal
            // when its external flag reads false.
            SWallType wallType = (SWallType) wall.getTypeProperty().getValue();
            if (!wallType.getIsExternalProperty().getBooleanValue()) {
                ++nrOfInternalWalls;
            }
        }
        // Example: a model with five walls, all of external types, counts 0 internal walls and is
        // treated as not evaluable.
        if (nrOfInternalWalls == 0) {
            return false;
        }

        return true;
    }

    @Override
    public String getIrrelevantComment()
    {
        // The same text is returned for all three failed preconditions, including the case with no
        // internal walls.
        return "The model does not contain any Spaces or walls";
    }

    @Override
    public String getVersion()
    {
        return "1.0";
    }

    @Override
    public String getReleaseDate()
    {
        return "2001-08-15";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "14";
    }

    @Override
    public void check(Entity e)
    {
        // Per-entity checking is not implemented
    }

}
