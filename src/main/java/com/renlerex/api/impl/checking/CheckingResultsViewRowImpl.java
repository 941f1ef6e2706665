package com.renlerex.api.impl.checking;

import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

/**
 * Implementation of the public API {@link CheckingResultsViewRow} interface.
 *
 */
public class CheckingResultsViewRowImpl implements CheckingResultsViewRow {

  /**
   * A row is either a result row (optionally with a component) or a category row, never both.
   * Unset fields stay null and reach callers only as empty Optionals.
   */
  private final Result result;
  private final Component component;
  private final ResultCategory category;

  /**
   * Creates a Result row.
   *
   * @param result The Result in the row. Cannot be null.
   */
  public CheckingResultsViewRowImpl(Result result) {
    Objects.requireNonNull(result);
    this.result = result;
    this.component = null;
    this.category = null;
  }

  /**
   * Creates a result row.
   *
   * @param result The result in the row. Cannot be null.
   * @param component The component in the row. Cannot be null.
   */
  public CheckingResultsViewRowImpl(Result result, Component component) {
    Objects.requireNonNull(result);
    this.result = result;
    // The component is not null-checked, so passing null gives a row equal to one built with the
    // one-argument constructor.
    this.component = component;
    this.category = null;
  }

  /**
   * Creates a category row.
   *
   * @param category The category in the row. Cannot be null.
   */
  public CheckingResultsViewRowImpl(ResultCategory category) {
    Objects.requireNonNull(category);
    this.result = null;
    this.component = null;
    this.category = category;
  }

  @Override
  public Optional<Result> getResult() {
    return Optional.ofNullable(result);
  }

  @Override
  public Optional<ResultCategory> getResultCategory() {
    return Optional.ofNullable(category);
  }

  @Override
  public Optional<Component> getComponent() {
    return Optional.ofNullable(component);
  }

  @Override
  public Optional<Slide> getSlide() {
    // A result-with-component row uses that component's entry in the result's slide map. A missing
    // entry gives empty and does not fall back to the result's own slide.
    if (result != null && component != null) {
      return Optional.ofNullable(result.getComponentSlides().get(component));
    } else if (category != null) {
      return category.getSlide();
    } else if (result != null) {
      return result.getSlide();
    } else {
      return Optional.empty();
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so rows built separately from the same
    // objects match as set or map keys.
    return Objects.hash(component, result, category);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CheckingResultsViewRowImpl)) {
      return false;
    }
    CheckingResultsViewRowImpl other = (CheckingResultsViewRowImpl) obj;
    return Objects.equals(component, other.component)
        && Objects.equals(result, other.result)
        && Objects.equals(category, other.category);
  }

  /**
   * Determines appropriate ProblemStateInterface for the incoming row. The current
   * implementation has the current approach:
   * <br />
   * 1. Component (in component query, also query columns)<br />
   * 2. Category (App row)<br />
   * 3. Result (App row)<br />
   * The current approach might not be optimal because works correctly only with
   * asumption that incoming row is CheckingResultsViewRow but there are also different
   * rows like FileLoadingError etc which share the same interface.
   *
   * @param row The row to convert.
   * @return Returns ProblemStateInterface matching to a row.
   * @throws IllegalArgumentException Thrown if incoming row is not proper type
   *                                  (AppRow/CheckingResultsViewRow).
   */
  public static ProblemStateInterface getPsiFromRow(CheckingResultsViewRow row) {
    // Rows are read only through the interface getters, so any row implementation works as long as
    // its objects are the core wrappers tested below.
    final Result result = row.getResult().orElse(null);
    final ResultCategory category = row.getResultCategory().orElse(null);
    final Component component = row.getComponent().orElse(null);

    // Default product row
    if (result instanceof SMCResultWrapper && component instanceof IComponent) {
      final Problem problem = ((SMCResultWrapper) result).getCoreProblem();

      final IComponent iComponent = (IComponent) component;

      // The component is matched by equals. If no state of the problem involves it, the loop ends
      // and the exception below is thrown instead of returning the problem.
      for (ComponentProblemState state : problem.getComponentProblemStates()) {
        if (state.getComponent().equals(iComponent)) {
          return state;
        }
      }
    } else {

      // The category is tested before the result. Rows built by the constructors here never carry
      // both.
      if (category instanceof SMCResultCategoryWrapper) {
        return ((SMCResultCategoryWrapper) category).getCoreCategory();
      } else if (result instanceof SMCResultWrapper) {
        return ((SMCResultWrapper) result).getCoreProblem();
      }
    }

    throw new IllegalArgumentException("Incoming row was not of proper type. It was " + row.getClass());
  }

  /**
   * Creates a {@link CheckingResultsViewRow} for the given problem, category or component state.
   *
   * @param psi must not be null.
   * @return A row of the correct type, based on the class of {@code psi}. Will never be null.
   * @throws IllegalArgumentException If {@code psi} is not of a recognized type.
   */
  @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "instanceof checks are fine in these.")
  public static CheckingResultsViewRow getRowFromPsi(ProblemStateInterface psi) {

    // This is the inverse of getPsiFromRow: Problem gives a result row, ProblemCategory a category
    // row, and ComponentProblemState a result-plus-component row.
    if (psi instanceof Problem) {
      final Problem problem = (Problem) psi;
      return CheckingResultsViewRow.create(problem.getApiCheckingResult());
    }

    if (psi instanceof ProblemCategory) {
      final ProblemCategory category = (ProblemCategory) psi;
      return CheckingResultsViewRow.create(category.getApiCategory());
    }

    if (psi instanceof ComponentProblemState) {
      final ComponentProblemState problemState = (ComponentProblemState) psi;
      final Problem problem = problemState.getProblem();
      final IComponent component = problemState.getComponent();

      return CheckingResultsViewRow.create(problem.getApiCheckingResult(), component);
    }

    throw new IllegalArgumentException("Incoming PSI was not of proper type. It was "
            + psi.getClass());
  }
}
