/*
 * Holds the chat primary menu for the record permission host role; no methods are defined here.
 */
package app.chat.primarymenu;

import app.chat.permission.RecordPermissionHost;
import wind.deposit.alicechat.AliceImChatPrimaryMenu;

public final class PrimaryMenuCallback implements RecordPermissionHost {
    public final AliceImChatPrimaryMenu menu;

    public PrimaryMenuCallback(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }
}
