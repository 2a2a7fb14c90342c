package k.g;

/** The receiver a cloud (WMS report) request names; BaseBo.dealCloudOperation hands it on. */
public interface CloudReceiver {
}
