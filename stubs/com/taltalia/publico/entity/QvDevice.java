// Stand-in for the maker's device record (QvDevice): what the cloud, the LAN search and the app
// know about one device.
package com.taltalia.publico.entity;

public class QvDevice {
    private String username;
    private String password;
    private String ip;
    private int port;
    private String umid;
    private String devName;
    private String authCode;
    private String dataEncodeKey;
    private String transparentBasedata;
    private String pwdExpiredTime;
    private int isDefaultOutAuthcode;
    private String defaultOutAuthcode;
    private int fromShare;
    private String powers;
    private String useIp;
    private int cgiPort;
    private String oemid;
    private int passwordSHA256;
    private int typeOfPwdEncrypted;
    private int shareState;

    public QvDevice() {
    }

    public QvDevice(String username, String password, String ip, int port, String umid, String devName,
                    String authCode, String dataEncodeKey, String transparentBasedata) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.umid = umid;
        this.devName = devName;
        this.authCode = authCode;
        this.dataEncodeKey = dataEncodeKey;
        this.transparentBasedata = transparentBasedata;
    }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getUmid() { return umid; }
    public void setUmid(String umid) { this.umid = umid; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getDataEncodeKey() { return dataEncodeKey; }
    public void setDataEncodeKey(String dataEncodeKey) { this.dataEncodeKey = dataEncodeKey; }
    public String getTransparentBasedata() { return transparentBasedata; }
    public void setTransparentBasedata(String transparentBasedata) { this.transparentBasedata = transparentBasedata; }
    /** Password expiry as a UTC "yyyy-MM-dd HH:mm:ss" string. */
    public String getPwdExpiredTime() { return pwdExpiredTime; }
    public void setPwdExpiredTime(String pwdExpiredTime) { this.pwdExpiredTime = pwdExpiredTime; }
    public int getIsDefaultOutAuthcode() { return isDefaultOutAuthcode; }
    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) { this.isDefaultOutAuthcode = isDefaultOutAuthcode; }
    public String getDefaultOutAuthcode() { return defaultOutAuthcode; }
    public void setDefaultOutAuthcode(String defaultOutAuthcode) { this.defaultOutAuthcode = defaultOutAuthcode; }
    /** 1 for a device shared to this account. */
    public int getFromShare() { return fromShare; }
    public void setFromShare(int fromShare) { this.fromShare = fromShare; }
    public String getPowers() { return powers; }
    public void setPowers(String powers) { this.powers = powers; }
    /** Host of the device CGI: set by the device client, 127.0.0.1 (a P2P-mapped port) otherwise. */
    public String getUseIp() { return useIp != null ? useIp : "127.0.0.1"; }
    public void setUseIp(String useIp) { this.useIp = useIp; }
    public int getCgiPort() { return cgiPort; }
    public void setCgiPort(int cgiPort) { this.cgiPort = cgiPort; }
    public String getOemid() { return oemid; }
    public void setOemid(String oemid) { this.oemid = oemid; }
    /** 1 when the device takes passwords as QvEncrypt.EncodeDevicePassword. */
    public int getPasswordSHA256() { return passwordSHA256; }
    public void setPasswordSHA256(int passwordSHA256) { this.passwordSHA256 = passwordSHA256; }
    public int getTypeOfPwdEncrypted() { return typeOfPwdEncrypted; }
    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) { this.typeOfPwdEncrypted = typeOfPwdEncrypted; }
    public boolean isShareDevice() { return fromShare == 1; }
    /** Share state of a shared device; -1 or 1 let it subscribe to the device shadow. */
    public int getShareState() { return shareState; }
    public void setShareState(int shareState) { this.shareState = shareState; }

    public QvDeviceAbility getQvDeviceAbility() {
        return new QvDeviceAbility(transparentBasedata);
    }
}
