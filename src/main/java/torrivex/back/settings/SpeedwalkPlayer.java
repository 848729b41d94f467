/*
 * Lets a speedwalk be played one direction at a time. The walk's text is decompressed into an
 * ahead buffer; each step moves one character from ahead to a back buffer, and stepping back moves
 * it the other way and returns the opposite direction. The getters compress each buffer for
 * display, and the static block registers the renderer for this field type.
 */
package torrivex.back.settings;

import torrivex.back.plugins.Speedwalker;
import torrivex.view.ConfigFieldRenderer;
import torrivex.view.SpeedwalkPlayerRenderer;

public class SpeedwalkPlayer extends ConfigField {
  private StringBuffer _ahead;
  private StringBuffer _back;
 
  private Speedwalk _walk;

  static {
    ConfigFieldRenderer.addRenderer(SpeedwalkPlayerRenderer.class);
  }

  public SpeedwalkPlayer(Speedwalk walk) {
    super("");
    _walk = walk;

    rewind();
  }

  public String getAhead() {
    return Speedwalker.compressDirs(_ahead.toString());
  }

  public String getBack() {
    return Speedwalker.compressDirs(_back.toString());
  }
  
  public void rewind() {
    _ahead = new StringBuffer(Speedwalker.decompressDirs(_walk.getText()));
    _back = new StringBuffer();
  }

  public void forward() {
    _back.append(_ahead.toString());
    _ahead.delete(0, _ahead.length());
  }

  /** @return the next direction to go, or (space) if there is none */
  public char step() {
    if (_ahead.length() == 0) return ' ';
    char dir = _ahead.charAt(0);
    _ahead.deleteCharAt(0);
    _back.append(dir);
    return dir;
  }

  /** Step backwards (ie. return the direction you should go to undo yourself)
      (space) means you can't go back anymore. */
  public char stepBack() {
    if (_back.length() == 0) return ' ';
    char dir = _back.charAt(_back.length()-1);
    _back.deleteCharAt(_back.length()-1);
    // Example: with back "nne" and ahead "w", this leaves back "nn" and ahead "ew" and returns
    // 'w', the opposite of the 'e' undone.
    _ahead.insert(0, dir);
    return reverseDirChar(dir);
  }

  /**
   * Each buffer is turned into its way back, then the buffers swap if anything was walked.
   * Example: back "nn" and ahead "ew" give ahead "ss" and back "ew"; with an empty back, only
   * ahead is reversed.
   */
  public void reverse() {
    reverseDirs(_ahead);
    if (_back.length() != 0) {
      reverseDirs(_back);
      StringBuffer tmp = _ahead;
      _ahead = _back;
      _back = tmp;
    }
  }

  /**
   * Characters other than the six directions come back unchanged.
   */
  private char reverseDirChar(char x) {
    switch (x) {
    case 'n': x = 's'; break;
    case 's': x = 'n'; break;
    case 'w': x = 'e'; break;
    case 'e': x = 'w'; break;
    case 'u': x = 'd'; break;
    case 'd': x = 'u'; break;
    }
    return x;
  }
   
  private void reverseDirs(StringBuffer dirs) {

    String input = dirs.reverse().toString();

    dirs.delete(0, dirs.length());

    for (int i=0; i<input.length(); ++i) {

      dirs.append(reverseDirChar(input.charAt(i)));
    }
  }
}
