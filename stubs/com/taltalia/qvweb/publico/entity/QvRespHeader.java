// Stand-in for the maker's cloud reply header (QvRespHeader); result 0 is success.
package com.taltalia.qvweb.publico.entity;

public class QvRespHeader {
    private int result;
    private String extcode;
    private String extmsg;

    public QvRespHeader() {
    }

    public QvRespHeader(int result, String extcode, String extmsg) {
        this.result = result;
        this.extcode = extcode;
        this.extmsg = extmsg;
    }

    public int getResult() { return result; }
    public String getExtcode() { return extcode; }
    public String getExtmsg() { return extmsg; }
}
