import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The rules that the jobs rest on, where a fault would hide. */
public class PacManRulesTest extends PacManHarness
{
    /** puts enemy 0 on a tile of level 1, moving so, and lets its AI choose a way */
    private String choose(int ai, int x, int y, int movex, int movey) throws Exception
    {
        ints("enemyai")[0] = ai;
        ints("enemyx")[0] = x;
        ints("enemyy")[0] = y;
        ints("enemymovex")[0] = movex;
        ints("enemymovey")[0] = movey;
        call("aienemy", 0);
        return ints("enemymovex")[0] + "," + ints("enemymovey")[0];
    }

    @Test
    public void enemyAisChooseTheirWay() throws Exception
    {
        play();
        // Pac-Man at (1,1); (5,5) opens up, left and right, and the enemy came down
        assertEquals("-1,0", choose(1, 5, 5, 0, 1));  // chase, but never straight back
        assertEquals("0,-1", choose(2, 5, 5, 0, 1));  // spread: back up where three ways meet
        assertEquals("0,-1", choose(1, 5, 5, -1, 0)); // chase: up to Pac-Man before left
        assertEquals("0,1", choose(1, 13, 1, 1, 0));  // in a corner away rather than back

        // random: in a corridor never straight back, at a crossing more than one way
        Set<String> ways = new HashSet<String>();
        // Forty tries make it very unlikely that a random AI shows only one way by chance.
        for (int i = 0; i < 40; i++)
        {
            assertEquals("0,1", choose(3, 1, 3, 0, 1));
            ways.add(choose(3, 5, 5, -1, 0));
        }
        assertTrue(ways.size() > 1);
    }

    @Test
    public void collisionWithEnemiesAndThorns() throws Exception
    {
        play();
        step(1);
        ints("enemyx")[0] = 1;
        ints("enemyy")[0] = 1;
        ints("enemyxoffset")[0] = 0;
        ints("enemyhoehe")[0] = 4;
        set("hoehe", 9);
        // Pac-Man at height 9 over an enemy at height 4 collides, but at height 10 he does not.
        call("checkKollision", 0);
        assertTrue((Boolean) field("kollision"));
        set("kollision", false);
        set("hoehe", 10);
        // kollision is cleared first, so this call shows its own result.
        call("checkKollision", 0);
        assertFalse((Boolean) field("kollision"));

        // a thorn catches below 12 high, while moving up only below 4
        set("enemys", 0);
        map()[1][1] = 30;
        set("cmovey", -1);
        set("hoehe", 8);
        step(1);
        assertFalse((Boolean) field("ist_tot"));
        set("cmovey", 1);
        step(1);
        assertTrue((Boolean) field("ist_tot"));
    }

    @Test
    public void dotsLeftCountsEveryDotOfEachLevel() throws Exception
    {
        for (int level = 1; level <= 12; level++)
        {
            call("initData", level);
            int dots = 0;
            // Bounds are inclusive: xmapsize and ymapsize are the last indexes.
            for (int x = 0; x <= get("xmapsize"); x++)
            {
                for (int y = 0; y <= get("ymapsize"); y++)
                {
                    // Tiles of 11 are the dots that dots_left counts.
                    dots += map()[x][y] == 11 ? 1 : 0;
                }
            }
            assertEquals("level " + level, dots, get("dots_left"));
        }
    }

    @Test
    public void highscoreIsStoredInTwoBytes() throws Exception
    {
        // the store is empty until a game ends
        set("highscore", 5);
        set("maxstage", 2);
        // An empty store gives highscore 0 and leaves maxstage as it was.
        call("loadscore");
        assertEquals(0, get("highscore"));
        assertEquals(2, get("maxstage"));

        set("highscore", 300);
        set("maxstage", 3);
        canvas.savescore();
        RecordStore store = RecordStore.openRecordStore("foodstore", false);
        // The highscore is stored as high byte then low byte, then maxstage follows: 300 = 2 * 256
        // + 44.
        assertArrayEquals(new byte[] {2, 44, 3}, store.getRecord(1));
        store.closeRecordStore();

        set("highscore", 0);
        set("maxstage", 1);
        call("loadscore");
        assertEquals(300, get("highscore"));
        assertEquals(3, get("maxstage"));
    }

    @Test
    public void numbersAreShownWithLeadingZeros() throws Exception
    {
        // intToStr pads to four digits, intToStr2 to three.
        assertEquals("0000", call("intToStr", 0));
        assertEquals("1234", call("intToStr", 1234));
        assertEquals("0305", call("intToStr", 305));
        assertEquals("080", call("intToStr2", 80));
    }
}
