package com.renlerex.api.impl.checking;

import com.renlerex.smc.api.checking.Decision;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Implementation of the {@link ResultCategory} for the API.
 *
 */
@ExtensionInterface
public final class SMCResultCategory implements ResultCategory {

  /**
   * Maximum number of the parent category tree should contain.
   */
  public static final int MAX_PARENT_CATEGORIES = 64;

  private final String uniqueName;
  private final String displayName;
  private final Optional<ResultCategory> parentCategory;
  private final Set<ResultCategory> childCategories;

  /**
   * Creates a result category with the given parent.
   *
   * @param uniqueName A unique programmatic name for the category.
   * @param displayName The user-visible name of the category.
   * @param parent The parent category, or null if none.
   */
  public SMCResultCategory(String uniqueName, String displayName, ResultCategory parent) {
    this.uniqueName = uniqueName;
    this.displayName = displayName;
    parentCategory = Optional.ofNullable(parent);
    childCategories = new HashSet<>();
    // Runs only after every field is assigned, because adding to the parent's HashSet calls
    // hashCode, which reads uniqueName. Parents of other ResultCategory types are not told about
    // the child.
    if (parent instanceof SMCResultCategory) {
      ((SMCResultCategory) parent).addChildCategory(this);
    }
  }

  /**
   * Creates a result category without a parent.
   *
   * @param uniqueName A unique programmatic name for the category.
   * @param displayName The user-visible name of the category.
   */
  public SMCResultCategory(String uniqueName, String displayName) {
    // Without a parent, nothing is registered anywhere.
    this.uniqueName = uniqueName;
    this.displayName = displayName;
    parentCategory = Optional.empty();
    childCategories = new HashSet<>();
  }

  @Override
  public String getUniqueName() {
    return uniqueName;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public Optional<ResultCategory> getParentCategory() {
    return parentCategory;
  }

  /**
   * Returns the child categories for this category.
   *
   * @return The children, or an empty set. Never returns null.
   */
  public Set<ResultCategory> getChildCategories() {
    // Returns the live set, so children created later under this category appear in it.
    return childCategories;
  }

  /**
   * Adds a child category.
   *
   * @param category The category, must not be null.
   * @return true if the category was added, false if an identical instance (see {@link Set}) was already added.
   */
  @SuppressWarnings("UnusedReturnValue")
  private boolean addChildCategory(ResultCategory category) {
    // Because equality is by unique name, a second child with the same unique name is not added
    // and the first instance stays.
    return childCategories.add(category);
  }

  @Override
  public int hashCode() {
    // Uses only uniqueName, consistent with equals.
    return Objects.hash(uniqueName);
  }

  @Override
  @SuppressFBWarnings(value = "NSE_NON_SYMMETRIC_EQUALS", justification = "We only check that the equality is according to the interface, not the implementation.")
  public boolean equals(Object obj) {
    // Compares against any ResultCategory by unique name, so a category of another implementation
    // with the same name counts as equal to this one.
    if (!(obj instanceof ResultCategory)) {
      return false;
    }
    ResultCategory other = (ResultCategory) obj;
    return Objects.equals(uniqueName, other.getUniqueName());
  }

  @Override
  public Optional<Slide> getSlide() {
    throw new UnsupportedOperationException("getSlide cannot be called before checking results have been registered.");
  }

  public Optional<Slide> setSlide(Slide slide) {
    throw new UnsupportedOperationException("setSlide cannot be called before checking results have been registered.");
  }

  /**
   * Before registration the decision is always UNDEFINED, and the slide and result accessors throw
   * UnsupportedOperationException.
   */
  public Decision getDecision() {
    return Decision.UNDEFINED;
  }

  public void setDecision(Decision decision) {
    throw new UnsupportedOperationException("setDecision cannot be called before checking results have been registered.");
  }

  public Set<Result> getResults() {
    throw new UnsupportedOperationException("setSlide cannot be called before checking results have been registered.");
  }

  @Override
  public Set<Result> getAllResults() {
    throw new UnsupportedOperationException("setSlide cannot be called before checking results have been registered.");
  }
}
