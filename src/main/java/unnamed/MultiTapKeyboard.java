/*
 * Implements multi-tap text entry on a phone keypad: repeated presses of one key cycle through
 * that key's characters, writing each choice into the target field, while a popup above the field
 * shows the key's glyphs with the current one highlighted. pressKey drives the shared state
 * currentKey and cycleIndex, and drawPopup either paints the popup or erases it. Erasing restores
 * the area underneath and then notifies the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class MultiTapKeyboard extends MultiTapInput
{
  /**
   * Rows are indexed by key number and run parallel to keyLetters: each row holds the glyph codes
   * drawn in the popup. Its length must equal the matching keyLetters row, since cycleIndex
   * indexes both.
   */
  private static short[][] keyLetterCodes = {{-2, 61}, {82, 83, 80, 85, 64, 52}, {26, 27, 28, 53}, {29, 30, 31, 54}, {32, 33, 34, 55}, {35, 36, 37, 56}, {38, 39, 40, 57}, {41, 42, 43, 44, 58}, {45, 46, 47, 59}, {48, 49, 50, 51, 60}};
  /**
   * Characters written into the field; the last entry of each row is the key's own digit, reached
   * after cycling past the letters.
   */
  private static char[][] keyLetters = {{' ', '0'}, {'.', ',', ':', '?', '!', '1'}, {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8'}, {'w', 'x', 'y', 'z', '9'}};

  public MultiTapKeyboard(InputField inputField, Image panelImage)
  {
    super(inputField, panelImage, 2);

    activeKeyCodes = keyLetterCodes;
    activeChars = keyLetters;
  }

  public final synchronized void drawPopup(boolean visible)
  {
    int unitWidth = 16 * RecordStoreUtil.mode;
    showing = visible;
    Graphics panelGraphics = getGraphics();

  // Example: key 2 has four cells, so with mode 1 the width is 4*16+6=70; popupX minus totalWidth
  // puts the box back at target.leftX.
  if (showing)
    {
        // Popup width is cells times unitWidth plus 6. popupBounds starts at target.leftX,
        // placed 2 pixels above the field.
        int totalWidth = ((activeKeyCodes[currentKey].length * unitWidth) + 6);
      popupX = target.leftX + totalWidth;
      popupY = target.topY - popupHeight - 2;
      popupBounds = new Rect(popupX - totalWidth, popupY, totalWidth, popupHeight);



      panelGraphics.setColor(frameColor);
      popupBounds.fill(panelGraphics);
      panelGraphics.setColor(MultiTapKeyboard.shadowColor);
      popupBounds.drawOutline(panelGraphics);
 
      panelGraphics.setColor(fillColor);
      // Highlights the cell of the current choice; cells start 3 pixels in from the popup's left
      // edge, and each glyph below is centred in its cell.
      panelGraphics.fillRect(popupBounds.x + cycleIndex * unitWidth + 3, popupY + 1, unitWidth + 2, popupHeight - 1);
     
      CharSetRenderer defaultFont = (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) ? Font12Provider.getInstance() : Font14Provider.getInstance();
      for (int j = 0; j < activeKeyCodes[currentKey].length; j++)
      {
        defaultFont.setColor((j == cycleIndex) ? 0 : unselectedFlag);
       
        defaultFont.drawGlyph(panelGraphics, popupY + (popupHeight - defaultFont.height) / 2,popupBounds.x + j * unitWidth + 3 +(unitWidth - defaultFont.charWidth( activeKeyCodes[currentKey][j]) ) / 2, activeKeyCodes[currentKey][j],-1);
      }
      // The showing path returns early, so the listener is notified only when the popup is hidden.
      return;
    }



    if (popupBounds != null)
    {
      if (popupBounds.x < 0)
        popupBounds.x = 0;

      // With low memory the whole screen is redrawn instead of restoring the popup area piece by
      // piece.
      if (Application.hasLowMemory){
        GameViewer.redrawCurrent();
        if (listener!=null)
 	     listener.onComplete();
        return ;
      }
      // Copies the panel image back over the popup area, then repaints the field label clipped to
      // that area, so only the covered part is redrawn.
      panelGraphics.drawRegion(panelImage, popupBounds.x, popupBounds.y, popupBounds.width + 1, popupBounds.height + 1, Sprite.TRANS_NONE, popupBounds.x, popupBounds.y, Graphics.TOP | Graphics.LEFT);
      {
        ClipScope clip = new ClipScope(panelGraphics);
        clip.clipTo(popupBounds.x, popupBounds.y, popupBounds.width + 1, popupBounds.height + 1);
        target.paintLabel(panelGraphics);
        clip.restoreClip();

        // The width is capped at 200 only after the label repaint, so the back image overlay and
        // the flush cover at most 201 pixels.
        if (popupBounds.width > 200)
        {
          popupBounds.width = 200;
        }

        if (backImage != null)
        {
          panelGraphics.drawRegion(backImage, popupBounds.x, popupBounds.y - target.bounds.y, popupBounds.width+1,popupBounds.height + 1, Sprite.TRANS_NONE, popupBounds.x, popupBounds.y, Graphics.TOP| Graphics.LEFT);
        }
        Application.appViewer.flushGraphics(popupBounds.x, popupBounds.y, popupBounds.width + 1,popupBounds.height + 1);
      }
  }
    
      if (listener!=null)
  	   listener.onComplete();   
  
  }

  public final void pressKey(int keyIndex)
  {

    // A repeat press of the key whose popup is showing advances the choice and wraps to 0: key 2
    // pressed four times gives a, b, c, 2, and a fifth press gives a again.
    if (keyIndex == currentKey && showing == true)
    {
      if (showing)
      {
        cycleIndex++;
        if (cycleIndex == activeKeyCodes[currentKey].length)
          cycleIndex = 0;

        target.replaceChar(activeChars[currentKey][cycleIndex]);

        worker = new Thread(this);
        worker.start();
      }
    } else
    {
      // currentKey is -1 while no key is pending; otherwise the pending choice is written once
      // more and the popup erased before switching keys.
      if (currentKey != -1)
      {
        target.replaceChar(activeChars[currentKey][cycleIndex]);
        drawPopup(false);
      }

      currentKey = keyIndex;
      cycleIndex = 0;

      worker = new Thread(this);
      worker.start();

      // appendChar adds a new position and replaceChar sets it, so later presses of the same key
      // overwrite this character instead of adding more.
      target.appendChar(activeChars[currentKey][cycleIndex]);
      target.replaceChar(activeChars[currentKey][cycleIndex]);
    }
    
  
  }

  public final void setBackImage(Image image)
  {
    backImage = image;
  }
}
