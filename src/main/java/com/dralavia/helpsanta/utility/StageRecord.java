/*
 * Holds one stage row: its index, moves, best moves and state code.
 */
package com.dralavia.helpsanta.utility;

public class StageRecord {
	public int stageId;
	public int moves;
	public int bestMoves;
	public int state;

}
