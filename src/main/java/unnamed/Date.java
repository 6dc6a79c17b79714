/*
 * Holds a year, month and day as public ints and converts them to and from slash-separated text.
 * When no usable date is given, it falls back to the date from Item.persianToday(). A null source
 * Date instead gives the first day of PersianCalendar.currentYear.
 */
package unnamed;

import java.util.Vector;

public final class Date {

    public int year;
    public int month;
    public int day;

    public Date(Date date) {
        if (date == null) { // first day of the year
            this.year = PersianCalendar.currentYear;
            this.month = 1;
            this.day = 1;
        } else {
            this.year = date.year;
            this.month = date.month;
            this.day = date.day;
        }
    }

    public Date() {
        loadDefault();
    }

    /**
     * Copies all three fields from Item.persianToday(), so the no-argument constructor and the
     * unparseable-text constructor both end on that date.
     */
    private void loadDefault() {
        Date date = Item.persianToday();
        this.year = date.year;
        this.month = date.month;
        this.day = date.day;
    }

    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Reads the first three slash parts as year, month and day and ignores any further parts.
     * Fewer than three parts, a non-numeric part or a null text throws; the catch then reloads all
     * three fields from the default, even ones already parsed.
     */
    public Date(String serial) {
        try {
            String[] tokens = split(serial, "/");
            this.year = Integer.valueOf(tokens[0]);
            this.month = Integer.valueOf(tokens[1]);
            this.day = Integer.valueOf(tokens[2]);
        } catch (Exception e) {
            // Fall back to the default date
            loadDefault();
        }
    }

    /**
     * Cuts text at every delimiter; the parts keep their order and may be empty.
     */
    private static String[] split(String text, String delimiter) {
        // For example, "a//b/" cut at "/" yields "a", "", "b" and "".
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(delimiter, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + delimiter.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Month and day below 10 get one leading zero, so 7 prints as 07; the year is written without
     * padding.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(year).append("/"); // Y + '/'
        // Zero-pad month
        if (month < 10) {
            b.append(0);
        }
        b.append(month).append("/");
        // Add 0-pad to day
        if (day < 10) {
            b.append("0");
        }
        b.append(day);
        return b.toString();
    }
}
