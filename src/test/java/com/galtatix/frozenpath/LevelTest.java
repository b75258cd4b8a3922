/*
 * Parses level files written to temporary files and reads back the parsed pieces. A file holds the
 * table size, block lines, a blank line, trail lines, then the timer and the goal moves, each
 * after a blank line. The tests cover the mapping of letters to numbers and how much survives a
 * line the parser cannot read.
 */
package com.galtatix.frozenpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.galtatix.frozenpath.AssetLoader.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The level file parser: its sections, the orientation letters and what a broken line leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest
{
	@Before
	public void startActivity()
	{
		// The activity sets Gdx.app, which the parser logs through.
		Robolectric.buildActivity(AndroidLauncher.class).setup();
	}

	private static Level parse(String text) throws IOException
	{
		// Each parse gets its own temporary file, deleted when the JVM exits.
		File file = File.createTempFile("level", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new Level(new FileHandle(file));
	}

	private static String cells(ArrayList<Level.Element> elements)
	{
		StringBuilder text = new StringBuilder();
		for(Level.Element element : elements)
			text.append(element.m_nPosX).append(',').append(element.m_nPosY).append(':').append(element.m_nBlockType).append('/').append(element.m_nCreaseType).append(' ');
		return text.toString().trim();
	}

	@Test
	public void sectionsAreReadInOrder() throws IOException
	{
		// CRLF endings, spaces inside the braces and a line starting with # are all accepted
		// within the block section.
		Level level = parse("4\r\n{(1,1);B;D}\r\n{ (2, 1) ; N ; V }\r\n# a comment line\r\n{(3,1);F;H}\r\n{(4,1);S;BL}\r\n{(1,2);T;TR}\r\n{(2,2);L;H}\r\n{(3,2);V}\r\n{(4,2);E;L}\r\n\r\n{(1,1);D}\r\n{(1,2);TR}\r\n{(2,2);H}\r\n\r\n45\r\n\r\n7\r\n");
		assertEquals(4, level.getTableDimension());
		// The letters map as B=0, E=1, N=2, V=3, F=4, S=5, T=6, L=7 for blocks, and V=0, H=1,
		// BL=2, TR=5, D=7, L=8 for creases. A line with one field gives a crease of -1.
		assertEquals("1,1:0/7 2,1:2/0 3,1:4/1 4,1:5/2 1,2:6/5 2,2:7/1 3,2:3/-1 4,2:1/8", cells(level.getBlockPieces()));
		// Trail lines carry a single letter, read as the crease, so every trail block type is -1.
		assertEquals("1,1:-1/7 1,2:-1/5 2,2:-1/1", cells(level.getTrail()));
		assertEquals(45, level.getGameTimer());
		assertEquals(7, level.getGoalMoves());
		assertTrue(level.hasEmptyBlocks());
	}

	@Test
	public void everyOrientationHasItsCrease() throws IOException
	{
		Level level = parse("3\n{(1,1);N;V}\n{(1,1);N;H}\n{(1,1);N;BL}\n{(1,1);N;BR}\n{(1,1);N;TL}\n{(1,1);N;TR}\n{(1,1);B;U}\n{(1,1);B;D}\n{(1,1);E;L}\n{(1,1);E;R}\n{(1,1);N;X}\n{(1,1);N}\n{(1,1);N;}\n\n{(1,1);B;R}\n\n30\n\n3");
		// V, H, BL, BR, TL, TR, U, D, L and R map to 0 through 9. An unknown X, a missing third
		// field and an empty one all give -1.
		int[] creases = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, -1, -1};
		assertEquals(creases.length, level.getBlockPieces().size());
		for(int i = 0; i < creases.length; i++)
			assertEquals("line " + (i + 2), creases[i], level.getBlockPieces().get(i).m_nCreaseType);
		// A block line copied into the trail reads "B;R" as its orientation, which is none.
		assertEquals(-1, level.getTrail().get(0).m_nCreaseType);
		assertFalse(level.hasEmptyBlocks());
	}

	@Test
	public void aBrokenLineEndsLoadingAndKeepsWhatWasRead() throws IOException
	{
		// An unknown letter keeps its element with no type; a line of spaces stops the parser.
		Level level = parse("4\n{(1,1);B;R}\n{(2,1);b;H}\n   \n{(3,1);E;L}\n\n{(1,1);R}\n\n40\n\n2\n");
		// Lowercase b is not a block letter, so the block type is -1 while H still gives crease 1.
		// The line of spaces stops parsing, so E;L and everything after it are never read.
		assertEquals("1,1:0/9 2,1:-1/1", cells(level.getBlockPieces()));
		assertEquals(0, level.getTrail().size());
		assertEquals(0, level.getGameTimer());
		assertEquals(0, level.getGoalMoves());

		// Times and goals are not trimmed: a trailing space loses them and leaves the rest.
		level = parse("4\n{(1,1);B;R}\n\n{(1,1);R}\n\n40 \n\n2\n");
		// Here the trail is still read. Only "40 " fails, and since the goal follows it, both
		// numbers stay 0.
		assertEquals(1, level.getTrail().size());
		assertEquals(0, level.getGameTimer());
		assertEquals(0, level.getGoalMoves());
	}
}
