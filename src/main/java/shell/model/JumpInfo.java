/*
 * Serializable bean holding a function id, an id, a parameter string and a wind code, each a
 * public field that is also reachable through getters and setters.
 */
package shell.model;

import java.io.Serializable;

public class JumpInfo implements Serializable {

    /**
     * A fixed serial version, so stored instances stay readable as long as this value is kept.
     */
    public static final long serialVersionUID = -8786503664927528855L;
    public String functionid;
    public String id;
    public String parameter;
    public String windcode;

    public String getFunctionid() {
        return functionid;
    }

    public String getId() {
        return id;
    }

    public String getParameter() {
        return parameter;
    }

    public String getWindcode() {
        return windcode;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setWindcode(String windcode) {
        this.windcode = windcode;
    }
}
