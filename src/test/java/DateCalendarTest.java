/*
 * Checks DateCalendar's text form of a time and the parsing of that text back into a time. The
 * default time zone is fixed to UTC so that the expected strings hold on any machine.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/** Dates as the view shows them and as Import reads them back. */
public class DateCalendarTest {

    @BeforeClass
    public static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void myDateStringOfKnownTime() {
        // 2021-03-05 09:07:30 UTC
        DateCalendar calendar = new DateCalendar(1614935250000L);
        assertEquals(" 05.03.2021  09:07", calendar.myDateString(true));
        assertEquals(" 05.03.2021", calendar.myDateString(false));
        // A time 59 seconds into a minute still shows that minute, so seconds are cut off rather
        // than rounded.
        assertEquals(" 31.12.1999  23:59", DateCalendar.setDC(946684799000L).myDateString(true));
    }

    @Test
    public void fromStringReadsWhatMyDateStringWrites() {
        long time = DateCalendar.fromString("31.12.1999  23:59");
        assertEquals(" 31.12.1999  23:59", DateCalendar.setDC(time).myDateString(true));
    }

    @Test
    public void fromStringGivesNowForRejectedText() {
        // Each text breaks one rule: a single space, wrong separators, a day out of range, or a
        // non-digit in the minutes. The result must fall between the clock readings taken around
        // the call.
        for (String text : new String[] {"31.12.1999 23:59", "31-12-1999  23:59", "41.12.1999  23:59", "31.12.1999  23:6x"}) {
            long before = System.currentTimeMillis();
            long time = DateCalendar.fromString(text);
            assertTrue(text, time >= before && time <= System.currentTimeMillis());
        }
    }
}
