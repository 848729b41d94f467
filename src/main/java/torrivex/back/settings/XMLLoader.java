/*
 * Reads and writes settings as gzip-compressed XMLEncoder output. Loading unzips the whole stream
 * into memory and runs a SAX pass that refuses any element, class, method or property outside
 * fixed allow-lists. Only then are the same bytes handed to XMLDecoder. Any failure is printed and
 * rethrown as BeanException, and saving wraps the output in gzip and writes the Settings object.
 */
package torrivex.back.settings;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import torrivex.back.BeanException;

/** Encodes/decodes settings from/to an xml file. 
 */
public class XMLLoader {

  /** The classes that a settings file names: the settings, their lists and elements, and the values they hold. */
  private static final Set<String> CLASSES = Set.of("java.beans.XMLDecoder",
    "torrivex.back.settings.Settings", "torrivex.back.settings.StyleConfigList", "torrivex.back.settings.StyleElement",
    "torrivex.back.settings.OptionList", "torrivex.back.settings.OptionElement", "torrivex.back.settings.AliasList",
    "torrivex.back.settings.Alias", "torrivex.back.settings.HotkeyList", "torrivex.back.settings.Hotkey",
    "torrivex.back.settings.SpeedwalkList", "torrivex.back.settings.Speedwalk", "torrivex.back.MudServer",
    "java.awt.Color", "java.awt.Font", "java.awt.Point", "java.awt.Dimension");
  /** The elements and the methods that XMLEncoder writes for these. */
  private static final Set<String> ELEMENTS = Set.of("java", "object", "void", "null", "string", "boolean",
    "char", "byte", "short", "int", "long", "float", "double");
  /**
   * Method names allowed in a method attribute; checkSettings refuses every other name.
   */
  private static final Set<String> METHODS = Set.of("add", "getField", "set");

  public static Settings load(InputStream input) throws BeanException { 

    XMLDecoder d = null;
    try {
      byte[] xml;
      // The stream is read in full so the same bytes can be checked first and then decoded;
      // closing the gzip stream here also closes input.
      try (InputStream unzipped = new GZIPInputStream(input)) {
        xml = unzipped.readAllBytes();
      }
      checkSettings(xml);
      d = new XMLDecoder(new ByteArrayInputStream(xml));
      // A file whose top object is not a Settings fails this cast, which is caught and rethrown as
      // a BeanException.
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

  /** XMLDecoder makes any class and calls any method a file names, so a file that names more than settings is refused before it. */
  private static void checkSettings(byte[] xml) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // DOCTYPE declarations are refused, so entities cannot add content that the element check
    // never sees. If the parser does not support this feature, setFeature throws and the load
    // fails.
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    factory.newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
      public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        String cls = atts.getValue("class"), method = atts.getValue("method");
        // Parsing stops at the first element that has an unlisted tag, an unlisted class or method
        // attribute, or a property named class. Example: an object element with class
        // java.util.ArrayList fails because that class is not listed.
        if (!ELEMENTS.contains(name) || (cls != null && !CLASSES.contains(cls))
            || (method != null && !METHODS.contains(method)) || "class".equals(atts.getValue("property")))
          throw new SAXException("Not a settings file: <" + name + "> " + (cls != null ? cls : "") + " " + (method != null ? method : ""));
      }
    });
  }

  public static void save(Settings settings, OutputStream output) 
    throws BeanException 
  {
    XMLEncoder e = null;
    try {
      // Closing the encoder in finally also finishes the gzip stream and closes output.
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
