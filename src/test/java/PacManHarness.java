import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real PacManMidlet in MicroEmulator's headless device and drives its
 * PacManCanvas by key codes. Once a test steps or presses keys, the animation thread
 * is stopped and the game is stepped as run() does: tick(), then a paint.
 */
public abstract class PacManHarness
{
    static final int UP = Canvas.KEY_NUM2, LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6,
        DOWN = Canvas.KEY_NUM8, FIRE = Canvas.KEY_NUM5, BANANA = Canvas.KEY_NUM1;

    protected PacManMidlet midlet;
    protected PacManCanvas canvas;
    /** the strings of the last frame, in drawing order, and the last one drawn at each x */
    protected final Set<String> shown = new LinkedHashSet<String>();
    protected final Map<Integer, String> column = new HashMap<Integer, String>();
    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private boolean held;

    @Before
    public void startMidlet() throws Exception
    {
        // --usesystemclassloader loads PacManMidlet with the test's own class loader; if another
        // loader loaded it, the cast below would fail with a ClassCastException.
        Headless.main(new String[] {"--usesystemclassloader", "PacManMidlet"});
        midlet = (PacManMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = currentCanvas(null);
        // Taken over only after startup, so out holds what the game prints, such as the sound
        // lines. Autoflush keeps it current.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOut()
    {
        System.setOut(stdout);
    }

    /** the canvas that the MIDlet shows, once it is another than old */
    protected PacManCanvas currentCanvas(Object old) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            Object d = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            // Comparing with old skips the canvas of a MIDlet that was restarted.
            if (d instanceof PacManCanvas && d != old)
            {
                return (PacManCanvas) d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no new PacManCanvas shown");
    }

    private void hold() throws InterruptedException
    {
        if (!held)
        {
            canvas.stopAnimation();
            // Gives any frame the thread is still running time to end, so tick() never runs in two
            // threads at once.
            Thread.sleep(250);
            held = true;
        }
    }

    protected void step(int ticks) throws Exception
    {
        hold();
        for (int i = 0; i < ticks; i++)
        {
            call("tick");
            frame();
        }
    }

    protected void frame()
    {
        // Cleared first so that shown and column hold only the strings of this frame.
        shown.clear();
        column.clear();
        canvas.paint(new Screen());
    }

    protected void key(int... codes) throws Exception
    {
        hold();
        for (int code : codes)
        {
            canvas.keyPressed(code);
        }
    }

    /** steps until the main menu shows */
    protected void menu() throws Exception
    {
        // start is 9 while the main menu shows. After 40 ticks this gives up without failing.
        for (int i = 0; i < 40 && get("start") != 9; i++)
        {
            step(1);
        }
        // Paints once more so shown holds the menu even when no step was needed.
        frame();
    }

    /** moves the selection of the main menu to an option and selects it */
    protected void choose(int option) throws Exception
    {
        // The selection stops at both ends of the five options (five DOWNs then UP give 3), so
        // four UPs reach option 0 from anywhere.
        key(UP, UP, UP, UP);
        for (int i = 0; i < option; i++)
        {
            key(DOWN);
        }
        key(FIRE);
    }

    /** starts a game from the main menu and skips the stage intro */
    protected void play() throws Exception
    {
        menu();
        choose(0);
        key(FIRE);
    }

    protected int get(String name) throws Exception
    {
        return ((Integer) field(name)).intValue();
    }

    protected Object field(String name) throws Exception
    {
        Field f = PacManCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    protected void set(String name, Object value) throws Exception
    {
        Field f = PacManCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(canvas, value);
    }

    protected int[] ints(String name) throws Exception
    {
        return (int[]) field(name);
    }

    protected byte[][] map() throws Exception
    {
        return (byte[][]) field("map");
    }

    protected Object call(String name, Object... intArgs) throws Exception
    {
        // Every argument is taken as an int parameter, so only methods with int parameters can be
        // called.
        Class<?>[] types = new Class<?>[intArgs.length];
        java.util.Arrays.fill(types, int.class);
        Method m = PacManCanvas.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(canvas, intArgs);
    }

    /** paints onto an offscreen image and keeps the strings drawn */
    private class Screen extends Graphics
    {
        private final Graphics image = Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics();

        public Font getFont() { return image.getFont(); }
        public void setColor(int r, int g, int b) { image.setColor(r, g, b); }
        public void drawImage(Image img, int x, int y, int anchor) { image.drawImage(img, x, y, anchor); }
        public void drawRect(int x, int y, int w, int h) { image.drawRect(x, y, w, h); }
        public void fillRect(int x, int y, int w, int h) { image.fillRect(x, y, w, h); }
        public void drawLine(int x1, int y1, int x2, int y2) { image.drawLine(x1, y1, x2, y2); }

        public void drawString(String s, int x, int y, int anchor)
        {
            image.drawString(s, x, y, anchor);
            shown.add(s);
            // A later string at the same x replaces the earlier one, so column keeps the last one
            // drawn there.
            column.put(x, s);
        }
    }
}
