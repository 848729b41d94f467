/*
 * Builds the single-line command entry field of the Swing view and connects its key and action
 * listeners. Enter sends the field's text to the session and records it in a bounded history when
 * echo is on. It then clears the field or selects the text. Key presses go first to the session's
 * own bindings, then to built-in keys for history browsing, tab completion, numpad movement,
 * output scrolling and window toggles. A consume flag set in keyPressed and cleared in keyReleased
 * stops handled keys from also typing into the field. Both listeners share one history object, so
 * sending a command resets browsing to the newest entry.
 */
package torrivex.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.Singleton;
import torrivex.back.TabCompleter;

class EditWin
{
    static final int MAX_HISTORY = 15;
    
    /**
     * Keeps up to 35 past commands, oldest first, plus a list cursor for browsing; a null cursor
     * means browsing has not started since the last add.
     */
    private class EditWinHistory
    {
        private ListIterator _position = null;
        private LinkedList  _list = null;
        private static final int MAX_HISTORY = 35;
        
        public EditWinHistory ()
        {
            _position = null;
            _list = new LinkedList();
        }
        
        public void add(String command)
        {
            // At the cap the oldest entry is dropped before appending, so the list never grows
            // past 35 entries; repeated commands are all kept.
            if (this._list.size() >= MAX_HISTORY)
            {
                this._list.removeFirst();
            }
            this._list.add(command);

            // Resetting the cursor makes the next prev start again from the newest command.
            _position = null;
        }
        
        /**
         * Walks backward one entry per call and stops at the oldest. With [a, b, c], prev gives c,
         * then b, then a, then a again, because the cursor stays before a and getFirst is
         * returned. An empty history gives an empty string.
         */
        public String prev()
        {
            if (_list.size() == 0)
                return "";
            
            if (_position == null)
            {
                // The cursor starts after the last element, so the first previous() returns the
                // newest command.
                _position = _list.listIterator(_list.size());
            }
            
            if (!_position.hasPrevious())
            {
                return (String)_list.getFirst();
            }

            return (String) _position.previous();
        }
        
        /**
         * Moves toward newer entries, and gives an empty string past the newest or before any
         * prev. With [a, b, c] after prev returned b, next returns c. A second next returns an
         * empty string and leaves the cursor after c, so prev gives c again.
         */
        public String next()
        {
            if ((_position == null) || !(_position.hasNext()))
            {
                return "";
            }
            // The cursor stands before the entry shown; step over it to the newer one, and back
            // before that one.
            _position.next();
            if (!_position.hasNext())
                return "";
            String command = (String) _position.next();
            _position.previous();
            return command;
        }

    }

    /**
     * Turns key presses in the field into commands; the _consume flag carries the decision from
     * keyPressed to the keyTyped and keyReleased events of the same key.
     */
    private class EditWinKeyListener extends KeyAdapter
    {
        private EditWinHistory _history;
        private SwingView _view;
        private boolean _consume = false;
        
        EditWinKeyListener(SwingView view, EditWinHistory history)
        {
            this._view = view;
            this._history = history;
        }

        
        //OVERRIDE ---------------------------------------------------
        @Override
        public void keyPressed(KeyEvent evt)
        {
            int code = evt.getKeyCode();
            JPasswordField source = _field;
            Session ses = this._view.getSession();
            
            //Don't process at all if we haven't connected yet!
            if (ses==null)
            	return;
            
        	//Let the session handle its own key bindings first.
            if (ses.processKeyEvent(evt.getKeyCode(),evt.getModifiers()))
            {
        		evt.consume();
        		// Marking the key as consumed stops its typed character from landing in the field.
        		_consume = true;
        		return;
            }
        	
            switch (code)
            {
            // Flips the collapsed-output setting in both the session options and the shared
            // singleton so the two stay in step; the prompt line reports the toggle.
            case KeyEvent.VK_F3:
                _view.getPrompt().setText("Toggled combined main and chat windows.");
                if (Singleton.getInstance().isCollapsedOutput())
                {
                	_view.getSession().setOption("collapsedOutput", false);
                    Singleton.getInstance().setCollapsedOutput(false);
                }
                else
                {
                	_view.getSession().setOption("collapsedOutput", true);
                	Singleton.getInstance().setCollapsedOutput(true);
                }
                
                break;

            case KeyEvent.VK_F1:
            	_view.swapActiveWin();
            	break;
                
            case KeyEvent.VK_ESCAPE:                
                source.setText("");
                break;

            // Up and Down replace the whole field text with a history entry, discarding whatever
            // was typed.
            case KeyEvent.VK_UP:
                source.setText(_history.prev());
                break;
                
            case KeyEvent.VK_DOWN:
                source.setText(_history.next());
                break;
                
            case KeyEvent.VK_TAB:
                tryComplete();
                break;
              
            // With numpad bindings off the key is left unconsumed, so the digit types into the
            // field. With them on, the key sends a movement command straight to the session
            // without touching the field text. Keys 0 to 9 all follow this pattern.
            case KeyEvent.VK_NUMPAD0:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("down");
                break;
                
            case KeyEvent.VK_NUMPAD1:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("sw");
                break;
                
            case KeyEvent.VK_NUMPAD2:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("south");
                break;
                
            case KeyEvent.VK_NUMPAD3:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("se");
                break;
                                
            case KeyEvent.VK_NUMPAD4:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("west");
                break;
                
            case KeyEvent.VK_NUMPAD5:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("up");
                break;
                
            case KeyEvent.VK_NUMPAD6:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("east");
                break;
                
            case KeyEvent.VK_NUMPAD7:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("nw");
                break;
                
            case KeyEvent.VK_NUMPAD8:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("north");
                break;
                
            case KeyEvent.VK_NUMPAD9:
                if (!Singleton.getInstance().isNumpadBindingsOn())
                {
                    _consume = false;
                    return;
                }
                this._view.getSession().processUserInputNoexcept("ne");
                break;
            	
            // The page keys scroll the terminal window by -1 and +1 while focus stays in the
            // field.
            case KeyEvent.VK_PAGE_UP:
                _view.getTermWin().scroll(-1);
                break;
            case KeyEvent.VK_PAGE_DOWN:
                _view.getTermWin().scroll(1);
                break;
            // Unhandled keys clear the flag and return before consuming, so ordinary typing goes
            // through.
            default:
                _consume = false;
                return;
            }
            
            evt.consume();
            _consume = true;
        }

        @Override
        public void keyTyped(KeyEvent evt)
        {
            //Swallow the follow-up events of a key already handled in keyPressed.
            if (_consume)
                evt.consume();

        }

        @Override
        public void keyReleased(KeyEvent evt)
        {
        	//Swallow the follow-up events of a key already handled in keyPressed.
            if (_consume)
                evt.consume();

            // Resetting on every release makes each key start with a cleared flag; the early
            // return for a missing session in keyPressed leaves the flag as it was.
            _consume = false;
        }
        
        //OVERRIDE ENDS-----------------------------------------------

        
        private void tryComplete()
        {
        	// Completes the field text through a TabCompleter; empty text does nothing, and a null
        	// result leaves the text as typed.
        	String prefix = _field.getText();
            if (prefix.equals(""))
            {
            	return;
            }

            if (_tabComplete == null)
            {
                // The completer is built on first use from the current session and reused for
                // later completions.
                _tabComplete = new TabCompleter(_view.getSession());
            }

            String completed = _tabComplete.tryComplete(prefix);
            
            if (completed != null)
            {
            	_field.setText(completed);
            }
            
        }
    }

    /**
     * Runs when Enter fires the field's action, whose action command is the field's text.
     */
    private class EditWinActionListener implements ActionListener
    {
        private SwingView _view;
        private EditWinHistory  _history;
        
        
        EditWinActionListener(SwingView view, EditWinHistory history)
        {
            this._view = view;
            this._history = history;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                this._view.pushCarets();
                // Read before sending: the server's answer may turn echo back on meanwhile.
                boolean echo = this._view.isEcho();
                this._view.getSession().processUserInput(e.getActionCommand());
                // Only commands sent while echo was on go into history, so text entered with echo
                // off cannot be recalled with Up.
                if (echo)
                {
                    this._history.add(e.getActionCommand());
                }
                // With repeat-last on, the sent text stays selected, so Enter resends it and any
                // typing replaces it.
                if (!Singleton.getInstance().isRepeatLast())
                    ((JPasswordField)e.getSource()).setText("");
                else
                    ((JPasswordField)e.getSource()).selectAll();
                    
            }
            catch (BeanException x)
            {
                // On failure the text is neither recorded nor cleared, so the user can correct it
                // and send it again.
                this._view.showWarning(x.getMessage());
            }
        }
    }

    private JPasswordField _field;
    private EditWinTransferHandler _transfer;
    private Hashtable _actions;
    /**
     * The completer is created lazily by key handling; _passwordMode mirrors the echo character
     * set by the two mode methods.
     */
    private TabCompleter _tabComplete = null;
    private boolean _passwordMode = false;
    
    EditWin(SwingView view)
    {
        EditWinHistory history = new EditWinHistory();

        this._field = new JPasswordField();
        // Allows cut and copy on this password field, which JPasswordField otherwise refuses.
        this._field.putClientProperty("JPasswordField.cutCopyAllowed", true);

        // Starts with echo character 0, which shows typed text plainly, so the password field
        // behaves as a normal text field until password mode is switched on.
        passwordModeOff();
        // Emptying the forward traversal keys keeps Tab from moving focus, so Tab reaches the key
        // listener for completion.
        this._field.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        this._field.setFont(new Font("Monospaced", Font.PLAIN, 12));
        this._field.setCaretColor(Color.WHITE);
        this._field.addActionListener(new EditWinActionListener(view, history));
        this._field.addKeyListener(new EditWinKeyListener(view, history));
        this._field.setEditable(true);
        this._field.setBackground(Color.BLACK);
        this._field.setForeground(Color.WHITE);
        // Turns off newline filtering on the document, so pasted multi-line text keeps its line
        // breaks instead of having them replaced.
        this._field.getDocument().putProperty("filterNewlines", Boolean.FALSE);
        this._transfer = new EditWinTransferHandler();
        this._field.setTransferHandler(this._transfer);
        // The hint text is selected, so the first keystroke replaces it.
        this._field.setText("Type commands here.");
        this._field.selectAll();
        view.getContentPane().add(this._field, "1, 6, 4, 6");
    }

    public void requestFocus()
    {
        this._field.requestFocusInWindow();
    }

    public void selectAll()
    {
        this._field.selectAll();
    }

    //The only way to directly set the values, for encapsulation
    //    of these functions.
    public final void passwordModeOn()
    {
        // Masks each typed character with '*'.
        this._field.setEchoChar('*');
        _passwordMode = true;
    }

    public final void passwordModeOff()
    {
        // Echo character 0 turns masking off and shows the text as typed.
        this._field.setEchoChar((char)0);
        _passwordMode = false;
    }
    
    public boolean isPasswordMode()
    {
        return _passwordMode;
    }
    
    protected void setFont(Font font)
    {
        this._field.setFont(font);
    }

    protected void setBackground(Color c)
    {
        this._field.setBackground(c);
    }

    protected void setForeground(Color c)
    {
        this._field.setForeground(c);
    }
    
    public void clearText()
    {
        this._field.setText("");
    }
    
    public JTextField getTextField()
    {
    	// Returned as its superclass JTextField, which the prompt window uses as the target of
    	// re-posted key events.
    	return _field;
    }
}
