package shell.model;

/**
 * One parameter of a user action the page reports (operate "useraction"): its name and value.
 */
public class ActionParamInfo {
    public String paramname;
    public String paramvalue;

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getParamvalue() {
        return paramvalue;
    }

    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }
}
