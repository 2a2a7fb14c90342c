/*
 * Plain holder pairing an int count with a lastTime string.
 */
package wind.deposit.bussiness.community.bo.model;

public class MessageCountResp
{
    public int count;
    public String lastTime;
}
