package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Numeric input that allows at most one decimal point and two fraction digits, with an upper limit
 * of maxValue.
 */
public class NumericField extends InputField {

 public boolean evaluateOnEdit = false;
 // When true, the text is formatted and encoded on each edit

 public boolean integerMode = false;
 // When true, the text is kept as typed instead of being
 // normalized through number parsing


 private boolean decimalPending = true;
 // True until a decimal point has been entered


 private int fractionDigits = 0;
 // Number of digits entered after the decimal point,
 // used to cap precision to 2 places

 private int maxValue = Integer.MAX_VALUE;
 // Maximum allowed integer value - upper limit for this field

 public NumericField(ItemScrollList list, String label, short[] labelCodes,StringBuffer initialText,boolean evaluateOnEdit)

 {
  super(labelCodes);


  compact = highlighted;
  context = null;
 this.evaluateOnEdit = evaluateOnEdit;
  decimalPending = true;

  fractionDigits = 0;

  if (textRenderer==null)
    textRenderer = createFont();
  if (initialText != null && initialText.length()>0)
  {

   text.append(initialText.toString());
   super.refreshText();
  } else
  {
    text = new StringBuffer();
    refreshText();
  }
  
  if (evaluateOnEdit)
     encodedText = formatAndEncode(text.toString());

}

  // Formats the integer part and encodes the text for drawing
  private short[] formatAndEncode(String str){
	if (listener!=null)
	     listener.onComplete();
  String integerPart = str;
  int pointPos;
  if ((pointPos = str.indexOf("."))>=0)
    integerPart = str.substring(0,pointPos);

  StringBuffer formattedStr = new StringBuffer(ItemCursor.formatValue(integerPart, highlighted));
  
  if (pointPos>=0)
    formattedStr.append(str.substring(pointPos, str.length()));
  return textRenderer.encodeBuffer(formattedStr);
}

public final void paint(Graphics g)
{ 
    paintAll(g); 
  
} 
  public final void paint(Graphics g, int y, int offsetX)
  {
 
    paintScrolledAt(g,y,offsetX);
    
  }
  protected final int measureText(){
  if (encodedText == null)
    return 0;
   return textRenderer.measure(encodedText);
}
  protected final void paintContent(Graphics g){
    paintBackground(g);
    int textSize = measureText();
 
    ClipScope clipScope = new ClipScope(g);
    if (Application.hasLowMemory){
       clipScope.clipTo(textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, itemHeight - 4);
    }else{
       clipScope.clipTo(textX- boxWidth + 2, topY + 2, boxWidth - 3 - 2, boxImage.getHeight()  - 4);
    }

    BitmapFont activeFont = getFont();

    // Text narrower than the box minus 20 is drawn from the left edge. Longer text is drawn
    // anchored at textX - 3.
    if (textSize < (boxWidth - 20)){
      activeFont.drawPart(g, topY,textX - boxWidth + 2 + 3,encodedText);
    }
    else{
      activeFont.drawPartRightAligned(g, topY,(textX - 3),encodedText);
    }
    clipScope.restoreClip();

  }
public final void paintItem(Graphics g, int x, int y){
 
    bounds.y = 10;
  topY = bounds.y + 3 + textRenderer.height;
  int textSize = measureText();
  ClipScope clipScope = new ClipScope(g);
  BitmapFont activeFont =  (textRenderer ==null)?ImageFactory.getSizedAlt(fontStyle):textRenderer ;
  if (Application.hasLowMemory){
    clipScope.clipTo(textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, itemHeight - 4);
  }else{
      clipScope.clipTo(textX - boxWidth + 2, topY + 2, boxWidth - 3 - 2, activeFont.height );
  }

if (textSize<(boxWidth - 20))
  {
    activeFont.drawPart(g, topY,textX - boxWidth + 2 + 3,encodedText);
  }
  else
  {
    activeFont.drawPartRightAligned(g, topY,(textX - 3),encodedText);
  }

   clipScope.restoreClip();
}
  protected final void drawCursor(boolean showCaret){
    if (context!=null && context.needsRefresh)
    return;
  
  Graphics gameGraphics = GameViewer.getViewerGraphics();

  int textWidth = measureText();
  // The cursor follows the text. When the text fills the box it is moved to textX - 4 - textWidth.
  int cursorX = bounds.x +10 + 10 + textWidth;
  
  if (highlighted && iconImage!=null)
    cursorX += iconImage.getWidth();
  
  int cursorY = topY + textRenderer.height   - 3;

  
  if (RecordStoreUtil.mode==RecordStoreUtil.WIDE_MODE)
    cursorY -=   10;// line up the cursor
    
  if (Application.hasLowMemory)
     gameGraphics.setColor(showCaret ? 0x5e5e5e : shadowColor);
  else
  gameGraphics.setColor(showCaret ? 0x5e5e5e : focusColor );

  
  if (textWidth>=(boxWidth-20))
    {
      cursorX = (this.textX -4 -textWidth);
    }

  gameGraphics.drawRect(cursorX - 7, cursorY, 7, 1);
  
  GameViewer.redrawCurrent();
}

  // Digits and '#' are typed; '*' or the clear key deletes,
  // a long press clears everything
  public final boolean handleKey(int keyCode, boolean longPress)
{
       // Accepts '0'..'9' (0x30..0x39) and '#'. '#' inserts the decimal point.
       if ((keyCode >= 0x30 && keyCode < 0x3a) || (keyCode == '#') )
        {
                appendChar((char) keyCode);
                GameViewer.redrawCurrent();
                return true;
        }

       else if ((keyCode ==  - 8) || (keyCode == /* '*' */42))
       {
      if (longPress)
      {
          clearText();
      Graphics gameGraphics = GameViewer.getViewerGraphics();
      paintContent(gameGraphics);
    } else
    {
      backspace();
    }
    return true;
    }

    return false;
}

  public final void startBase(){super.disable();};

  protected final void refreshText(){

    // Outside integerMode, parsing to long drops leading zeros, so "05" becomes "5". Text that
    // will not parse becomes "0", so text with a decimal point is left as typed.
    if (!integerMode && decimalPending && text.length() > 1  )
       text = new StringBuffer(String.valueOf(parseLongValue()));
    super.refreshText();
    if (listener!=null)
	     listener.onComplete();
}

public final void appendChar(char c){

  StringBuffer testText = new StringBuffer(String.valueOf(c));
   
  if (text != null && text.length()>0)
    testText = testText.insert(0,text.toString() );

  String finalStrBeforeLimit = testText.toString();
  // Checks the candidate text, with the new char added, against maxValue before anything is
  // inserted.
  if (ListItem.parseIntOrDefault(finalStrBeforeLimit, -1) > maxValue)
    return;


  if (c == '#')
  {
    // Only one decimal point is allowed. decimalPending is reset by deleting the '.'.
    if (ImageFactory.isLeftToRight() && decimalPending)
    {
        decimalPending = false;
        insertChar('.');
    }
    return;
  }

  // If we already have a fractional part,
  // stop adding beyond 2 decimal places
  if (!decimalPending)
  {
    // At most two digits after the point. Further digits are ignored.
    if (fractionDigits >= 2)
      return;
    fractionDigits++;
  }

  insertChar(c);
}

private void insertChar(char c)
{
  
  text.append(c);
  
  if (!integerMode && text.length() > 1  )
  {
      // A fraction is kept as typed: through a double "5.0" would lose its zero and
      // "10000000." would come back as "1.0E7".
      if (decimalPending )
        text = new StringBuffer(String.valueOf(parseLongValue()));
   
    
  }
 
  if (evaluateOnEdit){
    encodedText = formatAndEncode(text.toString());
  }
  else
    refreshText();
  Graphics g = GameViewer.getViewerGraphics();
  paintContent(g);
  if (context!=null)
    paintContent(context.getGraphics());
  GameViewer.redrawCurrent();
  lastChar = '_';
}

public final void backspace(){

  // If text is empty, do nothing
  if (text.length()==0)
    return;
  String s = text.toString();
  // Deleting the point allows a new one to be entered.
  if (s.endsWith("."))
    decimalPending = true;

  text.deleteCharAt(text.length()-1);

   if (fractionDigits>0)
    fractionDigits --;

  if (evaluateOnEdit)
    encodedText = formatAndEncode(text.toString());
  else
    refreshText();

  Graphics g = GameViewer.getViewerGraphics();
  paintContent(g);
  if (context!=null)
    paintContent(context.getGraphics());
  GameViewer.redrawCurrent();

 if (listener!=null)
	 listener.onComplete();
}

private long parseLongValue()
{
  try
  {
    // Text that will not parse, including empty text, gives 0.
    return Long.parseLong(text.toString());
  } catch (Exception e)
  {
    return 0L;
  }
}

private double parseDoubleValue()
{
  try
  {
    return Double.parseDouble(text.toString());
  } catch (Exception e)
  {
    return 0.0D;
  }
}
  public final boolean handlePointer(int x, int y){
 return false;
}
  public final boolean containsPoint( int x, int y)
  {
    if (enabled)
    {
      BaseForm frm = GameViewer.getCurrentForm();
        frm.onHide();
      // Selecting hides the current form and shows a TextEditorForm over it.
      Application.appViewer.setForm(new TextEditorForm(frm, this, 1));
      return true;
    }

    return false;
}

  /**
   * Unlike appendChar, this skips the maxValue check, the decimal handling and the repaint.
   */
  public final void appendCharRaw(char c){

  text.append(c);
  if (!integerMode && text.length() > 1  )
    text = new StringBuffer(String.valueOf(parseLongValue()));

   if (evaluateOnEdit)
    encodedText = formatAndEncode(text.toString());
  else
    refreshText();
  lastChar = '_';
}

  public final void deleteLast(){

    // Guard against empty text — nothing to delete
    if (text.length()==0)
      return;

    text.deleteCharAt(text.length()-1);

    if (evaluateOnEdit)
      encodedText = formatAndEncode(text.toString());
    else
      refreshText();
 }




}
