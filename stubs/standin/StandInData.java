/*
 * Stand-in backend (not the real service): the small data the local stand-in server computes its
 * replies from — users with passwords, sessions, funds, holdings, trade records, messages with a
 * read state, coupons, tab config, plugin versions and per-user account values.
 */
package standin;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInData {
    public static class User {
        public final int userId;
        public final String loginName;
        /** Changed by the login-password change, reset and recovery. */
        public String passwordMD5;
        public final String name;
        /** The bound phone; CMD_BIND_PHONE changes it. */
        public String phone;
        public final Map<String, String> accountValues = new HashMap<>();
        /** fund code -> shares */
        public final Map<String, BigDecimal> holdings = new LinkedHashMap<>();
        public final List<Map<String, Object>> trades = new ArrayList<>();
        public int region = 1;
        /** Data-security state per module: 0 never applied, 1 refused, 2 applied, 3 granted. */
        public final Map<String, Integer> moduleGrants = new HashMap<>();
        /** How many push-token registrations (1807/2105) this user's sessions sent. */
        public int pushRegistrations;
        /** The trade password the command client checks; empty until set. */
        public String tradePassword = "";
        /** Common settings by type (AD_REQ_AD_QUERY_USER_COMMON_SETTING_BY_TYPE): type -> status. */
        public final Map<Integer, Integer> commonSettings = new HashMap<>();
        /** Session tokens handed out by CMD_SAVE_SESSION. */
        public final List<String> savedSessions = new ArrayList<>();
        /** Trade accounts: certificate number, opened channels and bound cards. */
        public String certificateNo;
        public final java.util.Set<Integer> channels = new java.util.TreeSet<>();
        public final List<Card> cards = new ArrayList<>();
        /** Watched funds in the order added: fund code -> {invest amount, tracked since (yyyy-MM-dd)}. */
        public final Map<String, String[]> attentions = new LinkedHashMap<>();
        /** Favourites lists by type ("01" common funds, "02" currency funds): fund codes in order. */
        public final Map<String, List<String>> favorites = new LinkedHashMap<>();
        /** Nickname and avatar changes waiting for review (ReviewStatus 0) or reviewed. */
        public final List<Map<String, Object>> reviews = new ArrayList<>();
        /** Agreement versions the user consented to (2909/19565), by agreement type; a revoke (19566) drops one. */
        public final Map<Integer, String> agreedVersions = new HashMap<>();
        /** Asks for the new-device check (100008) on a password login from a device not in verifiedDevices. */
        public boolean checksDevice;
        /** The devices (the login's diskID) the user verified with an SMS code (2909/18078). */
        public final java.util.Set<String> verifiedDevices = new java.util.HashSet<>();
        /** The user's own subscription switches (CMD_SEND_WIND_SUBSCRIBER_INFO); see StandInData.subscriberSettings(User). */
        public final Map<String, Boolean> subscriberSettings = new LinkedHashMap<>();

        User(int userId, String loginName, String password, String name, String phone) {
            this.userId = userId;
            this.loginName = loginName;
            this.passwordMD5 = md5(password);
            this.name = name;
            this.phone = phone;
        }
    }

    /** A bank card bound to a channel: status 0 pending verification, 2 verified. */
    public static class Card {
        public final int bindCardID;
        public final int channelID;
        public final int bankID;
        public final String cardNo;
        public int status;
        public boolean signed;

        Card(int bindCardID, int channelID, int bankID, String cardNo) {
            this.bindCardID = bindCardID;
            this.channelID = channelID;
            this.bankID = bankID;
            this.cardNo = cardNo;
        }
    }

    public static class Fund {
        public final String windCode;
        public final String name;
        public final BigDecimal nav;
        public final boolean canPurchase;
        /** The ranking category the fund is listed under (fundCategory of the app config's categories). */
        public String category = "";
        /** Closing nav by day (yyyy-MM-dd), oldest first; the last day's value is nav. */
        public final java.util.TreeMap<String, BigDecimal> navHistory = new java.util.TreeMap<>();
        /** Its kind (货币市场型 for money-market funds), founding day and issuer. */
        public String fundType = "";
        public String established = "";
        public String issuer = "";
        /**
         * Buy terms: minimum purchase (元), management and custody fees, subscription, purchase and
         * redemption fees (lowest, highest), service fee, in percent.
         */
        public String[] buyTerms = {"", "", "", "", "", "", "", "", "", ""};
        /** For a broker product: plan type, lasting years, open-day text, open day, investment type, sale state. */
        public String[] planTerms = {"", "", "", "", "", ""};
        /** Who manages the fund now. */
        public final List<Manager> managers = new ArrayList<>();

        Fund(String windCode, String name, String nav, boolean canPurchase) {
            this.windCode = windCode;
            this.name = name;
            this.nav = new BigDecimal(nav);
            this.canPurchase = canPurchase;
        }
    }

    /** A fund manager: start day on the fund (yyyy-MM-dd) and the facts the manager report lists. */
    public static class Manager {
        public final String id;
        public final String name;
        public final String startDate;
        public final String gender;
        public final int age;
        public final String education;
        public final String resume;

        Manager(String id, String name, String startDate, String gender, int age, String education, String resume) {
            this.id = id;
            this.name = name;
            this.startDate = startDate;
            this.gender = gender;
            this.age = age;
            this.education = education;
            this.resume = resume;
        }
    }

    /**
     * Bank wealth-management products by code: code, name, bank id and name, expected yield (%),
     * return type, currency, region, start amount, days, sale state, sale and income periods, break-
     * even and top yield (%), payment, profit text, issuer, hook, planned size (亿), variety,
     * investment, fee and early-termination terms.
     */
    public final Map<String, String[]> bankProducts = new LinkedHashMap<>();
    /** Deposit rates bank products are compared with: name, yearly rate as a fraction. */
    public final Map<String, String> depositRates = new LinkedHashMap<>();

    /** Index closes by day (yyyy-MM-dd), the benchmarks of the fund pages. */
    public final Map<String, java.util.TreeMap<String, BigDecimal>> indexHistory = new HashMap<>();

    /** A listed security as the category query knows it: its category type and, for bonds, its types. */
    public static class Security {
        public final String windCode;
        public final String name;
        /** Category type: 1 fund, 4 and 5 bonds. */
        public final int type;
        public final String debtType;
        public final String creditDebtType;

        Security(String windCode, String name, int type, String debtType, String creditDebtType) {
            this.windCode = windCode;
            this.name = name;
            this.type = type;
            this.debtType = debtType;
            this.creditDebtType = creditDebtType;
        }
    }

    public static class Notice {
        public final String messageId;
        public final String title;
        public final String content;
        public final long time;
        public boolean read;
        /** SYSTEM_NOTICE, FUND_ANNOUNCEMENT (opens its announcement), HOT_INFORMATION, ... */
        public String messageType = "SYSTEM_NOTICE";
        /** A fund announcement's attachment type: html (a page) or pdf (a document), both made from its title and text. */
        public String attachmentType = "html";

        Notice(String messageId, String title, String content, long time) {
            this.messageId = messageId;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    /** A forum post: author, text, picture addresses, status (1 listed) and its comments in order. */
    public static class Post {
        public final int id;
        public final int userId;
        public final String content;
        public final List<String> images = new ArrayList<>();
        public final long postTime;
        public int status = 1;
        public final List<Comment> comments = new ArrayList<>();

        public Post(int id, int userId, String content, long postTime) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.postTime = postTime;
        }
    }

    /** A comment on a post, or (replyTo set) a reply to another comment. */
    public static class Comment {
        public final int id;
        public final int userId;
        public final String content;
        public final long time;
        public final Comment replyTo;

        public Comment(int id, int userId, String content, long time, Comment replyTo) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.time = time;
            this.replyTo = replyTo;
        }
    }

    public final Map<String, User> usersByName = new LinkedHashMap<>();
    /** The forum's posts, newest first; posts and comments share one id counter. */
    public final List<Post> posts = new ArrayList<>();
    public int nextForumId = 3;
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, Fund> funds = new LinkedHashMap<>();
    /** Fund topics by subject code (the fund-topic page's subjectCode): the ranking category whose funds each lists. */
    public final Map<String, String> topics = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    /** Securities by wind code for the category query; the funds are listed too. */
    public final Map<String, Security> securities = new LinkedHashMap<>();
    /** The subscription switches a user starts with. */
    public final Map<String, Boolean> subscriberSettings = new LinkedHashMap<>();
    /** The agreements by type (1 privacy, 2 disclaimer, 3 user agreement): view id and current version. */
    public final Map<Integer, String[]> agreements = new LinkedHashMap<>();
    /** The fund site's own documents in its finance config (versions the app reads as numbers): name to current version. */
    public final Map<String, String> financeConfig = new LinkedHashMap<>();
    /** The view ids the fund site's documents open under (/junitedweb/privacy/index.html?id=), by finance config name. */
    public final Map<String, String> financeViewIds = new LinkedHashMap<>();
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> tabs = new ArrayList<>();
    /** The app configs by config code, each on (1) or off (0); "gray" is the mourning mode. */
    public final Map<String, Integer> configs = new HashMap<>();
    public final Map<String, String> pluginVersions = new LinkedHashMap<>();
    /** The ad service's materials (images, videos) by file name, served under /admaterial/. */
    public final Map<String, byte[]> adMaterials = new LinkedHashMap<>();
    /** User actions reported by 1010/850 (user, time, action, terminal type, parameters), in arrival order. */
    public final List<Map<String, Object>> userActions = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Log zips uploaded to the eagle endpoint (level, file name, account, body), in arrival order. */
    public final List<Map<String, Object>> logUploads = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Cloud files by id (userId, parent folder, name, bytes; document once filed), in upload order. */
    public final Map<String, Map<String, Object>> cloudFiles = new LinkedHashMap<>();
    /** The ID-card scan strategy CMD_CARD_SCAN_STRATEGY answers (0: the app's own scanner; 1: the card OCR SDK). */
    public volatile int cardScanStrategy = 0;
    /** ID card pictures the pages uploaded, by image id. */
    public final Map<String, byte[]> cardImages = new LinkedHashMap<>();
    /** Where StandInHttp listens ("http://127.0.0.1:port/"), for the URLs the Sky replies name. */
    public volatile String httpBase = "";
    /** The latest app release CMD_QUERY_UPGRADE_INFO names: its version, 1 when it must be installed, its notes. */
    public volatile String latestAppVersion = "9.9.0";
    public volatile int mustUpgrade = 0;
    public volatile String upgradeNotes = "修复已知问题，提升稳定性";
    /** The release's APK bytes, served at httpBase + "apk/" + latestAppVersion + ".apk". */
    public volatile byte[] upgradeApk = new byte[0];
    /** The carriers (ISP ids) the local Sky server is listed under. */
    public final int[] serverIsps = {1, 2, 3};
    /** The carriers whose site the SOS health check reports down. */
    public final java.util.Set<Integer> downIsps = new java.util.HashSet<>();
    /** A/B tests by name: whether the users are in them (the SOS check asks two). */
    public final Map<String, Boolean> abTests = new LinkedHashMap<>();

    public StandInData() {
        abTests.put("AbnormalSiteMonitor", true);
        abTests.put("SOSIsDrillMode", false);
        addUser(new User(10001, "demo", "demo123", "Demo User", "13800000001"));
        addUser(new User(10002, "alice", "alice456", "Alice", "13800000002"));
        addUser(new User(10003, "bob", "bob789", "Bob", "13800000003"));
        usersByName.get("bob").checksDevice = true;
        usersByName.get("demo").holdings.put("000001.OF", new BigDecimal("1000.00"));
        usersByName.get("demo").accountValues.put("Region", "1");
        usersByName.get("demo").moduleGrants.put("risk", 3);
        usersByName.get("demo").tradePassword = "147258";
        usersByName.get("demo").certificateNo = "110101199003071233";
        usersByName.get("demo").channels.add(101);
        usersByName.get("demo").commonSettings.put(5, 1);
        addFund(new Fund("000001.OF", "Growth Fund A", "1.2345", true));
        addFund(new Fund("000002.OF", "Bond Fund B", "1.0520", true));
        addFund(new Fund("000003.OF", "Closed Fund C", "0.9876", false));
        String[] days = {"2026-12-15", "2026-12-16", "2026-12-17", "2026-12-18"};
        String[][] navs = {{"1.2201", "1.2288", "1.2310", "1.2345"}, {"1.0501", "1.0510", "1.0515", "1.0520"},
                {"0.9901", "0.9890", "0.9880", "0.9876"}};
        funds.get("000001.OF").managers.add(new Manager("30001", "Zhang Wei", "2026-12-16", "男", 42, "硕士",
                "Equity analyst, then manager of Growth Fund A."));
        java.util.TreeMap<String, BigDecimal> csi300 = new java.util.TreeMap<>();
        String[] closes = {"3950.12", "3987.55", "3971.30", "4002.86"};
        for (int i = 0; i < days.length; i++) csi300.put(days[i], new BigDecimal(closes[i]));
        indexHistory.put("000300.SH", csi300);
        Fund growth = funds.get("000001.OF");
        growth.fundType = "股票型";
        growth.established = "2015-06-01";
        growth.issuer = "Demo Fund Management";
        growth.buyTerms = new String[]{"1000", "1.5", "0.25", "1.0", "1.2", "1.2", "1.5", "0", "1.5", ""};
        Fund bond = funds.get("000002.OF");
        bond.issuer = "Demo Securities Asset Management";
        bond.established = "2020-03-02";
        bond.buyTerms = new String[]{"50000", "1.0", "0.2", "", "", "0.8", "1.0", "", "", ""};
        bond.planTerms = new String[]{"集合计划", "5", "每月首个工作日开放申购赎回", "2026-12-01", "债券型基金", "开放"};
        bond.managers.add(new Manager("30002", "Li Na", "2026-12-15", "女", 38, "博士", "Fixed-income manager of Bond Fund B."));
        bankProducts.put("DB0090.BK", new String[]{"DB0090.BK", "Demo Bank Wealth 90", "DEMO", "Demo Bank", "4.20",
                "非保本浮动收益", "人民币", "全国", "50000", "90", "在售", "2026-12-10", "2026-12-20", "2026-12-21",
                "2027-03-21", "0", "4.50", "到期一次性支付", "到期按实际收益率支付收益", "Demo Bank", "", "5",
                "固定期限", "投资于债券及货币市场工具", "托管费0.02%/年", "银行有权提前终止"});
        depositRates.put("活期存款", "0.0035");
        depositRates.put("一年定期", "0.0150");
        funds.get("000001.OF").category = "stock";
        funds.get("000002.OF").category = "bond";
        funds.get("000003.OF").category = "stock";
        topics.put("T001", "stock");
        topics.put("T002", "bond");
        int row = 0;
        for (Fund f : funds.values()) {
            for (int i = 0; i < days.length; i++) f.navHistory.put(days[i], new BigDecimal(navs[row][i]));
            row++;
        }
        notices.add(new Notice("1", "Welcome", "Your account is open.", 1700000000000L));
        notices.add(new Notice("2", "Dividend", "Growth Fund A pays a dividend.", 1700000100000L));
        notices.add(new Notice("3", "Maintenance", "Service pause on Sunday night.", 1700000200000L));
        notices.add(new Notice("4", "New Fund", "Bond Fund B is open for purchase.", 1700000300000L));
        notices.get(1).messageType = "FUND_ANNOUNCEMENT";
        notices.get(1).attachmentType = "pdf";
        notices.get(3).messageType = "HOT_INFORMATION";
        subscriberSettings.put("systemNotice", true);
        subscriberSettings.put("businessRemind", true);
        subscriberSettings.put("fundAnnouncement", true);
        subscriberSettings.put("hotInformation", true);
        subscriberSettings.put("latestActivity", false);
        agreements.put(1, new String[]{"10328", "0.0.0"});
        agreements.put(3, new String[]{"10327", "0.0.1"});
        financeConfig.put("fund_user_agreement", "1.0");
        financeConfig.put("fund_privacy_policy", "1.0");
        financeViewIds.put("fund_privacy_policy", "105");
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("couponId", "C1");
        coupon.put("amount", "10");
        coupon.put("used", false);
        coupon.put("userId", 10001);
        coupon.put("grantTime", System.currentTimeMillis() - 24 * 3600 * 1000L); // granted a day ago
        coupons.add(coupon);
        for (String[] tab : new String[][]{{"home-menu-new", "N1", "持仓", "account.html"},
                {"home-menu-new", "N2", "产品", "market.html"}}) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("pageCode", tab[0]);
            t.put("naviCode", tab[1]);
            t.put("navName", tab[2]);
            t.put("navLinkUrl", tab[3]);
            t.put("targetType", 2);
            t.put("isNativePage", 0);
            tabs.add(t);
        }
        Post post = new Post(1, 10001, "Growth Fund A is up this week.", 1700000300000L);
        post.comments.add(new Comment(2, 10002, "Mine too.", 1700000400000L, null));
        posts.add(post);
        pluginVersions.put("trade", "1.0.0");
        pluginVersions.put("news", "1.0.2");
        for (Fund f : funds.values()) securities.put(f.windCode, new Security(f.windCode, f.name, 1, "", ""));
        securities.put("019547.SH", new Security("019547.SH", "24 Treasury 09", 4, "交易所利率债", ""));
        securities.put("2380123.IB", new Security("2380123.IB", "23 City Invest 01", 5, "银行间信用债", "城投债"));
    }

    private void addUser(User user) {
        usersByName.put(user.loginName, user);
    }

    /**
     * A user's income by fund and day: shares held times the day's nav change against the day
     * before (day -> fund code -> income), oldest day first.
     */
    public synchronized java.util.TreeMap<String, Map<String, BigDecimal>> incomeByDay(User user) {
        java.util.TreeMap<String, Map<String, BigDecimal>> days = new java.util.TreeMap<>();
        for (Map.Entry<String, BigDecimal> h : user.holdings.entrySet()) {
            Fund f = funds.get(h.getKey());
            if (f == null || h.getValue().signum() <= 0) continue;
            BigDecimal previous = null;
            for (Map.Entry<String, BigDecimal> nav : f.navHistory.entrySet()) {
                if (previous != null) {
                    BigDecimal income = h.getValue().multiply(nav.getValue().subtract(previous))
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    days.computeIfAbsent(nav.getKey(), k -> new LinkedHashMap<>()).put(f.windCode, income);
                }
                previous = nav.getValue();
            }
        }
        return days;
    }

    /**
     * A fund's return in percent (2 places) over the period ending on its last nav: against the last
     * nav on or before the period's first day, or its first nav when it is younger (period 0 = since
     * its first nav, -1 = since the year's start).
     */
    public static BigDecimal periodReturn(Fund f, int days) {
        String last = f.navHistory.lastKey();
        BigDecimal start = f.navHistory.firstEntry().getValue();
        if (days != 0) {
            java.time.LocalDate end = java.time.LocalDate.parse(last);
            String from = (days < 0 ? end.withDayOfYear(1).minusDays(1) : end.minusDays(days)).toString();
            Map.Entry<String, BigDecimal> e = f.navHistory.floorEntry(from);
            if (e != null) start = e.getValue();
        }
        return f.nav.subtract(start).multiply(new BigDecimal(100)).divide(start, 2, BigDecimal.ROUND_HALF_UP);
    }

    private void addFund(Fund fund) {
        funds.put(fund.windCode, fund);
    }

    public synchronized User userById(int userId) {
        for (User u : usersByName.values()) if (u.userId == userId) return u;
        return null;
    }

    public synchronized User userBySession(String sessionId) {
        Integer id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : userById(id);
    }

    /** A new session for a right password, or for a phone with the SMS code last sent to it; null otherwise. */
    public synchronized String login(String loginName, String passwordMD5) {
        User user = usersByName.get(loginName);
        User byPhone = null;
        for (User u : usersByName.values()) if (u.phone.equals(loginName)) byPhone = u;
        if (user == null && byPhone != null && checkSmsCode(byPhone, passwordMD5)) user = byPhone;
        // The digest comes as hex, or Base64 as the login form sends it.
        else if (user == null || !(user.passwordMD5.equalsIgnoreCase(passwordMD5)
                || base64OfHex(user.passwordMD5).equals(passwordMD5))) return null;
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.userId);
        return session;
    }

    /** Buys amount worth of the fund at its nav; null when done, else the reason. */
    public synchronized String purchase(User user, String windCode, BigDecimal amount) {
        Fund fund = funds.get(windCode);
        if (fund == null) return "unknown fund";
        if (!fund.canPurchase) return "fund closed for purchase";
        if (amount == null || amount.signum() <= 0) return "bad amount";
        BigDecimal shares = amount.divide(fund.nav, 2, BigDecimal.ROUND_DOWN);
        user.holdings.merge(windCode, shares, BigDecimal::add);
        Map<String, Object> trade = new LinkedHashMap<>();
        trade.put("tradeId", String.valueOf(user.trades.size() + 1));
        trade.put("windCode", windCode);
        trade.put("amount", amount.toPlainString());
        trade.put("shares", shares.toPlainString());
        trade.put("applyDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        user.trades.add(trade);
        return null;
    }

    /** How many funds one user may watch. */
    public static final int MAX_ATTENTIONS = 20;

    /**
     * Watch list changes: "add" (invest amount 100000, tracked from the last nav day), "cancel", or
     * "set" (amount and start day). Null when done, "101" past the limit, else the reason.
     */
    public synchronized String attention(User user, String op, String windCode, String amount, String since) {
        Fund fund = funds.get(windCode);
        if (fund == null) return "unknown fund";
        if ("add".equals(op)) {
            if (user.attentions.containsKey(windCode)) return null;
            if (user.attentions.size() >= MAX_ATTENTIONS) return "101";
            user.attentions.put(windCode, new String[]{"100000", fund.navHistory.lastKey()});
        } else if ("cancel".equals(op)) {
            if (user.attentions.remove(windCode) == null) return "not watched";
        } else {
            if (!user.attentions.containsKey(windCode)) return "not watched";
            user.attentions.put(windCode, new String[]{new BigDecimal(amount).toPlainString(), since});
        }
        return null;
    }

    /** Purchase fee rate and the trade limits every fund shares. */
    public static final BigDecimal FEE_RATE = new BigDecimal("0.0015");
    public static final BigDecimal MIN_PURCHASE = new BigDecimal("100");
    public static final BigDecimal MAX_PURCHASE = new BigDecimal("1000000");
    public static final BigDecimal MIN_REDEEM_SHARE = new BigDecimal("10");

    /** Banks and cities cards can be bound in; the first two cities are the common ones. */
    public final Map<Integer, String> banks = new LinkedHashMap<>();
    public final Map<Integer, String> cities = new LinkedHashMap<>();
    private int nextCardId = 1;

    {
        banks.put(1, "工商银行");
        banks.put(2, "建设银行");
        banks.put(3, "招商银行");
        cities.put(110100, "北京");
        cities.put(310100, "上海");
        cities.put(440300, "深圳");
    }

    /** A new pending card for the user in the channel; null when the bank or number is not valid. */
    public synchronized Card addCard(User user, int channelID, int bankID, String cardNo) {
        if (!banks.containsKey(bankID) || cardNo == null || !cardNo.matches("\\d{12,19}")) return null;
        Card card = new Card(nextCardId++, channelID, bankID, cardNo);
        user.cards.add(card);
        return card;
    }

    public synchronized Card card(User user, int bindCardID) {
        for (Card c : user.cards) if (c.bindCardID == bindCardID) return c;
        return null;
    }

    /** The user who opened an account with this certificate, or null. */
    public synchronized User userByCertificate(String certificateNo) {
        for (User u : usersByName.values()) {
            if (certificateNo != null && certificateNo.equals(u.certificateNo)) return u;
        }
        return null;
    }

    /** SMS codes sent and not yet used, by user id: the stand-in's SMS gateway. */
    public final Map<Integer, String> smsCodes = new HashMap<>();
    /** WeChat ids bound to accounts (BIND_THIRD_PARTY_ACCOUNT). */
    public final Map<String, User> weixinIds = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    public BigDecimal fee(BigDecimal amount) {
        return amount.multiply(FEE_RATE).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Sends (records) a new 6-digit code for the user; returns the order id it belongs to. */
    public synchronized String sendSmsCode(User user) {
        smsCodes.put(user.userId, String.format("%06d", random.nextInt(1000000)));
        return user.userId + "-" + System.nanoTime();
    }

    /** True once for the code last sent to the user. */
    public synchronized boolean checkSmsCode(User user, String code) {
        String sent = smsCodes.get(user.userId);
        if (sent == null || !sent.equals(code.trim())) return false;
        smsCodes.remove(user.userId);
        return true;
    }

    /** Tokens the captcha page handed out and no SMS request has used yet. */
    private final java.util.Set<String> captchaTokens = new java.util.HashSet<>();

    /** A new token for one pass of the captcha page. */
    public synchronized String issueCaptchaToken() {
        String token = UUID.randomUUID().toString();
        captchaTokens.add(token);
        return token;
    }

    /** True once for a token the captcha page issued. */
    public synchronized boolean useCaptchaToken(String token) {
        return captchaTokens.remove(token);
    }

    /** A user's subscription switches: the ones every user starts with until the user saves their own. */
    public synchronized Map<String, Boolean> subscriberSettings(User user) {
        if (user.subscriberSettings.isEmpty()) user.subscriberSettings.putAll(subscriberSettings);
        return user.subscriberSettings;
    }

    /** New-device checks waiting for their SMS code (2909/18078): request token -> {user id, device id}. */
    public final Map<String, String[]> deviceChecks = new HashMap<>();

    /** Login-password reset tickets by user id, handed out for a right SMS code (2909/8315), used once (8316). */
    public final Map<Integer, String> resetTickets = new HashMap<>();

    /** SMS codes sent to phone numbers that may have no account yet (registration, password reset). */
    public final Map<String, String> phoneCodes = new HashMap<>();

    public synchronized User userByPhone(String phone) {
        for (User u : usersByName.values()) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    /** Sends (records) a new 6-digit code to the phone. */
    public synchronized void sendPhoneCode(String phone) {
        phoneCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** True once for the code last sent to the phone. */
    public synchronized boolean checkPhoneCode(String phone, String code) {
        String sent = phoneCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) return false;
        phoneCodes.remove(phone);
        return true;
    }

    /** Opens an account named after the phone, with the next user id; null when the phone has one. */
    public synchronized User register(String phone, String password) {
        if (userByPhone(phone) != null || usersByName.containsKey(phone)) return null;
        int id = 10001;
        for (User u : usersByName.values()) id = Math.max(id, u.userId + 1);
        User user = new User(id, phone, password, phone, phone);
        addUser(user);
        return user;
    }

    /** Sells shares of the fund at its nav; null when done, else the reason. */
    public synchronized String redeem(User user, String windCode, BigDecimal shares) {
        Fund fund = funds.get(windCode);
        BigDecimal held = user.holdings.get(windCode);
        if (fund == null) return "unknown fund";
        if (shares == null || shares.signum() <= 0) return "bad share";
        if (held == null || held.compareTo(shares) < 0) return "not enough shares";
        user.holdings.put(windCode, held.subtract(shares));
        Map<String, Object> trade = new LinkedHashMap<>();
        trade.put("tradeId", String.valueOf(user.trades.size() + 1));
        trade.put("windCode", windCode);
        trade.put("shares", shares.negate().toPlainString());
        trade.put("amount", shares.multiply(fund.nav).setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        trade.put("applyDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        user.trades.add(trade);
        return null;
    }

    private static String base64OfHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" > "1.0.2"); a missing part is 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOrZero(x[i]) : 0;
            int q = i < y.length ? parseIntOrZero(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
