package torrivex.back.settings;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import torrivex.back.BeanException;
import torrivex.back.Constants.Ascii;
import torrivex.back.MudServer;
import torrivex.back.Session;
import torrivex.util.Base64Decoder;
import torrivex.util.Base64Encoder;

/**
 * An implementation of SettingLoader, which connects to a
 * configurable bean server.
 *
 * The Bean protocol runs over a plain telnet-style connection: after the
 * login prompt, the client identifies itself, logs in with a character and
 * password, and then asks to save or load. The settings are sent encoded
 * with the Base64 encoder.
 */
public class MudBeanLoader implements SettingLoader {

   private MudServer _server;
   private String _character;
   private String _password;

	/**
	 * Create a new MudBeanLoader with a default server and no character set.
	 * Nothing is saved or loaded until a connection is requested.
	 */
	public MudBeanLoader() {
		super();
      _server = new MudServer("bean.example", 4354);
      _character = "";
      _password = "";
	}

	/**
	 * Requires a non-empty character and password, checked before any connection is opened. On
	 * success the socket is not closed here.
	 */
	public Settings loadSettings(Session ses) throws BeanException {
		Settings settings = null;
      if(_character.equals("") || _password.equals(""))
         throw new NeedConfigException("No char set");
      ses.getView().showMessage("Loading settings from "+_server.getHost()+":"+_server.getPort()+"...");
		Socket sock = null;
		try {
			InetAddress addr = InetAddress.getByName(_server.getHost());
			sock = new Socket(addr, _server.getPort());
         mudBeanConnect(sock, "load");
         // The decoder sees end of stream at the "\n#0\n" marker, not when the socket closes.
         settings = XMLLoader.load(new Base64Decoder(
               new ClosedInputStream(sock.getInputStream(), sock.getOutputStream())));
		} catch(IOException e) {
			closeAfterError(sock);
			throw new BeanException(e);
		}
		return settings;
	}

	public void saveSettings(Session ses) throws BeanException {
      if(_character.equals("") || _password.equals(""))
         throw new NeedConfigException("No char set");
      ses.getView().showMessage("Saving settings to "+_server.getHost()+":"+_server.getPort()+"...");
		Socket sock = null;
		try {
			InetAddress addr = InetAddress.getByName(_server.getHost());
			sock = new Socket(addr, _server.getPort());
         mudBeanConnect(sock, "save");
         // The server acknowledges each line, and its answer to the end marker closes the save.
         XMLLoader.save(ses.getSettingManager().getSettings(), new Base64Encoder(
               new ClosedOutputStream(sock.getOutputStream(), sock.getInputStream(), "Saved")));
		} catch(IOException e) {
			closeAfterError(sock);
			throw new BeanException(e);
		}
	}

	public SettingConfigurator getConfiguration() {
		SettingConfigurator config = new SettingConfigurator();
		config.addField(new ConfigLabel("Select a server:port to save settings to.\n"
                                    +"The server must support the special Bean protocol,\n"
                                    +"and you must have a registered character to log with.\n"
                                    +"It is only used to save settings, not actually logging on the mud."));
		config.addField(new ConfigTextBox("Server", 15).setValue(_server.getHost()));
		config.addField(new ConfigTextBox("Port", 6).setValue(""+_server.getPort()));
		config.addField(new ConfigTextBox("Character", 15).setValue(_character));
		config.addField(new ConfigPassword("Password", 15).setValue(_password));
		return config;
	}

	public void setConfiguration(SettingConfigurator config) {
		ConfigField[] fields = config.getConfigFields();
		// Indexes follow the addField order in getConfiguration: 0 label, 1 server, 2 port, 3
		// character, 4 password.
		_server.setHost(((ConfigText)fields[1]).getValue());		
		try {
			// A non-numeric port leaves the previous port in place.
			_server.setPort(Integer.parseInt(((ConfigText)fields[2]).getValue()));
		} catch (NumberFormatException e) {
         // port is not a number. gracefully ignore it.
		}
		_character = ((ConfigText)fields[3]).getValue();		
		_password = ((ConfigText)fields[4]).getValue();
	}

	public String getDescription() {
		return "Settings stored on mud server";
	}

   public String toString() {
      return _character+"@"+_server.getHost()+":"+_server.getPort();
   }

   /* a failed login or transfer leaves the socket open; it is closed here */
   private void closeAfterError(Socket sock) {
      if(sock != null)
         try { sock.close(); } catch(IOException x) { }
   }

   /* blocking read of a line */
   private String readLine(InputStream in) throws IOException {
      int data = 0;
      StringBuffer acc = new StringBuffer();
      while(data != '\n') {
         data = in.read();
         if(data == Ascii.EOF)
            throw new IOException("EOF");
         acc.append((char)data);
      }
      return acc.toString();
   }

   /* writeCommand
    * writes a command to a mud server, and waits for an expected response */
   private void writeCommand(OutputStream out, InputStream in, String cmd, String expected) 
           throws IOException {
      // The bytes use the platform default charset.
      out.write((cmd+"\r\n").getBytes());
      if(expected != null) { // wait for the expected response
         String data = readLine(in);
         // Only the start of the reply is compared, so "Password:" matches "Password".
         if(!data.startsWith(expected))
            throw new IOException("00Bean error, expecting "+expected+", got "+data);
      }
   }

   /* connects on the mud, at the Bean prompt, logs in and sends the given command. */
   private void mudBeanConnect(Socket sock, String command) throws IOException {
      OutputStream out = sock.getOutputStream();
      InputStream in = sock.getInputStream();
      String buf = "";
      /* wait for the login prompt before sending the first command */
      while(!buf.startsWith("By what name do you wish to be known"))
         buf = readLine(in);
      // Each step waits for the prompt of the next one: identify, character, password, then the
      // command.
      writeCommand(out, in, "00BEAN00", "Name");
      writeCommand(out, in, _character, "Password");
      writeCommand(out, in, _password, "Action");
      writeCommand(out, in, command, "Goahead");
   }

	private class ClosedOutputStream extends FilterOutputStream {
      // after each newline, waits for an ACK line from the server.
      private InputStream _input;
      private String _answer;

   	ClosedOutputStream(OutputStream out,
         InputStream in, String expectedAnswer) {
			super(out);
         _input = in;
         _answer = expectedAnswer;
		}

		public void write(int b) throws IOException {
			super.write(b);
         // Every newline blocks until a server line starting with "ACK" arrives. Other lines are
         // skipped. With no input stream nothing is awaited.
         if(b == '\n') { // wait for ACK
            if(_input != null)
               while(!readLine(_input).startsWith("ACK"))
                  ;
         }
		}

		/**
		 * Routes arrays byte by byte through write(int), so every newline gets its ACK.
		 */
		public void write(byte b[]) throws IOException {
         for(int i=0;i<b.length;++i)
            this.write(b[i]);
		}

		public void close() throws IOException {
         // send the end marker, and quit.
         byte stuff[] = {'\n','#','0','\n'};
			// super.write(byte[]) still dispatches to the overridden write(int). Both newlines of
			// the marker therefore wait for an ACK before the final answer is awaited.
			super.write(stuff);
         if(_input != null)
            try { // if _answer is null, fails with null pointer exception
               while(!readLine(_input).startsWith(_answer))
                  ;
            } catch(IOException e) { /* it is possible that the other end closed before us */ }
			super.close();
		}
	}

   /**
    * Keeps a window of four characters, the marker's length, with '\r' dropped, and returns its
    * first slot. Output lags input by three characters, and the stream ends when the window equals
    * the marker.
    */
   private class ClosedInputStream extends FilterInputStream {
      private String _toMatch = "\n#0\n";
      int[] _buffer = new int[_toMatch.length()];
      OutputStream _out;
      private boolean _ended = false;

      public ClosedInputStream(InputStream in, OutputStream out)
      throws IOException {
         super(in);
         // Slot 0 starts empty, so after construction the window is [0,a,b,c]. The first read
         // shifts it to [a,b,c,d] and returns a.
         for (int i = 1; i < _buffer.length; i++) {
            _buffer[i] = super.read();
            if (_buffer[i] == '\r')
               i--;
         }
         _out = out;
      }

		public void close() throws IOException {
         try { // tell the server we are done
            // A failed write is ignored so that the stream is still closed.
            _out.write(("#0\r\n").getBytes());
         } catch(IOException x) { }
			super.close();
		}

      private void fillBuffer() throws IOException {
         System.arraycopy(_buffer, 1, _buffer, 0, _buffer.length - 1);
         do {
            // If the stream ends without the marker, -1 enters the window and reaches slot 0 after
            // three more reads. The last three characters are still returned first.
            _buffer[_buffer.length - 1] = super.read();
         } while ((_buffer[_buffer.length - 1] == '\r')); // we may have a CR
      }

      public int read() throws IOException {
         // once the end marker is read, the stream stays at its end; the server waits for "#0"
         if (_ended)
            return -1;
         fillBuffer();
         int i = 0;
         for (i = 0; (i < _buffer.length) && ((char)_buffer[i] == _toMatch.charAt(i)); ++i)
            ;
         if (i == _buffer.length) {
            _ended = true;
            return -1;
         }
         return _buffer[0];
      }

      public int read(byte b[], int off, int len)
      throws IOException {
         int count = -1;
         int read;
         // count is the index of the last stored byte, so at most len bytes are written.
         while((count < len-1) && ((read = read()) != -1))
            b[off+(++count)] = (byte)read;
         // as in Base64Decoder: -1, not 0, once the end marker is read
         if (count == -1 && len > 0)
            return -1;
         // Returns 0 only when len is 0.
         return count+1;
      }
   }
}
