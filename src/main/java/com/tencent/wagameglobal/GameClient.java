/*
 * Keeps named on/off switches in a thread-safe map: setBehaviour stores a value and getBehaviour
 * reads it back, giving false for any name that was never set.
 */
package com.tencent.wagameglobal;

import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

public class GameClient {

  private static GameClient instance;

  private final ConcurrentHashMap<String, Boolean> behaviourMap = new ConcurrentHashMap<String, Boolean>();
  /**
   * 获取开关状态
   * @param minigameSwitchName 开关名称
   */
  public boolean getBehaviour(String minigameSwitchName) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // getOrDefault only exists on Android API 24 and later, so older releases use get with a
      // null check instead. A null name throws NullPointerException on either path, because
      // ConcurrentHashMap rejects null keys.
      return behaviourMap.getOrDefault(minigameSwitchName, false);
    }
    return behaviourMap.get(minigameSwitchName) != null ? behaviourMap.get(minigameSwitchName) : false;
  }

  /**
   * 设置开关状态
   * @param minigameSwitchName 开关名称
   * @param value 状态
   */
  public void setBehaviour(String minigameSwitchName, boolean value) {
    behaviourMap.put(minigameSwitchName, value);
  }
}
