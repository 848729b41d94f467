/*
 * Tracks the current foreground and background style indexes across SGR sequences and registers
 * the named styles those indexes point to in a StyledDocument. decodeCSI and decodeBkg walk a
 * sequence's codes, store the resulting index and return it. The returned int indexes styleNames,
 * the names under which the document's styles are created.
 */
package torrivex.view;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import torrivex.back.SgrSequence;

public class VTStyleDecoder
{
   /**
    * Index layout: 0 is default, 1 bolddefault, 2 to 9 the eight colours, 10 to 17 their bold
    * forms (colour plus 8), then the three special styles named by the constants below.
    */
   public static final String[] styleNames={"default", "bolddefault", "black", "red", "green", "brown", "blue", "magenta", "cyan", "white", 
                                            "boldblack", "boldred", "boldgreen", "boldbrown", "boldblue", "boldmagenta", "boldcyan", "boldwhite",
                                            "localecho", "message", "warning"};
   public static final int STYLE_DEFAULT=0;
   public static final int STYLE_LOCALECHO=18;
   public static final int STYLE_MESSAGE=19;
   public static final int STYLE_WARNING=20;
   
   private int _current;
   private int _currentbkg;
   
   public VTStyleDecoder(StyledDocument doc)
   {
      _current=STYLE_DEFAULT;
      _currentbkg=STYLE_DEFAULT;
      if (doc!=null)
         createDefaultStyles(doc);
   }
   
   /**
    * Applies the codes in order, starting from the current style; only sequences whose _type is
    * 109 change it, and a 0 counts only in first position. Codes {0, 31} give default, then red
    * (3); {31, 1} give red, then boldred (11).
    */
   int decodeCSI(SgrSequence data)
   {
      int[] codes=data.getCodes();
      int style=_current;
      
      for (int i=0; i<codes.length; i++)
      {
         if (i<=0 || codes[i]!=0)
            if (data._type==109)
               style=transition(style, codes[i]);
      }
      _current=style;
      return _current;
   }

   /**
    * Same walk for backgrounds: 0 or 49 reset to default, 41 to 47 map to the plain colours 3 to 9
    * and 101 to 107 to the bold ones 11 to 17, so 44 gives 6 (blue); other codes leave it
    * unchanged.
    */
   int decodeBkg(SgrSequence data)
   {
      int[] codes=data.getCodes();
      int bkg=_currentbkg;
      
      for (int i=0; i<codes.length; i++)
      {
         if (i<=0 || codes[i]!=0)
            if (data._type==109)
            {
               if (codes[i]==0 || codes[i]==49)
                  bkg=STYLE_DEFAULT;
               else if (codes[i]>=41 && codes[i]<=47)
                  bkg=codes[i]-38;
               else if (codes[i]>=101 && codes[i]<=107)
                  bkg=codes[i]-90;
            }
      }
      _currentbkg=bkg;
      return _currentbkg;
   }
   
   int getCurrentStyle()
   {
      return _current;
   }

   int getCurrentBackground()
   {
      return _currentbkg;
   }
   
   private boolean isBold(int index)
   {
      if ((index>=10 && index<=17) || index==1)
         return true;
      return false;
   }

   private boolean isSimpleColor(int index)
   {
      if (index>1 && index<10)
         return true;
      return false;
   }
   
   /**
    * Codes 30 to 37 select colours 2 to 9, moved into the bold range when the previous style was
    * bold; code 1 bolds a plain colour and turns default into 17 (boldwhite); other codes keep
    * prev.
    */
   private int transition(int prev, int code)
   {
      if (code==0)
         return STYLE_DEFAULT;
      if (code>=30 && code<=37) 
      {
         code=code-28;
         if (isBold(prev))
            code=code+8;
         return code;
      }
      if (code==1)
      {
         if (isSimpleColor(prev))
            return prev+8;
         if (prev==STYLE_DEFAULT)
            return 17;
         return prev;
      }
      return prev;
   }
   
   /**
    * Each name in styleNames, default included, is removed and added again as a child of the
    * document's existing default style, with its foreground taken from the matching slot of
    * colors; the two arrays run in parallel with 21 entries each.
    */
   private void createDefaultStyles(StyledDocument doc)
   {
      Color[] colors={new Color(220,220,220), new Color(236,236,236), new Color(198,198,198), new Color(139,0,0), new Color(0,139,0), new Color(184,134,11), 
                      new Color(15,15,180), new Color(139, 0, 139), new Color(0, 206, 209), new Color(220,220,220), new Color(105,105,105), 
                      new Color(255,0,0), new Color(0,255,0), new Color(255,255,0), new Color(2,108,255), new Color(255,0,255), 
                      new Color(0, 255, 255), new Color(255,255,255), Color.YELLOW, Color.CYAN, Color.RED};
      Style st, def=doc.getStyle("default");

      if (def==null)
         def=doc.addStyle("default", null);
      StyleConstants.setForeground(def, colors[0]);
      for (int i=0; i<styleNames.length; i++)
      {
         doc.removeStyle(styleNames[i]);
         st=doc.addStyle(styleNames[i], def);
         StyleConstants.setForeground(st, colors[i]);
      }
   }

}
