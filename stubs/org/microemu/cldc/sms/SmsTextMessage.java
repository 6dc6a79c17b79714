/*
 * Stand-in text message of the SMS radio stand-in (see Connection in this package): it keeps the
 * address and text that the app sets, for Connection.send to write out.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.TextMessage;

public class SmsTextMessage implements TextMessage {
    private String address;
    private String text;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPayloadText(String text) {
        this.text = text;
    }

    public String getPayloadText() {
        return text;
    }
}
