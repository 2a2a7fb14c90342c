/*
 * Generic result holder that pairs a command code, success flag and message with a typed payload.
 */
package wind.deposit.bussiness.community.bo.base;

import java.io.Serializable;

public class SnsResult<T> implements Serializable {
    public static final long serialVersionUID = -4893783389957431908L;
    public String cmdCode;
    public T data;
    public boolean opRt;
    public String retMessage;

    public SnsResult() {
    }
}
