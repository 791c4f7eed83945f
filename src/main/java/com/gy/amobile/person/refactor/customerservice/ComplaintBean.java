package com.gy.amobile.person.refactor.customerservice;

/**
 * 投诉Bean
 */
public class ComplaintBean {
}
