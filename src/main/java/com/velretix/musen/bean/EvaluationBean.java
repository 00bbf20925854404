/*
 * Plain holder for one buyer review: the reviewer's name and avatar, the review text and its
 * creation date, all kept as strings.
 */
package com.velretix.musen.bean;

/**
 * 买家评价: name and paht (avatar) of the buyer, createm the date.
 */
public class EvaluationBean {

    private String name;
    private String paht;
    private String content;
    /**
     * The date stays as text, so it is shown as received unless a caller reformats it.
     */
    private String createm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaht() {
        return paht;
    }

    public void setPaht(String paht) {
        this.paht = paht;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatem() {
        return createm;
    }

    public void setCreatem(String createm) {
        this.createm = createm;
    }
}
