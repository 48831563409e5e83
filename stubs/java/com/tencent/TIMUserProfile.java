// Stand-in for the Tencent IM SDK's TIMUserProfile: a user's profile as the in-process IM keeps it.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMUserProfile {
    private final String identifier;
    private String nickName = "";
    private String remark = "";
    private String faceUrl = "";
    private final List<String> friendGroups = new ArrayList<String>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier == null ? "" : identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
