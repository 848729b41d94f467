package torrivex.back;

import java.io.ByteArrayInputStream;

/**
 * @package torrivex.back
 */

/**
 * ConnectionCallback is the callback interface for
 * session objects to provide "notification" of various
 * events.
 */
public interface ConnectionCallback
{
     /**
      * This callback is invoked when we receive input from the mud,
      * and have something to show in the window.
      */
     public void received(ByteArrayInputStream str);
     
     /**
      * This callback is invoked when the mud tells us to beep.
      */
     public void bell();
     
     /**
      * This callback is invoked when the mud tells us to turn ON echoing.
      */
     public void echoOn();
     
     /**
      * This callback is invoked when the mud tells us to turn OFF echoing
      * (commonly used when a password is being requested; thus, the best
      * implementation is probably to turn off drawing until echo is turned
      * back on).
      */
     public void echoOff();
     
     /**
      * This callback is invoked when the connection has been lost.
      */
     public void connectionLost(Connection c);
     
     /**
      * This callback is invoked to warn about various problems.
      */
     public void showWarning(String message);
}
