package com.renlerex.smp;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.annotation.Nullable;

/**
 * The result of checking for available seats for a specific user.
 *
 * In case no seats are available, the {@link #errorMessage} describes the issue to the user.
 */
@ExtensionInterface
public class SeatCheckResult
{
    private final boolean available;

    /**
     * Error message to be shown to the user if no seat is available.
     */
    private final String errorMessage;

    /**
     * Error code that identifies the issue
     */
    private final String errorCode;

    /**
     * Private, so instances come only from success() and failure(). A successful result therefore
     * always has a null message and code.
     */
    private SeatCheckResult(boolean available, String errorMessage, String errorCode)
    {
        this.available = available;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    /**
     * Creates a successful SeatCheckResult
     * @return SeatCheckResult which contains information about seat status
     */
    public static SeatCheckResult success()
    {
        return new SeatCheckResult(true, null, null);
    }

    /**
     * Creates a failed SeatCheckResult
     * @param error The error message to be shown to the user
     * @param errorCode The error code identifying the issue that occurred
     * @return SeatCheckResult which contains information about seat status
     */
    public static SeatCheckResult failure(String error, String errorCode)
    {
        // Neither argument is checked, so a failure may carry a null message or code.
        return new SeatCheckResult(false, error, errorCode);
    }

    public boolean isAvailable()
    {
        return available;
    }

    @Nullable
    public String getErrorMessage()
    {
        return errorMessage;
    }

    @Nullable
    public String getErrorCode()
    {
        return errorCode;
    }

    /**
     * Returns <code>true</code> if the error code identifies that there is no free seats for the user.
     *
     * @return <code>true</code> if there are no free seats available upon failing.
     */
    public boolean isNoFreeLicensesError()
    {
        // Constant-first equals returns false for the null code of a success. The match is exact
        // and case-sensitive.
        return "NOFREELICENSES".equals(errorCode);
    }
}
