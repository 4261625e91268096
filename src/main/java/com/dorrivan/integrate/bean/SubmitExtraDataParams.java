/*
 * Carries a game role's state for a data submission: server, role and balance strings, an online
 * time, a code for when the submission fires, and an open JSONObject for extra fields. Accessors
 * store values as given. Only getRoleBalance and getCustomFields substitute defaults, and toString
 * prints the raw fields for logging.
 */
package com.dorrivan.integrate.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 参数实体类
 *
 */
public class SubmitExtraDataParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps data serialised by one build readable by another for as long
     * as the serialised fields stay compatible.
     */
    private static final long serialVersionUID = -4921471928589814646L;
    private String serverId;//服务器id
    private String serverName;//服务器名称
    private String roleId;//角色id
    private String roleName;//角色名称
    private String roleLevel;//角色等级
    private String roleVIPLevel;//vip等级
    private String roleBalance;//玩家游戏币剩余
    private String rExInfo;
    private String society;//帮派信息
    /**
     * totalOnlineTime and submitType are ints, so unset values read as 0.
     */
    private int totalOnlineTime;//累积在线时间
    private int submitType;//触发提交的时机
    private JSONObject customFields;

    public int getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public void setTotalOnlineTime(int totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }

    /**
     * 提供其它可定制的参数设置
     */
    public JSONObject getCustomFields() {
        // The object is created on the first call and kept, so callers add keys to the returned
        // object in place; after setCustomFields(null), the next call creates a fresh empty one.
        if (customFields == null)
            customFields = new JSONObject();
        return customFields;
    }

    public void setCustomFields(JSONObject customFields) {
        this.customFields = customFields;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public String getRoleBalance() {
        // A null or empty balance reads as "0", e.g. setRoleBalance("") followed by
        // getRoleBalance() returns "0"; any other text, including non-numeric text, passes
        // through.
        if (TextUtils.isEmpty(roleBalance))
            return "0";
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Each pair after the first starts on a new line indented by one space. roleBalance prints
        // as null rather than the getter's "0", and customFields prints null until getCustomFields
        // or setCustomFields has given it a value.
        result.append("serverId=" + serverId).append("\n ")
                .append("serverName=" + serverName).append("\n ")
                .append("roleId=" + roleId).append("\n ")
                .append("roleName=" + roleName).append("\n ")
                .append("roleLevel=" + roleLevel).append("\n ")
                .append("roleVIPLevel=" + roleVIPLevel).append("\n ")
                .append("roleBalance=" + roleBalance).append("\n ")
                .append("society=" + society).append("\n ")
                .append("rExInfo=" + rExInfo).append("\n ")
                .append("submitType=" + submitType).append("\n ")
                .append("totalOnlineTime=" + totalOnlineTime).append("\n ")
                .append("customFields=" + customFields);
        return result.toString();
    }
}
