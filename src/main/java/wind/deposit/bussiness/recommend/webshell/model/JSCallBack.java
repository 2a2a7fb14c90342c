/*
 * Pairs a keys string with a callback method name. ShellData builds one from the JSON keys and
 * callback values.
 */
package wind.deposit.bussiness.recommend.webshell.model;

public class JSCallBack {
    public JSCallBack(String key, String methord) {
        this.keys = key;
        this.methord = methord;
    }

    public String keys;
    public String methord;
}
