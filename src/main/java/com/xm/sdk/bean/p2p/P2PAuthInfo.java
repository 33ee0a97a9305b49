/*
 * Holds what a peer-to-peer session is authorised with: a token, the expiry time of the key pair,
 * a temporary session id and a URL. The class and every accessor are final, so the class cannot be
 * subclassed and no accessor can be overridden.
 */
package com.xm.sdk.bean.p2p;

public final class P2PAuthInfo {
    /**
     * 云服务获取的token
     */
    private String token;
    /**
     * 秘钥对的有效期
     */
    private long expireTime;
    /**
     * 临时身份编号
     */
    private String session;

    private String url;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the raw long with no unit conversion; it stays 0 until setExpireTime is called.
     */
    public final long getExpireTime() {
        return expireTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final String getSession() {
        return session;
    }

    public final void setSession(String session) {
        this.session = session;
    }
}
