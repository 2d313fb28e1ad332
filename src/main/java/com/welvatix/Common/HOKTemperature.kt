/*
 * Reads CPU, GPU and battery temperatures on Android for a Unity player. Start scans the thermal
 * zones under /sys/class/thermal, matches each zone's type line against known CPU and GPU names,
 * and keeps the first zone whose temp file gives a positive reading; if no CPU zone fits, a fixed
 * list of other sysfs paths is tried instead. The chosen files and their validity flags are state
 * shared with getCpuTemperature and getGpuTemperature, which re-read those files on every call and
 * return -1.0 until Start has found them. Stop clears that state so that the next Start searches
 * from scratch, and GetOnceData collects all three readings into one map.
 */
package com.welvatix.Common

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.SystemClock
import android.util.ArrayMap
import android.util.Log
import com.unity3d.player.UnityPlayer
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileReader
import java.io.IOException

class HOKTemperature {
    /**
     * Rejects null and keeps only names beginning with "thermal_zone", so other entries in the
     * thermal class directory are never opened.
     */
    class HOKTemperatureFilter : FileFilter {
        override fun accept(file: File?): Boolean{
            return if(file != null) {
                file.name.startsWith("thermal_zone")
            } else{
                false
            }
        }
    }

    companion object {
        /**
         * Created by the first getInstance call; every later call returns the same object.
         */
        private var instance: HOKTemperature? = null
        @JvmStatic
        fun getInstance(): HOKTemperature {
            if (instance == null) {
                instance = HOKTemperature()
            }
            return instance!!
        }
    }

    private val TAG = "HOK_JAVA:HOKTemperature "
    /**
     * Set by the search to the temp file that gave a positive reading; it is read again on every
     * temperature request.
     */
    private var cpuTempFile: File? = null
    private var gpuTempFile: File? = null
    /**
     * True until a CPU file is found; getCpuTemperature reads nothing while it is true.
     */
    private var cpuDataInvalid = true
    private var gpuDataInvalid = true
    /**
     * Counts the sensors found so far, CPU and GPU together; when it reaches 2 the zone scan stops
     * early.
     */
    private var findCount = 0
    private var isStart = false
    /**
     * Fallback CPU sources, tried in list order by findTemperatureFileOther; the first whose first
     * line converts to a positive temperature is used.
     */
    private val cpuOtherPaths =
        listOf("/sys/kernel/debug/tegra_thermal/temp_tj", "/sys/devices/platform/s5p-tmu/curr_temp",
            "/sys/devices/platform/s5p-tmu/temperature", "/sys/devices/platform/coretemp.0/temp2_input",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature", "/sys/devices/virtual/thermal/thermal_zone7/temp",
            "/sys/devices/virtual/thermal/thermal_zone1/temp", "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/hwmon/hwmon2/temp1_input", "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/devices/system/cpu/cpufreq/cput_attributes/cur_temp", "/sys/devices/w1 bus master/w1_master_attempts",
            "/sys/class/hwmon/hwmonX/temp1_input", "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
            "/sys/class/i2c-adapter/i2c-4/4-004c/temperature", "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature",
            "/sys/devices/platform/tegra_tmon/temp1_input", "/sys/class/hwmon/hwmon0/device/temp1_input",
            "/proc/acpi/thermal_zone/THRM/temperature", "/proc/acpi/thermal_zone/THM0/temperature",
            "/sys/class/hwmon/hwmon0/temp1_input", "/sys/class/hwmon/hwmon1/temp1_input",
            "/sys/devices/platform/coretemp.0/temp1_input", "/sys/htc/cpu_temp",
            "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/ext_temperature", "sys/devices/platform/tegra-tsensor/tsensor_temperature")


    /**
     * Runs only while no CPU file is known. A missing path raises IOException and a non-numeric
     * line raises NumberFormatException; both are logged and the next path is tried. On a hit it
     * returns at once, so later paths are never read.
     */
    private fun findTemperatureFileOther(){
        if(cpuDataInvalid) {
            for (f in cpuOtherPaths) {
                try {
                    BufferedReader(FileReader(f)).use { br ->
                        val content = br.readLine()
                        if (!content.isBlank()) {
                            val temperature = formatTemperature(content.toDouble())
                            if (temperature > 0) {
                                cpuDataInvalid = false
                                cpuTempFile = File(f)
                                ++findCount
                                return
                            }
                        }
                    }
                }catch (e:IOException){
                    Log.e(TAG, "Error reading other cpu file: " + e.message);
                }catch (e:NumberFormatException){
                    Log.e(TAG, "Error reading other cpu file: " + e.message);
                }
            }
        }
    }

    /**
     * Visits the zones in the order listFiles returns them. Each zone is tested for CPU first and
     * then for GPU, and only for a sensor that is still missing. fileFinished is set once both
     * sensors are found, and it ends the scan.
     */
    private fun findTemperatureFile(){
        val thermalFile = File("/sys/class/thermal/")
        val fileList = thermalFile.listFiles(HOKTemperatureFilter())
        // listFiles gives null if the directory cannot be listed; returning here also skips the
        // fallback list below, so the CPU file stays unset.
        if(fileList == null){
            Log.e(TAG, "thermalFile·init failed");
            return
        }
        for(f in fileList){
            var fileFinished = false;
            try {
                BufferedReader(FileReader(f.absoluteFile.toString() + "/type")).use { br ->
                    val content = br.readLine()
                    if(!content.isBlank()) {
                        if (cpuDataInvalid) {
                            // This is an exact comparison with the type line, so a zone named
                            // "cpu-1-0-usr" does not match "cpu-0-0-usr".
                            if (cpuTypes.typeMatch(content)) {
                                try {
                                    BufferedReader(FileReader(f.absoluteFile.toString() + "/temp")).use { br->
                                        val c = br.readLine()
                                        if(!c.isBlank()){
                                            val temperature = formatTemperature(c.toDouble())
                                            // formatTemperature returns -1.0 for unusable values,
                                            // so this check decides whether a zone is accepted; a
                                            // raw reading of 45000 becomes 45.0 and is taken.
                                            if(temperature > 0){
                                                cpuDataInvalid = false
                                                cpuTempFile = File(f.absoluteFile.toString() + "/temp")
                                                findCount++
                                                if(findCount == 2){
                                                    fileFinished = true
                                                }
                                            }
                                        }
                                    }
                                } catch (e: IOException){
                                    Log.e(TAG, "Error reading cpu file: " + e.message)
                                    e.printStackTrace()
                                }
                                // return@use leaves only the block that owns the type reader,
                                // which skips the GPU check for this zone; the break below then
                                // ends the loop.
                                if(fileFinished){
                                    return@use
                                }
                            }
                        }
                        if(gpuDataInvalid){
                            if(gpuTypes.typeMatch(content)){
                                try {
                                    BufferedReader(FileReader(f.absoluteFile.toString() + "/temp")).use { br->
                                        val c = br.readLine()
                                        if(!c.isBlank()){
                                            val temperature = formatTemperature(c.toDouble())
                                            if(temperature > 0){
                                                gpuDataInvalid = false
                                                gpuTempFile = File(f.absoluteFile.toString() + "/temp")
                                                findCount++
                                                if(findCount == 2){
                                                    fileFinished = true
                                                }
                                            }
                                        }
                                    }
                                }catch (e: IOException){
                                    Log.e(TAG, "Error reading gpu file: " + e.message)
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }catch (e: IOException){
                Log.e(TAG, "Error reading search file: " + e.message)
                e.printStackTrace()
            }
            if(fileFinished){
                break
            }

        }

        // Only the CPU side has a fallback; the GPU file stays null if no zone type matched.
        if(cpuTempFile != null){
            Log.e(TAG, "CPU file: " + cpuTempFile!!.absolutePath);
        }else{
            Log.e(TAG, "CPU file Failed, try other file ");
            findTemperatureFileOther();
            if(cpuTempFile != null){
                Log.e(TAG, "CPU Other file: " + cpuTempFile!!.absolutePath);
            }
        }
        if(gpuTempFile != null){
            Log.e(TAG, "GPU file: " + gpuTempFile!!.absolutePath);
        }

    }

    /**
     * Zone type names that count as CPU sensors; the order here does not matter, because the first
     * matching zone in directory order wins.
     */
    private val cpuTypes = listOf("cpu0-gold-usr",
                                  "cpu-thermal",
                                   "cpu0-thermal",
                                "cpu-0-0-usr",
                                "cpuss-0-usr",
                                            "cpu_therm",
                        "cpuss-0",)
    private val gpuTypes = listOf("gpu0-usr", "gpu-thermal", "gpu", "gpu-usr", "gpuss-0-usr", "gpuss-0")

    /**
     * Linear scan with ==, so the match is exact and case-sensitive.
     */
    private fun List<String>.typeMatch(str: String): Boolean{
        for(s in this){
            if(s == str){
                return true
            }
        }
        return false
    }

    /**
     * Converts a raw sysfs reading to degrees: values already in -30..250 are returned as they are
     * (38.5 stays 38.5), otherwise tenths are tried (350 gives 35.0), then millidegrees (45000
     * gives 45.0). Negative input and NaN give -1.0, which callers treat as "no reading" because
     * they only accept results above 0.
     */
    private fun formatTemperature(d:Double):Double{
        if(d < 0)
            return -1.0
        // Output temperature
        if(isTemperatureValid(d)){
            return d
        }
        if(d > 100){
            val d2 = (d/10);
            if(isTemperatureValid(d2)){
                return d2
            }
        }
        // This is the millidegree step. For example, 3000 becomes 300 after the division by 10,
        // which is out of range, and then becomes 3.0 here.
        val d1 = (d/1000);
        if(d1.isNaN()){
            return -1.0
        }
        if(isTemperatureValid(d1)){
            return d1
        }
        // Also reached for infinity, since infinity divided by 1000 is still outside the range.
        return -1.0;
    }
    private fun isTemperatureValid(d:Double):Boolean{
        // Both bounds are inclusive, but negative input never gets here because formatTemperature
        // returns early for it.
        return d in -30.0..250.0
    }


    /**
     * Calling registerReceiver with a null receiver returns the sticky battery intent without
     * registering a listener. EXTRA_TEMPERATURE is in tenths of a degree, so 325 gives 32.5. With
     * no intent the result is 0.0, not the -1.0 the other readers use.
     */
    fun getBatteryTemperature():Double{
        val ifilter: IntentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        var batteryStatus: Intent? = null;
        batteryStatus = UnityPlayer.currentActivity.getApplicationContext()
            ?.registerReceiver(null, ifilter);
        val temperature = if (batteryStatus != null) batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) else 0;
        return temperature / 10.0;
    }

    /**
     * Reads the file fresh on each call. The return statements inside use leave this function and
     * still close the reader. The result is -1.0 when no file is known, when the line is blank,
     * when the value is out of range, or when the read fails.
     */
    fun getCpuTemperature():Double {
        if(!cpuDataInvalid){
            try {
                // The !! relies on the flag being false only after the search has also set
                // cpuTempFile.
                BufferedReader(FileReader(cpuTempFile!!)).use { br ->
                    val cpu_temp = br.readLine()
                    if (cpu_temp.isBlank()) {
                        return -1.0;
                    }
                    val temp = formatTemperature(cpu_temp.toDouble());
                    if (temp > 0.0) {
                        return temp
                    }
                }
            }catch (e: IOException){
                Log.e(TAG, "Error getCpuTemperature: " + e.message)
                e.printStackTrace()
            }
        }

        return -1.0;
    }

    /**
     * Works the same way as getCpuTemperature, but uses the GPU file and flag.
     */
    fun getGpuTemperature():Double{
        if(!gpuDataInvalid){
            try {
                BufferedReader(FileReader(gpuTempFile!!)).use { br ->
                    val gpu_temp_str = br.readLine()
                    if (gpu_temp_str.isBlank()) {
                        return -1.0;
                    }
                    val temp = formatTemperature(gpu_temp_str.toDouble());
                    if (temp > 0.0) {
                        return temp;
                    }
                }
            }catch (e: IOException){
                Log.e(TAG, "Error getGpuTemperature: " + e.message)
                e.printStackTrace()
            }
        }


        return -1.0;
    }

    /**
     * Calling Start again without Stop keeps any sensor already found, because its flag is false
     * and the scan then looks only for the missing one.
     */
    fun Start(){
        val starttime = SystemClock.uptimeMillis()

        findTemperatureFile();
        // This rechecks that the files exist after the search. A path that has vanished is marked
        // invalid, but it stays stored until Stop.
        if(cpuTempFile == null || !cpuTempFile!!.exists()){
            cpuDataInvalid = true
        }
        if(gpuTempFile == null || !gpuTempFile!!.exists()){
            gpuDataInvalid = true;
        }
        Log.d(TAG, "find cpu temp file " + (cpuTempFile?.absoluteFile)
                + ", " + cpuDataInvalid + ", " + (gpuTempFile?.absoluteFile)
                + ", " + gpuDataInvalid + ", cost " + (SystemClock.uptimeMillis() - starttime));
        isStart = true
    }

    /**
     * Resets every piece of search state, so the next Start repeats the full scan, including the
     * fallback paths.
     */
    fun Stop(){
        cpuTempFile = null
        gpuTempFile = null
        cpuDataInvalid = true
        gpuDataInvalid = true
        findCount = 0
        isStart = false
    }

    fun IsStart():Boolean{
        return isStart
    }

    /**
     * Every call builds a new map and reads all three sources again. A missing CPU or GPU sensor
     * shows up as -1.0 under its key.
     */
    fun GetOnceData():ArrayMap<String, Double>{
        val map: ArrayMap<String, Double> = ArrayMap<String, Double>()
        map.put("cpu", getCpuTemperature())
        map.put("gpu", getGpuTemperature())
        map.put("battery", getBatteryTemperature())
        return map;
    }
}
