/*
 * Serializable record of the last app-open date and whether the app has been opened.
 */
package wind.deposit.common.model;

import java.io.Serializable;

public class OpenAppRecord implements Serializable
{
    /**
     * 上一次打开app的日期
     */
    public String date = null;
    public boolean hasOpen = false;
}
