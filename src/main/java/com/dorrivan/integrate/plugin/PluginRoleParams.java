/*
 * Carries a role's id, name, level and VIP level to a plugin, all as strings, so the caller must
 * convert numeric levels; only setters are defined.
 */
package com.dorrivan.integrate.plugin;

/**
 * 插件收到的角色信息
 */
public class PluginRoleParams {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }
}
