package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * A city a bank can bind cards in.
 */
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cityCode;
    public String cityName;

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
