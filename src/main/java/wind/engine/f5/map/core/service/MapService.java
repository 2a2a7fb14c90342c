package wind.engine.f5.map.core.service;

/** The map service a city picker may hold; the city is located through LocationManager. */
public class MapService {
}
