/*
 * Builds the editor panel for an accessibility requirement by testing its runtime type in a fixed
 * order and returning the panel for the first match. Each panel receives a new requirement built
 * by that type's copy constructor from the given one, not the given object itself. The free-space
 * panels also take string keys named after the requirement class. Only the two furniture panels
 * take the requirement-editor flag. A requirement of an unlisted type yields null.
 */
package com.renlerex.saf.plugins.accessibilityplugin;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.BehindDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDirectionRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDirectionRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorRectangleRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.HkrDoorRequiremenEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.HkrDoorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureDistanceRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureSideRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureSideRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCircleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCorridorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeRectangleRequirementPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeSpaceRequirementPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.window.CorridorEndRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.window.CorridorEndRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;

/**
 * Holds only static factory methods.
 */
public class AccessibilityRequirementEditorPanelFactory 
{

    /**
     * A null requirement fails every instanceof test and falls through to null, as does any type
     * not listed below.
     */
    public static AccessibilityRequirementEditorPanel getEditorPanel(
                                            AccessibilityRequirement requirement,
                                            boolean isRequirementEditor )
    {

        // Branch order matters: an object that is an instance of several listed types gets the
        // panel of the first branch it matches, so a subtype must be tested before its supertype.
        if ( requirement instanceof DoorDirectionRequirement )
        {
            // Each branch casts to the matched type, copies it with that type's copy constructor
            // and wraps the copy in its panel.
            return new DoorDirectionRequirementEditorPanel( 
                                                            new DoorDirectionRequirement(
                                                                    (DoorDirectionRequirement) requirement ) );
        }
        else if ( requirement instanceof FrontDoorRectangleRequirement )
        {
            // Front and behind door rectangles share DoorRectangleRequirementEditorPanel, while
            // side door rectangles get their own panel class.
            return new DoorRectangleRequirementEditorPanel( 
                                                            new FrontDoorRectangleRequirement(
                                                                    (FrontDoorRectangleRequirement) requirement ) );
        }
        else if ( requirement instanceof DoorDistanceRequirement )
        {
            return new DoorDistanceRequirementEditorPanel( 
                                                           new DoorDistanceRequirement(
                                                                   (DoorDistanceRequirement) requirement ) );
        }
        else if ( requirement instanceof HkrDoorRequirement )
        {
            return new HkrDoorRequiremenEditorPanel( 
                                                     new HkrDoorRequirement(
                                                             (HkrDoorRequirement) requirement ) );
        }
        else if ( requirement instanceof SideDoorRectangleRequirement )
        {
            return new SideDoorRectangleRequirementEditorPanel( 
                                                                new SideDoorRectangleRequirement(
                                                                        (SideDoorRectangleRequirement) requirement ) );
        }
        else if ( requirement instanceof BehindDoorRectangleRequirement )
        {
            // Same panel class as the front door rectangle branch, here given a behind-door copy.
            return new DoorRectangleRequirementEditorPanel( 
                                                            new BehindDoorRectangleRequirement(
                                                                    (BehindDoorRectangleRequirement) requirement ) );
        }
        else if ( requirement instanceof FurnitureSideRequirement )
        {
            // Only this branch and the furniture distance branch forward isRequirementEditor;
            // every other panel is built without it.
            return new FurnitureSideRequirementEditorPanel( 
                                                            new FurnitureSideRequirement(
                                                                    (FurnitureSideRequirement) requirement ),
                                                            isRequirementEditor );
        }
        else if ( requirement instanceof FurnitureDistanceRequirement )
        {
            // Built like the furniture side panel: a copy of the requirement plus the flag.
            return new FurnitureDistanceRequirementEditorPanel( 
                                                                new FurnitureDistanceRequirement(
                                                                        (FurnitureDistanceRequirement) requirement ),
                                                                isRequirementEditor );
        }
        else if ( requirement instanceof FreeRectangleRequirement )
        {
            // The four keys, each prefixed with the class name, are passed for the length, width,
            // icon and column-consideration settings.
            return new FreeRectangleRequirementPanel( 
                                                      new FreeRectangleRequirement(
                                                              (FreeRectangleRequirement) requirement ),
                                                      "FreeRectangleRequirement.LENGTH", 
                                                      "FreeRectangleRequirement.WIDTH", 
                                                      "FreeRectangleRequirement.ICON", 
                                                      "FreeRectangleRequirement.considerColumns" );
        }
        else if ( requirement instanceof FreeCorridorRequirement )
        {
            // Corridor and circle requirements share FreeSpaceRequirementPanel; they differ only
            // in the copied requirement and in the two keys, WIDTH for the corridor and DIAMETER
            // for the circle, each paired with an ICON key.
            return new FreeSpaceRequirementPanel( 
                                                  new FreeCorridorRequirement(
                                                          (FreeCorridorRequirement) requirement ),
                                                  "FreeCorridorRequirement.WIDTH", 
                                                  "FreeCorridorRequirement.ICON" );
        }
        else if ( requirement instanceof FreeCircleRequirement )
        {
            // The circle has a single size key, DIAMETER, where the rectangle panel needs both
            // LENGTH and WIDTH.
            return new FreeSpaceRequirementPanel( 
                                                  new FreeCircleRequirement(
                                                          (FreeCircleRequirement) requirement ),
                                                  "FreeCircleRequirement.DIAMETER", 
                                                  "FreeCircleRequirement.ICON" );
        }
        else if ( requirement instanceof CorridorEndRequirement )
        {
            // Last type tested; anything that gets past this branch returns null.
            return new CorridorEndRequirementEditorPanel( 
                    new CorridorEndRequirement(
                            (CorridorEndRequirement) requirement ) );
        }

        // Callers must handle null, which means no panel exists for this requirement's type.
        return null;
    }



    /**
     * Convenience overload that always passes true, so the furniture panels are built with
     * isRequirementEditor set.
     */
    public static AccessibilityRequirementEditorPanel getEditorPanel(
                                                                     AccessibilityRequirement requirement )
    {
        return getEditorPanel( requirement, true );
    }

}
