/*
 * Base class for screens that draw a background, a title header, an optional action bar and
 * subclass content. Each screen uses one of three modes, fixed at construction: an off-screen back
 * buffer, drawing straight to the screen, or a plain-colour low-memory mode. Constructors cache
 * the screen sizes. The first onShow creates the buffer, runs onInit and then initContent, and
 * only then paints. onUpdate is the paint entry point and calls the paintHeader and paintContent
 * hooks, while the public static colours and header height are shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;

public abstract class BufferedScreen extends BaseForm
{
  /**
   * These fields are static, so one assignment restyles every screen; fillColor clears the
   * low-memory content area, and backColor with separatorColor draws the low-memory header.
   */
  public static int fillColor;
  
  public static int backColor;
  
  /**
   * Pixel height of the low-memory header band; computeContentRect starts the content just below
   * it.
   */
  public static int headerHeight;
  
  public static int separatorColor;
  
  public static int lineColor;
  
  public static int lightAccentColor;
  
  public static int darkAccentColor;
  
  /**
   * While true, the narrow low-memory header centres the title instead of aligning it by text
   * direction.
   */
  private static boolean rtlLayout = true;
  
  public static int pageIndex;
  
  private SoftKeyCommand rightSoftKey;
  
  protected SoftKeyCommand leftSoftKey;
  
  protected int width;
  
  /**
   * Screen height minus the action bar height; onShow widens it to fullHeight when onInit left no
   * action bar.
   */
  protected int contentHeight;
  
  protected int fullHeight;
  
  /**
   * Built once in onShow, and only for buffered screens that are not in low-memory mode, so it
   * stays null otherwise.
   */
  public Image backBuffer;
  
  protected Skin skin;
  
  /**
   * True for the two skin constructors and false for the constructor taking a boolean, whose
   * argument value is never read.
   */
  protected boolean buffered;
  
  /**
   * Copy of Application.hasLowMemory taken at construction; setBackground reads the live flag
   * instead.
   */
  protected boolean lowMemory;
  
  protected boolean initialized = false;
  
  
  public BufferedScreen(short[] title)
  {
    this(title, Application.skin);
  }
  
  public BufferedScreen(short[] title, Skin skin)
  {
    this.skin = skin;
    textChars = title;
    buffered = true;
    cacheSizes();
  }
  
  public BufferedScreen(short[] title, boolean useDirectRender)
  {
    skin = Application.skin;
    textChars = title;
    buffered = false;
    cacheSizes();
  }
  
  /**
   * Sizes are read only here, apart from the one onShow adjustment; for example, 240x320 with a
   * 30-pixel bar gives contentHeight 290.
   */
  private void cacheSizes()
  {
    lowMemory = Application.hasLowMemory;
    width = getWidth();
    contentHeight = getHeight() - ActionBar.getBarHeight();
    fullHeight = getHeight();
  }
  
  /**
   * The first show builds the back buffer, then runs onInit, initContent and a first paint in that
   * order. onInit must add commands before the actionBar check, or the content area takes the
   * full height.
   */
  public void onShow()
  {
    super.onShow();
    
    if (!initialized)
    {
      initialized = true;
      
      if (!lowMemory && buffered && backBuffer == null)
      {
        // The buffer spans fullHeight, not contentHeight, so the action bar can be painted into it
        // as well.
        backBuffer = Image.createImage(width, fullHeight);
      }
      
      autoUpdate = false;
      onInit();
      
      if (actionBar == null)
      {
        contentHeight = fullHeight;
      }
      
      initContent();
      
      if (buffered && !lowMemory)
      {
        // Only buffered screens outside low-memory mode get a paint from onShow; the other modes
        // wait for a later onUpdate.
        onUpdate();
      }
    }
  }
  
  protected abstract void initContent();
  
  /**
   * Does nothing in low-memory mode. Buffered screens copy the finished back buffer into the
   * image; direct screens repaint background, header, bar and content into it.
   */
  public final void setBackground(Image image)
  {
    if (Application.hasLowMemory)
    {
      return;
    }
    else
    {
      Graphics g = image.getGraphics();
      
      if (buffered)
      {
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
      else
      {
        g.drawRegion(skin.backgroundImage, 
          0, 0, width, contentHeight, Sprite.TRANS_NONE, 0, 
          0, Graphics.TOP | Graphics.LEFT);
        paintHeader(g);
        // actionBar is used here without a null check, unlike in onUpdate.
        actionBar.paint(g);
        paintContent(g);
      }
      
      return;
    }
  }
  
  public void onUpdate()
  {
    // Low-memory mode clears with a flat colour instead of the skin image and lets the action bar
    // redraw itself.
    if (lowMemory)
    {
      Graphics g = getGraphics();
      g.setColor(fillColor);
      g.fillRect(0, 0, width, contentHeight);
      paintHeader(g);
      paintContent(g);
      
      if (actionBar != null)
      {
        actionBar.redraw();
      }
      
      active = false;
      return;
    }
    else if (buffered)
    {
      // The buffer is rebuilt only when active or needsRedraw is set. When only active is set, the
      // rebuilt buffer is not shown yet; it appears on the next call that finds neither flag.
      if (active || needsRedraw)
      {
        active = false;
        Graphics g = backBuffer.getGraphics();
        // Only the top contentHeight rows of the skin background are copied, which leaves the bar
        // strip to the bar's own painting.
        g.drawRegion(skin.backgroundImage, 0, 0, width, contentHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
        paintHeader(g);
        
        if (actionBar != null)
        {
          actionBar.paint(g);
        }
        
        paintContent(g);
        
        if (needsRedraw)
        {
          g = getGraphics();
          g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
          needsRedraw = false;
        }
        
        return;
      }
      
      // With neither flag set, the existing buffer is just copied to the screen.
      Graphics g = getGraphics();
      g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
      return;
    }
    else
    {
      // Direct mode paints the action bar after the content, whereas the buffered path paints it
      // before, so the two modes overlap differently.
      Graphics g = getGraphics();
      g.drawRegion(skin.backgroundImage, 0, 0, width, contentHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
      paintHeader(g);
      paintContent(g);
      
      if (actionBar != null)
      {
        actionBar.paint(g);
      }
      
      return;
    }
  }
  
  /**
   * Refreshes the action bar on screen and, when a back buffer exists, paints the bar into it too,
   * so a later copy does not show a stale bar.
   */
  protected final void updateBuffer()
  {
    if (!lowMemory)
    {
      actionBar.redraw();
      
      if (backBuffer != null)
      {
        Graphics g = backBuffer.getGraphics();
        actionBar.paint(g);
      }
    }
  }
  
  /**
   * Default setup creates the two soft keys from ImageFactory string keys 13 and 12 and adds them
   * at positions 0 and 1.
   */
  protected void onInit()
  {
    leftSoftKey = new SoftKeyCommand(1, ImageFactory.instance.readShorts(13));
    rightSoftKey = new SoftKeyCommand(0, ImageFactory.instance.readShorts(12));
    addCommand(leftSoftKey, 0);
    addCommand(rightSoftKey, 1);
  }
  
  protected abstract void paintContent(Graphics g);
  
  /**
   * In low-memory mode this draws a backColor band with a separator on its last row and the title
   * at y 3. Wider than 300 pixels, the wide font is centred; otherwise the alternate font is
   * centred, left-aligned at x 5 or right-aligned at width - 5. Other modes hand the title to the
   * skin.
   */
  protected void paintHeader(Graphics g)
  {
    if (lowMemory)
    {
      g.setColor(backColor);
      g.fillRect(0, 0, width, headerHeight);
      g.setColor(separatorColor);
      g.drawLine(0, headerHeight - 1, width, headerHeight - 1);
      
      if (textChars != null)
      {
        if (width > 300)
        {
          BitmapFont font;
          (font = ImageFactory.getWideSized(0)).drawPartCenterAligned(g, 3, width / 2, textChars);
        }
        else
        {
          BitmapFont font = ImageFactory.getSizedAlt(0);
          
          if (rtlLayout)
          {
            font.drawPartCenterAligned(g, 3, width / 2, textChars);
          }
          else if (ImageFactory.isLeftToRight())
          {
            font.drawPart(g, 3, 5, textChars);
          }
          else
          {
            font.drawPartRightAligned(g, 3, width - 5, textChars);
          }
        }
      }
    }
    else if (textChars != null)
    {
      skin.paint(g, textChars);
    }
  }
  
  /**
   * Low-memory content runs from the header bottom to the bar top: viewer 320, bar 30 and header
   * 24 give y 24 and height 266. Otherwise the skin's own Rect object is returned, so a caller
   * that changes it changes the skin.
   */
  protected Rect computeContentRect()
  {
    if (lowMemory)
    {
      int available = GameViewer.getViewerHeight() - ActionBar.getBarHeight();
      return new Rect(0, headerHeight, width, available - headerHeight);
    }
    
    return skin.bounds;
  }
  
}
