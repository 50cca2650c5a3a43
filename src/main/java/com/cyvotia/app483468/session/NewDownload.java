/*
 * Download session meant to be reported once: destroy stores a sent flag in its data and saves it,
 * after which shouldSend returns false.
 */
package com.cyvotia.app483468.session;

import android.content.Context;

public class NewDownload extends Session {
    public NewDownload() {
        super("download", SessionType.DOWNLOAD);
    }

    @Override
    public boolean shouldSend() {
        // Only the presence of the key counts, not its value.
        return !data.containsKey("sent");
    }

    @Override
    public boolean destroy(Context context) throws Exception {
        data.put("sent", "true");
        save(context);
        return false;
    }
}
