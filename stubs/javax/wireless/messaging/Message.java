/*
 * Stand-in for the Wireless Messaging API (JSR-120), which no package registry serves and which
 * MicroEmulator 2.0.4 does not ship. Only the members that unnamed.SmsSender calls.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
