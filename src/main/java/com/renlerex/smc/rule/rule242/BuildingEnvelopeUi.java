/*
 * Builds the parameter panel of BuildingEnvelopeRule once, at construction: a vertical root
 * holding a components section, then a recess section, then an airwell section. Each of the two
 * lower sections places a column of parameter widgets ahead of an illustrative image in a
 * horizontal row. The widgets wrap the rule's own parameter fields, so the rule must have created
 * them before it constructs this class.
 */
package com.renlerex.smc.rule.rule242;

import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UIRuleParameter;

/**
 * Layout for the user interface of the Building Envelope Rule.
 *
 * It consists of a Components To Check section and two subsections: one section for recess
 * dimensions and one for airwell dimensions.
 */
class BuildingEnvelopeUi
{
    private final BuildingEnvelopeRule rule;
    private final UIContainer rootContainer;
    private final RuleResources resources;

    /**
     * Takes its own RuleResources for titles and images rather than using the rule's.
     */
    public BuildingEnvelopeUi(BuildingEnvelopeRule inRule)
    {
        rule = inRule;
        resources = RuleResources.of(inRule);
        // Must come last, because buildRootContainer reads both rule and resources.
        rootContainer = buildRootContainer();
    }

    public UIContainer getRootContainer()
    {
        return rootContainer;
    }

    private UIContainer buildRootContainer()
    {
        final UIContainer rootContainer = UIContainerVertical.create();
        final UIContainer componentsToCheckContainer =
                UIContainerVertical.create(resources.getString("UI.ComponentsToCheck.TITLE"),
                        BorderType.LINE);

        componentsToCheckContainer.addComponent(
                UIRuleParameter.create(rule.componentFilter));

        // The order of these calls sets the order on screen: components, recesses, airwells.
        rootContainer.addComponent(componentsToCheckContainer);
        rootContainer.addComponent(buildRecessSection());
        rootContainer.addComponent(buildAirwellSection());

        return rootContainer;
    }

    private UIContainer buildAirwellSection()
    {
        final UIContainer airwellSectionContainer =
                UIContainerVertical.create(resources.getString("UI.Airwell.TITLE"), BorderType.LINE);
        final UIContainer imageAndParametersContainer = UIContainerHorizontal.create("", BorderType.NONE);
        final UIContainer parametersVContainer = UIContainerVertical.create("", BorderType.NONE);

        airwellSectionContainer.addComponent(imageAndParametersContainer);
        // The parameters column is added before the image, so it comes first in the horizontal
        // row.
        imageAndParametersContainer.addComponent(parametersVContainer);
        imageAndParametersContainer.addComponent(
                UIImage.create(resources.getImageUrl("airwell.png")));
        // The airwell filter, table and flag are stacked in this order; the flag is the one that
        // gates airwell selection in the rule.
        parametersVContainer.addComponent(
                UIRuleParameter.create(rule.airwellSpacesFilter));
        parametersVContainer.addComponent(
                UIRuleParameter.create(rule.airwellPropertiesTable));
        parametersVContainer.addComponent(
                UIRuleParameter.create(rule.checkAirwellProperties));

        return airwellSectionContainer;
    }

    private UIContainer buildRecessSection()
    {
        final UIContainer recessSectionContainer =
                UIContainerVertical.create(resources.getString("UI.Recesses.TITLE"),
                                           BorderType.LINE);
        final UIContainer imageAndParametersContainer = UIContainerHorizontal.create("", BorderType.NONE);
        final UIContainer parametersVContainer = UIContainerVertical.create("", BorderType.NONE);

        recessSectionContainer.addComponent(imageAndParametersContainer);
        imageAndParametersContainer.addComponent(parametersVContainer);
        imageAndParametersContainer.addComponent(
                UIImage.create(resources.getImageUrl("recess.png")));
        // The recess section has no filter of its own, because recesses are checked on the
        // components chosen in the components section.
        parametersVContainer.addComponent(
                UIRuleParameter.create(rule.recessPropertiesTable));
        parametersVContainer.addComponent(
                UIRuleParameter.create(rule.checkRecessProperties));

        return recessSectionContainer;
    }
}
