package database.value;

/**
 * Keys of the key_value table.
 */
public class KeyValueEnum {

    /** Login AuthData as JSON, phone encrypted (SensitiveValueHandler). */
    public static final String login_auth_data = "login_auth_data";
    /** Last index page shown. */
    public static final String PRE_INDEX = "PRE_INDEX";
}
