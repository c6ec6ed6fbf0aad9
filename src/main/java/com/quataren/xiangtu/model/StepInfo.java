/*
 * Holds a step count with its time, defaulting to 0 steps at a fixed early time string when
 * nothing is set.
 */
package com.quataren.xiangtu.model;

public class StepInfo {
    private String stepTime = "1900-01-01 00:00:01";
    private int stepNum = 0;

    public String getStepTime() {
        return stepTime;
    }

    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
}
