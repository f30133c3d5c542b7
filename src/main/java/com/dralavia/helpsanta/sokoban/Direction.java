/*
 * The four directions a player can step, passed to SokobanBoard.move.
 */
package com.dralavia.helpsanta.sokoban;

public enum Direction {
	UP,DOWN,LEFT,RIGHT
}
