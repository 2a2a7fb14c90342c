/*
 * Holds one security's quote row: a name and code, market values kept as strings, several int
 * position slots that start at -1, a security-type int and a flag. getInfo hands the name and code
 * to the ScrollBaseModel side as a two-element array. The constructors set only the name and code,
 * and clone produces copies typed as MarketDBModel. All data lives in public fields, so the
 * getters and setters are optional access paths over the same state.
 */
package datamodel.speed;

import java.io.Serializable;

/**
 * 基本数据接口返回值类型
 *
 */
public class MarketDBModel extends ScrollBaseModel implements Serializable, Cloneable {

    /**
     * Fixed at 1. Java serialization accepts a stored form only while this value and the field
     * layout stay compatible.
     */
    public static final long serialVersionUID = 1L;
    /**
     * 委托申请
     */
    public int orderIndex = -1;
    /**
     * 仓位模拟
     */
    public int positionIndex = -1;
    /**
     * 报价申请
     */
    public int quoteIndex = -1;
    /**
     * 持仓查询投资排序申请
     */
    public int rankIndex = -1;
    /**
     * 表格数据顺序
     */
    public int sequenceIndex = -1;
    /**
     * Name and code are the only fields the constructors set, and the only ones getInfo returns.
     */
    public String stockname;
    /**
     * Every other field starts null, -1, 0 or false until assigned.
     */
    public String windcode;
    /**
     * 现价
     */
    public String newPrice;
    /**
     * 涨跌(现价-昨收)
     */
    public String change;
    /**
     * 涨跌幅
     */
    public String changeRate;
    /**
     * SH、SZ
     */
    public String plateId;
    /**
     * 成交量
     */
    public String volumn;

    /**
     * 开盘价
     */
    public String openPrice;

    /**
     * 昨收
     */
    public String preClose;

    /**
     * 市盈率（动）
     */
    public String pettm;

    /**
     * 市净率
     */
    public String pb;

    /**
     * 成交额
     */
    public String totalAmount;

    /**
     * 买1价
     */
    public String buyPrice;

    /**
     * 买1量
     */
    public String buyAmount;

    /**
     * 卖1价
     */
    public String sellPrice;

    /**
     * 卖1量
     */
    public String sellAmount;

    /**
     * 最高
     */
    public String todayHigh;

    /**
     * 最低
     */
    public String todayLow;

    /**
     * 更新时间
     */
    public String time;

    /**
     * 结算价
     */
    public String settlePrice;

    /**
     * 昨结算
     */
    public String presettle;

    /**
     * 合约持仓
     */
    public String position;

    /**
     * 标识是否为B接口数据
     */
    public boolean isBInterface;

    /**
     * 标识证券类型
     */
    public int secType;

    /**
     * 日增仓
     */
    public String dailyPositionChange;

    /**
     * 收益年初至今
     */
    public String changeYearBegin;

    /**
     * 剩余年限
     */
    public String remainYears;

    /**
     * 委比
     */
    public String vspread;

    /**
     * 债券信用评级
     */
    public String credit;

    /**
     * 截至交割月
     */
    public String deliveryMonth;

    /**
     * 收盘收益率
     */
    public String preCloseYTM;

    /**
     * 收益率百分点
     */
    public String ytmBP;

    /**
     * 加权平价
     */
    public String weightedAveragePrice;

    /**
     * 所属板块
     */
    public String bId;

    /**
     * 前收盘价
     */
    public String preNP;

    /**
     * 今收盘(现价收益率)
     */
    public String ytmNewPrice;

    /**
     * 净价现价
     */
    public String npNewPrice;
    /**
     * 加权平价（前收）
     */
    public String weightedPrevClose;
    /**
     * 近5日涨跌幅
     */
    public String changeRate5Days;

    /**
     * 排序索引值
     */
    public int sortIndex = -1;

    /**
     * Each accessor below reads or writes one public field, with no checks or conversion. Null or
     * empty strings pass through unchanged.
     */
    public String getBuyAmount() {
        return buyAmount;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    /**
     * Returns the stored text only; nothing here computes it from newPrice and preClose.
     */
    public String getChange() {
        return change;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public String getChangeRate5Days() {
        return changeRate5Days;
    }

    public String getChangeYearBegin() {
        return changeYearBegin;
    }

    public String getCredit() {
        return credit;
    }

    public String getDailyPositionChange() {
        return dailyPositionChange;
    }

    public String getDeliveryMonth() {
        return deliveryMonth;
    }

    /**
     * 详情页搜索页可收藏的股票信息
     */
    @Override
    public String[] getInfo() {
        // Name is at index 0 and code at index 1. Either may be null if it was never set.
        String[] data = new String[2];
        data[0] = stockname;
        data[1] = windcode;
        return data;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getNpNewPrice() {
        return npNewPrice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getPb() {
        return pb;
    }

    public String getPettm() {
        return pettm;
    }

    public String getPlateId() {
        return plateId;
    }

    public String getPosition() {
        return position;
    }

    public String getPreClose() {
        return preClose;
    }

    public String getPreCloseYTM() {
        return preCloseYTM;
    }

    public String getPreNP() {
        return preNP;
    }

    public String getPresettle() {
        return presettle;
    }

    public String getRemainYears() {
        return remainYears;
    }

    /**
     * secType defaults to 0, unlike the index slots, which start at -1.
     */
    public int getSecType() {
        return secType;
    }

    public String getSellAmount() {
        return sellAmount;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public String getStockname() {
        return stockname;
    }

    public String getTime() {
        return time;
    }

    public String getTodayHigh() {
        return todayHigh;
    }

    public String getTodayLow() {
        return todayLow;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getVspread() {
        return vspread;
    }

    public String getWeightedAveragePrice() {
        return weightedAveragePrice;
    }

    public String getWeightedPrevClose() {
        return weightedPrevClose;
    }

    public String getWindcode() {
        return windcode;
    }

    public String getYtmBP() {
        return ytmBP;
    }

    public String getYtmNewPrice() {
        return ytmNewPrice;
    }

    public String getbId() {
        return bId;
    }

    /**
     * Bean-style accessor for the isBInterface field, so the property name is BInterface.
     */
    public boolean isBInterface() {
        return isBInterface;
    }

    /**
     * The parameter shares the field's name, so this.isBInterface is needed. Without it the
     * parameter would be assigned to itself and the field would never change.
     */
    public void setBInterface(boolean isBInterface) {
        this.isBInterface = isBInterface;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public void setChangeRate5Days(String changeRate5Days) {
        this.changeRate5Days = changeRate5Days;
    }

    public void setChangeYearBegin(String changeYearBegin) {
        this.changeYearBegin = changeYearBegin;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDailyPositionChange(String dailyPositionChange) {
        this.dailyPositionChange = dailyPositionChange;
    }

    public void setDeliveryMonth(String deliveryMonth) {
        this.deliveryMonth = deliveryMonth;
    }

    /**
     * Stored exactly as passed. No numeric parsing happens anywhere in this class, so formatting
     * is up to the caller.
     */
    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setNpNewPrice(String npNewPrice) {
        this.npNewPrice = npNewPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public void setPettm(String pettm) {
        this.pettm = pettm;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public void setPreCloseYTM(String preCloseYTM) {
        this.preCloseYTM = preCloseYTM;
    }

    public void setPreNP(String preNP) {
        this.preNP = preNP;
    }

    public void setPresettle(String presettle) {
        this.presettle = presettle;
    }

    public void setRemainYears(String remainYears) {
        this.remainYears = remainYears;
    }

    /**
     * Plain int store with no range check; any value is kept.
     */
    public void setSecType(int secType) {
        this.secType = secType;
    }

    public void setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTodayHigh(String todayHigh) {
        this.todayHigh = todayHigh;
    }

    public void setTodayLow(String todayLow) {
        this.todayLow = todayLow;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setVspread(String vspread) {
        this.vspread = vspread;
    }

    public void setWeightedAveragePrice(String weightedAveragePrice) {
        this.weightedAveragePrice = weightedAveragePrice;
    }

    public void setWeightedPrevClose(String weightedPrevClose) {
        this.weightedPrevClose = weightedPrevClose;
    }

    public void setWindcode(String windcode) {
        this.windcode = windcode;
    }

    public void setYtmBP(String ytmBP) {
        this.ytmBP = ytmBP;
    }

    public void setYtmNewPrice(String ytmNewPrice) {
        this.ytmNewPrice = ytmNewPrice;
    }

    /**
     * The lower-case b in getbId and setbId follows the field name bId.
     */
    public void setbId(String bId) {
        this.bId = bId;
    }

    /**
     * Three more int slots that start at -1, like the other index fields. Nothing in this class
     * reads or writes them after construction.
     */
    public int type = -1;
    public int typeIndex = -1;
    public int valueIndex = -1;

    /**
     * Delegates to super.clone() and narrows the return type, so callers need no cast. Every field
     * declared here is a String, int or boolean, so no mutable object from this class is shared
     * between copy and source.
     */
    @Override
    public MarketDBModel clone() throws CloneNotSupportedException {
        return (MarketDBModel) super.clone();
    }

    /**
     * Leaves every field at its initializer.
     */
    public MarketDBModel() {
        super();
    }

    /**
     * Sets only windcode. stockname stays null, so getInfo returns [null, windcode].
     */
    public MarketDBModel(String windcode) {
        super();
        this.windcode = windcode;
    }

    /**
     * The parameter order is (windcode, stockname), the reverse of getInfo's [stockname,
     * windcode]. Swapping the arguments silently swaps name and code.
     */
    public MarketDBModel(String windcode, String stockname) {
        super();
        this.stockname = stockname;
        this.windcode = windcode;
    }
}
