package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.communication.Slide;

import java.util.Optional;
import java.util.Set;

/**
 * A category object that is aggregating {@link Result}s directly and indirectly through sub
 * categories.
 */
public interface ResultCategory {

  /**
   * @return the uniquely identifying name of this category
   */
  public String getUniqueName();

  /**
   * @return the human readable name of this category
   */
  public String getDisplayName();

  /**
   * @return the parent category of this category, or an empty optional in case of the root category
   */
  public Optional<ResultCategory> getParentCategory();

  /**
   * @return the child categories of this category
   */
  public Set<ResultCategory> getChildCategories();

  /**
   * Returns optional slide for the category.
   *
   * @return optional slide for the category, or empty if not set
   */
  public Optional<Slide> getSlide();

  /**
   * Sets the slide to the category. Replaces and returns the value already set if it exists. Using
   * this method is only allowed in a postcheck method, otherwise an exception will be thrown.
   *
   * @param slide slide that to be set as the slide for the category
   * @return previous slide for the category, or empty if not set
   */
  public Optional<Slide> setSlide(Slide slide);

  /**
   * Returns the decision set for this category. If a decision was set individually for one of the
   * associated {@link Result}s or child {@link ResultCategory}s which leads to a conflict
   * between these decisions then this decision is subject to the following configuration:
   *      <table border="2" width="100%" cellpadding="3">
   *     <thead>
   *         <tr><th>The Set Of Decisions</th>
   *         <th>The decision to be returned</th>
   *         </tr>
   *     </thead>
   *     <tbody>
   *         <tr><td>{REJECTED, ...}</td><td>{@link Decision#REJECTED}</td>
   *     <tr><td>{ACCEPTED, UNDEFINED}</td><td>{@link Decision#UNDEFINED}</td>
   *     <tr><td>{ACCEPTED}</td><td>{@link Decision#ACCEPTED}</td>
   *     <tr><td>{UNDEFINED}</td><td>{@link Decision#UNDEFINED}</td>
   *     </tbody>
   * </table>
   *
   * @return decision for this result category
   */
  public Decision getDecision();

  /**
   * Sets the decision for this category.
   * <p> The decisions of the direct and indirect subcategories and the results that correspond to
   * these categories will be changed according to the following decision configuration:
   *      <table border="2" width="100%" cellpadding="3">
   *     <thead>
   *         <tr><th>Sub category or result's decision</th>
   *         <th>Category set decision</th><th>That from subcategory or result's applied
   *         decisions</th>
   *         </tr>
   *     </thead>
   *     <tbody>
   *         <tr><td>{@link Decision#REJECTED}</td><td>{@link Decision#REJECTED}</td><td>
   *         {@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#REJECTED}</td><td>{@link Decision#ACCEPTED}</td><td>
   *         {@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#ACCEPTED}</td><td>{@link Decision#REJECTED}</td><td>
   *         {@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#REJECTED}</td><td>{@link Decision#UNDEFINED}</td><td>
   *         {@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#UNDEFINED}</td><td>{@link Decision#REJECTED}</td><td>
   *         {@link Decision#REJECTED}</td>
   *     <tr><td>{@link Decision#ACCEPTED}</td><td>{@link Decision#ACCEPTED}</td><td>
   *         {@link Decision#ACCEPTED}</td>
   *     <tr><td>{@link Decision#ACCEPTED}</td><td>{@link Decision#UNDEFINED}</td><td>
   *         {@link Decision#ACCEPTED}</td>
   *     <tr><td>{@link Decision#UNDEFINED}</td><td>{@link Decision#ACCEPTED}</td><td>
   *         {@link Decision#ACCEPTED}</td>
   *     <tr><td>{@link Decision#UNDEFINED}</td><td>{@link Decision#UNDEFINED}</td>
   *         <td>{@link Decision#UNDEFINED}</td>
   *     </tbody>
   * </table>
   *
   * @param decision the decision to set for this category
   */
  public void setDecision(Decision decision);

  /**
   * Returns an unmodifiable read-only set of direct {@link Result}s categorized in this category
   * or an empty set.
   *
   * @return set of direct {@link Result}s categorized in this category
   */
  public Set<Result> getResults();

  /**
   * Returns an unmodifiable read-only set of direct or indirect {@link Result}s categorized in this
   * category including categorized {@link Result}s in child categories.
   *
   * @return set of direct or indirect {@link Result}s categorized in this category
   */
  public Set<Result> getAllResults();
}
