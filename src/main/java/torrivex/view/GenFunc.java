/*
 * Plays a numbered sound effect from a fixed table of WAV files when sound is enabled in the
 * shared settings. playsound maps the index to a path and passes it to playClip. playClip loads
 * the file from the class path in applet mode or from the file system otherwise, then opens a Clip
 * and starts it. Playback is asynchronous: playClip returns once the clip has started, and a line
 * listener closes the clip when it stops. playsound swallows every failure along the way.
 */
package torrivex.view;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import torrivex.back.Singleton;

public class GenFunc
{

	/**
	 * Indexes 1 to 62 each pick one file under sounds/; any other value, such as 0, a negative
	 * number or 63, keeps the default NULL.WAV path. For example, 12 selects sounds/COD_COIN.WAV.
	 */
	public static void playsound(int sindex)
	{
		String filename = "sounds/NULL.WAV";

		switch (sindex)
		{
        case 1:
            filename = "sounds/COD_1UP.WAV"; break;
        case 2:
            filename = "sounds/COD_ATTK.WAV"; break;
        case 3:
            filename = "sounds/COD_BEAM.WAV"; break;
        case 4:
            filename = "sounds/COD_BLOD.WAV"; break;
        case 5:
            filename = "sounds/COD_BRCK.WAV"; break;
        case 6:
            filename = "sounds/COD_BUMP.WAV"; break;
        case 7:
            filename = "sounds/COD_BURN.WAV"; break;
        case 8:
            filename = "sounds/COD_CAST.WAV"; break;
        case 9:
            filename = "sounds/COD_CHAT.WAV"; break;
        case 10:
            filename = "sounds/COD_CHRG.WAV"; break;
        case 11:
            filename = "sounds/COD_CNCH.WAV"; break;
        case 12:
            filename = "sounds/COD_COIN.WAV"; break;
        case 13:
            filename = "sounds/COD_DIE.WAV"; break;
        case 14:
            filename = "sounds/COD_ENTR.WAV"; break;
        case 15:
            filename = "sounds/COD_FIND.WAV"; break;
        case 16:
            filename = "sounds/COD_FLEE.WAV"; break;
        case 17:
            filename = "sounds/COD_GROW.WAV"; break;
        case 18:
            filename = "sounds/COD_HEAL.WAV"; break;
        case 19:
            filename = "sounds/COD_HIT.WAV"; break;
        case 20:
            filename = "sounds/COD_HIT2.WAV"; break;
        case 21:
            filename = "sounds/COD_ICE.WAV"; break;
        case 22:
            filename = "sounds/COD_JMP2.WAV"; break;
        case 23:
            filename = "sounds/COD_JUMP.WAV"; break;
        case 24:
            filename = "sounds/COD_KICK.WAV"; break;
        case 25:
            filename = "sounds/COD_LASR.WAV"; break;
        case 26:
            filename = "sounds/COD_LEVL.WAV"; break;
        case 27:
            filename = "sounds/COD_LOGF.WAV"; break;
        case 28:
            filename = "sounds/COD_LOGO.WAV"; break;
        case 29:
            filename = "sounds/COD_MECH.WAV"; break;
        case 30:
            filename = "sounds/COD_PLNT.WAV"; break;
        case 31:
            filename = "sounds/COD_PWIT.WAV"; break;
        case 32:
            filename = "sounds/COD_RIP.WAV"; break;
        case 33:
            filename = "sounds/COD_SMSH.WAV"; break;
        case 34:
            filename = "sounds/COD_SPLS.WAV"; break;
        case 35:
            filename = "sounds/COD_SRNK.WAV"; break;
        case 36:
            filename = "sounds/COD_THUD.WAV"; break;
        case 37:
            filename = "sounds/COD_TITL.WAV"; break;
        case 38:
            filename = "sounds/COD_TRNS.WAV"; break;
        case 39:
            filename = "sounds/COD_VICT.WAV"; break;
        case 40:
            filename = "sounds/COD_WARP.WAV"; break;
        case 41:
            filename = "sounds/COD_XPL1.WAV"; break;
        case 42:
            filename = "sounds/COD_ZAP.WAV"; break;
        case 43:
            filename = "sounds/COD_BLDG.WAV"; break;
        case 44:
            filename = "sounds/COD_DOG.WAV"; break;
        case 45:
            filename = "sounds/COD_DOOR.WAV"; break;
        case 46:
            filename = "sounds/COD_DRAN.WAV"; break;
        case 47:
            filename = "sounds/COD_EAT.WAV"; break;
        case 48:
            filename = "sounds/COD_FALL.WAV"; break;
        case 49:
            filename = "sounds/COD_FONE.WAV"; break;
        case 50:
            filename = "sounds/COD_GOST.WAV"; break;
        case 51:
            filename = "sounds/COD_GUN.WAV"; break;
        case 52:
            filename = "sounds/COD_MOTO.WAV"; break;
        case 53:
            filename = "sounds/COD_PNCH.WAV"; break;
        case 54:
            filename = "sounds/COD_QST1.WAV"; break;
        case 55:
            filename = "sounds/COD_QST2.WAV"; break;
        case 56:
            filename = "sounds/COD_QUAK.WAV"; break;
        case 57:
            filename = "sounds/COD_SPRS.WAV"; break;
        case 58:
            filename = "sounds/COD_TOSS.WAV"; break;
        case 59:
            filename = "sounds/COD_UNLK.WAV"; break;
        case 60:
            filename = "sounds/COD_VEGE.WAV"; break;
        case 61:
            filename = "sounds/COD_WATR.WAV"; break;
        case 62:
            filename = "sounds/COD_WIN.WAV"; break;
    	}
		
		// The path is chosen even when sound is off; only playback is skipped.
		if (Singleton.getInstance().isSoundOn())
		{
			try
			{
				// Catching Throwable means a missing file, an unsupported format, a busy audio
				// line or any runtime error never reaches the caller.
				playClip(filename);
			} catch (Throwable e)
			{ } //Sound failures are ignored.
		}
	}
	
	/**
	 * Throws on missing or unreadable files and unavailable lines, and returns without waiting for
	 * the clip to finish.
	 */
	private static void playClip(String clipFile) throws IOException,
		UnsupportedAudioFileException, LineUnavailableException, InterruptedException
	{
	    // Records when the clip stops or closes and wakes any thread blocked in waitUntilDone.
	    // Both methods synchronize on the listener, so the flag and the wait share one monitor.
	    class AudioListener implements LineListener
	    {
	        private boolean done = false;
	    
	        @Override
	        public synchronized void update(LineEvent event) {
	            LineEvent.Type eventType = event.getType();
	            if (eventType == LineEvent.Type.STOP || eventType == LineEvent.Type.CLOSE) {
		            done = true;
		            notifyAll();
	            }
	            // A clip that has stopped playing is closed, which gives its line back to the mixer.
	            if (eventType == LineEvent.Type.STOP)
	                event.getLine().close();
	        }
	    
	        public synchronized void waitUntilDone()
	            throws InterruptedException
	        {
	            // The loop checks the flag again after each wake, and skips waiting entirely if
	            // the clip already stopped before the call.
	            while (!done) { wait(); }
	        }
	    }
	    
	    //Listener
	    AudioListener listener = new AudioListener();
	    
	    //Applets load the clip as a resource, otherwise from the file system.
	    AudioInputStream audioInputStream;
	    // The resource name has no leading slash, so it is looked up relative to this class's
	    // package. The buffered stream supplies the mark and reset support that AudioSystem needs
	    // to detect the file format.
	    if (Singleton.getInstance().isIsApplet())
	    {
		    audioInputStream = 
		        AudioSystem.getAudioInputStream(
		            new BufferedInputStream(GenFunc.class.getResourceAsStream(clipFile)));
	    }
	    else
	    {
		    // A relative path is resolved against the process's working directory.
		    audioInputStream = 
		        AudioSystem.getAudioInputStream(
		            new BufferedInputStream(new FileInputStream(clipFile)));	    	
	    }
        
	    try {
	        Clip clip = AudioSystem.getClip();
	        // The listener is attached before open and start, so it receives the STOP event that
	        // closes the line.
	        clip.addLineListener(listener);
	        // open loads the stream's audio data into the clip, so closing the stream afterwards
	        // does not cut playback short.
	        clip.open(audioInputStream);
	        try {
	        clip.start();
	        } catch (Throwable e)
	        	{throw e;};
	    } finally {
	        // The stream is closed whether or not opening or starting the clip succeeded.
	        audioInputStream.close();
	    }
	}

}
