import java.util.Calendar;
import java.util.Date;

/**
 * Calendar that keeps one shared instance in dc; the static setDC methods reuse whichever instance
 * was constructed last.
 */
public class DateCalendar extends Calendar
{
    private static DateCalendar dc = null;

    public DateCalendar()
    {
        this(System.currentTimeMillis());
    }

    /**
     * Every new instance replaces the shared dc, including the one fromString builds.
     */
    public DateCalendar (long dateCalLong)
    {
        dc = this;
        setDC(dateCalLong);
    }

    public static DateCalendar setDC()
    {
        return setDC(System.currentTimeMillis());
    }

    /**
     * Precondition: a DateCalendar must already have been constructed, otherwise dc is null. The
     * returned object is shared, so read its fields before the next setDC call.
     */
    public static DateCalendar setDC(long dateCalLong)
    {
        dc.setTime(new Date(dateCalLong));
        return dc;
    }

    /**
     * Output has a leading space and the form " DD.MM.YYYY", plus "  HH:MM" when withTime is true;
     * with time it is 18 characters.
     */
    public String myDateString (boolean withTime)//получение даты и времени в виде строки
    {
        StringBuffer dateString = new StringBuffer(" ");
        //получение дня
        if (get(DAY_OF_MONTH)<10)
        {
            dateString.append("0").append(get(DAY_OF_MONTH)).append(".");
        }
        else
        {
            dateString.append(get(DAY_OF_MONTH)).append(".");
        }
        //получение месяца
        if (get(MONTH)<9)
        {
            // MONTH is zero-based, so values below 9 get a leading zero after adding 1: 8 prints
            // "09", 9 prints "10".
            dateString.append("0").append(get(MONTH)+1).append(".").append(get(YEAR));
        }
        else
        {
            dateString.append(get(MONTH)+1).append(".").append(get(YEAR));
        }
        //получение часов(если надо)
        if (withTime)
        {
            if (get(HOUR_OF_DAY)<10)
            {
                dateString.append("  ").append("0").append(get(HOUR_OF_DAY)).append(":");
            }
            else
            {
                dateString.append("  ").append(get(HOUR_OF_DAY)).append(":");
            }
            //получение минут
            if (get(MINUTE)<10)
            {
                dateString.append("0").append(get(MINUTE));
            }
            else
            {
                dateString.append(get(MINUTE));
            }
        }
        return dateString.toString();
    }

    private int numeric(String num)
    {
        return 1;
    }

    /**
     * Expects "DD.MM.YYYY  HH:MM", 17 characters, which is myDateString(true) with its leading
     * space trimmed. Characters 10 and 11 are not checked. Any rejected input returns the current
     * time instead of failing.
     */
    public static long fromString(String dateStr)
    {
        DateCalendar cal = new DateCalendar();
        if(dateStr.length() != 17)
            return System.currentTimeMillis();

        if(dateStr.charAt(2) !='.' || dateStr.charAt(5) !='.' || dateStr.charAt(14) !=':')
            return System.currentTimeMillis();

        char ccc = dateStr.charAt(0);
        // Ranges are checked one digit at a time, so a day such as 39 passes here.
        if(notINT(ccc)<0 || notINT(ccc)>3) //первая цифра дня должна быть от 0 до 3
            return System.currentTimeMillis();

        int nxt = notINT(ccc)*10;
        ccc = dateStr.charAt(1);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt += notINT(ccc);
        cal.set(Calendar.DAY_OF_MONTH,nxt);

        ccc = dateStr.charAt(3);
        if(notINT(ccc)<0 || notINT(ccc)>1)
            return System.currentTimeMillis();

        nxt = notINT(ccc)*10;
        ccc = dateStr.charAt(4);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt = nxt + notINT(ccc)-1;
        // Converted to the zero-based MONTH; "12" gives 11.
        cal.set(Calendar.MONTH,nxt);

        ccc = dateStr.charAt(6);
        if(notINT(ccc)<0 || notINT(ccc)>3)
            return System.currentTimeMillis();

        // Four digits form the year; the first must be 0 to 3.
        nxt = notINT(ccc)*1000;
        ccc = dateStr.charAt(7);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt += notINT(ccc)*100;

        ccc = dateStr.charAt(8);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt += notINT(ccc)*10;

        ccc = dateStr.charAt(9);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt += notINT(ccc);
        cal.set(Calendar.YEAR,nxt);

        ccc = dateStr.charAt(12);
        if(notINT(ccc)<0 || notINT(ccc)>2)
            return System.currentTimeMillis();

        nxt = notINT(ccc)*10;
        ccc = dateStr.charAt(13);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt += notINT(ccc);
        cal.set(Calendar.HOUR_OF_DAY,nxt);

        ccc = dateStr.charAt(15);
        if(notINT(ccc)<0 || notINT(ccc)>5)
            return System.currentTimeMillis();

        nxt = notINT(ccc)*10;
        ccc = dateStr.charAt(16);
        if(notINT(ccc)<0)
            return System.currentTimeMillis();
        else nxt += notINT(ccc);
        cal.set(Calendar.MINUTE,nxt);

        return cal.getTimeInMillis();
    }

    /**
     * Returns 0 to 9 for the ASCII digits '0' (48) to '9' (57), otherwise -1, which every caller
     * treats as rejection.
     */
    private static int notINT(char ch)
    {
        if((int)ch<=57 && (int)ch>=48)
            return (int)ch-48;
        else return -1;
    }

    private static final int[] DC_FIELDS = {YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE};//поля, которые читает и ставит данный класс

    protected void computeFields()
    {
        Calendar cal = Calendar.getInstance(getTimeZone());
        cal.setTime(new Date(time));
        for (int i = 0; i < DC_FIELDS.length; i++)
        {
            fields[DC_FIELDS[i]] = cal.get(DC_FIELDS[i]);
        }
    }

    protected void computeTime()
    {
        Calendar cal = Calendar.getInstance(getTimeZone());
        cal.setTime(new Date(time));
        for (int i = 0; i < DC_FIELDS.length; i++)
        {
            cal.set(DC_FIELDS[i], fields[DC_FIELDS[i]]);
        }
        time = cal.getTime().getTime();
    }

}
