/*
 * Carries a gift pack's name, receive status and novice value as three strings with plain getters
 * and setters. The status and novice values are stored as given and are not parsed.
 */
package com.weldatra.paysdk.entity;

/**
 * @Description: 礼包码
 */
public class PackCodeEntity {

    private String packName;
    private String receiveStatus;
    private String novice;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getNovice() {
        return novice;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }
}
