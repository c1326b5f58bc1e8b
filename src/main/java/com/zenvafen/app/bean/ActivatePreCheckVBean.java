package com.zenvafen.app.bean;

/**
 * Result of the activation pre-check: the period the right would run, both in epoch millis.
 */
public class ActivatePreCheckVBean {

    private long startTime;
    private long expireTime;

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
