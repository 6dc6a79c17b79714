/*
 * Shows one scrolling image list of ImageFactory text, drawn in the font chosen by the stored text
 * size. Any command other than 2 goes to the shared HomeScreen. Command 2 creates an SmsSender and
 * then shows a MessageDialog. The screen is the dialog's CompletionListener, and its onComplete
 * also returns to HomeScreen.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.CompletionListener;
import sama.framework.app.MessageDialog;

import unnamed.BaseTextRenderer;
import unnamed.PersianFont14;
import unnamed.SoftKeyCommand;
import unnamed.ScrollerScreen;
import unnamed.ImageFactory;
import unnamed.ImageListView;
import unnamed.ItemContainer;
import unnamed.Options;
import unnamed.SamaBoldFont;
import unnamed.SmsSender;
import unnamed.TextRenderer;

public final class MenuScreen extends ScrollerScreen implements CompletionListener {

    protected final void onInit() {
        short[] label = ImageFactory.instance.readShorts(0);
        addCommand(new SoftKeyCommand(1, label), 0);

        label = ImageFactory.instance.readShorts(5);
        addCommand(new SoftKeyCommand(2, label), 1);
    }

    protected final void onViewReady() {
        BaseTextRenderer renderer;
        int textSizeId;

        // The stored value picks the text renderer: 0 gives PersianFont14, 1 gives TextRenderer,
        // and any other value falls back to SamaBoldFont.
        if ((textSizeId = Options.getInstance().getTextSize()) == 0) {
            renderer = PersianFont14.getInstance();
        } else if (textSizeId == 1) {
            renderer = TextRenderer.getInstance();
        } else {
            renderer = SamaBoldFont.getInstance();
        }
        // The list fills the content rect and draws on this screen's graphics. It uses the skin
        // background image when a skin exists.
        ImageListView imageList = new ImageListView(getGraphics(), computeContentRect(),
                ImageFactory.instance.readShorts(106), renderer, 0, true,
                (skin == null) ? null : skin.backgroundImage);

        imageList.setTextColor(0, ItemContainer.backgroundColor);

        view.addItem(imageList);
    }

    public final void onCommand(SoftKeyCommand command) {
        short[] chars;
        Image bgImage;

        switch (command.getId()) {
            // Although it comes before case 2, default only catches ids other than 2, command 1
            // among them.
            default:
                viewer.setForm(HomeScreen.getInstance());
                break;
            case 2:

                // Type 0 passes the first identifier string and every other type the second; the
                // other arguments are the same.
                if (ImageFactory.type == 0) {
                    new SmsSender("ghorar_j2me", "0000000000", null, null);
                } else {
                    new SmsSender("ghorar_j2me_ar", "0000000000", null, null);
                }


                bgImage = (skin == null) ? null : skin.getBuffer();
                // On low memory the background is left as it is and the view keeps its current
                // graphics, though the dialog still receives bgImage.
                if (!lowMemory) {
                    setBackground(bgImage);
                    view.setGraphics(bgImage.getGraphics());
                }

                chars = ImageFactory.instance.readShorts(107);

                short[] label = ImageFactory.instance.readShorts(10);

                MessageDialog messageDialog = new MessageDialog(bgImage, this, this,
                        false, chars, null, 90, label);

                viewer.setForm(messageDialog.getView());

                break;
        }
    }

    protected final void paintHeader(Graphics graphics) {
        // The header text is reloaded from ImageFactory on every paint, before the base class
        // draws it, so it follows the current type.
        textChars = ImageFactory.instance.readShorts(5);
        super.paintHeader(graphics);
    }

    public final void onComplete() {
        viewer.setForm(HomeScreen.getInstance());
    }
}
