package com.prinetra.common_work.bean;

/**
 * User info read by UserInstance.getUserInfo from the login extra. No caller reads a field of it.
 */
public class UserInfo {
}
