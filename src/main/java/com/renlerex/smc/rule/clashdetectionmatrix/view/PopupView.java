package com.renlerex.smc.rule.clashdetectionmatrix.view;

import com.renlerex.resource.Resource;

import java.awt.Component;
import java.util.Optional;

/**
 * Abstracts a view providing some generic functionality to be used in some special cases.
 * For normal handling of e.g. errors in the matrix, use the regular view components.
 *
 */
public interface PopupView
{
    /**
     * Request file to read matrix from
     */
    default Optional<Resource> askOpenMatrixExcelFile( Component ancestor )
    {
        // The default behaves as if no file was chosen.
        return Optional.empty();
    }

    /**
     * Request file to save matrix to
     *
     * @param ancestor Ancestor component for centering the dialog. Implementation may ignore this parameter.
     * @param suggested Suggested save file name
     */
    default Optional<Resource> askSaveMatrixExcelFile( Component ancestor, Resource suggested )
    {
        return Optional.empty();
    }

    /**
     * Show an error message. If an error occurs under import / export a retry is allowed. The user can also cancel
     * the operation.
     *
     * @returns an option for how the user wants to respond based on the error message
     *
     * @param ancestor Ancestor component for centering the dialog. Implementation may ignore this parameter.
     */
    default ErrorMessageOption showErrorMessageWithRetry( Component ancestor, String errorHeading, String errorMessage )
    {
        // Defaulting to CANCEL means a view that does not override this never asks for a retry.
        return ErrorMessageOption.CANCEL;
    }

    /**
     * No-op by default, so the error is silently dropped unless an implementation shows it.
     */
    default void showErrorMessage( Component ancestor, String errorHeading, String message )
    {

    }

    enum ErrorMessageOption
    {
        CANCEL,
        RETRY;
    }
}
