/*
 * Reads a level asset line by line into a rectangular char grid, padding short lines with spaces
 * out to the longest line's width. Call load() first and read getGrid, getRows and getColumns only
 * after it returns true. It returns false if the asset cannot be opened or read.
 */
package com.dralavia.helpsanta;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
* The class that loads the game level from text file
*/
public class LevelLoader {
	private char[][] grid;
	private int rows,columns;
	private String assetName;
	private Context context;

	public LevelLoader(Context context,String assetName) {
		this.assetName=assetName;
		this.context=context;
	}

	public boolean load(){
		InputStream is;
		BufferedReader in;
		
		try {
			is = context.getAssets().open(assetName);
			in = new BufferedReader(new InputStreamReader(is));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			String line;
			ArrayList<String> lines=new ArrayList<String>();
			columns=0;
			while((line=in.readLine())!=null){
				lines.add(line);
				// After this loop, columns is the longest line's length. Lines of length 3 and 5
				// give 5 columns, so the first row gets two padding spaces.
				if(line.length()>columns){
					columns=line.length();
				}
			}
			rows=lines.size();
			Log.i("LEVEL DIMENSIONS    ",rows+" "+columns);
			grid=new char[rows][columns];
			for(int i=0;i<rows;i++){
				for(int j=0;j<columns;j++){
					if(j>=lines.get(i).length()){
						grid[i][j]=' ';
						continue;
					}
					grid[i][j]=lines.get(i).charAt(j);
				}
			}
			// Levels taller than wide are stored transposed
			if(rows>columns){
				// A 5-row by 3-column grid becomes 3 by 5 using newGrid[i][j]=grid[j][i], and rows
				// and columns are then swapped to match.
				char[][] newGrid=new char[columns][rows];
				for(int i=0;i<columns;i++){
					for(int j=0;j<rows;j++){
						newGrid[i][j]=grid[j][i];
					}
				}
				grid=newGrid;
				int temp;
				temp=rows;
				rows=columns;
				columns=temp;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public char[][] getGrid(){
		return grid;
	}
	public int getRows(){
		return rows;
	}
	public int getColumns(){
		return columns;
	}

}
