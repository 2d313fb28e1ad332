/*
 * Hosts a Unity player inside a fragment activity and forwards lifecycle, memory, configuration,
 * focus and input events to it. onCreate starts the player at once unless DelayStartUnit ran
 * first, for example from a subclass constructor. In that case a subclass must call StartUnity
 * itself later. m_bInitUnity is set only by StartUnity, and every forwarding method checks it, so
 * no event reaches mUnityPlayer before the player exists.
 */
package com.welvatix.sgameGlobal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends FragmentActivity
{

	protected UnityPlayer mUnityPlayer;

	/**
	 * True only after StartUnity has built mUnityPlayer. onCreate resets it to false.
	 */
	protected boolean m_bInitUnity = false ;
	/**
	 * onCreate reads this once, so it must be set before onCreate runs to delay startup.
	 */
	boolean m_bDelayInitUnity = false;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Requested before super.onCreate and before any setContentView, because window features
		// cannot be changed after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);
		m_bInitUnity = false ;
		// When startup is delayed, no content view is set here and the window stays empty until
		// StartUnity is called.
		if (m_bDelayInitUnity == false) {
			Log.e("Sgame_unity ", "Sgame immediat start unity");
			StartUnity();
		}
		else
		{
			Log.e("Sgame_unity ", "Sgame delay start unity");
		}

	}

	protected void FirstNativeRender(){

	}


	protected void UnityMainThreadPrepared(){

	}

	protected void UnityReady(){

	}



	/**
	 * Has an effect on startup only if called before onCreate, which is why the ESports activity
	 * calls it from its constructor.
	 */
	protected void DelayStartUnit(){
		UnityPlayer.SetVideoSplash();
		m_bDelayInitUnity = true;
	}

	/**
	 * Calls the same splash setting as DelayStartUnit but leaves startup immediate.
	 */
	protected void NonotUseUnitySplash(){
		Log.e("Sgame_unity ", "Sgame NonotUseUnitySplash");
			UnityPlayer.SetVideoSplash();
	}

	/**
	 * A second call would build another player and replace the content view.
	 */
	protected void StartUnity() {
		Log.e("Sgame_unity ", "Sgame StartUnity");
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		m_bInitUnity = true;
	}

	// Keep the most recent intent available through getIntent().
	@Override protected void onNewIntent (Intent intent)
	{
		setIntent(intent);
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		if (m_bInitUnity)
			mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();

		if (m_bInitUnity)
			mUnityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();

		if (m_bInitUnity)
			mUnityPlayer.resume();
	}

	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();

		if (m_bInitUnity)
			mUnityPlayer.lowMemory();
	}

	// Trim Memory Unity
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);

		// Only the running-critical trim level is forwarded. Lower levels are ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			if (m_bInitUnity)
				mUnityPlayer.lowMemory();
		}
	}

	// Notify Unity of the configuration change.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (m_bInitUnity)
			mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (m_bInitUnity)
			mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Inject multiple-type key events directly into Unity.
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (m_bInitUnity) {
			// Only ACTION_MULTIPLE events are injected here. Other key events go through normal
			// dispatch and arrive at onKeyDown or onKeyUp.
			if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
				return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { if (m_bInitUnity) return mUnityPlayer.injectEvent(event); return super.onKeyUp(keyCode, event); }
	/**
	 * Once Unity is started, the result comes from injectEvent and the superclass handler is
	 * skipped.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { if (m_bInitUnity) return mUnityPlayer.injectEvent(event); return super.onKeyDown(keyCode, event); }
	@Override public boolean onTouchEvent(MotionEvent event) { if (m_bInitUnity) return mUnityPlayer.injectEvent(event); return super.onTouchEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { if (m_bInitUnity) return mUnityPlayer.injectEvent(event); return super.onGenericMotionEvent(event); }
}
