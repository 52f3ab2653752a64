package com.elnonix.chess.app;

import java.util.HashSet;

/**
 * Per-level record of move count, rating, saved data and elapsed play time.
 *
 * <p>{@link #addInterval(Interval)} adds one interval to {@code intervals}.
 * {@link #getElapsed()} sums all intervals in {@code intervals} when the elapsed time
 * is still zero.</p>
 */
public class PlaytimeTracker {

	/**
	 * Interval keeps Object equality, so each instance is a distinct member of the set.
	 */
	HashSet<Interval> intervals = new HashSet<>();
	private int moveCount;
	private long elapsed;
	private byte[] data;
	private int rating;
	
	public int getMoveCount() {
		return moveCount;
	}

	public void setMoveCount(int moveCount) {
		this.moveCount = moveCount;
	}

	public void setElapsed(long elapsedMillis) {
		this.elapsed = elapsedMillis;
	}

	/**
	 * The interval is counted by getElapsed, so its end must be set by then.
	 */
	public void addInterval(Interval interval) {
		intervals.add(interval);
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}
	
	public byte[] getData() {
		return data;
	}

	public long getElapsed() {
		// Zero counts as not yet summed. Once elapsed is nonzero, intervals added to the set later
		// are not counted.
		if (elapsed == 0) {
			for (Interval interval : intervals) {
				elapsed += interval.end - interval.start;
			}
		}
		
		return elapsed;
	}

	public static class Interval {
		/**
		 * Set when the interval is created; end stays 0 until assigned.
		 */
		long start = System.currentTimeMillis();
		
		public long end = 0;
	}
}
