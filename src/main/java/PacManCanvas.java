/*
 * Runs a tile-maze game on a full-screen MIDP canvas, where a background thread calls tick() and
 * then repaints every 100 ms. tick() advances the title timer, enemies, pickups, jumps and the
 * camera. draw(), reached through paint(), renders the current mode and also resolves collisions,
 * extra lives, wins and deaths, and changes level. The parts share fields rather than arguments:
 * the byte map of tile codes, tile-plus-offset positions, and the mode number start (1 title, 2
 * play, 3 stage intro, 4 pause, 9 main menu, 10 introduction text). Key handlers only set request
 * fields for the next tick or frame to read, and the best score and unlocked stage persist in a
 * record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Implements Runnable so this same object is the body of the animation thread; run() waits on this
 * object's monitor and tick() is synchronized on it.
 */
public class PacManCanvas extends FullCanvas implements Runnable
{
    /**
     * Receives exitRequested() when the last main-menu entry is chosen.
     */
    private final PacManMidlet     midlet;
    private final Display          display;
    /**
     * Created in the constructor and read only by zufall().
     */
    private       Random           random = null;
    /**
     * The run loop continues only while this field still refers to the thread executing it;
     * volatile makes a null written by stopAnimation() on another thread visible to that loop.
     */
    private volatile Thread        animationThread = null;
    /**
     * Opened afresh by loadscore() and savescore() on each call.
     */
    private       RecordStore      recordStore = null;

    // Sound
    private final PcaManSound      sound;



	// images
	private Image titel; 
	/**
	 * Stage banners for the intro screen: stage_ is drawn left of centre, and one numbered image
	 * is drawn to its right, picked by the level that opens the stage.
	 */
	private Image stage_;
	private Image stage_1;
	private Image stage_2;
	private Image stage_3;
	private Image stage_4;

	/**
	 * Wall pieces: draw() paints tile_v for map code 1, tile_h for 2, tile_ol for 3, tile_or for
	 * 4, tile_ul for 5 and tile_ur for 6.
	 */
	private Image tile_h;
	private Image tile_v;
	private Image tile_ol;
	private Image tile_or;
	private Image tile_ul;
	private Image tile_ur;

	/**
	 * One of these three is tiled behind the board, chosen by (level-1)%3.
	 */
	private Image background1;
	private Image background2;
	private Image background3;

	/**
	 * Player sprites come in pairs; draw() picks the pair from gox/goy and the first or second
	 * frame from anim, which flips every frame.
	 */
	private Image pacman_l1;
	private Image pacman_l2;
	private Image pacman_r1;
	private Image pacman_r2;
	private Image pacman_o1;
	private Image pacman_o2;
	private Image pacman_u1;
	private Image pacman_u2;

	/**
	 * Drawn under the player and each enemy at ground level, so a jump shows as the sprite rising
	 * away from its shadow.
	 */
	private Image shadow;
	/**
	 * Loaded and drawn only when the screen keeps a top strip (drawoffsety greater than 16).
	 */
	private Image headern60;
	private Image enemy1_a1;
	private Image enemy1_a2;
	/**
	 * banane1 marks map code 20, bananenschale1 code 21 and matsch code 30; the two icons below
	 * replace the header image on short screens.
	 */
	private Image banane1;
	private Image bananenschale1;
	private Image matsch;
	private Image pacmanicon;
	private Image banane1icon;

	// movement/controls
	private int movex;
	/**
	 * movex and movey hold the requested direction. 1 or -1 is an active request and 0 means none.
	 * A newer key on the other axis doubles the old value out of that range, so only the latest
	 * request acts.
	 */
	private int movey;
	/**
	 * cmovex and cmovey are the direction actually being moved; every assignment in tick() sets
	 * one of them to zero.
	 */
	private int cmovex;
	private int cmovey;
	/**
	 * gox and goy keep the facing used to pick the sprite; draw() also cycles gox during the death
	 * and win sequence.
	 */
	private int gox;
	private int goy;
	private int dontmove;

    // sound
	private int sound_isplaying = 0;
	/**
	 * Ticks left for the effect named by sound_isplaying; playSounds() counts it down once per
	 * tick.
	 */
	private int sound_counter;
	/**
	 * 1 means sounds on. It is toggled from the main menu, and while it is 0 playSounds() does
	 * nothing, not even the countdown.
	 */
	private int sounds_an = 1;

	// map
	private byte map[][];
	
	// game play
    private int konto = 0;
	/**
	 * Drawn as four digits through intToStr() and compared with extralifeat every frame.
	 */
	private int score = 0;
	/**
	 * Banana stock: each code-20 tile adds one, and each dropped peel or end-of-level bonus step
	 * takes one.
	 */
	private int bananen = 0;
	/**
	 * Score at which the next extra life is granted; it is raised by 300 each time a life is
	 * given.
	 */
	private int extralifeat = 300;
	/**
	 * Ticks of immunity left. Key 1 sets it to 50 and tick() counts it down. While it is above
	 * zero, collisions are discarded and the player blinks.
	 */
	private int unverletzbar = 0;
	/**
	 * Pending drop request: key 1 sets it, and tick() clears it when it places a peel on the next
	 * aligned empty-floor tile.
	 */
	private boolean dropbanane = false;
	/**
	 * The game ends only when a lost life takes this below zero, so starting at 3 gives four
	 * tries.
	 */
	private int lives = 3;
	private int level = 1;
	/**
	 * Number of dot tiles (code 11) still on the board. Reaching zero wins the level, so
	 * initData() and createBox() must keep it equal to the real count.
	 */
	private int dots_left = 0;
	/**
	 * True while the death or win sequence runs. tick() freezes all movement while it is set, and
	 * initData() keeps the current map when called with it set.
	 */
	private boolean ist_tot = false;
	/**
	 * Counter reused by several modes: title timing, intro scrolling and the 20-frame death or win
	 * sequence.
	 */
	private int animation = 0;
	private int animations_typ = 0;

	// strings
	private String	text;
	private	String	text1;
	private	String	text2;
	private String  text3;
	private String  text4;

	private int mxs, mys, mfx, mfy;
	
	// records
	private byte[] recordBytes;
	/**
	 * Best score, stored in the record store as two base-128 bytes.
	 */
	private	int highscore;

	// enemys
	private int[] enemyx = new int [15]; // logical position
	/**
	 * enemyx/enemyy give the tile an enemy is on. The arrays hold 15 slots, but only the first
	 * enemys entries are used.
	 */
	private int[] enemyy = new int [15];
	/**
	 * Pixel offset 0..15 inside that tile, toward the neighbour to the right or below.
	 */
	private int[] enemyxoffset = new int [15]; // inside field offset
	private int[] enemyyoffset = new int [15];

	/**
	 * enemymovex/enemymovey are -1, 0 or 1; aienemy() sets them each time the enemy is
	 * tile-aligned.
	 */
	private int[] enemymovex = new int [15];
	private int[] enemymovey = new int [15];
	private int[] cenemymovex = new int [15];
	private int[] cenemymovey = new int [15];
	/**
	 * Pixels per tick. It must divide fw and fh (2 and 4 are used) so offsets land exactly on 0
	 * and aienemy() gets called.
	 */
	private int[] enemyspeed = new int [15];
	/**
	 * Jump state: 0 on the ground, 1 rising, 2 and 3 holding at the top of a high jump, -1
	 * falling.
	 */
	private int[] enemysprung = new int [15];
	/**
	 * Height above ground; it is subtracted from the drawn y and compared with the player's hoehe
	 * in checkKollision().
	 */
	private int[] enemyhoehe = new int [15];
	/**
	 * Peak of the current hop: the normal peak, or sprunghoehebanane after stepping on a peel.
	 */
	private int[] enemymaxhoehe = new int [15];
	private int[] enemymaxhoehenormal = new int [15];
	/**
	 * 1 chases the player, 2 chases but may turn back at junctions and blocked ways, 3 moves at
	 * random; see aienemy().
	 */
	private int[] enemyai = new int [15]; // enemy intelligence

	/**
	 * Active enemy count, set per level in initData().
	 */
	private int enemys;
	
	// modes
	private int start;
	private int selectmode;
	private int selectitem;
	/**
	 * Highlighted menu row: 0..1 in the pause menu and 0..4 in the main menu; gameEnd() resets it
	 * to 0.
	 */
	private int selectoption = 0;
	private int maxselect;
	private int selectbuilding;
	private int menue;

	
	// calculations
	private int ch;
	/**
	 * cw is the canvas width and ch the height left below the header strip; the constructor
	 * computes both.
	 */
	private int cw;
	/**
	 * Tile size in pixels; speeds, sprite offsets and the dot position assume 16.
	 */
	private int fh;
	private int fw;
	/**
	 * fx/fy are the number of whole tiles that fit across and down the visible board.
	 */
	private int fx;
	private int fy;
	private int cx;
	private int cy;
	private int xms;
	private int yms;
	private int mx;
	private int my;
	/**
	 * Font line height, refreshed at the start of every draw().
	 */
	private int strH;
	private int strW;
	private int optH;
	private int optW;
	private int optSX;
	private int optSY;

	
	// pacman
	private int xpacman;
	/**
	 * xpacman/ypacman are the player's tile, so map[xpacman][ypacman] is the tile it is on or
	 * leaving.
	 */
	private int ypacman;
	/**
	 * Pixel offset 0..15 from that tile toward the neighbour to the right or below; both zero
	 * means tile-aligned.
	 */
	private int xoffsetpacman;
	private int yoffsetpacman;
	/**
	 * xoffsetmap/yoffsetmap together with xmap/ymap form the camera: the board is drawn shifted
	 * left by xmap*fw+xoffsetmap pixels, and up by the same sum for y.
	 */
	private int xoffsetmap;
	private int yoffsetmap;
	private int xmap;
	private int ymap;
	/**
	 * Index of the last column or row. Border walls sit at 0 and at xmapsize, so the board is
	 * xmapsize+1 tiles wide.
	 */
	private int xmapsize;
	private int ymapsize;
	/**
	 * Height of the header strip above the board, added to every board y. It is 48 on screens
	 * taller than 130 px, else 0.
	 */
	private int drawoffsety = 48;

	/**
	 * Must divide 16 so the player's offsets return exactly to 0 at tile boundaries.
	 */
	private int speed = 4;
	/**
	 * Toggles between 0 and 1 each drawn frame to alternate sprite images.
	 */
	private int anim = 0;
	/**
	 * Player height above ground in pixels; dots, bananas and peels act only at height 0.
	 */
	private int hoehe = 0;

	/**
	 * Same jump states as enemysprung: 0 on the ground, 1 rising, 2 and up holding, -1 falling.
	 */
	private int sprung = 0;
	/**
	 * Peak of the current jump. It must be a multiple of sprungsteigung because rising stops on
	 * exact equality.
	 */
	private int sprunghoehe = 16;
	private int sprunghoehenormal = 16;
	/**
	 * Peak for a jump started by a peel tile, used by both the player and the enemies.
	 */
	private int sprunghoehebanane = 28;
	/**
	 * Ticks held at the peak: sprung counts from 2 up to sprungdauer+2.
	 */
	private int sprungdauer = 2;
	/**
	 * Height change per tick while rising or falling.
	 */
	private int sprungsteigung = 4;
	
	/**
	 * Camera margins in tiles; tick() compares the player's position on screen against them to
	 * decide when to scroll.
	 */
	private int playboarderleft = 3;
	private int playboarderright = 3;
	private int playboarderup = 3;
	private int playboarderdown = 3;

	/**
	 * Set by checkKollision() or by an obstacle tile in tick(); consumed and cleared by draw().
	 */
	private boolean kollision;
	/**
	 * Enemy bounding box from the most recent checkKollision() call.
	 */
	int kxmin, kxmax,kymin,kymax;

	/**
	 * First level of the chosen stage, computed as selectstage*3-2.
	 */
	private int startlevel = 1;
	/**
	 * Stage picked in the main menu, 1..maxstage; initData() also sets it when a stage begins.
	 */
	private int selectstage = 1;
	/**
	 * Highest unlocked stage. It rises when levels 4, 7 and 10 start and is saved with the high
	 * score.
	 */
	private int maxstage = 1;

    /**
     * Sizes the board to the screen, loads saved values and prepares level 1 before any image
     * exists; images and the thread come later from startAnimation().
     */
    PacManCanvas(PacManMidlet midlet, Display display)
	{
        this.midlet  = midlet;
        this.display = display;
		sound              = new PcaManSound();

		// init a couple of things
		ch = getHeight();
		cw = getWidth();
		// Tall screens keep a 48 px strip at the top for the header. For example, a 176x208 canvas
		// gives ch 160, fx 11 and fy 10.
		if (ch > 130) 
		{
			drawoffsety = 48;
		}
		else
		{
			drawoffsety = 0;
		}
		ch = ch - drawoffsety;
		fh = 16;
		fw = 16;
		fx = cw/fw;
		fy = ch/fh;

		random = new Random();
		// Tile codes: 1-6 walls, 11 dot, 20 banana, 21 peel, 30 obstacle, 50 empty floor; any code
		// above 10 is walkable. 50x50 holds the largest board, 29 by 27, with room for the extra
		// row and column draw() reads.
		map = new byte [50][50];
		// Buffer for savescore(); only its first three bytes are written.
		recordBytes = new byte[25];

		// read highscore values
		loadscore();

		// init the game
		level = startlevel;
		// initData(1) sets start to 3; the next line overrides it so the game opens on the title
		// screen.
		initData(level);
		start = 1;

		sound.setVolume(255);
	}


	//===============================================
	// random number generator
	//===============================================
	private int zufall(int zahl)
	{
		int x=0;
		// Folds the random int to non-negative, then reduces it modulo zahl. For example, -10
		// becomes 10 and 10 % 4 gives 2, which aienemy() reads as one of four directions.
		x = random.nextInt();
		if (x<0) 
		{
			x=x*-1;
		}
		x=x%zahl;
		return x;
	}


    //-----------------------------------------------
    void startAnimation()
	{
	// Images
		titel = createImage("/titel_40er.png");

		tile_v = createImage("/balken-vertikal.png");
		tile_h = createImage("/balken-horizontal.png");
		tile_ol = createImage("/balken-oben-links.png");
		tile_or = createImage("/balken-oben-rechts.png");
		tile_ul = createImage("/balken-unten-links.png");
		tile_ur = createImage("/balken-unten-rechts.png");

		background1 = createImage("/background1.png");
		background2 = createImage("/background2.png");
		background3 = createImage("/background3.png");

		pacman_l1 = createImage("/pacman_links1.png");
		pacman_l2 = createImage("/pacman_links2.png");
		pacman_r1 = createImage("/pacman_rechts1.png");
		pacman_r2 = createImage("/pacman_rechts2.png");
		pacman_u1 = createImage("/pacman_unten1.png");
		pacman_u2 = createImage("/pacman_unten2.png");
		pacman_o1 = createImage("/pacman_oben1.png");
		pacman_o2 = createImage("/pacman_oben2.png");

		shadow = createImage("/shadow.png");

		enemy1_a1 = createImage("/enemy1a1.png");
		enemy1_a2 = createImage("/enemy1a2.png");

		stage_ = createImage("/stage.png");
		stage_1 = createImage("/stage1.png");
		stage_2 = createImage("/stage2.png");
		stage_3 = createImage("/stage3.png");
		stage_4 = createImage("/stage4.png");

		banane1 = createImage("/banane1.png");
		bananenschale1 = createImage("/bananenschale1.png");
		banane1icon = createImage("/banane1icon.png");

		pacmanicon = createImage("/pacmanicon.png");

		matsch = createImage("/matsch.png");

		// The header image is loaded only for screens with the top strip; draw() uses it under the
		// same drawoffsety > 16 test.
		if (drawoffsety > 16) 
		{
			headern60 = createImage("/headern60.png");
		}

		// The thread starts only after every image field is assigned, so the first tick and paint
		// find them set, or null where a file failed to load.
		animationThread = new Thread (this);
		animationThread.start ();
	}

	//-----------------------------------------------
	private static Image createImage (String filename)
	{
	Image image = null;

		try 
		{
			// An IOException is swallowed and null is returned.
			image = Image.createImage (filename);
		}
		catch (IOException ioe)
		{
		}

		return image;
	}


	
	//-----------------------------------------------
    void stopAnimation()
	{
		// Only signals: run() sees the changed reference at its next loop check and returns after
		// finishing the current tick and paint.
		animationThread = null;
    }


    //-----------------------------------------------
    public void run()
	{
	long elapsedTime;
	// Target frame time: one tick plus one repaint every 100 ms, so 10 ticks are about one second.
	int millis_per_tick = 100;

        Thread currentThread = Thread.currentThread ();

		try 
		{
		    // Comparing against the field lets stopAnimation(), or a later startAnimation() with a
		    // new thread, end this loop by replacing the reference.
		    while (currentThread == animationThread)
			{
				long startTime = System.currentTimeMillis ();

				tick ();
				repaint (0, 0, getWidth (), getHeight ());
				// serviceRepaints() blocks until paint() has run, so draw(), which also changes
				// game state, finishes before the next tick.
				serviceRepaints ();

				if (start == 0) 
				{ 
					start = 1; 
				
				}
				elapsedTime = System.currentTimeMillis () - startTime;
				// Sleeps for the rest of the frame; for example, a 30 ms frame waits 70 ms. wait()
				// must be called while holding this object's monitor, hence the synchronized
				// block, and an overrunning frame only yields.
				if (elapsedTime < millis_per_tick) 
				{
					synchronized (this) 
					{
						wait (millis_per_tick - elapsedTime);
					}
				}
				else 
				{
					Thread.yield ();
				}
			}
		}
		catch (InterruptedException ie)
		{
			// we don't do anything in here
		}
	}



	//-----------------------------------------------
	private void checkKollision(int nr)
	{
	// Tests one enemy against the player: the player's centre point must lie strictly inside the
	// enemy's 16x16 box, and their heights must overlap.
	int pwx, pwy;

		// Collision-detection
		pwx = (xpacman*fw) + xoffsetpacman + (fw/2);
		// For example, a player at tile 3 with offset 4 gives pwx 60; an enemy at tile 3 with
		// offset 8 spans 56..72, so the x test passes.
		pwy = (ypacman*fh) + yoffsetpacman + (fh/2);
		kxmin = (enemyx[nr]*fw) + enemyxoffset[nr];
		kxmax = ((enemyx[nr]*fw) + enemyxoffset[nr] + fw);
		kymin = (enemyy[nr]*fh) + enemyyoffset[nr];
		kymax = ((enemyy[nr]*fh) + enemyyoffset[nr] + fh);

		// While moving vertically on a board of 100 px or less, the height test is tighter: the
		// player must be no higher than the enemy, instead of up to 5 px above it.
		if (cmovey != 0 && ch <= 100)
		{
			// no easy collision detection when bumping a rocker
			if
			(
				(hoehe <= enemyhoehe[nr]) 
				&& (enemyhoehe[nr] - 16) < hoehe
				&& pwx > kxmin 
				&& pwx < kxmax 
				&& pwy > kymin 
				&& pwy < kymax
			) 
			{
				// This method only ever sets the flag; draw() clears it.
				kollision = true;
			}
		}
		else
		{
			// Normal case: with enemyhoehe 4, the player collides at hoehe 0..9, so a jump that
			// reaches 12 clears the enemy.
			if 
			(
				(hoehe-6) < enemyhoehe[nr] 
				&& (enemyhoehe[nr] - 16) < hoehe
				&& pwx > kxmin 
				&& pwx < kxmax 
				&& pwy > kymin 
				&& pwy < kymax
			) 
			{
				kollision = true;
			}
		}
	}

	//-----------------------------------------------
	private void moveenemy(int nr)
	{
		// check for pacman
		checkKollision(nr);

		// jump
		if (enemysprung[nr] == 1)
		{
			// Enemies hop without stopping. Each rise adds 2 per tick (4 on a high jump) until the
			// peak: with peak 6 the heights go 2, 4, 6, then fall 4, 2, 0, and the next tick at 0
			// starts a new hop.
			enemyhoehe[nr] = enemyhoehe[nr] + 2;
			if (enemymaxhoehe[nr] > enemymaxhoehenormal[nr])
				enemyhoehe[nr] = enemyhoehe[nr] + 2;

			if (enemyhoehe[nr] >= enemymaxhoehe[nr]) 
			{ 
				// A normal hop falls at once; a high hop (peak above normal) first holds for two
				// ticks through states 2 and 3.
				enemysprung[nr] = -1;
				if (enemymaxhoehe[nr] > enemymaxhoehenormal[nr])
					enemysprung[nr] = 2;
			}
		}
		else
		{
			if (enemysprung[nr] > 1)
			{
				// Counts 2, then 3; reaching 4 starts the fall.
				enemysprung[nr]++;
				if (enemysprung[nr] == 4) { enemysprung[nr] = -1; }
			}
			else
			{
				if (enemysprung[nr] == -1) 
				{
					enemyhoehe[nr] = enemyhoehe[nr] - 2;
					if (enemymaxhoehe[nr] > enemymaxhoehenormal[nr])
						enemyhoehe[nr] = enemyhoehe[nr] - 2;

					// A high jump can begin mid-hop from a height such as 2 and overshoot, going
					// 2, 6, ..., 30 and falling back to -2, hence the <= test and the clamp to 0.
					if (enemyhoehe[nr] <= 0) 
					{ 
						enemysprung[nr] = 0;
						enemyhoehe[nr] = 0;
					}
				}
				else
				{
					// start jumping
					enemysprung[nr] = 1;
					// Each new hop resets the peak, so a peel's high jump lasts one hop only.
					enemymaxhoehe[nr] = enemymaxhoehenormal[nr];
				}
			}
		}

		// move?
		if (enemymovex[nr] == 1)
		{
			// Offsets carry into the tile counter: offset 14 plus speed 2 gives 16, which becomes
			// offset 0 on the next tile.
			enemyxoffset[nr] = enemyxoffset[nr] + enemyspeed[nr];
			if (enemyxoffset[nr] >= fw)
			{
				enemyxoffset[nr] = enemyxoffset[nr] - fw;
				enemyx[nr]++;
			}
		}
		if (enemymovex[nr] == -1)
		{
			// Moving left or up borrows from the tile counter when the offset drops below 0, so
			// the offset stays measured toward the right or lower neighbour.
			enemyxoffset[nr] = enemyxoffset[nr] - enemyspeed[nr];
			if (enemyxoffset[nr] < 0)
			{
				enemyxoffset[nr] = enemyxoffset[nr] + fw;
				enemyx[nr]--;
			}
		}
		if (enemymovey[nr] == 1)
		{
			enemyyoffset[nr] = enemyyoffset[nr] + enemyspeed[nr];
			if (enemyyoffset[nr] >= fh)
			{
				enemyyoffset[nr] = enemyyoffset[nr] - fh;
				enemyy[nr]++;
			}
		}
		if (enemymovey[nr] == -1)
		{
			enemyyoffset[nr] = enemyyoffset[nr] - enemyspeed[nr];
			if (enemyyoffset[nr] < 0)
			{
				enemyyoffset[nr] = enemyyoffset[nr] + fh;
				enemyy[nr]--;
			}
		}

		// find a new way if we reached a new tile
		if (enemyyoffset[nr] == 0 && enemyxoffset[nr] == 0)
		{
			// Runs only at tile-aligned positions: a peel under the enemy starts a high jump, and
			// the direction is chosen again, so enemies turn only on tile boundaries.
			if (map[enemyx[nr]][enemyy[nr]] == 21) 
			{				
				// jump
				enemymaxhoehe[nr] = sprunghoehebanane;
				enemysprung[nr] = 1;
			}

			// look for next way
			aienemy(nr);
		} 
	}


	//-----------------------------------------------
	private void aienemy(int nr)
	{
	// Chooses a new direction for enemy nr from the four neighbours of its tile. The result goes
	// only into enemymovex/enemymovey, and they stay unchanged if no neighbour is open.
	int ai;
	
		ai = enemyai[nr];
		boolean can_up;
		boolean can_down;
		boolean can_left;
		boolean can_right;
		boolean want_left;
		boolean want_right;
		boolean want_up;
		boolean want_down;
		int directions;
		directions = 0;

		// The want flags compare tiles only, so an enemy in the player's column wants neither left
		// nor right.
		if (enemyx[nr] > xpacman)
		{
			want_left = true;
		}
		else
		{
			want_left = false;
		}
		if (enemyx[nr] < xpacman)
		{
			want_right = true;
		}
		else
		{
			want_right = false;
		}
		if (enemyy[nr] < ypacman)
		{
			want_down = true;
		}
		else
		{
			want_down = false;
		}
		if (enemyy[nr] > ypacman)
		{
			want_up = true;
		}
		else
		{
			want_up = false;
		}
		// Neighbour codes above 10 are walkable. Reading x±1 and y±1 stays in bounds because an
		// enemy only ever heads for open tiles inside the border walls. directions counts the open
		// neighbours, so 3 or more marks a junction.
		if (map[enemyx[nr]][enemyy[nr]+1] > 10)
		{
			can_down = true;
			directions++;
		}
		else
		{
			can_down = false;
		}
		if (map[enemyx[nr]][enemyy[nr]-1] > 10)
		{
			can_up = true;
			directions++;
		}
		else
		{
			can_up = false;
		}
		if (map[enemyx[nr]+1][enemyy[nr]] > 10)
		{
			can_right = true;
			directions++;
		}
		else
		{
			can_right = false;
		}
		if (map[enemyx[nr]-1][enemyy[nr]] > 10)
		{
			can_left = true;
			directions++;
		}
		else
		{
			can_left = false;
		}

		// AI 1 = chase player
		if (ai == 1)
		{
			// can we go down?
			if (can_down && want_down && 
				enemymovey[nr] != -1)
			{
					// Each priority pass runs down, up, left, right: first a wanted way that does
					// not reverse, then any way that does not reverse, then any open way, so a
					// dead end forces the reverse. For example, an enemy moving left with the
					// player below and the tile below open turns down.
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
			}
			else
				// can we go up?
				if (can_up && want_up && enemymovey[nr] != 1)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				// can we go left?
				if (can_left && want_left && enemymovex[nr] != 1)
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				// can we go right?
				if (can_right && want_right && enemymovex[nr] != -1)
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
			else
				// otherwise take any open way that does not turn back
				if (can_down && enemymovey[nr] != -1)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
				}
			else
				if (can_up && enemymovey[nr] != 1)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				if (can_left && enemymovex[nr] != 1)
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				if (can_right && enemymovex[nr] != -1)
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
			else
				// if nothing else helps take any open way
				if (can_down)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
				}
			else
				if (can_up)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				if (can_left)
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				if (can_right)
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
		}
		
		// AI 2 = chase player but spread the force
		if (ai == 2)
		{
			// can we go down?
			if (can_down && want_down && 
				(enemymovey[nr] != -1 || can_up == false || directions > 2))
			{
					// Unlike AI 1, a wanted direction may reverse the current move when the way
					// straight on is blocked or the tile is a junction. For example, an enemy
					// moving up with the player below turns back down at a three-way tile.
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
			}
			else
				// can we go up?
				if (can_up && want_up && 
				(enemymovey[nr] != 1 || can_down == false || directions > 2))
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				// can we go left?
				if (can_left && want_left && 
			(enemymovex[nr] != 1 || can_right == false || directions > 2))
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				// can we go right?
				if (can_right && want_right && 
				(enemymovex[nr] != -1 || can_left == false || directions > 2))
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
			else
				// otherwise take any open way that does not turn back
				if (can_down && enemymovey[nr] != -1)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
				}
			else
				if (can_up && enemymovey[nr] != 1)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				if (can_left && enemymovex[nr] != 1)
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				if (can_right && enemymovex[nr] != -1)
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
			else
				// if nothing else helps take any open way
				if (can_down)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
				}
			else
				if (can_up)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				if (can_left)
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				if (can_right)
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
		}


		// AI 3 = random moves but try not to go the same way backwards
		if (ai == 3)
		{
		int i;
			// i names one direction at random (0 down, 1 up, 2 left, 3 right). If that way is
			// closed, or would reverse away from a junction, the later passes choose instead,
			// trying down first.
			i = zufall(4);
			// can we go down?
			if (can_down && i == 0 && 
				(enemymovey[nr] != -1 || can_up == false || directions > 2))
			{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
			}
			else
				// can we go up?
				if (can_up && i == 1 && 
				(enemymovey[nr] != 1 || can_down == false || directions > 2))
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				// can we go left?
				if (can_left && i == 2 && 
			(enemymovex[nr] != 1 || can_right == false || directions > 2))
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				// can we go right?
				if (can_right && i == 3 && 
				(enemymovex[nr] != -1 || can_left == false || directions > 2))
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
			else
				// otherwise take any open way, preferably not turning back
				if (can_down && (enemymovey[nr] != -1 || can_up == false || directions > 2))
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
				}
			else
				if (can_up && (enemymovey[nr] != 1 || can_down == false || directions > 2))
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				if (can_left && (enemymovex[nr] != 1 || can_right == false || directions > 2))
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				if (can_right && (enemymovex[nr] != -1 || can_left == false || directions > 2))
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
			else
				// if nothing else helps take any open way
				if (can_down)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = 1;
				}
			else
				if (can_up)
				{
					enemymovex[nr] = 0;
					enemymovey[nr] = -1;
				}
			else
				if (can_left)
				{
					enemymovex[nr] = -1;
					enemymovey[nr] = 0;
				}
			else
				if (can_right)
				{
					enemymovex[nr] = 1;
					enemymovey[nr] = 0;
				}
		}
	}

	//-----------------------------------------------
	// tick manages all animation and movement
	private synchronized  void tick()
	{
	// One 100 ms step. In mode 1 it runs the title timer. In mode 2 with ist_tot false it moves
	// the enemies and the player and handles pickups, jumps and the camera. The counter and sound
	// at the end run in every mode.
	int xoffset, yoffset;
	int e, j;

		// ======= START MENU ==========
		if (start == 1)
		{
			// From 0 the title screen lasts 31 ticks, about 3 s, before the main menu; gameEnd()
			// starts the counter at 20, so that visit lasts 11 ticks.
			animation++;
			if (animation > 30)
			{
				animation = 0;
				start = 9;
			}
		}

		// begin of actual movement
		xoffset = xoffsetpacman;
		// Offsets are sampled before movement, so the alignment tests below use the position at
		// the start of this tick.
		yoffset = yoffsetpacman;

		if (start == 2)
		{
			// update movement/animation
			if (ist_tot == false)
			{
				// invulnerable to enemies?
				if (unverletzbar > 0)
				{
					unverletzbar--;
				}
				// move enemies
				for(e=0; e<enemys; e++)
				{
					// Each enemy checks collision against the player's position before either has
					// moved this tick.
					moveenemy(e);
				}

				// found new goal?
				if (movex == 1 && cmovex == -1) { cmovex = 1; cmovey = 0; gox = 1; goy = 0; }
				// A request opposite to the current direction is obeyed at once, even between
				// tiles, because the way back leads to the tile just left.
				if (movex == -1 && cmovex == 1) { cmovex = -1; cmovey = 0; gox = -1; goy = 0; }
				if (movey == 1 && cmovey == -1) { cmovey = 1; cmovex = 0; gox = 0; goy = 1; }
				if (movey == -1 && cmovey == 1) { cmovey = -1; cmovex = 0; gox = 0; goy = -1; }

				// find valid direction, rotating
				if (xoffset == 0 && yoffset == 0)
				{
					// Turns happen only when tile-aligned and the neighbour is walkable. Otherwise
					// the request stays in movex/movey and fires at a later tile, so a key pressed
					// early queues a turn for the next junction.
					if (movex == 1 && map[xpacman+1][ypacman]>10) { cmovex = 1; cmovey = 0; gox = 1; goy = 0; }
					if (movex == -1 && map[xpacman-1][ypacman]>10) { cmovex = -1; cmovey = 0; gox = -1; goy = 0; }
					if (movey == 1 && map[xpacman][ypacman+1]>10) { cmovey = 1; cmovex = 0; gox = 0; goy = 1; }
					if (movey == -1 && map[xpacman][ypacman-1]>10) { cmovey = -1; cmovex = 0; gox = 0; goy = -1; }
				}

				// found something?
				if (xoffset == 0 && yoffset == 0 && map[xpacman][ypacman] == 11 && hoehe == 0) 
				{ 
					// Dots are eaten only on the ground; the tile becomes empty floor (50), and
					// dots_left drives the win check in draw().
					map[xpacman][ypacman] = 50; 
					score = score+1;	
					dots_left--;
					setSound(2);
				}
				if (xoffset == 0 && yoffset == 0 && map[xpacman][ypacman] == 20 && hoehe == 0) 
				{
					// A banana is worth 15 points and adds to the stock that key 1 spends.
					map[xpacman][ypacman] = 50;
					score = score+15;	
					bananen++;
					setSound(5);
				}
				if (xoffset == 0 && yoffset == 0 && map[xpacman][ypacman] == 21 && hoehe == 0) 
				{
					// Standing on a peel at ground level starts a high jump to sprunghoehebanane.
					sprung = 1;
					sprunghoehe = sprunghoehebanane;
				}
				if (xoffset == 0 && yoffset == 0 && map[xpacman][ypacman] == 50 && bananen > 0 &&
					dropbanane) 
				{
					// A pending drop lands only on an aligned empty-floor tile, never on a dot or
					// an item, and turns it into a peel.
					map[xpacman][ypacman] = 21;
					bananen--;
					dropbanane = false;
				}
				// An obstacle catches the player below 12 px of height; while moving up, 4 px is
				// enough to pass.
				if (xoffset == 0 && yoffset == 0 && map[xpacman][ypacman] == 30 && hoehe < 12 &&
					cmovey != -1) 
				{
					// mash obsticle and player
					kollision = true;
				}
				if (xoffset == 0 && yoffset == 0 && map[xpacman][ypacman] == 30 && hoehe < 4 &&
					cmovey == -1) 
				{
					// moving up: only caught when barely jumping
					kollision = true;
				}

				// jumping?
				if (sprung == 1)
				{
					// The jump sound plays only on the first rising tick.
					if (hoehe == 0) 
					{
						setSound(10);
					}
					// A normal jump goes 4, 8, 12, 16, holds for two ticks, then goes 12, 8, 4, 0,
					// ten ticks in all; the equality tests need peaks that are multiples of 4.
					hoehe = hoehe+sprungsteigung; 
					if (hoehe == sprunghoehe) { sprung = 2; }
				}
				else
				{
					if (sprung > 1) 
					{ 
						sprung++; 
						if (sprung == sprungdauer+2) 
						{ 
							sprung = -1; 
							setSound(11);
						}
					}
					else
					{
						if (sprung == -1) 
						{
							hoehe = hoehe-sprungsteigung; 
							if (hoehe == 0) 
							{ 
								sprung = 0; 
								// Landing restores the normal peak, which ends a peel's high jump.
								sprunghoehe = sprunghoehenormal;
							}
						}
					}
				}

				// actually moving pacman!
				if (cmovex == 1) 
				{ 
					// Moves right first and backs off if the next tile is a wall, so the player
					// stops exactly on the tile edge.
					xoffsetpacman = xoffsetpacman+speed;

					// stop at walls!
					if (map[xpacman+1][ypacman] <= 10 && xoffsetpacman>0)
					{
						xoffsetpacman = xoffsetpacman-speed;
					}

					// next tile
					if (xoffsetpacman>=fw) 
					{
						// Crossing a full tile advances the tile index: offset 12 plus 4 becomes
						// the next tile with offset 0.
						xoffsetpacman = xoffsetpacman-fw;
						xpacman++;
					}
				}
				if (cmovex == -1) 
				{
					// Moving left, the offset goes negative only when leaving the tile; the move
					// is kept only if the left neighbour is walkable, otherwise it is undone.
					xoffsetpacman = xoffsetpacman-speed;
					if (xoffsetpacman<0) 
					{ 
						if (map[xpacman-1][ypacman] > 10)
						{
							xoffsetpacman = xoffsetpacman+fw;
							xpacman--;
						}
						else
						{
							xoffsetpacman = xoffsetpacman+speed;
						}
					}
				}
				if (cmovey == 1) 
				{
					yoffsetpacman = yoffsetpacman+speed;

					// stop at walls!
					if (map[xpacman][ypacman+1] <= 10 && yoffsetpacman>0)
					{
						yoffsetpacman = yoffsetpacman-speed;
					}

					if (yoffsetpacman>=fh) 
					{ 
						yoffsetpacman = yoffsetpacman-fh;
						ypacman++;
					}
				}
				if (cmovey == -1) 
				{ 
					yoffsetpacman = yoffsetpacman-speed;
					if (yoffsetpacman<0) 
					{ 
						if (map[xpacman][ypacman-1] > 10)
						{
							yoffsetpacman = yoffsetpacman+fh;
							ypacman--;
						}
						else
						{
							yoffsetpacman = yoffsetpacman+speed;
						}

					}
				}

				// scroll screen
				// left-right
				if (xpacman*fw+xoffsetpacman-(xmap*fw+xoffsetmap) >= playboarderleft*fw && cmovex == 1 
					&& xpacman-xmap >= 1 && xmap <= (xmapsize-fx)) 
				{ 
					// Moving right once the player is 48 px (three tiles) or more from the view's
					// left edge, the camera shifts by speed, and by speed again if still beyond.
					// It catches up at up to 8 px per tick against the player's 4, and xmap <=
					// xmapsize-fx stops it near the right border.
					xoffsetmap = xoffsetmap + speed; 
					if(xpacman*fw+xoffsetpacman-(xmap*fw+xoffsetmap)>=playboarderleft*fw)
					{ 
						xoffsetmap = xoffsetmap + speed;
					}
					if (xoffsetmap>=fw) 
					{
						xoffsetmap=xoffsetmap-fw;
						xmap++;
					}
				}

				// Moving left, the camera follows once the player is nearer the left edge than
				// (fx-1-playboarderright) tiles, which is 112 px with fx 11. j counts the shifts,
				// so at xmap 0 the whole shift is undone.
				if (xpacman*fw+xoffsetpacman-(xmap*fw+xoffsetmap)<(fx-1)*fw-playboarderright*fw 
					&& cmovex == -1 )
				{ 
					xoffsetmap=xoffsetmap-speed; 
					j=1;
					if (xpacman*fw+xoffsetpacman-(xmap*fw+xoffsetmap)<(fx-1)*fw-playboarderright*fw) 
					{
						xoffsetmap=xoffsetmap-speed; 
						j=2;
					}
					if (xoffsetmap<0) 
					{
						if (xmap>0)
						{
							xoffsetmap=xoffsetmap+fw;
							xmap--;
						}
						else
							xoffsetmap=xoffsetmap+(speed*j);
					}
				}

				// up-down
				if (ypacman*fh+yoffsetpacman-(ymap*fh+yoffsetmap) >= playboarderup*fh && cmovey == 1 
					&& ypacman-ymap >= 1 && ymap <= (ymapsize-fy)) 
				{ 
					// The same catch-up scroll vertically, limited by ymap <= ymapsize-fy.
					yoffsetmap = yoffsetmap + speed;

					if(ypacman*fh+yoffsetpacman-(ymap*fh+yoffsetmap)>=playboarderup*fh)
					{ 
						yoffsetmap = yoffsetmap + speed;
					}
					if (yoffsetmap>=fh) 
					{
						yoffsetmap=yoffsetmap-fh;
						ymap++;
					}
				}
				if (ypacman*fh+yoffsetpacman-(ymap*fh+yoffsetmap)<(fy-1)*fh-playboarderdown*fh 
					&& cmovey == -1 )
				{ 
					yoffsetmap=yoffsetmap-speed; 

					j=1;

					if (ypacman*fh+yoffsetpacman-(ymap*fh+yoffsetmap)<(fy-1)*fh-playboarderdown*fh) 
					{
						yoffsetmap=yoffsetmap-speed; 
						j=2;
					}
					if (yoffsetmap<0) 
					{
						if (ymap>0)
						{
							yoffsetmap=yoffsetmap+fh;
							ymap--; 
						}
						else
							yoffsetmap=yoffsetmap+(speed*j);
					}
				}
			}
		}


		// cool down some counters
		dontmove--;
		if (dontmove<0)
		{
			dontmove=0;
		}

		// Sound
		playSounds();


// end of tick 
	}

    //-----------------------------------------------
	private String intToStr(int zahl)
    {
		// Builds four digits by dividing out thousands, hundreds, tens and ones and adding 48
		// ('0'); for example, 57 gives "0057". It expects 0..9999.
		String s="";
		s = s+(char)((zahl/1000)+48);
		zahl = zahl - ((zahl/1000)*1000);
		s = s+(char)((zahl/100)+48);
		zahl = zahl - ((zahl/100)*100);
		s = s+(char)((zahl/10)+48);
		zahl = zahl - ((zahl/10)*10);
		s= s+(char)(zahl+48);

		return s;
    }

    //-----------------------------------------------
	private String intToStr2(int zahl)
    {
		// Three-digit form for dots_left; for example, 42 gives "042".
		String s="";
		s = s+(char)((zahl/100)+48);
		zahl = zahl - ((zahl/100)*100);
		s = s+(char)((zahl/10)+48);
		zahl = zahl - ((zahl/10)*10);
		s= s+(char)(zahl+48);
		return s;
    }


	//-----------------------------------------------
	private void initData(int level)
	{
	// Builds the board for a level and resets positions. With ist_tot true (a life just lost), the
	// map, dots and items are kept and only the reset of the player, camera and enemies runs.
	int x, y;

		// Map building is skipped after a death, so the board keeps what was already eaten.
		if (ist_tot == false)
		{
			// Level
			bananen = 0;
			// Each level sets the board size. Levels 1, 4, 7, 10 and 13 also set start to 3 for
			// the intro screen, and levels 4, 7 and 10 unlock a stage; other levels leave start as
			// it is.
			if (level == 1)
			{
				xmapsize = 14;
				ymapsize = 14;
				start = 3;
			}
			if (level == 2)
			{
				xmapsize = 14;
				ymapsize = 14;
			}
			if (level == 3)
			{
				xmapsize = 18;
				ymapsize = 18;
			}
			if (level == 4)
			{
				xmapsize = 14;
				ymapsize = 14;
				start = 3;
				selectstage = 2;
				if (maxstage < 2)
					maxstage = 2;
			}
			if (level == 5)
			{
				xmapsize = 18;
				ymapsize = 18;
			}
			if (level == 6)
			{
				xmapsize = 14;
				ymapsize = 14;
			}
			if (level == 7)
			{
				xmapsize = 14;
				ymapsize = 18;
				start = 3;
				selectstage = 3;
				if (maxstage < 3)
					maxstage = 3;
			}
			if (level == 8)
			{
				xmapsize = 22;
				ymapsize = 22;
			}
			if (level == 9)
			{
				xmapsize = 18;
				ymapsize = 18;
			}
			if (level == 10)
			{
				xmapsize = 20;
				ymapsize = 20;
				start = 3;
				selectstage = 4;
				if (maxstage < 4)
					maxstage = 4;
			}
			if (level == 11)
			{
				xmapsize = 22;
				ymapsize = 22;
			}
			if (level == 12)
			{
				xmapsize = 28;
				ymapsize = 26;
			}
			if (level == 13)
			{
				// make Congratulation
				xmapsize = 14;
				ymapsize = 14;
				start = 3;
				// Level 13 is the closing screen: remaining lives pay 100 points each.
				score = score + (lives*100);
				selectstage = 1;
			}

			// Fills the whole board with dots and counts them; the border and each box then
			// subtract the tiles they cover. For size 14: 225 tiles minus 26, minus 26, minus 4
			// corners leaves 169 dots.
			dots_left= 0;
			for (x=0;x<=xmapsize;x++) 
			{ 
				for(y=0;y<=ymapsize;y++) 
				{ 
					// dots
					map[x][y]= 11; 
					dots_left++;
				}
			}
			for (x=1;x<xmapsize;x++) 
			{ 
				map[x][0]= 2; 
				map[x][ymapsize]= 2; 
				dots_left = dots_left-2;
			}
			for (y=1;y<ymapsize;y++) 
			{ 
				map[0][y]= 1; 
				map[xmapsize][y]= 1; 
				dots_left = dots_left-2;
			}
			// Corner codes: 6 top-left, 5 top-right, 4 bottom-left, 3 bottom-right, matching
			// createBox().
			map[0][0]= 6; 
			map[0][ymapsize]= 4; 
			map[xmapsize][0]= 5; 
			map[xmapsize][ymapsize]= 3; 
			dots_left = dots_left-4;


			// Draw Maps
			if (level == 1)
			{
				// xstart, ystart, xstop, ystop
				createBox(2,2,4,4);
				// Boxes must not overlap each other, since createBox() subtracts every tile it
				// covers from dots_left.
				createBox(6,2,8,4);
				createBox(10,2,12,4);
				createBox(2,6,6,8);
				createBox(8,6,12,8);
				createBox(2,10,4,12);
				createBox(6,10,8,12);
				createBox(10,10,12,12);

				// Putz einzeichnen
				enemys = 2;
				// Every item placed on a dot tile must be subtracted as well; here four items
				// lower dots_left by 4.
				map[1][13]= 20;
				map[13][1]= 20;
				map[13][13]= 20;
				map[7][7]= 21;
				dots_left = dots_left-4;
			}
			if (level == 2)
			{
				createBox(2,2,4,4);
				createBox(6,2,12,4);
				createBox(2,6,6,12);
				createBox(8,6,12,8);
				createBox(8,10,12,12);

				// Putz einzeichnen
				enemys = 2;
				map[1][13]= 20;
				map[13][1]= 20;
				map[13][13]= 20;
				map[7][5]= 21;
				dots_left = dots_left-4;
			}
			if (level == 3)
			{
				createBox(2,2,8,6);
				createBox(2,8,4,16);
				createBox(6,8,8,12);
				createBox(6,14,8,16);
				createBox(10,2,12,4);
				createBox(14,2,16,4);
				createBox(10,6,12,8);
				createBox(14,6,16,8);
				createBox(10,10,16,16);

				// Putz einzeichnen
				enemys = 3;
				map[1][17]= 20;
				map[17][1]= 20;
				map[5][13]= 20;
				map[13][5]= 21;
				map[13][9]= 21;
				map[17][17]= 21;
				map[17][9]= 21;
				map[9][7]= 21;
				dots_left = dots_left-8;
			}
			if (level == 4)
			{
				createBox(2,2,4,4);
				createBox(6,2,8,4);
				createBox(2,6,4,8);
				createBox(6,6,8,8);
				createBox(2,10,8,12);
				createBox(10,2,12,12);

				// Putz einzeichnen
				enemys = 3;
				map[1][13]= 20;
				map[13][1]= 20;
				map[5][1]= 21;
				map[9][1]= 21;
				// Dornen
				map[1][7]= 30;
				map[13][5]= 30;
				map[8][13]= 30;
				// Seven items cover dot tiles here: two bananas, two peels and three obstacles.
				dots_left = dots_left-7;
			}
			if (level == 5)
			{
				createBox(2,2,4,4);
				createBox(6,2,8,4);
				createBox(10,2,12,4);
				createBox(14,2,16,4);
				createBox(2,6,4,8);
				createBox(6,6,12,12);
				createBox(14,6,16,8);
				createBox(2,10,4,12);
				createBox(14,10,16,12);
				createBox(2,14,6,16);
				createBox(8,14,16,16);

				// Putz einzeichnen
				enemys = 3;
				map[1][17]= 20;
				map[17][1]= 20;
				map[17][17]= 20;
				map[5][13]= 21;
				map[13][5]= 21;
				map[13][13]= 21;
				// Dornen
				map[5][5]= 30;
				map[2][17]= 30;
				map[7][17]= 30;
				map[17][5]= 30;
				map[17][11]= 30;
				dots_left = dots_left-11;
			}
			if (level == 6)
			{
				createBox(2,2,4,6);
				createBox(6,2,8,6);
				createBox(10,2,12,8);
				createBox(2,8,8,12);
				createBox(10,10,12,12);

				// Putz einzeichnen
				enemys = 3;
				map[1][13]= 20;
				map[13][1]= 20;
				map[13][13]= 20;
				map[13][9]= 21;
				map[1][5]= 21;
				map[9][1]= 21;
				// Dornen
				map[3][13]= 30;
				map[9][7]= 30;
				map[8][13]= 30;
				dots_left = dots_left-9;
			}
			if (level == 7)
			{
				createBox(2,2,4,4);
				createBox(6,2,8,4);
				createBox(10,2,12,4);
				createBox(2,6,6,8);
				createBox(8,6,12,8);
				createBox(2,10,4,12);
				createBox(6,10,8,12);
				createBox(10,10,12,12);
				// Central Gate
				createBox(2,14,12,16);

				// Putz einzeichnen
				enemys = 3;
				map[1][13]= 20;
				map[13][1]= 20;
				map[7][7]= 21;
				// Dornen
				map[4][17]= 30;
				map[5][17]= 30;
				map[10][17]= 30;
				map[11][17]= 30;
				// Putzloch
				map[9][17]= 21;
				dots_left = dots_left-8;
			}

			if (level == 8)
			{
				createBox(2,2,4,4);
				createBox(6,2,8,4);
				createBox(10,2,12,4);
				createBox(14,2,16,4);
				createBox(18,2,20,4);
				createBox(2,6,4,10);
				createBox(6,6,8,10);
				createBox(10,6,21,8);
				createBox(10,10,12,21);
				createBox(2,12,8,20);
				createBox(14,10,16,12);
				createBox(18,10,20,12);
				createBox(14,14,16,16);
				createBox(18,14,20,16);
				createBox(14,18,16,20);
				createBox(18,18,20,20);

				// Putz einzeichnen
				enemys = 3;
				map[1][21]= 20;
				map[21][1]= 20;
				map[21][21]= 20;
				map[5][5]= 21;

				// Dornen
				map[10][9]= 30;
				map[11][9]= 30;
				map[8][21]= 30;
				// Putzloch
				map[13][21]= 21;
				dots_left = dots_left-8;
			}
			if (level == 9)
			{
				createBox(2,2,4,4);
				createBox(6,2,8,4);
				createBox(10,2,12,4);
				createBox(14,2,16,4);
				createBox(2,6,4,8);
				createBox(6,6,8,8);
				createBox(10,6,12,8);
				createBox(14,6,16,8);
				createBox(2,10,4,12);
				createBox(6,10,8,12);
				createBox(10,10,16,16);
				createBox(2,14,4,16);
				createBox(6,14,8,16);

				// Putz einzeichnen
				enemys = 3;
				map[1][17]= 20;
				map[17][1]= 20;
				map[5][5]= 21;
				map[9][5]= 21;
				map[13][5]= 21;
				map[5][9]= 21;
				map[9][9]= 30;
				map[13][9]= 21;
				map[5][13]= 30;
				map[9][13]= 30;
				map[1][9]= 30;
				map[9][1]= 30;
				map[17][9]= 21;
				map[17][10]= 30;
				map[17][11]= 30;
				map[17][12]= 30;
				map[10][17]= 30;
				map[11][17]= 30;
				map[12][17]= 30;
				// The 19 covers both bananas and all seventeen peels and obstacles placed above.
				dots_left = dots_left-19;
			}

			if (level == 10)
			{
				createBox(2,2,4,4);
				createBox(6,2,8,4);
				createBox(2,6,8,10);
				createBox(10,2,12,10);
				createBox(14,2,18,6);
				createBox(14,8,18,10);
				createBox(2,12,10,14);
				createBox(12,12,18,14);
				createBox(2,15,4,19);
				createBox(6,16,8,19);
				createBox(16,15,18,19);
				createBox(10,16,14,18);

				// Putz einzeichnen
				enemys = 3;
				map[1][19]= 20;
				map[15][19]= 20;
				map[19][19]= 20;
				map[5][5]= 21;
				map[9][5]= 21;
				map[19][11]= 21;
				map[5][15]= 21;
				// Dornen
				map[13][7]= 30;
				map[19][7]= 30;
				map[2][11]= 30;
				map[3][11]= 30;
				map[11][12]= 30;
				map[11][13]= 30;
				map[11][14]= 30;
				map[6][15]= 30;
				map[7][15]= 30;
				dots_left = dots_left-16;
			}

			if (level == 11)
			{
				createBox(2,2,6,6);
				createBox(8,2,10,6);
				createBox(12,2,14,6);
				createBox(16,2,20,6);
				createBox(2,8,6,14);
				createBox(16,8,20,14);
				createBox(10,10,12,12);
				createBox(2,16,6,20);
				createBox(8,16,10,20);
				createBox(12,16,14,20);
				createBox(16,16,20,20);

				// Putz einzeichnen
				enemys = 4;
				map[1][21]= 20;
				map[21][21]= 20;
				map[21][1]= 20;
				// Dornen
				map[8][8]= 30;
				map[8][14]= 30;
				map[14][8]= 30;
				map[14][14]= 30;
				map[6][7]= 30;
				map[16][7]= 30;
				// Putzloch
				map[9][9]= 21;
				map[13][9]= 21;
				map[13][13]= 21;
				map[9][13]= 21;
				map[1][7]= 21;
				map[21][15]= 21;
				map[7][21]= 21;
				// + put
				map[11][13]= 30;
				map[11][14]= 30;
				map[11][15]= 30;
				map[11][7]= 30;
				map[11][8]= 30;
				map[11][9]= 30;
				map[7][11]= 30;
				map[8][11]= 30;
				map[9][11]= 30;
				dots_left = dots_left-25;
			}

			if (level == 12)
			{
				createBox(2,2,8,4);
				createBox(4,5,6,12);
				createBox(10,2,12,12);
				createBox(16,2,18,12);
				createBox(13,6,15,8);
				createBox(20,2,22,12);
				createBox(23,2,26,4);
				createBox(23,6,26,8);
				createBox(23,10,26,12);
				createBox(2,14,4,24);
				createBox(5,14,8,16);
				createBox(5,18,8,20);
				createBox(5,22,8,24);
				createBox(10,14,12,24);
				createBox(13,14,15,16);
				createBox(16,14,18,24);
				createBox(20,14,26,24);
				// Obsticles
				map[2][6]= 30;
				map[2][8]= 30;
				map[2][10]= 30;
				map[2][12]= 30;

				map[8][6]= 30;
				map[8][8]= 30;
				map[8][10]= 30;
				map[8][12]= 30;

				map[13][3]= 21; // make holes by 3 tiles
				map[14][3]= 21;
				map[15][3]= 21;
				map[13][4]= 30;
				map[14][4]= 30;
				map[15][4]= 30;

				map[27][5]= 30;
				map[27][9]= 21;

				map[8][17]= 30;
				map[7][17]= 30;

				map[6][21]= 21;
				map[8][21]= 21;

				map[14][18]= 30;
				map[14][19]= 30;
				map[14][20]= 30;
				map[14][22]= 30;
				map[14][23]= 30;
				map[14][24]= 30;

				// Enemys
				enemys = 4;
				map[1][25]= 20;
				map[27][25]= 20;
				map[27][1]= 20;
				dots_left = dots_left-29;
			}
		}
			// Defaults for all levels
			// moves
			xpacman = 1;
			// Runs on every call, after a death too. The player restarts at tile (1,1) with the
			// camera top-left, and input, jump and immunity are cleared. This is also where the
			// death state ends, because ist_tot is cleared here.
			ypacman = 1;
			xoffsetpacman = 0;
			yoffsetpacman = 0;
			xmap = 0;
			ymap = 0;
			xoffsetmap = 0;
			yoffsetmap = 0;
			cmovex = 0;
			cmovey = 0;
			movex = 0;
			movey = 0;
			gox = 0;
			goy = 0;

			hoehe = 0;
			sprung = 0;
			sprunghoehe = sprunghoehenormal;

			dropbanane = false;

			ist_tot = false;
			unverletzbar = 0;

			animation = 0;

		// Enemies start in the other corners: enemy 0 top-right, 1 bottom-left, 2 bottom-right and
		// 3 top-right again. Speed, AI and hop peak vary by level group.
		if (level == 1 || level == 2)
			{
			// Enemys speed, ai, 
			enemyx[0] = xmapsize-1;
			enemyy[0] = 1;
			enemyspeed[0] = 2;
			enemyai[0] = 1;

			enemyhoehe[0] = 0;
			enemysprung[0] = 0;
			enemymaxhoehe[0] = 6;
			enemymaxhoehenormal[0] = 6;

			// Zero direction and offsets make the first moveenemy() call find the enemy aligned
			// and run aienemy() at once.
			enemymovex[0] = 0;
			enemymovey[0] = 0;
			enemyxoffset[0] = 0;
			enemyyoffset[0] = 0;

			enemyx[1] = 1;
			enemyy[1] = ymapsize-1;
			enemyspeed[1] = 2;
			enemyai[1] = 2;

			enemyhoehe[1] = 0;
			enemysprung[1] = 0;
			enemymaxhoehe[1] = 4;
			enemymaxhoehenormal[1] = 4;

			enemymovex[1] = 0;
			enemymovey[1] = 0;
			enemyxoffset[1] = 0;
			enemyyoffset[1] = 0;
		}

		if (level == 3 || level == 4 || level == 5)
		{
			enemyx[0] = xmapsize-1;
			enemyy[0] = 1;
			enemyspeed[0] = 2;
			enemyai[0] = 1;

			enemyhoehe[0] = 0;
			enemysprung[0] = 0;
			enemymaxhoehe[0] = 6;
			enemymaxhoehenormal[0] = 6;

			enemymovex[0] = 0;
			enemymovey[0] = 0;
			enemyxoffset[0] = 0;
			enemyyoffset[0] = 0;

			enemyx[1] = 1;
			enemyy[1] = ymapsize-1;
			enemyspeed[1] = 2;
			enemyai[1] = 2;

			enemyhoehe[1] = 0;
			enemysprung[1] = 0;
			enemymaxhoehe[1] = 4;
			enemymaxhoehenormal[1] = 4;

			enemymovex[1] = 0;
			enemymovey[1] = 0;
			enemyxoffset[1] = 0;
			enemyyoffset[1] = 0;

			enemyx[2] = xmapsize-1;
			enemyy[2] = ymapsize-1;
			enemyspeed[2] = 2;
			enemyai[2] = 2;

			enemyhoehe[2] = 0;
			enemysprung[2] = 0;
			enemymaxhoehe[2] = 4;
			enemymaxhoehenormal[2] = 4;

			enemymovex[2] = 0;
			enemymovey[2] = 0;
			enemyxoffset[2] = 0;
			enemyyoffset[2] = 0;
		}
		
		if (level == 6 || level == 7 || level == 8)
		{
			enemyx[0] = xmapsize-1;
			enemyy[0] = 1;
			enemyspeed[0] = 2;
			enemyai[0] = 1;

			enemyhoehe[0] = 0;
			enemysprung[0] = 0;
			enemymaxhoehe[0] = 6;
			enemymaxhoehenormal[0] = 6;

			enemymovex[0] = 0;
			enemymovey[0] = 0;
			enemyxoffset[0] = 0;
			enemyyoffset[0] = 0;

			enemyx[1] = 1;
			enemyy[1] = ymapsize-1;
			enemyspeed[1] = 2;
			enemyai[1] = 2;

			enemyhoehe[1] = 0;
			enemysprung[1] = 0;
			enemymaxhoehe[1] = 4;
			enemymaxhoehenormal[1] = 4;

			enemymovex[1] = 0;
			enemymovey[1] = 0;
			enemyxoffset[1] = 0;
			enemyyoffset[1] = 0;

			enemyx[2] = xmapsize-1;
			enemyy[2] = ymapsize-1;
			enemyspeed[2] = 4;
			enemyai[2] = 1;

			enemyhoehe[2] = 0;
			enemysprung[2] = 0;
			enemymaxhoehe[2] = 4;
			enemymaxhoehenormal[2] = 4;

			enemymovex[2] = 0;
			enemymovey[2] = 0;
			enemyxoffset[2] = 0;
			enemyyoffset[2] = 0;
		}

		if (level == 9 || level == 10)
		{
			enemyx[0] = xmapsize-1;
			enemyy[0] = 1;
			enemyspeed[0] = 2;
			enemyai[0] = 2;

			enemyhoehe[0] = 0;
			enemysprung[0] = 0;
			enemymaxhoehe[0] = 6;
			enemymaxhoehenormal[0] = 6;

			enemymovex[0] = 0;
			enemymovey[0] = 0;
			enemyxoffset[0] = 0;
			enemyyoffset[0] = 0;

			enemyx[1] = 1;
			enemyy[1] = ymapsize-1;
			enemyspeed[1] = 4;
			enemyai[1] = 3;

			enemyhoehe[1] = 0;
			enemysprung[1] = 0;
			enemymaxhoehe[1] = 4;
			enemymaxhoehenormal[1] = 4;

			enemymovex[1] = 0;
			enemymovey[1] = 0;
			enemyxoffset[1] = 0;
			enemyyoffset[1] = 0;

			enemyx[2] = xmapsize-1;
			enemyy[2] = ymapsize-1;
			enemyspeed[2] = 4;
			enemyai[2] = 1;

			enemyhoehe[2] = 0;
			enemysprung[2] = 0;
			enemymaxhoehe[2] = 4;
			enemymaxhoehenormal[2] = 4;

			enemymovex[2] = 0;
			enemymovey[2] = 0;
			enemyxoffset[2] = 0;
			enemyyoffset[2] = 0;
		}

		if (level == 11)
		{
			enemyx[0] = xmapsize-1;
			enemyy[0] = 1;
			enemyspeed[0] = 2;
			enemyai[0] = 2;

			enemyhoehe[0] = 0;
			enemysprung[0] = 0;
			enemymaxhoehe[0] = 6;
			enemymaxhoehenormal[0] = 6;

			enemymovex[0] = 0;
			enemymovey[0] = 0;
			enemyxoffset[0] = 0;
			enemyyoffset[0] = 0;

			enemyx[1] = 1;
			enemyy[1] = ymapsize-1;
			enemyspeed[1] = 4;
			enemyai[1] = 3;

			enemyhoehe[1] = 0;
			enemysprung[1] = 0;
			enemymaxhoehe[1] = 4;
			enemymaxhoehenormal[1] = 4;

			enemymovex[1] = 0;
			enemymovey[1] = 0;
			enemyxoffset[1] = 0;
			enemyyoffset[1] = 0;

			enemyx[2] = xmapsize-1;
			enemyy[2] = ymapsize-1;
			enemyspeed[2] = 4;
			enemyai[2] = 1;

			enemyhoehe[2] = 0;
			enemysprung[2] = 0;
			enemymaxhoehe[2] = 4;
			enemymaxhoehenormal[2] = 4;

			enemymovex[2] = 0;
			enemymovey[2] = 0;
			enemyxoffset[2] = 0;
			enemyyoffset[2] = 0;

			enemyx[3] = xmapsize-1;
			enemyy[3] = 1;
			enemyspeed[3] = 2;
			enemyai[3] = 1;

			enemyhoehe[3] = 0;
			enemysprung[3] = 0;
			enemymaxhoehe[3] = 6;
			enemymaxhoehenormal[3] = 6;

			enemymovex[3] = 0;
			enemymovey[3] = 0;
			enemyxoffset[3] = 0;
			enemyyoffset[3] = 0;

		}

		if (level == 12)
		{
			enemyx[0] = xmapsize-1;
			enemyy[0] = 1;
			enemyspeed[0] = 4;
			enemyai[0] = 2;

			enemyhoehe[0] = 0;
			enemysprung[0] = 0;
			enemymaxhoehe[0] = 6;
			enemymaxhoehenormal[0] = 6;

			enemymovex[0] = 0;
			enemymovey[0] = 0;
			enemyxoffset[0] = 0;
			enemyyoffset[0] = 0;

			enemyx[1] = 1;
			enemyy[1] = ymapsize-1;
			enemyspeed[1] = 4;
			enemyai[1] = 3;

			enemyhoehe[1] = 0;
			enemysprung[1] = 0;
			enemymaxhoehe[1] = 4;
			enemymaxhoehenormal[1] = 4;

			enemymovex[1] = 0;
			enemymovey[1] = 0;
			enemyxoffset[1] = 0;
			enemyyoffset[1] = 0;

			enemyx[2] = xmapsize-1;
			enemyy[2] = ymapsize-1;
			enemyspeed[2] = 2;
			enemyai[2] = 1;

			enemyhoehe[2] = 0;
			enemysprung[2] = 0;
			enemymaxhoehe[2] = 4;
			enemymaxhoehenormal[2] = 4;

			enemymovex[2] = 0;
			enemymovey[2] = 0;
			enemyxoffset[2] = 0;
			enemyyoffset[2] = 0;

			enemyx[3] = xmapsize-1;
			enemyy[3] = 1;
			enemyspeed[3] = 4;
			enemyai[3] = 1;

			enemyhoehe[3] = 0;
			enemysprung[3] = 0;
			enemymaxhoehe[3] = 6;
			enemymaxhoehenormal[3] = 6;

			enemymovex[3] = 0;
			enemymovey[3] = 0;
			enemyxoffset[3] = 0;
			enemyyoffset[3] = 0;

		}

	}

	//-----------------------------------------------
	private void createBox(int xstart, int ystart, int xstop, int ystop)
	{
	// Turns a rectangle of tiles into a walled block: every tile becomes floor 50 and is
	// subtracted from dots_left, then the rim gets wall codes and the inside stays 50. For
	// example, createBox(2,2,4,4) covers 9 tiles and leaves (3,3) as enclosed floor.
	int x,y;

		for (x=xstart; x<=xstop; x++) 
		{ 
			for(y=ystart; y<=ystop; y++) 
			{ 
				map[x][y]= 50; 
				dots_left--;
			}
		}
		
		for (x=xstart+1; x<xstop; x++) 
		{ 
			map[x][ystart]= 2; 
			map[x][ystop]= 2; 
		}
		
		for (y=ystart+1; y<ystop; y++) 
		{ 
			map[xstart][y]= 1; 
			map[xstop][y]= 1; 
		}

		map[xstart][ystart]= 6; 
		map[xstart][ystop]= 4; 
		map[xstop][ystart]= 5; 
		map[xstop][ystop]= 3; 
	}

	
	//-----------------------------------------------
	// schedules sounds, values only get applied if the new value is
	// higher than the one currently playing
	private void setSound(int request)
	{
		// sound_counter is the effect's length in ticks: a dot plays 1 tick, a jump 4, and a win,
		// extra life or death 10. A request number not listed here changes nothing.
		if (request > sound_isplaying)
		{
			// FoodDot
			if (request == 2)
			{
				sound_counter = 1;
				sound_isplaying = request;
			}
			// Invulnerable
			if (request == 3)
			{
				sound_counter = 1;
				sound_isplaying = request;
			}
			// Banana
			if (request == 5)
			{
				sound_counter = 2;
				sound_isplaying = request;
			}
			// JumpUP
			if (request == 10)
			{
				sound_counter = 4;
				sound_isplaying = request;
			}
			// JumpDOWN
			if (request == 11)
			{
				sound_counter = 4;
				sound_isplaying = request;
			}
			// Win Level
			if (request == 15)
			{
				sound_counter = 10;
				sound_isplaying = request;
			}
			// Extra life
			if (request == 20)
			{
				sound_counter = 10;
				sound_isplaying = request;
			}
			// Dying
			if (request == 25)
			{
				sound_counter = 10;
				sound_isplaying = request;
			}

		}
	}

	
	//-----------------------------------------------
	// Sound playback
	private void playSounds()
	{

		// Each tick plays the note for the current counter value, then counts down. The 10-tick
		// effects play on counts 10, 8, 6, 4 and 2, a note every other tick. At 0 the slot is
		// freed for any request.
		if (sounds_an == 1) 
		{
			if (sound_isplaying == 1)
			{
				sound.play(300,150);
			}
			if (sound_isplaying == 2 && sound_counter == 1)
			{
				sound.play(300,150);
			}
			if (sound_isplaying == 3 && sound_counter == 1)
			{
				sound.play(600,100);
			}
			if (sound_isplaying == 5)
			{
				if (sound_counter == 2)
				{
					sound.play(300,200);
				}
				if (sound_counter == 1)
				{
					sound.play(500,200);
				}
			}
			if (sound_isplaying == 10)
			{
				if (sound_counter == 4)
				{
					sound.play(300,200);
				}
				if (sound_counter == 3)
				{
					sound.play(400,200);
				}
				if (sound_counter == 2)
				{
					sound.play(500,200);
				}
				if (sound_counter == 1)
				{
					sound.play(600,200);
				}
			}
			if (sound_isplaying == 11)
			{
				if (sound_counter == 4)
				{
					sound.play(600,200);
				}
				if (sound_counter == 3)
				{
					sound.play(500,200);
				}
				if (sound_counter == 2)
				{
					sound.play(400,200);
				}
				if (sound_counter == 1)
				{
					sound.play(300,200);
				}
			}
			if (sound_isplaying == 15)
			{
				if (sound_counter == 10)
				{
					sound.play(500,250);
				}
				if (sound_counter == 8)
				{
					sound.play(700,270);
				}
				if (sound_counter == 6)
				{
					sound.play(600,290);
				}
				if (sound_counter == 4)
				{
					sound.play(800,310);
				}
				if (sound_counter == 2)
				{
					sound.play(700,400);
				}
			}
			if (sound_isplaying == 20)
			{
				if (sound_counter == 10)
				{
					sound.play(300,250);
				}
				if (sound_counter == 8)
				{
					sound.play(800,270);
				}
				if (sound_counter == 6)
				{
					sound.play(400,290);
				}
				if (sound_counter == 4)
				{
					sound.play(600,310);
				}
				if (sound_counter == 2)
				{
					sound.play(500,400);
				}
			}
			if (sound_isplaying == 25)
			{
				if (sound_counter == 10)
				{
					sound.play(700,250);
				}
				if (sound_counter == 8)
				{
					sound.play(500,270);
				}
				if (sound_counter == 6)
				{
					sound.play(600,290);
				}
				if (sound_counter == 4)
				{
					sound.play(400,310);
				}
				if (sound_counter == 2)
				{
					sound.play(300,400);
				}
			}

			sound_counter--;
			if (sound_counter <= 0)
			{
				sound_counter = 0;
				sound_isplaying = 0;
			}
		}

	}



	//-----------------------------------------------
    public void paint (Graphics g) 
    {
		// During play the background is tiled in 32 px blocks (two tiles), shifted by the camera
		// and by one more tile when xmap or ymap is odd, so it scrolls with the board. For
		// example, xmap 3 with xoffsetmap 4 moves it 20 px left.
		if (start == 2) 
		{
			for (int x=0;x<=fx/2;x++) 
			{ 
				for(int y=0;y<=fy/2;y++) 
				{
					// Levels 1, 4, 7 and 10 use background1, levels 2, 5, 8 and 11 background2,
					// and levels 3, 6, 9 and 12 background3.
					if ((level-1)%3 == 0)
						g.drawImage(background1,x*2*fw-xoffsetmap- (xmap%2)*fw, (drawoffsety+y*2*fh-yoffsetmap)- ((ymap%2)*fh),Graphics.TOP | Graphics.LEFT);
					if ((level-1)%3 == 1)
						g.drawImage(background2,x*2*fw-xoffsetmap- (xmap%2)*fw, (drawoffsety+y*2*fh-yoffsetmap)- ((ymap%2)*fh),Graphics.TOP | Graphics.LEFT);
					if ((level-1)%3 == 2)
						g.drawImage(background3,x*2*fw-xoffsetmap- (xmap%2)*fw, (drawoffsety+y*2*fh-yoffsetmap)- ((ymap%2)*fh),Graphics.TOP | Graphics.LEFT);
				} // y
			} // x
		} // g game
			// draw() runs in every mode; during play it paints on top of the background above.
			draw(g);
	}




	//-----------------------------------------------
    public void keyPressed(int keyCode) 
    {
	// pressed carries a fire or number key from the switch to the mode handlers below. Each
	// handler that acts resets it to 0, so a later handler in the same call does not act on the
	// same press.
	int pressed = 0;
	int	action;

		action = getGameAction (keyCode);

		if (keyCode != KEY_POUND)
		{
				switch (keyCode) 
				{
					case 9 : 
					case KEY_NUM7 : // 7
					case KEY_NUM9 : // 9
					{
						break;
					}
					case KEY_STAR : 
					{ 
						// Pausing needs animation at 0, which during play rules out the death and
						// win sequence.
						if (start == 2 && animation == 0) 
						{ 
							start = 4; 
						} 
						break; 
					}
					case KEY_NUM0 : // 0 menue
					{
						if (start == 2 && animation == 0) 
						{  
							start = 4; 
						} 

						break;
					}
					// Key 1 queues a banana drop and grants 50 ticks (about 5 s) of immunity at
					// once; the peel appears when tick() next finds the player aligned on empty
					// floor.
					case KEY_NUM1 : { pressed = 1; 
						if (bananen > 0 && !dropbanane)
						{
							dropbanane = true;
							unverletzbar = 50;
						}

						} break; // 1
				
					case KEY_NUM2 : 
					{ 
						movey = -1;
						// Setting one axis doubles a pending request on the other: movex 1 becomes
						// 2, which tick() ignores, so the newest direction wins. Values of ±4 are
						// left as they are.
						if (movex < 3 && movex > -3) movex=movex*2;
						pressed = 2;
						break;
					} // 2
			
					case KEY_NUM3 : { pressed = 3; } break; // 3
					
					case KEY_NUM4 : 
					{ 
						movex = -1;
						if (movey < 3 && movey > -3) movey=movey*2;
						break;
					} // 4

					case KEY_NUM5 : { pressed = 5; } break; // 5
					
					case KEY_NUM6 : 
					{ 
						movex = 1;
						if (movey < 3 && movey > -3) movey=movey*2;
						break;
					} // 6
					case KEY_NUM8 : 
					{ 
						movey = 1;
						if (movex < 3 && movex > -3) movex=movex*2;
						break;
					} // 8
				
					default :
					{
						switch (action) 
						{
							case UP : 
							{ 
								movey = -1;
								if (movex < 3 && movex > -3) movex=movex*2;
								break;
							}
							case LEFT : 
							{ 
								movex = -1;
								if (movey < 3 && movey > -3) movey=movey*2;
								break;
							}
							case RIGHT : 
							{ 
								movex = 1;
								if (movey < 3 && movey > -3) movey=movey*2;
								break;
							}
							case DOWN : 
							{ 
								movey = 1;
								if (movex < 3 && movex > -3) movex=movex*2;
								break;
							}
							case FIRE : 
							{ 
								pressed = 5;
								break;
							}
						}
						break;
					}
				} // end of switch
		}


		// Fire starts a jump only from the ground state.
		if (start == 2 && pressed == 5 && sprung == 0)
		{
			sprung = 1;
		}

		// Fire skips the stage intro, except on the closing screen of level 13.
		if (start == 3 && pressed == 5 && level < 13)
		{
			start = 2;
			animation = 0;
			anim = 0;
			hoehe = 0;
		}

		
		// === pause menue show ===
		if (start == 4 )
		{
				// Menu navigation reuses movey and then clears it, so the press does not carry
				// over into the player's movement.
				if (movey == -1 && selectoption > 0) selectoption--;
				if (movey == 1 && selectoption < 1) selectoption++;
				movey = 0;

				if (pressed == 5 && selectoption == 0)
				{
					start = 2;
					pressed = 0;
				}
				if (pressed == 5 && selectoption == 1)
				{
					// Hauptraster - Spiel beenden
					gameEnd();

					// Clearing pressed stops the start-screen handler below from moving the
					// just-ended game straight on to the menu.
					pressed = 0;
				}

		}


		// === main menue show ===
		if (start == 9 )
		{
				if (movey == -1 && selectoption > 0) selectoption--;
				if (movey == 1 && selectoption < 4) selectoption++;
				movey = 0;

				if (pressed == 5 && selectoption == 0)
				{
					// A new game resets the run's state and starts at the first level of the
					// chosen stage; stage 3, for example, gives level 7.
					lives = 3;
					score = 0;
					bananen = 0;
					extralifeat = 300;
					ist_tot = false;
					startlevel = (selectstage*3)-2;
					level = startlevel;
					initData(level);
					start = 3;
					pressed = 0;
				}
				if (pressed == 5 && selectoption == 1)
				{
					// Cycles through 1..maxstage, wrapping back to 1.
					selectstage++;
					if (selectstage > maxstage)
						selectstage = 1;

					startlevel = (selectstage*3)-2;
					pressed = 0;
				}
				if (pressed == 5 && selectoption == 2)
				{
					if (sounds_an == 1)
					{
						sounds_an = 0; 
					}
					else
					{
						sounds_an = 1; 
					}
					pressed = 0;
				}
				if (pressed == 5 && selectoption == 3)
				{
					// pressed is cleared so the introduction handler further down does not close
					// the screen it just opened.
					start = 10; 
					pressed = 0;
				}
				if (pressed == 5 && selectoption == 4)
				{
					stopAnimation();
					midlet.exitRequested();
				}
		}




		// startscreen
		if (start == 1 && pressed == 5)
		{
			start = 9; 
			pressed = 0;
		}
		// introduction screen
		if (start == 10 && pressed == 5)
		{
			start = 9; 
			pressed = 0;
		}



	} // end of keypressed

    //-----------------------------------------------
    protected void keyReleased(int keyCode)
    {
    }

    //-----------------------------------------------
    protected void keyRepeated(int keyCode)
    {
	// Held keys repeat only steering, with the same doubling rule as keyPressed(); fire and menu
	// keys are not repeated.
	int	action;

		action = getGameAction (keyCode);

		if (keyCode != KEY_POUND) 
			{	
			switch (keyCode) 
				{
					case KEY_NUM2 : 
					{ 
						movey = -1;
						if (movex < 3 && movex > -3) movex=movex*2;
						break;
					} // 2
					case KEY_NUM4 : 
					{ 
						movex = -1;
						if (movey < 3 && movey > -3) movey=movey*2;
						break;
					} // 4
					case KEY_NUM6 : 
					{ 
						movex = 1;
						if (movey < 3 && movey > -3) movey=movey*2;
						break;
					} // 6
					case KEY_NUM8 : 
					{ 
						movey = 1;
						if (movex < 3 && movex > -3) movex=movex*2;
						break;
					}
					case KEY_NUM9 : // 9 menue
					{
						break;
					}
					default :
					{
						switch (action) 
						{
							case UP : 
							{ 
								movey = -1;
								if (movex < 3 && movex > -3) movex=movex*2;
								break;
							}
							case LEFT : 
							{ 
								movex = -1;
								if (movey < 3 && movey > -3) movey=movey*2;
								break;
							}
							case RIGHT : 
							{ 
								movex = 1;
								if (movey < 3 && movey > -3) movey=movey*2;
								break;
							}
							case DOWN : 
							{ 
								movey = 1;
								if (movex < 3 && movex > -3) movex=movex*2;
								break;
							}
						} // end of switch
						break;
					}
				} // end of switch


			}

		if (start == 2)
		{
		}
    }


    //-----------------------------------------------
    protected void pointerDragged(int x, int y)
    {
    }

    //-----------------------------------------------
    protected void pointerPressed(int x, int y)
    {
	}

    //-----------------------------------------------
    protected void pointerReleased(int x, int y)
    {
    }


    //-----------------------------------------------
	public void commandAction(Command command, Displayable displayable) 
	{
	} 



    //-----------------------------------------------
	void draw(Graphics g)
  	{
	// Paints the current mode. In modes 2 and 4 it also applies the results of the last tick:
	// collisions, extra lives, the win check, and the death or win sequence that ends in
	// initData() or gameEnd().
	int e=0, y=0,x=0,i=0;
	Font f;

		f = g.getFont();
		strH = f.getHeight();

		// intro
		if (start == 3) 
		{ 
			// Stage intro: a background pattern slides diagonally by one pixel per frame and
			// repeats every 32.
			for (x=0;x<=fx/2+2;x++) 
			{ 
				for(y=0;y<=fy/2+2;y++) 
				{
					g.drawImage(background2,x*32-(animation%32),y*32-(animation%32),Graphics.TOP | Graphics.LEFT); 
				} // y
			} // x

			anim++;
			if (anim == 2) { anim = 0; }

			g.drawImage(stage_,cw/2-40,2,Graphics.TOP | Graphics.LEFT);
			// Only the stage-opening levels set the four text lines, which are the levels that
			// switch to this mode.
			if (level == 1)
			{
				g.drawImage(stage_1,cw/2+22,2,Graphics.TOP | Graphics.LEFT);
				text = "Press key 1";
				text1 = "to eat bananas";
				text2 = "and become ";
				text3 = "invulnerable...";					
			}
			if (level == 4)
			{
				g.drawImage(stage_2,cw/2+22,2,Graphics.TOP | Graphics.LEFT);
				text = "Attention! Dont";
				text1 = "walk into a";
				text2 = "thorny plant:";
				text3 = "Jump over it!";					
			}
			if (level == 7)
			{
				g.drawImage(stage_3,cw/2+22,2,Graphics.TOP | Graphics.LEFT);
				text = "Jump with";
				text1 = "eaten bananas";
				text2 = "over large";
				text3 = "obsticles...";					
			}
			if (level == 10)
			{
				g.drawImage(stage_4,cw/2+22,2,Graphics.TOP | Graphics.LEFT);
				text = "Lets get";
				text1 = "busy: more";
				text2 = "enemys will";
				text3 = "chase you...";					
			}
			if (level == 13)
			{
				g.drawImage(stage_4,cw/2+22,2,Graphics.TOP | Graphics.LEFT);
				text = "Congratulation!";
				text1 = "You did it. ";
				text2 = "You are the";
				text3 = "banana master!";					
			}
			g.setColor(255,255,255);
			strW = f.stringWidth(text);
			// The lines scroll up one pixel per frame from the bottom edge; with a header strip
			// each line is drawn twice, 1 px apart, for a bolder look.
			g.drawString(text, cw/2 -strW/2, ch+drawoffsety-strH-animation,Graphics.TOP | Graphics.LEFT);
			if (drawoffsety > 0)
			{
				g.drawString(text, cw/2 -strW/2, ch+drawoffsety-strH-animation+1,Graphics.TOP | Graphics.LEFT);
			}							

			strW = f.stringWidth(text1);
			g.drawString(text1, cw/2 -strW/2, ch+drawoffsety-animation,Graphics.TOP | Graphics.LEFT);
			if (drawoffsety > 0)
			{
				g.drawString(text1, cw/2 -strW/2, ch+drawoffsety-animation+1,Graphics.TOP | Graphics.LEFT);
			}							

			strW = f.stringWidth(text2);
			g.drawString(text2, cw/2 -strW/2, ch+drawoffsety+strH-animation,Graphics.TOP | Graphics.LEFT);
			if (drawoffsety > 0)
			{
				g.drawString(text2, cw/2 -strW/2, ch+drawoffsety+strH-animation+1,Graphics.TOP | Graphics.LEFT);
			}							

			strW = f.stringWidth(text3);
			g.drawString(text3, cw/2 -strW/2, ch+drawoffsety+(strH*2)-animation,Graphics.TOP | Graphics.LEFT);
			if (drawoffsety > 0)
			{
				g.drawString(text3, cw/2 -strW/2, ch+drawoffsety+(strH*2)-animation+1,Graphics.TOP | Graphics.LEFT);
			}							

			// The player crosses to the right at 2 px per frame, followed by level/3+1 enemies
			// spaced 25 px apart. On a 176 px wide screen the intro lasts 104 frames, about 10 s,
			// before play begins.
			if (animation < (cw/2)+16)
			{
				g.drawImage(shadow,animation*2, (ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT);				
					if (anim == 0) { g.drawImage(pacman_r1,animation*2, (ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(pacman_r2,animation*2, (ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
				for (e=0; e<=(level/3); e++)
				{
					g.drawImage(shadow,(animation*2)-(e*25)-35,
						(ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT);				
					if (anim == 0) { g.drawImage(enemy1_a1,(animation*2)-(e*25)-35,(ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(enemy1_a2,(animation*2)-(e*25)-35,(ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
				}
			}
			else
			{
				// Reached only on level 13, which does not switch to play: a banana and the
				// enemies come back from the right, the enemies twice as fast.
				g.drawImage(shadow,(cw+32)+(((cw/2)+16-animation)*2), (ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT);				
					if (anim == 0) { g.drawImage(banane1,(cw+32)+(((cw/2)+16-animation)*2), (ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(banane1,(cw+32)+(((cw/2)+16-animation)*2), (ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
				for (e=0; e<=(level/3); e++)
				{
					g.drawImage(shadow,(cw+32)+(((cw/2)+16-animation)*4)-(e*25)-35,
						(ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT);				
					if (anim == 0) { g.drawImage(enemy1_a1,(cw+32)+(((cw/2)+16-animation)*4)-(e*25)-35,(ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(enemy1_a2,(cw+32)+(((cw/2)+16-animation)*4)-(e*25)-35,(ch+drawoffsety)/2-8,Graphics.TOP | Graphics.LEFT); }
				}
			}

			animation++;

			if (animation == (cw/2)+16)
			{
				if (level < 13)
				{
					start = 2;
					animation = 0;
					anim = 0;
					hoehe = 0;
				}
			}

			// Level 13 ends after another cw/2 frames by returning to the title screen through
			// gameEnd(), which also saves the score.
			if (animation == (cw/2)+16+(cw/2))
			{
				start = 1;
				gameEnd();
			}

		}
		else
		{
		
		// Game - Icons
		if (start == 2 || start ==4) 
		{
		    // gaming show
				g.setColor(255,255,255);
					// Draws one tile past the visible count in each direction, so partly scrolled
					// tiles at the right and bottom are filled; map reads are offset by the camera
					// tile.
					for (x=0; x<=fx+1;x++) 
					{ 
						for (y=0; y<=fy+1;y++)
						{
							i = map[x+xmap][y+ymap];

							if (i==1) { g.drawImage(tile_v,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
							if (i==2) { g.drawImage(tile_h,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
							if (i==3) { g.drawImage(tile_ol,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
							if (i==4) { g.drawImage(tile_or,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
							if (i==5) { g.drawImage(tile_ul,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
							if (i==6) { g.drawImage(tile_ur,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
							// A dot is a 2x2 rectangle at the tile centre; floor (50) draws
							// nothing.
							if (i==11) { g.drawRect(x*fw-xoffsetmap+7,drawoffsety+ y*fh + 7-yoffsetmap, 2,2); }
							if (i==20) 
							{ 
								g.drawImage(banane1,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); 
							}
							if (i==21) 
							{ 
								g.drawImage(bananenschale1,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); 
							}
							if (i==30) 
							{ 
								g.drawImage(matsch,x*fw- xoffsetmap,drawoffsety+ y*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); 
							}
						}
					}
					anim++;
					if (anim == 2) { anim = 0; }
				
			// offset for drop shadows
			g.drawImage(shadow,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman+2-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT);

			
			// While immune, the player is hidden on every third frame above 20 ticks left and on
			// every fourth frame from 20 down, and the blink sound plays on those hidden frames.
			if 	(unverletzbar % 3 == 0 && unverletzbar > 20 || unverletzbar % 4 == 0 && unverletzbar > 0 && unverletzbar <= 20)
			{
				setSound(3);
			}
			// blink while invulnerable
			if (unverletzbar % 3 != 0 && unverletzbar > 20 || unverletzbar % 4 != 0 && unverletzbar > 0 && unverletzbar <= 20 || unverletzbar == 0)
			{
				if (gox == 1) 
				{
					if (anim == 0) { g.drawImage(pacman_r1,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(pacman_r2,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
				}
				if (gox == -1) 
				{
					if (anim == 0) { g.drawImage(pacman_l1,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(pacman_l2,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
				}
				// The pacman_u pair is also used when no facing is set, as after initData().
				if (goy == 1 || (goy == 0 && gox == 0)) 
				{
					if (anim == 0) { g.drawImage(pacman_u1,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(pacman_u2,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
				}
				if (goy == -1) 
				{
					if (anim == 0) { g.drawImage(pacman_o1,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(pacman_o2,xpacman*fw+xoffsetpacman-xmap*fw-xoffsetmap, drawoffsety+ypacman*fh+yoffsetpacman-hoehe-ymap*fh-yoffsetmap,Graphics.TOP | Graphics.LEFT); }
				}
			}

				// Enemys
				for (e=0; e<enemys; e++)
				{
					// Shadows
					g.drawImage(shadow, enemyx[e]*fw+enemyxoffset[e]-xoffsetmap-xmap*fw,
					drawoffsety+enemyy[e]*fh+enemyyoffset[e]+2-yoffsetmap-ymap*fh,Graphics.TOP | Graphics.LEFT);
					// Images
					if (anim == 0) { g.drawImage(enemy1_a1, enemyx[e]*fw+enemyxoffset[e]-xoffsetmap-xmap*fw,
												 drawoffsety+enemyy[e]*fh+enemyyoffset[e]-enemyhoehe[e]-yoffsetmap-ymap*fh,
												Graphics.TOP | Graphics.LEFT); }
					if (anim == 1) { g.drawImage(enemy1_a2, enemyx[e]*fw+enemyxoffset[e]-xoffsetmap-xmap*fw,
												 drawoffsety+enemyy[e]*fh+enemyyoffset[e]-enemyhoehe[e]-yoffsetmap-ymap*fh,
												Graphics.TOP | Graphics.LEFT); }
				}
			
					// The header uses fixed pixel positions; values drawn twice, 1 px apart, look
					// bold.
					if (drawoffsety > 16)
					{
						g.setColor(0,0,0);
						g.drawImage(headern60, 0, 0, Graphics.TOP | Graphics.LEFT);



						g.drawString(""+lives, 37,28,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+lives, 37,29,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+bananen, 75,27,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+bananen, 75,28,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr(score), 104,28,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr(score), 104,29,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr2(dots_left), 140,28,Graphics.TOP | Graphics.LEFT);
					}
					if (drawoffsety == 0 && cw >= 128)
					{
						g.drawImage(pacmanicon,0,2,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+lives, 12,0,Graphics.TOP | Graphics.LEFT);
						g.drawImage(banane1icon,25,2,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+bananen, 37,0,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr(score), 55,0,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr(score), 55,1,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr2(dots_left), 102,0,Graphics.TOP | Graphics.LEFT);
					}
					if (drawoffsety == 0 && cw < 128)
					{
						g.drawImage(pacmanicon,0,0,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+lives, 12,0,Graphics.TOP | Graphics.LEFT);
						g.drawImage(banane1icon,25,0,Graphics.TOP | Graphics.LEFT);
						g.drawString(""+bananen, 37,0,Graphics.TOP | Graphics.LEFT);
						g.drawString(intToStr(score), 60,0,Graphics.TOP | Graphics.LEFT);
					}

// Check for collision
				if (kollision)
				{
					// A collision that happens while unverletzbar is above 0 is dropped here, not
					// kept for later.
					kollision = false;
					if (unverletzbar == 0)
					{
						ist_tot = true;
						setSound(25);
					}
				}


// Check for extralife
				if (score >= extralifeat)
				{
					// One life per 300 points; the threshold moves up each time, so each step pays
					// once.
					lives++;
					extralifeat += 300;
					setSound(20);
				}


// Check for win
				if (dots_left == 0)
				{
					// make sure the player is visible for some cycles
					ist_tot = true;
				}
				// ist_tot also freezes the board after a win; the win sound and the immunity reset
				// happen only on the first frame of that sequence.
				if (dots_left == 0 && animation == 0)
				{
					setSound(15);
					unverletzbar = 0;
				}

				// The death or win sequence lasts 20 frames, and gox cycles -1, 0, 1 to turn the
				// sprite.
				if (ist_tot)
				{
					animation++;
					goy = 0;
					gox = animation % 3 - 1;
					if (dots_left > 0)
					{
						// lose stage
						if (animation < 11)
						{
							// A lost life makes the player hop: +3 for frames 1 to 10, then -3 for
							// frames 11 to 20, ending back at 0.
							hoehe = hoehe + 3;
						}
						else
						{
							hoehe = hoehe - 3;
						}
					}
					else
					{
						// win stage and subtract bananen
						if (bananen > 0 && animation % 4 == 0)
						{
							// A win converts up to five bananas into 10 points each, one on every
							// fourth frame.
							bananen--;
							score += 10;
						}
					}
					// stop animation
					if (animation == 20)
					{
						if (dots_left > 0)
						{
							// lose stage
							lives--;
							if (lives >= 0)
							{
								// ist_tot is still true here, so initData() keeps the eaten board
								// and only resets positions.
								initData(level);
							}
							else
							{
								gameEnd();
							}
						}

						else
						{
							// won stage
							level++;
							// Clearing ist_tot first makes initData() build the new level's map.
							ist_tot = false;
							initData(level);
						}
					}


				}

        
	} // end of g==game
	} // end of g==game

		// startscreen
		if (start == 1 || start == 9 || start == 10) { g.drawImage(titel,0,0,Graphics.TOP | Graphics.LEFT); }

	// This line of text appears only while the title counter is between 1 and 14, so it is skipped
	// when gameEnd() starts the counter at 20.
	if (start == 1 && animation > 0 && animation < 15)
	{
		g.setColor( 0,0,255);
		text = "(c) Alex Sample";
		strW = f.stringWidth(text);
		g.drawString(text, cw/2 -strW/2, strH,Graphics.TOP | Graphics.LEFT);

	}





		// === game is on pause show ===
		if (start == 4) 
		{
		int yplus = -1;

			// yplus adds row spacing by screen height: -1 up to 100 px, 0 up to 150 px, 1 above
			// that. For example, 208 px gives rows strH+1 apart.
			if ((drawoffsety + ch) > 100) { yplus++; }
			if ((drawoffsety + ch) > 150) { yplus++; }

			g.setColor(255,255,0);

			// The pause menu is drawn 20 px lower by raising drawoffsety and restoring it at the
			// end of this block; the two changes must stay paired because the rest of draw() reads
			// the field.
			drawoffsety = drawoffsety + 20;

			// Selection boxes
			text = "Spiel verlassen";
			// All boxes share the width of one reference string, so the column lines up.
			strW = f.stringWidth(text);
			for (e=0;e<=1;e++)
			{
				if (e == selectoption)
				{
					g.setColor( 0,0,255);
				}
				else
				{
					g.setColor( 127,0,0);
				}
				g.fillRect(( cw/2) -strW/2-2,strH*e+(yplus*e)+drawoffsety,strW+4,strH+1);

				if (drawoffsety > 16)
				{
					g.setColor(e*50,e*50,e*50);
					// Frame lines above and below the boxes, in greys that step by 50.
					g.drawLine((cw/2) -strW/2-6,strH*2+(yplus*2)+drawoffsety+e,(cw/2)-strW/2-2+strW+8,strH*2+(yplus*2)+drawoffsety+e);
					g.drawLine((cw/2) -strW/2-6,drawoffsety-e,cw/2-strW/2-2+strW+8,drawoffsety-e);
				}							
			}			

			text = "Continue game";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety,Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+1, Graphics.TOP | Graphics.LEFT);

			text = "Quit game";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+strH+yplus, Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+strH+yplus+1, Graphics.TOP | Graphics.LEFT);

			drawoffsety = drawoffsety - 20;
		}

		// === main menue show ===
		if (start == 9) 
		{
		int yplus = -1;

			if ((drawoffsety + ch) > 100) { yplus++; }
			if ((drawoffsety + ch) > 150) { yplus++; }

			g.setColor(255,255,0);

			// Selection boxes
			text = "Start gameXXX";
			strW = f.stringWidth(text);
			// Six boxes: five selectable rows plus the high-score row beneath them.
			for (e=0;e<=5;e++)
			{
				if (e == selectoption)
				{
					g.setColor( 0,0,255);
				}
				else
				{
					g.setColor( 127,0,0);
				}
				g.fillRect(( cw/2) -strW/2-2,strH*e+(yplus*e)+drawoffsety,strW+4,strH+1);

				if (drawoffsety > 16)
				{
					g.setColor(e*50,e*50,e*50);
					g.drawLine((cw/2) -strW/2-6,strH*6+(yplus*6)+drawoffsety+e,(cw/2)-strW/2-2+strW+8,strH*6+(yplus*6)+drawoffsety+e);
					g.drawLine((cw/2) -strW/2-6,drawoffsety-e,cw/2-strW/2-2+strW+8,drawoffsety-e);
				}							
			}			

			text = "Start game";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety,Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+1, Graphics.TOP | Graphics.LEFT);

			text = "Stage ";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text+""+selectstage, cw/2 -strW/2, 0+drawoffsety+strH+yplus,Graphics.TOP | Graphics.LEFT);
					g.drawString(text+""+selectstage, cw/2 -strW/2, 0+drawoffsety+strH+yplus+1, Graphics.TOP | Graphics.LEFT);

			if (sounds_an == 1)
			{
				text = "Sounds on";
			}
			else
			{
				text = "Sounds off";
			}
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*2)+(yplus*2),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*2)+(yplus*2)+1, Graphics.TOP | Graphics.LEFT);

			text = "Introduction";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*3)+(yplus*3),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*3)+(yplus*3)+1, Graphics.TOP | Graphics.LEFT);

			text = "Quit game";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*4)+(yplus*4),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*4)+(yplus*4)+1, Graphics.TOP | Graphics.LEFT);

			text = "Highscore:"+intToStr(highscore);
			strW = f.stringWidth(text);
			g.setColor(255,255,0);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*5)+(yplus*5),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*5)+(yplus*5)+1, Graphics.TOP | Graphics.LEFT);


		}

		// === introduction screen ===
		if (start == 10) 
		{
		int yplus = -1;

			if ((drawoffsety + ch) > 100) { yplus++; }
			if ((drawoffsety + ch) > 150) { yplus++; }

			g.setColor(255,255,0);

			// Selection boxes
			text = "to avoid enemys";
			strW = f.stringWidth(text);
			// Same frame as the main menu, with every row unhighlighted and six lines of text.
			for (e=0;e<=5;e++)
			{
				g.setColor( 127,0,0);
				g.fillRect(( cw/2) -strW/2-2,strH*e+(yplus*e)+drawoffsety,strW+4,strH+1);

				if (drawoffsety > 16)
				{
					g.setColor(e*50,e*50,e*50);
					g.drawLine((cw/2) -strW/2-6,strH*6+(yplus*6)+drawoffsety+e,(cw/2)-strW/2-2+strW+8,strH*6+(yplus*6)+drawoffsety+e);
					g.drawLine((cw/2) -strW/2-6,drawoffsety-e,cw/2-strW/2-2+strW+8,drawoffsety-e);
				}							
			}			


			text = "Hungry! Eat";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety,Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+1, Graphics.TOP | Graphics.LEFT);

			text = "everything you";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+strH+yplus,Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+strH+yplus+1, Graphics.TOP | Graphics.LEFT);

			text = "find and try";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*2)+(yplus*2),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*2)+(yplus*2)+1, Graphics.TOP | Graphics.LEFT);

			text = "to avoid enemys";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*3)+(yplus*3),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*3)+(yplus*3)+1, Graphics.TOP | Graphics.LEFT);

			text = "or jump over";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*4)+(yplus*4),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*4)+(yplus*4)+1, Graphics.TOP | Graphics.LEFT);

			text = "them [5]...";
			strW = f.stringWidth(text);
			g.setColor(255,255,255);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*5)+(yplus*5),Graphics.TOP | Graphics.LEFT);
					g.drawString(text, cw/2 -strW/2, 0+drawoffsety+(strH*5)+(yplus*5)+1, Graphics.TOP | Graphics.LEFT);

		}

	}


	//===============================================
	void showOptions(Graphics g)
	{
	Font f;

		f = g.getFont();
		strH = f.getHeight();
		strW = f.stringWidth("XXXXXXXXXXXXX");

		optH = strH*5;
		optW = strW;
		optSX = 2;
		optSY = fh;

		// Shadow
		g.setColor(0,80,0);
		g.fillRect(optSX+3,optSY+3,optW,optH);
		// Rectangle
		g.setColor(0,200,0);
		g.fillRect(optSX,optSY,optW,optH);
		// Header-Rectangle
		g.setColor(0,140,0);
		g.fillRect(optSX,optSY,optW,strH);
		// Selection-Rectangle
		g.setColor(0,0,255);
		g.fillRect(optSX,optSY+strH*(selectoption+1),strW,strH);
	}

	//===============================================
	void doOptions()
	{

	}


    //===============================================
    void gameEnd() 
	{
		// Keeps the better score, writes it together with maxstage, and returns to the title
		// screen with the counter at 20, so the menu follows after about 1 s.
		if (score > highscore)
		{
			highscore = score;
		}
		savescore();
		start = 1;
		animation = 20;
		selectoption = 0;
	}

    //===============================================
    public void savescore() 
	{
		try
		{
			// Splits highscore into base-128 parts so each fits in a byte for scores up to 16383;
			// for example, 300 is stored as 2 and 44. Byte 2 holds maxstage.
			recordBytes[0] = (byte)(highscore/128);
			recordBytes[1] = (byte)(highscore - (recordBytes[0]*128));
			recordBytes[2] = (byte)maxstage;
			recordStore = RecordStore.openRecordStore("foodstore",true);
			try
			{
				// Record 1 is overwritten when it exists. When setRecord fails, as on the first
				// save into a new store, addRecord creates it, and the first record added to a
				// store gets ID 1.
				recordStore.setRecord(1,recordBytes,0,3);
			}
			catch(RecordStoreException rse)
			{
				recordStore.addRecord(recordBytes,0,3);
			}
			recordStore.closeRecordStore();
		}
		catch (RecordStoreException rse)
		{
			highscore = 99; // to see that we did have some exception
		}


	}

    //===============================================
    private void loadscore()
	{
	// A local buffer, separate from the field that savescore() fills.
	byte[] recordBytes = new byte[25];

		try
		{
			recordStore = RecordStore.openRecordStore("foodstore",true);
			try
			{
				// The finally block closes the store even when record 1 is missing; that exception
				// then reaches the outer handler, which sets highscore to 0 and leaves maxstage at
				// its initial 1.
				recordStore.getRecord(1,recordBytes,0);
			}
			finally
			{
				recordStore.closeRecordStore();
			}
			// Reverses savescore()'s encoding: 2*128+44 gives 300.
			highscore = (recordBytes[0]*128)+recordBytes[1];
			maxstage = recordBytes[2];
		}
		catch(RecordStoreException rse)
		{
			highscore = 0;
		}
	}
}
