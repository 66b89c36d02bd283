/*
 * An applet that shows the plain-text document named by the "src" parameter, resolved against the
 * code base, page by page. init builds the views through jDN and wraps them in jDE when they
 * outgrow the applet; start then marks them shown, since a view that is not shown paints nothing.
 * Events route by kind: scroll-bar events go to jDE, mouse clicks toggle a highlight box on a line
 * of the current page, PgUp and PgDn turn pages, and 'p' prints. pages() finds the jDK whether or
 * not it is wrapped.
 */
import jDocPrt.PrintGraphics;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.net.URL;
import java.util.StringTokenizer;

/***
  The applet: shows a plain-text document page by page. */
public class jDoc extends Applet {
  /** The document node. */
  jDN documentNode;
  /** The root view. */
  jDF rootView;
  /** The size the views were laid out for. */
  Dimension layoutSize;
  /** The offscreen image of a page turn. */
  Image z7;
  TransitionPainter transition;

  public void init() {
    setLayout(null);
    // Read before the views are built, since generateView lays them out to this width.
    layoutSize = size();
    try {
      documentNode = new jDN(this, new URL(getCodeBase(), getParameter("src")), null);
      rootView = documentNode.generateView(layoutSize.width, null, null);
      // A document wider or taller than the applet gets the jDE wrapper.
      if (rootView.width > layoutSize.width || rootView.height > layoutSize.height)
	rootView = jDE.create(this, rootView);
    } catch (Exception ouch) {
      // If generateView throws, rootView stays null, and paint and handleEvent then fall back to
      // doing nothing special.
      TransitionPainter.showErrorPage(this);
    }
    String p = getParameter("transition");
    if (p != null) {
      StringTokenizer st = new StringTokenizer(p, ",");
      int a[] = new int[5];
      // Exactly five comma-separated integers are read, surrounding spaces trimmed, such as
      // "4,1,2,2,6".
      for (int i=0; i<5; i++) a[i] = Integer.parseInt(st.nextToken().trim());
      transition = new TransitionPainter(this, a[0], a[1], a[2], a[3], a[4]);
    }
  }

  public void start() {
    if (rootView != null) rootView.supply(true, false);
  }

  public void paint(Graphics g) {
    if (rootView == null) return;
    jDE.sync(rootView);
    // The root view doubles as the bounds, so elements outside it are skipped.
    rootView.paint(g, rootView);
  }

  public boolean handleEvent(Event evt) {
    if (rootView == null) return super.handleEvent(evt);
    if (evt.target instanceof Scrollbar) {
      ((jDE)rootView).handleScroll(evt);
      return true;
    }
    jDK pages = pages();
    switch (evt.id) {
    case Event.MOUSE_DOWN:
      requestFocus();
      int line = rootView.lineAt(0, evt.x, evt.y);
      if (line >= 0) {
	jDD box = new jDD(pages.x, pages.y+line*16, pages.width, 16, null);
	if (!pages.supplied.elements.removeElement(box)) pages.supplied.elements.addElement(box);
	repaint();
      }
      return true;
    case Event.KEY_ACTION:
      // Out-of-range targets are dropped in turnPage, so PgUp on the first page does nothing.
      if (evt.key == Event.PGDN) turnPage(pages.currentIndex+1);
      if (evt.key == Event.PGUP) turnPage(pages.currentIndex-1);
      return true;
    case Event.KEY_PRESS:
      if (evt.key == 'p')
	try {
	  PrintThread.startPrinting(this);
	} catch (Exception ouch) {
	  // Any failure to start printing sends the browser to a page about the print library instead.
	  PrintThread.showPrintLibraryPage(this);
	}
      return true;
    }
    return super.handleEvent(evt);
  }

  /** Make page n current and shown, through the transition if any. */
  void turnPage(int n) {
    jDK pages = pages();
    if (n < 0 || n >= pages.elements.size())
      return;
    boolean reverse = n < pages.currentIndex;
    pages.setCurrentIndex(n);
    // Newly current pages must be marked shown, or jDF.paint returns before drawing them.
    pages.supplied.setShown(true);
    if (transition != null) {
      Dimension s = size();
      Image image = createImage(s.width, s.height);
      // The new page is rendered offscreen first, and the image is passed to the transition along
      // with the direction of travel.
      rootView.paint(image.getGraphics(), rootView);
      z7 = image;
      transition.play(getGraphics(), rootView, reverse, z7);
      // The image is released once played; the repaint below then draws the page normally.
      z7.flush();
      z7 = null;
    }
    repaint();
  }

  /** The pages, inside the scroll view where wrapped. */
  jDK pages() {
    return (jDK)(rootView instanceof jDE ? rootView.supplied : rootView);
  }

  /** Print the root view. */
  void printView(PrintGraphics gp) {
    rootView.print(gp, rootView);
  }

  /** Repaint a rectangle. */
  void repaint(Rectangle r) {
    repaint(r.x, r.y, r.width, r.height);
  }

  /** Add a component, a scroll bar, for a view. */
  void addBar(Component c, jDF view) {
    add(c);
  }
}
