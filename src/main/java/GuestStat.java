/*
 * Applet that shows eight statistics graphs read from a text file beside its code, with a grid of
 * eight buttons below the graph to pick one. init draws text placeholders for the 17 label images
 * and queues the matching GIFs. start launches one loader thread per image, each swapping its
 * placeholder for the GIF once it loads, then parses the data file into one Vector per graph.
 * drawGraph renders a parsed graph into a 640x320 off-screen buffer, and paint composes the
 * header, current title, buffer and buttons. Mouse handlers track the hovered button and choose
 * the graph, ignoring graphs a load error left unparsed.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class GuestStat extends Applet implements Runnable {

  /**
   * Loader threads, one per image index; stop() stops and clears them.
   */
  private Thread[] threads = new Thread[17];
  private MediaTracker[] trackers = new MediaTracker[17];
  private static Font largeFont = new Font("TimesRoman",Font.BOLD | Font.ITALIC,18);
  private static Font smallFont = new Font("Helvetica",Font.BOLD | Font.ITALIC,12);

  private static String[] titles = {"Site Statistics","Hits per Day",
                                    "It's Surf Time","Time Zone","Graphics",
                                    "Java","Browser","OpSys","Architecture"};
 
  /* Index of the image the next loader thread waits for */
  private static int nextIndex;

  private Image[] images = new Image[17];
  /**
   * Index 0 is the header, 1 to 8 the buttons, and 9 to 16 highlighted copies of buttons 1 to 8;
   * each starts as a drawn text placeholder.
   */
  private Image[] labelImages = new Image[17];
  private Image buffer;
  /**
   * Label drawn large at top right; 9 is the highlighted label of button 1, matching graph 0,
   * which start draws first.
   */
  private int shownIndex = 9;
  /**
   * Hovered button number from 1 to 8, or -1 for none.
   */
  private int hover = -1;

  /**
   * Each Vector holds one graph flattened in file order: its type Integer, then the fields read
   * for that type, as Integers or Strings.
   */
  private Vector[] graphData = new Vector[8];

  public void init() {
    for (int i=0; i<17; i++) {
      images[i] = getImage(getDocumentBase(),"gsImg" + i + ".gif");
      labelImages[i] = createImage(160,40);

      Graphics g = labelImages[i].getGraphics();
      g.setColor(Color.red);
      g.fillRect(0,0,160,40);

      g.setFont(largeFont);
      // Placeholders 0 to 8 take titles[i]; 9 to 16 reuse titles[1] to titles[8] in cyan as the
      // highlighted button look.
      if (i<9) {
        g.setColor(Color.blue.darker());
        g.drawString(titles[i],35,30);
      } else {
        g.setColor(Color.cyan);
        g.drawString(titles[i-8],35,30);
      }
      g.dispose();

      // Each image has its own tracker so that one thread can wait for it alone.
      trackers[i] = new MediaTracker(this);
      trackers[i].addImage(images[i],0);
    }
    setBackground(Color.red);
    // Graph area of 640 by 320, shown at y 80 so it ends where the buttons start at 400.
    buffer = createImage(640,320);
    message("Loading Data... please, wait.");
  }

  /**
   * Replaces the whole graph buffer with the text centred in it; nothing is repainted here.
   */
  private void message(String msg) {
    Graphics g = buffer.getGraphics();
    g.setColor(Color.blue.darker());
    g.fillRect(0,0,640,320);
    g.setFont(largeFont);

    g.setColor(Color.yellow);
    FontMetrics fm = g.getFontMetrics();
    g.drawString(msg,(640 - fm.stringWidth(msg))/2,(320 - fm.getHeight())/2);

    g.dispose();
  }

  public void start() {
    // Reset before the threads start so their claimed indices run 0 to 16 again on every start.
    nextIndex = 0;
    for (int i=0; i<17; i++) {
      threads[i] = new Thread(this);
      threads[i].start();
    }

    DataInputStream dis = null;
    try {
      URL url = new URL(getCodeBase(),"guestdat.txt");
      URLConnection uc = url.openConnection();
      dis = new DataInputStream(uc.getInputStream());

      // Per graph the file gives a type line, then for type 1 the grid line step, a column count
      // and name/height line pairs, and for type 2 a row count and, per row, a name, block count
      // and name/length line pairs. A null readLine at end of file makes parseInt throw, which
      // ends loading with the error shown.
      for (int ct = 0; ct<8; ct++) {
        graphData[ct] = new Vector();

        int graphType = Integer.parseInt(dis.readLine());
        graphData[ct].addElement(new Integer(graphType));
        switch (graphType) {          /* On First put Kind of Graphics */

        case 1:   /* Cols Graphics */
          graphData[ct].addElement(
              new Integer(Integer.parseInt(dis.readLine()))); /* Line Step */
          int cols = Integer.parseInt(dis.readLine());        /* N. of Cols*/
          graphData[ct].addElement(new Integer(cols));
          for (int col = 0; col < cols; col++) {
            graphData[ct].addElement(dis.readLine());         /* Col Name */
            graphData[ct].addElement(new Integer(Integer.parseInt(  /* Height   */
                                     dis.readLine())));
          }
          break;

        case 2:   /* Lines Graphics */
          int rows = Integer.parseInt(dis.readLine());        /* N. of Rows*/
          graphData[ct].addElement(new Integer(rows));
          for (int row = 0; row < rows; row++) {
            graphData[ct].addElement(dis.readLine());         /* Row Name */
            int blocks = Integer.parseInt(dis.readLine());    /* N. Blocks */
            graphData[ct].addElement(new Integer(blocks));
            for (int block = 0; block < blocks; block++) {
              graphData[ct].addElement(dis.readLine());       /* Block Name*/
              graphData[ct].addElement(new Integer(Integer.parseInt(
                                        dis.readLine())));    /* Block Length */
            }
          }
          break;

        default:
          // Any exception aborts the remaining graphs; those already parsed stay usable.
          throw new Exception("Unknown Graphic Type");
        }
      }
      dis.close();
      // Graph 0 matches the initial shownIndex of 9.
      drawGraph(0);
      repaint();

    } catch (Exception e) {
      message(e.toString());
    } finally {
      // The stream is closed when loading stops early too.
      try { if (dis != null) dis.close(); } catch (IOException e) {}
    }
  }

  public void stop() {
    for (int i=0; i<17; i++) {
      if (threads[i] != null) {
        threads[i].stop();
        threads[i] = null;
      }
    }
  }

  public void run() {
    // Each thread takes the next unclaimed image index, one thread at a time.
    int image;
    synchronized (GuestStat.class) { image = nextIndex++; }
    try {
      trackers[image].waitForID(0);
      // Only a fully loaded GIF replaces the placeholder; on error or abort the text placeholder
      // stays.
      if ((trackers[image].statusID(0,false) & MediaTracker.COMPLETE) != 0) {
        labelImages[image] = images[image];
        repaint();
      }
    } catch (InterruptedException e) {}
  }

  /**
   * Skips the background clear that the default update does before paint, so the redrawn images do
   * not flicker.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    // Header at its own size top left, current title scaled to 320x80 top right, graph area below
    // from y 80.
    g.drawImage(labelImages[0],0,0,this);
    g.drawImage(labelImages[shownIndex],320,0,320,80,this);
    g.drawImage(buffer,0,80,this);
    /* Two rows of four buttons; the hovered one uses its highlighted image */
    for (int i=1; i<5; i++) {
      // Top row shows buttons 1 to 4, bottom row 5 to 8; a highlighted copy sits 8 indices above
      // its button, so bottom button i+4 highlights as i+12.
      if (i == hover) {
        g.drawImage(labelImages[i + 8],(i - 1) * 160,400,this);
        g.drawImage(labelImages[i + 4],(i - 1) * 160,440,this);
      } else {
        g.drawImage(labelImages[i],(i - 1) * 160,400,this);
        if ((i + 4) == hover) {
          g.drawImage(labelImages[i + 12],(i - 1) * 160,440,this);
        } else {
          g.drawImage(labelImages[i + 4],(i - 1) * 160,440,this);
        }
      }
    }
  }

  /**
   * Shows the applet's credit text in the browser status line.
   */
  public boolean mouseEnter(Event event,int x,int y) {
    showStatus("GuestStat 1.0 (c) 1997 A.Author - author@mail.example");
    return true;
  }

  /**
   * Leaving the applet clears the hover so no button stays highlighted.
   */
  public boolean mouseExit(Event event,int x,int y) {
    if (hover != -1) {
      hover = -1;
      repaint();
    }
    return true;
  }

  public boolean mouseMove(Event event,int x,int y) {
    // Moving over the area above the buttons clears any hover.
    if (y < 400) {
      if (hover != -1) {
        hover = -1;
        repaint();
      }
      return true;
    }
    // Rows of 40 and columns of 160 pixels give buttons 1 to 8; for example x 200, y 450 is row 1,
    // column 1, so button 6.
    int loc = ((y-400) / 40) * 4 + (x / 160) + 1;
    if (loc != hover) {
      hover = loc;
      repaint();
    }
    return true;
  }

  /**
   * Reads the Vector back in the order start wrote it, with counter as the cursor, and paints the
   * graph over the whole buffer; the caller repaints.
   */
  private void drawGraph(int graph) {
    Vector data = graphData[graph];
    Graphics g;
    int counter = 0;

    switch (((Integer)data.elementAt(counter++)).intValue()) {
    case 1:
      int lineStep = ((Integer)data.elementAt(counter++)).intValue();
      int cols = ((Integer)data.elementAt(counter++)).intValue();
      String[] name = new String[cols];
      int[] height = new int[cols];
      int maxHeight = 0;
      for (int ct=0; ct<cols; ct++) {
        name[ct] = (String)data.elementAt(counter++);
        height[ct] = ((Integer)data.elementAt(counter++)).intValue();
        if (height[ct] > maxHeight) {
          maxHeight = height[ct];
        }
      }
      g = buffer.getGraphics();
      g.setFont(smallFont);  
      g.setColor(Color.blue.darker());
      g.fillRect(0,0,640,320);
      // Columns share 620 pixels from x 10 and the tallest fills 295; for example 10 columns with
      // maxHeight 59 give 62-pixel columns and 5 pixels per unit. lineStep must be non-zero or the
      // integer division below throws.
      double colBase = 620.0 / cols;
      double colBlock = 295.0 / maxHeight;
      // With lineStep 10 and maxHeight 59 that is 6 grid lines, labelled 0 to 50 upward from y 305
      // in 50-pixel steps.
      int lineNumber = (maxHeight / lineStep) + 1;
      double lineHeight = colBlock * lineStep;
      FontMetrics fm = g.getFontMetrics();
      g.setColor(Color.green.darker());
      int h;
      for (int ct=0; ct<cols; ct++) {
        h = (int)(colBlock * height[ct]);
        // Bars rise from y 305, the same baseline as the zero grid line.
        g.fill3DRect((int)(ct * colBase) + 10, 
                     320 - h - 15, 
                     (int)colBase, 
                     h, 
                     true);
      }
      g.setColor(Color.cyan);
      double line = 305.0;
      int y;
      for (int ct=0; ct<lineNumber; ct++) {
        y = (int)line;
        g.drawLine(0,y,640,y);
        g.drawString(Integer.toString(ct * lineStep),2,y - 2);
        line -= lineHeight;
      }
      g.setColor(Color.yellow);
      for (int ct=0; ct<cols; ct++) {
        // A name of "." leaves its column unlabelled; other names are centred under their column
        // at y 317.
        if (!name[ct].equals(".")) {
          g.drawString(name[ct],(int)((ct * colBase) + 
                                      (colBase / 2.0) - 
                                      (fm.stringWidth(name[ct])/2)) + 10,
                       317);
        }
      }
      g.dispose();
      break;

    case 2:
      int maxLength = 0;
      int allLength = 0;
      int rows = ((Integer)data.elementAt(counter++)).intValue();
      String[] title = new String[rows];
      String[][] name2 = new String[rows][];
      int[][] length = new int[rows][];
      int[] totalLength = new int[rows];
      int[] block = new int[rows];
      for (int row=0; row<rows; row++) {
        title[row] = (String)data.elementAt(counter++);
        block[row] = ((Integer)data.elementAt(counter++)).intValue();
        name2[row] = new String[block[row] + 1];
        length[row] = new int[block[row]];
        totalLength[row] = 0;
        for (int blk=0; blk<block[row]; blk++) {
          name2[row][blk] = (String)data.elementAt(counter++);
          length[row][blk] = ((Integer)data.elementAt(counter++)).intValue();
          totalLength[row] += length[row][blk];
        }
        if (totalLength[row] > maxLength) {
          maxLength = totalLength[row];
        }
        allLength += totalLength[row];
      }
      g = buffer.getGraphics();
      g.setFont(smallFont);
      g.setColor(Color.blue.darker());
      g.fillRect(0,0,640,320);
      // Rows share 300 pixels from y 10 and the longest row total fills 600 pixels from x 20; for
      // example maxLength 300 gives 2 pixels per unit.
      double rowBase = 300.0 / rows;
      double rowBlock = 600.0 / maxLength;
      fm = g.getFontMetrics();
      Color barClr;
      for (int row=0; row<rows; row++) {
        barClr = Color.green.darker();
        int prevLen = 0;
        for (int blk=0; blk<block[row]; blk++) {
          int len = (int)(rowBlock * length[row][blk]);
          g.setColor(barClr);
          g.fill3DRect(prevLen + 20,
                       (int)(row * rowBase) + 10,
                        len,
                       (int)rowBase,
                       true);
          prevLen += len;
          // Each block in a row is drawn one shade darker than the block before it.
          barClr = barClr.darker();
        }
        g.setColor(Color.yellow);
        int prevX = 23;
        int prevY = (int)(row * rowBase) + fm.getHeight() + 7;
        if (!title[row].equals(".")) {
          // Percent of the grand total of all rows to one decimal, rounded: 1 of 3 gives 333.83,
          // truncated to 333, shown as 33.3.
          g.drawString(title[row] + 
                       " (" + ((int)(1000.0 * totalLength[row] / allLength + 0.5)) / 10.0 + 
                       "%)",
                        prevX, 
                        prevY);
        }
        prevLen = 0;
        g.setColor(Color.white);
        prevY += fm.getHeight() - 3;
        int thisX, thisY = (int)((row * rowBase) + 
                                 (rowBase / 2.0) + 
                                 (fm.getHeight() / 2)
                                ) + 10;
        // Block labels sit at the row's vertical middle but never above the line under the title.
        if (thisY < prevY) {
          thisY = prevY;
        }
        for (int blk=0; blk<block[row]; blk++) {
          int len = (int)(rowBlock * length[row][blk]);
          if (!name2[row][blk].equals(".")) {
            String namePerCent = name2[row][blk] + 
                                 " (" + 
                                   (((int)(1000.0 * length[row][blk] / allLength + 
                                   0.5)) / 10.0) + 
                                 "%)";
            // Centred on its block, then pushed right past the previous label plus a space, so
            // labels in a row never overlap.
            thisX = prevLen + (len / 2) - (fm.stringWidth(namePerCent)/2) + 20;
            if (thisX < prevX) {
              thisX = prevX;
            }
            g.drawString(namePerCent,thisX,thisY);
            prevX = thisX + fm.stringWidth(namePerCent) + fm.charWidth(' ');
          }
          prevLen += len;
        }
      }
      g.dispose();
      break;
    }
  }

  /**
   * Picks graph 0 to 7 from the same grid as mouseMove, without its +1; the graph's highlighted
   * title is label index loc + 9.
   */
  public boolean mouseDown(Event event,int x,int y) {
    if (y < 400) {
      return true;
    }
    int loc = ((y-400) / 40) * 4 + (x / 160);
    // A graph that loading never reached keeps the error in the graph area.
    if (graphData[loc] == null) {
      return true;
    }
    drawGraph(loc);
    shownIndex = loc + 9;
    repaint();
    return true;
  }


}
