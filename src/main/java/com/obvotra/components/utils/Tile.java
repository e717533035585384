/*
 * Records tile grid positions with their paths, appending each one to a shared static list and
 * logging it.
 */
package com.obvotra.components.utils;

import com.obvotra.components.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class Tile {

	public final int indexI, indexJ;
	public final String path;
	/**
	 * Shared by all callers and never cleared here; duplicate positions are kept.
	 */
	public static List<Tile> tiles = new LinkedList<>();

	public static void addTileIJ(int i, int j, String path){		
		Utils.logDebug("Tile", "Tile added "+i+","+j+" "+path);
		tiles.add(new Tile(i,j,path));
	}

	public Tile(int i, int j, String path){
		this.indexI=i;
		this.indexJ=j;
		this.path=path;        
	}
}
