/*
 * Stand-in for the phone's SMS radio (JSR-120 "sms://" connections), for MicroEmulator 2.0.4,
 * whose Connector opens a URL "<protocol>://..." through the class
 * org.microemu.cldc.<protocol>.Connection. It sends nothing: every message the app sends is
 * printed as one line "SMS to <address>: <text>" on System.out and, when the system property
 * "sms.outbox" names a file, appended to that file as one line "<address>\t<text>" (UTF-8). In
 * both, a backslash in the text is written as \\, a line break as \n and a tab as \t.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    /**
     * The type is ignored and a text message always comes back, where JSR-120 gives a binary
     * message for "binary" and throws for unknown types.
     */
    public Message newMessage(String type) {
        SmsTextMessage message = new SmsTextMessage();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        SmsTextMessage sms = (SmsTextMessage) message;
        String text = escape(sms.getPayloadText());
        System.out.println("SMS to " + sms.getAddress() + ": " + text);
        String outbox = System.getProperty("sms.outbox");
        if (outbox != null) {
            synchronized (Connection.class) {
                Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
                try {
                    out.write(sms.getAddress() + "\t" + text + "\n");
                } finally {
                    out.close();
                }
            }
        }
    }

    public void close() {
    }

    private static String escape(String text) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                b.append("\\\\");
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c == '\t') {
                b.append("\\t");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
