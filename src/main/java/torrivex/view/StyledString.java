package torrivex.view;

import java.util.Iterator;
import java.util.LinkedList;

import torrivex.back.SgrSequence;
import torrivex.back.SgrString;
import torrivex.back.Singleton;
import torrivex.back.Constants.TunaCodes;

/**
 * A piece of server text together with its style, background, target
 * window and clear/newline flags. Splits SGR coded text into such pieces.
 *
 * @see VTStyleDecoder
 */
public class StyledString
{
    int _style;
    int _background;
    public int _window;
    boolean _clearit;
    public boolean _newline;
    /**
     * The text
     */
    String _text;

    /**
     * Initialize a string
     * @param text The text from the server
     * @param styleCode The style applied
     * @param background the background style
     * @param window the target canvas
     * @param clearit Clear the screen first
     * @param newline Add newline
     */
    public StyledString(String text, int styleCode, int background, int window,
                        boolean clearit,boolean newline)
    {
        _style = styleCode;
        _background = background;
        _text = text;
        _window = window;
        _clearit = clearit;
        _newline = newline;
    }

    /**
     * Splits the text at each SGR sequence position; each piece keeps the style, background,
     * window and flags in force before that sequence. With no view (the log's own decoding), the
     * status report, sound and scroll actions are left out and the current window is not stored.
     */
    public static Iterator getStyledStrings(SgrString input,
                                            VTStyleDecoder decoder,
                                            int currentwin,
                                            SwingView _view)
    {
        // Style and background start from the decoder's current state so styling carries over from
        // earlier input.
        Iterator sequences = input.getSequences();

        int style = decoder.getCurrentStyle();
        int background = decoder.getCurrentBackground();
        int usewin=currentwin;
        int pos = 0;
        boolean clearit=false;
        boolean newline=false;
         String text = input.getText();
        LinkedList styled = new LinkedList();

        while (sequences.hasNext())
        {
            SgrSequence seq = (SgrSequence) sequences.next();
            //If we encounter a 0 escape at the beginning,
            //style will be inconsistent with pos!
            //So do nothing in that case.
            if (style != -1)
            {
                // Sequences at an earlier position than already consumed add no piece; equal
                // positions give an empty piece.
                if(seq.getPos()>=pos)
                {
                    styled.add(new StyledString(text.substring(pos, seq.getPos()),
                        style,background,usewin,clearit,newline));
                    pos = seq.getPos();
                    // Clear and newline flags apply only to the first piece emitted after they
                    // were set.
                    clearit=false;
                    newline=false;
                }
            }
            style = decoder.decodeCSI(seq);
            background=decoder.decodeBkg(seq);

            int[] codes = seq.getCodes();
            for (int i = 0; i < codes.length; i++)
            {
                // Type 10 sets the newline flag for the next piece.
                if (seq._type==10)
                    newline=true;
                if (seq._type==110)
                {
                    if (codes[i] >= 90) //we have a curses window reference
                    {
                        // Codes from 90 up select a window: 90 is window 0, 91 is window 1 (which
                        // also sets the clear flag), 92 is window 2.
                        usewin = codes[i] - 90;
                        if (usewin==SwingView.CODE_PROMPTWIN)//clear the dialog window.
                            clearit=true;
                    }
                    else if (codes[i] == TunaCodes.C_OFFERHANDSHAKE && _view != null) //send the status report
                        _view.getSession().processUserInputNoexcept("t\\e[81n");
                    else if (codes[i] == TunaCodes.C_CLEARTERTIARY) //clear screen
                        clearit=true;
                    else if(codes[i]==TunaCodes.C_SCROLLPRIMARY && _view != null) //scroll primary
                        _view.scrollPrimary();
                }
                else if (seq._type==103 && _view != null)
                    GenFunc.playsound(codes[i]);

            }
            // With collapsed output, window 2 text is redirected to window 0.
            if (usewin == SwingView.CODE_TERM2WIN && Singleton.getInstance().isCollapsedOutput())
                usewin = SwingView.CODE_TERMWIN;

        }
        // Trailing text after the last sequence, or all of it when there are no sequences, forms
        // the final piece; so does a newline or clear still pending at the end, even with no text.
        if(pos<text.length() || newline || clearit)
        {
            styled.add(new StyledString(text.substring(pos, text.length()),
                style,background,usewin,clearit,newline));
            clearit=false;
            newline=false;
        }
        //Store curwin
        if (_view != null)
            Singleton.getInstance().setCurrentWin(usewin);
        return (styled.iterator());
    }

    /**
     * A style index outside the name table, including -1, falls back to "default".
     */
    public String getStyleName()
    {
        try{
            return(VTStyleDecoder.styleNames[_style]);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            return("default");
        }
    }

    public String getBackgroundName()
    {
        try
        {
            return(VTStyleDecoder.styleNames[_background]);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            return("default");
        }
    }

    public String getText()
    {
        return _text;
    }

}
