/*
 * Bean describing one data request: an interface code, an input parameter string, the name of the
 * callback for the result, and an int flag for whether to pass a buffer.
 */
package shell.model;

public class SkyDataInfo {
    /**
     * 接口号
     */
    public String cmdcode;
    /**
     * 输入参数字符串
     */
    public String inputparam;
    /**
     * 回调方法名
     */
    public String callback;
    /**
     * 是否传buffer
     */
    public int isBuffer;

    public String getCallback() {
        return callback;
    }

    public String getCmdcode() {
        return cmdcode;
    }

    public String getInputparam() {
        return inputparam;
    }

    /**
     * The flag is an int rather than a boolean, and it is zero when never set.
     */
    public int getIsBuffer() {
        return isBuffer;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCmdcode(String cmdcode) {
        this.cmdcode = cmdcode;
    }

    public void setInputparam(String inputparam) {
        this.inputparam = inputparam;
    }

    public void setIsBuffer(int isBuffer) {
        this.isBuffer = isBuffer;
    }

}
