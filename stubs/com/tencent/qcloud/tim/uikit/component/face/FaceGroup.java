/*
 * Stand-in for com.tencent.qcloud.tim.uikit.component.face.FaceGroup of Tencent's IM UI kit: a
 * group of custom faces. The stand-in ships no custom face groups.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import java.util.ArrayList;

public class FaceGroup {
    private int groupId;
    private ArrayList<Emoji> faces = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<Emoji> getFaces() {
        return faces;
    }
}
