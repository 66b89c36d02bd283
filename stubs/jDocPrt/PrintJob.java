package jDocPrt;

import java.awt.Component;

/***
  Stand-in for the jPrint library's print job: puts nothing on paper,
  it writes each call as a line on standard output. */
public class PrintJob {
  /** The version of this library. */
  public static int mjPrintVersion = 1011;
  String title;
  int fromPage, toPage, page;

  PrintJob(String title, int fromPage, int toPage) {
    this.title = title; this.fromPage = fromPage; this.toPage = toPage;
  }

  /** A job for the pages given; no dialog. */
  public static PrintJob getPrintJob(String title, Component parent, Object node, int firstPage, int lastPage) {
    return new PrintJob(title, firstPage, lastPage);
  }

  /** Start page 1. */
  public PrintGraphics getGraphics(Object node) {
    page = 1;
    System.out.println(title+": page "+page);
    return new PrintGraphics();
  }

  public int getFromPage() {
    return fromPage;
  }

  public int getToPage() {
    return toPage;
  }

  /** Start the next page. */
  public boolean pageBreak() {
    System.out.println(title+": page "+(++page));
    return true;
  }

  public void end() {
    System.out.println("end");
  }
}
