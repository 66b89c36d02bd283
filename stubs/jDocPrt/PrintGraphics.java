package jDocPrt;

/***
  Stand-in for the jPrint library's page graphics: writes each call
  as a line on standard output. */
public class PrintGraphics {
  public void drawString(String s, int x, int y) {
    System.out.println("text "+x+","+y+" "+s);
  }

  public void fillRect(int x, int y, int w, int h) {
    System.out.println("box "+x+","+y+" "+w+"x"+h);
  }

  public void beginPath() {
    System.out.println("beginPath");
  }

  public void selectClipPath() {
    System.out.println("selectClipPath");
  }

  public void resetDeviceClip() {
    System.out.println("resetDeviceClip");
  }
}
