package sky.client;

import com.blankj.utilcode.util.StringUtils;
import com.selmetix.init.config.SkyServerBlock;

import java.util.function.Predicate;

/**
 * Raw Predicate that casts its argument to SkyServerBlock, so it may only see such elements.
 * StringUtils.equals accepts nulls on both sides.
 */
public final class SiteFlagPredicate implements Predicate {
    public final String siteFlag;

    @Override
    public final boolean test(Object obj) {
        return StringUtils.equals(this.siteFlag, ((SkyServerBlock) obj).getSiteFlag());
    }

    public SiteFlagPredicate(String siteFlag) {
        this.siteFlag = siteFlag;
    }
}
