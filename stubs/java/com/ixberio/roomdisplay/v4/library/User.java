/* Stand-in (stubs/) for the base library's User: one RFID user of the CSV file. */
package com.ixberio.roomdisplay.v4.library;

public class User {

    private final String _uiid;
    private final String _name;
    private final String _surname;
    private final String _email;

    public User(String uiid, String name, String surname, String email) {
        _uiid = uiid;
        _name = name;
        _surname = surname;
        _email = email;
    }

    public String getUiid() { return _uiid; }

    public String getName() { return _name; }

    public String getSurname() { return _surname; }

    public String getEmail() { return _email; }
}
