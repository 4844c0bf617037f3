/*
 * Measures wall-clock time for named tasks and logs per-task and overall totals, plus instruction
 * and method-invocation counts when available. Each task name maps to an inner Timer that records
 * one duration per start/stop interval: startTask creates or resumes it, and stopTask closes the
 * current interval. print stops every timer before summing, so a task still running is closed at
 * that moment. The instruction counter starts in the constructor and is read only in print.
 */
package nl.obvorix.framework.util;

import android.os.Debug.InstructionCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLogger {

	/**
	 * The state flag allows one open interval at a time, and start holds its millisecond start
	 * time (-1 once closed).
	 */
	private class Timer {
		public static final int STATE_RUNNING = 1;
		public static final int STATE_STOPPED = 2;

		private long start;
		private List<Long> runTimes;
		private int state = TimeLogger.Timer.STATE_STOPPED;

		/**
		 * reset followed by resume leaves a new timer running with an empty history.
		 */
		public Timer() {
			this.reset();

			this.resume();
		}

		/**
		 * Stops first so a running interval is counted. For example, intervals of 120 and 30 give
		 * "1: 120  |  2: 30  |  Total: 150".
		 */
		public String getRunTimesSummary() {
			this.stop();

			StringBuffer strBuffer = new StringBuffer();
			long total = 0;
			for (int i = 0; i < this.runTimes.size(); i++) {
				strBuffer.append(String.format("%s: %s  |  ", i + 1, this.runTimes.get(i)));
				total += this.runTimes.get(i);
			}

			strBuffer.append("Total: " + total);

			return strBuffer.toString();
		}

		public long getTotalRuntime() {
			this.stop();

			long total = 0;
			for (int i = 0; i < this.runTimes.size(); i++) {
				total += this.runTimes.get(i);
			}

			return total;
		}

		/**
		 * Only a running timer records an interval, so a second stop does nothing, as
		 * getTotalRuntime relies on after getRunTimesSummary.
		 */
		public void stop() {
			if (this.state == TimeLogger.Timer.STATE_RUNNING) {
				this.runTimes.add(System.currentTimeMillis() - this.start);
				this.start = -1;
			}

			this.state = TimeLogger.Timer.STATE_STOPPED;
		}

		/**
		 * Resuming a timer that is already running throws IllegalStateException, so startTask on a
		 * task that was not stopped fails.
		 */
		public void resume() {
			if (this.state == TimeLogger.Timer.STATE_STOPPED) {
				this.start = System.currentTimeMillis();

				this.state = TimeLogger.Timer.STATE_RUNNING;
			} else {
				throw new IllegalStateException("Could not resume because task is not running!");
			}
		}

		/**
		 * The list is replaced before stop, so if the timer was running, its current interval
		 * becomes the first entry of the new list.
		 */
		public void reset() {
			this.runTimes = new ArrayList<Long>();
			this.stop();
		}
	}

	private String tag;
	private Map<String, Timer> timers;
	private InstructionCount icount = new InstructionCount();

	public TimeLogger(String tag) {
		this.icount.resetAndStart();
		this.tag = tag;
		this.timers = new HashMap<String, Timer>();
	}

	/**
	 * The first call creates a running timer, and later calls resume the existing one, which must
	 * have been stopped.
	 */
	public void startTask(String task) {
		if (this.timers.containsKey(task)) {
			this.resumeTask(task);
		} else {
			this.timers.put(task, new Timer());
		}

		Debug.d(String.format("%s | STARTED", task));
	}

	/**
	 * The task must have been started, or timers.get returns null and a NullPointerException
	 * follows.
	 */
	public void stopTask(String task) {
		this.timers.get(task).stop();
	}

	public void resumeTask(String task) {
		this.timers.get(task).resume();
	}

	/**
	 * Each summary call stops its timer, so any task still running is ended by printing.
	 */
	public void print() {
		Timer timer = null;
		int totalTime = 0;
		for (String task : this.timers.keySet()) {
			timer = this.timers.get(task);

			Debug.d(String.format("%s = %sms", task, timer.getRunTimesSummary()));
			Debug.d(String.format("%s total = %sms", task, timer.getTotalRuntime()));

			totalTime += timer.getTotalRuntime();
		}

		Debug.d(String.format("Total = %sms", totalTime));

		// Instruction figures are logged only when collect() reports success.
		if (this.icount.collect()) {
			Debug.d(String.format("Total instructions executed = %s", this.icount.globalTotal()));
			Debug.d(String.format("Method invocations = %s", this.icount.globalMethodInvocations()));

		}
	}
}
