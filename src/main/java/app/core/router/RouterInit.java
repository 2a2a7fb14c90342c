package app.core.router;

import wind.deposit.bussiness.f5.F5Activity;

/** Registers the fund detail page as the product page the router opens. */
public final class RouterInit {
    private RouterInit() {
    }

    public static void init() {
        ProductRouter.instance().productPage = F5Activity.class;
    }
}
