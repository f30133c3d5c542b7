/*
 * The kinds of result that one move attempt can report.
 */
package com.dralavia.helpsanta.sokoban;

public enum MoveOutcome {
	SOKOBAN_MOVED_TO_EMPTY_SPACE,
	SOKOBAN_MOVED_TO_TARGET,
	SOKOBAN_PUSHED_BOX_TO_EMPTY_SPACE,
	SOKOBAN_PUSHED_BOX_TO_TARGET,
	NO_SPACE_TO_GO,
	INCORRECT_MOVE
}
