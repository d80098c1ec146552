package com.melririx.commons.concurrent;

import android.util.Log;

import com.melririx.commons.system.Verify;

/**
 * Thread that calls the action at a fixed frequency. It polls System.nanoTime with short sleeps
 * and does not use a scheduler.
 */
public class Trigger extends Thread {
    
	private double frequency;
    private ITriggerAction action;
    private volatile boolean running;
    
    private long shotCount;
    private double lifeTimeSeconds;
    private long triggerFirstShot;
    
    public Trigger(double aFrequency, ITriggerAction aAction, String name) {
      super(name);

      Verify.argumentNotNull(aAction);
      // Frequency must be positive, because the period is computed as 1/frequency.
      Verify.legalState(aFrequency > 0, "frequence > 0");

      this.frequency = aFrequency;
      this.action = aAction;
      
    }
    
    @Override
    public synchronized void start() {
        // The flag is set before the thread begins, so isRunning() is false before start().
        running = true;
        super.start();
    }
    
    /*
     * threaded loop
     */
    @Override
    public void run() {
        
        // a) shot every period
        // b) by looping without sleep - 100% CPU usage
        // c) using java scheduler - not exact frequency, problems with very big number of tasks
        
        // frequency -> desired time per action
        // sleep in steps of a fifth of the period to hit the shot time closely
        
        double maxDurationPerShotInSeconds = 1d / frequency;
        // Example: 50 Hz gives 0.02 s, which is 20,000,000 ns.
        long maxDurationPerShotInNanos = (long)(1000d * maxDurationPerShotInSeconds * 1000d * 1000d);
        Log.d(getName(), String.format("maxDurationPerShotInSeconds: %f, maxDurationPerShotInNanos: %d", 
        		maxDurationPerShotInSeconds, maxDurationPerShotInNanos));
 
        // how much to sleep between checks
        double sleepTimeSeconds = maxDurationPerShotInSeconds / 5d;
        Log.d(getName(), String.format("SleepTimeSeconds %f", sleepTimeSeconds));
        
        // [ms, ns_past_ms]
        long milliseconds = (long)(1000d * sleepTimeSeconds);
        // Splits the sleep into milliseconds plus the remaining nanoseconds, which stay within
        // 0..999999 as Thread.sleep requires. Example: 3 Hz gives a sleep of 0.0667 s, that is 66
        // ms and 666666 ns.
        int nanoseconds = (int)(1000d * sleepTimeSeconds * 1000d * 1000d - milliseconds * 1000 * 1000);
        Log.d(getName(), String.format("Trigger will be started with %d ms %d ns", milliseconds, nanoseconds));
        
        // we will 'reserve' slots, tick-tock-tick-
        long nextShotTime = System.nanoTime();
        
        Log.d(getName(), "Before running");
        while (running) {
        	// wait until it is time for the next shot
        	while(true) {
        		long now = System.nanoTime();
        		if (now >= nextShotTime) {
        			// Advances from the scheduled time, not from now, so the schedule does not
        			// drift. After an overrun, the missed shots fire back to back until the
        			// schedule catches up.
        			nextShotTime += maxDurationPerShotInNanos;
        			break;
        		}

        		try {
        			Thread.sleep(milliseconds, nanoseconds);
        		} catch (Exception ex) {
        			Log.e(getName(), ex.getMessage(), ex);
        		}
        	}
        	
        	// The lifetime is measured in wall-clock time from the first shot, not from thread
        	// start.
        	if (shotCount == 0) {
        		triggerFirstShot = System.currentTimeMillis();
        		lifeTimeSeconds = 0;
        	}
        	action.shot();        	
        	shotCount++;
        	
        	// calculate lifetime
        	lifeTimeSeconds = (System.currentTimeMillis() - triggerFirstShot) / (double)1000;
        }//while trigger is running

        Log.d(getName(), "Trigger finished");
    }
    
    public boolean isRunning() {
    	return running;
    }

    public void cancel() {
    	Log.d(getName(), "cancel()");
    	// The loop notices this only after the current wait and shot have finished.
    	running = false;
    }
    
    public double getLifeTimeSeconds() {
    	return lifeTimeSeconds;
    }
}
