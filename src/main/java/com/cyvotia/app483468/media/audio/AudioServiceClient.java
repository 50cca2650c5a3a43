/*
 * Forwards play and release to the AudioService instance that was running at doBindService, and
 * holds it until doUnbindService. A service started after binding is not seen until doBindService
 * runs again.
 */
package com.cyvotia.app483468.media.audio;

import com.cyvotia.app483468.systems.LogSystem;

/**
 * Controls the AudioService that systems/AudioSystem started; calls made while not bound, or while
 * no service runs, do nothing.
 */
public class AudioServiceClient
{
	private AudioService service;

	public void doBindService()
	{
		service = AudioService.getRunning();
	}

	public void play(String url)
	{
		if (service != null)
			service.play(url);
		else
			LogSystem.getLogger().warn("No audio service, not playing [" + url + "]");
	}

	public void release()
	{
		if (service != null)
			service.release();
	}

	public void doUnbindService()
	{
		service = null;
	}
}
