/*
 * Counts the whole days between two yyyy-MM-dd date strings, giving -1 when either string fails to
 * parse.
 */
package app.util3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils
{
    public static int daysBetween(String smdate, String bdate)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        Calendar cal = Calendar.getInstance();
        
        // This value is returned unchanged when either string fails to parse.
        int between_days = -1;
        try
        {
            // One Calendar is reused, so time1 must be read before the second date is set.
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();
            
            // Integer division truncates toward zero: a second date two days after the first gives
            // 2, and an earlier second date gives a negative count.
            long between_days2 = (time2 - time1) / (1000 * 3600 * 24);
            
            between_days = Integer.parseInt(String.valueOf(between_days2));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        
        return between_days;
    }
}
