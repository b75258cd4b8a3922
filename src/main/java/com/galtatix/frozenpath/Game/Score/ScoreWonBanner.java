/*
 * A banner actor that adds itself to the given stage just below the passed y, and whose show swaps
 * its texture and caption between the win and fail versions. Its width comes from ScoreVIPBanner's
 * bar size.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.mobileXpression.BannerElement;

public class ScoreWonBanner extends BannerElement 
{
	public static final Vector2 BANER_SIZE = new Vector2(0.40353203f*Globals.SCREEN_SIZE.y, 0.1277f*Globals.SCREEN_SIZE.y);
	
	public ScoreWonBanner(float fPosY, Stage stage)
	{
		// The passed y is the banner's top edge, so its own height is subtracted to get the
		// bottom.
		super(fPosY - BANER_SIZE.y, ScoreVIPBanner.BAR_SIZE.x, BANER_SIZE.y, "won", 120, 8);
		
		stage.addActor(this);
	}
	
	//PROCESS -------------------------------------------------
	
	public void show(ScoreScreen.eScoreType type)
	{
		// Any other score type leaves the current texture and caption unchanged.
		switch(type)
		{
			case eWin:
				m_banner.setTexture(GameAssetsManager.s_endWonBanner);
				m_text.setText("won");
			break;
			case eFail:
				m_banner.setTexture(GameAssetsManager.s_endFailBanner);
				m_text.setText("lose");
			break;
		}
	}

}
