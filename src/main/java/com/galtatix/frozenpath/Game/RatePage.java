/*
 * Builds a full-screen rating prompt as a MainMenu page with a title and two side-by-side buttons.
 * The constructor lays out every actor from the static size constants, and draw paints a stretched
 * background before the inherited actors. Each button records its choice in the shared game rules
 * on release and closes the page. All positions are fractions of Globals.SCREEN_SIZE, so the
 * layout scales with the screen.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.ButtonText;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.MainMenu;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

/**
 * Asks the player to rate the game. Both buttons close the page with a null param, so the parent
 * score screen starts its score sequence.
 */
public class RatePage extends MainMenu
{
	/**
	 * Passed to MainMenu with the size and offsets; the y positions below also add
	 * UP_DOWN_OFFSETS.y, so the content sits that far above CENTER_PAGE_POSITION.
	 */
	public static final Vector2 CENTER_PAGE_POSITION	= new Vector2(0.047f * Globals.SCREEN_SIZE.x, 0.081f * Globals.SCREEN_SIZE.y);
	public static final Vector2 CENTER_PAGE_SIZE 		= new Vector2(Globals.SCREEN_SIZE.x * 0.90f, 0.30f * Globals.SCREEN_SIZE.y);
	public static final Vector2 UP_DOWN_OFFSETS 		= new Vector2(Globals.SCREEN_SIZE.y * 0.27f, Globals.SCREEN_SIZE.y * 0.27f);
	/**
	 * Each button is 0.42 of the page width, which is 0.9 × 0.42 = 0.378 of the screen width.
	 */
	public static final Vector2 BUTTONS_SIZE 			= new Vector2(CENTER_PAGE_SIZE.x * 0.42f, 0.3f * CENTER_PAGE_SIZE.y);
	public static final float   TITLE_HEIGHT 			= CENTER_PAGE_SIZE.y * 0.2f;

	private Sprite     m_bkg;
	private TextBox    m_title;
	private ButtonText m_rate;
	private ButtonText m_later;

	public RatePage(SpriteBatch batch)
	{
		super(CENTER_PAGE_POSITION, CENTER_PAGE_SIZE, UP_DOWN_OFFSETS, batch);

		// The sprite takes a fixed region of the text-support texture and is stretched to cover
		// the screen plus BKG_OFFSET on every side, so no edge shows.
		m_bkg = new Sprite(GameAssetsManager.s_textSupport, 175,0,270, 109);
		m_bkg.setBounds(-Globals.BKG_OFFSET,-Globals.BKG_OFFSET, Globals.SCREEN_SIZE.x + 2 * Globals.BKG_OFFSET, Globals.SCREEN_SIZE.y + 2 * Globals.BKG_OFFSET);

		// The title sits at 85% of the page height above the page origin, and the buttons below
		// sit at 20%.
		float fYPos = UP_DOWN_OFFSETS.y + CENTER_PAGE_POSITION.y + CENTER_PAGE_SIZE.y * 0.85f;
		m_title = new TextBox(CENTER_PAGE_POSITION.x, fYPos, CENTER_PAGE_SIZE.x, TITLE_HEIGHT, "rateTitle", Align.center, 50, false);
		m_title.setTextColor(Globals.BLUE_TEXT_COLOR);
		addActor(m_title);

		// The later button ends at mid-screen and the rate button starts there, with a small gap.
		final Vector2 pos = new Vector2(Globals.SCREEN_SIZE.x * 0.49f - BUTTONS_SIZE.x, UP_DOWN_OFFSETS.y + CENTER_PAGE_POSITION.y + CENTER_PAGE_SIZE.y * 0.2f);
		m_later = new ButtonText(GameAssetsManager.s_buttonGrey, pos, BUTTONS_SIZE,
				new TextBox(pos.x, pos.y + BUTTONS_SIZE.y * 0.8f, BUTTONS_SIZE.x, BUTTONS_SIZE.y, "rateLater", Align.center, 55, false));
		m_later.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_later.onTouchDown();
				// Returning true claims the touch, and scene2d only sends touchUp to a listener
				// that claimed the touchDown.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				m_later.onTouchUp();
				SnowballGame.s_gameRules.rateLater();
				onExit(null);
			}
		});
		addActor(m_later);

		// The same vector is reused for the second button: only x moves, so both buttons share the
		// row at the y computed above.
		pos.x = Globals.SCREEN_SIZE.x * 0.51f;
		m_rate = new ButtonText(GameAssetsManager.s_buttonOrange, pos, BUTTONS_SIZE,
				new TextBox(pos.x, pos.y + BUTTONS_SIZE.y * 0.8f, BUTTONS_SIZE.x, BUTTONS_SIZE.y, "rateNow", Align.center, 55, false));
		m_rate.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_rate.onTouchDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				m_rate.onTouchUp();
				// Opens the rating flow first, then marks the game as rated, so the prompt is not
				// offered again.
				SnowballGame.s_playGames.rateGame();
				SnowballGame.s_gameRules.setRated();
				onExit(null);
			}
		});
		addActor(m_rate);
	}

	@Override
	public void draw()
	{
		Batch batch = getBatch();
		// The background gets its own begin/end, closed before super.draw(), so the batch is free
		// when the actors are drawn over it.
		batch.begin();
			m_bkg.draw(batch);
		batch.end();

		super.draw();
	}
}
