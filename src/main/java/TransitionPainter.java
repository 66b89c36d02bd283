/*
 * Animates a wipe that reveals an image over a rectangle split into a grid of cells. The
 * constructor decodes a bit-packed options word into per-axis directions and flip and shift flags.
 * play paces frames against the clock, calls drawFrame for each frame it does not skip, and
 * finally draws the whole image. drawFrame clips each cell to its revealed part and draws the
 * image through that clip. dirX and dirY are flipped in place per cell or row, so their values
 * carry over into later frames.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

/*
  * Plays a tiled wipe transition that reveals an image.
 */
class TransitionPainter {
  jDoc doc;
  int frames;
  int frameDelay;
  int cols, rows;
  boolean flipXEachRow, flipXEachCell, flipYEachRow, flipYEachCell;
  boolean shiftX;
  boolean shiftY;
  int dirX, dirY;
  
  // parameters for the actual transition
  java.awt.Image image;
  Rectangle bounds;
  boolean reverse;
  int stepX, stepY;

  TransitionPainter(jDoc doc, int frames, int tt, int cols, int rows, int options) {
    this.doc = doc;
    this.frames = frames;
    // Milliseconds per frame, treating tt as tenths of a second, e.g. tt=10 and frames=20 gives
    // 50; frames must be nonzero.
    frameDelay = tt*100/frames;
    this.cols = cols;
    this.rows = rows;
    // Two bits minus one: 0 gives -1, 1 gives 0 (no wipe on that axis), 2 gives +1.
    dirX = (options&0x03)-1;
    dirY = ((options>>2)&0x03)-1;
    flipXEachRow = (options&0x10)!=0;
    flipXEachCell = (options&0x20)!=0;
    flipYEachRow = (options&0x40)!=0;
    flipYEachCell = (options&0x80)!=0;
    shiftX = (options&0x100)!=0;
    shiftY = (options&0x200)!=0;
  }

  public void play(Graphics g, jDF base, boolean reverse, Image image) {
    this.image = image;
    this.bounds = base;
    this.reverse = reverse;

    // Ceiling division, e.g. width 100 and cols 3 give 34.
    stepX = (bounds.width+cols-1)/cols;
    stepY = (bounds.height+rows-1)/rows;

    // Caps frames at the cell size so each frame advances at least one pixel; the cap persists for
    // later plays.
    if (dirX!=0 && frames>stepX) frames=stepX;
    if (dirY!=0 && frames>stepY) frames=stepY;

    // number of frames that may be skipped in a row when running late
    int q = frames>4 ? (frames+3)/4-1 : 0;
    int dq = q;

    // Animate!
    // pace animation at normal frame delay
    long msLate = 0;
    long tSched = System.currentTimeMillis()+frameDelay;
    for (int i=1; i<frames; i++) {
      // Draws when on schedule or once dq skips have run out; otherwise it skips this frame.
      if (tSched > System.currentTimeMillis() || dq==0) {
	if (msLate > 0)
	  try { Thread.sleep(msLate); }
	  catch (Exception ouch) {
	    g.drawImage(this.image, 0, 0, doc);
	    return;
	  }
	dq=q;
	drawFrame(g, i);
      } else {
	dq--;
      }
      msLate = tSched - System.currentTimeMillis();
      tSched += frameDelay;
    }
    g.drawImage(this.image, 0, 0, doc);
  }

  void drawFrame(Graphics g, int i) {
    for (int xi=0; xi<cols; xi++) {
      // kx shrinks to 0 going forward, e.g. stepX 34, frames 20, i 5 gives 25.
      int x1p = xi*bounds.width/cols,
	  x2p = (xi+1)*bounds.width/cols,
	  kx = (reverse?i:frames-i) * stepX/frames;

      for (int yi=0; yi<rows; yi++) {
	int offX = (shiftX && !reverse) ? -dirX*kx : 0;
	int x1 = x1p, x2 = x2p, x1p2 = x2, x2p2 = x2;
	if (dirX>0) {
	  x2 -= kx;
	  x1p2 = x2;
	} else
	if (dirX<0) {
	  x1p2 = x1;
	  x1 += kx;
	  x2p2 = x1;
	}
	int y1p = yi*bounds.height/rows,
	    y2p = (yi+1)*bounds.height/rows,
	    ky = (reverse?i:frames-i)*stepY/frames;
	int offY = (shiftY && !reverse) ? -dirY*ky : 0;
	int y1 = y1p, y2 = y2p, y1p2 = y2, y2p2 = y2;
	if (dirY>0) {
	  y2 -= ky;
	  y1p2 = y2;
	} else
	if (dirY<0) {
	  y1p2 = y1;
	  y1 += ky;
	  y2p2 = y1;
	}

	// A fresh Graphics per cell keeps clips from accumulating.
	Graphics g2 = g.create();
	if (reverse) {
	  if (x1p2!=x2p2 && y1p2!=y2p2) { // draw the strip revealed along x
	    g2.clipRect(x1p2+bounds.x, y1+bounds.y, x2p2-x1p2, y2-y1);
	    g2.drawImage(image, offX, offY, doc);
	    g2 = g.create();
	  }
	  if (y1p2!=y2p2) {
	    x1=x1p;
	    x2=x2p;
	    y1=y1p2;
	    y2=y2p2;
	  } else {
	    x1=x1p2;
	    x2=x2p2;
	    y1=y1p;
	    y2=y2p;
	  }
	}

	g2.clipRect(x1+bounds.x, y1+bounds.y, x2-x1, y2-y1);
	g2.drawImage(image, offX, offY, doc);

	if (flipXEachCell) dirX = -dirX;
	if (flipYEachCell) dirY = -dirY;
      }
      
      if (flipXEachRow) dirX = -dirX;
      if (flipYEachRow) dirY = -dirY;
    }
  }

  /** The 'err' parameter may name a custom error page;
      it defaults to err.htm.
  */
  static void showErrorPage(jDoc doc) {
    try {
      String urlTo = doc.getParameter("err");
      if (urlTo == null) urlTo = "err.htm";
      URL doErrURL = new URL(doc.getCodeBase(), urlTo);
      doc.getAppletContext().showDocument(doErrURL, "_self");
    } catch (Exception ouch) {};
    return;
  }
}
