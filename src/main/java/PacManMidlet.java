/*
 * Runs the game as a MIDlet. The constructor reads a saved 20-byte record into a string. startApp
 * builds and shows the canvas on first launch and restarts its animation on resume. pauseApp,
 * destroyApp and exitRequested stop the animation.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PacManMidlet extends MIDlet {

    private PacManCanvas pacManCanvas = null;
    private RecordStore recordStore = null;
   private String uebergabe="";
    
    public PacManMidlet() {
        int z;
        byte[] uebergabe1 = new byte[20];
        String uebergabe="";
        uebergabe="";

        try{
        // Passing true creates the store if it is missing; record 2 must fit the 20-byte buffer.
        recordStore = RecordStore.openRecordStore("stimpykey", true);
       recordStore.getRecord(2, uebergabe1,0);
  
       recordStore.closeRecordStore(); 
       
       for (z=0; z<=19; z++)
   {
            // The loop always copies all 20 bytes, so a shorter record leaves trailing zero
            // characters.
            uebergabe = uebergabe +(char)uebergabe1[z];
   }
        }
        catch(RecordStoreException e){
            // Any store failure, such as a missing record 2, leaves the string empty.
            uebergabe="";
        }
        
        
            
            
        }
    

    public void startApp() {
        Displayable d = Display.getDisplay(this).getCurrent();
        // A null current screen means first launch. On resume the previous screen is restored, and
        // the animation restarts only if that screen is the canvas.
        if (d == null) {
            pacManCanvas = new PacManCanvas(this, Display.getDisplay(this));
            pacManCanvas.startAnimation();
            Display.getDisplay(this).setCurrent(pacManCanvas);
        } else {
            Display.getDisplay(this).setCurrent(d);
            if (d == pacManCanvas) {
                pacManCanvas.startAnimation();
            }
        }
    }

    public void pauseApp() {
        if (pacManCanvas != null) {
            pacManCanvas.stopAnimation();
        }
    }

    public void destroyApp(boolean unconditional) {
        
        if (pacManCanvas != null) {
            pacManCanvas.stopAnimation();
            pacManCanvas = null;
        }
    }
    
    void exitRequested(){
     // destroyApp runs first because the platform does not call it after notifyDestroyed.
     destroyApp(false);
     notifyDestroyed();
    }

}
