/* Stand-in (stubs/) for the base library's RFID CSV helper: one user a line, "uid, name, surname, email". */
package com.ixberio.roomdisplay.v6.library.util;

import android.util.Log;

import com.ixberio.roomdisplay.v4.library.User;
import com.ixberio.roomdisplay.v4.library.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class CsvHelper {

    private final String _location;
    private final ArrayList<User> _users = new ArrayList<>();

    public CsvHelper(String location) {
        _location = location;
    }

    public ArrayList<User> getUsers() { return _users; }

    public void load() {
        _users.clear();
        if (_location.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(NetworkUtils.toFile(_location)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                if (fields.length >= 3) {
                    _users.add(new User(fields[0].trim(), fields[1].trim(), fields[2].trim(), fields.length > 3 ? fields[3].trim() : ""));
                }
            }
        } catch (Exception e) {
            Log.e("CsvHelper", "load: " + _location, e);
        }
    }
}
