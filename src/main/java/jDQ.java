import jDocPrt.PrintGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Enumeration;

/***
  This is a view supplier which does XOR highlighing. */
public class jDQ extends jDF {
  /** Our XORable underlying view. */
  jDF child;

  /** Create a new overlay view. */
  public jDQ(jDoc doc) {
    super(doc);
  }

  /** Create a XOR overlay view of the view generated
    for a given node.  The child view is marked as shown. */
  static jDF create(jDN node, int vp) throws IOException {
    jDQ view = new jDQ(node.s0);
    view.child = node.generateView(vp, view, null);
    view.child.shown = true;
    return view;
  }

  /** Paint. */
  public void paint(Graphics ogap, Rectangle bounds) {
    // for transitions:
    // draw over a cached image
    Graphics gap = ogap;
    Rectangle r = bounds.intersection(this);

    // Flag 0x80, or no s0.z7, takes the uncached path below.
    boolean bexpensive = (flags&0x80)!=0;
    jDoc doc = s0;
    if (!bexpensive && s0.z7 != null) {

      // split into cache-sized tiles
      if (r.width>cacheWidth || r.height>cacheHeight) {
	// Regions larger than the cache are split into 256x256 tiles, each clipped and painted
	// recursively. A 600x300 region gives 3x2 tiles.
	for (int x=(r.width-1)/cacheWidth; x>=0; x--)
	  for (int y=(r.height-1)/cacheHeight; y>=0; y--) {
	    Rectangle r2 = new Rectangle(r.x+x*cacheWidth, r.y+y*cacheHeight, cacheWidth, cacheHeight);
	    Graphics g2 = ogap.create();
	    g2.clipRect(r2.x, r2.y, r2.width, r2.height);

	    paint(g2, r2);
	  }
	return;
      }
      // cacheReady is set first, so a null image from createImage is not retried.
      if (!cacheReady) {
	cacheReady = true;
	cacheImage = s0.createImage(cacheWidth, cacheHeight);
      }
      if (cacheImage != null) {
	gap = cacheImage.getGraphics();
	// Maps the region's corner to the cache image origin.
	gap.translate(-r.x, -r.y);

	// paint the cached document image at the scroll position
	int sx[] = { 0, 0 };
	Dimension s = s0.rootView.scrollPosition();
	if (s != null) {
	  sx[0] = s.width; sx[1] = s.height;
	}
	gap.drawImage(s0.z7, sx[0], sx[1], doc);
      }

      // invoke child & text rendering to cache
      super.paint(gap, bounds);

      if (cacheImage!=null) {
	// XOR any overlapping elements' images
	ogap.setColor(Color.white);
	ogap.setXORMode(Color.black);
	ogap.drawImage(cacheImage, r.x, r.y, doc);
	ogap.setPaintMode();

	// paint child
	child.paint(ogap, bounds);

	// erase overlap from background
	ogap.setColor(Color.white);
	ogap.setXORMode(Color.black);
	ogap.drawImage(cacheImage, r.x, r.y, doc);
	ogap.setPaintMode();
      }
    } else {
      gap.setColor(Color.white);
      gap.setXORMode(Color.black);
      super.paint(gap, bounds);
      gap.setPaintMode();

      // paint child
      child.paint(gap, bounds);

      // kill overlap
      gap.setColor(Color.white);
      gap.setXORMode(Color.black);
      super.paint(gap, bounds);
      gap.setPaintMode();
    }
  }

  public void print(PrintGraphics g, Rectangle bounds) {
    g.beginPath();
    // The child's outline becomes the clip path for printing the elements.
    child.print(g, child);
    g.selectClipPath();
    for (Enumeration e = elements.elements(); e.hasMoreElements();)
      ((jDD)e.nextElement()).print(g, bounds);
    g.resetDeviceClip();
  }

  /**
   * These are shared by every instance, so all overlays draw through one 256x256 image.
   */
  static boolean cacheReady;
  static Image cacheImage;
  static final int cacheWidth = 256, cacheHeight = 256;
}
