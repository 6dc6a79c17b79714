/*
 * Plain holder for an id, a name and a left/top position. persianToday converts the Date from
 * TreeNode.createDate to the Persian calendar.
 */
package unnamed;

public class Item {
    public int id;
    public String name;
    public int left;
    public int top;

    public Item(int id, String name, int left, int top) {
        super();
        this.id = id;
        this.name = name;
        this.left = left;
        this.top = top;
    }

    public Item() {
        super();
    }

    public static Date persianToday() {
        Date today = TreeNode.createDate();
        return PersianCalendar.gregorianToPersian(today);
    }
}
