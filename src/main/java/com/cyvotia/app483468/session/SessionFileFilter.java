/*
 * Accepts names that start with session_, except the exact name session_download; for example
 * session_42 passes while session_download is rejected.
 */
package com.cyvotia.app483468.session;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The session records SessionQueue restores: the files named "session_" + id, except the
 * download record, which NewDownload keeps for itself (sent or not) and never re-queues.
 */
public class SessionFileFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {
        return name.startsWith("session_") && !name.equals("session_download");
    }
}
