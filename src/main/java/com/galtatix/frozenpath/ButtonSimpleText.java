/*
 * Text label used as a button: it widens its touch bounds around the text and tints the text light
 * blue while pressed and white otherwise.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

public class ButtonSimpleText extends TextBox {

	
	public final static Color DEFAULT_COLOR  = new Color(1,1,1,1);
	public final static Color PRESSED_COLOR  = new Color(183f / 255f, 252f / 255f, 1,1);
	public ButtonSimpleText(float fX, float fY, float fWidth, float fHeight, String sText, int align, int nSize,boolean drawBold){
		super(fX,fY,fWidth,fHeight,sText,align,nSize,drawBold);
		// Touch bounds reach 0.7 of the height below and above fY; for fY 500 and fHeight 100 they
		// span 430 to 570.
		setBounds(fX, fY - fHeight * 0.7f, fWidth,fHeight * 1.4f);
	}
	
	public void OnTouchDown()
	{
		Gdx.app.log("TOUCH_DOWN ", " thsis");
		setTextColor(PRESSED_COLOR);
	}
	
	public void OnTouchUp()
	{
		Gdx.app.log("OnTouchUp ", " thsis");
		setTextColor(DEFAULT_COLOR);
	}
}
