/*
 * Grades a solve by the ratio of best to actual moves into state 2, 3 or 4, e.g. best 12 in 16
 * moves gives 0.75, state 3.
 */
package com.dralavia.helpsanta.utility;

import android.util.Log;

public class StarCalculator {
	public static int calculateStars(int optimumMove, int solvedMove) {
		Log.i("CALCULATING STARS  ",(optimumMove+"  "+solvedMove));
		if((double)optimumMove/(double)solvedMove>0.8){
			return 4;
		}
		else if((double)optimumMove/(double)solvedMove<0.6){
			return 2;
		}
		else{
			return 3;
		}
		
	}
}
