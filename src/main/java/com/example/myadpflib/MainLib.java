/*
 * Wraps Android performance, thermal, game and battery services behind simple calls that return
 * plain values, with sentinels such as -1, false or null when a service or API level is missing.
 * init must run first: it fetches each system service once into fields, and every later method
 * reads only those fields, so calls made before init behave as if no service exists. Thermal
 * readings go through PowerManager, and CPU/GPU headroom goes through SystemHealthManager by
 * reflection. One performance hint session at a time is held and is reused by the report, update
 * and thread calls until it is closed or replaced. getPid and getRenderTid return process and
 * thread ids of the kind the session methods take.
 */
package com.example.myadpflib;

import android.app.GameManager;
import android.app.GameState;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.PerformanceHintManager;
import android.os.PowerManager;
import android.os.health.SystemHealthManager;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainLib {
    /**
     * Kept only so init can fetch system services; no other method reads it.
     */
    private Context context;
    private static final String TAG = "HOK_ADPF";
    private PowerManager powerManager;
    private PerformanceHintManager performanceHintManager;
    /**
     * The single live session; createPerformanceHintSession replaces it and
     * closePerformanceHintSession clears it.
     */
    private PerformanceHintManager.Session performanceHintSession;
    private GameManager gameManager;
    private SystemHealthManager systemHealthManager;
    private BatteryManager batteryManager;

    /**
     * Returns true only on API 34 or higher. On lower levels it returns false early, but any
     * managers fetched before that check stay set, so on API 30 to 33 the thermal methods can
     * still work.
     */
    public boolean init(Context context){
        this.context = context;
        // 检查 API 级别后获取 PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        } else {
            Log.w(TAG, "PowerManager features are not available on API levels < 30.");
            return false;
        }

        // 如果PerformanceHintManager不可用，则无法继续
        if (VERSION.SDK_INT >= VERSION_CODES.S) {
            performanceHintManager = this.context.getSystemService(PerformanceHintManager.class);
        } else {
            Log.w(TAG, "PerformanceHintManager is not available on API levels < 31.");
            Log.w(TAG, "GameManager is not available on API levels < 31.");
            return false;
        }

        if(VERSION.SDK_INT >= VERSION_CODES.S){
            gameManager = this.context.getSystemService(GameManager.class);
        }

        // SystemHealthManager and BatteryManager are fetched only on API 34 or higher, so
        // getCurrentNow and the headroom methods fall back to their defaults on anything lower.
        if (VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
            systemHealthManager =
                    this.context.getSystemService(SystemHealthManager.class);

            if (systemHealthManager == null) {
                Log.w(TAG, "SystemHealthManager is available but could not be retrieved.");
            }

            batteryManager =
                    (BatteryManager) this.context.getSystemService(Context.BATTERY_SERVICE);

            if (batteryManager == null) {
                Log.w(TAG, "BatteryManager could not be retrieved.");
            }
        }else{
            Log.w(TAG, "SystemHealthManager is not available on API levels < 34.");
            return false;
        }

        return true;
    }

    public int getPid(){
        return android.os.Process.myPid();
    }

    /**
     * Lists the threads of this process from /proc/<pid>/task, reads each thread's name from its
     * comm file, and returns the first id whose name matches exactly; returns -1 if none matches.
     */
    public int getRenderTid() {
        List<Pair<Integer, String>> tids = new ArrayList<>();
        int pid = android.os.Process.myPid();
        Log.d(TAG, "[getRenderTid] my PID : " + pid);

        File procFile = new File("/proc/"+pid+"/task");
        if (procFile.exists() && procFile.isDirectory() ) {
            File[] tasks = procFile.listFiles();
            if (tasks!=null) {
                for (File f : tasks) {
                    try {
                        // Entries whose names are not numbers throw here and are skipped by the
                        // outer catch.
                        int tid = Integer.parseInt(f.getName());

                        // The kernel cuts comm names to 15 characters, so the name compared below
                        // is the stored, possibly cut, form and not the full thread name.
                        File sF = new File("/proc/"+pid+"/task/"+tid+"/comm");
                        try (
                                FileReader fileReader = new FileReader(sF);
                                BufferedReader reader = new BufferedReader(fileReader);
                        ) {
                            String line;
                            // 逐行读取文件
                            while ((line = reader.readLine()) != null) {
                                // 创建并添加 Pair 对象到列表中
                                tids.add(new Pair<>(tid, line));
                            }

                        } catch (IOException e) {
                            // A thread that exits between the listing and this read makes the open
                            // fail; it is logged and the scan goes on.
                            e.printStackTrace();
                        }

                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        // The matching runs after all threads are read, in the order listFiles gave, which the
        // file system does not fix.
        for (Pair<Integer, String> tid : tids) {
            Log.d(TAG, "[getRenderTid] my tid : " + tid.first + " name: " + tid.second);
            if (Objects.equals(tid.second, "UnityGfxDeviceW")) {
                return tid.first;
            }
        }
        Log.d(TAG, "[getRenderTid] not found my render TID!");
        return -1;

    }

    public float getCpuHeadroom() {
        if(systemHealthManager != null){
            // Builds default CpuHeadroomParams; invoke boxes a primitive float return into Float,
            // so the cast unboxes it.
            Object headroom = callApi36("getCpuHeadroom", "android.os.CpuHeadroomParams");
            if (headroom != null) return (Float) headroom;
        }
        return -1f;
    }

    public float getGpuHeadroom() {
        if(systemHealthManager != null){
            Object headroom = callApi36("getGpuHeadroom", "android.os.GpuHeadroomParams");
            if (headroom != null) return (Float) headroom;
        }
        return -1f;
    }

    public long[] getCpuHeadroomCalculationWindowRange() {
        long[] defaultValue = new long[]{-1, -1};
        if (systemHealthManager != null) {
            // The Integer bounds are widened to long below; a missing pair or a null bound gives
            // {-1, -1}.
            Pair<Integer, Integer> rangePair = (Pair<Integer, Integer>) callApi36("getCpuHeadroomCalculationWindowRange", null);

            if (rangePair != null && rangePair.first != null && rangePair.second != null) {
                return new long[]{rangePair.first.longValue(), rangePair.second.longValue()};
            }
        }

        return defaultValue;
    }

    public long[] getGpuHeadroomCalculationWindowRange() {
        long[] defaultValue = new long[]{-1, -1};
        if (systemHealthManager != null) {
            Pair<Integer, Integer> rangePair = (Pair<Integer, Integer>) callApi36("getGpuHeadroomCalculationWindowRange", null);

            if (rangePair != null && rangePair.first != null && rangePair.second != null) {
                return new long[]{rangePair.first.longValue(), rangePair.second.longValue()};
            }
        }
        return defaultValue;
    }

    public long getCpuHeadroomMinIntervalMillis() {
        if(systemHealthManager != null){
            Object interval = callApi36("getCpuHeadroomMinIntervalMillis", null);
            // Same as the headroom calls: the boxed Long is unboxed, and null from callApi36 falls
            // through to -1.
            if (interval != null) return (Long) interval;
        }
        return -1;
    }

    public long getGpuHeadroomMinIntervalMillis() {
        if(systemHealthManager != null){
            Object interval = callApi36("getGpuHeadroomMinIntervalMillis", null);
            if (interval != null) return (Long) interval;
        }
        return -1;
    }

    /**
     * CpuHeadroomParams, GpuHeadroomParams and these SystemHealthManager methods came with API 36, after the SDK 35
     * this builds against, so they are called by name; null (the callers' -1) stands for a platform without them.
     */
    private Object callApi36(String method, String paramsClass) {
        try {
            // A null params class selects the no-argument form of the method.
            if (paramsClass == null) {
                return SystemHealthManager.class.getMethod(method).invoke(systemHealthManager);
            }
            // The params object comes from the nested Builder's no-argument constructor and
            // build(), so every field is left at its default.
            Object builder = Class.forName(paramsClass + "$Builder").getConstructor().newInstance();
            Object params = builder.getClass().getMethod("build").invoke(builder);
            return SystemHealthManager.class.getMethod(method, Class.forName(paramsClass)).invoke(systemHealthManager, params);
        } catch (InvocationTargetException e) {
            // An exception thrown by the platform method itself is not turned into a default:
            // runtime exceptions are rethrown as they are and checked ones are wrapped, so they
            // reach the caller.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Missing classes or methods, and access or instantiation failures, all end here as
            // null.
            Log.w(TAG, method + " is not available on API levels < 36.");
            return null;
        }
    }

    // --- PowerManager 相关方法 ---
    public float getThermalHeadroom() {
        if (powerManager != null) {
            // A forecast of 0 seconds asks for the current headroom, not a prediction.
            return powerManager.getThermalHeadroom(0);
        } else {
            Log.e(TAG, "powerManager is null, cannot get thermal headroom.");
            return -1f;
        }
    }

    /**
     * Returns null both when the API is below 35 or there is no PowerManager and when the platform
     * call throws, so callers cannot tell these cases apart.
     */
    public Map<Integer, Float> getThermalHeadroomThresholds() {
        // 检查API级别和powerManager是否为null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && powerManager != null) {
            try {
                // 直接调用，因为我们已经验证了API级别
                return powerManager.getThermalHeadroomThresholds();
            } catch (Exception e) {
                // 捕获异常，以防不支持时崩溃
                Log.e(TAG, "Failed to get thermal thresholds", e);
                return null;
            }
        }

        Log.w(TAG, "getThermalHeadroomThresholds is not supported on this API level.");
        return null; // 不支持或powerManager为null时返回null
    }

    /**
     * The -1 cannot be confused with a real status, because PowerManager thermal status constants
     * start at 0.
     */
    public int getCurrentThermalStatus() {
        if (powerManager != null) {
            return powerManager.getCurrentThermalStatus();
        } else {
            Log.e(TAG, "powerManager is null, cannot get current thermal status.");
            // 返回一个表示错误的值，较小的负数是一个好主意
            return -1;
        }
    }

    // --- PerformanceHintSession 相关方法 ---

    public boolean createPerformanceHintSession(
            int[] tids, long targetDurationNanos) {
        if (performanceHintManager == null) {
            Log.w(TAG, "Cannot create session: PerformanceHintManager is not available.");
            return false;
        }
        // 如果已有会话，先关闭它
        if (performanceHintSession != null) {
            performanceHintSession.close();
        }
        performanceHintSession =
                performanceHintManager.createHintSession(tids, targetDurationNanos);
        if (performanceHintSession == null) {
            Log.e(TAG, "Failed to create performance hint session.");
            return false;
        }
        Log.i(TAG, "Performance hint session created successfully.");
        return true;
    }

    /**
     * Wraps the PerformanceHintSession's reportActualWorkDuration method.
     *
     * @param actualDurationNanos Actual work duration.
     * @return 0 on success, or a negative error code on failure.
     */
    public int reportActualWorkDuration(long actualDurationNanos) {
        // Check if the session has been created.
        if (performanceHintSession != null) {
            // The codes are 0 for success, -1 when no session exists and -2 when the platform call
            // throws.
            try {
                // This is the core action we are wrapping.
                performanceHintSession.reportActualWorkDuration(actualDurationNanos);

                // No exceptions were thrown, so we return 0 to indicate success.
                return 0;

            } catch (Exception e) {
                // A generic error occurred.
                Log.e(TAG, "Exception in reportActualWorkDuration", e);
                return -2;
            }
        } else {
            // The PerformanceHintSession object is null: return -1.
            return -1;
        }
    }

    /**
     * Unlike reportActualWorkDuration, this call has no try/catch, so an exception from the
     * session reaches the caller.
     */
    public boolean updateTargetWorkDuration(long targetDurationNanos) {
        if (performanceHintSession != null) {
            performanceHintSession.updateTargetWorkDuration(targetDurationNanos);
            return true;
        }
        Log.w(TAG, "Cannot update target duration: session is null.");
        return false;
    }

    /**
     * Both checks must pass; the messages below tell whether the API level or the missing session
     * was the cause.
     */
    public boolean setThreads(int[] tids) {
        if (VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE && performanceHintSession != null) {
            performanceHintSession.setThreads(tids);
            return true;
        }
        if (VERSION.SDK_INT < VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Log.w(TAG, "setThreads is not supported on this API level (requires API 34+).");
        } else {
            Log.w(TAG, "Cannot set threads: session is null.");
        }
        return false;
    }

    public void closePerformanceHintSession() {
        if (performanceHintSession != null) {
            performanceHintSession.close();
            // Clearing the field stops a second close on the same session and makes the other
            // session methods report that no session exists.
            performanceHintSession = null;
        }
    }

    public boolean notifyWorkloadIncrease() {
        return false;
    }

    public boolean notifyWorkloadReset() {
        return false;
    }

    /**
     * The first GameState argument is always true, so only the mode comes from the caller.
     */
    public boolean setGameState(int state) {
        if(gameManager != null && VERSION.SDK_INT >= VERSION_CODES.TIRAMISU){
            try{
                // 标记为加载中，并使用传入的模式
                GameState gameState = new GameState(true, state);
                gameManager.setGameState(gameState);
                return true;
            }catch (Exception e){
                Log.e(TAG, "Failed to set game state", e);
                return false;
            }
        }else{
            Log.w(TAG, "Can not setGameState, gameManager is null or API level < 33.");
            return false;
        }
    }

    /**
     * The property is the instantaneous battery current in microamperes. It returns -1 when the
     * read throws and 0 when there is no BatteryManager, and a real reading can also be 0.
     */
    public int getCurrentNow() {
        if(batteryManager != null){
            try{
                return batteryManager.getIntProperty( BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }catch (Exception e){
                Log.e(TAG, "Failed to get battery current now", e);
                return -1;
            }
        }else{
            Log.w(TAG, "BatteryManager is null, cannot get battery current now.");
        }
        return 0;
    }

}
