/*
 * Data holder for one command exchange: command number, session, request and response bodies,
 * request and response times, and time consumed. In the tests, the login exchange reports cmd 1,
 * with the user name in the request body and devtype in the response body.
 */
package com.xm.sdk.bean.p2p;

/**
 * 一条命令的请求与应答统计
 */
public class ResponseInfo {
    private int cmd;
    private int session;
    private String requestBody;
    private String responseBody;
    private long requestTime;
    private long responseTime;
    /**
     * Stored as set; it is not derived from requestTime and responseTime.
     */
    private long timeConsume;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public long getTimeConsume() {
        return timeConsume;
    }

    public void setTimeConsume(long timeConsume) {
        this.timeConsume = timeConsume;
    }
}
