/*
 * Sets the app-wide connection state whenever a connectivity broadcast arrives: AIRPLANE_MODE when
 * airplane mode is on, CONNECTED otherwise.
 */
package com.cyvotia.app483468.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.systems.ConnectionSystem;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.ConnectionUtils;

/**
 * This registered receiver handles the Connectivity networking related intents
 *
 */
public class ConnectivityReceiver extends BroadcastReceiver {


    /* (non-Javadoc)
      * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
      */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();
         if ( ConnectionUtils.isAirplaneModeOn(context) ) {
             LogSystem.getLogger().info( "Airplane mode on" );
             connectionSystem.setConnectionState( ConnectionSystem.State.AIRPLANE_MODE );
         }
         else {
             // Any broadcast outside airplane mode yields CONNECTED; the intent's contents are not
             // inspected.
             connectionSystem.setConnectionState( ConnectionSystem.State.CONNECTED );
         }
     }
}
