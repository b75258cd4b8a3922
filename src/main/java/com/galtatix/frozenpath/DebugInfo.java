/*
 * Debug overlay that draws outlined circles with one ShapeRenderer. addCircleAt keeps a white
 * circle on every frame, while both drawCircle overloads queue a red circle that draw shows once
 * and then drops. Calls between frames fill the list, and each draw empties it of temporary items.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;

public class DebugInfo {

	public class CircleDraw
	{
		public Vector2 m_center;
		public float m_fRadius;
		public boolean m_bRemove;
		
		public CircleDraw(Vector2 pos,float fRadius,boolean bRemove)
		{
			m_center = pos;
			m_fRadius = fRadius;
			m_bRemove = bRemove;
		}
	}
	
	private static final Color TEMPORARY_COLOR  = new Color(1,0,0,1);
	private ShapeRenderer m_shapeRender;
	private ArrayList<CircleDraw> m_circles;

	public DebugInfo()
	{
		m_circles = new ArrayList<DebugInfo.CircleDraw>();
		m_shapeRender = new ShapeRenderer();
	}
	
	public void addCircleAt(Vector2 pos,float fRadius)
	{
		// The Vector2 is stored, not copied, so changing the caller's vector moves the circle.
		m_circles.add(new CircleDraw(pos,fRadius,false));
	}
	
	public void drawCircle(Vector2 pos,float fRadius)
	{
		m_circles.add(new CircleDraw(pos,fRadius,true));
	}
	
	public void drawCircle(float fX,float fY,float fRadius)
	{
		m_circles.add(new CircleDraw(new Vector2(fX, fY),fRadius,true));
	}
	
	public void draw()
	{
		// Begin and end are skipped entirely when nothing is queued; auto shape type lets circle
		// be called without choosing a shape type in begin.
		if(m_circles.size() > 0)
		{
			m_shapeRender.setAutoShapeType(true);
			m_shapeRender.begin();
			// temporary circles are drawn once, then dropped
			Iterator<CircleDraw> it = m_circles.iterator();
			while (it.hasNext()) {
				CircleDraw item = it.next();
				if(item.m_bRemove)
				{
					m_shapeRender.setColor(TEMPORARY_COLOR);
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the list is walked; the item is still drawn below for this frame.
					it.remove();
				}else
					m_shapeRender.setColor(Color.WHITE);
				
				m_shapeRender.circle(item.m_center.x, item.m_center.y, item.m_fRadius);
			}
			
			m_shapeRender.end();
		}
	}
}
