package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * One trade (apply / redeem) record in the GET_APPLY_RECORDS reply.
 */
public class ApplyRecord implements Serializable {
    private static final long serialVersionUID = 1L;
}
