/*
 * Holds a single flag telling whether sharing is allowed.
 */
package wind.deposit.bussiness.recommend.webshell.model;

public class ShareConfig {
    public boolean shareable;
}
