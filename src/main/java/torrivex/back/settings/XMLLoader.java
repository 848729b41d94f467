package torrivex.back.settings;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import torrivex.back.BeanException;

/** Encodes/decodes settings from/to an xml file. 
 */
public class XMLLoader {

  public static Settings load(InputStream input) throws BeanException { 

    XMLDecoder d = null;
    try {
      d = new XMLDecoder(new GZIPInputStream(input));
      return (Settings)d.readObject();
    } catch (Exception e) {
      e.printStackTrace();
      throw new BeanException(e);
    } finally {
      if (d != null) {
	d.close();
      }
    }
  }

  public static void save(Settings settings, OutputStream output) 
    throws BeanException 
  {
    XMLEncoder e = null;
    try {
      e = new XMLEncoder(new GZIPOutputStream(output));
      e.writeObject(settings);
    } catch (Exception x) {
      x.printStackTrace();
      throw new BeanException(x);
    } finally {
      if (e != null) {
	e.close();
      }
    }
  }
}
