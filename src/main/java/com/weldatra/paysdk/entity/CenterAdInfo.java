/*
 * Plain holder for an ad's image URL and download URL, filled through setters and read back
 * through getters with no checks.
 */
package com.weldatra.paysdk.entity;

/**
 * @Description: 广告实体类
 */
public class CenterAdInfo {
    private String img_url;
    private String down_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
