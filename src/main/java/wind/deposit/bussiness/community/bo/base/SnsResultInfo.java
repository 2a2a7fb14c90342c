/*
 * Untyped response envelope whose payload is still a JSON string in jsonStr;
 * SnsResultObjectHandler parses it from the message body and then decodes jsonStr into the
 * requested class.
 */
package wind.deposit.bussiness.community.bo.base;

import java.io.Serializable;

public class SnsResultInfo implements Serializable {
    public static final long serialVersionUID = -4893783389957431908L;
    public String cmdCode;
    public String jsonStr;
    public boolean opRt;
    public String retMessage;

    public SnsResultInfo() {
    }

    /**
     * Prints all four fields with the strings quoted; a null string field appears as null inside
     * its quotes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SnsResultInfo{");
        sb.append("cmdCode=\'").append(this.cmdCode).append('\'');
        sb.append(", opRt=").append(this.opRt);
        sb.append(", retMessage=\'").append(this.retMessage).append('\'');
        sb.append(", jsonStr=\'").append(this.jsonStr).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
