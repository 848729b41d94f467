/*
 * Builds a modal dialog for editing terminal text styles and applies a StyleConfigList to the
 * view. render lays out a top row of buttons, one button per decoder style name, and a Close / Use
 * defaults row. Each button opens a chooser, and its result is written into the list element, the
 * document style and the button together. applyStyleList carries the list to the display:
 * per-element colors and fonts, then background, saved window geometry, and copying the styles to
 * all windows. The document is taken from the view's term window once, at construction, and is
 * shared by the dialog methods.
 */
package torrivex.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import torrivex.back.settings.ConfigColor;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.StyleConfigList;
import torrivex.back.settings.StyleElement;

public class StyleConfigDialog
{

    private StyledDocument _document; //!< The document to be configured
    private StyleConfigList _list; //!< The list of styles to configure
    private SwingView _view; //!< The parent view
    private LinkedList _styleButtons; //!< The buttons of the configurable styles.
    /**
     * Constructor of the class
     * @param the_list The style list to configure
     * @param the_view The view class
     */
    public StyleConfigDialog(StyleConfigList the_list, SwingView the_view)
    {
        super();
        // The document is captured once here; render and the chooser handlers edit this one, while
        // applyStyleList looks the document up again from the view each time.
        _document=the_view.getTermWin().getDocument();
        _list=the_list;
        _view=the_view;
    }
    public void applyStyleList()
    {
        for (int i=0;i<_list.getSize();i++)
        {
            try
            {
                // An entry that is not a StyleElement throws ClassCastException and is skipped by
                // the empty catch, so one odd entry does not stop the rest of the list.
                StyleElement elem=(StyleElement)_list.getElementAt(i);
                Style st=_view.getTermWin().getDocument().getStyle(elem.getName());
                // A null color or font in the element leaves that attribute of the style as it is.
                if(elem.getColor() != null)
                {
                    StyleConstants.setForeground(st, elem.getColor());
                }
                if(elem.getFont() != null)
                {
                    setStyleFont(st,elem);
                }
            } catch (ClassCastException x)
            {}

        }
        if (_list.getBgColor() != null)
        {
            _view.setAllBackgrounds(_list.getBgColor());
        }
        // Geometry is restored only when both location and size are present; saveWindowPosition
        // sets them together.
        if ( (_list.getWinLocation() != null) &&
            (_list.getWinSize() != null))
        {
            _view.setWindowPosition(_list.getWinLocation(),
                _list.getWinSize());
        }
        // Edits made on this document reach the other windows only through this copy;
        // rigidifycolumn runs only on the Swing event thread, so a call from any other thread
        // skips it.
        _view.copyStylesToAllWins();
        if (SwingUtilities.isEventDispatchThread())
            _view.rigidifycolumn();
    }
    private void setStyleFont(Style st, StyleElement elem)
    {
            // The default style's font also becomes the view's font. For every style only family,
            // bold and size are copied, so italic in the chosen font does not reach the style.
            if (elem.getName().equals(VTStyleDecoder.styleNames[VTStyleDecoder.STYLE_DEFAULT]))
            {
                if (elem.getFont() != null)
                    _view.setFont(elem.getFont());
            }
            StyleConstants.setFontFamily(st,
                elem.getFont().getFamily());
            StyleConstants.setBold(st,
                elem.getFont().isBold());
            StyleConstants.setFontSize(st,
                elem.getFont().getSize());
    }
    /**
     * Render the dialog
     * @param dlg The dialog
     */
    public void render(JDialog dlg)
    {
        JButton button;
        GridBagConstraints c;
        // The default style's font and color seed the top buttons so they preview the current
        // default look; the font button's font is later the chooser's start value and the value
        // the result is compared with.
        Font useFont=_document.getFont(_document.getStyle(
            VTStyleDecoder.styleNames[VTStyleDecoder.STYLE_DEFAULT]));
        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout);
        c = new GridBagConstraints();
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        button = new JButton("Set Background");
        button.setForeground(
            _document.getForeground(
                _document.getStyle(VTStyleDecoder.styleNames[VTStyleDecoder.STYLE_DEFAULT])));
        button.setBackground(_view.getTermWin().getBackground());
        layout.setConstraints(button, c);
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showBackgroundConfigDialog((JButton)e.getSource());
                }
            });
        panel.add(button);
        button = new JButton("Set Font (slow)");
        c.gridwidth = 1;
        button.setFont(useFont);
        layout.setConstraints(button, c);
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showDefaultFontConfigDialog((JButton)e.getSource());
                }
            });
        panel.add(button);

        button = new JButton("Save window");
        button.setToolTipText("Save the window position and location");
        // REMAINDER ends the first row after the three top buttons.
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        layout.setConstraints(button, c);

        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    saveWindowPosition();
                }
            });
        panel.add(button);
        // The style buttons are kept so a background change can recolor them; the list is rebuilt
        // on each render.
        _styleButtons = new LinkedList();
        // Counting from 1 makes every fourth name end a row: with 10 names, i=4 and i=8 get
        // REMAINDER, giving rows of 4, 4 and 2. Names are read at i-1.
        for (int i = 1; i <= VTStyleDecoder.styleNames.length; i++)
        {
            if (i % 4 == 0)
                c.gridwidth = GridBagConstraints.REMAINDER; //end row
            else
                c.gridwidth = 1;
            _styleButtons.add(addStyleButton(panel, layout, c,
                VTStyleDecoder.styleNames[i - 1]));
        }
        dlg.getContentPane().add("Center", panel);
        dlg.getContentPane().add("South", makeButtonPanel(dlg));
        dlg.pack();
        dlg.setSize(dlg.getPreferredSize());
        // Modality is set before setVisible, so setVisible blocks the caller until Close disposes
        // the dialog.
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    /**
     * Saves the window position and size into the style list
     *
     */
    private void saveWindowPosition()
    {
        // Geometry is only recorded in the list here; it takes effect when applyStyleList next
        // runs.
        JFrame frame=_view.getFrame();
        if (frame==null)
            _view.showWarning("There is no window.");
        else
            {
                _list.setWinLocation(frame.getLocation());
                _list.setWinSize(frame.getSize());
            }
    }
    private JPanel makeButtonPanel(JDialog dlg)
    {
        JPanel panel;
        panel = new JPanel();
        JButton button = new JButton("Close");
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                { dlg.dispose(); }
            });
        panel.add(button);

        button = new JButton("Use defaults");
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The decoder instance is not kept; only its construction on the document is
                    // used. The list is then reset, and its background and the styles are pushed
                    // to the view.
                    new VTStyleDecoder(_document);
                    _list.resetStyles();
                    _view.setAllBackgrounds(_list.getBgColor());
                    _view.copyStylesToAllWins();
                }
            });
            panel.add(button);
        return panel;
    }
    private JButton addStyleButton(JPanel panel, GridBagLayout layout,
                                   GridBagConstraints c,
                                   String styleName)
    {
        Style style = _document.getStyle(styleName);
        // Declared final so the anonymous listener can capture it and recolor this same button.
        final JButton button = new JButton(styleName);
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                { showStyleConfigDialog(button, styleName); }
            });
        button.setBackground(_view.getTermWin().getBackground());
        button.setForeground(_document.getForeground(style));
        button.setToolTipText("Configure the style " + styleName);
        layout.setConstraints(button, c);
        panel.add(button);
        return button;
    }
    private void showStyleConfigDialog(JButton button, String styleName)
    {
        Style st = _document.getStyle(styleName);
        if (st==null)
        {
            // A missing style is created as a child of the default style, so it resolves unset
            // attributes from the default until changed.
            st=_document.addStyle(styleName,_document.getStyle(VTStyleDecoder.styleNames[VTStyleDecoder.STYLE_DEFAULT]));
        }
        StyleElement elem;
        // Without a matching list element nothing is changed, because the new color could not be
        // kept in the list.
        if ( (elem = (StyleElement) _list.getElement(styleName)) == null)
            return;
        Color c = _document.getForeground(st);
        Color newColor = configColor("Select text color for " + styleName, c);
        if (newColor != null)
        {
            // A cancelled choice (null) or the same color changes nothing; otherwise the element,
            // the button and the document style are updated together so they stay in step.
            if (!newColor.equals(c))
            {
                elem.setColor(newColor);
                button.setForeground(newColor);
                StyleConstants.setForeground(st, newColor);
            }
        }
    }
    /**
     * Show the font setting dialog (i.e. the default font)
     * @param button The default style button
     */
    private void showDefaultFontConfigDialog(final JButton button)
    {
        String styleName = VTStyleDecoder.styleNames[VTStyleDecoder.STYLE_DEFAULT];
        Style st = _document.getStyle(styleName);
        if (st==null)
        {
            st=_document.addStyle(styleName,_document.getStyle(VTStyleDecoder.styleNames[VTStyleDecoder.STYLE_DEFAULT]));
        }
        StyleElement elem;
        if ( (elem = (StyleElement) _list.getElement(styleName)) == null)
            return;
        Font nf = JFontChooser.showDialog(_view.getFrame(),
                                          "Set default font",
                                          "|\\\n\r|*\\\n\r|..\\\n\r|Am \\\n\r|I a \\\n\r|tri- \\\n\r|angle?\\\n\r|_______\\\n\r",
                                          button.getFont());
        // The button's font stands for the current default font, so cancelling or picking the same
        // font does nothing.
        if (nf != null && !nf.equals(button.getFont()) )
        {
            elem.setFont(nf);
            // Each element gets the same font, so one choice sets the font of every style;
            // applyStyleList then pushes them to the document, and the button font is updated so
            // the next comparison uses the new font.
            for (int i=0;i<_list.getSize();i++)
            {
                StyleElement elem2=((StyleElement)_list.getElementAt(i));
                elem2.setFont(elem.getFont());
            }
            setStyleFont(st,elem);
            applyStyleList();
            button.setFont(nf);
        }
    }

    private void showBackgroundConfigDialog(JButton button)
    {
        Color c = configColor("Set Background Color", _list.getBgColor());
        // A null background in the list counts as changed, so the first non-null choice is
        // applied.
        if ((c != null) &&
            (_list.getBgColor() == null ||
             (!_list.getBgColor().equals(c))))
        {
            _list.setBgColor(c);
            _view.setAllBackgrounds(c);
            button.setBackground(c);
            // Each style button is recolored so its background matches the new window background.
            for (Iterator iter = _styleButtons.iterator();
                 iter.hasNext(); )
            {
                JButton b = (JButton) iter.next();
                b.setBackground(c);
            }
        }
    }
    private Color configColor(String title, Color current)
    {
        SettingConfigurator config = new SettingConfigurator();
        config.addField(new ConfigColor(title, current));
        // fillConfigurator shows the single field under the title. On false, null is returned,
        // which both callers treat as no change; index 0 is the only field added above.
        if (_view.fillConfigurator(config, title))
        {
            return ( (ConfigColor) config.getConfigFields()[0]).getColor();

        }
        else
            return null;

    }
}
