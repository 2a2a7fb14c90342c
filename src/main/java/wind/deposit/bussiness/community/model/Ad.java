package wind.deposit.bussiness.community.model;

/**
 * An ad entry of Result.adList.
 */
public class Ad {
}
