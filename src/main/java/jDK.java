import jDocPrt.PrintGraphics;

import java.awt.Graphics;
import java.awt.Rectangle;

/***
  The pages: one frame a page, of which the current one shows. */
public class jDK extends jDF {
  /** Index of the current frame (supplied). */
  int currentIndex;

  public jDK(jDoc doc) {
    super(doc);
  }

  public void paint(Graphics g, Rectangle bounds) {
    // Only the current frame paints. supplied stays null until setCurrentIndex runs, and paint or
    // print would throw before that.
    if (shown && intersects(bounds)) supplied.paint(g, bounds);
  }

  public void print(PrintGraphics g, Rectangle bounds) {
    supplied.print(g, bounds);
  }

  /** Make the given frame current. */
  void setCurrentFrame(jDF frame) {
    // A frame not in the list leaves the current index unchanged.
    for (int i=0; i<elements.size(); i++)
      if (elements.elementAt(i) == frame) setCurrentIndex(i);
  }

  /** Make frame n current. */
  void setCurrentIndex(int n) {
    currentIndex = n;
    // elementAt throws for n out of range, so callers check the range first.
    supplied = (jDF)elements.elementAt(n);
  }
}
