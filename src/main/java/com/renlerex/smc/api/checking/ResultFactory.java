package com.renlerex.smc.api.checking;

import java.util.Collection;
import java.util.ServiceLoader;

/**
 * Factory for creating result objects. The {@link ResultFactory} created by SMC is injected
 * automatically by SMC during checking session.
 * <p>
 * A sample implementation would be:
 * <pre>
 *     {@code private ResultFactory _factory;
 *
 *     protected Rule()
 *     {
 *          _factory = ResultFactory.INSTANCE;
 *     }}
 * </pre>
 *
 */
public interface ResultFactory {

  /**
   * Implementation entry point.
   */
  public static final ResultFactory INSTANCE =
      ServiceLoader.load(ResultFactory.class).iterator().next();

  /**
   * Checks whether a {@link ResultCategory} exists with the given {@code uniqueName} identifier in
   * the {@link ResultCategory} tree defined in the checking session.
   *
   * @param uniqueName The unique identifier of the category to be checked
   *
   * @return {@code true} if a ResultCategory with the given uniqueName identifier was found,
   *         {@code false} otherwise.
   */
  public boolean hasCategory(String uniqueName);

  /**
   * Checks whether a {@link Result} exists with the given {@code uniqueName} identifier in the
   * {@link Result} set defined in the checking session.
   *
   * @param uniqueName The unique identifier of the result to be checked
   *
   * @return {@code true} if a Result with the given uniqueName identifier was found, {@code false}
   *     otherwise.
   */
  public boolean hasResult(String uniqueName);

  /**
   * Creates a {@link ResultCategory} with given {@code uniqueName} and {@code displayName} or if
   * a category exists for the given {@code uniqueName} returns that category if it is a root
   * category. Requests to create a category with given existing {@code uniqueName} but whose display
   * name differs from the original creation request's one will cause an {@link IllegalStateException}.
   * Moreover, requests to create a root category with a {@code uniqueName} that corresponds to a
   * non-root category will cause an {@link IllegalStateException}.
   *
   * @param uniqueName uniqueName identifier that is used to access the created category
   * @param displayName name of the created category
   * @return instance of created category
   */
  public ResultCategory createCategory(String uniqueName, String displayName);

  /**
   * Creates or returns a {@link ResultCategory} with the given {@code uniqueName} and {@code
   * displayName}, and sets it as child of {@code parentCategory}. If the corresponding category
   * exists, then the requested parent category should match the original parent category of that
   * category (if specified on the original creation call), otherwise an
   * {@link IllegalStateException} is thrown.
   *
   * @param uniqueName uniqueName identifier that is used to access the created category. This
   *     value must be different than other created ResultCategory objects and must include the
   *     ancestor's uniqueName + delimiter (like "Ancestor1::Ancestor2::CurrentResultCategory")
   * @param displayName name of the created category
   * @param parentCategory Parent category object for the created ResultCategory.
   * @return instance of created category
   * @throws IllegalStateException if a category already exists with the given uniqueName whose parent
   *         is different than the provided one.
   */
  public ResultCategory createCategory(String uniqueName,
                                       String displayName, ResultCategory parentCategory);

  /**
   * Creates a {@link Result} with provided parameters.
   *
   * @param name name of the result
   * @param description description of the result
   *
   * @return instance of the created result
   */
  public Result create(String name, String description);

  /**
   * Creates a {@link Result} with provided parameters.
   *
   * @param name name of the result
   * @param description description of the result
   * @param category Category to be associated with the result
   *
   * @return instance of the created result.
   */
  public Result create(String name,
                       String description, ResultCategory category);

  /**
   * Creates a {@link Result} with provided parameters.
   * A result should have no more than one category; prefer
   * {@link #create(String, String, ResultCategory)}.
   *
   * @param name name of the result
   * @param description description of the result
   * @param categories Category with a root ResultCategory object (having null parent).
   *
   * @return instance of the created result
   */
  public Result create(String name, String description,
                       Collection<ResultCategory> categories);

}
