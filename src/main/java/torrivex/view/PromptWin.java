/*
 * Shows status and prompt text in a read-only styled text pane. Any thread can queue styled
 * strings, and a repeating Swing timer drains the queue every 100 ms. Each batch is inserted into
 * the pane's document, and a string may ask for the document to be cleared first. Key presses on
 * the pane move focus to the edit window and are re-posted there, so typing ends up in the command
 * field. A VTStyleDecoder is built over the same document.
 */
package torrivex.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

import torrivex.back.TabCompleter;

public class PromptWin
{
    static final int MAX_HISTORY = 15;

    /**
     * A bounded command history like the edit window's, except that add ignores a command equal to
     * the newest entry and next returns the element after the cursor directly. With [a, b, c],
     * prev gives c then b, and next then gives b again, because the cursor sits just before b.
     */
    private class PromptWinHistory
    {
        private ListIterator _position = null;
        private LinkedList  _list = null;
        private static final int MAX_HISTORY = 35;
        
        public PromptWinHistory()
        {
            _position = null;
            _list = new LinkedList();
        }
        
        public void add(String command)
        {
            if (this._list.size()>0)
                if (this._list.getLast().equals(command))
                    return;
            
            if (this._list.size() >= MAX_HISTORY)
            {
                this._list.removeFirst();
            }
            this._list.add(command);
            _position = null;
        }
        
        public String prev()
        {
            if (_list.size() == 0)
                return "";
            
            if (_position == null)
            {
                _position = _list.listIterator(_list.size());
            }
            if (!_position.hasPrevious())
            {
                return (String)_list.getFirst();
            }
            return (String) _position.previous();
        }
        
        public String next()
        {
            if ((_position == null) || !(_position.hasNext()))
            {
                return "";
            }
            return (String) _position.next();
        }

    }

    /**
     * Collects styled strings and flushes them to the pane from a repeating 100 ms
     * javax.swing.Timer, whose callbacks run on the event dispatch thread; the timer starts in the
     * constructor.
     */
    private class TextQueue implements ActionListener
	{
		private PromptWin _prompt;
		private Vector _batch;
		
		TextQueue(PromptWin window)
		{
			Timer timer = new Timer(100, this);
			timer.setRepeats(true);
			_batch = new Vector(30);
			_prompt = window;
			timer.start();
		}
		
		//Called whenever text should be pushed, from any thread; both methods lock the queue, so
		//text pushed while a batch is inserted waits for the next tick instead of being cleared.
		synchronized void pushText(StyledString text)
		{
			_batch.addElement(text);
		}
		
		//called by the timer.
		@Override
		public synchronized void actionPerformed(ActionEvent e)
		{
			if (!_batch.isEmpty())
			{
				_prompt.insertStringBatch(_batch.elements());
				_batch.clear();
			}
		}
	}
	
    private JTextPane _prompt;
    private TabCompleter _tabComplete = null;
    private StyledDocument _document;
    
    public VTStyleDecoder _styleDecoder;

    public TextQueue _queue;
    
    //A direct reference to the Document. Allows for more advanced operations.
    protected StyledDocument getDocument()
    {
    	return _document;
    }
    
    //Inserts one styled string into the document; called while draining the queue.
    private void insertStyledStringNow(StyledString str)
    {
    	// A string flagged _clearit wipes the whole document before its own text is appended, so
    	// only it and the strings after it in the batch remain.
    	if (str._clearit)
    	{
	     	try
	     	{
	     		_document.remove(0,_document.getLength());
	     	} catch (BadLocationException ble)
	     	{
	     		ble.printStackTrace();
	     	}    	
    	}
		
    	// An unknown style name falls back to the document's "default" style.
    	Style style = _document.getStyle(str.getStyleName());
        if (style==null)
              style = _document.getStyle("default");
              
        try { _document.insertString(_document.getLength(), str.getText(), style); }
          catch (BadLocationException x) {x.printStackTrace();}
    }
    
    private void insertStringBatch(Enumeration strings)
    {
    	//Show a blank document while the batch is inserted into the real one,
    	//   then put the real document back.
    	StyledDocument temp = new DefaultStyledDocument();
    	
        // While the temporary document is shown, inserts into _document are not drawn one by one;
        // putting _document back afterwards shows the whole batch at once.
        _prompt.setDocument(temp);
        
        while (strings.hasMoreElements())
        {
        	//Add the string.
        	StyledString text = (StyledString)strings.nextElement();        
        	this.insertStyledStringNow(text);
        }
        _prompt.setDocument(_document);
    }
    
    
    
    PromptWin(SwingView view)
    {
        JPanel parent = view.getContentPane();
        
        this._prompt = new JTextPane();
        this._prompt.setFont(new Font("Monospaced", Font.PLAIN, 12));
        this._prompt.setEditable(false);
        this._prompt.setBackground(Color.BLACK);
        this._prompt.setForeground(Color.WHITE);
        this._prompt.addKeyListener(new KeyAdapter()
        {
        	@Override
        	public void keyPressed(KeyEvent e)
        	{
        		//Generate a new, equivalent keyboard event for the edit window
                if (view.getEditWin()!=null)
                {
                	// Ctrl or Meta pressed alone is not forwarded and leaves focus on the pane.
                	if ((e.getKeyCode() != KeyEvent.VK_CONTROL) && (e.getKeyCode() != KeyEvent.VK_META))
                	{
                		view.getEditWin().requestFocus();
                        // The re-posted events carry no modifiers, so a held Shift or Ctrl is not
                        // passed on. The typed event uses key code 0, the undefined code that
                        // typed events carry.
                        KeyEvent ke = new KeyEvent(view.getEditWin().getTextField(),
                        		KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, e.getKeyCode(), e.getKeyChar());
                        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ke);
                        KeyEvent ke2 = new KeyEvent(view.getEditWin().getTextField(),
                        		KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, 0, e.getKeyChar());
                        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ke2);
                	}
                }
        	}
        });
        
        _document = this._prompt.getStyledDocument();
        _styleDecoder = new VTStyleDecoder(_document);

        // The queue's timer starts here, so flushing begins as soon as the window exists.
        _queue = new TextQueue(this);
        parent.add(this._prompt, "1, 5, 4, 5");
    }

    /**
     * Follows parent links upward and returns the outermost ancestor, or null when c is null.
     */
    private Component getTopWin(Component c)
    {
        Component parent = null;

        for (; c != null; c = c.getParent())
        {
            parent = c;
        }

        return parent;
    }


    public void setText(String thetext)
    {
        this._prompt.setText(thetext);
    }
    
    protected void setFont(Font font)
    {
        this._prompt.setFont(font);
    }

    protected void setBackground(Color c)
    {
        this._prompt.setBackground(c);
    }

    /**
     * Returns at once; the text appears at the next timer tick.
     */
    public void appendText(StyledString text)
    {
    	//Queue the text.
    	_queue.pushText(text);

    }

    public void  appendPlainText(String thetext)
    {
        // Unlike appendText, this runs at once and rebuilds the content from plain text, so
        // earlier styling is not kept.
        _prompt.setText(_prompt.getText() + thetext);
    }

    public void clearText()
    {
        // Clears at once without touching the queue, so text already queued is still inserted on
        // the next tick.
        _prompt.setText("");
    }
}
