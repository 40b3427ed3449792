/*
 * Keeps process-wide state for the single SecVerify auth page in one eagerly created instance:
 * flags saying a login or bind flow has begun, one action waiting for the page to close, and
 * queued tasks. A caller sets the flags and the action, then closeVerify or the page's close path
 * reaches resetVerifyState, and runTasks clears the flags and flushes the queue.
 */
package app.login;

import com.mob.secverify.SecVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates the single SecVerify auth page between the one-key login and one-key bind flows:
 * which flow started, a one-shot action for when the page has closed, and queued tasks.
 */
public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private boolean loginPageOpened;
    private boolean forBind;
    private Runnable onClosed;
    private final List<Runnable> tasks = new ArrayList<>();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void setLoginPageOpened(boolean opened) {
        loginPageOpened = opened;
    }

    public void setForBindFlag(boolean bind) {
        forBind = bind;
    }

    public boolean isStarted() {
        return loginPageOpened || forBind;
    }

    /** True when no auth page is open. */
    public boolean canVerify() {
        return SecVerify.getAuthPageActivity() == null;
    }

    public void setOnClosedListener(Runnable action) {
        onClosed = action;
    }

    /** Closes the auth page; its close callback runs the pending action. No page: runs it now. */
    public void closeVerify() {
        if (canVerify()) {
            resetVerifyState();
        } else {
            SecVerify.finishOAuthPage();
        }
    }

    /** The auth page has closed (or verify failed): runs and clears the pending action. */
    public void resetVerifyState() {
        Runnable action = onClosed;
        // Cleared before running, so an action that sets a new close action keeps it, and a nested
        // call cannot run the same action twice.
        onClosed = null;
        if (action != null) {
            action.run();
        }
    }

    public void addTask(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; the started flags are cleared first so a next flow can start. */
    public void runTasks() {
        loginPageOpened = false;
        forBind = false;
        // Runs a copy after clearing, so tasks added while running wait for the next call instead
        // of changing the list being looped over.
        List<Runnable> run = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable task : run) {
            task.run();
        }
    }

    /**
     * Drops the pending action and the tasks without running them, then closes any open page.
     */
    public void release() {
        onClosed = null;
        tasks.clear();
        loginPageOpened = false;
        forBind = false;
        SecVerify.finishOAuthPage();
    }
}
