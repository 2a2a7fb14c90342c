/*
 * Serializable holder pairing a list of FilterCondition objects with an int tag, both set by the
 * constructor and kept in public fields.
 */
package wind.deposit.filter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 条件实体类
 */
public class ConditionModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public ConditionModel(List<FilterCondition> conditions, int tag) {
        this.conditions = conditions;
        this.tag = tag;
    }
    public int tag;
    public List<FilterCondition> conditions;
}
