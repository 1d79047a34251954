import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** One test for each job of ../shared/JOBS.md, run through the MIDlet in its host. */
public class PacManJobsTest extends PacManHarness
{
    // 1
    @Test
    public void startShowsTitleThenMainMenu() throws Exception
    {
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        boolean title = false;
        // Until step() holds the canvas, the animation thread keeps painting, so the test polls by
        // sleeping and painting its own frame. title stays true once the title text has shown in
        // any frame before the menu.
        for (int i = 0; i < 100 && !shown.contains("Start game"); i++)
        {
            Thread.sleep(50);
            frame();
            title |= shown.contains("(c) Alex Sample");
        }
        assertTrue(title);
        step(0); // the animation thread paints too: stop it, then paint the menu alone
        frame();
        // The set keeps drawing order, so this checks which strings the menu draws, each once, and
        // in what order.
        assertEquals(Arrays.asList("Start game", "Stage 1", "Sounds on", "Introduction", "Quit game",
            "Highscore:0000"), new ArrayList<String>(shown));
    }

    // 2
    @Test
    public void menuSelectionAndIntroduction() throws Exception
    {
        menu();
        // The selection that five DOWNs and one UP leave is option 3, Introduction, whose text
        // then replaces the menu until a second FIRE.
        key(DOWN, DOWN, DOWN, DOWN, DOWN, UP);
        assertEquals(3, get("selectoption"));
        key(FIRE);
        frame();
        assertTrue(shown.contains("Hungry! Eat"));
        assertFalse(shown.contains("Start game"));
        key(FIRE);
        frame();
        assertTrue(shown.contains("Start game"));
    }

    // 3
    @Test
    public void stageSelectCyclesAndStartsAtItsFirstLevel() throws Exception
    {
        set("maxstage", 3);
        // maxstage is seeded before the menu so that the stage option has three stages to cycle
        // through.
        menu();
        choose(1);
        frame();
        assertTrue(shown.contains("Stage 2"));
        // Each FIRE moves one stage on and wraps after maxstage: 2, 3, then 1. Two more reach 3,
        // and starting there begins at level 7.
        key(FIRE, FIRE);
        frame();
        assertTrue(shown.contains("Stage 1"));
        key(FIRE, FIRE);
        choose(0);
        frame();
        assertEquals(7, get("level"));
        assertTrue(shown.contains("Jump with"));
    }

    // 4
    @Test
    public void soundsOnAndOff() throws Exception
    {
        play();
        step(1);
        assertEquals(1, get("score"));
        assertTrue(out.toString().contains("Sound: 300 Hz, 150 ms, gain 255"));

        // STAR pauses, and DOWN, FIRE picks the second pause option, which leads back to the main
        // menu that menu() waits for.
        key(Canvas.KEY_STAR, DOWN, FIRE);
        menu();
        choose(2);
        frame();
        assertTrue(shown.contains("Sounds off"));
        // out is cleared only after the menu, so only the new game's output is checked. Score 1
        // proves the dot was eaten with nothing printed.
        out.reset();
        choose(0);
        key(FIRE);
        step(1);
        assertEquals(1, get("score"));
        assertEquals("", out.toString());
    }

    // 5
    @Test
    public void playALevel() throws Exception
    {
        menu();
        choose(0);
        frame();
        assertTrue(shown.contains("Press key 1"));
        key(FIRE);
        set("enemys", 0);
        // With no enemies, one tick eats the start dot: score 1 and 80 dots left.
        step(1);
        assertEquals(1, get("score"));
        assertEquals(80, get("dots_left"));

        key(UP);
        // Four ticks finish one tile, so the offset is back to 0.
        step(4);
        assertEquals(1, get("ypacman"));
        assertEquals(0, get("yoffsetpacman"));

        key(RIGHT);
        // Twelve tiles at four ticks each, plus one tick, bring Pac-Man to x 13, scroll the map
        // and pick up a banana. Four more ticks leave him there, aligned.
        step(12 * 4 + 1);
        assertEquals(13, get("xpacman"));
        assertTrue(get("xmap") > 0);
        assertEquals(1, get("bananen"));
        assertEquals(12 + 15, get("score"));
        step(4);
        assertEquals(13, get("xpacman"));
        assertEquals(0, get("xoffsetpacman"));

        key(FIRE);
        step(1);
        assertEquals(4, get("hoehe"));
        // column keeps the last string drawn at each x, so the status bar is checked by position.
        // intToStr pads the score to four digits, and intToStr2 pads to three.
        assertEquals("3", column.get(37));
        assertEquals("1", column.get(75));
        assertEquals("0027", column.get(104));
        assertEquals("069", column.get(140));
    }

    // 6
    @Test
    public void dropABanana() throws Exception
    {
        play();
        set("bananen", 1);
        key(BANANA);
        step(1);
        // Dropping a banana writes 21 into tile (1,1), uses up the banana and sets unverletzbar to
        // 49 ticks.
        assertEquals(21, map()[1][1]);
        assertEquals(0, get("bananen"));
        assertEquals(49, get("unverletzbar"));

        // an enemy on Pac-Man does no harm now, and jumps high on the skin
        ints("enemyx")[0] = 1;
        // Enemy 0 is put on Pac-Man's tile, aligned and standing still, so the next tick meets it
        // on the skin.
        ints("enemyy")[0] = 1;
        ints("enemyxoffset")[0] = 0;
        ints("enemymovex")[0] = 0;
        step(1);
        assertFalse((Boolean) field("ist_tot"));
        assertEquals(28, ints("enemymaxhoehe")[0]);

        // and so does Pac-Man
        step(6);
        assertEquals(28, get("hoehe"));
    }

    // 7
    @Test
    public void enemiesCostLivesUntilTheGameEnds() throws Exception
    {
        play();
        step(1);
        // Up to 400 ticks give the enemies time to catch Pac-Man. The stage then restarts in start
        // 2, with enemy 0 back at x 13 and 50 on tile (1,1).
        for (int i = 0; i < 400 && get("lives") == 3; i++)
        {
            step(1);
        }
        assertEquals(2, get("lives"));
        assertEquals(2, get("start"));
        assertEquals(13, ints("enemyx")[0]);
        assertEquals(50, map()[1][1]);

        set("lives", 0);
        // With lives at 0, the next loss ends the game: start goes to 1, the main menu, and lives
        // to -1.
        for (int i = 0; i < 400 && get("start") == 2; i++)
        {
            step(1);
        }
        assertEquals(1, get("start"));
        assertEquals(-1, get("lives"));
    }

    // 8
    @Test
    public void winningLevelsUpToTheCongratulation() throws Exception
    {
        play();
        set("dots_left", 1);
        // One dot left makes the next pickup win the level; 20 ticks reach the next level's start.
        step(20);
        assertEquals(2, get("level"));
        assertEquals(2, get("start"));

        set("level", 3);
        set("dots_left", 1);
        // Winning level 3 raises maxstage to 2 and shows start state 3, which FIRE leaves.
        step(20);
        assertEquals(4, get("level"));
        assertEquals(2, get("maxstage"));
        assertEquals(3, get("start"));

        key(FIRE);
        set("level", 12);
        set("dots_left", 1);
        step(20);
        assertEquals(13, get("level"));
        frame();
        assertTrue(shown.contains("Congratulation!"));
        // The expected 303 also becomes the highscore once the congratulation screen returns to
        // the menu on its own.
        assertEquals(1 + 1 + 1 + 3 * 100, get("score"));
        key(FIRE); // 5 does not play on past the last level
        for (int i = 0; i < 300 && get("start") == 3; i++)
        {
            step(1);
        }
        assertEquals(1, get("start"));
        assertEquals(303, get("highscore"));
    }

    // 9
    @Test
    public void extraLifeEvery300Points() throws Exception
    {
        play();
        set("score", 299);
        // The next dot lifts the score from 299 to 300, giving a fourth life and moving
        // extralifeat on by 300.
        step(1);
        assertEquals(4, get("lives"));
        assertEquals(600, get("extralifeat"));
    }

    // 10
    @Test
    public void pauseMenu() throws Exception
    {
        play();
        key(RIGHT);
        key(Canvas.KEY_STAR);
        // While paused, four ticks leave the offset at 0. After FIRE continues, one tick moves 4
        // along the pending RIGHT.
        step(4);
        assertTrue(shown.contains("Continue game"));
        assertEquals(0, get("xoffsetpacman"));
        key(FIRE);
        step(1);
        assertEquals(4, get("xoffsetpacman"));

        // NUM0 pauses too, and DOWN, FIRE then ends the game.
        key(Canvas.KEY_NUM0, DOWN, FIRE);
        step(1);
        assertEquals(1, get("start"));
    }

    // 11
    @Test
    public void highscoreAndStagesKeptAfterRestart() throws Exception
    {
        play();
        set("score", 42);
        set("maxstage", 2);
        key(Canvas.KEY_STAR, DOWN, FIRE);
        menu();
        choose(4);

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // The MIDlet is started afresh, and currentCanvas waits for a canvas other than the old
        // one. The new canvas must load highscore and maxstage from the record store.
        canvas = currentCanvas(canvas);
        menu();
        assertTrue(shown.contains("Highscore:0042"));
        choose(1);
        frame();
        assertTrue(shown.contains("Stage 2"));
    }

    // 12
    @Test
    public void quitDestroysTheMidlet() throws Exception
    {
        menu();
        choose(4);
        // Once destroyed, the MIDlet is no longer current, and the bridge keeps no context for it.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    // 13
    @Test
    public void pauseAndResumeByThePhone() throws Exception
    {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        Thread.sleep(250);
        // After pauseApp, a 250 ms wait lets the thread stop. The animation counter must then stay
        // put, and after startApp it must move on again.
        int frozen = get("animation");
        Thread.sleep(300);
        assertEquals(frozen, get("animation"));

        MIDletBridge.getMIDletAccess(midlet).startApp();
        Thread.sleep(300);
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        assertTrue(get("animation") > frozen);
    }
}
