import jDocPrt.PrintGraphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/***
  A view: a list of display elements, and the view it supplies. */
public class jDF extends jDD {
  jDoc s0;
  Vector elements = new Vector();
  /** The view supplied, or null. */
  jDF supplied;
  /** Shown. */
  boolean shown;
  /** Flags; 0x80: expensive. */
  int flags;

  public jDF(jDoc doc) {
    s0 = doc;
  }

  /** Paint the elements, then the supplied view. */
  public void paint(Graphics g, Rectangle bounds) {
    // A hidden view paints neither its elements nor its supplied view.
    if (!shown || !intersects(bounds))
      return;
    // Elements paint in list order, so boxes added later paint over the text lines. A box takes
    // the colour left by the element before it, which is black after a text line.
    for (Enumeration e = elements.elements(); e.hasMoreElements();)
      ((jDD)e.nextElement()).paint(g, bounds);
    if (supplied != null) supplied.paint(g, bounds);
  }

  /** Print the elements, then the supplied view. */
  public void print(PrintGraphics g, Rectangle bounds) {
    for (Enumeration e = elements.elements(); e.hasMoreElements();)
      ((jDD)e.nextElement()).print(g, bounds);
    if (supplied != null) supplied.print(g, bounds);
  }

  /** Move to the supplier's origin. */
  void placeIn(jDF sv) {
    setLocation(sv.x, sv.y);
  }

  /** Supply a view: shown in front, else hidden. */
  void supply(boolean bfront, boolean bback) {
    setShown(bfront);
  }

  /** Mark this and the supplied views shown or hidden. */
  void setShown(boolean b) {
    shown = b;
    // Recurses down the whole supplied chain.
    if (supplied != null) supplied.setShown(b);
  }

  /** Report scroll position: none. */
  public Dimension scrollPosition() {
    return null;
  }

  /** The text line at document point (x, y), -1 outside. */
  short lineAt(int tt, int px, int py) {
    return (short)(contains(px, py) ? (py-y)/16 : -1);
  }
}
