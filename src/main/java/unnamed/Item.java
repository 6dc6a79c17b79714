package unnamed;

public class Item {
    public int id;
    public String name;
    public int left;
    public int top;

    public Item(int id2, String name2, int left2, int top2) {
        super();
        this.id = id2;
        this.name = name2;
        this.left = left2;
        this.top = top2;
    }

    public Item() {
        super();
    }

    /**
     * Returns today's date converted from the Gregorian calendar to the Persian calendar.
     */
    public static Date loadDefault() {
        Date today = BoardSource.createDate();
        Date persianToday = PersianCalendar.gregorianToPersian(today);
        return persianToday;
    }
}
