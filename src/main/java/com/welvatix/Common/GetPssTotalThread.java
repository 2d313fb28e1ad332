/*
 * Background sampler that loops forever, reading the process's total PSS and the system-wide CPU
 * usage and writing both into static fields on SGameUtility. Each pass records memory, pauses half
 * a second, samples CPU, then pauses again, so each value refreshes about once a second. CPU usage
 * comes from the difference between two consecutive /proc/stat samples. Those samples are kept in
 * static fields shared by every caller of getCpuUsage.
 */
package com.welvatix.Common;

import android.os.Debug;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

public class GetPssTotalThread extends Thread {

	private static boolean s_initCpu = true;
	private static double s_cpu = 0;
	private static double s_idle = 0;

	/**
	 * Starts itself, so creating an instance is enough to begin sampling; an interrupt ends the
	 * loop.
	 */
	GetPssTotalThread() {
		super("GetDeviceInfo");
		start();
	}

	@Override
	public void run() {
		try {
			while (true) {
				Debug.MemoryInfo mi = new Debug.MemoryInfo();
				Debug.getMemoryInfo(mi);
				// getTotalPss reports kilobytes, so integer division by 1024 stores whole
				// megabytes, e.g. 153600 kB becomes 150.
				SGameUtility.pssTotal = mi.getTotalPss() / 1024;
				
				sleep(500);
				
				getCpuUsage();
				sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void getCpuUsage() {
		// The first call only records the baseline; later calls compute usage since the previous sample
		if (s_initCpu)
		{
			s_initCpu = false;
			RandomAccessFile fileStat;
			try {
				fileStat = new RandomAccessFile("/proc/stat", "r");
				String firstLine = fileStat.readLine();
				String[] toks = firstLine.split(" ");

				// The aggregate line has two spaces after its label, so splitting on single spaces
				// leaves an empty token at index 1 and the counters start at index 2.
				s_idle = Double.parseDouble(toks[5]);
				s_cpu = Double.parseDouble(toks[2]) + Double.parseDouble(toks[3]) + Double.parseDouble(toks[4]) + Double.parseDouble(toks[6])
						+ Double.parseDouble(toks[8]) + Double.parseDouble(toks[7]);
				
				fileStat.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else 
		{
			String[] toks;

			RandomAccessFile fileStat;
			try {

				fileStat = new RandomAccessFile("/proc/stat", "r");
				String firstLine = fileStat.readLine();
				toks = firstLine.split(" ");

				double user = Double.parseDouble(toks[2]);
				double nice = Double.parseDouble(toks[3]);
				double sys = Double.parseDouble(toks[4]);
				double idle = Double.parseDouble(toks[5]);
				double iowait = Double.parseDouble(toks[6]);
				double irq = Double.parseDouble(toks[7]);
				double softirq = Double.parseDouble(toks[8]);

				double cpu = user + nice + sys + iowait + softirq + irq;
				double total = cpu + idle;
				
				// Skipped when no ticks have elapsed since the last sample, which would otherwise
				// divide by zero; the stored sample is still refreshed below.
				if (0.0 != (total - (s_cpu + s_idle))){
					double delta = cpu - s_cpu;
					// Busy ticks over total ticks since the last sample: busy 1000→1100 and idle
					// 3000→3300 give 100*100/400 = 25.00 percent.
					SGameUtility.cpuUsage = div(delta * 100.0, total - (s_cpu + s_idle), 2);
					
					if (SGameUtility.cpuUsage < 0.0)
					{
						SGameUtility.cpuUsage = 0.0;
					}
					else
					{
						if (SGameUtility.cpuUsage > 100.0)
						{
							SGameUtility.cpuUsage = 100.0;
						}
					}

					Log.d("CPU", "usage: " + SGameUtility.cpuUsage);
				}

				s_cpu = cpu;
				s_idle = idle;
				
				fileStat.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Divides with BigDecimal, truncating toward zero to scale decimals, so 100/3 gives 33.33 at
	 * scale 2; any failure, such as a zero divisor, yields 0.
	 */
	static double div(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		try {

		return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
		} catch (Exception e) {
		e.printStackTrace();
		return 0;
		}
	}
}
