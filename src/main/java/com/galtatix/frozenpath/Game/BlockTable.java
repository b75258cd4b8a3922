/*
 * Runs a sliding-block puzzle board as a libGDX Stage: it builds pieces from the current level,
 * turns touch gestures into one-cell slides, keeps each piece's neighbour links up to date, and
 * drives power-up effects (hint path, lightning, frost, fire). restart reads
 * GameAssetsManager.s_level, creates an actor per element and then links pieces by grid
 * coordinates. Touch input flows touchDown to onBlockSelected, touchDragged to onMoveBlock and
 * touchUp to onMoveEnded, while act animates a committed slide and calls onBlockFinishedMove to
 * relink neighbours. One integer, m_nState, gates what each handler does and picks which listener
 * event is sent. The constructor also stores this table in the static BlockPiece.s_blockTable.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.AssetLoader.Level;
import com.galtatix.frozenpath.Blocks.BlockCrease;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Blocks.EndBlockPiece;
import com.galtatix.frozenpath.Blocks.FireBlockPiece;
import com.galtatix.frozenpath.Blocks.FireOffBlockPiece;
import com.galtatix.frozenpath.Blocks.LockedBlockPiece;
import com.galtatix.frozenpath.Blocks.SimpleBlockPiece;
import com.galtatix.frozenpath.Blocks.SnowBlockPiece;
import com.galtatix.frozenpath.Blocks.StartBlockPiece;
import com.galtatix.frozenpath.Blocks.TornadoBlockPiece;
import com.galtatix.frozenpath.GameFinishedListener;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SoundManager;

import java.util.ArrayList;

public class BlockTable extends Stage {

    /**
     * Set by registerEndGameListner; activateLightning calls it directly, so registration has to
     * happen before lightning is used.
     */
    private GameFinishedListener m_gameListner;
    /**
     * Only the touch handlers read this; touchDown and touchUp still update m_bTouched while it is
     * true.
     */
    private boolean m_bDisableInput;
    /**
     * Usual move flow: IDLE, SELECTED on touchDown, DRAGGED on the first drag, MOVING once the
     * drag crosses the threshold, then ENDED_MOVE or IDLE when the slide lands. The later states
     * belong to the hint and lightning power-ups.
     */
    private final int STATE_IDLE=0;
    private final int STATE_BLOCK_SELECTED=1;
    private final int STATE_BLOCK_DRAGGED=2;
    private final int STATE_BLOCK_MOVING=3;
    private final int STATE_BLOCK_MOVING_UNDO=4;
    private final int STATE_BLOCK_ENDED_MOVE=5;
    private final int STATE_SHOWING_PATH=6;
    private final int STATE_LIGHTNING_FX=7;
    private final int STATE_DISOLVE_EMPTY=8;
    private final int STATE_HINT_LIGHTNING_FX=9;
    private final int STATE_HINT_DISOLVE_EMPTY=10;
    private int m_nState;
    private ArrayList<MoveListener> m_listners = new ArrayList<>();
    /**
     * Bottom-left corner of the cell the held piece is heading to; canMovePiece validates it and
     * act stops the slide there.
     */
    private Vector2 m_endBlockMoving = new Vector2();
    /**
     * Where the piece sat when selected; a cancelled drag snaps back here.
     */
    private Vector2 m_startBlockMoving = new Vector2();
    /**
     * Slide duration in seconds: velocity is one cell divided by this, so with a 100-unit cell the
     * piece moves about 1667 units per second and lands in roughly four frames at 60 fps.
     */
    private final float BLOCK_MOVING_TIMER = 0.06f;
    /**
     * While dragging this holds only the direction sign (-1, 0 or 1) per axis; once a slide is
     * committed it holds the velocity in units per second.
     */
    private Vector2 m_movingBlockInc = new Vector2();
    /**
     * Evaluated when the table is constructed, from BLOCK_PIECE_SIZE as it is at that moment;
     * restart changing the cell size later does not update it. With a 100-unit cell it is 10
     * units.
     */
    private final float BLOCK_MOVE_THRESH = 0.1f * Globals.BLOCK_PIECE_SIZE;
    /**
     * Reset to the latest touch on every drag event, so drag deltas are per event rather than from
     * the original press.
     */
    private Vector2 m_initialTouch = new Vector2();
    /**
     * Null whenever no piece is held or sliding.
     */
    private BlockPiece m_movingPiece;
    private final Vector2 m_tempCoords = new Vector2();
    /**
     * True while a finger is down; decides whether a finished slide ends in ENDED_MOVE (swallowing
     * the rest of the gesture) or IDLE.
     */
    private boolean m_bTouched=false;
    private ArrayList<PUListner> m_puListners = new ArrayList<>();
    private Snowball m_snowBall;
    private PathHint m_hintTrail;

    /**
     * Right after restart, index i here matches element i of the level, which the neighbour pass
     * depends on; removals and turnOffFire change the order later.
     */
    private ArrayList<BlockPiece> m_blocks = new ArrayList<BlockPiece>();

    public BlockTable() {
        // The stretch viewport maps the whole screen onto SCREEN_SIZE world units regardless of
        // aspect ratio.
        super(new ScalingViewport(Scaling.stretch, (int) Globals.SCREEN_SIZE.x, (int) Globals.SCREEN_SIZE.y, new OrthographicCamera()),
                new SpriteBatch());
        // Set before restart so pieces created there can already reach the table.
        BlockPiece.s_blockTable = this;
        m_hintTrail = new PathHint();

        restart();
    }

    public void restart() {
        m_blocks.clear();
        clear();
        // Cell size is the table size divided by the grid dimension, e.g. 600 / 6 = 100 units.
        Globals.BLOCK_PIECE_SIZE = Globals.GAME_TABLE_SIZE / GameAssetsManager.s_level.getTableDimension();
        Vector2 elPosition = new Vector2();
        BlockPiece block = null;
        ArrayList<Level.Element> elements = GameAssetsManager.s_level.getBlockPieces();
        Level.Element el;

        // place all blocks
        for (int i = 0; i < elements.size(); i++) {
            el = elements.get(i);
            block = null;
            // Grid rows count from 1 at the top, so y is measured down from the table's top edge:
            // with table y 0, size 600, cell 100 and row 1, y = 0 + 600 - 100 = 500, the bottom
            // edge of the top row.
            elPosition.y = Globals.GAME_TABLE_POS.y + Globals.GAME_TABLE_SIZE - el.m_nPosY * Globals.BLOCK_PIECE_SIZE;
            // Columns count from 1 at the left, so column 1 sits exactly at the table's left edge.
            elPosition.x = Globals.GAME_TABLE_POS.x + (el.m_nPosX - 1) * Globals.BLOCK_PIECE_SIZE;

            switch (el.m_nBlockType) {
                case BlockPiece.START_BLOCK:
                    block = new StartBlockPiece(elPosition, el.m_nCreaseType);
                    // Snowball heading follows the start crease; any crease not listed keeps 0
                    // degrees.
                    float fRot = 0;
                    switch (el.m_nCreaseType){
                        case BlockCrease.DOWNWARDS_CREASE:
                            fRot = 180;
                            break;
                        case BlockCrease.LEFT_CREASE:
                            fRot = 90;
                            break;
                        case BlockCrease.RIGHT_CREASE:
                            fRot = -90;
                            break;
                    }
                    // The snowball is centred in the start cell, half a cell in from its corner.
                    m_snowBall = new Snowball(new Vector2(elPosition.x + Globals.BLOCK_PIECE_SIZE * 0.5f, elPosition.y + Globals.BLOCK_PIECE_SIZE * 0.5f), fRot);
                    break;
                case BlockPiece.FIRE_BLOCK:
                    block = new FireBlockPiece(elPosition, el.m_nCreaseType);
                    break;
                case BlockPiece.SNOW_BLOCK:
                    block = new SnowBlockPiece(elPosition, el.m_nCreaseType);
                    break;
                case BlockPiece.END_BLOCK:
                    block = new EndBlockPiece(elPosition, el.m_nCreaseType);
                    break;
                case BlockPiece.TRAIL_BLOCK:
                    block = new SimpleBlockPiece(elPosition, el.m_nCreaseType);
                    break;
                case BlockPiece.EMPTY_BLOCK:
                    block = new BlockPiece(elPosition, el.m_nCreaseType);
                    break;
                case BlockPiece.TORNADO_BLOCK:
                    block = new TornadoBlockPiece(elPosition, el.m_nCreaseType);
                    break;
                case BlockPiece.LOCKED_BLOCK:
                    block = new LockedBlockPiece(elPosition, el.m_nCreaseType);
                    break;
            }
            // Naming the actor with its grid coordinates makes it identifiable in the Stage.
            block.setName("(" + el.m_nPosX + "," + el.m_nPosY + ")");
            addActor(block);
            m_blocks.add(block);
        }
        // Added after every block so the snowball and hint trail draw on top, since a Stage draws
        // children in the order they were added.
        addActor(m_snowBall);
        m_hintTrail.restart();
        addActor(m_hintTrail);




        // define neighbours for all pieces
        for (int i = 0; i < elements.size(); i++) {
            el = elements.get(i);
            switch (el.m_nBlockType) {
                case BlockPiece.TORNADO_BLOCK: {
                    // tornado blocks also need their second tier neighbours
                    for (int j = 0; j < elements.size(); j++) {
                        Level.Element child = elements.get(j);
                        int pos = -1;
                        int secPos = -1;
                        if (child.m_nPosY == el.m_nPosY) {
                            if (child.m_nPosX == el.m_nPosX - 1) {
                                pos = BlockPiece.LEFT_CHILD_IDX;
                            } else if (child.m_nPosX == el.m_nPosX - 2) {
                                secPos = BlockPiece.LEFT_CHILD_IDX;
                            } else if (child.m_nPosX == el.m_nPosX + 1) {
                                pos = BlockPiece.RIGHT_CHILD_IDX;
                            } else if (child.m_nPosX == el.m_nPosX + 2) {
                                secPos = BlockPiece.RIGHT_CHILD_IDX;
                            }
                        } else if (child.m_nPosX == el.m_nPosX) {
                            if (child.m_nPosY == el.m_nPosY - 1) {
                                pos = BlockPiece.UP_CHILD_IDX;
                            } else if (child.m_nPosY == el.m_nPosY - 2) {
                                secPos = BlockPiece.UP_CHILD_IDX;
                            } else if (child.m_nPosY == el.m_nPosY + 1) {
                                pos = BlockPiece.DOWN_CHILD_IDX;
                            } else if (child.m_nPosY == el.m_nPosY + 2) {
                                secPos = BlockPiece.DOWN_CHILD_IDX;
                            }
                        }
                        // A child lies either one or two cells away, never both, so at most one
                        // kind of link is made per pair.
                        if (pos != -1) {
                            m_blocks.get(i).addNeighbour((byte) pos, m_blocks.get(j));
                        } else if (secPos != -1){
                            m_blocks.get(i).addSecondTierNeighbour((byte) secPos, m_blocks.get(j));
                        }
                    }
                    break;
                }
                default: {
                    for (int j = 0; j < elements.size(); j++) {
                        Level.Element child = elements.get(j);
                        int pos = -1;
                        if (child.m_nPosY == el.m_nPosY) {
                            if (child.m_nPosX == el.m_nPosX - 1) {
                                pos = BlockPiece.LEFT_CHILD_IDX;
                            } else if (child.m_nPosX == el.m_nPosX + 1) {
                                pos = BlockPiece.RIGHT_CHILD_IDX;
                            }
                        } else if (child.m_nPosX == el.m_nPosX) {
                            if (child.m_nPosY == el.m_nPosY - 1) {
                                pos = BlockPiece.UP_CHILD_IDX;
                            } else if (child.m_nPosY == el.m_nPosY + 1) {
                                pos = BlockPiece.DOWN_CHILD_IDX;
                            }
                        }
                        if (pos != -1) {
                            m_blocks.get(i).addNeighbour((byte) pos, m_blocks.get(j));
                        }
                    }
                    break;
                }
            }
        }
        m_nState = STATE_IDLE;
    }

    /**
     * Each listener is stored once; registering the same object again does nothing.
     */
    public void registerListner(MoveListener moves) {
        if (m_listners.contains(moves) == false) {
            m_listners.add(moves);
        }
    }

    public void registerListner(PUListner puListner) {
        if (m_puListners.contains(puListner) == false) {
            m_puListners.add(puListner);
        }
    }

    /**
     * The event sent depends on the state at call time, so callers set m_nState first: IDLE sends
     * onPieceMovedBack, SELECTED onPieceStartedMoving, MOVING onPieceMoved with start and end,
     * MOVING_UNDO onUndoMove; any other state sends nothing.
     */
    private void notifyMoveListeners() {
        switch (m_nState) {
            case STATE_IDLE: {
                for (MoveListener item : m_listners) {
                    item.onPieceMovedBack(m_movingPiece);
                }
                break;
            }
            case STATE_BLOCK_SELECTED: {
                for (MoveListener item : m_listners) {
                    item.onPieceStartedMoving(m_movingPiece);
                }
                break;
            }
            case STATE_BLOCK_MOVING: {
                for (MoveListener item : m_listners) {
                    item.onPieceMoved(m_movingPiece, m_startBlockMoving, m_endBlockMoving);
                }
                break;
            }
            case STATE_BLOCK_MOVING_UNDO: {
                for (MoveListener item : m_listners) {
                    item.onUndoMove(m_movingPiece);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Snaps the piece to its exact target, drops its old links, then scans every block against the
     * four cells around the target. Coordinates are compared after truncating to int so small
     * float drift still matches: with target (200,300) and cell 100, a block at (100.0,300.0)
     * becomes the left neighbour and one at (0,300) a tornado's second-tier neighbour.
     */
    private void onBlockFinishedMove() {
        m_movingPiece.onChangePosition(m_endBlockMoving.x, m_endBlockMoving.y);
        m_movingPiece.removeFromNeighbours();
        BlockPiece block;
        Vector2 leftNeighPos = new Vector2(m_endBlockMoving.x - Globals.BLOCK_PIECE_SIZE, m_endBlockMoving.y);
        Vector2 rightNeighPos = new Vector2(m_endBlockMoving.x + Globals.BLOCK_PIECE_SIZE, m_endBlockMoving.y);
        Vector2 upNeighPos = new Vector2(m_endBlockMoving.x, m_endBlockMoving.y + Globals.BLOCK_PIECE_SIZE);
        Vector2 downNeighPos = new Vector2(m_endBlockMoving.x, m_endBlockMoving.y - Globals.BLOCK_PIECE_SIZE);
        // update neighbourhood state in according to
        // the new position of moved block;
        for (int i = 0; i < m_blocks.size(); i++) {
            block = m_blocks.get(i);
            float fX = block.getX();
            float fY = block.getY();


            switch (block.getType()) {
                case BlockPiece.TORNADO_BLOCK: {
                    // either we have to add the cur block as first or second tier neighbour
                    // depending on its position
                    block.removeNeighbour(m_movingPiece);
                    if ((int)fX == (int)(leftNeighPos.x - Globals.BLOCK_PIECE_SIZE) && (int)fY == (int)leftNeighPos.y) {
                        block.addSecondTierNeighbour(BlockPiece.RIGHT_CHILD_IDX, m_movingPiece);
                    } else if ((int)fX == (int)(rightNeighPos.x + Globals.BLOCK_PIECE_SIZE) && (int)fY == (int)rightNeighPos.y) {
                        block.addSecondTierNeighbour(BlockPiece.LEFT_CHILD_IDX, m_movingPiece);
                    } else if ((int)fX == (int)upNeighPos.x && (int)fY == (int)(upNeighPos.y + Globals.BLOCK_PIECE_SIZE)) {
                        block.addSecondTierNeighbour(BlockPiece.DOWN_CHILD_IDX, m_movingPiece);
                    } else if ((int)fX == (int)downNeighPos.x && (int)fY == (int)(downNeighPos.y - Globals.BLOCK_PIECE_SIZE)) {
                        block.addSecondTierNeighbour(BlockPiece.UP_CHILD_IDX, m_movingPiece);
                    }
                    break;
                }
            }

            // A moving tornado gathers pieces two cells away in each direction as its own
            // second-tier neighbours.
            switch (m_movingPiece.getType()) {
                case BlockPiece.TORNADO_BLOCK: {
                    // either we have to add blocks as first or second tier neighbours
                    // depending on their position
                    if ((int)fX == (int)(leftNeighPos.x - Globals.BLOCK_PIECE_SIZE) && (int)fY == (int)leftNeighPos.y) {
                        m_movingPiece.addSecondTierNeighbour(BlockPiece.LEFT_CHILD_IDX, block);
                    } else if ((int)fX == (int)(rightNeighPos.x + Globals.BLOCK_PIECE_SIZE) && (int)fY == (int)rightNeighPos.y) {
                        m_movingPiece.addSecondTierNeighbour(BlockPiece.RIGHT_CHILD_IDX, block);
                    } else if ((int)fX == (int )upNeighPos.x && (int)fY == (int)(upNeighPos.y + Globals.BLOCK_PIECE_SIZE)) {
                        m_movingPiece.addSecondTierNeighbour(BlockPiece.UP_CHILD_IDX, block);
                    } else if ((int)fX == (int )downNeighPos.x && (int)fY == (int)(downNeighPos.y - Globals.BLOCK_PIECE_SIZE)) {
                        m_movingPiece.addSecondTierNeighbour(BlockPiece.DOWN_CHILD_IDX, block);
                    }
                    break;
                }
            }

            // First-tier links are made in both directions, each with the opposite side index.
            if ((int)fX == (int)leftNeighPos.x && (int)fY == (int)leftNeighPos.y) {
                m_movingPiece.addNeighbour(BlockPiece.LEFT_CHILD_IDX, block);
                block.addNeighbour(BlockPiece.RIGHT_CHILD_IDX, m_movingPiece);
            } else if ((int)fX == (int)rightNeighPos.x && (int)fY == (int)rightNeighPos.y) {
                m_movingPiece.addNeighbour(BlockPiece.RIGHT_CHILD_IDX, block);
                block.addNeighbour(BlockPiece.LEFT_CHILD_IDX, m_movingPiece);
            } else if ((int)fX == (int)upNeighPos.x && (int)fY == (int)upNeighPos.y) {
                m_movingPiece.addNeighbour(BlockPiece.UP_CHILD_IDX, block);
                block.addNeighbour(BlockPiece.DOWN_CHILD_IDX, m_movingPiece);
            } else if ((int)fX == (int)downNeighPos.x && (int)fY == (int)downNeighPos.y) {
                m_movingPiece.addNeighbour(BlockPiece.DOWN_CHILD_IDX, block);
                block.addNeighbour(BlockPiece.UP_CHILD_IDX, m_movingPiece);
            }
        }
        m_movingPiece = null;
        // If the finger is still down, ENDED_MOVE makes the later touchUp a no-op instead of
        // snapping anything back.
        if (m_bTouched == false) {
            m_nState = STATE_IDLE;
        } else {
            m_nState = STATE_BLOCK_ENDED_MOVE;
        }
    }

    @Override
    public void act(float fDt) {
        // Stage actors are updated before the slide step or dissolve check runs.
        super.act(fDt);
        switch (m_nState) {
            case STATE_BLOCK_MOVING_UNDO:
            case STATE_BLOCK_MOVING: {
                // we have to move stuff
                m_snowBall.act(fDt);
                // Moves by velocity times frame time; at about 1667 units per second and dt 0.016
                // that is roughly 27 units per frame.
                m_movingPiece.onChangePosition(m_movingPiece.getX() + m_movingBlockInc.x * fDt,
                        m_movingPiece.getY() + m_movingBlockInc.y * fDt);
                // Multiplying by the direction sign turns "past the target" into one greater-than
                // test for both directions: sliding left, -x > -end means x < end. The overshoot
                // is removed by snapping in onBlockFinishedMove.
                if ((m_movingBlockInc.x != 0 && Math.signum(m_movingBlockInc.x) * m_movingPiece.getX() > Math.signum(m_movingBlockInc.x) * m_endBlockMoving.x) ||
                        (m_movingBlockInc.y != 0 && Math.signum(m_movingBlockInc.y) * m_movingPiece.getY() > Math.signum(m_movingBlockInc.y) * m_endBlockMoving.y)) {
                    onBlockFinishedMove();
                }
                break;
            }
            case STATE_HINT_DISOLVE_EMPTY:
            case STATE_DISOLVE_EMPTY: {
                boolean bFinished = true;
                // Walks backwards so removing an entry does not skip the next one; the dissolve
                // ends once no unbroken empty piece is left in the list.
                for (int i = m_blocks.size() - 1; i >= 0;i--) {
                    BlockPiece item = m_blocks.get(i);
                    if (item.getType() == BlockPiece.EMPTY_BLOCK) {
                        if (item.isBroken()) {
                            m_blocks.remove(i);
                        } else {
                            bFinished = false;
                        }
                    }
                }
                if (bFinished) {
                    onEndBreak();
                }
                break;
            }
            default:{
                break;
            }
        }
    }

    public void enableTableInput() {
        m_bDisableInput = false;
    }

    public void disableTableInput() {
        m_bDisableInput = true;
    }
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        m_bTouched=true;
        if (!m_bDisableInput) {
            boolean consumed = true;
            screenToStageCoordinates(m_tempCoords.set(screenX, screenY));
            BlockPiece block;
            for (int i = 0; i < m_blocks.size(); i++) {
                block = m_blocks.get(i);
                if (block.isInActor(m_tempCoords.x, m_tempCoords.y)) {
                    onBlockSelected(block, m_tempCoords.x, m_tempCoords.y);
                    return consumed;
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!m_bDisableInput) {
            screenToStageCoordinates(m_tempCoords.set(screenX, screenY));
            if (m_movingPiece != null) {
                onMoveBlock(m_tempCoords.x, m_tempCoords.y);
            }
        }
        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        m_bTouched=false;
        if (!m_bDisableInput) {
            switch (m_nState) {
                // The slide already landed while the finger was down, so lifting it only returns
                // to IDLE.
                case STATE_BLOCK_ENDED_MOVE: {
                    m_nState = STATE_IDLE;
                    break;
                }
                default:
                    // Anything else still held goes to onMoveEnded, which either lets a running
                    // slide finish or snaps the piece back.
                    if (m_movingPiece != null) {
                        onMoveEnded(m_movingPiece);
                    }
                    break;
            }
        }
        return false;
    }
    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public void dispose() {
        m_blocks.clear();
        m_blocks = null;
        // Releases the SpriteBatch created in the constructor.
        getBatch().dispose();
    }

    /**
     * Allows the move only if the target corner lies within the table, compared as truncated ints,
     * and no other piece sits at that exact corner. With table x 50, size 600 and cell 100, valid
     * x runs from 50 to 550.
     */
    public boolean canMovePiece() {
        boolean canMove = false;
        if ((int)m_endBlockMoving.x >= (int)Globals.GAME_TABLE_POS.x &&
                (int)m_endBlockMoving.x <= (int)(Globals.GAME_TABLE_SIZE - Globals.BLOCK_PIECE_SIZE + Globals.GAME_TABLE_POS.x) &&
                (int)m_endBlockMoving.y >= (int)Globals.GAME_TABLE_POS.y &&
                (int)m_endBlockMoving.y <= (int)(Globals.GAME_TABLE_POS.y - Globals.BLOCK_PIECE_SIZE + Globals.GAME_TABLE_SIZE)) {
            for (int i = 0; i < m_blocks.size(); i++) {
                BlockPiece blockItem = m_blocks.get(i);
                if (blockItem != m_movingPiece) {
                    if ((int)blockItem.getX() == (int)m_endBlockMoving.x && (int)blockItem.getY() == (int)m_endBlockMoving.y) {
                        return canMove;
                    }
                }
            }
            canMove = true;
        }

        return canMove;

    }

    /**
     * Selecting while a hint path is showing falls through to IDLE handling, so the hint is hidden
     * and the piece is picked up in one touch. Other states ignore the touch.
     */
    public void onBlockSelected(BlockPiece piece, float x, float y) {
        switch (m_nState) {
            case STATE_SHOWING_PATH: {
                m_nState = STATE_IDLE;
                hideHintPath();
            }
            case STATE_IDLE: {
                m_movingPiece = piece;
                m_nState = STATE_BLOCK_SELECTED;
                m_initialTouch.set(x, y);
                m_movingBlockInc.set(0, 0);
                m_startBlockMoving.set(m_movingPiece.getX(), m_movingPiece.getY());
                break;
            }
            default:
                break;
        }
    }

    /**
     * A committed slide with non-zero velocity is left to finish in act; a MOVING state with zero
     * velocity falls through and is treated as a cancelled drag.
     */
    public void onMoveEnded(BlockPiece piece) {
        switch (m_nState) {
            case STATE_BLOCK_MOVING: {
                if (m_movingBlockInc.x != 0 || m_movingBlockInc.y != 0) {
                    return;
                }
            }
            case STATE_BLOCK_SELECTED:
            case STATE_BLOCK_DRAGGED: {
                m_movingPiece.onChangePosition(m_startBlockMoving);
                // State becomes IDLE before notifying so listeners receive onPieceMovedBack.
                m_nState = STATE_IDLE;
                notifyMoveListeners();
                m_movingPiece = null;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The first drag event tells listeners the piece started moving; the state is re-checked
     * afterwards because a listener could have changed it during that call.
     */
    public void onMoveBlock(float x, float y) {
        switch (m_nState) {
            case STATE_BLOCK_SELECTED: {
                notifyMoveListeners();
                if (m_nState == STATE_BLOCK_SELECTED) {
                    m_nState = STATE_BLOCK_DRAGGED;
                }
            }
            case STATE_BLOCK_DRAGGED: {
                float fYMove, fXMove, fIncMoveX, fIncMoveY;
                // Deltas are from the previous drag event, since m_initialTouch is reset just
                // below.
                float fTouchX = x - m_initialTouch.x;
                float fTouchY = y - m_initialTouch.y;
                fYMove = Math.abs(fTouchY);
                fXMove = Math.abs(fTouchX);

                m_initialTouch.set(x, y);

                // The axis with the larger movement wins, and only that axis gets a direction and
                // a one-cell target.
                if (fXMove > fYMove) {
                    // If the direction sign points the opposite way to this event, the event is
                    // ignored so a drag cannot flip direction mid-gesture.
                    if (Math.signum(m_movingBlockInc.x) == Math.signum(fTouchX) * -1) {
                        // we don't want to change the direction of the movement
                        return;
                    }
                    m_movingBlockInc.x = Math.signum(fTouchX);
                    m_movingBlockInc.y = 0;
                    m_endBlockMoving.x = m_startBlockMoving.x + Math.signum(fTouchX) * Globals.BLOCK_PIECE_SIZE;
                    m_endBlockMoving.y = m_startBlockMoving.y;
                    fIncMoveX = m_movingPiece.getX() + fTouchX;
                    fIncMoveY = m_movingPiece.getY();
                } else {
                    if (Math.signum(m_movingBlockInc.y) == Math.signum(fTouchY) * -1) {
                        // we don't want to change the direction of the movement
                        return;
                    }
                    m_movingBlockInc.y = Math.signum(fTouchY);
                    m_movingBlockInc.x = 0;
                    m_endBlockMoving.x = m_startBlockMoving.x;
                    m_endBlockMoving.y = m_startBlockMoving.y + Math.signum(fTouchY) * Globals.BLOCK_PIECE_SIZE;
                    fIncMoveX = m_movingPiece.getX();
                    fIncMoveY = m_movingPiece.getY() + fTouchY;
                }
                // The finger is only followed while the target cell is free and inside the table;
                // once the piece has moved at least BLOCK_MOVE_THRESH from its start (10 units for
                // a 100-unit cell) the slide is committed.
                if (canMovePiece()) {
                    if (Math.abs(m_movingPiece.getX() - m_startBlockMoving.x) >= BLOCK_MOVE_THRESH) {
                        // we have to move to x coord
                        m_endBlockMoving.x = m_startBlockMoving.x + Math.signum(fTouchX) * Globals.BLOCK_PIECE_SIZE;
                        m_endBlockMoving.y = m_startBlockMoving.y;
                    } else if (Math.abs(m_movingPiece.getY() - m_startBlockMoving.y) >= BLOCK_MOVE_THRESH) {
                        // we have to move to y coord
                        m_endBlockMoving.x = m_startBlockMoving.x;
                        m_endBlockMoving.y = m_startBlockMoving.y + Math.signum(fTouchY) * Globals.BLOCK_PIECE_SIZE;
                    } else {
                        // Below the threshold the piece just follows the finger along the chosen
                        // axis.
                        m_movingPiece.onChangePosition(fIncMoveX, fIncMoveY);
                        break;
                    }
                    m_nState = STATE_BLOCK_MOVING;
                    // Turns the one-cell distance into velocity: 100 / 0.06 is about 1667 units
                    // per second, with 0 on the other axis.
                    m_movingBlockInc.x = (m_endBlockMoving.x - m_startBlockMoving.x) / BLOCK_MOVING_TIMER;
                    m_movingBlockInc.y = (m_endBlockMoving.y - m_startBlockMoving.y) / BLOCK_MOVING_TIMER;
                    SoundManager.playSlidingSound();
                    notifyMoveListeners();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Animates the piece from where it now sits to endPos with the same slide speed, using the
     * undo state so listeners get onUndoMove; any hint path is hidden first.
     */
    public void undoLastPieceMoved(BlockPiece piece, Vector2 endPos) {
        hideHintPath();
        m_nState = STATE_BLOCK_MOVING_UNDO;
        m_movingPiece = piece;
        m_endBlockMoving.set(endPos);
        m_startBlockMoving.set(piece.getX(), piece.getY());
        m_movingBlockInc.x = (m_endBlockMoving.x - m_startBlockMoving.x) / BLOCK_MOVING_TIMER;
        m_movingBlockInc.y = (m_endBlockMoving.y - m_startBlockMoving.y) / BLOCK_MOVING_TIMER;
        SoundManager.playSlidingSound();
        notifyMoveListeners();
    }

    /**
     * Re-enables touch after the dissolve; a dissolve that began while the hint showed returns to
     * SHOWING_PATH, otherwise to IDLE.
     */
    public void onEndBreak(){
        enableTableInput();
        switch (m_nState) {
            case STATE_HINT_DISOLVE_EMPTY: {
                m_nState = STATE_SHOWING_PATH;
                break;
            }
            case STATE_DISOLVE_EMPTY: {
                m_nState = STATE_IDLE;
                break;
            }
            default: {
                break;
            }
        }
    }

    public void registerEndGameListner(GameFinishedListener listner) {
        m_gameListner = listner;
        m_snowBall.addGameListner(listner);
    }

    public final BlockPiece getStartBlock() {
        // Returns whichever piece the level listed first.
        return m_blocks.get(0);
    }

    public void startSnowballMovement(EndGameEvaluator.EndTrailElement el){
        m_snowBall.startMovement(el);
    }

    public void startSnowballMelting() {
        m_snowBall.startMelting();
    }

    public void activateFrost() {
        for (PUListner item : m_puListners) {
            item.onActivated(PUListner.ePUType.ePUFrost);
        }
    }

    /**
     * Hints are offered only when no piece is held, sliding or under an effect.
     */
    public boolean canUseHints() {
        boolean canUse;
        switch (m_nState) {
            case STATE_IDLE:
            // Hints are also allowed right after a move ends.
            case STATE_BLOCK_ENDED_MOVE:{
                canUse = true;
                break;
            }
            default:{
                canUse = false;
                break;
            }
        }
        return canUse;
    }

    public void showHintPath() {
        // Does nothing unless canUseHints allows it; otherwise shows the trail, enters
        // SHOWING_PATH and tells power-up listeners.
        if (canUseHints()) {
            m_hintTrail.showPath();
            m_nState = STATE_SHOWING_PATH;
            for (PUListner item : m_puListners) {
                item.onActivated(PUListner.ePUType.ePUHint);
            }
        }
    }

    public void hideHintPath() {
        // Hides and notifies regardless of state, so callers need not check whether a hint was
        // visible.
        m_hintTrail.hidePath();
        for (PUListner item : m_puListners) {
            item.onDeactivated(PUListner.ePUType.ePUHint);
        }
    }

    public void activateLightning() {
        // The hint variant of the state remembers that the path was showing, so it can be restored
        // when the dissolve ends.
        m_nState = m_nState == STATE_SHOWING_PATH ? STATE_HINT_LIGHTNING_FX : STATE_LIGHTNING_FX ;
        disableTableInput();
        m_gameListner.onStartLightning();
        for (PUListner item : m_puListners) {
            item.onActivated(PUListner.ePUType.ePULighting);
        }
    }

    public void deactivateLightning() {
        // Acts only in a lightning state, so a stray call does not start a dissolve.
        switch (m_nState) {
            case STATE_LIGHTNING_FX:
            case STATE_HINT_LIGHTNING_FX:{
                breakEmptyPieces();
                for (PUListner item : m_puListners) {
                    item.onDeactivated(PUListner.ePUType.ePULighting);
                }
                break;
            }
        }
    }

    public void breakEmptyPieces() {
        // The hint variant is kept through the dissolve; act removes each piece from m_blocks once
        // it reports broken, and then calls onEndBreak.
        m_nState = m_nState == STATE_HINT_LIGHTNING_FX ? STATE_HINT_DISOLVE_EMPTY : STATE_DISOLVE_EMPTY;
        // The breaking pieces stay in m_blocks until act sees them broken.
        for (int i = m_blocks.size() - 1; i >= 0; i--) {
            BlockPiece item = m_blocks.get(i);
            if (item.getType() == BlockPiece.EMPTY_BLOCK) {
                item.goToBreakState();
            }
        }
    }

    public void turnOffFire() {
        // Rebuilds the Stage's actors from m_blocks in reverse order. Each fire piece gets a
        // FireOffBlockPiece appended to the list and added to the Stage, while the old piece
        // leaves the list but stays on the Stage after turnOffFire is called on it. Appended
        // pieces sit past i, so the backward loop never revisits them.
        clear();
        BlockPiece item;
        for (int i = m_blocks.size() - 1; i >= 0;i--) {
            item = m_blocks.get(i);
            addActor(item);
            if (item.getType() == BlockPiece.FIRE_BLOCK) {
                FireOffBlockPiece newItem = new FireOffBlockPiece(item);
                m_blocks.add(newItem);
                m_blocks.remove(i);
                addActor(newItem);
                ((FireBlockPiece) item).turnOffFire();
            }
        }
        // Re-added last so the snowball and hint trail draw above the pieces.
        addActor(m_snowBall);
        addActor(m_hintTrail);

    }

    public void onPieceRemoved(BlockPiece piece) {
        // Re-adds only the pieces still in m_blocks, so any piece removed from the list also
        // leaves the Stage, with the snowball and hint trail kept on top.
        clear();
        for (BlockPiece item : m_blocks) {
            addActor(item);
        }
        addActor(m_snowBall);
        addActor(m_hintTrail);
    }
}
