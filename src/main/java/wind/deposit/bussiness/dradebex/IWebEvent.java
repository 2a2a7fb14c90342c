/*
 * Callback that receives a clicked item's data as string key-value pairs.
 */
package wind.deposit.bussiness.dradebex;

import java.util.HashMap;

public interface IWebEvent {

    public void onItemClick(HashMap<String, String> map);

}
