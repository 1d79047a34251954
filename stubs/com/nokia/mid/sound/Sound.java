// Stand-in for Nokia's UI API (com.nokia.mid.sound), which no registry serves: the phone's
// tone generator, a device. It keeps the tone and gain it is given and, instead of sounding,
// prints one line for each tone it plays. Not packed into the MIDlet jar.
package com.nokia.mid.sound;

public class Sound
{
    private int freq;
    private long duration;
    private int gain = 255;

    public Sound(int freq, long duration)
    {
        init(freq, duration);
    }

    public void init(int freq, long duration)
    {
        this.freq = freq;
        this.duration = duration;
    }

    public void setGain(int gain)
    {
        this.gain = Math.max(0, Math.min(255, gain));
    }

    public int getGain()
    {
        return gain;
    }

    public void play(int loops)
    {
        System.out.println("Sound: " + freq + " Hz, " + duration + " ms, gain " + gain);
    }

    public void stop()
    {
    }
}
