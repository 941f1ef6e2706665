/*
 * Prepares a door rule for editing and wraps it in a DoorRuleSettingsPanel. The constructor builds
 * the panel once, and getSettingsPanel always returns that same instance. Before the panel is
 * created, the rule receives a table cell editor preloaded with requirement templates and a shared
 * renderer, and only then is initUiComponents called.
 */
package com.renlerex.rules.accessibility.doorrule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rules.accessibility.DoorRule;
import com.renlerex.rules.accessibility.DoorRuleSettingsPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.BehindDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDirectionRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.DoorRuleRequirementCellEditor;
import com.renlerex.saf.plugins.accessibilityplugin.ui.RequirementTableCellRenderer;

import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Ui accessor for door rule.
 */
public final class DoorRuleUiAccessor
    implements
        RuleUiAccessor
{

    private final DoorRuleSettingsPanel settingsPanel;

    public DoorRuleUiAccessor(DoorRule doorRule)
    {
        settingsPanel = createSettingsPanel(doorRule);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        return Optional.of(settingsPanel);
    }

    /**
     * Order: the editor and the renderer are attached to the rule first, then initUiComponents
     * runs, then the panel is constructed.
     */
    @Nonnull
    private DoorRuleSettingsPanel createSettingsPanel(DoorRule rule)
    {
        rule.setDoorRequirementEditor(createRequirementCellEditor(rule));
        // A single shared renderer instance is used rather than a new one per rule.
        rule.setDoorRequirementRenderer(RequirementTableCellRenderer.INSTANCE);

        rule.initUiComponents();

        return new DoorRuleSettingsPanel(rule, true);
    }

    private DoorRuleRequirementCellEditor createRequirementCellEditor(DoorRule rule)
    {
        // The direction requirement takes no dimension getter and no sizes.
        DoorDirectionRequirement directionRequirement = new DoorDirectionRequirement();

        // Front and behind rectangles both use width 1000.0 and depth 1000.0, and both read
        // dimensions through the rule.
        FrontDoorRectangleRequirement frontDoorRequirement = new FrontDoorRectangleRequirement();
        frontDoorRequirement.setWidth(1000.0);
        frontDoorRequirement.setDepth(1000.0);
        frontDoorRequirement.setDimensionGetter(rule);

        BehindDoorRectangleRequirement behindDoorRequirement = new BehindDoorRectangleRequirement();
        behindDoorRequirement.setWidth(1000.0);
        behindDoorRequirement.setDepth(1000.0);
        behindDoorRequirement.setDimensionGetter(rule);

        // The four side rectangles all use width 300.0 and depth 1000.0 and differ only in their
        // flags: this one leaves both flags at their defaults, the next sets hinge side, and the
        // last two set back side with hinge side true and then false.
        SideDoorRectangleRequirement sideRequirement = new SideDoorRectangleRequirement();
        sideRequirement.setWidth(300.0);
        sideRequirement.setDepth(1000.0);
        sideRequirement.setDimensionGetter(rule);

        SideDoorRectangleRequirement hingeSideRequirement = new SideDoorRectangleRequirement();
        hingeSideRequirement.setHingeSide(true);
        hingeSideRequirement.setWidth(300.0);
        hingeSideRequirement.setDepth(1000.0);
        hingeSideRequirement.setDimensionGetter(rule);

        SideDoorRectangleRequirement hingeBackSideRequirement = new SideDoorRectangleRequirement();
        hingeBackSideRequirement.setHingeSide(true);
        hingeBackSideRequirement.setBackSide(true);
        hingeBackSideRequirement.setWidth(300.0);
        hingeBackSideRequirement.setDepth(1000.0);
        hingeBackSideRequirement.setDimensionGetter(rule);

        SideDoorRectangleRequirement latchBackSideRequirement = new SideDoorRectangleRequirement();
        latchBackSideRequirement.setHingeSide(false);
        latchBackSideRequirement.setBackSide(true);
        latchBackSideRequirement.setWidth(300.0);
        latchBackSideRequirement.setDepth(1000.0);
        latchBackSideRequirement.setDimensionGetter(rule);

        // Distance is the only value set here; unlike the rectangles, it gets no dimension getter.
        DoorDistanceRequirement distanceRequirement = new DoorDistanceRequirement();
        distanceRequirement.setDistance(1200.0);

        // The array order sets the order the editor receives, and it differs from the order of
        // construction: direction, distance, front, behind, hinge side, latch back side, hinge
        // back side, plain side.
        return new DoorRuleRequirementCellEditor(new LayoutRequirement[] {
            directionRequirement,
            distanceRequirement,
            frontDoorRequirement,
            behindDoorRequirement,
            hingeSideRequirement,
            latchBackSideRequirement,
            hingeBackSideRequirement,
            sideRequirement
        });
    }
}
