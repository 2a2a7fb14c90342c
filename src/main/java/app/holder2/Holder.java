package app.holder2;

/**
 * 持有者
 */
public class Holder {

    /**
     * 实例
     */
    public static Holder instance;

}
