// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: the phone
// supplies it, so it is not packed into the MIDlet jar. A Canvas that takes the whole screen.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's class, which throws, this stub lets addCommand work.
 */
public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
