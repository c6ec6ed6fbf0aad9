/*
 * Holds one sport record: start and end time, step count, calories consumed and motion time, all
 * as strings with plain getters and setters.
 */
package com.quataren.xiangtu.model;

public class SportInfo {
    private String startTime;
    /**
     * steps, consumeCalorie and motionTime are strings, so any sum or chart over several records
     * must parse them first.
     */
    private String steps;
    private String consumeCalorie;
    private String motionTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getConsumeCalorie() {
        return consumeCalorie;
    }

    public void setConsumeCalorie(String consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }

    public String getMotionTime() {
        return motionTime;
    }

    public void setMotionTime(String motionTime) {
        this.motionTime = motionTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
