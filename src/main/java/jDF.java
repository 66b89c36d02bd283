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
  Vector w8 = new Vector();
  /** The view supplied, or null. */
  jDF f2;
  /** Shown. */
  boolean j12;
  /** Flags; 0x80: expensive. */
  int l5;

  public jDF(jDoc doc) {
    s0 = doc;
  }

  /** Paint the elements, then the supplied view. */
  public void p8(Graphics g, Rectangle bounds) {
    if (!j12 || !intersects(bounds))
      return;
    for (Enumeration e = w8.elements(); e.hasMoreElements();)
      ((jDD)e.nextElement()).p8(g, bounds);
    if (f2 != null) f2.p8(g, bounds);
  }

  /** Print the elements, then the supplied view. */
  public void e9(PrintGraphics g, Rectangle bounds) {
    for (Enumeration e = w8.elements(); e.hasMoreElements();)
      ((jDD)e.nextElement()).e9(g, bounds);
    if (f2 != null) f2.e9(g, bounds);
  }

  /** Move to the supplier's origin. */
  void d0(jDF sv) {
    setLocation(sv.x, sv.y);
  }

  /** Supply a view: shown in front, else hidden. */
  void t10(boolean bfront, boolean bback) {
    w10(bfront);
  }

  /** Mark this and the supplied views shown or hidden. */
  void w10(boolean b) {
    j12 = b;
    if (f2 != null) f2.w10(b);
  }

  /** Report scroll position: none. */
  public Dimension e8() {
    return null;
  }

  /** The text line at document point (x, y), -1 outside. */
  short s4(int tt, int op, int oq) {
    return (short)(contains(op, oq) ? (oq-y)/16 : -1);
  }
}
