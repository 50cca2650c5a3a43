/*
 * Static helpers that send exceptions and warnings to the app logger. handleException reports to
 * the analytics system when one is configured, then logs through logException. logException falls
 * back to printStackTrace when LogSystem has no logger.
 */
package com.cyvotia.app483468.error;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.log.Logger;
import com.cyvotia.app483468.systems.LogSystem;

public final class ErrorHandler {

    public static final void logException(Throwable e) {
        Logger logger = LogSystem.getLogger();
        if (logger != null) {
            logger.error(e.getMessage(), e);
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Logs only the message text, without a stack trace, and does nothing when there is no logger.
     */
    public static final void logSimpleException(String message, Throwable e) {
        Logger logger = LogSystem.getLogger();
        if (logger != null) {
            logger.error(message + ":" + e.getMessage());
        }
    }

    public static final void handleException(Throwable e) {
        if (SystemManager.getInstance().getAnalyticsSystem() != null) {
            SystemManager.getInstance().getAnalyticsSystem().reportError(e);
        }

        logException(e);
    }

    public static final void handleWarning(String msg, Throwable e) {
        // Unlike the error helpers, both warning helpers assume LogSystem already has a logger.
        LogSystem.getLogger().warn(msg, e);
    }

    public static final void handleSimpleWarning(String msg, Throwable e) {
        if (e != null) {
            LogSystem.getLogger().warn(msg + ":" + e.getMessage());
        } else {
            LogSystem.getLogger().warn(msg);
        }
    }
}
