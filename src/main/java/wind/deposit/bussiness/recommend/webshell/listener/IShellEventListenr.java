/*
 * Callback fired when a shell item is clicked, passing its position and parsed ShellData.
 */
package wind.deposit.bussiness.recommend.webshell.listener;

import wind.deposit.bussiness.recommend.webshell.model.ShellData;

public interface IShellEventListenr {
    void onShellItemClick(int position, ShellData shellData);
}
