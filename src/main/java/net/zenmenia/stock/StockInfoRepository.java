package net.zenmenia.stock;

/**
 * Looks up a security by its Wind code. The app keeps no local security table, so only what the
 * code itself tells is known: its market, from the suffix.
 */
public final class StockInfoRepository {

    /** Market types: 1 Shanghai/Shenzhen, 2 Hong Kong, 0 anything else. */
    public static int getMarketType(String windCode) {
        if (windCode == null) {
            return 0;
        }
        String code = windCode.toUpperCase();
        if (code.endsWith(".HK")) {
            return 2;
        }
        if (code.endsWith(".SH") || code.endsWith(".SZ")) {
            return 1;
        }
        return 0;
    }

    /** Never null; shortName stays null when the name is not known here. */
    public static StockInfo findByWindCode(String windCode) {
        StockInfo info = new StockInfo();
        info.windCode = windCode;
        info.marketType = getMarketType(windCode);
        return info;
    }

    public static class StockInfo {
        public String windCode;
        public String shortName;
        public int marketType;
    }

    private StockInfoRepository() {
    }
}
