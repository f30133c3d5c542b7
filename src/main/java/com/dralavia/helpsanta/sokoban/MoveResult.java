/*
 * Holds the result of one move attempt: the outcome, the player's start and end cells and, for
 * pushes, the box's start and end cells. Only the outcome can be read back, and fields that are
 * never set stay null.
 */
package com.dralavia.helpsanta.sokoban;

public class MoveResult {

	private MoveOutcome result;
	
	private Position from;
	private Position to;
	
	private Position boxFrom;
	private Position boxTo;
	
	
	public MoveOutcome getResult() {
		return result;
	}

	public void setResult(MoveOutcome result) {
		this.result = result;
	}

	public void setFrom(Position from) {
		this.from = from;
	}

	public void setTo(Position to) {
		this.to = to;
	}

	public void setBoxFrom(Position boxFrom) {
		this.boxFrom = boxFrom;
	}

	public void setBoxTo(Position boxTo) {
		this.boxTo = boxTo;
	}
}
