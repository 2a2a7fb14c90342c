package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * JSON keys are mapped to these fields through the name attributes.
 */
public class JfireConfig{

    /** 系统控制模块协议. */
    @JSONField(name = "systemModelControl")
    public CouponServerSetting couponServerSetting;

    @JSONField(name = "headPathUrl")
    public String headPathUrl;

    @JSONField(name = "baseCfgInfo")
    public List<BaseCfgInfo> mBaseCfgInfo;

    /** 热门搜索 (the fund search page's hot list; when set, it replaces the repository's). */
    @JSONField(name = "hotSearchList")
    public List<HotSearchInfo> mHotSearchList;

    /** 基金排行的分类 (the ranking's categories; fundCategoryFlag marks those shown as tabs at first). */
    @JSONField(name = "fundTypeConfig")
    public List<FundTypeConfig> fundTypeConfigs;
}
