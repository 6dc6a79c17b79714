/*
 * Lets the user send a given text as an SMS, with a phone field prefilled with "09" and an
 * editable message of up to 300 chars. Return goes back to the main form through
 * Application.showSamaForm. Send hands the message and number to SmsSender only when the number is
 * longer than 10 chars.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;

import unnamed.SmsSender;

public final class MessageForm extends Form implements CommandListener {
    private TextField phoneField;
    private TextField messageField;

    public MessageForm(String body) {
        super("");
        setCommandListener(this);
        addCommand(new Command("Return", Command.BACK, 1));
        addCommand(new Command("Send", Command.OK, 2));
        phoneField = new TextField("", "", 15, TextField.PHONENUMBER);
        phoneField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        messageField = new TextField("", body, 300, TextField.ANY);
        // The message field gets the form height minus the phone field's minimum height and a 20
        // pixel margin.
        messageField.setPreferredSize(getWidth(), getHeight() - phoneField.getMinimumHeight() - 20);
        messageField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        append(phoneField);
        append(messageField);
        phoneField.setString("09");
    }

    public final void commandAction(Command command, Displayable displayable) {
        switch (command.getCommandType()) {
            case Command.BACK:
                Application.showSamaForm();
                return;
            case Command.OK:
                // At least 11 chars are needed, for example "09" plus nine digits. Shorter input
                // does nothing and the form stays.
                if (phoneField.getString().length() > 10) {
                    new SmsSender(messageField.getString(), phoneField.getString(), null, null);
                    Application.showSamaForm();
                }
                break;
        }
    }
}
