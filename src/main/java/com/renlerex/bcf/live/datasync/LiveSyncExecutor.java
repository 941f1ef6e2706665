package com.renlerex.bcf.live.datasync;

import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs sync cycles on one background thread. Each constructed instance registers itself as the
 * shared instance.
 */
public class LiveSyncExecutor {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * The interval between the execution of two BCF live cycles.
     */
    public static final int EXECUTION_INTERVAL_IN_SECONDS = 10;

    /**
     * Null until the first instance is constructed. A later constructor replaces it.
     */
    private static LiveSyncExecutor instance = null;
    /**
     * One thread means cycles never overlap. With fixed delay, the 10 s wait counts from the end
     * of the previous cycle.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private final SyncIssues syncIssues;
    private Runnable syncTask;
    private ScheduledFuture<?> scheduledFuture;

    // Start times of the current and the previous live sync cycle.
    private Date currentLiveSyncCycleStartTime;
    private Date previousLiveSyncCycleStartTime;

    /**
     * Returns singleton instance of the class.
     *
     * @return LiveSyncExecutor
     */
    public synchronized static LiveSyncExecutor getInstance() {
        return instance;
    }

    public static void setInstance(LiveSyncExecutor instance) {
        LiveSyncExecutor.instance = instance;
    }

    /**
     * createSyncIssues is overridable and called here, so an override runs before subclass fields
     * are initialised.
     */
    @SuppressFBWarnings(value = "PCOA_PARTIALLY_CONSTRUCTED_OBJECT_ACCESS", justification = "Done on purpose to allow mocking.")
    public LiveSyncExecutor(BCFAPIConnector connector) {
        this.syncIssues = createSyncIssues(connector);
        LiveSyncExecutor.setInstance(this);
    }

    /**
     * returns current time
     *
     * @return timestamp as Date
     */
    private Date currentTime() {
        return new Date();
    }

    /**
     * Sets current live sync cycle start time.
     *
     * @param currentLiveSyncCycleStartTime timestamp for live sync cycle start time.
     */
    private void setCurrentLiveSyncCycleStartTime(Date currentLiveSyncCycleStartTime) {
        this.currentLiveSyncCycleStartTime = currentLiveSyncCycleStartTime;
    }

    /**
     * Returns current live sync cycle start time.
     *
     * @return execution cycle start time as timestamp
     */
    private Date getCurrentLiveSyncCycleStartTime() {
        // Returns a copy so callers cannot change the stored time.
        return new Date(currentLiveSyncCycleStartTime.getTime());
    }

    /**
     * Sets previous live sync cycle start time.
     *
     * @param previousLiveSyncCycleStartTime date for live sync cycle start time.
     */
    private void setPreviousLiveSyncCycleStartTime(Date previousLiveSyncCycleStartTime) {
        this.previousLiveSyncCycleStartTime = previousLiveSyncCycleStartTime;
    }

    /**
     * Returns previous live sync cycle start time.
     *
     * @return previous execution cycle start time as timestamp.
     */
    public Date getPreviousLiveSyncCycleStartTime() {
        // Fails before the first cycle has run, since the previous start time is only set inside a
        // cycle.
        return new Date(previousLiveSyncCycleStartTime.getTime());
    }

    /**
     * Schedules live sync task at interval of EXECUTION_INTERVAL_IN_SECONDS
     */
    public void start() {
        // Set before scheduling, so the first cycle records this moment as its previous start.
        setCurrentLiveSyncCycleStartTime(currentTime());
        syncTask = new Runnable() {
            @Override
            public void run() {
                if (!syncIssues.isSyncCancelled()) {
                    runSyncCycle();
                } else {
                    logger.info("Syncing has stopped.");
                }
            }

            private void runSyncCycle() {
                try {
                    // The previous time must be shifted before the current one is overwritten.
                    setPreviousLiveSyncCycleStartTime(getCurrentLiveSyncCycleStartTime());
                    setCurrentLiveSyncCycleStartTime(currentTime());
                    DateFormat dateTimeFormat = SMC.getSettings().getUnitSettings().getDateTimeFormat();
                    logger.debug("Syncing issues started at {}", dateTimeFormat.format(System.currentTimeMillis()));

                    syncIssues.synchronizeIssues();

                    logger.debug("Synced issues at {}", dateTimeFormat.format(System.currentTimeMillis()));
                } catch (Exception ex) {
                    logger.error("Syncing issues cycle did not complete successfully. ", ex);
                }
            }
        };
        BCFLiveView.getInstance().startStaleTimer();

        // Initial delay 0 starts the first cycle at once.
        setScheduledFuture(executor.scheduleWithFixedDelay(syncTask, 0, EXECUTION_INTERVAL_IN_SECONDS, TimeUnit.SECONDS));
    }

    /**
     * Stops the scheduled live cycle and cancels any running synchronization.
     */
    public void stop() {
        // This interrupts a running cycle, and the executor accepts no new tasks, so start() on
        // this instance afterwards is rejected.
        executor.shutdownNow();
        // Cancel any existing synchronization.
        syncIssues.setSyncCancelled(true);
        BCFLiveView.getInstance().stopStaleTimer();
    }

    public ScheduledFuture<?> getScheduledLiveSyncTask() {
        return scheduledFuture;
    }

    private void setScheduledFuture(ScheduledFuture<?> scheduledFuture) {
        this.scheduledFuture = scheduledFuture;
    }

    /**
     * Returns true if the live sync cycle is alive.
     *
     * @return true if scheduled task not yet terminated
     */
    public boolean isAlive() {
        // Stays true until stop() was called and any running cycle has finished.
        return !executor.isTerminated();
    }

    /**
     * Provide SyncIssues instance. Extracted for the class to support mocks in testing.
     *
     * @param connector BCFAPIConnector used by instance of SyncIssues.
     * @return new instance of SyncIssues.
     */
    protected SyncIssues createSyncIssues(BCFAPIConnector connector) {
        return new SyncIssues(connector);
    }
}
