package com.talnetra.model;

/** A recharge result handed to RechargeResultListener. */
public class RechargeBean {
}
