/*
 * Shows the built-in levelLayout in a SokobanView created in code, with no level asset read. It
 * passes 10 as the last board argument, the slot where SokobanGameActivity passes the optimal move
 * count.
 */
package com.dralavia.helpsanta;

import android.app.Activity;
import android.os.Bundle;

import com.dralavia.helpsanta.sokoban.SokobanBoard;

public class SokobanStartingActivity extends Activity {


    // Built-in levels as cell codes (0 empty, 1 santa, 2 present, 4 ice wall, 8 target, 10 present on target)

    static int[][] level1Layout =
            {
                    {4,4,4,4,4,4},
                    {4,8,0,0,0,4},
                    {4,0,0,0,0,4},
                    {4,0,0,2,0,4},
                    {4,1,0,0,0,4},
                    {4,4,4,4,4,4}
            };

    /**
     * levelHeight and levelWidth must match levelLayout, which has 7 rows of 6 cells; level1Layout
     * is 6 by 6 and would not fit these sizes.
     */
    static int levelHeight = 7;
    static int levelWidth = 6;


    /**
     * Cells outside the walls are coded 0, so they draw as sand.
     */
    static int[][] levelLayout =
            {
                    {4,4,4,4,0,0},
                    {4,0,8,4,0,0},
                    {4,0,0,4,4,4},
                    {4,10,1,0,0,4},
                    {4,0,0,2,0,4},
                    {4,0,0,4,4,4},
                    {4,4,4,4,0,0}
            };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SokobanBoard game = new SokobanBoard(levelHeight,
                levelWidth, levelLayout, 10);
        setContentView(new SokobanView(this, game));

    }
}
