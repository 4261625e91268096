/*
 * Holds the inputs of an invite request: an int channel code, which reads as 0 when unset, and two
 * URL strings, which stay null when unset.
 */
package com.dorrivan.integrate.bean;

public class InviteParams {
    private int inviteChannel;
    private String inviteUrl;
    private String inviteImageUrl;

    public int getInviteChannel() {
        return inviteChannel;
    }

    public void setInviteChannel(int inviteChannel) {
        this.inviteChannel = inviteChannel;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteImageUrl() {
        return inviteImageUrl;
    }

    public void setInviteImageUrl(String inviteImageUrl) {
        this.inviteImageUrl = inviteImageUrl;
    }

    @Override
    public String toString() {
        // Each append concatenates before appending, so unset URLs print as the text null, giving
        // e.g. inviteChannel:0;inviteUrl:null;inviteImageUrl:null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("inviteChannel:" + inviteChannel)
                .append(";inviteUrl:" + inviteUrl)
                .append(";inviteImageUrl:" + inviteImageUrl);
        return buffer.toString();
    }
}
