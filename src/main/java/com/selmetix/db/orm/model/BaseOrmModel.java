package com.selmetix.db.orm.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of every ORMLite model. CommDao matches rows by getKey()/getValue() (and the optional second
 * pair) and copies _id of the matched row before updating or deleting it.
 */
public abstract class BaseOrmModel implements Serializable {

    @DatabaseField(generatedId = true)
    public int _id;

    /** Column that identifies a row; null when the model has none. */
    public String getKey() {
        return null;
    }

    /** Value of the getKey() column. */
    public String getValue() {
        return null;
    }

    public String getSecondKey() {
        return null;
    }

    public String getSecondValue() {
        return null;
    }
}
