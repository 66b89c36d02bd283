/*
 * Runs a real jDoc inside an AWT Frame, with one dynamic proxy acting as both its AppletStub and
 * AppletContext. The proxy serves the site directory as code base, supplies parameters from
 * name/value pairs and records each showDocument call in shown. Events, init, start and paint all
 * run on the event dispatch thread through invokeAndWait. Pixels of the painted image are compared
 * against a line drawn the way a text element paints. Print output is captured from standard
 * output. The scroll-bar test moves the real pointer with Robot, so it needs a screen.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** Drives a real jDoc in a Frame as the host does, with site/ as its code base. */
public class JDocTest {
  /**
   * File.toURI ends a URI in a slash when the directory exists, so names such as "doc.txt" resolve
   * inside it.
   */
  static final String SITE = new File("site").toURI().toString();
  /**
   * Each entry is "url target", the two arguments of showDocument.
   */
  List<String> shown = new ArrayList<>();
  Frame frame;
  /**
   * Only the last test replaces this with a temporary directory.
   */
  String site = SITE;

  @After
  public void close() {
    if (frame != null) frame.dispose();
  }

  /** A 400x300 applet with the given parameters, shown, initialised and started. */
  jDoc open(String... params) throws Exception {
    URL base = new URL(site);
    Map<String, String> map = new HashMap<>();
    // Parameters come in name/value pairs; a null value, as for a missing transition, makes
    // getParameter return null.
    for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
    jDoc doc = new jDoc();
    // Both interfaces share one proxy, so getAppletContext returns the proxy itself. isActive is
    // answered explicitly because a boolean return cannot be null.
    doc.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, m, a) -> {
          switch (m.getName()) {
            case "getCodeBase": case "getDocumentBase": return base;
            case "getParameter": return map.get(a[0]);
            case "getAppletContext": return proxy;
            case "showDocument": shown.add(a[0] + " " + a[1]); return null;
            case "isActive": return true;
            default: return null;
          }
        }));
    frame = new Frame("jDoc");
    frame.setLayout(null);
    frame.add(doc);
    frame.setSize(500, 400);
    frame.setVisible(true);
    // The applet gets its 400x300 size inside the frame's insets before init, because init reads
    // size() as the layout size.
    doc.setBounds(frame.getInsets().left, frame.getInsets().top, 400, 300);
    EventQueue.invokeAndWait(() -> { doc.init(); doc.start(); });
    return doc;
  }

  void send(jDoc doc, Object target, int id, int x, int y, int key) throws Exception {
    // The event carries a time and modifiers of 0, and the key, when given, as its key field.
    EventQueue.invokeAndWait(() -> doc.handleEvent(new Event(target, 0, id, x, y, key, 0)));
  }

  BufferedImage paint(jDoc doc) throws Exception {
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> doc.paint(image.getGraphics()));
    return image;
  }

  /** The first line of the view is painted as this text, black on white. */
  void assertShows(jDoc doc, String text) throws Exception {
    // The reference line repeats jDD.paint for a text element: white fill, black text at (2, 12).
    // Only columns 0 to 383 and rows 0 to 15 are compared.
    BufferedImage image = paint(doc), line = new BufferedImage(400, 16, BufferedImage.TYPE_INT_RGB);
    Graphics g = line.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 400, 16);
    g.setColor(Color.black);
    g.drawString(text, 2, 12);
    for (int x = 0; x < 384; x++)
      for (int y = 0; y < 16; y++)
        assertEquals(text, line.getRGB(x, y), image.getRGB(x, y));
  }

  boolean highlighted(jDoc doc, int y) throws Exception {
    // getRGB returns the alpha byte too, so masking with 0xffffff leaves 0 only for black. Column
    // 380 lies right of short text, so black there means a box.
    return (paint(doc).getRGB(380, y) & 0xffffff) == 0;
  }

  @Test
  public void showsTheFirstPage() throws Exception {
    assertShows(open("src", "doc.txt"), "Page one");
  }

  void click(Robot robot, int x, int y) {
    robot.mouseMove(x, y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
  }

  @Test
  public void scrollBarsScrollTheTallPageAndFollowTheSize() throws Exception {
    jDoc doc = open("src", "doc.txt");
    jDE view = (jDE) doc.rootView;
    Robot robot = new Robot();
    robot.setAutoDelay(100);
    robot.waitForIdle();
    Point at = doc.getLocationOnScreen();
    Rectangle bar = view.verticalBar.getBounds();
    // Start the pointer 8 pixels into the bar, 24 pixels down from its top.
    int x = at.x + bar.x + 8, top = at.y + bar.y, bottom = top + bar.height;
    robot.mouseMove(x, top + 24);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    // Dragging in 10-pixel steps to 20 pixels past the bar's end should scroll to the last
    // position, the view height less the visible height.
    for (int y = top + 24; y < bottom + 20; y += 10) robot.mouseMove(x, y);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
    int end = view.height - view.viewHeight;
    assertEquals(end, view.scrollPosition().height);
    // Clicks at 8 and then 24 pixels below the top of the bar must each move the position back
    // from the end.
    click(robot, x, top + 8);
    int line = view.scrollPosition().height;
    assertTrue(line < end);
    click(robot, x, top + 24);
    assertTrue(view.scrollPosition().height < line);

    EventQueue.invokeAndWait(() -> doc.setSize(300, 200));
    paint(doc);
    // After shrinking to 300x200, the bar must follow to x 284 with height 184 once painted.
    assertEquals(new Rectangle(284, 0, 16, 184), view.verticalBar.getBounds());
  }

  @Test
  public void showsTheErrorPageWhenTheDocumentCannotBeRead() throws Exception {
    open("src", "missing.txt");
    close();
    // Without "err" the error page is err.htm; with it, the named page is used; both open in
    // _self.
    open("src", "missing.txt", "err", "sorry.htm");
    assertEquals(Arrays.asList(SITE + "err.htm _self", SITE + "sorry.htm _self"), shown);
  }

  @Test
  public void clicksToggleAHighlightOnTheLineUnderThePointer() throws Exception {
    jDoc doc = open("src", "doc.txt");
    send(doc, doc, Event.MOUSE_DOWN, 50, 40, 0);
    assertTrue(highlighted(doc, 40));
    assertFalse(highlighted(doc, 24));
    send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGDN);
    assertFalse(highlighted(doc, 40));
    send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGUP);
    assertTrue(highlighted(doc, 40));
    send(doc, doc, Event.MOUSE_DOWN, 50, 40, 0);
    assertFalse(highlighted(doc, 40));

    // After one line of scrolling, the same click must highlight at y 50 and not at y 34.
    send(doc, ((jDE) doc.rootView).verticalBar, Event.SCROLL_LINE_DOWN, 0, 0, 0);
    send(doc, doc, Event.MOUSE_DOWN, 50, 40, 0);
    assertTrue(highlighted(doc, 50));
    assertFalse(highlighted(doc, 34));
  }

  @Test
  public void pageKeysTurnPagesWithinTheDocument() throws Exception {
    // Each case runs once without a transition and once with one.
    for (String transition : new String[] {null, "4,1,2,2,6"}) {
      jDoc doc = open("src", "doc.txt", "transition", transition);
      send(doc, doc, Event.MOUSE_DOWN, 50, 40, 0);
      send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGUP);
      assertShows(doc, "Page one");
      send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGDN);
      assertShows(doc, "Page two");
      // A second PgDn past page three leaves page three showing, and two PgUp steps return to page
      // one with its earlier highlight intact.
      send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGDN);
      send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGDN);
      assertShows(doc, "Page three");
      send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGUP);
      send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGUP);
      assertShows(doc, "Page one");
      assertTrue(highlighted(doc, 40));
      close();
    }
  }

  @Test
  public void printsEachPageWithItsHighlightsAndKeepsTheCurrentPage() throws Exception {
    jDoc doc = open("src", "doc.txt");
    send(doc, doc, Event.MOUSE_DOWN, 50, 40, 0);
    send(doc, doc, Event.KEY_ACTION, 0, 0, Event.PGDN);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      send(doc, doc, Event.KEY_PRESS, 0, 0, 'p');
      // Printing finishes on another thread; the loop waits up to 100 times 100 ms for the closing
      // "end".
      for (int i = 0; i < 100 && !out.toString().endsWith("end\n"); i++) Thread.sleep(100);
    } finally {
      System.setOut(stdout);
    }
    String printed = out.toString();
    assertTrue(printed, printed.startsWith("jDoc Print Job: page 1\nbeginPath\ntext 2,12 Page one\n"));
    // The box from the click at y 40 prints on page 1 as 0,32 400x16 before page 2 begins.
    assertTrue(printed, printed.contains("selectClipPath\nbox 0,32 400x16\nresetDeviceClip\n"
        + "jDoc Print Job: page 2\nbeginPath\ntext 2,12 Page two\n"));
    assertTrue(printed, printed.endsWith("text 2,60 PgUp turns back to the previous page.\n"
        + "selectClipPath\nresetDeviceClip\nend\n"));
    // After printing, the page that was current before printing is still shown.
    assertShows(doc, "Page two");
  }

  @Test
  public void anOutOfDatePrintLibrarySendsToItsPageOrTheErrorPage() throws Exception {
    jDoc doc = open("src", "doc.txt");
    String os = System.getProperty("os.name");
    // A library version one below the one PrintThread expects should send the browser to
    // jprint.htm in _top. With os.name set to "Plan 9", it should go to err.htm in _self instead.
    jDocPrt.PrintJob.mjPrintVersion = PrintThread.mjPrintVersion - 1;
    try {
      send(doc, doc, Event.KEY_PRESS, 0, 0, 'p');
      System.setProperty("os.name", "Plan 9");
      send(doc, doc, Event.KEY_PRESS, 0, 0, 'p');
    } finally {
      // Restoring the version and os.name in finally keeps later tests unaffected if an assertion
      // throws.
      jDocPrt.PrintJob.mjPrintVersion = PrintThread.mjPrintVersion;
      System.setProperty("os.name", os);
    }
    assertEquals(Arrays.asList(SITE + "jprint.htm _top", SITE + "err.htm _self"), shown);

    File dir = Files.createTempDirectory("site").toFile();
    // A site whose jPrintXS.txt lists jprint.htm for the running java.specification.version should
    // make showPrintLibraryPage open that site's jprint.htm.
    Files.write(new File(dir, "jPrintXS.txt").toPath(),
        ("jprint.htm java.specification.version " + System.getProperty("java.specification.version")).getBytes());
    site = dir.toURI().toString();
    close();
    // The document is named by an absolute URL because the temporary site holds only jPrintXS.txt.
    PrintThread.showPrintLibraryPage(open("src", SITE + "doc.txt"));
    assertEquals(site + "jprint.htm _top", shown.get(2));
  }
}
