package com.ixberio.roombooker.library.util;

/**
 * One NFC user record, stored by DbHandler as JSON.
 */
public class NfcObject {

    private String uid;
    private String name;
    private String surname;
    private String email;

    public NfcObject(String uid, String name, String surname, String email) {
        this.uid = uid;
        this.name = name;
        this.surname = surname;
        this.email = email;
    }
}
