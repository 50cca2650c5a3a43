/*
 * Sends a Session somewhere and reports whether delivery succeeded.
 */
package com.cyvotia.app483468.session;

import android.content.Context;

public interface ISessionTransport {

    boolean send(Context context, Session session) throws Exception;

}
