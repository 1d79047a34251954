/*
 * Plays tones through one shared Sound object and reapplies the stored volume before each single
 * playback.
 */
import com.nokia.mid.sound.Sound;

public class PcaManSound {
    
   private final Sound sound = new Sound(0, 1L);
   private int volumen;
    
    
    PcaManSound(){
    }
    
    void play(int note, int duration){
        sound.init(note,duration);
        sound.setGain(volumen);
        sound.play(1);
    }
    void setVolume(int vol){
        volumen=vol;
        sound.setGain(volumen);
    }
    int getVolume(int vol){
        // The argument is ignored; the gain is read back from the sound.
        vol = sound.getGain();
        return vol;
    }
        
    void stop(){
        sound.stop();
    }
}
