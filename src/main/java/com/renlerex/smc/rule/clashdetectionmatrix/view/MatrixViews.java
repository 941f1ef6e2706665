/*
 * Holds one supplier per matrix-related view and passes controller and enabled-state changes on to
 * them. Each supplier starts as a lambda returning null and is replaced through the chained
 * setters, which return this so all views can be configured in one expression. Getters call the
 * supplier on every request rather than caching, so a supplier can hand out a view that is created
 * or swapped later. Every view except the matrix view comes back wrapped in an Optional, which is
 * empty when the supplier yields null.
 */
package com.renlerex.smc.rule.clashdetectionmatrix.view;

import com.renlerex.smc.rule.clashdetectionmatrix.MatrixController;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Contains the different views related to the matrix.
 * This class is just a convenient way of storing some related views.
 *
 */
public final class MatrixViews {
    /**
     * The matrix view getter returns this supplier's result unwrapped, and setController and
     * setEnabled call it without a null check, so a real matrix view supplier must be set before
     * either is used.
     */
    private Supplier<MatrixView> matrixViewSupplier = () -> null;
    private Supplier<RequirementsView> requirementsViewSupplier = () -> null;
    private Supplier<QuickSelectView> quickSelectViewSupplier = () -> null;
    private Supplier<EditMatrixView> editMatrixViewSupplier = () -> null;
    private Supplier<PopupView> popupViewSupplier = () -> null;
    private Supplier<TitleView> titleViewSupplier = () -> null;

    /**
     * Only the matrix, requirements and quick select views take a controller; the edit, popup and
     * title views are left out.
     */
    public void setController(MatrixController controller) {
        getMatrixView().setController(controller);
        getRequirementsView().ifPresent(view -> view.setController(controller));
        getQuickSelectView().ifPresent(view -> view.setController(controller));
    }

    public MatrixViews setEditMatrixViewSupplier(Supplier<EditMatrixView> editMatrixViewSupplier) {
        this.editMatrixViewSupplier = editMatrixViewSupplier;
        return this;
    }

    public MatrixViews setMatrixViewSupplier(Supplier<MatrixView> matrixViewSupplier) {
        this.matrixViewSupplier = matrixViewSupplier;
        return this;
    }

    public MatrixViews setPopupViewSupplier(Supplier<PopupView> popupViewSupplier) {
        this.popupViewSupplier = popupViewSupplier;
        return this;
    }

    public MatrixViews setQuickSelectViewSupplier(Supplier<QuickSelectView> quickSelectViewSupplier) {
        this.quickSelectViewSupplier = quickSelectViewSupplier;
        return this;
    }

    public MatrixViews setRequirementsViewSupplier(Supplier<RequirementsView> requirementsViewSupplier) {
        this.requirementsViewSupplier = requirementsViewSupplier;
        return this;
    }

    public MatrixViews setTitleViewSupplier(Supplier<TitleView> titleViewSupplier) {
        this.titleViewSupplier = titleViewSupplier;
        return this;
    }

    public MatrixView getMatrixView() {
        return matrixViewSupplier.get();
    }

    public Optional<EditMatrixView> getEditMatrixView() {
        return Optional.ofNullable(editMatrixViewSupplier.get());
    }

    public Optional<QuickSelectView> getQuickSelectView() {
        return Optional.ofNullable(quickSelectViewSupplier.get());
    }

    public Optional<RequirementsView> getRequirementsView() {
        return Optional.ofNullable(requirementsViewSupplier.get());
    }

    public Optional<PopupView> getPopupView() {
        return Optional.ofNullable(popupViewSupplier.get());
    }

    public Optional<TitleView> getTitleView() {
        return Optional.ofNullable(titleViewSupplier.get());
    }

    /**
     * Unlike setController, this also reaches the edit view; title and popup views are not
     * toggled.
     */
    public void setEnabled(boolean enabled) {
        matrixViewSupplier.get().setEnabled(enabled);
        getRequirementsView().ifPresent(view -> view.setEnabled(enabled));
        getQuickSelectView().ifPresent(view -> view.setEnabled(enabled));
        getEditMatrixView().ifPresent(view -> view.setEnabled(enabled));
    }
}
