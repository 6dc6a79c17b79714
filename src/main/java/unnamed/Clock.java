/*
 * Time of day that defaults to 8:00:00, also when copied from a null Clock. Its text form pads
 * hours and minutes to two digits and leaves out seconds, so 8 h 5 min prints as 08:05.
 */
package unnamed;

public final class Clock {
    public int hours;
    public int minutes;
    private int seconds;

    public Clock() {
        super();
        this.hours = 8;
        this.minutes = 0;
        this.seconds = 0;
    }

    public Clock(Clock other) {
        super();
        if (other == null) {
            this.hours = 8;
            this.minutes = 0;
            this.seconds = 0;
            return;
        }
        this.hours = other.hours;
        this.minutes = other.minutes;
        this.seconds = other.seconds;
    }

    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.hours < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(this.hours + ":");
        if (this.minutes < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(this.minutes);
        return stringBuffer.toString();
    }
}
