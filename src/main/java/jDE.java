import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Scrollbar;

/***
  This is a view supplier which puts scroll bars around another view.
 */
public class jDE extends jDF {
  int scrollX, scrollY;
  int viewWidth, viewHeight;
  Scrollbar horizontalBar, verticalBar;

  /** Make a new scroll view. */
  public jDE(jDoc doc, int w, int h) {
    super(doc); viewHeight = h; viewWidth = w;
    scrollX=0; scrollY=0;
  }

  /** Create a scroll view suppliing the given display view.
    That is, put scroll bars around the given view. */
  static jDF create(jDoc doc, jDF view) {
    Dimension size = doc.size();
    jDE sv = new jDE(doc, size.width, size.height);
    // The scroll view takes the supplied view's full size, while viewWidth and viewHeight hold the
    // panel size. Bars appear where the content is larger.
    sv.reshape(0, 0, view.width, view.height);
    sv.supplied = view;
    view.placeIn(sv);
    return sv;
  }

  /** Synchronize a single <code>jDE</code> view object
    with the <code>jDoc</code> browser panel.  This is
    needed when the panel size changes, since either
    scroll bar may go away. */
  static void sync(jDF view) {
    if (!(view instanceof jDE))
      return;

    jDE sv = (jDE)view;
    jDoc doc = sv.s0;
    Dimension s = doc.size();
    // Relayout happens only when the panel size differs from the last layout.
    if (doc.layoutSize.width != s.width || doc.layoutSize.height != s.height) {
      doc.layoutSize = s;
      // Restore the full panel size before relayout, since creating each bar subtracts 16 pixels.
      sv.viewWidth = s.width; sv.viewHeight = s.height;
      sv.removeBars();
      sv.i2();
      if (doc.z7 != null) {
	doc.z7.flush();
	doc.z7 = null;
      }
    }
  }

  /** Supply a view. */
  void supply(boolean bfront, boolean bback) {
    if (bfront) i2();
    else {
      // A back view keeps its bars but hides them.
      if (horizontalBar != null) horizontalBar.hide();
      if (verticalBar != null) verticalBar.hide();
    }
    super.supply(bfront, bback);
  }

  /** Make a horizontal scroll bar present. */
  void ensureHorizontalBar() {
    if (horizontalBar == null && viewWidth<width) {
      horizontalBar = createBar(Scrollbar.HORIZONTAL);

      // Remove space for bar from vertical calculation.
      viewHeight -= 16;
    }
  }

  /** Make a vertical scroll bar present. */
  void ensureVerticalBar() {
    if (verticalBar == null && viewHeight<height) {
      verticalBar = createBar(Scrollbar.VERTICAL);

      viewWidth -= 16;

      // this may cause horizontal bar to appear
      ensureHorizontalBar();
    }
  }

  /** Remove any existing scroll bars (but not their size
    influence on viewWidth/viewHeight). */
  void removeBars() {
    if (verticalBar != null) {
      s0.remove(verticalBar);
      verticalBar = null;
    }
    if (horizontalBar != null) {
      s0.remove(horizontalBar);
      horizontalBar = null;
    }
  }

  /** Layout scroll bars as appropriate
    to the view size and model size. */
  public void i2() {
    // Horizontal comes first: a new horizontal bar shrinks viewHeight before the vertical check.
    ensureHorizontalBar();
    ensureVerticalBar();

    scrollX = layoutBar(horizontalBar, x, y+viewHeight, viewWidth, 16, scrollX, viewWidth, width-viewWidth);
    scrollY = layoutBar(verticalBar, x+viewWidth, y, 16, viewHeight, scrollY, viewHeight, height-viewHeight);
  }

  int layoutBar(Scrollbar bar, int barx, int bary,
  	int barw, int barh, int value, int window, int spm)
  { if (bar == null) return 0;
    // spm is the scroll range, and content smaller than the view gives 0. value is pulled back if
    // the range shrank. Content of 800 in a 600 view gives values 0..200 with a maximum of 800.
    spm = Math.max(0, spm);
    value = Math.min(value, spm);
    bar.reshape(barx, bary, barw, barh);
    bar.setValues(value, window, 0, spm+window);
    bar.setBlockIncrement(window/2);
    // A window under 20 pixels gives a unit increment of 0.
    bar.setUnitIncrement(window/20);
    bar.show();
    return value;
  }

  Scrollbar createBar(int vh) {
    Scrollbar bar = new Scrollbar(vh);
    s0.addBar(bar, this);
    if (!bar.isDisplayable()) bar.addNotify();
    return bar;
  }

  /** Intercept & handle Scroll* events. */
  public void handleScroll(Event evt) {
    int value, window;
    value = ((Scrollbar)evt.target).getValue();
    window = ((Scrollbar)evt.target).getVisible();
    switch (evt.id) {
      // Line steps move a tenth of the view and page steps nine tenths: 40 and 360 for a 400-pixel
      // view.
      case Event.SCROLL_LINE_UP: value -= window/10; break;
      case Event.SCROLL_LINE_DOWN: value += window/10; break;
      case Event.SCROLL_PAGE_UP: value -= window*9/10; break;
      case Event.SCROLL_PAGE_DOWN: value += window*9/10; break;
      case Event.SCROLL_ABSOLUTE: value=((Number)evt.arg).intValue(); break;
      default: return;
    }
    if (evt.target == horizontalBar) {
      value = Math.max(0, Math.min(value, width-viewWidth));
      scrollX = value;
    }
    if (evt.target == verticalBar) {
      value = Math.max(0, Math.min(value, height-viewHeight));
      scrollY = value;
    }
    ((Scrollbar)evt.target).setValue(value);
    s0.repaint(new Rectangle(x, y, viewWidth, viewHeight));
  }

  /** Paint the scrolled contents. */
  public void paint(Graphics g, Rectangle bounds) {
    if (!intersects(bounds) || !shown)
      return;
    if (horizontalBar != null || verticalBar != null) {
      g = g.create();
      g.translate(-scrollX, -scrollY);
      Rectangle sub = new Rectangle(x+scrollX, y+scrollY, viewWidth, viewHeight);
      g.clipRect(sub.x, sub.y, sub.width, sub.height);
      super.paint(g, sub);
    } else {
      super.paint(g, bounds);
    }
  }

  /** Report scroll position. */
  public Dimension scrollPosition() {
    return new Dimension(scrollX, scrollY);
  }

  short lineAt(int tt, int px, int py) {
    // Converts a panel point to content coordinates.
    return super.lineAt(tt, px+scrollX, py+scrollY);
  }
}
