/*
 * Converts a Gregorian Date to the Persian solar calendar and to the Hijri lunar calendar. For the
 * Persian date it counts days from 1600 and splits them into 33-year, 4-year and single-year
 * spans, then into months. For the Hijri date it first computes a Julian day number and splits
 * that into 10631-day blocks, years and months. Both converters are static, read only the year,
 * month and day fields of the Date they get, and return a new Date. The Persian path reads the two
 * month-length tables, while the Hijri path is pure arithmetic.
 */
package unnamed;

/**
 * Converts Gregorian dates to Persian and Hijri dates.
 */
public final class PersianCalendar {
    public static int currentYear = 1390;
    public static boolean isLoaded = false;
    /**
     * Month lengths for a non-leap year. gregorianToPersian adds February's extra day in leap
     * years separately.
     */
    private static byte gregorianMonthDays[] = new byte[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Persian month lengths for months 1 to 12, which gregorianToPersian uses to turn a day of the
     * year into a month and day.
     */
    public static final byte persianMonthDays[] = new byte[] { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
    public static final String gregorianMonthNames[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    static {
        // these tables are built but never used
        String[] persianWeekDayNames = { "\u0634\u0646\u0628\u0647", "\u06cc\u06a9\u0634\u0646\u0628\u0647",
                "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647",
                "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647",
                "\u062c\u0645\u0639\u0647" };
        String[] gregorianWeekDayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        String[] persianGregorianMonthNames = { "\u0698\u0627\u0646\u0648\u06cc\u0647", "\u0641\u0648\u0631\u06cc\u0647",
                "\u0645\u0627\u0631\u0633", "\u0622\u0648\u0631\u06cc\u0644", "\u0645\u0647",
                "\u0698\u0648\u0626\u0646", "\u062c\u0648\u0644\u0627\u06cc", "\u0622\u06af\u0648\u0633\u062a",
                "\u0633\u067e\u062a\u0627\u0645\u0628\u0631", "\u0627\u06a9\u062a\u0628\u0631",
                "\u0646\u0648\u0627\u0645\u0628\u0631", "\u062f\u0633\u0627\u0645\u0628\u0631" };
        String[] hijriMonthNames = { "\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
                "\u0631\u0628\u064a\u0639 \u0627\u0644\u0627\u0648\u0644",
                "\u0631\u0628\u064a\u0639 \u0627\u0644\u062b\u0627\u0646\u064a",
                "\u062c\u0645\u0627\u062f\u064a \u0627\u0644\u0627\u0648\u0644",
                "\u062c\u0645\u0627\u062f\u064a \u0627\u0644\u062b\u0627\u0646\u064a", "\u0631\u062c\u0628",
                "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644",
                "\u0630\u064a \u0627\u0644\u0642\u0639\u062f\u0647", "\u0630\u064a \u0627\u0644\u062d\u062c\u0647" };
        String[] persianMonthNames = { "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
                "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
                "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
                "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc",
                "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f" };
        short[][] longGlyphTable = { { 71, 140, 130, 73 }, { 115, 90, 130 }, { 131, 165, 48, 100, -2, 169, 75, 168, 65, 77 },
                { 131, 165, 48, 100, -2, 169, 75, 152, 168, 67, 50 }, { 149, 70, 168, 135, 51, -2, 169, 75, 168, 65, 77 },
                { 149, 70, 168, 135, 51, -2, 169, 75, 152, 168, 67, 50 }, { 131, 149, 166 }, { 119, 98, 164, 168, 69 },
                { 131, 71, 110, 168, 69 }, { 119, 64, 169, 77 }, { 133, 51, -2, 169, 75, 86, 98, 134, 61 },
                { 133, 51, -2, 169, 75, 140, 148, 60 }, { 71, 140, 130, 73 }, { 115, 90, 130 },
                { 131, 165, 48, 100, -2, 169, 75, 168, 65, 77 }, { 131, 165, 48, 100, -2, 169, 75, 152, 168, 67, 50 },
                { 149, 70, 168, 135, 51, -2, 169, 75, 168, 65, 77 },
                { 149, 70, 168, 135, 51, -2, 169, 75, 152, 168, 67, 50 }, { 131, 149, 166 }, { 119, 98, 164, 168, 69 },
                { 131, 71, 110, 168, 69 }, { 119, 64, 169, 77 }, { 133, 51, -2, 169, 75, 86, 98, 134, 61 },
                { 133, 51, -2, 169, 75, 140, 148, 60 } };
        short[][] mediumGlyphTable = { { 91, 130, 65, 131, 135, 49, 68 }, { 169, 131, 135, 49, 164, 58, 118, 158 },
                { 137, 130, 135, 169, 135 }, { 157, 48, 130 }, { 71, 130, 135, 169, 135 }, { 119, 58, 130, 49, 64, 131 },
                { 71, 58, 130 }, { 175, 165, 168, 69 }, { 175, 133, 131 }, { 135, 51 }, { 165, 58, 70, 68 },
                { 169, 123, 90, 66, 134 } };
        short[][] shortGlyphTable = { { 119, 66, 164, 60 }, { 49, 82, 118, 66, 164, 60 }, { 135, 65, 119, 66, 164, 60 },
                { 123, 60, -2, 119, 66, 164, 60 }, { 145, 58, 168, 131, 119, 66, 164, 60 },
                { 161, 66, 148, 118, 66, 164, 60 }, { 149, 70, 98, 60 } };
    }

    /**
     * Takes a 1-based month and day and returns a 1-based Persian year, month and day. For 21
     * March 2011 the day count from 1600 is 150194, and minus 79 it is 150115. That is 12 spans of
     * 12053 with 5479 left, then 3 spans of 1461 with 1096 left, giving year 1387. The 1096 passes
     * the 366 check, adding 3 years with 0 left, so the result is 1390/1/1.
     */
    public static Date gregorianToPersian(final Date d) {

        // Years are offset from 1600, which is divisible by 400, so the leap tests on gy give the
        // same answers as tests on the real year.
        int gy = d.year - 1600;
        int gm = (d.month - 1);
        int gd = (d.day - 1);

        // Days from 1 January 1600 to 1 January of the given year. The count is 365 per year plus
        // the leap years among offsets 0 to gy-1: every fourth year, minus century years, plus
        // every 400th year. For gy = 411 this is 150015 + 103 - 5 + 2 = 150115.
        int g_day_no = ( 365 * gy ) + ( ( ( gy + 3 ) / 4 ) ) - ( ( ( gy + 99 ) / 100 ) ) + ( ( ( gy + 399 ) / 400 ) );

        for ( int i = 0; i < gm; i++ ) {
            g_day_no += gregorianMonthDays[ i ];
        }

        // Adds the leap day only for dates in March or later (gm is 0-based, so gm > 1) when the
        // year is a Gregorian leap year.
        if ( ( gm > 1 ) && ( ( ( gy % 4 == 0 ) && ( ( gy % 100 != 0 ) || ( gy % 400 == 0 ) ) ) ) ) {
            g_day_no++;
        }

        g_day_no += gd;

        int j_day_no = g_day_no - 79;

        int j_np = ( j_day_no / 12053 ); /* 12053 = 365.2422 * 33 ; this is the length of a 33-year leap cycle. */
        j_day_no = j_day_no % 12053;

        int jy = ( 979 + ( 33 * j_np ) + ( 4 * ( j_day_no / 1461 ) ) ); /* 1461 = 365.2422 * 4 */
        j_day_no = j_day_no % 1461;

        // The first year of each 1461-day group counts as 366 days and the other three as 365. A
        // remainder of 366 or more therefore skips that first year and then whole 365-day years,
        // leaving a 0-based day of the year.
        if ( j_day_no >= 366 ) {
            jy += ( ( j_day_no - 1 ) / 365 );
            j_day_no = ( j_day_no - 1 ) % 365;
        }

        int i = 0;

        // Stops before the last month, so whatever is left after eleven months, including a 30th
        // day, stays in month 12.
        for ( ; i < 11 && j_day_no >= persianMonthDays[ i ]; i++ ) {
            j_day_no -= persianMonthDays[ i ];
        }

        int jm = i + 1;
        int jd = j_day_no + 1;

        return new Date( jy, jm, jd );
    }

    /**
     * Returns a 1-based Hijri year, month and day. For 21 March 2011 the day number is 2455642,
     * and after the shift it is 517834. That gives 48 blocks of 10631 with 7900 left once 354 is
     * added. intJ then comes out 22 and the day count 133, giving month 4, day 15 and year 30*48 +
     * 22 - 30 = 1432.
     */
    public static Date gregorianToHijri(final Date date) {
      int day = date.day;
      int month = date.month;
      int year = date.year;

      // dates up to 14 October 1582 are taken as Julian calendar dates
      int julianDay;
      if((year <= 1582) && ((year != 1582)||(month <= 10)) && ((year != 1582)||(month != 10)||(day <= 14))){

         // Gives a day number for a Julian-calendar date. In Java, (month - 9) / 7 truncates
         // toward zero, so it is 0 for every month from 3 to 12.
         julianDay = (367*year) - ( (7 * ( year + 5001 + ( ( (month - 9) / 7 ) ) )) / 4 ) + ( (275 * month)/9 ) + day + 1729777;
      }
      else{

         // Day number for a Gregorian date. (month - 14) / 12 is -1 for January and February
         // and 0 otherwise, so those two months are counted as the end of the year before.
         julianDay = ((1461 *( year + 4800 + ((month - 14)/12)))/4) + ((367 * ( month - 2 - 12 * ((month - 14)/12) ))/12) - ((3 * ( ( year + 4900 + ((month - 14)/12) )/100 ))/4) + day - 32075;
      }

      julianDay = julianDay - 1948440 + 10632;
      // intN counts whole 10631-day blocks, and each block adds 30 to intYear.
      int intN = ( (julianDay - 1) / 10631);
      // Leaves the day within the current block plus 354, which puts julianDay between 355 and
      // 10985.
      julianDay = julianDay - (10631 * intN )+ 354;
      // Year within the block. Over that range, (10985 - julianDay) / 5316 and julianDay / 5670
      // are each 0 or 1, so each product acts as a switch for one of the two formulas.
      int intJ = (((10985 - julianDay) / 5316) * ( (50 * julianDay) / 17719 )) + ((julianDay / 5670) * (  ( 43 * julianDay )/ 15238 ));
      // Removes the days of the whole years before intJ and adds 29. The factors (30 - intJ) / 15
      // and intJ / 16 switch between the two year-length terms the same way.
      julianDay = (julianDay - ( ( 30 - intJ ) / 15) * ( ( 17719 * intJ) / 50) - ((intJ / 16)* ( (15238 * intJ)/ 43 )) + 29);
      // Months are treated as 709/24 days, about 29.54, so in the example 24*133/709 gives month
      // 4.
      int intMonth = ( (24 * julianDay ) / 709);
      // Day within the month is what remains after the earlier months, so in the example it is 133
      // - 118 = 15.
      int intDay = julianDay - ( (709 * intMonth) / 24);
      int intYear = ( 30 * intN + intJ - 30);

      return new Date(intYear, intMonth, intDay);
    }

}
