package wind.engine.f5.fund.model;

import java.io.Serializable;

/**
 * One row of a fund comparison list: a similar-fund ranking ("rank/total"), a rate for the rate
 * comparison, a star rating with its agency title, or a histogram bar (code, name, value, category).
 */
public class FundRanking implements Serializable {

    private static final long serialVersionUID = 1L;
    /**基金代码*/
    public String code;
    /**名称*/
    public String name;
    /**柱值*/
    public String value;
    /**分类*/
    public String category;
    /**标签*/
    public String label;
    /**排名, "名次/总数"*/
    public String ranking;
    /**收益率*/
    public String rate;
    /**评级机构*/
    public String title;
    /**星级*/
    public String rating;
}
