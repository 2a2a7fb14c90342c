package wind.deposit.bussiness.community.model;

/**
 * A row of a Fund group in Result.fundList.
 */
public class Row {
}
