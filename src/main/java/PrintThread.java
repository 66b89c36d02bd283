import jDocPrt.PrintGraphics;
import jDocPrt.PrintJob;

import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Enumeration;

/**
  Runs printing on its own thread so the print dialog
  does not block the doc applet thread.
 */
class PrintThread extends Thread {
  jDoc doc;
  static boolean printing;
  /** Lowest PrintJob version which can be used. */
  static int mjPrintVersion = 1011;

  PrintThread(jDoc doc, boolean bDummy) {
    super();
    this.doc = doc;
  }

  /** Pop up print dialog if not already printing.  Throw if
    the print library is older than required. */
  public static void startPrinting(jDoc doc) throws Exception {
    // printing is set inside run(), so it refuses a second dialog only once a print thread is
    // running.
    if (printing) return;

    if (PrintJob.mjPrintVersion<mjPrintVersion)
      throw new Exception("jPrintOutOfDate");

    new PrintThread(doc, false).start();
  }

  /** Show the print dialog and print the document. */
  public void run() {
    printing = true;
    try {
      int nps = 1;
      jDN node = doc.documentNode;
      jDK pages = doc.pages();
      // nps is the number of page frames, or 1 when the document has no page list.
      if (pages != null) nps = pages.elements.size();

      doPrint(node, pages, nps);
    } catch (Throwable ouch) {
      System.err.println("Print setup: "+ouch+" "+ouch.getMessage());
      ouch.printStackTrace();
    }
    // Reached after failures too, since every Throwable is caught above.
    printing = false;
  }

  public void doPrint(jDN node, jDK pages, int nps) {
    PrintJob job = PrintJob.getPrintJob("jDoc Print Job", doc, node, 1, nps);
    if (job==null)
      return;

    // now the command/dialog is over

    try {
      if (job==null)
	return;

      try {
	boolean bcontinue = true;
	PrintGraphics gp = job.getGraphics(node);
	int tp = job.getToPage();
	int fp = job.getFromPage();
	// A to-page below 2 prints the current view once, without walking the frames.
	if (tp<2) {
	  doc.printView(gp);
	} else {
	  // paginated
	  if (pages!=null) {
	    int fj = pages.currentIndex;
	    Enumeration enu = pages.elements.elements();
	    int pg = 1;
	    // pg numbers every frame from 1, and np counts printed pages, so a page break comes before
	    // every printed page but the first. A false from pageBreak stops the loop. With fp=2, tp=3
	    // and five frames, frames 2 and 3 print.
	    for (int np=0; bcontinue && enu.hasMoreElements();) {
	      jDF frame = (jDF)enu.nextElement();
	      if (pg>=fp && pg<=tp) {
		if (np>0)
		  bcontinue = job.pageBreak();
		if (bcontinue) {
		  pages.setCurrentFrame(frame);

		  frame.setShown(true);
		  doc.printView(gp);
		  
		  np++;
		}
	      }
	      pg++;
	    }
	    // Restores the page that was current before printing, saved at the top of this branch.
	    pages.setCurrentIndex(fj);
	  }
	}
      } catch (Throwable ouch) {
	System.err.println("Printing: "+ouch+" "+ouch.getMessage());
	ouch.printStackTrace();
      }
      job.end();
    } catch (Throwable ouch) {
      System.err.println("DoPrint: "+ouch+" "+ouch.getMessage());
      ouch.printStackTrace();
    }
  }

  /** Read jPrintXS.txt from the code base.  Each line names a
    page followed by system property / prefix pairs; show the
    first page whose properties all match, else the error page. */
  public static void showPrintLibraryPage(jDoc doc) {
    boolean bsuccess = false;
    try {
      URL doCheckURL = new URL(doc.getCodeBase(), "jPrintXS.txt");
      StreamTokenizer st = new StreamTokenizer(doCheckURL.openStream());
      st.eolIsSignificant(true);
      st.wordChars('.', '.');
      // Digits lose number parsing and become word characters, so values such as versions read as
      // words with sval set.
      st.ordinaryChars('0', '9');
      st.wordChars('0', '9');
      
      for (int tt=st.nextToken(); tt!=st.TT_EOF; ) {
	String url = st.sval;
	tt = st.nextToken();

	boolean bgood = true;

	for (; tt!=st.TT_EOL && tt!=st.TT_EOF; ) {
	  String propName = st.sval;
	  tt = st.nextToken();
	  String propValue = st.sval;
	  String curValue = System.getProperty(propName);
	  // Values match by prefix. A property that is not set gives null here; the exception is
	  // caught below and the error page shows.
	  bgood = bgood && curValue.startsWith(propValue);
	  tt = st.nextToken();

	  // waste the rest of the line if no good
	  if (!bgood)
	    for (; tt!=st.TT_EOL && tt!=st.TT_EOF;)
	      tt = st.nextToken();
	}

	if (bgood) {
	  URL doRedirURL = new URL(doc.getCodeBase(), url);
	  doc.getAppletContext().showDocument(doRedirURL, "_top");
	  bsuccess = true;
	  break;
	} else {
	  // Step past the end of a rejected line to the next page name.
	  if (tt==st.TT_EOL) tt=st.nextToken();
	}
      }
    } catch (Exception ouch) { ouch.printStackTrace(); }
    if (!bsuccess)
      TransitionPainter.showErrorPage(doc);
  }
}
