package com.mq.model;

/**
 * Device and client facts sent with every request (ApiJson.buildBaseParams). A null field is left
 * out of the request.
 */
public final class ReportInfo
{
    public String token;
    public String clientId;
    public String language;
    public String device;
    public String appVersion;
    public String time;
    public String timeZone;
    public String width;
    public String height;
    public String processId;
    public String imei;
    public String imsi;
    public String iccid;
    public String androidId;
    public String packageName;
    public String cpuModel;
    public String cpuFreq;
    public String totalRom;
    public String availableRom;
    public String availableRam;
    public String totalSd;
    public String availableSd;
    public String carrier;
    public String mac;
    public String networkAccess;
}
