package com.velretix.musen.bean;

/**
 * 选择城市事件: posted on EventBus by the city picker, received by HomeFragment.
 */
public class AreaLocationsBean {

    private String id;
    private String region;

    public AreaLocationsBean(String id, String region) {
        this.id = id;
        this.region = region;
    }

    public String getId() {
        return id;
    }

    public String getRegion() {
        return region;
    }
}
