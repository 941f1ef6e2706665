/*
 * Hands out one instance of each view for the lifetime of this object. The issues view is built
 * eagerly. The checking and checking-results views are built lazily on first request with
 * double-checked locking, so their construction waits until a caller first needs them.
 */
package com.renlerex.smc.api.impl.views;

import com.renlerex.smc.api.impl.views.checkingresults.CheckingResultsViewImpl;
import com.renlerex.smc.api.ui.views.InternalViews;
import com.renlerex.smc.api.ui.views.checking.CheckingView;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsView;
import com.renlerex.smc.api.ui.views.issues.IssuesView;

import java.lang.invoke.MethodHandles;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalViewsImpl implements InternalViews {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final IssuesView issuesView = new IssuesViewImpl();
    /**
     * The volatile write lets a thread that skips the synchronized block still see a fully
     * constructed view.
     */
    private volatile CheckingView checkingView;
    private volatile CheckingResultsView checkingResultsView;

    @Nonnull
    @Override
    public IssuesView getIssuesView() {
        return issuesView;
    }

    @Nonnull
    @Override
    public CheckingView getCheckingView() {
        if (checkingView == null) {
            // The static logger serves as the lock, shared by both lazy getters and by every
            // instance of this class.
            synchronized (logger) {
                if (checkingView == null) {
                    checkingView = new CheckingViewImpl();
                }
            }
        }

        return checkingView;
    }

    @Nonnull
    @Override
    public CheckingResultsView getCheckingResultsView() {
        if (checkingResultsView == null) {
            synchronized (logger) {
                if (checkingResultsView == null) {
                    checkingResultsView = new CheckingResultsViewImpl();
                }
            }
        }

        return checkingResultsView;
    }
}
