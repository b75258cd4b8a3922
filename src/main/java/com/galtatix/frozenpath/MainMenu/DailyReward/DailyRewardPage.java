/*
 * Shows the daily reward shelves in a clipped slot as a scene2d stage and runs the claim sequence.
 * The constructor builds one element per reward index, taken from the manager. It places the claim
 * button above the active shelf and starts a state machine that act advances: wait, auto-scroll to
 * the active shelf, fade the claim button in, wait for a tap, melt, fade the button out with a
 * star rain, then allow free scrolling by fling. Besides act, state changes enter through the
 * public start methods, and the page publishes itself in a static field of DailyRewardActive.
 * onEnter routes input through the gesture detector and calls the game rules' onGetReward.
 */
package com.galtatix.frozenpath.MainMenu.DailyReward;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.ButtonText;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.ButtonMenu;
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.MainMenu.RainingStarsFX;
import com.galtatix.frozenpath.MainMenu.SnowballGestureDetector;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.TextBox;

import java.util.ArrayList;

public class DailyRewardPage extends Stage implements MMParentStage, GestureDetector.GestureListener {

	/**
	 * This rectangle is the scissor clip for the stage's actors and the bounds used for scrolling.
	 */
	public static final Vector2 SHELFS_SLOT_SIZE	= new Vector2(0.816f*Globals.SCREEN_SIZE.x, 0.6875f*Globals.SCREEN_SIZE.y);
	public static final Vector2 SHELFS_SLOT_POS		= new Vector2(0.09f*Globals.SCREEN_SIZE.x, 0.145f*Globals.SCREEN_SIZE.y);
	public static final float SHELF_HEIGHT			= 0.1227f*Globals.SCREEN_SIZE.y;
	/**
	 * Gap below each element inside its shelf; DR_ELEMENT_HEIGHT is what remains of the shelf
	 * height.
	 */
	public static final float DAILY_REWARD_Y_OFFSET = 0.1f*SHELF_HEIGHT;
	public static final float DR_ELEMENT_HEIGHT		= SHELF_HEIGHT - DAILY_REWARD_Y_OFFSET;

	public static final Vector2 CLAIM_SIZE = new Vector2(0.3727f*SHELFS_SLOT_SIZE.x, 1.1f*SHELF_HEIGHT);

	public enum ePageState {
		eWaitScrollDown,
		eScrollDownToActiveReward,
		eMeltAnim,
		eComeDownClaimAnim,
		eWaitClaim,
		eCheckAnim,
		eGoBackUpClaimAnim,
		eEndAnim,
		ePlayerScrolling,
	}

	private MMParentStage m_parent;
	
	private final float WAIT_SCROLL_TIME = 1.0f;
	private final float SCROLLING_TIME = 1.0f;
	
	private final float CLAIM_ANIM_TIME = 0.2f;
	
	/* members */
	private Sprite m_bkg;
	private Sprite m_fridge;
	private ArrayList<DailyRewardElement> m_dailyRewards;
	/**
	 * Index into m_dailyRewards of the element to claim. startMeltAnim casts the element there to
	 * DailyRewardActive.
	 */
	private int m_nActiveRewardID;
	private ButtonText m_claim;
	private float m_fAnimTimer;
	
	private ePageState m_eState;
	
	private ButtonMenu m_closeButton;
	
	/* anim */
	private float m_fScrollingInc;
	/**
	 * Seconds left in a fling-driven scroll.
	 */
	private float m_fScrollingTimer;
	/**
	 * Fling scroll speed. Its sign also picks which edge canScroll checks.
	 */
	private float m_fIncPlayerScrolling;
	private float m_upClaimY;
	private float m_downClaimY;

	private RainingStarsFX m_rainFx;
	private boolean m_bRainFX;
	
	private SnowballGestureDetector	m_gestureDetector;
	
	public DailyRewardPage(SpriteBatch batch) {
		DailyRewardActive.s_dailyPage = this;

		m_bkg = new Sprite(GameAssetsManager.s_textSupport, 175, 0, 270, 109);
		m_bkg.setBounds(-Globals.BKG_OFFSET, -Globals.BKG_OFFSET, Globals.SCREEN_SIZE.x + 2 * Globals.BKG_OFFSET, Globals.SCREEN_SIZE.y + 2 * Globals.BKG_OFFSET);

		m_fridge = new Sprite(GameAssetsManager.s_fridgeFrame);
		m_fridge.setBounds(0, 0, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y);
		
		/* buld daily rewards*/
		m_dailyRewards = new ArrayList<DailyRewardElement>();
		DailyRewardElement daily = null;
		float fYPos = SHELFS_SLOT_POS.y + DAILY_REWARD_Y_OFFSET;

		/* get the amount of rewards to show */
		int nRewardsNo = GameRules.s_dailyRewardMgr.getRewardId();
		// Shows at least indices 0 to 6. Once the streak reaches 6, it shows one locked entry past
		// the current index; for example, id 9 builds indices 0 to 10.
		if (nRewardsNo >= 6)
			nRewardsNo++;
		else
			nRewardsNo = 6;

		// The bound is inclusive, and it always covers the manager's current index, so exactly one
		// element becomes the active one. Labels are 1-based.
		for (int i = 0; i <= nRewardsNo; i++) {
			DailyRewardManager.Reward reward = GameRules.s_dailyRewardMgr.getReward(i);

			switch(GameRules.s_dailyRewardMgr.getRewardState(i)) {
			case eRewardClaimed:
				daily = new DailyRewardClaimedElement(fYPos, i + 1, reward);
				break;
			case eRewardLocked:
				daily = new DailyRewardLockedElement(fYPos, i + 1, reward);
				break;
			case eRewardToClaim:
				m_nActiveRewardID = i;
				daily = new DailyRewardActive(fYPos, m_nActiveRewardID + 1, reward);
				// The claim button starts one and a half shelves above the active shelf, and
				// startClaimDownAnim later lowers it by one shelf.
				Vector2 pos = new Vector2(Globals.SCREEN_SIZE.x * 0.5f - CLAIM_SIZE.x * 0.5f, fYPos + 1.5f * SHELF_HEIGHT);
				float fClaimTxtHeight = 0.55f * CLAIM_SIZE.y;
				TextBox claimTxt = new TextBox(pos.x + (0.05f * CLAIM_SIZE.x), pos.y + (0.826f * CLAIM_SIZE.y), 0.9f * CLAIM_SIZE.x, fClaimTxtHeight, "claim", Align.center, 70, false);
				// Shrinks the font in proportion when the text at size 70 is taller than its box;
				// for example, a box of 30 and text of 42 gives size 50.
				if (claimTxt.getBoxHeight() > fClaimTxtHeight) {
					claimTxt.setFontSize(fClaimTxtHeight * 70 / claimTxt.getBoxHeight());
				}
				m_claim = new ButtonText(GameAssetsManager.s_drClaimSupport, pos, CLAIM_SIZE, claimTxt);
				// Tapping the active element acts like the claim button and reacts only while the
				// page waits for a claim.
				daily.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						switch (m_eState) {
						case eWaitClaim:
							m_claim.onTouchDown();
							return true;
						default:
							return false;
						}
					}

					// touchUp reaches this listener only when touchDown returned true, so the melt
					// can start only from eWaitClaim.
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						m_claim.onTouchUp();
						SoundManager.playWinMusic();
						DailyRewardPage.this.startMeltAnim();
					}
				});
				break;
			default:
				break;
			}

			// Elements stack upward one shelf apart, starting just above the slot bottom.
			fYPos += SHELF_HEIGHT;
			m_dailyRewards.add(daily);
			addActor(daily);
		}

		// m_claim is non-null here because the loop always creates the active element.
		m_claim.setColor(Globals.DR_CLAIM_TEXT_COLOR);
		m_claim.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				switch (m_eState) {
				case eWaitClaim:
					m_claim.onTouchDown();
					return true;
				default:
					return false;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				m_claim.onTouchUp();
				SoundManager.playWinMusic();
				DailyRewardPage.this.startMeltAnim();
			}
		});
		addActor(m_claim);

		Vector2 pos = new Vector2(Globals.SCREEN_SIZE.x - Globals.BUTTON_CLOSE_SIZE.x * 1.2f, Globals.SCREEN_SIZE.y - Globals.BUTTON_CLOSE_SIZE.y); 
		m_closeButton = new ButtonMenu(GameAssetsManager.s_closeButton, pos, Globals.BUTTON_CLOSE_SIZE); 
		m_closeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				m_closeButton.onTouchDown();
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				m_closeButton.onTouchUp();
				// onExit uses m_parent, which onEnter sets.
				DailyRewardPage.this.onExit(null);
			}
		});
		addActor(m_closeButton);
		
		m_rainFx = new RainingStarsFX();
		
		m_gestureDetector = new SnowballGestureDetector(this, 20, 0.5f, 2, 0.15f, this);
		
		startWaitScrollDown();
	}

	private void scrollTo(float fY) {
		// Shifts every element so the first one lands at fY.
		float fYPos = fY - m_dailyRewards.get(0).getY();
		scrollBy(fYPos);
	}

	/**
	 * The claim button moves with the elements so it stays lined up with the active shelf.
	 */
	private void scrollBy(float fY) {
		for(DailyRewardElement item : m_dailyRewards) {
			item.moveBy(0, fY);
		}
		m_claim.moveBy(0, fY);
	}

	private void startWaitScrollDown() {
		m_eState = ePageState.eWaitScrollDown;
		m_fAnimTimer = 0f;
		m_claim.setVisible(false);

		// The shift is slot height minus stack height. With more elements than fit, it is negative
		// and pushes the stack down until its top meets the slot top; for example, a slot of 5.6
		// shelves and 8 elements shifts by -2.4 shelves.
		m_fScrollingInc = (SHELFS_SLOT_SIZE.y - m_dailyRewards.size()*SHELF_HEIGHT);
		scrollBy(m_fScrollingInc);

		// Turns that distance into a speed of opposite sign, so the auto-scroll covers the same
		// distance back in SCROLLING_TIME seconds.
		m_fScrollingInc /= -SCROLLING_TIME;
	}
	
	private void startScrollDownAnim() {
		m_eState = ePageState.eScrollDownToActiveReward;
		m_fAnimTimer = 0f;
	}

	public void startMeltAnim() {
		m_eState = ePageState.eMeltAnim;
		DailyRewardActive daily = (DailyRewardActive)m_dailyRewards.get(m_nActiveRewardID);
		daily.startCheckMeltAnim();
	}
	
	public void startClaimDownAnim() {
		m_eState = ePageState.eComeDownClaimAnim;
		m_fAnimTimer = 0f;
		m_upClaimY = m_claim.getY();
		// The button settles one shelf lower, half a shelf above the active shelf.
		m_downClaimY = m_upClaimY - SHELF_HEIGHT;
		m_claim.setVisible(true);
		// Starts transparent, and act fades it in over CLAIM_ANIM_TIME.
		m_claim.setAlpha(0);
	}
	
	public void startClaimBackUpAnim() {
		startRainFX();
		m_eState = ePageState.eGoBackUpClaimAnim;
		m_fAnimTimer = 0f;
	}

	public void endAnim() {
		m_eState = ePageState.eEndAnim;
		m_claim.setVisible(false);
	}

	public void startWaitForClaim() {
		m_eState = ePageState.eWaitClaim;
	}
	
	public void startRainFX() {
		// Stars start at the top of the active shelf.
		m_rainFx.startFX(m_dailyRewards.get(m_nActiveRewardID).getY() + SHELF_HEIGHT);
		m_bRainFX = true;
	}

	@Override
	public void act(float fDelta) {
		super.act(fDelta);
		
		switch (m_eState) {
		case eWaitScrollDown:
			m_fAnimTimer += fDelta;
			if(m_fAnimTimer >= WAIT_SCROLL_TIME)
				startScrollDownAnim();
			break;
		case eScrollDownToActiveReward:
			// canScroll reads the fling speed, which is still zero during this first scroll, so
			// here it never blocks. Only the active element reaching the slot bottom ends the
			// scroll.
			if (!canScroll() || (m_dailyRewards.get(m_nActiveRewardID).getY() >= SHELFS_SLOT_POS.y)) {
				startClaimDownAnim();
			} else {
				scrollBy(m_fScrollingInc * fDelta);
			}
			break;
		case eComeDownClaimAnim:
		{
			m_fAnimTimer += fDelta;
			// The timer clamps to the end so the last frame draws at ratio 1. For example, at 0.1
			// s the button is half faded in and half a shelf down.
			if(m_fAnimTimer >= CLAIM_ANIM_TIME) {
				m_fAnimTimer = CLAIM_ANIM_TIME;
				startWaitForClaim();
			}
			float fRatio = (m_fAnimTimer/CLAIM_ANIM_TIME);
			m_claim.setAlpha(fRatio);
			m_claim.setY(m_upClaimY - (m_upClaimY - m_downClaimY)*fRatio);
		}
			break;
		case eGoBackUpClaimAnim:
		{
			m_fAnimTimer += fDelta;
			// Mirrors the come-down: alpha goes from 1 to 0 and the button returns to m_upClaimY.
			if(m_fAnimTimer >= CLAIM_ANIM_TIME) {
				m_fAnimTimer = CLAIM_ANIM_TIME;
				endAnim();
			}
			float fRatio = m_fAnimTimer/CLAIM_ANIM_TIME;
			m_claim.setAlpha(1 - fRatio);
			m_claim.setY(m_downClaimY + (m_upClaimY - m_downClaimY)*fRatio);
		}
			break;
		case ePlayerScrolling:
			{
				scrollBy(m_fIncPlayerScrolling * fDelta);
				m_fScrollingTimer -= fDelta;
				// When the fling runs out or hits an edge, the stack snaps back to fill the slot.
				// The first shelf ends no higher than the slot bottom, and the stack top ends no
				// lower than the slot top.
				if(!canScroll() || m_fScrollingTimer <= 0.0f) {
					m_eState = ePageState.eEndAnim;
					m_fScrollingTimer = 0.0f;
					float fYScroll = m_dailyRewards.get(0).getY() - ( SHELFS_SLOT_POS.y);
					if(fYScroll > 0) {
						scrollBy(-fYScroll);
					}
					else if((fYScroll = ((m_dailyRewards.get(0).getY() + (m_dailyRewards.size() * SHELF_HEIGHT)) - (SHELFS_SLOT_POS.y + SHELFS_SLOT_SIZE.y))) < 0) {
						scrollBy(-fYScroll);
					}
				}
			}
			break;
		default:
			break;
		}
		
		// The rain keeps updating through later states until a fling in eEndAnim turns it off.
		if(m_bRainFX) {
			m_rainFx.update(fDelta);
		}
	}
	
	@Override
	public void draw() {
		Batch batch = getBatch();
		batch.begin();
		{
			// Background, frame and close button are drawn before the clip is set.
			m_bkg.draw(batch);
			m_fridge.draw(batch);
			m_closeButton.draw(batch, 1);
		}
		batch.end();
		
		//glClip
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// Clips the stage's actors to the shelf slot.
		Gdx.gl.glScissor((int)SHELFS_SLOT_POS.x, (int)SHELFS_SLOT_POS.y, (int)SHELFS_SLOT_SIZE.x, (int)SHELFS_SLOT_SIZE.y);
		
		super.draw();

		//glClip
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		
		if(m_bRainFX) {
			// Drawn after the clip is disabled, so the rain is not limited to the slot.
			m_rainFx.draw(batch);
		}
	}

	/* scrolling is blocked only when moving toward an edge that is already reached */
	private boolean canScroll() {
		// A positive speed moves up and is blocked once the first element is at or above the slot
		// bottom. A negative speed moves down and is blocked once the stack top is at or below the
		// slot top. Zero never blocks.
		float fDir = Math.signum(m_fIncPlayerScrolling);
		return !((fDir == 1.0f && (m_dailyRewards.get(0).getY() >= SHELFS_SLOT_POS.y)) || 
			(fDir == -1.0f && (m_dailyRewards.get(0).getY() + (m_dailyRewards.size() * SHELF_HEIGHT) <= (SHELFS_SLOT_POS.y + SHELFS_SLOT_SIZE.y))));
	}

	@Override
	public void onExit(Object param) {
		SoundManager.startMusic();
		m_parent.onExitChild(this);
	}

	@Override
	public void onEnter(MMParentStage parent) {
		Gdx.input.setInputProcessor(m_gestureDetector);
		m_parent = parent;

		SnowballGame.s_gameRules.onGetReward();
	}

	@Override
	public void onExitChild(Object param) {
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#touchDown(float, float, int, int)
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Every gesture except fling is ignored and returns false.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#tap(float, float, int, int)
	 */
	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#longPress(float, float)
	 */
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#fling(float, float, int)
	 */
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		
		switch(m_eState) 
		{
		case ePlayerScrolling:
			// Further flings add to the current speed, and the timer grows by the whole new speed
			// over the screen height, not just the added part.
			m_fIncPlayerScrolling += (-velocityY * 0.4f);
			m_fScrollingTimer += Math.abs(m_fIncPlayerScrolling/Globals.SCREEN_SIZE.y);
			break;
		case eEndAnim:
			{
				// Any fling in eEndAnim stops updating and drawing the star rain.
				m_bRainFX = false;
				// The velocity is negated and scaled by 0.4, and the duration is speed over screen
				// height. For example, a velocity of -1000 gives speed 400, and with a screen
				// height of 800 that lasts 0.5 s.
				m_fIncPlayerScrolling = (-velocityY * 0.4f);
				m_fScrollingTimer = Math.abs(m_fIncPlayerScrolling/Globals.SCREEN_SIZE.y);
				// If the page is already at the edge in that direction, the fling is dropped and
				// the page stays in eEndAnim.
				if(canScroll())
					m_eState = ePageState.ePlayerScrolling;
				else {
					m_fIncPlayerScrolling = m_fScrollingTimer = 0.0f;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#pan(float, float, float, float)
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#panStop(float, float, int, int)
	 */
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#zoom(float, float)
	 */
	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#pinch(com.badlogic.gdx.math.Vector2, com.badlogic.gdx.math.Vector2, com.badlogic.gdx.math.Vector2, com.badlogic.gdx.math.Vector2)
	 */
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.input.GestureDetector.GestureListener#pinchStop()
	 */
	@Override
	public void pinchStop() {
	}
}
