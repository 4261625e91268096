package com.dorrivan.integrate.bean;

/**
 * 点赞参数，交给渠道分享组件
 */
public class PariseParams {
}
