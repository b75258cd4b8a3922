/*
 * Builds a chain of small arrow sprites that traces the level's trail block by block, then
 * animates it as one lit arrow running along the chain. restart walks the trail in order, keeping
 * the travel direction in a local that end blocks set and corner blocks turn. It appends arrows in
 * travel order, so list order is lighting order. showPath lights the first arrow and act moves the
 * light on every VISIBLE_TIME seconds, wrapping to the start; hidePath turns the current one off.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.AssetLoader.Level;
import com.galtatix.frozenpath.Blocks.BlockCrease;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Globals;

import java.util.ArrayList;

public class PathHint extends Actor {
	
	/**
	 * Each block gets four arrows; a corner block gives two to each leg.
	 */
	public static final int 	HALF_ARROWS_PER_BLOCK = 2;
	public static final float 	NO_OF_ARROWS_PER_BLOCK = HALF_ARROWS_PER_BLOCK * 2.0f;
	public static final float	VISIBLE_TIME = 0.085f;
	public static final float	OFFSET_ROTATION_R = 1.0f / 10.0f;
	/**
	 * Corner legs step by 0.9 of an arrow instead of a whole one, packing their two arrows
	 * slightly tighter.
	 */
	public static final float	OFFSET_ROTATION_L = 1.0f - OFFSET_ROTATION_R;
	
	/**
	 * Four arrows of a quarter block fill the block exactly, so ARROW_OFFSET, the leftover space
	 * shared among the five gaps around them, comes to zero: for a block size of 100 the arrows
	 * are 25 and the gap is (100 - 100) / 5.
	 */
	public static final float	ARROW_HINT_SIZE = Globals.BLOCK_PIECE_SIZE / NO_OF_ARROWS_PER_BLOCK;
	public static final float	ARROW_OFFSET = (Globals.BLOCK_PIECE_SIZE - (ARROW_HINT_SIZE * NO_OF_ARROWS_PER_BLOCK))
														/ (NO_OF_ARROWS_PER_BLOCK + 1.0f);
	/**
	 * Seconds since the light last moved, and the index in m_path of the arrow now lit.
	 */
	private float				m_fTimeVisible = 0.0f;
	private int					m_nCurrentLight = 0;
	private ArrayList<PathElement> m_path;

	public PathHint() {
		
		m_path = new ArrayList<PathHint.PathElement>();
	}

	/**
	 * Rebuilds the arrows from the level's trail and leaves the hint hidden. Each trail element's
	 * crease shape, together with the current direction, picks where the arrows go and which way
	 * they point: 0 is paired with up, 180 with down, 90 with left and -90 with right. A straight
	 * or corner block whose direction matches neither of its cases adds nothing and keeps the
	 * direction.
	 */
	public void restart() {
		
		m_path.clear();
		ArrayList<Level.Element> trail = GameAssetsManager.s_level.getTrail();
		// Reused for every arrow; PathElement copies its values into the sprite, so moving it
		// afterwards doesn't move arrows already placed.
		Vector2 pos = new Vector2();
		// Direction of the trail into the next block; 4 until an end block sets it
		byte NEXT_NEIGH = 4;
		
		for (int i = 0; i < trail.size(); i++){
			Level.Element ele = trail.get(i);
			// Turns the 1-based column and the row counted from the top into the block's
			// bottom-left corner on screen: column 1, row 1 lands at the table's left edge, one
			// block below its top.
			pos.set(Globals.GAME_TABLE_POS.x + ((ele.m_nPosX - 1) * Globals.BLOCK_PIECE_SIZE),
					Globals.GAME_TABLE_POS.y + Globals.GAME_TABLE_SIZE - (ele.m_nPosY * Globals.BLOCK_PIECE_SIZE));
			float fRotation = 0.0f;
			
			switch (ele.m_nCreaseType) {
			// Straight vertical block: four arrows centred across the block, pointing along the
			// travel direction, which passes through unchanged.
			case BlockCrease.VERTICAL_CREASE : {
				
				switch (NEXT_NEIGH) {
				case BlockPiece.UP_CHILD_IDX : {
					fRotation = 0.0f;
					// Going up, arrows start at the bottom and step upward by an arrow plus the
					// gap, so the light climbs.
					pos.y += ARROW_OFFSET;
					pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					for (int x = 0; x < NO_OF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y + ARROW_OFFSET + ARROW_HINT_SIZE;
					}
				}
				break;
				
				case BlockPiece.DOWN_CHILD_IDX : {
					fRotation = 180.0f;
					// Going down, the first arrow sits at the top and the rest step downward.
					pos.y = pos.y + Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE - ARROW_OFFSET;
					pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					for (int x = 0; x < NO_OF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y - ARROW_OFFSET - ARROW_HINT_SIZE;
					}
				}
				break;
				
				default:
					break;
				}
				break;
			}
				
			// Straight horizontal block: like the vertical one, with the arrows centred vertically
			// and laid out along the travel direction.
			case BlockCrease.HORIZONTAL_CREASE : {
				
				switch (NEXT_NEIGH) {
				case BlockPiece.LEFT_CHILD_IDX : {
					fRotation = 90.0f;
					pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x = pos.x + Globals.BLOCK_PIECE_SIZE - ARROW_OFFSET - ARROW_HINT_SIZE;
					for (int x = 0; x < NO_OF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.x = pos.x - ARROW_HINT_SIZE - ARROW_OFFSET;
					}
				}
				break;
				
				case BlockPiece.RIGHT_CHILD_IDX : {
					fRotation = -90.0f;
					pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					for (int x = 0; x < NO_OF_ARROWS_PER_BLOCK; x++) {
						pos.x += ARROW_OFFSET;
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.x += ARROW_HINT_SIZE;
					}
				}
				break;
				
				default:
					break;
				}
				break;
			}
			
			// Corner block: the first two arrows continue the incoming direction from the entry
			// edge, the last two point along the new direction, and NEXT_NEIGH is turned so the
			// following block sees the exit direction.
			case BlockCrease.BOTTOM_LEFT_CREASE : {
				
				// fBlockY keeps the block's y and fBlockX keeps its x; the second leg resets pos
				// from them.
				float fBlockY = pos.y;
				float fBlockX = pos.x;
				float fLH = 0.0f;
				
				switch (NEXT_NEIGH) {
				// Entering while moving right exits downward: right-pointing arrows from the left
				// edge, then down-pointing ones.
				case BlockPiece.RIGHT_CHILD_IDX: {
					fRotation = 180.0f;
					fLH = -90.0f;
					NEXT_NEIGH = BlockPiece.DOWN_CHILD_IDX;
					pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x += ARROW_OFFSET;
					
					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						// For a block size of 100 (arrow 25, gap 0) the two right-pointing arrows
						// sit 0 and 22.5 from the block's left edge.
						pos.x = pos.x + ARROW_OFFSET + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.x = fBlockX + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					// With a block of 100 this starts the downward leg on the centre column, 22.5
					// above the block's bottom edge.
					pos.y = fBlockY + (ARROW_OFFSET * 2.0f) + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					
					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y - ARROW_OFFSET - ARROW_HINT_SIZE;
					}
				}
				break;

				// Entering while moving up exits left: up-pointing arrows from the bottom edge,
				// then left-pointing ones.
				case BlockPiece.UP_CHILD_IDX : {
					fRotation = 0.0f;
					fLH = 90.0f;
					NEXT_NEIGH = BlockPiece.LEFT_CHILD_IDX;
					pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y += ARROW_OFFSET;
					
					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y + ARROW_OFFSET + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}
					
					pos.y = fBlockY + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x = fBlockX + (ARROW_OFFSET * 2.0f) + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x - ARROW_HINT_SIZE - ARROW_OFFSET;
					}
				}
				break;

				default:
					break;
				}
				break;
			}

			// Mirror of the bottom-left block: left-going entries turn down, upward entries turn
			// right.
			case BlockCrease.BOTTOM_RIGHT_CREASE : {

				float fBlockY = pos.y;
				float fBlockX = pos.x;
				float fLH = 0.0f;

				switch (NEXT_NEIGH) {
				case BlockPiece.LEFT_CHILD_IDX: {
					fRotation = 180.0f;
					fLH = 90.0f;
					NEXT_NEIGH = BlockPiece.DOWN_CHILD_IDX;
					pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x = pos.x + Globals.BLOCK_PIECE_SIZE - ARROW_OFFSET - ARROW_HINT_SIZE;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x - ARROW_OFFSET - (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.x = fBlockX + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y = fBlockY + (ARROW_OFFSET * 2.0f) + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y - ARROW_OFFSET - ARROW_HINT_SIZE;
					}
				}
				break;

				case BlockPiece.UP_CHILD_IDX : {
					fRotation = 0.0f;
					fLH = -90.0f;
					NEXT_NEIGH = BlockPiece.RIGHT_CHILD_IDX;
					pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y += ARROW_OFFSET;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y + ARROW_OFFSET + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.y = fBlockY + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					// For a block of 100 the first right-pointing arrow starts at 100 - 47.5 =
					// 52.5 from the left edge and the second at 77.5.
					pos.x = Globals.BLOCK_PIECE_SIZE + fBlockX - ARROW_OFFSET * 2.0f - ARROW_HINT_SIZE * 1.9f;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x + ARROW_OFFSET + ARROW_HINT_SIZE;
					}
				}
				break;

				default:
					break;
				}
				break;
			}

			// Top-left block: right-going entries turn up, downward entries turn left.
			case BlockCrease.TOP_LEFT_CREASE : {

				float fBlockY = pos.y;
				float fBlockX = pos.x;
				float fLH = 0.0f;

				switch (NEXT_NEIGH) {
				case BlockPiece.RIGHT_CHILD_IDX: {
					fRotation = 0.0f;
					fLH = -90.0f;
					NEXT_NEIGH = BlockPiece.UP_CHILD_IDX;
					pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x += ARROW_OFFSET;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x + ARROW_OFFSET + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.x = fBlockX + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y = Globals.BLOCK_PIECE_SIZE + fBlockY - ARROW_OFFSET * 2.0f - ARROW_HINT_SIZE * 1.9f;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y + ARROW_OFFSET + ARROW_HINT_SIZE;
					}
				}
				break;

				case BlockPiece.DOWN_CHILD_IDX : {
					fRotation = 180.0f;
					fLH = 90.0f;
					NEXT_NEIGH = BlockPiece.LEFT_CHILD_IDX;
					pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y = pos.y + Globals.BLOCK_PIECE_SIZE - ARROW_OFFSET - ARROW_HINT_SIZE;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y - ARROW_OFFSET - (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.y = fBlockY + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x = fBlockX + (ARROW_OFFSET * 2.0f) + (ARROW_HINT_SIZE * OFFSET_ROTATION_L);

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x - ARROW_HINT_SIZE - ARROW_OFFSET;
					}
				}
				break;

				default:
					break;
				}
				break;
			}

			// Top-right block: left-going entries turn up, downward entries turn right.
			case BlockCrease.TOP_RIGHT_CREASE : {

				float fBlockY = pos.y;
				float fBlockX = pos.x;
				float fLH = 0.0f;

				switch (NEXT_NEIGH) {
				case BlockPiece.LEFT_CHILD_IDX: {
					fRotation = 0.0f;
					fLH = 90.0f;
					NEXT_NEIGH = BlockPiece.UP_CHILD_IDX;
					pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x += Globals.BLOCK_PIECE_SIZE - ARROW_OFFSET - ARROW_HINT_SIZE;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x - ARROW_OFFSET - (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.x = fBlockX + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y = Globals.BLOCK_PIECE_SIZE + fBlockY - ARROW_OFFSET * 2.0f - ARROW_HINT_SIZE * 1.9f;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y + ARROW_OFFSET + ARROW_HINT_SIZE;
					}
				}
				break;

				case BlockPiece.DOWN_CHILD_IDX : {
					fRotation = 180.0f;
					fLH = -90.0f;
					NEXT_NEIGH = BlockPiece.RIGHT_CHILD_IDX;
					pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.y = pos.y + Globals.BLOCK_PIECE_SIZE - ARROW_OFFSET - ARROW_HINT_SIZE;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fRotation, false);
						m_path.add(pathEl);
						pos.y = pos.y - ARROW_OFFSET - (ARROW_HINT_SIZE * OFFSET_ROTATION_L);
					}

					pos.y = fBlockY + (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
					pos.x = Globals.BLOCK_PIECE_SIZE + fBlockX - ARROW_OFFSET * 2.0f - ARROW_HINT_SIZE * 1.9f;

					for (int x = 0; x < HALF_ARROWS_PER_BLOCK; x++) {
						PathElement pathEl = new PathElement(pos, fLH, false);
						m_path.add(pathEl);
						pos.x = pos.x + ARROW_OFFSET + ARROW_HINT_SIZE;
					}
				}
				break;

				default:
					break;
				}
				break;
			}

			// End block, one arrow only. The value 4 means no direction is set yet, so the first
			// end block met fixes it; an arrival from the other side just points the arrow the
			// trail's way. Any other direction still adds one arrow at rotation 0 and leaves the
			// direction as it is.
			case BlockCrease.UPWARDS_CREASE : {
				
				switch (NEXT_NEIGH) {
				case BlockPiece.DOWN_CHILD_IDX: {
					fRotation = 180.0f;
				}
				break;

				case 4: {
					NEXT_NEIGH = BlockPiece.UP_CHILD_IDX; 
					fRotation = 0.0f;
				}
				break;

				default:
					break;
				}
				// Whatever the direction, the arrow sits at the top of the block, centred across
				// it.
				pos.y = pos.y + Globals.BLOCK_PIECE_SIZE - ARROW_OFFSET - ARROW_HINT_SIZE;
				pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
				PathElement pathEl = new PathElement(pos, fRotation, false);
				m_path.add(pathEl);
				
				break;
			}

			// Like the upward end block, but with the arrow at the bottom; a start here heads
			// down.
			case BlockCrease.DOWNWARDS_CREASE : {
				
				switch (NEXT_NEIGH) {
				case BlockPiece.UP_CHILD_IDX: {
					fRotation = 0.0f;
				}
				break;
				
				case 4: {
					NEXT_NEIGH = BlockPiece.DOWN_CHILD_IDX; 
					fRotation = 180.0f;
				}
				break;

				default:
					break;
				}
				pos.y += ARROW_OFFSET;
				pos.x += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
				PathElement pathEl = new PathElement(pos, fRotation, false);
				m_path.add(pathEl);

				break;
			}

			// End block with its arrow at the right edge; a start here heads right, an arrival
			// moving left points left.
			case BlockCrease.RIGHT_CREASE : {

				switch (NEXT_NEIGH) {
				case BlockPiece.LEFT_CHILD_IDX: {
					fRotation = 90.0f;
				}
				break;

				case 4: {
					NEXT_NEIGH = BlockPiece.RIGHT_CHILD_IDX; 
					fRotation = -90.0f;
				}
				break;

				default:
					break;
				}
				pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
				pos.x = pos.x + Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE - ARROW_OFFSET;
				
				PathElement pathEl = new PathElement(pos, fRotation, false);
				m_path.add(pathEl);

				break;
			}

			// End block with its arrow at the left edge; a start here heads left, an arrival
			// moving right points right.
			case BlockCrease.LEFT_CREASE : {

				switch (NEXT_NEIGH) {
				case BlockPiece.RIGHT_CHILD_IDX: {
					fRotation = -90.0f;
				}
				break;

				case 4: {
					NEXT_NEIGH = BlockPiece.LEFT_CHILD_IDX; 
					fRotation = 90.0f;
				}
				break;

				default:
					break;
				}
				pos.y += (Globals.BLOCK_PIECE_SIZE - ARROW_HINT_SIZE) * 0.5f;
				pos.x += ARROW_OFFSET;
				
				PathElement pathEl = new PathElement(pos, fRotation, false);
				m_path.add(pathEl);

				break;
			}

			default:
				break;
			}
		}

		hidePath();
	}

	/**
	 * Makes the hint visible and restarts the animation from the first arrow, lighting it at once;
	 * an empty path just becomes visible.
	 */
	public void showPath() {

		setVisible(true);
		m_fTimeVisible = 0.0f;
		m_nCurrentLight = 0;
		if (m_path.size() > m_nCurrentLight) {
			m_path.get(m_nCurrentLight).setOn(true);
		}
	}

	/**
	 * Hides the hint and unlights the current arrow, so the next showPath, which lights index 0,
	 * doesn't leave two lit; the size check covers an empty or shorter path.
	 */
	public void hidePath() {
		
		setVisible(false);
		if (m_path.size() > m_nCurrentLight) {
			m_path.get(m_nCurrentLight).setOn(false);
		}
	}

	/**
	 * One arrow sprite whose texture region swaps between lit and unlit.
	 */
	public class PathElement {

		private boolean 	m_bOn;
		private Sprite		m_sprite;
		
		public PathElement(Vector2 pos, float fRotation, boolean bOn) {
			
			m_bOn = bOn;
			m_sprite = new Sprite(m_bOn ? GameAssetsManager.s_hintArrowOn : GameAssetsManager.s_hintArrowOff);
			m_sprite.setBounds(pos.x, pos.y, ARROW_HINT_SIZE, ARROW_HINT_SIZE);
			// Rotation pivots on the sprite's centre, so a turned arrow stays on the same square.
			m_sprite.setOrigin(ARROW_HINT_SIZE * 0.5f, ARROW_HINT_SIZE * 0.5f);
			m_sprite.setRotation(fRotation);
		}
		
		public void setOn(boolean bOn) {
			
			m_bOn = bOn;
			TextureRegion arrowRegion = m_bOn ? GameAssetsManager.s_hintArrowOn : GameAssetsManager.s_hintArrowOff;
			// Only the region coordinates change, inside the texture the sprite got when built, so
			// both arrow regions must share that texture.
			m_sprite.setRegion(arrowRegion.getRegionX(), arrowRegion.getRegionY(), 
					arrowRegion.getRegionWidth(), arrowRegion.getRegionHeight());
		}
		
		public void draw(Batch batch) {
			m_sprite.draw(batch);
		}
	}

	/**
	 * Moves the light one arrow each time VISIBLE_TIME (0.085 s) has built up, wrapping from the
	 * last arrow to the first. The timer is reset to zero rather than reduced, so at most one step
	 * happens per frame and leftover time is dropped: with 0.1 s frames the light moves once per
	 * frame.
	 */
	@Override
	public void act(float fDelta) {
		
		if (isVisible() && m_path.size() > 0) {
			
			m_fTimeVisible += fDelta;
			if (m_fTimeVisible >= VISIBLE_TIME) {
				
				m_fTimeVisible = 0.0f;
				m_path.get(m_nCurrentLight).setOn(false);
				++m_nCurrentLight;
				if (m_nCurrentLight >= m_path.size()) {
					m_nCurrentLight = 0;
				}
				m_path.get(m_nCurrentLight).setOn(true);
			}
		}
	}
	
	/**
	 * Draws every arrow, lit or not, in list order.
	 */
	@Override
	public void draw(Batch batch, float fParent) {

		for (int i = 0; i < m_path.size(); i++) {
			m_path.get(i).draw(batch);
		}
	}
}
