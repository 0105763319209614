/*
 * Calendar subclass that keeps one shared instance in a static field, formats its date as
 * dd.MM.yyyy with an optional HH:mm, and parses a fixed 17-character form of that layout back into
 * milliseconds. Every constructor stores the new object as the shared instance, and setDC re-times
 * and returns that last-built object, so one must exist first; fromString also constructs one and
 * so replaces it. Conversion between time and fields goes through a platform Calendar in the same
 * time zone and covers only year, month, day, hour and minute.
 */
import java.util.Calendar;
import java.util.Date;

public class DateCalendar extends Calendar
{
    /**
     * Reassigned by each constructor call, including the one inside fromString.
     */
    private static DateCalendar dc = null;

    public DateCalendar()
    {
        this(System.currentTimeMillis());
    }

    public DateCalendar (long dateCalLong)
    {
        dc = this;
        setDC(dateCalLong);
    }

    public static DateCalendar setDC()
    {
        return setDC(System.currentTimeMillis());
    }

    public static DateCalendar setDC(long dateCalLong)
    {
        dc.setTime(new Date(dateCalLong));
        return dc;
    }

    /**
     * Starts with a space, pads each part to two digits and puts two spaces before the time, so
     * with time the result is 18 characters; trimmed, it matches the layout fromString reads.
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

    public static long fromString(String dateStr)
    {
        DateCalendar cal = new DateCalendar();
        // Expected layout is dd.MM.yyyy, two unchecked characters, then HH:mm; a wrong length or
        // separator, or any later failed digit check, returns the current time instead.
        if(dateStr.length() != 17)
            return System.currentTimeMillis();

        if(dateStr.charAt(2) !='.' || dateStr.charAt(5) !='.' || dateStr.charAt(14) !=':')
            return System.currentTimeMillis();

        char ch = dateStr.charAt(0);
        if(digit(ch)<0 || digit(ch)>3) //первая цифра дня должна быть от 0 до 3
            return System.currentTimeMillis();

        int value = digit(ch)*10;
        ch = dateStr.charAt(1);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value += digit(ch);
        cal.set(Calendar.DAY_OF_MONTH,value);

        ch = dateStr.charAt(3);
        if(digit(ch)<0 || digit(ch)>1)
            return System.currentTimeMillis();

        value = digit(ch)*10;
        ch = dateStr.charAt(4);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value = value + digit(ch)-1;
        cal.set(Calendar.MONTH,value);

        ch = dateStr.charAt(6);
        if(digit(ch)<0 || digit(ch)>3)
            return System.currentTimeMillis();

        value = digit(ch)*1000;
        ch = dateStr.charAt(7);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value += digit(ch)*100;

        ch = dateStr.charAt(8);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value += digit(ch)*10;

        ch = dateStr.charAt(9);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value += digit(ch);
        cal.set(Calendar.YEAR,value);

        ch = dateStr.charAt(12);
        if(digit(ch)<0 || digit(ch)>2)
            return System.currentTimeMillis();

        value = digit(ch)*10;
        ch = dateStr.charAt(13);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value += digit(ch);
        cal.set(Calendar.HOUR_OF_DAY,value);

        ch = dateStr.charAt(15);
        if(digit(ch)<0 || digit(ch)>5)
            return System.currentTimeMillis();

        value = digit(ch)*10;
        ch = dateStr.charAt(16);
        if(digit(ch)<0)
            return System.currentTimeMillis();
        else value += digit(ch);
        cal.set(Calendar.MINUTE,value);

        // cal started at the current time and only five fields were set, so seconds and
        // milliseconds come from the moment of the call.
        return cal.getTimeInMillis();
    }

    private static int digit(char ch)
    {
        // 48 to 57 are the character codes of 0 to 9, so '7' (55) gives 7 and anything else gives
        // -1.
        if(ch<=57 && ch>=48)
            return ch-48;
        else return -1;
    }

    private static final int[] DC_FIELDS = {YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE};//поля, которые читает и ставит данный класс

    protected void computeFields()
    {
        // Values are read from a standard Calendar set to this object's time in its time zone, and
        // only the five listed fields are filled.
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
            // Starting from the current time keeps fields outside the list, such as seconds, while
            // the five stored values overwrite theirs before the time is read back.
            cal.set(DC_FIELDS[i], fields[DC_FIELDS[i]]);
        }
        time = cal.getTime().getTime();
    }

}
