/*
 * Holds a connection state, set at creation to AIRPLANE_MODE when airplane mode is on and
 * CONNECTED otherwise; afterwards it changes only through setConnectionState.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {

	public enum State {
		CONNECTED,
		AIRPLANE_MODE
	};
	
	/**
	 * CONNECTED until creation runs.
	 */
	private State connectionState = State.CONNECTED;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		if (ConnectionUtils.isAirplaneModeOn(context)) {
			connectionState = State.AIRPLANE_MODE;
		} else {
			connectionState = State.CONNECTED;
		}
		return true;
	}
	
	public final State getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(State connState) {
		connectionState = connState;
	}
	
}
