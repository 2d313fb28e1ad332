/*
 * Serves volume and screen-brightness requests from the Unity side, dispatched by systemSet on a
 * method name plus a JSON content string. Setters turn a 0-100 percentage into the platform's
 * scale on the UI thread and can show the SystemView overlay. Getters read the current value, turn
 * it into a percentage and send it through TVSDK.sendToUnity to the object and method named in the
 * content. Results are numeric codes: 0 for success, 5 or 6 for failures.
 */
package com.tencent.tv.core.system

import android.content.Context
import android.media.AudioManager
import android.provider.Settings

import com.tencent.tv.core.TVSDK
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.getSoftValue

import org.json.JSONObject

internal object SystemUtils {

    private const val TAG = "SystemUtils"

    private const val METHOD_SET_VOLUME = "SetVolume"
    private const val METHOD_SET_WINDOW_LIGHT = "SetWindowLight"
    private const val METHOD_GET_VOLUME = "GetVolume"
    private const val METHOD_REMOVE_SET_VIEW = "removeSetView"
    private const val METHOD_GET_WINDOW_LIGHT = "GetWindowLight"

    private const val EVENT_VOLUME = "Volume"
    private const val EVENT_WINDOW_LIGHT = "WindowLight"

    private const val KEY_VOLUME = "volume"
    private const val KEY_LIGHT = "light"
    private const val KEY_SHOW_VIEW = "showView"

    /**
     * Returns 6 when there is no activity or no AudioManager. Volume 7 of max 15 gives 7 * 100 /
     * 15 = 46.7, truncated to 46.
     */
    private fun getVolume(content: String): Long {
        TVSDK.run {
            val audioManager = unityActivity?.getSystemService(Context.AUDIO_SERVICE)
            (audioManager as? AudioManager)?.run {
                val maxVolume = getStreamMaxVolume(AudioManager.STREAM_MUSIC).getSoftValue()
                val volume = getStreamVolume(AudioManager.STREAM_MUSIC).getSoftValue()
                TVLog.d(TAG, "maxVolume == $maxVolume  volume == $volume")
                val contentObject = JSONObject(content.getSoftValue())
                sendToUnity(contentObject.optString("gameCallObjName"),
                    contentObject.optString("gameCallObjMethod"), "systemSet", EVENT_VOLUME,
                        JSONObject().put(KEY_VOLUME, (volume * 100F / maxVolume).toInt()))
                return 0
            }
            return 6
        }
    }

    /**
     * Returns 5 without an activity and 6 without a content resolver; otherwise reports the
     * brightness percentage.
     */
    private fun getWindowLight(content: String): Long {
        TVSDK.run {
            val act = unityActivity
            if (act != null) {
                val contentResolver = act.contentResolver
                if (contentResolver != null) {
                    val contentObject = JSONObject(content.getSoftValue())
                    // screenBrightness is negative when the window does not override brightness,
                    // so light comes out negative and the system setting is used instead; 0 also
                    // falls back.
                    var light = (act.window?.attributes?.screenBrightness.getSoftValue() * 100F).toInt()
                    TVLog.d(TAG, "get screenBrightness == $light")
                    if (light <= 0) {
                        // System brightness is on a 0-255 scale, with 255 if unset; 128 becomes
                        // 128 * 100 / 255 = 50.
                        light = (Settings.System.getInt(contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS, 255) * 100F / 255F).toInt()
                        TVLog.d(TAG, "get System screenBrightness == $light")
                    }
                    sendToUnity(contentObject.optString("gameCallObjName"),
                        contentObject.optString("gameCallObjMethod"), "systemSet",
                        EVENT_WINDOW_LIGHT, JSONObject().put(KEY_LIGHT, light))
                    return 0
                }
                return 6
            }
            return 5
        }
    }

    private fun setVolume(content: String): Long {
        // Unlike the getters, content is parsed as is; malformed JSON throws JSONException out
        // through systemSet.
        val contentJson = JSONObject(content)
        val volume = contentJson.optInt(KEY_VOLUME)
        val activity = TVSDK.unityActivity
        if (activity != null) {
            // The stream change runs later on the UI thread, so 0 is returned before it happens;
            // the activity is read again inside the posted block.
            activity.runOnUiThread {
                // volume is a percentage of the music stream's maximum
                (TVSDK.unityActivity?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.run {
                    val maxVolume = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Integer math truncates: 50 percent of max 15 gives 750 / 100 = 7. Flags 0
                    // sets the volume without the system's own volume UI.
                    setStreamVolume(AudioManager.STREAM_MUSIC, volume * maxVolume / 100, 0)
                }
                if (contentJson.optBoolean(KEY_SHOW_VIEW)) {
                    SystemView.bindView(volume, SystemView.ShowType.VOLUME)
                }
            }
        } else {
            return 6
        }
        return 0
    }

    private fun setWindowLight(content: String): Long {
        val contentJson = JSONObject(content)
        val light = contentJson.optInt(KEY_LIGHT)
        TVSDK.unityActivity?.run {
            runOnUiThread {
                // light is a percentage of full screen brightness
                TVSDK.unityActivity?.window?.run {
                    val params = attributes
                    // 50 becomes 0.5F; only this window's brightness changes, not the system
                    // setting.
                    params.screenBrightness = light / 100F
                    attributes = params
                }
                if (contentJson.optBoolean(KEY_SHOW_VIEW)) {
                    SystemView.bindView(light, SystemView.ShowType.LIGHT)
                }
            }
        }
        // Returns 0 even when no activity exists and nothing was posted.
        return 0
    }

    fun systemSet(method: String, content: String?): Long {
        // Null or empty content returns 5 for every method, removeSetView included, as does an
        // unknown method name.
        content?.takeIf { it.isNotEmpty() }?.run {
            return when (method) {
                METHOD_SET_VOLUME -> {
                    setVolume(this)
                }
                METHOD_SET_WINDOW_LIGHT -> {
                    setWindowLight(this)
                }
                METHOD_GET_VOLUME -> {
                    getVolume(this)
                }
                METHOD_GET_WINDOW_LIGHT -> {
                    getWindowLight(this)
                }
                METHOD_REMOVE_SET_VIEW -> {
                    SystemView.unbindView()
                }
                else -> 5
            }
        }
        return 5
    }
}
