/*
 * Runs the launcher's game in a real desktop window through the LWJGL3 backend. It forwards every
 * ApplicationListener call to the game and, each frame, advances Robolectric's main looper by 16
 * ms before rendering. Tests chain frames, until and then to queue steps. Each frame, render runs
 * every step at the head of the queue that is ready, in order. A step that stays unready for more
 * than MAX_WAIT_FRAMES fails the test. Static helpers send taps and drags to the game's input
 * processor and read private fields by reflection.
 */
package com.galtatix.frozenpath;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Runs AndroidLauncher's own game in a 720 x 1280 desktop window, as the phone's GL surface would,
 * idling Robolectric's main looper every frame. A test queues steps that run between frames.
 */
public class GameRunner implements ApplicationListener
{
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;
	/**
	 * At 60 frames per second, 900 frames is about 15 seconds of waiting per step.
	 */
	private static final int MAX_WAIT_FRAMES = 900;

	private static class Step
	{
		String m_name;
		BooleanSupplier m_ready;
		Runnable m_action;
		/**
		 * Counts the frames this step has waited, for the MAX_WAIT_FRAMES limit.
		 */
		int m_nWaited;
	}

	public final ActivityController<AndroidLauncher> m_controller;
	private final ApplicationListener m_game;
	private final ArrayDeque<Step> m_steps = new ArrayDeque<>();
	private final boolean m_bExitWhenDone;
	/**
	 * Kept static so stored() can read the preferences file after run() has returned.
	 */
	private static String s_prefsDir;

	private GameRunner(ActivityController<AndroidLauncher> controller, boolean bExitWhenDone)
	{
		m_controller = controller;
		// The runner only wraps the game the activity created; it never builds one of its own.
		m_game = controller.get().getApplicationListener();
		m_bExitWhenDone = bExitWhenDone;
	}

	/** The activity as a phone starts it, and a runner for its game that exits once its steps are done. */
	public static GameRunner start()
	{
		return start(true);
	}

	public static GameRunner start(boolean bExitWhenDone)
	{
		return new GameRunner(Robolectric.buildActivity(AndroidLauncher.class).setup(), bExitWhenDone);
	}

	/** Opens the window and runs until it closes; then the activity is left as leaving the game does. */
	public void run(String preferencesDir)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Frozen Path");
		config.setWindowedMode(WIDTH, HEIGHT);
		config.setResizable(false);
		config.setForegroundFPS(60);
		if(preferencesDir != null)
			config.setPreferencesConfig(preferencesDir, Files.FileType.Absolute);
		// The LWJGL3 application's constructor runs the loop and returns only when the window
		// closes.
		new Lwjgl3Application(this, config);
		// Once the window has closed, the activity is taken through pause, stop and destroy.
		m_controller.pause().stop().destroy();
	}

	/** Runs in a fresh preferences folder, so every test starts as a new player. */
	public void run()
	{
		try
		{
			// A separator is appended because stored() joins this path directly with the file
			// name.
			s_prefsDir = java.nio.file.Files.createTempDirectory("frozenpath-prefs").toString() + File.separator;
		}
		catch(java.io.IOException e)
		{
			throw new RuntimeException(e);
		}
		run(s_prefsDir);
	}

	/** A value as the game of the last run() has flushed it to its preferences file. */
	public static String stored(String key)
	{
		Properties props = new Properties();
		// The desktop backend writes preferences as an XML properties file named after the
		// preferences, so this reads the values that were flushed.
		try(FileInputStream in = new FileInputStream(s_prefsDir + "comScoreSnowball"))
		{
			props.loadFromXML(in);
		}
		catch(java.io.IOException e)
		{
			throw new RuntimeException(e);
		}
		return props.getProperty(key);
	}

	public GameRunner frames(final int nFrames)
	{
		final int[] left = {nFrames};
		// The counter lives in an array so the lambda can decrease it. For frames(2) the checks
		// see 2 and 1 and fail, then see 0 and pass, so the step clears on the third render.
		return add("frames", () -> left[0]-- <= 0, () -> {});
	}

	public GameRunner until(String name, BooleanSupplier ready)
	{
		return add(name, ready, () -> {});
	}

	public GameRunner then(Runnable action)
	{
		// An action is ready at once, so it runs in the frame where it reaches the head of the
		// queue.
		return add("action", () -> true, action);
	}

	private GameRunner add(String name, BooleanSupplier ready, Runnable action)
	{
		Step step = new Step();
		step.m_name = name;
		step.m_ready = ready;
		step.m_action = action;
		m_steps.add(step);
		return this;
	}

	@Override
	public void create()
	{
		m_game.create();
	}

	@Override
	public void render()
	{
		// Idling the looper first lets Android callbacks and delayed posts advance with the frame
		// before the game renders.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		m_game.render();
		// Several ready steps can run in one frame; the loop stops at the first unready step and
		// tries it again next frame.
		while(!m_steps.isEmpty())
		{
			Step step = m_steps.peek();
			if(!step.m_ready.getAsBoolean())
			{
				if(++step.m_nWaited > MAX_WAIT_FRAMES)
					throw new AssertionError("waited too long for: " + step.m_name);
				// Returning here skips the exit below, so the window stays open while steps are
				// pending.
				return;
			}
			m_steps.poll();
			step.m_action.run();
		}
		if(m_bExitWhenDone)
			Gdx.app.exit();
	}

	@Override
	public void resize(int width, int height)
	{
		m_game.resize(width, height);
	}

	@Override
	public void pause()
	{
		m_game.pause();
	}

	@Override
	public void resume()
	{
		m_game.resume();
	}

	@Override
	public void dispose()
	{
		m_game.dispose();
	}

	/** A tap at the centre of the actor, sent to the input processor the game has set. */
	public static void tap(Actor actor)
	{
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		tap(p.x, p.y);
	}

	/** A tap at a point of the 720 x 1280 design space (y up), which the window shows one to one. */
	public static void tap(float fX, float fY)
	{
		InputProcessor input = Gdx.input.getInputProcessor();
		// Screen y grows downward, so the design-space y is flipped: fY = 1280 becomes row 0, at
		// the top.
		input.touchDown((int)fX, (int)(HEIGHT - fY), 0, 0);
		input.touchUp((int)fX, (int)(HEIGHT - fY), 0, 0);
	}

	/** A finger dragged in ten moves from one point of the design space to another, then lifted. */
	public static void drag(float fX0, float fY0, float fX1, float fY1)
	{
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int)fX0, (int)(HEIGHT - fY0), 0, 0);
		for(int i = 1; i <= 10; i++)
			input.touchDragged((int)(fX0 + (fX1 - fX0) * i / 10), (int)(HEIGHT - (fY0 + (fY1 - fY0) * i / 10)), 0);
		input.touchUp((int)fX1, (int)(HEIGHT - fY1), 0, 0);
	}

	/** Reads a field of the game's own objects, as a player's eye reads the screen. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name)
	{
		// The walk climbs superclasses, so private fields declared in a parent class are found
		// too.
		for(Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T)f.get(owner);
			}
			catch(NoSuchFieldException e)
			{
			}
			catch(IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		// The field is declared nowhere in the class chain.
		throw new IllegalArgumentException(name);
	}
}
