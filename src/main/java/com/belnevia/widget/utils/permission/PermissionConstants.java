/*
 * Maps an Android permission group name to the runtime permissions listed for it, so a caller can
 * request a whole group at once. getPermissions matches the argument against nine group names and
 * returns that group's array; any other string is treated as a single permission name.
 */
package com.belnevia.widget.utils.permission;

import android.Manifest;

/**
 * 权限组与组内权限
 */
public final class PermissionConstants {

    /**
     * These names are compile-time constants, which the String switch in getPermissions needs for
     * its case labels.
     */
    private static final String CALENDAR = Manifest.permission_group.CALENDAR;
    private static final String CAMERA = Manifest.permission_group.CAMERA;
    private static final String CONTACTS = Manifest.permission_group.CONTACTS;
    private static final String LOCATION = Manifest.permission_group.LOCATION;
    private static final String MICROPHONE = Manifest.permission_group.MICROPHONE;
    private static final String PHONE = Manifest.permission_group.PHONE;
    private static final String SENSORS = Manifest.permission_group.SENSORS;
    private static final String SMS = Manifest.permission_group.SMS;
    private static final String STORAGE = Manifest.permission_group.STORAGE;

    /**
     * Each group array is the same instance on every call, so a caller that writes into a returned
     * array changes what later calls get.
     */
    private static final String[] GROUP_CALENDAR = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final String[] GROUP_CAMERA = {Manifest.permission.CAMERA};
    private static final String[] GROUP_CONTACTS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS};
    private static final String[] GROUP_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] GROUP_MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    private static final String[] GROUP_PHONE = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS};
    private static final String[] GROUP_SENSORS = {Manifest.permission.BODY_SENSORS};
    private static final String[] GROUP_SMS = {
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS};
    private static final String[] GROUP_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Private so the class holds only static lookups and is never instantiated.
     */
    private PermissionConstants() {
    }

    /**
     * 权限组内的权限；传入的不是已知的权限组时，把它当作单个权限返回
     */
    public static String[] getPermissions(String permission) {
        // A String switch on null throws NullPointerException. For example,
        // permission_group.CAMERA returns GROUP_CAMERA, while permission.CAMERA falls to the
        // default case.
        switch (permission) {
            case CALENDAR:
                return GROUP_CALENDAR;
            case CAMERA:
                return GROUP_CAMERA;
            case CONTACTS:
                return GROUP_CONTACTS;
            case LOCATION:
                return GROUP_LOCATION;
            case MICROPHONE:
                return GROUP_MICROPHONE;
            case PHONE:
                return GROUP_PHONE;
            case SENSORS:
                return GROUP_SENSORS;
            case SMS:
                return GROUP_SMS;
            case STORAGE:
                return GROUP_STORAGE;
            default:
                // This builds a new one-element array on each call, e.g. permission.CAMERA gives
                // {permission.CAMERA}, so callers can treat a single permission like a group.
                return new String[]{permission};
        }
    }
}
