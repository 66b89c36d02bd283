import jDocPrt.PrintGraphics;

import java.awt.Graphics;
import java.awt.Rectangle;

/***
  The pages: one frame a page, of which the current one shows. */
public class jDK extends jDF {
  /** Index of the current frame (f2). */
  int j2;

  public jDK(jDoc doc) {
    super(doc);
  }

  public void p8(Graphics g, Rectangle bounds) {
    if (j12 && intersects(bounds)) f2.p8(g, bounds);
  }

  public void e9(PrintGraphics g, Rectangle bounds) {
    f2.e9(g, bounds);
  }

  /** Make the given frame current. */
  void j10(jDF frame) {
    for (int i=0; i<w8.size(); i++)
      if (w8.elementAt(i) == frame) i10(i);
  }

  /** Make frame n current. */
  void i10(int n) {
    j2 = n;
    f2 = (jDF)w8.elementAt(n);
  }
}
