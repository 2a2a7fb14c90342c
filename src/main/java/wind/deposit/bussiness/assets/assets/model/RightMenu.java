/*
 * Holder of three public strings whose toString prints all of them inside single quotes, a null
 * one showing as 'null'.
 */
package wind.deposit.bussiness.assets.assets.model;

public class RightMenu {
    public String icon;

    public String title;

    public String func;

    @Override
    public String toString() {
        return "RightMenu{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", func='" + func + '\'' +
                '}';
    }
}
