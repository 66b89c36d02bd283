import jDocPrt.PrintGraphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/***
  A display element: a line of text, or a box where its text is null. */
public class jDD extends Rectangle {
  String text;

  jDD() {
  }

  jDD(int x, int y, int w, int h, String text) {
    super(x, y, w, h);
    this.text = text;
  }

  /** Paint: a text line opaque, a box in the current colour. */
  public void paint(Graphics g, Rectangle bounds) {
    // Elements outside the clip bounds paint nothing.
    if (!intersects(bounds))
      return;
    if (text != null) {
      // The white fill covers anything painted before it, so a text line stays opaque. The
      // baseline sits 12 pixels down the 16-pixel line.
      g.setColor(Color.white);
      g.fillRect(x, y, width, height);
      g.setColor(Color.black);
      g.drawString(text, x+2, y+12);
    } else
      g.fillRect(x, y, width, height);
  }

  /** Print. */
  public void print(PrintGraphics g, Rectangle bounds) {
    // Unlike paint, bounds is not checked, so every element prints.
    if (text != null) g.drawString(text, x+2, y+12);
    else g.fillRect(x, y, width, height);
  }
}
