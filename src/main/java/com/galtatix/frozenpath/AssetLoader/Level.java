/*
 * Parses a level text file into a grid dimension, block placements, trail cells, a finish time and
 * a goal move count, all read once in the constructor and exposed through getters. The file is
 * read in order: a dimension line, block lines up to the first empty line, trail lines up to the
 * next empty line, the finish time, one skipped line, then the goal moves. Both numbers at the end
 * go through Integer.decode, so a 0x prefix is accepted. Any exception stops parsing, logs the
 * expected format and leaves unread values at their defaults.
 */
package com.galtatix.frozenpath.AssetLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.galtatix.frozenpath.Blocks.BlockCrease;
import com.galtatix.frozenpath.Blocks.BlockPiece;

import java.io.BufferedReader;
import java.util.ArrayList;

public class Level 
{
	/**
	 * One parsed line; a field left at -1 was not supplied, as with the block type of a trail
	 * cell.
	 */
	public class Element
	{
		
		public int m_nPosX = -1;
		public int m_nPosY = -1;
		public int m_nBlockType = -1;
		public int m_nCreaseType = -1;
		
	}
	
	
	private ArrayList<Element> m_elements = new ArrayList<Element>();
	private ArrayList<Element> m_trailElements = new ArrayList<Element>();
	/**
	 * Set when any block line uses type V.
	 */
	private boolean m_bHasEmptyBlocks;
	private int m_nDimension;
	private int m_nFinishTime;
	private int m_nGoalMoves;
	
	
	/**
	 * Leaves both lists empty and the numbers at 0.
	 */
	public Level(){}
	
	public Level(FileHandle file)
	{
		m_bHasEmptyBlocks = false;
		// The whole file length is used as the reader's buffer size.
		BufferedReader input = file.reader((int)file.length());
		
		try
		{
			// The first line is the dimension, with whitespace stripped before parsing; an empty
			// file leaves every value at its default.
			String line = input.readLine();
			if(line != null)
			{
				//Get Dimension
				m_nDimension = Integer.parseInt(line.replaceAll("\\s+",""));
				
				//Get Elements
				int nIndex = 0;
				line = input.readLine();
				// Block lines end at the first empty line; if the file ends first, readLine
				// returns null, which throws here and lands in the catch.
				while(!line.isEmpty())
				{
					// All whitespace is removed, so { (3, 4); S; V } becomes {(3,4);S;V}; a line
					// of only spaces becomes empty and charAt(0) then throws.
					line = line.replaceAll("\\s+","");
					
					if(line.charAt(0) == '{')
					{
						if(line.charAt(1) == '(')
						{
							Element item = new Element();
							
							//GET Positions
							nIndex = line.indexOf(',');
							// X lies between index 2 and the first comma, so {(3,4);S;V} gives 3,
							// leaves 4);S;V} and gives Y 4; cutting through the first semicolon
							// leaves S;V}.
							item.m_nPosX = Integer.parseInt(line.substring(2, nIndex));
							line = line.substring(nIndex+1);
							nIndex = line.indexOf(')');
							item.m_nPosY = Integer.parseInt(line.substring(0, nIndex));
							line = line.substring(line.indexOf(';')+1);
							
							//GET BLOCK_TYPE
							nIndex = line.indexOf(';');
							
							// Without an orientation, the block type ends at the closing brace, as
							// in {(3,4);S}.
							if(nIndex < 0)
								nIndex = line.indexOf('}');
							
							String blockType = line.substring(0, nIndex);
							if(blockType.equals("T"))
							{
								item.m_nBlockType = BlockPiece.TORNADO_BLOCK;
							}
							else if(blockType.equals("F"))
							{
								item.m_nBlockType = BlockPiece.FIRE_BLOCK;
							}
							else if(blockType.equals("S"))
							{
								item.m_nBlockType = BlockPiece.SNOW_BLOCK;
							}
							else if(blockType.equals("V"))
							{
								m_bHasEmptyBlocks = true;
								item.m_nBlockType = BlockPiece.EMPTY_BLOCK;
							}
							else if(blockType.equals("N"))
							{
								item.m_nBlockType = BlockPiece.TRAIL_BLOCK;
							}
							else if(blockType.equals("B"))
							{
								item.m_nBlockType = BlockPiece.START_BLOCK;
							}
							else if(blockType.equals("E"))
							{
								item.m_nBlockType = BlockPiece.END_BLOCK;
							}
							else if(blockType.equals("L"))
							{
								item.m_nBlockType = BlockPiece.LOCKED_BLOCK;
							}
							else
							{
								// An unknown letter is only logged; the element is still added
								// with block type -1.
								Gdx.app.log("LEVEL LOADER", "Possible Block Types are: T, F, S, V, N, B and E");
							}
							
							//GET ORIENTATION
							line = line.substring(nIndex+1);
							nIndex = line.indexOf('}');
							
							// Requiring more than 0 also skips {(3,4);S;}, where the brace
							// directly follows the semicolon.
							if(nIndex > 0)
							{
								String orientationType = line.substring(0, nIndex);
								if(orientationType.equals("V"))
								{
									item.m_nCreaseType = BlockCrease.VERTICAL_CREASE;	
								}
								else if(orientationType.equals("H"))
								{
									item.m_nCreaseType = BlockCrease.HORIZONTAL_CREASE;	
								}
								else if(orientationType.equals("BL"))
								{
									item.m_nCreaseType = BlockCrease.BOTTOM_LEFT_CREASE;	
								}
								else if(orientationType.equals("BR"))
								{
									item.m_nCreaseType = BlockCrease.BOTTOM_RIGHT_CREASE;	
								}
								else if(orientationType.equals("TL"))
								{
									item.m_nCreaseType = BlockCrease.TOP_LEFT_CREASE;	
								}
								else if(orientationType.equals("TR"))
								{
									item.m_nCreaseType = BlockCrease.TOP_RIGHT_CREASE;	
								}
								else if(orientationType.equals("U"))
								{
									item.m_nCreaseType = BlockCrease.UPWARDS_CREASE;	
								}
								else if(orientationType.equals("D"))
								{
									item.m_nCreaseType = BlockCrease.DOWNWARDS_CREASE;	
								}
								else if(orientationType.equals("L"))
								{
									item.m_nCreaseType = BlockCrease.LEFT_CREASE;	
								}
								else if(orientationType.equals("R"))
								{
									item.m_nCreaseType = BlockCrease.RIGHT_CREASE;	
								}
								else
								{
									Gdx.app.log("LEVEL LOADER", "Possible Orientations are: V, H, BL, BR, TL, TR, U, D, L and R");
								}
							}
							
							m_elements.add(item);
						}
						else
						{
							// Malformed lines are logged and skipped rather than ending the parse.
							Gdx.app.log("LEVEL LOADER", "{(posX, posY); block_type; block_orientation}");
						}
					}
					else
					{
						Gdx.app.log("LEVEL LOADER", "{(posX, posY); block_type; block_orientation}");
					}
					line = input.readLine();
				}
				
				//Get Trail
				
				line = input.readLine();
				// Trail lines use the same position syntax followed only by an orientation, such
				// as {(1,2);H}, and end at the next empty line.
				while(!line.isEmpty())
				{
					line = line.replaceAll("\\s+","");
					
					if(line.charAt(0) == '{')
					{
						// Trail lines not starting with {( are skipped without a log entry.
						if(line.charAt(1) == '(')
						{
							Element item = new Element();
							
							//GET Positions
							nIndex = line.indexOf(',');
							item.m_nPosX = Integer.parseInt(line.substring(2, nIndex));
							line = line.substring(nIndex+1);
							nIndex = line.indexOf(')');
							item.m_nPosY = Integer.parseInt(line.substring(0, nIndex));
							line = line.substring(line.indexOf(';')+1);
							
							//GET ORIENTATION
							nIndex = line.indexOf('}');
							
							if(nIndex > 0)
							{
								String orientationType = line.substring(0, nIndex);
								if(orientationType.equals("V"))
								{
									item.m_nCreaseType = BlockCrease.VERTICAL_CREASE;	
								}
								else if(orientationType.equals("H"))
								{
									item.m_nCreaseType = BlockCrease.HORIZONTAL_CREASE;	
								}
								else if(orientationType.equals("BL"))
								{
									item.m_nCreaseType = BlockCrease.BOTTOM_LEFT_CREASE;	
								}
								else if(orientationType.equals("BR"))
								{
									item.m_nCreaseType = BlockCrease.BOTTOM_RIGHT_CREASE;	
								}
								else if(orientationType.equals("TL"))
								{
									item.m_nCreaseType = BlockCrease.TOP_LEFT_CREASE;	
								}
								else if(orientationType.equals("TR"))
								{
									item.m_nCreaseType = BlockCrease.TOP_RIGHT_CREASE;	
								}
								else if(orientationType.equals("U"))
								{
									item.m_nCreaseType = BlockCrease.UPWARDS_CREASE;	
								}
								else if(orientationType.equals("D"))
								{
									item.m_nCreaseType = BlockCrease.DOWNWARDS_CREASE;	
								}
								else if(orientationType.equals("L"))
								{
									item.m_nCreaseType = BlockCrease.LEFT_CREASE;	
								}
								else if(orientationType.equals("R"))
								{
									item.m_nCreaseType = BlockCrease.RIGHT_CREASE;	
								}
								else
								{
									Gdx.app.log("LEVEL LOADER", "Possible Orientations are: V, H, BL, BR, TL, TR, U, D, L and R");
								}
							}
							
							m_trailElements.add(item);
						}
					}
					line = input.readLine();
				}
				
				//Get Finish Time
				m_nFinishTime = Integer.decode(input.readLine());
				
				//Skip a line
				input.readLine();
				
				//Get goal moves
				m_nGoalMoves = Integer.decode(input.readLine());
			}
		}
		catch(Exception e)
		{
			Gdx.app.log("LEVEL LOADER", "{(posX, posY); block_type; block_orientation}");
		}
		// Runs both after the try and after a caught exception, so the reader is closed on either
		// path.
		StreamUtils.closeQuietly(input);
	}

	public int getGoalMoves() 
	{
		return m_nGoalMoves;
	}
	
	public int getTableDimension() 
	{
		return m_nDimension;
	}

	public int getGameTimer() 
	{
		return m_nFinishTime;
	}
	
	public boolean hasEmptyBlocks()
	{
		return m_bHasEmptyBlocks;
	}
	
	/**
	 * Returns the level's own list, so changes made by callers alter this level.
	 */
	public final ArrayList<Element> getBlockPieces() 
	{
		return m_elements;
	}
	
	public final ArrayList<Element> getTrail() 
	{
		return m_trailElements;
	}

	
	
}
