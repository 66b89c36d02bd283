/*
 * Builds the view tree for a document. A node without a URL lays out its own lines as 16-pixel
 * text elements in one plain view. A node with a URL reads the text, splits it into pages at form
 * feeds and turns each page into a URL-less node handed to jDQ.create. The resulting page views go
 * into a jDK, all sized alike, with the first page made current.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

/***
  A document node: the document's URL, or a page's lines. */
public class jDN {
  jDoc s0;
  URL url;
  Vector lines;

  jDN(jDoc doc, URL url, Vector lines) {
    s0 = doc; this.url = url; this.lines = lines;
  }

  /** Generate the view, vp pixels wide, placed in its supplier sv. */
  jDF generateView(int vp, jDF sv, Object x) throws IOException {
    jDF view;
    if (url == null) {
      view = new jDF(s0);
      for (int i=0; i<lines.size(); i++)
	view.elements.addElement(new jDD(0, i*16, vp, 16, (String)lines.elementAt(i)));
      view.setSize(vp, lines.size()*16);
    } else {
      BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
      Vector pages = new Vector();
      Vector page = new Vector();
      // The first page exists before any line is read, so empty input still yields one empty page.
      pages.addElement(page);
      for (String s; (s = in.readLine()) != null; ) {
	// A leading form feed opens a new page and is stripped, the rest of the line becoming that
	// page's first line: "a", "\fb" gives pages [a] and [b].
	if (s.startsWith("\f")) {
	  page = new Vector();
	  pages.addElement(page);
	  s = s.substring(1);
	}
	page.addElement(s);
      }
      in.close();
      jDK k = new jDK(s0);
      view = k;
      for (int i=0; i<pages.size(); i++) {
	page = (Vector)pages.elementAt(i);
	k.elements.addElement(jDQ.create(new jDN(s0, null, page), vp));
	// The height grows to the tallest page: pages of 3 and 5 lines give 80 pixels.
	k.setSize(vp, Math.max(k.height, page.size()*16));
      }
      for (int i=0; i<pages.size(); i++)
	((jDF)k.elements.elementAt(i)).setSize(k.getSize());
      k.setCurrentIndex(0);
    }
    // Only a view with a supplier is moved; the root keeps its origin.
    if (sv != null) view.placeIn(sv);
    return view;
  }
}
