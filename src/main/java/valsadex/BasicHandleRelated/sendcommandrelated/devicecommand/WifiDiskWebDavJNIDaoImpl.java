package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

/** WebDAV command sender of the copy tasks; the copy tasks hold one but send through DeviceCommunicateJniLibInstance. */
public class WifiDiskWebDavJNIDaoImpl {
}
