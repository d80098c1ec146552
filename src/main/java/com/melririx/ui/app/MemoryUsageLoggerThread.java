/*
 * Background thread that logs memory figures every five minutes until finish is called. Each pass
 * writes three log lines. The first covers system memory and the native heap, the second this
 * process's dirty and PSS totals, and the third the Java runtime heap. If the activity service is
 * not available, it logs that once and ends without looping.
 */
package com.melririx.ui.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Memory usage logger thread */
public class MemoryUsageLoggerThread extends Thread {

	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes between passes.
	 */
	private static final long PERIOD_MS = 5 * 60 * 1000;
	/**
	 * volatile so that finish, called from another thread, is seen by the loop.
	 */
	private volatile boolean running;
    private static final Logger LOGGER = LoggerFactory.getLogger(MemoryUsageLoggerThread.class);
	private ActivityManager activityManager;

	/** Constructor */
	public MemoryUsageLoggerThread(Context ctx) {
		this.activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		running = true;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		// This object and myInfo are created once and refilled on every pass.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		if (activityManager != null) {
	        ActivityManager.RunningAppProcessInfo myInfo = new ActivityManager.RunningAppProcessInfo();
			while (running) {
		        // Fills myInfo for this process, which supplies the pid that getProcessMemoryInfo
		        // below is called with.
		        ActivityManager.getMyMemoryState(myInfo);	
		        
		        activityManager.getMemoryInfo(memoryInfo);
		        
		        StringBuffer sb = new StringBuffer();
				// MemoryInfo values are in bytes, and integer division truncates them to whole MB.
				// For example, 1572864000 bytes / 1048576 gives 1500 MB.
				sb.append("memorySystem" + " availMem: " + memoryInfo.availMem/(1024*1024) + " MB");
				sb.append(", totalMem: " + memoryInfo.totalMem/(1024*1024) + " MB");
				sb.append(", threshold: " + memoryInfo.threshold/(1024*1024) + " MB");
				sb.append(", lowMemory: " + memoryInfo.lowMemory);	
				
				long nativeHeapAllocSize = Debug.getNativeHeapAllocatedSize();
				// Unlike the other figures, the native heap size is logged in raw bytes.
				sb.append(", native: " + nativeHeapAllocSize);
				LOGGER.info(sb.toString());
		        
				StringBuffer sb2 = new StringBuffer();
	            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{myInfo.pid});
	             for(Debug.MemoryInfo pidMemoryInfo: memoryInfoArray) {
	            	 sb2.append("memoryProc ");
			         // Debug.MemoryInfo totals are in kB, so dividing by 1024 gives whole MB.
			         sb2.append(", privateDirty: " + pidMemoryInfo.getTotalPrivateDirty()/1024 + " MB");
			         sb2.append(", pss: " + pidMemoryInfo.getTotalPss()/1024 + " MB");
			         sb2.append(", sharedDirty: " + pidMemoryInfo.getTotalSharedDirty()/1024 + " MB");
	             }			             
	             LOGGER.info(sb2.toString());
	             
	             sb2 = new StringBuffer();
	         	sb2.append("memoryRt ");
	         	sb2.append(", max: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB");
	         	sb2.append(", total: " + Runtime.getRuntime().totalMemory() / (1024 * 1024) + " MB");
	         	sb2.append(", free: " + Runtime.getRuntime().freeMemory() / (1024 * 1024) + " MB");
	         	LOGGER.info(sb2.toString());

	             
				try {
					// The sleep comes at the end of the loop, so the first pass logs at once, and
					// finish only takes effect after the current sleep ends.
					sleep(PERIOD_MS);
				} catch (Exception e) {
					// Ignore
				}
			}
		} else {
			LOGGER.info("memoryInfo can not be logged, activityManager not available");
		}
	}

	/** Finish the thread */
	public void finish() {
		running = false;
	}
}
