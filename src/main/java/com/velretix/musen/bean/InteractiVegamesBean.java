/*
 * Plain holder for one interactive game entry: a title, a short text, an image path, an HTML
 * description and a page address.
 */
package com.velretix.musen.bean;

/**
 * 互动游戏: info is HTML, url the game page.
 */
public class InteractiVegamesBean {

    private String title;
    private String content;
    private String path;
    /**
     * This HTML text is meant to be rendered, for example in a WebView, rather than shown as raw
     * text.
     */
    private String info;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
