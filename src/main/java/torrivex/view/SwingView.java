/*
 * Implements the Swing front end of a View: it builds a TableLayout content pane, creates three
 * terminal windows, an edit line and a prompt, creates the Session bound to this view, and routes
 * styled text from the session to a window chosen by each string's window code. rigidifycolumn
 * sizes the layout on the event thread from the width of "W" in the main font, and shrinks the
 * font of the third terminal window until about 62 columns and 25 lines fit. _win's document holds
 * the named styles that copyStylesToAllWins copies to the other text windows. Frame-dependent
 * calls do nothing, or use no owner, until setFrame supplies a frame.
 */
package torrivex.view;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import torrivex.back.Session;
import torrivex.back.SgrSequence;
import torrivex.back.SgrString;
import torrivex.back.Singleton;
import torrivex.back.settings.NeedConfigException;
import torrivex.back.settings.SelectionManager;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.Settings;
import torrivex.ctrl.Controller;

public class SwingView implements View
{
    private Session _session;
    private TermWin _win;
    private TermWin _win2;
    private TermWin _win3;
    private EditWin _edit;
    public PromptWin _prompt;
    private SwingMenu _menu=null;
    private boolean _doecho=true;
    private JPanel _contentPane;
    private JFrame _frame=null;
    /**
     * Holds one of the CODE_ values below; nothing shown here reads or changes it.
     */
    private int _currentwin=CODE_TERMWIN;
    private Font _font;
    /**
     * Font of _win3, derived from _font and recomputed in rigidifycolumn; it equals _font when no
     * shrinking is needed.
     */
    private Font _auxfont;
    private TableLayout _layout;
    /**
     * Selects which window getTermWin returns; swapActiveWin only ever sets CODE_TERMWIN or
     * CODE_TERM2WIN.
     */
    private int _swapper=CODE_TERMWIN;

    /**
     * Window codes, compared with StyledString._window in append and with _swapper in getTermWin.
     */
    public static final int CODE_TERMWIN =0;
    public static final int CODE_PROMPTWIN =1;
    public static final int CODE_TERM2WIN =2;
    public static final int CODE_TERM3WIN =3;

    public static final int EDGE_BUFFER=2;

    public SwingView()
    {
        // Registers this view with Controller before any windows or the Session exist.
        Controller.setDefaultView(this);

            //main font
            _font = new Font("Monospaced", Font.PLAIN, 12);
            _auxfont=_font;

        _contentPane=new JPanel(new BorderLayout());

        // The first array gives column sizes and the second gives row sizes; rigidifycolumn later
        // overwrites column 1 and rows 1, 3, 4, 5 and 6.
        double [][] tablesize = {{0.0, 5.0, 0.0, 0.0, TableLayout.FILL, 0.0},
                {0.0, 5.0, 0.0, 5.0, TableLayout.FILL, 5.0, 5.0}};
            _layout = new TableLayout(tablesize);
            _contentPane.setLayout(_layout);

            _win = new TermWin(this, CODE_TERMWIN);

            _win2=new TermWin(this, CODE_PROMPTWIN);

            _win3 = new TermWin(this, 2);

            _edit = new EditWin(this);
            _edit.requestFocus();

            _prompt = new PromptWin(this);


            _session = new Session(this);

            // builds the dialogs once in the background so later openings are faster
            Thread dlgThread = new Thread()
                    {
                        public void run()
                        {
                            prebuildDialogs(_session);
                        }
                    };
            try {
                // Startup settings load before the prebuild thread starts, so that thread reads
                // the loaded settings; a NeedConfigException is ignored and the view is still
                // built.
                _session.getSettingManager().loadStartupSettings(_session, true);
            } catch (NeedConfigException nce) {}


            // The prebuild runs at minimum priority so it competes as little as possible with
            // startup work.
            dlgThread.setPriority(Thread.MIN_PRIORITY);
            dlgThread.start();
    }

    public JPanel getContentPane()
    {
        return _contentPane;
    }

    public void rigidifycolumn()
    {
        Runnable layoutPass=new Runnable() { public void run() {

            int i=0;
            Graphics graphics=_contentPane.getGraphics();
            // A content pane that is not shown yet has no graphics; it is laid out once shown.
            if (graphics==null)
                return;
            // The width of "W" serves as the character cell width for every column computation
            // below.
            double width = graphics.getFontMetrics(_font).stringWidth("W");
            double height = graphics.getFontMetrics(_font).getHeight();

            // The chat row is one line taller than the configured chat height, measured in
            // main-font line heights.
            double chatHeight=height*(1+Singleton.getInstance().getChatHeight());

            //first solve for rows/columns with set dimensions

            //RIGID
            _layout.setColumn(1, width*82+_win.getWidthScrollbar());
            _layout.setRow(3, chatHeight);

            //FLEXIBLE
            _layout.setRow(1, -1);
            _layout.setRow(4,0);
            _layout.setRow(5,height*1.5);
            _layout.setRow(6,height*1.5);
            // This first pass gives the components real sizes, so the _win3.getWidth and getHeight
            // values read below reflect the new rigid sizes.
            _layout.layoutContainer(_contentPane);
            _contentPane.revalidate();
            _contentPane.paintImmediately(_contentPane.getBounds());

            //automatic aux shrinking
            _auxfont=_font;
            // Scales the font so 62 "W" cells fit the width of _win3, e.g. size 12, "W" width 7
            // and _win3 width 350 give 12*350/(7*62) = 9.67, truncated to 9.
            int auxfontsize=(int)((_font.getSize()*_win3.getWidth())/(width*(32+30)));
            if (auxfontsize<_font.getSize()) {

                _auxfont=_font.deriveFont((float)auxfontsize);
                _win3.setFont(_auxfont);
                // Integer truncation and metrics can still overshoot, so this loop shrinks further
                // while the 62-cell width is too wide; the counter i is shared with the height
                // loop, so both loops together make at most five retries.
                while ((graphics.getFontMetrics(_auxfont).stringWidth("W")*(32+30)>_win3.getWidth())&&i<5) {
                    // Each retry shrinks the last size by a tenth.
                    _auxfont=_font.deriveFont(_auxfont.getSize2D()*.9f);
                    _win3.setFont(_auxfont);
                    i++;
                }
            }

            height = graphics.getFontMetrics(_auxfont).getHeight();
            // Same scaling for 25 lines of height, e.g. size 9, line height 12 and _win3 height
            // 250 give 9*250/(12*25) = 7.5, truncated to 7.
            auxfontsize=(int)((_auxfont.getSize()*_win3.getHeight())/(height*25));
            if (auxfontsize<_auxfont.getSize()) {

                _auxfont=_font.deriveFont((float)auxfontsize);
                _win3.setFont(_auxfont);
                while ((graphics.getFontMetrics(_auxfont).getHeight()*25>_win3.getHeight())&&i<5) {
                    _auxfont=_font.deriveFont(_auxfont.getSize2D()*.9f);
                    _win3.setFont(_auxfont);
                    i++;
                }
            }
            _win3.setFont(_auxfont);
            height = graphics.getFontMetrics(_auxfont).getHeight();
            // The graphics object is released only after its last metrics call, just below.
            graphics.dispose();
            // Row 1 becomes exactly 25 lines of the aux font, and row 4 then takes the remaining
            // space in the second pass.
            _layout.setRow(1, 25*height);

            _layout.setRow(4,-1);
            _layout.layoutContainer(_contentPane);
            _contentPane.revalidate();
            _contentPane.paintImmediately(_contentPane.getBounds());

            // Styles are copied after the aux font is final, because copyStylesToAllWins sets
            // _win3's style sizes from its current font.
            copyStylesToAllWins();
            _edit.requestFocus();

            if (_session.isConnected()) {
                // When connected, the layout change is followed by this command sent through the
                // session, which runs it as user input.
                _session.processUserInputNoexcept("codclient refresh");
            }

        } };

        // invokeAndWait throws if called from the event thread itself, so on that thread the pass
        // runs directly; elsewhere the caller blocks until it finishes, and any failure is printed
        // and swallowed.
        if( SwingUtilities.isEventDispatchThread())
            layoutPass.run();
        else
        {
            try {
            SwingUtilities.invokeAndWait(layoutPass);
            } catch (Exception x) {x.printStackTrace();};
        }
    }

    public void doNothing()
    {}

    /**
     * The menu is created on first call and reused after that.
     */
    public JMenuBar getMenuBar()
    {
        if (_menu==null)
            _menu = new SwingMenu(_session);
        return _menu.getMenuBar();
    }

    protected SwingMenu getMenu()
    {
        return _menu;
    }

    public Session getSession()
    {
        return _session;
    }

    public PromptWin getPrompt()
    {
        return _prompt;
    }

    public void markPosition()
    {
        _win.markPosition();
    }

    public void setAllBackgrounds(Color c)
    {
        _win.setBackground(c);
        _win2.setBackground(c);
        _win3.setBackground(c);
        _prompt.setBackground(c);
        _edit.setBackground(c);
    }

    public void copyStylesToAllWins()
    {
        // _win's document is the master copy of these named styles; "default" comes first because
        // the edit line's colour is read from index 0.
        String []styleNames= {"default", "bolddefault", "black", "red", "green", "brown", "blue", "magenta", "cyan", "white",
                "boldblack","boldred", "boldgreen", "boldbrown", "boldblue","boldmagenta", "boldcyan", "boldwhite", "localecho",
                "message", "warning"};
        Style st;
        for (int i=0; i<styleNames.length; i++)
        {
            // Each style is removed first so that a repeated call replaces it; addStyle then makes
            // a child style that inherits its attributes from _win's style of the same name.
            _prompt.getDocument().removeStyle(styleNames[i]);
            _win2.getDocument().removeStyle(styleNames[i]);
            _win3.getDocument().removeStyle(styleNames[i]);
            _prompt.getDocument().addStyle(styleNames[i], _win.getDocument().getStyle(styleNames[i]));
            _win2.getDocument().addStyle(styleNames[i], _win.getDocument().getStyle(styleNames[i]));
            st=_win3.getDocument().addStyle(styleNames[i], _win.getDocument().getStyle(styleNames[i]));
            // Only _win3's copies override the font size, so its text follows the shrunk aux font.
            StyleConstants.setFontSize(st, _win3.getFont().getSize());
        }

        _edit.setForeground(StyleConstants.getForeground(_win.getDocument().getStyle(styleNames[0])));
    }

    public void clearAllWins()
    {
        _win.clear();
        _win2.clear();
    }

    public TermWin getTermWin()
    {
        switch (_swapper) {
            case CODE_TERM2WIN:
                return _win2;
            case CODE_TERM3WIN:
                return _win3;
            default:
                return _win;
        }
    }

    public void swapActiveWin()
    {
        // Toggles between the first and second terminal windows; any other value of _swapper is
        // left unchanged.
        switch (_swapper) {
            case CODE_TERMWIN:
                _swapper=CODE_TERM2WIN;
                break;
            case CODE_TERM2WIN:
                _swapper=CODE_TERMWIN;
                break;
            default:;
        }
    }

    protected EditWin getEditWin()
    {
        return _edit;
    }

    public void showText(SgrString text)
    {
        sequenceProcessing(text);
        append(text);
    }

    public void append(SgrString text)
    {
        // Strings are decoded with _win's style decoder, and the Singleton's current window is
        // passed along as the window for these strings.
        append(StyledString.getStyledStrings(text, _win._styleDecoder,
            Singleton.getInstance().getCurrentWin(), this));
    }

    public void append(String text, int styleCode)
    {
        // Window code 0 sends this text to _win.
        append(new StyledString(text, styleCode, 0, 0, false, false));
    }


    public void append(StyledString text)
    {
        // Codes 1, 2 and 3 select the prompt, _win2 and _win3; any other code, including 0, falls
        // through to _win.
        if (text._window==CODE_PROMPTWIN)
        {
            _prompt.appendText(text);
        }
        else if (text._window==CODE_TERM2WIN)
            _win2.append(text);
        else if (text._window==CODE_TERM3WIN)
            _win3.append(text);
        else
            _win.append(text);
    }

    public void append(Iterator strings)
    {
        // Each element must be a StyledString, or the cast throws.
        while (strings.hasNext())
            append((StyledString) strings.next());
    }

    public void showEcho(String text)
    {
        if (_doecho) _win.append(text+"\n", VTStyleDecoder.STYLE_LOCALECHO);
    }

    public boolean isEcho()
    {
        return _doecho;
    }

    public void showMessage(String msg)
    {
        _prompt.setText(msg);
    }

    public void showWarning(String msg)
    {
        _win.append(msg+"\n", VTStyleDecoder.STYLE_WARNING);
    }

    public void showDebug(String msg)
    {
        System.out.println("Debug: "+msg);
    }

    public void setTitle(String title)
    {
       // Does nothing until setFrame has been called, or after close.
       if (_frame!=null) _frame.setTitle("Project Tuna - "+title);
    }

    public void clearTertiary()
    {
        _win3.clearDocument();
    }

    public void scrollPrimary()
    {
        if (Singleton.getInstance().isJustifyRDescs())
            _win.startNewPage();
    }

    public void pushCarets()
    {
        _win.pushCaret();
        _win2.pushCaret();
    }

    public void setDoEcho(boolean echo)
    {
        // Turning echo off switches the edit line to password mode; turning it on clears the
        // prompt message and either discards the text typed in password mode or focuses and
        // selects the existing text for reuse.
        _doecho=echo;
        if (_doecho) {
            showMessage("");
            // Password mode is checked before passwordModeOff below, because that call would reset
            // it.
            if (_edit.isPasswordMode())
                _edit.clearText();
            else {
                _edit.requestFocus();
                _edit.selectAll();
            }
            _edit.passwordModeOff();
        }
        else
            _edit.passwordModeOn();
    }

    public void setFrame(JFrame frame)
    {
        _frame=frame;
    }

    protected JFrame getFrame()
    {
        return _frame;
    }

    public void close()
    {
        if (_frame!=null)
        {
            _frame.dispose();
            // Clearing the reference makes later close, setTitle and setWindowPosition calls
            // no-ops.
            _frame=null;
        }
    }

    public boolean fillConfigurator(SettingConfigurator config, String title)
    {
        ConfigPanel configPanel=new ConfigPanel(config);
        JPanel panel=configPanel.render(this);
        int result = JOptionPane.showConfirmDialog(_frame, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Only an explicit Cancel returns false; any other result, including closing the dialog,
        // reaches getConfig and returns true.
        if (result==JOptionPane.CANCEL_OPTION)
            return false;
        configPanel.getConfig();
        _edit.requestFocus();
        return true;
    }

    public boolean fillConfiguratorMinimal()
    {
        JPanel panel=new JPanel();
        JOptionPane pane=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);
        pane.createDialog(_frame, "");
        return true;
    }

    public void configSettings(Settings settings)
    {
        SettingsConfig settingsConfig=new SettingsConfig(settings, this);
        JDialog dialog=new JDialog(_frame, "Setting Configuration");
        dialog.getContentPane().add("Center", settingsConfig.render());
        dialog.pack();
        dialog.setSize(dialog.getPreferredSize());
        dialog.setLocation(200,200);
        dialog.setModal(true);
        // The dialog is modal, so this call blocks until the user closes it.
        dialog.setVisible(true);
    }

    public void configSelection(SelectionManager manager, String title)
    {
        JDialog dialog=new JDialog(_frame, title, true);
        new SelectionConfigDialog(manager, this).render(dialog);
        dialog.pack();
        dialog.setSize(dialog.getPreferredSize());
        dialog.setLocation(200,200);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Renders both configuration dialogs once and discards them; any exception is swallowed so a
     * failure here cannot affect startup.
     */
    private void prebuildDialogs(Session ses)
    {
        try {
            Settings settings=ses.getSettingManager().getSettings();
            SettingsConfig settingsConfig=new SettingsConfig(settings, this);
            JDialog dialog=new JDialog(_frame, "Setting Configuration");
            dialog.getContentPane().add("Center", settingsConfig.render());
            dialog.dispose();
            dialog=new JDialog(_frame, "", true);
            new SelectionConfigDialog(ses.getSettingManager(), this).render(dialog);
            dialog.pack();
            dialog.dispose();
        } catch (Exception x) {};

    }

    public JDialog openDialog(String title)
    {
      // Dialogs are non-modal unless requested; the caller must add content and show them.
      return openDialog(title,false);
    }

    public JDialog openDialog(String title, boolean modal)
    {
        JDialog dialog=new JDialog(_frame, title, modal);
        dialog.setLocation(200,200);
        return dialog;
    }

    /**
     * _win3 is left out here; its font is derived from the new _font on the next rigidifycolumn.
     */
    public void setFont(Font font)
    {
        _win.setFont(font);
        _win2.setFont(font);
        _prompt.setFont(font);
        _font=font;
        _edit.setFont(font);
    }

    public void setWindowPosition(Point location, Dimension size)
    {
        if (_frame!=null)
        {
            _frame.setLocation(location);
            _frame.setSize(size);
            _frame.validate();
        }
    }

    //logs the position of each sequence; the returned iterator is always empty
    public Iterator sequenceProcessing(SgrString input)
    {
        Iterator sequences=input.getSequences();
        LinkedList styled=new LinkedList();
        SgrSequence seq;
        while (sequences.hasNext())
        {
            seq=(SgrSequence)sequences.next();
            seq.getCodes();

            // Each position is logged at debug level 9.
            Controller.debug(9,"LATER"+Integer.toString(seq.getPos()));
        }

        return styled.iterator();
    }

}
