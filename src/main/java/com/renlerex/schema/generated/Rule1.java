/*
 * Holds the settings of one rule: target and obstacle filter lists, six flags that start true,
 * horizontal, vertical and volume tolerances, and four optional exception objects, all read and
 * written as JSON by Jackson. Defaults come from the field initializers. Jackson builds the object
 * with the no-argument constructor before calling setters, so any key the input omits keeps its
 * default, while a key given as null overwrites the default with null. Each field can be set
 * through a chaining method returning this or through a bean setter. equals, hashCode and toString
 * cover all fifteen fields in one order.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Fixes the key order Jackson writes: the two lists, then the flags and tolerances, then the four
 * exception objects, however the fields were set.
 */
@JsonPropertyOrder({
  Rule1.JSON_PROPERTY_TARGETS,
  Rule1.JSON_PROPERTY_OBSTACLES,
  Rule1.JSON_PROPERTY_DUPLICATE,
  Rule1.JSON_PROPERTY_INSIDE,
  Rule1.JSON_PROPERTY_OVERLAPPING,
  Rule1.JSON_PROPERTY_HORIZONTAL_TOLERANCE,
  Rule1.JSON_PROPERTY_VERTICAL_TOLERANCE,
  Rule1.JSON_PROPERTY_IGNORE_IN_SAME_SYSTEM,
  Rule1.JSON_PROPERTY_IGNORE_IN_SAME_LAYER,
  Rule1.JSON_PROPERTY_USE_VOLUME_TOLERANCE,
  Rule1.JSON_PROPERTY_VOLUME_TOLERANCE,
  Rule1.JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_WALL_EXCEPTION,
  Rule1.JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_SLAB_EXCEPTION,
  Rule1.JSON_PROPERTY_LIGHT_FIXTURE_THROUGH_CEILING_EXCEPTION,
  Rule1.JSON_PROPERTY_AIR_TERMINAL_WHOSE_FACE_MATCHES_WALL_EXCEPTION
})

public class Rule1 {
  public static final String JSON_PROPERTY_TARGETS = "targets";
  // Each Rule1 gets its own empty ArrayList from this initializer, so addTargetsItem works right
  // after construction and no two rules share a default list.
  private List<ClassAndPropertyFilterElement> targets = new ArrayList<>();

  public static final String JSON_PROPERTY_OBSTACLES = "obstacles";
  // Follows the same pattern as targets: a fresh empty list per instance, replaced wholesale by
  // obstacles(...) or setObstacles(...).
  private List<ClassAndPropertyFilterElement> obstacles = new ArrayList<>();

  public static final String JSON_PROPERTY_DUPLICATE = "duplicate";
  // duplicate, inside, overlapping, ignoreInSameSystem, ignoreInSameLayer and useVolumeTolerance
  // all start true. A rule read from JSON with none of these keys has all six on, and only an
  // explicit false or null changes one.
  private Boolean duplicate = true;

  public static final String JSON_PROPERTY_INSIDE = "inside";
  private Boolean inside = true;

  public static final String JSON_PROPERTY_OVERLAPPING = "overlapping";
  private Boolean overlapping = true;

  public static final String JSON_PROPERTY_HORIZONTAL_TOLERANCE = "horizontalTolerance";
  // horizontalTolerance and verticalTolerance start at 0.01, and volumeTolerance starts at 0.001.
  // As boxed Doubles they are stored exactly as passed to their setters, including negative
  // numbers, NaN or null.
  private Double horizontalTolerance = 0.01;

  public static final String JSON_PROPERTY_VERTICAL_TOLERANCE = "verticalTolerance";
  private Double verticalTolerance = 0.01;

  public static final String JSON_PROPERTY_IGNORE_IN_SAME_SYSTEM = "ignoreInSameSystem";
  private Boolean ignoreInSameSystem = true;

  public static final String JSON_PROPERTY_IGNORE_IN_SAME_LAYER = "ignoreInSameLayer";
  private Boolean ignoreInSameLayer = true;

  public static final String JSON_PROPERTY_USE_VOLUME_TOLERANCE = "useVolumeTolerance";
  private Boolean useVolumeTolerance = true;

  public static final String JSON_PROPERTY_VOLUME_TOLERANCE = "volumeTolerance";
  private Double volumeTolerance = 0.001;

  public static final String JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_WALL_EXCEPTION = "ductOrPipeThroughWallException";
  // The four exception objects have no initializer and stay null unless set, so code reading them
  // must handle null. Under USE_DEFAULTS, whether a null one appears in output follows the
  // mapper's or class's default inclusion setting.
  private Rule1DuctOrPipeThroughWallException ductOrPipeThroughWallException;

  public static final String JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_SLAB_EXCEPTION = "ductOrPipeThroughSlabException";
  private Rule1DuctOrPipeThroughSlabException ductOrPipeThroughSlabException;

  public static final String JSON_PROPERTY_LIGHT_FIXTURE_THROUGH_CEILING_EXCEPTION = "lightFixtureThroughCeilingException";
  private Rule1LightFixtureThroughCeilingException lightFixtureThroughCeilingException;

  public static final String JSON_PROPERTY_AIR_TERMINAL_WHOSE_FACE_MATCHES_WALL_EXCEPTION = "airTerminalWhoseFaceMatchesWallException";
  private Rule1AirTerminalWhoseFaceMatchesWallException airTerminalWhoseFaceMatchesWallException;

  // Leaves every field at its initializer value. This is the constructor Jackson uses before
  // applying setters, since the class declares no other.
  public Rule1() { 
  }

  public Rule1 targets(List<ClassAndPropertyFilterElement> targets) {
    // Stores the given list reference itself, not a copy, so later edits to the caller's list
    // change this rule and its equals and hashCode. Passing null leaves targets null until
    // addTargetsItem recreates it.
    this.targets = targets;
    return this;
  }

  public Rule1 addTargetsItem(ClassAndPropertyFilterElement targetsItem) {
    // Restores an empty list when targets was set to null, so the add never dereferences null. If
    // the stored list does not support add, as with List.of or Arrays.asList, the add throws
    // UnsupportedOperationException.
    if (this.targets == null) {
      this.targets = new ArrayList<>();
    }
    this.targets.add(targetsItem);
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_TARGETS)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public List<ClassAndPropertyFilterElement> getTargets() {
    // Returns the live list rather than a copy, so adding to or clearing the result changes this
    // rule directly.
    return targets;
  }


  @JsonProperty(JSON_PROPERTY_TARGETS)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setTargets(List<ClassAndPropertyFilterElement> targets) {
    this.targets = targets;
  }


  public Rule1 obstacles(List<ClassAndPropertyFilterElement> obstacles) {
    this.obstacles = obstacles;
    return this;
  }

  public Rule1 addObstaclesItem(ClassAndPropertyFilterElement obstaclesItem) {
    // Uses the same null recovery as addTargetsItem: after obstacles(null) or setObstacles(null),
    // the first add starts a fresh ArrayList holding just that element.
    if (this.obstacles == null) {
      this.obstacles = new ArrayList<>();
    }
    this.obstacles.add(obstaclesItem);
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_OBSTACLES)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public List<ClassAndPropertyFilterElement> getObstacles() {
    return obstacles;
  }


  @JsonProperty(JSON_PROPERTY_OBSTACLES)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setObstacles(List<ClassAndPropertyFilterElement> obstacles) {
    this.obstacles = obstacles;
  }


  // Chaining form of setDuplicate. For example, new Rule1().duplicate(false).inside(false) turns
  // off two of the six default-true flags in one expression.
  public Rule1 duplicate(Boolean duplicate) {
    this.duplicate = duplicate;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_DUPLICATE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Boolean getDuplicate() {
    // Returns the boxed value. After setDuplicate(null) it is null, and unboxing it into a boolean
    // then throws NullPointerException.
    return duplicate;
  }


  @JsonProperty(JSON_PROPERTY_DUPLICATE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setDuplicate(Boolean duplicate) {
    this.duplicate = duplicate;
  }


  public Rule1 inside(Boolean inside) {
    this.inside = inside;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_INSIDE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Boolean getInside() {
    return inside;
  }


  @JsonProperty(JSON_PROPERTY_INSIDE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setInside(Boolean inside) {
    this.inside = inside;
  }


  public Rule1 overlapping(Boolean overlapping) {
    this.overlapping = overlapping;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_OVERLAPPING)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Boolean getOverlapping() {
    return overlapping;
  }


  @JsonProperty(JSON_PROPERTY_OVERLAPPING)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setOverlapping(Boolean overlapping) {
    this.overlapping = overlapping;
  }


  public Rule1 horizontalTolerance(Double horizontalTolerance) {
    // Accepts null, which replaces the 0.01 default. An equals check against a fresh Rule1 then
    // fails, because Objects.equals(null, 0.01) is false.
    this.horizontalTolerance = horizontalTolerance;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_HORIZONTAL_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Double getHorizontalTolerance() {
    return horizontalTolerance;
  }


  // Jackson calls this for the horizontalTolerance key. A JSON integer such as 1 binds to the
  // Double parameter as 1.0.
  @JsonProperty(JSON_PROPERTY_HORIZONTAL_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setHorizontalTolerance(Double horizontalTolerance) {
    this.horizontalTolerance = horizontalTolerance;
  }


  public Rule1 verticalTolerance(Double verticalTolerance) {
    this.verticalTolerance = verticalTolerance;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_VERTICAL_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Double getVerticalTolerance() {
    return verticalTolerance;
  }


  @JsonProperty(JSON_PROPERTY_VERTICAL_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setVerticalTolerance(Double verticalTolerance) {
    this.verticalTolerance = verticalTolerance;
  }


  public Rule1 ignoreInSameSystem(Boolean ignoreInSameSystem) {
    this.ignoreInSameSystem = ignoreInSameSystem;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_IGNORE_IN_SAME_SYSTEM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Boolean getIgnoreInSameSystem() {
    return ignoreInSameSystem;
  }


  @JsonProperty(JSON_PROPERTY_IGNORE_IN_SAME_SYSTEM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setIgnoreInSameSystem(Boolean ignoreInSameSystem) {
    this.ignoreInSameSystem = ignoreInSameSystem;
  }


  public Rule1 ignoreInSameLayer(Boolean ignoreInSameLayer) {
    this.ignoreInSameLayer = ignoreInSameLayer;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_IGNORE_IN_SAME_LAYER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Boolean getIgnoreInSameLayer() {
    return ignoreInSameLayer;
  }


  @JsonProperty(JSON_PROPERTY_IGNORE_IN_SAME_LAYER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setIgnoreInSameLayer(Boolean ignoreInSameLayer) {
    this.ignoreInSameLayer = ignoreInSameLayer;
  }


  public Rule1 useVolumeTolerance(Boolean useVolumeTolerance) {
    this.useVolumeTolerance = useVolumeTolerance;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_USE_VOLUME_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Boolean getUseVolumeTolerance() {
    return useVolumeTolerance;
  }


  @JsonProperty(JSON_PROPERTY_USE_VOLUME_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setUseVolumeTolerance(Boolean useVolumeTolerance) {
    this.useVolumeTolerance = useVolumeTolerance;
  }


  public Rule1 volumeTolerance(Double volumeTolerance) {
    // Independent of useVolumeTolerance: setting one never changes the other, and this value stays
    // stored while that flag is false.
    this.volumeTolerance = volumeTolerance;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_VOLUME_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Double getVolumeTolerance() {
    return volumeTolerance;
  }


  @JsonProperty(JSON_PROPERTY_VOLUME_TOLERANCE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setVolumeTolerance(Double volumeTolerance) {
    this.volumeTolerance = volumeTolerance;
  }


  public Rule1 ductOrPipeThroughWallException(Rule1DuctOrPipeThroughWallException ductOrPipeThroughWallException) {
    // Stores the exception object by reference, so later changes to that object show in this
    // rule's equals, hashCode and toString.
    this.ductOrPipeThroughWallException = ductOrPipeThroughWallException;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_WALL_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Rule1DuctOrPipeThroughWallException getDuctOrPipeThroughWallException() {
    return ductOrPipeThroughWallException;
  }


  @JsonProperty(JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_WALL_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setDuctOrPipeThroughWallException(Rule1DuctOrPipeThroughWallException ductOrPipeThroughWallException) {
    this.ductOrPipeThroughWallException = ductOrPipeThroughWallException;
  }


  public Rule1 ductOrPipeThroughSlabException(Rule1DuctOrPipeThroughSlabException ductOrPipeThroughSlabException) {
    this.ductOrPipeThroughSlabException = ductOrPipeThroughSlabException;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_SLAB_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Rule1DuctOrPipeThroughSlabException getDuctOrPipeThroughSlabException() {
    return ductOrPipeThroughSlabException;
  }


  @JsonProperty(JSON_PROPERTY_DUCT_OR_PIPE_THROUGH_SLAB_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setDuctOrPipeThroughSlabException(Rule1DuctOrPipeThroughSlabException ductOrPipeThroughSlabException) {
    this.ductOrPipeThroughSlabException = ductOrPipeThroughSlabException;
  }


  public Rule1 lightFixtureThroughCeilingException(Rule1LightFixtureThroughCeilingException lightFixtureThroughCeilingException) {
    this.lightFixtureThroughCeilingException = lightFixtureThroughCeilingException;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_LIGHT_FIXTURE_THROUGH_CEILING_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Rule1LightFixtureThroughCeilingException getLightFixtureThroughCeilingException() {
    return lightFixtureThroughCeilingException;
  }


  @JsonProperty(JSON_PROPERTY_LIGHT_FIXTURE_THROUGH_CEILING_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setLightFixtureThroughCeilingException(Rule1LightFixtureThroughCeilingException lightFixtureThroughCeilingException) {
    this.lightFixtureThroughCeilingException = lightFixtureThroughCeilingException;
  }


  public Rule1 airTerminalWhoseFaceMatchesWallException(Rule1AirTerminalWhoseFaceMatchesWallException airTerminalWhoseFaceMatchesWallException) {
    this.airTerminalWhoseFaceMatchesWallException = airTerminalWhoseFaceMatchesWallException;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_AIR_TERMINAL_WHOSE_FACE_MATCHES_WALL_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Rule1AirTerminalWhoseFaceMatchesWallException getAirTerminalWhoseFaceMatchesWallException() {
    return airTerminalWhoseFaceMatchesWallException;
  }


  @JsonProperty(JSON_PROPERTY_AIR_TERMINAL_WHOSE_FACE_MATCHES_WALL_EXCEPTION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setAirTerminalWhoseFaceMatchesWallException(Rule1AirTerminalWhoseFaceMatchesWallException airTerminalWhoseFaceMatchesWallException) {
    this.airTerminalWhoseFaceMatchesWallException = airTerminalWhoseFaceMatchesWallException;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Two rules are equal only when all fifteen fields match under Objects.equals, which treats
    // two nulls as equal and compares the lists element by element in order.
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of a subclass never equals a plain Rule1, even with
    // identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Rule1 rule1 = (Rule1) o;
    // The tolerances compare with Double.equals, which works on bit patterns: 0.0 and -0.0 are
    // unequal and two NaN values are equal, unlike with ==. The chain stops at the first mismatch.
    return Objects.equals(this.targets, rule1.targets) &&
        Objects.equals(this.obstacles, rule1.obstacles) &&
        Objects.equals(this.duplicate, rule1.duplicate) &&
        Objects.equals(this.inside, rule1.inside) &&
        Objects.equals(this.overlapping, rule1.overlapping) &&
        Objects.equals(this.horizontalTolerance, rule1.horizontalTolerance) &&
        Objects.equals(this.verticalTolerance, rule1.verticalTolerance) &&
        Objects.equals(this.ignoreInSameSystem, rule1.ignoreInSameSystem) &&
        Objects.equals(this.ignoreInSameLayer, rule1.ignoreInSameLayer) &&
        Objects.equals(this.useVolumeTolerance, rule1.useVolumeTolerance) &&
        Objects.equals(this.volumeTolerance, rule1.volumeTolerance) &&
        Objects.equals(this.ductOrPipeThroughWallException, rule1.ductOrPipeThroughWallException) &&
        Objects.equals(this.ductOrPipeThroughSlabException, rule1.ductOrPipeThroughSlabException) &&
        Objects.equals(this.lightFixtureThroughCeilingException, rule1.lightFixtureThroughCeilingException) &&
        Objects.equals(this.airTerminalWhoseFaceMatchesWallException, rule1.airTerminalWhoseFaceMatchesWallException);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields as equals, so equal rules hash alike. Lists hash by content,
    // so adding a target to a rule already held in a HashSet changes its hash and the set can no
    // longer find it.
    return Objects.hash(targets, obstacles, duplicate, inside, overlapping, horizontalTolerance, verticalTolerance, ignoreInSameSystem, ignoreInSameLayer, useVolumeTolerance, volumeTolerance, ductOrPipeThroughWallException, ductOrPipeThroughSlabException, lightFixtureThroughCeilingException, airTerminalWhoseFaceMatchesWallException);
  }


  @Override
  public String toString() {
    // Prints one line per field in the JSON key order. For a fresh Rule1 the lines include
    // duplicate: true and volumeTolerance: 0.001, and the four exception lines show null.
    StringBuilder sb = new StringBuilder();
    sb.append("class Rule1 {\n");
    
    sb.append("    targets: ").append(toIndentedString(targets)).append("\n");
    sb.append("    obstacles: ").append(toIndentedString(obstacles)).append("\n");
    sb.append("    duplicate: ").append(toIndentedString(duplicate)).append("\n");
    sb.append("    inside: ").append(toIndentedString(inside)).append("\n");
    sb.append("    overlapping: ").append(toIndentedString(overlapping)).append("\n");
    sb.append("    horizontalTolerance: ").append(toIndentedString(horizontalTolerance)).append("\n");
    sb.append("    verticalTolerance: ").append(toIndentedString(verticalTolerance)).append("\n");
    sb.append("    ignoreInSameSystem: ").append(toIndentedString(ignoreInSameSystem)).append("\n");
    sb.append("    ignoreInSameLayer: ").append(toIndentedString(ignoreInSameLayer)).append("\n");
    sb.append("    useVolumeTolerance: ").append(toIndentedString(useVolumeTolerance)).append("\n");
    sb.append("    volumeTolerance: ").append(toIndentedString(volumeTolerance)).append("\n");
    // Nested exception objects can print over several lines. toIndentedString shifts their
    // continuation lines right by four spaces so they stay under this label.
    sb.append("    ductOrPipeThroughWallException: ").append(toIndentedString(ductOrPipeThroughWallException)).append("\n");
    sb.append("    ductOrPipeThroughSlabException: ").append(toIndentedString(ductOrPipeThroughSlabException)).append("\n");
    sb.append("    lightFixtureThroughCeilingException: ").append(toIndentedString(lightFixtureThroughCeilingException)).append("\n");
    sb.append("    airTerminalWhoseFaceMatchesWallException: ").append(toIndentedString(airTerminalWhoseFaceMatchesWallException)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text null rather than calling toString on null, which would throw
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    // A list printing as [a, b] contains no newline and passes through unchanged. A nested value
    // printing over three lines has its second and third lines each gain four leading spaces.
    return o.toString().replace("\n", "\n    ");
  }

}
