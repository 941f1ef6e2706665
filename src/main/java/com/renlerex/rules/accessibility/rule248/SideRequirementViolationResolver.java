/*
 * Turns the checks done on the two sides of a component into at most one rule problem. A side
 * counts if it found obstacles, or if it exceeded the space boundary without also reporting
 * success. Boundary-only sides are dropped unless space boundaries are included. If the remaining
 * sides share one violation type, their violations are merged into one problem. If the types
 * differ, a boundary side and an obstacle side are combined into a single boundary problem. Each
 * problem is registered on the rule together with a visualization that draws every involved side's
 * clearance area.
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.rules.accessibility.rule248.ClearanceOnComponentSideCheck.SideViolationResult;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Combines the obstacle and space boundary violations found on the two sides of a component into
 * a single problem.
 * If all collected side violations have the same type, their components are merged into one
 * problem; otherwise a space boundary problem is created that carries both sides.
 */
public class SideRequirementViolationResolver
{
  /**
   * These are the two side results to combine. The first one kept becomes the base of a merged
   * problem.
   */
  SideViolationResult firstResult;
  SideViolationResult secondResult;
  
  /**
   * When false, sides that only exceeded the space boundary are ignored, so only obstacle sides
   * can lead to a problem.
   */
  boolean includeSpaceBoundary;
  /**
   * When true, one problematic side is enough to create a problem. When false, both sides must be
   * problematic.
   */
  boolean singleSideAllowed;

  public SideRequirementViolationResolver(SideViolationResult firstResult,
                                          SideViolationResult secondResult,
                                          boolean includeSpaceBoundary, 
                                          boolean singleSideAllowed)
  {
    this.firstResult = firstResult;
    this.secondResult = secondResult;
    this.includeSpaceBoundary = includeSpaceBoundary;
    this.singleSideAllowed = singleSideAllowed;
  }

  public void createProblemForObstacleOrSpaceBoundaryViolations(FreeSpaceAroundComponentRule rule)
  {
    Visualization visualization = new Visualization();
    // if one of the violations is an obstacle or the exit, collect them for the description
    List<SideViolationResult> foundPossibleProblemResults = Stream.of(firstResult, secondResult)
        .filter(result -> result.hasViolationType(SpaceAroundComponentViolations.ViolationType.OBSTACLES_FOUND)||
            ((result.hasViolationType(SpaceAroundComponentViolations.ViolationType.SPACE_BOUNDARY_EXCEEDED) && ! result.hasViolationType(SpaceAroundComponentViolations.ViolationType.SUCCESS))))
        .filter(result -> includeSpaceBoundary || result.hasViolationType(SpaceAroundComponentViolations.ViolationType.OBSTACLES_FOUND))
        .toList();

    // For example, if singleSideAllowed is false and only one side found obstacles, the list holds
    // one entry and nothing is reported.
    if ((singleSideAllowed && foundPossibleProblemResults.isEmpty())
        || !singleSideAllowed && foundPossibleProblemResults.size()<2)
    {
      return;
    }
      
    
    // Counts the distinct violation types among the kept sides. With at most two sides, this count
    // is 1 or 2.
    long violationTypes = foundPossibleProblemResults.stream()
        .mapToInt(sideViolationResult -> sideViolationResult.violation().getViolationType())
        .distinct()
        .count();
    
    // A count of 1 covers a single kept side, or two sides sharing a type, such as obstacles on
    // both. These sides are merged into one problem.
    if(violationTypes == 1)
    {
      createObstacleProblem(rule, visualization, foundPossibleProblemResults);
    }
    else
    {
      // With two different types, the code looks for one side that exceeded the boundary and one
      // side that found obstacles. If either is missing, no problem is created.
      SideViolationResult boundaryExceeded = foundPossibleProblemResults.stream()
      .filter(result -> result.hasViolationType(SpaceAroundComponentViolations.ViolationType.SPACE_BOUNDARY_EXCEEDED))
      .findFirst().orElse(null);
        
      SideViolationResult objectsFound = foundPossibleProblemResults.stream()
          .filter(result -> result.hasViolationType(SpaceAroundComponentViolations.ViolationType.OBSTACLES_FOUND))
          .findFirst().orElse(null);
        
      if(boundaryExceeded != null && objectsFound != null)
      {
        createBoundaryAndObstacleProblem(rule,visualization, boundaryExceeded, objectsFound);
      }
      else
      {
        return;
      }
    }
  }

  /**
   * The problem uses the obstacle side's violation, which arrives as objectsFound. It takes
   * the boundary side's description and is forced to SPACE_BOUNDARY_EXCEEDED.
   */
  private void createBoundaryAndObstacleProblem(FreeSpaceAroundComponentRule rule, Visualization visualization, SideViolationResult boundaryExceeded, SideViolationResult objectsFound)
  {
    //First, create the problem then the visualizations.
    RequirementViolation finalViolationForProblem = objectsFound.violation()
        .withModifiedDescription(boundaryExceeded.violation().getDescription())
        .withModifiedType(SpaceAroundComponentViolations.ViolationType.SPACE_BOUNDARY_EXCEEDED);
    // The problem is registered first, and it holds the visualization object that the calls below
    // then fill.
    rule.newProblem(finalViolationForProblem)
        .setVisualization(visualization);

    rule.visualizeIssue(finalViolationForProblem, visualization);

    // The target is the first component of the obstacle side's violation, which must have at least
    // one component. The clearance areas of both sides are drawn for this target.
    Entity targetComponent = (Entity) finalViolationForProblem.getComponents()[0];

    // Both sides draw into the same visualization, the boundary side first and then the obstacle
    // side.
    rule.visualizeClearanceArea(targetComponent, boundaryExceeded.violation(), boundaryExceeded.clearanceArea(), visualization);
    rule.visualizeClearanceArea(targetComponent, objectsFound.violation(), objectsFound.clearanceArea(), visualization);
  }

  private void createObstacleProblem(FreeSpaceAroundComponentRule rule,
          Visualization visualization, List<SideViolationResult> obstacleViolations)
  {

    if (obstacleViolations.isEmpty())
    {
      return;
    }

    // merge the violating components of the other sides into the first violation
    RequirementViolation finalViolationForProblem = obstacleViolations.getFirst().violation();
    // Each later side's violating components are collected and added to the running violation. The
    // result of withAddedComponents replaces the running violation.
    for (SideViolationResult obstacleViolationWithData : obstacleViolations.subList(1, obstacleViolations.size()))
    {
      ArrayList<SEntity> obstacles = new ArrayList<>();
      obstacleViolationWithData.violation().getViolatingComponents(obstacles);
      finalViolationForProblem = finalViolationForProblem.withAddedComponents(obstacles);
    }

    // Only an empty description is filled in. One side gets the rule's one-side obstacle text, and
    // two sides get the both-sides text.
    if (finalViolationForProblem.getDescription().isEmpty())
    {
      String description = switch (obstacleViolations.size())
      {
        case 1 -> rule.getOneSideClearanceObstacleDescription();
        default -> rule.getBothSideClearanceObstacleDescription();
      };
      finalViolationForProblem = finalViolationForProblem.withModifiedDescription(description);
    }
    rule.newProblem(finalViolationForProblem)
        .setVisualization(visualization);

    rule.visualizeIssue(finalViolationForProblem, visualization);

    // Each side's clearance area is drawn for that side's own single target entity, not for one
    // shared target.
    for (SideViolationResult obstacleViolationWithData : obstacleViolations)
    {
      rule.visualizeClearanceArea(
          obstacleViolationWithData.violation().getSingleTargetEntity(),
          obstacleViolationWithData.violation(),
          obstacleViolationWithData.clearanceArea(),
          visualization);
    }
  }

}
