/*
 * Shows terminal output in a read-only styled text pane inside a scroll pane added to the view's
 * content panel, placed according to the ordinal. Appended StyledStrings go into a TextQueue whose
 * Swing timer hands them over in batches to insertStringBatch, which writes them into the
 * BatchDocument, records each string's length in _lines and trims the document once it grows past
 * its limit. TermWinViewport decides around each batch whether to follow the newest text or leave
 * a scrolled-back view alone. TunaTextPane pads its preferred height for the new-page mode set up
 * by markPosition followed by startNewPage. Key presses on the pane are forwarded to the view's
 * edit window.
 */
package torrivex.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class TermWin {
    
    private TunaTextPane _textPane;
    private JScrollPane _textScrollPane;

    
    private SwingView _view;
    private BatchDocument _document;
    private BatchDocument _blank;
    
    public TextQueue _queue;
    private TermWinViewport _scroller;
    public VTStyleDecoder _styleDecoder;
    /**
     * Length of each inserted string in insertion order, used by adjustDocumentLength to drop the
     * entries for trimmed text; emptied whenever the document is cleared.
     */
    private LinkedList _lines;
    
    /**
     * Set by setClearSignal and acted on at the start of the next batch, so the clear happens on
     * the timer's thread in order with the queued text.
     */
    private Boolean _clearsignal = false;
    /**
     * True while a new page is pending: TunaTextPane then pads its height to _paneLength and
     * inScroll reports not scrolled; a scrollbar change outside an update resets it.
     */
    private Boolean _newpagesignal = false;
    /**
     * _savedLength holds the unpadded preferred height recorded by markPosition; startNewPage
     * copies it here, and updatePaneLength reads it.
     */
    private double _markedLength;
    private double _savedLength;
    
    private int _ordinal;
    
    TermWin(SwingView view, int ordinal) {
        JPanel parent = view.getContentPane();

        _view = view;
        _lines=new LinkedList();
        _ordinal=ordinal;
        _document=new BatchDocument();
        _blank=new BatchDocument();
        createTextPane();
        _textScrollPane = new JScrollPane();
        _scroller = new TermWinViewport(_textScrollPane, _textPane, this);
        _scroller.setBackground(Color.BLACK);
        _textScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        AdjustmentListener adjustlistener = new ScrollAdjustmentListener();
        _textScrollPane.getVerticalScrollBar().addAdjustmentListener(adjustlistener);
        
        // Forwards each key pressed on the read-only pane to the edit window's text field: after
        // moving focus there it posts a synthetic KEY_PRESSED and, for keys that produce a
        // character, a KEY_TYPED on the system event queue. Control and Meta presses alone are not
        // forwarded, and the posted events carry no modifier flags.
        _textPane.addKeyListener(new KeyAdapter() {
       
            public void keyPressed(KeyEvent e) 
            {
               if (_view.getEditWin()!=null && e.getKeyCode()!=KeyEvent.VK_CONTROL && e.getKeyCode()!=KeyEvent.VK_META)
               {
                  _view.getEditWin().requestFocus();
                  KeyEvent ke=new KeyEvent(_view.getEditWin().getTextField(), KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,e.getKeyCode(),e.getKeyChar());
                  Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ke);
                  if (e.getKeyChar()!=KeyEvent.CHAR_UNDEFINED)
                  {
                     ke=new KeyEvent(_view.getEditWin().getTextField(), KeyEvent.KEY_TYPED,System.currentTimeMillis(),0,0,e.getKeyChar());
                     Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ke);
                  }
               }
            }
        });
        
        // The layout constraint strings place the pane differently for ordinal 0, ordinal 1 and
        // any other value.
        if (ordinal==0)
           parent.add(_textScrollPane, "1, 1, 1, 4");
        else if (ordinal==1)
           parent.add(_textScrollPane, "3, 2, 4, 4"); 
        else
           parent.add(_textScrollPane, "3, 1, 4, 1"); 
        _queue = new TextQueue(this);
        // The decoder registers its named styles on _document, and the style lookups during
        // insertion depend on them.
        _styleDecoder=new VTStyleDecoder(_document);
    }
    
    /**
     * Climbs parent links to the outermost container; returns null when c is null.
     */
    private Component getTopWin(Component c)
    {
       Component parent=null;
       
       while (c!=null)
       {
          parent=c;
          c=c.getParent();
       }
       return parent;
    }

    protected StyledDocument getDocument() 
    {
        
        return _document;
    }    
    
    protected Color getBackground() 
    {
        return _textPane.getBackground();
    }    

    protected void setBackground(Color c) 
    {
        _textPane.setBackground(c); 
        _scroller.setBackground(c);
    }    

    protected Font getFont() 
    {
        return _textPane.getFont();
    }    

    protected void setFont(Font f) 
    {
        _textPane.setFont(f);
    }    
    
    protected int getWidth() 
    {
        // Resets the preferred size so it is computed again before the current laid-out width is
        // read.
        _textPane.setPreferredSize(null);
        return _textPane.getWidth();
    }
    
    protected int getHeight() 
    {
        _textScrollPane.setPreferredSize(null);
        return _textScrollPane.getHeight();
    }

    
    protected int getWidthScrollbar() 
    {
        return _textScrollPane.getVerticalScrollBar().getWidth();
    }
    
    /**
     * Reports the scroll pane's minimum height as the margin value.
     */
    protected int getVerticalMargins() 
    {
        return (int)_textScrollPane.getMinimumSize().getHeight();
    }

    public void setClearSignal()
    {
       _clearsignal=true;
    }
    
    /**
     * Queues two entries: the text, then an empty string in the same style whose final constructor
     * flag is set.
     */
    public void append(String text, int styleCode) {
        append(new StyledString(text, styleCode, 0, 0, false, false));
        append(new StyledString("", styleCode, 0, 0, false, true));
    }
    
    public void append(StyledString text) 
    {
       _queue.pushText(text);
    }
        
    /**
     * Each element must be a StyledString; anything else fails the cast.
     */
    public void append(Iterator strings) 
    {
        while (strings.hasNext())
           append((StyledString)strings.next());
    }
  
    /**
     * Unlike clearDocument this goes through the pane's setText, so it acts on whichever document
     * the pane shows at that moment.
     */
    public void clear() 
    {
       _textPane.setText("");        
       _lines.clear();
    }

    public void clearDocument() 
    {
        // If the removal throws, _lines keeps its entries.
        try
        {
          _document.remove(0, _document.getLength());
          _lines.clear();        
        }
        catch(BadLocationException ble)
        {}
    }
    
    public void pushCaret() 
    {
       _textPane.setCaretPosition(_textPane.getDocument().getLength());
    }
    
    /**
     * Runs on each timer tick that finds queued text. The pane is given _blank while the strings
     * are appended, the batch is applied with one processBatchUpdates call, and then _document is
     * set on the pane again. updateScrolling records, before the pane shows the new text, whether
     * the view sat at the bottom, and afterInsert uses that record once the text is shown.
     */
    private void insertStringBatch(Enumeration strings) 
    {
       StyledString text;
        
       // A pending clear is applied before any string of this batch is inserted.
       if (_clearsignal)
       {
          _clearsignal=false;        
          clear();
       }
       _textPane.setStyledDocument(_blank);
       while (strings.hasMoreElements()) 
       {
           text=(StyledString)strings.nextElement();
           insertStyledStringNowBatchDoc(text);
       }
       try
       {
          _document.processBatchUpdates(_document.getLength());
       }
       catch(BadLocationException e)
       {}
       _scroller.updateScrolling();
       _textPane.setStyledDocument(_document);
       _scroller.afterInsert();
       // Trimming waits while the user is scrolled back, except for ordinal 2, which trims
       // regardless of scrolling because it keeps its view at the top.
       if (documentOverLength() && (!_scroller.inScroll() || _ordinal==2))
          adjustDocumentLength();
    }

    private boolean documentOverLength()
    {
       // Limit in characters; adjustDocumentLength removes a quarter of it from the front.
       if (_document.getLength()>50000)
          return true;
       else
          return false;
    }

    
    /**
     * Drops the oldest 12500 characters, then removes _lines entries from the front until their
     * lengths add up to at least that much; with lengths 5000, 6000 and 3000 the sums are 5000,
     * 11000 and 14000, so all three go. Ordinal 2 then returns to the top, the others to the end
     * of the text.
     */
    private void adjustDocumentLength()
    {
       int pos=_textPane.getCaretPosition();
       int totLen=0;
       
       try
       {
          _document.remove(0, 12500);
          // The lengths of the strings trimmed go too.
          while (totLen<12500 && !_lines.isEmpty())
             totLen+=((Integer)_lines.removeFirst()).intValue();
       }
       catch(BadLocationException e)
       {}
       pos-=totLen;
       if (_ordinal==2)
          _textPane.setCaretPosition(0);
       else
       {
          _textPane.setCaretPosition(_document.getLength());
          _scroller.scrollToBottom();
       }
    }
    
    /**
     * Inserts one string straight into _document, outside the batch path; a set _clearit empties
     * the document and _lines first, and the string's length is recorded before insertion.
     */
    private void insertStyledStringNow(StyledString str)
    {
       if (str._clearit)
       {   
          try
          {
            _document.remove(0, _document.getLength());
            _lines.clear();
          }
          catch(BadLocationException ble)
          {}
       }        
       _lines.add(new Integer(str.getText().length()));
       Style style = _document.getStyle(str.getStyleName());
       // An unknown style name falls back to "default" before the background is set on it.
       if(style == null)
          style = _document.getStyle("default");
       // The style is shared by every run that uses it, so changing its background here also
       // changes earlier text in that style.
       if (str.getBackgroundName().equals("default"))
          StyleConstants.setBackground(style, getBackground());
       else
          StyleConstants.setBackground(style, StyleConstants.getForeground(_document.getStyle(str.getBackgroundName())));
        
        try 
        {
           _document.insertString(_document.getLength(), str.getText(), style);
        } 
        catch(BadLocationException x) 
        {
            x.printStackTrace();
        }
    }
    
    /**
     * Batch counterpart of insertStyledStringNow: a set _clearit also calls clearBatchBuffer on
     * the document. The style falls back to default and takes its background from the pane, or
     * from the foreground of the named background style. A set _newline adds a line feed ahead of
     * the text.
     */
    private void insertStyledStringNowBatchDoc(StyledString str)
    {
       if (str._clearit)
       {   
          try
          {
            _document.remove(0, _document.getLength());
            _lines.clear();
            _document.clearBatchBuffer();
          }
          catch(BadLocationException ble)
          {}
       }        
       _lines.add(new Integer(str.getText().length()));
       Style style = _document.getStyle(str.getStyleName());
       if(style == null)
          style = _document.getStyle("default");
       if (str.getBackgroundName().equals("default"))
          StyleConstants.setBackground(style, getBackground());
       else
          StyleConstants.setBackground(style, StyleConstants.getForeground(_document.getStyle(str.getBackgroundName())));
       if (str._newline)
          _document.appendBatchLineFeed(style);
       _document.appendBatchString(str.getText(), style);        
    }


    /**
     * Sets the pane's font, colours and read-only state, points _document and _blank at the pane's
     * styled document, and installs TunaEditorKit so TunaFactory builds the views.
     */
    private void createTextPane() 
    {
        _textPane = new TunaTextPane(this);
        _textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
        _textPane.setBackground(Color.BLACK);
        _textPane.setForeground(Color.WHITE); 
        _textPane.setEditable(false);
        _textPane.setStyledDocument(_document); 
        _document=(BatchDocument)_textPane.getStyledDocument();
        _blank=(BatchDocument)_textPane.getStyledDocument();

        _textPane.setEditorKit(new TunaEditorKit());
    }
    
    /**
     * A scrollbar change that did not come from a batch update counts as the user scrolling: it
     * cancels the new-page padding and revalidates so the pane's preferred height drops back to
     * its content.
     */
    public class ScrollAdjustmentListener 
    implements AdjustmentListener 
    {
        public void adjustmentValueChanged(AdjustmentEvent evt) 
        {        
             if (!_scroller._updating)
             {
                 _newpagesignal=false;
                 _scroller.revalidate();
             }
        }
    }

    /* collects appended strings and inserts them as a batch on a timer */
    private class TextQueue 
    implements ActionListener {
        private Vector _batch;
        private TermWin _window;

        TextQueue(TermWin window) 
        {
            // The 10 ms repeating Swing timer fires on the event dispatch thread; it is started
            // here and never stopped in this class.
            Timer timer = new Timer(10, this);
            timer.setRepeats(true);
            _batch = new Vector(30);
            _window=window;
            timer.start();
        }

        /**
         * Synchronised with actionPerformed, so a string pushed from another thread waits while a
         * batch is inserted and is not wiped by the clear that follows the insertion.
         */
        synchronized void pushText(StyledString text) 
        {
            _batch.addElement(text);
        }

        public synchronized void actionPerformed(ActionEvent e) 
        {
            if (!_batch.isEmpty()) 
            {
                _window.insertStringBatch(_batch.elements());
                _batch.clear();
            }
        }
    }

    /**
     * Only the sign matters; zero scrolls down, like a positive value.
     */
    public void scroll(int direction)
    {
       _scroller.scroll(direction<0? -1 : +1);
    }

    /**
     * Arms the new-page padding only when the view is at the bottom, and fixes its target at the
     * height last saved by markPosition, so after the next batch that point sits at the top of the
     * viewport.
     */
    public void startNewPage()
    {
       if (!_scroller.inScroll())
          _newpagesignal=true;
       _markedLength=_savedLength;
    }

    /**
     * Records the pane's unpadded preferred height, where text appended after this point will
     * start.
     */
    public void markPosition()
    {
       _savedLength=_textPane.getPreferredSizeReal().getHeight();
    }
    
    private class TunaFactory
    implements ViewFactory {

        public TunaFactory() {

        }

        /**
         * Maps each element kind to its view; content, unnamed and unknown elements get
         * TunaLabelView, sections a vertical TunaBoxView.
         */
        public View create(Element elem) {
            String kind = elem.getName();
            if (kind != null) {
                if (kind.equals(AbstractDocument.ContentElementName)) {
                    return new TunaLabelView(elem);
                } else if (kind.equals(AbstractDocument.ParagraphElementName)) {
                    return new TunaParagraphView(elem);
                } else if (kind.equals(AbstractDocument.SectionElementName)) {
                    return new TunaBoxView(elem, View.Y_AXIS);
                } else if (kind.equals(StyleConstants.ComponentElementName)) {
                    return new ComponentView(elem);
                } else if (kind.equals(StyleConstants.IconElementName)) {
                    return new IconView(elem);
                }
            }
            // default to text display
            return new TunaLabelView(elem);
        }
    }

    private class TunaLabelView
    extends LabelView {

       public TunaLabelView(Element elem) {
           super(elem);
       }

       /**
        * Forces a line break when the text fitting in len contains the letter q, reports a bad
        * break when nothing fits, and otherwise rates spans containing whitespace higher.
        */
       public int getBreakWeightAlternate(int axis, float pos, float len) {
           checkPainter();
           int p0 = getStartOffset();
           int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
           if(p1 == p0) {
               return BadBreakWeight;
           }

           try
           {
              if (getDocument().getText(p0,p1-p0).indexOf("q")>=0)
                 return ForcedBreakWeight;
           }
           catch(BadLocationException ex)
           {}

           int p = getBreakSpotUseWhitespace(p0, p1);
           if(p != -1) {
               return ExcellentBreakWeight;
           } else {
               return GoodBreakWeight;
           }
       }

    /**
     * Cuts the horizontal fragment right after the first q that fits, or else at the fitting
     * length; with p0 = 20 and fitting text "abqcd", index is 2 and the fragment runs from 20 to
     * 23.
     */
    public View breakViewAlternate(int axis, int p0, float pos, float len) {
        if (axis == View.X_AXIS)
        {
            checkPainter();
            int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);

            try
            {
               int index=getDocument().getText(p0,p1-p0).indexOf("q");
               if (index>=0)
               {
                  return createFragment(p0, p0+index+1);
                }
            }
            catch(BadLocationException ex)
            {}
  
            return createFragment(p0, p1);

        }
        return this;
    }
    
    /**
     * Ends the fragment just after the last whitespace that fits, and returns the view itself when
     * all of it fits unbroken.
     */
    public View breakView_std(int axis, int p0, float pos, float len) {
        if (axis == View.X_AXIS) {
            checkPainter();
            int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
            int p = getBreakSpotUseWhitespace(p0, p1);
            if(p != -1) {
                p1 = p;
            }
            if ((p0 == getStartOffset()) && (p1 == getEndOffset())) {
                return this;
            }
            return createFragment(p0, p1);
        }
        return this;
    }

    /**
     * Scans backwards from p1 - 1 to p0 and returns the document offset just past the last
     * whitespace, or -1 when there is none; for p0 = 10 and text "ab cd" the space sits 2 places
     * in, giving 13.
     */
    private int getBreakSpotUseWhitespace(int p0, int p1) {
        // 1. use whitespace if available
        Segment s = getText(p0, p1);

        char ch = s.last();
        while (ch != Segment.DONE) {
            if (Character.isWhitespace(ch)) {
                return s.getIndex() - s.getBeginIndex() + 1 + p0;
            }
            ch = s.previous();
        }
        return -1;
    }
}

    private class TunaParagraphView
        extends ParagraphView {

        public TunaParagraphView(Element elem) {
            super(elem);
        }

        /**
         * Caps the width at the container's, so lines wrap at the visible width instead of growing
         * wider.
         */
        public void setSize(float width, float height) {
            if(width > getContainer().getWidth()) {
                width = getContainer().getWidth();
            }
            super.setSize(width, height);
        }
    }

    private class TunaEditorKit
    extends StyledEditorKit {
        ViewFactory defaultFactory = new TunaFactory();

        public TunaEditorKit() {
        }

        public ViewFactory getViewFactory() {
            return defaultFactory;
        }
    }

    private class TunaBoxView
        extends BoxView {

        public TunaBoxView(Element elem, int axis) {
            super(elem, axis);
        }
    }

    private class TunaTextPane
    extends JTextPane {

        private TermWin _win;
        private int _paneLength;
        
        TunaTextPane(TermWin win) {
            super();
            _win=win;
        }

        /**
         * Makes revalidation stop at the pane instead of passing on to its ancestors.
         */
        public boolean isValidateRoot() {
            return true;
        }

        /**
         * Target height for new-page mode: the marked height plus the viewport height, less the
         * pane's top margin and the scroll pane's bottom inset; marked 800, extent 300, margin 3
         * and inset 2 give 1095.
         */
        public void updatePaneLength()
        {
           
           _paneLength=(int)(_win._markedLength+_win._scroller.getExtentSize().getHeight()-_textPane.getMargin().top-_textScrollPane.getInsets().bottom);
        }
        
        /**
         * Tracking the viewport width keeps the pane as wide as the view, so text wraps and there
         * is no horizontal scrolling.
         */
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public Dimension getPreferredSize() {
            Insets i = getInsets();
            Dimension d = new Dimension();
            // Spans plus insets are summed as long and capped at Integer.MAX_VALUE before
            // narrowing to int.
            d.width = (int)Math.min((long)getUI().getRootView(this).getPreferredSpan(View.X_AXIS) + i.left + i.right, Integer.MAX_VALUE);
            d.height = (int)Math.min((long)getUI().getRootView(this).getPreferredSpan(View.Y_AXIS) + i.top + i.bottom, Integer.MAX_VALUE);
            // Pads the height up to _paneLength only while a new page is pending.
            if (_win._newpagesignal && _paneLength>d.height)
               d.height=_paneLength;
            return d;
        }
        
        /**
         * Unpadded size from the superclass, used by markPosition.
         */
        public Dimension getPreferredSizeReal()
        {
           return super.getPreferredSize();
        }

    }  

    /**
     * Records, at the first document insert of an update, whether the view was at the bottom, and
     * uses that in scrollRectToVisible and afterInsert to either follow new text or keep the
     * user's position.
     */
    private class TermWinViewport
    extends JViewport
    implements DocumentListener   
    {
       
       /**
        * _canScroll means the view was at the bottom when the current update began; _updating
        * means an update is in progress, so later inserts do not capture _canScroll again until
        * afterInsert clears it.
        */
       private boolean _canScroll;
       private boolean _updating;
       private BoundedRangeModel _scrollbar;
       private TunaTextPane _textPane;
       private TermWin _win;
       
       TermWinViewport(JScrollPane scrollpane, TunaTextPane textPane, TermWin win)
       {
          _scrollbar=scrollpane.getVerticalScrollBar().getModel();
          _textPane=textPane;
          _win=win;
          _canScroll=false;
          _updating=false;
          setView(textPane);
          scrollpane.setViewport(this);
          textPane.getDocument().addDocumentListener(this);
       }
   
       public void invalidate()
       {
          super.invalidate();
       }
       
       public void setViewSize(Dimension newSize)
       {
          super.setViewSize(newSize);
       }

       /**
        * Caret-driven scrolling is honoured only while following new text, with ordinal 2 zeroing
        * the rectangle height; otherwise it only revalidates.
        */
       public void scrollRectToVisible(Rectangle contentRect)
       {
          if (_canScroll)
          {
             if (_ordinal==2)
                contentRect.height=0;
             super.scrollRectToVisible(contentRect);
          }
          else
             revalidate();
       }
       
       /**
        * Ends an update: refreshes the new-page target, jumps to the scrollbar maximum when
        * following, pins ordinal 2 to the top, and clears _updating so the next update can capture
        * state again.
        */
       void afterInsert()
       { 
          _textPane.updatePaneLength();
          if (_canScroll)
             _scrollbar.setValue(_scrollbar.getMaximum());
          if (_ordinal==2)
          {
             Point pos=getViewPosition();

             pos.y=0;
             setViewPosition(pos);
          }
          _updating=false;
       }
       
       /**
        * True when scrolled back more than 30 pixels from the bottom; value 500, extent 300 and
        * maximum 830 give 800 >= 800, so not scrolled back. A pending new page always reports
        * false.
        */
       public boolean inScroll()
       {
          if (_win._newpagesignal)
             return false;
          int val=_scrollbar.getValue();
          int max=_scrollbar.getMaximum();
          int extent=_scrollbar.getExtent();
          
          if (val+extent>=max-30)
             return false;
          else
             return true;
       }
       
       /**
        * Moves by 95% of a block increment, so a little of the previous view stays visible,
        * clamped between the top and the last full viewport.
        */
       public void scroll(int dir)
       {
          int block=_textPane.getScrollableBlockIncrement(getViewRect(), SwingConstants.VERTICAL, dir);
          Point pos=getViewPosition();
          
          block=block*95/100;
          pos.y+=dir*block;
          if (pos.y<0)
             pos.y=0;
          else if (pos.y+getExtentSize().height>_scrollbar.getMaximum())
             pos.y=_scrollbar.getMaximum()-getExtentSize().height;
          setViewPosition(pos);
       }

       public void scrollToBottom()
       {
            Point pos=getViewPosition();
            pos.y= _scrollbar.getMaximum()-getExtentSize().height;
            setViewPosition(pos);
       }
       
       public void removeUpdate(DocumentEvent e)
       {
       }
       
       public void changedUpdate(DocumentEvent e)
       {}
       
       /**
        * Only the first insert of an update captures _canScroll; updateScrolling does the same for
        * the batch path.
        */
       public void insertUpdate(DocumentEvent e)
       {
          if (_updating)
             return;
          _canScroll= !inScroll();
          _updating=true;
       }
     
       public void updateScrolling()
       {
          if (_updating)
             return;
          _canScroll= !inScroll();
          _updating=true;
       }
    }
}
