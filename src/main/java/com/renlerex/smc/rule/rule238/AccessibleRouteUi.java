/*
 * Builds the parameter panel of AccessibleRouteRule once, as a vertical stack of three bordered
 * sections. The first pairs the route width requirements with an image, the second holds the
 * connecting space settings and the third the obstacle settings. Every parameter field comes from
 * the rule's getters, so the rule's parameters must already exist when this object is constructed.
 */
package com.renlerex.smc.rule.rule238;

import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UIRuleParameter;

class AccessibleRouteUi {

  private final AccessibleRouteRule rule;
  private final UIContainer container;
  private final RuleResources resources;

  /**
   * resources must be assigned before buildLayout runs, because every section reads its title and
   * image URL through it. The container is then fixed for the object's lifetime.
   */
  public AccessibleRouteUi(AccessibleRouteRule rule) {
    this.rule = rule;
    this.resources = RuleResources.of(rule);
    this.container = buildLayout();
  }

  private UIContainer buildLayout() {
    UIContainer container = UIContainerVertical.create();
    container.addComponent(buildRouteWidthSection());
    container.addComponent(buildConnectingSpacesSection());
    container.addComponent(buildObstaclesSection());

    return container;
  }

  /**
   * Returns the same container on every call, since nothing rebuilds it.
   */
  public UIContainer getContainer() {
    return container;
  }

  /**
   * The route component filter sits above a horizontal group that places the four width parameters
   * in one column and an illustration in the other.
   */
  private UIComponent buildRouteWidthSection() {
    // Main container (vertical)
    UIContainer sectionContainer =
        UIContainerVertical.create(resources.getString("UI.AccessibleRoute.TITLE"),
            BorderType.LINE);
    sectionContainer.addComponent(UIRuleParameter.create(rule.getRouteComponentFilter()));

    // Parameters section container (horizontal)
    UIContainer firstContainer =
        UIContainerHorizontal.create(resources.getString("UI.RouteWidthRequirements.TITLE"),
            BorderType.LINE);

    // Parameter column
    UIContainer firstColumn = UIContainerVertical.create();
    firstColumn.addComponent(UIRuleParameter.create(rule.getMinimumAccessibleRouteWidth()));
    firstColumn.addComponent(UIRuleParameter.create(rule.getMinimumClearStairWidthInRoute()));
    firstColumn.addComponent(UIRuleParameter.create(rule.getMinimumClearRampWidthInRoute()));
    firstColumn.addComponent(UIRuleParameter.create(rule.getMinimumClearDoorWidthInRoute()));
    firstContainer.addComponent(firstColumn);

    // Image column
    UIContainer secondColumn = UIContainerVertical.create();
    secondColumn.addComponent(UIImage.create(resources.getImageUrl("route width.png")));
    firstContainer.addComponent(secondColumn);

    sectionContainer.addComponent(firstContainer);

    return sectionContainer;
  }

  /**
   * Lists the spaces filter, the elevators filter and the allowed gap, followed by an
   * illustration. The line border is set both when the container is created and again at the end.
   */
  private UIComponent buildConnectingSpacesSection() {
    // Main container (vertical)
    UIContainer firstContainer =
        UIContainerVertical.create(resources.getString("UI.ConnectingSpaces.TITLE"),
            BorderType.LINE);
    firstContainer.addComponent(UIRuleParameter.create(rule.getAccessibleSpacesFilter()));
    firstContainer.addComponent(UIRuleParameter.create(rule.getAccessibleElevatorsFilter()));
    firstContainer.addComponent(UIRuleParameter.create(rule.getAllowedGap()));
    firstContainer.addComponent(UIImage.create(resources.getImageUrl("gaps.png")));
    firstContainer.setBorderType(BorderType.LINE);

    return firstContainer;
  }

  /**
   * Lists the obstacle filter and the allowed obstruction depth, followed by an illustration.
   */
  private UIComponent buildObstaclesSection() {
    // Main container (vertical)
    UIContainer firstContainer =
        UIContainerVertical.create(resources.getString("UI.Obstacles.TITLE"),
            BorderType.LINE);
    firstContainer.addComponent(UIRuleParameter.create(rule.getObstaclesInRouteFilter()));
    firstContainer.addComponent(UIRuleParameter.create(rule.getAllowedObstructionDepth()));
    firstContainer.addComponent(UIImage.create(resources.getImageUrl("obstacles.png")));

    return firstContainer;
  }
}
