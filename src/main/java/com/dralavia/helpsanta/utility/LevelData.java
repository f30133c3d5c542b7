/*
 * Fixed per-stage data: 80 default best move counts for stages 0 to 79, used when a stage has no
 * stored score, plus star threshold tables.
 */
package com.dralavia.helpsanta.utility;

public class LevelData {
	/*
	 * default best move count of each level, indexed by stage number
	 */
	public static final int[] levelMoves = { 4, 4, 4, 5, 6, 7, 8, 16, 6, 8, 8,
			10, 11, 12, 14, 15, 14, 13, 8, 13, 14, 17, 17, 18, 18, 18, 17, 16,
			18, 10, 19, 19, 18, 18, 18, 19, 18, 17, 17, 23, 9, 29, 10, 17, 13,
			24, 15, 25, 14, 18, 21, 24, 26, 20, 8, 33, 31, 24, 27, 46, 24, 23,
			25, 30, 31, 24, 25, 19, 26, 18, 18, 24, 43, 28, 23, 19, 24, 17, 20,
			28 };

	/**
	 * Both threshold arrays hold the same sixteen values.
	 */
	public static final int[] starThresholds = { 30, 40, 50, 70, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100, 100, 100 };

	public static final int[] defaultStarThresholds = { 30, 40, 50, 70, 100,
			100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 };
	public static int limit = 20;

}
