/*
 * Draws and edits a single-line text field made of an optional icon at the right, a label and a
 * box holding the encoded text, and turns key presses into edits. setBounds must run before any
 * painting: it sizes the box, builds or reuses a stretched box image, picks the shared renderer
 * and fixes textX and leftX, which every paint and cursor method reads. Edits go through
 * appendChar, replaceChar, backspace or clearText, each of which changes the text buffer and calls
 * refreshText. All but clearText repaint at once, to both the viewer and an optional context
 * image. A touch opens a separate TextEditorForm instead of editing in place.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Latin text entry field drawn inside a scaled box image, with text right-aligned against the icon on
 * the right edge.
 */
public class LatinInputField extends InputField
{
  /**
   * Measures and draws in paint, drawCursor and measureText; it is copied from sharedRenderer in
   * setBounds, so it is null until setBounds has run.
   */
  private CharSetRenderer layoutRenderer;
  
  /**
   * One renderer for every field of this class, created by the first setBounds with that field's
   * fontStyle; later fields reuse it whatever their own style.
   */
  private static CharSetRenderer sharedRenderer;
  
  /**
   * Example: x 0, width 200 and an icon 16 pixels wide give boxWidth 200 - 12 - 16 = 172,
   * textOffset 25, textX 178 and leftX 6. Row height is rowHeight times RecordStoreUtil.mode.
   */
  public final void setBounds(int x, int width)
  {
    bounds = new Rect(x, 0, width, ItemScrollList.rowHeight * RecordStoreUtil.mode);
    
    try
    {
      boxWidth = bounds.width - 12 - (
        (iconImage == null) ? 0 : iconImage.getWidth());
      
      if (!Application.hasLowMemory)
      {
        if (imageCache == null)
        {
          imageCache = new Hashtable<>();
        }
        
        // Stretched box images are cached by width, so fields of equal width share one image;
        // imageHeight is set only when a new image is built.
        boxImage = (Image) imageCache.get(new Integer(boxWidth));
        
        if (boxImage == null)
        {
          Image source = ImageLoader.loadImage(boxImagePath);
          boxImage = GraphicsUtil.stretchWidth(boxWidth, source, 10, 10);
          imageHeight = source.getHeight();
          imageCache.put(new Integer(boxWidth), boxImage);
        }
      }
      
      loadFont();
      
      if (sharedRenderer == null)
      {
        // Normal mode gets the 12 font and any other mode the 14 font, decided once for as long as
        // the static holds it.
        if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE)
        {
          sharedRenderer = new Font12Provider(this.fontStyle);
        }
        else
        {
          sharedRenderer = new Font14Provider(this.fontStyle);
        }
      }
      layoutRenderer = sharedRenderer;
      
      textOffset = (iconImage == null) ? 9 : (9 + iconImage.getWidth());
      this.textX = bounds.x + bounds.width - textOffset + 3;
      leftX = this.textX - boxWidth;
    }
    catch (Exception e)
    {
      // Any failure is printed and swallowed, leaving the fields set so far in place and the rest
      // unchanged.
      e.printStackTrace();
    }
  }
  
  /**
   * Draws a 7 by 1 rectangle outline just after the text, layoutRenderer.height - 3 below topY.
   * Once the text reaches boxWidth - 20 pixels, the cursor is pinned 20 pixels from the right
   * edge: with boxWidth 172, text 160 wide passes 152, so the cursor sits at bounds.x + width -
   * 20.
   */
  protected final void drawCursor(boolean active)
  {
    Graphics g = GameViewer.getViewerGraphics();
    int textWidth = measureText();
    int cursorX = leftX + 8 + textWidth;
    int cursorY = topY + layoutRenderer.height - 3;
    g.setColor(active ? 0x5e5e5e : focusColor);
    
    if (textWidth >= boxWidth - 20)
    {
      cursorX = bounds.x + bounds.width - 20;
    }
    
    g.drawRect(cursorX, cursorY, 7, 1);
    GameViewer.flushCurrent();
  }
  
  /**
   * Width comes from layoutRenderer, while paintDirect measures with textRenderer, so the two
   * results can differ if those renderers differ.
   */
  protected final int measureText()
  {
    if (encodedText == null)
    {
      return 0;
    }
    else
    {
      return layoutRenderer.measure(encodedText);
    }
  }
  
  public final void paint(Graphics g)
  {
    paint(g, 0, 0);
  }
  
  /**
   * The offsets are applied to the shared fields for the length of one paint and removed at the
   * end, so every path through the block has to undo them; the lock keeps another paint from
   * seeing the shifted values. y becomes the row's top and offsetX shifts the row left.
   */
  public final void paint(Graphics g, int y, int offsetX)
  {
    synchronized (paintLock)
    {
      // bounds.y and topY keep the new row values after the paint, unlike the x offsets, which are
      // undone at the end.
      bounds.y = y;
      topY = bounds.y + 3 + layoutRenderer.height;
      // Example: offsetX 10 moves textX from 178 to 168 for this paint only.
      leftX -= offsetX;
      bounds.x -= offsetX;
      this.textX -= offsetX;
      
      if (iconImage != null)
      {
        g.drawImage(iconImage, bounds.x + bounds.width - 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
      }
      
      paintLabel(g);
      
      // Locked and focused fields use the same drawing as live edits.
      if (locked || isDisabled())
      {
        paintDirect(g);
      }
      else
      {
        // This branch draws no box, only the clipped text right-aligned three pixels left of
        // textX; the box is drawn by paintDirect, which the edit methods call.
        ClipScope clipScope = new ClipScope(g);
        
        if (Application.hasLowMemory)
        {
          // The clip is the box interior: it starts at textX - boxWidth + 2 and is boxWidth - 5
          // wide, with 2 pixels trimmed top and bottom. For example, textX 178 and boxWidth 172
          // give x 8 and width 167.
          clipScope.clipTo(this.textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, itemHeight - 4);
        }
        else
        {
          clipScope.clipTo(this.textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, boxImage.getHeight() - 4);
        }
        
        layoutRenderer.drawPartRightAligned(g, topY, this.textX - 3, encodedText);
        clipScope.restoreClip();
      }
      
      bounds.x += offsetX;
      this.textX += offsetX;
      leftX += offsetX;
    }
  }
  
  /**
   * The coordinates are not checked. Any call on an enabled field hides the current form, opens a
   * TextEditorForm on this field and returns true; a disabled field returns false.
   */
  public final boolean containsPoint(int x, int y)
  {
    if (enabled)
    {
      BaseForm form;
      (form = GameViewer.getCurrentForm()).onHide();
      Application.appViewer.setForm(new TextEditorForm(form, this, 0, 2));
      return true;
    }
    
    return false;
  }
  
  /**
   * Always returns false.
   */
  public final boolean handlePointer(int x, int y)
  {
    return false;
  }
  
  /**
   * The base handler runs first and wins. Digit key codes 48 to 57 become digits by subtracting
   * 48, so 55 gives 7. While inputHandler.animated is true, key 35 matches none of the tests and
   * returns false.
   */
  public final boolean handleKey(int keyCode, boolean held)
  {
    if (super.handleKeyBase(keyCode, held))
    {
      return true;
    }
    else
    {
      // '#' enters 0 unless locked, digit keys enter their digit, '*' or the clear key deletes
      if (!inputHandler.animated && keyCode == 35)
      {
        inputHandler.pressKey(0);
        return true;
      }
      else
      {
        if (keyCode >= 48 && keyCode < 58)
        {
          inputHandler.pressKey(keyCode - 48);
          return true;
        }
        else if (keyCode == -8 || keyCode == 42)
        {
          inputHandler.dismiss();
          
          // A held clear key empties the field and repaints it but does not flush or notify the
          // listener; a short press goes through backspace, which does both.
          if (held)
          {
            clearText();
            
            paintDirect(GameViewer.getViewerGraphics());
            
            if (context != null)
            {
              paintDirect(context.getGraphics());
            }
          }
          else
          {
            backspace();
          }
          
          return true;
        }
        else
        {
          return false;
        }
      }
    }
  }
  
  public final void disable()
  {
    super.disable();
  }
  
  /**
   * Empty text returns at once, with no repaint and no listener call. Otherwise the last character
   * is removed, the field is repainted to the viewer and the context, the display is flushed and
   * the listener's onComplete runs.
   */
  public final void backspace()
  {
    if (text.length() == 0)
    {
      return;
    }
    else
    {
      text.deleteCharAt(text.length() - 1);
      
      refreshText();
      
      paintDirect(GameViewer.getViewerGraphics());
      
      if (context != null)
      {
        paintDirect(context.getGraphics());
      }
      
      GameViewer.flushCurrent();
      
      if (listener != null)
      {
        listener.onComplete();
      }
      
      return;
    }
  }
  
  /**
   * Only replaces the buffer and refreshes; callers repaint afterwards, as handleKey does.
   */
  public final void clearText()
  {
    text = new StringBuffer();
    
    refreshText();
  }
  
  public final void appendChar(char c)
  {
    text.append(c);
    
    refreshText();
    
    paintDirect(GameViewer.getViewerGraphics());
    
    if (context != null)
    {
      paintDirect(context.getGraphics());
    }
    
    GameViewer.flushCurrent();
    
    // Resetting lastChar to '_' lets the next replaceChar through for any other character.
    lastChar = '_';
  }
  
  /**
   * Overwrites the last character and ignores a repeat of the previous replacement. On empty text,
   * setCharAt(-1) throws, which is printed and swallowed after lastChar has already been updated.
   */
  public final void replaceChar(char c)
  {
    if (c == this.lastChar)
    {
      return;
    }
    else
    {
      this.lastChar = c;
      
      try
      {
        text.setCharAt(text.length() - 1, c);
        refreshText();
        paintDirect(GameViewer.getViewerGraphics());
        
        if (context != null)
        {
          paintDirect(context.getGraphics());
        }
        
        GameViewer.flushCurrent();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      
      return;
    }
  }
  
  /**
   * Redraws the box and the text. Low-memory mode uses a rectangle itemHeight tall, filled with
   * shadowColor and outlined in borderColor; otherwise the box image is right-anchored at textX.
   */
  private void paintDirect(Graphics g)
  {
    if (Application.hasLowMemory)
    {
      Rect boxRect = new Rect(this.textX - boxWidth, topY, boxWidth, itemHeight);
      g.setColor(shadowColor);
      boxRect.fill(g);
      g.setColor(borderColor);
      boxRect.drawOutline(g);
    }
    else
    {
      g.drawImage(boxImage, this.textX, topY, Graphics.TOP | Graphics.RIGHT);
    }
    
    // Measured with textRenderer but drawn with sharedRenderer, or with a Font12Provider for
    // fontStyle if no field has created sharedRenderer yet.
    int textPixelWidth = (encodedText == null) ? 0 : textRenderer.measure(encodedText);
    CharSetRenderer fontRenderer = (sharedRenderer == null) ? Font12Provider.getInstanceWith(this.fontStyle) : sharedRenderer;
    
    ClipScope clipScope = new ClipScope(g);
    
    if (Application.hasLowMemory)
    {
      clipScope.clipTo(this.textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, itemHeight - 4);
    }
    else
    {
      clipScope.clipTo(this.textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, boxImage.getHeight() - 4);
    }
    
    // Short text is drawn from the box's left edge; longer text goes through drawPartRightAligned
    // anchored 7 pixels left of the text edge.
    if (textPixelWidth < boxWidth + 16)
    {
      // Example: with boxWidth 172, text up to 187 pixels wide is drawn from textX - 170; 188 or
      // more takes the right-aligned branch.
      fontRenderer.drawPart(g, topY, this.textX - boxWidth + 2, encodedText);
    }
    else
    {
      fontRenderer.drawPartRightAligned(g, topY, this.textX - 3 - 4, encodedText);
    }
    
    clipScope.restoreClip();
  }
  
  /**
   * Lays the field out at a fixed row top of 10, so topY is 13 plus textRenderer.height, and clips
   * to one font height in both memory modes. Text narrower than boxWidth - 20 (152 for boxWidth
   * 172) may be right-aligned; wider text starts at bounds.x + 20, so its beginning stays inside
   * the clip.
   */
  public final void paintItem(Graphics g, int x, int y)
  {
    bounds.y = 10;
    topY = bounds.y + 3 + textRenderer.height;
    int textPixelWidth = measureText();
    
    ClipScope clipScope = new ClipScope(g);
    BitmapFont fontRenderer = (sharedRenderer == null) ? Font12Provider.getInstanceWith(this.fontStyle) : sharedRenderer;
    
    if (Application.hasLowMemory)
    {
      clipScope.clipTo(this.textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, fontRenderer.height);
    }
    else
    {
      clipScope.clipTo(this.textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, fontRenderer.height);
    }
    
    // Fitting text is left-drawn when compact or left-to-right, otherwise right-aligned at the
    // text edge; text that does not fit is always left-drawn.
    if (textPixelWidth < boxWidth - 20)
    {
      if (compact || highlighted)
      {
        fontRenderer.drawPart(g, topY, bounds.x + 20, encodedText);
      }
      else
      {
        fontRenderer.drawPartRightAligned(g, topY, this.textX - 3 - 4, encodedText);
      }
    }
    else
    {
      fontRenderer.drawPart(g, topY, bounds.x + 20, encodedText);
    }
    
    clipScope.restoreClip();
  }
  
  /**
   * Always a Font14Provider for fontStyle, whatever RecordStoreUtil.mode chose for sharedRenderer.
   */
  public final BitmapFont createDefaultFont()
  {
    return new Font14Provider(this.fontStyle);
  }
  
  /**
   * Passes null to the InputField constructor; bounds, the box and the renderers are set up later
   * by setBounds.
   */
  public LatinInputField()
  {
    super(null);
  }
  
}
