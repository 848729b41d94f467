package torrivex.back;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import torrivex.back.Constants.Ascii;
import torrivex.back.Constants.Negotiation;
import torrivex.ctrl.Controller;

/**
 * @package torrivex.back
 */

/**
 * The Connection class allows us to open a network connection in its own
 * thread, and handle the quirks of a telnet connection to a mud server.
 */
public class Connection
{
     private ConnectionCallback _callback = null;
     private ConnectionSender _sender = null;
     /**
      * Cleared by disconnect; the relay reads it to know when to stop.
      */
     private volatile Socket _sock = null;
     /**
      * Shared buffer of received text; the watcher thread writes into it and the relay thread
      * drains it, both locking on it.
      */
     private final ByteArrayOutputStream _outstream = new ByteArrayOutputStream();
     /**
      * Commands per second for queued sending; zero or less means no delay.
      */
     private int rate = 0;
     
     public void setSendRate(int newValue)
     {
          rate = newValue;
     }
     
     public Connection(ConnectionCallback callback)
     {
          _callback = callback;
     }
     
     private boolean _mccpOn = false;
     public boolean isMccpOn()
     {
          return _mccpOn;
     }
     
     /**
      * The finalizer should close the socket (just in case).
      */
     public void finalize()
     {
          try
          {
               if (null != _sock)
               {
                    _sock.close();
               }
          }
          catch(IOException e)
          {
          }
     }
     
     /**
      * Open a network connection to a MUD server.
      */
     public void connect(MudServer host) throws BeanNetworkException
     {
          try
          {
               // Echo starts on for each new connection until the server asks to turn it off.
               _callback.echoOn();
               InetAddress addr = InetAddress.getByName(host.getHost());
               _sock = new Socket(addr, host.getPort());
               /* Start the watcher that polls for input from the mud server,
                * and the relay that hands the collected text to the callback.
                */
               (new BlockableConnectionWatcher(_sock, _callback, this)).start();
               (new ConnectionWatcherRelay()).start();
          }
          catch(IOException e)
          {
               throw new BeanNetworkException(e);
          }
     }
     
     /**
      * Does nothing if already disconnected, so connectionLost is reported at most once per call
      * path here.
      */
     public void disconnect()
     {
          Controller.debug(8, "disconnect");
          if (_sock != null)
          {
               Socket sock = _sock;
               // Cleared before the socket is closed, so the watcher's read that this fails finds
               // it cleared, and before the callback, so a repeated disconnect from inside the
               // callback returns early.
               _sock = null;
               try
               {
                    sock.close();
               }
               catch(IOException e) {}
               _callback.connectionLost(this);
          }
     }

     public void send(String text) throws BeanNetworkException
     {
          // Every line sent ends in a newline; text that already ends with one is sent unchanged.
          if (!text.endsWith("\n"))
          {
               text += "\n";
          }
          
          Socket sock = _sock;
          if (sock == null)
          {
               throw new BeanNetworkException("Connection is not open");
          }
          try
          {
               // ISO-8859-1 maps each char up to 255 to one byte; higher chars do not survive the
               // encoding.
               sock.getOutputStream().write(text.getBytes("ISO-8859-1"));
          }
          catch(IOException e)
          {
               e.printStackTrace();
               throw new BeanNetworkException(e);
          }
     }
     
     /**
      * Writes one raw byte, used for telnet negotiation replies; errors are only printed, not
      * thrown.
      */
     public void sendByte(int byt)
     {
          try
          {
               _sock.getOutputStream().write(byt);
          }
          catch(IOException e)
          {
               e.printStackTrace();
          }
     }
     
     /**
      * The ConnectionSender class is a thread which hangs around in the
      * background and sends things queued in it to the network, at most
      * rate items per second when a rate is set.
      */
     private class ConnectionSender extends Thread
     {
          private LinkedList _queue = null;
          private IOException _error = null;
          int rate = 0;
          public ConnectionSender()
          {
               _queue = new LinkedList();
          }
          
          public void run()
          {
               // With rate above zero, each pass sleeps 1000 / rate ms, e.g. rate 4 gives at most
               // one queued line every 250 ms.
               Thread.yield();
               while(true)
               {
                    try
                    {
                         if (rate > 0)
                         {
                              sleep(1000 / rate);
                         }
                         if (!_queue.isEmpty())
                         {
                              send();
                         }
                    }
                    catch(IOException x)
                    {
                         // The stored error is thrown to the next caller of add, so a failed send
                         // surfaces on the following queue attempt.
                         _error = x;
                    }
                    catch(InterruptedException x)
                    {
                    }
               }
          }
          
          public synchronized void add(String text) throws IOException
          {
               if (_error != null)
                    throw _error;
               _queue.addLast(text);
          }
          
          public synchronized void send() throws IOException
          {
               _sock.getOutputStream().write(
                         _queue.removeFirst().toString().getBytes("ISO-8859-1"));
          }
     }

     /**
      * The BlockableConnectionWatcher class polls the network socket to get
      * any data that is coming from the mud server, handles telnet
      * negotiation and compression, and writes the text to the output buffer.
      */
     private class BlockableConnectionWatcher extends Thread
     {
          private Socket _sock;
          private ConnectionCallback _callback;
          private Connection _connection;
          private boolean _compressing = false;
          
          BlockableConnectionWatcher(
                    Socket sock,
                    ConnectionCallback callback,
                    Connection connection)
          {
               _sock = sock;
               _callback = callback;
               _connection = connection;
          }
          /**
           * One Inflater is reused across compression starts; reset clears its state before each
           * new stream.
           */
          Inflater decompressor = new Inflater();
          public void run()
          {
               try
               {
                    InputStream raw = new
                              BufferedInputStream(_sock.getInputStream());
                    InputStream input = raw;
                    
                    while (true)
                    {
                         int b = input.read();
                         // Once the compressed stream has given its last byte, reading goes back to
                         // the raw input, where the inflater stopped.
                         if (_compressing && b == Ascii.EOF && decompressor.finished()) {
                              _compressing = false;
                              _mccpOn = false;
                              input = raw;
                              continue;
                         }
                         // read returns -1 when the server closes the connection; ours is closed
                         // too and the loss reported.
                         if (b == Ascii.EOF)
                         {
                              Controller.debug(7, "EOF");
                              _connection.disconnect();
                              break;
                         }
                         
                         if (b == Ascii.BELL)
                         {
                              _callback.bell();
                              continue;
                         }
                         
                         // An escape sequence is copied whole under the lock, up to and including
                         // its first letter, so the relay never sees half of one.
                         if (b == Ascii.ESCAPE)
                         {
                              synchronized(_outstream)
                              {
                                   do
                                   {
                                        _outstream.write(b);
                                        b = input.read();
                                   } while(b != Ascii.EOF && ! Character.isLetter((char)b));
                                   _outstream.write(b);
                              }
                              continue;
                         }
                         
                         // Every IAC sequence is consumed here and never reaches the output text.
                         if (b == Negotiation.IAC)
                         {
                              b = input.read();
                              if (b == Negotiation.WILL)
                              {
                                   b = input.read();
                                   if (b == Negotiation.ECHO)
                                   {
                                        _callback.echoOff();
                                   }
                                   else if (b == Negotiation.COMPRESS2) {
                                        _connection.sendByte(Negotiation.IAC);
                                        _connection.sendByte(Negotiation.DO);
                                        _connection.sendByte(Negotiation.COMPRESS2);
                                   }
                                   else if (b == Negotiation.TUNA) {
                                        _connection.sendByte(Negotiation.IAC);
                                        _connection.sendByte(Negotiation.DO);
                                        _connection.sendByte(Negotiation.TUNA);
                                   }
                              }
                              else if (b == Negotiation.WONT)
                              {
                                   b = input.read();
                                   if (b == Negotiation.ECHO)
                                   {
                                        _callback.echoOn();
                                   }
                              }
                              else if (b == Negotiation.DO)
                              {
                                   b = input.read();
                              }
                              else if (b == Negotiation.DONT)
                              {
                                   b = input.read();
                              }
                              else if (b == Negotiation.SB)
                              {
                                   b = input.read();
                                   if (b == Negotiation.COMPRESS2) {
                                        b = input.read();
                                        if (b == Negotiation.IAC) {
                                             b = input.read();
                                             // Everything after IAC SE is compressed, so input is
                                             // rebuilt on an InflaterInputStream over the buffered
                                             // input, which may already hold compressed bytes. It
                                             // takes one byte at a time, so the raw bytes after the
                                             // compressed stream stay in the raw input.
                                             if (b == Negotiation.SE) {
                                                  _compressing = true;
                                                  _mccpOn = true;
                                                  decompressor.reset();
                                                  input = new
                                                            InflaterInputStream(input, decompressor, 1);
                                             }
                                        }
                                   }
                              }
                              continue;
                         }
                         
                         // Carriage returns are dropped, so lines end with a bare newline.
                         if (b == '\r') continue;
                         
                         _outstream.write(b);
                    }
               }
               catch(IOException e)
               {
                    // After disconnect closed the socket, the failed read is no news.
                    if (_connection._sock != null)
                    {
                         _callback.showWarning(e.getMessage());
                         _connection.disconnect();
                    }
               }
          }
     }
     
     /**
      * This thread is responsible for communicating the content of the output
      * buffer to its callback and cleaning it up.
      */
     private class ConnectionWatcherRelay extends Thread
     {
          public void run()
          {
               Thread.yield();
               boolean open = true;
               while(open)
               {
                    // Each 100 ms wait releases the lock, letting the watcher append; each pass
                    // hands the callback everything collected so far, even if empty. Once the
                    // connection is closed, a last pass hands on what came before, and the relay ends.
                    synchronized(_outstream)
                    {
                         open = _sock != null;
                         _callback.received(new ByteArrayInputStream(_outstream.toByteArray()));
                         _outstream.reset();
                         try
                         {
                              _outstream.wait(100);
                         }
                         catch (InterruptedException e)
                         {
                              e.printStackTrace();
                         }
                    }
               }
          }
     }
     
     /**
      * The ConnectionWatcher class polls the network socket to get any data
      * that is coming from the mud server.
      */
     private class ConnectionWatcher extends Thread
     {
          private Socket _sock;
          private ConnectionCallback _callback;
          private Connection _connection;
          
          ConnectionWatcher(
                 Socket sock,
                 ConnectionCallback callback,
                 Connection connection)
          {
               _sock = sock;
               _callback = callback;
               _connection = connection;
          }
          
          public void run()
          {
               Thread.yield();
               try
               {
                    InputStream input = new
                              BufferedInputStream(_sock.getInputStream());
                    byte[] buf = new byte[512];
                    int i = 0;
                    
                    while (true)
                    {
                         // The buffer doubles when full, e.g. 512 to 1024, keeping the first i
                         // bytes.
                         if (i == buf.length)
                         {
                              byte[] newbuf = new byte[buf.length * 2];
                              System.arraycopy(buf, 0, newbuf, 0, i);
                              buf = newbuf;
                         }
                         int b = input.read();
                         if (b == Ascii.EOF)
                         {
                              Controller.debug(7, "EOF");
                              break;
                         }
                         
                         if (b == Ascii.BELL)
                              _callback.bell();
                         else if (b == Negotiation.IAC)
                         {
                              b = input.read();
                              if (b == Negotiation.WILL)
                              {
                                   b = input.read();
                                   if (b == Negotiation.ECHO)
                                        _callback.echoOff();
                                   else if (b == Negotiation.COMPRESS2) {
                                        _connection.sendByte(Negotiation.IAC);
                                        _connection.sendByte(Negotiation.DONT);
                                        _connection.sendByte(Negotiation.COMPRESS2);
                                   }
                              }
                              else if (b == Negotiation.WONT)
                              {
                                   b = input.read();
                                   if (b == Negotiation.ECHO)
                                        _callback.echoOn();
                                   else if (b == Negotiation.COMPRESS2) {
                                        input = new
                                                  BufferedInputStream(_sock.getInputStream());
                                   }
                              }
                              else if (b == Negotiation.DO)
                              {
                                   b = input.read();
                              }

                              else if (b == Negotiation.DONT)
                              {
                                   b = input.read();
                              }
                              else if (b == Negotiation.SB)
                              {
                                   b = input.read();
                                   if (b == Negotiation.COMPRESS2) {
                                        b = input.read();
                                        if (b == Negotiation.IAC) {
                                             b = input.read();
                                             if (b == Negotiation.SE) {
                                                  input = new
                                                            InflaterInputStream(_sock.getInputStream());
                                             }
                                        }
                                   }
                              }
                         }
                         else if (b != '\r')
                         {
                              buf[i++] = (byte)b;
                         }
                         
                         // Text is flushed at a newline, when no more bytes are immediately
                         // available, or when the buffer is full.
                         if (i > 0 &&
                                  (buf[i-1] == '\n' || input.available() == 0
                              || i == buf.length))
                         {
                              _callback.received(new ByteArrayInputStream(buf, 0, i));
                              i = 0;
                         }
                    }
               }
               catch(IOException e)
               {
                    _callback.showWarning(e.getMessage());
               }
               
               _callback.connectionLost(_connection);
          }
     }
}
