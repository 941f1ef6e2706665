/*
 * Rule that checks whether each space can be reached through a door or through a directly
 * connected space that has a door. It runs only when the model has walls, spaces and doors. check
 * handles one space at a time: a space with its own door passes, and any other space is reported
 * as either "no door but reachable" or "no access". Each problem goes into a category per storey
 * and per outcome, so the two kinds are listed separately for each storey.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;

@ExtensionInterface
public class SpaceMustHaveDoorConstraint extends DefaultConstraint
{
    private static final long serialVersionUID = -7486632112557642005L;

    /**
     * All messages have an English value with a Finnish value added in the static block. The {0}
     * and {1} placeholders are filled by MessageFormat in check.
     */
    private static LocalizedString accessName = new LocalizedString("en", "Spaces Must Have an Access");

    private static LocalizedString accessExplanation = new LocalizedString("en",
            "This rule checks that each space can be accessed through a door or another space.");

    private static LocalizedString noSpacesMessage = new LocalizedString("en",
            "The model does not contain any spaces, walls or doors");

    private static LocalizedString noAccessMessage = new LocalizedString("en", "{0} has no access");

    private static LocalizedString noAccessAtAllMessage = new LocalizedString("en", "{0} has no access at all.");

    private static LocalizedString noDoorMessage = new LocalizedString("en", "{0} has no door");

    /**
     * {0} is the space without a door, and {1} is the connected space that has one.
     */
    private static LocalizedString noDoorConnectedMessage = new LocalizedString("en",
            "{0} has no door, but it is connected to another space ({1}), which has a door.");

    private static LocalizedString spacesNoAccessMessage = new LocalizedString("en", "Spaces on the {0} have no access");

    private static LocalizedString spacesNoDoorMessage = new LocalizedString("en", "Spaces on the {0} without doors");
    
    static
    {
        accessName.addValue("fi", "Tiloihin pit\u00e4\u00e4 olla p\u00e4\u00e4sy");
        
        accessExplanation.addValue("fi",
                "T\u00e4m\u00e4 s\u00e4\u00e4nt\u00f6 tarkastaa, ett\u00e4 jokaiseen tilaan liittyy v\u00e4hint\u00e4\u00e4n yksi ovi tai toinen tila.");
        
        noSpacesMessage.addValue("fi", "Mallissa ei ole tiloja, seini\u00e4 tai ovia");
        
        noAccessMessage.addValue("fi", "Tilaan {0} ei ole p\u00e4\u00e4sy\u00e4");
        
        noAccessAtAllMessage.addValue("fi", "Tilaan {0} ei ole lainkaan p\u00e4\u00e4sy\u00e4.");
        
        noDoorMessage.addValue("fi", "Tilalla {0} ei ole ovea");
        
        noDoorConnectedMessage
                .addValue("fi",
                        "Tilalla {0} ei ole ovea, mutta se on liittyneen\u00e4 tilaan ({1}), jossa on ovi.");
        
        spacesNoAccessMessage.addValue("fi", "{0}: Tiloihin ei ole p\u00e4\u00e4sy\u00e4");
        
        spacesNoDoorMessage.addValue("fi", "{0}: Tiloilla ei ole ovea");
    }
    
    public SpaceMustHaveDoorConstraint()
    {
        super();
        // Limits the constraint to SSpace entities; check also tests the type itself.
        setEntityClass(SSpace.class);
        setName(accessName);
        setExplanation(accessExplanation);
        setAuthor("Example Vendor");
    }
    
    @Override
    public String getVersion()
    {
        return "1.3";
    }

    @Override
    public String getReleaseDate()
    {
        return "2004-06-23";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "13";
    }

    /**
     * All three counts must be non-zero. For example, a model with walls and spaces but no doors
     * returns false, and getIrrelevantComment then explains why.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        Model model = getTargetModel();
        int walls = model.getComponentCount(SWall.class, true);
        int spaces = model.getComponentCount(SSpace.class, true);
        int doors = model.getComponentCount(SDoor.class, true);
        if (walls != 0 && spaces != 0 && doors != 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
    @Override
    public String getIrrelevantComment()
    {
        return noSpacesMessage.getValue();
    }
    
    @Override
    public void check(Entity entity)
    {
        // Entities that are not spaces, and space groups, produce no problem.
        if (!(entity instanceof SSpace)) {
            return;
        }
        
        if (ConstraintUtils.isSpaceGroup(entity)) {
            return; // Space groups are exempted from this rule.
        }
        
        SSpace thisSpace = (SSpace) entity;
        SDoor[] connDoors = ConstraintUtils.getConnectedDoors(thisSpace);
        // A space with at least one connected door passes, and nothing is recorded for it.
        if (connDoors.length == 0) {
            // No door. Maybe it's connected to some other space, which
            // might have a door. Then still the space is accessed through the
            // other space.
            SSpace connectedSpace = findConnectedSpaceWithDoor(thisSpace);
            if (connectedSpace != null) {
                // OK. The space has no door, but can be accessed
                // through another space.
                Problem newProblem = createProblem(thisSpace.toString());
                // The same parameter array serves both messages; the problem name uses only {0},
                // and the comment also uses {1}.
                Object[] param = { thisSpace.getDisplayName(), connectedSpace.getDisplayName() };
                newProblem.setName(MessageFormat.format(noDoorMessage.getValue(), param));
                newProblem.addEntity(thisSpace);
                newProblem.setGeneratedComment(MessageFormat.format(noDoorConnectedMessage.getValue(), param));
                
                // The category id is the storey's string form plus "NoDoor", so all such spaces on
                // one storey share a category, kept apart from that storey's "NoAccess" one. The
                // name is set again each time, to the same text.
                SEntity parentObject = ConstraintUtils.getStoreyObject(thisSpace);
                String parentObjectId = parentObject.toString() + "NoDoor";
                String parentObjectName = parentObject.getDisplayName();
                ProblemCategory problemCategory = getCategory(parentObjectId);
                problemCategory.addIssue(newProblem);
                Object[] paramC = { parentObjectName };
                problemCategory.setName(MessageFormat.format(spacesNoDoorMessage.getValue(), paramC));
            }
            else {
                // No door and no connected space with a door, so the space is reported as having
                // no access at all.
                Problem newProblem = createProblem(thisSpace.toString());
                Object[] param = { thisSpace.getDisplayName() };
                newProblem.setName(MessageFormat.format(noAccessMessage.getValue(), param));
                newProblem.addEntity(thisSpace);
                newProblem.setGeneratedComment(MessageFormat.format(noAccessAtAllMessage.getValue(), param));
                
                SEntity parentObject = ConstraintUtils.getStoreyObject(thisSpace);
                String parentObjectId = parentObject.toString() + "NoAccess";
                String parentObjectName = parentObject.getDisplayName();
                ProblemCategory problemCategory = getCategory(parentObjectId);
                problemCategory.addIssue(newProblem);
                Object[] paramC = { parentObjectName };
                problemCategory.setName(MessageFormat.format(spacesNoAccessMessage.getValue(), paramC));
            }
        }
    }

    /**
     * Returns the first connected space, in array order, that has at least one door, or null if
     * none has.
     */
    private SSpace findConnectedSpaceWithDoor(SSpace space)
    {
        SSpace[] connectedSpaces = ConstraintUtils.getConnectedSpaces(space, true);
        for (int i = 0; i < connectedSpaces.length; i++) {
            if (ConstraintUtils.getConnectedDoors(connectedSpaces[i]).length > 0) {
                return connectedSpaces[i];
            }
        }
        return null;
    }
}
