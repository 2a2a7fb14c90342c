/*
 * Holds two CityInfo arrays, all cities and common cities, plus a version string, each a public
 * field with a plain getter and setter.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;


public class AvailableCityList {
    public CityInfo[] allCities;
    public CityInfo[] commonCities;
    /**
     * Only stored and returned here; nothing in this class compares it.
     */
    public String version;

    public CityInfo[] getAllCities() {
        return allCities;
    }

    public CityInfo[] getCommonCities() {
        return commonCities;
    }

    public String getVersion() {
        return version;
    }

    public void setAllCities(CityInfo[] allCities) {
        this.allCities = allCities;
    }

    public void setCommonCities(CityInfo[] commonCities) {
        this.commonCities = commonCities;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
