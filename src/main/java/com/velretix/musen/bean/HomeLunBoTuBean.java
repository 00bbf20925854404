package com.velretix.musen.bean;

/**
 * 轮播图: path is the image, url the page opened on click.
 */
public class HomeLunBoTuBean {

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
