package com.valrorio.meridian.internal.util;

/**
 * State of one stage of work: not started, running, then finished, canceled or failed. Once
 * started it stays started, so a stage guarded by {@link #isStarted()} runs at most once.
 */
public class RunningStatus {

    private enum State {
        NOT_STARTED, RUNNING, FINISHED, CANCELED, ERROR
    }

    private State state;
    private Throwable error;

    public RunningStatus() {
        this(false);
    }

    /**
     * @param running true to create the status already running.
     */
    public RunningStatus(boolean running) {
        this.state = running ? State.RUNNING : State.NOT_STARTED;
    }

    /**
     * Any state may move to running, so a stage may be started again after it ends; the old error
     * is dropped.
     */
    public synchronized void start() {
        state = State.RUNNING;
        error = null;
    }

    /**
     * No transition is checked: finish(), cancel() and error() also work on a stage that never
     * started, and then count as started.
     */
    public synchronized void finish() {
        state = State.FINISHED;
    }

    public synchronized void cancel() {
        // Leaves any earlier error in place; only start() clears it.
        state = State.CANCELED;
    }

    public synchronized void error(Throwable throwable) {
        state = State.ERROR;
        error = throwable;
    }

    public synchronized boolean isStarted() {
        return state != State.NOT_STARTED;
    }

    public synchronized boolean isRunning() {
        return state == State.RUNNING;
    }

    /**
     * @return true only when the stage finished; a canceled or failed stage is not done.
     */
    public synchronized boolean isDone() {
        return state == State.FINISHED;
    }

    public synchronized Throwable getError() {
        return error;
    }
}
