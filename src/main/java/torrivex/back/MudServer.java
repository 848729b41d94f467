package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * The host and port of a mud server. It is kept as the "Server" option and
 * saved with the settings, so it is a bean with a public no-argument
 * constructor.
 */
public class MudServer
{
     private String _host;
     private int _port;

     /**
      * The no-argument form that bean loading needs. It starts with an empty host and port 0 until
      * the setters replace them.
      */
     public MudServer()
     {
          this("", 0);
     }

     public MudServer(String host, int port)
     {
          _host = host;
          _port = port;
     }

     public String getHost()
     {
          return _host;
     }

     public void setHost(String host)
     {
          _host = host;
     }

     public int getPort()
     {
          return _port;
     }

     public void setPort(int port)
     {
          _port = port;
     }
}
