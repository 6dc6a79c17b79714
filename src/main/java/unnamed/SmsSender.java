package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import sama.framework.app.CompletionListener;

public final class SmsSender implements Runnable {
    private String text;
    private String address;
    private CompletionListener onSent;
    private CompletionListener onFailed;
    private int attempts;

    /**
     * The send starts as soon as the object exists, and the listeners run on the new thread rather
     * than the caller's.
     */
    public SmsSender(final String text, final String address, final CompletionListener onSent, final CompletionListener onFailed) {
        this.attempts = 0;
        this.text = text;
        this.address = address;
        this.onSent = onSent;
        this.onFailed = onFailed;
        new Thread(this).start();
    }

    public final void run() {
        try {
            MessageConnection connection = null;
            final String url = "sms://" + this.address;
            try {
                // If opening fails, connection stays null, so newMessage below throws and onFailed
                // is called.
                connection = (MessageConnection) Connector.open(url);
            }
            catch (IOException ex) {
                System.out.println("Client connection could not be obtained");
                ex.printStackTrace();
            }
            try {
                final TextMessage textMessage = (TextMessage) connection.newMessage("text");
                textMessage.setAddress(url);
                textMessage.setPayloadText(this.text);
                connection.send(textMessage);
            }
            catch (Exception e) {
                // A failure while building or sending the message calls onFailed and returns, so
                // onSent is not reached.
                if (this.onFailed != null) {
                    this.onFailed.onComplete();
                }
                return;
            }
            finally {
                // A failed close must not report a sent message as failed, nor a failure twice.
                if (connection != null) {
                    try {
                        connection.close();
                    }
                    catch (IOException ex) {
                    }
                }
            }
        }
        catch (Exception e) {
            if (this.onFailed != null) {
                this.onFailed.onComplete();
            }
            return;
        }
        // Reached only when send returned normally. A null listener is skipped.
        if (this.onSent != null) {
            this.onSent.onComplete();
        }
    }
}
