/*
 * A started Service holding at most one MediaPlayer. play releases the current player, builds a
 * new one with this service as its prepared, completion and error listener, and prepares it
 * asynchronously so onPrepared starts playback. Completion, errors, setup failures and onDestroy
 * all end in release, which leaves player null. The static running field, set in onCreate and
 * cleared in onDestroy, is how AudioServiceClient reaches the instance.
 */
package com.cyvotia.app483468.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.systems.LogSystem;

/**
 * Plays one audio url at a time in the background. systems/AudioSystem starts it with the app;
 * it runs in the app's process, where AudioServiceClient attaches to the running instance.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	/**
	 * Null before onCreate and after onDestroy; AudioServiceClient reads it through getRunning.
	 */
	private static AudioService running;
	private MediaPlayer player;

	static AudioService getRunning()
	{
		return running;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		running = this;
	}

	/**
	 * No binder: clients attach to the running instance instead.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Stops what is playing and starts the url once it is prepared.
	 */
	public void play(String url)
	{
		release();
		LogSystem.getLogger().info("Playing audio [" + url + "]");
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try
		{
			player.setDataSource(url);
			// prepareAsync returns at once, so play does not wait for the stream to buffer.
			player.prepareAsync();
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
			// A failure in setDataSource or prepareAsync leaves no player behind.
			release();
		}
	}

	/**
	 * Stops playback and frees the player.
	 */
	public void release()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		release();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		LogSystem.getLogger().warn("Audio playback failed. What [" + what + "], extra [" + extra + "]");
		release();
		// Returning true marks the error as handled, so MediaPlayer does not call onCompletion
		// afterwards.
		return true;
	}

	@Override
	public void onDestroy()
	{
		release();
		running = null;
		super.onDestroy();
	}
}
