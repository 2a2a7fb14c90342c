/*
 * Carries one key/value string pair that a stock record uses as a field; copySelf builds a new
 * pair holding the same two string references.
 */
package datamodel.speed;

import java.io.Serializable;

public class FieldInfoModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public FieldInfoModel() {
    }

    public FieldInfoModel copySelf() {
        return new FieldInfoModel(key, value);
    }

    public FieldInfoModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
