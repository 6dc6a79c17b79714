package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

import unnamed.ActionBar;
import unnamed.BufferedScreen;
import unnamed.ImageFactory;
import unnamed.ItemScrollList;
import unnamed.ItemContainer;
import unnamed.Options;
import unnamed.PagedListView;
import unnamed.SearchableListView;
import unnamed.InputField;
import unnamed.DialogScreen;
import unnamed.SimpleListView;
import unnamed.TextRenderer;
import unnamed.ProgressTimer;
import unnamed.MultiTapInput;
import unnamed.TreeView;
import unnamed.PersianFont14;
import unnamed.GraphicalSkin;
import unnamed.ImageScrollBar;

/**
 * Application entry point; sets up the viewer, picks the screen mode and theme from the viewer
 * width, then installs the first form.
 */
public class GhorarApp extends Application {

    public void startApp() {
        // A resume after pauseApp only shows the existing viewer again, as Application.startApp does.
        if (appViewer != null) {
            super.startApp();
            return;
        }
        appViewer = new GameViewer();
        Display.getDisplay(this).setCurrent(appViewer);
        ImageFactory.setType(0);
        Options options = Options.getInstance();
        // Viewers wider than 300 pixels always get wide mode and theme 2, overriding whatever the
        // stored options said.
        if (GameViewer.getViewerWidth() > 300) {
            RecordStoreUtil.mode = RecordStoreUtil.WIDE_MODE;
            options.theme = 2;
            options.setTextSize(2);
        }
        // Themes 0 and 1 set hasLowMemory, which makes showSplash apply the theme and skip
        // building the skin.
        if (options.theme == 1 || options.theme == 0) {
            hasLowMemory = true;
        }

        // The theme must be applied before getPortlet builds the first form, so that form picks up
        // the colours and heights set here.
        if (hasLowMemory) {
            applyTheme();
        }
        appViewer.setForm(getPortlet());

    }

    /**
     * With hasLowMemory it only reapplies the theme; otherwise it builds the skin once,
     * leaving skin untouched when already set.
     */
    private static void showSplash() {
        if (hasLowMemory) {
            applyTheme();
            return;
        }
        if (skin == null) {
            // keep the splash up for the timer's duration while the skin loads
            ProgressTimer timer = new ProgressTimer(2000, 1000);
            // The loop runs until the timer stops, so the splash lasts the timer's time even
            // though the skin is built on the first pass.
            while (timer.running) {
                timer.update();
                ProgressTimer.sleep(10);
                if (skin == null) {
                    skin = new GraphicalSkin();
                }
            }
        }
    }

    /**
     * A true result from loadOrCreate("m") leads to MenuScreen; otherwise the shared HomeScreen
     * instance is reused.
     */
    public static BaseForm getNextPage() {
        new Startup();
        Startup.run();
        if (RecordStoreUtil.loadOrCreate("m")) {
            return new MenuScreen();
        } else {
            return HomeScreen.getInstance();
        }
    }

    /**
     * Writes static style fields shared by every widget class, so it affects all forms built
     * afterwards, not only the current one.
     */
    private static void applyTheme() {
        BufferedScreen.lineColor = 0x000000;
        BufferedScreen.fillColor = 0xEDD49C;

        BufferedScreen.backColor = 0xDDB372;
        BufferedScreen.separatorColor = 0xB68443;

        // Normal mode uses a 27-pixel header; every other mode uses 37.
        if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
            BufferedScreen.headerHeight = 27;
        } else {
            BufferedScreen.headerHeight = 37;
        }

        BufferedScreen.lightAccentColor = 0xE6BD7D;
        BufferedScreen.darkAccentColor = 0xC89655;

        // solid background image for the command bar
        int w = appViewer.getWidth();
        // The bar image is mutable so it can be filled once here and reused as the command bar
        // background.
        Image mutableImage = Image.createImage(w, ActionBar.getBarHeight());
        Graphics mutableGraphics = mutableImage.getGraphics();
        mutableGraphics.setColor(0xDDB372);
        mutableGraphics.fillRect(0, 0, w, ActionBar.getBarHeight());

        ActionBar.drawTopLine = true;
        ActionBar.lineColor = 0xB68443;
        ActionBar.shadowEnabled = false;
        ActionBar.setCommandImageName("command_high");

        ActionBar.setBackImage(mutableImage);
        ActionBar.backgroundColor = 0xDDB372;
        ActionBar.borderColor = 0xB68443;
        ActionBar.highlightColor = 0x000000;

        SimpleListView.headerTextColor = 0;
        SimpleListView.dividerColor = 0xE6BD7D;
        SimpleListView.borderColor = 0xC89655;
        SimpleListView.selectionColor = 0xEDD49C;

        SearchableListView.itemTextColor = 0x000000;

        ItemScrollList.backgroundColor = 0xEDD49C;
        ItemScrollList.focusFillColor = 0xE6BD7D;
        ItemScrollList.focusLineColor = 0xC89655;

        ItemContainer.selectionColor = 0xDDB372;

        // Set from the 50-pixel base each time, so a second call (resetLang) does not scale it again.
        ItemScrollList.rowHeight = 50 * RecordStoreUtil.mode;

        InputField.fontStyle = 0;
        InputField.fontId = 0;
        InputField.shadowColor = 0xBDBDBD;
        InputField.borderColor = 0xB68443;
        // Scales with the mode: 21 in mode 1, 42 in mode 2.
        InputField.itemHeight = 21 * RecordStoreUtil.mode;

        // These override the shadow and border colours assigned a few lines above, so only these
        // values take effect.
        InputField.shadowColor = 0xDDB372;
        InputField.borderColor = 0xC89655;

        MultiTapInput.shadowColor = 0xEDD49C;
        MultiTapInput.frameColor = 0xEDD49C;
        MultiTapInput.fillColor = 0xE6BD7D;
        MultiTapInput.unselectedFlag = 0;
        MultiTapInput.defaultFlag = 0;

        DialogScreen.outlineColor = 0xC89655;
        DialogScreen.fillColor = 0xE6BD7D;
        DialogScreen.highlightColor = 0;

        RecordStoreUtil.saveEnabled = false;
        if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
            TreeView.sharedStyle = PersianFont14.getInstance();
        } else {
            TreeView.sharedStyle = TextRenderer.getInstance();
        }
        // Uses the viewer width read above, so this follows the same over-300 threshold as
        // startApp.
        if (w > 300) {
            ImageScrollBar.capWidth = 7;
            ImageScrollBar.fillWidth = 7;
        }

        PagedListView.selectionBackColor = 0xC8D9ED;
    }

    /**
     * Picks the first form: language choice when no language index is stored, otherwise the graphics-mode
     * choice or the next page.
     */
    public BaseForm getPortlet() {
        Options options = Options.getInstance();
        // A language index of -1 means no language has been chosen yet; glyph type 0 is used until one is.
        if (options.languageIndex == -1) {
            ImageFactory.setType(0);
            showSplash();
            return new LanguageScreen();
        }
        if (options.languageIndex == 0) {
            ImageFactory.setType(0);
        } else if (options.languageIndex == 1) {
            ImageFactory.setType(1);
        } else if (options.languageIndex == 2) {
            ImageFactory.setType(2);
        } else {
            ImageFactory.setType(0);
        }
        showSplash();
        // Only narrow viewers still on theme 0 are asked for a graphics mode; wide ones had their
        // theme forced to 2 in startApp.
        if (GameViewer.getViewerWidth() <= 300 && options.theme == 0) {
            return new GraphicsModeScreen();
        }
        return getNextPage();
    }

    /**
     * Clears cached screens and glyph data so they are rebuilt in the newly chosen language.
     */
    public static void resetLang() {
        HomeScreen.resetInstance();
        ItemScrollList.resetCache();
        ActionBar.reset();
        // skin must be cleared before showSplash, or the skin for the old language would be
        // kept.
        skin = null;
        showSplash();
        if (hasLowMemory) {
            // Normal mode uses the small text renderer for the action bar; other modes use the
            // wide one.
            if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                ActionBar.textRenderer = ImageFactory.getSmall();
                return;
            }
            ActionBar.textRenderer = ImageFactory.getWide();
        }
    }
}
